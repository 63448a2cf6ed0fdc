/*
 * Shows a grid of the images found in the assets "theme" folder, with a banner ad above it. Every
 * image is decoded into memory in onCreate, in the order the asset list returns them. Tapping an
 * image puts its bitmap in Const.cachedBitmap, saves its position and a flag in the "MyPref"
 * preferences, then starts MainActivity. The back arrow behaves like the system back key.
 */
package musicapp.allone.vplayer.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import musicapp.allone.vplayer.Const;
import musicapp.allone.vplayer.R;

public class ThemeFrame_list extends AppCompatActivity {
    SharedPreferences prefs;
    String[] themeFiles;
    /**
     * Grid positions index straight into this list, since the adapter is built from it.
     */
    public ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
    ImageAdapter_fast adapter;
    private GridView gridView;
    private ImageView backButton;
    SharedPreferences.Editor prefsEditor;



    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492971);

        // Keeps the screen on while this activity is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);

        prefsEditor = prefs.edit();


        AdRequest adRequest = new AdRequest.Builder().build();

        AdView mAdView = (AdView) findViewById(R.id.adView);
        mAdView.loadAd(adRequest);
        gridView = (GridView) findViewById(R.id.gridview);
        backButton=(ImageView)findViewById(R.id.back);

        AssetManager assetManager = getResources().getAssets();



        try {
            // If listing fails, themeFiles stays null; the loop below then throws, and its catch
            // leaves the grid empty.
            themeFiles = getApplicationContext().getAssets().list("theme");
        } catch (IOException e) {

            e.printStackTrace();
        }
        InputStream s;
        try {
            bitmaps.clear();
            // A failure on any file ends the loop, keeping only the bitmaps decoded before it.
            for (String f : themeFiles) {

                s = assetManager.open("theme/" + f);
                // decodeStream returns null for data it cannot decode, and that null is still
                // added.
                Bitmap bitmap = BitmapFactory.decodeStream(s);
                s.close();
                bitmaps.add(bitmap);

            }

        } catch (Exception e) {

        }

        try {

            if (bitmaps != null) {
                adapter = new ImageAdapter_fast(ThemeFrame_list.this, bitmaps);
                gridView.setAdapter(adapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {
                // The bitmap reaches MainActivity through this static field rather than the
                // intent.
                Const.cachedBitmap = bitmaps.get(position);
                Intent intent = new Intent(ThemeFrame_list.this, MainActivity.class);
                prefsEditor.putInt("position",position);
                prefsEditor.putBoolean("ispos",true);
                // commit writes synchronously, so the position and flag are stored before
                // MainActivity starts.
                prefsEditor.commit();
                startActivity(intent);
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow takes the same path as the system back key.
                onBackPressed();
            }
        });



    }


    @Override
    public void onResume() {

        super.onResume();

    }

}
