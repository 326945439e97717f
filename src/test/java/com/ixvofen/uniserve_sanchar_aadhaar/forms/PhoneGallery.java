package com.ixvofen.uniserve_sanchar_aadhaar.forms;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The phone's media store as far as the forms use it: the camera app writes its photo to the
 * content Uri the form inserted, and the form asks for the newest image id and the file behind a Uri.
 */
public class PhoneGallery extends ContentProvider {
    static final Map<Long, File> images = new LinkedHashMap<>();
    static long next = 100;

    @Override
    public boolean onCreate() {
        return true;
    }

    /** Where the camera puts the photo for `uri` (a Uri this gallery handed out). */
    static File fileOf(Uri uri) {
        return images.get(ContentUris.parseId(uri));
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = ++next;
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        dir.mkdirs();
        images.put(id, new File(dir, "IMG_" + id + ".jpg"));
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.ImageColumns.DATA});
        long only = -1;
        try {
            only = ContentUris.parseId(uri);
        } catch (RuntimeException notAnItem) {
        }
        Long[] ids = images.keySet().toArray(new Long[0]);
        for (int i = ids.length - 1; i >= 0; i--)
            if (only < 0 || ids[i] == only)
                c.addRow(new Object[]{ids[i], images.get(ids[i]).getAbsolutePath()});
        return c;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        File f = images.remove(ContentUris.parseId(uri));
        return f != null && f.delete() ? 1 : 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(fileOf(uri), ParcelFileDescriptor.MODE_READ_ONLY);
    }
}
