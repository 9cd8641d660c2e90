/*
 * Row-scoped text showing a whole-minute count with an m suffix, such as 10m.
 */
package com.nortadex.app.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal class MinutesLabel(private val min: Int) {
    @Composable
    operator fun RowScope.invoke() { Text("${min}m") }
}
