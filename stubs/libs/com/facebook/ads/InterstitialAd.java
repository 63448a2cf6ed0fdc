// Stand-in for the Facebook Audience Network SDK: nothing ever loads.
package com.facebook.ads;

import android.content.Context;

/**
 * A full-screen ad that never loads: a() reports an error to the listener at once, b() answers
 * false and c() shows nothing.
 */
public class InterstitialAd implements Ad {

    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    /** Sets the listener. */
    public void a(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /** Loads: reports NO_FILL to the listener, synchronously. */
    public void a() {
        if (listener != null) {
            listener.a(this, AdError.NO_FILL);
        }
    }

    /** Is loaded: never. */
    public boolean b() {
        return false;
    }

    /** Shows: nothing is ever loaded, so nothing is shown. */
    public void c() {
    }
}
