/*
 * Writes a version label, built from two localized strings and fixed numbers, into the footer's
 * version TextView, doing nothing when the footer or view is missing.
 */
package com.seltalio.icairos.main.views

import android.content.Context
import android.view.View
import android.widget.TextView
import com.seltalio.icairos.R
import com.melbebex.hestia.LateralMenu

class MenuFooter(private val lateralMenu: LateralMenu){

    fun showVersion(context: Context) {
        val version = "${context.getString(R.string.version_app)} 1.0.1 PROD ${context.getString(R.string.version_sdk)} 2.0.25 DEV"
        (lateralMenu.getFooter()?.findViewById<View>(R.id.version) as? TextView)?.text = version
    }
}
