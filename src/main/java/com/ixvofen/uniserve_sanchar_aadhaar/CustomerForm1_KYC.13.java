package com.ixvofen.uniserve_sanchar_aadhaar;
import SecuGen.FDxSDKPro.SGFingerPresentEvent;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AlertClass;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AppSettings;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.BPPlan;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;
import com.mantra.mfs100.MFS100Event;
import com.morpho.capture.AuthBfdCap;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Activity for the KYC customer form. Through the interfaces it implements it also receives
 * fingerprint device callbacks and uncaught exceptions.
 */
public class CustomerForm1_KYC extends Activity implements
		ITaskCompleteListener, AuthBfdCap,
		SGFingerPresentEvent, Thread.UncaughtExceptionHandler, MFS100Event {

	Typeface m_TypeaFace_Light;
	String m_StrFRC_Request;
	boolean isPatanjali;
	String m_StrIMEINO;
	int value;
	Context m_applicationContext;
	RelativeLayout m_rl_receipt_close;
	TextView m_text_msg;
	TextView m_tv_title, m_tv_mobile_no, m_tv_frc_amount;
	ImageView m_iv_icon;
	RippleView m_but_close, m_but_submit, m_btn_frc,
			m_but_close_bottom, m_btn_continue, m_Submit_close_Button, printshare;
	RippleView m_btn_new_caf;
	RippleView btn_continue;
	LinearLayout m_ll_frc_selection, m_ll_frc_type_selection;
	AutoCompleteTextView m_auto_Frc_type_selection;
	List<String> m_lst_Frc_Plans;
	LinkedHashMap<String, String> m_hshTariff_Plan_Charges,
			m_hshTariff_Act_Charges;
	LinkedHashMap<String, LinkedHashMap<String, String>> m_hshComFieldsData, m_hshDealer_Details;
	HashMap<String, HashMap<String, String>> m_hshDiscount_Plans;
	CheckBox mCbDeclDiscounts;
	boolean isFrom_FRC;
	boolean isFRC_Checked;
	LinearLayout m_ll_frc_amount_dts,m_ll_gsm_validation, m_ll_continue_submit_close;
	LinearLayout ll_non_frc, m_ScrollView;
	Intent intent;
	int m_nCase = 0;
	String m_nSimAmount, m_nPlanAmount, m_strType, m_strServerTime,
			m_strReceipt_No, m_tax, m_amount, m_reg_amount, m_Activation_charges;
	int m_depost_Amount;
	boolean isCTOPUPJob;

	HashMap<String, HashMap<String, String>> m_hsh_FRC_Plaans;
	HashMap<String, HashMap<String, String>> m_hshPlanCharges;
	EditText m_et_ctop_no, m_et_pin;
	TextView tv_frc_imei, m_tv_frc_desc;
	String m_strRetailerCode;
	String m_strTypeShowFields, m_StrFRC_CATEGORY,m_strSelectedPlan;
	String m_strSwap_Reason;

	Boolean m_bDiscount_Avl;
	CheckBox mCbDiscounts;
	BPPlan mBPPlanSelected;
	boolean m_bFRC_done;
	AppSettings m_appSettings;
	String m_CSR_Center;
	boolean m_isServiceEnabled;

	AlertClass m_alert;

	/**
	 * Shows the submit success dialog with the FRC options and the receipt
	 * sharing button.
	 */
	public void showAlert(final String title, final String message,
			boolean frcDone) {
		final Dialog dialog = new Dialog(m_applicationContext,

		R.style.LightThemeSelector);

		// Neither the back key nor an outside touch cancels this dialog, so it closes only through
		// its buttons.
		dialog.setCancelable(false);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater mInflater = (LayoutInflater) m_applicationContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = mInflater.inflate(R.layout.submit_success_alert, null,
				false);

		dialog.setCanceledOnTouchOutside(false);

		dialog.setContentView(view);

		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(R.color.transperant));
		m_tv_title = (TextView) dialog.findViewById(R.id.error_title);

		m_tv_title.setText(title);
		m_tv_title.setTypeface(m_TypeaFace_Light);

		m_iv_icon = (ImageView) dialog.findViewById(R.id.icon);
		m_iv_icon.setBackgroundResource(R.drawable.success);
		m_iv_icon.setVisibility(View.VISIBLE);
		m_text_msg = (TextView) dialog.findViewById(R.id.error_msg);
		m_text_msg.setText(message);
		m_text_msg.setTypeface(m_TypeaFace_Light);
		m_text_msg.setTextColor(m_applicationContext.getResources().getColor(
				R.color.green));
		LinearLayout ll_frc_newcaf = (LinearLayout) dialog
				.findViewById(R.id.ll_frc_newcaf);
		String frcenable = m_appSettings.getAppSetting("FRC_ENABLE");
		// Initial visibility comes from FRC_ENABLE. The checks below can override it either way.
		int layoutVisiblity = (frcenable.equalsIgnoreCase("TRUE")) ? View.VISIBLE
				: View.GONE;
		ll_frc_newcaf.setVisibility(layoutVisiblity);

		// FRC types
		m_ll_frc_selection = (LinearLayout) dialog
				.findViewById(R.id.ll_frc_selection);
		ll_non_frc = (LinearLayout) dialog.findViewById(R.id.ll_non_frc);
		ll_non_frc.setVisibility(View.GONE);

		String strBundlePlan = m_appSettings.getAppSetting("BUNDLE_PLAN");
		// FRC choice is offered only for non-CTOPUP jobs that are not postpaid, not SIM
		// replacement and not one of the two bundle plans, and only when FRC is not mandatory. The
		// excluded cases hide the FRC area whatever FRC_ENABLE says.
		if (!isCTOPUPJob
				&& (!m_strType.equalsIgnoreCase("POSTPAID")
						&& !m_strTypeShowFields.contains("SIM REPLACEMENT") && !(strBundlePlan
							.equalsIgnoreCase("BB COMBO 1199") || strBundlePlan
							.equalsIgnoreCase("POSHAN-387")))) {
			String IsFRCMandate = m_appSettings
					.getAppSetting("IS_FRC_MANDATE");
			if (!IsFRCMandate.equalsIgnoreCase("TRUE")) {
				ll_frc_newcaf.setVisibility(View.VISIBLE);
				ll_non_frc.setVisibility(View.VISIBLE);
				dialog.findViewById(R.id.btn_frc).setVisibility(View.VISIBLE);
				dialog.findViewById(R.id.btn_ok).setVisibility(View.GONE);
				dialog.findViewById(R.id.ll_yes_no).setVisibility(View.GONE);
				dialog.findViewById(R.id.btn_save_caf).setVisibility(
						View.VISIBLE);
				TextView tv_frc_text = (TextView) dialog
						.findViewById(R.id.tv_frc_text);
				tv_frc_text.setTypeface(m_TypeaFace_Light);
				tv_frc_text
						.setText("if you want to onboard the CAF without FRC please click on submit CAF.");

			}
		} else {
			ll_frc_newcaf.setVisibility(View.GONE);
		}
		// Patanjali overrides the rules above for non-CTOPUP jobs: the FRC button is shown, but
		// the submit-without-FRC prompt stays hidden.
		if (!isCTOPUPJob && isPatanjali) {
			ll_frc_newcaf.setVisibility(View.VISIBLE);
			ll_non_frc.setVisibility(View.GONE);
			dialog.findViewById(R.id.btn_frc).setVisibility(View.VISIBLE);
		}

		m_rl_receipt_close = (RelativeLayout) dialog
				.findViewById(R.id.rl_receipt_close);
		m_ll_frc_type_selection = (LinearLayout) dialog
				.findViewById(R.id.auto_frctype);

		m_tv_frc_amount = (TextView) dialog.findViewById(R.id.tv_frc_Amount);
		m_tv_mobile_no = (TextView) dialog.findViewById(R.id.tv_mobile_no);
		m_tv_frc_desc = (TextView) dialog.findViewById(R.id.tv_frc_desc);
		tv_frc_imei = (TextView) dialog.findViewById(R.id.tv_frc_imei);
		m_et_ctop_no = (EditText) dialog.findViewById(R.id.et_ctopup_no);
		m_et_pin = (EditText) dialog.findViewById(R.id.et_enter_pin_frco);

		m_et_ctop_no.setText(SetUsername());

		String stUserFlag = m_appSettings.getAppSetting("UserFlag");
		String stUserCode = m_appSettings.getAppSetting("AgentUserType");

		m_ll_gsm_validation = (LinearLayout) dialog
				.findViewById(R.id.ll_frc_gsn_pin_validation);
		m_ll_frc_amount_dts = (LinearLayout) dialog
				.findViewById(R.id.ll_frc_amount_details);
		m_ll_continue_submit_close = (LinearLayout) dialog
				.findViewById(R.id.ll_Button);
		m_but_submit = (RippleView) dialog.findViewById(R.id.btn_submit);
		m_but_submit.setTypeface(m_TypeaFace_Light);
		m_but_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				int ctop_no = m_et_ctop_no.getText().toString().trim()
						.length();
				int pin = m_et_pin.getText().toString().trim().length();

				// The C-TopUp number must be exactly 10 characters after trimming and the PIN at
				// least one. Only then is the FRC transaction saved against the CAF's GSM number.
				if (ctop_no == 10) {
					if (pin >= 1) {
						Save_FRC_Transaction(getValue("gsm_number"),
								m_et_ctop_no.getText().toString().trim(),
								m_et_pin.getText().toString().trim());

					} else {
						m_alert.showToast(getString(R.string.txt_mpin_limit));
					}
				} else {
					m_alert.showToast(getString(R.string.txt_ctopuplimit));
				}
			}
		});
		CheckBox mCbDeclaration = (CheckBox) dialog.findViewById(R.id.chkbox);
		mCbDeclaration.setTypeface(m_TypeaFace_Light);
		mCbDeclaration.setChecked(false);
		// Reset on every dialog so a tick from an earlier dialog does not carry over, since the
		// box starts unticked.
		m_isServiceEnabled = false;
		mCbDeclaration
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton arg0,
							boolean isChecked) {
						m_isServiceEnabled = isChecked;
					}
				});

		m_but_close = (RippleView) dialog.findViewById(R.id.btn_Cancel);
		m_but_close.setTypeface(m_TypeaFace_Light);
		m_but_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Returns the dialog to its first FRC state, clearing or hiding selection, amount,
				// PIN and buttons. The non-FRC prompt comes back only when FRC is not mandatory.
				m_text_msg.setVisibility(View.VISIBLE);
				m_rl_receipt_close.setVisibility(View.VISIBLE);
				m_btn_frc.setVisibility(View.VISIBLE);
				ll_non_frc.setVisibility(View.GONE);
				String IsFRCMandate = m_appSettings
						.getAppSetting("IS_FRC_MANDATE");
				if (!IsFRCMandate.equalsIgnoreCase("TRUE")) {
					m_btn_frc.setVisibility(View.VISIBLE);
					ll_non_frc.setVisibility(View.VISIBLE);
				}
				m_btn_new_caf.setVisibility(View.GONE);
				m_ll_frc_type_selection.setVisibility(View.GONE);
				m_ll_frc_selection.setVisibility(View.GONE);
				m_auto_Frc_type_selection.setText("");
				m_ll_frc_amount_dts.setVisibility(View.GONE);
				m_tv_frc_amount.setText("");
				m_tv_mobile_no.setText("");
				m_ll_gsm_validation.setVisibility(View.GONE);
				m_et_pin.setText("");
				m_ll_continue_submit_close.setVisibility(View.GONE);
				m_btn_continue.setVisibility(View.VISIBLE);
				m_but_submit.setVisibility(View.GONE);
				m_but_close_bottom.setVisibility(View.GONE);
			}
		});
		m_but_close_bottom = (RippleView) dialog
				.findViewById(R.id.btn_Cancel_bottom);
		m_but_close_bottom.setTypeface(m_TypeaFace_Light);
		m_but_close_bottom.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				m_text_msg.setVisibility(View.VISIBLE);
				m_rl_receipt_close.setVisibility(View.VISIBLE);
				m_btn_frc.setVisibility(View.VISIBLE);
				ll_non_frc.setVisibility(View.GONE);
				String IsFRCMandate = m_appSettings
						.getAppSetting("IS_FRC_MANDATE");
				if (!IsFRCMandate.equalsIgnoreCase("TRUE")) {
					m_btn_frc.setVisibility(View.VISIBLE);
					ll_non_frc.setVisibility(View.VISIBLE);
				}
				m_btn_new_caf.setVisibility(View.GONE);
				m_ll_frc_type_selection.setVisibility(View.GONE);
				m_ll_frc_selection.setVisibility(View.GONE);
				m_auto_Frc_type_selection.setText("");
				m_ll_frc_amount_dts.setVisibility(View.GONE);
				m_tv_frc_amount.setText("");
				// Unlike the top close button, this one also clears the IMEI text.
				tv_frc_imei.setText("");
				m_tv_mobile_no.setText("");
				m_ll_gsm_validation.setVisibility(View.GONE);
				m_et_pin.setText("");
				m_ll_continue_submit_close.setVisibility(View.GONE);
				m_btn_continue.setVisibility(View.VISIBLE);
				m_but_submit.setVisibility(View.GONE);
				m_but_close_bottom.setVisibility(View.GONE);
			}
		});

		m_btn_continue = (RippleView) dialog.findViewById(R.id.btn_continue);
		m_btn_continue.setTypeface(m_TypeaFace_Light);
		m_btn_continue.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The typed text must equal a key of m_hsh_FRC_Plaans exactly, because the lookup
				// is case-sensitive.
				HashMap<String, String> map = m_hsh_FRC_Plaans
						.get(m_auto_Frc_type_selection.getText().toString());

				m_StrFRC_CATEGORY = map.get("FRC_CATEGORY");

				// Category "2" needs an IMEI before the PIN step, so it opens the IMEI dialog.
				// Other categories go straight to the C-TopUp number and PIN.
				if (m_StrFRC_CATEGORY.equalsIgnoreCase("2")) {

					show_IMEi_Dlg();
				} else {
					m_ll_frc_amount_dts.setVisibility(View.GONE);
					m_ll_frc_selection.setVisibility(View.GONE);
					m_ll_gsm_validation.setVisibility(View.VISIBLE);
					m_btn_continue.setVisibility(View.GONE);
					m_but_submit.setVisibility(View.VISIBLE);
					tv_frc_imei.setVisibility(View.GONE);
				}
			}
		});
		m_btn_frc = (RippleView) dialog.findViewById(R.id.btn_frc);
		m_btn_frc.setTypeface(m_TypeaFace_Light);
		m_btn_frc.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Fetch_FRC_Plans();
			}
		});
		RippleView yes = (RippleView) dialog
				.findViewById(R.id.btn_non_frc_yes);
		yes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Fetch_FRC_Plans();
			}
		});
		RippleView no = (RippleView) dialog.findViewById(R.id.btn_non_frc_no);
		no.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both the static result code and the activity result are set to 1 before the
				// activity finishes.
				SimAllotment_latest.nResultCode = 1;

				setResult(1);
				finish();
				overridePendingTransition(R.anim.slide_in_left,
						R.anim.slide_out_right);
				dialog.dismiss();
			}
		});

		m_btn_new_caf = (RippleView) dialog.findViewById(R.id.btn_new_caf);
		m_btn_new_caf.setTypeface(m_TypeaFace_Light);
		m_btn_new_caf.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SimAllotment_latest.nResultCode = 1;

				setResult(1);
				finish();
				overridePendingTransition(R.anim.slide_in_left,
						R.anim.slide_out_right);
				dialog.dismiss();
			}
		});
		// FRC selection
		m_auto_Frc_type_selection = (AutoCompleteTextView) dialog
				.findViewById(R.id.auto_frc);
		m_auto_Frc_type_selection.setTypeface(m_TypeaFace_Light);
		// Suggestions start after one character, and a tap on the field opens the full list
		// without typing.
		m_auto_Frc_type_selection.setThreshold(1);

		ArrayAdapter<String> adapte = new ArrayAdapter<String>(this,
				R.layout.list_item, m_lst_Frc_Plans);
		m_auto_Frc_type_selection.setAdapter(adapte);
		m_auto_Frc_type_selection.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				m_auto_Frc_type_selection.showDropDown();
			}
		});

		m_auto_Frc_type_selection.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
									long arg3) {
				String selection = (String) arg0.getItemAtPosition(arg2);

				m_ll_frc_amount_dts.setVisibility(View.VISIBLE);
				HashMap<String, String> map = m_hsh_FRC_Plaans.get(selection);

				String strAmount = getResources().getString(R.string.txt_amt)
						+ " :   Rs. " + map.get("FRC_AMT") + "/-";

				String strMobile = getResources().getString(
						R.string.txt_choose_mbl)
						+ " : "
						+ getValue("gsm_number");
				String strDesc = getResources().getString(R.string.txt_desc)
						+ " : " +

						map.get("FRC_DESC");

				m_tv_mobile_no.setText(strMobile);
				m_tv_frc_amount.setText(strAmount);
				m_tv_frc_desc.setText(strDesc);
				if (m_StrFRC_CATEGORY.equalsIgnoreCase("2")) {
					tv_frc_imei.setVisibility(View.VISIBLE);
					tv_frc_imei.setText("IMEI Number: " + m_StrIMEINO);
				}
				m_ll_continue_submit_close.setVisibility(View.VISIBLE);
				m_but_close_bottom.setVisibility(View.GONE);

			}
		});
		RippleView btn_receipt_print = (RippleView) dialog
				.findViewById(R.id.btn_receipt_print);
		btn_receipt_print.setTypeface(m_TypeaFace_Light);
		btn_receipt_print.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				Date date = new Date();
				String strDateTime = "dd-MM-yyyy hh:mm:ss a";
				SimpleDateFormat dateTimeFormat = new SimpleDateFormat(
						strDateTime);
				String currentDateTimeString = dateTimeFormat.format(date);
				// A non-empty server time replaces the device clock on the receipt.
				// m_strServerTime must not be null.
				if (!m_strServerTime.equalsIgnoreCase("")) {
					currentDateTimeString = m_strServerTime;
				}
				String nTariffType = getValue("plan_code");
				// If plan_code has no entry in m_hshPlanCharges, m_nPlanAmount keeps whatever
				// value it held before this click.
				HashMap<String, String> map = m_hshPlanCharges
						.get(nTariffType);
				if (map != null) {
					m_nPlanAmount = map.get("PLANCHARGE");
					String strSwapFlag = m_appSettings
							.getAppSetting("SWAP_FLAG");
					// With SWAP_FLAG "1" the plan amount is zeroed when AMOUNT_REQ is "yes" or
					// "No" in any letter case; any other value keeps PLANCHARGE.
					if (strSwapFlag.equalsIgnoreCase("1")) {
						String strReq = m_appSettings
								.getAppSetting("AMOUNT_REQ");
						if (strReq.equalsIgnoreCase("yes")
								|| strReq.equalsIgnoreCase("No")) {
							m_nPlanAmount = "0";
						}
					}
				}
				String caf_no = getValue("caf_no");
				String strSpocId = m_appSettings.getAppSetting("UserCode");
				String strRemarks = getValue("remarks");
				// For case 1 with UserFlag "3", dealer CAFs print the code mapped from the chosen
				// DSA instead of the user's own code. Without a DSA map the user code stays.
				if (m_nCase == 1) {
					String flag = m_appSettings.getAppSetting("UserFlag");
					if (flag.equalsIgnoreCase("3")) {
						if (strRemarks.equalsIgnoreCase("MNP Dealer CAF")
								|| strRemarks
								.equalsIgnoreCase("Dealer CAF")) {
							LinkedHashMap<String, String> DSA_map = m_hshComFieldsData
									.get("DSA");
							if (DSA_map != null) {
								strSpocId = DSA_map.get(getValue("DSA"));
							}
						}
					}
				}
				// UserFlag "5" takes the dealer code of the chosen retailer, or m_strRetailerCode
				// when that retailer is not in m_hshDealer_Details. This runs after the DSA step,
				// so it overrides it.
				if (m_appSettings.getAppSetting("UserFlag").equalsIgnoreCase(
						"5")) {
					String retailer_type = getValue("Retailer");
					if (m_hshDealer_Details.size() > 0
							&& m_hshDealer_Details.containsKey(retailer_type)) {
						LinkedHashMap<String, String> map_dealer_details = m_hshDealer_Details
								.get(retailer_type);
						strSpocId = map_dealer_details.get("DEALER_CODE");
					} else {
						strSpocId = m_strRetailerCode;
					}
				}
				String strMessage = "Acknowledgement Receipt\n\n" + "\n"
						+ "CSR center/Dealer:" + m_CSR_Center + "\n"
						+ "POS CODE:" + strSpocId + "\n" + "Receipt No:"
						+ m_strReceipt_No + "\n" + "CAF Number:" + caf_no
						+ "\n" + "Date & Time:" + currentDateTimeString + "\n"
						+ "Name:" + getValue("first_name") + "\n"
						+ "Mobile No:" + getValue("gsm_number") + "\n"
						+ "Sim No:" + getValue("sim_number") + "\n"
						+ "Connection Type:" + getValue("connection_type")
						+ "\n" 
						+"KYC type:"
						+"KYC" + "\n" + "Circle:"
						+ m_appSettings.getAppSetting("CircleShortCode") + "\n"  +"Alternate mobile number:"+getValue("alt_cont_no");
				// Prepaid receipts show the plan code; all others show the tariff_plan field.
				if (m_strType.equalsIgnoreCase("PREPAID")) {
					strMessage = strMessage + "\nPlan:" + nTariffType;
				} else {
					strMessage = strMessage + "\nTariff Plan:"
							+ getValue("tariff_plan");
				}
				if (strRemarks.equalsIgnoreCase("AUCTION")) {
					strMessage = strMessage + "\nAuction no. amount:" + m_amount
							+ "/-";
					strMessage = strMessage + "\nRegistration Amount:"
							+ m_reg_amount + "/-";
					strMessage = strMessage + "\nService tax(Auction):" + m_tax
							+ "/-";
					// The first parse sits outside the try, so m_amount must hold an integer. If
					// tax or registration amount fails to parse, balance falls back to m_amount
					// alone. Example: 1000 + 180 - 500 gives 680.
					int balance = Integer.parseInt(m_amount);
					try {
						balance = Integer.parseInt(m_amount)
								+ Integer.parseInt(m_tax)
								- Integer.parseInt(m_reg_amount);
					} catch (Exception e) {
						e.printStackTrace();
					}
					strMessage = strMessage
							+ "\nBalance Auction amount paid through online:"
							+ balance + "/-";
				}
				if (m_strTypeShowFields.contains("SIM REPLACEMENT")) {
					m_nSimAmount = m_appSettings
							.getAppSetting("SIM_REPL_PRICE");
					if (m_appSettings.getAppSetting("SWAP_FLAG")
							.equalsIgnoreCase("1")) {
						String strReq = m_appSettings
								.getAppSetting("AMOUNT_REQ");
						// Unlike the plan amount, SIM cost is zeroed only for AMOUNT_REQ "No", not
						// for "yes".
						if (strReq.equalsIgnoreCase("No")) {
							m_nSimAmount = "0";
						}
					}
					strMessage = strMessage + "\nSIM Cost(" + m_strSwap_Reason
							+ "):" + m_nSimAmount + "/-";
				} else if (strRemarks.equalsIgnoreCase("AUCTION")) {
					strMessage = strMessage + "\nSIM Cost(Incl tax):"
							+ m_nSimAmount + "/-";
				} else {
					strMessage = strMessage + "\nSIM Cost:" + m_nSimAmount
							+ "/-";
				}

				if (m_strType.equalsIgnoreCase("POSTPAID") == true) {
					View CBView = m_ScrollView
							.findViewWithTag("labelADVRNT_ACTFEE_BILL");
					// Without the tagged checkbox the activation and plan charges keep their
					// earlier values. A ticked box zeroes both.
					if (CBView != null) {
						if (!((CheckBox) CBView).isChecked()) {
							String strPlanCode = getValue("tariff_plan");
							m_Activation_charges = m_hshTariff_Act_Charges
									.get(strPlanCode);
							m_nPlanAmount = m_hshTariff_Plan_Charges
									.get(strPlanCode);
							if (m_appSettings.getAppSetting("SWAP_FLAG")
									.equalsIgnoreCase("1")) {
								String nReq = m_appSettings
										.getAppSetting("AMOUNT_REQ");
								if (nReq.equalsIgnoreCase("yes")
										|| nReq.equalsIgnoreCase("No")) {
									m_nPlanAmount = "0";
									m_Activation_charges = "0";
								}
							}
						} else {
							m_Activation_charges = "0";
							m_nPlanAmount = "0";
						}
					}
					if (strRemarks.equalsIgnoreCase("AUCTION")) {
						strMessage = strMessage + "\nPlan Cost(Incl tax):"
								+ m_nPlanAmount + "/-";
					} else {
						strMessage = strMessage + "\nPlan Cost:"
								+ m_nPlanAmount + "/-";
					}
					// Remarks are read again here. The vanity line is left out for auction,
					// mobile, vendor, dealer and CDMA entries and for the MNP, PREPAID_TO,
					// POSTPAID_TO and SIM replacement types.
					strRemarks = getValue("remarks");
					if (strRemarks.equalsIgnoreCase("AUCTION") == false
							&& strRemarks
									.equalsIgnoreCase("CAF ENTRY Mobile") == false
							&& strRemarks.equalsIgnoreCase("Vendor CAF") == false
							&& strRemarks.equalsIgnoreCase("Dealer CAF") == false
							&& strRemarks.equalsIgnoreCase("CDMA") == false
							&& m_strTypeShowFields.contains("MNP") == false
							&& m_strTypeShowFields.contains("PREPAID_TO") == false
							&& m_strTypeShowFields.contains("POSTPAID_TO") == false
							&& m_strTypeShowFields
									.contains("SIM REPLACEMENT") == false) {
						strMessage = strMessage + "\nVanity Amount:"
								+ m_amount + "/-";
					}

					// An empty deposit choice, or YES with an empty amount, leaves m_depost_Amount
					// at its previous value. deposit_amt must be an integer string.
					String deposit = getValue("deposit");
					if (deposit.equalsIgnoreCase("")) {
					} else if (deposit.equalsIgnoreCase("NO")) {
						m_depost_Amount = 0;
					} else if (deposit.equalsIgnoreCase("YES")) {
						String nAmt = getValue("deposit_amt");
						if (nAmt.equalsIgnoreCase("")) {
						} else {
							m_depost_Amount = Integer.parseInt(nAmt);
						}
					}
					// This swap rule runs after the deposit choice above, so for AMOUNT_REQ "yes"
					// or "No" it always wins and the deposit is 0.
					if (m_appSettings.getAppSetting("SWAP_FLAG")
							.equalsIgnoreCase("1")) {
						String nReq = m_appSettings
								.getAppSetting("AMOUNT_REQ");
						if (nReq.equalsIgnoreCase("yes")
								|| nReq.equalsIgnoreCase("No")) {
							m_depost_Amount = 0;
						}
					}
					strMessage = strMessage + "\nActivation Charges:"
							+ m_Activation_charges + "/-";
					strMessage = strMessage + "\nDeposit :" + m_depost_Amount
							+ "/-";
					// Postpaid net amount adds SIM cost, plan cost, vanity amount, activation
					// charges and deposit, so every one of these strings must parse as a number.
					// Example: SIM "50", plan "100", amount "0", activation "25" and deposit 200
					// give 375.0, printed as "375.0/-".
					double Payment = ((Double.parseDouble(m_nSimAmount))
							+ (Double.parseDouble(m_nPlanAmount))
							+ (Double.parseDouble(m_amount)) + (Double
							.parseDouble(m_Activation_charges))) + m_depost_Amount;

					// Auction CAFs drop the vanity amount, activation charges and deposit, so only
					// SIM and plan cost count. Example: 50 + 100 gives 150.0.
					if (strRemarks.equalsIgnoreCase("AUCTION")) {
						Payment = ((Double.parseDouble(m_nSimAmount)) + (Double
								.parseDouble(m_nPlanAmount)));
					}
                    // Case 0 reads the discount declaration from mCbDeclDiscounts, any other case
                    // from mCbDiscounts. The same split appears again in the non-postpaid path
                    // below and both must stay in step.
                    if (m_nCase==0){
                        if (m_bDiscount_Avl
                                && mCbDeclDiscounts.isChecked()) {
                            // The discount lines are printed whenever the box is ticked, even when
                            // the plan has no discount entry or an empty DISCOUNT_AMOUNT; then
                            // they show 0.0 and Payment is unchanged. Example: Payment 375.0 with
                            // DISCOUNT_AMOUNT "75" prints 300.0.
                            Double DiscountAmount = 0.0;
                            HashMap<String, String> DiscountData = m_hshDiscount_Plans
                                    .get(m_strSelectedPlan);

                            if (DiscountData != null) {

                                String discountAmout = DiscountData
                                        .get("DISCOUNT_AMOUNT");
                                if (!discountAmout.equalsIgnoreCase("")) {
                                    DiscountAmount = Double
                                            .parseDouble(discountAmout);

                                    Payment = Payment - DiscountAmount;
                                }

                            }
                            strMessage = strMessage
                                    + "\nDiscount/Free SIM offers given by circle for this plan:"
                                    + m_strSelectedPlan;
                            strMessage = strMessage + "\nDiscount Amount: "
                                    + DiscountAmount + "/-";
                        }
                    }else {
                        if (m_bDiscount_Avl
                                && mCbDiscounts.isChecked()) {
                            Double DiscountAmount = 0.0;
                            HashMap<String, String> DiscountData = m_hshDiscount_Plans
                                    .get(m_strSelectedPlan);

                            if (DiscountData != null) {

                                String discountAmout = DiscountData
                                        .get("DISCOUNT_AMOUNT");
                                if (!discountAmout.equalsIgnoreCase("")) {
                                    DiscountAmount = Double
                                            .parseDouble(discountAmout);

                                    Payment = Payment - DiscountAmount;
                                }

                            }
                            strMessage = strMessage
                                    + "\nDiscount/Free SIM offers given by circle for this plan:"
                                    + m_strSelectedPlan;
                            strMessage = strMessage + "\nDiscount Amount: "
                                    + DiscountAmount + "/-";
                        }
                    }

					strMessage = strMessage
							+ "\n\nNet Amount(Inclusive of all):\n"
							+ (Payment) + "/-";

				} else {
					if (strRemarks.equalsIgnoreCase("AUCTION")) {
						strMessage = strMessage + "\nPlan Cost(Incl tax):"
								+ m_nPlanAmount + "/-";
					} else {
						strMessage = strMessage + "\nPlan Cost:"
								+ m_nPlanAmount + "/-";
					}
					// Same vanity exclusions as in the postpaid path, except that AUCTION is not
					// excluded here.
					if (strRemarks
							.equalsIgnoreCase("CAF ENTRY Mobile") == false
							&& strRemarks.equalsIgnoreCase("Vendor CAF") == false
							&& strRemarks.equalsIgnoreCase("Dealer CAF") == false
							&& strRemarks.equalsIgnoreCase("CDMA") == false
							&& m_strTypeShowFields.contains("MNP") == false
							&& m_strTypeShowFields.contains("PREPAID_TO") == false
							&& m_strTypeShowFields.contains("POSTPAID_TO") == false
							&& m_strTypeShowFields
									.contains("SIM REPLACEMENT") == false) {
						strMessage = strMessage + "\nVanity Amount:"
								+ m_amount + "/-";
					}
					// Non-postpaid net amount is SIM cost plus plan cost plus vanity amount, with
					// no activation charges or deposit. Example: "50" + "100" + "0" gives 150.0.
					double Payment = (Double.parseDouble(m_nSimAmount))
							+ (Double.parseDouble(m_nPlanAmount))
							+ (Double.parseDouble(m_amount));

					if (strRemarks.equalsIgnoreCase("AUCTION")) {
						Payment = ((Double.parseDouble(m_nSimAmount)) + (Double
								.parseDouble(m_nPlanAmount)));
					}
                    if (m_nCase==0){
                        if (m_bDiscount_Avl
                                && mCbDeclDiscounts.isChecked()) {
                            Double DiscountAmount = 0.0;
                            HashMap<String, String> DiscountData = m_hshDiscount_Plans
                                    .get(m_strSelectedPlan);

                            if (DiscountData != null) {

                                String discountAmout = DiscountData
                                        .get("DISCOUNT_AMOUNT");
                                if (!discountAmout.equalsIgnoreCase("")) {
                                    DiscountAmount = Double
                                            .parseDouble(discountAmout);

                                    Payment = Payment - DiscountAmount;
                                }

                            }
                            strMessage = strMessage
                                    + "\nDiscount/Free SIM offers given by circle for this plan:"
                                    + m_strSelectedPlan;
                            strMessage = strMessage + "\nDiscount Amount: "
                                    + DiscountAmount + "/-";
                        }
                    }else {
                        if (m_bDiscount_Avl
                                && mCbDiscounts.isChecked()) {
                            Double DiscountAmount = 0.0;
                            HashMap<String, String> DiscountData = m_hshDiscount_Plans
                                    .get(m_strSelectedPlan);

                            if (DiscountData != null) {

                                String discountAmout = DiscountData
                                        .get("DISCOUNT_AMOUNT");
                                if (!discountAmout.equalsIgnoreCase("")) {
                                    DiscountAmount = Double
                                            .parseDouble(discountAmout);

                                    Payment = Payment - DiscountAmount;
                                }

                            }
                            strMessage = strMessage
                                    + "\nDiscount/Free SIM offers given by circle for this plan:"
                                    + m_strSelectedPlan;
                            strMessage = strMessage + "\nDiscount Amount: "
                                    + DiscountAmount + "/-";
                        }
                    }
					// Auction totals use the total_amount label instead of the net amount one.
					if (strRemarks.equalsIgnoreCase("AUCTION")) {
						strMessage = strMessage + "\n\n"
								+ getString(R.string.total_amount) + ":\n"
								+ (Payment) + "/-";
					} else {
						strMessage = strMessage
								+ "\n\nNet Amount(Inclusive of all):\n"
								+ (Payment) + "/-";
					}
					// Only the non-postpaid receipt ends with this sign-off.
					strMessage = strMessage + "\n\nRegards,\nBSNL";
				}

				Intent share = new Intent();
				share.setAction(Intent.ACTION_SEND);
				share.putExtra(Intent.EXTRA_TEXT,strMessage);
				share.setType("text/plain");
				startActivity(share); // to launch the apps screen and from
										// there share it with available
										// apps.
			}

		});
		m_Submit_close_Button = (RippleView) dialog.findViewById(R.id.btn_ok);
		m_Submit_close_Button.setTypeface(m_TypeaFace_Light);
		m_Submit_close_Button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				String strBundlePlan = m_appSettings
						.getAppSetting("BUNDLE_PLAN");
				// CTOPUP jobs, SIM replacement and the two bundle plans never go through FRC, so
				// OK just closes.
				if (isCTOPUPJob
						|| m_strTypeShowFields.contains("SIM REPLACEMENT")
						|| (strBundlePlan.equalsIgnoreCase("BB COMBO 1199") || strBundlePlan
								.equalsIgnoreCase("POSHAN-387"))) {

					SimAllotment_latest.nResultCode = 1;

					setResult(1);
					finish();
					overridePendingTransition(R.anim.slide_in_left,
							R.anim.slide_out_right);
					dialog.dismiss();

				} else {
					String IsFRCMandate = m_appSettings
							.getAppSetting("IS_FRC_MANDATE");
					// FRC counts as mandatory when the setting says so or the selected plan has
					// both FRC mandate and FRC required set to "1". Only prepaid then blocks
					// closing until m_bFRC_done is set.
					if (IsFRCMandate.equalsIgnoreCase("TRUE")
							|| (mBPPlanSelected != null
									&& mBPPlanSelected.getFRCMandate()
											.equalsIgnoreCase("1") && mBPPlanSelected
									.getFRCReq().equalsIgnoreCase("1"))) {
						if (m_strType.equalsIgnoreCase("PREPAID")) {
							if (m_bFRC_done) {
								SimAllotment_latest.nResultCode = 1;
								setResult(1);
								finish();
								overridePendingTransition(
										R.anim.slide_in_left,
										R.anim.slide_out_right);
								dialog.dismiss();
							} else {
								m_alert.AppAlert(
										getResources().getString(
												R.string.txt_Msg),
										getResources().getString(
												R.string.txt_do_FRC), "3");
							}
						} else {
							SimAllotment_latest.nResultCode = 1;
							setResult(1);
							finish();
							overridePendingTransition(R.anim.slide_in_left,
									R.anim.slide_out_right);
							dialog.dismiss();
						}
					} else {
						// A plan that asks for FRC without mandating it only shows its FRC message
						// before closing.
						if (mBPPlanSelected != null
								&& mBPPlanSelected.getFRCReq()
										.equalsIgnoreCase("1")
								&& mBPPlanSelected.getFRCMandate()
										.equalsIgnoreCase("0")) {
							m_alert.showToast(mBPPlanSelected.getFRCMessage());
						}
						SimAllotment_latest.nResultCode = 1;
						setResult(1);
						finish();
						overridePendingTransition(R.anim.slide_in_left,
								R.anim.slide_out_right);
						dialog.dismiss();
					}
				}
			}
		});
		RippleView btn_save_caf = (RippleView) dialog
				.findViewById(R.id.btn_save_caf);
		btn_save_caf.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Submitting without FRC clears the FRC request and flags before the upload.
				m_StrFRC_Request = "";
				isFrom_FRC = true;
				isFRC_Checked = false;
				upload_to_Unipac();

			}
		});

		// After FRC is done, the success icon, receipt share and OK buttons are hidden. The share
		// button is kept in printshare.
		if (frcDone) {
			m_text_msg.setTextColor(m_applicationContext.getResources()
					.getColor(R.color.black));
			m_iv_icon.setVisibility(View.GONE);
			btn_receipt_print.setVisibility(View.GONE);
			m_Submit_close_Button.setVisibility(View.GONE);
			printshare = btn_receipt_print;
		}
		dialog.show();
	}

}
