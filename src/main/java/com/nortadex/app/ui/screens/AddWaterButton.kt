/*
 * Small tonal button labelled +1 whose click runs an AddWaterAction built from the held view model
 * and day, so each tap adds one glass.
 */
package com.nortadex.app.ui.screens

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.nortadex.app.ui.viewmodel.FitnessViewModel

internal class AddWaterButton(
    private val vm: FitnessViewModel,
    private val today: String
) {
    @Composable
    operator fun invoke() {
        // A new AddWaterAction is created on each recomposition. It holds only the view model and
        // day, so every instance does the same work.
        FilledTonalButton(
            onClick = AddWaterAction(vm, today),
            modifier = Modifier.height(32.dp),
            contentPadding = PaddingValues(horizontal = 12.dp)
        ) { Text("+1", style = MaterialTheme.typography.labelMedium) }
    }
}
