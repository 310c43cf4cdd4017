/*
 * Removes a stored image given its Uri, deleting local files directly and handing every other
 * scheme to the content resolver.
 */
package com.wellara.cam;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class BitmapHelper {

    /**
     * Deletes the image behind a file: or content: Uri, if there is one.
     */
    public static void deleteImageWithUriIfExists(Uri uri, Context context) {
        if (uri == null) {
            return;
        }
        if ("file".equals(uri.getScheme())) {
            File file = new File(uri.getPath());
            if (file.exists()) {
                file.delete();
            }
        } else {
            // Failures from the resolver are printed and swallowed, so callers get no signal of
            // whether anything was deleted.
            try {
                context.getContentResolver().delete(uri, null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
