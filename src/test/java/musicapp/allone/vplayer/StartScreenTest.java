/*
 * Robolectric tests of the start screen against a local AppsServer. A new server is started for
 * each test and reads its data file from a temporary folder, and Const.appsServerUrl is pointed at
 * it so the activity's background tasks reach it. launch starts the screen and waits for its
 * tasks; grid and click read the results. Covered: the app grid from server data, bad or missing
 * answers, install counting, the buttons, the privacy page, the exit screen and the permission
 * request.
 */
package musicapp.allone.vplayer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import appsserver.AppsServer;
import musicapp.allone.vplayer.activities.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {

    /**
     * Two entries; the second entry's package is the one the tap test expects in the store intent.
     */
    private static final String APPS = "[{\"appName\":\"Pocket Notes\",\"appIcon\":\"${server}icons/notes.png\",\"appPackageName\":\"com.example.notes\"},"
            + "{\"appName\":\"Tide Clock\",\"appIcon\":\"${server}icons/tide.png\",\"appPackageName\":\"com.example.tide\"}]";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Path data;
    private AppsServer server;

    @Before
    public void startServer() throws Exception {
        data = folder.getRoot().toPath().resolve("apps.json");
        // Port 0 lets the system pick a free port, and apiUrl reports the real address. Until a
        // test writes the data file, the server has no data.
        server = AppsServer.start(0, data);
        // A static field, set before any launch so every activity in this test talks to this
        // server.
        Const.appsServerUrl = server.apiUrl();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Waits for the AsyncTasks started so far (they share one serial executor), then for their onPostExecute. */
    private static void settle() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        // The serial executor runs tasks one after another in order, so countDown runs only after
        // every task queued before it has finished. Idling the main looper then delivers their
        // results, giving up after 20 s.
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        assertTrue(done.await(20, TimeUnit.SECONDS));
        shadowOf(getMainLooper()).idle();
    }

    /** Starts the screen, lets its tasks finish and drops the permission request it starts. */
    private static AdStartActivity launch() throws Exception {
        // setup takes the activity through create, start and resume.
        AdStartActivity activity = Robolectric.buildActivity(AdStartActivity.class).setup().get();
        settle();
        shadowOf(activity).getNextStartedActivity();
        return activity;
    }

    private static RecyclerView grid(AdStartActivity activity) {
        return (RecyclerView) activity.findViewById(R.id.recyclerView);
    }

    private static Intent click(AdStartActivity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void gridShowsServerAppsAndTapOpensStorePage() throws Exception {
        Files.writeString(data, APPS);
        AdStartActivity activity = launch();
        RecyclerView grid = grid(activity);
        assertEquals(2, grid.getAdapter().getItemCount());
        // findViewByPosition(1) needs the second entry's cell to be laid out already.
        View cell = grid.getLayoutManager().findViewByPosition(1);
        assertEquals("Tide Clock", ((TextView) cell.findViewById(R.id.app_name)).getText().toString());

        // A down/up pair at the cell's centre goes through the grid's touch handling, as a user's
        // tap would, rather than calling performClick on the cell.
        float x = cell.getLeft() + cell.getWidth() / 2f, y = cell.getTop() + cell.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store intent is built from the tapped entry's package.
        assertEquals("market://details?id=com.example.tide", store.getDataString());
    }

    @Test
    public void failingOrBadServerLeavesGridWithWhatParsed() throws Exception {
        // No data file: the server answers 500 with a plain-text body.
        assertEquals(0, grid(launch()).getAdapter().getItemCount());
        // An entry without appIcon stops the list after the entries before it.
        Files.writeString(data, APPS.replace("\"appIcon\":\"${server}icons/tide.png\",", ""));
        // One item shows that the first entry is kept and parsing stops at the entry without
        // appIcon.
        assertEquals(1, grid(launch()).getAdapter().getItemCount());
        // Nothing listening.
        server.stop();
        // Each launch is a new activity, so the grid reflects only this last, failed request.
        assertEquals(0, grid(launch()).getAdapter().getItemCount());
    }

    @Test
    public void firstLaunchCountsTheInstallOnce() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        launch();
        // count tallies the reports the server has received for this package.
        assertEquals(1, server.count(pkg));
        launch();
        // A second launch must not report the install again.
        assertEquals(1, server.count(pkg));
    }

    @Test
    public void continueOpensMainActivity() throws Exception {
        Intent main = click(launch(), R.id.continue_button);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    }

    @Test
    public void developerAndRateButtonsOpenTheirPages() throws Exception {
        AdStartActivity activity = launch();
        // Both buttons are checked through the data of the intent they start.
        assertEquals(Const.developerUrl, click(activity, R.id.developer_button).getDataString());
        assertEquals("https://play.google.com/store/apps/details?id=musicapp.allone.vplayer",
                click(activity, R.id.rate_button).getDataString());
    }

    @Test
    public void privacyLinkOpensThePolicyPage() throws Exception {
        AdStartActivity activity = launch();
        // Trimmed, so spacing around the link text does not matter.
        assertEquals("( Privacy Policy )", ((TextView) activity.findViewById(R.id.privacy_policy_link)).getText().toString().trim());
        Intent policy = click(activity, R.id.privacy_policy_link);
        assertEquals(AdPrivacy_Policy_activity.class.getName(), policy.getComponent().getClassName());

        // The policy screen is built from the very intent the link produced, so whatever that
        // intent carries reaches it.
        AdPrivacy_Policy_activity screen = Robolectric.buildActivity(AdPrivacy_Policy_activity.class, policy).setup().get();
        WebView web = (WebView) screen.findViewById(R.id.privacy_policy_webview);
        // getLastLoadedUrl is the last URL passed to loadUrl on this WebView.
        assertEquals(Const.privacyPolicyUrl, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void backOpensExitScreenWhereYesLeavesAndNoReturns() throws Exception {
        AdStartActivity activity = launch();
        // Back leaves the start screen running and starts AdExitActivity instead.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        Intent exit = shadowOf(activity).getNextStartedActivity();
        assertEquals(AdExitActivity.class.getName(), exit.getComponent().getClassName());

        // Two exit screens are built from the same intent. Yes finishes its screen; no also
        // finishes but starts nothing, which leaves the start screen in front.
        AdExitActivity yes = Robolectric.buildActivity(AdExitActivity.class, exit).setup().get();
        yes.findViewById(R.id.exit_yes).performClick();
        assertTrue(yes.isFinishing());
        AdExitActivity no = Robolectric.buildActivity(AdExitActivity.class, exit).setup().get();
        no.findViewById(R.id.exit_no).performClick();
        assertTrue(no.isFinishing());
        assertNull(shadowOf(no).getNextStartedActivity());
    }

    @Test
    public void storagePermissionsAreAskedOnlyWhenMissing() throws Exception {
        // No permissions are granted at first, so creating the screen requests both storage
        // permissions with request code 1.
        AdStartActivity activity = Robolectric.buildActivity(AdStartActivity.class).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, asked.requestCode);
        assertTrue(Arrays.asList(asked.requestedPermissions).containsAll(Arrays.asList(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)));

        // Granting only write access is enough for the next launch to request nothing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AdStartActivity granted = Robolectric.buildActivity(AdStartActivity.class).setup().get();
        assertNull(shadowOf(granted).getLastRequestedPermission());
        // Lets the tasks from both launches finish before the server is stopped.
        settle();
    }
}
