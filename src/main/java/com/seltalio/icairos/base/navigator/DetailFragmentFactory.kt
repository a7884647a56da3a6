/*
 * Passes a long item id to the given fragment. The fragment goes in the right container in
 * landscape but in the left one in portrait.
 */
package com.seltalio.icairos.base.navigator

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.seltalio.icairos.R
import com.melbebex.argo.FragmentFactory

class DetailFragmentFactory(private val fragment: Fragment,
                            private val itemId: Long
) : FragmentFactory() {

    override fun create(): Fragment {
        fragment.arguments = createArguments()
        return fragment
    }

    override fun createArguments(): Bundle = Bundle().apply {
        // The key is this exact literal, with this casing, and the fragment that reads the id must
        // use the same string.
        putLong("item_Id", itemId)
    }

    override fun getBackStackTag(): String = fragment.javaClass.name

    override fun getLandscapeContainer(): Int = R.id.right_container
    override fun getPortraitContainer(): Int = R.id.left_container
}
