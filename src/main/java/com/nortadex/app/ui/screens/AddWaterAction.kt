/*
 * Callback that adds one glass of water for the stored day through the view model.
 */
package com.nortadex.app.ui.screens

import com.nortadex.app.ui.viewmodel.FitnessViewModel

internal class AddWaterAction(
    private val vm: FitnessViewModel,
    private val today: String
) : () -> Unit {
    override fun invoke() { vm.addWater(today) }
}
