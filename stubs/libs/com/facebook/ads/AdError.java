// Stand-in for the Facebook Audience Network SDK: nothing ever loads.
package com.facebook.ads;

/**
 * Why an ad did not load. The stand-ins only ever report NO_FILL.
 */
public class AdError {

    public static final AdError NO_FILL = new AdError("No fill");

    private final String message;

    private AdError(String message) {
        this.message = message;
    }

    public String getErrorMessage() {
        return message;
    }
}
