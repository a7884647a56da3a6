// Stand-in for ExoPlayer 2.8 (not served here): the members FullscreenVideoActivity calls.
package com.google.android.exoplayer2.util

import android.content.Context
import android.os.Build

object Util {
    /** "app/version (Linux;Android release)". */
    @JvmStatic
    fun getUserAgent(context: Context, applicationName: String): String {
        val version = try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName
        } catch (e: Exception) {
            "?"
        }
        return "$applicationName/$version (Linux;Android ${Build.VERSION.RELEASE})"
    }
}
