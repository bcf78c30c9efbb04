// Stand-in for the Mobile Ads SDK, which is not rebuilt here: initializing starts no ads.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {

    private MobileAds() {
    }

    /**
     * Does nothing here, unlike the SDK, which starts initializing itself.
     */
    public static void initialize(Context context) {
    }
}
