/*
 * Every change reads the whole list from the file, edits it and writes all of it back, so each
 * path appears once and the newest entry stays first. A failed read yields an empty list, and a
 * failed write is only logged.
 */
package musicapp.allone.vplayer.Util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import musicapp.allone.vplayer.models.Video;

/**
 * The videos played, most recent first, kept as a serialized list in the app's files dir.
 */
public class HistoryUtility {
    private static final String FILE_NAME = "video_history";

    /**
     * Puts the video at the top; an earlier entry for the same path is dropped.
     */
    public static void saveToHistory(Context context, Video video) {
        // Dropping the earlier entry first keeps each path at most once: playing A, then B, then A
        // again leaves A, B.
        List<Video> history = withoutPath(getHistory(context), video.getPath());
        history.add(0, video);
        save(context, history);
    }

    /**
     * Empty when nothing has been played yet or the file can't be read.
     */
    @SuppressWarnings("unchecked")
    public static List<Video> getHistory(Context context) {
        File file = new File(context.getFilesDir(), FILE_NAME);
        if (file.exists()) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                // The cast fits because save always writes an ArrayList.
                return (ArrayList<Video>) in.readObject();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new ArrayList<>();
    }

    /**
     * Removes the entry for the video at that path, if there is one.
     */
    public static void removeFromHistory(Context context, String path) {
        save(context, withoutPath(getHistory(context), path));
    }

    private static List<Video> withoutPath(List<Video> history, String path) {
        // Walking from the end keeps the indexes of entries not yet checked valid while others are
        // removed; a null path matches nothing.
        for (int i = history.size() - 1; i >= 0; i--) {
            if (path != null && path.equals(history.get(i).getPath())) {
                history.remove(i);
            }
        }
        return history;
    }

    private static void save(Context context, List<Video> history) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(context.getFilesDir(), FILE_NAME)))) {
            // Copying into an ArrayList fixes the stored type, whatever kind of List the caller
            // passed.
            out.writeObject(new ArrayList<>(history));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
