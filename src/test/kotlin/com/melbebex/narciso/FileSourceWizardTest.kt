/*
 * Tests the file source wizard's capture and pick flows. Shared fields build a host activity and a
 * wizard whose listener puts picked FileItems, or error strings, into one results list. Before
 * each test, FileProvider folders are forgotten and a back-facing camera is registered. The
 * capture tests start the wizard, build FileCaptureActivity from the intent it launched and press
 * its buttons. They then poll with captured until a result arrives. The picker tests build
 * FileSelectionActivity, check the chooser it opened and feed back a provider URI for a file in
 * filesDir.
 */
package com.melbebex.narciso

import android.app.Activity
import android.content.Intent
import android.hardware.Camera
import android.os.Looper
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import com.melbebex.narciso.capturer.activities.FileCaptureActivity
import com.melbebex.narciso.selector.activities.FileSelectionActivity
import java.io.File
import java.io.RandomAccessFile
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCamera

@RunWith(RobolectricTestRunner::class)
class FileSourceWizardTest {

    private val host = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val results = ArrayList<Any>()
    private val wizard = FileSourceWizard(host).withListener(object : FileSourceWizard.OnFileSelected {
        override fun onFileSelected(files: List<FileItem>) { results.addAll(files) }
        override fun onErrorSelectingFile(error: String) { results.add(error) }
    })

    @Before
    fun backCameraAndFreshFolders() {
        forgetFileProviderPaths()
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK })
    }

    /**
     * Calls wizard.start() and builds FileCaptureActivity, through its whole lifecycle, from the
     * intent the host launched.
     */
    private fun capture(start: FileSourceWizard.() -> Unit): FileCaptureActivity {
        wizard.start()
        return Robolectric.buildActivity(FileCaptureActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
    }

    /**
     * Idles the main looper every 10 ms until a result arrives or 5000 ms pass. single() then
     * fails on no result or on more than one, and an error string fails the cast. The file must
     * lie directly in filesDir under the item's name, and the activity must be finishing.
     */
    private fun captured(activity: Activity, mimeType: String): FileItem {
        val deadline = System.currentTimeMillis() + 5000
        while (results.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        val item = results.single() as FileItem
        assertEquals(mimeType, item.mimeType)
        assertEquals(File(host.filesDir, item.name).path, item.path)
        assertTrue(activity.isFinishing)
        return item
    }

    @Test
    fun takesAPhotoIntoAFile() {
        val activity = capture { captureImage() }
        // The preview is taken as the first child of camera_container.
        val preview = activity.findViewById<ViewGroup>(R.id.camera_container).getChildAt(0) as SurfaceView
        val surface = shadowOf(preview).fakeSurfaceHolder
        // Calling surfaceCreated on the fake holder's callbacks stands for the surface coming up,
        // so the activity can start its camera before the photo button is pressed.
        surface.callbacks.forEach { it.surfaceCreated(surface) }
        activity.findViewById<View>(R.id.take_photo).performClick()

        assertTrue(File(captured(activity, "image/jpeg").path).exists())
    }

    @Test
    fun recordsAVideo() {
        val activity = capture { captureVideo() }
        // Clicked twice, to start and then stop the recording.
        activity.findViewById<View>(R.id.start_recording).apply { performClick(); performClick() }

        assertTrue(captured(activity, "video/mp4").name.endsWith(".mp4"))
    }

    @Test
    fun recordsAnAudio() {
        val activity = capture { captureAudio() }
        activity.findViewById<View>(R.id.start_recording).apply { performClick(); performClick() }

        assertTrue(captured(activity, "audio/3gpp").name.endsWith(".3gpp"))
    }

    @Test
    fun picksAFileThroughTheSystemPicker() {
        // Three bytes, so the picked size must be exactly 3.
        val file = File(host.filesDir, "dial.jpg").apply { writeBytes(ByteArray(3)) }
        wizard.selectImage()
        val activity = Robolectric.buildActivity(FileSelectionActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val chooser = shadowOf(activity).nextStartedActivityForResult

        assertEquals("image/*", chooser.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.type)
        // Answers with the wizard's own provider URI for the file, so name and size are resolved
        // through the provider.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, Intent().setData(wizard.getUriForFile(file.path)))
        val picked = results.single() as FileItem
        assertEquals("dial.jpg", picked.name)
        assertEquals(3, picked.size)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun picksAFileOfTwoGibibytesOrMoreWithItsSize() {
        // 3L shl 30 is 3,221,225,472 bytes, more than Int.MAX_VALUE (2,147,483,647). The size must
        // therefore survive as a Long. setLength sets the length without writing any data.
        val file = File(host.filesDir, "reloj.mp4").apply { RandomAccessFile(this, "rw").use { it.setLength(3L shl 30) } }
        wizard.selectImage()
        val activity = Robolectric.buildActivity(FileSelectionActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val chooser = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, Intent().setData(wizard.getUriForFile(file.path)))
        assertEquals(3L shl 30, (results.single() as FileItem).size)
    }
}
