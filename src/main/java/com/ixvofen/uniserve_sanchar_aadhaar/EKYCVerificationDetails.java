/*
 * Shows the identity details from an eKYC check for either the agent or the subscriber, then
 * passes the whole set of intent extras on to the next step. onCreate copies dozens of extras into
 * fields and fills the header, photo and a ListView of "key|value" rows. For subscribers it also
 * adds footers for the migration name check, an outstation local address and postpaid billing
 * choices. In the agent case, itsagent at the end of onCreate starts EKYCVerification for the
 * subscriber and finishes at once. Otherwise the Next button either calls gotoForm directly or,
 * for OUTSTATION subscribers, validates the local address and sends the pin to the server;
 * onTaskComplete then calls gotoForm only when the reply's STATUS is 0.
 */
package com.ixvofen.uniserve_sanchar_aadhaar;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvofen.uniserve_sanchar_aadhaar.shared.AlertClass;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AppSettings;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AsyncTaskManager;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AuditLog;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.KYCTask;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.NetWorkStatus;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.TaskBase;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class EKYCVerificationDetails extends Activity implements ITaskCompleteListener,
		Thread.UncaughtExceptionHandler {

	/**
	 * Holds the EKYC_CASE extra. It is compared case-insensitively with the txt_agent1 string to
	 * choose between the agent and subscriber paths, and it is prefixed to the header title.
	 */
	String m_strCase = "";
	AlertClass m_alert;
	String m_strTemplateKey = "";
	EditText mEtPinCode;
	/**
	 * Maps each key of m_LstUser to its value. ParseAadharData builds it only for OUTSTATION
	 * subscribers and it stays null otherwise; AutoFillAddress copies from it into address fields
	 * whose tag matches a key.
	 */
	HashMap<String, String> mHshAadharData;
	String m_strAgentAuth = "", m_strSubscriberAuth = "";
	/**
	 * Parsed from the CASE extra and written back as a string by gotoForm and itsagent; it stays
	 * -1 only when the intent has no extras.
	 */
	int m_nCase = -1;
	String m_strType = "PREPAID";
	String m_strType_Code = "";
	String m_strLocalPin_Code = "";

	/**
	 * Flag string searched with contains(). MNP, then PREPAID_TO/POSTPAID_TO, then SIM REPLACEMENT
	 * select which extra group is read and forwarded, tested in that order, so MNP wins when
	 * several are present. It must be non-null once extras exist, because contains() is called on
	 * it.
	 */
	String m_StrShowFields = "";
	String DonorOperator = "";
	String DonorCircle = "";
	String strUPCvalue = "";
	String m_strMobNo = "";
	String m_strSimNo = "";
	String m_strName = "";
	String m_strAgent_ResponseCode = "";
	String m_strSubscriber_ResponseCode = "";
	String m_strAgent_DateTime = "";
	String m_strSubscriber_DateTime = "";

	String m_strSequenceNo = "";
	String m_strTYPE_of_Subscriber;
	/**
	 * Each entry is "key|value"; entries 0, 1 and 2 are shown in the header as Aadhaar number,
	 * name and gender.
	 */
	ArrayList<String> m_LstAgent;
	/**
	 * Besides the extra's rows, this list receives the local address entries appended by the Next
	 * button and the validated pin from onTaskComplete, and it is forwarded to EVerificationForm.
	 */
	ArrayList<String> m_LstSubscriber;
	Bitmap m_AgentBitmap;
	Bitmap m_SubscriberBitmap;
	Bitmap m_FIR_image_bitmap;
	String m_FIR_number, m_INF_BSNL, m_ISsue_ps, m_PS_address,
			m_SIM_dateof_loss, m_date_of_request;
	String m_strDeviceType = "";
	RadioGroup mRadioGroup;
	/**
	 * Fixed order in which validateLocalAddress checks the address fields; each entry is also the
	 * tag of an EditText in ll_Address.
	 */
	private ArrayList<String> mLstLocalAddress;
	/**
	 * Maps the same field tags to the server keys written into m_LstSubscriber; HashMap iteration
	 * order decides the order in which those entries are appended.
	 */
	private HashMap<String, String> mHshLocalAddress;
	LinearLayout ll_Address;
	/**
	 * Set by the same-address checkbox and the retain/update radio group; bIsSameAddress is the
	 * value passed to AutoFillAddress.
	 */
	boolean bIsSameAddress = false, bIsRetainAddress = true;
	String strUPCdate = "";
	String m_strOperator_code = "";
	String m_strDonar_code = "";
	String m_strSerialNumber = "";
	TextView m_tv_Name, m_tv_Aadhar, m_tv_Gender;
	RippleView m_RippleBack, m_RippleNext;
	CircleImageView m_CircleImage;
	String m_strReceipt_No, m_strCaF_No, m_strServerTime;
	ListView m_ListView;
	ListAdapter m_Adapter;
	/**
	 * Forwarded unchanged as the "remarks" extra by gotoForm and itsagent.
	 */
	HashMap m_hashMap_CafTypes;
	String m_strCAFType;
	HashMap m_hashMap_Sim_Swap_Reasons;
	String m_strSwap_Reason;
	String m_strGSMInfo;
	CheckBox m_ch_mig_val;

	/**
	 * Plan, SIM and charge values read in onCreate and forwarded unchanged under the same extra
	 * keys.
	 */
	String m_strTypeOfSim, m_nSimAmount, m_strSimNumber,
			m_strMobileNo, m_str_ResTypeofSim, m_strPairedSim,
			m_strIMSI, m_strPlanName, m_service_tax,
			m_nAdvance_Rent, m_strPurpose;
	AppSettings m_appSettings;
	boolean m_bDiscount_Avl;
	String m_total_amount, m_discount, m_tax, m_amount;
	String m_strRetailerName;
	String m_strRetailerCode;
	String m_strCTopNo;
	String m_strDealerName;
	Typeface m_TypeaFace_Bold, m_TypeaFace_Light;
	/**
	 * Parsed from RESERVE_DATA when that is valid JSON; gotoForm forwards IS_RESERVED and
	 * RESERVE_DATA only while this is non-null.
	 */
	JSONObject m_ReservedJsonData = null;
	/**
	 * IS_RESERVED value, "0" when the key is absent.
	 */
	String m_strIsReserved = "0";
	CheckBox mCbSameAddress, mCbAadhar, mCbLocal;
	String m_str_NormalL_CYMN, m_strpin, m_strUserMobile;

	private String mstrGSMNo = "";
	private String mstrSubType = "";
	private String mstrSubAadharNo = "";
	/**
	 * "0" means the Aadhaar billing address and "1" the local one. The two mutually exclusive
	 * postpaid checkboxes set it, and it is forwarded as BILLING_ADDRESS.
	 */
	private String mstrBillAddress = "0";
	/**
	 * "Yes" or "No" from the billing-update radio group; it stays "No" until a button is chosen.
	 */
	private String mstrBillingUpdate = "No";
	private AsyncTaskManager mAsyncTaskManager;
	private KYCTask m_task;
	/**
	 * Size of m_LstSubscriber before the first append of local address entries, -1 until the Next
	 * button first gets that far. Later presses cut the list back to this size before appending
	 * again, so repeated taps don't stack duplicate entries.
	 */
	private int mnLocalAddressBase = -1;
	/**
	 * Base address read from the OnboardURL setting; ValidatePin appends the service path to it.
	 */
	String m_strURL = "";

	/**
	 * Order matters here. The typefaces load before setLogin_Name uses the bold one. The
	 * ListAdapter is created before ParseAadharData because its constructor removes rows from
	 * m_LstUser. itsagent runs last, so the agent case leaves only after every field is set.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.aadhar_details);

		m_TypeaFace_Bold = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");
		m_TypeaFace_Light = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Light_1.ttf");
		setLogin_Name(this);

		m_alert = new AlertClass(this);

		m_appSettings = new AppSettings(this);
		m_strURL = m_appSettings.getAppSetting("OnboardURL");

		mAsyncTaskManager = new AsyncTaskManager(this, this);
		// After a configuration change this reattaches the task returned by
		// onRetainNonConfigurationInstance, so its result still reaches onTaskComplete.
		mAsyncTaskManager.handleRetainedTask(getLastNonConfigurationInstance());

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			m_strCase = extras.getString("EKYC_CASE");
			m_strTemplateKey = extras.getString("TemplateKey");
			m_strAgentAuth = extras.getString("AGENT_AUTH");
			m_AgentBitmap = getIntent().getParcelableExtra("AgentBitmap");
			m_LstAgent = (ArrayList<String>) getIntent().getSerializableExtra(
					"AGENT_LIST");
			m_LstUser = (ArrayList<String>) getIntent().getSerializableExtra(
					"LIST");
			m_strSubscriberAuth = extras.getString("SUBSCRIBER_AUTH");
			m_SubscriberBitmap = getIntent().getParcelableExtra(
					"SubscriberBitmap");
			m_LstSubscriber = (ArrayList<String>) getIntent()
					.getSerializableExtra("SUBSCRIBER_LIST");
			// Integer.parseInt throws if CASE is missing or not a whole number, and this block has
			// no try, so the exception escapes onCreate.
			m_nCase = Integer.parseInt(extras.getString("CASE"));
			m_strType = extras.getString("TYPE");
			m_strType_Code = extras.getString("TYPE_Code");
			m_StrShowFields = extras.getString("ShowFields");
			m_strSequenceNo = extras.getString("Sequence_No");
			m_strTYPE_of_Subscriber = extras.getString("TYPE_of_Subscriber");

			if (extras.containsKey("Agent_Res_Code")) {
				m_strAgent_ResponseCode = extras.getString("Agent_Res_Code");
			}
			if (extras.containsKey("Agent_TimeStamp")) {
				m_strAgent_DateTime = extras.getString("Agent_TimeStamp");
			}

			if (extras.containsKey("Subscriber_Res_Code")) {
				m_strSubscriber_ResponseCode = extras
						.getString("Subscriber_Res_Code");
			}
			if (extras.containsKey("Subscriber_TimeStamp")) {
				m_strSubscriber_DateTime = extras
						.getString("Subscriber_TimeStamp");
			}

			m_strReceipt_No = extras.getString("Receipt_No");
			m_strCaF_No = extras.getString("CAF_Seqence_No");
			m_strServerTime = extras.getString("Server_Time");
			m_hashMap_CafTypes = (HashMap) extras
					.getSerializable("remarks");
			m_strCAFType = extras.getString("CAF_TYPE");
			m_strSerialNumber = extras.getString("Device_serailNo");

			// The three groups are exclusive: only the first matching flag's extras are read, and
			// gotoForm and itsagent forward them with the same precedence.
			if (m_StrShowFields.contains("MNP")) {
				DonorOperator = extras.getString("prev_optr");
				DonorCircle = extras.getString("donor_circle");
				strUPCvalue = extras.getString("upc_code");
				strUPCdate = extras.getString("upc_date");
				m_strOperator_code = extras.getString("Operator_code");
				m_strDonar_code = extras.getString("Donar_code");
			} else if (m_StrShowFields.contains("PREPAID_TO")
					|| m_StrShowFields.contains("POSTPAID_TO")) {
				if (extras.containsKey("Mobile_No")) {
					m_strMobNo = extras.getString("Mobile_No");
				}
				if (extras.containsKey("SimNo")) {
					m_strSimNo = extras.getString("SimNo");
				}
				if (extras.containsKey("Name")) {
					m_strName = extras.getString("Name");
				}
			} else if (m_StrShowFields.contains("SIM REPLACEMENT")) {
				m_hashMap_Sim_Swap_Reasons = (HashMap) extras
						.getSerializable("SWAP_REASONS");
				m_strSwap_Reason = extras.getString("SWAP_REASON_TYPE");
				m_strMobNo = extras.getString("Mobile_No");
				m_strGSMInfo = extras.getString("GSM_Info");
			}

			if (extras.containsKey("DeviceType")) {
				m_strDeviceType = extras.getString("DeviceType");
			} else {
				m_strDeviceType = "";
			}

			if (extras.containsKey("GSM_NO")) {
				mstrGSMNo = extras.getString("GSM_NO");
			}

			if (extras.containsKey("SUB_TYPE")) {
				mstrSubType = extras.getString("SUB_TYPE");
			}

			if (extras.containsKey("SUB_AADAHR_NO")) {
				mstrSubAadharNo = extras.getString("SUB_AADAHR_NO");
			}
		}

		if (extras != null) {
			if (extras.containsKey("IS_RESERVED")) {
				// The "0" default covers a key that is present but holds null.
				m_strIsReserved = extras.getString("IS_RESERVED", "0");
			}

			if (extras.containsKey("RESERVE_DATA")) {
				String strDataJson = extras.getString("RESERVE_DATA");
				if (strDataJson != null && !strDataJson.isEmpty()) {
					try {
						m_ReservedJsonData = new JSONObject(strDataJson);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}

		// Exceptions in this second block are only printed, so a failure here leaves the later
		// fields null or at their defaults instead of stopping the screen.
		try {

			final Bundle extras1 = getIntent().getExtras();
			if (extras1 != null) {
				m_strTypeOfSim = extras1.getString("Sim_Type");
				m_str_ResTypeofSim = extras1.getString("Sim_Type_Code");
				m_strPlanName = extras1.getString("Plan_Name");
				m_strSimNumber = extras1.getString("SimNumber");
				// Amount and the other money extras fall back to the string "0" when their key is
				// absent.
				if (extras1.containsKey("Amount")) {
					m_nSimAmount = extras1.getString("Amount");
				} else {
					m_nSimAmount = "0";
				}
				if (extras1.containsKey("IMSI")) {
					m_strIMSI = extras1.getString("IMSI");
				}
				if (extras1.containsKey("Purpose")) {
					m_strPurpose = extras1.getString("Purpose");
				}

				if (extras1.containsKey("ADVANCERENT")) {
					m_nAdvance_Rent = extras1.getString("ADVANCERENT");
				} else {
					m_nAdvance_Rent = "0";
				}

				if (extras1.containsKey("RetailerName")) {
					m_strRetailerName = extras1.getString("RetailerName");
				}

				if (extras1.containsKey("RetailerCode")) {
					m_strRetailerCode = extras1.getString("RetailerCode");
				}

				if (extras1.containsKey("CTOPNO")) {
					m_strCTopNo = extras1.getString("CTOPNO");
				}

				if (extras1.containsKey("DEALER_NAME")) {
					m_strDealerName = extras1.getString("DEALER_NAME");
				}

				if (extras1.containsKey("GSM_Amount")) {
					m_amount = extras1.getString("GSM_Amount");
				} else {
					m_amount = "0";
				}

				if (extras1.containsKey("GSM_Discount")) {
					m_discount = extras1.getString("GSM_Discount");
				} else {
					m_discount = "0";
				}

				if (extras1.containsKey("GSM_Tax")) {
					m_tax = extras1.getString("GSM_Tax");
				} else {
					m_tax = "0";
				}

				if (extras1.containsKey("GSM_Total_Amount")) {
					m_total_amount = extras1.getString("GSM_Total_Amount");
				} else {
					m_total_amount = "0";
				}

				if (extras1.containsKey("SERVICETAX")) {
					m_service_tax = extras1.getString("SERVICETAX");
				} else {
					m_service_tax = "0";
				}

				if (extras1.containsKey("GSM_Total_Amount")) {
					m_total_amount = extras1.getString("GSM_Total_Amount");
				} else {
					m_total_amount = "0";
				}
				if (extras1.containsKey("NORMAL_CYMN")) {
					m_str_NormalL_CYMN = extras1.getString("NORMAL_CYMN");
				}
				if (extras1.containsKey("CYMN_PIN")) {
					m_strpin = extras1.getString("CYMN_PIN");
				}
				if (extras1.containsKey("CYMN_Usermobile")) {
					m_strUserMobile = extras1.getString("CYMN_Usermobile");
				}

				// For SIM REPLACEMENT neither branch runs, so m_strMobileNo and m_strPairedSim
				// stay null; that flow carries its number in m_strMobNo, read earlier from
				// Mobile_No.
				if (m_StrShowFields.contains("MNP")) {
					m_strPairedSim = "MNP";
					m_strMobileNo = extras1.getString("MobileNo");
				} else if (!m_StrShowFields.contains("SIM REPLACEMENT")) {
					m_strMobileNo = extras1.getString("MobileNo");
					m_strPairedSim = extras1.getString("Paired");
				}
				

				if (extras1.containsKey("Discount_Avl")) {
					m_bDiscount_Avl = extras1.getBoolean("Discount_Avl");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Title reads "<case> <reverification> <ekyc details>"; a null m_strCase appears as
		// "null".
		RippleView tv_Header = (RippleView) findViewById(R.id.title);
		tv_Header.setText(m_strCase + " "
				+ getString(R.string.txt_reverification) + " "
				+ getString(R.string.txt_ekyc_details));
		tv_Header.setTypeface(m_TypeaFace_Bold);

		m_CircleImage = (CircleImageView) findViewById(R.id.image_photo);
		// The agent's photo is shown only when the case matches txt_agent1; every other case shows
		// the subscriber bitmap.
		if (m_strCase != null
				&& m_strCase
						.equalsIgnoreCase(getString(R.string.txt_agent1))) {
			m_CircleImage.setImageBitmap(m_AgentBitmap);
		} else {
			m_CircleImage.setImageBitmap(m_SubscriberBitmap);
		}

		m_RippleBack = (RippleView) findViewById(R.id.text_back);
		m_RippleBack.setText(getString(R.string.btn_cancel));
		m_RippleBack.setTypeface(m_TypeaFace_Light);
		m_RippleBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ExitAlert(getString(R.string.alert_exit));
			}
		});

		m_RippleNext = (RippleView) findViewById(R.id.text_next);
		m_RippleNext.setTypeface(m_TypeaFace_Light);
		// The Next button has three outcomes. It shows a blocking alert when the migration
		// checkbox is unticked, takes the outstation local-address path that ends in ValidatePin,
		// or calls gotoForm in every other case. Any exception inside is caught and discarded, so
		// the screen simply stays as it is.
		m_RippleNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Only non-agent PREPAID_TO/POSTPAID_TO flows require the name-confirmation
					// checkbox, and those are the only flows where its footer is attached.
					if (!m_strCase.equalsIgnoreCase(getString(R.string.txt_agent1))
							&& (m_StrShowFields.contains("PREPAID_TO") || m_StrShowFields.contains("POSTPAID_TO"))
							&& !m_ch_mig_val.isChecked()) {

						m_alert.AppAlert("Message",
								"Please select verified subscriber names from Aadhar & Billing system", "3");

					} else if (mstrSubType.toUpperCase(Locale.ENGLISH).equalsIgnoreCase("OUTSTATION")) {
						// validateLocalAddress returns the tag of the first empty or too-short
						// field, or "success".
						String strString = validateLocalAddress();

						if (!strString.equalsIgnoreCase("success")) {
							m_alert.showToast("Please fill " + strString);
							scrollList();

						} else {
							// Example: with 10 subscriber entries, the first press stores 10 and
							// appends the address entries. A second press clears indices 10 onward
							// and appends the current values again.
							if (mnLocalAddressBase < 0) {
								mnLocalAddressBase = m_LstSubscriber.size();
							} else {
								m_LstSubscriber.subList(mnLocalAddressBase, m_LstSubscriber.size()).clear();
							}
							// Each address field adds "key|value" under its server key, or "key|"
							// when the field is empty or its view is missing. A street value is
							// also copied to locality and landmark, and a village/town value to
							// post office.
							Iterator<String> iterator = mHshLocalAddress.keySet().iterator();
							while (iterator.hasNext()) {
								String stringKey = iterator.next();
								String value = mHshLocalAddress.get(stringKey);
								View childAt = ll_Address.findViewWithTag(stringKey);

								if (childAt != null && childAt instanceof EditText) {
									String strValue = ((EditText) childAt).getText()
											.toString();
									if (!strValue.equalsIgnoreCase("")) {
										if (value.equalsIgnoreCase("loc_addr_street")) {
											m_LstSubscriber.add("loc_addr_locality" + "|"
													+ strValue);
											m_LstSubscriber.add("loc_addr_landmark" + "|"
													+ strValue);
										} else if (value
												.equalsIgnoreCase("loc_addr_city")) {
											m_LstSubscriber.add("loc_addr_post_office"
													+ "|" + strValue);
										}
										m_LstSubscriber.add(value + "|"
												+ strValue);
									} else {
										m_LstSubscriber.add(value + "|");
									}
								} else {
									m_LstSubscriber.add(value + "|");
								}
							}

							// Address Validation
							if (m_strType.toUpperCase(Locale.ENGLISH).equalsIgnoreCase("POSTPAID")
									&& !mCbAadhar.isChecked() && !mCbLocal.isChecked()) {
								// Postpaid outstation subscribers must tick one billing-address
								// box. Both can end up clear because unticking the checked one
								// does not tick the other.
								m_alert.showToast("Please check billing address is local/aadhar address");
								scrollList();

							} else {
								// The pin comes from the separate et_pin_code field, not the
								// PinCode address field. It is kept in m_strLocalPin_Code so
								// onTaskComplete can append it once the server accepts it.
								m_strLocalPin_Code = mEtPinCode.getText().toString();

								// Only the length is checked here: "56000" (five characters) is
								// rejected, while any six characters go on to the server.
								if(m_strLocalPin_Code.length()!=6) {
									m_alert.showToast(getString(R.string.alert_emsg30) + "6");

								} else {
									// With no network the request is not sent, and only an error
									// toast is shown.
									if (NetWorkStatus.getNetWorkStatus()) {
										ValidatePin(m_strLocalPin_Code);
									} else {
										m_alert.showToast(getString(R.string.txt_error_server));
									}
								}
							}
						}

					} else {
						// Go to next Screen
						gotoForm();
					}
				} catch (Exception e) {

				}
			}
		});

		TextView text_aadhar_no = (TextView) findViewById(R.id.text_aadhar_no);
		TextView text_name = (TextView) findViewById(R.id.text_name);
		TextView text_gender = (TextView) findViewById(R.id.text_gender);
		text_aadhar_no.setTypeface(m_TypeaFace_Bold);
		text_name.setTypeface(m_TypeaFace_Bold);
		text_gender.setTypeface(m_TypeaFace_Bold);

		m_tv_Aadhar = (TextView) findViewById(R.id.text_aadhar_val);
		m_tv_Name = (TextView) findViewById(R.id.text_name_val);
		m_tv_Gender = (TextView) findViewById(R.id.text_gender_val);
		m_tv_Aadhar.setTypeface(m_TypeaFace_Bold);
		m_tv_Name.setTypeface(m_TypeaFace_Bold);
		m_tv_Gender.setTypeface(m_TypeaFace_Bold);

		// The header shows the first three list entries. Each must split into exactly two parts,
		// so "Name|Ravi" shows "Ravi", while "Name|" splits to one part and leaves the view
		// unchanged. get(0) to get(2) throw if the list has fewer than three entries.
		if (m_strCase != null
				&& m_strCase
						.equalsIgnoreCase(getString(R.string.txt_agent1))) {
			if (m_LstAgent != null) {
				String[] str = m_LstAgent.get(0).split("\\|");
				if (str != null && str.length == 2) {
					m_tv_Aadhar.setText(str[1]);
				}
				String[] strName = m_LstAgent.get(1).split("\\|");
				if (strName != null && strName.length == 2) {
					m_tv_Name.setText(strName[1]);
				}
				String[] strGender = m_LstAgent.get(2).split("\\|");
				if (strGender != null && strGender.length == 2) {
					m_tv_Gender.setText(strGender[1]);
				}
			}
		} else {
			if (m_LstSubscriber != null) {
				String[] str = m_LstSubscriber.get(0).split("\\|");
				if (str != null && str.length == 2) {
					m_tv_Aadhar.setText(str[1]);
				}
				String[] strName = m_LstSubscriber.get(1).split("\\|");
				if (strName != null && strName.length == 2) {
					m_tv_Name.setText(strName[1]);
				}
				String[] strGender = m_LstSubscriber.get(2).split("\\|");
				if (strGender != null && strGender.length == 2) {
					m_tv_Gender.setText(strGender[1]);
				}
			}
		}

		m_ListView = (ListView) findViewById(R.id.list);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.lv_footer, null, false);

		// The checkbox is looked up even when its footer is never attached, so m_ch_mig_val is
		// non-null for the isChecked calls in the Next handler and itsagent.
		m_ch_mig_val = (CheckBox) view.findViewById(R.id.check_mig_val);
		m_ch_mig_val.setVisibility(View.GONE);

		if (!m_strCase.equalsIgnoreCase(getString(R.string.txt_agent1))) {
			if (m_StrShowFields.contains("PREPAID_TO") || m_StrShowFields.contains("POSTPAID_TO")) {
				m_ListView.addFooterView(view);
				m_ch_mig_val.setVisibility(View.VISIBLE);

				TextView text_cust_uidai = (TextView) view.findViewById(R.id.text_cust_uidai);
				text_cust_uidai.setTypeface(m_TypeaFace_Bold);

				TextView text_cust_uidai_val = (TextView) view.findViewById(R.id.text_cust_uidai_val);
				text_cust_uidai_val.setTypeface(m_TypeaFace_Light);
				// Uses m_tv_Name as just filled from the list, so the Aadhaar name and the
				// billing-system name (m_strName) appear side by side for comparison.
				text_cust_uidai_val.setText(m_tv_Name.getText().toString());

				TextView text_cust_name_billing = (TextView) view.findViewById(R.id.text_cust_name_billing);
				text_cust_name_billing.setTypeface(m_TypeaFace_Bold);

				TextView text_cust_name_billing_value = (TextView) view.findViewById(R.id.text_cust_name_billing_value);
				text_cust_name_billing_value.setTypeface(m_TypeaFace_Light);
				text_cust_name_billing_value.setText(m_strName);
			}
		}

		// The adapter's constructor removes rows from m_LstUser in place, so everything below that
		// reads m_LstUser sees the filtered list.
		m_Adapter = new ListAdapter(m_LstUser);

		// Keys are the EditText tags in the address layout; values are the server keys appended to
		// m_LstSubscriber.
		mHshLocalAddress = new HashMap<String, String>();
		mHshLocalAddress.put("Building/HNo", "loc_addr_hno");
		mHshLocalAddress.put("Street", "loc_addr_street");
		mHshLocalAddress.put("Village/Town", "loc_addr_city");
		mHshLocalAddress.put("Mandal/Sub District", "loc_addr_sub_dist");
		mHshLocalAddress.put("District", "loc_addr_district");
		mHshLocalAddress.put("State", "loc_addr_state");
		mHshLocalAddress.put("PinCode", "loc_addr_pin");

		mLstLocalAddress = new ArrayList<String>();
		mLstLocalAddress.add("Building/HNo");
		mLstLocalAddress.add("Street");
		mLstLocalAddress.add("Village/Town");
		mLstLocalAddress.add("Mandal/Sub District");
		mLstLocalAddress.add("District");
		mLstLocalAddress.add("State");
		mLstLocalAddress.add("PinCode");

		// Add Billing address

		if (!m_strCase.equalsIgnoreCase("Agent")) {
			// This footer is built for every case other than the literal "Agent". The address part
			// is set up only for OUTSTATION subscribers and the billing part only for POSTPAID, so
			// ll_Address, mCbAadhar and mCbLocal stay null in other flows.
			View footerView = getLayoutInflater().inflate(R.layout.billing_address, null);

			LinearLayout ll_billing = (LinearLayout) footerView.findViewById(R.id.ll_billing);
			ll_billing.setVisibility(View.GONE);
			TextView tv_local = (TextView) footerView.findViewById(R.id.tv_local);
			tv_local.setTypeface(m_TypeaFace_Bold);

			if (mstrSubType.toUpperCase(Locale.ENGLISH).equalsIgnoreCase("OUTSTATION")) {
				// Get Subscriber data into HashMap
				mHshAadharData = ParseAadharData();

				// Authentication Address Details
				ll_Address = (LinearLayout) footerView.findViewById(R.id.ll_address);
				ll_Address.setVisibility(View.VISIBLE);

				// Only direct EditText children get the light font; nested views are left as
				// inflated.
				for (int i = 0; i < ll_Address.getChildCount(); i++) {
					View childAt = ll_Address.getChildAt(i);
					if (childAt != null && childAt instanceof EditText) {
						((EditText) childAt).setTypeface(m_TypeaFace_Light);
					}
				}

				// The same-address checkbox starts hidden. Checking it copies matching Aadhaar
				// values into the fields, and clearing it empties them along with their errors.
				mCbSameAddress = (CheckBox) footerView.findViewById(R.id.checkbox);
				mCbSameAddress.setTypeface(m_TypeaFace_Bold);
				mCbSameAddress.setVisibility(View.GONE);
				mCbSameAddress.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						bIsSameAddress = isChecked;
						AutoFillAddress(bIsSameAddress);
					}
				});

				// Hidden by default. radio1 keeps the existing address and hides the fields;
				// radio2 shows them and scrolls down. Both clear the same-address box, which fires
				// AutoFillAddress(false) only if that box was checked.
				mRadioGroup = (RadioGroup) footerView.findViewById(R.id.radioGroup);

				RadioButton rb1 = (RadioButton) mRadioGroup.findViewById(R.id.radio1);
				rb1.setTypeface(m_TypeaFace_Bold);
				RadioButton rb2 = (RadioButton) mRadioGroup.findViewById(R.id.radio2);
				rb2.setTypeface(m_TypeaFace_Bold);
				mRadioGroup.setVisibility(View.GONE);
				mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
						case R.id.radio1:
							// Retain Cell addr
							bIsRetainAddress = true;
							bIsSameAddress = false;
							mCbSameAddress.setChecked(bIsSameAddress);
							ll_Address.setVisibility(View.GONE);
							break;

						case R.id.radio2:
							// Update Cell addr
							bIsRetainAddress = false;
							bIsSameAddress = false;
							mCbSameAddress.setChecked(bIsSameAddress);
							ll_Address.setVisibility(View.VISIBLE);
							scrollList();
							break;
						}
					}
				});
			}

			mEtPinCode = (EditText) footerView.findViewById(R.id.et_pin_code);
			if (m_strType.toUpperCase(Locale.ENGLISH).equalsIgnoreCase("POSTPAID")) {
				ll_billing.setVisibility(View.VISIBLE);
				TextView tv_billing = (TextView) footerView.findViewById(R.id.tv_billing);
				tv_billing.setTypeface(m_TypeaFace_Bold);

				// Aadhaar is ticked before any listener is attached, so no callback runs; this
				// matches mstrBillAddress starting at "0".
				mCbAadhar = (CheckBox) footerView.findViewById(R.id.cb_aadhar);
				mCbAadhar.setChecked(true);
				mCbLocal = (CheckBox) footerView.findViewById(R.id.cb_local);

				mCbAadhar.setTypeface(m_TypeaFace_Bold);
				// Ticking either box unticks the other and records the choice; unticking does
				// nothing.
				mCbAadhar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if(isChecked) {
							mstrBillAddress = "0";
							mCbLocal.setChecked(false);
						}
					}
				});

				mCbLocal.setTypeface(m_TypeaFace_Bold);
				mCbLocal.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if(isChecked) {
							mstrBillAddress = "1";
							mCbAadhar.setChecked(false);
						}
					}
				});

				// Radio button
				TextView tv_update_bill = (TextView) footerView.findViewById(R.id.tv_update_bill);
				tv_update_bill.setTypeface(m_TypeaFace_Bold);

				RadioButton yesButton = (RadioButton) footerView.findViewById(R.id.rb_yes);
				yesButton.setTypeface(m_TypeaFace_Bold);
				RadioButton noButton = (RadioButton) footerView.findViewById(R.id.rb_no);
				noButton.setTypeface(m_TypeaFace_Bold);

				RadioGroup radioGroup = (RadioGroup) footerView.findViewById(R.id.rdg_billing);
				// Any checked id other than rb_yes counts as "No".
				radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
					@Override
					public void onCheckedChanged(RadioGroup rdgGroup, int checkedId) {
						if(checkedId == R.id.rb_yes) {
							mstrBillingUpdate =  "Yes";

						} else {
							mstrBillingUpdate =  "No";
						}
					}
				});
			}
			// Footers are added before setAdapter, which older Android releases require.
			m_ListView.addFooterView(footerView);
		}
		m_ListView.setAdapter(m_Adapter);

		// In the agent case this starts the subscriber step and finishes immediately.
		itsagent();
	}

	/**
	 * Posts the scroll so it runs after the list has laid out a footer just made visible, then
	 * scrolls to the last position, which with footers attached is the address/billing footer. It
	 * does nothing while the list is null.
	 */
	private void scrollList() {
		try {
			if(m_ListView != null) {
				m_ListView.post(new Runnable() {
					@Override
					public void run() {
						m_ListView.smoothScrollToPosition(m_ListView.getCount() - 1);
					}
				});
			}
		} catch(Exception e) {

		}
	}

	/**
	 * Checks the fields in mLstLocalAddress order and stops at the first problem. An empty field
	 * returns its tag with no error mark; a field of one or two characters gets the minimum-length
	 * error and returns its tag. Missing views are skipped, and "success" comes back when all pass
	 * or no address layout exists. Example: Building/HNo "12" returns "Building/HNo", and the
	 * caller shows "Please fill Building/HNo".
	 */
	public String validateLocalAddress() {
		if (ll_Address != null && ll_Address.getChildCount() > 0) {
			for (int i = 0; i < mLstLocalAddress.size(); i++) {
				String strChildTag = mLstLocalAddress.get(i);
				View childAt = ll_Address.findViewWithTag(strChildTag);
				if (childAt != null && childAt instanceof EditText) {
					EditText editText = (EditText) childAt;
					// Clears the mark left by an earlier attempt before rechecking.
					editText.setError(null);
					String strValue = editText.getText().toString();
					if (strValue.length() == 0) {
						return editText.getTag().toString();
					} else if (strValue.length() < 3) {
						editText.setError(Html
								.fromHtml("<font color='black'><big>"
										+ getResources().getString(
												R.string.txt_valueminlength)
										+ "</big></font>"));
						return editText.getTag().toString();
					}
				}
			}
		}
		return "success";
	}

	/**
	 * With bIsSame true, it fills each EditText whose tag is a key in mHshAadharData and leaves
	 * the others untouched. With false, it empties every EditText and clears its error. Every
	 * EditText in ll_Address needs a tag, since getTag().toString() is called on it.
	 */
	public void AutoFillAddress(boolean bIsSame) {
		if (ll_Address != null && ll_Address.getChildCount() > 0) {
			for (int i = 0; i < ll_Address.getChildCount(); i++) {
				View childAt = ll_Address.getChildAt(i);
				if (childAt != null && childAt instanceof EditText) {
					EditText editText = (EditText) childAt;
					String strChildTag = editText.getTag().toString();
					if (bIsSame) {
						if (mHshAadharData != null
								&& mHshAadharData.containsKey(strChildTag)) {
							editText.setText(mHshAadharData.get(strChildTag));
						}
					} else {
						editText.setText("");
						editText.setError(null);
					}
				}
			}
		}
	}

	/**
	 * Turns m_LstUser into a map from the part before the first "|" to the part after it. "City|"
	 * becomes City -> "" because split drops the trailing empty part, a third part is ignored, and
	 * a duplicate key keeps the last value. Returns null when the list is null or empty.
	 */
	public HashMap<String, String> ParseAadharData() {
		HashMap<String, String> hashMap = null;
		if (m_LstUser != null && m_LstUser.size() > 0) {
			hashMap = new HashMap<String, String>();
			for (String string : m_LstUser) {
				String[] split = string.split("\\|");
				if (split != null) {
					if (split.length == 1) {
						hashMap.put(split[0], "");
					} else if (split.length > 1) {
						hashMap.put(split[0], split[1]);
					}
				}
			}
		}
		return hashMap;
	}

	/**
	 * Sets the list height from its rows. Each row is measured at the list width, a fifth of its
	 * height (rounded down) is summed, and the dividers between rows are added. Example: three 99
	 * px rows with 2 px dividers give 19*3 + 2*2 = 61 px. Returns unchanged when there is no
	 * adapter.
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter listAdapter = (ListAdapter) listView.getAdapter();
		if (listAdapter == null) {
			return;
		}

		int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(),
				View.MeasureSpec.AT_MOST);
		int totalHeight = 0;
		View view = null;
		for (int i = 0; i < listAdapter.getCount(); i++) {
			view = listAdapter.getView(i, null, listView);
			view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
			totalHeight += view.getMeasuredHeight() / 5;
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
		listView.requestLayout();
	}

	/**
	 * Back is consumed and sent to the exit confirmation, the same as the Cancel button.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				ExitAlert(getString(R.string.alert_exit));
				return true;
			}
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Shows a non-cancellable confirmation dialog in which the icon and Cancel only dismiss it. OK
	 * sets both the static SimAllotment_latest.resultCode and this activity's result to 2,
	 * finishes, and then dismisses the dialog.
	 */
	public void ExitAlert(String strMsg) {
		final Dialog dialog = new Dialog(this);
		dialog.setCancelable(false);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater
				.inflate(R.layout.offline_login, null, false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(view);

		ImageView icon = (ImageView) dialog.findViewById(R.id.icon);
		icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		TextView error_title = (TextView) dialog.findViewById(R.id.error_title);
		error_title.setText("Exit");
		error_title.setTypeface(m_TypeaFace_Bold);
		TextView error_msg = (TextView) dialog.findViewById(R.id.error_msg);
		error_msg.setText(strMsg);
		error_msg.setTypeface(m_TypeaFace_Light);

		RippleView btn_ok = (RippleView) dialog.findViewById(R.id.btn_ok);
		btn_ok.setTypeface(m_TypeaFace_Light);
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SimAllotment_latest.resultCode = 2;
				setResult(2);
				finish();
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
				dialog.dismiss();
			}
		});

		RippleView btn_cancel = (RippleView) dialog.findViewById(R.id.btn_cancel);
		btn_cancel.setTypeface(m_TypeaFace_Light);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * In the agent case, forwards the agent's data and every stored extra to EKYCVerification with
	 * the subscriber as the next case and finishes, so this screen is passed through without
	 * waiting for Next. In other cases it starts nothing and only repeats the Next button's
	 * migration alert. Unlike gotoForm, it sends m_strCAFType as Paired and leaves out TYPE_Code
	 * and the reservation and billing extras.
	 */
	private void itsagent() {

		if (!m_strCase.equalsIgnoreCase(getString(R.string.txt_agent1))
				&& (m_StrShowFields.contains("PREPAID_TO") || m_StrShowFields
						.contains("POSTPAID_TO")) && !m_ch_mig_val.isChecked()) {

			m_alert.AppAlert("Message",
					"Please select verified subscriber names from Aadhar & Billing system", "3");

		} else {

			if (m_strCase.equalsIgnoreCase(getString(R.string.txt_agent1))) {
				Intent intent = new Intent(
						EKYCVerificationDetails.this,
						EKYCVerification.class);
				intent.putExtra("EKYC_CASE",
						getResources().getString(R.string.txt_subscriber1));
				intent.putExtra("AGENT_LIST", m_LstAgent);
				intent.putExtra("AgentBitmap", m_AgentBitmap);
				intent.putExtra("AGENT_AUTH", m_strAgentAuth);
				intent.putExtra("From", 1);
				intent.putExtra("TemplateKey", m_strTemplateKey);
				intent.putExtra("CASE", m_nCase + "");
				intent.putExtra("ShowFields", m_StrShowFields);
				intent.putExtra("TYPE", m_strType);
				intent.putExtra("TYPE_of_Subscriber", m_strTYPE_of_Subscriber);
				intent.putExtra("IS_EKYC", "true");

				intent.putExtra("Sequence_No", m_strSequenceNo);
				intent.putExtra("Receipt_No", m_strReceipt_No);
				intent.putExtra("CAF_Seqence_No", m_strCaF_No);
				intent.putExtra("Server_Time", m_strServerTime);
				intent.putExtra("remarks", m_hashMap_CafTypes);
				intent.putExtra("CAF_TYPE", m_strCAFType);
				intent.putExtra("Device_serailNo", m_strSerialNumber);

				// Optional extras are added only when non-empty, so the next screen sees them as
				// absent rather than blank, matching the containsKey checks in onCreate.
				if (!m_strAgent_ResponseCode.equalsIgnoreCase("")) {
					intent.putExtra("Agent_Res_Code", m_strAgent_ResponseCode);
				}

				if (!m_strAgent_DateTime.equalsIgnoreCase("")) {
					intent.putExtra("Agent_TimeStamp", m_strAgent_DateTime);
				}

				if (!m_strSubscriber_ResponseCode.equalsIgnoreCase("")) {
					intent.putExtra("Subscriber_Res_Code",
							m_strSubscriber_ResponseCode);
				}

				if (!m_strSubscriber_DateTime.equalsIgnoreCase("")) {
					intent.putExtra("Subscriber_TimeStamp",
							m_strSubscriber_DateTime);
				}

				if (m_StrShowFields.contains("MNP")) {
					intent.putExtra("prev_optr", DonorOperator);
					intent.putExtra("donor_circle", DonorCircle);
					intent.putExtra("upc_code", strUPCvalue);
					intent.putExtra("upc_date", strUPCdate);
					intent.putExtra("Operator_code", m_strOperator_code);
					intent.putExtra("Donar_code", m_strDonar_code);
				} else if (m_StrShowFields.contains("PREPAID_TO")
						|| m_StrShowFields.contains("POSTPAID_TO")) {

					if (!m_strMobNo.equalsIgnoreCase("")) {
						intent.putExtra("Mobile_No", m_strMobNo);
					}
					if (!m_strSimNo.equalsIgnoreCase("")) {
						intent.putExtra("SimNo", m_strSimNo);
					}

					if (!m_strName.equalsIgnoreCase("")) {
						intent.putExtra("Name", m_strName);
					}

				} else if (m_StrShowFields.contains("SIM REPLACEMENT")) {
					intent.putExtra("SWAP_REASONS", m_hashMap_Sim_Swap_Reasons);
					intent.putExtra("SWAP_REASON_TYPE", m_strSwap_Reason);
					intent.putExtra("Mobile_No", m_strMobNo);
					intent.putExtra("GSM_Info", m_strGSMInfo);
				}

				if (!m_strDeviceType.equalsIgnoreCase("")) {
					intent.putExtra("DeviceType", m_strDeviceType);
				}

				// From here on, values are forwarded even when null.
				intent.putExtra("SimNumber", m_strSimNumber);
				intent.putExtra("MobileNo", m_strMobileNo);
				intent.putExtra("Amount", m_nSimAmount);
				intent.putExtra("GSM_Amount", m_amount);
				intent.putExtra("GSM_Discount", m_discount);
				intent.putExtra("GSM_Tax", m_tax);
				intent.putExtra("GSM_Total_Amount", m_total_amount);
				intent.putExtra("Sim_Type", m_strTypeOfSim);
				intent.putExtra("Sim_Type_Code", m_str_ResTypeofSim);
				intent.putExtra("Paired", m_strCAFType);
				intent.putExtra("IMSI", m_strIMSI);
				intent.putExtra("Plan_Name", m_strPlanName);
				intent.putExtra("SERVICETAX", m_service_tax);
				intent.putExtra("ADVANCERENT", m_nAdvance_Rent);
				intent.putExtra("Purpose", m_strPurpose);
				intent.putExtra("RetailerName", m_strRetailerName);
				intent.putExtra("RetailerCode", m_strRetailerCode);
				intent.putExtra("CTOPNO", m_strCTopNo);
				intent.putExtra("DEALER_NAME", m_strDealerName);
				intent.putExtra("Discount_Avl", m_bDiscount_Avl);
				intent.putExtra("NORMAL_CYMN", m_str_NormalL_CYMN);
				intent.putExtra("CYMN_PIN", m_strpin);
				intent.putExtra("CYMN_Usermobile", m_strUserMobile);

				intent.putExtra("GSM_NO", mstrGSMNo);
				intent.putExtra("SUB_AADAHR_NO", mstrSubAadharNo);
				intent.putExtra("SUB_TYPE", mstrSubType);

				startActivity(intent);
				finish();
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
		}
	}

	/**
	 * Builds the "logged in with" label from app settings and shows it only when
	 * Username_on_screen is "true" in any case. An empty AadharLoginFlag counts as "0". With flag
	 * "1" the last four characters of userName1 are appended, so "abc12345" gives "abc12345-2345";
	 * that substring needs at least four characters.
	 */
	private void setLogin_Name(Context context) {

		RippleView loginuesr = (RippleView) findViewById(R.id.loginuesr);
		loginuesr.setTypeface(m_TypeaFace_Bold);
		AppSettings m_appSettings = new AppSettings(context);
		String m_AadharLoginFlag = m_appSettings.getAppSetting("AadharLoginFlag");

		if (m_AadharLoginFlag.isEmpty()) {
			m_AadharLoginFlag = "0";
		}

		String userName = m_appSettings.getAppSetting("userName1");
		String strLoginid = "";

		if (m_AadharLoginFlag.equalsIgnoreCase("1")) {
			strLoginid = getResources().getString(R.string.txt_loginwith) + " "
					+ m_appSettings.getAppSetting("userName1") + "-"
					+ userName.substring(userName.length() - 4, userName.length());
		} else {
			strLoginid = getResources().getString(R.string.txt_loginwith) + " "
					+ m_appSettings.getAppSetting("userName1");
		}

		String strusername_on_screen = m_appSettings
				.getAppSetting("Username_on_screen");
		if (strusername_on_screen.equalsIgnoreCase("true")) {
			loginuesr.setText(strLoginid);
			loginuesr.setVisibility(View.VISIBLE);
		} else {
			loginuesr.setVisibility(View.GONE);
		}
	}

	/**
	 * Hands the running task to the framework across a configuration change; onCreate passes it
	 * back to handleRetainedTask.
	 */
	@Override
	public Object onRetainNonConfigurationInstance() {
		return mAsyncTaskManager.retainTask();
	}

	/**
	 * Resets the manager's previous task, then builds a KYCTask from the strings and hands it to
	 * the manager, which was created with this activity as its completion listener.
	 */
	public void setupTask(String[] strings) {
		mAsyncTaskManager.resetTask();
		m_task = new KYCTask(getResources(), strings);
		mAsyncTaskManager.setupTask(m_task);
	}

	/**
	 * Builds the request from the agent's stored settings plus the customer's local pin and LSA,
	 * writes the URL and body to the audit log, and starts the task. The 70 in the first slot is
	 * the number onTaskComplete checks on the task's m_nCase. A JSON error is only printed, so no
	 * request is sent and the user sees nothing.
	 */
	public void ValidatePin(String strPinCode) {
		try {
			JSONObject m_jLoginObj = new JSONObject();
			m_jLoginObj.put("AGENT_USER_TYPE",
					m_appSettings.getAppSetting("AgentUserType"));
			m_jLoginObj.put("LOGIN_ID",
					m_appSettings.getAppSetting("userName1"));
			m_jLoginObj.put("SOURCE", "M");
			m_jLoginObj.put("USER_FLAG",
					m_appSettings.getAppSetting("UserFlag"));
			m_jLoginObj.put("CIRCLE_CODE",
					m_appSettings.getAppSetting("CircleCode"));
			m_jLoginObj.put("SS_CODE",
					m_appSettings.getAppSetting("UserCode"));
			m_jLoginObj.put("SSA_CODE",
					m_appSettings.getAppSetting("SSACode"));
			m_jLoginObj.put("USER_ID",
					m_appSettings.getAppSetting("UserId"));
			m_jLoginObj.put("ZONE_CODE", m_appSettings.getAppSetting("CircleZoneCode"));
			m_jLoginObj.put("CUST_LOCAL_PINCODE", strPinCode);
			m_jLoginObj.put("CUST_LSA", m_appSettings.getAppSetting("RE_CUST_LSA"));

			String strUrl = m_strURL + "/bsnl/ReEkycService/validatePin";

			AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"),
					"EKYCVerificationDetails", "ValidatePin", "URL : " + strUrl + " " + m_jLoginObj.toString());

			String[] strings = new String[] { "70", strUrl, m_jLoginObj.toString() };
			setupTask(strings);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Handles the pin validation reply. STATUS 0 shows the server MESSAGE, appends
	 * "loc_addr_pin|<pin>" to m_LstSubscriber and moves on through gotoForm; any other STATUS
	 * shows the message as an error. A cancelled task, an empty or non-string result, or a reply
	 * that fails to parse never reaches gotoForm, so the user stays here and can press Next again.
	 */
	@Override
	public void onTaskComplete(TaskBase<?, ?> taskBase) {
		if (taskBase.isCancelled()) {
			Toast.makeText(this, R.string.task_cancelled, Toast.LENGTH_LONG)
					.show();
		} else {
			try {
				Object tempResult = taskBase.get();
				String strResult = null;
				if (tempResult instanceof String) {
					strResult = (String) tempResult;
				}

				AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"),
						"EKYCVerificationDetails", "OnTask", "Result : " + strResult);
				// This local holds the task's case code and hides the field of the same name.
				int m_nCase = ((KYCTask) taskBase).m_nCase;
				if (strResult != null && strResult.length() > 0) {
					JSONObject jObjResult = new JSONObject(strResult);
					if (m_nCase == 70) {
						if (jObjResult.getInt("STATUS") == 0) {
							m_alert.showToast(jObjResult.getString("MESSAGE"));
							m_LstSubscriber.add("loc_addr_pin" + "|" + m_strLocalPin_Code);
							gotoForm();

						} else {
							m_alert.AppAlert("Error", jObjResult.getString("MESSAGE"), "1");
						}
					}
				} else {
					m_alert.showToast("Server Prolem");
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The agent case goes to EKYCVerification with only the agent's data; every other case goes to
	 * EVerificationForm with both lists, bitmaps and auth strings. The shared extras are then
	 * copied from the fields, and this screen finishes so Back does not return to it.
	 */
	private void gotoForm() {
		Intent intent;
		if (m_strCase.equalsIgnoreCase(getString(R.string.txt_agent1))) {
			intent = new Intent(
					EKYCVerificationDetails.this,
					EKYCVerification.class);
			intent.putExtra("EKYC_CASE", getResources()
					.getString(R.string.txt_subscriber1));
			intent.putExtra("AGENT_LIST", m_LstAgent);
			intent.putExtra("AgentBitmap", m_AgentBitmap);
			intent.putExtra("AGENT_AUTH", m_strAgentAuth);

		} else {
			intent = new Intent(
					EKYCVerificationDetails.this,
					EVerificationForm.class);
			intent.putExtra("AGENT_LIST", m_LstAgent);
			intent.putExtra("SUBSCRIBER_LIST", m_LstSubscriber);
			intent.putExtra("AgentBitmap", m_AgentBitmap);
			intent.putExtra("SubscriberBitmap", m_SubscriberBitmap);
			intent.putExtra("AGENT_AUTH", m_strAgentAuth);
			intent.putExtra("SUBSCRIBER_AUTH", m_strSubscriberAuth);
		}

		intent.putExtra("From", 1);
		intent.putExtra("TemplateKey", m_strTemplateKey);
		intent.putExtra("CASE", m_nCase + "");
		intent.putExtra("ShowFields", m_StrShowFields);
		intent.putExtra("TYPE", m_strType);
		intent.putExtra("TYPE_Code", m_strType_Code);
		intent.putExtra("TYPE_of_Subscriber", m_strTYPE_of_Subscriber);
		intent.putExtra("IS_EKYC", "true");

		intent.putExtra("Sequence_No", m_strSequenceNo);
		intent.putExtra("Receipt_No", m_strReceipt_No);
		intent.putExtra("CAF_Seqence_No", m_strCaF_No);
		intent.putExtra("Server_Time", m_strServerTime);
		intent.putExtra("remarks", m_hashMap_CafTypes);
		intent.putExtra("CAF_TYPE", m_strCAFType);
		intent.putExtra("Device_serailNo", m_strSerialNumber);

		if (!m_strAgent_ResponseCode.equalsIgnoreCase("")) {
			intent.putExtra("Agent_Res_Code", m_strAgent_ResponseCode);
		}

		if (!m_strAgent_DateTime.equalsIgnoreCase("")) {
			intent.putExtra("Agent_TimeStamp", m_strAgent_DateTime);
		}

		if (!m_strSubscriber_ResponseCode.equalsIgnoreCase("")) {
			intent.putExtra("Subscriber_Res_Code", m_strSubscriber_ResponseCode);
		}

		if (!m_strSubscriber_DateTime.equalsIgnoreCase("")) {
			intent.putExtra("Subscriber_TimeStamp", m_strSubscriber_DateTime);
		}

		if (m_StrShowFields.contains("MNP")) {
			intent.putExtra("prev_optr", DonorOperator);
			intent.putExtra("donor_circle", DonorCircle);
			intent.putExtra("upc_code", strUPCvalue);
			intent.putExtra("upc_date", strUPCdate);
			intent.putExtra("Operator_code", m_strOperator_code);
			intent.putExtra("Donar_code", m_strDonar_code);
		} else if (m_StrShowFields.contains("PREPAID_TO")
				|| m_StrShowFields.contains("POSTPAID_TO")) {

			if (!m_strMobNo.equalsIgnoreCase("")) {
				intent.putExtra("Mobile_No", m_strMobNo);
			}
			if (!m_strSimNo.equalsIgnoreCase("")) {
				intent.putExtra("SimNo", m_strSimNo);
			}
			if (!m_strName.equalsIgnoreCase("")) {
				intent.putExtra("Name", m_strName);
			}
		} else if (m_StrShowFields.contains("SIM REPLACEMENT")) {
			intent.putExtra("SWAP_REASONS", m_hashMap_Sim_Swap_Reasons);
			intent.putExtra("SWAP_REASON_TYPE", m_strSwap_Reason);
			intent.putExtra("Mobile_No", m_strMobNo);
			intent.putExtra("GSM_Info", m_strGSMInfo);
		}

		if (!m_strDeviceType.equalsIgnoreCase("")) {
			intent.putExtra("DeviceType", m_strDeviceType);
		}

		intent.putExtra("SimNumber", m_strSimNumber);
		intent.putExtra("MobileNo", m_strMobileNo);
		intent.putExtra("Amount", m_nSimAmount);
		intent.putExtra("GSM_Amount", m_amount);
		intent.putExtra("GSM_Discount", m_discount);
		intent.putExtra("GSM_Tax", m_tax);
		intent.putExtra("GSM_Total_Amount", m_total_amount);
		intent.putExtra("Sim_Type", m_strTypeOfSim);
		intent.putExtra("Sim_Type_Code", m_str_ResTypeofSim);
		intent.putExtra("Paired", m_strPairedSim);
		intent.putExtra("IMSI", m_strIMSI);
		intent.putExtra("Plan_Name", m_strPlanName);
		intent.putExtra("SERVICETAX", m_service_tax);
		intent.putExtra("ADVANCERENT", m_nAdvance_Rent);
		intent.putExtra("Purpose", m_strPurpose);
		intent.putExtra("RetailerName", m_strRetailerName);
		intent.putExtra("RetailerCode", m_strRetailerCode);
		intent.putExtra("CTOPNO", m_strCTopNo);
		intent.putExtra("DEALER_NAME", m_strDealerName);
		intent.putExtra("Discount_Avl", m_bDiscount_Avl);
		intent.putExtra("NORMAL_CYMN", m_str_NormalL_CYMN);
		intent.putExtra("CYMN_PIN", m_strpin);
		intent.putExtra("CYMN_Usermobile", m_strUserMobile);

		// Reservation extras travel only when RESERVE_DATA parsed in onCreate, and the JSON is
		// sent back out as a string.
		if (m_ReservedJsonData != null) {
			intent.putExtra("IS_RESERVED", m_strIsReserved);
			intent.putExtra("RESERVE_DATA", m_ReservedJsonData.toString());
		}

		intent.putExtra("GSM_NO", mstrGSMNo);
		intent.putExtra("SUB_AADAHR_NO", mstrSubAadharNo);
		intent.putExtra("SUB_TYPE", mstrSubType);
		// Billing choices reach the next screen only through these two extras, with their defaults
		// "0" and "No" when untouched.
		intent.putExtra("BILLING_ADDRESS", mstrBillAddress);
		intent.putExtra("BILLING_UPDATE", mstrBillingUpdate);

		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	/**
	 * Writes the full stack trace of an uncaught throwable to the audit log under the current
	 * user; it only logs.
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		StringWriter errors = new StringWriter();
		ex.printStackTrace(new PrintWriter(errors));
		AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"),
				":EKYCVerificationDetails - ", ":Exception", "Reason : "
						+ errors);
	}

	/**
	 * Rows from the LIST extra that are shown in the list; the adapter filters it in place, and
	 * ParseAadharData reads the filtered result.
	 */
	ArrayList<String> m_LstUser;

	/**
	 * Shows each "key|value" string as a two-column row, in the order of the list it is given.
	 */
	public class ListAdapter extends BaseAdapter {
		List<String> lstData;

		/**
		 * Removes rows containing "Unique Response Code" or "Date of Birth" from the caller's list
		 * itself. It steps i back after each removal so the element that shifted into slot i is
		 * checked too. Example: [A, Date of Birth|x, Date of Birth|y, B] keeps only A and B. A
		 * null list throws here.
		 */
		public ListAdapter(List<String> list) {
			for (int i = 0; i < list.size(); i++) {
				String string = list.get(i);
				if (string.contains("Unique Response Code")
						|| string.contains("Date of Birth")) {
					list.remove(i);
					i--;
				}
			}
			this.lstData = list;
		}

		@Override
		public int getCount() {
			// Counts only the filtered rows; the ListView adds its footers separately.
			return lstData.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position rather than the row string.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Inflates a fresh row on every call without reusing convertView. The trimmed row is split
		 * on "|": "Name|Ravi" shows Name and Ravi, while "Name" or "Name|" shows "--" as the
		 * value, because split drops trailing empty parts.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View view = getLayoutInflater().inflate(R.layout.details_row, null,
					true);

			TextView keyView = (TextView) view.findViewById(R.id.tv_key);
			TextView valueView = (TextView) view.findViewById(R.id.tv_value);

			String row = lstData.get(position);
			String[] parts = row.trim().split("\\|");
			if (parts != null) {
				keyView.setText(parts[0]);
				keyView.setTypeface(m_TypeaFace_Bold);
				if (parts.length > 1) {
					valueView.setText(parts[1]);
				} else {
					valueView.setText("--");
				}
			}
			valueView.setTypeface(m_TypeaFace_Bold);

			return view;
		}
	}
}
