/*
 * Shows the sleep section of the wellbeing list from WellbeingUiState. The subtitle comes from
 * todaySleep. The stat cards come from recentSleep and avgSleepHours. The chart draws up to seven
 * nights. SleepItem extends LazyItemScope, so it is called from a lazy list item. Its "+ Log
 * sleep" action is SleepActions, which only sets showSleep; the dialog that flag opens is composed
 * by WellbeingScreen.
 */
package com.nortadex.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.nortadex.app.ui.components.BarChart
import com.nortadex.app.ui.components.SectionCard
import com.nortadex.app.ui.components.StatCard
import com.nortadex.app.ui.viewmodel.WellbeingUiState
import java.time.LocalDate

@Composable
internal fun LazyItemScope.SleepItem(
    state: State<WellbeingUiState>,
    showSleep: MutableState<Boolean>,
) {
    // A null todaySleep is the only case that gives the empty subtitle; any entry, even of zero
    // minutes, shows a duration.
    val todaySleep = state.value.todaySleep
    // Integer division splits the minutes, so 450 gives "7h 30m".
    val sleepSubtitle =
        if (todaySleep == null) "No sleep logged today"
        else "${todaySleep.durationMinutes / 60}h ${todaySleep.durationMinutes % 60}m last night"
    // The action slot receives SleepActions with the shared flag, so pressing it opens the dialog
    // owned by the screen.
    SectionCard(
        title = "Sleep",
        subtitle = sleepSubtitle,
        action = { SleepActions(showSleep) },
    ) {
        // Each card takes weight 1f, so the three share the row width equally, with 10 dp gaps.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // The first entry is treated as last night, so recentSleep is read newest first; the
            // chart below reverses it. Hours are floored, so 450 minutes shows "7h".
            val lastNight = state.value.recentSleep.firstOrNull()
            StatCard(
                label = "Last Night",
                value = lastNight?.let { "${it.durationMinutes / 60}h" } ?: "—",
                unit = "",
                color = MaterialTheme.colorScheme.tertiary,
                modifier = Modifier.weight(1f),
            )
            // Zero or below means no data and shows a dash. A value of 7.25 shows "7.3h", using
            // the default locale's decimal separator.
            val avgSl = state.value.avgSleepHours
            StatCard(
                label = "7-Day Avg",
                value = if (avgSl > 0) "%.1f".format(avgSl) + "h" else "—",
                unit = "",
                color = MaterialTheme.colorScheme.primary,
                modifier = Modifier.weight(1f),
            )
            // This counts every entry in recentSleep, while the chart takes at most seven. Ten
            // entries therefore show "10 logged" above seven bars.
            StatCard(
                label = "Entries",
                value = "${state.value.recentSleep.size}",
                unit = "logged",
                color = MaterialTheme.colorScheme.secondary,
                modifier = Modifier.weight(1f),
            )
        }
        // The heading and chart are skipped when nothing is logged.
        if (state.value.recentSleep.isNotEmpty()) {
            // The spacers and heading belong inside the non-empty branch, so an empty card ends
            // right after the stat row.
            Spacer(Modifier.height(12.dp))
            Text(
                text = "Last 7 nights",
                style = MaterialTheme.typography.labelMedium,
            )
            Spacer(Modifier.height(6.dp))
            // The labels start on Monday to match dayOfWeek.value minus one: a Sunday date gives 7
            // - 1 = 6, which is "Su".
            val dayLabels = listOf("Mo", "Tu", "We", "Th", "Fr", "Sa", "Su")
            // Oldest of the last seven nights first, labelled by weekday, in whole hours
            val bars = state.value.recentSleep.take(7).reversed().map { s ->
                val dow = LocalDate.parse(s.date).dayOfWeek.value - 1
                // dayOfWeek.value runs from 1 for Monday to 7 for Sunday, so subtracting one
                // indexes dayLabels 0..6. LocalDate.parse needs an ISO yyyy-MM-dd date and throws
                // on anything else. Minutes are floored, so 450 becomes 7.
                dayLabels[dow] to (s.durationMinutes / 60)
            }
            // The goal is a fixed 10, compared against whole-hour bar values; a 450-minute night
            // draws as 7.
            BarChart(
                entries = bars,
                goal = 10,
                color = MaterialTheme.colorScheme.tertiary,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(80.dp),
            )
        }
    }
}
