/*
 * Callback for ItemTouchHelper that enables long-press drag and swipe on RecyclerView rows and
 * forwards the gestures to an optional ItemTouchGestureListener. Grid layouts allow drag in four
 * directions with no swipe. Other layouts allow vertical drag and start/end swipe. During a swipe
 * only the holder's foregroundView is drawn and moved through the default UI util, so whatever
 * lies behind it stays in place; drags use the default drawing of the whole row. onMove and
 * onSwiped pass adapter positions to the listener, and the return to the idle state reports that
 * movement finished.
 */
package com.seltalio.icairos.base.components

import android.graphics.Canvas
import android.util.Log
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder

class GestureItemTouchHelper : ItemTouchHelper.Callback() {

    private var listener: ItemTouchGestureListener? = null

    /**
     * Any selected holder has its foregroundView marked selected. On the idle state the holder is
     * usually null, and the listener is told the gesture has ended.
     */
    override fun onSelectedChanged(viewHolder: ViewHolder?, actionState: Int) {
        Log.d("GESTURE", "onSelectedChanged: $actionState")
        if (viewHolder != null) {
            val foregroundView = (viewHolder as? ItemsAdapter.ItemViewHolder<*>)?.foregroundView
            if (foregroundView != null)
                getDefaultUIUtil().onSelected(foregroundView)
        }

        if (actionState == ItemTouchHelper.ACTION_STATE_IDLE)
            listener?.onItemMovementFinished()

        super.onSelectedChanged(viewHolder, actionState)
    }

    override fun onChildDrawOver(
        canvas: Canvas,
        recyclerView: RecyclerView,
        viewHolder: ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        // Only swipes are redirected to foregroundView; drags fall through to the default, which
        // moves the whole item view.
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            val foregroundView = (viewHolder as? ItemsAdapter.ItemViewHolder<*>)?.foregroundView
            if (foregroundView != null)
                getDefaultUIUtil().onDrawOver(canvas, recyclerView, foregroundView, dX, dY, actionState, isCurrentlyActive)
        } else {
            super.onChildDrawOver(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
        }
    }

    /**
     * Resets the foreground view left offset by a swipe, then lets the default reset run on the
     * item itself.
     */
    override fun clearView(recyclerView: RecyclerView, viewHolder: ViewHolder) {
        val foregroundView = (viewHolder as? ItemsAdapter.ItemViewHolder<*>)?.foregroundView
        if (foregroundView != null)
            getDefaultUIUtil().clearView(foregroundView)
        super.clearView(recyclerView, viewHolder)
    }

    override fun onChildDraw(
        canvas: Canvas, recyclerView: RecyclerView, viewHolder: ViewHolder,
        dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean
    ) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            val foregroundView = (viewHolder as? ItemsAdapter.ItemViewHolder<*>)?.foregroundView
            if (foregroundView != null)
                getDefaultUIUtil().onDraw(canvas, recyclerView, foregroundView, dX, dY, actionState, isCurrentlyActive)
        } else {
            super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
        }
    }

    override fun isLongPressDragEnabled(): Boolean  = true

    override fun isItemViewSwipeEnabled(): Boolean = true

    /**
     * For example, a LinearLayoutManager list gets UP|DOWN drag and START|END swipe, while a grid
     * gets drag only, since its swipe flags are 0.
     */
    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: ViewHolder): Int {
        return if (recyclerView.layoutManager is GridLayoutManager) {
            val dragFlags =
                ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
            val swipeFlags = 0
            ItemTouchHelper.Callback.makeMovementFlags(dragFlags, swipeFlags)
        } else {
            val dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN
            val swipeFlags = ItemTouchHelper.START or ItemTouchHelper.END
            ItemTouchHelper.Callback.makeMovementFlags(dragFlags, swipeFlags)
        }
    }

    override fun onSwiped(viewHolder: ViewHolder, direction: Int) {
        listener?.onSwiped(viewHolder, direction, viewHolder.adapterPosition)
    }

    override fun onMove(recyclerView: RecyclerView, source: ViewHolder, target: ViewHolder): Boolean {
        Log.d("GESTURE", "onMove")
        // With no listener set, the move is accepted (true); a listener that keeps the default
        // onItemMove refuses it (false).
        return listener?.onItemMove(source.adapterPosition, target.adapterPosition) ?: true
    }

    fun setOnRecyclerItemTouchHelperListener(recyclerItemTouchGestureListener: ItemTouchGestureListener) {
        listener = recyclerItemTouchGestureListener
    }

    /**
     * Every method has a default body, so implementers override only the events they need.
     */
    interface ItemTouchGestureListener {
        fun onSwiped(viewHolder: ViewHolder, direction: Int, position: Int) {  }
        fun onItemMove(fromPosition: Int, toPosition: Int) : Boolean = false
        fun onItemMovementFinished() { }
    }

}
