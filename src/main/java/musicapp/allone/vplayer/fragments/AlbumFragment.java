/*
 * Builds a tab that lists every album. It inflates the shared songs layout, sets up the
 * RecyclerView with a vertical linear layout, dividers and a fast scroller, then fills a
 * SearchAdapter with whatever loadItems returns. Albums and artists are both row types the adapter
 * already knows. Loading runs synchronously inside onCreateView, so the media query runs on the
 * main thread each time the view is created.
 */
package musicapp.allone.vplayer.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import musicapp.allone.vplayer.R;
import musicapp.allone.vplayer.adapters.SearchAdapter;
import musicapp.allone.vplayer.dataloaders.AlbumLoader;
import musicapp.allone.vplayer.widgets.BaseRecyclerView;
import musicapp.allone.vplayer.widgets.DividerItemDecoration;
import musicapp.allone.vplayer.widgets.FastScroller;

/**
 * The albums tab: every album with its artist.
 */
public class AlbumFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_songs, container, false);
        BaseRecyclerView recyclerView = (BaseRecyclerView) layout.findViewById(R.id.base_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The orientation passed to the divider matches the vertical LinearLayoutManager above.
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        ((FastScroller) layout.findViewById(R.id.fastscroller)).setRecyclerView(recyclerView);
        SearchAdapter adapter = new SearchAdapter(getActivity());
        // The loader result is copied into a new ArrayList<Object>, because updateSearchResults
        // takes List<Object> and the adapter then keeps its own list.
        adapter.updateSearchResults(new ArrayList<Object>(loadItems()));
        // The adapter is set only after its results are filled, because updateSearchResults sends
        // no change notification.
        recyclerView.setAdapter(adapter);
        recyclerView.setEmptyView(getActivity(), layout.findViewById(R.id.empty), "No media found");
        return layout;
    }

    /**
     * The items the tab lists; ArtistFragment lists artists instead.
     */
    protected List<?> loadItems() {
        return AlbumLoader.getAllAlbums(getActivity());
    }
}
