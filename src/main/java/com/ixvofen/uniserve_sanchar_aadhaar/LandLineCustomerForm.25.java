package com.ixvofen.uniserve_sanchar_aadhaar;
import SecuGen.FDxSDKPro.SGFingerPresentEvent;

import android.app.Activity;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.format.DateUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AlertClass;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AppSettings;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.CRSAuthenticate;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.Encrypt;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.NetWorkStatus;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.TemplateManager;
import com.mantra.mfs100.MFS100Event;
import com.morpho.capture.AuthBfdCap;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class LandLineCustomerForm extends Activity
					    implements ITaskCompleteListener, AuthBfdCap, 
					    SGFingerPresentEvent, Thread.UncaughtExceptionHandler, MFS100Event {

	List<Integer> m_lstErrorFields;
	String m_strUplaodRequest, m_strURL, m_strTemplateKey, m_strTemplateName, 
	m_strTemplateVersion, m_strProductId,m_strSimNumber,m_strConnectionType;
	
	String m_strProperty_Name1;
	
	View m_viewLov;
	
	 String m_strTemplatePropertyName;
	int m_nCase,m_ncurrentYr,m_nYear,m_nAge,m_wings_flag;

	AppSettings m_appSettings;
	
	AlertClass m_alert;
	List<String> m_lstFPImages;
	List<String> m_lstMandatoryImages;
	List<String> m_strlstImageFields;
	
	LinkedHashMap<String, Object> m_ValidationMap;
	LinkedHashMap<String, Object> m_hmForm;
	LinkedHashMap<String, String>m_hshFormFields;
	Hashtable<String, String> m_htImages;
	LinkedHashMap<String, File> m_hshPdfPaths;
	CheckBox m_chk1,m_chk2;
	ArrayList<String> m_strSimNumLstValues;
	
	LinearLayout m_ScrollView;
	String m_strProperty_Name,m_strUniqueSim;
	int m_nFrom;
	
	boolean m_bDummysimNumber_Exists;
	boolean m_unique_multiple_value;
	
	String m_strDesignKey;
	View.OnFocusChangeListener focusListenerInstance;
	
	public String getLocalIpAddress() {
		String ip ="";
		try {
			WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			ip = Formatter.formatIpAddress(wifiInfo.getIpAddress());
			if (ip != null && !ip.contains("0.0.0.0")) {
				return ip;
			} else {
				for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
					NetworkInterface intf = en.nextElement();
					for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
						InetAddress inetAddress = enumIpAddr.nextElement();
						if (!inetAddress.isLoopbackAddress()
								&& inetAddress instanceof Inet4Address) {

							// There is no break, so the last non-loopback IPv4 address across all
							// interfaces is the one returned.
							ip = inetAddress.getHostAddress();
						}
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ip;
	}
	
	/**
	 * The manufacturer is left out when the model already starts with it; the match is
	 * case-sensitive. "abc" with "X1" gives "Abc X1".
	 */
	public String getDeviceName() {
		String deviceInfo ="";
		try{
			String manufacturer = Build.MANUFACTURER;
		    String model = Build.MODEL;
		    if (model.startsWith(manufacturer)) {
		        deviceInfo= capitalize(model);
		    } else {
		    	deviceInfo = capitalize(manufacturer) + " " + model;
		    }
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
		return deviceInfo;
	}
	/**
	 * Only the first character is upper-cased. Null or empty input gives "".
	 */
	private String capitalize(String s) {
	    if (s == null || s.length() == 0) {
	        return "";
	    }
	    char first = s.charAt(0);
	    if (Character.isUpperCase(first)) {
	        return s;
	    } else {
	        return Character.toUpperCase(first) + s.substring(1);
	    }
	}
	
	
	/**
	 * Builds the JSON request, encrypts it and stores it as data=<URL-encoded ciphertext>. When
	 * m_nFrom is 1, the case number comes from the form, joined with a second field when
	 * m_unique_multiple_value is set. The images folder is recreated only when that number
	 * changes.
	 */
	public void upload1()
	{
		if(ValidateInput())
		{
			if(m_nFrom==1)
			{
				String strCaseNumber=((EditText)m_ScrollView.findViewWithTag(m_strProperty_Name)).getText().toString();
				
				if(!m_unique_multiple_value){
					if(!m_strSimNumber.equalsIgnoreCase(strCaseNumber)){
						createImagesFolder(strCaseNumber);
						m_strSimNumber=strCaseNumber;
					}
				}
				else{
					strCaseNumber+=((EditText)m_ScrollView.findViewWithTag(m_strProperty_Name1)).getText().toString();
					if(!m_strSimNumber.equalsIgnoreCase(strCaseNumber)){
						createImagesFolder(strCaseNumber);
						m_strSimNumber=strCaseNumber;
					}
					
				}
				
			}
			
			if(!m_strSimNumber.equals("")) 
			{
				
				Set<String> ns = m_hmForm.keySet();
				Iterator<String> it = ns.iterator();
				JSONArray TemplateJsonarray=new JSONArray();
				JSONObject tempjson=new JSONObject();
				JSONObject reqInput= new JSONObject();
				JSONArray jsonArrayImages = new JSONArray();
				try{
					
					tempjson.put("name", "");
					tempjson.put("url", TemplateManager.getRuleId(m_strTemplateKey));
					tempjson.put("UIID", "1234");
					tempjson.put("orgID", "");
					tempjson.put("input", "");
					
					tempjson.put("UNAME",  m_appSettings.getAppSetting("userName"));
					
					
					
					// The tiff path is named after the case number and is sent only when the
					// template has image fields.
					if(m_strlstImageFields.size()>0)
						reqInput.put("filepath", "/"+m_strSimNumber+".tiff");
					else
						reqInput.put("filepath", "");
					
					reqInput.put("templateName", m_strTemplateName);
					reqInput.put("templateversion", m_strTemplateVersion);
					// The same version is sent under both key casings.
					reqInput.put("templateVersion", m_strTemplateVersion);
					reqInput.put("CAF", "");
					reqInput.put("USER_ID", m_appSettings.getAppSetting("userName"));
					Object strvalue = "";
					// m_hmForm is a LinkedHashMap, so its insertion order fixes the order in which
					// fields are read.
					while (it.hasNext()) {
						try{
							String PropertyKey = it.next();
							Object obj = m_hmForm.get(PropertyKey);
							
							if (obj instanceof View) {
								View view = (View) obj;
								// Checks must stay most-specific first: AutoCompleteTextView
								// extends EditText, and EditText and CheckBox both extend
								// TextView, so moving the TextView branch up would capture all of
								// them.
								if (view instanceof AutoCompleteTextView) {
									AutoCompleteTextView actv = (AutoCompleteTextView) view;
									strvalue= actv.getText().toString();
								}
								else if (view instanceof EditText) {
									EditText edt = (EditText) view;
									strvalue = edt.getText().toString();
									
								} else if (view instanceof CheckBox) {
									CheckBox chk = (CheckBox) view;
									if (chk.isChecked())
										strvalue = "true";
									else
										strvalue = "false";
								} else if (view instanceof TextView) {
									TextView txt = (TextView) view;
									String datetime = txt.getText().toString().trim();
									strvalue =  datetime;
									strvalue = GetDate(datetime);
								}
								else if (view instanceof ImageView) {
									
									// A path equal to the string "null" counts as not captured. A
									// captured image is sent only as key + ".jpeg" in DocInfo. An
									// uncaptured fingerprint field is skipped entirely.
									if (m_htImages.containsKey(PropertyKey)) {
										String strImagePath=m_htImages.get(PropertyKey);
										if(strImagePath!=null){
											if(!strImagePath.equals("null"))
											{
												strvalue=PropertyKey+".jpeg";
												jsonArrayImages.put(strvalue);
												
												if(m_lstFPImages.contains(PropertyKey)){	
													if(m_htImages.containsKey(PropertyKey+"_wsq")){
													
													}
												}
												
											}
										}
										// captured images go only into DocInfo, not into the form fields
										strvalue=strImagePath;
										continue;
									} else {
										if(m_lstFPImages.contains(PropertyKey)){
											continue;
										}
									}
								}
							}
							else if(obj instanceof String){
								strvalue = (String) obj;
							}
							reqInput.put(PropertyKey, strvalue);
							// With a null value, JSONObject.put removes the key, so a view type
							// none of the branches match adds no entry instead of repeating the
							// previous field's value.
							strvalue=null;
						
						} catch (Exception ex) {
							Log.e("ERROR", ex.toString());
							ex.printStackTrace();
						}
						}
						
						File f = m_hshPdfPaths.get(m_strConnectionType);
						
						reqInput.put("CAFVERSION", "1");
						reqInput.put("DocInfo", jsonArrayImages);
						// MOB_SIM_LIST is always sent as an empty array here.
						JSONArray arr=new JSONArray();
						if(m_strDesignKey!=null && !m_strDesignKey.equalsIgnoreCase("")){
						TemplateManager.MultipleIndexTemplate key=TemplateManager.getTempalteStructure(m_strTemplateKey);
						LinkedHashMap<String, String> tags =key.hshInjecFields;
						LinkedHashMap<String, String> childtabvalue =key.hshChildFormFields;
						
						}
						reqInput.put("MOB_SIM_LIST", arr);
						
						reqInput.put("ProductID", m_strProductId);
						
						reqInput.put("UNAME",  m_appSettings.getAppSetting("userName"));
						
						
						tempjson.put("reqInput", reqInput);
						
						tempjson.put("response", "");
						tempjson.put("eletype", "");
						TemplateJsonarray.put(tempjson);
					String formtemplateArray=TemplateJsonarray.toString();
				
				CRSAuthenticate crsAuth = new CRSAuthenticate();
				String strEncryptData = crsAuth.Encrypt(formtemplateArray);
				
				
				// The request body has the form data=<URL-encoded ciphertext>.
				m_strUplaodRequest = URLEncoder.encode("data", "UTF-8") + "="
					+ URLEncoder.encode(strEncryptData, "UTF-8");
				
				
				}
				catch(Exception ex){
					ex.printStackTrace();
				}
				// Images are saved before the network check, so they are kept even when offline.
				saveImages();
				if (NetWorkStatus.getNetWorkStatus())
				{
						
						// When there are image fields, uploadImages is called and task 9 is not
						// started here.
						if(m_strlstImageFields.size()>0)
							uploadImages();
						else{
						
						if (NetWorkStatus.getNetWorkStatus())
						{
							
							setupTask(new String[] { "9", m_strURL,m_strUplaodRequest});
						}
						else 
							Toast.makeText(getApplicationContext(),"Network Failure",
									Toast.LENGTH_LONG).show();
						}
					}else
						Toast.makeText(getApplicationContext(),"Network Failure",
								Toast.LENGTH_LONG).show();
			}
			else 
			{
				Toast.makeText(getApplicationContext(),getString(R.string.toast_simnumbr1)+" "+m_strTemplatePropertyName+" "+"field",
						Toast.LENGTH_LONG).show();
			}
		}
	}
	
	/**
	 * Expects yyyy-MM-dd. An unparseable date gives false.
	 */
	public boolean istoday(String strDate){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		  boolean today=false;
		  Date d;
		try {
			d = sdf.parse(strDate);
			today=DateUtils.isToday(d.getTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		  
		  return today;
	}
	/**
	 * The value sent under the mapped field name is m_strSimNumber.
	 */
	public void CheckCafID(String SIMno){
		
		String queryID="89011";
		
		JSONArray TemplateJsonarray=new JSONArray();
		JSONObject tempjson=new JSONObject();
		JSONObject reqInput= new JSONObject();
		String strFormInput=null;
		
		try{
			
			tempjson.put("name", "");
			tempjson.put("url", queryID);
			tempjson.put("UIID", "1234");
			tempjson.put("orgID", "");
			tempjson.put("input", "");
			
			
			reqInput.put(m_hshFormFields.get(m_strProperty_Name), m_strSimNumber);
			reqInput.put("UNAME",  m_appSettings.getAppSetting("userName"));
			
			
			
			tempjson.put("reqInput", reqInput);
			
			tempjson.put("response", "");
			tempjson.put("eletype", "");
			TemplateJsonarray.put(tempjson);
			 strFormInput=TemplateJsonarray.toString();
		
		CRSAuthenticate crsAuth = new CRSAuthenticate();
		strFormInput = crsAuth.Encrypt(strFormInput);
		
		
		strFormInput = URLEncoder.encode("data", "UTF-8") + "="
			+ URLEncoder.encode(strFormInput, "UTF-8");
		
		
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
		
		
		setupTask(new String[] { "8", m_strURL, strFormInput });
		
		
	}
	
	/**
	 * Sends each field encrypted inside a Properties element. When m_strUniqueSim is not "0", the
	 * case number is the mobile number followed by the SIM number.
	 */
	public void upload()
	{
		if(ValidateInput())
		{
			if(m_nFrom==1)
			{
				String strCaseNumber=((EditText)m_ScrollView.findViewWithTag(
						"SIM NUMBER")).getText().toString();
				if(m_strUniqueSim.equals("0")){
				
				if(!m_strSimNumber.equalsIgnoreCase(strCaseNumber)){
					createImagesFolder(strCaseNumber);
					m_strSimNumber=strCaseNumber;
				}
				}
				else{
					String mobileNumber=((EditText)m_ScrollView.findViewWithTag(
							"MOBILE NUMBER")).getText().toString();
					strCaseNumber=mobileNumber+strCaseNumber;
					if(!m_strSimNumber.equalsIgnoreCase(strCaseNumber)){
						createImagesFolder(strCaseNumber);
						m_strSimNumber=strCaseNumber;
					}
					
				}
				
			}
			
			
			if(!m_strSimNumber.equals("")) 
			{
			
				Set<String> ns = m_hmForm.keySet();
				Iterator<String> it = ns.iterator();
				String strIbasInputKey = "<IndexTemplate>";
				String strvalue = "";
				String strIMGPaths = "";
				while (it.hasNext()) {
					try{
						String PropertyKey = it.next();
						Object obj = m_hmForm.get(PropertyKey);
						
						if (obj instanceof View) {
							View view = (View) obj;
							if (view instanceof EditText) {
								EditText edt = (EditText) view;
								// The SIM NUMBER field always sends m_strSimNumber, not the typed
								// text, and is renamed CASE NUMBER when a dummy SIM number exists.
								if(PropertyKey.equalsIgnoreCase("SIM NUMBER")){
									if(m_bDummysimNumber_Exists){
										PropertyKey="CASE NUMBER";
									}
									strvalue=m_strSimNumber;
								}else{
									strvalue = edt.getText().toString();
								}
								
							}
							
							
							else if (view instanceof TextView) {
								TextView txt = (TextView) view;
								strvalue = txt.getText().toString();
							}
							else if (view instanceof AutoCompleteTextView) {
								AutoCompleteTextView actv = (AutoCompleteTextView) view;
								strvalue = actv.getText().toString();

							}
							
							else if (view instanceof ImageView) {
								
								
								if (m_htImages.containsKey(PropertyKey)) {
									strvalue=m_htImages.get(PropertyKey);
									if(strvalue!=null){
										if(!strvalue.equals("null"))
										{
											// Each captured path is followed by "|", and a
											// fingerprint's wsq path comes right after its image,
											// e.g. "a.jpeg|a.wsq|".
											strIMGPaths=strIMGPaths+strvalue+"|";
											if(m_lstFPImages.contains(PropertyKey)){			
												if(m_htImages.containsKey(PropertyKey+"_wsq")){
												strvalue = m_htImages.get(PropertyKey+"_wsq");
												strIMGPaths=strIMGPaths+strvalue+"|";		
												}
											}
										}
									}
									else{
										strvalue=null;
									}
									// the image name is prefixed with the SIM number
									strvalue=strvalue.substring(strvalue.lastIndexOf("/")+1);
									// The property value is the bare file name prefixed with the
									// SIM number: "/x/photo.jpeg" with SIM "123" gives
									// "123_photo.jpeg". Only fields listed in m_strlstImageFields
									// become properties.
									strvalue=m_strSimNumber+"_"+strvalue;
									if(m_strlstImageFields.contains(PropertyKey)){
										
									}else{
										continue;
									}
								} else {
									if(m_lstFPImages.contains(PropertyKey)){
										continue;
									}
								}
							}
						}
						else if(obj instanceof String){
							strvalue = (String) obj;
						}
						
					
						
					// posuser always carries the logged-in user name, whatever the field holds.
					if(PropertyKey.equalsIgnoreCase("posuser")){
						
						strvalue = m_appSettings.getAppSetting("userName");
					}
					strvalue = Encrypt.Crypt("E", "CRYPT_KEY_PLACEHOLDER", strvalue);
					strvalue = "<Properties><PropertyName>" + PropertyKey
							+ "</PropertyName><PropertyValue>" + strvalue
							+ "</PropertyValue></Properties>";
					strIbasInputKey = strIbasInputKey + strvalue;
					strvalue=null;
					} catch (Exception ex) {
						Log.e("ERROR", ex.toString());
						ex.printStackTrace();
					}
					}
				strIbasInputKey = strIbasInputKey+"</IndexTemplate>";
				saveImages();
				
				// Builds a CSV with a header and one line per "sim|mobile" entry, with the agent
				// number as source: "111|222" with agent "999" gives "111,222,999". Entries that
				// do not split into exactly two parts are dropped. An empty list leaves
				// strEncodedMULTIMOB as "".
				int nSize = m_strSimNumLstValues.size();
				String strEncodedMULTIMOB="";String sValues="";
				if(nSize>0){
					
					String sAgentNumber=m_appSettings.getAppSetting("GSMMobno");
					sValues="SIMNUMBER,MOBILENUMBER,SourceNumber"+ "\n";
					String[]temp;
					for(int n=0;n<nSize;n++){
						temp=m_strSimNumLstValues.get(n).split("\\|");
						if(temp.length==2){
						sValues=sValues+temp[0]+","+temp[1]+","+sAgentNumber;
						sValues=sValues+"\n";
						}
					}
					strEncodedMULTIMOB=Encrypt.Crypt("E", "CRYPT_KEY_PLACEHOLDER", sValues);
				}
				
				// Cases 3 and 4 use task 14 and every other source uses task 13, with identical
				// arguments.
				switch(m_nFrom)
				{
				case 4:
					setupTask(new String[] { "14", m_strURL,
							m_strSimNumber,strIbasInputKey,strIMGPaths, strEncodedMULTIMOB, "1"});
					break;
				case 3:
					setupTask(new String[] { "14", m_strURL,
							m_strSimNumber,strIbasInputKey,strIMGPaths, strEncodedMULTIMOB, "1"});
					break;
				default:
					setupTask(new String[] { "13", m_strURL,
						m_strSimNumber,strIbasInputKey,strIMGPaths, strEncodedMULTIMOB, "1"});
					break;
				}
			}
		else 
		{
			Toast.makeText(getApplicationContext(),getString(R.string.toast_simnumbr),
					Toast.LENGTH_LONG).show();
		}
		
		}
	}
	
	/**
	 * Firing focus-lost on m_viewLov first lets its listener validate that field before the form
	 * checks run.
	 */
	private boolean ValidateInput() {
		focusListenerInstance.onFocusChange(m_viewLov, false);
		
		return ValidateForm();
	}

	public boolean ValidateImages()
	{
		if(m_lstMandatoryImages.size()>0){
			Toast.makeText(getApplicationContext(),
					getString(R.string.toast_image_uncaptue),
					Toast.LENGTH_LONG).show();
			return false;
		}
		return true;
	}
	/**
	 * Checks run in a fixed order and stop at the first failure. Mandatory images are checked only
	 * when m_nCase is 0.
	 */
	public boolean ValidateFormFields() {
		
		
		if(m_ValidationMap.containsValue(m_viewLov)){
			focusListenerInstance.onFocusChange(m_viewLov, false);
		}
		getValue("customer_type");
		
		// The error list is rechecked only when it is non-empty, and validation fails only if it
		// is still non-empty afterwards.
		if((m_lstErrorFields.size()>0))
		{
			MandatoryFieldsChecking();
			if((m_lstErrorFields.size()>0))
			{	
	              Toast.makeText(getApplicationContext(),
			   	   		 getString(R.string.toast_manditory),
			   	   		 Toast.LENGTH_LONG).show();
	              return false;
			}
		}
		if(m_wings_flag==1){
			
			
			Toast.makeText(getApplicationContext(),
		   	   		 "Please capture the Wings tariff Id Proof",
		   	   		 Toast.LENGTH_LONG).show();
			return false;
		}
		
		
		// A true result means the mobile and alternate numbers fail validation.
		if(Mobile_No_AND_ALt_Cont_No_Validation())
		{
			m_alert.AppAlert("Message", getString(R.string.txt_error_fms_alt_no_validation),"3");
			return false;
		}
        if(m_nCase==0){
        	if(m_lstMandatoryImages.size()>0)
        	{
			
				Toast.makeText(getApplicationContext(),
						getString(R.string.toast_image_uncaptue),
						Toast.LENGTH_LONG).show();
				return false;
				
			
		    }
        }
		return true;
	}

	/**
	 * Unlike ValidateFormFields, this checks mandatory images for every case. Both declarations
	 * are required only when m_nCase is 0.
	 */
	public boolean ValidateForm() {
		if(m_ValidationMap.containsValue(m_viewLov)){
			focusListenerInstance.onFocusChange(m_viewLov, false);
		}
		if((m_lstErrorFields.size()>0))
		{
			MandatoryFieldsChecking();
			if((m_lstErrorFields.size()>0))
			{	
				Toast.makeText(
			   	   		 getApplicationContext(),
			   	   		 getString(R.string.toast_manditory),
			   	   		Toast.LENGTH_LONG).show();
	              return false;
			}
		}
		
		if(m_lstMandatoryImages.size()>0)
    	{
			
				Toast.makeText(getApplicationContext(),
						getString(R.string.toast_image_uncaptue),
						Toast.LENGTH_LONG).show();
				return false;
				
			
		}
		

        if(m_nCase==0){
        	if(!(m_chk1.isChecked()&&m_chk2.isChecked())){
        		m_alert.AppAlert("Message","Please agree Agent and Customer declarations","3");
        		return false;
			}
        }
		return true;
	}
	
	
	/**
	 * Passes only when the entered age equals m_ncurrentYr - m_nYear. An empty value gives false,
	 * and non-numeric text throws NumberFormatException.
	 */
	public boolean validateAge(String dob){
		
		int nYearDiff=m_ncurrentYr-m_nYear;
		if(dob.length()==0)
			return false;
		if(nYearDiff==Integer.parseInt(dob))
			return true;
		else
			return false;
	}
	/**
	 * True when the dd-MM-yyyy birth date is on or before today minus m_nAge years. With m_nAge 18
	 * and today 15-06 of year Y, "15-06-(Y-18)" passes and "16-06-(Y-18)" fails. An unparseable
	 * date gives false.
	 */
	public boolean validateDate(String strAge){
	
			try {
		
		SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
		
		Calendar c1 = Calendar.getInstance();
		
		Date dateOfbirth = formatter.parse(strAge);
		// the latest birth date that still reaches the required age
		c1.add(Calendar.YEAR, -m_nAge);
		// Formatting and re-parsing drops the time of day, so a birth date exactly on the cutoff
		// day compares equal.
		Date todays_Date = formatter.parse(formatter.format(c1.getTime()));
		
		if(dateOfbirth.before(todays_Date)){
			return true;
		}else if(todays_Date.equals(dateOfbirth))
			return true;
		else{
			return false;
		}
		} catch (ParseException e) {
			e.printStackTrace();
		}
	
		return false;
	}
}
