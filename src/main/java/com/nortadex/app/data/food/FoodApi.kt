/*
 * Runs a blocking HTTP product search and turns the JSON answer into FoodItem values marked "api".
 * At most ten products are requested, and each carries only its name and nutrient fields. Products
 * without a name or a nutrient object are dropped. Connection and JSON errors propagate to the
 * caller.
 */
package com.nortadex.app.data.food

import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import kotlin.math.roundToInt

/** Product search of an online food database (Open Food Facts' search API); values per 100 g. */
object FoodApi {
    /** The setting nortadex.foodApiUrl points the search at another server. */
    fun baseUrl(): String = System.getProperty("nortadex.foodApiUrl", "https://world.openfoodfacts.org")

    fun search(query: String): List<FoodItem> {
        // URLEncoder encodes in form style, so "peanut butter" is sent as "peanut+butter".
        val url = URL(
            "${baseUrl()}/cgi/search.pl?search_terms=${URLEncoder.encode(query, "UTF-8")}" +
                "&search_simple=1&json=1&page_size=10&fields=product_name,nutriments"
        )
        val connection = url.openConnection() as HttpURLConnection
        // Connecting and reading each give up after 5 seconds with a SocketTimeoutException.
        connection.connectTimeout = 5000
        connection.readTimeout = 5000
        // disconnect runs even when reading throws; a non-success HTTP status makes inputStream
        // throw.
        val body = try {
            connection.inputStream.bufferedReader().use { it.readText() }
        } finally {
            connection.disconnect()
        }
        // A missing products array gives an empty list, while a body that is not JSON throws here.
        val products = JSONObject(body).optJSONArray("products") ?: return emptyList()
        return (0 until products.length()).mapNotNull { i ->
            val product = products.getJSONObject(i)
            val name = product.optString("product_name")
            val n = product.optJSONObject("nutriments")
            if (name.isBlank() || n == null) null
            else FoodItem(
                name = name,
                calories = n.optDouble("energy-kcal_100g", 0.0).roundToInt(),
                proteinG = n.optDouble("proteins_100g", 0.0).toFloat(),
                carbsG = n.optDouble("carbohydrates_100g", 0.0).toFloat(),
                fatG = n.optDouble("fat_100g", 0.0).toFloat(),
                source = "api",
            )
        }
    }
}
