/*
 * Shared by every screen's LazyColumn here: 16 dp around the content and 12 dp between items.
 */
package com.nortadex.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.unit.dp

/** Padding and spacing of every screen's list. */
internal val ScreenPadding = PaddingValues(16.dp)
internal val ItemSpacing = Arrangement.spacedBy(12.dp)
