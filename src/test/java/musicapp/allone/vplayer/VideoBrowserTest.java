/*
 * Drives the video browser end to end under Robolectric. setUp registers a MediaStore provider and
 * writes four video files, each with a row whose added time fixes the list order. It then starts
 * the main activity and waits until the videos list shows all four rows. Tests act through the
 * real views with synthetic touches, drawer and menu actions and dialog buttons, then check
 * titles, row texts, started intents, files on disk and MediaStore rows. Deletes and reloads run
 * off the main thread, so waitFor polls by idling the main looper and sleeping. waitForReload
 * compares the static loaded list against a snapshot taken before the delete.
 */
package musicapp.allone.vplayer;

import android.app.Fragment;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.ActionBarContextView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import musicapp.allone.vplayer.Util.HistoryUtility;
import musicapp.allone.vplayer.Util.Uttils;
import musicapp.allone.vplayer.activities.MainActivity_video;
import musicapp.allone.vplayer.fragments.VideosListFragment;
import musicapp.allone.vplayer.host.MediaStoreProvider;
import musicapp.allone.vplayer.models.Video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * setUp waits for four laid-out children and texts() reads only attached children, so the fixed
 * 400dp by 1000dp screen must be tall enough to hold every row at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1000dp")
public class VideoBrowserTest {
    /**
     * Every helper reads views through this field; drawerWithAdsOffAndSearchBeforeFirstLoad
     * replaces it with a second activity.
     */
    private MainActivity_video activity;
    /**
     * beach, river and Old/old.mp4 live under this folder, while party.mp4 sits in the sibling
     * Camera folder of the same external files root.
     */
    private File movies;

    @Before
    public void setUp() throws Exception {
        // Both statics are set explicitly so no value left by an earlier test changes how the list
        // or its action mode starts.
        Uttils.videoListFlag = true;
        VideosListFragment.actionMode = null;
        // Registered under the media authority so the MediaStore URIs used by addVideo and by the
        // app resolve to it; it must exist before the first insert.
        Robolectric.buildContentProvider(MediaStoreProvider.class).create("media");
        File root = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        movies = new File(root, "Movies");
        // Ages 2, 1, 0 and 3 give a newest-first list of party, river, beach, old; the sizes 3000,
        // 1500, 2048 and 1000 bytes feed the KiB figures checked later, e.g. party plus beach is
        // 5048 / 1024 ≈ 4.9 KiB.
        addVideo(new File(movies, "beach.mp4"), 3000, 2);
        addVideo(new File(movies, "river.mp4"), 1500, 1);
        addVideo(new File(root, "Camera/party.mp4"), 2048, 0);
        addVideo(new File(movies, "Old/old.mp4"), 1000, 3);
        // setup() runs create, start and resume, but the first load finishes off the main thread,
        // hence the wait for the videos fragment to show four rows.
        activity = Robolectric.buildActivity(MainActivity_video.class).setup().get();
        waitFor(() -> fragment("videos") != null && list("videos").getChildCount() == 4);
    }

    /** A file of that size and its MediaStore row; higher age = added earlier. */
    private static void addVideo(File file, int size, int age) throws Exception {
        // Creates Movies, Camera or Movies/Old as needed so the stream can open.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Zero bytes: only the length matters, since the size texts are computed from it.
            out.write(new byte[size]);
        }
        ContentValues values = new ContentValues();
        values.put("_data", file.getPath());
        // Every row gets 65000 ms, shown as 01:05, and one resolution; date_added steps back 60
        // seconds per age unit, so all rows fall on the same day and only their order differs.
        values.put("duration", 65000);
        values.put("resolution", "640x360");
        values.put("date_added", 1699963200L - age * 60);
        // Goes through the content resolver, so the row lands in the provider registered in setUp.
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Each of at most 1000 rounds runs 10 ms of main-looper time, checks the condition, then
     * sleeps 10 ms of real time so work on background threads can progress; the test fails when no
     * round succeeds.
     */
    private void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000; i++) {
            idle(10);
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }

    private static void idle(long ms) {
        // Advances the paused main looper's clock by ms and runs every task due in that span,
        // including delayed ones such as gesture timeouts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private Fragment fragment(String tag) {
        // Null when no fragment with that tag is added, which the folder test relies on to show
        // the open folder has closed.
        return activity.getFragmentManager().findFragmentByTag(tag);
    }

    private RecyclerView list(String tag) {
        // Videos, history and open-folder screens share the recycler_view id; the folders screen
        // uses list_items, so those tests look its list up themselves.
        return (RecyclerView) fragment(tag).getView().findViewById(R.id.recycler_view);
    }

    /**
     * Collects the text of that view from each attached child in layout order, formatted like a
     * list, e.g. [party, river, beach, old].
     */
    private static String texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts.toString();
    }

    private String title() {
        // String.valueOf turns a missing title into the text null rather than throwing.
        return String.valueOf(activity.getSupportActionBar().getTitle());
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // The 100 ms idle lets fragment transactions and posted work started by the click finish
        // before anything is asserted.
        idle(100);
    }

    /** A tap (or long press) on a row, away from its own buttons, as the gesture detector sees it. */
    private static void touch(RecyclerView list, int index, boolean longPress) {
        View row = list.getChildAt(index);
        // x is 2 px in from the row's left edge and y its vertical middle, both in the list's
        // coordinates since a child's bounds are relative to its parent.
        touch(list, row.getLeft() + 2, row.getTop() + row.getHeight() / 2f, longPress);
    }

    /** A tap on the centre of that view of a row, as the list and the view see it. */
    private static void touch(RecyclerView list, int index, int viewId) {
        View view = list.getChildAt(index).findViewById(viewId);
        Rect rect = new Rect();
        // getDrawingRect gives the view's bounds in its own coordinates;
        // offsetDescendantRectToMyCoords shifts them through every parent up to the list, so the
        // centre dispatched to the list reaches that view by normal hit testing.
        view.getDrawingRect(rect);
        list.offsetDescendantRectToMyCoords(view, rect);
        touch(list, rect.exactCenterX(), rect.exactCenterY(), false);
    }

    private static void touch(RecyclerView list, float x, float y, boolean longPress) {
        // Both events carry the same down time, as parts of one gesture must.
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // A long press holds for the long-press timeout plus 200 ms of looper time so the delayed
        // long-press callback fires before the up; a tap holds only 50 ms.
        idle(longPress ? ViewConfiguration.getLongPressTimeout() + 200 : 50);
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        // Idling past the double-tap timeout lets a detector that waits to rule out a second tap
        // deliver its confirmed single tap.
        idle(ViewConfiguration.getDoubleTapTimeout() + 100);
    }

    /** Waits until the delete is done and the reload that follows it has finished. */
    private void waitForReload(List<Video> loaded) throws Exception {
        // A reload installs a new list object, so identity with the snapshot tells whether it ran;
        // callers must snapshot before confirming, since a snapshot taken later could already be
        // the reloaded list and the wait would time out.
        waitFor(() -> MainActivity_video.videos != loaded && activity.findViewById(R.id.progress_bar).getVisibility() != View.VISIBLE);
    }

    private View actionModeBar() {
        return activity.findViewById(R.id.action_mode_bar);
    }

    private String actionModeTitle() {
        View bar = actionModeBar();
        // Null when the bar is missing or hidden, which is how tests assert that the action mode
        // has ended.
        return bar == null || !bar.isShown() ? null : String.valueOf(((ActionBarContextView) bar).getTitle());
    }

    /** Clicks the action mode's button with that title. */
    private void clickAction(String text) {
        // Fails the test when no view under the bar carries that text, instead of silently doing
        // nothing.
        assertTrue(clickText(actionModeBar(), text));
        idle(100);
    }

    private static boolean clickText(View view, String text) {
        // Depth-first search: the first TextView whose text equals the title is clicked and its
        // performClick result returned; for a view that is neither a match nor a group the loop
        // ends at once.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.performClick();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private static String dialogText(int id) {
        // Reads from the most recently shown dialog, so it must be called while the dialog under
        // test is still the latest one.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    private static void dialogClick(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        idle(100);
    }

    private static int videoRows() {
        // Counts every video row in the provider with no filter, so it checks that deletes reached
        // MediaStore and not only the list.
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                .query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            return cursor.getCount();
        }
    }

    private static int cardColor(View row) {
        // The card's background colour list is read at its default state, which is what selection
        // changes.
        return ((CardView) row.findViewById(R.id.video_card)).getCardBackgroundColor().getDefaultColor();
    }

    @Test
    public void homeButtonsAndDrawerSwapScreens() throws Exception {
        // All four rows share one subtitle day because their date_added values lie within three
        // minutes of each other.
        assertTrue(fragment("home").isVisible());
        assertEquals("[party, river, beach, old]", texts(list("videos"), R.id.video_title_text));
        assertEquals("[14/11/2023, 14/11/2023, 14/11/2023, 14/11/2023]", texts(list("videos"), R.id.video_subtitle_text));
        assertEquals("Videos", title());

        NavigationView nav = activity.findViewById(R.id.nv);
        assertEquals(R.id.nav_home, nav.getCheckedItem().getItemId());
        // The home buttons switch fragment, toolbar title and the drawer's checked item together.
        click(R.id.folders);
        assertTrue(fragment("folders").isVisible());
        assertEquals("Folders", title());
        assertEquals(R.id.nav_folder, nav.getCheckedItem().getItemId());
        click(R.id.history);
        assertEquals("History", title());
        click(R.id.video);
        assertEquals("Videos", title());
        click(R.id.rate_app);
        assertEquals("market://details?id=musicapp.allone.vplayer",
                shadowOf(activity).getNextStartedActivity().getDataString());

        // Each drawer item puts its tagged fragment into contentPanel and sets the title; nav_home
        // also shows the title Videos.
        int[] items = {R.id.nav_folder, R.id.nav_videos, R.id.nav_videos_history, R.id.nav_home};
        String[] tags = {"folders", "videos", "history", "home"};
        String[] titles = {"Folders", "Videos", "History", "Videos"};
        for (int i = 0; i < tags.length; i++) {
            nav.getMenu().performIdentifierAction(items[i], 0);
            idle(500);
            assertEquals(R.id.contentPanel, fragment(tags[i]).getId());
            assertTrue(fragment(tags[i]).isVisible());
            assertEquals(titles[i], title());
        }
        // Share, rate and developer-apps items start activities rather than switching fragments;
        // getNextStartedActivity consumes each intent in turn.
        nav.getMenu().performIdentifierAction(R.id.nav_share, 0);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=musicapp.allone.vplayer"));
        nav.getMenu().performIdentifierAction(R.id.nav_rate, 0);
        assertEquals("https://play.google.com/store/apps/details?id=musicapp.allone.vplayer",
                shadowOf(activity).getNextStartedActivity().getDataString());
        nav.getMenu().performIdentifierAction(R.id.nav_dev_apps, 0);
        assertEquals(Const.developerUrl, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void searchFiltersAndMenuSwitchesListAndGrid() throws Exception {
        EditText search = activity.findViewById(R.id.edit_text_search);
        // Matching ignores case: RIV leaves only river.
        search.setText("RIV");
        idle(100);
        assertEquals("[river] [14/11/2023]", texts(list("videos"), R.id.video_title_text) + " " + texts(list("videos"), R.id.video_subtitle_text));
        // The player receives the filtered list with an index into it, so resolving the index in
        // that list must yield river's path.
        touch(list("videos"), 0, false);
        Bundle info = shadowOf(activity).getNextStartedActivity().getBundleExtra("video_info");
        assertEquals(new File(movies, "river.mp4").getPath(),
                ((List<Video>) info.getSerializable("video_list")).get(info.getInt("video_index")).getPath());
        search.setText("");
        idle(100);
        assertEquals(4, list("videos").getChildCount());

        // This item switches to a grid whose cards stack their content vertically; the next item
        // switches back to rows with horizontal cards.
        shadowOf(activity).clickMenuItem(R.id.action_show_ads_no);
        idle(500);
        RecyclerView grid = list("videos");
        assertTrue(grid.getLayoutManager() instanceof GridLayoutManager);
        assertEquals(LinearLayout.VERTICAL, ((LinearLayout) ((ViewGroup) grid.getChildAt(0).findViewById(R.id.video_card)).getChildAt(0)).getOrientation());
        shadowOf(activity).clickMenuItem(R.id.action_show_ads_yes);
        idle(500);
        RecyclerView rows = list("videos");
        assertFalse(rows.getLayoutManager() instanceof GridLayoutManager);
        assertEquals(LinearLayout.HORIZONTAL, ((LinearLayout) ((ViewGroup) rows.getChildAt(0).findViewById(R.id.video_card)).getChildAt(0)).getOrientation());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void tapPlaysLongPressSelectsAndInfoShows() throws Exception {
        RecyclerView rv = list("videos");
        // A tap on row 1's play area, river, starts exactly one activity, the player, with index 1
        // into the full list.
        touch(rv, 1, R.id.video_play_layout);
        Intent played = shadowOf(activity).getNextStartedActivity();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(Last_VideoView.class.getName(), played.getComponent().getClassName());
        Bundle info = played.getBundleExtra("video_info");
        assertEquals(1, info.getInt("video_index"));
        assertEquals(new File(movies, "river.mp4").getPath(), ((List<Video>) info.getSerializable("video_list")).get(1).getPath());

        int plain = cardColor(rv.getChildAt(0));
        // A long press on row 0 starts the action mode with one item and paints that card in the
        // selected colour.
        touch(rv, 0, true);
        assertEquals("1 selected", actionModeTitle());
        assertEquals(activity.getResources().getColor(R.color.selected_card), cardColor(rv.getChildAt(0)));
        // While selecting, the play area toggles selection instead of playing, so nothing is
        // started.
        touch(rv, 2, R.id.video_play_layout);
        assertEquals("2 selected", actionModeTitle());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Info for party and beach counts 2 items and sums 2048 + 3000 = 5048 bytes, 5048 / 1024 ≈
        // 4.9 KiB.
        clickAction("Info");
        assertEquals("2", dialogText(R.id.video_info_items_count));
        assertEquals("4.9 KiB", dialogText(R.id.path_name));
        dialogClick(R.id.btnOk_);

        // Tapping party again deselects it and restores its plain colour, leaving beach alone.
        touch(rv, 0, false);
        assertEquals("1 selected", actionModeTitle());
        assertEquals(plain, cardColor(rv.getChildAt(0)));
        clickAction("Info");
        // With one item Info shows that file alone: 65000 ms as 01:05, the extension as MP4, 3000
        // / 1024 ≈ 2.9 KiB and its folder.
        assertEquals("beach", dialogText(R.id.first_line));
        assertEquals(new File(movies, "beach.mp4").getPath(), dialogText(R.id.album_name));
        assertEquals("01:05 2023 MP4 2.9 KiB " + movies.getPath(), dialogText(R.id.duration_name) + " " + dialogText(R.id.year_name)
                + " " + dialogText(R.id.format_name) + " " + dialogText(R.id.size_name) + " " + dialogText(R.id.path_name));
        dialogClick(R.id.btnOk_);
        // Deselecting the last item ends the action mode.
        touch(rv, 2, false);
        assertNull(actionModeTitle());
    }

    @Test
    public void historyListsPlayedVideosAndDeleteSelectedRemovesThem() throws Exception {
        // As the player does for each video it plays.
        HistoryUtility.saveToHistory(activity, MainActivity_video.videos.get(2));
        // videos is the loaded list party, river, beach, old, so beach is saved first and river
        // last; the history screen lists the latest first.
        HistoryUtility.saveToHistory(activity, MainActivity_video.videos.get(1));
        click(R.id.history);
        RecyclerView rv = list("videos");
        assertEquals("[river, beach]", texts(rv, R.id.video_title_text));

        touch(rv, 0, true);
        clickAction("Delete");
        assertEquals("Delete", dialogText(R.id.dialog_title));
        assertEquals("Delete the selected video files?", dialogText(R.id.message));
        // Snapshot taken before confirming so waitForReload can tell the reload apart.
        List<Video> loaded = MainActivity_video.videos;
        dialogClick(R.id.btnOk_);
        waitForReload(loaded);
        // One delete removes the file, its MediaStore row (4 → 3) and its history entry, reloads
        // the list and closes the action mode.
        assertFalse(new File(movies, "river.mp4").exists());
        assertEquals(3, videoRows());
        assertEquals(1, HistoryUtility.getHistory(activity).size());
        assertEquals("[beach]", texts(rv, R.id.video_title_text));
        assertNull(actionModeTitle());
    }

    @Test
    public void cardMenuShowsDetailsAndDeletes() throws Exception {
        HistoryUtility.saveToHistory(activity, MainActivity_video.videos.get(2));
        HistoryUtility.saveToHistory(activity, MainActivity_video.videos.get(1));
        RecyclerView rv = list("videos");
        // Tapping beach's image opens its popup menu, not the player.
        touch(rv, 2, R.id.image);
        assertNull(shadowOf(activity).getNextStartedActivity());
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals("Delete", popup.getMenu().getItem(0).getTitle());
        assertEquals("Details", popup.getMenu().getItem(1).getTitle());
        popup.getMenu().performIdentifierAction(R.id.popup_details, 0);
        idle(100);
        // Details draw on the title, file name, 3000-byte size, 65000 ms duration, stored
        // resolution, added day and extension.
        assertEquals("beach beach.mp4 2.9 KiB 01:05 640x360 14/11/2023 MP4", dialogText(R.id.details_title) + " "
                + dialogText(R.id.details_name) + " " + dialogText(R.id.details_size) + " " + dialogText(R.id.details_duration) + " "
                + dialogText(R.id.details_resolution) + " " + dialogText(R.id.details_date) + " " + dialogText(R.id.details_format));
        assertEquals(new File(movies, "beach.mp4").getPath(), dialogText(R.id.details_path));
        dialogClick(R.id.btnOk_);

        // Deleting the top card twice deletes the card then at the top, and only its history entry.
        for (String gone : new String[]{"Camera/party.mp4", "Movies/river.mp4"}) {
            touch(rv, 0, R.id.image);
            ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.popup_delete, 0);
            idle(100);
            // Taken after the popup's delete has opened the confirm dialog and before OK; after
            // party goes, river is the top row.
            List<Video> loaded = MainActivity_video.videos;
            dialogClick(R.id.btnOk_);
            waitForReload(loaded);
            assertFalse(new File(movies.getParentFile(), gone).exists());
        }
        // Two of four rows remain, and of the two history entries only river's went with its file.
        assertEquals(2, videoRows());
        assertEquals("[beach, old]", texts(rv, R.id.video_title_text));
        assertEquals(1, HistoryUtility.getHistory(activity).size());
        assertEquals("beach", HistoryUtility.getHistory(activity).get(0).getTitle());
    }

    @Test
    public void foldersOpenGoBackSelectShowDetailsAndDelete() throws Exception {
        NavigationView nav = activity.findViewById(R.id.nv);
        // Opened from the drawer's Folders, then from Home's Folders button.
        for (int item : new int[]{R.id.nav_folder, R.id.nav_home}) {
            nav.getMenu().performIdentifierAction(item, 0);
            idle(500);
            // Home has no folder list of its own; its Folders button opens the same fragment.
            if (item == R.id.nav_home) {
                click(R.id.folders);
            }
            RecyclerView rv = (RecyclerView) fragment("folders").getView().findViewById(R.id.list_items);
            // Old is listed as its own folder beside Movies although it sits inside it; counts use
            // the singular for one video.
            assertEquals("[Camera, Movies, Old]", texts(rv, R.id.folder_name));
            assertEquals("[1 video, 2 videos, 1 video]", texts(rv, R.id.folder_videos));
            // Opening Movies shows its two videos newest first, with the folder's name as title.
            touch(rv, 1, false);
            assertEquals("Movies", title());
            assertEquals("[river, beach]", texts(list("open_folder"), R.id.video_title_text));
            // Back closes the open folder and returns to Folders without showing the videos list.
            activity.onBackPressed();
            idle(500);
            assertNull(fragment("open_folder"));
            assertFalse(fragment("videos") != null && fragment("videos").isVisible());
            assertEquals("Folders", title());
        }
        RecyclerView rv = (RecyclerView) fragment("folders").getView().findViewById(R.id.list_items);
        assertTrue(rv.isShown());
        // A long press on Movies starts selection and colours the row itself, since folder rows
        // are the CardView.
        touch(rv, 1, true);
        assertEquals("1 selected", actionModeTitle());
        assertEquals(activity.getResources().getColor(R.color.selected_card),
                ((CardView) rv.getChildAt(1)).getCardBackgroundColor().getDefaultColor());
        // Adding Camera: Details for two folders sums 1500 + 3000 + 2048 = 6548 bytes ≈ 6.4 KiB.
        touch(rv, 0, false);
        assertEquals("2 selected", actionModeTitle());
        clickAction("Details");
        assertEquals("2 6.4 KiB", dialogText(R.id.folders_selected) + " " + dialogText(R.id.folder_size));
        dialogClick(R.id.close);
        // Deselecting Camera leaves Movies alone, and Details then shows one folder: name, path, 2
        // videos and 4500 / 1024 ≈ 4.4 KiB.
        touch(rv, 0, false);
        clickAction("Details");
        assertEquals("Movies " + movies.getPath() + " 2 4.4 KiB", dialogText(R.id.folder_name) + " "
                + dialogText(R.id.folder_path) + " " + dialogText(R.id.folder_videos) + " " + dialogText(R.id.folder_size));
        dialogClick(R.id.close);

        // This confirm dialog uses the yes button rather than btnOk_.
        clickAction("Delete");
        List<Video> loaded = MainActivity_video.videos;
        dialogClick(R.id.yes);
        waitForReload(loaded);
        assertFalse(new File(movies, "beach.mp4").exists());
        assertFalse(new File(movies, "river.mp4").exists());
        // Only the videos directly in the folder go, not those of its subfolders.
        assertTrue(new File(movies, "Old/old.mp4").exists());
        // Rows drop from 4 to 2, and the folder list keeps Camera and Old.
        assertEquals(2, videoRows());
        assertEquals("[Camera, Old]", texts(rv, R.id.folder_name));
    }

    @Test
    public void drawerWithAdsOffAndSearchBeforeFirstLoad() throws Exception {
        // Restored in finally so a failure cannot leave ads off for later tests.
        Const.showAds = false;
        try {
            // With no adapter and an executor that drops every task, the first load never runs, so
            // the search text below reaches a screen with no list yet.
            VideosListFragment.videosAdapter = null;
            ShadowPausedAsyncTask.overrideExecutor(task -> { });
            activity = Robolectric.buildActivity(MainActivity_video.class).setup().get();
            // Typed before the first load has shown a list.
            ((EditText) activity.findViewById(R.id.edit_text_search)).setText("riv");
            // The default executor is restored before navigating so later loads run; the test
            // passes if Folders then History, with no idle between, ends with history visible.
            ShadowPausedAsyncTask.overrideExecutor(null);
            NavigationView nav = activity.findViewById(R.id.nv);
            nav.getMenu().performIdentifierAction(R.id.nav_folder, 0);
            nav.getMenu().performIdentifierAction(R.id.nav_videos_history, 0);
            idle(500);
            assertTrue(fragment("history").isVisible());
        } finally {
            Const.showAds = true;
        }
    }

    @Test
    public void deletesFinishAfterLeavingTheScreen() throws Exception {
        List<Runnable> background = new ArrayList<>();
        // Tasks collect here instead of running, so both deletes are still pending when Home is
        // shown.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        NavigationView nav = activity.findViewById(R.id.nv);
        // Row 0 here is party; row 2 in Folders is Old.
        touch(list("videos"), 0, true);
        clickAction("Delete");
        dialogClick(R.id.btnOk_);
        nav.getMenu().performIdentifierAction(R.id.nav_folder, 0);
        idle(500);
        RecyclerView rv = (RecyclerView) fragment("folders").getView().findViewById(R.id.list_items);
        touch(rv, 2, true);
        clickAction("Delete");
        dialogClick(R.id.yes);
        nav.getMenu().performIdentifierAction(R.id.nav_home, 0);
        idle(500);
        // Restored first so the reload the queued deletes trigger can run.
        ShadowPausedAsyncTask.overrideExecutor(null);
        List<Video> loaded = MainActivity_video.videos;
        // The deletes run only after both screens are gone and must still remove both files and
        // rows: 4 − 2 = 2.
        for (Runnable task : background) {
            task.run();
        }
        waitForReload(loaded);
        assertFalse(new File(movies.getParentFile(), "Camera/party.mp4").exists());
        assertFalse(new File(movies, "Old/old.mp4").exists());
        assertEquals(2, videoRows());
    }
}
