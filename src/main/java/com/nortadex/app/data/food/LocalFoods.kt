/*
 * Offline food lookup: a fixed table of foods with per-100 g values and a case-insensitive name
 * search over it. Entries keep the FoodItem default source "local", which tells them apart from
 * online results.
 */
package com.nortadex.app.data.food

/** Common foods that can be found without a connection. */
object LocalFoods {
    /**
     * Argument order is name, kcal, protein, carbs, fat, all per 100 g.
     */
    val all = listOf(
        FoodItem("Apple", 52, 0.3f, 14f, 0.2f),
        FoodItem("Banana", 89, 1.1f, 23f, 0.3f),
        FoodItem("Orange", 47, 0.9f, 12f, 0.1f),
        FoodItem("Oats", 389, 17f, 66f, 7f),
        FoodItem("Brown rice, cooked", 112, 2.3f, 24f, 0.8f),
        FoodItem("White rice, cooked", 130, 2.7f, 28f, 0.3f),
        FoodItem("Whole wheat bread", 247, 13f, 41f, 3.4f),
        FoodItem("Pasta, cooked", 158, 5.8f, 31f, 0.9f),
        FoodItem("Chicken breast", 165, 31f, 0f, 3.6f),
        FoodItem("Salmon", 208, 20f, 0f, 13f),
        FoodItem("Egg", 155, 13f, 1.1f, 11f),
        FoodItem("Greek yogurt", 59, 10f, 3.6f, 0.4f),
        FoodItem("Milk", 42, 3.4f, 5f, 1f),
        FoodItem("Cheddar cheese", 403, 25f, 1.3f, 33f),
        FoodItem("Almonds", 579, 21f, 22f, 50f),
        FoodItem("Peanut butter", 588, 25f, 20f, 50f),
        FoodItem("Broccoli", 34, 2.8f, 7f, 0.4f),
        FoodItem("Potato, boiled", 87, 1.9f, 20f, 0.1f),
        FoodItem("Lentils, cooked", 116, 9f, 20f, 0.4f),
        FoodItem("Avocado", 160, 2f, 9f, 15f),
    )

    /**
     * The query is trimmed and matched anywhere in the name, so " RICE" finds both cooked rice
     * entries. Blank input returns nothing rather than the whole list.
     */
    fun search(query: String): List<FoodItem> =
        if (query.isBlank()) emptyList() else all.filter { it.name.contains(query.trim(), ignoreCase = true) }
}
