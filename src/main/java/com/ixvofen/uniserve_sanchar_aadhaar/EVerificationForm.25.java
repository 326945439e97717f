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

/**
 * Activity that receives fingerprint device callbacks and task-completion callbacks, and acts as
 * an uncaught exception handler.
 */
public class EVerificationForm extends Activity implements AuthBfdCap, SGFingerPresentEvent,
		ITaskCompleteListener, MFS100Event, Thread.UncaughtExceptionHandler {

	/**
	 * Reference date that calculateAge measures against. updateDate prints m_nMonth + 1, so the
	 * month is stored 0-based.
	 */
	int m_nDay, m_nMonth, m_nYear;

	boolean m_bOffline;
	View m_viewLov;
	int m_nFrom;
	int m_nCase;

	Typeface m_TypeaFace_Light, m_TypeaFace_Bold;

	/**
	 * View ids of fields currently flagged invalid. Each id is added at most once, and is removed
	 * by value when the field becomes valid.
	 */
	List<Integer> m_lstErrorFields;

	Hashtable<String, String> m_htFormImages;
	HashMap<String, String> m_hshImageSize;
	TableLayout m_TableLayout1;
	TableRow m_TableRow, m_TableRow1;

	/**
	 * Names of images added at run time, each followed by "|".
	 */
	String m_NewAddImgNames;
	Boolean m_bfromSave;


	/**
	 * Returns true when curentDate (dd-MM-yyyy) falls after the compare date and before 16 days
	 * past it. Any parse failure returns false.
	 */
	public boolean SetProperDateforExpiryonFocus(String curentDate,String compDate)
	{
		try {
			SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);


			int m_year = 0,m_month=0,m_day=0;
			Calendar cal_curDate;
			Calendar cal_cmpDate = Calendar.getInstance();

			String[] strExpDate = curentDate.split("-");

			// Without a "-", day, month and year stay 0. That date lies far in the past, so the
			// result is false.
			if(curentDate.contains("-")){
				m_day = Integer.parseInt(strExpDate[0]);
				m_month = Integer.parseInt(strExpDate[1]);
				m_year = Integer.parseInt(strExpDate[2]);
			}

			GregorianCalendar calimgDate = new GregorianCalendar(m_year, m_month - 1, m_day);

			cal_curDate = Calendar.getInstance();

			// compDate is used only when it holds a space. The parser reads the leading dd-MM-yyyy
			// and ignores the time after it. Otherwise today is used.
			if (!compDate.equalsIgnoreCase("") && compDate.contains(" ")) {
				cal_curDate.setTime(format.parse(compDate));

			} else {
				// In this branch cal_curDate keeps the current time of day. A midnight expiry date
				// on today is then before it, not equal, so today itself is rejected.
				compDate =format.format(cal_curDate.getTime());
			}

			cal_cmpDate.setTime(format.parse(compDate)); // compare date

			// cal_cmpDate is midnight of compare date + 16. Day 16 itself is excluded and day 15
			// is the last accepted date.
			cal_cmpDate.add(Calendar.DATE, 16); // 16 days after the compare date

			if (calimgDate.after(cal_curDate) && calimgDate.before(cal_cmpDate)) {
				return true;
			}
			else if (calimgDate.equals(cal_curDate)) {
				if(calimgDate.before(cal_cmpDate))
				{
					return true;
				}
				else {
					return false;
				}
			}
			else
			{
				return false;
			}


		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}


	/**
	 * Accepts visaDate if it has the same day, month and year as the passport date (or today when
	 * passportDate has no space). It also accepts a visaDate after the passport date and before 30
	 * days past it. An unparsable passportDate throws and returns false.
	 */
	public boolean SetProperDateforVisaExpiryonFocus(String visaDate, String passportDate) {
		try {
			SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH); // visaDate date passportDate
			boolean results = false;

			int m_year = 0, m_month = 0, m_day = 0;
			int m_Pyear = 0, m_Pmonth = 0, m_Pday = 0;
			Calendar cal_endDate;
			GregorianCalendar myende;

			// passportDate must start with dd-MM-yyyy. An empty value fails here and the method
			// returns false.
			Date date = format.parse(passportDate);
			GregorianCalendar myfrom = new GregorianCalendar();
			myfrom.setTime(date);

			cal_endDate = Calendar.getInstance();
			cal_endDate.setTime(format.parse(passportDate));

			cal_endDate.add(Calendar.DATE, 30); // 30 days after the passport date

			String[] strExpDate = visaDate.split("-");
			if (visaDate.contains("-")) {
				m_day = Integer.parseInt(strExpDate[0]);
				m_month = Integer.parseInt(strExpDate[1]);
				m_year = Integer.parseInt(strExpDate[2]);
			}

			// Month is 0-based for GregorianCalendar, hence m_month - 1.
			myende = new GregorianCalendar(m_year, m_month - 1, m_day); // visitDate

			if (!passportDate.equalsIgnoreCase("") && passportDate.contains(" ")) {
				String strSynDate[] = passportDate.split(" ");
				if (strSynDate != null && strSynDate.length > 1) {
					String[] stTime = strSynDate[0].split("-");

					m_Pday = Integer.parseInt(stTime[0]);
					m_Pmonth = Integer.parseInt(stTime[1]);
					m_Pyear = Integer.parseInt(stTime[2]);
				}
			} else {

				Calendar cal_curDate1 = Calendar.getInstance();
				m_Pyear = cal_curDate1.get(Calendar.YEAR);
				m_Pmonth = cal_curDate1.get(Calendar.MONTH) + 1;
				m_Pday = cal_curDate1.get(Calendar.DAY_OF_MONTH);
			}

			if ((m_month == m_Pmonth) && (m_day == m_Pday) && (m_year == m_Pyear)) {
				results = true;
			} else {
				if (myende.after(myfrom)) {
					if (myende.before(cal_endDate)) {
						results = true;

					} else {
						results = false;

					}

				} else {
					results = false;
				}
			}

			return results;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}


	/**
	 * Same checks as SetProperDateforVisaExpiryonFocus.
	 */
	public boolean SetProperDateforVisaExpiry(String visaDate, String passportDate) {
		try {
			SimpleDateFormat simpleFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
			boolean results = false;

			int m_year = 0, m_month = 0, m_day = 0;
			int m_Pyear = 0, m_Pmonth = 0, m_Pday = 0;
			Calendar cal_curDate;
			Calendar cal_endDate;
			GregorianCalendar myend;

			Date date = simpleFormat.parse(passportDate); // passportdate
			GregorianCalendar myfrom = new GregorianCalendar();
			myfrom.setTime(date);

			cal_endDate = Calendar.getInstance();
			cal_endDate.setTime(simpleFormat.parse(passportDate));

			cal_endDate.add(Calendar.DATE, 30); // 30 days after the passport date

			String[] strExpDate = visaDate.split("-");
			if (visaDate.contains("-")) {
				m_day = Integer.parseInt(strExpDate[0]);
				m_month = Integer.parseInt(strExpDate[1]);
				m_year = Integer.parseInt(strExpDate[2]);
			}

			myend = new GregorianCalendar(m_year, m_month, m_day); // visaDate

			cal_curDate = Calendar.getInstance();

			if (!passportDate.equalsIgnoreCase("") && passportDate.contains(" ")) {
				String strSynDate[] = passportDate.split(" ");
				if (strSynDate != null && strSynDate.length > 1) {
					String[] stTime = strSynDate[0].split("-");

					m_Pday = Integer.parseInt(stTime[0]);
					m_Pmonth = Integer.parseInt(stTime[1]);
					m_Pyear = Integer.parseInt(stTime[2]);
				}
			} else {
				Calendar cal_curDate1 = Calendar.getInstance();
				m_Pyear = cal_curDate1.get(Calendar.YEAR);
				m_Pmonth = cal_curDate1.get(Calendar.MONTH) + 1;
				m_Pday = cal_curDate1.get(Calendar.DAY_OF_MONTH);
			}

			if ((m_month == m_Pmonth) && (m_day == m_Pday) && (m_year == m_Pyear)) {
				results = true;
			} else {
				if (myend.after(myfrom)) {
					if (myend.before(cal_endDate)) {
						results = true;
					} else {
						results = false;
					}
				} else {
					results = false;
				}
			}
			return results;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Marks the field valid only if curDate is strictly after the compare date. An equal date is
	 * flagged as a past date.
	 */
	public void setFutureDate(String curDate, String visaFromDate, TextView txtViewCurrentText) {
		try {

			SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);

			Calendar cal = Calendar.getInstance();

			Date cur_date = dateFormat.parse(curDate);
			Date compDate= null;

			if (!visaFromDate.equalsIgnoreCase("") && visaFromDate.contains(" ")) {
				compDate = dateFormat.parse(visaFromDate);
			} else {
				String date = dateFormat.format(cal.getTime());
				compDate = dateFormat.parse(date);
			}

			if(cur_date.after(compDate)){
				txtViewCurrentText.setText(curDate);
				txtViewCurrentText.setError(null);
				if (m_lstErrorFields.contains(txtViewCurrentText.getId())) {
					// Integer.valueOf makes this remove by value. remove(int) would remove by
					// position.
					m_lstErrorFields.remove(Integer.valueOf(txtViewCurrentText
							.getId()));
				}
			}else {
				txtViewCurrentText.setError(Html.fromHtml("<font  color='black'><big>"
						+ getString(R.string.txt_pastdate) + "</big></font>"));
				if (!m_lstErrorFields.contains(txtViewCurrentText.getId())) {
					m_lstErrorFields.add(txtViewCurrentText.getId());
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The picker month is 0-based, hence the + 1. Day 7, month index 2 gives "07-03-" followed by
	 * the year.
	 */
	public void FutureDate(int year, int month, int day, TextView txtViewCurrentText) {
		try {

			month = month + 1;
			txtViewCurrentText.setText(((day < 10) ? "0" + day : day) + "-"
					+ ((month < 10) ? "0" + month : month) + "-" + year);

			txtViewCurrentText.setError(null);
			if (m_lstErrorFields.contains(txtViewCurrentText.getId())) {
				m_lstErrorFields.remove(Integer.valueOf(txtViewCurrentText
						.getId()));
			}

		} catch (Exception e) {
			e.getMessage();
		}
	}

	/**
	 * Rejects dates up to and including today. myTime is midnight, so today's midnight is before
	 * now, and the string comparison also catches today.
	 */
	public void Accept_FutureDate(int year, int month, int day,
                                  TextView txtViewCurrentText) {

		try {
			GregorianCalendar myTime = new GregorianCalendar(year, month, day);
			// Both strings use the 0-based month, so they match for the same day.
			String comp = day + "/" + month + "/" + year;
			Calendar curcal = Calendar.getInstance();
			String TodayDate = curcal.get(Calendar.DATE) + "/"
					+ curcal.get(Calendar.MONTH) + "/"
					+ curcal.get(Calendar.YEAR);

			if (myTime.before(Calendar.getInstance()) || comp.equals(TodayDate)) {

				Toast.makeText(getApplicationContext(),
						getString(R.string.toast_properdate), Toast.LENGTH_LONG)
						.show(); // Properdate

				if (!m_lstErrorFields.contains(txtViewCurrentText.getId())) {
					m_lstErrorFields.add(txtViewCurrentText.getId());
				}

				return;
			}
			// Writes the date as year-month-day, unlike FutureDate's day-month-year.
			txtViewCurrentText.setText(year
					+ "-"
					+ ((month < 10) ? "0" + month : month)
					+ "-"
					+ ((day < 10) ? "0" + day : day));

			if (m_lstErrorFields.contains(txtViewCurrentText.getId())) {
				m_lstErrorFields.remove(Integer.valueOf(txtViewCurrentText
						.getId()));
			}
		} catch (Exception e) {
			e.getMessage();
		}
	}

	int m_nResDay, m_nResMonth, m_nResYear;

	/**
	 * Order matters. The month and day steps borrow from results already set by the earlier steps.
	 */
	public int calculateAge(int year, int month, int day) {
		int nYear = 0;
		calcualteYear(year);
		calcualteMonth(month + 1);
		calcualteDay(day);

		nYear = getResult();

		return nYear;
	}

	public void calcualteYear(int year) {
		m_nResYear = m_nYear - year;
	}

	public void calcualteMonth(int month) {

		if (m_nMonth >= month) {
			m_nResMonth = m_nMonth - month;
		} else {
			m_nResMonth = m_nMonth - month;
			m_nResMonth += 12;

			m_nResYear--;
		}
	}

	/**
	 * A day shortfall borrows a 30-day month. m_nDay 5 against day 20 gives 5 - 20 + 30 = 15, and
	 * one month less. A month result of 0 wraps to 11 and takes a year.
	 */
	public void calcualteDay(int day) {
		if (m_nDay >= day) {
			m_nResDay = m_nDay - day;
		} else {
			m_nResDay = m_nDay - day;
			m_nResDay += 30;

			if (m_nResMonth == 0) {
				m_nResMonth = 11;
				m_nResYear--;
			} else {
				m_nResMonth--;
			}
		}
	}

	public int getResult() {
		return m_nResYear;
	}

	private void updateDate(TextView view) {

		view.setText(new StringBuilder().append(m_nDay).append("-")
				.append(m_nMonth + 1).append("-").append(m_nYear));
	}

	public void showCheckAlert(final String strTitle,
                               final String strMessage, final String strPositive,
                               final String strNegative) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setMessage(strMessage);
		builder.setTitle(strTitle);
		builder.setPositiveButton(strPositive,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						// Actions are chosen by comparing the button label with string resources,
						// so labels must match those resources.
						if (strPositive.equalsIgnoreCase(getString(R.string.common_upload))) {
							if (!m_bOffline) {
								if (NetWorkStatus.getNetWorkStatus()) {
									// From values 1 and 4 validate the form. Other sources upload
									// only when the stored files still match their checksums.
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
									Toast.makeText(getApplicationContext(),
											"Network Failure",
											Toast.LENGTH_LONG).show();
								}
							} else {

								Toast.makeText(getApplicationContext(),
										getString(R.string.toast_offlineupload), Toast.LENGTH_LONG)
										.show();
							}
						} else if (strPositive.equalsIgnoreCase(getString(R.string.common_save))) {
							boolean m_bKeydown = false;
							saveAsDraft1(m_bKeydown);
						}
					}
				});

		builder.setNegativeButton(strNegative,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (strNegative.equalsIgnoreCase(getString(R.string.btn_cancel))) {
							dialog.cancel();

						}
					}
				});
		builder.create();
		builder.show();
	}

	// Checks the stored files against their MD5 checksums; true if any is missing or changed
	public boolean checkCorrupted() {

		Cursor offCur = null, imgCur = null;

		offCur.moveToFirst();
		ChecksumMD5 checksmd5 = new ChecksumMD5();
		while (!(offCur.isAfterLast())) {

			String uri = offCur.getString(0);
			String chksum = offCur.getString(1);
			File file1 = new File(uri);

			// Rows whose path is the literal text "null" have no file and are skipped.
			if (!uri.equals("null")) {
				if (!file1.exists()) {
					// The cursor is closed on every exit path.
					offCur.close();
					return true;
				}

				if (!checksmd5.Filechecksum(file1).equalsIgnoreCase(chksum)) {
					offCur.close();
					return true;
				}
			}
			offCur.moveToNext();
		}
		offCur.close();

		imgCur.moveToFirst();

		while (!(imgCur.isAfterLast())) {
			String uri = imgCur.getString(1);
			String chksum = imgCur.getString(2);
			File file1 = new File(uri);

			if (!uri.equals("null")) {
				if (!file1.exists()) {
					imgCur.close();
					return true;
				}

				if (!checksmd5.Filechecksum(file1).equalsIgnoreCase(chksum)) {
					imgCur.close();
					return true;
				}
			}
			imgCur.moveToNext();
		}
		imgCur.close();

		return false;
	}

	public void addImageField(AutoCompleteTextView autoTxt,
                              List<String> newAddImgList, Spinner spImageSizeType) {

		String strName = autoTxt.getText().toString();
		String strSpSelectednVal = spImageSizeType.getSelectedItem()
				.toString();
		boolean isfound = false;

		// Blank names are refused.
		if (!strName.trim().equals("")) {
			Enumeration<String> imgNames = m_htFormImages.keys();
			int nEnumerSize = m_htFormImages.size();
			// Keys are compared ignoring case. Setting i to the size ends the loop at the first
			// match.
			for (int i = 0; i < nEnumerSize; i++) {
				String strImgName = imgNames.nextElement();
				if (strImgName.equalsIgnoreCase(strName)) {
					isfound = true;
					i = nEnumerSize;
				}
				Log.i("m_htImages names", strImgName);
			}
			if (!isfound) {

				SharedPreferences sp = PreferenceManager
						.getDefaultSharedPreferences(this);
				SharedPreferences.Editor ed = sp.edit();
				// Marks this image name in default shared preferences under the name itself.
				ed.putInt(strName, 1);
				ed.commit();

				// Fresh rows are assigned before createImageView runs and are added to the table
				// after it.
				m_TableRow = new TableRow(getApplicationContext());
				m_TableRow1 = new TableRow(getApplicationContext());

				createImageView(strName, "");

				m_TableLayout1.addView(m_TableRow);
				m_TableLayout1.addView(m_TableRow1);
				m_hshImageSize.put(strName, strSpSelectednVal);
				// Only names not already in newAddImgList are appended to m_NewAddImgNames.
				if (!newAddImgList.contains(strName)) {
					m_NewAddImgNames = m_NewAddImgNames + strName + "|";
				}
			} else {
				Toast.makeText(getApplicationContext(),
						strName + " " + getString(R.string.toast_fieldexist),
						Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(getApplicationContext(),
					getString(R.string.toast_fieldempty),Toast.LENGTH_LONG)
					.show();
		}

	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// #region Go to next AutoCompleteTextView
		if (keyCode == KeyEvent.KEYCODE_ENTER) {
			// Enter moves focus to the next view below. focusSearch can find none, and the
			// resulting exception is caught.
			if (m_viewLov instanceof AutoCompleteTextView) {
				try {
					m_viewLov.focusSearch(View.FOCUS_DOWN).requestFocus();
				} catch (Exception e) {
					e.printStackTrace();
				}
				return true;
			}
		}
		// #endregion

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if (keyCode == KeyEvent.KEYCODE_BACK) {

				// Case 0 offers to exit. Otherwise the user is asked to save or discard. Returning
				// true consumes the key.
				if (m_nCase == 0) {
					ExitAlert(getString(R.string.alert_exit));
				} else {
					showAlert(getResources().getString(R.string.txt_Msg),
							getString(R.string.alert_emsg35),
							getString(R.string.common_save),
							getString(R.string.btn_discard));
				}
				return true;
			}
		}
		return super.onKeyUp(keyCode, event);
	}

	public void ExitAlert(String msg) {
		final Dialog showalert = new Dialog(this);
		// The dialog closes only through its own buttons or header icon.
		showalert.setCancelable(false);
		showalert.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater mInflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View layout = mInflater.inflate(R.layout.offline_login, null,
				false);

		showalert.setCanceledOnTouchOutside(false);
		showalert.setContentView(layout);

		final ImageView dialogHeaderView = (ImageView) showalert.findViewById(R.id.icon);
		dialogHeaderView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				showalert.dismiss();
			}
		}) ;

		final TextView header = (TextView) showalert.findViewById(R.id.error_title);
		header.setText(getString(R.string.common_menu_exit));
		header.setTypeface(m_TypeaFace_Bold);

		final TextView tv = (TextView) showalert
				.findViewById(R.id.error_msg);
		tv.setText(msg);
        tv.setTypeface(m_TypeaFace_Light);

		final RippleView btnOk = (RippleView) showalert.findViewById(R.id.btn_ok);
		btnOk.setTypeface(m_TypeaFace_Light);

		final RippleView btnCancel = (RippleView) showalert.findViewById(R.id.btn_cancel);
		btnCancel.setTypeface(m_TypeaFace_Light);

		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Result code 2 is set both on the shared field and as the activity result before
				// finishing.
				SimAllotment_latest.nResultCode = 2;
				setResult(2);
				finish();
				overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
				showalert.dismiss();
			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				showalert.dismiss();
			}
		});
		showalert.show();
	}

}
