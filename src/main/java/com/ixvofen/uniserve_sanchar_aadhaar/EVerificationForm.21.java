package com.ixvofen.uniserve_sanchar_aadhaar;
import SecuGen.FDxSDKPro.SGFingerPresentEvent;

import android.app.Activity;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.Html;
import android.text.format.DateUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AlertClass;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AppSettings;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.CRSAuthenticate;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.Encrypt;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.NetWorkStatus;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.TemplateManager;
import com.mantra.mfs100.MFS100Event;
import com.morpho.capture.AuthBfdCap;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This one activity receives task-completion callbacks, the three fingerprint device event
 * interfaces and uncaught thread exceptions.
 */
public class EVerificationForm extends Activity implements
		ITaskCompleteListener, AuthBfdCap, SGFingerPresentEvent,
		Thread.UncaughtExceptionHandler, MFS100Event {
	AppSettings m_appSettings;
	ArrayList<String> m_strSimNumLstValues;
	AlertClass m_alert;

	/**
	 * SimpleDateFormat.parse reads only the leading "yyyy-MM-dd" and ignores any trailing time
	 * text. The result is compared with the current day in the device's default time zone. An
	 * unparseable string returns false.
	 */
	public boolean istoday(String strServertime) {
		SimpleDateFormat Stringformat = new SimpleDateFormat("yyyy-MM-dd");
		Date Currentdate = null;
		boolean istodaydate = false;
		try {

			Currentdate = Stringformat.parse(strServertime);
			istodaydate = DateUtils.isToday(Currentdate.getTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return istodaydate;
	}

	public void CheckCafID(String cafId) {
		JSONObject input = new JSONObject();
		JSONObject inputData = new JSONObject();
		JSONArray request = new JSONArray();
		String text = null;
		try {
			input.put("name", "");
			input.put("url", "89011");
			input.put("UIID", "1234");
			input.put("orgID", "");
			input.put("input", "");
			inputData.put(m_hshFormFields.get(m_strProperty_Name), m_strSimNumber);
			inputData.put("UNAME",
					m_appSettings.getAppSetting("userName"));
			input.put("reqInput", inputData);
			input.put("response", "");
			input.put("eletype", "");
			request.put(input);
			text = request.toString();
			CRSAuthenticate rko = new CRSAuthenticate();
			text = rko.Encrypt(text);
			// The encrypted JSON array is sent as a single form field, "data=<url-encoded text>".
			text = URLEncoder.encode("data", "UTF-8") + "="
					+ URLEncoder.encode(text, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		setupTask(new String[]{"8", m_strURL, text});
	}

	public String getLocalIpAddress() {
		String ipAdress = "";
		try {
			WifiManager wifiManager = (WifiManager) getApplicationContext()
					.getSystemService(WIFI_SERVICE);
			ipAdress = Formatter.formatIpAddress(wifiManager.getConnectionInfo().getIpAddress());
			if (ipAdress != null && !ipAdress.contains("0.0.0.0")) {
				return ipAdress;
			}
			// No Wi-Fi address: take the last non-loopback IPv4 address of any interface
			Enumeration<NetworkInterface> enumNetworkInterfaces = NetworkInterface
					.getNetworkInterfaces();
			while (enumNetworkInterfaces.hasMoreElements()) {
				NetworkInterface networkInterface = enumNetworkInterfaces
						.nextElement();
				Enumeration<InetAddress> enumInetAddress = networkInterface
						.getInetAddresses();
				while (enumInetAddress.hasMoreElements()) {
					InetAddress inetAddress = enumInetAddress.nextElement();
					if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
						ipAdress = inetAddress.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returns "" when no usable address is found or when lookup fails.
		return ipAdress;
	}

	public String getDeviceName() {
		try {
			String manufacturer = Build.MANUFACTURER;
			String model = Build.MODEL;
			// The check avoids repeating the manufacturer when the model already begins with it,
			// and it is case-sensitive. For example, manufacturer "abc" with model "abc X1" gives
			// "Abc X1".
			if (model.startsWith(manufacturer)) {
				return capitalize(model);
			} else {
				return capitalize(manufacturer) + " " + model;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}

	}

	/**
	 * Only the first character is changed; null or empty input gives "".
	 */
	private String capitalize(String s) {
		if (s == null || s.length() == 0) {
			return "";
		}
		char first = s.charAt(0);
		if (Character.isUpperCase(first)) {
			return s;
		} else {
			return Character.toUpperCase(first) + s.substring(1);
		}
	}

	public void upload1() {
		if (ValidateInput()) {
			if (m_nFrom == 1) {
				String sim_Number = ((EditText) m_ScrollView.findViewWithTag(m_strProperty_Name)).getText().toString();
				if(!m_unique_multiple_value){
					// The image folder is recreated only when the number changes. The comparison
					// ignores case, so a case-only edit keeps the existing folder.
					if (!m_strSimNumber.equalsIgnoreCase(sim_Number)) {
						createImagesFolder(sim_Number);
						m_strSimNumber = sim_Number;
					}
				}
				else{
					sim_Number = sim_Number + ((EditText) m_ScrollView.findViewWithTag(m_strProperty_Name1)).getText().toString();
					if (!m_strSimNumber.equalsIgnoreCase(sim_Number)) {
						createImagesFolder(sim_Number);
						m_strSimNumber = sim_Number;
					}
				}
			}
			if (!m_strSimNumber.equals("")) {
				Iterator<String> iterator = m_hmForm.keySet().iterator();
				Object value = "";
				JSONArray request = new JSONArray();
				JSONObject input = new JSONObject();
				JSONObject inputData = new JSONObject();
				JSONArray jsonDocInfo = new JSONArray();

				try {
					input.put("name", "");
					input.put("url",
							TemplateManager.getRuleId(m_strTemplateKey));
					input.put("UIID", "1234");
					input.put("orgID", "");
					input.put("input", "");
					input.put("UNAME",
							m_appSettings.getAppSetting("userName"));
					if (m_strlstImageFields.size() > 0) {
						// A ".tiff" file path is sent only when the template has image fields;
						// otherwise the path is empty.
						inputData.put("filepath", "/" + m_strSimNumber + ".tiff");
					} else {
						inputData.put("filepath", "");
					}
					inputData.put("templateName",
							m_strTemplateName);
					inputData.put("templateversion",
							m_strTemplateVersion);
					inputData.put("templateVersion",
							m_strTemplateVersion);
					inputData.put("CAF", "");
					inputData.put("USER_ID",
							m_appSettings.getAppSetting("userName"));
					while (iterator.hasNext()) {
						// Each field has its own try block, so one failing field is logged and the
						// remaining fields are still added.
						try {
							String key_new = iterator.next();
							Object value_new = m_hmForm.get(key_new);

							if (value_new instanceof View) {
								View view = (View) value_new;
								// AutoCompleteTextView and CheckBox are both TextView subclasses,
								// and AutoCompleteTextView is also an EditText. These instanceof
								// tests must stay ordered from subclass to base class. Otherwise
								// an input or checkbox would reach the TextView branch and be
								// passed through GetDate.
								if (view instanceof AutoCompleteTextView) {
									value = ((AutoCompleteTextView) view)
											.getText().toString();
								} else if (view instanceof EditText) {
									value = ((EditText) view).getText()
											.toString();
								} else if (view instanceof CheckBox) {
									if (((CheckBox) view).isChecked())
										value = "true";
									else
										value = "false";
								} else if (view instanceof TextView) {
									value = ((TextView) view).getText()
											.toString().trim();
									value = GetDate(value.toString());
								} else if (view instanceof ImageView) {
									if (m_htImages.containsKey(key_new)) {
										String imagePath = m_htImages.get(key_new);
										try {
											if (imagePath != null
													&& !imagePath.equals("null")) {
												value = key_new + ".jpeg";
												jsonDocInfo.put(value);
											}
										} catch (Exception e) {
											Log.e("ERROR",
													e.toString());
											e.printStackTrace();
										}
										// captured images are only listed in DocInfo, not sent as field values
										value = imagePath;
										continue;
									} else if (m_lstFPImages.contains(key_new))
										continue;
								}
							} else if (value_new instanceof String) {
								value = ((String) value_new);
							}
							inputData.put(key_new, value);
							// The value is reset after every field. A view that matches no branch
							// then puts null, and org.json treats that as removing the key rather
							// than writing a value.
							value = null;

						} catch (Exception e) {
							Log.e("ERROR", e.toString());
							e.printStackTrace();
						}
					}

					File customer_filepath = m_hshPdfPaths.get(m_strConnectionType);

					inputData.put("CAFVERSION", "1");
					inputData.put("DocInfo", jsonDocInfo);
					JSONArray jsonValues = new JSONArray();
					if (m_strDesignKey != null) {
						if (!m_strDesignKey.equalsIgnoreCase("")) {
							TemplateManager.MultipleIndexTemplate template = TemplateManager
									.getTempalteStructure(m_strTemplateKey);
							LinkedHashMap<String, String> hshOuterFields = template.hshInjecFields;
							LinkedHashMap<String, String> hshInnerFields = template.hshChildFormFields;
						}
					}
					inputData.put("MOB_SIM_LIST", jsonValues);
					inputData.put("ProductID",
							m_strProductId);
					inputData.put("UNAME",
							m_appSettings.getAppSetting("userName"));
					input.put("reqInput", inputData);
					input.put("response", "");
					input.put("eletype", "");
					request.put(input);
					String text = request.toString();
					CRSAuthenticate rko = new CRSAuthenticate();
					text = rko.Encrypt(text);
					text = URLEncoder.encode("data", "UTF-8") + "="
							+ URLEncoder.encode(text, "UTF-8");
					// The request is stored for the send step. If building fails, the previous
					// request is left in place.
					m_strUplaodRequest = text;
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Images are saved before the connectivity checks, so they are kept locally even
				// when the network is down.
				saveImages();
				if (NetWorkStatus.getNetWorkStatus()) {
					if (m_strlstImageFields.size() > 0) {
						uploadImages();
					} else {
						if (isConnectingToInternet())
							setupTask(new String[]{"9", m_strURL,
									m_strUplaodRequest});
						else
							Toast
									.makeText(getApplicationContext(),
											"Network Failure",
											Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(getApplicationContext(), "Network Failure",
							Toast.LENGTH_LONG).show();
				}
			} else {
				String txt = getString(R.string.toast_simnumbr1) + " " + m_strTemplatePropertyName + " field";
				Toast.makeText(getApplicationContext(), txt, Toast.LENGTH_LONG).show();
			}
		}
	}

	String m_strUplaodRequest;

	public void upload() {
		if (ValidateInput()) {
			if (m_nFrom == 1) {
				String sim_Number = ((EditText) m_ScrollView
						.findViewWithTag("SIM NUMBER")).getText().toString();
				if (m_strUniqueSim.equals("0")) {
					if (!m_strSimNumber.equalsIgnoreCase(sim_Number)) {
						createImagesFolder(sim_Number);
						m_strSimNumber = sim_Number;
					}
				} else {
					// In unique-SIM mode the key is the mobile number followed by the SIM number.
					// This differs from upload1, which appends the second field after the first.
					sim_Number = ((EditText) m_ScrollView.findViewWithTag("MOBILE NUMBER"))
							.getText().toString() + sim_Number;
					if (!m_strSimNumber.equalsIgnoreCase(sim_Number)) {
						createImagesFolder(sim_Number);
						m_strSimNumber = sim_Number;
					}
				}
			}
			if (!m_strSimNumber.equals("")) {
				Iterator<String> iterator = m_hmForm.keySet().iterator();
				String m_strMessage = "<IndexTemplate>";
				String value = "";
				String m_strImagePath = "";
				while (iterator.hasNext()) {
					try {

						String key_new = iterator.next();
						Object value_new = m_hmForm.get(key_new);
						if (value_new instanceof View) {
							View view = (View) value_new;
							if (view instanceof EditText) {
								// The SIM field always carries the combined key from
								// m_strSimNumber, not the text as typed. It is renamed "CASE
								// NUMBER" when a dummy SIM number is in use.
								if (key_new.equalsIgnoreCase("SIM NUMBER")) {
									if (m_bDummysimNumber_Exists) {
										key_new = "CASE NUMBER";
									}
									value = m_strSimNumber;
								} else {
									value = ((EditText) view).getText()
											.toString();
								}
							} else if (view instanceof TextView) {
								value = ((TextView) view).getText().toString();
							} else if (view instanceof AutoCompleteTextView) {
								value = ((AutoCompleteTextView) view).getText()
										.toString();
							} else if (view instanceof ImageView) {
								if (m_htImages.containsKey(key_new)) {
									value = m_htImages.get(key_new);
									if (value != null
											&& !value.equals("null")) {
										// The image path list is separated by "|". For a
										// fingerprint with a "_wsq" entry, both the image path and
										// the WSQ path are appended.
										m_strImagePath = m_strImagePath
												+ value + "|";
										if (m_lstFPImages.contains(key_new)
												&& m_htImages
														.containsKey(key_new
																+ "_wsq")) {
											value = m_htImages
													.get(key_new
															+ "_wsq");
											m_strImagePath = m_strImagePath
													+ value + "|";

										}

									}
									// The property value is the SIM key plus the file name. For
									// example, path "/a/b/photo.jpeg" with key "123" gives
									// "123_photo.jpeg". Only images listed in m_strlstImageFields
									// are written to the message; others are skipped.
									value = value.substring(value
											.lastIndexOf("/") + 1);
									value = m_strSimNumber + "_" + value;
									if (!m_strlstImageFields.contains(key_new))
										continue;
								} else if (m_lstFPImages.contains(key_new))
									continue;
							}
						} else if (value_new instanceof String) {
							value = ((String) value_new);
						}
						// The posuser field is always replaced with the logged-in user name,
						// whatever the form holds.
						if (key_new.equalsIgnoreCase("posuser"))
							value = m_appSettings.getAppSetting("userName");

						// Each value is encrypted before it is wrapped in the Properties element.
						// Property names go in as plain text.
						m_strMessage = m_strMessage
								+ "<Properties><PropertyName>"
								+ key_new
								+ "</PropertyName><PropertyValue>"
								+ Encrypt.Crypt("E",
								"YOUR_ENCRYPTION_KEY",
								value)
								+ "</PropertyValue></Properties>";
						value = null;

					} catch (Exception e) {
						Log.e("ERROR", e.toString());
						e.printStackTrace();
					}

				}
				m_strMessage = m_strMessage + "</IndexTemplate>";
				saveImages();
				String m_strTask = "";
				// Task "14" is used for m_nFrom 3 or 4; every other value uses "13".
				if (m_nFrom == 4 || m_nFrom == 3)
					m_strTask = "14";
				else
					m_strTask = "13";
				int simsize = m_strSimNumLstValues.size();
				String strSimnoMobnoLst = "";
				if (simsize > 0) {
					String gsmMobNumber = m_appSettings
							.getAppSetting("GSMMobno");
					strSimnoMobnoLst = "SIMNUMBER,MOBILENUMBER,SourceNumber" + "\n";

					for (int i = 0; i < simsize; i++) {
						// Entries have the form "sim|mobile". The pipe is escaped because split
						// takes a regex. Entries without exactly two parts are dropped. "111|222"
						// with GSMMobno "333" adds the row "111,222,333".
						String[] simnoMobno = m_strSimNumLstValues.get(i)
								.split("\\|");
						if (simnoMobno.length == 2) {
							strSimnoMobnoLst += simnoMobno[0]
									+ "," + simnoMobno[1]
									+ "," + gsmMobNumber;
							strSimnoMobnoLst += "\n";
						}
					}
					// The whole CSV, header included, is encrypted as one string. With an empty
					// SIM list, an empty string is sent instead.
					strSimnoMobnoLst = Encrypt.Crypt(
							"E", "YOUR_ENCRYPTION_KEY",
							strSimnoMobnoLst);
				}
				setupTask(new String[]{m_strTask, m_strURL, m_strSimNumber, m_strMessage,
						m_strImagePath, strSimnoMobnoLst, "1"});
			} else {
				Toast.makeText(getApplicationContext(),
						getString(R.string.toast_simnumbr), Toast.LENGTH_LONG).show();
			}
		}
	}
	/**
	 * When true, upload1 builds the SIM key by joining the values of two form fields.
	 */
	boolean m_unique_multiple_value;
	private String getCTOPUP() {
		AppSettings app = new AppSettings(this);
		String aadharLoginFlag = "";
		aadharLoginFlag = app.getAppSetting("AadharLoginFlag");
		// A missing flag is treated as "0", which sends the mobile number alone.
		if (aadharLoginFlag.isEmpty())
			aadharLoginFlag = "0";
		String login_username_value = "";
		String ctop_up_value = "";
		String login_username = app.getAppSetting("userName1");
		String m_strMobileNo = app.getAppSetting("Activation_MobileNo");
		if (aadharLoginFlag.equalsIgnoreCase("1")) {
			// This branch requires userName1 to have at least four characters, or substring
			// throws. For example, Activation_MobileNo "5550001111" with userName1 "user1234"
			// gives "5550001111-1234".
			login_username_value = login_username.substring(
					login_username.length() - 4, login_username.length());
			ctop_up_value = m_strMobileNo + "-" + login_username_value;
		} else {
			ctop_up_value = m_strMobileNo;
		}
		return ctop_up_value;
	}

	LinkedHashMap<String, String> m_hshFormFields;
	LinkedHashMap<String, Object> m_hmForm;

	int m_nFrom;


	/* SIM Number from the Application */
	String m_strSimNumber, m_strTemplateKey, m_strUniqueSim,m_strProperty_Name,m_strProperty_Name1;
	boolean m_bDummysimNumber_Exists;

	LinkedHashMap<String, Object> m_ValidationMap;
	View m_viewLov;
	View.OnFocusChangeListener focusListenerInstance;
	int m_nCase;
	LinearLayout m_ScrollView;

	List<Integer> m_lstErrorFields;
	List<String> m_strlstImageFields, m_lstFPImages,
			m_lstMandatoryImages;

	LinkedHashMap<String, File> m_hshPdfPaths;

	String m_strDesignKey;
	String m_strConnectionType;

	String m_strTemplatePropertyName;

	public boolean ValidateImages() {
		// check For captured Images

		if (m_lstMandatoryImages.size() > 0) {

			Toast.makeText(getApplicationContext(),
					getString(R.string.toast_image), Toast.LENGTH_LONG).show();
			return false;
		}

		return true;
	}

	public boolean ValidateFormFields() {
		// Firing focus-lost on the list-of-values view first runs its pending validation. That
		// must happen before the error list is inspected.
		if (m_ValidationMap.containsValue(m_viewLov))
			focusListenerInstance.onFocusChange(m_viewLov, false);

		String customerType = getValue("customer_type");

		// The mandatory-field re-check runs only when errors are already recorded. An empty error
		// list passes straight through.
		if (m_lstErrorFields.size() > 0) {
			MandatoryFieldsChecking();
			if (m_lstErrorFields.size() > 0) {
				Toast.makeText(getApplicationContext(), getString(R.string.toast_manditory), Toast.LENGTH_LONG).show();


				return false;
			}

		}
		if (customerType.equalsIgnoreCase("Outstation")
				|| customerType
				.equalsIgnoreCase("Foreigner")) {
			String strFieldValue = "";
			View view = m_ScrollView.findViewWithTag("loc_ref_name");
			if (view != null) {
				if (view instanceof EditText)
					strFieldValue = ((EditText) view).getText().toString();
				else if (view instanceof AutoCompleteTextView) {
					strFieldValue = ((AutoCompleteTextView) view).getText()
							.toString();
				} else if (view instanceof TextView) {
					strFieldValue = ((TextView) view).getText().toString();
				}
				// For Outstation and Foreigner customers, the local reference must not be the
				// agent. The name may not equal the agent's user name.
				if (strFieldValue.equalsIgnoreCase(m_appSettings
						.getAppSetting("userName"))) {
					((EditText) view)
							.setError(Html
									.fromHtml("<font  color='black'><big>"
											+ getResources().getString(
											R.string.txt_agentnot_name)
											+ "</big></font>"));
					// Each failing field id is recorded once, so repeated validation does not
					// duplicate entries.
					if (!m_lstErrorFields.contains(view.getId())) {
						m_lstErrorFields.add(view.getId());

					}
					m_alert.AppAlert(
							getResources().getString(R.string.txt_err),
							getResources()
									.getString(R.string.txt_agentnot_name),
							"1");

					return false;
				}

			}
			view = m_ScrollView.findViewWithTag("loc_ref_contact");
			if (view != null) {
				if (view instanceof EditText)
					strFieldValue = ((EditText) view).getText().toString();
				else if (view instanceof AutoCompleteTextView) {
					strFieldValue = ((AutoCompleteTextView) view).getText()
							.toString();
				} else if (view instanceof TextView) {
					strFieldValue = ((TextView) view).getText().toString();
				}
				// The reference contact may not equal the agent's mobile number or user name.
				if (strFieldValue.equalsIgnoreCase(m_appSettings
						.getAppSetting("MobileNumber"))
						|| strFieldValue.equalsIgnoreCase(m_appSettings
						.getAppSetting("userName"))) {
					((EditText) view)
							.setError(Html
									.fromHtml("<font  color='black'><big>"
											+ getResources().getString(
											R.string.txt_agentnot_cnct)
											+ "</big></font>"));
					if (!m_lstErrorFields.contains(view.getId())) {
						m_lstErrorFields.add(view.getId());

					}
					m_alert.AppAlert(
							getResources().getString(R.string.txt_err),
							getResources()
									.getString(R.string.txt_agentnot_cnct),
							"1");

					return false;
				}

			}

			if (Local_Reference_ContactNo_Validation()) {

				m_alert.AppAlert(
						getResources().getString(R.string.txt_Msg),
						getString(R.string.txt_error_loc_ref_cont_validation),
						"3");
				return false;
			}
			if (LocalReference_CTOPUP_Validation()) {

				m_alert.AppAlert(
						getString(R.string.txt_Msg),
						getString(R.string.txt_error_loc_ref_ctopup_validation),
						"3");
				return false;
			}
			// For case 1, the declaration checkbox must be ticked before an outstation or foreign
			// customer can be submitted.
			if (m_nCase == 1) {
				view = m_ScrollView.findViewWithTag("labelischeckDECPOS");
				if (view != null && !((CheckBox) view).isChecked()) {
					m_alert.AppAlert(
							getResources().getString(R.string.txt_err), getResources().getString(R.string.txt_tick_dec_pos), "1");
					return false;
				}
			}
		}
		if (Mobile_No_AND_ALt_Cont_No_Validation()) {
			if (customerType.equalsIgnoreCase("Local")) {
				m_alert.AppAlert(getResources().getString(R.string.txt_Msg),
						getString(R.string.txt_error_alt_no_validation), "3");
			} else {
				m_alert.AppAlert(
						getResources().getString(R.string.txt_Msg),
						getString(R.string.txt_error_alt_no_validation_outstation),
						"3");
			}
			return false;
		}

		if (CTOPUP_AND_ALt_Cont_No_Validation()) {
			m_alert.AppAlert(
					getResources().getString(R.string.txt_Msg),
					getString(R.string.txt_error_altnoctopup_validation), "3");
			return false;
		}

		if (!Branch_Name_Validation()) {
			m_alert.AppAlert(
					getResources().getString(R.string.txt_Msg),
					getString(R.string.txt_error_branch), "3");
			return false;
		}

		View view = m_ScrollView.findViewWithTag("existing_number_count");
		if(view != null)
		{
			String strFieldValue = ((EditText) view).getText().toString();
			// An empty count passes. A value of 9 or more is rejected, so at most 8 existing
			// connections are accepted. The text must be numeric, because parseInt throws on
			// anything else.
			if(strFieldValue.trim().length()!=0){
				int existingCount = Integer.parseInt(strFieldValue);
				if(existingCount>=9)
				{
					m_alert.AppAlert(
							getResources().getString(R.string.txt_Msg),
							getResources().getString(R.string.txt_max_con),
					"3");
					return false;
				}
			}
		}
		return true;

	}

	private boolean ValidateInput() {
		// Here the focus-lost event is fired unconditionally, unlike ValidateFormFields, which
		// first checks that the view is a validated field.
		focusListenerInstance.onFocusChange(m_viewLov, false);
		if (!ValidateForm())
			return false;

		return true;
	}

	String m_strTemplateName;
	String m_strTemplateVersion;
	String m_strURL, m_strProductId;
	Hashtable<String, String> m_htImages;

}
