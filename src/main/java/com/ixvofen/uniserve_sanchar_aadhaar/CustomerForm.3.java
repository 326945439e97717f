package com.ixvofen.uniserve_sanchar_aadhaar;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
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
import com.morpho.capture.AuthBfdCap;
import com.morpho.capture.MorphoTabletFPSensorDevice;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This activity shows the customer form. m_nCase picks the tabs and defaults, and m_nFrom picks
 * how the data is loaded: a new form, reopened from Data.xml and the database, or fetched from the
 * server for a rejected form. It is also the callback handed to the fingerprint sensor.
 */
public class CustomerForm extends Activity implements ITaskCompleteListener, AuthBfdCap {
    List<String> m_strLstNewImages;
    int m_nSelectedTab;
    int m_nCase;
    int m_nCaf_Version;
    int m_nPlanAmount, m_nSimAmount;
    int m_nPOA_Maxlength;
    int m_nPOA_MinLength;
    int m_nPOI_Maxlength;
    int m_nCurrentTab;
    int m_nPOI_MinLength;
    /*
     * 1: new form
     * 2: saved form
     * 3: reprocessed form
     * 4: rejected form
     * 6: failed job or invalid CAF
     */
    int m_nFrom;
    boolean m_bOffline;
    boolean m_bPropertyField,m_bPropertyField1, m_unique_multiple_value;
    String m_strProperty_Name;
    boolean bCheckPassportExpired;
    boolean m_bagentAuthentication;


    String m_strProductId;
    String m_strTemplateKey;
    String m_strDesignKey;
    String m_strAgent_ResponseCode;
    String m_strSubscriber_ResponseCode;
    String m_strAgent_DateTime;
       String m_strTypeShowFields;
    String m_strSubscriber_DateTime;
    String m_strType;
    String m_strConnectionType;
    String m_strSimNumber;
    String m_strURL;
    String m_strJOB_ID;
    String m_strBillingAddress;
    String m_total_amount;
    String m_strEKYC;
    String m_strAgentAuth;
    Bitmap m_AgentBitmap;
    Bitmap m_SubscriberBitmap;
    String m_strSubscriberAuth;
    String m_strSequenceNo;

    AlertClass m_alert;
    Typeface m_TypeaFace_Bold, m_TypeaFace_Light;
    RippleView m_Ripple_Decpayment, m_Ripple_payment;
    ArrayList<String> m_LstSubscriber;
    ArrayList<String> m_LstAgent;
    Hashtable<String, String> m_htImages;
    HashMap<String, String> m_hshImageSize;
    TabHost m_TabHost;
    TabHost.TabSpec m_specSubscriber, m_specDeclaration, m_specAttachments;
    LinkedHashMap<String, String> m_hshDropdownValues;
    LinkedHashMap<String, String> m_hshShownItems;
    HashMap<String, String> m_hshValues, m_hshFieldReqired;
    HashMap<String, HashMap<String, String>> m_hshPlanCharges;
    HashMap<String, Integer> m_hshFieldMaxLength, m_hshFieldMinLength;
    LinkedHashMap<String, String> m_hshFieldswithGroupNames;
    LinkedHashMap<String, LinkedHashMap<String, String>> m_hshComFieldsData, m_hshComFieldCodesData;
    XMLParser m_parser;
    CheckBox m_chk1, m_chk2, m_chk3;
    AppSettings m_appSettings;
    int value;
    DBHandler m_dbHandler;
    String m_strActionItem;

    List<String> m_lstFPImages;

    MorphoTabletFPSensorDevice fpSensorDevice;

    LinearLayout m_ScrollView;
    LinearLayout.LayoutParams layoutParams;

    Context m_applicationContext;
    ImageView m_objSubphoto, m_objAgentphoto;
    TextView m_tv_DeclAdharValue;
    LinearLayout ll_Attach_CAF, ll_attachPOI, ll_attahPOA,
            ll_MRZ, ll_attachSubPhoto;
    String m_strImageField;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.form);

        check_Camera_Permissions();


        RippleView ripple_back = (RippleView) findViewById(R.id.back);
        ripple_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showAlert("", getString(R.string.alert_emsg35), getString(R.string.common_save), getString(R.string.btn_discard));
            }
        });
        layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 5, 0, 0);

        m_applicationContext = this;

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Without a "From" extra m_nFrom stays 0, and none of the loading branches below runs.
            m_nFrom = extras.getInt("From");
        }
        Bundle b = getIntent().getExtras();
        if (b != null) {
            // The CASE extra must be a numeric string; a missing or non-numeric value throws
            // NumberFormatException.
            m_nCase = Integer.parseInt(extras.getString("CASE"));
            m_strType = extras.getString("TYPE");
            m_strTypeShowFields = extras.getString("ShowFields");
            m_strEKYC = extras.getString("IS_EKYC");

            // Agent and subscriber eKYC values are read only when IS_EKYC equals "true" ignoring
            // case.
            if (m_strEKYC != null && m_strEKYC.equalsIgnoreCase("true")) {
                m_strAgentAuth = extras.getString("AGENT_AUTH");
                m_AgentBitmap = getIntent().getParcelableExtra("AgentBitmap");
                m_LstAgent = (ArrayList<String>) getIntent().getSerializableExtra("AGENT_LIST");
                m_strSubscriberAuth = extras.getString("SUBSCRIBER_AUTH");
                m_SubscriberBitmap = getIntent().getParcelableExtra("SubscriberBitmap");
                m_LstSubscriber = (ArrayList<String>) getIntent().getSerializableExtra("SUBSCRIBER_LIST");
                m_strSequenceNo = extras.getString("Sequence_No");
            }
            // Response codes and timestamps stay null when their extras are absent.
            if (b.containsKey("Agent_Res_Code")) {
                m_strAgent_ResponseCode = b.getString("Agent_Res_Code");
            }
            if (b.containsKey("Agent_TimeStamp")) {
                m_strAgent_DateTime = b.getString("Agent_TimeStamp");

            }
            if (b.containsKey("Subscriber_Res_Code")) {
                m_strSubscriber_ResponseCode = b.getString("Subscriber_Res_Code");
            }
            if (b.containsKey("Subscriber_TimeStamp")) {
                m_strSubscriber_DateTime = b.getString("Subscriber_TimeStamp");

            }
        }

        m_TypeaFace_Bold = Typeface.createFromAsset(getAssets(),
                "fonts/Roboto-Bold.ttf");
        m_TypeaFace_Light = Typeface.createFromAsset(getAssets(),
                "fonts/Roboto-Light_1.ttf");
        m_TabHost = (TabHost) findViewById(R.id.tabHost);
        m_TabHost.setup();
        // Extras are read here without a null check, so this activity needs intent extras to
        // start.
        m_strTemplateKey = extras.getString("TemplateKey");
        m_hshPlanCharges = new HashMap<String, HashMap<String, String>>();
        m_hshComFieldsData = new LinkedHashMap<String, LinkedHashMap<String, String>>();
        m_hshComFieldCodesData = new LinkedHashMap<String, LinkedHashMap<String, String>>();
        m_chk1 = (CheckBox) findViewById(R.id.check_uida);
        m_chk2 = (CheckBox) findViewById(R.id.check_bio);
        m_chk3 = (CheckBox) findViewById(R.id.check_sim);

        m_chk1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Show_Agent_Declaration();
            }
        });
        m_chk2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Show_Subscriber_Declaration();
            }
        });


        // This runs before the tabs are built. ll_MRZ, m_appSettings, m_dbHandler and m_alert are
        // read later in onCreate without being assigned in it.
        initialize();
        // Case 0 shows Subscriber and Declaration tabs; every other case shows Subscriber and
        // Attachments.
        if (m_nCase == 0) {
            findViewById(R.id.ll_Authentication).setVisibility(View.GONE);
            m_specSubscriber = m_TabHost
                    .newTabSpec("Subscriber details")
                    .setIndicator(
                            createIndicatorView(m_TabHost,
                                    getString(R.string.txt_tab_sub),
                                    getResources().getDrawable(R.drawable.tab_auth)));

            m_specSubscriber.setContent(R.id.ll_Subscriber);
            m_TabHost.addTab(m_specSubscriber);
            m_specDeclaration = m_TabHost.newTabSpec("Declaration")
                    .setIndicator(
                            createIndicatorView(m_TabHost,
                                    getString(R.string.txt_tab_decl),
                                    getResources().getDrawable(R.drawable.tab_allot)));
            m_specDeclaration.setContent(R.id.ll_Declaration);
            m_TabHost.addTab(m_specDeclaration);
        } else {
            findViewById(R.id.ll_Authentication).setVisibility(View.GONE);
            findViewById(R.id.ll_Subscriber).setVisibility(View.GONE);
            findViewById(R.id.ll_Declaration).setVisibility(View.GONE);

            // After these lines, Subscriber and Attachments are visible and Authentication and
            // Declaration are hidden.
            findViewById(R.id.ll_Subscriber).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_Attachments).setVisibility(View.VISIBLE);

            m_specSubscriber = m_TabHost
                    .newTabSpec("Subscriber details")
                    .setIndicator(
                            createIndicatorView(m_TabHost,
                                    getString(R.string.txt_tab_sub),
                                    getResources().getDrawable(R.drawable.tab_auth)));

            m_specSubscriber.setContent(R.id.ll_Subscriber);
            m_TabHost.addTab(m_specSubscriber);
            m_specAttachments = m_TabHost.newTabSpec("Attachments")
                    .setIndicator(
                            createIndicatorView(m_TabHost,
                                    getString(R.string.txt_tab_attach),
                                    getResources().getDrawable(R.drawable.tab_allot)));
            m_specAttachments.setContent(R.id.ll_Attachments);
            m_TabHost.addTab(m_specAttachments);

        }

        // The MRZ section is kept only for cases other than 0 and 1.
        if (m_nCase == 0 || m_nCase == 1) {
            ll_MRZ.setVisibility(View.GONE);
        }

        m_TabHost.setCurrentTab(0);
        m_parser = new XMLParser(getApplicationContext());
        m_TabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

            @Override
            public void onTabChanged(String tabId) {
                m_nSelectedTab = m_TabHost.getCurrentTab();

                if (m_nCase == 0) {

                    if (ValidateFormFields()) {
                        m_nCurrentTab = m_nSelectedTab;

                        m_tv_DeclAdharValue.setText(getValue("aadhar_no"));
                        String ptype = getValue("payment_type");
                        // m_total_amount counts as 0 when null or empty; any other non-numeric
                        // text throws NumberFormatException. With a SIM amount of 50, a plan
                        // amount of 199 and "100", amount is 349.
                        int totalamt = 0;
                        if (m_total_amount != null && !m_total_amount.equalsIgnoreCase(""))
                            totalamt = Integer.parseInt(m_total_amount);
                        int amount = m_nSimAmount + m_nPlanAmount + totalamt;

                        // The payment buttons appear only for "Credit card/Debit card" (ignoring
                        // case) with a total above zero. A zero or negative total hides them.
                        if (ptype.equalsIgnoreCase("Credit card/Debit card")
                                && (amount > 0)) {
                            m_Ripple_Decpayment.setVisibility(View.VISIBLE);
                            m_Ripple_payment.setVisibility(View.VISIBLE);
                        } else {
                            m_Ripple_Decpayment.setVisibility(View.GONE);
                            m_Ripple_payment.setVisibility(View.GONE);
                        }

                    } else
                        m_TabHost.setCurrentTab(0);
                } else {
                    // In the cases other than 0, an unset property field blocks every tab change
                    // before validation runs. The toast names m_strProperty_Name.
                    if (!m_bPropertyField) {
                        Toast.makeText(
                                getApplicationContext(),
                                getString(R.string.toast_simnumbr1) + " "
                                        + m_strProperty_Name + " field",
                                Toast.LENGTH_LONG).show();
                        m_TabHost.setCurrentTab(0);

                    } else {

                        if (ValidateFormFields()) {
                            m_nCurrentTab = m_nSelectedTab;

                            // The soft keyboard is closed once validation lets the tab change
                            // stand.
                            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputMethodManager.hideSoftInputFromWindow(
                                    m_TabHost.getApplicationWindowToken(), 0);

                            String ptype = getValue("payment_type");
                            int totalamt = 0;
                            if (m_total_amount != null && !m_total_amount.equalsIgnoreCase(""))
                                totalamt = Integer.parseInt(m_total_amount);
                            int amount = m_nSimAmount + m_nPlanAmount
                                    + totalamt;
                            if (ptype.equalsIgnoreCase("Credit card/Debit card")
                                    && (amount > 0)) {
                                m_Ripple_Decpayment.setVisibility(View.VISIBLE);
                                m_Ripple_payment.setVisibility(View.VISIBLE);
                            } else {
                                m_Ripple_Decpayment.setVisibility(View.GONE);
                                m_Ripple_payment.setVisibility(View.GONE);
                            }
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

        if (m_nFrom == 1)// New
        {
            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"),
                    "CAF", "opened Caf from new form", "");
            TemplateKeyDetails();
            createForm();
            // A job ID is generated only for new forms.
            m_strJOB_ID = GenerateRandomNumber(10, 15);
            // New forms start with the property field satisfied, so only ValidateFormFields gates
            // their tab changes.
            m_bPropertyField = true;
            String m_strUserCode = m_appSettings.getAppSetting("UserCode");
            AutoFillDropDowns();
            if (m_nCase == 0) {
                AutoCompleteTextView poi_type = (AutoCompleteTextView) m_ScrollView
                        .findViewWithTag("poi_type");
                if (poi_type != null) {
                    String hshDegKeyCodeValue;
                    String hshDegKeyCodeName;
                    LinkedHashMap<String, String> hshDesCodeName = new LinkedHashMap<String, String>();
                    LinkedHashMap<String, String> hshDesCodeName2 = new LinkedHashMap<String, String>();
                    // Local_poi_type holds entries separated by '#', each "first-second". Only
                    // entries that split into exactly two parts on '-' are kept, so an entry whose
                    // text itself contains '-' is dropped. For "01-Passport" the list shows
                    // "Passport", m_hshComFieldsData maps Passport to 01, and
                    // m_hshComFieldCodesData maps 01 to Passport. A missing dropdown key makes get
                    // return null, and split then throws.
                    String[] multiple_values = m_hshDropdownValues.get(
                            "Local_poi_type").split("#");
                    int nsize = multiple_values.length;
                    List<String> strLstPOIType = new ArrayList<String>();
                    for (int itest = 0; itest < nsize; ++itest) {
                        String strItem = multiple_values[itest];
                        String[] value1 = strItem.split("-");
                        if (value1.length == 2) {
                            hshDegKeyCodeValue = value1[1];
                            hshDegKeyCodeName = value1[0];
                            strLstPOIType.add(hshDegKeyCodeValue);
                            hshDesCodeName
                                    .put(hshDegKeyCodeValue, hshDegKeyCodeName);
                            hshDesCodeName2
                                    .put(hshDegKeyCodeName, hshDegKeyCodeValue);
                        }
                    }
                    m_hshComFieldsData.put("poi_type", hshDesCodeName);
                    m_hshComFieldCodesData.put("poi_type", hshDesCodeName2);
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                            getApplicationContext(), R.layout.list_item,
                            strLstPOIType);
                    poi_type.setText("");
                    // A threshold of 1 with showDropDown on click lets a tap open the full list
                    // without any typing.
                    poi_type.setThreshold(1);
                    poi_type.setOnClickListener(new View.OnClickListener() {

                        public void onClick(View v) {
                            poi_type.showDropDown();
                        }

                    });
                    poi_type.setAdapter(adapter);
                }

                AutoCompleteTextView poa_type = (AutoCompleteTextView) m_ScrollView
                        .findViewWithTag("poa_type");
                if (poa_type != null) {
                    String hshDegKeyCodeValue;
                    String hshDegKeyCodeName;
                    LinkedHashMap<String, String> hshDesCodeName = new LinkedHashMap<String, String>();
                    LinkedHashMap<String, String> hshDesCodeName2 = new LinkedHashMap<String, String>();
                    String[] multiple_values = m_hshDropdownValues.get(
                            "Local_poa_type").split("#");
                    int nsize = multiple_values.length;
                    List<String> strLstPOIType = new ArrayList<String>();
                    for (int itest = 0; itest < nsize; ++itest) {
                        String strItem = multiple_values[itest];
                        String[] value1 = strItem.split("-");
                        if (value1.length == 2) {
                            hshDegKeyCodeValue = value1[1];
                            hshDegKeyCodeName = value1[0];
                            strLstPOIType.add(hshDegKeyCodeValue);
                            hshDesCodeName
                                    .put(hshDegKeyCodeValue, hshDegKeyCodeName);
                            hshDesCodeName2
                                    .put(hshDegKeyCodeName, hshDegKeyCodeValue);
                        }
                    }
                    m_hshComFieldsData.put("poa_type", hshDesCodeName);
                    m_hshComFieldCodesData.put("poa_type", hshDesCodeName2);
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                            getApplicationContext(), R.layout.list_item,
                            strLstPOIType);
                    poa_type.setText("");
                    poa_type.setThreshold(1);
                    poa_type.setOnClickListener(new View.OnClickListener() {

                        public void onClick(View v) {
                            poa_type.showDropDown();
                        }

                    });
                    poa_type.setAdapter(adapter);
                }

                AutoCompleteTextView poi_issuing_authority = (AutoCompleteTextView) m_ScrollView
                        .findViewWithTag("poi_issuing_auth");
                if (poi_issuing_authority != null) {
                    String hshDegKeyCodeValue;
                    String hshDegKeyCodeName;
                    LinkedHashMap<String, String> hshDesCodeName = new LinkedHashMap<String, String>();
                    LinkedHashMap<String, String> hshDesCodeName2 = new LinkedHashMap<String, String>();
                    String[] multiple_values = m_hshDropdownValues.get(
                            "Local_poi_issuing_auth").split("#");
                    int nsize = multiple_values.length;
                    List<String> strLstPOIType = new ArrayList<String>();
                    for (int itest = 0; itest < nsize; ++itest) {
                        String strItem = multiple_values[itest];
                        String[] value1 = strItem.split("-");
                        if (value1.length == 2) {
                            hshDegKeyCodeValue = value1[1];
                            hshDegKeyCodeName = value1[0];
                            strLstPOIType.add(hshDegKeyCodeValue);
                            hshDesCodeName
                                    .put(hshDegKeyCodeValue, hshDegKeyCodeName);
                            hshDesCodeName2
                                    .put(hshDegKeyCodeName, hshDegKeyCodeValue);
                        }
                    }
                    m_hshComFieldsData.put("poi_issuing_auth", hshDesCodeName);
                    m_hshComFieldCodesData.put("poi_issuing_auth",
                            hshDesCodeName2);
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                            getApplicationContext(), R.layout.list_item,
                            strLstPOIType);
                    poi_issuing_authority.setText("");
                    poi_issuing_authority.setThreshold(1);
                    poi_issuing_authority.setOnClickListener(new View.OnClickListener() {

                        public void onClick(View v) {
                            poi_issuing_authority.showDropDown();
                        }

                    });
                    poi_issuing_authority.setAdapter(adapter);
                }

                AutoCompleteTextView poa_issuing_authority = (AutoCompleteTextView) m_ScrollView
                        .findViewWithTag("poa_issuing_auth");
                if (poa_issuing_authority != null) {
                    String hshDegKeyCodeValue;
                    String hshDegKeyCodeName;
                    LinkedHashMap<String, String> hshDesCodeName = new LinkedHashMap<String, String>();
                    LinkedHashMap<String, String> hshDesCodeName2 = new LinkedHashMap<String, String>();
                    String[] multiple_values = m_hshDropdownValues.get(
                            "Local_poa_issuing_auth").split("#");
                    int nsize = multiple_values.length;
                    List<String> strLstPOIType = new ArrayList<String>();
                    for (int itest = 0; itest < nsize; ++itest) {
                        String strItem = multiple_values[itest];
                        String[] value1 = strItem.split("-");
                        if (value1.length == 2) {
                            hshDegKeyCodeValue = value1[1];
                            hshDegKeyCodeName = value1[0];
                            strLstPOIType.add(hshDegKeyCodeValue);
                            hshDesCodeName
                                    .put(hshDegKeyCodeValue, hshDegKeyCodeName);
                            hshDesCodeName2
                                    .put(hshDegKeyCodeName, hshDegKeyCodeValue);
                        }
                    }
                    m_hshComFieldsData.put("poa_issuing_auth", hshDesCodeName);
                    m_hshComFieldCodesData.put("poa_issuing_auth",
                            hshDesCodeName2);
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                            getApplicationContext(), R.layout.list_item,
                            strLstPOIType);
                    poa_issuing_authority.setText("");
                    poa_issuing_authority.setThreshold(1);
                    poa_issuing_authority.setOnClickListener(new View.OnClickListener() {

                        public void onClick(View v) {
                            poa_issuing_authority.showDropDown();
                        }

                    });
                    poa_issuing_authority.setAdapter(adapter);
                }

                // These defaults are set after the four adapters and maps exist. The texts must
                // equal an entry's second part, or m_hshComFieldsData has no code for them.
                setValueAadhar("pos_code", m_strUserCode);
                setValueAadhar("poi_type",
                        "Unique Identification Authority of India (12Digits)");
                setValueAadhar("poa_type",
                        "Unique Identification Authority of India (12Digits)");
                setValueAadhar("nationality", "Indian");
                setValueAadhar("poi_issuing_auth",
                        "UIDAI Government of India (GOI)");
                setValueAadhar("poa_issuing_auth",
                        "UIDAI Government of India (GOI)");

                setValueAadhar("customer_type", "Local");
            } else if (m_nCase == 2) {
                setValue("customer_type", "Foreign");
                hideView("caf_no-aadhar_no-existing_number_count-plan_code");
                setValue("payment_type", "Cash");

                MakeDataFieldsOptional("loc_ref_name-loc_ref_contact-loc_ref_details");

            }
            if (m_nCase != 0) {
                // Only users with UserFlag "5" see csc_mapping_code, and only outside case 0.
                if (m_appSettings.getAppSetting("UserFlag").equalsIgnoreCase(
                        "5")) {
                    showViewItemsonSelection("csc_mapping_code");

                }
            }

            setValue("connection_type", m_strType);
            String customertype = getValue("customer_type");
            if (!customertype.equalsIgnoreCase("")) {
                // The key is the ShowFields extra, '_' and the customer type: "abc" with "Foreign"
                // gives "abc_Foreign". A missing key shows nothing extra.
                String strFields = m_hshShownItems.get(m_strTypeShowFields + "_" + customertype);
                if (strFields != null) {
                    showViewItemsonSelection(strFields);
                }
            }
            // Each optional extra is copied into its field only when present.
            if (extras.containsKey("prev_optr")) {
                setValue("donar_optr_id", extras.getString("prev_optr"));
            }
            if (extras.containsKey("donor_circle")) {
                setValue("donar_circle_id", extras.getString("donor_circle"));
            }
            if (extras.containsKey("upc_code")) {
                setValue("upc_code", extras.getString("upc_code"));
            }
            if (extras.containsKey("Mobile_No")) {
                setValue("gsm_number", extras.getString("Mobile_No"));

            }
            if (extras.containsKey("Name")) {
                setValue("first_name", extras.getString("Name"));
            }

            // TYPE must be present here; "POSTPAID" ignoring case also shows tariff_plan.
            if (m_strType.equalsIgnoreCase("POSTPAID")) {
                showViewItemsonSelection("tariff_plan");
            }

            changeEmailPatter();
            hideView("bank_ifsc_code-bank_account_no-bank_name-bank_details-cheque_no");

            // The bank fields' header is found through bank_ifsc_code's group and hidden with
            // them.
            String groupName = m_hshFieldswithGroupNames.get("bank_ifsc_code");
            if (groupName != null)
                hideHeader(groupName);

            // Both unboxings throw NullPointerException if the template defines no maximum or
            // minimum length for "poa_number". The same holds for "poi_number" below, so every new
            // form needs all four lengths.
            m_nPOA_Maxlength = m_hshFieldMaxLength.get("poa_number");
            m_nPOA_MinLength = m_hshFieldMinLength.get("poa_number");

            m_nPOI_Maxlength = m_hshFieldMaxLength.get("poi_number");
            m_nPOI_MinLength = m_hshFieldMinLength.get("poi_number");
            // The receipt number is requested only online; offline the form stays open with a
            // toast.
            if (NetWorkStatus.getNetWorkStatus()) {
                Get_Receipt_No();
            } else {
                m_alert.showToast("Network Failure, Check Internet Connection");
            }

        } else if (m_nFrom == 2 || m_nFrom == 3 || m_nFrom == 6)// saved and reprocess and failed(invalid)
        {

            if (m_nFrom == 2) {
                AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"),
                        "CAF", "opened Caf from saved forms", "");
            } else if (m_nFrom == 3) {
                AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"),
                        "CAF", "opened Caf from Reprocessed forms", "");
            } else {
                AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"),
                        "CAF", "opened Caf from Failed Jobs or Invalid Cafs", "");
            }

            m_bPropertyField = true;
            m_bPropertyField1=true;
            bCheckPassportExpired=true;
            m_strSimNumber = extras.getString("SIMNUMBER");

            NewFileUtils objFiles = new NewFileUtils();
            File fSourceFolderPath = new File(objFiles.getRootDir(this), "KYC_Onboard/images/"
                    + m_strSimNumber);
            File fSourceFile = new File(fSourceFolderPath, "Data.xml");

            // When Data.xml is missing, saved and reprocessed forms report result 1 and close.
            // Forms from failed jobs stay open with one property flag cleared, which blocks
            // leaving tab 0.
            if (fSourceFile.exists()) {
                m_hshValues = ParseXml(fSourceFile);
                m_strDesignKey = m_hshValues.get("DesignKey");
                m_strTemplateKey = m_hshValues.get("TemplateKey");
                m_strProductId = m_hshValues.get("ProductId");
                m_strConnectionType = m_hshValues.get("ConnectionType");
                m_hshFieldReqired = ParseRequired(fSourceFile);
                // The template structure is loaded only when TemplateManager has none for this
                // key, and before TemplateKeyDetails reads it.
                if (TemplateManager.getTempalteStructure(m_strTemplateKey) == null) {
                    TemplateManager.putProductIndexTemplate(m_strTemplateKey);

                }
                TemplateKeyDetails();
            } else {
                if(m_nFrom!=6) {
                    Toast.makeText(getApplicationContext(), "File Corrupted", Toast.LENGTH_LONG).show();
                    setResult(1);
                    finish();
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                }else{
                    if(!m_unique_multiple_value){
                        m_bPropertyField =false;
                    }else{
                        m_bPropertyField1 =false;
                    }
                }
            }
            if (m_nFrom == 3) {
                // Only reprocessed forms take their CAF version from the database.
                m_nCaf_Version = m_dbHandler.getCaf_version(m_strSimNumber);

            }
            // Order matters: createForm builds the views, FillDataforDrafts fills them from
            // m_hshValues, and the defaults are applied afterwards. Only then is m_hshValues
            // cleared and reused for image paths.
            createForm();
            FillDataforDrafts();
            setPropValuestoDefault();
            setActionItemsDefault();
            setLGAValuesasDefault();

            m_hshValues.clear();
            List<String> strLstImagesName = TemplateManager
                    .getCameraFields(m_strTemplateKey);

            int nSize = strLstImagesName.size();

            // The second argument picks a stored set: "1" is read for camera, scanner and
            // signature fields, and "2" for fingerprint fields.
            m_hshValues = m_dbHandler.getImages1(
                    m_strSimNumber, "1");

            Set <String> set = m_hshValues.keySet();
            Iterator<String> itr = set.iterator();

            m_hshImageSize = m_dbHandler.getImagesSize(m_strSimNumber);

            for (int oitest = 0; oitest < nSize; ++oitest) {
                // A camera field with no stored path gives null here. The exception is logged and
                // that field gets neither header nor view, while the loop goes on.
                try {
                    String strfieldtagName = strLstImagesName.get(oitest);
                    String strImagePath = m_hshValues.get(strfieldtagName);


                    // A path stored as the text "null" is shown as an empty image.
                    if (strImagePath.equalsIgnoreCase("null")) {
                        strImagePath = "";
                    }

                    createImageHeader(strfieldtagName);
                    createImageView(strfieldtagName, strImagePath);

                } catch (Exception ex) {
                    Log.e("ERROR", ex.toString());
                    ex.printStackTrace();
                }
            }



             strLstImagesName = TemplateManager
                    .getScannerFields(m_strTemplateKey);

             nSize = strLstImagesName.size();

            for (int oitest = 0; oitest < nSize; ++oitest) {

                // Scanner paths come from the set "1" read above, with no "null" normalising and
                // no try. A missing path reaches createImageView as null.
                String strfieldtagName = strLstImagesName.get(oitest);
                String strImagePath = m_hshValues.get(strfieldtagName);

                createImageHeader(strfieldtagName);
                createImageView(strfieldtagName, strImagePath);
            }

            strLstImagesName = TemplateManager
                    .getBiometricFields(m_strTemplateKey);
            nSize = strLstImagesName.size();
            // The fingerprint header is added only when at least one fingerprint field exists.
            if (nSize > 0)
                createImageHeader("FingerPrints");
            // m_hshValues is replaced by the fingerprint set here, which is why the signature loop
            // reads set "1" again.
            m_hshValues.clear();
            m_hshValues = m_dbHandler.getImages1(
                    m_strSimNumber, "2");

            for (int oitest = 0; oitest < nSize; ++oitest) {

                String strImageIndex = strLstImagesName.get(oitest);

                m_lstFPImages.add(strImageIndex);
                String strImagePath;
                if (m_hshValues.containsKey(strImageIndex)) {
                    strImagePath = m_hshValues.get(strImageIndex);

                    if (strImagePath.equalsIgnoreCase("null")) {
                        strImagePath = "";
                    }
                } else {
                    strImagePath = "";
                }

                // For every fingerprint and signature field, a key named after the field is set to
                // 1 in the default preferences. commit writes it before the view is created.
                final SharedPreferences sharedPref = PreferenceManager
                        .getDefaultSharedPreferences(this);
                SharedPreferences.Editor editor = null;
                editor = sharedPref.edit();
                editor.putInt(strImageIndex, 1);
                editor.commit();
                createFingerPrintImageView(strImageIndex, strImagePath);

            }

            strLstImagesName = TemplateManager
                    .getSignatureFields(m_strTemplateKey);
            nSize = strLstImagesName.size();

            m_hshValues = m_dbHandler.getImages1(
                    m_strSimNumber, "1");

            if (nSize > 0)
                createImageHeader("Signature Capture");
            for (int oitest = 0; oitest < nSize; ++oitest) {

                String strImageIndex = strLstImagesName.get(oitest);

                String strImagePath;

                strImagePath = m_hshValues.get(strImageIndex);
                // A signature field with no stored image gets an empty path.
                if (strImagePath == null)
                    strImagePath = "";

                final SharedPreferences sharedPref = PreferenceManager
                        .getDefaultSharedPreferences(this);
                SharedPreferences.Editor editor = null;
                editor = sharedPref.edit();
                editor.putInt(strImageIndex, 1);
                editor.commit();
                createSignatureCapture(strImageIndex, strImagePath);

            }
            // The TypeOfUser tag is resolved through the template. That field is disabled so the
            // action item read from it cannot change, and its text drives CreateAsSavedForm.
            String strKey = "TypeOfUser";
            strKey = TemplateManager.getPropertyField(strKey, m_strTemplateKey);

            View view_Txt = m_ScrollView.findViewWithTag(strKey);
            if(view_Txt instanceof EditText) {
                EditText edit_Text_Prop = (EditText) view_Txt;
                edit_Text_Prop.setEnabled(false);
                 m_strActionItem = edit_Text_Prop.getText().toString();
                CreateAsSavedForm(m_strActionItem);
            }
            else if(view_Txt instanceof AutoCompleteTextView){
                AutoCompleteTextView edit_Text_Prop = (AutoCompleteTextView) view_Txt;
                edit_Text_Prop.setEnabled(false);
                 m_strActionItem = ((EditText) view_Txt).getText().toString();
                CreateAsSavedForm(m_strActionItem);
            }

        } else if (m_nFrom == 4)// Rejected
        {

            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"),
                    "CAF", "opened Caf from Rejection list", "");
            m_bPropertyField = true;
            m_strSimNumber = extras.getString("SIMNUMBER");
            m_strTemplateKey = extras.getString("TemplateKey");

            m_strProductId = extras.getString("ProductId");
            m_strConnectionType = extras.getString("ProductName");
            String cafVersion = extras.getString("cafversion");
            if (!m_bOffline) {
                // The rejected form is fetched from the server only when online. Offline, nothing
                // is loaded.
                JSONArray jarrayRequest = new JSONArray();

                JSONObject jobjrequest = new JSONObject();
                JSONObject jobjrequest_name = new JSONObject();
                JSONObject jobjInput = new JSONObject();
                JSONObject jobjmain = new JSONObject();
                String strRequest = null;
                try {

                    jobjrequest.put("name", "");
                    jobjrequest.put("url", "51624");
                    jobjrequest.put("UIID", "1234");
                    jobjrequest.put("orgID", "");

                    jobjrequest.put("input", "");
                    // The request is a one-element array whose reqInput.inJson carries the SIM
                    // number as ukey and the CAF version.
                    jobjInput.put("ukey", m_strSimNumber);
                    jobjInput.put("cafversion",cafVersion);
                    jobjmain.put("inJson", jobjInput);
                    jobjrequest.put("reqInput", jobjmain);

                    jobjrequest.put("response", "");
                    jobjrequest.put("eletype", "");
                    jarrayRequest.put(jobjrequest);
                    strRequest = jarrayRequest.toString();
                    CRSAuthenticate objAuth = new CRSAuthenticate();
                    // The JSON is encrypted first and then sent form-encoded as "data=<url-encoded
                    // cipher text>".
                    strRequest = objAuth.Encrypt(strRequest);
                    strRequest = URLEncoder.encode("data", "UTF-8") + "="
                            + URLEncoder.encode(strRequest, "UTF-8");

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                if (NetWorkStatus.getNetWorkStatus()) {
                    setupTask(new String[]{"11", m_strURL, strRequest});
                } else {
                    Toast.makeText(getApplicationContext(), "Network Failure",
                            Toast.LENGTH_LONG).show();
                }

            }

        }

        // The fingerprint sensor is opened on every path, with this activity as its callback.
        fpSensorDevice = new MorphoTabletFPSensorDevice(this);
        fpSensorDevice.open(this);
        // The eKYC data is read again here because the form fields now exist for setValueAadhar to
        // fill.
        if(m_strEKYC!=null && m_strEKYC.equalsIgnoreCase("true")){
            m_AgentBitmap = getIntent().getParcelableExtra("AgentBitmap");
            m_LstAgent = (ArrayList<String>) getIntent().getSerializableExtra("AGENT_LIST");
            m_SubscriberBitmap = getIntent().getParcelableExtra("SubscriberBitmap");
            m_LstSubscriber = (ArrayList<String>) getIntent().getSerializableExtra("SUBSCRIBER_LIST");


            // Set the values for Agent
            if(m_LstAgent!=null && m_LstAgent.size()>0){

                for(String strvalue : m_LstAgent){
                    // Each entry is "key|value". The pipe is escaped because split takes a regular
                    // expression. Entries without exactly one '|' are skipped, so a value
                    // containing '|' is dropped.
                    String [] values = strvalue.split("\\|");
                    if(values!=null && values.length==2){
                        String strKey = values[0];
                        String strValue = values[1];
                        setValueAadhar(strKey,strValue);
                    }
                }
            }
            // Set the values for Subscriber
            if(m_LstSubscriber!=null && m_LstSubscriber.size()>0){
                for(String strvalue : m_LstSubscriber){
                    String [] values = strvalue.split("\\|");
                    if(values!=null && values.length==2){
                        String strKey = values[0];
                        String strValue = values[1];
                        setValueAadhar(strKey,strValue);
                    }
                }
            }

            // The billing address joins the non-empty address parts with commas. House number
            // "12", street "MG Road", city "Pune" and pin "411001" give "12,MG Road,Pune,411001".
            String mobile_address_hno = getValue("loc_addr_hno");
            if(!mobile_address_hno.equalsIgnoreCase("")){
                m_strBillingAddress = mobile_address_hno;
            }
            String street = getValue("loc_addr_street");
            if(!street.equalsIgnoreCase("")){
                m_strBillingAddress = m_strBillingAddress+","+street;
            }
            String locality = getValue("loc_addr_locality");
            if(!locality.equalsIgnoreCase("")){
                m_strBillingAddress = m_strBillingAddress+","+locality;
            }
            String city = getValue("loc_addr_city");
            if(!city.equalsIgnoreCase("")){
                m_strBillingAddress = m_strBillingAddress+","+city;
            }
            String state = getValue("loc_addr_state");
            if(!state.equalsIgnoreCase("")){
                m_strBillingAddress = m_strBillingAddress+","+state;
            }
            String pincode = getValue("loc_addr_pin");
            if(!pincode.equalsIgnoreCase("")){
                m_strBillingAddress = m_strBillingAddress+","+pincode;
            }

            // The joined address fills billing_address only for postpaid connections.
            if(m_strType.equalsIgnoreCase("POSTPAID")){
                setValueEnabledAadhar("billing_address",m_strBillingAddress);
            }
            setEnabledField("email");

            if(m_AgentBitmap!=null){
                try {
                    // m_strImageField is set before getTempFile runs and also names the m_htImages
                    // entry.
                    m_strImageField = "AGENT PHOTO";
                    File imageFile = getTempFile(getApplicationContext());

                    // Any earlier temp file is removed first so the new JPEG replaces it.
                    if (imageFile.exists()) imageFile.delete();

                    FileOutputStream fos = new FileOutputStream(imageFile);
                    // The bitmap is written as a JPEG at quality 100.
                    m_AgentBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                    fos.close();
                    m_objAgentphoto.setImageBitmap(m_AgentBitmap);
                    String strPath = imageFile.getAbsolutePath();
                    // The "_temp.jpeg" suffix is stripped to form the base path kept in
                    // m_strLstNewImages, while m_htImages gets the base plus ".jpeg".
                    // "/x/abc_temp.jpeg" gives "/x/abc" and "/x/abc.jpeg".
                    strPath = strPath.replace("_temp.jpeg", "");
                    if (!m_strLstNewImages.contains(strPath))
                        m_strLstNewImages.add(strPath);

                    m_htImages.put(m_strImageField, strPath + ".jpeg");
                    // Agent authentication is marked only after the agent photo is written. Any
                    // exception leaves the flag unset and is not reported.
                    m_bagentAuthentication=true;



                }catch (Exception e){

                }


            }
            if(m_SubscriberBitmap!=null){
                try {
                    m_strImageField = "SUBSCRIBER_PHOTO";
                    File imageFile = getTempFile(getApplicationContext());

                    if (imageFile.exists()) imageFile.delete();

                    FileOutputStream fos = new FileOutputStream(imageFile);
                    m_SubscriberBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                    fos.close();
                    m_objSubphoto.setImageBitmap(m_SubscriberBitmap);
                    String strPath = imageFile.getAbsolutePath();
                    strPath = strPath.replace("_temp.jpeg", "");
                    if (!m_strLstNewImages.contains(strPath))
                        m_strLstNewImages.add(strPath);

                    m_htImages.put(m_strImageField, strPath + ".jpeg");

                }
                catch (Exception e){

                }


            }

        }
    }


}
