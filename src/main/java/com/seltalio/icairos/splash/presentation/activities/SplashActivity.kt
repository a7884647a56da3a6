/*
 * Runs the splash screen: on each resume it sends usage statistics and asks the presenter for a
 * splash. It then shows the splash image from Firebase Storage for the given duration before
 * moving to MainActivity. An error response skips the image and opens MainActivity directly, and
 * openMainActivity ignores any call made once the activity is finishing.
 */
package com.seltalio.icairos.splash.presentation.activities

import android.os.Bundle
import android.os.Handler
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.statistics.api.HermesStatistics
import com.seltalio.icairos.R
import com.seltalio.icairos.base.navigator.ExtrasActivityFactory
import com.seltalio.icairos.configuration.data.datasources.LocalConfigurationDataSource
import com.seltalio.icairos.main.activities.MainActivity
import com.seltalio.icairos.splash.domain.model.Splash
import com.seltalio.icairos.splash.presentation.presenter.SplashPresenter
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.google.firebase.storage.FirebaseStorage
import com.melbebex.afrodita.GlideApp
import com.melbebex.argo.Navigator
import com.melbebex.argo.NavigatorFactory
import org.kodein.di.KodeinAware
import org.kodein.di.android.kodein
import org.kodein.di.generic.instance

class SplashActivity : AppCompatActivity(), KodeinAware {

    override val kodein by kodein()

    private val presenter: SplashPresenter by instance(tag = "presenter")

    private lateinit var hermesStatistics: HermesStatistics
    private lateinit var navigator: Navigator

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LocalConfigurationDataSource(this).initialize()
        setContentView(R.layout.activity_splash)
        initializeViewComponents()
    }

    private fun initializeViewComponents() {
        // navigator and hermesStatistics are lateinit and set only here; onResume relies on them,
        // and Android always calls onCreate before onResume.
        navigator = NavigatorFactory().create(this)
        hermesStatistics = HermesStatistics(applicationContext)
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so coming back to this screen sends statistics and loads the
        // splash again.
        sendStatistics()
        loadDynamicSplash()
    }

    private fun sendStatistics() {
        hermesStatistics.sendAppInfo()
        hermesStatistics.sendUseInfo()
    }

    private fun loadDynamicSplash() {
        // Each response is handled as it arrives; two Success responses schedule two delayed
        // navigations, and only the first gets past the isFinishing check.
        presenter.loadSplash { response ->
            when (response) {
                is Response.Success -> showSplash(response.data)
                is Response.Error -> openMainActivity()
            }
        }
    }

    /**
     * Shows the image and then opens MainActivity after duration seconds. A duration of 3 gives
     * 3000 ms, null gives 1000 ms, and the default 0 moves on at once. MainActivity opens at once
     * when url is null.
     */
    private fun showSplash(splash: Splash) {
        // url is a path resolved under the Firebase Storage root reference, not a full address.
        splash.url?.let() { url ->
            try {
                val requests = GlideApp.with(applicationContext)
                val storage = FirebaseStorage.getInstance().reference
                requests
                    .load(storage.child(url))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .downsample(DownsampleStrategy.DEFAULT)
                    .into(findViewById<ImageView>(R.id.splash_container))
            } catch (exception: Exception) {
                // An exception while starting the load is only printed; the delayed move to
                // MainActivity below is still scheduled.
                exception.printStackTrace()
            }
            // Duration is given in seconds, one second when missing
            Handler().postDelayed(
                {
                    // Clears the Glide request on the view before leaving, so the view no longer
                    // holds the image.
                    GlideApp.with(applicationContext).clear(findViewById<ImageView>(R.id.splash_container))
                    openMainActivity()
                },
                1000 * ((splash.duration) ?: 1L)
            )
        } ?: openMainActivity()
    }

    private fun openMainActivity() {
        // The splash can arrive twice (the stored one, then the remote one): open MainActivity once.
        if (isFinishing) return
        navigator.openActivity(ExtrasActivityFactory(MainActivity::class.java, intent))
        // Finishing the splash keeps it out of the back stack and makes isFinishing true, so later
        // calls return early.
        navigator.closeCurrentActivity()
    }
}
