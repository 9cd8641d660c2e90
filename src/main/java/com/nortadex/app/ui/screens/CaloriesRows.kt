/*
 * Shows the calories screen and the rows it is built from. CaloriesScreen collects the view
 * model's calorie state and keeps two remembered holders: the meal preselected for new food, and
 * whether the add sheet is open. It passes the state, both holders and the view model to
 * calorieMealsContent, which fills the list. When the flag is set, AddFoodSheet is shown with the
 * current meal. CalRow and FoodRow are single-line rows for a labelled amount and a logged food.
 */
package com.nortadex.app.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import com.nortadex.app.data.local.FoodLogEntity
import com.nortadex.app.ui.viewmodel.FitnessViewModel

@Composable
fun CaloriesScreen(vm: FitnessViewModel) {
    val state = vm.calorieState.collectAsState()
    // The preselected meal starts as "Breakfast". remember keeps it across recompositions but not
    // when the screen leaves composition.
    val defaultMeal = remember { mutableStateOf("Breakfast") }
    val showAddFood = remember { mutableStateOf(false) }
    LazyColumn(contentPadding = ScreenPadding, verticalArrangement = ItemSpacing) {
        calorieMealsContent(state, defaultMeal, showAddFood, vm)
    }
    // The sheet sits outside the LazyColumn, so it is composed over the list rather than as an
    // item. Its close callback only clears the flag, and defaultMeal keeps its last value for the
    // next opening.
    if (showAddFood.value) AddFoodSheet(vm, defaultMeal.value) { showAddFood.value = false }
}

@Composable
internal fun CalRow(label: String, value: String, unit: String, color: Color) {
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(label, style = MaterialTheme.typography.bodyMedium, modifier = Modifier.weight(1f))
        // Value and unit are joined with one space, so "1850" and "kcal" read "1850 kcal". The
        // colour applies only to this right-hand text.
        Text("$value $unit", style = MaterialTheme.typography.bodyMedium, fontWeight = FontWeight.Bold, color = color)
    }
}

@Composable
internal fun FoodRow(food: FoodLogEntity, onDelete: () -> Unit) {
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            Text(food.name, style = MaterialTheme.typography.bodyLarge)
            // toInt drops the fraction rather than rounding, so a 150.7 g serving shows "150 g"
            // and 9.9 g of protein shows "P:9g".
            Text(
                "${food.servingG.toInt()} g · P:${food.proteinG.toInt()}g C:${food.carbsG.toInt()}g F:${food.fatG.toInt()}g",
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
        Text("${food.calories} kcal", style = MaterialTheme.typography.bodyMedium, color = MaterialTheme.colorScheme.secondary)
        // The food name goes into the description so a screen reader can tell apart the delete
        // buttons of different rows.
        IconButton(onClick = onDelete) { Icon(Icons.Outlined.Delete, contentDescription = "Delete ${food.name}") }
    }
}
