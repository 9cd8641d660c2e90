/*
 * Adapts a per-item content-type function into a lookup by index over the given list.
 */
package com.nortadex.app.ui.screens

internal class ItemContentTypeAt(private val contentType: Function1<Any?, Any?>, private val items: List<Any?>) : Function1<Int, Any?> {
    override fun invoke(index: Int) = contentType(items[index])
}
