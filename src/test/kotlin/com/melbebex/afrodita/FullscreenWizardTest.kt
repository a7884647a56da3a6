/*
 * Robolectric tests of FullscreenWizard. Each test builds a request on a plain host Activity,
 * reads the Intent the wizard started from the host's shadow and launches that activity to check
 * what it shows. The image test first writes a real PNG to the host's files directory. The video
 * tests check the URI handed to the VideoView and that playback was started, including after a
 * stop and restart.
 */
package com.melbebex.afrodita

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.VideoView
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVideoView

@RunWith(RobolectricTestRunner::class)
class FullscreenWizardTest {

    /**
     * JUnit makes a new instance for each test, so each test gets a fresh host.
     */
    private val host = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun assertCaption(activity: Activity, text: String) {
        val caption = activity.findViewById<TextView>(R.id.caption)
        assertEquals(text, caption.text.toString())
        // The caption must be both filled in and visible.
        assertEquals(View.VISIBLE, caption.visibility)
    }

    @Test
    fun showsAnImageFullScreenWithItsCaption() {
        val file = File(host.filesDir, "dial.png")
        // An 8x8 bitmap is enough for decoding to yield a BitmapDrawable.
        file.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        FullscreenWizard(host).withImage(file.path).withCaption("Dial").show()
        // Replaying the started Intent gives the image activity the extras the wizard set.
        val activity = Robolectric.buildActivity(FullscreenImageActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()

        assertCaption(activity, "Dial")
        val image = activity.findViewById<ImageView>(R.id.image)
        // The image arrives asynchronously, so the loop idles the main looper every 10 ms for up
        // to 5 s. The assertion after it fails if no drawable arrived in that time.
        val deadline = System.currentTimeMillis() + 5000
        while (image.drawable == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(image.drawable is BitmapDrawable)
    }

    @Test
    fun playsAVideoFullScreenWithItsCaption() {
        FullscreenWizard(host).withVideo("https://media.example/movement.mp4").withCaption("Movement").show()
        val activity = Robolectric.buildActivity(FullscreenVideoActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()

        assertCaption(activity, "Movement")
        val video = shadowOf(activity.findViewById<VideoView>(R.id.video_view))
        assertEquals("https://media.example/movement.mp4", video.videoURIString)
        // START shows that playback was started, not only that a URI was set.
        assertEquals(ShadowVideoView.START, video.currentVideoState)
    }

    @Test
    fun playsTheVideoAgainWhenItsScreenIsStoppedAndRestarted() {
        FullscreenWizard(host).withVideo("https://media.example/movement.mp4").show()
        val screen = Robolectric.buildActivity(FullscreenVideoActivity::class.java, shadowOf(host).nextStartedActivity).setup()
        // Runs the full stop and restart cycle; the checks below require the URI and the started
        // state to hold again after resuming.
        screen.pause().stop().restart().start().resume()

        val video = shadowOf(screen.get().findViewById<VideoView>(R.id.video_view))
        assertEquals("https://media.example/movement.mp4", video.videoURIString)
        assertEquals(ShadowVideoView.START, video.currentVideoState)
    }
}
