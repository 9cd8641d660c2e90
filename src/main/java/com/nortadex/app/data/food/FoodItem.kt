package com.nortadex.app.data.food

/** A food with its values per 100 g; source is "local" or "api". */
data class FoodItem(
    val name: String,
    val calories: Int,
    val proteinG: Float,
    val carbsG: Float,
    val fatG: Float,
    val source: String = "local",
)
