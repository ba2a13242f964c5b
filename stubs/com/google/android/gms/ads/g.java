// Stands in for the ads service's interstitial under its short name (a service not rebuilt here):
// it never fills, so it is never ready and shows nothing. A load tells the listener nothing, so no
// close callback ever starts another load.
package com.google.android.gms.ads;

import android.content.Context;

public class g {

    public g(Context context) {
    }

    /** Sets the ad unit id. */
    public void a(String adUnitId) {
    }

    /** Sets the listener. */
    public void a(a_2 listener) {
    }

    /** Whether an ad is loaded: never. */
    public boolean a() {
        return false;
    }

    /** Shows the loaded ad: there is none. */
    public void c() {
    }

    /** Asks for an ad; none ever fills. */
    public void a(c_2 request) {
    }
}
