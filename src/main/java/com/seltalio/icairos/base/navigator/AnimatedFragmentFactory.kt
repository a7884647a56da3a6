/*
 * Hands a caller-given fragment to the navigator with a category id in its arguments and a map of
 * shared-element views, returned unchanged by getSharedElement. Each create call replaces any
 * arguments already on that same fragment instance.
 */
package com.seltalio.icairos.base.navigator

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment

import com.seltalio.icairos.R
import com.melbebex.argo.FragmentFactory

class AnimatedFragmentFactory(private val fragment: Fragment, private val categoryId: String,
                              private val sharedElement: Map<String, View>
) : FragmentFactory() {

    override fun create(): Fragment {
        fragment.arguments = createArguments()
        return fragment
    }

    override fun createArguments(): Bundle {
        return Bundle().apply {
            putString(CATEGORY_ID, categoryId)
        }
    }

    /**
     * The tag is the fragment's runtime class name, so two entries of the same fragment class
     * share one tag.
     */
    override fun getBackStackTag(): String = fragment.javaClass.name

    override fun getSharedElement(): Map<String, View> = sharedElement

    override fun getLandscapeContainer(): Int = R.id.left_container
    override fun getPortraitContainer(): Int = R.id.left_container

    companion object {
        const val CATEGORY_ID = "categoryId"
    }
}
