/*
 * Runs a screen where the user picks a CAF type, a connection type and a search key, enters a GSM
 * or SIM number, and queries an inventory-status service. Each dropdown's item listener clears the
 * choices below it and rebuilds the next dropdown's options, so choices must be made top to
 * bottom. The submit handler checks the fields, and sendInventoryRequest builds a JSON body that
 * executeRequest passes to a KycTask run through TaskProgressHandler. onTaskComplete parses the
 * JSON reply and adds one row per status field to resultLayout, or shows a dialog or toast. The
 * running task is carried across configuration changes through onRetainNonConfigurationInstance
 * and getLastNonConfigurationInstance.
 */
package com.ixvofen.uniserve_sanchar_aadhaar;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import aadhaar.AuditLogger;
import aadhaar.BackgroundTask;
import aadhaar.DialogHelper;
import aadhaar.KycTask;
import aadhaar.SettingsStore;
import aadhaar.TaskCallback;
import aadhaar.TaskProgressHandler;
import aadhaar.UrlMapper;

import org.json.JSONObject;

public class InventoryStatus extends Activity implements TaskCallback {

	/**
	 * The three dropdowns use InputType.TYPE_NULL, so they are filled only by picking an item,
	 * never by typing.
	 */
	AutoCompleteTextView cafTypeField,connectionTypeField,searchKeyField;
	EditText gsmNumberInput,simNumberInput;
	Typeface boldTypeface, lightTypeface;
	RippleView submitButton;
	LinearLayout resultLayout;
	/**
	 * prefs is created in onCreate before any other method reads it, and the request and header
	 * values all come from it.
	 */
	SettingsStore prefs;
	/**
	 * onboardUrl is read again in onResume, so a base URL changed while the screen was away is
	 * used by the next request.
	 */
	String onboardUrl;
	InputMethodManager inputMethodManager ;
	DialogHelper dialogs;
	/**
	 * The task field is shared by executeRequest, which replaces it, onTaskComplete, which reads
	 * its request code, and onRetainNonConfigurationInstance, which hands it to the next instance.
	 */
	KycTask task;
	TextView gsmLabel,simLabel;
	/**
	 * cafType holds the chosen list label, connectionType holds "1" for PREPAID or "2" for
	 * POSTPAID, and searchKey holds "GSM", "SIM" or "" when no search key has been chosen yet.
	 */
	String cafType="",connectionType="",connectionTypeName="",searchKey="";
	private TaskProgressHandler taskManager;

	/**
	 * Inflates one label/value row without a parent and appends it to parent, so the rows appear
	 * in the order of the calls.
	 */
	private void addStatusRow(String key, String value, LinearLayout parent) {
		View row = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.alert_item_common, null);
		row.setBackgroundColor(getResources().getColor(R.color.pasger_light_header));
		TextView keyText = (TextView) row.findViewById(R.id.txt_data_label);
		TextView valText = (TextView) row.findViewById(R.id.txt_data_content);
		keyText.setText(key);
		valText.setText(value);

		// Only the row whose key is "Status", in any letter case, gets the accent colour and bold
		// text.
		if (key.equalsIgnoreCase("Status")) {
			valText.setTextColor(getResources().getColor(R.color.pasger_accent_warn));
			valText.setTypeface(null, Typeface.BOLD);
		}

		((TextView) row.findViewById(R.id.txt_separator)).setVisibility(View.VISIBLE);
		parent.addView(row);
	}

	/**
	 * Builds the header line from stored settings, such as "<label> <name>/<zone>/<circle>/(P)",
	 * and shows it only when the Username_on_screen setting is "true".
	 */
	private void updateHeader(Context ctx) {
		RippleView header = (RippleView) findViewById(R.id.bmp_headertext);
		header.setTypeface(boldTypeface);
		header.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		header.setSelected(true);
		header.setSingleLine(true);
		SettingsStore store = new SettingsStore(ctx);
		String aadhaarFlag = store.getString("AadharLoginFlag");
		// A missing AadharLoginFlag is treated as "0", which selects the shorter name without the
		// suffix.
		if (aadhaarFlag.isEmpty()) {
			aadhaarFlag = "0";
		}
		String userName = store.getString("userName1");
		String displayName;
		// When the flag is "1", the last four characters of userName1 are added after a dash, e.g.
		// "ABC12345" gives "ABC12345-2345".
		if (aadhaarFlag.equalsIgnoreCase("1")) {
			displayName = getResources().getString(R.string.aadhar_based_label) + " " + store.getString("userName1") + "-" + userName.substring(userName.length() - 4, userName.length());
		} else {
			displayName = getResources().getString(R.string.aadhar_based_label) + " " + store.getString("userName1");
		}
		// The tag is "(P)" when UrlMapper reports that the stored OnboardURL contains its base
		// URL, and "(S)" otherwise.
		String env = UrlMapper.getInstance2(this).containsBaseUrl(store.getString("OnboardURL")) ? "(P)" : "(S)";
		String headerLine = displayName + "/" + store.getString("CircleZoneCode") + "/" + store.getString("CircleShortCode") + "/" + env;
		// Even when the header is hidden, every value above is still read and built.
		if (store.getString("Username_on_screen").equalsIgnoreCase("true")) {
			header.setText(headerLine);
			header.setVisibility(View.VISIBLE);
		} else {
			header.setVisibility(View.GONE);
		}
	}

	/**
	 * Called by TaskProgressHandler when the KycTask ends; a cancelled task shows only a toast and
	 * is not read.
	 */
	@Override
	public void onTaskComplete(BackgroundTask task) {

		if (!task.isCancelled()) {

			try {

				// A non-String result leaves jsonObject null, which falls through to the "Server
				// Problem" toast.
				Object output=task.get();
				String jsonObject = null;

				if(output instanceof String) {
					jsonObject=(String) output;
				}

				// The request code comes from the task field set by executeRequest, not from the
				// task parameter, so it matches the last request sent.
				int what = this.task.requestCode;
				JSONObject jsonRequest;
				System.out.println("strResult : "+jsonObject);

				AuditLogger.writeLog(prefs.getString("userName"), "inventory status", "OnTask", "Result : "+jsonObject);
				// Empty or null output shows the toast; malformed JSON throws in the constructor
				// and is handled by the catch.
				if(jsonObject!=null && jsonObject.length()>0) {
					jsonRequest = new JSONObject(jsonObject);

					// Only replies to request code 71, the code sendInventoryRequest puts first in
					// its params, are handled; other codes are ignored without a message.
					if (what == 71) {
						// getString throws if MESSAGE or STATUS is absent. The catch below logs
						// that and shows the "Server Problem" toast.
						String responseMessage = jsonRequest.getString("MESSAGE");
						String responseStatus = jsonRequest.getString("STATUS");

						// STATUS "0" is success; if INVENTORY_STATUS is missing, nothing is shown
						// and no message appears.
						if (responseStatus.equalsIgnoreCase("0")) {

							if (jsonRequest.has("INVENTORY_STATUS")) {

								resultLayout.setVisibility(View.VISIBLE);
								// Clearing first means a repeated query replaces the rows instead
								// of adding a second set.
								resultLayout.removeAllViews();
								JSONObject statusObj=jsonRequest.getJSONObject("INVENTORY_STATUS");

								addStatusRow("SIM Number",statusObj.optString("SIMNO"),resultLayout);
								addStatusRow("GSM Number",statusObj.optString("GSMNO"),resultLayout);
								addStatusRow("Status",statusObj.optString("STATUS"),resultLayout);
								addStatusRow("Location",statusObj.optString("LOCATION"),resultLayout);
								// A Purpose row is added only for CUG or BULK and only when the
								// reply has a PURPOSE key; optString gives "" for the other
								// missing fields, so those rows still appear.
								if(cafType.equalsIgnoreCase("CUG") || cafType.equalsIgnoreCase("BULK")) {
									if(statusObj.has("PURPOSE")) {
										addStatusRow("Purpose", statusObj.optString("PURPOSE"), resultLayout);
									}
								}

							}

						} else if (responseStatus.equalsIgnoreCase("1")){
							// STATUS "1" and any other STATUS value both show the server MESSAGE,
							// but with different titles and dialog type codes.
							dialogs.showStatusDialog(getResources().getString(R.string.confirmation_button), responseMessage, "3");
						} else {
							dialogs.showStatusDialog(getResources().getString(R.string.information_dialog_header), responseMessage, "1");
						}

					}

				}
				else {
					dialogs.showToast("Server Problem");
				}

			} catch (Exception ex) {

				Log.e("ERROR", ex.toString());
				dialogs.showToast("Server Problem");
				ex.printStackTrace();
			}

		} else {
			dialogs.showToast(getString(R.string.toast_task_cancelled));
		}

	}

	/**
	 * Shows a confirmation dialog that the user can't dismiss with back or an outside touch; only
	 * its buttons close it.
	 */
	public void showExitDialog(String string) {
		final Dialog openDialog = new Dialog(this);
		openDialog.setCancelable(false);
		openDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = ((LayoutInflater) getSystemService("layout_inflater")).inflate(R.layout.exit_confirm_dialog, null, false);
		openDialog.setCanceledOnTouchOutside(false);
		openDialog.setContentView(view);
		((ImageView) openDialog.findViewById(R.id.img_close_button)).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				openDialog.dismiss();
			}
		});
		TextView textView = (TextView) openDialog.findViewById(R.id.btn_ok);
		textView.setText("Exit");
		textView.setTypeface(boldTypeface);
		((TextView) openDialog.findViewById(R.id.labelText)).setText(string);
		((TextView) openDialog.findViewById(R.id.labelText)).setTypeface(lightTypeface);

		((RippleView) openDialog.findViewById(R.id.btn_yes)).setTypeface(lightTypeface);
		((RippleView) openDialog.findViewById(R.id.btn_yes)).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				openDialog.dismiss();

				// Only the yes button sets result code 2 and finishes; the close icon and cancel
				// only dismiss the dialog.
				InventoryStatus.this.setResult(2);
				InventoryStatus.this.finish();
				InventoryStatus.this.overridePendingTransition(R.anim.anim_refresh, R.anim.bottom_down);
			}
		});
		((RippleView) openDialog.findViewById(R.id.btn_cancel)).setTypeface(lightTypeface);
		((RippleView) openDialog.findViewById(R.id.btn_cancel)).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				openDialog.dismiss();
			}
		});
		openDialog.show();
	}


	/**
	 * Returns two filters that run in order: a length cap of max, then a check that the text
	 * matches regex, which also puts an error on errorView when it rejects input.
	 */
	public InputFilter[] createMobileFilter(final String regex, final int max, final EditText errorView) {
		return new InputFilter[] { new InputFilter.LengthFilter(max), new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

				// Input longer than one character, such as a paste, is checked on its own against
				// regex, not joined with the text already in the field.
				if(source.length() > 1) {

					String processed = "";

					processed = String.valueOf(source);

					Pattern pattern = Pattern.compile(regex);

					Matcher matcher = pattern.matcher(processed);

					boolean isValid = matcher.matches();

					// Returning null keeps the input as entered; returning "" drops it and leaves
					// the field unchanged.
					if (isValid) {
						return null;
					} else {

						try {
							if (errorView != null && errorView instanceof EditText) {
								errorView.setError(Html.fromHtml("<font  color='black'><big>It should be a valid mobile number which should start with 6,7,8,9</big></font>"));
							}
						}catch (Exception ex) {
							ex.printStackTrace();
						}

						return "";
					}

				}

				// Single-character input: the text with the typed character put at the edit position must still match
				String destTxt = dest.toString().substring(0, dstart) + source.subSequence(start, end) + dest.toString().substring(dend);
				// Builds the text as it would look after the edit: with dest "98", dstart 2 and
				// typed "7" it checks "987", which matches and is kept, while a first character
				// "5" gives "5", which fails and is dropped. A deletion has start equal to end, so
				// the loop never runs and the deletion is always allowed.
				for (int i = start;  i < end; i++) {

					if (!destTxt.matches(regex)) {
						try {
							if (errorView != null && errorView instanceof EditText) {
								errorView.setError(Html.fromHtml("<font  color='black'><big>It should be a valid mobile number which should start with 6,7,8,9</big></font>"));
							}
						}catch (Exception ex) {
							ex.printStackTrace();
						}

						return "";
					}
				}
				// Reached for deletions and for typed characters whose resulting text matches.
				return null;
			}
		}};

	}

	/**
	 * Builds the JSON body from stored settings and the current selections; any exception is only
	 * printed, so no request goes out and the user sees no message.
	 */
	public void sendInventoryRequest() {

		try {

			JSONObject request=new JSONObject();
			request.put("JOB_SOURCE","M");
			request.put("ZONE_CODE", prefs.getString("CircleZoneCode"));
			request.put("USER_ID", prefs.getString("UserId"));
			request.put("CAF_TYPE_ID",cafType);
			request.put("CIRCLE_CODE", prefs.getString("CircleCode"));
			request.put("CIRCLE_SH_CODE",prefs.getString("CircleShortCode"));
			request.put("USER_FLAG",prefs.getString("UserFlag"));
			request.put("USER_ID", prefs.getString("UserId"));
			request.put("LOGIN_ID", prefs.getString("userName"));
			request.put("SS_CODE", prefs.getString("UserCode"));
			request.put("SSA_CODE", prefs.getString("SSACode"));
			request.put("AGENT_IDEN_TYPE", prefs.getString("AgentUserType"));
			request.put("USER_AGENT_TYPE", prefs.getString("AgentUserType"));
			request.put("CAF_TYPE",cafType);
			request.put("CONNECTION_TYPE", connectionType);

			// SEARCH_VAL is taken from the input that searchKey selects; when searchKey is "",
			// SEARCH_VAL is left out and SEARCH_KEY is sent empty.
			if(searchKey.equalsIgnoreCase("GSM")){
				request.put("SEARCH_VAL", gsmNumberInput.getText().toString());
			}else if(searchKey.equalsIgnoreCase("SIM")){
				request.put("SEARCH_VAL", simNumberInput.getText().toString());
			}

			request.put("SEARCH_KEY", searchKey);




			// params holds the request code, the full service URL built from onboardUrl, and the
			// JSON body, in that order.
			String[] params = {"71", onboardUrl + "/bsnl/DKYCService/inventoryStatus", request.toString()};
			AuditLogger.writeLog(prefs.getString("userName"), "inventoryStatus", "inventoryStatus", "URL : " + params[1]);
			executeRequest(params);

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}
	/**
	 * Replaces any tracked task with a new KycTask and starts it; its result comes back through
	 * onTaskComplete.
	 */
	public void executeRequest(String[] params) {
		// Clearing the previous task first means only the latest task reports to this screen.
		taskManager.clearTask();
		task = new KycTask(getResources(), params);
		taskManager.runTask(task);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Fonts, prefs, dialogs and the task manager are created before updateHeader and the
		// listeners, because all of those use them.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.inventory_status_layout);

		boldTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");
		lightTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light_1.ttf");
		prefs = new SettingsStore(this);
		onboardUrl=prefs.getString("OnboardURL");

		dialogs = new DialogHelper(this);
		taskManager = new TaskProgressHandler(this, this);
		// A task kept by onRetainNonConfigurationInstance before a rotation is attached to this
		// new instance so its result still reaches onTaskComplete; on a fresh start this is null.
		task = (KycTask) getLastNonConfigurationInstance();
		taskManager.attachTask(task);
		inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);

		updateHeader(this);

		// These labels become cafType as shown; the listener compares them ignoring case, so "CAF
		// Entry Mobile" matches its "CAF entry Mobile" checks.
		ArrayList<String> cafTypeList = new ArrayList<String>();
		cafTypeList.add("CAF Entry Mobile");
		cafTypeList.add("MNP");
		cafTypeList.add("CYMN");
		cafTypeList.add("FANCY");
		cafTypeList.add("Post2Pre");
		cafTypeList.add("Pre2Post");
		cafTypeList.add("CUG");
		cafTypeList.add("BULK");
		cafTypeList.add("Unpaired CYMN");
		cafTypeList.add("Paired Bulk");


		// Results stay hidden and empty until a successful reply fills them.
		resultLayout= (LinearLayout) findViewById(R.id.layout_inventory_result);
		resultLayout.setVisibility(View.GONE);
		resultLayout.removeAllViews();

		cafTypeField = (AutoCompleteTextView) findViewById(R.id.txt_select_caf_type);
		cafTypeField.setTypeface(lightTypeface);
		// Dropdown fields also hide the soft keyboard on click and touch, since they take no typed
		// input.
		cafTypeField.setInputType(InputType.TYPE_NULL);
		ArrayAdapter adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.amount_auto_complete_list, cafTypeList);
		cafTypeField.setThreshold(1);
		// The listeners below use connectionTypeField, searchKeyField, gsmLabel and other views
		// that are only assigned further down in onCreate; that works only because listeners run
		// after onCreate returns.
		cafTypeField.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				cafTypeField.showDropDown();
				cafTypeField.setError(null);

				inputMethodManager.hideSoftInputFromWindow(cafTypeField.getWindowToken(), 0);
			}
		});

		cafTypeField.setAdapter(adapter);
		cafTypeField.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {

				cafTypeField.showDropDown();

				inputMethodManager.hideSoftInputFromWindow(cafTypeField.getWindowToken(), 0);

				// Returning false lets the normal touch handling, including the click listener,
				// run as well.
				return false;
			}
		});
		// Picking a CAF type resets every later choice, the inputs and the results, then fills in
		// the connection type and search key options for that type.
		cafTypeField.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView parent, View view, int position, long id) {

				String value = (String) parent.getItemAtPosition(position);

				// Picking the same CAF type again does nothing, so earlier choices and results are
				// kept.
				if(!cafType.equalsIgnoreCase(value)){
					cafType=value;

					// Only the text and state are cleared here; connectionTypeField keeps its old
					// adapter until it is replaced further down.
					connectionTypeField.setText("");
					searchKeyField.setText("");
					gsmNumberInput.setText("");
					simNumberInput.setText("");
					connectionType="";
					connectionTypeName="";
					searchKey="";
					gsmLabel.setVisibility(View.GONE);
					simLabel.setVisibility(View.GONE);
					gsmNumberInput.setVisibility(View.GONE);
					simNumberInput.setVisibility(View.GONE);
					searchKeyField.setAdapter(null);

					resultLayout.setVisibility(View.GONE);
					resultLayout.removeAllViews();

					ArrayList<String> connectionTypeList = new ArrayList<String>();
					ArrayList<String> searchKeyList = new ArrayList<String>();

					// CAF entry Mobile and Paired Bulk preset PREPAID with both search keys
					// offered; Post2Pre and Pre2Post preset their only connection type and go
					// straight to SIM search with the SIM input shown.
					if(cafType.equalsIgnoreCase("CAF entry Mobile")){
						connectionTypeList.add("PREPAID");
						connectionTypeField.setText("PREPAID");
						connectionType="1";
						connectionTypeName="PREPAID";
						searchKeyList.add("GSM Number");
						searchKeyList.add("SIM Number");
						searchKeyField.setAdapter(new ArrayAdapter<String>(InventoryStatus.this, R.layout.amount_auto_complete_list, searchKeyList));
						searchKeyField.setThreshold(1);
						searchKeyField.setInputType(InputType.TYPE_NULL);
					}else if(cafType.equalsIgnoreCase("Post2Pre")){
						connectionTypeList.add("PREPAID");
						connectionTypeField.setText("PREPAID");
						connectionType="1";
						connectionTypeName="PREPAID";
						searchKeyList.add("SIM Number");
						searchKeyField.setText("SIM Number");
						searchKeyField.setAdapter(new ArrayAdapter<String>(InventoryStatus.this, R.layout.amount_auto_complete_list, searchKeyList));
						searchKeyField.setThreshold(1);
						searchKeyField.setInputType(InputType.TYPE_NULL);
						searchKey="SIM";
						simNumberInput.setVisibility(View.VISIBLE);
						simLabel.setVisibility(View.VISIBLE);
					}else if(cafType.equalsIgnoreCase("Pre2Post")){
						connectionTypeList.add("POSTPAID");
						connectionTypeField.setText("POSTPAID");
						connectionType="2";
						connectionTypeName="POSTPAID";
						searchKeyList.add("SIM Number");
						searchKeyField.setText("SIM Number");
						searchKeyField.setAdapter(new ArrayAdapter<String>(InventoryStatus.this, R.layout.amount_auto_complete_list, searchKeyList));
						searchKeyField.setThreshold(1);
						searchKeyField.setInputType(InputType.TYPE_NULL);
						searchKey="SIM";
						simNumberInput.setVisibility(View.VISIBLE);
						simLabel.setVisibility(View.VISIBLE);
					}else if(cafType.equalsIgnoreCase("Paired Bulk")){
						connectionTypeList.add("PREPAID");
						connectionTypeField.setText("PREPAID");
						connectionType="1";
						connectionTypeName="PREPAID";
						searchKeyList.add("GSM Number");
						searchKeyList.add("SIM Number");
						searchKeyField.setAdapter(new ArrayAdapter<String>(InventoryStatus.this, R.layout.amount_auto_complete_list, searchKeyList));
						searchKeyField.setThreshold(1);
						searchKeyField.setInputType(InputType.TYPE_NULL);
					}else{
						// Other CAF types leave the connection type unset and offer both PREPAID
						// and POSTPAID, so the user must pick one next.
						connectionTypeList.add("PREPAID");
						connectionTypeList.add("POSTPAID");
					}

					// The connection type options are always replaced, even when a preset value
					// was already written into the field.
					connectionTypeField.setAdapter(new ArrayAdapter<String>(InventoryStatus.this, R.layout.amount_auto_complete_list, connectionTypeList));
					connectionTypeField.setThreshold(1);


				}

			}
		});



		// Before any CAF type is chosen, both connection types are offered.
		ArrayList<String> connectionTypeList = new ArrayList<String>();
		connectionTypeList.add("PREPAID");
		connectionTypeList.add("POSTPAID");

		connectionTypeField = (AutoCompleteTextView) findViewById(R.id.txt_select_connection_type);
		connectionTypeField.setTypeface(lightTypeface);
		connectionTypeField.setInputType(InputType.TYPE_NULL);
		connectionTypeField.setAdapter(new ArrayAdapter<String>(InventoryStatus.this, R.layout.amount_auto_complete_list, connectionTypeList));
		connectionTypeField.setThreshold(1);
		connectionTypeField.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				connectionTypeField.showDropDown();
				connectionTypeField.setError(null);

				inputMethodManager.hideSoftInputFromWindow(connectionTypeField.getWindowToken(), 0);
			}
		});
		connectionTypeField.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {

				connectionTypeField.showDropDown();
				connectionTypeField.setError(null);

				inputMethodManager.hideSoftInputFromWindow(connectionTypeField.getWindowToken(), 0);

				return false;
			}
		});
		// Picking a connection type stores "1" for PREPAID and "2" for anything else, resets the
		// search state and results, and builds the search key options from the pair of CAF type
		// and connection type.
		connectionTypeField.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView adapterView, View view, int position, long id) {

				connectionTypeName = (String) adapterView.getItemAtPosition(position);

				// Any label other than PREPAID, in any letter case, is treated as POSTPAID.
				if(connectionTypeName.equalsIgnoreCase("PREPAID")){
					connectionType="1";
					connectionTypeName="PREPAID";
				} else {
					connectionType="2";
					connectionTypeName="POSTPAID";
				}

				// The search key field's adapter is set to null here, so if an early return below
				// is taken, the field has no options until another choice rebuilds it.
				ArrayList<String> searchKeyList = new ArrayList<String>();
				gsmLabel.setVisibility(View.GONE);
				simLabel.setVisibility(View.GONE);
				gsmNumberInput.setVisibility(View.GONE);
				simNumberInput.setVisibility(View.GONE);
				searchKeyField.setAdapter(null);
				searchKeyField.setText("");
				searchKey="";
				resultLayout.setVisibility(View.GONE);
				resultLayout.removeAllViews();
				gsmNumberInput.setText("");
				simNumberInput.setText("");
				// Under PREPAID, MNP, CYMN, FANCY, Post2Pre and Unpaired CYMN go straight to SIM
				// search, and the other listed types offer GSM or SIM; a CAF type not named in any
				// branch, such as Pre2Post, leaves the list empty.
				if(connectionTypeName.equalsIgnoreCase("PREPAID")){

					if(cafType.equalsIgnoreCase("CAF entry Mobile")){

						searchKeyList.add("GSM Number");
						searchKeyList.add("SIM Number");

					}else if(cafType.equalsIgnoreCase("CYMN") || cafType.equalsIgnoreCase("MNP")  || cafType.equalsIgnoreCase("FANCY") || cafType.equalsIgnoreCase("Post2Pre") || cafType.equalsIgnoreCase("Unpaired CYMN")){


						searchKeyList.add("SIM Number");
						searchKeyField.setText("SIM Number");
						searchKey="SIM";
						simNumberInput.setVisibility(View.VISIBLE);
						simLabel.setVisibility(View.VISIBLE);

					}else if(cafType.equalsIgnoreCase("CUG")){


						searchKeyList.add("GSM Number");
						searchKeyList.add("SIM Number");

					}else if(cafType.equalsIgnoreCase("BULK")){


						searchKeyList.add("GSM Number");
						searchKeyList.add("SIM Number");

					}else if(cafType.equalsIgnoreCase("Paired Bulk")){


						searchKeyList.add("GSM Number");
						searchKeyList.add("SIM Number");

					}
				} else {
					// Under POSTPAID, CAF entry Mobile and Paired Bulk show a "not available"
					// dialog and stop, while the connection type stays set to "2".
					if(cafType.equalsIgnoreCase("CAF entry Mobile")){


						// Returning here skips the adapter setup below, so the cleared search key
						// field stays without options.
						dialogs.showInfoDialog(getString(R.string.status_alert_title), "Inventory is not available.");
						return;

					}else if(cafType.equalsIgnoreCase("MNP") || cafType.equalsIgnoreCase("CYMN")  || cafType.equalsIgnoreCase("FANCY") || cafType.equalsIgnoreCase("Pre2Post") || cafType.equalsIgnoreCase("Unpaired CYMN")){


						searchKeyList.add("SIM Number");
						searchKeyField.setText("SIM Number");
						searchKey="SIM";
						simNumberInput.setVisibility(View.VISIBLE);
						simLabel.setVisibility(View.VISIBLE);

					}else if(cafType.equalsIgnoreCase("CUG")){


						searchKeyList.add("GSM Number");
						searchKeyList.add("SIM Number");

					}else if(cafType.equalsIgnoreCase("BULK")){


						searchKeyList.add("GSM Number");
						searchKeyList.add("SIM Number");

					}else if(cafType.equalsIgnoreCase("Paired Bulk")){


						dialogs.showInfoDialog(getString(R.string.status_alert_title), "Inventory is not available.");
						return;
					}
				}

				// This click listener replaces the one set in onCreate and only repeats what that
				// one did.
				searchKeyField.setAdapter(new ArrayAdapter<String>(InventoryStatus.this, R.layout.amount_auto_complete_list, searchKeyList));
				searchKeyField.setThreshold(1);
				searchKeyField.setInputType(InputType.TYPE_NULL);
				searchKeyField.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						searchKeyField.showDropDown();
						searchKeyField.setError(null);

						inputMethodManager.hideSoftInputFromWindow(searchKeyField.getWindowToken(), 0);
					}
				});

			}
		});

		// Before a connection type is chosen, both search keys are offered.
		ArrayList<String> searchKeyList = new ArrayList<String>();
		searchKeyList.add("GSM Number");
		searchKeyList.add("SIM Number");

		searchKeyField = (AutoCompleteTextView) findViewById(R.id.txt_select_search_key);
		searchKeyField.setTypeface(lightTypeface);
		searchKeyField.setInputType(InputType.TYPE_NULL);
		searchKeyField.setAdapter(new ArrayAdapter<String>(this, R.layout.amount_auto_complete_list, searchKeyList));
		searchKeyField.setThreshold(1);
		searchKeyField.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				searchKeyField.showDropDown();
				searchKeyField.setError(null);

				inputMethodManager.hideSoftInputFromWindow(searchKeyField.getWindowToken(), 0);
			}
		});
		searchKeyField.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {

				searchKeyField.showDropDown();
				searchKeyField.setError(null);

				inputMethodManager.hideSoftInputFromWindow(searchKeyField.getWindowToken(), 0);

				return false;
			}
		});
		// Picking a search key shows the submit button and reveals only the matching label and
		// input; any label other than "GSM Number" selects SIM.
		searchKeyField.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView parent, View view, int position, long id) {

				String value = (String) parent.getItemAtPosition(position);

				submitButton.setVisibility(View.VISIBLE);
				gsmLabel.setVisibility(View.GONE);
				simLabel.setVisibility(View.GONE);
				gsmNumberInput.setVisibility(View.GONE);
				simNumberInput.setVisibility(View.GONE);

				gsmNumberInput.setText("");
				simNumberInput.setText("");

				resultLayout.setVisibility(View.GONE);
				resultLayout.removeAllViews();


				// Both inputs are cleared before one is shown, so a value entered for the other
				// key is never sent.
				if(value.equalsIgnoreCase("GSM Number")){
					searchKey="GSM";
					gsmLabel.setVisibility(View.VISIBLE);
					gsmNumberInput.setVisibility(View.VISIBLE);
				}else{
					searchKey="SIM";
					simLabel.setVisibility(View.VISIBLE);
					simNumberInput.setVisibility(View.VISIBLE);
				}
			}
		});

		// Only the GSM input gets the digit filter; the SIM input keeps its layout settings.
		gsmLabel=(TextView) findViewById(R.id.textView_gsm_number_label);
		simLabel=(TextView) findViewById(R.id.textView_sim_number_label);
		gsmNumberInput=(EditText) findViewById(R.id.txt_gsm_number);

		simNumberInput=(EditText) findViewById(R.id.txt_sim_number);


		// The GSM regex accepts 1 to 10 digits starting with 6 to 9, so partial numbers pass while
		// typing and the submit check enforces exactly 10.
		gsmNumberInput.setFilters(createMobileFilter("(^[6-9]{1})([0-9]{0,9})$", 10,gsmNumberInput));


		submitButton = (RippleView) findViewById(R.id.btn_submit);
		// Submit hides the keyboard and clears old results, then checks the fields in order,
		// stopping at the first failure, and sends the request only when all checks pass.
		submitButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				String cafTypeStr= cafTypeField.getText().toString();
				String connectionTypeStr= connectionTypeField.getText().toString();
				String searchKeyStr= searchKeyField.getText().toString();
				String gsmNumberStr= gsmNumberInput.getText().toString();
				String simNumberStr= simNumberInput.getText().toString();

				try {

					inputMethodManager.hideSoftInputFromWindow(gsmNumberInput.getWindowToken(), 0);
					inputMethodManager.hideSoftInputFromWindow(simNumberInput.getWindowToken(), 0);


				} catch (Exception ex) {
					ex.printStackTrace();
				}
				resultLayout.setVisibility(View.GONE);
				resultLayout.removeAllViews();



				// The three dropdowns are checked by their visible text, not by the stored
				// cafType, connectionType and searchKey.
				if (cafTypeStr.isEmpty()) {

					cafTypeField.setError(Html.fromHtml("<font  color='black'><big>This field should not be empty.</big></font>"));

					return;
				} else if (connectionTypeStr.isEmpty()) {

					connectionTypeField.setError(Html.fromHtml("<font  color='black'><big>This field should not be empty.</big></font>"));

					return;
				}else if (searchKeyStr.isEmpty()) {

					searchKeyField.setError(Html.fromHtml("<font  color='black'><big>This field should not be empty.</big></font>"));

					return;
				}
				else{
					if(searchKey.equalsIgnoreCase("GSM")){
						// For GSM search the number must be exactly 10 characters, e.g.
						// "987654321" with 9 digits shows the dialog.
						if(gsmNumberStr.isEmpty()){
							gsmNumberInput.setError(Html.fromHtml("<font  color='black'><big>This field should not be empty.</big></font>"));
							return;
						}else if(gsmNumberStr.length()!=10){
							dialogs.showInfoDialog(getString(R.string.wrong_flow_error), "GSM number must be 10 digits long");
							return;
						}
					}


					if(searchKey.equalsIgnoreCase("SIM")){
						// For SIM search the number must not be empty and must have at least 19
						// characters; longer numbers pass.
						if(simNumberStr.isEmpty()){
							simNumberInput.setError(Html.fromHtml("<font  color='black'><big>This field should not be empty.</big></font>"));
							return;
						} else if(simNumberStr.length()<19) {
							dialogs.showInfoDialog(getString(R.string.wrong_flow_error), "SIM number must be 19 digits long");
							return;
						}
					}

				}

				// When searchKey is "", both checks are skipped and the request is sent without
				// SEARCH_VAL.
				sendInventoryRequest();

			}//End onClick
		});//End listner method

		// Sets the fixed title and hides the header's other controls, which this screen does not
		// use.
		TextView titleText = (RippleView) findViewById(R.id.textView_header_title);
		titleText.setText("Inventory Status");
		titleText.setTypeface(boldTypeface);


		((RippleView)findViewById(R.id.ldsb_remove_error)).setVisibility(View.GONE);
		((RippleView)findViewById(R.id.canned_imgbtn)).setVisibility(android.view.View.GONE);

		findViewById(R.id.txt_linedata).setVisibility(android.view.View.GONE);

		// The back arrow goes through the same exit dialog as the hardware back key.
		RippleView nav = (RippleView)findViewById(R.id.imgbtn_nav_back);
		nav.setBackgroundResource(R.drawable.command_arrow);
		nav.setOnClickListener(new OnClickListener() {
			public void onClick(View view)
			{
				InventoryStatus.this.showExitDialog(InventoryStatus.this.getString(R.string.btn_exit_label));
			}
		});

	}
	/**
	 * The back key is consumed, so the screen closes only through the exit dialog's yes button.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event){

		if(keyCode == KeyEvent.KEYCODE_BACK){
			switch(keyCode){
				case KeyEvent.KEYCODE_BACK:
					showExitDialog(getString(R.string.btn_exit_label));
					return true;
			}
		}

		return super.onKeyUp(keyCode, event);
	}
	@Override
	protected void onResume() {
		super.onResume();

		// The base URL and header are read again on each resume, so settings changed on another
		// screen show up here.
		onboardUrl = prefs.getString("OnboardURL");

		updateHeader(this);
	}

	/**
	 * Handing over the running task lets the next instance attach to it in onCreate instead of
	 * starting the request again.
	 */
	@Override
	public Object onRetainNonConfigurationInstance() {
		return task;
	}

}
