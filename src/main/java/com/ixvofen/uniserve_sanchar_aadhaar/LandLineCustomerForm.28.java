package com.ixvofen.uniserve_sanchar_aadhaar;
import SecuGen.FDxSDKPro.SGFingerPresentEvent;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ChecksumMD5;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.NetWorkStatus;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;
import com.mantra.mfs100.MFS100Event;
import com.morpho.capture.AuthBfdCap;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

/***
 * 
 * ********************************************************************************************************************
 * @category : <p>This class has been used for display and editable single page.</p>
 * *********************************************************************************************************************
 */

@SuppressWarnings("deprecation")
public class LandLineCustomerForm extends Activity implements
		ITaskCompleteListener,AuthBfdCap , SGFingerPresentEvent ,Thread.UncaughtExceptionHandler,MFS100Event {

	//Variables
	HashMap<String, String> m_hshImageSize; // variable for hold values against attributes
	Hashtable<String, String> m_htFormImages; // variable for hold values against attributes
	int m_nYear, m_nMonth, m_nDay; // variable for date, month ,year for convert date formats
	/**
	 * View ids of fields currently in error. Callers add an id only if absent, so each id appears
	 * at most once.
	 */
	List<Integer> m_lstErrorFields;
	View m_viewLov;
	int m_nResDay, m_nResMonth, m_nResYear;// variable for day calculation ,month and year variations
	boolean m_bOffline;
	String m_NewAddImgNames;
	TableLayout m_TableLayout1;
	TableRow m_TableRow,m_TableRow1;
	int m_nFrom;
	int m_nCase;

	//Control Variables
	Typeface m_TypeaFace_Light, m_TypeaFace_Bold;

	Boolean m_bfromSave;

		// Checks that the expiry date falls within 15 days after today

	public boolean SetProperDateforExpiryonFocus(String strFutureDate,
												 String strToday) {
		try {
			int m_nDate1, m_nMonth1, m_nYear1 = 0;
			SimpleDateFormat formatterFut = new SimpleDateFormat("dd-MM-yyyy",
					Locale.ENGLISH);

			if (strFutureDate.contains("-")) {
				String parts[] = strFutureDate.split("-");
				m_nDate1 = Integer.parseInt(parts[0]);
				m_nMonth1 = Integer.parseInt(parts[1]);
				m_nYear1 = Integer.parseInt(parts[2]);
			} else {
				m_nDate1 = m_nMonth1 = 0;
			}

			// Calendar months are 0-based, so "05" becomes 4. A string without "-" leaves day,
			// month and year at 0.
			Calendar cFuture = new GregorianCalendar(m_nYear1, m_nMonth1 - 1,
					m_nDate1);

			Calendar cal1 = Calendar.getInstance();

			// A strToday with no space is replaced by the device date. Otherwise parse() reads
			// only the leading dd-MM-yyyy and ignores the rest.
			if (strToday.equalsIgnoreCase("") || !strToday.contains(" ")) {
				strToday = formatterFut.format(cal1.getTime());
			} else {
				cal1.setTime(formatterFut.parse(strToday));
			}

			// Accepts only dates strictly after today and strictly before today plus 15 days. With
			// today 01-03-2024, 02-03 through 15-03 pass; 01-03 and 16-03 fail.
			Calendar cal2 = Calendar.getInstance();
			cal2.setTime(formatterFut.parse(strToday));
			cal2.add(Calendar.DATE, 15);
			if (!cFuture.after(cal1)) {
				return false;
			}
			if (!cFuture.before(cal2)) {
				return false;
			}

			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public boolean SetProperDateforVisaExpiryonFocus(String strFutureDate,
													 String strToday) {
		try {
			int m_nDate1, m_nMonth1, m_nYear1 = 0, m_nDate2, m_nMonth2,  m_nYear2 = 0;
			SimpleDateFormat formatterFut = new SimpleDateFormat("dd-MM-yyyy",
					Locale.ENGLISH);

			if (strFutureDate.contains("-")) {
				String parts[] = strFutureDate.split("-");
				m_nDate1 = Integer.parseInt(parts[0]);
				m_nMonth1 = Integer.parseInt(parts[1]);
				m_nYear1 = Integer.parseInt(parts[2]);
			} else {
				m_nDate1 = m_nMonth1 = 0;
			}

			Calendar cFuture = new GregorianCalendar(m_nYear1, m_nMonth1 - 1,
					m_nDate1);

			// strToday is parsed before the empty check below, so an empty or unparsable strToday
			// throws and the method returns false.
			Date admitDate = formatterFut.parse(strToday);
			Calendar cal1 = Calendar.getInstance();
			cal1.setTime(admitDate);

			Calendar cal2 = Calendar.getInstance();
			cal2.setTime(formatterFut.parse(strToday));
			cal2.add(Calendar.DATE, 30);

			if (strToday.equalsIgnoreCase("") || !strToday.contains(" ")) {
				Calendar cal = Calendar.getInstance();
				m_nYear2 = cal.get(Calendar.YEAR);
				m_nMonth2 = cal.get(Calendar.MONTH) + 1;
				m_nDate2 = cal.get(Calendar.DATE);
			} else {
				String strVal = strToday;
				String itemsVal[] = strVal.split(" ");
				if (itemsVal != null && itemsVal.length > 1) {
					String parts[] = itemsVal[0].split("-");
					m_nDate2 = Integer.parseInt(parts[0]);
					m_nMonth2 = Integer.parseInt(parts[1]);
					m_nYear2 = Integer.parseInt(parts[2]);
				} else {
					m_nDate2 = m_nMonth2 = 0;
				}
			}
			// A date equal to the comparison day is always accepted. That day is the device date
			// when strToday has no space, otherwise the part of strToday before the first space.
			if (m_nMonth1 == m_nMonth2 && m_nDate1 == m_nDate2
					&& m_nYear1 == m_nYear2) {
				return true;
			} else {
				// Otherwise the date must be strictly after strToday and strictly before strToday
				// plus 30 days. With 01-03-2024, 02-03 through 30-03 pass.
				if (!cFuture.after(cal1)) {
					return false;
				}
				if (!cFuture.before(cal2)) {
					return false;
				}
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public boolean SetProperDateforVisaExpiry(String strFutureDate,
											  String strToday) {
		try {
			int m_nDate1, m_nMonth1, m_nYear1 = 0, m_nDate2, m_nMonth2,  m_nYear2 = 0;
			SimpleDateFormat formatterFut = new SimpleDateFormat(
					"dd-MM-yyyy", Locale.ENGLISH);

			if (strFutureDate.contains("-")) {
				String parts[] = strFutureDate.split("-");
				m_nDate1 = Integer.parseInt(parts[0]);
				m_nMonth1 = Integer.parseInt(parts[1]);
				m_nYear1 = Integer.parseInt(parts[2]);
			} else {
				m_nDate1 = m_nMonth1 = 0;
			}

			Calendar cFuture = new GregorianCalendar(m_nYear1, m_nMonth1 - 1,
					m_nDate1);

			Calendar cal1 = Calendar.getInstance();
			cal1.setTime(formatterFut.parse(strToday));

			Calendar cal2 = Calendar.getInstance();
			cal2.setTime(formatterFut.parse(strToday));
			cal2.add(Calendar.DATE, 30);
			Calendar cal = Calendar.getInstance();

			if (strToday.equalsIgnoreCase("") || !strToday.contains(" ")) {
				Calendar cal0 = Calendar.getInstance();
				m_nYear2 = cal0.get(Calendar.YEAR);
				m_nMonth2 = cal0.get(Calendar.MONTH) + 1;
				m_nDate2 = cal0.get(Calendar.DATE);
			} else {
				String strVal = strToday;
				String itemsVal[] = strVal.split(" ");
				if (itemsVal != null && itemsVal.length > 1) {
					String parts[] = itemsVal[0].split("-");
					m_nDate2 = Integer.parseInt(parts[0]);
					m_nMonth2 = Integer.parseInt(parts[1]);
					m_nYear2 = Integer.parseInt(parts[2]);
				} else {
					m_nDate2 = m_nMonth2 = 0;
				}
			}
			// Same rule as SetProperDateforVisaExpiryonFocus: an equal date passes, otherwise the
			// date must fall within the next 30 days.
			if (m_nMonth1 == m_nMonth2 && m_nDate1 == m_nDate2
					&& m_nYear1 == m_nYear2) {
				return true;
			} else {
				if (!cFuture.after(cal1)) {
					return false;
				}
				if (!cFuture.before(cal2)) {
					return false;
				}

			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public void setFutureDate(String strFutureDate, String strToday,
							  TextView dateText) {
		try {
			SimpleDateFormat formatterFut = new SimpleDateFormat(
					"dd-MM-yyyy", Locale.ENGLISH);
			Calendar c = Calendar.getInstance();
			Date futureDate = formatterFut.parse(strFutureDate);
			if (strToday.equalsIgnoreCase("") || !strToday.contains(" ")) {
				strToday = formatterFut.format(c.getTime());
			}

			Date currentDate = formatterFut.parse(strToday);

			// Only a strictly later date is accepted; the same day as strToday is flagged with the
			// past-date error.
			if (futureDate.after(currentDate)) {
				dateText.setText(strFutureDate);
				dateText.setError(null);
				if (m_lstErrorFields.contains(dateText.getId())) {
					// remove(indexOf(...)) is needed because getId() is an int, so remove(int)
					// would treat the id as a list position rather than as the element to drop.
					m_lstErrorFields.remove(m_lstErrorFields.indexOf(dateText
							.getId()));
				}
			} else {
				dateText.setError(Html.fromHtml("<font  color='black'><big>"
						+ getString(R.string.txt_pastdate) + "</big></font>"));
				if (!m_lstErrorFields.contains(dateText.getId())) {
					m_lstErrorFields.add(dateText.getId());
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void FutureDate(int year, int month, int day, TextView dateText) {

		try {

			// The month arrives 0-based. Day and month are padded to two digits, so (2024, 2, 5)
			// becomes "05-03-2024".
			int m = month + 1;
			String dayMonth = null;
			if (day < 10) {
				dayMonth = ("0" + day);
			} else {
				dayMonth = "" + day;
			}
			String monthMonth = null;
			if (m < 10) {
				monthMonth = "0" + m;
			} else {
				monthMonth = "" + m;
			}
			dateText.setText(dayMonth + "-" + monthMonth + "-" + year);
			dateText.setError(null);
			if (m_lstErrorFields.contains(dateText.getId())) {
				m_lstErrorFields
						.remove(m_lstErrorFields.indexOf(dateText.getId()));
			}

		} catch (Exception e) {
			e.getMessage();

		}
	}

	public void Accept_FutureDate(int year, int month, int day,
								  TextView dateText) {

		try {
			GregorianCalendar cFuture = new GregorianCalendar(year, month, day);

			Calendar cal = Calendar.getInstance();
			// Both strings use the raw 0-based month, so they compare like with like and reject
			// today's date.
			String strDate = day + "/" + month + "/" + year;
			String odate = cal.get(Calendar.DATE) + "/" + cal.get(Calendar.MONTH) + "/" + cal.get(Calendar.YEAR);
			if (cFuture.before(Calendar.getInstance()) || (strDate.equals(odate))) {
				Toast.makeText(getApplicationContext(),
						getString(R.string.toast_properdate), Toast.LENGTH_LONG)
						.show();

				if (!m_lstErrorFields.contains(dateText.getId())) {
					m_lstErrorFields.add(dateText.getId());
				}

			} else {
				// This writes year first (yyyy-MM-dd), unlike the dd-MM-yyyy used by the other
				// date methods.
				dateText.setText(year + "-" + ((month < 10) ? ("0" + month) : month)
						+ "-" + ((day < 10) ? ("0" + day) : day));

				if (m_lstErrorFields.contains(dateText.getId())) {
					m_lstErrorFields.remove(m_lstErrorFields.indexOf(dateText
							.getId()));
				}
			}
		} catch (Exception e) {
			e.getMessage();
		}

	}

	public int calculateAge(int year, int month, int day) {

		// The order matters: the month and day steps borrow from the year and month results
		// computed before them. Only whole years are returned.
		calcualteYear(year);
		calcualteMonth(month + 1);
		calcualteDay(day);

		return getResult();
	}

	public void calcualteYear(int year) {
		m_nResYear = m_nYear - year;
	}

	public void calcualteMonth(int month) {
		if (m_nMonth >= month) {
			m_nResMonth = m_nMonth - month;
		} else {
			m_nResMonth = m_nMonth - month;
			m_nResMonth = m_nResMonth + 12;
			m_nResYear = m_nResYear - 1;
		}
	}

	public void calcualteDay(int day) {
		// Borrowing treats every month as 30 days. For example, reference day 10 and birth day 15
		// give 25 days and one month borrowed.
		if (m_nDay >= day) {
			m_nResDay = m_nDay - day;
		} else {
			m_nResDay = m_nDay - day;
			m_nResDay = m_nResDay + 30;
			// With no months left to borrow, the count wraps to 11 and a year is taken instead.
			if (m_nResMonth == 0) {
				m_nResMonth = 11;
				m_nResYear = m_nResYear - 1;
			} else {
				m_nResMonth = m_nResMonth - 1;
			}

		}
	}

	public int getResult() {
		return m_nResYear;
	}

	private void updateDate(TextView dateText) {
		dateText.setText(new StringBuilder().append(m_nDay).append("-")
				.append(m_nMonth + 1).append("-").append(m_nYear));
	}

	public void showCheckAlert(String strTitle, String strMsg,
							   String strPositive, String strNegative) {
		AlertDialog.Builder alertBox = new AlertDialog.Builder(this);
		alertBox.setMessage(strMsg);
		alertBox.setTitle(strTitle);
		alertBox.setPositiveButton(strPositive,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {

						// The action is chosen by matching the button label against string
						// resources, so callers must pass exactly those strings.
						if (strPositive.equalsIgnoreCase(getString(R.string.common_upload))) {
							if (!m_bOffline) {
								if (NetWorkStatus.getNetWorkStatus()) {
									// m_nFrom 1 or 4 validates the form before upload. Any other
									// value verifies the stored image checksums instead.
									if (m_nFrom == 1 || m_nFrom == 4) {
										if (ValidateInput()) {
											m_bfromSave = false;
											uploadToService();
										}
									} else {
										if (!checkCorrupted()) {
											m_bfromSave = false;
											uploadToService();
										} else {
											showMsgAlert(getString(R.string.toast_filecorrupted));
										}
									}
								} else {
									Toast.makeText(getApplicationContext(),"Network Failure",Toast.LENGTH_LONG).show();
								}
							} else {
								Toast.makeText(getApplicationContext(),getString(R.string.toast_offlineupload),Toast.LENGTH_LONG).show();
							}
						} else if (strPositive.equalsIgnoreCase(getString(R.string.common_save))) {
							saveAsDraft1(false);
						}
					}
				});

		alertBox.setNegativeButton(strNegative,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						if (strNegative.equalsIgnoreCase(getString(R.string.btn_cancel))) {
							arg0.cancel();
						}
					}
				});
		alertBox.create();
		alertBox.show();
	}

	public boolean checkCorrupted() {
		Cursor m_cursor = null;
		Cursor m_cur = null;
		m_cursor.moveToFirst();
		ChecksumMD5 obj_md5 = new ChecksumMD5();

		// Rows whose path is the literal text "null" are skipped. The first missing file or
		// checksum mismatch ends the scan with true.
		while (m_cursor.isAfterLast() == false) {

			String strImgPath1 = m_cursor.getString(0);
			String chksum = m_cursor.getString(1);
			File file_doc = new File(strImgPath1);
			if (!strImgPath1.equals("null")) {
				if (!file_doc.exists()) {
					m_cursor.close();
					return true;
				}
				String strcorrupt = obj_md5.Filechecksum(file_doc);
				if (!strcorrupt.equalsIgnoreCase(chksum)) {
					m_cursor.close();
					return true;

				}
			}
			m_cursor.moveToNext();
		}
		m_cursor.close();

		// This result set keeps the path in column 1 and the checksum in column 2, one column
		// later than the first set.
		m_cur.moveToFirst();

		while (m_cur.isAfterLast() == false) {
			String strImgPath1 = m_cur.getString(1);
			String chksum = m_cur.getString(2);
			File file_doc = new File(strImgPath1);
			if (!strImgPath1.equals("null")) {
				if (!file_doc.exists()) {
					m_cur.close();
					return true;
				}
				String strcorrupt = obj_md5.Filechecksum(file_doc);
				if (!strcorrupt.equalsIgnoreCase(chksum)) {
					m_cur.close();
					return true;

				}
			}
			m_cur.moveToNext();
		}
		m_cur.close();
		return false;
	}

	public void addImageField(AutoCompleteTextView strAddName,
							  List<String> lstImages, Spinner size) {

		String strName = strAddName.getText().toString();
		String imgSize = size.getSelectedItem().toString();
		// A name that is blank after trimming is rejected with a toast.
		if (!strName.trim().equals("")) {
			boolean bAdd = false;
			Enumeration<String> strEnum = m_htFormImages.keys();
			int nSize = m_htFormImages.size();
			for (int i = 0; i < nSize; i++) {
				String key = strEnum.nextElement();
				// Matching ignores case. Setting i to nSize ends the loop early.
				if (key.equalsIgnoreCase(strName)) {
					bAdd = true;
					i = nSize;
				}
				Log.i("m_htImages names", key);
			}
			if (!bAdd) {
				SharedPreferences pref = PreferenceManager
						.getDefaultSharedPreferences(this);
				SharedPreferences.Editor editor = pref.edit();
				editor.putInt(strName, 1);
				editor.commit();
				m_TableRow = new TableRow(getApplicationContext());
				m_TableRow1 = new TableRow(getApplicationContext());
				createImageView(strName, "");
				m_TableLayout1.addView(m_TableRow);
				m_TableLayout1.addView(m_TableRow1);
				m_hshImageSize.put(strName,imgSize);
				if (!lstImages.contains(strName)) {
					// Names are pipe-separated with a trailing "|", and names already in lstImages
					// are not appended.
					m_NewAddImgNames = m_NewAddImgNames + strName + "|";
				}

			} else {

				Toast m_toastname = Toast.makeText(getApplicationContext(),
						strName + " " + getString(R.string.toast_fieldexist),
						Toast.LENGTH_LONG);
				m_toastname.show();
			}
		} else {
			Toast m_toastname = Toast.makeText(getApplicationContext(),
					getString(R.string.toast_fieldempty), Toast.LENGTH_LONG);
			m_toastname.show();
		}

	}

	//Handles enter and back key release
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		// Enter moves focus to the next view down only when the last focused field is an
		// AutoCompleteTextView. The key is consumed either way.
		if (keyCode == KeyEvent.KEYCODE_ENTER && m_viewLov instanceof AutoCompleteTextView) {
			try {
				View vNextFocus = null;
				vNextFocus = m_viewLov.focusSearch(View.FOCUS_DOWN);
				vNextFocus.requestFocus();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				// m_nCase 0 offers a plain exit; any other value asks whether to submit or
				// discard. Returning true stops the default Back handling from closing the screen.
				if(m_nCase==0) {
					ExitAlert(getString(R.string.alert_exit));
				}
				else  {
					showAlert("Message", getString(
							R.string.alert_emsg39), getString(R.string.btn_submit), getString(R.string.btn_discard));

				}
			}
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	//Exit Alert Box/Dialog
	public void ExitAlert(String strMsg) {
		final Dialog dialog_tower = new Dialog(this);
		// The dialog is not cancelable, so only the cross icon, OK or Cancel can close it.
		dialog_tower.setCancelable(false);
		dialog_tower.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater factory = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View deleteDialogView = factory.inflate(R.layout.offline_login, null,
				false);
		dialog_tower.setCanceledOnTouchOutside(false);
		dialog_tower.setContentView(deleteDialogView);
		ImageView cross = (ImageView) dialog_tower.findViewById(R.id.icon);
		cross.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog_tower.dismiss();

			}
		});
		TextView tv_errtittle = (TextView) dialog_tower
				.findViewById(R.id.error_title);
		tv_errtittle.setText("Exit");
		tv_errtittle.setTypeface(m_TypeaFace_Bold);
		TextView tv_errmsg = (TextView) dialog_tower
				.findViewById(R.id.error_msg);
		tv_errmsg.setText(strMsg);
		tv_errmsg.setTypeface(m_TypeaFace_Light);

		RippleView btn_ok = (RippleView) dialog_tower
				.findViewById(R.id.btn_ok);
		btn_ok.setTypeface(m_TypeaFace_Light);
		btn_ok.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Result 1 tells the calling activity the user chose to leave. The transition is
				// set after finish() so the closing animation uses it.
				setResult(1);
				LandLineCustomerForm.this.finish();
				LandLineCustomerForm.this.overridePendingTransition(
						R.anim.slide_in_left, R.anim.slide_out_right);
				dialog_tower.dismiss();
			}
		});
		RippleView btn_cancel = (RippleView) dialog_tower
				.findViewById(R.id.btn_cancel);
		btn_cancel.setTypeface(m_TypeaFace_Light);
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dialog_tower.dismiss();
			}
		});
		dialog_tower.show();
	}

}
