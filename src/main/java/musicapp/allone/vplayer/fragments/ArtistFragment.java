/*
 * Reuses the album tab's view setup and swaps only the loader, so every artist row shows a blank
 * subtitle.
 */
package musicapp.allone.vplayer.fragments;

import java.util.List;

import musicapp.allone.vplayer.dataloaders.ArtistLoader;

/**
 * The artists tab: every artist, in the albums tab's list.
 */
public class ArtistFragment extends AlbumFragment {

    @Override
    protected List<?> loadItems() {
        return ArtistLoader.getAllArtists(getActivity());
    }
}
