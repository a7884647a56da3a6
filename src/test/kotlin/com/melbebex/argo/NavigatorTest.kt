/*
 * Checks the navigator that NavigatorFactory builds for an activity. Fragments opened through
 * factories must land in the factory's container and be named by its tag on the back stack.
 * Closing the current fragment must show the previous one, and closing the last one must finish
 * the activity. A second test checks that openActivity starts the Intent the factory returns.
 */
package com.melbebex.argo

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NavigatorTest {

    class HostActivity : AppCompatActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // The content view carries R.id.container, so the factories' portrait container exists
            // in this activity.
            setContentView(FrameLayout(this).apply { id = R.id.container })
        }
    }

    open class Page : Fragment() {
        /**
         * A bare View is enough because the checks only look at the fragment classes.
         */
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = View(inflater.context)
    }
    class First : Page()
    class Second : Page()

    private class Factory(private val fragment: Fragment, private val tag: String?) : FragmentFactory() {
        override fun create(): Fragment = fragment
        override fun getBackStackTag(): String? = tag
        override fun getLandscapeContainer(): Int = -1
        override fun getPortraitContainer(): Int = R.id.container
    }

    private val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
    private val navigator = NavigatorFactory().create(activity)

    @Test
    fun opensFragmentsInTheirContainerAndGoesBackByTag() {
        val first = First()
        val second = Second()
        navigator.openFragment(Factory(first, "first"))
        navigator.openFragment(Factory(second, "second"))
        // Runs any pending transactions so the fragment ids and back stack entries can be checked.
        activity.supportFragmentManager.executePendingTransactions()

        assertEquals(R.id.container, second.id)
        assertTrue(navigator.isFragmentVisible(Second::class.java))
        // Index 1 is the second entry, which shows both fragments went onto the back stack.
        assertEquals("second", activity.supportFragmentManager.getBackStackEntryAt(1).name)

        // Closing Second shows First again while the activity stays open; closing First as well
        // must finish the activity.
        navigator.closeCurrentFragment()
        assertTrue(navigator.isFragmentVisible(First::class.java))
        assertFalse(navigator.isFragmentVisible(Second::class.java))
        assertFalse(activity.isFinishing)

        navigator.closeCurrentFragment()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun startsTheActivityFactorysIntent() {
        navigator.openActivity(object : ActivityFactory() {
            override fun getIntent(context: Context): Intent = Intent(Intent.ACTION_VIEW).setPackage("x")
        })

        // Only the action of the Intent started on the activity is checked.
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).nextStartedActivity.action)
    }
}
