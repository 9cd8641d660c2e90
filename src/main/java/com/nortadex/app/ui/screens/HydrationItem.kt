/*
 * Builds the hydration card for a lazy list item. It reads today's wellbeing from the observed
 * state, shows the glass count against the fixed goal, and attaches the +1 button and the bar
 * content.
 */
package com.nortadex.app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.nortadex.app.ui.components.SectionCard
import com.nortadex.app.ui.viewmodel.FitnessViewModel
import com.nortadex.app.ui.viewmodel.WellbeingUiState
import com.nortadex.app.worker.WaterReminderWorker

internal class HydrationItem(
    private val state: State<WellbeingUiState>,
    private val vm: FitnessViewModel,
    private val today: String
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        val todayWellbeing = state.value.todayWellbeing
        // When there is no wellbeing record for today yet, the count falls back to 0, so every
        // tile shows as unfilled.
        val waterGlasses = todayWellbeing?.waterGlasses ?: 0
        // Goal is fixed at the reminder's 8 glasses; both the subtitle and the tile count follow it.
        val waterGoal = WaterReminderWorker.WATER_GOAL
        SectionCard(
            "Hydration",
            "$waterGlasses / $waterGoal glasses",
            action = { AddWaterButton(vm, today)() }
        ) { with(HydrationBarContent(waterGlasses, waterGoal)) { invoke() } }
    }
}
