/*
 * Queries MediaStore's external video table through one ContentResolver, and queryVideos, which
 * every reader uses, turns each row into a Video. Results come newest first because the query
 * sorts by date added, descending. getFolders groups the full list by parent directory. The delete
 * methods look up each file path first, then remove the file and its media row.
 */
package musicapp.allone.vplayer.Util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import musicapp.allone.vplayer.models.Folder;
import musicapp.allone.vplayer.models.Video;

/**
 * Reads the videos and their folders from MediaStore, and deletes videos (file and media row).
 */
public class VideosAndFoldersUtility {
    private static final Uri VIDEOS_URI = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    /**
     * queryVideos reads these columns by position, so their order here fixes the indexes 0 to 8
     * used there.
     */
    private static final String[] PROJECTION = {
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.TITLE,
            MediaStore.Video.Media.DURATION,
            MediaStore.Video.Media.SIZE,
            MediaStore.Video.Media.DATE_ADDED,
            MediaStore.Video.Media.RESOLUTION,
            MediaStore.Video.Media.ARTIST
    };

    private final ContentResolver resolver;

    public VideosAndFoldersUtility(Context context) {
        resolver = context.getContentResolver();
    }

    /**
     * All videos, newest first.
     */
    public List<Video> getVideos() {
        return queryVideos(null, null, null);
    }

    /**
     * The videos that lie directly in that folder (not in its subfolders).
     */
    public List<Video> getVideosInFolder(String path) {
        // LIKE with path/% also matches files in subfolders; passing the folder to queryVideos
        // drops those, keeping only rows whose parent equals path.
        return queryVideos(MediaStore.Video.Media.DATA + " LIKE ?", new String[]{path + "/%"}, path);
    }

    /**
     * Each folder holding videos, with the number and total size of the videos directly in it.
     */
    public List<Folder> getFolders() {
        // A LinkedHashMap keeps folders in the order first seen, so each folder sits where its
        // newest video did.
        Map<String, Folder> folders = new LinkedHashMap<>();
        for (Video video : getVideos()) {
            Folder folder = folders.get(video.getLocation());
            if (folder == null) {
                folder = new Folder();
                folder.setPath(video.getLocation());
                folder.setName(new File(video.getLocation()).getName());
                folders.put(video.getLocation(), folder);
            }
            folder.setVideoCount(folder.getVideoCount() + 1);
            folder.setSize(folder.getSize() + video.getSize());
        }
        return new ArrayList<>(folders.values());
    }

    /**
     * Deletes each video's file and its media row.
     */
    public void deleteVideos(List<Long> ids) {
        for (Long id : ids) {
            String[] args = {String.valueOf(id)};
            // The path is read first because it can't be looked up once the row is gone.
            Cursor cursor = resolver.query(VIDEOS_URI, new String[]{MediaStore.Video.Media.DATA},
                    MediaStore.Video.Media._ID + "=?", args, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // The row below is deleted whatever this delete returns.
                    new File(cursor.getString(0)).delete();
                }
                cursor.close();
            }
            resolver.delete(VIDEOS_URI, MediaStore.Video.Media._ID + "=?", args);
        }
    }

    /**
     * Deletes the videos directly in each folder: files and media rows.
     */
    public void deleteFolders(List<String> paths) {
        // All ids are collected before anything is deleted, so removing rows doesn't change the
        // later folder queries.
        List<Long> ids = new ArrayList<>();
        for (String path : paths) {
            for (Video video : getVideosInFolder(path)) {
                ids.add(video.getId());
            }
        }
        deleteVideos(ids);
    }

    private List<Video> queryVideos(String selection, String[] args, String folder) {
        List<Video> videos = new ArrayList<>();
        Cursor cursor = resolver.query(VIDEOS_URI, PROJECTION, selection, args,
                MediaStore.Video.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            // No cursor gives an empty list, not null.
            return videos;
        }
        // Both formats are created on each call, so concurrent queries never share a
        // SimpleDateFormat.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy", Locale.US);
        while (cursor.moveToNext()) {
            String path = cursor.getString(1);
            File file = new File(path);
            if (folder != null && !folder.equals(file.getParent())) {
                continue;
            }
            String name = file.getName();
            // DATE_ADDED is in seconds, so it is multiplied by 1000 to get the milliseconds Date
            // expects.
            Date added = new Date(cursor.getLong(6) * 1000);
            Video video = new Video();
            video.setId(cursor.getLong(0));
            video.setPath(path);
            // DISPLAY_NAME can be null, and then the file name from the path is used.
            video.setName(cursor.getString(2) != null ? cursor.getString(2) : name);
            video.setTitle(cursor.getString(3));
            video.setDuration(formatDuration(cursor.getLong(4)));
            video.setSize(cursor.getLong(5));
            video.setFormattedSize(TheUtility.formatFileSize(video.getSize(), false));
            video.setDate(dateFormat.format(added));
            video.setYear(yearFormat.format(added));
            video.setResolution(cursor.getString(7));
            video.setArtist(cursor.getString(8));
            // Takes the part after the last dot, upper-cased: "clip.mp4" gives "MP4", and a name
            // with no dot gives the whole name upper-cased.
            video.setFormat(name.substring(name.lastIndexOf('.') + 1).toUpperCase(Locale.US));
            video.setLocation(file.getParent());
            videos.add(video);
        }
        cursor.close();
        return videos;
    }

    /**
     * 3725000 ms gives "1:02:05" and 125000 gives "02:05"; the hours field appears only from 3600
     * seconds up.
     */
    private static String formatDuration(long ms) {
        long seconds = ms / 1000;
        if (seconds >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
