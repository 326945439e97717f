package com.ixvofen.uniserve_sanchar_aadhaar;
import SecuGen.FDxSDKPro.SGFingerPresentEvent;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AlertClass;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.NetWorkStatus;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;
import com.mantra.mfs100.MFS100Event;
import com.morpho.capture.AuthBfdCap;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Landline customer form activity. Builds the text boxes for form fields, sets up the wings (tariff)
 * image browse and declaration dialogs, updates field labels, and shows the manual CAF entry dialog.
 */
public class LandLineCustomerForm extends Activity implements ITaskCompleteListener,AuthBfdCap, SGFingerPresentEvent, Thread.UncaughtExceptionHandler,MFS100Event
{

	Intent intent;
	Typeface m_TypeaFace_Light,m_TypeaFace_Bold;
	AlertClass m_alert;
	LinkedHashMap<String, Object> m_hmForm,m_ValidationMap;
	List<Integer> m_lstErrorFields;
	LinkedHashMap<Integer, Object> m_hmFomIDs;
	int m_nDisplayWidth;
	Integer m_nControlID;
	LinearLayout m_ScrollView;
	List<String> m_strDeciFields;
	HashMap<String, Integer> m_hshFieldMaxLength;
	HashMap<String, Integer> m_hshFieldMinLength;
	HashMap<String, String> m_hshMinLengthMsg;
	String m_strProperty_Name;
	boolean m_unique_multiple_value;
	String m_strProperty_Name1;
	int m_nFrom,m_nCase;
	EditText m_AutoGeneratetxtBox;
	Uri imageUri;
	View.OnFocusChangeListener focusListenerInstance;
	LinkedHashMap<String, LinkedHashMap<String, String>> m_hshComFieldsData;
	
	String m_strCaF_Entry_Mode,m_strCaF_No;
	
	int m_wings_flag;
	File m_File_wings;
	LinearLayout m_ll_root_wings;
	TextView    m_tv_browse_header,m_tv_wings_id_name;
	String m_strWL_Caf_No_reg;
	
	/**
	 * Builds one label and EditText pair for a form field and registers the box under its control
	 * id and its field id. Entry-type rules are applied first, then field-id overrides, then lock,
	 * visibility and validation bookkeeping.
	 */
	private void createTextBox(final String strName, String value, int max_length, int m, final String strMandatory, final String strEntry_type,
			final String strVisibility, final String strEditable, final String m_field_id) 
	{

		final TextView tv = new TextView(this);
		tv.setGravity(Gravity.LEFT);
		setTextAppearance(tv);
		tv.setTextColor(getResources().getColor(R.color.white));
		tv.setPadding(1, 10, 0, 5);
		tv.setTag("label" + m_field_id);

		final EditText txtBox = new EditText(this);
		// Control ids come from a running counter, and the same id keys m_lstErrorFields and
		// m_hmFomIDs, so each box in a form gets a distinct id.
		txtBox.setId(++m_nControlID);
		
		// A mandatory field is pre-marked as an error when its value is empty or shorter than its
		// minimum. m_hshFieldMinLength must hold an entry for this field id, because unboxing a
		// missing (null) Integer throws.
		if (strMandatory != null && strMandatory.equalsIgnoreCase("true")) {
			
			tv.setText(strName + " *");
			if (value == "")
				m_lstErrorFields.add(m_nControlID);
			else if (value.length() < m_hshFieldMinLength.get(m_field_id)) {
				// The minimum-length message is looked up by display name, not by field id.
				txtBox.setError(Html.fromHtml("<font  color='black'><big>"
						+ m_hshMinLengthMsg.get(strName) + "</big></font>"));
				m_lstErrorFields.add(m_nControlID);
			}
		} else {
			tv.setText(strName);
		}
		// Any later setFilters call replaces this whole array, so the branches below pass m
		// themselves to keep the length cap.
		txtBox.setFilters(new InputFilter[] { new InputFilter.LengthFilter(m) });
		txtBox.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

		String texttype=strEntry_type;
		
		// cust_home_no always gets a digits-and-hyphen pattern, whatever its configured entry
		// type. The pattern contains "[", so it takes the raw-regex branch.
		if(m_field_id.equalsIgnoreCase("cust_home_no"))
			texttype="^[0-9\\-]*$";
		if (texttype.equalsIgnoreCase("NUMERIC")) {
			txtBox.setInputType(InputType.TYPE_CLASS_NUMBER);
		}  else if (texttype.equalsIgnoreCase("alpha")|| texttype.equalsIgnoreCase("ALPHABETS")) {
			txtBox.setFilters(AlphaandSpaceFilter(m));
		} else if (texttype.equalsIgnoreCase("ALPHANUMERIC")) {
			txtBox.setFilters(AlphaNumfilter(m));
		} else if (texttype.contains("[")|| texttype.contains("{")||texttype.contains("(")){
			txtBox.setFilters(getRegExpfilter1(texttype, m,m_field_id));
		}else if (texttype.equalsIgnoreCase("deci")) {
			// Decimal field ids are recorded in m_strDeciFields. The pattern accepts "12" and
			// "12." so partial typing passes, and "12.5" passes too, but ".5" is rejected.
			m_strDeciFields.add(m_field_id);
			texttype="^[0-9]+(\\.[0-9]*)?$";
	        txtBox.setFilters(getRegExpfilter1(texttype, m));
        } else if (texttype.equalsIgnoreCase("mobi")) {
        	// Every intermediate state of a number typed with a country code matches: "+", "+91",
        	// "+91-", "+91-2345". A value without a leading "+" does not match.
        	texttype="(^[+]$)|(^[+][0-9]+$)|(^[+][0-9]+[-]$)|(^[+][0-9]+[-][0-9]+$)";
	        txtBox.setFilters(getRegExpfilter1(texttype, m));
        }else if (texttype.equalsIgnoreCase("alphahiphen")) {
			
 	      texttype="[a-zA-Z- ]+$";
	     txtBox.setFilters(getRegExpfilter1(texttype, m));
        }else if (texttype.equalsIgnoreCase("alphanumhiphen")) {
			
	 	      texttype="[a-zA-Z0-9- ]+$";
		     txtBox.setFilters(getRegExpfilter1(texttype, m));
	    }else if (texttype.contains("email")) {
			
	 	     // Email only changes the keyboard. No filter is set here, so the length filter set
	 	     // above still applies.
	 	     txtBox.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		    }
		txtBox.setBackgroundResource(R.drawable.edit_custom);
		txtBox.setPadding(10, 10, 10, 10);
		txtBox.setTag(m_field_id);
		txtBox.setText(value);
		// These field ids always get a numeric keyboard. This runs after the entry-type branch, so
		// it overrides that input type but keeps the filters set there.
		if (m_field_id.equalsIgnoreCase("alt_cont_no")||m_field_id.equalsIgnoreCase("gsm_number")||m_field_id.equalsIgnoreCase("alt_mobile_no")||m_field_id.equalsIgnoreCase("cust_mobile_no")||m_field_id.equalsIgnoreCase("sel_mob_no")) {
			txtBox.setInputType(InputType.TYPE_CLASS_NUMBER);
		}

		// editable textbox for collection
		if (strEditable.equalsIgnoreCase("false")) {
			txtBox.setEnabled(false);
		}
		
		if(m_field_id.equalsIgnoreCase("cust_home_no"))
		{
			if(txtBox.isFocused())
				TextchagerforHomephone(txtBox);
		}
		// No keyboard entry: the value is filled only through SimAllotment_Dialog, which receives
		// this box.
		if (m_field_id.equalsIgnoreCase("sel_mob_no"))
		{
			txtBox.setHint("Click to get Mobile Number");
			txtBox.setInputType(InputType.TYPE_NULL); 
			txtBox.setKeyListener(null);
			txtBox.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					SimAllotment_Dialog mobileallotment = new SimAllotment_Dialog(
							LandLineCustomerForm.this, txtBox, m_nCase);
							mobileallotment.show();
				}
			});

			// Returning false lets the click listener still fire after focus is taken and the
			// keyboard hidden.
			txtBox.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					txtBox.requestFocus();
					InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm1.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
					return false;
				}
			});
		}else if (m_field_id.equalsIgnoreCase("wl_caf_no"))
		{
			// The entry-type pattern is kept in a field so the click handler can pass it to the
			// manual entry dialog. If more than one wl_caf_no box is built, the last one's pattern
			// is used.
			m_strWL_Caf_No_reg=texttype;
			
			txtBox.setHint("Click to Enter CAF Number");
			txtBox.setInputType(InputType.TYPE_NULL); 
			txtBox.setKeyListener(null);
			txtBox.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) 
				{
					showPopManualEntry(m_strWL_Caf_No_reg, strName);
				}
			});
			
			txtBox.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					txtBox.requestFocus();
					InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm1.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
					return false;
				}
			});
		}
		
		// non editable
		if(m_nFrom!=1){
		if(!m_unique_multiple_value){
		if(strName.equalsIgnoreCase(m_strProperty_Name))
		{
			if(m_nFrom==6)
			{
				if(!value.equalsIgnoreCase(""))
				{
					txtBox.setEnabled(false);
					txtBox.setFocusable(false);
				}
			}
			else
			{
				txtBox.setEnabled(false);
				txtBox.setFocusable(false);
			}
		}
		}
		else
		{
			if(strName.equalsIgnoreCase(m_strProperty_Name)||strName.equalsIgnoreCase(m_strProperty_Name1))
			{
				if(m_nFrom==6)
				{
					if(!value.equalsIgnoreCase(""))
					{
						txtBox.setEnabled(false);
						txtBox.setFocusable(false);
					}
				}
				else
				{
					txtBox.setEnabled(false);
					txtBox.setFocusable(false);
				}
			}
		}}
		txtBox.setSingleLine();
		txtBox.setMinWidth(m_nDisplayWidth - 14);
		txtBox.setMaxWidth(m_nDisplayWidth - 14);
		txtBox.setOnFocusChangeListener(focusListenerInstance);
		// Hidden fields are dropped from the error list so they cannot block validation, and only
		// visible fields enter m_ValidationMap. m_nControlID is an Integer, so remove(Object) is
		// chosen rather than remove(int index).
		if (!strVisibility.equalsIgnoreCase("true")) {
			tv.setVisibility(View.GONE);
			txtBox.setVisibility(View.GONE);
			if(m_lstErrorFields.contains( m_nControlID ) )
	            { 
				m_lstErrorFields.remove( m_nControlID );    
	            }
		}
		else
		{
			m_ValidationMap.put(m_field_id, txtBox);
		}
		// The upload panel is added to the scroll view before this field's label and box, so it
		// appears above them.
		if(m_field_id.equalsIgnoreCase("EMP_REFERAL"))
		{
			Wings_browse_image();
		}
		m_ScrollView.addView(tv);
		m_ScrollView.addView(txtBox);
		m_hmFomIDs.put(m_nControlID, txtBox);
		m_hmForm.put(m_field_id, txtBox);
	}
			
			
			/**
			 * Inflates the tariff-proof upload panel. It stays hidden until a declaration is
			 * accepted in Show_wings_declaration, which uses the views kept in fields here.
			 */
			private void Wings_browse_image() 
			{
				
				
				
				View v_wings_image = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.wings_image_browse, null);
				m_ll_root_wings = (LinearLayout) v_wings_image.findViewById(R.id.ll_root_wings);
				m_ll_root_wings.setVisibility(View.GONE);
				
				
				m_tv_browse_header =(TextView)v_wings_image.findViewById(R.id.tv_text_browse_header);
				m_tv_browse_header.setTypeface(m_TypeaFace_Light);
				
				m_tv_wings_id_name =(TextView)v_wings_image.findViewById(R.id.tv_wings_id_name);
				m_tv_wings_id_name.setTypeface(m_TypeaFace_Light);
				m_tv_wings_id_name.setVisibility(View.GONE);
				

				makeDirfile(false);
				LinearLayout ll_wings_camera= (LinearLayout) v_wings_image.findViewById(R.id.ll_camera);
				ll_wings_camera.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Log.i("camera", "startCameraActivity()");
						new File(m_File_wings,"TARIFF_ID.jpeg");
						
						ContentValues values = new ContentValues();
						values.put(MediaStore.Images.Media.TITLE, "New Picture");
						values.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera");
						// The camera writes to this MediaStore entry. imageUri must still hold it
						// when the result for request code 103 arrives.
						imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
						startActivityForResult(intent, 103);
					}
				});
				
				
				
				m_ScrollView.addView(v_wings_image);
			}
			
			
			/**
			 * Reuses the upload layout but shows only its declaration section. The dialog cannot
			 * be cancelled, so the user must press close, cancel or submit. Codes other than WTP2,
			 * WTP3 and WTP4 leave the message text from the layout.
			 */
			private void Show_wings_declaration(final String header_name,final String strCode){
				final Dialog dlg = new Dialog(LandLineCustomerForm.this);
				dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dlg.setContentView(R.layout.wings_image_browse);
				dlg.setCancelable(false);
				
				LinearLayout ll_declare_wings= (LinearLayout) dlg.findViewById(R.id.ll_declare_wings);
				ll_declare_wings.setVisibility(View.VISIBLE);
				TextView text = (TextView) dlg.findViewById(R.id.title);
				text.setTypeface(m_TypeaFace_Light);
				text.setText(header_name);
				
				TextView message = (TextView) dlg.findViewById(R.id.message);
				message.setTypeface(m_TypeaFace_Light);
				
				if(strCode.equalsIgnoreCase("WTP2"))
					message.setText("I here by declare that I am a government employee currently in service as on this date.");
				if(strCode.equalsIgnoreCase("WTP3"))
					message.setText("I here by declare thet I am eligible for discounted plan.");
				if(strCode.equalsIgnoreCase("WTP4"))
					message.setText("I here by declare that I am an existing BSNL Landline/Broadband customer as on this date.");
					
				ImageView m_img_cancel = (ImageView) dlg.findViewById(R.id.icon_close);
				m_img_cancel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The close icon and the cancel button reset the same state: flag,
						// selected plan, upload panel and extra fields. Keep the two handlers in
						// step.
						m_wings_flag = 0;
						setValueEmpty("WINGS_TARIFF_PLAN", "");
						m_ll_root_wings.setVisibility(View.GONE);
						hideView("TARIFF_ID_VALUE-TARIFF_ID_NAME");
						m_tv_wings_id_name.setVisibility(View.GONE);
						m_tv_wings_id_name.setText("");
						
						dlg.dismiss();
					}
				});
				RippleView cancel = (RippleView) dlg.findViewById(R.id.btn_cancel);
				cancel.setTypeface(m_TypeaFace_Bold);
				cancel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						m_wings_flag = 0;
						setValueEmpty("WINGS_TARIFF_PLAN", "");
						m_ll_root_wings.setVisibility(View.GONE);
						hideView("TARIFF_ID_VALUE-TARIFF_ID_NAME");
						m_tv_wings_id_name.setVisibility(View.GONE);
						m_tv_wings_id_name.setText("");
						dlg.dismiss();
					}
				});
				RippleView Submit = (RippleView) dlg.findViewById(R.id.btn_submit);
				Submit.setTypeface(m_TypeaFace_Bold);
				Submit.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) 
					{
						makeDirfile(false);
						m_ll_root_wings.setVisibility(View.VISIBLE);
						// payment_amt is taken from the WINGS_TARIFF_PLAN option data keyed by the
						// header name. It is left unchanged when no data is loaded.
						LinkedHashMap<String, String> status_data = m_hshComFieldsData.get("WINGS_TARIFF_PLAN");
						if (status_data != null) 
						{
								setValue("payment_amt", status_data.get(header_name));
						}
						if(strCode.equalsIgnoreCase("WTP2"))
						{
							m_tv_browse_header.setText("Upload the Scanned Employee ID Card");
							showViewItemsonSelection("TARIFF_ID_VALUE-TARIFF_ID_NAME");
							Label_name_change("TARIFF_ID_NAME", "Name of the Organization/Department *",strCode);
							Label_name_change("TARIFF_ID_VALUE", "HRMS/Employee Service Number *",strCode);
						}
						else if(strCode.equalsIgnoreCase("WTP3"))
						{
							m_tv_browse_header.setText("UPload the scanned student ID card");
							showViewItemsonSelection("TARIFF_ID_VALUE-TARIFF_ID_NAME");
							Label_name_change("TARIFF_ID_NAME", "Name of the institution *",strCode);
							Label_name_change("TARIFF_ID_VALUE", "Location *",strCode);
						}
						else if(strCode.equalsIgnoreCase("WTP4"))
						{
							m_tv_browse_header.setText("Upload the Scanned Landline Bill of previous month");
							// WTP4 needs only the name field, so the value field is hidden.
							showViewItemsonSelection("TARIFF_ID_NAME");
							hideView("TARIFF_ID_VALUE");
							Label_name_change("TARIFF_ID_NAME", "My existing landline number *",strCode);
						}
						
					
						dlg.dismiss();
					}
				});
				
				dlg.show();
			}
			
			/**
			 * Labels are found by the tag "label" plus the field id, and inputs by the field id,
			 * as tagged in createTextBox. Only TARIFF_ID_NAME changes its input rule: WTP4 allows
			 * up to 16 digits, and other codes allow letters, digits and spaces up to that field's
			 * configured maximum.
			 */
			public void Label_name_change(String strFieldName, String label_name,String strCode) {
				//// label name change
				View view_label = m_ScrollView.findViewWithTag("label" + strFieldName);
				if (view_label != null && view_label instanceof TextView) {
					((TextView) view_label).setText(label_name);
				}
				
				//// input value change
				View view_input_value = m_ScrollView.findViewWithTag(strFieldName);
				if (view_input_value != null && view_input_value instanceof EditText) {
					if(strFieldName.equalsIgnoreCase("TARIFF_ID_NAME"))
					{
						if(strCode.equalsIgnoreCase("WTP4"))
						{
							InputFilter[] f = new InputFilter[1];
							f[0] = new InputFilter.LengthFilter(16);
							EditText txtBox = (EditText) view_input_value;
							txtBox.setFilters(f);
							txtBox.setInputType(InputType.TYPE_CLASS_NUMBER);
						}else
						{
							EditText txtBox = (EditText) view_input_value;
							txtBox.setInputType(InputType.TYPE_CLASS_TEXT);
							txtBox.setFilters(getRegExpfilter1("^[a-zA-Z0-9 ]+$", m_hshFieldMaxLength.get("TARIFF_ID_NAME")));
						}
					}
				}
				return;
			}
			
	
			/**
			 * Auto generate sets entry mode "A" and fills the prepared CAF number. Manual entry
			 * only clears the box. Barcode clears it and starts the scanner with request code 2.
			 * When m_nCase is 0, manual entry is not offered.
			 */
			protected void showAutoGenerateManualEntryDialog() 
			{
				// Create custom dialog object
				final Dialog dialog = new Dialog(this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setCancelable(false);
				dialog.setContentView(R.layout.auto_genetare);
				dialog.show();
				
				RippleView autogenerate = (RippleView) dialog.findViewById(R.id.ll_autogenerate);
				RippleView manualentry = (RippleView) dialog.findViewById(R.id.ll_Manualentry);
				RippleView Barcode = (RippleView) dialog.findViewById(R.id.ll_Barcode);
				
				ImageView close = (ImageView) dialog.findViewById(R.id.img_close);
				close.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				
				autogenerate.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						try {
							dialog.dismiss();
							m_AutoGeneratetxtBox.setText("");
							m_strCaF_Entry_Mode="A";
							m_AutoGeneratetxtBox.setText(m_strCaF_No);
							InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							imm1.hideSoftInputFromWindow(v.getWindowToken(), 0);
						} catch (Exception e) {
							Log.e("ERROR", e.toString());
						}
					}
				});
				
				manualentry.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						m_AutoGeneratetxtBox.setText("");
					}
				});
				
				Barcode.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) 
					{
						dialog.dismiss();
						m_AutoGeneratetxtBox.setText("");
						Intent intent = new Intent(getApplicationContext(),CameraTestActivity.class);
					 	startActivityForResult(intent, 2);
						overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);

					}
				});
					if (m_nCase == 0) 
						{
							manualentry.setVisibility(View.GONE);
						}

			}
			
			/**
			 * AutoText is the regular expression for the entered value. Maximum and minimum
			 * lengths come from the wl_caf_no entries, which must exist.
			 */
			public void showPopManualEntry(String AutoText,final String strName) 
			{

				final Dialog dialog = new Dialog(this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.dialog_manualenty);
				dialog.setCancelable(true);
				
				TextView text = (TextView) dialog.findViewById(R.id.tv_header);
				text.setText(strName);
				
				TextView tv_conform = (TextView) dialog.findViewById(R.id.tv_manualentry);

				final EditText txtBox_value = (EditText) dialog.findViewById(R.id.et_enteryourvalue);
				txtBox_value.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
			
			/************** Manual value binding *********************/
				final int m = m_hshFieldMaxLength.get("wl_caf_no");
				final int min=m_hshFieldMinLength.get("wl_caf_no");

				txtBox_value.setFilters(getRegExpfilter1(AutoText,m));
				
				ImageView close = (ImageView) dialog.findViewById(R.id.img_close);
				close.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				
				
				RippleView m_conform = (RippleView) dialog.findViewById(R.id.btn_Ok);
				m_conform.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) 
					{
					 	String  strVal = txtBox_value.getText().toString();
						
						if (txtBox_value.getText().toString().trim().length() < min) 
						{
							
							Toast.makeText(getApplicationContext(),"Value should not be less than " + min, Toast.LENGTH_LONG).show();
						}else if (NetWorkStatus.getNetWorkStatus())
						{
							if (strVal.length() >= min) 
							{ 
								setValueEnabled("wl_caf_no", strVal);
								
								InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
								imm1.hideSoftInputFromWindow(v.getWindowToken(), 0);
								dialog.dismiss();
								Validate_Wings_Caf_No(txtBox_value.getText().toString().trim());
								
							} else {
								txtBox_value.setText("");
								m_alert.showToast("Invalid CAF number");
							}
						} else 
						{
							dialog.dismiss();
							m_alert.showToast("Network Failure, Check Internet Connection");
						}
					}
				});
				
				RippleView m_cancel = (RippleView) dialog.findViewById(R.id.btn_Cancel);
				m_cancel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				
				dialog.show();
			}

}
