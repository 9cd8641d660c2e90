package com.nortadex.app.ui.screens

import androidx.compose.runtime.MutableIntState

// Share of the meditation session already elapsed, 0 when no session was set
internal class ElapsedFraction(
  private val medTotal: MutableIntState,
  private val medSeconds: MutableIntState
) : () -> Float {
  /**
   * Returns the elapsed share: 300 total with 120 left gives 0.6.
   */
  override fun invoke(): Float = if (medTotal.intValue > 0) 1f - medSeconds.intValue.toFloat() /  medTotal.intValue else 0f
}
