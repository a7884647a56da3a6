/*
 * Builds a HermesActionBar from an attribute set with a title and a left icon, places it in a bare
 * AppCompatActivity, and checks the toolbar's title text and the clicks it reports.
 */
package com.melbebex.arconte

import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HermesActionBarTest {

    @Test
    fun showsItsTitleAndButtonAndReportsAClick() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val attributes = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.title, "Collection")
            .addAttribute(R.attr.leftIcon, "@drawable/dot")
            .build()
        val bar = HermesActionBar(activity, attributes)
        activity.setContentView(bar)
        val clicks = ArrayList<Int>()
        bar.addOnActionBarElementClickListener(object : ActionBarView.OnActionBarElementClick {
            override fun onClick(elementRes: Int) { clicks.add(elementRes) }
        })

        val toolbar = bar.findViewById<Toolbar>(R.id.toolbar)
        // single() fails the test unless the toolbar has exactly one TextView child, and the same
        // holds for the ImageButton below.
        val title = (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.filterIsInstance<TextView>().single()
        assertEquals("Collection", title.text.toString())
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.filterIsInstance<ImageButton>().single().performClick()
        title.performClick()

        // Each click reports a resource id, in click order: the icon's drawable for the button,
        // then the title layout for the title.
        assertEquals(listOf(R.drawable.dot, R.layout.element_title), clicks)
    }
}
