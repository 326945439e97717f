package com.ixvofen.uniserve_sanchar_aadhaar;
import SecuGen.FDxSDKPro.SGFingerPresentEvent;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.MyDatePicker;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;
import com.mantra.mfs100.MFS100Event;
import com.morpho.capture.AuthBfdCap;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Form activity for a landline customer; date fields open a picker dialog, and fields that fail
 * validation have their view ids kept in m_lstErrorFields.
 */
public class LandLineCustomerForm extends Activity implements ITaskCompleteListener, AuthBfdCap, SGFingerPresentEvent, Thread.UncaughtExceptionHandler, MFS100Event {
	TextView m_Datebox;

	LinearLayout m_ScrollView;

Intent intent;
	Typeface m_TypeaFace_Bold, m_TypeaFace_Light;

	List<String> m_monthsList;

	/**
	 * View ids of fields in error. The date handlers add an id only once and remove it when a
	 * valid date is chosen.
	 */
	List<Integer> m_lstErrorFields;
	/**
	 * Field tag to a flag; only the string "true" (any case) marks a date field as required here.
	 */
	HashMap<String, String> m_hshFieldReqired;
	 private int calYear, calMonth, calDay;


	 int m_nAge, m_nCase;

	int value;

	String m_strServerTime;
	
	

 /**
  * Rebuilds a comma list without the entries equal to strRemoveItem, ignoring case. Every kept
  * entry is prefixed with a comma, so "a,b,c" minus "b" gives ",a,c". Input without any comma
  * gives an empty string, whether or not it matches.
  */
 public String RemoveItem(String strItemSelected, String strRemoveItem) {
		String strSelectedItems = "";
		if (strItemSelected.contains(","))
		{  
			String[] strItemList=strItemSelected.split(",");
			for (String item : strItemList) {
				if (!item.equalsIgnoreCase(strRemoveItem))
					strSelectedItems += "," + item;
			}
	}
		return strSelectedItems;
	}
	
	/**
	 * Keyed by field tag; only the first picker opened for a tag is stored.
	 */
	LinkedHashMap<String, MyDatePicker> m_hshDatePickerViews;

	int m_nYear, m_nMonth, m_nDay;



 void showDatePicker(String tag) {

		final Dialog datePickDialog = new Dialog(
				this, R.style.AppBaseTheme);
		datePickDialog.setCancelable(true);

		datePickDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		LayoutInflater mylayout = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

		View dialogview = mylayout.inflate(R.layout.custom_date_dialog, null,
				false);

		datePickDialog.setCanceledOnTouchOutside(true);
		datePickDialog.setContentView(dialogview);

		datePickDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(R.color.transperant));

		// Current value of the date box, or the default date when none is set
		String strDateOfBirth = m_Datebox.getText().toString().trim();

		// Both placeholder texts mean "no date yet", so the picker opens on the default date
		// m_nDay-m_nMonth-m_nYear instead.
		if (strDateOfBirth.equalsIgnoreCase("DD-MM-YYYY")
				|| strDateOfBirth.equalsIgnoreCase("01-01-1900"))
			strDateOfBirth = Integer.toString(m_nDay) + "-"
					+ Integer.toString(m_nMonth) + "-"
					+ Integer.toString(m_nYear);

		int nYear = 0, nMonth = 0, nDay = 0;

		// Two accepted formats: "dd-mm-yyyy", or "dd/mm/yyyy" where the month may be a name.
		if (strDateOfBirth.contains("-")) {
			String[] dt = strDateOfBirth.split("-");

			nDay = Integer.parseInt(dt[0]);
			nMonth = Integer.parseInt(dt[1]);
			nYear = Integer.parseInt(dt[2]);

		} else if (strDateOfBirth.contains("/")) {
			String[] dt = strDateOfBirth.split("/");

			nDay = Integer.parseInt(dt[0]);
			// A month longer than two characters is looked up in m_monthsList, so "05/Mar/1990"
			// gives month 3 when "Mar" sits at index 2.
			nMonth = dt[1].length() > 2 ? (m_monthsList.indexOf(dt[1]) + 1)
					: Integer.parseInt(dt[1]);
			nYear = Integer.parseInt(dt[2]);
		}

		// Method to populate existing date in Date picker
		nMonth--;
		this.calDay = nDay;
		this.calMonth = nMonth;
		this.calYear = nYear;


		final MyDatePicker datePicker = ((MyDatePicker) datePickDialog
				.findViewById(R.id.datePicker1));

		datePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);

		try {

			datePicker.setStartYear(1900);
			datePicker.setEndYear(2500);
			datePicker.init(calYear, calMonth, calDay);

		} catch (Exception ex) {
			CaughtException(ex);
		}

			datePicker
					.setDateChangedListener(new MyDatePicker.DateWatcher() {
						@Override
						public void onDateChanged(Calendar cal) {
							Log.e("",
									cal.get(Calendar.MONTH) + " "
											+ cal.get(Calendar.DAY_OF_MONTH)
											+ " " + cal.get(Calendar.YEAR));
							// calDay, calMonth and calYear always hold the picker's current date,
							// with a zero-based month, until Done converts them.
							calMonth = cal.get(Calendar.MONTH);
							calDay = cal.get(Calendar.DAY_OF_MONTH);
							calYear = cal.get(Calendar.YEAR);


						}
					});

		RippleView mTxtDone = (RippleView) datePickDialog.findViewById(R.id.text_done);



		mTxtDone.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {

				try {
					Calendar calendar = Calendar.getInstance();
					String strCalendarDate = "";
					String strSelectedDate = String.valueOf(calDay) + "/"
							+ String.valueOf(calMonth) + "/"
							+ String.valueOf(calYear);
					strCalendarDate = calendar.get(Calendar.DAY_OF_MONTH) + "/"
							+ calendar.get(Calendar.MONTH) + "/"
							+ calendar.get(Calendar.YEAR);

					GregorianCalendar mydate = new GregorianCalendar(calYear,
							calMonth, calDay);
					
					Calendar today = Calendar.getInstance();

					String strTagName = (String) m_Datebox.getTag();

					// Remembers the picker for this field's tag, keeping the first one stored.
					if (!m_hshDatePickerViews.containsKey(strTagName))
						m_hshDatePickerViews.put(strTagName, datePicker);

				if (strTagName.equalsIgnoreCase("dob") || strTagName.equalsIgnoreCase("DateOfBirth")) {
					// Moves the cutoff back m_nAge years. A birth date on or before it means the
					// person is at least m_nAge years old.
					today.add(Calendar.YEAR, -m_nAge);
					if (mydate.before(today) || mydate.equals(today)) {

						// Back to a one-based month before formatting, so index 2 on day 5 of 1990
						// is shown as "05-03-1990".
						calMonth += 1;

						String SelectedDate = ((calDay < 10) ? "0" + calDay
								: calDay)
								+ "-"
								+ ((calMonth < 10) ? "0" + calMonth : calMonth)
								+ "-" + calYear;


						m_Datebox.setError(null);
						m_Datebox.setText(SelectedDate);

						
						// The age is recomputed from the text just set, so the "age" field always
						// matches the shown date of birth.
						String nAge = String
								.valueOf(CalculateAge(m_Datebox.getText()
										.toString()));

						setValue("age", nAge);
					} else {
						removeDialog(1);
						Toast.makeText(
								getApplicationContext(),
								getString(R.string.toast_dateofbirth)
										+ " "
										+ m_nAge
										+ " "
										+ getString(R.string.toast_dobyears),
								Toast.LENGTH_LONG).show();
					}
				}

				else if (strTagName.equalsIgnoreCase("poi_issue_date") || strTagName.equalsIgnoreCase("poa_issue_date") || strTagName.equalsIgnoreCase("cheque_date")) {

					
					// The candidate date is checked against the date of birth and the server time,
					// so the device clock is not used for it.
					if (!SetProperDate(calDay + "-" + (calMonth + 1) + "-"
							+ calYear, getValue("dob"), m_strServerTime)) {
						
						// Only a field still showing the placeholder is marked in error; a date
						// entered earlier keeps its state.
						if(m_Datebox.getText().toString().equalsIgnoreCase("DD-MM-YYYY"))
						{	if (!m_lstErrorFields.contains(m_Datebox.getId()))
							m_lstErrorFields.add(m_Datebox.getId());
						}
						m_Datebox.setError(Html.fromHtml("<font  color='black'><big>"+getString(R.string.toast_properdate)+"</big></font>"));	
						Toast.makeText(
								getApplicationContext(),
								getString(R.string.toast_properdate),
								Toast.LENGTH_LONG).show();
					} else {
					
					m_Datebox.setError(null);				
					if (m_lstErrorFields.contains(m_Datebox.getId()))
						m_lstErrorFields.remove((Integer) m_Datebox.getId());


					calMonth += 1;

					String SelectedDate = ((calDay < 10) ? "0" + calDay
							: calDay)
							+ "-"
							+ ((calMonth < 10) ? "0" + calMonth : calMonth)
							+ "-" + calYear;

					m_Datebox.setText(SelectedDate);

					// With m_nCase 0, the chosen POI issue date is copied into the POA issue date
					// as well.
					if (m_nCase == 0 && strTagName.equalsIgnoreCase("poi_issue_date")) {

						final String strPOIIssuedDate = getValue("poi_issue_date");

					if (!strPOIIssuedDate.equalsIgnoreCase("")) {
							setValueEnabled("poa_issue_date", strPOIIssuedDate);

						}
					}
					}

				}

				
				else if (strTagName.equalsIgnoreCase("upc_date")) {
						
						if (!SetProperDateforExpiry(calDay + "-"
								+ calMonth + "-" + calYear, m_strServerTime)) {	
							String value = m_hshFieldReqired.get(strTagName);							
							// The empty field is flagged only when the tag is marked required.
							if(value!=null && value.equalsIgnoreCase("true") && m_Datebox.getText().toString().equalsIgnoreCase("DD-MM-YYYY"))
							{	if (!m_lstErrorFields.contains(m_Datebox.getId()))
								m_lstErrorFields.add(m_Datebox.getId());
								
							}
							Toast.makeText(
									getApplicationContext(),
									getString(R.string.toast_properdate),
									Toast.LENGTH_LONG).show();
						} else {
						
						m_Datebox.setError(null);							


						calMonth += 1;
						
						String	SelectedDate = ((calDay < 10) ? "0" + calDay
								: calDay)
								+ "-"
								+ ((calMonth < 10) ? "0" + calMonth : calMonth)
								+ "-" + calYear;

						m_Datebox.setText(SelectedDate);
						if (m_lstErrorFields.contains(m_Datebox.getId()))
							m_lstErrorFields.remove((Integer) m_Datebox.getId());
						}
				}
				else if (strTagName.equalsIgnoreCase("visa_validity")) {

					// Only m_nCase 2 checks the visa expiry here. Other cases pass the formatted
					// date to setFutureDate, which validates and sets it.
					if (m_nCase == 2) {
						if (!SetProperDateforVisaExpiry(calDay + "-"
								+ calMonth + "-" + calYear, m_strServerTime)) {
							
							String value = m_hshFieldReqired.get(strTagName);
							
							if(value!=null && value.equalsIgnoreCase("true") && m_Datebox.getText().toString().equalsIgnoreCase("DD-MM-YYYY"))
							{	if (!m_lstErrorFields.contains(m_Datebox.getId()))
								m_lstErrorFields.add(m_Datebox.getId());
								
							}
							
							Toast.makeText(
									getApplicationContext(),
									"Visa expiry must be within 30 days",
									Toast.LENGTH_LONG).show();
						} else {
						
						m_Datebox.setError(null);							


						calMonth += 1;
						
						String	SelectedDate = ((calDay < 10) ? "0" + calDay
								: calDay)
								+ "-"
								+ ((calMonth < 10) ? "0" + calMonth : calMonth)
								+ "-" + calYear;

						m_Datebox.setText(SelectedDate); 
						if (m_lstErrorFields.contains(m_Datebox.getId()))
							m_lstErrorFields.remove((Integer) m_Datebox.getId());
						}
						
					} 
					else {
						calMonth += 1;
						String SelectedDate = ((calDay < 10) ? "0" + calDay
								: calDay)
								+ "-"
								+ ((calMonth < 10) ? "0" + calMonth : calMonth)
								+ "-" + calYear;

						setFutureDate(SelectedDate, m_strServerTime, m_Datebox);

					}
				}
				
					else {

						calMonth += 1;

						String SelectedDate = ((calDay < 10) ? "0" + calDay
								: calDay)
								+ "-"
								+ ((calMonth < 10) ? "0" + calMonth : calMonth)
								+ "-" + calYear;

						m_Datebox.setText(SelectedDate);

						m_Datebox.setError(null);				
						if (m_lstErrorFields.contains(m_Datebox.getId()))
							m_lstErrorFields.remove((Integer) m_Datebox.getId());
					}
				}
					catch (Exception ex) {
				// Any exception is dropped; the dialog below is still dismissed, because the
				// dismiss sits outside the try.
				ex.getMessage();
			}
				datePickDialog.dismiss();
			}
		});

		RippleView mTxtClose = (RippleView) datePickDialog
				.findViewById(R.id.text_cancel);

		mTxtClose.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				datePickDialog.dismiss();
			}
		});

		datePickDialog.show();

	}
	
	

	public void AppAlert(String title, String message) {
		final Dialog alert = new Dialog(LandLineCustomerForm.this,
				R.style.LightThemeSelector);
		alert.setCancelable(true);
		alert.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// This overrides the setCancelable(true) above, so only OK closes the alert.
		alert.setCancelable(false);

		LayoutInflater mylayout = (LayoutInflater) getApplicationContext()
				.getSystemService(LAYOUT_INFLATER_SERVICE);

		View dialogview = mylayout.inflate(R.layout.alerts, null, false);

		alert.setCanceledOnTouchOutside(false);
		alert.setContentView(dialogview);

		alert.getWindow()
				.setBackgroundDrawable(
						new ColorDrawable(R.color.transperant));

		GradientDrawable gdDefault = new GradientDrawable();
		gdDefault.setCornerRadius(10.0f);
		LinearLayout ll_AlertMain = (LinearLayout) alert
				.findViewById(R.id.ll_alertMain);
		TextView tv_alertTitle = (TextView) alert
				.findViewById(R.id.tv_alertTitle);
		tv_alertTitle.setText(title);
		tv_alertTitle.setTypeface(m_TypeaFace_Bold);
		ImageView img_alertIcon = (ImageView) alert
				.findViewById(R.id.img_alertIcon);
		img_alertIcon.setBackgroundResource(R.drawable.info_ic);

		gdDefault.setColor(Color.parseColor("#3034ed"));
		ll_AlertMain.setBackgroundDrawable(gdDefault);

		TextView tv_alertMessage = (TextView) alert
				.findViewById(R.id.tv_alertMessage);
		tv_alertMessage.setText(message);
		tv_alertMessage.setTypeface(m_TypeaFace_Light);
		tv_alertMessage.setTextColor(getApplicationContext().getResources()
				.getColor(R.color.white));
		RippleView mTxtOK = (RippleView) alert.findViewById(R.id.text_ok);
		mTxtOK.setTypeface(m_TypeaFace_Light);
		mTxtOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alert.dismiss();

				// OK ends every activity in this task and opens Login, so the user cannot come
				// back to the form.
				finishAffinity();
				System.gc();
				Intent intent = new Intent(LandLineCustomerForm.this,
						Login.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

				startActivity(intent);

			}
		});
		alert.show();

	}
	
	public void AppAlert_Validation(String title, String message) {
		final Dialog alert = new Dialog(LandLineCustomerForm.this,
				R.style.LightThemeSelector);
		alert.setCancelable(true);
		alert.requestWindowFeature(Window.FEATURE_NO_TITLE);

		alert.setCancelable(false);

		LayoutInflater mylayout = (LayoutInflater) getApplicationContext()
				.getSystemService(LAYOUT_INFLATER_SERVICE);

		View dialogview = mylayout.inflate(R.layout.alerts, null, false);

		alert.setCanceledOnTouchOutside(false);
		alert.setContentView(dialogview);

		alert.getWindow()
				.setBackgroundDrawable(
						new ColorDrawable(R.color.transperant));

		GradientDrawable gdDefault = new GradientDrawable();
		gdDefault.setCornerRadius(10.0f);
		LinearLayout ll_AlertMain = (LinearLayout) alert
				.findViewById(R.id.ll_alertMain);
		TextView tv_alertTitle = (TextView) alert
				.findViewById(R.id.tv_alertTitle);
		tv_alertTitle.setText(title);
		tv_alertTitle.setTypeface(m_TypeaFace_Bold);
		ImageView img_alertIcon = (ImageView) alert
				.findViewById(R.id.img_alertIcon);
		img_alertIcon.setBackgroundResource(R.drawable.info_ic);

		gdDefault.setColor(Color.parseColor("#3034ed"));
		ll_AlertMain.setBackgroundDrawable(gdDefault);

		TextView tv_alertMessage = (TextView) alert
				.findViewById(R.id.tv_alertMessage);
		tv_alertMessage.setText(message);
		tv_alertMessage.setTypeface(m_TypeaFace_Light);
		tv_alertMessage.setTextColor(getApplicationContext().getResources()
				.getColor(R.color.white));
		RippleView mTxtOK = (RippleView) alert.findViewById(R.id.text_ok);
		mTxtOK.setTypeface(m_TypeaFace_Light);
		mTxtOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alert.dismiss();
				// OK clears the field tagged "pan_gir_uid" when it exists and leaves the user on
				// the form.
				View vw = m_ScrollView.findViewWithTag("pan_gir_uid");
				if(vw!=null)
				((EditText)vw).setText("");			
	
			}
		});
		alert.show();

	}
	

}
