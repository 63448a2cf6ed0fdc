// Stand-in for Google Mobile Ads (play-services-ads): nothing ever loads.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A banner: a plain, empty View that layouts can hold. Loading shows nothing.
 */
public class AdView extends View {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * No ad size or unit id check here, unlike the real AdView.
     */
    public void loadAd(AdRequest adRequest) {
    }
}
