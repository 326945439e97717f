/*
 * Runs a tariff lookup screen. The user picks Prepaid or Postpaid, then either a voucher type, a
 * category and a voucher, or a postpaid plan, and asks the server for details. Each fetch method
 * builds a three-slot request (request code, endpoint under the stored base URL, JSON body with
 * the circle, user, zone, user code and source) and passes it to executeRequest, which runs a
 * KycTask through TaskProgressHandler. onTaskComplete reads the code back from requestTask, fills
 * shared maps and lists from the JSON response, and shows detail responses in a dialog through
 * KeyValueAdapter. Lists must therefore be fetched before any later selection or button click can
 * look up their ids.
 */
package com.ixvofen.uniserve_sanchar_aadhaar;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

import aadhaar.AuditLogger;
import aadhaar.BackgroundTask;
import aadhaar.DialogHelper;
import aadhaar.KycTask;
import aadhaar.SettingsStore;
import aadhaar.TaskCallback;
import aadhaar.TaskProgressHandler;
import aadhaar.UrlMapper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own touch listener for the five pickers and as the TaskCallback that receives every
 * finished server request.
 */
public class Tariff_Information extends Activity implements View.OnTouchListener,TaskCallback{
	
	AutoCompleteTextView planTypeInput,planInput,categoryInput,voucherInput,voucherTypeInput;
	RippleView planDetailsButton,voucherDetailsButton;
	LinearLayout prepaidLayout,postpaidLayout;
	DialogHelper alertHelper;
	/**
	 * The selected* strings hold the picker texts last chosen and are the keys used to look up ids
	 * in the maps below.
	 */
	String userName,baseUrl,selectedPlan = "",selectedVoucherType = "",
		   selectedCategory = "",selectedVoucher = "";
	/**
	 * planMap maps PLAN_NAME to every field of that plan's JSON object, and voucherMap does the
	 * same keyed by VOUCHER_NAME. categoryMap maps a voucher-type key to a map of category display
	 * value (DD_VALUE) to code (DD_CODE).
	 */
	HashMap planMap,voucherMap,categoryMap;
	HashMap voucherTypeCache;
	/**
	 * Maps each voucher type's display name to the key it had in the VOCHER_TYPES object;
	 * fetchVouchers sends that key as VOUCH_TYPE_ID.
	 */
	HashMap voucherTypeIds;
	/**
	 * Gate the voucher picker in onTouch: both must be true before a voucher list is requested.
	 */
	boolean typeSelected = false,categorySelected = false;
	Typeface lightTypeface,boldTypeface;
	SettingsStore prefs;
	/**
	 * Set when a voucher list request is sent, so the next touch on the voucher picker opens the
	 * drop-down instead of fetching again. Cleared by touching the type or category picker, or by
	 * a failed voucher response.
	 */
	boolean requestPending = false;
	private TaskProgressHandler taskRunner;
	/**
	 * The task most recently started; onTaskComplete takes its requestCode to choose how to parse
	 * the result.
	 */
	KycTask requestTask;
	String circleCode = "",userId = "",zoneCode = "",userCode = "",source = "",
		   lastVoucherType = "",lastCategory = "";
	/**
	 * Insertion-ordered maps handed to KeyValueAdapter, so the dialog rows keep the order in which
	 * keys were read from the response.
	 */
	LinkedHashMap planDescriptions = new LinkedHashMap<String,String>();
	LinkedHashMap voucherData = new LinkedHashMap<String,String>();
	HashMap voucherDataCache = new HashMap<String,LinkedHashMap>();
	ArrayList unusedList = new ArrayList();
	
	protected void fetchPostpaidPlans(){
		//getPOTarrifPlans
		
		try{
			// Slot 0 is the request code, slot 1 the full URL and slot 2 the JSON body; every
			// fetch method uses this layout.
			String [] request = new String[3];
			// Code 44 is routed by onTaskComplete to the branch that fills planMap and the plan
			// picker.
			request[0] = "44";
			
			JSONObject jData = new JSONObject();
			jData.put("CIRCLE_CODE",circleCode);
			jData.put("USER_ID", userId);
			jData.put("ZONE_CODE", zoneCode);
			jData.put("USER_CODE", userCode);
			jData.put("SOURCE", source);
			
			// baseUrl is reread in onResume, so the host used is the one stored when the screen
			// last resumed.
			request[1] = baseUrl+"/telecom/TarrifPlansService/getPOTarrifPlans";
			request[2] = jData.toString();
			// Only the URL is written to the audit log, not the request body.
			AuditLogger.writeLog(prefs.getString("userName"), "TariffInformation", "getTarrifPlans", "URL : "+request[1]);
			executeRequest(request);
		
		}catch(JSONException e){
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Both arguments come from onTouch: the type key from voucherTypeIds and the category code
	 * from categoryMap. The response (code 47) fills voucherMap and the voucher picker.
	 */
	private void fetchVouchers(String voucherType,String voucherCategory){
		//VOUCH_TYPE_ID,VOUCH_CAT_ID
		try{
			String [] request = new String[3];
			request[0] = "47";
			
			JSONObject jData = new JSONObject();
			jData.put("VOUCH_TYPE_ID",voucherType);
			jData.put("VOUCH_CAT_ID", voucherCategory);
			jData.put("CIRCLE_CODE",circleCode);
			jData.put("USER_ID", userId);
			jData.put("ZONE_CODE", zoneCode);
			jData.put("USER_CODE", userCode);
			jData.put("SOURCE", source);
			
			request[1] = baseUrl+"/telecom/TarrifPlansService/getTarrifVouchers";
			request[2] = jData.toString();
			AuditLogger.writeLog(prefs.getString("userName"), "TariffInformation", "getTarrifVouchers", "URL : "+request[1]);
			executeRequest(request);
		
		}catch(JSONException e){
			e.printStackTrace();
		}
	
	}
	
	/**
	 * The voucher id is taken from voucherMap by the voucher details button. The response (code
	 * 48) is shown through showVoucherDialog.
	 */
	protected void fetchVoucherDetails(String value){
		//VOUCHER_ID
		try{
			String [] request = new String[3];
			request[0] = "48";
			
			JSONObject jData = new JSONObject();
			jData.put("VOUCHER_ID",value);
			jData.put("CIRCLE_CODE",circleCode);
			jData.put("USER_ID", userId);
			jData.put("ZONE_CODE", zoneCode);
			jData.put("USER_CODE", userCode);
			jData.put("SOURCE", source);
			
			request[1] = baseUrl+"/telecom/TarrifPlansService/getTarrifVoucherDtls";
			request[2] = jData.toString();
			AuditLogger.writeLog(prefs.getString("userName"), "TariffInformation", "getTarrifVoucherDtls", "URL : "+request[1]);
			executeRequest(request);
		
		}catch(JSONException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * The plan id is the PLAN_ID field stored in planMap for the chosen plan name. The response
	 * (code 45) fills planDescriptions and opens the plan dialog.
	 */
	protected void fetchPlanDetails(String planCode){
		//PLAN_ID
		try{
			String [] request = new String[3];
			request[0] = "45";
			
			JSONObject jData = new JSONObject();
			jData.put("PLAN_ID",planCode);
			jData.put("CIRCLE_CODE",circleCode);
			jData.put("USER_ID", userId);
			jData.put("ZONE_CODE", zoneCode);
			jData.put("USER_CODE", userCode);
			jData.put("SOURCE", source);
			
			request[1] = baseUrl+"/telecom/TarrifPlansService/getPOTarrifDtls";
			request[2] = jData.toString();
			AuditLogger.writeLog(prefs.getString("userName"), "TariffInformation", "getTarrifPlans", "URL : "+request[1]);
			executeRequest(request);
		
		}catch(JSONException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Called when Prepaid is chosen. The response (code 46) rebuilds voucherTypeIds and
	 * categoryMap, which every later voucher step depends on.
	 */
	protected void fetchVoucherTypes(){
		try{
			String [] request = new String[3];
			request[0] = "46";
			
			JSONObject jData = new JSONObject();
			jData.put("CIRCLE_CODE",circleCode);
			jData.put("USER_ID", userId);
			jData.put("ZONE_CODE", zoneCode);
			jData.put("USER_CODE", userCode);
			jData.put("SOURCE", source);
			
			request[1] = baseUrl+"/telecom/TarrifPlansService/getVoucherTypeAndCateg";
			request[2] = jData.toString();
			AuditLogger.writeLog(prefs.getString("userName"), "TariffInformation", "getVoucherTypeAndCateg", "URL : "+request[1]);
			executeRequest(request);
		
		}catch(JSONException e){
			e.printStackTrace();
		}
	
	}
	
	/**
	 * Shows each entry of an insertion-ordered map as one key/value row, with row i being the i-th
	 * key at construction time.
	 */
	public class KeyValueAdapter extends BaseAdapter{
		
		private Context context;
		private String[] keys;
		private HashMap data;
		
		public KeyValueAdapter(Context context,LinkedHashMap data){
			super();
			HashMap<String,String> data1 = new HashMap<String,String>();
			this.context = context;
			this.data = data;
			// The key array is a snapshot taken here, while getCount reads the live map size.
			// Positions stay valid only while the map keeps the size it had when the adapter was
			// built.
			this.keys = (String[]) 
							data.keySet()
								.toArray(new String[data.size()]);
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {			
			return data.get(keys[position]);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			// Reuses a recycled row when the ListView supplies one, and inflates keyvalue_pair
			// only for new rows.
			if(convertView == null){
				LayoutInflater inflater = 
						   (LayoutInflater)context.getSystemService(
								   					Context.LAYOUT_INFLATER_SERVICE);
				
				convertView = inflater.inflate(
								       R.layout.keyvalue_pair, null);
			}
			
			TextView keyText = (TextView)convertView.findViewById(R.id.key);
			TextView valueText = (TextView)convertView.findViewById(R.id.value);
			String key = keys[position];
			// Values are turned into text with toString, so the map must hold no null values.
			String value = getItem(position).toString();
			Log.d("","Data: "+key +" Value: "+value);
			// Underscores in keys become spaces for display; for example "PLAN_NAME" is shown as
			// "PLAN NAME".
			keyText.setText(key.replace("_", " "));
			valueText.setText(value);
			
			return convertView;
		}
		
	}
	
	/**
	 * Any task held by taskRunner is cleared before the new one is attached. requestTask is
	 * replaced here, and onTaskComplete reads its code.
	 */
	public void executeRequest(String[] request){
		// Initiate Request and execute		
		taskRunner.clearTask();
		requestTask = new KycTask(getResources(), request);
		taskRunner.runTask(requestTask);
		
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature must be requested before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tariff_main);
		
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		// The fonts are loaded before refreshHeader, because refreshHeader applies boldTypeface to
		// the user banner.
		lightTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light_1.ttf");
		boldTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");
		refreshHeader(this);
		alertHelper  = new DialogHelper(this);
		
		prefs = new SettingsStore(this);
		
		userName = prefs.getString("userName");
		baseUrl = prefs.getString("OnboardURL");
		alertHelper = new DialogHelper(this);
		//setup listener and taskRunner
		taskRunner = new TaskProgressHandler(this,this);
		Object retained = getLastNonConfigurationInstance();
		requestTask = (KycTask) retained;
		taskRunner.attachTask(retained);
		
		// All lookup maps start empty. Until the matching responses arrive, the voucher and plan
		// pickers have no entries to choose from.
		voucherMap = new HashMap<String, HashMap>();
		planMap = new HashMap<String, HashMap>();
		voucherTypeIds = new HashMap<String,String>();
		voucherTypeCache = new HashMap<String, HashMap>();
		categoryMap = new HashMap<String,HashMap>();
		planTypeInput = (AutoCompleteTextView)findViewById(R.id.plantype_input);
		planInput = (AutoCompleteTextView)findViewById(R.id.plan_input);
		voucherTypeInput = (AutoCompleteTextView)findViewById(R.id.voucher_type_input);
		categoryInput = (AutoCompleteTextView)findViewById(R.id.category_input);
		voucherInput = (AutoCompleteTextView)findViewById(R.id.voucher_input);
		
		planTypeInput.setTypeface(lightTypeface);
		planInput.setTypeface(lightTypeface);
		voucherTypeInput.setTypeface(lightTypeface);
		categoryInput.setTypeface(lightTypeface);
		voucherInput.setTypeface(lightTypeface);
		
		postpaidLayout = (LinearLayout)findViewById(R.id.postpaid_layout);
		prepaidLayout = (LinearLayout)findViewById(R.id.prepaid_layout);
		
		voucherDetailsButton = (RippleView)findViewById(R.id.voucher_details_button);
		planDetailsButton = (RippleView)findViewById(R.id.plan_details_button); 
		
		voucherDetailsButton.setTypeface(lightTypeface);
		planDetailsButton.setTypeface(lightTypeface);
		
		circleCode = prefs.getString("CircleCode");
		userId     = prefs.getString("UserId");
		userCode   = prefs.getString("UserCode");
		zoneCode   = prefs.getString("CircleZoneCode");
		// Sent as SOURCE in every request body.
		source     = "M";
		
		// Position 0 is Prepaid and position 1 is Postpaid; the plan type listener's switch relies
		// on this order.
		String[] plan_types = {"Prepaid","Postpaid"};

		ArrayAdapter<String> planTypeAdapter = 
			 new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, plan_types);
		
		planTypeInput.setAdapter(planTypeAdapter );
		
		planTypeInput.setThreshold(1);
		planTypeInput.setOnTouchListener(this);
		planInput.setOnTouchListener(this);
		categoryInput.setOnTouchListener(this);
		voucherInput.setOnTouchListener(this);
		voucherTypeInput.setOnTouchListener(this);
		
		planTypeInput.setThreshold(1);
		planInput.setThreshold(1);
		categoryInput.setThreshold(1);
		voucherInput.setThreshold(1);
		voucherTypeInput.setThreshold(1);
		
		// A null input type stops the keyboard from editing these fields, so they behave as
		// pickers opened by onTouch.
		planTypeInput.setInputType(InputType.TYPE_NULL);
		planInput.setInputType(InputType.TYPE_NULL);
		categoryInput.setInputType(InputType.TYPE_NULL);
		voucherInput.setInputType(InputType.TYPE_NULL);
		voucherTypeInput.setInputType(InputType.TYPE_NULL);
		
		// Changing the plan type clears every dependent picker and both gate flags, then shows one
		// of the two layouts and starts the matching list request.
		planTypeInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				
				planInput.setText("");
				categoryInput.setText("");
				voucherInput.setText("");
				voucherTypeInput.setText("");
				typeSelected = false;
				categorySelected = false;
				voucherInput.setAdapter(null);
				switch(pos){
				case 0:
					prepaidLayout.setVisibility(View.VISIBLE);
					postpaidLayout.setVisibility(View.GONE);
					fetchVoucherTypes();
					break;
				case 1:
					prepaidLayout.setVisibility(View.GONE);
					postpaidLayout.setVisibility(View.VISIBLE);
					fetchPostpaidPlans();
					break;
				}
			}	
		});
		
		voucherTypeInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
					// Choosing the same type again, in any letter case, keeps the current category
					// and voucher. A different type resets both and rebuilds the category list.
					typeSelected = true;
					selectedVoucherType = parent.getItemAtPosition(pos).toString();
					if(!selectedVoucherType.equalsIgnoreCase(lastVoucherType)){
						categoryInput.setText("");
						voucherInput.setText("");
						voucherInput.setAdapter(null);
						categorySelected = false;
						lastVoucherType = selectedVoucherType;
						// categoryMap is looked up by the chosen type's display text, so the keys
						// of VOCHER_CATEGORY must match those names. A type with no entry would
						// give a null map here.
						HashMap map = (HashMap)categoryMap.get(lastVoucherType);
						ArrayList mapKeys = new ArrayList(map.keySet());
						ArrayAdapter<String> catAdapter = 
								new ArrayAdapter<String>(Tariff_Information.this,
													 android.R.layout.simple_list_item_1,
													 mapKeys);
						categoryInput.setAdapter(catAdapter);
					}
				
			}	
		});
		
		// A new category drops the voucher list but does not clear requestPending. That flag was
		// already cleared when the category picker was touched.
		categoryInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
					categorySelected = true;
					selectedCategory = parent.getItemAtPosition(pos).toString();
					if(!selectedCategory.equalsIgnoreCase(lastCategory)){
						voucherInput.setText("");
						voucherInput.setAdapter(null);
						lastCategory = selectedCategory;					
					}
			}	
		});
		
		voucherInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				selectedVoucher = parent.getItemAtPosition(pos).toString();
			}
			
		});
		
		planInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				selectedPlan = parent.getItemAtPosition(pos).toString();							
			}	
		});
		
		// The plan name is read from the field text and used as the planMap key, so it must match
		// a PLAN_NAME from the last plan response.
		planDetailsButton.setOnClickListener(new View.OnClickListener() {
			
			@SuppressWarnings("unused")
			@Override
			public void onClick(View v) {
				if(!planInput.getText().toString().equalsIgnoreCase("")){
					HashMap<String,String> map = new HashMap<String,String>();
					selectedPlan = planInput.getText().toString();
					String planId = (String)((HashMap)planMap.get(selectedPlan)).get("PLAN_ID");
					fetchPlanDetails(planId);
				}
				else{
					alertHelper.showInfoDialog(getString(R.string.info_title),
							getString(R.string.please_enter_pan));
				}
				
			}
		});
		
		// All three voucher fields must be filled. The voucher text must be a VOUCHER_NAME stored
		// in voucherMap for its VOUCHER_ID to be found.
		voucherDetailsButton.setOnClickListener(new View.OnClickListener() {
			
			@SuppressWarnings("unused")
			@Override
			public void onClick(View v) {
				if(!categoryInput.getText().toString().equalsIgnoreCase("") &&
						!voucherInput.getText().toString().equalsIgnoreCase("") &&
						!voucherTypeInput.getText().toString().equalsIgnoreCase("")){
					HashMap<String,String> map = new HashMap<String,String>();
					selectedVoucher = voucherInput.getText().toString();
					String voucherId = (String)((HashMap)voucherMap.get(selectedVoucher)).get("VOUCHER_ID");
					fetchVoucherDetails(voucherId);
				}
				else{
					
					alertHelper.showInfoDialog(getString(R.string.info_title),
								getString(R.string.please_enter_pan));
				}
				
			}
		});
		
	
		TextView header = (TextView)findViewById(R.id.header);
		header.setTypeface(lightTypeface);
		header.setText(getResources().getString(R.string.title_tariff_information));
		// Tapping the header title closes the screen with the same slide animation as the back
		// button.
		header.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.pull_in_left,R.anim.push_out_right);
			}					 
		 });
		
		RippleView backbutton = (RippleView)findViewById(R.id.back_btn);
		backbutton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
			}
		});
		
		// The parameter area, the profile button and the right button are hidden. Their click
		// listeners take effect only if they are made visible.
		findViewById(R.id.param_layout).setVisibility(View.GONE);
		RippleView rv = (RippleView)findViewById(R.id.profile_btn);
		rv.setTypeface(lightTypeface);
		rv.setVisibility (View.GONE);
		rv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
			}
		});
		
		RippleView right_Button = (RippleView)findViewById(R.id.right_btn);
		right_Button.setTypeface(lightTypeface);
		
		right_Button.setText(R.string.material_menu_icon);
		right_Button.setVisibility (View.GONE);			
				
		right_Button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);				
			}
		});
		
	}

	/**
	 * Back finishes with a slide-out animation, then still passes the event to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Reread so that a base URL changed on another screen applies to the next request. The
		// header is refreshed because it marks the URL as (S) or (P).
		baseUrl = prefs.getString("OnboardURL");
		refreshHeader(this);
	}

	@SuppressWarnings("unused")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
	  // Looks the view up again by its id, so every id in the switch must belong to an
	  // AutoCompleteTextView in this layout.
	  final AutoCompleteTextView textView = (AutoCompleteTextView)findViewById(v.getId());
	  switch(v.getId()){
	  case R.id.plantype_input:
		  textView.showDropDown();
		  break;
	  case R.id.plan_input:
		  textView.showDropDown();
		  break;
	  case R.id.voucher_type_input:
		  // Touching the type or category picker clears requestPending, so the next voucher touch
		  // fetches again for the possibly new combination.
		  requestPending = false;
		  textView.showDropDown();
		  break;
	  case R.id.category_input:
		  requestPending = false;
		  textView.showDropDown();
		  break;
	  // The first touch after choosing a type and a category only sends the voucher request.
	  // showDropDown runs on a later touch, once onTaskComplete has set the adapter.
	  case R.id.voucher_input:
		  if(typeSelected){
			  if(categorySelected ){
				  if(!requestPending){
					  requestPending = true;
					  String typeCode = (String)voucherTypeIds.get(selectedVoucherType);
					  String catCode = (String)(((HashMap)categoryMap.get(selectedVoucherType)).get(selectedCategory));
					  fetchVouchers(typeCode,catCode);
				  }
				  else{
					  textView.showDropDown();
				  }  
			  }
			  else{
				  Toast.makeText(Tariff_Information.this, "Please select voucher category", Toast.LENGTH_LONG).show();
			  }
		  }
		  else{
			  Toast.makeText(Tariff_Information.this, "Please select voucher type", Toast.LENGTH_LONG).show();
		  }
		  break;		 
	  }
	  // Returning false leaves normal touch handling, such as focus and clicks, to the view.
	  return false;
			
	}
	
	@Override
	public void onTaskComplete(BackgroundTask task) {
		// A cancelled task only shows a toast; no field or map is changed.
		if(task.isCancelled()){
			alertHelper.showToast(getString(R.string.request_could_be_processed));
		}
		else
			try{ 		
				// A result that is not a String leaves output null, and each branch then skips
				// parsing.
				Object result = task.get();
				String output = null;
				if(result instanceof String){
					output = (String)result;
				}					 
			 /* Alter the UI based on result of task and requestcode
			  */
			 
				int requestCode = requestTask.requestCode;
				AuditLogger.writeLog(prefs.getString("userName"), "ChangePassword", "OnTask", "Result : "+output);
				if(requestCode == 44){
					if(output!=null && !output.equalsIgnoreCase("")){
					
						JSONObject jOutput = new JSONObject(output);
						
						if(jOutput.has("STATUS")){
							String status = jOutput.getString("STATUS");
							// getString throws when MESSAGE is missing, so a response with STATUS
							// but no MESSAGE ends in the catch block's generic error.
							String msg = jOutput.getString("MESSAGE");
							ArrayList planList = new ArrayList<String>();
							
							// STATUS "0" means success and "1" gives the security alert dialog.
							// Any other value gives the error dialog with the server MESSAGE, and
							// a body without STATUS is shown raw.
							if(status!=null && status.equalsIgnoreCase("0")){ //Success
								String jPlanData = jOutput.getString("TARIF_PLAN_DATA");
								if(jPlanData!=null){
									JSONArray jPlanArray = new JSONArray(jPlanData);
									for(int i=0;i<jPlanArray.length();i++){
										JSONObject jPlan = jPlanArray.getJSONObject(i);
										planList.add(jPlan.getString("PLAN_NAME"));
										HashMap<String,String> planDetails = new HashMap<String,String>();
										Iterator keys = jPlan.keys();
										while(keys.hasNext()){
											String key = (String)keys.next();
											planDetails.put(key, jPlan.getString(key));
										}
										
										// planMap is keyed by name and not cleared first. Two
										// plans with the same PLAN_NAME show twice in the list but
										// share the later plan's details, and names from earlier
										// responses stay in the map.
										planMap.put(jPlan.getString("PLAN_NAME"), planDetails);
									}
									
									ArrayAdapter<String> plansAdapter = 
										 new ArrayAdapter<String>(this, 
												 				 android.R.layout.simple_list_item_1, 
												 				 planList);
									
									planInput.setAdapter(plansAdapter);			
								}
							}
							else if(status.equalsIgnoreCase("1")){
								alertHelper.showStatusDialog(
										getResources().getString(R.string.security_alert), msg, 
										 "3");
							}
							else {
								alertHelper.showStatusDialog(
										getResources().getString(R.string.error_title), msg, 
										 "1");
							}
						}
						else{
							alertHelper.showStatusDialog(
									getResources().getString(R.string.error_title), output, 
									 "1");
						}			
					}  
				}
				else if(requestCode == 46){
					if(output!=null && !output.equalsIgnoreCase("")){
						JSONObject jOutput = new JSONObject(output);
						if(jOutput.has("STATUS")){
							String status = jOutput.getString("STATUS");
							String msg = jOutput.getString("MESSAGE");					
							
							if(status!=null && status.equalsIgnoreCase("0")){ //Success
								
								//Clear data from previous query
								categoryMap.clear();
								voucherTypeIds.clear();
								voucherTypeCache.clear();					
								
								String jVoucherType = jOutput.getString("VOCHER_TYPES");
								if(jVoucherType!=null){
									ArrayList voucherTypeList = new ArrayList<String>();
									JSONObject jVoucher = new JSONObject(jVoucherType);
									HashMap<String,String> voucherDetails = new HashMap<String,String>();
									// VOCHER_TYPES is an object of key to display name. For
									// example, {"A":"Recharge"} lists "Recharge" and records
									// voucherTypeIds "Recharge" -> "A".
									Iterator keys = jVoucher.keys();
									while(keys.hasNext()){
										String key = (String)keys.next();	
										String voucherType = jVoucher.getString(key);
										voucherTypeList.add(voucherType);
										voucherTypeIds.put(voucherType, key);								
									}
									
									ArrayAdapter<String> voucherTypeAdapter = 
										 new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,
												 voucherTypeList);
									voucherTypeInput.setAdapter(voucherTypeAdapter);
								}
								Iterator keys;
								if(jOutput.has("VOCHER_CATEGORY")){
									// Each key holds an array of {DD_CODE, DD_VALUE}. Categories
									// are stored as value -> code, so the picker shows DD_VALUE
									// and onTouch sends DD_CODE.
									JSONObject jCategory = jOutput.getJSONObject("VOCHER_CATEGORY");
									keys = jCategory.keys();
									while(keys.hasNext()){
										
										String key = (String)keys.next();
										JSONArray jCategoryList = jCategory.getJSONArray(key);
										int catLength = jCategoryList.length();
										HashMap<String,String> catDetails = new HashMap<String,String>();
										
										for(int j=0;j<catLength;j++){													
											JSONObject jCat = jCategoryList.getJSONObject(j);
											String value = jCat.getString("DD_CODE");
											catDetails.put(jCat.getString("DD_VALUE"), value);											
										}
										
										//put <vouchertype,HashMap(category)> key value pair here
										categoryMap.put(key, catDetails);
																	
									}
								}								
							}
							else if(status.equalsIgnoreCase("1")){
								alertHelper.showStatusDialog(
										getResources().getString(R.string.security_alert), msg, 
										 "3");
							}
							else {
								alertHelper.showStatusDialog(
										getResources().getString(R.string.error_title), msg, 
										 "1");
							}
						}
						else{
							alertHelper.showStatusDialog(
									getResources().getString(R.string.error_title), output, 
									 "1");
						}			
					}  
					
				}
				else if(requestCode == 47){

					// On success requestPending stays true, so the next touch opens this list. An
					// empty output changes nothing and also leaves the flag set.
					ArrayList voucherList = new ArrayList<String>();	
					if(output!=null && !output.equalsIgnoreCase("")){
						JSONObject jOutput = new JSONObject(output);
						if(jOutput.has("STATUS")){
							String status = jOutput.getString("STATUS");
							String msg = jOutput.getString("MESSAGE");
							
							if(status!=null && status.equalsIgnoreCase("0")){ //Success						
								
								String jVoucherData = jOutput.getString("TARIF_VOUCH_DATA");
								if(jVoucherData!=null){
									JSONArray jVoucherArray = new JSONArray(jVoucherData);
									for(int i=0;i<jVoucherArray.length();i++){
										JSONObject jVoucher = jVoucherArray.getJSONObject(i);
										voucherList.add(jVoucher.getString("VOUCHER_NAME"));																	
										HashMap<String,String> voucherDetails = new HashMap<String,String>();
										Iterator keys = jVoucher.keys();
										while(keys.hasNext()){
											String key = (String)keys.next();
											voucherDetails.put(key, jVoucher.getString(key));
										}
										//put VoucherName,HashMap in voucherMap
										voucherMap.put(jVoucher.getString("VOUCHER_NAME"), voucherDetails);										
									}							
									
									ArrayAdapter<String> voucherAdapter = 
										 new ArrayAdapter<String>(this, 
												 				 android.R.layout.simple_list_item_1, 
												 				 voucherList);
									
									voucherInput.setAdapter(voucherAdapter);
								}													
							}
							else{
								// Clearing the flag on a failure lets the next touch on the
								// voucher picker send the request again.
								requestPending = false;
								if(status.equalsIgnoreCase("1")){
									alertHelper.showStatusDialog(
											getResources().getString(R.string.security_alert), msg, 
											 "3");
								}
								else{
									alertHelper.showStatusDialog(
											getResources().getString(R.string.error_title), msg, 
											 "1");
								}
							}
						}
						
						else{
							requestPending = false;
							alertHelper.showStatusDialog(
									getResources().getString(R.string.error_title), output, 
									 "1");
						}
					}		
				}
				else if(requestCode == 45){
					
					if(output!=null && !output.equalsIgnoreCase("")){
					
						JSONObject jOutput = new JSONObject(output);
						
						if(jOutput.has("STATUS")){
							String status = jOutput.getString("STATUS");
							String msg = jOutput.getString("MESSAGE");
							
							ArrayList valueList = new ArrayList<String>();
							
							if(status!=null && status.equalsIgnoreCase("0")){ //Success
								
									// Cleared first so the dialog shows only this plan's fields.
									// TARIF_PLAN_DESC is a JSON object in string form, and each of
									// its keys becomes one row.
									planDescriptions.clear();
									String description = jOutput.getString("TARIF_PLAN_DESC");
									if(description!=null){
										
										JSONObject jDescription = new JSONObject(description);
										Iterator keys = jDescription.keys();	         
										while(keys.hasNext()){
											String key = (String)keys.next();		
											String value = jDescription.getString(key);
											planDescriptions.put(key, value);
											
										}
									}						
									showPlanDescriptionDialog(planDescriptions);									
							}
							else if(status.equalsIgnoreCase("1")){
								alertHelper.showStatusDialog(
										getResources().getString(R.string.security_alert), msg, 
										 "3");
							}
							else {
								alertHelper.showStatusDialog(
										getResources().getString(R.string.error_title), msg, 
										 "1");
							}
						}
						else{
							alertHelper.showStatusDialog(
									getResources().getString(R.string.error_title), output, 
									 "1");
						}			
					} 	
					
					else{
						// Unlike the list branches, an empty detail response shows the generic
						// error dialog.
						alertHelper.showStatusDialog(
								getResources().getString(R.string.error_title), 
								getString(R.string.something_went_wrong), 
								 "1");
					}
					
				}
				else if(requestCode == 48){
					
					if(output!=null && !output.equalsIgnoreCase("")){
						
							JSONObject jOutput = new JSONObject(output);
							
							if(jOutput.has("STATUS")){
								String status = jOutput.getString("STATUS");
								String msg = jOutput.getString("MESSAGE");
								
								if(status!=null && status.equalsIgnoreCase("0")){ //Success
	
									//Code to extract the data received from server
									voucherDataCache.clear();
									voucherData.clear();
									
									if(jOutput.has("VOUCHER_DATA")){
										
										JSONArray jVoucherDataArray = jOutput.getJSONArray("VOUCHER_DATA");
										
										int length = jVoucherDataArray.length();
										
										// All objects in VOUCHER_DATA are merged into one map, so
										// a key repeated in a later object overwrites the earlier
										// value. For example, two objects each with AMOUNT show
										// only the second amount.
										for(int i=0;i<length;i++){
											JSONObject jVoucherData = jVoucherDataArray.getJSONObject(i);
											Iterator keys = jVoucherData.keys();	         
											while(keys.hasNext()){
												String key = (String)keys.next();		
												String value = jVoucherData.getString(key);
												voucherData.put(key, value);												
											}
										}	
										showVoucherDialog(voucherData);
									}
									else{		
										alertHelper.showStatusDialog(
												getResources().getString(R.string.error_title), 
												"No data for Voucher", 
												 "1");
									}							
	
								}
								else if(status.equalsIgnoreCase("1")){
									alertHelper.showStatusDialog(
											getResources().getString(R.string.security_alert), msg, 
											 "3");
								}
								else {
									alertHelper.showStatusDialog(
											getResources().getString(R.string.error_title), msg, 
											 "1");
								}
							}
							else{
								alertHelper.showStatusDialog(
										getResources().getString(R.string.error_title), output, 
										 "1");
							}			
						} 	
					
					else{
						alertHelper.showStatusDialog(
								getResources().getString(R.string.error_title), 
								getString(R.string.something_went_wrong), 
								 "1");
					}
				}
			}catch(Exception e){
				// Any parse failure, missing key, cast error or failure from task.get ends here.
				// The generic error dialog is shown and requestPending is cleared so the voucher
				// picker can retry.
				e.printStackTrace();
				requestPending = false;
				alertHelper.showStatusDialog(
						getResources().getString(R.string.error_title), 
						getString(R.string.something_went_wrong), 
						 "1");
			}		
		
	}
	
	/**
	 * The map passed in is the planDescriptions field itself, which the next plan-detail response
	 * clears and refills.
	 */
	private void showPlanDescriptionDialog(LinkedHashMap hmDescription){
		
		final Dialog descriptionDialog = new Dialog(this);
			 
		descriptionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View dialogView = getLayoutInflater().inflate(R.layout.dialog_description, null);
		
		descriptionDialog.setContentView(dialogView);
		
		TextView title = (TextView)dialogView.findViewById(R.id.header);
		title.setText(getString(R.string.plan_details));
		title.setTypeface(boldTypeface);
		
		ImageView closeBtn = (ImageView)dialogView.findViewById(R.id.crossbtn);
		closeBtn.setOnClickListener(
								   new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										descriptionDialog.dismiss();
									}
								});
		
		ListView descriptionList = (ListView)dialogView.findViewById(R.id.notes);
		
		// The adapter takes its key snapshot now, while the map holds the fields just parsed.
		descriptionList.setAdapter(new KeyValueAdapter(Tariff_Information.this, hmDescription));
		descriptionDialog.show();
		
	}
	
/**
 * Same layout and close behaviour as the plan dialog, titled for vouchers and backed by the
 * voucherData field.
 */
private void showVoucherDialog(LinkedHashMap hmVoucherDetails){
		
		final Dialog voucherDetailsDialog = new Dialog(this);
			 
		voucherDetailsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View dialogView = getLayoutInflater().inflate(R.layout.dialog_description, null);
		
		voucherDetailsDialog.setContentView(dialogView);
		
		TextView title = (TextView)dialogView.findViewById(R.id.header);
		title.setText(getString(R.string.voucher_details));
		title.setTypeface(boldTypeface);
		
		ImageView closeBtn = (ImageView)dialogView.findViewById(R.id.crossbtn);
		closeBtn.setOnClickListener(
								   new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										voucherDetailsDialog.dismiss();
									}
								});
		
		ListView descriptionList = (ListView)dialogView.findViewById(R.id.notes);
			
		descriptionList.setAdapter(new KeyValueAdapter(Tariff_Information.this, hmVoucherDetails));
		voucherDetailsDialog.show();
		
	}
	
	/**
	 * Builds the user banner from stored settings. It is called from onCreate and again on every
	 * resume.
	 */
	private void refreshHeader(Context con){
		
		final  RippleView username = (RippleView)findViewById(R.id.username_header);
		username.setTypeface(boldTypeface);
		
		username.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		username.setSelected(true);
		username.setSingleLine(true);
		SettingsStore prefs = new SettingsStore(con);
		String userNameFlag = prefs.getString("AadharLoginFlag");
		// An empty flag is treated as "0", so the plain banner without the last-four suffix is
		// used.
		String userNameFlagStatus =  userNameFlag.isEmpty()?"0":userNameFlag;
		String loginName = prefs.getString("userName1");
		
		String headername;
			
		if(userNameFlagStatus.equalsIgnoreCase("1"))
		{
			// Needs a login name of at least four characters, or substring throws. For "abcd1234"
			// the suffix is "1234", giving "<welcome> abcd1234-1234".
			String lastFourdigits=  loginName.substring(loginName.length() - 4, loginName.length());
			headername = getResources().getString(R.string.welcome_msg) + " "  + prefs.getString("userName1") + "-" + lastFourdigits; 
		}
		else
		{  
			headername = getResources().getString(R.string.welcome_msg) + " "  + prefs.getString("userName1");
		}
		
		// The mark is "(P)" when the URL mapper contains the stored base URL and "(S)" when it
		// does not.
		String handheld = !UrlMapper.getInstance2(this).containsBaseUrl(prefs.getString("OnboardURL"))? "(S)":"(P)";
		// The result looks like "<greeting>/<zone>/<circle short code>/(P)".
		String userData = headername+"/"+prefs.getString("CircleZoneCode")+"/"+
						  prefs.getString("CircleShortCode")+"/"+handheld;
			
		String quick_login = prefs.getString("Username_on_screen");
		// The banner is shown only when Username_on_screen is "true", compared without regard to
		// case; otherwise it is hidden.
		if(quick_login.equalsIgnoreCase("true")){
			username.setText(userData);	
			username.setVisibility(View.VISIBLE);
		}
		else{
			username.setVisibility(View.GONE);
		}
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		// The released task is what onCreate gets back from getLastNonConfigurationInstance, which
		// lets a running request outlive a rotation.
		return taskRunner.releaseTask();
	}
}
