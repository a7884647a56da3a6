/*
 * Runs a banner ad, an interstitial ad and a rewarded ad for one screen, using the Google Mobile
 * Ads SDK. The banner is looked up in the given view and loaded on request. The interstitial and
 * rewarded ads are created on the first show call, and that call only starts loading them. A later
 * show call displays the ad once it exists. release() destroys the banner and drops the
 * interstitial ad along with its listeners.
 */
package com.seltalio.icairos.base.views

import android.app.Activity
import android.content.Context
import android.view.View

import com.seltalio.icairos.R
import com.seltalio.icairos.configuration.domain.model.AddInfo
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdCallback
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

class AdvertisementView(
    view: View? = null,
    private val addInfo: AddInfo
) {

    private var adView: AdView?
    private var interstitialAd: InterstitialAd? = null
    private var rewardedAd: RewardedAd? = null

    init {
        // A null view leaves adView null, so showBannerAd, hide and release then do nothing to a
        // banner.
        this.adView = view?.findViewById(R.id.adView)
    }

    fun showBannerAd(){
        val adRequest = AdRequest.Builder().build()
        adView?.loadAd(adRequest)
    }

    fun showInterstitialAd(context: Context){
        // The first call only creates and loads the ad; this branch does not check isLoaded, so
        // callers can check isInterstitialAdLoaded first.
        if(interstitialAd == null) {
            initializeInterstitialAd(context)
        } else {
            interstitialAd?.show()
        }
    }

    fun initializeInterstitialAd(context: Context) {
        try {
            interstitialAd = InterstitialAd(context)
            interstitialAd?.adUnitId = "ca-app-pub-0000000000000000/0000000000"
            interstitialAd?.loadAd(AdRequest.Builder().build())
        } catch (ex : Exception){
            ex.printStackTrace()
        }
    }

    fun addInterstitialAdListener(listener: AdListener){
        // This has an effect only after initializeInterstitialAd has created the ad; before that
        // the listener is dropped without notice.
        interstitialAd?.adListener = listener
    }

    fun showRewardedAd(activity: Activity, callback: RewardedAdCallback){
        if(rewardedAd == null) {
            initializeRewardedAd(activity)
        } else if (rewardedAd?.isLoaded == true) {
            rewardedAd?.show(activity, callback)
            rewardedAd = null
        }
    }

    private fun initializeRewardedAd(activity: Activity) {
        try {
            rewardedAd = RewardedAd(activity, addInfo.rewardedVideoId)

            rewardedAd?.loadAd(AdRequest.Builder().build(), object: RewardedAdLoadCallback(){
                override fun onRewardedAdLoaded() {
                }

                override fun onRewardedAdFailedToLoad(error: LoadAdError?) {
                    // Clearing the ad on a failed load lets the next showRewardedAd call try
                    // again.
                    rewardedAd = null
                }
            })
        } catch (ex : Exception){
            ex.printStackTrace()
        }
    }

    fun hide() {
        adView?.visibility = View.GONE
    }

    fun isInterstitialAdLoaded() = interstitialAd?.isLoaded?:false

    fun release() {
        adView?.let {
            it.destroy()
            it.adListener = null
        }

        adView = null

        interstitialAd?.let { it.adListener = null }
        interstitialAd = null
    }
}
