/*
 * Menu entry model used as an ExpandableItem, whose submenus serve as its children.
 */
package com.melbebex.hestia

import com.melbebex.morpho.ExpandableItem

class MenuItem(
    var id: Int = -1,
    var titleRes: Int = R.string.sample_title,
    var iconRes: Int = R.drawable.ic_sample_icon,
    var badge: Int = 0,
    var subMenus: List<MenuItem> = mutableListOf()
) : ExpandableItem {

    override fun getId(): Long = id.toLong()

    override fun getChildren(): List<ExpandableItem> = subMenus

    /**
     * Copies every field except id; subMenus takes the other item's list reference, not a copy.
     */
    fun update(updatedItem: MenuItem) {
        this.titleRes = updatedItem.titleRes
        this.iconRes = updatedItem.iconRes
        this.badge = updatedItem.badge
        this.subMenus = updatedItem.subMenus
    }

    companion object {
        val EMPTY = MenuItem()
    }
}
