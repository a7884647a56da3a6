/*
 * Checks the tutorial activity and when it appears. One test builds it directly and expects one
 * pager page and one tab dot per entry of the tutorial string array, and that close finishes it.
 * The other launches the main activity twice and expects the tutorial to start only on the first
 * launch.
 */
package com.seltalio.icairos.watch.presentation.activities

import android.widget.Button
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.seltalio.icairos.AppTesting
import com.seltalio.icairos.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TutorialActivityTest {

    @Test
    fun showsThePagesAndCloses() {
        val activity = Robolectric.buildActivity(TutorialActivity::class.java).setup().get()
        val pager = activity.findViewById<ViewPager>(R.id.container)
        val pages = activity.resources.getStringArray(R.array.tutorial)

        // Page and dot counts are both measured against the same string array, so adding a
        // tutorial entry keeps both asserts in step.
        assertEquals(pages.size, pager.adapter?.count)
        assertEquals(pages.size, activity.findViewById<TabLayout>(R.id.dots).tabCount)
        activity.findViewById<Button>(R.id.close).performClick()
        assertTrue(activity.isFinishing)
    }

    /**
     * generateSequence stops at the first null, so this drains every intent the activity started,
     * in start order, and maps each to its component class name.
     */
    private fun started(activity: android.app.Activity) =
        generateSequence { shadowOf(activity).nextStartedActivity }.map { it.component?.className }.toList()

    @Test
    fun showsOnceOverTheFirstStartScreen() {
        AppTesting.signedIn()
        assertEquals(listOf(TutorialActivity::class.java.name), started(AppTesting.launchMain()).filter { it == TutorialActivity::class.java.name })
        // The second launch must start no tutorial, so whatever marks it as seen has to outlast
        // the first activity.
        assertEquals(emptyList<String>(), started(AppTesting.launchMain()).filter { it == TutorialActivity::class.java.name })
    }
}
