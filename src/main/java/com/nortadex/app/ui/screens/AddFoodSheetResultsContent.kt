/*
 * Shows a bottom sheet where the user searches foods, picks a result, edits the values and saves
 * them as a food log entry for one meal. AddFoodSheet owns every form value as a remembered
 * MutableState and passes those same holders to AddFoodSheetResultsContent, whose rows write
 * straight into them when tapped. A LaunchedEffect keyed on the query text loads local results and
 * then online results. Save parses each field and either shows an error line or hands a
 * FoodLogEntity to the view model and dismisses the sheet.
 */
package com.nortadex.app.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.nortadex.app.data.food.FoodItem
import com.nortadex.app.data.local.FoodLogEntity
import com.nortadex.app.ui.viewmodel.FitnessViewModel
import kotlinx.coroutines.delay

/**
 * Draws local and online results as one tappable list; it keeps no state of its own and works only
 * through the holders the sheet passes in.
 */
@Composable
private fun AddFoodSheetResultsContent(
    allResults: List<FoodItem>,
    selectedFoodState: MutableState<FoodItem?>,
    queryState: MutableState<String>,
    nameState: MutableState<String>,
    servingState: MutableState<String>,
    calState: MutableState<String>,
    proteinState: MutableState<String>,
    carbsState: MutableState<String>,
    fatState: MutableState<String>,
    showDropdownState: MutableState<Boolean>,
    localResultsState: MutableState<List<FoodItem>>,
    apiResultsState: MutableState<List<FoodItem>>,
) {
    Column {
        allResults.forEachIndexed { idx, item ->
            // Picking a result fills the form from it and closes the dropdown
            val onClick = remember(item) {
                {
                    selectedFoodState.value = item
                    // This write restarts the search effect, but the dropdown flag is cleared in
                    // the same handler, so the restarted effect returns early and no new search
                    // runs for the picked name.
                    queryState.value = item.name
                    nameState.value = item.name
                    // The row shows nutrients per 100 g, so the serving resets to 100 and the
                    // macros are copied without scaling.
                    servingState.value = "100"
                    calState.value = item.calories.toString()
                    proteinState.value = item.proteinG.toString()
                    carbsState.value = item.carbsG.toString()
                    fatState.value = item.fatG.toString()
                    showDropdownState.value = false
                    // Emptying both lists makes the merged list empty, which keeps the dropdown
                    // hidden.
                    localResultsState.value = emptyList()
                    apiResultsState.value = emptyList()
                }
            }
            Row(
                modifier = Modifier.fillMaxWidth().clickable(onClick = onClick)
                    .padding(horizontal = 14.dp, vertical = 12.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Column(modifier = Modifier.weight(1f)) {
                    Text(item.name, style = MaterialTheme.typography.bodyLarge, fontWeight = FontWeight.Medium, maxLines = 1)
                    // toInt truncates, so 12.9 g of protein shows as 12g.
                    Text(
                        "P:${item.proteinG.toInt()}g  C:${item.carbsG.toInt()}g  F:${item.fatG.toInt()}g  /100g",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
                Spacer(Modifier.width(10.dp))
                Column(horizontalAlignment = Alignment.End) {
                    Text(
                        "${item.calories} kcal",
                        color = MaterialTheme.colorScheme.secondary,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                    // Only results whose source is "api" get the online tag; local results show
                    // calories alone.
                    if (item.source == "api") Text("🌐 online", color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.labelSmall)
                }
            }
            // Dividers go only between rows, so a single result has none.
            if (idx < allResults.lastIndex) HorizontalDivider(color = MaterialTheme.colorScheme.outline.copy(alpha = 0.15f))
        }
    }
}

/**
 * Chip selection compares strings, so an initial meal not in this list leaves every chip
 * unselected, yet it is still what gets saved until a chip is tapped.
 */
private val meals = listOf("Breakfast", "Lunch", "Dinner", "Snack")

/**
 * Searches local foods at once and the online database after a short pause in typing; a picked
 * result fills the form, and the form is saved to the chosen meal only with a name and numbers.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AddFoodSheet(vm: FitnessViewModel, initialMeal: String, onDismiss: () -> Unit) {
    val selectedFoodState = remember { mutableStateOf<FoodItem?>(null) }
    val queryState = remember { mutableStateOf("") }
    val nameState = remember { mutableStateOf("") }
    // Serving starts at 100 and the macros start at "0", so they pass validation untouched, while
    // calories start empty and must be filled in.
    val servingState = remember { mutableStateOf("100") }
    val calState = remember { mutableStateOf("") }
    val proteinState = remember { mutableStateOf("0") }
    val carbsState = remember { mutableStateOf("0") }
    val fatState = remember { mutableStateOf("0") }
    val showDropdownState = remember { mutableStateOf(false) }
    val localResultsState = remember { mutableStateOf(emptyList<FoodItem>()) }
    val apiResultsState = remember { mutableStateOf(emptyList<FoodItem>()) }
    val mealState = remember { mutableStateOf(initialMeal) }
    // Set after a failed save; it is not cleared here when a later save succeeds, because a
    // successful save closes the sheet.
    val invalidState = remember { mutableStateOf(false) }

    // Each change to the query cancels the running effect, delay included, so the local search
    // runs on every keystroke but the online search runs only after 400 ms without typing; typing
    // "egg" quickly runs three local searches and one online search.
    LaunchedEffect(queryState.value) {
        val query = queryState.value
        // The flag is false for a blank query and after a pick, so neither case searches.
        if (!showDropdownState.value) return@LaunchedEffect
        localResultsState.value = vm.searchLocalFoods(query)
        delay(400)
        // Online results replace the earlier list rather than adding to it.
        apiResultsState.value = vm.searchOnlineFoods(query)
    }

    ModalBottomSheet(onDismissRequest = onDismiss, sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)) {
        Column(Modifier.padding(horizontal = 16.dp).verticalScroll(rememberScrollState())) {
            Text("Add food", style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
            OutlinedTextField(
                value = queryState.value,
                onValueChange = { query ->
                    queryState.value = query
                    showDropdownState.value = query.isNotBlank()
                    if (query.isBlank()) {
                        localResultsState.value = emptyList()
                        apiResultsState.value = emptyList()
                    }
                },
                label = { Text("Search foods") },
                singleLine = true,
                modifier = Modifier.fillMaxWidth(),
            )
            // Local results come first, then online ones, with no removal of duplicates.
            val allResults = localResultsState.value + apiResultsState.value
            if (showDropdownState.value && allResults.isNotEmpty()) {
                AddFoodSheetResultsContent(
                    allResults, selectedFoodState, queryState, nameState, servingState, calState,
                    proteinState, carbsState, fatState, showDropdownState, localResultsState, apiResultsState,
                )
            }
            // These fields stay editable after a pick, so picked values can be changed before
            // saving.
            FoodField(nameState, "Name", Modifier.fillMaxWidth())
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                FoodField(servingState, "Serving (g)", Modifier.weight(1f))
                FoodField(calState, "Calories", Modifier.weight(1f))
            }
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                FoodField(proteinState, "Protein (g)", Modifier.weight(1f))
                FoodField(carbsState, "Carbs (g)", Modifier.weight(1f))
                FoodField(fatState, "Fat (g)", Modifier.weight(1f))
            }
            Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                meals.forEach { meal ->
                    FilterChip(selected = mealState.value == meal, onClick = { mealState.value = meal }, label = { Text(meal) })
                }
            }
            // The message appears once a save has been rejected.
            if (invalidState.value) {
                Text("Enter a name and a number in every field", color = MaterialTheme.colorScheme.error)
            }
            Button(
                onClick = {
                    val serving = servingState.value.toFloatOrNull()
                    val calories = calState.value.toIntOrNull()
                    val protein = proteinState.value.toFloatOrNull()
                    val carbs = carbsState.value.toFloatOrNull()
                    val fat = fatState.value.toFloatOrNull()
                    if (nameState.value.isBlank() || serving == null || calories == null || protein == null || carbs == null || fat == null) {
                        invalidState.value = true
                    } else {
                        vm.addFood(
                            FoodLogEntity(
                                date = vm.today, meal = mealState.value, name = nameState.value.trim(), servingG = serving,
                                calories = calories, proteinG = protein, carbsG = carbs, fatG = fat,
                            )
                        )
                        // The sheet closes only on the success branch, after addFood has been
                        // called.
                        onDismiss()
                    }
                },
                modifier = Modifier.fillMaxWidth().padding(vertical = 12.dp),
            ) { Text("Save food") }
        }
    }
}

/**
 * Binds one single-line text field to a string state, so every edit writes straight into the
 * shared form value.
 */
@Composable
private fun FoodField(state: MutableState<String>, label: String, modifier: Modifier) {
    OutlinedTextField(value = state.value, onValueChange = { state.value = it }, label = { Text(label) }, singleLine = true, modifier = modifier)
}
