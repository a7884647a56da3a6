/*
 * Hands an existing fragment instance to the navigator, tagged with the index of the selected tab.
 * create() sets arguments on that same instance and returns it, so it never builds a new fragment.
 * The back-stack tag comes from the fragment's runtime class name, and it is placed on the right
 * in landscape and the left in portrait.
 */
package com.seltalio.icairos.base.navigator

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.seltalio.icairos.R
import com.melbebex.argo.FragmentFactory

class TabFragmentFactory : FragmentFactory {

    private val fragment: Fragment
    private val selectedTab: Int

    constructor(fragment: Fragment, selectedTab: Int){
        this.fragment = fragment
        this.selectedTab = selectedTab
    }

    override fun create(): Fragment {
        // Each call replaces any arguments the fragment already had with a fresh bundle.
        fragment.arguments = createArguments()
        return fragment
    }

    override fun createArguments(): Bundle? {
        val arguments = Bundle()
        arguments.putInt("selected_tab", selectedTab)

        return arguments
    }

    override fun getBackStackTag(): String {
        return this.fragment::class.java.name
    }

    override fun getLandscapeContainer(): Int {
        return R.id.right_container
    }

    override fun getPortraitContainer(): Int {
        return R.id.left_container
    }
}
