/*
 * Immutable album row: name and artist, read from MediaStore's album table.
 */
package musicapp.allone.vplayer.models;

public class Album {
    public final String title;
    public final String artistName;

    public Album(String title, String artistName) {
        this.title = title;
        this.artistName = artistName;
    }
}
