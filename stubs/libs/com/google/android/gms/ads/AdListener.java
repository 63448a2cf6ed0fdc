// Stand-in for Google Mobile Ads (play-services-ads): nothing ever loads.
package com.google.android.gms.ads;

/**
 * Ad callbacks; override the ones wanted. The stand-in only ever calls onAdFailedToLoad(int).
 */
public abstract class AdListener {

    /** The ad failed to load, with an error code (3: no fill). */
    public void onAdFailedToLoad(int errorCode) {
    }

    /** The ad loaded. */
    public void onAdLoaded() {
    }

    /** The shown ad was closed. */
    public void onAdClosed() {
    }
}
