/*
 * Shows today's protein, carbs and fat from CalorieUiState as three MacroRow entries inside a
 * SectionCard, each compared against a fixed target written into the call (150, 200 and 65) rather
 * than one taken from the state.
 */
package com.nortadex.app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import com.nortadex.app.ui.components.MacroRow
import com.nortadex.app.ui.components.SectionCard
import com.nortadex.app.ui.viewmodel.CalorieUiState

@Composable
internal fun LazyItemScope.MacrosSection(state: State<CalorieUiState>) {
    SectionCard("Macros Today") {
        MacroRow("Protein", state.value.proteinG, 150f, MaterialTheme.colorScheme.primary)
        MacroRow("Carbs", state.value.carbsG, 200f, MaterialTheme.colorScheme.tertiary)
        MacroRow("Fat", state.value.fatG, 65f, MaterialTheme.colorScheme.error)
    }
}
