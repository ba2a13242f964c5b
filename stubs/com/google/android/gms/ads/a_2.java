// Stands in for the ads service's listener under its short name (a service not rebuilt here).
package com.google.android.gms.ads;

public abstract class a_2 {

    /** The ad was closed. */
    public void c() {
    }

    /** The ad failed to load, with an error code. */
    public void a(int errorCode) {
    }

    /** The ad loaded. */
    public void a() {
    }
}
