package com.ixvofen.uniserve_sanchar_aadhaar;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import com.calon.thermalprinter.CalonThermalPrinter;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AsyncTaskManager;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.DBHandler;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.KYCTask;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.NewFileUtils;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.TemplateManager;
import com.morpho.capture.AuthBfdCap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class CustomerForm extends Activity implements ITaskCompleteListener,
		AuthBfdCap {
	DBHandler m_dbHandler;
	CalonThermalPrinter m_calOnPrinter;
	private AsyncTaskManager mAsyncTaskManager;
	ArrayList<String> m_strSimNumLstValues;
	String m_strTemplateKey;
	Hashtable<String, String> m_htImages;
	List<String> m_strLstNewImages;
	LinkedHashMap<String, Object> m_hmForm;

	List<String> m_lstLovstest;

	LinkedHashMap<String, Object> m_ValidationMap;
	HashMap<String, String> m_hshFieldReqired;
	List<Integer> m_lstErrorFields;
	LinkedHashMap<Integer, Object> m_hmFomIDs;
	HashMap<String, String> m_hshImageSize;
	String m_strImageField, m_strSimNumber, m_NewAddImgNames;
	LinearLayout m_ScrollView;
	List<String> m_lstMandatoryImages, m_lstDateFields, m_strlstImageFields,
			m_lstFPImages;
	HashMap<String, String> m_hshValues;
	KYCTask m_task;
	int m_nFrom;
	Hashtable<String, String> m_htFormImages;
	LinkedHashMap<String, DatePicker> m_hshDatePickerViews;
	View.OnFocusChangeListener focusListenerInstance;
	View m_viewLov;
	LinkedHashMap<String, File> m_hshPdfPaths;
	ImageView m_objImageView;
	File m_outFile;
	int m_nDay, m_nMonth, m_nYear, m_nface;
	DatePicker m_viewDatepickeer;
	private BroadcastReceiver m_ReceverSent, m_ReceverDeliver;

	private final BroadcastReceiver m_Receiver;

	BluetoothAdapter m_BTAdapter;

	public void showFaceDetectionAlert(String sMessage,
			final String strPositive, final String strNegative) {
		AlertDialog.Builder alert = new AlertDialog.Builder(CustomerForm.this);
		alert.setMessage(sMessage);
		alert.setTitle(R.string.txt_Msg);
		// Not cancelable, so the user must choose one of the two buttons.
		alert.setCancelable(false);
		alert.setPositiveButton(strPositive,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Only the yes label has an effect; any other label just closes the
						// dialog.
						if (strPositive.equalsIgnoreCase(getString(R.string.common_yes))) {
							m_nface = 1;
							delFromGallery();
							dialog.cancel();
						}

					}
				});

		alert.setNegativeButton(strNegative,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (strNegative.equalsIgnoreCase(getString(R.string.common_no))) {
							dialog.cancel();
							// Rejecting the photo deletes the captured file, restores the
							// placeholder and makes the field mandatory again, so a new photo is
							// needed before the form passes.
							File file = new File(m_outFile.getAbsolutePath());
							if (file.exists()) {
								file.delete();
							}
							m_objImageView.setImageResource(R.drawable.new_photo);

							if (!m_lstMandatoryImages.contains(m_strImageField)) {
								m_lstMandatoryImages.add(m_strImageField);
							}

						}

					}
				});

		alert.create();
		alert.show();

	}

	public void showDeleteAlert(String strPositive, String strNegative,
			final View view, final String strViewTag) {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setMessage(getString(R.string.alert_delete));
		alert.setCancelable(true);
		alert.setTitle(getString(R.string.menu_delete));
		alert.setIcon(R.drawable.alert_info);
		alert.setPositiveButton(strPositive,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						ViewGroup parent = null;

						parent = (ViewGroup) view.getParent();

						ViewGroup tableLayout = (ViewGroup) parent
								.getParent();

						// The label row for an image sits directly before the image row. It is
						// removed only when its first TextView, minus the "*" required marker,
						// equals the tag. At index 0 getChildAt(-1) returns null and nothing extra
						// is removed.
						int index = tableLayout.indexOfChild(parent);

						View nextView = tableLayout.getChildAt(index - 1);

						if (nextView instanceof TableRow) {
							TableRow tableRow = (TableRow) nextView;

							View viewT = tableRow.getChildAt(0);
							if (viewT instanceof TextView) {
								String strDeleteImage = ((TextView) viewT)
										.getText().toString().replace("*", "")
										.trim();
								if (strViewTag.equals(strDeleteImage))
									tableLayout.removeView(tableRow);
							}
						}
						tableLayout.removeView(parent);

						if (m_htImages.containsKey(strViewTag)) {

							// delete from folder
							String strFilePath = m_htImages.get(strViewTag);
							File fileImage = new File(strFilePath);
							// Every image has a working copy beside it, e.g. /d/Photo.jpeg and
							// /d/Photo_temp.jpeg; both are deleted.
							String strTmpFilePath = strFilePath
									.replace(".jpeg", "_temp.jpeg");
							File fileTmpImage = new File(strTmpFilePath);
							try {
								if (fileTmpImage.exists()) {
									fileTmpImage.delete();
								}

								if (fileImage.exists()) {
									fileImage.delete();
								}

							} catch (Exception exception) {
								Log.e("ERROR", exception.toString());
								exception.printStackTrace();
							}

							// The new-images list holds paths without the extension, so
							// /d/Photo_temp.jpeg becomes /d/Photo here.
							String strAbsPath = fileTmpImage.getAbsolutePath()
									.replace("_temp.jpeg", "");

							// delete from list

							if (m_strLstNewImages.contains(strAbsPath)) {
								m_strLstNewImages.remove(strAbsPath);
							}

							// delete from hashtable
							m_htImages.remove(strViewTag);
						}

						// For m_nFrom 2 and 3 the image record is also deleted from the database
						// for this SIM number.
						if (m_nFrom == 2 || m_nFrom == 3) {
							m_dbHandler.deleteImage(m_strSimNumber,
									strViewTag);

						}

						// delete mandatory images
						m_lstMandatoryImages.remove(strViewTag);

						// delete from formdata
						if (m_hmForm.containsKey(strViewTag)) {
							m_hmForm.remove(strViewTag);
						}

						// delete from hash map images
						if (m_htFormImages.containsKey(strViewTag)) {
							m_htFormImages.remove(strViewTag);
						}

					}
				});

		alert.setNegativeButton(strNegative,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						dialog.cancel();

					}
				});
		alert.create();
		alert.show();

	}

	public void DeleteImage(View view, String strViewTag) {

		if (view != null) {
			ViewGroup parent = null;

			parent = (ViewGroup) view.getParent();

			ViewGroup tableLayout = (ViewGroup) parent
					.getParent();

			int index = tableLayout.indexOfChild(parent);

			// Same label-row rule as in showDeleteAlert; a null view is ignored.
			View nextView = tableLayout.getChildAt(index - 1);

			if (nextView instanceof TableRow) {
				TableRow tableRow = (TableRow) nextView;

				View viewT = tableRow.getChildAt(0);
				if (viewT instanceof TextView) {
					String strDeleteImage = ((TextView) viewT)
							.getText().toString().replace("*", "").trim();
					if (strViewTag.equals(strDeleteImage))
						tableLayout.removeView(tableRow);
				}
			}
			tableLayout.removeView(parent);

			if (m_htImages.containsKey(strViewTag)) {

				// delete from folder
				String strFilePath = m_htImages.get(strViewTag);
				File fileImage = new File(strFilePath);
				String strTmpFilePath = strFilePath.replace(
						".jpeg", "_temp.jpeg");
				File fileTmpImage = new File(strTmpFilePath);
				try {
					if (fileTmpImage.exists()) {
						fileTmpImage.delete();
					}

					if (fileImage.exists()) {
						fileImage.delete();
					}

				} catch (Exception exception) {
					Log.e("ERROR", exception.toString());
					exception.printStackTrace();
				}

				String strAbsPath = fileTmpImage.getAbsolutePath().replace(
						"_temp.jpeg", "");

				// delete from list

				if (m_strLstNewImages.contains(strAbsPath)) {
					m_strLstNewImages.remove(strAbsPath);
				}

				// delete from hashtable
				m_htImages.remove(strViewTag);
			}

			if (m_nFrom == 2 || m_nFrom == 3) {
				m_dbHandler.deleteImage(m_strSimNumber, strViewTag);

			}

			// delete mandatory images
			m_lstMandatoryImages.remove(strViewTag);

			// delete from formdata
			if (m_hmForm.containsKey(strViewTag)) {
				m_hmForm.remove(strViewTag);
			}

			// delete from hash map images
			if (m_htFormImages.containsKey(strViewTag)) {
				m_htFormImages.remove(strViewTag);
			}

		}

	}

	private void clearForm(ViewGroup formView) {

		m_strSimNumLstValues.clear();
		m_hshImageSize.clear();
		m_hshFieldReqired.clear();

		// walk children from the end so removals do not shift pending indexes
		for (int i = formView.getChildCount(); i >= 0; i--) {
			View view = formView.getChildAt(i);

			if (view instanceof EditText) {
				EditText inputEditText = (EditText) view;
				inputEditText.setText("");
				inputEditText.setEnabled(true);
				String strFieldReqired = m_hshFieldReqired
						.get(inputEditText.getTag().toString());

				if (strFieldReqired != null
						&& strFieldReqired.equalsIgnoreCase("true"))

				{
					if (!m_lstErrorFields.contains(view.getId())) {
						m_lstErrorFields.add(view.getId());
					}

					inputEditText.setError(null);
				} else if (strFieldReqired == null) {
					inputEditText.setError(null);
				}
			} else if (view instanceof CheckBox) {
				CheckBox cbox = (CheckBox) view;
				cbox.setChecked(false);
			} else if (view instanceof ImageView) {
				ImageView imageView = (ImageView) view;

				if (imageView.getTag() != null) {
					String strViewTag = imageView.getTag().toString();
					// A preference value of 1 under the image tag marks that image as mandatory
					// again after the reset.
					if (PreferenceManager.getDefaultSharedPreferences(this)
							.getInt(strViewTag, 0) == 1) {
						if (!m_lstMandatoryImages.contains(strViewTag))
							m_lstMandatoryImages.add(strViewTag);
					}

					// Fixed image slots and the two signatures keep their row and only get the
					// placeholder back; any other image row is removed from the layout and from
					// the form maps.
					if (m_strlstImageFields.contains(strViewTag)
							|| m_lstFPImages.contains(strViewTag)
							|| strViewTag.equalsIgnoreCase("Survey Officer Signature")
							|| strViewTag.equalsIgnoreCase("Citizen Signature")) {
						imageView.setImageResource(R.drawable.new_photo);
					} else {
						ViewGroup parent = null;

						parent = (ViewGroup) view.getParent();

						ViewGroup tableLayout = (ViewGroup) parent
								.getParent();

						int index = tableLayout.indexOfChild(parent);

						View nextView = tableLayout.getChildAt(index - 1);

						if (nextView instanceof TableRow) {
							TableRow tableRow = (TableRow) nextView;

							View viewT = tableRow.getChildAt(0);
							if (viewT instanceof TextView) {
								String strDeleteImage = ((TextView) viewT)
										.getText().toString().replace("*", "")
										.trim();
								if (strViewTag.equals(strDeleteImage))
									tableLayout.removeView(tableRow);
							}
						}
						tableLayout.removeView(parent);

						// delete mandatory images
						m_lstMandatoryImages.remove(strViewTag);

						// delete from formdata
						if (m_hmForm.containsKey(strViewTag)) {
							m_hmForm.remove(strViewTag);
						}

						// delete from hash map images
						if (m_htFormImages.containsKey(strViewTag)) {
							m_htFormImages.remove(strViewTag);
						}
					}
				}

			}

			// These are separate ifs, not else-ifs: an AutoCompleteTextView is also an EditText
			// and a TextView, so it runs through the EditText block above and the date check below
			// as well.
			if (view instanceof AutoCompleteTextView) {
				AutoCompleteTextView inputEditText = (AutoCompleteTextView) view;
				String strFieldTag = inputEditText.getTag().toString();

				inputEditText.clearListSelection();
				inputEditText.setEnabled(true);

				String strFieldReqired = m_hshFieldReqired.get(strFieldTag);
				if (strFieldReqired != null
						&& strFieldReqired.equalsIgnoreCase("true")) {
					if (!m_lstErrorFields.contains(view.getId())) {
						m_lstErrorFields.add(view.getId());
					}
					inputEditText.setError(null);
				} else if (strFieldReqired == null) {
					inputEditText.setError(null);
				}
				if (strFieldTag.equalsIgnoreCase(TemplateManager.getPropertyField(
						"LGA", m_strTemplateKey))) {
					// An empty adapter drops the suggestions left over from the previous entry.
					ArrayList<String> arrValues = new ArrayList<String>();
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(
							getApplicationContext(), R.layout.list_item,
							arrValues);
					inputEditText.setAdapter(adapter);
				}

			}

			if (view instanceof TextView) {

				TextView dateTextView = (TextView) view;
				String strName = (String) dateTextView.getTag();
				if (strName != null) {
					Log.i("strName", strName);
					if (m_lstDateFields.contains(strName)) {

						final Calendar c = Calendar.getInstance();

						int nYear = c.get(Calendar.YEAR);
						// Calendar.MONTH is 0-based, so 1 is added for display and taken off again
						// for DatePicker.init; the text is unpadded day-month-year, e.g.
						// 5-3-<year> for 5 March.
						int nMonth = c.get(Calendar.MONTH) + 1;
						int nDay = c.get(Calendar.DAY_OF_MONTH);
						dateTextView.setText(Integer.toString(nDay) + "-"
								+ Integer.toString(nMonth) + "-"
								+ Integer.toString(nYear));
						m_nDay = nDay;
						m_nMonth = nMonth;
						m_nYear = nYear;
						m_viewDatepickeer = m_hshDatePickerViews.get(strName);
						if (m_viewDatepickeer != null)
							m_viewDatepickeer.init(m_nYear, m_nMonth - 1,
									m_nDay, null);

						// A tag of "DOB" is looked up under the template's date-of-birth field
						// name, because that is the key the required-field map uses.
						if (strName
								.equalsIgnoreCase("DOB")) {
							strName = TemplateManager.getPropertyField(
									"DATE_OF_BIRTH", m_strTemplateKey);
						}
						String strFieldReqired = m_hshFieldReqired
								.get(strName);
						if (strFieldReqired != null
								&& strFieldReqired.equalsIgnoreCase("true")) {
							if (!m_lstErrorFields.contains(view.getId())) {
								m_lstErrorFields.add(view.getId());
							}
							dateTextView.setError(null);
						} else if (strFieldReqired == null) {
							dateTextView.setError(null);
						}
					}
				}

			}

			if (view instanceof ViewGroup
					&& (((ViewGroup) view).getChildCount() > 0))
				clearForm(((ViewGroup) view));
		}

	}

	/**
	 * Saves the added image names, releases views and receivers and clears
	 * the cached form data.
	 */

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// The names of added images survive the activity in default preferences under
		// "ImagesNames".
		editor.putString("ImagesNames", m_NewAddImgNames);
		editor.commit();

		// release view drawables
		unbindDrawables(m_ScrollView);

		// Each receiver reference is cleared after unregistering, so a second pass does not
		// unregister it twice.
		if (m_ReceverSent != null) {
			this.unregisterReceiver(m_ReceverSent);
			m_ReceverSent = null;
		}
		if (m_ReceverDeliver != null) {
			this.unregisterReceiver(m_ReceverDeliver);
			m_ReceverDeliver = null;
		}

		m_hmForm.clear();
		m_htImages.clear();
		m_strLstNewImages.clear();
		m_hshValues.clear();
		m_lstLovstest.clear();
		m_lstErrorFields.clear();
		m_hshImageSize.clear();
		m_ValidationMap.clear();
		m_task = null;
		mAsyncTaskManager = null;
		if (m_BTAdapter != null && m_BTAdapter.isDiscovering()) {
			m_BTAdapter.cancelDiscovery();
		}
		if (m_Receiver != null)
			unregisterReceiver(m_Receiver);

		if (m_calOnPrinter != null)
			try {
				m_calOnPrinter.closeBT();
			} catch (IOException e) {
				e.printStackTrace();
			}

		System.gc();
	}

	private void unbindDrawables(View view) {

		// Clearing background callbacks stops the drawables from keeping the view tree, and with
		// it the activity, reachable.
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup) {
			try {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					unbindDrawables(((ViewGroup) view).getChildAt(i));
				}
				((ViewGroup) view).removeAllViews();
			} catch (Exception e) {
				Log.i("ERROR", e.toString());
			}
		}
	}

	private void saveBitmap(Bitmap bitmap) throws IOException {
		File file;
		NewFileUtils objUtils = new NewFileUtils();
		File rootDir = objUtils.getRootDir(CustomerForm.this);
		String strPath = rootDir.getAbsolutePath();
		strPath = strPath + "/QRImagesFolder";
		file = new File(strPath);
		if (!file.exists()) {
			file.mkdirs();
		}

		// Always the same file name, so each QR image replaces the previous one. PNG is lossless,
		// so the quality value 85 has no effect.
		File imageFile = new File(file, "QrImage.png");
		FileOutputStream fout = new FileOutputStream(imageFile);
		bitmap.compress(Bitmap.CompressFormat.PNG, 85, fout);
		fout.flush();
		fout.close();

	}

	private void OpenPDf(String strAadhaar) {
		File pdfFile = m_hshPdfPaths.get(strAadhaar);

		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Needs an installed app that handles application/pdf; if there is none, startActivity
		// throws ActivityNotFoundException.
		intent.setDataAndType(Uri.fromFile(pdfFile), "application/pdf");

		startActivity(intent);
	}

	/**
	 * month is 1-based (1 to 12) and is compared with Calendar's 0-based constants. GetDate(7, 3,
	 * y) gives "7/Mar/y"; a month outside 1 to 12 puts "null" in the text.
	 */
	public String GetDate(int day, int month, int year) {

		String monthstring = null;
		switch (month - 1) {
		case Calendar.JANUARY:
			monthstring = "Jan";
			break;
		case Calendar.FEBRUARY:
			monthstring = "Feb";
			break;
		case Calendar.MARCH:
			monthstring = "Mar";
			break;
		case Calendar.APRIL:
			monthstring = "Apr";
			break;
		case Calendar.MAY:
			monthstring = "May";
			break;
		case Calendar.JUNE:
			monthstring = "Jun";
			break;
		case Calendar.JULY:
			monthstring = "Jul";
			break;
		case Calendar.AUGUST:
			monthstring = "Aug";
			break;
		case Calendar.SEPTEMBER:
			monthstring = "Sep";
			break;
		case Calendar.OCTOBER:
			monthstring = "Oct";
			break;
		case Calendar.NOVEMBER:
			monthstring = "Nov";
			break;
		case Calendar.DECEMBER:
			monthstring = "Dec";
			break;
		}

		String value = day + "/" + monthstring + "/" + year;
		System.out.println(value);
		return value;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	
	@Override
	protected void onResume() {
		// The language is set before super.onResume() so the resumed screen already uses it.
		langSwitch();
		super.onResume();
	}

	public void setCursor_ToErrorField() {

		try {
			// Focus goes to the error field with the smallest view id. With an empty list the id
			// is 0, the lookup gives no view and nothing is focused.
			int nError = 0;
			int nErrorSize = m_lstErrorFields.size();

			if (nErrorSize > 0) {

				nError = m_lstErrorFields.get(0);
			}

			for (int nCount = 0; nCount < nErrorSize; nCount++) {
				if (nError > m_lstErrorFields.get(nCount)) {
					nError = m_lstErrorFields.get(nCount);
				}
			}
			View viewField = (View) m_hmFomIDs.get(nError);
			// AutoCompleteTextView is tested before EditText and EditText before TextView, because
			// each is a subclass of the next and would otherwise be caught by the wider check.
			if (viewField instanceof AutoCompleteTextView) {
				AutoCompleteTextView autoCompTextView = (AutoCompleteTextView) viewField;
				autoCompTextView.requestFocus();
				InputMethodManager manager = (InputMethodManager) this
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				manager.showSoftInput(autoCompTextView, 0);
			} else if (viewField instanceof EditText) {
				EditText editText = (EditText) viewField;
				editText.requestFocus();
				InputMethodManager manager = (InputMethodManager) this
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				manager.showSoftInput(editText, 0);
			} else if (viewField instanceof TextView) {
				TextView dateTextView = (TextView) viewField;
				dateTextView.requestFocus();
				InputMethodManager manager = (InputMethodManager) this
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				manager.showSoftInput(dateTextView, 0);
			}
		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	/**
	 * The seed is seconds, minutes, 12-hour hour, day, month and year, none zero-padded except the
	 * year, prefixed by a random 0..9999, so it is 13 to 17 digits long. Shorter than charLength
	 * is padded with random digits up to charLength; longer than leg is cut to leg; anything in
	 * between is returned as is.
	 */
	public String GenerateRandomNumber(int charLength, int leg) {
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat df = new SimpleDateFormat("smmhhddMMyyyy",
				Locale.ENGLISH);
		String str = df.format(cal.getTime());
		Random rn = new Random();
		String strRes = String.valueOf(rn.nextInt(10000)) + str;
		int nLen = strRes.length();
		if (nLen < charLength) {
			strRes = strRes
					+ String
							.valueOf(getRandomNumber(charLength - nLen));
		} else if (nLen > leg) {
			strRes = strRes.substring(0, leg);
		}
		return strRes;
	}

	/**
	 * Same as GenerateRandomNumber, except that a value longer than leg is cut to charLength, not
	 * to leg.
	 */
	public String GenerateRandomNumber_CAfno(int charLength, int leg) {
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat df = new SimpleDateFormat("smmhhddMMyyyy",
				Locale.ENGLISH);
		String str = df.format(cal.getTime());
		Random rn = new Random();
		String strRes = String.valueOf(rn.nextInt(10000)) + str;
		int nLen = strRes.length();
		if (nLen < charLength) {
			strRes = strRes
					+ String
							.valueOf(getRandomNumber(charLength - nLen));
		} else if (nLen > leg) {
			strRes = strRes.substring(0, charLength);
		}
		return strRes;
	}

	// returns a random number with exactly digCnt digits
	private static int getRandomNumber(int digCnt) {
		Random rd = new Random();
		int nBound = 10;
		for (int i = 1; i < digCnt; i++) {
			nBound *= 10;
		}
		int number = 0;
		boolean isNotValidCase = true;
		while (isNotValidCase) {
			number = rd.nextInt(nBound);
			String strNumber = Integer.toString(number);
			if (strNumber.length() == digCnt && !strNumber.startsWith("-")) {
				isNotValidCase = false;
			}
		}
		return number;
	}

	private boolean EnterNextTab() {
		// For validate entered data
		if (m_ValidationMap.containsValue(m_viewLov)) {
			focusListenerInstance.onFocusChange(m_viewLov, false);
		}
		View v = getCurrentFocus();
		if (v != null)
			v.clearFocus();
		if (m_lstErrorFields.size() > 0) {
			// The error list is rebuilt, and navigation is refused only if errors remain after
			// that.
			MandatoryFieldsChecking();
			if (m_lstErrorFields.size() > 0) {
				ReferencNODialog(getString(R.string.txt_Msg),
						getString(R.string.toast_manditory));
				return false;
			}
		}

		return true;
	}
}
