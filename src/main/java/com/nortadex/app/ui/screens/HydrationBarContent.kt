/*
 * Draws the day's hydration progress as an animated bar of glasses against the goal, followed by a
 * row of square tiles with one tile per goal glass. It is an extension on ColumnScope, so it must
 * run inside a column. HydrationItem does this with with(...).
 */
package com.nortadex.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.nortadex.app.ui.components.AnimatedProgressBar

internal class HydrationBarContent(
    private val waterGlasses: Int,
    private val waterGoal: Int
) {
    @Composable
    operator fun ColumnScope.invoke() {
        // The progress value is glasses divided by goal, with no clamping here. For example, 3 of
        // 8 gives 0.375, and 10 of 8 gives 1.25, which is passed to the bar unchanged.
        val waterProgress = waterGlasses.toFloat() / waterGoal
        AnimatedProgressBar(
            progress = waterProgress,
            modifier = Modifier.fillMaxWidth(),
            color = MaterialTheme.colorScheme.primary,
            height = 10.dp
        )
        Spacer(Modifier.height(10.dp))
        // Each tile has weight 1 and a 1:1 aspect ratio, so tiles stay square and split the width
        // equally. A larger goal means smaller tiles. With 3 glasses, tiles 1 to 3 are filled.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.Top
        ) {
            // One tile per glass of the daily goal; filled tiles use the container colour
            (1..waterGoal).forEach { i ->
                Surface(
                    modifier = Modifier.weight(1f).aspectRatio(1f),
                    shape = RoundedCornerShape(8.dp),
                    color = if (i <= waterGlasses) MaterialTheme.colorScheme.primaryContainer else MaterialTheme.colorScheme.surfaceVariant
                ) {
                    Box(contentAlignment = Alignment.Center, modifier = Modifier.fillMaxSize()) {
                        Text("💧", style = MaterialTheme.typography.bodySmall)
                    }
                }
            }
        }
    }
}
