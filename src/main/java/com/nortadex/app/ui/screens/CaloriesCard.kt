/*
 * Renders the day's calorie summary as a card with a progress ring on the left and a goal, burned
 * and net breakdown on the right. Every value is read from the CalorieUiState inside the passed
 * State, so the card recomposes when that state changes. The ring fills by total calories against
 * the goal, while its centre and the Net row show net calories and switch to the error colour once
 * net exceeds the goal.
 */
package com.nortadex.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.nortadex.app.ui.components.RingProgress
import com.nortadex.app.ui.viewmodel.CalorieUiState

/**
 * Declared on LazyItemScope, so it can only be called from inside a lazy list item's content.
 */
@Composable
internal fun LazyItemScope.CaloriesCard(state: State<CalorieUiState>) {
    // The ring's progress is total over goal, e.g. 1500 of 2000 gives 0.75; a goal of 0 or less
    // gives 0 instead of dividing by it.
    Card(shape = RoundedCornerShape(20.dp)) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Ring
            RingProgress(
                progress = if (state.value.calorieGoal > 0) state.value.totalCalories.toFloat() / state.value.calorieGoal else 0f,
                size = 150.dp,
                strokeWidth = 16.dp,
                color = MaterialTheme.colorScheme.secondary,
                centerContent = {
                    val net = state.value.netCalories
                    Text(
                        "$net",
                        style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.ExtraBold),
                        color = if (net > state.value.calorieGoal) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.secondary
                    )
                    Text("/ ${state.value.calorieGoal} kcal", style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.outline)
                }
            )
            // The ring and this gap take fixed widths, and the breakdown column's weight(1f) takes
            // whatever width is left in the row.
            Spacer(Modifier.width(16.dp))
            // Breakdown
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                CalRow("Goal", "${state.value.calorieGoal}", "kcal", MaterialTheme.colorScheme.onSurface)
                CalRow("Burned", "${state.value.burnedCalories}", "kcal", MaterialTheme.colorScheme.error)
                HorizontalDivider()
                // Uses the same strict greater-than as the ring centre: a net of 2000 against a
                // goal of 2000 stays tertiary, while 2001 turns to error.
                CalRow("Net", "${state.value.netCalories}", "kcal",
                    if (state.value.netCalories > state.value.calorieGoal) MaterialTheme.colorScheme.error
                    else MaterialTheme.colorScheme.tertiary)
            }
        }
    }
}
