/*
 * Lets a user pick an empty SIM card to activate. The SIM can be found by typing five or more
 * trailing digits, by scanning a code that yields 19 characters, or by choosing eSIM. Each of
 * these calls requestSimValidation, which posts a JSON lookup through a KycTask. onTaskComplete
 * parses the reply for request code 10 into simNumbers, simDetails and amountByNumber, copies the
 * first SIM's values into the selection fields and shows the list through SimCardAdapter.
 * onItemClick overwrites those fields from the tapped row, and the list button forwards them, with
 * the extras read in onCreate, to the next KYC screen. onActivityResult handles scanner output and
 * passes result codes from later screens back to the caller.
 */
package com.ixvofen.uniserve_sanchar_aadhaar;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import aadhaar.AuditLogger;
import aadhaar.BackgroundTask;
import aadhaar.DialogHelper;
import aadhaar.KycTask;
import aadhaar.NetworkChecker;
import aadhaar.SettingsStore;
import aadhaar.TaskCallback;
import aadhaar.TaskProgressHandler;
import aadhaar.UrlMapper;
import aadhaar.XmlParser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SimSelection extends Activity implements TaskCallback, AdapterView.OnItemClickListener 
{
	/**
	 * Runs the KycTask and reports back through onTaskComplete. The running task is handed out by
	 * onRetainNonConfigurationInstance and picked up again by attachTask in onCreate.
	 */
	private TaskProgressHandler taskManager;
	KycTask requestTask;
	ListView simListView;
	/**
	 * SIM numbers in the order the server sent them. A row position, selectedIndex and an index
	 * into this list all refer to the same SIM. Each successful lookup replaces the list with a
	 * new one.
	 */
	List simNumbers;
	EditText simNumberInput;
	RadioGroup simTypeGroup;
	SimCardAdapter adapter;
	Typeface lightTypeface;
	Typeface boldTypeface;
	RippleView submitButton,listButton;
	/**
	 * simDetails maps a SIM number to its per-SIM map of plan, tax and dealer values, and
	 * amountByNumber maps it to TOTALVALUE. simDetails is cleared on each successful lookup, while
	 * amountByNumber only has entries overwritten by SIM number.
	 */
	HashMap simDetails,amountByNumber;
	DialogHelper dialogHelper;
	String type;
	String showfields;
	String imsi ="";
	/**
	 * Values of the currently selected SIM, later copied into the next screen's intent. serviceTax
	 * and advanceRent stay "0" until a response or a row supplies them.
	 */
	String jobType ="",simType ="",productName ="",serviceTax="0",planName="",advanceRent = "0";
	String dsa="",cafType="",retailerName="",retailerCode="",ctopNo="",dealerName="";
	Boolean discountAvailable = false;
	SettingsStore prefs;
	String ekycCase = "", template_key = "";
	/**
	 * Parsed from the CASE extra. It decides jobType in onCreate and which screen the list button
	 * opens.
	 */
	int caseType = 0;
	String type_code = "";
	String showfields_extra = "";
	String sequence_no="";
	String receipt_no,caf_Seqence_No,servertime;
	String subs_type;
	HashMap remarks;
	String prevoperator="",donarcircle="",upccode="",upcdate="",operatorCode="",donarCode="";
	String reservedCircle="",p2pAcc="";
	String mobileNo="",gsmInfo;
	String simNo="";
	String fname="",lname="";
	//Complaints
	String simlossdate,firNumber,issuePs,psAddress,requestDate,infBsnl;
	Bitmap firImagebcd64;

	/**
	 * Returns the text of the first child node of the first tagName element under element. If the
	 * tag is absent or empty, item(0) is null and a NullPointerException follows; in
	 * onActivityResult that is caught and shown as a scan failure.
	 */
	private String getElementText(String tagName, Element element) {
		return element.getElementsByTagName(tagName).item(0).getChildNodes().item(0).getNodeValue();
	}

	/**
	 * Builds the header text from SettingsStore values and shows it only when Username_on_screen
	 * is "true", ignoring case; otherwise the header is hidden.
	 */
	private void updateTitle(Context context){
		RippleView titleView = (RippleView)findViewById(R.id.txt_title);
		titleView.setTypeface(this.boldTypeface);
		titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		titleView.setSelected(true);
		titleView.setSingleLine(true);
		SettingsStore settingsStore = new SettingsStore(context);
		String AadharLoginFlag = settingsStore.getString("AadharLoginFlag");
		// An empty flag is treated as "0", which selects the plain user-name form below.
		String titleText = !AadharLoginFlag.isEmpty() ? AadharLoginFlag : "0";
		String titleNew="";
		// With flag "1" the user name is followed by a dash and its last four characters, e.g.
		// "ABCD1234" gives "ABCD1234-1234". A name shorter than four characters makes substring
		// throw.
		if(titleText.equalsIgnoreCase("1"))
			titleNew = this.getResources().getString(R.string.login)+" "+settingsStore.getString("userName1")+"-"+settingsStore.getString("userName1").substring(settingsStore.getString("userName1").length()-4, settingsStore.getString("userName1").length());
		else
			titleNew = this.getResources().getString(R.string.login)+" "+settingsStore.getString("userName1");
		String url="";				
		// "(P)" when UrlMapper recognises the stored OnboardURL as one of its base URLs, "(S)"
		// otherwise.
		if(UrlMapper.getInstance2(this).containsBaseUrl(settingsStore.getString("OnboardURL")))
			url = "(P)"; 
		else
			url = "(S)";
		
		// For example, a login label, user "u1", zone "Z", circle "C" and a recognised URL give
		// "<login> u1/Z/C/(P)".
		String titleNewPlace = titleNew+"/"+settingsStore.getString("CircleZoneCode")+"/"+settingsStore.getString("CircleShortCode")+"/"+url;
		boolean checkValue=(settingsStore.getString("Username_on_screen")).equalsIgnoreCase("true");
		if(checkValue){
			titleView.setText(titleNewPlace);
			titleView.setVisibility(View.VISIBLE);
		}
		else 
			titleView.setVisibility(View.GONE);
	}

	@Override
	public void onTaskComplete(BackgroundTask task){
		if (task.isCancelled()){
			Toast.makeText(this, R.string.task_cancelled_toast, Toast.LENGTH_LONG).show();
		}
		else{
			try{
				Object result = task.get();
				String response = null;
				// A non-String result leaves response null and is reported as a network failure.
				if ((result instanceof String))
					response = (String)result;
				// Only request code 10, the SIM lookup, is handled. Any exception inside is
				// printed and reported in an error dialog.
				if (((KycTask) task).requestCode == 10)				{
					// "Server Problem" and an empty body are treated like a missing response and
					// fall through to the network-error dialog.
					if ((response != null) && (!response.equalsIgnoreCase("Server Problem")) && (!response.equalsIgnoreCase(""))){
						JSONObject jsonresonse = new JSONObject(response);
						String status = jsonresonse.getString("STATUS");
						// STATUS "0" carries the SIM list. Any other status shows MESSAGE and
						// clears the input instead.
						if (status.equalsIgnoreCase("0")){
							JSONArray simJsonArray = jsonresonse.getJSONArray("EMPTY_SIMS");
							int simjsonArrayLength = simJsonArray.length();
							// The adapter reads the outer simNumbers field directly, so after this
							// swap and clear the notify call makes any visible list show zero rows
							// until the new one is filled.
							this.simNumbers = new ArrayList();
							this.simDetails.clear();
							if (adapter != null) adapter.notifyDataSetChanged();
							if(jsonresonse.has("TERM_CODE")){
								// Stored in SettingsStore under the same key; when the response
								// has no TERM_CODE, the stored value is left as it was.
								prefs.putString("TERM_CODE", jsonresonse.getString("TERM_CODE"));
							}
							for (int i=0;i<simjsonArrayLength;i++){
								JSONObject simObject = simJsonArray.getJSONObject(i);
				
								// The first SIM is preselected, matching selectedIndex = 0 set
								// below. Optional keys missing here keep whatever value the field
								// already held, and a missing DISCOUNT_COUNT leaves
								// discountAvailable unchanged.
								if(i==0){
									selectedSimNo=simObject.getString("SIM_NO");
									if(simObject.has("TOTALVALUE"))
										amount=simObject.getString("TOTALVALUE");
									if(simObject.has("ADVANCERENT"))
										advanceRent=simObject.getString("ADVANCERENT");
				
									if(simObject.has("IMSI"))
										imsi=simObject.getString("IMSI");
				
									if(simObject.has("SERVICETAX"))
										serviceTax=simObject.getString("SERVICETAX");
				
									if(simObject.has("PLAN_NAME")){
										planName=simObject.getString("PLAN_NAME");
									}
									System.out.println("PLAN_NAME : "+planName);
									if(simObject.has("PRODUCT_NAME"))
										productName = simObject.getString("PRODUCT_NAME");
				
									if(simObject.has("DEALER_DATA")){				
										JSONObject dealerData = simObject.getJSONObject("DEALER_DATA");
										if (dealerData.has("DISPLAY_VALUE"))
											retailerName=dealerData.getString("DISPLAY_VALUE");
										if (dealerData.has("DEALER_CODE"))
											retailerCode=dealerData.getString("DEALER_CODE");
										if (dealerData.has("CTOPNO"))
											ctopNo = dealerData.getString("CTOPNO");
										if (dealerData.has("DEALER_NAME"))
											dealerName = dealerData.getString("DEALER_NAME");
									}
									if(simObject.has("DISCOUNT_COUNT")){
										// optInt returns 0 for a value that is not a number, so
										// such a count marks no discount.
										int discountCount = simObject.optInt("DISCOUNT_COUNT");
										if(discountCount > 0){
											discountAvailable=true;
										}else{
											discountAvailable=false;
										}
									}
								}
								// TOTALVALUE, IMSI, PLAN_CODE, PLAN_NAME and SERVICETAX are
								// required: getString throws JSONException when one is missing,
								// which aborts the whole parse into the catch below. Dealer values
								// are stored under the RetailerName and RetailerCode keys that
								// onItemClick reads.
								HashMap simsDataMap = new HashMap();
								simsDataMap.put("TOTALVALUE", simObject.getString("TOTALVALUE"));								
								simsDataMap.put("IMSI", simObject.getString("IMSI"));
								simsDataMap.put("PLAN_CODE", simObject.getString("PLAN_CODE"));
								simsDataMap.put("PLAN_NAME", simObject.getString("PLAN_NAME"));
								simsDataMap.put("SERVICETAX", simObject.getString("SERVICETAX"));
								if(simObject.has("PRODUCT_NAME"))
									simsDataMap.put("PRODUCT_NAME", simObject.getString("PRODUCT_NAME"));
								if(simObject.has("ADVANCERENT"))
									simsDataMap.put("ADVANCERENT", simObject.getString("ADVANCERENT"));
								if(simObject.has("DISCOUNT_COUNT"))
									simsDataMap.put("DISCOUNT_COUNT", simObject.getString("DISCOUNT_COUNT"));
								if(simObject.has("DEALER_DATA")){				
									JSONObject dealerData = simObject.getJSONObject("DEALER_DATA");
									if (dealerData.has("DISPLAY_VALUE"))
										simsDataMap.put("RetailerName",dealerData.getString("DISPLAY_VALUE"));
									if (dealerData.has("DEALER_CODE"))
										simsDataMap.put("RetailerCode",dealerData.getString("DEALER_CODE"));
									if (dealerData.has("CTOPNO"))
										simsDataMap.put("CTOPNO",dealerData.getString("CTOPNO"));
									if (dealerData.has("DEALER_NAME"))
										simsDataMap.put("DEALER_NAME",dealerData.getString("DEALER_NAME"));
								}
				
								// On a duplicate SIM_NO the map entries are overwritten but the
								// list gets the number twice, so both rows show the later entry's
								// details.
								simDetails.put(simObject.getString("SIM_NO"), simsDataMap);									
								amountByNumber.put(simObject.getString("SIM_NO"), simObject.getString("TOTALVALUE"));
								simNumbers.add(simObject.getString("SIM_NO"));
							}
							// An empty list shows a dialog and an emptied list. The buttons and
							// the earlier selection fields are left untouched.
							if(simjsonArrayLength == 0){
								dialogHelper.showInfoDialog("Message", "No data found");
							}
							else{
								// The manual submit button is hidden and the list button shown, so
								// the next step works from the selected row.
								simListView.setVisibility(View.VISIBLE); 
								submitButton.setVisibility(View.GONE); 
								listButton.setVisibility(View.VISIBLE);
												
								selectedIndex = 0;
								adapter = new SimCardAdapter();
								simListView.setAdapter(adapter);
								// For a physical SIM the soft keyboard is hidden. For an eSIM both
								// type radio buttons are disabled, so the type cannot change once
								// the list is shown.
								if(!(prefs.getString("IS_ESIM").equalsIgnoreCase("true"))){
									InputMethodManager gone = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
									gone.hideSoftInputFromWindow(SimSelection.this.getWindow().getCurrentFocus().getWindowToken(), 0);
								}else{
									findViewById(R.id.radiobutton_physicalsim).setEnabled(false);
									findViewById(R.id.radiobutton_esim).setEnabled(false);
								}
							}
						}else{
							// Checking the physical button fires the group listener, which sets
							// IS_ESIM back to "false" and shows manual entry again.
							if(prefs.getString("IS_ESIM").equalsIgnoreCase("true")){
								((RadioButton) findViewById(R.id.radiobutton_physicalsim)).setChecked(true);
							}
							String message = jsonresonse.getString("MESSAGE");
							simNumberInput.setText("");
							// Status "1" is shown as a message with dialog type "3"; every other
							// non-zero status is shown as an error with type "1".
							if (status.equalsIgnoreCase("1"))
								dialogHelper.showStatusDialog("Message", message, "3");
							else
								dialogHelper.showStatusDialog("Error", message, "1");
						}							
					}else{
						dialogHelper.showStatusDialog(this.getResources().getString(R.string.app_title), this.getString(R.string.err_network_conn), "1");
					}
				}
			}catch (Exception e){
				e.printStackTrace();
				if (adapter != null) adapter.notifyDataSetChanged();
				dialogHelper.showStatusDialog(this.getResources().getString(R.string.app_title), "Could not read the server response", "1");
			}
		}
	}
	
	/**
	 * simNumber is the last 5+ digits, a 19-character scanned number, or "" for an eSIM lookup.
	 * Several values are deliberately sent under more than one key, e.g. connection_type and
	 * CONNECTION_TYPE.
	 */
	public void requestSimValidation(String simNumber){
		// Every value is read from SettingsStore or from fields set in onCreate. Later puts on the
		// same key replace earlier ones, so the order of the conditional blocks below decides the
		// final LOCATION and PRILOCATION. Any exception is only printed, and then no request is
		// sent.
		try{
			JSONObject jsonTask = new JSONObject();				
			jsonTask.put("LOCATION", prefs.getString("UserCode"));
			jsonTask.put("CIRCLE_CODE", prefs.getString("CircleCode"));
			jsonTask.put("DB_LINK", prefs.getString("DBLink"));
			jsonTask.put("BO_DBLink", prefs.getString("BODbLink"));
			jsonTask.put("LAST5_SIM_NO", simNumber);
			jsonTask.put("UserId", prefs.getString("UserId"));
			jsonTask.put("UserCode", prefs.getString("UserCode"));
			jsonTask.put("connection_type", type_code);
			jsonTask.put("CONNECTION_TYPE", type_code);
			jsonTask.put("JOB_TYPE", jobType);
			jsonTask.put("ZONE_CODE", prefs.getString("CircleZoneCode"));
			jsonTask.put("PRODUCT_CODE", productName);
			jsonTask.put("CIRCLE_SHORT_CODE", prefs.getString("CircleShortCode"));
			jsonTask.put("MAPPING_CODE", prefs.getString("MappingCode"));
			jsonTask.put("SSA_CODE",prefs.getString("SSACode"));
			jsonTask.put("SALES_CHANNEL_ID", prefs.getString("SalesChannelID"));
			jsonTask.put("SSA_NAME", prefs.getString("SSAName"));
			jsonTask.put("USER_ID", prefs.getString("UserId"));
			jsonTask.put("USER_FLAG", prefs.getString("UserFlag"));
			jsonTask.put("CAF_TYPE", this.cafType);
			jsonTask.put("REMARKS", cafType);
			jsonTask.put("GSMNO", this.mobileNo);
			jsonTask.put("SOURCE", "M");
			jsonTask.put("JOB_SOURCE", "M");
			jsonTask.put("PRILOCATION", prefs.getString("UserCode"));
			jsonTask.put("JOB_USER", prefs.getString("UserFlag"));
			jsonTask.put("SS_CODE", prefs.getString("UserCode"));
			jsonTask.put("LOGIN_ID", prefs.getString("userName1"));
			jsonTask.put("CTOPNO", prefs.getString("Activation_MobileNo"));
			jsonTask.put("IS_ESIM", prefs.getString("IS_ESIM"));
			
			// For user flags "6" and "21" the primary location becomes the mapping code instead of
			// the user code.
			if(prefs.getString("UserFlag").equalsIgnoreCase("6")||prefs.getString("UserFlag").equalsIgnoreCase("21")){
				jsonTask.put("PRILOCATION", prefs.getString("MappingCode"));
			}
			// A kyc job by user flag "3" on a dealer or MNP dealer CAF sends the dsa extra as
			// LOCATION, and PRILOCATION returns to the user code even if the block above changed
			// it.
			if(((jobType.equalsIgnoreCase("kyc"))&&(prefs.getString("UserFlag").equalsIgnoreCase("3")))&&((cafType.equalsIgnoreCase("MNP Dealer CAF"))||(cafType.equalsIgnoreCase("Dealer CAF")))){
				jsonTask.put("LOCATION", dsa);
				jsonTask.put("PRILOCATION", prefs.getString("UserCode"));
			}
			// For SIM Replacement the isUSIM flag is always sent, and the issuing SSA, circle and
			// zone only when it is "true".
			if(cafType.equalsIgnoreCase("SIM Replacement")){
                jsonTask.put("isUSIM", prefs.getString("isUSIM"));
                if(prefs.getString("isUSIM").equalsIgnoreCase("true")){
                	jsonTask.put("SIM_ISSUED_SSA_CODE", prefs.getString("SIM_ISSUED_SSA_CODE"));
                	jsonTask.put("SIM_ISSUED_CIRCLE", prefs.getString("SIM_ISSUED_CIRCLE"));
                	jsonTask.put("SIM_ISSUED_ZONE_CODE", prefs.getString("SIM_ISSUED_ZONE_CODE"));
                }
			}
			
			// onboardUrl is read in onCreate and re-read in onResume, so the lookup uses the
			// latest stored base URL.
			String url=onboardUrl+"/bsnl/OnboardIntegrationService/getListofEmptySims" ;
			// The full JSON payload, including every value copied from settings, is written to the
			// audit log together with the URL.
			AuditLogger.writeLog(prefs.getString("userName"), "SimSelection", "ValidateSIM","URL : "+url+":"+jsonTask.toString());
			
			// The "10" here must match the requestCode check in onTaskComplete.
			startRequest(new String[] { "10",url, jsonTask.toString()});
		}
		catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Wires the back, manual submit and list buttons; it must run after the typefaces are loaded
	 * because it applies them.
	 */
	public void setupViews(){
		View backButton = (RippleView) findViewById(R.id.btn_back);
		backButton.setBackgroundResource(R.drawable.rounded_corner_button_gradient_blue);
		backButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v){
				// Result 2 is the same code the hardware back key returns in onKeyDown.
				SimSelection.this.setResult(2);
				SimSelection.this.finish();
				SimSelection.this.overridePendingTransition(R.anim.slide_from_right_dashb, R.anim.slide_from_right_dashb1);
			}
		});
		simNumberInput = (EditText)findViewById(R.id.editTxt_simno);
		simNumberInput.setTypeface(this.lightTypeface);
		if(cafType.equalsIgnoreCase("CDMA MNP"))
			simNumberInput.setHint("Enter last 5 digits of RUIM No");
		submitButton = (RippleView) findViewById(R.id.btn_submit);
		submitButton.setTypeface(this.lightTypeface);
		submitButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				String str = SimSelection.this.simNumberInput.getText().toString();
				// At least five characters are needed: "1234" shows the inline error, while
				// "12345" starts the lookup when the network is available.
				if (str.length() > 4){
					if(NetworkChecker.isNetworkAvailable())
						requestSimValidation(str);
					else
						dialogHelper.showToast(getString(R.string.err_network_conn));
				}
				else{
					SimSelection.this.simNumberInput.setError(Html.fromHtml("<font  color='black'><big>" + SimSelection.this.getResources().getString(R.string.err_last5_data) + "</big></font>"));
				}
			}
		});
		listButton = (RippleView) findViewById(R.id.btn_listsubmit);
		listButton.setTypeface(this.lightTypeface);
		// Stays hidden until a lookup returns at least one SIM.
		listButton.setVisibility(View.GONE);
		listButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v){
				// CASE 0 and CASE 4 go to manual eKYC authentication (the agent first) and CASE 3
				// to the digital form. Any other value goes to the KYC form.
				Intent intent = new Intent(SimSelection.this, AuthenticateKYC1.class);
				// Starts with AuthenticateKYC1 and is replaced by CustomerForm1_KYC for CASE 3 and
				// for any case other than 0, 3 and 4; only 0 and 4 set EKYC_CASE.
				if(caseType==0){
					intent.putExtra("EKYC_CASE", getResources().getString(R.string.manual_ekyc));					
					intent.putExtra("TemplateKey", "M_EKYC");
				}else if (caseType == 3) {
					intent = new Intent(SimSelection.this, CustomerForm1_KYC.class);	
					intent.putExtra("TemplateKey", "M_EKYC");
				}else if (caseType == 4) {
					intent.putExtra("EKYC_CASE", getResources().getString(R.string.manual_ekyc));
					intent.putExtra("TemplateKey", "M_EKYC");
				}else{
					intent = new Intent(SimSelection.this, CustomerForm1_KYC.class);
					intent.putExtra("TemplateKey", "M_KYC");
				}	
				// selectedSimNo and the values that follow come from the first row of the last
				// lookup or from the last tapped row.
				intent.putExtra("SimNumber", selectedSimNo);
				intent.putExtra("Amount", amount);
				intent.putExtra("Paired", "MNP");
				intent.putExtra("IMSI", imsi);
				intent.putExtra("Sim_Type", productName);
				intent.putExtra("Plan_Name", planName);
				intent.putExtra("SERVICETAX", serviceTax);
				intent.putExtra("ADVANCERENT", advanceRent);
				intent.putExtra("RetailerName", retailerName);
				intent.putExtra("RetailerCode", retailerCode);
				intent.putExtra("CTOPNO", ctopNo);
				intent.putExtra("DEALER_NAME", dealerName);
				intent.putExtra("Discount_Avl", discountAvailable);
				intent.putExtra("From", 1);
				intent.putExtra("CASE",caseType+"");
				intent.putExtra("TYPE",type);
				intent.putExtra("TYPE_Code",type_code);
				intent.putExtra("ShowFields",showfields);
				intent.putExtra("Receipt_No",receipt_no);
				intent.putExtra("CAF_Seqence_No",caf_Seqence_No);
				intent.putExtra("Server_Time",servertime);
				intent.putExtra("remarks",remarks);
				intent.putExtra("CAF_TYPE",cafType);
				intent.putExtra("TYPE_of_Subscriber",subs_type);
				intent.putExtra("Sim_Type",productName);
				intent.putExtra("Sim_Type_Code",productName);
				intent.putExtra("prev_optr", prevoperator);
				intent.putExtra("donor_circle", donarcircle);
				intent.putExtra("upc_code", upccode);
				intent.putExtra("upc_date", upcdate);
				intent.putExtra("CAF_TYPE",cafType);
				intent.putExtra("Operator_code", operatorCode);
				intent.putExtra("Donar_code", donarCode);
				intent.putExtra("P2P_ACC", p2pAcc);
				intent.putExtra("Mobile_No", mobileNo);
				intent.putExtra("SimNo", simNo);
				intent.putExtra("Name", fname);				
				intent.putExtra("Last_Name", lname);
				//Complaints
				intent.putExtra("SIM_dateof_loss", simlossdate);
				intent.putExtra("FIR_number", firNumber);
				intent.putExtra("ISsue_ps", issuePs);
				intent.putExtra("PS_address", psAddress);
				intent.putExtra("date_of_request", requestDate);
				intent.putExtra("FIR_image", firImagebcd64);
				intent.putExtra("INF_BSNL", infBsnl);
				
				// MobileNo is added only when a number is known; the Mobile_No extra above is sent
				// in every case.
				if ((mobileNo != null) && (!mobileNo.equalsIgnoreCase(""))){
					intent.putExtra("MobileNo", mobileNo);
				}
				// Swap extras are added only when onCreate read a swap reason type, which happens
				// only in its SIM REPLACEMENT branch.
				if(showfields_extra.contains("SIM REPLACEMENT")&&swapReasonType!=null){					
					intent.putExtra("SWAP_REASONS", swapReasons);
					intent.putExtra("SWAP_REASON_TYPE", swapReasonType);
					intent.putExtra("Mobile_No", mobileNo);
					intent.putExtra("GSM_Info", gsmInfo);
					// A reason whose mapped value is "1" re-sends the loss and FIR details, which
					// onCreate read under the same condition.
					if (((String) swapReasons.get(swapReasonType)).equalsIgnoreCase("1")){
						//Complaints						
						intent.putExtra("SIM_dateof_loss", simlossdate);
						intent.putExtra("FIR_number", firNumber);
						intent.putExtra("ISsue_ps", issuePs);
						intent.putExtra("PS_address", psAddress);
						intent.putExtra("date_of_request", requestDate);
						intent.putExtra("FIR_image", firImagebcd64);
						intent.putExtra("INF_BSNL", infBsnl);
						
					}
					// Top-up number, MPIN and agent name are forwarded only for users whose flag
					// is not "3", matching the condition used when they were read.
					if(!prefs.getString("UserFlag").equalsIgnoreCase("3")){
						intent.putExtra("SWAP_CTOPUP_NO", swapCtopupNo);
						intent.putExtra("SWAP_MPIN", swapMpin);
						intent.putExtra("SWAP_AGENT_NAME", swapAgentName);
					}
				}
				// reserveData is non-null only if RESERVE_DATA parsed as JSON in onCreate. If
				// PIN_NO or USER_MOB_NO is missing, the extras from the first missing key on are
				// skipped and the intent is still started.
				if(reserveData!=null){
					intent.putExtra("IS_RESERVED", isReserved);
					intent.putExtra("RESERVE_DATA", reserveData.toString());
					intent.putExtra("MobileNo", mobileNo);
					intent.putExtra("GSM_Amount", gsmAmount);
					intent.putExtra("NORMAL_CYMN", "1");
					try {
						intent.putExtra("CYMN_PIN", reserveData.getString("PIN_NO"));
						intent.putExtra("CYMN_Usermobile", reserveData.getString("USER_MOB_NO"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
				if (simSwapAadhaar != null) 
					intent.putExtra("SIM_SWAP_AADHAR", simSwapAadhaar);
							
				// Request code 0 is neither 2 nor the scanner code, so an OK result from this
				// screen is ignored, while other result codes are passed on by the else branch in
				// onActivityResult.
				SimSelection.this.startActivityForResult(intent, 0);
				SimSelection.this.overridePendingTransition(R.anim.slide_from_right, R.anim.slide_from_right1);
			}
		});
	}

	/**
	 * Null until a lookup succeeds; after that it holds the first SIM or the last tapped one.
	 */
	String selectedSimNo;

	/**
	 * params are, in order, the request code, the URL and the JSON body. Any task the handler
	 * holds is cleared before the new one runs.
	 */
	public void startRequest(String[] params){
		this.taskManager.clearTask();
		this.requestTask = new KycTask(getResources(), params);
		this.taskManager.runTask(this.requestTask);
	}

	/**
	 * Among OK results only request codes 2 and IntentIntegrator.REQUEST_CODE are handled;
	 * others are ignored.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		if (resultCode == RESULT_OK){
			if (requestCode != 2){
				if (requestCode != IntentIntegrator.REQUEST_CODE)
					return;
				try	{
					// A null result or null contents skips the block below and ends with the "data
					// not found" toast.
					IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
					if (scanResult != null)
						if (scanResult.getContents() != null) {
							String contents = scanResult.getContents();
							AuditLogger.writeLog("SImSelection", "QRCODE", "onActivityResult", contents);
							System.out.println("contents : "+contents);
							System.out.println("contents length : "+contents.length());
							// Anything shorter than 19 characters is rejected before any XML
							// handling.
							if(contents.length()<19){
								dialogHelper.showStatusDialog(getString(R.string.invalid_data),"Scanning failed, try again.","4");
								return;
							}
							// XML content is cut just past the first '>' at or after index 1,
							// which drops a leading declaration such as "<?xml version='1.0'?>".
							// The rest is wrapped in a SIMDATA root so it parses as one document,
							// and the text of its SIM element becomes the number.
							if(contents.contains("xml")){
								int littleThan =contents.indexOf(">",1);
								contents = "<SIMDATA>"+contents.substring(++littleThan)+"</SIMDATA>";
								XmlParser xmlParser = new XmlParser(this.getApplicationContext());
								Document doc = xmlParser.parse(contents);	
								Element root = (Element) doc.getElementsByTagName("SIMDATA").item(0);
								contents = getElementText("SIM", root);
							}
							System.out.println("contents : "+contents);
							// The text is shown before the length check so that a wrong length is
							// cleared from the field again.
							simNumberInput.setText(contents);
							// Only exactly 19 characters start a lookup; longer content, from XML
							// or not, is rejected here.
							if(contents.length()!=19){
								simNumberInput.setText("");
								dialogHelper.showStatusDialog(getString(R.string.invalid_data),"Sim Number should be 19 digits","4");
								return;
							}
							if(NetworkChecker.isNetworkAvailable())	
								requestSimValidation(contents);
							else
								dialogHelper.showToast(getString(R.string.err_network_conn));
							return;
						}
					Toast.makeText(this, "data not found", Toast.LENGTH_LONG).show();
					return;
				}catch (Exception e){
					// Any failure while parsing the scan, including a missing SIM element, ends in
					// the dialog suggesting manual entry.
					try	{
						e.printStackTrace();
						dialogHelper.showStatusDialog(getResources().getString(R.string.invalid_data),"QR code Scanning failed please try with manual entry","3");
						return;
					}catch (Exception e1)	{
						Log.e(getResources().getString(R.string.app_title), e1.toString());
						e1.printStackTrace();
					}
				}
			}
			else	{
				try{
					// For request code 2 the SCAN_RESULT text is only shown as a toast; no lookup
					// is started.
					String scanResult = data.getStringExtra("SCAN_RESULT");
					if (scanResult != null)						{
						Toast.makeText(this, scanResult, Toast.LENGTH_SHORT).show();
					}
				}catch (Exception e){
					Log.e(getResources().getString(R.string.app_title), e.toString());
					e.printStackTrace();
				}
			}
		}else{
			// When the next screen is cancelled, a non-zero SimAllotment_latest.resultCode is
			// passed upward before finishing. A cancelled scan leaves this screen open.
			if (resultCode == RESULT_CANCELED){
				if (requestCode != IntentIntegrator.REQUEST_CODE){
					if (SimAllotment_latest.resultCode != 0){
						setResult(SimAllotment_latest.resultCode);
					}
					finish();						
				}					
			}else if (resultCode == 1){
				setResult(1);
				finish();				
			}else if (resultCode == 2){
				setResult(2);
				finish();				
			}else if (resultCode == 4){
				setResult(4);
				finish();
			}
		}
	}

	/**
	 * Expects non-null extras and a numeric CASE extra; getString on a null bundle or parseInt on
	 * a missing or non-numeric CASE throws during creation.
	 */
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_simselection_new);
		prefs = new SettingsStore(this);
		// Reset on each creation so that only a value set after this screen opened is forwarded
		// when the next screen is cancelled.
		SimAllotment_latest.resultCode = 0;
		Bundle extras = getIntent().getExtras();
		type = extras.getString("Type");
		showfields = extras.getString("ShowFields");
		jobType=extras.getString("JOB_TYPE");
		simType=extras.getString("Sim_Type");
		productName=extras.getString("Sim_Type_Code");
		if(extras.containsKey("GSM_Amount"))
			gsmAmount=extras.getString("GSM_Amount");
		if(extras.containsKey("DSA"))
			dsa = extras.getString("DSA");
		if(extras.containsKey("CAF_TYPE"))
			cafType = extras.getString("CAF_TYPE");
		if(extras.containsKey("IS_RESERVED"))
			isReserved = extras.getString("IS_RESERVED","0");
		// Invalid JSON is printed and leaves reserveData null, so no reservation extras are
		// forwarded later.
		if(extras.containsKey("RESERVE_DATA")){
			String strReserveData = extras.getString("RESERVE_DATA");
			if ((strReserveData != null) && (!strReserveData.isEmpty())){
				try {
					reserveData = new JSONObject(strReserveData);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		// This is the same bundle as extras. type read above is overwritten here and
		// becomes null if TYPE is absent; cafType keeps its earlier value if CAF_TYPE is absent.
		Bundle b = getIntent().getExtras();					
		if (b != null){
			ekycCase = b.getString("EKYC_CASE");
			template_key = b.getString("TemplateKey");
			caseType = Integer.parseInt(b.getString("CASE"));
			type = b.getString("TYPE");
			type_code = b.getString("TYPE_Code");
			showfields_extra = b.getString("ShowFields");			
			subs_type = b.getString("TYPE_of_Subscriber");
			// 0 gives "eKYC", 3 gives "DKYC", and every other value gives "kyc", replacing the
			// JOB_TYPE extra read earlier.
			if(caseType==0)
				jobType = "eKYC";
			else if(caseType==1)
				jobType = "kyc";			
			else if (caseType == 3)
				jobType = "DKYC";
			else 
				jobType = "kyc";			
			if(b.containsKey("Sequence_No"))
				sequence_no = b.getString("Sequence_No");

			receipt_no = b.getString("Receipt_No");
			caf_Seqence_No = b.getString("CAF_Seqence_No");
			servertime = b.getString("Server_Time");
			remarks = (HashMap) b.getSerializable("remarks");
			// Keeps the earlier value as the default when CAF_TYPE is absent.
			cafType = b.getString("CAF_TYPE", cafType);
			// Checked in order, so a ShowFields value that contains both "MNP" and "PREPAID_TO"
			// only takes the MNP branch. A null ShowFields makes contains throw.
			if (showfields_extra.contains("MNP")) {
				prevoperator =  b.getString("prev_optr");
				donarcircle =  b.getString("donor_circle");
				upccode =  b.getString("upc_code");
				upcdate =  b.getString("upc_date");
				operatorCode = b.getString("Operator_code");
				donarCode = b.getString("Donar_code");
				if(b.containsKey("Mobile_No")){
					mobileNo = b.getString("Mobile_No");				
				}
			} 
			else if(showfields_extra.contains("PREPAID_TO")||(showfields_extra.contains("POSTPAID_TO"))){
				if(b.containsKey("P2P_ACC")){
					p2pAcc = b.getString("P2P_ACC");
				}
				if(b.containsKey("Mobile_No")){
					mobileNo = b.getString("Mobile_No");				
				}
				
				if(b.containsKey("SimNo")){
					simNo = b.getString("SimNo");				
				}
				if(b.containsKey("Name")){
					fname = b.getString("Name");
				}
				if (extras.containsKey("SIM_SWAP_AADHAR")) 
					simSwapAadhaar = extras.getString("SIM_SWAP_AADHAR");
				prevoperator = b.getString("prev_optr");
				donarcircle = b.getString("donor_circle");
				upccode = b.getString("upc_code");
				operatorCode = b.getString("Operator_code");
				donarCode = b.getString("Donar_code");
			}   
			else if(showfields_extra.contains("SIM REPLACEMENT")){
				// Maps each swap reason type to a flag; a flag of "1" makes the loss and FIR
				// details be read as well.
				swapReasons = (HashMap)b.getSerializable("SWAP_REASONS");
				swapReasonType = b.getString("SWAP_REASON_TYPE");
				mobileNo = b.getString("Mobile_No");
				gsmInfo = b.getString("GSM_Info");
				if (((String) swapReasons.get(swapReasonType)).equalsIgnoreCase("1")){
					//Complaints
					simlossdate = b.getString("SIM_dateof_loss");
					firNumber = b.getString("FIR_number");
					issuePs = b.getString("ISsue_ps");
					psAddress = b.getString("PS_address");
					requestDate = b.getString("date_of_request");
					infBsnl = b.getString("INF_BSNL");
					firImagebcd64 = (Bitmap) getIntent().getParcelableExtra("FIR_image");
				}
				if(!prefs.getString("UserFlag").equalsIgnoreCase("3")){
					swapCtopupNo = b.getString("SWAP_CTOPUP_NO");
					swapMpin = b.getString("SWAP_MPIN");
					swapAgentName = b.getString("SWAP_AGENT_NAME");
				}
				if (extras.containsKey("SIM_SWAP_AADHAR")) 
					simSwapAadhaar = extras.getString("SIM_SWAP_AADHAR");
			}
		}
		dialogHelper = new DialogHelper(this);
		// Needed before any lookup, since requestSimValidation prefixes the service path with it.
		this.onboardUrl = this.prefs.getString("OnboardURL");
		amountByNumber = new HashMap();
		boldTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");
		lightTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light_1.ttf");
		
		// A reservation carrying GSMNO replaces the mobile number read from the extras and is
		// shown in the message line.
		if((reserveData!=null)&&(reserveData.has("GSMNO"))){
			TextView txtMsg = (TextView) findViewById(R.id.txt_gsmMsg);
			txtMsg.setTypeface(lightTypeface);
			txtMsg.setVisibility(View.VISIBLE);
			try {
				mobileNo = reserveData.getString("GSMNO");
				txtMsg.setText(getResources().getString(R.string.lbl_gsmnumber)+reserveData.getString("GSMNO"));
			} catch (JSONException e) {
				e.printStackTrace();
			}			
		}
		this.updateTitle(this);
		RippleView txt_type = (RippleView)findViewById(R.id.txt_type);
		txt_type.setText(getString(R.string.activate_offline_sim));
		txt_type.setTypeface(this.lightTypeface);
		this.taskManager = new TaskProgressHandler(this, this);
		this.taskManager.attachTask(getLastNonConfigurationInstance());
		this.simListView = ((ListView)findViewById(R.id.simcard_list));
		this.simListView.setOnItemClickListener(this);
		
		// Must exist before any lookup result arrives, since onTaskComplete clears and fills it.
		this.simDetails = new HashMap();
		// Runs before the radio-group listener is installed because that listener uses
		// simNumberInput and submitButton, which setupViews assigns.
		setupViews();
		RippleView scanContainer = (RippleView)findViewById(R.id.btn_scan);
		scanContainer.setTypeface(this.lightTypeface);
		scanContainer.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				new IntentIntegrator(SimSelection.this).initiateScan();
			}
		});
		final LinearLayout scanLayout = (LinearLayout)findViewById(R.id.lnr_scan);
		scanLayout.setVisibility(View.VISIBLE);
		scanLayout.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				new IntentIntegrator(SimSelection.this).initiateScan();
			}
		});
		this.simTypeGroup = ((RadioGroup)findViewById(R.id.simcardtype_rgroup));
		// The SIM type choice is shown unless the subscriber is Foreign, or Outstation on a SIM
		// Replacement CAF; otherwise its layout default applies.
		if(!((subs_type.equalsIgnoreCase("Foreign"))||(subs_type.equalsIgnoreCase("Outstation")&&cafType.equalsIgnoreCase("SIM Replacement")))){
			simTypeGroup.setVisibility(View.VISIBLE);
		}
		
		// Reset on each creation so that an eSIM choice from an earlier screen does not reach
		// requestSimValidation or the checks in onTaskComplete.
		prefs.putString("IS_ESIM", "false");
		this.simTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		{
			public void onCheckedChanged(RadioGroup group, int checkedId){
				if(checkedId == R.id.radiobutton_physicalsim){
					prefs.putString("IS_ESIM", "false");
					simNumberInput.setVisibility(View.VISIBLE);
					submitButton.setVisibility(View.VISIBLE);
					scanLayout.setVisibility(View.VISIBLE);
				} else if(checkedId == R.id.radiobutton_esim){
					prefs.putString("IS_ESIM", "true");
					simNumberInput.setVisibility(View.GONE);
					submitButton.setVisibility(View.GONE);
					scanLayout.setVisibility(View.GONE);
					try {
						InputMethodManager gone = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						gone.hideSoftInputFromWindow(SimSelection.this.getWindow().getCurrentFocus().getWindowToken(), 0);
					}catch(Exception e){
						e.printStackTrace();
					}
					requestSimValidation("");
				}
			}
		});
	}

	/**
	 * Marks the tapped row and copies its stored values into the selection fields. A key missing
	 * from the row's map keeps the value of the previously selected SIM, while discountAvailable
	 * falls back to false.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position,long id){
		adapter.setSelectedPosition(position);
		adapter.notifyDataSetChanged();
		this.selectedSimNo = ((String)this.simNumbers.get(position));
		this.amount = ((String)this.amountByNumber.get(this.selectedSimNo));
		HashMap simData = (HashMap)this.simDetails.get(selectedSimNo);
		if(simData.containsKey("IMSI"))
			imsi = ((String)simData.get("IMSI"));
		if(simData.containsKey("PLAN_NAME")){
			planName=(String)simData.get("PLAN_NAME");			
		}
		System.out.println("PLAN_NAME : "+planName);
		if(simData.containsKey("SERVICETAX"))
			serviceTax=(String)simData.get("SERVICETAX");
		if(simData.containsKey("ADVANCERENT"))
			advanceRent=(String)simData.get("ADVANCERENT");
		if(simData.containsKey("RetailerName"))
			retailerName=(String)simData.get("RetailerName");
		if(simData.containsKey("RetailerCode"))
			retailerCode=(String)simData.get("RetailerCode");
		if(simData.containsKey("CTOPNO"))
			ctopNo=(String)simData.get("CTOPNO");
		if(simData.containsKey("DEALER_NAME"))
			dealerName=(String)simData.get("DEALER_NAME");
		if(simData.containsKey("PRODUCT_NAME"))
			productName=(String)simData.get("PRODUCT_NAME");
		if(simData.containsKey("DISCOUNT_COUNT")){
			String discountavl = (String)simData.get("DISCOUNT_COUNT");
			// An empty DISCOUNT_COUNT counts as 0, e.g. "" gives no discount and "2" gives one;
			// any other non-number makes parseInt throw.
			int discount = (discountavl.equalsIgnoreCase("")?0:Integer.parseInt(discountavl));
			if(discount>0)
				discountAvailable = true;			
			else
				discountAvailable = false;
		}else{
			discountAvailable = false;
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event){
		// Back returns result 2, the same as the on-screen back button.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			setResult(2);
			finish();
			overridePendingTransition(R.anim.slide_from_right_dashb, R.anim.slide_from_right_dashb1);
		}
		// The super call still runs after finish has been requested.
		return super.onKeyDown(keyCode, event);
	}

	protected void onResume(){
		super.onResume();
		// Re-read on each resume so a changed OnboardURL is used by the next lookup and shown in
		// the header.
		this.onboardUrl = this.prefs.getString("OnboardURL");
		this.updateTitle(this);
	}

	public Object onRetainNonConfigurationInstance(){
		// Hands the running task over to the next instance across a configuration change; onCreate
		// reattaches it.
		return this.taskManager.releaseTask();
	}
	
	/**
	 * Reads the outer simNumbers and selectedIndex directly, so replacing simNumbers changes what
	 * it shows once notified. getItem returns the boxed position, not the SIM number.
	 */
	public class SimCardAdapter extends BaseAdapter
	{
		public void setSelectedPosition(int position){
			selectedIndex = position;
		}

		public int getCount(){
			return simNumbers.size();
		}

		public Object getItem(int position){
			return Integer.valueOf(position);
		}

		public long getItemId(int position){
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent){
			LayoutInflater inflater = SimSelection.this.getLayoutInflater();
			// A new row view is inflated on every call and convertView is not reused. Only the row
			// at selectedIndex has its radio button checked.
			convertView = inflater.inflate(R.layout.raw_simcard_list, null, true);
			TextView simNumberText = (TextView)convertView.findViewById(R.id.txt_simnumber);
			RadioButton radioButton = (RadioButton)convertView.findViewById(R.id.radiobutton);
			simNumberText.setText((CharSequence)SimSelection.this.simNumbers.get(position));
			simNumberText.setTypeface(SimSelection.this.lightTypeface);
			simNumberText.setTextColor(Color.BLACK);
			if (SimSelection.this.selectedIndex == position){
				radioButton.setChecked(true);
			}
			else		{
				radioButton.setChecked(false);
			}
			return convertView;
		}
	}

	/**
	 * Shared by the adapter and onTaskComplete; reset to 0 each time a new list is shown.
	 */
	int selectedIndex=0;
	String onboardUrl="";
	String swapReasonType;
	HashMap swapReasons;
	String swapCtopupNo;
	String swapMpin;
	String swapAgentName;
	/**
	 * Forwarded with reservation data; stays "0" when no GSM_Amount extra was received.
	 */
	String gsmAmount="0";
	String amount;
	/**
	 * Forwarded as IS_RESERVED only when reserveData is present.
	 */
	String isReserved = "0";
	JSONObject reserveData = null;
	private String simSwapAadhaar = "";

}
