package com.ixvofen.uniserve_sanchar_aadhaar;
import SecuGen.FDxSDKPro.SGFingerPresentEvent;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AlertClass;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AppSettings;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AuditLog;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.LocationService;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;
import com.mantra.mfs100.MFS100Event;
import com.morpho.capture.AuthBfdCap;
import com.scanlibrary.ScanActivity;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomerForm1_KYC extends Activity implements ITaskCompleteListener, AuthBfdCap, SGFingerPresentEvent, Thread.UncaughtExceptionHandler, MFS100Event {
	    AutoCompleteTextView m_auto_select_poa, m_auto_select_poi;
	    CheckBox chk_poa_same_poi;
	    Uri imageUri;

	LinearLayout m_ScrollView1, m_ScrollView;
	Intent intent;
	String m_strType;
	AlertClass m_alert;
	AppSettings m_appSettings;
	LinkedHashMap<String, String> m_hshPOI_DD_Options;
	HashMap<String, String> m_hashMap_Sim_Swap_Reasons;
	LinearLayout ll_attachPOA_back, ll_attahPOA;
	LinearLayout ll_attachPOI, ll_attachPOI_back;
    File m_outFile;
	Typeface m_TypeaFace_Bold, m_TypeaFace_Light;
	TextView title;

	String m_strPOI_Img, m_strGSMInfo, m_strSwap_Reason, m_strImageField;
	int m_nface = 0;

	List<String> m_lstMandatoryImages;

	int m_nCase;

	List<String> m_lstCircle_States;

	String m_strTypeShowFields, m_strURL;
	String m_strTypeShowFields1, m_strType_of_Subscriber, m_Str_pre_post_Firstname, m_strP2P_ACC;
	boolean IS_MNP_DEC_MSG = false;

	LinkedHashMap<String, LinkedHashMap<String, String>> m_hshComFieldCodesData;
	LinkedHashMap<String, String> m_hshFieldswithGroupNames;
	HashMap<String, Integer> m_hshFieldMinLength, m_hshFieldMaxLength;
	HashMap<String, String> m_hshMinLengthMsg;
	LinearLayout ll_lr_poi_front, ll_lr_poi_back, ll_lr_poa_front, ll_lr_poa_back;

	LinkedHashMap<String,String> m_hshShownItems;
	LinearLayout ll_MRZ;
	String m_strCaF_No,m_strCaF_Entry_Mode;


	private void Capture_Imagetimestamp(String s) {

		final Dialog dlg = new Dialog(this);
		dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dlg.setContentView(R.layout.choose_browse);

		RippleView btn_camera = (RippleView) dlg.findViewById(R.id.btn_camera);
		btn_camera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A fresh temp file is taken for each capture. The camera writes to a MediaStore
				// entry inserted here, passed as EXTRA_OUTPUT. The result arrives with request
				// code 1, and a gallery pick arrives with code 13.
				m_outFile = getTempFile(getApplicationContext());
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.TITLE, "New Picture");
				values.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera");
				imageUri = getContentResolver().insert(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
				startActivityForResult(intent, 1);

				dlg.dismiss();
			}
		});

		RippleView btn_gallery = (RippleView) dlg.findViewById(R.id.btn_gallery);
		btn_gallery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				m_outFile = getTempFile(getApplicationContext());
				Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(photoPickerIntent, 13);
				dlg.dismiss();
			}
		});

		RippleView btn_preview = (RippleView) dlg.findViewById(R.id.btn_preview);
		btn_preview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The preview appears only when m_outFile exists and decodes to a bitmap.
				// Otherwise the tap does nothing.
				if (m_outFile != null) {
					Bitmap bitmap = BitmapFactory.decodeFile(m_outFile.getPath());
					if (bitmap != null) {
						LinearLayout ll_option_btns = (LinearLayout) dlg.findViewById(R.id.ll_option_btns);
						ll_option_btns.setVisibility(View.GONE);
						ImageView image = (ImageView) dlg.findViewById(R.id.image_preview);
						image.setVisibility(View.VISIBLE);
						image.setImageBitmap(bitmap);
						RippleView title = (RippleView) dlg.findViewById(R.id.title);
						title.setText("Image Preview");
					}
				}
			}
		});

		final ImageView close = (ImageView) dlg.findViewById(R.id.close);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});

		dlg.show();
	}

	private void get_timestamp() {
		try{
			JSONObject object = new JSONObject();
			object.put("JOB_SOURCE", "M");

			object.put("CAFNO_REQ",  false);
			// The task array holds the task id, the full URL and the JSON body. CAFNO_REQ is sent
			// as false.
			String[] Task = {"74",m_strURL +"/bsnl/DKYCService/fetchSysDateTimeAndCAFNo",object.toString()};
			AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"),"Custform1_kyc","validateREVOTP","URL : "+Task[1]);
			setupTask(Task);
		}
		catch (Exception e){
			e.printStackTrace();
		}

	}

	/**
	 * Crop results arrive with request code 1112. m_outFile must already be set, because it is
	 * passed as the source path.
	 */
	protected void startScaning_crop(String imagePath) {
		Intent i = new Intent(this,ScanActivity.class);
		i.putExtra("Filepath",m_outFile.getAbsolutePath());
		i.putExtra("NEW_Filepath",imagePath);
		startActivityForResult(i, 1112);
	}
	private void Show_image_preview(final File imagepath, final Bitmap bitmap1,
			final int orientation) {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.show_live_face);
		// The dialog cannot be cancelled, so the user must choose rescan or OK. It is shown only
		// when bitmap1 is non-null.
		dialog.setCancelable(false);
		final LinearLayout cLayout = new LinearLayout(this);
		cLayout.setOrientation(LinearLayout.VERTICAL);
		ViewGroup.LayoutParams parArgs = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		cLayout.setLayoutParams(parArgs);

		final ImageView finger_image = (ImageView) dialog
				.findViewById(R.id.imageview);

		if (bitmap1 != null) {
			finger_image.setImageBitmap(bitmap1);
			dialog.getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			dialog.show();
		} else {
			m_alert.showToast("Image Capturing Failed");
		}
		final Button rescan_btn = (Button) dialog.findViewById(R.id.btn_rescan);
		rescan_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				bitmap1.recycle();
				Capture_Imagetimestamp();
				dialog.dismiss();

			}
		});

		final Button ok_btn = (Button) dialog.findViewById(R.id.btn_ok);
		ok_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {


				try {

					// The image is decoded again from the file with a 500 by 500 request, then the
					// preview bitmap is released. Photo fields change orientation only when
					// m_nface is 1. All other fields always do.
					Bitmap bitmap2 = decodeFileFromPath(imagepath, 500, 500);
					bitmap1.recycle();

					if (m_strImageField.toLowerCase().contains("photo")) {

						if (m_nface == 1)


							changeOrientation(bitmap2, orientation);
					} else {

						changeOrientation(bitmap2, orientation);
					}

				} catch (Exception e) {
					// The line number logged comes from the first stack frame of the exception.
					AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "delFromGallery", "Exception occurred while resizing image", "Exception: " + e.toString());
					AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "delFromGallery", "Line Number :", "" + e.getStackTrace()[0].getLineNumber());
					e.printStackTrace();
				}
				dialog.dismiss();
			}
		});
	}

	/**
	 * The field lists passed to the helpers name several field tags joined by "-". Cases 1 and 3
	 * share the same form setup. The SIM replacement, prepaid_to/postpaid_to and MNP adjustments
	 * and the CAF defaults at the end run for every case.
	 */
	private void Kyc_Flow_changes()
	{
		if(m_nCase==1 || m_nCase==3 )
		{

			if(getValue("customer_type").equalsIgnoreCase("Local"))
			{
				setValue("nationality","Indian");
				showViewItemsonSelection("check_same_local");
			}
			else if(getValue("customer_type").equalsIgnoreCase("Outstation"))
			{
				setValue("nationality","Indian");
				showViewItemsonSelection("ischeckDECPOS");
			}
			else if(getValue("customer_type").equalsIgnoreCase("Foreign"))
			{
				String mandatory_Fields = m_hshShownItems.get(m_strTypeShowFields1 + "_Foreign");
				if (mandatory_Fields != null)
					showViewItemsonSelection(mandatory_Fields);

				hideView("bank_ifsc_code-bank_account_no-bank_name-branch_name-cheque_no");

				String hide_header_field = m_hshFieldswithGroupNames.get("bank_ifsc_code");
				if (hide_header_field != null)
					hideHeader(hide_header_field);


				RemoveIndia_FromCountry();
				hideView("nationality");
			    showViewItemsonSelection("ischeckDECPOS-passport_expiry");
				setValue("billing_address_type", "Present Address");
				// For foreign customers the permanent PIN accepts 3 to 10 characters. The length
				// maps drive validation and the input filter limits typing, so both must use the
				// same maximum.
				m_hshFieldMaxLength.put("perm_addr_pin", 10);
				m_hshFieldMinLength.put("perm_addr_pin", 3);
				m_hshMinLengthMsg.put("perm_addr_pin", "value should not be less than 3");

				View v = m_ScrollView.findViewWithTag("perm_addr_pin");
				int maxLength = 10;
				// setFilters replaces any filters the field already had with this single length
				// filter.
				InputFilter[] FilterArray = new InputFilter[1];
				FilterArray[0] = new InputFilter.LengthFilter(maxLength);
				((EditText) v).setFilters(FilterArray);
			}

			showViewItemsonSelection("caf_no-poi_type-poa_type-poa_number-poi_number-poa_issuing_auth-poa_issue_date-poi_issuing_auth-poi_issue_date-poa_issue_place-poi_issue_place-ischeckPOI-last_name");
			MakeDataFieldsMandatory("poa_issuing_auth-poa_issue_date-poi_issuing_auth-poi_issue_date-poa_issue_place-poi_issue_place");

			showViewItemsonSelection("perm_addr_hno-perm_addr_locality-perm_addr_pin-perm_addr_state-perm_addr_street-perm_addr_city-perm_addr_sub_dist-perm_addr_district-PER_RELATIONSHIP_NAME-perm_addr_landmark");
			MakeDataFieldsMandatory_Enabled("perm_addr_hno-perm_addr_locality-perm_addr_pin-perm_addr_state-perm_addr_street-perm_addr_city-perm_addr_district");

			MakeDataFieldsMandatory_Enabled("loc_addr_hno-loc_addr_street-loc_addr_locality-loc_addr_city-loc_addr_district-loc_addr_state-loc_addr_pin-loc_addr_sub_dist-loc_addr_landmark");
			hideView("loc_addr_post_office");
			MakeDataFieldsOptional("loc_addr_sub_dist-last_name-email-loc_addr_landmark");
			MakeDataFieldsMandatory("poi_type-poa_type-poa_number-poi_number-last_name");

			hideView("me_f_h_name-cust_age-aadhar_no");
			setValueEnabled("location_type", "Urban");
			ChangeLabel("first_name", "Subscriber First Name");

			setValueEnabled("payment_type", "Cash");

			startService(new Intent(this, LocationService.class));

			m_ScrollView.setVisibility(View.GONE);
			m_ScrollView1.setVisibility(View.VISIBLE);
			ll_MRZ.setVisibility(View.GONE);
			ll_attachPOA_back.setVisibility(View.GONE);
			ll_attahPOA.setVisibility(View.GONE);
			ll_attachPOI_back.setVisibility(View.GONE);
			ll_attachPOI.setVisibility(View.GONE);
			ll_lr_poi_front.setVisibility(View.GONE);
			ll_lr_poi_back.setVisibility(View.GONE);
			ll_lr_poa_front.setVisibility(View.GONE);
			ll_lr_poa_back.setVisibility(View.GONE);

			// The attachment rows were hidden above. Foreign customers then get the POI type
			// preset to the "Z00078" entry, and the POA is marked the same as the POI.
			if (getValue("customer_type").equalsIgnoreCase("Foreign")) {
				m_auto_select_poi.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

				LinkedHashMap<String, String> POIDescrptions = m_hshComFieldCodesData.get("poi_type");
				m_auto_select_poi.setText(POIDescrptions.get("Z00078"));
				Foreign_handling("poi_type", m_auto_select_poi.getText().toString());
				chk_poa_same_poi.setChecked(true);
				m_auto_select_poa.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}

			// District and state are cleared and disabled for both addresses. For foreign
			// customers the permanent district is then made optional, so that step must stay after
			// this one.
			setDesableFiel_AND_Empty("perm_addr_district");
			setDesableFiel_AND_Empty("perm_addr_state");
			setDesableFiel_AND_Empty("loc_addr_district");
			setDesableFiel_AND_Empty("loc_addr_state");

			if (getValue("customer_type").equalsIgnoreCase("Foreign")) {

				MakeDataFieldsOptional("perm_addr_district");
			}
		}

		if (m_strTypeShowFields.equalsIgnoreCase("SIM REPLACEMENT") ||
				m_strTypeShowFields.equalsIgnoreCase("prepaid_to") ||
				m_strTypeShowFields.equalsIgnoreCase("postpaid_to")) {

			// The POI is locked to the Aadhaar issuing authority only for non-foreign SIM
			// replacement when IMAGE_DATA is not "true" and isNonAadhaar is "false".
			if (!getValue("customer_type").equalsIgnoreCase("Foreign") && !m_appSettings.getAppSetting("IMAGE_DATA").equalsIgnoreCase("true") && m_strTypeShowFields.equalsIgnoreCase("SIM REPLACEMENT") && m_appSettings.getAppSetting("isNonAadhaar").equalsIgnoreCase("false")) {
				m_auto_select_poi.setText("Unique Identification Authority of India");//default adhaar poi

				m_auto_select_poi.setEnabled(false);
				// When the stored POI image type differs from the locked POI, a new POI front
				// image becomes mandatory. A back image is also required when the option map holds
				// "1" for that POI. The contains checks keep m_lstMandatoryImages free of
				// duplicates.
				if (!m_strPOI_Img.equalsIgnoreCase("Unique Identification Authority of India")) {
					ll_attachPOI.setVisibility(View.VISIBLE);

					if ((m_strPOI_Img.equalsIgnoreCase("") ||
							!m_strPOI_Img.equalsIgnoreCase("Unique Identification Authority of India")) &&
							!m_lstMandatoryImages.contains("POI"))
						m_lstMandatoryImages.add("POI");

					String m_strBackImage = m_hshPOI_DD_Options.get("Unique Identification Authority of India");
					if (m_strBackImage != null && m_strBackImage.equalsIgnoreCase("1")) {
						ll_attachPOI_back.setVisibility(View.VISIBLE);
						if (!m_lstMandatoryImages.contains("POIBack"))
							m_lstMandatoryImages.add("POIBack");
					} else {
						ll_attachPOI_back.setVisibility(View.GONE);
						if (m_lstMandatoryImages.contains("POIBack"))
							m_lstMandatoryImages.remove("POIBack");
					}
					poi_POA_Autopopulate("poi_type", "Unique Identification Authority of India");
				}

			}

			if (m_strTypeShowFields.equalsIgnoreCase("SIM REPLACEMENT")) {
				// Only swap reasons mapped to "1" or "2" show the collected amount, prefilled from
				// SIM_REPL_PRICE.
				if (m_hashMap_Sim_Swap_Reasons != null && m_hashMap_Sim_Swap_Reasons.containsKey(m_strSwap_Reason)) {
					String m_strchkSim_Swap = m_hashMap_Sim_Swap_Reasons.get(m_strSwap_Reason);
					if (m_strchkSim_Swap.equalsIgnoreCase("1") || m_strchkSim_Swap.equalsIgnoreCase("2")) {
						showViewItemsonSelection("amt_collected");
						setValue("amt_collected", m_appSettings.getAppSetting("SIM_REPL_PRICE"));
					}
				}

				// The first name is refilled only when the GSM info is valid JSON containing
				// BILL_FNAME. Otherwise the field is left as it was.
				if (m_strGSMInfo != null) {
					try {
						JSONObject object = new JSONObject(m_strGSMInfo);
						if (object.has("BILL_FNAME"))
							setValueEmptyAndEnable("first_name", object.optString("BILL_FNAME"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				if (m_strType.equalsIgnoreCase("POSTPAID")) {
					setValueAadhar("deposit", "NO");
					ChangeLabel_And_DataType("deposit_amt", "Enter Reason", 1);
					setValueAadhar("deposit_amt", "Not required for SIM replacement");
				}
			}
			if (m_strTypeShowFields.equalsIgnoreCase("prepaid_to") || m_strTypeShowFields.equalsIgnoreCase("postpaid_to")) {
				setValueEmptyAndEnable("first_name", m_Str_pre_post_Firstname);
				try {
					JSONObject object = new JSONObject(m_strP2P_ACC);
					String ismnp_ref = object.optString("MNP");

					// The MNP declaration is shown only when the account JSON has MNP "YES".
					// MOBILENO and UPCCODE in the text are replaced with the form's GSM number and
					// UPC code. IS_MNP_DEC_MSG is set only if the checkbox exists in the form.
					if (ismnp_ref.equalsIgnoreCase("YES")) {
						CheckBox labelMNP_DECL_MSG = (CheckBox) m_ScrollView.findViewWithTag("labelMNP_DECL_MSG");
						String m_strMSG = getString(R.string.txt_mnp_dcr_msg).replace("MOBILENO", getValue("gsm_number")).replace("UPCCODE", getValue("upc_code"));
						if (labelMNP_DECL_MSG != null) {
							labelMNP_DECL_MSG.setText(m_strMSG);
							labelMNP_DECL_MSG.setVisibility(View.VISIBLE);
							IS_MNP_DEC_MSG = true;
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		if (m_strTypeShowFields.contains("MNP")) {
			CheckBox labelMNP_DECL_MSG = (CheckBox) m_ScrollView.findViewWithTag("labelMNP_DECL_MSG");
			String m_strMSG = getString(R.string.txt_mnp_dcr_msg).replace("MOBILENO", getValue("gsm_number")).replace("UPCCODE", getValue("upc_code"));
			if (labelMNP_DECL_MSG != null) {
				labelMNP_DECL_MSG.setText(m_strMSG);
				labelMNP_DECL_MSG.setVisibility(View.VISIBLE);
				IS_MNP_DEC_MSG = true;
			}
		}
		// These run for every case and override any earlier CAF values.
		m_strCaF_Entry_Mode = "A";

		setValueAadhar("caf_no", m_strCaF_No);
	}

	/**
	 * True only for an "Outstation" subscriber, and then only when IS_LOC_REF_POI_POA_ENABLED is
	 * set.
	 */
	private boolean OUT_REF_IMAGES()
	{
		boolean IS_OUT_REF_Img =false;
		if(m_strType_of_Subscriber.equalsIgnoreCase("Outstation"))
		{
			IS_OUT_REF_Img =m_appSettings.getAppSetting_boolean("IS_LOC_REF_POI_POA_ENABLED");
		}
		return IS_OUT_REF_Img;
	}

	public void OutStation_check(String message) {
		final Dialog alert_dialog = new Dialog(this,R.style.LightThemeSelector);
		alert_dialog.setCancelable(true);

		alert_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		LayoutInflater mInflater = (LayoutInflater) getSystemService(this.LAYOUT_INFLATER_SERVICE);
		View viewlayout = mInflater.inflate(R.layout.alerts, null,false);

		alert_dialog.setCancelable(true);
		alert_dialog.setCanceledOnTouchOutside(true);
		alert_dialog.setContentView(viewlayout);

		alert_dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(R.color.transperant));
		final GradientDrawable shape = new GradientDrawable();
		shape.setCornerRadius(10);

		LinearLayout ll_mainAlert = (LinearLayout)alert_dialog.findViewById(R.id.ll_alertMain);
		TextView title = (TextView)alert_dialog.findViewById(R.id.tv_alertTitle);
		// The caller's message becomes the title. The body always comes from the
		// POPUP_MSG_FOR_LOC_REF_ADDR setting.
		title.setText(message);
		title.setTypeface(m_TypeaFace_Bold);
		ImageView iconheader = (ImageView)alert_dialog.findViewById(R.id.img_alertIcon);
		iconheader.setBackgroundResource(R.drawable.info_ic);
		shape.setColor(Color.parseColor("#3034ed"));
		ll_mainAlert.setBackgroundDrawable(shape);

		TextView msg = (TextView)alert_dialog.findViewById(R.id.tv_alertMessage);
		msg.setText(m_appSettings.getAppSetting("POPUP_MSG_FOR_LOC_REF_ADDR"));
		msg.setTypeface(m_TypeaFace_Light);
		msg.setTextColor(getResources().getColor(R.color.white));

		RippleView btn_ok = (RippleView) alert_dialog.findViewById(R.id.text_ok);

		btn_ok.setTypeface(m_TypeaFace_Light);
		btn_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v2) {
				alert_dialog.dismiss();
			}
		});

		alert_dialog.show();
	}

	/**
	 * Every backslash is removed first, so escaped quotes inside embedded JSON become plain
	 * quotes. The quotes around embedded objects and arrays are then dropped. Example:
	 * {"a":"{\"b\":1}"} becomes {"a":"{"b":1}"} and then {"a":{"b":1}}. Backslashes inside
	 * ordinary string values are lost as well.
	 */
	public static String convertStandardJSONString(String data_json) {
		data_json = data_json.replace("\\", "");
		data_json = data_json.replace("\"{", "{");
		data_json = data_json.replace("}\",", "},");
		data_json = data_json.replace("}\"", "}");
		data_json = data_json.replace("\"[", "[");
		data_json = data_json.replace("]\"", "]");
		return data_json;
	}

	/**
	 * The state check runs in opposite directions. A "Local" customer is rejected when the state
	 * is outside the circle list. Any other type is rejected when the state is inside it.
	 */
	public void Outstation_Check(String selectecct,String stateName) {

		if(selectecct.equalsIgnoreCase("Local"))
		{
			String m_strAgentType=m_appSettings.getAppSetting("SSALevelCheck");
			AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"),"Outstation flag", "", m_strAgentType);
			AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"),"State", "", stateName);
			if(!checkOutStationAgent(stateName))
			{
				AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"),"Inside states", "", stateName);
				AppAlert(getResources().getString(R.string.txt_err), getResources().getString(R.string.txt_not_outstationcust_dkyc)+"\n State : "+stateName, "1");

			}

		}
		else
		{
			if(checkOutStationAgent(stateName))
			{
				AppAlert("Error", getResources().getString(R.string.txt_not_localcust), "1");
			}
		}

	}

	/**
	 * Returns true only when the state matches an entry in m_lstCircle_States, ignoring case and
	 * surrounding spaces. An empty list gives false. Any exception while matching, such as a null
	 * list or state, is swallowed and also gives false.
	 */
	private  boolean checkOutStationAgent(String state)
	{
		boolean flag=false;
		try {
			for (String state_code : m_lstCircle_States)
				if (state_code.trim().equalsIgnoreCase(state.trim())) {
					flag = true;
					break;
				}
		}
		catch (Exception e)
		{

		}
		return flag;
	}

}
