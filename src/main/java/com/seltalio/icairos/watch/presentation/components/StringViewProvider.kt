/*
 * Supplies row views, prefix filtering and result text for a list of plain strings, reusing a
 * recycled view when one is given.
 */
package com.seltalio.icairos.watch.presentation.components

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.seltalio.icairos.R
import com.seltalio.icairos.base.components.ViewProvider

class StringViewProvider(private val context: Context) : ViewProvider<String>() {

    override fun getViewForItem(position: Int, convertView: View?, parent: ViewGroup?, item: String): View {
        // A non-null convertView is reused; otherwise list_item_19 is inflated without a parent.
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.list_item_19, null)
        // The safe call skips setting the text when the layout has no title view.
        view.findViewById<TextView>(R.id.title)?.text = item
        return view
    }

    override fun filterItems(items: List<String>, charSequence: CharSequence): List<String> {
        // The match is a prefix match that ignores case, so "bl" matches "Blue" but not "Navy
        // blue".
        return items.filter { it.toLowerCase().startsWith(charSequence.toString().toLowerCase()) }
    }

    override fun convertResultToString(value: Any?): CharSequence {
        // Strings are returned as they are; any other value is handled by the base class.
        return if (value is String) value else super.convertResultToString(value)
    }
}
