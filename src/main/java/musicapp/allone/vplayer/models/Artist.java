/*
 * Immutable artist name from MediaStore's artist table.
 */
package musicapp.allone.vplayer.models;

public class Artist {
    public final String name;

    public Artist(String name) {
        this.name = name;
    }
}
