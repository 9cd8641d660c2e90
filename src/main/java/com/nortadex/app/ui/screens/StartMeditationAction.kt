/*
 * Callback that starts a meditation of min minutes. Total and remaining seconds are both set to
 * min × 60 (5 gives 300), so the elapsed share starts at 0. The session is then marked active.
 */
package com.nortadex.app.ui.screens

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

internal class StartMeditationAction(
    private val min: Int,
    private val medTotal: MutableIntState,
    private val medSeconds: MutableIntState,
    private val medActive: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        medTotal.intValue = min * 60
        medSeconds.intValue = min * 60
        medActive.value = true
    }
}
