/*
 * Runs a SIM allotment screen with two tabs, and it returns the chosen SIM to its caller. In the
 * first tab the user validates a PIN against a mobile number, searches empty SIMs by their
 * trailing digits and picks one from a radio list. In the second tab the user looks up the SIM
 * paired with a 10-digit mobile number, which can be typed or scanned. Each lookup builds a JSON
 * body and hands a code/URL/body array to executeRequest. onTaskComplete then branches on the
 * finished task's requestCode. The selection fields (selectedSim, totalValue, simNumbers,
 * simValues, selectedIndex) are shared by the result handler, the list adapter, the item click
 * handler and the confirm button, and both exit buttons call setResult with code 21.
 */
package com.ixvofen.uniserve_sanchar_aadhaar;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import aadhaar.KycTask;
import aadhaar.NetworkChecker;
import aadhaar.DialogHelper;
import aadhaar.SettingsStore;
import aadhaar.TaskProgressHandler;
import aadhaar.AuditLogger;
import aadhaar.BackgroundTask;
import aadhaar.TaskCallback;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements TaskCallback so the TaskProgressHandler built in onCreate can report finished
 * requests, and OnItemClickListener so taps on simList land in onItemClick.
 */
public class SimAllotment extends Activity implements TaskCallback, AdapterView.OnItemClickListener {

	int mode = 0;
	RippleView firstTab;
	RippleView secondTab;
	RelativeLayout firstPanel;
	RelativeLayout secondPanel;
	DialogHelper dialogHelper;
	LinearLayout resultSection;
	LinearLayout pairingForm;
	RippleView validatePinButton;
	RippleView searchEmptySimButton;
	RippleView confirmButton;
	RippleView validateSimButton;
	RippleView submitButton;
	RippleView scanButton;
	/**
	 * Index of the checked row, read by SimAdapter.getView; it is reset to 0 for every new list,
	 * which matches selectedSim being taken from the first record.
	 */
	int selectedIndex = 0;
	SimAdapter simAdapter;
	/**
	 * SIM numbers in server order for the current search; rebuilt on each code-10 response and
	 * read directly by SimAdapter.
	 */
	List simNumbers;
	/**
	 * Maps SIM_NO to TOTALVALUE, or null when the record has none; created once in onCreate, so
	 * keys from earlier searches stay and a repeated SIM_NO overwrites its value.
	 */
	HashMap simValues;
	ListView simList;
	LinearLayout tabBar;
	Typeface boldFont;
	Typeface lightFont;
	EditText pinMobileInput;
	EditText last5Input;
	EditText mobileInput;
	EditText pinInput;
	TextView statusText;
	TextView simNumberText;
	TextView planLabel;
	TextView planNameText;

	/**
	 * selectedSim and totalValue are what the confirm button returns; they are set from the first
	 * record of a search and then by each list tap.
	 */
	String selectedSim;
	String totalValue;
	/**
	 * Read from the "ShowFields" extra; containing "MNP" hides the tab bar, shows only the second
	 * panel and makes submit report "MNP" instead of "PAIRED".
	 */
	String showFields;
	String connectionType;
	/**
	 * Base prefix for every request URL, loaded from the "OnboardURL" setting in onCreate.
	 */
	String onboardUrl = "";
	/**
	 * imsi and planName are only filled by a successful code-11 response and are returned by the
	 * submit button.
	 */
	String imsi = "";
	String planName = "";
	String jobType = "";
	SettingsStore prefs;
	/**
	 * The last task started or reattached; onTaskComplete branches on its requestCode.
	 */
	KycTask currentTask;
	private TaskProgressHandler taskManager;

	@Override
	public void onTaskComplete(BackgroundTask task) {
		if (task.isCancelled()) {
			Toast.makeText(this, R.string.toast_cancelled, Toast.LENGTH_LONG)
					.show();
		} else {
			try {
				if (task instanceof KycTask) {
					// A reattached task becomes currentTask here, so the branch below uses the
					// task that actually finished; a non-KycTask leaves the previous currentTask
					// in place.
					currentTask = (KycTask) task;
				}
				// Any result that is not a String leaves reportData null, which falls into the
				// server-problem branch.
				Object result = task.get();
				String reportData = null;
				if (result instanceof String) {
					reportData = (String) result;
				}
				AuditLogger.writeLog(prefs.getString("userName"),
						"SimAllotment", "OnTask", "Result : " + reportData);

				// The codes 9, 10 and 11 are the values that validatePin, searchEmptySims and
				// validatePairedSim put first in the array they pass to executeRequest.
				if (currentTask.requestCode == 9) {
					// Validate Pin
					if (reportData == null || reportData.equalsIgnoreCase("Server Problem")	|| reportData.equalsIgnoreCase("")) {
						dialogHelper.showStatusDialog("Error",
								getString(R.string.ServerProblem), "1");
					} else {
						JSONObject responseJson = new JSONObject(reportData);
						String STATUS = responseJson.getString("STATUS");
						if (STATUS.equalsIgnoreCase("0")) {
							if (responseJson.has("MESSAGE")) {
								String MESSAGE = responseJson
										.getString("MESSAGE");
								// The match is case-insensitive on the full text; any other
								// MESSAGE with STATUS "0" is shown as an error, and a missing
								// MESSAGE changes nothing on screen.
								if (MESSAGE
										.equalsIgnoreCase("Pin Validated successfully")) {
									if (responseJson.has("GSMNO")) {
										String GSMNO = responseJson
												.getString("GSMNO");
										// The server's GSMNO replaces the typed number, and this
										// is the number the confirm button later returns.
										pinMobileInput.setText(GSMNO);
									}
									// Moves from PIN entry to the search step; confirm stays
									// hidden until a non-empty SIM list arrives.
									pairingForm.setVisibility(View.GONE);
									resultSection.setVisibility(View.VISIBLE);
									searchEmptySimButton.setVisibility(View.VISIBLE);
									confirmButton.setVisibility(View.GONE);
								} else {
									dialogHelper.showStatusDialog("Error",
											MESSAGE, "1");
								}
							}
						} else {
							String MESSAGE = responseJson.getString("MESSAGE");
							if (STATUS.equalsIgnoreCase("1")) {
								dialogHelper.showStatusDialog("Info", MESSAGE,"3");
							} else {
								dialogHelper.showStatusDialog("Error", MESSAGE,"1");
							}
						}
					}
				} else if (currentTask.requestCode == 10) {
					// Last 5 Numbers
					if (reportData == null || reportData.equalsIgnoreCase("Server Problem")
							|| reportData.equalsIgnoreCase("")) {
						dialogHelper.showStatusDialog("Error",
								getString(R.string.ServerProblem), "1");
					} else {
						JSONObject responseJson = new JSONObject(reportData);
						String STATUS = responseJson.getString("STATUS");
						if (STATUS.equalsIgnoreCase("0")) {
							JSONArray recordsArray = responseJson
									.getJSONArray("EMPTY_SIMS");
							int count = recordsArray.length();
							// Replaced before the count check, so an existing adapter, which reads
							// this field, sees the new list even when it is empty.
							simNumbers = new ArrayList();
							for (int index = 0; index < count; index++) {
								JSONObject record = recordsArray
										.getJSONObject(index);
								// Only the first record seeds the selection. For records [A with
								// "100", B without a value], selectedSim is A, totalValue is "100"
								// and simValues gains A→"100" and B→null; if A had no TOTALVALUE,
								// totalValue would keep its earlier value.
								if (index == 0) {
									selectedSim = record.getString("SIM_NO");
									if (record.has("TOTALVALUE")) {
										totalValue = record
												.getString("TOTALVALUE");
									}
								}
								simValues.put(record.getString("SIM_NO"),
										record.optString("TOTALVALUE", null));
								simNumbers.add(record.getString("SIM_NO"));
							}
							// An empty EMPTY_SIMS array only shows "No data found"; the visibility
							// of the list and buttons is left as it was.
							if (count == 0) {
								dialogHelper.showStatusDialog("Message",
										"No data found", "3");
							} else {
								// Shows the list and confirm button and hides scan and search, so
								// the user now chooses a row and confirms.
								scanButton.setVisibility(View.GONE);
								simList.setVisibility(View.VISIBLE);
								pairingForm.setVisibility(View.GONE);
								resultSection.setVisibility(View.VISIBLE);
								searchEmptySimButton.setVisibility(View.GONE);
								confirmButton.setVisibility(View.VISIBLE);
								selectedIndex = 0;
								simAdapter = new SimAdapter();
								simList.setAdapter(simAdapter);
							}
						} else {
							String MESSAGE = responseJson.getString("MESSAGE");
							if (STATUS.equalsIgnoreCase("1")) {
								dialogHelper.showStatusDialog("Info", MESSAGE,"3");
							} else {
								dialogHelper.showStatusDialog("Error", MESSAGE,"1");
							}
						}
					}
				} else if (currentTask.requestCode == 11) {
					// Validate Paired Sim
					if (reportData == null
							|| reportData.equalsIgnoreCase("Server Problem")
							|| reportData.equalsIgnoreCase("")) {
						dialogHelper.showStatusDialog("Error",
								getString(R.string.ServerProblem), "1");
					} else {
						JSONObject responseJson = new JSONObject(reportData);
						String STATUS = responseJson.getString("STATUS");
						// Locking mobileInput keeps the returned MobileNo equal to the number that
						// was looked up. simNumberText holds SIMNO, or "" when absent, and submit
						// reads it back from there.
						if (STATUS.equalsIgnoreCase("0")) {
							mobileInput.setEnabled(false);
							statusText.setVisibility(View.VISIBLE);
							String SIMNO = "";
							if (responseJson.has("SIMNO")) {
								SIMNO = responseJson.getString("SIMNO");
							}
							// totalValue, imsi and planName keep their previous values when their
							// keys are missing from the response.
							if (responseJson.has("TOTALVALUE")) {
								totalValue = responseJson.getString("TOTALVALUE");
							}
							if (responseJson.has("IMSI")) {
								imsi = responseJson.getString("IMSI");
							}
							if (responseJson.has("PLAN_NAME")) {
								planName = responseJson.getString("PLAN_NAME");
								planLabel.setVisibility(View.VISIBLE);
								planNameText.setText(planName);
							}
							simNumberText.setText(SIMNO);
							// Swaps validate for submit; clicking the second tab puts the validate
							// button back.
							validateSimButton.setVisibility(View.GONE);
							submitButton.setVisibility(View.VISIBLE);
						} else {
							String MESSAGE = responseJson.getString("MESSAGE");
							if (STATUS.equalsIgnoreCase("1")) {
								dialogHelper.showStatusDialog("Info", MESSAGE,"3");
							} else {
								dialogHelper.showStatusDialog("Error", MESSAGE,"1");
							}
						}
					}
				}
			} catch (Exception e) {
				// Parse and other errors are only printed, so a malformed response leaves the
				// screen unchanged with no dialog.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Called only after the click handler has checked that both fields are non-empty, that the
	 * network is up and that the number has 10 characters.
	 */
	public void validatePin(String mobileNo, String pin) {
		try {
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("PIN", pin);
			jsonObj.put("MOBILE_NO", mobileNo);
			jsonObj.put("CIRCLE_CODE", prefs.getString("CircleCode"));
			jsonObj.put("DB_LINK", prefs.getString("DBLink"));
			jsonObj.put("BO_DBLink", prefs.getString("BODbLink"));
			jsonObj.put("JOB_TYPE", jobType);
			// Array layout shared by every request: the code, the full URL, then the JSON body
			// filled in below.
			String arr[] = { "9",
					onboardUrl + "/bsnl/OnboardIntegrationService/validatePin", null };
			AuditLogger
					.writeLog(prefs.getString("userName"), "SimAllotment",
							"ValidateMobileNo", "URL : " + arr[1]);
			// The body goes into arr[2] after the log call, so the log line for this request
			// carries only the URL.
			arr[2] = jsonObj.toString();
			executeRequest(arr);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends the 10-character mobile number as GSMNO along with the location, the links, the job
	 * type and connection_type; the log line includes the full body.
	 */
	public void validatePairedSim(String entryText) {
		try {
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("LOCATION", prefs.getString("UserCode"));
			jsonObj.put("CIRCLE_CODE", prefs.getString("CircleCode"));
			jsonObj.put("DB_LINK", prefs.getString("DBLink"));
			jsonObj.put("BO_DBLink", prefs.getString("BODbLink"));
			jsonObj.put("JOB_TYPE", jobType);
			jsonObj.put("GSMNO", entryText);
			jsonObj.put("connection_type", connectionType);
			String arr[] = {
					"11",
					onboardUrl
							+ "/bsnl/OnboardIntegrationService/getPairedSim", null };
			AuditLogger.writeLog(prefs.getString("userName"), "SimAllotment",
					"ValidatePairedSim", "URL : " + arr[1] + ":"
							+ jsonObj.toString());
			arr[2] = jsonObj.toString();
			executeRequest(arr);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * entryText is whatever the user typed with more than four characters; no upper limit is
	 * applied before it is sent as LAST5_SIM_NO.
	 */
	public void searchEmptySims(String entryText) {
		try {
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("LOCATION", prefs.getString("UserCode"));
			jsonObj.put("CIRCLE_CODE", prefs.getString("CircleCode"));
			jsonObj.put("DB_LINK", prefs.getString("DBLink"));
			jsonObj.put("BO_DBLink", prefs.getString("BODbLink"));
			jsonObj.put("JOB_TYPE", jobType);
			jsonObj.put("LAST5_SIM_NO", entryText);
			jsonObj.put("connection_type", connectionType);
			String arr[] = {
					"10",
					onboardUrl
							+ "/bsnl/OnboardIntegrationService/getListofEmptySims", null };
			AuditLogger.writeLog(prefs.getString("userName"), "SimAllotment",
					"ValidateSIM", "URL : " + arr[1] + ":" + jsonObj.toString());
			arr[2] = jsonObj.toString();
			executeRequest(arr);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Needs boldFont, lightFont and showFields set first, which onCreate does before calling it.
	 * The starting state shows the first panel and pairing form and hides the search, confirm and
	 * submit buttons.
	 */
	public void initViews() {
		RippleView _backIcon = (RippleView) findViewById(R.id.backIcon);
		_backIcon.setBackgroundResource(R.drawable.back_icon_selector);
		_backIcon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				finish();
				overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
			}
		});
		simNumberText = (TextView) findViewById(R.id.simNumber);
		simNumberText.setTypeface(boldFont);
		statusText = (TextView) findViewById(R.id.statusText);
		statusText.setTypeface(lightFont);
		planLabel = (TextView) findViewById(R.id.planLabel);
		planLabel.setTypeface(lightFont);
		planNameText = (TextView) findViewById(R.id.planNameValue);
		planNameText.setTypeface(boldFont);
		mobileInput = (EditText) findViewById(R.id.mobileNum);
		mobileInput.setTypeface(lightFont);
		pinMobileInput = (EditText) findViewById(R.id.pinMobileNum);
		pinMobileInput.setTypeface(lightFont);
		pinInput = (EditText) findViewById(R.id.pin);
		pinInput.setTypeface(lightFont);
		last5Input = (EditText) findViewById(R.id.last5);
		last5Input.setTypeface(lightFont);
		firstTab = (RippleView) findViewById(R.id.firstTab);
		firstTab.setTypeface(lightFont);
		firstTab.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Returning to the first tab hides any fetched list and confirm, and shows the PIN
				// form again.
				mode = 0;
				firstPanel.setVisibility(View.VISIBLE);
				secondPanel.setVisibility(View.GONE);
				pairingForm.setVisibility(View.VISIBLE);
				resultSection.setVisibility(View.GONE);
				confirmButton.setVisibility(View.GONE);
				firstTab.setTextColor(getResources().getColor(R.color.white));
				secondTab.setTextColor(getResources().getColor(R.color.dark_red));
				tabBar.setBackgroundResource(R.drawable.tab);
				scanButton.setVisibility(View.GONE);
			}
		});
		secondTab = (RippleView) findViewById(R.id.secondTab);
		secondTab.setTypeface(lightFont);
		secondTab.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Opens the paired-SIM panel in its initial state, with validate shown and submit
				// hidden, and offers scanning.
				mode = 1;
				firstPanel.setVisibility(View.GONE);
				secondPanel.setVisibility(View.VISIBLE);
				validateSimButton.setVisibility(View.VISIBLE);
				submitButton.setVisibility(View.GONE);
				firstTab.setTextColor(getResources().getColor(R.color.dark_red));
				secondTab.setTextColor(getResources().getColor(R.color.white));
				tabBar.setBackgroundResource(R.drawable.tab_active);
				scanButton.setVisibility(View.VISIBLE);
			}
		});
		validatePinButton = (RippleView) findViewById(R.id.validatePinBtn);
		validatePinButton.setTypeface(lightFont);
		validatePinButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String entryText = pinMobileInput.getText()
						.toString();
				String pinText = pinInput.getText().toString();
				// Checks run in this order: both fields non-empty, then the network, then a length
				// of 10. So "98765" gets the length message only while the network is available.
				if (entryText.length() <= 0 || pinText.length() <= 0) {
					dialogHelper
							.showInfoDialog(
									getString(R.string.Information),
									getString(R.string.PleaseenterPinandMobileNo));
				} else {
					if (NetworkChecker.isNetworkAvailable()) {
						if (entryText.length() == 10) {
							validatePin(entryText, pinText);
						} else {
							dialogHelper
									.showInfoDialog(
											getString(R.string.Information),
											"Mobile No Should be 10 digits");
						}
					} else {
						dialogHelper
								.showToast("Network Failure, Check Internet Connection");
					}
				}
			}
		});
		searchEmptySimButton = (RippleView) findViewById(R.id.searchEmptySimBtn);
		searchEmptySimButton.setTypeface(lightFont);
		searchEmptySimButton.setVisibility(View.GONE);
		searchEmptySimButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String entryText = last5Input.getText().toString();
				// More than four characters: "1234" is rejected and "12345" is accepted.
				if (entryText.length() > 4) {
					if (NetworkChecker.isNetworkAvailable()) {
						searchEmptySims(entryText);
					} else {
						dialogHelper
								.showToast("Network Failure, Check Internet Connection");
					}
				} else {
					dialogHelper
							.showInfoDialog(
									getString(R.string.Information),
									getString(R.string.Last5DigitOfSimShouldbeGreaterthan4));
				}
			}
		});
		confirmButton = (RippleView) findViewById(R.id.confirmBtn);
		confirmButton.setTypeface(lightFont);
		confirmButton.setVisibility(View.GONE);
		confirmButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Returns the first-tab choice: the validated number, the selected SIM and its
				// amount (possibly null), with Paired "CYMN" and an empty IMSI and plan name.
				String MobileNo = pinMobileInput.getText().toString();
				Intent iResult = new Intent();
				iResult.putExtra("SimNumber", selectedSim);
				iResult.putExtra("MobileNo", MobileNo);
				iResult.putExtra("Amount", totalValue);
				iResult.putExtra("Paired", "CYMN");
				iResult.putExtra("IMSI", "");
				iResult.putExtra("Plan_Name", "");
				setResult(21, iResult);
				finish();
				overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
			}
		});
		firstPanel = (RelativeLayout) findViewById(R.id.firstPanel);
		firstPanel.setVisibility(View.VISIBLE);
		secondPanel = (RelativeLayout) findViewById(R.id.secondPanel);
		secondPanel.setVisibility(View.GONE);
		pairingForm = (LinearLayout) findViewById(R.id.pairingSec);
		pairingForm.setVisibility(View.VISIBLE);
		resultSection = (LinearLayout) findViewById(R.id.result1);
		resultSection.setVisibility(View.GONE);
		validateSimButton = (RippleView) findViewById(R.id.validateSimButton);
		validateSimButton.setTypeface(lightFont);
		validateSimButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String entryText = mobileInput.getText().toString();
				if (entryText.length() > 0) {
					if (NetworkChecker.isNetworkAvailable()) {
						if (entryText.length() == 10) {
							validatePairedSim(entryText);
						} else {
							dialogHelper
									.showInfoDialog(
											getString(R.string.Information),
											"Mobile No Should be 10 digits");
						}
					} else {
						dialogHelper
								.showToast("Network Failure, Check Internet Connection");
					}
				} else {
					dialogHelper.showInfoDialog(
							getString(R.string.Information),
							getString(R.string.PleaseenterPinandMobileNo));
				}
			}
		});
		submitButton = (RippleView) findViewById(R.id.submitSimBtn);
		submitButton.setTypeface(lightFont);
		submitButton.setVisibility(View.GONE);
		submitButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Reads the SIM number from the label that the code-11 response filled in, not
				// from a field.
				String SimNumber = simNumberText.getText().toString();
				String MobileNo = mobileInput.getText().toString();
				Intent iResult = new Intent();
				iResult.putExtra("SimNumber", SimNumber);
				iResult.putExtra("MobileNo", MobileNo);
				iResult.putExtra("Amount", totalValue);
				iResult.putExtra("IMSI", imsi);
				iResult.putExtra("Plan_Name", planName);
				if (showFields.contains("MNP")) {
					iResult.putExtra("Paired", "MNP");
				} else {
					iResult.putExtra("Paired", "PAIRED");
				}
				setResult(21, iResult);
				finish();
				overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
			}
		});
		scanButton = (RippleView) findViewById(R.id.scanBtn);
		scanButton.setTypeface(lightFont);
		scanButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(
						"com.google.zxing.client.android.SCAN");
				// Request code 2 is the one onActivityResult handles; the scanned text fills
				// mobileInput.
				startActivityForResult(intent, 2);
			}
		});
		tabBar = (LinearLayout) findViewById(R.id.tab);
		tabBar.setBackgroundResource(R.drawable.tab);
		// In MNP mode the tab bar is hidden, so the user cannot switch to the first tab.
		if (showFields.contains("MNP")) {
			firstPanel.setVisibility(View.GONE);
			secondPanel.setVisibility(View.VISIBLE);
			tabBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Clears any previous task before starting a new one. currentTask is replaced, so onTaskComplete
	 * dispatches on the latest request.
	 */
	public void executeRequest(String arr[]) {
		taskManager.clearTask();
		// The new task replaces currentTask before it runs.
		currentTask = new KycTask(getResources(), arr);
		taskManager.runTask(currentTask);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Only a successful scan with request code 2 is handled. A null SCAN_RESULT is ignored,
		// and text that is not 10 characters long shows the length message.
		if (resultCode == RESULT_OK) {
			if (requestCode == 2) {
				try {
					String contents = intent.getStringExtra("SCAN_RESULT");
					if (contents != null) {
						if (contents.length() == 10) {
							mobileInput.setText(contents);
						} else {
							dialogHelper
									.showInfoDialog(
											getString(R.string.Information),
											"Mobile No Should be 10 digits");
						}
					}
				} catch (Exception e) {
					Log.e("ERROR", e.toString());
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_sim_allotment);
		// Expects the launching intent to carry extras with "Type", "ShowFields" and "JOB_TYPE".
		Bundle data = getIntent().getExtras();
		connectionType = data.getString("Type");
		showFields = data.getString("ShowFields");
		jobType = data.getString("JOB_TYPE");
		dialogHelper = new DialogHelper(this);
		prefs = new SettingsStore(SimAllotment.this);
		onboardUrl = prefs.getString("OnboardURL");
		simValues = new HashMap();
		boldFont = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Bold.ttf");
		lightFont = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Light_1.ttf");
		RippleView title = (RippleView) findViewById(R.id.title);
		title.setText(getString(R.string.Allotment));
		title.setTypeface(lightFont);
		// The object returned by onRetainNonConfigurationInstance (null on a fresh start) is given
		// to the new handler, so a request still running across a configuration change reports to
		// this instance.
		final Object data1 = getLastNonConfigurationInstance();
		taskManager = new TaskProgressHandler(this, this);
		taskManager.attachTask(data1);
		simList = (ListView) findViewById(R.id.simList);
		simList.setOnItemClickListener(this);
		// Called last because initViews reads the fonts and showFields set above.
		initViews();
	}

	/**
	 * Moves the check mark, then takes the SIM and its amount for that row. Tapping position 1 of
	 * [A, B] gives selectedSim B and totalValue simValues.get(B), which is null if B had no
	 * TOTALVALUE.
	 */
	public void onItemClick(AdapterView adapter, View view, int position, long arg){
		simAdapter.setSelectedIndex(position);
		simAdapter.notifyDataSetChanged();
		selectedSim = (String) simNumbers.get(position);
		totalValue = (String) simValues.get(selectedSim);
	}

	public boolean onKeyDown(int i, KeyEvent event) {
		// Finishes with the custom transition and still passes the key on to the superclass.
		if (i == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
		}
		return super.onKeyDown(i, event);
	}

	public Object onRetainNonConfigurationInstance() {
		// Hands the running task to the next instance, which picks it up in onCreate.
		return taskManager.releaseTask();
	}

	/**
	 * Reads the outer simNumbers and selectedIndex directly, so it follows whatever list and
	 * selection the activity currently holds.
	 */
	public class SimAdapter extends BaseAdapter {
		public int getCount() {
			return simNumbers.size();
		}

		public Object getItem(int i) {
			// Returns the position, not the SIM number; onItemClick looks the number up in
			// simNumbers instead.
			return i;
		}

		public long getItemId(int i) {
			return i;
		}

		public void setSelectedIndex(int i){
			selectedIndex = i;
		}

		public View getView(int i, View convert, ViewGroup vg) {
			// A new row is inflated on every call; the recycled convert view is not reused.
			View simView = getLayoutInflater().inflate(R.layout.sim_item, null, true);
			TextView simNum = (TextView)simView.findViewById(R.id.simNum);
			RadioButton selectedRadio = (RadioButton)simView.findViewById(R.id.selectedRadio);
			simNum.setText((String) simNumbers.get(i));
			simNum.setTypeface(lightFont);
			simNum.setTextColor(Color.BLACK);
			// Only the row whose position equals selectedIndex is checked, which gives the list
			// single-choice radio behaviour.
			if (selectedIndex == i){
				 selectedRadio.setChecked(true);
			}else{
				selectedRadio.setChecked(false);
			}
			return simView;
		}
	}
}
