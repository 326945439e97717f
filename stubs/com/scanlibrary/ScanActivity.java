/*
 * Stand-in for the document-scan library's ScanActivity (com.scanlibrary, not served here), as
 * the forms, POS_Addr_Update and PwDUpdate start it (extras "Filepath": where the cropped JPEG
 * goes, "NEW_Filepath": the photo to crop). It hosts the in-tree scan.ui.ScanFragment, which
 * shows the photo, lets the corners be set and saves the crop; once saved the activity returns
 * RESULT_OK with the saved path in the extra "scannedResult". getScannedBitmap maps the four
 * corners onto a rectangle with a perspective Matrix (the library does this natively).
 */
package com.scanlibrary;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import scan.ui.ScanFragment;

public class ScanActivity extends Activity implements IScanner {

    public static final String SCANNED_RESULT = "scannedResult";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        content.setId(View.generateViewId());
        setContentView(content);
        if (savedInstanceState == null) {
            ScanFragment fragment = new ScanFragment();
            Bundle args = new Bundle();
            args.putString("Filepath", getIntent().getStringExtra("Filepath"));
            args.putString("NEW_Filepath", getIntent().getStringExtra("NEW_Filepath"));
            fragment.setArguments(args);
            getFragmentManager().beginTransaction().add(content.getId(), fragment).commit();
        }
    }

    @Override
    public void onImageSaved(final String path) {
        runOnUiThread(new Runnable() {
            public void run() {
                Intent data = new Intent();
                data.putExtra(SCANNED_RESULT, path);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    /** Crops the quadrilateral (x1,y1 top left, x2,y2 top right, x3,y3 bottom left, x4,y4 bottom right). */
    public Bitmap getScannedBitmap(Bitmap bitmap, float x1, float y1, float x2, float y2,
                                   float x3, float y3, float x4, float y4) {
        int width = (int) Math.max(1, Math.max(Math.hypot(x2 - x1, y2 - y1), Math.hypot(x4 - x3, y4 - y3)));
        int height = (int) Math.max(1, Math.max(Math.hypot(x3 - x1, y3 - y1), Math.hypot(x4 - x2, y4 - y2)));
        Matrix matrix = new Matrix();
        matrix.setPolyToPoly(new float[]{x1, y1, x2, y2, x4, y4, x3, y3}, 0,
                new float[]{0, 0, width, 0, width, height, 0, height}, 0, 4);
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(out).drawBitmap(bitmap, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        return out;
    }
}
