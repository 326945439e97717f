/*
 * Lists the user's re-KYC jobs from the onboarding server, filters them by mobile number, and
 * fetches, shows and prints an acknowledgement receipt for one job. Each request goes through
 * setupTask to the AsyncTaskManager, and onTaskComplete branches on the finished task's case code:
 * 20 for the job list and 26 for receipt data. Receipt values are stored in m_hshdata, which the
 * summary dialog and all print paths read. printReceipt picks a printer path from the saved device
 * name. One path uses chained AsyncTasks that connect, switch baud rate and print through Printer;
 * the other sends formatted text through the thermal printer API.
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

import com.calon.thermalAPI.Bluetooth_ThermalAPI;
import com.calon.thermalprinter.CalonThermalPrinter;
import com.evolute.bluetooth.BluetoothComm;
import com.evolute.impressivedemo.GlobalPool;
import com.cynevio.api.BaudChange;
import com.cynevio.api.FPS;
import com.cynevio.api.Printer;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AlertClass;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AppSettings;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AsyncTaskManager;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AuditLog;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.KYCTask;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.NetWorkStatus;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ReVerified_JobStatus;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.TaskBase;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.URLMapping;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity that is also the listener of its own AsyncTaskManager, so onTaskComplete is called with
 * each finished KYCTask. Many of its fields are state shared between the UI, the list adapter and
 * the printing tasks, and several are read or written from more than one of them.
 */
@SuppressWarnings("deprecation")
public class Reverified_Jobs extends Activity implements ITaskCompleteListener {
	/**
	 * Set to this activity in onCreate; the progress dialogs of SampleTextTask and Evolute_Print
	 * are built on it.
	 */
	Context m_applicationContext;
	private AsyncTaskManager mAsyncTaskManager;
	/**
	 * Base server URL from the OnboardURL setting, put in front of every service path. It is read
	 * again in onResume, so a changed setting is used by the next request.
	 */
	String m_strURL;
	/**
	 * Most recent task given to the manager; onTaskComplete reads its m_nCase to tell which
	 * request finished. After a configuration change it is restored from the retained instance.
	 */
	KYCTask m_task;
	int m_nCase=0;
	RippleView m_title;
	AppSettings m_appSettings;
	RelativeLayout ll_Pending;
	Typeface m_TypeaFace_Light, m_TypeaFace_Bold;
	Dialog dlgRadioBtn;
	AlertClass m_alert;
	ListView m_ListPending;
	LinearLayout ll_Cat;
	RippleView m_RippleSubmitted,m_RippleCancel,m_RippleOk,m_RipplePending,m_RippleSubmit;
	ArrayList<ReVerified_JobStatus> m_LstPendingNumbers;
	/**
	 * Rows parsed from the job list response. The adapter receives this same list object, so its
	 * filter clears and refills it.
	 */
	List<ReVerified_JobStatus> m_LstSubmittedNumbers;
	ArrayList<ReVerified_JobStatus> m_LstSelectedBeans;
	/**
	 * Set by getView to each row it binds, so it holds the most recently drawn job;
	 * get_Data_to_Print sends that job's CAF number.
	 */
	ReVerified_JobStatus m_sim,m_simBean ;
	EditText m_et_Search;
	ListPendingAdapter m_PendingAdapter;
	String m_strMobileNo;
	/**
	 * Loading dialog shown while rows are parsed; it is created once and then reused.
	 */
	MyProgressDialog mProgressDialog = null;
	HashMap<String, HashMap<String, String>> m_hshPending;
	HashMap<String, HashMap<String, String>> m_hshSubmitted ;
	/**
	 * The list the adapter draws and counts. It is the same object passed to the adapter
	 * constructor, and filter rewrites it in place.
	 */
	List<ReVerified_JobStatus> mainSimList = null;
	List<String> mainSimList_submit = null;
	RelativeLayout ll_Submitted;
	/**
	 * Full copy of the jobs, taken when the adapter is built, so filtering can always restore
	 * every row.
	 */
	ArrayList<ReVerified_JobStatus> simList;
	ArrayList<String> simList_submit;
	/**
	 * Receipt values keyed by name, filled from the case 26 response. After a successful parse
	 * every key it writes is present, with missing ones set to empty strings, so the summary and
	 * print code can compare CONNECTION_TYPE without a null check.
	 */
	HashMap<String, String> m_hshdata;
	BluetoothAdapter m_BTAdapter = null;
	/**
	 * Address of the saved Bluetooth printer, from the MacAddress preference; an empty value means
	 * no device was chosen.
	 */
	String m_strMacAddress;
	public final static String EXTRA_DEVICE_TYPE = "android.bluetooth.device.extra.DEVICE_TYPE";
	/**
	 * Created together with m_bluetoohPrinter on first use and closed in onDestroy.
	 */
	CalonThermalPrinter m_calOnPrinter;
	Bluetooth_ThermalAPI m_bluetoohPrinter;
	/**
	 * Request code matched in onActivityResult after the user is asked to turn Bluetooth on.
	 */
	private final static int REQUEST_ENABLE_BT = 6;

	/**
	 * Returned by the print and baud tasks when the device cannot be reached, and reused as a
	 * Handler message code, apart from the positive codes 1 and 2.
	 */
	public static final int DEVICE_NOTCONNECTED = -100;

	/**
	 * Application object cast to GlobalPool; it owns the Bluetooth connection used through
	 * mBTcomm, createConn and closeConn.
	 */
	private GlobalPool mGP = null;
	/**
	 * Static slot for the latest dialog made by ProgressDialog. Each task dismisses whatever is
	 * stored here when it ends, so only one dialog is tracked at a time.
	 */
	public static ProgressDialog prgDialog;
	static ProgressDialog dlgpd;
	InputStream inputstream;
	OutputStream outputStream;
	FPS fps;
	ImageView imgfp;
	/**
	 * Printer bound to the current BluetoothComm streams. It is rebuilt each time before
	 * Evolute_Print runs, because a reconnect replaces the streams.
	 */
	public static Printer ptr;
	/**
	 * Created after a fresh connection and used by BaudRateTask to switch speeds.
	 */
	static BaudChange bdchange;
	/**
	 * Result code written on the worker thread by BaudRateTask and Evolute_Print and read again in
	 * their onPostExecute.
	 */
	private int iRetVal;
	public static boolean blnResetBtnEnable = false;
	/**
	 * Default adapter captured when the class loads; BaudRateTask uses it to stop discovery before
	 * reconnecting. getDefaultAdapter returns null on devices without Bluetooth.
	 */
	public static BluetoothAdapter mBT = BluetoothAdapter.getDefaultAdapter();
	static ProgressDialog dlgCustom;
	public static BluetoothDevice mBDevice = null;
	/**
	 * The activity itself, used as the context of the alert builders.
	 */
	final Context context = this;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters here: m_appSettings must exist before setLogin_Name runs and before
		// m_strURL is read, and initialize must create the lists before the job list request is
		// sent.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.job_status);
		
		m_alert=new AlertClass(this);
		m_appSettings = new AppSettings(Reverified_Jobs.this);
		setLogin_Name(Reverified_Jobs.this);
		m_strURL = m_appSettings.getAppSetting("OnboardURL");
		m_TypeaFace_Bold = Typeface.createFromAsset(getAssets(),"fonts/Roboto-Bold.ttf");
		m_TypeaFace_Light = Typeface.createFromAsset(getAssets(),"fonts/Roboto-Light_1.ttf");
		
		m_title=(RippleView) findViewById(R.id.title);
		m_title.setText("Regenerated Jobs");
		m_title.setTypeface(m_TypeaFace_Light);
		((TextView)findViewById(R.id.textView1)).setTypeface(m_TypeaFace_Bold);
		((TextView)findViewById(R.id.textView2)).setTypeface(m_TypeaFace_Bold);
		((TextView)findViewById(R.id.textView3)).setTypeface(m_TypeaFace_Bold);
		

		((LinearLayout)findViewById(R.id.ll_frc_share)).setVisibility(View.GONE);
		
		mAsyncTaskManager = new AsyncTaskManager(this, this);
		// After a rotation the retained object may be the running KYCTask. Keeping it in m_task
		// lets onTaskComplete read the right case code when the manager delivers the result.
		if (getLastNonConfigurationInstance() instanceof KYCTask)
			m_task = (KYCTask) getLastNonConfigurationInstance();
		mAsyncTaskManager.handleRetainedTask(getLastNonConfigurationInstance());
		m_applicationContext = Reverified_Jobs.this;
		m_hshdata=new HashMap<String, String>();
		initialize();
		// Reads the saved printer address. A failed cast to GlobalPool is caught here and leaves
		// mGP null.
		try {
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			pref.edit();
			m_strMacAddress = pref.getString("MacAddress", "");
			mGP = ((GlobalPool) getApplicationContext());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The job list is requested only when a network is available; otherwise an alert with code
		// "3" is shown and the list stays empty.
		if(NetWorkStatus.getNetWorkStatus())
			GetSubmited_CAFS();
		else
			m_alert.AppAlert("Message", "Network Failure, Check Internet Connection", "3");
		// Listens for Bluetooth device-found broadcasts; the receiver is unregistered in
		// onDestroy.
		IntentFilter filter = new IntentFilter("android.bluetooth.device.action.FOUND");
		
		registerReceiver(m_Receiver,filter);
	}

	@Override
	public boolean onKeyUp(int keyCode, android.view.KeyEvent event) 
	{
		// The back key closes the screen with the same slide animation as the menu button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		} 
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onResume() {
		// Settings are read again each time the screen returns, so a URL or user change made
		// elsewhere is shown and used by the next request.
		super.onResume();
		m_strURL = m_appSettings.getAppSetting("OnboardURL");
		setLogin_Name(Reverified_Jobs.this);
	}
	/**
	 * Builds the marquee header "<login text> <user>/<zone>/<circle>/(P or S)" and shows it only
	 * when Username_on_screen is "true". An empty AadharLoginFlag counts as "0".
	 */
	private void setLogin_Name(Context ctx)
	{
		RippleView v = (RippleView) findViewById(R.id.loginuesr);
		v.setTypeface(m_TypeaFace_Bold);
		v.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		v.setSelected(true);						
		v.setSingleLine(true);		

		AppSettings m_appSettings=new AppSettings(ctx);
		String lgnName;
		
		String strLoginFlag= m_appSettings.getAppSetting("AadharLoginFlag");
		
		if(strLoginFlag.isEmpty())
		{
			strLoginFlag="0";
		}
		String uName=m_appSettings.getAppSetting("userName1");
		// With flag "1" the last four characters of userName1 are appended, e.g. "ABCD1234" gives
		// "... ABCD1234-1234". This branch needs a name of at least four characters, otherwise
		// substring throws.
		if(strLoginFlag.equalsIgnoreCase("1"))
		{
			lgnName=getResources().getString(R.string.txt_loginwith)+" "+m_appSettings.getAppSetting("userName1")+"-"+uName.substring(uName.length() - 4, uName.length());
		}
		else
		{
			lgnName=getResources().getString(R.string.txt_loginwith)+" "+m_appSettings.getAppSetting("userName1");

		}
		
		String status = "";
		URLMapping um=URLMapping.getInstance(this);
		// (S) is shown when URLMapping says m_strURL is not the primary URL, (P) otherwise.
		if(!um.Is_PrmaryUrl(m_strURL))
			status = "(S)";
		else
			status = "(P)";
		lgnName = lgnName+"/"+m_appSettings.getAppSetting("CircleZoneCode")+"/"+m_appSettings.getAppSetting("CircleShortCode")+"/"+status;
		if(m_appSettings.getAppSetting("Username_on_screen").equalsIgnoreCase("true"))
		{
			v.setText(lgnName);	
			v.setVisibility(View.VISIBLE);
		}
		else
		{
			v.setVisibility(View.GONE);
		}

	}
	
	
	/**
	 * Requests the REKYC job list for this user and circle with an empty search key. The array
	 * holds the case code, the full URL and the JSON body; code "20" is the one onTaskComplete
	 * checks for the list branch. A JSON error is only logged, and then no request is sent.
	 */
	public void GetSubmited_CAFS() {
		try {
			JSONObject jsonObjSend = new JSONObject();
			jsonObjSend.put("USER_ID",m_appSettings.getAppSetting("UserId"));
			jsonObjSend.put("USER_FLAG", m_appSettings.getAppSetting("UserFlag"));
			jsonObjSend.put("JOB_TYPE","REKYC" );
			jsonObjSend.put("CircleShortCode", m_appSettings.getAppSetting("CircleShortCode"));
			jsonObjSend.put("CIRCLE_CODE", m_appSettings.getAppSetting("CircleCode"));
			jsonObjSend.put("SEARCH_KEY", "");
			jsonObjSend.put("JOB_SOURCE", "M");

			String[] strWebServiceParams = { "20",
					m_strURL + "/bsnl/ReEkycService/getJobsList",
					jsonObjSend.toString() };
			// Logs the request URL under the user name before the task starts.
			AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "RE-VerifiedJobs", "getJobsList", "URL : " + strWebServiceParams[1]);
			setupTask(strWebServiceParams);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Hands the running task back to the framework across a configuration change; onCreate picks
	 * it up again.
	 */
	@Override
	public Object onRetainNonConfigurationInstance() {
		return mAsyncTaskManager.retainTask();
	}


	/**
	 * Drops any previous task from the manager before starting the new one. The new task is kept
	 * in m_task so its case code is known when it completes.
	 */
	public void setupTask(String[] params) 
	{
		mAsyncTaskManager.resetTask();
		m_task = new KYCTask(getResources(), params);
		mAsyncTaskManager.setupTask(m_task);
	}


	// Initializing the controls
	public void initialize() {

		// Creates the empty containers that response parsing and the adapter rely on; this runs
		// once, from onCreate.
		m_LstPendingNumbers = new ArrayList<ReVerified_JobStatus>();
		m_LstSelectedBeans=new ArrayList<ReVerified_JobStatus>();
		m_LstSubmittedNumbers=new ArrayList<ReVerified_JobStatus>();
		m_hshPending=new HashMap<String, HashMap<String,String>>();
		m_hshSubmitted=new HashMap<String, HashMap<String,String>>();

		RippleView m_callInfo = (RippleView) findViewById(R.id.menu);
		
		m_callInfo.setBackgroundResource(R.drawable.back);
		// The menu icon acts as a back button.
		m_callInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			}
		});

		m_et_Search=(EditText) findViewById(R.id.et_search);
		m_et_Search.setTypeface(m_TypeaFace_Light);
		// Each keystroke trims and lowercases the text and filters the list. Before the first job
		// list arrives the adapter is null, so typing has no effect.
		m_et_Search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				try {
					if(m_PendingAdapter!=null){
						String text = s.toString().trim()
								.toLowerCase(Locale.getDefault());
						m_PendingAdapter.filter(text);}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
					
			}

			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});

		

		ll_Pending = (RelativeLayout) findViewById(R.id.ll_pending);
		ll_Pending.setVisibility(View.VISIBLE);
	
		m_ListPending = (ListView) findViewById(R.id.list_pending);
	
	}

	
	/**
	 * Confirmation dialog that back and outside touches cannot close. Yes fetches the receipt data
	 * through get_Data_to_Print; the close icon and No only dismiss it.
	 */
	public void PrintReceipt_dialog() {
		final Dialog dialog=new Dialog(this);
		dialog.setCancelable(false);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater li = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View promptsView = li.inflate(R.layout.resubmit_alert, null, false);

		dialog.setCanceledOnTouchOutside(false);

		dialog.setContentView(promptsView);

		ImageView img_delete=(ImageView)dialog.findViewById(R.id.icon);
		img_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();
			}
		});

		TextView alert_title=(TextView)dialog.findViewById(R.id.error_title);
		alert_title.setText("Print Receipt");
		alert_title.setTypeface(m_TypeaFace_Bold);
		
		TextView tv_alert_title=(TextView)dialog.findViewById(R.id.tv_resubmit);
		tv_alert_title.setText(getString(R.string.tv_print_receipt));
		tv_alert_title.setTypeface(m_TypeaFace_Light);

		RippleView alert_yes = (RippleView)dialog.findViewById(R.id.btn_yes);
		alert_yes.setTypeface(m_TypeaFace_Light);
		alert_yes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dismissed before the request starts, so the summary dialog opened from the
				// response does not appear on top of it.
				dialog.dismiss();
				get_Data_to_Print();
			}
		});

		RippleView alert_no = (RippleView) dialog.findViewById(R.id.btn_no);
		alert_no.setTypeface(m_TypeaFace_Light);
		alert_no.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});


		dialog.show();
	}

	
////////////////////get_Data_to_Print//////////////////////////////////////
	public void get_Data_to_Print() {
		// Requests receipt data for one job, using the CAF number of m_sim as SEARCH_KEY. Code
		// "26" routes the reply to the receipt branch of onTaskComplete. If m_sim is null, the
		// exception is caught and nothing is sent.
		try {
			JSONObject jsonObjSend = new JSONObject();
			jsonObjSend.put("USER_ID",m_appSettings.getAppSetting("UserId"));
			jsonObjSend.put("JOB_USER", m_appSettings.getAppSetting("UserFlag"));
			jsonObjSend.put("JOB_SOURCE", "M");
			jsonObjSend.put("CIRCLE_CODE", m_appSettings.getAppSetting("CircleCode"));
			jsonObjSend.put("SEARCH_KEY", m_sim.getCAF_NO());
		
			String[] strWebServiceParams = new String[] { "26",
					m_strURL + "/bsnl/OnboardIntegrationService/getRecieptData",	jsonObjSend.toString()};
			AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "Rejected_List", "fetchRejectedJobs", "URL : " + strWebServiceParams[1]);
			setupTask(strWebServiceParams);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	////////////////////ON TASK COMPLETE/////////////////////////////////

	@Override
	public void onTaskComplete(TaskBase<?, ?> task) {
		// A cancelled task only shows a toast; get is never called for it.
		if (task.isCancelled())	{
			m_alert.showToast(getString(R.string.task_cancelled));
			return;
		}
		else {
			String response = null;
			try	{
				// The result is used only when it is a String. Anything else leaves response null,
				// which both branches treat like an empty reply.
				Object result = task.get();
				if (result instanceof String) {
					response = (String) result;
				}
				// m_task is the task created by the latest setupTask call, so its case code tells
				// which request this result belongs to.
				int nCase=m_task.m_nCase;
			
				if(nCase==20){  /////////////Fetching reverified jobs
					// A null, empty or "Server Problem" reply is logged and shown as a server
					// error.
					if (response != null && !response.equalsIgnoreCase("Server Problem") && ! response.equalsIgnoreCase("")) 
					{
						JSONObject jsonObject = new JSONObject(response);
						String status = jsonObject.getString("STATUS");
						String message=jsonObject.getString("MESSAGE");

						// STATUS "0" means success. "1" is shown as Info with alert code "3", and
						// any other value as Error with code "1".
						if (status.equalsIgnoreCase("0")) 
						{
							// When JOBS_COUNT is present the title shows the server's count, e.g.
							// "Reverified CAFS (7)".
							if(jsonObject.has("JOBS_COUNT")){
								m_title.setText("Reverified CAFS ("+jsonObject.getString("JOBS_COUNT")+")");
							}
							JSONArray jSon=jsonObject.getJSONArray("JOBS_DATA");
							int length=jSon.length();
							// Created only once, so later responses reuse the same dialog object.
							if (mProgressDialog == null) {
								mProgressDialog = new MyProgressDialog(Reverified_Jobs.this);
								mProgressDialog.setCancelable(false);
								mProgressDialog.setCanceledOnTouchOutside(false);
								mProgressDialog.show();
							}
							for (int i = 0; i < length; i++) {
								JSONObject job_data=jSon.getJSONObject(i);

												String strDate = job_data.getString("SUBMITTED_DATE");
												// Keeps the text before the first dot, so a
												// timestamp ending in ".0" loses that suffix, and a
												// value with no dot is kept whole. A missing key in
												// any row throws and is caught below, which leaves
												// the later rows unparsed and no adapter set.
												String strDatePattern[] = strDate.split("\\.");
												strDate = strDatePattern[0]; // Removing milliseconds
												
												ReVerified_JobStatus cs=new ReVerified_JobStatus();
												cs.setCAF_NO(job_data.getString("CAF_NO"));
												cs.setGSM_NUMBER(job_data.getString("CONNECTION_NUMBER"));
												cs.setCONNECTION_TYPE(job_data.getString("CONNECTION_TYPE"));
												cs.setJOB_USER(job_data.getString("JOB_USER"));
												cs.setSUBMITTED_DATE(strDate);
												cs.setJOB_STATUS(job_data.getString("JOB_STATUS"));
												cs.setUSER_ID(job_data.getString("USER_ID"));
												// Rows are appended to the existing list, which
												// initialize created empty.
												m_LstSubmittedNumbers.add(cs);
								}
								mProgressDialog.dismiss();
								// A new adapter is built after each successful list response, and
								// its constructor copies the rows for filtering.
								m_PendingAdapter=new ListPendingAdapter(this, m_LstSubmittedNumbers);
								m_ListPending.setAdapter(m_PendingAdapter);
						}
						else {
							AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "Job_Status", "OnTask", "Result : Status "+status+"And Message "+message);
							if(status.equalsIgnoreCase("1"))
								m_alert.AppAlert("Info",message, "3");
							else
								m_alert.AppAlert("Error",message, "1");
						}
					}
					else
					{
						AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "Job_Status", "OnTask", "Result : Got Empty");
						m_alert.AppAlert("Error", getString(R.string.txt_error_server),"1");
					}
				}
			
	///////////////////////////////////////////////////////////////////////////////////////////////////////////////		
				else if(nCase==26){  /////////////get data to print
					if (response != null && !response.equalsIgnoreCase("Server Problem") && ! response.equalsIgnoreCase("")) 
					{
						JSONObject jsonObject = new JSONObject(response);
						String status = jsonObject.getString("STATUS");
						String message=jsonObject.getString("MESSAGE");

						if (status.equalsIgnoreCase("0")) 
						{
							// A fresh map is used for each receipt, so no value from a previous
							// job remains.
							m_hshdata=new HashMap<String, String>();
							// Each field is copied when present and set to "" when absent, so
							// every key read later exists. csr_center_receipt and pos_code_receipt
							// are stored under CSR_CENTER and pos_code.
							if (jsonObject.has("csr_center_receipt")) 
							{
								m_hshdata.put("CSR_CENTER",jsonObject.getString("csr_center_receipt"));
							}
							else{
								m_hshdata.put("CSR_CENTER","");
							}
							if(jsonObject.has("RECEIPTNO"))	{
								m_hshdata.put("RECEIPTNO",jsonObject.getString("RECEIPTNO"));	
							}
							else{
								m_hshdata.put("RECEIPTNO","");
							}
							
							if (jsonObject.has("pos_code_receipt")) {
								m_hshdata.put("pos_code",jsonObject.getString("pos_code_receipt"));
							}
							else{
								m_hshdata.put("pos_code","");
							}
							
							if(jsonObject.has("CAF_NO"))	{
								m_hshdata.put("CAF_NO",jsonObject.getString("CAF_NO"));	
							}
							else{
								m_hshdata.put("CAF_NO","");
							}
							
							if(jsonObject.has("CAF_NO"))	{
								m_hshdata.put("CAF_NO",jsonObject.getString("CAF_NO"));	
							}
							else{
								m_hshdata.put("CAF_NO","");
							}
							////////////////////DATE CALCULATION ////////////////////////////////////////////////
							Date curDate = new Date();
							// Fallback display time: the current moment in day-month-year, 12-hour
							// form with an AM/PM marker.
							SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss a",Locale.ENGLISH);
							String dateString = format.format(curDate);
							
							// DATE_ALLOTMENT arrives as year-month-day with 24-hour time and is
							// reformatted into the same day-month-year 12-hour form. An unparsable
							// value throws and is caught at the end, so the summary dialog is not
							// shown.
							if(jsonObject.has("DATE_ALLOTMENT")) {
								SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.ENGLISH);
								Date date = dateFormat.parse(jsonObject.getString("DATE_ALLOTMENT"));
								String strFormat = format.format(date);
								m_hshdata.put("DATE_ALLOTMENT",strFormat);	
							}
							else{
								m_hshdata.put("DATE_ALLOTMENT",dateString);	
							}
							
							if(jsonObject.has("NAME"))	{
								m_hshdata.put("NAME",jsonObject.getString("NAME"));	
							}
							else{
								m_hshdata.put("NAME","");
							}
							if(jsonObject.has("GSM_NUMBER"))	{
								m_hshdata.put("GSM_NUMBER",jsonObject.getString("GSM_NUMBER"));	
							}
							else{
								m_hshdata.put("GSM_NUMBER","");
							}
							
							if(jsonObject.has("SIM_NUMBER"))	{
								m_hshdata.put("SIM_NUMBER",jsonObject.getString("SIM_NUMBER"));	
							}
							else{
								m_hshdata.put("SIM_NUMBER","");
							}
							if(jsonObject.has("CONNECTION_TYPE"))	{
								m_hshdata.put("CONNECTION_TYPE",jsonObject.getString("CONNECTION_TYPE"));	
							}
							else{
								m_hshdata.put("CONNECTION_TYPE","");
							}
							
							if(jsonObject.has("PLAN_NAME"))	{
								m_hshdata.put("PLAN_NAME",jsonObject.getString("PLAN_NAME"));	
							}
							else{
								m_hshdata.put("PLAN_NAME","");
							}
							if(jsonObject.has("TARIFF_PLAN_NAME"))	{
								m_hshdata.put("TARIFF_PLAN_NAME",jsonObject.getString("TARIFF_PLAN_NAME"));	
							}
							else{
								m_hshdata.put("TARIFF_PLAN_NAME","");
							}
							if(jsonObject.has("NUMBER_AMOUNT"))	{
								m_hshdata.put("NUMBER_AMOUNT",jsonObject.getString("NUMBER_AMOUNT"));	
							}
							else{
								m_hshdata.put("NUMBER_AMOUNT","");
							}
							if(jsonObject.has("SIM_COST"))	{
								m_hshdata.put("SIM_COST",jsonObject.getString("SIM_COST"));	
							}
							else{
								m_hshdata.put("SIM_COST","");
							}
							if(jsonObject.has("PLANCHARGE"))	{
								m_hshdata.put("PLANCHARGE",jsonObject.getString("PLANCHARGE"));	
							}
							else{
								m_hshdata.put("PLANCHARGE","");
							}
							///////////////////////////////////////////////
							if(jsonObject.has("CONNECTION_TYPE")&&(jsonObject.getString("CONNECTION_TYPE")).equalsIgnoreCase("POSTPAID"))	{
								// For POSTPAID jobs a present Plan_AmountVal overrides PLANCHARGE,
								// e.g. PLANCHARGE "0" with Plan_AmountVal "399" stores "399".
								if(jsonObject.has("Plan_AmountVal"))
									m_hshdata.put("PLANCHARGE",jsonObject.getString("Plan_AmountVal"));	
							}
							if(jsonObject.has("SIM_Total"))	{
								m_hshdata.put("SIM_Total",jsonObject.getString("SIM_Total"));	
							}
							else{
								m_hshdata.put("SIM_Total","");
							}
							if(jsonObject.has("SERVICETAX"))	{
								m_hshdata.put("SERVICETAX",jsonObject.getString("SERVICETAX"));	
							}
							else{
								m_hshdata.put("SERVICETAX","");
							}
							if(jsonObject.has("ACTIVATION_CHARGES"))	{
								m_hshdata.put("ACTIVATION_CHARGES",jsonObject.getString("ACTIVATION_CHARGES"));	
							}
							else{
								m_hshdata.put("ACTIVATION_CHARGES","");
							}
							if(jsonObject.has("DEPOSIT_AMT"))	{
								m_hshdata.put("DEPOSIT_AMT",jsonObject.getString("DEPOSIT_AMT"));	
							}
							else{
								m_hshdata.put("DEPOSIT_AMT","");
							}
							if(jsonObject.has("TOTALAMOUNT"))	{
								m_hshdata.put("TOTALAMOUNT",jsonObject.getString("TOTALAMOUNT"));	
							}
							else{
								m_hshdata.put("TOTALAMOUNT","");
							}
							if(jsonObject.has("FOOTNOTEREMARKS"))	{
								m_hshdata.put("FOOTNOTEREMARKS",jsonObject.getString("FOOTNOTEREMARKS"));	
							}
							else{
								m_hshdata.put("FOOTNOTEREMARKS","");
							}
							if(jsonObject.has("TALKVALUE"))	{
								m_hshdata.put("TALKVALUE",jsonObject.getString("TALKVALUE"));	
							}
							else{
								m_hshdata.put("TALKVALUE","");
							}
							if(jsonObject.has("VALIDITY"))	{
								m_hshdata.put("VALIDITY",jsonObject.getString("VALIDITY"));	
							}
							else{
								m_hshdata.put("VALIDITY","");
							}
							if(jsonObject.has("GRACEPERIOD"))	{
								m_hshdata.put("GRACEPERIOD",jsonObject.getString("GRACEPERIOD"));	
							}
							else{
								m_hshdata.put("GRACEPERIOD","");
							}
							if(jsonObject.has("RETAIN"))	{
								m_hshdata.put("RETAIN",jsonObject.getString("RETAIN"));	
							}
							else{
								m_hshdata.put("RETAIN","");
							}
							if(jsonObject.has("DISCOUNT_AMOUNT"))	{
								m_hshdata.put("DISCOUNT_AMOUNT",jsonObject.getString("DISCOUNT_AMOUNT"));	
							}
							else{
								m_hshdata.put("DISCOUNT_AMOUNT","");
							}
							
							if(jsonObject.has("DISCOUNT_PLAN_ID"))	{
								m_hshdata.put("DISCOUNT_PLAN_ID",jsonObject.getString("DISCOUNT_PLAN_ID"));	
							}
							else{
								m_hshdata.put("DISCOUNT_PLAN_ID","");
							}
							
							if(jsonObject.has("DISCOUNT_PLAN_NAME"))	{
								m_hshdata.put("DISCOUNT_PLAN_NAME",jsonObject.getString("DISCOUNT_PLAN_NAME"));	
							}
							else{
								m_hshdata.put("DISCOUNT_PLAN_NAME","");
							}
							
							// The summary is shown only after all fields are stored, because it
							// reads m_hshdata directly.
							Show_Summay_Dialog_Latest();
						}
						else {
							AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "Job_Status : PrintReceipt", "OnTask", "Result : Status "+status+"And Message "+message);
							if(status.equalsIgnoreCase("1"))
									m_alert.AppAlert("Info",message, "3");
							else
								m_alert.AppAlert("Error",message, "1");
						}
					}
					else
					{
						AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "Job_Status", "OnTask", "Result : Got Empty");
						m_alert.AppAlert("Error", getString(R.string.txt_error_server),"1");
					}
				}
			}catch (Exception e) {
				// JSON and date parse errors from either branch end here with only a stack trace;
				// no alert is shown.
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * Prints the receipt held in m_hshdata. With Bluetooth off it asks the user to enable it, and
	 * onActivityResult then repeats the same choice. With Bluetooth on, a saved device name
	 * starting with ESD uses the connection in mGP; any other name uses the thermal text path in
	 * SampleTextTask. A device with no Bluetooth adapter does nothing.
	 */
	public void printReceipt() {
		try {
			m_BTAdapter = BluetoothAdapter.getDefaultAdapter();
			if (m_BTAdapter != null) {
				if (m_BTAdapter.isEnabled()) {

					SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
					m_strMacAddress = pref.getString("MacAddress", "");
					pref.edit();
					
					
					if (pref.getString("MacName", "").startsWith("ESD")) {

						try {
							// A new connection is attempted when mBTcomm is null or not
							// connected.
							if (mGP.mBTcomm != null && mGP.mBTcomm.isConnect()) {

									// An open connection is reused: its shared streams are wrapped
									// in a new Printer before printing.
									outputStream = BluetoothComm.mosOut;
									inputstream = BluetoothComm.misIn;
									ptr = new Printer(Dashboard.impressLibrary,outputStream, inputstream);
									new Evolute_Print().execute(0);

							}

							else {
								// Without a connection, one is made to the saved address;
								// connSocketTask then goes on to the baud switch and printing.
								if (!m_strMacAddress.equalsIgnoreCase("")) {
									new connSocketTask()
											.execute(m_strMacAddress);
								} else {

									Toast.makeText(getApplicationContext(),
											"Please select Bluetooth device in Settings screen",
											Toast.LENGTH_LONG).show();

								}

							}

						} catch (Exception e) {
							e.printStackTrace();
						}

						return;

					} else {

						// Passes the saved address, which may be empty.
						new SampleTextTask().execute(m_strMacAddress);
						return;

					}
				}
				// Bluetooth is disabled
				Intent enableBtIntent = new Intent(
						BluetoothAdapter.ACTION_REQUEST_ENABLE);
				startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	public void GenerateReceipt(String MacAddress) {
		try{
			if(m_calOnPrinter == null) {
				m_calOnPrinter = new CalonThermalPrinter();
				m_bluetoohPrinter = new Bluetooth_ThermalAPI();
			}
			m_calOnPrinter.openBT(MacAddress);
			String sampleText = "Acknowledgement Receipt";
			String spaces = "\n\n\n";
			String printText = sampleText+spaces;
			printText=printText+"Receipt No:"+m_hshdata.get("RECEIPTNO");
			printText=printText+"\nCAF Number:"+m_hshdata.get("CAF_NO");
			printText=printText+"\nDate & Time:"+m_hshdata.get("DATE_ALLOTMENT");
			printText=printText+"\nName:"+m_hshdata.get("NAME");
			printText=printText+"\nMobile No:"+m_hshdata.get("GSM_NUMBER");
			printText=printText+"\nSim No:"+m_hshdata.get("SIM_NUMBER");
			printText=printText+"\nConnection Type:"+m_hshdata.get("CONNECTION_TYPE");
			printText=printText+"\nPlan:"+m_hshdata.get("PLAN_NAME");
			printText=printText+"\n\nNumber Cost Details";
			printText=printText+"\n\nNumber Cost:"+m_hshdata.get("NUMBER_AMOUNT");
			String simCost = m_hshdata.get("NUMBER_AMOUNT");
			// The number cost is only parsed, it is not part of the totals
			if(simCost!=null&&!simCost.equalsIgnoreCase(""))
				Integer.parseInt(simCost);
			simCost = m_hshdata.get("SIM_COST");
			int gsmCost = 0;
			if(simCost!=null&&!simCost.equalsIgnoreCase(""))
				gsmCost = Integer.parseInt(simCost);
			simCost = m_hshdata.get("PLANCHARGE");
			int planCharge = 0;
			if(simCost!=null&&!simCost.equalsIgnoreCase(""))
				planCharge = Integer.parseInt(simCost);
			
			int totalCost = gsmCost + planCharge;
			printText=printText+"\n\nSIM Cost Details";
			printText=printText+"\n\nSIM Cost:"+gsmCost;
			printText=printText+"\nPlan cost (including service tax):"+planCharge;
			printText=printText+"\nServiceTax:"+m_hshdata.get("SERVICETAX");
			printText=printText+"\nTotal Amount:"+totalCost;
			printText=printText+"\n\nActivation Charges:"+m_hshdata.get("ACTIVATION_CHARGES");
			String connectionType = m_hshdata.get("CONNECTION_TYPE");
			String depositAmt = m_hshdata.get("DEPOSIT_AMT");
			if(connectionType.equalsIgnoreCase("POSTPAID")) {
				printText=printText+"\n\nSecurity Deposit :"+depositAmt;
			}
			if(connectionType.equalsIgnoreCase("PREPAID")) {
				String discountName = m_hshdata.get("DISCOUNT_PLAN_NAME");
				if(discountName!=null&&!discountName.equalsIgnoreCase(""))	{
					printText=printText+"\nDiscount/Free SIM offers given by circle for this plan:"+discountName;
					printText=printText+"\nDisount Amount: "+m_hshdata.get("DISCOUNT_AMOUNT")+"/-";
				}
			}
			printText=printText+"\n\nGrand Total (Rs):"+m_hshdata.get("TOTALAMOUNT");
			byte[] cc = m_bluetoohPrinter.font_Size_32(printText).getBytes();
			m_calOnPrinter.printData(cc);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Opens the thermal printer at the given address, builds the receipt text, sends it and
	 * returns printData's result. It runs on SampleTextTask's worker thread, and its lines follow
	 * the same order as the summary dialog and Evolute_Print. A missing CONNECTION_TYPE makes
	 * equalsIgnoreCase throw, which gives false.
	 */
	public boolean GenerateReceipt_Latest(String MacAddress) {
		boolean	bvalue=true;
		try{
			if(m_calOnPrinter == null) {
				m_calOnPrinter = new CalonThermalPrinter();
				m_bluetoohPrinter = new Bluetooth_ThermalAPI();
			}
			m_calOnPrinter.openBT(MacAddress);
			String sampleText = "Acknowledgement Receipt";
			String spaces = "\n\n";
			String printText = sampleText+spaces;
			printText=printText+"CSR center/Dealer:"+m_hshdata.get("CSR_CENTER");
			printText=printText+"\nPOS CODE:"+m_hshdata.get("pos_code");
			printText=printText+"\nReceipt No:"+m_hshdata.get("RECEIPTNO");
			printText=printText+"\nCAF Number:"+m_hshdata.get("CAF_NO");
			printText=printText+"\nDate & Time:"+m_hshdata.get("DATE_ALLOTMENT");
			printText=printText+"\nName:"+m_hshdata.get("NAME");
			printText=printText+"\nMobile No:"+m_hshdata.get("GSM_NUMBER");
			printText=printText+"\nSim No:"+m_hshdata.get("SIM_NUMBER");
			printText=printText+"\nConnection Type:"+m_hshdata.get("CONNECTION_TYPE");
			// PREPAID shows the plan name; every other type shows the tariff plan name.
			if (m_hshdata.get("CONNECTION_TYPE").equalsIgnoreCase("PREPAID")){
				printText=printText+"\nPlan:"+m_hshdata.get("PLAN_NAME");

			}else{
				printText=printText+"\nTariff plan:"+m_hshdata.get("TARIFF_PLAN_NAME");
			}
			printText=printText+"\nSIM Cost:"+m_hshdata.get("SIM_Total")+"/-";
			printText=printText+"\nPlan cost:"+m_hshdata.get("PLANCHARGE")+"/-";
			printText=printText+"\nVanity Amount:"+m_hshdata.get("NUMBER_AMOUNT")+"/-";
			// Only POSTPAID adds activation charges and deposit. In both branches the discount
			// lines appear only when DISCOUNT_PLAN_NAME is non-empty, and the net amount goes on a
			// line of its own.
			if(m_hshdata.get("CONNECTION_TYPE").equalsIgnoreCase("POSTPAID")) {
				printText=printText+"\nActivation Charges:"+m_hshdata.get("ACTIVATION_CHARGES")+"/-";
				printText=printText+"\nDeposit:"+m_hshdata.get("DEPOSIT_AMT")+"/-";
				String discountName = m_hshdata.get("DISCOUNT_PLAN_NAME");
				if(discountName!=null&&!discountName.equalsIgnoreCase(""))	{
					printText=printText+"\nDiscount/Free SIM offers given by circle for this plan:"+discountName;
					printText=printText+"\nDisount Amount: "+m_hshdata.get("DISCOUNT_AMOUNT")+"/-";
				}
				printText=printText+"\n\nNet Amount(Inclusive of all):\n"+m_hshdata.get("TOTALAMOUNT")+"/-";
			}
			else{
				String discountName = m_hshdata.get("DISCOUNT_PLAN_NAME");
				if(discountName!=null&&!discountName.equalsIgnoreCase(""))	{
					printText=printText+"\nDiscount/Free SIM offers given by circle for this plan:"+discountName;
					printText=printText+"\nDisount Amount: "+m_hshdata.get("DISCOUNT_AMOUNT")+"/-";
				}
				printText=printText+"\n\nNet Amount(Inclusive of all):\n"+m_hshdata.get("TOTALAMOUNT");
			}

			// The text passes through font_Size_32 of the thermal API and is turned into bytes
			// with the platform default charset.
			byte[] cc = m_bluetoohPrinter.font_Size_32(printText).getBytes();
			// The result is false when printData returns false or when an exception is thrown.
			// An exception is also logged.
			bvalue = m_calOnPrinter.printData(cc);
		}
		catch (Exception e) {
			e.printStackTrace();
			bvalue = false;
		}
		return bvalue;
	}

	/**
	 * Shows the receipt summary before printing. data maps each label to its value and str fixes
	 * the row order, because a HashMap keeps none; only labels listed in str are drawn. Cancel
	 * only closes the dialog. Print calls printReceipt and then closes it, so printing uses the
	 * stored m_hshdata and not the dialog.
	 */
	public void Show_Summay_Dialog_Latest(){
		final Dialog dialog = new Dialog(Reverified_Jobs.this);
		dialog.setCancelable(true);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View promptsView = li.inflate(R.layout.summary, null, false);

		dialog.setCanceledOnTouchOutside(false);

		dialog.setContentView(promptsView);

		LinearLayout ll_data=(LinearLayout)dialog.findViewById(R.id.ll_data);

		HashMap<String, String> data=new HashMap<String, String>();
		data.put("Name", m_hshdata.get("NAME"));
		data.put("Connection Type", m_hshdata.get("CONNECTION_TYPE"));
		data.put("Sim Number", m_hshdata.get("SIM_NUMBER"));
		data.put("Mobile Number", m_hshdata.get("GSM_NUMBER"));
		if (m_hshdata.get("CONNECTION_TYPE").equalsIgnoreCase("PREPAID")){
			data.put("Plan", m_hshdata.get("PLAN_NAME"));
			
		}else{
			data.put("Tariff Plan", m_hshdata.get("TARIFF_PLAN_NAME"));
		}
		data.put("SIM Cost", m_hshdata.get("SIM_Total")+"/-");
		data.put("Plan Cost", m_hshdata.get("PLANCHARGE")+"/-");
		
		data.put("Date & Time", ""+m_hshdata.get("DATE_ALLOTMENT"));
		data.put("Receipt No", m_hshdata.get("RECEIPTNO"));
		data.put("CAF Number", m_hshdata.get("CAF_NO"));

		data.put("CSR center/Dealer", m_hshdata.get("CSR_CENTER"));
		data.put("POS CODE", m_hshdata.get("pos_code"));
		
		List<String> str=new ArrayList<String>();
		str.add("CSR center/Dealer");
		str.add("POS CODE");
		str.add("Receipt No");
		str.add("CAF Number");
		str.add("Date & Time");
		str.add("Name");
		str.add("Mobile Number");
		str.add("Sim Number");
		str.add("Connection Type");
		// The list gets the same Plan or Tariff Plan label chosen for data above, so every label
		// in str has a value.
		if (m_hshdata.get("CONNECTION_TYPE").equalsIgnoreCase("PREPAID")){
			str.add("Plan");
			
		}else{
			str.add("Tariff Plan");
		}
		str.add("SIM Cost");
		str.add("Plan Cost");
		str.add("Vanity Amount");
		data.put("Vanity Amount", m_hshdata.get("NUMBER_AMOUNT")+"/-");
		// Row count: 13 base rows, plus 2 for POSTPAID, plus 2 when there is a discount, plus the
		// net amount row. For example, POSTPAID with a discount gives 18 rows.
		if(m_hshdata.get("CONNECTION_TYPE").equalsIgnoreCase("POSTPAID")) {
			data.put("Activation Charges",  m_hshdata.get("ACTIVATION_CHARGES")+"/-");
			str.add("Activation Charges");
			data.put("Deposit", m_hshdata.get("DEPOSIT_AMT")+"/-");
			str.add("Deposit");
			String discountName = m_hshdata.get("DISCOUNT_PLAN_NAME");
			if(discountName!=null&&!discountName.equalsIgnoreCase(""))	{
				data.put("Discount/Free SIM offers given by circle for this plan", discountName);
				data.put("Disount Amount", m_hshdata.get("DISCOUNT_AMOUNT")+"/-");
				str.add("Discount/Free SIM offers given by circle for this plan");
				str.add("Disount Amount");
			}
		}
		else{
			String discountName = m_hshdata.get("DISCOUNT_PLAN_NAME");
			if(discountName!=null&&!discountName.equalsIgnoreCase(""))	{
				data.put("Discount/Free SIM offers given by circle for this plan", discountName);
				data.put("Disount Amount", m_hshdata.get("DISCOUNT_AMOUNT")+"/-");
				str.add("Discount/Free SIM offers given by circle for this plan");
				str.add("Disount Amount");
			}
		}
		data.put("Net Amount(Inclusive of all)",  m_hshdata.get("TOTALAMOUNT")+"/-");
		str.add("Net Amount(Inclusive of all)");
		data.put("SIM Cost Details","");
		LoadData_latest(data, ll_data,str);
		RippleView btn_cancel= (RippleView)dialog.findViewById(R.id.btn_cancel);
		btn_cancel.setTypeface(m_TypeaFace_Light);
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});                                                 

		RippleView btn_print= (RippleView)dialog.findViewById(R.id.btn_receipt_print);
		btn_print.setTypeface(m_TypeaFace_Light);
		btn_print.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				printReceipt();
				dialog.dismiss();
			}
		});                                                 

		dialog.show();
	}
	
	
	/**
	 * Inflates one enroll_row for each label in str, in order, showing the label and its value
	 * from data and adding it to ll. A failure on one row is caught, and only that row is skipped.
	 */
	public void LoadData_latest(HashMap<String, String> data,LinearLayout ll,List<String> str) 
	{
		int length=str.size();
		
		 for (int i = 0; i < length; i++) {
			try {
				LayoutInflater li = (LayoutInflater) this
						.getApplicationContext().getSystemService(
								Context.LAYOUT_INFLATER_SERVICE);
				View child = li.inflate(R.layout.enroll_row, null, true);

				TextView name = (TextView) child.findViewById(R.id.textView1);
				TextView equals = (TextView) child.findViewById(R.id.textView2);

				TextView value = (TextView) child.findViewById(R.id.textView3);

				name.setText(str.get(i));
				value.setText(data.get(str.get(i)));
				// Row index to highlight, depending on which rows were added
				int Espos;
				// Espos is the index of the last row, the net amount. With the counts from
				// Show_Summay_Dialog_Latest: POSTPAID with a discount has 18 rows, so the last
				// index is 17; POSTPAID without a discount gives 15; other types give 15 with a
				// discount and 13 without.
				if (m_hshdata.get("CONNECTION_TYPE").equalsIgnoreCase("POSTPAID")) {
					String deposit=m_hshdata.get("DISCOUNT_PLAN_NAME");
					if(deposit!=null&&!deposit.equalsIgnoreCase("")){
						Espos=17;
					}else{
						Espos=15;
					}
					
				}else{
					String deposit=m_hshdata.get("DISCOUNT_PLAN_NAME");
					if(deposit!=null&&!deposit.equalsIgnoreCase("")){
						Espos=15;
					}else{
						Espos=13;
					}
				}
				
				// Only that row's label turns orange; every label and value is bold.
				if(i == Espos){
					name.setTextColor(getResources().getColor(android.R.color.holo_orange_dark));
				}
				name.setTypeface(m_TypeaFace_Bold);
				equals.setTypeface(m_TypeaFace_Bold);
				value.setTypeface(m_TypeaFace_Bold);

				ll.addView(child);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Runs the thermal text print on a worker thread behind a blocking progress dialog. When
	 * GenerateReceipt_Latest returns false it reports "Printer not connected".
	 */
	public class SampleTextTask extends AsyncTask<String, String, Boolean> 
	{
		@Override	
		protected void onPreExecute() {
			// Stored in the static prgDialog, which onPostExecute dismisses.
			ProgressDialog(m_applicationContext, "Please Wait...");
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(String... args) {
			return GenerateReceipt_Latest(args[0]);
		}
		@Override	
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// Dismisses the dialog stored by onPreExecute before reporting.
			prgDialog.dismiss();
			if(!result)
				m_alert.AppAlert("Message", "Printer not connected","3");
		}
	}

	/**
	 * Opens the Bluetooth connection to the given address off the main thread. On success it
	 * starts the baud switch, which ends in printing.
	 */
	private class connSocketTask extends AsyncTask<String, String, Integer> {
		private final static int CONN_SUCCESS = 2;
		private final static int CONN_FAIL = 1;
		private ProgressDialog mpd = null;

		public void onPreExecute() {
			mpd = new ProgressDialog(Reverified_Jobs.this);
			mpd.setMessage(getString(R.string.actMain_msg_device_connecting));
			mpd.setCancelable(false);
			mpd.setCanceledOnTouchOutside(false);
			mpd.show();
		}

		public Integer doInBackground(String... params) {
			// createConn blocks, which is why it runs on the worker thread; its boolean becomes
			// one of the two codes.
			if (mGP.createConn(params[0])) {
				return CONN_SUCCESS;
			} else
				return CONN_FAIL;
		}

		public void onPostExecute(Integer result) {
			mpd.dismiss();
			if (CONN_SUCCESS == result) {
				// blnResetBtnEnable is public static state set here on success.
				blnResetBtnEnable = true;
				try {
					// Built on the streams of the new connection. An exception here is swallowed,
					// and bdchange keeps any earlier value.
					bdchange = new BaudChange(Dashboard.impressLibrary, BluetoothComm.mosOut, BluetoothComm.misIn);
				} catch (Exception e) {
				}
				new BaudRateTask().execute(0);
			} else {
				// On failure the user only gets a toast, and nothing is printed.
				Toast.makeText(Reverified_Jobs.this,getString(R.string.actMain_msg_device_connect_fail), Toast.LENGTH_SHORT).show();
			}
		}

	}
	
	/**
	 * Handles the result of the enable-Bluetooth request started in printReceipt. RESULT_OK
	 * repeats printReceipt's device choice with freshly read preferences; RESULT_CANCELED shows a
	 * toast; other request codes are ignored.
	 */
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		if (requestCode == REQUEST_ENABLE_BT) {
			if (resultCode == RESULT_OK) {
				SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				m_strMacAddress = pref.getString("MacAddress", "");
				pref.edit();

				// The same ESD name prefix test as in printReceipt chooses the path that goes
				// through mGP.
				if (pref.getString("MacName", "").startsWith("ESD")) {
					try {
						if (mGP.mBTcomm != null && mGP.mBTcomm.isConnect()) 
							{
								outputStream = BluetoothComm.mosOut;
								inputstream = BluetoothComm.misIn;
								ptr = new Printer(Dashboard.impressLibrary, outputStream, inputstream);
								new Evolute_Print().execute(0);
							}
						else 
						{
							if (!m_strMacAddress.equalsIgnoreCase("")) 
							{
								new connSocketTask().execute(m_strMacAddress);
							} 
							else 
							{
								Toast.makeText(getApplicationContext(),"Please select Bluetooth device in Settings screen",Toast.LENGTH_LONG).show();
							}
						}
					} 
					catch (Exception e) {
						e.printStackTrace();
					}
					return;
				} 
				else 
				{
					// The thermal path runs with whatever address is saved, even an empty one.
					new SampleTextTask().execute(m_strMacAddress);
					return;

				}
			} else if (resultCode == RESULT_CANCELED) {
				Toast.makeText(getApplicationContext(),
						getString(R.string.toast_bluetooth_not_enabled),
						Toast.LENGTH_LONG).show();
			}

		}
	}
	
	/**
	 * Creates and shows an indeterminate progress dialog that cannot be cancelled, and stores it
	 * in prgDialog, replacing any earlier reference.
	 */
	public static void ProgressDialog(Context ctxt, String message)
	{
		prgDialog = new ProgressDialog(ctxt);
		//Set ProgressDialog Text
		prgDialog.setMessage(message);
		prgDialog.setIndeterminate(true);
		//Set ProgressDialog Cancelable == false;
		prgDialog.setCancelable(false);
		//Show Dialog
		prgDialog.show();
	}

	/////////// Print reciept/////////////////////
	public class Evolute_Print extends AsyncTask<Integer, Integer, Integer> {
		@Override
		protected void onPreExecute() {
			ProgressDialog(m_applicationContext, "Please Wait...");
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Integer... params) {

			// Buffers the receipt lines into ptr and prints them, with the same content as
			// GenerateReceipt_Latest. A null ptr, or an m_hshdata without CONNECTION_TYPE, throws
			// NullPointerException, which is reported as DEVICE_NOTCONNECTED.
			try {
				// Clears anything left in the printer buffer before this receipt is added.
				ptr.iFlushBuf();

				ptr.iPrinterAddData((byte) 2,"Acknowledgement Receipt");
				ptr.iPrinterAddData((byte) 1,"\n");
				
				ptr.iPrinterAddData((byte) 1,"CSR center/Dealer:"+m_hshdata.get("CSR_CENTER"));
				ptr.iPrinterAddData((byte) 1,"POS CODE:"+m_hshdata.get("pos_code"));
				
				ptr.iPrinterAddData((byte) 1,"Receipt No:"+m_hshdata.get("RECEIPTNO"));
				ptr.iPrinterAddData((byte) 1,"CAF Number:"+m_hshdata.get("CAF_NO"));
				ptr.iPrinterAddData((byte) 1,"Date & Time:"+m_hshdata.get("DATE_ALLOTMENT"));
				ptr.iPrinterAddData((byte) 1,"Name:"+m_hshdata.get("NAME"));
				ptr.iPrinterAddData((byte) 1,"Mobile No:"+m_hshdata.get("GSM_NUMBER"));
				ptr.iPrinterAddData((byte) 1,"Sim No:"+m_hshdata.get("SIM_NUMBER"));
				ptr.iPrinterAddData((byte) 1,"Connection Type:"+m_hshdata.get("CONNECTION_TYPE"));
				if (m_hshdata.get("CONNECTION_TYPE").equalsIgnoreCase("PREPAID")){
					ptr.iPrinterAddData((byte) 1,"Plan:"+m_hshdata.get("PLAN_NAME"));
				}else{
					ptr.iPrinterAddData((byte) 1,"Tariff Plan:"+m_hshdata.get("TARIFF_PLAN_NAME"));
				}
				
				ptr.iPrinterAddData((byte) 1,"SIM Cost:"+m_hshdata.get("SIM_Total")+"/-");
				ptr.iPrinterAddData((byte) 1,"Plan cost:"+m_hshdata.get("PLANCHARGE")+"/-");
				
				ptr.iPrinterAddData((byte) 1,"Vanity Amount:"+m_hshdata.get("NUMBER_AMOUNT")+"/-");
				
				if (m_hshdata.get("CONNECTION_TYPE").equalsIgnoreCase("POSTPAID")) {
					ptr.iPrinterAddData((byte) 1,"Activation Charges:"+m_hshdata.get("ACTIVATION_CHARGES")+"/-");
					ptr.iPrinterAddData((byte) 1,"Deposit:"+m_hshdata.get("DEPOSIT_AMT")+"/-");
					String discountName = m_hshdata.get("DISCOUNT_PLAN_NAME");
					if(discountName!=null&&!discountName.equalsIgnoreCase(""))	{
						ptr.iPrinterAddData((byte) 1,"Discount/Free SIM offers given by circle for this plan:"+discountName);
						ptr.iPrinterAddData((byte) 1,"Disount Amount:"+m_hshdata.get("DISCOUNT_AMOUNT")+"/-");
					}
				}
				else{
					String discountName = m_hshdata.get("DISCOUNT_PLAN_NAME");
					if(discountName!=null&&!discountName.equalsIgnoreCase(""))	{
						ptr.iPrinterAddData((byte) 1,"Discount/Free SIM offers given by circle for this plan:"+discountName);
						ptr.iPrinterAddData((byte) 1,"Disount Amount:"+m_hshdata.get("DISCOUNT_AMOUNT")+"/-");
					}
				}
				
				ptr.iPrinterAddData((byte) 1,"\n");
				ptr.iPrinterAddData((byte) 1,"Net Amount(Inclusive of all):"+m_hshdata.get("TOTALAMOUNT")+"/-");
				// The code from iStartPrinting is kept in iRetVal for onPostExecute.
				iRetVal = ptr.iStartPrinting(1);
			} catch (NullPointerException e) {
				iRetVal = DEVICE_NOTCONNECTED;
				return iRetVal;
			}
			return iRetVal;
		}

		@Override
		protected void onPostExecute(Integer result) {
			// Turns the code into a Handler message. 0 shows nothing. -2 paper out, -3 platen
			// open, -7 voltage, -1 general failure, -10 parameter error, -11 no response and -53
			// unlicensed device go to the printer dialog. -50 and -51, the library problems, go to
			// the plain dialog. Codes not listed show nothing.
			prgDialog.dismiss();

			if (iRetVal == DEVICE_NOTCONNECTED) {
				hander.obtainMessage(DEVICE_NOTCONNECTED, "Device not connected").sendToTarget();
			} else if (iRetVal == 0) {
			}
			else if (iRetVal == -3) {
				hander.obtainMessage(PRINTER_MESSAGE_BOX, "Printer platen is open").sendToTarget();
			}
			else if (iRetVal == -2) {
				hander.obtainMessage(PRINTER_MESSAGE_BOX, "Printer paper is out").sendToTarget();
			}
			else if (iRetVal == -7) {
				hander.obtainMessage(PRINTER_MESSAGE_BOX, "Printer improper voltage").sendToTarget();
			}
			else if (iRetVal == -1) {
				hander.obtainMessage(PRINTER_MESSAGE_BOX, "Printer failed").sendToTarget();
			}
			else if (iRetVal == -10) {
				hander.obtainMessage(PRINTER_MESSAGE_BOX, "Printer param error").sendToTarget();
			}
			else if (iRetVal == -11) {
				hander.obtainMessage(PRINTER_MESSAGE_BOX, "No response from impress device").sendToTarget();
			}
			else if (iRetVal == -51) {
				hander.obtainMessage(MESSAGE_BOX, "Library is in demo version").sendToTarget();
			}
			else if (iRetVal == -53) {
				hander.obtainMessage(PRINTER_MESSAGE_BOX,"Connected  device is not license authenticated.").sendToTarget();
			}
			else if (iRetVal == -50) {
				hander.obtainMessage(MESSAGE_BOX, "Library not valid").sendToTarget();
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * Switches the peripheral and the Bluetooth link to a new speed, then prints. It reconnects in
	 * between, so the worker thread sleeps 3 s four times, about 12 s in all, while a blocking
	 * dialog is shown.
	 */
	public class BaudRateTask extends AsyncTask<Integer, Integer, Integer> {
		@Override
		protected void onPreExecute() {
			ProgressDialog(Reverified_Jobs.this, "Please Wait ...");
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			try {
				// Code 10 means the peripheral switch succeeded and the rest of the sequence runs;
				// any other code is returned unchanged.
				iRetVal = bdchange.iSwitchPeripheral1152();
				if (iRetVal == 10) {
					Thread.sleep(3000);

					// The shared streams are cleared and the connection closed before reconnecting
					// to the same saved address, so the Printer built afterwards gets the new
					// streams.
					BluetoothComm.mosOut = null;
					BluetoothComm.misIn = null;

					mGP.closeConn();
					Thread.sleep(3000);
					if (mBT != null)
						mBT.cancelDiscovery();
					Thread.sleep(3000);
					// A failed reconnect ends the sequence with DEVICE_NOTCONNECTED.
					if (mGP.createConn(m_strMacAddress)) {
						// The connect state is queried but its result is not used.
						mGP.mBTcomm.isConnect();
					} else {
						iRetVal = DEVICE_NOTCONNECTED;
						return iRetVal;
					}
					Thread.sleep(3000);
					// The new connection's streams are switched to the matching speed.
					bdchange.iSwitchBT1152(BluetoothComm.mosOut,BluetoothComm.misIn);
				}
			} catch (Exception e) {
				// After an exception, iRetVal keeps whatever value was last stored in it.
				e.printStackTrace();
			}
			return iRetVal;
		}

		@Override
		protected void onPostExecute(Integer result) {
			prgDialog.dismiss();
			// Only code 10 goes on to print, with a Printer built on the reconnected streams. -1
			// shows a toast, and the other listed codes go through the Handler.
			if (iRetVal == 10) {
				OutputStream outputStream = BluetoothComm.mosOut;
				InputStream inputstream = BluetoothComm.misIn;
				ptr = new Printer(Dashboard.impressLibrary, outputStream, inputstream);
				new Evolute_Print().execute(0);
			} else if (iRetVal == -1) {
				Toast toast = Toast.makeText(getApplicationContext(),"Switch Baud Rate 1150 Failed", Toast.LENGTH_LONG);
				toast.show();
			} else if (iRetVal == DEVICE_NOTCONNECTED) {
				hander.obtainMessage(DEVICE_NOTCONNECTED, "Device not connected").sendToTarget();
			} else if (iRetVal == -11) {
				hander.obtainMessage(MESSAGE_BOX,"No response from impress device").sendToTarget();
			}
			else if (iRetVal == -51) {
				hander.obtainMessage(MESSAGE_BOX, "Library is in demo version").sendToTarget();
			}
			else if (iRetVal == -53) {
				hander.obtainMessage(MESSAGE_BOX,"Connected  device is not license authenticated.").sendToTarget();
			}
			else if (iRetVal == -50) {
				hander.obtainMessage(MESSAGE_BOX, "Library not valid").sendToTarget();
			}
		}

	}
	
		/**
		 * Stops any discovery started on m_BTAdapter, unregisters the receiver registered in
		 * onCreate, and closes the thermal printer link if one was opened.
		 */
		@Override
		protected void onDestroy() {
			super.onDestroy();
			// Make sure we're not doing discovery anymore
			if (m_BTAdapter != null && m_BTAdapter.isDiscovering()) {
				m_BTAdapter.cancelDiscovery();
			}
			// Unregister broadcast listeners
			if(m_Receiver!=null)
				unregisterReceiver(m_Receiver);
			
			/////////////BlueTooth Printer///////
			if (m_calOnPrinter != null) {
				try{
					m_calOnPrinter.closeBT();
				}catch(IOException e){
					e.printStackTrace();
				}
			}
			
	}
		
		///////////////BlueTooth Printer///////////////////
		private final BroadcastReceiver m_Receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				// Found devices are not handled
				if(BluetoothDevice.ACTION_FOUND.equals(action)) {
				}
			}
		};
	
	/**
	 * Adapter for the job list. mainSimList holds what is shown, and simList is the unfiltered
	 * copy made at construction.
	 */
	public class ListPendingAdapter extends BaseAdapter {
		Context mContext;
		LayoutInflater inflater;

		public ListPendingAdapter(Context c, List<ReVerified_JobStatus> simArraylist) {
			mContext = c;
			mainSimList = simArraylist;
			inflater = LayoutInflater.from(mContext);
			simList = new ArrayList<ReVerified_JobStatus>();
			simList.addAll(mainSimList);
		}

		// Returns The Count of jobs in the list view
		@Override
		public int getCount() {
			return mainSimList.size();
		}

		// Returns the job at the given position
		@Override
		public ReVerified_JobStatus getItem(int position) {
			return mainSimList.get(position);
		}

		// Returns the Id of the job in the list view
		@Override
		public long getItemId(int position) {
			return position;
		}

		// Filter the jobs by mobile number according to the user input
		public void filter(String charText) {
			// Matches the lowercased text as a substring of each job's mobile number, e.g. "98"
			// keeps every number containing 98, and an empty string restores all rows. The list is
			// rebuilt from simList each time, so both narrowing and widening the search work.
			charText = charText.toLowerCase(Locale.getDefault());
			mainSimList.clear();
			if (charText.length() == 0) {
				mainSimList.addAll(simList);
			} else {
				for (ReVerified_JobStatus simNo : simList) {
					if (simNo.getGSM_NUMBER().toLowerCase(Locale.getDefault()).contains(charText)) {
						mainSimList.add(simNo);
					}
				}
			}
			// Tells the ListView to redraw from the new mainSimList.
			notifyDataSetChanged();
		}

		// Creating A holder for the List View
		@Override
		public View getView(int position, View view, ViewGroup parent) {
			// When the ListView recycles a row, the holder stored in its tag is reused; only new
			// rows are inflated and styled.
			final ViewHolder holder;
			if (view == null) {
				holder = new ViewHolder();
				view = inflater.inflate(R.layout.job_status_row, null);
				holder.simno = (TextView) view.findViewById(R.id.tv_jobMobileNo);
				holder.simno.setTypeface(m_TypeaFace_Bold);
				holder.date = (TextView) view.findViewById(R.id.tv_JobDateTime);
				holder.date.setTypeface(m_TypeaFace_Bold);
				holder.status = (TextView) view.findViewById(R.id.tv_JobStatus);
				holder.status.setTypeface(m_TypeaFace_Bold);
				
				view.setTag(holder);
				view.setTag(R.id.tv_jobMobileNo,holder.simno);
				view.setTag(R.id.tv_JobDateTime,holder.date);
				view.setTag(R.id.tv_JobStatus,holder.status);
				
			} else {
				holder = (ViewHolder) view.getTag();
			}
			
			// This also updates the activity's m_sim, which get_Data_to_Print reads later.
			m_sim = mainSimList.get(position);
			holder.simno.setText(m_sim.getSUBMITTED_DATE());
			holder.date.setText(m_sim.getGSM_NUMBER());
			holder.status.setText(m_sim.getJOB_STATUS());

			
			return view;
		}
	}

	/**
	 * Caches the three TextViews of a job row, so getView does not look them up again.
	 */
	class ViewHolder {
		protected TextView date;
		protected TextView simno;
		protected TextView status;
	}

	public void dlgExit() {

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				context);
		alertDialogBuilder
		.setTitle("Impressive Demo Application");
		alertDialogBuilder
		.setMessage("Do you want to exit from Impressive Demo application");
		alertDialogBuilder.setCancelable(false);
		alertDialogBuilder.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						try {

							BluetoothComm.mosOut = null;
							BluetoothComm.misIn = null;

						} catch (NullPointerException e) {
						}
						System.gc();
					}
				});
		alertDialogBuilder.setNegativeButton("No",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		// show it
		alertDialog.show();
	}

	/**
	 * These are the msg.what values the handler switches on, together with DEVICE_NOTCONNECTED.
	 * Any other what value falls through to the default branch.
	 */
	private final int MESSAGE_BOX = 1;
	private final int PRINTER_MESSAGE_BOX = 2;

	/**
	 * Created with the no-argument constructor while the activity is constructed, so it handles
	 * messages on the main thread's looper, where the tasks post to it. MESSAGE_BOX goes to
	 * showdialog; PRINTER_MESSAGE_BOX and DEVICE_NOTCONNECTED go to showPrinterdialog. In each
	 * case msg.obj is the text.
	 */
	Handler hander = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_BOX:
				String basicmsg = (String) msg.obj;
				showdialog(basicmsg);
				break;
			case PRINTER_MESSAGE_BOX:
				String printermsg = (String) msg.obj;
				showPrinterdialog(printermsg);
				break;
			case DEVICE_NOTCONNECTED:
				showPrinterdialog((String) msg.obj);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Alert that cannot be cancelled, with a single OK button that closes it.
	 */
	public void showdialog(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
		builder.setTitle("Alert");
		builder.setMessage(msg)
		.setCancelable(false)
		.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}

		});

		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Same form as showdialog, used for printer and connection errors.
	 */
	public void showPrinterdialog(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
		builder.setTitle("Alert");
		builder.setMessage(msg)
		.setCancelable(false)
		.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}

		});

		AlertDialog alert = builder.create();
		alert.show();
	}
	
	public void showBaudRateSelection()
	{
	   
	}
	
	/**
	 * Progress dialog that shows the loading_dialog layout.
	 */
	public class MyProgressDialog extends AlertDialog {
		protected MyProgressDialog(Context context) {
			super(context);
		}

		@Override
		public void show() {
			super.show();
			// AlertDialog sets up its own content the first time it is shown, so the custom layout
			// is set after super.show in order to replace it.
			setContentView(R.layout.loading_dialog);
		}
	}
}
