/*
 * Shows the signed-in user's complaint tickets in a searchable list. fetchTickets posts the user
 * id to the FetchAllTickets service through runTask. onTaskComplete parses the JSON reply into one
 * string map per ticket, sorts the maps by descending ticket id and binds them to a TicketAdapter.
 * The search field filters that adapter on the column chosen in the search-type dropdown. A row
 * tap or the add button opens Complaints with request code 100, and a RESULT_OK reply reloads the
 * list.
 */
package com.ixvofen.uniserve_sanchar_aadhaar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import aadhaar.KycTask;
import aadhaar.DialogHelper;
import aadhaar.SettingsStore;
import aadhaar.TaskProgressHandler;
import aadhaar.AuditLogger;
import aadhaar.BackgroundTask;
import aadhaar.UrlMapper;
import aadhaar.TaskCallback;

import org.json.JSONArray;
import org.json.JSONObject;

public class Complaints_grid extends Activity implements TaskCallback{
	DialogHelper alertHelper;
	Typeface boldFont,lightFont;
	SettingsStore sessionStore;
	String userName,settingUrl;

	AutoCompleteTextView searchTypeField;
	EditText searchField;
	List<String> searchOptions;
	/**
	 * Starts as "Ticket ID" to match the dropdown's initial text and the numeric search field set
	 * in onCreate; filterTickets reads it on every keystroke.
	 */
	String searchBy = "Ticket ID";

	private TaskProgressHandler taskRunner;
	KycTask serviceTask;
	/**
	 * Builds the three-slot array runTask expects. Slot 0 is the request code that onTaskComplete
	 * checks (8 here), slot 1 is the endpoint URL and slot 2 is the JSON body.
	 */
	protected void fetchTickets() {
		try {

			String strTaskUrl = sessionStore.getString("SettingURL");
			String[] strUrl = new String[3];
			strUrl[0] = "8";
			JSONObject js = new JSONObject();
			// The service selects tickets by the U_ID stored in the session.
			js.put("U_ID", sessionStore.getString("UID"));
			strUrl[1] = strTaskUrl + "/webresources/UserServices/FetchAllTickets";
			strUrl[2] = js.toString();

			AuditLogger.writeLog(sessionStore.getString("userName"), "FetchAllTickets", "FetchAllTickets", "URL : " + strUrl[1]);
			runTask(strUrl);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clears any earlier task before starting, because onTaskComplete reads requestCode from
	 * serviceTask and so expects the task just started.
	 */
	public void runTask(String[] strURLs) {
		taskRunner.clearTask();
		serviceTask = new KycTask(getResources(), strURLs);
		taskRunner.runTask(serviceTask);
	}

	// Sorts tickets by descending ticket id
	public static Comparator ticketIdComparator = new Comparator() {

		@Override
		public int compare(Object o1, Object o2) {

			HashMap<String, String> itemOne = (HashMap<String, String>) o1;
			HashMap<String, String> itemTwo = (HashMap<String, String>) o2;
			// TICKET_ID must parse as a long. For ids 105 and 102 this gives 102 - 105 = -3, so
			// 105 sorts first.
			long cmpRet = Long.parseLong(itemTwo.get("TICKET_ID"))
					- Long.parseLong(itemOne.get("TICKET_ID"));
			return (int) cmpRet;
		}

	};


	/**
	 * Holds two lists: tickets, the rows shown, and allData, a copy of the full result taken at
	 * construction. Filtering rebuilds tickets from allData, so the full set is never lost.
	 */
	public class TicketAdapter extends BaseAdapter {

		List tickets;
		List allData;

		class TicketViewHolder {
			TextView ticketIdView;
			TextView severityView;
			TextView statusView;
			TextView timeView;
		}

		public TicketAdapter(List mTickets) {

			// Keeps the caller's list itself rather than a copy. onTaskComplete passes the
			// activity's tickets field, so filtering changes that list too, and the row click
			// handler's positions match the filtered rows.
			tickets = mTickets;
			allData = new ArrayList();
			allData.addAll(mTickets);

		}

		/**
		 * Matches by case-insensitive substring on the column chosen by searchBy. For example,
		 * "pen" with searchBy "Status" keeps rows whose STATUS is "Pending". Empty text restores
		 * every row. A searchBy outside the three known values leaves the list empty.
		 */
		public void filterTickets(String charText) {

			charText = charText.toLowerCase(Locale.getDefault());
			// Clearing first means each call starts fresh from allData, so narrowing and widening
			// a query both work.
			tickets.clear();
			if (charText.length() == 0) {
				tickets.addAll(allData);
			} else {
				for (Iterator<HashMap<String, String>> tiketsItr = allData
						.iterator(); tiketsItr.hasNext();) {
					HashMap<String, String> ticketMap = tiketsItr.next();

					if (searchBy.equalsIgnoreCase("Ticket ID")) {
						if (ticketMap.get("TICKET_ID").toLowerCase(Locale.getDefault())
								.contains(charText)) {
							tickets.add(ticketMap);
						}
					} else if (searchBy.equalsIgnoreCase("Severity")) {
						if (ticketMap.get("SEVERITY_LEVEL")
								.toLowerCase(Locale.getDefault()).contains(charText)) {
							tickets.add(ticketMap);
						}
					} else if (searchBy.equalsIgnoreCase("Status")) {
						if (ticketMap.get("STATUS").toLowerCase(Locale.getDefault())
								.contains(charText)) {
							tickets.add(ticketMap);
						}
					}

				}
			}
			// Redraws the ListView from the rebuilt tickets list.
			notifyDataSetChanged();

		}

		HashMap itemMap;

		@Override
		public int getCount() {
			return tickets.size();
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
		public View getView(int position, View convertView, ViewGroup parent) {
			TicketViewHolder mViewHolder;
			// Inflates and looks up views only for new rows; recycled rows reuse the holder stored
			// in their tag.
			if (convertView == null) {
				mViewHolder = new TicketViewHolder();
				LayoutInflater inflater = (LayoutInflater) parent.getContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater
						.inflate(R.layout.listview_complaintsgrid, null, false);
				mViewHolder.ticketIdView = (TextView) convertView
						.findViewById(R.id.txt_ticketId);
				mViewHolder.severityView = (TextView) convertView
						.findViewById(R.id.txt_severity);
				mViewHolder.statusView = (TextView) convertView
						.findViewById(R.id.txt_status);
				mViewHolder.timeView = (TextView) convertView
						.findViewById(R.id.txt_timeStamp);
				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (TicketViewHolder) convertView.getTag();
			}

			mViewHolder.ticketIdView.setTypeface(lightFont);
			mViewHolder.severityView.setTypeface(lightFont);
			mViewHolder.statusView.setTypeface(boldFont);

			itemMap = (HashMap) tickets.get(position);
			// Setting all values in listview
			mViewHolder.ticketIdView.setText((String) itemMap.get("TICKET_ID"));
			mViewHolder.severityView.setText((String) itemMap
					.get("SEVERITY_LEVEL"));
			mViewHolder.timeView.setText((String) itemMap
					.get("REPORTING_TIME"));

			// Sets visibility explicitly on every bind so a recycled row always shows its time.
			mViewHolder.timeView.setVisibility(View.VISIBLE);
			String strStatus = (String) itemMap.get("STATUS");
			// Pending rows are orange and Completed rows green, matched without regard to case.
			if (strStatus != null && strStatus.equalsIgnoreCase("Pending")) {
				mViewHolder.statusView.setText((String) itemMap.get("STATUS"));
				mViewHolder.statusView.setTextColor(Color.parseColor("#FFA500"));
			} else if (strStatus != null && strStatus.equalsIgnoreCase("Completed")) {
				mViewHolder.statusView.setText((String) itemMap.get("STATUS"));
				mViewHolder.statusView.setTextColor(Color.GREEN);
			} else {
				mViewHolder.statusView.setText(strStatus);
				// Resets the color to the ticket-id text color. Without this, a recycled row would
				// keep the orange or green of the ticket it showed before.
				mViewHolder.statusView.setTextColor(mViewHolder.ticketIdView.getTextColors());
			}

			return convertView;
		}


	}
	/**
	 * The list currently shown. The adapter filters this same list in place, and the row click
	 * handler reads from it.
	 */
	List tickets;
	TicketAdapter ticketAdapter;
	ListView ticketList;
	@Override
	public void onTaskComplete(BackgroundTask task) {

		if (task.isCancelled()) {
			alertHelper.showToast(getString(R.string.cancalled));
		} else {
			try {
				Object mObj = task.get();
				String result = null;
				if (mObj instanceof String)
				{
					result = (String)mObj;
				}
				// Code 8 marks the FetchAllTickets request built in fetchTickets.
				int read = serviceTask.requestCode;
				AuditLogger.writeLog(sessionStore.getString("userName"), "CAFActivation","OnTask", "Result : "+result);
				if (read == 8) {
					// An empty or null reply changes nothing, so the previous list stays on
					// screen.
					if (result != null && !result.equalsIgnoreCase("")) {

						JSONObject jsonObj = new JSONObject(result);
						if (jsonObj.has("STATUS")) {
							String status_msg = jsonObj.getString("STATUS");
							String message = jsonObj.getString("MESSAGE");

							// On SUCCESS, each object in "Data" becomes a map from each of its
							// keys to getString of the value, so numeric fields also arrive as
							// strings.
							if (status_msg != null && status_msg.equalsIgnoreCase("SUCCESS")) {
								tickets = new ArrayList();
								JSONArray ticketsJSONArray = jsonObj.getJSONArray("Data");

								tickets = new ArrayList();
								for (int i = 0; i < ticketsJSONArray.length(); i++) {
									JSONObject ticketJason = ticketsJSONArray.getJSONObject(i);

									HashMap<String, String> ticketMap = new HashMap<String, String>();

									Iterator iteratorObj = ticketJason.keys();
									while (iteratorObj.hasNext()) {
										String JsonKey = (String) iteratorObj.next();
										String value = ticketJason.getString(JsonKey);

										ticketMap.put(JsonKey, value);

									}
									tickets.add(ticketMap);
								}
								if(tickets!=null){
									Collections.sort(tickets, ticketIdComparator);
									// Builds a new adapter on every load, so its allData snapshot
									// matches the latest reply.
									ticketAdapter = new TicketAdapter(tickets);

									View emptyView = findViewById(android.R.id.empty);
									ticketList.setEmptyView(emptyView);

									ticketList.setAdapter(ticketAdapter);
								}
							}else{
								// A STATUS other than SUCCESS shows the server's MESSAGE. A reply
								// without STATUS shows the raw result text.
								alertHelper.showStatusDialog(getResources().getString(R.string.error), message, "1");
							}
						}else{
							alertHelper.showStatusDialog(getResources().getString(R.string.error), result, "1");
						}
					}
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	@Override
	protected void onResume() {
		super.onResume();


		// Rereads the setting URL and rebuilds the header so changes made in other screens appear
		// on return.
		settingUrl=sessionStore.getString("SettingURL");
		updateHeader(this);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);


		// 100 is the request code used to open Complaints for both new and existing tickets. Only
		// RESULT_OK triggers a reload.
		if (requestCode == 100){
			if (resultCode == Activity.RESULT_OK) {

				fetchTickets();
			}

		}

	}
	
	//Creating Header
	private void updateHeader(Context cntx) {

		// Builds the text "<Welcome> name[-last4]/circle/zone/(S|P)" and shows it only when the
		// Username_on_screen setting is "true".
		final RippleView txtUsername = (RippleView) findViewById(R.id.txtUsername);
		txtUsername.setTypeface(boldFont);
		txtUsername.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		txtUsername.setSelected(true);
		txtUsername.setSingleLine(true);
		String strUsername;
		final SettingsStore sData=new SettingsStore(cntx);
		// A missing AadharLoginFlag counts as "0", so the header has no last-four suffix.
		String aadharAccFlag= sData.getString("AadharLoginFlag");
		if(aadharAccFlag.isEmpty())
		{
			aadharAccFlag="0";
		}
		 String aadharPhoneNumber=sData.getString("userName1");

		if(aadharAccFlag.equalsIgnoreCase("1"))
		{
			// Appends the last four characters of userName1, which must therefore be at least four
			// characters long. For example, "abcd1234" yields "-1234".
			strUsername=getResources().getString(R.string.Welcome)+" "+sData.getString("userName1")+"-"+aadharPhoneNumber.substring(aadharPhoneNumber.length()-4,aadharPhoneNumber.length());

		}else {
			strUsername = getResources().getString(R.string.Welcome)+" " + sData.getString("userName1");
		}
		 // The variable names are crossed against the keys they read. The header prints
		 // CircleZoneCode first, then CircleShortCode.
		 String strCircleshortcode=sData.getString("CircleZoneCode");
		 String strZoneShortCode=sData.getString("CircleShortCode");
		 String servicetype=sData.getString("Login_servicetype");
		 String MobNo= sData.getString("Activation_MobileNo");
		// A Landline login with no activation mobile number drops the suffix and shows FMSZone and
		// FMSCircle instead.
		if(servicetype.equalsIgnoreCase("Landline")){
			if(MobNo.isEmpty()){
				strUsername= getResources().getString(R.string.Welcome)+" "+ sData.getString("userName1");
				strCircleshortcode=sData.getString("FMSZone");
				strZoneShortCode=sData.getString("FMSCircle");
			}
		}

		 String url=sData.getString("OnboardURL");

		// "(P)" when the onboarding URL matches a base URL known to UrlMapper, and "(S)"
		// otherwise.
		boolean staging= UrlMapper.getInstance2(this).containsBaseUrl(url);
		 String stagingvalue="";

		 if (staging==false){
			 stagingvalue="(S)";

		 }else{
			 stagingvalue="(P)";
		 }
	 		 
		strUsername = strUsername+"/"+strCircleshortcode+"/"+strZoneShortCode+"/"+stagingvalue;
		if(sData.getString("Username_on_screen").equalsIgnoreCase("true")){
			txtUsername.setText(strUsername);
			txtUsername.setVisibility(View.VISIBLE);
		}else{
			txtUsername.setVisibility(View.GONE);
		}

	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_complaints_grid);

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		lightFont = Typeface.createFromAsset(getAssets(),"fonts/Roboto-Light_1.ttf");
		boldFont = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");

		// updateHeader creates its own SettingsStore, so it can run before sessionStore is
		// assigned below.
		updateHeader(this);
		alertHelper = new DialogHelper(this);
		sessionStore = new SettingsStore(this);
		userName = sessionStore.getString("userName");
		settingUrl=sessionStore.getString("SettingURL");
		taskRunner = new TaskProgressHandler(this, this);
		// Reattaches a task kept across a configuration change so its result still reaches
		// onTaskComplete.
		taskRunner.attachTask(getLastNonConfigurationInstance());

		ticketList = (ListView)findViewById(R.id.lst_tickets);

		RippleView RippleBack = (RippleView) findViewById(R.id.rippleBack);
		RippleBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Complaints_grid.this.finish();
			}

		});

		RippleView txtTitle = (RippleView) findViewById(R.id.txtTitle);
		txtTitle.setTypeface(lightFont);
		txtTitle.setText("Complaints");

		TextView lbl_txtTicketId = (TextView)findViewById(R.id.lbl_txtTicketId);
		lbl_txtTicketId.setTypeface(boldFont);

		TextView lbl_txtSeverity = (TextView)findViewById(R.id.lbl_txtSeverity);
		lbl_txtSeverity.setTypeface(boldFont);

		TextView lbl_txtStatus = (TextView)findViewById(R.id.lbl_txtStatus);
		lbl_txtStatus.setTypeface(boldFont);

		TextView lbl_txttime = (TextView)findViewById(R.id.lbl_txttime);
		lbl_txttime.setTypeface(boldFont);

		final InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		searchTypeField = (AutoCompleteTextView) findViewById(R.id.txtPhoneNo);
		searchTypeField.setTypeface(lightFont);
		// TYPE_NULL blocks typing, and threshold 100 stops text-based filtering, so the field acts
		// as a picker opened by a tap.
		searchTypeField.setInputType(InputType.TYPE_NULL);
		searchTypeField.setThreshold(100);
		searchTypeField.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				searchTypeField.showDropDown();
			}
		});

		searchTypeField.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false lets the touch continue to the click listener that opens the
				// dropdown.
				inputMethodManager.hideSoftInputFromWindow(searchTypeField.getWindowToken(), 0);
				return false;
			}
		});

		searchTypeField.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Switching the column clears the search text. That text change runs filterTickets
				// with "", which restores every row.
				searchBy = searchOptions.get(position).toString();
				if (searchBy.equalsIgnoreCase("Ticket ID")) {
					searchField.setHint("Search by Ticket ID");
					searchField.setInputType(InputType.TYPE_CLASS_NUMBER);
					searchField.setText("");
				} else if (searchBy.equalsIgnoreCase("Severity")) {
					searchField.setHint("Search by Severity");
					searchField.setInputType(InputType.TYPE_CLASS_TEXT);
					searchField.setText("");
				} else if (searchBy.equalsIgnoreCase("Status")) {
					searchField.setHint("Search by Status");
					searchField.setInputType(InputType.TYPE_CLASS_TEXT);
					searchField.setText("");
				}
			}
		});
		searchOptions = new ArrayList<>();
		searchOptions.add("Ticket ID");
		searchOptions.add("Severity");
		searchOptions.add("Status");
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(),
				R.layout.dropdown_menu_popup_item, searchOptions);


		searchTypeField.setAdapter(adapter);
		searchTypeField.setText("Ticket ID");

		searchField = (EditText) findViewById(R.id.searchField);
		searchField.setTypeface(lightFont);
		searchField.setHint("Search by Ticket ID");
		searchField.setInputType(InputType.TYPE_CLASS_NUMBER);
		searchField.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
										  int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence cs, int start, int before,
									  int count) {
				// When user changed the Text
				try {
					// Skips filtering until the first reply has built an adapter.
					if (ticketAdapter != null) {
						ticketAdapter.filterTickets(cs.toString().trim().toLowerCase(Locale.getDefault()));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		RippleView txtaddTicket = (RippleView) findViewById(R.id.rippleAddTicket);
		txtaddTicket.setTypeface(lightFont);
		txtaddTicket.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intnt = new Intent(Complaints_grid.this,Complaints.class);
				intnt.putExtra("is_new", true);
				startActivityForResult(intnt,100);
			}
		});


		ticketList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Reads from the filtered list, so the position matches the row that was tapped.
				HashMap<String, String> ticketMap  = (HashMap) tickets.get(position);
				String ticketId = ticketMap.get("TICKET_ID");
				Intent intnt = new Intent(Complaints_grid.this,Complaints.class);
				intnt.putExtra("TICKET_ID", ticketId);
				intnt.putExtra("is_new", false);
				startActivityForResult(intnt,100);
			}
		});

		// First load; the result arrives in onTaskComplete.
		fetchTickets();
	}

}
