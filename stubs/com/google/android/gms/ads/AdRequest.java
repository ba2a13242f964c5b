// Stands in for the ads service's request (a service not rebuilt here).
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        /** Names a test device; nothing is served either way. */
        public Builder addTestDevice(String testDeviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
