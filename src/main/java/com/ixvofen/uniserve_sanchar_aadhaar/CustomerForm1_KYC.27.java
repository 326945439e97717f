package com.ixvofen.uniserve_sanchar_aadhaar;
import SecuGen.FDxSDKPro.SGFingerPresentEvent;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AppSettings;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AuditLog;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.CRSMDH5;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.Compress;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.DBHandler;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.NewFileUtils;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ObjectAssetManager;
import com.mantra.mfs100.MFS100Event;
import com.morpho.capture.AuthBfdCap;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomerForm1_KYC extends Activity implements ITaskCompleteListener, AuthBfdCap,
		SGFingerPresentEvent, Thread.UncaughtExceptionHandler, MFS100Event {

	/**
	 * Per field, a map from displayed dropdown text to the code that is uploaded.
	 */
	LinkedHashMap<String, LinkedHashMap<String, String>> m_hshComFieldsData;
	/**
	 * Field key to View or String. Insertion order sets the order in which fields are written, and
	 * a later field with the same key overwrites an earlier one.
	 */
	LinkedHashMap<String, Object> m_hmForm;

	AppSettings 											m_appSettings;
	DBHandler 												m_dbHandler;
	LinearLayout 											m_ScrollView;
	Hashtable<String,String> 								m_htImages;
	List<String>											m_lstFPImages;
	String 													m_strDeviceType, m_strSerialNumber, m_str_NormalL_CYMN,m_strpin,m_strUserMobile;
	CheckBox												chk_poa_same_poi,mCbDeclDiscounts,mCbDiscounts;
	boolean 												isPatanjali;
	LinkedHashMap<String, LinkedHashMap<String, String>> 	m_hshDealer_Details;
	LinkedHashMap<String, String> 							m_hshPOI_DD_Options;
	LinkedHashMap<String, String> 							m_hshPOA_DD_Options;
	ArrayList<String>										m_LstAgent;
	List<HashMap<String, String>>							m_LstConnections;
	HashMap<String, String>									m_hashMap_Sim_Swap_Reasons;
	HashMap<String, HashMap<String, String>>				m_hshPlanCharges;
	LinkedHashMap<String, String>							m_hshTariff_Act_Charges;
	LinkedHashMap<String, String>							m_hshTariff_Plan_Charges;
	
	
	HashMap<String, HashMap<String, String>> m_hshDiscount_Plans;
	Boolean		m_bDiscount_Avl;
	
	
	String mstr_QR_AadharNo;
	
	String m_strSimNumber , m_strJOB_ID,m_ISsue_ps , m_strBillingAddress , m_strSelectedPlan;


	String SWAP_CTOPUP_NO ,SWAP_MPIN,SWAP_AGENT_NAME,m_FIR_number,m_SIM_dateof_loss,m_INF_BSNL ,m_PS_address,m_date_of_request;
	String m_strSwap_Reason, m_strSwap_Reason_value;
	/**
	 * m_nCase 0 adds agent and subscriber authentication, issue-date defaults and device details.
	 * Cases 1 and 3 add dealer tags, and case 3 also clears geolocation fields.
	 */
	int m_nCase, value ;
	String m_strTypeShowFields;
	String m_strGSMInfo, m_strPairedSim, m_strURL, m_strSimPrepared, m_strSequenceNo, m_strPurpose;
	String m_strType , m_strAgent_ResponseCode,m_strSubscriber_ResponseCode,m_strAgent_DateTime , m_strSubscriber_DateTime;
	String m_strSub_Dec_ResponseCode,m_strSub_Dec_DateTime ,m_strReceipt_No;

	String m_strServerTime,m_strRetailerCode , m_strDealerName, m_strCTopNo;

	String m_strOperator_code , m_strDonar_code ;

	String m_strP2P_ACC;
	
	String m_strDedupeResonse;
	boolean IS_DEDUPE;
	String m_amount , m_total_amount , m_tax, m_reg_amount, m_Activation_charges, m_service_tax ,m_nSimAmount , m_nPlanAmount, m_nAdvance_Rent,m_StrFRC_Request;
	int m_depost_Amount ;
	String  m_strCaF_Entry_Mode, m_strImage_optional ,m_CSR_Center;
	boolean isCTOPUPJob , isFRC_Checked;

	/**
	 * Builds the KYC job JSON from the form fields and device details, then zips the
	 * images and hands the job to the upload task.
	 */
	public void upload_to_Unipac() {

		// Any exception in this block skips the rest, and no upload task is started. Only the
		// caught sections below continue after a failure.
		try {

			//******** Validate Form First
			if (!ValidateForm())
				return;

			Iterator<String> keys = m_hmForm.keySet().iterator();

			JSONObject jsonObject_ecaf = new JSONObject();
			JSONObject jsonObject = new JSONObject();

			String key = "", value = "";

			while (keys.hasNext()) {

				key = keys.next();

				Object object = m_hmForm.get(key);

				if (object instanceof View) {

					View view = (View) object;

					// The order of these checks matters. AutoCompleteTextView, EditText and
					// CheckBox all extend TextView, so the plain TextView branch must stay after
					// them.
					if (view instanceof AutoCompleteTextView) {
						value = ((AutoCompleteTextView) view).getText().toString();
						// The displayed text goes under key_ecaf, while key itself receives the
						// mapped code.
						jsonObject.put(key + "_ecaf", value);

						// "services" is a comma-separated multi-selection. Each item is mapped to
						// its code, and items without a code are dropped. Example: "A,B,C" with no
						// code for B gives "codeA,codeC". A code map for "services" must exist,
						// because hshTemp is used unchecked.
						if (!key.equalsIgnoreCase("services")) {

							if (!value.equalsIgnoreCase("")) {
								LinkedHashMap<String, String> hshTemp = m_hshComFieldsData.get(key);

								if (hshTemp != null) {
									String strTemp = hshTemp.get(value);
									// Text with no entry in the field's code map is sent
									// unchanged.
									value = (strTemp == null ? value : strTemp);

									if (key.equalsIgnoreCase("customer_type"))
										jsonObject.put("subscriber_Type", value);

								}

							}

						} else {

							if (!value.equalsIgnoreCase("")) {
								LinkedHashMap<String, String> hshTemp = m_hshComFieldsData.get(key);

								String[] values = value.split(",");
								value = "";
								for (String s : values) {
									String strTemp = hshTemp.get(s);
									if (strTemp != null)
										value += strTemp + ",";
								}
							} else
								value = "";

							// Strips the trailing comma. If every item was dropped, value stays
							// empty.
							if (!value.equalsIgnoreCase(""))
								value = value.substring(0, value.length() - 1);
						}

					} else if (view instanceof EditText) {
						value = ((EditText) view).getText().toString();

					} else if (view instanceof CheckBox) {
						value = (((CheckBox) view).isChecked() ? "1" : "0");

					} else if (view instanceof TextView) {

						value = (((TextView) view).getText().toString()).trim();

						// A plain TextView is read as a date label. The "DD-MM-YYYY" placeholder
						// means no date was picked and is sent as an empty string.
						value = value.equalsIgnoreCase("DD-MM-YYYY") ? "" : GetDate(value);

					} else if (view instanceof ImageView) {
						// Image views never reach the put below; images travel in the zip instead.
						if (m_htImages.containsKey(key)) {

							value = m_htImages.get(key);
							if (value != null)
								value.equals("null");
							continue;
						}
						
						else if(m_lstFPImages.contains(key)) {
							continue;
						}
					}

				} else if (object instanceof String) {
					value = object.toString();
				}

				jsonObject.put(key, value);
				// Reset after every put. A field that sets no value in this pass (an ImageView
				// outside both image lists, or an object that is neither a View nor a String) is
				// then put as null. Putting null removes the key instead of repeating the previous
				// field's value.
				value = null;
			}

			// Adding Extra Fields.
			jsonObject.put("title", "Fade To Black");
			jsonObject.put("JOB_SOURCE", "M");
			jsonObject.put("VERSION_CODE",  (getAPP_versionCode()) +"");
			jsonObject.put("pos_uid", "");
			jsonObject.put("JOB_TYPE", "KYC");
			jsonObject.put("POS_ADDR_ID",m_appSettings.getAppSetting("POS_ADDR_ID"));
			jsonObject.put("CUST_UID_VID", "");
			jsonObject.put("JOB_USER", m_appSettings.getAppSetting("UserFlag"));

			//Add PREPAID_TO/POSTPAID_TO Flag			
			System.out.println("m_strTypeShowFields : " + m_strTypeShowFields);
			if(m_strTypeShowFields.contains("PREPAID_TO") ){
				
				if(!m_strSimPrepared.equalsIgnoreCase("")){
					jsonObject.put("isNewSim", "false");					
				}else{
					jsonObject.put("isNewSim", "true");
				}
				m_strPairedSim = "PRE2POST";
				
			}else if(m_strTypeShowFields.contains("POSTPAID_TO")){


				if(!m_strSimPrepared.equalsIgnoreCase("")){
					jsonObject.put("isNewSim", "false");					
				}else{
					jsonObject.put("isNewSim", "true");
				}
				m_strPairedSim = "POST2PRE";
			}
			
			System.out.println("/n/nm_strTypeShowFields : " + jsonObject.toString());


			jsonObject.put("CAF_TYPE",getValue("remarks"));  // Type of CAF
			jsonObject.put("RECEIPTNO",m_strReceipt_No);
			jsonObject.put("pos_name", m_appSettings.getAppSetting("userName"));

			if(m_nCase==0){
				
				 jsonObject.put("pos_uid",m_appSettings.getAppSetting("FormatedAadharNo"));

				// Agent Fingerprint authentication .
				if(m_LstAgent!=null && m_LstAgent.size()>0) {
					// Reads the second agent entry, expected as two "|"-separated parts. Any other
					// shape leaves pos_uidai_name unset.
					String[] m_lstAgent_details = m_LstAgent.get(1).split("\\|");
					
					// Array Should be exactly of length two
					if (m_lstAgent_details != null && m_lstAgent_details.length == 2) {
						jsonObject.put("pos_uidai_name", m_lstAgent_details[1]);						
					}
				}
				jsonObject.put("pos_uidai_urc", m_strAgent_ResponseCode);
				
				try {
					
					SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss a" , Locale.ENGLISH);
					
					SimpleDateFormat simpleDate_Format_01 = new SimpleDateFormat("dd-MM-yyyy");
					SimpleDateFormat simpleDate_Format_02 = new SimpleDateFormat("hh:mm:ss a");
					
					
					jsonObject.put("pos_uidai_date",m_strAgent_DateTime);
					jsonObject.put("pos_uidai_time","");

					jsonObject.put("cust_uidai_urc", m_strSubscriber_ResponseCode);
					jsonObject.put("cust_uidai_date",m_strSubscriber_DateTime);
					jsonObject.put("cust_uidai_time","");

					jsonObject.put("dec_uidai_urc", m_strSub_Dec_ResponseCode);
					jsonObject.put("dec_uidai_date",m_strSub_Dec_DateTime);
					jsonObject.put("dec_uidai_time","");
					
					if(m_strType.equalsIgnoreCase("POSTPAID")){
						
						if( !(getValue("billing_address_type").equalsIgnoreCase("Other"))){
							jsonObject.put("billing_address",m_strBillingAddress);
						}
					}

				} catch(Exception e){
					e.printStackTrace();
				}
				jsonObject.put("AADHAR_SEQ_ID",m_strSequenceNo);

			}
			
			//SAVE OTHER CONNECTIONS
			int len = m_LstConnections.size();
			String strConections = "";
			for(int i = 0 ; i <len ; i++ ){
				
					HashMap<String, String> hmOther = m_LstConnections.get(i);
					strConections += hmOther.get("Operator") + "#" + hmOther.get("Number") + ",";
			}		
			
			strConections =strConections.equalsIgnoreCase("") ? strConections :strConections.substring(0, strConections.length() - 1);
			jsonObject.put("other_conn_details", strConections);

			// Swap pricing rule, repeated below for plan, deposit and plan-charge fields. It
			// applies when SWAP_FLAG is "1" and AMOUNT_REQ is yes or no in any case. Number cost,
			// advance rent and service tax become 0. SIM cost becomes SIM_REPL_PRICE, or 0 when
			// AMOUNT_REQ is No. Any other AMOUNT_REQ leaves all amounts as they are.
			if(m_appSettings.getAppSetting("SWAP_FLAG").equalsIgnoreCase("1") && ( m_appSettings.getAppSetting("AMOUNT_REQ").equalsIgnoreCase("yes") ||  m_appSettings.getAppSetting("AMOUNT_REQ").equalsIgnoreCase("No") )){			
				m_amount = "0";
				m_nAdvance_Rent  = "0";
				m_service_tax = "0";				
				
				//If Sim swap and amount is No  				
				m_nSimAmount = m_appSettings.getAppSetting("SIM_REPL_PRICE");
				if(m_appSettings.getAppSetting("SWAP_FLAG").equalsIgnoreCase("1") && m_appSettings.getAppSetting("AMOUNT_REQ").equalsIgnoreCase("No") ){
					m_nSimAmount = "0";
				}
			}
			
			jsonObject.put("Attach_Optional_Flag", m_strImage_optional);
			jsonObject.put("AGENT_NAME_SS",m_appSettings.getAppSetting("DealerName"));
			jsonObject.put("Number_Cost", m_amount + "");
			jsonObject.put("SIM_Cost",  m_nAdvance_Rent  +"");
			
			if(m_appSettings.getAppSetting("SWAP_FLAG").equalsIgnoreCase("1") && ( m_appSettings.getAppSetting("AMOUNT_REQ").equalsIgnoreCase("yes") ||  m_appSettings.getAppSetting("AMOUNT_REQ").equalsIgnoreCase("No") )){
				jsonObject.put("SIM_Cost", m_nSimAmount +"");
			}
			
			jsonObject.put("SIM_ServiceTax", m_service_tax );
			jsonObject.put("SIM_Total", m_nSimAmount);			
			
			String strPlanCode = getValue("plan_code");
			// A plan code missing from m_hshPlanCharges leaves m_nPlanAmount at its previous
			// value.
			HashMap<String, String> hmPlanCharges = m_hshPlanCharges.get(strPlanCode);
			if(hmPlanCharges != null)
			  m_nPlanAmount =  hmPlanCharges.get("PLANCHARGE");
			
			if(m_appSettings.getAppSetting("SWAP_FLAG").equalsIgnoreCase("1") && ( m_appSettings.getAppSetting("AMOUNT_REQ").equalsIgnoreCase("yes") ||  m_appSettings.getAppSetting("AMOUNT_REQ").equalsIgnoreCase("No") )){
			  m_nPlanAmount = "0";
			}
			

			if(m_strType.equalsIgnoreCase("POSTPAID")){
				// The tagged view must be a CheckBox. When checked, activation and plan charges
				// are 0. When the view is absent, both keep their earlier values.
				View view = m_ScrollView.findViewWithTag("labelADVRNT_ACTFEE_BILL");

				// For Checkbox (Yes/No)
				if (view != null) {

					boolean strValue = ((CheckBox) view).isChecked();

					if (!strValue) {
						value = getValue("tariff_plan");
						// A tariff plan missing from either map yields null. That null then fails
						// the postpaid total parse, leaving the total at 0.
						m_Activation_charges = m_hshTariff_Act_Charges.get(value);
						m_nPlanAmount = m_hshTariff_Plan_Charges.get(value);
						
						if(m_appSettings.getAppSetting("SWAP_FLAG").equalsIgnoreCase("1") && ( m_appSettings.getAppSetting("AMOUNT_REQ").equalsIgnoreCase("yes") ||  m_appSettings.getAppSetting("AMOUNT_REQ").equalsIgnoreCase("No") )){
							m_nPlanAmount = "0";
							m_Activation_charges = "0";
						}						
					}else {
						m_Activation_charges  ="0";
						m_nPlanAmount  = "0";
					}
				}

				// "NO" clears the deposit and "YES" uses deposit_amt. Any other answer keeps the
				// previous m_depost_Amount. The amount must be a whole number, because a decimal
				// makes Integer.parseInt throw and aborts the upload.
				value = getValue("deposit");

				if(!value.equalsIgnoreCase("") && value.equalsIgnoreCase("NO")){

					m_depost_Amount=0;
				}else if(!value.equalsIgnoreCase("") && value.equalsIgnoreCase("YES")){

					value = getValue("deposit_amt");
					if(!value.equalsIgnoreCase("")){
						m_depost_Amount	= Integer.parseInt(value);
					}
				}
				
				// The typed deposit text is sent even when the deposit answer is NO.
				jsonObject.put("deposit_amt", getValue("deposit_amt"));
				
				if(m_appSettings.getAppSetting("SWAP_FLAG").equalsIgnoreCase("1") && ( m_appSettings.getAppSetting("AMOUNT_REQ").equalsIgnoreCase("yes") ||  m_appSettings.getAppSetting("AMOUNT_REQ").equalsIgnoreCase("No") )){
					m_depost_Amount = 0;
					jsonObject.put("deposit_amt", 0);
				}
				
				
				if(m_strPurpose != null && !m_strPurpose.equalsIgnoreCase("")){
					jsonObject.put("Purpose", m_strPurpose);
				}else {
					jsonObject.put("Purpose", "");
				}
			}
			
			double dTotalAmt=0;
			
			//Calculate The Activation Fee,Number change amount,Sim Cost & Plan Charges. (Postpaid Case Total Would Be Calculated Below)
			if(!m_strType.equalsIgnoreCase("POSTPAID")){				
				// This sum is not guarded, so an unparsable amount aborts the whole upload through
				// the outer catch. Example: sim 20 + plan 100 + number 500 = 620; with AUCTION,
				// tax 90 and registration 50 give 660.
				dTotalAmt = Double.parseDouble(m_nSimAmount)+ Double.parseDouble(m_nPlanAmount) + Double.parseDouble(m_amount);
				
				if(getValue("remarks").equalsIgnoreCase("AUCTION")){				
					dTotalAmt += Double.parseDouble(m_tax);
					dTotalAmt -= Integer.parseInt(m_reg_amount);
				}
				
			} else {
				
				// Unparsable amounts are logged and reported instead of aborting the upload.
				try {
					// If any part is null or unparsable, dTotalAmt stays 0 and the upload
					// continues with that total. Example: sim 0 + plan 399 + number 0 + activation
					// 100 + deposit 500 = 999.0.
					dTotalAmt = Double.parseDouble(m_nSimAmount)+ Double.parseDouble(m_nPlanAmount) + 
							Double.parseDouble(m_amount)+ Double.parseDouble(m_Activation_charges)+ m_depost_Amount; 

					if(getValue("remarks").equalsIgnoreCase("AUCTION")){				
						dTotalAmt = dTotalAmt + Double.parseDouble(m_tax) - Integer.parseInt(m_reg_amount);
					}
				}catch(Exception e)
				{

					AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"),
							"", "", "calculating net amount ");
					
					e.printStackTrace();

					CaughtException(e);
				}
			}
			
			// Case 0 reads the declaration checkbox and other cases read mCbDiscounts; both
			// branches otherwise apply the same rule. An empty DISCOUNT_AMOUNT still sends the
			// discount fields but does not reduce the total.
			if(m_nCase == 0){
				//Discount Code Check
				if(m_bDiscount_Avl){
					if(mCbDeclDiscounts.isChecked()){
						
						Double dDiscountAmount = 0.0;
						HashMap<String, String> hshDiscounts = m_hshDiscount_Plans.get(m_strSelectedPlan);
						if(hshDiscounts != null){
							String strDisAmount = hshDiscounts.get("DISCOUNT_AMOUNT") ;
								
							if(!strDisAmount.equalsIgnoreCase("")){
								
								dTotalAmt -= Double.valueOf(Double.parseDouble(strDisAmount));							
							}
							
							jsonObject.put("DISCOUNT_COUNT", "1");
							jsonObject.put("DISCOUNT_PLAN_NAME", hshDiscounts.get("DISCOUNT_PLAN_NAME"));
							jsonObject.put("DISCOUNT_AMOUNT", hshDiscounts.get("DISCOUNT_AMOUNT"));
							jsonObject.put("DISCOUNT_PLAN_ID", hshDiscounts.get("DISCOUNT_PLAN_ID"));
						}
					}
				}
				
			}else{
			//Discount Code Index
				if(m_bDiscount_Avl){
					if(mCbDiscounts.isChecked()){
						
						Double dDiscountAmount = 0.0;
						HashMap<String, String> hshDiscounts = m_hshDiscount_Plans.get(m_strSelectedPlan); 
						if(hshDiscounts != null){
							String strDisAmount = hshDiscounts.get("DISCOUNT_AMOUNT") ;
								
							if(!strDisAmount.equalsIgnoreCase("")){
								
								dTotalAmt -= Double.valueOf(Double.parseDouble(strDisAmount));							
							}

							jsonObject.put("DISCOUNT_COUNT", "1");
							jsonObject.put("DISCOUNT_PLAN_NAME", hshDiscounts.get("DISCOUNT_PLAN_NAME"));
							jsonObject.put("DISCOUNT_AMOUNT", hshDiscounts.get("DISCOUNT_AMOUNT"));
							jsonObject.put("DISCOUNT_PLAN_ID", hshDiscounts.get("DISCOUNT_PLAN_ID"));
						}
					}
				}
				
			}
			
			
			jsonObject.put("Plan_AmountVal", m_nPlanAmount);
			// Sent as the double's text, for example "660.0".
			jsonObject.put("totalamount",   dTotalAmt + "");
			jsonObject.put("csc_mapping_code", "");
			jsonObject.put("ACTIVATION_CHARGES", m_Activation_charges);
			jsonObject.put("pos_first_name",m_appSettings.getAppSetting("FirstName"));
			jsonObject.put("pos_code",m_appSettings.getAppSetting("UserCode"));
			jsonObject.put("pos_id",m_appSettings.getAppSetting("UserId"));
			jsonObject.put("CIRCLE_CODE",m_appSettings.getAppSetting("CircleCode"));
			jsonObject.put("HUB_CODE",m_appSettings.getAppSetting("CircleZoneCode"));
			jsonObject.put("DB_LINK",m_appSettings.getAppSetting("DBLink"));
			jsonObject.put("CIRCLE_SHORT_CODE",m_appSettings.getAppSetting("CircleShortCode"));
			jsonObject.put("SSA_CODE",m_appSettings.getAppSetting("SSACode"));
			jsonObject.put("SALES_CHANNEL_ID",m_appSettings.getAppSetting("SalesChannelID"));
			jsonObject.put("MAPPING_CODE",m_appSettings.getAppSetting("MappingCode"));
			jsonObject.put("pos_mobile_no", m_appSettings.getAppSetting("MobileNumber"));
			jsonObject.put("pos_email", m_appSettings.getAppSetting("EmailID"));
			jsonObject.put("USER_ID", m_appSettings.getAppSetting("UserId"));
			jsonObject.put("USER_NAME", m_appSettings.getAppSetting("userName"));
			jsonObject.put("BO_DBLink", m_appSettings.getAppSetting("BO_DBLink"));
			jsonObject.put("DEALER_TYPE", m_appSettings.getAppSetting("Deler_Type"));
			jsonObject.put("PARENT_CTOPUP", m_appSettings.getAppSetting("ParentCTOPUPNO"));
			jsonObject.put("AMOUNT_REQ", m_appSettings.getAppSetting("AMOUNT_REQ"));
			jsonObject.put("SWAP_FLAG", m_appSettings.getAppSetting("SWAP_FLAG"));
			
			// Add ISCTOPUPJOB flag in jobJson of ECAF
			jsonObject.put("isCTOPUPJob", isCTOPUPJob);
			System.out.println("PLAN_NAME : " + isCTOPUPJob);
			
			jsonObject.put("APP_VERSION", (getPackageManager().getPackageInfo(
					getPackageName(), PackageManager.GET_ACTIVITIES)).versionName);
			
			jsonObject.put("SSA_NAME", m_appSettings.getAppSetting("SSA_NAME"));
			jsonObject.put("AgentUserType",m_appSettings.getAppSetting("AgentUserType"));
			
			jsonObject.put("KYC_SKIP_FLAG",m_appSettings.getAppSetting("IMAGES_SKIP"));
			
			// SERVICETAX ,PLANCHARGE,TOTALVALUE,NETAMOUNT,FOOTNOTEREMARKS, CATEGORY_CODE
			// ,PRODUCT_CODE,PLAN_CODE,FOOTNOTEREMARKS,TALKVALUE,VALIDITY,GRACEPERIOD,RETAIN			
			
			strPlanCode = getValue("plan_code");
			hmPlanCharges = m_hshPlanCharges.get(strPlanCode);
			if(hmPlanCharges != null){
				
				jsonObject.put("SERVICETAX", hmPlanCharges.get("SERVICETAX"));
				jsonObject.put("PLANCHARGE", hmPlanCharges.get("PLANCHARGE"));
				jsonObject.put("TOTALVALUE", hmPlanCharges.get("TOTALVALUE"));
				jsonObject.put("NETAMOUNT", hmPlanCharges.get("NETAMOUNT"));				
				jsonObject.put("FOOTNOTEREMARKS", hmPlanCharges.get("FOOTNOTEREMARKS"));
				jsonObject.put("CATEGORY_CODE", hmPlanCharges.get("CATEGORY_CODE"));
				jsonObject.put("PRODUCT_CODE", hmPlanCharges.get("PRODUCT_CODE"));
				jsonObject.put("plan_code", hmPlanCharges.get("PLAN_CODE"));
				jsonObject.put("plan_code_ecaf", strPlanCode);				
				jsonObject.put("FOOTNOTEREMARKS", hmPlanCharges.get("FOOTNOTEREMARKS"));
				jsonObject.put("TALKVALUE", hmPlanCharges.get("TALKVALUE"));
				jsonObject.put("VALIDITY", hmPlanCharges.get("VALIDITY"));
				jsonObject.put("GRACEPERIOD", hmPlanCharges.get("GRACEPERIOD"));
				jsonObject.put("RETAIN", hmPlanCharges.get("RETAIN"));
				jsonObject.put("IS_Avail_Plan", "true");
				
				if(m_appSettings.getAppSetting("SWAP_FLAG").equalsIgnoreCase("1") && ( m_appSettings.getAppSetting("AMOUNT_REQ").equalsIgnoreCase("yes") ||  m_appSettings.getAppSetting("AMOUNT_REQ").equalsIgnoreCase("No") )){
					jsonObject.put("SERVICETAX", "0");
					jsonObject.put("PLANCHARGE", "0");
					jsonObject.put("TOTALVALUE", "0");
					jsonObject.put("NETAMOUNT", "0");
					jsonObject.put("TALKVALUE", "0");
				}
				
			}
			else{
				jsonObject.put("IS_Avail_Plan", "false");
			}
			
			jsonObject.put("CSR_CENTER", m_CSR_Center);
			jsonObject.put("csr_center_receipt", m_CSR_Center);
			jsonObject.put("pos_code_receipt",m_appSettings.getAppSetting("UserCode"));
			jsonObject.put("mode_caf_no_entry",m_strCaF_Entry_Mode);
			jsonObject.put("HRNO",m_appSettings.getAppSetting("HRNO"));
			jsonObject.put("Designation",m_appSettings.getAppSetting("Designation"));
			jsonObject.put("ACTIVATION_MOBILENO",m_appSettings.getAppSetting("Activation_MobileNo"));
			jsonObject.put("ZoneID",m_appSettings.getAppSetting("ZoneID"));
			
			jsonObject.put("PWD", "N");
			// PWD becomes "Y" only for PWD_CHECK "true" in any case.
			if(m_appSettings.getAppSetting("PWD_CHECK").equalsIgnoreCase("true")){
				jsonObject.put("PWD", "Y");
			}

			if(m_nCase==0){
				
				jsonObject.put("UDC", m_dbHandler.GetBIO_INFO(m_strSerialNumber));

				String strIssueDate = "";
				if (jsonObject.has("poi_issue_date"))
					strIssueDate = jsonObject.getString("poi_issue_date");
				// An absent or empty issue date is sent as "1900-01-01". This happens only in case
				// 0.
				strIssueDate = strIssueDate.equalsIgnoreCase("") ? "1900-01-01" : strIssueDate;
				jsonObject.put("poi_issue_date", strIssueDate);

				strIssueDate = "";
				if (jsonObject.has("poa_issue_date"))
					strIssueDate = jsonObject.getString("poa_issue_date");
				strIssueDate = strIssueDate.equalsIgnoreCase("") ? "1900-01-01" : strIssueDate;
				jsonObject.put("poa_issue_date", strIssueDate);

				if(m_strDeviceType.toLowerCase().startsWith("morpho"))
					jsonObject.put("BIODEVICE_MAKE", "Morpho Safran");
				else
					jsonObject.put("BIODEVICE_MAKE", m_strDeviceType);
				
				jsonObject.put("BIODEVICE_TYPE", "Finger Print");
				jsonObject.put("BIODEVICE_SLNO",  m_strSerialNumber);
				jsonObject.put("DEVICE_SR_FLG", m_appSettings.getAppSetting("DEVICE_SR_FLG"));

				// Device id fallback order is IMEI, then Wi-Fi MAC, then ANDROID_ID. Null, "", a
				// single space and "null" all count as missing.
				try {
					String deviceId = "";
					try {
						final TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
						deviceId = tm.getDeviceId();
						AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), m_strSimNumber,"IMEI:", deviceId);
					} catch (Exception e) {
						e.printStackTrace();
					}

					if (deviceId == null || (deviceId != null && (deviceId.equalsIgnoreCase("") || deviceId.equalsIgnoreCase(" ") || deviceId.equalsIgnoreCase("null")))) {

						try{
						WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
						WifiInfo wInfo = wifiManager.getConnectionInfo();
						deviceId = wInfo.getMacAddress();
						AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"),m_strSimNumber, "Wifi Mac Address:", deviceId);
						}catch(Exception e){
							e.printStackTrace();
						}
					}

					if (deviceId == null || (deviceId != null && (deviceId.equalsIgnoreCase("") || deviceId.equalsIgnoreCase(" ") || deviceId.equalsIgnoreCase("null")))) {
						deviceId = Settings.Secure.getString(ObjectAssetManager.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
						AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"),m_strSimNumber,"deviceID:", deviceId);
					}

					jsonObject.put("PC_MAC", deviceId);
					jsonObject.put("PC_MAKE", getDeviceName());
					jsonObject.put("PC_IP", getLocalIpAddress());
					jsonObject.put("AGENT_IDENT_TYPE", m_appSettings.getAppSetting("AgentIdentificationType"));
					jsonObject.put("GP_MAPPING_CODE", m_appSettings.getAppSetting("GP_MAPPING_CODE"));
					jsonObject.put("GP_POS_CODE", m_appSettings.getAppSetting("GP_POS_CODE"));
					jsonObject.put("GP_CTOPUP", m_appSettings.getAppSetting("GP_CTOPUP"));

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			// This block runs for every case. It overwrites the PC_* and agent fields already set
			// in the case 0 block.
			try {
				String deviceId = "";
				try {
					final TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
					deviceId = tm.getDeviceId();
					AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), m_strSimNumber,"IMEI:", deviceId);
				} catch (Exception e) {
					e.printStackTrace();
				}
	
				if(deviceId == null || (deviceId != null && (deviceId.equalsIgnoreCase("") || deviceId.equalsIgnoreCase(" ") || deviceId.equalsIgnoreCase("null")))){
					
					try{
					WifiManager wifiManager = (WifiManager)getApplicationContext().getSystemService(Context.WIFI_SERVICE);
					WifiInfo wInfo = wifiManager.getConnectionInfo();
					deviceId = wInfo.getMacAddress();
					AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"),m_strSimNumber, "Wifi Mac Address:", deviceId);
					}catch(Exception e){
						e.printStackTrace();
					}
				}
				
				if(deviceId == null || (deviceId != null && (deviceId.equalsIgnoreCase("") || deviceId.equalsIgnoreCase(" ") || deviceId.equalsIgnoreCase("null")))){				
					deviceId = Settings.Secure.getString(ObjectAssetManager.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);					
					AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"),m_strSimNumber,"deviceID:", deviceId);
				}
				
				jsonObject.put("PC_MAC", deviceId);
				jsonObject.put("PC_MAKE", getDeviceName());
				jsonObject.put("PC_IP", getLocalIpAddress());				
				jsonObject.put("AGENT_IDENT_TYPE",m_appSettings.getAppSetting("AgentIdentificationType"));	
				jsonObject.put("GP_MAPPING_CODE",m_appSettings.getAppSetting("GP_MAPPING_CODE"));
				jsonObject.put("GP_POS_CODE",m_appSettings.getAppSetting("GP_POS_CODE"));
				jsonObject.put("GP_CTOPUP",m_appSettings.getAppSetting("GP_CTOPUP"));
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			if(m_nCase == 3){
				jsonObject.put("AGENT_LANG", "");
				jsonObject.put("AGENT_LATI", "");
				jsonObject.put("CUST_LANG", "");
				jsonObject.put("CUST_LATI", "");
				
				// Falls back to the QR Aadhaar number when none or a masked one was entered.
				String strQRAadharNo = getValue("aadhar_no");
				// An empty or masked number starting with "X" is replaced by the QR Aadhaar
				// number.
				if(strQRAadharNo.isEmpty() || strQRAadharNo.startsWith("X")){
					jsonObject.put("aadhar_no", mstr_QR_AadharNo);
				}
			}
			
			
			// Adding DeDupe Response data.
			if (!m_strTypeShowFields.contains("SIM REPLACEMENT")) {

				// m_strDedupeResonse must be valid JSON; otherwise the outer catch stops the
				// upload. IS_DEDUPE_FAIL is set only for STATUS "0" or "1" and is absent for any
				// other status.
				JSONObject jsonObjDeDupe = new JSONObject(m_strDedupeResonse);
				jsonObject.put("DEDUPE_DATA", jsonObjDeDupe);
				if (!IS_DEDUPE)
					jsonObject.put("dedupe_verify_check", "1");

				if (jsonObjDeDupe.optString("STATUS").equalsIgnoreCase("0"))
					jsonObject.put("IS_DEDUPE_FAIL", "false");

				else if (jsonObjDeDupe.optString("STATUS").equalsIgnoreCase("1"))
					jsonObject.put("IS_DEDUPE_FAIL", "true");

				if (IS_DEDUPE) {

					// Every dedupe key is copied to the top level, overwriting form fields of the
					// same name.
					Iterator<String> it = jsonObjDeDupe.keys();
					while (it.hasNext()) {

						String k = it.next();
						jsonObject.put(k, jsonObjDeDupe.optString(k));
					}
				}
			}

			//Special Tag to handle for UniCap side, in case of MNP_RETAILER
			value = getValue("remarks");
			// Dealer-CAF tags apply only for UserFlag "3" in cases 1 and 3. stdpco and
			// pos_code_receipt take the code mapped from the chosen DSA text.
			if( (m_nCase == 1 || m_nCase == 3)  &&  m_appSettings.getAppSetting("UserFlag").equalsIgnoreCase("3") && 
					(value.equalsIgnoreCase("MNP Dealer CAF") || value.equalsIgnoreCase("Dealer CAF") )){
				
				
				LinkedHashMap<String, String> hshTemp = m_hshComFieldsData.get("DSA");
				if(hshTemp !=null ){
					String strDealerCode = hshTemp.get(getValue("DSA"));
					jsonObject.put("stdpco", strDealerCode);
					jsonObject.put("Retailer", getValue("DSA"));
					jsonObject.put("pos_code_receipt", strDealerCode);
				}
			}
			
			//Special Tag to handle for UniCap side, in case of it is retailer
			if( (m_nCase ==1 || m_nCase == 3 ) && m_appSettings.getAppSetting("UserFlag").equalsIgnoreCase("5")){
				
				String strTxt = getValue("Retailer");
				jsonObject.put("Retailer",strTxt );
				
				if(m_hshDealer_Details.size() > 0  && m_hshDealer_Details.containsKey(strTxt)){
					
					LinkedHashMap<String, String> hshTemp = m_hshDealer_Details.get(strTxt);					
					jsonObject.put("stdpco", hshTemp.get("DEALER_CODE"));
					jsonObject.put("DEALER_CODE", hshTemp.get("DEALER_CODE"));
					jsonObject.put("DEALER_NAME", hshTemp.get("DEALER_NAME"));
					jsonObject.put("CTOPNO",  hshTemp.get("CTOPNO") );
					jsonObject.put("pos_code_receipt",hshTemp.get("DEALER_CODE"));
					
					
					JSONObject jsonDealer = new JSONObject();
					jsonDealer.put("DEALER_TXT_NAME", hshTemp.get("DEALER_NAME") + "-" + hshTemp.get("DEALER_CODE") + "-" +  hshTemp.get("CTOPNO"));
					jsonDealer.put("DISPLAY_VALUE", hshTemp.get("DEALER_NAME") + "-" + hshTemp.get("DEALER_CODE") + "-" +  hshTemp.get("CTOPNO"));
					jsonDealer.put("DEALER_CODE", hshTemp.get("DEALER_CODE"));
					jsonDealer.put("DEALER_NAME", hshTemp.get("DEALER_NAME"));
					jsonDealer.put("CTOPNO", hshTemp.get("CTOPNO"));
										
					jsonObject.put("retailerCodes", jsonDealer);
				}
				else {
					
					jsonObject.put("stdpco", m_strRetailerCode);
					jsonObject.put("DEALER_CODE", m_strRetailerCode);
					jsonObject.put("DEALER_NAME", m_strDealerName);
					jsonObject.put("CTOPNO", m_strCTopNo);
					jsonObject.put("pos_code_receipt",m_strRetailerCode);
					
					JSONObject jsonDealer = new JSONObject();
					jsonDealer.put("DEALER_TXT_NAME",  m_strDealerName + "-" + m_strRetailerCode + "-" + m_strCTopNo);
					jsonDealer.put("DISPLAY_VALUE", m_strDealerName + "-" + m_strRetailerCode + "-" + m_strCTopNo);
					jsonDealer.put("DEALER_CODE", m_strRetailerCode);
					jsonDealer.put("DEALER_NAME", m_strDealerName);
					jsonDealer.put("CTOPNO", m_strCTopNo);
										
					jsonObject.put("retailerCodes", jsonDealer);
				}
				
			}
			
			if(m_strTypeShowFields.contains("MNP")){

				jsonObject.put("donar_optr_code" , m_strOperator_code);
				jsonObject.put("donar_circle_code" ,m_strDonar_code );
				jsonObject.put("MNP_EXIST_CONN_TYPE",m_appSettings.getAppSetting("MNP_EXIST_CONN_TYPE"));
			}
			
			jsonObject.put("DATE_ALLOTMENT", m_strServerTime);
			
			// This is an exact, case-insensitive match, unlike the contains checks elsewhere. If
			// m_strP2P_ACC fails to parse, the failure is logged and GSM_INFO is left unset.
			if(m_strTypeShowFields.equalsIgnoreCase("prepaid_to") || 
					m_strTypeShowFields.equalsIgnoreCase("postpaid_to") ){
				try{
					jsonObject.put("donar_optr_code" , m_strOperator_code);
					jsonObject.put("donar_circle_code" ,m_strDonar_code );
					
					AuditLog.AuditLogWriter("Customerform", "upload_to_unipack", "p2p_MNP", "m_strP2P_ACC" + m_strP2P_ACC );
					JSONObject objactor = new JSONObject(m_strP2P_ACC);
					jsonObject.put("GSM_INFO", objactor);
					
					AuditLog.AuditLogWriter("Customerform", "upload_to_unipack", "p2p_MNP", objactor.toString());
				
				}catch(Exception e){
					e.printStackTrace();
					AuditLog.AuditLogWriter("Customerform", "upload_to_unipack", "p2p_MNP", e.toString());
				}
				
			}

			
			//SIM REPLACEMENT
			if(m_strTypeShowFields.contains("SIM REPLACEMENT")){

				if (m_hashMap_Sim_Swap_Reasons != null) {

					if (m_hashMap_Sim_Swap_Reasons.containsKey(m_strSwap_Reason)) {

						String strSwap_Reason_Text = m_hashMap_Sim_Swap_Reasons.get(m_strSwap_Reason);
						jsonObject.put("SWAP_REASON_ecaf", m_strSwap_Reason);
						jsonObject.put("SWAP_REASON", strSwap_Reason_Text);
					}
				}
			
				jsonObject.put("isRetailerSIMSwap", "false");  
				if(m_appSettings.getAppSetting("isRetailerSIMSwap").equalsIgnoreCase("true"))
					jsonObject.put("isRetailerSIMSwap", m_appSettings.getAppSetting("isRetailerSIMSwap")); // true/false
				
				jsonObject.put("isNonAadhaar", m_appSettings.getAppSetting("isNonAadhaar")); // true/false

				jsonObject.put("GSM_INFO", new JSONObject(m_strGSMInfo));
				
				// Reason value "2" adds the loss and police details. Empty dates are sent as "",
				// and others go through GetDate.
				if (m_strSwap_Reason != null && m_strSwap_Reason_value.equalsIgnoreCase("2")) {

					if (!m_SIM_dateof_loss.equalsIgnoreCase("")) {
						jsonObject.put("DATE_OF_LOSS",  GetDate(m_SIM_dateof_loss));
					} else {
						jsonObject.put("DATE_OF_LOSS", "");
					}

					jsonObject.put("FIR_NO", m_FIR_number);
					jsonObject.put("PS_NAME", m_ISsue_ps);
					jsonObject.put("PS_ADDR", m_PS_address);
					jsonObject.put("INF_BSNL", m_INF_BSNL);

					if (!m_date_of_request.equalsIgnoreCase("")) {
						jsonObject.put("INF_BSNL_DATE", GetDate(m_date_of_request));
					} else {
						jsonObject.put("INF_BSNL_DATE", "");
					}

				}
				
				
				
				// Swap agent fields and SWAP_AMOUNT are sent only when UserFlag is not "3".
				if( !m_appSettings.getAppSetting("UserFlag").equalsIgnoreCase("3") ){

					jsonObject.put("SWAP_CTOPUP_NO", SWAP_CTOPUP_NO );
					jsonObject.put("SWAP_MPIN", SWAP_MPIN );
					jsonObject.put("SWAP_AGENT_NAME", SWAP_AGENT_NAME );
					jsonObject.put("SWAP_AMOUNT", m_appSettings.getAppSetting("SIM_REPL_PRICE"));
					if(m_appSettings.getAppSetting("SWAP_FLAG").equalsIgnoreCase("1") && m_appSettings.getAppSetting("AMOUNT_REQ").equalsIgnoreCase("No")){
						jsonObject.put("SWAP_AMOUNT","0");
					}
				}
			}
			
			if(value.equalsIgnoreCase("CYMN")
					|| value.equalsIgnoreCase("Fancy")
					|| value.equalsIgnoreCase("AUCTION")){
				jsonObject.put("NORMAL_CYMN", m_str_NormalL_CYMN);
				jsonObject.put("cymn_mobile_pin", m_strpin);
				jsonObject.put("mobile_no",m_strUserMobile);
			}
			
			String strCymnSource = m_appSettings.getAppSetting("CYMN_SOURCE");
			if(!strCymnSource.isEmpty())
				jsonObject.put("CYMN_SOURCE",strCymnSource);
			
			// ADDING ECAF BUNDLE PLAN PATANJALI CHECK
			String bundlePlan = m_appSettings.getAppSetting("BUNDLE_PLAN");			
			if(isPatanjali){
				// bp_plan_name must already be in the JSON from the form; otherwise getString
				// throws and the upload is aborted.
				jsonObject.put("bp_plan_id", jsonObject.getString("bp_plan_name"));	
				
				jsonObject.put("patanjaliplan_ecaf", "PATANJALI / BHAMASHAH");
				jsonObject.put("patanjaliplan", "1");
				
				if(bundlePlan.equalsIgnoreCase("MH_POLICE")){
					jsonObject.put("patanjaliplan_ecaf", "MH Police");
					jsonObject.put("patanjaliplan", "3");
				}
			}else{				
				// Any bundle plan other than these two removes bp_plan_id carried over from the
				// form.
				if(bundlePlan.equalsIgnoreCase("BB COMBO 1199")){
					jsonObject.put("bp_plan_id", "1199");
				}
				
				else if(bundlePlan.equalsIgnoreCase("POSHAN-387")){
					jsonObject.put("bp_plan_name", bundlePlan);
					jsonObject.put("bp_plan_id", "1001718");
				}else{
					try{
						if(jsonObject.has("bp_plan_id"))
							jsonObject.remove("bp_plan_id");
					}catch (Exception e) {}
				}
			}
			
			
			if(value.equalsIgnoreCase("AUCTION")){
				jsonObject.put("AMOUNT", m_amount);
				jsonObject.put("TAX", m_tax);
				jsonObject.put("TOTAL_AMT", m_total_amount);
				jsonObject.put("REG_AMOUNT", m_reg_amount);
			}
			
			 Calendar cal = Calendar.getInstance();
	         SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy hh:mm:ss:sss a", Locale.ENGLISH);
	         sdf.format(cal.getTime());
	         
	         // Milliseconds since the epoch, taken when the JSON is built rather than when it is
	         // sent.
	         jsonObject.put("CLIENT_REQ_TIME", System.currentTimeMillis());
	         jsonObject.put("TERM_CODE", m_appSettings.getAppSetting("TERM_CODE"));
	         
	         // Both back-side flags default to "1". When POA is the same as POI, isPOABack is "0".
	         // Otherwise each flag comes from its document-type map, and unmapped types keep "1".
	         jsonObject.put("ischeckPOI",chk_poa_same_poi.isChecked());       
	         jsonObject.put("isPOIBack","1");
	         jsonObject.put("isPOABack","1");
	         
	         // If Not checked means either No Bach Or POA Document Need To Scan.
	         if(chk_poa_same_poi.isChecked()){
	        	 jsonObject.put("isPOABack","0");
	        	 String POI_DocType = getValue("poi_type");
	        	 String POI_DocType_BACK = m_hshPOI_DD_Options.get(POI_DocType);	 	        	
		        	 if(POI_DocType_BACK != null)
		        		 jsonObject.put("isPOIBack",POI_DocType_BACK);	 
	        }else{
	        	 String POA_DocType = getValue("poa_type");
	        	 String POA_DocType_Back = m_hshPOA_DD_Options.get(POA_DocType);
	        	 
	        	 if(POA_DocType_Back != null)
	        		 jsonObject.put("isPOABack", POA_DocType_Back);
	        	
	        	 String POI_DocType = getValue("poi_type");
	        	 String POI_DocType_BACK = m_hshPOI_DD_Options.get(POI_DocType);
		        	 
		        	 if(POI_DocType_BACK != null)
		        		 jsonObject.put("isPOIBack", POI_DocType_BACK);
		        	 
	        }
	        
	          jsonObject.put("isFRCOpted", isFRC_Checked+"");
	          
	          jsonObject.put("IS_FRC_MANDATE", m_appSettings.getAppSetting("IS_FRC_MANDATE"));
	          
	          try{
	        	 
	        	  jsonObject.put("FRC_INPUT", new JSONObject(m_StrFRC_Request));
	        	  
	          } catch (JSONException e) {
	        	  e.printStackTrace();
	          }
	          // Postpaid Case OR SIM REPLACEMENT Or BB (COMBO 1199)), So FRC will not apply
	          if(m_strType.equalsIgnoreCase("POSTPAID") || m_strTypeShowFields.contains("SIM REPLACEMENT") || 
	        		  m_appSettings.getAppSetting("BUNDLE_PLAN").equalsIgnoreCase("BB COMBO 1199") ||
	        		  m_appSettings.getAppSetting("BUNDLE_PLAN").equalsIgnoreCase("POSHAN-387")){
	        		  // In these cases FRC_INPUT is replaced by the raw request string instead of
	        		  // the parsed object, and FRC is never opted.
	        		  jsonObject.put("isFRCOpted", "false");
	        		  jsonObject.put("IS_FRC_MANDATE", m_appSettings.getAppSetting("IS_FRC_MANDATE"));
	        		  jsonObject.put("FRC_INPUT", m_StrFRC_Request);
	          }
			// Index 2 receives the JSON and index 3 the zip path just before setupTask. Index 1 is
			// the endpoint URL.
			String[] taskParams = {"6", m_strURL + "/bsnl/DKYCService/saveKYCJob", "", null};

			//Save Images & Create Zip
			saveImages();
			NewFileUtils oNewFileUtils = new NewFileUtils();
			File imagesDir = new File(oNewFileUtils.getRootDir(this),
					"KYC_Onboard" + "/images/" + m_strJOB_ID);
			
			jsonObject.put("FILE_NAME", m_strJOB_ID + ".zip");
			Compress mCompress = new Compress(imagesDir.getAbsolutePath());
			mCompress.zip();
			
			imagesDir = new File(new NewFileUtils().getRootDir(this), "KYC_Onboard" + "/images");
			File f = new File(imagesDir, m_strJOB_ID + ".zip");
			jsonObject.put("CONTAINS_IMAGE", "true");
			
			jsonObject.put("img_clear_check_done", "1");
			CRSMDH5 mCRSH = new CRSMDH5();
			// The MD5 of the finished zip is sent as HashKey, so the zip must not change after
			// this point.
			String m_zip_hashkey = mCRSH.getHashKey(f,"MD5");
			jsonObject.put("HashKey", m_zip_hashkey);
			jsonObject.put("FILE_NAME", m_strJOB_ID + ".zip");
			
			// The JSON is frozen into a string here. Anything put into jsonObject after this line
			// is not uploaded.
			taskParams[2] = jsonObject.toString();
			taskParams[3] = f.getAbsolutePath();
			AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), m_strSimNumber, "Upload","IsPatanjali "+isPatanjali +" " + taskParams[3]);
			AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), m_strSimNumber, "Upload","Created Zip file " +m_strSimNumber+".zip");
			AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "Upload to Unicap", "CusotmerForm","URL : "+taskParams[1]);
			setupTask(taskParams);

		} catch (Exception e) {
			Log.e("ERROR", e.toString());

			e.printStackTrace();

			CaughtException(e);
		}

	}


}
