/*
 * Lets an agent pick the SIM and mobile number for a new connection form, then hands the choice to
 * the KYC or customer form screen. onCreate reads the launching extras (CAF type, case, connection
 * type), binds the views and, for some CAF types, fetches a number list at once. Each request
 * builder puts a request code, a URL under baseUrl and a JSON body into a three-element array for
 * executeRequest, which runs a KycTask through TaskProgressHandler. onTaskComplete picks its
 * branch by that code, fills the shared amount, plan and dealer fields and switches the panels.
 * The reserve and confirm buttons copy those fields into an Intent, and onActivityResult either
 * routes barcode scans back into the request builders or passes child result codes on by
 * finishing.
 */
package com.ixvofen.uniserve_sanchar_aadhaar;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import aadhaar.AuditLogger;
import aadhaar.BackgroundTask;
import aadhaar.DialogHelper;
import aadhaar.KycTask;
import aadhaar.NetworkChecker;
import aadhaar.NumberListAdapter;
import aadhaar.SettingsStore;
import aadhaar.TaskCallback;
import aadhaar.TaskProgressHandler;
import aadhaar.UrlMapper;
import aadhaar.XmlParser;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.scanner.KeyboardAwareActivity;

import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class SimAllotment_latest extends KeyboardAwareActivity implements TaskCallback, AdapterView.OnItemClickListener {
	/**
	 * Public and static, so one value is shared by every instance; onCreate resets it to 0, and
	 * when it is nonzero onActivityResult passes it to setResult after a launched screen returns
	 * RESULT_CANCELED.
	 */
	public static int resultCode;
	/**
	 * Holds the current KycTask; executeRequest replaces it for each new request, and
	 * onTaskComplete reassigns it to the finished task so the branch test reads that task's
	 * requestCode.
	 */
	KycTask requestTask;
	/**
	 * Runs each request and keeps it across a configuration change:
	 * onRetainNonConfigurationInstance releases the task and onCreate hands it back through
	 * attachTask.
	 */
	private TaskProgressHandler taskManager;
	TextView simNumberLabel;
	TextView statusLabel;
	TextView planNameLabel;
	/**
	 * JSONObject rows of the current CYMN or fancy page. NumberListAdapter gets this same list
	 * object, so it is cleared and refilled in place rather than replaced, and
	 * notifyDataSetChanged makes the dialog show the new rows.
	 */
	ArrayList cymnRows;
	TextView planLabel;
	/**
	 * Display labels for the filter dropdown in the number dialog; each label is also a key of
	 * searchOperators, which turns it into the operator code sent with the list request.
	 */
	List filterOptions;
	EditText mobileInput;
	EditText gsmInput;
	EditText pinInput;
	RippleView dialogBackButton;
	EditText simInput;
	RadioGroup simTypeGroup;
	DialogHelper messageDialog;
	SettingsStore prefs;
	/**
	 * SIM numbers from the latest empty-SIM response (request code 10), in server order; a list
	 * position here is the row position in simListView, which onItemClick and SimListAdapter
	 * depend on.
	 */
	List simNumbers;
	ListView simListView;
	SimListAdapter simAdapter;
	String selectedSimNumber;
	String subscriberType;
	String simAmount;
	String receiptNo;
	/**
	 * Maps a SIM number to its TOTALVALUE string; onItemClick reads simAmount from it for the
	 * tapped row.
	 */
	HashMap simValues;
	String cafSequenceNo;
	String requestType;
	String serverTime;
	String showFields;
	HashMap remarksMap;
	Spinner categorySpinner;
	Typeface boldFont;
	Typeface lightFont;
	RippleView cancelButton;
	RippleView gsmTab;
	RippleView submitButton;
	RippleView proceedButton;
	/**
	 * Maps a SIM number to a map of that SIM's fields (IMSI, plan, tax, dealer data and so on); it
	 * is cleared at the start of each successful empty-SIM response and read by onItemClick.
	 */
	HashMap simDetails;
	HashMap swapReasons;
	RippleView reserveButton;
	String swapReasonType;
	RippleView searchButton;
	String gsmInfo;
	RippleView confirmButton;
	String simLossDate;
	RippleView simEntryButton;
	String infBsnl;
	RippleView cameraButton;
	/**
	 * Filled in onCreate with filter label to operator code pairs; fetchSimList looks up
	 * searchOperator here.
	 */
	HashMap searchOperators;
	RippleView cymnSearchButton;
	RippleView clearGsmButton;
	TextView selectedGsmLabel;
	LinearLayout mobileRow;
	RelativeLayout dialogOverlay;
	RelativeLayout simPanel;
	RelativeLayout mobilePanel;
	AutoCompleteTextView gsmAutoComplete;
	LinearLayout searchPanel;
	LinearLayout resultPanel;
	LinearLayout tabBar;
	LinearLayout scanSimLayout;
	LinearLayout esimPanel;
	/**
	 * Chooses where a barcode result goes: true sends it to the mobile field and
	 * validatePairedSim, false to the SIM field and validateSim. Each scan click handler sets it
	 * before initiateScan.
	 */
	boolean isMobileScan = false;
	/**
	 * Parsed from the CASE extra; it decides jobType in onCreate and which screen the reserve and
	 * confirm buttons open.
	 */
	int caseType = 0;
	/**
	 * Position of the checked radio button in the SIM list; SimListAdapter writes and reads it,
	 * and the empty-SIM branch resets it to 0 so the first row is marked.
	 */
	int selectedIndex = 0;
	/**
	 * Root of every request URL; read from OnboardURL in onCreate and read again in onResume.
	 */
	String baseUrl = "";
	String imsi = "";
	String planName = "";
	String planCode = "";
	String cafType = "";
	/**
	 * The amounts are kept as strings and start at "0" so that Integer.parseInt in
	 * showAuctionDetails has a number to parse when the server omits a value.
	 */
	String discount = "0";
	String tax = "0";
	String gsmAmount = "0";
	String totalAmount = "0";
	String serviceTax = "0";
	String regAmount = "0";
	String jobType = "";
	String simTypeName = "";
	String productCode = "";
	String purpose = "";
	String advanceRent = "0";
	String dsa = "";
	String retailerName = "";
	String retailerCode = "";
	String ctopNo = "";
	String dealerName = "";
	Boolean discountAvailable;
	/**
	 * Chained assignment: discountAvailable and normalCymn both start as Boolean.FALSE.
	 * discountAvailable goes to the next screen as the Discount_Avl extra and normalCymn as
	 * NORMAL_CYMN "1" or "0".
	 */
	Boolean normalCymn = discountAvailable = Boolean.FALSE;
	/**
	 * One-based page number kept as a string; changePage parses it, and fetchSimList sends it as
	 * pageno with a fixed page size of 10.
	 */
	String pageNo = "1";
	String faceValue = "0";
	/**
	 * Overwritten by fetchSimList on each call: "true" when searchString is non-empty, otherwise
	 * "false".
	 */
	String searchFlag = "false";
	String searchString = "";
	String searchOperator = "";
	String selectedGsm = "";
	String userMobile = "";
	String cymnSource = "";
	/**
	 * Null means no number dialog is on screen; the list branch of onTaskComplete builds a new
	 * dialog only when this is null, and every dismiss path sets it back to null.
	 */
	Dialog gsmDialog = null;
	ListView dialogListView = null;
	LinearLayout dialogSearchPanel = null;
	NumberListAdapter gsmDialogAdapter = null;
	String pinValue = "";
	String lastGsmNo = "";
	String ekycCase = "";
	String templateKey = "";
	String showFieldsExtra = "";
	String connectionType = "";
	String sequenceNo = "";
	String prevOperator = "";
	String donorCircle = "";
	String upcCode = "";
	String upcDate = "";
	String operatorCode = "";
	String donorCode = "";
	String spareValue = "";
	String mobileNoValue = "";
	String simNoValue = "";
	String nameValue = "";
	String lastNameValue = "";
	String cymnType = "";
	/**
	 * 0 selects the CYMN list (request 59, rows are reserved on the server) and 1 the fancy list
	 * (request 61, rows are selected directly); it also decides which buttons showGsmDialog shows.
	 */
	int listMode = 0;
	/**
	 * Set to "CYMN" or "FANCY" next to listMode when onCreate starts a list fetch.
	 */
	String searchTypeValue = "CYMN";

	/**
	 * Puts the dialog overlay back on screen when the keyboard closes; the field stays null until
	 * showGsmDialog has built the dialog, hence the check.
	 */
	@Override
	protected void onKeyboardHidden() {
		if (dialogOverlay != null)
			dialogOverlay.setVisibility(View.VISIBLE);
	}

	/**
	 * Nothing changes when the keyboard opens; only its hiding is acted on.
	 */
	@Override
	protected void onKeyboardShown(int keyboardHeight) {
	}

	/**
	 * Inflates one label : value row and appends it to the container. The row is inflated with no
	 * parent, so the root's layout params from the XML are dropped and the container's defaults
	 * apply.
	 */
	private void addDetailRow(String label, String value, LinearLayout container) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View row = inflater.inflate(R.layout.list_row_details, null);
		// Get the TextViews
		TextView titleTextView = (TextView) row.findViewById(R.id.title);
		TextView dataTextView = (TextView) row.findViewById(R.id.data);
		TextView colonTextView = (TextView) row.findViewById(R.id.colon);

		// Set the text
		titleTextView.setText(label);
		dataTextView.setText(value);
		titleTextView.setTextColor(Color.BLACK);
		dataTextView.setTextColor(Color.BLACK);
		colonTextView.setTextColor(Color.BLACK);

		// Add the row to the container
		container.addView(row);
	}

	/**
	 * Builds the cost breakdown shown for Auction CAF numbers. The card starts hidden; the toggle
	 * button later reveals it, shows the reserve button, hides the SIM list and copies
	 * selectedSimNumber into the SIM field. The whole method sits in a try block, so a missing
	 * view only prints a trace.
	 */
	private void showAuctionDetails() {
		try {

			LinearLayout cardView = (LinearLayout) findViewById(R.id.cardView);
			LinearLayout detailsContainer = (LinearLayout) findViewById(R.id.detailsContainer);
			final RippleView btnToggleDetails = (RippleView) findViewById(R.id.btnToggleDetails);

			// Initially hide the details
			cardView.setVisibility(View.GONE);
			reserveButton.setVisibility(View.INVISIBLE);
			btnToggleDetails.setVisibility(View.VISIBLE);

			// Show the details card and hide the SIM list
			btnToggleDetails.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					cardView.setVisibility(View.VISIBLE);
					reserveButton.setVisibility(View.VISIBLE);
					btnToggleDetails.setVisibility(View.GONE);
					simListView.setVisibility(View.GONE);
					simInput.setText(selectedSimNumber);
				}
			});

			detailsContainer.removeAllViews();
			new HashMap<String, String>();

			int auctionMinAmt = 0;
			int simPlanCost = 0;
			// Worked example: gsmAmount "500", tax "90", regAmount "100" give auctionMinAmt = 500
			// + 90 - 100 = 490. If any of the three fails to parse (simAmount may still be null),
			// the exception is caught and the value keeps 0; a failure on simAmount alone leaves
			// auctionMinAmt computed and simPlanCost at 0.
			try {
				auctionMinAmt = (Integer.parseInt(gsmAmount) + Integer.parseInt(tax)) - Integer.parseInt(regAmount);
				simPlanCost = Integer.parseInt(simAmount);
			} catch (Exception e) {
				e.printStackTrace();
			}
			String balAucAmt = "0";

			// A balance of exactly zero shows as plain "0" without the Rs. prefix; any other
			// value, negative ones included, gets the prefix, for example "Rs.490/-" or
			// "Rs.-10/-".
			if (auctionMinAmt != 0) {
				balAucAmt = "Rs." + auctionMinAmt + "/-";
			} else {
				balAucAmt = "0";
			}
			// Equals simPlanCost, so the last two rows always show the same amount, and the Plan
			// Cost row is the fixed text "Rs.0/-".
			int totSimPlanAmt = simPlanCost;

			addDetailRow("SIM Number", selectedSimNumber, detailsContainer);
			addDetailRow("GSM Number", gsmInput.getText().toString(), detailsContainer);
			addDetailRow("Auction no. amount", "Rs." + gsmAmount + "/-", detailsContainer);
			addDetailRow("Registration amount", "Rs." + regAmount + "/-", detailsContainer);
			addDetailRow("Service Tax (Auction)", "Rs." + tax + "/-", detailsContainer);
			addDetailRow("Balance Auction amount paid through online", balAucAmt, detailsContainer);
			addDetailRow("SIM Cost", "Rs." + simAmount + "/-", detailsContainer);
			addDetailRow("Plan Cost", "Rs." + "0" + "/-", detailsContainer);
			addDetailRow("SIM/Plan amount (SIM Cost+ Plan Cost)", "Rs." + simPlanCost + "/-", detailsContainer);
			addDetailRow(getString(R.string.simamt), "Rs." + totSimPlanAmt + "/-", detailsContainer);

			// Add a final message
			TextView textView = new TextView(SimAllotment_latest.this);
			textView.setText("* Plan cost would be changed in case of plan selection for postpaid in CAF form");
			textView.setTextColor(getResources().getColor(R.color.semi_transparent));
			detailsContainer.addView(textView);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the stored login name only when it is all digits, otherwise "".
	 * TextUtils.isDigitsOnly returns true for an empty string, so an empty name is returned as "".
	 * The reserve button in the number dialog uses the result as userMobile.
	 */
	private String getLoginUser() {
		String userName = prefs.getString("userName1");
		Boolean IsNumeric = TextUtils.isDigitsOnly(userName);
		if (IsNumeric)
			userName = userName;
		else
			userName = "";
		return userName;
	}

	// Reads the text of the first <key> element under the given element.
	private String getXmlValue(String key, Element element) {
		// item(0) is null when the tag is absent, and so is the text child of an empty element, so
		// either case throws NullPointerException here; the scan handler that calls this catches
		// it and shows its manual-entry message.
		NodeList field = element.getElementsByTagName(key);
		return field.item(0).getChildNodes().item(0).getNodeValue();
	}

	/**
	 * Builds the header text as "<excode> <login>/<zone>/<circle short code>/(P|S)" and shows it
	 * only when Username_on_screen is "true". When AadharLoginFlag is "1" the last four characters
	 * of the login are appended as well: login "9876543210" gives "... 9876543210-3210/...". An
	 * empty flag is treated as "0".
	 */
	private void updateHeader(Context context) {
		RippleView heading = (RippleView) findViewById(R.id.heading);
		heading.setTypeface(boldFont);
		heading.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		heading.setSelected(true);
		heading.setSingleLine(true);
		SettingsStore mSharedPreferences = new SettingsStore(context);
		String loginFlag = mSharedPreferences.getString("AadharLoginFlag");

		String circleName = "", appType;
		if (loginFlag.isEmpty())
			loginFlag = "0";

		if (loginFlag.equalsIgnoreCase("1")) {
			String mobileNo = mSharedPreferences.getString("userName1");
			// With flag "1" the login name must have at least four characters, or substring
			// throws; updateHeader is called from onCreate and onResume with no catch around it.
			String last4 = mobileNo.substring(mobileNo.length() - 4, mobileNo.length());
			circleName = getResources().getString(R.string.excode) + " " + mSharedPreferences.getString("userName1") + "-" + last4;
		} else
			circleName = getResources().getString(R.string.excode) + " " + mSharedPreferences.getString("userName1");

		// The tag is (P) when UrlMapper lists the stored OnboardURL among its base URLs and (S)
		// otherwise.
		boolean onbordurl = UrlMapper.getInstance2(SimAllotment_latest.this).containsBaseUrl(mSharedPreferences.getString("OnboardURL"));
		if (onbordurl) {
			appType = "(" + "P" + ")";
		} else
			appType = "(" + "S" + ")";

		circleName = circleName + "/" + mSharedPreferences.getString("CircleZoneCode") + "/" + mSharedPreferences.getString("CircleShortCode") + "/" + appType;

		if (mSharedPreferences.getString("Username_on_screen").equalsIgnoreCase("true")) {
			heading.setText(circleName);
			heading.setVisibility(View.VISIBLE);
		} else {
			heading.setVisibility(View.GONE);
		}

	}

	// Handles the server response of each request, keyed by its request code.
	@Override
	public void onTaskComplete(BackgroundTask task) {
		// A cancelled task only shows a toast and nothing is parsed. In every branch below, a null
		// result, "Server Problem" or an empty string (case-insensitive) gives the server-problem
		// dialog, and a JSONException, such as a missing STATUS or MESSAGE key, drops to the outer
		// catch, which prints a trace and leaves the screen as it was.
		if (task.isCancelled()) {
			Toast.makeText(this, R.string.cancelledop, Toast.LENGTH_LONG).show();
			return;
		}
		try {
			Object obj = task.get();
			String resultData = null;
			// Any non-String result leaves resultData null, and the chosen branch then takes its
			// server-problem path.
			if (obj instanceof String)
				resultData = (String) obj;
			// The branch is chosen from the task argument, which after a rotation is the retained
			// task. Each code matches the jobDetails[0] set by a request
			// builder: 9 validatePin, 10 getListofEmptySims, 11 getPairedSim, 23
			// getMobileNumberInfo, 34 getGSMNumbers, 59 and 61 the CYMN and fancy lists, 60
			// reserveNo.
			requestTask = (KycTask) task;
			if (requestTask.requestCode == 9) {

				if (resultData != null && !resultData.equalsIgnoreCase("Server Problem")
						&& !resultData.equalsIgnoreCase("")) {
					JSONObject ob = new JSONObject(resultData);
					String status = ob.getString("STATUS");
					// STATUS "0" with MESSAGE "Pin Validated successfully" (case-insensitive) is
					// the only success. STATUS "0" with any other message shows a failure dialog,
					// and STATUS "0" without a MESSAGE key does nothing at all.
					if (status.equalsIgnoreCase("0")) {
						String message = "";
						if (ob.has("MESSAGE")) {
							message = ob.getString("MESSAGE");
							if (message.equalsIgnoreCase("Pin Validated successfully")) {
								if (ob.has("GSMNO")) {
									String gsmNo = ob.getString("GSMNO");
									gsmInput.setText(gsmNo);
									selectedGsmLabel.setVisibility(View.VISIBLE);
									selectedGsmLabel.setText(
											getResources().getString(R.string.selectedgsmno) + gsmNo);
								}
								// Each amount is replaced only when its key is present and
								// non-empty, so an omitted amount keeps its earlier value, "0" by
								// default.
								if (ob.has("AMOUNT")
										&& !ob.getString("AMOUNT").equalsIgnoreCase(""))
									gsmAmount = ob.getString("AMOUNT");
								if (ob.has("DISCOUNT")
										&& !ob.getString("DISCOUNT").equalsIgnoreCase(""))
									discount = ob.getString("DISCOUNT");
								if (ob.has("TAX")
										&& !ob.getString("TAX").equalsIgnoreCase(""))
									tax = ob.getString("TAX");
								if (ob.has("MOBILE_NO"))
									userMobile = ob.getString("MOBILE_NO");
								if (ob.has("TOTAL_AMT")
										&& !ob.getString("TOTAL_AMT").equalsIgnoreCase(""))
									totalAmount = ob.getString("TOTAL_AMT");
								if (ob.has("REG_AMOUNT")
										&& !ob.getString("REG_AMOUNT").equalsIgnoreCase(""))
									regAmount = ob.getString("REG_AMOUNT");
								// The number came from a PIN rather than from the list, so
								// NORMAL_CYMN will be "0"; the panels then move to SIM entry with
								// proceed shown and reserve hidden.
								normalCymn = false;
								searchPanel.setVisibility(View.GONE);
								resultPanel.setVisibility(View.VISIBLE);
								proceedButton.setVisibility(View.VISIBLE);
								reserveButton.setVisibility(View.GONE);
								esimPanel.setVisibility(View.GONE);
							} else {
								messageDialog.showStatusDialog(
										getResources().getString(R.string.transfailed),
										message, "1");
							}
						}
					} else {
						// For any non-zero status, all four inputs are cleared first. STATUS "1"
						// gets the connection-problem title with dialog type "3", and every other
						// value gets the failure title with type "1"; the later branches use the
						// same mapping.
						String message = ob.getString("MESSAGE");
						mobileInput.setText("");
						gsmInput.setText("");
						pinInput.setText("");
						simInput.setText("");
						if (status.equalsIgnoreCase("1")) {
							messageDialog.showStatusDialog(
									getResources().getString(R.string.connectionproblem),
									message, "3");
						} else {
							messageDialog.showStatusDialog(
									getResources().getString(R.string.transfailed),
									message, "1");
						}
					}
				} else {
					messageDialog.showStatusDialog(getResources().getString(R.string.transfailed), getString(R.string.server_problem), "1");
				}
			} else if (requestTask.requestCode == 10) {

				if (resultData != null && !resultData.equalsIgnoreCase("Server Problem")
						&& !resultData.equalsIgnoreCase("")) {
					JSONObject ob = new JSONObject(resultData);
					String status = ob.getString("STATUS");
					if (status.equalsIgnoreCase("0")) {
						// getJSONArray throws when EMPTY_SIMS is missing, which ends the branch in
						// the outer catch. The list object is replaced while simDetails is cleared
						// in place, and TERM_CODE is stored in prefs for later screens.
						JSONArray jsonArray = ob.getJSONArray("EMPTY_SIMS");
						int count = jsonArray.length();
						simNumbers = new ArrayList();
						simDetails.clear();
						if (ob.has("TERM_CODE"))
							prefs.putString("TERM_CODE", ob.getString("TERM_CODE"));

						for (int j = 0; j < count; j++) {
							JSONObject dataobj = jsonArray.getJSONObject(j);

							// The first row is copied into the selection fields because
							// selectedIndex is reset to 0 further down and the adapter marks row
							// 0; for rows A and B, selectedSimNumber becomes A and simAmount A's
							// TOTALVALUE until another row is tapped.
							if (j == 0) {
								selectedSimNumber = dataobj.getString("SIM_NO");

								if (dataobj.has("ADVANCERENT"))
									advanceRent = dataobj.getString("ADVANCERENT");
								if (dataobj.has("TOTALVALUE"))
									simAmount = dataobj.getString("TOTALVALUE");
								if (dataobj.has("IMSI"))
									imsi = dataobj.getString("IMSI");
								if (dataobj.has("PLAN_NAME"))
									planName = dataobj.getString("PLAN_NAME");
								System.out.println("PLAN_NAME : " + planName);
								if (dataobj.has("PLAN_CODE"))
									planCode = dataobj.getString("PLAN_CODE");
								if (dataobj.has("SERVICETAX"))
									serviceTax = dataobj.getString("SERVICETAX");

								if (dataobj.has("PRODUCT_NAME"))
									productCode = dataobj.getString("PRODUCT_NAME");

								if (dataobj.has("DEALER_DATA")) {
									JSONObject dealerdataobj = dataobj.getJSONObject("DEALER_DATA");

									if (dealerdataobj.has("DISPLAY_VALUE"))
										retailerName = dealerdataobj.getString("DISPLAY_VALUE");
									if (dealerdataobj.has("DEALER_CODE"))
										retailerCode = dealerdataobj.getString("DEALER_CODE");
									if (dealerdataobj.has("CTOPNO"))
										ctopNo = dealerdataobj.getString("CTOPNO");
									if (dealerdataobj.has("DEALER_NAME"))
										dealerName = dealerdataobj.getString("DEALER_NAME");
								}

								if (dataobj.has("DISCOUNT_COUNT")) {
									// optInt returns 0 for a missing or non-numeric value, so such
									// a count clears discountAvailable; the flag changes only when
									// DISCOUNT_COUNT is present.
									int discountCount = dataobj.optInt("DISCOUNT_COUNT");

									if (discountCount > 0)
										discountAvailable = true;
									else
										discountAvailable = false;
								}
							}

							// TOTALVALUE, IMSI, PLAN_CODE, PLAN_NAME and SERVICETAX are read with
							// getString, so a row without one of them throws JSONException, the
							// loop stops there and the list is not shown; the other keys are
							// copied only when present.
							HashMap simDetails1 = new HashMap();
							simDetails1.put("TOTALVALUE", dataobj.getString("TOTALVALUE"));
							simDetails1.put("IMSI", dataobj.getString("IMSI"));
							simDetails1.put("PLAN_CODE", dataobj.getString("PLAN_CODE"));
							simDetails1.put("PLAN_NAME", dataobj.getString("PLAN_NAME"));
							simDetails1.put("SERVICETAX", dataobj.getString("SERVICETAX"));

							if (dataobj.has("PRODUCT_NAME"))
								simDetails1.put("PRODUCT_NAME", dataobj.getString("PRODUCT_NAME"));
							if (dataobj.has("ADVANCERENT"))
								simDetails1.put("ADVANCERENT", dataobj.getString("ADVANCERENT"));
							if (dataobj.has("DISCOUNT_COUNT"))
								simDetails1.put("DISCOUNT_COUNT", dataobj.getString("DISCOUNT_COUNT"));
							if (dataobj.has("DEALER_DATA")) {
								JSONObject dealerdataobj = dataobj.getJSONObject("DEALER_DATA");

								if (dealerdataobj.has("DISPLAY_VALUE"))
									simDetails1.put("RetailerName", dealerdataobj.getString("DISPLAY_VALUE"));
								if (dealerdataobj.has("DEALER_CODE"))
									simDetails1.put("RetailerCode", dealerdataobj.getString("DEALER_CODE"));
								if (dealerdataobj.has("CTOPNO"))
									simDetails1.put("CTOPNO", dealerdataobj.getString("CTOPNO"));
								if (dealerdataobj.has("DEALER_NAME"))
									simDetails1.put("DEALER_NAME", dealerdataobj.getString("DEALER_NAME"));
							}

							// Keyed by SIM_NO, so a repeated SIM number overwrites the earlier map
							// entries while simNumbers gets it twice.
							simDetails.put(dataobj.getString("SIM_NO"), simDetails1);

							simValues.put(dataobj.getString("SIM_NO"), dataobj.getString("TOTALVALUE"));

							simNumbers.add(dataobj.getString("SIM_NO"));
						}

						// An empty array shows "No data found" and leaves the panels as they were,
						// with simNumbers empty.
						if (count == 0) {
							messageDialog.showStatusDialog("Message", "No data found", "3");

						} else {

							cameraButton.setVisibility(View.GONE);
							simListView.setVisibility(View.VISIBLE);
							searchPanel.setVisibility(View.GONE);
							resultPanel.setVisibility(View.VISIBLE);
							proceedButton.setVisibility(View.GONE);
							reserveButton.setVisibility(View.VISIBLE);

							selectedIndex = 0;
							simAdapter = new SimListAdapter();
							simListView.setAdapter(simAdapter);

							// For a physical SIM the keyboard is closed over the new list; for an
							// eSIM both SIM-type radios are disabled so the type can't change once
							// the list is shown.
							if (!prefs.getString("IS_ESIM").equalsIgnoreCase("true")) {
								InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
							} else {
								findViewById(R.id.sim_aadhar_radio).setEnabled(false);
								findViewById(R.id.sim_e_sim_radio).setEnabled(false);
							}

							// Auction numbers show a cost breakdown
							if (cafType.equalsIgnoreCase("Auction"))
								showAuctionDetails();

						}
					} else {

						// On failure during an eSIM fetch, checking the physical-SIM radio fires
						// the group's change listener, which stores IS_ESIM "false" and shows the
						// SIM input and scan row again. gsmInput is not cleared in this branch.
						if (prefs.getString("IS_ESIM").equalsIgnoreCase("true")) {
							((RadioButton) findViewById(R.id.sim_aadhar_radio)).setChecked(true);
						}

						String message = ob.getString("MESSAGE");
						mobileInput.setText("");
						pinInput.setText("");
						simInput.setText("");

						if (status.equalsIgnoreCase("1")) {
							messageDialog.showStatusDialog(
									getResources().getString(R.string.connectionproblem),
									message, "3");
						} else {
							messageDialog.showStatusDialog(
									getResources().getString(R.string.transfailed),
									message, "1");
						}
					}
				} else {
					messageDialog.showStatusDialog(getResources().getString(R.string.transfailed), getString(R.string.server_problem), "1");
				}
			} else if (requestTask.requestCode == 11) {
				if (resultData != null && !resultData.equalsIgnoreCase("Server Problem")
						&& !resultData.equalsIgnoreCase("")) {
					JSONObject ob = new JSONObject(resultData);
					String status = ob.getString("STATUS");
					if (status.equalsIgnoreCase("0")) {
						// The mobile field is locked so the number shown with the paired SIM can't
						// be edited before confirm. SIMNO is shown in simNumberLabel, and the
						// confirm button later sends that label's text as SimNumber.
						mobileInput.setEnabled(false);
						String message;

						statusLabel.setVisibility(View.VISIBLE);
						if (ob.has("SIMNO"))
							message = ob.getString("SIMNO");
						else
							message = "";

						if (ob.has("ADVANCERENT"))
							advanceRent = ob.getString("ADVANCERENT");
						if (ob.has("TOTALVALUE"))
							simAmount = ob.getString("TOTALVALUE");
						if (ob.has("IMSI"))
							imsi = ob.getString("IMSI");
						if (ob.has("PRODUCT_NAME"))
							productCode = ob.getString("PRODUCT_NAME");
						if (ob.has("SERVICETAX"))
							serviceTax = ob.getString("SERVICETAX");
						if (ob.has("TERM_CODE"))
							prefs.putString("TERM_CODE", ob.getString("TERM_CODE"));
						// The plan label is shown only when PLAN_NAME is present; otherwise it
						// keeps its layout visibility.
						if (ob.has("PLAN_NAME")) {
							planName = ob.getString("PLAN_NAME");
							planLabel.setVisibility(View.VISIBLE);
							planNameLabel.setText(planName);
						}
						if (ob.has("DEALER_DATA")) {
							JSONObject dealerdataobj = ob.getJSONObject("DEALER_DATA");

							if (dealerdataobj.has("DISPLAY_VALUE"))
								retailerName = dealerdataobj.getString("DISPLAY_VALUE");
							if (dealerdataobj.has("DEALER_CODE"))
								retailerCode = dealerdataobj.getString("DEALER_CODE");
							if (dealerdataobj.has("CTOPNO"))
								ctopNo = dealerdataobj.getString("CTOPNO");
							if (dealerdataobj.has("DEALER_NAME"))
								dealerName = dealerdataobj.getString("DEALER_NAME");
						}
						if (ob.has("DISCOUNT_COUNT")) {

							// getInt here throws on a non-numeric count, which ends in the outer
							// catch before the confirm button is shown; the empty-SIM branch uses
							// optInt instead.
							int discountCount = ob.getInt("DISCOUNT_COUNT");

							if (discountCount > 0)
								discountAvailable = true;
							else
								discountAvailable = false;
						}
						simNumberLabel.setText(message);
						searchButton.setVisibility(View.GONE);
						confirmButton.setVisibility(View.VISIBLE);
						esimPanel.setVisibility(View.GONE);
					} else {
						String message = ob.getString("MESSAGE");
						mobileInput.setText("");
						gsmInput.setText("");
						pinInput.setText("");
						simInput.setText("");
						if (status.equalsIgnoreCase("1")) {
							messageDialog.showStatusDialog(getResources().getString(R.string.connectionproblem), message, "3");
						} else {
							messageDialog.showStatusDialog(getResources().getString(R.string.transfailed), message, "1");
						}
					}
				} else {
					messageDialog.showStatusDialog(getResources().getString(R.string.transfailed), getString(R.string.server_problem), "1");
				}

			} else if (requestTask.requestCode == 23) {
				if (resultData != null && !resultData.equalsIgnoreCase("Server Problem")
						&& !resultData.equalsIgnoreCase("")) {
					JSONObject ob = new JSONObject(resultData);
					String status = ob.getString("STATUS");
					if (status.equalsIgnoreCase("0")) {
						// Used when validatePairedSim sent getMobileNumberInfo (connection type
						// "2" with CAF ENTRY Mobile, Vendor CAF or Dealer CAF). PURPOSE keeps its
						// earlier value when absent, and the SIM entry button is shown to move on
						// to the SIM panel.
						mobileInput.setEnabled(false);

						statusLabel.setVisibility(View.VISIBLE);
						statusLabel.setText(getResources().getString(R.string.statusonboard));
						if (ob.has("PURPOSE"))
							purpose = ob.getString("PURPOSE");
						simNumberLabel.setText(purpose);
						searchButton.setVisibility(View.GONE);
						simEntryButton.setVisibility(View.VISIBLE);
						esimPanel.setVisibility(View.GONE);
					} else {
						String message = ob.getString("MESSAGE");
						mobileInput.setText("");
						gsmInput.setText("");
						pinInput.setText("");
						simInput.setText("");
						if (status.equalsIgnoreCase("1")) {
							messageDialog.showStatusDialog(getResources().getString(R.string.connectionproblem), message, "3");
						} else {
							messageDialog.showStatusDialog(getResources().getString(R.string.transfailed), message, "1");
						}
					}
				} else {
					messageDialog.showStatusDialog(getResources().getString(R.string.transfailed), getString(R.string.server_problem), "1");
				}

			} else if (requestTask.requestCode == 34) {
				if (resultData != null && !resultData.equalsIgnoreCase("Server Problem")
						&& !resultData.equalsIgnoreCase("")) {

					// This branch has its own catch, so a parse error only prints a trace. MESSAGE
					// is read with getString before the status test, so a success reply without
					// MESSAGE also lands there and shows no dropdown.
					try {

						JSONObject ob = new JSONObject(resultData);
						String status = ob.getString("STATUS");
						String message = ob.getString("MESSAGE");

						if (status.equalsIgnoreCase("0")) {

							if (ob.has("GSM_DATA")) {
								JSONArray jsonArray = ob.getJSONArray("GSM_DATA");
								int count = jsonArray.length();
								List dataList = new ArrayList();

								// Rows without GSM_NUMBER are skipped; the rest feed the
								// autocomplete adapter in server order.
								for (int j = 0; j < count; j++) {

									JSONObject dataobj = jsonArray.getJSONObject(j);

									if (dataobj.has("GSM_NUMBER"))
										dataList.add(dataobj.getString("GSM_NUMBER"));
								}
								ArrayAdapter gsmNumberAdapter = new ArrayAdapter(getApplicationContext(), R.layout.list_item_search_default, dataList);
								gsmAutoComplete.setAdapter(gsmNumberAdapter);
								InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(),
										0);
								// The dropdown is opened 500 ms after the keyboard-hide request,
								// through the Handler created here, rather than at once.
								new Handler().postDelayed(new Runnable() {
									public void run() {
										gsmAutoComplete.showDropDown();
									}
								}, 500);

							}
						} else {

							gsmAutoComplete.setText("");

							if (status.equalsIgnoreCase("1")) {
								messageDialog.showStatusDialog(
										getResources().getString(R.string.connectionproblem),
										message, "3");
							} else {
								messageDialog.showStatusDialog(
										getResources().getString(R.string.transfailed),
										message, "1");
							}
						}
					} catch (Exception ex) {
						System.out.println("Exception ::" + ex.toString());
						ex.printStackTrace();
					}
				} else {
					messageDialog.showStatusDialog(getResources().getString(R.string.transfailed), getString(R.string.server_problem), "1");
				}
			} else if (requestTask.requestCode == 59 || requestTask.requestCode == 61) {
				// The rows are cleared before the result is checked, so a failed or empty fetch
				// leaves the dialog list empty.
				cymnRows.clear();

				System.out.println("strResult :" + resultData);
				if (resultData != null && !resultData.equalsIgnoreCase("Server Problem")
						&& !resultData.equalsIgnoreCase("")) {
					JSONObject ob = new JSONObject(resultData);
					String status = ob.getString("STATUS");

					// CYMN_SOURCE is read with getInt and kept as its decimal string, and this is
					// done even when STATUS is not "0"; reserveNumber sends it later.
					if (ob.has("CYMN_SOURCE"))
						cymnSource = "" + ob.getInt("CYMN_SOURCE");

					if (status.equalsIgnoreCase("0")) {

						// Empty row objects are dropped. Without ROWS nothing is shown at all.
						if (ob.has("ROWS")) {
							JSONArray jsonArray = ob.getJSONArray("ROWS");
							int count = jsonArray.length();

							for (int i = 0; i < count; i++) {
								JSONObject row = jsonArray.getJSONObject(i);
								if (row != null && row.length() > 0)
									cymnRows.add(row);
							}

							// The first page builds the dialog; later pages reuse it, close the
							// filter panel, clear the selected row and redraw from the refilled
							// cymnRows.
							if (gsmDialog == null)
								showGsmDialog();
							else {
								dialogSearchPanel.setVisibility(View.GONE);
								dialogBackButton.setVisibility(View.GONE);
								gsmDialogAdapter.clearSelection();
								gsmDialogAdapter.notifyDataSetChanged();
								if (dialogOverlay != null)
									dialogOverlay.setVisibility(View.VISIBLE);
							}
						}
					} else {
						String message = ob.getString("MESSAGE");

						if (status.equalsIgnoreCase("1")) {
							messageDialog.showStatusDialog(
									getResources().getString(R.string.connectionproblem),
									message, "3");
						} else {
							messageDialog.showStatusDialog(
									getResources().getString(R.string.transfailed),
									message, "1");
						}
					}
				} else {
					messageDialog.showStatusDialog(getResources().getString(R.string.transfailed), getString(R.string.server_problem), "1");
				}

			} else if (requestTask.requestCode == 60) {
				if (resultData != null && !resultData.equalsIgnoreCase("Server Problem")
						&& !resultData.equalsIgnoreCase("")) {
					JSONObject ob = new JSONObject(resultData);
					String status = ob.getString("STATUS");
					if (status.equalsIgnoreCase("0")) {
						// PIN and GSMNO from the reply go into the PIN and GSM fields; amounts
						// follow the same present-and-non-empty rule as the PIN branch.
						if (ob.has("PIN"))
							pinValue = ob.getString("PIN");
						if (ob.has("USERMOBILE"))
							userMobile = ob.getString("USERMOBILE");
						pinInput.setText(pinValue);
						if (ob.has("GSMNO")) {
							lastGsmNo = ob.getString("GSMNO");
							gsmInput.setText(lastGsmNo);
						}
						if (ob.has("AMOUNT")
								&& !ob.getString("AMOUNT").equalsIgnoreCase(""))
							gsmAmount = ob.getString("AMOUNT");
						if (ob.has("DISCOUNT")
								&& !ob.getString("DISCOUNT").equalsIgnoreCase(""))
							discount = ob.getString("DISCOUNT");
						if (ob.has("TAX")
								&& !ob.getString("TAX").equalsIgnoreCase(""))
							tax = ob.getString("TAX");
						if (ob.has("TOTAL_AMT")
								&& !ob.getString("TOTAL_AMT").equalsIgnoreCase(""))
							totalAmount = ob.getString("TOTAL_AMT");

						// The dialog is dismissed and nulled so the next list response builds a
						// fresh one. The label shows selectedGsm, the number chosen in the dialog,
						// rather than the GSMNO from the reply.
						if (gsmDialog != null) {
							gsmDialog.dismiss();
						}
						gsmDialog = null;
						clearGsmButton.setVisibility(View.GONE);
						submitButton.setVisibility(View.GONE);
						selectedGsmLabel
								.setText("Selected GSM No : " + selectedGsm);
						searchPanel.setVisibility(View.GONE);
						resultPanel.setVisibility(View.VISIBLE);
						proceedButton.setVisibility(View.VISIBLE);
						reserveButton.setVisibility(View.GONE);

					} else {
						String message = ob.getString("MESSAGE");

						if (status.equalsIgnoreCase("1")) {
							messageDialog.showStatusDialog(
									getResources().getString(R.string.connectionproblem),
									message, "3");
						} else {
							messageDialog.showStatusDialog(
									getResources().getString(R.string.transfailed),
									message, "1");
						}
					}
				} else {
					messageDialog.showStatusDialog(getResources().getString(R.string.transfailed), getString(R.string.server_problem), "1");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void fetchSimList() {
		try {

			// The old page is cleared and the adapter redrawn before the request goes out, so rows
			// from the previous page can't be picked while the new page loads.
			cymnRows.clear();

			if (gsmDialogAdapter != null)
				gsmDialogAdapter.notifyDataSetChanged();

			JSONObject obj = new JSONObject();
			obj.put("filter", cafType);
			obj.put("state", prefs.getString("CircleCode"));
			obj.put("DB_LINK", prefs.getString("DBLink"));
			obj.put("BO_DBLink", prefs.getString("BODbLink"));
			obj.put("zone", prefs.getString("CircleZoneCode"));
			obj.put("SOURCE", "M");

			obj.put("pageno", pageNo);
			obj.put("noofrows", "10");

			if (searchString.equalsIgnoreCase("")) {
				searchFlag = "false";
			} else
				searchFlag = "true";

			obj.put("sortorder", "ASC");
			obj.put("facevalue", faceValue);
			obj.put("searchFlag", searchFlag);
			// The operator is looked up from the chosen filter label. An unknown or empty label
			// sends "", except that a non-empty search string then sends "ew"; for example
			// searchString "786" with no operator picked sends searchoperator "ew" and searchFlag
			// "true".
			String operator = (String) searchOperators.get(searchOperator);

			if (operator != null)
				obj.put("searchoperator", operator);
			else {
				obj.put("searchoperator", "");

				if (!searchString.isEmpty())
					obj.put("searchoperator", "ew");
			}
			obj.put("searchstring", searchString);
			obj.put("SSA_NAME", prefs.getString("SSAName"));
			obj.put("USER_ID", prefs.getString("UserId"));
			obj.put("USER_FLAG", prefs.getString("UserFlag"));
			obj.put("SS_CODE", prefs.getString("UserCode"));
			obj.put("AGENT_TYPE", prefs.getString("AgentUserType"));
			obj.put("LOGIN_ID", prefs.getString("userName1"));
			obj.put("JOB_USER", prefs.getString("UserFlag"));
			obj.put("LOCATION", prefs.getString("UserCode"));
			obj.put("PRILOCATION", prefs.getString("UserCode"));
			obj.put("AGENT_IDENT_TYPE", prefs.getString("AgentIdentificationType"));

			String[] jobDetails = new String[3];

			// listMode 0 asks fetchCYMNNos with request code 59. listMode 1 adds circle, SSA and
			// top-up fields and asks getPaidFancyNumbers with code 61; onTaskComplete handles both
			// codes in one branch.
			if (listMode == 0) {
				jobDetails[0] = "59";
				jobDetails[1] = baseUrl + "/bsnl/CYMNService/fetchCYMNNos";

			} else {
				obj.put("JOB_USER", prefs.getString("UserFlag"));
				obj.put("SSA_CODE", prefs.getString("SSACode"));
				obj.put("ZONE_CODE", prefs.getString("CircleZoneCode"));
				obj.put("CTOPUP", prefs.getString("Activation_MobileNo"));
				obj.put("CIRCLE_CODE", prefs.getString("CircleCode"));
				// A non-empty UNIPACK_RES must be valid JSON: otherwise the JSONObject constructor
				// throws, the catch prints a trace and no request is sent.
				String uniRes = prefs.getString("UNIPACK_RES");
				if (!uniRes.equalsIgnoreCase(""))
					obj.put("UNIPACK_DATA", new JSONObject(uniRes));
				else
					obj.put("UNIPACK_DATA", "");

				jobDetails[0] = "61";
				jobDetails[1] = baseUrl + "/bsnl/CYMNService/getPaidFancyNumbers";
			}
			AuditLogger.writeLog(prefs.getString("userName"), "SimAllotment", "fetchCYMNNos", "URL : " + jobDetails[1]);
			jobDetails[2] = obj.toString();
			executeRequest(jobDetails);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends the typed number prefix, four characters when called from the autocomplete watcher, to
	 * getGSMNumbers with request code 34; the reply fills the autocomplete dropdown.
	 */
	public void fetchGsmNumbers(String fileNo) {
		try {

			JSONObject obj = new JSONObject();
			obj.put("LOCATION", prefs.getString("UserCode"));
			obj.put("CIRCLE_CODE", prefs.getString("CircleCode"));
			obj.put("DB_LINK", prefs.getString("DBLink"));
			obj.put("BO_DBLink", prefs.getString("BODbLink"));
			obj.put("UserId", prefs.getString("UserId"));
			obj.put("SSCODE", prefs.getString("UserCode"));
			obj.put("TYPE_OF_CAF", cafType);
			obj.put("GSMNO", fileNo);
			obj.put("connection_type", connectionType);
			obj.put("JOB_TYPE", jobType);
			obj.put("ZONE_CODE", prefs.getString("CircleZoneCode"));
			obj.put("CIRCLE_SHORT_CODE", prefs.getString("CircleShortCode"));
			obj.put("MAPPING_CODE", prefs.getString("MappingCode"));
			obj.put("SSA_CODE", prefs.getString("SSACode"));
			obj.put("SALES_CHANNEL_ID", prefs.getString("SalesChannelID"));
			obj.put("SSA_NAME", prefs.getString("SSAName"));
			obj.put("USER_ID", prefs.getString("UserId"));
			obj.put("USER_FLAG", prefs.getString("UserFlag"));
			obj.put("SOURCE", "M");
			obj.put("PRILOCATION", prefs.getString("UserCode"));
			obj.put("JOB_USER", prefs.getString("UserFlag"));
			obj.put("DEALER_TYPE", prefs.getString("Deler_Type"));
			obj.put("PARENT_CTOPUP", prefs.getString("ParentCTOPUPNO"));

			String[] jobDetails = new String[3];
			jobDetails[0] = "34";
			jobDetails[1] = baseUrl + "/bsnl/OnboardIntegrationService/getGSMNumbers";
			AuditLogger.writeLog(prefs.getString("userName"), "SimAllotment", "getGSMNumbers", "URL : " + jobDetails[1] + ":" + obj.toString());
			jobDetails[2] = obj.toString();
			executeRequest(jobDetails);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reserves selectedGsm for userMobile with request code 60, so both fields must be set before
	 * the call: the dialog's reserve button sets them from the selected row and the login name,
	 * and its OK button sets userMobile from the typed mobile.
	 */
	public void reserveNumber() {
		try {
			JSONObject obj = new JSONObject();
			obj.put("filter", "RESERVE");
			obj.put("CIRCLE_CODE", prefs.getString("CircleCode"));
			obj.put("DB_LINK", prefs.getString("DBLink"));
			obj.put("BO_DBLink", prefs.getString("BODbLink"));
			obj.put("gsmno", selectedGsm);
			obj.put("usermobile", userMobile);
			obj.put("type", cafType);
			obj.put("zone", prefs.getString("CircleZoneCode"));
			obj.put("PRODUCT_CODE", productCode);
			obj.put("MAPPING_CODE", prefs.getString("MappingCode"));
			obj.put("SSA_CODE", prefs.getString("SSACode"));
			obj.put("SALES_CHANNEL_ID", prefs.getString("SalesChannelID"));
			obj.put("SSA_NAME", prefs.getString("SSAName"));
			obj.put("USER_ID", prefs.getString("UserId"));
			obj.put("USER_FLAG", prefs.getString("UserFlag"));
			obj.put("CAF_TYPE", cafType);
			obj.put("SOURCE", "M");
			obj.put("JOB_TYPE", jobType);
			obj.put("PRILOCATION", prefs.getString("UserCode"));
			obj.put("JOB_USER", prefs.getString("UserFlag"));
			obj.put("SS_CODE", prefs.getString("UserCode"));
			obj.put("AGENT_TYPE", prefs.getString("AgentUserType"));
			obj.put("LOGIN_ID", prefs.getString("userName1"));
			obj.put("ZoneID", prefs.getString("ZoneID"));
			obj.put("CYMN_SOURCE", cymnSource);
			obj.put("AGENT_IDENT_TYPE", prefs.getString("AgentIdentificationType"));
			obj.put("DEALER_TYPE", prefs.getString("Deler_Type"));
			obj.put("PARENT_CTOPUP", prefs.getString("ParentCTOPUPNO"));

			String[] jobDetails = new String[3];
			jobDetails[0] = "60";
			jobDetails[1] = baseUrl + "/bsnl/CYMNService/reserveNo";
			AuditLogger.writeLog(prefs.getString("userName"), "SimAllotment", "reserveNo", "URL : " + jobDetails[1] + ":" + obj.toString());
			jobDetails[2] = obj.toString();
			executeRequest(jobDetails);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Checks a mobile number and PIN pair with request code 9; on success onTaskComplete fills the
	 * GSM field and amounts and moves to SIM entry. CAF_TYPE is sent again as REMARKS.
	 */
	public void validatePin(String mobileNo, String pinId) {
		try {
			JSONObject obj = new JSONObject();
			obj.put("PIN", pinId);
			obj.put("MOBILE_NO", mobileNo);
			obj.put("CIRCLE_CODE", prefs.getString("CircleCode"));
			obj.put("DB_LINK", prefs.getString("DBLink"));
			obj.put("BO_DBLink", prefs.getString("BODbLink"));
			obj.put("SOURCE", "M");
			obj.put("CAF_TYPE", cafType);
			obj.put("JOB_TYPE", jobType);
			obj.put("ZONE_CODE", prefs.getString("CircleZoneCode"));
			obj.put("CIRCLE_SHORT_CODE", prefs.getString("CircleShortCode"));
			obj.put("MAPPING_CODE", prefs.getString("MappingCode"));
			obj.put("SSA_CODE", prefs.getString("SSACode"));
			obj.put("SALES_CHANNEL_ID", prefs.getString("SalesChannelID"));
			obj.put("SSA_NAME", prefs.getString("SSAName"));
			obj.put("USER_ID", prefs.getString("UserId"));
			obj.put("USER_FLAG", prefs.getString("UserFlag"));
			obj.put("REMARKS", cafType);
			obj.put("JOB_SOURCE", "M");
			obj.put("JOB_USER", prefs.getString("UserFlag"));
			obj.put("SS_CODE", prefs.getString("UserCode"));
			obj.put("LOGIN_ID", prefs.getString("userName1"));
			obj.put("CTOPNO", prefs.getString("Activation_MobileNo"));

			String[] jobDetails = new String[3];
			jobDetails[0] = "9";
			jobDetails[1] = baseUrl + "/bsnl/OnboardIntegrationService/validatePin";
			AuditLogger.writeLog(prefs.getString("userName"), "SimAllotment", "ValidateMobileNo", "URL : " + jobDetails[1]);
			jobDetails[2] = obj.toString();
			executeRequest(jobDetails);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Looks up the number typed or scanned on the mobile panel. UserFlag "6" first swaps
	 * PRILOCATION to the mapping code; the route is then chosen below.
	 */
	public void validatePairedSim(String fileNo) {
		try {
			JSONObject obj = new JSONObject();
			obj.put("LOCATION", prefs.getString("UserCode"));
			obj.put("CIRCLE_CODE", prefs.getString("CircleCode"));
			obj.put("DB_LINK", prefs.getString("DBLink"));
			obj.put("BO_DBLink", prefs.getString("BODbLink"));
			obj.put("UserId", prefs.getString("UserId"));
			obj.put("UserCode", prefs.getString("UserCode"));
			obj.put("TYPE_OF_CAF", cafType);
			obj.put("GSMNO", fileNo);
			obj.put("connection_type", connectionType);
			obj.put("CONNECTION_TYPE", connectionType);
			obj.put("JOB_TYPE", jobType);
			obj.put("ZONE_CODE", prefs.getString("CircleZoneCode"));
			obj.put("CIRCLE_SHORT_CODE", prefs.getString("CircleShortCode"));
			obj.put("MAPPING_CODE", prefs.getString("MappingCode"));
			obj.put("SSA_CODE", prefs.getString("SSACode"));
			obj.put("SALES_CHANNEL_ID", prefs.getString("SalesChannelID"));
			obj.put("SSA_NAME", prefs.getString("SSAName"));
			obj.put("USER_ID", prefs.getString("UserId"));
			obj.put("USER_FLAG", prefs.getString("UserFlag"));
			obj.put("SOURCE", "M");
			obj.put("JOB_SOURCE", "M");
			obj.put("PRILOCATION", prefs.getString("UserCode"));
			obj.put("JOB_USER", prefs.getString("UserFlag"));
			obj.put("SS_CODE", prefs.getString("UserCode"));
			obj.put("LOGIN_ID", prefs.getString("userName1"));
			obj.put("CTOPNO", prefs.getString("Activation_MobileNo"));
			obj.put("REMARKS", cafType);
			obj.put("DEALER_TYPE", prefs.getString("Deler_Type"));
			obj.put("PARENT_CTOPUP", prefs.getString("ParentCTOPUPNO"));

			if (prefs.getString("UserFlag").equalsIgnoreCase("6"))
				obj.put("PRILOCATION", prefs.getString("MappingCode"));

			String[] jobDetails = new String[3];
			// Connection type "2" with CAF ENTRY Mobile, Vendor CAF or Dealer CAF goes to
			// getMobileNumberInfo (code 23); every other case goes to getPairedSim (code 11). The
			// search button checks the same condition to read the number from the autocomplete
			// field.
			if (connectionType.equalsIgnoreCase("2")
					&& (cafType.equalsIgnoreCase("CAF ENTRY Mobile") || cafType.equalsIgnoreCase("Vendor CAF") || cafType.equalsIgnoreCase("Dealer CAF"))) {
				jobDetails[0] = "23";
				jobDetails[1] = baseUrl + "/bsnl/OnboardIntegrationService/getMobileNumberInfo";
			} else {

				// For a kyc job by a user with flag "3" on Dealer CAF, LOCATION becomes the DSA
				// extra and PRILOCATION goes back to the user code. Such a user is not flag "6",
				// so this never undoes the swap above.
				if (jobType.equalsIgnoreCase("kyc")
						&& prefs.getString("UserFlag").equalsIgnoreCase("3")
						&& cafType.equalsIgnoreCase("Dealer CAF")) {
					obj.put("LOCATION", dsa);
					obj.put("PRILOCATION", prefs.getString("UserCode"));
				}

				jobDetails[0] = "11";
				jobDetails[1] = baseUrl + "/bsnl/OnboardIntegrationService/getPairedSim";
			}

			AuditLogger.writeLog(prefs.getString("userName"), "SimAllotment", "ValidatePairedSim", "URL : " + jobDetails[1] + ":" + obj.toString());
			jobDetails[2] = obj.toString();
			executeRequest(jobDetails);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Asks getListofEmptySims (code 10) with fileNo as the SIM number fragment. The eSIM radio
	 * calls it with "", and IS_ESIM from prefs tells the two cases apart. GSMNO is taken from the
	 * GSM field as it stands.
	 */
	public void validateSim(String fileNo) {
		try {
			JSONObject obj = new JSONObject();
			obj.put("LOCATION", prefs.getString("UserCode"));
			obj.put("CIRCLE_CODE", prefs.getString("CircleCode"));
			obj.put("DB_LINK", prefs.getString("DBLink"));
			obj.put("BO_DBLink", prefs.getString("BODbLink"));
			obj.put("LAST5_SIM_NO", fileNo);
			obj.put("UserId", prefs.getString("UserId"));
			obj.put("UserCode", prefs.getString("UserCode"));
			obj.put("connection_type", connectionType);
			obj.put("CONNECTION_TYPE", connectionType);
			obj.put("JOB_TYPE", jobType);
			obj.put("ZONE_CODE", prefs.getString("CircleZoneCode"));
			obj.put("PRODUCT_CODE", productCode);
			obj.put("CIRCLE_SHORT_CODE", prefs.getString("CircleShortCode"));
			obj.put("MAPPING_CODE", prefs.getString("MappingCode"));
			obj.put("SSA_CODE", prefs.getString("SSACode"));
			obj.put("SALES_CHANNEL_ID", prefs.getString("SalesChannelID"));
			obj.put("SSA_NAME", prefs.getString("SSAName"));
			obj.put("USER_ID", prefs.getString("UserId"));
			obj.put("USER_FLAG", prefs.getString("UserFlag"));
			obj.put("CAF_TYPE", cafType);
			obj.put("REMARKS", cafType);
			obj.put("GSMNO", gsmInput.getText().toString());
			obj.put("SOURCE", "M");
			obj.put("JOB_SOURCE", "M");
			obj.put("PRILOCATION", prefs.getString("UserCode"));
			obj.put("JOB_USER", prefs.getString("UserFlag"));
			obj.put("SS_CODE", prefs.getString("UserCode"));
			obj.put("LOGIN_ID", prefs.getString("userName1"));
			obj.put("CTOPNO", prefs.getString("Activation_MobileNo"));

			if (prefs.getString("UserFlag").equalsIgnoreCase("6"))
				obj.put("PRILOCATION", prefs.getString("MappingCode"));

			// Same DSA override as validatePairedSim, but MNP Dealer CAF also qualifies here.
			if (jobType.equalsIgnoreCase("kyc")
					&& prefs.getString("UserFlag").equalsIgnoreCase("3")
					&& (cafType.equalsIgnoreCase("MNP Dealer CAF") || cafType.equalsIgnoreCase("Dealer CAF"))) {
				obj.put("LOCATION", dsa);
				obj.put("PRILOCATION", prefs.getString("UserCode"));
			}
			obj.put("IS_ESIM", prefs.getString("IS_ESIM"));
			obj.put("JOB_USER", prefs.getString("UserFlag"));

			String[] jobDetails = new String[3];
			jobDetails[0] = "10";
			jobDetails[1] = baseUrl + "/bsnl/OnboardIntegrationService/getListofEmptySims";
			AuditLogger.writeLog(prefs.getString("userName"), "SimAllotment", "ValidateSIM", "URL : " + jobDetails[1]);
			jobDetails[2] = obj.toString();
			executeRequest(jobDetails);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// type 0 goes to the previous page, any other value to the next one
	public void changePage(int type) {
		// Example: pageNo "3" with type 0 becomes "2" and fetches; at page 1 the previous-page
		// press does nothing. Next has no upper bound, so it increments and fetches, and a page
		// past the end leaves the dialog list empty. A non-numeric pageNo is swallowed by the
		// empty catch.
		try {

			int pno = Integer.parseInt(pageNo);
			if (type == 0) {
				if (pno > 1) {
					pno = pno - 1;
					pageNo = String.valueOf(pno);
					fetchSimList();
				}
			} else {
				pno = pno + 1;
				pageNo = String.valueOf(pno);
				fetchSimList();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * With RESULT_OK the request code picks a scan handler, and any other request code, including
	 * the 0 used for the form screens, returns at once. Results other than OK are handled by the
	 * else-if chain at the end.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		AuditLogger.writeLog("SimAllotment", "onActivityResult", "reqCode" + requestCode, "resCode" + resultCode);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case 2:
					try {
						String message;
						// Request 2 is the BarcodeReader started by the camera button. setText
						// runs the mobile field's input filters, so a 10-character scan that does
						// not match the 6-9 start pattern is replaced by an empty string.
						message = data.getStringExtra("SCAN_RESULT");

						if (message != null) {
							if (message.length() == 10)
								mobileInput.setText(message);
							else
								messageDialog.showInfoDialog(getString(R.string.fieldvalidation), "Mobile number must be 10 digits long");
						}
					} catch (Exception e) {
						Log.e("ERROR", e.toString());
						e.printStackTrace();
					}

					break;
				case 3:
					try {
						// The scanned text is not stored; the submit button is swapped for the
						// clear button.
						data.getStringExtra("SCAN_RESULT");

						submitButton.setVisibility(View.GONE);
						clearGsmButton.setVisibility(View.VISIBLE);
					} catch (Exception e) {
						Log.e("ERROR", e.toString());
						e.printStackTrace();
					}

					break;
				// request code of the barcode scanner
				case IntentIntegrator.REQUEST_CODE:
					try {
						IntentResult configHolder = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
						if (configHolder != null) {
							if (configHolder.getContents() == null) {
								Toast.makeText(this, "data not found", Toast.LENGTH_LONG).show();
							} else {
								String contents = configHolder.getContents();
								AuditLogger.writeLog("SIM allotment", "QRCODE", "onActivityResult", contents);
								System.out.println("contents : " + contents);
								System.out.println("contents length : " + contents.length());

								// Every payload must be at least 19 characters, including XML ones
								// that carry a 10-digit MDN; shorter ones get the retry dialog.
								if (contents.length() < 19) {
									messageDialog.showStatusDialog(getString(R.string.alert), "Scanning failed, try again.", "4");
								} else {
									if (contents.contains("xml")) {
										XmlParser parser = new XmlParser(getApplicationContext());

										// Drops everything up to the first '>' found from index 1
										// on, normally the XML declaration, and wraps the rest in
										// a SIMDATA root so the document has one root element. The
										// MDN or SIM value then replaces the raw contents.
										String xmlRecords = "<SIMDATA>"
												+ contents.substring(
												contents.indexOf(">",
														1) + 1)
												+ "</SIMDATA>";

										Document doc = parser.parse(xmlRecords);
										NodeList nodes = doc
												.getElementsByTagName("SIMDATA");

										Element element;
										element = (Element) nodes
												.item(0);

										if (isMobileScan) {
											contents = getXmlValue("MDN",
													element);
										} else {
											contents = getXmlValue("SIM",
													element);
										}

									}
									System.out.println("contents : "
											+ contents);
									// The value is written to the field first and cleared again
									// when its length is wrong (10 for a mobile, 19 for a SIM). A
									// wrong length returns with an error on the field and sends no
									// request; a right one goes to the matching request builder.
									if (isMobileScan) {
										mobileInput.setText(contents);

										if (contents.length() != 10) {
											mobileInput.setText("");
											mobileInput.setError(Html
													.fromHtml("<font  color='black'><big>Mobile number must be 10 digits long</big></font>"));
											return;
										}

										if (NetworkChecker.isConnected()) {
											validatePairedSim(contents);
										} else {
											messageDialog.showToast(getString(R.string.server_problem));
										}
									} else {
										simInput.setText(contents);

										if (contents.length() != 19) {
											simInput.setText("");
											simInput.setError(Html
													.fromHtml("<font  color='black'><big>Sim Number should be 19 digits</big></font>"));
											return;
										}

										if (NetworkChecker.isConnected()) {
											validateSim(contents);
										} else {
											messageDialog.showToast(getString(R.string.server_problem));
										}
									}

								}
							}
						} else {
							Toast.makeText(this, "data not found", Toast.LENGTH_LONG).show();
						}
					} catch (Exception e) {
						// Any failure while parsing or dispatching the scan, such as a missing
						// tag, ends here with a prompt to enter the number by hand.
						try {
							e.printStackTrace();

							messageDialog.showStatusDialog(
									getResources().getString(
											R.string.alert),
									"QR code Scanning failed please try with manual entry",
									"3");
						} catch (Exception e1) {
							Log.e("ERROR", e1.toString());
							e1.printStackTrace();
						}

					}
					break;
				default:
					return;
			}
		} else if (resultCode == Activity.RESULT_CANCELED && requestCode == IntentIntegrator.REQUEST_CODE) {
			// A cancelled scan keeps this screen open. This test must stay before the RESULT_CANCELED
			// branch, which would otherwise finish the activity.
			return;
		} else if (resultCode == Activity.RESULT_CANCELED) {
			// Closes this screen when a launched screen is cancelled; a nonzero static resultCode
			// is passed on as this screen's result.
			if (SimAllotment_latest.resultCode != 0)
				setResult(SimAllotment_latest.resultCode);
			finish();
		} else if (resultCode == 1) {
			setResult(1);
			finish();
		} else if (resultCode == 2) {
			setResult(2);
			finish();
		} else if (resultCode == 4) {
			setResult(4);
			finish();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.simallotment);
		// Resets the shared static result before this instance starts any child screen.
		resultCode = 0;

		Bundle extras = getIntent().getExtras();

		if (extras != null) {
			requestType = extras.getString("Type");
			showFields = extras.getString("ShowFields");

			jobType = extras.getString("JOB_TYPE");
			simTypeName = extras.getString("Sim_Type");
			productCode = extras.getString("Sim_Type_Code");
		}

		// The same extras are read a second time. TYPE here overwrites the Type read above, and
		// jobType is recomputed from CASE, so the JOB_TYPE extra takes effect only if this block
		// is skipped. CASE must be a numeric string, or parseInt throws out of onCreate.
		Bundle details = getIntent().getExtras();
		if (details != null) {
			ekycCase = details.getString("EKYC_CASE");
			templateKey = details.getString("TemplateKey");
			caseType = Integer.parseInt(details.getString("CASE"));
			requestType = details.getString("TYPE");
			connectionType = details.getString("TYPE_Code");
			showFieldsExtra = details.getString("ShowFields");
			subscriberType = details.getString("TYPE_of_Subscriber");
			// CASE 0 gives "eKYC", 3 gives "DKYC", and 1 as well as any other value gives "kyc".
			if (caseType == 0)
				jobType = "eKYC";
			else if (caseType == 1)
				jobType = "kyc";
			else if (caseType == 3)
				jobType = "DKYC";
			else
				jobType = "kyc";

			if (details.containsKey("Sequence_No"))
				sequenceNo = details.getString("Sequence_No");
			receiptNo = details.getString("Receipt_No");
			cafSequenceNo = details.getString("CAF_Seqence_No");
			serverTime = details.getString("Server_Time");
			remarksMap = (HashMap) details.getSerializable("remarks");
			cafType = details.getString("CAF_TYPE");

			// Further extras depend on ShowFields: MNP donor details, prepaid/postpaid transfer
			// identity fields, or SIM replacement reasons, where the loss date and INF_BSNL are
			// read only for the "SIM Lost" reason.
			if (showFieldsExtra.contains("MNP")) {
				prevOperator = details.getString("prev_optr");
				donorCircle = details.getString("donor_circle");
				upcCode = details.getString("upc_code");
				upcDate = details.getString("upc_date");
				operatorCode = details.getString("Operator_code");
				donorCode = details.getString("Donar_code");
			} else if (showFieldsExtra.contains("PREPAID_TO") || showFieldsExtra.contains("POSTPAID_TO")) {

				if (details.containsKey("Mobile_No"))
					mobileNoValue = details.getString("Mobile_No");

				if (details.containsKey("SimNo"))
					simNoValue = details.getString("SimNo");

				if (details.containsKey("Name"))
					nameValue = details.getString("Name");
			} else if (showFieldsExtra.contains("SIM REPLACEMENT")) {

				swapReasons = (HashMap) details.getSerializable("SWAP_REASONS");
				swapReasonType = details.getString("SWAP_REASON_TYPE");
				mobileNoValue = details.getString("Mobile_No");
				gsmInfo = details.getString("GSM_Info");
				if (swapReasonType.equalsIgnoreCase("SIM Lost")) {
					simLossDate = details.getString("SIM_dateof_loss");
					infBsnl = details.getString("INF_BSNL");
				}
			}
			if (extras.containsKey("CYMN_Type"))
				cymnType = extras.getString("CYMN_Type").trim();
		}

		filterOptions = new ArrayList();
		filterOptions.add("ends with");
		filterOptions.add("does not end with");
		filterOptions.add("begin with");
		filterOptions.add("does not begin with");
		filterOptions.add("contain");
		filterOptions.add("does not contain");

		// filter label -> search operator code sent to the server
		searchOperators = new HashMap();
		searchOperators.put("ends with", "ew");
		searchOperators.put("does not end with", "en");
		searchOperators.put("begin with", "bw");
		searchOperators.put("does not begin with", "bn");
		searchOperators.put("contain", "cn");
		searchOperators.put("does not contain", "nc");

		cymnRows = new ArrayList();
		if (extras != null) {
			if (extras.containsKey("DSA"))
				dsa = extras.getString("DSA");
		}

		// prefs must exist before updateHeader and bindViews run, since both read it and bindViews
		// also writes IS_ESIM.
		messageDialog = new DialogHelper(this);
		prefs = new SettingsStore(this);
		baseUrl = prefs.getString("OnboardURL");
		simValues = new HashMap<String, String>();
		boldFont = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");
		lightFont = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light_1.ttf");
		updateHeader(this);
		RippleView title = (RippleView) findViewById(R.id.subheader_title);
		title.setText(getString(R.string.simallotment_title));
		title.setTypeface(lightFont);

		taskManager = new TaskProgressHandler(this, this);
		// Hands a task retained from the previous instance to the new handler so its result
		// reaches this activity after a rotation.
		taskManager.attachTask(getLastNonConfigurationInstance());

		simListView = (ListView) findViewById(R.id.sim_list);
		simListView.setOnItemClickListener(this);
		simDetails = new HashMap();

		esimPanel = (LinearLayout) findViewById(R.id.esim_panel);
		categorySpinner = (Spinner) findViewById(R.id.spinner_category);
		List categoryList = new ArrayList();
		categoryList.add("CYMN");
		categoryList.add("PAIRED");
		categoryList.add("AUCTION");
		categoryList.add("FANCY");
		esimPanel.setVisibility(View.GONE);
		gsmAutoComplete = (AutoCompleteTextView) findViewById(R.id.gsm_autocomplete);
		gsmAutoComplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

			}
		});
		// four typed digits trigger the GSM number lookup
		gsmAutoComplete.addTextChangedListener(
				new TextWatcher() {
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {

					}

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {


					}

					@Override
					public void afterTextChanged(Editable editable) {


						// Fires when the text length becomes exactly 4: typing a fifth character
						// sends no request, while deleting back to four characters sends another
						// lookup.
						if (editable.length() == 4) {

							fetchGsmNumbers(gsmAutoComplete.getText().toString());
						}
					}
				});

		// bindViews assigns the view fields, so the visibility setup below must come after it.
		bindViews();
		cameraButton.setVisibility(View.GONE);
		// These four CAF types start on the mobile panel; all others start on the SIM panel, and
		// CYMN also gets a numeric PIN field.
		if (cafType.equalsIgnoreCase("CAF ENTRY Mobile") || cafType.equalsIgnoreCase("Vendor CAF") || cafType.equalsIgnoreCase("Dealer CAF") || cafType.equalsIgnoreCase("CDMA")) {
			mobileInput.setText("");
			simPanel.setVisibility(View.GONE);
			mobilePanel.setVisibility(View.VISIBLE);
			mobileRow.setVisibility(View.VISIBLE);
			searchButton.setVisibility(View.VISIBLE);
			confirmButton.setVisibility(View.GONE);
			simEntryButton.setVisibility(View.GONE);
			cameraButton.setVisibility(View.GONE);
		} else {
			gsmInput.setText("");
			pinInput.setText("");
			simPanel.setVisibility(View.VISIBLE);
			mobilePanel.setVisibility(View.GONE);
			searchPanel.setVisibility(View.VISIBLE);
			cameraButton.setVisibility(View.GONE);

			if (cafType.equalsIgnoreCase("CYMN"))
				pinInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		}

		if (connectionType.equalsIgnoreCase("2")
				&& (cafType.equalsIgnoreCase("CAF ENTRY Mobile") || cafType.equalsIgnoreCase("Vendor CAF") || cafType.equalsIgnoreCase("Dealer CAF"))) {
			gsmAutoComplete.setVisibility(View.VISIBLE);
			mobileInput.setVisibility(View.GONE);
		}

		// A CYMN of the normal type and every FANCY CAF fetch page 1 of the number list straight
		// away (listMode 0 or 1); other CYMN types show the PIN search panel and hide the CYMN
		// search button that bindViews may have shown.
		if (cafType.equalsIgnoreCase("CYMN")) {

			if (cymnType.equalsIgnoreCase(getString(R.string.normal))) {
				normalCymn = true;
				pageNo = "1";
				faceValue = "0";
				searchFlag = "false";
				searchString = "";
				searchOperator = "";
				searchPanel.setVisibility(View.GONE);
				listMode = 0;
				searchTypeValue = "CYMN";
				if (NetworkChecker.isConnected()) {
					fetchSimList();
				} else {
					messageDialog.showToast(getResources().getString(
							R.string.lng));
				}
			} else {
				searchPanel.setVisibility(View.VISIBLE);
				cymnSearchButton.setVisibility(View.GONE);
			}
		} else if (cafType.equalsIgnoreCase("FANCY")) {
			normalCymn = true;
			pageNo = "1";
			faceValue = "0";
			searchFlag = "false";
			searchString = "";
			searchOperator = "";
			searchPanel.setVisibility(View.GONE);
			listMode = 1;
			searchTypeValue = "FANCY";
			if (NetworkChecker.isConnected()) {
				fetchSimList();
			} else {
				messageDialog.showToast(getResources().getString(
						R.string.lng));
			}
		}

		selectedGsmLabel = (TextView) findViewById(R.id.selected_gsm);
		selectedGsmLabel.setTypeface(lightFont);

		// Every scan entry point sets isMobileScan before initiateScan so the result handler knows
		// which field and request to use.
		RippleView btn_scansim = (RippleView) findViewById(R.id.btn_scansim);
		btn_scansim.setTypeface(lightFont);
		btn_scansim.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				isMobileScan = false;

				new IntentIntegrator(SimAllotment_latest.this).initiateScan();
			}
		});

		LinearLayout scanSimRow = (LinearLayout) findViewById(R.id.ll_scan_sim);
		scanSimRow.setVisibility(View.VISIBLE);
		scanSimRow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				isMobileScan = false;

				new IntentIntegrator(SimAllotment_latest.this).initiateScan();
			}
		});

		if (mobileRow != null) {
			mobileRow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					isMobileScan = true;

					new IntentIntegrator(SimAllotment_latest.this).initiateScan();
				}
			});
		}

		RippleView btn_scanmobile = (RippleView) findViewById(R.id.btn_scanmobile);
		btn_scanmobile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				isMobileScan = true;

				new IntentIntegrator(SimAllotment_latest.this).initiateScan();
			}
		});
		startKeyboardListener();
	}

	/**
	 * Marks the tapped row and reloads the selection fields from simValues and simDetails for that
	 * SIM. A key the row lacks leaves the earlier value in place, except discountAvailable, which
	 * becomes false. Example: DISCOUNT_COUNT "2" sets it true, while "" or "0" set it false.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		simAdapter.setSelectedPosition(position);
		simAdapter.notifyDataSetChanged();
		selectedSimNumber = (String) simNumbers.get(position);
		simAmount = (String) simValues.get(selectedSimNumber);
		HashMap simInfo = (HashMap) simDetails.get(selectedSimNumber);
		if (simInfo.containsKey("IMSI"))
			imsi = (String) simInfo.get("IMSI");
		if (simInfo.containsKey("PLAN_NAME"))
			planName = (String) simInfo.get("PLAN_NAME");
		System.out.println("PLAN_NAME : " + planName);
		if (simInfo.containsKey("PLAN_CODE"))
			planCode = (String) simInfo.get("PLAN_CODE");
		if (simInfo.containsKey("SERVICETAX"))
			serviceTax = (String) simInfo.get("SERVICETAX");
		if (simInfo.containsKey("ADVANCERENT"))
			advanceRent = (String) simInfo.get("ADVANCERENT");

		if (simInfo.containsKey("RetailerName"))
			retailerName = (String) simInfo.get("RetailerName");

		if (simInfo.containsKey("RetailerCode"))
			retailerCode = (String) simInfo.get("RetailerCode");

		if (simInfo.containsKey("CTOPNO"))
			ctopNo = (String) simInfo.get("CTOPNO");

		if (simInfo.containsKey("DEALER_NAME"))
			dealerName = (String) simInfo.get("DEALER_NAME");

		if (simInfo.containsKey("PRODUCT_NAME"))
			productCode = (String) simInfo.get("PRODUCT_NAME");

		if (simInfo.containsKey("TERM_CODE"))
			prefs.putString("TERM_CODE", (String) simInfo.get("TERM_CODE"));

		if (simInfo.containsKey("DISCOUNT_COUNT")) {
			String discountCount = (String) simInfo.get("DISCOUNT_COUNT");
			int countVal = 0;
			if (!discountCount.equalsIgnoreCase(""))
				countVal = Integer.parseInt(discountCount);

			if (countVal > 0)
				discountAvailable = true;
			else
				discountAvailable = false;
		} else
			discountAvailable = false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen with result 2 and still passes the key on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(2);
			finish();
			overridePendingTransition(R.anim.right_out, R.anim.left_in);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-reads the URL so requests made after returning here use the current OnboardURL.
		baseUrl = prefs.getString("OnboardURL");
		updateHeader(this);
	}

	@Override
	public Object onRetainNonConfigurationInstance() {

		// The running task is passed to the next instance and read back by attachTask in onCreate.
		return taskManager.releaseTask();
	}

	/**
	 * Returns a length filter for size characters followed by a pattern check that also sets the
	 * error text on the field. The length filter runs first, so pasted text may be cut before the
	 * pattern sees it.
	 */
	public InputFilter[] createMobileFilter(final String pattern, int size, final EditText editText) {
		InputFilter[] filters = new InputFilter[2];

		filters[0] = new InputFilter.LengthFilter(size);

		filters[1] = new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

				// Typed input (one character or none) is checked as the existing text plus the new
				// character, put where it is typed. Pasted or set text
				// of two or more characters is checked on its own, without the existing text.
				// Deletions have an empty source, skip the loop, and are accepted by returning
				// null.
				if (source.length() <= 1) {
					String destTxt = dest.toString();
					for (int i = start; i < end; i++) {
						// With the pattern used in bindViews, typing '5' into an empty field
						// builds "5", which fails to match, so the key is dropped and the error
						// shown; typing "9" then "8" builds "98", which matches.
						String resultingTxt = destTxt.substring(0, dstart) + String.valueOf(source.charAt(i)) + destTxt.substring(dend);
						if (!Pattern.compile(pattern).matcher(resultingTxt).matches()) {
							try {
								if (editText != null) {

									editText.setError(Html.fromHtml("<font  color='black'><big>It should be a valid mobile number which should start with 7,8,9</big></font>"));
								}

							} catch (Exception e) {

								e.printStackTrace();

							}
							return "";
						}
					}
				} else {

					String resultingTxt = String.valueOf(source);

					if (!Pattern.compile(pattern).matcher(resultingTxt).matches()) {
						try {
							if (editText != null)
								editText.setError(Html.fromHtml("<font  color='black'><big>It should be a valid mobile number which should start with 7,8,9</big></font>"));
						} catch (Exception e) {
							try {
								e.printStackTrace();
							} catch (Exception exception) {
								exception.printStackTrace();
							}
						}
						return "";
					}
				}
				return null;
			}


		};
		return filters;
	}

	/**
	 * Binds the views and wires the buttons. Listeners read the view fields only when clicked, so
	 * buttons bound later in this method (searchPanel, reserveButton and others) are set before
	 * any click can happen.
	 */
	public void bindViews() {
		RippleView back = (RippleView) findViewById(R.id.back);
		back.setBackgroundResource(R.drawable.termsconditionsbk);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The header back button closes with result 2, the same as the hardware back key.
				setResult(2);
				finish();
				overridePendingTransition(R.anim.right_out, R.anim.left_in);
			}
		});

		simNumberLabel = (TextView) findViewById(R.id.selected_sim);
		simNumberLabel.setTypeface(boldFont);
		statusLabel = (TextView) findViewById(R.id.status);
		statusLabel.setTypeface(lightFont);
		planLabel = (TextView) findViewById(R.id.plan_title);
		statusLabel.setTypeface(lightFont);
		planNameLabel = (TextView) findViewById(R.id.plan_name);
		planNameLabel.setTypeface(boldFont);

		mobileInput = (EditText) findViewById(R.id.gsm_input);

		// Accepts at most 10 characters, starting with 6 to 9 and then digits.
		mobileInput.setFilters(createMobileFilter("(^[6-9]{1})([0-9]{0,9})$", 10, mobileInput));

		mobileInput.setTypeface(lightFont);
		gsmInput = (EditText) findViewById(R.id.gsm_input1);
		gsmInput.setTypeface(lightFont);
		pinInput = (EditText) findViewById(R.id.pin_input);
		pinInput.setTypeface(lightFont);
		simInput = (EditText) findViewById(R.id.sim_input);
		simInput.setTypeface(lightFont);
		cancelButton = (RippleView) findViewById(R.id.cancel_button);
		cancelButton.setTypeface(lightFont);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override

			public void onClick(View v) {
				// Switches to the SIM entry tab: SIM and search panels shown, results and reserve
				// hidden, tab colours and background flipped to the left tab.
				simPanel.setVisibility(View.VISIBLE);
				mobilePanel.setVisibility(View.GONE);
				searchPanel.setVisibility(View.VISIBLE);
				resultPanel.setVisibility(View.GONE);
				reserveButton.setVisibility(View.GONE);
				cancelButton.setTextColor(getResources().getColor(R.color.white));
				gsmTab.setTextColor(getResources().getColor(R.color.base));
				tabBar.setBackgroundResource(R.drawable.tableft);
				cameraButton.setVisibility(View.GONE);

			}
		});
		gsmTab = (RippleView) findViewById(R.id.gsm_tab);
		gsmTab.setTypeface(lightFont);
		gsmTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Switches to the mobile tab and shows the search and camera buttons in place of
				// confirm and SIM entry.
				simPanel.setVisibility(View.GONE);
				mobilePanel.setVisibility(View.VISIBLE);
				searchButton.setVisibility(View.VISIBLE);
				confirmButton.setVisibility(View.GONE);
				simEntryButton.setVisibility(View.GONE);
				cancelButton.setTextColor(getResources().getColor(R.color.base));
				gsmTab.setTextColor(getResources().getColor(R.color.white));
				tabBar.setBackgroundResource(R.drawable.tabright);
				cameraButton.setVisibility(View.VISIBLE);

			}
		});

		submitButton = (RippleView) findViewById(R.id.submit);
		submitButton.setTypeface(lightFont);
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// pinValue and userMobile are stored before validation. The number must be 10
				// characters and the PIN at least 4; for FANCY the PIN also needs both a digit and
				// a non-digit, so "ab12" is sent and "1234" is rejected.
				String mobileNo = gsmInput.getText().toString();
				String pinId = pinInput.getText().toString();
				pinValue = pinInput.getText().toString();
				userMobile = gsmInput.getText().toString();
				if (NetworkChecker.isConnected()) {
					if (mobileNo.length() == 10) {
						if (pinId.length() < 4) {
							pinInput.setError(Html.fromHtml("<font  color='black'><big>PIN must be at least 4 digits long</big></font>"));
							return;
						}

						if (cafType.equalsIgnoreCase("FANCY")) {
							if (hasDigit(pinId) && hasNonDigit(pinId))
								validatePin(mobileNo, pinId);
							else
								pinInput.setError(Html.fromHtml("<font  color='black'><big>PIN should contain both alphabets and numbers</big></font>"));
						} else
							validatePin(mobileNo, pinId);
					} else {
						gsmInput.setError(Html.fromHtml("<font  color='black'><big>Mobile number must be 10 digits long</big></font>"));
					}
				} else {
					messageDialog.showToast(getResources().getString(
							R.string.lng));
				}

			}
		});

		proceedButton = (RippleView) findViewById(R.id.proceed);
		proceedButton.setTypeface(lightFont);
		proceedButton.setVisibility(View.GONE);
		proceedButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// More than four characters are required: "12345" is sent to validateSim and
				// "1234" gets the error.
				String fileNo = simInput.getText().toString();

				if (fileNo.length() > 4) {
					if (NetworkChecker.isConnected()) {
						validateSim(fileNo);
					} else {
						messageDialog.showToast(getResources().getString(
								R.string.lng));
					}
				} else
					simInput.setError(Html
							.fromHtml("<font  color='black'><big>"
									+ getString(R.string.mobileno)
									+ "</big></font>"));

			}
		});

		simTypeGroup = (RadioGroup) findViewById(R.id.sim_type_group);
		// The SIM-type radios are shown for every subscriber type except Foreign.
		if (!subscriberType.equalsIgnoreCase("Foreign"))
			simTypeGroup.setVisibility(View.VISIBLE);
		// prefs persist across screens, so IS_ESIM is reset to "false" each time the views are
		// bound, matching a physical-SIM start.
		prefs.putString("IS_ESIM", "false");
		simTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The physical-SIM choice shows the SIM field, proceed button and scan row; the
				// eSIM choice hides them and, needing no SIM number, calls validateSim("") at
				// once.
				if (checkedId == R.id.sim_aadhar_radio) {
					prefs.putString("IS_ESIM", "false");
					simInput.setVisibility(View.VISIBLE);
					proceedButton.setVisibility(View.VISIBLE);
					scanSimLayout.setVisibility(View.VISIBLE);
				} else if (checkedId == R.id.sim_e_sim_radio) {
					prefs.putString("IS_ESIM", "true");
					simInput.setVisibility(View.GONE);
					proceedButton.setVisibility(View.GONE);
					scanSimLayout.setVisibility(View.GONE);
					try {
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
					} catch (Exception e) {
						e.printStackTrace();
					}

					// an eSIM needs no SIM number, so fetch the list right away
					validateSim("");
				}
			}
		});

		reserveButton = (RippleView) findViewById(R.id.reserve);
		reserveButton.setTypeface(lightFont);
		reserveButton.setVisibility(View.GONE);
		reserveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The number sent is the GSM field unless the condition below picks the
				// autocomplete text.
				String mobileNo = gsmInput.getText().toString();
				// The number comes from the autocomplete field only for connectionType "2" with
				// CAF ENTRY Mobile, Vendor CAF or Dealer CAF. The search button groups the CAF
				// types in parentheses the same way, so the two buttons agree on this.
				if (connectionType.equalsIgnoreCase("2")
						&& (cafType.equalsIgnoreCase("CAF ENTRY Mobile")
						|| cafType.equalsIgnoreCase("Vendor CAF")
						|| cafType.equalsIgnoreCase("Dealer CAF"))) {
					mobileNo = gsmAutoComplete.getText().toString();
				}

				Intent intent = new Intent(SimAllotment_latest.this, AuthenticateKYC1.class);
				// The target screen depends on caseType: 0 goes to AuthenticateKYC1 with the eKYC
				// case, 3 to CustomerForm1_KYC (digital, M_EKYC), 4 to AuthenticateKYC1 without EKYC_CASE or
				// TemplateKey, and anything else to CustomerForm1_KYC with M_KYC. The result comes
				// back with request code 0. With RESULT_OK that code falls to the default return
				// in onActivityResult; other result codes reach the chain below it.
				if (caseType == 0) {
					intent.putExtra("EKYC_CASE", getResources()
							.getString(
									R.string.ekycbase));
					intent.putExtra("TemplateKey", "M_EKYC");
				} else if (caseType == 3) {
					intent = new Intent(SimAllotment_latest.this,
							CustomerForm1_KYC.class);
					intent.putExtra("TemplateKey", "M_EKYC");
				} else if (caseType == 4) {

				} else {
					intent = new Intent(SimAllotment_latest.this,
							CustomerForm1_KYC.class);
					intent.putExtra("TemplateKey", "M_KYC");

				}

				// Carries the selection, amounts, dealer data and all launching extras on to the
				// next screen; several keys are put twice with the same value.
				intent.putExtra("SimNumber", selectedSimNumber);
				intent.putExtra("MobileNo", mobileNo);
				intent.putExtra("Amount", simAmount);
				intent.putExtra("GSM_Amount", gsmAmount);
				intent.putExtra("GSM_Discount", discount);
				intent.putExtra("GSM_Tax", tax);
				intent.putExtra("GSM_Total_Amount", totalAmount);
				intent.putExtra("GSM_Reg_Amount", regAmount);
				intent.putExtra("Sim_Type", productCode);
				intent.putExtra("Sim_Type_Code", productCode);
				intent.putExtra("Paired", cafType);
				intent.putExtra("IMSI", imsi);
				intent.putExtra("Plan_Name", planName);
				intent.putExtra("SERVICETAX", serviceTax);
				intent.putExtra("ADVANCERENT", advanceRent);
				intent.putExtra("Purpose", purpose);

				intent.putExtra("RetailerName", retailerName);
				intent.putExtra("RetailerCode", retailerCode);
				intent.putExtra("CTOPNO", ctopNo);
				intent.putExtra("DEALER_NAME", dealerName);

				intent.putExtra("Discount_Avl", discountAvailable);

				// NORMAL_CYMN is "1" when the number came from a list fetch and "0" when it came
				// from PIN validation or the clear button.
				if (normalCymn)
					intent.putExtra("NORMAL_CYMN", "1");
				else
					intent.putExtra("NORMAL_CYMN", "0");

				intent.putExtra("CYMN_PIN", pinValue);
				intent.putExtra("CYMN_Usermobile", userMobile);
				intent.putExtra("From", 1);
				intent.putExtra("CASE", "" + caseType);
				intent.putExtra("TYPE", requestType);
				intent.putExtra("TYPE_Code", connectionType);
				intent.putExtra("ShowFields", showFields);
				intent.putExtra("Receipt_No", receiptNo);
				intent.putExtra("CAF_Seqence_No", cafSequenceNo);
				intent.putExtra("Server_Time", serverTime);
				intent.putExtra("remarks", remarksMap);
				intent.putExtra("CAF_TYPE", cafType);
				intent.putExtra("TYPE_of_Subscriber", subscriberType);
				intent.putExtra("Sim_Type", productCode);
				intent.putExtra("Sim_Type_Code", productCode);

				intent.putExtra("prev_optr", prevOperator);
				intent.putExtra("donor_circle", donorCircle);
				intent.putExtra("upc_code", upcCode);
				intent.putExtra("upc_date", upcDate);
				intent.putExtra("CAF_TYPE", cafType);
				intent.putExtra("Operator_code", operatorCode);
				intent.putExtra("Donar_code", donorCode);

				intent.putExtra("Mobile_No", mobileNoValue);
				intent.putExtra("SimNo", simNoValue);
				intent.putExtra("Name", nameValue);
				intent.putExtra("Last_Name", lastNameValue);

				// The list's CYMN_SOURCE is kept in prefs for later screens only when one was
				// received.
				if (!cymnSource.isEmpty())
					prefs.putString("CYMN_SOURCE", cymnSource);

				startActivityForResult(intent, 0);
				overridePendingTransition(R.anim.right_in, R.anim.left_out);
			}
		});

		// Default layout: SIM panel and search panel shown, mobile and result panels hidden.
		simPanel = (RelativeLayout) findViewById(R.id.sim_panel);
		simPanel.setVisibility(View.VISIBLE);
		mobileRow = (LinearLayout) findViewById(R.id.mobile_row);
		mobilePanel = (RelativeLayout) findViewById(R.id.mobile_panel);
		mobilePanel.setVisibility(View.GONE);
		searchPanel = (LinearLayout) findViewById(R.id.search_panel);
		searchPanel.setVisibility(View.VISIBLE);
		resultPanel = (LinearLayout) findViewById(R.id.result_panel);
		resultPanel.setVisibility(View.GONE);
		searchButton = (RippleView) findViewById(R.id.mobile_search);
		searchButton.setTypeface(lightFont);
		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override

			public void onClick(View v) {
				// For connection type "2" with the three CAF types the autocomplete text is used
				// and needs at least 4 characters; every other case needs a 10-character mobile.
				// validatePairedSim applies the same condition to choose code 23 or 11.
				String mobileNo = mobileInput.getText().toString();
				if (connectionType.equalsIgnoreCase("2")
						&& (cafType.equalsIgnoreCase("CAF ENTRY Mobile")
						|| cafType.equalsIgnoreCase("Vendor CAF")
						|| cafType.equalsIgnoreCase("Dealer CAF"))) {

					mobileNo = gsmAutoComplete.getText().toString();
					if (mobileNo.length() < 4) {
						gsmAutoComplete.setError(Html
								.fromHtml("<font  color='black'><big>"
										+ gsmAutoComplete.getHint().toString()
										+ "</big></font>"));
						return;
					}
				} else if (mobileNo.length() != 10) {
					mobileInput.setError(Html
							.fromHtml("<font  color='black'><big>Mobile number must be 10 digits long</big></font>"));
					return;
				}
				if (NetworkChecker.isConnected()) {
					validatePairedSim(mobileNo);
				} else {
					messageDialog.showToast(getResources().getString(
							R.string.lng));
				}

			}
		});

		confirmButton = (RippleView) findViewById(R.id.confirm);
		confirmButton.setTypeface(lightFont);
		confirmButton.setVisibility(View.GONE);
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// SimNumber comes from simNumberLabel, where the paired-SIM reply put SIMNO, and
				// MobileNo from the locked mobile field. Paired is "MNP" when ShowFields contains
				// MNP, otherwise the CAF type.
				String mobileNo = simNumberLabel.getText().toString();
				String partialMobile = mobileInput.getText().toString();
				Intent intent = new Intent(SimAllotment_latest.this, AuthenticateKYC1.class);
				if (caseType == 0) {
					intent.putExtra("EKYC_CASE", getResources()
							.getString(
									R.string.ekycbase));
					intent.putExtra("TemplateKey", "M_EKYC");
				} else if (caseType == 3) {
					intent = new Intent(SimAllotment_latest.this,
							CustomerForm1_KYC.class);
					intent.putExtra("TemplateKey", "M_EKYC");
				} else if (caseType == 4) {

				} else {
					intent = new Intent(SimAllotment_latest.this,
							CustomerForm1_KYC.class);
					intent.putExtra("TemplateKey", "M_KYC");
				}

				intent.putExtra("SimNumber", mobileNo);
				intent.putExtra("MobileNo", partialMobile);
				intent.putExtra("Amount", simAmount);
				intent.putExtra("IMSI", imsi);
				intent.putExtra("Plan_Name", planName);
				intent.putExtra("GSM_Amount", gsmAmount);
				intent.putExtra("GSM_Discount", discount);
				intent.putExtra("GSM_Tax", tax);
				intent.putExtra("GSM_Total_Amount", totalAmount);
				intent.putExtra("Sim_Type", productCode);
				intent.putExtra("Sim_Type_Code", productCode);
				intent.putExtra("SERVICETAX", serviceTax);
				intent.putExtra("Purpose", purpose);
				intent.putExtra("ADVANCERENT", advanceRent);
				intent.putExtra("RetailerName", retailerName);
				intent.putExtra("RetailerCode", retailerCode);
				intent.putExtra("CTOPNO", ctopNo);
				intent.putExtra("DEALER_NAME", dealerName);
				intent.putExtra("Discount_Avl", discountAvailable);

				if (showFields.contains("MNP"))
					intent.putExtra("Paired", "MNP");
				else
					intent.putExtra("Paired", cafType);

				if (normalCymn)
					intent.putExtra("NORMAL_CYMN", "1");
				else
					intent.putExtra("NORMAL_CYMN", "0");

				intent.putExtra("CYMN_PIN", pinValue);
				intent.putExtra("CYMN_Usermobile", userMobile);
				intent.putExtra("From", 1);
				intent.putExtra("CASE", "" + caseType);
				intent.putExtra("TYPE", requestType);
				intent.putExtra("TYPE_Code", connectionType);
				intent.putExtra("ShowFields", showFields);
				intent.putExtra("Receipt_No", receiptNo);
				intent.putExtra("CAF_Seqence_No", cafSequenceNo);
				intent.putExtra("Server_Time", serverTime);
				intent.putExtra("remarks", remarksMap);
				intent.putExtra("CAF_TYPE", cafType);
				intent.putExtra("TYPE_of_Subscriber", subscriberType);
				intent.putExtra("Sim_Type", productCode);
				intent.putExtra("Sim_Type_Code", productCode);
				intent.putExtra("prev_optr", prevOperator);
				intent.putExtra("donor_circle", donorCircle);
				intent.putExtra("upc_code", upcCode);
				intent.putExtra("upc_date", upcDate);
				intent.putExtra("CAF_TYPE", cafType);
				intent.putExtra("Operator_code", operatorCode);
				intent.putExtra("Donar_code", donorCode);

				intent.putExtra("Mobile_No", mobileNoValue);
				intent.putExtra("SimNo", simNoValue);
				intent.putExtra("Name", nameValue);
				intent.putExtra("Last_Name", lastNameValue);

				startActivityForResult(intent, 0);
				overridePendingTransition(R.anim.right_in, R.anim.left_out);
			}
		});

		simEntryButton = (RippleView) findViewById(R.id.sim_entry);
		simEntryButton.setTypeface(lightFont);
		simEntryButton.setVisibility(View.GONE);
		simEntryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// After the number lookup (code 23) this moves on to SIM entry with the proceed
				// button shown.
				searchPanel.setVisibility(View.GONE);
				simPanel.setVisibility(View.VISIBLE);
				mobilePanel.setVisibility(View.GONE);
				resultPanel.setVisibility(View.VISIBLE);
				proceedButton.setVisibility(View.VISIBLE);
				esimPanel.setVisibility(View.GONE);
			}
		});

		cameraButton = (RippleView) findViewById(R.id.camera_button);
		cameraButton.setTypeface(lightFont);
		cameraButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Request code 2 sends the result to the 10-character mobile check in
				// onActivityResult.
				Intent intent = new Intent(getApplicationContext(),
						BarcodeReader.class);
				startActivityForResult(intent, 2);
				overridePendingTransition(R.anim.right_in, R.anim.left_out);
			}
		});

		cymnSearchButton = (RippleView) findViewById(R.id.btn_search);
		cymnSearchButton.setTypeface(lightFont);
		cymnSearchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Starts a fresh unfiltered CYMN list from page 1, using whatever listMode is set.
				normalCymn = true;
				pageNo = "1";
				faceValue = "0";
				searchFlag = "false";
				searchString = "";
				searchOperator = "";
				if (NetworkChecker.isConnected()) {
					fetchSimList();
				} else {
					messageDialog.showToast(getResources().getString(
							R.string.lng));
				}
			}
		});

		// The CYMN search button is shown only for CYMN with CYMN_SEARCH_ENABLE "TRUE"
		// (case-insensitive); onCreate may hide it again.
		if (cafType.equalsIgnoreCase("CYMN")) {
			String cymnEnable = prefs.getString("CYMN_SEARCH_ENABLE");
			if (cymnEnable.equalsIgnoreCase("TRUE"))
				cymnSearchButton.setVisibility(View.VISIBLE);
			else
				cymnSearchButton.setVisibility(View.GONE);
		} else
			cymnSearchButton.setVisibility(View.GONE);

		clearGsmButton = (RippleView) findViewById(R.id.clear_gsm);
		clearGsmButton.setTypeface(lightFont);
		clearGsmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Puts back the GSM number from the last reservation, marks the number as not from
				// the list and returns to SIM entry.
				normalCymn = false;
				gsmInput.setText(lastGsmNo);
				searchPanel.setVisibility(View.GONE);
				resultPanel.setVisibility(View.VISIBLE);
				proceedButton.setVisibility(View.VISIBLE);
				reserveButton.setVisibility(View.GONE);
				esimPanel.setVisibility(View.GONE);

			}
		});

		tabBar = (LinearLayout) findViewById(R.id.tab_bar);
		tabBar.setBackgroundResource(R.drawable.tableft);

		scanSimLayout = (LinearLayout) findViewById(R.id.ll_scan_sim);

		// MNP forms show only the mobile panel and hide the tab bar, so the SIM tab can't be
		// reached.
		if (showFields.contains("MNP")) {
			simPanel.setVisibility(View.GONE);
			mobilePanel.setVisibility(View.VISIBLE);
			tabBar.setVisibility(View.GONE);
		}

	}

	/**
	 * An empty string returns false. Character.isDigit also counts non-ASCII digits, so those
	 * don't count as non-digits.
	 */
	public boolean hasNonDigit(String str) {
		boolean hasNonDigit = false;
		for (int i = 0; i < str.length(); i++) {
			if (!Character.isDigit(str.charAt(i))) {
				hasNonDigit = true;
				break;
			}
		}
		return hasNonDigit;
	}

	/**
	 * An empty string returns false, so a FANCY PIN needs at least one digit and one other
	 * character to pass both checks.
	 */
	public boolean hasDigit(String str) {
		boolean hasDigit = false;
		for (int i = 0; i < str.length(); i++) {
			if (Character.isDigit(str.charAt(i))) {
				hasDigit = true;
				break;
			}
		}
		return hasDigit;
	}

	/**
	 * Builds the full-screen number dialog over cymnRows. The dialog is made cancelable at the
	 * end, so the back key cancels it and the cancel listener closes the whole screen with result
	 * 2. dismiss() does not call that listener, so the dismiss paths below leave the screen open.
	 */
	public void showGsmDialog() {
		if (cymnRows != null) {
			// Clear any previous selection before showing the list.
			selectedGsm = "";
			userMobile = "";
			selectedGsmLabel.setText("Selected GSM No : " + selectedGsm);

			gsmDialog = new Dialog(this, R.style.AppTheme);
			gsmDialog.setCancelable(false);
			gsmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			LayoutInflater yesTerms = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View showTerms = yesTerms.inflate(R.layout.search_panel, null);
			gsmDialog.setCanceledOnTouchOutside(false);
			gsmDialog.setCancelable(true);
			gsmDialog.setContentView(showTerms);
			gsmDialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.light_base)));

			RippleView subHeading = (RippleView) gsmDialog.findViewById(R.id.heading);

			// Same header format as updateHeader, but shows the stored Activation_MobileNo, with
			// the last four characters of the login name when the flag is "1".
			String loginFlag = prefs.getString("AadharLoginFlag");

			String circleName = "", appType;
			if (loginFlag.isEmpty())
				loginFlag = "0";
			String loginId = prefs.getString("userName1");
			if (loginFlag.equalsIgnoreCase("1")) {

				String last4 = loginId.substring(loginId.length() - 4, loginId.length());
				circleName = getResources().getString(R.string.excode) + " " + prefs.getString("Activation_MobileNo") + "-" + last4;
			} else
				circleName = getResources().getString(R.string.excode) + " " + prefs.getString("Activation_MobileNo");
			boolean onbordurl = UrlMapper.getInstance2(SimAllotment_latest.this).containsBaseUrl(prefs.getString("OnboardURL"));
			if (onbordurl) {
				appType = "(" + "P" + ")";
			} else
				appType = "(" + "S" + ")";
			circleName = circleName + "/" + prefs.getString("CircleZoneCode") + "/" + prefs.getString("CircleShortCode") + "/" + appType;

			if (prefs.getString("Username_on_screen").equalsIgnoreCase("true")) {
				subHeading.setText(circleName);
				subHeading.setVisibility(View.VISIBLE);
			} else {
				subHeading.setVisibility(View.GONE);
			}

			dialogOverlay = (RelativeLayout) gsmDialog.findViewById(R.id.dialogOverlay);

			RippleView backButton1 = (RippleView) gsmDialog.findViewById(R.id.dialog_back);
			backButton1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					gsmDialog.dismiss();
					gsmDialog = null;
					setResult(2);
					finish();
					overridePendingTransition(R.anim.right_out, R.anim.left_in);
				}
			});

			dialogSearchPanel = (LinearLayout) gsmDialog.findViewById(R.id.filter_panel);
			dialogSearchPanel.setVisibility(View.GONE);

			TextView title = (TextView) gsmDialog.findViewById(R.id.search_title);
			title.setTypeface(lightFont);
			TextView filterTitle = (TextView) gsmDialog.findViewById(R.id.filter_title);
			filterTitle.setTypeface(lightFont);
			final TextView searchStatus = (TextView) gsmDialog.findViewById(R.id.search_status);
			searchStatus.setTypeface(lightFont);
			searchStatus.setText("");
			final EditText searchStringInput = (EditText) gsmDialog.findViewById(R.id.search_input);
			searchStringInput.setTypeface(lightFont);
			TextView filterAmountTitle = (TextView) gsmDialog.findViewById(R.id.facevalue_title);
			filterAmountTitle.setTypeface(lightFont);

			final EditText discountInput = (EditText) gsmDialog
					.findViewById(R.id.facevalue_input);
			discountInput.setTypeface(lightFont);
			EditText procValue = (EditText) gsmDialog
					.findViewById(R.id.procvalue_input);
			procValue.setTypeface(lightFont);
			TextView gsmTitle = (TextView) gsmDialog.findViewById(R.id.gsm_title);
			gsmTitle.setTypeface(boldFont);

			final TextView discountNote = (TextView) gsmDialog.findViewById(R.id.discount_note);
			discountNote.setTypeface(boldFont);
			discountNote.setVisibility(View.GONE);
			dialogListView = (ListView) gsmDialog.findViewById(R.id.list);
			// The adapter holds cymnRows itself, so later pages refill it in place; listMode tells
			// it which row layout to use.
			gsmDialogAdapter = new NumberListAdapter(this, cymnRows, lightFont, listMode);
			dialogListView.setAdapter(gsmDialogAdapter);
			final AutoCompleteTextView searchType = (AutoCompleteTextView) gsmDialog.findViewById(R.id.search_type);
			searchType.setTypeface(lightFont);
			// TYPE_NULL keeps the keyboard away; the operator can only be picked from the
			// dropdown, and the label picked is stored in searchOperator.
			searchType.setInputType(InputType.TYPE_NULL);
			ArrayAdapter testList1 = new ArrayAdapter(this, R.layout.list_item_search_default, filterOptions);

			searchType.setThreshold(1);
			searchType.setAdapter(testList1);
			searchType.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					searchType.showDropDown();
				}
			});
			searchType.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					searchOperator = (String) parent.getItemAtPosition(position);
				}
			});

			final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

			searchType.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					searchType.showDropDown();
					imm.hideSoftInputFromWindow(searchType.getWindowToken(), 0);
					return false;
				}
			});

			// The dialog's own cancel and back buttons also close the screen with result 2.
			RippleView cancelButton = (RippleView) gsmDialog.findViewById(R.id.cancel);
			cancelButton.setTypeface(lightFont);
			cancelButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					gsmDialog.dismiss();
					gsmDialog = null;
					setResult(2);
					finish();
					overridePendingTransition(R.anim.right_out, R.anim.left_in);
				}
			});

			RippleView searchButton = (RippleView) gsmDialog.findViewById(R.id.search);
			searchButton.setTypeface(boldFont);
			dialogBackButton = (RippleView) gsmDialog.findViewById(R.id.back2);
			dialogBackButton.setTypeface(boldFont);
			dialogBackButton.setVisibility(View.GONE);

			// First press opens the filter panel, the next one applies the filter
			searchButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The first press opens the filter panel with all filters reset; the next
					// applies them. Because of operator precedence, a text plus operator or a
					// non-zero face value is enough: "786" with no operator and face 0 gets the
					// validation toast, face "100" alone is sent, and when both are set the status
					// shows only the amount.
					if (dialogSearchPanel.getVisibility() == View.VISIBLE) {
						faceValue = discountInput.getText().toString()
								.equalsIgnoreCase("") ? "0" : discountInput
								.getText().toString();
						searchString = searchStringInput.getText().toString();
						pageNo = "1";
						if (!searchString.equalsIgnoreCase("")
								&& !searchOperator.equalsIgnoreCase("") || !faceValue.equalsIgnoreCase("0")) {
							String searchFilter = "";
							if (!searchString.equalsIgnoreCase("")
									&& !searchOperator.equalsIgnoreCase("")) {
								searchFilter = "mobile number "
										+ searchOperator + " " + searchString;
							}
							if (!faceValue.equalsIgnoreCase("0")) {
								searchFilter = getString(R.string.amount) + " " + faceValue;
							}
							searchStatus.setVisibility(View.VISIBLE);
							searchStatus.setText(getResources().getString(R.string.filtering) + searchFilter);
							if (NetworkChecker.isConnected()) {
								imm.hideSoftInputFromWindow(searchType.getWindowToken(), 0);
								fetchSimList();
							} else {
								messageDialog.showToast(getResources().getString(R.string.lng));
							}
						} else {
							messageDialog.showToast(getResources().getString(R.string.fieldvalidation));
						}
					} else {
						searchString = "";
						faceValue = "0";
						searchFlag = "false";
						searchString = "";
						searchOperator = "";
						searchType.setText("");
						searchStringInput.setText("");
						discountInput.setText("");
						dialogSearchPanel.setVisibility(View.VISIBLE);
						dialogBackButton.setVisibility(View.VISIBLE);
					}

				}
			});

			// Closes the filter panel; the typed values stay in the fields and are read again on
			// the next page change.
			dialogBackButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialogSearchPanel.setVisibility(View.GONE);
					dialogBackButton.setVisibility(View.GONE);
					imm.hideSoftInputFromWindow(searchType.getWindowToken(), 0);
				}
			});

			RelativeLayout gsmPanel = (RelativeLayout) gsmDialog.findViewById(R.id.gsm_panel);
			gsmPanel.setVisibility(View.VISIBLE);
			LinearLayout mobilePanel1 = (LinearLayout) gsmDialog.findViewById(R.id.dialog_mobile_panel);
			mobilePanel1.setVisibility(View.GONE);

			final RelativeLayout reserveLayout = (RelativeLayout) gsmDialog.findViewById(R.id.reserve_layout);

			final RippleView reserveGsmButton = (RippleView) gsmDialog.findViewById(R.id.reserve_gsm);
			reserveGsmButton.setTypeface(boldFont);
			reserveGsmButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reserve needs a selected row: its GSMNO becomes selectedGsm, userMobile
					// becomes the digits-only login or "", and reserveNumber sends code 60.
					NumberListAdapter currentAdapter = gsmDialogAdapter; // Reference to the NumberListAdapter used in the current ListView of this dialog
					if (currentAdapter != null) {
						JSONObject selectedData = currentAdapter.getSelectedItem();
						if (selectedData != null) {
							try {
								selectedGsm = selectedData.getString("GSMNO");
								if (selectedData.has("CYMN_SOURCE")) {
									cymnSource = selectedData.getString("CYMN_SOURCE");
									prefs.putString("CYMN_SOURCE", cymnSource);
								}

								userMobile = getLoginUser();

								reserveNumber();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							// Handle case when nothing is selected
							messageDialog.showToast(getResources().getString(R.string.plsselectgsm));
						}
					}
				}
			});

			final RippleView selectGsmButton = (RippleView) gsmDialog.findViewById(R.id.select_gsm);
			selectGsmButton.setTypeface(boldFont);
			selectGsmButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Fancy rows are taken without a server call. USER_MOB_NO, PIN_NO and PRICE
					// are read with getString, so a row missing one throws, the dialog stays open
					// and only a trace is printed.
					NumberListAdapter currentAdapter = gsmDialogAdapter; // Reference to the NumberListAdapter used in the current ListView of this dialog
					if (currentAdapter != null) {
						JSONObject selectedData = currentAdapter.getSelectedItem();
						if (selectedData != null) {
							try {
								selectedGsm = selectedData.getString("GSMNO");
								gsmInput.setText(selectedGsm);

								userMobile = selectedData.getString("USER_MOB_NO");
								pinValue = selectedData.getString("PIN_NO");
								gsmAmount = selectedData.getString("PRICE");

								if (gsmDialog != null)
									gsmDialog.dismiss();
								gsmDialog = null;

								if (selectedData.has("CYMN_SOURCE")) {
									cymnSource = selectedData.getString("CYMN_SOURCE");
									prefs.putString("CYMN_SOURCE", cymnSource);
								}

								clearGsmButton.setVisibility(View.GONE);
								submitButton.setVisibility(View.GONE);
								selectedGsmLabel.setText("Selected GSM No : " + selectedGsm);
								searchPanel.setVisibility(View.GONE);
								resultPanel.setVisibility(View.VISIBLE);
								proceedButton.setVisibility(View.VISIBLE);
								reserveButton.setVisibility(View.GONE);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							// Handle case when nothing is selected
							messageDialog.showToast("Please select GSM number");

						}
					}
				}
			});

			// Fancy numbers are selected directly instead of reserved
			if (listMode == 1) {
				// Fancy mode hides reserve and its layout and shows the discount note and the
				// select button.
				reserveGsmButton.setVisibility(View.GONE);
				reserveLayout.setVisibility(View.GONE);
				discountNote.setVisibility(View.VISIBLE);
				selectGsmButton.setVisibility(View.VISIBLE);
				if (dialogOverlay != null)
					dialogOverlay.setVisibility(View.VISIBLE);
			} else {
				discountNote.setVisibility(View.GONE);
			}

			ImageView previousPage = (ImageView) gsmDialog.findViewById(R.id.prev_page);
			previousPage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Page changes take the current face value and search text from the fields,
					// even when the search button was not pressed, and keep the chosen operator.
					searchStatus.setText("");
					searchStatus.setVisibility(View.GONE);
					faceValue = discountInput.getText().toString()
							.equalsIgnoreCase("") ? "0" : discountInput
							.getText().toString();
					searchString = searchStringInput.getText().toString();
					changePage(0);
				}
			});

			ImageView nextPage = (ImageView) gsmDialog.findViewById(R.id.next_page);
			nextPage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					searchStatus.setText("");
					searchStatus.setVisibility(View.GONE);
					faceValue = discountInput.getText().toString()
							.equalsIgnoreCase("") ? "0" : discountInput
							.getText().toString();
					searchString = searchStringInput.getText().toString();
					changePage(1);
				}
			});

			TextView gsmMobileTitle = (TextView) gsmDialog.findViewById(R.id.gsm_mobile_title);
			gsmMobileTitle.setTypeface(lightFont);
			final EditText gsmMobileInput = (EditText) gsmDialog.findViewById(R.id.gsm_mobile_number);
			gsmMobileInput.setTypeface(lightFont);

			RippleView cancelButton1 = (RippleView) gsmDialog.findViewById(R.id.dialog_cancel);
			cancelButton1.setTypeface(boldFont);
			cancelButton1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only dismisses; the screen stays open and the next list response builds a
					// new dialog.
					gsmDialog.dismiss();
					gsmDialog = null;
				}
			});

			RippleView ok = (RippleView) gsmDialog.findViewById(R.id.ok);
			ok.setTypeface(boldFont);
			ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reserves for a mobile typed by hand, which must be exactly 10 characters.
					userMobile = gsmMobileInput.getText().toString();

					if (userMobile.length() == 10) {
						reserveNumber();
					} else {
						gsmMobileInput.setError(Html
								.fromHtml("<font  color='black'><big>"
										+ getResources().getString(
										R.string.mobilevalidation)
										+ "</big></font>"));
					}

				}
			});

			// Runs only when the dialog is cancelled, such as by the back key, not on dismiss().
			gsmDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					setResult(2);
					finish();
					overridePendingTransition(R.anim.right_out, R.anim.left_in);
				}
			});
			gsmDialog.show();

		}
	}

	public void executeRequest(String[] requestDetails) {
		// The previous task is dropped before the new one starts, so only the latest request
		// reports back to onTaskComplete.
		taskManager.clearTask();
		requestTask = new KycTask(getResources(), requestDetails);
		taskManager.runTask(requestTask);
	}

	/**
	 * Draws simNumbers with a radio on the row at selectedIndex. getItem returns the position, and
	 * a new row is inflated for every call, so convertView is not reused; onItemClick changes the
	 * selection and calls notifyDataSetChanged to redraw the radios.
	 */
	@SuppressWarnings("rawtypes")
	public class SimListAdapter extends BaseAdapter {

		public void setSelectedPosition(int position) {
			selectedIndex = position;
		}

		@Override
		public int getCount() {
			// simNumbers is set before the adapter is created in the empty-SIM branch, so the
			// count is available.
			return simNumbers.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = getLayoutInflater();
			int rowResource = R.layout.list_sim;

			View v = inflater.inflate(rowResource, null, true);

			TextView simText = (TextView) v.findViewById(R.id.sim_no);
			RadioButton rb = (RadioButton) v.findViewById(R.id.radio_button);

			simText.setText((CharSequence) simNumbers.get(position));
			simText.setTypeface(lightFont);
			simText.setTextColor(Color.BLACK);

			if (selectedIndex == position)
				rb.setChecked(true);
			else
				rb.setChecked(false);

			return v;
		}
	}

}
