/*
 * Feeds a RecyclerView from a list of app beans, one inflated ad_grid_item cell each, with the
 * name as text and the icon loaded by Picasso. The nested RecyclerTouchListener is added to the
 * same RecyclerView on its own. It turns gestures over the cells into ClickListener calls with the
 * cell view and its adapter position, and the caller maps that position back to the same list. The
 * adapter keeps the caller's list, not a copy, so the grid shows changes to it only after a notify
 * call.
 */
package musicapp.allone.vplayer;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * The "more apps" grid on the start screen: one cell per app with its icon and name.
 */
public class AdDataAdapter extends RecyclerView.Adapter<AdDataAdapter.AppViewHolder> {

    private Context context;
    private ArrayList<AdDataAdapterBean> apps;

    public AdDataAdapter(Context context, ArrayList<AdDataAdapterBean> apps) {
        this.context = context;
        this.apps = apps;
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false applies the parent's layout params and leaves
        // attaching the cell to the RecyclerView.
        return new AppViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ad_grid_item, parent, false));
    }

    @Override
    public void onBindViewHolder(AppViewHolder holder, int position) {
        AdDataAdapterBean app = apps.get(position);
        holder.nameView.setText(app.getName());
        // Picasso loads off the main thread and replaces any request still pending for this
        // ImageView, so an icon for a cell that was scrolled away and recycled does not land here.
        Picasso.with(context).load(app.getIcon()).into(holder.iconView);
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    static class AppViewHolder extends RecyclerView.ViewHolder {

        ImageView iconView;
        TextView nameView;

        AppViewHolder(View itemView) {
            super(itemView);
            // The two views are looked up once per cell, so binding a recycled cell needs no
            // further searches.
            iconView = (ImageView) itemView.findViewById(R.id.app_icon);
            nameView = (TextView) itemView.findViewById(R.id.app_name);
        }
    }

    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }

    /**
     * Turns taps and long presses on a cell of the list into ClickListener calls with the cell
     * and its adapter position.
     */
    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private GestureDetector gestureDetector;
        private ClickListener clickListener;

        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener clickListener) {
            this.clickListener = clickListener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning true makes gestureDetector.onTouchEvent report the up event of a
                    // tap as handled, and that is the event onInterceptTouchEvent turns into
                    // onClick.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clickListener != null) {
                        // getChildAdapterPosition gives RecyclerView.NO_POSITION (-1) for a cell
                        // that is leaving the list, so listeners can receive -1.
                        clickListener.onLongClick(child, recyclerView.getChildAdapterPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onClick(child, rv.getChildAdapterPosition(child));
            }
            // Returning false never takes the gesture, so the list still scrolls and its cells
            // still get their touches.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}
