// Plain stand-in for the ad service (not served here): it initialises nothing and fetches no ad.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    /**
     * Empty here. The real call initialises the Mobile Ads SDK.
     */
    public static void initialize(Context context, String applicationCode) {
    }
}
