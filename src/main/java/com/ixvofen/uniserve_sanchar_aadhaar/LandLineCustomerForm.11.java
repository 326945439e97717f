package com.ixvofen.uniserve_sanchar_aadhaar;
import SecuGen.FDxSDKPro.SGFingerPresentEvent;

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
import com.ixvofen.uniserve_sanchar_aadhaar.shared.Encrypt;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.NewFileUtils;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;
import com.mantra.mfs100.MFS100Event;
import com.morpho.capture.AuthBfdCap;

import java.io.File;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Landline customer form screen. It builds the encrypted upload request from the views in
 * m_hmForm, fills and locks preset values, and can send an SMS. It also takes task-completion and
 * fingerprint device callbacks through the listed interfaces.
 */
public class LandLineCustomerForm extends Activity implements ITaskCompleteListener, AuthBfdCap,SGFingerPresentEvent,Thread.UncaughtExceptionHandler, MFS100Event {

	Typeface m_TypeaFace_Light;
	AppSettings m_appSettings;
	LinearLayout m_ScrollView;
	List<String> m_strlstImageFields;
	List<String> m_lstFPImages;
	List<String> m_lstPropComboFields;
	public LinkedHashMap<String, String> m_hshNameFormFields;
	public LinkedHashMap<String, String> m_hshSetComboStaticData;
	LinkedHashMap<String, String> m_hshcomboHideItems;
	LinkedHashMap<String, String> m_hshcomboVisibleItems;
	Hashtable<String, String> m_htImages;
	LinkedHashMap<String, Object> m_hmForm;
	private BroadcastReceiver m_ReceverSent, m_ReceverDeliver;
	DBHandler m_dbHandler;
	Context m_applicationContext;
	Dialog m_Progressdialog;
	String m_strURL;
	LinkedHashMap<String, File> m_hshPdfPaths;
	int m_nFrom;
	Boolean m_bFromKeyDown;
	Boolean m_bfromSave;
	String m_strProductId;
	int m_nCaf_Version;
	String m_strSimNumber;
	String m_strTypeofIdItems;
	String m_strTemplateVersion;
	String m_strTemplateName;
	int value;
	String m_strConnectionType;
	View.OnFocusChangeListener focusListenerInstance;

	public void UpdateAadhar(String strAadharNumber)
	{
		try {
			JSONObject jsonPreset = new JSONObject();
			jsonPreset.put("AadharNumber", strAadharNumber);
			jsonPreset.put("UserId", m_appSettings.getAppSetting("UserId"));

			String urlParameters = jsonPreset.toString();
			// This local shadows the field of the same name, so the field that uploadImages uses
			// is left unchanged.
			String m_strURL = m_appSettings.getAppSetting("SettingURL") + "/webresources/UserServices/UpdateUserAadhar";

			// Positional arguments for setupTask are code, URL and JSON body. Unlike the upload,
			// no zip path follows.
			String[] args = new String[] { "21", m_strURL, urlParameters };

			AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"),"LandLineCustomerForm", "Update Aadhar Number", "URL : "+args[1]);
			setupTask(args);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * ------------------------------------------------------------------
	 * To display the success message for upload
	 * ------------------------------------------------------------------
	 * **/
		
	 public void showAlert(String EValue, String Message)
		{
			Dialog m_ErrorDialog = new Dialog(m_applicationContext, R.style.LightThemeSelector);
			m_ErrorDialog.setCancelable(false);
			m_ErrorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			LayoutInflater li = (LayoutInflater) m_applicationContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View m_vError = li.inflate(R.layout.submit_success_alert, null, false);
			m_ErrorDialog.setCanceledOnTouchOutside(false);
			m_ErrorDialog.setContentView(m_vError);
			m_ErrorDialog.getWindow().setBackgroundDrawable(new ColorDrawable(R.color.transperant));
			TextView m_Etitle = (TextView) m_ErrorDialog.findViewById(R.id.error_title);
			m_Etitle.setText(EValue);
			m_Etitle.setTypeface(m_TypeaFace_Light);

			ImageView  icon = (ImageView)m_ErrorDialog.findViewById(R.id.icon);
			icon.setBackgroundResource(R.drawable.success);

			TextView m_Emsg = (TextView) m_ErrorDialog.findViewById(R.id.error_msg);
			m_Emsg.setText(Message);
			m_Emsg.setTypeface(m_TypeaFace_Light);
			m_Emsg.setTextColor(m_applicationContext.getResources().getColor(R.color.green));

			LinearLayout ll_Newcaf = (LinearLayout) m_ErrorDialog.findViewById(R.id.ll_frc_newcaf);
			ll_Newcaf.setVisibility(android.view.View.GONE);

			RippleView receipt_Tv = (RippleView) m_ErrorDialog.findViewById(R.id.btn_receipt_print);
			receipt_Tv.setTypeface(m_TypeaFace_Light);
			// The receipt button is hidden, so its listener below runs only if the button is made
			// visible again.
			receipt_Tv.setVisibility(android.view.View.GONE);

			RippleView receipt_print = (RippleView) m_ErrorDialog.findViewById(R.id.btn_receipt_print);
			receipt_print.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {

					Show_Summay_Dialog_Latest();

				}
			});

			RippleView m_Eok = (RippleView) m_ErrorDialog.findViewById(R.id.btn_ok);
			m_Eok.setTypeface(m_TypeaFace_Light);

			RippleView m_Ok = (RippleView) m_ErrorDialog.findViewById(R.id.btn_ok);
			m_Ok.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Result 1 is returned to the caller on OK; the key-down save path in
					// smsFormat returns 3 instead.
					setResult(1);
					finish();
					// The transition must come right after finish() to replace the default exit
					// animation.
					overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
					m_ErrorDialog.dismiss();
				}

			});
			m_ErrorDialog.show();
		}
	 
	
	
	private void upload_successAlert(String m_strTitle , String m_Message){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);
		builder.setTitle(m_strTitle);
		builder.setMessage(m_Message);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			}
		});
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}
	
	
	/**
	 * ------------------------------------------------------------------
	 * To display an error message; OK continues the save or upload
	 * ------------------------------------------------------------------
	 * **/

	private void ReferencNODialog(String EValue, String Message)
	{
		Dialog m_ErrorDialog = new Dialog(m_applicationContext, R.style.LightThemeSelector);
		// Unlike OK, closing with back or an outside touch only dismisses the dialog, so neither
		// the save prompt nor upload1 runs.
		m_ErrorDialog.setCancelable(true);
		m_ErrorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater li = (LayoutInflater) m_applicationContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View m_vError = li.inflate(R.layout.error_alert, null, false);
		m_ErrorDialog.setCanceledOnTouchOutside(true);
		m_ErrorDialog.setContentView(m_vError);
		m_ErrorDialog.getWindow().setBackgroundDrawable(new ColorDrawable(R.color.transperant));
		TextView m_Etitle = (TextView) m_ErrorDialog.findViewById(R.id.error_title);
		m_Etitle.setText(EValue);
		m_Etitle.setTypeface(m_TypeaFace_Light);

		ImageView  icon = (ImageView)m_ErrorDialog.findViewById(R.id.icon);
		icon.setBackgroundResource(R.drawable.alert_error);

		TextView m_Emsg = (TextView) m_ErrorDialog.findViewById(R.id.error_msg);
		m_Emsg.setText(Message);
		m_Emsg.setTypeface(m_TypeaFace_Light);
		m_Emsg.setTextColor(m_applicationContext.getResources().getColor(R.color.red));

		RippleView m_Ok = (RippleView) m_ErrorDialog.findViewById(R.id.btn_ok);
		m_Ok.setTypeface(m_TypeaFace_Light);
		m_Ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				m_ErrorDialog.dismiss();
				
				// Both flags are Boolean objects and must be assigned before OK is pressed; a null
				// would throw when unboxed.
				if(m_bfromSave){
				  if(!m_bFromKeyDown){
						showAlert(getString(R.string.common_alert_etitle2),getString(R.string.alert_emsg34),getString(R.string.common_yes),getString(R.string.common_no));
					}else{

						Toast.makeText(getApplicationContext(),getString(R.string.toast_savesuccess), Toast.LENGTH_LONG).show();
						finish();
						overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);							}	
				}else{
					upload1();
				}
			}

		});

		m_ErrorDialog.show();

	}
	
	/**
	 * ----------------------------------------------------------------------
	 * Builds the encrypted JSON request for the form, zips the
	 * captured images and starts the upload task.
	 * ----------------------------------------------------------------------
	 * */

	public void uploadImages() {

		JSONObject temp;
		JSONObject reqInput;
		JSONObject formData;
		String input = null;

		JSONArray jasonArray= new JSONArray();
		JSONObject strKey;

		try {

			// Creating a container.
			temp = new JSONObject();

			// JSONObject.put replaces an existing key, so setting UIID, orgID and input again
			// below still leaves one entry each.
			temp.put("name", "");
			temp.put("url", "1526");
			temp.put("UIID", "1234");
			temp.put("orgID", "");
			temp.put("input", "");

			reqInput = new JSONObject();
			reqInput.put("templateVersion",m_strTemplateVersion);
			reqInput.put("file", m_strSimNumber+".zip");
			reqInput.put("strImageName", m_strSimNumber+".zip");
			reqInput.put("templateName",m_strTemplateName);
			reqInput.put("userName",m_appSettings.getAppSetting("userName"));
			reqInput.put("UNAME", m_appSettings.getAppSetting("userName"));

			temp.put("UIID", "1234");
			temp.put("orgID", "");
			temp.put("input", "");
			temp.put("UNAME",m_appSettings.getAppSetting("userName"));

			strKey = new JSONObject();
			formData = new JSONObject();

			// filepath names the TIFF for m_strSimNumber only when the form has image fields;
			// otherwise it is empty.
			if(m_strlstImageFields.size() > 0 ){
				formData.put("filepath", "/"+ m_strSimNumber+".tiff");
			}else{
				formData.put("filepath", "");
			}
			formData.put("templateName",m_strTemplateName);
			formData.put("templateversion", m_strTemplateVersion);
			// Both spellings of the version key are sent, with the same value.
			formData.put("templateVersion", m_strTemplateVersion);
			formData.put("CAF", "");
			formData.put("UniqueKey", "");
			formData.put("UNAME", m_appSettings.getAppSetting("userName"));
			formData.put("response", "");
			formData.put("eletype","");

			String strField;
			String strValues = "";
			String strTempImageName;
			
			Iterator<String> itrFields = m_hmForm.keySet().iterator();
			JSONArray jsonImagesDocInfo = new JSONArray();
			while (itrFields.hasNext()) {
				try {

					strTempImageName = null;
					strField = itrFields.next();
					
					Object obj = m_hmForm.get(strField);

					// Order matters: AutoCompleteTextView is an EditText and CheckBox is a
					// TextView, so the narrower types must be tested first or they would be read
					// by the wrong branch.
					if (obj instanceof View) {
						View v = (View) obj;
						if (v instanceof AutoCompleteTextView) {
							strValues = ((AutoCompleteTextView) v).getText().toString();
							
						} else if (v instanceof EditText) {
							strValues = ((EditText) v).getText().toString();
							
						} else if (v instanceof CheckBox) {
							strValues = ((CheckBox) v).isChecked() ? "true" : "false";
						} else if (v instanceof TextView) {
							strValues = ((TextView) v).getText().toString().trim();
							strValues = GetDate(strValues);

						} else if (v instanceof ImageView) {
							// Captured images never go into formData. Each name is listed in
							// DocInfo as "<field>.jpeg" and the loop continues. Fingerprint fields
							// with no capture are skipped too, while other image views fall
							// through.
							if (m_htImages.containsKey(strField)) {
								strTempImageName = m_htImages.get(strField);
								// The literal string "null" counts as no capture, the same as a
								// null entry.
								if (strTempImageName != null && !strTempImageName.equals("null")) {
									strValues = strField + ".jpeg";
									jsonImagesDocInfo.put(strValues);
									if (m_lstFPImages.contains(strField)) {
										m_htImages.containsKey(strField + "_wsq");
									}

								}
								// captured images are listed in DocInfo only
								strValues = strTempImageName;
								continue;
							} else {
								if (m_lstFPImages.contains(strField)) {
									continue;
								}
							}
						}
					} else if (obj instanceof String) {
						strValues = (String) obj;
					}
					formData.put(strField, strValues);
					// After each put the value is reset to null. A later view that matches no
					// branch then puts null, which org.json treats as removing that key, so no
					// value carries over from the previous field.
					strValues = null;
				} catch (Exception e) {
					Log.e("ERROR", e.toString());
					e.printStackTrace();
				}
			}
			
			File m_PDFPath = m_hshPdfPaths.get(m_strConnectionType);

			// Coming from 3 or 4, the stored version is bumped, e.g. m_nCaf_Version 2 sends "3".
			// Every other path sends "1".
			if(m_nFrom == 4 || m_nFrom == 3){
				formData.put("CAFVERSION",Integer.toString(m_nCaf_Version+1));
			}else{
				formData.put("CAFVERSION","1");	
			}
			

			formData.put("DocInfo", jsonImagesDocInfo);
			formData.put("MOB_SIM_LIST", new JSONArray());
			formData.put("ProductID",m_strProductId);
			formData.put("USER_ID",m_appSettings.getAppSetting("userName"));

			strKey.put("formData", formData);
			reqInput.put("strKey", strKey);
			temp.put("reqInput", reqInput);
			temp.put("response", "");
			temp.put("eletype","");
			
			jasonArray.put(temp);

			input = jasonArray.toString();
			System.out.println("Request is"+input);
			
			// encrypting the data string
			Encrypt crsEncrypt=new CRSAuthenticate();
			// Exceptions in this block are only printed. The zip and upload below still run with
			// whatever input holds, which is null if the failure came before serialization.
			input=crsEncrypt.Encrypt(input);
			

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Making a .zip file.
		Compress comp = new Compress((new File(new NewFileUtils().getRootDir(LandLineCustomerForm.this),	"KYC_Onboard/images/" + m_strSimNumber)).getAbsolutePath());
		// Only status 0 goes on. Any other result ends here with no upload and no message. The
		// path in args expects the archive beside the zipped folder, at KYC_Onboard/images/<sim
		// number>.zip.
		int m_nZipStatus = comp.zip();

		if (m_nZipStatus == 0)
		{
			// Positional arguments for setupTask are code, URL, encrypted request and zip path.
			// m_strURL must be non-null for trim.
			String[] args = new String[] { "10", m_strURL.trim(), input,(new File(new NewFileUtils().getRootDir(LandLineCustomerForm.this), "KYC_Onboard/images").getAbsolutePath()) + "/" + m_strSimNumber + ".zip" };
			
			AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), m_strSimNumber,"Upload", "Created Zip file "+m_strSimNumber + ".zip");
			setupTask(args);
		}
	}
	
/**
 ---------------------------------------------------------------------------------------
 *	walks the form fields without changing them
 ---------------------------------------------------------------------------------------
 *   **/

	public void FillValues() {
		
		Iterator<String> itrFields = m_hmForm.keySet().iterator();
		while (itrFields.hasNext()) {
			try {
				String tempValue = itrFields.next();
			} 
			catch (Exception e) {
				e.printStackTrace();
			}
			
			}
	}

	
	  /**
	   ---------------------------------------------------------------------------------------
	   *	prefill default values for combo boxes
	   ---------------------------------------------------------------------------------------
	   **/
	  public void FillComboStaticValues(){
		  for (Iterator<String> it = m_hshSetComboStaticData.keySet().iterator(); it.hasNext();) {
				try {
					String str = it.next();
					String strvalue = m_hshSetComboStaticData.get(str);
					// setValue skips empty values and disables the field it fills, so static combo
					// values become read-only.
					setValue(str,strvalue);
					setFieldsDefault(m_hshNameFormFields.get(str),strvalue);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
	  }
	  
	  /**
	   ---------------------------------------------------------------------------------------
	   *	hide dependent fields for already saved drafts
	   ---------------------------------------------------------------------------------------
	   **/
	  public void FillDataforDrafts(){
		  for (Iterator<String> it = m_hshSetComboStaticData.keySet().iterator(); it.hasNext();) {
				try {
					
					String strKey = it.next();
					// getValue returns "" when no view has this tag and null on failure. A null
					// value throws below, and only this key is skipped.
					String value = getValue(strKey);
					
					if (m_lstPropComboFields.contains(m_hshNameFormFields.get(strKey))) {
						
						// The hide map is keyed by the selected value, not by the field name.
						String hide = m_hshcomboHideItems.get(value);
						if(hide != null){
						hideView(hide);
						}
						// The comparison ignores case, but the lookup key must be exactly
						// "NIGERIA".
						if(m_hshNameFormFields.get(strKey).equalsIgnoreCase("Nationality") && !value.equalsIgnoreCase("Nigeria")){
							String m_str=m_hshcomboVisibleItems.get("NIGERIA");
							// This is overwritten even when the lookup gives null.
							m_strTypeofIdItems=m_str;
							if(m_str!=null){
								hideView(m_str);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
	  }
	
	/**
	 ---------------------------------------------------------------------------------------
	 * Finish the saved form or continue with the upload
	 *----------------------------------------------------------------------------------------
	 ----------------------------------------------------------------------------------------**/
	public void smsFormat(boolean BfromKeyDown,boolean bfromsave) {

		try {

			// A key-down save finishes with result 3. A save without key-down asks for
			// confirmation. Otherwise the form goes to upload_to_Unipac, whereas the SMS and
			// error-dialog paths call upload1.
			if(!BfromKeyDown){
				if(bfromsave){
					showAlert(getString(R.string.common_alert_etitle2),getString(R.string.alert_emsg34),getString(R.string.common_yes),getString(R.string.common_no));
				}else{
					upload_to_Unipac();
				}
			}else{
				Toast.makeText(getApplicationContext(),getString(R.string.toast_savesuccess), Toast.LENGTH_LONG).show();
				setResult(3);
				finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			}

		} catch (Exception ex) {
			android.util.Log.e("Exception in smsFormat", ex.getMessage());

		}

	}

	/**
	 * Sends strMessage, then continues the same way as smsFormat, except that the non-save path
	 * calls upload1.
	 */
	private void sendSMS(final String strPhoneNumber, final String strMessage,final boolean bFromKeyDown,final boolean bFromsave) {
		
		// Both PendingIntents use request code 0 but different actions, so they stay distinct
		// broadcasts.
		PendingIntent sentPI = PendingIntent.getBroadcast(this, 0, new Intent("SMS_SENT"), 0);
		PendingIntent deliveredPI = PendingIntent.getBroadcast(this, 0, new Intent("SMS_DELIVERED"), 0);
		// ---when the SMS has been sent---
		m_ReceverSent = new BroadcastReceiver() {
			@Override
			public void onReceive(Context arg0, Intent arg1) {

				// A failed send stores the message with insertSMSs and unregisters both receivers,
				// so no delivery report follows. Failure codes other than the two below show no
				// toast, and the flow after the switch still continues.
				if(getResultCode() != RESULT_OK){
					m_dbHandler.insertSMSs(m_strSimNumber, strMessage);
					AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), m_strSimNumber,"SMS fail", m_strSimNumber+" Moved to Pending Activations");
					if (m_ReceverSent != null) {
						unregisterReceiver(m_ReceverSent);
						m_ReceverSent = null;
					}
					
					if (m_ReceverDeliver != null) {
						unregisterReceiver(m_ReceverDeliver);
						m_ReceverDeliver = null;
					}
				}
				
				switch (getResultCode()) {
				case Activity.RESULT_OK:
					Toast.makeText(getBaseContext(),getString(R.string.toast_SMS) + " " + strPhoneNumber,Toast.LENGTH_LONG).show();
					if (m_ReceverSent != null) {
						unregisterReceiver(m_ReceverSent);
						m_ReceverSent = null;
					}
					
					if (m_ReceverDeliver != null) {
						unregisterReceiver(m_ReceverDeliver);
						m_ReceverDeliver = null;
					}
					break;
				case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
					Toast.makeText(getBaseContext(),getString(R.string.toast_genericfail), Toast.LENGTH_LONG).show();
					break;
				case SmsManager.RESULT_ERROR_NO_SERVICE:
					Toast.makeText(getBaseContext(),getString(R.string.toast_noservice), Toast.LENGTH_LONG).show();
					break;
				}
				
				// This is reached for every result code, so the save prompt or upload goes ahead
				// whether or not the SMS went out. m_Progressdialog must already exist.
				m_Progressdialog.dismiss();

				if (!bFromKeyDown) {
					if(bFromsave){
						showAlert(getString(R.string.common_alert_etitle2),getString(R.string.alert_emsg34),getString(R.string.common_yes),getString(R.string.common_no));
					}else{
						upload1();
					}
				}else{

					Toast.makeText(getApplicationContext(),getString(R.string.toast_savesuccess), Toast.LENGTH_LONG).show();
					finish();
					overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);						}
			}
		};

		// ---when the SMS has been delivered---
		m_ReceverDeliver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context arg0, Intent arg1) {

				
				switch (getResultCode()) {
				case Activity.RESULT_OK:
					Toast.makeText(getBaseContext(),getString(R.string.toast_delivered) + " " + strPhoneNumber,Toast.LENGTH_SHORT).show();
					break;
				case Activity.RESULT_CANCELED:
					Toast.makeText(getBaseContext(),getString(R.string.toast_notdelivered),Toast.LENGTH_SHORT).show();
					break;
				}
			}
		};

		// ---register the two BroadcastReceivers---
		registerReceiver(m_ReceverSent, new IntentFilter("SMS_SENT"));
		registerReceiver(m_ReceverDeliver, new IntentFilter("SMS_DELIVERED"));

		// ---send the SMS---
		SmsManager smsManager = SmsManager.getDefault();
		smsManager.sendTextMessage(strPhoneNumber, null, strMessage, sentPI,deliveredPI);

	}

	public String getValue(String strTag) {

		String strReturn;

		try {

			strReturn = "";

			// findViewWithTag returns the first matching view under m_ScrollView. When there is
			// none, the result stays "".
			View view = m_ScrollView.findViewWithTag(strTag);
			
			
			if (view != null) {
				
				if (view instanceof EditText) {
					strReturn = ((EditText) view).getText().toString();
				} else if (view instanceof AutoCompleteTextView) {
					strReturn = ((AutoCompleteTextView) view).getText().toString();
				}	else if (view instanceof TextView) {
					strReturn = ((TextView) view).getText().toString();
				} 
			}

		} catch (Exception ex) {
			Log.e("Exception in getValue", ex.getMessage());
			strReturn = null;
		}

		return strReturn;

	}

	public void setValue(String strTag, String strValue) {

		try {

			// Null or empty values are ignored, so setValue never clears a field.
			if ((strValue == null || strValue.equalsIgnoreCase(""))) {
				return;
			}

			View view = m_ScrollView.findViewWithTag(strTag);

			if (view != null) {
				
				// Text fields are disabled once filled. A CheckBox is only ever checked here,
				// never unchecked.
				if (view instanceof AutoCompleteTextView) {
					((AutoCompleteTextView) view).setText(strValue);
					((AutoCompleteTextView) view).setEnabled(false);
				} else if (view instanceof EditText) {
					((EditText) view).setText(strValue);
					((EditText) view).setEnabled(false);
				}else if (view instanceof CheckBox) {
							if(strValue.equals("") || strValue==null ){
							}else if(strValue.equalsIgnoreCase("true")){
								((CheckBox) view).setChecked(true);
							}
				}else if (view instanceof TextView) {
								((TextView) view).setText(strValue);
								((TextView) view).setEnabled(false);	
				}
				// The listener is called with hasFocus false so the field's lost-focus handling
				// runs as if the user had just left it. focusListenerInstance must be set first.
				focusListenerInstance.onFocusChange(view, false);
			}

		} catch (Exception ex) {
			Log.e("Exception in getValue", ex.getMessage());

		}

	}


}
