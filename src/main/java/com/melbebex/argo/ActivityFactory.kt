package com.melbebex.argo

import android.content.Context
import android.content.Intent

/**
 * Describes an activity to start; a null intent starts nothing.
 */
abstract class ActivityFactory {

    abstract fun getIntent(context: Context): Intent?
}
