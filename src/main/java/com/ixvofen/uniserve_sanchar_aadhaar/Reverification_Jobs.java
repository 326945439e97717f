/*
 * Lists reverification jobs for the signed-in user, fetched from the onboarding server and
 * filterable by GSM number. onCreate reads the session settings, builds the header, restores any
 * retained background task and calls fetchJobs. fetchJobs sends a JSON request through
 * executeRequest as a KycTask tagged with request code 20. onTaskComplete reads the code of
 * currentRequest, the request started last. For code 20 it turns JOBS_DATA into ResponseData rows
 * bound to a new JobsAdapter; for code 57 it shows the server message and refetches. The adapter
 * shares the activity's visibleJobs, originalJobs and selectedJob fields, and the search box
 * drives its filter.
 */
package com.ixvofen.uniserve_sanchar_aadhaar;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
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
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evolute.impressivedemo.GlobalPool;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import aadhaar.AuditLogger;
import aadhaar.BackgroundTask;
import aadhaar.DialogHelper;
import aadhaar.KycTask;
import aadhaar.ResponseData;
import aadhaar.SettingsStore;
import aadhaar.TaskCallback;
import aadhaar.TaskProgressHandler;
import aadhaar.UrlMapper;

import org.json.JSONArray;
import org.json.JSONObject;

public class Reverification_Jobs extends Activity implements TaskCallback{
	public static BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();

	public static BluetoothDevice bluetoothDevice = null;
	/**
	 * Runs one KycTask at a time and reports its end to onTaskComplete; it is handed over across
	 * configuration changes through onRetainNonConfigurationInstance.
	 */
	private TaskProgressHandler taskManager;
	/**
	 * Holds the job from the last row click or the last row bound in getView; onActivityResult
	 * removes this job from jobs.
	 */
	ResponseData selectedJob;
	SettingsStore sessionPrefs;
	/**
	 * jobs is the list passed to JobsAdapter, which stores it as visibleJobs, so filtering
	 * rewrites jobs itself.
	 */
	List jobs, visibleJobs = null, pendingJobs = null;
	String onboardUrl;
	String macAddress;
	ListView jobsList;
	JobsAdapter adapter;
	DialogHelper alertHelper;
	RippleView titleView;

	RelativeLayout bottomLayout;
	private GlobalPool globalPool = null;
	/**
	 * originalJobs is the adapter's unfiltered copy, rebuilt each time a new JobsAdapter is
	 * created.
	 */
	ArrayList jobBuffer, originalJobs, reservedJobs;
	EditText searchBox;
	HashMap cache, jobIndex, statusIndex;
	Context appContext;
	final Context activityContext = this;
	int counter = 0;
	Typeface boldTypeface, lightTypeface;
	private final int alertMessageWhat = 1;
	private final int toastMessageWhat = 2;

	/**
	 * Routes alertMessageWhat to showAlertDialog and toastMessageWhat to showErrorDialog; both
	 * expect a String in obj.
	 */
	Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			if (message.what == alertMessageWhat) {
				showAlertDialog((String) message.obj);
			} else if (message.what == toastMessageWhat) {
				showErrorDialog((String) message.obj);
			}
		}
	};

	ProgressDialog2 progressDialog = null;
	/**
	 * onTaskComplete reads this to learn which request finished; every executeRequest call
	 * replaces it.
	 */
	KycTask currentRequest;

	/**
	 * Alert dialog whose body is replaced by the progress_new_design layout each time it is shown.
	 */
	public class ProgressDialog2 extends AlertDialog
	{
		protected ProgressDialog2(Context context)
		{
			super(context);
		}

		@Override
		public void show() {
			super.show();
			// Set after super.show(), since the dialog builds its own content when first shown and
			// would otherwise override this layout.
			setContentView(R.layout.progress_new_design);
		}
	}

	/**
	 * Builds "<Hello> name/zoneCode/circleShortCode/flag" and shows it only when the stored
	 * Username_on_screen value is "true" in any case; otherwise the header is hidden.
	 */
	private void updateHeader(Context mContext) {
		// Header strip showing the user, zone, circle and server flag
		RippleView titleView = (RippleView) findViewById(R.id.signed_in_user_header);
		titleView.setTypeface(boldTypeface);
		titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		titleView.setSelected(true);
		titleView.setSingleLine(true);
		SettingsStore sessionPrefs = new SettingsStore(mContext);

		String returnMessage = "";

		String aadharFlag = sessionPrefs.getString("AadharLoginFlag");

		// An empty flag counts as "0", so only a stored "1" takes the suffixed branch.
		aadharFlag = (aadharFlag.isEmpty()) ? "0" : aadharFlag;
		String userName = sessionPrefs
				.getString("userName1");
		String userNameHeader;
		// Appends the last four characters of userName1, e.g. "agent1234" gives "agent1234-1234";
		// the name needs at least four characters or substring throws.
		if (aadharFlag.equalsIgnoreCase("1")) {

			userNameHeader = getResources().getString(R.string.Hello)
					+ " "
					+ sessionPrefs
					.getString("userName1")
					+ "-"
					+ userName.substring(
					userName.length() - 4,
					userName.length());
		} else {
			userNameHeader = getResources().getString(R.string.Hello)
					+ " "
					+ sessionPrefs
					.getString("userName1");
		}

		UrlMapper urlMapper;
		urlMapper = UrlMapper.getInstance2(this);

		String urlFlag, valueCode, valueName;

		// (S) when onboardUrl is not among the UrlMapper base URLs, (P) when it is.
		if (!urlMapper.containsBaseUrl(onboardUrl)) {
			urlFlag = "(S)";
		} else {
			urlFlag = "(P)";
		}

		valueCode = (sessionPrefs
				.getString("CircleZoneCode"));

		valueName = (sessionPrefs
				.getString("CircleShortCode"));


		returnMessage = userNameHeader + "/" + valueCode
				+ "/" + valueName + "/" + urlFlag;

		if (sessionPrefs.getString("Username_on_screen").
				equalsIgnoreCase("true")) {
			titleView.setText(returnMessage);
			titleView.setVisibility(View.VISIBLE);

		} else {
			titleView.setVisibility(View.GONE);
		}

	}

	/**
	 * Runs when the task in taskManager ends. A result that is not a String leaves response null,
	 * which falls into the server-problem branch; any JSON or parsing failure is printed and
	 * otherwise ignored.
	 */
	@Override
	public void onTaskComplete(BackgroundTask task) {

		if (task.isCancelled()) {
			alertHelper.showToast(getString(R.string.task_cancelled_toast));
		} else {
			try {
				Object resultObject = task.get();

				String response = null;
				if (resultObject instanceof String) {
					response = (String) resultObject;
				}

				int requestCode = currentRequest.requestCode;
				System.out.println("strResult : " + response);
				switch (requestCode)
				{
					case 20:
					{

						String Status = "", strMessage = "";
						// "Server Problem" and empty text are handled the same way as a missing
						// response.
						if (response != null && !response.equalsIgnoreCase("Server Problem") && !response.equalsIgnoreCase(""))
						{
							JSONObject result = new JSONObject(response);
							Status = result.getString("STATUS");
							strMessage = result.getString("MESSAGE");
							if (Status.equalsIgnoreCase("0"))
							{
								// Clearing the search first matters: the watcher calls filter(""),
								// which refills the shared jobs list from originalJobs, so
								// clearing jobs afterwards leaves it empty before the new rows are
								// added.
								searchBox.setText("");
								if (jobs != null)
									jobs.clear();
								JSONArray job_datas = result.getJSONArray("JOBS_DATA");
								final int count = job_datas.length();

								// The dialog is created only while the field is still null; it
								// stays up while the records are parsed and is dismissed after the
								// loop.
								if(progressDialog==null)
								{
									progressDialog = new ProgressDialog2(this);
									progressDialog.setCancelable(false);
									progressDialog.setCanceledOnTouchOutside(false);
									progressDialog.show();
								}
								for (int i = 0; i < count; i++)
								{
									JSONObject record = job_datas.getJSONObject(i);
									String SUBMITTED_DATE = record.getString("SUBMITTED_DATE");
									// Keeps only the text before the first dot, e.g. "10:15:30.0"
									// becomes "10:15:30".
									String[] SUBMITTED_DATE_ARRAY = SUBMITTED_DATE.split("\\.");
									ResponseData job = new ResponseData();
									// Fields read with getString are required: a missing one
									// throws, which ends the loop and lands in the outer catch.
									// optString fields default to an empty string, and optBoolean
									// defaults to false.
									job.setClientId(record.getString("CAF_NO"));
									// GSM_NUMBER is stored as status; the adapter filters on it
									// and shows it as the CAF line.
									job.setStatus(record.getString("GSM_NUMBER"));
									job.setMessage(record.getString("INSTANCE_ID"));
									job.setSessionId(record.getString("CONNECTION_TYPE"));
									job.setEmail(record.getString("JOB_USER"));
									job.setFileName(SUBMITTED_DATE_ARRAY[0]);
									job.setGroupName(record.getString("JOB_STATUS"));
									job.setHost(record.getString("USER_ID"));
									job.setQuery(record.optString("SIM_NUMBER"));
									job.setRegion(record.optString("FRC_EDIT_FLAG"));
									job.setToken(record.optString("FRC_NAME"));
									job.setUserName(record.optString("FRC_AMT"));
									job.setVersion(record.optString("FRC_MPIN"));
									job.setScope(record.optString("FRC_ID"));
									// The whole record is also kept as JSON text.
									job.setWarning(record.toString());
									job.setKeyName(record.optString("JOB_TYPE"));

                                    if(record.has("CAF_TYPE")){
                                        job.setInfo(record.getString("CAF_TYPE"));
                                    }

									job.setLevel(record.optString("SIM_FRC_EDIT"));
									if (record.has("STATUS_CODE"))
										job.setJobId(record.getString("STATUS_CODE"));
									if (record.has("CTOPUP"))
										job.setMode(record.getString("CTOPUP"));

									job.setEnabled(record.optBoolean("ISCTOPUPJOB"));

                                        jobs.add(job);


								}
								progressDialog.dismiss();
								// A fresh adapter snapshots the new jobs into originalJobs, so
								// later filtering starts from this load.
								adapter = new JobsAdapter(Reverification_Jobs.this,jobs);
								jobsList.setAdapter(adapter);
							}
							else
							{
								AuditLogger.writeLog(sessionPrefs.getString("userName"), "Job_Status", "OnTask", "Result : Status " + Status + "And Message " + strMessage);
								// STATUS "1" is shown as an info dialog of type "3"; any other
								// non-zero status is shown as an error dialog of type "1".
								if(Status.equalsIgnoreCase("1")){
									alertHelper.showStatusDialog("Info", strMessage, "3");
								}
								else{
									alertHelper.showStatusDialog("Error", strMessage, "1");
								}
							}
						}

						else {
							AuditLogger.writeLog(sessionPrefs.getString("userName"), "Job_Status", "OnTask", "Result : Got Empty");
							alertHelper.showStatusDialog(getResources().getString(R.string.message_dailog_title), getString(R.string.server_problem), "1");
						}
						break;
					}
					case 57:
					{
						// Both keys are optional here; a missing STATUS stays empty and is
						// therefore reported through the error dialog.
						String strMessage = "",Status="";
						if (response != null && !response.equalsIgnoreCase("Server Problem") && !response.equalsIgnoreCase(""))
						{
							JSONObject detail = new JSONObject(response);
							if(detail.has("STATUS"))
								Status = detail.getString("STATUS");
							if(detail.has("MESSAGE"))
								strMessage = detail.getString("MESSAGE");

							if(Status.equalsIgnoreCase("0"))
							{
								alertHelper.showToast(strMessage);
								// On success the list is reloaded so it reflects the server's
								// change.
								fetchJobs();
							}
							else
							{
								if(Status.equalsIgnoreCase("1")){
									alertHelper.showStatusDialog(getResources().getString(R.string.message), strMessage, "3");
								}
								else
									alertHelper.showStatusDialog(getResources().getString(R.string.message_dailog_title), strMessage, "1");
							}
						}
						else {
							alertHelper.showStatusDialog(getResources().getString(R.string.message_dailog_title), getString(R.string.server_problem), "1");
						}
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}


	/**
	 * Builds the job query for the user's location, zone and circle with JOB_TYPE KYC, JOB_SOURCE
	 * M, IS_REVERIFICATION true and an empty search key. params holds the request code, the
	 * endpoint URL and the JSON body, in that order; onTaskComplete parses the reply by its code
	 * 20.
	 */
	public void fetchJobs() {

		try
		{
			JSONObject detail = new JSONObject();
			detail.put("USER_ID", sessionPrefs.getString("UserId"));
			detail.put("USER_FLAG", sessionPrefs.getString("UserFlag"));
			detail.put("JOB_TYPE", "KYC");
			detail.put("SSA_CODE", sessionPrefs.getString("SSACode"));
			detail.put("SEARCH_KEY", "");
			detail.put("JOB_SOURCE", "M");
			detail.put("LOCATION", sessionPrefs.getString("UserCode"));
			detail.put("ZONE_CODE", sessionPrefs.getString("CircleZoneCode"));
			detail.put("CIRCLE_CODE", sessionPrefs.getString("CircleCode"));
			detail.put("IS_REVERIFICATION", "true");
			String[] params = new String[3];
			params[0] = "20";
			params[1] = onboardUrl + "/bsnl/OnboardIntegrationService/getJobsCurrentStatus";
			AuditLogger.writeLog(sessionPrefs.getString("userName"), "Job Status", "getJobsCurrentStatus",  "URL : "+params[1]);
			params[2] = detail.toString();
			executeRequest(params);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}


	/**
	 * Creates the lists and maps used by the screen and wires the back button and search box; this
	 * must run before fetchJobs, since onTaskComplete uses jobs, searchBox and jobsList.
	 */
	public void initViews() {

		findViewById(R.id.layoutBulk).setVisibility(View.GONE);
		jobBuffer = new ArrayList<>();
		reservedJobs = new ArrayList<>();
		jobs = new ArrayList<>();
		jobIndex = new HashMap<>();
		statusIndex = new HashMap<>();
		RippleView btnBack = (RippleView) findViewById(R.id.btnBack);

		btnBack.setBackgroundResource(R.drawable.header_back_arrow);

		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			}
		});

		searchBox = (EditText) findViewById(R.id.search);
		searchBox.setTypeface(lightTypeface);
		searchBox.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				try {
					if (adapter != null)
						adapter.filter(s.toString().trim().toLowerCase(Locale.getDefault()));
				}catch (Exception e) {
					e.printStackTrace();
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {

			}
		});

		bottomLayout = (RelativeLayout) findViewById(R.id.bottom_buttons);
		bottomLayout.setVisibility(View.VISIBLE);

		jobsList = (ListView) findViewById(R.id.jobsList);

	}

	/**
	 * Drops whatever task taskManager held before starting the new one, so only the latest request
	 * reports back and currentRequest matches it.
	 */
	public void executeRequest(String[] params) {
		taskManager.clearTask();
		currentRequest = new KycTask(getResources(), params);
		taskManager.runTask(currentRequest);

	}


	/**
	 * Caches a row's views in its tag so recycled rows skip findViewById.
	 */
	class JobViewHolder {
		protected LinearLayout rootLayout,actionLayout;
		protected TextView titleText, cafText, statusText;
		protected ImageView iconView;
	}

	@Override

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The job is removed only when request code and result code are both 5; the new adapter
		// also drops it from originalJobs.
		if (requestCode == 5 && resultCode == 5) {
			jobs.remove(selectedJob);
			adapter = new JobsAdapter(this, jobs);
			jobsList.setAdapter(adapter);
		}

	}


	/**
	 * Shows the message in a dialog the user must close with OK; messageHandler reaches it with
	 * toastMessageWhat.
	 */
	public void showErrorDialog(String message) {

		AlertDialog.Builder builder = new AlertDialog.Builder(activityContext);

		builder.setTitle("Alert");

		builder.setMessage(message).setCancelable(false)

				.setPositiveButton("OK", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int id) {

						dialog.dismiss();


					}

				});

		AlertDialog alertDialog = builder.create();

		alertDialog.show();

	}

	/**
	 * Same dialog as showErrorDialog; messageHandler reaches it with alertMessageWhat.
	 */
	public void showAlertDialog(String message) {

		AlertDialog.Builder builder = new AlertDialog.Builder(activityContext);

		builder.setTitle("Alert");

		builder.setMessage(message).setCancelable(false)

				.setPositiveButton("OK", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int id) {

						dialog.dismiss();
					}

				});

		AlertDialog alertDialog = builder.create();

		alertDialog.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pending_manual_jobs);
		alertHelper = new DialogHelper(this);
		sessionPrefs = new SettingsStore(this);
		onboardUrl = sessionPrefs.getString("OnboardURL");
		// Both typefaces load before updateHeader and initViews, which apply them.
		boldTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");
		lightTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light_1.ttf");
		updateHeader(this);
		titleView = (RippleView) findViewById(R.id.title);
		titleView.setText("Regenerated Jobs");
		titleView.setTypeface(lightTypeface);
		taskManager = new TaskProgressHandler(this, this);
		// Re-attaches a task handed over by onRetainNonConfigurationInstance, so a request running
		// across a rotation still reaches onTaskComplete.
		taskManager.attachTask(getLastNonConfigurationInstance());
		appContext = this;
		cache = new HashMap<>();
		initViews();
		try
		{
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			SharedPreferences.Editor edit = sp.edit();
			// Falls back to an empty string when no MacAddress was saved.
			macAddress = sp.getString("MacAddress", "");

			// The cast throws if the application object is not a GlobalPool; the catch prints the
			// error and leaves globalPool null.
			globalPool = (GlobalPool) getApplicationContext();

		}catch (Exception ex){
			ex.printStackTrace();
		}

		// The fetch runs last, after the views and lists it fills are ready.
		fetchJobs();

		IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back plays the slide-out animation, and the event is still passed on to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		}
		return super.onKeyDown(keyCode, event);
	}

	public class JobsAdapter extends BaseAdapter {
		LayoutInflater inflater;
		Context filterText;

		/**
		 * visibleJobs becomes the caller's list itself, while originalJobs is a separate copy that
		 * filter restores from.
		 */
		public JobsAdapter(Context context, List jobsList) {
			filterText = context;
			visibleJobs = jobsList;
			inflater = LayoutInflater.from(context);
			originalJobs = new ArrayList<>();
			originalJobs.addAll(visibleJobs);
		}

		/**
		 * Empty text restores every job; otherwise it keeps jobs whose status (the GSM number)
		 * contains the text, ignoring case, e.g. "432" keeps "9876543210".
		 */
		public void filter(String search) {
			search = search.toLowerCase(Locale.getDefault());
			visibleJobs.clear();
			if (search.length() == 0) {
				visibleJobs.addAll(originalJobs);
			} else {
				for (ResponseData job : (ArrayList<ResponseData>) originalJobs) {
					if (job.getStatus().toLowerCase(Locale.getDefault()).contains(search)) {
						visibleJobs.add(job);
					}
				}
			}
			notifyDataSetChanged();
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
		public int getCount() {
			return visibleJobs.size();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			JobViewHolder holder;
			if (convertView == null) {
				holder = new JobViewHolder();
				convertView = inflater.inflate(R.layout.template_jobs_reverify, null);
				holder.rootLayout = (LinearLayout) convertView.findViewById(R.id.parent_layout);
				holder.titleText = (TextView) convertView.findViewById(R.id.btnTitle);
				holder.titleText.setTypeface(boldTypeface);
				holder.cafText = (TextView) convertView.findViewById(R.id.tvCaf);
				holder.cafText.setTypeface(boldTypeface);
				holder.statusText = (TextView) convertView.findViewById(R.id.tvStatus);
				holder.statusText.setTypeface(boldTypeface);
				holder.actionLayout = (LinearLayout) convertView.findViewById(R.id.actionLayout);
				holder.iconView = (ImageView) convertView.findViewById(R.id.imv);
				convertView.setTag(holder);
				convertView.setTag(R.id.btnTitle,holder.titleText);
				convertView.setTag(R.id.tvCaf,holder.cafText);
				convertView.setTag(R.id.tvStatus,holder.statusText);
			} else {
				holder = (JobViewHolder) convertView.getTag();
			}

			// Each listener records the row at its bound position as selectedJob; they are
			// reattached on every bind because recycled views change position.
			holder.statusText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectedJob = (ResponseData) visibleJobs.get(position);
				}});
			holder.titleText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectedJob = (ResponseData) visibleJobs.get(position);
				}});
			holder.cafText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectedJob = (ResponseData) visibleJobs.get(position);
				}});
			holder.actionLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectedJob = (ResponseData) visibleJobs.get(position);
				}});
			ResponseData job = (ResponseData) visibleJobs.get(position);
			selectedJob = job;
			// The row shows the submission time, GSM number and job status, with "Reverified"
			// relabelled as "Regenerated".
			holder.titleText.setText(selectedJob.getFileName());
			holder.cafText.setText(selectedJob.getStatus());
			holder.statusText.setText(selectedJob.getGroupName());
			if(selectedJob.getGroupName().equalsIgnoreCase("Reverified"))
				holder.statusText.setText("Regenerated");
			holder.iconView.setBackgroundResource(R.drawable.ic_job_submitted);
			holder.rootLayout.setBackgroundColor(Color.TRANSPARENT);
			holder.actionLayout.setBackgroundColor(Color.TRANSPARENT);
			selectedJob.getStatus();
			selectedJob.getFileName();
			selectedJob.getMessage();



			return convertView;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-reads the URL and rebuilds the header so that settings saved while away show on
		// return.
		onboardUrl = sessionPrefs.getString("OnboardURL");
		updateHeader(this);

	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		return taskManager.releaseTask();
	}



}
