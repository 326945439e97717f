package com.ixvofen.uniserve_sanchar_aadhaar;
import SecuGen.FDxSDKPro.SGFingerPresentEvent;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import java.text.DateFormat;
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
 * Form activity that also receives the fingerprint-capture callbacks of the SecuGen, Mantra and
 * Morpho interfaces it implements, and acts as an uncaught-exception handler.
 */
public class EVerificationForm extends Activity implements ITaskCompleteListener,
		AuthBfdCap, SGFingerPresentEvent,
		Thread.UncaughtExceptionHandler, MFS100Event {
	/**
	 * Selects the discard mode: 2 or 3 remove only temp files, while 1 or 4 delete the whole job
	 * folder.
	 */
	int m_nFrom;
	/**
	 * Maps an image field name to its final ".jpeg" path; createImagesFolder rewrites these paths
	 * when the transaction id changes.
	 */
	Hashtable<String, String> m_htImages;
	/**
	 * Base paths without extension; "_temp.jpeg" or "_temp.wsq" is appended when the image is
	 * saved or discarded.
	 */
	List<String> m_strLstNewImages;
	/**
	 * Image fields still required; an entry is removed once an image for it is captured.
	 */
	List<String> m_lstMandatoryImages;
	String m_strImageField;
	File m_outFile;
	ImageView m_objImageView;
	LinearLayout m_ScrollView;
	String m_strSimNumber;
	AppSettings m_appSettings;
	TableLayout m_TableLayout;
	int m_nface;
	boolean m_unique_multiple_value;
	String m_strProperty_Name;
	String m_strProperty_Name1;
	String m_strActionItem;
	String m_strJOB_ID;
	List<String> m_lstFPImages;
	int m_nCase;

	View.OnFocusChangeListener focusListenerInstance;

	public void setValueEnabled(String strField, String strValue) {
		try {
			// A null or empty value leaves the field untouched, and the focus listener is only
			// called when a value was written.
			if (null != strValue && !strValue.equalsIgnoreCase("")) {
				View v = m_ScrollView.findViewWithTag(strField);

				if (v instanceof AutoCompleteTextView) {
					((AutoCompleteTextView) v).setText(strValue);
				} else if (v instanceof EditText) {
					((EditText) v).setText(strValue);
				} else if (v instanceof CheckBox) {
					// A checkbox is only ever checked here; any value other than "true" leaves its
					// current state.
					if (!strValue.equals("")
							&& strValue.equalsIgnoreCase("true")) {
						((CheckBox) v).setChecked(true);
					}
				} else if (v instanceof TextView) {
					((TextView) v).setText(strValue);
				}
				// Calls the listener as if the field had just lost focus, so code hooked to
				// leaving the field also runs for filled-in values.
				focusListenerInstance.onFocusChange(v, false);
			}

		} catch (Exception exc) {

			Log.e("Exception in getValue", exc.getMessage());
		}
	}

	/**
	 * Same as setValueEnabled, but marks filled text fields in orange.
	 */
	public void setValueEnabledAadhar(String strField, String strValue) {
		try {
			if (null != strValue && !strValue.equalsIgnoreCase("")) {
				View v = m_ScrollView.findViewWithTag(strField);

				if (v instanceof AutoCompleteTextView) {
					((AutoCompleteTextView) v).setText(strValue);
					((AutoCompleteTextView) v)
							.setTextColor(getResources().getColor(
									android.R.color.holo_orange_dark));
				} else if (v instanceof EditText) {
					((EditText) v).setText(strValue);
					((EditText) v).setTextColor(getResources().getColor(
							android.R.color.holo_orange_dark));
				} else if (v instanceof CheckBox) {
					if (!strValue.equals("")
							&& strValue.equalsIgnoreCase("true")) {
						((CheckBox) v).setChecked(true);
					}
				} else if (v instanceof TextView) {
					((TextView) v).setText(strValue);
					((TextView) v).setTextColor(getResources().getColor(
							android.R.color.holo_orange_dark));
				}
				focusListenerInstance.onFocusChange(v, false);
			}

		} catch (Exception exc) {

			Log.e("Exception in getValue", exc.getMessage());
		}
	}

	public void setEnabledField(String strField) {
		try {
			View v = m_ScrollView.findViewWithTag(strField);
			if (v instanceof AutoCompleteTextView) {
				((AutoCompleteTextView) v).setEnabled(true);
			} else if (v instanceof EditText) {
				((EditText) v).setEnabled(true);
			} else if (v instanceof TextView) {
				((TextView) v).setEnabled(true);
			}
		} catch (Exception exc) {
			Log.e("Exception in getValue", exc.getMessage());
		}
	}

	/**
	 * The EditText colour is reset to black, undoing the orange set by setValueEnabledAadhar. A
	 * plain TextView is enabled but not cleared.
	 */
	public void setEnabledFiel_AND_Empty(String strField) {
		try {
			View v = m_ScrollView.findViewWithTag(strField);
			if (v instanceof AutoCompleteTextView) {
				((AutoCompleteTextView) v).setEnabled(true);
				((AutoCompleteTextView) v).setText("");
			} else if (v instanceof EditText) {
				((EditText) v).setEnabled(true);
				((EditText) v).setTextColor(getResources().getColor(
						android.R.color.black));
				((EditText) v).setText("");
			} else if (v instanceof TextView) {
				((TextView) v).setEnabled(true);
			}
		} catch (Exception exc) {
			Log.e("Exception in getValue", exc.getMessage());
		}
	}

	/**
	 * Reads the DATA column of the first row. The cursor comes from managedQuery, so its lifetime
	 * is tied to the activity.
	 */
	public String getPath(Uri uri) {
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(uri, projection, null, null, null);
		int column_index = cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}

	private Bitmap resizeImage(String path, int wantedWidth, int wantedHeight) {
		try {
			Bitmap bitmap = BitmapFactory.decodeFile(path);
			if (bitmap != null) {
				// The smaller ratio wins so both sides fit. For example, 4000x3000 into 1000x1000
				// gives 0.333 and 0.25, so 0.25 is used and the result is 1000x750.
				float heightRatio = (float) wantedHeight / (float) bitmap.getHeight();
				float widthRatio = (float) wantedWidth / (float) bitmap.getWidth();
				float ratio = heightRatio;
				if (heightRatio > widthRatio) {
					ratio = widthRatio;
				}
				int finalWidth = (int) (((float) bitmap.getWidth()) * ratio);
				int finalHeight = (int) (((float) bitmap.getHeight()) * ratio);
				Bitmap Resizedbitmap = Bitmap.createScaledBitmap(bitmap,
						finalWidth, finalHeight, false);
				// The decoded original is recycled, and the caller only ever holds the scaled
				// copy.
				bitmap.recycle();
				return Resizedbitmap;
			}
		} catch (Error e) {
			Log.e("ERROR", e.toString());

			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.txt_out_memory),
					Toast.LENGTH_LONG).show();
			e.printStackTrace();
		} catch (Exception e) {
			Log.e("ERROR", e.toString());
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Old finger.bmp and finger.wsq are deleted first so a result from the external capture app
	 * cannot be a previous scan. Request code 3 identifies the result.
	 */
	public void LaunchApp() {
		File file = null;
		NewFileUtils fUtil = new NewFileUtils();
		file = new File(fUtil.getRootDir(this) + "/Android/temp/finger.bmp");
		if (file.exists())
			file.delete();

		file = new File(fUtil.getRootDir(this) + "/Android/temp/finger.wsq");
		if (file.exists())
			file.delete();

		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.setComponent(new ComponentName("m1000.fenger.demo",
				"m1000.fenger.demo.M1000"));
		startActivityForResult(intent, 3);
	}

	private byte[] getBytesFromFile(File file) throws IOException {
		InputStream is = new FileInputStream(file);

		long length = file.length();

		// Assumes the file fits in an int-sized array.
		byte[] bytes = new byte[(int) length];

		int offset = 0;
		int numRead = 0;
		// read may return fewer bytes than asked, so it loops until the buffer is full or the
		// stream ends. A short file raises IOException.
		while (offset < bytes.length
				&& (numRead = is.read(bytes, offset, bytes.length - offset)) >= 0) {
			offset += numRead;
		}

		if (offset < bytes.length) {
			throw new IOException("Could not completely read file "
					+ file.getName());
		}

		is.close();
		return bytes;
	}

	/**
	 * Resizes the captured file to fit 1000x1000, then rotates it and saves it. Photo fields are
	 * only processed when m_nface is 1, so otherwise they are neither rewritten nor registered.
	 */
	private void delFromGallery() {
		try {
			deleteGalleryIMageIfExists();
			int orientation = getExifOrientation(m_outFile.getAbsolutePath());
			Bitmap rotatedBitmap = resizeImage(
					new File(m_outFile.getAbsolutePath()), 1000, 1000);

			if (m_strImageField.toLowerCase(Locale.getDefault()).contains("photo")) {

				if (m_nface == 1) {
					changeOrientation(rotatedBitmap, orientation);
				}
			} else {
				changeOrientation(rotatedBitmap, orientation);
			}

		} catch (Exception e) {
			AuditLog.AuditLogWriter(
					m_appSettings.getAppSetting("userName"),
					"delFromGallery",
					"Exception occurred while resizing image",
					"Exception: " + e.toString());

			AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"),
					"delFromGallery", "Line Number :", ""
							+ e.getStackTrace()[0].getLineNumber());
			e.printStackTrace();
		}
	}

	private Bitmap resizeImage(File file, int wantedWidth, int wantedHeight) {
		try {
			Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
			if (bitmap != null) {
				float heightRatio = (float) wantedHeight / (float) bitmap.getHeight();
				float widthRatio = (float) wantedWidth / (float) bitmap.getWidth();
				float ratio = heightRatio;
				if (heightRatio > widthRatio) {
					ratio = widthRatio;
				}
				int finalWidth = (int) (((float) bitmap.getWidth()) * ratio);
				int finalHeight = (int) (((float) bitmap.getHeight()) * ratio);
				Bitmap Resizedbitmap = Bitmap.createScaledBitmap(bitmap,
						finalWidth, finalHeight, false);
				bitmap.recycle();
				return Resizedbitmap;
			}
		} catch (Error e) {
			AuditLog.AuditLogWriter(
					m_appSettings.getAppSetting("userName"),
					m_strSimNumber,
					"Exception occurred while resizing image",
					"Exception: " + e.toString());

			Log.e("ERROR", e.toString());

			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.txt_out_memory),
					Toast.LENGTH_LONG).show();
			e.printStackTrace();
		} catch (Exception e) {
			Log.e("ERROR", e.toString());
			e.printStackTrace();
		}

		return null;
	}

	private int getExifOrientation(String src) {
		int orientation = 0;
		try {
			// Defaults to 1 when the tag is absent. On an exception it stays 0, which
			// changeOrientation treats as no rotation.
			ExifInterface image = new ExifInterface(src);
			orientation = image.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.d("image Orientaion", "got orientation " + orientation);
		return orientation;
	}

	public void changeOrientation(Bitmap rotatedBitmap, int orientation) {
		try {
			int w = rotatedBitmap.getWidth();
			int h = rotatedBitmap.getHeight();
			Matrix mtx = new Matrix();
			// EXIF orientation values 8, 3 and 6 need 270, 180 and 90 degree turns. Value 1 and
			// all other values, including mirrored ones, are saved unrotated.
			switch (orientation) {
			case 8:
				mtx.postRotate(270);
				rotatedBitmap = Bitmap.createBitmap(rotatedBitmap, 0, 0, w, h,
						mtx, true);
				break;
			case 3:
				mtx.postRotate(180);
				rotatedBitmap = Bitmap.createBitmap(rotatedBitmap, 0, 0, w, h,
						mtx, true);
				break;
			case 6:
				mtx.postRotate(90);
				rotatedBitmap = Bitmap.createBitmap(rotatedBitmap, 0, 0, w, h,
						mtx, true);
				break;
			case 1:
				break;
			default:
				break;
			}

			FileOutputStream out;

			// Overwrites the "_temp.jpeg" capture itself at JPEG quality 75.
			out = new FileOutputStream(m_outFile.getAbsoluteFile());

			rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 75, out);
			out.flush();
			out.close();

			// For example ".../POI_temp.jpeg" becomes ".../POI", which is registered as
			// ".../POI.jpeg". That final file only exists after saveImages renames the temp file.
			String fileNameWithoutExt = m_outFile.getAbsolutePath().replace(
					"_temp.jpeg", "");
			if (!m_strLstNewImages.contains(fileNameWithoutExt)) {
				m_strLstNewImages.add(fileNameWithoutExt);
			}
			m_htImages.put(m_strImageField, fileNameWithoutExt + ".jpeg");
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(this);

			// A preference of "1" for the field marks it mandatory, so capturing it clears it from
			// the pending list.
			if (prefs.getString(m_strImageField, "0").equalsIgnoreCase("1")) {
				m_lstMandatoryImages.remove(m_strImageField);
			}
			// setThumbnail recycles rotatedBitmap, so it must not be used after this call.
			setThumbnail(rotatedBitmap);

		} catch (Exception e) {
			AuditLog.AuditLogWriter(
					m_appSettings.getAppSetting("userName"),
					m_strSimNumber,
					"Exception occurred while Changing Orinentation of image",
					"Exception: " + e.toString());

			Log.e("ERROR", e.toString());
			e.printStackTrace();
		} catch (Error e) {
			AuditLog.AuditLogWriter(
					m_appSettings.getAppSetting("userName"),
					m_strSimNumber,
					"Exception occurred while Changing Orinentation of image",
					"Exception: " + e.toString());

			Log.e("ERROR", e.toString());

			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.txt_out_memory),
					Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}
	}

	private File getTempFile(Context context) {
		try {
			NewFileUtils fUtil = new NewFileUtils();
			File imageDir = new File(fUtil.getRootDir(EVerificationForm.this),
					"KYC_Onboard/" + "images/" + m_strJOB_ID);

			if (!imageDir.exists()) {
				if (!imageDir.mkdirs()) {
					Log.e("MyCameraApp", "failed to create directory");
					return null;
				}
			}
			// The capture goes to "<field>_temp.jpeg" in the job folder. Null is returned if the
			// folder cannot be created.
			return new File(imageDir, m_strImageField + "_temp.jpeg");
		} catch (Exception e) {
			Log.e("ERROR", e.toString());
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * The folder is renamed only if storage is mounted and the old folder exists. The stored paths
	 * are rewritten whatever the rename returns.
	 */
	public boolean createImagesFolder(String strNewTxnID) {
		boolean bflag = false;
		try {
			String strxt = Environment.getExternalStorageState();
			if (Environment.MEDIA_MOUNTED.equals(strxt)) {
				NewFileUtils fUtil = new NewFileUtils();
				File imgesTxtID = new File(
						fUtil.getRootDir(EVerificationForm.this),
						"KYC_Onboard/" + "images/" + m_strSimNumber);
				if (imgesTxtID.exists()) {
					File imgesNewTxtID = new File(
							fUtil.getRootDir(EVerificationForm.this),
							"KYC_Onboard/" + "images/" + strNewTxnID);
					bflag = imgesTxtID.renameTo(imgesNewTxtID);
				}
			}
		} catch (Exception e) {
			Log.e("ERROR", e.toString());
			e.printStackTrace();
		}

		Set set = m_htImages.keySet();

		// Get an iterator
		Iterator i = set.iterator();

		// Point every stored image path at the new transaction id
		while (i.hasNext()) {
			String imagesField = (String) i.next();
			String imagesName = m_htImages.get(imagesField);
			// replace swaps every occurrence of the old number in the path.
			imagesName = imagesName.replace(m_strSimNumber, strNewTxnID);
			m_htImages.put(imagesField, imagesName);
		}
		int size = m_strLstNewImages.size();
		String name = "";
		// Walking backwards and re-appending keeps the unprocessed entries at indices below j, so
		// each original entry is rewritten exactly once.
		for (int j = size - 1; j >= 0; j--) {
			name = m_strLstNewImages.get(j);
			m_strLstNewImages.remove(name);
			name = name.replace(m_strSimNumber, strNewTxnID);
			m_strLstNewImages.add(name);
		}
		return bflag;
	}

	/**
	 * Promotes temp files to final names by deleting any existing final file and renaming the temp
	 * one. Paths containing a fingerprint name also get their ".wsq".
	 */
	public void saveImages() {

		int size = m_strLstNewImages.size();
		int sizeGVFP = m_lstFPImages.size();
		for (int i = 0; i < size; i++) {
			boolean isFP = false;
			try {

				for (int j = 0; j < sizeGVFP; j++) {
					if (m_strLstNewImages.get(i).contains(m_lstFPImages.get(j))) {
						isFP = true;
					}
				}
				if (isFP) {
					File file = new File(m_strLstNewImages.get(i) + ".wsq");
					if (file.exists()) {
						file.delete();
					}
					File file1 = new File(m_strLstNewImages.get(i)
							+ "_temp.wsq");
					file1.renameTo(file);
				}
				File file = new File(m_strLstNewImages.get(i) + ".jpeg");
				if (file.exists()) {
					file.delete();
				}

				File file1 = new File(m_strLstNewImages.get(i) + "_temp.jpeg");
				file1.renameTo(file);
			} catch (Exception e) {
				Log.e("ERROR", e.toString());
				e.printStackTrace();
			}
		}
		// Runs after the loop so that newly promoted Passport and E-VISA images are included in
		// the rename.
		if (m_nCase == 2) {
			NewFileUtils fUtil = new NewFileUtils();
			File imgesTxtID = new File(
					fUtil.getRootDir(EVerificationForm.this),
					"KYC_Onboard/" + "images/" + m_strJOB_ID);

			File file = new File(imgesTxtID, "Passport.jpeg");
			File file1 = new File(imgesTxtID, "POI.jpeg");

			if (file.exists())
				file.renameTo(file1);

			file = new File(imgesTxtID, "E-VISA.jpeg");
			file1 = new File(imgesTxtID, "POA.jpeg");

			if (file.exists())
				file.renameTo(file1);
		}
		// Cleared so a later discard cannot delete files that are now final.
		m_strLstNewImages.clear();
	}

	/**
	 * Removes the files directly in the job folder, then the folder, the job zip and all stored
	 * image paths.
	 */
	public void deleteImages() {

		try {
			NewFileUtils fUtil = new NewFileUtils();
			File imgesTxtID = new File(
					fUtil.getRootDir(EVerificationForm.this),
					"KYC_Onboard/" + "images/" + m_strJOB_ID);
			if (imgesTxtID.isDirectory()) {
				String[] children = imgesTxtID.list();
				for (int i = 0; i < children.length; i++) {
					new File(imgesTxtID, children[i]).delete();

				}
				imgesTxtID.delete();
			}
			File ZipfolderPath = new File(
					fUtil.getRootDir(EVerificationForm.this),
					"KYC_Onboard/" + "images");
			File zipfile = new File(ZipfolderPath, m_strJOB_ID + ".zip");
			if (zipfile != null && zipfile.exists()) {
				zipfile.delete();
			}

			m_htImages.clear();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Applies only to Corporate and Parent Child. It requires at least one child connection and no
	 * pending mandatory images, showing a toast otherwise. With m_unique_multiple_value set, the
	 * two property values are concatenated as the lookup key.
	 */
	public boolean CheckChildConnections() {
		if (m_strActionItem.equalsIgnoreCase("Corporate")
				|| m_strActionItem.equalsIgnoreCase("Parent Child")) {

			int nConn = 0;
			if (!m_unique_multiple_value)
				nConn = getChildConnCount(getValue(m_strProperty_Name));
			else
				nConn = getChildConnCount(getValue(m_strProperty_Name)
						+ getValue(m_strProperty_Name1));

			if (nConn > 0) {

				if (m_lstMandatoryImages.size() > 0) {
					Toast.makeText(getApplicationContext(),
							getString(R.string.toast_image), Toast.LENGTH_LONG)
							.show();
					return false;
				}

			} else {
				Toast.makeText(getApplicationContext(),
						getString(R.string.toast_entermoreconnections),
						Toast.LENGTH_LONG).show();
				return false;
			}
		}
		return true;
	}

	/**
	 * Modes 2 and 3 keep saved images and drop only unsaved temp files. Other values only clear
	 * the list and the zip.
	 */
	public void discardImages() {

		if (m_nFrom == 2 || m_nFrom == 3) {
			int size = m_strLstNewImages.size();
			for (int i = 0; i < size; i++) {
				try {

					File file1 = new File(m_strLstNewImages.get(i)
							+ "_temp.jpeg");
					if (file1.exists()) {
						file1.delete();
					}
					file1 = new File(m_strLstNewImages.get(i) + "_temp.wsq");
					if (file1.exists()) {
						file1.delete();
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
		NewFileUtils fUtil = new NewFileUtils();
		File ZipfolderPath = new File(
				fUtil.getRootDir(EVerificationForm.this),
				"KYC_Onboard/" + "images");
		File zipfile = new File(ZipfolderPath, m_strJOB_ID + ".zip");
		if (zipfile != null && zipfile.exists()) {
			zipfile.delete();
		}

	}

	public void setThumbnail(Bitmap bitmap) {
		try {
			// Fits within 300x150. For example, 1000x750 gives 0.2 and 0.3, so 0.2 is used and the
			// thumbnail is 200x150.
			float HeightRatio = (float) 150 / (float) bitmap.getHeight();
			float WidthRatio = (float) 300 / (float) bitmap.getWidth();
			float Ratio = HeightRatio;
			if (HeightRatio > WidthRatio) {
				Ratio = WidthRatio;
			}
			int width = (int) (((float) bitmap.getWidth()) * Ratio);
			int height = (int) (((float) bitmap.getHeight()) * Ratio);

			Bitmap thumbNailBitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
			// The caller's bitmap is recycled here.
			bitmap.recycle();

			m_objImageView.setAdjustViewBounds(true);
			m_objImageView.setBackgroundDrawable(null);
			m_objImageView.setImageBitmap(thumbNailBitmap);
			m_objImageView.setMaxHeight(150);
			m_objImageView.setMaxWidth(300);
			m_TableLayout.refreshDrawableState();
			m_ScrollView.refreshDrawableState();

		} catch (Exception e) {
			Log.e("ERROR", e.toString());
			e.printStackTrace();
		} catch (Error e) {
			Log.e("ERROR", e.toString());
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.txt_out_memory), Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}
	}

	public void setThumbnailSignature(Bitmap bitmap) {
		try {
			float HeightRatio = (float) 150 / (float) bitmap.getHeight();
			float WidthRatio = (float) 300 / (float) bitmap.getWidth();
			float Ratio = HeightRatio;
			if (HeightRatio > WidthRatio) {
				Ratio = WidthRatio;
			}
			int width = (int) (((float) bitmap.getWidth()) * Ratio);

			// Height is fixed at 150. For example, 1000x200 gives a width ratio of 0.3, so the
			// result is 300x150 rather than 300x60.
			Bitmap thumbNailBitmap = Bitmap.createScaledBitmap(bitmap, width, 150, false);
			bitmap.recycle();

			m_objImageView.setAdjustViewBounds(true);
			m_objImageView.setBackgroundDrawable(null);
			m_objImageView.setImageBitmap(thumbNailBitmap);
			m_objImageView.setMaxHeight(150);
			m_objImageView.setMaxWidth(300);
			m_TableLayout.refreshDrawableState();
			m_ScrollView.refreshDrawableState();

		} catch (Exception e) {
			Log.e("ERROR", e.toString());
			e.printStackTrace();
		} catch (Error e) {
			Log.e("ERROR", e.toString());
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.txt_out_memory), Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}
	}

	/**
	 * Returns false when the entered date is before the birth date or on or after the system date,
	 * all in dd-MM-yyyy. The placeholder "DD-MM-YYYY" only shows a toast.
	 */
	public boolean SetProperDate(String strEnteredDate, String strDateofbirth,
			String strSyatemDate) {

		try {
			if (!strDateofbirth.equalsIgnoreCase("DD-MM-YYYY")) {
				DateFormat formatter;
				Date dev_dt = null;
				Date dev_dtEntered = null, dateobj1;
				formatter = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
				dev_dt = ((DateFormat) formatter).parse(strDateofbirth);
				dev_dtEntered = ((DateFormat) formatter)
						.parse(strEnteredDate);

				Calendar cal1 = Calendar.getInstance();
				dateobj1 = ((DateFormat) formatter).parse(strSyatemDate);

				cal1.setTime(dateobj1);

				if (dev_dtEntered.before(dev_dt)
						|| dev_dtEntered.equals(dateobj1)
						|| dev_dtEntered.after(dateobj1))
					return false;
			} else {
				Toast.makeText(getApplicationContext(),
						getResources().getString(R.string.txt_sel_dob),
						Toast.LENGTH_LONG).show();
			}

		} catch (ParseException e) {
			e.printStackTrace();
		}

		return true;

	}

	/**
	 * Valid only when the entered date is strictly after today and before today plus 15 days. For
	 * example, on 10-03 the valid dates run from 11-03 to 24-03.
	 */
	public boolean SetProperDateforExpiry(String strEnteredDate,
			String strServerDate) {

		try {
			DateFormat formatter;
			formatter = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
			int day = 0;
			int month = 0;
			int year = 0;
			// A date without "-" leaves 0/0/0, which falls far in the past and fails the check.
			if (strEnteredDate.contains("-")) {
				String[] arrdate = strEnteredDate.split("-");

				day = Integer.parseInt(arrdate[0]);
				// Calendar months are zero-based
				month = Integer.parseInt(arrdate[1]) - 1;
				year = Integer.parseInt(arrdate[2]);
			}
			GregorianCalendar enterdate = new GregorianCalendar(year, month,
					day);

			Calendar todaydate = Calendar.getInstance();

			// The server date is used only if it contains a space. DateFormat.parse ignores text
			// after the date part; otherwise the device date is used.
			if (strServerDate.equalsIgnoreCase("")
					|| !strServerDate.contains(" ")) {
				strServerDate = formatter.format(todaydate.getTime());
			} else {
				todaydate.setTime(formatter.parse(strServerDate));
			}
			Calendar maxdate = Calendar.getInstance();
			maxdate.setTime(formatter.parse(strServerDate));
			maxdate.add(Calendar.DAY_OF_MONTH, 15);

			if (enterdate.after(todaydate) && enterdate.before(maxdate)) {
				return true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;

	}

}
