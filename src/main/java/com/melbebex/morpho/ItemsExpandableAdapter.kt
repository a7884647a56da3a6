/*
 * Serves an ExpandableListView from a list of groups, reading each group's children on every call.
 * Rows come from the provider's two layouts, reusing convertView when the list offers one. The
 * adapter is also the click listener for groups and children, so clicks reach the added listeners
 * only if it is set on the list in those two roles too. Every change to the items redraws the
 * whole list.
 */
package com.melbebex.morpho

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ExpandableListView

/**
 * Groups are the items shown, children their getChildren(). A click on a group or a child is handed
 * to the listeners added for it, with the clicked item.
 */
class ItemsExpandableAdapter(private val provider: ExpandableViewProvider) : BaseExpandableListAdapter(),
    ExpandableListView.OnGroupClickListener, ExpandableListView.OnChildClickListener {

    private val items = ArrayList<ExpandableItem>()
    private val groupClickListeners = ArrayList<OnItemClickListener>()
    private val childClickListeners = ArrayList<OnItemClickListener>()

    fun addOnGroupClickListener(listener: OnItemClickListener) {
        groupClickListeners.add(listener)
    }

    fun addOnChildClickListener(listener: OnItemClickListener) {
        childClickListeners.add(listener)
    }

    fun showItems(items: List<ExpandableItem>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * position may equal the size, to append; anything past it throws.
     */
    fun addItem(position: Int, item: ExpandableItem) {
        items.add(position, item)
        notifyDataSetChanged()
    }

    fun removeItem(position: Int) {
        // Removes the group together with its children, since they belong to it.
        items.removeAt(position)
        notifyDataSetChanged()
    }

    /**
     * The group or child whose id is the one given, or null.
     */
    fun getItem(id: Int): ExpandableItem? =
        items.firstOrNull { it.getId() == id.toLong() }
            ?: items.flatMap { it.getChildren() }.firstOrNull { it.getId() == id.toLong() }

    override fun getGroupCount(): Int = items.size

    /**
     * Read from the item on every call, so a change in its children shows after the next
     * notifyDataSetChanged.
     */
    override fun getChildrenCount(groupPosition: Int): Int = items[groupPosition].getChildren().size

    override fun getGroup(groupPosition: Int): ExpandableItem = items[groupPosition]

    override fun getChild(groupPosition: Int, childPosition: Int): ExpandableItem =
        items[groupPosition].getChildren()[childPosition]

    override fun getGroupId(groupPosition: Int): Long = items[groupPosition].getId()

    override fun getChildId(groupPosition: Int, childPosition: Int): Long = getChild(groupPosition, childPosition).getId()

    /**
     * The ids come from the items, but the list view is not told they stay stable.
     */
    override fun hasStableIds(): Boolean = false

    /**
     * Children must be selectable for onChildClick to be called at all.
     */
    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean = true

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View {
        // A recycled view is bound again as it is; only a missing one is inflated, without
        // attaching it, as the list adds it.
        val view = convertView ?: LayoutInflater.from(parent.context).inflate(provider.groupLayout, parent, false)
        provider.bindGroup(view, getGroup(groupPosition), groupPosition, isExpanded)
        return view
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(parent.context).inflate(provider.childLayout, parent, false)
        provider.bindChild(view, getChild(groupPosition, childPosition), groupPosition, childPosition, isLastChild)
        return view
    }

    /**
     * Returns false so that a group with children still expands or collapses.
     */
    override fun onGroupClick(parent: ExpandableListView, view: View, groupPosition: Int, id: Long): Boolean {
        // Group listeners see the group item even when the click also toggles it.
        groupClickListeners.forEach { it.onItemClick(view, getGroup(groupPosition)) }
        return false
    }

    override fun onChildClick(parent: ExpandableListView, view: View, groupPosition: Int, childPosition: Int, id: Long): Boolean {
        childClickListeners.forEach { it.onItemClick(view, getChild(groupPosition, childPosition)) }
        // Returning true marks the child click as handled.
        return true
    }
}
