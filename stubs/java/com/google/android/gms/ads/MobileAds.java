// Stand-in for Google Mobile Ads 19.x (com.google.android.gms:play-services-ads), not served here.
// No ad service is rebuilt: every load reports that no ad was filled.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    private MobileAds() {
    }

    /** Nothing to start: there is no ad service behind this stand-in. */
    public static void initialize(Context context) {
    }
}
