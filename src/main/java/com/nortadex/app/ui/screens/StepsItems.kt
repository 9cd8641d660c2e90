/*
 * Composables for the steps screen, each reading the same StepsUiState. The header draws a ring of
 * today's steps against the goal. The summary turns today's steps into distance, energy and a goal
 * percentage. The chart plots the week's history by weekday. A row shows one day's count with a
 * progress bar, and two small pieces give an empty message and a bottom spacer. The chart and the
 * rows both use dayLabel, which parses an ISO date and names its weekday in the default locale.
 */
package com.nortadex.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.nortadex.app.data.local.StepsEntity
import com.nortadex.app.ui.components.AnimatedProgressBar
import com.nortadex.app.ui.components.BarChart
import com.nortadex.app.ui.components.RingProgress
import com.nortadex.app.ui.components.SectionCard
import com.nortadex.app.ui.components.StatCard
import com.nortadex.app.ui.viewmodel.StepsUiState
import java.time.LocalDate
import java.time.format.TextStyle
import java.util.Locale

@Composable
internal fun StepsHeaderItem(state: State<StepsUiState>) {
    // The state is read once, so the ring and both texts use the same snapshot.
    val current = state.value
    Column(Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
        Text("Steps", style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(12.dp))
        // The ratio is not clamped here: 6,000 of 10,000 passes 0.6, and 12,000 passes 1.2.
        RingProgress(
            progress = current.todaySteps.toFloat() / current.stepGoal,
            size = 180.dp,
            strokeWidth = 16.dp,
            color = MaterialTheme.colorScheme.primary,
        ) {
            Text("${current.todaySteps}", style = MaterialTheme.typography.headlineMedium, fontWeight = FontWeight.ExtraBold)
            Text("of ${current.stepGoal} steps", style = MaterialTheme.typography.labelSmall)
        }
    }
}

/** Distance at 0.762 m a step and energy at 0.04 kcal a step. */
@Composable
internal fun StepsSummaryItem(state: State<StepsUiState>) {
    val steps = state.value.todaySteps
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
        // 10,000 steps give 10,000 × 0.762 / 1000 = 7.62 km. "%.2f" uses the default locale's
        // decimal separator.
        StatCard("Distance", "%.2f".format(steps * 0.762 / 1000), "km", MaterialTheme.colorScheme.primary, Modifier.weight(1f))
        // 10,000 steps give 400 kcal; toInt drops any fraction, so 1,234 steps (49.36) shows 49.
        StatCard("Energy", "${(steps * 0.04).toInt()}", "kcal", MaterialTheme.colorScheme.error, Modifier.weight(1f))
        // Multiplying by 100 before dividing keeps integer precision: 7,499 of 10,000 gives
        // 749,900 / 10,000 = 74%. Passing the goal shows more than 100%.
        StatCard("Goal", "${steps * 100 / state.value.stepGoal}%", "done", MaterialTheme.colorScheme.tertiary, Modifier.weight(1f))
    }
}

/**
 * LocalDate.parse needs an ISO yyyy-MM-dd string and throws on anything else. TextStyle.SHORT
 * gives an abbreviated weekday name, such as "Mon" in an English locale.
 */
private fun dayLabel(date: String) = LocalDate.parse(date).dayOfWeek.getDisplayName(TextStyle.SHORT, Locale.getDefault())

@Composable
internal fun StepsChartItem(state: State<StepsUiState>) {
    SectionCard("This week") {
        BarChart(
            entries = state.value.weekHistory.sortedBy { it.date }.map { dayLabel(it.date) to it.steps },
            goal = state.value.stepGoal,
            color = MaterialTheme.colorScheme.primary,
            modifier = Modifier.fillMaxWidth().height(120.dp),
        )
    }
}

@Composable
internal fun StepsEmptyItem() {
    Text(
        "No steps recorded yet",
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        modifier = Modifier.fillMaxWidth(),
    )
}

@Composable
internal fun ModernStepRow(entry: StepsEntity, stepGoal: Int) {
    Column(Modifier.fillMaxWidth()) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("${dayLabel(entry.date)} ${entry.date}", style = MaterialTheme.typography.bodyMedium, modifier = Modifier.weight(1f))
            Text(
                "${entry.steps} steps${if (entry.steps >= stepGoal) " ✓" else ""}",
                style = MaterialTheme.typography.bodyMedium,
                fontWeight = FontWeight.SemiBold,
            )
        }
        Spacer(Modifier.height(4.dp))
        // As in the header, the fraction is passed unclamped, so a day over the goal passes a
        // value above 1.
        AnimatedProgressBar(entry.steps.toFloat() / stepGoal, Modifier.fillMaxWidth(), MaterialTheme.colorScheme.primary, 6.dp)
    }
}

@Composable
internal fun StepsFooterItem() {
    // Empty space at the end of the list.
    Spacer(Modifier.height(24.dp))
}
