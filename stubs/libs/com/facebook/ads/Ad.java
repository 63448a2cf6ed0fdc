// Stand-in for the Facebook Audience Network SDK: nothing ever loads.
package com.facebook.ads;

/**
 * An ad that listeners are told about.
 */
public interface Ad {
}
