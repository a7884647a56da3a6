/*
 * Starts the given activity class, copying the action and the extras from an optional source
 * intent. A null intent gives a bare explicit intent, and FLAG_ACTIVITY_CLEAR_TOP is always added.
 */
package com.seltalio.icairos.base.navigator

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.melbebex.argo.ActivityFactory

class ExtrasActivityFactory(
    private val activity: Class<out Activity>,
    private val intent: Intent?
) : ActivityFactory() {

    override fun getIntent(context: Context): Intent =
        Intent(context, activity).apply {
            intent?.action?.let { action = it }
            intent?.extras?.let { putExtras(it) }
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
}
