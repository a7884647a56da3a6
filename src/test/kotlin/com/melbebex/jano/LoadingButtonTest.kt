/*
 * Checks that start replaces a MixedLoadingButton's text with its running text and a spinner drawn
 * by a DrawableSpan at the end, and that reset restores the earlier text.
 */
package com.melbebex.jano

import android.text.Spanned
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoadingButtonTest {

    @Test
    fun startShowsTheSpinnerInTheRunningTextAndResetGivesTheTextBack() {
        val button: MorphLoadingButton = MixedLoadingButton(ApplicationProvider.getApplicationContext())
        button.text = "Create"
        button.runningText = "Creating…"

        button.start()
        val running = button.text as Spanned
        assertEquals("Creating…", running.toString())
        // Looking only at the last character checks that the spinner sits at the end of the
        // running text.
        assertTrue(running.getSpans(running.length - 1, running.length, DrawableSpan::class.java).isNotEmpty())

        button.reset()
        assertEquals("Create", button.text.toString())
    }
}
