/*
 * Maps style ids to NowPlayingFragment instances that differ only in layout. NOW_PLAYING_STYLES is
 * indexed by the style list's rows, so its order must match the style names.
 */
package musicapp.allone.vplayer.utils;

import android.support.v4.app.Fragment;

import musicapp.allone.vplayer.R;
import musicapp.allone.vplayer.nowplaying.NowPlayingFragment;

public class NavigationUtils {
    /** The now-playing styles, by id. */
    public static final String[] NOW_PLAYING_STYLES = {"timber3", "timber1"};

    /**
     * The now-playing fragment for a style id; unknown ids get "timber3".
     */
    public static Fragment getFragmentForNowPlaying(String fragmentId) {
        // Any id other than "timber1", null included, falls through to the timber3 layout.
        if ("timber1".equals(fragmentId)) {
            return NowPlayingFragment.newInstance(R.layout.fragment_timber1);
        }
        return NowPlayingFragment.newInstance(R.layout.fragment_timber3);
    }
}
