/*
 * Declares what a side menu offers: editing its menu items and badges, collapsing groups,
 * replacing header and footer views, styling rows by resource id, and registering click listeners
 * for menu rows, submenu rows and header or footer children.
 */
package com.melbebex.hestia

import android.view.View

import com.melbebex.morpho.OnItemClickListener

interface LateralMenu {

    /**
     * With the default position 0 a new item goes to the top of the menu.
     */
    fun addMenuItem(position: Int = 0, item: MenuItem)

    fun addMenuItems(items: List<MenuItem>)

    fun removeMenuItem(position: Int)

    fun updateMenuItem(item: MenuItem)

    fun updateBadge(itemId: Int, value: Int)

    fun closeMenu(menuPosition: Int)

    fun closeMenus()

    fun setHeader(headerRes: Int)

    fun setHeader(header: View?)

    fun getHeader(): View?

    fun setFooter(footerRes: Int)

    fun setFooter(footer: View?)

    fun getFooter(): View?

    fun setMenuItemBackground(drawableRes: Int)

    fun setSubMenuItemBackground(drawableRes: Int)

    fun setMenuDividerDrawable(drawableRes: Int)

    fun setSubMenuDividerDrawable(drawableRes: Int)

    fun setOpenMenuDrawable(drawableRes: Int)

    fun setCloseMenuDrawable(drawableRes: Int)

    fun setBadgeBackground(drawableRes: Int)

    fun setOnMenuItemClickListener(onMenuItemClickListener: OnItemClickListener)

    fun setOnSubMenuItemClickListener(onSubMenuItemClickListener: OnItemClickListener)

    fun setOnHeaderItemClickListener(onHeaderItemClickListener: OnComponentClick)

    fun setOnFooterItemClickListener(onFooterItemClickListener: OnComponentClick)

    interface OnComponentClick {
        // HermesLateralMenu passes only the clicked child's view id, so value keeps its default of
        // a fresh object.
        fun onItemClick(itemRes: Int, value: Any = Any())
    }
}
