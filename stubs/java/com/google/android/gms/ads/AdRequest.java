// Stand-in for Google Mobile Ads 19.x (play-services-ads): the request an ad load carries.
package com.google.android.gms.ads;

public final class AdRequest {
    /** The code of a load that got no ad. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
