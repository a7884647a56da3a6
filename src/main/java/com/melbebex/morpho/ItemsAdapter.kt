/*
 * Keeps its own copy of the items and asks the provider for a holder per row. On each bind it
 * gives the holder the item and one fresh forwarder for clicks and one for long clicks. A
 * forwarder calls every listener added so far.
 */
package com.melbebex.morpho

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Shows a list of items in a RecyclerView, one holder from the provider each, and hands row clicks
 * and long clicks to the listeners added.
 */
class ItemsAdapter<T>(private val provider: ViewHolderProvider<T>) : RecyclerView.Adapter<ItemsAdapter.ItemViewHolder<T>>() {

    private val itemList = ArrayList<T>()
    private val clickListeners = ArrayList<OnItemClickListener>()
    private val longClickListeners = ArrayList<OnItemLongClickListener>()

    /**
     * The backing list, seen as read-only, so it follows later showItems and updateItemAt calls.
     */
    val items: List<T> get() = itemList

    fun addOnItemClickListener(listener: OnItemClickListener) {
        clickListeners.add(listener)
    }

    fun addOnItemLongClickListener(listener: OnItemLongClickListener) {
        longClickListeners.add(listener)
    }

    fun showItems(items: List<T>) {
        itemList.clear()
        itemList.addAll(items)
        // Every row is redrawn, whatever changed.
        notifyDataSetChanged()
    }

    fun updateItemAt(index: Int, item: T) {
        // index must already exist; this replaces an item and never adds one.
        itemList[index] = item
        notifyItemChanged(index)
    }

    override fun getItemCount(): Int = itemList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder<T> = provider.getViewHolder(parent)

    override fun onBindViewHolder(holder: ItemViewHolder<T>, position: Int) {
        val item = itemList[position]
        holder.bind(item, position)
        // Set again on every bind, so that a recycled holder reports its current item and not the
        // one it showed before.
        holder.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(view: View, item: Any) = clickListeners.forEach { it.onItemClick(view, item) }
        }, item, position)
        holder.setOnItemLongClickListener(object : OnItemLongClickListener {
            override fun onItemLongClick(item: Any) = longClickListeners.forEach { it.onItemLongClick(item) }
        }, item, position)
    }

    abstract class ItemViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {

        abstract fun bind(value: T, position: Int)

        abstract fun setOnItemClickListener(onItemClickListener: OnItemClickListener?, item: T, position: Int)

        /**
         * The default ignores long clicks, so long-click listeners only hear from holders that
         * override this.
         */
        open fun setOnItemLongClickListener(onItemLongClickListener: OnItemLongClickListener?, item: T, position: Int) {}
    }
}
