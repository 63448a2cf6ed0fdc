// Stand-in for Google Mobile Ads (play-services-ads): nothing ever loads.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * A full-screen ad that never loads: loadAd reports ERROR_CODE_NO_FILL to the listener at once,
 * isLoaded() answers false and show() shows nothing. As with the real SDK, loadAd before setAdUnitId throws.
 */
public final class InterstitialAd {

    private AdListener listener;

    private String adUnitId;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Reports ERROR_CODE_NO_FILL to the listener, synchronously. */
    public void loadAd(AdRequest adRequest) {
        if (adUnitId == null) {
            throw new IllegalStateException("loadAd before setAdUnitId");
        }
        if (listener != null) {
            // Runs before loadAd returns; the real SDK calls onAdFailedToLoad later, on the main
            // thread.
            listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        }
    }

    /** Is loaded: never. */
    public boolean isLoaded() {
        return false;
    }

    /** Shows: nothing is ever loaded, so nothing is shown. */
    public void show() {
    }
}
