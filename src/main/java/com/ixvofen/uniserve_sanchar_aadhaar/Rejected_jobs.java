/*
 * Shows a searchable list of rejected jobs fetched from a remote service, and opens a dialog with
 * each job's details when a row is tapped. onCreate reads stored settings and, if the network is
 * available, fetchJobStatus posts a JSON query as a KycTask run by TaskProgressHandler.
 * onTaskComplete reads the reply and branches on request.requestCode: code 20 fills the list, code
 * 26 builds receiptData and shares it as text, and code 57 reloads the list on success. The jobs
 * list is shared with JobsAdapter, which filters it in place. printReceipt formats the same
 * receiptData for a Bluetooth thermal printer, reached through PrintReceiptTask.
 */
package com.ixvofen.uniserve_sanchar_aadhaar;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.Color;
import android.os.AsyncTask;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evolute.impressivedemo.GlobalPool;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import com.calon.thermalAPI.Bluetooth_ThermalAPI;

import com.calon.thermalprinter.CalonThermalPrinter;

import aadhaar.BackgroundTask;
import aadhaar.KycTask;
import aadhaar.NetworkChecker;
import aadhaar.DialogHelper;
import aadhaar.SettingsStore;
import aadhaar.TaskProgressHandler;
import aadhaar.AuditLogger;
import aadhaar.ResponseData;
import aadhaar.UrlMapper;
import aadhaar.TaskCallback;

import org.json.JSONArray;
import org.json.JSONObject;

public class Rejected_jobs extends Activity implements TaskCallback {
	/**
	 * Runs one KycTask at a time, calling back into onTaskComplete; it also hands a running task
	 * across configuration changes.
	 */
	private TaskProgressHandler taskManager;
	DialogHelper messageHelper;
	/**
	 * The most recent task started by executeRequest; onTaskComplete reads its requestCode to
	 * choose how to parse the reply.
	 */
	KycTask request;
	int retryCount = 0;
	RippleView titleView;
	/**
	 * Created and shown on the first successful list load only, because the field is never set
	 * back to null afterwards.
	 */
	LoadingDialog loadingDialog = null;

	JobsAdapter adapter;
	Context activityContext;
	
	/**
	 * jobs holds the parsed rows; once a JobsAdapter is built, visibleJobs refers to that same
	 * list object, so filtering changes jobs itself.
	 */
	List jobs, visibleJobs = null, pendingJobs = null;
	ArrayList allJobs;
	/**
	 * Copy of every row taken when the adapter is built; filterJobs rebuilds visibleJobs from it.
	 */
	ArrayList<ResponseData> filteredJobs;
	ArrayList cachedJobs;
	HashMap jobIndex;
	HashMap jobDetails;
	EditText searchBox;
	ListView listView;
	Typeface boldFont,lightFont;
	BluetoothAdapter discoveryAdapter = null;
	SettingsStore prefs;
	String onboardUrl;

	RelativeLayout layout;

	Bluetooth_ThermalAPI encoder;

	private GlobalPool globalPool = null;

	final Context activity = this;
	CalonThermalPrinter printer;
	private final int stateOne = 1;
	private final int stateTwo = 2;
	String macAddress;
	/**
	 * Receipt fields keyed by name; filled from a code-26 reply, where each missing field is set
	 * to an empty string, and read by shareReceipt and printReceipt.
	 */
	HashMap receiptData;
	/**
	 * Row the user last tapped; onActivityResult removes this row from jobs when request 5 returns
	 * result 5.
	 */
	ResponseData selectedJob;
	/**
	 * Set only when the launching intent carries From_FRC equal to "true", ignoring case.
	 */
	boolean fromFrc = false;

	public class LoadingDialog extends AlertDialog {
		protected LoadingDialog(Context ctx) {
			super(ctx);
		}

		/**
		 * The layout is set after super.show() because AlertDialog installs its own content while
		 * being shown, which would replace a view set earlier.
		 */
		@Override
		public void show() {
			super.show();
			this.setContentView(R.layout.loading_dialog);
		}
	}

	public static ProgressDialog progressDialog;

	/**
	 * Stores the dialog in a static field, so each call replaces the previous reference;
	 * onPrintFinished dismisses whichever dialog was stored last.
	 */
	public static void showProgressDialog(Context ctx, String msg) {
		progressDialog = new ProgressDialog(ctx);
		progressDialog.setMessage(msg);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	public class JobsAdapter extends BaseAdapter {
		LayoutInflater inflater;
		Context context;

		/**
		 * Makes visibleJobs point at the given list instead of copying it, then takes a snapshot
		 * in filteredJobs to rebuild from later.
		 */
		public JobsAdapter(Context ctx, List jobs) {
			context = ctx;
			visibleJobs = jobs;
			inflater = LayoutInflater.from(ctx);
			filteredJobs = new ArrayList<ResponseData>();
			filteredJobs.addAll(visibleJobs);
		}

		/**
		 * The filter is matched against getStatus, which holds GSM_NUMBER for these rows, so the
		 * search box finds jobs by mobile-number substring. For example, "987" keeps every row
		 * whose number contains 987, and an empty filter restores all rows from the snapshot.
		 */
		public void filterJobs(String filter) {
			filter = filter.toLowerCase(Locale.getDefault());
			// Clearing the shared list also empties jobs, because both names refer to the same
			// object; the snapshot in filteredJobs is what makes the rows recoverable.
			visibleJobs.clear();
			if (filter.length() == 0) {
				visibleJobs.addAll(filteredJobs);
			} else {
				for (ResponseData job : filteredJobs) {
					if (job.getStatus().toLowerCase(Locale.getDefault()).contains(filter)) {
						visibleJobs.add(job);
					}
				}
			}
			notifyDataSetChanged();
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public ResponseData getItem(int position) {
			return (ResponseData) visibleJobs.get(position);
		}

		@Override
		public int getCount() {
			return visibleJobs.size();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			JobViewHolder holder;

			if (convertView == null) {
				holder = new JobViewHolder();
				convertView = inflater.inflate(R.layout.kycjob_item, null);
				holder.root = (LinearLayout) convertView.findViewById(R.id.root);
				holder.nameView = (TextView) convertView.findViewById(R.id.name);
				holder.nameView.setTypeface(boldFont);
				holder.numberView = (TextView) convertView.findViewById(R.id.number);
				holder.numberView.setTypeface(boldFont);
				holder.dateView = (TextView) convertView.findViewById(R.id.date);
				holder.dateView.setTypeface(boldFont);
				holder.actionLayout = (LinearLayout) convertView.findViewById(R.id.actionLayout);
				holder.actionLayout.setVisibility(View.VISIBLE);
				holder.iconView = (ImageView) convertView.findViewById(R.id.access_icon);
				convertView.setTag(holder);
				convertView.setTag(R.id.name, holder.nameView);
				convertView.setTag(R.id.number, holder.numberView);
				convertView.setTag(R.id.date, holder.dateView);
			} else {
				holder = (JobViewHolder) convertView.getTag();
			}
			// The listener reads visibleJobs when the click happens, using the position captured
			// here, so the filter that is active at that moment decides which job opens.
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					selectedJob = (ResponseData) visibleJobs.get(position);
					showRejectedReason(selectedJob);
				}
			});
				holder.actionLayout.setVisibility(View.VISIBLE);
				holder.actionLayout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						selectedJob = (ResponseData) visibleJobs.get(position);
						showRejectedReason(selectedJob);
					}
				});
			selectedJob = (ResponseData) visibleJobs.get(position);

			// The row's fields come from the parse in onTaskComplete: fileName is SUBMITTED_DATE
			// cut at the first dot, status is GSM_NUMBER and path is ACTIVATION_STATUS.
			holder.nameView.setText(selectedJob.getFileName());
			holder.numberView.setText(selectedJob.getStatus());
			holder.dateView.setText(selectedJob.getPath());
			holder.iconView.setBackgroundResource(R.drawable.status_green);
			holder.root.setBackgroundColor(Color.TRANSPARENT);
			holder.actionLayout.setBackgroundColor(Color.TRANSPARENT);
			selectedJob.getStatus();
			String DATE = selectedJob.getFileName();
			String JOB_STATUS = selectedJob.getGroupName();
			System.out.println("sim.getGSM_NUMBER() ::: "+selectedJob.getStatus());
			System.out.println("sim.getDATE() ::: "+selectedJob.getClientId());
			System.out.println("sim.getJOB_STATUS() ::: "+selectedJob.getGroupName());
			return convertView;
		}
	}

	/**
	 * Caches a row's child views so getView does not look them up again when the row is recycled.
	 */
	class JobViewHolder {
		protected LinearLayout root;
		protected TextView nameView;
		protected TextView numberView;
		protected TextView dateView;
		protected LinearLayout actionLayout;
		protected ImageView iconView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.joblist_page);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if (extras.containsKey("From_FRC")) {
				String ssaFlag = extras.getString("From_FRC");
				// getString returns null when the extra has no string value, so equalsIgnoreCase
				// would throw here.
				if (ssaFlag.equalsIgnoreCase("true")) {
					fromFrc = true;
				}
			}
		}
		messageHelper = new DialogHelper(this);
		prefs = new SettingsStore(this);
		onboardUrl = prefs.getString("OnboardURL");
		boldFont = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");
		lightFont = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light_1.ttf");
		updateHeader(this);
		titleView = (RippleView) findViewById(R.id.page_title);
		titleView.setText(getString(R.string.rejected_jobs));
		titleView.setTypeface(lightFont);
		// Passes this activity both as the context and as the TaskCallback that receives
		// onTaskComplete.
		taskManager = new TaskProgressHandler(this, this);
		// A task kept through a rotation by onRetainNonConfigurationInstance is taken back as
		// request, so onTaskComplete still finds its requestCode.
		if (getLastNonConfigurationInstance() instanceof KycTask)
			request = (KycTask) getLastNonConfigurationInstance();
		taskManager.attachTask(getLastNonConfigurationInstance());
		activityContext = this;
		receiptData = new HashMap();
		initViews();

		// The stored printer address is read once here; onActivityResult reads it again after a
		// printer is chosen. If the application object is not a GlobalPool, the cast throws and
		// the exception is only printed.
		try {
			SharedPreferences temp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			SharedPreferences.Editor edit = temp.edit();
			String address = temp.getString("MacAddress", "");
			macAddress = address;
			globalPool = (GlobalPool) getApplicationContext();
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (NetworkChecker.isAvailable()) {
			fetchJobStatus();
		} else
			messageHelper.showStatusDialog(getResources().getString(R.string.alert_title), getResources().getString(R.string.network_error), "3");
		// The receiver registered for discovered devices is unregistered in onDestroy.
		IntentFilter btIntent = new IntentFilter(BluetoothDevice.ACTION_FOUND);
		this.registerReceiver(bluetoothReceiver, btIntent);
	}

	private final BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context ctx, Intent intent) {
			if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
			}
		}
	};

	// Shows the message text carried in msg.obj
	Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Both codes show an "Alert" dialog with an OK button; the two paths differ only in
			// which method builds it.
			if (msg.what == 1) {
				showMessageAlert((String) msg.obj);
			} else if (msg.what == 2) {
				showAlert((String) msg.obj);
			}
		}
	};

	/**
	 * Builds the query for the rejected-job list. Slot 0 carries 20, the code checked by the list
	 * branch of onTaskComplete; slot 1 is the endpoint URL and slot 2 is the JSON body.
	 */
	public void fetchJobStatus() {
		String[] data = new String[3];
		try {
			JSONObject obj = new JSONObject();
			obj.put("USER_ID", prefs.getString("UserId"));
			obj.put("USER_FLAG", prefs.getString("UserFlag"));
			obj.put("JOB_TYPE", "KYC");
			obj.put("SSA_CODE", prefs.getString("SSACode"));
			obj.put("SEARCH_KEY", "");
			obj.put("JOB_SOURCE", "M");
			// The flag set to "1" together with JOB_TYPE "KYC" asks the service for rejected jobs
			// only, and the empty SEARCH_KEY applies no search.
			obj.put("REJECTED_JOBS_FLAG", "1");
			obj.put("LOCATION", prefs.getString("UserCode"));
			obj.put("ZONE_CODE", prefs.getString("CircleZoneCode"));
			obj.put("CIRCLE_CODE", prefs.getString("CircleCode"));

			data[0] = "" + 20;

			String newUrl = onboardUrl + "/exampletel/OnboardIntegrationService/getJobsCurrentStatus";
			AuditLogger.writeLog(prefs.getString("userName"), "Job Status", "getJobsCurrentStatus", "URL : " + newUrl);
			data[1] = newUrl;
			data[2] = obj.toString();
			executeRequest(data);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Must run after the fonts are created in onCreate, because it applies them to the header and
	 * search views.
	 */
	public void initViews() {
		allJobs = new ArrayList();
		cachedJobs = new ArrayList();
		jobs = new ArrayList();
		jobIndex = new HashMap();
		jobDetails = new HashMap();

		View button = (RippleView) findViewById(R.id.ok_button);
		button.setBackgroundResource(R.drawable.backbutton_effect);
		button.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
			}
		});
			
		TextView tv = (TextView) findViewById(R.id.textviewleft);
		tv.setTypeface(boldFont);
		tv = (TextView) findViewById(R.id.gsm);
		tv.setTypeface(boldFont);
		tv = (TextView) findViewById(R.id.textviewcenter);
		tv.setTypeface(boldFont);
		tv = (TextView) findViewById(R.id.status);
		tv.setTypeface(boldFont);
		tv.setText("Details");

		searchBox = (EditText) findViewById(R.id.search_box);
		searchBox.setTypeface(lightFont);
		searchBox.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable e) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			// The adapter is null until the first list load succeeds, so text typed before then
			// does not filter anything.
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				try {
					if (adapter != null) {
						String filter = s.toString();
						adapter.filterJobs(filter.trim().toLowerCase(Locale.getDefault()));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		layout = (RelativeLayout) findViewById(R.id.relative);
		layout.setVisibility(View.VISIBLE);
		listView = (ListView) findViewById(R.id.list_view);
	}

	/**
	 * Releases any earlier task before starting a new KycTask, so only one request is in flight
	 * and request always belongs to the task that will complete next.
	 */
	public void executeRequest(String[] data) {
		taskManager.releaseTask();
		request = new KycTask(getResources(), data);
		taskManager.runTask(request);
	}

	@Override
	public void onTaskComplete(BackgroundTask task) {
		if (task.isCancelled()) {
			messageHelper.showToast(getString(R.string.cancelled));
		} else {
			String strResult = null;
			try {
				Object result = task.get();
				if (result instanceof String)
					strResult = (String) result;
				int mRequestCode = request.requestCode;

				System.out.println("strResult : " + strResult);
				if (mRequestCode == 20) {
					// "Server Problem" and an empty reply are treated like a missing result and
					// reported as an empty result.
					if ((strResult != null) && (!strResult.equalsIgnoreCase("Server Problem")) && (!strResult.equalsIgnoreCase(""))) {
						JSONObject rootObject = new JSONObject(strResult);
							String status = rootObject.getString("STATUS");
							String message = rootObject.getString("MESSAGE");
							// STATUS "0" means success; "1" shows the message as Info, and any
							// other value shows it as Error.
							if (status.equalsIgnoreCase("0")) {
								if (rootObject.has("JOBS_COUNT")) {
									String counts = rootObject.getString("JOBS_COUNT");
									titleView.setText(getString(R.string.rejected_jobs) + "(" + counts + ")");
								}
								// Clearing jobs before parsing means a reload replaces the rows
								// instead of adding to them.
								if (jobs != null) {
									jobs.clear();
								}
								JSONArray jArray = rootObject.getJSONArray("JOBS_DATA");
								int count = jArray.length();
								// Because loadingDialog is not reset after dismiss, only the first
								// load shows it; later loads call dismiss on a dialog that is
								// already closed.
								if (loadingDialog == null) {
									loadingDialog = new LoadingDialog(Rejected_jobs.this);
									loadingDialog.setCancelable(false);
									loadingDialog.setCanceledOnTouchOutside(false);
									loadingDialog.show();
								}
								try {
									for (int i = 0; i < count; i++) {
										JSONObject obj = jArray.getJSONObject(i);
										String date = obj.getString("SUBMITTED_DATE");
										// split takes a regex, so the dot is escaped; the text
										// before the first dot is kept, so a value ending in ".0"
										// loses that suffix, and a value with no dot is kept
										// whole.
										String[] newDate= date.split("\\.");
										ResponseData data = new ResponseData();
										// ResponseData fields are reused under other names:
										// clientId holds CAF_NO, status holds GSM_NUMBER,
										// groupName holds JOB_STATUS, origin holds ALT_CONT_NO and
										// info holds CAF_TYPE; showRejectedReason reads them back
										// by these names.
										data.setClientId(obj.getString("CAF_NO"));
										data.setSessionId(obj.getString("CONNECTION_TYPE"));
										data.setEmail(obj.getString("JOB_USER"));
										data.setFileName(newDate[0]);
										data.setStatus(obj.getString("GSM_NUMBER"));
										data.setGroupName(obj.getString("JOB_STATUS"));
										data.setMessage(obj.getString("INSTANCE_ID"));
										data.setHost(obj.getString("USER_ID"));
										// optString returns "" for a missing key, while getString
										// throws, so only the getString fields are required in
										// each item.
										data.setName(obj.optString("CUST_NAME"));
										data.setOrigin(obj.optString("ALT_CONT_NO"));
										data.setPath(obj.optString("ACTIVATION_STATUS"));
										data.setKeyName(obj.optString("JOB_TYPE"));
										if (obj.has("CAF_TYPE")) {
											data.setInfo(obj.getString("CAF_TYPE"));
										}
										data.setLevel(obj.optString("SIM_FRC_EDIT"));
										if (obj.has("STATUS_CODE")) {
											data.setJobId(obj.getString("STATUS_CODE"));
										}
										if (obj.has("CTOPUP")) {
											data.setMode(obj.getString("CTOPUP"));
										}
										jobs.add(data);

									}
								} finally {
									loadingDialog.dismiss();
								}
								// A new adapter is built on every load, so its filteredJobs
								// snapshot matches the fresh rows.
								adapter = new JobsAdapter(Rejected_jobs.this, jobs);
								listView.setAdapter(adapter);
							} else {
								AuditLogger.writeLog(prefs.getString("userName"), "Job_Status", "OnTask", "Result : " + "Status " + status + "And Message " + message);
								if (status.equalsIgnoreCase("1")) {
									messageHelper.showStatusDialog("Info", message, "3");
								} else {
									messageHelper.showStatusDialog("Error", message, "1");
								}
							}

					} else {
						AuditLogger.writeLog(prefs.getString("userName"), "Job_Status", "OnTask", "Result : Got Empty");
						messageHelper.showStatusDialog(getResources().getString(R.string.network_outage), getString(R.string.empty_result), "1");
					}
				} else if (mRequestCode == 26) {
					if ((strResult != null) && (!strResult.equalsIgnoreCase("Server Problem")) && (!strResult.equalsIgnoreCase(""))) {
						JSONObject rootObject = new JSONObject(strResult);
							String status = rootObject.getString("STATUS");
							String message = rootObject.getString("MESSAGE");
							if (status.equalsIgnoreCase("0")) {
								// A new map replaces the previous receipt, so no field carries
								// over from an earlier reply.
								receiptData = new HashMap();
								if (rootObject.has("csr_center_receipt")){
									receiptData.put("CSR_CENTER", rootObject.getString("csr_center_receipt"));
								}else{
									receiptData.put("CSR_CENTER","");
								}
								if (rootObject.has("RECEIPTNO")){
									receiptData.put("RECEIPTNO", rootObject.getString("RECEIPTNO"));
								}else{
									receiptData.put("RECEIPTNO", "");
								}
								
								if (rootObject.has("pos_code_receipt")){
									receiptData.put("pos_code", rootObject.getString("pos_code_receipt"));
								}else{
									receiptData.put("pos_code", "");
								}
								if (rootObject.has("CAF_NO")){
									receiptData.put("CAF_NO", rootObject.getString("CAF_NO"));
								}else{
									receiptData.put("CAF_NO", "");
								}
								if (rootObject.has("CAF_NO")){
									receiptData.put("CAF_NO", rootObject.getString("CAF_NO"));
								}else{
									receiptData.put("CAF_NO", "");
								}
								
								 // The current time, formatted with an English locale, is used
								 // only when the reply has no DATE_ALLOTMENT.
								 Date date = new Date();
								 String dateformat = "dd-MM-yyyy hh:mm:ss a";
								 SimpleDateFormat simpleDF = new SimpleDateFormat(dateformat, Locale.ENGLISH);
								 String dateOfIssue = simpleDF.format(date);
								if (rootObject.has("DATE_ALLOTMENT")){
									receiptData.put("DATE_ALLOTMENT", rootObject.getString("DATE_ALLOTMENT"));
								}else{
									receiptData.put("DATE_ALLOTMENT", dateOfIssue);
								}
								if (rootObject.has("NAME")){
									receiptData.put("NAME", rootObject.getString("NAME"));
								}else{
									receiptData.put("NAME", "");
								}
								if (rootObject.has("GSM_NUMBER")){
									receiptData.put("GSM_NUMBER", rootObject.getString("GSM_NUMBER"));
								}else{
									receiptData.put("GSM_NUMBER", "");
								}
								if (rootObject.has("SIM_NUMBER")){
									receiptData.put("SIM_NUMBER", rootObject.getString("SIM_NUMBER"));
								}else{
									receiptData.put("SIM_NUMBER", "");
								}
								if (rootObject.has("CONNECTION_TYPE")){
									receiptData.put("CONNECTION_TYPE", rootObject.getString("CONNECTION_TYPE"));
								}else{
									receiptData.put("CONNECTION_TYPE", "");
								}
								
								if (rootObject.has("PLAN_NAME")){
									receiptData.put("PLAN_NAME", rootObject.getString("PLAN_NAME"));
								}else{
									receiptData.put("PLAN_NAME", "");
								}
								if (rootObject.has("TARIFF_PLAN_NAME")){
									receiptData.put("TARIFF_PLAN_NAME", rootObject.getString("TARIFF_PLAN_NAME"));
								}else{
									receiptData.put("TARIFF_PLAN_NAME", "");
								}
								
								if (rootObject.has("NUMBER_AMOUNT")){
									receiptData.put("NUMBER_AMOUNT", rootObject.getString("NUMBER_AMOUNT"));
								}else{
									receiptData.put("NUMBER_AMOUNT", "");
								}
								
								if (rootObject.has("SIM_COST")){
									receiptData.put("SIM_COST", rootObject.getString("SIM_COST"));
								}else{
									receiptData.put("SIM_COST", "");
								}
								if (rootObject.has("PLANCHARGE")){
									receiptData.put("PLANCHARGE", rootObject.getString("PLANCHARGE"));
								}else{
									receiptData.put("PLANCHARGE", "");
								}
								
								// For postpaid connections, Plan_AmountVal replaces the PLANCHARGE
								// value set above when the reply has it.
								if (rootObject.has("CONNECTION_TYPE")){
									if(rootObject.getString("CONNECTION_TYPE").equalsIgnoreCase("POSTPAID")){
										if(rootObject.has("Plan_AmountVal")){
											receiptData.put("PLANCHARGE", rootObject.getString("Plan_AmountVal"));
										}
									}
								}
								
								if (rootObject.has("SIM_Total")){
									receiptData.put("SIM_Total", rootObject.getString("SIM_Total"));
								}else{
									receiptData.put("SIM_Total", "");
								}
								
								if (rootObject.has("SERVICETAX")){
									receiptData.put("SERVICETAX", rootObject.getString("SERVICETAX"));
								}else{
									receiptData.put("SERVICETAX", "");
								}
								if (rootObject.has("ACTIVATION_CHARGES")){
									receiptData.put("ACTIVATION_CHARGES", rootObject.getString("ACTIVATION_CHARGES"));
								}else{
									receiptData.put("ACTIVATION_CHARGES", "");
								}
								
								if (rootObject.has("DEPOSIT_AMT")){
									receiptData.put("DEPOSIT_AMT", rootObject.getString("DEPOSIT_AMT"));
								}else{
									receiptData.put("DEPOSIT_AMT", "");
								}
								if (rootObject.has("TOTALAMOUNT")){
									receiptData.put("TOTALAMOUNT", rootObject.getString("TOTALAMOUNT"));
								}else{
									receiptData.put("TOTALAMOUNT", "");
								}
								
								if (rootObject.has("FOOTNOTEREMARKS")){
									receiptData.put("FOOTNOTEREMARKS", rootObject.getString("FOOTNOTEREMARKS"));
								}else{
									receiptData.put("FOOTNOTEREMARKS", "");
								}
								if (rootObject.has("TALKVALUE")){
									receiptData.put("TALKVALUE", rootObject.getString("TALKVALUE"));
								}else{
									receiptData.put("TALKVALUE", "");
								}
								
								if (rootObject.has("VALIDITY")){
									receiptData.put("VALIDITY", rootObject.getString("VALIDITY"));
								}else{
									receiptData.put("VALIDITY", "");
								}
								if (rootObject.has("GRACEPERIOD")){
									receiptData.put("GRACEPERIOD", rootObject.getString("GRACEPERIOD"));
								}else{
									receiptData.put("GRACEPERIOD", "");
								}
								
								if (rootObject.has("RETAIN")){
									receiptData.put("RETAIN", rootObject.getString("RETAIN"));
								}else{
									receiptData.put("RETAIN", "");
								}
								if (rootObject.has("DISCOUNT_AMOUNT")){
									receiptData.put("DISCOUNT_AMOUNT", rootObject.getString("DISCOUNT_AMOUNT"));
								}else{
									receiptData.put("DISCOUNT_AMOUNT", "");
								}
								
								if (rootObject.has("DISCOUNT_PLAN_ID")){
									receiptData.put("DISCOUNT_PLAN_ID", rootObject.getString("DISCOUNT_PLAN_ID"));
								}else{
									receiptData.put("DISCOUNT_PLAN_ID", "");
								}
								if (rootObject.has("DISCOUNT_PLAN_NAME")){
									receiptData.put("DISCOUNT_PLAN_NAME", rootObject.getString("DISCOUNT_PLAN_NAME"));
								}else{
									receiptData.put("DISCOUNT_PLAN_NAME", "");
								}
								// Shares the receipt text right away; printing goes through
								// PrintReceiptTask instead.
								shareReceipt();
							}else{
								AuditLogger.writeLog(prefs.getString("userName"), "Job_Status : PrintReceipt", "OnTask", "Result : " + "Status " + status + "And Message " + message);
								if (status.equalsIgnoreCase("1")) {
									messageHelper.showStatusDialog("Info", message, "3");
								} else {
									messageHelper.showStatusDialog("Error", message, "1");
								}
							}

					} else {
						AuditLogger.writeLog(prefs.getString("userName"), "Job_Status", "OnTask", "Result : Got Empty");
						messageHelper.showStatusDialog(getResources().getString(R.string.network_outage), getString(R.string.empty_result), "1");
					}
				}else if (mRequestCode == 57) {
					// This check uses the spelling "Server Prolem", so a reply spelled "Server
					// Problem" goes on to JSON parsing here and fails there.
					if ((strResult != null) && (!strResult.equalsIgnoreCase("Server Prolem")) && (!strResult.equalsIgnoreCase(""))) {
						JSONObject rootObject = new JSONObject(strResult);
						// Both fields are optional here; when STATUS is missing, status stays ""
						// and the reply takes the error branch.
						String status = "", message = "";
						if (rootObject.has("STATUS")) {
							status = rootObject.getString("STATUS");
						}
						if (rootObject.has("MESSAGE")) {
							message = rootObject.getString("MESSAGE");
						}
						
							if (status.equalsIgnoreCase("0")) {
								messageHelper.showToast(message);
								// On success the list is fetched again, so it reflects the change
								// the service reports.
								fetchJobStatus();
							}else if(status.equalsIgnoreCase("1")) {
								messageHelper.showStatusDialog(getResources().getString(R.string.FELDetails_not_found), message, "3");
							}else{
								messageHelper.showStatusDialog(getResources().getString(R.string.network_outage), message, "1");
							}

					}else {
						messageHelper.showStatusDialog(getResources().getString(R.string.network_outage), getString(R.string.empty_result), "1");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Returns false only when printData reports a failure; an exception is only printed and leaves
	 * the result true. Blocks while the Bluetooth link opens and prints, so it is run from
	 * PrintReceiptTask.doInBackground.
	 */
	public boolean printReceipt(String mac) {
		boolean isOpen = true;
		byte[] data;
		try {
			// The printer and encoder are created together on first use and reused afterwards;
			// onDestroy closes the printer's Bluetooth link.
			if (printer == null) {
				final CalonThermalPrinter myPrinter1 = new CalonThermalPrinter();
				printer = myPrinter1;
				final Bluetooth_ThermalAPI myEncoder = new Bluetooth_ThermalAPI();
				encoder = myEncoder;
			}

			final CalonThermalPrinter myPrinter = printer;
			myPrinter.openBT(mac);

			String printText="Acknowledgement Receipt" + "\n\n" +
					"CSR center/Dealer:" + (String) receiptData.get("CSR_CENTER") + "\n" +
					"POS CODE:" + (String) receiptData.get("pos_code") + "\n" +
					"Receipt No:" + (String) receiptData.get("RECEIPTNO") + "\n" +
					"CAF Number:" + (String) receiptData.get("CAF_NO") + "\n" +
					"Date & Time:" +(String) receiptData.get("DATE_ALLOTMENT") + "\n" +
					"Name:" + (String) receiptData.get("NAME") + "\n" +
					"Mobile No:" + (String) receiptData.get("GSM_NUMBER") + "\n" +
					"Sim No:" + (String) receiptData.get("SIM_NUMBER") + "\n" +
					"Connection Type:" + (String) receiptData.get("CONNECTION_TYPE");

			// Reads CONNECTION_TYPE without a null check, so receiptData must already have been
			// filled by a code-26 reply, which sets every key.
			if(((String) receiptData.get("CONNECTION_TYPE")).equalsIgnoreCase("PREPAID")){

				printText=printText+"\nPlan:" + (String) receiptData.get("PLAN_NAME") ;
						}else{
				printText=printText+ "\nTariff plan:" + (String) receiptData.get("TARIFF_PLAN_NAME");
			}
			printText=printText+"\nSIM Cost:" + (String) receiptData.get("SIM_Total") + "/-"+
					"\nPlan cost:" + (String) receiptData.get("PLANCHARGE") + "/-" +
					"\nVanity Amount:" + (String) receiptData.get("NUMBER_AMOUNT") + "/-";

			// Only postpaid receipts list activation charges and deposit. Both connection types
			// add discount lines when a discount plan name is present, and only postpaid appends
			// "/-" to the net amount.
			if(((String) receiptData.get("CONNECTION_TYPE")).equalsIgnoreCase("POSTPAID")){
				printText=printText+"\nActivation Charges:" + (String) receiptData.get("ACTIVATION_CHARGES")+"/-"+
						"\nDeposit:" + (String) receiptData.get("DEPOSIT_AMT")+"/-";
				String discounrName=(String) receiptData.get("DISCOUNT_PLAN_NAME");
				if(discounrName!=null && !discounrName.equalsIgnoreCase("")) {
					printText = printText + "\nDiscount/Free SIM offers given by circle for this plan:" +
							discounrName +
							"\nDisount Amount: " + (String) receiptData.get("DISCOUNT_AMOUNT") + "/-";
				}
				printText = printText + "\n\nNet Amount(Inclusive of all):"+"\n"+(String) receiptData.get("TOTALAMOUNT")+"/-";
				}else{
				String discounrName=(String) receiptData.get("DISCOUNT_PLAN_NAME");
				if(discounrName!=null && !discounrName.equalsIgnoreCase("")) {
					printText = printText + "\nDiscount/Free SIM offers given by circle for this plan:" +
							discounrName +
							"\nDisount Amount: " + (String) receiptData.get("DISCOUNT_AMOUNT") + "/-";
				}
				printText = printText + "\n\nNet Amount(Inclusive of all):"+"\n"+(String) receiptData.get("TOTALAMOUNT");
			}
			// font_Size_32 wraps the text for the printer before it is turned into bytes with the
			// platform default charset.
			String temp = encoder.font_Size_32(printText);
			data = temp.getBytes();
			if (!myPrinter.printData(data)) {
				isOpen = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isOpen;
	}

	

	/**
	 * Shows a blocking progress dialog, prints on a worker thread, then dismisses the dialog on
	 * the UI thread and reports a failed print.
	 */
	public class PrintReceiptTask extends AsyncTask {
		@Override
		protected void onPreExecute() {
			showProgressDialog(activityContext, getResources().getString(R.string.printing));
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(Object[] params) {

			// execute must be given a String array whose first element is the printer address, as
			// onActivityResult does.
			String address = ((String[]) params)[0];
			return runPrint(address);
		}

		@Override
		protected void onPostExecute(Object result) {
			Boolean value = (Boolean) result;
			onPrintFinished(value);
		}

		protected Boolean runPrint(String address) {
			return printReceipt(address);
		}

		protected void onPrintFinished(Boolean isOpenPrinter) {
			super.onPostExecute(isOpenPrinter);
			progressDialog.dismiss();
			if (!isOpenPrinter) {
				messageHelper.showStatusDialog(getResources().getString(R.string.alert_title), getResources().getString(R.string.print_error), "3");
			}
		}
	}

	public void showAlert(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("Alert");
		builder.setMessage(msg);
		builder.setCancelable(false);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	public void showMessageAlert(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("Alert");
		builder.setMessage(msg);
		builder.setCancelable(false);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
		// Request 5 returning result 5 drops the last tapped job from the list and rebuilds the
		// adapter, which also takes a new filter snapshot.
		if ((requestCode == 5) && (resultCode == 5)) {
			jobs.remove(selectedJob);
			adapter = new JobsAdapter(Rejected_jobs.this, jobs);
			listView.setAdapter(adapter);
			
		}

		// Request 6 returns from printer selection; the chosen address and name are read from the
		// default preferences, not from the result intent.
		if (requestCode == 6 && resultCode == Activity.RESULT_OK) {
			SharedPreferences temp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			String address = temp.getString("MacAddress", "");
			macAddress = address;
			SharedPreferences.Editor edit = temp.edit();
			String name = temp.getString("MacName", "");

			// Names starting with "ESD" are not printed by this screen.
			if (!name.startsWith("ESD")) {
				new PrintReceiptTask().execute(new String[]{address});
			}
		} else if (requestCode == 6 && resultCode == Activity.RESULT_CANCELED) {
			Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.invalid_printer), Toast.LENGTH_LONG);
			toast.show();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Finishes with the slide-out animation, then still passes the key to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Discovery is cancelled only if an adapter has been stored in discoveryAdapter.
		if (discoveryAdapter != null && discoveryAdapter.isDiscovering()) {
			discoveryAdapter.cancelDiscovery();
		}

		if (bluetoothReceiver != null) {
			unregisterReceiver(bluetoothReceiver);
		}

		if (printer != null) {
			try {
				printer.closeBT();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Resolved once when the class loads; it may be null on a device without Bluetooth.
	 */
	public static BluetoothAdapter defaultBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
	public static BluetoothDevice selectedDevice = null;

	@Override
	protected void onResume() {
		super.onResume();
		// Settings are re-read on resume so the header and later requests pick up changes made on
		// other screens.
		onboardUrl = prefs.getString("OnboardURL");
		updateHeader(this);
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		// Hands the running task to the next instance across a configuration change; onCreate
		// attaches it again.
		return taskManager.releaseTask();
	}
	
	/**
	 * Builds a header line such as "<label> user-1234/ZONE/SHORT/(P)". The last-four-character
	 * suffix is added only when AadharLoginFlag is "1", and it needs userName1 to be at least four
	 * characters long, or substring throws.
	 */
	private void updateHeader(Context context) {
		RippleView header = (RippleView) findViewById(R.id.header);
		header.setTypeface(boldFont);
		header.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		header.setSelected(true);
		header.setSingleLine(true);
		SettingsStore pref = new SettingsStore(context);
		String aadhaarFlag = pref.getString("AadharLoginFlag");
		if (aadhaarFlag.isEmpty())
			aadhaarFlag = "0";
		String userName = pref.getString("userName1");
		if (aadhaarFlag.equalsIgnoreCase("1"))
			userName =getResources().getString(R.string.username)+" "+ pref.getString("userName1")+"-"+userName.substring(userName.length() - 4,userName.length());
		else
			userName = getResources().getString(R.string.username)+" "+pref.getString("userName1");

		String server = "(S)";
		// "(P)" is shown when UrlMapper knows the current onboard URL as a base URL; otherwise
		// "(S)".
		if (UrlMapper.getInstance2(this).containsBaseUrl(onboardUrl))
			server = "(P)";
		userName = userName + "/" + pref.getString("CircleZoneCode") + "/" + pref.getString("CircleShortCode") + "/" + server;

		// The header is shown only when Username_on_screen is "true", ignoring case; otherwise it
		// takes no space.
		if (pref.getString("Username_on_screen").equalsIgnoreCase("true")) {
			header.setText(userName);
			header.setVisibility(View.VISIBLE);
		} else {
			header.setVisibility(View.GONE);
		}
	}

	/**
	 * Adds label and value rows to the dialog in a fixed order: GSM Number, CAF NO, Name, CAF
	 * type, Alt No and Remarks, where Remarks shows the job's JOB_STATUS. Tapping close or OK only
	 * dismisses the dialog.
	 */
	private void showRejectedReason(ResponseData job) {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_rejected_reason);
		dialog.setCancelable(false);

		TextView textView = (TextView) dialog.findViewById(R.id.title);
		textView.setTypeface(boldFont);
		textView.setText("Rejected Reason");

		ImageView imageView = (ImageView) dialog.findViewById(R.id.close_button);

		imageView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		LinearLayout parent = (LinearLayout) dialog.findViewById(R.id.top_layout);
		LayoutInflater li = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View expandList = li.inflate(R.layout.block_one, null, false);
		TextView cellView;
		cellView = (TextView) expandList.findViewById(R.id.textviewleft);
		cellView.setTypeface(lightFont);
		cellView.setText("GSM Number");
		cellView = (TextView) expandList.findViewById(R.id.textviewcenter);
		cellView.setTypeface(lightFont);
		cellView.setText(job.getStatus());
		
		parent.addView(expandList);
		
		expandList = li.inflate(R.layout.block_one, null, false);
		cellView = (TextView) expandList.findViewById(R.id.textviewleft);
		cellView.setTypeface(lightFont);
		cellView.setText("CAF NO");
		cellView = (TextView) expandList.findViewById(R.id.textviewcenter);
		cellView.setTypeface(lightFont);
		cellView.setText(job.getClientId());
		
		parent.addView(expandList);
		
		expandList = li.inflate(R.layout.block_one, null);
		cellView = (TextView) expandList.findViewById(R.id.textviewleft);
		cellView.setTypeface(lightFont);
		cellView.setText("Name");
		cellView = (TextView) expandList.findViewById(R.id.textviewcenter);
		cellView.setTypeface(lightFont);
		cellView.setText(job.getName());
		
		parent.addView(expandList);
		
		expandList = li.inflate(R.layout.block_one, null);
		cellView = (TextView) expandList.findViewById(R.id.textviewleft);
		cellView.setTypeface(lightFont);
		cellView.setText("CAF type");
		cellView = (TextView) expandList.findViewById(R.id.textviewcenter);
		cellView.setTypeface(lightFont);
		cellView.setText(job.getInfo());
		
		parent.addView(expandList);


		expandList = li.inflate(R.layout.block_one, null);
		cellView = (TextView) expandList.findViewById(R.id.textviewleft);
		cellView.setTypeface(lightFont);
		cellView.setText("Alt No");
		cellView = (TextView) expandList.findViewById(R.id.textviewcenter);
		cellView.setTypeface(lightFont);
		cellView.setText(job.getOrigin());
		
		parent.addView(expandList);

		expandList = li.inflate(R.layout.block_one, null);
		cellView = (TextView) expandList.findViewById(R.id.textviewleft);
		cellView.setTypeface(lightFont);
		cellView.setText("Remarks");
		cellView = (TextView) expandList.findViewById(R.id.textviewcenter);
		cellView.setTypeface(lightFont);
		cellView.setText(job.getGroupName());

		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(100, 60);
		
		parent.addView(expandList);
		
		RippleView okButton = (RippleView) dialog.findViewById(R.id.button_yes);
		okButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/**
	 * Builds the receipt as plain text and sends it with an ACTION_SEND intent without a chooser.
	 * It is called from onTaskComplete, so parse errors or a missing share target end in that
	 * method's catch.
	 */
	private void shareReceipt() {
		String message="Acknowledgement Receipt" + "\n\n"+"\n"+
				"Receipt No:" + (String) receiptData.get("RECEIPTNO") + "\n" +
				"CAF Number:" + (String) receiptData.get("CAF_NO") + "\n" +
				"Date & Time:" +(String) receiptData.get("DATE_ALLOTMENT") + "\n" +
				"Name:" + (String) receiptData.get("NAME") + "\n" +
				"Mobile No:" + (String) receiptData.get("GSM_NUMBER") + "\n" +
				"Sim No:" + (String) receiptData.get("SIM_NUMBER") + "\n" +
				"Connection Type:" + (String) receiptData.get("CONNECTION_TYPE") +
				"\nPlan:" + (String) receiptData.get("PLAN_NAME") +
				"\n\nNumber Cost Details" +"\n\nNumber Cost:" + (String) receiptData.get("NUMBER_AMOUNT");
		String numberCost= (String) receiptData.get("NUMBER_AMOUNT");
		int numberCostInt=0;
		if(numberCost!=null && !numberCost.equalsIgnoreCase("")){
			// NUMBER_AMOUNT must be a whole number, because a value such as "10.5" makes parseInt
			// throw.
			numberCostInt=Integer.parseInt(numberCost);
		}
		String simCostString= (String) receiptData.get("SIM_COST");
		double simCost=0;
		if(simCostString!=null && !simCostString.equalsIgnoreCase("")) {
			simCost = Double.parseDouble(simCostString);
		}
		String planCostString= (String) receiptData.get("PLANCHARGE");
		double planCost=0;
		if(planCostString!=null && !planCostString.equalsIgnoreCase("")) {
			planCost = Double.parseDouble(planCostString);
		}
		// Missing or empty costs count as zero. For example, SIM_COST "50" and PLANCHARGE "199"
		// give a total of 249.0, which prints with a ".0" because it is a double.
		double totalCost=simCost+planCost;
		message=message+"\n\nSIM Cost Details"+"\n\nSIM Cost:" + simCost + "\nPlan cost (including service tax):" + planCost+
				"\nServiceTax:" + (String) receiptData.get("SERVICETAX")+"\nTotal Amount:" + totalCost;
		message=message+"\n\nActivation Charges:" + (String) receiptData.get("ACTIVATION_CHARGES");
		String connectionType=(String) receiptData.get("CONNECTION_TYPE");
		String depositAmount=(String) receiptData.get("DEPOSIT_AMT");
		// Postpaid receipts add the security deposit, and only prepaid receipts add discount
		// lines; the grand total always comes from TOTALAMOUNT, not from totalCost.
		if(connectionType.equalsIgnoreCase("POSTPAID")){
			message=message+"\n\nSecurity Deposit :" + depositAmount;
		}
		if(connectionType.equalsIgnoreCase("PREPAID")) {
			String discounrName = (String) receiptData.get("DISCOUNT_PLAN_NAME");
			if (discounrName != null && !discounrName.equalsIgnoreCase("")) {
				message = message + "\nDiscount/Free SIM offers given by circle for this plan:" +
						discounrName +
						"\nDisount Amount: " + (String) receiptData.get("DISCOUNT_AMOUNT") + "/-";
			}
		}
		message = message + "\n\nGrand Total (Rs):" + (String) receiptData.get("TOTALAMOUNT")+"\n\nRegards,"+"\nExampleTel";
		Intent sharingIntent = new Intent();
		sharingIntent.setAction(Intent.ACTION_SEND);
		sharingIntent.putExtra(Intent.EXTRA_TEXT, message);
		sharingIntent.setType("text/plain");
		startActivity(sharingIntent);
	}
}
