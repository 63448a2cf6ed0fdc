/*
 * Builds a file Uri for a video, then looks in the cache's thumbs folder for a JPEG named after
 * the hash of that Uri's string. On a miss it reads a frame with MediaMetadataRetriever, scales
 * and crops it, and writes it there for later calls.
 */
package musicapp.allone.vplayer.Util;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Video thumbnails: a frame of the video, scaled down and cached as a JPEG under the cache dir.
 */
public class ExtractThumbUtility {

    public static Uri getUriFromFile(Context context, File file) {
        return Uri.fromFile(file);
    }

    /**
     * The cached thumbnail file's path, made first if needed; null when no frame can be read.
     */
    public static String getThumbnailPath(Context context, Uri uri) {
        File dir = new File(context.getCacheDir(), "thumbs");
        File thumb = new File(dir, Integer.toHexString(uri.toString().hashCode()) + ".jpg");
        // An existing file is returned as it is, without checking it against the video.
        if (thumb.exists()) {
            return thumb.getPath();
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, uri);
            // With no time given, the retriever picks the frame itself.
            Bitmap frame = retriever.getFrameAtTime();
            if (frame == null) {
                return null;
            }
            // Scales and center-crops the frame to exactly 320 by 180 px.
            Bitmap small = ThumbnailUtils.extractThumbnail(frame, 320, 180);
            // The thumbs folder is created only here, right before the first write.
            dir.mkdirs();
            try (FileOutputStream out = new FileOutputStream(thumb)) {
                small.compress(Bitmap.CompressFormat.JPEG, 85, out);
            }
            return thumb.getPath();
        } catch (Exception e) {
            return null;
        } finally {
            // A failing release is ignored, so it never replaces the path or null already chosen.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    public static Uri extractThumbnail(Context context, File file) {
        String path = getThumbnailPath(context, getUriFromFile(context, file));
        return path == null ? null : Uri.fromFile(new File(path));
    }
}
