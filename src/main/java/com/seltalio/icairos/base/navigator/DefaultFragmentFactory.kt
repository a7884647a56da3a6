/*
 * Hands the given fragment back untouched. createArguments returns null and create never sets
 * arguments, so any arguments the caller already set survive. The back-stack tag is the fragment's
 * class name.
 */
package com.seltalio.icairos.base.navigator

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.seltalio.icairos.R
import com.melbebex.argo.FragmentFactory

class DefaultFragmentFactory(private val fragment: Fragment) : FragmentFactory() {

    override fun create(): Fragment = fragment

    override fun getBackStackTag(): String? = fragment::class.java.name

    override fun createArguments(): Bundle? = null

    override fun getLandscapeContainer(): Int = R.id.left_container
    override fun getPortraitContainer(): Int = R.id.left_container
}
