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
import android.widget.LinearLayout;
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
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

// This section of the CustomerForm1_KYC activity handles KYC image capture, storage,
// orientation fixing, resizing, cleanup and field updates.
// Members from other sections that this code calls:
//   public String getValue(String s)
//   private String getRealPathFromURI(String s)
//   public boolean remove(Uri uri)
//   public void deleteGalleryIMageIfExists()
//   public void setThumbnail(Bitmap bitmap)
//   protected void startScaning_crop(String s)
//   public int getChildConnCount(String s)
public class CustomerForm1_KYC extends Activity implements ITaskCompleteListener, AuthBfdCap, SGFingerPresentEvent,
	Thread.UncaughtExceptionHandler, MFS100Event {

	Uri imageUri;
	AppSettings m_appSettings;
	String m_strSimNumber, m_strImageField, m_strJOB_ID;
	int m_nCase, m_nFrom, m_nface;
	Hashtable<String, String> m_htImages;
	List<String> m_lstMandatoryImages, m_lstFPImages;
	List<String> m_strLstNewImages;
	File m_outFile;

	String m_strProperty_Name, m_strProperty_Name1, m_strActionItem;
	boolean m_unique_multiple_value;

	LinearLayout m_ScrollView;
	View.OnFocusChangeListener focusListenerInstance;

	public void setValueEnabled(String fieldName, String sValue) {
		try {

			// Null or empty values are ignored, so an existing entry is not blanked.
			if (sValue != null && !sValue.equalsIgnoreCase("")) {
				View ViewObject = m_ScrollView.findViewWithTag(fieldName);
				// AutoCompleteTextView and CheckBox are subclasses of EditText and TextView, so
				// they must be tested before the general types.
				if (ViewObject instanceof AutoCompleteTextView)
					((AutoCompleteTextView) ViewObject).setText(sValue);
				else if (ViewObject instanceof EditText)
					((EditText) ViewObject).setText(sValue);
				else if (ViewObject instanceof CheckBox) {
					// A CheckBox is only ever checked here, never unchecked.
					if (!sValue.equals("") && sValue.equalsIgnoreCase("true"))
						((CheckBox) ViewObject).setChecked(true);
				} else if (ViewObject instanceof TextView)
					((TextView) ViewObject).setText(sValue);

				// Calling the focus listener with false runs the same handling as when the user
				// leaves the field.
				focusListenerInstance.onFocusChange(ViewObject, false);
			}

		} catch (Exception e) {
			Log.e("Exception in getValue", e.getMessage());
		}
	}

	public void setValueEnabledAadhar(String fieldName, String sValue) {
		try {

			if (sValue != null && !sValue.equalsIgnoreCase("")) {
				View ViewObject = m_ScrollView.findViewWithTag(fieldName);
				// Same as setValueEnabled, except that filled text is shown in orange.
				if (ViewObject instanceof AutoCompleteTextView) {
					((AutoCompleteTextView) ViewObject).setText(sValue);
					((AutoCompleteTextView) ViewObject)
							.setTextColor(getResources().getColor(android.R.color.holo_orange_dark));

				} else if (ViewObject instanceof EditText) {
					((EditText) ViewObject).setText(sValue);
					((EditText) ViewObject).setTextColor(getResources().getColor(android.R.color.holo_orange_dark));
				} else if (ViewObject instanceof CheckBox) {
					if (!sValue.equals("") && sValue.equalsIgnoreCase("true"))
						((CheckBox) ViewObject).setChecked(true);
				} else if (ViewObject instanceof TextView) {
					((TextView) ViewObject).setText(sValue);
					((TextView) ViewObject).setTextColor(getResources().getColor(android.R.color.holo_orange_dark));

				}
				focusListenerInstance.onFocusChange(ViewObject, false);
			}

		} catch (Exception e) {
			Log.e("Exception in getValue", e.getMessage());
		}
	}

	public void setEnabledField(String fieldName) {
		try {

			View ViewObject = m_ScrollView.findViewWithTag(fieldName);
			if (ViewObject instanceof AutoCompleteTextView)
				((AutoCompleteTextView) ViewObject).setEnabled(true);
			else if (ViewObject instanceof EditText)

				((EditText) ViewObject).setEnabled(true);
			else if (ViewObject instanceof TextView)

				((TextView) ViewObject).setEnabled(true);

		} catch (Exception e) {
			Log.e("Exception in getValue", e.getMessage());
		}
	}

	/**
	 * This method enables the field and clears it, and an EditText is reset to black text.
	 */
	public void setDesableFiel_AND_Empty(String fieldName) {
		try {

			View ViewObject = m_ScrollView.findViewWithTag(fieldName);
			if (ViewObject instanceof AutoCompleteTextView) {

				((AutoCompleteTextView) ViewObject).setEnabled(true);
				((AutoCompleteTextView) ViewObject).setText("");
			} else if (ViewObject instanceof EditText) {
				((EditText) ViewObject).setEnabled(true);

				((EditText) ViewObject).setTextColor(getResources().getColor(android.R.color.black));
				((EditText) ViewObject).setText("");

			} else if (ViewObject instanceof TextView) {
				((TextView) ViewObject).setEnabled(true);
				((TextView) ViewObject).setText("");
			}

		} catch (Exception e) {
			Log.e("Exception in getValue", e.getMessage());
		}
	}

	public void setEnabledFiel_AND_Empty(String fieldName) {
		try {

			View ViewObject = m_ScrollView.findViewWithTag(fieldName);
			// Unlike the other types, a plain TextView is enabled here but keeps its text.
			if (ViewObject instanceof AutoCompleteTextView) {
				((AutoCompleteTextView) ViewObject).setEnabled(true);
				((AutoCompleteTextView) ViewObject).setText("");
			} else if (ViewObject instanceof EditText) {
				((EditText) ViewObject).setEnabled(true);
				((EditText) ViewObject).setTextColor(getResources().getColor(android.R.color.black));
				((EditText) ViewObject).setText("");
			} else if (ViewObject instanceof TextView) {
				((TextView) ViewObject).setEnabled(true);
			}

		} catch (Exception e) {
			Log.e("Exception in getValue", e.getMessage());
		}
	}

	/*--------------image----------------*/
	public String getPath(Uri uri) {
		String[] projection = { MediaStore.Images.Media.DATA };
		// Returns the DATA column of the first row of the query.
		Cursor cursor = managedQuery(uri, projection, null, null, null);
		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}

	/**
	 * Scales to fit inside maxWidth x maxHeight and keeps the aspect ratio by using the smaller of
	 * the two factors. Example: 2000x1000 into 500x500 gives factors 0.5 and 0.25, and 0.25 yields
	 * 500x250. Smaller images are scaled up. Returns null if decoding fails.
	 */
	private Bitmap resizeImage(String sImgPath, int maxWidth, int maxHeight) {
		Bitmap bitmapToReturn = null;
		try {
			Bitmap bitmap = BitmapFactory.decodeFile(sImgPath);
			if (bitmap != null) {
				float scaleHeight;
				float scaleWidth = 0;
				scaleHeight = (float) maxHeight / (bitmap.getHeight());
				scaleWidth = (float) maxWidth / (bitmap.getWidth());
				if (scaleHeight > scaleWidth) {
					scaleHeight = scaleWidth;
				}
				bitmapToReturn = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * scaleHeight),
						(int) (bitmap.getHeight() * scaleHeight), false);
				bitmap.recycle();
			}
		}

		catch (Error e) {
			bitmapToReturn = null;
			Log.e("ERROR", e.toString());
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.txt_out_memory), Toast.LENGTH_LONG)
					.show();
			e.printStackTrace();
		} catch (Exception e) {
			bitmapToReturn = null;
			Log.e("ERROR", e.toString());
			e.printStackTrace();
		}
		return bitmapToReturn;
	}

	public void LaunchApp() {

		// Old finger.bmp and finger.wsq are deleted before launch so that output left over from an
		// earlier capture cannot be read as the new result.
		File image_mfs100 = new File(new NewFileUtils().getRootDir(this) + "/Android/temp/finger.bmp");
		if (image_mfs100.exists())
			image_mfs100.delete();

		File template_mfs100 = new File(new NewFileUtils().getRootDir(this) + "/Android/temp/finger.wsq");
		if (template_mfs100.exists())
			template_mfs100.delete();

		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.setComponent(new ComponentName("m1000.fenger.demo", "m1000.fenger.demo.M1000"));
		// Request code 3 is what the result handler must match for this launch.
		startActivityForResult(intent, 3);

	}

	private byte[] getBytesFromFile(File file) throws IOException {
		InputStream is = new FileInputStream(file);
		// Get the size of the file
		long length = file.length();
		byte[] bytes = new byte[(int) length];
		int offset = 0;
		int numRead = 0;
		// read may return fewer bytes than asked, so the loop continues until the buffer is full
		// or the stream ends.
		while (offset < bytes.length
				&& (numRead = is.read(bytes, offset, bytes.length - offset)) >= 0) {
			offset += numRead;
		}

		// Ensure all the bytes have been read in
		if (offset < bytes.length) {
			throw new IOException("Could not completely read file " + file.getName());
		}

		// Close the input stream and return bytes
		is.close();
		return bytes;
	}

	private void delFromGallery() {
		Bitmap bitmap;
		try {
			String strpath = getRealPathFromURI(imageUri.toString());
			AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "delFromGallery", "strpath", strpath);

			if (strpath != null) {
				startScaning_crop(strpath);
			} else {
				int orientation = getExifOrientation(strpath);
				bitmap = decodeFileFromPath(new File(strpath), 500, 500);
				if (m_strImageField.toLowerCase().contains("photo")) {
					if (m_nface == 1)
						changeOrientation(bitmap, orientation);
				} else
					changeOrientation(bitmap, orientation);

				deleteGalleryIMageIfExists();

			}
		} catch (Exception e) {
			AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "delFromGallery",
					"Exception occurred while resizing image", ("Exception: " + e.toString()));
			AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "delFromGallery", "Line Number :",
					("" + e.getStackTrace()[0].getLineNumber()));
			e.printStackTrace();
		}
	}

	/**
	 * Same fit-inside scaling as the path overload, but it also writes a failure to the audit log.
	 */
	private Bitmap resizeImage(File CaptureImgFile, int maxWidth, int maxHeight) {
		Bitmap bitmapToreturn = null;

		try {
			Bitmap bitmap = BitmapFactory.decodeFile(CaptureImgFile.getAbsolutePath());
			if (bitmap != null) {
				float scaleHeight;
				float scaleWidth = 0;
				scaleHeight = (float) maxHeight / (bitmap.getHeight());
				scaleWidth = (float) maxWidth / (bitmap.getWidth());
				if (scaleHeight > scaleWidth) {
					scaleHeight = scaleWidth;
				}
				bitmapToreturn = Bitmap.createScaledBitmap(bitmap,
						(int) (bitmap.getWidth() * scaleHeight),
						(int) (bitmap.getHeight() * scaleHeight), false);
				bitmap.recycle();
			}
		} catch (Error e) {
			bitmapToreturn = null;
			AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), m_strSimNumber,
					"Exception occurred while resizing image", ("Exception: " + e.toString()));
			Log.e("ERROR", e.toString());
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.txt_out_memory), Toast.LENGTH_LONG)
					.show();
			e.printStackTrace();
		} catch (Exception e) {
			bitmapToreturn = null;
			Log.e("ERROR", e.toString());
			e.printStackTrace();
		}
		return bitmapToreturn;
	}

	// reading exif info from File
	private int getExifOrientation(String filepath) {
		// Returns 0 rather than ORIENTATION_NORMAL when the EXIF data cannot be read. Both values
		// fall through changeOrientation with no rotation.
		int orientation = 0;
		ExifInterface exif;
		try {
			exif = new ExifInterface(filepath);
			orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
		} catch (Exception e) {
			e.printStackTrace();
		}

		Log.d("image Orientaion", "got orientation " + orientation);

		return orientation;
	}

	/**
	 * Only EXIF codes 6, 3 and 8 rotate the bitmap. Normal, mirrored and unknown values keep the
	 * bitmap as it is. The result is written as JPEG quality 75 to m_outFile, which is the field's
	 * _temp.jpeg.
	 */
	public void changeOrientation(Bitmap bitmap, int orientation) {
		try {
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			Matrix matrix = new Matrix();
			switch (orientation) {
			case ExifInterface.ORIENTATION_NORMAL: // 1

				break;
			case ExifInterface.ORIENTATION_ROTATE_90: // 6
				matrix.postRotate(90);
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);

				break;
			case ExifInterface.ORIENTATION_ROTATE_180: // 3
				matrix.postRotate(180);
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);

				break;
			case ExifInterface.ORIENTATION_ROTATE_270: // 8
				matrix.postRotate(270);
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);

				break;
			}

			// A failure to remove the source URI is swallowed so that the image is still saved.
			try {
				remove(imageUri);
			} catch (Exception e) {
				e.printStackTrace();
			}

			deleteGalleryIMageIfExists();

			FileOutputStream fout = new FileOutputStream(m_outFile.getAbsoluteFile());
			bitmap.compress(Bitmap.CompressFormat.JPEG, 75, fout);
			fout.flush();
			fout.close();

			if (m_strImageField.equalsIgnoreCase("SUBSCRIBER_PHOTO"))
				m_appSettings.setAppSetting("CUST_IMG_TIME", "" + System.currentTimeMillis());
			else if (m_strImageField.equalsIgnoreCase("POI"))
				m_appSettings.setAppSetting("POI_IMG_TIME", "" + System.currentTimeMillis());
			else if (m_strImageField.equalsIgnoreCase("POA"))
				m_appSettings.setAppSetting("POA_IMG_TIME", "" + System.currentTimeMillis());

			// The list keeps the base path without the suffix, so saveImages and discardImages can
			// add ".jpeg", "_temp.jpeg" or the .wsq variants.
			String filenameDir = m_outFile.getAbsolutePath().replace("_temp.jpeg", "");

			// The contains check keeps each base path once when a field is captured again.
			// createImagesFolder removes entries by value and depends on this.
			if (!m_strLstNewImages.contains(filenameDir))
				m_strLstNewImages.add(filenameDir);

			// The map already records the final .jpeg name, although the file on disk stays _temp
			// until saveImages renames it.
			m_htImages.put(m_strImageField, filenameDir + ".jpeg");

			// A field counts as satisfied only when its preference is "1". AGENT_PHOTO is always
			// removed from the mandatory list.
			if (PreferenceManager.getDefaultSharedPreferences(this).getString(m_strImageField, "0")
					.equalsIgnoreCase("1"))
				m_lstMandatoryImages.remove(m_strImageField);

			if (m_strImageField.equalsIgnoreCase("AGENT_PHOTO")) {
				m_lstMandatoryImages.remove(m_strImageField);
				m_appSettings.setAppSetting("AGENT_IMG_TIME", "" + System.currentTimeMillis());
			}
			setThumbnail(bitmap);
		} catch (Exception e) {
			AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), m_strSimNumber,
					"Exception occurred while Changing Orinentation of image", ("Exception: " + e.toString()));
			Log.e("ERROR", e.toString());
			e.printStackTrace();
		} catch (Error e) {
			AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), m_strSimNumber,
					"Exception occurred while Changing Orinentation of image", ("Exception: " + e.toString()));
			Log.e("ERROR", e.toString());
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.txt_out_memory), Toast.LENGTH_LONG)
					.show();
			e.printStackTrace();
		}
	}

	/*--------------end-------------------*/
	public static Bitmap decodeFileFromPath(File f, int reqWidth, int reqHeight) {
		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// This first pass reads only the image size into options and allocates no pixels. It needs
		// inJustDecodeBounds reset to false before the second decode, or no bitmap is returned.
		BitmapFactory.decodeFile(f.getAbsolutePath(), options);

		// Calculate inSampleSize
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;

		return BitmapFactory.decodeFile(f.getAbsolutePath(), options);
	}

	/**
	 * Returns the largest power of two that keeps both halved dimensions at or above the request.
	 * Example: 4000x3000 with a 500x500 request gives halves of 2000 and 1500, and the loop stops
	 * at 4, so the decode yields 1000x750.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		// An image already within the requested size keeps a sample size of 1.
		if (height > reqHeight || width > reqWidth) {
			final int halfHeight = height / 2;
			final int halfWidth = width / 2;

			// Calculate the largest inSampleSize value that is a power of 2 and
			// keeps both
			// height and width larger than the requested height and width.
			while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
				inSampleSize *= 2;
			}
		}

		return inSampleSize;
	}

	// -------------image handling-------------------------

	public File getTempFile(Context context) {
		try {
			String filename;
			File filesFolder = new File(new NewFileUtils().getRootDir(this),
					"KYC_Onboard/images/" + m_strJOB_ID);
			if (!filesFolder.exists()) {
				if (!filesFolder.mkdirs()) {
					Log.e("MyCameraApp", "failed to create directory");
					// Returns null when the job folder cannot be created, so callers must check
					// for null before using the file.
					return null;
				}
			}
			// One temp name per field, so a new capture for the same field overwrites the previous
			// temp file.
			filename = m_strImageField + "_temp.jpeg";
			return new File(filesFolder, filename);
		} catch (Exception e) {
			Log.e("ERROR", e.toString());
			e.printStackTrace();
		}
		return null;
	}

	public File getTemp_root(Context context) {
		try {
			File filesFolder = new File(new NewFileUtils().getRootDir(this),
					"KYC_Onboard/images/" + m_strJOB_ID);
			if (!filesFolder.exists()) {
				if (!filesFolder.mkdirs()) {
					Log.e("MyCameraApp", "failed to create directory");
					return null;
				}
			}

			return filesFolder;
		} catch (Exception e) {
			Log.e("ERROR", e.toString());
			e.printStackTrace();
		}
		return null;
	}

	private void Delete_Existfile(String value) {
		try {
			File filesFolder = new File(new NewFileUtils().getRootDir(this),
					"KYC_Onboard/images/" + m_strJOB_ID);
			if (!filesFolder.exists()) {
				if (!filesFolder.mkdirs())
					Log.e("MyCameraApp", "failed to create directory");
			}
			// Only these four values are handled, and each removes both the front and the Back
			// temp file. Any other value deletes nothing.
			if (value.equalsIgnoreCase("poi_type")) {
				File delFile = new File(filesFolder, "POI_temp.jpeg");
				File delFile1 = new File(filesFolder, "POIBack_temp.jpeg");

				if (delFile.exists())
					delFile.delete();

				if (delFile1.exists())
					delFile1.delete();

			} else if (value.equalsIgnoreCase("poa_type")) {
				File delFile = new File(filesFolder, "POA_temp.jpeg");
				File delFile1 = new File(filesFolder, "POABack_temp.jpeg");

				if (delFile.exists())
					delFile.delete();

				if (delFile1.exists())
					delFile1.delete();

			} else if (value.equalsIgnoreCase("LOC_REF_POI")) {

				File delFile = new File(filesFolder, "LOC_REF_POI_temp.jpeg");
				File delFile1 = new File(filesFolder, "LOC_REF_POIBack_temp.jpeg");

				if (delFile.exists())
					delFile.delete();

				if (delFile1.exists())
					delFile1.delete();

			} else if (value.equalsIgnoreCase("LOC_REF_POA")) {
				File delFile = new File(filesFolder, "LOC_REF_POA_temp.jpeg");
				File delFile1 = new File(filesFolder, "LOC_REF_POABack_temp.jpeg");

				if (delFile.exists())
					delFile.delete();

				if (delFile1.exists())
					delFile1.delete();

			}

		} catch (Exception e) {
			Log.e("ERROR", e.toString());
			e.printStackTrace();
		}
	}

	/**
	 * Renames the folder keyed by the SIM number to one keyed by JOB_Id. Only the rename result is
	 * returned. The stored paths below are rewritten even when storage is not mounted or the
	 * rename fails.
	 */
	public boolean createImagesFolder(String JOB_Id) {
		boolean state = false;
		try {
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				File dir = new File(new NewFileUtils().getRootDir(this),
						"KYC_Onboard/images/" + m_strSimNumber);
				if (dir.exists()) {
					state = dir.renameTo(new File(new NewFileUtils().getRootDir(this),
							"KYC_Onboard/images/" + JOB_Id));
				}
			}
		} catch (Exception e) {
			Log.e("ERROR", e.toString());
			e.printStackTrace();
		}

		Iterator<String> itImages = m_htImages.keySet().iterator();
		String sKey = "", sValue = "";

		while (itImages.hasNext()) {
			sKey = itImages.next();
			sValue = m_htImages.get(sKey);
			// replace rewrites every occurrence of the SIM number in the path, not only the folder
			// segment.
			sValue = sValue.replace(m_strSimNumber, JOB_Id);

			// Putting an existing key is not a structural change to a Hashtable, so the key
			// iterator stays valid.
			m_htImages.put(sKey, sValue);
		}

		int nSize = m_strLstNewImages.size();
		String sTempValue = "";
		// Walking backwards works because removing index nCount and appending at the end never
		// moves the entries still to be visited below it. The list ends up in reverse order.
		for (int nCount = nSize - 1; nCount >= 0; nCount--) {
			sTempValue = m_strLstNewImages.get(nCount);
			m_strLstNewImages.remove(sTempValue);
			sTempValue = sTempValue.replace(m_strSimNumber, JOB_Id);
			m_strLstNewImages.add(sTempValue);
		}

		return state;
	}

	/**
	 * Commits the captured images by renaming each _temp file to its final name. Fingerprint
	 * entries also move their .wsq file.
	 */
	public void saveImages() {
		int nSize = m_strLstNewImages.size(), nSize1 = m_lstFPImages.size(), nCount, nCount1;
		File file, file1;
		boolean isFP;
		for (nCount = 0; nCount < nSize; nCount++) {
			isFP = false;
			try {
				for (nCount1 = 0; nCount1 < nSize1; nCount1++) {
					// An entry counts as a fingerprint image when its path contains any name in
					// m_lstFPImages.
					if (m_strLstNewImages.get(nCount).contains(m_lstFPImages.get(nCount1)))
						isFP = true;
				}
				if (isFP) {
					file = new File(m_strLstNewImages.get(nCount) + ".wsq");
					// The old final file is deleted first so that renameTo does not meet an
					// existing target.
					if (file.exists())
						file.delete();

					file1 = new File(m_strLstNewImages.get(nCount) + "_temp.wsq");
					file1.renameTo(file);
				}

				file = new File(m_strLstNewImages.get(nCount) + ".jpeg");
				if (file.exists())
					file.delete();

				file1 = new File(m_strLstNewImages.get(nCount) + "_temp.jpeg");
				file1.renameTo(file);

			} catch (Exception e) {
				Log.e("ERROR", e.toString());
				e.printStackTrace();
			}
		}

		// In case 2, Passport and E-VISA images are stored under the POI and POA names.
		if (m_nCase == 2) {
			File filesFolder = new File(new NewFileUtils().getRootDir(this),
					"KYC_Onboard/images/" + m_strJOB_ID);

			File passport = new File(filesFolder, "Passport.jpeg"), poi = new File(filesFolder, "POI.jpeg");
			if (passport.exists())
				passport.renameTo(poi);

			passport = new File(filesFolder, "E-VISA.jpeg");
			poi = new File(filesFolder, "POA.jpeg");
			if (passport.exists())
				passport.renameTo(poi);
		}

		// Clearing the list after committing means a later discardImages will not touch the saved
		// files.
		m_strLstNewImages.clear();
	}

	public void deleteImages() {
		try {
			File temp = new File(new NewFileUtils().getRootDir(this),
					"KYC_Onboard/images/" + m_strJOB_ID);
			// Files are deleted before the folder because File.delete cannot remove a directory
			// that is not empty. Only one level is removed.
			if (temp.isDirectory()) {
				String[] children = temp.list();
				int nChildCount = children.length;
				for (int j = 0; j < nChildCount; j++) {
					File file = new File(temp, children[j]);
					file.delete();
				}
				temp.delete();
			}

			temp = new File(new NewFileUtils().getRootDir(this), "KYC_Onboard/images");
			File zip = new File(temp, m_strJOB_ID + ".zip");
			if (zip.exists())
				zip.delete();

			m_htImages.clear();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The check applies only to the Corporate and Parent Child actions. It needs at least one
	 * child connection and no mandatory image still outstanding.
	 */
	public boolean CheckChildConnections() {
		if (m_strActionItem.equalsIgnoreCase("Corporate") || m_strActionItem.equalsIgnoreCase("Parent Child")) {
			int nNewCount = getChildConnCount(
					!m_unique_multiple_value ? getValue(m_strProperty_Name)
							: (getValue(m_strProperty_Name) + getValue(m_strProperty_Name1)));

			if (nNewCount <= 0) {
				Toast.makeText(getApplicationContext(), getString(R.string.toast_entermoreconnections),
						Toast.LENGTH_LONG).show();
				return false;
			} else if (m_lstMandatoryImages.size() > 0) {
				Toast.makeText(getApplicationContext(), getString(R.string.toast_images), Toast.LENGTH_LONG).show();
				return false;
			} else
				return true;
		} else
			return true;
	}

	/**
	 * For m_nFrom 2 or 3, only uncommitted _temp files are removed and committed images are kept.
	 * For 1 or 4, the whole job folder is deleted. The job zip is removed in every case.
	 */
	public void discardImages() {
		int nSize = 0, nCount;
		File file = null;
		if (m_nFrom == 2 || m_nFrom == 3) {
			nSize = m_strLstNewImages.size();
			for (nCount = 0; nCount < nSize; nCount++) {
				try {
					file = new File(m_strLstNewImages.get(nCount) + "_temp.jpeg");
					if (file.exists())
						file.delete();

					file = new File(m_strLstNewImages.get(nCount) + "_temp.wsq");
					if (file.exists())
						file.delete();
				} catch (Exception e) {
					Log.e("ERROR", e.toString());
					e.printStackTrace();
				}
			}
		} else if (m_nFrom == 1 || m_nFrom == 4)
			deleteImages();

		m_strLstNewImages.clear();
		File temp = new File(new NewFileUtils().getRootDir(this), "KYC_Onboard/images");
		File zip = new File(temp, m_strJOB_ID + ".zip");
		if (zip.exists())
			zip.delete();
	}

}
