/*
 * MainActivity hosts the app's main screen: the bottom action bar, the lateral drawer menu and the
 * header, with a content fragment chosen from the launching intent and the user's registration
 * status. On creation it picks the start screen. It then separately asks for the registration
 * status, which drives the lateral menu, the default configuration and the premium state, in that
 * order. onStart and onStop pair the start and stop of both synchronizations with registering this
 * activity as listener, and channel-message sync results raise a chat notification unless the chat
 * screen is showing. Logging out clears the local database and configuration, then reopens the
 * activity.
 */
package com.seltalio.icairos.main.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.fcm.api.HermesFirebase
import com.seltalio.hermes.clean.fcm.service.HermesNotificationSender
import com.seltalio.hermes.clean.session.api.HermesSession
import com.seltalio.hermes.clean.session.data.datasources.Module
import com.seltalio.hermes.clean.synchro.api.HermesSynchronization
import com.seltalio.hermes.clean.user.domain.model.HermesUser
import com.seltalio.icairos.R
import com.seltalio.icairos.appointments.fragments.AppointmentDetailFragment
import com.seltalio.icairos.authentication.fragments.LoginFragment
import com.seltalio.icairos.base.activities.BaseActivity
import com.seltalio.icairos.base.data.local.AppDatabase
import com.seltalio.icairos.base.navigator.CategoriesFragmentFactory
import com.seltalio.icairos.base.navigator.DefaultActivityFactory
import com.seltalio.icairos.base.navigator.DefaultFragmentFactory
import com.seltalio.icairos.base.navigator.DetailFragmentFactory
import com.seltalio.icairos.base.navigator.ExtrasActivityFactory
import com.seltalio.icairos.base.navigator.SerializableFragmentFactory
import com.seltalio.icairos.configuration.data.datasources.LocalConfigurationDataSource
import com.seltalio.icairos.configuration.domain.model.Configuration
import com.seltalio.icairos.inbox.fragments.ChannelDetailFragment
import com.seltalio.icairos.inbox.fragments.InboxFragment
import com.seltalio.icairos.main.views.BottomActionBar
import com.seltalio.icairos.main.views.HeaderView
import com.seltalio.icairos.main.views.LateralMenuView
import com.seltalio.icairos.profile.fragments.UserDataFragment
import com.seltalio.icairos.synchro.service.IcairosSynchronization
import com.seltalio.icairos.treatments.fragments.TreatmentDetailFragment
import com.seltalio.icairos.watch.data.datasources.LocalPreferencesWatchDataSource
import com.seltalio.icairos.watch.domain.model.WatchType
import com.seltalio.icairos.watch.presentation.fragments.CollectionsFragment
import com.melbebex.argo.FragmentFactory
import com.melbebex.paynal.InfoMessageView
import com.melbebex.paynal.InfoMessageViewImp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Receives synchronization callbacks through onSuccess and onError once registered in onStart.
 */
class MainActivity : BaseActivity(), HermesSynchronization.OnSynchronizationChange {

    private lateinit var messageView: InfoMessageView
    private lateinit var bottomActionBar: BottomActionBar
    private lateinit var lateralMenu: LateralMenuView
    /**
     * Unlike the other view helpers this one is not private, so code outside the activity can
     * reach the header.
     */
    lateinit var headerView: HeaderView
    /**
     * Created in initializeViewComponents and started and stopped together with the Hermes
     * synchronization.
     */
    private lateinit var icairosSynchronization: IcairosSynchronization

    override fun getMainView(): Int = R.layout.activity_main

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        navigator.initializeScreenOrientation()

        // The start screen is only opened on a fresh creation, so a recreated activity does not
        // open a second copy of it.
        if (savedInstanceState == null) {
            loadInitialFragment(intent)
        }

        // The registration check runs on every creation, including recreation, so the lateral menu
        // and premium state are rebuilt each time.
        checkIfUserRegistered()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        // An intent delivered to the running activity opens the screen for its action directly,
        // without the registration check that a first start performs.
        intent?.let {
            navigator.openFragment(getInitialFragment(it))
        }
    }

    override fun onDestroy() {
        lateralMenu.release()
        super.onDestroy()
    }

    override fun initializeViewComponents() {
        // The same watch data source instance is shared by the bottom bar and the lateral menu.
        val watchDataSource = LocalPreferencesWatchDataSource(this@MainActivity)

        icairosSynchronization = IcairosSynchronization(this@MainActivity)

        bottomActionBar = BottomActionBar(
            findViewById(R.id.bottom_navigation),
            navigator,
            watchDataSource
        )

        messageView = InfoMessageViewImp(this)

        lateralMenu =
            LateralMenuView(
                activity = this,
                navigator = navigator,
                lateralMenu = findViewById(R.id.lateral_menu),
                bottomActionBar = bottomActionBar,
                drawerLayout = findViewById(R.id.drawer_layout),
                configuration = configuration,
                watchDataSource = watchDataSource
            )

        headerView =
            HeaderView(
                context = this,
                view = findViewById(R.id.header)
            )
    }

    override fun onStart() {
        super.onStart()

        hermesSynchronization.startSynchronization()
        // The listener is added after synchronization starts, and onStop removes it before
        // stopping, mirroring this order.
        hermesSynchronization.addOnSynchronizationChangeListener(this)
        icairosSynchronization.startSynchronization()
    }

    override fun onStop() {
        hermesSynchronization.removeOnSynchronizationChangeListener(this)
        hermesSynchronization.stopSynchronization()
        icairosSynchronization.stopSynchronization()

        super.onStop()
    }

    private fun loadInitialFragment(intent: Intent) {
        // The SETTINGS extra skips the registration lookup and goes straight to the user data
        // screen.
        if (intent.getBooleanExtra("SETTINGS", false)) {
            navigator.openFragment(DefaultFragmentFactory(UserDataFragment()))
        } else {
            loadUserRegistrationStatus(intent)
        }
    }

    private fun loadUserRegistrationStatus(intent: Intent) {
        hermesAuthentication.getUserRegistrationStatus { response ->
            when (response) {
                is Response.Success ->
                    loadInitialFragment(response.data, intent)
                is Response.Error ->
                    messageView.showInfoDialog(
                        R.string.error,
                        R.string.unable_to_check_user_status
                    )
            }
        }
    }

    /**
     * Unregistered users get the restricted bottom menu and the login screen; every other status
     * gets the full menu, the screen matching the intent and possibly the tutorial.
     */
    private fun loadInitialFragment(status: HermesUser.Status, intent: Intent) {
        when (status) {
            HermesUser.Status.UNREGISTERED -> {
                bottomActionBar.showUnregisteredMenu()
                navigator.openFragment(DefaultFragmentFactory(LoginFragment()))
            }
            else -> {
                bottomActionBar.showRegisteredMenu()
                navigator.openFragment(getInitialFragment(intent))
                showTutorialOnce()
            }
        }
    }

    // The tutorial shows over the first start screen once; its flag is cleared as it opens.
    private fun showTutorialOnce() {
        configuration.shouldShowTutorial { response ->
            if (response is Response.Success) {
                // An Error response from the check leaves the flag untouched and opens nothing.
                configuration.shouldShowTutorial(false)
                navigator.openActivity(DefaultActivityFactory(com.seltalio.icairos.watch.presentation.activities.TutorialActivity::class.java))
            }
        }
    }

    /**
     * This is a second registration-status request independent of loadUserRegistrationStatus; it
     * configures the lateral menu, so on a fresh start a failure can show the error dialog twice.
     */
    private fun checkIfUserRegistered() {
        hermesAuthentication.getUserRegistrationStatus { response ->
            when (response) {
                is Response.Success -> checkUserRegistrationStatus(response.data)
                is Response.Error -> messageView.showInfoDialog(R.string.error, R.string.unable_to_check_user_status)
            }
        }
    }

    private fun checkUserRegistrationStatus(status: HermesUser.Status) {
        lateralMenu.setUserStatus(status)
        when (status) {
            HermesUser.Status.UNREGISTERED -> lateralMenu.loadUnregisteredMenu()
            else -> checkDefaultConfiguration()
        }
    }

    private fun checkDefaultConfiguration() {
        // The default configuration is stored before checkIfPremiumVersion runs because both menu
        // variants are built from it; on Error it falls back to Configuration.EMPTY.
        configuration.loadDefaultConfiguration { response ->
            defaultConfiguration = when (response) {
                is Response.Success -> response.data
                is Response.Error -> Configuration.EMPTY
            }

            checkIfPremiumVersion()
        }
    }

    private fun checkIfPremiumVersion() {
        // An Error response is treated as the lite version rather than reported as a failure.
        configuration.isPremiumVersion { response ->
            when (response) {
                is Response.Success -> {
                    isPremiumVersion().set(true)
                    lateralMenu.loadPremiumMenu(defaultConfiguration)
                }
                is Response.Error -> {
                    isPremiumVersion().set(false)
                    lateralMenu.loadLiteMenu(defaultConfiguration)
                }
            }

            // The listener, when set, receives the value just stored, so it always matches the
            // menu that was loaded.
            onPremiumVersionStateChanged?.onPremiumVersionChanged(isPremiumVersion().get())
        }
    }

    override fun onBackPressed() {
        // Back handling runs in priority order: close an open drawer first, then dismiss a visible
        // loading view, and only then close the current fragment.
        when {
            lateralMenu.isMenuOpen() ->
                lateralMenu.closeMenu()
            loadingView.visibility == View.VISIBLE ->
                loadingView.visibility = View.GONE
            else ->
                navigator.closeCurrentFragment()
        }
    }

    /**
     * A null or unknown action falls back to the collections screen; the detail actions read their
     * ids from the extras.
     */
    private fun getInitialFragment(intent: Intent): FragmentFactory = when (intent.action) {
        "showChats" -> {
            val fragment = ChannelDetailFragment()
            // If the extra is missing the id is null and is passed on as is.
            val channelId = intent.getStringExtra("channelId")

            CategoriesFragmentFactory(fragment, channelId, R.string.chat)
        }
        "showMessages" -> {
            val fragment = InboxFragment()

            // InboxFragment takes 0 as "no message to open".
            DetailFragmentFactory(fragment, intent.getLongExtra("pushId", 0))
        }
        "showTreatments" -> {
            val fragment = TreatmentDetailFragment()
            // Defaults to -1 when the intent carries no pushId.
            val treatmentId = intent.getLongExtra("pushId", -1)

            DetailFragmentFactory(fragment, treatmentId)
        }
        "showAppointments" -> {
            val fragment = AppointmentDetailFragment()
            // Same -1 default as the treatments case when pushId is absent.
            val appointmentId = intent.getLongExtra("pushId", -1)

            DetailFragmentFactory(fragment, appointmentId)
        }
        else -> {
            val fragment = CollectionsFragment()

            SerializableFragmentFactory(fragment, WatchType.COLLECTION)
        }
    }

    override fun onSuccess(module: Module, data: Any) {
        when (module) {
            // Only channel message results are acted on; every other module is ignored.
            Module.CHANNEL_MESSAGES -> showNotificationIfChannelViewNotVisible(data)
            else -> Unit
        }
    }

    override fun onError(error: String) {
        super.onError(error)
    }

    private fun showNotificationIfChannelViewNotVisible(data: Any) {
        // The data must be a Pair; its second element is used as the user name shown in the chat
        // notification.
        if (data is Pair<*, *> &&
            !navigator.isFragmentVisible(ChannelDetailFragment::class.java)
        ) {
            val userName = data.second as String

            HermesNotificationSender(this).enqueue(
                HermesNotificationSender.AppNotificationsChannel.CHAT_CHANNEL,
                userName
            )
        }
    }

    fun selectMenuItem(menuItem: Int) {
        bottomActionBar.selectMenuItem(menuItem)
    }

    fun showButtonNavigationBar() {
        bottomActionBar.show()
    }

    fun hideButtonNavigationBar() {
        bottomActionBar.hide()
    }

    fun showCloseSessionDialog() {
        lateralMenu.closeMenu()

        // Only the OK button logs out; any other button just closes the dialog.
        messageView.showInteractiveDialog(R.string.app_name,
            R.string.log_out_question,
            object :
                InfoMessageView.OnDialogButtonClick {
                override fun onClick(button: InfoMessageView.OnDialogButtonClick.Id) {
                    if (button == InfoMessageView.OnDialogButtonClick.Id.OK) {
                        doLogOut()
                    }
                }
            })
    }

    fun doLogOut() {
        // The loading view stays visible until the logout callback arrives; a back press hides it
        // without cancelling the logout.
        loadingView.visibility = View.VISIBLE

        hermesAuthentication.logOutImmediate { response ->
            loadingView.visibility = View.GONE

            // Local data is only cleared after the server-side logout succeeds; on failure a short
            // message is shown and nothing is deleted.
            when (response) {
                is Response.Success -> deleteIcairosData()
                is Response.Error -> messageView.showFadeMessage(R.string.unable_to_logout)
            }
        }
    }

    private fun deleteIcairosData() {
        // Runs on the IO dispatcher because clearing Room tables must not run on the main thread.
        CoroutineScope(Dispatchers.IO).launch {
            AppDatabase.getDatabase(this@MainActivity).clearAllTables()
            LocalConfigurationDataSource(this@MainActivity).release()

            // The activity is reopened only after both clears finish, so the new instance starts
            // with no local data.
            navigator.openActivity(DefaultActivityFactory(MainActivity::class.java))
        }
    }

    fun loadData() {
        // Sets up Firebase with the launcher icons and MainActivity as the activity to open.
        HermesFirebase(this).initializeFirebase(
            R.mipmap.ic_launcher_foreground,
            R.mipmap.ic_launcher,
            MainActivity::class.java
        )
        // Creates the session token before the activity restarts.
        HermesSession(this).createSessionToken()

        // MainActivity is reopened with the current intent and this instance is closed, so the new
        // one chooses its start screen and menus from the beginning.
        navigator.openActivity(ExtrasActivityFactory(MainActivity::class.java, intent))
        navigator.closeCurrentActivity()
    }

}
