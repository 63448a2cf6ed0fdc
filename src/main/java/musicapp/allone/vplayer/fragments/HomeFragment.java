/*
 * Home screen with tiles for videos, history and folders plus a rate-app link. Each tile replaces
 * whatever is in the activity's fragment_container, and creating the view already fills that
 * container with the video list. The history tile reuses the video list fragment and marks it with
 * a "history" argument. On resume it sets the toolbar title and navigation selection through the
 * hosting activity, which must therefore be MainActivity_video.
 */
package musicapp.allone.vplayer.fragments;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import musicapp.allone.vplayer.R;
import musicapp.allone.vplayer.activities.MainActivity_video;

public class HomeFragment extends Fragment {
    View rootView;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        RelativeLayout video_view = (RelativeLayout) rootView.findViewById(R.id.video);
        RelativeLayout history_view = (RelativeLayout) rootView.findViewById(R.id.history);
        RelativeLayout folder_view = (RelativeLayout) rootView.findViewById(R.id.folders);
        TextView rate_app = (TextView) rootView.findViewById(R.id.rate_app);
        folder_view.setOnClickListener(new FoldersClickListener());
        video_view.setOnClickListener(new VideosClickListener());
        history_view.setOnClickListener(new HistoryClickListener());
        rate_app.setOnClickListener(new RateAppListener());
        // Puts the video list in the container as soon as the home view is built, with no
        // back-stack entry.
        getFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, VideosListFragment.newInstance(), "videos")
                .commit();
        return rootView;
    }

    /**
     * No addToBackStack in any of these listeners, so Back does not return to the previous list.
     */
    class FoldersClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            getFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, FoldersFragment_xx.newInstance(), "folders")
                    .commit();
        }
    }

    class VideosClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            getFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, VideosListFragment.newInstance(), "videos")
                    .commit();
        }
    }

    class HistoryClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Bundle args = new Bundle();
            // Only the presence of the "history" key with this value distinguishes this screen
            // from the plain video list.
            args.putString("history", "history");
            VideosListFragment videosInFolder = VideosListFragment.newInstance();
            videosInFolder.setArguments(args);
            getFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, videosInFolder, "videos")
                    .commit();

        }

    }

    class RateAppListener implements View.OnClickListener {

        @SuppressLint("WrongConstant")
        @Override
        public void onClick(View v) {
            // Tries the store app's own URI scheme first; the web fallback below is used only when
            // no activity can handle it.
            Intent rateIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + getActivity().getPackageName()));
            // NO_HISTORY keeps the store screen out of this app's task history, while
            // MULTIPLE_TASK with NEW_DOCUMENT open it as its own task.
            rateIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            try {
                startActivity(rateIntent);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id="
                                + getActivity().getPackageName())));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity_video) getActivity()).setToolbarTitle(getResources().getString(R.string.side_menu_home));
        ((MainActivity_video) getActivity()).updateNavigationSelection("home");
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
