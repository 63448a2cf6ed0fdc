/*
 * Start screen shown before the player. It asks for storage and system-settings permissions. When
 * Const.showAds is true it prepares an interstitial and a native ad. It fetches a grid of other
 * apps from the apps server on a background task. Continue opens MainActivity, passing through the
 * interstitial first when one has loaded; dismissing that interstitial is what then opens
 * MainActivity and reloads the ad. While the install flag in SharedPreferences is still unset, a
 * second task posts the package name to a download counter.
 */
package musicapp.allone.vplayer;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.onesignal.OneSignal;

import java.util.ArrayList;
import java.util.List;

import musicapp.allone.vplayer.activities.MainActivity;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class AdStartActivity extends Activity {

    private RecyclerView recyclerView;

    /**
     * Replaced by a new list on the worker thread in each GetApps run; the grid click handler
     * indexes it by adapter position, so it must stay the same list the adapter was built from.
     */
    private ArrayList<AdDataAdapterBean> appList;
    /**
     * Stays null until GetApps.onPostExecute builds it on the main thread.
     */
    private AdDataAdapter adapter = null;

    private TextView privacyPolicyView;
    private ImageView continueButton;
    private ImageView developerButton;
    private ImageView rateButton;

    /**
     * SharedPreferences key whose value records that checkFirstInstall has already run once.
     */
    private static String newInstallKey = "new_install";

    /**
     * Created on every onCreate, but it only gets a listener and a load when Const.showAds is
     * true; otherwise isAdLoaded stays false and Continue goes straight to MainActivity.
     */
    private InterstitialAd interstitialAd;
    private NativeAd nativeAd;
    private LinearLayout nativeAdContainer;
    /**
     * Inflated from ad_home_native each time a native ad loads, then added to nativeAdContainer.
     */
    private LinearLayout nativeAdView;

    /**
     * Tries the market: scheme first, which an installed store app handles; if no activity
     * resolves it, the ActivityNotFoundException leads to the web store page instead.
     */
    private void openPlayStore(String app_package_name) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + app_package_name)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + app_package_name)));
        }
    }

    /**
     * Returns the stored flag and sets it when absent. Example: first launch, getBoolean gives the
     * default false, true is committed, and false is returned; every later launch returns true.
     * commit writes synchronously, so the flag is stored before the method returns.
     */
    public static boolean checkFirstInstall(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                context.getPackageName(), Context.MODE_PRIVATE);
        boolean isInstalled = sharedPreferences.getBoolean(newInstallKey, false);

        if (!isInstalled)
            sharedPreferences.edit().putBoolean(newInstallKey, true).commit();

        return isInstalled;
    }

    /**
     * Requests one native ad and builds its UI only in onAdLoaded, which fills the inflated layout
     * from the ad's metadata and registers it for clicks; load errors are ignored, which leaves
     * the container empty.
     */
    private void loadNativeAd() {
        /**
         * Create a native ad request
         */
        nativeAd = new NativeAd(this, getString(R.string.native_ad));

        /**
         * Create a listener
         */
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Only show the ad this activity requested
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                // Detaches views registered earlier for this ad before the newly inflated layout
                // is registered.
                nativeAd.unregisterView();

                // Add the Ad view into the ad container.
                nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);
                LayoutInflater inflater = LayoutInflater.from(AdStartActivity.this);
                // Inflate the Ad view.
                nativeAdView = (LinearLayout) inflater.inflate(R.layout.ad_home_native, nativeAdContainer, false);
                nativeAdContainer.addView(nativeAdView);

                // Add the AdChoices icon
                LinearLayout adChoicesContainer = (LinearLayout) findViewById(R.id.ad_choices_container);
                AdChoicesView adChoicesView = new AdChoicesView(AdStartActivity.this, nativeAd, true);
                // Index 0 places the AdChoices icon first in its container.
                adChoicesContainer.addView(adChoicesView, 0);

                // Create native UI using the ad metadata.
                AdIconView nativeAdIcon = (AdIconView) nativeAdView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = (TextView) nativeAdView.findViewById(R.id.native_ad_title);
                MediaView nativeAdMedia = (MediaView) nativeAdView.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = (TextView) nativeAdView.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = (TextView) nativeAdView.findViewById(R.id.native_ad_body);
                TextView sponsoredLabel = (TextView) nativeAdView.findViewById(R.id.native_ad_sponsored_label);
                Button nativeAdCallToAction = (Button) nativeAdView.findViewById(R.id.native_ad_call_to_action);

                // Set the Text.
                nativeAdTitle.setText(nativeAd.getAdvertiserName());
                nativeAdBody.setText(nativeAd.getAdBodyText());
                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                // INVISIBLE rather than GONE, so the layout keeps the button's space when the ad
                // has no call to action.
                nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
                sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

                // Create a list of clickable views
                List<View> clickableViews = new ArrayList<>();
                // Only the title and call-to-action take clicks; the body and social-context text
                // are left out, while the media and icon views are passed separately to the
                // registration below.
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);

                // Register the Title and CTA button to listen for clicks.
                nativeAd.registerViewForInteraction(
                        nativeAdView,
                        nativeAdMedia,
                        nativeAdIcon,
                        clickableViews);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onMediaDownloaded(Ad ad) {

            }
        });


        /**
         * Load a new ad from the Facebook Audience Network
         */
        nativeAd.loadAd();
    }

    /**
     * WRITE_SETTINGS is granted on a system settings screen rather than in the permission dialog,
     * so on API 23 and above, when canWrite is false, this opens that screen for this package with
     * request code 200; on older versions it does nothing.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void requestWriteSettingsPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(getApplicationContext())) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + getPackageName()));
                int WRITE_SETTINGS_REQUEST_CODE = 200;
                startActivityForResult(intent, WRITE_SETTINGS_REQUEST_CODE);
            }
        }
    }

    /**
     * Does not call super, so Back never finishes this activity by itself; it opens AdExitActivity
     * on top of it.
     */
    @Override
    public void onBackPressed() {
        Intent exitActivity = new Intent(AdStartActivity.this, AdExitActivity.class);
        startActivity(exitActivity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /**
         * Initialize the Facebook SDK.
         */

        FacebookSdk.sdkInitialize(getApplicationContext());

        setContentView(R.layout.activity_ad_start);

        // On API 23 and above, the settings screen and the permission dialog below can both be
        // launched during the same onCreate.
        requestWriteSettingsPermission();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Only WRITE_EXTERNAL_STORAGE is checked; when it is not granted, the whole list is
            // requested in one dialog with request code 1.
            if (ActivityCompat.checkSelfPermission(AdStartActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(AdStartActivity.this,
                        new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.ACCESS_NETWORK_STATE,
                                Manifest.permission.READ_CONTACTS,
                                Manifest.permission.WRITE_CONTACTS,
                                Manifest.permission.BROADCAST_STICKY,
                                Manifest.permission.INTERNET,
                                Manifest.permission.WAKE_LOCK,
                                Manifest.permission.WRITE_SETTINGS
                        },
                        1);
            }
        }

        /**
         * Create instance of interstitial ad
         */

        interstitialAd = new InterstitialAd(this, getString(R.string.interstitial_ad));

        // When showAds is false, the interstitial gets no listener or load and no native ad is
        // requested, so Continue always opens MainActivity directly.
        if (Const.showAds) {
            // Any exception while setting up or loading the interstitial is swallowed, and
            // loadNativeAd still runs afterwards.
            try {

                /**
                 * Create a listener
                 */

                interstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {

                    }

                    @Override
                    public void onAdLoaded(Ad ad) {

                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @SuppressLint("WrongConstant")
                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Dismissing the interstitial is the second path into MainActivity.
                        // CLEAR_TOP returns to an existing MainActivity in the task instead of
                        // stacking a new one. The ad is then reloaded so a later Continue tap can
                        // show it again.
                        Intent mainActivity = new Intent(AdStartActivity.this, MainActivity.class);
                        mainActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(mainActivity);
                        interstitialAd.loadAd();
                    }
                });
            /*To Load Interstitial Ad*/
                interstitialAd.loadAd();
            } catch (Exception ignored) {
            }

            loadNativeAd();
        }

        // Initialize OneSignal
        OneSignal.startInit(this).init();

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        // The grid stays empty until the request finishes and onPostExecute attaches the adapter.
        GetApps getApps = new GetApps();
        getApps.execute();

        privacyPolicyView = findViewById(R.id.privacy_policy_link);

        continueButton = (ImageView) findViewById(R.id.continue_button);
        developerButton = (ImageView) findViewById(R.id.developer_button);
        rateButton = (ImageView) findViewById(R.id.rate_button);

        continueButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                // When the interstitial is shown, this handler does not open MainActivity;
                // onInterstitialDismissed does.
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                } else {
                    Intent mainActivity = new Intent(AdStartActivity.this, MainActivity.class);
                    mainActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(mainActivity);
                }
            }
        });

        developerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Const.developerUrl));
                startActivity(intent);
            }
        });

        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes directly to the web store address, unlike openPlayStore, which tries the
                // market: scheme first.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                startActivity(intent);
            }
        });

        // privacyPolicyLink is anchor markup; fromHtml renders it as styled link text, while the
        // click listener below opens AdPrivacy_Policy_activity inside the app.
        Spanned linkText = Html.fromHtml(Const.privacyPolicyLink);
        privacyPolicyView.setText(linkText);
        privacyPolicyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), AdPrivacy_Policy_activity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        // Runs only when checkFirstInstall returns false, that is, the first time the flag is
        // checked after install or after app data is cleared.
        if (!checkFirstInstall(AdStartActivity.this)) {
            AppDownloadCounter counter = new AppDownloadCounter(AdStartActivity.this);
            counter.execute();
        }
    }

    /**
     * Posts this app's package name to GetAppGrid.php and turns the reply's data array into
     * appList, then shows it as a three-column grid whose taps open the store page. Example: a
     * reply of {"data":[{"appName":"A","appIcon":"i.png","appPackageName":"x.y"}]} yields one bean
     * named A for package x.y.
     */
    private class GetApps extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // A network or parse failure below leaves whatever entries were added before it,
            // possibly none, and onPostExecute shows that partial list.
            appList = new ArrayList<>();

            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(Const.appsServerUrl + "GetAppGrid.php");
                List<BasicNameValuePair> nameValuePairs = new ArrayList<>(1);
                nameValuePairs.add(new BasicNameValuePair("packageName", getApplicationContext().getPackageName()));
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse response = httpClient.execute(httpPost);
                String data = EntityUtils.toString(response.getEntity());


                JSONObject jsonResponse = new JSONObject(data);
                // getJSONArray throws when "data" is missing, so control goes to the catch with an
                // empty list.
                JSONArray jsonArray = jsonResponse.getJSONArray("data");

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jo = jsonArray.getJSONObject(i);
                    // getString throws on a missing field, which ends the loop at that element;
                    // earlier entries are kept.
                    String appName = jo.getString("appName");
                    String appIcon = jo.getString("appIcon");
                    String appPackage = jo.getString("appPackageName");

                    AdDataAdapterBean app = new AdDataAdapterBean(appName, appPackage, appIcon);
                    appList.add(app);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Built on the main thread, from the list that the worker thread has finished filling.
            adapter = new AdDataAdapter(AdStartActivity.this.getApplicationContext(), appList);

            recyclerView.setHasFixedSize(true);
            // Three columns per row.
            GridLayoutManager layoutManager = new GridLayoutManager(AdStartActivity.this.getApplicationContext(), 3);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);

            // Taps are caught by this touch listener on the RecyclerView rather than by the item
            // views. The position is used to index appList, the list the adapter shows. Long
            // presses do nothing.
            recyclerView.addOnItemTouchListener(new AdDataAdapter.RecyclerTouchListener(AdStartActivity.this.getApplicationContext(), recyclerView, new AdDataAdapter.ClickListener() {
                @Override
                public void onClick(View view, int position) {
                    AdDataAdapterBean appSelected = appList.get(position);
                    String packageName = appSelected.getPackageName();
                    openPlayStore(packageName);
                }

                @Override
                public void onLongClick(View view, int position) {

                }
            }));
        }
    }

    /**
     * A static nested class with no hidden reference to the activity; it reaches the package name
     * only through the Context passed in. It posts that name to SaveAppCount.php and only logs the
     * reply.
     */
    public static class AppDownloadCounter extends AsyncTask<Void, Void, Void> {

        Context context;

        public AppDownloadCounter(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(Const.appsServerUrl + "SaveAppCount.php");
                List<BasicNameValuePair> nameValuePairs = new ArrayList<>(1);
                nameValuePairs.add(new BasicNameValuePair("packageName", context.getPackageName()));
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse response = httpClient.execute(httpPost);
                String data = EntityUtils.toString(response.getEntity());
                // The empty-string prefix makes a null reply log as the text "null".
                Log.i("Response : ", "" + data);
            } catch (Exception e) {
                // The install flag was committed before this task started, so a failed post is not
                // repeated on later launches.
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }
}
