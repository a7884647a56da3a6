/*
 * A base Fragment that inflates a layout chosen by the subclass, sets up the shared action bar,
 * the message view and ads, and exposes services owned by the host BaseActivity. Subclasses supply
 * the layout and action-bar ids plus an optional menu, title, left icon, color and click
 * listeners. onViewCreated builds the components and then calls checkArguments, onResume reapplies
 * the bar, and onDestroyView releases the components. Most service properties use a hard cast to
 * BaseActivity, so they must first be read while the fragment is attached to one. If use info is
 * supplied, it is recorded locally and in Firebase Analytics during onCreate.
 */
package com.seltalio.icairos.base.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.seltalio.cerbero.PermissionsWizard
import com.seltalio.ciclope.ScannerWizard
import com.seltalio.hermes.clean.appointments.api.HermesAppointments
import com.seltalio.hermes.clean.authentication.api.HermesAuthentication
import com.seltalio.hermes.clean.base.domain.Response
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
import com.seltalio.hermes.clean.statistics.api.HermesStatistics
import com.seltalio.hermes.clean.statistics.domain.model.HermesUseInfo
import com.seltalio.hermes.clean.synchro.api.HermesSynchronization
import com.seltalio.hermes.clean.user.api.HermesUserProfile
import com.seltalio.hermes.clean.weather.api.HermesWeather
import com.seltalio.icairos.base.activities.BaseActivity
import com.seltalio.icairos.base.views.AdvertisementView
import com.seltalio.icairos.configuration.presentation.presenter.ConfigurationPresenter
import com.seltalio.icairos.main.activities.MainActivity
import com.seltalio.icairos.main.views.HeaderView
import com.seltalio.icairos.trivia.presentation.presenter.TrivialPresenter
import com.seltalio.icairos.watch.presentation.presenter.WatchPresenter
import com.google.android.gms.ads.AdListener
import com.google.firebase.analytics.FirebaseAnalytics
import com.melbebex.afrodita.FullscreenWizard
import com.melbebex.arconte.ActionBarView
import com.melbebex.arconte.HermesActionBar
import com.melbebex.argo.Navigator
import com.melbebex.narciso.FileDownloadWizard
import com.melbebex.narciso.FileSourceWizard
import com.melbebex.paynal.InfoMessageView
import com.melbebex.paynal.InfoMessageViewImp
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.closestKodein

abstract class BaseFragment : Fragment(), KodeinAware {

    /**
     * closestKodein takes the Kodein container from the nearest enclosing context, such as a
     * parent fragment, the activity or the application.
     */
    override val kodein: Kodein by closestKodein()

    /**
     * Layout resource inflated in onCreateView.
     */
    abstract fun getMainView(): Int

    /**
     * Id of the single action bar inside the activity, which is searched for before the composite
     * one.
     */
    abstract fun getSingleActionBar(): Int

    /**
     * Id of the composite action bar; it is also compared with the found bar's id to decide
     * whether to hide a missing left icon.
     */
    abstract fun getCompositeActionBar(): Int

    /**
     * Null means no icon is set: a composite bar then hides its left icon, and a single bar keeps
     * whatever it shows.
     */
    abstract fun getActionBarLeftIcon(): Int?

    abstract fun getActionBarMenu(): Int?

    abstract fun getActionBarTitle(): Int?

    abstract fun getActionBarElementClickListeners(): List<ActionBarView.OnActionBarElementClick>?

    abstract fun getActionBarColor(): Int?

    open fun getAdListener(): AdListener? = null

    /**
     * A non-null value is sent to statistics once, each time onCreate runs.
     */
    abstract fun getUseInfo(): HermesUseInfo?

    var messageView: InfoMessageView? = null
        /**
         * Only subclasses can replace it, and releaseComponents clears it to null.
         */
        protected set

    /**
     * Stays null until the ad info loads successfully, and becomes null again after release.
     */
    protected var adView: AdvertisementView? = null

    /**
     * The lazy cast runs on first read and caches the result, so reading before attach throws, and
     * later reads keep the first activity's instance.
     */
    protected val hermesAuthentication: HermesAuthentication by lazy {
        (activity as BaseActivity).hermesAuthentication
    }

    val hermesContentOwners: HermesContentOwners by lazy {
        (activity as BaseActivity).hermesContentOwners
    }

    protected val hermesDirectory: HermesResourcesDirectory by lazy {
        (activity as BaseActivity).hermesDirectory
    }

    val hermesAppointments: HermesAppointments by lazy {
        (activity as BaseActivity).hermesAppointments
    }

    protected val hermesEntities: HermesEntities by lazy {
        (activity as BaseActivity).hermesEntities
    }

    protected val hermesEvents: HermesEvents by lazy {
        (activity as BaseActivity).hermesEvents
    }

    protected val hermesForms: HermesForms by lazy {
        (activity as BaseActivity).hermesForms
    }

    protected val hermesSynchronization: HermesSynchronization by lazy {
        (activity as BaseActivity).hermesSynchronization
    }

    protected val hermesInbox: HermesInbox by lazy {
        (activity as BaseActivity).hermesInbox
    }

    protected val hermesIncidents: HermesIncidents by lazy {
        (activity as BaseActivity).hermesIncidents
    }

    protected val hermesNews: HermesNews by lazy {
        (activity as BaseActivity).hermesNews
    }

    val hermesUserProfile: HermesUserProfile by lazy {
        (activity as BaseActivity).hermesUserProfile
    }

    protected val hermesFirebase: HermesFirebase by lazy {
        (activity as BaseActivity).hermesFirebase
    }

    protected val hermesFiles: HermesFiles by lazy {
        (activity as BaseActivity).hermesFiles
    }

    protected val hermesWeather: HermesWeather by lazy {
        (activity as BaseActivity).hermesWeather
    }

    val configuration: ConfigurationPresenter by lazy {
        (activity as BaseActivity).configuration
    }

    /**
     * Safe cast, so the value is null when the host is not a BaseActivity or has no presenter.
     */
    protected val trivialPresenter: TrivialPresenter? by lazy {
        (activity as? BaseActivity)?.trivialPresenter
    }

    protected val watchPresenter: WatchPresenter? by lazy {
        (activity as? BaseActivity)?.watchPresenter
    }

    val permissionsWizard: PermissionsWizard by lazy {
        (activity as BaseActivity).permissionsWizard
    }

    val fullscreenWizard: FullscreenWizard by lazy {
        (activity as BaseActivity).fullscreenWizard
    }

    val fileDownloadWizard: FileDownloadWizard by lazy {
        (activity as BaseActivity).fileDownloadWizard
    }

    val filesSourceWizard: FileSourceWizard by lazy {
        (activity as BaseActivity).filesSourceWizard
    }

    val scannerWizard: ScannerWizard by lazy {
        (activity as BaseActivity).scannerWizard
    }

    /**
     * Because the lookup is lazy, a null result, for example when the activity is missing on first
     * read, stays cached for the fragment's life.
     */
    protected val actionBar: HermesActionBar? by lazy {
        activity?.findViewById<HermesActionBar>(getSingleActionBar()) ?:
        activity?.findViewById<HermesActionBar>(getCompositeActionBar())
    }

    /**
     * Only MainActivity provides a header, so any other host gives null.
     */
    protected val headerView: HeaderView? by lazy {
        (activity as? MainActivity)?.headerView
    }

    val navigator: Navigator by lazy {
        (activity as BaseActivity).navigator
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getUseInfo()?.let { sendStatistics(it) }
    }

    private fun sendStatistics(info: HermesUseInfo) {
        // Stored locally first; the analytics event below is skipped if the host is not a
        // BaseActivity or has no analytics.
        HermesStatistics(requireContext()).saveUseInfo(info)

        (activity as? BaseActivity)
                ?.analytics
                ?.logEvent("select_content", Bundle().apply {
                    // The title is used as both the item name and the category of the
                    // select_content event.
                    putString(FirebaseAnalytics.Param.ITEM_NAME, info.title)
                    putString(FirebaseAnalytics.Param.ITEM_CATEGORY, info.title)
                })
    }

    /**
     * attachToRoot is false because the fragment framework adds the view to the container itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(getMainView(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initializeViewComponents(view)
        // Runs after the message view and action-bar listeners exist; the ad view may still be
        // null because it is created in a callback.
        checkArguments()
    }

    open fun initializeViewComponents(view: View) {
        // Messages are anchored to the view with the container id from the navigation library's
        // resources.
        messageView = InfoMessageViewImp(requireContext(), view.findViewById<View>(com.melbebex.argo.R.id.container))
        // If the result is not a success, no ad view is created and no ads are shown.
        configuration.loadAddInfo { result ->
            if(result is Response.Success) {
                adView = AdvertisementView(view, result.data)
                showBannerAd()
                showInterstitialAd()

                // The subclass listener is attached after the interstitial request has started.
                getAdListener()?.let { adView?.addInterstitialAdListener(it) }
            }
        }

        getActionBarMenu()?.let { actionBar?.showMenu(it) }
        // The listeners are spread into varargs and added on every view creation.
        getActionBarElementClickListeners()?.let { actionBar?.addOnActionBarElementClickListener(*it.toTypedArray()) }
    }

    override fun onResume() {
        super.onResume()
        // Reapplied on each resume so the shared bar shows this fragment's title, icon and color.
        getActionBarTitle()?.let { actionBar?.showTitle(it) }
        // also returns the icon itself, so the hide branch runs only when no icon id is given,
        // even if the bar is null.
        getActionBarLeftIcon()?.also { actionBar?.showLeftIcon(it) } ?: hideLeftIconIfCompositeBar()
        getActionBarColor()?.let { actionBar?.setToolbarBackground(it) }
    }

    private fun hideLeftIconIfCompositeBar() {
        actionBar?.let {
            // A bar found through the single-bar id keeps its current left icon.
            if (it.id == getCompositeActionBar()) {
                it.hideLeftIcon()
            }
        }
    }

    /**
     * Public refresh for the bar; the menu is cleared first, so repeated calls replace its items
     * instead of adding to them.
     */
    fun updateActionBar() {
        getActionBarMenu()?.also { actionBar?.clearMenu(); actionBar?.showMenu(it) }
        getActionBarTitle()?.let { actionBar?.showTitle(it) }
        getActionBarLeftIcon()?.also { actionBar?.showLeftIcon(it) } ?: hideLeftIconIfCompositeBar()
        getActionBarColor()?.let { actionBar?.setToolbarBackground(it) }
    }

    abstract fun checkArguments()

    override fun onDestroyView() {
        // Components are released before super tears down the view.
        releaseComponents()
        super.onDestroyView()
    }

    protected fun showBannerAd() {
        // Premium true hides the ad; false or null, for example when the host is not a
        // BaseActivity, shows the banner.
        if((activity as? BaseActivity)?.isPremiumVersion()?.get() == true) {
            adView?.hide()
        } else {
            adView?.showBannerAd()
        }
    }

    protected fun showInterstitialAd() {
        // The check is strictly false, so an unknown premium state shows no interstitial, unlike
        // the banner.
        if((activity as? BaseActivity)?.isPremiumVersion()?.get() == false) {
            adView?.showInterstitialAd(requireContext())
        }
    }

    /**
     * Checks if the View is With Life Cycle State RESUMED.
     */
    protected fun shouldShowData() = lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)

    @Suppress("MemberVisibilityCanBePrivate")
    open fun releaseComponents(){
        // Clears the shared bar so that the next fragment starts from an empty menu and a
        // collapsed view.
        actionBar?.clearMenu()
        actionBar?.hideExpandedView()
        messageView = null
        adView?.release()
        adView = null
    }

    /**
     * Not called in this class; subclasses choose when to call it, and the default is no refresh.
     */
    abstract fun loadData(shouldRefresh: Boolean = false)
}
