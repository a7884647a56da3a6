package com.melbebex.morpho.decorations

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Margins around each item, in pixels. The first item also gets `edge` before it and the last after
 * it, on the start and end of a horizontal list or the top and bottom of a vertical one.
 */
class MarginItemDecoration(private val left: Int, private val top: Int, private val right: Int,
                           private val bottom: Int, private val edge: Int = 0) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(left, top, right, bottom)
        val position = parent.getChildAdapterPosition(view)
        val last = (parent.adapter?.itemCount ?: 0) - 1
        val horizontal = (parent.layoutManager as? androidx.recyclerview.widget.LinearLayoutManager)?.orientation == RecyclerView.HORIZONTAL
        if (position == 0) if (horizontal) outRect.left += edge else outRect.top += edge
        if (position == last) if (horizontal) outRect.right += edge else outRect.bottom += edge
    }
}
