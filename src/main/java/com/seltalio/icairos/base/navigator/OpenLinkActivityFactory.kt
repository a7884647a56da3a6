package com.seltalio.icairos.base.navigator

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Patterns

import com.melbebex.argo.ActivityFactory

class OpenLinkActivityFactory(private val url: String) : ActivityFactory() {

    // open a web page of a specified url
    override fun getIntent(context: Context): Intent =
        Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(buildUri(url), "text/html")
        }

    private fun buildUri(url: String): Uri {
        val urlValue = if (!Patterns.WEB_URL.matcher(url).matches() || !url.contains("://")) "https://$url" else url
        return try {
            Uri.parse(urlValue)
        } catch (exception: Exception) {
            // Parse failure falls back to Uri.EMPTY rather than throwing.
            Uri.EMPTY
        }
    }
}
