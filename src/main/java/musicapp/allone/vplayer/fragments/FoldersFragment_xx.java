/*
 * Shows the video folders as a selectable list and lets the user open a folder or, after a long
 * press, view details of or delete the selected folders. Touches on the RecyclerView go to a
 * gesture detector: a confirmed single tap goes through onClick, and a long press starts a
 * contextual ActionMode. While that mode is active, taps toggle selection instead of opening a
 * folder, and the mode's menu drives the details and delete dialogs. Deletion removes rows from
 * the adapter at once, deletes the folders on disk in an AsyncTask, then asks the activity to
 * reload its video and folder data.
 */
package musicapp.allone.vplayer.fragments;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.GestureDetectorCompat;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import musicapp.allone.vplayer.Const;
import musicapp.allone.vplayer.R;
import musicapp.allone.vplayer.Util.MyRecyclerView;
import musicapp.allone.vplayer.Util.TheUtility;
import musicapp.allone.vplayer.Util.VideosAndFoldersUtility;
import musicapp.allone.vplayer.activities.MainActivity_video;
import musicapp.allone.vplayer.adapters.FoldersAdapter_xx;
import musicapp.allone.vplayer.models.Folder;

public class FoldersFragment_xx extends Fragment implements RecyclerView.OnItemTouchListener, ActionMode.Callback, View.OnClickListener {

    /**
     * Replaced in onCreateView by the activity's shared static folder list, so adapter positions
     * index straight into this list.
     */
    private List<Folder> folders = new ArrayList<>();
    private FoldersAdapter_xx adapter;
    private MyRecyclerView recyclerView;
    /**
     * Null whenever no selection mode is active; onClick, onLongPress and onPause all branch on
     * this.
     */
    private ActionMode actionMode;
    private GestureDetectorCompat gestureDetector;
    private Context context;
    private View rootView;
    private AdView adView;

    public static FoldersFragment_xx newInstance() {
        return new FoldersFragment_xx();
    }

    /**
     * Toggles one row and retitles the action mode with the new count, so actionMode must already
     * be non-null.
     */
    private void updateSelection(int position) {
        adapter.toggleSelection(position);
        actionMode.setTitle(getString(R.string.folders_selected, adapter.getSelectedItemCount()));
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    /**
     * Feeds every event to the gesture detector but returns false, so the RecyclerView still
     * handles scrolling and flings itself.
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
    @SuppressLint("SetTextI18n")
    public boolean onActionItemClicked(final ActionMode mode, MenuItem menuItem) {
        boolean ret = false;
        // Adapter positions of the selected rows, read once and captured by the dialog listeners
        // below.
        final List<Integer> selected = adapter.getSelectedItems();
        switch (menuItem.getItemId()) {

            case R.id.action_details: {
                View view;
                Button close;

                // Exactly one folder gets the full dialog with name, path, video count and size;
                // two or more get a summary with the count and combined size.
                if (adapter.getSelectedItemCount() == 1) {
                    view = LayoutInflater.from(getActivity()).inflate(R.layout.folder_dialog, null);
                    TextView folder_name = (TextView) view.findViewById(R.id.folder_name);
                    TextView folder_path = (TextView) view.findViewById(R.id.folder_path);
                    TextView folder_videos = (TextView) view.findViewById(R.id.folder_videos);
                    TextView folder_size = (TextView) view.findViewById(R.id.folder_size);
                    close = (Button) view.findViewById(R.id.close);
                    int i;
                    // The selection holds one entry here, so this loop fills the fields exactly
                    // once.
                    for (i = selected.size() - 1; i >= 0; i--) {
                        int index = selected.get(i);
                        folder_name.setText(folders.get(index).getName());
                        folder_path.setText(folders.get(index).getPath());
                        folder_videos.setText(String.format(Locale.US, "%d", folders.get(index).getVideoCount()));
                        folder_size.setText(TheUtility.formatFileSize(folders.get(index).getSize(), false));
                    }

                } else {
                    view = LayoutInflater.from(getActivity()).inflate(R.layout.folder_dialog_more, null);
                    TextView folder_size = (TextView) view.findViewById(R.id.folder_size);
                    close = (Button) view.findViewById(R.id.close);
                    TextView folders_selected = (TextView) view.findViewById(R.id.folders_selected);
                    folders_selected.setText("" + adapter.getSelectedItemCount());
                    long totalSize = 0;
                    int i;
                    // Sums the raw sizes before formatting, e.g. selected folders of 10, 20 and 30
                    // bytes give 60, which is formatted once.
                    for (i = selected.size() - 1; i >= 0; i--) {
                        totalSize = totalSize + folders.get(selected.get(i)).getSize();

                    }
                    folder_size.setText(TheUtility.formatFileSize(totalSize, false));
                }
                final Dialog dialog = new Dialog(getActivity(), 2131886086);
                dialog.setContentView(view);
                dialog.show();
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();

                    }
                });
                break;
            }

            case R.id.action_delete: {
                ret = true;
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_for_delete_folders, null);
                TextView title = (TextView) view.findViewById(R.id.message);
                TextView message = (TextView) view.findViewById(R.id.title);
                message.setText(getResources().getString(R.string.delete));
                title.setText(getResources().getString(R.string.thre_selected));
                Button yes = (Button) view.findViewById(R.id.yes);
                Button no = (Button) view.findViewById(R.id.no);
                final Dialog dialog = new Dialog(getActivity(), 2131886086);
                dialog.setContentView(view);
                dialog.show();
                // The actual deletion runs only on confirmation; dismissing with "no" leaves the
                // selection and action mode as they were.
                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<String> selectFolders = new ArrayList<>();
                        // Walks the selection from last to first. If the indices ascend, each
                        // removal only shifts rows after the ones still to be read, so earlier
                        // indices still point at the intended folders.
                        for (int i = selected.size() - 1; i >= 0; i--) {
                            int index = selected.get(i);
                            selectFolders.add(folders.get(index).getPath());
                            adapter.removeItem(index);
                        }
                        // Paths are collected before the background task starts, so the task never
                        // touches the adapter or list positions.
                        new AsyncDeleteFolders().execute(selectFolders);
                        dialog.dismiss();
                        // Finishing the mode triggers onDestroyActionMode, which clears the
                        // adapter's selection state.
                        mode.finish();

                    }
                });
                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();

                    }
                });
            }
            break;

        }

        return ret;
    }

    @Override
    public void onClick(View view) {
        // A null view arrives when a tap lands between rows; the id check limits handling to
        // folder cards.
        if (view != null && view.getId() == R.id.cardview_folder) {
            int position = recyclerView.getChildAdapterPosition(view);
            if (actionMode != null) {
                updateSelection(position);
                // Deselecting the last row ends the mode, the same as pressing the mode's close
                // button.
                if (adapter.getSelectedItemCount() == 0) {
                    actionMode.finish();
                }
            } else {
                Bundle args = new Bundle();
                args.putString("folder_path", folders.get(position).getPath());
                args.putString("folder_name", folders.get(position).getName());
                VideosListFragment videosInFolder = new VideosListFragment();
                videosInFolder.setArguments(args);
                FragmentTransaction ft = getFragmentManager().beginTransaction().setCustomAnimations(android.R.animator.fade_in, 0)
                        .replace(getId(), videosInFolder, "open_folder");
                // Only adds a back-stack entry when the stack is empty, so opening folders
                // repeatedly does not pile up entries.
                if (getFragmentManager().getBackStackEntryCount() > 0) {
                    ft.commit();
                } else {
                    ft.addToBackStack(null).commit();
                }
            }
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Returning true is what lets startActivity-side startActionMode actually show the mode
        // with this menu.
        mode.getMenuInflater().inflate(R.menu.menu_folders_selection, menu);
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        rootView = inflater.inflate(R.layout.fragment_list, container, false);
        if (Const.showAds) {
            adView = (AdView) rootView.findViewById(R.id.banner_one);
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            adView.loadAd(adRequest);
        }

        // The list instance comes from the activity rather than from arguments, so it must be
        // loaded there before this view is built.
        folders = MainActivity_video.folders;
        adapter = new FoldersAdapter_xx(context, folders);

        recyclerView = (MyRecyclerView) rootView.findViewById(R.id.list_items);
        LinearLayoutManager llm = new LinearLayoutManager(context);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        // Route item touches to the gesture detector
        recyclerView.addOnItemTouchListener(this);

        //Gesture detection
        gestureDetector = new GestureDetectorCompat(context, new RecyclerViewOnGestureListener());

        return rootView;
    }

    /**
     * Runs for every way the mode ends (close button, delete, last row deselected, onPause),
     * resetting both the field and the adapter's selection.
     */
    @Override
    public void onDestroyActionMode(ActionMode mode) {
        actionMode = null;
        adapter.clearSelections();
    }

    @Override
    public void onPause() {
        // Ends any selection when leaving the screen, so stored positions cannot go stale while
        // the list changes.
        if (actionMode != null) {
            actionMode.finish();
        }
        super.onPause();
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // False tells the framework the menu did not change, so it is not redrawn.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity_video) getActivity()).setToolbarTitle(getResources().getString(R.string.side_menu_one));
        ((MainActivity_video) getActivity()).updateNavigationSelection("folders");
    }

    private class RecyclerViewOnGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public void onLongPress(MotionEvent e) {
            // Maps the press point to a row; a press on empty space gives null and is ignored.
            View view = recyclerView.findChildViewUnder(e.getX(), e.getY());
            // A long press during an existing mode does nothing, so only the first one starts
            // selection.
            if (actionMode == null && view != null) {
                actionMode = getActivity().startActionMode(FoldersFragment_xx.this);
                updateSelection(recyclerView.getChildAdapterPosition(view));
                super.onLongPress(e);
            }
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // The view may be null here; onClick handles that case.
            View view = recyclerView.findChildViewUnder(e.getX(), e.getY());
            onClick(view);
            return super.onSingleTapConfirmed(e);
        }
    }

    /**
     * Deletes folders by path off the main thread and then triggers a full reload of the
     * activity's data.
     */
    public class AsyncDeleteFolders extends AsyncTask<List<String>, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @SafeVarargs
        @Override
        protected final Void doInBackground(List<String>... arg0) {
            // The activity kept in context: this fragment may be gone by now.
            VideosAndFoldersUtility videosAndFoldersUtility = new VideosAndFoldersUtility(context);
            // Only the first list passed to execute is used.
            videosAndFoldersUtility.deleteFolders(arg0[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            ((MainActivity_video) context).loadVideosAndFolders(true);
        }
    }

}
