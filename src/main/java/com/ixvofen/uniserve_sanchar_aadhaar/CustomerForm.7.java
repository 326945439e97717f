package com.ixvofen.uniserve_sanchar_aadhaar;

import android.app.Activity;
import android.graphics.Typeface;
import android.util.Base64;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AppSettings;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AsyncTaskManager;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AuditLog;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.KYCTask;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;
import com.morpho.capture.AuthBfdCap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomerForm extends Activity implements ITaskCompleteListener,
		AuthBfdCap {

	AppSettings m_appSettings;

	private AsyncTaskManager mAsyncTaskManager;
	KYCTask m_task;
	String m_strURL;
	
	Typeface m_TypeaFace_Bold, m_TypeaFace_Light;
	LinkedHashMap<String, LinkedHashMap<String, String>> m_hshComFieldsData;
	LinkedHashMap<String, LinkedHashMap<String, String>> m_hshComFieldCodesData;

	List<String> m_strlstImageFields;

	boolean m_bAgent_Auth;
	ImageView m_iv_AgentFinger, m_iv_SubscriberFinger;

	LinearLayout ll_AuthHead, ll_AuthAadhar,
			m_ScrollView;
	TextView tv_AuthCapture;

	byte[] data;

	LinkedHashMap<String, String> m_hshDropdownValues;
	LinkedHashMap<String, String> m_hshShownItems;
	String m_strSequenceNo;
	EditText m_et_AuthAadhar;
	public void showItemsonSelection(String strmKey) {
		showView(m_hshShownItems.get(strmKey));
	}

	RippleView m_RippleSubscriber, m_RippleAgent, m_RippleAuthenticate;

	int m_nCase;

	public void changetab() {

		m_bAgent_Auth = false;

		m_RippleAgent.setTypeface(m_TypeaFace_Light);
		m_RippleSubscriber.setTypeface(m_TypeaFace_Bold);
		m_RippleAgent.setTextColor(getResources().getColor(R.color.black));
		m_RippleSubscriber.setTextColor(getResources().getColor(R.color.white));
		ll_AuthHead.setBackgroundResource(R.drawable.subscribe_authentication);
		m_et_AuthAadhar.setVisibility(View.VISIBLE);
		ll_AuthAadhar.setVisibility(View.GONE);
		m_iv_AgentFinger.setVisibility(View.GONE);
		m_iv_SubscriberFinger.setVisibility(View.VISIBLE);

		// Stays disabled until a new subscriber capture is made.
		m_RippleAuthenticate.setEnabled(false);

		tv_AuthCapture.setText(getString(R.string.txt_place_fin_decl));
	}

	public void AutoFillDropDowns() {
		Iterator<String> itFields = m_hshDropdownValues.keySet().iterator();

		JSONArray jsonarr = new JSONArray();

		while (itFields.hasNext()) {
			try {
				final String strName = itFields.next();

					final AutoCompleteTextView av = (AutoCompleteTextView) m_ScrollView
							.findViewWithTag(strName);


					if (av != null) {

					final LinkedHashMap<String, String> hshDatavalue = new LinkedHashMap<String, String>();
					final LinkedHashMap<String, String> hshcodevalue = new LinkedHashMap<String, String>();

					// Entries are "code-value" pairs separated by '#'
					String[] strsplitArr = m_hshDropdownValues.get(strName)
							.split("#");
					int nTotalVal = strsplitArr.length;
					List<String> DATA = new ArrayList<>();

					for (int nVal = 0; nVal < nTotalVal; nVal++) {
						String[] strsValue = strsplitArr[nVal].split("-");
						if (strsValue.length == 2) {
							DATA.add(strsValue[1]);
							// Maps label to code, so a label repeated under two codes keeps only
							// the last code.
							hshDatavalue.put(strsValue[1], strsValue[0]);
							hshcodevalue.put(strsValue[0], strsValue[1]);
						}
					}
					// Only these two fields are sorted alphabetically; every other list keeps the
					// order it arrived in.
					if (strName.equalsIgnoreCase("country") || strName.equalsIgnoreCase("nationality"))
						Collections.sort(DATA);

					m_hshComFieldsData.put(strName, hshDatavalue);
					m_hshComFieldCodesData.put(strName, hshcodevalue);

					ArrayAdapter<String> adapter = new ArrayAdapter<>(
							getApplicationContext(), R.layout.list_item, DATA);

					av.setText("");
					// With a threshold of 1, suggestions appear after one typed character, and a
					// tap opens the full list.
					av.setThreshold(1);
					av.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							av.showDropDown();
						}
					});
					av.setAdapter(adapter);

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void Get_EKYC_Details(String strUID) {

		try {

			JSONObject jsonobj = new JSONObject();
			jsonobj.put("USER_ID", "1234");
			jsonobj.put("SOURCE", "Android");
			jsonobj.put("AADHAR_NO", strUID);
			jsonobj.put("DB_LINK", m_appSettings.getAppSetting("DBLink"));
			jsonobj.put("BO_DBLink", m_appSettings.getAppSetting("BODbLink"));

			// The fingerprint is sent only once a capture has filled data; flag 0 is
			// Base64.DEFAULT, which adds line breaks.
			if (data != null) {
				jsonobj.put("FMR", Base64.encodeToString(data, 0, data.length,
						0));
			}

			String[] strReqArr;

			// Both modes use the same URL; the first array element ("3" or "4") and AUTH_TYPE tell
			// the agent and subscriber requests apart.
			if (m_bAgent_Auth) {
				jsonobj.put("AUTH_TYPE", "A");
				strReqArr = new String[] { "3",
						m_strURL + "/bsnl/EKYCService/getAadharDetails",
						jsonobj.toString() };
			} else {
				jsonobj.put("AUTH_TYPE", "S");
				strReqArr = new String[] { "4",
						m_strURL + "/bsnl/EKYCService/getAadharDetails",
						jsonobj.toString() };
			}

			AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"),
					"CustomerForm", "Get_EKYC_Details",
					"URL : " + strReqArr[1]);

			setupTask(strReqArr);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void Sub_Declaration(String strAadhar) {

		try {

			JSONObject jsonobj = new JSONObject();
			jsonobj.put("USER_ID", "1234");
			jsonobj.put("SOURCE", "Android");
			jsonobj.put("AADHAR_NO", strAadhar);
			jsonobj.put("DB_LINK", m_appSettings.getAppSetting("DBLink"));
			jsonobj.put("BO_DBLink", m_appSettings.getAppSetting("BODbLink"));

			if (data != null) {
				jsonobj.put("FMR", Base64.encodeToString(data, 0, data.length,
						0));
			}

			String[] strReqArr;

			jsonobj.put("AUTH_TYPE", "SD");
			// Carries the sequence number kept in m_strSequenceNo so this declaration is tied to
			// that earlier request.
			jsonobj.put("AADHAR_SEQ_ID", m_strSequenceNo);
			strReqArr = new String[] {
					"5",
					m_strURL + "/bsnl/EKYCService/authenticateaAdhar",
					jsonobj.toString() };

			AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"),
					"CustomerForm", "Sub_Declaration", "URL : " + strReqArr[1]);

			setupTask(strReqArr);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * This method builds the list of image field tags
	 */
	public void TemplateKeyDetails() {

		m_strlstImageFields = new ArrayList<String>();
		m_strlstImageFields.add("POI");
		m_strlstImageFields.add("POA");
		m_strlstImageFields.add("SUBSCRIBER_PHOTO");
		m_strlstImageFields.add("CAF");
		// The agent photo is required only when m_nCase is 0.
		if (m_nCase == 0)
			m_strlstImageFields.add("AGENT PHOTO");

	}


	public void setupTask(String[] strArray) {

		// Resets the previous task before the new one is registered.
		mAsyncTaskManager.resetTask();
	 
		m_task = new KYCTask(getResources(), strArray);
		mAsyncTaskManager.setupTask(m_task);

	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		// Hands the running task to the next instance, so it survives a configuration change such
		// as rotation.
		return mAsyncTaskManager.retainTask();
	}

}
