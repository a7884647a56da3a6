/*
 * Signs a user in and hands control to whichever host activity contains it. On every resume it
 * checks whether a user is already authenticated, and if so it calls the host's loadData directly.
 * Otherwise the sign-in button sends the email and password, each checked for being non-empty,
 * through hermesAuthentication. After login it loads the default language and then calls the same
 * host loadData. The other buttons open sign-up, password reset or the info activity, or close
 * this fragment. The view references are set to null on release.
 */
package com.seltalio.icairos.authentication.fragments

import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.seltalio.hermes.clean.authentication.api.HermesAuthentication
import com.seltalio.hermes.clean.authentication.api.HermesAuthentication.Field.EMAIL
import com.seltalio.hermes.clean.authentication.api.HermesAuthentication.Field.KEEP_CONNECTED
import com.seltalio.hermes.clean.authentication.api.HermesAuthentication.Field.PASSWORD
import com.seltalio.hermes.clean.authentication.domain.validations.EmptyValidation
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.statistics.domain.model.HermesUseInfo
import com.seltalio.hermes.clean.user.domain.model.HermesUser
import com.seltalio.icairos.R
import com.seltalio.icairos.authentication.activity.AuthenticationActivity
import com.seltalio.icairos.base.activities.BaseActivity
import com.seltalio.icairos.base.fragments.DetailFragment
import com.seltalio.icairos.base.navigator.DefaultActivityFactory
import com.seltalio.icairos.base.navigator.DefaultFragmentFactory
import com.seltalio.icairos.info.activities.InfoActivity
import com.seltalio.icairos.main.activities.MainActivity
import com.melbebex.arconte.ActionBarView

class LoginFragment : DetailFragment() {

    private var user: EditText? = null
    private var password: EditText? = null
    private var keepConnected: CheckBox? = null

    override fun getUseInfo(): HermesUseInfo? {
        return HermesUseInfo(
            "Autentificación",
            "Log in"
        )
    }

    override fun onResume() {
        super.onResume()
        // The check runs on every resume, so a user who is already authenticated when coming back
        // to this screen is forwarded to the host without signing in again.
        loadData()
    }

    override fun getActionBarLeftIcon(): Int? = R.drawable.ic_menu

    /**
     * Action bar clicks go to the host, MainActivity or AuthenticationActivity.
     */
    override fun getActionBarElementClickListeners(): List<ActionBarView.OnActionBarElementClick> {
        return listOf(activity as BaseActivity)
    }

    override fun loadData(shouldRefresh: Boolean) {
        // Only a Success response forwards to the host. The elvis chain tries MainActivity first
        // and reaches AuthenticationActivity only when the host is not a MainActivity, because a
        // completed call on MainActivity gives a non-null Unit.
        hermesAuthentication.isUserAuthenticated { response ->
            when (response) {
                is Response.Success -> (activity as? MainActivity)?.loadData() ?: (activity as? AuthenticationActivity)?.loadData()
                else -> {}
            }
        }
    }

    override fun initializeViewComponents(view: View) {
        super.initializeViewComponents(view)
        // The email field's id comes from another package's R class, unlike the other views here.
        user = view.findViewById(com.melbebex.afrodita.R.id.email)
        password = view.findViewById(R.id.password)
        keepConnected = view.findViewById(R.id.keepConnected)

        requireView().findViewById<Button>(R.id.sign_in)
            .setOnClickListener { signIn() }

        requireView().findViewById<Button>(R.id.sign_up)
            .setOnClickListener { navigator.openFragment(DefaultFragmentFactory(SignUpFragment())) }

        requireView().findViewById<TextView>(R.id.reset_password)
            .setOnClickListener { navigator.openFragment(DefaultFragmentFactory(ResetPasswordFragment())) }

        requireView().findViewById<ImageView>(R.id.info)
            .setOnClickListener { navigator.openActivity(DefaultActivityFactory(InfoActivity::class.java)) }

        requireView().findViewById<Button>(R.id.cancel)
            .setOnClickListener { navigator.closeCurrentFragment() }

        (activity as? MainActivity)?.selectMenuItem(100)
        (activity as? MainActivity)?.showButtonNavigationBar()
    }

    /**
     * Drops the view references taken in initializeViewComponents before the base cleanup runs.
     */
    override fun releaseComponents() {
        user = null
        password = null
        keepConnected = null
        super.releaseComponents()
    }

    private fun signIn() {
        showLoadingView()
        // Errors from a previous attempt are cleared first, so only this attempt's field errors
        // are shown.
        clearErrorsIfVisible()

        // The email and password each carry an EmptyValidation of their own text. If the checkbox
        // is not bound, keep-connected is sent as true.
        hermesAuthentication
            .withField(EMAIL, user?.text.toString(),
                EmptyValidation(user?.text.toString()))
            .withField(PASSWORD, password?.text.toString(),
                EmptyValidation(password?.text.toString()))
            .withField(KEEP_CONNECTED, keepConnected?.isChecked ?: true)
            .login(object : HermesAuthentication.AuthenticationCallback {
                override fun onHermesUserAuthenticated(user: HermesUser) {
                    // The host gets control only after the default language has loaded, and the
                    // loading view stays visible until then.
                    configuration.loadDefaultLanguage {
                        hideLoadingView()
                        (activity as? MainActivity)?.loadData() ?: (activity as? AuthenticationActivity)?.loadData()
                    }
                }

                override fun onErrorAuthenticatingUser(type: String, error: Int) {
                    hideLoadingView()
                    // The error is a string resource id, passed straight to the message view.
                    messageView?.showFadeMessage(error)
                }

                // Each entry maps a field to a string resource id. Only the email and password
                // entries are read, and they are shown as errors on their EditTexts.
                override fun onErrorValidatingFields(fields: Map<HermesAuthentication.Field, Int>) {
                    hideLoadingView()
                    fields[EMAIL]?.let { user?.error = getString(it) }
                    fields[PASSWORD]?.let { password?.error = getString(it) }
                }
            })
    }

    private fun clearErrorsIfVisible() {
        user?.error = null
        password?.error = null
    }

    override fun getMainView(): Int = R.layout.fragment_log_in
}
