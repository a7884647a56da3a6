package com.melbebex.morpho

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

/**
 * Inflates the layout for each row and builds the holder class through its (View) constructor.
 */
open class ViewHolderProvider<T>(private val holderClass: Class<out ItemsAdapter.ItemViewHolder<T>>,
                                 @LayoutRes private val layout: Int) {

    open fun getViewHolder(parent: ViewGroup): ItemsAdapter.ItemViewHolder<T> {
        val view = LayoutInflater.from(parent.context).inflate(layout, parent, false)
        return holderClass.getConstructor(View::class.java).newInstance(view)
    }
}
