// Stand-in for Google Mobile Ads 19.x (play-services-ads): the rewarded video ad. No ad service
// stands behind it: a load reports that no ad was filled, and showing it reports that it failed.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

public class RewardedAd {
    private final String adUnitId;

    public RewardedAd(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public boolean isLoaded() {
        return false;
    }

    /** Reports, on the main thread as the service would, that no ad was filled. */
    public void loadAd(AdRequest request, RewardedAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onRewardedAdFailedToLoad(
            new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", LoadAdError.DOMAIN)));
    }

    /** Reports that the ad could not be shown: it never loaded. */
    public void show(Activity activity, RewardedAdCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onRewardedAdFailedToShow(
            new AdError(RewardedAdCallback.ERROR_CODE_NOT_READY, "The ad is not ready.", LoadAdError.DOMAIN)));
    }
}
