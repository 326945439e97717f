/*
 * Shows the user's submitted KYC jobs in a searchable list and runs per-row actions: a status
 * timeline, a shareable receipt text, and FRC or fancy-payment re-submission. Each server call
 * passes a request code, a URL and a JSON body to executeRequest; the body is built from stored
 * settings and the tapped row. onTaskComplete reads the remembered code (20 list, 26 receipt, 40
 * timeline, 57 re-submission) to choose the parser. Row clicks set selectedJob before any request
 * reads it. The adapter filters the shared jobs list in place from a snapshot, so code that edits
 * jobs first clears the search box.
 */
package com.ixvofen.uniserve_sanchar_aadhaar;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evolute.impressivedemo.GlobalPool;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import com.calon.thermalprinter.CalonThermalPrinter;

import app.scanner.SimSelectionDialog;

import aadhaar.ResponseData;
import aadhaar.KycTask;
import aadhaar.NetworkChecker;
import aadhaar.DialogHelper;
import aadhaar.SettingsStore;
import aadhaar.AuditLogger;
import aadhaar.BackgroundTask;
import aadhaar.UrlMapper;
import aadhaar.TaskCallback;
import aadhaar.TaskProgressHandler;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements TaskCallback so the task handler delivers every finished or cancelled request to
 * onTaskComplete on this activity.
 */
public class Job_Status extends Activity implements TaskCallback {

	ListView jobList;
	/**
	 * Row last tapped in the list. The adapter's click handlers set it. fetchStatusTimeline,
	 * fetchReceiptData, the Edit MNP intent and onActivityResult read it, so it must be set before
	 * any of those run.
	 */
	ResponseData selectedJob;
	RippleView headerView;
	Typeface lightFont, boldFont;
	EditText searchBox;
	Context appContext;
	DialogHelper alertHelper;
	private GlobalPool app = null;

	/**
	 * Receipt fields keyed by name. The request-26 handler refills them as strings and
	 * shareReceipt reads them.
	 */
	HashMap receiptData;
	JobsAdapter jobsAdapter;
	public static BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
	CalonThermalPrinter connectionTask;
	public static BluetoothDevice selectedDevice = null;
	BluetoothAdapter localAdapter = null;
	final Context activityContext = this;
	/**
	 * allJobs is the adapter's full copy of the rows, taken when the adapter is built; filter
	 * refills the visible list from it.
	 */
	ArrayList allJobs, jobBuffer;
	/**
	 * Runs the background request tasks and is handed to the next instance across configuration
	 * changes through onRetainNonConfigurationInstance.
	 */
	private TaskProgressHandler requestManager;
	SettingsStore prefs;
	/**
	 * Most recent request. Its requestCode tells onTaskComplete which response parser to use, and
	 * each executeRequest call replaces it.
	 */
	KycTask currentRequest;
	/**
	 * The same list object the adapter was built with, normally the jobs field, so filtering
	 * changes jobs itself.
	 */
	List visibleJobs = null;

	/**
	 * Registered for device-discovery broadcasts in onCreate and unregistered in onDestroy.
	 */
	private final BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// discovered devices are not handled
			if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
			}
		}
	};

	/**
	 * Base server URL, read from settings in onCreate and again in onResume; every request path is
	 * appended to it.
	 */
	String onboardUrl;
	int counter = 0;
	/**
	 * Message codes understood by messageHandler: alertWhat shows showErrorAlert and messageWhat
	 * shows showAlert.
	 */
	private final int alertWhat = 0x1, messageWhat = 0x2;
	String macAddress;
	ArrayList jobNames;
	HashMap nameMap, statusMap;
	/**
	 * jobs holds the rows parsed from the last job-list response. Each new JobsAdapter receives
	 * this same list and changes it in place while filtering.
	 */
	List jobs, spareJobs;
	RelativeLayout progressLayout;
	/**
	 * Created lazily while the job list is parsed. It is shown only on creation, and later loads
	 * reuse the dismissed instance.
	 */
	LoadingDialog loadingDialog = null;
	/**
	 * True when the launching intent carries From_FRC equal to "true" in any case. It changes the
	 * header title and drops the level-based entries from the action menu.
	 */
	boolean fromFrc = false;

	/**
	 * Inserts an item at the given position, or appends it when the position
	 * is -1.
	 */
	public static String[] insertAt(String[] oldAry, String item, int pos) {
		// For a null array the item is not added and an empty array is returned.
		if (oldAry == null) {
			return new String[] {};
		} else {

			// Copies into a growable list because Arrays.asList is fixed-size. For example
			// ["a","b"] with "x" at 1 gives ["a","x","b"], and pos -1 gives ["a","b","x"]. Any
			// other position outside 0..length makes add throw IndexOutOfBoundsException.
			List listString = new ArrayList(Arrays.asList(oldAry));
			if (pos != -1) {
				listString.add(pos, item);
			} else {
				listString.add(item);
			}
			return (String[]) listString.toArray(new String[0]);
		}
	}

	/**
	 * Function to show the timeline of the selected job in a dialog
	 * 
	 * @param timeline
	 *            the timeline results from server
	 */
	private void showTimeline(List timeline) {
		// A non-cancelable dialog that only the bt_yes_view button closes.
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.timeline_dialog);
		dialog.setCancelable(false);

		TextView jobTime = (TextView) dialog.findViewById(R.id.jobtime);
		TextView jobName = (TextView) dialog.findViewById(R.id.job);
		TextView jobStatus = (TextView) dialog.findViewById(R.id.jobstatus);

		// The job line shows the row's GSM number (getStatus) and the status line its submitted
		// date (getFileName), as the request-20 parser filled them.
		jobName.setText(selectedJob.getStatus());
		jobStatus.setText(selectedJob.getFileName());
		RippleView viewLayout = (RippleView) dialog
				.findViewById(R.id.bt_yes_view);
		viewLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});

		// Each TIME_LINE_DATA entry becomes one inflated cell, stacked in lineview in server
		// order. An empty timeline still shows the dialog with just the header and close button.
		if (timeline.size() > 0) {

			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			LinearLayout mainLayout = (LinearLayout) dialog
					.findViewById(R.id.lineview);

			for (int i = 0; i < timeline.size(); i++) {
				View timeLineCell = inflater.inflate(R.layout.timeline_cell,
						null);
				TextView labelView = (TextView) timeLineCell
						.findViewById(R.id.TVLabel);

				TextView dateView = (TextView) timeLineCell
						.findViewById(R.id.TVday);

				TextView monthView = (TextView) timeLineCell
						.findViewById(R.id.TVMonth);

				TextView timeView = (TextView) timeLineCell
						.findViewById(R.id.TVTime);

				LinearLayout line = (LinearLayout) timeLineCell
						.findViewById(R.id.TLLine);
				View dot = timeLineCell.findViewById(R.id.Timeline_dot);

				try {
					JSONObject jCellObj = (JSONObject) timeline.get(i);
					labelView.setText(jCellObj.optString("LABEL"));
					// Defaults are set first, so a cell whose TIME does not parse still shows
					// "..." with a blank time and month.
					dateView.setText("...");
					timeView.setText("");
					monthView.setText("");
					// TIME is split on spaces and only a three-part value is used. A value shaped
					// like "d-Month-y hh:mm AM" sets the time to "hh:mm AM" and the month text to
					// "d MON", the day plus the month's first three letters upper-cased. A month
					// part shorter than three characters makes substring throw, and the catch
					// below absorbs it after the label is set.
					String[] dt = jCellObj.optString("TIME").split(" ");
					if (dt.length == 3) {
						timeView.setText(dt[1] + " " + dt[2]);
						timeView.setVisibility(View.VISIBLE);

						if (dt[0].contains("-")) {
							String[] date = dt[0].split("-");
							if (date.length == 3) {
								monthView.setText(date[0] + " "
										+ date[1].substring(0, 3).toUpperCase());
								monthView.setVisibility(View.VISIBLE);
							}
						}
					}

					// set colour of line
					if (jCellObj.optString("COLOUR_FLAG").equalsIgnoreCase("R")) {
						line.setBackgroundColor(getResources().getColor(
								R.color.long_press_red));

						dot.setBackground(getResources().getDrawable(
								R.drawable.p9));
					} else if (jCellObj.optString("COLOUR_FLAG")
							.equalsIgnoreCase("G")) {
						line.setBackgroundColor(getResources().getColor(
								R.color.txt_green));
						dot.setBackground(getResources().getDrawable(
								R.drawable.p10));
					} else if (jCellObj.optString("COLOUR_FLAG")
							.equalsIgnoreCase("O")) {
						line.setBackgroundColor(getResources().getColor(
								R.color.txt_orange));
						dot.setBackground(getResources().getDrawable(
								R.drawable.p8));
					} else if (jCellObj.optString("COLOUR_FLAG")
							.equalsIgnoreCase("Y")) {
						line.setBackgroundColor(getResources().getColor(
								R.color.spinner_item_header));
						dot.setBackground(getResources().getDrawable(
								R.drawable.p8));
					} else {
						dot.setBackground(getResources().getDrawable(
								R.drawable.p7));
					}

				} catch (Exception e) {
					// A failing cell is logged and still added below, so one malformed entry does
					// not drop the rest of the timeline.
					e.printStackTrace();
				}
				mainLayout.addView(timeLineCell);
			}

			dialog.show();
		}

		dialog.show();

	}

	/**
	 * function to send the FRC re-submission request to server
	 * 
	 * @param jobType
	 * @param ctopup
	 * @param mpin
	 * @param sim
	 */

	private void resubmitFrc(String jobType, String ctopup, String mpin,
			ResponseData sim) {

		// Sent under request code 57, so on success onTaskComplete toasts the server message and
		// reloads the job list.
		try {
			String[] reqParams = new String[3];
			reqParams[0] = "57";

			JSONObject jParam = new JSONObject();
			jParam.put("JOB_SOURCE", "M");
			jParam.put("JOB_TYPE", jobType);
			jParam.put("ZONE_CODE", prefs.getString("CircleZoneCode"));
			jParam.put("CIRCLE_CODE", prefs.getString("CircleCode"));
			jParam.put("CIRCLE_SH_CODE", prefs.getString("CircleShortCode"));
			jParam.put("JOB_USER", prefs.getString("UserFlag"));
			jParam.put("USER_ID", prefs.getString("UserId"));
			jParam.put("LOGIN_ID", prefs.getString("userName1"));
			jParam.put("SS_CODE", prefs.getString("UserCode"));
			jParam.put("SSA_CODE", prefs.getString("SSACode"));
			jParam.put("SSA_NAME", prefs.getString("SSAName"));
			jParam.put("AGENT_USER_TYPE", prefs.getString("AgentUserType"));
			jParam.put("MPIN", mpin);
			jParam.put("CTOPUP", ctopup);
			jParam.put("FRC_TXN_ID", "");
			// The row getters map back to the request-20 fields: getClientId is CAF_NO, getMessage
			// INSTANCE_ID, getStatus GSM_NUMBER, and below getScope is FRC_ID, getUserName FRC_AMT
			// and getToken FRC_NAME.
			jParam.put("CAF_NO", sim.getClientId());
			jParam.put("INSTANCE_ID", sim.getMessage());
			jParam.put("DB_LINK", prefs.getString("DBLink"));
			jParam.put("BO_DBLink", prefs.getString("BODbLink"));
			jParam.put("LOCATION", prefs.getString("UserCode"));
			jParam.put("GSMNO", sim.getStatus());

			jParam.put("FRC_ID", sim.getScope());
			jParam.put("FRC_AMT", sim.getUserName());
			jParam.put("FRC_NAME", sim.getToken());
			jParam.put("CTOPUP", ctopup);
			jParam.put("EDIT_CANCEL_FLAG", "RS");

			reqParams[1] = onboardUrl + "/telco/FRCService/FRCEdit";
			reqParams[2] = jParam.toString();

			AuditLogger.writeLog(prefs.getString("userName"), "jobstatus  FRC",
					"re-submit FRC", "URL : " + reqParams[1]);

			executeRequest(reqParams);
		} catch (Exception e) {
			// If building the body fails, the exception is only logged: no request is sent and the
			// user sees no message.
			e.printStackTrace();
		}
	}

	/**
	 * function to send the fancy payment re-submission request to server
	 * 
	 * @param jobType
	 *            the type of job
	 * @param ctopup
	 *            the ctopup id
	 * @param mpin
	 *            the user mpin
	 * @param sim
	 *            the sim row
	 */
	private void resubmitFancyPayment(String jobType, String ctopup,
			String mpin, ResponseData sim) {

		// Shares request code 57 with resubmitFrc, so both replies take the same success path. The
		// body differs by carrying dealer type, parent CTOPUP and GP settings instead of FRC
		// fields, and it goes to fancyResubmit.
		try {
			String[] reqParams = new String[3];
			reqParams[0] = "57";

			JSONObject jParam = new JSONObject();
			jParam.put("JOB_SOURCE", "M");
			jParam.put("JOB_TYPE", jobType);
			jParam.put("ZONE_CODE", prefs.getString("CircleZoneCode"));
			jParam.put("CIRCLE_CODE", prefs.getString("CircleCode"));
			jParam.put("CIRCLE_SH_CODE", prefs.getString("CircleShortCode"));
			jParam.put("JOB_USER", prefs.getString("UserFlag"));
			jParam.put("USER_ID", prefs.getString("UserId"));
			jParam.put("LOGIN_ID", prefs.getString("userName1"));
			jParam.put("SS_CODE", prefs.getString("UserCode"));
			jParam.put("SSA_CODE", prefs.getString("SSACode"));
			jParam.put("SSA_NAME", prefs.getString("SSAName"));
			jParam.put("AGENT_USER_TYPE", prefs.getString("AgentUserType"));
			jParam.put("MPIN", mpin);
			jParam.put("CTOPUP", ctopup);
			jParam.put("FRC_TXN_ID", "");
			jParam.put("CAF_NO", sim.getClientId());
			jParam.put("INSTANCE_ID", sim.getMessage());
			jParam.put("DB_LINK", prefs.getString("DBLink"));
			jParam.put("BO_DBLink", prefs.getString("BODbLink"));
			jParam.put("GSMNO", sim.getStatus());
			jParam.put("LOCATION", prefs.getString("UserCode"));
			jParam.put("DEALER_TYPE", prefs.getString("Deler_Type"));
			jParam.put("PARENT_CTOPUP", prefs.getString("ParentCTOPUPNO"));
			jParam.put("GP_MAPPING_CODE", prefs.getString("GP_MAPPING_CODE"));
			jParam.put("GP_POS_CODE", prefs.getString("GP_POS_CODE"));
			jParam.put("GP_CTOPUP", prefs.getString("GP_CTOPUP"));

			reqParams[1] = onboardUrl + "/telco/CYMNService/fancyResubmit";
			reqParams[2] = jParam.toString();

			AuditLogger.writeLog(prefs.getString("userName"), "jobstatus  FRC",
					"re-submit FRC", "URL : " + reqParams[1]);

			executeRequest(reqParams);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * function to fetch the timeline of a particular sim
	 */
	private void fetchStatusTimeline() {
		// Describes selectedJob to the timeline service using the fields the request-20 parser
		// stored; code 40 routes the reply to showTimeline.
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("USER_ID", prefs.getString("UserId"));
			jsonObject.put("USER_FLAG", prefs.getString("UserFlag"));
			jsonObject.put("JOB_TYPE", selectedJob.getKeyName());
			jsonObject.put("SSA_CODE", prefs.getString("SSACode"));
			jsonObject.put("CAF_TYPE", selectedJob.getInfo());

			jsonObject.put("JOB_SOURCE", "M");
			jsonObject.put("LOCATION", prefs.getString("UserCode"));
			jsonObject.put("CIRCLE_CODE", prefs.getString("CircleCode"));
			jsonObject.put("ZONE_CODE", prefs.getString("CircleZoneCode"));
			jsonObject.put("INSTANCE_ID", selectedJob.getMessage());
			jsonObject.put("CAF_NO", selectedJob.getClientId());
			jsonObject.put("GSM_NUMBER", selectedJob.getStatus());
			// getSessionId carries CONNECTION_TYPE, getLevel SIM_FRC_EDIT, getGroupName JOB_STATUS
			// and getJobId STATUS_CODE, matching the setters in the list parser.
			jsonObject.put("CONNECTION_TYPE", selectedJob.getSessionId());
			jsonObject.put("SIM_FRC_EDIT", selectedJob.getLevel());
			jsonObject.put("ACTIVATION_STATUS", selectedJob.getPath());
			jsonObject.put("JOB_STATUS", selectedJob.getGroupName());
			jsonObject.put("STATUS_CODE", selectedJob.getJobId());
			jsonObject.put("AGENT_IDEN_TYPE",
					prefs.getString("AgentUserType"));

			String[] reqParams = new String[3];
			reqParams[0] = "40";
			reqParams[1] = onboardUrl
					+ "/telco/OnboardIntegrationService/getCAFStatusTimelineView";

			AuditLogger.writeLog(prefs.getString("userName"), "Job Status",
					"getJobsCurrentStatus", "URL : " + reqParams[1]);
			reqParams[2] = jsonObject.toString();
			executeRequest(reqParams);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * function to remove an element from an array
	 * 
	 * @param oldAry
	 *            the old array
	 * @param item
	 *            the item to be removed
	 * @return the array without the item
	 */
	public static String[] removeItem(String[] oldAry, String item) {
		// A null array gives an empty array.
		if (oldAry == null) {
			return new String[] {};
		} else {

			List listString = new ArrayList(Arrays.asList(oldAry));
			// Compares with equals, so callers pass the value read at an index. For example,
			// removing "b" from ["a","b","c"] gives ["a","c"]. An item that is not present leaves
			// the contents unchanged.
			for (int i = 0; i < listString.size(); i++) {
				if (listString.get(i).equals(item)) {
					listString.remove(i);
				}
			}
			return (String[]) listString.toArray(new String[0]);
		}
	}

	/**
	 * function to build the receipt text and share it
	 */
	private void shareReceipt() {
		// Expects receiptData from the request-26 handler, which always stores strings under
		// remarks and CONNECTION_TYPE, so the case-insensitive comparisons below have values to
		// work on.
		String msgtext = "Acknowledgement Receipt" + "\n\n\n"
				+ "CSR center/Dealer:" + receiptData.get("CSR_CENTER") + "\n"
				+ "POS CODE:" + receiptData.get("pos_code") + "\n"
				+ "Receipt No:" + (String) receiptData.get("RECEIPTNO") + "\n"
				+ "CAF Number:" + receiptData.get("CAF_NO") + "\n"
				+ "Date & Time:" + receiptData.get("DATE_ALLOTMENT") + "\n"
				+ "Name:" + receiptData.get("NAME") + "\n" + "Mobile No:"
				+ receiptData.get("GSM_NUMBER") + "\n" + "Sim No:"
				+ receiptData.get("SIM_NUMBER") + "\n" + "Connection Type:"
				+ receiptData.get("CONNECTION_TYPE") + "\n" + "Plan:"
				+ receiptData.get("PLAN_NAME");

		msgtext = msgtext + "\n\n" + "Number Cost Details";

		// An AUCTION remark, in any case, switches to the auction cost breakdown; any other remark
		// uses the plan-based breakdown.
		if (((String) receiptData.get("remarks")).equalsIgnoreCase("AUCTION")) {
			try {
				double number_Amount = 0, sim_amount = 0, service_tax = 0, amount_paid_online = 0, plan_amount = 0, bid_amt = 0, tax_bid = 0;

				// Each amount stays 0 when its key is absent or empty. A non-numeric value throws
				// NumberFormatException, which the catch below logs; the text then ends at the
				// Number Cost Details heading because all auction lines are appended after the
				// parsing.
				if (receiptData.get("NUMBER_AMOUNT") != null
						&& !((String) receiptData.get("NUMBER_AMOUNT"))
								.equalsIgnoreCase("")) {
					number_Amount = Double
							.parseDouble((String) receiptData
									.get("NUMBER_AMOUNT"));
				}
				if (receiptData.get("SIM_COST") != null
						&& !((String) receiptData.get("SIM_COST"))
								.equalsIgnoreCase("")) {
					sim_amount = Double.parseDouble((String) receiptData
							.get("SIM_COST"));
				}
				if (receiptData.get("SERVICETAX") != null
						&& !((String) receiptData.get("SERVICETAX")).isEmpty()) {
					service_tax = Double.parseDouble((String) receiptData
							.get("SERVICETAX"));
				}
				if (receiptData.get("REG_AMOUNT") != null
						&& !((String) receiptData.get("REG_AMOUNT")).isEmpty()) {
					amount_paid_online = Double
							.parseDouble((String) receiptData.get("REG_AMOUNT"));
				}
				if (receiptData.get("TAX") != null
						&& !((String) receiptData.get("TAX")).isEmpty()) {
					tax_bid = Double.parseDouble((String) receiptData
							.get("TAX"));
				}

				// When Auction_SIMPlan_amt is present and non-empty, its value replaces the TAX
				// value in tax_bid.
				if (receiptData.get("Auction_SIMPlan_amt") != null
						&& !((String) receiptData.get("Auction_SIMPlan_amt"))
								.isEmpty()) {
					tax_bid = Double.parseDouble((String) receiptData
							.get("Auction_SIMPlan_amt"));
				}

				msgtext = msgtext + "\n\n" + "Auction no. amount:"
						+ number_Amount;

				msgtext = msgtext + "\n\n" + "SIM Cost Details";

				// Worked example: SIM_COST 100 and SERVICETAX 18 give a SIM cost of 118.0.
				// NUMBER_AMOUNT 500 with tax_bid 90 gives bid_amt 590.0, and REG_AMOUNT 200 leaves
				// an online balance of 390.0. Doubles print with a decimal point.
				sim_amount = sim_amount + service_tax;
				bid_amt = number_Amount + tax_bid;

				msgtext = msgtext + "\n\n" + "SIM Cost(Incl tax):" + sim_amount;
				msgtext = msgtext + "\n" + "Plan Cost(Incl tax):" + plan_amount
						+ "/-";
				msgtext = msgtext + "\n" + "Registration Amount:"
						+ amount_paid_online;
				msgtext = msgtext + "\n" + "Service tax(Auction):" + tax_bid;
				msgtext = msgtext + "\n"
						+ "Balance Auction amount paid through online:"
						+ (bid_amt - amount_paid_online) + "/-";

				// The payable amount shown is the SIM cost including its service tax only.
				msgtext = msgtext + "\n\n" + getString(R.string.payableamt)
						+ ":" + sim_amount + "/-";

			} catch (NumberFormatException e) {
				e.printStackTrace();
			}

		} else {
			msgtext = msgtext + "\n\n" + "Number Cost:"
					+ receiptData.get("NUMBER_AMOUNT");
			double plan_amount = 0, sim_amount = 0;

			String number_amt = (String) receiptData.get("NUMBER_AMOUNT");

			if (number_amt != null && !number_amt.equalsIgnoreCase("")) {
				double number_Amount = Double.parseDouble(number_amt);
			}

			String s_sim_amt = (String) receiptData.get("SIM_COST");

			if (s_sim_amt != null && !s_sim_amt.equalsIgnoreCase("")) {
				sim_amount = Double.parseDouble(s_sim_amt);
			}

			String s_plan_amt = (String) receiptData.get("PLANCHARGE");

			if (s_plan_amt != null && !s_plan_amt.equalsIgnoreCase("")) {
				plan_amount = Double.parseDouble(s_plan_amt);
			}

			// Total Amount is SIM_COST plus PLANCHARGE; for example 100 and 50 give 150.0. Missing
			// or empty values count as 0. SERVICETAX and ACTIVATION_CHARGES are printed as given
			// and are not added.
			double SIM_Activation = sim_amount + plan_amount;

			msgtext = msgtext + "\n\n" + "SIM Cost Details";

			msgtext = msgtext + "\n\n" + "SIM Cost:" + sim_amount + "\n"
					+ "Plan cost (including service tax):" + plan_amount
					+ "\nServiceTax:" + receiptData.get("SERVICETAX")
					+ "\nTotal Amount:" + SIM_Activation;
			msgtext = msgtext + "\n\n" + "Activation Charges:"
					+ receiptData.get("ACTIVATION_CHARGES");

			String connectionType = (String) receiptData
					.get("CONNECTION_TYPE");
			String deposit_amt = (String) receiptData.get("DEPOSIT_AMT");
			// Only POSTPAID shows the deposit, and only PREPAID with a non-empty
			// DISCOUNT_PLAN_NAME shows the discount lines; both matches ignore case.
			if (connectionType.equalsIgnoreCase("POSTPAID"))
				msgtext = msgtext + "\n\n" + "Security Deposit :" + deposit_amt;

			if (connectionType.equalsIgnoreCase("PREPAID")) {
				String discountPlanName = (String) receiptData
						.get("DISCOUNT_PLAN_NAME");

				if ((discountPlanName != null)
						&& (!discountPlanName.equalsIgnoreCase(""))) {
					msgtext = msgtext
							+ "\n"
							+ "Discount/Free SIM offers given by circle for this plan:"
							+ discountPlanName;
					msgtext = msgtext
							+ "\n"
							+ "Disount Amount: "
							+ ((String) receiptData.get("DISCOUNT_AMOUNT"))
							+ "/-";
				}
			}

			// The grand total is the server's TOTALAMOUNT string, not a sum computed here.
			msgtext = msgtext + "\n\n" + "Grand Total (Rs):"
					+ receiptData.get("TOTALAMOUNT");
		}

		msgtext = msgtext + "\n\n" + "Regards," + "\n" + "TELCO";
		// Hands the text to any app that accepts plain-text ACTION_SEND. startActivity throws
		// ActivityNotFoundException if no app does.
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.putExtra(Intent.EXTRA_TEXT, msgtext);
		sendIntent.setType("text/plain");
		startActivity(sendIntent);
	}

	/**
	 * fucntion to change the header text
	 * 
	 * @param jobStatus
	 *            the context of the calling activity
	 */
	private void updateHeaderText(Context jobStatus) {

		// Marquee scrolling needs the view selected and single-line, so those are set together
		// with the ellipsize mode.
		RippleView the_string_to_set = (RippleView) findViewById(R.id.selectedItem);
		the_string_to_set.setTypeface(boldFont);
		the_string_to_set.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		the_string_to_set.setSelected(true);
		the_string_to_set.setSingleLine(true);

		// Reads settings through a new store for the given context rather than the prefs field.
		SettingsStore prefs = new SettingsStore(jobStatus);

		String aadharflag = prefs.getString("AadharLoginFlag");

		String headerUserId = "";
		// An empty flag is treated as 0, which takes the plain header branch.
		if (aadharflag.isEmpty())
			aadharflag = "0";

		if (aadharflag.equalsIgnoreCase("1")) {

			String userId = prefs.getString("userName1");

			// With the flag 1, the last four characters of userName1 are appended, so AB12345
			// becomes AB12345-2345. This branch expects at least four characters.
			String endvalue = userId.substring(userId.length() - 4,
					userId.length());
			headerUserId = getResources().getString(R.string.user) + " "
					+ prefs.getString("userName1") + "-" + endvalue + "";
		} else {
			headerUserId = getResources().getString(R.string.user) + " "
					+ prefs.getString("userName1") ;
		}

		String modeValue = "";
		// (P) when UrlMapper recognises onboardUrl as one of its base URLs, otherwise (S).
		// onboardUrl must therefore be loaded before this runs.
		if (UrlMapper.getInstance2(this).containsBaseUrl(onboardUrl)) {
			modeValue = "(P)";
		} else {
			modeValue = "(S)";
		}

		// When Username_on_screen is true, shows user, zone code, short code and mode joined by
		// slashes, e.g. user AB12345/Z1/C1/(P). Otherwise the view is removed from the layout.
		if (prefs.getString("Username_on_screen").equalsIgnoreCase("true")) {
			the_string_to_set.setText(headerUserId + "/"
					+ prefs.getString("CircleZoneCode") + "/"
					+ prefs.getString("CircleShortCode") + "/" + modeValue);
			the_string_to_set.setVisibility(View.VISIBLE);
		} else {
			the_string_to_set.setVisibility(View.GONE);
		}

	}

	@Override
	public void onTaskComplete(BackgroundTask task) {
		// A cancelled task only shows a toast and leaves the list and any dialogs as they are.
		if (task.isCancelled()) {

			alertHelper.showToast(getString(R.string.request_cancelled));
		} else {
			try {
				// A non-String result leaves strResult null, and every branch below treats that as
				// a server problem.
				Object ob = task.get();
				String strResult = null;

				if (ob instanceof String) {
					strResult = (String) ob;
				}
				// currentRequest is restored in onCreate after a configuration change, so this
				// still finds the code of the request that produced the result.
				int requestCode = currentRequest.requestCode;
				System.out.println("strResult  : " + strResult);

				// Request 20 is the job list. The responses share a STATUS convention: 0 is
				// success, 1 opens a type-3 dialog under the update-app title, and any other value
				// opens a type-1 failure dialog.
				if (requestCode == 20) {

					if (strResult != null
							&& !strResult.equalsIgnoreCase("Server Problem")
							&& !strResult.equalsIgnoreCase("")) {
						JSONObject jobResult = new JSONObject(strResult);

						String status = jobResult.getString("STATUS");
						String message = jobResult.getString("MESSAGE");
						if (status.equalsIgnoreCase("0")) {

							// Clearing the search first fires the text watcher. Its filter refills
							// jobs from the adapter's snapshot before jobs is cleared for the new
							// rows.
							searchBox.setText("");

							if (fromFrc) {
								headerView
										.setText(getString(R.string.frc_status));
							} else {
								// JOBS_COUNT appears in the title only outside the FRC flow; a
								// count of 12 shows the job status title followed by (12).
								if (jobResult.has("JOBS_COUNT")) {
									headerView
											.setText(getString(R.string.job_status)
													+ "("
													+ jobResult
															.getString("JOBS_COUNT")
													+ ")");

								}
							}

							if (jobs != null) {
								jobs.clear();
							}

							JSONArray jbArray = jobResult
									.getJSONArray("JOBS_DATA");
							int jobsSize = jbArray.length();
							if (loadingDialog == null) {
								loadingDialog = new LoadingDialog(this);
								loadingDialog.setCancelable(false);
								loadingDialog.setCanceledOnTouchOutside(false);
								loadingDialog.show();
							}
							for (int i = 0; i < jobsSize; i++) {
								JSONObject curJob = jbArray.getJSONObject(i);
								// Only the part of SUBMITTED_DATE before the first dot is kept, so
								// a fractional-seconds suffix is dropped.
								String submittedDate = curJob.getString(
										"SUBMITTED_DATE").split("\\.")[0];

								// Fields read with getString are required, and a missing one
								// throws, which sends the whole response to the outer catch.
								// Fields read with optString default to an empty string.
								ResponseData sim = new ResponseData();

								sim.setClientId(curJob.getString("CAF_NO"));
								sim.setStatus(curJob.getString("GSM_NUMBER"));
								sim.setMessage(curJob.getString("INSTANCE_ID"));
								sim.setSessionId(curJob
										.getString("CONNECTION_TYPE"));
								sim.setEmail(curJob.getString("JOB_USER"));
								sim.setFileName(submittedDate);
								sim.setGroupName(curJob.getString("JOB_STATUS"));
								sim.setHost(curJob.getString("USER_ID"));
								sim.setQuery(curJob.optString("SIM_NUMBER"));
								sim.setRegion(curJob
										.optString("FRC_EDIT_FLAG"));
								sim.setToken(curJob.optString("FRC_NAME"));
								sim.setUserName(curJob.optString("FRC_AMT"));
								sim.setVersion(curJob.optString("FRC_MPIN"));
								sim.setScope(curJob.optString("FRC_ID"));
								// The whole job object is kept as text in warning and later passed
								// to Edit_Can_FRC as JOB_ROW.
								sim.setWarning(curJob.toString());
								sim.setKeyName(curJob.optString("JOB_TYPE"));
								if (curJob.has("CAF_TYPE")) {
									sim.setInfo(curJob.getString("CAF_TYPE"));
								}

								sim.setLevel(curJob.optString("SIM_FRC_EDIT"));
								if (curJob.has("STATUS_CODE")) {
									sim.setJobId(curJob
											.getString("STATUS_CODE"));
								}
								if (curJob.has("CTOPUP")) {
									sim.setMode(curJob.getString("CTOPUP"));
								}
								// ISCTOPUPJOB defaults to false when absent; showActionMenu uses
								// it to drop or add menu entries.
								sim.setEnabled(curJob
										.optBoolean("ISCTOPUPJOB"));

								jobs.add(sim);

							}
							loadingDialog.dismiss();
							// A new adapter copies jobs as its full list, so later filtering works
							// against this response.
							jobsAdapter = new JobsAdapter(this, jobs);
							jobList.setAdapter(jobsAdapter);

						} else {
							AuditLogger.writeLog(prefs.getString("userName"),
									"Job_Status", "OnTask", "Result : "
											+ "Status " + status
											+ "And Message " + message);

							if (status.equalsIgnoreCase("1")) {
								alertHelper.showStatusDialog(
										getString(R.string.update_app_title),
										message, "3");
							} else {
								alertHelper.showStatusDialog(
										getString(R.string.failed), message,
										"1");
							}
						}
					} else {
						AuditLogger.writeLog(prefs.getString("userName"),
								"Job_Status", "OnTask", "Result : Got Empty");
						alertHelper.showStatusDialog(getResources().getString(
								R.string.failed), getString(R.string.servprob),
								"1");
					}

				} else if (requestCode == 26) {

					if (strResult != null
							&& !strResult.equalsIgnoreCase("Server Problem")
							&& !strResult.equalsIgnoreCase("")) {
						JSONObject jobResult = new JSONObject(strResult);

						String status = jobResult.getString("STATUS");
						String message = jobResult.getString("MESSAGE");
						if (status.equalsIgnoreCase("0")) {
							receiptData = new HashMap();

							if (jobResult.has("csr_center_receipt")) {
								receiptData.put("CSR_CENTER",
										jobResult.getString("csr_center_receipt"));
							} else {
								receiptData.put("CSR_CENTER", "");
							}

							if (jobResult.has("RECEIPTNO")) {
								receiptData.put("RECEIPTNO",
										jobResult.getString("RECEIPTNO"));
							} else {
								receiptData.put("RECEIPTNO", "");
							}
							if (jobResult.has("pos_code_receipt")) {
								receiptData.put("pos_code",
										jobResult.getString("pos_code_receipt"));
							} else {
								receiptData.put("pos_code", "");
							}

							if (jobResult.has("CAF_NO")) {
								receiptData.put("CAF_NO",
										jobResult.getString("CAF_NO"));
							} else {
								receiptData.put("CAF_NO", "");
							}
							if (jobResult.has("CAF_NO")) {
								receiptData.put("CAF_NO",
										jobResult.getString("CAF_NO"));
							} else {
								receiptData.put("CAF_NO", "");
							}

							// DATE_ALLOTMENT falls back to the device's current time, formatted as
							// dd-MM-yyyy hh:mm:ss a with English AM/PM markers.
							Date date = new Date();
							String strDateFormat = "dd-MM-yyyy hh:mm:ss a";
							SimpleDateFormat sdf = new SimpleDateFormat(
									strDateFormat, Locale.ENGLISH);
							String formattedDate = sdf.format(date);
							if (jobResult.has("DATE_ALLOTMENT")) {
								receiptData.put("DATE_ALLOTMENT",
										jobResult.getString("DATE_ALLOTMENT"));
							} else {
								receiptData.put("DATE_ALLOTMENT",
										formattedDate);
							}

							if (jobResult.has("NAME")) {
								receiptData.put("NAME",
										jobResult.getString("NAME"));
							} else {
								receiptData.put("NAME", "");
							}

							if (jobResult.has("GSM_NUMBER")) {
								receiptData.put("GSM_NUMBER",
										jobResult.getString("GSM_NUMBER"));
							} else {
								receiptData.put("GSM_NUMBER", "");
							}
							if (jobResult.has("SIM_NUMBER")) {
								receiptData.put("SIM_NUMBER",
										jobResult.getString("SIM_NUMBER"));
							} else {
								receiptData.put("SIM_NUMBER", "");
							}

							if (jobResult.has("CONNECTION_TYPE")) {
								receiptData.put("CONNECTION_TYPE",
										jobResult.getString("CONNECTION_TYPE"));
							} else {
								receiptData.put("CONNECTION_TYPE", "");
							}

							if (jobResult.has("PLAN_NAME")) {
								receiptData.put("PLAN_NAME",
										jobResult.getString("PLAN_NAME"));
							} else {
								receiptData.put("PLAN_NAME", "");
							}

							if (jobResult.has("TARIFF_PLAN_NAME")) {
								receiptData.put("TARIFF_PLAN_NAME",
										jobResult.getString("TARIFF_PLAN_NAME"));
							} else {
								receiptData.put("TARIFF_PLAN_NAME", "");
							}

							if (jobResult.has("NUMBER_AMOUNT")) {
								receiptData.put("NUMBER_AMOUNT",
										jobResult.getString("NUMBER_AMOUNT"));
							} else {
								receiptData.put("NUMBER_AMOUNT", "");
							}

							if (jobResult.has("SIM_COST")) {
								receiptData.put("SIM_COST",
										jobResult.getString("SIM_COST"));
							} else {
								receiptData.put("SIM_COST", "");
							}

							if (jobResult.has("PLANCHARGE")) {
								receiptData.put("PLANCHARGE",
										jobResult.getString("PLANCHARGE"));
							} else {
								receiptData.put("PLANCHARGE", "");
							}

							// For POSTPAID, Plan_AmountVal, when present, takes the PLANCHARGE
							// slot.
							if (jobResult.has("CONNECTION_TYPE")) {
								String ConnectionType = jobResult
										.getString("CONNECTION_TYPE");
								if (ConnectionType
										.equalsIgnoreCase("POSTPAID")) {
									if (jobResult.has("Plan_AmountVal")) {
										receiptData
												.put("PLANCHARGE",
														jobResult
																.getString("Plan_AmountVal"));
									}
								}
							}

							if (jobResult.has("SIM_Total")) {
								receiptData.put("SIM_Total",
										jobResult.getString("SIM_Total"));
							} else {
								receiptData.put("SIM_Total", "");
							}

							if (jobResult.has("SERVICETAX")) {
								receiptData.put("SERVICETAX",
										jobResult.getString("SERVICETAX"));
							} else {
								receiptData.put("SERVICETAX", "");
							}
							if (jobResult.has("ACTIVATION_CHARGES")) {
								receiptData
										.put("ACTIVATION_CHARGES",
												jobResult
														.getString("ACTIVATION_CHARGES"));
							} else {
								receiptData.put("ACTIVATION_CHARGES", "");
							}
							if (jobResult.has("DEPOSIT_AMT")) {
								receiptData.put("DEPOSIT_AMT",
										jobResult.getString("DEPOSIT_AMT"));
							} else {
								receiptData.put("DEPOSIT_AMT", "");
							}

							if (jobResult.has("TOTALAMOUNT")) {
								receiptData.put("TOTALAMOUNT",
										jobResult.getString("TOTALAMOUNT"));
							} else {
								receiptData.put("TOTALAMOUNT", "");
							}
							if (jobResult.has("FOOTNOTEREMARKS")) {
								receiptData.put("FOOTNOTEREMARKS",
										jobResult.getString("FOOTNOTEREMARKS"));
							} else {
								receiptData.put("FOOTNOTEREMARKS", "");
							}
							if (jobResult.has("TALKVALUE")) {
								receiptData.put("TALKVALUE",
										jobResult.getString("TALKVALUE"));
							} else {
								receiptData.put("TALKVALUE", "");
							}
							if (jobResult.has("VALIDITY")) {
								receiptData.put("VALIDITY",
										jobResult.getString("VALIDITY"));
							} else {
								receiptData.put("VALIDITY", "");
							}
							if (jobResult.has("GRACEPERIOD")) {
								receiptData.put("GRACEPERIOD",
										jobResult.getString("GRACEPERIOD"));
							} else {
								receiptData.put("GRACEPERIOD", "");
							}
							if (jobResult.has("RETAIN")) {
								receiptData.put("RETAIN",
										jobResult.getString("RETAIN"));
							} else {
								receiptData.put("RETAIN", "");
							}

							if (jobResult.has("DISCOUNT_AMOUNT")) {
								receiptData.put("DISCOUNT_AMOUNT",
										jobResult.getString("DISCOUNT_AMOUNT"));
							} else {
								receiptData.put("DISCOUNT_AMOUNT", "");
							}

							if (jobResult.has("DISCOUNT_PLAN_ID")) {
								receiptData.put("DISCOUNT_PLAN_ID",
										jobResult.getString("DISCOUNT_PLAN_ID"));
							} else {
								receiptData.put("DISCOUNT_PLAN_ID", "");
							}

							if (jobResult.has("DISCOUNT_PLAN_NAME")) {
								receiptData.put("DISCOUNT_PLAN_NAME",
										jobResult.getString("DISCOUNT_PLAN_NAME"));
							} else {
								receiptData.put("DISCOUNT_PLAN_NAME", "");
							}

							if (jobResult.has("remarks")) {
								receiptData.put("remarks",
										jobResult.getString("remarks"));
							} else {
								receiptData.put("remarks", "");
							}
							try {
								// Every key of the response is then copied as its optString text,
								// overriding any entry of the same name set above; shareReceipt
								// reads only the names it prints.
								Iterator<String> iter = jobResult.keys();
								while (iter.hasNext()) {
									String key = iter.next();
									String value = jobResult.optString(key);

									System.out.println("strresult : "
											+ key + ":   :" + value);
									receiptData.put(key, value);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

							shareReceipt();

						} else {
							AuditLogger.writeLog(prefs.getString("userName"),
									"Job_Status : PrintReceipt", "OnTask",
									"Result : " + "Status " + status
											+ "And Message " + message);

							if (status.equalsIgnoreCase("1")) {
								alertHelper.showStatusDialog(
										getString(R.string.update_app_title),
										message, "3");
							} else {
								alertHelper.showStatusDialog(
										getString(R.string.failed), message,
										"1");
							}
						}
					} else {
						AuditLogger.writeLog(prefs.getString("userName"),
								"Job_Status", "OnTask", "Result : Got Empty");
						alertHelper.showStatusDialog(getResources().getString(
								R.string.failed), getString(R.string.servprob),
								"1");
					}
				} else if (requestCode == 40) {
					// Request 40 is the timeline. Here STATUS and MESSAGE are optional and default
					// to empty, which leads to the failure dialog.
					if (strResult != null && !strResult.equalsIgnoreCase("")
							&& !strResult.equalsIgnoreCase("Server Problem")) {
						JSONObject jobResult = new JSONObject(strResult);

						String status = "";
						if (jobResult.has("STATUS")) {
							status = jobResult.getString("STATUS");
						}
						String msg = "";
						if (jobResult.has("MESSAGE")) {
							msg = jobResult.getString("MESSAGE");
						}

						if (status.equalsIgnoreCase("0")) {
							List timeline = new ArrayList();
							JSONArray jTImelineDataArry = jobResult
									.getJSONArray("TIME_LINE_DATA");
							// Each entry must be a JSON object; otherwise getJSONObject throws and
							// the outer catch shows the server-problem dialog.
							for (int p = 0; p < jTImelineDataArry.length(); p++) {
								timeline.add(jTImelineDataArry.getJSONObject(p));
							}

							showTimeline(timeline);

						} else if (status.equalsIgnoreCase("1")) {
							alertHelper.showStatusDialog(
									getResources().getString(
											R.string.update_app_title),
									msg, "3");
						} else {

							alertHelper.showStatusDialog(
									getResources().getString(R.string.failed),
									msg, "1");
						}
					} else {
						alertHelper.showStatusDialog(
								getResources()
										.getString(R.string.failed),
								getString(R.string.servprob),
								"1");
					}
				} else if (requestCode == 57) {

					// Request 57 answers both re-submission calls. Success toasts the message and
					// reloads the list through request 20.
					if (strResult != null && !strResult.equalsIgnoreCase("")
							&& !strResult.equalsIgnoreCase("Server Problem")) {
						JSONObject jobResult = new JSONObject(strResult);
						String status = "", msg = "";
						if (jobResult.has("STATUS")) {
							status = jobResult.getString("STATUS");
						}
						if (jobResult.has("MESSAGE")) {
							msg = jobResult.getString("MESSAGE");
						}

						if (status.equalsIgnoreCase("0")) {
							alertHelper.showToast(msg);
							fetchKycJobs();

						} else if (status.equalsIgnoreCase("1")) {
							alertHelper.showStatusDialog(
									getResources().getString(
											R.string.update_app_title),
									msg, "3");
						} else {
							alertHelper.showStatusDialog(
									getResources().getString(R.string.failed),
									msg, "1");
						}
					} else {
						alertHelper.showStatusDialog(
								getResources().getString(R.string.failed),
								getString(R.string.servprob),
								"1");
					}
				}
			} catch (Exception e) {
				// Any parse error, including a missing required key, dismisses the loading dialog
				// if one exists and shows the generic server-problem dialog.
				e.printStackTrace();
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
				alertHelper.showStatusDialog(getResources().getString(
						R.string.failed), getString(R.string.servprob), "1");
			}
		}
	}

	/**
	 * function to show fancy mpin dialog before re-submitting
	 * 
	 * @param gsmNumber
	 *            the selected GSM no.
	 * @param sim
	 *            the selected row
	 */
	public void showFancyMpinDialog(String gsmNumber, final ResponseData sim) {
		// Uses the same frc_mpin_dialog layout as showResubmitFrcDialog with different labels. The
		// first field takes the CTOPUP number and the second the MPIN.
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.frc_mpin_dialog);
		dialog.setCancelable(false);
		TextView head = (TextView) dialog.findViewById(R.id.tv_header);

		final EditText etCAf = (EditText) dialog.findViewById(R.id.etQuery);

		String ctopup = sim.getMode();

		// The CTOPUP prefill order: CSCA or OCSC dealers get ParentCTOPUPNO when it is non-empty.
		// Otherwise INDIRECT agents get ParentCTOPUPNO, and anyone else gets the row's own CTOPUP
		// when present. A prefilled value is locked against editing.
		if (prefs.getString("Deler_Type").equalsIgnoreCase("CSCA")
				|| prefs.getString("Deler_Type").equalsIgnoreCase("OCSC")) {
			String ParentC = prefs.getString("ParentCTOPUPNO");

			if (!ParentC.isEmpty()) {
				etCAf.setText(ParentC);
				etCAf.setEnabled(false);
			}
		} else {

			if (prefs.getString("AgentIdentificationType").equalsIgnoreCase(
					"INDIRECT")) {
				etCAf.setText(prefs.getString("ParentCTOPUPNO"));
				etCAf.setEnabled(false);
			} else {
				if (ctopup != null && !ctopup.equalsIgnoreCase("")) {
					etCAf.setText(ctopup);
					etCAf.setEnabled(false);
				}
			}

		}

		TextView tvMobNo = (TextView) dialog.findViewById(R.id.tv_MobNo);
		tvMobNo.setText(R.string.re_submit_fancypayment);
		TextView tvCAfKey = (TextView) dialog.findViewById(R.id.tv_grouKey);
		tvCAfKey.setText("Enter MPIN *");

		final EditText etMpin = (EditText) dialog.findViewById(R.id.etQuery2);
		RippleView btSubmit = (RippleView) dialog.findViewById(R.id.bt_application_submit);
		ImageView ivClose = (ImageView) dialog.findViewById(R.id.ivCloseFrcMpin);
		ivClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		btSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// lengthMpin measures the CTOPUP field and lengthQuery the MPIN field.
				int lengthMpin = etCAf.getText().toString().trim().length();
				int lengthQuery = etMpin.getText().toString().trim().length();

				// The CTOPUP must be exactly 10 characters after trimming and the MPIN non-empty.
				// A 9-character CTOPUP shows the CTOPUP toast even when the MPIN is filled.
				if (lengthMpin == 10) {

					if (lengthQuery >= 1) {

						InputMethodManager inputManager = (InputMethodManager) Job_Status.this
								.getSystemService(Context.INPUT_METHOD_SERVICE);

						// The keyboard is hidden while the dialog still has its focused view,
						// because that view supplies the window token.
						if (dialog != null
								&& dialog.getWindow().getCurrentFocus() != null) {
							inputManager
									.hideSoftInputFromWindow(
											dialog.getWindow()
													.getCurrentFocus()
													.getWindowToken(), 0);
						}
						// The row's job type from the list response is sent as JOB_TYPE.
						resubmitFancyPayment(sim.getKeyName(), etCAf.getText()
								.toString().trim(), etMpin.getText().toString()
								.trim(), sim);

						dialog.dismiss();

					}

					else {

						alertHelper.showToast(getString(R.string.mpin));
					}

				} else {
					alertHelper.showToast(getString(R.string.valCTopup));
				}
			}
		});

		RippleView btCancel = (RippleView) dialog.findViewById(R.id.bt_application_cancel);
		btCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				InputMethodManager inputManager = (InputMethodManager) Job_Status.this
						.getSystemService(Context.INPUT_METHOD_SERVICE);

				if (dialog != null
						&& dialog.getWindow().getCurrentFocus() != null) {
					inputManager.hideSoftInputFromWindow(dialog.getWindow()
							.getCurrentFocus().getWindowToken(), 0);
				}
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/**
	 * function to fetch all the available KYC jobs
	 */
	public void fetchKycJobs() {

		// Asks for every KYC job of this user with an empty SEARCH_KEY, so the full list arrives
		// and searching happens locally in the adapter.
		try {

			JSONObject jsonObject = new JSONObject();
			jsonObject.put("USER_ID", prefs.getString("UserId"));
			jsonObject.put("USER_FLAG", prefs.getString("UserFlag"));
			jsonObject.put("JOB_TYPE", "KYC");
			jsonObject.put("SSA_CODE", prefs.getString("SSACode"));
			jsonObject.put("SEARCH_KEY", "");

			jsonObject.put("JOB_SOURCE", "M");
			jsonObject.put("LOCATION", prefs.getString("UserCode"));
			jsonObject.put("ZONE_CODE", prefs.getString("CircleZoneCode"));
			jsonObject.put("CIRCLE_CODE", prefs.getString("CircleCode"));
			String reqParams[] = new String[3];
			reqParams[0] = "20";
			reqParams[1] = onboardUrl
					+ "/telco/OnboardIntegrationService/getJobsCurrentStatus";

			AuditLogger.writeLog(prefs.getString("userName"), "Job Status",
					"getJobsCurrentStatus", "URL : " + reqParams[1]);
			reqParams[2] = jsonObject.toString();
			executeRequest(reqParams);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * function to fetch the receipt data of the selected job
	 */
	public void fetchReceiptData() {

		// SEARCH_KEY carries the selected row's GSM number. Code 26 routes the reply into
		// receiptData and then shareReceipt.
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("USER_ID", prefs.getString("UserId"));
			jsonObject.put("JOB_USER", prefs.getString("UserFlag"));
			jsonObject.put("JOB_SOURCE", "M");
			jsonObject.put("CIRCLE_CODE", prefs.getString("CircleCode"));

			jsonObject.put("SEARCH_KEY", selectedJob.getStatus());
			jsonObject.put("CAF_NO", selectedJob.getClientId());
			jsonObject.put("INSTANCE_ID", selectedJob.getMessage());
			jsonObject.put("LOCATION", prefs.getString("UserCode"));

			String reqParams[] = new String[3];
			reqParams[0] = "26";
			reqParams[1] = onboardUrl
					+ "/telco/OnboardIntegrationService/getRecieptData";

			AuditLogger.writeLog(prefs.getString("userName"), "Rejected_List",
					"fetchRejectedJobs", "URL : " + reqParams[1]);
			reqParams[2] = jsonObject.toString();
			executeRequest(reqParams);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * function to initialize all the views on the layout
	 */
	public void initViews() {

		// Must run before fetchKycJobs, because the request-20 parser adds rows to jobs.
		jobNames = new ArrayList();
		jobBuffer = new ArrayList();

		jobs = new ArrayList();
		nameMap = new HashMap();
		statusMap = new HashMap();

		RippleView bt_back = (RippleView) findViewById(R.id.bt_back);
		bt_back.setBackgroundResource(R.drawable.back_navigation);

		bt_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
				overridePendingTransition(R.anim.pull_in_left,
						R.anim.push_out_right);

			}
		});

		searchBox = (EditText) findViewById(R.id.searchEdit);
		searchBox.setTypeface(lightFont);
		// Each edit filters the current adapter by the trimmed, lower-cased text. Before the first
		// list arrives there is no adapter, and typing does nothing.
		searchBox.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				try {
					if (jobsAdapter != null) {
						jobsAdapter.filter(s.toString().trim()
								.toLowerCase(Locale.getDefault()));
					}
				} catch (Exception e) {

					e.printStackTrace();
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		progressLayout = (RelativeLayout) findViewById(R.id.sp_ProgressLayout);
		progressLayout.setVisibility(View.VISIBLE);

		jobList = (ListView) findViewById(R.id.lv_jobs_status);
	}

	/**
	 * function to show action menu in a dialog
	 * 
	 * @param gsmNumber
	 *            the gsm number of selected row
	 * @param connectionType
	 *            the connetion type selected
	 * @param jobId
	 *            selected job id
	 * @param clientId
	 *            the client ID
	 * @param row_type
	 *            selected row job type
	 * @param res
	 *            the current selected data row
	 */
	public void showActionMenu(final String gsmNumber,
			final String connectionType, final String jobId,
			final String clientId, final String row_type,
			final ResponseData res) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("");
		builder.setCancelable(true);

		// Starts from the full coded menu and prunes it. removeItem removes by value, so removing
		// higher indexes first keeps the lower indexes pointing at the original entries.
		String[] actionMenuItems = getResources().getStringArray(
				R.array.actionMenuCoded);

		String frcEnable = prefs.getString("FRC_ENABLE");

		// A non-zero, non-empty SIM_FRC_EDIT level outside the FRC flow keeps one of entries 3 to
		// 5: level 3 keeps 5, level 2 keeps 3 and level 1 keeps 4. Any other such level keeps all
		// three. Level 0, an empty level, or the FRC flow drops all three.
		if (!res.getLevel().equalsIgnoreCase("0") && !res.getLevel().equalsIgnoreCase("") && !fromFrc) {
			if (res.getLevel().equalsIgnoreCase("3")) {
				actionMenuItems = removeItem(actionMenuItems,
						actionMenuItems[4]);
				actionMenuItems = removeItem(actionMenuItems,
						actionMenuItems[3]);
			} else if(res.getLevel().equalsIgnoreCase("2")){
				actionMenuItems = removeItem(actionMenuItems,
						actionMenuItems[5]);
				actionMenuItems = removeItem(actionMenuItems,
						actionMenuItems[4]);
			}else if(res.getLevel().equalsIgnoreCase("1"))
			{
				actionMenuItems = removeItem(actionMenuItems,
						actionMenuItems[5]);
				actionMenuItems = removeItem(actionMenuItems,
						actionMenuItems[3]);
			}

		} else {
			actionMenuItems = removeItem(actionMenuItems,
					actionMenuItems[5]);
			actionMenuItems = removeItem(actionMenuItems,
					actionMenuItems[4]);
			actionMenuItems = removeItem(actionMenuItems,
					actionMenuItems[3]);
		}

		// Entry 2 stays only for job id -2. Only entries 3 to 5 were removed above, so indexes 0
		// to 2 still hold the original values.
		if (!jobId.equalsIgnoreCase("-2")) {
			actionMenuItems = removeItem(actionMenuItems,
					actionMenuItems[2]);
		}

		// Entry 0 is dropped for a CTOPUP job or when FRC_ENABLE is not true. It is also dropped
		// for POSTPAID connections, job id -1 and SIM REPLACEMENT rows.
		if (res.isEnabled() || !frcEnable.equalsIgnoreCase("true")
				|| (connectionType.equalsIgnoreCase("POSTPAID")
						|| jobId.equalsIgnoreCase("-1")
						|| row_type.equalsIgnoreCase("SIM REPLACEMENT"))) {
			actionMenuItems = removeItem(actionMenuItems,
					actionMenuItems[0]);
		}

		// Rows that are not CTOPUP jobs and have FRC_EDIT_FLAG 1 get FRC Edit/Cancel appended at
		// the end.
		if (!res.isEnabled() && res.getRegion().equalsIgnoreCase("1")) {
			actionMenuItems = insertAt(actionMenuItems, "FRC Edit/Cancel", -1);
		}

		try {
			// For a CTOPUP job, original entry 3 is removed by value again. The value is re-read
			// from resources because the working array has shifted, and removing a value already
			// gone changes nothing.
			if (res.isEnabled()) {
				actionMenuItems = removeItem(
						actionMenuItems,
						getResources().getStringArray(R.array.actionMenuCoded)[3]);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		final String[] items = actionMenuItems;

		// -1 means no item starts checked.
		int selectedIndex = -1;

		builder.setSingleChoiceItems(items, selectedIndex,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int menu_index) {
						dialog.dismiss();
						// Choices are matched by their text without regard to case, so the coded
						// array strings must equal these labels.
						if (items[menu_index].equalsIgnoreCase("FRC")) {
							Intent intent = new Intent(activityContext,
									FRC.class);
							intent.putExtra("CAF_NO", clientId);
							intent.putExtra("GSM_NUMBER", gsmNumber);
							intent.putExtra("SIM_NUMBER", res.getQuery());
							startActivity(intent);

						} else if (items[menu_index]
								.equalsIgnoreCase("FRC Edit/Cancel")) {
							Intent intent = new Intent(activityContext,
									Edit_Can_FRC.class);
							intent.putExtra("CAF_NO", clientId);
							intent.putExtra("GSM_NUMBER", gsmNumber);
							intent.putExtra("JOB_ROW", res.getWarning());
							// Request code 999 returns to onActivityResult, which reloads the list
							// when the result code is also 999.
							startActivityForResult(intent, 999);

						}  else if (items[menu_index]
								.equalsIgnoreCase("Share")) {
							fetchReceiptData();
						} else if (items[menu_index]
								.equalsIgnoreCase("Edit MNP")) {
							Intent intent = new Intent(activityContext,
									MnpEdit.class);
							intent.putExtra("CAF_NO", clientId);
							intent.putExtra("GSM_NUMBER", gsmNumber);
							intent.putExtra("JOB_TYPE",
									selectedJob.getKeyName());
							// Request code 5 with result 5 makes onActivityResult remove
							// selectedJob from the list locally.
							startActivityForResult(intent, 5);

						} else if (items[menu_index]
								.equalsIgnoreCase("Re-submit FRC")) {

							showResubmitFrcDialog(gsmNumber, res);

						} else if (items[menu_index]
								.equalsIgnoreCase("Edit SIM")) {
							new SimSelectionDialog(Job_Status.this,
									connectionType, row_type, res, true).show();
						} else if (items[menu_index]
								.equalsIgnoreCase("Re-submit Fancy Payment")) {

							showFancyMpinDialog(gsmNumber, res);

						} else if (items[menu_index]
								.equalsIgnoreCase("Receive Payment")) {

							Intent pay = new Intent(Job_Status.this,
									Sp_ReceivePaytype.class);
							pay.putExtra("CAF_NO", res.getClientId());
							pay.putExtra("GSM_NO", res.getStatus());
							pay.putExtra("FROM", "UPLOAD");
							pay.putExtra("AMOUNT", "");
							startActivity(pay);
							overridePendingTransition(R.anim.pull_in_right,
									R.anim.push_out_left);

						}

					}
				}
		);
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 5
				&& resultCode == 5) {
			// Clearing the search first restores jobs to the full list through the filter. The row
			// is then removed from the complete list before a new adapter takes its copy.
			searchBox.setText("");
			jobs.remove(selectedJob);
			jobsAdapter = new JobsAdapter(this, jobs);
			jobList.setAdapter(jobsAdapter);

		}

		if (requestCode == 999
				&& resultCode == 999) {
			// After an FRC edit or cancel, the whole list is fetched again instead of patched
			// locally.
			fetchKycJobs();

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_job__status);

		BaseBundle b = getIntent().getExtras();
		// From_FRC must be read before the header title is chosen below.
		if (b != null && b.containsKey("From_FRC")) {
			if (b.getString("From_FRC").equalsIgnoreCase("true")) {
				fromFrc = true;
			}
		}

		alertHelper = new DialogHelper(this);
		prefs = new SettingsStore(this);
		// onboardUrl has to be loaded before updateHeaderText, which uses it for the mode suffix.
		onboardUrl = prefs.getString("OnboardURL");
		boldFont = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Bold.ttf");
		lightFont = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Light_1.ttf");
		updateHeaderText(this);
		headerView = (RippleView) findViewById(R.id.main_title);

		if (fromFrc) {
			headerView.setText(getString(R.string.frc_status));
		} else {
			headerView.setText(getString(R.string.job_status));
		}
		headerView.setTypeface(lightFont);
		requestManager = new TaskProgressHandler(this, this);
		// After a configuration change the retained task is reattached. When it is a KycTask it is
		// also kept as currentRequest, so its result is routed by the right code.
		if (this.getLastNonConfigurationInstance() instanceof KycTask)
			currentRequest = (KycTask) this.getLastNonConfigurationInstance();
		requestManager.attachTask(this.getLastNonConfigurationInstance());
		appContext = this;
		receiptData = new HashMap();
		// initViews creates jobs and the list view, which the fetch below relies on.
		initViews();

		try {
			final SharedPreferences sharedPref = PreferenceManager
					.getDefaultSharedPreferences(getApplicationContext());
			SharedPreferences.Editor editor = sharedPref.edit();
			macAddress = sharedPref.getString("MacAddress", "");
			app = (GlobalPool) getApplicationContext();

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Without a connection no list request is made, and a type-3 network dialog is shown
		// instead.
		if (NetworkChecker.isConnected()) {
			fetchKycJobs();
		} else {
			alertHelper.showStatusDialog(
					getResources().getString(R.string.networkfailed),
					getResources().getString(R.string.networkfailprompt),
					"3");
		}

		IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
		// The receiver registered here is unregistered in onDestroy.
		registerReceiver(bluetoothReceiver, filter);

	}

	/**
	 * Routes posted messages by what, using msg.obj as the text, which must be a String. alertWhat
	 * shows showErrorAlert, messageWhat shows showAlert, and other codes are ignored.
	 */
	Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			switch (msg.what) {
			case alertWhat:
				final String error = (String) msg.obj;
				showErrorAlert(error);
				break;
			case messageWhat:
				final String message = (String) msg.obj;
				showAlert(message);
			}
		}
	};

	/**
	 * An AlertDialog whose body is replaced by the loading layout.
	 */
	public class LoadingDialog extends AlertDialog {

		protected LoadingDialog(Context context) {
			super(context);
		}

		@Override
		public void show() {
			super.show();
			// The layout is set after super.show() so it replaces the content AlertDialog installs
			// when first shown.
			setContentView(R.layout.loading_layout);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops any discovery on localAdapter and closes the printer connection if one is held;
		// close errors are only logged.
		if (localAdapter != null && localAdapter.isDiscovering()) {
			localAdapter.cancelDiscovery();
		}
		if (bluetoothReceiver != null) {
			unregisterReceiver(bluetoothReceiver);
		}
		if (connectionTask != null) {
			try {

				connectionTask.closeBT();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes with the same slide-out animation as the header back button. The event is
		// still passed to the superclass afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-reads the server URL and rebuilds the header each time the screen returns, so
		// settings changed elsewhere show up.
		onboardUrl = prefs.getString("OnboardURL");
		updateHeaderText(this);
	}

	/**
	 * Caches a row's views so a recycled row skips findViewById.
	 */
	class ViewHolder {

		protected LinearLayout lineview;
		protected TextView sim_name;
		protected TextView sim_number;
		protected TextView service_name;
		protected LinearLayout p_holder;
		protected ImageView bullet;

	}

	/**
	 * Shows visibleJobs, the list it was given, and filters it from allJobs, a full copy. Both are
	 * Activity fields, so only the most recently built adapter's lists are current.
	 */
	public class JobsAdapter extends BaseAdapter {

		Context context;

		LayoutInflater inflater;

		public JobsAdapter(Context cntx, List res) {
			context = cntx;
			visibleJobs = res;
			inflater = LayoutInflater.from(context);

			allJobs = new ArrayList<ResponseData>();
			allJobs.addAll(visibleJobs);

		}

		/**
		 * Keeps rows whose GSM number contains the lower-cased text, e.g. 98 keeps every number
		 * with 98 in it. Empty text restores all rows in their original order.
		 */
		public void filter(String charText) {
			charText = charText.toLowerCase(Locale.getDefault());
			visibleJobs.clear();
			if (charText.length() == 0) {
				visibleJobs.addAll(allJobs);
			} else {
				for (ResponseData wp : (ArrayList<ResponseData>) allJobs) {
					if (wp.getStatus().toLowerCase(Locale.getDefault())
							.contains(charText)) {
						visibleJobs.add(wp);
					}
				}
			}
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return visibleJobs.size();
		}

		@Override
		public ResponseData getItem(int position) {
			return (ResponseData) visibleJobs.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final ViewHolder holder;
			// Views are inflated and cached only for a new row; a recycled row gets its holder
			// back from the tag.
			if (convertView == null) {
				holder = new ViewHolder();

				convertView = inflater.inflate(R.layout.joblayout, null);

				holder.lineview = (LinearLayout) convertView
						.findViewById(R.id.lineview);
				holder.sim_name = (TextView) convertView
						.findViewById(R.id.box_customer_name);
				holder.sim_name.setTypeface(boldFont);
				holder.sim_number = (TextView) convertView
						.findViewById(R.id.box_simnumber);
				holder.sim_number.setTypeface(boldFont);
				holder.service_name = (TextView) convertView
						.findViewById(R.id.box_servicename);
				holder.service_name.setTypeface(boldFont);
				holder.p_holder = (LinearLayout) convertView
						.findViewById(R.id.p_holder);
				holder.p_holder.setVisibility(View.VISIBLE);
				holder.bullet = (ImageView) convertView
						.findViewById(R.id.bullet);
				convertView.setTag(holder);
				convertView.setTag(R.id.box_customer_name, holder.sim_name);
				convertView.setTag(R.id.box_simnumber, holder.sim_number);
				convertView.setTag(R.id.box_servicename, holder.service_name);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Listeners are re-attached on every bind so the captured position matches the row now
			// displayed. Name, service and p_holder clicks open the action menu; the number click
			// opens the timeline.
			holder.service_name.setOnClickListener(new View.OnClickListener() {
				// show action menu on icon click also
				@Override
				public void onClick(View view) {
					selectedJob = (ResponseData) visibleJobs
							.get(position);

					showActionMenu(selectedJob.getStatus(),
							selectedJob.getSessionId(),
							selectedJob.getJobId(),
							selectedJob.getClientId(),
							selectedJob.getInfo(), selectedJob);

				}
			});

			holder.sim_name.setOnClickListener(new View.OnClickListener() {
				// show action menu on icon click also
				@Override
				public void onClick(View view) {
					selectedJob = (ResponseData) visibleJobs
							.get(position);

					showActionMenu(selectedJob.getStatus(),
							selectedJob.getSessionId(),
							selectedJob.getJobId(),
							selectedJob.getClientId(),
							selectedJob.getInfo(), selectedJob);

				}
			});

			holder.sim_number.setOnClickListener(new View.OnClickListener() {
				// show the status timeline of the job
				@Override
				public void onClick(View view) {

					selectedJob = (ResponseData) visibleJobs
							.get(position);

					fetchStatusTimeline();
				}
			});

			holder.p_holder.setVisibility(View.VISIBLE);

			holder.p_holder.setOnClickListener(new View.OnClickListener() {
				// show action menu on icon click also
				@Override
				public void onClick(View view) {
					selectedJob = (ResponseData) visibleJobs
							.get(position);

					showActionMenu(selectedJob.getStatus(),
							selectedJob.getSessionId(),
							selectedJob.getJobId(),
							selectedJob.getClientId(),
							selectedJob.getInfo(), selectedJob);

				}
			});
			// This local shadows the selectedJob field and only drives the display.
			ResponseData selectedJob = (ResponseData) visibleJobs.get(position);
			holder.sim_name.setText(selectedJob.getFileName());
			holder.sim_number.setText(selectedJob.getStatus());
			holder.service_name.setText(selectedJob.getGroupName());
			holder.bullet.setBackgroundResource(R.drawable.menu);

			// STATUS_CODE picks the stripe colour: 1 and 2 get their own fixed colours, -1 and -2
			// red, and any other value transparent. getJobId must be non-null here.
			if (selectedJob.getJobId().equalsIgnoreCase("1")) {
				holder.lineview.setBackgroundColor(Color.parseColor("#008000"));
				holder.p_holder.setBackgroundColor(Color.parseColor("#008000"));
			} else if (selectedJob.getJobId().equalsIgnoreCase("2")) {

				holder.lineview.setBackgroundColor(Color.parseColor("#E5A548"));

				holder.p_holder.setBackgroundColor(Color.parseColor("#E5A548"));
			} else if (selectedJob.getJobId().equalsIgnoreCase("-1")
					|| selectedJob.getJobId().equalsIgnoreCase("-2")) {

				holder.lineview.setBackgroundColor(Color.RED);
				holder.p_holder.setBackgroundColor(Color.RED);
			} else {
				holder.lineview.setBackgroundColor(Color.TRANSPARENT);
				holder.p_holder.setBackgroundColor(Color.TRANSPARENT);
			}

			String simNo = selectedJob.getStatus();
			String msisdnNumber = selectedJob.getFileName();
			String allocData = selectedJob.getGroupName();

			System.out.println("sim.getGSM_NUMBER() ::: " + simNo);
			System.out.println("sim.getDATE() ::: " + selectedJob.getClientId());
			System.out.println("sim.getJOB_STATUS() ::: " + allocData);

			return convertView;
		}

	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		// Hands the running task to the next instance, where onCreate reattaches it.
		return requestManager.releaseTask();
	}

	/**
	 * 
	 * function to execute the request in the background
	 * 
	 * @param requestParams
	 *            the request code, URL and body
	 * 
	 */
	public void executeRequest(String[] requestParams) {
		// Clears the handler's previous task, then creates and runs the new one. It is kept in
		// currentRequest so onTaskComplete can read its request code. The array holds the code,
		// the URL and the JSON body.
		requestManager.clearTask();
		currentRequest = new KycTask(getResources(), requestParams);
		requestManager.runTask(currentRequest);
	}

	/**
	 * 
	 * function to show re-submit FRC dialog
	 * 
	 * @param gsmNumber
	 *            the gsm number of the selected row
	 * @param sim
	 *            the selected row
	 */
	public void showResubmitFrcDialog(String gsmNumber, final ResponseData sim) {
		// Same layout and CTOPUP prefill rules as showFancyMpinDialog, but the header label is
		// re_submit_FRC and submit calls resubmitFrc.
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.frc_mpin_dialog);
		dialog.setCancelable(false);

		final EditText etCAf = (EditText) dialog.findViewById(R.id.etQuery);

		TextView tvMobNo = (TextView) dialog.findViewById(R.id.tv_MobNo);
		tvMobNo.setText(R.string.re_submit_FRC);

		final EditText etMpin = (EditText) dialog.findViewById(R.id.etQuery2);

		String ctopup = sim.getMode();

		if (prefs.getString("Deler_Type").equalsIgnoreCase("CSCA")
				|| prefs.getString("Deler_Type").equalsIgnoreCase("OCSC")) {
			String ParentC = prefs.getString("ParentCTOPUPNO");

			if (!ParentC.isEmpty()) {
				etCAf.setText(prefs.getString("ParentCTOPUPNO"));
				etCAf.setEnabled(false);
			}
		} else {

			if (prefs.getString("AgentIdentificationType").equalsIgnoreCase(
					"INDIRECT")) {

				etCAf.setText(prefs.getString("ParentCTOPUPNO"));
				etCAf.setEnabled(false);
			} else if (ctopup != null && !ctopup.equalsIgnoreCase("")) {
				etCAf.setText(ctopup);
				etCAf.setEnabled(false);
			}
		}

		RippleView btSubmit = (RippleView) dialog.findViewById(R.id.bt_application_submit);
		ImageView ivClose = (ImageView) dialog.findViewById(R.id.ivCloseFrcMpin);
		ivClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		btSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				int lengthCaf = etCAf.getText().toString().trim().length();
				int lengthMpin = etMpin.getText().toString().trim().length();

				// Same check as the fancy dialog: the CTOPUP needs exactly 10 trimmed characters
				// and the MPIN at least one.
				if (lengthCaf == 10) {

					if (lengthMpin >= 1) {

						InputMethodManager inputManager = (InputMethodManager) Job_Status.this
								.getSystemService(Context.INPUT_METHOD_SERVICE);

						if (dialog != null
								&& dialog.getWindow().getCurrentFocus() != null) {
							inputManager
									.hideSoftInputFromWindow(
											dialog.getWindow()
													.getCurrentFocus()
													.getWindowToken(), 0);
						}

						resubmitFrc(sim.getKeyName(), etCAf.getText()
								.toString().trim(), etMpin.getText().toString()
								.trim(), sim);

						dialog.dismiss();

					}

					else {

						alertHelper.showToast(getString(R.string.mpin));
					}

				} else {
					alertHelper.showToast(getString(R.string.valCTopup));
				}
			}
		});

		RippleView btCancel = (RippleView) dialog.findViewById(R.id.bt_application_cancel);
		btCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				InputMethodManager inputManager = (InputMethodManager) Job_Status.this
						.getSystemService(Context.INPUT_METHOD_SERVICE);

				if (dialog != null
						&& dialog.getWindow().getCurrentFocus() != null) {
					inputManager.hideSoftInputFromWindow(dialog.getWindow()
							.getCurrentFocus().getWindowToken(), 0);
				}

				dialog.dismiss();
			}
		});

		dialog.show();
	}

	public void showAlert(String msg) {
		// A non-cancelable alert that only its OK button closes; messageHandler uses it for
		// messageWhat.
		AlertDialog.Builder builder = new AlertDialog.Builder(activityContext);
		builder.setTitle("Alert");
		builder.setMessage(msg).setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						dialog.dismiss();

					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	public void showErrorAlert(String msg) {
		// Built the same way as showAlert; messageHandler uses it for alertWhat.
		AlertDialog.Builder builder = new AlertDialog.Builder(activityContext);
		builder.setTitle("Alert");
		builder.setMessage(msg).setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						dialog.dismiss();

					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

}
