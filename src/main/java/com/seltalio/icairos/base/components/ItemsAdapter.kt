/*
 * Keeps its own copy of the items and tells the RecyclerView which rows changed. The
 * ViewHolderProvider chooses view types and creates holders. On each bind, a holder gets the item,
 * its position and the current count, plus one shared listener. That listener forwards every click
 * to all registered listeners, in the order they were added.
 */
package com.seltalio.icairos.base.components

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import java.util.Collections

/**
 * Shows a list of items in a RecyclerView, one holder from the provider each, and hands item
 * clicks to the listeners added.
 */
class ItemsAdapter<Item>(private var provider: ViewHolderProvider<Item>) :
    RecyclerView.Adapter<ItemsAdapter.ItemViewHolder<Item>>() {

    /**
     * showItems copies the elements into this list, so later changes to the caller's list don't
     * reach the adapter.
     */
    private val itemList = ArrayList<Item>()
    private val clickListeners = ArrayList<OnItemClickListener>()

    /**
     * One forwarding object is given to every holder, so listeners added after rows were bound
     * still receive their clicks.
     */
    private val clickListener = object : OnItemClickListener {
        override fun onItemClick(view: View, item: Any) = clickListeners.forEach { it.onItemClick(view, item) }
    }

    /**
     * This is the live list itself, not a copy, so it reflects every later edit.
     */
    val items: List<Item> get() = itemList

    /** Once each: the adapter outlives its list's view, whose every creation adds the screen again. */
    fun addOnItemClickListener(listener: OnItemClickListener) {
        if (listener !in clickListeners) clickListeners.add(listener)
    }

    fun showItems(items: List<Item>) {
        itemList.clear()
        itemList.addAll(items)
        // notifyDataSetChanged rebinds every row without change animations, whereas the position
        // methods below notify only the affected rows.
        notifyDataSetChanged()
    }

    /**
     * An out-of-range position gives null instead of throwing.
     */
    fun getItemAt(position: Int): Item? = itemList.getOrNull(position)

    /**
     * Unlike removeItemAt and swapItems, this method and updateItemAt do not check the position.
     * add accepts 0..size and set accepts 0..size-1; anything else throws
     * IndexOutOfBoundsException.
     */
    fun addItemAt(position: Int, item: Item) {
        itemList.add(position, item)
        notifyItemInserted(position)
    }

    fun updateItemAt(position: Int, item: Item) {
        itemList[position] = item
        notifyItemChanged(position)
    }

    fun removeItemAt(position: Int): Item? {
        if (position !in itemList.indices) return null
        val item = itemList.removeAt(position)
        notifyItemRemoved(position)
        return item
    }

    fun swapItems(from: Int, to: Int): Boolean {
        // Both positions must be valid indexes, or nothing moves and false is returned. For
        // example, with 3 items, swapItems(0, 3) returns false.
        if (from !in itemList.indices || to !in itemList.indices) return false
        Collections.swap(itemList, from, to)
        notifyItemMoved(from, to)
        return true
    }

    fun clearItems() {
        itemList.clear()
        notifyDataSetChanged()
    }

    fun updateViewHolderProvider(provider: ViewHolderProvider<Item>) {
        this.provider = provider
        // Every row is redone, so getItemViewType and onCreateViewHolder consult the new provider.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = itemList.size

    override fun getItemViewType(position: Int): Int = provider.getItemViewType(position, itemList[position])

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder<Item> =
        provider.getViewHolder(parent, viewType)

    override fun onBindViewHolder(holder: ItemViewHolder<Item>, position: Int) {
        val item = itemList[position]
        holder.bind(item, position, itemCount)
        // The listener is set on every bind because holders are recycled and must point at the
        // item they now show.
        holder.setOnItemClickListener(clickListener, item)
    }

    abstract class ItemViewHolder<in Item>(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /** The view a swipe moves (GestureItemTouchHelper); none by default. */
        open val foregroundView: View? = null

        abstract fun bind(value: Item, position: Int, itemCount: Int)

        abstract fun setOnItemClickListener(onItemClickListener: OnItemClickListener?, item: Item)
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, item: Any)
    }
}
