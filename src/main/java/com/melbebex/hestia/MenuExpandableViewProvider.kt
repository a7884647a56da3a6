/*
 * Binds menu data to the group and child rows of an expandable list. Each bind casts the item to
 * MenuItem, applies the configured background, then fills the title, icon and badge views it finds
 * by id in the row. Group rows also get an expand control when the item has submenus, and its
 * image changes with the expansion state. The public colour and drawable properties are read on
 * every bind, so changes take effect on the next rebind; a null colour skips that step and leaves
 * the view as it was.
 */
package com.melbebex.hestia

import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.melbebex.morpho.ExpandableItem
import com.melbebex.morpho.ExpandableViewProvider

class MenuExpandableViewProvider(groupLayout: Int, childLayout: Int) :
        ExpandableViewProvider(groupLayout, childLayout) {

    /**
     * Arrow images for the expand control: closeMenuDrawable is shown while the group is expanded
     * and openMenuDrawable while it is collapsed; null leaves the control without an image.
     */
    var openMenuDrawable: Drawable? = null
    var closeMenuDrawable: Drawable? = null
    var badgeDrawable: Drawable? = null

    /**
     * Colour resources applied at bind time; setting one to null turns that styling step off
     * rather than clearing the colour.
     */
    @ColorRes
    var menuItemBackground: Int? = android.R.color.white
    @ColorRes
    var submenuItemBackground: Int? = android.R.color.white
    @ColorRes
    var badgeTextColor: Int? = android.R.color.white
    @ColorRes
    var menuIconColor: Int? = android.R.color.black
    @ColorRes
    var submenuIconColor: Int? = android.R.color.black
    @ColorRes
    var menuTitleColor: Int? = android.R.color.black
    @ColorRes
    var submenuTitleColor: Int? = android.R.color.black

    override fun bindGroup(view: View, item: ExpandableItem, groupPosition: Int, isExpanded: Boolean) {
        menuItemBackground?.let { view.setBackgroundResource(it) }
        // Any ExpandableItem that is not a MenuItem throws ClassCastException here.
        val menuItem = item as MenuItem

        menuTitleColor?.let { initializeTitleView(item, view, it) }
        menuIconColor?.let { initializeIconView(item, view, it) }
        initializeBadgeView(menuItem, view)
        initializeUnwrapView(
                item,
                view,
                if (isExpanded) closeMenuDrawable else openMenuDrawable
        )
    }

    /**
     * Child rows get the same title, icon and badge handling with the submenu colours, but no
     * expand control.
     */
    override fun bindChild(view: View, item: ExpandableItem, groupPosition: Int, childPosition: Int, isLastChild: Boolean) {
        submenuItemBackground?.let { view.setBackgroundResource(it) }
        val menuItem = item as MenuItem

        submenuTitleColor?.let { initializeTitleView(menuItem, view, it) }
        submenuIconColor?.let { initializeIconView(menuItem, view, it) }
        initializeBadgeView(menuItem, view)
    }

    private fun initializeTitleView(menu: MenuItem, view: View, @ColorRes colorText: Int) {
        // A row layout without R.id.title is skipped silently because of the safe calls.
        val title = view.findViewById<TextView>(R.id.title)
        title?.setText(menu.titleRes)
        title?.setTextColor(
                ContextCompat.getColor(view.context, colorText)
        )
    }

    private fun initializeIconView(menu: MenuItem, view: View, @ColorRes menuColor: Int) {
        val icon = view.findViewById<ImageView>(R.id.icon)
        icon?.contentDescription = view.resources.getString(menu.titleRes)
        icon?.setImageDrawable(
                getDrawableFor(view.context, menu.iconRes)
        )
        // mutate() gives this row its own drawable state so the tint does not spread to other
        // users of the same icon resource; SRC_ATOP tints only the icon's opaque pixels.
        icon?.drawable?.mutate()?.setColorFilter(
                ContextCompat.getColor(view.context, menuColor),
                PorterDuff.Mode.SRC_ATOP
        )
    }

    private fun initializeBadgeView(menu: MenuItem, view: View) {
        val badge = view.findViewById<TextView>(R.id.badge)

        // Only a positive count shows the badge, for example badge = 3 shows "3"; zero or a
        // negative count hides it with GONE so it takes no space.
        if (menu.badge > 0) {
            badge?.text = menu.badge.toString()

            badgeTextColor?.let {
                badge?.setTextColor(ContextCompat.getColor(view.context, it))
            }

            badge?.background = badgeDrawable
            badge?.visibility = View.VISIBLE
        } else {
            badge?.visibility = View.GONE
        }
    }

    private fun initializeUnwrapView(menu: MenuItem, view: View, drawable: Drawable?) {
        val actionBtn = view.findViewById<ImageView>(R.id.open)

        // The control appears only when the item has at least one submenu, so groups without
        // children show no arrow.
        if (menu.subMenus.size > 0) {
            actionBtn?.setImageDrawable(drawable)
            actionBtn?.visibility = View.VISIBLE
        } else {
            actionBtn?.visibility = View.GONE
        }
    }
}
