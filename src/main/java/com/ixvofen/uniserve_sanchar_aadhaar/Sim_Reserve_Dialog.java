/*
 * Runs a dialog that lets a field user search the available landline numbers, reserve one, and
 * then pick a tariff plan before handing the results back to a hosting LandLineCustomerForm
 * through From_SimReserve. onCreate wires the views and starts an unfiltered number search.
 * getAvailableLLNumbers, reserveLLNoMobileNoCheck and getLLPlans each build a JSON request and run
 * a Get_data task, whose mode (0, 1 or 2) selects how onPostExecute handles the reply. A
 * successful reservation opens a success popup whose Continue button calls getLLPlans, so plans
 * are requested only after a number is reserved. The steps share state through fields: the
 * selected number and its row index, the reservation details map, and plan_handle, which records
 * whether a promotional plan still needs a fallback.
 */
package com.ixvofen.uniserve_sanchar_aadhaar;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvofen.uniserve_sanchar_aadhaar.shared.AlertClass;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AppSettings;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AuditLog;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.KYCWSClient;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({ "deprecation", "rawtypes", "unchecked" })
public class Sim_Reserve_Dialog extends Dialog {
	// The dialog's Context. Results reach the form only when this is a LandLineCustomerForm,
	// because every hand-off is guarded by an instanceof check.
	Context ctx;
	AlertClass m_alert;
	AppSettings m_appSettings;
	// Adapter over list for the number ListView. A new one is created on each successful search.
	NumbersAdapter adapter;
	// Numbers from the latest successful search. The whole list is replaced each time, and
	// checkedposition indexes into it, so an index is meaningful only for the current list.
	List<Mobile_dto> list;
	ListView plan_list, number_list;
	LinearLayout ll_Search;
	Typeface m_TypeaFace_Bold, m_TypeaFace_Light;
	// btn_proceed is looked up only in prom_non_prom_plans_handling, so it is null until a plans
	// reply has been shown.
	RippleView btn_proceed, mRippleCancel;
	TextView txt_planname, txt_planamt, txt_plandesc, txt_non_planname, txt_non_planamt, txt_non_plandesc;
	LinearLayout ll_plan_desc, ll_non_plan, ll_non_plan_desc;
	AutoCompleteTextView auto_plans, auto_non_plans;
	// Labels for the search-type dropdown. Each label must match a key of m_hashSearch_operatior
	// exactly, or the lookup yields null and the pattern is sent empty.
	List<String> mLstCYMNTypes;
	// Plan choice state read by btn_proceed. 0 means the chosen plan is not promotional. 1 means a
	// promotional plan still awaits a fallback. 2 means a fallback plan has been chosen.
	int plan_handle = 0;
	// m_StrReserve_No holds the selected number, and null or empty means nothing is selected.
	// m_str_planId holds PLAN_ID of the fallback plan. m_StrBB_FLAG is sent as BROADBAND_REQ.
	String m_StrReserve_No, m_str_planId = "" , m_StrBB_FLAG = "";
	
	// Progress dialog shared by all tasks. Each new Get_data replaces it, so only the latest
	// task's dialog can be dismissed through this field.
	ProgressDialog pgd = null;
	// Base service URL, read from the OnboardURL setting in onCreate. The request methods append a
	// path to it, so they must not run before onCreate.
	String m_strURL = "";
	// Label of the chosen search operator as shown in the dropdown, not its code.
	String m_strSearchOperator = "";
	String m_strSearchString = "";
	// Maps each dropdown label to the short code sent as SEARCH_PATTERN.
	HashMap<String, String> m_hashSearch_operatior;

	String m_StrServicetype, m_StrExchangecode, m_StrCategory, m_Str_STD_CODE, 
		   m_StrBb_only, m_StrVoiceCon,	m_StrBroadCon, m_StrPLAN_SSA_CODE,m_StrPIN_CODE;
	
	// Set in the constructor from isEKYc: 0 gives "FMS_EKYC", 1 gives "FMS_KYC", and any other
	// value leaves it empty.
	String JOB_TYPE ="";
	// Index in list of the selected row, or -1 when no row is selected.
	int checkedposition = -1;
	// Fields copied from a successful reservation reply. It is not cleared between reservations,
	// so a key absent from a later reply keeps its earlier value. The same map instance is given
	// to PlansAdapter and to the form.
	HashMap<String, String> m_hmap_Reserve_No_details = new HashMap<String, String>();

	// Only stores the arguments, since no view exists before onCreate sets the layout. m_BB_FLAG
	// must not be null, because isEmpty is called on it.
	public Sim_Reserve_Dialog(Context ctx, String m_BB_FLAG,
			String m_StrServicetype, String m_StrExchangecode,
			String m_StrCategory, String m_StrBb_only, String m_StrVoiceCon,
			String m_StrBroadCon, String m_Str_STD_CODE,
			String m_StrPLAN_SSA_CODE,int isEKYc,String m_StrPIN_CODE) {
		super(ctx);
		this.ctx = ctx;
		m_StrBB_FLAG = m_BB_FLAG;
		if(isEKYc==0)
			JOB_TYPE = "FMS_EKYC";
		else if(isEKYc==1)
			JOB_TYPE = "FMS_KYC";
		this.m_StrServicetype = m_StrServicetype;
		this.m_StrExchangecode = m_StrExchangecode;
		this.m_StrCategory = m_StrCategory;
		this.m_Str_STD_CODE = m_Str_STD_CODE;

		this.m_StrBb_only = m_StrBb_only;
		this.m_StrVoiceCon = m_StrVoiceCon;
		this.m_StrBroadCon = m_StrBroadCon;

		this.m_StrPLAN_SSA_CODE = m_StrPLAN_SSA_CODE;
		this.m_StrPIN_CODE = m_StrPIN_CODE;
		
		// An empty flag becomes "NO", so BROADBAND_REQ is never sent empty.
		if(m_StrBB_FLAG.isEmpty())
		{
			m_StrBB_FLAG = "NO";
		}
	}

	// Builds the UI, registers every listener and then starts the first, unfiltered number search.
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The feature request must come before setContentView, otherwise Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.choose_reservre_dlg);
		// With cancelling off, the back key does not close the dialog. Only the close icon and the
		// cancel and back buttons dismiss it.
		this.setCancelable(false);
		m_alert = new AlertClass(ctx);
		m_appSettings = new AppSettings(ctx);
		// Must be read before any request is built, since every request URL starts with this
		// value.
		m_strURL = m_appSettings.getAppSetting("OnboardURL");

		RelativeLayout ll_bottom = (RelativeLayout) findViewById(R.id.ll_bottom);
		ll_bottom.setVisibility(View.VISIBLE);

		RelativeLayout lay = (RelativeLayout) findViewById(R.id.lay);
		lay.setVisibility(View.GONE);

		number_list = (ListView) findViewById(R.id.number_list);

		// Both fonts are loaded from assets, and createFromAsset throws if a file is absent.
		m_TypeaFace_Bold = Typeface.createFromAsset(ctx.getAssets(),
				"fonts/Roboto-Bold.ttf");
		m_TypeaFace_Light = Typeface.createFromAsset(ctx.getAssets(),
				"fonts/Roboto-Light_1.ttf");

		RippleView error_title = (RippleView) findViewById(R.id.error_title);
		error_title.setText("Choose number");
		
		ImageView icon = (ImageView) findViewById(R.id.iv_close);
		// The close icon dismisses the dialog without clearing the selection or the progress
		// dialog.
		icon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Sim_Reserve_Dialog.this.dismiss();
			}
		});
		
		RippleView can = (RippleView) findViewById(R.id.tv_cancel);
		// The cancel button dismisses a visible progress dialog first so it does not outlive this
		// dialog, then clears the selected number.
		can.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (pgd != null && pgd.isShowing())
					pgd.dismiss();
				Sim_Reserve_Dialog.this.dismiss();
				m_StrReserve_No = "";
			}
		});
		
		RippleView back = (RippleView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (pgd != null && pgd.isShowing())
					pgd.dismiss();
				Sim_Reserve_Dialog.this.dismiss();
			}
		});

		// The search panel starts hidden. The first press of the search button reveals it rather
		// than searching.
		ll_Search = (LinearLayout) findViewById(R.id.ll_search);
		ll_Search.setVisibility(View.GONE);
		
		mLstCYMNTypes = new ArrayList<String>();
		mLstCYMNTypes.add("ends with");
		mLstCYMNTypes.add("does not end with");
		mLstCYMNTypes.add("begin with");
		mLstCYMNTypes.add("does not begin with");
		mLstCYMNTypes.add("contain");
		mLstCYMNTypes.add("does not contain");
		
		// For example, "begin with" is sent as "bw".
		m_hashSearch_operatior = new HashMap<String, String>();
		m_hashSearch_operatior.put("ends with", "ew");
		m_hashSearch_operatior.put("does not end with", "en");
		m_hashSearch_operatior.put("begin with", "bw");
		m_hashSearch_operatior.put("does not begin with", "bn");
		m_hashSearch_operatior.put("contain", "cn");
		m_hashSearch_operatior.put("does not contain", "nc");

		final AutoCompleteTextView mAutoType = (AutoCompleteTextView) findViewById(R.id.search_type);
		mAutoType.setTypeface(m_TypeaFace_Light);
		// TYPE_NULL blocks typing, so the operator can be set only by choosing from the dropdown.
		mAutoType.setInputType(InputType.TYPE_NULL);
		ArrayAdapter mTypeAdapter = new ArrayAdapter(ctx, R.layout.list_item,
				mLstCYMNTypes);
		mAutoType.setThreshold(1);
		mAutoType.setAdapter(mTypeAdapter);
		mAutoType.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mAutoType.showDropDown();
			}
		});

		// Stores the label. getAvailableLLNumbers translates it to a code when the request is
		// built.
		mAutoType.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter, View view,
					int index, long id) {
				m_strSearchOperator = (String) adapter.getItemAtPosition(index);
			}
		});
		
		final InputMethodManager inputManager = (InputMethodManager)
				ctx.getSystemService(Context.INPUT_METHOD_SERVICE); 
		
		// The dropdown opens and the keyboard hides on any touch. Returning false lets normal
		// touch handling, and with it the click listener, continue.
		mAutoType.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent even) {
				mAutoType.showDropDown();
				inputManager.hideSoftInputFromWindow(
						mAutoType.getWindowToken(), 0); 
				return false;
			}
		});
		
		mRippleCancel = (RippleView) findViewById(R.id.text_can);
		mRippleCancel.setTypeface(m_TypeaFace_Bold);
		mRippleCancel.setVisibility(View.GONE);
		
		final EditText search_type_val = (EditText) findViewById(R.id.search_type_val);
		search_type_val.setTypeface(m_TypeaFace_Light);

		TextView tv_digits_sum = (TextView) findViewById(R.id.tv_digits_sum);
		tv_digits_sum.setVisibility(View.GONE);
		EditText tv_digits_sum_val = (EditText) findViewById(R.id.tv_digits_sum_val);
		tv_digits_sum_val.setVisibility(View.GONE);
		
		RippleView mRippleSearch = (RippleView) findViewById(R.id.text_search);
		mRippleSearch.setTypeface(m_TypeaFace_Bold);
		// Two-state button. With the panel hidden, a press opens it and clears the old criteria.
		// With the panel visible, a press validates the criteria and searches.
		mRippleSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (ll_Search.getVisibility() == View.VISIBLE) {
					m_strSearchString = search_type_val.getText().toString();
					// Both a value and an operator are required. Otherwise a toast is shown and no
					// request is sent.
					if(m_strSearchString.equalsIgnoreCase("") 
							|| m_strSearchOperator.equalsIgnoreCase("")){
						m_alert.showToast(ctx.getResources().getString(R.string.common_alert_etitle));
					}else{
						if (pgd != null && pgd.isShowing())
							pgd.dismiss();
						inputManager.hideSoftInputFromWindow(mAutoType.getWindowToken(), 0);
						getAvailableLLNumbers();
					}
				} else {
					ll_Search.setVisibility(View.VISIBLE);
					mRippleCancel.setVisibility(View.VISIBLE);
					// m_strSearchOperator is reset here, so the operator must be chosen again
					// before a search passes the check.
					m_strSearchOperator = "";
					m_strSearchString = "";
					mAutoType.setText("");
					search_type_val.setText("");
				}
			}
		});
		
		// Hides the panel but leaves m_strSearchOperator and m_strSearchString as they were. They
		// are cleared the next time the search button opens the panel.
		mRippleCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ll_Search.setVisibility(View.GONE);
				mRippleCancel.setVisibility(View.GONE);
				inputManager.hideSoftInputFromWindow(mAutoType.getWindowToken(), 0);
			}
		});
		
		RippleView authenticate = (RippleView) findViewById(R.id.text_authenticate);
		// Reserves the selected number. A number must first be picked in the list, otherwise only
		// a toast appears.
		authenticate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(m_StrReserve_No != null && !m_StrReserve_No.equalsIgnoreCase(""))
				{
					reserveLLNoMobileNoCheck(m_StrReserve_No);
				}
				else
				{
					m_alert.showToast("Please seleect landline number");
				}
			}
		});
		
		// Operator and value are still empty here, so the first request carries an empty
		// SEARCH_PATTERN and SEARCH_VAL.
		getAvailableLLNumbers();
	}
	
	// Builds the number-search request from app settings, constructor values and the current
	// search criteria, then runs Get_data in mode 0. If a JSONException occurs, slot 2 stays null
	// but the task still runs.
	public void getAvailableLLNumbers() {
		JSONObject mainobj = new JSONObject();
		String[] strsearch = new String[3];// code, URL, request
		strsearch[0] = "59";
		strsearch[1] = m_strURL + "/bsnl/Exchange/getAvailableLLNumbers";
		try {
			mainobj.put("JOB_SOURCE", "M");
			mainobj.put("SS_CODE", m_appSettings.getAppSetting("UserCode"));
			mainobj.put("CIRCLE_CODE", m_appSettings.getAppSetting("CircleCode"));
			mainobj.put("ZONE_CODE", m_appSettings.getAppSetting("FMSZone"));
			mainobj.put("EXCHANGE_CODE", m_StrExchangecode);
			mainobj.put("SERVICE_TYPE", m_StrServicetype);
			mainobj.put("SERVICE_SUBTYPE", "");
			mainobj.put("BROADBAND_REQ",m_StrBB_FLAG);
			mainobj.put("STD_CODE", m_Str_STD_CODE);
			mainobj.put("SERVICE_TYPE_ID", m_appSettings.getAppSetting("Landline_Service_flag"));
			mainobj.put("PIN_CODE",m_StrPIN_CODE);
			
			// An empty label is not a key, so the initial call finds null and sends "" as
			// SEARCH_PATTERN. "contain" gives "cn".
			String m_Str_search_operator = m_hashSearch_operatior.get(m_strSearchOperator);
			if(m_Str_search_operator != null){
				mainobj.put("SEARCH_PATTERN", m_Str_search_operator);
			}else{
				mainobj.put("SEARCH_PATTERN", "");
			}
			mainobj.put("SEARCH_VAL", m_strSearchString);
			strsearch[2] = mainobj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Get_data get = new Get_data(0);
		get.execute(strsearch);
	}

	//===================== Reserve the selected number ===================================================
	public void reserveLLNoMobileNoCheck(String m_str_slectedmbno) {
		JSONObject mainobj = new JSONObject();
		String[] strsearch = new String[3];// code, URL, request
		strsearch[0] = "59";
		strsearch[1] = m_strURL + "/bsnl/Exchange/reserveLLNo";
		try {
			mainobj.put("JOB_SOURCE", "M");
			mainobj.put("SS_CODE", m_appSettings.getAppSetting("UserCode"));
			mainobj.put("CIRCLE_CODE", m_appSettings.getAppSetting("CircleCode"));
			mainobj.put("ZONE_CODE", m_appSettings.getAppSetting("FMSZone"));
			mainobj.put("EXCHANGE_CODE", m_StrExchangecode);
			mainobj.put("SERVICE_TYPE", m_StrServicetype);
			mainobj.put("SERVICE_SUBTYPE", "");
			mainobj.put("BROADBAND_REQ",m_StrBB_FLAG);
			mainobj.put("SERVICE_TYPE_ID", m_appSettings.getAppSetting("Landline_Service_flag"));
			mainobj.put("LL_NO", m_str_slectedmbno);
			strsearch[2] = mainobj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Get_data get = new Get_data(1);
		get.execute(strsearch);
	}

	//===================== Plans request ===================================================
	public void getLLPlans() {
		JSONObject mainobj = new JSONObject();
		String[] strsearch = new String[3];// code, URL, request
		strsearch[0] = "62";
		strsearch[1] = m_strURL + "/bsnl/Exchange/getLLPlans";
		try {
			mainobj.put("JOB_SOURCE", "M");
			mainobj.put("SS_CODE", m_appSettings.getAppSetting("UserCode"));
			mainobj.put("CIRCLE", m_appSettings.getAppSetting("FMSCircle"));
			mainobj.put("ZONE_CODE", m_appSettings.getAppSetting("FMSZone"));
			mainobj.put("BROADBAND_REQ",m_StrBB_FLAG);
			mainobj.put("SERVICE_TYPE_ID", m_appSettings.getAppSetting("Landline_Service_flag"));
			mainobj.put("SERVICE_TYPE", m_StrServicetype);
			mainobj.put("CATEGORY", m_StrCategory);
			mainobj.put("PLAN_SSA_CODE", m_StrPLAN_SSA_CODE);
			System.out.println("m_StrPLAN_SSA_CODE : "+ m_StrPLAN_SSA_CODE);
			
			// The service flag decides which count fields are added. "1" adds BB_ONLY. "2" or "4"
			// adds both counts. "10" adds one broadband connection plus a voice count. Any other
			// value adds none.
			String m_SerType = m_appSettings.getAppSetting("Landline_Service_flag");
			mainobj.put("bharath_voip_voice",m_appSettings.getAppSetting("VOIP_VOICE"));
			if(m_SerType.equalsIgnoreCase("1"))
			{
				mainobj.put("BB_ONLY",m_StrBb_only);	
			}
			else if(m_SerType.equalsIgnoreCase("2") ||
					m_SerType.equalsIgnoreCase("4"))
			{
				mainobj.put("NO_OF_BB_CONS",m_StrBroadCon);
				mainobj.put("NO_OF_VOICE_CONS",m_StrVoiceCon);	
				// An empty count is overwritten with "0". For example, with flag "2", broadband ""
				// and voice "3", the request carries NO_OF_BB_CONS "0" and NO_OF_VOICE_CONS "3".
				if(m_StrBroadCon.isEmpty())
					mainobj.put("NO_OF_BB_CONS","0");
				if(m_StrVoiceCon.isEmpty())
					mainobj.put("NO_OF_VOICE_CONS","0");
			}
			else if(m_SerType.equalsIgnoreCase("10"))
			{
				mainobj.put("NO_OF_BB_CONS","1");
				// If VOIP_VOICE is neither YES nor NO, ignoring case, NO_OF_VOICE_CONS is left
				// out.
				if(m_appSettings.getAppSetting("VOIP_VOICE").equalsIgnoreCase("NO"))
				{
					mainobj.put("NO_OF_VOICE_CONS","0");
				}
				else if(m_appSettings.getAppSetting("VOIP_VOICE").equalsIgnoreCase("YES"))
				{
					mainobj.put("NO_OF_VOICE_CONS","1");
				}
			}
			strsearch[2] = mainobj.toString();

			System.out.println("PLANS REQUEST "+mainobj);
			AuditLog.AuditLogWriter("", "", "","PLANS REQUEST: "+mainobj);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Get_data get = new Get_data(2);
		get.execute(strsearch);
	}

	// One task class serves all three calls. isnumberchecking picks the reply handling: 0 for the
	// search, 1 for the reservation, 2 for the plans.
	class Get_data extends AsyncTask<String, Object, String> {
		int isnumberchecking; 

		Get_data(int isnumberchecking) {
			this.isnumberchecking = isnumberchecking;
			// Created on the calling thread, which is the UI thread in every caller here. It
			// replaces whatever dialog pgd held before.
			pgd = new ProgressDialog(ctx);
		}

		@Override
		protected void onPreExecute() {
			// Only configures the dialog. It is shown later, from onProgressUpdate.
			pgd.setMessage("Loading...");
			pgd.setProgress(0);
			pgd.setCancelable(false);
		}

		@Override
		protected void onProgressUpdate(Object... values) {
			super.onProgressUpdate(values);

			// Runs on the UI thread in response to the publishProgress call at the start of
			// doInBackground.
			if (pgd != null) {
				if (!pgd.isShowing())
					pgd.show();
			}
		}

		@Override
		protected String doInBackground(String... strrequest) {
			// Showing the dialog from here, through publishProgress, keeps the UI call off the
			// background thread.
			publishProgress();
			String result = "";
			KYCWSClient gClient = new KYCWSClient("");
			// Posts the JSON in slot 2 to the URL in slot 1. A reply of "Server Problem" or an
			// empty string is treated as a failure in onPostExecute.
			result = gClient.GetHttpURLResponse_Unicap(strrequest[1],strrequest[2]);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {

			// Dismissed before any alert, so no alert is hidden behind it.
			if (pgd != null) {
				pgd.dismiss();
			}
			//===================== SEARCH ===========================================================================
			if (isnumberchecking == 0) {
				if (result != null && !result.equalsIgnoreCase("Server Problem")
						&& !result.equalsIgnoreCase("")) {
					JSONObject jsonObject = null;
					try {
						jsonObject = new JSONObject(result);

						// STATUS "0" means success, "1" gives an information alert, and any other
						// value an error alert. A missing STATUS throws JSONException, which is
						// only printed, so the user sees nothing.
						String status = jsonObject.getString("STATUS");
						if (status.equalsIgnoreCase("0")) {
							// On success without LL_NOS, the list and adapter are left unchanged.
							if (jsonObject.has("LL_NOS")) {
								JSONArray mJsonArray= jsonObject.getJSONArray("LL_NOS");
								// The selection is reset because old indices would point into the
								// new list.
								list = new ArrayList<>();
								checkedposition = -1;
								m_StrReserve_No = "";
								for (int i = 0; i < mJsonArray.length(); i++) {
									JSONObject mJsonData = mJsonArray.getJSONObject(i);
									Mobile_dto dto = new Mobile_dto();

									// Entries without LLNO are skipped, so list positions can
									// differ from array indices. For example, array entries 0 and
									// 2 with LLNO become list rows 0 and 1.
									if (mJsonData.has("LLNO")) {
										dto.setChecked(false);
										dto.setMobileno(mJsonData.getString("LLNO"));
										list.add(dto);
									}
								}

								// A successful search closes the search panel.
								ll_Search.setVisibility(View.GONE);
								mRippleCancel.setVisibility(View.GONE);

								adapter = new NumbersAdapter(list);
								number_list.setAdapter(adapter);
								adapter.notifyDataSetChanged();
							}
						} else {
							// MESSAGE is read only on a non-zero status. If it is missing, the
							// JSONException skips the alert.
							String error_msg = jsonObject.getString("MESSAGE");
							if (status.equalsIgnoreCase("1")) {
								m_alert.AppAlert(
										ctx.getResources().getString(R.string.txt_info),
										error_msg, "3");
							} else {
								m_alert.AppAlert(
										ctx.getResources().getString(R.string.txt_err),
										error_msg, "1");
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					m_alert.AppAlert(ctx.getResources().getString(R.string.txt_err),
							ctx.getString(R.string.txt_error_server), "1");
				}
				//===================== Reserve number response ===================================================
			} else if (isnumberchecking == 1) {

				AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"),"Wings Mob No selectin", "OnTask", "Result : "+result);

				if (result != null && !result.equalsIgnoreCase("Server Problem")
						&& !result.equalsIgnoreCase("")) {
					JSONObject jsonObject = null;
					try {
						jsonObject = new JSONObject(result);

						String status = jsonObject.getString("STATUS");
						// MESSAGE is read here even on success, so a successful reply without it
						// throws before any reservation detail is stored.
						String error_msg = jsonObject.getString("MESSAGE");

						if (status.equalsIgnoreCase("0")) {

							// Each optional field is copied only when present. Absent ones keep
							// any earlier value in the map.
							if (jsonObject.has("AREA_CODE")) {
								String m_StrArea_Code = jsonObject.optString("AREA_CODE");
								m_hmap_Reserve_No_details.put("AREA_CODE", m_StrArea_Code);
							}
							if (jsonObject.has("NGN_FLAG")) {
								String m_StrNgn_Flag = jsonObject.optString("NGN_FLAG");
								m_hmap_Reserve_No_details.put("NGN_FLAG", m_StrNgn_Flag);
							}
							if (jsonObject.has("RESERVATION_ID")) {
								String RESERVATION_ID = jsonObject
										.optString("RESERVATION_ID");
								m_hmap_Reserve_No_details.put("RESERVATION_ID",
										RESERVATION_ID);
							}
							if (jsonObject.has("PORT_NAME")) {
								String PORT_NAME = jsonObject
										.optString("PORT_NAME");
								m_hmap_Reserve_No_details.put("PORT_NAME",PORT_NAME);
							}
							if (jsonObject.has("PORT_VAL")) {
								String PORT_VAL = jsonObject
										.optString("PORT_VAL");
								m_hmap_Reserve_No_details.put("PORT_VAL",PORT_VAL);
							}

							// The success popup's Continue button is what triggers the plan
							// request.
							Show_continuealert("");
						} else {
							if (status.equalsIgnoreCase("1")) {
								m_alert.AppAlert("Message",error_msg, "3");
							} else {
								m_alert.AppAlert("Error",error_msg, "3");
							}
							// On failure the selection is cleared and the stored row is unchecked,
							// so the user must pick a number again.
							m_StrReserve_No = "";
							if (adapter != null && list != null
									&& checkedposition != -1) {
								list.get(checkedposition).setChecked(false);
								adapter.notifyDataSetChanged();
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					m_alert.AppAlert(ctx.getResources()
							.getString(R.string.txt_err),
							ctx.getString(R.string.txt_error_server), "1");
				}
				//===================== Plans REQUEST ===========================================================================
			} else if (isnumberchecking == 2) {
				AuditLog.AuditLogWriter(
						m_appSettings.getAppSetting("userName"),
						"Wings Mob No selectin", "OnTask", "Result : " + result);
				if (result != null && !result.equalsIgnoreCase("Server Problem") && !result.equalsIgnoreCase("")) {
					JSONObject jsonObject = null;
					try {
						jsonObject = new JSONObject(result);

						String status = jsonObject.getString("STATUS");
						String error_msg = jsonObject.getString("MESSAGE");

						if (status.equalsIgnoreCase("0")) {
							if (jsonObject.has("LL_PLANS")) {
								JSONArray mJsonArray = jsonObject
										.getJSONArray("LL_PLANS");

								// For each plan, every key is copied as a string into its own map,
								// and the plan is indexed by PLAN_NAME. If two plans share a name,
								// the later one wins in the name maps, while planNames and
								// list_hmap keep both.
								List<HashMap<String, String>> list_hmap = new ArrayList<HashMap<String, String>>();
								HashMap<String, HashMap<String, String>> all_hm_hmap = new HashMap<String, HashMap<String, String>>();
								HashMap<String, JSONObject> all_job_hmap = new HashMap<String, JSONObject>();
								List<String> planNames = new ArrayList<String>();
								List<String> nonPlans = new ArrayList<String>();

								for (int i = 0; i < mJsonArray.length(); i++) {
									JSONObject mJsonData = mJsonArray.getJSONObject(i);
									HashMap<String, String> hmap_plan_details = new HashMap<String, String>();
									Iterator<String> iter = mJsonData.keys();
									planNames.add(mJsonData.optString("PLAN_NAME"));
									// Only plans whose PROMOTIONAL_OFFER is not "Y", ignoring
									// case, can serve as the fallback after a promotional period.
									if (!mJsonData.optString("PROMOTIONAL_OFFER")
											.equalsIgnoreCase("Y")) {
										nonPlans.add(mJsonData.optString("PLAN_NAME"));
									}
									while (iter.hasNext()) {
										String key = iter.next();
										String value = mJsonData.optString(key);
										hmap_plan_details.put(key, value);
									}
									all_job_hmap.put(mJsonData.optString("PLAN_NAME"), mJsonData);
									all_hm_hmap.put(mJsonData.optString("PLAN_NAME"), hmap_plan_details);
									list_hmap.add(hmap_plan_details);
								}

								// Switches the dialog from the number list to the plans section.
								findViewById(R.id.ll_plans).setVisibility(View.VISIBLE);
								findViewById(R.id.ll_list).setVisibility(View.GONE);
								plan_list = (ListView) findViewById(R.id.plan_list);

								// The reservation detail map is passed as the same instance, so
								// later changes to the field are seen by the adapter.
								PlansAdapter mAdapter = new PlansAdapter(list_hmap, m_hmap_Reserve_No_details);
								plan_list.setAdapter(mAdapter);
								prom_non_prom_plans_handling(planNames, nonPlans, all_job_hmap, all_hm_hmap);

							}
						} else {
							if (status.equalsIgnoreCase("1")) {
								m_alert.AppAlert("Message", error_msg, "3");
							} else {
								m_alert.AppAlert("Error", error_msg, "1");
							}
							// After a failed plan reply, the plan list shows the platform empty
							// view.
							plan_list = (ListView) findViewById(R.id.plan_list);
							plan_list.setEmptyView(findViewById(android.R.id.empty));
							m_StrReserve_No = "";
							if (adapter != null && list != null && checkedposition != -1) {
								list.get(checkedposition).setChecked(false);
								adapter.notifyDataSetChanged();
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					m_alert.AppAlert(ctx.getResources().getString(R.string.txt_err),
							ctx.getString(R.string.txt_error_server), "1");
				}
			}
		}
	}

	// Success popup with fixed text. It cannot be cancelled, so Continue is the only way out, and
	// Continue switches to the plans section and calls getLLPlans.
	private void Show_continuealert(String msg) {
		final Dialog dialog = new Dialog(ctx);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(false);
		LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(ctx.LAYOUT_INFLATER_SERVICE);
		View dialogView = inflater.inflate(R.layout.error_alert, null, false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(dialogView);
		// Transparent window background, so only the inflated layout is visible.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(ctx.getResources().getColor(R.color.transperant)));

		ImageView icon = (ImageView) dialog.findViewById(R.id.icon);
		icon.setBackgroundResource(R.drawable.success);
		TextView error_title = (TextView) dialog.findViewById(R.id.error_title);
		error_title.setText("Success");
		error_title.setTypeface(m_TypeaFace_Light);

		TextView error_msg = (TextView) dialog.findViewById(R.id.error_msg);
		error_msg.setText("Landline number reserved successfully");
		error_msg.setTypeface(m_TypeaFace_Light);
		error_msg.setTextColor(ctx.getResources().getColor(R.color.green));

		RippleView btnok = (RippleView) dialog.findViewById(R.id.btn_ok);
		btnok.setTypeface(m_TypeaFace_Light);
		btnok.setText("Continue");
		btnok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				findViewById(R.id.ll_plans).setVisibility(View.VISIBLE);
				findViewById(R.id.ll_list).setVisibility(View.GONE);
				dialog.dismiss();
				getLLPlans(); // Plan API call method ...
			}
		});
		dialog.show();
	}

	// Asks whether to keep pos as the selection. YES stores pos and its number and checks
	// rdbutton. NO and the close icon clear the selection and uncheck every radio button under
	// parent.
	public void Show_check_alert(final ViewGroup parent, final RadioButton rdbutton, final int pos) {
		final Dialog dialog = new Dialog(ctx);

		dialog.setCancelable(false);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = (LayoutInflater) ctx
				.getSystemService(ctx.LAYOUT_INFLATER_SERVICE);
		View dialogView = inflater.inflate(R.layout.attach_alert, null, false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(dialogView);

		ImageView icon = (ImageView) dialog.findViewById(R.id.icon);
		icon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				checkedposition = -1; m_StrReserve_No ="";
				removeAllChecks(parent, pos);
				rdbutton.setChecked(false);
				dialog.dismiss();
			}
		});
		TextView error_title = (TextView) dialog.findViewById(R.id.error_title);
		error_title.setText("Message");
		error_title.setTypeface(m_TypeaFace_Bold);

		TextView tv_text = (TextView) dialog.findViewById(R.id.tv_text);
		tv_text.setTypeface(m_TypeaFace_Bold);
		tv_text.setVisibility(View.GONE);
		
		TextView error_msg = (TextView) dialog.findViewById(R.id.error_msg);
		error_msg.setText("DO YOU WANT TO RESERVE SAME NUMBER");
		error_msg.setTypeface(m_TypeaFace_Light);

		RippleView btnok = (RippleView) dialog.findViewById(R.id.btn_ok);
		btnok.setTypeface(m_TypeaFace_Light);
		btnok.setText("YES");
		btnok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				checkedposition = pos;
				// Requires list to hold the current search result, since pos indexes into it.
				m_StrReserve_No = list.get(pos).getMobileno();
				removeAllChecks(parent, pos);
				rdbutton.setChecked(true);
				dialog.dismiss();
			}
		});

		RippleView btncancel = (RippleView) dialog.findViewById(R.id.btn_cancel);
		btncancel.setTypeface(m_TypeaFace_Light);
		btncancel.setText("NO");
		btncancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				checkedposition = -1; m_StrReserve_No ="";
				removeAllChecks(parent, pos);
				rdbutton.setChecked(false);
				dialog.dismiss();
			}
		});
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		dialog.show();
	}

	// Unchecks every RadioButton below the given group, descending into nested groups
	private void removeAllChecks(ViewGroup parent, int pos) {
		View view = null;
		for (int i = 0; i < parent.getChildCount(); i++) {
			try {
				view = parent.getChildAt(i);
				((RadioButton) view).setChecked(false);
			} catch (Exception e) {

				try {
					removeAllChecks((ViewGroup) view, pos);
				} catch (Exception exc) {

				}
			}
		}
	}

	// Binds the number rows. Only one row stays selected, because a tap clears every Mobile_dto
	// flag and every visible radio button before checking the tapped row.
	class NumbersAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		List<Mobile_dto> list;

		public NumbersAdapter(List<Mobile_dto> list) {
			inflater = LayoutInflater.from(ctx);
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns null and 0, so callers must read entries from list directly rather than
			// through the adapter.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int pos, View convertView, final ViewGroup parent) {
			final ViewHolder holder;
			// Standard holder reuse: a new row is inflated only when no recycled view is offered.
			if (convertView == null) {
				holder = new ViewHolder();

				convertView = inflater.inflate(R.layout.cymn_row, parent, false);
				holder.label = (TextView) convertView.findViewById(R.id.label);
				holder.radioButton = (RadioButton) convertView.findViewById(R.id.radio_button);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.label.setTextColor(Color.WHITE);
			holder.label.setText(list.get(pos).getMobileno());

			final ViewHolder orderHolder = holder;
			// Tapping the label has the same effect as tapping the radio button.
			holder.label.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					checkedposition = pos;
					for (Mobile_dto d : list)
						d.setChecked(false);
					list.get(pos).setChecked(true);
					m_StrReserve_No = list.get(pos).getMobileno();
					// parent is the ListView, and its children are the visible rows, which the
					// recursion enters to reach their radio buttons. Rows off screen rely on the
					// dto flags instead.
					removeAllChecks(parent, pos);
					orderHolder.radioButton.setChecked(true);
				}
			});
			// Restores the checked state from the dto, so a recycled row does not keep the state
			// of the number it showed before.
			holder.radioButton.setChecked(list.get(pos).isChecked());
			holder.radioButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					checkedposition = pos;
					for (Mobile_dto d : list)
						d.setChecked(false);
					list.get(pos).setChecked(true);
					m_StrReserve_No = list.get(pos).getMobileno();
					removeAllChecks(parent, pos);
					orderHolder.radioButton.setChecked(true);
				}
			});
			return convertView;
		}

		private class ViewHolder {
			private TextView label, amount;
			private RadioButton radioButton;
			private RelativeLayout row;
		}
	}

	// A number plus its checked flag. The flag is what decides a row's radio state each time the
	// row is bound.
	class Mobile_dto {

		String mobileno;
		boolean checked;

		public boolean isChecked() {
			return checked;
		}

		public void setChecked(boolean checked) {
			this.checked = checked;
		}

		public String getMobileno() {
			return mobileno;
		}

		public void setMobileno(String no) {
			this.mobileno = no;
		}
	}

	// Binds the plan-choice views. The first dropdown offers every plan name. The second dropdown
	// gets the non-promotional names only after the promotional prompt is accepted. plan_handle
	// then decides what btn_proceed does.
	public void prom_non_prom_plans_handling(
			List<String> planNames, List<String> non_list, final HashMap<String, JSONObject> all_job_hmap,
			final HashMap<String, HashMap<String, String>> all_hm_hmap) {

		ll_plan_desc = (LinearLayout) findViewById(R.id.ll_plan_desc);
		ll_non_plan = (LinearLayout) findViewById(R.id.ll_non_plan);
		ll_non_plan_desc = (LinearLayout) findViewById(R.id.ll_non_plan_desc);
		btn_proceed = (RippleView) findViewById(R.id.btn_proceed);

		txt_planname = (TextView) findViewById(R.id.txt_planname);
		txt_planamt = (TextView) findViewById(R.id.txt_planamt);
		txt_plandesc = (TextView) findViewById(R.id.txt_plandesc);
		txt_non_planname = (TextView) findViewById(R.id.txt_non_planname);
		txt_non_plandesc = (TextView) findViewById(R.id.txt_non_plandesc);
		txt_non_planamt = (TextView) findViewById(R.id.txt_non_planamt);

		LinearLayout ll_plans = (LinearLayout) findViewById(R.id.ll_plans);
		ll_plans.setBackgroundColor(Color.TRANSPARENT);

		// ================= promo plans Handling==============================//

		auto_plans = (AutoCompleteTextView) findViewById(R.id.auto_plans);
		// Typing is blocked, so the plan text can come only from a dropdown choice. btn_proceed
		// relies on this to look the plan up by that text.
		auto_plans.setInputType(InputType.TYPE_NULL);
		// With a threshold of 0, the list can show before any text is entered.
		auto_plans.setThreshold(0);
		ArrayAdapter adapter = new ArrayAdapter(ctx,
				R.layout.list_item, planNames);

		auto_plans.setAdapter(adapter);
		auto_plans.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				auto_plans.showDropDown();
			}
		});
		auto_plans.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter, View view,
					int index, long id) {
				try {
					String selected_name = (String) adapter
							.getItemAtPosition(index);
					if (!selected_name.isEmpty() && selected_name != null) {
						// Looks up the full plan JSON by its displayed name. A name missing from
						// the map leaves the view unchanged.
						JSONObject mJsonData = all_job_hmap.get(selected_name);
						if (mJsonData != null) {
							ll_plan_desc.setVisibility(View.VISIBLE);
							ll_non_plan.setVisibility(View.GONE);
							ll_non_plan_desc.setVisibility(View.GONE);
							btn_proceed.setVisibility(View.VISIBLE);
							// Choosing a main plan discards any earlier fallback choice and
							// empties the fallback dropdown.
							auto_non_plans.setText("");
							auto_non_plans.setAdapter(null);
							txt_non_planname.setText("");
							txt_non_planamt.setText("");
							txt_non_plandesc.setText("");
							txt_planname.setText(mJsonData.optString("PLAN_NAME"));
							txt_planamt.setText("Plan Amount : "+ mJsonData.optString("PLAN_CHARGE"));
							txt_plandesc.setText(mJsonData.optString("CHG_DETAILS"));
							plan_handle = 0;
							
							System.out.println("data : "+ mJsonData.optString("PROMOTIONAL_OFFER"));
							// A "Y" offer sets plan_handle to 1, so proceeding first asks for a
							// fallback plan.
							if (mJsonData.optString("PROMOTIONAL_OFFER").equalsIgnoreCase("Y")) {
								plan_handle = 1;
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// ================= Non promo plans choosing==================== //

		auto_non_plans = (AutoCompleteTextView) findViewById(R.id.auto_non_plans);
		auto_non_plans.setInputType(InputType.TYPE_NULL);
		auto_non_plans.setThreshold(0);
		// Records the fallback plan's PLAN_ID and sets plan_handle to 2, so proceeding attaches it
		// to the main plan.
		auto_non_plans.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter, View view,
					int index, long id) {
				try {
					String selected_name = (String) adapter
							.getItemAtPosition(index);
					if (!selected_name.isEmpty() && selected_name != null) {
						JSONObject mJsonData = all_job_hmap.get(selected_name);
						if (mJsonData != null) {
							btn_proceed.setVisibility(View.VISIBLE);
							ll_non_plan_desc.setVisibility(View.VISIBLE);
							btn_proceed.setVisibility(View.VISIBLE);
							txt_non_planname.setText(mJsonData.optString("PLAN_NAME"));
							txt_non_planamt.setText("Plan Amount : "+ mJsonData.optString("PLAN_CHARGE"));
							txt_non_plandesc.setText(mJsonData.optString("CHG_DETAILS"));
							m_str_planId = mJsonData.optString("PLAN_ID");
							plan_handle = 2;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// Acts on plan_handle. 0 dismisses and hands over the main plan's map. 1 opens the
		// promotional prompt. 2 adds the fallback id to the main plan's map and hands it over.
		btn_proceed.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (plan_handle == 0) { // NON-PROM PLAN HANDLING
					// The dialog is dismissed before the form is called, in all the hand-off paths
					// here.
					dismiss();
					if (ctx instanceof LandLineCustomerForm)
						((LandLineCustomerForm) ctx).From_SimReserve(
								all_hm_hmap.get(auto_plans.getText()
										.toString()),m_StrReserve_No, m_hmap_Reserve_No_details);
					else if (ctx instanceof LandLineCustomerForm) {
						((LandLineCustomerForm) ctx).From_SimReserve(
								all_hm_hmap.get(auto_plans.getText()
										.toString()),m_StrReserve_No, m_hmap_Reserve_No_details);
					}

				} else if (plan_handle == 1) { // PROM PLAN HANDLING
					AppAlert_attach(non_list, all_hm_hmap.get(auto_non_plans
							.getText().toString()));

				} else if (plan_handle == 2) { // NON PROM PLAN HANDLING
					HashMap<String, String> hm_map = all_hm_hmap.get(auto_plans
							.getText().toString());
					// This mutates the map held in all_hm_hmap and list_hmap. For example,
					// promotional plan "A" with a fallback whose PLAN_ID is "77" ends with
					// NEW_PLAN_ID "77" in A's shared map.
					hm_map.put("NEW_PLAN_ID", m_str_planId);
					dismiss();
					if (ctx instanceof LandLineCustomerForm)
						((LandLineCustomerForm) ctx).From_SimReserve(hm_map,m_StrReserve_No, m_hmap_Reserve_No_details);
					else if (ctx instanceof LandLineCustomerForm) {
						((LandLineCustomerForm) ctx).From_SimReserve(
								hm_map, m_StrReserve_No, m_hmap_Reserve_No_details);
					}
				}
			}
		});
	}

	// Promotional-plan prompt. Ok loads the non-promotional names into the fallback dropdown and
	// reveals it. Cancel resets the whole plan choice to its starting state.
	public void AppAlert_attach(final List<String> non_list,
			final HashMap<String, String> hm_map) {
		final Dialog dialog = new Dialog(ctx);
		dialog.setCancelable(false);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(ctx.LAYOUT_INFLATER_SERVICE);
		View dialogView = inflater.inflate(R.layout.attach_alert_plan, null, false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(dialogView);

		ImageView icon = (ImageView) dialog.findViewById(R.id.icon);
		icon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		TextView error_title = (TextView) dialog
				.findViewById(R.id.error_title);
		error_title.setText("Message");
		error_title.setTypeface(m_TypeaFace_Bold);
		
		TextView tv_text = (TextView) dialog.findViewById(R.id.tv_text);
		tv_text.setTypeface(m_TypeaFace_Bold);
		tv_text.setVisibility(View.GONE);

		TextView error_msg = (TextView) dialog.findViewById(R.id.error_msg);
		error_msg
				.setText("Selected plan is a promotional plan, you need to select another plan which will be auto-applied to the customer, once promotional period is over");
		error_msg.setTypeface(m_TypeaFace_Light);

		RippleView btnok = (RippleView) dialog.findViewById(R.id.btn_ok);
		btnok.setText("Ok");
		btnok.setTypeface(m_TypeaFace_Light);
		btnok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				ArrayAdapter non_adapter = new ArrayAdapter(ctx,
						R.layout.list_item, non_list);
				auto_non_plans.setAdapter(non_adapter);
				auto_non_plans.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						auto_non_plans.showDropDown();
					}
				});
				// Proceed stays hidden until a fallback is picked, because that listener shows the
				// button again.
				btn_proceed.setVisibility(View.GONE);
				ll_non_plan.setVisibility(View.VISIBLE);
			}
		});

		RippleView btncancel = (RippleView) dialog
				.findViewById(R.id.btn_cancel);
		btncancel.setText("Cancel");
		btncancel.setTypeface(m_TypeaFace_Light);
		btncancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				ll_plan_desc.setVisibility(View.GONE);
				ll_non_plan.setVisibility(View.GONE);
				ll_non_plan_desc.setVisibility(View.GONE);
				btn_proceed.setVisibility(View.GONE);
				auto_plans.setText("");
				auto_non_plans.setText("");
				auto_non_plans.setAdapter(null);
				txt_non_planname.setText("");
				txt_non_planamt.setText("");
				txt_non_plandesc.setText("");
				txt_planname.setText("");
				txt_planamt.setText("");
				txt_plandesc.setText("");
				// Back to 0, matching the cleared views, so a later proceed is not treated as a
				// promotional case.
				plan_handle = 0;
			}
		});
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		dialog.show();
	}

	// Lists every plan with a select button. The button hands that plan's map to the form
	// directly, without consulting plan_handle or the promotional prompt.
	class PlansAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		List<HashMap<String, String>> list_hmap;
		/**
		 * The same map instance as m_hmap_Reserve_No_details.
		 */
		HashMap<String, String> hsh_Reserve_no_details;

		public PlansAdapter(List<HashMap<String, String>> listhmap, HashMap<String, String> hm) {
			this.list_hmap = listhmap;
			inflater = LayoutInflater.from(ctx);
			this.hsh_Reserve_no_details = hm;
		}

		@Override
		public int getCount() {
			return list_hmap.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int pos, View convertView, final ViewGroup parent) {
			final ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();

				convertView = inflater.inflate(R.layout.plans_row, parent, false);
				holder.tv_plan = (TextView) convertView.findViewById(R.id.tv_plan);
				holder.tv_plan_desc = (TextView) convertView.findViewById(R.id.tv_plan_desc);
				holder.btn_select = (RippleView) convertView.findViewById(R.id.btn_select);

				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.tv_plan.setText(list_hmap.get(pos).get("PLAN_NAME"));
			holder.tv_plan_desc.setText(list_hmap.get(pos).get("CHG_DETAILS"));

			holder.btn_select.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Here the form is called before dismiss, which is the reverse of the order
					// used by btn_proceed.
					if (ctx instanceof LandLineCustomerForm)
						((LandLineCustomerForm) ctx).From_SimReserve(
								list_hmap.get(pos),m_StrReserve_No, hsh_Reserve_no_details);
					else if (ctx instanceof LandLineCustomerForm) {
						((LandLineCustomerForm) ctx).From_SimReserve(
								list_hmap.get(pos), m_StrReserve_No, hsh_Reserve_no_details);
					}
					dismiss();
				}
			});

			return convertView;
		}

		private class ViewHolder {
			private TextView tv_plan, tv_plan_desc;
			private RippleView btn_select;
		}
	}
}
