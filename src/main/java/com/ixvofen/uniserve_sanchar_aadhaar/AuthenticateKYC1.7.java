package com.ixvofen.uniserve_sanchar_aadhaar;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import aadhaar.NetworkChecker;
import aadhaar.DialogHelper;
import aadhaar.SettingsStore;
import aadhaar.TaskProgressHandler;
import aadhaar.AuditLogger;
import aadhaar.AadhaarValidator;
import aadhaar.CustomerDatabase;
import aadhaar.TaskCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * eKYC screen that takes a 12-digit UID or a number of 16 or more characters, lets the user pick a
 * biometric device and starts capture. With autoRetry it works on the agent field (aadhaarField);
 * otherwise it works on the customer field (nameEditText).
 */
public class AuthenticateKYC1 extends Activity implements TaskCallback, Thread.UncaughtExceptionHandler {

	/**
	 * Static, so one value is shared by every instance of this activity. It is passed to
	 * buildPidXml for Startek capture.
	 */
	private static int captureIndex = 1;

	String isReserved, gsmInfo, prevOperator, simLossDate, firNumber, issuePs, psAddress, requestDate, infBsnl,
			donorCircle, upcCode, upcDate, donorCode, operatorCode, bioTypeText, swapCtopupNo, swapMpin, swapAgentName, swapReasonType;

	String macAddress;

	String subscriberType,
			agentAuth, subscriberAuth,
			simType, simTypeCode, planName, simNumber,
			amount, imsi, purpose,
			advanceRent, retailerName, retailerCode, ctopNo, dealerName,
			gsmAmount, gsmDiscount, gsmTax, gsmTotalAmount, gsmRegAmount, serviceTax,
			normalCymn, cymnPin, cymnUserMobile;

	String aadhaarDataXml, pairedFlag, baseUrl, aadhaarLoginFlag;

	String deviceType, simNo="",customerName,ekycCase,sequenceNo,receiptNo,cafSeqNo,serverTime,cafType;
	int counter, attemptNumber, captureQuality, day, caseType;
	String templateKey, showFields, typeCode, procConType, procPlanName, revSsaCode, type;
	String agentResCode, agentTimeStamp, subscriberResCode, subscriberTimeStamp;

	TextView headingText;
	EditText nameEditText;

    RippleView primaryButton, captureButton;
    LinearLayout contentLayout;
    ImageView imageView2, authImage;

    String hexTemplate, serialNum;

    List consentItems;

    ArrayList list;

    ArrayList<String> aadhaarNumbers = new ArrayList<>();
    ArrayList<String> filterList = new ArrayList<String>();
    ArrayList<String> districtList = new ArrayList<String>();
    ArrayList<String> agentList = new ArrayList<String>();

    ArrayList<String> subscriberList = new ArrayList<String>();
    List circleStates = new ArrayList();

    AutoCompleteTextView deviceSelector, aadhaarField ;
    DropDownAdapter aadhaarAdapter ;
    private ProgressDialog progressDialog;
    ResultListAdapter adapter;
    Bitmap agentBitmap,subscriberBitmap, firImage, photo;

    String rdServicePackage;

	private int[] fingerIndices;

	HashMap remarks;
	HashMap swapReasons;
	String accountNumber;

	private String simSwapAadhaar;
	JSONObject reserveDataJson;

    String fieldList;
    // false when the agent authentication has already been done
    boolean autoRetry, discountAvailable;

	LinkedHashMap aadharByName ;
	Typeface typeface;
	Typeface boldFont;

	Context context;

    private TaskProgressHandler authHelper;
    private final int headerLayoutId;
 	DialogHelper dialogHelper;
	SettingsStore prefs;
	CustomerDatabase kycResponse;

	int aadharMaxLimit;

	/**
	 * Reads the intent extras before any views are bound. Then it builds the device list and loads
	 * the saved agents, and it shows the consent dialog last, after the fields are prefilled.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Must come before setContentView, because requesting a window feature after the content
		// is set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qt_auth);

		progressDialog = new ProgressDialog(this);

		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setIcon(android.R.drawable.ic_dialog_info);
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(false);

		boldFont = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");
		typeface = Typeface.createFromAsset(getAssets(),"fonts/Roboto-Light_1.ttf");

		dialogHelper = new DialogHelper(this);
		prefs = new SettingsStore(this);
		kycResponse = new CustomerDatabase(this);
		showUsername(this);
		fieldList=generateRandomId(10,15);
		baseUrl=prefs.getString("OnboardURL");
		aadharByName = new LinkedHashMap();
		String maxLimit = prefs.getString("AadharMaxLimit");
		// An empty setting leaves the limit at 0, so every limit check below (size >= 0) is met. A
		// non-numeric value makes parseInt throw out of onCreate.
		if (!maxLimit.isEmpty()) {
			aadharMaxLimit = Integer.parseInt(maxLimit);
		}
		aadhaarLoginFlag = prefs.getString("AadharLoginFlag");
		// A missing flag is treated as "0", which turns on the agent limit check in the capture
		// handler.
		if(aadhaarLoginFlag.isEmpty()) aadhaarLoginFlag="0";

		RippleView cancelButton = (RippleView)findViewById(2131362928);
		cancelButton.setTypeface(typeface);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				showExitDialog(getString(R.string.no_update));
			}
		});

		loadInstalledPackages();

		Bundle extras = getIntent().getExtras();

		if (extras != null) {

			ekycCase = extras.getString("EKYC_CASE");
			templateKey = extras.getString("TemplateKey");
			agentAuth = extras.getString("AGENT_AUTH");
			// autoRetry is only ever assigned here, to false. An AGENT_AUTH of "true" therefore
			// selects the customer branches below.
			if(agentAuth != null)
				if(agentAuth.equalsIgnoreCase("true")){
					autoRetry = false;
				}
			subscriberAuth = extras.getString("SUBSCRIBER_AUTH");
			if(ekycCase != null)
				if (ekycCase.equalsIgnoreCase(getString(2131821484))) {
					agentList = (ArrayList<String>) getIntent().getSerializableExtra("AGENT_LIST");
				}
			agentBitmap = (Bitmap)getIntent().getParcelableExtra("AgentBitmap");
			subscriberBitmap = (Bitmap)getIntent().getParcelableExtra("SubscriberBitmap");
			// CASE must be present and numeric. parseInt throws on null or non-numeric text, and
			// nothing here catches it.
			caseType = Integer.parseInt(extras.getString("CASE"));

			type = extras.getString("TYPE");
			typeCode = extras.getString("TYPE_Code");
			showFields = extras.getString("ShowFields");
			subscriberType = extras.getString("TYPE_of_Subscriber");

			if (extras.containsKey("PROC_CON_TYPE")) {
				procConType = extras.getString("PROC_CON_TYPE");
			}
			if (extras.containsKey("PROC_PLAN_NAME")) {
				procPlanName = extras.getString("PROC_PLAN_NAME");
			}
			if (extras.containsKey("REV_SSA_CODE")) {
				revSsaCode = extras.getString("REV_SSA_CODE");
			}

			if (extras.containsKey("Agent_Res_Code")) {
				agentResCode = extras.getString("Agent_Res_Code");
			}
			if (extras.containsKey("Agent_TimeStamp")) {
				agentTimeStamp = extras.getString("Agent_TimeStamp");
			}
			if (extras.containsKey("Subscriber_Res_Code")) {
				subscriberResCode = extras.getString("Subscriber_Res_Code");
			}
			if (extras.containsKey("Subscriber_TimeStamp")) {
				subscriberTimeStamp = extras.getString("Subscriber_TimeStamp");
			}
			if (extras.containsKey("Sequence_No")) {
				sequenceNo = extras.getString("Sequence_No");
			}
			receiptNo = extras.getString("Receipt_No");
			cafSeqNo = extras.getString("CAF_Seqence_No");
			serverTime = extras.getString("Server_Time");
			remarks = (HashMap) extras.getSerializable("remarks");
			cafType = extras.getString("CAF_TYPE");

			// ShowFields must be non-null whenever extras exist. MNP is tested first, so a value
			// holding both MNP and a port or replacement tag takes only the MNP branch.
			if (showFields.contains("MNP")) {
				prevOperator = extras.getString("prev_optr");
				donorCircle = extras.getString("donor_circle");
				upcCode = extras.getString("upc_code");
				upcDate = extras.getString("upc_date");
				operatorCode = extras.getString("Operator_code");
				donorCode = extras.getString("Donar_code");
			}else if(showFields.contains("PREPAID_TO") ||showFields.contains("POSTPAID_TO") ){
				if (extras.containsKey("Mobile_No")) {
					bioTypeText = extras.getString("Mobile_No");
				}
				if (extras.containsKey("SimNo")) {
					simNo = extras.getString("SimNo");
				}
				if (extras.containsKey("Name")) {
					customerName = extras.getString("Name");
				}
			}
			else if (showFields.contains("SIM REPLACEMENT")) {
				swapReasons = (HashMap) extras.getSerializable("SWAP_REASONS");
				swapReasonType = extras.getString("SWAP_REASON_TYPE");
				bioTypeText = extras.getString("Mobile_No");
				gsmInfo = extras.getString("GSM_Info");

				// SWAP_REASONS must contain the chosen reason type. A value of "1" also brings in
				// the loss date, FIR details and FIR image.
				if (((String) swapReasons.get(swapReasonType)).equalsIgnoreCase("1")) {
					simLossDate = extras.getString("SIM_dateof_loss");
					firNumber = extras.getString("FIR_number");
					issuePs = extras.getString("ISsue_ps");
					psAddress = extras.getString("PS_address");
					requestDate = extras.getString("date_of_request");
					infBsnl = extras.getString("INF_BSNL");
					firImage = (Bitmap) getIntent().getParcelableExtra("FIR_image");
				}

				// Users with flag "3" get no C-topup number, MPIN or agent name from the extras.
				if (!prefs.getString("UserFlag").equalsIgnoreCase("3")) {
					swapCtopupNo = extras.getString("SWAP_CTOPUP_NO");
					swapMpin = extras.getString("SWAP_MPIN");
					swapAgentName = extras.getString("SWAP_AGENT_NAME");
				}
			}

			// Any exception here is only printed, which leaves every field not yet read at its
			// previous value. The "0" defaults apply only to absent keys; a key that is present
			// with no value gives null.
			try {
			  Bundle paymentBundle = getIntent().getExtras();

			  if (paymentBundle != null) {
				  simType = paymentBundle.getString("Sim_Type");
				  simTypeCode = paymentBundle.getString("Sim_Type_Code");
				  planName = paymentBundle.getString("Plan_Name");
				  simNumber = paymentBundle.getString("SimNumber");
				  if (paymentBundle.containsKey("Amount")) {
					  amount = paymentBundle.getString("Amount");
				  } else {
					  amount = "0";
				  }

				  if (paymentBundle.containsKey("IMSI")) {
					  imsi = paymentBundle.getString("IMSI");
				  }

				  if (paymentBundle.containsKey("Purpose")) {
					  purpose = paymentBundle.getString("Purpose");
				  }

				  if (paymentBundle.containsKey("ADVANCERENT")) {
					  advanceRent = paymentBundle.getString("ADVANCERENT");
				  } else {
					  advanceRent = "0";
				  }
				  if (paymentBundle.containsKey("RetailerName")) {
					  retailerName = paymentBundle.getString("RetailerName");
				  }
				  if (paymentBundle.containsKey("RetailerCode")) {
					  retailerCode = paymentBundle.getString("RetailerCode");
				  }
				  if (paymentBundle.containsKey("CTOPNO")) {
					  ctopNo = paymentBundle.getString("CTOPNO");
				  }
				  if (paymentBundle.containsKey("DEALER_NAME")) {
					  dealerName = paymentBundle.getString("DEALER_NAME");
				  }
				  if (paymentBundle.containsKey("GSM_Amount")) {
					  gsmAmount = paymentBundle.getString("GSM_Amount");
				  } else {
					  gsmAmount = "0";
				  }
				  if (paymentBundle.containsKey("GSM_Discount")) {
					  gsmDiscount = paymentBundle.getString("GSM_Discount");
				  } else {
					  gsmDiscount = "0";
				  }
				  if (paymentBundle.containsKey("GSM_Tax")) {
					  gsmTax = paymentBundle.getString("GSM_Tax");
				  } else {
					  gsmTax = "0";
				  }
				  if (paymentBundle.containsKey("GSM_Total_Amount")) {
					  gsmTotalAmount = paymentBundle.getString("GSM_Total_Amount");
				  } else {
					  gsmTotalAmount = "0";
				  }
				  if (paymentBundle.containsKey("GSM_Reg_Amount")) {
					  gsmRegAmount = paymentBundle.getString("GSM_Reg_Amount");
				  } else {
					  gsmRegAmount = "0";
				  }
				  if (paymentBundle.containsKey("SERVICETAX")) {
					  serviceTax = paymentBundle.getString("SERVICETAX");
				  } else {
					  serviceTax = "0";
				  }
				  if (paymentBundle.containsKey("GSM_Total_Amount")) {
					  gsmTotalAmount = paymentBundle.getString("GSM_Total_Amount");
				  } else {
					  gsmTotalAmount = "0";
				  }
				  if (paymentBundle.containsKey("NORMAL_CYMN")) {
					  normalCymn = paymentBundle.getString("NORMAL_CYMN");
				  }
				  if (paymentBundle.containsKey("CYMN_PIN")) {
					  cymnPin = paymentBundle.getString("CYMN_PIN");
				  }
				  if (paymentBundle.containsKey("CYMN_Usermobile")) {
					  cymnUserMobile = paymentBundle.getString("CYMN_Usermobile");
				  }

				  // For SIM replacement, neither the mobile number nor the paired flag is set, so
				  // both stay null.
				  if (showFields.contains("MNP")) {
					  pairedFlag = "MNP";
					  aadhaarDataXml = paymentBundle.getString("MobileNo");

				  } else if (!showFields.contains("SIM REPLACEMENT")) {
					  aadhaarDataXml = paymentBundle.getString("MobileNo");
					  pairedFlag = paymentBundle.getString("Paired");
				  }

				  if (paymentBundle.containsKey("Discount_Avl")) {
					  discountAvailable = paymentBundle.getBoolean("Discount_Avl");
				  }
			  }
			}catch (Exception e){
				e.printStackTrace();
			}

			if(extras.containsKey("DeviceType")){
				deviceType = extras.getString("DeviceType");
				if(!deviceType.equalsIgnoreCase(""))
					onDeviceSelected(deviceType);
			}
			else deviceType = "";

			if(extras.containsKey("SIM_SWAP_AADHAR")){
				simSwapAadhaar = extras.getString("SIM_SWAP_AADHAR");

			}
		}

		if (extras != null) {
			if (extras.containsKey("IS_RESERVED")) {
				// Because of the containsKey guard, the "0" default only applies when the key maps
				// to null. An absent key leaves isReserved null.
				isReserved = extras.getString("IS_RESERVED", "0");
			}
			if (extras.containsKey("RESERVE_DATA")) {
				String reserveRaw = extras.getString("RESERVE_DATA");
				// Empty or unparsable reserve data leaves reserveDataJson null.
				if (reserveRaw != null && !reserveRaw.isEmpty()) {
					try {
						reserveDataJson = new JSONObject(reserveRaw);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}

		final RippleView headingLabel = (RippleView) findViewById(R.id.headingText2);
		headingLabel.setText(ekycCase + " eKYC");
		headingLabel.setTypeface(boldFont);

		// getSerializableExtra returns null when AGENT_LIST is absent, so an empty list takes its
		// place.
		if(agentList == null){
			agentList = new ArrayList<String>();
		}

		if(subscriberList == null){
			subscriberList = new ArrayList<String>();
		}

		list = new ArrayList();
		// Calendar.MONTH is zero-based, hence the +1: in March it returns 2 and captureQuality
		// becomes 3. counter and attemptNumber both hold the four-digit year.
		Calendar calendar = Calendar.getInstance();
		counter = calendar.get(Calendar.YEAR);
		attemptNumber = calendar.get(Calendar.YEAR);
		captureQuality = calendar.get((Calendar.MONTH)) + 1;
		day = calendar.get(Calendar.DAY_OF_MONTH);

		authHelper = new TaskProgressHandler(this, this);
		// Returns whatever the previous instance retained across a configuration change, so a
		// running task is re-attached. It is null on a fresh start.
		authHelper.attachTask(getLastNonConfigurationInstance());
		aadhaarField = findViewById(2131362273);
		aadhaarField.setTypeface(typeface);
		nameEditText = findViewById(R.id.editTextName);
		nameEditText.setTypeface(typeface);
		authImage =  findViewById(R.id.imageViewBiometerAuth);
		imageView2 = findViewById(R.id.imageView2);
		imageView2.setVisibility(View.GONE);
		headingText = (TextView) findViewById(R.id.headingText);
		contentLayout = (LinearLayout) findViewById(R.id.content);

		deviceSelector = (AutoCompleteTextView) findViewById(2131362201);
		deviceSelector.setTypeface(typeface);
		// TYPE_NULL keeps the keyboard away, so a device can only be picked from the dropdown.
		deviceSelector.setInputType(InputType.TYPE_NULL);
		deviceSelector.setText(deviceType);

		TextView txtAadhaarTemp = (TextView) findViewById(R.id.txtAadhaarTemp);
		txtAadhaarTemp.setTypeface(typeface);
		TextView textTemp1 = (TextView) findViewById(R.id.textTempHint7);
		textTemp1.setTypeface(typeface);
		if ((ekycCase != null) && ekycCase.equalsIgnoreCase(getString(2131821185))) {
			aadhaarField.setVisibility(View.VISIBLE);
			nameEditText.setVisibility(View.GONE);
			authImage.setVisibility(View.VISIBLE);
			imageView2.setVisibility(View.GONE);
			txtAadhaarTemp.setText("POS Aadhaar no. to be entered");
			textTemp1.setText("UID/Aadhaar is 12 digits Aadhaar Number");

		} else {
			aadhaarField.setVisibility(View.GONE);
			nameEditText.setVisibility(View.VISIBLE);
			authImage.setVisibility(View.GONE);
			imageView2.setVisibility(View.VISIBLE);
			deviceSelector.setVisibility(View.GONE);
			txtAadhaarTemp.setText("Customer Aadhaar no. to be entered");
			textTemp1.setText("UID is 12 digits Aadhaar Number and VID Is 16 digits Virtual ID");
		}

		// With Aadhaar login on, a non-empty stored user id fills the agent field and hides it.
		if (aadhaarLoginFlag.equalsIgnoreCase("1")) {
			String UserId = prefs.getString("userName1");
			if (!UserId.isEmpty()) {
				aadhaarField.setText(UserId);
				aadhaarField.setVisibility(View.GONE);
			}

		}


		primaryButton = (RippleView) findViewById(R.id.button1);
		primaryButton.setTypeface(typeface);
		primaryButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The button is disabled before any validation, so a rejected input also leaves it
				// off.
				captureButton.setEnabled(false);

				deviceType = deviceSelector.getText().toString();

				AuditLogger.writeLog("AuthenticateKYC1", "m_RippleAuthCapture", deviceType, rdServicePackage);
				if (autoRetry) {

					if (ensureRdServiceInstalled(deviceType)) {

						if(aadhaarLoginFlag.equalsIgnoreCase("0"))
						{
							// Once the saved count reaches the limit, only a name that is already
							// saved may proceed, so no new agent can be added.
							if (districtList.size() >= aadharMaxLimit) {
								String enteredName = aadhaarField.getText().toString().trim();
								if (!filterList.contains(enteredName)) {
									dialogHelper.showToast("You have 5 agents registered please delete staff who have left to add a new person");
									return;
								}
							}
						}

						// If the text is a saved reference name, its stored UID is used; otherwise
						// the text itself is taken as the number.
						String uidVid = (String) aadharByName.get(aadhaarField.getText().toString());
						if (uidVid != null) {

							int uidLength = uidVid.length();
							// Accepted lengths are exactly 12, or 16 and up. For example, 11 or 13
							// to 15 characters are rejected, while 16 or 17 pass. Only the
							// 12-character form goes through the validator.
							if (uidLength != 12 && uidLength < 16) {
								dialogHelper.showStatusDialog(getResources().getString(R.string.txt_warning), getResources().getString(R.string.aadhaar_error), "3");
							} else {

								if (uidLength == 12) {
									if (!AadhaarValidator.isValid(uidVid)) {
										aadhaarField.setText("");
										dialogHelper.showToast(getResources().getString(R.string.aadhaar_verhoff));
										return;
									}
								}

								// Device names are compared case-insensitively and must match the
								// entries added to allTypes below. A name that no branch matches
								// only shows a toast.
								if (deviceType.equalsIgnoreCase("Morpho") || deviceType.equalsIgnoreCase("Morpho L1") || deviceType.equalsIgnoreCase("Datamini")) {
									try {
										accountNumber = "";
										startBioCapture2();
									} catch (Exception e) {
										logException(e);
									}
								} else if (deviceType.equalsIgnoreCase("SecuGen")) {
									try {
										accountNumber = "";
										startBioCapture4();
									} catch (Exception e) {
										logException(e);
									}
								} else if (deviceType.equalsIgnoreCase("Startek") || deviceType.equalsIgnoreCase("Startek L1")) {
									try {
										accountNumber = "";
										startStartekCapture(buildPidXml(captureIndex));
									} catch (Exception e) {
										logException(e);
									}
								} else if (deviceType.equalsIgnoreCase("Mantra") || deviceType.equalsIgnoreCase("Mantra L1")) {
									try {
										accountNumber = "";
										startWadhFlow();
									} catch (Exception e) {
										logException(e);
									}
								} else if (deviceType.equalsIgnoreCase("Precision")) {
									try {
										accountNumber = "";
										startBioCapture5();
									} catch (Exception e) {
										logException(e);
									}
								} else if (deviceType.equalsIgnoreCase("ARATEK")) {
									try {
										accountNumber = "";
										startBioCapture6();
									} catch (Exception e) {
										logException(e);
									}
								} else if (deviceType.equalsIgnoreCase("Facial")) {
									try {
										accountNumber = "";
										startBioCapture7();
									} catch (Exception e) {
										logException(e);
									}
								} else {
									dialogHelper.showToast(getResources().getString(R.string.no_fingerprint));
								}


							}
						} else {
							if ((aadhaarField.getText().toString().length() != 12) && (aadhaarField.getText().toString().length() < 16)) {
								dialogHelper.showStatusDialog(getResources().getString(R.string.txt_warning), getResources().getString(R.string.aadhaar_error), "3");
							} else {
								if ((aadhaarField.getText().toString().length() == 12)) {
									if (!AadhaarValidator.isValid(aadhaarField.getText().toString())) {
										aadhaarField.setText("");
										dialogHelper.showToast(getResources().getString(R.string.aadhaar_verhoff));
										return;
									}
								}

								if (deviceType.equalsIgnoreCase("Morpho") || deviceType.equalsIgnoreCase("Morpho L1") || deviceType.equalsIgnoreCase("Datamini")) {
									try {
										accountNumber = "";
										startBioCapture2();
									} catch (Exception e) {
										logException(e);
									}
								} else if (deviceType.equalsIgnoreCase("SecuGen")) {
									try {
										accountNumber = "";
										startBioCapture4();
									} catch (Exception e) {
										logException(e);
									}
								} else if (deviceType.equalsIgnoreCase("Startek") || deviceType.equalsIgnoreCase("Startek L1")) {
									try {
										accountNumber = "";
										startStartekCapture(buildPidXml(captureIndex));
									} catch (Exception e) {
										logException(e);
									}
								} else if (deviceType.equalsIgnoreCase("Mantra") || deviceType.equalsIgnoreCase("Mantra L1")) {
									try {
										accountNumber = "";
										startWadhFlow();
									} catch (Exception e) {
										logException(e);
									}
								} else if (deviceType.equalsIgnoreCase("Precision")) {
									try {
										accountNumber = "";
										startBioCapture5();
									} catch (Exception e) {
										logException(e);
									}
								} else if (deviceType.equalsIgnoreCase("Facial")) {
									try {
										accountNumber = "";
										startBioCapture7();
									} catch (Exception e) {
										logException(e);
									}
								} else {
									dialogHelper.showToast(getResources().getString(R.string.no_fingerprint));
								}


							}
						}
					} else{
						// When the RD service check fails, only plain "Startek" gets its
						// environment set. "Startek L1" and every other device do nothing further.
						if (deviceType.equalsIgnoreCase("Startek")) {
							setDeviceEnvironment();
						}
					}

				}else{
					String uidVid = nameEditText.getText().toString().trim();
					int uidLength = uidVid.length();
					if (uidLength != 12 && uidLength < 16) {
						dialogHelper.showStatusDialog(getResources().getString(R.string.txt_warning), getResources().getString(R.string.aadhaar_error), "3");
					} else {

						if (uidLength == 12) {
							// A 12-digit number in the SIM replacement or port flows skips the
							// validator and goes straight on to the routing below.
							if(!showFields.contains("SIM REPLACEMENT") && !showFields.contains("PREPAID_TO") && !showFields.contains("POSTPAID_TO")) {
								if (!AadhaarValidator.isValid(uidVid)) {
									nameEditText.setText("");
									dialogHelper.showToast(getResources().getString(R.string.aadhaar_verhoff));
									return;
								}
							}
						}

						// a 12 digit UID goes through the dedupe check, except in case 5
						if(uidLength < 16 && caseType != 5) {
							checkDedupeStatus();
						}
						else
							startBiometricCapture();
					}
				}
			}
		});

		captureButton = findViewById(R.id.button2);
		captureButton.setTypeface(typeface);
		captureButton.setEnabled(false);
		captureButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {

					if(autoRetry) {
						// Uses the same name-to-number lookup and length rule as the first button,
						// but this one only fetches details and needs a network connection.
						String uidVid = (String) aadharByName.get(aadhaarField.getText().toString());
						if (uidVid != null) {

							int uidLength = uidVid.length();
							if (uidLength != 12 && uidLength < 16) {
								dialogHelper.showStatusDialog(getResources().getString(R.string.txt_warning), getResources().getString(R.string.aadhaar_error), "3");
							} else {

								if (NetworkChecker.isAvailable()) {
									getAadhaarDetails(uidVid);

								} else {
									dialogHelper.showToast(getString(R.string.server_error));
								}
							}
						} else {
							if ((aadhaarField.getText().toString().length() != 12) && (aadhaarField.getText().toString().length() < 16)) {
								dialogHelper.showStatusDialog(getResources().getString(R.string.txt_warning), getResources().getString(R.string.aadhaar_error), "3");
							} else {

								if (NetworkChecker.isAvailable()) {
									getAadhaarDetails(aadhaarField.getText().toString());
								} else {
									dialogHelper.showToast(getString(R.string.server_error));
								}
							}
						}
					}

					else{
						if ((nameEditText.getText().toString().length() != 12) && (nameEditText.getText().toString().length() < 16)) {
							dialogHelper.showStatusDialog(getResources().getString(R.string.txt_warning), getResources().getString(R.string.aadhaar_error), "3");
						} else {

							if (NetworkChecker.isAvailable()) {
								getAadhaarDetails(nameEditText.getText().toString());
							} else {
								dialogHelper.showToast(getString(R.string.server_error));
							}
						}
					}
					} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

		final InputMethodManager inputView = (InputMethodManager) this .getSystemService(Context.INPUT_METHOD_SERVICE);
		AuditLogger.writeLog("", "", "IS_L0DEVICE_ALLOW",prefs.getString("IS_L0DEVICE_ALLOW"));

		final List allTypes = new ArrayList();
		// L0 devices are listed only when IS_L0DEVICE_ALLOW is empty or "true", while L1 devices
		// are always listed. Facial mode replaces the whole list with the single "Facial" entry.
		if(!prefs.getString("IS_FACIAL").equalsIgnoreCase("true")){
			if(prefs.getString("IS_L0DEVICE_ALLOW").isEmpty() || prefs.getString("IS_L0DEVICE_ALLOW").equalsIgnoreCase("true")){
			allTypes.add("Morpho");
			allTypes.add("SecuGen");
			allTypes.add("Startek");
			allTypes.add("Mantra");
			allTypes.add("Precision");
			}
			allTypes.add("Morpho L1");
			allTypes.add("Startek L1");
			allTypes.add("Mantra L1");
		}
		else if (prefs.getString("IS_FACIAL").equalsIgnoreCase("true")){

			allTypes.add("Facial");
			deviceSelector.setText("Facial");
			TextView headingText = (TextView)findViewById(R.id.headingText);
			headingText.setText(getString(R.string.facial_detection));

		}
		final ArrayAdapter allTypesAdapter = new ArrayAdapter(getApplicationContext(), R.layout.support_simple_spinner_dropdown_item,allTypes);
		// A threshold of 100 characters keeps the list from opening as text changes; it opens from
		// the click handler instead.
		deviceSelector.setThreshold(100);
		deviceSelector.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				deviceSelector.showDropDown();
				inputView.hideSoftInputFromWindow(deviceSelector.getWindowToken(), 0);
			}
		});
		deviceSelector.setAdapter(allTypesAdapter);
		deviceSelector.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(android.widget.AdapterView parent, View view, int position, long id) {
				deviceType = (String)parent.getItemAtPosition(position);
				Bitmap imageView2Bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.default_fingerprint);
				// Resets the preview on whichever image the current flow shows, and keeps capture
				// disabled until the new device is set up.
				if(autoRetry) {
					authImage.setImageBitmap(imageView2Bitmap);
				}
				else {
					imageView2.setImageBitmap(imageView2Bitmap);
				}
				captureButton.setEnabled(false);
				onDeviceSelected(deviceType);


			}
		});

		fingerIndices = new int[1];

		try {

			// All stored lists are parsed in one try block, so a missing or malformed
			// AadharNumbers value skips everything after it: no saved names, no circle states, no
			// adapter and no text watchers on either field.
			String mainData = prefs.getString("AadharNumbers");
			JSONArray aadharList = new JSONArray(mainData);
			int aadharListLength = aadharList.length();

			for (int j = 0; j < aadharListLength; j++) {

				districtList.add(aadharList.getString(j));
				aadhaarNumbers.add(aadharList.getString(j));

			}

			String agentsListrec = prefs.getString("Aadhaar_datalist");
			JSONArray agentsObject =new JSONArray(agentsListrec);
			int listLength = agentsObject.length();
			for (int i = 0; i < listLength; i++){
				JSONObject mainObj = agentsObject.getJSONObject(i);
				// The value is discarded, but getString still throws when an entry has no
				// AadharNumber key, and that ends the whole block at that entry.
				mainObj.getString("AadharNumber");
				String name = mainObj.getString("ReferenceName");
				String uidVid = mainObj.optString("UID_VID");
				if(!name.equalsIgnoreCase("") && !uidVid.isEmpty()) {
					// Only entries whose UID_VID is exactly 12 digits become selectable names, so
					// a 16-digit virtual ID saved here is never offered.
					if (uidVid.length() == 12 && TextUtils.isDigitsOnly(uidVid)) {
						aadharByName.put(name, uidVid);
						filterList.add(name);
					}
				}
			}

			String circleStatesListrec = prefs.getString("CIRCLE_STATES");
			JSONArray circleStatesList = new JSONArray(circleStatesListrec);
			int circleStatesLength = circleStatesList.length();
			for(int i = 0;i<circleStatesLength;i++) {
				circleStates.add(circleStatesList.getString(i));
			}

			aadhaarAdapter = new DropDownAdapter(this, 2131558449, filterList);
			aadhaarField.setAdapter(aadhaarAdapter);
			// Suggestions open after the first character typed.
			aadhaarField.setThreshold(1);
			// At the limit the field takes no typed input, and a saved name can only be picked
			// from the dropdown.
			if (districtList.size() >= aadharMaxLimit) {
				aadhaarField.setInputType(0);
			}
			aadhaarField.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					aadhaarField.showDropDown();
					return false;
				}
			});

			aadhaarField.addTextChangedListener(new TextWatcher() {

				public void afterTextChanged(Editable e)
				{
					onInputChanged(1);
					// ищем подходящие
					aadhaarAdapter.filter(aadhaarField.getText().toString());

					// отображаем
					aadhaarField.showDropDown();
					// With single auth enabled, the request goes out as soon as the text is
					// exactly 12 characters, and again on every edit that leaves it at that
					// length.
					if(prefs.getString("IS_SINGLE_AUTH_ENABLED").equalsIgnoreCase("true") && aadhaarField.getText().toString().length()==12) {

						submitEkycRequest(aadhaarField.getText().toString());
					}
				}

				public void beforeTextChanged(CharSequence s, int start, int count, int after)
				{
					// ищем подходящие
					aadhaarAdapter.filter(aadhaarField.getText().toString());

					// отображаем
					aadhaarField.showDropDown();

				}

				public void onTextChanged(CharSequence s, int start, int before, int count)
				{
					aadhaarField.showDropDown();
				}

			});

			nameEditText.addTextChangedListener(new TextWatcher() {

				public void afterTextChanged(Editable e)
				{
					onInputChanged(2);
				}

				public void beforeTextChanged(CharSequence s, int start, int count, int after)
				{

				}

				public void onTextChanged(CharSequence s, int start, int before, int count)
				{

				}

			});

		}catch (Exception e){
			e.printStackTrace();
		}

		context = this;

		SharedPreferences prefsmind = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		prefsmind.edit();
		macAddress = prefsmind.getString("MacAddress", "");


		// In these flows SIM_SWAP_AADHAR must be present, since its length is read. A masked value
		// starting with "XX" is cleared when the stored SIM swap token is empty, shorter than 12
		// or masked too; otherwise the value stays in the field.
		if((showFields.contains("SIM REPLACEMENT") || showFields.contains("PREPAID_TO") || showFields.contains("POSTPAID_TO")) && !autoRetry && prefs.getString("isNonAadhaar").equalsIgnoreCase("false")){
			nameEditText.setText(simSwapAadhaar);
			if(simSwapAadhaar.length() == 12 && TextUtils.isDigitsOnly(simSwapAadhaar)){
				nameEditText.setText(simSwapAadhaar);
			}
			else if(simSwapAadhaar.startsWith("XX") && (prefs.getString("SIM_SWAP_TOKEN").isEmpty() || prefs.getString("SIM_SWAP_TOKEN").length()<12 || prefs.getString("SIM_SWAP_TOKEN").startsWith("XX"))){
				nameEditText.setText("");
			}

		}

		showConsentDialog();

		try{
			if(prefs.getString("IS_FACIAL").equalsIgnoreCase("true")) {
				Bitmap imageView2Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_face);
				authImage.setImageBitmap(imageView2Bitmap);

				imageView2.setImageBitmap(imageView2Bitmap);
				// In facial mode the agent flow selects the preset "Facial" device at once instead
				// of waiting for a pick.
				if(autoRetry) {
					deviceType = deviceSelector.getText().toString().trim();
					captureButton.setEnabled(false);
					onDeviceSelected(deviceType);
				}
			}
		}
		catch (Exception e){
			e.printStackTrace();
		}
	}

}
