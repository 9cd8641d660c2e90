package com.nortadex.app.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.nortadex.app.data.food.FoodItem

@Composable
private fun AddFoodSheetResultsContent(
    allResults: List<FoodItem>,
    selectedFoodState: MutableState<FoodItem?>,
    queryState: MutableState<String>,
    nameState: MutableState<String>,
    servingState: MutableState<String>,
    calState: MutableState<String>,
    proteinState: MutableState<String>,
    carbsState: MutableState<String>,
    fatState: MutableState<String>,
    showDropdownState: MutableState<Boolean>,
    localResultsState: MutableState<List<FoodItem>>,
    apiResultsState: MutableState<List<FoodItem>>,
) {
    Column {
        allResults.forEachIndexed { idx, item ->
            // Picking a result fills the form from it and closes the dropdown
            val onClick = remember(item) {
                {
                    selectedFoodState.value = item
                    queryState.value = item.name
                    nameState.value = item.name
                    // Macro values are per 100 g, as the row label shows, so the serving starts at
                    // 100 so that the copied numbers match it as entered.
                    servingState.value = "100"
                    calState.value = item.calories.toString()
                    proteinState.value = item.proteinG.toString()
                    carbsState.value = item.carbsG.toString()
                    fatState.value = item.fatG.toString()
                    showDropdownState.value = false
                    // Both result lists are emptied along with closing the dropdown.
                    localResultsState.value = emptyList()
                    apiResultsState.value = emptyList()
                }
            }
            Row(
                modifier = Modifier.fillMaxWidth().clickable(onClick = onClick)
                    .padding(horizontal = 14.dp, vertical = 12.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The weighted name column takes the leftover width, so the kcal column on the
                // right is never pushed out.
                Column(modifier = Modifier.weight(1f)) {
                    Text(item.name, style = MaterialTheme.typography.bodyLarge, fontWeight = FontWeight.Medium, maxLines = 1)
                    Text(
                        "P:${item.proteinG.toInt()}g  C:${item.carbsG.toInt()}g  F:${item.fatG.toInt()}g  /100g",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
                Spacer(Modifier.width(10.dp))
                Column(horizontalAlignment = Alignment.End) {
                    Text(
                        "${item.calories} kcal",
                        color = MaterialTheme.colorScheme.secondary,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                    if (item.source == "api") Text("🌐 online", color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.labelSmall)
                }
            }
            // Dividers go only between rows: three results give two dividers, and one or zero
            // results give none.
            if (idx < allResults.lastIndex) HorizontalDivider(color = MaterialTheme.colorScheme.outline.copy(alpha = 0.15f))
        }
    }
}
