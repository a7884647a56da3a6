/*
 * Builds a plain-text ACTION_SEND intent with subject and text extras, then wraps it in a system
 * chooser with the given title, so the user picks the target app each time.
 */
package com.seltalio.icairos.base.navigator

import android.content.Context
import android.content.Intent

import com.melbebex.argo.ActivityFactory

class ShareContentActivityFactory(private val title: String = "",
                                  private val subject: String = "",
                                  private val content: String = "") : ActivityFactory() {

    override fun getIntent(context: Context): Intent? {
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_SUBJECT, subject)
            putExtra(Intent.EXTRA_TEXT, content)
        }
        return Intent.createChooser(intent, title)
    }
}
