package com.ixvofen.uniserve_sanchar_aadhaar;
import SecuGen.FDxSDKPro.SGFingerPresentEvent;

import android.app.Activity;
import android.util.Base64;
import android.widget.AutoCompleteTextView;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AppSettings;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AsyncTaskManager;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AuditLog;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.KYCTask;
import com.mantra.mfs100.MFS100Event;
import com.morpho.capture.AuthBfdCap;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import org.json.JSONObject;

public class EKYCVerification extends Activity implements
		ITaskCompleteListener,
		AuthBfdCap, SGFingerPresentEvent,
		Thread.UncaughtExceptionHandler, MFS100Event{

	private AsyncTaskManager mAsyncTaskManager;
	KYCTask m_task;
	String m_strURL;
	AutoCompleteTextView m_Auto_DeviceType;
	AppSettings m_appSettings;
	boolean m_bAgent_Auth=true;
	byte[] data = null;
	String m_strBASE64Temp="";
	String m_strSequenceNo="";
	String mstrTS;
	byte[] bMinutiaeData;
	private String mstrSubAadharNo;

	public void Get_EKYC_Details(String strAadhar_No) {
		String sFuncName = "Get_EKYC_Details";
		try {
			// A masked number is replaced by the stored full number
			if (strAadhar_No.startsWith("XX")) {
				strAadhar_No = mstrSubAadharNo;
			}

			JSONObject info_Object = new JSONObject();
			info_Object.put("USER_ID", "1234");
			info_Object.put("SOURCE", "Android");
			info_Object.put("AADHAR_NO", strAadhar_No);
			info_Object.put("DB_LINK", m_appSettings.getAppSetting("DBLink"));
			info_Object
					.put("BO_DBLink", m_appSettings.getAppSetting("BODbLink"));

			Calendar cal = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat(
					"dd-MMM-yyyy hh:mm:ss:sss a", Locale.ENGLISH);
			String strVisitPTS = sdf.format(cal.getTime());
			info_Object.put("REQ_TIME_CLIENT", System.currentTimeMillis());
			info_Object.put("USER_FLAG",
					m_appSettings.getAppSetting("UserFlag"));

			info_Object.put("CIRCLE_SHORT_CODE",
					m_appSettings.getAppSetting("CircleShortCode"));
			info_Object.put("MAPPING_CODE",
					m_appSettings.getAppSetting("MappingCode"));
			info_Object.put("SSA_CODE", m_appSettings.getAppSetting("SSACode"));
			info_Object.put("SALES_CHANNEL_ID",
					m_appSettings.getAppSetting("SalesChannelID"));

			info_Object.put("SSA_NAME", m_appSettings.getAppSetting("SSAName"));
			// This replaces the "1234" placeholder put earlier, because a later put on the same
			// key overwrites it.
			info_Object.put("USER_ID", m_appSettings.getAppSetting("UserId"));
			info_Object.put("CIRCLE_CODE",
					m_appSettings.getAppSetting("CircleCode"));
			
			info_Object.put("USER_CODE",
					m_appSettings.getAppSetting("UserCode"));
			
			info_Object.put("FLOW_TYPE", "EKYC");
			info_Object.put("remarks", "RE-EKYC");

			info_Object.put("ADHAR_API_VERSION",
					m_appSettings.getAppSetting("ADHAR_API_VERSION"));

			String strFingerPrint_Device_Name = m_Auto_DeviceType.getText().toString();

			// Device names match without regard to case. Morpho encodes data, Evolute encodes
			// bMinutiaeData, and any other device reuses the last m_strBASE64Temp value. The field
			// keeps the encoded template after this call.
			if (strFingerPrint_Device_Name.equalsIgnoreCase("Morpho")) {
				if (data != null) {
					m_strBASE64Temp = Base64.encodeToString(data, 0,
							data.length, Base64.DEFAULT);
					info_Object.put("FMR", m_strBASE64Temp);
				}
			} else if (strFingerPrint_Device_Name.equalsIgnoreCase("Evolute")) {
				if (bMinutiaeData != null) {
					m_strBASE64Temp = Base64.encodeToString(bMinutiaeData, 0,
							bMinutiaeData.length, Base64.DEFAULT);
					info_Object.put("FMR", m_strBASE64Temp);
				}
			} else {
				if (m_strBASE64Temp != null && !m_strBASE64Temp.equalsIgnoreCase(""))
					info_Object.put("FMR", m_strBASE64Temp);
			}

			// FMR is always sent empty
			info_Object.put("FMR", "");

			String strAPICode = "";
			// The API code picks the task's operation: "3" for agent auth, "4" for subscriber
			// auth. Only subscriber auth adds the sequence number and CUST_LSA.
			if (m_bAgent_Auth) {
				strAPICode = "3";
				info_Object.put("AUTH_TYPE", "AA");
			} else {
				strAPICode = "4";
				info_Object.put("AUTH_TYPE", "SA");
				info_Object.put("AADHAR_SEQ_ID",m_strSequenceNo);
				info_Object.put("CUST_LSA",m_appSettings.getAppSetting("RE_CUST_LSA"));
			}

			String strXMLRequest = generate_Aadhar_XMLRequest(strAadhar_No, data);
			// The generated XML holds a $$UID$$ marker, so it takes the resolved number, not the
			// masked one.
			strXMLRequest = strXMLRequest.replace("$$UID$$", strAadhar_No);
			mstrTS = getTimeStampn();
			info_Object.put("EKYC_TS", mstrTS);
			info_Object.put("REQUEST_XML", strXMLRequest);

			String strService = "/bsnl/EKYCService/getAadharDetails";

			String url2 = m_strURL + strService;

			String jsonstring2 = info_Object.toString();

			// KYCTask reads the input in this order: API code, full URL, then the JSON body.
			String[] input = new String[3];
			input[0] = strAPICode;
			input[1] = url2;
			input[2] = jsonstring2;

			AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"),"AuthenticateKYC", sFuncName, "URL : "+input[1]);
			setupTask(input);

		} catch (Exception e) {
			// Any failure, including a null number, ends here and no task is started.
			CaughtException( e);

		}
	}

	//region General Events
	public void setupTask(String[] input) {

		// The previous task is reset before a new one is attached, so only one request is tracked
		// at a time.
		mAsyncTaskManager.resetTask();
		m_task = new KYCTask(this.getResources(), input);

		mAsyncTaskManager.setupTask(m_task);
	}	
	@Override
	public Object onRetainNonConfigurationInstance() {
		// This hands the running task to the recreated activity across a configuration change.
		return mAsyncTaskManager.retainTask();
	}


	//endregion


}
