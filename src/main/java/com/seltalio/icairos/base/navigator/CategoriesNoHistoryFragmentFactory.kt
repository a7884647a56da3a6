/*
 * Writes the same two arguments as CategoriesFragmentFactory, a category id and a title resource
 * id, under the same keys. create sets them on the passed fragment in place and returns that same
 * instance.
 */
package com.seltalio.icairos.base.navigator

import android.os.Bundle

import androidx.annotation.StringRes
import androidx.fragment.app.Fragment

import com.seltalio.icairos.R
import com.melbebex.argo.FragmentFactory

class CategoriesNoHistoryFragmentFactory(
    private val fragment: Fragment,
    private val categoryId: String,
    @StringRes private val titleRef: Int
) : FragmentFactory() {

    override fun create(): Fragment =
        fragment.apply {
            arguments = createArguments()
        }

    override fun createArguments(): Bundle =
        Bundle().apply {
            putString(CATEGORY_ID, categoryId)
            putInt(ACTION_BAR_TITLE, titleRef)
        }

    /**
     * There is no option here: the tag is null for every instance, whatever the constructor
     * arguments.
     */
    override fun getBackStackTag(): String? = null

    override fun getLandscapeContainer(): Int = R.id.left_container
    override fun getPortraitContainer(): Int = R.id.left_container

    companion object {
        const val ACTION_BAR_TITLE = "actionBarTitle"
        const val CATEGORY_ID = "categoryId"
    }
}
