// Plain stand-in for the ad service (not served here): an interstitial that loads and shows nothing.
package com.google.android.gms.ads;

public class InterstitialAd {

    /**
     * Does nothing. The real one fetches an ad to show later.
     */
    public void loadAd(AdRequest adRequest) {
    }
}
