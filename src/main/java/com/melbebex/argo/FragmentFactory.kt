package com.melbebex.argo

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment

/**
 * Describes a fragment to open: the fragment itself, the container it goes into in each orientation,
 * and the back-stack tag (null keeps it off the back stack).
 */
abstract class FragmentFactory {

    abstract fun create(): Fragment

    open fun createArguments(): Bundle? = null

    open fun getBackStackTag(): String? = null

    abstract fun getLandscapeContainer(): Int

    abstract fun getPortraitContainer(): Int

    open fun getSharedElement(): Map<String, View> = emptyMap()
}
