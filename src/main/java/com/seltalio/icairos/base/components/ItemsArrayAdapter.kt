/*
 * Keeps every item in allItems and displays shownItems, which is either that same list or the
 * filter's last result. getCount, getItem and getPositionFor all read the shown list. Filtering
 * copies allItems and lets the provider narrow the copy, and publishResults then swaps the result
 * in.
 */
package com.seltalio.icairos.base.components

import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Filter
import android.widget.Filterable

/**
 * The adapter of a Spinner or an AutoCompleteTextView: rows from the provider, filtered by it as
 * the user types.
 */
class ItemsArrayAdapter<Item>(private val provider: ViewProvider<Item>) : BaseAdapter(), Filterable {

    private val allItems = ArrayList<Item>()
    /**
     * Starts as the very same list object, so edits to allItems show until a filter result
     * replaces it.
     */
    private var shownItems: List<Item> = allItems

    val items: List<Item> get() = allItems

    fun showItems(items: List<Item>) {
        allItems.clear()
        allItems.addAll(items)
        // Showing a new list also drops any filter result in effect.
        shownItems = allItems
        notifyDataSetChanged()
    }

    /**
     * The item goes into allItems only, so while a filter result is shown, it appears only after
     * the filter runs again.
     */
    fun addItemAt(item: Item, position: Int) {
        allItems.add(position, item)
        notifyDataSetChanged()
    }

    /**
     * Searches the shown list so positions match the dropdown; an item that is filtered out or
     * absent gives null.
     */
    fun getPositionFor(item: Item): Int? = shownItems.indexOf(item).takeIf { it >= 0 }

    override fun getCount(): Int = shownItems.size

    override fun getItem(position: Int): Item = shownItems[position]

    /**
     * Ids are positions, so an item's id changes when filtering moves it.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? =
        provider.getViewForItem(position, convertView, parent, getItem(position))

    override fun getFilter(): Filter = object : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            // Runs off the main thread on a copy, so the provider may change the list it gets
            // without touching allItems.
            val filtered = if (constraint == null) ArrayList(allItems) else provider.filterItems(ArrayList(allItems), constraint)
            return FilterResults().apply { values = filtered; count = filtered.size }
        }

        @Suppress("UNCHECKED_CAST")
        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            // A missing or non-list result falls back to all items.
            shownItems = (results?.values as? List<Item>) ?: allItems
            notifyDataSetChanged()
        }

        override fun convertResultToString(resultValue: Any?): CharSequence = provider.convertResultToString(resultValue)
    }
}
