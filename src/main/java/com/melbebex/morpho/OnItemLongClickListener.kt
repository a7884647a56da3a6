/*
 * Receives the long-pressed item from ItemsAdapter, without its view.
 */
package com.melbebex.morpho

interface OnItemLongClickListener {
    fun onItemLongClick(item: Any)
}
