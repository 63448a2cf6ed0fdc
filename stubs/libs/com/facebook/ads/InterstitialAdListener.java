// Stand-in for the Facebook Audience Network SDK: nothing ever loads.
package com.facebook.ads;

/**
 * Callbacks of an InterstitialAd. The stand-in only ever calls onError(Ad, AdError).
 */
public interface InterstitialAdListener {

    /** The ad loaded. */
    void onAdLoaded(Ad ad);

    /** The ad failed to load. */
    void onError(Ad ad, AdError adError);

    /** The ad was clicked. */
    void onAdClicked(Ad ad);

    /** An impression was logged. */
    void onLoggingImpression(Ad ad);

    /** The ad was shown. */
    void onInterstitialDisplayed(Ad ad);

    /** The shown ad was dismissed. */
    void onInterstitialDismissed(Ad ad);
}
