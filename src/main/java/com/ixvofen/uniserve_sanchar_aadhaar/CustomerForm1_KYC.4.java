package com.ixvofen.uniserve_sanchar_aadhaar;
import SecuGen.FDxSDKPro.SGFingerPresentEvent;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import com.crashlytics.android.Crashlytics;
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

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that builds, fills and restores the KYC customer form. It receives fingerprint device
 * events, task completion callbacks and uncaught exceptions.
 */
public class CustomerForm1_KYC extends Activity implements ITaskCompleteListener, AuthBfdCap, SGFingerPresentEvent, Thread.UncaughtExceptionHandler, MFS100Event {

    String SWAP_AGENT_NAME;
    String SWAP_CTOPUP_NO;
    String SWAP_MPIN;
    AutoCompleteTextView auto_lr_poa, auto_lr_poi;
    LinearLayout.LayoutParams layoutParams;
    LinearLayout ll_Attach_CAF, ll_Attach_CAF_back, ll_CAF_header;
    LinearLayout ll_attachPOA_back, ll_attachPOI, ll_attachPOI_back, ll_attachSubPhoto, ll_attahPOA;
    LinearLayout ll_lr_poa_back, ll_lr_poa_front, ll_lr_poi_back, ll_lr_poi_front;
    private ProgressDialog mProgressDialog;
    ScrollView mScrollForm;
    Bitmap m_AgentBitmap;
    String m_ISsue_ps;
    ArrayList<String> m_LstAgent;
    List<HashMap<String, String>> m_LstConnections;
    ArrayList<String> m_LstSubscriber;
    LinearLayout m_ScrollView;
    Bitmap m_SubscriberBitmap;
    Typeface m_TypeaFace_Bold;
    Typeface m_TypeaFace_Light;
    AlertClass m_alert;
    AppSettings m_appSettings;
    Context m_applicationContext;
    AutoCompleteTextView m_auto_select_poa;
    AutoCompleteTextView m_auto_select_poi;
    CheckBox m_chk1, m_chk2, m_chk3;
    DBHandler m_dbHandler;
    HashMap<String, String> m_hashMap_Sim_Swap_Reasons;
    LinkedHashMap<String, LinkedHashMap<String, String>> m_hshComFieldCodesData;
    LinkedHashMap<String, LinkedHashMap<String, String>> m_hshComFieldsData;
    LinkedHashMap<String, LinkedHashMap<String, String>> m_hshDealer_Details;
    HashMap<String, HashMap<String, String>> m_hshDiscount_Plans;
    LinkedHashMap<String, String> m_hshDropdownValues;
    HashMap<String, Integer> m_hshFieldMaxLength, m_hshFieldMinLength;
    HashMap<String, String> m_hshFieldReqired;
    LinkedHashMap<String, String> m_hshFieldswithGroupNames;
    HashMap<String, String> m_hshImageSize;
    HashMap<String, HashMap<String, String>> m_hshPlanCharges;
    LinkedHashMap<String, String> m_hshShownItems;
    HashMap<String, String> m_hshValues;
    HashMap<String, HashMap<String, String>> m_hsh_FRC_Plaans;
    Hashtable<String, String> m_htImages;
    List<String> m_lstFPImages, m_lstMandatoryImages;
    List<String> m_lst_Frc_Plans;
    int m_nPOA_Maxlength, m_nPOA_MinLength, m_nPOI_Maxlength, m_nPOI_MinLength;
    ImageView m_objAgentphoto, m_objSubphoto;
    XMLParser m_parser;
    String m_strGSMInfo;
    List<String> m_strLstNewImages;
    String m_strMacAddress;
    String m_strPairedSim;
    String m_strProductId;
    String m_strSwap_Reason;
    String m_strTemplateKey;
    String m_strURL;
    TextView tv_dclarationtype;
    int value;
    int m_nFrom;
    String m_strImageField;
    String m_strSimNumber, m_strMobileNo;
    boolean m_bOffline;
    int m_nCaf_Version;
    boolean m_bPropertyField;
    boolean m_bPropertyField1;
    boolean m_unique_multiple_value;
    String m_strDesignKey;
    String m_strActionItem;
    boolean bCheckPassportExpired;
    String m_strConnectionType;
    boolean IS_LOC_REF_POI_POA_ENABLED;
    String m_strJOB_ID;
    int m_nCase;
    boolean m_bagentAuthentication;
    String m_strTypeofSim, m_strplan_Name;
    String m_nSimAmount;
    String m_strType;
    String m_strType_Code;
    String m_strTypeShowFields;
    String m_Str_pre_post_Firstname;
    String m_StrSIM_SWAP_AADHAR;
    String m_strP2P_ACC;
    String m_strSimPrepared;
    String m_strBillingAddress;
    String m_strEKYC, m_strAgentAuth, m_strSubscriberAuth, m_strAgent_ResponseCode, m_strSubscriber_ResponseCode;
    String m_strAgent_DateTime, m_strSubscriber_DateTime;
    String m_strReceipt_No, m_strServerTime;
    String m_discount, m_tax, m_amount, m_total_amount, m_service_tax, m_reg_amount, m_strSequenceNo;
    String m_strCaF_No;

    /**
     * Reads the intent extras, builds the form according to m_nFrom and m_nCase, and fills it from
     * the extras, a stored Data.xml or the server.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Crash reporting is started first so that failures in the rest of setup are reported.
        Fabric.with(this, new Crashlytics());

        // The no-title feature has to be requested before setContentView; Android throws if it is
        // requested after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.form_digital);

        strStar = new SpannableString(" *");
        strStar.setSpan(new ForegroundColorSpan(Color.YELLOW), 0, strStar.length(), 0);

        // Settings are created before the try because the outer catch uses them to write the audit
        // log. If they were created inside the try and failed, the catch itself would fail.
        m_appSettings = new AppSettings(CustomerForm1_KYC.this);

        try {
            // check Camera Permissions
            check_Camera_Permissions();
            // The progress dialog cannot be cancelled, so the back key cannot dismiss it while a
            // task runs.
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setIcon(android.R.drawable.ic_dialog_info);
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setCancelable(false);

            ((RippleView) findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Back asks for confirmation before leaving the form.
                    ExitAlert(getString(R.string.alert_exit));
                }
            });

            // These shared row parameters are full width and wrap content, with a 5 px top margin
            // because setMargins takes pixels.
            layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            layoutParams.setMargins(0, 5, 0, 0);

            m_applicationContext = CustomerForm1_KYC.this;

            initialize();
            LoadRDServices();

            // Both bundles are read from the same intent extras.
            Bundle extras = getIntent().getExtras();

            if (extras != null) {
                m_nFrom = extras.getInt("From");
            }

            Bundle extras2 = getIntent().getExtras();
            if (extras2 != null) {
                // CASE must be a numeric string. A missing or non-numeric value makes parseInt
                // throw, and the outer catch then skips the rest of onCreate.
                m_nCase = Integer.parseInt(extras.getString("CASE"));
                m_nCase = 3;
                m_strType = extras.getString("TYPE");
                m_strType_Code = extras2.getString("TYPE_Code");

                m_strTypeShowFields = extras.getString("ShowFields");
                m_strType_of_Subscriber = extras2.getString("TYPE_of_Subscriber");
                m_strEKYC = extras.getString("IS_EKYC");


                if (m_strEKYC != null && m_strEKYC.equalsIgnoreCase("true")) {
                    m_strAgentAuth = extras.getString("AGENT_AUTH");
                    m_AgentBitmap = getIntent().getParcelableExtra("AgentBitmap");
                    m_LstAgent = (ArrayList) getIntent().getSerializableExtra("AGENT_LIST");

                    m_strSubscriberAuth = extras.getString("SUBSCRIBER_AUTH");
                    m_SubscriberBitmap = getIntent().getParcelableExtra("SubscriberBitmap");
                    m_LstSubscriber = (ArrayList) getIntent().getSerializableExtra("SUBSCRIBER_LIST");
                    m_strSequenceNo = extras.getString("Sequence_No");
                }

                if (extras2.containsKey("Agent_Res_Code")) {
                    m_strAgent_ResponseCode = extras2.getString("Agent_Res_Code");
                }

                if (extras2.containsKey("Agent_TimeStamp")) {
                    m_strAgent_DateTime = extras2.getString("Agent_TimeStamp");
                }
                if (extras2.containsKey("Subscriber_Res_Code")) {
                    m_strSubscriber_ResponseCode = extras2.getString("Subscriber_Res_Code");
                }
                if (extras2.containsKey("Subscriber_TimeStamp")) {
                    m_strSubscriber_DateTime = extras2.getString("Subscriber_TimeStamp");
                }

                if (extras2.containsKey("SWAP_REASONS")) {
                    m_hashMap_Sim_Swap_Reasons = (HashMap<String, String>) extras2.getSerializable("SWAP_REASONS");
                }
                if (extras2.containsKey("SWAP_REASON_TYPE")) {
                    m_strSwap_Reason = extras2.getString("SWAP_REASON_TYPE");
                }
                // The reason value is looked up by the reason type passed in the extras.
                if (m_hashMap_Sim_Swap_Reasons != null && m_hashMap_Sim_Swap_Reasons.containsKey(m_strSwap_Reason)) {
                    m_strSwap_Reason_value = m_hashMap_Sim_Swap_Reasons.get(m_strSwap_Reason);
                }

                // Loss details (date, FIR number, police station, address, request date, image)
                // are read only when the swap reason maps to "1" in the reasons map.
                if (m_strSwap_Reason != null && m_strSwap_Reason_value.equalsIgnoreCase("1")) {

                    if (extras2.containsKey("SIM_dateof_loss")) {
                        m_SIM_dateof_loss = extras2.getString("SIM_dateof_loss");
                    }

                    if (extras2.containsKey("FIR_number")) {
                        m_FIR_number = extras2.getString("FIR_number");
                    }
                    if (extras2.containsKey("ISsue_ps")) {
                        m_ISsue_ps = extras2.getString("ISsue_ps");
                    }

                    if (extras2.containsKey("PS_address")) {
                        m_PS_address = extras2.getString("PS_address");
                    }
                    if (extras2.containsKey("date_of_request")) {
                        m_date_of_request = extras2.getString("date_of_request");
                    }
                    if (extras2.containsKey("INF_BSNL")) {
                        m_INF_BSNL = extras2.getString("INF_BSNL");
                    }
                    if (extras2.containsKey("FIR_image")) {
                        m_FIR_image_bitmap = getIntent().getParcelableExtra("FIR_image");
                    }
                }
                // UserFlag "3" skips the swap top-up number, MPIN and agent name, so those fields
                // stay null.
                if (!m_appSettings.getAppSetting("UserFlag").equalsIgnoreCase("3")) {
                    SWAP_CTOPUP_NO = extras2.getString("SWAP_CTOPUP_NO");
                    SWAP_MPIN = extras2.getString("SWAP_MPIN");
                    SWAP_AGENT_NAME = extras2.getString("SWAP_AGENT_NAME");
                }

                if (extras2.containsKey("GSM_Info")) {
                    m_strGSMInfo = extras2.getString("GSM_Info");
                }
                // The scanner is loaded only for a non-empty device type. A missing key stores "",
                // so later code sees an empty string rather than null.
                if (extras2.containsKey("DeviceType")) {
                    m_strDeviceType = extras2.getString("DeviceType");


                    if (m_strDeviceType != null && !m_strDeviceType.equalsIgnoreCase("")) {
                        LoadFingerPrintScanner(m_strDeviceType);
                    }
                } else {
                    m_strDeviceType = "";
                }

            }

            if (extras2 != null) {
                if (extras2.containsKey("IS_RESERVED")) {
                    // The "0" default applies only when the key is present with a null value,
                    // because the key is checked first.
                    m_strIsReserved = extras2.getString("IS_RESERVED", "0");
                }
                if (extras2.containsKey("RESERVE_DATA")) {
                    String strReservedData = extras2.getString("RESERVE_DATA");
                    // Text that is not valid JSON is only printed, and the reserved JSON data is
                    // left as it was.
                    if (strReservedData != null && !strReservedData.isEmpty()) {
                        try {
                            m_ReservedJsonData = new JSONObject(strReservedData);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }


            // createFromAsset throws when the font file is missing, which sends control to the
            // outer catch.
            m_TypeaFace_Bold = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");

            m_TypeaFace_Light = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light_1.ttf");

            m_strTemplateKey = extras.getString("TemplateKey");
            m_hshPlanCharges = new HashMap<String, HashMap<String, String>>();
            m_hshDiscount_Plans = new HashMap<String, HashMap<String, String>>();
            m_hshComFieldsData = new LinkedHashMap<String, LinkedHashMap<String, String>>();
            m_hshComFieldCodesData = new LinkedHashMap<String, LinkedHashMap<String, String>>();
            m_hshDealer_Details = new LinkedHashMap<String, LinkedHashMap<String, String>>();
            m_chk1 = findViewById(R.id.check_uida);
            m_chk2 = findViewById(R.id.check_bio);
            m_chk3 = findViewById(R.id.check_sim);

            // The first two declarations start checked; the third is left for the user.
            m_chk1.setChecked(true);
            m_chk2.setChecked(true);

            tv_dclarationtype = findViewById(R.id.tv_dclarationtype);

            tv_dclarationtype.setTypeface(m_TypeaFace_Bold);

            m_chk1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Show_Agent_Declaration();

                }
            });

            // The subscriber declaration can be accepted only after the agent one. Otherwise the
            // tick is undone and an alert tells the user to accept the agent declaration first.
            m_chk2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (m_chk1.isChecked()) {
                        Show_Subscriber_Declaration();

                    } else {

                        m_chk2.setChecked(false);

                        m_alert.AppAlert(
                                getResources().getString(R.string.txt_Msg),
                                getResources().getString(
                                        R.string.txt_agree_agent_first), "3");

                    }
                }
            });

            m_hsh_FRC_Plaans = new HashMap<String, HashMap<String, String>>();
            m_lst_Frc_Plans = new ArrayList<String>();

            // Case 0 hides authentication, the image strip and the bottom bar. Every other case
            // shows the subscriber and attachment sections and hides the declaration.
            if (m_nCase == 0) {
                findViewById(R.id.ll_Authentication).setVisibility(View.GONE);
                findViewById(R.id.ll_Attachments).setVisibility(View.VISIBLE);
                ((LinearLayout) findViewById(R.id.ll_Scroll_Images)).setVisibility(View.GONE);
                ((LinearLayout) findViewById(R.id.ll_layout_bottom)).setVisibility(View.GONE);

            } else {
                findViewById(R.id.ll_Authentication).setVisibility(View.GONE);
                findViewById(R.id.ll_Subscriber).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_Declaration).setVisibility(View.GONE);
                findViewById(R.id.ll_Subscriber).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_Attachments).setVisibility(View.VISIBLE);
                m_strImage_optional = m_appSettings.getAppSetting("Mobile_ImageShow_Flag");

            }

            m_parser = new XMLParser(getApplicationContext());

            ll_attachPOI = findViewById(R.id.ll_attachPOI);
            ll_attachPOI_back = findViewById(R.id.ll_attachPOI_back);
            ll_attahPOA = findViewById(R.id.ll_attachPOA);
            ll_attachPOA_back = findViewById(R.id.ll_attachPOA_back);
            ll_attachSubPhoto = findViewById(R.id.ll_attachSubPhoto);
            ll_Attach_CAF = findViewById(R.id.ll_Attach_CAF);
            ll_Attach_CAF_back = findViewById(R.id.ll_Attach_CAF_back);
            ll_CAF_header = findViewById(R.id.ll_CAF);
            ll_CAF_header.setVisibility(View.VISIBLE);

            ll_lr_poi_front = findViewById(R.id.ll_lr_poi_front);
            ll_lr_poi_back = findViewById(R.id.ll_lr_poi_back);
            ll_lr_poa_front = findViewById(R.id.ll_lr_poa_front);
            ll_lr_poa_back = findViewById(R.id.ll_lr_poa_back);

            // m_nFrom 1 opens a new form; 2, 3 and 6 reopen a stored form from Data.xml; 4 fetches
            // a rejected form from the server.
            if (m_nFrom == 1) {
                AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "CAF", "opened Caf from new form", "");

                TemplateKeyDetails();

                // The local reference section is shown only when OUT_REF_IMAGES returns true. The
                // same flag decides below whether the local reference POI and POA pickers are
                // wired.
                IS_LOC_REF_POI_POA_ENABLED = OUT_REF_IMAGES();

                if (IS_LOC_REF_POI_POA_ENABLED) {
                    ((LinearLayout) findViewById(R.id.ll_out_lr)).setVisibility(View.VISIBLE);

                }
                createForm();

                // The argument lists several field tags joined with '-', as in the other calls
                // that take a field list.
                Change_InputType_to_Number("alt_cont_no-gsm_number-loc_ref_contact");

                m_strImage_optional = m_appSettings.getAppSetting("Mobile_ImageShow_Flag");
                // when The Image Flag is Off make visble OFF Scroll View
                if (m_nCase == 1 && m_strImage_optional.equalsIgnoreCase("0")) {

                    ((LinearLayout) findViewById(R.id.ll_Scroll_Images)).setVisibility(View.GONE);

                    LinearLayout ll_layout_bottom = (LinearLayout) findViewById(R.id.ll_layout_bottom);

                    ViewGroup.LayoutParams l_layoutparams = ll_layout_bottom.getLayoutParams();

                    l_layoutparams.height = android.view.ViewGroup.LayoutParams.MATCH_PARENT;

                    ll_layout_bottom.setLayoutParams(l_layoutparams);

                    m_lstMandatoryImages.clear();
                }

                // The job id names the folder that receives the face photo below.
                m_strJOB_ID = GenerateRandomNumber(10, 15);

                String m_str_Face_Capt = m_appSettings.getAppSetting("FACE_CAPTURE_ENABLE");
                // A face photo captured earlier at face/SUB_CAPT_PHOTO.jpg is moved into
                // images/<job id>/. renameTo's result is not checked, so when the source is absent
                // nothing moves and setup continues.
                if (m_str_Face_Capt.equalsIgnoreCase("true")) {

                    File file = new File(new NewFileUtils().getRootDir(this) + "/KYC_Onboard/face/SUB_CAPT_PHOTO.jpg");
                    File _SRC_IMAGE_DIR = new File(new NewFileUtils().getRootDir(this), "KYC_Onboard/images/" + m_strJOB_ID);
                    // mkdirs also creates missing parents; renameTo does not create the target
                    // folder.
                    if (!_SRC_IMAGE_DIR.exists()) {
                        _SRC_IMAGE_DIR.mkdirs();
                    }

                    File temp = new File(_SRC_IMAGE_DIR, "SUB_CAPT_PHOTO.jpg");
                    file.renameTo(temp);

                }

                m_bPropertyField = true;
                String strUserCode = m_appSettings.getAppSetting("UserCode");
                // Failures in this block are logged with the top stack frame's line number, and
                // the rest of new-form setup still runs.
                try {

                    m_strReceipt_No = extras2.getString("Receipt_No");
                    m_strCaF_No = extras2.getString("CAF_Seqence_No");
                    m_strServerTime = extras2.getString("Server_Time");
                    HashMap<String, String> hshRemarks = (HashMap<String, String>) extras2.getSerializable("remarks");
                    // The LinkedHashMap constructor throws when the "remarks" extra is absent,
                    // which sends control to the catch below.
                    LinkedHashMap<String, String> hshRemarks_Get = new LinkedHashMap<String, String>(hshRemarks);

                    String strCafType = extras2.getString("CAF_TYPE");

                    AutoFillDropDowns();

                    // The remarks options are stored after AutoFillDropDowns, so this entry is the
                    // one kept if both write "remarks".
                    m_hshComFieldsData.put("remarks", hshRemarks_Get);

                    ArrayList<String> items = new ArrayList<String>(
                            hshRemarks.keySet());
                    final AutoCompleteTextView act = (AutoCompleteTextView) m_ScrollView
                            .findViewWithTag("remarks");
                    @SuppressWarnings({"unchecked", "rawtypes"})
                    ArrayAdapter<String> adapter = new ArrayAdapter(
                            getApplicationContext(), R.layout.list_item, items);

                    act.setText("");
                    // A threshold of 1 offers suggestions from the first character; the click
                    // listener opens the full list without typing.
                    act.setThreshold(1);
                    act.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            act.showDropDown();
                        }
                    });


                    act.setAdapter(adapter);
                    // The remarks field starts with the CAF type passed in the extras.
                    setValueAadhar("remarks", strCafType);
                    // CDMA CAF types relabel the SIM number field "RUIM No".
                    if (strCafType.equalsIgnoreCase("CDMA") || strCafType.equalsIgnoreCase("CDMA MNP")) {

                        ChangeLabel("sim_number", "RUIM No");
                    }

                    // Account category and plan code fields appear only for non-prepaid
                    // connections when checkZone returns true.
                    if (!m_strType.equalsIgnoreCase("PREPAID")) {
                        if (checkZone()) {
                            showViewItemsonSelection("ACCOUNT_CATEGORY-EMF_CONFIG_ID-FX_PLAN_CODE-ELEMENT_ID");
                        }
                    }
                    Change_Ifsc_Code_InputType("bank_ifsc_code");
                } catch (Exception e1) {
                    e1.printStackTrace();
                    AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "Customerform : Oncreate",
                            "Exception occurred in oncreate", "Exception: " + e1.toString());
                    AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "Customerform : Oncreate",
                            "Line Number :", e1.getStackTrace()[0].getLineNumber() + "");

                }

                // Each option string is a '#'-separated list of "code-label" entries. For example,
                // "1-Passport#2-Voter ID" gives the items [Passport, Voter ID], label-to-code
                // {Passport=1, Voter ID=2} and code-to-label {1=Passport, 2=Voter ID}. The same
                // parsing is repeated for every list below.
                if (m_nCase == 0 || m_nCase == 3) {
                    final AutoCompleteTextView act = (AutoCompleteTextView) m_ScrollView
                            .findViewWithTag("poi_type");

                    if (act != null) {
                        LinkedHashMap<String, String> hshResult = new LinkedHashMap<String, String>();
                        LinkedHashMap<String, String> hshCodeResult = new LinkedHashMap<String, String>();
                        // The key is the subscriber type plus "_poi_type" and must be present. A
                        // null value makes split throw, which ends the rest of onCreate in the
                        // outer catch.
                        String strVlues = m_hshDropdownValues.get(m_strType_of_Subscriber + "_poi_type");
                        System.out.println("POI List" + strVlues);
                        String[] strOptions = strVlues
                                .split("#");

                        int nOptioSize = strOptions.length;

                        List<String> items = new ArrayList<String>();

                        for (int i = 0; i < nOptioSize; i++) {
                            String[] strValue = strOptions[i].split("-");
                            // An entry that does not split into exactly two parts is skipped, so a
                            // label that itself contains '-' is left out of the list.
                            if (strValue.length == 2) {
                                items.add(strValue[1]);
                                hshResult.put(strValue[1], strValue[0]);
                                hshCodeResult.put(strValue[0], strValue[1]);
                            }
                        }
                        // Foreign subscribers never get the "Aadhaar-UIDAI" entry.
                        if (!m_strType_of_Subscriber.equalsIgnoreCase("Foreign")) {
                            // When code 23 is offered, "Aadhaar-UIDAI" is put first in the list
                            // and mapped to 23. The code-to-label map then returns
                            // "Aadhaar-UIDAI", while the label-to-code map keeps both labels
                            // pointing at 23 and the list shows both labels.
                            if (hshCodeResult.containsKey("23")) {
                                items.add(0, "Aadhaar-UIDAI");
                                hshResult.put("Aadhaar-UIDAI", "23");
                                hshCodeResult.put("23", "Aadhaar-UIDAI");
                            }
                        }
                        m_hshComFieldsData.put("poi_type", hshResult);
                        m_hshComFieldCodesData.put("poi_type", hshCodeResult);

                        @SuppressWarnings({"unchecked", "rawtypes"})
                        ArrayAdapter<String> adapter = new ArrayAdapter(
                                getApplicationContext(), R.layout.list_item, items);

                        act.setText("");
                        act.setThreshold(1);
                        act.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                act.showDropDown();
                            }
                        });

                        act.setAdapter(adapter);

                        if (m_auto_select_poi != null) {
                            @SuppressWarnings({"unchecked", "rawtypes"})
                            ArrayAdapter<String> adapter1 = new ArrayAdapter(getApplicationContext(), R.layout.list_item, items);


                            m_auto_select_poi.setText("");
                            m_auto_select_poi.setThreshold(1);
                            m_auto_select_poi.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    m_auto_select_poi.showDropDown();
                                }
                            });
                            // The touch listener returns false, so the normal touch handling
                            // (focus, cursor) still runs after the drop-down opens.
                            m_auto_select_poi.setOnTouchListener(new View.OnTouchListener() {
                                @Override
                                public boolean onTouch(View v, MotionEvent event) {
                                    m_auto_select_poi.showDropDown();
                                    return false;
                                }
                            });

                            m_auto_select_poi.setAdapter(adapter1);

                            // The local reference POI and POA pickers get the same options only
                            // when the local reference section was enabled above.
                            if (IS_LOC_REF_POI_POA_ENABLED) {
                                if (auto_lr_poi != null) {

                                    auto_lr_poi.setText("");
                                    auto_lr_poi.setThreshold(1);
                                    auto_lr_poi.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                            auto_lr_poi.showDropDown();
                                        }
                                    });
                                    auto_lr_poi.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View v, MotionEvent event) {
                                            auto_lr_poi.showDropDown();
                                            return false;
                                        }
                                    });

                                    auto_lr_poi.setAdapter(adapter1);
                                }

                            }
                        }

                    }

                    final AutoCompleteTextView actPoa = (AutoCompleteTextView) m_ScrollView
                            .findViewWithTag("poa_type");
                    if (actPoa != null) {
                        LinkedHashMap<String, String> hshResult = new LinkedHashMap<String, String>();
                        LinkedHashMap<String, String> hshCodeResult = new LinkedHashMap<String, String>();
                        String strVlues = m_hshDropdownValues.get(m_strType_of_Subscriber + "_poa_type");
                        String[] strOptions = strVlues
                                .split("#");

                        int nOptioSize = strOptions.length;

                        List<String> items = new ArrayList<String>();

                        for (int i = 0; i < nOptioSize; i++) {
                            String[] strValue = strOptions[i].split("-");
                            if (strValue.length == 2) {
                                items.add(strValue[1]);
                                hshResult.put(strValue[1], strValue[0]);
                                hshCodeResult.put(strValue[0], strValue[1]);
                            }
                        }
                        if (!m_strType_of_Subscriber.equalsIgnoreCase("Foreign")) {
                            if (hshCodeResult.containsKey("23")) {
                                items.add(0, "Aadhaar-UIDAI");
                                hshResult.put("Aadhaar-UIDAI", "23");
                                hshCodeResult.put("23", "Aadhaar-UIDAI");
                            }
                        }

                        m_hshComFieldsData.put("poa_type", hshResult);
                        m_hshComFieldCodesData.put("poa_type", hshCodeResult);

                        @SuppressWarnings({"unchecked", "rawtypes"})
                        ArrayAdapter<String> adapter = new ArrayAdapter(
                                getApplicationContext(), R.layout.list_item, items);

                        actPoa.setText("");
                        actPoa.setThreshold(1);
                        actPoa.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                actPoa.showDropDown();
                            }
                        });

                        actPoa.setAdapter(adapter);

                        if (m_auto_select_poa != null) {

                            @SuppressWarnings({"unchecked", "rawtypes"})
                            ArrayAdapter<String> adapter1 = new ArrayAdapter(getApplicationContext(), R.layout.list_item, items);
                            @SuppressWarnings({"unchecked", "rawtypes"})
                            ArrayAdapter<String> adapter2 = new ArrayAdapter(getApplicationContext(), R.layout.list_item, items);

                            m_auto_select_poa.setText("");
                            m_auto_select_poa.setThreshold(1);
                            m_auto_select_poa.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    m_auto_select_poa.showDropDown();
                                }
                            });
                            m_auto_select_poa.setOnTouchListener(new View.OnTouchListener() {
                                @Override
                                public boolean onTouch(View v, MotionEvent event) {
                                    m_auto_select_poa.showDropDown();
                                    return false;
                                }
                            });

                            m_auto_select_poa.setAdapter(adapter1);

                            if (IS_LOC_REF_POI_POA_ENABLED) {
                                if (auto_lr_poa != null) {

                                    auto_lr_poa.setText("");
                                    auto_lr_poa.setThreshold(1);
                                    auto_lr_poa.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                            auto_lr_poa.showDropDown();
                                        }
                                    });
                                    auto_lr_poa.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View v, MotionEvent event) {
                                            auto_lr_poa.showDropDown();
                                            return false;
                                        }
                                    });

                                    auto_lr_poa.setAdapter(adapter2);
                                }

                            }
                        }
                    }

                    // The issuing-authority lists are parsed the same way but never get the
                    // "Aadhaar-UIDAI" entry.
                    final AutoCompleteTextView actPoiAuth = (AutoCompleteTextView) m_ScrollView
                            .findViewWithTag("poi_issuing_auth");
                    if (actPoiAuth != null) {
                        LinkedHashMap<String, String> hshResult = new LinkedHashMap<String, String>();
                        LinkedHashMap<String, String> hshCodeResult = new LinkedHashMap<String, String>();
                        String strVlues = m_hshDropdownValues
                                .get(m_strType_of_Subscriber
                                        + "_poi_issuing_auth");
                        String[] strOptions = strVlues
                                .split("#");

                        int nOptioSize = strOptions.length;

                        List<String> items = new ArrayList<String>();

                        for (int i = 0; i < nOptioSize; i++) {
                            String[] strValue = strOptions[i]
                                    .split("-");
                            if (strValue.length == 2) {
                                items.add(strValue[1]);
                                hshResult.put(strValue[1], strValue[0]);
                                hshCodeResult.put(strValue[0], strValue[1]);
                            }
                        }
                        m_hshComFieldsData.put("poi_issuing_auth", hshResult);
                        m_hshComFieldCodesData.put("poi_issuing_auth",hshCodeResult);

                        @SuppressWarnings({"unchecked", "rawtypes"})
                        ArrayAdapter<String> adapter = new ArrayAdapter(getApplicationContext(), R.layout.list_item, items);

                        actPoiAuth.setText("");
                        actPoiAuth.setThreshold(1);
                        actPoiAuth.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                actPoiAuth.showDropDown();
                            }
                        });

                        actPoiAuth.setAdapter(adapter);
                    }

                    final AutoCompleteTextView actPoaAuth = (AutoCompleteTextView) m_ScrollView
                            .findViewWithTag("poa_issuing_auth");
                    if (actPoaAuth != null) {
                        LinkedHashMap<String, String> hshResult = new LinkedHashMap<String, String>();
                        LinkedHashMap<String, String> hshCodeResult = new LinkedHashMap<String, String>();
                        String strVlues = m_hshDropdownValues
                                .get(m_strType_of_Subscriber
                                        + "_poa_issuing_auth");
                        String[] strOptions = strVlues
                                .split("#");

                        int nOptioSize = strOptions.length;

                        List<String> items = new ArrayList<String>();

                        for (int i = 0; i < nOptioSize; i++) {
                            String[] strValue = strOptions[i]
                                    .split("-");
                            if (strValue.length == 2) {
                                items.add(strValue[1]);
                                hshResult.put(strValue[1], strValue[0]);
                                hshCodeResult.put(strValue[0], strValue[1]);
                            }
                        }
                        m_hshComFieldsData.put("poa_issuing_auth", hshResult);
                        m_hshComFieldCodesData.put("poa_issuing_auth",
                                hshCodeResult);

                        @SuppressWarnings({"unchecked", "rawtypes"})
                        ArrayAdapter<String> adapter = new ArrayAdapter(
                                getApplicationContext(), R.layout.list_item,
                                items);

                        actPoaAuth.setText("");
                        actPoaAuth.setThreshold(1);
                        actPoaAuth.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                actPoaAuth.showDropDown();
                            }
                        });

                        actPoaAuth.setAdapter(adapter);
                    }

                    // Case 0 pre-fills the POS code, Aadhaar-based POI/POA values, nationality,
                    // cash payment and urban location.
                    if (m_nCase == 0) {
                        setValueAadhar("pos_code", strUserCode);
                        setValueAadhar("poi_type", "Unique Identification Authority of India");
                        setValueAadhar("poa_type", "Unique Identification Authority of India");
                        setValueAadhar("nationality", "Indian");
                        setValueAadhar("poi_issuing_auth", "UIDAI Government of India (GOI)");
                        setValueAadhar("poa_issuing_auth", "UIDAI Government of India (GOI)");
                        setValueEnabled("payment_type", "Cash");
                        setValueEnabled("location_type", "Urban");
                    }


                    setValueAadhar("customer_type", m_strType_of_Subscriber);
                    // Outstation customers also get the agent telephone number field.
                    if (m_strType_of_Subscriber.equalsIgnoreCase("Outstation")) {
                        showViewItemsonSelection("agent_tele_number");
                    }
                    load_POA_POA_DD_Options(m_strType_of_Subscriber);

                } else if (m_nCase == 2) {
                    setValue("customer_type", "Foreign");

                    String nIndex = m_hshShownItems.get(m_strTypeShowFields1 + "_" + "Foreign");
                    if (nIndex != null) {
                        showViewItemsonSelection(nIndex
                                + "");

                    }
                    // Local reference details become optional in this case.
                    MakeDataFieldsOptional("loc_ref_name-loc_ref_contact-loc_ref_details");

                    final AutoCompleteTextView act = (AutoCompleteTextView) m_ScrollView
                            .findViewWithTag("poi_type");

                    if (act != null) {
                        LinkedHashMap<String, String> hshResult = new LinkedHashMap<String, String>();
                        LinkedHashMap<String, String> hshCodeResult = new LinkedHashMap<String, String>();
                        String strVlues = m_hshDropdownValues.get("Foreign_poi_type");

                        String[] strOptions = strVlues
                                .split("#");

                        int nOptioSize = strOptions.length;

                        List<String> items = new ArrayList<String>();

                        for (int i = 0; i < nOptioSize; i++) {
                            String[] strValue = strOptions[i].split("-");
                            if (strValue.length == 2) {
                                items.add(strValue[1]);
                                hshResult.put(strValue[1], strValue[0]);
                                hshCodeResult.put(strValue[0], strValue[1]);
                            }
                        }
                        m_hshComFieldsData.put("poi_type", hshResult);
                        m_hshComFieldCodesData.put("poi_type", hshCodeResult);

                        @SuppressWarnings({"unchecked", "rawtypes"})
                        ArrayAdapter<String> adapter = new ArrayAdapter(
                                getApplicationContext(), R.layout.list_item, items);

                        act.setText("");
                        act.setThreshold(1);
                        act.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                act.showDropDown();
                            }
                        });

                        act.setAdapter(adapter);
                    }

                    final AutoCompleteTextView actPoa = (AutoCompleteTextView) m_ScrollView.findViewWithTag("poa_type");
                    if (actPoa != null) {
                        LinkedHashMap<String, String> hshResult = new LinkedHashMap<String, String>();
                        LinkedHashMap<String, String> hshCodeResult = new LinkedHashMap<String, String>();
                        String strVlues = m_hshDropdownValues.get("Foreign_poa_type");
                        String[] strOptions = strVlues
                                .split("#");

                        int nOptioSize = strOptions.length;

                        List<String> items = new ArrayList<String>();

                        for (int i = 0; i < nOptioSize; i++) {
                            String[] strValue = strOptions[i].split("-");
                            if (strValue.length == 2) {
                                items.add(strValue[1]);
                                hshResult.put(strValue[1], strValue[0]);
                                hshCodeResult.put(strValue[0], strValue[1]);
                            }
                        }
                        m_hshComFieldsData.put("poa_type", hshResult);
                        m_hshComFieldCodesData.put("poa_type", hshCodeResult);

                        @SuppressWarnings({"unchecked", "rawtypes"})
                        ArrayAdapter<String> adapter = new ArrayAdapter(
                                getApplicationContext(), R.layout.list_item,
                                items);

                        actPoa.setText("");
                        actPoa.setThreshold(1);
                        actPoa.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                actPoa.showDropDown();
                            }
                        });

                        actPoa.setAdapter(adapter);
                    }

                    final AutoCompleteTextView actPoiAuth = (AutoCompleteTextView) m_ScrollView
                            .findViewWithTag("poi_issuing_auth");
                    if (actPoiAuth != null) {
                        LinkedHashMap<String, String> hshResult = new LinkedHashMap<String, String>();
                        LinkedHashMap<String, String> hshCodeResult = new LinkedHashMap<String, String>();
                        String strVlues = m_hshDropdownValues
                                .get("Foreign_poi_issuing_auth");

                        String[] strOptions = strVlues
                                .split("#");

                        int nOptioSize = strOptions.length;

                        List<String> items = new ArrayList<String>();

                        for (int i = 0; i < nOptioSize; i++) {
                            String[] strValue = strOptions[i]
                                    .split("-");
                            if (strValue.length == 2) {
                                items.add(strValue[1]);
                                hshResult.put(strValue[1], strValue[0]);
                                hshCodeResult.put(strValue[0], strValue[1]);
                            }
                        }
                        m_hshComFieldsData.put("poi_issuing_auth", hshResult);
                        m_hshComFieldCodesData.put("poi_issuing_auth",
                                hshCodeResult);

                        @SuppressWarnings({"unchecked", "rawtypes"})
                        ArrayAdapter<String> adapter = new ArrayAdapter(
                                getApplicationContext(), R.layout.list_item,
                                items);

                        actPoiAuth.setText("");
                        actPoiAuth.setThreshold(1);
                        actPoiAuth.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                actPoiAuth.showDropDown();
                            }
                        });

                        actPoiAuth.setAdapter(adapter);
                    }

                    final AutoCompleteTextView actPoaAuth = (AutoCompleteTextView) m_ScrollView
                            .findViewWithTag("poa_issuing_auth");
                    if (actPoaAuth != null) {
                        LinkedHashMap<String, String> hshResult = new LinkedHashMap<String, String>();
                        LinkedHashMap<String, String> hshCodeResult = new LinkedHashMap<String, String>();
                        String strVlues = m_hshDropdownValues.get("Foreign_poa_issuing_auth");

                        String[] strOptions = strVlues.split("#");
                        int nOptioSize = strOptions.length;
                        List<String> items = new ArrayList<String>();

                        for (int i = 0; i < nOptioSize; i++) {
                            String[] strValue = strOptions[i].split("-");
                            if (strValue.length == 2) {
                                items.add(strValue[1]);
                                hshResult.put(strValue[1], strValue[0]);
                                hshCodeResult.put(strValue[0], strValue[1]);
                            }
                        }
                        m_hshComFieldsData.put("poa_issuing_auth", hshResult);
                        m_hshComFieldCodesData.put("poa_issuing_auth", hshCodeResult);

                        @SuppressWarnings({"unchecked", "rawtypes"})
                        ArrayAdapter<String> adapter = new ArrayAdapter(
                                getApplicationContext(), R.layout.list_item,
                                items);
                        actPoaAuth.setText("");
                        actPoaAuth.setThreshold(1);
                        actPoaAuth.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                actPoaAuth.showDropDown();
                            }
                        });

                        actPoaAuth.setAdapter(adapter);
                    }
                    RemoveIndia_FromCountry();

                    // Entry mode "A", cash payment and a tourist visa are preset in this case.
                    hideView("caf_no-aadhar_no-existing_number_count-plan_code");
                    setValue("payment_type", "Cash");
                    m_strCaF_Entry_Mode = "A";
                    setValue("visa_type", "Tourist Visa");

                }
                setValueAadhar("connection_type", m_strType);

                setValueAadhar("customer_type", m_strType_of_Subscriber);

                // For SIM REPLACEMENT the connection type replaces the show-fields text as the key
                // prefix for shown items. Example: type "PREPAID" and customer "Local" give the
                // key "PREPAID_Local".
                if (!m_strTypeShowFields.contains("SIM REPLACEMENT")) {
                    m_strTypeShowFields1 = m_strTypeShowFields;
                } else {
                    m_strTypeShowFields1 = m_strType;
                }

                // The customer type "Foreigner" replaces the option lists set earlier with the
                // "Foreign_" ones.
                if (m_strType_of_Subscriber.equalsIgnoreCase("Foreigner")) {

                    final AutoCompleteTextView act = (AutoCompleteTextView) m_ScrollView
                            .findViewWithTag("poi_type");
                    if (act != null) {
                        LinkedHashMap<String, String> hshResult = new LinkedHashMap<String, String>();
                        LinkedHashMap<String, String> hshCodeResult = new LinkedHashMap<String, String>();
                        String strVlues = m_hshDropdownValues
                                .get("Foreign_poi_type");
                        String[] strOptions = strVlues
                                .split("#");

                        int nOptioSize = strOptions.length;

                        List<String> items = new ArrayList<String>();

                        for (int i = 0; i < nOptioSize; i++) {
                            String[] strValue = strOptions[i].split("-");
                            if (strValue.length == 2) {
                                items.add(strValue[1]);
                                hshResult.put(strValue[1], strValue[0]);
                                hshCodeResult.put(strValue[0], strValue[1]);
                            }
                        }
                        m_hshComFieldsData.put("poi_type", hshResult);
                        m_hshComFieldCodesData.put("poi_type", hshCodeResult);

                        @SuppressWarnings({"unchecked", "rawtypes"})
                        ArrayAdapter<String> adapter = new ArrayAdapter(
                                getApplicationContext(), R.layout.list_item,
                                items);

                        act.setText("");
                        act.setThreshold(1);
                        act.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                act.showDropDown();
                            }
                        });

                        act.setAdapter(adapter);
                    }

                    final AutoCompleteTextView actPoa = (AutoCompleteTextView) m_ScrollView
                            .findViewWithTag("poa_type");
                    if (actPoa != null) {
                        LinkedHashMap<String, String> hshResult = new LinkedHashMap<String, String>();
                        LinkedHashMap<String, String> hshCodeResult = new LinkedHashMap<String, String>();
                        String strVlues = m_hshDropdownValues
                                .get("Foreign_poa_type");
                        String[] strOptions = strVlues
                                .split("#");

                        int nOptioSize = strOptions.length;

                        List<String> items = new ArrayList<String>();

                        for (int i = 0; i < nOptioSize; i++) {
                            String[] strValue = strOptions[i]
                                    .split("-");
                            if (strValue.length == 2) {
                                items.add(strValue[1]);
                                hshResult.put(strValue[1], strValue[0]);
                                hshCodeResult.put(strValue[0], strValue[1]);
                            }
                        }
                        m_hshComFieldsData.put("poa_type", hshResult);
                        m_hshComFieldCodesData.put("poa_type", hshCodeResult);

                        @SuppressWarnings({"unchecked", "rawtypes"})
                        ArrayAdapter<String> adapter = new ArrayAdapter(
                                getApplicationContext(), R.layout.list_item,
                                items);

                        actPoa.setText("");
                        actPoa.setThreshold(1);
                        actPoa.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                actPoa.showDropDown();
                            }
                        });

                        actPoa.setAdapter(adapter);
                    }

                    final AutoCompleteTextView actPoiAuth = (AutoCompleteTextView) m_ScrollView
                            .findViewWithTag("poi_issuing_auth");
                    if (actPoiAuth != null) {
                        LinkedHashMap<String, String> hshResult = new LinkedHashMap<String, String>();
                        LinkedHashMap<String, String> hshCodeResult = new LinkedHashMap<String, String>();
                        String strVlues = m_hshDropdownValues
                                .get("Foreign_poi_issuing_auth");
                        String[] strOptions = strVlues
                                .split("#");

                        int nOptioSize = strOptions.length;

                        List<String> items = new ArrayList<String>();

                        for (int i = 0; i < nOptioSize; i++) {
                            String[] strValue = strOptions[i]
                                    .split("-");
                            if (strValue.length == 2) {
                                items.add(strValue[1]);
                                hshResult.put(strValue[1], strValue[0]);
                                hshCodeResult.put(strValue[0], strValue[1]);
                            }
                        }
                        m_hshComFieldsData.put("poi_issuing_auth", hshResult);
                        m_hshComFieldCodesData.put("poi_issuing_auth",
                                hshCodeResult);

                        @SuppressWarnings({"unchecked", "rawtypes"})
                        ArrayAdapter<String> adapter = new ArrayAdapter(
                                getApplicationContext(), R.layout.list_item,
                                items);

                        actPoiAuth.setText("");
                        actPoiAuth.setThreshold(1);
                        actPoiAuth.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                actPoiAuth.showDropDown();
                            }
                        });

                        actPoiAuth.setAdapter(adapter);
                    }

                    final AutoCompleteTextView actPoaAuth = (AutoCompleteTextView) m_ScrollView
                            .findViewWithTag("poa_issuing_auth");
                    if (actPoaAuth != null) {
                        LinkedHashMap<String, String> hshResult = new LinkedHashMap<String, String>();
                        LinkedHashMap<String, String> hshCodeResult = new LinkedHashMap<String, String>();
                        String strVlues = m_hshDropdownValues
                                .get("Foreign_poa_issuing_auth");
                        String[] strOptions = strVlues
                                .split("#");

                        int nOptioSize = strOptions.length;

                        List<String> items = new ArrayList<String>();

                        for (int i = 0; i < nOptioSize; i++) {
                            String[] strValue = strOptions[i]
                                    .split("-");
                            if (strValue.length == 2) {
                                items.add(strValue[1]);
                                hshResult.put(strValue[1], strValue[0]);
                                hshCodeResult.put(strValue[0], strValue[1]);
                            }
                        }
                        m_hshComFieldsData.put("poa_issuing_auth", hshResult);
                        m_hshComFieldCodesData.put("poa_issuing_auth",
                                hshCodeResult);

                        @SuppressWarnings({"unchecked", "rawtypes"})
                        ArrayAdapter<String> adapter = new ArrayAdapter(
                                getApplicationContext(), R.layout.list_item,
                                items);

                        actPoaAuth.setText("");
                        actPoaAuth.setThreshold(1);
                        actPoaAuth.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                actPoaAuth.showDropDown();
                            }
                        });

                        actPoaAuth.setAdapter(adapter);
                    }
                }
                // This holds the customer_type value; it picks the extra fields to show.
                String strPayment_Type = getValue("customer_type");

                if (!strPayment_Type.equalsIgnoreCase("")) {
                    // The value stored under the prefix plus "_" plus the customer type is a
                    // '-'-joined list of fields to show.
                    String nIndex = m_hshShownItems.get(m_strTypeShowFields1
                            + "_" + strPayment_Type);
                    if (nIndex != null) {
                        showViewItemsonSelection(nIndex);
                    }
                    if (m_strType.equalsIgnoreCase("POSTPAID")) {
                        showViewItemsonSelection("billing_address_type");
                    }
                    if (m_nCase == 1) {
                        if (strPayment_Type.equalsIgnoreCase("Outstation")) {
                            showViewItemsonSelection("ischeckDECPOS");
                        }

                    }

                } else {
                    // Show Billing Address Type
                    if (m_strType.equalsIgnoreCase("POSTPAID")) {
                        showViewItemsonSelection("billing_address_type");
                    }
                }

                // Porting details are copied into the form only when present in the extras.
                if (extras.containsKey("prev_optr")) {
                    setValueAadhar(
                            "donar_optr_id",
                            extras.getString("prev_optr"));
                }
                if (extras.containsKey("donor_circle")) {
                    setValueAadhar(
                            "donar_circle_id",
                            extras.getString("donor_circle"));
                }


                if (extras.containsKey("upc_code")) {
                    setValueAadhar(
                            "upc_code",
                            extras.getString("upc_code"));
                }
                if (extras.containsKey("upc_date")) {
                    setValueAadhar(
                            "upc_date",
                            extras.getString("upc_date"));
                }

                if (extras.containsKey("Operator_code")) {
                    m_strOperator_code = extras.getString("Operator_code");
                }

                if (extras.containsKey("Donar_code")) {
                    m_strDonar_code = extras.getString("Donar_code");
                }
                if (extras.containsKey("Device_serailNo")) {
                    m_strSerialNumber = extras.getString("Device_serailNo");
                }
                if (extras.containsKey("Mobile_No")) {
                    setValueAadhar("gsm_number", extras.getString("Mobile_No"));
                }
                if (extras.containsKey("SimNo")) {
                    m_strSimPrepared = extras.getString("SimNo");
                    setValueAadhar("sim_number", m_strSimPrepared);
                }
                System.out.println("m_strTypeShowFields : " + m_strSimPrepared);

                if (extras.containsKey("Name")) {
                    m_Str_pre_post_Firstname = extras.getString("Name");
                }
                if (extras.containsKey("P2P_ACC")) {
                    m_strP2P_ACC = extras.getString("P2P_ACC");
                }
                if (extras.containsKey("SIM_SWAP_AADHAR")) {
                    m_StrSIM_SWAP_AADHAR = extras.getString("SIM_SWAP_AADHAR");
                }
                if (m_strType.equalsIgnoreCase("POSTPAID")) {
                    showViewItemsonSelection("tariff_plan");
                }

                changeEmailPatter();

                hideView("bank_ifsc_code-bank_account_no-bank_name-branch_name-cheque_no");
                String strHeader = m_hshFieldswithGroupNames.get("bank_ifsc_code");
                if (strHeader != null) {
                    hideHeader(strHeader);
                }
                // Each length is unboxed from an Integer, so poa_number and poi_number must have
                // min and max lengths configured. A missing entry throws and the outer catch ends
                // setup.
                m_nPOA_Maxlength = m_hshFieldMaxLength.get("poa_number");
                m_nPOA_MinLength = m_hshFieldMinLength.get("poa_number");
                m_nPOI_Maxlength = m_hshFieldMaxLength.get("poi_number");
                m_nPOI_MinLength = m_hshFieldMinLength.get("poi_number");

                String strCam_Type = extras2.getString("CAF_TYPE");

                // Dealer CAF types show the DSA field only for UserFlag "3" in case 1; UserFlag
                // "5" shows the Retailer field.
                if (m_nCase == 1 && m_appSettings.getAppSetting("UserFlag").equalsIgnoreCase("3")) {

                    if (strCam_Type.equalsIgnoreCase("MNP Dealer CAF") || strCam_Type.equalsIgnoreCase("Dealer CAF")) {

                        showViewItemsonSelection("DSA");
                    }
                }
                if (m_appSettings.getAppSetting("UserFlag").equalsIgnoreCase("5")) {
                    showViewItemsonSelection("Retailer");
                }

                // Any change to the existing number count clears the connection list gathered
                // earlier.
                final View ex_no = m_ScrollView.findViewWithTag("existing_number_count");
                if (ex_no != null && ex_no instanceof EditText) {
                    EditText edittext = (EditText) ex_no;
                    edittext.addTextChangedListener(new TextWatcher() {

                        @Override
                        public void onTextChanged(CharSequence arg0,
                                                  int arg1, int arg2, int arg3) {

                        }

                        @Override
                        public void beforeTextChanged(CharSequence arg0,
                                                      int arg1, int arg2, int arg3) {

                        }

                        @Override
                        public void afterTextChanged(Editable arg0) {
                            if (m_LstConnections != null) {
                                m_LstConnections.clear();
                            }
                        }
                    });

                }
                // PAN/GIR/UID input accepts only letters and digits.
                ChangePANFilter("pan_gir_uid", "^[A-Za-z0-9]+$");

                // Failures in this block are only printed, and setup continues after it.
                try {


                    Bundle extras1 = getIntent().getExtras();
                    m_strSimNumber = extras1.getString("SimNumber");
                    String strSimSerial = extras1.getString("Amount");

                    // Absent amounts default to the string "0", so later code always finds a
                    // value.
                    if (extras1.containsKey("Amount")) {
                        m_nSimAmount = extras1.getString("Amount");
                    } else {
                        m_nSimAmount = "0";
                    }

                    if (extras1.containsKey("IMSI")) {
                        String strIMSI_NO = extras1.getString("IMSI");
                        if (strIMSI_NO != null && !strIMSI_NO.equalsIgnoreCase("")) {
                            setValueAadhar("imsi", strIMSI_NO);
                        }
                    }
                    if (extras1.containsKey("Sim_Type")) {
                        m_strTypeofSim = extras1.getString("Sim_Type");
                    }
                    if (extras1.containsKey("Plan_Name")) {
                        m_strplan_Name = extras1.getString("Plan_Name");
                    }

                    m_str_ResTypeofSim = extras1.getString("Sim_Type_Code");

                    if (extras1.containsKey("Purpose")) {
                        m_strPurpose = extras1.getString("Purpose");
                    }
                    if (extras1.containsKey("ADVANCERENT")) {
                        m_nAdvance_Rent = extras1.getString("ADVANCERENT");
                    } else {
                        m_nAdvance_Rent = "0";
                    }
                    if (extras1.containsKey("RetailerName")) {
                        m_strRetailerName = extras1.getString("RetailerName");
                    }
                    if (extras1.containsKey("RetailerCode")) {
                        m_strRetailerCode = extras1.getString("RetailerCode");
                    }

                    if (extras1.containsKey("CTOPNO")) {
                        m_strCTopNo = extras1.getString("CTOPNO");
                    }
                    if (extras1.containsKey("DEALER_NAME")) {
                        m_strDealerName = extras1.getString("DEALER_NAME");
                    }

                    if (m_appSettings.getAppSetting("UserFlag").equalsIgnoreCase("5") && !m_strRetailerName.equalsIgnoreCase("")) {
                        setValue("Retailer", m_strRetailerName);
                    }

                    if (extras1.containsKey("GSM_Amount")) {
                        m_amount = extras1.getString("GSM_Amount");
                    } else {
                        m_amount = "0";
                    }

                    if (extras1.containsKey("GSM_Discount")) {
                        m_discount = extras1.getString("GSM_Discount");
                    } else {
                        m_discount = "0";
                    }

                    if (extras1.containsKey("GSM_Tax")) {
                        m_tax = extras1.getString("GSM_Tax");
                    } else {
                        m_tax = "0";
                    }

                    if (extras1.containsKey("GSM_Total_Amount")) {
                        m_total_amount = extras1.getString("GSM_Total_Amount");
                    } else {
                        m_total_amount = "0";
                    }

                    if (extras1.containsKey("SERVICETAX")) {
                        m_service_tax = extras1.getString("SERVICETAX");
                    } else {
                        m_service_tax = "0";
                    }

                    if (extras1.containsKey("GSM_Total_Amount")) {
                        m_total_amount = extras1.getString("GSM_Total_Amount");
                    } else {
                        m_total_amount = "0";
                    }

                    if (extras1.containsKey("GSM_Reg_Amount")) {
                        m_reg_amount = extras1.getString("GSM_Reg_Amount");
                    } else {
                        m_reg_amount = "0";
                    }
                    if (extras1.containsKey("NORMAL_CYMN")) {
                        m_str_NormalL_CYMN = extras1.getString("NORMAL_CYMN");
                    }
                    if (extras1.containsKey("CYMN_PIN")) {
                        m_strpin = extras1.getString("CYMN_PIN");
                    }
                    if (extras1.containsKey("CYMN_Usermobile")) {
                        m_strUserMobile = extras1.getString("CYMN_Usermobile");
                    }

                    // MNP forms fill both SIM and mobile number and mark the pairing as "MNP". SIM
                    // replacement fills only the SIM number. All other forms read the mobile
                    // number and pairing from the extras.
                    if (m_strTypeShowFields.contains("MNP")) {

                        setValueAadhar("sim_number", m_strSimNumber);
                        m_strMobileNo = extras1.getString("MobileNo");
                        setValueAadhar("gsm_number", m_strMobileNo);
                        m_strPairedSim = "MNP";

                    } else if (m_strTypeShowFields.contains("SIM REPLACEMENT")) {
                        setValueAadhar("sim_number", m_strSimNumber);
                    } else {

                        m_strMobileNo = extras1.getString("MobileNo");
                        m_strPairedSim = extras1.getString("Paired");
                        // The only difference between these branches is the order of the two
                        // fields, which changes which one is filled first.
                        if (m_nCase == 0) {
                            setValueAadhar("sim_number", m_strSimNumber);
                            setValueAadhar("gsm_number", m_strMobileNo);
                        } else {
                            setValueAadhar("gsm_number", m_strMobileNo);
                            setValueAadhar("sim_number", m_strSimNumber);
                        }

                    }

                    if (extras1.containsKey("Discount_Avl")) {
                        m_bDiscount_Avl = extras1.getBoolean("Discount_Avl");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The SIM type field is always hidden.
                hideView("sim_type");

                // The FIR bitmap is written as a JPEG at quality 100 into the temp file. The list
                // keeps the path without "_temp.jpeg", and the image table maps FIR_COPY to that
                // path plus ".jpeg". Example: "/x/img_temp.jpeg" gives "/x/img" in the list and
                // "/x/img.jpeg" in the table.
                if (m_FIR_image_bitmap != null) {
                    try {
                        m_strImageField = "FIR_COPY";
                        File tempFile = getTempFile(getApplicationContext());
                        if (tempFile.exists()) {
                            tempFile.delete();
                        }
                        FileOutputStream fOut = new FileOutputStream(tempFile);
                        m_FIR_image_bitmap
                                .compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                        fOut.flush();
                        fOut.close();
                        String strFilePath = tempFile.getAbsolutePath().replace(
                                "_temp.jpeg", "");
                        // This block runs again in the EKYC section for the same bitmap, and this
                        // check keeps the path in the list only once.
                        if (!m_strLstNewImages.contains(strFilePath)) {
                            m_strLstNewImages.add(strFilePath);
                        }
                        m_htImages.put(m_strImageField, strFilePath
                                + ".jpeg");
                    } catch (Exception e) {
                    }
                }

                // The EKYC bitmaps and field lists are read again here, after the form exists, so
                // their values can be written into it.
                if (m_strEKYC != null && m_strEKYC.equalsIgnoreCase("true")) {
                    m_AgentBitmap = getIntent().getParcelableExtra(
                            "AgentBitmap");
                    m_LstAgent = (ArrayList) getIntent()
                            .getSerializableExtra("AGENT_LIST");
                    m_SubscriberBitmap = getIntent().getParcelableExtra(
                            "SubscriberBitmap");
                    m_LstSubscriber = (ArrayList) getIntent()
                            .getSerializableExtra("SUBSCRIBER_LIST");

                    if (m_LstAgent != null && m_LstAgent.size() > 0) {
                        for (String str : m_LstAgent) {
                            // The bar is escaped because split takes a regular expression, and a
                            // bare "|" would split between every character. Agent entries are
                            // applied only when they hold exactly one field and one value, for
                            // example "poi_number|1234".
                            String[] nGetIndex = str.split("\\|");
                            if (nGetIndex != null && nGetIndex.length == 2) {
                                setValueAadhar(nGetIndex[0], nGetIndex[1]);
                            }
                        }
                    }

                    if (m_LstSubscriber != null && m_LstSubscriber.size() > 0) {
                        for (String str : m_LstSubscriber) {
                            // Unlike agent entries, a subscriber entry that is not an exact pair
                            // clears the field named by its first part. For example, "name|"
                            // splits to ["name"] because trailing empty strings are dropped, and
                            // "a|b|c" splits into three parts; both set their first field to "".
                            String[] nGetIndex = str.split("\\|");
                            if (nGetIndex != null && nGetIndex.length == 2) {
                                setValueAadhar(nGetIndex[0], nGetIndex[1]);
                            } else {
                                setValueAadhar(nGetIndex[0], "");

                            }
                        }
                    }

                    // An empty father or husband name makes the matching me_ field mandatory;
                    // otherwise that field is filled with the name.
                    String strgetRealtion = getValue("f_h_name");
                    if (strgetRealtion.equalsIgnoreCase("")) {
                        MakeDataFieldsMandatory("me_f_h_name");
                    } else {
                        setValueEnabled("me_f_h_name", strgetRealtion);

                    }
                    // The billing address joins the non-empty local address parts with commas.
                    // Example: house "12", street "", city "Pune" and pin "411001" give
                    // "12,Pune,411001".
                    String strLocal_adddress1 = getValue("loc_addr_hno");

                    if (!strLocal_adddress1.equalsIgnoreCase("")) {
                        m_strBillingAddress = strLocal_adddress1;
                    }
                    String strLoacal_adddr_street = getValue("loc_addr_street");
                    if (!strLoacal_adddr_street.equalsIgnoreCase("")) {
                        m_strBillingAddress = m_strBillingAddress + ","
                                + strLoacal_adddr_street;
                    }

                    String strLocal_adddr_localirt = getValue("loc_addr_locality");
                    if (!strLocal_adddr_localirt.equalsIgnoreCase("")) {
                        m_strBillingAddress = m_strBillingAddress + ","
                                + strLocal_adddr_localirt;
                    }
                    String strLocal_adddr_cioty = getValue("loc_addr_city");
                    if (!strLocal_adddr_cioty.equalsIgnoreCase("")) {
                        m_strBillingAddress = m_strBillingAddress + ","
                                + strLocal_adddr_cioty;
                    }
                    String strLocal_adddr_state = getValue("loc_addr_state");
                    if (!strLocal_adddr_state.equalsIgnoreCase("")) {
                        m_strBillingAddress = m_strBillingAddress + ","
                                + strLocal_adddr_state;
                    }
                    String strLocal_adddr_Pincode = getValue("loc_addr_pin");
                    if (!strLocal_adddr_Pincode.equalsIgnoreCase("")) {
                        m_strBillingAddress = m_strBillingAddress + ","
                                + strLocal_adddr_Pincode;
                    }


                    // The billing address field is emptied and hidden; the joined address is kept
                    // only in m_strBillingAddress.
                    setEnabledFiel_AND_Empty("billing_address");
                    hideView("billing_address");
                    setEnabledField("email");

                    // m_bagentAuthentication is set only when an agent photo was passed, and the
                    // image field name ends as the last photo shown.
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

                    if (m_FIR_image_bitmap != null) {
                        try {
                            m_strImageField = "FIR_COPY";
                            File tempFile = getTempFile(getApplicationContext());
                            if (tempFile.exists()) {
                                tempFile.delete();
                            }
                            FileOutputStream fOut = new FileOutputStream(tempFile);
                            m_FIR_image_bitmap
                                    .compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                            fOut.flush();
                            fOut.close();
                            String strFilePath = tempFile.getAbsolutePath().replace(
                                    "_temp.jpeg", "");
                            if (!m_strLstNewImages.contains(strFilePath)) {
                                m_strLstNewImages.add(strFilePath);
                            }
                            m_htImages.put(m_strImageField, strFilePath
                                    + ".jpeg");
                        } catch (Exception e) {
                        }
                    }


                }

                try {
                    Context context = getApplicationContext();
                    SharedPreferences mySharedpreferences = PreferenceManager.getDefaultSharedPreferences(context);
                    SharedPreferences.Editor mEditor = mySharedpreferences.edit();
                    // The MAC address defaults to "" when none is stored.
                    m_strMacAddress = mySharedpreferences.getString("MacAddress", "");

                    // If the application object is not a GlobalPool, the cast throws and only the
                    // stack trace is printed.
                    mGP = (GlobalPool) getApplicationContext();
                } catch (Exception e) {
                    e.printStackTrace();

                }

                mScrollForm = findViewById(R.id.ScrollView_Data);
                String strBP_ALLOWED_CIRCLE = m_appSettings
                        .getAppSetting("BP_ALLOWED_CIRCLES");
                String strCircleCode = m_appSettings
                        .getAppSetting("CircleCode");
                boolean bp_allowed = false;
                bp_allowed = strBP_ALLOWED_CIRCLE.contains(strCircleCode);

                String strBundel_plan = m_appSettings.getAppSetting("BUNDLE_PLAN");
                String strRemarks = getValue("remarks");

                // Bundle plans are offered only for prepaid forms whose remarks are not SIM
                // REPLACEMENT, and the extra view is skipped for UserFlag "3".
                if (m_strType.equalsIgnoreCase("PREPAID") && !strRemarks.equalsIgnoreCase("SIM REPLACEMENT")) {

                    if (!m_appSettings.getAppSetting("UserFlag").equalsIgnoreCase("3")) {
                        patanjaliView();
                    }
                    loadBPPlans();
                    if (m_appSettings
                            .getAppSetting("BUNDLE_PLAN")
                            .equalsIgnoreCase("MH_POLICE")) {
                        loadKRISHI_IDTYPE();
                    }


                    // The MH_POLICE setting also loads the KRISHI ID types and makes the bundle
                    // plan mandatory, like "true". Any other value hides the bundle plan section.
                    if (strBundel_plan.equalsIgnoreCase("true")
                            || m_appSettings
                            .getAppSetting("BUNDLE_PLAN")
                            .equalsIgnoreCase("MH_POLICE")) {

                        MakeDataFieldsMandatory("bp_plan_name");
                    }

                    else {
                        hideHeader("Bundle plan");
                        hideView("bp_plan_name");
                    }
                } else {

                    hideHeader("Bundle plan");
                    hideView("bp_plan_name");
                }

                Kyc_Flow_changes();

                Createbottomspacetextview();

                // In case 3, every subscriber type except Local must enter the full local address.
                if (m_nCase == 3 && !m_strType_of_Subscriber.equalsIgnoreCase("Local")) {

                    MakeDataFieldsMandatory_Enabled("loc_addr_hno-loc_addr_street-loc_addr_locality-loc_addr_city-loc_addr_district-loc_addr_state-loc_addr_pin");
                }

                // Local subscribers get the state lists for both local and permanent addresses.
                if (m_strType_of_Subscriber.equalsIgnoreCase("Local")) {
                    Load_outstation_states("loc_addr_state", false, "");
                    Load_outstation_states("perm_addr_state", false, "");

                }


                // Plans are fetched for the current remarks value only when online. Offline, a
                // toast is shown and the form stays usable.
                if (isConnectingToInternet()) {

                    String strRemarks_Name = getValue("remarks");
                    GetPlans(strRemarks_Name);

                } else {
                    m_alert.showToast(getResources().getString(
                            R.string.network_off));
                }

            } else {
                if (m_nFrom == 2 || m_nFrom == 3 || m_nFrom == 6) {
                    if (m_nFrom == 2) {
                        AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "CAF", "opened Caf from saved forms", "");
                    } else if (m_nFrom == 3) {
                        AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "CAF", "opened Caf from Reprocessed forms", "");

                    } else {

                        AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "CAF", "opened Caf from Failed Jobs or Invalid Cafs", "");
                    }
                    m_bPropertyField = true;
                    m_bPropertyField1 = true;
                    bCheckPassportExpired = true;
                    m_strSimNumber = extras.getString("SIMNUMBER");

                    // A stored form lives in images/<SIM number>/Data.xml. Its values supply the
                    // design, template, product and connection type.
                    File _CURRENT_IMG_DIR = new File(new NewFileUtils().getRootDir(this), "KYC_Onboard/images/" + m_strSimNumber);
                    File xmlFile = new File(_CURRENT_IMG_DIR, "Data.xml");

                    if (xmlFile.exists()) {
                        m_hshValues = ParseXml(xmlFile);
                        m_strDesignKey = m_hshValues.get("DesignKey");
                        m_strTemplateKey = m_hshValues.get("TemplateKey");
                        m_strProductId = m_hshValues.get("ProductId");
                        m_strConnectionType = m_hshValues.get("ConnectionType");
                        m_hshFieldReqired = ParseRequired(xmlFile);

                        // Check Template Structure present or not
                        if (TemplateManager
                                .getTempalteStructure(m_strTemplateKey) == null) {
                            TemplateManager.putProductIndexTemplate(m_strTemplateKey);

                        }
                        TemplateKeyDetails();
                    } else {

                        // finish() does not return from onCreate, so the lines below still run
                        // after the activity is asked to close. For m_nFrom 6 the form is still
                        // built, and only one property flag is cleared, chosen by
                        // m_unique_multiple_value.
                        if (m_nFrom != 6) {
                            Toast.makeText(getApplicationContext(),
                                    "File Corrupted", Toast.LENGTH_LONG).show();

                            SimAllotment_latest.nResultCode = 1;
                            setResult(SimAllotment_latest.nResultCode);
                            finish();
                            overridePendingTransition(R.anim.slide_in_left,
                                    R.anim.slide_out_right);
                        } else {

                            if (!m_unique_multiple_value) {
                                m_bPropertyField = false;
                            } else {
                                m_bPropertyField1 = false;
                            }

                        }

                    }
                    if (m_nFrom == 3) {
                        // Only reprocessed forms read their CAF version from the database.
                        m_nCaf_Version = m_dbHandler.getCaf_version(m_strSimNumber);
                    }

                    // The form is built first, then filled from the stored values and reset to its
                    // defaults. After that the value map is cleared for reuse as an image path
                    // map.
                    createForm();
                    FillDataforDrafts();
                    setPropValuestoDefault();
                    setActionItemsDefault();
                    setLGAValuesasDefault();
                    m_hshValues.clear();

                    List<String> lstCameraFields = TemplateManager
                            .getCameraFields(m_strTemplateKey);

                    int nSize = lstCameraFields.size();

                    // Image map type "1" supplies the camera and signature fields; type "2"
                    // supplies the biometric fields.
                    m_hshValues = m_dbHandler
                            .getImages1(m_strSimNumber, "1");
                    m_hshValues.keySet().iterator();

                    m_hshImageSize = m_dbHandler.getImagesSize(m_strSimNumber);

                    for (int i = 0; i < nSize; i++) {
                        // Each camera field has its own try, so one missing path does not stop the
                        // rest. Scanner fields below have no such guard, and a failure there ends
                        // setup in the outer catch.
                        try {
                            String strimgField = lstCameraFields.get(i);

                            String strImagePath = m_hshValues.get(strimgField);

                            // A stored "null" string means no image.
                            if (strImagePath.equalsIgnoreCase("null")) {
                                strImagePath = "";
                            }
                            createImageHeader(strimgField);
                            createImageView(strimgField, strImagePath);
                        } catch (Exception e) {
                            Log.e("ERROR", e.toString());
                            e.printStackTrace();
                        }
                    }

                    List<String> strScannerField = TemplateManager
                            .getScannerFields(m_strTemplateKey);
                    int nSizeScannerField = strScannerField.size();

                    for (int i = 0; i < nSizeScannerField; i++) {
                        String strimgField = strScannerField.get(i);
                        String strImagePath = m_hshValues.get(strimgField);
                        createImageHeader(strimgField);
                        createImageView(strimgField, strImagePath);
                    }

                    List<String> strBiometricField = TemplateManager
                            .getBiometricFields(m_strTemplateKey);
                    int nBioMetricSize = strBiometricField.size();
                    if (nBioMetricSize > 0) {
                        createImageHeader("FingerPrints");
                    }

                    m_hshValues.clear();
                    m_hshValues = m_dbHandler.getImages1(m_strSimNumber, "2");
                    // Every biometric field is added to the fingerprint list and gets a preference
                    // flag of 1 written with commit. A field with no stored image gets an empty
                    // path.
                    for (int i = 0; i < nBioMetricSize; i++) {
                        String strimgField = strBiometricField.get(i);
                        m_lstFPImages.add(strimgField);
                        if (m_hshValues.containsKey(strimgField)) {

                            String strImagePath = m_hshValues.get(strimgField);
                            if (strImagePath.equalsIgnoreCase("null")) {
                                strImagePath = "";
                            }

                            SharedPreferences prefferncePoints = PreferenceManager
                                    .getDefaultSharedPreferences(CustomerForm1_KYC.this);
                            SharedPreferences.Editor editor = prefferncePoints.edit();
                            editor.putInt(strimgField, 1);
                            editor.commit();
                            createFingerPrintImageView(strimgField, strImagePath);
                        } else {

                            String strImagePath = "";

                            SharedPreferences prefferncePoints = PreferenceManager
                                    .getDefaultSharedPreferences(CustomerForm1_KYC.this);
                            SharedPreferences.Editor editor = prefferncePoints.edit();
                            editor.putInt(strimgField, 1);
                            editor.commit();
                            createFingerPrintImageView(strimgField, strImagePath);
                        }

                    }
                    List<String> signatureField = TemplateManager
                            .getSignatureFields(m_strTemplateKey);
                    int nSignatureSize = signatureField.size();

                    m_hshValues = m_dbHandler.getImages1(m_strSimNumber, "1");

                    if (nSignatureSize > 0) {
                        createImageHeader("Signature Capture");
                    }

                    for (int i = 0; i < nSignatureSize; i++) {
                        String strimgField = signatureField.get(i);
                        String strImagePath = m_hshValues.get(strimgField);

                        // A signature field with no stored image gets an empty path.
                        if (strImagePath == null) {
                            strImagePath = "";
                        }

                        SharedPreferences prefferncePoints = PreferenceManager
                                .getDefaultSharedPreferences(CustomerForm1_KYC.this);
                        SharedPreferences.Editor editor = prefferncePoints.edit();
                        editor.putInt(strimgField, 1);
                        editor.commit();
                        createSignatureCapture(strimgField, strImagePath, "true");
                    }

                    // Get prepaid or Postpaid field name and make it disable
                    String strPropText = TemplateManager.getPropertyField(
                            "TypeOfUser", m_strTemplateKey);

                    final View act = m_ScrollView.findViewWithTag(strPropText);
                    // Reading the type field's text gives the action item, and the saved form is
                    // rebuilt from that type.
                    if (act instanceof EditText) {
                        ((EditText) act).setEnabled(false);
                        String strtype = ((EditText) act).getText().toString();
                        m_strActionItem = strtype;
                        CreateAsSavedForm(strtype);
                    } else if (act instanceof AutoCompleteTextView) {
                        ((AutoCompleteTextView) act).setEnabled(false);
                        String strtype = ((EditText) act).getText().toString();
                        m_strActionItem = strtype;
                        CreateAsSavedForm(strtype);
                    }
                } else if (m_nFrom == 4) {
                    AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "CAF", "opened Caf from Rejection list", "");
                    m_bPropertyField = true;
                    m_strSimNumber = extras.getString("SIMNUMBER");
                    m_strTemplateKey = extras.getString("TemplateKey");
                    m_strProductId = extras.getString("ProductId");
                    m_strConnectionType = extras.getString("ProductName");
                    String strCafVersion = extras.getString("cafversion");

                    if (!m_bOffline) {
                        // The request is a one-element JSON array. Its reqInput.inJson holds ukey
                        // (the SIM number) and cafversion.
                        JSONArray jsonArray = new JSONArray();
                        JSONObject jsonRequest = new JSONObject();
                        JSONObject jsonInJson = new JSONObject();
                        JSONObject jsonReqInput = new JSONObject();
                        String strRequest = null;
                        try {
                            jsonRequest.put("name", "");
                            jsonRequest.put("url", "51624");
                            jsonRequest.put("UIID", "1234");
                            jsonRequest.put("orgID", "");
                            jsonRequest.put("input", "");
                            jsonInJson.put("ukey", m_strSimNumber);
                            jsonInJson.put("cafversion", strCafVersion);
                            jsonReqInput.put("inJson", jsonInJson);
                            jsonRequest.put("reqInput", jsonReqInput);
                            jsonRequest.put("response", "");
                            jsonRequest.put("eletype", "");
                            jsonArray.put(jsonRequest);
                            strRequest = jsonArray.toString();
                            // The request is encrypted before sending.
                            strRequest = new CRSAuthenticate().Encrypt(strRequest);
                            // The encrypted text is URL-encoded as the value of "data", so
                            // characters such as '&', '=' or '+' survive the form body.
                            strRequest = URLEncoder.encode("data", "UTF-8") + "=" + URLEncoder.encode(strRequest, "UTF-8");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (NetWorkStatus.getNetWorkStatus()) {
                            // The task id "11" is passed to setupTask together with the request,
                            // so the response can be matched to this request when it completes.
                            setupTask(new String[]{"11", m_strURL, strRequest});
                        } else {
                            Toast.makeText(getApplicationContext(), "Network Failure", Toast.LENGTH_LONG).show();
                        }
                    }
                }


            }

        } catch (Exception e) {
            // Any failure above leaves the form part-built with no message to the user. It is only
            // written to the audit log with the top stack frame's line number.
            e.printStackTrace();
            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"),"Customerform : Oncreate",
                    "Exception occurred in oncreate","Exception: "+e.toString());
            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"),"Customerform : Oncreate",
                    "Line Number :",""+e.getStackTrace()[0].getLineNumber());
        }


    }
}
