/*
 * Collects the choices for a new landline connection, fetches the allowed service types from the
 * server, and passes everything on to LandLineCustomerForm. Picking a franchisee, or opening the
 * screen under the "MOB" LobType, calls Get_Service_Types. Its reply (case 54 in onTaskComplete)
 * fills list_service and the code-to-flag map m_HmapServies_Flag. Picking a service type stores
 * its flag in m_strTemp, and that flag decides which rows are visible, which dropdown lists they
 * get, and which checks navigate_Custform runs. The Next button goes straight to
 * navigate_Custform, except for WINGS, which first waits for a server check (case 84) that calls
 * navigate_Custform only on status "0".
 */
package com.ixvofen.uniserve_sanchar_aadhaar;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.ixvofen.uniserve_sanchar_aadhaar.shared.URLMapping;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements ITaskCompleteListener so that both server replies (service types and the WINGS check)
 * arrive in onTaskComplete, which tells them apart by the case number of the finished task.
 */
public class LandlineConnection_DKYC extends Activity implements ITaskCompleteListener {
	/**
	 * Every one of these fields is set to InputType.TYPE_NULL in onCreate, so its value comes only
	 * from a dropdown pick or from code calling setText.
	 */
	AutoCompleteTextView m_auto_servicetype,m_auto_broadband,m_auto_broadband_required,auto_voip_voice,
	m_auto_connectiontype,m_auto_noconnections,m_auto_noofbroadband,m_auto_franchiseecode,auto_modemtype,auto_mdm_acqtype,auto_acc_acqtype,
	auto_acctype,auto_ftth_acc_acqtype,auto_inst_acqtype;
	Typeface m_TypeaFace_Bold,m_TypeaFace_Light;
	AppSettings m_appSettings;AlertClass m_alert;
	/**
	 * Row containers for the fields above; the service type, broadband and voice-count listeners
	 * switch them between VISIBLE and GONE.
	 */
	LinearLayout ll_servicetype,ll_bb_only,ll_bb_required,ll_voip_voice,ll_connectiontype,ll_noconnections,ll_noofbroadband,ll_modemtype,ll_mdm_acqtype,ll_acc_acqtype,
	ll_acctype,ll_ftth_acc_acqtype,ll_ftth_inst_acqtype;
	/**
	 * m_HmapFranchisee maps each franchisee label shown in the picker to the code sent to the
	 * server, built from the "ServiceInfo" setting.
	 */
	HashMap<String, String>m_HmapServices,m_HmapFranchisee;
	/**
	 * Maps each service code from the case 54 reply to its flag value. A reload puts new entries
	 * but never clears the map, so codes from an earlier franchisee stay in it.
	 */
	HashMap<String, String>m_HmapServies_Flag;
	/**
	 * Backs the service type dropdown. It is cleared and refilled on each successful case 54
	 * reply, then handed to a new adapter.
	 */
	List<String> list_service;
	List<String> m_list_Franchisee;
	private AsyncTaskManager mAsyncTaskManager;RadioButton rb_bbc,rb_bfranchise; RadioGroup rg_bbc;
	/**
	 * True when the BBC radio is checked or UserFlag is "201"; while true, Get_Service_Types sends
	 * an empty FranchiseeCode whatever code was picked.
	 */
	KYCTask m_task;boolean IS_BBC_FRANCHISE	= false;
	/**
	 * m_StrfmsFranchiseeCode is forwarded as FMS_FranchiseeCode. m_nCase comes from the "CASE"
	 * extra and stays -1 when it is absent; it decides onActivityResult behaviour and whether
	 * WINGS is hidden.
	 */
	String m_StrfmsFranchiseeCode="";int m_nCase= -1;String m_strReceipt_No = "",m_strServerTime="",m_strCaF_No="";
	Bundle b = null; EditText m_et_Comments;
	/**
	 * m_strTemp holds the flag of the selected service type, read later by navigate_Custform.
	 * m_strTempfranchisecode holds the last code for which service types were requested, so
	 * picking the same franchisee again does not resend the request.
	 */
	String m_strTemp="",m_strTempfranchisecode="";
	/**
	 * Choices for the two count dropdowns: flags 2 and 3 give broadband {"1"} and voice {"0","1"},
	 * while flag 4 swaps them.
	 */
	String[] arrvoicebroad = new String[]{"1"};
	String[] arrbroadvoice = new String[]{"0","1"};String m_StrRoot_to="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.landlineconnection);

		m_appSettings	=	new AppSettings(this);
    	m_alert			=	new AlertClass(this);
		// Reattaches a request still in flight from before a configuration change; it pairs with
		// onRetainNonConfigurationInstance, which hands the task over.
		mAsyncTaskManager=new AsyncTaskManager(this, this);mAsyncTaskManager.handleRetainedTask(getLastNonConfigurationInstance());
		b = this.getIntent().getExtras();
		// The extra is a string holding a number, for example "1", which becomes m_nCase = 1.
		if(b!=null && b.containsKey("CASE"))
			m_nCase = Integer.parseInt(b.getString("CASE"));
		if(b!=null && b.containsKey("Root_to"))
			m_StrRoot_to =b.getString("Root_to");
		m_HmapServices 		    =	new HashMap<String, String>();
		m_HmapFranchisee	    =	new HashMap<String, String>();
		m_HmapServies_Flag	    =	new HashMap<String, String>();
		list_service		    =	new ArrayList<String>();
		m_list_Franchisee	    =	new ArrayList<String>();
		// Entries are separated by "::" and each one is code~label. For "A~X::B~Y" the map gets
		// X→A and Y→B, and the picker lists X then Y. Without any "~", the franchisee list stays
		// empty.
		String strServiceInfo	= 	m_appSettings.getAppSetting("ServiceInfo");
		if(strServiceInfo.contains("~")){
			String[] arrServiceInfo	=	strServiceInfo.split("::");
			for(String strservice : arrServiceInfo) {
				String[] strSerices	=	strservice.split("~");
				m_HmapFranchisee.put(strSerices[1],strSerices[0]);
				m_list_Franchisee.add(strSerices[1]);
			}
		}

		// Shared by the click listeners below, which hide the soft keyboard while a dropdown is
		// open.
		final InputMethodManager inputManager =  (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		m_TypeaFace_Bold = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");
		m_TypeaFace_Light = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light_1.ttf");

		// Needs m_TypeaFace_Bold, so the fonts are loaded first; onResume calls it again to
		// refresh the header.
		setLogin_Name(this);


		ll_servicetype	=	(LinearLayout)findViewById(R.id.ll_servicetype);
		ll_bb_only	=	(LinearLayout)findViewById(R.id.ll_bb_only);
		ll_bb_required	=	(LinearLayout)findViewById(R.id.ll_bb_required);
		ll_voip_voice	=	(LinearLayout)findViewById(R.id.ll_voip_voice);ll_connectiontype	=	(LinearLayout)findViewById(R.id.ll_connectiontype);
		ll_noconnections	=	(LinearLayout)findViewById(R.id.ll_noconnections);ll_noofbroadband	=	(LinearLayout)findViewById(R.id.ll_noofbroadband);
		ll_modemtype	=	(LinearLayout)findViewById(R.id.ll_modemtype);ll_mdm_acqtype	=	(LinearLayout)findViewById(R.id.ll_mdm_acqtype);
		ll_acc_acqtype	=	(LinearLayout)findViewById(R.id.ll_acc_acqtype);
		ll_acctype	=	(LinearLayout)findViewById(R.id.ll_acctype);ll_ftth_acc_acqtype	=	(LinearLayout)findViewById(R.id.ll_ftth_acc_acqtype);
		ll_ftth_inst_acqtype	=	(LinearLayout)findViewById(R.id.ll_ftth_inst_acqtype);

		m_et_Comments	=	(EditText)findViewById(R.id.et_Comments);
		// Caps the comments at 5000 characters and lets through only letters, digits, comma,
		// hyphen, whitespace, &, colon, period, slash and backslash; see getRegExpfilter1.
		m_et_Comments.setFilters(getRegExpfilter1("^[A-Za-z0-9\\,\\-\\s\\&\\:\\.\\/\\\\]+$", 5000));		m_et_Comments.setTypeface(m_TypeaFace_Light);
		// Touching the field clears an error left by the filter or by validation. Returning false
		// lets normal touch handling carry on.
		m_et_Comments.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				m_et_Comments.setError(null);
				return false;
			}
		});

		m_auto_noconnections	=	(AutoCompleteTextView)findViewById(R.id.auto_noconnections);m_auto_noconnections.setTypeface(m_TypeaFace_Light);
		// With TYPE_NULL no keyboard opens, so the touch listener below opens the list as the only
		// way to pick a value.
		m_auto_noconnections.setInputType(InputType.TYPE_NULL);
		m_auto_noconnections.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				m_auto_noconnections.showDropDown();
				m_auto_noconnections.setError(null);
				return false;
			}
		});
		m_auto_noconnections.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									final int position, long id) {
				String selection = (String)parent.getItemAtPosition(position);

				// The instrument acquisition row is hidden first and shown again only for flag 4
				// with one voice connection, which is the same case in which inst_acc_check makes
				// it mandatory.
				ll_ftth_inst_acqtype.setVisibility(View.GONE);
				if(m_strTemp.equalsIgnoreCase("4")&&selection.equalsIgnoreCase("1")){
					ll_ftth_inst_acqtype.setVisibility(View.VISIBLE);
				}

			}
		});
		m_auto_noofbroadband	=	(AutoCompleteTextView)findViewById(R.id.auto_noofbroadband);m_auto_noofbroadband.setTypeface(m_TypeaFace_Light);
		m_auto_noofbroadband.setInputType(InputType.TYPE_NULL);
		m_auto_noofbroadband.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				m_auto_noofbroadband.showDropDown();
				m_auto_noofbroadband.setError(null);
				return false;
			}
		});
		m_auto_franchiseecode	=	(AutoCompleteTextView)findViewById(R.id.auto_franchiseecode);m_auto_franchiseecode.setTypeface(m_TypeaFace_Light);
		m_auto_franchiseecode.setInputType(InputType.TYPE_NULL);
		// A threshold of 1 keeps filtering active once text is present; the click listener shows
		// the whole list anyway.
		m_auto_franchiseecode.setThreshold(1);
		ArrayAdapter<String> adapter	=	new ArrayAdapter<String>(getApplicationContext(), R.layout.list_item,m_list_Franchisee);
		m_auto_franchiseecode.setAdapter(adapter);
		m_auto_franchiseecode.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				m_auto_franchiseecode.showDropDown();
				inputManager.hideSoftInputFromWindow(m_auto_franchiseecode.getWindowToken(), 0);
				m_auto_franchiseecode.setError(null);
			}
		});
		m_auto_franchiseecode.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									final int position, long id) {
				String selection = (String)parent.getItemAtPosition(position);
				System.out.println("selection" + selection);

				m_et_Comments.setText("");

				// Turns the shown label into its code, for example X→A from the ServiceInfo
				// example. A label missing from the map, such as the user's own name in BBC mode,
				// is used as the code unchanged.
				m_StrfmsFranchiseeCode	=	m_HmapFranchisee.containsKey(selection) ? m_HmapFranchisee.get(selection) : selection;
				// Reload the service types only when a different franchisee is picked
				if(!m_StrfmsFranchiseeCode.equalsIgnoreCase(m_strTempfranchisecode)){
					m_strTempfranchisecode = m_StrfmsFranchiseeCode;
					// Hides and clears every field that depends on the old service list, so values
					// chosen under the previous franchisee cannot be submitted.
					ll_bb_only.setVisibility(View.GONE);
					ll_bb_required.setVisibility(View.GONE);
					ll_voip_voice.setVisibility(View.GONE);ll_connectiontype.setVisibility(View.GONE);
					ll_noconnections.setVisibility(View.GONE);
					ll_noofbroadband.setVisibility(View.GONE);

					m_auto_noconnections.setText("");
					m_auto_noofbroadband.setText("");

					m_auto_servicetype.setText("");

					m_auto_broadband.setText("");
					m_auto_broadband_required.setText("");
					auto_voip_voice.setText("");m_auto_connectiontype.setText("");
					// Sends the franchisee code mapped from the picked label.
					Get_Service_Types(m_StrfmsFranchiseeCode);
				}

			}
		});


		/* BBC Franchise Functionality */

		rb_bbc=(RadioButton)findViewById(R.id.rb_bbc);
		rb_bfranchise=(RadioButton)findViewById(R.id.rb_bfranchise);
		rg_bbc=(RadioGroup)findViewById(R.id.rg_bbc);

		// For UserFlag "201" the BBC mode starts already active: the picker offers only the user's
		// own name, and that name is stored under the IS_BBC_FRANCHISE setting.
		if (m_appSettings.getAppSetting("UserFlag").equalsIgnoreCase("201")) {
			rg_bbc.setVisibility(View.VISIBLE);
			IS_BBC_FRANCHISE=true;

			final List<String> list_broadband	=	new ArrayList<String>();
			list_broadband.add(m_appSettings.getAppSetting("userName1"));
			m_auto_franchiseecode.setText("");
			m_appSettings.setAppSetting("IS_BBC_FRANCHISE", m_appSettings.getAppSetting("userName1"));
			ArrayAdapter<String> bbcAdapter	=	new ArrayAdapter<String>(getApplicationContext(), R.layout.list_item,list_broadband);
			m_auto_franchiseecode.setAdapter(bbcAdapter);

		}
		// Switching the radio rebuilds the picker adapter and clears the picked text. The stored
		// code and m_strTempfranchisecode are left untouched, so picking a label that maps to the
		// same code does not reload.
		rg_bbc.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.rb_bbc) {
					IS_BBC_FRANCHISE=true;
					final List<String> list_broadband	=	new ArrayList<String>();
					list_broadband.add(m_appSettings.getAppSetting("userName1"));
					m_auto_franchiseecode.setText("");
					m_appSettings.setAppSetting("IS_BBC_FRANCHISE", m_appSettings.getAppSetting("userName1"));
					ArrayAdapter<String> adapter	=	new ArrayAdapter<String>(getApplicationContext(), R.layout.list_item,list_broadband);
					m_auto_franchiseecode.setAdapter(adapter);

				} else {
					// Back to the normal mode: the full franchisee list returns and the
					// IS_BBC_FRANCHISE setting is emptied.
					IS_BBC_FRANCHISE=false;
					m_auto_franchiseecode.setText("");
					m_appSettings.setAppSetting("IS_BBC_FRANCHISE", "");
					ArrayAdapter<String> adapter	=	new ArrayAdapter<String>(getApplicationContext(), R.layout.list_item,m_list_Franchisee);
					m_auto_franchiseecode.setAdapter(adapter);
				}

			}

		});
		/* BBC Franchise Functionality*/




		m_auto_servicetype	=	(AutoCompleteTextView)findViewById(R.id.auto_servicetype);m_auto_servicetype.setTypeface(m_TypeaFace_Light);
		m_auto_servicetype.setInputType(InputType.TYPE_NULL);
		m_auto_servicetype.setThreshold(1);
		// list_service is empty until the first case 54 reply, so before a franchisee is chosen
		// this dropdown has nothing to show.
		ArrayAdapter<String>adapter1	=	new ArrayAdapter<String>(getApplicationContext(), R.layout.list_item,list_service);
		m_auto_servicetype.setAdapter(adapter1);
		m_auto_servicetype.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				m_auto_servicetype.showDropDown();
				inputManager.hideSoftInputFromWindow(m_auto_servicetype.getWindowToken(), 0);
				m_auto_servicetype.setError(null);
			}
		});
		m_auto_servicetype.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									final int position, long id) {
				// Any new service type resets all dependent fields and rows, and clears VOIP_VOICE
				// in settings, before the flag of the new choice is applied.
				ll_bb_only.setVisibility(View.GONE);
				ll_bb_required.setVisibility(View.GONE);
				ll_voip_voice.setVisibility(View.GONE);ll_connectiontype.setVisibility(View.GONE);
				ll_noconnections.setVisibility(View.GONE);
				ll_noofbroadband.setVisibility(View.GONE);
				m_et_Comments.setText("");
				m_appSettings.setAppSetting("VOIP_VOICE", "");
				String selection = (String)parent.getItemAtPosition(position);

				m_auto_broadband.setText("");m_auto_broadband_required.setText("");
				auto_voip_voice.setText("");m_auto_connectiontype.setText("");
				m_auto_noconnections.setText("");
				m_auto_noofbroadband.setText("");
				auto_modemtype.setText("");auto_mdm_acqtype.setText("");auto_acc_acqtype.setText("");
				auto_acctype.setText("");auto_ftth_acc_acqtype.setText("");auto_inst_acqtype.setText("");
				ll_modemtype.setVisibility(View.GONE);ll_mdm_acqtype.setVisibility(View.GONE);
				ll_acc_acqtype.setVisibility(View.GONE);
				ll_acctype.setVisibility(View.GONE);ll_ftth_acc_acqtype.setVisibility(View.GONE);
				ll_ftth_inst_acqtype.setVisibility(View.GONE);
				// Flags 6 and 10 disable these fields, so they are re-enabled here before the new flag
				// is applied.
				m_auto_broadband_required.setEnabled(true);
				m_auto_broadband.setEnabled(true);auto_modemtype.setEnabled(true);auto_mdm_acqtype.setEnabled(true);auto_acc_acqtype.setEnabled(true);
				// The flag comes from the last service list reply; the if-chain below handles
				// flags 1, 2, 3, 4, 6 and 10 and leaves every row hidden for any other value.
				m_strTemp = m_HmapServies_Flag.get(selection);

				// Flag 1 shows broadband, broadband-required and connection type. The connection
				// types stay empty until a broadband or broadband-required choice supplies them.
				if(m_strTemp.equalsIgnoreCase("1")) {
					ll_bb_only.setVisibility(View.VISIBLE);
					ll_bb_required.setVisibility(View.VISIBLE);
					ll_connectiontype.setVisibility(View.VISIBLE);
					m_auto_connectiontype.setAdapter(null);
				}else if(m_strTemp.equalsIgnoreCase("2")||m_strTemp.equalsIgnoreCase("3")){
					ll_noofbroadband.setVisibility(View.VISIBLE);
					ll_noconnections.setVisibility(View.VISIBLE);
					if(m_strTemp.equalsIgnoreCase("2")){
						ll_acctype.setVisibility(View.VISIBLE);ll_ftth_acc_acqtype.setVisibility(View.VISIBLE);
					}
					final ArrayAdapter<String> adapter	=	new ArrayAdapter<String>(getApplicationContext(), R.layout.list_item,arrvoicebroad);
					m_auto_noofbroadband.setAdapter(adapter);
					ArrayAdapter<String> adapter1	=	new ArrayAdapter<String>(getApplicationContext(), R.layout.list_item,arrbroadvoice);
					m_auto_noconnections.setAdapter(adapter1);
					adapter.notifyDataSetChanged();adapter1.notifyDataSetChanged();
				}else if(m_strTemp.equalsIgnoreCase("4")){
					ll_noofbroadband.setVisibility(View.VISIBLE);
					ll_noconnections.setVisibility(View.VISIBLE);
					ll_acctype.setVisibility(View.VISIBLE);ll_ftth_acc_acqtype.setVisibility(View.VISIBLE);
					final ArrayAdapter<String> adapter	=	new ArrayAdapter<String>(getApplicationContext(), R.layout.list_item,arrvoicebroad);
					m_auto_noconnections.setAdapter(adapter);
					ArrayAdapter<String> adapter1	=	new ArrayAdapter<String>(getApplicationContext(), R.layout.list_item,arrbroadvoice);
					m_auto_noofbroadband.setAdapter(adapter1);
					adapter1.notifyDataSetChanged();adapter.notifyDataSetChanged();
				}else if(m_strTemp.equalsIgnoreCase("6")){
					ll_connectiontype.setVisibility(View.VISIBLE);
					ll_bb_required.setVisibility(View.VISIBLE);
					m_auto_broadband_required.setText("Yes");
					m_auto_broadband_required.setEnabled(false);
					final List<String> list_connection_type	=	new ArrayList<String>();
					list_connection_type.add("POSTPAID");
					final ArrayAdapter<String> adapter	=	new ArrayAdapter<String>(getApplicationContext(), R.layout.list_item,list_connection_type);
					m_auto_connectiontype.setAdapter(adapter);

				}else if(m_strTemp.equalsIgnoreCase("10")) {
					ll_bb_only.setVisibility(View.GONE);
					ll_bb_required.setVisibility(View.VISIBLE);
					ll_voip_voice.setVisibility(View.VISIBLE);ll_connectiontype.setVisibility(View.VISIBLE);
					ll_modemtype.setVisibility(View.VISIBLE);ll_mdm_acqtype.setVisibility(View.VISIBLE);
					ll_acc_acqtype.setVisibility(View.VISIBLE);
					m_auto_connectiontype.setAdapter(null);
					m_auto_broadband.setText("Yes");
					m_auto_broadband_required.setText("Yes");
					final List<String> list_connection_type	=	new ArrayList<String>();
					list_connection_type.add("Normal Connection"); list_connection_type.add("VPN with Internet"); list_connection_type.add("VPN with out Internet");
					final ArrayAdapter<String> adapter	=	new ArrayAdapter<String>(getApplicationContext(), R.layout.list_item,list_connection_type);
					m_auto_connectiontype.setAdapter(adapter);

					auto_modemtype.setText("OWNED");auto_mdm_acqtype.setText("OWNED");auto_acc_acqtype.setText("OWNED");
					m_auto_broadband.setEnabled(false);m_auto_broadband_required.setEnabled(false);
					auto_modemtype.setEnabled(false);auto_mdm_acqtype.setEnabled(false);auto_acc_acqtype.setEnabled(false);
				}

			}
		});


		m_auto_broadband	=	(AutoCompleteTextView)findViewById(R.id.auto_broadband);m_auto_broadband.setTypeface(m_TypeaFace_Light);
		m_auto_broadband.setInputType(InputType.TYPE_NULL);
		m_auto_broadband.setThreshold(1);
		// Picking "Yes" or "No" here decides both the connection types and the choices left for
		// broadband-required.
		final List<String> list_broadband	=	new ArrayList<String>();
		list_broadband.add("Yes");
		list_broadband.add("No");
		ArrayAdapter<String> adapter2	=	new ArrayAdapter<String>(getApplicationContext(), R.layout.list_item,list_broadband);
		m_auto_broadband.setAdapter(adapter2);
		m_auto_broadband.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				m_auto_broadband.showDropDown();
				inputManager.hideSoftInputFromWindow(m_auto_broadband.getWindowToken(), 0);
				m_auto_broadband.setError(null);
			}
		});
		m_auto_broadband.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									final int position, long id) {
				String selection = (String)parent.getItemAtPosition(position);
				// Clears the connection type, broadband-required and modem/accessory values,
				// because the lists they came from are rebuilt below.
				m_auto_connectiontype.setText("");m_auto_broadband_required.setText("");
				m_auto_connectiontype.setAdapter(null);
				ll_modemtype.setVisibility(View.GONE);ll_mdm_acqtype.setVisibility(View.GONE);ll_acc_acqtype.setVisibility(View.GONE);
				auto_modemtype.setText("");auto_mdm_acqtype.setText("");auto_acc_acqtype.setText("");
				// "Yes" forces broadband-required to "Yes" and removes its adapter, so it cannot
				// be changed until broadband is set to "No" again.
				if(selection.equalsIgnoreCase("Yes")){
					m_auto_broadband_required.setText("Yes");m_auto_broadband_required.setAdapter(null);
					final List<String> list_connection_type	=	new ArrayList<String>();
					list_connection_type.add("Normal LL + BB");
					list_connection_type.add("VPN with Internet");
					list_connection_type.add("VPN with out Internet");
					final ArrayAdapter<String> adapter	=	new ArrayAdapter<String>(getApplicationContext(), R.layout.list_item,list_connection_type);
					m_auto_connectiontype.setAdapter(adapter);

					ll_modemtype.setVisibility(View.VISIBLE);ll_mdm_acqtype.setVisibility(View.VISIBLE);
					ll_acc_acqtype.setVisibility(View.VISIBLE);
				}else if(selection.equalsIgnoreCase("no")){
					final List<String> list_broadband_required	=	new ArrayList<String>();
					list_broadband_required.add("Yes");
					list_broadband_required.add("No");
					final ArrayAdapter<String> adapter	=	new ArrayAdapter<String>(getApplicationContext(), R.layout.list_item,list_broadband_required);
					m_auto_broadband_required.setAdapter(adapter);
				}
			}
		});


		m_auto_broadband_required	=	(AutoCompleteTextView)findViewById(R.id.auto_broadband_required);m_auto_broadband_required.setTypeface(m_TypeaFace_Light);
		m_auto_broadband_required.setInputType(InputType.TYPE_NULL);
		m_auto_broadband_required.setThreshold(1);
		final List<String> list_broadband_required1	=	new ArrayList<String>();
		list_broadband_required1.add("Yes");
		list_broadband_required1.add("No");
		ArrayAdapter<String>adapter3	=	new ArrayAdapter<String>(getApplicationContext(), R.layout.list_item,list_broadband_required1);
		m_auto_broadband_required.setAdapter(adapter3);
		m_auto_broadband_required.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				m_auto_broadband_required.showDropDown();
				inputManager.hideSoftInputFromWindow(m_auto_broadband_required.getWindowToken(), 0);
				m_auto_broadband_required.setError(null);
			}
		});
		m_auto_broadband_required.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									final int position, long id) {
				String selection = (String)parent.getItemAtPosition(position);
				m_auto_connectiontype.setText("");
				auto_modemtype.setText("");auto_mdm_acqtype.setText("");auto_acc_acqtype.setText("");
				ll_modemtype.setVisibility(View.GONE);ll_mdm_acqtype.setVisibility(View.GONE);
				// The accessory acquisition row is shown for both answers; bb_requiredcheck
				// requires it in either case.
				ll_acc_acqtype.setVisibility(View.VISIBLE);
				List<String> list_connection_type = new ArrayList<String>();
				// Example: "No" gives [Normal LL, VPN with Internet, VPN with out Internet]. "Yes"
				// starts with "Normal LL + BB" instead and also shows the two modem rows that
				// bb_requiredcheck then requires.
				if(selection.equalsIgnoreCase("Yes")){
					list_connection_type.add("Normal LL + BB");
					ll_modemtype.setVisibility(View.VISIBLE);ll_mdm_acqtype.setVisibility(View.VISIBLE);
				}else if(selection.equalsIgnoreCase("No")){
					list_connection_type.add("Normal LL");
				}

				list_connection_type.add("VPN with Internet");
				list_connection_type.add("VPN with out Internet");
				final ArrayAdapter<String> adapter	=	new ArrayAdapter<String>(getApplicationContext(), R.layout.list_item,list_connection_type);
				m_auto_connectiontype.setAdapter(adapter);

			}
		});




		auto_voip_voice	=	(AutoCompleteTextView)findViewById(R.id.auto_voip_voice);auto_voip_voice.setTypeface(m_TypeaFace_Light);
		auto_voip_voice.setInputType(InputType.TYPE_NULL);auto_voip_voice.setThreshold(1);
		final List<String> voip_vice	=	new ArrayList<String>();
		voip_vice.add("YES");voip_vice.add("NO");
		ArrayAdapter<String>adapter4	=	new ArrayAdapter<String>(getApplicationContext(), R.layout.list_item,voip_vice);
		auto_voip_voice.setAdapter(adapter4);
		auto_voip_voice.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				auto_voip_voice.showDropDown();
				inputManager.hideSoftInputFromWindow(auto_voip_voice.getWindowToken(), 0);
				auto_voip_voice.setError(null);
			}
		});
		// The VoIP answer is stored in the VOIP_VOICE setting as well as kept in the field, and a
		// new service type choice clears it.
		auto_voip_voice.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									final int position, long id) {
				String selection = (String)parent.getItemAtPosition(position);
				m_appSettings.setAppSetting("VOIP_VOICE",selection);
			}
		});


		// No adapter is set here; the service type and broadband listeners install the list that
		// fits the current choice.
		m_auto_connectiontype	=	(AutoCompleteTextView)findViewById(R.id.auto_connectiontype);m_auto_connectiontype.setTypeface(m_TypeaFace_Light);
		m_auto_connectiontype.setInputType(InputType.TYPE_NULL);
		m_auto_connectiontype.setThreshold(1);
		final List<String> list_connection_type	=	new ArrayList<String>();
		m_auto_connectiontype.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				m_auto_connectiontype.showDropDown();
				m_auto_connectiontype.setError(null);
				inputManager.hideSoftInputFromWindow(m_auto_connectiontype.getWindowToken(), 0);
			}
		});

		// Choices are shown only when broadband-required is "Yes" or for flag 10, which fills in
		// "OWNED" and locks the field.
		auto_modemtype	=	(AutoCompleteTextView)findViewById(R.id.auto_modemtype);auto_modemtype.setTypeface(m_TypeaFace_Light);
		auto_modemtype.setInputType(InputType.TYPE_NULL);
		auto_modemtype.setThreshold(1);
		final List<String> list_modemtype	=	new ArrayList<String>();
		list_modemtype.add("Type W1 (1 PORT WITH  WI-FI)");
		list_modemtype.add("Type W2 (4 PORT WITH  WI-FI)");
		ArrayAdapter<String>adapter5	=	new ArrayAdapter<String>(getApplicationContext(), R.layout.list_item,list_modemtype);
		auto_modemtype.setAdapter(adapter5);
		auto_modemtype.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				auto_modemtype.showDropDown();
				auto_modemtype.setError(null);
				inputManager.hideSoftInputFromWindow(auto_modemtype.getWindowToken(), 0);
			}
		});

		auto_mdm_acqtype	=	(AutoCompleteTextView)findViewById(R.id.auto_mdm_acqtype);auto_mdm_acqtype.setTypeface(m_TypeaFace_Light);
		auto_mdm_acqtype.setInputType(InputType.TYPE_NULL);
		auto_mdm_acqtype.setThreshold(1);
		final List<String> list_mdm_acqtype	=	new ArrayList<String>();
		list_mdm_acqtype.add("OWNED");
		list_mdm_acqtype.add("Purchased from BSNL");
		list_mdm_acqtype.add("RENTAL");
		ArrayAdapter<String>adapter6	=	new ArrayAdapter<String>(getApplicationContext(), R.layout.list_item,list_mdm_acqtype);
		auto_mdm_acqtype.setAdapter(adapter6);
		auto_mdm_acqtype.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				auto_mdm_acqtype.showDropDown();
				auto_mdm_acqtype.setError(null);
				inputManager.hideSoftInputFromWindow(auto_mdm_acqtype.getWindowToken(), 0);
			}
		});


		auto_acc_acqtype	=	(AutoCompleteTextView)findViewById(R.id.auto_acc_acqtype);auto_acc_acqtype.setTypeface(m_TypeaFace_Light);
		auto_acc_acqtype.setInputType(InputType.TYPE_NULL);
		auto_acc_acqtype.setThreshold(1);
		final List<String> list_acc_acqtype	=	new ArrayList<String>();
		list_acc_acqtype.add("CLIP OWNED");
		list_acc_acqtype.add("CLIP Purchased from BSNL");
		ArrayAdapter<String>adapter7	=	new ArrayAdapter<String>(getApplicationContext(), R.layout.list_item,list_acc_acqtype);
		auto_acc_acqtype.setAdapter(adapter7);
		auto_acc_acqtype.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				auto_acc_acqtype.showDropDown();
				auto_acc_acqtype.setError(null);
				inputManager.hideSoftInputFromWindow(auto_acc_acqtype.getWindowToken(), 0);
			}
		});

		auto_acctype	=	(AutoCompleteTextView)findViewById(R.id.auto_acctype);auto_acctype.setTypeface(m_TypeaFace_Light);
		auto_acctype.setInputType(InputType.TYPE_NULL);
		auto_acctype.setThreshold(1);
		final List<String> list_acctype	=	new ArrayList<String>();
		// The list depends on the zone settings. Example: FMSZone "WZ" with FMSCircle "MH" gives
		// the two non-WiFi fiber types, the WiFi type and MH_UTSTAR_ONT; a zone other than NZ or
		// WZ gives ONT TYPE A and B.
		if(m_appSettings.getAppSetting("CircleZoneCode").equalsIgnoreCase("NZ")||m_appSettings.getAppSetting("CircleZoneCode").equalsIgnoreCase("WZ")
				||m_appSettings.getAppSetting("FMSZone").equalsIgnoreCase("NZ")||m_appSettings.getAppSetting("FMSZone").equalsIgnoreCase("WZ")){
			list_acctype.add("BHARAT FIBER NON WIFI ONT TYPE A");
			list_acctype.add("BHARAT FIBER NON WIFI ONT TYPE B");
			if(m_appSettings.getAppSetting("CircleZoneCode").equalsIgnoreCase("WZ")||m_appSettings.getAppSetting("FMSZone").equalsIgnoreCase("WZ")){
				list_acctype.add("BHARAT FIBER WIFI ENABLED ONT");
			}

		}else{
			list_acctype.add("ONT TYPE A");
			list_acctype.add("ONT TYPE B");
		}
		System.out.println("Circle : " + m_appSettings.getAppSetting("CircleCode") + " : " + m_appSettings.getAppSetting("FMSCircle"));
		if(m_appSettings.getAppSetting("CircleCode").equalsIgnoreCase("1")||m_appSettings.getAppSetting("FMSCircle").equalsIgnoreCase("MH")) {
			list_acctype.add("MH_UTSTAR_ONT");
		}
		ArrayAdapter<String>adapter8	=	new ArrayAdapter<String>(getApplicationContext(), R.layout.list_item,list_acctype);
		auto_acctype.setAdapter(adapter8);
		auto_acctype.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				auto_acctype.showDropDown();auto_acctype.setError(null);
				inputManager.hideSoftInputFromWindow(auto_acctype.getWindowToken(), 0);
			}
		});
		// Each accessory type has its own acquisition choices, so the earlier acquisition value is
		// cleared and the adapter replaced. Outside the WZ zone, any type except MH_UTSTAR_ONT
		// gets OWNED, RENTAL and RENTED FROM FRANCHISEE.
		auto_acctype.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									final int position, long id) {
				String selection = (String)parent.getItemAtPosition(position);
				final List<String> list_ftth_acc_acqtype	=	new ArrayList<String>();
				auto_ftth_acc_acqtype.setText("");
				if(m_appSettings.getAppSetting("CircleZoneCode").equalsIgnoreCase("WZ")||m_appSettings.getAppSetting("FMSZone").equalsIgnoreCase("WZ")){
					if(selection.equalsIgnoreCase("BHARAT FIBER NON WIFI ONT TYPE A")||selection.equalsIgnoreCase("BHARAT FIBER NON WIFI ONT TYPE B")){
						list_ftth_acc_acqtype.add("OWNED");list_ftth_acc_acqtype.add("ANNUAL RENTAL");
						list_ftth_acc_acqtype.add("MONTHLY RENTAL");list_ftth_acc_acqtype.add("PURCHASED FROM BSNL");
						list_ftth_acc_acqtype.add("PURCHASED PAY NEXT BILL");list_ftth_acc_acqtype.add("RENTED FROM FRANCHISEE");
					}else if(selection.equalsIgnoreCase("BHARAT FIBER WIFI ENABLED ONT")){
						list_ftth_acc_acqtype.add("OWNED");list_ftth_acc_acqtype.add("ANNUAL RENTAL");
						list_ftth_acc_acqtype.add("MONTHLY RENTAL");list_ftth_acc_acqtype.add("PURCHASED FROM BSNL");
						list_ftth_acc_acqtype.add("PURCHASED PAY NEXT BILL");list_ftth_acc_acqtype.add("RENTED FROM FRANCHISEE");
					}else if(selection.equalsIgnoreCase("MH_UTSTAR_ONT")){
						list_ftth_acc_acqtype.add("ANNUAL RENTAL");
						list_ftth_acc_acqtype.add("MONTHLY RENTAL");
						list_ftth_acc_acqtype.add("OWNED");
						list_ftth_acc_acqtype.add("PURCHASED FROM BSNL");
						list_ftth_acc_acqtype.add("PURCHSASE PAY IN NEXT BILL");
					}
				}else{
					if(selection.equalsIgnoreCase("MH_UTSTAR_ONT")){
						list_ftth_acc_acqtype.add("ANNUAL RENTAL");
						list_ftth_acc_acqtype.add("MONTHLY RENTAL");
						list_ftth_acc_acqtype.add("OWNED");
						list_ftth_acc_acqtype.add("PURCHASED FROM BSNL");
						list_ftth_acc_acqtype.add("PURCHSASE PAY IN NEXT BILL");

					}else{
						list_ftth_acc_acqtype.add("OWNED");list_ftth_acc_acqtype.add("RENTAL");
						list_ftth_acc_acqtype.add("RENTED FROM FRANCHISEE");
					}
				}

				final ArrayAdapter<String> adapter	=	new ArrayAdapter<String>(getApplicationContext(), R.layout.list_item,list_ftth_acc_acqtype);
				auto_ftth_acc_acqtype.setAdapter(adapter);
			}
		});

		// Default acquisition choices, used until an accessory type is picked and replaces the
		// adapter.
		auto_ftth_acc_acqtype	=	(AutoCompleteTextView)findViewById(R.id.auto_ftth_acc_acqtype);auto_ftth_acc_acqtype.setTypeface(m_TypeaFace_Light);
		auto_ftth_acc_acqtype.setInputType(InputType.TYPE_NULL);
		auto_ftth_acc_acqtype.setThreshold(1);
		final List<String> list_ftth_acc_acqtype	=	new ArrayList<String>();
		list_ftth_acc_acqtype.add("OWNED");
		list_ftth_acc_acqtype.add("RENTAL");
		list_ftth_acc_acqtype.add("RENTED FROM FRANCHISEE");
		ArrayAdapter<String>adapter9	=	new ArrayAdapter<String>(getApplicationContext(), R.layout.list_item,list_ftth_acc_acqtype);
		auto_ftth_acc_acqtype.setAdapter(adapter9);
		auto_ftth_acc_acqtype.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				auto_ftth_acc_acqtype.showDropDown();auto_ftth_acc_acqtype.setError(null);
				inputManager.hideSoftInputFromWindow(auto_ftth_acc_acqtype.getWindowToken(), 0);
			}
		});

		// Required only for flag 4 with exactly one voice connection; see inst_acc_check.
		auto_inst_acqtype	=	(AutoCompleteTextView)findViewById(R.id.auto_inst_acqtype);auto_inst_acqtype.setTypeface(m_TypeaFace_Light);
		auto_inst_acqtype.setInputType(InputType.TYPE_NULL);
		auto_inst_acqtype.setThreshold(1);
		final List<String> list_inst_acqtype	=	new ArrayList<String>();
		list_inst_acqtype.add("CLIP OWNED");
		list_inst_acqtype.add("CLIP Purchased from BSNL");
		ArrayAdapter<String>adapter10	=	new ArrayAdapter<String>(getApplicationContext(), R.layout.list_item,list_inst_acqtype);
		auto_inst_acqtype.setAdapter(adapter10);
		auto_inst_acqtype.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				auto_inst_acqtype.showDropDown();auto_inst_acqtype.setError(null);
				inputManager.hideSoftInputFromWindow(auto_inst_acqtype.getWindowToken(), 0);
			}
		});

		RippleView btn_common_next	=	(RippleView)findViewById(R.id.btn_common_next);
		btn_common_next.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// A WINGS service type first sends the RMN check, and the form opens only from the
				// case 84 reply; any other service type goes straight to validation.
				if(m_auto_servicetype.getText().toString().trim().equalsIgnoreCase("WINGS")){
					validateRMNForWINGS();
				}else{
					navigate_Custform();
				}
			}
		});
		// For the "MOB" LobType the franchisee picker is hidden, the user's own code is sent on as
		// the franchisee, and the service types load at once with an empty code. This runs after
		// every field is bound, so the reply can fill the service dropdown.
		if(m_appSettings.getAppSetting("LobType").equalsIgnoreCase("MOB")){
			((LinearLayout) findViewById(R.id.ll_franchisecode)).setVisibility(View.GONE);
			m_StrfmsFranchiseeCode	=	m_appSettings.getAppSetting("UserCode");
			Get_Service_Types("");
		}
		View titleBar	=	findViewById(R.id.tabBar);
		RippleView rtvtitle	=	(RippleView) titleBar.findViewById(R.id.title);
		rtvtitle.setText("Landline");
		RippleView rtvmenu	=	(RippleView) titleBar.findViewById(R.id.menu);
		rtvmenu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ExitAlert(getString(R.string.alert_exit));
			}
		});
		// Clears the stored document and OTP coordinates each time this screen is created, so
		// later steps start with no position recorded.
		m_appSettings.setAppSetting("POI_FRONT_LATI", "");m_appSettings.setAppSetting("POI_FRONT_LANG", "");
		m_appSettings.setAppSetting("POI_BACK_LATI", "");m_appSettings.setAppSetting("POI_BACK_LANG", "");
		m_appSettings.setAppSetting("POA_FRONT_LATI", "");m_appSettings.setAppSetting("POA_FRONT_LANG", "");
		m_appSettings.setAppSetting("POA_BACK_LATI", "");m_appSettings.setAppSetting("POA_BACK_LANG", "");
		m_appSettings.setAppSetting("AGENT_LATI", "");m_appSettings.setAppSetting("AGENT_LANG", "");
		m_appSettings.setAppSetting("AGENT_OTP_LATI", "");m_appSettings.setAppSetting("AGENT_OTP_LANG", "");
		m_appSettings.setAppSetting("CUST_OTP_LATI", "");m_appSettings.setAppSetting("CUST_OTP_LANG", "");
	}
	/**
	 * Reads every field, checks the ones required by the m_strTemp flag, and starts
	 * LandLineCustomerForm for a result with the same set of extras in each branch. The first
	 * failed check marks its field with an error and returns without navigating.
	 */
	private void navigate_Custform()
	{
		String strMandatory			=	 	getString(R.string.alert_manditory);
		String strservicetype =m_auto_servicetype.getText().toString().trim();
		String broadband = m_auto_broadband.getText().toString().trim();
		String broadband_required = m_auto_broadband_required.getText().toString().trim();
		String voip_voice = auto_voip_voice.getText().toString().trim();
		String connectiontype = m_auto_connectiontype.getText().toString().trim();
		String comments = m_et_Comments.getText().toString().trim();
		String no_voice_connections = m_auto_noconnections.getText().toString().trim();String nobroadbandconnections = m_auto_noofbroadband.getText().toString().trim();
		String modemtype = auto_modemtype.getText().toString().trim();
		String mdm_acqtype = auto_mdm_acqtype.getText().toString().trim();
		String acc_acctype = auto_acc_acqtype.getText().toString().trim();
		String acctype = auto_acctype.getText().toString().trim();
		String ftth_acc_acqtype = auto_ftth_acc_acqtype.getText().toString().trim();
		String inst_acqtype = auto_inst_acqtype.getText().toString().trim();
		Intent intent;
		// "Root_to" equal to "KYC" opens the KYC form, any other value the DKYC form; both are
		// LandLineCustomerForm.
		if(m_StrRoot_to.equalsIgnoreCase("KYC"))
		{
			intent = 	new Intent(LandlineConnection_DKYC.this, LandLineCustomerForm.class);
		}
		else
		{
			intent = 	new Intent(LandlineConnection_DKYC.this, LandLineCustomerForm.class);
		}
		intent.putExtra("TemplateKey", "M_FMS");intent.putExtra("From", 1);
		// The flag is stored before any check runs, so it is saved even when validation stops the
		// navigation.
		m_appSettings.setAppSetting("Landline_Service_flag",m_strTemp);
		// The service type is required for every flag; without it the flag-specific checks are
		// never reached.
		if(strservicetype==null||strservicetype.equalsIgnoreCase(""))
		{
			m_auto_servicetype.setError(Html.fromHtml(("<font  color='black'><big>" + m_auto_servicetype.getHint() + " "+strMandatory+"</big></font>")));
			return;
		}
		// For flag 3 the broadband count is required here; flag 3 then falls through to the final
		// else branch with no further checks.
		if(m_strTemp!=null&&m_strTemp.equalsIgnoreCase("3")&&nobroadbandconnections.isEmpty())
		{
			m_auto_noofbroadband.setError(Html.fromHtml(("<font  color='black'><big>" + m_auto_noofbroadband.getHint() + " "+strMandatory+"</big></font>")));
			return;
		}

		// Flag 4 checks run in order: voice count, then accessory type and its acquisition type,
		// then the instrument acquisition type when the voice count is "1".
		if(m_strTemp!=null&&m_strTemp.equalsIgnoreCase("4"))
		{/*No.of voice Connections Should be mandatory */
			if(no_voice_connections==null||no_voice_connections.equalsIgnoreCase(""))
			{
				m_auto_noconnections.setError(Html.fromHtml(("<font  color='black'><big>" + m_auto_noconnections.getHint() + " "+strMandatory+"</big></font>")));
				return;
			}
			/*acc_type & acq type compulsory*/
			if(!(acc_and_acq_check(acctype,ftth_acc_acqtype)))
			{
				return;
			}
			if(!(inst_acc_check(inst_acqtype,no_voice_connections))){
				return;
			}
			intent.putExtra("CASE", "" + m_nCase);	intent.putExtra("Receipt_No", m_strReceipt_No);
			intent.putExtra("CAF_Seqence_No", m_strCaF_No);intent.putExtra("Server_Time", m_strServerTime);
			intent.putExtra("CAF_TYPE", "");intent.putExtra("FMS_FranchiseeCode", m_StrfmsFranchiseeCode);
			intent.putExtra("FMS_service_type", strservicetype);
			intent.putExtra("FMS_Broadband", broadband);
			intent.putExtra("FMS_Broadband_required", broadband_required);
			intent.putExtra("FMS_Connectiontype", connectiontype);
			intent.putExtra("FMS_Comments", comments);
			intent.putExtra("FMS_Voiceconnections", no_voice_connections);
			intent.putExtra("FMS_nobroadbandconnections", nobroadbandconnections);
			intent.putExtra("FMS_Modemtype", modemtype);
			intent.putExtra("FMS_modem_acq_type", mdm_acqtype);
			intent.putExtra("FMS_acc_acq_type", acc_acctype);
			intent.putExtra("FMS_ftth_acctype", acctype);
			intent.putExtra("FMS_ftth_acc_acqtype", ftth_acc_acqtype);
			intent.putExtra("FMS_ftth_inst_acqtype", inst_acqtype);
			startActivityForResult(intent, 0);
			overridePendingTransition( R.anim.slide_in_right, R.anim.slide_out_left);
		}else if(m_strTemp!=null&&m_strTemp.equalsIgnoreCase("2"))
		{/*No.of broadband Connections Should be mandatory */
			if(nobroadbandconnections==null||nobroadbandconnections.equalsIgnoreCase(""))
			{
				m_auto_noofbroadband.setError(Html.fromHtml(("<font  color='black'><big>" + m_auto_noofbroadband.getHint() + " "+strMandatory+"</big></font>")));
				return;
			}
			if(!(acc_and_acq_check(acctype,ftth_acc_acqtype)))
			{
				return;
			}
			intent.putExtra("CASE", "" + m_nCase);	intent.putExtra("Receipt_No", m_strReceipt_No);
			intent.putExtra("CAF_Seqence_No", m_strCaF_No);intent.putExtra("Server_Time", m_strServerTime);
			intent.putExtra("CAF_TYPE", "");intent.putExtra("FMS_FranchiseeCode", m_StrfmsFranchiseeCode);
			intent.putExtra("FMS_service_type", strservicetype);
			intent.putExtra("FMS_Broadband", broadband);
			intent.putExtra("FMS_Broadband_required", broadband_required);
			intent.putExtra("FMS_Connectiontype", connectiontype);
			intent.putExtra("FMS_Comments", comments);
			intent.putExtra("FMS_Voiceconnections", no_voice_connections);
			intent.putExtra("FMS_nobroadbandconnections", nobroadbandconnections);
			intent.putExtra("FMS_Modemtype", modemtype);
			intent.putExtra("FMS_modem_acq_type", mdm_acqtype);
			intent.putExtra("FMS_acc_acq_type", acc_acctype);
			intent.putExtra("FMS_ftth_acctype", acctype);
			intent.putExtra("FMS_ftth_acc_acqtype", ftth_acc_acqtype);
			intent.putExtra("FMS_ftth_inst_acqtype", inst_acqtype);
			startActivityForResult(intent, 0);
			overridePendingTransition( R.anim.slide_in_right, R.anim.slide_out_left);
		}else if(m_strTemp!=null&&(m_strTemp.equalsIgnoreCase("1")||m_strTemp.equalsIgnoreCase("10")) )
		{
			if(broadband==null||broadband.equalsIgnoreCase(""))
			{
				m_auto_broadband.setError(Html.fromHtml(("<font  color='black'><big>" + m_auto_broadband.getHint() + " "+strMandatory+"</big></font>")));
				return;
			}
			if(broadband_required==null||broadband_required.equalsIgnoreCase(""))
			{
				m_auto_broadband_required.setError(Html.fromHtml(("<font  color='black'><big>" + m_auto_broadband_required.getHint() + " "+strMandatory+"</big></font>")));
				return;
			}
			if(m_strTemp.equalsIgnoreCase("10")){
				if(voip_voice.isEmpty())
				{
					auto_voip_voice.setError(Html.fromHtml(("<font  color='black'><big>" + auto_voip_voice.getHint() + " "+strMandatory+"</big></font>")));
					return;
				}
			}

			if(connectiontype==null||connectiontype.equalsIgnoreCase(""))
			{
				m_auto_connectiontype.setError(Html.fromHtml(("<font  color='black'><big>" + m_auto_connectiontype.getHint() + " "+strMandatory+"</big></font>")));
				return;
			}
			if(!(bb_requiredcheck(broadband_required,modemtype,mdm_acqtype,acc_acctype)))
			{
				return;
			}
			intent.putExtra("CASE", "" + m_nCase);	intent.putExtra("Receipt_No", m_strReceipt_No);
			intent.putExtra("CAF_Seqence_No", m_strCaF_No);intent.putExtra("Server_Time", m_strServerTime);
			intent.putExtra("CAF_TYPE", "");intent.putExtra("FMS_FranchiseeCode", m_StrfmsFranchiseeCode);
			intent.putExtra("FMS_service_type", strservicetype);
			intent.putExtra("FMS_Broadband", broadband);
			intent.putExtra("FMS_Broadband_required", broadband_required);
			intent.putExtra("FMS_Connectiontype", connectiontype);
			intent.putExtra("FMS_Comments", comments);
			intent.putExtra("FMS_Voiceconnections", no_voice_connections);
			intent.putExtra("FMS_nobroadbandconnections", nobroadbandconnections);
			intent.putExtra("FMS_Modemtype", modemtype);
			intent.putExtra("FMS_modem_acq_type", mdm_acqtype);
			intent.putExtra("FMS_acc_acq_type", acc_acctype);
			intent.putExtra("FMS_ftth_acctype", acctype);
			intent.putExtra("FMS_ftth_acc_acqtype", ftth_acc_acqtype);
			intent.putExtra("FMS_ftth_inst_acqtype", inst_acqtype);
			startActivityForResult(intent, 0);
			overridePendingTransition( R.anim.slide_in_right, R.anim.slide_out_left);
		}else
		{
			intent.putExtra("CASE", "" + m_nCase);	intent.putExtra("Receipt_No", m_strReceipt_No);
			intent.putExtra("CAF_Seqence_No", m_strCaF_No);intent.putExtra("Server_Time", m_strServerTime);
			intent.putExtra("CAF_TYPE", "");intent.putExtra("FMS_FranchiseeCode", m_StrfmsFranchiseeCode);
			intent.putExtra("FMS_service_type", strservicetype);
			intent.putExtra("FMS_Broadband", broadband);
			intent.putExtra("FMS_Broadband_required", broadband_required);
			intent.putExtra("FMS_Connectiontype", connectiontype);
			intent.putExtra("FMS_Comments", comments);
			intent.putExtra("FMS_Voiceconnections", no_voice_connections);
			intent.putExtra("FMS_nobroadbandconnections", nobroadbandconnections);
			intent.putExtra("FMS_Modemtype", modemtype);
			intent.putExtra("FMS_modem_acq_type", mdm_acqtype);
			intent.putExtra("FMS_acc_acq_type", acc_acctype);
			intent.putExtra("FMS_ftth_acctype", acctype);
			intent.putExtra("FMS_ftth_acc_acqtype", ftth_acc_acqtype);
			intent.putExtra("FMS_ftth_inst_acqtype", inst_acqtype);
			startActivityForResult(intent, 0);
			overridePendingTransition( R.anim.slide_in_right, R.anim.slide_out_left);
		}
	}
	/**
	 * Returns false and marks the first empty field: the accessory type first, then its
	 * acquisition type. Example: both empty marks only auto_acctype.
	 */
	private boolean acc_and_acq_check(String acctype,String ftth_acc_acqtype){
		String strMandatory =	 	getString(R.string.alert_manditory);
		if(acctype==null||acctype.equalsIgnoreCase(""))
		{
			auto_acctype.setError(Html.fromHtml("<font  color='black'><big>Accessory type " + strMandatory + "</big></font>"));
			return false;
		}
		if(ftth_acc_acqtype==null||ftth_acc_acqtype.equalsIgnoreCase(""))
		{
			auto_ftth_acc_acqtype.setError(Html.fromHtml(("<font  color='black'><big>Accessory Acquisition type " + strMandatory + "</big></font>")));
			return false;
		}
		return true;
	}
	/**
	 * Returns false only when there is one voice connection and no instrument acquisition type.
	 * Example: voice "0" passes even when inst_acqtype is empty.
	 */
	private boolean inst_acc_check(String inst_acqtype,String voice_connections)
	{
		String strMandatory =	 	getString(R.string.alert_manditory);
		/*Instrument Accquition type is mandatory validation*/
		if(voice_connections.equalsIgnoreCase("1"))
		{
			if(inst_acqtype==null||inst_acqtype.equalsIgnoreCase(""))
			{
				auto_inst_acqtype.setError(Html.fromHtml(("<font  color='black'><big>Instrument Acquisition type " + strMandatory + "</big></font>")));
				return false;
			}
		}
		return true;
	}
	/**
	 * With "No", only the accessory acquisition type is required. With "Yes" (any case), modem
	 * type, modem acquisition and accessory acquisition are checked in that order. Any other value
	 * passes.
	 */
	private boolean bb_requiredcheck(String broadband_required,String modemtype,String mdm_acqtype,String acc_acctype)
	{
		String strMandatory =	 	getString(R.string.alert_manditory);

		if(broadband_required.equalsIgnoreCase("No"))
		{
//accessory acquisition type should be mandatory
			if(acc_acctype==null||acc_acctype.equalsIgnoreCase(""))
			{
				auto_acc_acqtype.setError(Html.fromHtml("<font  color='black'><big>Accessory Acquisition type " + strMandatory + "</big></font>"));
				return false;
			}
		}else if(broadband_required.equalsIgnoreCase("YES"))
		{
			if(modemtype==null||modemtype.equalsIgnoreCase(""))
			{
				auto_modemtype.setError(Html.fromHtml("<font  color='black'><big>Modem type " + strMandatory + "</big></font>"));
				return false;
			}
			if(mdm_acqtype==null||mdm_acqtype.equalsIgnoreCase(""))
			{
				auto_mdm_acqtype.setError(Html.fromHtml(("<font  color='black'><big>Modem Acquisition type " + strMandatory + "</big></font>")));
				return false;
			}
			if(acc_acctype==null||acc_acctype.equalsIgnoreCase(""))
			{
				auto_acc_acqtype.setError(Html.fromHtml(("<font  color='black'><big>Accessory Acquisition type " + strMandatory + "</big></font>")));
				return false;
			}
		}
		return true;
	}
	/**
	 * Returns a length cap followed by a pattern filter. The filter returns "" to drop the
	 * inserted text, showing an error on the comments field, and null to keep it.
	 */
	public  InputFilter[] getRegExpfilter1(final String strpattern,int Length) {
		InputFilter[] filters = new InputFilter[] {new InputFilter.LengthFilter(Length),
				new InputFilter() {
					public CharSequence filter(CharSequence source, int start,
											   int end, Spanned dest, int dstart, int dend) {

						// Typing inserts one character, and the whole current text with that
						// character added at the end must match. Example: "abc" plus "#" gives
						// "abc#", which fails and is dropped. Deletions have an empty source, so
						// the loop does not run and they are kept.
						if(source.length()<=1){
							String Destination = dest.toString();
							String resultingTxt = Destination;
							for (int i = start; i < end; i++) {
								String strchar=String.valueOf(source.charAt(i));
								resultingTxt = Destination + strchar;
								if (!resultingTxt.matches(strpattern)) {
									m_et_Comments.setError(Html.fromHtml("<font  color='black'><big>Should not contain special characters except ,./:\\-&  </big></font>"));
									return "";
								}
							}
						} else {
							// Check if this was the result of a paste

							String resultingTxt = String.valueOf(source);
							// For longer insertions only the inserted text itself is matched
							// against the pattern, not the resulting field content.
							if (!resultingTxt.matches(strpattern)) {
								m_et_Comments.setError(Html.fromHtml("<font  color='black'><big>Should not contain special characters except ,./:\\-&  </big></font>"));
								return "";
							}
						}
						// Accept the input unchanged
						return null;
					}
				}};
		return filters;
	}

	/**
	 * Result code 1 always closes this screen. When m_nCase is 0, every code except 2 closes it.
	 * Otherwise only 3 does. Example: m_nCase 1 with code 2 stays open.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (resultCode == 1) {
			finish();
		} else if(m_nCase == 0){
			if (resultCode == 2) {

			} else {
				finish();
			}
		} else if (resultCode == 3) {
			finish();
		}
	}
	/**
	 * Builds the JSON body for the service-type request from the stored login, zone and circle
	 * settings and starts it as task 54; the reply is handled by case 54 in onTaskComplete.
	 */
	public void Get_Service_Types(String FMSFranchisee)
	{
		try {
			final	JSONObject json	=	new JSONObject();
			json.put("LoginID", m_appSettings.getAppSetting("userName"));
			json.put("UID", m_appSettings.getAppSetting("UserId"));
			json.put("FranchiseeCode", FMSFranchisee);
			// In BBC mode the code passed in is replaced, so the server gets an empty
			// FranchiseeCode.
			if (IS_BBC_FRANCHISE) {
				json.put("FranchiseeCode", "");
			}
			json.put("ChannelType", m_appSettings.getAppSetting("LobType"));
			json.put("AgentUserType", m_appSettings.getAppSetting("AgentUserType"));
			json.put("UserFlag", m_appSettings.getAppSetting("UserFlag"));
			json.put("FMSZone", m_appSettings.getAppSetting("FMSZone"));
			json.put("FMSCircle", m_appSettings.getAppSetting("FMSCircle"));
			// The parameters are task number, full URL and JSON body; 54 matches the case in
			// onTaskComplete that reads this reply.
			String[] taskParams	=	{"54",m_appSettings.getAppSetting("SettingURL") + "/webresources/UserServices/FetchUsrServiceTypes",json.toString()};
			AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "Dashboard", "LogoutRule", "URL : " + taskParams[1]);
			// A JSON or settings failure is only printed, so no request is sent and the service
			// list stays as it was.
			setupTask(taskParams);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Resets the manager's previous task before creating the new one, so only the latest request
	 * is tracked, for example a WINGS check started after a service-type load.
	 */
	public void setupTask(String[] taskParams){
		mAsyncTaskManager.resetTask();
		m_task = new KYCTask(this.getResources(), taskParams);
		mAsyncTaskManager.setupTask(m_task);
	}
	/**
	 * Hands the running task to the next instance after a configuration change; onCreate
	 * reattaches it.
	 */
	@Override
	public Object onRetainNonConfigurationInstance() {
		return mAsyncTaskManager.retainTask();
	}

	@Override
	protected void onResume() {
		super.onResume();
		setLogin_Name(this);
	}
	/**
	 * Sends the customer OTP mobile number with the user's zone, circle and SSA settings for the
	 * WINGS check as task 84. Only a reply with STATUS "0" continues to navigate_Custform.
	 */
	private void validateRMNForWINGS() {
		try {
			JSONObject json = new JSONObject();
			json.put("MOBILE_NO", m_appSettings.getAppSetting("CUST_OTP_MOB_NO"));
			json.put("USER_ID", m_appSettings.getAppSetting("UserId"));
			json.put("CIRCLE_SH_CODE", m_appSettings.getAppSetting("CircleShortCode"));
			json.put("ZONE_CODE", m_appSettings.getAppSetting("FMSZone"));
			json.put("SSA_CODE", m_appSettings.getAppSetting("FMSSSACode"));
			json.put("JOB_USER", m_appSettings.getAppSetting("UserFlag"));
			json.put("LOCATION", m_appSettings.getAppSetting("UserCode"));
			json.put("CIRCLE_CODE", m_appSettings.getAppSetting("FMSCircle"));
			json.put("JOB_SOURCE", "M");
			json.put("USER_AGENT_TYPE", m_appSettings.getAppSetting("AgentUserType"));
			json.put("LOGIN_ID", m_appSettings.getAppSetting("userName"));
			String[] taskParams = {"84", m_appSettings.getAppSetting("OnboardURL") + "/bsnl/Wings/validateRMNForWINGS", json.toString()};
			AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "LandlineConnection_dkyc", "Wings/validateLLNoForWINGS", "URL : " + taskParams[1]);
			setupTask(taskParams);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onTaskComplete(TaskBase<?, ?> task) {
		// A cancelled task only shows a toast; neither reply handler runs.
		if (task.isCancelled()) {
			Toast.makeText(this, R.string.task_cancelled, Toast.LENGTH_LONG).show();

		}
		else {

			try {
				// A non-String result leaves result null, which both cases treat as a server
				// error.
				Object o = task.get();
				String result = null;
				if(o instanceof String)
					result = (String)o;
				// The reply is routed by the case number of the task that finished; after a
				// rotation m_task is null in the new instance.
				int nCase = ((KYCTask) task).m_nCase;
				switch (nCase) {
					case 54:
						// An empty reply, or the exact text "Server Prolem", is reported as a
						// server error.
						if (result != null && (!result.equalsIgnoreCase( "Server Prolem")) && (! result.equalsIgnoreCase("")))
						{
							JSONObject json = new JSONObject(result);
							// The old adapter is dropped before parsing. A success reply without
							// "Data" therefore leaves the dropdown empty with no alert.
							m_auto_servicetype.setAdapter(null);
							if (json.has("Status")) {
								String strStatus = json.getString("Status");
								if (strStatus.equalsIgnoreCase("success")) {
									if (json.has("Data")) {
										JSONObject dataobj = json.getJSONObject("Data");

										if (dataobj.has("ServiceInfo")) {
											JSONArray service_jarr = dataobj.getJSONArray("ServiceInfo");
											// The list is cleared before filling, but the flag map
											// is not, so a code seen earlier keeps its flag until
											// the reply sends it again.
											list_service.clear();
											for (int i = 0; i < service_jarr.length(); i++) {
												JSONObject serv_info = service_jarr.getJSONObject(i);
												String ServiceCode = serv_info.getString("ServiceCode");
												String FlagValue = serv_info.getString("FlagValue");
												m_HmapServies_Flag.put(ServiceCode,FlagValue);
												list_service.add(ServiceCode);
											}


											// With m_nCase 1 and WINGS_KYC_ENABLED "FALSE", one
											// "Wings" and one "WINGS" entry are removed, because
											// List.remove(Object) drops only the first match.
											if(m_nCase ==1&& m_appSettings.getAppSetting( "WINGS_KYC_ENABLED" ).equalsIgnoreCase( "FALSE" )) {

												if (list_service.contains( "Wings" )) {
													list_service.remove( "Wings" );
												}
												if (list_service.contains( "WINGS" )) {
													list_service.remove( "WINGS" );
												}

											}

											ArrayAdapter<String>adapter1	=	new ArrayAdapter<String>(getApplicationContext(), R.layout.list_item,list_service);
											m_auto_servicetype.setAdapter(adapter1);
										}else
										{
											m_alert.AppAlert("Error", "No data", "1");
										}
									}
								} else {
									// A non-success status shows the server's Message when
									// present, otherwise the raw reply.
									if(json.has("Message")){
										String strMessage = json.getString("Message");
										m_alert.AppAlert("Error", strMessage, "1");
									}else{
										m_alert.AppAlert("Error", result, "1");
									}
								}
							}else{
								m_alert.AppAlert("Error", result, "1");
							}
						} else {

							m_alert.AppAlert("Error", getString(R.string.txt_error_server), "1");
						}
						break;
					case 84:
						if (result != null && (!result.equalsIgnoreCase("Server Prolem")) && (!result.equalsIgnoreCase(""))) {
							// Parsing and getString throw if the reply is not JSON or lacks
							// MESSAGE or STATUS; the catch below only prints, and no alert
							// appears.
							JSONObject json = new JSONObject(result);
							String strmessage = json.getString("MESSAGE");
							if (json.getString("STATUS").equalsIgnoreCase("0")) {
								navigate_Custform();
							} else {
								m_alert.AppAlert(getResources().getString(R.string.txt_err), strmessage, "1");
							}
						}
						else
						{
							m_alert.AppAlert("Error", getString(R.string.txt_error_server), "1");
						}
						break;
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Shows a modal confirmation. OK closes this screen with the back slide animation; Cancel and
	 * the icon only close the dialog.
	 */
	public void ExitAlert(String AlertContent)
	{
		final Dialog dialog = new Dialog(this);
		// Neither back nor an outside tap closes the dialog, so one of its buttons must be used.
		dialog.setCancelable(false);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = mInflater.inflate(R.layout.offline_login, null, false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(view);
		ImageView icon	=	(ImageView)dialog.findViewById(R.id.icon);
		icon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		TextView rtvErrorTitle	=	(TextView)dialog.findViewById(R.id.error_title);
		rtvErrorTitle.setText("Exit");rtvErrorTitle.setTypeface(m_TypeaFace_Bold);
		TextView rtvErrorMsg	=	(TextView)dialog.findViewById(R.id.error_msg);
		rtvErrorMsg.setText(AlertContent);
		rtvErrorMsg.setTypeface(m_TypeaFace_Light);
		RippleView btnok	=	(RippleView)dialog.findViewById(R.id.btn_ok);
		btnok.setTypeface(m_TypeaFace_Light);
		btnok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			}
		});
		RippleView btncancel	=	(RippleView)dialog.findViewById(R.id.btn_cancel);
		btncancel.setTypeface(m_TypeaFace_Light);
		btncancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	/**
	 * The back key opens the exit confirmation and consumes the event, so this screen never closes
	 * without the confirmation.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK && keyCode == KeyEvent.KEYCODE_BACK){
			ExitAlert(getString(R.string.alert_exit));
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Builds the header text "<prefix> <user>/<zone>/<circle>/(P|S)" and shows it only when
	 * Username_on_screen is "true".
	 */
	private void setLogin_Name(Context cxt) {
		RippleView txt_loginname;
		String Loginwith_user	=	"";
		txt_loginname	=	(RippleView) findViewById(R.id.loginuesr);
		txt_loginname.setTypeface(m_TypeaFace_Bold);
		txt_loginname.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		txt_loginname.setSelected(true);
		txt_loginname.setSingleLine(true);
		AppSettings settings = new AppSettings(cxt);
		String Aadhar_opted	=	settings.getAppSetting("AadharLoginFlag");
		// A missing AadharLoginFlag counts as "0", so the plain user name is used.
		if(Aadhar_opted.isEmpty()) {
			Aadhar_opted = "0";
		}
		String strloginid 	=   settings.getAppSetting("userName1");
		// Aadhaar login appends the last four characters of userName1. Example: userName1
		// "agent12345" gives "agent12345-2345".
		if(Aadhar_opted.equalsIgnoreCase("1")){
			Loginwith_user =	getResources().getString(R.string.txt_loginwith)
					+ " "
					+ settings.getAppSetting("userName1")
					+ "-"
					+ strloginid.substring(strloginid.length()-4, strloginid.length());
		}else{
			Loginwith_user =	getResources().getString(R.string.txt_loginwith)
					+ " "
					+ settings.getAppSetting("userName1");
		}
		String zone =settings.getAppSetting("CircleZoneCode");
		String circle =settings.getAppSetting("CircleShortCode");
		/* change the zone and circle code based on agent login and FMS Login*/
		if(settings.getAppSetting("Login_servicetype").equalsIgnoreCase("Landline")&&settings.getAppSetting("Activation_MobileNo").isEmpty()){
			Loginwith_user =	getResources().getString(R.string.txt_loginwith) + " " + settings.getAppSetting("userName1");
			zone =settings.getAppSetting("FMSZone");circle =settings.getAppSetting("FMSCircle");
		}

		String srtPri_Sec;
		// "(P)" when OnboardURL is the primary URL according to URLMapping, "(S)" otherwise.
		if(!URLMapping.getInstance( this ).Is_PrmaryUrl( settings.getAppSetting("OnboardURL") ))
			srtPri_Sec = "(S)";
		else
			srtPri_Sec = "(P)";
		// Example: user "agent1", zone "WZ", circle "MH" on the primary URL gives "<prefix>
		// agent1/WZ/MH/(P)".
		Loginwith_user = Loginwith_user +"/" +zone + "/" + circle+ "/" +srtPri_Sec ;
		if(settings.getAppSetting("Username_on_screen").equalsIgnoreCase("true")){
			txt_loginname.setText(Loginwith_user);
			txt_loginname.setVisibility(View.VISIBLE);
		}else{
			txt_loginname.setVisibility(View.GONE);
		}

	}
}
