/*
 * Shows the steps screen as a lazy list. StepsScreen collects the view model's steps state and
 * passes it to a function object that adds header, summary, chart, history and footer items, in
 * that order.
 */
package com.nortadex.app.ui.screens

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import com.nortadex.app.ui.viewmodel.FitnessViewModel
import com.nortadex.app.ui.viewmodel.StepsUiState

private class StepsScreenLazyColumnContent(
    private val state: State<StepsUiState>,
) : Function1<LazyListScope, Unit> {

    override fun invoke(lazyColumn: LazyListScope) {
        lazyColumn.item { StepsHeaderItem(state = state) }

        lazyColumn.item { StepsSummaryItem(state = state) }

        lazyColumn.item { StepsChartItem(state = state) }

        // ── History rows, newest first ─────────────────────────────────────

        if (state.value.weekHistory.isEmpty()) {
            // With no history, one placeholder item takes the place of the rows, and the footer
            // still follows.
            lazyColumn.item { StepsEmptyItem() }
        } else {
            // Sorts a new list so the newest date comes first. Rows index into this list, so count
            // and lookup must use the same list.
            val sorted = state.value.weekHistory.sortedByDescending { it.date }
            lazyColumn.items(
                count = sorted.size,
                itemContent = { idx -> ModernStepRow(sorted[idx], state.value.stepGoal) },
            )
        }
        lazyColumn.item { StepsFooterItem() }
    }

}

@Composable
fun StepsScreen(vm: FitnessViewModel) {
    val state = vm.stepsState.collectAsState()
    LazyColumn(contentPadding = ScreenPadding, verticalArrangement = ItemSpacing, content = StepsScreenLazyColumnContent(state))
}
