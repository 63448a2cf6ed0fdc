// Stand-in for the OneSignal push SDK: it initialises nothing.
package com.onesignal;

import android.content.Context;

public final class OneSignal {

    private OneSignal() {
    }

    /** Starts initialisation: OneSignal.a(context).a(). */
    public static Builder a(Context context) {
        return new Builder();
    }

    public static final class Builder {

        private Builder() {
        }

        /** Initialises: nothing to do. */
        public void a() {
        }
    }
}
