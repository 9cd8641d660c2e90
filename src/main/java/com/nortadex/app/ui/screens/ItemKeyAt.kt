/*
 * Turns a per-item key function into a key lookup by index over a list.
 */
package com.nortadex.app.ui.screens

internal class ItemKeyAt(private val key: Function1<Any?, Any>, private val items: List<Any?>) : Function1<Int, Any> {
    override fun invoke(index: Int) = key(items[index])
}
