/*
 * Collects the options for a new landline order (franchisee, service type, broadband answers,
 * connection type, connection counts and comments) and forwards them as intent extras to either a
 * customer form or a KYC authentication screen. onCreate reads the franchisee list from the stored
 * "ServiceInfo" setting and wires each drop-down so that picking a value clears and rebuilds the
 * choices that depend on it. Service types come from the server: Get_Service_Types builds the
 * request, setupTask hands it to the AsyncTaskManager, and onTaskComplete fills list_service and
 * m_HmapServies_Flag from the reply. The flag of the chosen service type, kept in m_strTemp,
 * decides which sections are visible and which fields the Next button requires. m_nCase, taken
 * from the launching intent, picks the next screen and also decides in onActivityResult whether
 * this screen closes as well.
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
import android.text.TextUtils.TruncateAt;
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
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class LandlineConnection extends Activity implements
		ITaskCompleteListener {
	/**
	 * Loaded from assets in onCreate; bold is used for the user line and dialog titles, light for
	 * input fields and dialog text.
	 */
	Typeface m_TypeaFace_Bold, m_TypeaFace_Light;
	/**
	 * Runs the service-type request and is handed back through onRetainNonConfigurationInstance,
	 * so a request survives a configuration change.
	 */
	private AsyncTaskManager mAsyncTaskManager;
	/**
	 * Every one of these fields gets input type TYPE_NULL, so its text comes only from picking in
	 * its drop-down or from setText calls in this class.
	 */
	AutoCompleteTextView m_auto_noconnections, m_auto_noofbroadband,
			m_auto_franchiseecode, m_auto_servicetype, m_auto_broadband,
			m_auto_broadband_required, m_auto_connectiontype;
	EditText m_et_Comments;
	/**
	 * Service codes shown in the service type drop-down; onTaskComplete clears and refills it and
	 * then wraps it in a new adapter.
	 */
	List<String> list_service;
	AppSettings m_appSettings;
	/**
	 * m_HmapFranchisee maps a displayed franchisee entry to its code; m_HmapServies_Flag maps a
	 * service code to its flag value, where "1", "2", "3", "4" and "6" each reshape the form.
	 */
	HashMap<String, String> m_HmapServices, m_HmapFranchisee,
			m_HmapServies_Flag;
	/**
	 * Optional sections of the form, hidden or shown by the service type flag.
	 */
	LinearLayout ll_servicetype, ll_bb_only, ll_bb_required, ll_connectiontype,
			ll_noconnections, ll_noofbroadband;
	KYCTask m_task;
	AlertClass m_alert;
	/**
	 * Display entries parsed from the stored ServiceInfo setting, in stored order, backing the
	 * franchisee drop-down.
	 */
	List<String> m_list_Franchisee;
	/**
	 * Sent forward as FMS_FranchiseeCode; set by picking a franchisee, or from the UserCode
	 * setting when the channel is MOB.
	 */
	String m_StrfmsFranchiseeCode = "";
	/**
	 * Parsed from the CASE extra: 1 leads to LandLineCustomerForm, 0 to LandlineAuthenticateKYC1;
	 * stays -1 when the extra is absent.
	 */
	int m_nCase = -1;
	/**
	 * These three are sent forward as Receipt_No, CAF_Seqence_No and Server_Time; nothing in this
	 * class assigns them after their empty start.
	 */
	String m_strReceipt_No = "";
	String m_strServerTime = "";
	String m_strCaF_No = "";
	Bundle b = null;
	/**
	 * Flag value of the selected service type; it reshapes the form when a service is picked and
	 * later chooses which fields Next checks. It is "" until a service type is chosen.
	 */
	String m_strTemp = "";
	/**
	 * Franchisee code of the last service-type request, so picking the same franchisee again
	 * neither clears the form nor refetches.
	 */
	String m_strTempfranchisecode = "";
	/**
	 * arrvoicebroad offers 1 to 4 and arrbroadvoice 0 to 4; flags "2"/"3" and flag "4" give these
	 * two lists to the two count fields in opposite ways.
	 */
	String[] arrvoicebroad = { "1", "2", "3", "4" }, arrbroadvoice = { "0",
			"1", "2", "3", "4" };

	/**
	 * Listeners created here refer to fields assigned further down in this method; they only run
	 * after onCreate returns, by which time every field is set.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.landlineconnection);
		m_appSettings = new AppSettings(LandlineConnection.this);
		m_alert = new AlertClass(LandlineConnection.this);
		mAsyncTaskManager = new AsyncTaskManager(LandlineConnection.this, this);
		// Hands any task retained from the previous instance to the new manager, so a request in
		// flight during a rotation still completes here.
		mAsyncTaskManager.handleRetainedTask(getLastNonConfigurationInstance());
		b = getIntent().getExtras();
		// CASE arrives as a string extra and is parsed to an int.
		if (b != null && b.containsKey("CASE")) {
			m_nCase = Integer.parseInt(b.getString("CASE"));
		}
		m_HmapServices = new HashMap<String, String>();
		m_HmapFranchisee = new HashMap<String, String>();
		m_HmapServies_Flag = new HashMap<String, String>();
		list_service = new ArrayList<String>();
		m_list_Franchisee = new ArrayList<String>();
		// The setting holds entries separated by "::", each one "code~label". For example
		// "F01~Shop A::F02~Shop B" maps Shop A to F01 and Shop B to F02 and lists [Shop A, Shop
		// B]. With no "~" anywhere the list stays empty; a repeated label keeps the later code in
		// the map but appears twice in the list.
		String str_reply = m_appSettings.getAppSetting("ServiceInfo");
		if (str_reply.contains("~")) {
			String[] s = str_reply.split("::");
			for (int i = 0; i < s.length; i++) {
				String[] imeicodenum = s[i].split("~");
				m_HmapFranchisee.put(imeicodenum[1], imeicodenum[0]);
				m_list_Franchisee.add(imeicodenum[1]);
			}
		}
		// Used by the drop-down click listeners to hide the soft keyboard while a list is open.
		final InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
		m_TypeaFace_Bold = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Bold.ttf");
		m_TypeaFace_Light = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Light_1.ttf");
		// Fills the user line; onResume calls it again each time the screen returns to the front.
		setLogin_Name(LandlineConnection.this);
		ll_servicetype = (LinearLayout) findViewById(R.id.ll_servicetype);
		ll_bb_only = (LinearLayout) findViewById(R.id.ll_bb_only);
		ll_bb_required = (LinearLayout) findViewById(R.id.ll_bb_required);
		ll_connectiontype = (LinearLayout) findViewById(R.id.ll_connectiontype);
		ll_noconnections = (LinearLayout) findViewById(R.id.ll_noconnections);
		ll_noofbroadband = (LinearLayout) findViewById(R.id.ll_noofbroadband);
		m_et_Comments = (EditText) findViewById(R.id.et_Comments);
		// Comments accept letters, digits, comma, hyphen, whitespace, ampersand, colon, dot, slash
		// and backslash, up to 5000 characters.
		m_et_Comments.setFilters(getRegExpfilter1(
				"^[A-Za-z0-9\\,\\-\\s\\&\\:\\.\\/\\\\]+$", 5000));
		m_et_Comments.setTypeface(m_TypeaFace_Light);
		// Touching the field clears an earlier validation error; returning false lets normal touch
		// handling (focus, cursor) continue.
		m_et_Comments.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				m_et_Comments.setError(null);
				return false;
			}

		});
		m_auto_noconnections = (AutoCompleteTextView) findViewById(R.id.auto_noconnections);
		m_auto_noconnections.setTypeface(m_TypeaFace_Light);
		// TYPE_NULL keeps the soft keyboard closed, so a touch opens the list instead; returning
		// false keeps default touch handling.
		m_auto_noconnections.setInputType(InputType.TYPE_NULL);
		m_auto_noconnections.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				m_auto_noconnections.showDropDown();
				return false;
			}

		});
		m_auto_noofbroadband = (AutoCompleteTextView) findViewById(R.id.auto_noofbroadband);
		m_auto_noofbroadband.setTypeface(m_TypeaFace_Light);
		m_auto_noofbroadband.setInputType(InputType.TYPE_NULL);
		m_auto_noofbroadband.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				m_auto_noofbroadband.showDropDown();
				return false;
			}

		});
		m_auto_franchiseecode = (AutoCompleteTextView) findViewById(R.id.auto_franchiseecode);
		m_auto_franchiseecode.setTypeface(m_TypeaFace_Light);
		m_auto_franchiseecode.setInputType(InputType.TYPE_NULL);
		// Typing is disabled, so the list is opened explicitly with showDropDown in the click
		// listener rather than through filtering.
		m_auto_franchiseecode.setThreshold(1);
		// m_list_Franchisee has already been filled from the ServiceInfo setting by this point.
		final ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(
				getApplicationContext(), R.layout.list_item, m_list_Franchisee);
		m_auto_franchiseecode.setAdapter(adapter1);
		m_auto_franchiseecode.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				m_auto_franchiseecode.showDropDown();
				imm.hideSoftInputFromWindow(
						m_auto_franchiseecode.getWindowToken(), 0);
				m_auto_franchiseecode.setError(null);
			}
		});
		// Maps the picked label to its code through m_HmapFranchisee. Comments are cleared on
		// every pick. Only when the code differs from the last requested one are all dependent
		// sections hidden, their fields cleared and service types fetched again, so re-picking the
		// same franchisee keeps the other selections.
		m_auto_franchiseecode
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View v,
							int position, long id) {
						String strfranchiseecode = m_HmapFranchisee.get((String) parent
								.getItemAtPosition(position));
						m_et_Comments.setText("");
						m_StrfmsFranchiseeCode = strfranchiseecode;
						if (!strfranchiseecode
								.equalsIgnoreCase(m_strTempfranchisecode)) {
							m_strTempfranchisecode = strfranchiseecode;
							ll_bb_only.setVisibility(View.GONE);
							ll_bb_required.setVisibility(View.GONE);
							ll_connectiontype.setVisibility(View.GONE);
							ll_noconnections.setVisibility(View.GONE);
							ll_noofbroadband.setVisibility(View.GONE);
							m_auto_noconnections.setText("");
							m_auto_noofbroadband.setText("");
							m_auto_servicetype.setText("");
							m_auto_broadband.setText("");
							m_auto_broadband_required.setText("");
							m_auto_connectiontype.setText("");
							Get_Service_Types(strfranchiseecode);
						}
					}
				});
		m_auto_servicetype = (AutoCompleteTextView) findViewById(R.id.auto_servicetype);
		m_auto_servicetype.setTypeface(m_TypeaFace_Light);
		m_auto_servicetype.setInputType(InputType.TYPE_NULL);
		m_auto_servicetype.setThreshold(1);
		// list_service is still empty here; onTaskComplete fills it and installs a fresh adapter
		// once the server replies.
		final ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(
				getApplicationContext(), R.layout.list_item, list_service);
		m_auto_servicetype.setAdapter(adapter2);
		m_auto_servicetype.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				m_auto_servicetype.showDropDown();
				imm.hideSoftInputFromWindow(m_auto_servicetype.getWindowToken(),
						0);
				m_auto_servicetype.setError(null);
			}
		});
		// Picking a service type first hides every optional section and clears the dependent
		// fields, then shows sections by flag. "1" shows broadband, broadband required and
		// connection type, with connection type left listless until broadband is answered. "2"/"3"
		// show the two count fields; "4" shows them with their lists swapped. "6" shows only
		// connection type. Any other flag shows nothing extra.
		m_auto_servicetype
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View v,
							int position, long id) {
						ll_bb_only.setVisibility(View.GONE);
						ll_bb_required.setVisibility(View.GONE);
						ll_connectiontype.setVisibility(View.GONE);
						ll_noconnections.setVisibility(View.GONE);
						ll_noofbroadband.setVisibility(View.GONE);
						m_et_Comments.setText("");
						String strListValue = (String) parent
								.getItemAtPosition(position);
						m_auto_broadband.setText("");
						m_auto_broadband_required.setText("");
						m_auto_connectiontype.setText("");
						m_auto_noconnections.setText("");
						m_auto_noofbroadband.setText("");
						// Kept in a field because the Next button reads it later to decide which
						// fields are mandatory.
						m_strTemp = m_HmapServies_Flag.get(strListValue);
						if (m_strTemp.equalsIgnoreCase("1")) {
							ll_bb_only.setVisibility(View.VISIBLE);
							ll_bb_required.setVisibility(View.VISIBLE);
							ll_connectiontype.setVisibility(View.VISIBLE);
							m_auto_connectiontype.setAdapter(null);
						} else if (m_strTemp.equalsIgnoreCase("2")
								|| m_strTemp.equalsIgnoreCase("3")) {
							ll_noofbroadband.setVisibility(View.VISIBLE);
							ll_noconnections.setVisibility(View.VISIBLE);
							// For flags 2 and 3, the broadband count offers 1 to 4 and the voice
							// connection count offers 0 to 4.
							final ArrayAdapter<String> adapter21 = new ArrayAdapter<String>(
									getApplicationContext(),
									R.layout.list_item, arrvoicebroad);
							m_auto_noofbroadband.setAdapter(adapter21);
							final ArrayAdapter<String> adapter12 = new ArrayAdapter<String>(
									getApplicationContext(),
									R.layout.list_item, arrbroadvoice);
							m_auto_noconnections.setAdapter(adapter12);
							adapter21.notifyDataSetChanged();
							adapter12.notifyDataSetChanged();
						} else if (m_strTemp.equalsIgnoreCase("4")) {
							ll_noofbroadband.setVisibility(View.VISIBLE);
							ll_noconnections.setVisibility(View.VISIBLE);
							// Flag 4 swaps the lists: voice connections offer 1 to 4 and broadband
							// count offers 0 to 4.
							final ArrayAdapter<String> adapter22 = new ArrayAdapter<String>(
									getApplicationContext(),
									R.layout.list_item, arrvoicebroad);
							m_auto_noconnections.setAdapter(adapter22);
							final ArrayAdapter<String> adapter13 = new ArrayAdapter<String>(
									getApplicationContext(),
									R.layout.list_item, arrbroadvoice);
							m_auto_noofbroadband.setAdapter(adapter13);
							adapter13.notifyDataSetChanged();
							adapter22.notifyDataSetChanged();
						} else if (m_strTemp.equalsIgnoreCase("6")) {
							ll_connectiontype.setVisibility(View.VISIBLE);
							// Broadband required is set to "Yes" even though its section stays
							// hidden, so it is still sent forward as FMS_Broadband_required, while
							// POSTPAID is the only connection type offered.
							m_auto_broadband_required.setText("Yes");
							List<String> arrlist = new ArrayList<String>();
							arrlist.add("POSTPAID");
							final ArrayAdapter<String> adapter12 = new ArrayAdapter<String>(
									getApplicationContext(),
									R.layout.list_item, arrlist);
							m_auto_connectiontype.setAdapter(adapter12);
						}
					}
				});
		m_auto_broadband = (AutoCompleteTextView) findViewById(R.id.auto_broadband);
		m_auto_broadband.setTypeface(m_TypeaFace_Light);
		m_auto_broadband.setInputType(InputType.TYPE_NULL);
		m_auto_broadband.setThreshold(1);
		// Fixed Yes/No choices for the broadband question.
		List<String> arrlist1 = new ArrayList<String>();
		arrlist1.add("Yes");
		arrlist1.add("No");
		final ArrayAdapter<String> adapter3 = new ArrayAdapter<String>(
				getApplicationContext(), R.layout.list_item, arrlist1);
		m_auto_broadband.setAdapter(adapter3);
		m_auto_broadband.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				m_auto_broadband.showDropDown();
				imm.hideSoftInputFromWindow(m_auto_broadband.getWindowToken(),
						0);
				m_auto_broadband.setError(null);
			}
		});
		// Each answer clears connection type and broadband required and removes the connection
		// type list. "Yes" presets broadband required to "Yes", removes that field's list and
		// offers "Normal LL + BB" plus the two VPN options directly. "No" gives broadband required
		// a Yes/No list and leaves connection type empty until that question is answered.
		m_auto_broadband
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View v,
							int position, long id) {
						String strAdapter = (String) parent
								.getItemAtPosition(position);
						m_auto_connectiontype.setText("");
						m_auto_broadband_required.setText("");
						m_auto_connectiontype.setAdapter(null);
						if (strAdapter.equalsIgnoreCase("Yes")) {
							m_auto_broadband_required.setText("Yes");
							m_auto_broadband_required.setAdapter(null);
							List<String> arrlist2 = new ArrayList<String>();
							arrlist2.add("Normal LL + BB");
							arrlist2.add("VPN with Internet");
							arrlist2.add("VPN with out Internet");
							final ArrayAdapter<String> adapter12 = new ArrayAdapter<String>(
									getApplicationContext(),
									R.layout.list_item, arrlist2);
							m_auto_connectiontype.setAdapter(adapter12);
						} else if (strAdapter.equalsIgnoreCase("no")) {
							List<String> arrlist2 = new ArrayList<String>();
							arrlist2.add("Yes");
							arrlist2.add("No");
							final ArrayAdapter<String> adapter12 = new ArrayAdapter<String>(
									getApplicationContext(),
									R.layout.list_item, arrlist2);
							m_auto_broadband_required.setAdapter(adapter12);
						}
					}
				});
		m_auto_broadband_required = (AutoCompleteTextView) findViewById(R.id.auto_broadband_required);
		m_auto_broadband_required.setTypeface(m_TypeaFace_Light);
		m_auto_broadband_required.setInputType(InputType.TYPE_NULL);
		m_auto_broadband_required.setThreshold(1);
		List<String> arrlist3 = new ArrayList<String>();
		arrlist3.add("Yes");
		arrlist3.add("No");
		final ArrayAdapter<String> adapter4 = new ArrayAdapter<String>(
				getApplicationContext(), R.layout.list_item, arrlist3);
		m_auto_broadband_required.setAdapter(adapter4);
		m_auto_broadband_required.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				m_auto_broadband_required.showDropDown();
				imm.hideSoftInputFromWindow(
						m_auto_broadband_required.getWindowToken(), 0);
				m_auto_broadband_required.setError(null);
			}
		});
		// Rebuilds the connection type list from the answer: "Yes" puts "Normal LL + BB" first and
		// "No" puts "Normal LL" first, each followed by the same two VPN options.
		m_auto_broadband_required
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View v,
							int position, long id) {
						String strAdapter = (String) parent
								.getItemAtPosition(position);
						m_auto_connectiontype.setText("");
						List<String> arrlist3 = new ArrayList<String>();
						if (strAdapter.equalsIgnoreCase("Yes"))
							arrlist3.add("Normal LL + BB");
						else if (strAdapter.equalsIgnoreCase("No"))
							arrlist3.add("Normal LL");
						arrlist3.add("VPN with Internet");
						arrlist3.add("VPN with out Internet");
						final ArrayAdapter<String> adapter12 = new ArrayAdapter<String>(
								getApplicationContext(), R.layout.list_item,
								arrlist3);
						m_auto_connectiontype.setAdapter(adapter12);
					}
				});
		m_auto_connectiontype = (AutoCompleteTextView) findViewById(R.id.auto_connectiontype);
		m_auto_connectiontype.setTypeface(m_TypeaFace_Light);
		m_auto_connectiontype.setInputType(InputType.TYPE_NULL);
		m_auto_connectiontype.setThreshold(1);
		// Connection type starts with no adapter; its list is supplied by the flag 6 branch, the
		// broadband handler or the broadband required handler.
		List<String> arrlist4 = new ArrayList<String>();
		m_auto_connectiontype.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				m_auto_connectiontype.showDropDown();
				m_auto_connectiontype.setError(null);
				imm.hideSoftInputFromWindow(
						m_auto_connectiontype.getWindowToken(), 0);
			}
		});
		// Validates in a fixed order and stops at the first empty field, setting on it an error
		// built from the field hint plus the mandatory-field text. Service type is always checked
		// first, then the fields required by m_strTemp. Once everything passes, every field's text
		// is sent forward, with empty ones sent as "".
		RippleView btn_next = (RippleView) findViewById(R.id.btn_common_next);
		btn_next.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String str_alertmaditoryfield = getString(R.string.alert_manditory);
				String temp_servicetype = m_auto_servicetype.getText()
						.toString().trim();
				String temp_broadband = m_auto_broadband.getText().toString()
						.trim();
				String temp_broadbandrequired = m_auto_broadband_required
						.getText().toString().trim();
				String temp_connectionType = m_auto_connectiontype.getText()
						.toString().trim();
				String temp_comments = m_et_Comments.getText().toString()
						.trim();
				String temp_voiceconnections = m_auto_noconnections.getText()
						.toString().trim();
				String nobroadbandconnections = m_auto_noofbroadband.getText()
						.toString().trim();
				// Chooses the next screen from m_nCase; both targets get TemplateKey M_FMS and
				// From 1, and the KYC screen also gets EKYC_CASE Agent.
				Intent intent = null;
				if (m_nCase == 1) {
					intent = new Intent(LandlineConnection.this,
							LandLineCustomerForm.class);
					intent.putExtra( "TemplateKey", "M_FMS");
					intent.putExtra("From", 1);
				} else if (m_nCase == 0) {
					intent = new Intent(LandlineConnection.this,
							LandlineAuthenticateKYC1.class);
					intent.putExtra("EKYC_CASE", "Agent");
					intent.putExtra( "TemplateKey", "M_FMS");
					intent.putExtra("From", 1);
				}
				if (temp_servicetype == null
						|| temp_servicetype.equalsIgnoreCase("")) {
					m_auto_servicetype.setError(Html
							.fromHtml("<font  color='black'><big>"
									+ m_auto_servicetype.getHint() + " "
									+ str_alertmaditoryfield + "</big></font>"));
				} else {
					// Flag 4 requires the voice connection count and comments; the broadband count
					// is sent as entered without being checked.
					if (m_strTemp != null
							&& m_strTemp.equalsIgnoreCase("4")) {
						if (temp_voiceconnections == null
								|| temp_voiceconnections.equalsIgnoreCase("")) {
							m_auto_noconnections.setError(Html
									.fromHtml("<font  color='black'><big>"
											+ m_auto_noconnections.getHint()
											+ " " + str_alertmaditoryfield
											+ "</big></font>"));
						} else {
							if (temp_comments == null
									|| temp_comments.equalsIgnoreCase("")) {
								m_et_Comments
										.setError(Html
												.fromHtml("<font  color='black'><big>"
														+ m_et_Comments.getHint()
														+ " "
														+ str_alertmaditoryfield
														+ "</big></font>"));
							} else {
								// The same set of extras is sent in every branch: CASE as a
								// string, receipt, CAF sequence and server time, an empty
								// CAF_TYPE, the franchisee code and the text of every field.
								intent.putExtra("CASE", "" + m_nCase);
								intent.putExtra("Receipt_No", m_strReceipt_No);
								intent.putExtra("CAF_Seqence_No", m_strCaF_No);
								intent.putExtra("Server_Time", m_strServerTime);
								intent.putExtra("CAF_TYPE", "");
								intent.putExtra("FMS_FranchiseeCode",
										m_StrfmsFranchiseeCode);
								intent.putExtra("FMS_service_type",
										temp_servicetype);
								intent.putExtra("FMS_Broadband", temp_broadband);
								intent.putExtra("FMS_Broadband_required",
										temp_broadbandrequired);
								intent.putExtra("FMS_Connectiontype",
										temp_connectionType);
								intent.putExtra("FMS_Comments", temp_comments);
								intent.putExtra("FMS_Voiceconnections",
										temp_voiceconnections);
								intent.putExtra("FMS_nobroadbandconnections",
										nobroadbandconnections);
								// Request code 0; the result returned by the next screen is
								// handled in onActivityResult.
								startActivityForResult(intent, 0);
								overridePendingTransition(
										R.anim.slide_in_right,
										R.anim.slide_out_left);
							}
						}
					} else if (m_strTemp != null
							&& (m_strTemp.equalsIgnoreCase("2")
									|| m_strTemp.equalsIgnoreCase("3"))) {
						// Flags 2 and 3 require the broadband count and comments; the voice
						// connection count is not checked.
						if (nobroadbandconnections == null
								|| nobroadbandconnections.equalsIgnoreCase("")) {
							m_auto_noofbroadband.setError(Html
									.fromHtml("<font  color='black'><big>"
											+ m_auto_noofbroadband.getHint()
											+ " " + str_alertmaditoryfield
											+ "</big></font>"));
						} else {
							if (temp_comments == null
									|| temp_comments.equalsIgnoreCase("")) {
								m_et_Comments
										.setError(Html
												.fromHtml("<font  color='black'><big>"
														+ m_et_Comments.getHint()
														+ " "
														+ str_alertmaditoryfield
														+ "</big></font>"));
							} else {
								intent.putExtra("CASE", "" + m_nCase);
								intent.putExtra("Receipt_No", m_strReceipt_No);
								intent.putExtra("CAF_Seqence_No", m_strCaF_No);
								intent.putExtra("Server_Time", m_strServerTime);
								intent.putExtra("CAF_TYPE", "");
								intent.putExtra("FMS_FranchiseeCode",
										m_StrfmsFranchiseeCode);
								intent.putExtra("FMS_service_type",
										temp_servicetype);
								intent.putExtra("FMS_Broadband", temp_broadband);
								intent.putExtra("FMS_Broadband_required",
										temp_broadbandrequired);
								intent.putExtra("FMS_Connectiontype",
										temp_connectionType);
								intent.putExtra("FMS_Comments", temp_comments);
								intent.putExtra("FMS_Voiceconnections",
										temp_voiceconnections);
								intent.putExtra("FMS_nobroadbandconnections",
										nobroadbandconnections);
								startActivityForResult(intent, 0);
								overridePendingTransition(
										R.anim.slide_in_right,
										R.anim.slide_out_left);
							}
						}
					} else if (m_strTemp != null
							&& m_strTemp.equalsIgnoreCase("1")) {
						// Flag 1 requires broadband, then broadband required, then connection
						// type, then comments, each checked only after the previous one passes.
						if (temp_broadband == null
								|| temp_broadband.equalsIgnoreCase("")) {
							m_auto_broadband
									.setError(Html
											.fromHtml("<font  color='black'><big>"
													+ m_auto_broadband.getHint()
													+ " "
													+ str_alertmaditoryfield
													+ "</big></font>"));
						} else {
							if (temp_broadbandrequired == null
									|| temp_broadbandrequired
											.equalsIgnoreCase("")) {
								m_auto_broadband_required
										.setError(Html
												.fromHtml("<font  color='black'><big>"
														+ m_auto_broadband_required
																.getHint()
														+ " "
														+ str_alertmaditoryfield
														+ "</big></font>"));
							} else {
								if (temp_connectionType == null
										|| temp_connectionType
												.equalsIgnoreCase("")) {
									m_auto_connectiontype
											.setError(Html
													.fromHtml("<font  color='black'><big>"
															+ m_auto_connectiontype
																	.getHint()
															+ " "
															+ str_alertmaditoryfield
															+ "</big></font>"));
								} else {
									if (temp_comments == null
											|| temp_comments
													.equalsIgnoreCase("")) {
										m_et_Comments
												.setError(Html
														.fromHtml("<font  color='black'><big>"
																+ m_et_Comments
																		.getHint()
																+ " "
																+ str_alertmaditoryfield
																+ "</big></font>"));
									} else {
										intent.putExtra("CASE", "" + m_nCase);
										intent.putExtra("Receipt_No",
												m_strReceipt_No);
										intent.putExtra("CAF_Seqence_No",
												m_strCaF_No);
										intent.putExtra("Server_Time",
												m_strServerTime);
										intent.putExtra("CAF_TYPE", "");
										intent.putExtra("FMS_FranchiseeCode",
												m_StrfmsFranchiseeCode);
										intent.putExtra("FMS_service_type",
												temp_servicetype);
										intent.putExtra("FMS_Broadband",
												temp_broadband);
										intent.putExtra(
												"FMS_Broadband_required",
												temp_broadbandrequired);
										intent.putExtra(
												"FMS_Connectiontype",
												temp_connectionType);
										intent.putExtra("FMS_Comments",
												temp_comments);
										intent.putExtra(
												"FMS_Voiceconnections",
												temp_voiceconnections);
										intent.putExtra(
												"FMS_nobroadbandconnections",
												nobroadbandconnections);
										startActivityForResult(intent, 0);
										overridePendingTransition(
												R.anim.slide_in_right,
												R.anim.slide_out_left);

									}
								}
							}
						}
					} else {
						// Every other flag, including "6", requires only comments beyond service
						// type.
						if (temp_comments == null
								|| temp_comments.equalsIgnoreCase("")) {
							m_et_Comments.setError(Html
									.fromHtml("<font  color='black'><big>"
											+ m_et_Comments.getHint() + " "
											+ str_alertmaditoryfield
											+ "</big></font>"));
						} else {
							intent.putExtra("CASE", "" + m_nCase);
							intent.putExtra("Receipt_No", m_strReceipt_No);
							intent.putExtra("CAF_Seqence_No", m_strCaF_No);
							intent.putExtra("Server_Time", m_strServerTime);
							intent.putExtra("CAF_TYPE", "");
							intent.putExtra("FMS_FranchiseeCode",
									m_StrfmsFranchiseeCode);
							intent.putExtra("FMS_service_type",
									temp_servicetype);
							intent.putExtra("FMS_Broadband", temp_broadband);
							intent.putExtra("FMS_Broadband_required",
									temp_broadbandrequired);
							intent.putExtra("FMS_Connectiontype",
									temp_connectionType);
							intent.putExtra("FMS_Comments", temp_comments);
							intent.putExtra("FMS_Voiceconnections",
									temp_voiceconnections);
							intent.putExtra("FMS_nobroadbandconnections",
									nobroadbandconnections);
							startActivityForResult(intent, 0);
							overridePendingTransition(R.anim.slide_in_right,
									R.anim.slide_out_left);
						}
					}

				}
			}
		});
		// For the MOB channel the franchisee section is hidden, the stored UserCode becomes the
		// franchisee code and service types are fetched at once with an empty franchisee code;
		// otherwise fetching waits for a franchisee pick.
		if (m_appSettings.getAppSetting("LobType").equalsIgnoreCase("MOB")) {
			LinearLayout ll_fc = (LinearLayout) findViewById(R.id.ll_franchisecode);
			ll_fc.setVisibility( View.GONE );
			m_StrfmsFranchiseeCode = m_appSettings.getAppSetting("UserCode");
			Get_Service_Types("");
		}
		// Title bar shows a fixed title, and its menu button opens the same exit confirmation as
		// the back key.
		View tabbar = findViewById(R.id.tabBar);
		RippleView tv_title = (RippleView) tabbar.findViewById(R.id.title);
		tv_title.setText("Landline");
		RippleView iv_menu = (RippleView) tabbar.findViewById(R.id.menu);
		iv_menu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ExitAlert(getString(R.string.alert_exit));
			}
		});
	}
	/**
	 * Returns the length filter first, then the pattern filter. For single-character input the
	 * character is appended to the whole current text and that string must match; longer input,
	 * such as a paste, is matched on its own. Rejected input returns "" so it is dropped, and the
	 * error is always shown on m_et_Comments. Empty input such as a deletion skips the loop and is
	 * accepted. Example: text "Flat 4" plus "#" gives "Flat 4#", which fails, so "#" is discarded.
	 */
	public InputFilter[] getRegExpfilter1(final String strpattern,
										  final int numLength) {
		InputFilter filter = new InputFilter() {
			public CharSequence filter(CharSequence source, int start,
									   int end, Spanned dest, int dstart, int dend) {
				if (source.length() <= 1) {
					String destStr = dest.toString();
					for (int i = start; i < end; i++) {
						// The new character is appended to the end even when it is inserted
						// mid-text; because the pattern is a single character class repeated, its
						// position does not change the outcome.
						String strcompare = destStr + String.valueOf(source.charAt(i));
						if (!Pattern.compile(strpattern).matcher(strcompare)
								.matches()) {
							m_et_Comments
									.setError(Html.fromHtml("<font  color='black'><big>Should not contain special characters except ,./:\\-&  </big></font>"));

							return "";
						}
					}
				} else {
					String str = String.valueOf(source);
					if (!Pattern.compile(strpattern).matcher(str).matches()) {
						m_et_Comments
								.setError(Html.fromHtml("<font  color='black'><big>Should not contain special characters except ,./:\\-&  </big></font>"));
						return "";
					}
				}
				return null;
			}
		};

		InputFilter filter1 = new InputFilter.LengthFilter(numLength);
		return (new InputFilter[] { filter1, filter });
	}
	/**
	 * Result 1 or 3 closes this screen as well. In case 0 any result other than 2 also closes it,
	 * so only 2 keeps it open; in case 1 any result other than 1 or 3 keeps it open. For example,
	 * returning from the KYC screen with RESULT_CANCELED (0) in case 0 closes this screen.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (resultCode == 1)
			finish();
		else if ((m_nCase == 0 && resultCode != 2))
			finish();
		else if (resultCode == 3)
			finish();
	}
	/**
	 * Builds the request from stored settings plus the given franchisee code. url[0] is "54", the
	 * value onTaskComplete compares against the task's m_nCase; url[1] is the endpoint under
	 * SettingURL; url[2] is the request JSON as a string. The URL is written to the audit log
	 * before the task starts. An exception is only printed, and no task is started.
	 */
	public void Get_Service_Types(String strfranchiseecode) {
		JSONObject request = null;
		try {
			request = new JSONObject();
			request.put("LoginID", m_appSettings.getAppSetting("userName"));
			request.put("UID", m_appSettings.getAppSetting("UserId"));
			request.put("FranchiseeCode", strfranchiseecode);
			request.put("ChannelType", m_appSettings.getAppSetting("LobType"));
			request.put("AgentUserType",
					m_appSettings.getAppSetting("AgentUserType"));
			request.put("UserFlag", m_appSettings.getAppSetting("UserFlag"));
			request.put("FMSZone", m_appSettings.getAppSetting("FMSZone"));
			request.put("FMSCircle", m_appSettings.getAppSetting("FMSCircle"));
			String[] url = { "54",m_appSettings.getAppSetting("SettingURL")+"/webresources/UserServices/FetchUsrServiceTypes", "" + request };
			AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"),
					"Dashboard", "LogoutRule", "URL : " + url[1]);
			setupTask(url);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Each call replaces m_task; the manager is reset first and then given a new KYCTask built
	 * from the resources and the url array.
	 */
	public void setupTask(String[] strUrlPath) {
		mAsyncTaskManager.resetTask();
		m_task = new KYCTask(getResources(), strUrlPath);
		mAsyncTaskManager.setupTask(m_task);
	}
	/**
	 * Lets the running task outlive a configuration change; onCreate passes it back through
	 * handleRetainedTask.
	 */
	@Override
	public Object onRetainNonConfigurationInstance() {
		return mAsyncTaskManager.retainTask();
	}

	/**
	 * A cancelled task only shows a toast. Otherwise a result that is not a String leaves
	 * strResponse null, and for case 54 a null, empty or "Server Prolem" reply shows the server
	 * error alert. Parsing errors fall into the catch and show the same alert.
	 */
	@Override
	public void onTaskComplete(TaskBase<?, ?> task) {
		if (task.isCancelled()) {
			Toast.makeText(LandlineConnection.this, R.string.task_cancelled,
					Toast.LENGTH_LONG).show();
		} else {
			try {
				Object result = task.get();
				String strResponse = null;
				if (result instanceof String)
					strResponse = (String) result;
				if (((KYCTask) task).m_nCase == 54) {
					if (strResponse == null
							|| strResponse.equalsIgnoreCase("Server Prolem")
							|| strResponse.equalsIgnoreCase("")) {
						m_alert.AppAlert("Error",
								getString(R.string.txt_error_server), "1");
						return;
					}
					JSONObject reply = new JSONObject(strResponse);
					// The adapter is removed before the status is checked, so after any failed
					// reply the service type list is empty.
					m_auto_servicetype.setAdapter(null);
					if (reply.has("Status")) {
						if (reply.getString("Status").equalsIgnoreCase(
								"success")) {
							// A success status without Data shows no alert and leaves the service
							// type field with no list.
							if (reply.has("Data")) {

								JSONObject data = reply.getJSONObject("Data");
								if (data.has("ServiceInfo")) {
									JSONArray jsonServices = data
											.getJSONArray("ServiceInfo");

									// Only list_service is cleared; codes from earlier replies
									// remain in m_HmapServies_Flag, and a repeated code keeps the
									// flag from the later entry.
									list_service.clear();
									for (int i = 0; i < jsonServices.length(); i++) {
										JSONObject serviceJson = jsonServices
												.getJSONObject(i);
										String strLOBCode = serviceJson
												.getString("ServiceCode");
										String strFlagValue = serviceJson
												.getString("FlagValue");
										m_HmapServies_Flag.put(strLOBCode,
												strFlagValue);
										list_service.add(strLOBCode);
									}
									// In case 1 with WINGS_KYC_ENABLED set to FALSE, the exact
									// entries "Wings" and "WINGS" are removed; remove drops only
									// the first occurrence of each.
									if (m_nCase == 1
											&& m_appSettings
													.getAppSetting(
															"WINGS_KYC_ENABLED")
													.equalsIgnoreCase("FALSE")) {
										if (list_service.contains("Wings")) {
											list_service.remove("Wings");
										}
										if (list_service.contains("WINGS")) {
											list_service.remove("WINGS");
										}
									}
									// A new adapter is built over the refilled list so the
									// drop-down shows the current service codes.
									final ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(
											getApplicationContext(),
											R.layout.list_item, list_service);
									m_auto_servicetype.setAdapter(adapter2);
								} else {
									m_alert.AppAlert("Error", "No data", "1");
								}
							}
						} else if (reply.has("Message")) {
							String strResultMessage = reply.getString("Message");
							m_alert.AppAlert("Error", strResultMessage, "1");
						} else {
							m_alert.AppAlert("Error", strResponse, "1");
						}
					} else {
						m_alert.AppAlert("Error", strResponse, "1");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				m_alert.AppAlert("Error",
						getString(R.string.txt_error_server), "1");
			}
		}
	}

	/**
	 * Shows a non-cancelable dialog from the offline_login layout; OK closes the dialog and the
	 * activity with a reverse slide, while the icon and Cancel only dismiss it.
	 */
	public void ExitAlert(String message) {
		final Dialog dialog = new Dialog(LandlineConnection.this);
		dialog.setCancelable(false);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View dialogView = inflater.inflate(R.layout.offline_login,
				null, false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(dialogView);
		ImageView icon = (ImageView) dialog.findViewById(R.id.icon);
		icon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		TextView text_offlineheader = (TextView) dialog
				.findViewById(R.id.error_title);
		text_offlineheader.setText("Exit");
		text_offlineheader.setTypeface(m_TypeaFace_Bold);
		TextView text_offlinemsg = (TextView) dialog
				.findViewById(R.id.error_msg);
		text_offlinemsg.setText(message);
		text_offlinemsg.setTypeface(m_TypeaFace_Light);
		RippleView btn_ok = (RippleView) dialog.findViewById(R.id.btn_ok);
		btn_ok.setTypeface(m_TypeaFace_Light);
		btn_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				finish();
				overridePendingTransition(R.anim.slide_in_left,
						R.anim.slide_out_right);

			}
		});
		RippleView btn_cancel = (RippleView) dialog
				.findViewById(R.id.btn_cancel);
		btn_cancel.setTypeface(m_TypeaFace_Light);
		btn_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Releasing the back key opens the exit confirmation and consumes the event; every other key
	 * gets default handling.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				ExitAlert(getString(R.string.alert_exit));
				return true;
			}
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Rebuilds the user line from the current settings each time the screen comes back to the
	 * front.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		setLogin_Name(LandlineConnection.this);
	}

	/**
	 * Builds "<login text> <userName1>"; when AadharLoginFlag is "1" it appends "-" and the last
	 * four characters of userName1, so "agent1234" shows as "agent1234-1234". An empty flag counts
	 * as "0".
	 */
	private void setLogin_Name(Context context) {
		RippleView tv_username = (RippleView) findViewById(R.id.loginuesr);
		tv_username.setTypeface(m_TypeaFace_Bold);
		tv_username.setEllipsize(TruncateAt.MARQUEE);
		tv_username.setSelected(true);
		tv_username.setSingleLine(true);

		AppSettings objAppSettings = new AppSettings(context);
		String Aadharloginflag = objAppSettings
				.getAppSetting("AadharLoginFlag");
		if (Aadharloginflag.isEmpty()) {
			Aadharloginflag = "0";
		}
		String strOfflineUsername = objAppSettings.getAppSetting("userName1");
		String strUsername = Aadharloginflag.equalsIgnoreCase("1") ? getResources()
				.getString(R.string.txt_loginwith)
				+ " "
				+ objAppSettings.getAppSetting("userName1")
				+ "-"
				+ strOfflineUsername.substring(strOfflineUsername.length() - 4,
						strOfflineUsername.length())
				: getResources().getString(R.string.txt_loginwith)
						+ " "
						+ objAppSettings.getAppSetting("userName1");
		String strCZCode = objAppSettings.getAppSetting("CircleZoneCode");
		// Location codes default to CircleZoneCode and CircleShortCode; a Landline login with no
		// stored activation mobile number uses the plain name and the FMS zone and circle instead.
		String strCSCode = objAppSettings.getAppSetting("CircleShortCode");  String Login_Service=objAppSettings.getAppSetting("Login_servicetype");String temp_MobileNo=objAppSettings.getAppSetting("Activation_MobileNo");
		if(Login_Service.equalsIgnoreCase("Landline") && temp_MobileNo.isEmpty()){
			strUsername = getResources()
					.getString(R.string.txt_loginwith)
					+ " "
					+ objAppSettings.getAppSetting("userName1");
			strCZCode = objAppSettings.getAppSetting("FMSZone");
			strCSCode = objAppSettings.getAppSetting("FMSCircle");
		}
		// Location reads "zone/circle/(P)" when URLMapping reports OnboardURL as primary,
		// otherwise "zone/circle/(S)".
		String strLocation  = strCZCode + "/" + strCSCode;
		boolean btemp = URLMapping.getInstance(context).Is_PrmaryUrl( objAppSettings.getAppSetting( "OnboardURL" ) );
		strLocation += "/" + ( btemp ? "(P)" : "(S)" );
		String strVal = strUsername + "/" + strLocation;

		// The user line is shown only when the Username_on_screen setting is "true" and is hidden
		// otherwise.
		if( objAppSettings.getAppSetting("Username_on_screen").equalsIgnoreCase("true"))
		{
			tv_username.setText(strVal);
			tv_username.setVisibility(View.VISIBLE);
		}else {
			tv_username.setVisibility( View.GONE );
		}
	}
}
