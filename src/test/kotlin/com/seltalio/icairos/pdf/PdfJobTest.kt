package com.seltalio.icairos.pdf

import android.Manifest
import android.app.DownloadManager
import android.content.Context
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import java.io.FileInputStream
import java.io.IOException
import java.net.URL
import com.seltalio.icairos.AppTesting
import com.seltalio.icairos.authentication.AccountTesting.shown
import com.seltalio.icairos.AppTesting.open
import com.seltalio.icairos.forms.ContentTesting.tapRow
import com.seltalio.icairos.main.activities.MainActivity
import com.seltalio.icairos.repository.fragments.RepositoryFragment
import com.seltalio.icairos.pdf.fragments.PdfFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PdfJobTest.Renderer::class])
class PdfJobTest {

    /**
     * Robolectric has no PDF renderer. As Android's, this one refuses a file that is not a PDF: here the
     * empty file that Robolectric's ParcelFileDescriptor.open leaves for a missing copy (Android's open
     * throws there already). A real PDF it can't render.
     */
    @Implements(PdfRenderer::class)
    class Renderer {
        @Implementation
        fun __constructor__(input: ParcelFileDescriptor) {
            val head = ByteArray(5).also { FileInputStream(input.fileDescriptor).read(it) }
            if (String(head) != "%PDF-") throw IOException("file not in PDF format or corrupted")
            throw UnsupportedOperationException("no PDF renderer under Robolectric")
        }
    }

    /** Opens the files' PDF, of which no copy is kept, so its download starts and stays pending. */
    private fun openTheGuide(): MainActivity {
        AppTesting.signedIn()
        shadowOf(AppTesting.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val main = AppTesting.launchMain()
        main.open(RepositoryFragment()).tapRow("guia-del-coleccionista.pdf")
        main.shown<PdfFragment>()
        return main
    }

    @Test
    fun opensAPdfFromTheFilesWithoutATitleDownloadingItWhenNoCopyIsKept() {
        val main = openTheGuide()
        val downloads = shadowOf(main.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
        // Robolectric numbers downloads from 0.
        assertEquals(1, downloads.requestCount)
        assertTrue(URL(shadowOf(downloads.getRequest(0)).uri.toString()).readText().startsWith("%PDF-"))
    }

    @Test
    fun leavesAPdfWhoseDownloadIsStillPending() {
        val main = openTheGuide()
        // The first back hides the loading view the pending download shows, the second leaves the PDF.
        main.onBackPressed()
        main.onBackPressed()
        AppTesting.settle()
        assertTrue(main.supportFragmentManager.fragments.none { it is PdfFragment })
    }
}
