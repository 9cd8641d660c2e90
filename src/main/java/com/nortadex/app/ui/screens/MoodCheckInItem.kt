/*
 * Lazy list item that wraps the mood and stress controls in a card titled Mood Check-in. The
 * mutable states are handed directly to MoodStressContent, so the caller keeps owning them.
 */
package com.nortadex.app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import com.nortadex.app.ui.components.SectionCard
import com.nortadex.app.ui.viewmodel.FitnessViewModel

internal class MoodCheckInItem(
    private val moodSelected: MutableIntState,
    private val stressLevel: MutableFloatState,
    private val vm: FitnessViewModel,
    private val today: String
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        SectionCard("Mood Check-in") { MoodStressContent(moodSelected, stressLevel, vm, today) }
    }
}
