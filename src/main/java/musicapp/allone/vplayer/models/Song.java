/*
 * Immutable song built by SongLoader from the title, artist, album and _data columns, in that
 * order; path is the file path.
 */
package musicapp.allone.vplayer.models;

public class Song {
    public final String title;
    public final String artistName;
    public final String albumName;
    public final String path;

    public Song(String title, String artistName, String albumName, String path) {
        this.title = title;
        this.artistName = artistName;
        this.albumName = albumName;
        this.path = path;
    }
}
