package com.ixvofen.uniserve_sanchar_aadhaar;
import SecuGen.FDxSDKPro.SGFingerPresentEvent;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AppSettings;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AuditLog;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.NewFileUtils;
import com.mantra.mfs100.MFS100Event;
import com.morpho.capture.AuthBfdCap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Form screen that also tracks captured images. m_htImages maps an image field to its final
 * ".jpeg" path. m_strLstNewImages holds base paths, without suffix, of images written since the
 * last save or discard. m_lstMandatoryImages holds fields that still block CheckChildConnections.
 */
public class LandLineCustomerForm extends Activity implements ITaskCompleteListener, AuthBfdCap,
        SGFingerPresentEvent, Thread.UncaughtExceptionHandler, MFS100Event {

    Uri imageUri;

    LinearLayout m_ScrollView;

    TableLayout m_TableLayout;

    AppSettings m_appSettings;

    Hashtable<String, String> m_htImages;

    List<String> m_lstFPImages;

    List<String> m_lstMandatoryImages;

    ImageView m_objImageView;

    File m_outFile;

    List<String> m_strLstNewImages;

    int m_nFrom;

    String m_strImageField;

    String m_strSimNumber;

    int m_nface;

    String m_strProperty_Name;

    boolean m_unique_multiple_value;

    String m_strProperty_Name1, m_strActionItem;

    String m_strJOB_ID;

    int m_nCase;

    View.OnFocusChangeListener focusListenerInstance;

    public void setValueEnabled(String tag, String value) {
        try {
            // Null or empty values are ignored and leave the field as it is.
            if (value == null || value.equalsIgnoreCase(""))
                return;
            View view = m_ScrollView.findViewWithTag(tag);
            // AutoCompleteTextView is tested before EditText, and CheckBox before TextView,
            // because each is a subclass of the later type.
            if (view instanceof AutoCompleteTextView)
                ((AutoCompleteTextView) view).setText(value);
            else if (view instanceof EditText)
                ((EditText) view).setText(value);
            else if (view instanceof CheckBox) {
                // A checkbox is only ever checked here, never unchecked.
                if (!value.equals("") && value.equalsIgnoreCase("true"))
                    ((CheckBox) view).setChecked(true);
            } else if (view instanceof TextView) {
                ((TextView) view).setText(value);

            }
            // Runs the lost-focus handling so dependent logic reacts as if the user left the
            // field.
            focusListenerInstance.onFocusChange(view, false);
        } catch (Exception e) {
            Log.e("Exception in getValue", e.getMessage());
        }
    }

    /**
     * Same as setValueEnabled, but filled text is also coloured holo_orange_dark. Checkboxes get
     * no colour.
     */
    public void setValueEnabledAadhar(String tag, String value) {
        try {
            if (value == null || value.equalsIgnoreCase(""))
                return;
            View view = m_ScrollView.findViewWithTag(tag);
            if (view instanceof AutoCompleteTextView) {
                ((AutoCompleteTextView) view).setText(value);
                ((AutoCompleteTextView) view)
                        .setTextColor(getResources().getColor(android.R.color.holo_orange_dark));
            } else if (view instanceof EditText) {
                ((EditText) view).setText(value);
                ((EditText) view)
                        .setTextColor(getResources().getColor(android.R.color.holo_orange_dark));
            } else if (view instanceof CheckBox) {
                if (!value.equals("") && value.equalsIgnoreCase("true"))
                    ((CheckBox) view).setChecked(true);
            } else if (view instanceof TextView) {
                ((TextView) view).setText(value);
                ((TextView) view)
                        .setTextColor(getResources().getColor(android.R.color.holo_orange_dark));
            }
            focusListenerInstance.onFocusChange(view, false);
        } catch (Exception e) {
            Log.e("Exception in getValue", e.getMessage());
        }
    }

    public void setEnabledField(String tag) {
        try {
            View view = m_ScrollView.findViewWithTag(tag);
            if (view instanceof AutoCompleteTextView)
                ((AutoCompleteTextView) view).setEnabled(true);
            else if (view instanceof EditText)
                ((EditText) view).setEnabled(true);

            else if (view instanceof TextView)
                ((TextView) view).setEnabled(true);
        } catch (Exception e) {
            Log.e("Exception in getValue", e.getMessage());
        }
    }

    public void setEnabledFiel_AND_Empty(String tag) {
        try {
            View view = m_ScrollView.findViewWithTag(tag);
            if (view == null)
                return;
            if (view instanceof AutoCompleteTextView) {
                ((AutoCompleteTextView) view).setEnabled(true);
                ((AutoCompleteTextView) view).setText("");
            } else if (view instanceof EditText) {
                ((EditText) view).setEnabled(true);
                ((EditText) view)
                        .setTextColor(getResources().getColor(android.R.color.black));
                ((EditText) view).setText("");
            } else if (view instanceof TextView)
                ((TextView) view).setEnabled(true);
        } catch (Exception e) {
            Log.e("Exception in getValue", e.getMessage());
        }
    }

    public String getPath(Uri uri) {

        String[] projection = {MediaStore.Images.Media.DATA};

        // Reads the DATA column of the first row matched by the URI.
        Cursor cursor = managedQuery(uri, projection, null, null, null);

        int column_index = cursor

                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

        cursor.moveToFirst();

        return cursor.getString(column_index);

    }

    // To launch other APP of M1000 fingerprint to capture
    public void LaunchApp() {

        // Older finger.bmp and finger.wsq are removed so results from an earlier capture are not
        // read as the new one.
        File file = new File(new NewFileUtils().getRootDir(this)
                + "/Android/temp/finger.bmp");
        if (file.exists()) {
            file.delete();
        }

        File file1 = new File(new NewFileUtils().getRootDir(this)
                + "/Android/temp/finger.wsq");

        if (file1.exists()) {
            file1.delete();
        }

        Intent i = new Intent(Intent.ACTION_MAIN);
        i.setComponent(new ComponentName("m1000.fenger.demo",
                "m1000.fenger.demo.M1000"));
        // Request code 3 identifies this capture when the result comes back.
        startActivityForResult(i, 3);
    }

    private byte[] getBytesFromFile(File file) throws IOException {

        InputStream is = new FileInputStream(file);

        // Get the size of the file
        long length = file.length();

        // Create the byte array to hold the data
        byte[] bytes = new byte[(int) length];

        // Read in the bytes
        int offset = 0;
        int numRead = 0;
        // read() may return fewer bytes than asked, so it loops until the buffer is full or the
        // stream ends.
        while (offset < bytes.length
                && (numRead = is.read(bytes, offset, bytes.length - offset)) >= 0) {
            offset += numRead;
        }

        // Ensure all the bytes have been read in
        if (offset < bytes.length) {
            // A file that shrank while being read ends short and is reported as an error.
            throw new IOException("Could not completely read file "
                    + file.getName());
        }

        // Close the input stream and return bytes
        is.close();
        return bytes;
    }

    /*
    Stores the photo picked from the gallery, then deletes the gallery image
     */
    private void delFromGallery() {
        try {
            String filePath = getRealPathFromURI(imageUri.toString());
            int orientation = getExifOrientation(filePath);
            // Resizing comes before rotation so the rotate and compress steps work on a bitmap of
            // at most 1000x1000.
            Bitmap bmp = resizeImage(new File(filePath), 1000, 1000);
            // Photo fields are rotated and stored only when m_nface is 1; other fields always are.
            if (m_strImageField.toLowerCase().contains("photo")) {
                if (m_nface == 1)
                    changeOrientation(bmp, orientation);
            } else
                changeOrientation(bmp, orientation);

            // The gallery copy is removed only after the rotated image has been written to
            // m_outFile.
            deleteGalleryIMageIfExists();
        } catch (Exception e) {
            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"),
                    "delFromGallery", "Exception occurred while resizing image",
                    "Exception: " + e.toString());
            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"),
                    "delFromGallery", "Line Number :", ""
                            + e.getStackTrace()[0].getLineNumber());
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the file cannot be decoded or an Error such as OutOfMemoryError is caught.
     */
    private Bitmap resizeImage(String filePath, int targetWidth,
                               int targetHeight) {
        try {
            Bitmap bmpPicScaledWidth = BitmapFactory.decodeFile(filePath);

            if (bmpPicScaledWidth != null) {
                float mResampledRatioHeight = ((float) targetHeight / bmpPicScaledWidth
                        .getHeight());
                float mResampledRatioWidth = ((float) targetWidth / bmpPicScaledWidth
                        .getWidth());
                // Takes the smaller ratio so the whole image fits inside the target box with its
                // aspect kept. For 3000x2000 into 1000x1000 the ratios are 0.333 and 0.5, giving
                // 1000x666. Smaller images are enlarged the same way.
                float mResampledRatio = mResampledRatioHeight > mResampledRatioWidth ? mResampledRatioWidth
                        : mResampledRatioHeight;
                Bitmap bmpPicType = null;
                bmpPicType = Bitmap.createScaledBitmap(
                        bmpPicScaledWidth,
                        (int) (bmpPicScaledWidth.getWidth() * mResampledRatio),
                        (int) (bmpPicScaledWidth.getHeight() * mResampledRatio),
                        false);
                // The source is recycled only after the scaled copy exists.
                bmpPicScaledWidth.recycle();
                return bmpPicType;
            }
        } catch (Error ex) {
            Log.e("ERROR", ex.toString());
            Toast.makeText(getApplicationContext(), "Out of Memory",
                    Toast.LENGTH_LONG).show();

            ex.printStackTrace();
        } catch (Exception e) {
            Log.e("ERROR", e.toString());

            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same as the path overload, but it also writes an Error to the audit log.
     */
    private Bitmap resizeImage(File file, int targetWidth,
                               int targetHeight) {
        try {
            Bitmap bmpPicScaledWidth = BitmapFactory.decodeFile(file.getAbsolutePath());

            if (bmpPicScaledWidth != null) {
                float mResampledRatioHeight = ((float) targetHeight / bmpPicScaledWidth
                        .getHeight());
                float mResampledRatioWidth = ((float) targetWidth / bmpPicScaledWidth
                        .getWidth());
                float mResampledRatio = mResampledRatioHeight > mResampledRatioWidth ? mResampledRatioWidth
                        : mResampledRatioHeight;
                Bitmap bmpPicType = null;
                bmpPicType = Bitmap.createScaledBitmap(
                        bmpPicScaledWidth,
                        (int) (bmpPicScaledWidth.getWidth() * mResampledRatio),
                        (int) (bmpPicScaledWidth.getHeight() * mResampledRatio),
                        false);
                bmpPicScaledWidth.recycle();
                return bmpPicType;
            }
        } catch (Error ex) {
            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), m_strSimNumber,
                    "Exception occurred while resizing image", "Exception: " + ex.toString());

            Log.e("ERROR", ex.toString());
            Toast.makeText(getApplicationContext(), "Out of Memory",
                    Toast.LENGTH_LONG).show();

            ex.printStackTrace();
        } catch (Exception e) {
            Log.e("ERROR", e.toString());

            e.printStackTrace();
        }
        return null;
    }

    private int getExifOrientation(String filePath) {
        int orientation = 0;
        try {
            ExifInterface exif = new ExifInterface(filePath);
            // Falls back to ORIENTATION_NORMAL when the tag is absent; a read failure leaves 0.
            orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("image Orientaion", "got orientation " + orientation);
        return orientation;
    }

    /**
     * Rotates per the EXIF tag, writes JPEG at quality 75 to m_outFile, then records the image and
     * shows its thumbnail. Orientation 0 from a failed EXIF read, or any unlisted value, writes
     * the image unrotated.
     */
    public void changeOrientation(Bitmap bmp, int orientation) {
        try {
            int width = bmp.getWidth();
            int height = bmp.getHeight();

            Matrix matrix = new Matrix();
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    matrix.postRotate(90);
                    bmp = Bitmap.createBitmap(bmp, 0, 0, width, height, matrix, true);
                    break;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    matrix.postRotate(180);
                    bmp = Bitmap.createBitmap(bmp, 0, 0, width, height, matrix, true);
                    break;

                case ExifInterface.ORIENTATION_ROTATE_270:
                    matrix.postRotate(270);
                    bmp = Bitmap.createBitmap(bmp, 0, 0, width, height, matrix, true);
                    break;

                default:
                    break;
            }

            FileOutputStream out = new FileOutputStream(m_outFile.getAbsoluteFile());

            bmp.compress(Bitmap.CompressFormat.JPEG, 75, out);
            out.flush();
            out.close();

            // Drops the "_temp.jpeg" suffix to get the base path, e.g.
            // ".../images/JOB1/Photo_temp.jpeg" becomes ".../images/JOB1/Photo". saveImages later
            // renames base + "_temp.jpeg" to base + ".jpeg".
            String imageName = m_outFile.getAbsolutePath().replace("_temp.jpeg", "");

            // The contains check keeps the list free of duplicates, which createImagesFolder
            // relies on when it removes entries by value.
            if (!m_strLstNewImages.contains(imageName))
                m_strLstNewImages.add(imageName);

            // The table records the final name, not the temp file, so it points at the right file
            // once saveImages has run.
            m_htImages.put(m_strImageField, imageName + ".jpeg");

            // A field leaves the mandatory list only when its shared preference holds "1".
            if (PreferenceManager.getDefaultSharedPreferences(this).getString(m_strImageField, "0").equalsIgnoreCase("1"))
                m_lstMandatoryImages.remove(m_strImageField);
            // setThumbnail recycles bmp, so it must be the last use of the bitmap here.
            setThumbnail(bmp);

        } catch (Exception e) {
            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), m_strSimNumber,
                    "Exception occurred while Changing Orinentation of image", "Exception: " + e.toString());

            Log.e("ERROR", e.toString());

            e.printStackTrace();
        } catch (Error ex) {
            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), m_strSimNumber,
                    "Exception occurred while Changing Orinentation of image", "Exception: " + ex.toString());
            Log.e("ERROR", ex.toString());
            Toast.makeText(getApplicationContext(), "Out of Memory",
                    Toast.LENGTH_LONG).show();
            ex.printStackTrace();

        }
    }

    private File getTempFile(Context context) {
        try {
            File newDir = new File(new NewFileUtils().getRootDir(this),
                    "KYC_Onboard/images/" + m_strJOB_ID);
            if (!newDir.exists()) {
                if (!newDir.mkdirs()) {
                    Log.e("MyCameraApp", "failed to create directory");
                    return null;
                }
            }
            // Temp files are named <field>_temp.jpeg inside images/<JOB_ID>. Null means the folder
            // could not be created.
            return new File(newDir, m_strImageField + "_temp.jpeg");
        } catch (Exception e) {
            Log.e("ERROR", e.toString());

            e.printStackTrace();
        }
        return null;
    }

    /**
     * Moves images/<SIM number> to images/<newFolderName> only when external storage is mounted
     * and the old folder exists. The stored paths below are rewritten whatever the rename returns.
     */
    public boolean createImagesFolder(String newFolderName) {
        boolean renamed = false;
        try {
            if (Environment.MEDIA_MOUNTED.equals(
                    Environment.getExternalStorageState())) {
                File oldDir = new File(new NewFileUtils().getRootDir(this),
                        "KYC_Onboard/images/" + m_strSimNumber); // Initial Folder
                if (oldDir.exists()) {
                    File newDir = new File(new NewFileUtils().getRootDir(this),
                            "KYC_Onboard/images/" + newFolderName); // For Modified Folder
                    renamed = oldDir.renameTo(newDir); // To Rename Folder
                }
            }
        } catch (Exception e) {
            Log.e("ERROR", e.toString());

            e.printStackTrace();
        }

        // Putting into an existing key while iterating the key set changes no structure, so the
        // iteration is not disturbed.
        Set<String> selKeys = m_htImages.keySet();
        Iterator<String> selKeysIterator = selKeys.iterator();
        while (selKeysIterator.hasNext()) {
            String key = selKeysIterator.next();
            String imageName = m_htImages.get(key);
            // replace() rewrites every occurrence of the SIM number in the path, not only the
            // folder part.
            imageName = imageName.replace(m_strSimNumber, newFolderName);
            m_htImages.put(key, imageName);
        }

        // Walks backwards because each entry is removed and re-added at the end. Rewritten entries
        // then land beyond index s and are never visited again, while the unvisited ones stay at
        // or below s.
        for (int s = m_strLstNewImages.size() - 1; s >= 0; s--) {
            String imageName = m_strLstNewImages.get(s);
            m_strLstNewImages.remove(imageName);
            imageName = imageName.replace(m_strSimNumber, newFolderName);
            m_strLstNewImages.add(imageName);
        }

        return renamed;
    }

    public void setThumbnail(Bitmap b) {
        int IMG_HEIGHT = 150;
        int IMG_WIDTH = 300;
        Bitmap resized = null;
        try {
            float mResampledRatioHeight = ((float) IMG_HEIGHT / b.getHeight());
            float mResampledRatioWidth = ((float) IMG_WIDTH / b.getWidth());
            // Fits within 300x150 keeping aspect: 1000x666 gives ratios 0.225 and 0.3, so 225x150.
            float mResampledRatio = mResampledRatioHeight > mResampledRatioWidth ? mResampledRatioWidth
                    : mResampledRatioHeight;
            resized = Bitmap
                    .createScaledBitmap(
                            b,
                            (int) (b.getWidth() * mResampledRatio),
                            (int) (b.getHeight() * mResampledRatio),
                            false);
            // The caller's bitmap is recycled here and must not be drawn again.
            b.recycle();

            m_objImageView.setAdjustViewBounds(true);
            m_objImageView.setBackgroundDrawable(null);
            m_objImageView.setImageBitmap(resized);
            m_objImageView.setMaxHeight(IMG_HEIGHT);
            m_objImageView.setMaxWidth(IMG_WIDTH);
            m_TableLayout.refreshDrawableState();
            m_ScrollView.refreshDrawableState();
        } catch (Exception e) {
            Log.e("ERROR", e.toString());

            e.printStackTrace();
        } catch (Error ex) {

            Log.e("ERROR", ex.toString());
            Toast.makeText(getApplicationContext(), "Out of Memory",
                    Toast.LENGTH_LONG).show();
            ex.printStackTrace();

        }

    }

    public void setThumbnailSignature(Bitmap b) {

        int IMG_HEIGHT = 150;
        int IMG_WIDTH = 300;
        Bitmap resized = null;
        try {
            float mResampledRatioHeight = ((float) IMG_HEIGHT / b.getHeight());
            float mResampledRatioWidth = ((float) IMG_WIDTH / b.getWidth());
            float mResampledRatio = mResampledRatioHeight > mResampledRatioWidth ? mResampledRatioWidth
                    : mResampledRatioHeight;
            // Height is forced to 150 while width follows the ratio, so aspect may change.
            // 1000x200 gives ratio 0.3 and 300x150 instead of 300x60.
            resized = Bitmap.createScaledBitmap(b,
                    (int) (b.getWidth() * mResampledRatio), (int) IMG_HEIGHT,
                    false);
            b.recycle();
            m_objImageView.setAdjustViewBounds(true);
            m_objImageView.setBackgroundDrawable(null);
            m_objImageView.setImageBitmap(resized);
            m_objImageView.setMaxHeight(IMG_HEIGHT);
            m_objImageView.setMaxWidth(IMG_WIDTH);
            m_TableLayout.refreshDrawableState();
            m_ScrollView.refreshDrawableState();
        } catch (Exception e) {
            Log.e("ERROR", e.toString());

            e.printStackTrace();
        } catch (Error ex) {

            Log.e("ERROR", ex.toString());
            Toast.makeText(getApplicationContext(), "Out of Memory",
                    Toast.LENGTH_LONG).show();
            ex.printStackTrace();

        }

    }

    /**
     * Deletes All Images And Signature
     */
    public void deleteImages() {
        try {
            File tempDir = new File(new NewFileUtils().getRootDir(this),
                    "KYC_Onboard/images/" + m_strJOB_ID);
            if (tempDir.isDirectory()) {
                String[] children = tempDir.list();
                // Files are deleted one by one because File.delete does not remove a non-empty
                // folder. Subfolders are not descended into.
                for (int i = 0, len = children.length; i < len; i++) {
                    new File(tempDir, children[i]).delete();
                }
                tempDir.delete();
            }

            File file = new File(new NewFileUtils().getRootDir(this),
                    "KYC_Onboard/images");
            File xmlfile = new File(file, m_strJOB_ID + ".zip");
            if (xmlfile.exists()) {
                xmlfile.delete();
            }
            m_htImages.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /*
    For Corporate and Parent Child actions, checks that child connections were entered and that no mandatory image is missing, else shows the error in a toast
     */
    public boolean CheckChildConnections() {
        // Only Corporate and Parent Child actions are checked; every other action passes.
        if (m_strActionItem.equalsIgnoreCase("Corporate") || m_strActionItem.equalsIgnoreCase("Parent Child")) {
            // The count is taken from one property value, or from two property values joined when
            // m_unique_multiple_value is set.
            if (getChildConnCount(!m_unique_multiple_value ? getValue(m_strProperty_Name) : (getValue(m_strProperty_Name) + getValue(m_strProperty_Name1))) > 0) {
                if (m_lstMandatoryImages.size() > 0) {
                    Toast.makeText(getApplicationContext(),
                            getString(R.string.toast_image_uncaptue),
                            Toast.LENGTH_LONG).show();
                    return false;
                } else
                    return true;
            } else {
                Toast.makeText(getApplicationContext(),
                        getString(R.string.toast_entermoreconnections),
                        Toast.LENGTH_LONG).show();
                return false;
            }
        } else
            return true;
    }

    /**
     * Deletes All Temp Images And Signature
     */
    public void discardImages() {
        // Sources 2 and 3 delete only the "_temp" files and keep saved images. Sources 1 and 4
        // delete the whole job folder. Any other value deletes no image files.
        if (m_nFrom == 2 || m_nFrom == 3) {
            int imagesCount = m_strLstNewImages.size();
            for (int i = 0; i < imagesCount; i++) {
                try {
                    File xmlfile = new File(m_strLstNewImages.get(i) + "_temp."
                            + "jpeg");
                    if (xmlfile.exists()) {
                        xmlfile.delete();
                    }
                    xmlfile = new File(m_strLstNewImages.get(i) + "_temp."
                            + "wsq");
                    if (xmlfile.exists()) {
                        xmlfile.delete();
                    }
                } catch (Exception e) {
                    Log.e("ERROR", e.toString());
                    e.printStackTrace();
                }
            }
        } else if (m_nFrom == 1 || m_nFrom == 4)
            deleteImages();
        // The list and the job zip are cleared for every source.
        m_strLstNewImages.clear();
        File newDir = new File(new NewFileUtils().getRootDir(this),
                "KYC_Onboard/images");
        File xmlfile = new File(newDir, m_strJOB_ID + ".zip");
        if (xmlfile.exists()) {
            xmlfile.delete();
        }
    }

    public void saveImages() {
        int imagesCount = m_strLstNewImages.size();
        int imagesCount_ = m_lstFPImages.size();
        for (int i = 0; i < imagesCount; i++) {

            try {
                int b_ = 0;
                boolean bfp = false;
                // An image counts as a fingerprint when its base path contains any name in
                // m_lstFPImages. It then also has a ".wsq" to promote.
                while (b_ < imagesCount_) {
                    if (m_strLstNewImages.get(i).contains(m_lstFPImages.get(b_)))
                        bfp = true;
                    b_++;
                }
                if (bfp) {
                    File xmlfile = new File(m_strLstNewImages.get(i)
                            + ".wsq");
                    // Any existing final file is removed first so the temp file can take its name.
                    if (xmlfile.exists()) {
                        xmlfile.delete();
                    }

                    new File(m_strLstNewImages.get(i) + "_temp"
                            + ".wsq").renameTo(xmlfile);
                }

                File xmlfile = new File(m_strLstNewImages.get(i) + ".jpeg");
                if (xmlfile.exists()) {
                    xmlfile.delete();
                }
                new File(m_strLstNewImages.get(i) + "_temp"
                        + ".jpeg")
                        .renameTo(xmlfile);
            } catch (Exception e) {
                Log.e("ERROR", e.toString());
                e.printStackTrace();
            }
        }

        // In case 2, Passport.jpeg is renamed to POI.jpeg and E-VISA.jpeg to POA.jpeg.
        if (m_nCase == 2) {
            File newDir = new File(new NewFileUtils().getRootDir(this),
                    "KYC_Onboard/images/" + m_strJOB_ID);
            File xmlfile1 = new File(newDir, "Passport.jpeg");
            File xmlfile = new File(newDir, "POI.jpeg");
            if (xmlfile1.exists()) {
                xmlfile1.renameTo(xmlfile);
            }

            xmlfile1 = new File(newDir, "E-VISA.jpeg");
            xmlfile = new File(newDir, "POA.jpeg");
            if (xmlfile1.exists()) {
                xmlfile1.renameTo(xmlfile);
            }
        }
        m_strLstNewImages.clear();
    }

    /**
     * Check Whether Date Selected By user For Date Type Columns is Proper or
     * not
     *
     * @param dateString set selected date
     * @param from       Date from
     * @param to         the Date To
     * @return Date is Proper or not
     */
    public boolean SetProperDate(String dateString, String from, String to) {
        Date dateFrom, dateTo, dateCheck;
        SimpleDateFormat sdf;
        boolean flag = false;
        try {
            // "DD-MM-YYYY" is the unfilled placeholder; it shows a toast and returns false.
            if (!from.equalsIgnoreCase("DD-MM-YYYY")) {
                sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                dateFrom = sdf.parse(from);
                // parse() reads from the start and ignores trailing text, so "dd-MM-yyyy hh:mm"
                // values also parse.
                dateCheck = sdf.parse(dateString);
                sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                Calendar cal = Calendar.getInstance();
                // The upper bound comes from "to" only when it is non-empty and contains a space;
                // otherwise it is the current moment.
                if (!to.equalsIgnoreCase("") && to.contains(" ")) {
                    dateTo = sdf.parse(to);
                    cal.setTime(dateTo);
                } else
                    dateTo = cal.getTime();

                // before/after are strict, so a date equal to either bound is accepted.
                if (dateCheck.before(dateFrom) || dateCheck.after(dateTo))
                    return false;
                else
                    return true;

            } else {
                Toast.makeText(getApplicationContext(),
                        "Please select date of birth", Toast.LENGTH_LONG).show();
            }
        } catch (ParseException e) {
            // An unparsable date makes the method return true.
            flag = true;
            e.printStackTrace();
        }

        return flag;
    }

    /**
     * Checks whether the given date lies after today and before fifteen days
     * from today
     *
     * @param dateString the date string
     * @param todaysDate the date used as today
     * @return Date is Proper or not
     */
    public boolean SetProperDateforExpiry(String dateString,
                                          String todaysDate) {
        try {
            SimpleDateFormat sdf;
            sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
            int day = 0;
            int month = 0;
            int year = 0;
            // Without a "-" the fields stay 0. The lenient calendar then lands far in the past and
            // the check fails.
            if (dateString.contains("-")) {
                String[] arr = dateString.split("-");
                day = Integer.parseInt(arr[0]);
                // Calendar months are zero based
                month = Integer.parseInt(arr[1]) - 1;
                year = Integer.parseInt(arr[2]);
            }
            GregorianCalendar onboardingDueDate = new GregorianCalendar(year, month, day);
            Calendar cal = Calendar.getInstance();

            // The reference day comes from todaysDate only when it is non-empty and contains a
            // space; otherwise from the clock.
            if (!todaysDate.equalsIgnoreCase("") && todaysDate.contains(" ")) {
                Date dat = sdf.parse(todaysDate);
                cal.setTime(dat);
            } else {
                todaysDate = sdf.format(cal.getTime());
            }
            // Reparsing the formatted day sets the upper bound to midnight, 15 days later.
            Date dat = sdf.parse(todaysDate);
            Calendar daysBeforeExpiry = Calendar.getInstance();
            daysBeforeExpiry.setTime(dat);
            daysBeforeExpiry.add(Calendar.DATE, 15);

            // Both comparisons are strict. If today is the 10th, dates from the 11th through the
            // 24th pass; today and the 25th fail.
            if (onboardingDueDate.after(cal) && onboardingDueDate.before(daysBeforeExpiry))
                return true;
            else
                return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

}
