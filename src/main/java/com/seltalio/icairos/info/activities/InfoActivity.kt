/*
 * Opens the entity more-info screen: after the base activity's onCreate has run, the navigator is
 * asked to show an EntityMoreInfoFragment through a DetailFragmentFactory.
 */
package com.seltalio.icairos.info.activities

import android.os.Bundle
import com.seltalio.icairos.R
import com.seltalio.icairos.base.activities.BaseActivity
import com.seltalio.icairos.base.navigator.DetailFragmentFactory
import com.seltalio.icairos.entities.fragments.EntityMoreInfoFragment

class InfoActivity : BaseActivity() {

    override fun getMainView(): Int = R.layout.activity_info

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        navigator.openFragment(DetailFragmentFactory(EntityMoreInfoFragment(), 83))
    }
}
