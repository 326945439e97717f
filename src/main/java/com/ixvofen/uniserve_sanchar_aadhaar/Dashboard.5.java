package com.ixvofen.uniserve_sanchar_aadhaar;

import aadhaar.AuditLogger;
import aadhaar.FormConfigLoader;
import aadhaar.MediaDirFinder;
import aadhaar.SettingsStore;
import aadhaar.TaskCallback;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.LinearLayout;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.LocationService;
import java.io.File;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dashboard activity that turns the server index template into form and dropdown XML files and
 * handles the result of the GPS enable request sent with defaultCode.
 */
public class Dashboard extends Activity implements TaskCallback {

	SettingsStore preferences;
	LinearLayout cardLayoutThree, cardLayoutFour;
	LinearLayout bottomLayout2, aadhaarSection;
	/**
	 * Request code for the GPS enable request; onActivityResult acts only on this value.
	 */
	int defaultCode = 199;
	FormConfigLoader moduleManager = null;
	/**
	 * Counter for fallback tab indexes; it is never reset, so it keeps growing across templates
	 * and calls.
	 */
	int requestCode = 200;
	String fromScreen = "";

	/**
	 * This method is used to parse Index Template Response
	 *
	 * @param response the index template JSON
	 */
	public void parseIndexTemplate(final String response, final String mode) {
		// Only M_EKYC, M_KYC and M_FMS keys become form files; DD_DATA becomes the dropdown file.
		// Only JSONException is caught here, and files written for earlier keys are kept when a
		// later key fails.
		try {
			JSONObject indexTemplate = new JSONObject(response);
			moduleManager = new FormConfigLoader(Dashboard.this);
			Iterator<String> iter = indexTemplate.keys();

			while (iter.hasNext()) {
				String key = iter.next();
				if (key.equalsIgnoreCase("M_EKYC") || key.equalsIgnoreCase("M_KYC") ||
						key.equalsIgnoreCase("M_FMS")) {
					String indexValue = indexTemplate.getString(key);
					String indexString = indexValue;
					JSONObject json = new JSONObject(indexString);
					JSONArray array = json.getJSONArray("formFieldsMetaData");
					String name = "", type = "", alloedvalues = "", alloedvalues1 = "", req = "";
					AuditLogger.writeLog(fromScreen, "Login : ParseIndexTemplate", "Got Index Template", "");
					String xmlString = "<IndexTemplate>" + "<CustomerForm>";
					// the group name carries over to following fields that have no FORM_GROUP
					String a1 = "", GroupName = "";
					String templateType;
					// This uses a case-sensitive contains, so a key matched above only by case,
					// such as m_ekyc, is saved as M_KYC.
					if (key.contains("M_EKYC")) {
						templateType = "M_EKYC";
					} else if (key.contains("M_FMS")) {
						templateType = "M_FMS";
					} else {
						templateType = "M_KYC";
					}
					for (int i = 0; i < array.length(); i++) {
						JSONObject row2 = array.getJSONObject(i);
						xmlString += "<Property>";
						type = row2.getString("TYPE");
						alloedvalues = row2.getString("ALLOWED_VALUES");
						alloedvalues1 = row2.getString("DISPLAY_NAME");

						if (type.equalsIgnoreCase("TF") || type.equalsIgnoreCase("DT") || type.equalsIgnoreCase("DD_TF")) {
							if (alloedvalues.equalsIgnoreCase("DATE")) {
								a1 = "datefield";
							} else {
								a1 = type;
							}
							xmlString += "<alphaProperty>" + alloedvalues + "</alphaProperty>";
						} else if (type.equalsIgnoreCase("DD")) {
							// ALLOWED_VALUES is "code-value" entries joined by "@#", split at the
							// first hyphen; "01-Male@#02-Female" gives ComboValues "Male~Female"
							// and ComboValueFields "01~02".
							String[] alloedvalues_arr = alloedvalues.split("@#");
							String xmlDropdownValues = "", xmlDropdownFields = "";
							for (String allowedvalue : alloedvalues_arr) {
								int index = allowedvalue.indexOf("-");
								// Entries with no hyphen or a leading hyphen are skipped; "03-"
								// uses the code as both label and value.
								if (index > 0) {
									String code = allowedvalue.substring(0, index);
									String value = allowedvalue.substring(index + 1);
									if (!value.equalsIgnoreCase("")) {
										xmlDropdownValues += value.trim() + "~";
										xmlDropdownFields += code.trim() + "~";
									} else {
										xmlDropdownValues += code.trim() + "~";
										xmlDropdownFields += code.trim() + "~";
									}
								}
							}
							if (!xmlDropdownValues.equalsIgnoreCase("")) {
								// Drops the trailing "~" separator.
								xmlDropdownValues = xmlDropdownValues.substring(0, xmlDropdownValues.length() - 1);
							}
							if (!xmlDropdownFields.equalsIgnoreCase("")) {
								xmlDropdownFields = xmlDropdownFields.substring(0, xmlDropdownFields.length() - 1);
							}

							a1 = "combo";
							xmlString += "<ComboValues>" + xmlDropdownValues + "</ComboValues>";
							xmlString += "<ComboValueFields>" + xmlDropdownFields + "</ComboValueFields>";
						} else {
							a1 = type;
						}

						xmlString += "<xtype>" + a1 + "</xtype>";
						xmlString += "<fieldLabel>" + alloedvalues1 + "</fieldLabel>";
						// name of the field
						name = row2.getString("NAME");

						xmlString += "<name>" + name + "</name>";
						// A field without FIELD_ORDER takes the next counter value, so the first
						// such field gets 201, the next 202, and so on even in a later template.
						int fieldOrder = (row2.has("FIELD_ORDER")) ? row2.getInt("FIELD_ORDER") : ++requestCode;
						// tab index of the field
						xmlString += "<tabIndex>" + fieldOrder + "</tabIndex>";
						// An empty or "Y" VISIBLE shows the field; any other value, or no VISIBLE
						// key, hides it.
						if (row2.has("VISIBLE")) {
							String visible = row2.getString("VISIBLE");
							if (visible.equalsIgnoreCase("")) {
								visible = "true";
							} else if (visible.equalsIgnoreCase("Y")) {
								visible = "true";
							} else {
								visible = "false";

							}
							xmlString += "<visible>" + visible + "</visible>";
						} else {
							xmlString += "<visible>" + false + "</visible>";
						}

						// lengthValue of the field
						String lengthValueStr;
						lengthValueStr = "value should not be greater than ";
						int lengthValuei = 50;
						if (row2.has("MAX_LENGTH")) {
							String lengthValue = row2.getString("MAX_LENGTH");
							// "", "null" and "NA" fall back to 50; any other non-numeric text
							// throws NumberFormatException, which the JSONException handler does
							// not catch.
							lengthValuei = (!lengthValue.equalsIgnoreCase("")
									&& !lengthValue.equalsIgnoreCase("null")
									&& !lengthValue.equalsIgnoreCase("NA"))
									? Integer.parseInt(lengthValue) : 50;
							lengthValueStr += lengthValuei;
						} else {
							lengthValueStr += "50";
						}
						xmlString += "<maxlength>" + lengthValuei + "</maxlength>";
						xmlString += "<maxlength_message>" + lengthValueStr + "</maxlength_message>";
						String messagestr = "";
						req = "false";
						// A field is required unless MANDATORY is present and equal to "N".
						if (row2.has("MANDATORY")) {

							if (!row2.getString("MANDATORY").equalsIgnoreCase("N")) {
								messagestr = "Field Should not be empty";
								req = "true";
							}
						}
						xmlString += "<req>" + req + "</req>";
						xmlString += "<req_message>" + messagestr + "</req_message>";
						String lengthValuestr1 = "value should not be less than ";
						int lengthValue1i = 0;
						// Missing or placeholder MIN_LENGTH gives 0, with the same parse rule as
						// MAX_LENGTH.
						if (row2.has("MIN_LENGTH")) {
							String lengthValue1 = row2.getString("MIN_LENGTH");
							lengthValue1i = (!lengthValue1.equalsIgnoreCase("")
									&& !lengthValue1.equalsIgnoreCase("null")
									&& !lengthValue1.equalsIgnoreCase("NA"))
									? Integer.parseInt(lengthValue1) : 0;
							lengthValuestr1 += lengthValue1i;
						} else {
							lengthValuestr1 += "0";
						}

						xmlString += "<minlength>" + lengthValue1i + "</minlength>";
						xmlString += "<minlength_message>" + lengthValuestr1 + "</minlength_message>";
						// Editable Text field
						String Editable = "true";
						if (row2.has("READONLY")) {
							if (row2.getString("READONLY").equalsIgnoreCase("Y")) {
								Editable = "false";
							} else {
								Editable = "true";
							}
						}
						xmlString += "<Editable>" + Editable + "</Editable>";
						// Form Group
						if (row2.has("FORM_GROUP")) {
							GroupName = row2.getString("FORM_GROUP");
						}
						xmlString += "<GroupName>" + GroupName + "</GroupName>";
						xmlString = xmlString + "</Property>";
					}
					xmlString = xmlString + "</CustomerForm>";
					xmlString = xmlString + "</IndexTemplate>";

					File indexTemplateDirs = new File(new MediaDirFinder()
							.getExternalMediaDir(Dashboard.this),
							"Unicap" + "/IndexTemplate");
					// Create the storage directory if it does not exist
					if (!indexTemplateDirs.exists() && !indexTemplateDirs.mkdirs()) {
						Log.d("MyCameraApp", "failed to create directory");
					}
					File outputFile = new File(indexTemplateDirs, templateType + ".xml");
					// An older file for this template is removed before the new one is written.
					if (outputFile.exists()) {
						outputFile.delete();
					}

					writeTextFile(xmlString, outputFile);
					writeXmlFile(xmlString, templateType);

					// Load Form configuration properties
					FormConfigLoader.loadFormConfig(templateType);
				}
			}

			if (indexTemplate.has("DD_DATA")) {
				// Index Template & Dropdown Parsing
				String xmlstring_dd_values = "<Dropdown>" + "<Property>";
				JSONObject objddData = indexTemplate.getJSONObject("DD_DATA");
				String total_dd_values = "", alldddvalues_fields = "", all_dddcharges = "";
				Iterator<?> iterdd = objddData.keys();
				while (iterdd.hasNext()) {
					String ddkey = (String) iterdd.next();
					// Each key starts its section in all three lists; the codes and charges lists
					// drop that section again if no entry adds to it.
					total_dd_values += ddkey + "$";
					alldddvalues_fields += ddkey + "$";
					all_dddcharges += ddkey + "$";
					JSONArray objdata = objddData.getJSONArray(ddkey);
					for (int j = 0; j < objdata.length(); j++) {
						JSONObject objjdddata = objdata.getJSONObject(j);
						String dd_code = objjdddata.getString("DD_CODE");
						String dd_value;
						if (objjdddata.has("DD_VALUE")) {
							dd_value = objjdddata.getString("DD_VALUE").trim();
						} else {
							dd_value = dd_code;
						}

						// A list entry is "code-value#"; DD_VALUE defaults to DD_CODE, so {M,Male}
						// and {F} make "GENDER$M-Male#F-F|".
						total_dd_values += dd_code + "-" + dd_value + "#";

						if (objjdddata.has("CODE")) {
							String field_code = objjdddata.getString("CODE");
							// Codes and charges are keyed by the display value, not by DD_CODE.
							alldddvalues_fields += dd_value + "-" + field_code.trim() + "#";
						}
						if (objjdddata.has("ACTIVATION_CHARGES")) {
							String dd_charges = objjdddata.getString("ACTIVATION_CHARGES");
							all_dddcharges += dd_value + "-" + dd_charges.trim() + "#";
						}

					}

					// Removes the last "#", or the "$" when the key had no entries.
					if (!total_dd_values.equalsIgnoreCase("")) {
						total_dd_values = total_dd_values.substring(0, total_dd_values.length() - 1);
					}

					total_dd_values += "|";

					// a key without codes or charges is dropped from those lists
					if (alldddvalues_fields.endsWith("$")) {
						alldddvalues_fields = alldddvalues_fields.replace(ddkey + "$", "");
					} else {
						alldddvalues_fields = alldddvalues_fields.substring(0, alldddvalues_fields.length() - 1);
						alldddvalues_fields += "|";
					}

					if (all_dddcharges.endsWith("$")) {
						all_dddcharges = all_dddcharges.replace(ddkey + "$", "");
					} else {
						all_dddcharges = all_dddcharges.substring(0, all_dddcharges.length() - 1);
						all_dddcharges += "|";
					}

				}

				// Each stored list has its own try so a missing or non-array entry does not stop
				// the others from being saved.
				try {
					if (objddData.has("BP_PLANS")) {
						preferences.putString("BP_PLANS_REVISED", objddData.getJSONArray("BP_PLANS").toString());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					if (objddData.has("KRISHI_BP_PLANS")) {
						preferences.putString("KRISHI_BP_PLANS", objddData.getJSONArray("KRISHI_BP_PLANS").toString());
						System.out.println("KRISHI : " + objddData.getJSONArray("KRISHI_BP_PLANS").toString());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					if (objddData.has("krishi_bp_emp_id_type")) {
						// A non-array value makes optJSONArray return null; the exception from
						// toString is caught below and nothing is stored.
						preferences.putString("krishi_bp_emp_id_type", objddData.optJSONArray("krishi_bp_emp_id_type").toString());
						System.out.println("krishi_bp_emp_id_type : " + objddData.optJSONArray("krishi_bp_emp_id_type").toString());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					if (objddData.has("MHPOLICE_PLANS")) {
						preferences.putString("MHPOLICE_PLANS", objddData.getJSONArray("MHPOLICE_PLANS").toString());
						System.out.println("MHPOLICE_PLANS : " + objddData.getJSONArray("MHPOLICE_PLANS").toString());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					if (objddData.has("mhpolice_bp_emp_id_type")) {
						preferences.putString("mhpolice_bp_emp_id_type", objddData.optJSONArray("mhpolice_bp_emp_id_type").toString());
						System.out.println("mhpolice_bp_emp_id_type : " + objddData.optJSONArray("mhpolice_bp_emp_id_type").toString());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					if (objddData.has("WINGS_TARIFF_PLAN")) {
						preferences.putString("WINGS_TARIFF_PLAN_REVISED", objddData.getJSONArray("WINGS_TARIFF_PLAN").toString());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					if (objddData.has("WINGS_ISP_PLANS")) {
						preferences.putString("WINGS_ISP_PLANS", objddData.getJSONArray("WINGS_ISP_PLANS").toString());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}


				try {
					if (objddData.has("bill_media")) {
						preferences.putString("bill_media", objddData.getJSONArray("bill_media").toString());
					} else {
						// Unlike the other lists, bill_media is cleared when absent so no earlier
						// value stays in place.
						preferences.putString("bill_media", "");
					} 
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					if (objddData.has("Local_poi_type")) {
						preferences.putString("Local_poi_type", objddData.getJSONArray("Local_poi_type").toString());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					if (objddData.has("Local_poa_type")) {
						preferences.putString("Local_poa_type", objddData.getJSONArray("Local_poa_type").toString());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					if (objddData.has("Outstation_poa_type")) {
						preferences.putString("Outstation_poa_type", objddData.getJSONArray("Outstation_poa_type").toString());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					if (objddData.has("Outstation_poi_type")) {
						preferences.putString("Outstation_poi_type", objddData.getJSONArray("Outstation_poi_type").toString());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					if (objddData.has("Foreign_poi_type")) {
						preferences.putString("Foreign_poi_type", objddData.getJSONArray("Foreign_poi_type").toString());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					if (objddData.has("Foreign_poa_type")) {
						preferences.putString("Foreign_poa_type", objddData.getJSONArray("Foreign_poa_type").toString());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Removes the final "|" so sections are only separated, not terminated.
				if (!total_dd_values.equalsIgnoreCase("")) {
					total_dd_values = total_dd_values.substring(0, total_dd_values.length() - 1);
				}
				if (!alldddvalues_fields.equalsIgnoreCase("")) {
					alldddvalues_fields = alldddvalues_fields.substring(0, alldddvalues_fields.length() - 1);
				}
				if (!all_dddcharges.equalsIgnoreCase("")) {
					all_dddcharges = all_dddcharges.substring(0, all_dddcharges.length() - 1);
				}

				xmlstring_dd_values += "<DropdownList>" + total_dd_values + "</DropdownList>";
				xmlstring_dd_values += "<DropdownCodes>" + alldddvalues_fields + "</DropdownCodes>";
				xmlstring_dd_values += "<Dropdown_ActivationCharges>" + all_dddcharges + "</Dropdown_ActivationCharges>";

				// Dropdown Show Filed Params Parsing
				String show_Values = "";
				// Each key becomes "key$a-b|" from its comma-separated value, so {"GENDER":"A,B"}
				// ends up as "GENDER$A-B".
				if (indexTemplate.has("SHOW_FIELDS")) {
					JSONObject json_ddData = indexTemplate.getJSONObject("SHOW_FIELDS");
					Iterator<?> iter2 = json_ddData.keys();
					while (iter2.hasNext()) {
						String key = (String) iter2.next();
						show_Values += key + "$";
						String value = json_ddData.getString(key);
						if (value != null & !value.equalsIgnoreCase("")) {
							String[] value_arr = value.split(",");
							for (String str3 : value_arr) {
								show_Values += str3 + "-";
							}
							if (!show_Values.equalsIgnoreCase("")) {
								// Removes the last "-" of this key's items.
								show_Values = show_Values.substring(0, show_Values.length() - 1);
							}
							show_Values += "|";
						}

					}
				}

				if (!show_Values.equalsIgnoreCase("")) {
					show_Values = show_Values.substring(0, show_Values.length() - 1);
				}

				xmlstring_dd_values += "<ShowValues>" + show_Values + "</ShowValues>";
				xmlstring_dd_values += "</Property>";
				xmlstring_dd_values += "</Dropdown>";

				// Save Dropdown values
				writeXmlFile(xmlstring_dd_values, "dropdown");

				if (moduleManager != null) {
					FormConfigLoader.loadDropdownConfig();
				}

			}



		} catch (JSONException e) {
			e.printStackTrace();
			AuditLogger.writeLog(fromScreen, "Dashboard:Exception Occurred", "PareseIndexTemplate", e.getMessage());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The parameter hides the requestCode field used above as the tab index counter.
		if (requestCode == defaultCode) {
			if (resultCode == RESULT_OK) {
				AuditLogger.writeLog(preferences.getString("userName"), "Customerform", "OnactivityResult", "GPS Enabled");

				final Intent locationService = new Intent(this, LocationService.class);
				// The location service is started before requestPosAddrStatus runs.
				startService(locationService);

				requestPosAddrStatus();
			} else if (requestCode == defaultCode && resultCode == RESULT_CANCELED) {
				finish();
				overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			}
		}
	}

}
