/*
 * Lets the user adjust a four-corner outline over a photo and saves the cropped result. After
 * onAttach confirms the activity implements IScanner, onCreateView builds the views and posts the
 * loading step until after layout. That step rotates the photo at NEW_Filepath by its EXIF tag,
 * scales it into the container and overlays a PolygonView that starts on the whole image. Tapping
 * apply checks for four points and runs SaveBitmapTask, which maps the points to original-bitmap
 * coordinates, crops through ScanActivity, writes a JPEG to Filepath and notifies the scanner.
 */
package scan.ui;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.scanlibrary.IScanner;
import com.scanlibrary.PolygonView;
import com.scanlibrary.ScanActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fragment used for adjusting detected quadrilateral on the bitmap.
 */
public class ScanFragment extends Fragment {
    /**
     * The hosting activity, set in onAttach and told the saved path once the JPEG is written.
     */
    private IScanner scanner;
    private View rootView;
    private ImageView bitmapView;
    private FrameLayout container;
    private PolygonView polygonView;
    private Button applyButton;
    /**
     * The full-size, rotated photo: it is shown scaled, but the crop is taken from this bitmap.
     */
    private Bitmap originalBitmap;
    private ProgressDialogFragment progressDialog;

    private String getFilePath() {
        Bundle bundle = getArguments();
        return bundle.getString("Filepath");
    }

    /**
     * The photo is read from NEW_Filepath, while the crop is written to Filepath.
     */
    private String getNewFilePath() {
        Bundle bundle = getArguments();
        return bundle.getString("NEW_Filepath");
    }

    private Bitmap loadBitmap() {
        String strpath = getNewFilePath();

        AuditLogger.writeLog("ScanFragment", "getBitmap_from_file", "strpath", strpath);
        try {
            // A failed decode or EXIF read lands in the catch below, which logs it and returns
            // null, and initViews then skips showing anything.
            Bitmap bitmapsource = BitmapFactory.decodeFile(strpath);

            ExifInterface ei = new ExifInterface(strpath);
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            System.out.println("orientation : " + orientation);
            // ROTATE_90, ROTATE_180 and ROTATE_270 are applied; every other EXIF value returns the bitmap as decoded.
            switch (orientation) {

                case ExifInterface.ORIENTATION_ROTATE_90:
                    Matrix matrix = new Matrix();
                    matrix.postRotate(90);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Only the header is decoded here, to get the full width and height, so the
                    // crop rectangle covers the whole source before the 90-degree turn.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(strpath, options);
                    return Bitmap.createBitmap(bitmapsource, 0, 0, options.outWidth, options.outHeight, matrix, true);
                case ExifInterface.ORIENTATION_ROTATE_180:
                case ExifInterface.ORIENTATION_ROTATE_270:
                    Matrix turnMatrix = new Matrix();
                    turnMatrix.postRotate(orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180 : 270);
                    // With filter true the rotated copy is resampled smoothly; for 270, a
                    // 4000x3000 source becomes a 3000x4000 bitmap.
                    return Bitmap.createBitmap(bitmapsource, 0, 0, bitmapsource.getWidth(), bitmapsource.getHeight(), turnMatrix, true);
                case ExifInterface.ORIENTATION_UNDEFINED:
                    return bitmapsource;
            }
            return bitmapsource;

        }
        catch(Exception e) {
            e.printStackTrace();
            AuditLogger.writeLog("ScanFragment", "getBitmap_from_file", "Exception", ""+e.toString());
            return null;
        }
    }

    /**
     * Keys 0 to 3 are top-left, top-right, bottom-left and bottom-right. For an 800x600 bitmap
     * that gives (0,0), (800,0), (0,600) and (800,600), the order cropToPoints reads as x1..x4 and
     * y1..y4.
     */
    private Map<Integer, PointF> defaultCornerMap(Bitmap bitmap) {
        Map<Integer, PointF> corners = new HashMap<Integer, PointF>();
        corners.put(0, new PointF(0, 0));
        corners.put(1, new PointF(bitmap.getWidth(), 0));
        corners.put(2, new PointF(0, bitmap.getHeight()));
        corners.put(3, new PointF(bitmap.getWidth(), bitmap.getHeight()));
        return corners;
    }

    private List<PointF> defaultCorners(Bitmap bitmap) {
        List<PointF> corners = new ArrayList<PointF>();
        corners.add(new PointF(0, 0));
        corners.add(new PointF(bitmap.getWidth(), 0));
        corners.add(new PointF(0, bitmap.getHeight()));
        corners.add(new PointF(bitmap.getWidth(), bitmap.getHeight()));
        return corners;
    }


    /**
     * Starts from the full-bitmap rectangle of the scaled preview, so the corners are in preview
     * coordinates.
     */
    private Map<Integer, PointF> detectCorners(Bitmap bitmap) {
        List<PointF> corners = defaultCorners(bitmap);
        return findCorners(bitmap, corners);
    }

    /**
     * If polygonView.isValidShape returns false for the mapped points, the whole-bitmap rectangle is used
     * instead.
     */
    private Map<Integer, PointF> findCorners(Bitmap bitmap, List<PointF> corners) {
        // PolygonView turns the list into its keyed map, and that map is then checked by
        // isValidShape.
        Map<Integer, PointF> pointFMap = polygonView.getOrderedPoints(corners);
        if (!polygonView.isValidShape(pointFMap)) {
            pointFMap = defaultCornerMap(bitmap);
        }
        return pointFMap;
    }


    private Bitmap cropToPoints(Bitmap bitmapOriginal, Map<Integer, PointF> points) {
        int bitmapOriginalWidth = bitmapOriginal.getWidth();
        int bitmapOriginalHeight = bitmapOriginal.getHeight();
        int bitmapScaledWidth = bitmapView.getWidth();
        int bitmapScaledHeight = bitmapView.getHeight();
        // The points are in preview coordinates, so each is multiplied by the ratio of original
        // size to view size: a 3000x4000 original in a 750x1000 view gives 4.0 on both axes, so
        // (100,200) maps to (400,800).
        float scaleX = (float) bitmapOriginalWidth / (float) bitmapScaledWidth;
        float scaleY = (float) bitmapOriginalHeight / (float) bitmapScaledHeight;
        float x1 = (points.get(0).x) * scaleX;
        float x2 = (points.get(1).x) * scaleX;
        float x3 = (points.get(2).x) * scaleX;
        float x4 = (points.get(3).x) * scaleX;
        float y1 = (points.get(0).y) * scaleY;
        float y2 = (points.get(1).y) * scaleY;
        float y3 = (points.get(2).y) * scaleY;
        float y4 = (points.get(3).y) * scaleY;
        Log.d("", "POints(" + x1 + "," + y1 + ")(" + x2 + "," + y2 + ")" +
                "(" + x3 + "," + y3 + ")(" + x4 + "," + y4 + ")");
        // Casts the host to ScanActivity, so this fragment only works inside that activity.
        return ((ScanActivity) getActivity()).getScannedBitmap(bitmapOriginal, x1, y1, x2, y2, x3, y3, x4, y4);
    }

    private void initViews() {
        bitmapView = (ImageView) rootView.findViewById(R.id.bitmap_preview);
        applyButton = (Button) rootView.findViewById(R.id.btn_scb_scan);
        // The button is enabled here and disabled by ApplyClickListener before a save starts.
        applyButton.setEnabled(true);
        applyButton.setOnClickListener(new ApplyClickListener());
        container = (FrameLayout) rootView.findViewById(R.id.bitmap_container);
        polygonView = (PolygonView) rootView.findViewById(R.id.polygon_view);

        // Posting defers loading until the container has been laid out, so showBitmap sees its
        // real width and height instead of zero.
        container.post(new Runnable() {
            @Override
            public void run() {
                AuditLogger.writeLog("ScanFragment", "init_File_bitmap", "post-", "post");
                originalBitmap = loadBitmap();
                if (originalBitmap != null) {
                    showBitmap(originalBitmap);
                }
            }
        });
    }

    /**
     * Show bitmap inside the container preserving aspect ratio.
     *
     * @param bitmap given bitmap.
     */
    private void showBitmap(Bitmap bitmap) {
        AuditLogger.writeLog("ScanFragment", "setBitmap", "original", "start");
        Bitmap newBitmap = scaleBitmap(bitmap, container.getWidth(), container.getHeight());
        bitmapView.setImageBitmap(newBitmap);
        // Reads back the bitmap the view now holds, so the corners and the overlay size match
        // exactly what is displayed.
        Bitmap tempBitmap = ((BitmapDrawable) bitmapView.getDrawable()).getBitmap();
        Map<Integer, PointF> pointFMap = detectCorners(tempBitmap);
        // Corners are set before the overlay is resized, in the preview bitmap's own coordinates.
        polygonView.setPoints(pointFMap);
        polygonView.setVisibility(View.VISIBLE);
        int padding = (int) getResources().getDimension(R.dimen.scanPadding);
        // The overlay is the preview size plus the padding on each side and is centred like the
        // image, so its handles line up with the picture. A 750x1000 preview with 16 px padding
        // gives 782x1032.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(tempBitmap.getWidth() + 2 * padding, tempBitmap.getHeight() + 2 * padding);
        layoutParams.gravity = Gravity.CENTER;
        polygonView.setLayoutParams(layoutParams);
        AuditLogger.writeLog("ScanFragment", "setBitmap", "original", "end");
        if (applyButton != null)
            applyButton.setVisibility(View.VISIBLE);
    }


    private Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        Matrix m = new Matrix();
        // CENTER keeps the aspect ratio and fits inside the target: a 3000x4000 bitmap in a
        // 1080x1200 container scales by min(0.36, 0.3) = 0.3, giving 900x1200.
        m.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), new RectF(0, 0, width, height),
                Matrix.ScaleToFit.CENTER);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
    }


    /**
     * Checks only the count, not the shape; the polygon's validity is judged in findCorners.
     */
    private boolean hasFourPoints(Map<Integer, PointF> pointFMap) {
        if (pointFMap.size() != 4) {
            return false;
        }
        return true;
    }

    private void showError() {
        AlertDialogFragment alertDialogFragment = new AlertDialogFragment(R.string.ok, getString(R.string.invalid_quadrilateral),
                "Error", true);
        // The class name doubles as the fragment tag.
        alertDialogFragment.show(getActivity().getFragmentManager(), AlertDialogFragment.class.toString());
    }

    protected void dismissProgress() {
        // Relies on showProgress having set progressDialog first, which onPreExecute ensures.
        // Allowing state loss avoids an exception if the activity has already saved its state.
        progressDialog.dismissAllowingStateLoss();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails fast at attach time, so scanner is always set once the fragment is in use.
        if (activity instanceof IScanner) {
            scanner = (IScanner) activity;
        } else {
            throw new ClassCastException("Activity must implement IScanner");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_scan, null);

        // Views are wired before the root is returned, and the bitmap itself loads later through
        // the posted runnable.
        initViews();

        return rootView;
    }


    protected void showProgress(String msg) {
        progressDialog = new ProgressDialogFragment(msg);
        FragmentManager fm = getFragmentManager();
        progressDialog.show(fm, ProgressDialogFragment.class.toString());
    }

    /**
     * Disabling the button before execute means repeated taps cannot start a second save.
     */
    private class ApplyClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Map<Integer, PointF> points = polygonView.getPoints();

            if (hasFourPoints(points)) {
                applyButton.setEnabled(false);
                // The empty Void array matches the cast in doInBackground.
                new SaveBitmapTask(points).execute(new Void[0]);
            } else {
                showError();
            }

        }
    }


    /**
     * Raw AsyncTask: onPreExecute and onPostExecute run on the UI thread, and doInBackground runs
     * on a worker thread and forwards to the typed helpers.
     */
    private class SaveBitmapTask extends AsyncTask {

        private Map<Integer, PointF> points;

        public SaveBitmapTask(Map<Integer, PointF> points) {
            this.points = points;
        }

        protected Bitmap cropAndSave(Void... voids) {
            Bitmap croppedBitmap = cropToPoints(originalBitmap, points);

            AuditLogger.writeLog("ScanFragment", "doInBackground", "", "start");
            File imagePathToSave = new File(getFilePath());

            ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
            // JPEG at quality 100 is compressed into memory first, so the file is opened only to
            // write the finished bytes.
            croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, arrayOutputStream);
            byte[] bitmapByte = arrayOutputStream.toByteArray();

            try (FileOutputStream outStream = new FileOutputStream(imagePathToSave)) {
                outStream.write(bitmapByte);
                outStream.flush();
                // Reached only after the write and flush succeed; on an I/O error the scanner is
                // not notified, but the crop is still returned.
                scanner.onImageSaved(getFilePath());
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return croppedBitmap;
        }

        protected void onSaveFinished(Bitmap croppedBitmap) {
            super.onPostExecute(croppedBitmap);
            AuditLogger.writeLog("ScanFragment", "onPostExecute", "", "start");
            // Recycles the cropped bitmap to free its pixels, since it is only needed for the
            // save.
            croppedBitmap.recycle();
            dismissProgress();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the background work, so the dialog exists by the time
            // onSaveFinished dismisses it.
            showProgress(getString(R.string.saving));
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            return cropAndSave((Void[]) objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            onSaveFinished((Bitmap) o);
        }
    }
}
