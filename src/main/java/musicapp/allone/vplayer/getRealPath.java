/*
 * Resolves a Uri to a file system path, either straight from a file: Uri or by asking the content
 * resolver for the _data column.
 */
package musicapp.allone.vplayer;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class getRealPath {
    /**
     * The file path behind a file: URI, or the _data column of a MediaStore content: URI.
     */
    public static String fromUri(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            // File URIs already carry the path, so no query is made.
            return uri.getPath();
        }
        String path = null;
        // A null cursor, or one with no rows, leaves path null, and null is returned.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // Only the first row is read.
                path = cursor.getString(0);
            }
            cursor.close();
        }
        return path;
    }
}
