// Stand-in for Google Mobile Ads (play-services-ads): nothing ever loads.
package com.google.android.gms.ads;

/**
 * Ad callbacks; override the ones wanted. The stand-in only ever calls a(int).
 */
public abstract class AdListener {

    /** The ad failed to load, with an error code (3: no fill). */
    public void a(int errorCode) {
    }

    /** The ad loaded. */
    public void b() {
    }

    /** The shown ad was closed. */
    public void c() {
    }
}
