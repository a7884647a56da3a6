/*
 * Fills a HermesLateralMenu with two items, sets a badge on the second, lays the menu out at a
 * fixed size, and checks each row's title, badge and click report.
 */
package com.melbebex.hestia

import android.view.View
import android.widget.ExpandableListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.melbebex.morpho.OnItemClickListener
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HermesLateralMenuTest {

    @Test
    fun listsItsItemsWithABadgeAndReportsAClick() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val menu = HermesLateralMenu(activity)
        activity.setContentView(menu)
        val clicked = ArrayList<Any>()
        menu.setOnMenuItemClickListener(object : OnItemClickListener {
            override fun onItemClick(view: View, item: Any) { clicked.add(item) }
        })
        val watches = MenuItem(1)
        val inbox = MenuItem(2)
        menu.addMenuItems(listOf(watches, inbox))
        // Only the second row may show the badge, reading "5"; the first row's badge view must be
        // gone.
        menu.updateBadge(2, 5)
        // Measure and layout make the ExpandableListView create its row views; without them,
        // childCount is 0.
        menu.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        menu.layout(0, 0, 480, 800)

        val list = menu.getChildAt(0) as ExpandableListView
        assertEquals(2, list.childCount)
        assertEquals(activity.getString(R.string.sample_title), list.getChildAt(0).findViewById<TextView>(R.id.title).text.toString())
        assertEquals(View.GONE, list.getChildAt(0).findViewById<View>(R.id.badge).visibility)
        val badge = list.getChildAt(1).findViewById<TextView>(R.id.badge)
        assertEquals("5" to View.VISIBLE, badge.text.toString() to badge.visibility)
        // A click on row 1 must hand the listener the inbox item itself.
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1))

        assertEquals(listOf<Any>(inbox), clicked)
    }
}
