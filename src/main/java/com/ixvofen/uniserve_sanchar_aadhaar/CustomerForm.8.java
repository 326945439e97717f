package com.ixvofen.uniserve_sanchar_aadhaar;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AlertClass;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AppSettings;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AuditLog;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.DBHandler;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.JsonParser;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.KYCTask;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.NetWorkStatus;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.NewFileUtils;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.TaskBase;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.XMLParser;
import com.morpho.capture.AuthBfdCap;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Activity that fills and submits the customer form. onTaskComplete routes each finished KYCTask
 * by its case number: 3 and 4 e-KYC, 5 declaration authentication, 6 submit, 9 and 10 upload, 12
 * plans, 21 agent Aadhaar update, 22 receipt and CAF numbers, 24 field check.
 */
public class CustomerForm extends Activity implements ITaskCompleteListener, AuthBfdCap {

    LinearLayout m_ScrollView;


	/**
	 * Plan name maps to its charge and code details, filled by case 12.
	 */
	HashMap<String, HashMap<String, String>> m_hshPlanCharges;

	/**
	 * Image field name maps to the image path, always ending in ".jpeg".
	 */
	Hashtable<String, String> m_htImages;

	/**
	 * Field tag maps to display value, which maps to code, for example "sim_type", "remarks" and
	 * "connection_type".
	 */
	LinkedHashMap<String, LinkedHashMap<String, String>> m_hshComFieldsData;

	EditText m_et_Agent_Aadhar_No, m_AutoGeneratetxtBox;

	ImageView m_objAgentphoto, m_objSubphoto;

	/**
	 * Image base paths without extension, kept free of duplicates.
	 */
	List<String> m_strLstNewImages;

	String m_strReceipt_No;

	KYCTask m_task;

	int value;

	String m_strImageField, m_strSimNumber;

	String m_strMobileNo, 	m_strJOB_ID;

	/**
	 * m_nCase is the activity's mode (0 or 2 in case 22) and differs from the task's case. m_nFrom
	 * picks the post-upload behaviour in cases 9 and 10.
	 */
	int m_nCase, m_nFrom = 0;

	/**
	 * When true, e-KYC data fills the agent fields and photo instead of the subscriber's.
	 */
	boolean m_bAgent_Auth = false;
	DBHandler m_dbHandler;


	/**
	 * Set once the agent's e-KYC photo has been stored.
	 */
	boolean m_bagentAuthentication = false;

	String m_strType, m_strBillingAddress;

	AlertClass m_alert;

	AppSettings m_appSettings;

	/**
	 * Filled only by a successful case 5 response.
	 */
	String m_strSub_Dec_ResponseCode, m_strSub_Dec_DateTime;

	String m_strServerTime, m_strCaF_Entry_Mode, m_strCaF_No;

	/**
	 * Called by case 24 on failure with hasFocus false.
	 */
	View.OnFocusChangeListener focusListenerInstance;

	@Override
	public void onTaskComplete(TaskBase<?, ?> taskReference) {
		// A cancelled task only shows a toast and leaves all form and job state unchanged.
		if (taskReference.isCancelled()) {
			Toast.makeText(CustomerForm.this, R.string.task_cancelled, Toast.LENGTH_LONG).show();
		} else {
			try {
				String result = null;
				// The task has finished, so get() does not wait. A non-String result leaves result
				// null, which each case treats as a server error.
				Object response = taskReference.get();
				if (response instanceof String) {
					result = (String) response;
				}
				// The case comes from m_task, not from taskReference, so m_task must still point
				// at the task that just finished. Otherwise the result is parsed under another
				// case's rules.
				int nCase = m_task.m_nCase;
				AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "CustomerForm",
						"OnTask", "Result : " + result);
				if (nCase == 3 || nCase == 4) {
					// "Server Problem" and an empty string both mean the request did not reach a
					// usable reply, and are shown as a server error.
					if ((result != null && !result.equalsIgnoreCase("Server Problem")
							&& !result.equalsIgnoreCase(""))) {
						try {
							JSONObject jsonObject = new JSONObject(result);
							String strSTATUS = jsonObject.getString("STATUS");
							// STATUS "0" means the request was processed. e_Kyc_status then says
							// whether authentication itself passed.
							if (strSTATUS.equalsIgnoreCase("0")) {

                                String strE_Kyc_Code = jsonObject.getString("e_Kyc_Code");
                                String strAuthStatus = jsonObject.getString("e_Kyc_status");
                                if (strAuthStatus.equalsIgnoreCase("y")) {

                                    String strAadhar_Id = jsonObject.getString("Aadhar_Id");
                                    String strE_Kyc_RRN = jsonObject.getString("e_Kyc_RRN");
                                    String strPoi_Dob = jsonObject.getString("Poi_Dob");
                                    String strPoi_Gender = jsonObject.getString("Poi_Gender");
                                    String strPoi_Name = jsonObject.getString("Poi_Name");
                                    String strPoi_Phone = jsonObject.getString("Poi_Phone");
                                    String strPoa_co = jsonObject.getString("Poa_co");

                                    // A care-of value containing "/" loses its first four
                                    // characters, for example "S/O Name" becomes "Name". A value
                                    // with a "/" but shorter than four characters throws, and the
                                    // catch below only logs it.
                                    if (strPoa_co.contains("/")) {
                                        strPoa_co = strPoa_co.substring(4).trim();
                                    }
                                    String strPoa_dist = jsonObject.getString("Poa_dist");
                                    String strPoa_email = jsonObject.getString("Poa_email");
                                    String strPoa_house = jsonObject.getString("Poa_house");
                                    String strPoa_landmark = jsonObject.getString("Poa_landmark");
                                    String strPoa_lc = jsonObject.getString("Poa_lc");
                                    String strPoa_pc = jsonObject.getString("Poa_pc");
                                    String strPoa_po = jsonObject.getString("Poa_po");
                                    String strPoa_state = jsonObject.getString("Poa_state");
                                    String strPoa_street = jsonObject.getString("Poa_street");
                                    String strPoa_vtc = jsonObject.getString("Poa_vtc");
                                    String strPhoto = jsonObject.getString("Photo");

                                    // Flag 0 is Base64.DEFAULT. Invalid Base64 throws
                                    // IllegalArgumentException before any field is filled.
                                    byte[] photo = Base64.decode(strPhoto, 0);


                                    if (m_bAgent_Auth) {
                                        // Every getString call above has already run, so a missing
                                        // key aborts before any field here is touched. The photo
                                        // write below can still fail after the fields are filled.
                                        setValueAadhar("pos_code", "");
                                        setValueAadhar("pos_name", strPoi_Name);
                                        setValueAadhar("pos_hno", strPoa_house);
                                        setValueAadhar("pos_street", strPoa_street);
                                        setValueAadhar("pos_locality", strPoa_lc);
                                        setValueAadhar("pos_city", strPoa_dist);
                                        setValueAadhar("pos_state", strPoa_state);
                                        setValueAadhar("pos_pincode", strPoa_pc);

                                        m_strImageField = "AGENT PHOTO";
                                        File mfile = getTempFile(getApplicationContext());
                                        if (mfile.exists()) {
                                            mfile.delete();
                                        }
                                        FileOutputStream fos = new FileOutputStream(mfile);
                                        fos.write(photo);
                                        fos.close();

                                        // When the bytes are not a decodable image, the view keeps
                                        // its old picture, but the path is still recorded below.
                                        Bitmap bitmap = BitmapFactory.decodeFile(mfile.getAbsolutePath());
                                        if (bitmap != null) {
                                            m_objAgentphoto.setImageBitmap(bitmap);
                                        }
                                        // The base path drops "_temp.jpeg", for example
                                        // ".../X_temp.jpeg" becomes ".../X". m_htImages records
                                        // ".../X.jpeg" while the bytes are still in the temp file
                                        // at this point.
                                        String m_strFileName = mfile.getAbsolutePath().replace("_temp.jpeg", "");
                                        // Repeated authentication must not list the same image
                                        // twice.
                                        if (!m_strLstNewImages.contains(m_strFileName)) {
                                            m_strLstNewImages.add(m_strFileName);
                                        }
                                        m_htImages.put(m_strImageField, m_strFileName + ".jpeg");
                                        m_bagentAuthentication = true;
                                        // The setting keyed by the user's own name becomes "true"
                                        // in case 21 after the agent's Aadhaar number was updated.
                                        // Once it is set, later agent authentications skip
                                        // UpdateAadhar and report success at once.
                                        String value = m_appSettings.getAppSetting(m_appSettings.getAppSetting("userName"));
                                        if (!value.equalsIgnoreCase("") && value.equalsIgnoreCase("true")) {
                                            successSound();
                                            showAuthSuccessAlert();
                                        } else if (NetWorkStatus.getNetWorkStatus()) {
                                            UpdateAadhar(m_et_Agent_Aadhar_No.getText().toString());
                                        } else {
                                            successSound();
                                            showAuthSuccessAlert();
                                            m_alert.showToast("Network Failure, Check Internet Connection");
                                        }
                                    } else {

                                        // One Aadhaar number fills the Aadhaar, proof-of-address
                                        // and proof-of-identity fields.
                                        setValueAadhar("aadhar_no", strAadhar_Id);
                                        setValueAadhar("poa_number", strAadhar_Id);
                                        setValueAadhar("poi_number", strAadhar_Id);
                                        // Any gender not starting with "m", including an empty
                                        // value, is stored as "F".
                                        setValueAadhar("gender", strPoi_Gender.toLowerCase().startsWith("m") ? "M" : "F");
                                        setValueAadhar("first_name", strPoi_Name);
                                        setValueAadhar("f_h_name", strPoa_co);
                                        setValueAadhar("dob", strPoi_Dob);

                                        int custAgeVerInt = CalculateAge(strPoi_Dob);
                                        setValueAadhar("cust_age", String.valueOf(custAgeVerInt));

                                        setValueAadhar("loc_addr_hno", strPoa_house);
                                        setValueAadhar("loc_addr_street", strPoa_street);
                                        setValueAadhar("loc_addr_locality", strPoa_lc);
                                        setValueAadhar("loc_addr_city", strPoa_dist);
                                        setValueAadhar("loc_addr_state", strPoa_state);
                                        setValueAadhar("loc_addr_pin", strPoa_pc);

                                        setValueAadhar("perm_addr_hno", strPoa_house);
                                        setValueAadhar("perm_addr_street", strPoa_street);
                                        setValueAadhar("perm_addr_locality", strPoa_lc);
                                        setValueAadhar("perm_addr_city", strPoa_dist);
                                        setValueAadhar("perm_addr_state", strPoa_state);
                                        setValueAadhar("perm_addr_pin", strPoa_pc);

                                        setValueEnabledAadhar("email", strPoa_email);

                                        setValueAadhar("loc_addr_landmark", strPoa_landmark);
                                        setValueAadhar("perm_addr_landmark", strPoa_landmark);


                                        // Only a non-empty house part resets m_strBillingAddress.
                                        // Every later part is appended with a leading comma, so an
                                        // empty house part leaves the earlier value at the front.
                                        // For example, house "12", street "", locality "MG Road",
                                        // pin "560001" gives "12,MG Road,560001".
                                        if (!strPoa_house.equalsIgnoreCase("")) {
                                            m_strBillingAddress = strPoa_house;
                                        }
                                        if (!strPoa_street.equalsIgnoreCase("")) {
                                            m_strBillingAddress += "," + strPoa_street;
                                        }
                                        if (!strPoa_lc.equalsIgnoreCase("")) {
                                            m_strBillingAddress += "," + strPoa_lc;
                                        }
                                        if (!strPoa_dist.equalsIgnoreCase("")) {
                                            m_strBillingAddress += "," + strPoa_dist;
                                        }
                                        if (!strPoa_state.equalsIgnoreCase("")) {
                                            m_strBillingAddress += "," + strPoa_state;
                                        }
                                        if (!strPoa_pc.equalsIgnoreCase("")) {
                                            m_strBillingAddress += "," + strPoa_pc;
                                        }
                                        // Only postpaid connections get the billing address filled
                                        // in.
                                        if (m_strType.equalsIgnoreCase("POSTPAID")) {
                                            setValueEnabledAadhar("billing_address", m_strBillingAddress);
                                        }

                                        m_strImageField = "SUBSCRIBER_PHOTO";
                                        File mfile = getTempFile(getApplicationContext());
                                        if (mfile.exists()) {
                                            mfile.delete();
                                        }
                                        FileOutputStream fos = new FileOutputStream(mfile);
                                        fos.write(photo);
                                        fos.close();

                                        Bitmap bitmap = BitmapFactory.decodeFile(mfile.getAbsolutePath());
                                        if (bitmap != null) {
                                            m_objSubphoto.setImageBitmap(bitmap);
                                        }
                                        String m_strFileName = mfile.getAbsolutePath().replace("_temp.jpeg", "");
                                        if (!m_strLstNewImages.contains(m_strFileName)) {
                                            m_strLstNewImages.add(m_strFileName);
                                        }
                                        m_htImages.put(m_strImageField, m_strFileName + ".jpeg");

                                        successSound();
                                        showAuthSuccessAlert();
                                    }
                                }else {
                                    // A processed request whose authentication failed shows the
                                    // server's e_Kyc_Description as a toast.
                                    failSound();
                                    showAuthFailureAlert();
                                    String strAuthMessage = jsonObject.getString("e_Kyc_Description");
                                    Toast.makeText(getApplicationContext(), strAuthMessage, Toast.LENGTH_LONG).show();
                                }

                            } else {
                                String strMESSAGE = jsonObject.getString("MESSAGE");
                                m_alert.AppAlert("Error",
                                        strMESSAGE, "1");
                            }

                        } catch (Exception e) {
                            // JSON errors are only logged, so the user sees no alert for a
                            // malformed success response.
                            System.out.println("Exception ::" + e.toString());
                            e.printStackTrace();
                        }
                    } else {

                        m_alert.AppAlert("Error", getString(R.string.txt_error_server), "1");

                    }
				}else if (nCase == 5) {
					if ((result != null && !result.equalsIgnoreCase("Server Problem")
							&& !result.equalsIgnoreCase(""))) {
						try {
							JSONObject jsonObject = new JSONObject(result);
							String strSTATUS = jsonObject.getString("STATUS");
                            if (strSTATUS.equalsIgnoreCase("0")) {
                                String strAuth_Status = jsonObject.getString("AuthRes_ret");
                                String strMESSAGE = jsonObject.getString("MESSAGE");
                                if (strAuth_Status.equalsIgnoreCase("y")) {
                                    // Only a "y" result stores the response code and the server's
                                    // timestamp. A failure leaves any earlier values in these
                                    // fields.
                                    m_strSub_Dec_ResponseCode = jsonObject.getString("AuthRes_code");
                                    Calendar cal = Calendar.getInstance();
                                    SimpleDateFormat sdf =
                                            new SimpleDateFormat("dd-MM-yyyy hh:mm:ss a", Locale.ENGLISH);
                                    // The time comes from the server response, not the device
                                    // clock.
                                    m_strSub_Dec_DateTime = jsonObject.getString("AuthRes_ts");
                                    successSound();
                                    showAuthSuccessAlert();
                                } else {
                                    failSound();
                                    showAuthFailureAlert();
                                    Toast.makeText(getApplicationContext(), strMESSAGE, Toast.LENGTH_LONG).show();
                                }
                            } else {
                                String strMESSAGE = jsonObject.getString("MESSAGE");
                                m_alert.AppAlert("Error", strMESSAGE, "1");
                            }
                        } catch (Exception e) {
                            System.out.println("Exception ::" + e.toString());
                            e.printStackTrace();
                        }
                    } else {

                        m_alert.AppAlert("Error", getString(R.string.txt_error_server), "1");

                    }
                }else if(nCase == 24){
                    if ((result != null && !result.equalsIgnoreCase("Server Problem") && !result.equalsIgnoreCase(""))) {
                        try {

                            JSONObject jsonObject = new JSONObject(result);

                            String strSTATUS = jsonObject.getString("STATUS");
							// Only failure is handled here. The box is cleared, then the focus
							// listener is called with hasFocus false so its lost-focus handling
							// runs on the empty value. focusListenerInstance must be set before
							// this case can finish.
							if (!strSTATUS.equalsIgnoreCase("0")){
								m_AutoGeneratetxtBox.setText("");
								focusListenerInstance.onFocusChange(m_AutoGeneratetxtBox, false);
								String strMESSAGE = jsonObject.getString("MESSAGE");
                                m_alert.AppAlert("Error", strMESSAGE, "1");
							}



                        } catch (Exception e) {
                            System.out.println("Exception ::" + e.toString());
                            e.printStackTrace();
                        }
                    }else {
                        m_alert.AppAlert("Error", getString(R.string.txt_error_server), "1");
                    }
                } else if (nCase == 6) {
                    if ((result != null && !result.equalsIgnoreCase("Server Problem") && !result.equalsIgnoreCase(""))) {
                        try {

                            JSONObject jsonObject = new JSONObject(result);

                            String strSTATUS = jsonObject.getString("STATUS");
                            String strMESSAGE = jsonObject.getString("MESSAGE");
                            // A successful submit stores the job and inserts it as "Uploaded"
                            // before deleteImages runs, so the image directory path and caf_no are
                            // recorded while the form still holds them.
                            if (strSTATUS.equalsIgnoreCase("0")) {
                                NewFileUtils newfile = new NewFileUtils();
                                File rootPath = newfile.getRootDir(CustomerForm.this);
                                File directory = new File(rootPath, "KYC_Onboard/images/" + m_strJOB_ID);
                                m_dbHandler.Storedata(m_strJOB_ID, m_strSimNumber, m_strMobileNo, directory.getAbsolutePath(), 0, 1, "", "", 1);

                                // The ENGLISH locale keeps the digits ASCII. HH gives a 24-hour
                                // time, unlike the 12-hour pattern used in case 5.
                                SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH);
                                Calendar cal = Calendar.getInstance();
                                String m_strTime = dateFormat.format(cal.getTime());
                                long m_time = System.currentTimeMillis();
                                // caf_no is read from the form, so it must have been filled,
                                // normally by case 22, before submitting.
                                String m_strCaf_No = getValue("caf_no");
                                m_dbHandler.InsertJob(m_strJOB_ID, m_strSimNumber, m_strMobileNo, 1, m_appSettings.getAppSetting("userName"), m_strTime, 0, "Uploaded", m_time, m_strCaf_No);
                                deleteImages();
                                showAlert("Message", "CAF NO : " + m_strCaf_No + "\nSubmitted Successfully");
                            } else {
                                m_alert.AppAlert("Error", strMESSAGE, "1");
                            }

                        } catch (Exception e) {
                            System.out.println("Exception ::" + e.toString());
                            e.printStackTrace();
                        }
                    } else {
                        m_alert.AppAlert("Error", getString(R.string.txt_error_server), "1");
                    }
                } else if (nCase == 12) {

                    if ((result != null && !result.equalsIgnoreCase("Server Problem")
                            && !result.equalsIgnoreCase(""))) {

                        try {

                            JSONObject jsonObject = new JSONObject(result);
                            String strSTATUS = jsonObject.getString("STATUS");
                            final String strMESSAGE = jsonObject.getString("MESSAGE");
                            final List<String> lstPlans = new ArrayList<>();
                            final AutoCompleteTextView av = (AutoCompleteTextView) m_ScrollView
                                    .findViewWithTag("plan_code");
                            ArrayAdapter<String> adapter = new ArrayAdapter<>(
                                    getApplicationContext(),
                                    R.layout.list_item, lstPlans);
                            // The plan box is cleared and rebound on every response. On failure it
                            // gets an adapter over the empty list, so no stale plans can be
                            // picked.
                            av.setText("");
                            // One typed character opens suggestions, and a click shows the whole
                            // list without typing.
                            av.setThreshold(1);
                            av.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View arg0) {
                                    av.showDropDown();
                                }
                            });
                            if (strSTATUS.equalsIgnoreCase("0")) {
                                JSONArray planJsonArr = jsonObject.getJSONArray("PLANS");
                                int size = planJsonArr.length();
                                for (int i = 0; i < size; i++) {
                                    JSONObject plans = planJsonArr.getJSONObject(i);
                                    HashMap<String, String> hmData = new HashMap<>();
                                    hmData.put("SERVICETAX",
                                            plans.getString("SERVICETAX"));
                                    hmData.put("PLANCHARGE", plans.getString("PLANCHARGE"));
                                    hmData.put("TOTALVALUE", plans.getString("TOTALVALUE"));
                                    hmData.put("NETAMOUNT", plans.getString("NETAMOUNT"));
                                    hmData.put("FOOTNOTEREMARKS",
                                            plans.getString("FOOTNOTEREMARKS"));
                                    hmData.put("CATEGORY_CODE",
                                            plans.getString("CATEGORY_CODE"));
                                    hmData.put("PRODUCT_CODE",
                                            plans.getString("PRODUCT_CODE"));
                                    hmData.put("PLAN_CODE", plans.getString("PLAN_CODE"));
                                    // Plans are keyed by PLAN_NAME. A repeated name replaces the
                                    // earlier charges, but it still appears twice in the list.
                                    // Entries from earlier responses are never removed from
                                    // m_hshPlanCharges.
                                    m_hshPlanCharges.put(plans.getString("PLAN_NAME"), hmData);
                                    lstPlans.add(plans.getString("PLAN_NAME"));
                                }
                                adapter = new ArrayAdapter<>(getApplicationContext(),
                                        R.layout.list_item, lstPlans);
                                av.setAdapter(adapter);

                                if (jsonObject.has("SIM_TYPES")) {
                                    JSONArray simJsonArr = jsonObject.getJSONArray("SIM_TYPES");
                                    size = simJsonArr.length();
                                    final List<String> m_lstSimTypes = new ArrayList<>();
                                    LinkedHashMap<String, String> m_hshPPType = new LinkedHashMap<>();
                                    for (int i = 0; i < size; i++) {
                                        JSONObject planObj = simJsonArr.getJSONObject(i);
                                        String strPPCode = planObj.getString("DD_CODE");
                                        String strPPName = planObj.getString("DD_VALUE");
                                        m_lstSimTypes.add(strPPName);
                                        // The display value maps to its DD_CODE. A repeated
                                        // DD_VALUE keeps the last code but is listed twice.
                                        m_hshPPType.put(strPPName, strPPCode);
                                    }
                                    m_hshComFieldsData.put("sim_type", m_hshPPType);
                                    final AutoCompleteTextView avSimType = (AutoCompleteTextView) m_ScrollView
                                            .findViewWithTag("sim_type");
                                    adapter = new ArrayAdapter<>(getApplicationContext(),
                                            R.layout.list_item, m_lstSimTypes);
                                    avSimType.setText("");
                                    avSimType.setThreshold(1);
                                    avSimType.setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View arg0) {
                                            avSimType.showDropDown();
                                        }
                                    });
                                    avSimType.setAdapter(adapter);
                                }

                            } else {
                                adapter = new ArrayAdapter<>(
                                        getApplicationContext(),
                                        R.layout.list_item, lstPlans);
                                av.setAdapter(adapter);
                                m_alert.AppAlert("Error", strMESSAGE, "1");
                            }
                        } catch (Exception e) {
                            System.out.println("Exception ::" + e.toString());
                            e.printStackTrace();
                        }
                    } else {
                        m_alert.AppAlert("Error", getString(R.string.txt_error_server), "1");
                    }
                } else if (nCase == 22) {

                    if ((result != null && !result.equalsIgnoreCase("Server Problem")
                            && !result.equalsIgnoreCase(""))) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);

                            String strSTATUS = jsonObject.getString("STATUS");
                            String strMESSAGE = jsonObject.getString("MESSAGE");
                            if (strSTATUS.equalsIgnoreCase("0")) {
                                String strCAF_Count = jsonObject.getString("RECEIPT_SEQ_NO");
                                // left-pad the receipt sequence number to four digits
                                switch (strCAF_Count.length()) {
                                    case 0:
                                        strCAF_Count = "0000";
                                        break;
                                    case 1:
                                        strCAF_Count = "000" + strCAF_Count;
                                        break;
                                    case 2:
                                        strCAF_Count = "00" + strCAF_Count;
                                        break;
                                    case 3:
                                        strCAF_Count = "0" + strCAF_Count;
                                        break;
                                }
                                LinkedHashMap<String, String> m_hConnetype = m_hshComFieldsData
                                        .get("connection_type");

                                // An empty m_strType falls back to the "PREPAID" entry.
                                // m_hshComFieldsData must already hold "connection_type" with a
                                // key for the current type, or a null initial ends up in the
                                // receipt number.
                                String strCAFInitial = m_strType.equalsIgnoreCase("") ? m_hConnetype.get("PREPAID")
                                        : m_hConnetype.get(m_strType);

                                // This uses the default locale, unlike the other formats here,
                                // which pass ENGLISH.
                                java.text.SimpleDateFormat curr_year = new java.text.SimpleDateFormat("yy");
                                String formattedDate2 = curr_year.format(Calendar.getInstance().getTime());


                                // The receipt number is the connection initial, then the user
                                // code, then the two-digit year, then the padded count. For
                                // example, initial "A", user code "123" and count "0042" give
                                // "A123" + yy + "0042".
                                m_strReceipt_No = strCAFInitial + m_appSettings.getAppSetting("UserCode") + formattedDate2
                                        + strCAF_Count;

                                // DATE_TIME is optional. Without it, m_strServerTime keeps its
                                // previous value.
                                if (jsonObject.has("DATE_TIME")) {
                                    m_strServerTime = jsonObject.getString("DATE_TIME");
                                }

                                // Everything below, including the remarks list and setting caf_no,
                                // runs only when CAF_LIST is present. Without it, the receipt
                                // number is still built but caf_no is left as it was.
                                if (jsonObject.has("CAF_LIST")) {
                                    JSONArray cafJsonArr = jsonObject.getJSONArray("CAF_LIST");
                                    int size = cafJsonArr.length();
                                    final List<String> m_lstCAFList = new ArrayList<>();
                                    LinkedHashMap<String, String> m_hshCAF_Remarks = new LinkedHashMap<>();
                                    for (int i = 0; i < size; i++) {
                                        JSONObject planObj = cafJsonArr.getJSONObject(i);
                                        String strPPCode = planObj.getString("DD_CODE");
                                        String strPPName = planObj.getString("DD_VALUE");
                                        m_lstCAFList.add(strPPName);
                                        m_hshCAF_Remarks.put(strPPName, strPPCode);
                                    }
                                    // The remarks map replaces any earlier one under the same key,
                                    // so only the latest CAF_LIST can be looked up.
                                    m_hshComFieldsData.put("remarks", m_hshCAF_Remarks);
                                    final AutoCompleteTextView avSimType = (AutoCompleteTextView) m_ScrollView
                                            .findViewWithTag("remarks");
                                    ArrayAdapter<String> adapter = new ArrayAdapter<>(getApplicationContext(),
                                            R.layout.list_item, m_lstCAFList);
                                    avSimType.setText("");
                                    avSimType.setThreshold(1);
                                    avSimType.setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View arg0) {
                                            avSimType.showDropDown();
                                        }
                                    });
                                    avSimType.setAdapter(adapter);
                                    // This tests m_nCase, the activity's own mode, not nCase, the
                                    // finished task's case. In mode 2 the form is prefilled,
                                    // sim_type is hidden and plans are fetched using the remarks
                                    // value just set.
                                    if (m_nCase == 2) {

                                        setValue("visa_type", "Tourist Visa");

                                        setValue("remarks", "CAF Entry Mobile");
                                        hideView("sim_type");
                                        if (NetWorkStatus.getNetWorkStatus()) {
                                            GetPlans(getValue("remarks"));
                                        } else {
                                            m_alert.showToast("Network Failure, Check Internet Connection");
                                        }
                                    }

                                    // CAF_SEQ_NO is optional. When it is absent, the caf_no set
                                    // below reuses whatever m_strCaF_No already held.
                                    if (jsonObject.has("CAF_SEQ_NO")) {
                                        m_strCaF_No = jsonObject.getString("CAF_SEQ_NO");
                                    }


                                    // Mode 0 prefixes the CAF number with "BE" and mode 2 with
                                    // "BV". Any other mode leaves caf_no and the entry mode
                                    // unchanged.
                                    switch (m_nCase) {
                                        case 0:
                                            setValue("caf_no", "BE" + m_strCaF_No);
                                            m_strCaF_Entry_Mode = "A";
                                            break;
                                        case 2:

                                            setValue("caf_no", "BV" + m_strCaF_No);
                                            m_strCaF_Entry_Mode = "A";
                                            break;
                                    }
                                }
                            } else {
                                m_alert.AppAlert("Error", strMESSAGE, "1");
                            }
                        } catch (Exception e) {
                            System.out.println("Exception ::" + e.toString());
                            e.printStackTrace();

                        }

                    } else {
                        m_alert.AppAlert("Error", getString(R.string.txt_error_server), "1");
                    }
                } else if (nCase == 9) {
                    // Unlike the JSON cases, an empty result is not treated as a server problem
                    // here. It is passed on to ParseJsonResponse.
                    if (result == null || result.equalsIgnoreCase("Server Problem")) {
                        m_alert.errorAlert("Alert", "Server Problem");
                        return;
                    } else {
                        JsonParser mParser = new JsonParser();
                        String sResult = mParser.ParseJsonResponse(result, nCase);
                        // "true" means the upload was accepted. The local images and the zip named
                        // after the SIM number are removed before any navigation.
                        if (sResult.equalsIgnoreCase("true")) {
                            deleteImages();
                            NewFileUtils filePath = new NewFileUtils();
                            File rootPath = filePath.getRootDir(this);
                            File mainFile = new File(rootPath, "KYC_Onboard/images");
                            File mFile = new File(mainFile, (m_strSimNumber + ".zip"));
                            if (mFile.exists()) {
                                mFile.delete();
                            }
                            // m_nFrom selects what happens after upload. With 1 the unique key is
                            // stored and a receipt printed while the activity stays open. With any
                            // other value the caller gets result 1 and the activity closes. With 2
                            // or 3 the stored job for this SIM is also deleted.
                            if (m_nFrom == 1) {
                                m_dbHandler.storeUniqueKey(m_strSimNumber);
                                printReceipt();
                            } else {
                                setResult(1);
                                if (m_nFrom == 2 || m_nFrom ==3) {
                                    deleteImages();
                                    m_dbHandler.deleteData1(m_strSimNumber);
                                }
                                Toast.makeText(getApplicationContext(),
                                        getString(R.string.toast_uploadsuccess), Toast.LENGTH_LONG).show();
                                AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), m_strSimNumber,
                                        "Upload Success", "Deleted Job from Job Table");
                                finish();
                                overridePendingTransition(R.anim.slide_in_left,
                                        R.anim.slide_out_right);
                            }

                        } else {
                            if (sResult != null && !sResult.equalsIgnoreCase("")) {
                                m_alert.errorAlert("Alert", sResult);
                            } else {
                                m_alert.errorAlert("Alert", "Server Problem");
                            }
                        }
                    }
                } else if (nCase == 10) {
                    if (result == null || result.equalsIgnoreCase("Server Problem")) {
                        m_alert.errorAlert("Alert", "Server Problem");
                        return;
                    } else {
                        JsonParser mParser = new JsonParser();

                        String sResult = mParser.ParseJsonResponse(result, nCase);
                        // ParseJsonResponse is expected to return "tag~payload", for example
                        // "data~<xml>" splits into ["data", "<xml>"]. A result without "~" makes
                        // tempSplit[1] throw, and the outer catch only logs it. A "~" inside the
                        // payload cuts it short.
                        String[] tempSplit = sResult.split("~");
                        if (tempSplit[0].equalsIgnoreCase("data")) {

                            if (tempSplit[1].contains("UploadDocs")) {
                                XMLParser parser = new XMLParser(getApplicationContext());
                                String xml = tempSplit[1];
                                Document doc = parser.getDomElement(xml);
                                NodeList nl = doc.getElementsByTagName("UploadDocs");
                                int size = nl.getLength();
                                // Each UploadDocs element is handled on its own. With several
                                // elements, the success steps, including printReceipt or finish,
                                // run once for each element whose message is "success".
                                for (int i = 0; i < size; i++) {
                                    Element e = (Element) nl.item(i);
                                    String message = parser.getValue(e, "message");
                                    if (message.equalsIgnoreCase("success")) {
                                        AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), m_strSimNumber,
                                                "Upload", "UPLOADEDIMAGE ");
                                        deleteImages();
                                        NewFileUtils filePath = new NewFileUtils();
                                        File rootPath = filePath.getRootDir(this);
                                        File mainFile = new File(rootPath, "KYC_Onboard/images");
                                        File mFile = new File(mainFile, (m_strSimNumber + ".zip"));
                                        if (mFile.exists()) {
                                            mFile.delete();
                                        }
                                        if (m_nFrom == 1) {
                                            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH);
                                            Calendar cal = Calendar.getInstance();
                                            String m_strTime = dateFormat.format(cal.getTime());
                                            m_dbHandler.storeUniqueKey(m_strSimNumber);
                                            printReceipt();
                                        } else {
                                            this.setResult(1);
                                            if (m_nFrom == 2  || m_nFrom ==3) {
                                                deleteImages();
                                                m_dbHandler.deleteData1(m_strSimNumber);
                                            }
                                            Toast.makeText(getApplicationContext(),
                                                    getString(R.string.toast_uploadsuccess), Toast.LENGTH_LONG)
                                                    .show();
                                            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"),
                                                    m_strSimNumber, "Upload Success",
                                                    "Deleted Job from Job Table");
                                            finish();
                                            overridePendingTransition(R.anim.slide_in_left,
                                                    R.anim.slide_out_right);
                                        }
                                    } else {
                                        if (message != null && !message.equalsIgnoreCase("")) {
                                            m_alert.errorAlert("Alert", message);
                                        } else {
                                            m_alert.errorAlert("Alert",
                                                    "Image and Data Upload:Empty message from server response");
                                        }
                                    }
                                }

                            } else {
                                if (tempSplit[1] != null && !tempSplit[1].equalsIgnoreCase("")) {
                                    m_alert.errorAlert("Alert", tempSplit[1]);
                                } else {
                                    m_alert.errorAlert("Alert", "Server Problem");
                                }
                            }
                        } else {
                            // RMErr1, RMErr2 and RMErr3 are all shown as the same json_error1
                            // text. Any other error tag shows the payload as is.
                            if (tempSplit[1].equalsIgnoreCase("RMErr1")
                                    || tempSplit[1].equalsIgnoreCase("RMErr2")
                                    || tempSplit[1].equalsIgnoreCase("RMErr3")) {
                                errorAlert(getString(R.string.alert), getString(R.string.json_error1));
                            } else {
                                m_alert.errorAlert(getString(R.string.alert), tempSplit[1]);
                            }
                        }

                    }


				}else if (nCase == 21) {

					if ((result != null && !result.equalsIgnoreCase(""))) {
						// This case has no inner try, so unparseable JSON goes straight to the
						// outer catch and no alert or sound follows.
						JSONObject	jsonObject = new JSONObject(result);
						if (jsonObject.has("Status")) {
							String strStatus = jsonObject.getString("Status");
							if (strStatus.equalsIgnoreCase("success")) {
								AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), m_strSimNumber,
										"Upload Aadhar hit",
										"Updating Aadhar Success");
								// The key is the user name itself, which makes the flag per user.
								// The entered agent Aadhaar number is saved beside it.
								m_appSettings.setAppSetting(m_appSettings.getAppSetting("userName"),"true");
								m_appSettings.setAppSetting("AadharNumber",m_et_Agent_Aadhar_No.getText().toString() );
								successSound();
								showAuthSuccessAlert();
							}else {
								AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), m_strSimNumber,
										"Upload Aadhar hit",
										"Updating Aadhar fail");
								successSound();
								showAuthSuccessAlert();
							}
						} else {
							AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), m_strSimNumber,
									"Upload Aadhar hit",
									"Updating Aadhar fail");
							successSound();
							showAuthSuccessAlert();
						}
					} else {
						AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), m_strSimNumber,
								"Upload Aadhar hit",
								"Updating Aadhar fail");
						successSound();
						showAuthSuccessAlert();
					}
                }
            } catch (Exception e) {
                // This catches failures from get() and any parse error not handled inside a case,
                // for example in cases 10 and 21. They are only printed.
                e.printStackTrace();
            }
        }


    }


}
