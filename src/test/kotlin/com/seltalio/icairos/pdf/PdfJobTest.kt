package com.seltalio.icairos.pdf

import android.Manifest
import android.app.DownloadManager
import android.content.Context
import com.seltalio.icairos.AppTesting
import com.seltalio.icairos.authentication.AccountTesting.shown
import com.seltalio.icairos.base.navigator.PdfFragmentFactory
import com.seltalio.icairos.pdf.fragments.PdfFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PdfJobTest {

    @Test
    fun opensAPdfWithoutATitleDownloadingItWhenNoCopyIsKept() {
        AppTesting.signedIn()
        shadowOf(AppTesting.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val main = AppTesting.launchMain()
        main.navigator.openFragment(PdfFragmentFactory("https://club.cairos.example/guia.pdf", "guia.pdf"))
        AppTesting.settle()
        main.shown<PdfFragment>()
        val downloads = shadowOf(main.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
        assertEquals("https://club.cairos.example/guia.pdf", shadowOf(downloads.getRequest(1)).uri.toString())
    }
}
