/*
 * Collects the e-KYC state handed over in the launching intent and passes it on to the next screen
 * of the flow. onCreate copies the extras into fields, and which extras it reads depends on the
 * ShowFields markers. It fills three header values from the first three "label|value" entries of
 * the agent or subscriber list and shows the data list through DetailsAdapter. It then calls
 * launchAuthentication, which moves on at once only on the agent path. The submit handler and
 * launchAuthentication each build their own intent from the same fields, so the two have to be
 * kept in step when a key changes. The exit button and the back key both open showExitDialog,
 * which sets a static result code on SimAllotment_latest before closing.
 */
package com.ixvofen.uniserve_sanchar_aadhaar;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import aadhaar.DialogHelper;
import aadhaar.SettingsStore;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the e-KYC result of either the agent or the subscriber and carries every extra it received
 * on to the next step. For the agent it goes straight on to subscriber authentication. For the
 * subscriber it waits for the submit button, which opens CustomerForm1_KYC, or EVerificationForm
 * when CASE is 5.
 */
public class EKYCDetails1 extends Activity
{
	/**
	 * Compared case-insensitively with the agent string resource to choose the agent or subscriber
	 * path. It defaults to "" when EKYC_CASE is absent, so a missing extra leads to the subscriber
	 * path.
	 */
	String ekycCase = "";
	String templateKey = "";
	String agentAuth = "";
	String subscriberAuth = "";
	Bitmap agentBitmap;
	Bitmap subscriberBitmap;
	/**
	 * Lists of "label|value" strings. Only entries 0 to 2 are read for the header, and the whole
	 * list is forwarded unchanged.
	 */
	ArrayList agentList;
	ArrayList subscriberList;
	CircleImageView profileImage;
	String subscriberType;
	TextView firstValueView, secondValueView, thirdValueView;
	/**
	 * Parsed from the CASE string extra and stays -1 only if there are no extras at all. The
	 * submit handler turns 5 into 0 before forwarding it.
	 */
	int caseType = -1;
	/**
	 * procConType and procPlanName keep these defaults when their extras are absent, because they
	 * are read only under containsKey. type and typeCode are read without a guard, so
	 * Bundle.getString gives null for them when the key is missing.
	 */
	String type = "PREPAID", procConType = "PREPAID",procPlanName="",typeCode="";
	/**
	 * Searched with contains() for "MNP", "PREPAID_TO", "POSTPAID_TO" and "SIM REPLACEMENT". The
	 * branches test them in that order, so MNP wins when several markers are present.
	 */
	String showFields = "";
	String prevOperator = "";
	/**
	 * The "" defaults matter because the forwarding code calls equalsIgnoreCase("") on these
	 * fields and sends only the non-empty ones.
	 */
	String donorCircle = "", upcCode = "", mobileNumber = "", simNo = "";
	String subscriberName = "", agentResCode = "";
	String p2pAcc = "";   // the prepaid/postpaid account (P2P_ACC) the KYC form takes
	String subscriberResCode = "", agentTimeStamp = "";
	String subscriberTimeStamp = "", sequenceNo = "";
	 String simType, simTypeCode,deviceType="";
	String planName,upcDate = "", operatorCode = "", donorCode = "";
	 String dealerName;
	ArrayList dataList;
	/**
	 * Maps the displayed address labels to keys of the form loc_addr_*, for example "PinCode" to
	 * "loc_addr_pin".
	 */
	private HashMap addressFieldKeys;
	/**
	 * Holds four of the seven labels that are keys in addressFieldKeys.
	 */
	private ArrayList addressFieldNames;
	ListView detailsList;
	DetailsAdapter detailsAdapter;
	CheckBox subscriberCheckBox;
	RippleView exitButton, submitButton;
	DialogHelper messenger;
	Typeface boldTypeface, lightTypeface;
	 String amount,gsmAmount,serviceTax,gsmDiscount,gsmTax,gsmTotalAmount;
	String simNumber, mobileNo, connectionType;
	String imsi,purpose,advanceRent,receiptNo;
	String cafType,retailerName,retailerCode,ctopNo;
	String deviceSerialNo = "", revSsaCode = "";
	/**
	 * Starts at "0" and is also reset to "0" when GSM_Reg_Amount is absent, so the forwarded value
	 * is never null once extras exist.
	 */
	String cafSequenceNo, serverTime,gsmRegAmountValue = "0";
	Bitmap firImage;
	String infBsnl;
	HashMap remarks;
	String simLossDate, firNumber, issuePs, psAddress, requestDate;
	/**
	 * Maps a swap reason type to a flag string. A flag of "1" causes the FIR and loss-date extras
	 * to be read and forwarded.
	 */
	HashMap swapReasons;
	String swapReasonType,gsmInfo;
	String swapCtopupNo,swapMpin,swapAgentName;
	String normalCymn,cymnPin,cymnUserMobile;
	boolean discountAvailable;
	/**
	 * isReserved is forwarded only together with reserveData, and only when RESERVE_DATA parsed as
	 * a JSON object.
	 */
	String isReserved="0";
	JSONObject reserveData = null;
	/**
	 * Initialised to "", so the non-null check before forwarding passes unless the SIM_SWAP_AADHAR
	 * extra itself held null.
	 */
	private String simSwapAadhaar = "";
	SettingsStore prefs = null;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView installs the
		// content, so these two calls cannot swap order.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_ekycdetails1);

		// The typefaces are loaded before updateUserLabel, which applies boldTypeface to the login
		// label. Calling that method earlier would pass a null typeface.
		boldTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");
		lightTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light_1.ttf");
		updateUserLabel(EKYCDetails1.this);
		messenger = new DialogHelper(EKYCDetails1.this);
		prefs = new SettingsStore(EKYCDetails1.this);
		// When the intent has no extras, every field keeps its declared default and the later
		// reads of showFields and ekycCase work on "".
		Bundle extras1 = getIntent().getExtras();
		if (extras1 != null)
		{

			ekycCase = extras1.getString("EKYC_CASE", "");
			templateKey = extras1.getString("TemplateKey");
			agentAuth = extras1.getString("AGENT_AUTH");
			agentBitmap  = getIntent().getParcelableExtra("AgentBitmap");
			agentList = (ArrayList) getIntent().getSerializableExtra("AGENT_LIST");
			dataList = (ArrayList) getIntent().getSerializableExtra("LIST");
			subscriberAuth = extras1.getString("SUBSCRIBER_AUTH");
			subscriberBitmap  = getIntent().getParcelableExtra("SubscriberBitmap");
			subscriberList = (ArrayList) getIntent().getSerializableExtra("SUBSCRIBER_LIST");
			// CASE must be present and numeric. Otherwise Integer.parseInt throws here, outside
			// any try block, and onCreate fails.
			caseType = Integer.parseInt(extras1.getString("CASE"));
			type = extras1.getString("TYPE");
			typeCode= extras1.getString("TYPE_Code");
			showFields = extras1.getString("ShowFields");
			sequenceNo = extras1.getString("Sequence_No");
			subscriberType = extras1.getString("TYPE_of_Subscriber");
			// Guarded with containsKey so the field defaults survive when the sender leaves these
			// keys out.
			if (extras1.containsKey("PROC_CON_TYPE"))
				procConType = extras1.getString("PROC_CON_TYPE");
			if (extras1.containsKey("PROC_PLAN_NAME"))
				procPlanName = extras1.getString("PROC_PLAN_NAME");
			if (extras1.containsKey("REV_SSA_CODE"))
				revSsaCode = extras1.getString("REV_SSA_CODE");
			if (extras1.containsKey("Agent_Res_Code"))
				agentResCode = extras1.getString("Agent_Res_Code");
			if (extras1.containsKey("Agent_TimeStamp"))
				agentTimeStamp = extras1.getString("Agent_TimeStamp");
			if (extras1.containsKey("Subscriber_Res_Code"))
				subscriberResCode = extras1.getString("Subscriber_Res_Code");
			if (extras1.containsKey("Subscriber_TimeStamp"))
				subscriberTimeStamp = extras1.getString("Subscriber_TimeStamp");
			receiptNo = extras1.getString("Receipt_No");
			cafSequenceNo = extras1.getString("CAF_Seqence_No");
			serverTime = extras1.getString("Server_Time");
			remarks = (HashMap) extras1.getSerializable("remarks");
			cafType = extras1.getString("CAF_TYPE");
			deviceSerialNo = extras1.getString("Device_serailNo");
			// ShowFields is needed here: a null value would throw on contains(). Only one of the
			// three branches runs, chosen in the order MNP, prepaid/postpaid transfer, SIM
			// replacement.
			if (showFields.contains("MNP"))
			{
				prevOperator = extras1.getString("prev_optr");
				donorCircle = extras1.getString("donor_circle");
				upcCode= extras1.getString("upc_code");
				upcDate= extras1.getString("upc_date");
				operatorCode= extras1.getString("Operator_code");
				donorCode= extras1.getString("Donar_code");
			}
			else if (showFields.contains("PREPAID_TO") || showFields.contains("POSTPAID_TO"))
			{

				if (extras1.containsKey("Mobile_No"))
					mobileNumber = extras1.getString("Mobile_No");
				if (extras1.containsKey("SimNo"))
					simNo = extras1.getString("SimNo");
				if (extras1.containsKey("Name"))
					subscriberName = extras1.getString("Name");
				// Defaults to "" so P2P_ACC is always forwarded as a non-null string on this path.
				p2pAcc = extras1.getString("P2P_ACC", "");

			}
			else if (showFields.contains("SIM REPLACEMENT"))
			{
				swapReasons = (HashMap) extras1.getSerializable("SWAP_REASONS");
				swapReasonType= extras1.getString("SWAP_REASON_TYPE");
				mobileNumber= extras1.getString("Mobile_No");
				gsmInfo= extras1.getString("GSM_Info");
				// swapReasons must hold an entry for swapReasonType, because the value is cast to
				// String and compared directly. A flag of "1" pulls in the FIR number, police
				// station, loss date, request date and FIR image.
				if(((String) swapReasons.get(swapReasonType)).equalsIgnoreCase("1"))
				{
					simLossDate = extras1.getString("SIM_dateof_loss");
					firNumber = extras1.getString("FIR_number");
					issuePs= extras1.getString("ISsue_ps");
					psAddress= extras1.getString("PS_address");
					requestDate= extras1.getString("date_of_request");
					infBsnl= extras1.getString("INF_BSNL");
					firImage = getIntent().getParcelableExtra("FIR_image");
				}
				// When the stored UserFlag is "3", the swap top-up number, MPIN and agent name are
				// neither read nor forwarded. The same test guards the forwarding below.
				if(!prefs.getString("UserFlag").equalsIgnoreCase("3"))
				{
					swapCtopupNo= extras1.getString("SWAP_CTOPUP_NO");
					swapMpin= extras1.getString("SWAP_MPIN");
					swapAgentName= extras1.getString("SWAP_AGENT_NAME");
				}
			}
			
			// An empty deviceType means the DeviceType key is left out of the outgoing intent.
			if (extras1.containsKey("DeviceType"))
				deviceType= extras1.getString("DeviceType");
			else
				deviceType= "";
			
			if (extras1.containsKey("SIM_SWAP_AADHAR"))
				simSwapAadhaar= extras1.getString("SIM_SWAP_AADHAR");
		}
		
		// Reads the reservation state separately from the block above, using the same extras
		// bundle.
		if(extras1 != null)
		{
			if(extras1.containsKey("IS_RESERVED"))
				isReserved = extras1.getString("IS_RESERVED","0");
			
			if(extras1.containsKey("RESERVE_DATA"))
			{
				String reservedata = extras1.getString("RESERVE_DATA");
				// An empty or malformed RESERVE_DATA leaves reserveData null; the parse error is
				// only printed. With reserveData null, neither IS_RESERVED nor RESERVE_DATA is
				// forwarded by the submit handler.
				if(reservedata != null && !reservedata.isEmpty())
				{
					try {
						reserveData = new JSONObject(reservedata);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}

		// Any exception in this block is printed and swallowed. Fields not reached yet keep their
		// defaults, which are null for most of the strings here.
		try
		{

			Bundle extras = getIntent().getExtras();
			if (extras != null)
			{
				simType = extras.getString("Sim_Type");
				simTypeCode = extras.getString("Sim_Type_Code");
				planName = extras.getString("Plan_Name");
				simNumber = extras.getString("SimNumber");
				// Money extras that are absent become "0". For example, an intent without GSM_Tax
				// forwards GSM_Tax as "0", not null.
				if (extras.containsKey("Amount"))
					amount = extras.getString("Amount");
				else
					amount = "0";
				if (extras.containsKey("IMSI"))
					imsi = extras.getString("IMSI");
				if (extras.containsKey("Purpose"))
					purpose = extras.getString("Purpose");
				if (extras.containsKey("ADVANCERENT"))
					advanceRent = extras.getString("ADVANCERENT");
				else
					advanceRent = "0";
				if (extras.containsKey("RetailerName"))
					retailerName = extras.getString("RetailerName");
				if (extras.containsKey("RetailerCode"))
					retailerCode = extras.getString("RetailerCode");
				if (extras.containsKey("CTOPNO"))
					ctopNo = extras.getString("CTOPNO");
				if (extras.containsKey("DEALER_NAME"))
					dealerName = extras.getString("DEALER_NAME");
				if (extras.containsKey("GSM_Amount"))
					gsmAmount = extras.getString("GSM_Amount");
				else
					gsmAmount = "0";

				if (extras.containsKey("GSM_Discount"))
					gsmDiscount = extras.getString("GSM_Discount");
				else
					gsmDiscount = "0";

				if (extras.containsKey("GSM_Tax"))
					gsmTax = extras.getString("GSM_Tax");
				else
					gsmTax = "0";

				if (extras.containsKey("GSM_Total_Amount"))
					gsmTotalAmount = extras.getString("GSM_Total_Amount");
				else
					gsmTotalAmount = "0";

				if (extras.containsKey("GSM_Reg_Amount"))
					gsmRegAmountValue = extras.getString("GSM_Reg_Amount");
				else
					gsmRegAmountValue = "0";

				if (extras.containsKey("SERVICETAX"))
					serviceTax = extras.getString("SERVICETAX");
				else
					serviceTax = "0";

				if (extras.containsKey("GSM_Total_Amount"))
					gsmTotalAmount = extras.getString("GSM_Total_Amount");
				else
					gsmTotalAmount = "0";
				if (extras.containsKey("NORMAL_CYMN"))
					normalCymn = extras.getString("NORMAL_CYMN");
				if (extras.containsKey("CYMN_PIN"))
					cymnPin = extras.getString("CYMN_PIN");
				if (extras.containsKey("CYMN_Usermobile"))
					cymnUserMobile = extras.getString("CYMN_Usermobile");
				// MNP forces connectionType to "MNP". A normal connection copies it from the
				// Paired extra. SIM replacement sets neither mobileNo nor connectionType, so both
				// stay null.
				if (showFields.contains("MNP"))
				{
					connectionType = "MNP";
					mobileNo = extras.getString("MobileNo");
				}
				else if (!showFields.contains("SIM REPLACEMENT"))
				{
					mobileNo = extras.getString("MobileNo");
					connectionType = extras.getString("Paired");
				}
				// Stays false unless the sender put Discount_Avl as a boolean.
				if (extras.containsKey("Discount_Avl"))
					discountAvailable = extras.getBoolean("Discount_Avl");
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// header_tv is cast to RippleView and used as a TextView, which compiles only because
		// RippleView is a TextView subclass. The title is the EKYC_CASE text followed by the
		// details string.
		TextView page_title = (RippleView) findViewById(R.id.header_tv);
		page_title.setText(ekycCase + " " + getString(R.string.details));
		page_title.setTypeface(boldTypeface);

		profileImage = (CircleImageView) findViewById(R.id.ekyc_photo_image);
		// Shows the agent photo on the agent path and the subscriber photo otherwise. A null
		// bitmap leaves the image empty.
		if(ekycCase!= null && ekycCase.equalsIgnoreCase(getString(R.string.agent))) {

			profileImage.setImageBitmap(agentBitmap);
		}
		else {
			profileImage.setImageBitmap(subscriberBitmap);
		}
		exitButton = (RippleView) findViewById(R.id.show_ekyc_details_exit);
		exitButton.setText(getString(R.string.exit));
		exitButton.setTypeface(lightTypeface);
		exitButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Exiting goes through the confirmation dialog rather than closing the screen
				// directly.
				showExitDialog(getString(R.string.exit_message));

			}
		});

		submitButton = (RippleView) findViewById(R.id.show_ekyc_details_next);
		submitButton.setTypeface(lightTypeface);
		submitButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				try
				{
					// For a subscriber on a prepaid/postpaid transfer, the footer checkbox
					// confirming that the names match must be ticked. Otherwise a status dialog is
					// shown and nothing is launched.
					if (!ekycCase.equalsIgnoreCase(getString(R.string.agent)) && (showFields .contains("PREPAID_TO") || showFields.contains("POSTPAID_TO")))
					{
						if (!subscriberCheckBox.isChecked())
						{
							messenger.showStatusDialog("Message", "Please select verified subscriber names from Aadhar & Billing system", "3");
							return;
						}
					}
					Intent i = null;


					// The agent path forwards only agent data and tells AuthenticateKYC1 to run
					// the subscriber case next. The subscriber path forwards both parties' lists,
					// bitmaps and auth values.
					if (ekycCase.equalsIgnoreCase(getString(R.string.agent)))
					{
						i = new Intent(EKYCDetails1.this, AuthenticateKYC1.class);
						i.putExtra("EKYC_CASE", getResources().getString(R.string.subscriber));
						i.putExtra("AGENT_LIST", agentList);
						i.putExtra("AgentBitmap",agentBitmap);
						i.putExtra("AGENT_AUTH", agentAuth);
					}
					else
					{
						// CASE 5 redirects to EVerificationForm and resets caseType to 0, so
						// the next screen receives CASE "0".
						i = new Intent(EKYCDetails1.this, CustomerForm1_KYC.class);
						if(caseType == 5)
						{
							i = new Intent(EKYCDetails1.this, EVerificationForm.class);
							caseType = 0;
						}
						i.putExtra("AGENT_LIST", agentList);
						i.putExtra("SUBSCRIBER_LIST", subscriberList);
						i.putExtra("AgentBitmap",agentBitmap);
						i.putExtra("SubscriberBitmap", subscriberBitmap);
						i.putExtra("AGENT_AUTH", agentAuth);
						i.putExtra("SUBSCRIBER_AUTH", subscriberAuth);

					}
					// The fields from here on are common to both targets and repeat the keys
					// onCreate read, so the next screen reads the same names.
					i.putExtra("From", 1);
					i.putExtra("TemplateKey", templateKey);
					i.putExtra("CASE", "" + caseType);
					i.putExtra("ShowFields", showFields);
					i.putExtra("TYPE", type);
					i.putExtra("TYPE_Code", typeCode);
					i.putExtra("PROC_CON_TYPE", procConType);
					i.putExtra("PROC_PLAN_NAME", procPlanName);
					i.putExtra("TYPE_of_Subscriber", subscriberType);
					i.putExtra("IS_EKYC", "true");
					i.putExtra("Sequence_No", sequenceNo);
					i.putExtra("REV_SSA_CODE", revSsaCode);
					i.putExtra("Receipt_No", receiptNo);
					i.putExtra("CAF_Seqence_No", cafSequenceNo);
					i.putExtra("Server_Time", serverTime);
					i.putExtra("remarks", remarks);
					i.putExtra("CAF_TYPE", cafType);
					i.putExtra("Device_serailNo", deviceSerialNo);
					// The response codes and timestamps are forwarded only when non-empty, so the
					// next screen can use containsKey to tell whether they exist.
					if (!agentResCode.equalsIgnoreCase(""))
						i.putExtra("Agent_Res_Code", agentResCode);
					if (!agentTimeStamp.equalsIgnoreCase(""))
						i.putExtra("Agent_TimeStamp", agentTimeStamp);
					if (!subscriberResCode.equalsIgnoreCase(""))
						i.putExtra("Subscriber_Res_Code", subscriberResCode);
					if (!subscriberTimeStamp.equalsIgnoreCase(""))
						i.putExtra("Subscriber_TimeStamp", subscriberTimeStamp);
					if (showFields.contains("MNP"))
					{
						i.putExtra("prev_optr", prevOperator);
						i.putExtra("donor_circle", donorCircle);
						i.putExtra("upc_code", upcCode);
						i.putExtra("upc_date", upcDate);
						i.putExtra("Operator_code", operatorCode);
						i.putExtra("Donar_code", donorCode);
					}
					else if (showFields.contains("PREPAID_TO") || showFields.contains("POSTPAID_TO"))
					{

						// Mirrors the per-marker reading in onCreate, so each flow type forwards
						// only the keys it received.
						if (!mobileNumber.equalsIgnoreCase(""))
							i.putExtra("Mobile_No", mobileNumber);
						if (!simNo.equalsIgnoreCase(""))
							i.putExtra("SimNo", simNo);
						if (!subscriberName.equalsIgnoreCase(""))
							i.putExtra("Name", subscriberName);
						i.putExtra("P2P_ACC", p2pAcc);
					}
					else if (showFields.contains("SIM REPLACEMENT"))
					{
						i.putExtra("SWAP_REASONS", swapReasons);
						i.putExtra("SWAP_REASON_TYPE", swapReasonType);
						i.putExtra("Mobile_No", mobileNumber);
						i.putExtra("GSM_Info", gsmInfo);
						// Uses the same flag lookup as onCreate, so the FIR extras are forwarded
						// exactly when they were read.
						if(((String) swapReasons.get(swapReasonType)).equalsIgnoreCase("1"))
						{
							i.putExtra("SIM_dateof_loss", simLossDate);
							i.putExtra("FIR_number", firNumber);
							i.putExtra("ISsue_ps", issuePs);
							i.putExtra("PS_address", psAddress);
							i.putExtra("date_of_request", requestDate);
							i.putExtra("FIR_image", firImage);
							i.putExtra("INF_BSNL", infBsnl);
						}
						if(!prefs.getString("UserFlag").equalsIgnoreCase("3"))
						{
							i.putExtra("SWAP_CTOPUP_NO", swapCtopupNo);
							i.putExtra("SWAP_MPIN", swapMpin);
							i.putExtra("SWAP_AGENT_NAME", swapAgentName);
						}
					}
					if (!deviceType.equalsIgnoreCase(""))
						i.putExtra("DeviceType", deviceType);
					i.putExtra("SimNumber", simNumber);
					i.putExtra("MobileNo", mobileNo);
					i.putExtra("Amount", amount);
					i.putExtra("GSM_Amount", gsmAmount);
					i.putExtra("GSM_Discount", gsmDiscount);
					i.putExtra("GSM_Tax", gsmTax);
					i.putExtra("GSM_Total_Amount", gsmTotalAmount);
					i.putExtra("GSM_Reg_Amount", gsmRegAmountValue);
					i.putExtra("Sim_Type", simType);
					i.putExtra("Sim_Type_Code", simTypeCode);
					// The Paired key is filled from cafType, the CAF_TYPE extra, not from
					// connectionType.
					i.putExtra("Paired", cafType);
					i.putExtra("IMSI", imsi);
					i.putExtra("Plan_Name", planName);
					i.putExtra("SERVICETAX", serviceTax);
					i.putExtra("ADVANCERENT", advanceRent);
					i.putExtra("Purpose", purpose);

					i.putExtra("RetailerName", retailerName);
					i.putExtra("RetailerCode", retailerCode);
					i.putExtra("CTOPNO", ctopNo);
					i.putExtra("DEALER_NAME", dealerName);
					i.putExtra("Discount_Avl", discountAvailable);
					i.putExtra("NORMAL_CYMN", normalCymn);
					i.putExtra("CYMN_PIN", cymnPin);
					i.putExtra("CYMN_Usermobile", cymnUserMobile);
					
					// Reservation extras go out only when RESERVE_DATA parsed successfully, so
					// isReserved alone is never forwarded.
					if(reserveData != null)
					{
						i.putExtra("IS_RESERVED", isReserved);
						i.putExtra("RESERVE_DATA", reserveData.toString());	
					}
					
					if(simSwapAadhaar != null)
						i.putExtra("SIM_SWAP_AADHAR", simSwapAadhaar);
					
					// finish() after startActivity removes this screen from the back stack. The
					// transition override then sets the slide animation for this switch.
					startActivity(i);
					finish();
					overridePendingTransition(R.anim.in_from_right_animation, R.anim.out_to_left_animation);
				}
				catch (Exception e)
				{
					e.printStackTrace();
					messenger.showToast(e.toString());
				}
			}
		});

		TextView label1 = (TextView) findViewById(R.id.show_ekyc_details_label1);
		TextView label2 = (TextView) findViewById(R.id.show_ekyc_details_label2);
		TextView label3 = (TextView) findViewById(R.id.show_ekyc_details_label3);

		label1.setTypeface(boldTypeface);
		label2.setTypeface(boldTypeface);
		label3.setTypeface(boldTypeface);

		firstValueView = (TextView) findViewById(R.id.show_ekyc_details_value1);
		secondValueView = (TextView) findViewById(R.id.show_ekyc_details_value2);
		thirdValueView = (TextView) findViewById(R.id.show_ekyc_details_value3);
		firstValueView.setTypeface(boldTypeface);
		secondValueView.setTypeface(boldTypeface);
		thirdValueView.setTypeface(boldTypeface);
		if (ekycCase != null && ekycCase.equalsIgnoreCase(getString(R.string.agent)))
		{
			if (agentList != null)
			{
				// The pipe is escaped because split takes a regular expression, where a bare |
				// means alternation. Only an entry with exactly two parts is shown: "Label|Value"
				// shows "Value", while "Label" or "A|B|C" leaves the view blank. The list needs at
				// least three entries, or get() throws.
				String[] values0 = ((String) agentList.get(0)).split("\\|");
				if (values0 != null && values0.length == 2)
					firstValueView.setText(values0[1]);
				String[] values1 = ((String) agentList.get(1)).split("\\|");
				if (values1 != null && values1.length == 2)
					secondValueView.setText(values1[1]);
				String[] values2 = ((String) agentList.get(2)).split("\\|");
				if (values2 != null && values2.length == 2)
					thirdValueView.setText(values2[1]);
			}
		}
		else
		{
			if (subscriberList != null)
			{
				String[] values0 = ((String) subscriberList.get(0)).split("\\|");
				if (values0 != null && values0.length == 2)
					firstValueView.setText(values0[1]);
				String[] values1 = ((String) subscriberList.get(1)).split("\\|");
				if (values1 != null && values1.length == 2)
					secondValueView.setText(values1[1]);
				String[] values2 = ((String) subscriberList.get(2)).split("\\|");
				if (values2 != null && values2.length == 2)
					thirdValueView.setText(values2[1]);
			}

		}


		detailsList = (ListView) findViewById(R.id.show_ekyc_details_list);
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// The footer is always inflated so subscriberCheckBox is never null when the submit
		// handler and launchAuthentication call isChecked. It is attached and shown only for the
		// subscriber transfer case.
		View footerView = layoutInflater.inflate(R.layout.footer, null, false);
		subscriberCheckBox = (CheckBox) footerView.findViewById(R.id.footer_checkbox);


		subscriberCheckBox.setVisibility(View.GONE);

		if (!ekycCase.equalsIgnoreCase(getString(R.string.agent)) && (showFields.contains("PREPAID_TO") || showFields.contains("POSTPAID_TO")))
		{

			detailsList.addFooterView(footerView);
			subscriberCheckBox.setVisibility(View.VISIBLE);

			TextView msisdnHintView = (TextView) footerView.findViewById(R.id.msisdn_label);
			msisdnHintView.setTypeface(boldTypeface);

			TextView msisdnView = (TextView) footerView.findViewById(R.id.msisdn_value);
			msisdnView.setTypeface(lightTypeface);
			// Copies the second header value, so this must run after the header values are set
			// above.
			msisdnView.setText(secondValueView.getText().toString());

			TextView nameHintView = (TextView) footerView.findViewById(R.id.name_label);
			nameHintView.setTypeface(boldTypeface);

			TextView nameView = (TextView) footerView.findViewById(R.id.name_value);
			nameView.setTypeface(lightTypeface);
			// Shows the Name extra received for a prepaid/postpaid transfer, or "" when it was
			// absent.
			nameView.setText(subscriberName);

		}

		// The adapter removes rows from dataList itself, so the list forwarded later no longer has
		// those rows. A null dataList throws here.
		detailsAdapter = new DetailsAdapter(dataList);

		addressFieldKeys = new HashMap();
		addressFieldKeys.put("Building/HNo", "loc_addr_hno");
		addressFieldKeys.put("Street", "loc_addr_street");
		addressFieldKeys.put("Village/Town", "loc_addr_city");
		addressFieldKeys.put("Mandal/Sub District", "loc_addr_sub_dist");
		addressFieldKeys.put("District", "loc_addr_district");		
		addressFieldKeys.put("State", "loc_addr_state");
		addressFieldKeys.put("PinCode", "loc_addr_pin");
		addressFieldNames = new ArrayList();
		addressFieldNames.add("Building/HNo");
		addressFieldNames.add("Village/Town");
		addressFieldNames.add("State");
		addressFieldNames.add("PinCode");
		
		detailsList.setAdapter(detailsAdapter);
		// Called last, after every field and view is set. On the agent path it starts
		// AuthenticateKYC1 and finishes this screen before it is used.
		launchAuthentication();
	}

	// After the agent's e-KYC, moves straight on to the subscriber's authentication
	private void launchAuthentication()
	{
		// Runs the same checkbox gate as the submit handler. For a subscriber the method starts
		// nothing: on a transfer it can first show the status dialog, and otherwise it returns at
		// the else branch.
		if (!ekycCase.equalsIgnoreCase(getString(R.string.agent)) && (showFields .contains("PREPAID_TO") || showFields.contains("POSTPAID_TO")))
		{
			if (!subscriberCheckBox.isChecked())
			{
				messenger.showStatusDialog("Message", "Please select verified subscriber names from Aadhar & Billing system", "3");
				return;
			}
		}
		Intent i = null;
		if (ekycCase.equalsIgnoreCase(getString(R.string.agent)))
		{
			i = new Intent(EKYCDetails1.this, AuthenticateKYC1.class);
			i.putExtra("EKYC_CASE", getResources().getString(R.string.subscriber));
			i.putExtra("AGENT_LIST", agentList);
			i.putExtra("AgentBitmap",agentBitmap);
			i.putExtra("AGENT_AUTH", agentAuth);
		}
		else
		{
			return;
		}
		// Builds the same common extras as the submit handler, except that no subscriber data and
		// no reservation extras are added on this path.
		i.putExtra("From", 1);
		i.putExtra("TemplateKey", templateKey);
		i.putExtra("CASE", "" + caseType);
		i.putExtra("ShowFields", showFields);
		i.putExtra("TYPE", type);
		i.putExtra("TYPE_Code", typeCode);
		i.putExtra("TYPE_of_Subscriber", subscriberType);
		i.putExtra("IS_EKYC", "true");
		i.putExtra("Sequence_No", sequenceNo);
		i.putExtra("PROC_CON_TYPE", procConType);
		i.putExtra("PROC_PLAN_NAME", procPlanName);
		i.putExtra("REV_SSA_CODE", revSsaCode);
		i.putExtra("Receipt_No", receiptNo);
		i.putExtra("CAF_Seqence_No", cafSequenceNo);
		i.putExtra("Server_Time", serverTime);
		i.putExtra("remarks", remarks);
		i.putExtra("CAF_TYPE", cafType);
		i.putExtra("Device_serailNo", deviceSerialNo);
		if (!agentResCode.equalsIgnoreCase(""))
			i.putExtra("Agent_Res_Code", agentResCode);
		if (!agentTimeStamp.equalsIgnoreCase(""))
			i.putExtra("Agent_TimeStamp", agentTimeStamp);
		if (!subscriberResCode.equalsIgnoreCase(""))
			i.putExtra("Subscriber_Res_Code", subscriberResCode);
		if (!subscriberTimeStamp.equalsIgnoreCase(""))
			i.putExtra("Subscriber_TimeStamp", subscriberTimeStamp);
		// Applies the same per-marker selection as onCreate, so the subscriber authentication step
		// receives the flow-specific keys it will pass back.
		if (showFields.contains("MNP"))
		{
			i.putExtra("prev_optr", prevOperator);
			i.putExtra("donor_circle", donorCircle);
			i.putExtra("upc_code", upcCode);
			i.putExtra("upc_date", upcDate);
			i.putExtra("Operator_code", operatorCode);
			i.putExtra("Donar_code", donorCode);
		}
		else if (showFields.contains("PREPAID_TO") || showFields.contains("POSTPAID_TO"))
		{

			if (!mobileNumber.equalsIgnoreCase(""))
				i.putExtra("Mobile_No", mobileNumber);
			if (!simNo.equalsIgnoreCase(""))
				i.putExtra("SimNo", simNo);
			if (!subscriberName.equalsIgnoreCase(""))
				i.putExtra("Name", subscriberName);
			i.putExtra("P2P_ACC", p2pAcc);
		}
		else if (showFields.contains("SIM REPLACEMENT"))
		{
			i.putExtra("SWAP_REASONS", swapReasons);
			i.putExtra("SWAP_REASON_TYPE", swapReasonType);
			i.putExtra("Mobile_No", mobileNumber);
			i.putExtra("GSM_Info", gsmInfo);
			// As in onCreate, swapReasons must contain swapReasonType, or the cast value is null
			// and equalsIgnoreCase throws.
			if(((String) swapReasons.get(swapReasonType)).equalsIgnoreCase("1"))
			{
				i.putExtra("SIM_dateof_loss", simLossDate);
				i.putExtra("FIR_number", firNumber);
				i.putExtra("ISsue_ps", issuePs);
				i.putExtra("PS_address", psAddress);
				i.putExtra("date_of_request", requestDate);
				i.putExtra("FIR_image", firImage);
				i.putExtra("INF_BSNL", infBsnl);
			}
			if(!prefs.getString("UserFlag").equalsIgnoreCase("3"))
			{
				i.putExtra("SWAP_CTOPUP_NO", swapCtopupNo);
				i.putExtra("SWAP_MPIN", swapMpin);
				i.putExtra("SWAP_AGENT_NAME", swapAgentName);
			}
		}
		if (!deviceType.equalsIgnoreCase(""))
			i.putExtra("DeviceType", deviceType);
		i.putExtra("SimNumber", simNumber);
		i.putExtra("MobileNo", mobileNo);
		i.putExtra("Amount", amount);
		i.putExtra("GSM_Amount", gsmAmount);
		i.putExtra("GSM_Discount", gsmDiscount);
		i.putExtra("GSM_Tax", gsmTax);
		i.putExtra("GSM_Total_Amount", gsmTotalAmount);
		i.putExtra("GSM_Reg_Amount", gsmRegAmountValue);
		i.putExtra("Sim_Type", simType);
		i.putExtra("Sim_Type_Code", simTypeCode);
		i.putExtra("Paired", cafType);
		i.putExtra("IMSI", imsi);
		i.putExtra("Plan_Name", planName);
		i.putExtra("SERVICETAX", serviceTax);
		i.putExtra("ADVANCERENT", advanceRent);
		i.putExtra("Purpose", purpose);
		i.putExtra("RetailerName", retailerName);
		i.putExtra("RetailerCode", retailerCode);
		i.putExtra("CTOPNO", ctopNo);
		i.putExtra("DEALER_NAME", dealerName);
		i.putExtra("Discount_Avl", discountAvailable);
		i.putExtra("NORMAL_CYMN", normalCymn);
		i.putExtra("CYMN_PIN", cymnPin);
		i.putExtra("CYMN_Usermobile", cymnUserMobile);
		if(simSwapAadhaar != null)
			i.putExtra("SIM_SWAP_AADHAR", simSwapAadhaar);
		// Launches the subscriber authentication and closes this screen with the same slide
		// animation as the submit path.
		startActivity(i);
		finish();
		overridePendingTransition(R.anim.in_from_right_animation, R.anim.out_to_left_animation);
	}

	/**
	 * Shows each "label|value" string as one read-only row built from the disable_field layout.
	 */
	public class DetailsAdapter extends BaseAdapter
	{
		/**
		 * The same list object that was passed in, after the constructor has removed rows from it.
		 */
		List items;

		public DetailsAdapter(List items)
		{
			// Drop the response code and date of birth rows from the list
			for (int i = 0; i < items.size(); i++)
			{
				String item = (String) items.get(i);
				if (item.contains("Unique Response Code") || item.contains("Date of Birth"))
				{
					items.remove(i);
					// Stepping back after a removal re-checks the element that shifted into this
					// index. Example: for [A, URC, DOB, B], removing URC at index 1 moves DOB to
					// index 1, and it is removed on the next pass, leaving [A, B].
					i--;
				}

			}
			this.items = items;
		}

		@Override
		public int getCount()
		{
			return items.size();
		}

		@Override
		public Object getItem(int position)
		{
			// Returns the position itself, not the row string.
			return position;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			LayoutInflater inflater = getLayoutInflater();
			// A new row view is inflated on every call.
			View view = inflater.inflate(R.layout.disable_field, null, true);

			TextView labelView = (TextView) view.findViewById(R.id.disable_field_label);
			TextView valueView = (TextView) view.findViewById(R.id.disable_field_value);

			// After trimming, split drops trailing empty parts. So "Gender|" gives length 1 and
			// shows "--", while "Gender|M" shows label "Gender" and value "M".
			String values[] = ((String) items.get(position)).trim().split("\\|");
			if (values != null)
			{
				labelView.setText(values[0]);
				labelView.setTypeface(boldTypeface);
				if (values.length > 1)
					valueView.setText(values[1]);
				else
					valueView.setText("--");

			}
			valueView.setTypeface(boldTypeface);

			return view;
		}
	}

	public void showExitDialog(String msg)
	{
		final Dialog dialog = new Dialog(EKYCDetails1.this);
		// The dialog can only be closed through its buttons or the close icon, never by a back
		// press or an outside tap.
		dialog.setCancelable(false);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		LayoutInflater inflater = (LayoutInflater) EKYCDetails1.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.custom_dialog_box, null, false);

		dialog.setCanceledOnTouchOutside(false);

		dialog.setContentView(layout);
		// The close icon and the cancel button only dismiss the dialog, leaving this screen open.
		ImageView cancelified = (ImageView) dialog.findViewById(R.id.close_custom_box);
		cancelified.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});

		TextView mesageheader = (TextView) dialog.findViewById(R.id.custom_box_errCode);
		mesageheader.setText("Exit");
		mesageheader.setTypeface(boldTypeface);

		TextView mesage = (TextView) dialog.findViewById(R.id.custom_box_messages);
		mesage.setText(msg);
		mesage.setTypeface(lightTypeface);

		RippleView surebutton = (RippleView) dialog.findViewById(R.id.custom_box_sure_button);
		surebutton.setTypeface(lightTypeface);
		surebutton.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Sets the static result code shared with SimAllotment_latest to 2 and reports it
				// through setResult before finish(), so the calling screen can receive it.
				SimAllotment_latest.resultCode = 2;
				setResult(SimAllotment_latest.resultCode);
				EKYCDetails1.this.finish();
				overridePendingTransition(R.anim.in_from_right_animation, R.anim.out_to_left_animation);
				// The dialog is dismissed explicitly even though its activity is already
				// finishing.
				dialog.dismiss();

			}
		});

		RippleView canclebutton = (RippleView) dialog.findViewById(R.id.custom_box_Cancle_button);
		canclebutton.setTypeface(lightTypeface);
		canclebutton.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	private void updateUserLabel(Context context)
	{
		RippleView apprippleView1 = (RippleView) findViewById(R.id.current_display_label);
		apprippleView1.setTypeface(boldTypeface);

		SettingsStore settingsStorePics = new SettingsStore(context);
		// A missing AadharLoginFlag, stored as empty, is treated as "0", which means no UID
		// suffix.
		String aadharLogin = settingsStorePics.getString("AadharLoginFlag");
		aadharLogin = aadharLogin.isEmpty() ? "0" : aadharLogin;
		String uid = settingsStorePics.getString("userName1");
		// With the flag set to "1", a dash and the last four characters of userName1 are appended.
		// For example, "abcd123456" gives "abcd123456-3456". userName1 must then have at least
		// four characters, or substring throws.
		String username_on_screen = aadharLogin.equalsIgnoreCase("1") ?
				getResources().getString(R.string.login_as) + " " + settingsStorePics.getString("userName1") +
						"-" + uid.substring(uid.length() - 4, uid.length())
				: getResources().getString(R.string.login_as) + " " +
				settingsStorePics.getString("userName1");

		String show_username = settingsStorePics.getString("Username_on_screen");
		// The label is shown only when Username_on_screen is stored as "true". Any other value
		// hides it and removes its space from the layout.
		if (show_username.equalsIgnoreCase("true"))
		{
			apprippleView1.setText(username_on_screen);
			apprippleView1.setVisibility(View.VISIBLE);
		}
		else
		{
			apprippleView1.setVisibility(View.GONE);

		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		// The back key is consumed and routed to the exit confirmation, so it never closes the
		// screen directly. All other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if (keyCode == KeyEvent.KEYCODE_BACK)
			{
				showExitDialog(getString(R.string.exit_message));
				return true;
			}
		}
		return super.onKeyUp(keyCode, event);
	}
}
