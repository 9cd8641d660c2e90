/*
 * Shows one lazy-list card comparing today's calories from a DietUiState holder with the active
 * plan's daily target. The difference picks one of three bands: over by more than 100, under by
 * more than 300, or on track. The band sets both the container colour and the headline, while the
 * icon and its tint only split over versus not over. Reading state.value during composition makes
 * the card recompose when the UI state changes.
 */
package com.nortadex.app.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.TrendingDown
import androidx.compose.material.icons.outlined.TrendingUp
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.nortadex.app.ui.viewmodel.DietUiState

/**
 * Keeps the State holder rather than a snapshot, so each composition reads the current value.
 */
internal class DietCardItem(private val state: State<DietUiState>) {
    @Composable
    fun LazyItemScope.invoke() {
        val todayCal = state.value.todayCalories
        val plan = state.value.activePlan
        // Without an active plan the target falls back to 2000 kcal.
        val target = plan?.dailyCalorieTarget ?: 2000
        // Positive means over target: 2300 kcal against 2000 gives 300, which falls in the over
        // band.
        val diff = todayCal - target

        Card(
            shape = RoundedCornerShape(14.dp),
            colors = CardDefaults.cardColors(
                containerColor = when {
                    // The bands are asymmetric: 101 and up is over, -301 and below is under, and
                    // -300 through 100 counts as on track.
                    diff > 100  -> MaterialTheme.colorScheme.errorContainer
                    diff < -300 -> MaterialTheme.colorScheme.primaryContainer
                    else        -> MaterialTheme.colorScheme.surfaceVariant
                }
            )
        ) {
            Row(
                Modifier.padding(16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The under and on-track bands share the trending-down icon with the primary tint.
                Icon(
                    if (diff > 100) Icons.Outlined.TrendingUp
                    else Icons.Outlined.TrendingDown,
                    contentDescription = null,
                    tint = if (diff > 100) MaterialTheme.colorScheme.error
                    else MaterialTheme.colorScheme.primary
                )
                Spacer(Modifier.width(10.dp))
                Column {
                    Text(
                        when {
                            diff > 100  -> "You're $diff kcal over today's target"
                            // Negated so the amount reads as positive: a diff of -450 shows 450
                            // kcal under.
                            diff < -300 -> "You're ${-diff} kcal under today's target"
                            else        -> "On track! ${if (diff >= 0) "+$diff" else "$diff"} kcal vs target"
                        },
                        fontWeight = FontWeight.SemiBold,
                        style = MaterialTheme.typography.bodyMedium
                    )
                    Text(
                        "Keep it up! 💪",
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                }
            }
        }
    }
}
