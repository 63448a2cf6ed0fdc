/*
 * Shows a single-choice list of now-playing style names and checks the one currently stored in the
 * fragment_id preferences file. A tap writes the style id found at the same index in
 * NavigationUtils.NOW_PLAYING_STYLES and raises the recreate flag in PreferencesUtility, which the
 * now-playing screen reads later.
 */
package musicapp.allone.vplayer.subfragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.Arrays;

import musicapp.allone.vplayer.R;
import musicapp.allone.vplayer.utils.NavigationUtils;
import musicapp.allone.vplayer.utils.PreferencesUtility;

/**
 * Lists the now-playing styles; a pick is stored and the now-playing screen rebuilt on its return.
 */
public class StyleSelectorFragment extends ListFragment {

    public static StyleSelectorFragment newInstance(String what) {
        StyleSelectorFragment fragment = new StyleSelectorFragment();
        Bundle args = new Bundle();
        args.putString("style_selector_what", what);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Row positions index NOW_PLAYING_STYLES, so this names array must list the styles in the
        // same order.
        setListAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_single_choice,
                getResources().getStringArray(R.array.now_playing_style_names)));
        getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // The style id lives in its own "fragment_id" file, not in the default preferences, and
        // defaults to "timber3".
        String current = getActivity().getSharedPreferences("fragment_id", Context.MODE_PRIVATE)
                .getString("nowplaying_fragment_id", "timber3");
        // The stored id's index picks the checked row, so "timber1" checks row 1.
        getListView().setItemChecked(Arrays.asList(NavigationUtils.NOW_PLAYING_STYLES).indexOf(current), true);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // apply writes in the background, so the choice is committed without blocking the tap.
        getActivity().getSharedPreferences("fragment_id", Context.MODE_PRIVATE).edit()
                .putString("nowplaying_fragment_id", NavigationUtils.NOW_PLAYING_STYLES[position]).apply();
        // The flag is kept in the default preferences, where PreferencesUtility reads it.
        PreferencesUtility.getInstance(getActivity()).setNowPlayingNeedsRecreate(true);
    }
}
