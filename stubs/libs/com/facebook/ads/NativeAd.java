// Stand-in for the Facebook Audience Network SDK: nothing ever loads.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * A native ad that never loads: loadAd() reports an error to the listener at once. Its texts are
 * null, as they are before a load.
 */
public class NativeAd implements Ad {

    private NativeAdListener listener;

    public NativeAd(Context context, String placementId) {
    }

    /** Sets the listener. */
    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    /** Loads: reports NO_FILL to the listener, synchronously. */
    public void loadAd() {
        // onError runs before loadAd returns; the real SDK calls back only after its request.
        if (listener != null) {
            listener.onError(this, AdError.NO_FILL);
        }
    }

    /** Unregisters the views given to registerViewForInteraction. */
    public void unregisterView() {
    }

    /** Registers the ad's views for clicks. */
    public void registerViewForInteraction(View view, MediaView mediaView, AdIconView adIconView, List<View> clickableViews) {
    }

    /** Has a call to action. */
    public boolean hasCallToAction() {
        return false;
    }

    /** Title. */
    public String getAdvertiserName() {
        return null;
    }

    /** Body. */
    public String getAdBodyText() {
        return null;
    }

    /** Call to action. */
    public String getAdCallToAction() {
        return null;
    }

    /** Social context. */
    public String getAdSocialContext() {
        return null;
    }

    /** Sponsored label. */
    public String getSponsoredTranslation() {
        return null;
    }
}
