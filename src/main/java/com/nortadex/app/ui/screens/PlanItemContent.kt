/*
 * Renders the diet plan at a given list index as a PlanCard, wiring its two callbacks to activate
 * or delete that plan by id through the view model.
 */
package com.nortadex.app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.nortadex.app.data.local.DietPlanEntity
import com.nortadex.app.ui.viewmodel.FitnessViewModel

internal class PlanItemContent(private val items: List<DietPlanEntity>, private val vm: FitnessViewModel) {
    @Composable
    fun LazyItemScope.invoke(index: Int) {
        val plan = items[index]
        PlanCard(plan, { vm.activatePlan(plan.id) }, { vm.deletePlan(plan.id) })
    }
}
