/*
 * Creates a new WebViewFragment on each call and passes it the URL, text zoom and an optional
 * title and payload through its arguments bundle. The bundle keys are the public companion
 * constants, so the receiving side can read them back by the same names. Every instance returns
 * the same back-stack tag, taken from this factory's class name, whatever URL it carries.
 */
package com.seltalio.icairos.base.navigator

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.seltalio.icairos.R
import com.seltalio.icairos.browser.fragments.WebViewFragment
import com.melbebex.argo.FragmentFactory

import java.io.Serializable

class WebViewFragmentFactory : FragmentFactory {

    private val url: String
    private val textZoom: Int
    private val title: Int?
    private val serializable: Serializable?

    constructor(url: String, textZoom : Int = 100, title: Int? = null, serializable: Serializable? = null) {
        this.url = url
        // The zoom defaults to 100 when the caller gives none.
        this.textZoom = textZoom
        this.title = title
        this.serializable = serializable
    }

    override fun create(): Fragment {
        return WebViewFragment().apply { arguments = createArguments() }
    }

    override fun createArguments(): Bundle? {
        return Bundle().apply {
            putString(URL, url)
            putInt(TEXT_ZOOM, textZoom)
            // A null title or payload is left out of the bundle, so readers must check whether the
            // key is present.
            title?.let { putInt(TITLE, it) }
            serializable?.let { putSerializable(SERIALIZABLE, it) }
        }
    }

    override fun getBackStackTag(): String {
        return WebViewFragmentFactory::class.java.simpleName
    }

    override fun getLandscapeContainer(): Int {
        return R.id.right_container
    }

    override fun getPortraitContainer(): Int {
        return R.id.left_container
    }

    companion object {
        const val URL = "url"
        const val TEXT_ZOOM = "textZoom"
        const val TITLE = "title"
        const val SERIALIZABLE = "serializable"
    }
}
