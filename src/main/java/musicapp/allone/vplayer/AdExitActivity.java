/*
 * The two buttons end the screen differently: finishAffinity closes this activity and every
 * activity beneath it with the same affinity in the task, while finish closes only this one, so
 * the screen below it shows again.
 */
package musicapp.allone.vplayer;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * Opened by back on the start screen: "yes" leaves the app, "no" goes back to the start screen.
 */
public class AdExitActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_exit);

        findViewById(R.id.exit_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAffinity();
            }
        });

        findViewById(R.id.exit_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
