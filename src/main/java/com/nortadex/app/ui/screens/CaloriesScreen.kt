/*
 * Builds the rows of a lazy list for a calorie screen: a calorie card, a macros section, one card
 * per meal, and a closing button. Each meal card looks up that meal's foods in the current
 * CalorieUiState's byMeal map, totals their calories for its subtitle, and shows them as rows.
 * Deleting a row goes through the view model by food id. The add action writes the shared
 * defaultMeal and showAddFood states, which the caller owns.
 */
package com.nortadex.app.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.nortadex.app.ui.components.SectionCard
import com.nortadex.app.ui.viewmodel.CalorieUiState
import com.nortadex.app.ui.viewmodel.FitnessViewModel

fun LazyListScope.calorieMealsContent(
    state: State<CalorieUiState>,
    defaultMeal: MutableState<String>,
    showAddFood: MutableState<Boolean>,
    vm: FitnessViewModel,
) {
    item { CaloriesCard(state) }
    item { MacrosSection(state) }
    // Meals appear in this fixed order, and a meal with no byMeal entry still gets a card with an
    // empty list and 0 kcal.
    listOf("Breakfast", "Lunch", "Dinner", "Snack").forEach { meal ->
        val foods = state.value.byMeal[meal] ?: emptyList()
        // Foods of 300 and 150 calories give the subtitle "450 kcal".
        val mealCal = foods.sumOf { it.calories }
        // Every name outside the first three branches gets the apple, which in this list means
        // only "Snack".
        val emoji = when (meal) {
            "Breakfast" -> "☀️"
            "Lunch" -> "🌤"
            "Dinner" -> "🌙"
            else -> "🍎"
        }
        item {
            SectionCard(
                "$emoji $meal",
                "$mealCal kcal",
                action = {
                    // Opens the add-food dialog preset to this meal
                    val onAddClick = remember(meal) {
                        {
                            defaultMeal.value = meal
                            showAddFood.value = true
                        }
                    }
                    TextButton(onClick = onAddClick) {
                        Text("+ Add")
                    }
                },
            ) {
                // A meal with no foods shows placeholder text instead of rows.
                if (foods.isEmpty()) {
                    Text(
                        "Nothing logged yet",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                } else {
                    // Each row's delete passes that food's id to the view model, so this list is
                    // never edited here.
                    foods.forEach { food ->
                        FoodRow(food, onDelete = { vm.deleteFood(food.id) })
                    }
                }
            }
        }
    }
    item {
        OutlinedButton(
            onClick = { },
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(16.dp),
        ) { Text("📸 Scan Meal with AI (Coming Soon)") }
    }
}
