// Stand-in for Google Mobile Ads 19.x (play-services-ads): the callbacks of a shown rewarded ad.
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.AdError;

public abstract class RewardedAdCallback {
    /** The code of a show that found no loaded ad. */
    public static final int ERROR_CODE_NOT_READY = 1;

    public void onRewardedAdOpened() {
    }

    public void onRewardedAdClosed() {
    }

    public void onRewardedAdFailedToShow(AdError error) {
    }
}
