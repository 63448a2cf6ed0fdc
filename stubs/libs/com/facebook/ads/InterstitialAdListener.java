// Stand-in for the Facebook Audience Network SDK: nothing ever loads.
package com.facebook.ads;

/**
 * Callbacks of an InterstitialAd. The stand-in only ever calls a(Ad, AdError).
 */
public interface InterstitialAdListener {

    /** The ad loaded. */
    void a(Ad ad);

    /** The ad failed to load. */
    void a(Ad ad, AdError adError);

    /** The ad was clicked. */
    void b(Ad ad);

    /** An impression was logged. */
    void c(Ad ad);

    /** The ad was shown. */
    void d(Ad ad);

    /** The shown ad was dismissed. */
    void e(Ad ad);
}
