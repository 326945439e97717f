package com.ixvofen.uniserve_sanchar_aadhaar;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.Toast;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AppSettings;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AuditLog;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.NewFileUtils;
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
import java.util.List;
import java.util.Locale;

/**
 * Captures images for a customer form. New captures stay as <base>_temp files until saveImages
 * promotes them or discardImages removes them. m_htImages maps each field name to its final .jpeg
 * path.
 */
public class CustomerForm extends Activity implements ITaskCompleteListener, AuthBfdCap {

    TableLayout m_TableLayout;
    LinearLayout m_ScrollView;

    /**
     * The temp file the current capture is written to, which changeOrientation rewrites.
     */
    File m_outFile;
    ImageView m_objImageView;
    String m_strImageField;
    AppSettings m_appSettings;
    int m_nface;

    // List to contains the newly taken images
    List<String> m_strLstNewImages;

    // List to contain the list images that are configured as mandatory
    List<String> m_lstMandatoryImages;

    // Hashtable contains list of images and paths - accessed by name of the field
    Hashtable<String, String> m_htImages;

    String m_strProperty_Name;
    String m_strProperty_Name1;
    String m_strActionItem;
    boolean m_unique_multiple_value;

    String m_strJOB_ID;
    int m_nCase;
    String m_strSimNumber;

    /**
     * Selects how far discardImages cleans up.
     */
    int m_nFrom;
    /**
     * Names matched as substrings of new image paths to pick out fingerprint images, whose .wsq
     * file is promoted along with the .jpeg.
     */
    List<String> m_lstFPImages;

    /*Show the fingerprint application to validate fingerprint*/
    public void LaunchApp() {
        // Any finger.bmp and finger.wsq left from an earlier capture are deleted first, so files
        // found after the capture app returns come from this run.
        NewFileUtils untils = new NewFileUtils();
        File bmpfile = new File(untils.getRootDir(CustomerForm.this) + "/Android/temp/finger.bmp");
        if(bmpfile.exists()){
            bmpfile.delete();
        }
        File wsqfile = new File(untils.getRootDir(CustomerForm.this) + "/Android/temp/finger.wsq");
        if(wsqfile.exists()){
           wsqfile.delete();
        }
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setComponent(new ComponentName("m1000.fenger.demo", "m1000.fenger.demo.M1000"));
        // Request code 3 identifies this capture's result in onActivityResult.
        startActivityForResult(intent, 3);

    }
    /**
     * Loops because read may return fewer bytes than requested, and throws if the stream ends
     * before the length given by file.length(). The length is cast to int, so only files up to
     * Integer.MAX_VALUE bytes fit.
     */
    private byte[] getBytesFromFile(File file) throws IOException {
        InputStream is = new FileInputStream(file);

        // Get the size of the file
        long length = file.length();

        // Create the byte array to hold the data
        byte[] bytes = new byte[(int) length];

        // Read in the bytes
        int offset = 0;
        int numRead = 0;
        while (offset < bytes.length
                && (numRead = is.read(bytes, offset, bytes.length - offset)) >= 0) {
            offset += numRead;
        }

        // Ensure all the bytes have been read in
        if (offset < bytes.length) {
            throw new IOException("Could not completely read file "
                    + file.getName());
        }

        // Close the input stream and return bytes
        is.close();
        return bytes;
    }


    /**
     * Delete the temp image files, once after capturing from camera and Save
     */
    private void delFromGallery() {

        deleteGalleryIMageIfExists();

        int m_angle = 0;
        // The orientation is read before the file is rewritten, because the re-encoded JPEG
        // carries no EXIF tag.
        m_angle = getExifOrientation(m_outFile.getAbsolutePath());
        Bitmap bitmap = null;

        // For example, a 4000x3000 capture gives ratio min(0.25, 0.333) = 0.25, so 1000x750.
        bitmap = resizeImage(new File(
                m_outFile.getAbsolutePath()), 1000, 1000);

        // Photo fields are rotated and saved only when m_nface is 1, while every other field is
        // always rotated and saved.
        if (m_strImageField.toLowerCase().contains("photo")) {
            if (m_nface == 1)
                changeOrientation(bitmap, m_angle);
        } else
            changeOrientation(bitmap, m_angle);
    }


    /**
     * Scales the image to fit inside boundBoxInDp x boundBoxInDp2 and keeps its aspect ratio.
     * Small images are enlarged too: 500x400 into 1000x1000 gives ratio 2, so 1000x800. Returns
     * null when the file cannot be decoded or memory runs out.
     */
    private Bitmap resizeImage(File imgFile, int boundBoxInDp,
                               int boundBoxInDp2) {

        try {
            Bitmap destionation = null;

            Bitmap source = BitmapFactory.decodeFile(imgFile
                    .getAbsolutePath());

            if (source != null) {
                float deviceResoultionX = boundBoxInDp, deviceResoultionY = boundBoxInDp2;

                float ratio = Math.min(deviceResoultionX / source.getWidth(),
                        deviceResoultionY / source.getHeight());
                destionation = Bitmap.createScaledBitmap(source,
                        (int) (source.getWidth() * ratio),
                        (int) (source.getHeight() * ratio), false);

                source.recycle();
            }
            return destionation;

        } catch (Error e) {

            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), m_strSimNumber,
                    "Exception occurred while resizing image", "Exception: " + e.toString());

            Log.e("ERROR", e.toString());
            Toast.makeText(getApplicationContext(), "Out of Memory",
                    Toast.LENGTH_LONG).show();
            e.printStackTrace();
            return null;
        } catch (Exception e) {
            Log.e("ERROR", e.toString());
            e.printStackTrace();
            return null;
        }
    }

    // Returns the raw EXIF orientation tag value, or 0 if it can't be read
    private int getExifOrientation(String filepath)
    {
        int orientation;

        try {
            orientation = new ExifInterface(filepath).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            orientation = 0;
        }

        Log.d("image Orientaion", "got orientation " + orientation);
        return orientation;
    }
    public void changeOrientation(Bitmap bitmap, int orientation) {
        try {

            int w = bitmap.getWidth();
            int h = bitmap.getHeight();

            Matrix mat = new Matrix();
            // Only the three rotation values are handled. ORIENTATION_NORMAL, the 0 returned by a
            // failed read, and the mirrored values all save the image unrotated.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    mat.postRotate(90);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, mat, true);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    mat.postRotate(180);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, mat, true);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    mat.postRotate(270);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, mat, true);
                    break;

            }


            // Overwrites the temp capture at JPEG quality 75. Bitmap.compress writes no EXIF data,
            // so any rotation applied above is baked into the pixels.
            FileOutputStream bos = new FileOutputStream(m_outFile.getAbsoluteFile());

            bitmap.compress(Bitmap.CompressFormat.JPEG, 75, bos);

            bos.flush();
            bos.close();

            // The list holds base paths with no suffix, and saveImages and discardImages append
            // "_temp.jpeg", ".jpeg" or ".wsq" themselves. The map instead holds the final ".jpeg"
            // path, which saveImages writes.
            String strfilePath = m_outFile.getAbsolutePath();
            strfilePath = strfilePath.replace("_temp.jpeg", "");
            if (!m_strLstNewImages.contains(strfilePath))
                m_strLstNewImages.add(strfilePath);
            m_htImages.put(m_strImageField, strfilePath+ ".jpeg");



            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(CustomerForm.this);
            String value = preferences.getString(m_strImageField,"0");

            // A field leaves the mandatory list only when its preference value is "1". Any other
            // value, or a missing one (default "0"), keeps it in the list.
            if (value.equalsIgnoreCase("1")) {
                if (m_lstMandatoryImages.size() > 0) {
                    m_lstMandatoryImages.remove(m_strImageField);
                }
            }
            // setThumbnail recycles the bitmap passed to it, so this must stay the last use of it
            // here.
            setThumbnail(bitmap);

        } catch (Exception e) {
            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), m_strSimNumber,
                    "Exception occurred while Changing Orinentation of image", "Exception: " + e.toString());

            Log.e("ERROR", e.toString());
            e.printStackTrace();
        } catch (Error e) {
            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), m_strSimNumber,
                    "Exception occurred while Changing Orinentation of image", "Exception: " + e.toString());

            Log.e("ERROR", e.toString());
            Toast.makeText(getApplicationContext(), "Out of Memory",
                    Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    // temporary image file for the current image field
    private File getTempFile(Context context) {

        try {

            NewFileUtils newFileUtils = new NewFileUtils();
            File mediaStorageDir = new File(newFileUtils.getRootDir(CustomerForm.this), "KYC_Onboard/images/" + m_strJOB_ID);

            // Create the storage directory if it does not exist
            if (!mediaStorageDir.exists()) {
                if (!mediaStorageDir.mkdirs()) {
                    Log.e("MyCameraApp", "failed to create directory");
                    return null;
                }
            }

            return new File(mediaStorageDir, m_strImageField
                    + "_temp" + ".jpeg");
        } catch (Exception e) {
            Log.e("ERROR", e.toString());
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Renames the job's image folder from the old SIM number to strSimNumber, then rewrites every
     * stored path by text replacement. The result reports only whether the folder rename
     * succeeded. The map and the list are rewritten even when the rename fails or storage is not
     * mounted. m_strSimNumber itself is left unchanged here.
     */
    public boolean createImagesFolder(String strSimNumber) {
        boolean bDone = false;


        try {
            String state = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                NewFileUtils newFileUtils = new NewFileUtils();
                // We can read and write the media
                File forder = new File(newFileUtils.getRootDir(CustomerForm.this), "KYC_Onboard/images/" + m_strSimNumber + "");
                if (forder.exists()) {
                    bDone = forder.renameTo(new File(newFileUtils.getRootDir(CustomerForm.this), "KYC_Onboard/images/" + strSimNumber + ""));
                }

            }
        } catch (Exception e) {
            Log.e("ERROR", e.toString());
            e.printStackTrace();
        }


        for (String strKey : m_htImages.keySet()) {
            // Every occurrence of the old number anywhere in the path is replaced, not only the
            // folder segment.
            String strDir = m_htImages.get(strKey).replace(m_strSimNumber, strSimNumber);
            m_htImages.put(strKey, strDir);
        }




        // Walking from the end means each original entry is read once even though its rewritten
        // form is appended to the tail. The list ends up in reverse order.
        for (int nCount = m_strLstNewImages.size()-1; nCount >=0; nCount--) {
            String str = m_strLstNewImages.get(nCount);
            m_strLstNewImages.remove(str);

            str = str.replace(m_strSimNumber, strSimNumber);
            m_strLstNewImages.add(str);
        }

        return bDone;
    }


    public void saveImages() {
        int nSize = m_strLstNewImages.size();
        int nFPSize=m_lstFPImages.size();
        for (int nCount = 0; nCount < nSize; nCount++) {
            boolean fingerprintImage=false;
            try {
                for(int i=0;i<nFPSize;i++){
                    // Matching is by substring, so any new image path containing a fingerprint
                    // name is treated as a fingerprint image.
                    if (m_strLstNewImages.get(nCount).contains(m_lstFPImages.get(i))) {
                        fingerprintImage=true;
                    }
                }
                if(fingerprintImage){
                    File wsqImageFile = new File(m_strLstNewImages.get(nCount) + ".wsq");
                    if (wsqImageFile.exists()) {
                        wsqImageFile.delete();
                    }
                    File wsqImageFile_temp = new File(m_strLstNewImages.get(nCount) + "_temp.wsq");
                    wsqImageFile_temp.renameTo(wsqImageFile);
                }




                // Promotes the capture: any earlier <base>.jpeg is deleted, then <base>_temp.jpeg
                // is renamed to it.
                File imagefile = new File(m_strLstNewImages.get(nCount) + ".jpeg");
                if (imagefile.exists()) {
                    imagefile.delete();
                }
                File imagefile_temp = new File(m_strLstNewImages.get(nCount) + "_temp.jpeg");
                imagefile_temp.renameTo(imagefile);

            } catch (Exception e) {
                Log.e("ERROR", e.toString());
                e.printStackTrace();
            }
        }
        // In case 2 the promoted passport and e-visa images are then stored under the POI and POA
        // names.
        if(m_nCase == 2)
        {
            NewFileUtils newFileUtils = new NewFileUtils();
            File mediaStorageDir = new File(newFileUtils.getRootDir(CustomerForm.this), "KYC_Onboard/images/" + m_strJOB_ID );

            File passport = new File(mediaStorageDir, "Passport.jpeg");
            File newimagePath1 = new File(mediaStorageDir, "POI.jpeg");
            if(passport.exists())
                passport.renameTo(newimagePath1);
            File visa = new File(mediaStorageDir, "E-VISA.jpeg");
            File newimagePath2 = new File(mediaStorageDir, "POA.jpeg");
            if(visa.exists())
                visa.renameTo(newimagePath2);
        }

        // Clearing the list keeps a later save or discard from touching these files again.
        m_strLstNewImages.clear();
    }

    /**
     * Deletes the files directly inside the job's image folder, then the folder itself, which
     * File.delete removes only when it is empty. Also deletes <JOB_ID>.zip and forgets all
     * recorded image paths.
     */
    public void deleteImages() {

        try {

            NewFileUtils newFileUtils = new NewFileUtils();
            File mediaStorageDir = new File(newFileUtils.getRootDir(CustomerForm.this), "KYC_Onboard/images/" + m_strJOB_ID );

            if (mediaStorageDir.isDirectory()) {
                String[] children = mediaStorageDir.list();
                for (int i = 0; i < children.length; i++) {
                    new File(mediaStorageDir, children[i]).delete();
                }
                mediaStorageDir.delete();
            }

            newFileUtils = new NewFileUtils();
            mediaStorageDir = new File(newFileUtils.getRootDir(CustomerForm.this), "KYC_Onboard/images");

            File file_Zip = new File(mediaStorageDir,  m_strJOB_ID + ".zip");
            if(file_Zip.exists()){
                file_Zip.delete();
            }

            m_htImages.clear();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the Corporate and Parent Child action items are checked, and every other action item
     * passes. The check fails with a toast when the connection count for the entered key is zero
     * or mandatory images are still missing.
     */
    public boolean CheckChildConnections() {
        if (m_strActionItem.equalsIgnoreCase("Corporate")
                || m_strActionItem.equalsIgnoreCase("Parent Child")) {

            int nCount = 0;
            if (!m_unique_multiple_value) {
                nCount = getChildConnCount(getValue(m_strProperty_Name));
            } else {
                // When m_unique_multiple_value is set, the key is the two property values joined
                // with no separator.
                nCount = getChildConnCount(getValue(m_strProperty_Name) + getValue(m_strProperty_Name1));
            }

            if (nCount > 0) {
                int nLstSize = m_lstMandatoryImages.size();
                if (nLstSize > 0) {
                    Toast.makeText(getApplicationContext(),
                            getString(R.string.toast_image), Toast.LENGTH_LONG)
                            .show();
                    return false;
                }
            } else {

                Toast.makeText(getApplicationContext(),
                        getString(R.string.toast_entermoreconnections), Toast.LENGTH_LONG)
                        .show();
                return false;
            }
        }

        return true;

    }


    /**
     * How much is removed depends on m_nFrom. Values 2 and 3 drop only the unsaved _temp.jpeg and
     * _temp.wsq files and keep images saved earlier. Values 1 and 4 delete the whole job folder,
     * and any other value deletes no image files. The job zip is deleted in every case.
     */
    public void discardImages() {

        if (m_nFrom == 2 || m_nFrom == 3) {
            //Delete only temporary images
            int nSize = m_strLstNewImages.size();
            for (int nCount = 0; nCount < nSize; nCount++) {
                try {
                    File imagefile_temp = new File(m_strLstNewImages.get(nCount) + "_temp.jpeg");
                    if (imagefile_temp.exists()) {
                        imagefile_temp.delete();
                    }

                    File wsqImageFile_temp = new File(m_strLstNewImages.get(nCount) + "_temp.wsq");
                    if (wsqImageFile_temp.exists()) {
                        wsqImageFile_temp.delete();
                    }
                } catch (Exception e) {
                    Log.e("ERROR", e.toString());
                    e.printStackTrace();
                }
            }
        } else if (m_nFrom == 1) {
            deleteImages();
        } else if (m_nFrom == 4) {

            deleteImages();

        }

        m_strLstNewImages.clear();

        NewFileUtils newFileUtils = new NewFileUtils();
        File mediaStorageDir = new File(newFileUtils.getRootDir(CustomerForm.this), "KYC_Onboard/images" );

        File file_Zip = new File(mediaStorageDir,  m_strJOB_ID + ".zip");
        if(file_Zip.exists()){
            file_Zip.delete();
        }

    }


    public void setThumbnail(Bitmap bitmap) {

        try {
            // Fits inside 300x150 with the aspect ratio kept: 1000x750 gives ratio min(0.2, 0.3) =
            // 0.2, so 200x150.
            float ratio = Math.min(
                    (float) 150 / bitmap.getHeight(),
                    (float) 300 / bitmap.getWidth());
            Bitmap bmpThumb = Bitmap.createScaledBitmap(bitmap,
                    (int) (bitmap.getWidth() * ratio),
                    (int) (bitmap.getHeight() * ratio), false);

                    // The input bitmap is recycled here, so callers must not draw or save it
                    // afterwards.
                    bitmap.recycle();
            m_objImageView.setAdjustViewBounds(true);
            m_objImageView.setBackgroundDrawable(null);

            m_objImageView.setImageBitmap(bmpThumb);

            m_objImageView.setMaxHeight(150);
            m_objImageView.setMaxWidth(300);

            m_TableLayout.refreshDrawableState();
            m_ScrollView.refreshDrawableState();


        } catch (Exception e) {

            Log.e("ERROR", e.toString());
            e.printStackTrace();

        } catch (Error e) {

            Log.e("ERROR", e.toString());
            Toast.makeText(getApplicationContext(), "Out of Memory",
                    Toast.LENGTH_LONG).show();
            e.printStackTrace();

        }


    }

    /**
     * Like setThumbnail, but the height is always 150 and only the width follows the ratio. A
     * 1000x200 signature gets ratio min(0.75, 0.3) = 0.3, so it becomes 300x150, stretched
     * vertically from 60.
     */
    public void setThumbnailSignature(Bitmap bitmap) {

        try {
            float ratio = Math.min(
                    (float) 150 / bitmap.getHeight(),
                    (float) 300 / bitmap.getWidth());
            Bitmap bmpThumb = Bitmap.createScaledBitmap(bitmap,
                    (int) (bitmap.getWidth() * ratio),
                    (int) (150), false);

            bitmap.recycle();

            m_objImageView.setAdjustViewBounds(true);
            m_objImageView.setBackgroundDrawable(null);

            m_objImageView.setImageBitmap(bmpThumb);

            m_objImageView.setMaxHeight(150);
            m_objImageView.setMaxWidth(300);


            m_TableLayout.refreshDrawableState();
            m_ScrollView.refreshDrawableState();

        } catch (Exception e) {
            Log.e("ERROR", e.toString());
            e.printStackTrace();

        } catch (Error e) {
            Log.e("ERROR", e.toString());
            Toast.makeText(getApplicationContext(), "Out of Memory",
                    Toast.LENGTH_LONG).show();
            e.printStackTrace();

        }


    }

    /**
     * Accepts DOB when fromDate <= DOB < Todate, all in dd-MM-yyyy. The placeholder "DD-MM-YYYY"
     * in fromDate means no date was chosen: a toast is shown but true is returned. Unparseable
     * dates also return true.
     */
    public boolean SetProperDate(String DOB,String fromDate,String Todate)
    {
        String myFormatString;
        SimpleDateFormat df=null;
        Date myDate=null, fromDat=null, toDate=null;
        try{
            if (!fromDate.equalsIgnoreCase("DD-MM-YYYY"))
            {
                myFormatString = "dd-MM-yyyy";
                 df = new SimpleDateFormat(myFormatString, Locale.ENGLISH);
                 fromDat=df.parse(fromDate);
                 myDate = df.parse(DOB);

                Calendar c = Calendar.getInstance();

                toDate = df.parse(Todate);
                c.setTime(toDate);
                if(myDate.before(fromDat) || myDate.equals(toDate) || myDate.after(toDate)) {
                    return false;
                }
            }
            else {
                Toast.makeText(getApplicationContext(), "Please select date of birth", Toast.LENGTH_LONG).show();
            }
        }catch (ParseException e)
        {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * True when the expiry, given as day-month-year, falls after the reference time and before the
     * application date plus 15 days. The reference time is the application date at midnight when
     * that value contains a space, otherwise the current time. An expiry without "-", or an empty
     * or unparseable application date, returns false.
     */
    public boolean SetProperDateforExpiry(String expirydate, String applicationDate)
    {
        String myFormatString;
        SimpleDateFormat df;
        int month,year;
        int day;
        try{

            myFormatString = "dd-MM-yyyy";
            df = new SimpleDateFormat(myFormatString, Locale.ENGLISH);
            if(expirydate.contains("-")) {
                String[] separated = expirydate.split("-");
                day = Integer.parseInt(separated[0]);
                month = Integer.parseInt(separated[1]);
                year = Integer.parseInt(separated[2]);
            }
            else
            {
                day=0;
                month=0;
                year=0;
            }
            Calendar cal = new GregorianCalendar(year,month, day);
            Calendar c = Calendar.getInstance();
            if(!applicationDate.equalsIgnoreCase("")) {
                if(applicationDate.contains(" ")) {
                    // Parsing with dd-MM-yyyy stops after the date, so a trailing time such as "
                    // 10:30" is ignored and the date is taken at midnight.
                    c.setTime(df.parse(applicationDate));
                }
            }

            // valid window ends 15 days after the application date
            Calendar c1 = Calendar.getInstance();
            c1.setTime(df.parse(applicationDate));
            c1.add(Calendar.DATE, 15);

            if(cal.after(c) && cal.before(c1))
                return true;

        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return false;
    }
    public boolean SetProperDateforExpiryonFocus(String expirydate, String applicationDate)
    {
        String myFormatString;
        SimpleDateFormat df;
        int month,year;
        int day;
        try{

            myFormatString = "dd-MM-yyyy";
            df = new SimpleDateFormat(myFormatString, Locale.ENGLISH);
            if(expirydate.contains("-")) {
                String[] separated = expirydate.split("-");
                day = Integer.parseInt(separated[0]);
                month = Integer.parseInt(separated[1]);
                year = Integer.parseInt(separated[2]);
            }
            else
            {
                day=0;
                month=0;
                year=0;
            }
            // Calendar months are zero-based, so an entered month of 05 becomes Calendar.MAY.
            Calendar cal = new GregorianCalendar(year,month-1, day);
            Calendar c = Calendar.getInstance();
            if(!applicationDate.equalsIgnoreCase("")) {
                if(applicationDate.contains(" ")) {
                    c.setTime(df.parse(applicationDate));
                }
            }

            // valid window ends 15 days after the application date
            Calendar c1 = Calendar.getInstance();
            c1.setTime(df.parse(applicationDate));
            c1.add(Calendar.DATE, 15);

            if(cal.after(c) && cal.before(c1))
                return true;

        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * True when the expiry falls after the application date at midnight and before that date plus
     * 30 days, or when it matches the reference day exactly. The reference day is the part of
     * applicationDate before the space, or today when there is no space. applicationDate must
     * parse as dd-MM-yyyy, otherwise false is returned.
     */
    public boolean SetProperDateforVisaExpiryonFocus(String expirydate, String applicationDate)
    {
        String myFormatString;
        SimpleDateFormat df;
        Date date=null, toDate=null;
        int month,year;
        int day;
        try{

            myFormatString = "dd-MM-yyyy";
            df = new SimpleDateFormat(myFormatString, Locale.ENGLISH);
            if(expirydate.contains("-")) {
                String[] separated = expirydate.split("-");
                day = Integer.parseInt(separated[0]);
                month = Integer.parseInt(separated[1]);
                year = Integer.parseInt(separated[2]);
            }
            else
            {
                day=0;
                month=0;
                year=0;
            }
            Calendar cal = new GregorianCalendar(year,month-1, day);
            date = df.parse(applicationDate);
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            Calendar c1 = Calendar.getInstance();
            toDate = df.parse(applicationDate);
            c1.setTime(toDate);
            c1.add(Calendar.DATE, 30);
            int nYear,nMonth,nDay;
            if(!applicationDate.equalsIgnoreCase("")) {
                if(applicationDate.contains(" ")) {
                    String[] appDate = applicationDate.split(" ");
                    // A value whose only space is at its end splits into one part. The reference
                    // day then becomes 0-0-0 and never matches.
                    if(appDate != null && appDate.length > 1) {
                        String datee[] = appDate[0].split("-");
                        nDay = Integer.parseInt(datee[0]);
                        nMonth = Integer.parseInt(datee[1]);
                        nYear = Integer.parseInt(datee[2]);
                    }else{
                        nYear = 0;
                        nMonth = 0;
                        nDay = 0;
                    }
                }else{
                    Calendar c2 = Calendar.getInstance();
                    nYear = c2.get(Calendar.YEAR);
                    nMonth = c2.get(Calendar.MONTH)+1;
                    nDay = c2.get(Calendar.DATE);
                }
            }else{
                Calendar c2 = Calendar.getInstance();
                nYear = c2.get(Calendar.YEAR);
                nMonth = c2.get(Calendar.MONTH)+1;
                nDay = c2.get(Calendar.DATE);
            }
            if(((month == nMonth) && (day == nDay) && (year == nYear)) ){
                // expiry on the reference date itself is accepted
            }else{
                if(!cal.after(c) || !cal.before(c1))
                    return false;
            }

            return true;
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return false;
    }

    public boolean SetProperDateforVisaExpiry(String expirydate, String applicationDate)
    {
        String myFormatString;
        SimpleDateFormat df;
        Date fromDat=null, toDate=null;
        int month,year;
        int day;
        try{

            myFormatString = "dd-MM-yyyy";
            df = new SimpleDateFormat(myFormatString, Locale.ENGLISH);
            if(expirydate.contains("-")) {
                String[] separated = expirydate.split("-");
                day = Integer.parseInt(separated[0]);
                month = Integer.parseInt(separated[1]);
                year = Integer.parseInt(separated[2]);
            }
            else
            {
                day=0;
                month=0;
                year=0;
            }
            Calendar cal = new GregorianCalendar(year,month, day);
            fromDat =df.parse(applicationDate);
            Calendar c = Calendar.getInstance();
            c.setTime(fromDat);
            Calendar c1 = Calendar.getInstance();
            toDate = df.parse(applicationDate);
            c1.setTime(toDate);
            // The window runs from the application date at midnight to 30 days later, both ends
            // excluded.
            c1.add(Calendar.DATE, 30);
            int nYear,nMonth,nDay;
            if(!applicationDate.equalsIgnoreCase("")) {
                if(applicationDate.contains(" ")) {
                    String[] appDate = applicationDate.split(" ");
                    if(appDate != null && appDate.length > 1) {
                        String datee[] = appDate[0].split("-");
                        nDay = Integer.parseInt(datee[0]);
                        nMonth = Integer.parseInt(datee[1]);
                        nYear = Integer.parseInt(datee[2]);
                    }else{
                        nYear = 0;
                        nMonth = 0;
                        nDay = 0;
                    }
                }else{
                    Calendar c2 = Calendar.getInstance();
                    nYear = c2.get(Calendar.YEAR);
                    nMonth = c2.get(Calendar.MONTH)+1;
                    nDay = c2.get(Calendar.DATE);
                }
            }else{
                Calendar c2 = Calendar.getInstance();
                nYear = c2.get(Calendar.YEAR);
                nMonth = c2.get(Calendar.MONTH)+1;
                nDay = c2.get(Calendar.DATE);
            }
            if(((month == nMonth) && (day == nDay) && (year == nYear)) ){
                // expiry on the reference date itself is accepted
            }else{
                if(!cal.after(c) || !cal.before(c1))
                    return false;
            }
            return true;
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return false;
    }

}
