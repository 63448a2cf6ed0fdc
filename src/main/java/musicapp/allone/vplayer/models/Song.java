package musicapp.allone.vplayer.models;

public class Song {
    public final long id;
    public final long albumId;
    public final long artistId;
    public final String title;
    public final String artistName;
    public final String albumName;
    public final String path;
    public final int duration;
    public final int trackNumber;

    public Song(long id, long albumId, long artistId, String title, String artistName, String albumName,
                String path, int duration, int trackNumber) {
        this.id = id;
        this.albumId = albumId;
        this.artistId = artistId;
        this.title = title;
        this.artistName = artistName;
        this.albumName = albumName;
        this.path = path;
        this.duration = duration;
        this.trackNumber = trackNumber;
    }
}
