package com.ixvofen.uniserve_sanchar_aadhaar;
import SecuGen.FDxSDKPro.SGFingerPresentEvent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AppSettings;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.CRSAuthenticate;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.NetWorkStatus;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.TemplateManager;
import com.mantra.mfs100.MFS100Event;
import com.morpho.capture.AuthBfdCap;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class EVerificationForm extends Activity implements ITaskCompleteListener, Thread.UncaughtExceptionHandler,
		SGFingerPresentEvent, AuthBfdCap, MFS100Event {
	
	public InputFilter[] getRegExpfilter1(final String strpattern, final int maxLength, final String strFieldName){
		// The length filter runs first, so the pattern filter only sees input that fits within
		// maxLength.
		InputFilter[] filters = new InputFilter[2];
		filters[0] = new InputFilter.LengthFilter(maxLength);
		filters[1] =
				new InputFilter() {
					public CharSequence filter(CharSequence source, int sstart, int send,
							Spanned dest, int dstart, int dend) {
		
						// A multi-character insertion such as a paste is checked on its own
						// against the pattern. A single typed character is checked as the current
						// text with that character appended.
						if (source.length() > 1) {
		
							String value = String.valueOf(source);
							Pattern pattern= Pattern.compile(strpattern);
							Matcher matcher = pattern.matcher(value);
		
							if(!matcher.matches()) {
								try {
									if(strFieldName.equalsIgnoreCase("alt_cont_no") ||
											strFieldName.equalsIgnoreCase("gsm_number") ||
											strFieldName.equalsIgnoreCase("loc_ref_contact") ||
											strFieldName.equalsIgnoreCase("agent_tele_number")) {
										try {
											View view = m_ScrollView.findViewWithTag(strFieldName);
											if(view != null) {
												if(view instanceof EditText) {
													String strError = "<font  color='black'><big>"+
															EVerificationForm.this.getResources().getString(R.string.txt_mbl_startwith)
															+"</big></font>";
													((EditText) view).setError(Html.fromHtml(strError));
												}
											}
										} catch(Exception e) {
											e.printStackTrace();
										}
									}
								} catch(Exception e) {
									e.printStackTrace();
								}
		
								// Returning an empty string drops the insertion, while returning
								// null keeps it unchanged. Only the four phone fields also show an
								// error on their view.
								return "";
							}
		
						} else {
		
							String value = dest.toString();
		
							// An empty source, as from a deletion, skips this loop and falls
							// through to null, so deletions are always accepted.
							for (int i = sstart; i < send; i++) {
		
								value = value
										+ String.valueOf(source.charAt(i));
		
								Pattern pattern = Pattern.compile(strpattern);
								Matcher matcher = pattern.matcher(value);
		
								if (!matcher.matches()) {
									
									if(strFieldName.equalsIgnoreCase("alt_cont_no") ||
											strFieldName.equalsIgnoreCase("gsm_number") ||
											strFieldName.equalsIgnoreCase("loc_ref_contact") ||
											strFieldName.equalsIgnoreCase("agent_tele_number")) {
										try {
											View view = m_ScrollView.findViewWithTag(strFieldName);
											if(view != null) {
												if(view instanceof EditText) {
													String strError = "<font  color='black'><big>"+
															EVerificationForm.this.getResources().getString(R.string.txt_mbl_startwith)
															+"</big></font>";
													((EditText) view).setError(Html.fromHtml(strError));
												}
											}
										} catch(Exception e) {
											e.printStackTrace();
										}
									}
		
									return "";
								}
		
							}
		
						}
		
						return null;
					}
				};
		return filters;
	}

	TableRow m_TableRow, m_TableRow1;
	LinearLayout m_ScrollView;
	EditText m_editBarcode;
	TextView m_Datebox;

	int m_nDisplayWidth, m_nMonth, m_nDay, m_nYear;
	LinearLayout.LayoutParams layoutParams;
	LinkedHashMap<Integer, Object> m_hmFomIDs;
	LinkedHashMap<String, Object> m_hmForm;
	LinkedHashMap<String, Object> m_ValidationMap;
	List<Integer> m_lstErrorFields;
	List<String> m_lstDateFields;
	AppSettings m_appSettings;
	int value, m_nFrom;
	Integer m_nControlID;
    String m_strURL;
    String m_strTemplateKey;
    Intent intent;
    boolean m_bOffline;
	List<String> m_monthsList;
	View.OnFocusChangeListener focusListenerInstance;
	private void createCheckBox(String strValue, String strStatus, String strLabelValue, String strVisiblity, final String strFieldName) {
		
		CheckBox cb = new CheckBox(EVerificationForm.this);
		
		// Every control takes the next id from the shared counter, so ids follow creation order.
		cb.setId(++m_nControlID);
		
		cb.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

		cb.setText(strValue);
		
		cb.setTextColor(Color.WHITE);
		cb.setTag("label" + strFieldName);
		// The box starts checked only when the status is "true", compared case-insensitively. Any
		// other value leaves it unchecked.
		if(!strStatus.equals("")) {
			if(strStatus.equalsIgnoreCase("true")) {
				cb.setChecked(true);
			}
		}
		
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Ticking "same as POI" copies the POI type and number into the POA fields.
				// Unticking clears those fields and makes them editable again.
				if(strFieldName.equalsIgnoreCase("poi_details_same_chk")) {
					POA_and_POIimagevalidation(isChecked);
					if(isChecked) {
						setValue("poa_type", getValue("poi_type"));
						setValue("poa_number", getValue("poi_number"));

					} else {
						setValueEmptyAndEnable("poa_type", "");
						setValueEmptyAndEnable("poa_number", "");
					}
				}
			}
		});
		
		// The box stays visible only when the visibility text is "true". Any other value hides it.
		if(!strVisiblity.equalsIgnoreCase("true")) {
			cb.setVisibility(View.GONE);
		}
		
		m_ScrollView.addView(cb);
		m_hmForm.put(strFieldName, cb);

	}
	
	private void createButton() {
		Button btn = new Button(EVerificationForm.this);
		
		btn.setId(++m_nControlID);
		
		btn.setGravity(Gravity.LEFT);

		btn.setText("Submit");
		
		btn.setTextColor(Color.WHITE);
		btn.setTag("Submit");
		
		btn.setOnClickListener(new View.OnClickListener() {
            
			@Override
			public void onClick(View v) {
			}
		});
		
		m_ScrollView.addView(btn);
	}
	
	
	public void getJObDetails() {
		
		if(!m_bOffline) {
			JSONArray jsonArr = new JSONArray();
			JSONObject jsonObject = new JSONObject();
			JSONObject jsonObject2 = new JSONObject();
			JSONObject ojbRejectjson= new JSONObject();

			String strValue = null;
			try {
				jsonObject.put("name", "");
				jsonObject.put("url", TemplateManager.getSearchRuleId());
				jsonObject.put("UIID", "1234");
				jsonObject.put("orgID", "");
				jsonObject.put("input", "");

				String strSearchParams = TemplateManager.getSearchInparams();
				String[] arrSearchParams;
				// Each "~"-separated search parameter is mapped to a form field through the
				// template, and that field's current value is sent under the parameter name.
				arrSearchParams = strSearchParams.split("~");
				int nCount = arrSearchParams.length;

				ojbRejectjson.put("userName", m_appSettings.getAppSetting("UserName"));
				for (int i = 0; i < nCount; i++) {
					String strParam = arrSearchParams[i];
					String strFeild = TemplateManager.getPropertyField(strParam, m_strTemplateKey);
					String strVal = EVerificationForm.this.getValue(strFeild);
					ojbRejectjson.put(strParam, strVal);

				}

				jsonObject2.put("reqRejectedJson", ojbRejectjson);
				jsonObject2.put("UNAME", m_appSettings.getAppSetting("userName"));

				jsonObject.put("reqInput",jsonObject2);
				jsonObject.put("response", "");
				jsonObject.put("eletype", "");

				jsonArr.put(jsonObject);
				strValue = jsonArr.toString();

				// The JSON array is encrypted first and then form-encoded as a single "data="
				// parameter.
				CRSAuthenticate encryption = new CRSAuthenticate();
				strValue = encryption.Encrypt(strValue);

				strValue = URLEncoder.encode("data", "UTF-8") + "="
						+ URLEncoder.encode(strValue, "UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(NetWorkStatus.getNetWorkStatus()) {
				// Task code "11" together with m_strURL selects this request when the task
				// completes.
				setupTask(new String[]{"11",m_strURL, strValue});
			} else {
				Toast.makeText(getApplicationContext(),
						( "Network Failure"),
						Toast.LENGTH_LONG).show();
			}
		} else {
			// In offline mode no request is sent, and only a toast is shown.
			Toast.makeText(getApplicationContext(),
					getString(R.string.toast_offlinedetails),
					Toast.LENGTH_LONG).show();
		}
	}
	
	private void createBarCodeObj(String strLable, String strValue, final int nVisibility, int nMaxLen, String strRequired, String strInputType) {
		
		TextView tvLabel = new TextView(EVerificationForm.this);
		tvLabel.setGravity(Gravity.LEFT);
		tvLabel.setTextColor(Color.WHITE);
		tvLabel.setPadding(1, 10, 0, 5);
		
		
		m_editBarcode = new EditText(EVerificationForm.this);
		
		m_editBarcode.setId(++m_nControlID);
		
		if(strRequired != null && strRequired.equalsIgnoreCase("true")) {
			InputFilter[] filterArray = new InputFilter[1];
			filterArray[0] = new InputFilter.LengthFilter(nMaxLen);
			m_editBarcode.setFilters(filterArray);
			
			if(strInputType.equalsIgnoreCase("num")) {
				m_editBarcode.setInputType(InputType.TYPE_CLASS_NUMBER);
			}
			else if (strInputType.equalsIgnoreCase("alpha")) {

            }

            else if(strInputType.equalsIgnoreCase("alphanum")) {
            }
			
			 
			tvLabel.setText(strLable + " *");

			if(strValue == "") {
				// A required field that starts empty is recorded as an error until it is filled.
				m_lstErrorFields.add(m_nControlID);
			}
			
		} else {
			tvLabel.setText(strLable);
		}

		m_editBarcode.setBackgroundResource(R.drawable.edit_custom);;
		
		m_editBarcode.setPadding(10, 7, 0, 7);
		
		m_editBarcode.setTag(strLable);

		m_editBarcode.setHint(getResources().getString(R.string.txt_scancaf));

		m_editBarcode.setText(strValue);
		
		m_editBarcode.setSingleLine();
		
		m_editBarcode.setTextSize(18);
		m_editBarcode.setMinWidth(m_nDisplayWidth - 14);
		m_editBarcode.setMaxWidth(m_nDisplayWidth - 14);
		// With no key listener the field cannot be typed into, so its value comes only from the
		// scan result or the initial text.
		m_editBarcode.setKeyListener(null);
		
		m_editBarcode.setOnFocusChangeListener(focusListenerInstance);
		
		m_editBarcode.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				try {
					Intent intent = new Intent(
							"com.google.zxing.client.android.SCAN");
					// Request code 2 identifies the scan result when it returns to this activity.
					// If the scan intent cannot be started, focus stays here and the keyboard is
					// hidden.
					EVerificationForm.this.startActivityForResult(intent, 2);
				} catch (Exception e) {
					Log.e("ERROR", e.toString());
					m_editBarcode.requestFocus();
					
					InputMethodManager im = (InputMethodManager) EVerificationForm.this
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					im.hideSoftInputFromWindow(EVerificationForm.this.getWindow()
							.getCurrentFocus().getWindowToken(), 0);

				}

			}
		});
		
		m_editBarcode.setOnTouchListener(new View.OnTouchListener() {
		    @Override
		    public boolean onTouch(View v, MotionEvent event) {
		    	m_editBarcode.requestFocus();
					
					InputMethodManager im = (InputMethodManager) EVerificationForm.this
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					im.hideSoftInputFromWindow(EVerificationForm.this.getWindow()
							.getCurrentFocus().getWindowToken(), 0);
					
					
		        // Returning false lets the click listener still run after focus is taken.
		        return false;
		    }
		});
		
		
		m_TableRow.addView(tvLabel);
		m_TableRow1.addView(m_editBarcode);
		
		// The barcode field is registered under its label, whereas check boxes and date boxes are
		// registered under their field name.
		m_hmForm.put(strLable, m_editBarcode);
		
	}
	
	public void createDateBox(String strLable, String strDate, String strRequired, String strVisiblity, final String strFieldName) {
		
		TextView tvLabel = new TextView(EVerificationForm.this);
		tvLabel.setGravity(Gravity.LEFT);
		setTextAppearance(tvLabel);
		tvLabel.setTextColor(Color.WHITE);
		tvLabel.setPadding(1, 10, 0, 5);
		tvLabel.setTag("label" + strFieldName);
		final TextView Datebox = new TextView(EVerificationForm.this);

		Datebox.setId(++m_nControlID);
		
		
		
		if(strRequired != null && strRequired.equalsIgnoreCase("true")) {
			tvLabel.setText(strLable + " *");
			if(strDate == "") {
				m_lstErrorFields.add(m_nControlID);
			}

		} else {
			tvLabel.setText(strLable);
		}
	
		
		// All three spellings of the birth-date field are listed under the single key "DOB". Other
		// date fields are listed by their label.
		if(strFieldName.equalsIgnoreCase("DATE_OF_BIRTH") || strFieldName.equalsIgnoreCase("DateOfBirth")
				|| strFieldName.equalsIgnoreCase("DateofBirth")){
			m_lstDateFields.add("DOB");
		}else {
			m_lstDateFields.add(strLable);
		}
		Datebox.setTag(strFieldName);
		Datebox.setFocusableInTouchMode(true);
		Datebox.setMinWidth(m_nDisplayWidth - 14);
		Datebox.setMaxWidth(m_nDisplayWidth - 14);
		Datebox.setOnFocusChangeListener(focusListenerInstance);
		Datebox.setTextColor(Color.parseColor("#6E6C6D"));
		Datebox.setTextSize(17);
		Datebox.setBackgroundResource(R.drawable.edit_custom);
		Datebox.setPadding(10, 10, 10, 10);
		Datebox.setGravity(Gravity.CENTER_VERTICAL);
		String strDateTime;
		if(strDate.equals("")) {
			Datebox.setText("DD-MM-YYYY");
			strDateTime = Integer.toString(m_nDay) + "-" + Integer.toString(m_nMonth) + "-" + Integer.toString(m_nYear);

		} else {
			try {
				// With m_nFrom 4 the date comes either as day/month/year or as epoch milliseconds.
				// For example, "05/03/2021" is rebuilt as "3/5/2021", parsed as MM/dd/yyyy and
				// shown as "05-03-2021".
				if(m_nFrom == 4) {
					long lDateInMilliseconds;
					Date date = null;
					if (strDate.contains("/")) {
						String[] strDates;

						strDates = strDate.split("/");
						int nDay = Integer.parseInt(strDates[0]);
						int nMnth;
						SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
						if (strDates[1].length() > 2) {
							// month given by name
							nMnth = m_monthsList.indexOf(strDates[1]) + 1;
							sdf = new SimpleDateFormat("MM/dd/yy");
						} else {
							nMnth = Integer.parseInt(strDates[1]);
						}
						int nYear = Integer.parseInt(strDates[2]);
						String dateString = nMnth + "/" + nDay + "/" + nYear;
						try {
							// If parsing fails, date stays null, the format call below throws, and
							// the outer catch leaves the box without text.
							date = sdf.parse(dateString);
						} catch (ParseException e) {
							e.printStackTrace();
						}

					} else {
						lDateInMilliseconds = Long.parseLong(strDate);
						date = new Date(lDateInMilliseconds);
					}
					DateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");

					strDate = formatter.format(date);
				}

				Datebox.setText(strDate);
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}

		Datebox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This records which box the chosen date belongs to before the dialog or picker
				// opens. Issue dates use typed entry, and every other date uses the picker.
				m_Datebox = Datebox;
				if (strFieldName.equalsIgnoreCase("poi_issue_date")
					|| strFieldName.equalsIgnoreCase("poa_issue_date")) {
					showDateEntryDialog(strFieldName);
				} else {
					showDatePicker(strFieldName);
				}
				
			}
		});
		
		Datebox.setOnTouchListener(new View.OnTouchListener() {
	        @Override
	        public boolean onTouch(View v, MotionEvent event) {
	        	Datebox.requestFocus();
	  	          return false;
	        }
	    });

		if(!strVisiblity.equalsIgnoreCase("true")) {
			tvLabel.setVisibility(View.GONE);
			Datebox.setVisibility(View.GONE);
			if(m_lstErrorFields.contains(m_nControlID)) {
				// m_nControlID is an Integer, so this removes that id value rather than the
				// element at that index. A hidden field is never counted as missing.
				m_lstErrorFields.remove(m_nControlID);
			}
		} else {
			// Only visible date boxes are placed in the validation map.
			m_ValidationMap.put(strFieldName, Datebox);
		}
		
		m_ScrollView.addView(tvLabel, layoutParams);
		m_ScrollView.addView(Datebox, layoutParams);
		
		m_hmFomIDs.put(m_nControlID, Datebox);
		m_hmForm.put(strFieldName, Datebox);
	}

	/**
	 * Converts dd-MM-yyyy to yyyy-MM-dd, for example "05-03-2021" becomes "2021-03-05". Input that
	 * cannot be parsed is returned unchanged.
	 */
	public String GetDate(String strDate){
		SimpleDateFormat fromUser = new SimpleDateFormat("dd-MM-yyyy");
		Date date;
		try {
			date = fromUser.parse(strDate);

			SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd");
			strDate = myFormat.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strDate;
	}
	/**
	 * The month is 1-based, so ("05", 3, "2021") gives "05/Mar/2021". A month outside 1 to 12 puts
	 * the text "null" in its place.
	 */
	public String GetDate(String day,int month,String year){

		String monthName = null;
		switch(month - 1)
		{
			case 0:  monthName = "Jan";break;
			case 1:  monthName = "Feb";break;
			case 2:  monthName = "Mar";break;
			case 3:  monthName = "Apr";break;
			case 4:  monthName = "May";break;
			case 5:  monthName = "Jun";break;
			case 6:  monthName = "Jul";break;
			case 7:  monthName = "Aug";break;
			case 8:  monthName = "Sep";break;
			case 9:  monthName = "Oct";break;
			case 10: monthName = "Nov";break;
			case 11: monthName = "Dec";break;
			default: monthName = null;break;
		}
		String date = day + "/" + monthName + "/" + year;
		System.out.println(date);
		return date;


	}
	public void createNumberBox(String strLable, String strNumber, int nVisibility, int nMaxLen) {
		
		TextView tvLabel = new TextView(EVerificationForm.this);
		tvLabel.setGravity(Gravity.LEFT);
		tvLabel.setTextColor(Color.WHITE);
		tvLabel.setPadding(1, 10, 0, 5);
		setTextAppearance(tvLabel);
		InputFilter[] NumberFilterArray = new InputFilter[1];
		NumberFilterArray[0] = new InputFilter.LengthFilter(nMaxLen);
		
		EditText editText = new EditText(EVerificationForm.this);
		editText.setFilters(NumberFilterArray);
		editText.setId(++m_nControlID);
		// A nonzero nVisibility marks the number as required.
		if(nVisibility != 0) {
			tvLabel.setText(strLable + " *");
			if(strNumber == "") {
				m_lstErrorFields.add(m_nControlID);
			}
			
		} else {
			tvLabel.setText(strLable);
		}
		// Outside m_nFrom 1, the mobile number and SIM number boxes are read-only.
		if(m_nFrom != 1) {
			if(strLable.equalsIgnoreCase("MOBILE NUMBER")) {
				editText.setEnabled(false);
			}
		}
		
		editText.setBackgroundResource(R.drawable.edit_custom);;
		
		editText.setPadding(10, 5, 10, 5);
		

		editText.setTag(strLable);
		
		editText.setHint(strLable);
		
		editText.setMinWidth(m_nDisplayWidth - 14);
		editText.setMaxWidth(m_nDisplayWidth - 14);
		
		editText.setSingleLine();
		
		editText.setOnFocusChangeListener(focusListenerInstance);
		
		editText.setText(strNumber);
		if(m_nFrom != 1) {
			if(strLable.equalsIgnoreCase("SIM NUMBER")) {
				editText.setEnabled(false);
			}
		}
		// Only the unsigned digits 0 to 9 can be typed.
		editText.setKeyListener(new DigitsKeyListener(false, false));

		m_TableRow.addView(tvLabel, layoutParams);
		m_TableRow1.addView(editText, layoutParams);

		// Number boxes are registered under their label.
		m_hmForm.put(strLable, editText);
		
	}
	
}
