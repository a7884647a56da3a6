/*
 * Always makes a new PdfFragment, with a PDF URL, a file name and, when given, a title resource
 * id. Any passed fragment is ignored, and the tag is this factory's class name, so every PDF entry
 * shares one tag.
 */
package com.seltalio.icairos.base.navigator

import android.os.Bundle

import androidx.annotation.StringRes
import androidx.fragment.app.Fragment

import com.seltalio.icairos.R
import com.seltalio.icairos.pdf.fragments.PdfFragment
import com.melbebex.argo.FragmentFactory

class PdfFragmentFactory(private val pdfUrl: String = "",
                         private val fileName: String = "",
                         @StringRes private val title: Int? = null) : FragmentFactory() {

    override fun create(): Fragment = PdfFragment().apply {
        arguments = createArguments()
    }

    override fun createArguments(): Bundle =
        Bundle().apply {
            putString(PDF_URL, pdfUrl)
            putString(FILENAME, fileName)
            // A null title writes no title key at all, rather than storing a zero.
            title?.let {
                putInt(ACTION_BAR_TITLE, it)
            }
        }

    override fun getBackStackTag(): String = PdfFragmentFactory::class.java.name

    override fun getLandscapeContainer(): Int = R.id.right_container
    override fun getPortraitContainer(): Int = R.id.left_container

    companion object {
        const val PDF_URL = "pdfUrl"
        const val FILENAME = "filename"
        const val ACTION_BAR_TITLE = "title"
    }
}
