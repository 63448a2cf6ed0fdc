/*
 * Loads one fixed address into the layout's WebView when the screen is created.
 */
package musicapp.allone.vplayer;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the privacy policy page (Const.privacyPolicyUrl), opened from the start screen's link.
 */
public class AdPrivacy_Policy_activity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_privacy_policy);

        WebView webView = (WebView) findViewById(R.id.privacy_policy_webview);
        // The WebView keeps its default settings, so JavaScript stays off for the page.
        webView.loadUrl(Const.privacyPolicyUrl);
    }
}
