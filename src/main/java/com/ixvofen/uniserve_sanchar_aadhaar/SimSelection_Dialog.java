/*
 * Shows a dialog where a user either keeps a job's current SIM or looks up empty SIMs by the
 * digits typed and picks one, then sends the choice to a SIM edit web service. onCreate loads
 * settings and fonts, fills the login banner and calls initialize, which binds the views and wires
 * the buttons and radio group. The lookup button calls ValidateSIM, whose Get_data(true) task
 * fills m_lstSimNumbers, m_hsh_EmptySims and m_hsh_PlanCharge and then shows the list; row clicks
 * copy one SIM's details into fields. The submit buttons call submitingSIM, which runs
 * Get_data(false); on status "0" the dialog closes and the host's fetchKycJobs is called. In
 * new-SIM mode a lookup must finish before a submit, because the submit reads that SIM's pricing
 * from m_hsh_EmptySims.
 */
package com.ixvofen.uniserve_sanchar_aadhaar;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvofen.uniserve_sanchar_aadhaar.shared.AlertClass;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AppSettings;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AsyncTaskManager;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AuditLog;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.JobStatusRow;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.KYCTask;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.KYCWSClient;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.NetWorkStatus;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.URLMapping;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state sits in instance fields that the anonymous listeners, the Get_data task and
 * ListAdapter read and write directly, all on the UI thread apart from doInBackground.
 */
public class SimSelection_Dialog extends Dialog {
    private static final int m_nBAR_CODE = 2;
    String m_ISsue_ps;
    Bitmap m_FIR_image_bitmap;
    String m_PS_address;
    String m_FIR_number;
    String m_date_of_request;
    String m_INF_BSNL;
    String m_strCaF_No;
    String m_strReceipt_No;
    String m_strTYPE_of_Subscriber;
    String m_SIM_dateof_loss;
    TextView
            m_text_title;
    AlertClass m_alert;
    int m_nCase = 0;
    AppSettings m_appSettings;
    EditText m_et_SA_sim;
    /**
     * The list adapter shows a checked radio button only on the row whose position equals
     * m_nSelectedIndex.
     */
    ListView m_lvSimList;
    ListAdapter m_LstAdapter;
    /**
     * Starts at 0, so the first row appears selected after a lookup, matching the fields that
     * onPostExecute fills from the first returned SIM.
     */
    int m_nSelectedIndex = 0;
    /**
     * m_strSimNumber is the SIM that the continue button submits; it is set from the first lookup
     * result and changed by row clicks. m_strURL is the base address for both service calls.
     * m_str_ResTypeofSim goes out as PRODUCT_CODE in the next lookup.
     */
    String m_strSimNumber, m_strSwap_Reason, m_strURL = "", m_strIMSI = "",
            m_strJobType = "", m_strTypeOfSim = "",
            m_str_ResTypeofSim = "", m_service_tax = "0", m_strPlanName = "",
            m_strAdvance_Rent = "0", m_strDSA="",m_strType_of_caf="", m_strRetailerName = "",
            m_strRetailerCode = "", m_strCTopNo = "", m_strDealerName = "",m_strShowFields;
    RelativeLayout m_ll_new_sim;



    /**
     * SIM numbers in the order the server returned them; list positions index into it, and
     * ListAdapter.getCount reads it, so it has to be set before an adapter is attached.
     */
    List<String> m_lstSimNumbers;
    Boolean m_bDiscount_Avl = false;
    /**
     * m_hashMap_Sim_Swap_Reasons and m_hashMap_CafTypes are declared as raw HashMap types.
     */
    HashMap m_hashMap_Sim_Swap_Reasons, m_hashMap_CafTypes;
    /**
     * Maps a SIM number to its TOTALVALUE; itemclick reads the plan amount from here.
     */
    HashMap<String, String> m_hsh_PlanCharge;
    /**
     * Maps each SIM_NO from the last lookup to its detail map (TOTALVALUE, IMSI, PLAN_CODE and so
     * on). If SIM_NO repeats, the later entry replaces the earlier one here, while m_lstSimNumbers
     * keeps both.
     */
    HashMap<String, HashMap<String, String>> m_hsh_EmptySims;
    RippleView m_RippleSubmit, m_RippleContinue,m_RipplePairedContinue,m_Ripple_same_submit;
    Typeface m_TypeaFace_Bold, m_TypeaFace_Light;
    KYCTask m_task;
    String m_strCase = "", m_strType_Code = "",m_strPlanAmount;
    String m_strTemplateKey = "";
    String m_StrShowFields = "";
    String m_strSequenceNo = "";
    String DonorOperator = "";
    String DonorCircle = "";
    String strUPCvalue = "";
    String strUPCdate = "";
    String m_strOperator_code = "";
    String m_strDonar_code = "";
    String m_strSerialNumber = "";
    String m_strMobNo = "",m_strSimNo = "";
    /**
     * Host context, used for resources, alerts and the progress dialog. After a successful submit
     * it is cast to Job_Status.
     */
    Context ctx;
    String m_strName = "";
    String m_strType="",m_strlast_Name="";
    JobStatusRow m_jobrow;
    private String mstrSimSwapAadharNo = "";
    private AsyncTaskManager mAsyncTaskManager;

    String m_strIsReserved = "0";
    String m_strGSMInfo,m_strServerTime;
    /**
     * Read only in onCreate: when it is non-null and holds GSMNO, that number is shown and copied
     * into m_strMobNo.
     */
    JSONObject m_ReservedJsonData = null;
    RadioGroup m_rd_group;
    RadioButton m_rb_samesim,m_rd_newsim;
    LinearLayout m_ll_same_sim;
    /**
     * True means the job row's current SIM is submitted with blank pricing fields. False means a
     * SIM picked from the lookup list is submitted. The radio group listener updates it.
     */
    boolean m_is_SameSIM = false;
    TextView m_text_samesim_no;
    LinearLayout m_ll_sim_btn;

    /**
     * Keeps the inputs only; views cannot be looked up until onCreate calls setContentView.
     * m_jobrow must not be null, because initialize calls getJOB_TYPE on it.
     */
    public SimSelection_Dialog(Context context, String m_strType_Code,String m_strType_of_caf,JobStatusRow m_jobrow) {
        super(context);
        this.ctx = context;
        this.m_strType_Code = m_strType_Code;
        this.m_strType_of_caf=m_strType_of_caf;
        this.m_jobrow=m_jobrow;
    }

    /**
     * Same as the first constructor, and also presets the same-SIM flag; initialize later sets
     * that flag again.
     */
    public SimSelection_Dialog(Context context, String m_strType_Code,String m_strType_of_caf,JobStatusRow m_jobrow,boolean is_same_sim) {
        super(context);
        this.ctx = context;
        this.m_strType_Code = m_strType_Code;
        this.m_strType_of_caf=m_strType_of_caf;
        this.m_jobrow=m_jobrow;
        this.m_is_SameSIM=is_same_sim;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, or the call throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.sim_selection);

        m_alert = new AlertClass(ctx);
        m_appSettings = new AppSettings(ctx);
        // This base URL is used both for the two service paths and for the primary or secondary
        // tag in the banner.
        m_strURL=m_appSettings.getAppSetting("OnboardURL");
        m_hsh_PlanCharge=new HashMap<>();
        m_TypeaFace_Bold = Typeface.createFromAsset(ctx.getAssets(),
                "fonts/Roboto-Bold.ttf");
        m_TypeaFace_Light = Typeface.createFromAsset(ctx.getAssets(),
                "fonts/Roboto-Light_1.ttf");
        // The GSM number label appears only when reserved data was supplied before the dialog was
        // created.
        if (m_ReservedJsonData != null) {
            if (m_ReservedJsonData.has("GSMNO")) {
                TextView m_text_gsmno = (TextView) findViewById(R.id.text_gsm);
                m_text_gsmno.setTypeface(m_TypeaFace_Light);
                m_text_gsmno.setVisibility(View.VISIBLE);

                try {
                    m_strMobNo=m_ReservedJsonData.getString("GSMNO");
                    m_text_gsmno.setText(ctx.getResources().getString(
                            R.string.txt_sele_gsmno)
                            + m_ReservedJsonData.getString("GSMNO"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // setLogin_Name relies on m_TypeaFace_Bold and m_strURL, which are set above.
        setLogin_Name(ctx);
        RippleView textHeader = (RippleView) findViewById(R.id.title);
        textHeader.setText(ctx.getString(R.string.title_resbumit_sim));
        textHeader.setTypeface(m_TypeaFace_Light);

        m_lvSimList = (ListView) findViewById(R.id.list_sa);
        // Row clicks go to itemclick, which updates the selection and the chosen SIM's fields.
        m_lvSimList.setOnItemClickListener(itemclick);

        m_hsh_EmptySims = new HashMap<String, HashMap<String, String>>();
        // initialize binds m_ll_same_sim, m_ll_sim_btn, m_ll_new_sim and m_text_samesim_no, which
        // the block below uses, so it has to run first.
        initialize();


        // initialize sets m_is_SameSIM to true in both of its job-type branches, so on opening
        // this branch is taken: the same-SIM panel is shown and the new-SIM panel is hidden.
        if(m_is_SameSIM){
            m_ll_same_sim.setVisibility(View.VISIBLE);
            m_ll_sim_btn.setVisibility(View.VISIBLE);
            m_ll_new_sim.setVisibility(View.GONE);
            m_ll_new_sim.setPadding(10, 0, 10, 10);
            textHeader.setText("Edit SIM");

            // Shows the job's current SIM number, which is what the same-SIM submit button sends.
            if(m_jobrow!=null){
                m_text_samesim_no.setText(m_jobrow.getSIM_NUMBER());
            }

        }else {
            m_ll_same_sim.setVisibility(View.GONE);
            m_ll_sim_btn.setVisibility(View.GONE);
            m_ll_new_sim.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Builds the empty-SIM lookup request from stored AppSettings values, the job row and this
     * dialog's fields, then posts it with Get_data(true); that task's onPostExecute fills the
     * list. Any exception, such as a JSON error or a null job row, is printed and no request is
     * sent.
     */
    public void ValidateSIM(String last5Digit_simno) {
        try {

            JSONObject jsonObj = new JSONObject();
            jsonObj.put("LOCATION", m_appSettings.getAppSetting("UserCode"));
            jsonObj.put("CIRCLE_CODE", m_appSettings.getAppSetting("CircleCode"));
            jsonObj.put("DB_LINK", m_appSettings.getAppSetting("DBLink"));
            jsonObj.put("BO_DBLink", m_appSettings.getAppSetting("BODbLink"));
            jsonObj.put("LAST5_SIM_NO", last5Digit_simno);
            jsonObj.put("UserId", m_appSettings.getAppSetting("UserId"));
            jsonObj.put("UserCode", m_appSettings.getAppSetting("UserCode"));
            jsonObj.put("connection_type", m_strType_Code);
            jsonObj.put("CONNECTION_TYPE", m_strType_Code);
            jsonObj.put("JOB_TYPE",m_jobrow.getJOB_TYPE());
            jsonObj.put("ZONE_CODE", m_appSettings.getAppSetting("CircleZoneCode"));
            // Empty on the first lookup. After a lookup or a row click it holds the PRODUCT_NAME
            // of the SIM chosen then.
            jsonObj.put("PRODUCT_CODE", m_str_ResTypeofSim);
            jsonObj.put("CIRCLE_SHORT_CODE",
                    m_appSettings.getAppSetting("CircleShortCode"));
            jsonObj.put("MAPPING_CODE", m_appSettings.getAppSetting("MappingCode"));
            jsonObj.put("SSA_CODE", m_appSettings.getAppSetting("SSACode"));
            jsonObj.put("SALES_CHANNEL_ID",
                    m_appSettings.getAppSetting("SalesChannelID"));
            jsonObj.put("SSA_NAME", m_appSettings.getAppSetting("SSAName"));
            jsonObj.put("USER_ID", m_appSettings.getAppSetting("UserId"));
            jsonObj.put("USER_FLAG", m_appSettings.getAppSetting("UserFlag"));
            jsonObj.put("CAF_TYPE", m_strType_of_caf);
            jsonObj.put("REMARKS", m_strType_of_caf);
            jsonObj.put("GSMNO", m_jobrow.getGSM_NUMBER());
            jsonObj.put("SOURCE", "M");
            jsonObj.put("JOB_SOURCE", "M");
            jsonObj.put("PRILOCATION", m_appSettings.getAppSetting("UserCode"));
            jsonObj.put("JOB_USER", m_appSettings.getAppSetting("UserFlag"));
            jsonObj.put("SS_CODE", m_appSettings.getAppSetting("UserCode"));
            jsonObj.put("LOGIN_ID", m_appSettings.getAppSetting("userName1"));
            jsonObj.put("CTOPNO",
                    m_appSettings.getAppSetting("Activation_MobileNo"));
            // For user flags "6" and "21", PRILOCATION carries the mapping code instead of the
            // user code.
            if (m_appSettings.getAppSetting("UserFlag")
                    .equalsIgnoreCase("6")
                    || m_appSettings.getAppSetting("UserFlag")
                    .equalsIgnoreCase("21")) {
                jsonObj.put("PRILOCATION",
                        m_appSettings.getAppSetting("MappingCode"));
            }
            // When the job type field is "kyc", the user flag is "3" and the CAF type is one of
            // the two dealer types, LOCATION is replaced by m_strDSA and PRILOCATION stays the
            // user code.
            if(m_strJobType.equalsIgnoreCase("kyc") && m_appSettings.getAppSetting("UserFlag").equalsIgnoreCase("3") && (m_strType_of_caf.equalsIgnoreCase("MNP Dealer CAF") || m_strType_of_caf.equalsIgnoreCase("Dealer CAF"))){
                jsonObj.put("LOCATION", m_strDSA);
                jsonObj.put("PRILOCATION", m_appSettings.getAppSetting("UserCode"));
            }

            String url = m_strURL + "/bsnl/OnboardIntegrationService/getListofEmptySims";
            // Writes the full URL and request body to the audit log before sending.
            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"),"SimSelection_dialog","ValidateSIM", "URL : "+url+":"+ jsonObj.toString());
            // doInBackground reads only data[1] (URL) and data[2] (body); the first argument is
            // not read.
            new Get_data(true).execute("10", url,jsonObj.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the SIM edit request for the job row. In same-SIM mode the pricing fields are blank
     * and IS_NEW_SIM is false. In new-SIM mode the pricing fields are copied from the
     * m_hsh_EmptySims entry for simnumber and IS_NEW_SIM is true. In new-SIM mode simnumber must
     * be a key from the last lookup; otherwise the entry is null, the resulting exception is
     * printed and nothing is sent.
     */
    public void submitingSIM(String simnumber) {
        try {

            JSONObject jsonObj = new JSONObject();
            jsonObj.put("JOB_SOURCE", "M");
            jsonObj.put("JOB_TYPE",m_jobrow.getJOB_TYPE());
            jsonObj.put("ZONE_CODE", m_appSettings.getAppSetting("CircleZoneCode"));
            jsonObj.put("CIRCLE_CODE", m_appSettings.getAppSetting("CircleCode"));
            jsonObj.put("CIRCLE_SH_CODE", m_appSettings.getAppSetting("CircleShortCode"));
            jsonObj.put("JOB_USER", m_appSettings.getAppSetting("UserFlag"));
            jsonObj.put("USER_ID", m_appSettings.getAppSetting("UserId"));
            jsonObj.put("LOGIN_ID", m_appSettings.getAppSetting("userName1"));
            jsonObj.put("SS_CODE", m_appSettings.getAppSetting("UserCode"));
            jsonObj.put("SSA_CODE", m_appSettings.getAppSetting("SSACode"));
            jsonObj.put("SSA_NAME", m_appSettings.getAppSetting("SSAName"));
            jsonObj.put("AGENT_USER_TYPE",m_appSettings.getAppSetting("AgentUserType"));
            jsonObj.put("CAF_NO", m_jobrow.getCAF_NO());
            jsonObj.put("GSMNUMBER", m_jobrow.getGSM_NUMBER());
            jsonObj.put("CONNECTION_TYPE", m_jobrow.getCONNECTION_TYPE());
            jsonObj.put("SIMNO", simnumber);
            jsonObj.put("CAF_TYPE", m_jobrow.getCAF_TYPE());
            jsonObj.put("IS_NEW_SIM", true);
            jsonObj.put("IS_NEW_SIM", false);
            // JSONObject.put replaces a key's earlier value, so the IS_NEW_SIM set in this branch
            // is the one sent.
            if(m_is_SameSIM){
                jsonObj.put("TOTALVALUE","");
                jsonObj.put("IMSI", "");
                jsonObj.put("PLAN_CODE", "");
                jsonObj.put("SERVICETAX", "");
                jsonObj.put("ADVANCERENT", "");
                jsonObj.put("PRODUCT_CODE", "");
                jsonObj.put("IS_NEW_SIM", false);
            }else {
                // Keys missing from the entry give null here. Putting null removes the key from
                // the JSON object instead of sending an empty value.
                HashMap<String, String> hsh = m_hsh_EmptySims.get(simnumber);
                jsonObj.put("TOTALVALUE",hsh.get("TOTALVALUE"));
                jsonObj.put("IMSI", hsh.get("IMSI"));
                jsonObj.put("PLAN_CODE", hsh.get("PLAN_CODE"));
                jsonObj.put("SERVICETAX", hsh.get("SERVICETAX"));
                jsonObj.put("ADVANCERENT", hsh.get("ADVANCERENT"));
                jsonObj.put("PRODUCT_CODE", hsh.get("PRODUCT_CODE"));
                jsonObj.put("IS_NEW_SIM", true);
            }
            jsonObj.put("DB_LINK", m_appSettings.getAppSetting("DBLink"));
            jsonObj.put("BO_DBLink", m_appSettings.getAppSetting("BODbLink"));

            String url = m_strURL + "/bsnl/SIMSwapService/SIMEdit";
            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"),"SimSelection_dialog","ValidateSIM", "URL : "+url+":"+ jsonObj.toString());
            // The false flag sends the response to the submission handling in onPostExecute rather
            // than to list parsing.
            new Get_data(false).execute("10", url,jsonObj.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Binds the views and attaches every listener. It reads m_strType_of_caf and m_jobrow, so both
     * must be non-null, and it needs the fonts that onCreate sets before calling it.
     */
    public void initialize() {

        RippleView backbutton = (RippleView) findViewById(R.id.menu);
        backbutton.setBackgroundResource(R.drawable.back);
        backbutton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        m_et_SA_sim = (EditText) findViewById(R.id.et_SA_sim);
        m_et_SA_sim.setTypeface(m_TypeaFace_Light);

        // Only the hint text changes for this CAF type; the lookup request is the same.
        if (m_strType_of_caf
                .equalsIgnoreCase("CDMA MNP")) {
            m_et_SA_sim.setHint("Enter last 5 digits of RUIM No");
        }

        m_RippleSubmit = (RippleView) findViewById(R.id.text_sa_submit);
        m_RippleSubmit.setTypeface(m_TypeaFace_Light);
        m_RippleSubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String sim_no = m_et_SA_sim.getText().toString();
                // At least five characters are needed: "1234" shows the error, "12345" starts a
                // lookup, and longer input is sent unchanged as LAST5_SIM_NO.
                if (sim_no.length() > 4) {
                    // The network is checked first so that no progress dialog or request starts
                    // while offline.
                    if (NetWorkStatus.getNetWorkStatus()) {
                        ValidateSIM(sim_no);
                    } else {
                        m_alert.showToast(ctx.getString(R.string.txt_error_server));
                    }
                } else {
                    m_et_SA_sim.setError(Html.fromHtml("<font  color='black'><big>"
                            + ctx.getResources()
                            .getString(R.string.txt_enter_sim)
                            + "</big></font>"));
                }
            }
        });



        m_RippleContinue = (RippleView) findViewById(R.id.text_sa_continue);
        m_RippleContinue.setTypeface(m_TypeaFace_Light);
        // Stays hidden until a lookup returns at least one SIM. onPostExecute then shows it and
        // hides the lookup button.
        m_RippleContinue.setVisibility(View.GONE);
        m_RippleContinue.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Submits m_strSimNumber, which is the first SIM of the last lookup until a row
                // click changes it.
                if(m_is_SameSIM){
                    submitingSIM(m_strSimNumber);
                }else {
                    submitingSIM(m_strSimNumber);
                }

            }
        });


        m_text_title = (TextView) findViewById(R.id.text_title);
        m_text_samesim_no=(TextView) findViewById(R.id.text_samesim_no);
       // Blank until onCreate fills it from the job row.
       m_text_samesim_no.setText("");
        m_ll_same_sim=(LinearLayout) findViewById(R.id.ll_same_sim);

        m_ll_sim_btn=(LinearLayout) findViewById(R.id.ll_sim_btn);
        m_ll_new_sim = (RelativeLayout) findViewById(R.id.ll_new_sim);
        m_rd_group=(RadioGroup) findViewById(R.id.rd_group);
        m_rb_samesim=(RadioButton) findViewById(R.id.rb_samesim);
        m_rd_newsim=(RadioButton) findViewById(R.id.rd_newsim);

        // For DKYC jobs the new-SIM option is hidden, so only the current SIM can be submitted.
        // Every other job type keeps both options, and in either case same-SIM starts checked.
        if(m_jobrow.getJOB_TYPE().equalsIgnoreCase("DKYC")){
            m_rd_newsim.setVisibility(View.GONE);
            m_rd_newsim.setChecked(false);
            m_is_SameSIM=true;
            m_rb_samesim.setChecked(true);
        }else {
            m_rd_newsim.setVisibility(View.VISIBLE);
            m_rd_newsim.setChecked(false);
            m_is_SameSIM=true;
            m_rb_samesim.setChecked(true);
        }

        // The listener is attached after the setChecked calls above, so those calls do not fire
        // it. Each switch shows one panel, hides the other and updates m_is_SameSIM to match.
        m_rd_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int id) {

                if(id==R.id.rb_samesim){
                    m_ll_sim_btn.setVisibility(View.VISIBLE);
                    m_ll_new_sim.setVisibility(View.GONE);
                    m_is_SameSIM = true;
                }else {
                    m_ll_sim_btn.setVisibility(View.GONE);
                    m_ll_new_sim.setVisibility(View.VISIBLE);
                    m_is_SameSIM = false;
                }
            }
        });

        m_Ripple_same_submit = (RippleView) findViewById(R.id.text_same_submit);
        m_Ripple_same_submit.setTypeface(m_TypeaFace_Light);
        // Sends the job row's existing SIM number, which submitingSIM takes with blank pricing
        // while m_is_SameSIM is true.
        m_Ripple_same_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitingSIM(m_jobrow.getSIM_NUMBER());
            }
        });

    }

    /**
     * Marks the clicked position as selected, redraws the rows, and copies that SIM's details from
     * m_hsh_EmptySims into the fields. A key that is missing from the entry leaves the field as it
     * was, so values from an earlier selection can remain.
     */
    AdapterView.OnItemClickListener itemclick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // getting listitem index
            m_LstAdapter.setSelectedIndex(position);
            m_LstAdapter.notifyDataSetChanged();
            m_strSimNumber = m_lstSimNumbers.get(position);
            // Reads the amount from the plan charge map filled during the lookup, keyed by the
            // same SIM number.
            m_strPlanAmount=m_hsh_PlanCharge.get(m_strSimNumber);
            HashMap<String, String> hsh = m_hsh_EmptySims.get(m_lstSimNumbers
                    .get(position));
            if (hsh.containsKey("IMSI")) {
                m_strIMSI = hsh.get("IMSI");
            }
            if (hsh.containsKey("PLAN_NAME")) {
                m_strPlanName = hsh.get("PLAN_NAME");
            }
            if (hsh.containsKey("SERVICETAX")) {
                m_service_tax = hsh.get("SERVICETAX");
            }
            if (hsh.containsKey("ADVANCERENT")) {
                m_strAdvance_Rent = hsh.get("ADVANCERENT");
            }
            if (hsh.containsKey("RetailerName")) {
                m_strRetailerName = hsh.get("RetailerName");
            }
            if (hsh.containsKey("RetailerCode")) {
                m_strRetailerCode = hsh.get("RetailerCode");
            }
            if (hsh.containsKey("CTOPNO")) {
                m_strCTopNo = hsh.get("CTOPNO");
            }
            if (hsh.containsKey("DEALER_NAME")) {
                m_strDealerName = hsh.get("DEALER_NAME");
            }

            if (hsh.containsKey("PRODUCT_NAME")) {
                m_str_ResTypeofSim = hsh.get("PRODUCT_NAME");
            }
            // The stored count is text. An empty string counts as 0; for example "2" turns the
            // discount flag on, while "0" or "" turns it off. If the key is absent the flag is
            // also off.
            if (hsh.containsKey("DISCOUNT_COUNT")) {
                String count = hsh.get("DISCOUNT_COUNT");
                int iDisncount = 0;
                if (!count.equalsIgnoreCase("")) {
                    iDisncount = Integer.parseInt(count);
                }
                if (iDisncount > 0) {
                    m_bDiscount_Avl = true;
                } else {
                    m_bDiscount_Avl = false;
                }

            } else {
                m_bDiscount_Avl = false;
            }

        }
    };

    /**
     * Shows a modal progress dialog, posts a JSON body on a background thread, then handles the
     * reply on the UI thread. With the flag true the reply is parsed as a lookup that fills the
     * list; with it false it is treated as a submit result.
     */
    class Get_data extends AsyncTask<String, Object, String> {
        ProgressDialog pgd = null;

        boolean isgettingemptysim=false;
        Get_data(boolean isgettingemptysim){
            this.isgettingemptysim=isgettingemptysim;
        }

        @Override
        protected void onPreExecute() {

            pgd = new ProgressDialog(ctx);
            pgd.setMessage("Loading...");
            pgd.setProgress(0);
            // The progress dialog cannot be cancelled, so the user cannot act in the dialog until
            // the response arrives.
            pgd.setCancelable(false);
            pgd.show();
        }

        @Override
        protected String doInBackground(String... data) {
            String resp = "";
            KYCWSClient wsClient = new KYCWSClient("");
            // Posts data[2] to the URL in data[1] and returns the raw response text for
            // onPostExecute.
            resp = wsClient.GetHttpURLResponse_Unicap(data[1], data[2]);

            return resp;
        }

        @Override
        protected void onPostExecute(String response) {
            // The progress dialog is closed before any branch below, including the error and
            // early-return paths.
            if (pgd != null) {
                pgd.dismiss();
            }

            if(isgettingemptysim){
                // A null, empty or "Server Problem" response is treated as a server failure and
                // shows the generic error alert.
                if (response != null && !response.equalsIgnoreCase("Server Problem")
                        && !response.equalsIgnoreCase("")) {
                    try {
                        JSONObject m_jsonObj = new JSONObject(response);
                        String m_strStatus = m_jsonObj.getString("STATUS");
                        // Any STATUS other than "0" clears the typed digits and stops. "1" shows
                        // the message as information and any other value shows it as an error.
                        if (!m_strStatus.equalsIgnoreCase("0")) {
                            String m_strMessage = m_jsonObj.getString("MESSAGE");
                            m_et_SA_sim.setText("");

                            if (m_strStatus.equalsIgnoreCase("1")) {
                                m_alert.AppAlert("Message", m_strMessage, "3");
                            } else {
                                m_alert.AppAlert("Error", m_strMessage, "1");
                            }
                            return;
                        }
                        // If EMPTY_SIMS is missing, getJSONArray throws before the list is reset,
                        // so the previous list and maps are kept and the exception is printed.
                        JSONArray m_jsonArray = m_jsonObj
                                .getJSONArray("EMPTY_SIMS");
                        int m_nlength = m_jsonArray.length();
                        // The list and detail map are rebuilt for every lookup. m_hsh_PlanCharge
                        // is not cleared, so entries from earlier lookups remain in it.
                        m_lstSimNumbers = new ArrayList<String>();
                        m_hsh_EmptySims.clear();
                        HashMap<String, String> m_hsh_Sim = null;
                        for (int i = 0; i < m_nlength; i++) {
                            JSONObject m_jsonObject = m_jsonArray.getJSONObject(i);
                                // The fields are filled from the first entry so that Submit works
                                // without a row click, in line with the adapter's default selected
                                // index of 0.
                                if (i == 0) {
                                    m_strSimNumber = m_jsonObject
                                            .getString("SIM_NO");
                                    if (m_jsonObject.has("TOTALVALUE")) {
                                        m_strPlanAmount = m_jsonObject
                                                .getString("TOTALVALUE");
                                    }
                                    if (m_jsonObject.has("ADVANCERENT")) {
                                        m_strAdvance_Rent = m_jsonObject
                                                .getString("ADVANCERENT");
                                    }
                                    if (m_jsonObject.has("IMSI")) {
                                        m_strIMSI = m_jsonObject.getString("IMSI");
                                    }
                                    if (m_jsonObject.has("SERVICETAX")) {
                                        m_service_tax = m_jsonObject
                                                .getString("SERVICETAX");
                                    }
                                    if (m_jsonObject.has("PLAN_NAME")) {
                                        m_strPlanName = m_jsonObject
                                                .getString("PLAN_NAME");
                                    }
                                    if (m_jsonObject.has("PRODUCT_NAME")) {
                                        m_str_ResTypeofSim = m_jsonObject
                                                .getString("PRODUCT_NAME");
                                    }

                                    if (m_jsonObject.has("DEALER_DATA")) {
                                        JSONObject m_jsonObject_Retailer = m_jsonObject
                                                .getJSONObject("DEALER_DATA");
                                        if (m_jsonObject_Retailer.has("DISPLAY_VALUE")) {
                                            m_strRetailerName = m_jsonObject_Retailer
                                                    .getString("DISPLAY_VALUE");
                                        }
                                        if (m_jsonObject_Retailer.has("DEALER_CODE")) {
                                            m_strRetailerCode = m_jsonObject_Retailer
                                                    .getString("DEALER_CODE");
                                        }
                                        if (m_jsonObject_Retailer.has("CTOPNO")) {
                                            m_strCTopNo = m_jsonObject_Retailer
                                                    .getString("CTOPNO");
                                        }
                                        if (m_jsonObject_Retailer.has("DEALER_NAME")) {
                                            m_strDealerName = m_jsonObject_Retailer
                                                    .getString("DEALER_NAME");
                                        }
                                    }

                                    // optInt returns 0 when the value cannot be read as a number,
                                    // and 0 clears the discount flag.
                                    if (m_jsonObject.has("DISCOUNT_COUNT")) {
                                        int iDisncount = m_jsonObject
                                                .optInt("DISCOUNT_COUNT");
                                        if (iDisncount > 0) {
                                            m_bDiscount_Avl = true;
                                        } else {
                                            m_bDiscount_Avl = false;
                                        }
                                    }
                                }
                                // TOTALVALUE, IMSI, PLAN_CODE, PLAN_NAME and SERVICETAX are read
                                // with getString, so each entry must have them. One missing key
                                // throws, the remaining entries are skipped, and the list is not
                                // shown.
                                m_hsh_Sim = new HashMap<String, String>();
                                m_hsh_Sim.put("TOTALVALUE",
                                        m_jsonObject.getString("TOTALVALUE"));
                                m_hsh_Sim.put("IMSI",
                                        m_jsonObject.getString("IMSI"));
                                m_hsh_Sim.put("PLAN_CODE",
                                        m_jsonObject.getString("PLAN_CODE"));
                                m_hsh_Sim.put("PLAN_NAME",
                                        m_jsonObject.getString("PLAN_NAME"));
                                m_hsh_Sim.put("SERVICETAX",
                                        m_jsonObject.getString("SERVICETAX"));
                                if (m_jsonObject.has("PRODUCT_NAME")) {
                                    m_hsh_Sim.put("PRODUCT_NAME",
                                            m_jsonObject.getString("PRODUCT_NAME"));
                                }
                                if (m_jsonObject.has("PRODUCT_CODE")) {
                                    m_hsh_Sim.put("PRODUCT_CODE",
                                            m_jsonObject.getString("PRODUCT_CODE"));
                                }

                                if (m_jsonObject.has("ADVANCERENT")) {
                                    m_hsh_Sim.put("ADVANCERENT",
                                            m_jsonObject.getString("ADVANCERENT"));
                                }
                                if (m_jsonObject.has("DISCOUNT_COUNT")) {
                                    m_hsh_Sim.put("DISCOUNT_COUNT",
                                            m_jsonObject
                                                    .getString("DISCOUNT_COUNT"));
                                }

                                if (m_jsonObject.has("DEALER_DATA")) {
                                    JSONObject m_jsonObject_Retailer = m_jsonObject
                                            .getJSONObject("DEALER_DATA");
                                    // Dealer data is stored under the RetailerName and
                                    // RetailerCode keys, which itemclick reads back by those
                                    // names.
                                    if (m_jsonObject_Retailer.has("DISPLAY_VALUE")) {
                                        m_hsh_Sim.put(
                                                "RetailerName",
                                                m_jsonObject_Retailer
                                                        .getString("DISPLAY_VALUE"));
                                    }
                                    if (m_jsonObject_Retailer.has("DEALER_CODE")) {
                                        m_hsh_Sim.put(
                                                "RetailerCode",
                                                m_jsonObject_Retailer
                                                        .getString("DEALER_CODE"));
                                    }
                                    if (m_jsonObject_Retailer.has("CTOPNO")) {
                                        m_hsh_Sim.put("CTOPNO",
                                                m_jsonObject_Retailer
                                                        .getString("CTOPNO"));
                                    }
                                    if (m_jsonObject_Retailer.has("DEALER_NAME")) {
                                        m_hsh_Sim.put("DEALER_NAME",
                                                m_jsonObject_Retailer
                                                        .getString("DEALER_NAME"));
                                    }
                                }

                                // All three collections are keyed or ordered by SIM_NO, so a list
                                // position leads to both the detail map and the plan charge.
                                m_hsh_EmptySims.put(
                                        m_jsonObject.getString("SIM_NO"), m_hsh_Sim);
                                m_hsh_PlanCharge.put(m_jsonObject.getString("SIM_NO"),m_jsonObject.getString("TOTALVALUE"));

                                m_lstSimNumbers.add(m_jsonObject
                                        .getString("SIM_NO"));

                        }
                        // With no entries, the alert shows and the method returns before the list
                        // and continue button appear, so the lookup button stays visible.
                        if (m_nlength == 0) {
                            m_alert.errorAlert("Message","No data found");
                            return;
                        }

                        m_lvSimList.setVisibility(View.VISIBLE);
                        // The lookup button is swapped for the continue button, relabelled as
                        // submit, which sends the selected SIM.
                        m_RippleSubmit.setVisibility(View.GONE);
                        m_RippleContinue.setVisibility(View.VISIBLE);
                        m_RippleContinue.setText(ctx.getString(R.string.btn_submit));
                        // A new adapter is made for each successful lookup, so the rows reflect
                        // the rebuilt m_lstSimNumbers.
                        m_LstAdapter = new ListAdapter();
                        m_lvSimList.setAdapter(m_LstAdapter);
                        // Hides the keyboard that was open for the SIM digit entry, using the
                        // window's currently focused view.
                        InputMethodManager imm = (InputMethodManager) ctx
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getWindow().getCurrentFocus()
                                .getWindowToken(), 0);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    m_alert.AppAlert(
                            ctx.getResources().getString(R.string.txt_err),
                            ctx.getString(R.string.txt_error_server), "1");
                }
            }else if(isgettingemptysim==false){
                // The raw submit response is written to the audit log before it is parsed.
                AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"),"submiting sim","OnTask", "Result : "+response);

                if (response != null && !response.equalsIgnoreCase("Server Problem")
                        && !response.equalsIgnoreCase("")) {
                    try {
                        JSONObject m_jsonObj = new JSONObject(response);
                        String m_strStatus = m_jsonObj.getString("STATUS");
                        String m_strMessage = m_jsonObj.getString("MESSAGE");

                        // On status "0" the dialog closes and the host's job list is refreshed.
                        // This path casts ctx to Job_Status, so the dialog must be created with
                        // that activity as its context.
                        if (m_strStatus.equalsIgnoreCase("0")) {
                            m_alert.showToast(m_strMessage);
                            dismiss();
                            ((Job_Status)ctx).fetchKycJobs();
                        } else if (m_strStatus.equalsIgnoreCase("1")) {
                            m_alert.AppAlert("Message", m_strMessage, "3");
                        } else {
                            m_alert.AppAlert("Error", m_strMessage, "1");
                        }

                    }catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else {
                    m_alert.AppAlert(
                            ctx.getResources().getString(R.string.txt_err),
                            ctx.getString(R.string.txt_error_server), "1");
                }
            }

        }

    }

    /**
     * Reads the outer m_lstSimNumbers and m_nSelectedIndex directly. The selection lives in the
     * dialog, not in the adapter, so itemclick and getView share it.
     */
    public class ListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return m_lstSimNumbers.size();
        }

        @Override
        public Object getItem(int position) {

            // Returns the position itself rather than the SIM number; callers look the number up
            // in m_lstSimNumbers.
            return position;
        }

        public void setSelectedIndex(int sel) {
            m_nSelectedIndex = sel;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater = getLayoutInflater();
            View rowView = inflater
                    .inflate(R.layout.sim_list_row, null, true);
            TextView textView = (TextView) rowView
                    .findViewById(R.id.textView1);
            RadioButton radioButton = (RadioButton) rowView
                    .findViewById(R.id.radioButton1);

            textView.setText(m_lstSimNumbers.get(position));
            textView.setTypeface(m_TypeaFace_Light);
            textView.setTextColor(Color.BLACK);

            // Only the row at the selected index shows a checked radio button; clicks on the row
            // are handled by the list's item listener.
            if (m_nSelectedIndex == position)
                radioButton.setChecked(true);
            else
                radioButton.setChecked(false);
            return rowView;
        }
    }

    /**
     * Builds the banner text as "<login prefix> <userName1>[-last four]/<zone code>/<circle short
     * code>/(P or S)" and shows it only when the Username_on_screen setting is "true".
     */
    private void setLogin_Name(Context m_ctx) {
        RippleView textViewLoginUser = (RippleView) findViewById(R.id.loginuesr);
        textViewLoginUser.setTypeface(m_TypeaFace_Bold);
        textViewLoginUser.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        textViewLoginUser.setSelected(true);
        textViewLoginUser.setSingleLine(true);
        AppSettings appSettings = new AppSettings(m_ctx);

        String m_str_AadharLoginFlag = appSettings
                .getAppSetting("AadharLoginFlag");
        // An empty flag is treated as "0", so the suffix below is added only when the flag is
        // explicitly "1".
        if (m_str_AadharLoginFlag.isEmpty()) {
            m_str_AadharLoginFlag = "0";
        }

        String password = appSettings.getAppSetting("userName1");

        String username = m_ctx.getResources().getString(R.string.txt_loginwith)
                + " " + appSettings.getAppSetting("userName1");
        // Appends the last four characters of the userName1 setting; for example "agent123456"
        // gives "...agent123456-3456".
        if (m_str_AadharLoginFlag.equalsIgnoreCase("1")) {
            username = username
                    + "-"
                    + password
                    .substring(
                            password.length() - 4,
                            password.length());
        }

        // "(S)" is the default; it becomes "(P)" when URLMapping reports m_strURL as the primary
        // URL, so the banner shows which server is in use.
        String url = "(S)";
        if (URLMapping.getInstance(m_ctx).Is_PrmaryUrl(m_strURL)) {
            url = "(P)";
        }

        String strUserName = username + "/"
                + appSettings.getAppSetting("CircleZoneCode") + "/"
                + appSettings.getAppSetting("CircleShortCode") + "/" + url;
        // When the setting is anything other than "true", the banner view is hidden completely.
        if (appSettings.getAppSetting("Username_on_screen").equalsIgnoreCase(
                "true")) {
            textViewLoginUser.setText(strUserName);
            textViewLoginUser.setVisibility(View.VISIBLE);
        } else {
            textViewLoginUser.setVisibility(View.GONE);
        }
    }
}
