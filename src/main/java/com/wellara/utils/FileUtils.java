package com.wellara.utils;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * The file that holds the Uri's bytes: a file: Uri's own file, or a content: Uri's bytes copied
     * into the cache folder. Null when they cannot be read.
     */
    public static File getFile(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            File file = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            out.close();
            in.close();
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
