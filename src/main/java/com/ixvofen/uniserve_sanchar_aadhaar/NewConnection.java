/*
 * Lets the user start a new connection. A Business/Individual toggle relabels seven service tiles.
 * Tapping a tile highlights it, sets the plan type and field set when the Individual category is
 * active, and (for all tiles but the third) opens a dialog to choose eKYC, KYC or eVisa
 * verification. The dialog's OK button starts the next screen with those choices as extras. The
 * category (m_nCat), route (m_nMPNPCase) and verification choice (m_nCase) are fields shared by
 * the click handlers, so a tile tap must come before OK. A retained AsyncTaskManager runs KYCTask
 * requests such as the logout call, and onTaskComplete turns each JSON reply into a toast or an
 * alert.
 */
package com.ixvofen.uniserve_sanchar_aadhaar;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvofen.uniserve_sanchar_aadhaar.shared.AlertClass;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AppSettings;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AsyncTaskManager;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AuditLog;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.KYCTask;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.TaskBase;

import org.json.JSONObject;

public class NewConnection extends Activity implements
					ITaskCompleteListener {
	RippleView m_btn_Business, m_btn_Individual;
	ImageView m_iv_One,m_iv_Two,m_iv_Three,m_iv_Four,m_iv_Five,m_iv_Six,m_iv_Seven;
	Typeface m_TypeaFace_Bold,m_TypeaFace_Light;
	LinearLayout ll_Cat;
	/**
	 * m_nCase is the dialog choice: -1 none, 0 the ekyc row (radio2), 1 the kyc row (radio1), 2
	 * the visa row (radio3). m_nCat is 0 for Business and 1 for Individual; it starts at 1 to
	 * match the Personal() call at the end of onCreate. m_nMPNPCase keeps the route passed to
	 * showKYCDialog.
	 */
	int m_nCase = -1,m_nCat = 1,m_nMPNPCase = 1;
	AlertClass m_alert;
	AppSettings m_appSettings;
	TextView m_tv_One,m_tv_Two,m_tv_Three,m_tv_Four,m_tv_Five,m_text_Six,m_text_Seven;
	String m_strUserName = "", m_strURL;
	KYCTask m_task;
	
	private AsyncTaskManager mAsyncTaskManager;
	/**
	 * Sent as the TYPE and ShowFields extras. Only Individual tile taps change them, so in
	 * Business mode they keep the last Individual values, or these defaults.
	 */
	String m_StrPrepaid = "PREPAID",m_StrShowFields = "";
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.new_connection);
		m_alert = new AlertClass(this);
		m_appSettings=new AppSettings(this);

		m_strUserName = m_appSettings.getAppSetting("userName");
		m_TypeaFace_Bold = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");
		m_TypeaFace_Light = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light_1.ttf");
		
		// This Activity is both the context and the completion listener. A task retained across a
		// configuration change is re-attached here, so its result still reaches onTaskComplete in
		// the new instance.
		mAsyncTaskManager = new AsyncTaskManager(this, this);
		mAsyncTaskManager.handleRetainedTask(getLastNonConfigurationInstance());
		
		RippleView rv_Title=(RippleView) findViewById(R.id.title);
		rv_Title.setText(getString(R.string.txt_connection));
		rv_Title.setTypeface(m_TypeaFace_Light);
		
		RippleView rv_Menu=(RippleView) findViewById(R.id.menu);
		rv_Menu.setBackgroundResource(R.drawable.back);
		// The title-bar back button closes the screen with the same reverse slide used for the
		// hardware back key.
		rv_Menu.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);		
				
			}
		});
		
		m_tv_One = (TextView) findViewById(R.id.text_one);
		m_tv_One.setTypeface(m_TypeaFace_Light);
		
		m_tv_Two = (TextView) findViewById(R.id.text_two);
		m_tv_Two.setTypeface(m_TypeaFace_Light);
		
		m_tv_Three = (TextView) findViewById(R.id.text_three);
		m_tv_Three.setTypeface(m_TypeaFace_Light);
		
		m_tv_Four = (TextView) findViewById(R.id.text_four);
		m_tv_Four.setTypeface(m_TypeaFace_Light);
		
		m_tv_Five = (TextView) findViewById(R.id.text_five);
		m_tv_Five.setTypeface(m_TypeaFace_Light);
		
		m_text_Six = (TextView) findViewById(R.id.text_six);
		m_text_Six.setTypeface(m_TypeaFace_Light);
		
		m_text_Seven = (TextView) findViewById(R.id.text_seven);
		m_text_Seven.setTypeface(m_TypeaFace_Light);
		
		ll_Cat=(LinearLayout) findViewById(R.id.ll_cat);
		// Replaced by the personal background when Personal() runs at the end of onCreate.
		ll_Cat.setBackgroundResource(R.drawable.business);
		
		m_btn_Business=(RippleView) findViewById(R.id.text_business);
		m_btn_Business.setTypeface(m_TypeaFace_Bold);
		m_btn_Business.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Later tile taps read m_nCat to decide which icon set and which plan fields to
				// use.
				m_nCat = 0;
				Business();
				
			}
		});
		
		m_btn_Individual=(RippleView) findViewById(R.id.text_individual);
		// Starts grey, but Personal() at the end of onCreate turns it white and bold.
		m_btn_Individual.setTextColor(Color.GRAY);
		m_btn_Individual.setTypeface(m_TypeaFace_Light);
		m_btn_Individual.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				m_nCat = 1;
				Personal();
				
			}
		});
		
		m_iv_One = (ImageView) findViewById(R.id.image_one);
		m_iv_One.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The Business branch only moves the highlight; m_StrPrepaid and m_StrShowFields
				// keep their previous values.
				if(m_nCat == 0){
					m_iv_One.setBackgroundResource(R.drawable.mobile_hi);
					m_iv_Two.setBackgroundResource(R.drawable.fixedline);
					m_iv_Three.setBackgroundResource(R.drawable.enterprise);
					m_iv_Four.setBackgroundResource(R.drawable.mnp_postpaid);
					m_iv_Five.setBackgroundResource(R.drawable.mnp_prepaid);
					m_iv_Six.setBackgroundResource(R.drawable.mig_postpaid);
					m_iv_Seven.setBackgroundResource(R.drawable.mig_prepaid);
					
				}else{
					// For an Individual Postpaid tap, TYPE becomes POSTPAID and ShowFields becomes
					// POSTPAID.
					m_StrPrepaid = "POSTPAID";
					m_StrShowFields = "POSTPAID";
					m_iv_One.setBackgroundResource(R.drawable.postpaid_hi);
					m_iv_Two.setBackgroundResource(R.drawable.prepaid);
					m_iv_Three.setBackgroundResource(R.drawable.fixedline);
					m_iv_Four.setBackgroundResource(R.drawable.mnp_postpaid);
					m_iv_Five.setBackgroundResource(R.drawable.mnp_prepaid);
					m_iv_Six.setBackgroundResource(R.drawable.mig_postpaid);
					m_iv_Seven.setBackgroundResource(R.drawable.mig_prepaid);
				}	
				
			// Route 0 is a new connection, and false keeps the eVisa row hidden.
			showKYCDialog(0, false);	
			}
		});
		m_iv_Two = (ImageView) findViewById(R.id.image_two);
		m_iv_Two.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(m_nCat == 0){
					m_iv_One.setBackgroundResource(R.drawable.mobile);
					m_iv_Two.setBackgroundResource(R.drawable.fixedline_hi);
					m_iv_Three.setBackgroundResource(R.drawable.enterprise);
					m_iv_Four.setBackgroundResource(R.drawable.mnp_postpaid);
					m_iv_Five.setBackgroundResource(R.drawable.mnp_prepaid);
					m_iv_Six.setBackgroundResource(R.drawable.mig_postpaid);
					m_iv_Seven.setBackgroundResource(R.drawable.mig_prepaid);
				}else{
					m_StrPrepaid = "PREPAID";
					m_StrShowFields = "PREPAID";
					m_iv_One.setBackgroundResource(R.drawable.postpaid);
					m_iv_Two.setBackgroundResource(R.drawable.prepaid_hi);
					m_iv_Three.setBackgroundResource(R.drawable.fixedline);
					m_iv_Four.setBackgroundResource(R.drawable.mnp_postpaid);
					m_iv_Five.setBackgroundResource(R.drawable.mnp_prepaid);
					m_iv_Six.setBackgroundResource(R.drawable.mig_postpaid);
					m_iv_Seven.setBackgroundResource(R.drawable.mig_prepaid);
				}
				
				// This second tile, in either category, is the only caller that passes true. The
				// eVisa row can therefore appear only from here, and only if the settings checks
				// in showKYCDialog also allow it.
				showKYCDialog(0, true);
			}
		});
		m_iv_Three = (ImageView) findViewById(R.id.image_three);
		m_iv_Three.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(m_nCat == 0){
					m_iv_One.setBackgroundResource(R.drawable.mobile);
					m_iv_Two.setBackgroundResource(R.drawable.fixedline);
					m_iv_Three.setBackgroundResource(R.drawable.enterprise_hi);
					m_iv_Four.setBackgroundResource(R.drawable.mnp_postpaid);
					m_iv_Five.setBackgroundResource(R.drawable.mnp_prepaid);
					m_iv_Six.setBackgroundResource(R.drawable.mig_postpaid);
					m_iv_Seven.setBackgroundResource(R.drawable.mig_prepaid);
				}else{
					// The Individual fixed-line tap clears TYPE but leaves ShowFields as it was.
					// In both categories this tile only highlights and opens no dialog.
					m_StrPrepaid = "";
					m_iv_One.setBackgroundResource(R.drawable.postpaid);
					m_iv_Two.setBackgroundResource(R.drawable.prepaid);
					m_iv_Three.setBackgroundResource(R.drawable.fixedline_hi);
					m_iv_Four.setBackgroundResource(R.drawable.mnp_postpaid);
					m_iv_Five.setBackgroundResource(R.drawable.mnp_prepaid);
					m_iv_Six.setBackgroundResource(R.drawable.mig_postpaid);
					m_iv_Seven.setBackgroundResource(R.drawable.mig_prepaid);
				}
				
			}
		});
		m_iv_Four = (ImageView) findViewById(R.id.image_four);
		m_iv_Four.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(m_nCat == 0){
					m_iv_One.setBackgroundResource(R.drawable.mobile);
					m_iv_Two.setBackgroundResource(R.drawable.fixedline);
					m_iv_Three.setBackgroundResource(R.drawable.enterprise);
					m_iv_Four.setBackgroundResource(R.drawable.mnp_postpaid_hi);
					m_iv_Five.setBackgroundResource(R.drawable.mnp_prepaid);
					m_iv_Six.setBackgroundResource(R.drawable.mig_postpaid);
					m_iv_Seven.setBackgroundResource(R.drawable.mig_prepaid);
				}else{
					m_StrPrepaid = "POSTPAID";
					// MNP postpaid sets TYPE POSTPAID and ShowFields POSTPAID_MNP, and then opens
					// the dialog on route 1.
					m_StrShowFields = "POSTPAID_MNP";
					m_iv_One.setBackgroundResource(R.drawable.postpaid);
					m_iv_Two.setBackgroundResource(R.drawable.prepaid);
					m_iv_Three.setBackgroundResource(R.drawable.fixedline);
					m_iv_Four.setBackgroundResource(R.drawable.mnp_postpaid_hi);
					m_iv_Five.setBackgroundResource(R.drawable.mnp_prepaid);
					m_iv_Six.setBackgroundResource(R.drawable.mig_postpaid);
					m_iv_Seven.setBackgroundResource(R.drawable.mig_prepaid);
				}	
				
				showKYCDialog(1, false);
				
			}
		});
		m_iv_Five = (ImageView) findViewById(R.id.image_five);
		m_iv_Five.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(m_nCat == 0){
					m_iv_One.setBackgroundResource(R.drawable.mobile);
					m_iv_Two.setBackgroundResource(R.drawable.fixedline);
					m_iv_Three.setBackgroundResource(R.drawable.enterprise);
					m_iv_Four.setBackgroundResource(R.drawable.mnp_postpaid);
					m_iv_Five.setBackgroundResource(R.drawable.mnp_prepaid_hi);
					m_iv_Six.setBackgroundResource(R.drawable.mig_postpaid);
					m_iv_Seven.setBackgroundResource(R.drawable.mig_prepaid);
				}else{
					m_StrPrepaid = "PREPAID";
					// MNP prepaid sets TYPE PREPAID and ShowFields PREPAID_MNP on the same route
					// 1.
					m_StrShowFields = "PREPAID_MNP";
					m_iv_One.setBackgroundResource(R.drawable.postpaid);
					m_iv_Two.setBackgroundResource(R.drawable.prepaid);
					m_iv_Three.setBackgroundResource(R.drawable.fixedline);
					m_iv_Four.setBackgroundResource(R.drawable.mnp_postpaid);
					m_iv_Five.setBackgroundResource(R.drawable.mnp_prepaid_hi);
					m_iv_Six.setBackgroundResource(R.drawable.mig_postpaid);
					m_iv_Seven.setBackgroundResource(R.drawable.mig_prepaid);
				}
				
				showKYCDialog(1, false);
				
			}
		});
		m_iv_Six = (ImageView) findViewById(R.id.image_six);
		m_iv_Six.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(m_nCat == 0){
					m_iv_One.setBackgroundResource(R.drawable.mobile);
					m_iv_Two.setBackgroundResource(R.drawable.fixedline);
					m_iv_Three.setBackgroundResource(R.drawable.enterprise);
					m_iv_Four.setBackgroundResource(R.drawable.mnp_postpaid);
					m_iv_Five.setBackgroundResource(R.drawable.mnp_prepaid);
					m_iv_Six.setBackgroundResource(R.drawable.mig_postpaid_hi);
					m_iv_Seven.setBackgroundResource(R.drawable.mig_prepaid);
				}else{
					m_StrPrepaid = "PREPAID";
					// Tile six pairs TYPE PREPAID with ShowFields POSTPAID_TO; tile seven pairs
					// POSTPAID with PREPAID_TO. Both open the dialog on route 2.
					m_StrShowFields = "POSTPAID_TO";
					m_iv_One.setBackgroundResource(R.drawable.postpaid);
					m_iv_Two.setBackgroundResource(R.drawable.prepaid);
					m_iv_Three.setBackgroundResource(R.drawable.fixedline);
					m_iv_Four.setBackgroundResource(R.drawable.mnp_postpaid);
					m_iv_Five.setBackgroundResource(R.drawable.mnp_prepaid);
					m_iv_Six.setBackgroundResource(R.drawable.mig_postpaid_hi);
					m_iv_Seven.setBackgroundResource(R.drawable.mig_prepaid);
				}
				
				showKYCDialog(2, false);
				
			}
		});
		m_iv_Seven = (ImageView) findViewById(R.id.image_seven);
		m_iv_Seven.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(m_nCat == 0){
					m_iv_One.setBackgroundResource(R.drawable.mobile);
					m_iv_Two.setBackgroundResource(R.drawable.fixedline);
					m_iv_Three.setBackgroundResource(R.drawable.enterprise);
					m_iv_Four.setBackgroundResource(R.drawable.mnp_postpaid);
					m_iv_Five.setBackgroundResource(R.drawable.mnp_prepaid);
					m_iv_Six.setBackgroundResource(R.drawable.mig_postpaid);
					m_iv_Seven.setBackgroundResource(R.drawable.mig_prepaid_hi);
				}else{
					m_StrPrepaid = "POSTPAID";
					m_StrShowFields = "PREPAID_TO";
					m_iv_One.setBackgroundResource(R.drawable.postpaid);
					m_iv_Two.setBackgroundResource(R.drawable.prepaid);
					m_iv_Three.setBackgroundResource(R.drawable.fixedline);
					m_iv_Four.setBackgroundResource(R.drawable.mnp_postpaid);
					m_iv_Five.setBackgroundResource(R.drawable.mnp_prepaid);
					m_iv_Six.setBackgroundResource(R.drawable.mig_postpaid);
					m_iv_Seven.setBackgroundResource(R.drawable.mig_prepaid_hi);
				}
				
				showKYCDialog(2, false);
				
			}
		});
		// Personal() writes to every tile view, so it must run after all the findViewById
		// assignments above; called earlier, it would dereference null fields.
		Personal();
		String M_KYC = "";
		LinearLayout ll_mig=(LinearLayout)findViewById(R.id.ll_mig);
		M_KYC = m_appSettings.getAppSetting("UserFlag");
		// A UserFlag setting of 4, 5 or 6 hides the ll_mig layout.
		if(M_KYC.equalsIgnoreCase("4")||
				M_KYC.equalsIgnoreCase("5")||
				M_KYC.equalsIgnoreCase("6")){
			
			ll_mig.setVisibility(View.GONE);
		}
	}
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes with the reverse slide and still passes the event to the
        // superclass.
        switch(keyCode){
        case KeyEvent.KEYCODE_BACK:
        	finish();
        	overridePendingTransition(R.anim.slide_in_left,
					R.anim.slide_out_right);		
            break;

            
        }

        return super.onKeyDown(keyCode, event);
    }
	/**
	 * Gives the Business button the white bold style and greys the Individual one. It relabels the
	 * first five tiles and resets their icons to unhighlighted. Tiles six and seven keep their
	 * current text and icons.
	 */
	public void Business(){
		ll_Cat.setBackgroundResource(R.drawable.business);
		m_btn_Business.setTextColor(Color.WHITE);
		m_btn_Business.setTypeface(m_TypeaFace_Bold);
		m_btn_Individual.setTextColor(Color.GRAY);
		m_btn_Individual.setTypeface(m_TypeaFace_Light);
		
		m_tv_One.setText(getString(R.string.txt_mobile));
		m_tv_Two.setText(getString(R.string.txt_fixed));
		m_tv_Three.setText(getString(R.string.txt_enterprise));
		m_tv_Four.setText(getString(R.string.txt_mnp_postpaid));
		m_tv_Five.setText(getString(R.string.txt_mnp_prepaid));

		m_iv_One.setBackgroundResource(R.drawable.mobile);
		m_iv_Two.setBackgroundResource(R.drawable.fixedline);
		m_iv_Three.setBackgroundResource(R.drawable.enterprise);
		m_iv_Four.setBackgroundResource(R.drawable.mnp_postpaid);
		m_iv_Five.setBackgroundResource(R.drawable.mnp_prepaid);
	}
	/**
	 * Mirror of Business(), except that it sets the labels and unhighlighted icons of all seven
	 * tiles.
	 */
	public void Personal(){
		ll_Cat.setBackgroundResource(R.drawable.personal);
		m_btn_Business.setTextColor(Color.GRAY);
		m_btn_Business.setTypeface(m_TypeaFace_Light);
		m_btn_Individual.setTextColor(Color.WHITE);
		m_btn_Individual.setTypeface(m_TypeaFace_Bold);
		
		m_tv_One.setText(getString(R.string.txt_postpaid));
		m_tv_Two.setText(getString(R.string.txt_prepaid));
		m_tv_Three.setText(getString(R.string.txt_fixed));
		m_tv_Four.setText(getString(R.string.txt_mnp_postpaid));
		m_tv_Five.setText(getString(R.string.txt_mnp_prepaid));
		m_text_Six.setText(getString(R.string.txt_Mig_Post_to_Pre));
		m_text_Seven.setText(getString(R.string.txt_Mig_Pre_to_Post));
		
		m_iv_One.setBackgroundResource(R.drawable.postpaid);
		m_iv_Two.setBackgroundResource(R.drawable.prepaid);
		m_iv_Three.setBackgroundResource(R.drawable.fixedline);
		m_iv_Four.setBackgroundResource(R.drawable.mnp_postpaid);
		m_iv_Five.setBackgroundResource(R.drawable.mnp_prepaid);
		m_iv_Six.setBackgroundResource(R.drawable.mig_postpaid);
		m_iv_Seven.setBackgroundResource(R.drawable.mig_prepaid);
	}
	@Override
	public Object onRetainNonConfigurationInstance() {
		// The returned object is what getLastNonConfigurationInstance hands the next instance in
		// onCreate, which keeps a running task alive across rotation.
		return mAsyncTaskManager.retainTask();
	}
	public void setupTask(String[] params) {
		// The manager's current task is reset first. The params then go into a new KYCTask, which
		// is kept in m_task and given to the manager.
		mAsyncTaskManager.resetTask();
		m_task= new KYCTask(getResources(),params);
		mAsyncTaskManager.setupTask(m_task);
	}
	@Override
	public void onTaskComplete(TaskBase<?, ?> task) {
		// The response stays empty when the result is not a String. An empty response falls into
		// the Server Problem alert below rather than reaching the JSON parser.
		String response = "";
		try{
			if (task.isCancelled()) {
				Toast.makeText(this, R.string.task_cancelled, Toast.LENGTH_LONG)
						.show();
			} else {
				Object result = task.get();
				if (result instanceof String) {
					response = (String)result;
				}
				
			
				// This local copies the task's own m_nCase and hides the field of the same name,
				// so the dialog choice is untouched.
				int m_nCase=((KYCTask) task).m_nCase;
			
				if(response == null || response.equalsIgnoreCase("")){
					m_alert.errorAlert("Alert", "Server Problem");
					return;
				}
				JSONObject mJsonobj=new JSONObject(response);
				
				// A reply of {"Status":"success","Data":{"Message":"Done"}} shows "Done" as a
				// toast and closes the screen. Any other Status shows Message in an alert, which
				// is blank when Data is absent. A reply with no Status is shown raw.
				if (mJsonobj.has("Status")) {
					String status = mJsonobj.getString("Status");
					String message = "";
					if(mJsonobj.has("Data")){
						message = (mJsonobj.getJSONObject("Data")).getString("Message");
					}
					if (status != null&& status.equalsIgnoreCase("success")) {

						Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
						finish();
						overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);	
						
					} else {
						m_alert.errorAlert("Alert", message);
					}
				} else {
					m_alert.errorAlert("Alert", response);
				}
			}
		
			}catch (Exception e) {
			// JSON parse failures and missing keys such as Data.Message end here.
			Log.e("ERROR", e.toString());
			e.printStackTrace();
			m_alert.errorAlert("Alert", "Server Problem");
		}
	}

	// nCase: 0 = new connection, 1 = MNP, 2 = migration
	public void showKYCDialog(int nCase,final boolean show_EVISA) {
		// m_nCase is reset on every open, so a choice from an earlier dialog cannot carry over. OK
		// with nothing picked gives the "Select kyc type" alert.
		m_nMPNPCase = nCase;
		m_nCase = -1;
		// A full-theme dialog with a transparent window background, so only the inflated
		// select_kyc layout is visible.
		final Dialog m_KYCDialog=new Dialog(this, R.style.AppBaseTheme);
		m_KYCDialog.setCancelable(true);
		m_KYCDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View convertView = ((LayoutInflater) getSystemService("layout_inflater")).inflate(R.layout.select_kyc, null, false);
		
		m_KYCDialog.setCanceledOnTouchOutside(true);
		m_KYCDialog.setContentView(convertView);
		m_KYCDialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transperant)));
		TextView textView1 = (TextView)m_KYCDialog.findViewById(R.id.textView3);
		textView1.setTypeface(m_TypeaFace_Bold);
		final RadioButton radio1 =(RadioButton)m_KYCDialog.findViewById(R.id.radioButton1);
		final RadioButton radio2 =(RadioButton)m_KYCDialog.findViewById(R.id.radioButton2);
		//------ eVisa ------//
		final RadioButton radio3 =(RadioButton)m_KYCDialog.findViewById(R.id.radioButton3);
		// Each radio, its label and its row layout set the same m_nCase value and check pattern,
		// so tapping anywhere in a row selects it and clears the other two radios by hand.
		radio1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				m_nCase = 1;
				radio1.setChecked(true);
				radio2.setChecked(false);
				radio3.setChecked(false);
			}
		});
		radio2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				m_nCase = 0;
				radio1.setChecked(false);
				radio2.setChecked(true);
				radio3.setChecked(false);
				
			}
		});
		
		radio3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				m_nCase = 2;
				radio1.setChecked(false);
				radio2.setChecked(false);
				radio3.setChecked(true);
			}
		});
		
		TextView textView2 = (TextView)m_KYCDialog.findViewById(R.id.text_ekyc);
		textView2.setTypeface(m_TypeaFace_Light);
		textView2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				m_nCase = 0;
				radio1.setChecked(false);
				radio2.setChecked(true);
				radio3.setChecked(false);
			}
		});
		
		TextView textView3 = (TextView)m_KYCDialog.findViewById(R.id.text_kyc);
		textView3.setTypeface(m_TypeaFace_Light);
		textView3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				m_nCase = 1;
				radio1.setChecked(true);
				radio2.setChecked(false);
				radio3.setChecked(false);
			}
		});
		
		TextView evisa_Text = (TextView)m_KYCDialog.findViewById(R.id.text_visa);
		evisa_Text.setTypeface(m_TypeaFace_Light);
		evisa_Text.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				m_nCase = 2;
				radio1.setChecked(false);
				radio2.setChecked(false);
				radio3.setChecked(true);
			}
		});
		
		LinearLayout ll_Visa1=(LinearLayout)m_KYCDialog.findViewById(R.id.linearLayout3);
		LinearLayout ll_Visa2=(LinearLayout)m_KYCDialog.findViewById(R.id.linearLayout2);
		String flag = "";
		
		flag=m_appSettings.getAppSetting("M_EKYC");
		// An M_EKYC setting of "0" hides the ekyc radio, its label and linearLayout2.
		if(flag.equalsIgnoreCase("0")){
			radio2.setVisibility(View.GONE);
			textView2.setVisibility(View.GONE);
			ll_Visa2.setVisibility(View.GONE);
		}
		
		flag=m_appSettings.getAppSetting("M_KYC");
		// An M_KYC setting of "0" hides the kyc radio and its label, and also hides linearLayout2.
		if(flag.equalsIgnoreCase("0")){
			ll_Visa2.setVisibility(View.GONE);
			radio1.setVisibility(View.GONE);
			textView3.setVisibility(View.GONE);
		}
		
		String flag1 = m_appSettings.getAppSetting("M_EVISA");
		String M_KYC = "";
		M_KYC = m_appSettings.getAppSetting("UserFlag");
		
		// The eVisa row shows only when M_EVISA is not "0", UserFlag is not "5" and the caller
		// passed show_EVISA true; failing any one of these checks hides it.
		if(flag1.equalsIgnoreCase("0")||M_KYC.equalsIgnoreCase("5")){
			ll_Visa1.setVisibility(View.GONE);
			radio3.setVisibility(View.GONE);
			evisa_Text.setVisibility(View.GONE);
		}
		
		if(show_EVISA == false){
			ll_Visa1.setVisibility(View.GONE);
			radio3.setVisibility(View.GONE);
			evisa_Text.setVisibility(View.GONE);
		
		}
		
		RippleView btn_Cancel = (RippleView)m_KYCDialog.findViewById(R.id.text_cancel);
		btn_Cancel.setTypeface(m_TypeaFace_Light);
		// Cancel only dismisses; m_nCase is reset anyway on the next open.
		btn_Cancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				m_KYCDialog.dismiss();
			}
		});
		
		RippleView btn_Ok = (RippleView)m_KYCDialog.findViewById(R.id.text_ok);
		btn_Ok.setTypeface(m_TypeaFace_Light);
		btn_Ok.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				m_KYCDialog.dismiss();
				// -1 means no row was chosen since the dialog opened.
				if(m_nCase!=-1){
					AuditLog.AuditLogWriter(
							m_appSettings.getAppSetting("userName"),
							"NewConnection", "OnOk", "CASE : " + m_nCase);
					Intent intent = null;
					// Example: on route 0 from the Postpaid tile, picking kyc (m_nCase 1) replaces
					// the AuthenticateKYC intent with CustomerForm and TemplateKey M_KYC, and
					// eVisa (2) takes the same path. Only ekyc (0) stays on AuthenticateKYC with
					// M_EKYC. EKYC_CASE is added only on this route.
					if(m_nMPNPCase== 0){
						intent=new Intent(getApplicationContext(),AuthenticateKYC.class);
						if(m_nCase == 0){
							intent.putExtra("TemplateKey", "M_EKYC");
						}else{
							intent=new Intent(getApplicationContext(),CustomerForm.class);
							intent.putExtra("TemplateKey", "M_KYC");
						}
	
						intent.putExtra("EKYC_CASE", "Agent");
					}else if(m_nMPNPCase == 1){
						// Routes 1 and 2 go to MNP_Validation or MIG_Validation whatever row was
						// picked; the choice travels only in the CASE extra.
						intent=new Intent(getApplicationContext(),MNP_Validation.class);
						
					}else{
						intent=new Intent(getApplicationContext(),MIG_Validation.class);
					}
					
													
					// Every route gets From 1, CASE as a string ("0", "1" or "2"), and the
					// ShowFields and TYPE values set by the last tile tap. The next screen starts
					// with request code 0.
					intent.putExtra("From", 1);
					intent.putExtra("CASE", "" + m_nCase);
					intent.putExtra("ShowFields", m_StrShowFields);
					intent.putExtra("TYPE", m_StrPrepaid);
					startActivityForResult(intent, 0);
					overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);	
					
				}else{
					m_alert.AppAlert("Error", "Select kyc type", "1");
				}
			}
		});
		
		RelativeLayout ll_EKYC= (RelativeLayout)m_KYCDialog.findViewById(R.id.ll_ekyc);
		ll_EKYC.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				m_nCase = 0;
				radio1.setChecked(false);
				radio2.setChecked(true);
				radio3.setChecked(false);
			}
		});
		
		RelativeLayout ll_KYC= (RelativeLayout)m_KYCDialog.findViewById(R.id.ll_kyc);
		ll_KYC.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				m_nCase = 1;
				radio1.setChecked(true);
				radio2.setChecked(false);
				radio3.setChecked(false);
				
			}
		});
		
		RelativeLayout ll_EVISA_LAY= (RelativeLayout)m_KYCDialog.findViewById(R.id.ll_evisa);
		ll_EVISA_LAY.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				m_nCase = 2;
				radio1.setChecked(false);
				radio2.setChecked(false);
				radio3.setChecked(true);
			}
		});
		// imageView1 acts as a second close control that dismisses without starting anything.
		ImageView iv_EKYC = (ImageView)m_KYCDialog.findViewById(R.id.imageView1);
		iv_EKYC.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				m_KYCDialog.dismiss();
			}
		});
		
		

		m_KYCDialog.show();
	}
	/**
	 * Builds the body {"UserName": ...} from the name read in onCreate. It passes "2", the
	 * SettingURL value with the LogoutUser path appended, and that body to setupTask, so the reply
	 * comes back through onTaskComplete. Failures while building the request are only printed.
	 */
	public void LogoutRule() {

		try {
			JSONObject mJsonObject = new JSONObject();
			mJsonObject.put("UserName", m_strUserName);
			String taskDetails[] = {"2",m_appSettings.getAppSetting("SettingURL")+"/webresources/UserServices/LogoutUser",mJsonObject.toString()};
			setupTask(taskDetails);
			

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
}
