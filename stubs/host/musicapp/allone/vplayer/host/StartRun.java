// The start run: starts the app under Robolectric (the host), as a launcher would, and prints
// what its screen shows. Not a test; run it with
//     mvn test -Dtest=StartRun -Dstart.folder=DIR [-Dstart.activity=CLASS]
// The MediaStore stand-in is filled with the video and audio files of DIR first, as the media
// scanner would, and the apps-server stand-in is started on loopback for the start screen's
// "more apps" grid.
package musicapp.allone.vplayer.host;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Paths;
import java.util.Locale;

import appsserver.AppsServer;
import musicapp.allone.vplayer.Const;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartRun {

    @Test
    public void start() throws Exception {
        Robolectric.buildContentProvider(MediaStoreProvider.class).create("media");
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        File[] files = new File(System.getProperty("start.folder", ".")).listFiles();
        for (File file : files == null ? new File[0] : files) {
            String name = file.getName().toLowerCase(Locale.US);
            ContentValues values = new ContentValues();
            values.put("_data", file.getAbsolutePath());
            if (name.matches(".*\\.(mp4|mkv|3gp|webm|avi)")) {
                resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            } else if (name.matches(".*\\.(mp3|ogg|wav|m4a|flac)")) {
                resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
            }
        }
        AppsServer server = AppsServer.start(0, Paths.get("stubs/apps-server/apps.json"));
        Const.appsServerUrl = server.apiUrl();
        Class<? extends Activity> screen = Class.forName(System.getProperty("start.activity",
                "musicapp.allone.vplayer.AdStartActivity")).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, new Intent(Intent.ACTION_MAIN)).setup().get();
        // Lets the screen's background loading finish.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("Screen: " + screen.getName() + ", title \"" + activity.getTitle() + "\"");
        print(activity.getWindow().getDecorView(), "");
        server.stop();
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = "";
        try {
            id = view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        } catch (Exception e) {
            // An id made at run time has no name.
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
