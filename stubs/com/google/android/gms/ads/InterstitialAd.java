// Stands in for the ads service's interstitial (a service not rebuilt here): it never fills, so it
// is never ready and shows nothing. A load tells the listener nothing, so no close callback ever
// starts another load.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
    }

    /** Whether an ad is loaded: never. */
    public boolean isLoaded() {
        return false;
    }

    /** Shows the loaded ad: there is none. */
    public void show() {
    }

    /** Asks for an ad; none ever fills. */
    public void loadAd(AdRequest request) {
    }
}
