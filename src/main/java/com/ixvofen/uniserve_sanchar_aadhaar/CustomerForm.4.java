package com.ixvofen.uniserve_sanchar_aadhaar;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.calon.thermalAPI.Bluetooth_ThermalAPI;
import com.calon.thermalprinter.CalonThermalPrinter;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AppSettings;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AuditLog;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;
import com.morpho.capture.AuthBfdCap;
import com.morpho.capture.MorphoTabletFPSensorDevice;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class CustomerForm extends Activity implements ITaskCompleteListener, AuthBfdCap {

	Typeface										m_TypeaFace_Light, m_TypeaFace_Bold;
	AppSettings										m_appSettings;
	LinearLayout									m_ScrollView;
	String											m_strURL;
	LinkedHashMap<String, LinkedHashMap<String, String>>		m_hshComFieldsData;
	HashMap<String, String>							m_hsh_CusData;
	String											m_strType;
	int												value;
	int												m_nSimAmount, m_nPlanAmount;
	String											m_strTypeShowFields, m_strReceipt_No, m_discount, m_tax, m_amount, m_total_amount, m_service_tax,
			m_Activation_charges;
	MorphoTabletFPSensorDevice                  	fpSensorDevice;
	CheckBox                                    	m_chk1, m_chk2;
	CalonThermalPrinter								m_calOnPrinter;
	Bluetooth_ThermalAPI							m_bluetoohPrinter;
	HashMap<String, HashMap<String, String>>		m_hshPlanCharges;
	LinkedHashMap<String, String>					m_hshTariff_Act_Charges;
	String											m_strServerTime;
	int												m_depost_Amount;
	TabHost											m_TabHost;

	public void check_Camera_Permissions() {
		if (Build.VERSION.SDK_INT >= 23) {
			if (checkSelfPermission("Manifest.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
				requestPermissions(new String[] { android.Manifest.permission.CAMERA, android.Manifest.permission.CAMERA }, 1001);
			}
		}
	}


	public void Show_Agent_Declaration() {
		final Dialog dialog = new Dialog(this);
		dialog.setCancelable(false);
	    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = layoutInflater.inflate(R.layout.agent_declare, null, false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(view);

		TextView txt_title = (TextView) dialog.findViewById(R.id.title);
		txt_title.setTypeface(m_TypeaFace_Bold);

		TextView txt_1 = (TextView) dialog.findViewById(R.id.txt_1);
		txt_1.setTypeface(m_TypeaFace_Light);

		TextView txt_2 = (TextView) dialog.findViewById(R.id.txt_2);
		txt_2.setTypeface(m_TypeaFace_Light);

		RippleView btn_no = (RippleView) dialog.findViewById(R.id.btn_ok);
		btn_no.setTypeface(m_TypeaFace_Light);
		btn_no.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				m_chk1.setChecked(true);
				dialog.dismiss();

			}
		});

		RippleView btn_cancel = (RippleView) dialog.findViewById(R.id.btn_cancel);
		btn_cancel.setTypeface(m_TypeaFace_Light);
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				m_chk1.setChecked(false);
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	public void Show_Summay_Dialog() {

		final Dialog dialog = new Dialog(this);
		dialog.setCancelable(true);
	    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = layoutInflater.inflate(R.layout.summary, null, false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(view);

		LinearLayout linearLayout = (LinearLayout) dialog.findViewById(R.id.ll_data);
		HashMap<String, String> data_map = new HashMap<String, String>();
		data_map.put("Name", getValue("first_name"));

		data_map.put("DOB", getValue("dob"));
		data_map.put("Connection Type", getValue("connection_type"));
		data_map.put("Sim Number", getValue("sim_number"));
		data_map.put("Mobile Number", getValue("gsm_number"));

		String strPlan_Code = getValue("plan_code");

		data_map.put("Plan", strPlan_Code);
		HashMap<String, String> Plans_map = m_hshPlanCharges.get(strPlan_Code);
		if (Plans_map != null) {
			String strAmt = Plans_map.get("PLANCHARGE");
			if (strAmt != null && !strAmt.equalsIgnoreCase("")) {
				m_nPlanAmount = Integer.parseInt(strAmt);
			}

		}

		data_map.put("SIM Cost", "" + m_nSimAmount);
		data_map.put("Plan cost (including service tax)", "" + m_nPlanAmount);

		Date datae = new Date();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss a");
		String strCurDAte = simpleDateFormat.format(datae);
		if (m_strServerTime.equalsIgnoreCase(""))
			data_map.put("Date & Time", "" + strCurDAte);
		else

			data_map.put("Date & Time", "" + m_strServerTime);

		data_map.put("Receipt No", m_strReceipt_No);
		data_map.put("CAF Number", getValue("caf_no"));

		List<String> list_order = new ArrayList<String>();
		list_order.add("Receipt No");
		list_order.add("CAF Number");
		list_order.add("Date & Time");
		list_order.add("Name");
		list_order.add("Mobile Number");
		list_order.add("Sim Number");
		list_order.add("Connection Type");
		list_order.add("Plan");

		if (!m_strTypeShowFields.contains("MNP") && !m_strTypeShowFields.contains("PREPAID_TO") && !m_strTypeShowFields.contains("POSTPAID_TO")) {
			data_map.put("Number Cost Details", "");
			list_order.add("Number Cost Details");
			list_order.add("Number Cost");
			list_order.add("Tax");
			list_order.add("Discount");
			list_order.add("Number Total Amount");
			data_map.put("Number Cost", "" + m_amount);
			data_map.put("Tax", "" + m_tax);
			data_map.put("Discount", "" + m_discount);
			data_map.put("Number Total Amount", "" + m_total_amount);
		}
		int number_Amount = 0;
		if (m_total_amount != null && !m_total_amount.equalsIgnoreCase(""))
			number_Amount = Integer.parseInt(m_total_amount);
		data_map.put("Total Amount", "" + (m_nSimAmount + m_nPlanAmount));

		data_map.put("SIM Cost Details", "");
		list_order.add("SIM Cost Details");
		list_order.add("SIM Cost");
		data_map.put("ServiceTax", m_service_tax);
		list_order.add("Plan cost (including service tax)");
		list_order.add("ServiceTax");
		list_order.add("Total Amount");

		if (!m_strType.equalsIgnoreCase("PREPAID")) {
			String tariff_Code_TariffPlan = getValue("tariff_plan");
			m_Activation_charges = m_hshTariff_Act_Charges.get(tariff_Code_TariffPlan);

		}

		data_map.put("Activation Charges", "" + m_Activation_charges);
		list_order.add("Activation Charges");

		String customer_Type = getValue("customer_type");

		if (m_strType.equalsIgnoreCase("POSTPAID") && !customer_Type.equalsIgnoreCase("Foreign")) {
			data_map.put("Security Deposit", "" + m_depost_Amount);
			list_order.add("Security Deposit");
		}

		data_map.put("Grand Total (Rs)", "" + (m_nSimAmount + m_nPlanAmount + number_Amount + Integer.parseInt(m_Activation_charges) + m_depost_Amount));

		list_order.add("Grand Total (Rs)");
		LoadData(data_map, linearLayout, list_order);

		RippleView btn_cancel = (RippleView) dialog.findViewById(R.id.btn_cancel);
		btn_cancel.setTypeface(m_TypeaFace_Light);
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();
			}
		});
		RippleView btn_printReceipt = (RippleView) dialog.findViewById(R.id.btn_receipt_print);
		btn_printReceipt.setTypeface(m_TypeaFace_Light);
		btn_printReceipt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				printReceipt();
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	public void LoadData(HashMap<String, String> data_map, LinearLayout linearLayout, List<String> list_of_keys) {

		int count = list_of_keys.size();

		for (int i = 0; i < count; i++) {

			try {
				LayoutInflater vi = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View v = vi.inflate(R.layout.enroll_row, null, true);
				TextView textView_name = (TextView) v.findViewById(R.id.textView1);
				TextView textView_pin = (TextView) v.findViewById(R.id.textView2);
				TextView textView_value = (TextView) v.findViewById(R.id.textView3);

				textView_name.setText(list_of_keys.get(i));
				textView_value.setText(data_map.get(list_of_keys.get(i)));
				if (!m_strTypeShowFields.contains("MNP") && !m_strTypeShowFields.contains("PREPAID_TO") && !m_strTypeShowFields.contains("POSTPAID_TO")) {
					String customer_Type = getValue("customer_type");
					int nIndex = 19;

					if (m_strType.equalsIgnoreCase("POSTPAID") && !customer_Type.equalsIgnoreCase("Foreign")) {
						nIndex = 20;// one row later when Security Deposit is shown
					}

					// highlight section headers and the Grand Total row
					if (i == 8 || i == 13 || i == nIndex) {
						textView_name.setTextColor(getResources().getColor(android.R.color.holo_orange_dark));
						if (i != nIndex)
							textView_pin.setVisibility(View.GONE);
					}
				} else {

					String customer_Type = getValue("customer_type");
					int nIndex = 14;

					if (m_strType.equalsIgnoreCase("POSTPAID") && !customer_Type.equalsIgnoreCase("Foreign")) {
						nIndex = 15;
					}

					if (i == 8 || i == nIndex) {
						textView_name.setTextColor(getResources().getColor(android.R.color.holo_orange_dark));
					}
					if (i == 8) {
						textView_pin.setVisibility(View.GONE);
					}
				}
				textView_name.setTypeface(m_TypeaFace_Bold);
				textView_pin.setTypeface(m_TypeaFace_Bold);
				textView_value.setTypeface(m_TypeaFace_Bold);
				linearLayout.addView(v);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	public void GenerateReceipt(String printerMacaddress) {

		try {

			if (m_calOnPrinter == null) {
				m_calOnPrinter = new CalonThermalPrinter();
				m_bluetoohPrinter = new Bluetooth_ThermalAPI();
			}

			m_calOnPrinter.openBT(printerMacaddress);

			String strCurDAte = null;
			Date datae = new Date();
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss a");
			strCurDAte = simpleDateFormat.format(datae);
			if (!m_strServerTime.equalsIgnoreCase(""))
				strCurDAte = m_strServerTime;

			String strPlan_Code = getValue("plan_code");
			HashMap<String, String> Plans_map = m_hshPlanCharges.get(strPlan_Code);
			if (Plans_map != null) {
				String strAmt = Plans_map.get("PLANCHARGE");
				if (strAmt != null && !strAmt.equalsIgnoreCase("")) {
					m_nPlanAmount = Integer.parseInt(strAmt);
				}

			}
			String strCafNo = getValue("caf_no");

			String strData = "Acknowledgement Receipt\n\n\nReceipt No:" + m_strReceipt_No+"\nCAF Number:"+strCafNo;
			strData += "\nDate & Time:" + strCurDAte + "\nName:" + getValue("first_name") + "\nMobile No:" + getValue("gsm_number");
			strData += "\nSim No:" + getValue("sim_number") + "\nConnection Type:" + getValue("connection_type") + "\nPlan:" + strPlan_Code;
			int number_Amount = 0;
			if (!m_strTypeShowFields.contains("MNP") && !m_strTypeShowFields.contains("PREPAID_TO") && !m_strTypeShowFields.contains("POSTPAID_TO")) {
				strData += "\n\nNumber Cost Details";
				strData += "\n\nNumber Cost:" + m_amount + "\nTax:" + m_tax + "\n Discount:" + m_discount + "\nNumber Total Amount:" + m_total_amount;
			}
			if (m_total_amount != null && !m_total_amount.equalsIgnoreCase(""))
				number_Amount = Integer.parseInt(m_total_amount);

			int nTotal = m_nSimAmount + m_nPlanAmount;
			strData += "\n\nSIM Cost Details";
			strData += "\n\nSIM Cost:" + m_nSimAmount + "\nPlan cost (including service tax):" + m_nPlanAmount + "\nServiceTax:" + m_service_tax + "\nTotal Amount:"
					+ (nTotal);

			strData += "\n\nActivation Charges:" + m_Activation_charges;

			String customer_Type = getValue("customer_type");

			if (m_strType.equalsIgnoreCase("POSTPAID") && !customer_Type.equalsIgnoreCase("Foreign")) {
				strData += "\n\nSecurity Deposit :" + m_depost_Amount;
			}

			strData += "\n\nGrand Total (Rs):" + (m_nSimAmount + m_nPlanAmount + number_Amount + Integer.parseInt(m_Activation_charges) + m_depost_Amount);

			 byte []data_Bytes=m_bluetoohPrinter.font_Size_32(strData).getBytes();
			 m_calOnPrinter.printData(data_Bytes);

			 }
			 catch (Exception e) {

			e.printStackTrace();
		}

	}

	public void Show_Subscriber_Declaration() {
		final Dialog dialog = new Dialog(this);
		dialog.setCancelable(false);
	    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = layoutInflater.inflate(R.layout.sub_declare, null, false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(view);

		TextView txt_title = (TextView) dialog.findViewById(R.id.title);
		txt_title.setTypeface(m_TypeaFace_Bold);

		TextView txt_1 = (TextView) dialog.findViewById(R.id.txt_1);
		txt_1.setTypeface(m_TypeaFace_Light);

		TextView txt_2 = (TextView) dialog.findViewById(R.id.txt_2);
		txt_2.setTypeface(m_TypeaFace_Light);

		TextView txt_3 = (TextView) dialog.findViewById(R.id.txt_3);
		txt_3.setTypeface(m_TypeaFace_Light);

		RippleView btn_no = (RippleView) dialog.findViewById(R.id.btn_ok);
		btn_no.setTypeface(m_TypeaFace_Light);
		btn_no.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				m_chk2.setChecked(true);
				dialog.dismiss();
			}
		});

		RippleView btn_cancel = (RippleView) dialog.findViewById(R.id.btn_cancel);
		btn_cancel.setTypeface(m_TypeaFace_Light);
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				m_chk2.setChecked(false);
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	public void changeEmailPatter() {
		View view = m_ScrollView.findViewWithTag("email");
		if (view != null && view.getVisibility() == View.VISIBLE && view instanceof EditText) {
			EditText editText = (EditText) view;
			editText.setFilters(new InputFilter[] {});
			editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		}
	}

	public void GetPlans(String strCastType) {

		try {
			JSONObject jsonRequest = new JSONObject();
			LinkedHashMap<String, String> map_ConnectionType = m_hshComFieldsData.get("connection_type");
			if (!m_strType.equalsIgnoreCase("")) {
				jsonRequest.put("connection_type", map_ConnectionType.get(m_strType));
			} else {
				jsonRequest.put("connection_type", map_ConnectionType.get("PREPAID"));
			}

			jsonRequest.put("CIRCLE_CODE", m_appSettings.getAppSetting("CircleCode"));
			jsonRequest.put("TYPE_OF_CAF", strCastType);
			jsonRequest.put("DB_LINK", m_appSettings.getAppSetting("DBLink"));
			jsonRequest.put("BO_DBLink", m_appSettings.getAppSetting("BODbLink"));
			jsonRequest.put("CIRCLE_SHORT_CODE", m_appSettings.getAppSetting("CircleShortCode"));
			jsonRequest.put("MAPPING_CODE", m_appSettings.getAppSetting("MappingCode"));
			jsonRequest.put("SSA_CODE", m_appSettings.getAppSetting("SSACode"));
			jsonRequest.put("SALES_CHANNEL_ID", m_appSettings.getAppSetting("SalesChannelID"));
			jsonRequest.put("SSA_NAME", m_appSettings.getAppSetting("SSAName"));
			jsonRequest.put("USER_ID", m_appSettings.getAppSetting("UserId"));
			jsonRequest.put("USER_FLAG", m_appSettings.getAppSetting("UserFlag"));
			jsonRequest.put("ZONE_CODE", m_appSettings.getAppSetting("CircleZoneCode"));

			String responsedata[] = new String[] { "12", m_strURL + "/bsnl/OnboardIntegrationService/getPlans", jsonRequest.toString() };
			AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "GetPlans", "GetPendingCAFS", "URL : " + responsedata[1]);

			setupTask(responsedata);
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	public void Get_Receipt_No() {

		try {
			JSONObject jsonRequest = new JSONObject();
			LinkedHashMap<String, String> map_ConnectionType = m_hshComFieldsData.get("connection_type");
			jsonRequest.put("USER_ID", m_appSettings.getAppSetting("UserId"));
			jsonRequest.put("USER_TYPE", m_appSettings.getAppSetting("UserFlag"));
			jsonRequest.put("CIRCLE_CODE", m_appSettings.getAppSetting("CircleCode"));
			jsonRequest.put("USER_FLAG", m_appSettings.getAppSetting("UserFlag"));

			if (!m_strType.equalsIgnoreCase("")) {
				jsonRequest.put("CONNECTION_TYPE", map_ConnectionType.get(m_strType));
			} else {
				jsonRequest.put("CONNECTION_TYPE", map_ConnectionType.get("PREPAID"));
			}

			jsonRequest.put("DB_LINK", m_appSettings.getAppSetting("DBLink"));
			jsonRequest.put("BO_DBLink", m_appSettings.getAppSetting("BODbLink"));
			jsonRequest.put("SOURCE", "M");
			jsonRequest.put("CIRCLE_SHORT_CODE", m_appSettings.getAppSetting("CircleShortCode"));
			jsonRequest.put("MAPPING_CODE", m_appSettings.getAppSetting("MappingCode"));
			jsonRequest.put("SSA_CODE", m_appSettings.getAppSetting("SSACode"));
			jsonRequest.put("SALES_CHANNEL_ID", m_appSettings.getAppSetting("SalesChannelID"));
			jsonRequest.put("SSA_NAME", m_appSettings.getAppSetting("SSAName"));
			jsonRequest.put("ZONE_CODE", m_appSettings.getAppSetting("CircleZoneCode"));

			String responsedata[] = new String[] { "22", m_strURL + "/bsnl/OnboardIntegrationService/getReceiptSeqNumber", jsonRequest.toString() };
			AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "Get Receipt NO", "GetPendingCAFS", "URL : " + responsedata[1]);

			setupTask(responsedata);
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	public void Validate_CAF_Number() {

		try {
			JSONObject jsonRequest = new JSONObject();

			jsonRequest.put("USER_ID", m_appSettings.getAppSetting("UserId"));
			jsonRequest.put("USER_TYPE", m_appSettings.getAppSetting("UserFlag"));
			jsonRequest.put("CIRCLE", m_appSettings.getAppSetting("CircleCode"));
			jsonRequest.put("DB_LINK", m_appSettings.getAppSetting("DBLink"));
			jsonRequest.put("BO_DBLink", m_appSettings.getAppSetting("BODbLink"));
			jsonRequest.put("SOURCE", "M");
			jsonRequest.put("CAF_NO", getValue("caf_no"));
			String responsedata[] = new String[] { "24", m_strURL + "/bsnl/OnboardIntegrationService/validateCAFNo", jsonRequest.toString() };
			AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "Get Receipt NO", "GetPendingCAFS", "URL : " + responsedata[1]);

			setupTask(responsedata);
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();

		fpSensorDevice = new MorphoTabletFPSensorDevice(this);
		fpSensorDevice.open(this);

	}

	@Override
	protected void onStop() {
		super.onStop();
		if ((fpSensorDevice != null)) {

			fpSensorDevice.cancelLiveAcquisition();
			fpSensorDevice.release();

			fpSensorDevice = null;
		}
	}

	private void setupTabHost() {

		m_TabHost = (TabHost) findViewById(android.R.id.tabhost);
		m_TabHost.setup();
	}

	private View createIndicatorView(TabHost tabHost, CharSequence label, Drawable icon) {
		final LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		final View tabIndicator = inflater.inflate(R.layout.tab_indicator, tabHost.getTabWidget(), false);

		final TextView tv = (TextView) tabIndicator.findViewById(R.id.title);
		tv.setTextColor(getResources().getColorStateList(R.drawable.tab_text_color));
		tv.setText(label);
		tv.setTypeface(m_TypeaFace_Light);

		final ImageView iconImageView = (ImageView) tabIndicator.findViewById(R.id.icon);
		iconImageView.setImageDrawable(icon);

		return tabIndicator;
	}

	public void EKYC_Auth() 
	{
		
		try 
		{
			JSONObject data = new JSONObject();
			data.put("uid", m_hsh_CusData.get("Aadhar Number"));
			data.put("name", m_hsh_CusData.get("Name"));
			data.put("methodName", "demoAuth");
			String responsedata[] = new String[] { "19","http://203.0.113.10:8010/Onboard_eKYC/uidAuthHandler.do?reqData=", data.toString() };
			setupTask(responsedata);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	
	public void Autopopulate_POAInfo()
	{
		
		String poi_number=getValue("poi_number");
		
		if(!poi_number.equalsIgnoreCase(""))
		{
			setValueEnabled("poa_number", poi_number);
		}
	}
}
