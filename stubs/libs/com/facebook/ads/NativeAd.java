// Stand-in for the Facebook Audience Network SDK: nothing ever loads.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * A native ad that never loads: i() reports an error to the listener at once. Its texts are
 * null, as they are before a load.
 */
public class NativeAd implements Ad {

    private NativeAdListener listener;

    public NativeAd(Context context, String placementId) {
    }

    /** Sets the listener. */
    public void a(NativeAdListener listener) {
        this.listener = listener;
    }

    /** Loads: reports NO_FILL to the listener, synchronously. */
    public void i() {
        if (listener != null) {
            listener.a(this, AdError.NO_FILL);
        }
    }

    /** Unregisters the views given to a(View, MediaView, AdIconView, List). */
    public void v() {
    }

    /** Registers the ad's views for clicks. */
    public void a(View view, MediaView mediaView, AdIconView adIconView, List<View> clickableViews) {
    }

    /** Has a call to action. */
    public boolean k() {
        return false;
    }

    /** Title. */
    public String m() {
        return null;
    }

    /** Body. */
    public String n() {
        return null;
    }

    /** Call to action. */
    public String o() {
        return null;
    }

    /** Social context. */
    public String p() {
        return null;
    }

    /** Sponsored label. */
    public String q() {
        return null;
    }
}
