/*
 * Groups items under a header string; sorting orders groups by header text.
 */
package com.seltalio.icairos.base.components

class ItemHeader<Item>(val header: String = "", val items: List<Item> = mutableListOf()) : Comparable<ItemHeader<Item>> {

    override fun compareTo(other: ItemHeader<Item>): Int = header.compareTo(other.header)
}
