/*
 * Hosts the login flow by opening LoginFragment on creation. After a successful login, loadData
 * initializes Firebase through HermesFirebase, creates a session token, opens MainActivity with
 * this activity's intent and then closes this activity.
 */
package com.seltalio.icairos.authentication.activity

import android.os.Bundle
import com.seltalio.hermes.clean.fcm.api.HermesFirebase
import com.seltalio.hermes.clean.session.api.HermesSession
import com.seltalio.icairos.R
import com.seltalio.icairos.authentication.fragments.LoginFragment
import com.seltalio.icairos.base.activities.BaseActivity
import com.seltalio.icairos.base.navigator.DefaultFragmentFactory
import com.seltalio.icairos.base.navigator.ExtrasActivityFactory
import com.seltalio.icairos.main.activities.MainActivity

class AuthenticationActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        navigator.openFragment(DefaultFragmentFactory(LoginFragment()))
    }

    fun loadData() {
        HermesFirebase(this)
            .initializeFirebase(
                R.mipmap.ic_launcher_foreground,
                R.mipmap.ic_launcher,
                MainActivity::class.java)
        HermesSession(this).createSessionToken()
        // MainActivity is opened with the incoming intent, so it gets whatever launched this
        // screen, and this activity is closed afterwards.
        navigator.openActivity(ExtrasActivityFactory(MainActivity::class.java, intent))
        navigator.closeCurrentActivity()
    }

    /**
     * Back only closes the current fragment; the default back handling is not called.
     */
    override fun onBackPressed() {
        navigator.closeCurrentFragment()
    }

    override fun getMainView(): Int = R.layout.activity_authentication
}
