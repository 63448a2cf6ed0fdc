/*
 * Tests the video player activity and its gesture listener under Robolectric. setUp resets the
 * player's static state, registers a MediaStore provider and writes three 1.5 MB files whose rows
 * each last 600000 ms. Each test opens the player with play(), which passes the list and an index
 * as the browser does, then calls prepare() to fire the player's prepared callback by hand.
 * Controls are driven by clicks, drags and dialog items and checked through view texts,
 * visibility, the shadow VideoView's path and position, and audio and settings state. The last
 * tests call formatTime and the swipe listener directly, without an activity.
 */
package musicapp.allone.vplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import musicapp.allone.vplayer.Util.HistoryUtility;
import musicapp.allone.vplayer.host.MediaStoreProvider;
import musicapp.allone.vplayer.models.Video;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {
    private Context context;
    /**
     * Built in setUp in file order a, b, c; play() passes this same list to every player.
     */
    private final ArrayList<Video> videos = new ArrayList<>();
    /**
     * The first inserted row's URI, used as the data of the view intent in
     * opensFileSentByAnotherApp.
     */
    private Uri firstRow;
    private Last_VideoView player;
    /**
     * Kept so a test can pause and resume the last opened player.
     */
    private ActivityController<Last_VideoView> controller;

    @Before
    public void setUp() throws Exception {
        // These statics outlive an activity instance, as the reopen tests show, so they are reset
        // to keep one test's pause, lock or fit choice out of the next.
        XUtil.controlsState = XUtil.lockState = XUtil.pauseState = XUtil.fitMode = XUtil.originalMode = 0;
        XUtil.durationText = XUtil.folderFilter = null;
        Glob.isPaused = false;
        Glob.pausedPosition = 0;
        context = RuntimeEnvironment.getApplication();
        Robolectric.buildContentProvider(MediaStoreProvider.class).create("media");
        File dir = new File(context.getFilesDir(), "Movies");
        dir.mkdirs();
        for (String name : new String[]{"a.mp4", "b.mp4", "c.mp4"}) {
            File file = new File(dir, name);
            try (FileOutputStream out = new FileOutputStream(file)) {
                // 1572864 bytes is 1.5 × 1048576, which the info dialog shows as 1.5 MB.
                out.write(new byte[1572864]);
            }
            // The 600000 ms duration is shown as 10:00.
            Uri row = MediaStoreProvider.addVideo(context.getContentResolver(), file, 600000);
            if (firstRow == null) {
                firstRow = row;
            }
            // Only name and path are set; the player's title and loaded path come from these.
            Video video = new Video();
            video.setName(name);
            video.setPath(file.getPath());
            videos.add(video);
        }
    }

    /** Opens the player as the videos list does. */
    private Last_VideoView play(int index) {
        Bundle info = new Bundle();
        info.putInt("video_index", index);
        info.putSerializable("video_list", videos);
        Intent intent = new Intent(context, Last_VideoView.class).putExtra("video_info", info);
        // setup() runs through resume; each call makes a new activity and replaces player and
        // controller.
        controller = Robolectric.buildActivity(Last_VideoView.class, intent).setup();
        return player = controller.get();
    }

    private ShadowVideoView video() {
        // The shadow exposes the path or URI set, the playback state and position, and lets tests
        // set the duration.
        return shadowOf((android.widget.VideoView) player.findViewById(R.id.video_view));
    }

    private void prepare() {
        // Robolectric never prepares media itself, so the player's registered listener is called
        // here; the duration is set first so the handler can read 600000.
        video().setDuration(600000);
        video().getOnPreparedListener().onPrepared(new MediaPlayer());
    }

    private String text(int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    private int visibility(int id) {
        return player.findViewById(id).getVisibility();
    }

    private void click(int id) {
        player.findViewById(id).performClick();
    }

    private boolean iconIs(int drawable) {
        // Compares the pixels of the play/pause background with the resource bitmap, since the
        // drawables are different objects.
        BitmapDrawable icon = (BitmapDrawable) player.findViewById(R.id.btn_play_pause).getBackground();
        return icon.getBitmap().sameAs(((BitmapDrawable) context.getResources().getDrawable(drawable)).getBitmap());
    }

    /** A finger put down at (x, y), moved by (dx, dy) and lifted. */
    private static void drag(View view, float x, float y, float dx, float dy) {
        // Down at t, one move at t+20 only when there is an offset, up at t+40 at the end point;
        // zero offsets make a tap.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        if (dx != 0 || dy != 0) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    private static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void playsFromListWithDurationAndFollowingSeekBar() {
        play(1);
        assertEquals("b.mp4", text(R.id.video_title));
        assertEquals(videos.get(1).getPath(), video().getVideoPath());
        // History is written when the player opens, before prepare.
        assertEquals(videos.get(1).getPath(), HistoryUtility.getHistory(context).get(0).getPath());
        prepare();
        // The end text shows the prepared duration, 600000 ms as 10:00.
        assertEquals("10:00", text(android.support.design.R.id.end));
        assertEquals(ShadowVideoView.START, video().getCurrentVideoState());
        player.videoView.seekTo(65000);
        // One second of looper time lets the player's periodic update copy position 65000 to the
        // seek bar and the start text 01:05.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        SeekBar bar = player.findViewById(R.id.video_seekbar);
        assertEquals(65000, bar.getProgress());
        assertEquals("01:05", text(android.support.design.R.id.start));
        // A user change of the seek bar seeks the video to that position.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 300000, true);
        assertEquals(300000, player.videoView.getCurrentPosition());
    }

    @Test
    public void playPauseSwitchesIconAndPauseIsKeptOnReopen() {
        play(0);
        prepare();
        assertTrue(iconIs(R.drawable.default_pause_icon));
        player.videoView.seekTo(7000);
        // Pausing at 7000 ms swaps the icon and keeps the controls showing.
        click(R.id.btn_play_pause);
        assertFalse(player.videoView.isPlaying());
        assertTrue(iconIs(R.drawable.default_play_icon));
        assertEquals(View.VISIBLE, visibility(R.id.controls_overlay));

        // Another video opens playing from 0: the remembered pause applies only to the video it
        // came from.
        play(1);
        prepare();
        assertTrue(player.videoView.isPlaying());
        assertEquals(0, player.videoView.getCurrentPosition());

        // Reopening a restores the pause and the 7000 ms position.
        play(0);
        prepare();
        assertFalse(player.videoView.isPlaying());
        assertEquals(7000, player.videoView.getCurrentPosition());
        assertTrue(iconIs(R.drawable.default_play_icon));
        // Playing again swaps the icon back and hides the controls.
        click(R.id.btn_play_pause);
        assertTrue(player.videoView.isPlaying());
        assertTrue(iconIs(R.drawable.default_pause_icon));
        assertEquals(View.GONE, visibility(R.id.controls_overlay));

        // Once played, reopening no longer restores the pause.
        play(0);
        prepare();
        assertTrue(player.videoView.isPlaying());
    }

    @Test
    public void nextAndPreviousWalkTheList() {
        play(1);
        prepare();
        // Starts paused on b.
        click(R.id.btn_play_pause);
        String[] titles = new String[5];
        for (int i = 0; i < 5; i++) {
            // Two forwards then three rewinds, starting from b.
            click(i < 2 ? R.id.btn_forward : R.id.btn_rewind);
            titles[i] = text(R.id.video_title);
        }
        // Each step plays the neighbour of the video playing, wrapping at both ends.
        assertEquals("[c.mp4, a.mp4, c.mp4, b.mp4, a.mp4]", java.util.Arrays.toString(titles));
        // The video view follows the title, so a is loaded.
        assertEquals(videos.get(0).getPath(), video().getVideoPath());
        // Back on the video paused before the steps: it plays on after leaving and returning.
        click(R.id.btn_forward);
        prepare();
        // Forward from a is b again, paused before the steps; after pause and resume it still
        // plays.
        controller.pause().resume();
        assertTrue(player.videoView.isPlaying());
    }

    @Test
    public void tapOnVideoTogglesBarsUnlessLocked() {
        play(0);
        prepare();
        View videoView = player.findViewById(R.id.video_view);
        // A tap hides the bars and a second tap shows them.
        drag(videoView, 100, 100, 0, 0);
        assertEquals(View.GONE, visibility(R.id.bottom_bar));
        drag(videoView, 100, 100, 0, 0);
        assertEquals(View.VISIBLE, visibility(R.id.top_bar));

        // Locking hides the bars and shows only unlock; taps change nothing until unlocked.
        click(R.id.btn_lock);
        assertEquals(View.GONE, visibility(R.id.top_bar));
        assertEquals(View.VISIBLE, visibility(R.id.btn_unlock));
        drag(videoView, 100, 100, 0, 0);
        assertEquals(View.GONE, visibility(R.id.top_bar));
        // Unlocking restores the bars, and the next tap hides them as usual.
        click(R.id.btn_unlock);
        assertEquals(View.GONE, visibility(R.id.btn_unlock));
        assertEquals(View.VISIBLE, visibility(R.id.bottom_bar));
        drag(videoView, 100, 100, 0, 0);
        assertEquals(View.GONE, visibility(R.id.top_bar));

        // A lock left on carries into a newly opened player, so a tap there shows no bars.
        click(R.id.btn_lock);
        play(0);
        prepare();
        drag(player.findViewById(R.id.video_view), 100, 100, 0, 0);
        assertEquals(View.GONE, visibility(R.id.top_bar));
    }

    @Test
    public void swipesChangeVolumeAndSeekWithOverlay() {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Starting at volume 5 makes one step either way visible.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        play(0);
        prepare();
        View videoView = player.findViewById(R.id.video_view);
        // Swiping up raises the volume one step to 6, shown in the overlay text and on the slider.
        drag(videoView, 150, 300, 0, -100);
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals("6", text(R.id.overlay_text));
        assertEquals(View.VISIBLE, visibility(R.id.volume_slider));
        assertEquals(6, ((SeekBar) player.findViewById(R.id.volume_slider)).getProgress());
        // Two swipes down bring it from 6 to 4.
        drag(videoView, 150, 300, 0, 100);
        drag(videoView, 150, 300, 0, 100);
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        player.videoView.seekTo(10000);
        // Horizontal swipes seek by 3 seconds: right from 10000 to 13000, shown as the new time
        // and +3.0.
        drag(videoView, 100, 300, 100, 0);
        assertEquals(13000, player.videoView.getCurrentPosition());
        assertEquals(" 00:13\n+3.0", text(R.id.overlay_text));
        // Two left swipes: 13000 → 10000 → 7000.
        drag(videoView, 300, 300, -100, 0);
        drag(videoView, 300, 300, -100, 0);
        assertEquals(7000, player.videoView.getCurrentPosition());
        assertEquals(" 00:07\n-3.0", text(R.id.overlay_text));
        // While paused, a left swipe still seeks 3 s to 4000 and moves the seek bar.
        click(R.id.btn_play_pause);
        drag(videoView, 300, 300, -100, 0);
        assertEquals(" 00:04\n-3.0", text(R.id.overlay_text));
        assertEquals(4000, ((SeekBar) player.findViewById(R.id.video_seekbar)).getProgress());
    }

    @Test
    public void brightnessDialogSetsSystemBrightness() {
        // The dialog reads the current system value, 100, into its bar.
        Settings.System.putInt(context.getContentResolver(), "screen_brightness", 100);
        play(0);
        click(R.id.btn_brightness);
        AlertDialog dialog = dialog();
        SeekBar bar = dialog.findViewById(R.id.controller_seekbar_brightness);
        assertEquals(100, bar.getProgress());
        // Changing the bar then ending the touch writes 200 and closes the dialog.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 200, true);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertEquals(200, Settings.System.getInt(context.getContentResolver(), "screen_brightness", 0));
        assertFalse(dialog.isShowing());

        // Not yet allowed to write settings: the user is sent to grant it, nothing is written.
        shadowOf(context.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                android.os.Process.myUid(), context.getPackageName(), AppOpsManager.MODE_ERRORED);
        // With the write op denied, 50 is not written, 200 stays, and the settings screen is
        // opened instead.
        click(R.id.btn_brightness);
        bar = dialog().findViewById(R.id.controller_seekbar_brightness);
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 50, true);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertEquals(200, Settings.System.getInt(context.getContentResolver(), "screen_brightness", 0));
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(player).getNextStartedActivity().getAction());
    }

    @Test
    public void screenSizeDialogResizesAndRemembersChoice() {
        play(0);
        click(R.id.btn_screen_size);
        // Item 1 sets a fixed 350 px height; measuring with unspecified specs (0) reports the
        // requested size.
        shadowOf(dialog()).clickOnItem(1);
        player.videoView.measure(0, 0);
        assertEquals(350, player.videoView.getMeasuredHeight());
        // Reopening the dialog checks the remembered item.
        click(R.id.btn_screen_size);
        assertEquals(1, dialog().getListView().getCheckedItemPosition());
        // Item 0 returns to the full display height.
        shadowOf(dialog()).clickOnItem(0);
        player.videoView.measure(0, 0);
        assertEquals(context.getResources().getDisplayMetrics().heightPixels, player.videoView.getMeasuredHeight());
    }

    @Test
    public void audioTrackDialogMutesAndUnmutes() {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        play(0);
        click(R.id.btn_audio_track);
        // Item 1 mutes the music stream, the dialog remembers it, and item 0 unmutes.
        shadowOf(dialog()).clickOnItem(1);
        assertTrue(audio.isStreamMute(AudioManager.STREAM_MUSIC));
        click(R.id.btn_audio_track);
        assertEquals(1, dialog().getListView().getCheckedItemPosition());
        shadowOf(dialog()).clickOnItem(0);
        assertFalse(audio.isStreamMute(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void infoDialogShowsFileDetails() {
        play(2);
        prepare();
        click(R.id.btn_info);
        assertEquals("Video Information", shadowOf(dialog()).getTitle().toString());
        // Child 1 of the dialog's LinearLayout holds the file details and child 3 the length,
        // which needs the duration from prepare.
        String details = ((TextView) ((LinearLayout) shadowOf(dialog()).getView()).getChildAt(1)).getText().toString();
        assertTrue(details, details.contains("File:\t\t\tc.mp4"));
        assertTrue(details, details.contains("Location: \t" + new File(videos.get(2).getPath()).getParent()));
        // 1572864 bytes shown as 1.5 MB.
        assertTrue(details, details.contains("1.5 MB"));
        details = ((TextView) ((LinearLayout) shadowOf(dialog()).getView()).getChildAt(3)).getText().toString();
        assertTrue(details, details.contains("Length: \t\t\t\t10:00"));
    }

    @Test
    public void opensFileSentByAnotherApp() {
        String path = videos.get(0).getPath();
        // Metadata is registered for the file path so the player's retriever returns the 600000 ms
        // length and the folder name Movies that the asserts expect.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(context, Uri.parse(path)), 9, "600000");
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(context, Uri.parse(path)), 1, "Movies");
        // File managers may add extras of their own.
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(firstRow, "video/mp4").putExtra("from", "files");
        // Opened with a content URI instead of a list: the player shows the row's file name, fills
        // folderFilter and durationText, and hides info.
        player = Robolectric.buildActivity(Last_VideoView.class, intent).setup().get();
        assertEquals(firstRow.toString(), video().getVideoURIString());
        assertEquals("a.mp4", text(R.id.video_title));
        assertEquals("Movies", XUtil.folderFilter);
        assertEquals("10:00", XUtil.durationText);
        assertEquals(View.INVISIBLE, visibility(R.id.btn_info));
        prepare();
        assertEquals("10:00", text(android.support.design.R.id.end));
        player.videoView.seekTo(10000);
        // Without a list, forward and rewind seek by 3 s: 10000 → 13000, then two rewinds → 7000.
        click(R.id.btn_forward);
        assertEquals(13000, player.videoView.getCurrentPosition());
        click(R.id.btn_rewind);
        click(R.id.btn_rewind);
        assertEquals(7000, player.videoView.getCurrentPosition());
        // The manifest's view filter matches video/mp4 for exactly one activity and does not match
        // Matroska.
        intent = new Intent(Intent.ACTION_VIEW).setDataAndType(firstRow, "video/x-matroska");
        assertTrue(context.getPackageManager().queryIntentActivities(intent, 0).isEmpty());
        assertEquals(1, context.getPackageManager().queryIntentActivities(intent.setDataAndType(firstRow, "video/mp4"), 0).size());
    }

    @Test
    public void backClosesPlayer() {
        play(0);
        // The back button finishes the activity.
        click(R.id.btn_back);
        assertTrue(player.isFinishing());
    }

    @Test
    public void formatTimeSplitsMinutesAndSeconds() {
        // 125000 ms is 125 s, 2 min 5 s; true pads the minutes to two digits.
        assertEquals("02:05", Last_VideoView.formatTime(125000, true));
        assertEquals("2:05", Last_VideoView.formatTime(125000, false));
        // 9999 ms truncates to 9 s.
        assertEquals("00:09", Last_VideoView.formatTime(9999, true));
        // 3725000 ms is 62 min 5 s: minutes do not roll into hours.
        assertEquals("62:05", Last_VideoView.formatTime(3725000, true));
    }

    @Test
    public void gesturesPickOneCallPerStepAlongTheMainDirection() {
        final List<String> calls = new ArrayList<>();
        // Records which callback each gesture fires, in order.
        ISwipeRefresh recorder = new ISwipeRefresh() {
            public void volumeDown() { calls.add("down"); }
            public void seekBackward() { calls.add("left"); }
            public void toggleControls() { calls.add("tap"); }
            public void seekForward() { calls.add("right"); }
            public void volumeUp() { calls.add("up"); }
        };
        View view = new View(context);
        view.setOnTouchListener(new OnScrollTouchListenerControl(context, recorder));
        // One step is 40 dp in pixels at the current density.
        float step = 40 * context.getResources().getDisplayMetrics().density;
        // No movement counts as a tap.
        drag(view, 200, 200, 0, 0);
        drag(view, 200, 200, 0, -1.5f * step);
        drag(view, 200, 200, 0, 1.5f * step);
        drag(view, 200, 200, 1.5f * step, 0);
        drag(view, 200, 200, -1.5f * step, 0);
        // Diagonals go by the larger axis: 1.5 steps up beats 1 step right, and 1.5 steps left
        // beats 1 step down.
        drag(view, 200, 200, step, -1.5f * step);
        drag(view, 200, 200, -1.5f * step, step);
        // Half a step fires nothing: it is no tap and falls short of a step.
        drag(view, 200, 200, 0.5f * step, 0);
        assertEquals("[tap, up, down, right, left, up, left]", calls.toString());

        calls.clear();
        // Ten moves of half a step with no up: calls fire during the moves as distance builds, one
        // per full step, giving five ups.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 500, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 200, 500 - i * step / 2, 0));
        }
        assertEquals("[up, up, up, up, up]", calls.toString());
    }
}
