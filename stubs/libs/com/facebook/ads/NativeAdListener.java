// Stand-in for the Facebook Audience Network SDK: nothing ever loads.
package com.facebook.ads;

/**
 * Callbacks of a NativeAd. The stand-in only ever calls a(Ad, AdError).
 */
public interface NativeAdListener {

    /** The ad failed to load. */
    void a(Ad ad, AdError adError);

    /** The ad loaded. */
    void a(Ad ad);

    /** The ad was clicked. */
    void b(Ad ad);

    /** An impression was logged. */
    void c(Ad ad);

    /** The ad's media were downloaded. */
    void d(Ad ad);
}
