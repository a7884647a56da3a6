package com.seltalio.icairos.base.components

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

/**
 * Builds the holders of an [ItemsAdapter]: by default one view type, inflated from the layout
 * and given to the holder class's (View) constructor. Subclasses with several types override both
 * functions.
 */
open class ViewHolderProvider<Item>() {

    private var holderClass: Class<out ItemsAdapter.ItemViewHolder<Item>>? = null
    private var layout: Int = 0

    constructor(holderClass: Class<out ItemsAdapter.ItemViewHolder<Item>>, @LayoutRes layout: Int) : this() {
        this.holderClass = holderClass
        this.layout = layout
    }

    open fun getItemViewType(position: Int, item: Item): Int = 0

    open fun getViewHolder(parent: ViewGroup, viewType: Int): ItemsAdapter.ItemViewHolder<Item> {
        val view = LayoutInflater.from(parent.context).inflate(layout, parent, false)
        return holderClass!!.getConstructor(View::class.java).newInstance(view)
    }
}
