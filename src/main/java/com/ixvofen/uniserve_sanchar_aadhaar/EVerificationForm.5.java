package com.ixvofen.uniserve_sanchar_aadhaar;
import SecuGen.FDxSDKPro.SGFingerPresentEvent;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.calon.thermalAPI.Bluetooth_ThermalAPI;
import com.calon.thermalprinter.CalonThermalPrinter;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AppSettings;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AuditLog;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;
import com.mantra.mfs100.MFS100Event;
import com.morpho.capture.AuthBfdCap;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import org.json.JSONObject;

public class EVerificationForm extends Activity implements ITaskCompleteListener,
		AuthBfdCap, SGFingerPresentEvent, Thread.UncaughtExceptionHandler,MFS100Event {


	Typeface															m_TypeaFace_Bold, m_TypeaFace_Light;

	LinkedHashMap<String, LinkedHashMap<String, String>>				m_hshComFieldsData;

	AppSettings															m_appSettings;


	String																m_strURL, m_strType, m_strTypeShowFields, m_strReceipt_No, m_strServerTime, m_amount, m_Activation_charges;
	CalonThermalPrinter													m_calOnPrinter;
	Bluetooth_ThermalAPI												m_bluetoohPrinter;

	CheckBox															m_chk2;


	private String														mstrGSMNo;

	String																m_nSimAmount, m_nPlanAmount, m_CSR_Center, m_strRetailerCode;
	int																	m_depost_Amount;

	HashMap<String, HashMap<String, String>>							m_hshPlanCharges;
	LinkedHashMap<String, LinkedHashMap<String, String>>				m_hshDealer_Details;
	
	HashMap<String, HashMap<String, String>>							m_hshDiscount_Plans;
    
	int value;
	CheckBox mCbDiscounts, mCbDeclDiscounts;
	int m_nCase;
	String m_strSelectedPlan;
	Boolean m_bDiscount_Avl;
	LinearLayout m_ScrollView;



	LinkedHashMap<String,String> m_hshTariff_Plan_Charges ;
	LinkedHashMap<String,String> m_hshTariff_Act_Charges ;

	/**
	 * Builds the acknowledgement receipt from the form values and prints it over Bluetooth to the
	 * printer with the given MAC ID. It returns the printer's result, and true if any step throws.
	 */
	public boolean GenerateReceipt_Latest(String strMACID) {

		try {
			
	    	
			// The printer objects are created once and then reused, but the Bluetooth link is
			// reopened on every call.
			if (m_calOnPrinter == null) {
				m_calOnPrinter = new CalonThermalPrinter();
				m_bluetoohPrinter = new Bluetooth_ThermalAPI();

			}
			m_calOnPrinter.openBT(strMACID);

			String strReceiptCONTENT = "";
			String strDateTime = "";

			Date currentTime = new Date();

			SimpleDateFormat sdf = new SimpleDateFormat(
					"dd-MM-yyyy hh:mm:ss a");


			strDateTime = sdf.format(currentTime);
			
			// A non-empty server time replaces the device clock, so m_strServerTime must be
			// non-null before printing.
			if(!m_strServerTime.equalsIgnoreCase(""))
				strDateTime = m_strServerTime;


			
			String strPlanCode = getValue("plan_code");
			
			// The plan charge changes only when the selected plan code has an entry. Otherwise the
			// previous m_nPlanAmount stays.
			HashMap<String,String> planCharges=m_hshPlanCharges.get(strPlanCode);
			if(planCharges != null)
				m_nPlanAmount=planCharges.get("PLANCHARGE");
	

			String strCafNo = getValue("caf_no");
			String strPOSID = m_appSettings.getAppSetting("UserCode");
			
			String remarks = getValue("remarks");

			// For dealer CAFs entered under UserFlag "3", the POS code becomes the code mapped to
			// the chosen DSA name. It is null if that name is not in the DSA combo data.
			if (m_nCase == 1 && m_appSettings.getAppSetting("UserFlag").equalsIgnoreCase("3")
					&& (remarks.equalsIgnoreCase("MNP Dealer CAF") ||
							remarks.equalsIgnoreCase("Dealer CAF"))) {
				
				
				LinkedHashMap<String, String> hshDSA_Data= m_hshComFieldsData.get("DSA");
				if(hshDSA_Data != null)
					strPOSID = hshDSA_Data.get(getValue("DSA"));

				
			}
			
			// For UserFlag "5", the retailer's DEALER_CODE is used if the retailer is in the
			// dealer list. Otherwise m_strRetailerCode is used.
			if (m_nCase == 1 && m_appSettings.getAppSetting("UserFlag").equalsIgnoreCase("5")) {
				
				
				String strRetailer_Name = getValue("Retailer");
				if(m_hshDealer_Details.size()>0 &&m_hshDealer_Details.containsKey(strRetailer_Name))
				strPOSID =  m_hshDealer_Details.get(strRetailer_Name).get("DEALER_CODE");
				else
					strPOSID = m_strRetailerCode;

				
			}
			
			
			String strFrstName = getValue("first_name");
			String strMobil_No = getValue("gsm_number");
			String strSim_No = getValue("sim_number");
			strReceiptCONTENT = "Acknowledgement Receipt\n\n\n"
					+ "CSR center/Dealer:" + m_CSR_Center + "\n"
					+ "POS CODE:" + strPOSID + "\n"
					+ "Receipt No:" + m_strReceipt_No + "\n"
					+ "CAF Number:" + strCafNo + "\n"
					+ "Date & Time:" + strDateTime + "\n"
					+ "Name:" + strFrstName + "\n"
					+ "Mobile No:" + strMobil_No + "\n"
					+ "Sim No:" + strSim_No + "\n"
					+ "Connection Type:" + getValue("connection_type");

			if (m_strType.equalsIgnoreCase("PREPAID"))
				strReceiptCONTENT += "\nPlan:" + strPlanCode;
			else
				strReceiptCONTENT += "\nTariff Plan:" + getValue("tariff_plan");

			strReceiptCONTENT += "\nSIM Cost:" + m_nSimAmount + "/-";
			
			double dTotal=0.0;

			String strRemarks = getValue("remarks");
			
			if (m_strType.equalsIgnoreCase("POSTPAID")) 
			{
				
				// If the advance-rental checkbox is present and checked, plan and activation
				// charges are zeroed. If it is unchecked, they come from the tariff maps. If the
				// view is absent, earlier values stay. The tagged view must be a CheckBox or the
				// cast throws.
				View v = m_ScrollView.findViewWithTag("labelADVRNT_ACTFEE_BILL");
				if(v != null)
				{
					CheckBox chkAdvRntBilling = (CheckBox)v;
					if(!chkAdvRntBilling.isChecked())
					{
						String strTariffPlan = getValue("tariff_plan");
						
						
						m_Activation_charges = m_hshTariff_Act_Charges.get(strTariffPlan);
						m_nPlanAmount = m_hshTariff_Plan_Charges.get(strTariffPlan);
					}
					else
					{
						m_Activation_charges = "0";
						m_nPlanAmount = "0";
						
					}
				}
			
				strReceiptCONTENT=strReceiptCONTENT+ "\nPlan Cost:" + m_nPlanAmount + "/-";
				
				// The vanity line is skipped for these remarks and for MNP, port and SIM
				// replacement types. m_amount is still added into dTotal below.
				if (strRemarks.equalsIgnoreCase("CAF ENTRY Mobile")
						|| strRemarks.equalsIgnoreCase("Vendor CAF")
						|| strRemarks.equalsIgnoreCase("Dealer CAF")
						|| strRemarks.equalsIgnoreCase("CDMA")) {
					
				} else {

					if (!m_strTypeShowFields.contains("MNP") &&
							!m_strTypeShowFields.contains("PREPAID_TO") &&
							!m_strTypeShowFields.contains("POSTPAID_TO") &&
							!m_strTypeShowFields.contains("SIM REPLACEMENT"))
					
					strReceiptCONTENT = strReceiptCONTENT + "\nVanity Amount:"+ m_amount + "/-";
				}
				
				String strDeposit = getValue("deposit");
				
				// "NO" sets the deposit to 0 and "YES" parses deposit_amt. Anything else, or an
				// empty amount, leaves m_depost_Amount from the previous call. A non-integer
				// amount throws and ends printing.
				if (!strDeposit.equalsIgnoreCase("")
						&& strDeposit.equalsIgnoreCase("NO")) {
					m_depost_Amount = 0;

				} else if (!strDeposit.equalsIgnoreCase("")
						&& strDeposit.equalsIgnoreCase("YES")) {
					String strDeposit_Amount = getValue("deposit_amt");
					if (!strDeposit_Amount
							.equalsIgnoreCase(""))
						m_depost_Amount = Integer.parseInt(strDeposit_Amount);
				}

					strReceiptCONTENT=strReceiptCONTENT+ "\nActivation Charges:"+ m_Activation_charges + "/-";
				 strReceiptCONTENT=strReceiptCONTENT+  "\nDeposit :"+ m_depost_Amount	+ "/-";
				
				 // Every amount string must parse as a number. For example SIM 100 + plan 200 +
				 // vanity 0 + activation 50 + deposit 500 gives 850.0.
				 dTotal=(Double.parseDouble(m_nSimAmount) + Double.parseDouble(m_nPlanAmount) + Double.parseDouble(m_amount) +  Double.parseDouble(m_Activation_charges) + m_depost_Amount);

				
			}
			else
			{

				
				strReceiptCONTENT=strReceiptCONTENT+ "\nPlan Cost:" + m_nPlanAmount + "/-";
				if (strRemarks.equalsIgnoreCase("CAF ENTRY Mobile")
						|| strRemarks.equalsIgnoreCase("Vendor CAF")
						|| strRemarks.equalsIgnoreCase("Dealer CAF")
						|| strRemarks.equalsIgnoreCase("CDMA")) {
					
				} else {
					
					if (!m_strTypeShowFields.contains("MNP") &&
						!m_strTypeShowFields.contains("PREPAID_TO") &&
						!m_strTypeShowFields.contains("POSTPAID_TO") &&
						!m_strTypeShowFields.contains("SIM REPLACEMENT"))
					strReceiptCONTENT=strReceiptCONTENT+ "\nVanity Amount:"+ m_amount + "/-";
				}
				
				 // Prepaid totals leave out activation and deposit. For example 100 + 200 + 0
				 // gives 300.0.
				 dTotal= (Double.parseDouble(m_nSimAmount) + Double.parseDouble(m_nPlanAmount) + Double.parseDouble(m_amount));
			}
			
			// Case 0 reads the declaration discount checkbox and other cases read mCbDiscounts.
			// m_bDiscount_Avl is unboxed, so it must be non-null.
			if (m_nCase == 0) {
				
				if(m_bDiscount_Avl && mCbDeclDiscounts.isChecked())
				{

					HashMap<String, String> hshDiscount_Charges = m_hshDiscount_Plans.get(m_strSelectedPlan);
					Double dDiscountCharges = 0.0d;
					if(hshDiscount_Charges != null)
					{
						String sDiscountCharges = hshDiscount_Charges.get("DISCOUNT_AMOUNT");
						// The discount is subtracted only when DISCOUNT_AMOUNT is non-empty.
						// Otherwise the receipt shows a discount of 0.0. For example 850.0 - 100
						// gives 750.0.
						if(!sDiscountCharges.equalsIgnoreCase(""))
						{
							dDiscountCharges = Double.parseDouble(sDiscountCharges);

							dTotal -= dDiscountCharges;
						}
					}
					
					
					strReceiptCONTENT = strReceiptCONTENT
							+"\nDiscount/Free SIM offers given by circle for this plan:"+m_strSelectedPlan;
					
					strReceiptCONTENT = strReceiptCONTENT
					+"\nDiscount Amount: "+ dDiscountCharges + "/-";

				}
				
				
			}
			else
			{
				if(m_bDiscount_Avl && mCbDiscounts.isChecked())
				{
					Double dDiscountCharges = 0.0d;
					HashMap<String, String> hshDiscount_Charges = m_hshDiscount_Plans.get(m_strSelectedPlan);
					if(hshDiscount_Charges != null)
					{
						String sDiscountCharges = hshDiscount_Charges.get("DISCOUNT_AMOUNT");
						if(!sDiscountCharges.equalsIgnoreCase(""))
						{
							dDiscountCharges = Double.parseDouble(sDiscountCharges);

							dTotal -= dDiscountCharges;
						}
					}
					
					
					strReceiptCONTENT = strReceiptCONTENT
							+"\nDiscount/Free SIM offers given by circle for this plan:"+m_strSelectedPlan;
					
					strReceiptCONTENT = strReceiptCONTENT
					+"\nDiscount Amount: "+ dDiscountCharges + "/-";

				}
			}
			
			// The total is printed as a double, so whole amounts appear with ".0", as in
			// "750.0/-".
			strReceiptCONTENT = strReceiptCONTENT
					+ "\n\nNet Amount(Inclusive of all):\n"+dTotal+"/-";

			// The text is turned into bytes with the platform default charset.
			byte[] by = m_bluetoohPrinter.font_Size_32(strReceiptCONTENT)
					.getBytes();

			return m_calOnPrinter.printData(by);
		} catch (Exception exception) {
			exception.printStackTrace();
			return true;
		}
	}
 
	/**
	 * Adds one row per key in my_arr, in order, showing the key and its value from hshSearchData.
	 * Highlighted rows are chosen by index, so reordering my_arr moves the highlights.
	 */
	public void LoadData(HashMap<String, String> hshSearchData,
			LinearLayout m_layout,final List<String> my_arr) {

		int page = my_arr.size();
		for (int i = 0; i < page; i++) {
			// Each row has its own try, so one failing row does not stop the rest.
			try {
				LayoutInflater linflater = (LayoutInflater) getApplicationContext()
						.getSystemService(LAYOUT_INFLATER_SERVICE);
				View view_add = linflater.inflate(R.layout.enroll_row, null,
						true);

				TextView txt1 = (TextView) view_add.findViewById(R.id.textView1);
				TextView txt2 = (TextView) view_add.findViewById(R.id.textView2);
				TextView txt3 = (TextView) view_add.findViewById(R.id.textView3);

				txt1.setText(my_arr.get(i));
				txt3.setText(hshSearchData.get(my_arr.get(i)));

				if (m_strTypeShowFields.contains("MNP") 
					|| m_strTypeShowFields.contains("PREPAID_TO")
					|| m_strTypeShowFields.contains("POSTPAID_TO")
					|| m_strTypeShowFields.contains("SIM REPLACEMENT")) {
				
					getValue("customer_type");
					int npos=0;
					
					if (m_strType.equalsIgnoreCase("POSTPAID")) {
						npos=15;
					}
					else
					{
						npos=14;
					}
					
					// For MNP, port and SIM replacement forms, rows 8 and 14 are highlighted, or 8
					// and 15 for postpaid. Only row 8 hides the middle text.
					if (i == 8 || i == npos) {
						txt1.setTextColor(getResources().getColor(
								android.R.color.holo_orange_dark));

						if(i== 8)
							txt2.setVisibility(View.GONE);
					}
				} else {
					getValue("customer_type");
					int npos=0;
					 
					if (m_strType.equalsIgnoreCase("POSTPAID")) {
						npos=17;
					}
					else
					{
						npos=16;
					}
					
					// For other forms, rows 8, 10 and 16 are highlighted, or 8, 10 and 17 for
					// postpaid. Rows 8 and 10 hide the middle text.
					if (i == 8 || i == 10 || i == npos) {
						txt1.setTextColor(getResources().getColor(
								android.R.color.holo_orange_dark));//if has postpaid=17,else 16

						if(i!=npos)
						txt2.setVisibility(View.GONE);
					}
				}

				txt1.setTypeface(m_TypeaFace_Bold);
				txt2.setTypeface(m_TypeaFace_Bold);
				txt3.setTypeface(m_TypeaFace_Bold);

				m_layout.addView(view_add);

				
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		}

		
	}
	
	/**
	 * Shows the subscriber declaration as a modal dialog. It cannot be dismissed by back or
	 * outside touch, so OK or Cancel always decides the state of m_chk2.
	 */
	public void Show_Subscriber_Declaration() {
		// custom dialog
		final Dialog dialog = new Dialog(this);
		dialog.setCancelable(false);

		// no header
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// set custom layout
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = layoutInflater.inflate(R.layout.sub_declare, null, false);

		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(view);

		// set the custom dialog components - text and buttons
		TextView tvTitle = (TextView) dialog.findViewById(R.id.title);
		tvTitle.setTypeface(m_TypeaFace_Bold);

		TextView tvtxtrow1 = (TextView) dialog.findViewById(R.id.txt_1);
		tvtxtrow1.setTypeface(m_TypeaFace_Light);
		tvtxtrow1.setText(R.string.txt_re_sub_dec1);

		TextView tvtxtrow2 = (TextView) dialog.findViewById(R.id.txt_2);
		tvtxtrow2.setTypeface(m_TypeaFace_Light);
		tvtxtrow2.setText(R.string.txt_re_sub_dec2);

		TextView tvtxtrow3 = (TextView) dialog.findViewById(R.id.txt_3);
		tvtxtrow3.setTypeface(m_TypeaFace_Light);
		// The third line fills its format placeholder with mstrGSMNo.
		tvtxtrow3.setText(String.format(
				getResources().getString(R.string.txt_re_sub_dec3), mstrGSMNo));

		RippleView btndialogGotIt = (RippleView) dialog.findViewById(R.id.btn_ok);
		btndialogGotIt.setTypeface(m_TypeaFace_Light);
		btndialogGotIt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				m_chk2.setChecked(true);
				dialog.dismiss();
			}
		});

		RippleView btndialogCancel = (RippleView) dialog
				.findViewById(R.id.btn_cancel);
		btndialogCancel.setTypeface(m_TypeaFace_Light);
		btndialogCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				m_chk2.setChecked(false);
				dialog.dismiss();
			}
		});

		dialog.show();
	}
	


	

	/**
	 * Acts only on a visible EditText tagged "email". Any input filters are removed.
	 */
	public void changeEmailPatter() {
		View view=null;
		view = m_ScrollView.findViewWithTag("email");
		if (view != null && view.getVisibility()==View.VISIBLE && view instanceof EditText) {

			EditText editText = (EditText)view;

			editText.setFilters(new InputFilter[] {});
			// 33 is TYPE_CLASS_TEXT (1) plus TYPE_TEXT_VARIATION_EMAIL_ADDRESS (32).
			editText.setInputType(33);
		}
	}

	/**
	 * Requests the plan list for the given CAF type. Like the other requests here, it passes
	 * setupTask an array of request id, URL and JSON body. The response is matched by id "12".
	 */
	public void GetPlans(String strCAFTYPE) {
		try {
			String[] strData = new String[3];

			// JSonCAF Data
			JSONObject jCAF_Data = new JSONObject();
			LinkedHashMap<String, String> hshConnection_Types = m_hshComFieldsData.get("connection_type");
			
			
			// An empty connection type falls back to the PREPAID code. A missing connection_type
			// combo map throws, the error is logged, and no request is sent.
			if(!m_strType.equalsIgnoreCase(""))
				jCAF_Data.put("connection_type", hshConnection_Types.get(m_strType));
			else
				jCAF_Data.put("connection_type", hshConnection_Types.get("PREPAID"));
			
			jCAF_Data.put("CIRCLE_CODE", m_appSettings.getAppSetting("CircleCode"));
			jCAF_Data.put("TYPE_OF_CAF", strCAFTYPE);
			jCAF_Data.put("DB_LINK", m_appSettings.getAppSetting("DBLink"));
			jCAF_Data.put("BO_DBLink", m_appSettings.getAppSetting("BODbLink"));
			jCAF_Data.put("CIRCLE_SHORT_CODE", m_appSettings.getAppSetting("CircleShortCode"));
			jCAF_Data.put("MAPPING_CODE", m_appSettings.getAppSetting("MappingCode"));
			jCAF_Data.put("SSA_CODE", m_appSettings.getAppSetting("SSACode"));
			jCAF_Data.put("SALES_CHANNEL_ID",	m_appSettings.getAppSetting("SalesChannelID"));
			jCAF_Data.put("SSA_NAME", m_appSettings.getAppSetting("SSAName"));
			jCAF_Data.put("USER_ID", m_appSettings.getAppSetting("UserId"));
			jCAF_Data.put("USER_FLAG", m_appSettings.getAppSetting("UserFlag"));
			jCAF_Data.put("ZONE_CODE", m_appSettings.getAppSetting("CircleZoneCode"));
			jCAF_Data.put("SOURCE", "M");

			// Under UserFlag "6" the CSC code sent is the mapping code. Otherwise it is the user
			// code.
			if (m_appSettings.getAppSetting("UserFlag").equalsIgnoreCase("6")) {
				
				jCAF_Data.put("CSC_CODE", m_appSettings.getAppSetting("MappingCode"));
			} else {
				jCAF_Data.put("CSC_CODE", m_appSettings.getAppSetting("UserCode"));
			}

			strData[0] = "12";
			strData[1] = m_strURL + "/bsnl/OnboardIntegrationService/getPlans";
			AuditLog.AuditLogWriter(
					m_appSettings.getAppSetting("userName"), "GetPlans",
					"GetPendingCAFS", "URL : " + strData[1]);
			strData[2] = jCAF_Data.toString();

			setupTask(strData);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Sends the session check with request id "29" to the settings server, not to m_strURL.
	 */
	public void Check_Session() {
		try {
			String[] strData = new String[3];

			// JSonCAF Data
			JSONObject jCAF_Data = new JSONObject();
			jCAF_Data.put("UserId",
					m_appSettings.getAppSetting("UserId"));
			jCAF_Data.put("UP_Auth_Key",
					m_appSettings.getAppSetting("UP_Auth_Key"));

			strData[0] = "29";
			strData[1] = m_appSettings.getAppSetting("SettingURL")
					+ "/webresources/UserServices/ExtSessionCheck";
			AuditLog.AuditLogWriter(
					m_appSettings.getAppSetting("userName"), "Dashboard",
					"LogoutRule", "URL : " + strData[1]);
			strData[2] = jCAF_Data.toString();

			setupTask(strData);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
	
	/**
	 * Fetches the dealers under the user's CSC code with request id "30".
	 */
	public void Get_DSA_List() {
		try {
			String[] strData = new String[3];

			// JSonCAF Data
			JSONObject jCAF_Data = new JSONObject();
			jCAF_Data.put("CSC_CODE",
					m_appSettings.getAppSetting("UserCode"));

			strData[0] = "30";
			strData[1] = m_appSettings.getAppSetting("SettingURL")
					+ "/webresources/UserServices/FetchCSCDealers";
			AuditLog.AuditLogWriter(
					m_appSettings.getAppSetting("userName"), "Dashboard",
					"LogoutRule", "URL : " + strData[1]);
			strData[2] = jCAF_Data.toString();

			setupTask(strData);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
	
	/**
	 * Fetches the billing combo data with request id "51".
	 */
	public void Get_West_Combo_Fields() {
		try {
			String[] strData = new String[3];

			// JSonCAF Data
			JSONObject jCAF_Data = new JSONObject();
			
			jCAF_Data.put("SSA_CODE",
					m_appSettings.getAppSetting("SSACode"));
			jCAF_Data.put("DB_LINK",
					m_appSettings.getAppSetting("DBLink"));
			
			jCAF_Data.put("BO_DBLink",
					m_appSettings.getAppSetting("BODbLink"));
			
			jCAF_Data.put("CIRCLE_CODE",
					m_appSettings.getAppSetting("CircleCode"));
			jCAF_Data.put("USER_ID",
					m_appSettings.getAppSetting("UserId"));
			jCAF_Data.put("USER_FLAG",
					m_appSettings.getAppSetting("UserFlag"));
			jCAF_Data.put("SOURCE", "M");
			jCAF_Data.put("USER_CODE",
					m_appSettings.getAppSetting("UserId"));
			
			jCAF_Data.put("ZONE_CODE", m_appSettings.getAppSetting("CircleZoneCode"));
					
			strData[0] = "51";
			strData[1] = m_strURL + "/bsnl/OnboardIntegrationService/getWestZoneBillingData";
			AuditLog.AuditLogWriter(
					m_appSettings.getAppSetting("userName"), "Dashboard",
					"GetIndexTemplate", "URL : " + strData[1]);
			strData[2] = jCAF_Data.toString();

			setupTask(strData);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
	
	/**
	 * Searches retailers or DSAs with request id "31". The search key is the current text of the
	 * Retailer field.
	 */
	public void Get_Retailers() {
		try {
			String[] strData = new String[3];

			// JSonCAF Data
			JSONObject jCAF_Data = new JSONObject();
			
			jCAF_Data.put("SSA_CODE",
					m_appSettings.getAppSetting("SSACode"));
			jCAF_Data.put("DB_LINK",
					m_appSettings.getAppSetting("DBLink"));
			
			jCAF_Data.put("BO_DBLink",
					m_appSettings.getAppSetting("BODbLink"));
			
			jCAF_Data.put("CIRCLE_CODE",
					m_appSettings.getAppSetting("CircleCode"));
			jCAF_Data.put("USER_ID",
					m_appSettings.getAppSetting("UserId"));
			jCAF_Data.put("SOURCE","M");
			
			jCAF_Data.put("LOGIN_SS_CODE", m_appSettings.getAppSetting("UserCode"));
			jCAF_Data.put("JOB_USER", m_appSettings.getAppSetting("UserFlag"));
			jCAF_Data.put("SEARCH_KEY", getValue("Retailer"));
					
			strData[0] = "31";
			strData[1] = m_strURL + "/bsnl/OnboardIntegrationService/searchRetailorOrDSA";
			AuditLog.AuditLogWriter(
					m_appSettings.getAppSetting("userName"), "Dashboard",
					"GetIndexTemplate", "URL : " + strData[1]);
			strData[2] = jCAF_Data.toString();

			setupTask(strData);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}


}
