// Stand-in for the OneSignal push SDK: it initialises nothing.
package com.onesignal;

import android.content.Context;

public final class OneSignal {

    private OneSignal() {
    }

    /** Starts initialisation: OneSignal.startInit(context).init(). */
    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static final class Builder {

        private Builder() {
        }

        /** Initialises: nothing to do. */
        public void init() {
        }
    }
}
