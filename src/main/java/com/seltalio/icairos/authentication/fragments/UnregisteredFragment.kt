/*
 * Shows the unregistered-user layout, whose OK button opens AuthenticationActivity through the
 * navigator. When hosted by MainActivity, it also selects menu item 100 and calls
 * showButtonNavigationBar.
 */
package com.seltalio.icairos.authentication.fragments

import android.view.View
import android.widget.Button

import com.seltalio.icairos.R
import com.seltalio.icairos.authentication.activity.AuthenticationActivity
import com.seltalio.icairos.base.fragments.DetailFragment
import com.seltalio.icairos.base.navigator.DefaultActivityFactory
import com.seltalio.icairos.main.activities.MainActivity

class UnregisteredFragment : DetailFragment() {

    override fun getMainView(): Int = R.layout.fragment_unregistered_user

    override fun initializeViewComponents(view: View) {
        super.initializeViewComponents(view)

        val okButton = view.findViewById<Button>(R.id.ok)
        (activity as? MainActivity)?.selectMenuItem(100)
        (activity as? MainActivity)?.showButtonNavigationBar()

        // The null check skips wiring when the layout has no view with R.id.ok.
        okButton?.let {
            okButton.setOnClickListener {
                navigator.openActivity(DefaultActivityFactory(AuthenticationActivity::class.java))
            }
        }
        (activity as? MainActivity)?.showButtonNavigationBar()
    }

    /**
     * The title and left icon overrides give this screen an empty title resource and the menu
     * drawable.
     */
    override fun getActionBarTitle(): Int? = R.string.empty

    override fun getActionBarLeftIcon(): Int? = R.drawable.ic_menu
}
