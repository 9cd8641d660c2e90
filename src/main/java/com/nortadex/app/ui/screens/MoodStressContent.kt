/*
 * Shows a mood selector, a stress slider and a log button in a column, with both choices held in
 * state objects the caller owns. Pressing the button sends today, the chosen mood and the stress
 * as an integer to the view model's logMood. The state is left as it is afterwards.
 */
package com.nortadex.app.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.nortadex.app.ui.components.MoodSelector
import com.nortadex.app.ui.viewmodel.FitnessViewModel

@Composable
internal fun ColumnScope.MoodStressContent(
    moodSelected: MutableIntState,
    stressLevel: MutableFloatState,
    vm: FitnessViewModel,
    today: String,
) {
    // The selector only reports a choice. Writing it into moodSelected is what makes the new
    // selection show when the screen redraws.
    MoodSelector(
        selected = moodSelected.intValue,
        onSelected = { v -> moodSelected.intValue = v },
    )
    Spacer(Modifier.height(14.dp))
    Text(
        text = "Stress level: ${stressLevel.floatValue.toInt()}/10",
        style = MaterialTheme.typography.bodySmall,
        color = MaterialTheme.colorScheme.onSurfaceVariant,
    )
    // A range of 1 to 10 with 8 steps snaps drags to ten whole positions, so toInt in the label
    // and the log drops no fraction.
    Slider(
        value = stressLevel.floatValue,
        onValueChange = { v -> stressLevel.floatValue = v },
        valueRange = 1f..10f,
        steps = 8,
        modifier = Modifier.fillMaxWidth(),
    )
    Spacer(Modifier.height(8.dp))
    // Both states are read when the button is clicked, so the latest values are logged. Each click
    // calls logMood again with those values.
    Button(
        onClick = {
            vm.logMood(
                today,
                moodSelected.intValue,
                stressLevel.floatValue.toInt()
            )
        },
        modifier = Modifier.fillMaxWidth(),
    ) {
        Text("Log Mood")
    }
}
