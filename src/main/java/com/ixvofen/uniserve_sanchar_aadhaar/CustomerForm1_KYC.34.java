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
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AppSettings;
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

/**
 * Customer KYC form screen. It implements the callback interfaces of several fingerprint scanner
 * libraries and drives the receipt printers.
 */
public class CustomerForm1_KYC extends Activity implements
		ITaskCompleteListener, AuthBfdCap, SGFingerPresentEvent,
		Thread.UncaughtExceptionHandler,MFS100Event {
	/** Horizontal progress dialog shown while printing. */
	static ProgressDialog dlgpd;
	public static Printer ptr;
	String m_NewAddImgNames;
	/** Instance of AsyncTaskManager class. */
	private AsyncTaskManager mAsyncTaskManager;
	/** Instance of AppSettings class. */
	AppSettings m_appSettings;
	/** Instance of CalOnPrinter class. */
	CalonThermalPrinter m_calOnPrinter;
	/** Instance of BluetoothAdapter class. */
	BluetoothAdapter m_BTAdapter;
	/** Instance of KYCTask for AsyncTask. */
	KYCTask m_task;
	/** Instance of GlobalPool for Evolute. */
	private GlobalPool mGP;
	OutputStream outputStream;
	InputStream inputstream;
	String m_strMacAddress;
	LinkedHashMap<String, Object> m_ValidationMap;
	private BroadcastReceiver m_ReceverSent, m_ReceverDeliver;

	boolean m_bPrint_Receipt;

	/** Instance of MorphoTabletFPSensorDevice class. */
	MorphoTabletFPSensorDevice fpSensorDevice;

	private final BroadcastReceiver m_Receiver;


	private JSGFPLib sgfplib;
	private UsbDeviceConnection usbConn;

	String m_strDeviceType;
	private byte[] EKYCmRegisterTemplate; 

	/** Instance of LinearLayout class. */
	LinearLayout m_ScrollView;
	/** LinkedHashMap. */
	LinkedHashMap<Integer, Object> m_hmFomIDs;
	/** LinkedHashMap. */
	LinkedHashMap<String, Object> m_hmForm;
	/** Date picker views by field name. */
	LinkedHashMap<String, MyDatePicker> m_hshDatePickerViews;
	/** PDF files by name. */
	LinkedHashMap<String, File> m_hshPdfPaths;
	/** Instance of Hashtable. */
	Hashtable<String, String> m_htFormImages;
	/** Instance of Hashtable. */
	Hashtable<String, String> m_htImages;
	/** Instance of HashMap. */
	HashMap<String, String> m_hshValues;
	/** Instance of HashMap. */
	HashMap<String, String> m_hshFieldReqired;
	/** Instance of HashMap. */
	HashMap<String, String> m_hshImageSize;
	/**
	 * List of String to hold customer customer_register_proofs_name starting
	 * with "*" value.
	 */
	List<String> m_lstMandatoryImages;
	/** Integer List to hold Mandatory Field ID. */
	List<Integer> m_lstErrorFields;
	/** String List to hold fingerprint image names. */
	List<String> m_lstFPImages;
	/** String List to hold the names of date fields. */
	List<String> m_lstDateFields;
	/**
	 * String List to hold complete customer customer_register_proofs_name value.
	 */
	List<String> m_strlstImageFields;
	List<String> m_lstLovstest;
	ArrayList<String> m_strSimNumLstValues;
	List<String> m_strLstNewImages;
	/** Instance of view this is used as a reference for lov items. */
	View m_viewLov;
	/** Focus listener used to validate fields. */
	View.OnFocusChangeListener focusListenerInstance;
	/** String to hold Registration URL. */
	String m_strURL;

	/** String to hold Template Map Key . */
	String m_strTemplateKey;

	/** Currently selected date. */
	int m_nDay;
	int m_nMonth;
	int m_nYear;
	MyDatePicker m_viewDatepickeer;

	/** Instance of MFS100 class. */
	MFS100 mfs100;

	/** Set when the activity is restarted. */
	boolean m_bMFS_Restart;

	private BiometricComponent biometricComponent;

	private BroadcastReceiver mUsbReceiver;
	private BroadcastReceiver mUsbReceiverStartek;
	
	/**
	 * Prints the receipt in the background. params[0] is the printer's Bluetooth MAC address. A
	 * false result from GenerateReceipt_Latest shows the no-print alert.
	 */
	public class SampleTextTask extends AsyncTask<String, String, Boolean> {
		@Override
		protected void onPreExecute() {
			ProgressDialog(m_applicationContext, "Please Wait...");
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			return GenerateReceipt_Latest(params[0]);

		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			prgDialog.dismiss();
			if (!result) {
				m_alert.AppAlert(getResources().getString(R.string.txt_Msg),""+getResources().getString(R.string.txt_noprint), "3");
			}
		}

	}

	/**
	 * Resets every field under vg, recursing into nested groups. Added image rows are removed
	 * instead of reset.
	 */
	private void clearForm(ViewGroup vg) {
		m_strSimNumLstValues.clear();
		m_hshImageSize.clear();
		m_hshFieldReqired.clear();

		// Walks children from last to first. The first index equals the child count, for which
		// getChildAt yields null, so no branch matches on that pass.
		for (int i = vg.getChildCount(); i >= 0; i--) {

			View v = vg.getChildAt(i);
			if (v instanceof EditText) {

				EditText ET = (EditText) v;

				ET.setText("");
				ET.setEnabled(true);


				// Every EditText in the form must carry a tag, or this throws.
				String strTag = ET.getTag().toString();

				strTag = m_hshFieldReqired.get(strTag);

				if (strTag != null && strTag.equalsIgnoreCase("true")) {

					if (!m_lstErrorFields.contains(v.getId())) {
						m_lstErrorFields.add(v.getId());
					}

					ET.setError(null);
				} else if (strTag == null) {
					ET.setError(null);

				}
			} else if (v instanceof CheckBox) {

				CheckBox CB = (CheckBox) v;
				CB.setChecked(false);
			} else if (v instanceof ImageView) {

				ImageView IV = (ImageView) v;
				Object obj = IV.getTag();

				if (obj != null) {
					String strTag = obj.toString();

					// An image whose preference flag is 1 becomes mandatory again, without adding
					// a duplicate entry.
					if (PreferenceManager.getDefaultSharedPreferences(this).getInt(strTag, 0) == 1
							&& !m_lstMandatoryImages.contains(strTag)) {
						m_lstMandatoryImages.add(strTag);
					}

					// Only images outside the template image list, the fingerprint list and the
					// two signature slots are removed. Those slots keep their row and get the
					// placeholder back.
					if (!m_strlstImageFields.contains(strTag) && !m_lstFPImages.contains(strTag)
							&& !strTag.equalsIgnoreCase("Survey Officer Signature")
							&& !strTag.equalsIgnoreCase("Citizen Signature")) {
						// Remove an added image row together with its label row
						ViewGroup imageRow = (ViewGroup) v.getParent();
						ViewGroup table = (ViewGroup) imageRow.getParent();
						// The label row is expected directly above the image row. It is removed
						// only if its first TextView, with "*" stripped, equals the tag. For a row
						// at index 0, getChildAt(-1) is null and nothing is removed.
						View labelView = table.getChildAt(table.indexOfChild(imageRow) - 1);

						if (labelView instanceof TableRow) {
							TableRow labelRow = (TableRow) labelView;
							View labelChild = labelRow.getChildAt(0);
							if (labelChild instanceof TextView
									&& strTag.equals(((TextView) labelChild).getText().toString().replace("*", "").trim())) {
								table.removeView(labelRow);
							}
						}

						table.removeView(imageRow);
						m_lstMandatoryImages.remove(strTag);

						if (m_hmForm.containsKey(strTag)) {
							m_hmForm.remove(strTag);
						}
						if (m_htFormImages.containsKey(strTag)) {
							m_htFormImages.remove(strTag);
						}
					} else {
						IV.setImageResource(R.drawable.new_photo);
					}
				}
			}

			// Not an else-if: AutoCompleteTextView extends EditText, so it has already been
			// handled by the EditText branch and is handled again here.
			if (v instanceof AutoCompleteTextView) {

				AutoCompleteTextView ACTV = (AutoCompleteTextView) v;
				String strTag = ACTV.getTag().toString();

				ACTV.clearListSelection();
				ACTV.setEnabled(true);

				String strRequired = m_hshFieldReqired.get(strTag);

				if (strRequired != null && strRequired.equalsIgnoreCase("true")) {

					if (!m_lstErrorFields.contains(v.getId())) {
						m_lstErrorFields.add(v.getId());
					}

					ACTV.setError(null);
				} else if (strRequired == null) {
					ACTV.setError(null);
				}

				// The LGA field's suggestions are emptied rather than kept from the previous
				// entry.
				if (strTag.equalsIgnoreCase(TemplateManager.getPropertyField("LGA", m_strTemplateKey))) {
					ArrayList<String> lstEmpty = new ArrayList<>();
					ACTV.setAdapter(new ArrayAdapter<>(getApplicationContext(), R.layout.list_item, lstEmpty));
				}
			}

			// EditText and AutoCompleteTextView are TextViews too and also reach this branch. Only
			// tags listed as date fields are changed. A non-String tag would fail the cast.
			if (v instanceof TextView) {

				TextView TV = (TextView) v;
				String strName = (String) TV.getTag();

				if (strName != null) {
					Log.i("strName", strName);

					if (m_lstDateFields.contains(strName)) {
						Calendar calendar = Calendar.getInstance();
						int nYear = calendar.get(Calendar.YEAR);
						// Calendar.MONTH is zero-based. Day 7 of the third month shows as "7-3-"
						// followed by the year, without zero padding.
						int nMonth = calendar.get(Calendar.MONTH) + 1;
						int nDay = calendar.get(Calendar.DAY_OF_MONTH);

						TV.setText(Integer.toString(nDay) + "-" + Integer.toString(nMonth) + "-" + Integer.toString(nYear));

						m_nDay = nDay;
						m_nMonth = nMonth;
						m_nYear = nYear;

						m_viewDatepickeer = m_hshDatePickerViews.get(strName);

						// The DOB tag is looked up under its template field name for the required
						// check.
						if (strName.equalsIgnoreCase("DOB")) {
							strName = TemplateManager.getPropertyField("DATE_OF_BIRTH", m_strTemplateKey);
						}

						String strRequired = m_hshFieldReqired.get(strName);

						if (strRequired != null && strRequired.equalsIgnoreCase("true")) {

							if (!m_lstErrorFields.contains(v.getId())) {
								m_lstErrorFields.add(v.getId());
							}

							TV.setError(null);
						} else if (strRequired == null) {
							TV.setError(null);
						}
					}
				}
			}

			if (v instanceof ViewGroup) {
				ViewGroup childGroup = (ViewGroup) v;
				if (childGroup.getChildCount() > 0) {
					clearForm(childGroup);
				}
			}
		}
	}

	/**
	 * Detaches background drawables from their views and empties groups, depth first. AdapterView
	 * rejects removeAllViews, so that exception is only logged.
	 */
	private void unbindDrawables(View view) {
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup) {
			try{
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					unbindDrawables(((ViewGroup) view).getChildAt(i));
				}
				((ViewGroup) view).removeAllViews();
			}catch(Exception e)
			{

				 Log.i("ERROR", e.toString());
			}
		}
		
		
	}

	private void saveBitmap(Bitmap bitmap) throws IOException {
		NewFileUtils fu = new NewFileUtils();

		String strpath = fu.getRootDir(this).getAbsolutePath()+ "/QRImagesFolder";

		File folder = new File(strpath);
		if (!folder.exists()) {
			folder.mkdirs();
		}

		// Always the same file name, so each call overwrites the previous QR image. PNG is
		// lossless and ignores the quality value 85.
		File file = new File(folder,"QrImage.png");
		FileOutputStream fos = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 85, fos);

		fos.flush();
		fos.close();

	}

	/** This method opens the PDF stored for the given name. */
	private void OpenPDf(String strName) {
		File file = m_hshPdfPaths.get(strName);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/pdf");
		startActivity(intent);
	}

	/**
	 * nMonth is 1-based and is shifted to match the zero-based Calendar constants. GetDate(5, 3,
	 * y) gives "5/Mar/y". A month outside 1..12 leaves the name null and prints "null".
	 */
	public String GetDate(int nDate, int nMonth, int nYear) {
		String strDate = null;

		switch (nMonth - 1) {
		case Calendar.JANUARY:
			strDate = "Jan";
			break;

		case Calendar.FEBRUARY:
			strDate = "Feb";
			break;

		case Calendar.MARCH:
			strDate = "Mar";
			break;

		case Calendar.APRIL:
			strDate = "Apr";
			break;

		case Calendar.MAY:
			strDate = "May";
			break;

		case Calendar.JUNE:
			strDate = "Jun";
			break;

		case Calendar.JULY:
			strDate = "Jul";
			break;

		case Calendar.AUGUST:
			strDate = "Aug";
			break;

		case Calendar.SEPTEMBER:
			strDate = "Sep";
			break;

		case Calendar.OCTOBER:
			strDate = "Oct";
			break;

		case Calendar.NOVEMBER:
			strDate = "Nov";
			break;

		case Calendar.DECEMBER:
			strDate = "Dec";
			break;
		}
		strDate = nDate + "/" + strDate + "/" + nYear;
		System.out.println(strDate);
		return strDate;

	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onResume() {
		// The language is switched before super.onResume so the resumed screen uses it.
		langSwitch();
		super.onResume();

		// The URL is re-read on every resume, so settings changed on another screen take effect.
		m_strURL = m_appSettings.getAppSetting("OnboardURL");
		setLogin_Name(CustomerForm1_KYC.this);

	}

	@Override
	protected void onRestart() {

		super.onRestart();

		m_bMFS_Restart = true;

		// Reloads the scanner released in onStop, but only when a device type was chosen.
		// m_strDeviceType must not be null here.
		if (!m_strDeviceType.equalsIgnoreCase("")) {
			LoadFingerPrintScanner(m_strDeviceType);
		}
	}

	@Override
	protected void onStop() {

		UnInitScanner();

		if (biometricComponent != null)
			biometricComponent.UnInitDevice();
		super.onStop();

	}

	@Override
	protected void onDestroy() {

		if (mfs100 != null) {
			mfs100.Dispose();

		}

		super.onDestroy();

		SharedPreferences preferences1 = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor edit = preferences1.edit();

		// commit writes synchronously, so the names are stored before teardown continues.
		edit.putString("ImagesNames", m_NewAddImgNames);
		edit.commit();

		unbindDrawables(m_ScrollView);

		// Each receiver is nulled after unregistering so it is never unregistered twice.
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

		if (m_BTAdapter != null && m_BTAdapter.isDiscovering()) {
			m_BTAdapter.cancelDiscovery();
		}
		if (m_Receiver != null) {
			unregisterReceiver(m_Receiver);
		}

		if(m_calOnPrinter != null)
		{
			try {
				m_calOnPrinter.closeBT();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// Each scanner is released in its own try, so a failure in one does not skip the rest.
		try {
			
			if (fpSensorDevice != null) {
				// Stop the live acquisition
				fpSensorDevice.cancelLiveAcquisition();
				fpSensorDevice.release();
				fpSensorDevice = null;
			}
		} catch (Exception e) {

			CaughtException(e);
		}

		try {
			if (sgfplib != null) {
				sgfplib.CloseDevice();
				sgfplib.Close();

				// The USB receivers are unregistered only when their scanner object exists.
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

	/** This function is used to set Error (Cursor) Field on Focus */
	public void setCursor_ToErrorField() {
		
		int nErrorViewID=0;

		try {

			int nsize = m_lstErrorFields.size();
			 if(nsize>0)
			 {
				 nErrorViewID = m_lstErrorFields.get(0);
			 }
			
			for (int i = 0; i < nsize; i++) {
				int errorField = m_lstErrorFields.get(i);
				if (nErrorViewID > errorField) {
					nErrorViewID = errorField;

				}
			}

			View errorView = (View) m_hmFomIDs.get(nErrorViewID);
			// Subclasses are tested first: AutoCompleteTextView before EditText before TextView.
			if (errorView instanceof AutoCompleteTextView) {

				AutoCompleteTextView actv = (AutoCompleteTextView) errorView;

				actv.requestFocus();
				InputMethodManager imgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imgr.showSoftInput(actv, 0);
			} else if (errorView instanceof EditText) {

				EditText ET = (EditText) errorView;

				ET.requestFocus();
				InputMethodManager imgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imgr.showSoftInput(ET, 0);
			} else if (errorView instanceof TextView) {

				TextView TV = (TextView) errorView;
				TV.requestFocus();
				InputMethodManager imgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imgr.showSoftInput(TV, 0);

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Builds a 0–9999 prefix plus an "smmhhddMMyyyy" time stamp; seconds are unpadded. With prefix
	 * 42 and second 7 that is 2 + 1 + 10 = 13 characters. A shorter result is padded with exactly
	 * the missing number of random digits. A longer one is cut to maxRandom.
	 */
	public String GenerateRandomNumber(int CharCount, int maxRandom) {
		Calendar calender = Calendar.getInstance();
		String randomValue = "";

		SimpleDateFormat randomnumeberformatter = new SimpleDateFormat(
				"smmhhddMMyyyy", Locale.ENGLISH);
		String m_strRandomTime = randomnumeberformatter.format(calender
				.getTime());

		Random rand = new Random();
		int n = rand.nextInt(10000);
		randomValue = String.valueOf(n) + m_strRandomTime;

		int nLength = randomValue.length();
		if (nLength < CharCount) {
			int nCount = CharCount - nLength;
			int nRandValue = getRandomNumber(nCount);
			randomValue = randomValue + String.valueOf(nRandValue);
		} else if (nLength > maxRandom) {
			randomValue = randomValue.substring(0, maxRandom);

		}

		return randomValue;
	}
	
	public String GenerateRandomNumber_CAfno(int CharCount, int maxRandom) {
		Calendar calender = Calendar.getInstance();
		String randomValue = "";

		SimpleDateFormat randomnumeberformatter = new SimpleDateFormat(
				"smmhhddMMyyyy", Locale.ENGLISH);
		String m_strRandomTime = randomnumeberformatter.format(calender
				.getTime());

		Random rand = new Random();
		int n = rand.nextInt(10000);
		randomValue = String.valueOf(n) + m_strRandomTime;

		int nLength = randomValue.length();
		if (nLength < CharCount) {
			int nCount = CharCount - nLength;
			int nRandValue = getRandomNumber(nCount);
			randomValue = randomValue + String.valueOf(nRandValue);
		} else if (nLength > maxRandom) {
			// Unlike GenerateRandomNumber, an over-long value is cut to CharCount, not maxRandom.
			randomValue = randomValue.substring(0, CharCount);

		}

		return randomValue;
	}

	/** Returns a random number with exactly the given count of digits. */
	private static int getRandomNumber(int digits) {
		Random rand = new Random();
		int max = 10;
		for (int i = 1; i < digits; i++) {
			max *= 10;

		}
		int nRandomNumber = 0;

		boolean isRepeat = true;

		while (isRepeat) {
			int nRand = rand.nextInt(max);
			if (Integer.toString(nRand).length() == digits
					&& !Integer.toString(nRand).startsWith("-")) {
				isRepeat = false;
				nRandomNumber = nRand;
			}

		}
		return nRandomNumber;
	}

	/** Clears the current focus and checks the mandatory fields. */
	private boolean EnterNextTab() {

		// Re-validates the pending LOV field before focus is cleared.
		if (m_ValidationMap.containsValue(m_viewLov)) {
			focusListenerInstance.onFocusChange(m_viewLov, false);
		}

		View m_currentFocus = getCurrentFocus();
		if (m_currentFocus != null) {
			m_currentFocus.clearFocus();

		}

		if (m_lstErrorFields.size() > 0) {

			// The error list is re-evaluated before deciding, so fields corrected since the last
			// check no longer block.
			MandatoryFieldsChecking();
			if (m_lstErrorFields.size() > 0) {
				ReferencNODialog(getString(R.string.txt_Msg),
						getString(R.string.toast_manditory));
				return false;

			}

		}

		return true;

	}

	public void errorAlert(String title, String message) {
		Log.i("Tag", "Inside edit Alert");
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

		// Setting Dialog Title
		alertDialog.setTitle(title);

		// Setting alert dialog icon
		
		alertDialog.setIcon(R.drawable.alert_error);
		alertDialog.setInverseBackgroundForced(true);
		// Setting alert dialog message
		alertDialog.setMessage(message);
		alertDialog.setNeutralButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// The shared result code is set to 2 before setResult and finish.
						SimAllotment_latest.nResultCode = 2;
						setResult(RESULT_OK);
						finish();
						overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
					}
				});
		alertDialog.create();
		alertDialog.show();

	}

	/**
	 * Indeterminate horizontal bar with the number and percent text hidden. It cannot be
	 * cancelled, and the instance is kept in the static dlgpd.
	 */
	private void Horigontalprogress(Context context, String message) {

		dlgpd = new ProgressDialog(context);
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

				if (m_BTAdapter.isEnabled()) {

					SharedPreferences Prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
					
					m_strMacAddress = Prefs.getString("MacAddress", "");
					
					Prefs.edit();

					// Printers whose name starts with "ESD" use the Evolute path. All others go
					// through SampleTextTask with the stored MAC.
					if (!Prefs.getString("MacName", "").startsWith("ESD")) {
						new SampleTextTask().execute(m_strMacAddress);
					} else {

						try {

							if (mGP.mBTcomm != null) {

								// An existing but unconnected link prints nothing.
								if (mGP.mBTcomm.isConnect()) {
									outputStream = BluetoothComm.mosOut;
									inputstream = BluetoothComm.misIn;
									ptr = new Printer(Dashboard.impressSetUp,outputStream, inputstream);
									new Evolute_Print()
											.execute(new Integer[] { 0 });

								}

							} else {

								if (!m_strMacAddress.equalsIgnoreCase("")) {
									// The flag is set before the connection task starts.
									m_bPrint_Receipt = true;

									new connSocketTask().execute(m_strMacAddress);

								} else {

									Toast.makeText(
											getApplicationContext(),
											"Please select Bluetooth device in Settings screen",
											Toast.LENGTH_LONG).show();

								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

				} else {
					Intent enableBTIntent = new Intent(
							BluetoothAdapter.ACTION_REQUEST_ENABLE);
					// Asks the user to turn Bluetooth on, using request code 6. Nothing is printed
					// on this call.
					startActivityForResult(enableBTIntent, 6);

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void successSound() 
	{
		try
		{
			MediaPlayer mp = MediaPlayer.create(this, R.raw.success);
			mp.start();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
