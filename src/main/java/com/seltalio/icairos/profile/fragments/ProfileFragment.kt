/*
 * Builds a two-tab profile screen from UserDataFragment and UserOptionsFragment, each wrapped by
 * DetailFragmentFactory with -1, titled by the information and categories strings in that order.
 */
package com.seltalio.icairos.profile.fragments

import androidx.fragment.app.Fragment

import com.seltalio.icairos.R
import com.seltalio.icairos.base.fragments.TabsFragment
import com.seltalio.icairos.base.navigator.DetailFragmentFactory

class ProfileFragment: TabsFragment() {

    override fun getFragments(): List<Fragment> {
        return listOf(DetailFragmentFactory(UserDataFragment(), -1).create(),
                DetailFragmentFactory(UserOptionsFragment(), -1).create())
    }

    override fun getTabTitles(): List<String> {
        return listOf(getString(R.string.information), getString(R.string.categories))
    }
}
