package com.ixvofen.uniserve_sanchar_aadhaar;
import SecuGen.FDxSDKPro.SGFingerPresentEvent;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AppSettings;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;
import com.mantra.mfs100.MFS100Event;
import com.morpho.capture.AuthBfdCap;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Customer form screen. This part builds the payment summary dialog from the entered form values
 * and the charge tables.
 */
public class CustomerForm1_KYC extends Activity implements ITaskCompleteListener, AuthBfdCap, SGFingerPresentEvent,  Thread.UncaughtExceptionHandler, MFS100Event{

	CheckBox mCbDiscounts, mCbDeclDiscounts;
	LinearLayout m_ScrollView;
	Typeface m_TypeaFace_Bold, m_TypeaFace_Light;
	AppSettings m_appSettings;
	HashMap<String, String> m_hashMap_Sim_Swap_Reasons;
	LinkedHashMap<String, LinkedHashMap<String, String>> m_hshComFieldsData;
	LinkedHashMap<String, LinkedHashMap<String, String>> m_hshDealer_Details;
	HashMap<String, HashMap<String, String>> m_hshDiscount_Plans;
	HashMap<String, HashMap<String, String>> m_hshPlanCharges;
	LinkedHashMap<String, String> m_hshTariff_Act_Charges;
	LinkedHashMap<String, String> m_hshTariff_Plan_Charges;
	String m_strSwap_Reason="";
	int value;
	int m_nCase;
	String m_nSimAmount;
	String m_nPlanAmount;
	String m_strType;
	String m_strTypeShowFields;
	String m_strReceipt_No;
	String m_strServerTime = "";
	String m_tax,m_amount,m_service_tax,m_reg_amount,m_Activation_charges;
	int  m_depost_Amount;
	String m_CSR_Center;
	String m_nAdvance_Rent;
	String m_strRetailerCode = "";
	Boolean m_bDiscount_Avl = false;
	String m_strSelectedPlan = "";

	/**
	 * Fills and shows the summary dialog. m_strType, m_strTypeShowFields, the remarks value and
	 * the amount fields must be set before this is called, since several of them are dereferenced
	 * or parsed without checks.
	 */
	public void Show_Summay_Dialog_Latest() {

		final Dialog dialog = new Dialog(CustomerForm1_KYC.this);
		dialog.setCancelable(true);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		final View view = mInflater.inflate(R.layout.summary, null, false);
		// The back key can still close the dialog, but a touch outside it cannot.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(view);
		LinearLayout LlData = (LinearLayout) dialog.findViewById(R.id.ll_data);

		String strPlan_Id = "";
		// The map holds the values and m_FieldNames holds the display order. Keys must match
		// exactly, and a later put with the same key replaces the earlier value.
		HashMap<String, String> list = new HashMap<String, String>();
		list.put(getString(R.string.Name), getValue("first_name"));
		String strDob = getValue("dob");
		list.put("DOB", strDob);
		String strConn_type = getValue("connection_type");
		list.put(getString(R.string.Connection_Type), strConn_type);
		list.put("KYC type", "KYC");
		String strCircle=m_appSettings.getAppSetting("CircleShortCode");
		list.put("Circle", strCircle);

		String strSimNumber = getValue("sim_number");
		list.put(getString(R.string.Sim_Number), strSimNumber);
		String strMobileNumber = getValue("gsm_number");
		list.put(getString(R.string.Mobile_Number), strMobileNumber);
		strPlan_Id = getValue("plan_code");

		if (m_strType.equalsIgnoreCase("PREPAID")) {

			list.put(getString(R.string.Plan), strPlan_Id);
		} else {
			String strTariff = getValue("tariff_plan");
			list.put(getString(R.string.Tariff_Plan), strTariff);
		}
		HashMap<String, String> mhsPlanDetails = m_hshPlanCharges
				.get(strPlan_Id);
		if (mhsPlanDetails != null) {
			m_nPlanAmount = mhsPlanDetails.get("PLANCHARGE");
			// Either AMOUNT_REQ value zeroes the plan amount when SWAP_FLAG is 1. The SIM amount
			// below is zeroed only for "No".
			if (m_appSettings.getAppSetting("SWAP_FLAG").equalsIgnoreCase("1")
					&& (m_appSettings.getAppSetting("AMOUNT_REQ")
							.equalsIgnoreCase("yes") || 
							m_appSettings.getAppSetting("AMOUNT_REQ").equalsIgnoreCase("NO")))
				m_nPlanAmount = "0";
			list.put("Talk Value", mhsPlanDetails.get("TALKVALUE"));
			list.put("Validity", mhsPlanDetails.get("VALIDITY"));
			list.put("Grace Period", mhsPlanDetails.get("GRACEPERIOD"));
			list.put("To retain the number",mhsPlanDetails.get("RETAIN")+ " days "+mhsPlanDetails.get("FOOTNOTEREMARKS"));
		}

		list.put(
				"Advance Rent", ""
						+ m_nAdvance_Rent);
		list.put("ServiceTax", m_service_tax);

		// This is a case-sensitive substring test, while the net-amount check further down needs
		// an exact, case-insensitive match.
		if (m_strTypeShowFields.contains("SIM REPLACEMENT")) {
			m_nSimAmount = m_appSettings
					.getAppSetting("SIM_REPL_PRICE");
			if (m_appSettings.getAppSetting("SWAP_FLAG").equalsIgnoreCase("1") && m_appSettings.getAppSetting("AMOUNT_REQ").equalsIgnoreCase("No")) {
				m_nSimAmount = "0";
			}
			list.put("SIM Cost(" + m_strSwap_Reason + ")", m_nSimAmount + "/-");
		} else 
			list.put(getString(R.string.SIM_Cost), m_nSimAmount + "/-");
		list.put(getString(R.string.Plan_Cost), m_nPlanAmount + "/-");

		Date date = new Date();
		String strCurrentDateAndTime = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss a").format(date);

		// A server time, once set, is shown in place of the device time. The device format is a
		// 12-hour clock with AM/PM.
		if (m_strServerTime.equalsIgnoreCase("")) {
			list.put(getString(R.string.Date_Time), "" + strCurrentDateAndTime);
		} else {
			list.put(getString(R.string.Date_Time), "" + m_strServerTime);
		}

		list.put("Receipt No", m_strReceipt_No);
		String strCafNo = getValue("caf_no");
		list.put(getString(R.string.CAF_Number), strCafNo);
		list.put(getString(R.string.CSR_center), m_CSR_Center);
		String strPosCode = m_appSettings.getAppSetting("UserCode");
		list.put(getString(R.string.POS_CODE), strPosCode);
		String strRemarks_url = getValue("remarks");

		// When m_nCase is 1, a UserFlag 3 user entering a dealer CAF gets the code of the chosen
		// DSA, or an empty POS code when no DSA map is loaded.
		if (m_nCase == 1) {
			String Userflag = m_appSettings
					.getAppSetting("UserFlag");
			if (Userflag.equalsIgnoreCase("3")
					&& ((strRemarks_url.equalsIgnoreCase("MNP Dealer CAF"))
							|| (strRemarks_url.equalsIgnoreCase("Dealer CAF")))) {
				LinkedHashMap<String, String> dsa = m_hshComFieldsData
						.get("DSA");
				if (dsa != null) {
					String dsaname = getValue("DSA");
					strPosCode = dsa.get(dsaname);
				} else
					strPosCode = "";

				list.put(getString(R.string.POS_CODE), strPosCode);
			}
		}

		// For UserFlag 5 the POS code is the selected retailer's DEALER_CODE. The fallback is
		// m_strRetailerCode.
		if (m_appSettings.getAppSetting("UserFlag").equalsIgnoreCase("5")) {

			String strRetailerName = getValue("Retailer");
			if (m_hshDealer_Details.size() > 0
					&& m_hshDealer_Details.containsKey(strRetailerName)) {
				LinkedHashMap<String, String> mhshRetailer = m_hshDealer_Details
						.get(strRetailerName);
				String strRetailerCode = mhshRetailer.get("DEALER_CODE");
				list.put(getString(R.string.POS_CODE), strRetailerCode);
			} else
				list.put(getString(R.string.POS_CODE), m_strRetailerCode);
		}

		List<String> m_FieldNames = new ArrayList<String>();
		m_FieldNames.add(getString(R.string.CSR_center));
		m_FieldNames.add(getString(R.string.POS_CODE));

		m_FieldNames.add(getString(R.string.CAF_Number));
		m_FieldNames.add(getString(R.string.Date_Time));

		m_FieldNames.add(getString(R.string.Name));
		m_FieldNames.add(getString(R.string.Sim_Number));
		m_FieldNames.add(getString(R.string.Mobile_Number));
		m_FieldNames.add(getString(R.string.Connection_Type));
		m_FieldNames.add("KYC type");
		m_FieldNames.add("Circle");
		if (m_strType.equalsIgnoreCase("PREPAID")) {
			m_FieldNames.add(getString(R.string.Plan));
		} else {
			m_FieldNames.add(getString(R.string.Tariff_Plan));
		}

		strRemarks_url = getValue("remarks");

		if (strRemarks_url.equalsIgnoreCase("AUCTION")) {
			m_FieldNames.add("Auction no. amount");
			list.put("Auction no. amount", m_amount+"/-");
			m_FieldNames.add("Registration Amount");
			list.put("Registration Amount", m_reg_amount+"/-");
			m_FieldNames.add("Service tax(Auction)");
			list.put("Service tax(Auction)", m_tax+"/-");
			// m_amount is parsed outside the try, so it must be an integer string. If the tax or
			// registration amount fails to parse, the balance stays equal to m_amount. For
			// example, 5000 + 900 - 1000 gives a balance of 4900.
			int amount=Integer.parseInt(m_amount);
			try
			{
				amount=Integer.parseInt(m_amount)+Integer.parseInt(m_tax)-Integer.parseInt(m_reg_amount);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			m_FieldNames.add("Balance Auction amount paid through online");
			list.put("Balance Auction amount paid through online", amount+"/-");
			
			m_FieldNames.add("SIM Cost(Incl tax)");
			list.put("SIM Cost(Incl tax)", m_nSimAmount+"/-");
			m_FieldNames.add("Plan Cost(Incl tax)");
			list.put("Plan Cost(Incl tax)", m_nPlanAmount+"/-");
			

		} else {

			if (m_strTypeShowFields.contains("SIM REPLACEMENT")) {
				m_FieldNames.add("SIM Cost(" + m_strSwap_Reason + ")");
			} else
				m_FieldNames.add(getString(R.string.SIM_Cost));
			m_FieldNames.add(getString(R.string.Plan_Cost));
					

		}

		// Vanity Amount is listed only for forms that are not auction and none of the listed
		// remarks or transaction types.
		if (!(strRemarks_url.equalsIgnoreCase("AUCTION"))
				&& !(strRemarks_url.equalsIgnoreCase("CAF ENTRY Mobile")
						|| strRemarks_url.equalsIgnoreCase("Vendor CAF")
						|| strRemarks_url.equalsIgnoreCase("Dealer CAF")
						|| strRemarks_url.equalsIgnoreCase("CDMA")
						|| m_strTypeShowFields.contains("MNP")
						|| m_strTypeShowFields.contains("PREPAID_TO")
						|| m_strTypeShowFields.contains("POSTPAID_TO") || m_strTypeShowFields
						.contains("SIM REPLACEMENT"))) {

			m_FieldNames.add(getString(R.string.Vanity_Amount));
			list.put(getString(R.string.Vanity_Amount), m_amount+"/-");
		}

		if (m_strType.equalsIgnoreCase("POSTPAID")) {

			// When the view is found and checked, the plan and activation charges are both zero.
			// When it is unchecked, the plan charge comes from the tariff table and activation is
			// still forced to zero. When the view is absent, m_Activation_charges keeps whatever
			// value it already had.
			View V1 = m_ScrollView.findViewWithTag("labelADVRNT_ACTFEE_BILL");
			if (V1 != null) {
				CheckBox mCB;
				mCB = (CheckBox) V1;
				if (!mCB.isChecked()) {
					String strTariff_Code = getValue("tariff_plan");
					m_Activation_charges = m_hshTariff_Act_Charges
							.get(strTariff_Code);
					m_nPlanAmount = m_hshTariff_Plan_Charges
							.get(strTariff_Code);

					if (m_appSettings.getAppSetting("SWAP_FLAG")
							.equalsIgnoreCase("1")
							&& (m_appSettings.getAppSetting("AMOUNT_REQ")
									.equalsIgnoreCase("yes") || 
									m_appSettings.getAppSetting("AMOUNT_REQ").equalsIgnoreCase("No")))
						m_nPlanAmount = "0";
				
					 m_Activation_charges="0";
				} else {
					m_Activation_charges = "0";
					m_nPlanAmount = "0";
				}
				
				if (strRemarks_url.equalsIgnoreCase("AUCTION")) {
					list.put("Plan Cost(Incl tax)", m_nPlanAmount + "/-");
				} else {
					list.put(getString(R.string.Plan_Cost), m_nPlanAmount + "/-");
				}
			}

			list.put(getString(R.string.Activation_Charges), m_Activation_charges
					+ "/-");

			m_FieldNames
					.add(getString(R.string.Activation_Charges));

			// Only "NO" or "YES" with a non-empty amount changes the deposit. Any other value
			// leaves m_depost_Amount as it was, and a non-integer amount throws.
			String strDeposit = getValue("deposit");
			if (!strDeposit.equalsIgnoreCase("")
					&& strDeposit.equalsIgnoreCase("NO")) {
				m_depost_Amount = 0;
			} else if (!strDeposit.equalsIgnoreCase("")
					&& strDeposit.equalsIgnoreCase("YES")) {
				String strDepositAmount = getValue("deposit_amt");
				if (!strDepositAmount.equalsIgnoreCase("")) {
					m_depost_Amount = Integer.parseInt(strDepositAmount);
				}
			}
			if (m_appSettings.getAppSetting("SWAP_FLAG").equalsIgnoreCase("1")
					&& (m_appSettings.getAppSetting("AMOUNT_REQ")
							.equalsIgnoreCase("yes") || 
							m_appSettings.getAppSetting("AMOUNT_REQ").equalsIgnoreCase("No")))
				m_depost_Amount = 0;

			list.put(getString(R.string.Deposit), m_depost_Amount + "/-");
			m_FieldNames.add(getString(R.string.Deposit));
			// The SIM, plan, vanity and activation amounts must all be numeric strings, because a
			// parse failure here is not caught. For example, 100 + 200 + 0 + 0 + 500 is shown as
			// "800.0/-".
			double Net_amount = Double.parseDouble(m_nSimAmount)
					+ Double.parseDouble(m_nPlanAmount)
					+ Double.parseDouble(m_amount)
					+ Double.parseDouble(m_Activation_charges)
					+ m_depost_Amount;
			// An auction total counts only the SIM and plan costs.
			if (strRemarks_url.equalsIgnoreCase("AUCTION")) {
				Net_amount = Double.parseDouble(m_nSimAmount)
					+ Double.parseDouble(m_nPlanAmount);
				list.put(getString(R.string.total_amount),Net_amount
						+ "/-");
			} else {
				list.put(getString(R.string.Net_Amount), Net_amount
						+ "/-");
			}
			// When m_nCase is 0 the declaration checkbox enables the discount; in any other case
			// mCbDiscounts does.
			if (m_nCase == 0) {
				if (m_bDiscount_Avl && mCbDeclDiscounts.isChecked()) {
					Double DiscountAmt = 0.0;
					HashMap<String, String> mhsDiscount = m_hshDiscount_Plans
							.get(m_strSelectedPlan);
					if (mhsDiscount != null) {
						String strDiscount_Amt = mhsDiscount
								.get("DISCOUNT_AMOUNT");
						// A missing or empty DISCOUNT_AMOUNT leaves the net unchanged, and the
						// discount row shows 0.0.
						if (!strDiscount_Amt.equalsIgnoreCase("")) {
							DiscountAmt = Double
									.parseDouble(strDiscount_Amt);
							Net_amount = Net_amount - DiscountAmt;
						}
					}

					list.put(getString(R.string.Discount_offers), m_strSelectedPlan);
					list.put(getString(R.string.Disount_Amount), DiscountAmt + "/-");

					m_FieldNames.add(getString(R.string.Discount_offers));
					m_FieldNames.add(getString(R.string.Disount_Amount));
					list.put(getString(R.string.Net_Amount), Net_amount + "/-");

				}
			} else {
				if (m_bDiscount_Avl && mCbDiscounts.isChecked()) {
					Double DiscountAmt = 0.0;
					HashMap<String, String> mhsDiscount = m_hshDiscount_Plans
							.get(m_strSelectedPlan);
					if (mhsDiscount != null) {
						String strDiscount_Amt = mhsDiscount
								.get("DISCOUNT_AMOUNT");
						if (!strDiscount_Amt.equalsIgnoreCase("")) {
							DiscountAmt = Double
									.parseDouble(strDiscount_Amt);
							Net_amount = Net_amount - DiscountAmt;
						}
					}

					list.put(getString(R.string.Discount_offers), m_strSelectedPlan);
					list.put(getString(R.string.Disount_Amount), DiscountAmt + "/-");

					m_FieldNames.add(getString(R.string.Discount_offers));
					m_FieldNames.add(getString(R.string.Disount_Amount));
					
					list.put(getString(R.string.Net_Amount), Net_amount + "/-");
				}

			}

			if (strRemarks_url.equalsIgnoreCase("AUCTION")) {
				m_FieldNames.add(getString(R.string.total_amount));
			} else {
				m_FieldNames.add(getString(R.string.Net_Amount));
			}

			if (m_strTypeShowFields.equalsIgnoreCase("SIM REPLACEMENT")) {
				if (m_hashMap_Sim_Swap_Reasons != null
						&& m_hashMap_Sim_Swap_Reasons
								.containsKey(m_strSwap_Reason)) {
					String strFlag = m_hashMap_Sim_Swap_Reasons
							.get(m_strSwap_Reason);

					if (strFlag.equalsIgnoreCase("1")
							|| strFlag.equalsIgnoreCase("2")) {
						list.put(getString(R.string.Net_Amount), Net_amount + "/-");
					}

				}
			}

		} else {

			// A prepaid net adds no activation charge or deposit, only SIM, plan and vanity
			// amounts.
			double Net_amount = Double.parseDouble(m_nSimAmount)
					+ Double.parseDouble(m_nPlanAmount)
					+ Double.parseDouble(m_amount);

			if (strRemarks_url.equalsIgnoreCase("AUCTION")) {
				Net_amount = Double.parseDouble(m_nSimAmount)
					+ Double.parseDouble(m_nPlanAmount) ;
				list.put(getString(R.string.total_amount),Net_amount
						+ "/-");
			} else {
				list.put(getString(R.string.Net_Amount), Net_amount
						+ "/-");
			}

			if (m_nCase == 0) {
				if (m_bDiscount_Avl && mCbDeclDiscounts.isChecked()) {
					Double DiscountAmt = 0.0;
					HashMap<String, String> mhsDiscount = m_hshDiscount_Plans
							.get(m_strSelectedPlan);
					if (mhsDiscount != null) {
						String strDiscount_Amt = mhsDiscount
								.get("DISCOUNT_AMOUNT");
						if (!strDiscount_Amt.equalsIgnoreCase("")) {
							DiscountAmt = Double
									.parseDouble(strDiscount_Amt);
							Net_amount = Net_amount - DiscountAmt;
						}
					}

					list.put(getString(R.string.Discount_offers), m_strSelectedPlan);
					list.put(getString(R.string.Disount_Amount), DiscountAmt + "/-");

					m_FieldNames.add(getString(R.string.Discount_offers));
					m_FieldNames.add(getString(R.string.Disount_Amount));
					
					list.put(getString(R.string.Net_Amount), Net_amount + "/-");

				}
			} else {
				if (m_bDiscount_Avl && mCbDiscounts.isChecked()) {
					Double DiscountAmt = 0.0;
					HashMap<String, String> mhsDiscount = m_hshDiscount_Plans
							.get(m_strSelectedPlan);
					if (mhsDiscount != null) {
						String strDiscount_Amt = mhsDiscount
								.get("DISCOUNT_AMOUNT");
						if (!strDiscount_Amt.equalsIgnoreCase("")) {
							DiscountAmt = Double
									.parseDouble(strDiscount_Amt);
							Net_amount = Net_amount - DiscountAmt;
						}
					}

					list.put(getString(R.string.Discount_offers), m_strSelectedPlan);
					list.put(getString(R.string.Disount_Amount), DiscountAmt + "/-");

					m_FieldNames.add(getString(R.string.Discount_offers));
					m_FieldNames.add(getString(R.string.Disount_Amount));
					
					list.put(getString(R.string.Net_Amount), Net_amount + "/-");
				}

			}

			if (strRemarks_url.equalsIgnoreCase("AUCTION")) {
				m_FieldNames.add(getString(R.string.total_amount));
			} else {
				m_FieldNames.add(getString(R.string.Net_Amount));
			}

			if (m_strTypeShowFields.equalsIgnoreCase("SIM REPLACEMENT")) {
				if (m_hashMap_Sim_Swap_Reasons != null
						&& m_hashMap_Sim_Swap_Reasons
								.containsKey(m_strSwap_Reason)) {
					String strFlag = m_hashMap_Sim_Swap_Reasons
							.get(m_strSwap_Reason);

					if (strFlag.equalsIgnoreCase("1")
							|| strFlag.equalsIgnoreCase("2")) {
						list.put(getString(R.string.Net_Amount), Net_amount + "/-");
					}

				}
			}

		}

		// This key is not in m_FieldNames, so it adds no row.
		list.put("SIM Cost Details", "");
		LoadData_latest(list, LlData, m_FieldNames);

		
		RippleView btn_cancel = (RippleView) dialog.findViewById(R.id.btn_cancel);
		btn_cancel.setTypeface(m_TypeaFace_Light);
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});
		RippleView btnPrint = (RippleView) dialog
				.findViewById(R.id.btn_receipt_print);
		// The print button is hidden, but its listener stays attached. Printing always dismisses
		// the dialog afterwards.
		btnPrint.setVisibility(View.GONE);
		btnPrint.setTypeface(m_TypeaFace_Light);
		btnPrint.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				
				printReceipt();
				
				
					dialog.dismiss();
			

			}
		});

			dialog.show();
	}
	
	// Adds one row per field name; the row holding the net/total amount is highlighted.
	public void LoadData_latest(HashMap<String, String> hst,
			LinearLayout layout, List<String> m_FieldNames) {

		int m_ReceiptTextPosition = 0;
		for (int i = 0; i < m_FieldNames.size(); i++) {
			// Each row is built inside its own try, so one failing row is logged and skipped while
			// the rest are still added.
			try {

				LayoutInflater vz = (LayoutInflater) getApplicationContext()
						.getSystemService(LAYOUT_INFLATER_SERVICE);
				View views = vz.inflate(R.layout.enroll_row, null, true);
				TextView TvField = (TextView) views
						.findViewById(R.id.textView1);
				TextView TvPoint = (TextView) views
						.findViewById(R.id.textView2);
				TextView TvValue = (TextView) views
						.findViewById(R.id.textView3);

				TvField.setText(m_FieldNames.get(i));
				TvValue.setText(hst.get(m_FieldNames.get(i)));
				String strRemarks_url = getValue("remarks");
				if (strRemarks_url.equalsIgnoreCase("CAF ENTRY Mobile")
						|| strRemarks_url.equalsIgnoreCase("Vendor CAF")
						|| strRemarks_url.equalsIgnoreCase("Dealer CAF")
						|| strRemarks_url.equalsIgnoreCase("CDMA")
						|| m_strTypeShowFields.contains("MNP")
						|| m_strTypeShowFields.contains("PREPAID_TO")
						|| m_strTypeShowFields.contains("POSTPAID_TO")
						|| m_strTypeShowFields.contains("SIM REPLACEMENT")) {
					getValue("customer_type");
					if (m_strType.equalsIgnoreCase("POSTPAID")) {
						m_ReceiptTextPosition = 15;
						if (m_nCase == 0) {
							if (m_bDiscount_Avl
									&& mCbDeclDiscounts.isChecked()) {
								m_ReceiptTextPosition += 2;
							}
						} else {
							if (m_bDiscount_Avl && mCbDiscounts.isChecked()) {
								m_ReceiptTextPosition += 2;
							}
						}

					} else {
						m_ReceiptTextPosition = 13;
						if (m_nCase == 0) {
							if (m_bDiscount_Avl && mCbDeclDiscounts.isChecked()) {
								m_ReceiptTextPosition += 2;
							}
						} else {
							if (m_bDiscount_Avl && mCbDiscounts.isChecked()) {
								m_ReceiptTextPosition += 2;
							}
						}

					}
					// The highlight index counts rows of m_FieldNames as built in
					// Show_Summay_Dialog_Latest, so adding, removing or reordering a field there
					// moves the highlighted row. For example, a prepaid form outside the listed
					// remarks has Net Amount at index 14 (ten fixed fields, Plan, SIM Cost, Plan
					// Cost, Vanity Amount), or 16 when the two discount rows are added.
					if (i == m_ReceiptTextPosition) {
						TvField.setTextColor(getResources().getColor(
								android.R.color.holo_orange_dark));
					}
					if (strRemarks_url.equalsIgnoreCase("AUCTION")) {
						m_ReceiptTextPosition = m_ReceiptTextPosition - 3;
						if (i == m_ReceiptTextPosition) {
							TvField.setTextColor(getResources().getColor(
									android.R.color.holo_orange_dark));
						}
					}
				} else {
					if (m_strType.equalsIgnoreCase("POSTPAID")) {
						m_ReceiptTextPosition = 16;
						if (m_nCase == 0) {
							if (m_bDiscount_Avl
									&& mCbDeclDiscounts.isChecked()) {
								m_ReceiptTextPosition += 2;
							}
						} else {
							if (m_bDiscount_Avl && mCbDiscounts.isChecked()) {
								m_ReceiptTextPosition += 2;
							}
						}
					} else {

						if (!strRemarks_url.equalsIgnoreCase("AUCTION")) {
							m_ReceiptTextPosition = 14;
							if (m_nCase == 0) {
								if (m_bDiscount_Avl && mCbDeclDiscounts.isChecked()) {
									m_ReceiptTextPosition += 2;
								}
							} else {
								if (m_bDiscount_Avl && mCbDiscounts.isChecked()) {
									m_ReceiptTextPosition += 2;
								}
							}
						} else {

							// A prepaid auction form has seven rows after Circle at index 9: Plan,
							// the four auction rows, SIM Cost and Plan Cost. That puts the total
							// at 17, and the later minus 3 also highlights the balance row at 14.
							m_ReceiptTextPosition = 17;

						}
					}

					if (i == m_ReceiptTextPosition) {
						TvField.setTextColor(getResources().getColor(
								android.R.color.holo_orange_dark));
					}
					if (strRemarks_url.equalsIgnoreCase("AUCTION")) {
						m_ReceiptTextPosition = m_ReceiptTextPosition - 3;
						if (i == m_ReceiptTextPosition) {
							TvField.setTextColor(getResources().getColor(
									android.R.color.holo_orange_dark));
						}
					}
				}
				TvField.setTypeface(m_TypeaFace_Bold);
				TvPoint.setTypeface(m_TypeaFace_Bold);
				TvValue.setTypeface(m_TypeaFace_Bold);
				layout.addView(views);

			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}

	}

}
