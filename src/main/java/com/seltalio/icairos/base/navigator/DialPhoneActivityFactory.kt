/*
 * Builds an ACTION_DIAL intent from a tel: URI made of the phone string with its spaces removed,
 * so "612 34 56" becomes tel:6123456.
 */
package com.seltalio.icairos.base.navigator

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.melbebex.argo.ActivityFactory

class DialPhoneActivityFactory(val phone: String) : ActivityFactory() {

    override fun getIntent(context: Context): Intent {
        return Intent(Intent.ACTION_DIAL, buildUri())
    }

    private fun buildUri(): Uri {
        var uri = Uri.EMPTY
        try {
            uri = Uri.fromParts("tel", phone.replace(" ", ""), null)
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
        return uri
    }
}
