/*
 * Checks that the menu leads to the treatments screen and that this screen shows its empty-state
 * icon.
 */
package com.seltalio.icairos.treatments

import android.widget.ImageView
import com.seltalio.icairos.AppTesting
import com.seltalio.icairos.AppTesting.screen
import com.seltalio.icairos.AppTesting.tapMenuItem
import com.seltalio.icairos.R
import com.seltalio.icairos.treatments.fragments.TreatmentsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Treatments: the SDK has no treatments call, so the screen the menu opens shows its empty state. */
@RunWith(RobolectricTestRunner::class)
class TreatmentsScreensTest {

    @Test
    fun theMenuOpensTreatmentsWithTheirEmptyState() {
        AppTesting.signedIn()
        val main = AppTesting.launchMain()
        main.tapMenuItem(5)

        val screen = main.screen()
        // Checking the type first makes a wrong screen fail here rather than as a missing view
        // below.
        assertTrue(screen is TreatmentsFragment)
        val empty = screen!!.requireView().findViewById<ImageView>(R.id.icon)
        // createdFromResId tells which resource the drawable was loaded from, since drawables
        // themselves cannot be compared by value.
        assertEquals(R.drawable.no_treatments, shadowOf(empty.drawable).createdFromResId)
    }
}
