package com.ixvofen.uniserve_sanchar_aadhaar;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.TemplateManager;
import com.morpho.capture.AuthBfdCap;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomerForm extends Activity implements ITaskCompleteListener,AuthBfdCap
{
	EditText m_editBarcode;
	TableRow m_TableRow,m_TableRow1;
	String m_strTemplateKey;
	AlertClass m_alert;
	int m_nDisplayWidth;
	final Context context;
	LinearLayout.LayoutParams layoutParams;
	List<String> m_monthsList;
	EditText m_AutoGeneratetxtBox;
	List<String> m_lstDateFields;
	List<Integer> m_lstErrorFields;
	LinearLayout m_ScrollView;
	
	TextView m_Datebox;
	 int m_nDay, m_nMonth, m_nYear,m_nFrom;
	 HashMap<String, Integer> m_hshFieldMaxLength;
	 HashMap<String, Integer> m_hshFieldMinLength;
	 boolean m_bOffline;
	 AppSettings m_appSettings;
	 String m_strURL;
	 LinkedHashMap<Integer,Object> m_hmFomIDs;
	 LinkedHashMap<String,Object> m_hmForm;
	 LinkedHashMap<String,Object> m_ValidationMap;
	 String m_strProperty_Name,m_strProperty_Name1;
	 Intent intent;
	 boolean m_unique_multiple_value;
	 View.OnFocusChangeListener focusListenerInstance;
	 String m_strCaF_Entry_Mode;
	 int value;
	 Integer m_nControlID;

	
	public void showPopManualEntry() // manual entry of caf number
	{
		final Dialog dialog = new Dialog(CustomerForm.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_manualenty);
		dialog.setCancelable(true);
		TextView tv_manualentry  =  (TextView) dialog.findViewById(R.id.tv_manualentry);
		final EditText et_fieldVaue =  (EditText) dialog.findViewById(R.id.et_enteryourvalue);
		
		// Both maps must hold caf_no. A missing entry fails when unboxed to int.
		final int nMaxlength = m_hshFieldMaxLength.get("caf_no");
		final int nMinlength = m_hshFieldMinLength.get("caf_no");
		
		et_fieldVaue.setFilters(new InputFilter[] { new InputFilter.LengthFilter(nMaxlength)});	
		final RippleView btn_Ok = (RippleView) dialog.findViewById(R.id.btn_Ok);		
		btn_Ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String strFieldValue = et_fieldVaue.getText().toString();		
				// The minimum is checked on the trimmed text, but the untrimmed text is what gets
				// stored. A short value keeps the dialog open.
				if (et_fieldVaue.getText().toString().trim().length()< nMinlength) //check fieldValue length
				{
					Toast.makeText(getApplicationContext(),"Value should not be less than "+nMinlength, Toast.LENGTH_LONG).show();	
				}
				else
				{
					if(NetWorkStatus.getNetWorkStatus())
					{
						// The manual-entry mode flag is set only when the network is up and the
						// value is accepted.
						m_strCaF_Entry_Mode = "E";
						m_AutoGeneratetxtBox.setText(strFieldValue);
						InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						inputManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
						// Runs the field's leave-focus handling on the new text before the CAF
						// number is validated.
						focusListenerInstance.onFocusChange(m_AutoGeneratetxtBox, false);	
						Validate_CAF_Number();
					}
					else
					{
						m_alert.showToast("Network Failure, Check Internet Connection");
					}
					// The dialog closes after an accepted length whether or not the network was
					// available.
					dialog.dismiss();
				}			
			}
		});	
		final RippleView btn_Cancel = (RippleView) dialog.findViewById(R.id.btn_Cancel);		
		btn_Cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});		
		dialog.show();
	}
	
	private void createNumberBox(String strPropertyCaption,String strDefValue,int nMinLength,
			int nMaxLength,String strRequired,String strCondition,String strHidden,String strEnableFlg, String strFieldName)
	{
		TextView txtView = new TextView(this);
		txtView.setGravity(Gravity.LEFT);
		setTextAppearance(txtView);

		txtView.setTextColor(Color.WHITE);
		txtView.setPadding(1, 10, 0, 5);
		txtView.setTag("label"+strFieldName);

		EditText editView = new EditText(this);
		// Every control creator bumps the shared counter first, so each view gets a distinct id
		// that also keys m_hmFomIDs and m_lstErrorFields.
		m_nControlID =  m_nControlID+1;
		editView.setId(m_nControlID);
			
		if (strRequired != null && strRequired.equalsIgnoreCase("true")) 
		{
			txtView.setText(strPropertyCaption + " *");
			if (strDefValue == "")
				m_lstErrorFields.add(m_nControlID);
		} 
		else
		{
			txtView.setText(strPropertyCaption);
		}
		InputFilter[] FilterArray = new InputFilter[1];
		FilterArray[0] = new InputFilter.LengthFilter(nMaxLength);
		editView.setFilters(FilterArray);
		// No sign and no decimal point, so only digits.
		editView.setKeyListener(new DigitsKeyListener(false,false));
		editView.setBackgroundResource(R.drawable.edit_custom);
		editView.setPadding(10, 10, 10, 10);
		editView.setTag(strFieldName);
		editView.setText(strDefValue);
		if(strEnableFlg.equalsIgnoreCase("false")){
			editView.setEnabled(false);}
				
		// Outside mode 1, the field whose caption matches the property name, or either name when
		// m_unique_multiple_value is set, is locked. In mode 6 it is locked only if it already has
		// a default value.
		if(m_nFrom !=1)
		{
			if(!m_unique_multiple_value)
			{
				if(strPropertyCaption.equalsIgnoreCase(m_strProperty_Name))
				{
					if(m_nFrom != 6)
					{
						editView.setEnabled(false);
						editView.setFocusable(false);
					}
					else
					{
						if(!strDefValue.equalsIgnoreCase(""))
						{
							editView.setEnabled(false);
							editView.setFocusable(false);
						}
					}
				}
			}
			else
			{
				if(strPropertyCaption.equalsIgnoreCase(m_strProperty_Name) || strPropertyCaption.equalsIgnoreCase(m_strProperty_Name1))
				{
					if(m_nFrom !=6)
					{
						editView.setEnabled(false);
						editView.setFocusable(false);
					}
					else
					{
						if(!strDefValue.equalsIgnoreCase(""))
						{
							editView.setEnabled(false);
							editView.setFocusable(false);
						}
					}
				}
			}
		}
		editView.setSingleLine();
		editView.setMinWidth(m_nDisplayWidth - 14);
		editView.setMaxWidth(m_nDisplayWidth - 14);	
		editView.setOnFocusChangeListener(focusListenerInstance);
		
		
		// Hidden fields are dropped from the error list and left out of m_ValidationMap. They stay
		// in m_hmFomIDs and m_hmForm.
		if(strHidden.equalsIgnoreCase("true"))
		{
			txtView.setVisibility(View.GONE);
			editView.setVisibility(View.GONE);
			if(m_lstErrorFields.contains(m_nControlID))
			{
				// m_nControlID is an Integer, so this removes that id by value, not the element at
				// that index.
				m_lstErrorFields.remove(m_nControlID);
			}
		}
		else
			m_ValidationMap.put(strFieldName, editView);
		
		m_ScrollView.addView(txtView);
		m_ScrollView.addView(editView);
		
		m_hmFomIDs.put(m_nControlID, editView);
		m_hmForm.put(strFieldName, editView);
	}
	
	public void setTextAppearance(TextView txtView)
	{
		// On API 23 and above the label keeps its default text appearance.
		if(Build.VERSION.SDK_INT >= 23) {
			//do nothing
		}
		else {
			txtView.setTextAppearance(context, android.R.style.TextAppearance_Medium);
		}
	}
	
	public InputFilter[] AlphaNumfilter(int nMaxLength)
	{
		InputFilter filter = new InputFilter() {
			public CharSequence filter(CharSequence source, int start,
					int end, Spanned dest, int dstart, int dend) {
	            // One disallowed character drops the whole insertion, not just that character.
	            // Returning null keeps the input unchanged.
	            for (int i = start; i < end; i++) {
	                if (!Character.isLetterOrDigit(source.charAt(i))) {
	                    return "";
	                }
	            }
	            return null;
	        }
	    };        		
	    return new InputFilter[] {new InputFilter.LengthFilter(nMaxLength), filter};			
	}
	public InputFilter[] AlphaFilter(int nMaxLength)
	{
		InputFilter alphaFilter = new InputFilter() {
	        public CharSequence filter(CharSequence source, int start,
	                int end, Spanned dest, int dstart, int dend) {
	            for (int index = start; index < end; index++) {
	                if (!Character.isLetter(source.charAt(index))) {
	                    return "";
	                }
	            }
	            return null;
	        }
	    };     		
	    return new InputFilter[] {new InputFilter.LengthFilter(nMaxLength),alphaFilter};	
	}
	
	
	public InputFilter[] AlphaandSpaceFilter(int nMaxLength)
	{
		InputFilter alphaFilter = new InputFilter() {
	        public CharSequence filter(CharSequence source, int start,
	                int end, Spanned dest, int dstart, int dend) {
	    
	        	// A deletion arrives as an empty source and has to pass. The whole source is
	        	// matched, not only start to end.
	        	if(source.equals("")){ // for backspace
	                return source;
	            }
	            if(source.toString().matches("[a-zA-Z ]+")){
	                return source;
	            }
	            return "";
	        }
	    };       		
	    return new InputFilter[] {new InputFilter.LengthFilter(nMaxLength),alphaFilter};	
	}
	
	
	public  InputFilter getRegExpfilter(final String regEx)
	{		
	     return new InputFilter(){
	    	public CharSequence filter(CharSequence source, int start,
	                int end, Spanned dest, int dstart, int dend) {
	    		// Each character is matched alone, so regEx has to describe one allowed character
	    		// rather than a whole value.
	    		for (int index = start; index < end; index++) {
						 String checkMe = String.valueOf(source.charAt(index));
				        Pattern pattern = Pattern.compile(regEx);
				        Matcher matcher = pattern.matcher(checkMe);
				    	if(!matcher.matches())
				    	{
				    	    return "";
				    	}
				}	
	    		return null;
	        }
      	};    	   	      	
	}	
	
	public  InputFilter[] getRegExpfilter1(final String regEx,int nMaxLength)
	{		
    	 InputFilter alphaFilter = new InputFilter() {								
     	public CharSequence filter(CharSequence source, int start,
                int end, Spanned dest, int dstart, int dend) {
     	// A single typed character is checked as the current text with that character appended at
     	// the end, so the pattern must accept every partial value on the way to a full one. Pasted
     	// text longer than one character is matched on its own, without the existing text.
     	if(source.length()<=1){
     		String strDest = dest.toString();
     		for (int index = start; index < end; index++) {
      			  String checkMe = strDest + String.valueOf(source.charAt(index));
                        Pattern pattern = Pattern.compile(regEx);
                        Matcher matcher = pattern.matcher(checkMe);
                    	if(!matcher.matches())
                    	{
                    	    return "";				    	
                    	}
     		}
    		}
    		else{
    			String checkMe = String.valueOf(source);
                Pattern pattern = Pattern.compile(regEx);
                Matcher matcher = pattern.matcher(checkMe);
            	if(!matcher.matches())
            	{
            	    return "";				    	
            	}
    		}
    		 return null;		
   	}
    }; 		
    	 return new InputFilter[] {new InputFilter.LengthFilter(nMaxLength),alphaFilter};	
	}	
	
	public  InputFilter[] getRegExpfilter1(final String regEx,int nMaxLength, final String fieldName)
	{		
    	 InputFilter alphaFilter = new InputFilter() {
     	public CharSequence filter(CharSequence source, int start,
                int end, Spanned dest, int dstart, int dend) {
     	// A single typed character is checked as the current text with that character appended at
     	// the end, so the pattern must accept every partial value. For alt_cont_no, a rejected
     	// keystroke also sets an error on the field found by its tag.
     	if(source.length()<=1){
     		String strDest = dest.toString();
     		for (int index = start; index < end; index++) {
      			  String checkMe = strDest + String.valueOf(source.charAt(index));
                        Pattern pattern = Pattern.compile(regEx);
                        Matcher matcher = pattern.matcher(checkMe);
                    	if(!matcher.matches())
                    	{
                    	     if(fieldName.equalsIgnoreCase("alt_cont_no"))
									{
                    		  try
								{
									View m_etAlternatePhNo = m_ScrollView.findViewWithTag(fieldName);
									if(m_etAlternatePhNo!=null){
										if (m_etAlternatePhNo instanceof EditText) {
											String	htmlhtmlText = "<font  color='black'><big>It should be a valid mobile number which should start with 7,8,9</big></font>";
										((EditText) m_etAlternatePhNo).setError(Html.fromHtml(htmlhtmlText));
											
										}}
								}
								catch(Exception ex)
								{ex.printStackTrace();}
									}
                    	    return "";				    	
                    	}
     		}
    		}
    		else{
    			// Pasted text is matched on its own, and any rejection sets the error on the field
    			// tagged fieldName, whatever that field is.
    			String checkMe = String.valueOf(source);
                Pattern pattern = Pattern.compile(regEx);
                Matcher matcher = pattern.matcher(checkMe);
            	if(!matcher.matches())
            	{
            		  try
  					{
								View m_etAlternatePhNo = m_ScrollView.findViewWithTag(fieldName);
								if(m_etAlternatePhNo!=null){
									if (m_etAlternatePhNo instanceof EditText) {
										String	htmlhtmlText = "<font  color='black'><big>It should be a valid mobile number which should start with 7,8,9</big></font>";
									((EditText) m_etAlternatePhNo).setError(Html.fromHtml(htmlhtmlText));
										
									}}
  					}
  					catch(Exception ex)
  					{ex.printStackTrace();}
            		  return "";				    	
            	}
    		}
    		 return null;		
   	}
    }; 		
    	 return new InputFilter[] {new InputFilter.LengthFilter(nMaxLength),alphaFilter};	
	}	

	private void createCheckBox(String strPropertyCaption,String strDefValue,String strChkRequired,String strHidden,final String strFieldName)
	{
		CheckBox chkView = new CheckBox(this);
		m_nControlID =  m_nControlID+1;
		chkView.setId(m_nControlID);
		chkView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);	
		chkView.setText(strPropertyCaption);
		chkView.setTextColor(Color.WHITE);
		chkView.setTag("label"+strFieldName);
		if (!strDefValue.equals(""))
		{
			if(strDefValue.equalsIgnoreCase("true"))
			{
				chkView.setChecked(true);;
			}
		}
		chkView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
					// Checking ADVRNT_ACTFEE_BILL forces deposit_amt to 0 and locks it. Unchecking
					// clears it and unlocks it.
					if(strFieldName.equalsIgnoreCase("ADVRNT_ACTFEE_BILL"))
					{
						if(isChecked)
						{
							View v1 = (View) m_ScrollView.findViewWithTag("deposit_amt");
							if (v1 instanceof EditText) {
							EditText str=(EditText) v1;
							str.setText("0");
							str.setEnabled(false);
					         }
						}
						else
						{
							View v1 = (View) m_ScrollView.findViewWithTag("deposit_amt");
							if (v1 instanceof EditText) {
							EditText str=(EditText) v1;
							str.setText("");
							str.setEnabled(true);}
						}
					}
				}
			});
		
		if (!(strHidden.equalsIgnoreCase("true")))
			chkView.setVisibility(View.GONE);			
			
		m_ScrollView.addView(chkView);		
		m_hmForm.put(strFieldName, chkView);
	}

	private void createButton()
	{
		Button button = new Button(this);
		m_nControlID =  m_nControlID+1;
		
		button.setId(m_nControlID);
		button.setGravity(Gravity.LEFT);
		button.setText("Submit");
		button.setTextColor(Color.WHITE);
		button.setTag("Submit");
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
			}
		});
		m_ScrollView.addView(button);
	}
	public void getJObDetails()
	{
		if ((!m_bOffline))
		{
			JSONArray jsonList = new JSONArray();
			JSONObject jsonObj1 = new JSONObject();
			JSONObject jsonObj2 = new JSONObject();
			JSONObject jsonObj3 = new JSONObject();
			String str = null;
			try {
				jsonObj1.put("name", "");
				jsonObj1.put("url",TemplateManager.getSearchRuleId());
				jsonObj1.put("UIID", "1234");
				jsonObj1.put("orgID", "");
				jsonObj1.put("input", "");
				// Each ~-separated search parameter becomes a key in reqRejectedJson. Its value is
				// read from the form field mapped to it for this template.
				String[] arrInparams = TemplateManager.getSearchInparams().split("~");
				int n = arrInparams.length;
				jsonObj2.put("userName", m_appSettings.getAppSetting("UserName"));
				for (int a = 0; a < n; a++) {
					String P_value= TemplateManager.getPropertyField(arrInparams[a],m_strTemplateKey);
			String strPropertyTextValue = getValue(P_value);
					jsonObj2.put(arrInparams[a], strPropertyTextValue);
				}
				jsonObj3.put("reqRejectedJson", jsonObj2);
				jsonObj3.put("UNAME",m_appSettings.getAppSetting("userName"));
				jsonObj1.put("reqInput",jsonObj3);
				jsonObj1.put("response", "");
				jsonObj1.put("eletype", "");
				jsonList.put(jsonObj1);
				str = jsonList.toString();

				// The single-object array is encrypted and then sent form-encoded as
				// data=<encrypted text>.
				CRSAuthenticate enc=new CRSAuthenticate();
				str=enc.Encrypt(str);
				str = URLEncoder.encode("data", "UTF-8") + "=" + URLEncoder.encode(str, "UTF-8");
			} 
			catch (Exception e) {
				e.printStackTrace();
			}
			// The request goes out only when the network is up. Request code 11 labels the task.
			if (NetWorkStatus.getNetWorkStatus())
			{
			setupTask(new String[] { "11", m_strURL, str });
			
			}
					else
			{
				Toast.makeText(getApplicationContext(),
						"Network Failure", Toast.LENGTH_LONG)
						.show();
			}
				}
		else
		{
			Toast.makeText(getApplicationContext(),
					getString(R.string.toast_offlinedetails), Toast.LENGTH_LONG).show();

		}
		
	}


	private void createBarCodeObj(String strPropertyCaption,String strDefValue,int nMinLength,
			int nMaxLength, String strRequired,String strCondition)
	{
		TextView lblBarcode = new TextView(this);
		lblBarcode.setGravity(Gravity.LEFT);	

		lblBarcode.setTextColor(Color.WHITE);
		lblBarcode.setPadding(1, 10, 0, 5);

		m_editBarcode = new EditText(this);
		m_nControlID =  m_nControlID+1;
		m_editBarcode.setId(m_nControlID);
			
		// The length filter, numeric keyboard and required marker apply only to required barcode
		// fields.
		if (strRequired != null && strRequired.equalsIgnoreCase("true"))
		{			
			 // Create the length filter:
			InputFilter[] FilterArray = new InputFilter[1];
			FilterArray[0] = new InputFilter.LengthFilter(nMaxLength);
			m_editBarcode.setFilters(FilterArray);  
		
		
		   if (strCondition.equalsIgnoreCase("num"))
		   {
			    m_editBarcode.setInputType(InputType.TYPE_CLASS_NUMBER);
		   }
		  
			lblBarcode.setText(strPropertyCaption + " *");
			if (strDefValue == "")
				m_lstErrorFields.add(m_nControlID);
		}
		else
			lblBarcode.setText(strPropertyCaption);
		
		
		m_editBarcode.setBackgroundResource(R.drawable.edit_custom);		
		m_editBarcode.setPadding(10, 7, 0, 7);
		// This field is tagged and keyed in m_hmForm by caption, unlike other controls, which use
		// the field name. Only the most recently created barcode field is held in m_editBarcode.
		m_editBarcode.setTag(strPropertyCaption);
		
		m_editBarcode.setHint("Click to Scan CAF Number");
		m_editBarcode.setText(strDefValue);
		
		m_editBarcode.setSingleLine();
		m_editBarcode.setTextSize(18);
		m_editBarcode.setMinWidth(m_nDisplayWidth - 14);
		m_editBarcode.setMaxWidth(m_nDisplayWidth - 14);
		// With no key listener the field cannot be typed into. Its value comes from the scan
		// result (request code 2) or the default.
		m_editBarcode.setKeyListener(null);
		m_editBarcode.setOnFocusChangeListener(focusListenerInstance);			
		m_editBarcode.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try 
				{
					 Intent intent = new Intent("com.google.zxing.client.android.SCAN"); 
					 startActivityForResult(intent, 2);
				   }
				 catch (Exception e) {
					Log.e("ERROR",e.toString());
					m_editBarcode.requestFocus();
			     	InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					inputManager.hideSoftInputFromWindow(CustomerForm.this.getWindow().getCurrentFocus().getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
				}
				
			}
		});
		
		m_editBarcode.setOnTouchListener(new View.OnTouchListener() 
        {	
		public boolean onTouch(View v, MotionEvent event) {
			
			m_editBarcode.requestFocus();
     		InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(CustomerForm.this.getWindow().getCurrentFocus().getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
			// Returning false lets the click listener still fire and start the scan.
			return false;
		}
        });
		 
		 
		// Add to Table Row
		m_TableRow.addView(lblBarcode);
		m_TableRow1.addView(m_editBarcode);		
		m_hmForm.put(strPropertyCaption, m_editBarcode);	
		
	}
	
	public void createDateBox(String strPropertyCaption,String strDefValue,String strRequired, String strHidden, final String strFieldName)
	{
		TextView txtView = new TextView(this);
		txtView.setGravity(Gravity.LEFT);
		setTextAppearance(txtView);
		txtView.setTextColor(Color.WHITE);
		txtView.setPadding(1, 10, 0, 5);
		txtView.setTag("label"+strFieldName);
		
		final TextView dateBox = new TextView(this);
		m_nControlID =  m_nControlID+1;
		dateBox.setId(m_nControlID);
			
		if (strRequired != null && strRequired.equalsIgnoreCase("true")) 
		{
			txtView.setText(strPropertyCaption + " *");
			if (strDefValue == "")
				m_lstErrorFields.add(m_nControlID);
		} 
		else 
		{
			txtView.setText(strPropertyCaption);
		}
		
		// All birth-date spellings are recorded under the one key DOB. Other dates are recorded by
		// caption.
		if (strFieldName.equalsIgnoreCase("DATE_OF_BIRTH") 
				|| strFieldName.equalsIgnoreCase("DateOfBirth") 
				|| strFieldName.equalsIgnoreCase("DateofBirth"))
			m_lstDateFields.add("DOB");
		else
			m_lstDateFields.add(strPropertyCaption);		
		
		dateBox.setTag(strFieldName);
		dateBox.setFocusableInTouchMode(true);
		dateBox.setMinWidth(m_nDisplayWidth - 14);
		dateBox.setMaxWidth(m_nDisplayWidth - 14);	
		dateBox.setOnFocusChangeListener(focusListenerInstance);			
		dateBox.setTextColor(Color.parseColor("#6E6C6D"));
		dateBox.setTextSize(17);
		 dateBox.setBackgroundResource(R.drawable.edit_custom);
		 dateBox.setPadding(10,5,10,5);      
		 dateBox.setGravity(Gravity.CENTER_VERTICAL);
		
		    
		 // An empty default shows the DD-MM-YYYY placeholder as the box text.
		 if(strDefValue.equals("")){
			dateBox.setText("DD-MM-YYYY");
    	    String dateStr = Integer.toString(m_nDay) + "-"
							+ Integer.toString(m_nMonth) + "-" + Integer.toString(m_nYear);
    	    }
		    else{
		    try{
		    	String str_Date=strDefValue;
		    	// Only when m_nFrom is 4 is the default converted to dd-MM-yyyy. Otherwise it is
		    	// shown as stored. On any exception the box keeps no text.
		    	if(m_nFrom==4)
		    	{
		    		Date strdate = null;
		    		if(str_Date.contains("/"))
		    		{
	    				// The value is read as day/month/year and rebuilt as month/day/year for
	    				// the parser. For example, 05/03/2020 becomes 3/5/2020, which shows as
	    				// 05-03-2020.
	    				String[] dstrArray = str_Date.split("/");
	    				int date1 = Integer.parseInt(dstrArray[0]);
	    				int length=dstrArray[1].length();
	    				int month1=0;
	    				 SimpleDateFormat sdf =new SimpleDateFormat("MM/dd/yyyy");
	    				// A month part longer than two characters is looked up in m_monthsList,
	    				// and its position plus one is the month number. The year is then parsed
	    				// as two digits.
	    				if(length >2)
	    				{
	    				   // month given as a name
	    				   month1=m_monthsList.indexOf(dstrArray[1])+1;
	    				   sdf =  new SimpleDateFormat("MM/dd/yy");
	    				}
	    				else
	    				{  
	    				 month1 = Integer.parseInt(dstrArray[1]);
	    				}
	    				int year1 = Integer.parseInt(dstrArray[2]);
	    	    		String strDate=month1+"/"+date1+"/"+year1;	
	    				try{
					   		strdate = sdf.parse(strDate);
	    				} catch (ParseException e) {
					   		e.printStackTrace();
	    				}
	    	    	}
		    		else
		    		{
	    				// Without a slash, the value is taken as epoch milliseconds.
	    				long timeStamp=Long.parseLong(str_Date);
	    				strdate =new Date(timeStamp);
		    		}
		    		SimpleDateFormat str_sdf=new SimpleDateFormat("dd-MM-yyyy");
		    		str_Date=str_sdf.format(strdate);
		    	}
		    	dateBox.setText(str_Date);
		    } 
		    catch(Exception e){
		    	e.printStackTrace();
		    }
		    }
		 
		dateBox.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {	
				// Remembers which box the dialog or picker should fill. Issue dates are typed in,
				// and all other dates use the picker.
				m_Datebox=dateBox;
				if(strFieldName.equalsIgnoreCase("poi_issue_date") ||
						strFieldName.equalsIgnoreCase("poa_issue_date"))
					showDateEntryDialog(strFieldName);
				else
					showDatePicker(strFieldName);
			}});
		
		dateBox.setOnTouchListener(new View.OnTouchListener() 
        {	
			// Taking focus on touch makes the focus listener run before the click opens the dialog
			// or picker.
			public boolean onTouch(View v, MotionEvent event) {				
				dateBox.requestFocus();
				return false;
			}
		});
		
		// Add to Table Row
		if(!strHidden.equalsIgnoreCase("true"))		
		{
			txtView.setVisibility(View.GONE);
			dateBox.setVisibility(View.GONE);
			if(m_lstErrorFields.contains(m_nControlID)) 
			{
				// m_nControlID is an Integer, so this removes that id by value, not the element at
				// that index.
				m_lstErrorFields.remove(m_nControlID);
			}
		}		
		else 
			m_ValidationMap.put(strFieldName, dateBox);	
		
		m_ScrollView.addView(txtView,(layoutParams));
		m_ScrollView.addView(dateBox,(layoutParams));
		m_hmFomIDs.put(m_nControlID, dateBox);
		m_hmForm.put(strFieldName, dateBox);
	}
}
