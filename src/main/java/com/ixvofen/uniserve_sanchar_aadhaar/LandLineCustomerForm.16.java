package com.ixvofen.uniserve_sanchar_aadhaar;

import SecuGen.FDxSDKPro.SGFingerPresentEvent;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AlertClass;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AppSettings;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.CRSAuthenticate;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.NetWorkStatus;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.TemplateManager;
import com.mantra.mfs100.MFS100Event;
import com.morpho.capture.AuthBfdCap;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class LandLineCustomerForm extends Activity implements
		ITaskCompleteListener, AuthBfdCap, SGFingerPresentEvent,
		Thread.UncaughtExceptionHandler, MFS100Event {

	AppSettings m_appSettings;
	String m_strBill_main_locality, m_strBill_sub_locality,
			m_strBill_exchange_code;
	String m_strInst_main_locality, m_strInst_sub_locality,
			m_strInst_exchange_code;

	boolean m_bOffline;
	AlertClass m_alert;
	LinearLayout m_ScrollView;

	HashMap<String, String> m_hmap_istbilling;

	Integer m_nControlID;

	String m_strURL, m_strTemplateKey;

	int value;

	LinkedHashMap<String, Object> m_hmForm;

	boolean m_bFmsImage_hide;

	HashMap<String, String> m_adhar_map;

	LinearLayout ll_ekyc_proofOfidentity, ll_Attach__ekyc_attachPOI;

	private void createCheckBox(String strPropertyChild,
			final String strDefaultValue, final String strReadOly,
			String strVisible, final String strFieldName) {
		// Each control gets the next id from m_nControlID, which must already be non-null. Ids
		// rise by one per control created.
		final CheckBox checkbox = new CheckBox(this);
		m_nControlID++;
		checkbox.setId(m_nControlID);
		checkbox.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		checkbox.setText(strPropertyChild);
		checkbox.setTextColor(Color.WHITE);
		checkbox.setTag("label" + strFieldName);
		// Only "true", in any case, starts the box checked. strDefaultValue must not be null.
		if (!strDefaultValue.equals("")) {
			if (strDefaultValue.equalsIgnoreCase("true"))
				checkbox.setChecked(true);
		}

		checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				if (strFieldName.equalsIgnoreCase("addr_same_check")) {

					// A fresh map is made on every toggle, so m_hmap_istbilling only ever holds
					// the installation values from the latest check or uncheck.
					m_hmap_istbilling = new HashMap<String, String>();

					if (isChecked) {

						setValue("bill_addr_house_no",
								getValue("inst_addr_hno"));
						setValue("bill_addr_vill", getValue("inst_addr_vill"));
						setValue("bill_addr_city", getValue("inst_addr_city"));
						setValue("bill_addr_state",
								getValue("inst_addr_state"));
						setValue("bill_addr_district",
								getValue("inst_addr_district"));

						setValue("BILL_ADDR_PINCODE",
								getValue("INSTAL_ADDR_PINCODE"));
						setValue("bill_category",
								getValue("inst_category"));

						// Main locality and its cached string are copied only when the
						// installation value is non-empty. Otherwise the billing value is left as
						// it was.
						if (getValue("inst_main_locality") != null
								&& !getValue("inst_main_locality")
										.equalsIgnoreCase("")) {
							setValue("bill_main_locality",
									getValue("inst_main_locality"));
							m_strBill_main_locality = m_strInst_main_locality;
						}
						// For each located field, the billing adapter is set from the installation
						// field first, and only then is the value copied.
						setAdapterto_locations("inst_sub_locality",
								"bill_sub_locality", true);
						if (getValue("inst_sub_locality") != null
								&& !getValue("inst_sub_locality")
										.equalsIgnoreCase("")) {
							setValue("bill_sub_locality",
									getValue("inst_sub_locality"));
							m_strBill_sub_locality = m_strInst_sub_locality;
						} else if (getValue("inst_sub_locality") == null
								|| getValue("inst_sub_locality")
										.equalsIgnoreCase(""))
							
							setValueEmptyAndEnable("bill_sub_locality", "");

						setAdapterto_locations("inst_exchange_code",
								"bill_exchange_code", true);

						if (getValue("inst_exchange_code") != null
								&& !getValue("inst_exchange_code")
										.equalsIgnoreCase("")) {
							setValue("bill_exchange_code",
									getValue("inst_exchange_code"));
							m_strBill_exchange_code = m_strInst_exchange_code;
						} else if (getValue("inst_exchange_code") == null
								|| getValue("inst_exchange_code")
										.equalsIgnoreCase("")) {
							setValueEmptyAndEnable("bill_exchange_code", "");
						}
						setAdapterto_locations("INST_GST_STATE_CODE",
								"BILL_GST_STATE_CODE", true);

						if (getValue("INST_GST_STATE_CODE") != null
								&& !getValue("INST_GST_STATE_CODE")
										.equalsIgnoreCase("")) {
							setValue("BILL_GST_STATE_CODE",
									getValue("INST_GST_STATE_CODE"));
						}
						m_hmap_istbilling.put("inst_addr_hno",
								getValue("inst_addr_hno"));
						m_hmap_istbilling.put("inst_addr_vill",
								getValue("inst_addr_vill"));
						m_hmap_istbilling.put("inst_addr_city",
								getValue("inst_addr_city"));
						m_hmap_istbilling.put("inst_addr_state",
								getValue("inst_addr_state"));
						m_hmap_istbilling.put("inst_addr_district",
								getValue("inst_addr_district"));
						m_hmap_istbilling.put("inst_category",
								getValue("inst_category"));
						m_hmap_istbilling.put("inst_main_locality",
								getValue("inst_main_locality"));
						m_hmap_istbilling.put("inst_sub_locality",
								getValue("inst_sub_locality"));

						m_hmap_istbilling.put("inst_exchange_code",
								getValue("inst_exchange_code"));

						m_hmap_istbilling.put("INSTAL_ADDR_PINCODE",
								getValue("INSTAL_ADDR_PINCODE"));
						m_hmap_istbilling.put("inst_category",
								getValue("inst_category"));

						m_hmap_istbilling.put("INST_GST_STATE_CODE",
								getValue("INST_GST_STATE_CODE"));

					} else {

						// Unchecking clears every billing field, empties the three billing
						// adapters and the cached billing locality strings, and records empty
						// strings under the same keys that a check fills.
						setValueEmptyAndEnable("bill_addr_house_no", "");
						setValueEmptyAndEnable("bill_addr_vill", "");
						setValueEmptyAndEnable("bill_addr_city", "");
						setValueEmptyAndEnable("bill_addr_state", "");
						setValueEmptyAndEnable("bill_addr_district", "");

						setValueEmptyAndEnable("bill_main_locality", "");
						setValueEmptyAndEnable("bill_sub_locality", "");
						setValueEmptyAndEnable("bill_exchange_code", "");

						setValueEmptyAndEnable("BILL_ADDR_PINCODE", "");
						setValueEmptyAndEnable("bill_category", "");
						setValueEmptyAndEnable("BILL_GST_STATE_CODE", "");

						setAdapterto_locations("", "bill_sub_locality", false);
						setAdapterto_locations("", "bill_exchange_code", false);
						setAdapterto_locations("", "BILL_GST_STATE_CODE", false);

						m_strBill_main_locality = "";
						m_strBill_sub_locality = "";
						m_strBill_exchange_code = "";

						m_hmap_istbilling.put("inst_addr_hno", "");
						m_hmap_istbilling.put("inst_addr_vill", "");
						m_hmap_istbilling.put("inst_addr_city", "");
						m_hmap_istbilling.put("inst_addr_state", "");
						m_hmap_istbilling.put("inst_addr_district", "");
						m_hmap_istbilling.put("inst_category", "");
						m_hmap_istbilling.put("inst_main_locality", "");
						m_hmap_istbilling.put("inst_sub_locality", "");
						m_hmap_istbilling.put("inst_exchange_code", "");
						m_hmap_istbilling.put("INSTAL_ADDR_PINCODE", "");
						m_hmap_istbilling.put("inst_category", "");
						m_hmap_istbilling.put("INST_GST_STATE_CODE", "");

					}
				} else if (strFieldName
						.equalsIgnoreCase("check_email_address_same")) {

					if (isChecked) {
						if (getValue("email") != null
								&& !getValue("email").equalsIgnoreCase("")) {
							setValue("bill_email", getValue("email"));

						} else {
							// Unchecking here fires this listener again with isChecked false, so
							// bill_email is also cleared before the alert shows.
							buttonView.setChecked(false);
							m_alert.AppAlert("Message",
									"Aadhaar email address is not available", "3");
							return;
						}
					} else {

						setValueEmptyAndEnable("bill_email", "");

					}

				} else if (strFieldName.equalsIgnoreCase("check_poi_same")) {
					if (m_bFmsImage_hide == true)
						hide_or_showImage_and_Header("", isChecked);

					if (isChecked) {
						// Unlike the other branches, this assumes getValue never returns null for
						// the five POI fields, since length() is called directly on the result.
						if (getValue("poi_type").length() > 0
								&& getValue("poi_number").length() > 0
								&& getValue("poi_issue_place").length() > 0
								&& getValue("poi_issuing_auth").length() > 0
								&& getValue("poi_issue_date").length() > 0) {

							setValue("poa_type", getValue("poi_type"));
							setValue("poa_number", getValue("poi_number"));
							setValue("poa_issue_place",
									getValue("poi_issue_place"));
							setValue("poa_issuing_auth",
									getValue("poi_issuing_auth"));
							setValue("poa_issue_date",
									getValue("poi_issue_date"));
						} else {
							// Unchecking here re-enters this listener with isChecked false: the
							// POA fields are cleared, poa_issue_date is reset to "DD-MM-YYYY", and
							// the header toggle above runs again with false.
							buttonView.setChecked(false);
							m_alert.AppAlert("Message", "POI details not filled ", "3");
							return;
						}

					} else {
						setValueEmptyAndEnable("poa_type", "");
						setValueEmptyAndEnable("poa_number", "");
						setValueEmptyAndEnable("poa_issue_place", "");
						setValueEmptyAndEnable("poa_issuing_auth", "");
						setValueEmptyAndEnable("poa_issue_date", "DD-MM-YYYY");

					}
				} else if (strFieldName.equalsIgnoreCase("instal_chkif_same")) {

					// set installation addr as aadhar address on checkbox click
					if (isChecked) {
						setValue("inst_addr_hno",
								m_adhar_map.get("inst_addr_hno"));
						setValue("inst_addr_vill",
								m_adhar_map.get("inst_addr_vill"));
						setValue("inst_addr_city",
								m_adhar_map.get("inst_addr_city"));
						// This overwrites the plain city set just above with
						// "city,district,state", e.g. "Pune", "Pune", "Maharashtra" gives
						// "Pune,Pune,Maharashtra". A missing map entry shows up as the text
						// "null".
						setValue("inst_addr_city", m_adhar_map
								.get("inst_addr_city")
								+ ","
								+ m_adhar_map.get("inst_addr_district")
								+ ","
								+ m_adhar_map.get("inst_addr_state"));

					} else {
						// Only house, village and city are cleared, matching the three fields that
						// checking fills.
						setValueEmptyAndEnableforcheckbox("inst_addr_hno", "");
						setValueEmptyAndEnableforcheckbox("inst_addr_vill", "");
						setValueEmptyAndEnableforcheckbox("inst_addr_city", "");

					}
				} else if (strFieldName.equalsIgnoreCase("instal_chkif_samebill")) {
					// set billing addr as aadhar address on checkbox click
					poiimage_valid(isChecked,"POI");
					if (isChecked) {
						ll_ekyc_proofOfidentity.setVisibility(View.GONE);
						ll_Attach__ekyc_attachPOI.setVisibility(View.GONE);
						setValue("bill_addr_house_no",
								m_adhar_map.get("bill_addr_house_no"));
						setValue("bill_addr_vill",
								m_adhar_map.get("bill_addr_vill"));
						setValue("bill_addr_city",
								m_adhar_map.get("bill_addr_city"));
						// As with installation, the plain city is replaced by
						// "city,district,state" from the Aadhaar map.
						setValue("bill_addr_city", m_adhar_map
								.get("bill_addr_city")
								+ ","
								+ m_adhar_map.get("bill_addr_district")
								+ ","
								+ m_adhar_map.get("bill_addr_state"));

					} else {
						ll_ekyc_proofOfidentity.setVisibility(View.VISIBLE);
						ll_Attach__ekyc_attachPOI.setVisibility(View.VISIBLE);
						setValueEmptyAndEnableforcheckbox("bill_addr_house_no", "");
						setValueEmptyAndEnableforcheckbox("bill_addr_vill", "");
						setValueEmptyAndEnableforcheckbox("bill_addr_city", "");

					}
				}

			}
		});
		// A hidden box is still added and registered, so its checked state stays readable through
		// m_hmForm.
		if (!strVisible.equalsIgnoreCase("true"))
			checkbox.setVisibility(View.GONE);
		m_ScrollView.addView(checkbox);
		// A later box with the same field name replaces this entry in m_hmForm.
		m_hmForm.put(strFieldName, checkbox);
	}

	private void createButton() {
		ImageView button = new ImageView(this);
		button.setImageResource(R.drawable.swap_icon);
		button.setTag("Swap");
		button.setScaleType(ImageView.ScaleType.CENTER);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The top margin is given in pixels, not dp.
		params.setMargins(0, 10, 0, 0);
		button.setLayoutParams(params);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Swap();
			}
		});

		m_ScrollView.addView(button);
	}

	public void getJObDetails() {

		// Offline mode only shows a toast, and no request is built.
		if (m_bOffline == true) {
			Toast.makeText(getApplicationContext(),
					getString(R.string.toast_offlinedetails), Toast.LENGTH_LONG)
					.show();
		} else {
			String encryptSearchString = null;

			JSONArray jsonArray = new JSONArray();
			JSONObject js = new JSONObject();

			JSONObject reqInput = new JSONObject();
			JSONObject InnerReqInput = new JSONObject();
			int nLength = 0;
			try {
				js.put("name", "");
				js.put("url", TemplateManager.getSearchRuleId());
				js.put("UIID", "1234");
				js.put("orgID", "");
				js.put("input", "");

				// Search parameters come as one "~"-separated string, e.g. "A~B" gives two keys,
				// each mapped to a form field through the template.
				String[] strArray = TemplateManager.getSearchInparams().split(
						"~");
				nLength = strArray.length;
				InnerReqInput.put("userName",
						m_appSettings.getAppSetting("UserName"));
				for (int l = 0; l < nLength; l++) {
					String aadharvalue = null;
					String searchID = TemplateManager.getPropertyField(
							strArray[l], m_strTemplateKey);

					aadharvalue = getValue(searchID);

					// Each value goes under the raw parameter name, not the form field name. A
					// null from getValue removes the key under org.json rules, so it is left out
					// of the request.
					InnerReqInput.put(strArray[l], aadharvalue);
				}

				reqInput.put("reqRejectedJson", InnerReqInput);	// reqInputInner inside reqInput
				reqInput.put("UNAME",
						m_appSettings.getAppSetting("userName")); 
				js.put("reqInput", reqInput);
				js.put("response", "");
				js.put("eletype", "");
				jsonArray.put(js);

				encryptSearchString = jsonArray.toString();
				CRSAuthenticate authenticate = new CRSAuthenticate();

				encryptSearchString = authenticate
						.Encrypt(encryptSearchString);

				// The encrypted text is sent as a form body of the shape data=<url-encoded
				// ciphertext>.
				encryptSearchString = URLEncoder.encode("data", "UTF-8") + "="
						+ URLEncoder.encode(encryptSearchString, "UTF-8");

			} catch (Exception e) {
				e.printStackTrace();
			}
			// send to server
			if (NetWorkStatus.getNetWorkStatus()) {
				setupTask(new String[] { "11",
						m_strURL,
						encryptSearchString });

			} else {

				Toast.makeText(getApplicationContext(),
						"Network Failure", Toast.LENGTH_LONG)
						.show();

			}

		}

	}
}
