/*
 * Builds rows and filters for a list of year numbers: getViewForItem shows each year as text in a
 * row, filterItems keeps exact matches to the typed text, and convertResultToString returns
 * strings unchanged.
 */
package com.seltalio.icairos.watch.presentation.components

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.seltalio.icairos.R
import com.seltalio.icairos.base.components.ViewProvider

class YearsViewProvider(
    private val context: Context
) : ViewProvider<Int>() {


    override fun getViewForItem(position: Int, convertView: View?, parent: ViewGroup?, item: Int): View {
        // A recycled row is reused as it is; otherwise a new one is inflated with no parent.
        val view = if (convertView == null) LayoutInflater.from(context)
            .inflate(R.layout.list_item_19, null) else convertView
        // A row without a title view is returned unchanged.
        view.findViewById<TextView>(R.id.title)?.let { textView ->
            textView.text = item.toString()
        }

        return view
    }


    // Keeps only the years equal to the typed number
    override fun filterItems(items: List<Int>, charSequence: CharSequence): List<Int> {
        val result = mutableListOf<Int>()

        // Typing 2024 keeps every 2024 in order, duplicates included; typing 202 keeps none.
        for (item in items) {
            // Empty or non-digit text parses to null and matches no year.
            if (item == charSequence.toString().toIntOrNull())
                result.add(item)
        }

        return result
    }

    override fun convertResultToString(value: Any?): CharSequence {
        return if (value is String) value else super.convertResultToString(value)
    }
}
