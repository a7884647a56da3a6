/*
 * Drives a bottom navigation bar. It swaps between two menu resources and turns item taps into
 * fragment openings through the navigator. Callers can also select an item by numeric code without
 * triggering navigation. The instance is its own selection listener, and selectMenuItem detaches
 * and reattaches it around each programmatic selection.
 */
package com.seltalio.icairos.main.views

import android.view.MenuItem
import android.view.View
import com.seltalio.hermes.clean.menu.domain.model.PendingNotification
import com.seltalio.icairos.R
import com.seltalio.icairos.authentication.fragments.UnregisteredFragment
import com.seltalio.icairos.base.navigator.CategoriesFragmentFactory
import com.seltalio.icairos.base.navigator.DefaultFragmentFactory
import com.seltalio.icairos.base.navigator.SerializableFragmentFactory
import com.seltalio.icairos.clock.fragments.DigitalClockFragment
import com.seltalio.icairos.trivia.presentation.fragments.TrivialFragment
import com.seltalio.icairos.watch.data.datasources.WatchDataSource
import com.seltalio.icairos.watch.domain.model.WatchType
import com.seltalio.icairos.watch.presentation.fragments.CollectionsFragment
import com.seltalio.icairos.watch.presentation.fragments.LaunchMonitoringFragment
import com.seltalio.icairos.watch.presentation.fragments.MonitoringFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.melbebex.argo.Navigator

class BottomActionBar(
    private val navigationView: BottomNavigationView,
    private val navigator: Navigator,
    private val watchDataSource: WatchDataSource
) : BottomNavigationView.OnNavigationItemSelectedListener {

    init {
        // Registered at construction so taps navigate straight away; selectMenuItem restores this
        // same instance.
        navigationView.setOnNavigationItemSelectedListener(this)
    }

    fun showRegisteredMenu() {
        with(navigationView) {
            // Cleared first so that only the registered menu's items remain after inflating.
            menu.clear()
            inflateMenu(R.menu.registered_user)
        }
    }

    fun showUnregisteredMenu() {
        with(navigationView) {
            menu.clear()
            inflateMenu(R.menu.unregistered_user)
        }
    }

    fun selectMenuItem(menuItem: Int) {
        // With no listener, setting selectedItemId only moves the highlight and opens no fragment.
        // For example, code 102 highlights the watch item without opening the clock screen.
        navigationView.setOnNavigationItemSelectedListener(null)

        // A code matching none of these cases leaves the selection unchanged, yet the bar is still
        // shown.
        when (menuItem) {
            100 -> {
                navigationView.selectedItemId = R.id.action_register
            }
            102 -> {
                navigationView.selectedItemId = R.id.action_watch
            }
            101 -> {
                navigationView.selectedItemId = R.id.action_check_precision
            }
            103 -> {
                navigationView.selectedItemId = R.id.action_trivial
            }
            105 -> {
                navigationView.selectedItemId = R.id.action_collection
            }
        }

        navigationView.setOnNavigationItemSelectedListener(this)

        show()
    }

    override fun onNavigationItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            R.id.action_watch -> {
                navigator.openFragment(DefaultFragmentFactory(DigitalClockFragment()))
            }
            R.id.action_register -> {
                navigator.openFragment(DefaultFragmentFactory(UnregisteredFragment()))
            }
            R.id.action_trivial -> {
                navigator.openFragment(DefaultFragmentFactory(TrivialFragment()))
            }
            R.id.action_check_precision -> {
                // Checked on every tap, so the same item opens the monitoring screen while
                // monitoring runs and the launch screen otherwise.
                if (watchDataSource.isMonitoring()) {
                    navigator.openFragment(
                        CategoriesFragmentFactory(
                            MonitoringFragment(),
                            "NO_WATCH",
                            R.string.precission_cheching
                        )
                    )
                } else {
                    navigator.openFragment(DefaultFragmentFactory(LaunchMonitoringFragment()))
                }
            }
            R.id.action_collection -> {
                navigator.openFragment(SerializableFragmentFactory(CollectionsFragment(), WatchType.COLLECTION))
            }
        }
        // True is returned for every id, including unmatched ones, so the tapped item is always
        // shown as selected.
        return true
    }

    fun show() {
        navigationView.visibility = View.VISIBLE
    }

    fun hide() {
        // GONE, unlike INVISIBLE, also frees the bar's layout space.
        navigationView.visibility = View.GONE
    }

    fun updateMenuItemBadges(data: PendingNotification) {
    }
}
