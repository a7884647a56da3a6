/*
 * Keeps a copy of the items and builds each page on demand. It inflates the holder's layout, binds
 * the item, wires the shared click listener and adds the view to the container. The page view is
 * itself the key object: isViewFromObject matches it by identity, and destroyItem removes it.
 */
package com.seltalio.icairos.base.components

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

/**
 * A page per item, inflated from the holder's layout and bound by it.
 */
class ItemsPagerAdapter<Item>(private val holder: ItemViewPagerHolder<Item>) : PagerAdapter() {

    private val items = ArrayList<Item>()
    private val clickListeners = ArrayList<OnItemClickListener>()

    /**
     * One forwarding object serves every page, so listeners added later still hear clicks on pages
     * already built.
     */
    private val clickListener = object : OnItemClickListener {
        override fun onClick(item: Any) = clickListeners.forEach { it.onClick(item) }
    }

    /** Once each: the adapter outlives the pager's view, whose every creation adds the screen again. */
    fun addOnItemClickListener(listener: OnItemClickListener) {
        if (listener !in clickListeners) clickListeners.add(listener)
    }

    fun showItems(items: List<Item>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    override fun getCount(): Int = items.size

    /**
     * POSITION_NONE makes the ViewPager treat every page as gone after notifyDataSetChanged, so
     * pages already on screen are destroyed and rebuilt with the new items.
     */
    override fun getItemPosition(obj: Any): Int = PagerAdapter.POSITION_NONE

    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = LayoutInflater.from(container.context).inflate(holder.layoutRes, container, false)
        // The item is read once, when the page is created; a page is not rebound until it is
        // rebuilt.
        holder.bind(view, items[position])
        holder.setOnItemClickListener(view, clickListener, items[position])
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    interface OnItemClickListener {
        fun onClick(item: Any)
    }
}
