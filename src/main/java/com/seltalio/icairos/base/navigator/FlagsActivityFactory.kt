/*
 * Builds an explicit intent for the given activity class. addFlags ORs the caller-chosen flags
 * onto the flags the new intent already has.
 */
package com.seltalio.icairos.base.navigator

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.melbebex.argo.ActivityFactory

class FlagsActivityFactory(private val activity: Class<out Activity>,
                           private var flags: Int) : ActivityFactory() {

    override fun getIntent(context: Context): Intent =
        Intent(context, activity).apply {
            addFlags(flags)
        }
}
