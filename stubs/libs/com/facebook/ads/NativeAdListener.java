// Stand-in for the Facebook Audience Network SDK: nothing ever loads.
package com.facebook.ads;

/**
 * Callbacks of a NativeAd. The stand-in only ever calls onError(Ad, AdError).
 */
public interface NativeAdListener {

    /** The ad failed to load. */
    void onError(Ad ad, AdError adError);

    /** The ad loaded. */
    void onAdLoaded(Ad ad);

    /** The ad was clicked. */
    void onAdClicked(Ad ad);

    /** An impression was logged. */
    void onLoggingImpression(Ad ad);

    /** The ad's media were downloaded. */
    void onMediaDownloaded(Ad ad);
}
