/*
 * Provides an abstract activity base that wires the shared presenters, service clients, helper
 * wizards and navigation to the activity it runs in. On creation it initializes the configuration
 * presenter, inflates the subclass's layout, gets the analytics instance and then calls a hook for
 * view setup, in that order. Action bar taps are routed to back navigation or to the side drawer.
 * A single listener can register for the premium flag and receives its current value at once.
 */
package com.seltalio.icairos.base.activities

import android.app.Activity
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.drawerlayout.widget.DrawerLayout
import com.seltalio.cerbero.PermissionsWizard
import com.seltalio.ciclope.ScannerWizard
import com.seltalio.hermes.clean.appointments.api.HermesAppointments
import com.seltalio.hermes.clean.authentication.api.HermesAuthentication
import com.seltalio.hermes.clean.content_owners.api.HermesContentOwners
import com.seltalio.hermes.clean.entities.api.HermesEntities
import com.seltalio.hermes.clean.events.api.HermesEvents
import com.seltalio.hermes.clean.fcm.api.HermesFirebase
import com.seltalio.hermes.clean.files.api.HermesFiles
import com.seltalio.hermes.clean.forms.api.HermesForms
import com.seltalio.hermes.clean.inbox.api.HermesInbox
import com.seltalio.hermes.clean.incidences.api.HermesIncidents
import com.seltalio.hermes.clean.news.api.HermesNews
import com.seltalio.hermes.clean.resource_repository.api.HermesResourcesDirectory
import com.seltalio.hermes.clean.synchro.api.HermesSynchronization
import com.seltalio.hermes.clean.user.api.HermesUserProfile
import com.seltalio.hermes.clean.weather.api.HermesWeather
import com.seltalio.icairos.R
import com.seltalio.icairos.configuration.domain.model.Configuration
import com.seltalio.icairos.configuration.presentation.presenter.ConfigurationPresenter
import com.seltalio.icairos.trivia.presentation.presenter.TrivialPresenter
import com.seltalio.icairos.util.hideKeyboard
import com.seltalio.icairos.watch.presentation.presenter.WatchPresenter
import com.google.firebase.analytics.FirebaseAnalytics
import com.melbebex.afrodita.FullscreenWizard
import com.melbebex.arconte.ActionBarView
import com.melbebex.argo.Navigator
import com.melbebex.argo.NavigatorFactory
import com.melbebex.narciso.FileDownloadWizard
import com.melbebex.narciso.FileSourceWizard
import java.util.concurrent.atomic.AtomicBoolean
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.kcontext
import org.kodein.di.android.closestKodein
import org.kodein.di.generic.instance

/**
 * Subclasses must supply a layout through getMainView and may override initializeViewComponents,
 * which runs only after the layout is set.
 */
abstract class BaseActivity: AppCompatActivity(), ActionBarView.OnActionBarElementClick, KodeinAware {

    override val kodein: Kodein by closestKodein()

    /** The configuration's data sources are bound for an Activity context (billing needs the activity). */
    override val kodeinContext = kcontext<Activity>(this)

    /**
     * These three are resolved through the closest Kodein container with the "presenter" tag,
     * using the Activity context declared above.
     */
    val trivialPresenter: TrivialPresenter by instance("presenter")
    val watchPresenter: WatchPresenter by instance("presenter")
    val configuration: ConfigurationPresenter by instance("presenter")

    /**
     * Stays null until onCreate has run.
     */
    var analytics: FirebaseAnalytics? = null

    interface OnPremiumVersionStateChanged {
        fun onPremiumVersionChanged(isPremium: Boolean)
    }

    protected var onPremiumVersionStateChanged: OnPremiumVersionStateChanged? = null

    /**
     * Each client is built on first access with this activity and then reused for the activity's
     * lifetime.
     */
    val hermesAuthentication: HermesAuthentication by lazy { HermesAuthentication(this) }
    val hermesContentOwners: HermesContentOwners by lazy { HermesContentOwners(this) }
    val hermesDirectory: HermesResourcesDirectory by lazy { HermesResourcesDirectory(this) }
    val hermesAppointments: HermesAppointments by lazy { HermesAppointments(this) }
    val hermesEntities: HermesEntities by lazy { HermesEntities(this) }
    val hermesEvents: HermesEvents by lazy { HermesEvents(this) }
    val hermesForms: HermesForms by lazy { HermesForms(this) }
    val hermesSynchronization: HermesSynchronization by lazy { HermesSynchronization(this) }
    val hermesInbox: HermesInbox by lazy { HermesInbox(this) }
    val hermesIncidents: HermesIncidents by lazy { HermesIncidents(this) }
    val hermesNews: HermesNews by lazy { HermesNews(this) }
    val hermesUserProfile: HermesUserProfile by lazy { HermesUserProfile(this) }
    val hermesFirebase: HermesFirebase by lazy { HermesFirebase(this) }
    val hermesFiles: HermesFiles by lazy { HermesFiles(this) }
    val hermesWeather: HermesWeather by lazy { HermesWeather(this) }

    val permissionsWizard: PermissionsWizard by lazy { PermissionsWizard(this) }
    val fullscreenWizard: FullscreenWizard by lazy { FullscreenWizard(this) }
    val fileDownloadWizard: FileDownloadWizard by lazy { FileDownloadWizard(this) }
    val filesSourceWizard: FileSourceWizard by lazy { FileSourceWizard(this) }
    val scannerWizard: ScannerWizard by lazy { ScannerWizard(this) }

    /**
     * The navigator is created on first use and bound to this activity.
     */
    val navigator: Navigator by lazy { NavigatorFactory().create(this) }

    /**
     * The lookup runs once and is cached, so it must not be read before setContentView in
     * onCreate.
     */
    val loadingView: View by lazy {
        findViewById<View>(R.id.loading)
    }

    /**
     * Holds Configuration.EMPTY until other code assigns a value.
     */
    var defaultConfiguration: Configuration = Configuration.EMPTY

    private val premiumVersion: AtomicBoolean = AtomicBoolean(false)

    /**
     * Returns the same AtomicBoolean rather than a snapshot, so callers can read or set the shared
     * flag directly.
     */
    fun isPremiumVersion(): AtomicBoolean = premiumVersion

    abstract fun getMainView(): Int

    /**
     * The configuration presenter is initialized before the layout is set, and the view hook runs
     * last, so subclass setup can rely on both the presenter and the inflated views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        configuration.initialize()
        setContentView(getMainView())

        analytics = FirebaseAnalytics.getInstance(this)

        initializeViewComponents()
    }

    open fun initializeViewComponents() {}

    override fun onImageClick(url: String) {
        super.onImageClick(url)
    }

    override fun onDestroy() {
        // The presenter is released before the platform teardown, which mirrors its initialization
        // before setContentView.
        configuration.release()
        super.onDestroy()
    }

    override fun onClick(elementRes: Int) {
        // Element ids other than the two drawables are ignored.
        when(elementRes) {
            R.drawable.ic_left -> {
                // The loading view only serves as the view handed to hideKeyboard; the loading
                // overlay is then hidden and the current fragment closed.
                hideKeyboard(findViewById<View>(R.id.loading))
                loadingView.visibility = View.GONE
                navigator.closeCurrentFragment()
            }
            R.drawable.ic_menu -> {
                // Safe-call means a layout without drawer_layout makes the menu tap do nothing.
                findViewById<DrawerLayout>(R.id.drawer_layout)?.let {
                    it.openDrawer(Gravity.START)
                }
            }
        }
    }

    fun addOnPremiumVersionStateChangedListener(listener: OnPremiumVersionStateChanged) {
        // Only one listener is kept, so a new registration replaces the previous one. It is called
        // immediately with the current flag: if the flag holds true, the listener gets
        // onPremiumVersionChanged(true) right away.
        this.onPremiumVersionStateChanged = listener
        onPremiumVersionStateChanged?.let {
            it.onPremiumVersionChanged(isPremiumVersion().get())
        }
    }

    /**
     * Clears the listener whatever it was, so calling this when none is set is harmless.
     */
    fun removeOnPremiumVersionStateChangedListener() { onPremiumVersionStateChanged = null }
}
