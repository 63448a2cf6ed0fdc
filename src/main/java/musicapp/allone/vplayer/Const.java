/*
 * Shared settings read by the start screen: store, privacy and server addresses, a switch that
 * turns ad loading on or off, and a static bitmap slot.
 */
package musicapp.allone.vplayer;

import android.graphics.Bitmap;

public class Const {
    public static String developerUrl = "https://play.google.com/store/apps/developer?id=Example+Developer";
    public static String privacyPolicyUrl = "http://privacy.example/privacy-policy.html" ;
    /**
     * Anchor markup built from privacyPolicyUrl, which it must follow for initialisation.
     */
    public static String privacyPolicyLink = "<a href='"+privacyPolicyUrl+"'> ( Privacy Policy )</a>";

    /**
     * Base address of the "more apps" server (GetAppGrid.php, SaveAppCount.php in AdStartActivity).
     */
    public static String appsServerUrl = "http://apps.example/api/";

    public static Bitmap cachedBitmap;

    public static boolean showAds = true;
}
