/*
 * Drives the app's side drawer. On construction it takes the menu and profile clients from the
 * activity, wires the header and item click listeners, and loads the user header. Each time the
 * drawer opens, it reloads the header and the pending-notification counts, which become badges on
 * both the drawer and the bottom bar. An item click maps the item's id to a fragment opened
 * through the navigator, then closes the drawer. The userStatus set from outside only matters for
 * item 101, and the MenuProvider loaders fill the drawer for unregistered, lite or premium users.
 */
package com.seltalio.icairos.main.views

import android.app.Activity
import android.util.Log
import android.view.Gravity
import android.view.View
import androidx.drawerlayout.widget.DrawerLayout
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.menu.api.HermesMenu
import com.seltalio.hermes.clean.menu.domain.model.Appointments
import com.seltalio.hermes.clean.menu.domain.model.ContentOwner
import com.seltalio.hermes.clean.menu.domain.model.Directory
import com.seltalio.hermes.clean.menu.domain.model.Entity
import com.seltalio.hermes.clean.menu.domain.model.Files
import com.seltalio.hermes.clean.menu.domain.model.Incidents
import com.seltalio.hermes.clean.menu.domain.model.Events
import com.seltalio.hermes.clean.menu.domain.model.Forms
import com.seltalio.hermes.clean.menu.domain.model.LogOut
import com.seltalio.hermes.clean.menu.domain.model.Messages
import com.seltalio.hermes.clean.menu.domain.model.News
import com.seltalio.hermes.clean.menu.domain.model.PendingNotification
import com.seltalio.hermes.clean.menu.domain.model.Treatments
import com.seltalio.hermes.clean.menu.domain.model.UserProfile
import com.seltalio.hermes.clean.user.api.HermesUserProfile
import com.seltalio.hermes.clean.user.domain.model.HermesUser
import com.seltalio.icairos.R
import com.seltalio.icairos.authentication.fragments.LoginFragment
import com.seltalio.icairos.base.navigator.CategoriesFragmentFactory
import com.seltalio.icairos.base.navigator.DefaultFragmentFactory
import com.seltalio.icairos.base.navigator.SerializableFragmentFactory
import com.seltalio.icairos.clock.fragments.DigitalClockFragment
import com.seltalio.icairos.appointments.fragments.AppointmentsFragment
import com.seltalio.icairos.configuration.domain.model.Configuration
import com.seltalio.icairos.contentowners.fragments.ContentOwnersFragment
import com.seltalio.icairos.directory.fragments.DirectoriesFragment
import com.seltalio.icairos.entities.fragments.EntitiesFragment
import com.seltalio.icairos.events.fragments.EventsFragment
import com.seltalio.icairos.incidents.fragments.IncidentsFragment
import com.seltalio.icairos.phones.fragments.PhonesFragment
import com.seltalio.icairos.repository.fragments.RepositoryFragment
import com.seltalio.icairos.sos.fragments.SosFragment
import com.seltalio.icairos.treatments.fragments.TreatmentsFragment
import com.seltalio.icairos.weather.fragments.WeatherFragment
import com.seltalio.icairos.configuration.presentation.presenter.ConfigurationPresenter
import com.seltalio.icairos.forms.fragments.FormsFragment
import com.seltalio.icairos.inbox.fragments.ChannelsFragment
import com.seltalio.icairos.inbox.fragments.InboxFragment
import com.seltalio.icairos.info.fragments.InfoFragment
import com.seltalio.icairos.main.activities.MainActivity
import com.seltalio.icairos.main.components.MenuProvider
import com.seltalio.icairos.news.fragments.NewsFragment
import com.seltalio.icairos.premium.fragments.PremiumFragment
import com.seltalio.icairos.profile.fragments.UserDataFragment
import com.seltalio.icairos.trivia.presentation.fragments.TrivialFragment
import com.seltalio.icairos.util.changeViewVisibility
import com.seltalio.icairos.watch.data.datasources.WatchDataSource
import com.seltalio.icairos.watch.domain.model.WatchType
import com.seltalio.icairos.watch.presentation.fragments.CollectionsFragment
import com.seltalio.icairos.watch.presentation.fragments.LaunchMonitoringFragment
import com.seltalio.icairos.watch.presentation.fragments.MonitoringFragment
import com.melbebex.argo.Navigator
import com.melbebex.hestia.HermesLateralMenu
import com.melbebex.hestia.LateralMenu
import com.melbebex.hestia.MenuItem
import com.melbebex.morpho.OnItemClickListener
import java.lang.ref.WeakReference

/**
 * Implements LateralMenu.OnComponentClick so it can receive header clicks; it registers itself for
 * them in initializeViewComponents.
 */
class LateralMenuView(
    activity: Activity,
    private val navigator: Navigator,
    private val lateralMenu: HermesLateralMenu,
    private val bottomActionBar: BottomActionBar,
    private val drawerLayout: DrawerLayout,
    private val configuration: ConfigurationPresenter,
    private val watchDataSource: WatchDataSource
): LateralMenu.OnComponentClick {

    /**
     * Assigned only in initializeViewComponents, and only if the activity is still reachable then;
     * reading it unassigned throws UninitializedPropertyAccessException.
     */
    private lateinit var hermesMenu: HermesMenu

    private lateinit var hermesUserProfile: HermesUserProfile

    /**
     * Held weakly so the drawer does not keep the activity alive; after release, every
     * activity.get()?.… step does nothing.
     */
    private val activity = WeakReference(activity)

    /**
     * Lazy, so the footer is built on its first use, the showVersion call during init.
     */
    private val menuFooter by lazy { MenuFooter(lateralMenu) }

    /**
     * Built on first use, inside the loadUser callback of showHeaderData.
     */
    private val menuHeader by lazy { MenuHeader(lateralMenu, configuration) }

    /**
     * Stays UNREGISTERED until setUserStatus is called; only the item 101 branch reads it.
     */
    private var userStatus = HermesUser.Status.UNREGISTERED

    /**
     * Only the header view with id R.id.image reacts: it closes the drawer, opens the user data
     * screen and hides the bottom bar; other header ids are ignored.
     */
    override fun onItemClick(menuId: Int, value: Any) {
        if (menuId == R.id.image){
            closeMenu()
            navigator.openFragment(DefaultFragmentFactory(UserDataFragment()))
            bottomActionBar.hide()
        }
    }

    /**
     * Runs after the property initializers above it, so activity and userStatus are already set.
     * Components come first because showHeaderData uses hermesUserProfile.
     */
    init {
        initializeViewComponents()
        initializeViewListeners()
        showHeaderData()
    }

    fun isMenuOpen() = drawerLayout.isDrawerOpen(Gravity.START)

    fun closeMenu(){
        drawerLayout.closeDrawer(Gravity.START)
    }

    fun release(){
        activity.clear()
    }

    private fun initializeViewComponents() {
        // Skipped entirely if the activity has already been collected, leaving both lateinit
        // clients unassigned.
        activity.get()?.apply {

            hermesMenu = HermesMenu(this)
            hermesUserProfile = HermesUserProfile(this)
            menuFooter.showVersion(this)
        }

        lateralMenu.setOnHeaderItemClickListener(this)
    }

    private fun initializeViewListeners(){

        drawerLayout.addDrawerListener(object: DrawerLayout.DrawerListener{
            override fun onDrawerClosed(view: View) {
                // Called each time the drawer finishes closing, so the lateral menu's own
                // closeMenus runs before the next opening.
                lateralMenu.closeMenus()
            }

            override fun onDrawerStateChanged(state: Int) { }

            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
            }

            // Every opening fetches fresh header data and badge counts rather than reusing earlier
            // results.
            override fun onDrawerOpened(drawerView: View) {
                showHeaderData()
                getPendingNotifications()
            }

        })

        lateralMenu.setOnMenuItemClickListener(object: OnItemClickListener{
            override fun onItemClick(view: View, item: Any) {

                // The subject is the item's id when it is a MenuItem, or null otherwise; null
                // matches no branch and falls to else. Branches are tested top to bottom, so if a
                // model id equalled one of the literal numbers, the earlier branch would win.
                when(item.takeIf { it is MenuItem }?.run { (item as MenuItem).id }){

                    // Model item ids are read from freshly created model instances and converted
                    // with toInt; app-specific entries use the literals 100–111 and
                    // MenuProvider.PHONES.
                    UserProfile().id.toInt() -> navigator.openFragment(DefaultFragmentFactory(UserDataFragment()))

                    News().id.toInt() ->  navigator.openFragment(CategoriesFragmentFactory(NewsFragment(), "86", R.string.news))

                    Messages().id.toInt() -> navigator.openFragment(DefaultFragmentFactory(InboxFragment()))

                    Forms().id.toInt() ->   navigator.openFragment(DefaultFragmentFactory(FormsFragment()))

                    // Shows the dialog only when the activity is a live MainActivity; otherwise
                    // nothing appears, but the drawer still closes below.
                    LogOut().id.toInt() ->   (activity.get() as? MainActivity)?.showCloseSessionDialog()

                    100 -> navigator.openFragment(DefaultFragmentFactory(LoginFragment()))

                    com.seltalio.hermes.clean.menu.domain.model.AssociateContentOwner().id.toInt() ->
                        navigator.openFragment(DefaultFragmentFactory(com.seltalio.icairos.association.fragments.AssociationFragment()))

                    // For an UNREGISTERED user, bottom bar item 101 is selected; for any other
                    // status, the bar is hidden. Then the monitoring screen opens if
                    // watchDataSource reports monitoring is active; otherwise the launch screen
                    // opens.
                    101 -> {

                        if (userStatus == HermesUser.Status.UNREGISTERED) bottomActionBar.selectMenuItem(101)
                        else
                            bottomActionBar.hide()

                        if(watchDataSource.isMonitoring()) navigator.openFragment(CategoriesFragmentFactory(MonitoringFragment(), "NO_WATCH", R.string.precission_cheching))
                        else navigator.openFragment(DefaultFragmentFactory(LaunchMonitoringFragment()))
                    }

                    102 -> navigator.openFragment(DefaultFragmentFactory(DigitalClockFragment()))

                    103 -> navigator.openFragment(DefaultFragmentFactory(TrivialFragment()))

                    104 -> navigator.openFragment(DefaultFragmentFactory(InfoFragment()))

                    // Items 105 and 106 open the same fragment type and differ only in the
                    // WatchType passed to it.
                    105 -> navigator.openFragment(SerializableFragmentFactory(CollectionsFragment(), WatchType.COLLECTION))

                    106 -> navigator.openFragment(SerializableFragmentFactory(CollectionsFragment(), WatchType.DESIRED))

                    111 -> navigator.openFragment(DefaultFragmentFactory(PremiumFragment()))

                    107 -> navigator.openFragment(DefaultFragmentFactory(ChannelsFragment()))

                    108 -> navigator.openFragment(DefaultFragmentFactory(SosFragment()))

                    109 -> navigator.openFragment(DefaultFragmentFactory(WeatherFragment()))

                    Events().id.toInt() -> navigator.openFragment(DefaultFragmentFactory(EventsFragment()))

                    Treatments().id.toInt() -> navigator.openFragment(DefaultFragmentFactory(TreatmentsFragment()))

                    Appointments().id.toInt() -> navigator.openFragment(DefaultFragmentFactory(AppointmentsFragment()))

                    Incidents().id.toInt() -> navigator.openFragment(DefaultFragmentFactory(IncidentsFragment()))

                    Directory().id.toInt() -> navigator.openFragment(DefaultFragmentFactory(DirectoriesFragment()))

                    Entity().id.toInt() -> navigator.openFragment(DefaultFragmentFactory(EntitiesFragment()))

                    ContentOwner().id.toInt() -> navigator.openFragment(DefaultFragmentFactory(ContentOwnersFragment()))

                    Files().id.toInt() -> navigator.openFragment(DefaultFragmentFactory(RepositoryFragment()))

                    MenuProvider.PHONES -> navigator.openFragment(DefaultFragmentFactory(PhonesFragment()))

                    // Unknown items leave the menu open
                    else -> return
                }

                // Reached after every matched branch; the else branch returns before this, so the
                // drawer stays open for unknown items.
                closeMenu()
            }

        })
    }

    /**
     * A Success fills the header and an Error clears it; any other response type changes neither.
     * The visibility predicates are true on Success for the header and menu_logo, and on Error for
     * menu_logo_unregistered.
     */
    private fun showHeaderData(){
        hermesUserProfile.loadUser {
            if(it is Response.Success)  menuHeader.showData(it.data)
            else if (it is Response.Error) menuHeader.clearData()

            changeViewVisibility(lateralMenu.getHeader(), activity.get()?.findViewById(R.id.menu_logo)) { it is Response.Success }
            changeViewVisibility(activity.get()?.findViewById(R.id.menu_logo_unregistered)) { it is Response.Error }
        }
    }

    /**
     * A failed fetch is only logged under NOTIFICATIONS_UPDATE, so the badges keep their previous
     * values.
     */
    private fun getPendingNotifications(){

        hermesMenu.getPendingNotifications {

            if (it is Response.Success<PendingNotification>) updateMenuItemBadges(it.data)
            else if (it is Response.Error) Log.d("NOTIFICATIONS_UPDATE", it.error)
        }
    }

    /**
     * Missing counts become 0; for example, a null pendingForms sets the Forms badge to 0. The
     * bottom bar receives the whole notification object and updates its own badges.
     */
    private fun updateMenuItemBadges(notifications: PendingNotification){

        lateralMenu.updateBadge(Forms().id.toInt(), notifications.pendingForms ?: 0)

        lateralMenu.updateBadge(Messages().id.toInt(), notifications.pendingMessages ?: 0)

        lateralMenu.updateBadge(Events().id.toInt(), notifications.pendingEvents ?: 0)

        lateralMenu.updateBadge(Treatments().id.toInt(), notifications.pendingTreatments ?: 0)

        lateralMenu.updateBadge(Appointments().id.toInt(), notifications.pendingAppointments ?: 0)

        bottomActionBar.updateMenuItemBadges(notifications)
    }

    /**
     * Affects only later clicks on item 101; the menu items already loaded are not changed.
     */
    fun setUserStatus(status: HermesUser.Status) { userStatus = status }

    /**
     * Each loader passes its MenuProvider list to lateralMenu.addMenuItems; the lite and premium
     * lists depend on the given configuration.
     */
    fun loadUnregisteredMenu() =  lateralMenu.addMenuItems(MenuProvider.loadUnregisteredMenus())

    fun loadLiteMenu(configuration: Configuration) = lateralMenu.addMenuItems(MenuProvider.loadLiteMenu(configuration))

    fun loadPremiumMenu(configuration: Configuration) = lateralMenu.addMenuItems(MenuProvider.loadPremiumMenu(configuration))
}
