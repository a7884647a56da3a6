package com.seltalio.icairos.base.components

import android.view.View
import android.view.ViewGroup

/**
 * The rows of an [ItemsArrayAdapter] (spinners and auto-complete fields): a view per item, the
 * filter a typed text applies, and the text a chosen item puts in the field.
 */
abstract class ViewProvider<Item> {

    abstract fun getViewForItem(position: Int, convertView: View?, parent: ViewGroup?, item: Item): View?

    open fun filterItems(items: List<Item>, text: CharSequence): List<Item> = items

    open fun convertResultToString(value: Any?): CharSequence = value?.toString() ?: ""
}
