// Stand-in for the Facebook SDK's initialisation: it initialises nothing.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private FacebookSdk() {
    }

    /** Initialises the SDK: nothing to do. */
    public static void sdkInitialize(Context context) {
    }
}
