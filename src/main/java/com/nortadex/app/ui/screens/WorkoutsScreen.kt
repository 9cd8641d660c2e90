/*
 * Shows the workouts screen: a three-tab bar over one list, a floating add button, an add dialog
 * and a details dialog. WorkoutsScreen remembers the selected tab, the add dialog flag and an
 * optional template to prefill. It hands these to WorkoutScreenContent, which builds the list for
 * the current tab. templateClick stores a template and opens the dialog. The add button opens it
 * without one, and closing the dialog clears both. A selected workout in WorkoutUiState shows the
 * details dialog, and vm.selectWorkout(null) closes it. AddWorkoutDialog turns its text fields
 * into a WorkoutEntity for vm.today only when the name is non-blank and both numbers parse.
 */
package com.nortadex.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.nortadex.app.data.local.WorkoutEntity
import com.nortadex.app.ui.components.StatCard
import com.nortadex.app.ui.viewmodel.FitnessViewModel
import com.nortadex.app.ui.viewmodel.WorkoutUiState

/** Name, type and exercises of each ready-made workout. */
val TEMPLATES = listOf(
    Triple("Full Body Strength", "Strength", listOf("Squats 3×10", "Push-ups 3×12", "Bent-over rows 3×10", "Plank 3×45s")),
    Triple("HIIT Cardio", "Cardio", listOf("Jumping jacks 45s", "Burpees 45s", "Mountain climbers 45s", "High knees 45s")),
    Triple("Yoga Flow", "Flexibility", listOf("Sun salutation ×5", "Warrior II", "Downward dog", "Child's pose")),
)

@Composable
fun WorkoutsScreen(vm: FitnessViewModel) {
    // The index follows the title order below: 0 is Today, 1 is History, 2 is Templates.
    val tab = remember { mutableIntStateOf(0) }
    val state = vm.workoutState.collectAsState()
    val showAdd = remember { mutableStateOf(false) }
    // Null means the add dialog opens with empty fields.
    val prefillTemplate = remember { mutableStateOf<Triple<String, String, List<String>>?>(null) }
    // A Box lets the button float over the list, anchored at the bottom end.
    Box(Modifier.fillMaxSize()) {
        Column {
            // Each tab compares its own index with the stored one, and a click stores it, which
            // recomposes the list for that tab.
            TabRow(selectedTabIndex = tab.intValue) {
                listOf("Today", "History", "Templates").forEachIndexed { index, title ->
                    Tab(selected = tab.intValue == index, onClick = { tab.intValue = index }, text = { Text(title) })
                }
            }
            LazyColumn(
                contentPadding = ScreenPadding,
                verticalArrangement = ItemSpacing,
                content = WorkoutScreenContent(tab, state, vm, prefillTemplate, showAdd),
            )
        }
        // The button leaves prefillTemplate as it is. Every dismiss resets it to null, so after
        // any earlier dialog it opens blank.
        FloatingActionButton(onClick = { showAdd.value = true }, modifier = Modifier.align(Alignment.BottomEnd).padding(16.dp)) {
            Icon(Icons.Filled.Add, contentDescription = "Add workout")
        }
    }
    if (showAdd.value) {
        // The dialog copies the template into its fields only on first composition. Since
        // dismissing removes it from composition, every opening starts fresh from the template
        // current at that moment.
        AddWorkoutDialog(vm, prefillTemplate.value) {
            showAdd.value = false
            // Clearing the template on dismiss stops a later opening from the add button reusing
            // it.
            prefillTemplate.value = null
        }
    }
    // Any non-null selection in the view model state shows the details, and closing clears that
    // selection rather than local state.
    state.value.selected?.let { WorkoutDetailsDialog(it) { vm.selectWorkout(null) } }
}

/**
 * Both helpers only forward to the view model, so list items need the view model and the workout
 * but no state of their own.
 */
fun openWorkout(vm: FitnessViewModel, workout: WorkoutEntity) = vm.selectWorkout(workout)

fun deleteWorkout(vm: FitnessViewModel, workout: WorkoutEntity) = vm.deleteWorkout(workout)

/** Opens the add dialog filled from the template. */
fun templateClick(
    template: Triple<String, String, List<String>>,
    prefillTemplate: MutableState<Triple<String, String, List<String>>?>,
    showAdd: MutableState<Boolean>,
) {
    // Both writes happen in one event handler and are applied before the next recomposition. The
    // dialog therefore first composes with the template already set.
    prefillTemplate.value = template
    showAdd.value = true
}

@Composable
fun workoutHeader(state: WorkoutUiState) {
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
        // All three figures come from todayWorkouts. Workouts of 30 and 45 minutes show "2
        // workouts" and "75 min", and calories are summed the same way.
        StatCard("Today", "${state.todayWorkouts.size}", "workouts", MaterialTheme.colorScheme.primary, Modifier.weight(1f))
        StatCard("Active", "${state.todayWorkouts.sumOf { it.durationMinutes }}", "min", MaterialTheme.colorScheme.tertiary, Modifier.weight(1f))
        StatCard("Burned", "${state.todayWorkouts.sumOf { it.caloriesBurned }}", "kcal", MaterialTheme.colorScheme.error, Modifier.weight(1f))
    }
}

@Composable
fun WorkoutCard(workout: WorkoutEntity, onOpen: () -> Unit, onDelete: () -> Unit) {
    // Tapping the card opens the workout, while the trailing icon handles deletion with its own
    // onDelete.
    Card(onClick = onOpen, shape = RoundedCornerShape(14.dp), modifier = Modifier.fillMaxWidth()) {
        Row(Modifier.padding(start = 16.dp, top = 10.dp, bottom = 10.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(workout.name, style = MaterialTheme.typography.bodyLarge, fontWeight = FontWeight.SemiBold)
                Text(
                    "${workout.type} · ${workout.durationMinutes} min · ${workout.caloriesBurned} kcal · ${workout.date}",
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            IconButton(onClick = onDelete) { Icon(Icons.Outlined.Delete, contentDescription = "Delete ${workout.name}") }
        }
    }
}

@Composable
fun TemplateCard(template: Triple<String, String, List<String>>, onUse: () -> Unit) {
    Card(shape = RoundedCornerShape(14.dp), modifier = Modifier.fillMaxWidth()) {
        Column(Modifier.padding(16.dp)) {
            Text(template.first, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
            Text(template.second, style = MaterialTheme.typography.labelMedium, color = MaterialTheme.colorScheme.primary)
            // Exercises are shown on one line separated by " · ", while the add dialog shows them
            // one per line.
            Text(template.third.joinToString(" · "), style = MaterialTheme.typography.bodySmall)
            FilledTonalButton(onClick = onUse, modifier = Modifier.padding(top = 8.dp)) { Text("Use ${template.first}") }
        }
    }
}

/** Room below the last card, so the add button covers none of it. */
@Composable
fun footer() {
    // 72 dp leaves room for the floating button, which is padded 16 dp from the edge.
    Spacer(Modifier.height(72.dp))
}

@Composable
private fun AddWorkoutDialog(vm: FitnessViewModel, template: Triple<String, String, List<String>>?, onDismiss: () -> Unit) {
    // Each field is seeded from the template once: name and type from its first two parts, or
    // empty without a template.
    val name = remember { mutableStateOf(template?.first ?: "") }
    val type = remember { mutableStateOf(template?.second ?: "") }
    // Minutes and calories are never prefilled, because templates carry no duration or energy.
    val minutes = remember { mutableStateOf("") }
    val calories = remember { mutableStateOf("") }
    // Joining with newlines puts one exercise per line; saving splits them again with lines().
    val exercises = remember { mutableStateOf(template?.third?.joinToString("\n") ?: "") }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("Add workout") },
        text = {
            Column {
                OutlinedTextField(name.value, { name.value = it }, label = { Text("Workout name") }, singleLine = true)
                OutlinedTextField(type.value, { type.value = it }, label = { Text("Type") }, singleLine = true)
                OutlinedTextField(minutes.value, { minutes.value = it }, label = { Text("Minutes") }, singleLine = true)
                OutlinedTextField(calories.value, { calories.value = it }, label = { Text("Calories burned") }, singleLine = true)
                OutlinedTextField(exercises.value, { exercises.value = it }, label = { Text("Exercises, one a line") })
            }
        },
        confirmButton = {
            TextButton(onClick = {
                val duration = minutes.value.toIntOrNull()
                val burned = calories.value.toIntOrNull()
                if (name.value.isNotBlank() && duration != null && burned != null) {
                    vm.addWorkout(
                        WorkoutEntity(
                            date = vm.today, name = name.value.trim(), type = type.value.trim(), durationMinutes = duration,
                            caloriesBurned = burned, exercises = exercises.value.lines().filter { it.isNotBlank() },
                        )
                    )
                    // The dialog closes only after the workout is handed to the view model.
                    onDismiss()
                }
            }) { Text("Save") }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Cancel") } },
    )
}

@Composable
private fun WorkoutDetailsDialog(workout: WorkoutEntity, onDismiss: () -> Unit) {
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(workout.name) },
        text = {
            Column {
                Text("${workout.type} · ${workout.durationMinutes} min · ${workout.caloriesBurned} kcal")
                Text(workout.date, style = MaterialTheme.typography.bodySmall)
                // Each stored exercise gets its own bullet line, in saved order.
                workout.exercises.forEach { Text("• $it") }
            }
        },
        confirmButton = { TextButton(onClick = onDismiss) { Text("Close") } },
    )
}
