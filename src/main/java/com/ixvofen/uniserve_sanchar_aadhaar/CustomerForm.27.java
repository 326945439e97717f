package com.ixvofen.uniserve_sanchar_aadhaar;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AlertClass;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;
import com.morpho.capture.AuthBfdCap;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import org.json.JSONObject;

/**
 * This activity holds the customer form's date entry, the other-connections dialog, alerts and
 * payment result callbacks.
 */
public class CustomerForm extends Activity implements ITaskCompleteListener, AuthBfdCap
{
	Typeface m_TypeaFace_Light;
	Typeface m_TypeaFace_Bold;
	/**
	 * These are the view ids of fields currently in error. A date that passes its check removes
	 * its id here.
	 */
	List<Integer> m_lstErrorFields;
	TextView m_Datebox;
	AlertClass m_alert;
	
	/**
	 * `m_nAge` is the minimum customer age in years, used by the birth date check.
	 */
	int m_nDay,m_nMonth,m_nYear,m_nCase,m_nAge;
	private int calYear;
	private int calMonth;
	private int calDay;
	
	LinkedHashMap<String,DatePicker> m_hshDatePickerViews;
	/**
	 * This maps a field name to "true" when the field is required.
	 */
	HashMap<String,String> m_hshFieldReqired;
	HashMap<String, String> m_hshConnection;
	List<HashMap<String, String>> m_LstConnections;
	int value;
	
	String m_strServerTime;

	/**
	 * This list holds month names whose position plus one is the month number.
	 */
	List<String> m_monthsList;

	void showDatePicker(String strFieldName)
	{
		int nDay = 0,nMonth = 0,nYear = 0;
		String strDate = m_Datebox.getText().toString().trim();
		// The placeholder text and 01-01-1900 both mean "no date yet", so the picker opens on the
		// preset `m_nDay`/`m_nMonth`/`m_nYear`.
		if(strDate.equalsIgnoreCase("DD-MM-YYYY") || strDate.equalsIgnoreCase("01-01-1900"))
		{
			strDate = Integer.toString(m_nDay) + "-" + Integer.toString(m_nMonth) + "-" + Integer.toString(m_nYear);
		}
		if(strDate.contains("-"))
		{
			String[] arrBDate = strDate.split("-");
			nDay = Integer.parseInt(arrBDate[0]);
			nMonth = Integer.parseInt(arrBDate[1]);
			nYear = Integer.parseInt(arrBDate[2]);
		}
		else if(strDate.contains("/"))
		{
			String[] arrBDate = strDate.split("/");
			nDay = Integer.parseInt(arrBDate[0]);
			// month may be given as a name (e.g. "Jan") instead of a number
			if (arrBDate[1].length() > 2)
				nMonth=(m_monthsList.indexOf(arrBDate[1]))+1;
			else
			nMonth = Integer.parseInt(arrBDate[1]);
			nYear = Integer.parseInt(arrBDate[2]);
		}
		
		// `calMonth` is zero-based, as `DatePicker` and `Calendar` expect. Seeding these fields
		// lets OK without scrolling still use the shown date.
		calDay=nDay;calMonth=nMonth-1;calYear=nYear;
		DatePicker datepicker = new DatePicker(this); 
		// Blocking descendant focus stops the spinner fields from taking keyboard input, so the
		// date changes only by scrolling.
		datepicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
		datepicker.init(nYear, nMonth-1, nDay,new DatePicker.OnDateChangedListener() {

			@Override
			public void onDateChanged(DatePicker view, int year,
					int monthOfYear, int dayOfMonth) {
				calMonth=monthOfYear;
				calDay=dayOfMonth;
				calYear=year;
			}
		});

		// `setCalendarViewShown` exists only from Honeycomb onward.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			datepicker.setCalendarViewShown(false);	
		}
		datepicker.setSpinnersShown(true);
		new AlertDialog.Builder(this).setTitle("Date")
		.setPositiveButton(android.R.string.ok,new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				try
				{
					Calendar myCal=Calendar.getInstance();
					String strDate = calDay+"/"+calMonth+"/"+calYear,strCurrDate = myCal.get(Calendar.DAY_OF_MONTH)+"/"+myCal.get(Calendar.MONTH)+"/"+myCal.get(Calendar.YEAR);
					GregorianCalendar mydate = new GregorianCalendar(calYear,calMonth,calDay);
					Calendar datein = Calendar.getInstance();
					String strFieldName = (String) m_Datebox.getTag();
					// Only the first picker per field is stored, and later dialogs do not replace
					// it.
					if(!m_hshDatePickerViews.containsKey(strFieldName))
						m_hshDatePickerViews.put(strFieldName, datepicker);					
					if(strFieldName.equalsIgnoreCase("dob") || strFieldName.equalsIgnoreCase("DateOfBirth"))
					{
						// `datein` is now minus `m_nAge` years, so the birth date must fall on or
						// before it. With `m_nAge` 18, a date later than this day 18 years ago is
						// rejected.
						datein.add(Calendar.YEAR,-m_nAge);
						if(mydate.before(datein) || mydate.equals(datein))
						{
							// This converts back to a one-based month before formatting as
							// DD-MM-YYYY. For example, day 5, month index 2 and year 1990 become
							// "05-03-1990".
							calMonth=calMonth+1;
							String strDay="";String strMonth = "";
							if(calDay<10){strDay="0"+calDay;}
							else
							{
								strDay = ""+calDay;
							}
							if(calMonth<10){strMonth="0"+calMonth;}
							else
							{
								strMonth = ""+calMonth;
							}
							String strDate1=strDay+"-"+strMonth+"-"+calYear;
							m_Datebox.setText(strDate1);
							int customer_age=CalculateAge(m_Datebox.getText().toString());
							setValue("cust_age",String.valueOf(customer_age));
						}
						else
						{
							removeDialog(1);
							// The toast text includes the minimum age, so the user sees the limit
							// that was applied.
							Toast.makeText(getApplicationContext(), getString(R.string.toast_dateofbirth)+" "+m_nAge+" "+getString(R.string.toast_dobyears), Toast.LENGTH_LONG).show();
						}
					}
					else if(strFieldName.equalsIgnoreCase("poi_issue_date") || strFieldName.equalsIgnoreCase("poa_issue_date"))
					{
						// The month passed here is still zero-based. The one-based increment only
						// happens after the check succeeds.
						if(SetProperDate(calDay+"-"+calMonth+"-"+calYear, getValue("dob"), m_strServerTime))
						{
							m_Datebox.setError(null);
							// Removing by index matters here. `remove(Integer)` would remove by
							// value, and `remove(int)` would read the view id as a list position.
							if(m_lstErrorFields.contains(m_Datebox.getId()))
							{
								int nID=m_lstErrorFields.indexOf(m_Datebox.getId());
								m_lstErrorFields.remove(nID);
							}
							calMonth=calMonth+1;
							String strDay="";String strMonth = "";
							if(calDay<10){strDay="0"+calDay;}
							else
							{
								strDay = ""+calDay;
							}
							if(calMonth<10){strMonth="0"+calMonth;}
							else
							{
								strMonth = ""+calMonth;
							}
							String strDate1=strDay+"-"+strMonth+"-"+calYear;
							m_Datebox.setText(strDate1);
							// In case 0, a chosen POI issue date is copied into the POA issue date
							// as well.
							if(m_nCase==0 && strFieldName.equalsIgnoreCase("poi_issue_date"))
							{
								String strPOIIssueDate = getValue("poi_issue_date");
								if(!strPOIIssueDate.equalsIgnoreCase("")){setValueEnabled("poa_issue_date",strPOIIssueDate);}
							}
						}
						else
						{
							// The field is only marked in error while it still shows the
							// placeholder, so an earlier valid date is kept.
							if(m_Datebox.getText().toString().equalsIgnoreCase("DD-MM-YYYY"))
							{
								if(!m_lstErrorFields.contains(m_Datebox.getId()))
								{
									m_lstErrorFields.add(m_Datebox.getId());
								}
							}
							Toast.makeText(getApplicationContext(), getString(R.string.toast_properdate), Toast.LENGTH_LONG).show();
						}
					}
					else if(strFieldName.equalsIgnoreCase("upc_date"))
					{
						if(SetProperDateforExpiry(calDay+"-"+calMonth+"-"+calYear,m_strServerTime))
						{
							m_Datebox.setError(null);
							calMonth=calMonth+1;
							String strDay="";String strMonth = "";
							if(calDay<10){strDay="0"+calDay;}
							else
							{
								strDay = ""+calDay;
							}
							if(calMonth<10){strMonth="0"+calMonth;}
							else
							{
								strMonth = ""+calMonth;
							}
							String strDate1=strDay+"-"+strMonth+"-"+calYear;
							m_Datebox.setText(strDate1);
							if(m_lstErrorFields.contains(m_Datebox.getId()))
							{
								int nID=m_lstErrorFields.indexOf(m_Datebox.getId());
								m_lstErrorFields.remove(nID);
							}
						}
						else
						{
							// Upc dates are put in the error list only when the field is flagged
							// required.
							String strRequired = m_hshFieldReqired.get(strFieldName);
							if(strRequired != null && strRequired.equalsIgnoreCase("true"))
							{
								if(m_Datebox.getText().toString().equalsIgnoreCase("DD-MM-YYYY"))
								{
									if(!m_lstErrorFields.contains(m_Datebox.getId()))
									{
										m_lstErrorFields.add(m_Datebox.getId());
									}
								}
							}
							Toast.makeText(getApplicationContext(), getString(R.string.toast_properdate), Toast.LENGTH_LONG).show();
						}
					}
					else if(strFieldName.equalsIgnoreCase("visa_validity"))
					{
						// Visa validity is range-checked only in case 2. Otherwise `setFutureDate`
						// decides and updates the box.
						if(m_nCase==2)
						{
							if(SetProperDateforVisaExpiry(calDay+"-"+calMonth+"-"+calYear,m_strServerTime))
							{
								m_Datebox.setError(null);
								calMonth=calMonth+1;
								String strDay="";String strMonth = "";
								if(calDay<10){strDay="0"+calDay;}
								else
								{
									strDay = ""+calDay;
								}
								if(calMonth<10){strMonth="0"+calMonth;}
								else
								{
									strMonth = ""+calMonth;
								}
								String strDate1=strDay+"-"+strMonth+"-"+calYear;
								m_Datebox.setText(strDate1);
								if(m_lstErrorFields.contains(m_Datebox.getId()))
								{
									int nID=m_lstErrorFields.indexOf(m_Datebox.getId());
									m_lstErrorFields.remove(nID);
								}
							}
							else
							{
								String strRequired = m_hshFieldReqired.get(strFieldName);
								if(strRequired != null && strRequired.equalsIgnoreCase("true"))
								{
									if(m_Datebox.getText().toString().equalsIgnoreCase("DD-MM-YYYY"))
									{
										if(!m_lstErrorFields.contains(m_Datebox.getId()))
										{
											m_lstErrorFields.add(m_Datebox.getId());
										}
									}
								}
								Toast.makeText(getApplicationContext(), "Visa expiry must be within 30 days", Toast.LENGTH_LONG).show();
							}
						}
						else
						{
							calMonth=calMonth+1;
							String strDay="";String strMonth = "";
							if(calDay<10){strDay="0"+calDay;}
							else
							{
								strDay = ""+calDay;
							}
							if(calMonth<10){strMonth="0"+calMonth;}
							else
							{
								strMonth = ""+calMonth;
							}
							String strDate1=strDay+"-"+strMonth+"-"+calYear;
							// The box text is not set here. `setFutureDate` receives the formatted
							// one-based date and the box.
							setFutureDate(strDate1,m_strServerTime, m_Datebox);
						}
					}
					else
					{	
						calMonth=calMonth+1;
						String strDay="";String strMonth = "";
						if(calDay<10){strDay="0"+calDay;}
						else
						{
							strDay = ""+calDay;
						}
						if(calMonth<10){strMonth="0"+calMonth;}
						else
						{
							strMonth = ""+calMonth;
						}
						String strDate1=strDay+"-"+strMonth+"-"+calYear;
						m_Datebox.setText(strDate1);
						m_Datebox.setError(null);
						if(m_lstErrorFields.contains(m_Datebox.getId()))
						{
							int nID=m_lstErrorFields.indexOf(m_Datebox.getId());
							m_lstErrorFields.remove(nID);
						}
					}
				}
				catch(Exception e)
				{
					e.getMessage();
				}
			}
		}
		)
		.setNegativeButton(android.R.string.cancel,new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		}).setView(datepicker).show();
	}
	
	
	/**
	 * This returns the items of a comma list that do not match `Value` (case-insensitive), each
	 * preceded by a comma. For example, "a,b,c" minus "b" gives ",a,c". A source without any comma
	 * always yields "".
	 */
	public String RemoveItem(String source, String Value)
	{
		String Removeditem = "";
		if(source.contains(","))
		{
			String[] arrPOA = source.split(",");
			for(int i = 0; i < arrPOA.length; i++)
			{
				if(!arrPOA[i].equalsIgnoreCase(Value)){Removeditem = Removeditem + "," + arrPOA[i];}
			}
		}
		else
		{
			Removeditem = "";
		}
		return Removeditem;
	}
	
	public void AppAlert(String strTitle,String strMessage)
	{
		final Dialog mdialog=new Dialog(this,R.style.LightThemeSelector);
		mdialog.setCancelable(true); 
		mdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The later `false` wins, so with touch-outside also off, the dialog closes only through
		// its OK button.
		mdialog.setCancelable(false);

		LayoutInflater md = (LayoutInflater)getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View mview = md.inflate(R.layout.alerts,null,false);
		mdialog.setCanceledOnTouchOutside(false);

		mdialog.setContentView(mview);
		mdialog.getWindow().setBackgroundDrawable(new ColorDrawable(R.color.transperant));

		GradientDrawable gd = new GradientDrawable();
		gd.setCornerRadius(10);

		LinearLayout maincontent = (LinearLayout)mdialog.findViewById(R.id.ll_alertMain);

		TextView alertTitle = (TextView)mdialog.findViewById(R.id.tv_alertTitle);
		alertTitle.setText(strTitle);
		alertTitle.setTypeface(m_TypeaFace_Bold);
		
		ImageView imgAlert = (ImageView)mdialog.findViewById(R.id.img_alertIcon);
		imgAlert.setBackgroundResource(R.drawable.info_ic);
		
		maincontent.setBackgroundColor(Color.parseColor("#3034ed"));
		maincontent.setBackgroundDrawable(gd); 

		TextView message = (TextView)mdialog.findViewById(R.id.tv_alertMessage);
		message.setText(strMessage);
		message.setTypeface(m_TypeaFace_Light);
		message.setTextColor(getApplicationContext().getResources().getColor(R.color.white));

		RippleView tv = (RippleView)mdialog.findViewById(R.id.text_ok);
		tv.setTypeface(m_TypeaFace_Light);

		tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mdialog.dismiss();
				// Acknowledging the alert clears any chosen payment type.
				setValueEmpty("payment_type","");
				
			}
		});
		mdialog.show();
	}
	
	
	public int getChildConnCount(String strTagName)
	{
		return 0;
	}
	public void startPayment(String strEmail,String strContact,int nAmount)
	{
		try {
			JSONObject options = new JSONObject("{description: '',image: '',currency: 'INR'}");
			// The amount is sent in paise, so 250 rupees becomes 25000.
			options.put("amount", nAmount*100);
			options.put("name", "BSNL");
			JSONObject preFill = new JSONObject();
			preFill.put("email", strEmail);
			preFill.put("contact", strContact);
			options.put("prefill", preFill);
		} catch (Exception e) {	Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show(); e.printStackTrace(); }		
	}
	public void onPaymentSuccess(String razorpayPaymentID) {
		try {
			m_alert.AppAlert("Message", "Payment Successfull", "3");
		} catch (Exception e) {
			Log.e("com.merchant", e.getMessage(), e);
		}
	}

	public void onPaymentError(int code, String response) {
		try {
			m_alert.AppAlert("Message", "Payment failed", "3");
		} catch (Exception e) {
			Log.e("com.merchant", e.getMessage(), e);
		}
	}

	public void showConnectionsDialog(final int nConnections)
	{
		final Dialog mdialog=new Dialog(this);
		mdialog.setCancelable(false);
		mdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater md = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View mview = md.inflate(R.layout.connections, null, false);
		mdialog.setCanceledOnTouchOutside(false);
		mdialog.setContentView(mview);
		mdialog.getWindow().setBackgroundDrawable(new ColorDrawable(R.color.transperant));

		final LinearLayout ll_Connections = (LinearLayout)mdialog.findViewById(R.id.list_connections);

		final TextView connections_title = (TextView)mdialog.findViewById(R.id.connections_title);
		connections_title.setTypeface(m_TypeaFace_Bold);

		ImageView icon = (ImageView)mdialog.findViewById(R.id.icon);
		icon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mdialog.dismiss();
			}
		});

		for(int i=0;i<nConnections;i++)
		{
			LayoutInflater ld = (LayoutInflater)getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View lview = ld.inflate(R.layout.connections_row, null, true);
			// The row's Integer tag is how the OK handler finds it again.
			lview.setTag(i);
			final EditText edit_operator = (EditText)lview.findViewById(R.id.edit_operator);

			edit_operator.setTypeface(m_TypeaFace_Light);
			edit_operator.setTag(i+"_operator");

			final EditText edit_number = (EditText)lview.findViewById(R.id.edit_number);
			edit_number.setTypeface(m_TypeaFace_Light);
			edit_number.setTag(i+"_number");
			try
			{
				if(m_LstConnections != null && m_LstConnections.size() > 0)
				{
					m_hshConnection = m_LstConnections.get(i);
					if(m_hshConnection!=null && m_hshConnection.size() > 0)
					{
						edit_operator.setText(m_hshConnection.get("Operator"));
						edit_number.setText(m_hshConnection.get("Number"));
					}
				}
			}
			catch(IndexOutOfBoundsException ieex)
			{
				ieex.printStackTrace();
			}
			ll_Connections.addView(lview);
		}

		RippleView btn_ok = (RippleView)mdialog.findViewById(R.id.btn_ok);
		btn_ok.setTypeface(m_TypeaFace_Light);
		btn_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				// The list is rebuilt from scratch, so only rows with both operator and number
				// survive.
				m_LstConnections.clear();

				for(int i = 0; i < nConnections; i++)
				{
					// Rows were tagged with the Integer `i`, so lookup by the same int finds the
					// row whose tag equals it.
					View view = (View) ll_Connections.findViewWithTag(i);
					if(view!=null)
					{
						EditText edit_operator = (EditText)view.findViewById(R.id.edit_operator);
						EditText edit_number = (EditText)view.findViewById(R.id.edit_number);
						if(edit_operator != null && edit_number != null)
						{
							String strOperator = edit_operator.getText().toString();
							String strNumber = edit_number.getText().toString();

							if(!strOperator.equalsIgnoreCase(""))
							{
								if(!strNumber.equalsIgnoreCase(""))
								{
									m_hshConnection = new HashMap<String, String>();
									m_hshConnection.put("Operator", edit_operator.getText().toString());
									m_hshConnection.put("Number", edit_number.getText().toString());
									m_LstConnections.add(m_hshConnection);
									// Only a complete last row closes the dialog. A row with an
									// empty field shows a toast and the loop moves on to the next
									// row.
									if(i == nConnections-1){mdialog.dismiss();}
								}
								else
								{
									m_alert.showToast("Enter Numbers Held");
									edit_number.setFocusable(true);							
								}
							}
							else
							{
								m_alert.showToast("Enter Operator Name");
								edit_operator.setFocusable(true);	
							}
						}
					}
				}
			}
		});

		RippleView btn_cancel = (RippleView)mdialog.findViewById(R.id.btn_cancel);
		btn_cancel.setTypeface(m_TypeaFace_Light);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mdialog.dismiss();
			}
		});
		mdialog.show();  
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
	}
	
	public void createFingerPrintImageView(String strHeader, String strWebServiceType)
	{

	}
	public void createSignatureCapture(String strHeader,String strWebServiceType)
	{
		
	}


	private void callEnhanceActivity()
	{
		
	}
	protected boolean BluetoothConn()
	{

		return false;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Returning true marks every menu selection as handled.
		return true;
	}


}
