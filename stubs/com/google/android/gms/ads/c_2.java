// Stands in for the ads service's request under its short name (a service not rebuilt here).
package com.google.android.gms.ads;

public class c_2 {

    /** Builder of a request. */
    public static class a {

        /** Names a test device; nothing is served either way. */
        public a c(String testDeviceId) {
            return this;
        }

        public c_2 a() {
            return new c_2();
        }
    }
}
