package net.lantavia.dawaeya.utilities;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class FilesRealPath {

    /**
     * The file path behind a picked image: a file URI's own path, or the path the media store
     * holds for a content URI. Null when it cannot be resolved.
     */
    public static String getPathFromURI(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (RuntimeException e) {
            // an unknown provider or column: the path cannot be resolved
        }
        return null;
    }
}
