package com.melbebex.argo

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

/**
 * Opens the fragments and activities that factories describe, in the activity it was made for.
 */
class Navigator(private val activity: AppCompatActivity) {

    private val fragmentManager get() = activity.supportFragmentManager

    /**
     * Replaces the content of the factory's container for the current orientation. A fragment with a
     * back-stack tag goes on the back stack under that tag.
     */
    fun openFragment(factory: FragmentFactory) {
        val landscape = activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        val container = if (landscape) factory.getLandscapeContainer() else factory.getPortraitContainer()
        val tag = factory.getBackStackTag()

        val transaction = fragmentManager.beginTransaction()
        factory.getSharedElement().forEach { (name, view) -> transaction.addSharedElement(view, name) }
        transaction.replace(container, factory.create(), tag)
        if (tag != null) transaction.addToBackStack(tag)
        transaction.commitAllowingStateLoss()
    }

    fun openActivity(factory: ActivityFactory) {
        factory.getIntent(activity)?.let { activity.startActivity(it) }
    }

    /**
     * Goes back to the previous fragment; when that leaves no fragment to show, closes the activity.
     */
    fun closeCurrentFragment() {
        val lastOne = fragmentManager.backStackEntryCount == 0 ||
            (fragmentManager.popBackStackImmediate() && fragmentManager.fragments.none { it.id != 0 })
        if (lastOne) activity.finish()
    }

    fun closeCurrentActivity() {
        activity.finish()
    }

    /**
     * Phones stay in portrait; larger screens (600dp and up) follow the device.
     */
    fun initializeScreenOrientation() {
        activity.requestedOrientation =
            if (activity.resources.configuration.smallestScreenWidthDp >= 600) ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    fun isFragmentVisible(fragmentClass: Class<out Fragment>): Boolean =
        fragmentManager.fragments.any { fragmentClass.isInstance(it) && it.isVisible }
}
