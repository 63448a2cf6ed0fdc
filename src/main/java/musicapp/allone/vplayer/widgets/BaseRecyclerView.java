/*
 * Keeps a list and its empty view from showing at the same time. An observer on the current
 * adapter calls checkIfEmpty after each change, insert or remove. setAdapter and setEmptyView call
 * it too, so visibility is right whichever of them runs first.
 */
package musicapp.allone.vplayer.widgets;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * A RecyclerView that shows an empty view, with a given text, in its place while its adapter has
 * no items.
 */
public class BaseRecyclerView extends RecyclerView {
    /**
     * Null until setEmptyView runs, and while it is null checkIfEmpty changes nothing.
     */
    private View emptyView;

    /**
     * Moves and in-place range changes leave the item count unchanged, so only these three
     * callbacks re-check.
     */
    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            checkIfEmpty();
        }
    };

    public BaseRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Unregistering from the replaced adapter stops its later changes from toggling this
        // list's visibility.
        Adapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(observer);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        checkIfEmpty();
    }

    public void setEmptyView(Context context, View emptyView, String text) {
        this.emptyView = emptyView;
        ((TextView) emptyView).setText(text);
        checkIfEmpty();
    }

    /**
     * Until an adapter is set (the list may still be loading) the empty view stays as it is.
     */
    private void checkIfEmpty() {
        if (emptyView != null && getAdapter() != null) {
            // Example: an adapter with 0 items shows the empty view and sets the list GONE, while
            // one with 3 items does the reverse.
            boolean empty = getAdapter().getItemCount() == 0;
            emptyView.setVisibility(empty ? VISIBLE : GONE);
            setVisibility(empty ? GONE : VISIBLE);
        }
    }
}
