/*
 * Mutable holder filled field by field through setters. FoldersAdapter_xx reads name, path and
 * videoCount for each row, and size is only stored and returned here.
 */
package musicapp.allone.vplayer.models;

/**
 * A directory holding videos: its name, path, how many videos lie directly in it and their total
 * size in bytes.
 */
public class Folder {
    private String name;
    private String path;
    /**
     * Used as both the plural quantity and the number shown in the adapter's count text.
     */
    private int videoCount;
    private long size;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
