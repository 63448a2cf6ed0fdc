/*
 * Backs a folder list with a per-row selection. onBindViewHolder fills each card from the shared
 * Folder list and colours it from selectedItems. The toggleSelection, clearSelections and
 * removeItem methods change that state and then send RecyclerView the matching notify call, so
 * only the affected rows are redrawn. Selection is keyed by adapter position, so it describes
 * rows, not Folder objects.
 */
package musicapp.allone.vplayer.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import musicapp.allone.vplayer.R;
import musicapp.allone.vplayer.models.Folder;

/**
 * Folder rows (name, number of videos, path) with the selection the folders screen works on.
 */
public class FoldersAdapter_xx extends RecyclerView.Adapter<FoldersAdapter_xx.FolderViewHolder> {

    private Context context;
    /**
     * Held by reference, not copied: removeItem changes the caller's list, and changes the caller
     * makes show up at the next bind.
     */
    private List<Folder> folders;
    /**
     * Keys are row positions and values are always true. An unselected row has no entry at all,
     * which is what lets size() count the selection.
     */
    private SparseBooleanArray selectedItems = new SparseBooleanArray();

    public FoldersAdapter_xx(Context context, List<Folder> folders) {
        this.context = context;
        this.folders = folders;
    }

    @Override
    public FolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FolderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_folder, parent, false));
    }

    @Override
    public void onBindViewHolder(FolderViewHolder holder, int position) {
        Folder folder = folders.get(position);
        holder.name.setText(folder.getName());
        // The count picks the plural form and is also the format argument, so 1 gives the singular
        // string and 5 gives the plural string with 5 in it.
        holder.count.setText(context.getResources().getQuantityString(R.plurals.folder_video_count, folder.getVideoCount(), folder.getVideoCount()));
        holder.path.setText(folder.getPath());
        // The colour is set on every bind in both branches because holders are recycled; setting
        // it only for selected rows would leave reused cards highlighted.
        holder.card.setCardBackgroundColor(selectedItems.get(position, false)
                ? ContextCompat.getColor(context, R.color.selected_card) : Color.WHITE);
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    public void toggleSelection(int position) {
        // A selected row is deleted rather than set to false, so getSelectedItemCount and
        // getSelectedItems see only selected rows.
        if (selectedItems.get(position, false)) {
            selectedItems.delete(position);
        } else {
            selectedItems.put(position, true);
        }
        // Rebinding just this row is enough, because only its background depends on the change.
        notifyItemChanged(position);
    }

    public int getSelectedItemCount() {
        return selectedItems.size();
    }

    /**
     * Ascending, as SparseBooleanArray keeps its keys sorted.
     */
    public List<Integer> getSelectedItems() {
        List<Integer> items = new ArrayList<>(selectedItems.size());
        for (int i = 0; i < selectedItems.size(); i++) {
            items.add(selectedItems.keyAt(i));
        }
        return items;
    }

    public void clearSelections() {
        selectedItems.clear();
        // Any row might have been highlighted, so all rows are rebound.
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        folders.remove(position);
        notifyItemRemoved(position);
    }

    static class FolderViewHolder extends RecyclerView.ViewHolder {
        CardView card;
        TextView name;
        TextView count;
        TextView path;

        FolderViewHolder(View itemView) {
            super(itemView);
            // The item_folder root view must itself be a CardView, or this cast throws
            // ClassCastException.
            card = (CardView) itemView;
            name = (TextView) itemView.findViewById(R.id.folder_name);
            count = (TextView) itemView.findViewById(R.id.folder_videos);
            path = (TextView) itemView.findViewById(R.id.folder_path);
        }
    }
}
