/*
 * An in-memory content provider for images, where insert hands out increasing ids and a file path,
 * and query and delete both filter rows through select. Rows and the id counter are instance
 * fields, so the data lasts only as long as the registered provider instance. ScreenRun.mediaStore
 * registers it, and takePhoto writes the picture to the _data path a query returns, so query reads
 * each row's size from that file when it runs.
 */
package com.ixvofen.uniserve_sanchar_aadhaar.jobs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Test side: the phone's media store (authority "media"), which Robolectric does not have. It
 * keeps image rows (_id, _data, title, description, datetaken, _size) in memory; an inserted row's
 * _data is a file under the app's external pictures folder, where the camera writes the picture.
 * Selections understood: none, "_id>?" and "_id=?" (what the screens use); sort by _id desc.
 */
public class MediaStoreStandIn extends ContentProvider {
    /**
     * The column order is also the row layout: index 0 is the id, 1 the file path and 5 the size,
     * and query relies on those positions.
     */
    static final String[] COLUMNS = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.TITLE,
            MediaStore.Images.Media.DESCRIPTION, MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.SIZE};
    /**
     * Holds one Object[] per image in COLUMNS order; the stored size slot is 0L because query
     * recomputes it from the file.
     */
    final List<Object[]> rows = new ArrayList<>();
    /**
     * Starts at 1 and only grows, so an id is not reused after a delete.
     */
    long nextId = 1;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Post-increment: the first insert gets id 1 and leaves the counter at 2.
        long id = nextId++;
        File dir = getContext().getExternalFilesDir("Pictures");
        // mkdirs lets the camera's later write to this path find its folder; the file itself is
        // not created here, so its length reads 0 until something writes it.
        dir.mkdirs();
        File file = new File(dir, "IMG_" + id + ".jpg");
        // datetaken is the insert time; title and description come from the caller's values and
        // may be null.
        rows.add(new Object[]{id, file.getAbsolutePath(), values.getAsString(MediaStore.Images.Media.TITLE),
                values.getAsString(MediaStore.Images.Media.DESCRIPTION), System.currentTimeMillis(), 0L});
        // The returned uri ends in the id, so a later query on it reaches this row through uriId.
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
    }

    /**
     * Filters rows in insertion order. A uri ending in an id keeps only that id, then a "_id>?" or
     * "_id=?" selection compares each id with args[0] parsed as a long. For example, rows 1, 2 and
     * 3 with "_id > ?" and {"1"} give rows 2 and 3. Any other selection text lets every row pass.
     */
    List<Object[]> select(Uri uri, String selection, String[] args) {
        List<Object[]> out = new ArrayList<>();
        long id = uriId(uri);
        for (Object[] r : rows) {
            long rid = (Long) r[0];
            if (id >= 0 && rid != id) continue;
            // Spaces are stripped first, so "_id > ?" matches. Only the operator at the end is
            // checked, and the column named before it is not read.
            if (selection != null && selection.replace(" ", "").endsWith(">?") && !(rid > Long.parseLong(args[0]))) continue;
            if (selection != null && selection.replace(" ", "").endsWith("=?") && rid != Long.parseLong(args[0])) continue;
            out.add(r);
        }
        return out;
    }

    /**
     * A uri with no numeric last segment makes parseId throw, and that becomes -1, which select
     * reads as "no id filter".
     */
    static long uriId(Uri uri) {
        try {
            return ContentUris.parseId(uri);
        } catch (RuntimeException e) {
            return -1;
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        // A null projection returns every column.
        String[] cols = projection == null ? COLUMNS : projection;
        MatrixCursor c = new MatrixCursor(cols);
        List<Object[]> found = select(uri, selection, args);
        // Insertion order is ascending id, so "desc" anywhere in the sort text gives newest first;
        // any other sort keeps ascending order.
        if (sort != null && sort.toLowerCase().contains("desc"))
            java.util.Collections.reverse(found);
        for (Object[] r : found) {
            // Each requested column is matched by name, and unknown names stay null. For _size the
            // file's current length is read, so a picture written after insert reports its real
            // size.
            Object[] out = new Object[cols.length];
            for (int i = 0; i < cols.length; i++)
                for (int j = 0; j < COLUMNS.length; j++)
                    if (COLUMNS[j].equals(cols[i]))
                        out[i] = j == 5 ? new File((String) r[1]).length() : r[j];
            c.addRow(out);
        }
        return c;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        // Files are removed from disk before their rows, and the count is the number of rows
        // matched.
        List<Object[]> gone = select(uri, selection, args);
        for (Object[] r : gone)
            new File((String) r[1]).delete();
        // Array equality is identity, so only the exact matched rows are removed.
        rows.removeAll(gone);
        return gone.size();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        // Rows are not changed by update; 0 rows are reported.
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }
}
