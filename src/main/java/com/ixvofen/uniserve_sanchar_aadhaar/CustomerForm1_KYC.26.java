package com.ixvofen.uniserve_sanchar_aadhaar;
import SecuGen.FDxSDKPro.SGFingerPresentEvent;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AppSettings;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AuditLog;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.mantra.mfs100.MFS100Event;
import com.morpho.capture.AuthBfdCap;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import org.json.JSONObject;

public class CustomerForm1_KYC extends Activity implements AuthBfdCap, ITaskCompleteListener,SGFingerPresentEvent,Thread.UncaughtExceptionHandler,MFS100Event {
	LinkedHashMap<String,Object> m_hmForm;
	LinkedHashMap<String,LinkedHashMap<String,String>> m_hshComFieldsData; //Fields to keep data related to all drop down fields
	
	List<HashMap<String,String>> m_LstConnections;
	
	String m_strURL;
	String m_strDedupeResonse,m_strReceipt_No;
	AppSettings m_appSettings;

	/**
	 * Builds the churn dedupe request from the form, app settings and other connections, then
	 * starts it as an async task.
	 */
	public void Churn_Dedupe()
	{
		try {
			// Nothing is sent when validation fails.
			if (ValidateForm())
			{
				Iterator<String> keyIT = m_hmForm.keySet().iterator();
				
				JSONObject jsonReq = new JSONObject();
				String strKey,strVal = "",strEleID;
				Object objHmVal;
				
				while (keyIT.hasNext())
				{
					strEleID = keyIT.next();
					objHmVal = m_hmForm.get(strEleID);
					if (objHmVal instanceof View)
					{
						View vElement = (View)objHmVal;
						// Subclasses must be tested before their parents: AutoCompleteTextView is
						// an EditText, and EditText and CheckBox are both TextViews.
						if (vElement instanceof AutoCompleteTextView)
						{
							AutoCompleteTextView autotv = (AutoCompleteTextView)vElement;
							strVal = autotv.getText().toString();
							if (!strVal.equalsIgnoreCase(""))
							{
								// Drop-down fields map the shown text to an option value; text
								// with no match is sent as typed.
								LinkedHashMap<String,String> hmDDData = m_hshComFieldsData.get(strEleID);
								if (hmDDData != null)
								{
									String strOptValue = hmDDData.get(strVal);
									if (strOptValue != null)
										strVal = strOptValue;
								}
							}
						}
						else if (vElement instanceof EditText)
						{
							EditText edUname = (EditText)vElement;
							strVal = edUname.getText().toString();
						}
						else if (vElement instanceof CheckBox)
						{
							CheckBox chkbox = (CheckBox)vElement; 
							if ((chkbox).isChecked())
								strVal = "1"; 
							else
								strVal = "0";
						}
						else if (vElement instanceof TextView)
						{
							TextView txtView = (TextView) vElement;
							strVal = txtView.getText().toString().trim();
							// The placeholder means no date was picked, so an empty value is sent
							// instead of parsing it.
							if (strVal.equalsIgnoreCase("DD-MM-YYYY"))
								strVal = "";
							else
								strVal = GetDate(strVal);
						}
					}
					else if (objHmVal instanceof String)
						strVal = (String)objHmVal;
					jsonReq.put(strEleID,strVal);
					// Resetting to null means a later entry that matches no branch is put as null,
					// which JSONObject.put treats as removing that key, so it is left out of the
					// request.
					strVal = null;
				}
				
			    // Reformats the date of birth, e.g. "05-03-1990" becomes "05-Mar-1990"; if parsing
			    // fails, the raw text is sent unchanged.
			    strVal = getValue("dob").trim();
			    SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy",
	                    Locale.ENGLISH);
			    try {
			    Date date1 = sdf1.parse(strVal);
			     SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MMM-yyyy",
	                    Locale.ENGLISH);
			     strVal = sdf2.format(date1);
			    }
			    catch(Exception e)
			    {
			    	e.printStackTrace();
			    }
			    jsonReq.put("DEDUPE_DOB",strVal);
				
				
				jsonReq.put("SSA_NAME", m_appSettings.getAppSetting("SSA_NAME"));
				jsonReq.put("pos_first_name",m_appSettings.getAppSetting("FirstName"));
				jsonReq.put("pos_code", m_appSettings.getAppSetting("UserCode"));
				jsonReq.put("pos_id",m_appSettings.getAppSetting("UserId"));
				jsonReq.put("CIRCLE_CODE", m_appSettings.getAppSetting("CircleCode"));
				jsonReq.put("HUB_CODE", m_appSettings.getAppSetting("CircleZoneCode"));
				jsonReq.put("DB_LINK", m_appSettings.getAppSetting("DBLink"));
				jsonReq.put("CIRCLE_SHORT_CODE", m_appSettings.getAppSetting("CircleShortCode"));
				jsonReq.put("SSA_CODE", m_appSettings.getAppSetting("SSACode"));
				jsonReq.put("SALES_CHANNEL_ID", m_appSettings.getAppSetting("SalesChannelID"));
				jsonReq.put("MAPPING_CODE", m_appSettings.getAppSetting("MappingCode"));
				jsonReq.put("pos_mobile_no", m_appSettings.getAppSetting("MobileNumber"));
				jsonReq.put("pos_email", m_appSettings.getAppSetting("EmailID"));
				jsonReq.put("USER_ID", m_appSettings.getAppSetting("UserId"));
				jsonReq.put("USER_NAME", m_appSettings.getAppSetting("userName"));//Login id
				jsonReq.put("BO_DBLink", m_appSettings.getAppSetting("BO_DBLink"));
				jsonReq.put("AgentUserType", m_appSettings.getAppSetting("AgentUserType"));
				jsonReq.put("HRNO", m_appSettings.getAppSetting("HRNO"));//HR Number
				jsonReq.put("Designation", m_appSettings.getAppSetting("Designation"));//Designation
				jsonReq.put("ACTIVATION_MOBILENO", m_appSettings.getAppSetting("Activation_MobileNo"));
				jsonReq.put("JOB_SOURCE", "M");
				jsonReq.put("JOB_TYPE", "KYC");
				jsonReq.put("JOB_USER", m_appSettings.getAppSetting("UserFlag"));
				
				jsonReq.put("CAF_TYPE", getValue("remarks"));
				jsonReq.put("RECEIPTNO", m_strReceipt_No);
				
				int iListCount = m_LstConnections.size();
				String strLst = "";
				for (int i = 0;i<iListCount;i++)
				{
					HashMap<String,String> hsmConnection = m_LstConnections.get(i);
					strKey = hsmConnection.get("Operator");
					strVal = hsmConnection.get("Number");
					// Joins connections as "Operator#Number," pairs, e.g. "A#1,B#2," before the
					// trailing comma is cut; an empty list gives "".
					strLst = strLst+strKey+"#"+strVal+",";
				}
				if (!strLst.equalsIgnoreCase(""))
					strLst = strLst.substring(0, strLst.length()-1);
				jsonReq.put("other_conn_details", strLst);

				jsonReq.put("AGENT_NAME_SS", m_appSettings.getAppSetting("DealerName"));

				// The earlier dedupe response must be valid JSON, or the catch below ends the
				// method and no request is sent.
				JSONObject jsonDedupeResponse = new JSONObject(m_strDedupeResonse);
				jsonReq.put("DEDUPE_DATA", jsonDedupeResponse);
				
				String strRequest[] = new String[4];
				strRequest[0] = "38";
				strRequest[1] = m_strURL+"/bsnl/DedupeService/churnDedupe";
				jsonReq.put("HashKey", "");
				jsonReq.put("FILE_NAME", "");
				strRequest[2] = jsonReq.toString();
				strRequest[3] = "";
				AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "Dedupe Check", "CusotmerForm", "URL : "+strRequest[1]);
				setupTask(strRequest);
			}
		} catch (Exception e) {
			Log.e("ERROR",e.toString());
			e.printStackTrace();
		}
	}
}
