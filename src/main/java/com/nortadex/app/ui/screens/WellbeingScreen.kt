/*
 * Shows the wellbeing screen and owns its local UI state. That state is the sleep dialog flag,
 * mood and stress inputs, and a meditation countdown in seconds. All of it is remembered in
 * WellbeingScreen and handed to WellbeingLazyListContent, which builds the list. A LaunchedEffect
 * keyed on medActive ticks medSeconds down once a second while a session runs.
 * WellbeingMeditationItem reads the same holders to show the remaining time and progress, and to
 * offer start or stop buttons. LogSleepDialog turns typed hours into minutes for vm.today.
 * WeeklyInsights averages the week's sleep, mood, stress and water.
 */
package com.nortadex.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.nortadex.app.ui.components.AnimatedProgressBar
import com.nortadex.app.ui.components.SectionCard
import com.nortadex.app.ui.viewmodel.FitnessViewModel
import com.nortadex.app.ui.viewmodel.WellbeingUiState
import kotlinx.coroutines.delay
import kotlin.math.roundToInt

@Composable
fun WellbeingScreen(vm: FitnessViewModel) {
    val state = vm.wellbeingState.collectAsState()
    val showSleep = remember { mutableStateOf(false) }
    // Starting values before any input: mood 3, stress 5.
    val moodSelected = remember { mutableIntStateOf(3) }
    val stressLevel = remember { mutableFloatStateOf(5f) }
    val medActive = remember { mutableStateOf(false) }
    // medTotal and medSeconds feed both ElapsedFraction and the m:ss subtitle, so they must be
    // updated together when a session starts.
    val medTotal = remember { mutableIntStateOf(0) }
    val medSeconds = remember { mutableIntStateOf(0) }
    // Counts the session down a second at a time and ends it at zero.
    LaunchedEffect(medActive.value) {
        while (medActive.value && medSeconds.intValue > 0) {
            // Cancellation takes effect at this suspension, which is why Stop or leaving the
            // screen halts the countdown within a second.
            delay(1000)
            medSeconds.intValue -= 1
        }
        // This also runs after the loop ends at zero. The flag change relaunches the effect once
        // more, and that run finds medActive false and only rewrites false.
        medActive.value = false
    }
    LazyColumn(
        contentPadding = ScreenPadding,
        verticalArrangement = ItemSpacing,
        content = WellbeingLazyListContent(state, showSleep, moodSelected, stressLevel, vm, vm.today, medActive, medTotal, medSeconds),
    )
    // The dialog is composed outside the list, and its dismiss callback clears the same flag that
    // SleepActions sets.
    if (showSleep.value) LogSleepDialog(vm) { showSleep.value = false }
}

@Composable
internal fun SleepActions(showSleep: MutableState<Boolean>) {
    TextButton(onClick = { showSleep.value = true }) { Text("+ Log sleep") }
}

@Composable
private fun LogSleepDialog(vm: FitnessViewModel, onDismiss: () -> Unit) {
    val hours = remember { mutableStateOf("") }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("Log sleep") },
        text = { OutlinedTextField(hours.value, { hours.value = it }, label = { Text("Hours slept") }, singleLine = true) },
        confirmButton = {
            TextButton(onClick = {
                val slept = hours.value.toFloatOrNull()
                if (slept != null && slept > 0) {
                    // toFloatOrNull accepts "7.5" but not "7,5", and the input must be above zero.
                    // 7.5 h becomes 450 minutes. roundToInt rounds to the nearest minute, so 7.26
                    // h (435.6) gives 436.
                    vm.logSleep(vm.today, (slept * 60).roundToInt())
                    // Dismissing only after logging keeps the typed text when it is rejected.
                    onDismiss()
                }
            }) { Text("Save") }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Cancel") } },
    )
}

@Composable
internal fun WellbeingMeditationItem(
    state: State<WellbeingUiState>,
    medActive: MutableState<Boolean>,
    medTotal: MutableIntState,
    medSeconds: MutableIntState,
) {
    // 125 seconds left gives "2:05 left"; %02d pads the seconds to two digits.
    val subtitle =
        if (medActive.value) "%d:%02d left".format(medSeconds.intValue / 60, medSeconds.intValue % 60)
        else "Pick a length to begin"
    SectionCard("Meditation", subtitle) {
        if (medActive.value) {
            // ElapsedFraction is built and invoked during composition, so its reads of medTotal
            // and medSeconds make each countdown tick recompose the bar.
            AnimatedProgressBar(ElapsedFraction(medTotal, medSeconds)(), Modifier.fillMaxWidth(), MaterialTheme.colorScheme.tertiary, 10.dp)
            Spacer(Modifier.height(10.dp))
            OutlinedButton(onClick = StopMeditationAction(medActive), modifier = Modifier.fillMaxWidth()) { Text("Stop") }
        } else {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Three fixed lengths are offered, each button taking an equal share of the row.
                listOf(5, 10, 15).forEach { min ->
                    OutlinedButton(onClick = StartMeditationAction(min, medTotal, medSeconds, medActive), modifier = Modifier.weight(1f)) {
                        with(MinutesLabel(min)) { invoke() }
                    }
                }
            }
        }
    }
}

/** Averages of the last seven days; days without a mood or stress entry are left out of those. */
@Composable
internal fun ColumnScope.WeeklyInsights(state: State<WellbeingUiState>) {
    val days = state.value.weekWellbeing
    // Zero counts as no entry, so only positive moods are averaged: moods 4, 0 and 5 give 4.5.
    val moods = days.map { it.mood }.filter { it > 0 }
    val stress = days.map { it.stress }.filter { it > 0 }
    // The message replaces everything only when both the week and the sleep list are empty. If
    // just one is empty, the lines below show dashes.
    if (days.isEmpty() && state.value.recentSleep.isEmpty()) {
        Text("Log sleep, mood and water to see your week", color = MaterialTheme.colorScheme.onSurfaceVariant)
        return
    }
    // The sleep figure is the state's avgSleepHours, not an average computed here; the empty check
    // only decides whether to show it.
    InsightLine("😴 Sleep", if (state.value.recentSleep.isEmpty()) "—" else "%.1f h a night".format(state.value.avgSleepHours))
    InsightLine("🙂 Mood", if (moods.isEmpty()) "—" else "%.1f / 5".format(moods.average()))
    InsightLine("😣 Stress", if (stress.isEmpty()) "—" else "%.1f / 10".format(stress.average()))
    // Unlike mood and stress, water keeps zero days in the average: 8, 0 and 4 glasses give 4.0.
    InsightLine("💧 Water", if (days.isEmpty()) "—" else "%.1f glasses a day".format(days.map { it.waterGlasses }.average()))
}

@Composable
private fun InsightLine(label: String, value: String) {
    Row(Modifier.fillMaxWidth()) {
        Text(label, style = MaterialTheme.typography.bodyMedium, modifier = Modifier.weight(1f))
        Text(value, style = MaterialTheme.typography.bodyMedium)
    }
}
