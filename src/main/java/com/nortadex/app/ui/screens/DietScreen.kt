/*
 * Shows the diet screen: an overview card, a header with a "+ New plan" button, and one card per
 * saved plan. DietScreen collects dietState and reads the plan list once per composition. Items
 * are keyed by each plan's id, and each row is rendered by PlanItemContent from the plans and the
 * view model. The remembered showNewPlan flag opens NewPlanDialog. That dialog passes a plan to
 * vm.createPlan only when it has a non-blank name and a whole-number calorie target. PlanCard
 * shows a plan's name and daily target, with either an "Active" label or an Activate button, and a
 * delete button.
 */
package com.nortadex.app.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.nortadex.app.data.local.DietPlanEntity
import com.nortadex.app.ui.viewmodel.FitnessViewModel

@Composable
fun DietScreen(vm: FitnessViewModel) {
    val state = vm.dietState.collectAsState()
    val showNewPlan = remember { mutableStateOf(false) }
    // The list is read in the composable body, so a new emission from dietState recomposes the
    // screen and rebuilds the items below.
    val plans = state.value.plans
    LazyColumn(contentPadding = ScreenPadding, verticalArrangement = ItemSpacing) {
        item { with(DietCardItem(state)) { invoke() } }
        item {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("Diet plans", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
                TextButton(onClick = { showNewPlan.value = true }) { Text("+ New plan") }
            }
        }
        // The placeholder is added only for an empty list. The items call that follows then has a
        // count of 0 and adds nothing, so the two never show together.
        if (plans.isEmpty()) item { Text("No plans yet", color = MaterialTheme.colorScheme.onSurfaceVariant) }
        // The key lambda casts each element to DietPlanEntity and takes its id. This lets the list
        // keep each row tied to the same plan when plans are added or removed. NullContentType
        // returns null for every plan, so all plan rows share one content type.
        items(
            count = plans.size,
            key = ItemKeyAt({ plan -> (plan as DietPlanEntity).id }, plans),
            contentType = ItemContentTypeAt(NullContentType(), plans),
        ) { index -> with(PlanItemContent(plans, vm)) { invoke(index) } }
    }
    // The dialog is composed outside the list. Its dismiss callback clears the flag, which removes
    // the dialog and its remembered text fields.
    if (showNewPlan.value) NewPlanDialog(vm) { showNewPlan.value = false }
}

@Composable
internal fun PlanCard(plan: DietPlanEntity, onActivate: () -> Unit, onDelete: () -> Unit) {
    Card(shape = RoundedCornerShape(14.dp), modifier = Modifier.fillMaxWidth()) {
        Row(Modifier.padding(start = 16.dp, top = 8.dp, bottom = 8.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(plan.name, style = MaterialTheme.typography.bodyLarge, fontWeight = FontWeight.SemiBold)
                Text("${plan.dailyCalorieTarget} kcal a day", style = MaterialTheme.typography.bodySmall)
            }
            // Only an inactive plan offers Activate; the active one shows a label instead.
            if (plan.isActive) {
                Text("Active", color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.Bold)
            } else {
                TextButton(onClick = onActivate) { Text("Activate") }
            }
            IconButton(onClick = onDelete) { Icon(Icons.Outlined.Delete, contentDescription = "Delete ${plan.name}") }
        }
    }
}

@Composable
private fun NewPlanDialog(vm: FitnessViewModel, onDismiss: () -> Unit) {
    // Both fields start empty on each opening, because the dialog leaves composition when it is
    // dismissed.
    val name = remember { mutableStateOf("") }
    val target = remember { mutableStateOf("") }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("New diet plan") },
        text = {
            Column {
                OutlinedTextField(name.value, { name.value = it }, label = { Text("Plan name") }, singleLine = true)
                OutlinedTextField(target.value, { target.value = it }, label = { Text("Daily calories") }, singleLine = true)
            }
        },
        confirmButton = {
            TextButton(onClick = {
                val calories = target.value.toIntOrNull()
                if (name.value.isNotBlank() && calories != null) {
                    // toIntOrNull accepts only a plain integer. "2000" passes, while "2,000",
                    // "2000.5" or an empty field give null, and then nothing is saved and the
                    // dialog stays open. The name is checked for blankness and trimmed before
                    // saving.
                    vm.createPlan(name.value.trim(), calories)
                    // Dismissing only after a successful create keeps the typed input when
                    // validation fails.
                    onDismiss()
                }
            }) { Text("Create") }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Cancel") } },
    )
}
