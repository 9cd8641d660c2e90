/*
 * Callback that only clears the active flag and leaves total and remaining seconds unchanged.
 */
package com.nortadex.app.ui.screens

import androidx.compose.runtime.MutableState

internal class  StopMeditationAction(private val medActive: MutableState<Boolean>): () -> Unit {
  override fun invoke() { medActive.value = false }
}
