/*
 * An item with an id and child items, as ItemsExpandableAdapter shows.
 */
package com.melbebex.morpho

interface ExpandableItem {
    fun getId(): Long
    fun getChildren(): List<ExpandableItem>
}
