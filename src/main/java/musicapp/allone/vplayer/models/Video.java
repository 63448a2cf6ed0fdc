/*
 * Mutable bean: every field starts at null or 0 and is filled one at a time through its setter,
 * with no checks and no link between fields. Whoever builds a Video decides which fields are set,
 * and readers must expect the rest to be null or 0.
 */
package musicapp.allone.vplayer.models;

import java.io.Serializable;

/**
 * One video file as read from MediaStore. Serializable, since whole lists travel to the player in
 * a Bundle and are kept as the play history.
 */
public class Video implements Serializable {
    /**
     * Fixed so that lists serialized earlier can still be read back after compatible field
     * changes; changing this value makes reading them throw InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private long id;
    private String name;
    private String title;
    private String path;
    /**
     * Kept as text as given, not as a number of milliseconds; the same goes for date and year.
     */
    private String duration;
    private String thumbnail;
    /**
     * The raw byte count. formattedSize holds its display text, and setting one never updates the
     * other.
     */
    private long size;
    private String formattedSize;
    private String date;
    private String resolution;
    private String format;
    private String artist;
    private String year;
    private String location;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getFormattedSize() {
        return formattedSize;
    }

    public void setFormattedSize(String formattedSize) {
        this.formattedSize = formattedSize;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
