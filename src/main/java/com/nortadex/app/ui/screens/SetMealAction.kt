package com.nortadex.app.ui.screens

import androidx.compose.runtime.MutableState

// Preselects the meal and opens the add-food dialog.
internal fun setMealAction(
    meal: String,
    defaultMeal: MutableState<String>,
    showAddFood: MutableState<Boolean>
): () -> Unit = {
    defaultMeal.value = meal
    showAddFood.value = true
}
