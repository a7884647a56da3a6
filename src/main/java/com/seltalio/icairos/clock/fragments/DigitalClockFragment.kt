/*
 * Shows the digital clock screen: a date title, a TimeSelectorView-driven date display, a clock
 * view and a lunar phase view. initializeViewComponents sets up the action bar, looks up the
 * views, starts the date display and formats the title in the language the configuration reports.
 * The watch menu item toggles the date parts on and off, and releaseComponents stops and drops
 * every view before the base class cleans up.
 */
package com.seltalio.icairos.clock.fragments

import android.view.View
import android.widget.TextView
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.statistics.domain.model.HermesUseInfo
import com.seltalio.icairos.R
import com.seltalio.icairos.base.activities.BaseActivity
import com.seltalio.icairos.base.fragments.DetailFragment
import com.seltalio.icairos.clock.views.ClockView
import com.seltalio.icairos.clock.views.LunarPhaseView
import com.seltalio.icairos.main.activities.MainActivity
import com.seltalio.icairos.watch.presentation.views.TimeSelectorView
import com.melbebex.arconte.ActionBarView.OnActionBarElementClick
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class DigitalClockFragment : DetailFragment(), OnActionBarElementClick {

    private var dateTitle: TextView? = null
    private var dateView: TimeSelectorView? = null
    private var clockView: ClockView? = null
    private var northMoonPhase: LunarPhaseView? = null

    override fun getUseInfo(): HermesUseInfo = HermesUseInfo("Reloj", "Digital")

    override fun getActionBarTitle(): Int? = R.string.clock

    override fun getActionBarMenu(): Int? = R.menu.watch

    override fun getActionBarLeftIcon(): Int? = R.drawable.ic_menu

    /**
     * Both the hosting activity and this fragment receive action bar clicks; the cast throws if
     * the activity is not a BaseActivity.
     */
    override fun getActionBarElementClickListeners()
            = listOf(activity as BaseActivity, this as OnActionBarElementClick)

    override fun initializeViewComponents(view: View) {
        super.initializeViewComponents(view)

        updateActionBar()

        dateTitle = view.findViewById(R.id.date_title)
        // TimeSelectorView is not looked up as a view itself; it wraps the view found under
        // R.id.date.
        dateView = TimeSelectorView(requireContext(), view.findViewById(R.id.date))
        clockView = view.findViewById(R.id.clock)
        northMoonPhase = view.findViewById(R.id.north_lunar_phase)

        showBannerAd()

        loadDefaultLanguageAndSetCurrentDate()

        dateView?.setDigitColor(R.color.colorPrimary)
        dateView?.hideMainTitle()
        dateView?.start()
        dateView?.show()

        // 102: digital clock entry of the main menu
        (activity as? MainActivity)?.selectMenuItem(102)
        (activity as? MainActivity)?.showButtonNavigationBar()
    }

    private fun loadDefaultLanguageAndSetCurrentDate() {
        // The callback may arrive after releaseComponents, in which case dateTitle is null and the
        // let block does nothing.
        configuration.loadDefaultLanguage { response ->
            dateTitle?.let {

                // An error response falls back to "es", so the title is always formatted with some
                // locale.
                val currentLanguage = when(response) {
                    is Response.Success -> response.data
                    is Response.Error -> "es"
                }

                // The pattern comes from a string resource and today's date is formatted once
                // here; the title is not refreshed while the screen stays open.
                it.text = SimpleDateFormat(getString(R.string.date_format),
                    Locale(currentLanguage)
                )
                    .format(Date())
            }
        }
    }

    /**
     * Child views are released and nulled before the base class releases its own parts.
     */
    override fun releaseComponents() {
        dateTitle = null
        dateView?.release()
        dateView = null
        clockView?.release()
        clockView = null
        northMoonPhase = null

        super.releaseComponents()
    }

    /**
     * Only the watch menu item is handled here; the activity receives every click as well.
     */
    override fun onClick(elementRes: Int) {

        if(elementRes == R.id.action_menu_watch)
        {
            changeDateViewVisibility()
            // Each part flips its own current state, so parts that start out of step stay out of
            // step.
            changeViewVisibility(dateTitle)
            changeViewVisibility(northMoonPhase)
        }
    }

    private fun changeDateViewVisibility() {

        // A null dateView fails the == true check and reaches show(), which the safe call then
        // skips.
        if(dateView?.isVisible() == true) dateView?.hide()
        else dateView?.show()
    }

    private fun changeViewVisibility(view: View?) {

        // VISIBLE becomes GONE, while GONE or INVISIBLE becomes VISIBLE; a null view is left
        // untouched.
        val visibility = if(view?.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        view?.visibility = visibility
    }

    override fun getMainView(): Int = R.layout.fragment_digital_watch
}
