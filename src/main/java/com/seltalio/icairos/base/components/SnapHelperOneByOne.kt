/*
 * Takes the item nearest the snap point and moves at most one step, following the sign of the
 * velocity along the axis the layout manager scrolls.
 */
package com.seltalio.icairos.base.components

import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Snaps to the next or previous item only, however hard the fling.
 */
class SnapHelperOneByOne : LinearSnapHelper() {

    override fun findTargetSnapPosition(layoutManager: RecyclerView.LayoutManager, velocityX: Int, velocityY: Int): Int {
        // With no snap view, as in an empty list, there is no target.
        val current = findSnapView(layoutManager)?.let { layoutManager.getPosition(it) } ?: return RecyclerView.NO_POSITION
        val velocity = if (layoutManager.canScrollHorizontally()) velocityX else velocityY
        val target = when {
            velocity > 0 -> current + 1
            velocity < 0 -> current - 1
            else -> current
        }
        // The target is clamped to the list: a backward fling at item 0 stays at 0, and a forward
        // fling at the last item stays there.
        return target.coerceIn(0, layoutManager.itemCount - 1)
    }
}
