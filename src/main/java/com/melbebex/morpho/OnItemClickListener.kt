/*
 * Receives the clicked view and its item from the morpho adapters.
 */
package com.melbebex.morpho

import android.view.View

interface OnItemClickListener {
    fun onItemClick(view: View, item: Any)
}
