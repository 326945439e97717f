package com.ixvofen.uniserve_sanchar_aadhaar;

import SecuGen.FDxSDKPro.JSGFPLib;
import SecuGen.FDxSDKPro.SGFingerPresentEvent;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.hardware.usb.UsbDeviceConnection;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.Pelderex.Component.FP.CommonAPI.BiometricComponent;
import com.calon.thermalprinter.CalonThermalPrinter;
import com.evolute.bluetooth.BluetoothComm;
import com.evolute.impressivedemo.GlobalPool;
import com.cynevio.api.Printer;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AsyncTaskManager;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.KYCTask;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.MyDatePicker;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.NewFileUtils;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.TemplateManager;
import com.mantra.mfs100.MFS100;
import com.mantra.mfs100.MFS100Event;
import com.morpho.capture.AuthBfdCap;
import com.morpho.capture.MorphoTabletFPSensorDevice;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class LandLineCustomerForm extends Activity implements ITaskCompleteListener, AuthBfdCap, SGFingerPresentEvent,
		Thread.UncaughtExceptionHandler, MFS100Event {
	static ProgressDialog dlgpd;
	public static Printer ptr;
	BluetoothAdapter m_BTAdapter;
	CalonThermalPrinter m_calOnPrinter;

	private KYCTask m_task;
	private AsyncTaskManager mAsyncTaskManager;

	HashMap<String, String> m_hshFieldReqired;
	HashMap<String, String> m_hshImageSize;
	List<String> m_lstDateFields;
	LinkedHashMap<String, Object> m_hmForm;

	LinkedHashMap<String, MyDatePicker> m_hshDatePickerViews;
	Hashtable<String, String> m_htImages;
	HashMap<String, String> m_hshValues;
	Hashtable<String, String> m_htFormImages;
	LinkedHashMap<String, Object> m_ValidationMap;
	LinkedHashMap<Integer, Object> m_hmFomIDs;

	List<Integer> m_lstErrorFields;
	List<String> m_lstFPImages;
	List<String> m_lstLovstest;
	List<String> m_lstMandatoryImages;
	List<String> m_strLstNewImages;
	ArrayList<String> m_strSimNumLstValues;
	List<String> m_strlstImageFields;

	String m_NewAddImgNames;
	private BroadcastReceiver m_ReceverDeliver;
	private BroadcastReceiver m_ReceverSent;

	String m_strDeviceType;

	int m_nDay, m_nMonth, m_nYear;

	MyDatePicker m_viewDatepickeer;

	LinkedHashMap<String, File> m_hshPdfPaths;

	String m_strMacAddress;

	String m_strTemplateKey;

	private final BroadcastReceiver m_Receiver;

	InputStream inputstream;
	OutputStream outputStream;

	MorphoTabletFPSensorDevice fpSensorDevice;

	boolean m_bPrint_Receipt;
	boolean m_bMFS_Restart;
	private GlobalPool mGP;
	private UsbDeviceConnection usbConn;
	private JSGFPLib sgfplib;
	private BroadcastReceiver mUsbReceiver;

	private BroadcastReceiver mUsbReceiverStartek;
	MFS100 mfs100;
	private BiometricComponent biometricComponent;

	LinearLayout m_ScrollView;

	View m_viewLov;

	private byte[] EKYCmRegisterTemplate;

	View.OnFocusChangeListener focusListenerInstance;

	/**
	 * Moves focus to the error field with the smallest view id, so the topmost invalid field gets
	 * the cursor. With an empty list the key stays 0; if nothing is stored under 0, no branch
	 * matches and nothing happens.
	 */
	public void setCursor_ToErrorField() {
		int key;
		try {
			key = 0;
			int ListItem = m_lstErrorFields.size();

			if (ListItem > 0) {
				key = m_lstErrorFields.get(0);
			}

			for (int i = 0; i < ListItem; i++) {
				if (key > m_lstErrorFields.get(i)) {
					key = m_lstErrorFields.get(i);
				}
			}
			View object = (View) m_hmFomIDs.get(key);

			// AutoCompleteTextView extends EditText, which extends TextView, so the most specific
			// type must be tested first or the drop-down would never be shown.
			if (object instanceof AutoCompleteTextView) {
				AutoCompleteTextView autoCompleteTV = (AutoCompleteTextView) object;
				autoCompleteTV.requestFocus();
				autoCompleteTV.showDropDown();
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(autoCompleteTV, InputMethodManager.SHOW_IMPLICIT);
			} else if (object instanceof EditText) {
				EditText editText = (EditText) object;
				editText.requestFocus();

				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);

			} else if (object instanceof TextView) {
				TextView textView = (TextView) object;
				textView.requestFocus();

				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(textView, InputMethodManager.SHOW_IMPLICIT);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Builds a number from a random prefix of 0 to 9999 (1 to 4 digits, no zero padding) and the
	 * timestamp "smmhhddMMyyyy". The seconds are unpadded, so the timestamp has 13 or 14 digits
	 * and the whole string 14 to 18.
	 */
	public String GenerateRandomNumber(int minLength, int maxLength) {

		// current date
		Calendar cal = Calendar.getInstance();

		// set the dateformat
		SimpleDateFormat dateFormat = new SimpleDateFormat("smmhhddMMyyyy", Locale.ENGLISH);

		// format the date to String
		String time = dateFormat.format(cal.getTime());

		Random rand = new Random();
		int numrand = rand.nextInt(10000);
		time = String.valueOf(numrand) + time;
		int numlength = time.length();

		// A short result is padded with exactly the missing number of random digits. Example: 15
		// characters with minLength 20 appends a 5-digit number. A long result is cut from the
		// right, which keeps the random prefix.
		if (numlength < minLength) {
			int availablelenth = minLength - numlength;
			int numrand1 = getRandomNumber(availablelenth);
			time = time + String.valueOf(numrand1);
		} else if (numlength > maxLength) {

			time = time.substring(0, maxLength);
		}

		return time;
	}

	/**
	 * Same as GenerateRandomNumber, except that a result longer than maxLength is cut to minLength
	 * characters.
	 */
	public String GenerateRandomNumber_CAfno(int minLength, int maxLength) {

		// current date
		Calendar cal = Calendar.getInstance();

		// set the dateformat
		SimpleDateFormat dateFormat = new SimpleDateFormat("smmhhddMMyyyy", Locale.ENGLISH);

		// format the date to String
		String time = dateFormat.format(cal.getTime());

		Random rand = new Random();
		int numrand = rand.nextInt(10000);
		time = String.valueOf(numrand) + time;
		int numlength = time.length();

		if (numlength < minLength) {
			int availablelenth = minLength - numlength;
			int numrand1 = getRandomNumber(availablelenth);
			time = time + String.valueOf(numrand1);
		} else if (numlength > maxLength) {

			time = time.substring(0, minLength);
		}

		return time;
	}

	/**
	 * Returns a random number with exactly digCount digits. For digCount 3, digit becomes 1000 and
	 * draws below 100 are rejected, so the result lies in 100..999. digCount must be 1..9: at 0 no
	 * draw can match, and from 10 up, 10^digCount overflows int, so the loop would never end.
	 */
	private static int getRandomNumber(int digCount) {
		Random rnd = new Random();

		boolean test = true;
		int digit = 10;
		int number = 0;

		for (int i = 1; i < digCount; i++) {
			digit = digit * 10;
		}

		// draw until the number has exactly digCount digits
		while (test) {
			number = rnd.nextInt(digit);
			String s = Integer.toString(number);
			if (s.length() == digCount && !s.startsWith("-")) {
				test = false;
			}
		}
		return number;

	}

	/**
	 * Returns true when no mandatory field is left in error. When errors were recorded,
	 * MandatoryFieldsChecking runs again, and the method returns false only if errors remain,
	 * after showing a dialog.
	 */
	private boolean EnterNextTab() {

		boolean returnval = false;
		View view;

		// The lookup field may still hold focus, so its focus-lost handler is called by hand to
		// run its validation before the error list is read.
		if (m_ValidationMap.containsValue(m_viewLov)) {
			focusListenerInstance.onFocusChange(m_viewLov, false);
		}

		view = this.getCurrentFocus();
		if (view != null) {

			view.clearFocus();
		}

		if (m_lstErrorFields.size() > 0) {
			MandatoryFieldsChecking();

			if (m_lstErrorFields.size() > 0) {
				ReferencNODialog(getString(R.string.txt_Msg), getString(R.string.toast_manditory));
				return returnval;

			}

		}

		return true;

	}

	/**
	 * Runs receipt generation off the UI thread. strings[0] is passed to GenerateReceipt_Latest,
	 * and a false result shows the "Printer not connected" alert.
	 */
	public class SampleTextTask extends AsyncTask<String, String, Boolean> {

		@Override
		protected void onPreExecute() {
			ProgressDialog(m_applicationContext, "Please Wait...");
			super.onPreExecute();

		}

		@Override
		protected Boolean doInBackground(String... strings) {

			boolean strDownlodPath = GenerateReceipt_Latest(strings[0]);

			return strDownlodPath;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			prgDialog.dismiss();
			if (!result) {

				m_alert.AppAlert("Message", "Printer not connected", "3");
			}
		}

	}

	/**
	 * Recursively resets every input under viewGroup. Image rows whose tags are not fixed fields
	 * are removed together with their title row and their form entries.
	 */
	private void clearForm(ViewGroup viewGroup) {

		m_strSimNumLstValues.clear();
		m_hshImageSize.clear();
		m_hshFieldReqired.clear();

		// Walks children from the end, so removing a row during the walk does not shift the
		// children still to be visited.
		for (int i = viewGroup.getChildCount(); i >= 0; i--) {

			View child = viewGroup.getChildAt(i);

			if (child instanceof EditText) {
				EditText et = (EditText) child;
				et.setText("");
				et.setEnabled(true);

				String strTag = et.getTag().toString();

				String strIsFieldRequired = m_hshFieldReqired.get(strTag);

				if (strIsFieldRequired != null && strIsFieldRequired.equalsIgnoreCase("true")) {

					if (!m_lstErrorFields.contains(child.getId())) {
						m_lstErrorFields.add(child.getId());

					}

					et.setError(null);
				} else if (strIsFieldRequired == null) {
					et.setError(null);
				}
			} else if (child instanceof CheckBox) {
				CheckBox checkBox = (CheckBox) child;
				checkBox.setChecked(false);

			} else if (child instanceof ImageView) {
				ImageView image = (ImageView) child;

				Object object = image.getTag();

				if (object != null) {
					String strTag = object.toString();
					SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

					int mandatoryIMage = prefs.getInt(strTag, 0);

					// An image tag stored as 1 in the default preferences is put back on the
					// mandatory list.
					if (mandatoryIMage == 1) {

						if (!m_lstMandatoryImages.contains(strTag)) {
							m_lstMandatoryImages.add(strTag);
						}
					}

					if (m_strlstImageFields.contains(strTag) || m_lstFPImages.contains(strTag)
							|| strTag.equalsIgnoreCase("Survey Officer Signature")
							|| strTag.equalsIgnoreCase("Citizen Signature")) {
						image.setImageResource(R.drawable.new_photo);

					} else {

						// remove dynamically added image rows together with their title row
						ViewGroup linearLayout = (ViewGroup) child.getParent();
						ViewGroup linearParent = (ViewGroup) linearLayout.getParent();

						// The title row is expected directly above the image's layout. It is
						// removed only if its text, without '*' and spaces, equals the tag.
						int nTableRow = linearParent.indexOfChild(linearLayout) - 1;

						View ttrLayoutChild = linearParent.getChildAt(nTableRow);

						if (ttrLayoutChild instanceof TableRow) {

							TableRow ttRow = (TableRow) ttrLayoutChild;
							View view1 = ttRow.getChildAt(0);

							if (view1 instanceof TextView) {
								TextView tv = (TextView) view1;
								String strTitle = tv.getText().toString();
								strTitle = strTitle.replace("*", "").trim();
								if (strTag.equals(strTitle))
									linearParent.removeView(ttRow);
							}
						}

						linearParent.removeView(linearLayout);
						m_lstMandatoryImages.remove(strTag);

						if (m_hmForm.containsKey(strTag)) {
							m_hmForm.remove(strTag);
						}
						if (m_htFormImages.containsKey(strTag)) {
							m_htFormImages.remove(strTag);
						}

					}

				}

			}

			// These checks are not else-if on purpose: an AutoCompleteTextView has already matched
			// the EditText branch, and this block adds its own reset.
			if (child instanceof AutoCompleteTextView) {
				AutoCompleteTextView tempLov = (AutoCompleteTextView) child;
				String strTag = tempLov.getTag().toString();
				tempLov.clearListSelection();
				tempLov.setEnabled(true);

				String strIsFieldRequired = m_hshFieldReqired.get(strTag);

				if (strIsFieldRequired != null && strIsFieldRequired.equalsIgnoreCase("true")) {
					if (!m_lstErrorFields.contains(child.getId())) {
						m_lstErrorFields.add(child.getId());

					}
					tempLov.setError(null);
				} else if (strIsFieldRequired == null) {
					tempLov.setError(null);
				}

				// The LGA field gets an empty adapter so that no suggestions from the previous
				// entry remain.
				if (strTag.equalsIgnoreCase(TemplateManager.getPropertyField("LGA", m_strTemplateKey))) {
					List<String> sampleList = new ArrayList<String>();
					ArrayAdapter<String> sampleAdapter = new ArrayAdapter<String>(this.getApplicationContext(),
							R.layout.list_item, sampleList);
					tempLov.setAdapter(sampleAdapter);
				}
			}

			// Every EditText is also a TextView, so this block runs for them too. It acts only
			// when the tag names a date field.
			if (child instanceof TextView) {
				TextView tView = (TextView) child;
				String strName = (String) tView.getTag();

				if (strName != null) {

					Log.i("strName", strName);

					if (m_lstDateFields.contains(strName)) {

						// reset date fields to the current date

						Calendar mCal = Calendar.getInstance();
						int yy = mCal.get(Calendar.YEAR);
						// Calendar.MONTH counts from 0. Day and month are not zero padded, for
						// example "5-3-" followed by the year.
						int mm = mCal.get(Calendar.MONTH) + 1;
						int dd = mCal.get(Calendar.DAY_OF_MONTH);

						tView.setText(Integer.toString(dd) + "-" + Integer.toString(mm) + "-" + Integer.toString(yy));

						m_nDay = dd;
						m_nMonth = mm;
						m_nYear = yy;
						m_viewDatepickeer = m_hshDatePickerViews.get(strName);

						// The "DOB" tag is stored in the required-field map under the template's
						// DATE_OF_BIRTH name.
						if (strName.equalsIgnoreCase("DOB")) {
							strName = TemplateManager.getPropertyField("DATE_OF_BIRTH", m_strTemplateKey);
						}

						String strIsFieldRequired = m_hshFieldReqired.get(strName);

						if (strIsFieldRequired != null && strIsFieldRequired.equalsIgnoreCase("true")) {
							if (!m_lstErrorFields.contains(child.getId())) {
								m_lstErrorFields.add(child.getId());

							}

							tView.setError(null);
						} else if (strIsFieldRequired == null) {
							tView.setError(null);
						}
					}
				}
			}

			// Nested groups are cleared depth first. Empty groups are skipped.
			if (child instanceof ViewGroup) {

				ViewGroup subViewGroup = (ViewGroup) child;
				if (subViewGroup.getChildCount() > 0) {
					this.clearForm(subViewGroup);
				}
			}

		}

	}

	/**
	 * Detaches background drawable callbacks so drawables no longer reference the views, then
	 * empties each group. AdapterView throws on removeAllViews, which the catch absorbs, and the
	 * remaining siblings of that group are then skipped.
	 */
	private void unbindDrawables(View view) {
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

	/**
	 * Always writes the same file, QrImagesFolder/QrImage.png, so each call replaces the previous
	 * image. PNG is lossless, so the quality value 85 has no effect.
	 */
	private void saveBitmap(Bitmap bmp) throws IOException {

		File yourRootDir = new NewFileUtils().getRootDir(this);
		String parentPath = yourRootDir.getAbsolutePath();
		String qrImagesFolder = parentPath + "/QRImagesFolder";

		File fileQrImagesFolder = new File(qrImagesFolder);

		if (!fileQrImagesFolder.exists()) {
			fileQrImagesFolder.mkdirs();
		}

		File f = new File(fileQrImagesFolder, "QrImage.png");

		FileOutputStream fOut = new FileOutputStream(f);

		bmp.compress(Bitmap.CompressFormat.PNG, 85, fOut);
		fOut.flush();
		fOut.close();
	}

	private void OpenPDf(String strKey) {
		File file = m_hshPdfPaths.get(strKey);
		Intent target = new Intent(Intent.ACTION_VIEW);
		target.setDataAndType(Uri.fromFile(file), "application/pdf");
		startActivity(target);
	}

	/**
	 * month is 1-based. GetDate(5, 3, y) gives "5/Mar/y". A month outside 1..12 leaves strMonth
	 * null, and the text reads "5/null/y".
	 */
	public String GetDate(int dayOfMonth, int month, int year) {

		String date = null;
		String strMonth = null;
		month = month - 1;
		switch (month) {
			case 0:
				strMonth = "Jan";
				break;
			case 1:
				strMonth = "Feb";
				break;
			case 2:
				strMonth = "Mar";
				break;
			case 3:
				strMonth = "Apr";
				break;
			case 4:
				strMonth = "May";
				break;
			case 5:
				strMonth = "Jun";
				break;
			case 6:
				strMonth = "Jul";
				break;
			case 7:
				strMonth = "Aug";
				break;
			case 8:
				strMonth = "Sep";
				break;
			case 9:
				strMonth = "Oct";
				break;
			case 10:
				strMonth = "Nov";
				break;
			case 11:
				strMonth = "Dec";
				break;
			default:
				break;
		}

		date = dayOfMonth + "/" + strMonth + "/" + year;
		System.out.println(date);
		return date;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		langSwitch();
		super.onResume();
	}

	/**
	 * Scanners released in onStop are reloaded here, but only when a device type has been chosen.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();

		m_bMFS_Restart = true;
		if (!m_strDeviceType.equalsIgnoreCase("")) {
			LoadFingerPrintScanner(m_strDeviceType);
		}
	}

	@Override
	protected void onStop() {
		UnInitScanner();
		if (biometricComponent != null) {
			biometricComponent.UnInitDevice();
		}
		super.onStop();
	}
	/**
	 * Each receiver reference is set to null after unregistering. Every scanner is released in its
	 * own try block, so one failing device does not stop the release of the others.
	 */
	@Override
	protected void onDestroy() {

		if (mfs100 != null) {
			mfs100.Dispose();
		}

		super.onDestroy();

		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("ImagesNames", m_NewAddImgNames);
		editor.commit();

		unbindDrawables(m_ScrollView);

		if (m_ReceverSent != null) {
			unregisterReceiver(m_ReceverSent);
			m_ReceverSent = null;
		}

		if (m_ReceverDeliver != null) {
			unregisterReceiver(m_ReceverDeliver);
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

		if (m_BTAdapter != null)
			if (m_BTAdapter.isDiscovering())
				m_BTAdapter.cancelDiscovery();

		if (m_Receiver != null)
			unregisterReceiver(m_Receiver);

		if (m_calOnPrinter != null)
			try {
				m_calOnPrinter.closeBT();
			} catch (IOException e) {
				e.printStackTrace();
			}

		try {
			if (fpSensorDevice != null) {
				fpSensorDevice.cancelLiveAcquisition();
				fpSensorDevice.release();
				fpSensorDevice = null;
			}
		} catch (Exception e) {
			CaughtException(e);
		}

		try {
			// The device is closed before the library itself.
			if (sgfplib != null) {
				sgfplib.CloseDevice();
				sgfplib.Close();

				if (mUsbReceiver != null) {
					unregisterReceiver(mUsbReceiver);
					mUsbReceiver = null;
				}

				EKYCmRegisterTemplate = null;
			}
		} catch (Exception e) {
			CaughtException(e);
		}

		try {
			if (usbConn != null) {
				unInitFM220();
				if (mUsbReceiverStartek != null) {
					unregisterReceiver(mUsbReceiverStartek);
					mUsbReceiverStartek = null;
				}
			}
		} catch (Exception e) {
			CaughtException(e);
		}

		System.gc();

	}

	/**
	 * Pressing OK ends this screen with RESULT_OK, so any error shown through this method closes
	 * the form.
	 */
	public void errorAlert(String title, String message) {
		Log.i("Tag", "Inside edit Alert");
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setIcon(R.drawable.alert_error);
		builder.setInverseBackgroundForced(true);
		builder.setMessage(message);
		builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				setResult(RESULT_OK);
				finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			}
		});
		builder.create();
		builder.show();
	}

	/**
	 * Shows an indeterminate horizontal bar with no number or percent text. It cannot be
	 * cancelled, so the code that opened it must dismiss it.
	 */
	private void Horigontalprogress(Context mActivity, String message) {
		dlgpd = new ProgressDialog(mActivity);
		dlgpd.setMessage(message);
		dlgpd.setCancelable(false);
		dlgpd.setIndeterminate(true);
		dlgpd.setProgressNumberFormat(null);
		dlgpd.setProgressPercentFormat(null);
		dlgpd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dlgpd.show();

	}

	public void printReceipt() {

		try {

			m_BTAdapter = BluetoothAdapter.getDefaultAdapter();

			if (m_BTAdapter != null) {

				if (!m_BTAdapter.isEnabled()) {

					Context context = getApplicationContext();

					SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
					m_strMacAddress = pref.getString("MacAddress", "");

					pref.edit();

					String name = pref.getString("MacName", "");

					// Printers named with the "ESD" prefix print through the shared Evolute
					// connection. Any other name goes to the Calon task.
					if (name.startsWith("ESD")) {

						try {

							if (mGP.mBTcomm != null) {
								if (mGP.mBTcomm.isConnect()) {
									outputStream = BluetoothComm.mosOut;
									inputstream = BluetoothComm.misIn;

									ptr = new Printer(Dashboard.impressSetUp, outputStream, inputstream);

									new Evolute_Print().execute(0);

								}
							} else {
								if (!m_strMacAddress.equalsIgnoreCase("")) {
									// With no open connection, the flag records that a receipt is
									// pending before the socket task connects to the saved
									// address.
									m_bPrint_Receipt = true;
									new connSocketTask().execute(m_strMacAddress);

								} else {
									Toast.makeText(getApplicationContext(),
											"Please select Bluetooth device in Settings screen", Toast.LENGTH_LONG)
											.show();
								}

							}

						} catch (Exception err1) {
							err1.printStackTrace();
						}
					} else { // CALON PRINTER

						new SampleTextTask().execute(m_strMacAddress);

					}

				} else {
					Intent enableBluetooth = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
					// Request code 6 identifies this enable-Bluetooth request in the activity
					// result.
					startActivityForResult(enableBluetooth, 6);
				}

			}

		} catch (Exception e) {
			e.printStackTrace();

		}

	}

	public void successSound() {

		MediaPlayer mediaPlayer = MediaPlayer.create(this, R.raw.success);
		mediaPlayer.start();
	}

}
