/*
 * Full-screen video player that plays either a playlist passed in the "video_info" bundle or a
 * single item opened with an ACTION_VIEW intent. onCreate works out what to play, binds the
 * buttons, gesture callbacks and seek bar, then gives the path to a CustomVideoView. The view's
 * prepared listener starts playback and schedules progressUpdater, which copies the position into
 * the seek bar once a second. playNext and playPrevious step through videoList with wraparound,
 * while ACTION_VIEW launches seek 3 seconds instead. Pause, lock, fit mode and folder filter live
 * in static fields of XUtil and Glob, which onResume and the prepared listeners read back, and a
 * pause while online requests an interstitial ad.
 */
package musicapp.allone.vplayer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import musicapp.allone.vplayer.Util.ExtractThumbUtility;
import musicapp.allone.vplayer.Util.HistoryUtility;
import musicapp.allone.vplayer.models.Video;

/**
 * The activity is its own ad listener, so the interstitial requested on a pause reports back to
 * onAdLoaded. It is also its own ISwipeRefresh, handed to the touch listener on videoView in
 * onCreate, and implements volumeUp, volumeDown, seekForward, seekBackward and toggleControls for
 * it.
 */
public class Last_VideoView extends Activity implements InterstitialAdListener, ISwipeRefresh {
    /**
     * Set in onCreate. volumeUp and volumeDown read and step STREAM_MUSIC through it, and
     * onDestroy unmutes through it.
     */
    private AudioManager audioManager;
    /**
     * A new ad object replaces this one on every pause while a network is available. It is null
     * until the first such pause, which onAdLoaded checks for.
     */
    private InterstitialAd interstitialAd;
    /**
     * Position of the tapped entry in videoList, read from the video_info bundle. It seeds
     * playlistIndex for launches that are not ACTION_VIEW.
     */
    private int videoIndex;
    private String videoName;
    /**
     * Source handed to the video view: the playlist entry's file path, or for ACTION_VIEW launches
     * the intent URI as a string that onCreate turns back into a Uri. playNext and playPrevious
     * overwrite it, and it is compared with Glob.pausedPath to restore a pause.
     */
    private String videoPath;
    private Uri thumbnailUri;

    private String videoFileName;
    int resumeOffset = 0;
    /**
     * Row chosen in the audio-track dialog: 0 for the track, 1 after Disable muted STREAM_MUSIC.
     * onDestroy unmutes only when it is 1, and the dialog pre-checks this row.
     */
    public int audioTrack;
    View brightnessLayout;
    AlertDialog brightnessDialog;
    /**
     * Every screen-size choice and fitVideoToScreen resize it through setVideoSize.
     */
    CustomVideoView videoView;
    /**
     * Managed query over the device's video store, filtered by XUtil.folderFilter and moved to
     * playlistIndex. Next and previous step through videoList, not through these rows.
     */
    Cursor videoCursor;
    public int subtitleIndex = -1;
    int lastPosition = -1;
    /**
     * Path that gives the title. For ACTION_VIEW it is resolved from the URI; otherwise it equals
     * videoPath.
     */
    String currentPath;
    /**
     * Pixel size set only by the start-up prepared listener in onCreate. The info dialog prints
     * these as width*height.
     */
    int videoWidth;
    int videoHeight;
    /**
     * Each prepared listener sets its max to the duration in milliseconds, so progress values are
     * playback positions.
     */
    SeekBar progressBar;
    ImageButton rewindButton;
    ImageButton backButton;
    ImageButton playPauseButton;
    ImageButton forwardButton;
    ImageButton brightnessButton;
    ImageButton screenSizeButton;
    ImageButton hideControlsButton;
    ImageButton toggleControlsButton;
    private int currentVolume;
    private VerticleSeekbar volumeSlider;
    RelativeLayout controlsOverlay;
    TextView currentTimeView;
    TextView durationView;
    TextView titleView;
    /**
     * Progress poller posted on progressBar. Each run copies the position into the seek bar and
     * time label. While playing it posts itself again after 1000 ms. When stopped without a button
     * pause, as after a video ends, it rewinds to 0 and keeps polling. After a button pause
     * (pauseState 1) it stops posting until play posts it again.
     */
    private Runnable progressUpdater = new Runnable() {
        @Override // java.lang.Runnable
        public void run() {
            if (Last_VideoView.this.progressBar != null) {
                Last_VideoView.this.progressBar.setProgress(Last_VideoView.this.videoView.getCurrentPosition());
                Last_VideoView.this.currentTimeView.setText(Last_VideoView.formatTime(Last_VideoView.this.videoView.getCurrentPosition(), true));
            }
            if (Last_VideoView.this.videoView.isPlaying()) {
                Last_VideoView.this.progressBar.postDelayed(Last_VideoView.this.progressUpdater, 1000L);
            } else if (XUtil.pauseState != 1) {
                Last_VideoView.this.videoView.seekTo(0);
                Last_VideoView.this.progressBar.postDelayed(Last_VideoView.this.progressUpdater, 1000L);
            }
            // Every tick also hides the volume slider and overlay label, so a value a gesture
            // shows lasts about a second at most while the poller runs.
            Last_VideoView.this.volumeSlider.setVisibility(View.GONE);
            Last_VideoView.this.overlayText.setVisibility(View.GONE);
        }
    };
    LinearLayout topBar;
    LinearLayout bottomBar;
    /**
     * Shared label for the volume level and for seek targets. The gesture tasks show it, and they,
     * the poller and hideOverlayTask hide it.
     */
    TextView overlayText;

    /**
     * Target position in milliseconds, computed by the seek tasks in onPreExecute.
     */
    private int seekTarget;
    private int overlayHideDelayMs = 5000;
    private int skipStepMs = 5000;
    /**
     * One-shot hide of the volume slider and overlay label. onCreate posts it 2000 ms after
     * start-up so no gesture display stays visible.
     */
    private Runnable hideOverlayTask = new Runnable() {
        @Override // java.lang.Runnable
        public void run() {
            Last_VideoView.this.volumeSlider.setVisibility(View.GONE);
            if (Last_VideoView.this.overlayText.getVisibility() == View.VISIBLE) {
                Last_VideoView.this.overlayText.setVisibility(View.GONE);
                Last_VideoView.this.volumeSlider.setVisibility(View.GONE);
            }
            if (Last_VideoView.this.volumeSlider.getVisibility() == View.VISIBLE) {
                Last_VideoView.this.volumeSlider.setVisibility(View.GONE);
            }
        }
    };
    public int lastVideoIndex = -1;
    /**
     * Receives the path of each video that starts loading, from onCreate, playNext and
     * playPrevious.
     */
    private VideoPlayerState playerState = new VideoPlayerState();
    LayoutInflater layoutInflater;
    /**
     * Current position in videoList for playNext, playPrevious and the info button's cursor move.
     * It stays 0 for ACTION_VIEW launches, since only the other branch of onCreate assigns it.
     */
    int playlistIndex;
    /**
     * Row last picked in the screen-size dialog, 0 for Orignal through 4 for 100%. The dialog
     * pre-checks it when it reopens.
     */
    int screenSizeOption = 0;
    int videoCount;
    /**
     * Playlist from the video_info bundle that playNext and playPrevious step through. It stays an
     * empty list when no bundle is passed.
     */
    private List<Video> videoList = new ArrayList();
    /**
     * Data URI of an ACTION_VIEW launch whose type is audio or video/mp4; null otherwise.
     */
    Uri intentUri = null;

    /**
     * Play/pause button handler. It branches on videoView.isPlaying(), not on which icon is shown.
     */
    class PlayPauseListener implements View.OnClickListener {
        PlayPauseListener() {
        }

        @Override // android.view.View.OnClickListener
        public void onClick(View v) {
            // Pausing records the position, the path and Glob.isPaused in static state. onResume and
            // the onPrepared listener in onCreate read them to keep that video paused there.
            if (Last_VideoView.this.videoView.isPlaying()) {
                if (Last_VideoView.this.videoView != null) {
                    // Pausing shows the controls overlay and resuming hides it again.
                    Last_VideoView.this.controlsOverlay.setVisibility(View.VISIBLE);
                    // pauseState 1 also stops the poller from rewinding to 0 while paused.
                    XUtil.pauseState = 1;
                    Glob.pausedPosition = Last_VideoView.this.videoView.getCurrentPosition();
                    Glob.pausedPath = Last_VideoView.this.videoPath;
                    Glob.isPaused = true;
                    Last_VideoView.this.videoView.pause();
                    // One more poll so the time label shows the paused position. With pauseState 1
                    // that run does not post itself again.
                    Last_VideoView.this.progressBar.postDelayed(Last_VideoView.this.progressUpdater, 1000L);

                    Last_VideoView.this.playPauseButton.setBackgroundDrawable(Last_VideoView.this.getResources().getDrawable(R.drawable.default_play_icon));
                    // An interstitial is requested on each pause while online. The new object
                    // replaces the previous one, and onAdLoaded shows it when loading finishes.
                    if (Last_VideoView.this.isNetworkAvailable()) {
                        Last_VideoView.this.interstitialAd = new InterstitialAd(Last_VideoView.this, "2222");
                        Last_VideoView.this.interstitialAd.setAdListener(Last_VideoView.this);
                        Last_VideoView.this.interstitialAd.loadAd();
                        if (Last_VideoView.this.interstitialAd != null && Last_VideoView.this.interstitialAd.isAdLoaded()) {
                            Last_VideoView.this.interstitialAd.show();
                        }
                    }
                    return;
                } else {
                    return;
                }
            }
            if (Last_VideoView.this.videoView != null) {
                Last_VideoView.this.controlsOverlay.setVisibility(View.GONE);
                // Resuming clears both pause flags, so onResume and the start-up prepared listener
                // no longer hold this video paused.
                XUtil.pauseState = 0;
                Glob.isPaused = false;
                Last_VideoView.this.videoView.start();
                // Restarts the poller, which stopped posting itself during the pause.
                Last_VideoView.this.progressBar.postDelayed(Last_VideoView.this.progressUpdater, 1000L);
                Last_VideoView.this.playPauseButton.setBackgroundDrawable(Last_VideoView.this.getResources().getDrawable(R.drawable.default_pause_icon));
            }
        }
    }

    /**
     * For ACTION_VIEW launches the button jumps 3000 ms ahead in the current video. Otherwise it
     * loads the next playlist entry.
     */
    class ForwardListener implements View.OnClickListener {
        ForwardListener() {
        }

        @Override // android.view.View.OnClickListener
        public void onClick(View v) {
            if (Intent.ACTION_VIEW.equals(Last_VideoView.this.getIntent().getAction())) {
                Last_VideoView.this.videoView.seekTo(Last_VideoView.this.videoView.getCurrentPosition() + 3000);
                // While paused the poller is not running, so the seek bar and time label are
                // updated here. While playing, the next poll does it.
                if (!Last_VideoView.this.videoView.isPlaying()) {
                    Last_VideoView.this.progressBar.setProgress(Last_VideoView.this.videoView.getCurrentPosition());
                    Last_VideoView.this.currentTimeView.setText(Last_VideoView.formatTime(Last_VideoView.this.videoView.getCurrentPosition(), true));
                    return;
                }
                return;
            }
            Last_VideoView.this.playNext();
        }
    }

    /**
     * Mirror of ForwardListener: 3000 ms back for ACTION_VIEW launches, the previous entry
     * otherwise. A target below zero goes to seekTo unchanged.
     */
    class RewindListener implements View.OnClickListener {
        RewindListener() {
        }

        @Override // android.view.View.OnClickListener
        public void onClick(View v) {
            if (Intent.ACTION_VIEW.equals(Last_VideoView.this.getIntent().getAction())) {
                Last_VideoView.this.videoView.seekTo(Last_VideoView.this.videoView.getCurrentPosition() - 3000);
                if (!Last_VideoView.this.videoView.isPlaying()) {
                    Last_VideoView.this.progressBar.setProgress(Last_VideoView.this.videoView.getCurrentPosition());
                    Last_VideoView.this.currentTimeView.setText(Last_VideoView.formatTime(Last_VideoView.this.videoView.getCurrentPosition(), true));
                    return;
                }
                return;
            }
            Last_VideoView.this.playPrevious();
        }
    }

    /**
     * Each click inflates a new brightness popup, with the bar set to the current system
     * brightness value.
     */
    class BrightnessListener implements View.OnClickListener {
        BrightnessListener() {
        }

        @Override // android.view.View.OnClickListener
        public void onClick(View v) {
            Last_VideoView.this.layoutInflater = (LayoutInflater) Last_VideoView.this.getSystemService(LAYOUT_INFLATER_SERVICE);
            Last_VideoView.this.brightnessLayout = Last_VideoView.this.layoutInflater.inflate(R.layout.popup_brightness, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(Last_VideoView.this);
            builder.setView(Last_VideoView.this.brightnessLayout);
            SeekBar seekbar = (SeekBar) Last_VideoView.this.brightnessLayout.findViewById(R.id.controller_seekbar_brightness);
            float curBrightnessValue = 0.0f;
            try {
                // If the setting is missing, the exception is printed and the bar starts at 0.
                curBrightnessValue = Settings.System.getInt(Last_VideoView.this.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
            seekbar.setProgress((int) curBrightnessValue);
            seekbar.setOnSeekBarChangeListener(new BrightnessSeekListener());
            Last_VideoView.this.brightnessDialog = builder.create();
            Last_VideoView.this.brightnessDialog.show();
            Last_VideoView.this.brightnessDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        }

        /**
         * Keeps the last dragged value and applies it only when the drag ends.
         */
        class BrightnessSeekListener implements SeekBar.OnSeekBarChangeListener {
            int brightnessLevel = 0;

            BrightnessSeekListener() {
            }

            @Override // android.widget.SeekBar.OnSeekBarChangeListener
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                this.brightnessLevel = progress;
            }

            @Override // android.widget.SeekBar.OnSeekBarChangeListener
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override // android.widget.SeekBar.OnSeekBarChangeListener
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Writes the system-wide screen_brightness setting rather than this window's, once
                // the drag ends. Writing Settings.System requires the WRITE_SETTINGS permission,
                // which from Android 6 the user grants on the screen asked for here.
                // The dialog closes after one adjustment.
                if (Build.VERSION.SDK_INT < 23 || Settings.System.canWrite(Last_VideoView.this)) {
                    Settings.System.putInt(Last_VideoView.this.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, this.brightnessLevel);
                } else {
                    Last_VideoView.this.startActivity(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + Last_VideoView.this.getPackageName())));
                }
                Last_VideoView.this.brightnessDialog.dismiss();
            }
        }
    }

    /**
     * Sends the on-screen back button through onBackPressed, so both close the player the same
     * way.
     */
    class BackListener implements View.OnClickListener {
        BackListener() {
        }

        @Override
        @SuppressLint("NewApi")
        public void onClick(View v) {
            Last_VideoView.this.onBackPressed();
        }
    }

    /**
     * Lowers STREAM_MUSIC by one step with flags 0, so no system volume panel is requested.
     * VolumeDownTask then shows the new level for about two seconds. Example: at level 7 it sets
     * 6, and the label reads 6.
     */
    @Override
    public void volumeDown() {
        this.currentVolume = this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, this.currentVolume - 1, 0);
        new VolumeDownTask().execute(new Void[0]);
    }

    /**
     * Called when a load started in PlayPauseListener completes. The null and loaded checks come
     * before show.
     */
    @Override
    public void onAdLoaded(Ad ad) {
        if (this.interstitialAd != null && this.interstitialAd.isAdLoaded()) {
            this.interstitialAd.show();
        }
    }

    /**
     * Ad errors are not handled; a failed load only means no ad is shown.
     */
    @Override
    public void onError(Ad ad, AdError adError) {
    }

    @Override
    public void seekBackward() {
        // Seeks back by duration / 200 through SeekBackwardTask.
        new SeekBackwardTask().execute(new String[0]);
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    /**
     * Gesture toggle for both bars. It does nothing while the lock button has set lockState to 55,
     * and it also clears any volume or seek overlay.
     */
    @Override
    public void toggleControls() {
        if (XUtil.lockState != 55) {
            animateControlBars();
            this.overlayText.setVisibility(View.GONE);
            this.volumeSlider.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }

    @Override
    public void seekForward() {
        // Seeks forward by duration / 200 through SeekForwardTask.
        new SeekForwardTask().execute(new String[0]);
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

    /**
     * Raises STREAM_MUSIC by one step with flags 0, and VolumeUpTask shows the resulting level.
     * Example: level 7 becomes 8 and the label reads 8.
     */
    @Override
    public void volumeUp() {
        this.currentVolume = this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, this.currentVolume + 1, 0);
        new VolumeUpTask().execute(new Void[0]);
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
    }

    // Swallows touches so the volume slider only displays the level.
    class ConsumeTouchListener implements View.OnTouchListener {
        ConsumeTouchListener() {
        }

        @Override // android.view.View.OnTouchListener
        public boolean onTouch(View v, MotionEvent event) {
            return true;
        }
    }

    /**
     * A tap on the top bar only ever shows it.
     */
    class ShowTopBarListener implements View.OnClickListener {
        ShowTopBarListener() {
        }

        @Override // android.view.View.OnClickListener
        public void onClick(View v) {
            Last_VideoView.this.topBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 50% choice: full display width by a fixed 500 pixel height, whatever the display's own
     * height.
     */
    public void setVideoSizeSmall() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        this.videoView.setVideoSize(metrics.widthPixels, 500);
    }

    /**
     * 75% choice: display width by a fixed 800 pixels.
     */
    public void setVideoSizeMedium() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        this.videoView.setVideoSize(metrics.widthPixels, 800);
    }

    /**
     * 100% choice: display width by a fixed 1500 pixels.
     */
    public void setVideoSizeLarge() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        this.videoView.setVideoSize(metrics.widthPixels, 1500);
    }

    /**
     * Sizes the view from the display metrics. With XUtil.fitMode 1 it leaves out 500 pixels of
     * height; otherwise it uses the full height. Example: on a 1080 by 1920 display, mode 1 gives
     * 1080 by 1420 and mode 0 gives 1080 by 1920. It also runs in every next and previous prepared
     * listener, so a new video resets any size picked in the dialog.
     */
    public void fitVideoToScreen() {
        if (XUtil.fitMode == 1) {
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int h = metrics.heightPixels;
            this.videoView.setVideoSize(metrics.widthPixels, h - 500);
            return;
        }
        DisplayMetrics metrics2 = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics2);
        int h2 = metrics2.heightPixels;
        this.videoView.setVideoSize(metrics2.widthPixels, h2);
    }

    /**
     * Screen-size picker. Each choice resizes videoView, closes the dialog and stores its row in
     * screenSizeOption.
     */
    class ScreenSizeListener implements View.OnClickListener {
        ScreenSizeListener() {
        }

        @Override
        public void onClick(View v) {
            final CharSequence[] items = {"Orignal", "25%", "50%", "75%", "100%"};
            AlertDialog.Builder builder = new AlertDialog.Builder(Last_VideoView.this);
            builder.setTitle("Select Screen Xplayer_Size");
            builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The branches compare with ==. That matches only because items holds these
                    // same string constants; a label built at run time would match no branch.
                    if (items[which] == "Orignal") {
                        // Orignal follows XUtil.originalMode: 1 selects fitMode 1 (height minus
                        // 500), any other value the full display.
                        if (XUtil.originalMode == 1) {
                            XUtil.fitMode = 1;
                            Last_VideoView.this.fitVideoToScreen();
                            dialog.dismiss();
                            Last_VideoView.this.screenSizeOption = 0;
                            return;
                        }
                        XUtil.fitMode = 0;
                        Last_VideoView.this.fitVideoToScreen();
                        dialog.dismiss();
                        Last_VideoView.this.screenSizeOption = 0;
                        return;
                    } else if (items[which] == "25%") {
                        // 25% is a fixed 350 by 350 pixel box, not a share of the display.
                        Last_VideoView.this.videoView.setVideoSize(350, 350);
                        dialog.dismiss();
                        Last_VideoView.this.screenSizeOption = 1;
                        return;
                    } else if (items[which] == "50%") {
                        Last_VideoView.this.setVideoSizeSmall();
                        dialog.dismiss();
                        Last_VideoView.this.screenSizeOption = 2;
                        return;
                    } else if (items[which] == "75%") {
                        Last_VideoView.this.setVideoSizeMedium();
                        dialog.dismiss();
                        Last_VideoView.this.screenSizeOption = 3;
                        return;
                    } else if (items[which] == "100%") {
                        Last_VideoView.this.setVideoSizeLarge();
                        dialog.dismiss();
                        Last_VideoView.this.screenSizeOption = 4;
                        return;
                    } else {
                        return;
                    }
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
            ListView lw = alert.getListView();
            // Checks the previous choice after show, since the -1 passed to setSingleChoiceItems
            // leaves no row checked.
            lw.setItemChecked(Last_VideoView.this.screenSizeOption, true);
        }
    }

    /**
     * Formats milliseconds as minutes:seconds. Minutes are never folded into hours, and the
     * padding flag only adds a leading zero below 10 minutes. Example: 125000 gives 2 minutes and
     * 5 seconds, so "02:05" with padding and "2:05" without; 3725000 gives "62:05". Non-negative
     * seconds always get two digits.
     */
    public static String formatTime(int millis, boolean withPadding) {
        int minutes = millis / 60000;
        int seconds = (millis - ((minutes * 60) * 1000)) / 1000;
        String text = "";
        if (withPadding && minutes < 10) {
            text = "0";
        }
        String text2 = text + minutes + ":";
        if (seconds < 10) {
            return text2 + "0" + seconds;
        }
        return text2 + seconds;
    }

    /**
     * A tap on the bottom bar only ever shows it.
     */
    class ShowBottomBarListener implements View.OnClickListener {
        ShowBottomBarListener() {
        }

        @Override // android.view.View.OnClickListener
        public void onClick(View v) {
            Last_VideoView.this.bottomBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Tap and gesture toggle for both bars. XUtil.controlsState picks the animation pair and flips
     * between 0 and 1 on each call, while each bar's visibility flips separately. State 0 plays
     * the out animations, state 1 the in animations.
     */
    private void animateControlBars() {
        if (XUtil.controlsState == 0) {
            this.topBar.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_left_out));
            if (this.topBar.getVisibility() == View.VISIBLE) {
                this.topBar.setVisibility(View.GONE);
            } else {
                this.topBar.setVisibility(View.VISIBLE);
            }
            this.bottomBar.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_right_out));
            if (this.bottomBar.getVisibility() == View.VISIBLE) {
                this.bottomBar.setVisibility(View.GONE);
            } else {
                this.bottomBar.setVisibility(View.VISIBLE);
            }
            XUtil.controlsState = 1;
            return;
        }
        this.topBar.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_left_in));
        if (this.topBar.getVisibility() == View.VISIBLE) {
            this.topBar.setVisibility(View.GONE);
        } else {
            this.topBar.setVisibility(View.VISIBLE);
        }
        this.bottomBar.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_right_in));
        if (this.bottomBar.getVisibility() == View.VISIBLE) {
            this.bottomBar.setVisibility(View.GONE);
        } else {
            this.bottomBar.setVisibility(View.VISIBLE);
        }
        XUtil.controlsState = 0;
    }

    public void playPrevious() {
        // Same pattern in reverse: steps the index down, wrapping from 0 to the last position, then
        // plays that entry. Requires a non-empty videoList. A kept pause ends here too.
        XUtil.pauseState = 0;
        Glob.isPaused = false;
        if (this.playlistIndex > 0) {
            this.playlistIndex--;
            this.videoPath = this.videoList.get(this.playlistIndex).getPath();
            String path = this.videoPath;
            this.playerState.setPath(path);
            this.titleView.setText(new File(path).getName());

            // Like the start-up listener it replaces, this starts playback, refits the view and
            // schedules the poller. It neither checks Glob.isPaused nor records the video's width
            // and height.
            this.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override // android.media.MediaPlayer.OnPreparedListener
                public void onPrepared(MediaPlayer mp) {
                    if (!Last_VideoView.this.videoView.isPlaying()) {
                        Last_VideoView.this.videoView.start();
                    } else {
                        Last_VideoView.this.videoView.pause();
                    }
                    Last_VideoView.this.fitVideoToScreen();
                    Last_VideoView.this.progressBar.setMax(Last_VideoView.this.videoView.getDuration());
                    Last_VideoView.this.durationView.setText(Last_VideoView.formatTime(Last_VideoView.this.videoView.getDuration(), true));
                    Last_VideoView.this.progressBar.postDelayed(Last_VideoView.this.progressUpdater, 1000L);
                }
            });
            this.videoView.setVideoPath(this.videoPath);
            return;
        }
        // Wrap case: from index 0 the last entry plays. Example: with 3 videos at index 0,
        // playlistIndex becomes 2.
        this.playlistIndex = this.videoList.size() - 1;
        this.videoPath = this.videoList.get(this.playlistIndex).getPath();
        String path = this.videoPath;
        this.playerState.setPath(path);
        this.titleView.setText(new File(path).getName());

        this.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override // android.media.MediaPlayer.OnPreparedListener
            public void onPrepared(MediaPlayer mp) {
                if (!Last_VideoView.this.videoView.isPlaying()) {
                    Last_VideoView.this.videoView.start();
                } else {
                    Last_VideoView.this.videoView.pause();
                }
                Last_VideoView.this.fitVideoToScreen();
                Last_VideoView.this.progressBar.setMax(Last_VideoView.this.videoView.getDuration());
                Last_VideoView.this.durationView.setText(Last_VideoView.formatTime(Last_VideoView.this.videoView.getDuration(), true));
                Last_VideoView.this.progressBar.postDelayed(Last_VideoView.this.progressUpdater, 1000L);
            }
        });
        this.videoView.setVideoPath(this.videoPath);
    }

    public void playNext() {
        // Advances the index, wrapping from the last entry to 0, then loads that entry. get throws
        // IndexOutOfBoundsException when videoList is empty. The step plays on, so a kept pause
        // ends as it does with the play button.
        XUtil.pauseState = 0;
        Glob.isPaused = false;
        // Example with 3 videos: from index 0 or 1 it steps up by one; from index 2 it takes the
        // wrap below and restarts at 0.
        if (this.playlistIndex < this.videoList.size() - 1) {
            this.playlistIndex++;
            this.videoPath = this.videoList.get(this.playlistIndex).getPath();
            String path = this.videoPath;
            this.playerState.setPath(path);
            this.titleView.setText(new File(path).getName());
            // Set before setVideoPath so it is in place when the new source prepares. It resets
            // the seek bar's max and the duration label to the new video.
            this.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override // android.media.MediaPlayer.OnPreparedListener
                public void onPrepared(MediaPlayer mp) {
                    if (!Last_VideoView.this.videoView.isPlaying()) {
                        Last_VideoView.this.videoView.start();
                    } else {
                        Last_VideoView.this.videoView.pause();
                    }
                    Last_VideoView.this.fitVideoToScreen();
                    Last_VideoView.this.progressBar.setMax(Last_VideoView.this.videoView.getDuration());
                    Last_VideoView.this.durationView.setText(Last_VideoView.formatTime(Last_VideoView.this.videoView.getDuration(), true));
                    Last_VideoView.this.progressBar.postDelayed(Last_VideoView.this.progressUpdater, 1000L);
                }
            });
            this.videoView.setVideoPath(this.videoPath);
            return;
        }
        // Wrap case, reached from the last entry or when playlistIndex already points past it.
        this.playlistIndex = 0;
        this.videoPath = this.videoList.get(this.playlistIndex).getPath();
        String path = this.videoPath;
        this.playerState.setPath(path);
        this.titleView.setText(new File(path).getName());
        this.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override // android.media.MediaPlayer.OnPreparedListener
            public void onPrepared(MediaPlayer mp) {
                if (!Last_VideoView.this.videoView.isPlaying()) {
                    Last_VideoView.this.videoView.start();
                } else {
                    Last_VideoView.this.videoView.pause();
                }
                Last_VideoView.this.fitVideoToScreen();
                Last_VideoView.this.progressBar.setMax(Last_VideoView.this.videoView.getDuration());
                Last_VideoView.this.durationView.setText(Last_VideoView.formatTime(Last_VideoView.this.videoView.getDuration(), true));
                Last_VideoView.this.progressBar.postDelayed(Last_VideoView.this.progressUpdater, 1000L);
            }
        });
        this.videoView.setVideoPath(this.videoPath);
    }

    /**
     * Shows the current volume, waits about two seconds on a background thread, then hides the
     * slider and label. onPreExecute and onPostExecute run on the main thread, so they can touch
     * views.
     */
    private class VolumeUpTask extends AsyncTask<Void, Void, Void> {
        private VolumeUpTask() {
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                Thread.sleep(2000L);
                return null;
            } catch (InterruptedException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            Last_VideoView.this.overlayText.setVisibility(View.GONE);
            Last_VideoView.this.volumeSlider.setVisibility(View.GONE);
        }

        @Override
        protected void onPreExecute() {
            Last_VideoView.this.currentVolume = Last_VideoView.this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if ((Last_VideoView.this.currentVolume > 0 && Last_VideoView.this.currentVolume < Last_VideoView.this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 3) || ((Last_VideoView.this.currentVolume > Last_VideoView.this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 3 && Last_VideoView.this.currentVolume < Last_VideoView.this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) - 2) || Last_VideoView.this.currentVolume == 0 || Last_VideoView.this.currentVolume >= Last_VideoView.this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) - 2)) {
            }
            Last_VideoView.this.overlayText.setVisibility(View.VISIBLE);
            Last_VideoView.this.volumeSlider.setVisibility(View.VISIBLE);
            // The label shows the raw stream level, not a percentage, and the slider gets the same
            // value.
            Last_VideoView.this.overlayText.setText("" + Last_VideoView.this.currentVolume);
            Last_VideoView.this.volumeSlider.setProgress(Last_VideoView.this.currentVolume);
        }
    }

    /**
     * Same show-wait-hide cycle as VolumeUpTask, run after a step down.
     */
    private class VolumeDownTask extends AsyncTask<Void, Void, Void> {
        private VolumeDownTask() {
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                Thread.sleep(2000L);
                return null;
            } catch (InterruptedException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            Last_VideoView.this.overlayText.setVisibility(View.GONE);
            Last_VideoView.this.volumeSlider.setVisibility(View.GONE);
        }

        @Override
        protected void onPreExecute() {
            Last_VideoView.this.currentVolume = Last_VideoView.this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if ((Last_VideoView.this.currentVolume > 0 && Last_VideoView.this.currentVolume < Last_VideoView.this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 3) || ((Last_VideoView.this.currentVolume > Last_VideoView.this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 3 && Last_VideoView.this.currentVolume < Last_VideoView.this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) - 2) || Last_VideoView.this.currentVolume == 0 || Last_VideoView.this.currentVolume >= Last_VideoView.this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) - 2)) {
            }
            Last_VideoView.this.overlayText.setText("" + Last_VideoView.this.currentVolume);
            Last_VideoView.this.overlayText.setVisibility(View.VISIBLE);
            Last_VideoView.this.volumeSlider.setVisibility(View.VISIBLE);
            Last_VideoView.this.volumeSlider.setProgress(Last_VideoView.this.currentVolume);
        }
    }

    /**
     * Seeks ahead by duration / 200 in onPreExecute, on the main thread. The background sleep only
     * sets when the overlay hides, about two seconds later.
     */
    private class SeekForwardTask extends AsyncTask<String, Void, String> {
        private SeekForwardTask() {
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                Thread.sleep(2000L);
                return null;
            } catch (InterruptedException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Last_VideoView.this.overlayText.setVisibility(View.GONE);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Last_VideoView.this.seekTarget = Last_VideoView.this.videoView.getCurrentPosition();
            Last_VideoView.this.overlayText.setVisibility(View.VISIBLE);
            // Example: a 600000 ms video gives a 3000 ms step, so from 60000 ms the target is
            // 63000 and the label reads " 01:03" above "+3.0". The integer division comes first,
            // so a 601999 ms video gives 3009 ms, shown as +3.009.
            Last_VideoView.this.seekTarget = Last_VideoView.this.videoView.getCurrentPosition() + (Last_VideoView.this.videoView.getDuration() / 200);
            Last_VideoView.this.videoView.seekTo(Last_VideoView.this.seekTarget);
            Last_VideoView.this.overlayText.setText(" " + Last_VideoView.formatTime(Last_VideoView.this.seekTarget, true) + "\n+" + (((float) (Last_VideoView.this.videoView.getDuration() / 200)) / 1000.0f));
            // While paused the poller is not updating, so the seek bar and time label are set
            // here.
            if (!Last_VideoView.this.videoView.isPlaying()) {
                Last_VideoView.this.progressBar.setProgress(Last_VideoView.this.seekTarget);
                Last_VideoView.this.currentTimeView.setText(Last_VideoView.formatTime(Last_VideoView.this.seekTarget, true));
                Last_VideoView.this.overlayText.setText(" " + Last_VideoView.formatTime(Last_VideoView.this.seekTarget, true) + "\n+" + (((float) (Last_VideoView.this.videoView.getDuration() / 200)) / 1000.0f));
            }
        }
    }

    /**
     * Backward twin of SeekForwardTask, run by seekBackward.
     */
    private class SeekBackwardTask extends AsyncTask<String, Void, String> {
        private SeekBackwardTask() {
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                Thread.sleep(2000L);
                return null;
            } catch (InterruptedException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            Last_VideoView.this.overlayText.setVisibility(View.GONE);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Last_VideoView.this.seekTarget = Last_VideoView.this.videoView.getCurrentPosition();
            Last_VideoView.this.overlayText.setVisibility(View.VISIBLE);
            // Mirrors SeekForwardTask, stepping back by duration / 200 ms. Near the start this target
            // can go below zero, and formatTime then prints a negative second count.
            Last_VideoView.this.seekTarget = Last_VideoView.this.videoView.getCurrentPosition() - (Last_VideoView.this.videoView.getDuration() / 200);
            Last_VideoView.this.videoView.seekTo(Last_VideoView.this.seekTarget);
            Last_VideoView.this.overlayText.setText(" " + Last_VideoView.formatTime(Last_VideoView.this.seekTarget, true) + "\n-" + (((float) (Last_VideoView.this.videoView.getDuration() / 200)) / 1000.0f));
            if (!Last_VideoView.this.videoView.isPlaying()) {
                Last_VideoView.this.progressBar.setProgress(Last_VideoView.this.seekTarget);
                Last_VideoView.this.currentTimeView.setText(Last_VideoView.formatTime(Last_VideoView.this.seekTarget, true));
                Last_VideoView.this.overlayText.setText(" " + Last_VideoView.formatTime(Last_VideoView.this.seekTarget, true) + "\n-" + (((float) (Last_VideoView.this.videoView.getDuration() / 200)) / 1000.0f));
            }
        }
    }

    /**
     * The on-screen back button also ends here through BackListener.
     */
    @Override // android.app.Activity
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    @SuppressLint("NewApi")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar for the whole window while the player is open.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(2131493071);
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();
        System.out.println(action + "  " + type);
        // Only audio types and video/mp4 keep the data URI. Other ACTION_VIEW types leave
        // intentUri null.
        if (Intent.ACTION_VIEW.equals(action) && type != null
                && (type.contains("audio/") || type.contains("video/mp4"))) {
            this.intentUri = intent.getData();
            Log.e("path", "" + intent.getData());
        }
        System.gc();
        Bundle extras = getIntent().getExtras();
        Bundle videoInfo = getIntent().getBundleExtra("video_info");
        // Playlist launch: saves the chosen entry to history, takes its path and name, and
        // extracts a thumbnail. video_index is not range-checked, so it has to be a valid index
        // into the list.
        if (videoInfo != null) {
            this.videoList = (List<Video>) videoInfo.getSerializable("video_list");
            this.videoIndex = videoInfo.getInt("video_index");
            HistoryUtility.saveToHistory(this, this.videoList.get(this.videoIndex));
            this.videoPath = this.videoList.get(this.videoIndex).getPath();
            this.videoName = this.videoList.get(this.videoIndex).getName();
            if (this.videoPath != null && !this.videoPath.isEmpty()) {
                this.thumbnailUri = ExtractThumbUtility.extractThumbnail(this, new File(this.videoPath));
            } else {
                // finish only schedules closing; onCreate keeps running with the empty path.
                finish();
            }
        } else {
            // Without a playlist bundle, the intent's data URI is kept as the thumbnail URI.
            this.thumbnailUri = getIntent().getData();
        }
        // When the launch has no extras, getString throws on the null bundle. Without a playlist
        // path, videoPath falls back to the intent URI; a null intentUri becomes the string "null".
        try {
            this.videoFileName = extras.getString("videofilename");
        } catch (Exception e) {
        }
        if (this.videoPath == null) {
            this.videoPath = String.valueOf(this.intentUri);
        }
        Log.e("path2", this.videoPath);
        this.topBar = (LinearLayout) findViewById(2131297711);
        this.bottomBar = (LinearLayout) findViewById(2131297712);
        this.volumeSlider = (VerticleSeekbar) findViewById(2131298418);
        this.volumeSlider.setClickable(false);
        this.volumeSlider.setOnTouchListener(new ConsumeTouchListener());
        this.topBar.setOnClickListener(new ShowTopBarListener());
        this.controlsOverlay = (RelativeLayout) findViewById(2131296327);
        // The controls overlay starts hidden whether or not a network is available; a pause shows
        // it.
        if (isNetworkAvailable()) {
            this.controlsOverlay.setVisibility(View.GONE);
        } else {
            this.controlsOverlay.setVisibility(View.GONE);
        }
        this.bottomBar.setOnClickListener(new ShowBottomBarListener());
        // Columns of the MediaStore video query below.
        String[] projection = {"_id", "_data", "_display_name", "_size", "duration", "date_added"};
        // For ACTION_VIEW, the album metadata (key 1) becomes the folder filter for the query
        // below. The duration (key 9) is parsed, which throws NumberFormatException if the file
        // has none. Other launches start the playlist index at the tapped video.
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            // getRealPath.fromUri turns the URI into a path, and MediaMetadataRetriever reads the
            // duration and album tags from it.
            Uri data = getIntent().getData();
            String realPath = getRealPath.fromUri(getApplicationContext(), data);
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(this, Uri.parse(realPath));
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            String album = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM);
            Long.parseLong(duration);
            // The album tag becomes the static folder filter. Other launches use whatever value
            // XUtil.folderFilter already holds.
            XUtil.folderFilter = album;
            try {
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            this.playlistIndex = this.videoIndex;
        }
        this.audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // The filter is wrapped in % so the LIKE matches any _data path that contains it. Example:
        // Movies becomes %Movies%. A null filter turns into the text null inside the pattern.
        String[] selectionArgs = {"%" + XUtil.folderFilter + "%"};
        // managedQuery ties the cursor to this activity's lifecycle, and rows come newest first by
        // datetaken.
        this.videoCursor = managedQuery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, "_data like?", selectionArgs, "datetaken DESC");
        this.videoCount = this.videoCursor.getCount();
        this.overlayText = (TextView) findViewById(2131298812);
        this.overlayText.setVisibility(View.GONE);
        this.overlayText.postDelayed(this.hideOverlayTask, 2000L);
        // Moves to the playlist index, which is 0 for ACTION_VIEW launches. moveToPosition returns
        // false when the index is outside the result set.
        this.videoCursor.moveToPosition(this.playlistIndex);
        // For ACTION_VIEW, currentPath is the file behind the URI, which gives the title, and
        // XUtil.durationText keeps the file's length from its metadata.
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            this.currentPath = getRealPath.fromUri(this, getIntent().getData());
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(this, Uri.parse(this.currentPath));
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The duration tag is parsed with Long.parseLong and formatted by TimeUtils into the
            // static XUtil.durationText.
            XUtil.durationText = TimeUtils.formatDuration((int) Long.parseLong(duration));
            try {
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            this.currentPath = this.videoPath;
        }
        this.playerState.setPath(this.currentPath);
        this.progressBar = (SeekBar) findViewById(2131298416);
        this.titleView = (TextView) findViewById(2131298532);
        this.screenSizeButton = (ImageButton) findViewById(2131299016);
        // The title is the last path segment of currentPath.
        this.titleView.setText(new File(this.currentPath).getName());
        this.toggleControlsButton = (ImageButton) findViewById(2131298832);
        this.videoView = (CustomVideoView) findViewById(2131298884);
        // Sizes the view before any video loads, using the fit mode XUtil holds.
        fitVideoToScreen();
        this.playPauseButton = (ImageButton) findViewById(2131298252);
        this.playPauseButton.setOnClickListener(new PlayPauseListener());
        this.forwardButton = (ImageButton) findViewById(2131296659);
        this.forwardButton.setOnClickListener(new ForwardListener());
        this.rewindButton = (ImageButton) findViewById(2131296663);
        this.rewindButton.setOnClickListener(new RewindListener());
        this.brightnessButton = (ImageButton) findViewById(2131296661);
        this.brightnessButton.setOnClickListener(new BrightnessListener());
        this.backButton = (ImageButton) findViewById(2131296658);
        this.backButton.setOnClickListener(new BackListener());
        this.screenSizeButton = (ImageButton) findViewById(2131299016);
        this.screenSizeButton.setOnClickListener(new ScreenSizeListener());
        ((ImageButton) findViewById(2131296657)).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                // Only one track is offered. The first item unmutes; "Disable" mutes STREAM_MUSIC
                // through AudioManager, which silences that stream for the whole device until the
                // player closes. audioTrack keeps the choice so the dialog can pre-check it.
                final CharSequence[] tracks = {"Audio track #1 -English", "Disable"};
                AlertDialog.Builder builder = new AlertDialog.Builder(Last_VideoView.this);
                builder.setTitle("Select audio track");
                builder.setSingleChoiceItems(tracks, -1, new DialogInterface.OnClickListener() {
                    @Override
                    @SuppressLint("WrongConstant")
                    public void onClick(DialogInterface dialog, int which) {
                        if (tracks[which].equals("Audio track #1 -English")) {
                            Last_VideoView.this.audioTrack = which;
                            ((AudioManager) Last_VideoView.this.getSystemService(AUDIO_SERVICE)).setStreamMute(AudioManager.STREAM_MUSIC, false);
                            dialog.dismiss();
                        } else {
                            Last_VideoView.this.audioTrack = which;
                            ((AudioManager) Last_VideoView.this.getSystemService(AUDIO_SERVICE)).setStreamMute(AudioManager.STREAM_MUSIC, true);
                            dialog.dismiss();
                        }
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
                // Pre-checks the last choice, which is 0 on first open.
                alert.getListView().setItemChecked(Last_VideoView.this.audioTrack, true);
            }
        });
        ImageButton infoButton = (ImageButton) findViewById(2131296664);
        // The info button is hidden for ACTION_VIEW launches, whose videoPath is a URI string, not
        // the file path the info dialog reads.
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            infoButton.setVisibility(View.INVISIBLE);
        } else {
            infoButton.setVisibility(View.VISIBLE);
        }
        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                Last_VideoView.this.videoCursor.moveToPosition(Last_VideoView.this.playlistIndex);
                File file = new File(Last_VideoView.this.videoPath);
                String name = file.getName();
                String parent = file.getParent();
                // Bytes to megabytes in binary units; the label rounds to two decimals. Example:
                // 1000000 bytes is about 0.9537 MB and shows as 0.95.
                double sizeMb = file.length() / 1024.0 / 1024.0;
                double scaledSize = sizeMb / 1024.0 / 1024.0 / 1024.0 / 1024.0 / 1024.0 / 1024.0;
                // Modification time as month/day/year with a 24-hour clock.
                SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                AlertDialog.Builder builder = new AlertDialog.Builder(Last_VideoView.this);
                builder.setTitle("Video Information");
                LinearLayout layout = new LinearLayout(Last_VideoView.this);
                layout.setOrientation(LinearLayout.VERTICAL);
                TextView fileHeader = new TextView(Last_VideoView.this.getApplicationContext());
                fileHeader.setText("  File:");
                fileHeader.setTextSize(20.0f);
                fileHeader.setTextColor(Color.parseColor("#111111"));
                layout.addView(fileHeader);
                TextView fileDetails = new TextView(Last_VideoView.this.getApplicationContext());
                fileDetails.setPadding(20, 0, 0, 0);
                fileDetails.setText(" \t\t\tFile:\t\t\t" + name + "  \n\t\tLocation: \t" + parent
                        + "  \n\t\tXplayer_Size: \t\t\t\t" + Math.round(sizeMb * 100.0) / 100.0 + " MB\n\t\tDate: \t\t\t\t"
                        + format.format(file.lastModified()));
                fileDetails.setTextSize(15.0f);
                fileDetails.setTextColor(Color.parseColor("#111111"));
                layout.addView(fileDetails);
                TextView mediaHeader = new TextView(Last_VideoView.this.getApplicationContext());
                mediaHeader.setText("  Media:");
                mediaHeader.setTextSize(20.0f);
                mediaHeader.setTextColor(Color.parseColor("#111111"));
                layout.addView(mediaHeader);
                TextView mediaDetails = new TextView(Last_VideoView.this.getApplicationContext());
                // The resolution comes from the start-up prepared listener and the length from the
                // view's current duration.
                mediaDetails.setText("   \t\tResolution: \t\t" + Last_VideoView.this.videoWidth + "*" + Last_VideoView.this.videoHeight
                        + "\n\t\tLength: \t\t\t\t" + TimeUtils.formatDuration(Last_VideoView.this.videoView.getDuration()));
                mediaDetails.setTextSize(15.0f);
                mediaDetails.setTextColor(Color.parseColor("#111111"));
                layout.addView(mediaDetails);
                // Not cancelable by back or an outside touch; only the Ok button closes it.
                builder.setView(layout).setCancelable(false).setNegativeButton("Ok", new CancelDialogListener());
                builder.create().show();
            }

            class CancelDialogListener implements DialogInterface.OnClickListener {
                @Override // android.content.DialogInterface.OnClickListener
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            }
        });
        // A new player starts unlocked. The lock button toggles both bars, shows
        // toggleControlsButton and sets lockState 55, which blocks the tap and swipe toggles.
        XUtil.lockState = 0;
        this.hideControlsButton = (ImageButton) findViewById(2131298382);
        this.hideControlsButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                Last_VideoView.this.topBar.startAnimation(AnimationUtils.loadAnimation(Last_VideoView.this.getApplicationContext(), R.anim.anim_left_in));
                if (Last_VideoView.this.topBar.getVisibility() == View.VISIBLE) {
                    Last_VideoView.this.topBar.setVisibility(View.GONE);
                } else {
                    Last_VideoView.this.topBar.setVisibility(View.VISIBLE);
                }
                Last_VideoView.this.bottomBar.startAnimation(AnimationUtils.loadAnimation(Last_VideoView.this.getApplicationContext(), R.anim.anim_right_in));
                if (Last_VideoView.this.bottomBar.getVisibility() == View.VISIBLE) {
                    Last_VideoView.this.bottomBar.setVisibility(View.GONE);
                } else {
                    Last_VideoView.this.bottomBar.setVisibility(View.VISIBLE);
                }
                // Shows the unlock button, whose handler sets lockState back to 0.
                Last_VideoView.this.toggleControlsButton.setVisibility(View.VISIBLE);
                // 55 marks the controls as locked
                XUtil.lockState = 55;
            }
        });
        this.toggleControlsButton = (ImageButton) findViewById(2131298832);
        this.toggleControlsButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                // Unlocking hides this button, toggles both bars with the out animations and sets
                // controlsState to 1, so the next tap toggle plays the in animations.
                Last_VideoView.this.toggleControlsButton.setVisibility(View.GONE);
                Last_VideoView.this.topBar.startAnimation(AnimationUtils.loadAnimation(Last_VideoView.this.getApplicationContext(), R.anim.anim_left_out));
                if (Last_VideoView.this.topBar.getVisibility() == View.VISIBLE) {
                    Last_VideoView.this.topBar.setVisibility(View.GONE);
                } else {
                    Last_VideoView.this.topBar.setVisibility(View.VISIBLE);
                }
                Last_VideoView.this.bottomBar.startAnimation(AnimationUtils.loadAnimation(Last_VideoView.this.getApplicationContext(), R.anim.anim_right_out));
                if (Last_VideoView.this.bottomBar.getVisibility() == View.VISIBLE) {
                    Last_VideoView.this.bottomBar.setVisibility(View.GONE);
                } else {
                    Last_VideoView.this.bottomBar.setVisibility(View.VISIBLE);
                }
                XUtil.lockState = 0;
                XUtil.controlsState = 1;
            }
        });
        // Position and duration labels, bound through the ids start and end from the support
        // design library's R class.
        this.currentTimeView = (TextView) findViewById(android.support.design.R.id.start);
        this.durationView = (TextView) findViewById(android.support.design.R.id.end);
        // Start-up prepared listener. Playback starts unless Glob.isPaused holds a pause of this
        // same video, so a pause kept in static state survives reopening it.
        this.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override // android.media.MediaPlayer.OnPreparedListener
            public void onPrepared(MediaPlayer mp) {
                if (Last_VideoView.this.videoView.isPlaying()) {
                    Last_VideoView.this.videoView.pause();
                } else {
                    Last_VideoView.this.videoWidth = mp.getVideoWidth();
                    Last_VideoView.this.videoHeight = mp.getVideoHeight();
                    // Sets controlsState to 1, so the first tap toggle plays the in animations.
                    XUtil.controlsState = 1;
                    if (!Glob.isPaused || !Last_VideoView.this.videoPath.equals(Glob.pausedPath)) {
                        Last_VideoView.this.videoView.start();
                    }
                }
                // The seek bar range is the duration in milliseconds, and the poller's first run
                // comes one second later.
                Last_VideoView.this.progressBar.setMax(Last_VideoView.this.videoView.getDuration());
                Last_VideoView.this.durationView.setText(Last_VideoView.formatTime(Last_VideoView.this.videoView.getDuration(), true));
                Last_VideoView.this.progressBar.postDelayed(Last_VideoView.this.progressUpdater, 1000L);
            }
        });
        // ACTION_VIEW sources are URI strings, so they go through setVideoURI; playlist entries
        // are file paths.
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            this.videoView.setVideoURI(Uri.parse(this.videoPath));
        } else {
            this.videoView.setVideoPath(this.videoPath);
        }
        // Gestures on the video go to OnScrollTouchListenerControl, which gets this activity for
        // both arguments.
        this.videoView.setOnTouchListener(new OnScrollTouchListenerControl(this, this));
        this.videoView.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                // A tap always hides the bottom bar first, then toggles both bars unless they are
                // locked.
                Last_VideoView.this.bottomBar.setVisibility(View.GONE);
                if (XUtil.lockState != 55) {
                    Last_VideoView.this.animateControlBars();
                }
            }
        });
        this.progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override // android.widget.SeekBar.OnSeekBarChangeListener
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek. The poller's setProgress calls report fromUser as false,
                // so they don't feed back into seekTo.
                if (fromUser) {
                    Last_VideoView.this.videoView.seekTo(progress);
                }
            }

            @Override // android.widget.SeekBar.OnSeekBarChangeListener
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override // android.widget.SeekBar.OnSeekBarChangeListener
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    @Override // android.app.Activity
    protected void onResume() {
        super.onResume();
        // Restores a pause made with the play/pause button on this video: it stays paused at
        // Glob.pausedPosition and the icon is matched to the actual state.
        if (Glob.isPaused && this.videoPath.equals(Glob.pausedPath)) {
            this.videoView.pause();
            this.videoView.seekTo(Glob.pausedPosition);
            if (this.videoView.isPlaying()) {
                this.playPauseButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.default_pause_icon));
            } else {
                this.playPauseButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.default_play_icon));
            }
        }
    }

    @Override // android.app.Activity
    protected void onDestroy() {
        // The updater reposts itself while the player lives, and a muted stream would stay muted
        // for the whole device: both end with the player.
        this.progressBar.removeCallbacks(this.progressUpdater);
        if (this.audioTrack == 1) {
            this.audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
        }
        super.onDestroy();
    }

    /**
     * True when an active network is connected or connecting. It decides whether a pause requests
     * an ad.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }
}
