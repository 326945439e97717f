package com.ixvofen.uniserve_sanchar_aadhaar;
import SecuGen.FDxSDKPro.SGFingerPresentEvent;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;
import com.evolute.impressivedemo.GlobalPool;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AlertClass;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AppSettings;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AuditLog;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.CRSAuthenticate;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.DBHandler;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.NetWorkStatus;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.NewFileUtils;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.TemplateManager;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.XMLParser;
import com.mantra.mfs100.MFS100Event;
import com.morpho.capture.AuthBfdCap;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
* Dynamic form that captures the details of a subscriber (CAF) for a particular
* operator and user, and validates them before they are submitted.
*/
public class EVerificationForm extends Activity implements ITaskCompleteListener,AuthBfdCap,SGFingerPresentEvent,Thread.UncaughtExceptionHandler,MFS100Event
{
	LinearLayout.LayoutParams layoutParams;
	LinearLayout ll_Attach_CAF,ll_MRZ,ll_attachPOI,ll_attachSubPhoto,ll_attahPOA;
	CheckBox mCbDeclDiscounts,mCbDiscounts;
	private List<String> mLstHideList;
	private ProgressDialog mProgressDialog;
	Bitmap m_AgentBitmap;
	ArrayList<String> m_LstAgent;
	List<HashMap<String, String>> m_LstConnections;
	ArrayList<String> m_LstSubscriber;
	LinearLayout m_ScrollView;
	Bitmap m_SubscriberBitmap;
	TabHost m_TabHost;
	Typeface m_TypeaFace_Bold,m_TypeaFace_Light;
	AlertClass m_alert;
	AppSettings m_appSettings;
	Context m_applicationContext;
	CheckBox m_chk1,m_chk2,m_chk3;
	DBHandler m_dbHandler;
	HashMap<String, String> m_hashMap_Sim_Swap_Reasons;
	/**
	 * Per dropdown field, maps code to label, filled from "code-label" option strings.
	 */
	LinkedHashMap<String, LinkedHashMap<String, String>> m_hshComFieldCodesData;
	/**
	 * Per dropdown field, maps label to code; remarks are stored here too.
	 */
	LinkedHashMap<String, LinkedHashMap<String, String>> m_hshComFieldsData;
	LinkedHashMap<String, LinkedHashMap<String, String>> m_hshDealer_Details;
	HashMap<String, HashMap<String, String>> m_hshDiscount_Plans;
	LinkedHashMap<String, String> m_hshDropdownValues;
	HashMap<String, Integer> m_hshFieldMaxLength;
	HashMap<String, Integer> m_hshFieldMinLength;
	HashMap<String, String> m_hshFieldReqired;
	LinkedHashMap<String, String> m_hshFieldswithGroupNames;
	HashMap<String, String> m_hshImageSize;
	HashMap<String, HashMap<String, String>> m_hshPlanCharges;
	LinkedHashMap<String, String> m_hshShownItems;
	LinkedHashMap<String, String> m_hshTariff_Act_Charges;
	HashMap<String, String> m_hshValues;
	HashMap<String, HashMap<String, String>> m_hsh_FRC_Plaans;
	Hashtable<String, String> m_htImages;
	List<String> m_lstFPImages,m_lstMandatoryImages,m_lst_Frc_Plans;
	int m_nPOA_Maxlength,m_nPOA_MinLength,m_nPOI_Maxlength,m_nPOI_MinLength;
	ImageView m_objAgentphoto,m_objSubphoto;
	XMLParser m_parser;
	TabHost.TabSpec m_specAttachments,m_specDeclaration,m_specSubscriber;
	String m_strGSMInfo;
	List<String> m_strLstNewImages;
	String m_strMacAddress,m_strPairedSim,m_strProductId,m_strSwap_Reason,m_strTemplateKey,m_strURL;
	TextView m_tv_DeclAdharValue;
	TextView tv_dclarationtype;
	/**
	 * Form source, as the audit entries record it: 1 new, 2 saved, 3 reprocessed, 4 rejection
	 * list, 6 failed jobs or invalid CAFs.
	 */
	int m_nFrom;
	String m_strImageField,m_strSimNumber,m_strMobileNo;
	boolean m_bOffline;
	int m_nSelectedTab,m_nCurrentTab;
	String m_strProperty_Name;
	int m_nCaf_Version;
	boolean m_bPropertyField,m_bPropertyField1,m_unique_multiple_value;
	String m_strDesignKey,m_strActionItem;
	boolean bCheckPassportExpired;
	String m_strConnectionType,m_strJOB_ID;
	/**
	 * Case 0 runs the Declaration tab flow and case 2 fills foreigner fields. Only case 0 gets a
	 * plain exit on back; the others are offered save or discard.
	 */
	int m_nCase;
	boolean m_bagentAuthentication;
	String m_strTypeofSim,m_strplan_Name;
	/**
	 * Money values are kept as strings, and most default to "0" when their extra is absent.
	 */
	String m_nSimAmount;
	String m_nPlanAmount;
	String m_strType,m_strType_Code,m_strTypeShowFields,m_strBillingAddress;
	String m_strEKYC,m_strAgentAuth,m_strSubscriberAuth,m_strAgent_ResponseCode,m_strSubscriber_ResponseCode;
	String m_strAgent_DateTime,m_strSubscriber_DateTime,m_strReceipt_No,m_strServerTime;
	String m_discount;
	String m_tax;
	String m_amount;
	String m_total_amount;
	String m_service_tax;
	String m_Activation_charges,m_strSequenceNo;
	String m_strCaF_Entry_Mode,m_strCaF_No;
	String m_strPurpose,m_str_ResTypeofSim,m_strDeviceType,m_strImage_optional;
	String m_nAdvance_Rent;
	String m_strRetailerName,m_strRetailerCode;
	String m_strCTopNo,m_strDealerName;
	private GlobalPool mGP;
	String m_strOperator_code,m_strDonar_code;
	
	/**
	 * Builds the form in three stages. It reads the intent extras and creates the tabs for
	 * m_nCase, then branches on m_nFrom: a new form, a draft reopened from disk, or a rejected
	 * form requested from the server. A new form then gets its defaults, prefilled values and
	 * images. The final hide steps run even if set-up threw.
	 */
	public void onCreate(Bundle savedInstanceState)
	{		
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.form); 
		
		try
		{
			check_Camera_Permissions();
			/**
			* The String array that contains the items which need to be hidden for the complete CAF 
			*/
			mLstHideList = Arrays.asList(new String[]{"remarks", "gsm_number", "sim_number", "imsi", "payment_type", "caf_no","bsnl_telno", "deposit_amt", "plan_code", "tariff_plan", "deposit", "sim_type","prev_optr","donor_circle","upc_code","upc_date","ADVRNT_ACTFEE_BILL","services"});			
			
			/**
			* Progressbar to show on the screen which cannot be dismissed until the operation is completed.
			*/
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mProgressDialog.setIcon(android.R.drawable.ic_dialog_info);
			mProgressDialog.setIndeterminate(false);
			mProgressDialog.setCancelable(false);
			
			// Back button: exit alert for case 0, otherwise offer to save or discard
			((RippleView)findViewById(R.id.back)).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if(m_nCase==0)
					{
						ExitAlert(getString(R.string.alert_exit));
					}
					else
					{
						showAlert(getResources().getString(R.string.txt_Msg),getString(R.string.alert_emsg35),getString(R.string.common_save),getString(R.string.btn_discard));
					}
				}
			});
			
			layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(0,5,0,0);		
			m_applicationContext = this;
			
			LoadRDServices();
						
			Bundle extras = getIntent().getExtras();
			if(extras!=null)
			{
				// m_nFrom stays 0 without extras, and 0 matches none of the source branches below.
				m_nFrom=extras.getInt("From");
			}	
			extras = getIntent().getExtras();
			if(extras!=null)
			{
				// CASE arrives as a string. A missing or non-numeric value throws and jumps to the
				// outer catch, so no tabs are built, though the hide loop after the catch still
				// runs.
				m_nCase = Integer.parseInt(extras.getString("CASE"));
				m_strType = extras.getString("TYPE");
				m_strType_Code = extras.getString("TYPE_Code");
				m_strTypeShowFields = extras.getString("ShowFields");
				m_strType_of_Subscriber = extras.getString("TYPE_of_Subscriber");
				m_strEKYC = extras.getString("IS_EKYC");
								
				// eKYC photos and lists are read only when IS_EKYC is "true", ignoring case; new
				// forms read them again below.
				if(m_strEKYC!=null && m_strEKYC.equalsIgnoreCase("true"))
				{
					m_strAgentAuth =extras.getString("AGENT_AUTH");
					this.m_AgentBitmap = (Bitmap) getIntent().getParcelableExtra("AgentBitmap");
					m_LstAgent = (ArrayList<String>) getIntent().getSerializableExtra("AGENT_LIST");
					
					m_strSubscriberAuth=extras.getString("SUBSCRIBER_AUTH");
					this.m_SubscriberBitmap = (Bitmap) getIntent().getParcelableExtra("SubscriberBitmap");
					m_LstSubscriber=(ArrayList<String>)getIntent().getSerializableExtra("SUBSCRIBER_LIST");
					m_strSequenceNo = extras.getString("Sequence_No");
							
				}
				
				if(extras.containsKey("Agent_Res_Code"))
				{
					m_strAgent_ResponseCode=extras.getString("Agent_Res_Code");
				}
				if(extras.containsKey("Agent_TimeStamp"))
				{
					m_strAgent_DateTime = extras.getString("Agent_TimeStamp");
				}
				if(extras.containsKey("Subscriber_Res_Code"))
				{
					m_strSubscriber_ResponseCode=extras.getString("Subscriber_Res_Code");
				}
				if(extras.containsKey("Subscriber_TimeStamp"))
				{
					m_strSubscriber_DateTime = extras.getString("Subscriber_TimeStamp");
				}
				
				if(extras.containsKey("SWAP_REASONS"))
				{
					m_hashMap_Sim_Swap_Reasons = (HashMap<String,String>) extras.getSerializable("SWAP_REASONS");
				}
				if(extras.containsKey("SWAP_REASON_TYPE"))
				{
					m_strSwap_Reason = extras.getString("SWAP_REASON_TYPE");
				}
				if(extras.containsKey("GSM_Info"))
				{
					m_strGSMInfo = extras.getString("GSM_Info");
				}
				if(extras.containsKey("DeviceType"))
				{
					m_strDeviceType = extras.getString("DeviceType");
					// The scanner is loaded only for a non-empty DeviceType; an absent key leaves
					// the type "".
					if(m_strDeviceType!=null && !m_strDeviceType.equalsIgnoreCase(""))
					{
						LoadFingerPrintScanner(m_strDeviceType);
					}
				}
				else
				{
					m_strDeviceType="";
				}
				if(extras.containsKey("GSM_NO"))
				{
					mstrGSMNo = extras.getString("GSM_NO");
				}
				if(extras.containsKey("SUB_TYPE"))
				{
					mstrSubType = extras.getString("SUB_TYPE");
				}
				if(extras.containsKey("SUB_AADAHR_NO"))
				{
					mstrSubAadharNo = extras.getString("SUB_AADAHR_NO");
				}
				if(extras.containsKey("BILLING_ADDRESS"))
				{
					mstrBillingAddress = extras.getString("BILLING_ADDRESS");
				}
				if(extras.containsKey("BILLING_UPDATE"))
				{
					mstrBillingUpdate= extras.getString("BILLING_UPDATE");
				}
				// SUB_TYPE wins over TYPE_of_Subscriber. When SUB_TYPE is absent, the subscriber
				// type becomes null here.
				m_strType_of_Subscriber = mstrSubType;
			}
			
			if(extras!=null)
			{
				if(extras.containsKey("IS_RESERVED"))
				{
					// The key is known to exist, so the "0" default only replaces a stored null.
					m_strIsReserved = extras.getString("IS_RESERVED","0");
				}
				
				if(extras.containsKey("RESERVE_DATA"))
				{
					String strReserveData = extras.getString("RESERVE_DATA");
					if(strReserveData!=null && !strReserveData.isEmpty())
					{
						try
						{
							// Malformed reserve data is only logged; m_ReservedJsonData keeps its
							// previous value.
							m_ReservedJsonData = new JSONObject(strReserveData);
						}
						catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}
			
			m_TypeaFace_Bold=Typeface.createFromAsset(getAssets(),"fonts/Roboto-Bold.ttf");
			m_TypeaFace_Light=Typeface.createFromAsset(getAssets(),"fonts/Roboto-Light_1.ttf");
			

			m_TabHost = (TabHost)findViewById(R.id.tabHost);
			m_TabHost.setup();
			
			m_strTemplateKey = extras.getString("TemplateKey");
			
			m_hshPlanCharges = new HashMap<String,HashMap<String,String>>();
			m_hshDiscount_Plans = new HashMap<String,HashMap<String,String>>();
			
			m_hshComFieldsData = new LinkedHashMap<String, LinkedHashMap<String,String>>();
			m_hshComFieldCodesData = new LinkedHashMap<String, LinkedHashMap<String,String>>();
			m_hshDealer_Details = new LinkedHashMap<String, LinkedHashMap<String,String>>();
			
			
			/**
			* Declaration checkboxes; the UIDAI and biometric ones start checked
			*/
			m_chk1 = (CheckBox) findViewById(R.id.check_uida);
			m_chk2 = (CheckBox) findViewById(R.id.check_bio);
			m_chk3 = (CheckBox) findViewById(R.id.check_sim);
			m_chk1.setChecked(true);
			m_chk2.setChecked(true);
			tv_dclarationtype=(TextView)findViewById(R.id.tv_dclarationtype);
			tv_dclarationtype.setTypeface(m_TypeaFace_Bold);
			m_chk1.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					Show_Agent_Declaration();
				}
			});
			
			m_chk2.setOnClickListener(new View.OnClickListener() 
			{
				
				@Override
				public void onClick(View v) 
				{
					// The subscriber declaration can be agreed only after the agent's. Otherwise
					// the box is unchecked again and an alert is shown.
					if(m_chk1.isChecked())
					{
						Show_Subscriber_Declaration();
					}
					else
					{
						m_chk2.setChecked(false);
						m_alert.AppAlert(getResources().getString(R.string.txt_Msg),getResources().getString(R.string.txt_agree_agent_first),"3");
					}
				}
			});
						
			m_hsh_FRC_Plaans =  new HashMap<String,HashMap<String,String>>();
			m_lst_Frc_Plans = new ArrayList<String>();
			
			initialize();
			
			if(m_nCase==0)
			{
				findViewById(R.id.ll_Authentication).setVisibility(View.GONE);
				findViewById(R.id.ll_Attachments).setVisibility(View.VISIBLE);
				
				m_specSubscriber= m_TabHost.newTabSpec("Subscriber details").setIndicator(createIndicatorView(m_TabHost,getString(R.string.txt_tab_sub),getResources().getDrawable(R.drawable.tab_auth)));
				m_specSubscriber.setContent(R.id.ll_Subscriber);
				m_TabHost.addTab(m_specSubscriber);		
				
				m_specDeclaration= m_TabHost.newTabSpec("Declaration").setIndicator(createIndicatorView(m_TabHost,getString(R.string.txt_tab_decl),getResources().getDrawable(R.drawable.tab_allot)));
				m_specDeclaration.setContent(R.id.ll_Declaration);
				m_TabHost.addTab(m_specDeclaration);
				
				LinearLayout llScroll = (LinearLayout)findViewById(R.id.ll_Scroll_Images);
				llScroll.setVisibility(View.GONE);
				LinearLayout llBottomLayout = (LinearLayout)findViewById(R.id.ll_layout_bottom);
				llBottomLayout.setVisibility(View.GONE);
			}
			else
			{
				findViewById(R.id.ll_Authentication).setVisibility(View.GONE);
				findViewById(R.id.ll_Subscriber).setVisibility(View.GONE);
				findViewById(R.id.ll_Declaration).setVisibility(View.GONE);
				
				findViewById(R.id.ll_Subscriber).setVisibility(View.VISIBLE);
				findViewById(R.id.ll_Attachments).setVisibility(View.VISIBLE);
				m_specSubscriber= m_TabHost.newTabSpec("Subscriber details").setIndicator(createIndicatorView(m_TabHost,getString(R.string.txt_tab_sub),getResources().getDrawable(R.drawable.tab_auth)));
				m_specSubscriber.setContent(R.id.ll_Subscriber);
				m_TabHost.addTab(m_specSubscriber);
				m_strImage_optional = m_appSettings.getAppSetting("Mobile_ImageShow_Flag");
				// Case 1 with Mobile_ImageShow_Flag "0" labels the second tab as a summary, which
				// matches the hidden image strip set up for new forms below.
				if(m_nCase==1 && m_strImage_optional.equalsIgnoreCase("0"))
				{
					m_specAttachments= m_TabHost.newTabSpec("Attachments").setIndicator(createIndicatorView(m_TabHost,getString(R.string.txt_tab_Summary),getResources().getDrawable(R.drawable.tab_allot)));
				}
				else
				{
					m_specAttachments= m_TabHost.newTabSpec("Attachments").setIndicator(createIndicatorView(m_TabHost,getString(R.string.txt_tab_attach),getResources().getDrawable(R.drawable.tab_allot)));

				}
				m_specAttachments.setContent(R.id.ll_Attachments);
				m_TabHost.addTab(m_specAttachments);
			}
			// The MRZ section stays visible only for cases other than 0 and 1, such as the
			// foreigner case 2.
			if(m_nCase ==0 || m_nCase ==1)
			{
				ll_MRZ.setVisibility(View.GONE);
			}
		
				
			m_TabHost.setCurrentTab(0);
			m_parser = new XMLParser(getApplicationContext());
			// setCurrentTab fires this listener again whenever the index actually changes, so a
			// redirect made here re-enters it and validates once more for the new tab. In case 0 a
			// valid form always lands on tab 1; in other cases the chosen tab is kept.
			m_TabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() 
			{
				public void onTabChanged(String tabId) 
				{
					// The tab the user picked is captured before any redirect. The tab 1 block at
					// the end of this listener runs for the picked tab even when validation sent
					// the user back to tab 0.
					m_nSelectedTab = m_TabHost.getCurrentTab();					
					if(m_nCase==0)
					{
						if(ValidateFormFields())
						{
							m_nCurrentTab = m_nSelectedTab;
							m_TabHost.setCurrentTab(1);
		
							m_tv_DeclAdharValue.setText(getValue("aadhar_no"));
							String strPayemntType = getValue("payment_type");
							String strSelectedPlan = getValue("plan_code");
							// The plan amount changes only when the selected plan has a charge
							// entry; otherwise the earlier value stays.
							HashMap<String, String> hshParticularplanCharges = m_hshPlanCharges.get(strSelectedPlan);
							if(hshParticularplanCharges!=null)
								m_nPlanAmount =(hshParticularplanCharges.get("PLANCHARGE"));
							
							if(m_strType.equalsIgnoreCase("POSTPAID"))
							{
	
									// For postpaid, an unchecked ADVRNT_ACTFEE_BILL box charges
									// the tariff plan's activation fee, and a checked one makes it
									// "0". Without that view the charge keeps its earlier value.
									// The view must be a CheckBox.
									View mvView = m_ScrollView.findViewWithTag("labelADVRNT_ACTFEE_BILL");	
									if(mvView!=null)
									{
										boolean mboolActCharges = ((CheckBox)mvView).isChecked();
										if (!mboolActCharges)
										{
											String strSelectedTariffPlan = getValue("tariff_plan");
											m_Activation_charges =(m_hshTariff_Act_Charges.get(strSelectedTariffPlan));
	
										}
										else
										{
											m_Activation_charges="0";
										}
									}
								
							}
							// The discount checkbox is only ever shown here, never hidden, and
							// never for SIM replacement.
							if(m_bDiscount_Avl && !m_strTypeShowFields.contains("SIM REPLACEMENT"))
							{
								mCbDeclDiscounts.setVisibility(View.VISIBLE);
							}
						}
						else
						{
							m_TabHost.setCurrentTab(0);
						}
					}	
					else
					{
						// Outside case 0 the user cannot leave tab 0 until m_bPropertyField is
						// set; every source branch below sets it at once except a failed job with
						// no draft file.
						if(!m_bPropertyField)
						{
							Toast.makeText(getApplicationContext(), getString(R.string.toast_simnumbr1)+" "+m_strProperty_Name+" field",Toast.LENGTH_LONG).show();											
							m_TabHost.setCurrentTab(0);
						}
						else
						{
							if(ValidateFormFields())
							{
								m_nCurrentTab = m_nSelectedTab;
								final InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
								inputManager.hideSoftInputFromWindow(m_TabHost.getApplicationWindowToken(),0);
								String strPayemntType = getValue("payment_type");
								String strSelectedPlan = getValue("plan_code");
								HashMap<String, String> hshParticularplanCharges = m_hshPlanCharges.get(strSelectedPlan);
								if(hshParticularplanCharges!=null)
									m_nPlanAmount =(hshParticularplanCharges.get("PLANCHARGE"));
								if(m_strType.equalsIgnoreCase("POSTPAID"))
								{
		
										View mvView = m_ScrollView.findViewWithTag("labelADVRNT_ACTFEE_BILL");	
										if(mvView!=null)
										{
											boolean mboolActCharges = ((CheckBox)mvView).isChecked();
											if (!mboolActCharges)
											{
												String strSelectedTariffPlan = getValue("tariff_plan");
												m_Activation_charges =(m_hshTariff_Act_Charges.get(strSelectedTariffPlan));
		
											}
											else
											{
												m_Activation_charges="0";
											}
										}
									
								}
								if(m_bDiscount_Avl && !m_strTypeShowFields.contains("SIM REPLACEMENT"))
								{
									mCbDiscounts.setVisibility(View.VISIBLE);
								}
							
							}
							else
							{
								m_TabHost.setCurrentTab(0);
							}
						}
					}
					// Tab 1 is Declaration in case 0 and Attachments otherwise, and both get this
					// update. Outstation shows the value part of the first agent entry: "x|y"
					// shows y.
					if(m_nSelectedTab==1)
					{
						String custType=getValue("customer_type");
						if(custType.equalsIgnoreCase("Local"))
						{
							tv_dclarationtype.setVisibility(View.GONE);
							m_tv_DeclAdharValue.setText(getValue("aadhar_no"));
						}
						else if(custType.equalsIgnoreCase("Outstation"))
						{
							tv_dclarationtype.setVisibility(View.VISIBLE);
							if(m_LstAgent!=null && m_LstAgent.size()>0)
							{
								String[] arr = m_LstAgent.get(0).split("\\|");
								if(arr!=null && arr.length==2)
								{
									m_tv_DeclAdharValue.setText(arr[1]);
								}
							}
						}
					}
				}
			});		
			
			ll_attachPOI = (LinearLayout)findViewById(R.id.ll_attachPOI);		
			ll_attahPOA = (LinearLayout)findViewById(R.id.ll_attachPOA);
			ll_attachSubPhoto = (LinearLayout)findViewById(R.id.ll_attachSubPhoto);
			ll_Attach_CAF = (LinearLayout)findViewById(R.id.ll_Attach_CAF);
			// The first tab is already current, so this call does not fire the listener.
			m_TabHost.setCurrentTab(0);
			
			
			String strUserId = null;
			if(m_nFrom==1)
			{
				AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "CAF", "opened Caf from new form", "");
				TemplateKeyDetails();
				createForm();
				Change_InputType_to_Number("alt_cont_no-gsm_number-loc_ref_contact");
				m_strImage_optional = m_appSettings.getAppSetting("Mobile_ImageShow_Flag");
				// Case 1 with that flag "0" needs no images: the strip is hidden, the bottom
				// layout fills the screen and the mandatory image list is emptied.
				if(m_nCase==1 && m_strImage_optional.equalsIgnoreCase("0"))
				{
					LinearLayout llScroll = (LinearLayout)findViewById(R.id.ll_Scroll_Images);
					llScroll.setVisibility(View.GONE);
					LinearLayout llBottomLayout = (LinearLayout)findViewById(R.id.ll_layout_bottom);
					ViewGroup.LayoutParams params = llBottomLayout.getLayoutParams();
					params.height = ViewGroup.LayoutParams.MATCH_PARENT;
					llBottomLayout.setLayoutParams(params);
					m_lstMandatoryImages.clear();
				}
				m_strJOB_ID = GenerateRandomNumber(10,15);
				
				m_bPropertyField = true;
				strUserId = m_appSettings.getAppSetting("UserCode"); 
			
				try
				{
					// Connection type and customer type come from the intent, so both fields and
					// the connection type's group header are hidden.
					hideView("connection_type-customer_type");	
					setValue("connection_type", m_strType);
					setValue("customer_type", mstrSubType);
					String strGroupName = m_hshFieldswithGroupNames.get("connection_type");	
					if(strGroupName!=null)
						hideHeader(strGroupName);
					
				}
				catch (Exception e) 
				{
					CaughtException(e);
				}
			}				
			else if(m_nFrom==2 || m_nFrom==3 || m_nFrom==6)
			{				
				if (m_nFrom == 2)
				{
					AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "CAF", "opened Caf from saved forms","");
				}
				else if(m_nFrom==3)
				{					
					AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "CAF", "opened Caf from Reprocessed forms", "");
				}
				else
				{					
					AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "CAF", "opened Caf from Failed Jobs or Invalid Cafs", "");
				}				
				m_bPropertyField = true;
				m_bPropertyField1 = true;
				bCheckPassportExpired = true;	
				m_strSimNumber = extras.getString("SIMNUMBER");
				// Drafts live under the root dir at KYC_Onboard/images/<sim number>/Data.xml. The
				// TemplateKey found there replaces the one taken from the intent.
				File fNewPath = new File(new NewFileUtils().getRootDir(this),"KYC_Onboard/images/"+m_strSimNumber);
				File files = new File(fNewPath,"Data.xml");
				if (files.exists())
				{
					m_hshValues=ParseXml(files);
				    m_strDesignKey=m_hshValues.get("DesignKey");
					m_strTemplateKey =m_hshValues.get("TemplateKey");
					m_strProductId =m_hshValues.get("ProductId");
					m_strConnectionType =m_hshValues.get("ConnectionType");
					m_hshFieldReqired = ParseRequired(files);
					
					// The template is loaded into TemplateManager only when nothing is cached
					// under this key.
					if(TemplateManager.getTempalteStructure(m_strTemplateKey)==null)
						TemplateManager.putProductIndexTemplate(m_strTemplateKey);
					
					TemplateKeyDetails();	
				}
				else
				{
					// With no Data.xml, a failed job (m_nFrom 6) stays open with m_bPropertyField
					// cleared, or with m_bPropertyField1 cleared when m_unique_multiple_value is
					// set. Only the first flag is checked by the tab listener; other sources close
					// with result 1.
					if(m_nFrom ==6)
					{
						if (!m_unique_multiple_value)
							m_bPropertyField = false;	
						else
							m_bPropertyField1 = false;
					}
					 else
					 {
						 Toast.makeText(getApplicationContext(), "File Corrupted", 1).show();
						 SimAllotment_latest.nResultCode=1;
						 setResult(1);
						 // finish() only schedules the activity to close. This method keeps
						 // running into createForm and the image loops, and any exception there
						 // lands in the outer catch.
						 finish();
						 overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
					 }
				}

				if(m_nFrom==3)
				{
					// Only reprocessed forms read a CAF version from the database.
					m_nCaf_Version = m_dbHandler.getCaf_version(m_strSimNumber);
				}
				
				// createForm runs first so the draft has views to fill. The property, action-item
				// and LGA defaults run after the draft values are in.
				createForm();
				FillDataforDrafts();	
				
				setPropValuestoDefault();
				setActionItemsDefault();
				setLGAValuesasDefault();
				
				m_hshValues.clear();
				String strValue="";
				List<String> lst_Camera_Field = TemplateManager.getCameraFields(m_strTemplateKey);
				int nSize = lst_Camera_Field.size();
				m_hshValues = m_dbHandler.getImages1(m_strSimNumber,"1");
				m_hshValues.keySet().iterator();
				
				m_hshImageSize = m_dbHandler.getImagesSize(m_strSimNumber);
				
				for(int nC=0;nC<nSize;nC++)
				{
					try
					{
						String strField = lst_Camera_Field.get(nC);
						strValue= m_hshValues.get(strField);
						// A stored string "null" counts as empty. A field with no entry at all
						// throws on this call; the catch below logs it, and that field gets
						// neither header nor view.
						if(strValue.equalsIgnoreCase("null"))
							strValue = "";
						createImageHeader(strField);
						createImageView(strField,strValue);
					}
					catch(Exception ex)
					{
						Log.e("ERROR",ex.toString());
						ex.printStackTrace();
					}
				}
				
				List<String> lst_Scanner_Field = TemplateManager.getScannerFields(m_strTemplateKey);
				nSize = lst_Scanner_Field.size();
				// Unlike the camera loop, values pass through as stored, null included, and there
				// is no per-field catch.
				for(int nS=0;nS<nSize;nS++)
				{
					String strField = lst_Scanner_Field.get(nS);
					strValue= m_hshValues.get(strField);
					createImageHeader(strField);
					createImageView(strField,strValue);					
				}
								
				List<String> lst_FingerPrint_Field = TemplateManager.getBiometricFields(m_strTemplateKey);
				nSize = lst_FingerPrint_Field.size();
				if(nSize>0)
				{
					createImageHeader("FingerPrints");
				}
				m_hshValues.clear();
				// Fingerprints come from the "2" set of stored images. A missing or "null" entry
				// gives an empty view.
				m_hshValues = m_dbHandler.getImages1(m_strSimNumber,"2");
				
				for(int nFP =0;nFP<nSize;nFP++)
				{
					String strField = lst_FingerPrint_Field.get(nFP);
					m_lstFPImages.add(strField);
					if(m_hshValues.containsKey(strField))
					{
						strValue= m_hshValues.get(strField);
						if(strValue.equalsIgnoreCase("null"))
							strValue = "";
					}
					else
					{
						strValue="";
					}
					// A preference keyed by the field name is set to 1 and committed synchronously
					// before the view is built.
					SharedPreferences mSharedPreference1 = PreferenceManager.getDefaultSharedPreferences(this);
					SharedPreferences.Editor editor = mSharedPreference1.edit();
					editor.putInt(strField, 1);
					editor.commit();
					createFingerPrintImageView(strField,strValue);
				}
						

				List<String> lst_Signature_Field = TemplateManager.getSignatureFields(m_strTemplateKey);
				nSize = lst_Signature_Field.size();
				// The "1" set is read again because m_hshValues was replaced by the fingerprint
				// set above.
				m_hshValues = m_dbHandler.getImages1(m_strSimNumber,"1");
				if(nSize>0)
					createImageHeader("Signature Capture");
				for(int x=0;x<nSize;x++)
				{
					String strField = lst_Signature_Field.get(x);
					strValue= m_hshValues.get(strField);
					if(strValue==null)
						strValue = "";
					
					SharedPreferences mSharedPreference1 = PreferenceManager.getDefaultSharedPreferences(this);
					SharedPreferences.Editor editor = mSharedPreference1.edit();
					editor.putInt(strField, 1);
					editor.commit();
					createSignatureCapture(strField,strValue);
				}
						
				// The TypeOfUser property field is locked, and its text becomes m_strActionItem,
				// which is passed to CreateAsSavedForm.
				String strPropFiledName = TemplateManager.getPropertyField("TypeOfUser", m_strTemplateKey);								
				View mObjView = m_ScrollView.findViewWithTag(strPropFiledName);
				if(mObjView instanceof EditText)
				{
					((EditText) mObjView).setEnabled(false);
					m_strActionItem = ((EditText) mObjView).getText().toString();
					CreateAsSavedForm(m_strActionItem);
				}		
				else if(mObjView instanceof AutoCompleteTextView)
				{
					((AutoCompleteTextView) mObjView).setEnabled(false);
					m_strActionItem = ((EditText) mObjView).getText().toString();
					CreateAsSavedForm(m_strActionItem);
				}		
			}
			else if(m_nFrom==4)
			{
				AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "CAF", "opened Caf from Rejection list", "");
				m_bPropertyField = true;
				m_strSimNumber = extras.getString("SIMNUMBER");
				m_strTemplateKey = extras.getString("TemplateKey");
				m_strProductId = extras.getString("ProductId");
				m_strConnectionType = extras.getString("ProductName");
				String strCAFVersion = extras.getString("cafversion"); 
				
				// The rejected form is requested only when not offline and the network is up;
				// otherwise only a toast is shown, and no form is built in this branch.
				if(!m_bOffline)
				{
					JSONArray 	m_jsonArray = new JSONArray();
					JSONObject  mObjKYCObject = new JSONObject();
					JSONObject  mObjDetailsobject = new JSONObject();
					JSONObject objNew = new JSONObject();
					JSONObject objNew1 = new JSONObject();
					String strReqAPIDataKYC =null;
					try 
					{   
						mObjKYCObject.put("name", "");
						mObjKYCObject.put("url", "51624");
						mObjKYCObject.put("UIID", "1234");
						mObjKYCObject.put("orgID","");
						mObjKYCObject.put("input", "");
						objNew.put("ukey",m_strSimNumber);
						objNew.put("cafversion", strCAFVersion);
						objNew1.put("inJson", objNew);
						mObjKYCObject.put("reqInput", objNew1);
						mObjKYCObject.put("response", "");
						mObjKYCObject.put("eletype", "");
						m_jsonArray.put(mObjKYCObject);
						// The request is a one-element JSON array whose reqInput.inJson carries
						// ukey (the SIM number) and cafversion. It is encrypted, then URL-encoded
						// as a single "data" form parameter.
						strReqAPIDataKYC =m_jsonArray.toString();	
						CRSAuthenticate mCRSEncrypt=new CRSAuthenticate();
						strReqAPIDataKYC=mCRSEncrypt.Encrypt(strReqAPIDataKYC);
						strReqAPIDataKYC = URLEncoder.encode("data", "UTF-8")+ "=" + URLEncoder.encode(strReqAPIDataKYC, "UTF-8");
					}
					catch (Exception e) 
					{
						e.printStackTrace();
					}
					if(NetWorkStatus.getNetWorkStatus())
					{
						setupTask(new String[]{"11",m_strURL,strReqAPIDataKYC});
					}
					else
					{
						Toast.makeText(getApplicationContext(), "Network Failure", 1).show();
					}
				}
			}
			
			// The remaining set-up applies only to a new form
			if(m_nFrom==1)
			{
				try
				{
					// Every step in this try shares one catch. A missing "remarks" or "CAF_TYPE"
					// extra skips the CDMA relabel, the zone fields and the IFSC input type below.
					m_strReceipt_No = extras.getString("Receipt_No");
					m_strCaF_No = extras.getString("CAF_Seqence_No");
					m_strServerTime = extras.getString("Server_Time");
					HashMap<String,String> hshRemarks = (HashMap<String,String>) extras.getSerializable("remarks");
					LinkedHashMap<String,String> hshRemarksData = new LinkedHashMap<String,String>(hshRemarks);
					String strCafType = extras.getString("CAF_TYPE");
					AutoFillDropDowns();
					m_hshComFieldsData.put("remarks", hshRemarksData);
					List<String> lstRemarks = new ArrayList<String>(hshRemarks.keySet());
					final AutoCompleteTextView acRemarks = (AutoCompleteTextView)m_ScrollView.findViewWithTag("remarks");
					ArrayAdapter<String> remarksAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.list_item,lstRemarks);
					acRemarks.setText("");
					// Threshold 1 filters from the first typed character; the click listener opens
					// the list without any typing.
					acRemarks.setThreshold(1);
					acRemarks.setOnClickListener(new View.OnClickListener() 
					{	
						@Override
						public void onClick(View arg0)
						{
							acRemarks.showDropDown();
						}				
					});
					acRemarks.setAdapter(remarksAdapter);
					setValue("remarks", strCafType);
					if(strCafType.equalsIgnoreCase("CDMA") || strCafType.equalsIgnoreCase("CDMA MNP"))
					{
						ChangeLabel("sim_number", "RUIM No");
					}
					// Non-prepaid connections in a zone accepted by checkZone also show
					// ACCOUNT_CATEGORY, EMF_CONFIG_ID, FX_PLAN_CODE and ELEMENT_ID.
					if(!m_strType.equalsIgnoreCase("PREPAID") && checkZone())
					{
						showViewItemsonSelection("ACCOUNT_CATEGORY-EMF_CONFIG_ID-FX_PLAN_CODE-ELEMENT_ID");
					}
					Change_Ifsc_Code_InputType("bank_ifsc_code");
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}

				if(m_nCase ==0)
				{
					// Dropdown options come as '#'-separated "code-label" entries keyed by
					// subscriber type, such as "Local_poi_type". For "A-First#B-Second" the list
					// shows First and Second, the label map gets First→A and the code map gets
					// A→First. An entry with no '-' or with more than one is dropped, so a label
					// containing '-' never appears. A missing key throws on split and ends set-up
					// in the outer catch.
					final AutoCompleteTextView acText = (AutoCompleteTextView)m_ScrollView.findViewWithTag("poi_type");
					if(acText!=null)
					{				
						LinkedHashMap<String,String> hsh = new LinkedHashMap<String, String>();
						LinkedHashMap<String,String> hsh1 = new LinkedHashMap<String, String>();
						String strValues = m_hshDropdownValues.get(m_strType_of_Subscriber+"_"+"poi_type");
						String strValues1[] = strValues.split("#");
						int nCount1 = strValues1.length;
						List<String> lst = new ArrayList<String>();
						for(int y=0;y<nCount1;y++)
						{
							String strValue = strValues1[y];
							String strOptionsInfo[] = strValue.split("-");
							if(strOptionsInfo.length==2)
							{
								lst.add(strOptionsInfo[1]);
								hsh.put(strOptionsInfo[1],strOptionsInfo[0]);
								hsh1.put(strOptionsInfo[0],strOptionsInfo[1]);
							}
						}		
						m_hshComFieldsData.put("poi_type", hsh);
						m_hshComFieldCodesData.put("poi_type", hsh1);
						ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.list_item,lst);
						acText.setText("");
						acText.setThreshold(1);
						acText.setOnClickListener(new View.OnClickListener() 
						{	
							@Override
							public void onClick(View arg0)
							{
								acText.showDropDown();
							}				
						});
						acText.setAdapter(dataAdapter);
					}
					// Same "code-label" parsing as poi_type, keyed on the subscriber type plus
					// "_poa_type".
					final AutoCompleteTextView acTextPoa = (AutoCompleteTextView)m_ScrollView.findViewWithTag("poa_type");
					if(acTextPoa!=null)
					{				
						LinkedHashMap<String,String> hsh = new LinkedHashMap<String, String>();
						LinkedHashMap<String,String> hsh1 = new LinkedHashMap<String, String>();
						String strValues = m_hshDropdownValues.get(m_strType_of_Subscriber+"_"+"poa_type");
						String strValues1[] = strValues.split("#");
						int nCount1 = strValues1.length;
						List<String> lst = new ArrayList<String>();
						for(int y=0;y<nCount1;y++)
						{
							String strValue = strValues1[y];
							String strOptionsInfo[] = strValue.split("-");
							if(strOptionsInfo.length==2)
							{
								lst.add(strOptionsInfo[1]);
								hsh.put(strOptionsInfo[1],strOptionsInfo[0]);
								hsh1.put(strOptionsInfo[0],strOptionsInfo[1]);
							}
						}					
						m_hshComFieldsData.put("poa_type", hsh);
						m_hshComFieldCodesData.put("poa_type", hsh1);
						ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.list_item,lst);
						
						acTextPoa.setText("");
						acTextPoa.setThreshold(1);
						acTextPoa.setOnClickListener(new View.OnClickListener() 
						{	
							@Override
							public void onClick(View arg0)
							{
								acTextPoa.showDropDown();
							}				
						});
						acTextPoa.setAdapter(dataAdapter);
					}
					
					// Same parsing again, keyed on the subscriber type plus "_poi_issuing_auth".
					final AutoCompleteTextView acTextPoiAuth = (AutoCompleteTextView)m_ScrollView.findViewWithTag("poi_issuing_auth");
					if(acTextPoiAuth!=null)
					{				
						LinkedHashMap<String,String> hsh = new LinkedHashMap<String, String>();
						LinkedHashMap<String,String> hsh1 = new LinkedHashMap<String, String>();
						String strValues = m_hshDropdownValues.get(m_strType_of_Subscriber+"_"+"poi_issuing_auth");
						String strValues1[] = strValues.split("#");
						int nCount1 = strValues1.length;
						List<String> lst = new ArrayList<String>();
						for(int y=0;y<nCount1;y++)
						{
							String strValue = strValues1[y];
							String strOptionsInfo[] = strValue.split("-");
							if(strOptionsInfo.length==2)
							{
								lst.add(strOptionsInfo[1]);
								hsh.put(strOptionsInfo[1],strOptionsInfo[0]);
								hsh1.put(strOptionsInfo[0],strOptionsInfo[1]);
							}
						}
						m_hshComFieldsData.put("poi_issuing_auth", hsh);
						m_hshComFieldCodesData.put("poi_issuing_auth", hsh1);
						ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.list_item,lst);
						acTextPoiAuth.setText("");
						acTextPoiAuth.setThreshold(1);
						acTextPoiAuth.setOnClickListener(new View.OnClickListener() 
						{	
							@Override
							public void onClick(View arg0)
							{
								acTextPoiAuth.showDropDown();
							}				
						});
						acTextPoiAuth.setAdapter(dataAdapter);
					}
					
					// Same parsing again, keyed on the subscriber type plus "_poa_issuing_auth".
					final AutoCompleteTextView acTextPoaAuth = (AutoCompleteTextView)m_ScrollView.findViewWithTag("poa_issuing_auth");
					if(acTextPoaAuth!=null)
					{				
						LinkedHashMap<String,String> hsh = new LinkedHashMap<String, String>();
						LinkedHashMap<String,String> hsh1 = new LinkedHashMap<String, String>();
						String strValues = m_hshDropdownValues.get(m_strType_of_Subscriber+"_"+"poa_issuing_auth");
						String strValues1[] = strValues.split("#");
						int nCount1 = strValues1.length;
						List<String> lst = new ArrayList<String>();
						for(int y=0;y<nCount1;y++)
						{
							String strValue = strValues1[y];
							String strOptionsInfo[] = strValue.split("-");
							if(strOptionsInfo.length==2)
							{
								lst.add(strOptionsInfo[1]);
								hsh.put(strOptionsInfo[1],strOptionsInfo[0]);
								hsh1.put(strOptionsInfo[0],strOptionsInfo[1]);
							}
						}
						
						m_hshComFieldsData.put("poa_issuing_auth", hsh);
						m_hshComFieldCodesData.put("poa_issuing_auth", hsh1);
						ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.list_item,lst);
						acTextPoaAuth.setText("");
						acTextPoaAuth.setThreshold(1);
						acTextPoaAuth.setOnClickListener(new View.OnClickListener() 
						{	
							@Override
							public void onClick(View arg0)
							{
								acTextPoaAuth.showDropDown();
							}				
						});
						acTextPoaAuth.setAdapter(dataAdapter);
					}
					// Case 0 prefills the identity fields with fixed UIDAI values and uses the
					// user code as pos_code.
					setValueAadhar("pos_code", strUserId);
					setValueAadhar("poi_type","Unique Identification Authority of India");
					setValueAadhar("poa_type","Unique Identification Authority of India");
					setValueAadhar("nationality","Indian");
					setValueAadhar("poi_issuing_auth","UIDAI Government of India (GOI)");
					setValueAadhar("poa_issuing_auth","UIDAI Government of India (GOI)");
					setValueAadhar("customer_type",m_strType_of_Subscriber);
					if(m_strType_of_Subscriber.equalsIgnoreCase("Outstation"))
					{
						showViewItemsonSelection("agent_tele_number");
					}
					
					setValue("caf_no", m_strCaF_No);
					m_strCaF_Entry_Mode="A";
					setValueEnabled("location_type","Urban");
				}
				else if(m_nCase==2)
				{
					setValue("customer_type","Foreigner");
					// Foreigner fields use the "_Foreign" suffix on m_strTypeShowFields1.
					String mStrshowItems = m_hshShownItems.get(m_strTypeShowFields1+"_"+"Foreign");
					if(mStrshowItems!=null)
						showViewItemsonSelection(mStrshowItems);
					MakeDataFieldsOptional("loc_ref_name-loc_ref_contact-loc_ref_details");
					
					final AutoCompleteTextView acText = (AutoCompleteTextView)m_ScrollView.findViewWithTag("poi_type");
					if(acText!=null)
					{				
						LinkedHashMap<String,String> hsh = new LinkedHashMap<String, String>();
						LinkedHashMap<String,String> hsh1 = new LinkedHashMap<String, String>();
						// Option lists here use the fixed "Foreign_" prefix instead of the
						// subscriber type; parsing is the same as in case 0.
						String strValues = m_hshDropdownValues.get("Foreign_"+"poi_type");
						String strValues1[] = strValues.split("#");
						int nCount1 = strValues1.length;
						List<String> lst = new ArrayList<String>();
						for(int y=0;y<nCount1;y++)
						{
							String strValue = strValues1[y];
							String strOptionsInfo[] = strValue.split("-");
							if(strOptionsInfo.length==2)
							{
								lst.add(strOptionsInfo[1]);
								hsh.put(strOptionsInfo[1],strOptionsInfo[0]);
								hsh1.put(strOptionsInfo[0],strOptionsInfo[1]);
							}
						}	
						m_hshComFieldsData.put("poi_type", hsh);
						m_hshComFieldCodesData.put("poi_type", hsh1);
						ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.list_item,lst);
						acText.setText("");
						acText.setThreshold(1);
						acText.setOnClickListener(new View.OnClickListener() 
						{	
							@Override
							public void onClick(View arg0)
							{
								acText.showDropDown();
							}				
						});
						acText.setAdapter(dataAdapter);
					}
					final AutoCompleteTextView acTextPoa = (AutoCompleteTextView)m_ScrollView.findViewWithTag("poa_type");
					if(acTextPoa!=null)
					{				
						LinkedHashMap<String,String> hsh = new LinkedHashMap<String, String>();
						LinkedHashMap<String,String> hsh1 = new LinkedHashMap<String, String>();
						String strValues = m_hshDropdownValues.get("Foreign_"+"poa_type");
						String strValues1[] = strValues.split("#");
						int nCount1 = strValues1.length;
						List<String> lst = new ArrayList<String>();
						for(int y=0;y<nCount1;y++)
						{
							String strValue = strValues1[y];
							String strOptionsInfo[] = strValue.split("-");
							if(strOptionsInfo.length==2)
							{
								lst.add(strOptionsInfo[1]);
								hsh.put(strOptionsInfo[1],strOptionsInfo[0]);
								hsh1.put(strOptionsInfo[0],strOptionsInfo[1]);
							}
						}					
						m_hshComFieldsData.put("poa_type", hsh);
						m_hshComFieldCodesData.put("poa_type", hsh1);
						ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.list_item,lst);
						
						acTextPoa.setText("");
						acTextPoa.setThreshold(1);
						acTextPoa.setOnClickListener(new View.OnClickListener() 
						{	
							@Override
							public void onClick(View arg0)
							{
								acTextPoa.showDropDown();
							}				
						});
						acTextPoa.setAdapter(dataAdapter);
					}
					
					final AutoCompleteTextView acTextPoiAuth = (AutoCompleteTextView)m_ScrollView.findViewWithTag("poi_issuing_auth");
					if(acTextPoiAuth!=null)
					{				
						LinkedHashMap<String,String> hsh = new LinkedHashMap<String, String>();
						LinkedHashMap<String,String> hsh1 = new LinkedHashMap<String, String>();
						String strValues = m_hshDropdownValues.get("Foreign_"+"poi_issuing_auth");
						String strValues1[] = strValues.split("#");
						int nCount1 = strValues1.length;
						List<String> lst = new ArrayList<String>();
						for(int y=0;y<nCount1;y++)
						{
							String strValue = strValues1[y];
							String strOptionsInfo[] = strValue.split("-");
							if(strOptionsInfo.length==2)
							{
								lst.add(strOptionsInfo[1]);
								hsh.put(strOptionsInfo[1],strOptionsInfo[0]);
								hsh1.put(strOptionsInfo[0],strOptionsInfo[1]);
							}
						}
						m_hshComFieldsData.put("poi_issuing_auth", hsh);
						m_hshComFieldCodesData.put("poi_issuing_auth", hsh1);
						ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.list_item,lst);
						acTextPoiAuth.setText("");
						acTextPoiAuth.setThreshold(1);
						acTextPoiAuth.setOnClickListener(new View.OnClickListener() 
						{	
							@Override
							public void onClick(View arg0)
							{
								acTextPoiAuth.showDropDown();
							}				
						});
						acTextPoiAuth.setAdapter(dataAdapter);
					}				
					final AutoCompleteTextView acTextPoaAuth = (AutoCompleteTextView)m_ScrollView.findViewWithTag("poa_issuing_auth");
					if(acTextPoaAuth!=null)
					{				
						LinkedHashMap<String,String> hsh = new LinkedHashMap<String, String>();
						LinkedHashMap<String,String> hsh1 = new LinkedHashMap<String, String>();
						String strValues = m_hshDropdownValues.get("Foreign_"+"poa_issuing_auth");
						String strValues1[] = strValues.split("#");
						int nCount1 = strValues1.length;
						List<String> lst = new ArrayList<String>();
						for(int y=0;y<nCount1;y++)
						{
							String strValue = strValues1[y];
							String strOptionsInfo[] = strValue.split("-");
							if(strOptionsInfo.length==2)
							{
								lst.add(strOptionsInfo[1]);
								hsh.put(strOptionsInfo[1],strOptionsInfo[0]);
								hsh1.put(strOptionsInfo[0],strOptionsInfo[1]);
							}
						}
						
						m_hshComFieldsData.put("poa_issuing_auth", hsh);
						m_hshComFieldCodesData.put("poa_issuing_auth", hsh1);
						ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.list_item,lst);
						acTextPoaAuth.setText("");
						acTextPoaAuth.setThreshold(1);
						acTextPoaAuth.setOnClickListener(new View.OnClickListener() 
						{	
							@Override
							public void onClick(View arg0)
							{
								acTextPoaAuth.showDropDown();
							}				
						});
						acTextPoaAuth.setAdapter(dataAdapter);
					}
					// Foreigner forms drop India from the country list, hide aadhar_no and caf_no,
					// and default payment to Cash.
					RemoveIndia_FromCountry();
					hideView("caf_no-aadhar_no-existing_number_count-plan_code");				
					setValue("payment_type", "Cash");
					
					setValue("caf_no", m_strCaF_No);
					m_strCaF_Entry_Mode="A";
					setValue("visa_type", "Tourist Visa");
				}
				
				String nstrCaf_No = getValue("customer_type");
				// From here on m_strTypeShowFields holds the connection type, not the ShowFields
				// extra. The MNP and SIM REPLACEMENT tests below and the discount checks in the
				// tab listener therefore all test m_strType.
				m_strTypeShowFields = m_strType;
				String mStrshowItems = "";	
				// Shown items are keyed as "<connection type>_<sub type>", for example
				// "PREPAID_Local". An empty sub type shows nothing extra.
				mStrshowItems = mstrSubType;
				if(!mStrshowItems.equalsIgnoreCase(""))
				{
					mStrshowItems = m_hshShownItems.get(m_strTypeShowFields+"_"+mStrshowItems);
					if(mStrshowItems!=null)
						showViewItemsonSelection(mStrshowItems);
				}
				
				if(extras.containsKey("prev_optr"))
				{		
					setValue("donar_optr_id",extras.getString("prev_optr"));				
				}
				
				if(extras.containsKey("donor_circle"))
				{				
					setValue("donar_circle_id",extras.getString("donor_circle"));				
				}
				if(extras.containsKey("upc_code"))
				{
					setValue("upc_code",extras.getString("upc_code"));
				}
				if(extras.containsKey("upc_date"))
				{
					setValue("upc_date",extras.getString("upc_date"));
				}
				if(extras.containsKey("Operator_code"))
				{
					m_strOperator_code = extras.getString("Operator_code");
				}
				if(extras.containsKey("Donar_code"))
				{
					m_strDonar_code = extras.getString("Donar_code");
				}
				if(extras.containsKey("Device_serailNo"))
				{
					m_strSerialNumber = extras.getString("Device_serailNo");
				}
				// Presence of the Mobile_No extra decides whether gsm_number is written, but the
				// value comes from GSM_NO, read earlier.
				if(extras.containsKey("Mobile_No"))
				{
					setValue("gsm_number", mstrGSMNo);
				}
				if(extras.containsKey("Name"))
				{
					setValue("first_name",extras.getString("Name"));
				}
				if(extras.containsKey("Last_Name"))
				{
					setValue("last_name",extras.getString("Last_Name"));
				}
				if(m_strType.equalsIgnoreCase("POSTPAID"))
				{
					showViewItemsonSelection("tariff_plan");
				}			

				changeEmailPatter();	
				hideView("bank_ifsc_code-bank_account_no-bank_name-branch_name-cheque_no");
				String strGroup = m_hshFieldswithGroupNames.get("bank_ifsc_code");
				if(strGroup!=null)
					hideHeader(strGroup);
				
				// These lengths are unboxed from Integer. A template without poa_number or
				// poi_number throws NullPointerException and ends set-up in the outer catch.
				m_nPOA_Maxlength = m_hshFieldMaxLength.get("poa_number");
				m_nPOA_MinLength = m_hshFieldMinLength.get("poa_number");

				m_nPOI_Maxlength = m_hshFieldMaxLength.get("poi_number");
				m_nPOI_MinLength = m_hshFieldMinLength.get("poi_number");
				
				String strCafType = extras.getString("CAF_TYPE");
				// Case 1 reveals DSA only for UserFlag "3" on the two dealer CAF types, and
				// Retailer only for UserFlag "5".
				if(m_nCase==1)
				{
					if(m_appSettings.getAppSetting("UserFlag").equalsIgnoreCase("3"))
					{
						if(strCafType.equalsIgnoreCase("MNP Dealer CAF") || strCafType.equalsIgnoreCase("Dealer CAF"))
						{
							showViewItemsonSelection("DSA");
						}	
					}
				}
				if(m_nCase==1)
				{
					if(m_appSettings.getAppSetting("UserFlag").equalsIgnoreCase("5"))
					{
						showViewItemsonSelection("Retailer");
					}
				}		
				
		    	// Editing the existing-connection count drops the cached connection list, so a
		    	// list built for the old count is not reused.
		    	View vExisting_Count = m_ScrollView.findViewWithTag("existing_number_count");	    	
		    	if(vExisting_Count!=null && vExisting_Count instanceof EditText)
		    	{
		    		((EditText)vExisting_Count).addTextChangedListener(new TextWatcher() 
		    		{
			         
		    			public void onTextChanged(CharSequence s, int start, int before, int count) 
		    			{
			            
		    			}
			          
		    			public void beforeTextChanged(CharSequence s, int start,int count, int after) 
		    			{
		    				
		    			}
		    			public void afterTextChanged(Editable s) 
		    			{
		    				if(m_LstConnections!=null)
		    					m_LstConnections.clear();
			        	}
		    		});
		    	}
				
				ChangePANFilter("pan_gir_uid", "^[A-Za-z0-9]+$");
				try
				{
					// New forms take the SIM number from "SimNumber", not from the "SIMNUMBER" key
					// used when reopening.
					Bundle extras1 = getIntent().getExtras();
					m_strSimNumber = extras1.getString("SimNumber");
					// Missing amount extras default to "0"; all amounts stay strings.
					if(extras1.containsKey("Amount"))
					{
						m_nSimAmount = extras1.getString("Amount");
					}
					else
					{
						m_nSimAmount  = "0";
					}
					if(extras1.containsKey("IMSI"))
					{
						String strIMSI = extras1.getString("IMSI");
						if(strIMSI!=null && !strIMSI.equalsIgnoreCase(""))
						{
							setValue("imsi", strIMSI);
						}
					}
					if(extras1.containsKey("Sim_Type"))
					{
						m_strTypeofSim = extras1.getString("Sim_Type");
					}
					if(extras1.containsKey("Plan_Name"))
					{
						m_strplan_Name = extras1.getString("Plan_Name");
					}
					m_str_ResTypeofSim = extras1.getString("Sim_Type_Code");
					
					if(extras1.containsKey("Purpose"))
					{
						m_strPurpose = extras1.getString("Purpose");
					}
					if(extras1.containsKey("ADVANCERENT"))
					{
						m_nAdvance_Rent = extras1.getString("ADVANCERENT");
					}
					else
					{
						m_nAdvance_Rent="0";
					}
					if(extras1.containsKey("RetailerName"))
					{
						m_strRetailerName = extras1.getString("RetailerName");
					}
					if(extras1.containsKey("RetailerCode"))
					{
						m_strRetailerCode = extras1.getString("RetailerCode");
					}
					if(extras1.containsKey("CTOPNO"))
					{
						m_strCTopNo = extras1.getString("CTOPNO");
					}
					if(extras1.containsKey("DEALER_NAME"))
					{
						m_strDealerName = extras1.getString("DEALER_NAME");
					}
					if(m_nCase==1)
					{
						if(m_appSettings.getAppSetting("UserFlag").equalsIgnoreCase("5"))
						{
							setValueEnabled("Retailer", m_strRetailerName);
						}
					}
					if(extras1.containsKey("GSM_Amount"))
					{
						m_amount = extras1.getString("GSM_Amount");
					}
					else
					{
						m_amount = "0";
					}
					if(extras1.containsKey("GSM_Discount"))
					{
						m_discount = extras1.getString("GSM_Discount");
					}
					else
					{
						m_discount = "0";
					}
					
					if(extras1.containsKey("GSM_Tax"))
					{
						m_tax = extras1.getString("GSM_Tax");
					}
					else
					{
						m_tax = "0";
					}
					if(extras1.containsKey("GSM_Total_Amount"))
					{
						m_total_amount = extras1.getString("GSM_Total_Amount");
					}
					else
					{
						m_total_amount = "0";
					}
					if(extras1.containsKey("SERVICETAX"))
					{
						m_service_tax = extras1.getString("SERVICETAX");
					}
					else
					{
						m_service_tax = "0";
					}
					if(extras1.containsKey("GSM_Total_Amount"))
					{
						m_total_amount = extras1.getString("GSM_Total_Amount");
					}
					else
					{
						m_total_amount = "0";
					}
					
					
					if(extras1.containsKey("NORMAL_CYMN"))
					{
						m_str_NormalL_CYMN = extras1.getString("NORMAL_CYMN");					
					}
					if(extras1.containsKey("CYMN_PIN"))
					{
						m_strpin = extras1.getString("CYMN_PIN");	
					}
					
					if(extras1.containsKey("CYMN_Usermobile"))
					{
						m_strUserMobile = extras1.getString("CYMN_Usermobile");
					}
					
					// MNP and SIM replacement are detected by substring on m_strTypeShowFields,
					// now equal to m_strType. MNP marks the SIM as paired "MNP"; SIM replacement
					// writes only the SIM number.
					if(m_strTypeShowFields.contains("MNP"))
					{
						setValue("sim_number", m_strSimNumber);
						m_strMobileNo = extras1.getString("MobileNo");
						setValue("gsm_number",m_strMobileNo);
						m_strPairedSim = "MNP";
					}
					else if(m_strTypeShowFields.contains("SIM REPLACEMENT"))
					{
						setValue("sim_number",m_strSimNumber);
					}
					else
					{
						m_strMobileNo = extras1.getString("MobileNo");
						m_strPairedSim = extras1.getString("Paired");
						if(m_nCase==0)
						{
							setValue("sim_number", m_strSimNumber);
							setValue("gsm_number",m_strMobileNo);
						}
						else
						{
							setValue("gsm_number",m_strMobileNo);
							setValue("sim_number", m_strSimNumber);
						}
					}
					// m_bDiscount_Avl changes only when the extra is present. The tab listener
					// reads it to reveal the discount checkboxes.
					if(extras1.containsKey("Discount_Avl"))
					{
						m_bDiscount_Avl = extras1.getBoolean("Discount_Avl");
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				hideView("sim_type");	
				
				if(m_strEKYC!=null && m_strEKYC.equalsIgnoreCase("true"))
				{
					this.m_AgentBitmap = (Bitmap) getIntent().getParcelableExtra("AgentBitmap");
					m_LstAgent = (ArrayList<String>) getIntent().getSerializableExtra("AGENT_LIST");
					
					this.m_SubscriberBitmap = (Bitmap) getIntent().getParcelableExtra("SubscriberBitmap");
					m_LstSubscriber=(ArrayList<String>)getIntent().getSerializableExtra("SUBSCRIBER_LIST");	
					if(m_LstAgent!=null && m_LstAgent.size()>0)
					{
						for (String key : m_LstAgent) 
						{
							// Agent entries are "field|value"; anything that does not split into
							// exactly two parts is skipped.
							String[] arr = key.split("\\|");
							if(arr!=null && arr.length==2)
							{
								setValueAadhar(arr[0], arr[1]);
							}
						}
					}
					if(m_LstSubscriber!=null && m_LstSubscriber.size()>0)
					{
						for (String key : m_LstSubscriber) 
						{
							// Subscriber entries that do not split into two parts, such as "x|",
							// which splits into one, set the field to empty instead of being
							// skipped.
							String[] arr = key.split("\\|");
							if(arr!=null && arr.length==2)
							{
								setValueAadhar(arr[0],arr[1]);
							}
							else
								setValueAadhar(arr[0], "");
						}
					}
					// When eKYC left f_h_name empty, me_f_h_name must be typed; otherwise it takes
					// that value.
					String strServiceProvider = getValue("f_h_name");
					if(strServiceProvider.equalsIgnoreCase(""))
					{
						MakeDataFieldsMandatory("me_f_h_name");
					}
					else
					{
						setValueEnabled("me_f_h_name",strServiceProvider);
					}
					// The billing address joins the non-empty local address parts with ','. For
					// example, house "12", street "Main Rd" and pin "500001" give "12,Main
					// Rd,500001".
					String strLocadrhno = getValue("loc_addr_hno");
					if(!strLocadrhno.equalsIgnoreCase(""))
					{
						m_strBillingAddress = strLocadrhno;
					}
					String strStreet = getValue("loc_addr_street");
					if(!strStreet.equalsIgnoreCase(""))
					{
						m_strBillingAddress = m_strBillingAddress+","+strStreet;
					}
	                String	strLocalty  = getValue("loc_addr_locality");
					if(!strLocalty.equalsIgnoreCase(""))
					{
	                    m_strBillingAddress = m_strBillingAddress+","+strLocalty;
					}
	                String scity  = getValue("loc_addr_city");
					if(!scity.equalsIgnoreCase(""))
	                	m_strBillingAddress = m_strBillingAddress+","+scity;
	                String sstate= getValue("loc_addr_state");
					if(!sstate.equalsIgnoreCase(""))
	                	m_strBillingAddress = m_strBillingAddress+","+sstate;
	                String spin  = getValue("loc_addr_pin");
					if(!spin.equalsIgnoreCase(""))
					{
	                	m_strBillingAddress = m_strBillingAddress+","+spin;
					}

					// billing_address is emptied and hidden, while the composed address stays in
					// m_strBillingAddress.
					setEnabledFiel_AND_Empty("billing_address");
					hideView("billing_address");
					setEnabledField("email");
					// Showing the agent photo is what sets m_bagentAuthentication. After this
					// block, m_strImageField holds the name of the last image set.
					if(m_AgentBitmap!=null)
					{
						try 
						{
							m_strImageField = "AGENT PHOTO";
							m_objAgentphoto.setImageBitmap(m_AgentBitmap);
							m_bagentAuthentication=true;	
						} 
						catch (Exception e) 
						{
						}
					}
						
					if(m_SubscriberBitmap!=null)
					{
						try 
						{
							m_strImageField = "SUBSCRIBER_PHOTO";
							m_objSubphoto.setImageBitmap(m_SubscriberBitmap);
						} 
						catch (Exception e) 
						{
						}
					}
					// Any failure while writing the image is swallowed. Because the map entry is
					// written last, a failure leaves m_htImages without FIR_COPY.
					if(m_FIR_image_bitmap!=null)
					{
						try 
						{
							m_strImageField = "FIR_COPY";
							File exportFile = getTempFile(getApplicationContext());
							if (exportFile.exists())
							{
								exportFile.delete();
							}
							FileOutputStream fos = new FileOutputStream(exportFile);
							m_FIR_image_bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
							fos.flush();
							fos.close();								
							// The JPEG is written to the temp file itself, but the recorded paths
							// drop the "_temp.jpeg" suffix. For ".../x_temp.jpeg" the new-image
							// list gets ".../x" (added once) and m_htImages maps FIR_COPY to
							// ".../x.jpeg".
							String strPath = exportFile.getAbsolutePath().replace("_temp.jpeg", "");
							if (!m_strLstNewImages.contains(strPath))
								m_strLstNewImages.add(strPath);
							m_htImages.put(m_strImageField, strPath+".jpeg");
						} 
						catch (Exception e) 
						{
						}
					}
				}
				
				try
				{
					SharedPreferences mSharedPreference1=PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
					SharedPreferences.Editor editor=mSharedPreference1.edit();
					// An unset MAC address reads as "".
					m_strMacAddress =mSharedPreference1.getString("MacAddress", "");
					// If the application is not a GlobalPool, the cast throws; the catch leaves
					// mGP null.
					mGP=(GlobalPool)getApplicationContext();
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				final ScrollView scrViewData = (ScrollView)findViewById(R.id.ScrollView_Data);
				scrViewData.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() 
				{
					
					@Override
					public void onScrollChanged() 
					{
						// getFocusedChild returns only a direct child of m_ScrollView. EditText is
						// tested first because it is also a TextView. Clearing the error and
						// toggling focusability off and on drops the focus and its error popup as
						// the form scrolls, while leaving the field tappable.
						View vView = m_ScrollView.getFocusedChild();			
						if((vView!=null) && vView instanceof EditText)
						{
							EditText mETView = (EditText)vView;
							mETView.setError(null);
							mETView.setFocusableInTouchMode(false);
							mETView.setFocusable(false);
							mETView.setFocusableInTouchMode(true);
							mETView.setFocusable(true);	
						}
						else if((vView!=null) && vView instanceof TextView)
						{
							TextView mTVView = (TextView)vView;
							mTVView.setError(null);
							mTVView.setFocusableInTouchMode(false);
							mTVView.setFocusable(false);
							mTVView.setFocusableInTouchMode(true);
							mTVView.setFocusable(true);	
						}
					}
				});
			}
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "EVerificationForm : Oncreate", "Exception occurred in oncreate", "Exception: "+e.toString());
			// Only the top stack frame's line number is logged.
			AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "EVerificationForm : Oncreate", "Line Number :", ""+e.getStackTrace()[0].getLineNumber());
		}
		
		// This loop runs after the catch, so the listed fields and the two headers are hidden even
		// when set-up failed part way.
		for(int i=0;i<mLstHideList.size();i++)
		{
			hideView(mLstHideList.get(i));
		}
		hideHeader("SIM Inventory");
		hideHeader("Bundle plan");
		hideView("bp_plan_name");
		Createbottomspacetextview();
	}
}
