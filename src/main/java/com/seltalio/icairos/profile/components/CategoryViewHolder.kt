/*
 * Shows a HermesNewCategory as a Switch labelled with its name and checked by its active flag, and
 * on a row tap writes the switch state back into the category before notifying the adapter's
 * listener.
 */
package com.seltalio.icairos.profile.components

import android.view.View
import android.widget.Switch

import androidx.work.R

import com.seltalio.hermes.clean.news.domain.model.HermesNewCategory
import com.seltalio.icairos.base.components.ItemsAdapter

class CategoryViewHolder(itemView: View): ItemsAdapter.ItemViewHolder<HermesNewCategory>(itemView) {

    private val toggle: Switch = itemView.findViewById<Switch>(R.id.text)

    override fun bind(value: HermesNewCategory, position: Int, size: Int) {
        toggle.text = value.name
        toggle.isChecked = value.isActive
    }

    override fun setOnItemClickListener(onItemClickListener: ItemsAdapter.OnItemClickListener?, value: HermesNewCategory) {
        itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(itemView: View) {
                // The category is mutated in place, so the listener receives the already updated
                // object.
                value.isActive = toggle.isChecked
                onItemClickListener?.onItemClick(this@CategoryViewHolder.itemView, value)
            }
        })
    }

}
