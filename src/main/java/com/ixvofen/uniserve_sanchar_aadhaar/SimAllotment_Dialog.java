/*
 * Shows a dialog that lists mobile numbers fetched from a server and lets the user pick one,
 * writing it into the caller's EditText and confirming it with a second server call. onCreate
 * builds the views and immediately calls Get_wings_data, which posts JSON built from AppSettings
 * plus the current search operator and string. A Get_data task with isnumberchecking false fills
 * the list through NumbersAdapter. Tapping a row label or checking its radio button records
 * checkedposition and calls WingsMobileNoCheck, whose Get_data run with true either dismisses the
 * dialog on STATUS "0" or clears the EditText and unchecks the recorded row.
 */
package com.ixvofen.uniserve_sanchar_aadhaar;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvofen.uniserve_sanchar_aadhaar.shared.AlertClass;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AppSettings;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AuditLog;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.KYCWSClient;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.NetWorkStatus;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SimAllotment_Dialog extends Dialog{

	Context ctx;
	EditText edittext;
	AlertClass m_alert;
	String m_strURL = "";
	ProgressDialog pgd = null;
	ListView number_list;
	List<Mobile_dto> list;
	NumbersAdapter adapter;
	Typeface m_TypeaFace_Bold, m_TypeaFace_Light;
	LinearLayout ll_Search;
	AppSettings m_appSettings;
	HashMap<String, String> m_hashSearch_operatior;
	List<String> mLstCYMNTypes;
	RippleView mRippleCancel;
	/**
	 * m_strSearchOperator holds the display label picked from the dropdown, not the server code;
	 * Get_wings_data translates it through m_hashSearch_operatior.
	 */
	String m_strSearchOperator="", m_strSearchString="", JOB_TYPE = "";
	/**
	 * Index into list of the row last tapped or checked; -1 means none, and onPostExecute tests
	 * for it before unchecking a row.
	 */
	int checkedposition = -1;
	/**
	 * JOB_TYPE becomes "FMS_EKYC" for kyctype 0 and "FMS_KYC" for 1; any other value leaves it
	 * empty, so WingsMobileNoCheck then sends an empty JOB_TYPE.
	 */
	public SimAllotment_Dialog(Context con,EditText edittext, int kyctype) {
		super(con);
		this.ctx = con;
		this.edittext = edittext;
		if (kyctype == 0) {
			JOB_TYPE = "FMS_EKYC";
		} else if (kyctype == 1) {
			JOB_TYPE = "FMS_KYC";
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.choose_number);
		m_alert = new AlertClass(ctx);
		m_appSettings = new AppSettings(ctx);
		// The base URL is read only here, and both request methods append their paths to it, so
		// they give a usable URL only after onCreate has run.
		m_strURL = m_appSettings.getAppSetting("OnboardURL");
		
		((RelativeLayout)findViewById(R.id.ll_bottom)).setVisibility(View.GONE);
		number_list = (ListView)findViewById(R.id.number_list);
		
		m_TypeaFace_Bold = Typeface.createFromAsset(ctx.getAssets(), "fonts/Roboto-Bold.ttf");
		m_TypeaFace_Light = Typeface.createFromAsset(ctx.getAssets(), "fonts/Roboto-Light_1.ttf");
		((RippleView)findViewById(R.id.error_title)).setText("Choose number");
		((RippleView)findViewById(R.id.tv_cancel)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Cancel also clears the target field, while the back button below only dismisses
				// and leaves any number already written there.
				dismiss();
				edittext.setText("");
			}
		});
		((RippleView)findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
        
        ll_Search = (LinearLayout)findViewById(R.id.ll_search);

        ll_Search.setVisibility(View.GONE);

		mLstCYMNTypes = new ArrayList<>();
		mLstCYMNTypes.add("ends with");
		mLstCYMNTypes.add("does not end with");
		mLstCYMNTypes.add("begin with");
		mLstCYMNTypes.add("does not begin with");
		mLstCYMNTypes.add("contain");
		mLstCYMNTypes.add("does not contain");

		// display label -> search operator code sent to the server
		m_hashSearch_operatior = new HashMap<>();
		m_hashSearch_operatior.put("ends with", "ew");
		m_hashSearch_operatior.put("does not end with", "en");
		m_hashSearch_operatior.put("begin with", "bw");
		m_hashSearch_operatior.put("does not begin with", "bn");
		m_hashSearch_operatior.put("contain", "cn");
		m_hashSearch_operatior.put("does not contain", "nc");

		final AutoCompleteTextView mAutoType = (AutoCompleteTextView) findViewById(R.id.search_type);
		mAutoType.setTypeface(m_TypeaFace_Light);

		// TYPE_NULL gives the field no soft-keyboard text input, so the operator comes from the
		// dropdown list.
		mAutoType.setInputType(InputType.TYPE_NULL);

		ArrayAdapter<String> stringArrayAdapter = new ArrayAdapter<String>(ctx,
				R.layout.list_item, mLstCYMNTypes);
		// With threshold 1 plus the showDropDown calls on click and touch, the full operator list
		// opens without any typing.
		mAutoType.setThreshold(1);
		mAutoType.setAdapter(stringArrayAdapter);

		mAutoType.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				mAutoType.showDropDown();
			}
		});

		mAutoType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// Stores the label text, for example "ends with"; the code "ew" is looked up only
				// when the request is built.
				m_strSearchOperator = (String)adapterView.getItemAtPosition(position);
			}
		});
		final InputMethodManager inputManager =  (InputMethodManager)  ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
		mAutoType.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				mAutoType.showDropDown();
				inputManager.hideSoftInputFromWindow(mAutoType.getWindowToken(), 0);
				// Returning false lets normal touch handling continue, so the click listener above
				// still runs.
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

		RippleView search_last_digits = (RippleView) findViewById(R.id.text_search);
		search_last_digits.setTypeface(m_TypeaFace_Bold);
		search_last_digits.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The search button toggles: with the panel hidden, the first press shows it and
				// resets the search state; with it visible, a press validates the input and runs
				// the search.
				if (ll_Search.getVisibility() == View.VISIBLE){
					m_strSearchString = search_type_val.getText().toString();

					// Both a search string and an operator are required; for example, typing "99"
					// without choosing an operator shows a toast and sends nothing.
					if (m_strSearchString.equalsIgnoreCase("")
							|| m_strSearchOperator.equalsIgnoreCase("")){
						m_alert.showToast(ctx.getResources().getString(R.string.common_alert_etitle));
						return;
					}

					if (NetWorkStatus.getNetWorkStatus()) {
						inputManager.hideSoftInputFromWindow(mAutoType.getWindowToken(), 0);
						Get_wings_data();
					} else{
						m_alert.showToast(ctx.getResources().getString(R.string.network_off));
					}

				} else {
					ll_Search.setVisibility(View.VISIBLE);
					mRippleCancel.setVisibility(View.VISIBLE);
					m_strSearchString = "";
					m_strSearchOperator = "";
					mAutoType.setText("");
					search_type_val.setText("");
				}
			}
		});

		mRippleCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ll_Search.setVisibility(View.GONE);
				mRippleCancel.setVisibility(View.GONE);
				inputManager.hideSoftInputFromWindow(mAutoType.getWindowToken(), 0);
			}
		});

		// The first load runs with both search fields empty, so the request carries an empty
		// searchoperator and searchstring.
		Get_wings_data();
	}

	public void Get_wings_data(){
		String wings_url = m_strURL + "/bsnl/Exchange/loadWingsMobileNos";
		String wings_data = "";
		try {
			JSONObject reqData = new JSONObject();
			reqData.put("CIRCLE_CODE", m_appSettings.getAppSetting("CircleCode"));
			reqData.put("JOB_USER", m_appSettings.getAppSetting("UserFlag"));
			reqData.put("JOB_SOURCE", "M");
			reqData.put("SSA_NAME", m_appSettings.getAppSetting("SSA_NAME"));
			reqData.put("SSA_CODE", m_appSettings.getAppSetting("SSACode"));
			reqData.put("USER_ID",m_appSettings.getAppSetting("UserId"));
			reqData.put("ZONE_CODE", m_appSettings.getAppSetting("CircleZoneCode"));
			reqData.put("USER_AGENT_TYPE", m_appSettings.getAppSetting("AgentUserType"));
			reqData.put("SS_CODE", m_appSettings.getAppSetting("UserCode"));
			reqData.put("LOGIN_ID", m_appSettings.getAppSetting("userName"));

			// A label such as "ends with" maps to "ew"; an empty or unknown label is not a key,
			// get returns null, and an empty operator is sent instead.
			String strCurrentType = m_hashSearch_operatior.get(m_strSearchOperator);
			if (strCurrentType!=null) {
				reqData.put("searchoperator", strCurrentType);
			} else {
				reqData.put("searchoperator", "");
			}

			reqData.put("searchstring", m_strSearchString);

			// When UNIPACK_RES is non-empty it is parsed and nested as an object; if it is not
			// valid JSON, the JSONException is caught, wings_data stays "", and the request still
			// goes out with an empty body.
			String mUnipak = m_appSettings.getAppSetting("UNIPACK_RES");
			if (!mUnipak.equalsIgnoreCase("")) {
				reqData.put("UNIPACK_DATA", new JSONObject(mUnipak));
			}

			wings_data = reqData.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// false selects the list-loading branch of onPostExecute.
		new Get_data(false).execute("59",wings_url,wings_data);
	}

	public void WingsMobileNoCheck(String no){
		String wings_url = m_strURL + "/bsnl/Wings/selWingsMobileNoCheck";
		String wings_data = "";
		try {
			JSONObject reqData = new JSONObject();
			reqData.put("JOB_SOURCE", "M");
			reqData.put("JOB_TYPE", JOB_TYPE);
			reqData.put("ZONE_CODE", m_appSettings.getAppSetting("CircleZoneCode"));
			reqData.put("CIRCLE_SH_CODE", m_appSettings.getAppSetting("FMSCircle"));
			reqData.put("SEL_MOB_NO", no);

			wings_data = reqData.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// true selects the number-check branch of onPostExecute.
		new Get_data(true).execute("59",wings_url,wings_data); //mobile no check
	}

	/**
	 * One task class serves both requests; isnumberchecking decides which response handler runs.
	 */
	class Get_data extends AsyncTask<String, Object, String> {
		boolean isnumberchecking ;
		Get_data(boolean isnumchec){
this.isnumberchecking = isnumchec;
		}

		@Override
		protected void onPreExecute() {
			// Each run puts a new non-cancelable ProgressDialog into the shared pgd field, and
			// onPostExecute dismisses whatever pgd refers to at that moment.
			pgd = new ProgressDialog(ctx);
			pgd.setMessage("Loading...");
			pgd.setProgress(0);
			pgd.setCancelable(false);
			pgd.show();
		}

		@Override
		protected String doInBackground(String... params) {
			// Runs off the main thread; the URL comes from params[1] and the body from params[2],
			// and the raw response string is passed to onPostExecute.
			KYCWSClient kycwsClient = new KYCWSClient("");

			String Result = kycwsClient
					.GetHttpURLResponse_Unicap(params[1], params[2]);
			return Result;
		}

		@Override
		protected void onPostExecute(String result) {
			if (pgd != null)
			pgd.dismiss();
			if (!isnumberchecking) {

				// A null, empty or "Server Problem" response counts as a server failure and gets a
				// generic error alert.
				if (result == null || result.equalsIgnoreCase("Server Problem") || result.equalsIgnoreCase("")) {
					m_alert.AppAlert(ctx.getResources().getString(R.string.txt_err), ctx.getString(R.string.txt_error_server), "1");
					return;
				}

				try {
					JSONObject mData = new JSONObject(result);

					String mStatus = mData.getString("STATUS");
					// STATUS "0" is success; otherwise "1" shows MESSAGE as information and any
					// other status shows it as an error. A missing STATUS or MESSAGE throws
					// JSONException, handled by the catch below.
					if (mStatus.equalsIgnoreCase("0")) {

						if (mData.has("DATA")) {

							JSONArray mArr_data = mData.getJSONArray("DATA");

							// The list is rebuilt on every successful load; entries without
							// DD_CODE are skipped, so it can be shorter than DATA. With status "0"
							// but no DATA, the screen and the search panel stay as they were.
							list = new ArrayList<>();

							for (int i = 0; i < mArr_data.length(); i++) {
								JSONObject ar_data = mArr_data
										.getJSONObject(i);

								Mobile_dto item = new Mobile_dto();

								if (ar_data.has("DD_CODE")) {

									item.setChecked(false);
									item.setMobileno(ar_data.getString("DD_CODE"));

									list.add(item);
								}

							}
							// Hides the search panel once results arrive, so the next search
							// button press first reopens and resets it.
							ll_Search.setVisibility(View.GONE);

							mRippleCancel.setVisibility(View.GONE);

							adapter = new NumbersAdapter(list);
							number_list.setAdapter(adapter);
							adapter.notifyDataSetChanged();
						}
					} else {
						String mMessage = mData.getString("MESSAGE");
						if (mStatus.equalsIgnoreCase("1")) {
							m_alert.AppAlert(ctx.getResources().getString(R.string.txt_info), mMessage, "3");
						} else {
							m_alert.AppAlert(ctx.getResources().getString(R.string.txt_err), mMessage, "1");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					m_alert.AppAlert(ctx.getResources().getString(R.string.txt_err), ctx.getString(R.string.txt_error_server), "1");
				}
				return;
			}
			if (isnumberchecking) {

				// The audit entry is written before the result is validated, so null and error
				// responses are logged too.
				AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "Wings Mob No selectin", "OnTask","Result : " + result);
				if (result == null || result.equalsIgnoreCase("Server Problem") || result.equalsIgnoreCase("")) {
					m_alert.AppAlert(ctx.getResources().getString(R.string.txt_err), ctx.getString(R.string.txt_error_server), "1");
					return;
				}

				try {
					JSONObject mData = new JSONObject(result);
					String mStatus = mData.getString("STATUS");
					String mMessage = mData.getString("MESSAGE");
					if (mStatus.equalsIgnoreCase("0")) {
						// Success closes the dialog, leaving the chosen number in the caller's
						// EditText.
						dismiss();
					} else {
						if (mStatus.equalsIgnoreCase("1")) {
							m_alert.AppAlert("Message", mMessage, "3");
						} else {
							m_alert.AppAlert("Error", mMessage, "1");
						}
						// A rejected number is cleared from the field, and the recorded row is
						// unchecked in the model and redrawn.
						edittext.setText("");
						if (adapter != null && list != null && checkedposition != -1) {
							list.get(checkedposition).setChecked(false);
							adapter.notifyDataSetChanged();
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
					m_alert.AppAlert(ctx.getResources().getString(R.string.txt_err), ctx.getString(R.string.txt_error_server), "1");
					edittext.setText("");
					if (adapter != null && list != null && checkedposition != -1) {
						list.get(checkedposition).setChecked(false);
						adapter.notifyDataSetChanged();
					}
				}
			}
		}
	}
	
	/**
	 * One row of the list: a number taken from DD_CODE plus the checked flag that getView copies
	 * onto the radio button.
	 */
	class Mobile_dto {
	   boolean checked;
	   String mobileno;
	public boolean isChecked() {
		return checked;
	}
	public void setChecked(boolean checked) {
		this.checked = checked;
	}
	public String getMobileno() {
		return mobileno;
	}
	public void setMobileno(String mobileno) {
		this.mobileno = mobileno;
	}
	   
	   
	}
	
	/**
	 * getItem returns null and getItemId returns 0, so rows read their data straight from list by
	 * position.
	 */
	class NumbersAdapter extends BaseAdapter{
		private LayoutInflater inflater;
		List<Mobile_dto> list;

		public NumbersAdapter(List<Mobile_dto> mNumbersList) {
			this.list = mNumbersList;
			inflater = LayoutInflater.from(ctx);
		}

		@Override
		public int getCount() {
			return list.size();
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
		public View getView(final int pos, View convertView, ViewGroup parent) {
			ViewHolder holder = null;

			// A new row is inflated and its views are cached in a ViewHolder tag only when no
			// recycled view is supplied.
			if (null == convertView) {
				holder = new ViewHolder();

				convertView = inflater.inflate(R.layout.cymn_row,
						parent, false);

				holder.label = (TextView) convertView
						.findViewById(R.id.label);
				holder.radioButton = (RadioButton)convertView.findViewById(R.id.radio_button);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.label.setTextColor(Color.WHITE);
			holder.label.setText(list.get(pos).getMobileno());
			holder.label.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping the label does the same as checking the radio button: it records the
					// position, fills the field and starts the number check.
					checkedposition = pos;
					edittext.setText(list.get(pos).getMobileno());
					WingsMobileNoCheck(list.get(pos).getMobileno());
				}
			});
			// Restores the radio state from the model for this position, since recycled rows keep
			// the previous row's state.
			holder.radioButton.setChecked(list.get(pos).isChecked());
			holder.radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					checkedposition = pos;
					// Only checking starts a server check; unchecking just records the position.
					if (isChecked) {
						edittext.setText(list.get(pos).getMobileno());
						WingsMobileNoCheck(list.get(pos).getMobileno());


					}
				}
			});
			return convertView;
		}

		/**
		 * Caches the views looked up on first inflation so recycled rows skip findViewById.
		 */
		private class ViewHolder {
			private RelativeLayout row;
			private TextView label, amount;
			private RadioButton radioButton;

		}
	}

}
