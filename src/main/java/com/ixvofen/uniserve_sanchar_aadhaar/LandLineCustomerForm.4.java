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
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class LandLineCustomerForm extends Activity implements ITaskCompleteListener, AuthBfdCap, SGFingerPresentEvent, Thread.UncaughtExceptionHandler, MFS100Event {
    String m_strGSMInfo;
    String m_strAgent_ResponseCode;
    String m_strAgent_DateTime;
    String m_strSubscriber_ResponseCode;
    String m_strSubscriber_DateTime;
    HashMap<String, String> m_hshFieldReqired;
    HashMap<String, HashMap<String, String>> m_hshPlanCharges, m_hshDiscount_Plans;
    AlertClass m_alert;
    HashMap<String, String> m_hashMap_Sim_Swap_Reasons;
    String m_strSwap_Reason, m_strTypeShowFields;
    LinkedHashMap<String, String> m_hshDropdownValues, m_hshShownItems;
    LinkedHashMap<String, String> m_hshFieldswithGroupNames;
    HashMap<String, String> m_hshValues;

    HashMap<String, Integer> m_hshFieldMaxLength;
    HashMap<String, Integer> m_hshFieldMinLength;
    HashMap<String, String> m_hshImageSize;
    LinkedHashMap<String, LinkedHashMap<String, String>> m_hshComFieldsData, m_hshComFieldCodesData, m_hshDealer_Details;
    int m_nCaf_Version, m_nCurrentTab, m_nSelectedTab;
    String m_strProperty_Name;
    boolean m_bPropertyField;
    boolean m_bPropertyField1;
    boolean bCheckPassportExpired;
    boolean m_bOffline;
    String m_strSimNumber;

    int m_nFrom;

    boolean m_bagentAuthentication;
    List<String> m_lstFPImages, m_lstMandatoryImages;
    List<HashMap<String, String>> m_LstConnections;
    TabHost m_TabHost;
    LinearLayout m_ScrollView;
    DBHandler m_dbHandler;
    String m_strDesignKey, m_strTemplateKey, m_strProductId;
    String m_strType, m_strConnectionType, m_strTypeShowFields1;
    TabHost.TabSpec m_specSubscriber, m_specDeclaration, m_specAttachments;
    XMLParser m_parser;
    AppSettings m_appSettings;
    Context m_applicationContext;
    String m_strJOB_ID;
    Typeface m_TypeaFace_Light, m_TypeaFace_Bold;
    int m_nCase;
    private ProgressDialog mProgressDialog;
    String m_strURL;
    int m_nPOI_MinLength, m_nPOI_Maxlength;
    int m_nPOA_MinLength, m_nPOA_Maxlength;
    LinearLayout.LayoutParams layoutParams;
    String m_str_servicetype, m_str_broadband, m_str_broadband_required, m_str_connectiontype, m_str_novoiceconnections;
    CheckBox m_chk1;
    CheckBox m_chk2;
    CheckBox m_chk3;
    String m_str_fmsComments, m_str_nobroadbandconn, m_StrfmsFranchiseeCode;
    TextView m_tv_DeclAdharValue;
    String m_strCaF_No;

    String m_strImage_optional, m_strCaF_Entry_Mode;
    LinearLayout ll_Attach_CAF;
    LinearLayout ll_attachPOI;
    LinearLayout ll_attahPOA;
    LinearLayout ll_attachSubPhoto, ll_MRZ;
    boolean m_unique_multiple_value;
    private GlobalPool mGP;

    HashMap<String, String> m_adhar_map;

    String m_strEKYC, m_strAgentAuth, m_strSubscriberAuth;
    String m_strSequenceNo;
    ArrayList<String> m_LstAgent, m_LstSubscriber;
    Bitmap m_AgentBitmap, m_SubscriberBitmap;
    ImageView m_objAgentphoto, m_objSubphoto;
    String m_strImageField;
    String m_strOperator_code, m_strDonar_code, m_strSerialNumber;
    String m_SIM_dateof_loss, m_FIR_number, m_ISsue_ps, m_PS_address, m_date_of_request, m_INF_BSNL;
    Bitmap m_FIR_image_bitmap;

    String m_strMacAddress;

    String m_strDeviceType;

    String m_strActionItem;
    int value;

    boolean m_bFmsImage_optioanl;
    boolean m_bFmsImage_hide;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.landline_form);
        try {
            check_Camera_Permissions();
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setIcon(android.R.drawable.ic_dialog_info);
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setCancelable(false);
            RippleView objBack = (RippleView) findViewById(R.id.back);
            // The back control is hidden but still wired. In case 0 it asks to exit; otherwise it
            // offers save or discard.
            objBack.setVisibility(View.GONE);
            objBack.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (m_nCase == 0) {
                        ExitAlert(getString(R.string.alert_exit));
                    } else {

                        showAlert("Message", getString(R.string.alert_emsg35), getString(R.string.common_save), getString(R.string.btn_discard));
                    }
                }
            });
            layoutParams = new LinearLayout.LayoutParams
                    (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // These shared layout params give a 5-pixel top margin.
            layoutParams.setMargins(0, 5, 0, 0);

            m_applicationContext = this;
            LoadRDServices();

            Bundle extras1 = getIntent().getExtras();
            if (extras1 != null) {
                // m_nFrom stays 0 when no extras are passed, which matches none of the form
                // sources handled below.
                m_nFrom = extras1.getInt("From");
            }

            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                // "CASE" arrives as a String and must parse as an int. A missing or non-numeric
                // value throws and skips the rest of setup to the outer catch.
                m_nCase = Integer.parseInt(extras1.getString("CASE"));
                if (bundle.containsKey("TYPE")) {
                    m_strType = extras1.getString("TYPE");
                }
                if (bundle.containsKey("ShowFields")) {
                    m_strTypeShowFields = extras1.getString("ShowFields");
                }

                m_strEKYC = extras1.getString("IS_EKYC");

                // The eKYC agent and subscriber data are read only when IS_EKYC is "true", in any
                // case.
                if ((m_strEKYC != null) && (m_strEKYC.equalsIgnoreCase("true"))) {
                    m_strAgentAuth = extras1.getString("AGENT_AUTH");
                    m_AgentBitmap = (Bitmap) getIntent().getParcelableExtra("AgentBitmap");
                    m_LstAgent = (ArrayList<String>) getIntent().getSerializableExtra("AGENT_LIST");

                    m_strSubscriberAuth = extras1.getString("SUBSCRIBER_AUTH");
                    m_SubscriberBitmap = (Bitmap) getIntent().getParcelableExtra("SubscriberBitmap");
                    m_LstSubscriber = (ArrayList<String>) getIntent().getSerializableExtra("SUBSCRIBER_LIST");
                    m_strSequenceNo = extras1.getString("Sequence_No");
                }
                if (bundle.containsKey("Agent_Res_Code")) {

                    m_strAgent_ResponseCode = bundle.getString("Agent_Res_Code");
                }
                if (bundle.containsKey("Agent_TimeStamp")) {

                    m_strAgent_DateTime = bundle.getString("Agent_TimeStamp");
                }
                if (bundle.containsKey("Subscriber_Res_Code")) {

                    m_strSubscriber_ResponseCode = bundle.getString("Subscriber_Res_Code");
                }
                if (bundle.containsKey("Subscriber_TimeStamp")) {

                    m_strSubscriber_DateTime = bundle.getString("Subscriber_TimeStamp");
                }

                if (bundle.containsKey("SWAP_REASONS")) {

                    m_hashMap_Sim_Swap_Reasons = (HashMap) bundle.getSerializable("SWAP_REASONS");
                }
                if (bundle.containsKey("SWAP_REASON_TYPE")) {

                    m_strSwap_Reason = bundle.getString("SWAP_REASON_TYPE");
                }
                // The loss details (date, FIR number, police station, request date, FIR image) are
                // read only for the "SIM Lost" swap reason.
                if (m_strSwap_Reason != null && m_strSwap_Reason.equalsIgnoreCase("SIM Lost")) {

                    if (bundle.containsKey("SIM_dateof_loss")) {
                        m_SIM_dateof_loss = bundle.getString("SIM_dateof_loss");
                    }
                    if (bundle.containsKey("FIR_number")) {
                        m_FIR_number = bundle.getString("FIR_number");
                    }
                    if (bundle.containsKey("ISsue_ps")) {
                        m_ISsue_ps = bundle.getString("ISsue_ps");
                    }
                    if (bundle.containsKey("PS_address")) {
                        m_PS_address = bundle.getString("PS_address");
                    }
                    if (bundle.containsKey("date_of_request")) {
                        m_date_of_request = bundle.getString("date_of_request");
                    }
                    if (bundle.containsKey("INF_BSNL")) {
                        m_INF_BSNL = bundle.getString("INF_BSNL");
                    }
                    if (bundle.containsKey("FIR_image")) {
                        m_FIR_image_bitmap = (Bitmap) getIntent().getParcelableExtra("FIR_image");
                    }

                }

                if (bundle.containsKey("GSM_Info")) {

                    m_strGSMInfo = bundle.getString("GSM_Info");

                }
                // A scanner is loaded only for a non-empty DeviceType. An absent key leaves an
                // empty string, not null.
                if (bundle.containsKey("DeviceType")) {
                    m_strDeviceType = bundle.getString("DeviceType");
                    if (m_strDeviceType != null && !m_strDeviceType.equalsIgnoreCase("")) {
                        LoadFingerPrintScanner(m_strDeviceType);
                    }

                } else {
                    m_strDeviceType = "";
                }

            }

            m_TypeaFace_Bold = Typeface.createFromAsset(getAssets(),
                    "fonts/Roboto-Bold.ttf");
            m_TypeaFace_Light = Typeface.createFromAsset(getAssets(),
                    "fonts/Roboto-Light_1.ttf");

            m_TabHost = (TabHost) findViewById(R.id.tabHost);
            m_TabHost.setup();

            // This default template key is replaced by the one from Data.xml for saved forms and
            // from the extras for the rejection list.
            m_strTemplateKey = "M_FMS";

            m_hshPlanCharges = new HashMap<String, HashMap<String, String>>();
            m_hshDiscount_Plans = new HashMap<String, HashMap<String, String>>();
            m_hshComFieldsData = new LinkedHashMap<String, LinkedHashMap<String, String>>();
            m_hshComFieldCodesData = new LinkedHashMap<String, LinkedHashMap<String, String>>();
            m_hshDealer_Details = new LinkedHashMap<String, LinkedHashMap<String, String>>();

            m_chk1 = (CheckBox) findViewById(R.id.check_uida);
            m_chk2 = (CheckBox) findViewById(R.id.check_bio);
            m_chk3 = (CheckBox) findViewById(R.id.check_sim);

            // Both declarations start agreed. The second can stay checked only while the first is
            // checked.
            m_chk1.setChecked(true);
            m_chk2.setChecked(true);

            m_chk1.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Show_Agent_Declaration();
                }
            });

            m_chk2.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (m_chk1.isChecked()) {
                        Show_Subscriber_Declaration();
                    } else {
                        m_chk2.setChecked(false);
                        m_alert.AppAlert("Message", "Please agree agent declaration first", "3");
                    }
                }
            });

            // The app settings are read right after this call, so the call must stay ahead of the
            // first getAppSetting use.
            initialize();

            // Any value other than "TRUE", in any case, leaves the flag false.
            if (m_appSettings.getAppSetting("FMS_ATTACHMENTS_OPTNL").equalsIgnoreCase("TRUE")) {
                m_bFmsImage_optioanl = true;
            } else {
                m_bFmsImage_optioanl = false;
            }
            if (m_appSettings.getAppSetting("FMS_ATTACH_SHOW_HIDE").equalsIgnoreCase("TRUE")) {
                m_bFmsImage_hide = true;
            } else {
                m_bFmsImage_hide = false;
            }

            /* Customer details Tab */

            if (m_nCase == 0) {
                findViewById(R.id.ll_Authentication).setVisibility(View.GONE);
                findViewById(R.id.ll_Attachments).setVisibility(View.VISIBLE);
                m_specSubscriber = m_TabHost.newTabSpec("Subscriber details").setIndicator(createIndicatorView(m_TabHost,
                        getString(R.string.txt_tab_sub),
                        getResources().getDrawable(R.drawable.tab_auth)));
                m_specSubscriber.setContent(R.id.ll_Subscriber);
                m_TabHost.addTab(m_specSubscriber);


                m_specDeclaration = m_TabHost.newTabSpec("Declaration").setIndicator(createIndicatorView(m_TabHost,
                        getString(R.string.txt_tab_decl),
                        getResources().getDrawable(R.drawable.tab_allot)));
                m_specDeclaration.setContent(R.id.ll_Declaration);
                m_TabHost.addTab(m_specDeclaration);


                LinearLayout ll_image_scroll = (LinearLayout) findViewById(R.id.ll_Scroll_Images);
                ll_image_scroll.setVisibility(View.GONE);

                LinearLayout ll_layout_attach = (LinearLayout) findViewById(R.id.ll_layout_bottom);
                ll_layout_attach.setVisibility(View.GONE);


            } else {
                findViewById(R.id.ll_Authentication).setVisibility(View.GONE);
                findViewById(R.id.ll_Subscriber).setVisibility(View.GONE);
                findViewById(R.id.ll_Declaration).setVisibility(View.GONE);
                findViewById(R.id.ll_Subscriber).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_Attachments).setVisibility(View.VISIBLE);


                m_specSubscriber = m_TabHost.newTabSpec("Subscriber details").setIndicator(createIndicatorView(m_TabHost,
                        getString(R.string.txt_tab_sub),
                        getResources().getDrawable(R.drawable.tab_auth)));
                m_specSubscriber.setContent(R.id.ll_Subscriber);
                m_TabHost.addTab(m_specSubscriber);


                /* Attachments Tab*/
                m_strImage_optional = m_appSettings.getAppSetting("Mobile_ImageShow_Flag");

                if (m_nCase == 1) {
                    m_specAttachments = m_TabHost.newTabSpec("Attachments").setIndicator(createIndicatorView(m_TabHost,
                            getString(R.string.txt_tab_attach),
                            getResources().getDrawable(R.drawable.tab_allot)));
                } else {
                    m_specAttachments = m_TabHost.newTabSpec("Attachments").setIndicator(createIndicatorView(m_TabHost,
                            getString(R.string.txt_tab_Summary),
                            getResources().getDrawable(R.drawable.tab_allot)));
                }
                m_specAttachments.setContent(R.id.ll_Attachments);
                m_TabHost.addTab(m_specAttachments);

            }
            if (m_nCase == 0 || m_nCase == 1) {
                if (ll_MRZ != null) {
                    ll_MRZ.setVisibility(View.GONE);

                }
            }

            // The change listener is registered only after this call, so selecting the first tab
            // here runs no validation.
            m_TabHost.setCurrentTab(0);

            // Parsing XML Document

            m_parser = new XMLParser(getApplicationContext());

            m_TabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

                @Override
                public void onTabChanged(String tabId) {


                    m_nSelectedTab = m_TabHost.getCurrentTab();
                    // In case 0 any tab change first runs ValidateFormFields. On success the tab
                    // is forced to 1 (the declaration), and the first subscriber entry
                    // ("field|value") is re-applied and shown there. On failure the user is sent
                    // back to tab 0. Because setCurrentTab to the tab already shown does not fire
                    // this listener again, these nested calls do not loop.
                    if (m_nCase == 0) {

                        if (ValidateFormFields()) {
                            m_nCurrentTab = m_nSelectedTab;
                            if ((m_LstSubscriber != null) && m_LstSubscriber.size() > 0) {
                                String[] adhar_data = m_LstSubscriber.get(0).split("\\|");
                                if (adhar_data != null && adhar_data.length == 2) {

                                    setValueAadhar(adhar_data[0], adhar_data[1]);
                                    m_tv_DeclAdharValue.setText(adhar_data[1]);
                                }

                            }

                            m_TabHost.setCurrentTab(1);
                        } else
                            m_TabHost.setCurrentTab(0);
                    }
                    else
                    {
                        // In the other cases, a false m_bPropertyField keeps the user on tab 0 and
                        // names the blocking field in a toast. ValidateFormFields is not run until
                        // it is true.
                        if (m_bPropertyField == false) {

                            Toast.makeText(getApplicationContext(), getString(R.string.toast_simnumbr1) + " " + m_strProperty_Name + " field", Toast.LENGTH_LONG).show();
                            m_TabHost.setCurrentTab(0);
                        } else {

                            if (ValidateFormFields()) {
                                m_nCurrentTab = m_nSelectedTab;

                                // Close the soft keyboard if it is open

                                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(m_TabHost.getApplicationWindowToken(), 0);
                            } else {
                                m_TabHost.setCurrentTab(0);
                            }

                        }
                    }


                }
            });

            ll_attachPOI = (LinearLayout) findViewById(R.id.ll_attachPOI);
            ll_attahPOA = (LinearLayout) findViewById(R.id.ll_attachPOA);
            ll_attachSubPhoto = (LinearLayout) findViewById(R.id.ll_attachSubPhoto);
            ll_Attach_CAF = (LinearLayout) findViewById(R.id.ll_Attach_CAF);
            m_TabHost.setCurrentTab(0);

            // m_nFrom: 1 new form, 2 saved forms, 3 reprocessed forms, 6 failed jobs or invalid CAFs, 4 rejection list
            if (m_nFrom == 1) {
                AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "CAF", "opened Caf from new form", "");

                TemplateKeyDetails();
                createForm();

                Change_InputType_to_Number("alt_cont_no-gsm_number-loc_ref_contact");
                // When FMS_ATTACH_SHOW_HIDE is not "TRUE", case 1 hides the image area. It also
                // clears the mandatory-image list, so no attachment is required.
                if (m_nCase == 1 && m_bFmsImage_hide == false) {
                    LinearLayout ll_image_scroll = (LinearLayout) findViewById(R.id.ll_Scroll_Images);
                    ll_image_scroll.setVisibility(View.GONE);
                    m_lstMandatoryImages.clear();
                }

                m_strJOB_ID = GenerateRandomNumber(10, 15);

                String stSelected = "";
                m_bPropertyField = true;
                String m_strPosCode = m_appSettings.getAppSetting("UserCode");

                // Everything in this block is optional. A missing bundle or a failure here skips
                // the FMS extras and dropdown autofill without stopping form creation.
                try {

                    if (bundle.containsKey("FMS_service_type")) {

                        m_str_servicetype = bundle.getString("FMS_service_type");
                    }
                    if (bundle.containsKey("FMS_Broadband")) {

                        m_str_broadband = bundle.getString("FMS_Broadband");
                    }
                    if (bundle.containsKey("FMS_Broadband_required")) {

                        m_str_broadband_required = bundle.getString("FMS_Broadband_required");
                    }
                    if (bundle.containsKey("FMS_Connectiontype")) {

                        m_str_connectiontype = bundle.getString("FMS_Connectiontype");
                    }
                    if (bundle.containsKey("FMS_Comments")) {

                        m_str_fmsComments = bundle.getString("FMS_Comments");
                    }
                    if (bundle.containsKey("FMS_Voiceconnections")) {

                        m_str_novoiceconnections = bundle.getString("FMS_Voiceconnections");
                    }
                    if (bundle.containsKey("FMS_nobroadbandconnections")) {

                        m_str_nobroadbandconn = bundle.getString("FMS_nobroadbandconnections");
                    }
                    if (bundle.containsKey("FMS_FranchiseeCode")) {

                        m_StrfmsFranchiseeCode = bundle.getString("FMS_FranchiseeCode");
                    }


                    AutoFillDropDowns();
                    Change_Ifsc_Code_InputType("bank_ifsc_code");

                } catch (Exception e) {
                    e.printStackTrace();
                }

                switch (m_nCase) {
                    case 0:
                    case 1: {


                        AutoCompleteTextView aCTV_poiType = (AutoCompleteTextView) m_ScrollView.findViewWithTag("poi_type");
                        if (aCTV_poiType != null) {
                            LinkedHashMap<String, String> hshFieldData = new LinkedHashMap<String, String>();
                            LinkedHashMap<String, String> hshFieldCodeData = new LinkedHashMap<String, String>();
                            // Dropdown source strings are "code-label" entries joined by "#".
                            // "5-Alpha#7-Beta" yields the list [Alpha, Beta], label-to-code
                            // {Alpha=5, Beta=7} and code-to-label {5=Alpha, 7=Beta}. An entry that
                            // does not split into exactly two parts is dropped, so a label
                            // containing "-" never appears. When two entries share a label, both
                            // show in the list but the later code wins in the map. A missing
                            // "Local_poi_type" key throws here and ends the rest of the setup in
                            // the outer catch.
                            String[] strProvinces = m_hshDropdownValues.get("Local_poi_type").split("#");
                            String[] arr_Province_list;
                            int nCountOfProinces = strProvinces.length;
                            List<String> segList = new ArrayList<String>();

                            for (int i = 0; i < nCountOfProinces; i++) {
                                arr_Province_list = strProvinces[i].split("-");
                                if (arr_Province_list.length == 2) {
                                    segList.add(arr_Province_list[1]);
                                    hshFieldData.put(arr_Province_list[1], arr_Province_list[0]);
                                    hshFieldCodeData.put(arr_Province_list[0], arr_Province_list[1]);
                                }

                            }

                            // "Aadhaar-UIDAI" contains a "-", so it cannot pass the two-part
                            // filter above; it is put first in the list and both maps by hand with
                            // code "23".
                            segList.add(0, "Aadhaar-UIDAI");
                            hshFieldData.put("Aadhaar-UIDAI", "23");
                            hshFieldCodeData.put("23", "Aadhaar-UIDAI");

                            m_hshComFieldsData.put("poi_type", hshFieldData);
                            m_hshComFieldCodesData.put("poi_type", hshFieldCodeData);

                            ArrayAdapter adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.list_item, segList);

                            aCTV_poiType.setText("");

                            // With threshold 1 and showDropDown on click, a tap opens the full
                            // list without typing. The two maps stored above are what translate
                            // the chosen label to its code and back.
                            aCTV_poiType.setThreshold(1);
                            aCTV_poiType.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    aCTV_poiType.showDropDown();

                                }
                            });
                            aCTV_poiType.setAdapter(adapter);

                        }

                        AutoCompleteTextView aCTV_poaType = (AutoCompleteTextView) m_ScrollView.findViewWithTag("poa_type");
                        if (aCTV_poaType != null) {
                            LinkedHashMap<String, String> hshFieldData = new LinkedHashMap<String, String>();
                            LinkedHashMap<String, String> hshFieldCodeData = new LinkedHashMap<String, String>();
                            String[] strProvinces = m_hshDropdownValues.get("Local_poa_type").split("#");
                            String[] arr_Province_list;
                            int nCountOfProinces = strProvinces.length;
                            List<String> segList = new ArrayList<String>();

                            for (int i = 0; i < nCountOfProinces; i++) {
                                arr_Province_list = strProvinces[i].split("-");
                                if (arr_Province_list.length == 2) {
                                    segList.add(arr_Province_list[1]);
                                    hshFieldData.put(arr_Province_list[1], arr_Province_list[0]);
                                    hshFieldCodeData.put(arr_Province_list[0], arr_Province_list[1]);
                                }

                            }

                            segList.add(0, "Aadhaar-UIDAI");
                            hshFieldData.put("Aadhaar-UIDAI", "23");
                            hshFieldCodeData.put("23", "Aadhaar-UIDAI");

                            m_hshComFieldsData.put("poa_type", hshFieldData);
                            m_hshComFieldCodesData.put("poa_type", hshFieldCodeData);

                            ArrayAdapter adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.list_item, segList);

                            aCTV_poaType.setText("");

                            aCTV_poaType.setThreshold(1);
                            aCTV_poaType.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    aCTV_poaType.showDropDown();

                                }
                            });
                            aCTV_poaType.setAdapter(adapter);

                        }

                        AutoCompleteTextView aCTV_poi_Issuing_type = (AutoCompleteTextView) m_ScrollView.findViewWithTag("poi_issuing_auth");
                        if (aCTV_poi_Issuing_type != null) {
                            LinkedHashMap<String, String> hshFieldData = new LinkedHashMap<String, String>();
                            LinkedHashMap<String, String> hshFieldCodeData = new LinkedHashMap<String, String>();
                            // The issuing-authority lists get no hand-added Aadhaar entry; they
                            // hold only what the dropdown string provides.
                            String[] strProvinces = m_hshDropdownValues.get("Local_poi_issuing_auth").split("#");
                            String[] arr_Province_list;
                            int nCountOfProinces = strProvinces.length;
                            List<String> segList = new ArrayList<String>();

                            for (int i = 0; i < nCountOfProinces; i++) {
                                arr_Province_list = strProvinces[i].split("-");
                                if (arr_Province_list.length == 2) {
                                    segList.add(arr_Province_list[1]);
                                    hshFieldData.put(arr_Province_list[1], arr_Province_list[0]);
                                    hshFieldCodeData.put(arr_Province_list[0], arr_Province_list[1]);
                                }

                            }

                            m_hshComFieldsData.put("poi_issuing_auth", hshFieldData);
                            m_hshComFieldCodesData.put("poi_issuing_auth", hshFieldCodeData);

                            ArrayAdapter adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.list_item, segList);

                            aCTV_poi_Issuing_type.setText("");

                            aCTV_poi_Issuing_type.setThreshold(1);
                            aCTV_poi_Issuing_type.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    aCTV_poi_Issuing_type.showDropDown();

                                }
                            });
                            aCTV_poi_Issuing_type.setAdapter(adapter);

                        }

                        AutoCompleteTextView aCTV_poa_Issuing_type = (AutoCompleteTextView) m_ScrollView.findViewWithTag("poa_issuing_auth");
                        if (aCTV_poa_Issuing_type != null) {
                            LinkedHashMap<String, String> hshFieldData = new LinkedHashMap<String, String>();
                            LinkedHashMap<String, String> hshFieldCodeData = new LinkedHashMap<String, String>();
                            String[] strProvinces = m_hshDropdownValues.get("Local_poa_issuing_auth").split("#");
                            String[] arr_Province_list;
                            int nCountOfProinces = strProvinces.length;
                            List<String> segList = new ArrayList<String>();

                            for (int i = 0; i < nCountOfProinces; i++) {
                                arr_Province_list = strProvinces[i].split("-");
                                if (arr_Province_list.length == 2) {
                                    segList.add(arr_Province_list[1]);
                                    hshFieldData.put(arr_Province_list[1], arr_Province_list[0]);
                                    hshFieldCodeData.put(arr_Province_list[0], arr_Province_list[1]);
                                }

                            }

                            m_hshComFieldsData.put("poa_issuing_auth", hshFieldData);
                            m_hshComFieldCodesData.put("poa_issuing_auth", hshFieldCodeData);

                            ArrayAdapter adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.list_item, segList);

                            aCTV_poa_Issuing_type.setText("");

                            aCTV_poa_Issuing_type.setThreshold(1);
                            aCTV_poa_Issuing_type.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    aCTV_poa_Issuing_type.showDropDown();

                                }
                            });
                            aCTV_poa_Issuing_type.setAdapter(adapter);

                        }



                        // Case 0 fills the form from the eKYC subscriber entries, each
                        // "field|value", and fixes the identity document types to Aadhaar.
                        if (m_nCase == 0) {
                            hideView("addr_same_check");
                            hideView("check_poi_same");
                            ChangeLabel("first_name", "Name of Subscriber");
                            Change_InputType_to_Text("f_h_name-first_name");

                            showViewItemsonSelection("uid_cust_addr-uid_first_name-instal_chkif_same-me_f_h_name");
                            if ((m_LstSubscriber != null) && m_LstSubscriber.size() > 0) {
                                m_adhar_map = new HashMap<>();
                                for (String data : m_LstSubscriber) {

                                    if (data.length() > 0) {
                                        String[] adhar_data = data.split("\\|");
                                        if (adhar_data != null && adhar_data.length == 2) {

                                            // Values are split on "|", which drops trailing empty
                                            // strings. "dob|1990-01-01" gives two parts and is
                                            // applied. "dob|" gives one part and is handled by the
                                            // single-part branch below. Only a value of spaces,
                                            // such as "dob|  ", reaches the blank-value branch
                                            // further down.
                                            if (adhar_data[1].trim().length() >= 1) {
                                                // address parts are collected and combined into uid_cust_addr below
                                                if ("inst_addr_hno-inst_addr_vill-inst_addr_city-inst_addr_state-inst_addr_district-bill_addr_house_no-bill_addr_vill-bill_addr_locality-bill_addr_city-bill_addr_state-bill_addr_district".contains(adhar_data[0])) {
                                                    m_adhar_map.put(adhar_data[0], adhar_data[1].trim());
                                                } else {
                                                    if (adhar_data[0].equalsIgnoreCase("dob")) {
                                                        // A date of birth of four characters or fewer, such
                                                        // as "1990", is not copied into the form. A longer
                                                        // value such as "01-01-1990" is copied.
                                                        if (adhar_data[1].trim().length() > 4) {
                                                            setValueAadhar(adhar_data[0], adhar_data[1].trim());

                                                        }
                                                    } else
                                                        setValueAadhar(adhar_data[0], adhar_data[1].trim());

                                                }


                                            } else {
                                                // A blank value makes the matching field optional.
                                                // The mobile number and email are never relaxed
                                                // here, so they stay as the template defines them.
                                                if (!"cust_mobile_no".equalsIgnoreCase(adhar_data[0]) && !"email".equalsIgnoreCase(adhar_data[0])) {
                                                    MakeAadharFieldsOptional(adhar_data[0]);
                                                }
                                            }
                                        } else if (adhar_data != null && adhar_data.length == 1) {
                                            // A key with no value at all also relaxes its field.
                                            // Besides mobile and email, the two village fields
                                            // keep their rules when they arrive this way.
                                            if (!"cust_mobile_no".equalsIgnoreCase(adhar_data[0]) && !"inst_addr_vill".equalsIgnoreCase(adhar_data[0]) && !"bill_addr_vill".equalsIgnoreCase(adhar_data[0]) && !"email".equalsIgnoreCase(adhar_data[0])) {
                                                MakeAadharFieldsOptional(adhar_data[0]);
                                            }
                                        }
                                    }

                                }
                            }
                            // These values are set after the subscriber loop, so they override any
                            // entry with the same field name.
                            setValueAadhar("nationality", "Indian");
                            setValueAadhar("pos_code", m_strPosCode);
                            setValueAadhar("poi_type", "Unique Identification Authority of India");
                            setValueAadhar("poa_type", "Unique Identification Authority of India");
                            setValueAadhar("poi_issuing_auth", "UIDAI Government of India (GOI)");
                            setValueAadhar("poa_issuing_auth", "UIDAI Government of India (GOI)");

                            setValue("customer_type", "Individual");

                            Set_Data_for_First_And_LastName();

                            setEnabled("inst_addr_hno-inst_addr_vill-inst_addr_city-inst_addr_state-inst_addr_district-bill_addr_house_no-bill_addr_vill-bill_addr_city-bill_addr_state-bill_addr_district");

                            // The combined address is built from inst_addr_hno,
                            // bill_addr_locality, inst_addr_city, inst_addr_state and
                            // inst_addr_district, comma-joined, skipping missing or blank parts.
                            // With hno "12", no locality, city "A", state "B" and district "C" the
                            // result is "12,A,B,C". With no hno it is ",A,B,C", with a leading
                            // comma.
                            String address1 = m_adhar_map.get("inst_addr_hno");
                            if (address1 == null || address1.trim().equalsIgnoreCase("")) {
                                address1 = "";
                            }
                            String address2 = m_adhar_map.get("bill_addr_locality");
                            if (address2 != null && !address2.trim().equalsIgnoreCase("")) {
                                address1 = address1 + "," + address2;
                            }
                            String address3 = m_adhar_map.get("inst_addr_city");
                            if (address3 != null && !address3.trim().equalsIgnoreCase("")) {
                                address1 = address1 + "," + address3;
                            }
                            String address4 = m_adhar_map.get("inst_addr_state");
                            if (address4 != null && !address4.trim().equalsIgnoreCase("")) {
                                address1 = address1 + "," + address4;
                            }

                            String address5 = m_adhar_map.get("inst_addr_district");
                            if (address5 != null && !address5.trim().equalsIgnoreCase("")) {
                                address1 = address1 + "," + address5;
                            }


                            setValueAadhar("uid_cust_addr", address1);


                        } else {

                            hideView("check_email_address_same");
                            setValue("nationality", "Indian");


                        }

                        // Both new-form cases start with a new billing account and entry mode "A".
                        setValue("bill_acc_no", "New");
                        m_strCaF_Entry_Mode = "A";
                        break;
                    }
                    case 2: {
                        // Case 2 is the foreign customer form: it has its own dropdown sources,
                        // local-reference fields made optional, and India removed from the country
                        // list.
                        setValue("customer_type", "Foreigner");
                        stSelected = m_hshShownItems.get(m_strTypeShowFields1 + "_Foreign");
                        if (stSelected != null)
                            showViewItemsonSelection(stSelected);
                        MakeDataFieldsOptional("loc_ref_name-loc_ref_contact-loc_ref_details");

                        AutoCompleteTextView aCTV_poiType = (AutoCompleteTextView) m_ScrollView.findViewWithTag("poi_type");
                        if (aCTV_poiType != null) {
                            LinkedHashMap<String, String> hshFieldData = new LinkedHashMap<String, String>();
                            LinkedHashMap<String, String> hshFieldCodeData = new LinkedHashMap<String, String>();
                            String[] strProvinces = m_hshDropdownValues.get("Foreign_poi_type").split("#");
                            String[] arr_Province_list;
                            int nCountOfProinces = strProvinces.length;
                            List<String> segList = new ArrayList<String>();

                            for (int i = 0; i < nCountOfProinces; i++) {
                                arr_Province_list = strProvinces[i].split("-");
                                if (arr_Province_list.length == 2) {
                                    segList.add(arr_Province_list[1]);
                                    hshFieldData.put(arr_Province_list[1], arr_Province_list[0]);
                                    hshFieldCodeData.put(arr_Province_list[0], arr_Province_list[1]);
                                }

                            }

                            m_hshComFieldsData.put("poi_type", hshFieldData);
                            m_hshComFieldCodesData.put("poi_type", hshFieldCodeData);

                            ArrayAdapter adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.list_item, segList);

                            aCTV_poiType.setText("");

                            aCTV_poiType.setThreshold(1);
                            aCTV_poiType.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    aCTV_poiType.showDropDown();

                                }
                            });
                            aCTV_poiType.setAdapter(adapter);

                        }

                        AutoCompleteTextView aCTV_poaType = (AutoCompleteTextView) m_ScrollView.findViewWithTag("poa_type");
                        if (aCTV_poaType != null) {
                            LinkedHashMap<String, String> hshFieldData = new LinkedHashMap<String, String>();
                            LinkedHashMap<String, String> hshFieldCodeData = new LinkedHashMap<String, String>();
                            String[] strProvinces = m_hshDropdownValues.get("Foreign_poa_type").split("#");
                            String[] arr_Province_list;
                            int nCountOfProinces = strProvinces.length;
                            List<String> segList = new ArrayList<String>();

                            for (int i = 0; i < nCountOfProinces; i++) {
                                arr_Province_list = strProvinces[i].split("-");
                                if (arr_Province_list.length == 2) {
                                    segList.add(arr_Province_list[1]);
                                    hshFieldData.put(arr_Province_list[1], arr_Province_list[0]);
                                    hshFieldCodeData.put(arr_Province_list[0], arr_Province_list[1]);
                                }

                            }

                            m_hshComFieldsData.put("poa_type", hshFieldData);
                            m_hshComFieldCodesData.put("poa_type", hshFieldCodeData);

                            ArrayAdapter adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.list_item, segList);

                            aCTV_poaType.setText("");

                            aCTV_poaType.setThreshold(1);
                            aCTV_poaType.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    aCTV_poaType.showDropDown();

                                }
                            });
                            aCTV_poaType.setAdapter(adapter);

                        }

                        AutoCompleteTextView aCTV_poi_Issuing_type = (AutoCompleteTextView) m_ScrollView.findViewWithTag("poi_issuing_auth");
                        if (aCTV_poi_Issuing_type != null) {
                            LinkedHashMap<String, String> hshFieldData = new LinkedHashMap<String, String>();
                            LinkedHashMap<String, String> hshFieldCodeData = new LinkedHashMap<String, String>();
                            String[] strProvinces = m_hshDropdownValues.get("Foreign_poi_issuing_auth").split("#");
                            String[] arr_Province_list;
                            int nCountOfProinces = strProvinces.length;
                            List<String> segList = new ArrayList<String>();

                            for (int i = 0; i < nCountOfProinces; i++) {
                                arr_Province_list = strProvinces[i].split("-");
                                if (arr_Province_list.length == 2) {
                                    segList.add(arr_Province_list[1]);
                                    hshFieldData.put(arr_Province_list[1], arr_Province_list[0]);
                                    hshFieldCodeData.put(arr_Province_list[0], arr_Province_list[1]);
                                }

                            }

                            m_hshComFieldsData.put("poi_issuing_auth", hshFieldData);
                            m_hshComFieldCodesData.put("poi_issuing_auth", hshFieldCodeData);

                            ArrayAdapter adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.list_item, segList);

                            aCTV_poi_Issuing_type.setText("");

                            aCTV_poi_Issuing_type.setThreshold(1);
                            aCTV_poi_Issuing_type.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    aCTV_poi_Issuing_type.showDropDown();

                                }
                            });
                            aCTV_poi_Issuing_type.setAdapter(adapter);

                        }

                        AutoCompleteTextView aCTV_poa_Issuing_type = (AutoCompleteTextView) m_ScrollView.findViewWithTag("poa_issuing_auth");
                        if (aCTV_poa_Issuing_type != null) {
                            LinkedHashMap<String, String> hshFieldData = new LinkedHashMap<String, String>();
                            LinkedHashMap<String, String> hshFieldCodeData = new LinkedHashMap<String, String>();
                            String[] strProvinces = m_hshDropdownValues.get("Foreign_poa_issuing_auth").split("#");
                            String[] arr_Province_list;
                            int nCountOfProinces = strProvinces.length;
                            List<String> segList = new ArrayList<String>();

                            for (int i = 0; i < nCountOfProinces; i++) {
                                arr_Province_list = strProvinces[i].split("-");
                                if (arr_Province_list.length == 2) {
                                    segList.add(arr_Province_list[1]);
                                    hshFieldData.put(arr_Province_list[1], arr_Province_list[0]);
                                    hshFieldCodeData.put(arr_Province_list[0], arr_Province_list[1]);
                                }

                            }

                            m_hshComFieldsData.put("poa_issuing_auth", hshFieldData);
                            m_hshComFieldCodesData.put("poa_issuing_auth", hshFieldCodeData);

                            ArrayAdapter adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.list_item, segList);

                            aCTV_poa_Issuing_type.setText("");

                            aCTV_poa_Issuing_type.setThreshold(1);
                            aCTV_poa_Issuing_type.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    aCTV_poa_Issuing_type.showDropDown();

                                }
                            });
                            aCTV_poa_Issuing_type.setAdapter(adapter);

                        }

                        RemoveIndia_FromCountry();

                        // These fields are hidden for foreign customers; caf_no is still filled
                        // from m_strCaF_No even though it is hidden.
                        hideView("caf_no-aadhar_no-existing_number_count-plan_code");
                        setValue("payment_type", "Cash");
                        setValue("caf_no", m_strCaF_No);
                        m_strCaF_Entry_Mode = "A";
                        setValue("visa_type", "Tourist Visa");


                        break;
                    }

                    default:
                        break;

                }

                setValue("connection_type", m_strType);

                // For SIM replacement flows the show-fields key comes from the connection type
                // instead of the ShowFields extra. The test is case-sensitive.
                if (!m_strTypeShowFields.contains("SIM REPLACEMENT")) {
                    m_strTypeShowFields1 = m_strTypeShowFields;
                } else {
                    m_strTypeShowFields1 = m_strType;
                }

                // Extra fields are shown by a key of the form "<show-fields>_<customer type>". A
                // ShowFields of "X" with customer_type "Individual" looks up "X_Individual". An
                // empty customer type skips this.
                String stPType = getValue("customer_type");
                if (!stPType.equalsIgnoreCase("")) {
                    stSelected = m_hshShownItems.get(m_strTypeShowFields1 + "_" + stPType);
                    if (stSelected != null)
                        showViewItemsonSelection(stSelected);

                    // Postpaid connections additionally show the billing address type and, below,
                    // the tariff plan.
                    if (m_strType.equalsIgnoreCase("POSTPAID")) {
                        showViewItemsonSelection("billing_address_type");
                    }

                }

                if (bundle.containsKey("prev_optr")) {
                    setValue("donar_optr_id", bundle.getString("prev_optr"));

                }
                if (bundle.containsKey("donor_circle")) {

                    setValue("donar_circle_id", bundle.getString("donor_circle"));

                }


                if (bundle.containsKey("upc_code")) {
                    setValue("upc_code", bundle.getString("upc_code"));
                }

                if (bundle.containsKey("upc_date")) {


                    setValue("upc_date", bundle.getString("upc_date"));
                }


                if (bundle.containsKey("Operator_code")) {

                    m_strOperator_code = bundle.getString("Operator_code");

                }

                if (bundle.containsKey("Donar_code")) {

                    m_strDonar_code = bundle.getString("Donar_code");
                }

                if (bundle.containsKey("Device_serailNo")) {

                    m_strSerialNumber = bundle.getString("Device_serailNo");
                }


                if (bundle.containsKey("Mobile_No")) {

                    setValue("gsm_number", bundle.getString("Mobile_No"));
                }
                if (bundle.containsKey("Name")) {

                    setValue("first_name", bundle.getString("Name"));
                }

                if (bundle.containsKey("Last_Name")) {

                    setValue("last_name", bundle.getString("Last_Name"));
                }


                if (m_strType.equalsIgnoreCase("POSTPAID")) {

                    showViewItemsonSelection("tariff_plan");
                }
                changeEmailPatter();

                // The bank and cheque fields are hidden, together with the header of the group
                // that holds bank_ifsc_code.
                hideView("bank_ifsc_code-bank_account_no-bank_name-branch_name-cheque_no-cheque_date");
                String group_name = m_hshFieldswithGroupNames.get("bank_ifsc_code");
                if (group_name != null)
                    hideHeader(group_name);
                // store the maximum and minimum lengths of POA and POI details
                m_nPOA_Maxlength = m_hshFieldMaxLength.get("poa_number");
                m_nPOA_MinLength = m_hshFieldMinLength.get("poa_number");
                m_nPOI_Maxlength = m_hshFieldMaxLength.get("poi_number");
                m_nPOI_MinLength = m_hshFieldMinLength.get("poi_number");

                getValue("donor_circle").equalsIgnoreCase("");

                String stConnectionType = bundle.getString("CAF_TYPE");
                // The DSA and Retailer fields appear only in case 1, and only for the matching
                // UserFlag value; DSA also needs a dealer CAF type.
                if (m_nCase == 1) {

                    if (m_appSettings.getAppSetting("UserFlag").equalsIgnoreCase("3") && (stConnectionType.equalsIgnoreCase("MNP Dealer CAF") || stConnectionType.equalsIgnoreCase("Dealer CAF"))) {
                        showViewItemsonSelection("DSA");
                    }
                }

                if (m_nCase == 1) {

                    if (m_appSettings.getAppSetting("UserFlag").equalsIgnoreCase("5")) {
                        showViewItemsonSelection("Retailer");
                    }
                }

                // Any edit to the existing-connection count discards the collected connection
                // list.
                View objView = m_ScrollView.findViewWithTag("existing_number_count");
                if (objView != null) {
                    if (objView instanceof EditText) {
                        ((EditText) objView).addTextChangedListener(new TextWatcher() {
                            public void afterTextChanged(Editable s) {
                                if (m_LstConnections != null)
                                    m_LstConnections.clear();
                            }

                            public void beforeTextChanged(CharSequence s, int start,
                                                          int count, int after) {
                            }

                            public void onTextChanged(CharSequence s, int start,
                                                      int before, int count) {
                            }
                        });

                    }
                }

                // The PAN/GIR/UID field accepts letters and digits only.
                ChangePANFilter("pan_gir_uid", "^[A-Za-z0-9]+$");
            } else if (m_nFrom == 2 || m_nFrom == 3 || m_nFrom == 6) {


                if (m_nFrom == 2)
                    AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "CAF", "opened Caf from saved forms", "");
                else if (m_nFrom == 3)
                    AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "CAF", "opened Caf from Reprocessed forms", "");
                else
                    AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "CAF", "opened Caf from Failed Jobs or Invalid Cafs", "");
                m_bPropertyField = true;
                m_bPropertyField1 = true;
                bCheckPassportExpired = true;
                m_strSimNumber = extras1.getString("SIMNUMBER");
                NewFileUtils objFileUtils = new NewFileUtils();
                File target = new File(objFileUtils.getRootDir(this), "KYC_Onboard/images/" + m_strSimNumber);
                File dataFile = new File(target, "Data.xml");
                // Saved, reprocessed and failed forms are rebuilt from Data.xml in the folder
                // named by SIMNUMBER. That file supplies the design key, template key, product id,
                // connection type and required-field flags.
                if (dataFile.exists()) {
                    m_hshValues = ParseXml(dataFile);
                    m_strDesignKey = m_hshValues.get("DesignKey");
                    m_strTemplateKey = m_hshValues.get("TemplateKey");
                    m_strProductId = m_hshValues.get("ProductId");
                    m_strConnectionType = m_hshValues.get("ConnectionType");
                    m_hshFieldReqired = ParseRequired(dataFile);
                    // The template structure is registered on first use so the field lookups by
                    // m_strTemplateKey below can find it.
                    if (TemplateManager.getTempalteStructure(m_strTemplateKey) == null)
                        TemplateManager.putProductIndexTemplate(m_strTemplateKey);
                    TemplateKeyDetails();
                } else if (m_nFrom != 6) {
                    Toast.makeText(getApplicationContext(), "File Corrupted", Toast.LENGTH_LONG).show();
                    setResult(RESULT_FIRST_USER);
                    finish();
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                } else if (!m_unique_multiple_value) {
                    m_bPropertyField = false;
                } else {
                    m_bPropertyField1 = false;

                }


                // Only reprocessed forms read their stored CAF version.
                if (m_nFrom == 3)
                    m_nCaf_Version = m_dbHandler.getCaf_version(m_strSimNumber);
                createForm();
                FillDataforDrafts();
                setPropValuestoDefault();
                setActionItemsDefault();


                setLGAValuesasDefault();
                // m_hshValues changes role here: after the draft values are filled in, it is
                // reused as the stored-image map (type "1"), keyed by field name.
                m_hshValues.clear();
                List<String> data, data_scanner;
                data = TemplateManager.getCameraFields(m_strTemplateKey);
                int nSize = data.size();

                m_hshValues = m_dbHandler.getImages1(m_strSimNumber, "1");
                Set<String> set = m_hshValues.keySet();
                Iterator<String> itr = set.iterator();
                m_hshImageSize = m_dbHandler.getImagesSize(m_strSimNumber);

                for (int i = 0; i < nSize; i++) {
                    try {
                        String stKey = data.get(i);
                        String stValue = m_hshValues.get(stKey);
                        // A field with no stored image gives null here; the throw is caught per
                        // field, so one missing image does not stop the rest. The literal text
                        // "null" stored for a field is shown as empty.
                        if (stValue.equalsIgnoreCase("null"))
                            stValue = "";
                        createImageHeader(stKey);
                        createImageView(stKey, stValue);
                    } catch (Exception e) {
                        Log.e("ERROR", e.toString());
                        e.printStackTrace();
                    }
                }

                data_scanner = TemplateManager.getScannerFields(m_strTemplateKey);
                nSize = data_scanner.size();
                // Unlike the camera loop, this loop has no per-field catch, and missing values are
                // passed through unchanged.
                for (int i = 0; i < nSize; i++) {
                    String stKey = data_scanner.get(i);

                    String stValue = m_hshValues.get(stKey);
                    createImageHeader(stKey);
                    createImageView(stKey, stValue);
                }

                List<String> dataFP;
                dataFP = TemplateManager.getBiometricFields(m_strTemplateKey);
                nSize = dataFP.size();
                if (nSize > 0)
                    createImageHeader("FingerPrints");
                m_hshValues.clear();
                // fingerprint images are stored with type "2"
                m_hshValues = m_dbHandler.getImages1(m_strSimNumber, "2");
                for (int i = 0; i < nSize; i++) {
                    String stKey = dataFP.get(i);
                    m_lstFPImages.add(stKey);
                    String stValue;
                    if (m_hshValues.containsKey(stKey)) {
                        stValue = m_hshValues.get(stKey);
                        if (stValue.equalsIgnoreCase("null"))
                            stValue = "";
                    } else
                        stValue = "";


                    // Each fingerprint field gets the int 1 under its own key in the default
                    // preferences. commit() writes synchronously before the view is built.
                    SharedPreferences.Editor Fperfs = PreferenceManager.getDefaultSharedPreferences(this).edit();
                    Fperfs.putInt(stKey, 1);
                    Fperfs.commit();
                    createFingerPrintImageView(stKey, stValue);
                }

                List<String> mDataSign = TemplateManager.getSignatureFields(m_strTemplateKey);
                nSize = mDataSign.size();
                // The type "1" image map is loaded again, because m_hshValues was replaced by the
                // fingerprint map above.
                m_hshValues = m_dbHandler.getImages1(m_strSimNumber, "1");
                if (nSize > 0)
                    createImageHeader("Signature Capture");

                for (int i = 0; i < nSize; i++) {
                    String stKey = mDataSign.get(i);
                    String stValue = m_hshValues.get(stKey);
                    if (stValue == null)
                        stValue = "";
                    SharedPreferences.Editor Fperfs = PreferenceManager.getDefaultSharedPreferences(this).edit();
                    Fperfs.putInt(stKey, 1);
                    Fperfs.commit();
                    createSignatureCapture(stKey, stValue);

                }

                String fieldName = TemplateManager.getPropertyField("TypeOfUser", m_strTemplateKey);

                // The property field for "TypeOfUser" is locked, and its current text decides how
                // the saved form is laid out. AutoCompleteTextView is a subclass of EditText, so
                // the first branch also takes it.
                View objView = m_ScrollView.findViewWithTag(fieldName);
                if (objView instanceof EditText) {
                    ((EditText) objView).setEnabled(false);
                    m_strActionItem = ((EditText) objView).getText().toString();
                    CreateAsSavedForm(m_strActionItem);
                } else if (objView instanceof AutoCompleteTextView) {
                    ((AutoCompleteTextView) objView).setEnabled(false);
                    m_strActionItem = ((EditText) objView).getText().toString();
                    CreateAsSavedForm(m_strActionItem);
                }


            } else if (m_nFrom == 4) {
                AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "CAF", "opened Caf from Rejection list", "");
                m_bPropertyField = true;
                m_strSimNumber = extras1.getString("SIMNUMBER");
                m_strTemplateKey = extras1.getString("TemplateKey");
                m_strProductId = extras1.getString("ProductId");
                m_strConnectionType = extras1.getString("ProductName");
                String cafversion = extras1.getString("cafversion");

                // The rejection-list form is fetched only when not offline. The body is a
                // one-element JSON array whose reqInput.inJson carries the SIM number as ukey and
                // the CAF version. It is encrypted by CRSAuthenticate and then sent form-encoded
                // as "data=<value>". If building the body throws, data1 is whatever was reached
                // before the failure.
                if (!m_bOffline) {

                    JSONArray msg = new JSONArray();
                    JSONObject data = new JSONObject();
                    JSONObject jsonObj = new JSONObject();
                    JSONObject inJSON = new JSONObject();
                    JSONObject repInput = new JSONObject();
                    String data1 = null;
                    try {
                        data.put("name", "");
                        data.put("url", "51624");
                        data.put("UIID", "1234");
                        data.put("orgID", "");
                        data.put("input", "");

                        inJSON.put("ukey", m_strSimNumber);
                        inJSON.put("cafversion", cafversion);
                        repInput.put("inJson", inJSON);
                        data.put("reqInput", repInput);

                        data.put("response", "");
                        data.put("eletype", "");

                        msg.put(data);
                        data1 = msg.toString();
                        CRSAuthenticate objCRS = new CRSAuthenticate();
                        data1 = objCRS.Encrypt(data1);
                        data1 = URLEncoder.encode("data", "UTF-8") + "=" + URLEncoder.encode(data1, "UTF-8");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Without a network the request is not queued at all; only a toast is shown,
                    // and the form stays as created so far.
                    if (NetWorkStatus.getNetWorkStatus())
                        setupTask(new String[]{"11", m_strURL, data1});
                    else
                        Toast.makeText(getApplicationContext(), "Network Failure", Toast.LENGTH_LONG).show();
                }

            }

            // The eKYC extras are read again here so that forms from every source apply the agent
            // entries ("field|value").
            if ((m_strEKYC != null) && (m_strEKYC.equalsIgnoreCase("true"))) {

                m_AgentBitmap = (Bitmap) getIntent().getParcelableExtra("AgentBitmap");
                m_LstAgent = (ArrayList<String>) getIntent().getSerializableExtra("AGENT_LIST");

                m_SubscriberBitmap = (Bitmap) getIntent().getParcelableExtra("SubscriberBitmap");
                m_LstSubscriber = (ArrayList<String>) getIntent().getSerializableExtra("SUBSCRIBER_LIST");

                if ((m_LstAgent != null) && m_LstAgent.size() > 0) {

                    for (String data : m_LstAgent) {

                        String[] adhar_data = data.split("\\|");
                        if (adhar_data != null && adhar_data.length == 2) {

                            setValueAadhar(adhar_data[0], adhar_data[1]);
                        }
                    }
                }
                // make me_f_h_name mandatory when f_h_name is empty, otherwise copy its value

                String agent_name = getValue("f_h_name");

                if (agent_name.equalsIgnoreCase("")) {

                    MakeDataFieldsMandatory("me_f_h_name");
                } else {
                    setValueEnabled("me_f_h_name", agent_name);
                }

                // The photos are shown only when the bitmaps were passed; any failure setting them
                // is ignored.
                if (m_AgentBitmap != null) {


                    try {
                        m_strImageField = "AGENT PHOTO";
                        m_objAgentphoto.setImageBitmap(m_AgentBitmap);
                        m_bagentAuthentication = true;

                    } catch (Exception e) {
                    }


                }


                if (m_SubscriberBitmap != null) {


                    try {
                        m_strImageField = "SUBSCRIBER_PHOTO";
                        m_objSubphoto.setImageBitmap(m_SubscriberBitmap);

                    } catch (Exception e) {
                    }


                }


                // If eKYC left the father/husband name blank, it becomes editable, takes letters
                // and spaces only, and is required. A blank email is likewise opened up and
                // required.
                if (getValue("f_h_name").trim().equalsIgnoreCase("")) {
                    setEnabledField("f_h_name");
                    Change_Field_Filter("f_h_name", "^[a-zA-Z\\s]*$");
                    MakeDataFieldsMandatory("f_h_name");
                }
                if (getValue("email").trim().equalsIgnoreCase("")) {
                    setEnabledField("email");
                    MakeDataFieldsMandatory("email");
                }


            }

        } catch (Exception e) {
            e.printStackTrace();
            // The log records the message and the line of the top stack frame.
            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "Customerform : Oncreate", "Exception occurred in oncreate", "Exception: " + e.toString());
            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "Customerform : Oncreate", "Line Number :", "" + e.getStackTrace()[0].getLineNumber());

        }

        // The stored MAC address defaults to "" when none is saved.
        try {
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            SharedPreferences.Editor mEditor = sharedPref.edit();
            m_strMacAddress = sharedPref.getString("MacAddress", "");

            mGP = (GlobalPool) getApplicationContext();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // From here on the steps run even when the main setup block above failed.
        putkeyListener("cust_mobile_no");
        putkeyListener("alt_mobile_no");

        hideView("check_email_address_same-bill_email");
        MakeDataFieldsOptional("alt_mobile_no");

        // The "Annually" billing option is kept only for the "BB Over WiFi" service type.
        if (!m_str_servicetype.equalsIgnoreCase("BB Over WiFi")) {

            Remove_item_from_list("bill_frequency", "Annually");
        }
        // Wings sets pre-type NONE and monthly billing, shows its nominee, referral and tariff
        // fields, and loads the Wings tariff plan codes.
        if (m_str_servicetype.equalsIgnoreCase("Wings")) {

            setValue("cust_pre_type", "NONE");
            setValue("bill_frequency", "Monthly");


            showViewItemsonSelection("nominee_type-nominee_value-sel_mob_no-EMP_REFERAL-WINGS_TARIFF_PLAN");

            load_Wings_tariff_Plan_Codes();

            if (m_appSettings.getAppSetting("UserFlag").equalsIgnoreCase("3")) {

                showViewItemsonSelection("wl_caf_no");
            }

        } else if (m_str_servicetype.equalsIgnoreCase("PREPAID LL")) {

            setValue("cust_pre_type", "PREPAID");

        } else if (m_str_servicetype.equalsIgnoreCase("BB Over WiFi")) {

            setValue("cust_pre_type", "NONE");
        }
        // Wings also fixes the payment to cash with amount "1297". UserFlag "6" uses setValue for
        // the payment type; all others use setValueEnabled.
        if (m_str_servicetype.equalsIgnoreCase("Wings")) {

            showViewItemsonSelection("payment_type-payment_amt");

            if (m_appSettings.getAppSetting("UserFlag").equalsIgnoreCase("6")) {
                setValue("payment_type", "Cash");
            } else {
                setValueEnabled("payment_type", "Cash");
            }
            setValue("payment_amt", "1297");

        }
        // Prepaid landline hides no payment field but makes the amount optional and removes
        // "Online" from the payment types, leaving cash as the default.
        if (m_str_servicetype.equalsIgnoreCase("PREPAID LL")) {

            showViewItemsonSelection("payment_type-payment_amt");
            MakeDataFieldsOptional("payment_amt");
            Remove_item_from_list("payment_type", "Online");
            setValueEnabled("payment_type", "Cash");
        }

        // The state list is loaded last, after every service-type rule above.
        loadFMSStates();

    }
}
