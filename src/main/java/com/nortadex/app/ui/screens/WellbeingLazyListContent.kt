/*
 * Supplies the wellbeing screen's lazy list content as a plain function of LazyListScope, so an
 * instance can be handed to a lazy column wherever a content lambda is expected. Calling it
 * appends six items in a fixed order. The state holders it receives are only passed on to the item
 * composables, and the sleep, hydration, meditation and insights items all read the same UI state.
 */
package com.nortadex.app.ui.screens

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.nortadex.app.ui.components.SectionCard
import com.nortadex.app.ui.viewmodel.FitnessViewModel
import com.nortadex.app.ui.viewmodel.WellbeingUiState

/** Builds the items of the wellbeing screen's lazy column, in display order. */
internal class WellbeingLazyListContent(
    private val state: State<WellbeingUiState>,
    private val showSleep: MutableState<Boolean>,
    private val moodSelected: MutableIntState,
    private val stressLevel: MutableFloatState,
    private val vm: FitnessViewModel,
    private val today: String,
    private val medActive: MutableState<Boolean>,
    private val medTotal: MutableIntState,
    private val medSeconds: MutableIntState
) : Function1<LazyListScope, Unit> {
    /**
     * No keys are given, so items are tracked by position, and reordering these calls moves
     * remembered item state to a different slot.
     */
    override fun invoke(scope: LazyListScope) {
        scope.item { SleepItem(state, showSleep) }
        // A new helper instance is built each time this item's content runs; with(...) makes it
        // the receiver for its invoke call.
        scope.item { with(MoodCheckInItem(moodSelected, stressLevel, vm, today)) { invoke() } }
        scope.item { with(HydrationItem(state, vm, today)) { invoke() } }
        scope.item { WellbeingMeditationItem(state, medActive, medTotal, medSeconds) }
        scope.item { SectionCard("Weekly Insights") { WeeklyInsights(state) } }
        // Trailing 24dp spacer keeps the last card clear of the list's bottom edge when scrolled
        // to the end.
        scope.item { Spacer(Modifier.height(24.dp)) }
    }
}
