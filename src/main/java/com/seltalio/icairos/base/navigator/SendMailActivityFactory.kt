/*
 * Builds an ACTION_SENDTO mailto: intent to the given address. The sender and the message are
 * joined into one body, percent-encoded with Uri.encode, and then added as the body query
 * parameter.
 */
package com.seltalio.icairos.base.navigator

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.melbebex.argo.ActivityFactory

class SendMailActivityFactory(
    private val from: String = "",
    private val to: String = "support@mail.example",
    private val message: String = ""
) : ActivityFactory() {

    override fun getIntent(context: Context): Intent {
        val bodyText = "De $from:\n\n $message"
        val uriText = "mailto:$to" + "?body=" + Uri.encode(bodyText)
        return Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse(uriText)
        }
    }

}
