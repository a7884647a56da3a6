/*
 * Turning the flag off blocks vertical scrolling only; layout is unaffected.
 */
package com.seltalio.icairos.base.components

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * A vertical LinearLayoutManager whose scrolling can be switched off.
 */
class ScrollableLayoutManager(context: Context) : LinearLayoutManager(context) {

    private var scrollEnabled = true

    fun setScrollEnabled(enabled: Boolean) {
        scrollEnabled = enabled
    }

    /**
     * Both this flag and the base check must allow scrolling.
     */
    override fun canScrollVertically(): Boolean = scrollEnabled && super.canScrollVertically()
}
