package com.ixvofen.uniserve_sanchar_aadhaar;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AppSettings;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AuditLog;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.CRSAuthenticate;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.Compress;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.DBHandler;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.NewFileUtils;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;
import com.morpho.capture.AuthBfdCap;

import java.io.File;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomerForm extends Activity implements ITaskCompleteListener,AuthBfdCap{

	LinearLayout m_ScrollView;
	int value;

	String m_strURL;
	String m_strSimNumber;
	Typeface m_TypeaFace_Light;
	Context m_applicationContext;
	public LinkedHashMap<String,String> m_hshSetComboStaticData;
	public LinkedHashMap<String, String> m_hshNameFormFields ;
	LinkedHashMap<String, Object> m_hmForm;
	LinkedHashMap<String,File> m_hshPdfPaths;
	Dialog m_Progressdialog;
	AppSettings m_appSettings;
	List<String> m_lstPropComboFields;
	LinkedHashMap<String,String> m_hshcomboHideItems;
	LinkedHashMap<String,String> m_hshcomboVisibleItems;
	String m_strTypeofIdItems;
	List<String> m_strlstImageFields;
	List<String> m_lstFPImages;
	String m_strTemplateName,m_strTemplateVersion;
	int m_nCaf_Version;
	int m_nFrom;
	Hashtable<String, String> m_htImages;
	DBHandler m_dbHandler;
	String m_strProductId;
	String m_strConnectionType;
	Boolean m_bFromKeyDown,m_bfromSave;
	View.OnFocusChangeListener focusListenerInstance;

	public void UpdateAadhar(String aadharnumber){
		try{
			JSONObject jsReqJson=new JSONObject();
			jsReqJson.put("AadharNumber",aadharnumber);
			jsReqJson.put("UserId", m_appSettings.getAppSetting("UserId"));
			String[] requestObj={"21",m_appSettings.getAppSetting("SettingURL")+"/webresources/UserServices/UpdateUserAadhar",jsReqJson.toString()};
			//Audit
			AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "CustomerForm", "Update Aadhar Number", "URL : "+requestObj[1]);
			setupTask (requestObj);
		} catch(Exception ex){
			ex.printStackTrace();
		}
	}


	public void showAlert(String strTitle,String strMessage)
	{
		final Dialog m_Alertdialog = new Dialog(m_applicationContext,R.style.LightThemeSelector);
		m_Alertdialog.setCancelable(false);
		m_Alertdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = (LayoutInflater)m_applicationContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View alertView = inflater .inflate(R.layout.error_alert, null, false);
		m_Alertdialog.setCanceledOnTouchOutside(false);
		m_Alertdialog.setContentView(alertView);
		m_Alertdialog.getWindow().setBackgroundDrawable(new ColorDrawable(R.color.transperant));
		TextView txtError_label = (TextView) m_Alertdialog.findViewById(R.id.error_title);
		txtError_label.setText(strTitle);
		txtError_label.setTypeface(m_TypeaFace_Light);
		ImageView error_icon_sign = (ImageView) m_Alertdialog.findViewById(R.id.icon);
		error_icon_sign.setBackgroundResource(R.drawable.success);
		TextView txtError_body = (TextView) m_Alertdialog.findViewById(R.id.error_msg);
		txtError_body.setText(strMessage);
		txtError_body.setTypeface(m_TypeaFace_Light);
		txtError_body.setTextColor(m_applicationContext.getResources().getColor(R.color.green));
		RippleView btn_ok = (RippleView) m_Alertdialog.findViewById(R.id.btn_ok);
		btn_ok.setTypeface(m_TypeaFace_Light);
		btn_ok.setOnClickListener(new OnClickListener() { 
			@Override
			public void onClick(View v) {

								finish();
								overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
					m_Alertdialog.dismiss();
				
			}
		});
		m_Alertdialog.show();

	}

	private void upload_successAlert(String strTitle,String strMessage)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);
		builder.setTitle(strTitle);
		builder.setMessage(strMessage);
		builder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
				finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);	
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	private void ReferencNODialog(String strTitle, String strMessage){
		final Dialog m_Alertdialog = new Dialog(m_applicationContext,R.style.LightThemeSelector);
		m_Alertdialog.setCancelable(true);
		m_Alertdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = (LayoutInflater)m_applicationContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View alertView = inflater .inflate(R.layout.error_alert, null, false);
		m_Alertdialog.setCanceledOnTouchOutside(true);
		m_Alertdialog.setContentView(alertView);
		m_Alertdialog.getWindow().setBackgroundDrawable(new ColorDrawable(R.color.transperant));
		TextView txtError_label = (TextView) m_Alertdialog.findViewById(R.id.error_title);
		txtError_label.setText(strTitle);
		txtError_label.setTypeface(m_TypeaFace_Light);
		ImageView error_icon_sign = (ImageView) m_Alertdialog.findViewById(R.id.icon);
		error_icon_sign.setBackgroundResource(R.drawable.alert_error);
		TextView txtError_body = (TextView) m_Alertdialog.findViewById(R.id.error_msg);
		txtError_body.setText(strMessage);
		txtError_body.setTypeface(m_TypeaFace_Light);
		txtError_body.setTextColor(m_applicationContext.getResources().getColor(R.color.red));
		RippleView btn_ok = (RippleView) m_Alertdialog.findViewById(R.id.btn_ok);
		btn_ok.setTypeface(m_TypeaFace_Light);
		btn_ok.setOnClickListener(new OnClickListener() { 
			@Override
			public void onClick(View v) {
				m_Alertdialog.dismiss();

				if(m_bfromSave){
					if(!m_bFromKeyDown)
						showAlert(getString(R.string.common_alert_etitle2),getString(R.string.alert_emsg34),getString(R.string.common_yes),getString(R.string.common_no));
					else{
						Toast.makeText(getApplicationContext(),getString(R.string.toast_savesuccess), Toast.LENGTH_LONG) .show();	
						finish();
						overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
					}
				}else
					upload1();

			}
		});
		m_Alertdialog.show();	
	}

	// ---------uploading 
	public void uploadImages() {

		JSONArray requestArray;
		JSONObject request,reqInput,formData,strKey;
		String jsonarydata = null;

		requestArray = new JSONArray();
		request = new JSONObject();
		reqInput = new JSONObject();
		formData = new JSONObject();
		strKey = new JSONObject();

		try {

			request.put("name","");
			request.put("url", "1526");
			request.put("UIID","1234");
			request.put("orgID", "");
			request.put("input","");
			reqInput.put("templateVersion", m_strTemplateVersion);
			reqInput.put("file", m_strSimNumber + ".zip");
			reqInput.put("strImageName", m_strSimNumber + ".zip");
			reqInput.put("templateName", m_strTemplateName);
			reqInput.put("userName", m_appSettings.getAppSetting("userName"));
			reqInput.put("UNAME", m_appSettings.getAppSetting("userName"));
			request.put("UIID","1234");
			request.put("orgID", "");
			request.put("input","");
			request.put("UNAME", m_appSettings.getAppSetting("userName"));
			if(m_strlstImageFields.size()>0) {
				formData.put("filepath", "/" + m_strSimNumber + ".tiff");
			}
			else {
				formData.put("filepath", "");
			}
			formData.put("templateName", m_strTemplateName);
			formData.put("templateversion", m_strTemplateVersion);
			formData.put("templateVersion", m_strTemplateVersion);
			formData.put("CAF", "");
			formData.put("UniqueKey", "");
			formData.put("UNAME", m_appSettings.getAppSetting("userName"));
			formData.put("response", "");
			formData.put("eletype", "");


			// value keeps its last content across fields that put nothing of their own
			Object value = "";
			String key_Set = "";
			@SuppressWarnings("rawtypes")
			Iterator itr;
			itr = m_hmForm.keySet().iterator();
			JSONArray jsondataformat = new JSONArray();
			while (itr.hasNext()) {
				try {
					key_Set = (String)itr.next();
					Object fieldObj = m_hmForm.get(key_Set);

					if (fieldObj instanceof View) {
						View hshValue = (View)fieldObj;
						if (hshValue instanceof AutoCompleteTextView) {
							value = (String)((AutoCompleteTextView)hshValue).getText().toString();
						}
						else if (hshValue instanceof EditText) {
							value = (String)((EditText)hshValue).getText().toString();
						}
						else if (hshValue instanceof CheckBox) {
							value = (((CheckBox)hshValue).isChecked())?"true":"false";
						}
						else if (hshValue instanceof TextView) {
							String date = (String)((TextView)hshValue).getText().toString().trim();
							value = date;
							value = GetDate(date);
						}
						else if (hshValue instanceof ImageView) {
							// images are listed in DocInfo and left out of the form data
							if (m_htImages.containsKey(key_Set)) {
								value = m_htImages.get(key_Set);
								if(value != null){
									if (!((String)value).equals("null")){												
										jsondataformat.put(key_Set+".jpeg");
										if(m_lstFPImages.contains(key_Set)){
											m_htImages.containsKey(key_Set+"_wsq");
										}
									}
								}
								continue;
							}
							if (m_lstFPImages.contains(key_Set)) {
								continue;
							}
						}
					}
					else if (fieldObj instanceof String) {
						value = (String)fieldObj;
					}
					formData.put(key_Set, value);
					value = null;

				}catch (Exception e) {
					Log.e("ERROR", e.toString());
					e.printStackTrace();
				}
			}
			File pdf_path=null;

			pdf_path=m_hshPdfPaths.get(m_strConnectionType);
			if(this.m_nFrom == 4||this.m_nFrom==3)
				formData.put("CAFVERSION", Integer.toString(this.m_nCaf_Version+1));     //Setting next caf version
			else
				formData.put("CAFVERSION", "1");
			formData.put("DocInfo",jsondataformat);
			formData.put("MOB_SIM_LIST",new JSONArray());
			formData.put("ProductID", m_strProductId);
			formData.put("USER_ID",m_appSettings.getAppSetting("userName"));
			strKey.put("formData", formData);
			reqInput.put("strKey", strKey);
			request.put("reqInput", reqInput);
			request.put("response", "");
			request.put("eletype", "");
			requestArray.put(request);

			jsonarydata = requestArray.toString();

			System.out.println("Request is" + jsonarydata);

			CRSAuthenticate crsAuthenticate=new CRSAuthenticate(); 
			jsonarydata = crsAuthenticate.Encrypt(jsonarydata);

		} catch (Exception e) {
			e.printStackTrace();
		}

		NewFileUtils m_FileUtils=new NewFileUtils();
		File root = new File(m_FileUtils.getRootDir(CustomerForm.this),"KYC_Onboard/images/" + m_strSimNumber);
		String zippath = root.getAbsolutePath();

		Compress compress = new Compress(zippath);
		int ret = compress.zip();
		if(ret==0)
		{
			String[] requestObj={"10",m_strURL.trim(), jsonarydata,
					new File(new File(new NewFileUtils().getRootDir(CustomerForm.this),"KYC_Onboard/images"), m_strSimNumber + ".zip").getAbsolutePath()};
			//Audit
			AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), m_strSimNumber, "Upload", "Created Zip file "+m_strSimNumber + ".zip");
			setupTask (requestObj);
		}
	}


	public void FillValues()
	{

		@SuppressWarnings("rawtypes")
		Iterator itr;
		itr=m_hmForm.keySet().iterator();
		while( itr.hasNext())
		{
			try{

				String key=(String)itr.next();

			}catch (Exception e){
				e.printStackTrace();
			}
		}

	}

	public void FillComboStaticValues()
	{

		Iterator<String> itr=m_hshSetComboStaticData .keySet().iterator();
		while(itr.hasNext())
		{
			try{

				String key=itr.next();
				String value=m_hshSetComboStaticData.get(key);
				setValue(key, value);
				setFieldsDefault(m_hshNameFormFields.get(key),value);



			}catch (Exception e){
				e.printStackTrace();
			}
		}
	}


	//Setting DropDownLists ,TextBoxes

	public void FillDataforDrafts(){
		Iterator<String> itr=m_hshSetComboStaticData .keySet().iterator();
		while(itr.hasNext()){
			try{
				String key=itr.next();
				String value=getValue(key);
				String field=m_hshNameFormFields.get(key);
				if(m_lstPropComboFields.contains(field)){
					String hide=m_hshcomboHideItems.get(value);
					if(hide!=null)
						hideView(hide);
					if((m_hshNameFormFields.get(key).equalsIgnoreCase("Nationality")) && !(value.equalsIgnoreCase("Nigeria"))){
						m_strTypeofIdItems=m_hshcomboVisibleItems.get("NIGERIA");
						if(m_strTypeofIdItems!=null)
							hideView(m_strTypeofIdItems);

					}

				}


			}catch (Exception e){
				e.printStackTrace();
			}
		}

	}

	public void smsFormat(boolean isFormKeyDown,boolean fromSave)
	{
		try
		{
			if(!isFormKeyDown){
				if(fromSave)
					showAlert(getString(R.string.common_alert_etitle2),getString(R.string.alert_emsg34),getString(R.string.common_yes),getString(R.string.common_no));
				else
					upload_to_Unipac();
			}
			else{
				Toast.makeText(getApplicationContext(),getString(R.string.toast_savesuccess), Toast.LENGTH_LONG) .show();
				finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);		 

			}

		}
		catch (Exception e)
		{
			Log.e("Exception in smsFormat", e.getMessage());
		}
	}


	private BroadcastReceiver m_ReceverSent,m_ReceverDeliver;

	private void sendSMS(final String phoneNumber, final String message,final boolean isFromKeyDown,final boolean isFromsave) 
	{        		
		PendingIntent sentPI;
		String SENT = "SMS_SENT";
		String DELIVERED = "SMS_DELIVERED";
		sentPI = PendingIntent.getBroadcast(this, 0,new Intent(SENT), 0);

		PendingIntent deliveredPI = PendingIntent.getBroadcast(this, 0,new Intent(DELIVERED), 0);
		m_ReceverSent = new BroadcastReceiver()
		{
			@Override
			public void onReceive(Context arg0, Intent arg1) 
			{       
				if(getResultCode() != Activity.RESULT_OK)
				{
					/*Audit Log*/
					m_dbHandler.insertSMSs(m_strSimNumber,message);
					AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"),m_strSimNumber,"SMS fail",m_strSimNumber+" Moved to Pending Activations");
					if(m_ReceverSent!=null)
					{
						unregisterReceiver(m_ReceverSent);
						m_ReceverSent = null;
					}
					if(m_ReceverDeliver!=null) 
					{ 
						unregisterReceiver(m_ReceverDeliver);
						m_ReceverDeliver = null;
					} 
				}
				switch (getResultCode())
				{
				case Activity.RESULT_OK:
					Toast.makeText(getBaseContext(), getString(R.string.toast_SMS) + " " + phoneNumber, Toast.LENGTH_LONG).show(); 
					if(m_ReceverSent!=null)
					{
						unregisterReceiver(m_ReceverSent);
						m_ReceverSent = null;
					}
					if(m_ReceverDeliver!=null) 
					{ 
						unregisterReceiver(m_ReceverDeliver);
						m_ReceverDeliver = null;
					}
					break;
				case SmsManager.RESULT_ERROR_GENERIC_FAILURE :
					Toast.makeText(getBaseContext(),getString(R.string.toast_genericfail), Toast.LENGTH_LONG).show();
					break;
				case SmsManager.RESULT_ERROR_NO_SERVICE:
					Toast.makeText(getBaseContext(),getString(R.string.toast_noservice), Toast.LENGTH_LONG).show();
					break;
				}
				m_Progressdialog.dismiss();

				if(!isFromKeyDown){
					if(isFromsave)
						showAlert(getString(R.string.common_alert_etitle2),getString(R.string.alert_emsg34),getString(R.string.common_yes),getString(R.string.common_no));
					else
						upload1();
				}else{
					Toast.makeText(getApplicationContext(),getString(R.string.toast_savesuccess), Toast.LENGTH_LONG) .show();	
					finish();
					overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
				}
			}
		};
		registerReceiver(m_ReceverSent, new IntentFilter(SENT));

		m_ReceverDeliver =new BroadcastReceiver()
		{ 
			@Override 
			public void onReceive(Context arg0, Intent arg1) 
			{ 
				switch (getResultCode()) 
				{ 
				case Activity.RESULT_OK: 
					Toast.makeText(getBaseContext(),getString(R.string.toast_delivered) + " " + phoneNumber, Toast.LENGTH_SHORT).show(); 
					break; 
				case Activity.RESULT_CANCELED: 
					Toast.makeText(getBaseContext(),getString(R.string.toast_notdelivered), Toast.LENGTH_SHORT).show(); 
					break; 
				} 
			} 
		}; 
		registerReceiver(m_ReceverDeliver, new IntentFilter(DELIVERED));   

		SmsManager sms = SmsManager.getDefault();        	
		sms.sendTextMessage(phoneNumber, null, message, sentPI, deliveredPI);
	}

	public String getValue(String strId) {
		String value=""; View view=null;
		try{
			view=m_ScrollView.findViewWithTag(strId);
			if(view instanceof EditText)
				value=((EditText)view).getText().toString();
			else if(view instanceof AutoCompleteTextView)
				value=((AutoCompleteTextView)view).getText().toString();
			else if(view instanceof TextView)
				value=((TextView)view).getText().toString();

		}catch (Exception e){
			Log.e("Exception in getValue",e.getMessage());
			value=null;
		}

		return value;

	}

	public void setValue(String strId,String value){
		View field=null; 
		try{

			String s_value=value;
			if(s_value != null && !s_value.equalsIgnoreCase(""))
			{ 
				field=(View)m_ScrollView.findViewWithTag(strId);
				if(field instanceof AutoCompleteTextView){
					((AutoCompleteTextView)field).setText(s_value);
					((AutoCompleteTextView)field).setEnabled(false);
				}
				else if(field instanceof EditText){
					((EditText)field).setText(s_value);
					((EditText)field).setEnabled(false);
				}else if(field instanceof CheckBox){

					if(!s_value.equals("") && s_value.equalsIgnoreCase("true"))
						((CheckBox)field).setChecked(true);	

				}
				else if(field instanceof TextView){
					((TextView)field).setText(s_value);
					((TextView)field).setEnabled(false);
				}

				focusListenerInstance.onFocusChange(field,false);
			}


		}catch (Exception e){	
			Log.e("Exception in getValue",e.getMessage());
		}
	}

}
