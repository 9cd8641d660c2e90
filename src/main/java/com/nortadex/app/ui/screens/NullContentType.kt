package com.nortadex.app.ui.screens

// Default content type for lazy items: always null.
internal class NullContentType : Function1<Any?, Nothing?> {
    /**
     * The item is ignored, and the Nothing? return type allows only null.
     */
    override fun invoke(item: Any?) = null
}
