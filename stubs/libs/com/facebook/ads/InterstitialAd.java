// Stand-in for the Facebook Audience Network SDK: nothing ever loads.
package com.facebook.ads;

import android.content.Context;

/**
 * A full-screen ad that never loads: loadAd() reports an error to the listener at once,
 * isAdLoaded() answers false and show() shows nothing.
 */
public class InterstitialAd implements Ad {

    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    /** Sets the listener. */
    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /** Loads: reports NO_FILL to the listener, synchronously. */
    public void loadAd() {
        // onError runs before loadAd returns; the real SDK calls back only after its request.
        if (listener != null) {
            listener.onError(this, AdError.NO_FILL);
        }
    }

    /** Is loaded: never. */
    public boolean isAdLoaded() {
        return false;
    }

    /** Shows: nothing is ever loaded, so nothing is shown. */
    public void show() {
    }
}
