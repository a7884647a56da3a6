/*
 * Robolectric tests of two adapters. ItemsAdapter must show string rows, replace one by position
 * and report clicks. ItemsExpandableAdapter must bind groups and children and report group clicks
 * and child clicks to separate listeners. The holder, item and recorder classes exist only for
 * these tests.
 */
package com.melbebex.morpho

import android.view.View
import android.widget.ExpandableListView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.melbebex.paynal.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdaptersTest {

    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()

    class TextHolder(itemView: View) : ItemsAdapter.ItemViewHolder<String>(itemView) {
        override fun bind(value: String, position: Int) {
            itemView.findViewById<TextView>(R.id.message).text = value
        }

        override fun setOnItemClickListener(onItemClickListener: OnItemClickListener?, item: String, position: Int) {
            itemView.setOnClickListener { onItemClickListener?.onItemClick(it, item) }
        }
    }

    /**
     * Children default to none, so Item(2) is a group without children.
     */
    private class Item(private val id: Long, private val children: List<Item> = emptyList()) : ExpandableItem {
        override fun getId(): Long = id
        override fun getChildren(): List<ExpandableItem> = children
    }

    private class Recorder : OnItemClickListener {
        val clicked = ArrayList<Any>()
        override fun onItemClick(view: View, item: Any) { clicked.add(item) }
    }

    @Test
    fun itemsAdapterShowsUpdatesAndReportsClicks() {
        val adapter = ItemsAdapter(ViewHolderProvider(TextHolder::class.java, R.layout.element_info_view))
        val clicks = Recorder()
        adapter.addOnItemClickListener(clicks)
        val list = RecyclerView(context).apply { layoutManager = LinearLayoutManager(context); this.adapter = adapter }
        adapter.showItems(arrayListOf("one", "two"))
        // Replacing position 1 turns the list into one, three.
        adapter.updateItemAt(1, "three")

        assertEquals(listOf("one", "three"), adapter.items)
        // The holder is created and bound directly, without laying out the RecyclerView.
        val holder = adapter.createViewHolder(list, 0)
        adapter.bindViewHolder(holder, 1)
        val row = holder.itemView
        assertEquals("three", row.findViewById<TextView>(R.id.message).text.toString())
        // Clicking the bound row must report the item bound to it.
        row.performClick()
        assertEquals(listOf<Any>("three"), clicks.clicked)
    }

    @Test
    fun expandableAdapterShowsGroupsAndChildrenAndReportsClicks() {
        val bound = ArrayList<String>()
        val adapter = ItemsExpandableAdapter(object : ExpandableViewProvider(R.layout.element_info_view, R.layout.element_info_view) {
            override fun bindGroup(view: View, item: ExpandableItem, groupPosition: Int, isExpanded: Boolean) { bound.add("group ${item.getId()}") }
            override fun bindChild(view: View, item: ExpandableItem, groupPosition: Int, childPosition: Int, isLastChild: Boolean) { bound.add("child ${item.getId()}") }
        })
        val groups = Recorder()
        val children = Recorder()
        adapter.addOnGroupClickListener(groups)
        adapter.addOnChildClickListener(children)
        val child = Item(11)
        val group = Item(1, listOf(child))
        adapter.showItems(listOf(group, Item(2)))
        val list = ExpandableListView(context).apply { setAdapter(adapter); setOnGroupClickListener(adapter); setOnChildClickListener(adapter) }

        // A click at flat position 0 hits the first group, which lets the layout below include its
        // child row.
        list.performItemClick(list, 0, 1)
        list.measure(0, 0)
        // Measure and layout make the list build rows, which calls bindGroup and bindChild.
        list.layout(0, 0, 1000, 4000)
        // Flat position 1 is now the child of the first group.
        list.performItemClick(list, 1, 11)

        assertEquals(listOf<Any>(group), groups.clicked)
        assertEquals(listOf<Any>(child), children.clicked)
        // distinct() allows for rows being bound more than once, but the order must still be group
        // 1, its child, then group 2.
        assertEquals(listOf("group 1", "child 11", "group 2"), bound.distinct())
        // The child is found by its id, 11.
        assertEquals(child, adapter.getItem(11))
    }
}
