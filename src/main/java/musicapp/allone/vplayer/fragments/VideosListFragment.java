/*
 * Lists videos either as a list or as a two-column grid, plays a video on tap, and supports
 * multi-select through a contextual action mode for deleting videos or showing their details.
 * onCreateView chooses the source from the arguments: with no arguments it uses
 * MainActivity_video.videos, with a "history" argument it uses the play history, and otherwise it
 * uses the videos in "folder_path". onResume picks the toolbar title from the same three cases.
 * Touches reach a gesture detector. A long press starts the action mode and selects the pressed
 * item, and a confirmed single tap either toggles the selection while the mode is active or opens
 * Last_VideoView. actionMode, context, videosAdapter and videos are static, so every instance
 * shares them, and so does AsyncDeleteVideos, which deletes in the background and then asks the
 * activity to reload.
 */
package musicapp.allone.vplayer.fragments;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ActionMode;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import musicapp.allone.vplayer.Const;
import musicapp.allone.vplayer.Last_VideoView;
import musicapp.allone.vplayer.R;
import musicapp.allone.vplayer.Util.HistoryUtility;
import musicapp.allone.vplayer.Util.MyRecyclerView;
import musicapp.allone.vplayer.Util.TheUtility;
import musicapp.allone.vplayer.Util.Uttils;
import musicapp.allone.vplayer.Util.VideosAndFoldersUtility;
import musicapp.allone.vplayer.activities.MainActivity_video;
import musicapp.allone.vplayer.adapters.VideosAdapter;
import musicapp.allone.vplayer.models.Video;

public class VideosListFragment extends Fragment implements RecyclerView.OnItemTouchListener, ActionMode.Callback, View.OnClickListener {

    /**
     * Non-null only while selection mode is active. onClick and onLongPress branch on it, and
     * onDestroyActionMode sets it back to null.
     */
    public static ActionMode actionMode;
    /**
     * Set to the activity in onCreateView. The deletion task reads it after the fragment may have
     * gone.
     */
    public static Context context;
    public static VideosAdapter videosAdapter;
    /**
     * The list shown by the adapter. Selected positions index into it, and onCreateView replaces
     * it.
     */
    public static List<Video> videos = new ArrayList<>();
    private GestureDetectorCompat gestureDetector;
    private MyRecyclerView recyclerView;
    private View rootView;
    private Bundle arguments;
    private AdView adView;

    public static VideosListFragment newInstance() {
        return new VideosListFragment();
    }

    /**
     * The player is given the whole list plus the index, so it knows where it is within the list.
     * A negative i, such as the -1 that getChildAdapterPosition returns for a view without a
     * position, is ignored, and so is a video whose path is null. The list goes into the bundle as
     * Serializable, which needs its runtime class to implement Serializable.
     */
    private void playVideo(int i) {
        if (isAdded() && i >= 0) {
            Intent intent = new Intent(getActivity(), Last_VideoView.class);
            if (videos.get(i).getPath() != null) {
                Bundle bundle = new Bundle();
                bundle.putInt("video_index", i);
                bundle.putSerializable("video_list", (Serializable) videos);
                intent.putExtra("video_info", bundle);
                startActivity(intent);
            }
        }
    }

    /**
     * Toggles the selection at i and retitles the mode with the new count through a format string.
     * For example, selecting a third item passes 3 to the title.
     */
    private void removeVideo(int i) {
        videosAdapter.toggleSelection(i);
        actionMode.setTitle(getString(2131820912, Integer.valueOf(videosAdapter.getSelectedItemCount())));
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    /**
     * Each event is fed to the gesture detector, but false is returned, so the RecyclerView keeps
     * its normal scrolling and onTouchEvent here is never handed the stream.
     */
    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        gestureDetector.onTouchEvent(motionEvent);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
    }

    @Override
    public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
        boolean handled = false;
        // Captured when the item is clicked and final, so the dialog listeners below can read it.
        final List<Integer> selectedItems = videosAdapter.getSelectedItems();
        final Dialog dialog;
        View dialogLayout;
        Button okButton;
        switch (menuItem.getItemId()) {
            case R.id.item_delete_video:
                dialogLayout = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_delete_item, null);
                TextView messageView = (TextView) dialogLayout.findViewById(R.id.message);
                ((TextView) dialogLayout.findViewById(R.id.dialog_title)).setText(getResources().getString(2131820757));
                messageView.setText(getResources().getString(2131820950));
                okButton = (Button) dialogLayout.findViewById(R.id.btnOk_);
                Button cancelButton = (Button) dialogLayout.findViewById(R.id.btnCancel);
                dialog = new Dialog(getActivity(), R.style.Theme_Dialog);
                dialog.setContentView(dialogLayout);
                dialog.show();
                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        List<Long> ids = new ArrayList<>();
                        // If getSelectedItems lists positions in ascending order, walking it
                        // backwards removes the higher positions first, so the lower positions
                        // still to come are not shifted.
                        for (int i = selectedItems.size() - 1; i >= 0; i--) {
                            int index = selectedItems.get(i);
                            // The id and the history path are read before the adapter removes the
                            // row.
                            ids.add(videos.get(index).getId());
                            HistoryUtility.removeFromHistory(context, videos.get(index).getPath());
                            videosAdapter.removeItem(index);
                        }
                        // The ids of all selected videos go to the background task as one list.
                        new AsyncDeleteVideos().execute(ids);
                        dialog.dismiss();
                        // Finishing the mode triggers onDestroyActionMode, which clears the
                        // selections and sets actionMode to null.
                        actionMode.finish();
                    }
                });
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                // Only the delete branch reports the click as handled; the info branch shows its
                // dialog but returns false.
                handled = true;
                break;
            case R.id.item_info_video:
                // With exactly one item selected, the loop below runs once and fills each field
                // from that single video.
                if (videosAdapter.getSelectedItemCount() == 1) {
                    dialogLayout = LayoutInflater.from(getActivity()).inflate(R.layout.item_video_info_single, null);
                    TextView titleView = (TextView) dialogLayout.findViewById(R.id.first_line);
                    TextView artistView = (TextView) dialogLayout.findViewById(R.id.artist_name);
                    TextView pathView = (TextView) dialogLayout.findViewById(R.id.album_name);
                    TextView durationView = (TextView) dialogLayout.findViewById(R.id.duration_name);
                    TextView yearView = (TextView) dialogLayout.findViewById(R.id.year_name);
                    TextView formatView = (TextView) dialogLayout.findViewById(R.id.format_name);
                    TextView sizeView = (TextView) dialogLayout.findViewById(R.id.size_name);
                    TextView locationView = (TextView) dialogLayout.findViewById(R.id.path_name);
                    okButton = (Button) dialogLayout.findViewById(R.id.btnOk_);
                    for (int i = selectedItems.size() - 1; i >= 0; i--) {
                        int index = selectedItems.get(i);
                        titleView.setText(videos.get(index).getTitle());
                        artistView.setText(videos.get(index).getArtist());
                        pathView.setText(videos.get(index).getPath());
                        durationView.setText(videos.get(index).getDuration());
                        yearView.setText(videos.get(index).getYear());
                        formatView.setText(videos.get(index).getFormat());
                        sizeView.setText(videos.get(index).getFormattedSize());
                        locationView.setText(videos.get(index).getLocation());
                    }
                } else {
                    // With several items selected, only the count and the summed size are shown.
                    dialogLayout = LayoutInflater.from(getActivity()).inflate(R.layout.item_video_info_multiple, null);
                    TextView totalSizeView = (TextView) dialogLayout.findViewById(R.id.path_name);
                    okButton = (Button) dialogLayout.findViewById(R.id.btnOk_);
                    ((TextView) dialogLayout.findViewById(R.id.video_info_items_count)).setText("" + videosAdapter.getSelectedItemCount());
                    long totalSize = 0;
                    // Sums the sizes of the selected videos. For example, sizes 1000 and 2500 give
                    // 3500, which TheUtility.formatFileSize then formats.
                    int i = selectedItems.size() - 1;
                    while (i >= 0) {
                        int index = selectedItems.get(i);
                        i--;
                        totalSize = videos.get(index).getSize() + totalSize;
                    }
                    totalSizeView.setText(TheUtility.formatFileSize(totalSize, false));
                }
                // Both info layouts share this dialog code and an OK button that only closes the
                // dialog.
                dialog = new Dialog(getActivity(), R.style.Theme_Dialog);
                dialog.setContentView(dialogLayout);
                dialog.show();
                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                break;
        }
        return handled;
    }

    @Override
    public void onClick(View view) {
        // Only thumbnail views count. The view is null when the tap landed outside every row.
        if (view != null && view.getId() == R.id.video_thumbnail_image_view) {
            int position = recyclerView.getChildAdapterPosition(view);
            if (actionMode != null) {
                removeVideo(position);
                actionMode.invalidate();
                // Deselecting the last item ends the mode.
                if (videosAdapter.getSelectedItemCount() == 0) {
                    actionMode.finish();
                }
            } else {
                playVideo(position);
            }
        }
    }

    @Override
    @TargetApi(21)
    public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        // Inflates the mode's delete and info menu. Returning true lets the mode start.
        actionMode.getMenuInflater().inflate(R.menu.medialast_action_menu, menu);
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The activity is stored in the static field for later use by the deletion task.
        context = getActivity();
        rootView = layoutInflater.inflate(R.layout.fragment_videos_list, viewGroup, false);
        // The banner is loaded only when Const.showAds is set.
        if (Const.showAds) {
            this.adView = (AdView) this.rootView.findViewById(R.id.adView);
            AdRequest request = new AdRequest.Builder().build();
            this.adView.loadAd(request);
        }
        this.arguments = getArguments();
        if (this.arguments == null) {
            videos = MainActivity_video.videos;
        } else if (this.arguments.getString("history") != null) {
            List<Video> history = HistoryUtility.getHistory(context);
            // If no history is stored, videos keeps whatever list it held before, because the
            // field is static.
            if (history != null) {
                videos = history;
            }
        } else {
            videos = new VideosAndFoldersUtility(getActivity()).getVideosInFolder(this.arguments.getString("folder_path"));
        }
        // The adapter is built over the same list object that is used for index lookups in this
        // class.
        videosAdapter = new VideosAdapter(context, videos);

        this.recyclerView = (MyRecyclerView) this.rootView.findViewById(R.id.recycler_view);
        // Uttils.videoListFlag chooses between a vertical list and a two-column grid.
        if (Uttils.videoListFlag) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            this.recyclerView.setLayoutManager(linearLayoutManager);
            this.recyclerView.setHasFixedSize(true);
            this.recyclerView.setAdapter(videosAdapter);
            this.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        } else {
            this.recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            this.recyclerView.setHasFixedSize(true);
            this.recyclerView.setAdapter(videosAdapter);
        }
        // With the fragment registered as item touch listener, every touch on the list passes
        // through onInterceptTouchEvent.
        this.recyclerView.addOnItemTouchListener(this);
        // The detector turns raw events into the long-press and confirmed-tap callbacks of
        // RecyclerViewOnGestureListener.
        this.gestureDetector = new GestureDetectorCompat(context, new RecyclerViewOnGestureListener());
        return this.rootView;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Clearing the static field lets the next long press start a new mode.
        actionMode = null;
        videosAdapter.clearSelections();
    }

    @Override
    public void onPause() {
        // Leaving the screen ends selection mode, so the selections are cleared through
        // onDestroyActionMode.
        if (actionMode != null) {
            actionMode.finish();
        }
        super.onPause();
    }

    @Override
    public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        if (videosAdapter.getSelectedItemCount() == 1 || videosAdapter.getSelectedItemCount() <= 1) {
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title follows the same three cases that chose the source in onCreateView.
        if (this.arguments == null) {
            ((MainActivity_video) getActivity()).setToolbarTitle(getResources().getString(2131820605));
        } else if (this.arguments.getString("history") != null) {
            ((MainActivity_video) getActivity()).setToolbarTitle(context.getResources().getString(R.string.history));
        } else {
            ((MainActivity_video) getActivity()).setToolbarTitle(this.arguments.getString("folder_name"));
        }
    }

    private class RecyclerViewOnGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public void onLongPress(MotionEvent motionEvent) {
            View view = VideosListFragment.this.recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
            // A mode starts only when none is active and a row lies under the finger. actionMode
            // is assigned before removeVideo runs, because removeVideo calls setTitle on it.
            if (VideosListFragment.actionMode == null && view != null) {
                actionMode = getActivity().startActionMode(VideosListFragment.this);
                VideosListFragment.this.removeVideo(recyclerView.getChildAdapterPosition(view));
                super.onLongPress(motionEvent);
            }
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
            // When no row is under the tap, view is null and more stays empty. An empty Rect
            // contains no point, so onClick receives null and ignores it.
            View view = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
            // A tap on the card's "More" only opens its menu.
            Rect more = new Rect();
            if (view != null) {
                View anchor = view.findViewById(R.id.image);
                // The anchor's drawing rect is in the anchor's own coordinates. Offsetting it into
                // the RecyclerView's coordinates makes it comparable with the event's x and y.
                anchor.getDrawingRect(more);
                recyclerView.offsetDescendantRectToMyCoords(anchor, more);
            }
            if (!more.contains((int) motionEvent.getX(), (int) motionEvent.getY())) {
                onClick(view);
            }
            return super.onSingleTapConfirmed(motionEvent);
        }
    }

    /**
     * Runs the file deletion off the main thread, after the rows have already left the adapter.
     */
    public class AsyncDeleteVideos extends AsyncTask<List<Long>, Void, Void> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        @SafeVarargs
        protected final Void doInBackground(List<Long>... lists) {
            // Only the first list passed to execute is deleted. The activity is the one kept in
            // context, as this fragment may be gone by now.
            new VideosAndFoldersUtility(context).deleteVideos(lists[0]);
            // Returning null is all the Void result type allows.
            return null;
        }

        /**
         * Runs on the main thread after deletion and reloads through the activity, so context must
         * be a MainActivity_video.
         */
        @Override
        protected void onPostExecute(Void result) {
            ((MainActivity_video) context).loadVideosAndFolders(true);
        }
    }
}
