/*
 * Base for a pager page inflated from layoutRes, binding the item and wiring clicks on the given
 * view.
 */
package com.seltalio.icairos.base.components

import android.view.View
import androidx.annotation.LayoutRes

abstract class ItemViewPagerHolder<Item>(@LayoutRes val layoutRes: Int) {

    abstract fun bind(view: View, value: Item)

    abstract fun setOnItemClickListener(view: View, onItemClickListener: ItemsPagerAdapter.OnItemClickListener?, item: Item)
}
