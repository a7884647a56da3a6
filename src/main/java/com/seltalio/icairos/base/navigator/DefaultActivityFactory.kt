/*
 * Builds an explicit intent for the given activity class with FLAG_ACTIVITY_CLEAR_TOP, so if that
 * activity is already in the task, the activities above it are cleared.
 */
package com.seltalio.icairos.base.navigator

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.melbebex.argo.ActivityFactory

class DefaultActivityFactory(private val activity: Class<out Activity>): ActivityFactory() {

    override fun getIntent(context: Context): Intent =
        Intent(context, activity).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
}
