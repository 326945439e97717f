package aadhaar;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns a document the user picked (a file: or content: Uri) into a File the upload code can
 * read: a file Uri is used as it is, a content Uri is copied into the app's cache folder under
 * its display name. Returns null when the document can't be read.
 */
public class UriFileResolver {
    public static File resolveFile(Context context, Uri uri) {
        if (uri == null)
            return null;
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            File file = new File(uri.getPath());
            return file.exists() ? file : null;
        }
        try {
            File target = new File(context.getCacheDir(), displayName(context, uri));
            InputStream in = context.getContentResolver().openInputStream(uri);
            if (in == null)
                return null;
            OutputStream out = null;
            try {
                out = new FileOutputStream(target);
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1)
                    out.write(buffer, 0, n);
            } finally {
                in.close();
                if (out != null)
                    out.close();
            }
            return target;
        } catch (Exception e) {
            AuditLogger.writeLog("UriFileResolver", "resolveFile", uri.toString(), e.toString());
            return null;
        }
    }

    private static String displayName(Context context, Uri uri) {
        String name = null;
        Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst())
                    name = cursor.getString(0);
            } finally {
                cursor.close();
            }
        }
        if (name == null || name.isEmpty())
            name = uri.getLastPathSegment() != null ? uri.getLastPathSegment() : "document";
        // Keep only the last path part, so the copy stays inside the cache folder.
        return new File(name).getName();
    }
}
