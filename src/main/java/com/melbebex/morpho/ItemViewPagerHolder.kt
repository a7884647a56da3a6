package com.melbebex.morpho

import android.view.View
import androidx.annotation.LayoutRes

/**
 * Binds one page of an ItemsPagerAdapter; the view is passed into each call, so one holder serves
 * every page.
 */
abstract class ItemViewPagerHolder<T>(@LayoutRes val layoutRes: Int) {

    abstract fun bind(view: View, value: T)

    abstract fun setOnItemClickListener(view: View, onItemClickListener: OnItemClickListener?, item: T)
}
