// Stand-in for Google Mobile Ads (play-services-ads): nothing ever loads.
package com.google.android.gms.ads;

/**
 * An ad request; it carries nothing the stand-ins read.
 */
public final class AdRequest {

    /** The error code reported for every load: no ad to show. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {

        /** Adds a test device; ignored. */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        /** Builds the request. */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
