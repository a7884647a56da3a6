/*
 * Keeps its own copy of the items and builds each page fresh from the holder's layout. One
 * forwarder, shared by all pages, calls every click listener added so far. Each page's own view is
 * the key the pager keeps for it.
 */
package com.melbebex.morpho

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

/**
 * A page per item, inflated from the holder's layout and bound by it.
 */
class ItemsPagerAdapter<T>(private val holder: ItemViewPagerHolder<T>) : PagerAdapter() {

    private val items = ArrayList<T>()
    private val clickListeners = ArrayList<OnItemClickListener>()

    private val clickListener = object : OnItemClickListener {
        override fun onItemClick(view: View, item: Any) = clickListeners.forEach { it.onItemClick(view, item) }
    }

    fun addOnItemClickListener(listener: OnItemClickListener) {
        clickListeners.add(listener)
    }

    fun showItems(items: List<T>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    override fun getCount(): Int = items.size

    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    /**
     * POSITION_NONE makes the pager drop and rebuild every page after each showItems.
     */
    override fun getItemPosition(obj: Any): Int = PagerAdapter.POSITION_NONE

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Inflated without attaching; addView below attaches it once it is bound.
        val view = LayoutInflater.from(container.context).inflate(holder.layoutRes, container, false)
        holder.bind(view, items[position])
        holder.setOnItemClickListener(view, clickListener, items[position])
        container.addView(view)
        // The view is returned as the page's key, which isViewFromObject matches by identity.
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }
}
