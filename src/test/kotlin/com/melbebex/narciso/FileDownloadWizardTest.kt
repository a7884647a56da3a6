/*
 * Tests the download wizard against a shadow DownloadManager. The shadow's enqueue stores the
 * request's id in a companion field. Its query answers with one row built from that request.
 * Because of this, a test can finish the download itself: it writes the destination file, marks
 * the request successful and broadcasts ACTION_DOWNLOAD_COMPLETE with that id. A recording
 * listener turns callbacks into strings, and the tests assert their order. The first test expects
 * start, then finish, then an ACTION_VIEW intent whose URI reads back the file. The second
 * releases the wizard before the broadcast and expects only start and no activity.
 */
package com.melbebex.narciso

import android.app.Activity
import android.app.DownloadManager
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Environment
import android.os.Looper
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDownloadManager
import org.robolectric.shadows.ShadowEnvironment

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FileDownloadWizardTest.Downloads::class])
class FileDownloadWizardTest {

    /** Robolectric's download rows lack the media type; this one gives the test's one download with it. */
    @Implements(DownloadManager::class)
    class Downloads : ShadowDownloadManager() {
        /**
         * The base shadow keeps the request and returns its id. Storing that id lets query and the
         * tests find the same request. Each enqueue overwrites it, so only the latest download is
         * reachable.
         */
        @Implementation
        override fun enqueue(request: DownloadManager.Request): Long = super.enqueue(request).also { id = it }

        @Implementation
        override fun query(query: DownloadManager.Query): Cursor {
            // Ignores the query's filter and always reports the request of the stored id.
            val request = Shadow.extract<ShadowDownloadManager.ShadowRequest>(getRequest(id))
            // Status and local URI are read from the shadow request at query time, so a test that
            // changes request.status changes what the wizard sees. The media type is fixed.
            return MatrixCursor(arrayOf(DownloadManager.COLUMN_STATUS, DownloadManager.COLUMN_LOCAL_URI, DownloadManager.COLUMN_MEDIA_TYPE))
                .apply { addRow(arrayOf<Any>(request.status, request.destination.toString(), "application/pdf")) }
        }

        companion object {
            /**
             * Kept in the companion so a test can read it without holding the shadow instance. It
             * is 0 until the first enqueue.
             */
            var id = 0L
        }
    }

    /** A listener that writes each event into events. */
    private fun recordingInto(events: MutableList<String>) = object : FileDownloadWizard.OnFileDownloads {
        override fun onStartDownloading() { events.add("start") }
        override fun onFinishDownloading() { events.add("finish") }
        // The message follows "error ", so an unexpected failure shows up in the assertion's diff.
        override fun onErrorDownloading(error: String) { events.add("error $error") }
    }

    @Test
    fun downloadsAFileAndOpensItThroughTheProvider() {
        // As on a device, the public Downloads folder lies in external storage.
        forgetFileProviderPaths()
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).parentFile!!.toPath())
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val events = ArrayList<String>()
        // The listener should record start here, before any completion.
        FileDownloadWizard(host).withListener(recordingInto(events)).download(Uri.parse("https://files.example/manual.pdf"), "manual.pdf")

        val request = Shadow.extract<ShadowDownloadManager.ShadowRequest>(
            shadowOf(host.getSystemService(DownloadManager::class.java)).getRequest(Downloads.id))
        // The shadow writes no file, so the test creates the destination and its folders itself.
        // The text "manual" is read back through the provider at the end.
        File(request.destination.path!!).apply { parentFile!!.mkdirs(); writeText("manual") }
        // Set before the broadcast because the shadow's query reports this status.
        request.status = DownloadManager.STATUS_SUCCESSFUL
        host.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, Downloads.id))
        // Runs the queued broadcast so the wizard's receiver has acted before the assertions.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("start", "finish"), events)
        val opened = shadowOf(host).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        // Reading through the content resolver shows that the URI resolves to the file written
        // above.
        assertEquals("manual", host.contentResolver.openInputStream(opened.data!!)!!.reader().readText())
    }

    @Test
    fun ignoresADownloadThatCompletesAfterTheWizardIsReleased() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val events = ArrayList<String>()
        val wizard = FileDownloadWizard(host).withListener(recordingInto(events))
        wizard.download(Uri.parse("https://files.example/manual.pdf"), "manual.pdf")
        // Released before the completion broadcast for the same id.
        wizard.release()

        host.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, Downloads.id))
        shadowOf(Looper.getMainLooper()).idle()

        // Only start: the release keeps the completion from reaching the listener or opening
        // anything.
        assertEquals(listOf("start"), events)
        assertNull(shadowOf(host).nextStartedActivity)
    }
}
