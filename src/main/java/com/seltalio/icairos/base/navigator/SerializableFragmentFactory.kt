/*
 * Attaches one optional Serializable to the given fragment under the SERIALIZABLE key, and each
 * create call replaces the fragment's arguments. The back-stack tag is the fragment's class name,
 * and both orientations use the left container.
 */
package com.seltalio.icairos.base.navigator

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.seltalio.icairos.R
import com.melbebex.argo.FragmentFactory

import java.io.Serializable

class SerializableFragmentFactory(private val fragment: Fragment,
                                  private val serializable: Serializable? = null
) : FragmentFactory() {


    override fun create(): Fragment {
        fragment.arguments = createArguments()
        return fragment
    }

    override fun getBackStackTag(): String = fragment::class.java.name

    override fun createArguments(): Bundle = Bundle().apply {
        // A null serializable is still written, so the key is present with a null value.
        putSerializable(SERIALIZABLE, serializable)
    }

    override fun getLandscapeContainer(): Int = R.id.left_container
    override fun getPortraitContainer(): Int = R.id.left_container

    companion object {
        const val SERIALIZABLE = "serializable"
    }
}
