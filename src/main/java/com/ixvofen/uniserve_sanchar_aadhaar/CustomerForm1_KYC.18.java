package com.ixvofen.uniserve_sanchar_aadhaar;
import SecuGen.FDxSDKPro.SGFingerPresentEvent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AlertClass;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AppSettings;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.CRSAuthenticate;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.NetWorkStatus;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.TemplateManager;
import com.mantra.mfs100.MFS100Event;
import com.morpho.capture.AuthBfdCap;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomerForm1_KYC extends Activity implements ITaskCompleteListener, AuthBfdCap, SGFingerPresentEvent, Thread.UncaughtExceptionHandler, MFS100Event {

 	private IntentFilter filter;
 	LinearLayout m_ScrollView;
 	TableRow m_TableRow;
 	TableRow m_TableRow1;
 	AlertClass m_alert;
 	AppSettings m_appSettings;
 	EditText m_editBarcode;
 	LinkedHashMap<String,Object> m_hmForm;
 	LinkedHashMap<String,LinkedHashMap<String,String>> m_hshComFieldsData;
 	List<Integer> m_lstErrorFields;
 	String m_strTemplateKey;
 	String m_strURL;
 	int value;
 	int m_nDisplayWidth;
 	Integer m_nControlID;
 	boolean m_bOffline;
 	String m_strType_of_Subscriber;
 	View.OnFocusChangeListener focusListenerInstance;
 	
 	/**
 	 * The length filter runs first, then a regex filter that must match the whole resulting text.
 	 */
 	public InputFilter[] getRegExpfilter1(final String strpattern,int length1)
 	{  
 		InputFilter[] refilters = { new InputFilter.LengthFilter(length1),
		new InputFilter() {
			public CharSequence filter(CharSequence arg0, int arg1,
					int arg2, Spanned arg3, int arg4, int arg5) {
				// A single typed character (or a deletion, where the loop never runs) is checked
				// by appending it to the end of the whole current text, whatever the cursor
				// position. So the pattern must accept every prefix of a valid value, or typing
				// stalls partway.
				if (arg0.length() <= 1) {
					String str = arg3.toString();
					for (int i = arg1; i < arg2; i++) {
						String str1 = str + String.valueOf(arg0.charAt(i));
						if (!Pattern.compile(strpattern).matcher(str1)
								.matches()) {
							// Returning an empty string drops the insertion. Returning null keeps
							// it unchanged.
							return "";
						}
					}
				} else {
					// Multi-character input such as a paste or setText is matched on its own,
					// without the text already in the field.
					String str = String.valueOf(arg0);
					if (!Pattern.compile(strpattern).matcher(str).matches())
						return "";
				}
				return null;
			}
		} };

		return refilters;
	}
 	
 	
 	/**
 	 * Same filtering as the two-argument overload, plus an error hint on rejected input for phone
 	 * fields.
 	 */
 	public InputFilter[] getRegExpfilter1(final String strpattern,int length1,final String strFieldName)
 	{  
 		InputFilter[] refilters = { new InputFilter.LengthFilter(length1),
		new InputFilter() {
			public CharSequence filter(CharSequence arg0, int arg1,
					int arg2, Spanned arg3, int arg4, int arg5) {
				if (arg0.length() <= 1) {
					String str = arg3.toString();
					for (int i = arg1; i < arg2; i++) {
						String str1 = str + String.valueOf(arg0.charAt(i));
						if (!Pattern.compile(strpattern).matcher(str1)
								.matches()) {
							// Only these four contact-number fields get an error hint. The
							// EditText must be tagged with the field name for findViewWithTag to
							// reach it.
							if(strFieldName.equalsIgnoreCase("alt_cont_no") || strFieldName.equalsIgnoreCase("gsm_number") || strFieldName.equalsIgnoreCase("loc_ref_contact") || strFieldName.equalsIgnoreCase("agent_tele_number"))
							{
							try {
								
									View vw = m_ScrollView.findViewWithTag(strFieldName);
									if (vw != null && vw instanceof EditText) {
										((EditText) vw).setError(Html.fromHtml("<font  color='black'><big>"+getResources().getString(R.string.txt_mbl_startwith)+"</big></font>"));
									}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							return "";
						}
					}
				} else {
					String str = String.valueOf(arg0);
					if (!Pattern.compile(strpattern).matcher(str).matches())
					{	try {
						if(strFieldName.equalsIgnoreCase("alt_cont_no") || strFieldName.equalsIgnoreCase("gsm_number") || strFieldName.equalsIgnoreCase("loc_ref_contact")|| strFieldName.equalsIgnoreCase("agent_tele_number"))
						{
						try {
							if(strFieldName.equalsIgnoreCase("alt_cont_no") || strFieldName.equalsIgnoreCase("gsm_number") || strFieldName.equalsIgnoreCase("loc_ref_contact") || strFieldName.equalsIgnoreCase("agent_tele_number"))
							{
							
								View vw = m_ScrollView.findViewWithTag(strFieldName);
								if (vw != null && vw instanceof EditText) {
									((EditText) vw).setError(Html.fromHtml("<font  color='black'><big>"+getResources().getString(R.string.txt_mbl_startwith)+"</big></font>"));
								}
							}
							} catch (Exception e) { 
								e.printStackTrace();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					return "";}
				}
				return null;
			}
		} };

		return refilters;
	}
 	
 	
 	private void createCheckBox(String strLabelValue,String strValue,String isMandatory,String strDependentField,final String strFieldName){
 		
 		final CheckBox  objCheckBox;
 		objCheckBox=new CheckBox(this);
 		// m_nControlID must be initialised before any control is created. Each control takes the
 		// next id, so ids are unique only within this build of the form.
 		m_nControlID = m_nControlID + 1;
 		objCheckBox.setId(m_nControlID);
 		objCheckBox.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
 		objCheckBox.setText(strLabelValue);
 	    objCheckBox.setTextColor(Color.WHITE);
 	    
 	    objCheckBox.setTag("label"+strFieldName);
 	    if(!strValue.equals("")){
 	    	// Only "true", in any case, checks the box. Any other value leaves it unchecked.
 	    	if(strValue.equalsIgnoreCase("true")){
 	    		objCheckBox.setChecked(true);
 	    	}
 	    }
 	    objCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					
					if(strFieldName.equalsIgnoreCase("check_same_local"))
					{
						if (isChecked)
						{
							// Only these seven local fields are required. Landmark, post office,
							// sub-district and relationship name are copied even when empty.
							if(is_filled("loc_addr_hno-loc_addr_locality-loc_addr_pin-loc_addr_state-loc_addr_street-loc_addr_city-loc_addr_district"))
							{
								setValue("perm_addr_hno", getValue("loc_addr_hno"));
								setValue("perm_addr_locality", getValue("loc_addr_locality"));
								setValue("perm_addr_pin", getValue("loc_addr_pin"));
								setValue("perm_addr_landmark", getValue("loc_addr_landmark"));
								setValue("perm_addr_state", getValue("loc_addr_state"));
								setValue("perm_addr_street", getValue("loc_addr_street"));
								setValue("perm_addr_city", getValue("loc_addr_city"));
								setValue("perm_addr_post_office", getValue("loc_addr_post_office"));
								setValue("perm_addr_sub_dist", getValue("loc_addr_sub_dist"));
								setValue("PER_RELATIONSHIP_NAME", getValue("LOC_RELATIONSHIP_NAME"));
								
								// m_strType_of_Subscriber must be set before the box is toggled,
								// or this throws.
								if(!m_strType_of_Subscriber.equalsIgnoreCase("Foreign"))
								{
								
									AutoCompleteTextView act = (AutoCompleteTextView)m_ScrollView.findViewWithTag("loc_addr_district");
									AutoCompleteTextView act_1 = (AutoCompleteTextView)m_ScrollView.findViewWithTag("perm_addr_district");
									
									// Non-Foreign permanent district shares the local district's
									// suggestion data and adapter. A threshold of 100 and input
									// type 0 keep the dropdown from opening on typing and suppress
									// keyboard input.
									m_hshComFieldsData.put("perm_addr_district", m_hshComFieldsData.get("loc_addr_district"));
									ArrayAdapter<String> adapter2 = (ArrayAdapter<String>) act.getAdapter();
									if (adapter2 != null) 
									{
										act_1.setAdapter(adapter2);
									}
									act_1.setThreshold(100);
									act_1.setInputType(0);
								}
								setValue("perm_addr_district", getValue("loc_addr_district"));
							}
							else
							{
								m_alert.AppAlert(getResources().getString(R.string.txt_Msg), "Local address mandatory fields are not filled.", "3");	
								// Unchecking fires this listener again with isChecked false, which
								// clears and re-enables every permanent address field.
								objCheckBox.setChecked(false);
								return;
							}
							
						}
						else
						{
							setValueEmptyAndEnable("perm_addr_hno", "");
							setValueEmptyAndEnable("perm_addr_locality", "");
							setValueEmptyAndEnable("perm_addr_pin", "");
							setValueEmptyAndEnable("perm_addr_landmark", "");
							setValueEmptyAndEnable("perm_addr_state", "");
							setValueEmptyAndEnable("perm_addr_street", "");
							setValueEmptyAndEnable("perm_addr_city", "");
							setValueEmptyAndEnable("perm_addr_post_office", "");
							setValueEmptyAndEnable("perm_addr_sub_dist", "");
							setValueEmptyAndEnable("perm_addr_district", "");
							setValueEmptyAndEnable("PER_RELATIONSHIP_NAME", "");
							
							if(!m_strType_of_Subscriber.equalsIgnoreCase("Foreign"))
							{
								AutoCompleteTextView act_1 = (AutoCompleteTextView)m_ScrollView.findViewWithTag("perm_addr_district");
								// Drops the copied suggestion data so the permanent district no
								// longer mirrors the local one.
								m_hshComFieldsData.put("perm_addr_district", null);
								act_1.setAdapter(null);
								act_1.setThreshold(100);		
								
								act_1.setInputType(0);
							}
							
						}
					}
					if(strFieldName.equalsIgnoreCase("ischeckPOI"))
					{
						// Runs on both check and uncheck, before the POA fields change.
						POA_and_POIimagevalidation(isChecked);
						
						if (isChecked)
						{
							setValue("poa_number", getValue("poi_number"));
							setValue("poa_type", getValue("poi_type"));
							setValue("poa_issuing_auth", getValue("poi_issuing_auth"));
							setValue("poa_issue_place", getValue("poi_issue_place"));
							// The date is copied through setValueEnabled, unlike the other POA
							// fields.
							setValueEnabled("poa_issue_date", getValue("poi_issue_date"));
						}
						else
						{
							setValueEmptyAndEnable("poa_type", "");
							setValueEmptyAndEnable("poa_number", "");
							setValueEmptyAndEnable("poa_issuing_auth", "");
							setValueEmptyAndEnable("poa_issue_place", "");
							// The issue date goes back to its placeholder text rather than to
							// empty.
							setValueEmptyAndEnable("poa_issue_date", "DD-MM-YYYY");
						}
					}
				}

 	    });
 	    
 	    // Only a dependent-field flag of "true" keeps the control visible. Anything else adds it
 	    // to the layout as GONE.
 	    if(strDependentField.equalsIgnoreCase("true"))
 	    {
 	    		
 	    }
 	    else
 	    {
 	    	objCheckBox.setVisibility(View.GONE);
 	    
 	    }
 	    m_ScrollView.addView(objCheckBox);
 	    // Controls are registered in m_hmForm by field name, so a duplicate name replaces the
 	    // earlier entry.
 	    m_hmForm.put(strFieldName, objCheckBox);
 		
 	}
 	
 	private void createTextView(String strLabelValue,String isMandatory,String strValue,String strDependentField,final String strFieldName){
 		TextView objTextView;
 		objTextView=new TextView(this);
 		m_nControlID = m_nControlID + 1;
 		objTextView.setId(m_nControlID);
 		objTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
 		objTextView.setPadding(0,20	,0,0);
 		objTextView.setTextColor(Color.WHITE);
 		objTextView.setText(Html.fromHtml(strLabelValue));
 	    objTextView.setTag("label"+strFieldName);
 	   
 	    if(strDependentField.equalsIgnoreCase("true"))
 	    {
 	    	
 	    }
 	    else
 	    {
 	    	objTextView.setVisibility(View.GONE);
 	    
 	    }
 	    m_ScrollView.addView(objTextView);
 	   
 	   m_hmForm.put(strFieldName, objTextView);
 		
 	}
 	
 	private boolean is_filled(String str_checkValue)
 	{
 		// Field names are hyphen-separated, so a name containing a hyphen cannot be checked.
 		String[] strSplitArray = str_checkValue.split("-");
 	
 		for (final String str : strSplitArray) {
            // Stops at the first empty field and returns false.
            if(getValue(str).isEmpty())
            {
            	System.out.println("str : "+str);
            return false;
            }
        }
 		return true;
 	}
 	
 	private void createButton()
 	{	Button mainButton;
		mainButton = new Button(this);
		m_nControlID = m_nControlID + 1;
		mainButton.setId(m_nControlID);
		mainButton.setGravity(Gravity.LEFT);
		mainButton.setText("Submit");
		mainButton.setTextColor(Color.WHITE);
		mainButton.setTag("Submit");

		mainButton.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				
			}
		});
		
		m_ScrollView.addView(mainButton);

 	}
 	
 	public void getJObDetails()
	{		
			// Offline mode never builds or sends the request.
			if(!m_bOffline)
			{
				JSONArray jslistObj = new JSONArray();
						JSONObject jsonSearchObj = new JSONObject(); 
						JSONObject jsonReqObj = new JSONObject();
						JSONObject jsonInnerObj = new JSONObject();
						String strData = null;
						
						try{
							jsonSearchObj.put("name", "");
							jsonSearchObj.put("url", TemplateManager.getSearchRuleId());
							jsonSearchObj.put("UIID", "1234");
							jsonSearchObj.put("orgID", "");
							jsonSearchObj.put("input", "");
							
							String strInputParams = TemplateManager.getSearchInparams();
							String[] strInparams = strInputParams.split("~");
							String strFieldName;
							String strFieldValue;
							int nLength = strInparams.length;
							jsonInnerObj.put("userName", m_appSettings.getAppSetting("UserName"));
				        	for(int nIndex =0 ; nIndex<nLength ; nIndex++)
							{
				        		 
								strFieldName = strInparams[nIndex];
								// The input name is mapped to a form field to read its value, but
								// the value is stored under the original input name. For example,
								// "a~b" yields two keys, a and b.
								strFieldName = TemplateManager.getPropertyField(strFieldName, m_strTemplateKey);
								strFieldValue = getValue(strFieldName);
								jsonInnerObj.put(strInparams[nIndex], strFieldValue);	
				        	}
							
							jsonReqObj.put("reqRejectedJson",jsonInnerObj);
							jsonReqObj.put("UNAME", m_appSettings.getAppSetting("userName"));
							jsonSearchObj.put("reqInput", jsonReqObj);
							jsonSearchObj.put("response", "");
							jsonSearchObj.put("eletype", "");
							jslistObj.put(jsonSearchObj);
							
							strData=jslistObj.toString();
							strData=new CRSAuthenticate().Encrypt(strData);
							// The body is sent as a single form parameter: data=<URL-encoded
							// encrypted JSON>.
							strData = URLEncoder.encode("data", "UTF-8") + "=" + URLEncoder.encode(strData, "UTF-8");
						}catch(Exception ex){
							ex.printStackTrace();
						}  
						// With no network nothing is sent and only a toast is shown.
						if (NetWorkStatus.getNetWorkStatus())
						{
							setupTask(new String[] { "11", m_strURL, strData });
						}
		    			else
		    			{
		    				Toast.makeText(getApplicationContext(), "Network Failure", Toast.LENGTH_LONG).show();
		    			}
			}
			else
			{
				Toast.makeText(getApplicationContext(), getString(R.string.toast_offlinedetails), Toast.LENGTH_LONG).show();
			}
		
	}
 	
 	Intent intent;
 	private void createBarCodeObj(String strLabelValue, final String strValue,int minlength,int maxlength, String isMandatory,String strInputType)
 	{
 		TextView  txtHeader;
 		txtHeader = new TextView(this);
 		txtHeader.setGravity(Gravity.LEFT);
 		txtHeader.setTextColor(Color.WHITE);
 		txtHeader.setPadding(1,10,0,5); // l t r b
 		m_editBarcode = new EditText(this);
 		m_nControlID = m_nControlID + 1;
 		m_editBarcode.setId(m_nControlID);
		// The length limit and input type apply only to mandatory fields. Non-mandatory fields get
		// no length filter.
		if(isMandatory!=null && isMandatory.equalsIgnoreCase("true")){
			InputFilter[] filters = new InputFilter[] {
					new InputFilter.LengthFilter(maxlength) };
			m_editBarcode.setFilters(filters);
			if (strInputType.equalsIgnoreCase("num")) {
				m_editBarcode.setInputType(InputType.TYPE_CLASS_NUMBER);
			} else if (strInputType.equalsIgnoreCase("alpha")) {
				// default text input is kept
			} else if (strInputType.equalsIgnoreCase("alphanum")) {
				// default text input is kept
			}
			txtHeader.setText(strLabelValue + " *");
			if("".equals(strValue)){
				// A mandatory field with no initial value has its control id recorded as an error
				// field.
				m_lstErrorFields.add(m_nControlID);
			}
		}
		else{
			txtHeader.setText(strLabelValue);
		}
 		m_editBarcode.setBackgroundResource(R.drawable.edit_custom);
		m_editBarcode.setPadding(10, 7, 0, 7);
		// Tagged and registered by the label text, not by a field name.
		m_editBarcode.setTag(strLabelValue);
		m_editBarcode.setHint(getResources().getString(R.string.txt_scancaf));
		m_editBarcode.setText(strValue);
		m_editBarcode.setSingleLine();
		m_editBarcode.setTextSize(18);
		// Setting both min and max width fixes the field width at the display width less 14.
		m_editBarcode.setMinWidth(m_nDisplayWidth-14);
		m_editBarcode.setMaxWidth(m_nDisplayWidth-14);
		// Typing is blocked, so the value comes only from setText or the scan result.
		m_editBarcode.setKeyListener(null);  //Disabling the text changes
		m_editBarcode.setOnFocusChangeListener(focusListenerInstance);
		
		m_editBarcode.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try {
					Intent intent = new Intent(
							"com.google.zxing.client.android.SCAN");
					// The scan result is delivered through onActivityResult with request code 2.
					startActivityForResult(intent, 2);
				} catch (Exception ex) {
					// Reached when no app handles the scan intent. Focus stays on the field and
					// the keyboard is hidden.
					Log.e("ERROR", ex.toString());
					EditText txtMobileNo = (EditText) m_editBarcode;
					txtMobileNo.requestFocus();
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(CustomerForm1_KYC.this.getWindow()
							.getCurrentFocus().getWindowToken(), 0);
				}
			}
		});
		m_editBarcode.setOnTouchListener(new OnTouchListener() {

	        // Setup onTouchListener
	        public boolean onTouch(View view, MotionEvent motionEvent) {
	           
	        		EditText txtMobileNo = (EditText) m_editBarcode;
					txtMobileNo.requestFocus();
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(CustomerForm1_KYC.this.getWindow()
							.getCurrentFocus().getWindowToken(), 0);
					// Returning false lets the click listener still run after the keyboard is
					// hidden.
					return false;
		      }
		});
		
		m_TableRow.addView(txtHeader);
		m_TableRow1.addView(m_editBarcode);
		m_hmForm.put(strLabelValue,m_editBarcode);
 	}
 }
