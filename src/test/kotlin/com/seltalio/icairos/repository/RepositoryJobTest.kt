/*
 * Drives the repository screen end to end. It signs in, grants storage permission and waits for
 * the folder and file names to appear, then taps one file. It then checks that a download request
 * was queued with the public Downloads folder as its destination and an address whose content can
 * be read.
 */
package com.seltalio.icairos.repository

import android.Manifest
import android.app.DownloadManager
import android.os.Environment
import com.seltalio.icairos.AppTesting
import com.seltalio.icairos.AppTesting.open
import com.seltalio.icairos.AppTesting.texts
import com.seltalio.icairos.AppTesting.waitUntil
import com.seltalio.icairos.R
import com.seltalio.icairos.authentication.AccountTesting.showsMessage
import com.seltalio.icairos.forms.ContentTesting.tapRow
import com.seltalio.icairos.repository.fragments.RepositoryFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class RepositoryJobTest {

    @Test
    fun listsTheFilesAndDownloadsOne() {
        AppTesting.signedIn()
        // The permission is granted before the activity starts, so it is already in place when the
        // tap asks for a download.
        shadowOf(AppTesting.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val main = AppTesting.launchMain()
        val files = main.open(RepositoryFragment())
        // waitUntil keeps polling until every listed name is among the screen's texts; containsAll
        // ignores their order on screen.
        waitUntil { main.texts().containsAll(listOf("Manuales", "cuidado-del-reloj.txt", "estatutos.html", "guia-del-coleccionista.pdf")) }
        files.tapRow("estatutos.html")
        showsMessage(R.string.download_started)
        // The device's download manager fetches the file's address into the public Downloads folder.
        val request = shadowOf(shadowOf(main.getSystemService(DownloadManager::class.java)).getRequest(0))
        val downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        assertEquals(File(downloads, "estatutos.html").path, request.destination.path)
        // The request's URI is actually opened and read, so the address must be reachable from the
        // test and serve the file's content, not merely be well formed.
        assertTrue(URL(request.uri.toString()).readText().contains("Estatutos del club"))
    }
}
