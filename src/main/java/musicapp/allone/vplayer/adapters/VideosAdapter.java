/*
 * Backs a RecyclerView of video cards: each bind fills title, date and resolution text, starts a
 * background thumbnail lookup and paints the card by its selection state. Selection is a
 * SparseBooleanArray keyed by adapter position, flipped by toggleSelection, shifted by removeItem
 * and read back by getSelectedItems. Each card's overflow menu opens either a delete confirmation
 * or a details dialog. Delete drops the row, removes the path from history and deletes the file on
 * a background task before asking MainActivity_video to reload; Details also loads a Google
 * interstitial. Tapping the play area may load and show a com.facebook.ads interstitial. Several
 * handlers read VideosListFragment's static list, adapter, context and action mode, so those must
 * be non-null when the handlers run.
 */
package musicapp.allone.vplayer.adapters;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import musicapp.allone.vplayer.Const;
import musicapp.allone.vplayer.R;
import musicapp.allone.vplayer.Util.ExtractThumbUtility;
import musicapp.allone.vplayer.Util.HistoryUtility;
import musicapp.allone.vplayer.Util.UnitConversionUtiil;
import musicapp.allone.vplayer.Util.Uttils;
import musicapp.allone.vplayer.Util.VideosAndFoldersUtility;
import musicapp.allone.vplayer.activities.MainActivity_video;
import musicapp.allone.vplayer.fragments.VideosListFragment;
import musicapp.allone.vplayer.models.Video;

/**
 * Declared as a raw RecyclerView.Adapter, so onBindViewHolder and onViewRecycled cast the holder
 * to VideoViewHolder; onCreateViewHolder only ever returns that type, which keeps the casts valid.
 */
public class VideosAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Held by reference, not copied, so removeItem's remove call shrinks the very list the caller
     * passed in or set through setVideos.
     */
    private List<Video> videos;

    //Interstitial Ad
    InterstitialAd interstitialAd;
    /**
     * One instance shared by all cards rather than kept per holder.
     */
    private com.facebook.ads.InterstitialAd facebookInterstitialAd;


    /**
     * Stores only true entries keyed by adapter position; unselecting deletes the key, so size()
     * equals the number of selected rows.
     */
    private SparseBooleanArray selectedItems = new SparseBooleanArray();

    public VideosAdapter(Context context,List<Video> videos){
        this.context = context;
        this.videos = videos;
    }
    /**
     * Called from the Google ad listener's onAdLoaded; interstitialAd must already exist, and only
     * the Details menu branch assigns it.
     */
    private void showAdIfLoaded() {
        if (interstitialAd.isLoaded()) {

            // show interstitial ad if it is loaded
           interstitialAd.show();

        }
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    public VideosAdapter.VideoViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // Uttils.videoListFlag picks one of two item layouts at inflation time and viewType is
        // ignored, so a holder keeps the layout it was created with.
        if(Uttils.videoListFlag) {
            return new VideosAdapter.VideoViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(2131493063, parent, false));
        }else {
            return new VideosAdapter.VideoViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(2131493064, parent, false));
        }
    }



    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        recycleHolder((VideosAdapter.VideoViewHolder) holder);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((VideosAdapter.VideoViewHolder) holder,position);
    }

    public void setVideos(List<Video> videos){
        // Replaces the backing list and rebinds every visible card; selection keys are left
        // untouched, so positions selected before the swap stay marked.
        this.videos = videos;
        notifyDataSetChanged();
    }



    /**
     * Caches the card's child views; thumbLoader remembers the task started by the last bind so
     * the next bind can cancel it.
     */
    static class VideoViewHolder extends RecyclerView.ViewHolder{
        CardView cardView;
        TextView titleView;
        TextView subtitleView;
        TextView detailView;
        ImageView thumbView;
        AsyncLoadThumbs thumbLoader;

        RelativeLayout playLayout;
        FrameLayout menuAnchor;

        VideoViewHolder(View itemView) {
            super(itemView);
            cardView = (CardView) itemView.findViewById(2131298874);
            playLayout = (RelativeLayout) itemView.findViewById(2131298875);
            titleView = (TextView) itemView.findViewById(2131298803);
            subtitleView = (TextView) itemView.findViewById(2131298799);
            detailView = (TextView) itemView.findViewById(2131298802);
            thumbView = (ImageView) itemView.findViewById(2131297624);
            menuAnchor = (FrameLayout) itemView.findViewById(R.id.image);

        }

        /**
         * These two methods are the only places the card colour is set, and every bind calls one
         * of them, so a reused holder never keeps another row's colour.
         */
        void markSelected() {
            cardView.setCardBackgroundColor(itemView.getResources().getColor(R.color.selected_card));
        }

        void markUnselected() {
            cardView.setCardBackgroundColor(android.graphics.Color.WHITE);
        }


    }

    /**
     * Cancels any Picasso load still aimed at this ImageView, then fills it with a fixed drawable
     * so a recycled card does not show its old thumbnail while the next one loads.
     */
    public void recycleHolder(VideosAdapter.VideoViewHolder holder) {
        super.onViewRecycled(holder);
        Picasso.with(context).cancelRequest(holder.thumbView);
        Picasso.with(context).load(2131230938).into(holder.thumbView);
    }

    public void bindViewHolder(final VideosAdapter.VideoViewHolder holder, final int position) {
        Video vid = videos.get(position);

        holder.titleView.setText(vid.getTitle());
        holder.subtitleView.setText(vid.getDate());
        holder.detailView.setText(vid.getResolution());


        // This Uri is what AsyncLoadThumbs passes to ExtractThumbUtility.getThumbnailPath on the
        // background thread.
        final Uri uri = ExtractThumbUtility.getUriFromFile(context,new File(vid.getPath()));
        // A fresh VideoAndView per bind, so a cancelled earlier task writes its thumbPath into its
        // own object, not into this one.
        VideoAndView vV = new VideoAndView();
        vV.uri = uri;
        vV.imageView = holder.thumbView;


        // Cancel a pending thumbnail load before starting a new one for this holder
        if (holder.thumbLoader == null) {
            holder.thumbLoader = new AsyncLoadThumbs();
        } else {
            holder.thumbLoader.cancel(true);
            // A new task is created instead of reusing the cancelled one because an AsyncTask can
            // be executed only once.
            holder.thumbLoader = new AsyncLoadThumbs();
        }
        holder.thumbLoader.execute(vV);


        // Mark the item according to its selection state
        if (selectedItems.get(position, false)) {
            holder.markSelected();
        }
        else {
            holder.markUnselected();
        }

        // Only the last row gets explicit layout params: 3dp top and bottom and 10dp left and
        // right, converted by UnitConversionUtiil.dpToPx and truncated to int by the casts.
        if (position == videos.size() - 1) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);

            int verticalMargin = (int) UnitConversionUtiil.dpToPx(3, context);
            int horizontalMargin = (int) UnitConversionUtiil.dpToPx(10, context);
            params.topMargin = verticalMargin;
            params.leftMargin = horizontalMargin;
            params.rightMargin = horizontalMargin;
            params.bottomMargin = verticalMargin;
            holder.cardView.setLayoutParams(params);

        }


        // initialize the Facebook interstitial ad
        facebookInterstitialAd = new com.facebook.ads.InterstitialAd(context, context.getString(2131820771));


        // The listener reads facebookInterstitialAd when clicked, so it uses the instance created
        // by the most recent bind. The player itself is started by VideosListFragment's row
        // gesture, which also knows whether a tap selects instead.
        holder.playLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Ads run only when Const.showAds is set and no selection action mode is active,
                // so taps made while selecting never load an ad.
                if(Const.showAds && VideosListFragment.actionMode == null) {
                    // Any exception from setting the listener or loading is caught and dropped, so
                    // an ad problem never propagates out of the click.
                    try {
                        // Set an listener for callback
                        facebookInterstitialAd.setAdListener(new InterstitialAdListener() {
                            // The ad is shown only once loading completes; the other callbacks are
                            // empty, so errors, clicks and dismissals cause no action here.
                            @Override
                            public void onAdLoaded(Ad ad) {
                                // Show the ad when it's done loading.
                                facebookInterstitialAd.show();
                            }

                            @Override
                            public void onError(Ad ad, AdError adError) {
                            }

                            @Override
                            public void onAdClicked(Ad ad) {
                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {
                            }

                            @Override
                            public void onInterstitialDisplayed(Ad ad) {

                            }

                            @Override
                            @SuppressLint("WrongConstant")
                            public void onInterstitialDismissed(Ad ad) {

                            }
                        });

                        facebookInterstitialAd.loadAd();
                    }catch (Exception e){}

                }
            }
        });


        holder.menuAnchor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The card's position now, as the cards below a deleted one are not rebound.
                final int position = holder.getAdapterPosition();

                VideosListFragment.videosAdapter.getSelectedItems();


                final PopupMenu menu = new PopupMenu(context, holder.menuAnchor);
                MenuInflater inflater = menu.getMenuInflater();
                inflater.inflate(2131558420,menu.getMenu());

                menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(final MenuItem item) {
                        // Items are matched by their exact title text, "Delete" here and "Details"
                        // below, not by menu id, so the inflated menu's titles must equal these
                        // strings, case included.
                        if (item.getTitle().equals("Delete")) {

                            final LayoutInflater inflater= LayoutInflater.from(context);
                            final View dialogLayout=inflater.inflate(2131492936,null);
                            TextView message = (TextView) dialogLayout.findViewById(R.id.message);
                            TextView title = (TextView) dialogLayout.findViewById(2131298738);
                            title.setText(context.getResources().getString(2131820757));
                            message.setText(context.getResources().getString(2131820950));
                            final Button ok = (Button) dialogLayout.findViewById(2131296655);

                            Button cancel=(Button)dialogLayout.findViewById(2131296652);
                            final Dialog dialog= new Dialog(context,2131886086);
                            dialog.setContentView(dialogLayout);
                            dialog.show();


                            final ActionMode actionMode=VideosListFragment.actionMode;
                            ok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view1) {

                                    // A one-element list because AsyncDeleteVideos takes a list of
                                    // ids, which deleteVideos hands whole to
                                    // VideosAndFoldersUtility.
                                    List<Long> selectedVideos = new ArrayList<>();
                                    int video_position= position;
                                    // position is the adapter position taken when the overflow
                                    // icon was clicked, used here as an index into
                                    // VideosListFragment.videos.
                                    long video_id = VideosListFragment.videos.get(video_position).getId();
                                    String video_path = VideosListFragment.videos.get(video_position).getPath();
                                    selectedVideos.add(video_id);

                                    // Row removal and the history update happen at once on the
                                    // main thread; the file delete follows on a background task,
                                    // and the reload only after it finishes.
                                    VideosListFragment.videosAdapter.removeItem(video_position);
                                    HistoryUtility.removeFromHistory(VideosListFragment.context,video_path);


                                    new AsyncDeleteVideos().execute(selectedVideos);

                                    dialog.dismiss();


                                }
                            });

                            cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });

                        }

                        if (item.getTitle().equals("Details")) {

                            // A new Google interstitial is built on every Details choice and
                            // stored in the shared field that showAdIfLoaded reads.
                            interstitialAd = new InterstitialAd(context);
                            interstitialAd.setAdUnitId(context.getString(2131820595));

                            AdRequest adRequest = new AdRequest.Builder().build();
                            interstitialAd.loadAd(adRequest);

                            // The details dialog below opens straight away; the ad appears over it
                            // only once onAdLoaded fires.
                            interstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdLoaded() {

                                    showAdIfLoaded();
                                }

                            });



                                final View dialogLayout = LayoutInflater.from(context).inflate(2131492940, null);
                                TextView title = (TextView) dialogLayout.findViewById(2131298883);
                                TextView name = (TextView) dialogLayout.findViewById(2131298877);
                                TextView path = (TextView) dialogLayout.findViewById(2131298879);
                                TextView sizeTxt = (TextView) dialogLayout.findViewById(2131298872);
                                TextView duration = (TextView) dialogLayout.findViewById(2131298876);
                                TextView resolution = (TextView) dialogLayout.findViewById(2131298880);
                                TextView date = (TextView) dialogLayout.findViewById(2131298873);
                                TextView format = (TextView) dialogLayout.findViewById(2131298881);
                                Button ok = (Button) dialogLayout.findViewById(2131296655);


                                // All eight fields come from VideosListFragment.videos at the
                                // position captured on click, not from this adapter's own list.
                                title.setText(VideosListFragment.videos.get(position).getTitle());
                                name.setText(VideosListFragment.videos.get(position).getName());
                                path.setText(VideosListFragment.videos.get(position).getPath());
                                sizeTxt.setText(VideosListFragment.videos.get(position).getFormattedSize());
                                duration.setText(VideosListFragment.videos.get(position).getDuration());
                                resolution.setText(VideosListFragment.videos.get(position).getResolution());
                                date.setText(VideosListFragment.videos.get(position).getDate());
                                format.setText(VideosListFragment.videos.get(position).getFormat());

                                final Dialog dialog = new Dialog(context, 2131886086);
                                dialog.setContentView(dialogLayout);
                                dialog.show();
                                ok.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view1) {
                                        dialog.dismiss();
                                    }
                                });
                            }


                        // Returns true for every item, so the click counts as handled whether or
                        // not either title matched.
                        return true;
                    }
                });
                menu.show();
            }
        });
    }




    public class AsyncDeleteVideos extends AsyncTask<List<Long>,Long,Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @SafeVarargs
        protected final Void deleteVideos(List<Long>... selectedVideos){

            VideosAndFoldersUtility vfu = new VideosAndFoldersUtility(context);
            vfu.deleteVideos(selectedVideos[0]);

            return null;
        }

        @Override
        @SafeVarargs
        protected final Void doInBackground(List<Long>... selectedVideos) {

            return deleteVideos(selectedVideos);
        }

        /**
         * context must be a MainActivity_video, or this cast throws ClassCastException on the main
         * thread after the delete has already run.
         */
        protected void onDeleteFinished(Void v){
            ((MainActivity_video)context).loadVideosAndFolders(true);
        }


        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            onDeleteFinished(aVoid);
        }
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }




    //methods to continue managing items selected
    public void clearSelections() {
        // Drops every selection and rebinds all cards so each paints itself unselected.
        selectedItems.clear();
        notifyDataSetChanged();
    }

    public int getSelectedItemCount() {
        return selectedItems.size();
    }

    public void removeItem(int position){
        videos.remove(position);
        // Selected positions below the removed one move up with their videos.
        SparseBooleanArray shifted = new SparseBooleanArray();
        // Example: with positions 1, 3 and 5 selected, removing 3 drops key 3, keeps 1 and moves 5
        // to 4, giving {1, 4}.
        for (int i = 0; i < selectedItems.size(); i++) {
            int key = selectedItems.keyAt(i);
            if (key != position) {
                shifted.put(key > position ? key - 1 : key, true);
            }
        }
        selectedItems = shifted;
        notifyItemRemoved(position);
    }


     /**
      * Flipping the key and calling notifyItemChanged makes RecyclerView rebind this card, where
      * bindViewHolder paints the new state.
      */
     public void toggleSelection(int pos) {
        if (selectedItems.get(pos, false)) {
            selectedItems.delete(pos);
        }
        else {
            selectedItems.put(pos, true);
        }
        notifyItemChanged(pos);
    }

     /**
      * SparseBooleanArray keeps keys in ascending order, so the positions come back sorted, for
      * example [0, 2, 7]; values need no check because only true is ever stored.
      */
     public List<Integer> getSelectedItems() {
        List<Integer> items = new ArrayList(selectedItems.size());
        for (int i = 0; i < selectedItems.size(); ++i) {
            items.add(selectedItems.keyAt(i));
        }
        return items;
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    class VideoAndView {
        /**
         * Carries the video Uri and target ImageView into the background task and brings thumbPath
         * back; thumbPath stays null until doInBackground sets it.
         */
        Uri uri;
        ImageView imageView;
        String thumbPath;
    }




    /**
     * Looks up a thumbnail path off the main thread, then has Picasso load that file into the
     * card's ImageView on the main thread.
     */
    private class AsyncLoadThumbs extends AsyncTask<VideoAndView, Void, VideoAndView> {

        protected void onPreExecute() {

        }

        @Override
        protected final VideoAndView doInBackground(VideoAndView... videoAndViews) {

            VideoAndView v = videoAndViews[0];
            // The path is stored on the same object that was passed in, so onPostExecute receives
            // the view and the path together.
            v.thumbPath = ExtractThumbUtility.getThumbnailPath(context, v.uri);

            return v;
        }

        protected final void showThumbnail(VideoAndView videoAndView) {

            Uri thumbUri = null;

            // If thumbPath is null, new File throws, the exception is caught, and thumbUri stays null
            // when it is passed to Picasso.
            if (!isCancelled()) {
                try {
                    thumbUri = Uri.fromFile(new File(videoAndView.thumbPath));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Picasso's into replaces any earlier request on this ImageView, including the
                // placeholder load started in recycleHolder.
                Picasso.with(context).load(thumbUri).into(videoAndView.imageView);
            }
        }

        @Override
        protected void onPostExecute(VideoAndView videoAndView) {
            super.onPostExecute(videoAndView);
            // onPostExecute is not called for a cancelled task, so the isCancelled check in
            // showThumbnail is a second guard against drawing a thumbnail into a holder that has
            // been rebound.
            showThumbnail(videoAndView);
        }
    }
}
