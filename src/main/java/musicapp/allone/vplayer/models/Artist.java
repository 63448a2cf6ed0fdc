package musicapp.allone.vplayer.models;

public class Artist {
    public final long id;
    public final String name;

    public Artist(long id, String name) {
        this.id = id;
        this.name = name;
    }
}
