/*
 * Puts a category id and a string resource id for the title into the arguments of a caller-given
 * fragment when create runs. The addToBackStack flag only changes getBackStackTag: by default the
 * tag is the fragment's class name, and false makes it null.
 */
package com.seltalio.icairos.base.navigator

import android.os.Bundle

import androidx.annotation.StringRes
import androidx.fragment.app.Fragment

import com.seltalio.icairos.R
import com.melbebex.argo.FragmentFactory

class CategoriesFragmentFactory(
    private val fragment: Fragment,
    private val categoryId: String,
    @StringRes private val titleRef: Int,
    private val addToBackStack: Boolean = true
) : FragmentFactory() {

    override fun create(): Fragment =
        fragment.apply { arguments = createArguments() }

    override fun createArguments(): Bundle =
        Bundle().apply {
            putString(CATEGORY_ID, categoryId)
            // The title is stored as a raw resource id, not as resolved text, so the fragment that
            // reads it has to look up the string.
            putInt(ACTION_BAR_TITLE, titleRef)
        }

    override fun getBackStackTag(): String? = if (addToBackStack) fragment::class.java.name else null

    override fun getLandscapeContainer(): Int = R.id.left_container
    override fun getPortraitContainer(): Int = R.id.left_container

    companion object {
        const val ACTION_BAR_TITLE = "actionBarTitle"
        const val CATEGORY_ID = "categoryId"
    }

}
