package com.ixvofen.uniserve_sanchar_aadhaar;
import SecuGen.FDxSDKPro.SGFingerPresentEvent;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AppSettings;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AsyncTaskManager;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AuditLog;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.KYCTask;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.URLMapping;
import com.mantra.mfs100.MFS100Event;
import com.morpho.capture.AuthBfdCap;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import org.json.JSONObject;

public class CustomerForm1_KYC extends Activity implements ITaskCompleteListener, AuthBfdCap, SGFingerPresentEvent,
        Thread.UncaughtExceptionHandler, MFS100Event {
    // Server URL
    String m_strURL;
    // AppSettings
    AppSettings m_appSettings;
    Typeface m_TypeaFace_Light, m_TypeaFace_Bold;
    RippleView m_RippleAgent, m_RippleSubscriber, m_RippleAuthenticate;
    ImageView m_iv_AgentFinger, m_iv_SubscriberFinger;
    private AsyncTaskManager mAsyncTaskManager;
    // Image Field List
    List<String> m_strlstImageFields;
    LinearLayout ll_AuthHead, ll_AuthAadhar;
    EditText m_et_AuthAadhar;
    String m_strBASE64Temp;
    String m_strSequenceNo;
    //Task Intialize
    KYCTask m_task;
    // Check Boolean
    boolean m_bAgent_Auth;
    TextView tv_AuthCapture;
    /**
     * Selects the image field list: 0 adds the agent photo field.
     */
    int m_nCase;
    String mstrTS;
    // Captured finger data
    byte[] data;
    // Set once the agent declaration is completed
    boolean isagentdec_completd;

    /**
     * Builds the Aadhaar authentication request for the given Aadhaar number, using the captured
     * finger data and the stored login settings, then starts it as a background task.
     */
    public void Sub_Declaration(String strAadharNo) {
        try {

            JSONObject jsonObject = new JSONObject();

            jsonObject.put("USER_ID", "1234");
            jsonObject.put("SOURCE", "Android");
            jsonObject.put("AADHAR_NO", strAadharNo);
            jsonObject.put("DB_LINK", m_appSettings.getAppSetting("DBLink"));
            jsonObject.put("BO_DBLink", m_appSettings.getAppSetting("BODbLink"));
            Calendar cal = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy hh:mm:ss:sss a", Locale.ENGLISH);
            String localTime = sdf.format(cal.getTime());
            jsonObject.put("REQ_TIME_CLIENT", System.currentTimeMillis());
            jsonObject.put("USER_FLAG", m_appSettings.getAppSetting("UserFlag"));
            jsonObject.put("CIRCLE_SHORT_CODE", m_appSettings.getAppSetting("CircleShortCode"));
            jsonObject.put("MAPPING_CODE", m_appSettings.getAppSetting("MappingCode"));
            jsonObject.put("SSA_CODE", m_appSettings.getAppSetting("SSACode"));
            jsonObject.put("SALES_CHANNEL_ID", m_appSettings.getAppSetting("SalesChannelID"));
            jsonObject.put("SSA_NAME", m_appSettings.getAppSetting("SSAName"));
            // JSONObject.put replaces an existing key, so this UserId setting is the USER_ID
            // actually sent, not the literal put earlier.
            jsonObject.put("USER_ID", m_appSettings.getAppSetting("UserId"));
            jsonObject.put("CIRCLE_CODE", m_appSettings.getAppSetting("CircleCode"));
            jsonObject.put("USER_CODE", m_appSettings.getAppSetting("UserCode"));
            jsonObject.put("FLOW_TYPE", "EKYC");
            jsonObject.put("remarks", getValue("remarks"));
            jsonObject.put("ADHAR_API_VERSION", m_appSettings.getAppSetting("ADHAR_API_VERSION"));
            // When no finger data is held, m_strBASE64Temp is not cleared and keeps whatever value
            // it had before.
            if (data != null) {
                m_strBASE64Temp = Base64.encodeToString(data, 0, data.length, Base64.DEFAULT);
            }
            jsonObject.put("FMR", "");
            // KYCTask receives three parameters: index 0 is "5", index 1 is the service URL and
            // index 2 is the JSON request body.
            String[] params = new String[3];
            params[0] = "5";
            String strRequestXml = "";
            strRequestXml = generate_Aadhar_XMLRequest(strAadharNo, data);
            // Outstation customers go through two passes: until the agent declaration is
            // completed, the request carries AUTH_TYPE "AD" with the POS_TOKEN. After that it
            // carries "SD" with the CUST_TOKEN. All other customer types always use "SD" with the
            // CUST_TOKEN.
            if (getValue("customer_type").equalsIgnoreCase("Outstation")) {
                if (!isagentdec_completd) {
                    jsonObject.put("AUTH_TYPE", "AD");
                    jsonObject.put("UID_TOKEN", m_appSettings.getAppSetting("POS_TOKEN"));
                    // The "$$UID$$" placeholder only exists in the XML built just above, so each
                    // token substitution must come after generate_Aadhar_XMLRequest. The token put
                    // in the XML is the same one sent as UID_TOKEN.
                    strRequestXml = strRequestXml.replace("$$UID$$", m_appSettings.getAppSetting("POS_TOKEN"));
                } else {
                    jsonObject.put("AUTH_TYPE", "SD");
                    jsonObject.put("UID_TOKEN", m_appSettings.getAppSetting("CUST_TOKEN"));
                    strRequestXml = strRequestXml.replace("$$UID$$", m_appSettings.getAppSetting("CUST_TOKEN"));
                }
            } else {
                jsonObject.put("AUTH_TYPE", "SD");
                jsonObject.put("UID_TOKEN", m_appSettings.getAppSetting("CUST_TOKEN"));
                strRequestXml = strRequestXml.replace("$$UID$$", m_appSettings.getAppSetting("CUST_TOKEN"));
            }
            jsonObject.put("AADHAR_SEQ_ID", m_strSequenceNo);
            // The timestamp sent as EKYC_TS is also kept in mstrTS, so later code sees the exact
            // value the server received.
            jsonObject.put("EKYC_TS", mstrTS = getTimeStampn());
            jsonObject.put("REQUEST_XML", strRequestXml);
            params[1] = m_strURL + "/bsnl/EKYCService/authenticateaAdhar";
            params[2] = jsonObject.toString();
            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "CustomerForm", "Sub_Declaration",
                    "URL : " + params[1]);
            // Starting a task resets any task already held by the manager, so only the latest
            // request's result is delivered.
            setupTask(params);
        } catch (Exception e) {
            // Any failure while building the request, including a JSON error, is only printed. No
            // task is started and no request is sent.
            e.printStackTrace();
        }
    }

    /**
     * Switches the screen from agent to subscriber authentication. Authenticate stays disabled
     * until a new finger capture enables it.
     */
    public void changetab() {
        m_bAgent_Auth = false;
        m_RippleAgent.setTypeface(m_TypeaFace_Light);
        m_RippleSubscriber.setTypeface(m_TypeaFace_Bold);
        m_RippleAgent.setTextColor(getResources().getColor(R.color.black));
        m_RippleSubscriber.setTextColor(getResources().getColor(R.color.white));
        ll_AuthHead.setBackgroundResource(R.drawable.subscribe_authentication);
        m_et_AuthAadhar.setVisibility(View.VISIBLE);
        ll_AuthAadhar.setVisibility(View.GONE);
        m_iv_AgentFinger.setVisibility(View.GONE);
        m_iv_SubscriberFinger.setVisibility(View.VISIBLE);
        m_RippleAuthenticate.setEnabled(false);
        tv_AuthCapture.setText(getString(R.string.txt_place_fin_decl));

    }


    /**********************************************************************
     * ---------------------------------------------------------------------
     * TemplateKeyDetails
     * ---------------------------------------------------------------------
     * ---------------------------------------------------------------------
     * This function TemplateKeyDetails is used to Set the Template Key
     * ---------------------------------------------------------------------
     **********************************************************************/

    public void TemplateKeyDetails() {
        // Image Variable Initialise
        m_strlstImageFields = new ArrayList<>();
        // Add Value to Image Variable
        m_strlstImageFields.add("POI");
        m_strlstImageFields.add("POA");
        m_strlstImageFields.add("SUBSCRIBER_PHOTO");
        m_strlstImageFields.add("CAF");
        // With m_nCase 0 the list holds five fields, including "AGENT PHOTO". Any other case holds
        // the first four only.
        if (m_nCase == 0)
            m_strlstImageFields.add("AGENT PHOTO");
    }

    /**********************************************************************
     * ---------------------------------------------------------------------
     * setupTask
     * ---------------------------------------------------------------------
     * ---------------------------------------------------------------------
     * This function setupTask is used to setup the Task
     * ---------------------------------------------------------------------
     **********************************************************************/
    public void setupTask(String[] strParams) {
        // Reset Async Task
        mAsyncTaskManager.resetTask();
        // Task Initialise
        m_task = new KYCTask(getResources(), strParams);
        // Set the Task
        mAsyncTaskManager.setupTask(m_task);

    }

    /**********************************************************************
     * ---------------------------------------------------------------------
     * onRetainNonConfigurationInstance
     * ---------------------------------------------------------------------
     * ---------------------------------------------------------------------
     * Retains the running Task across configuration changes
     * ---------------------------------------------------------------------
     **********************************************************************/
    @Override
    public Object onRetainNonConfigurationInstance() {
        // Hands the running task to the recreated activity, so a rotation does not lose or restart
        // the request.
        return mAsyncTaskManager.retainTask();
    }

    /**********************************************************************
     * ---------------------------------------------------------------------
     * setLogin_Name
     * ---------------------------------------------------------------------
     * ---------------------------------------------------------------------
     * This function setLogin_Name is used to Set Login Details
     * ---------------------------------------------------------------------
     **********************************************************************/
    private void setLogin_Name(Context context) {
        // Initialise the Text View Id
        RippleView txtUserName = (RippleView) findViewById(R.id.loginuesr);
        // Set Typeface
        txtUserName.setTypeface(m_TypeaFace_Bold);
        // User Name Handler
        txtUserName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // Marquee Selection & Single Line
        txtUserName.setSelected(true);
        txtUserName.setSingleLine(true);
        // Visibility
        txtUserName.setVisibility(View.VISIBLE);
        // AppSettings Initialise
        AppSettings appSettings = new AppSettings(context);
        // Aadhaar Login Flag
        String strAadhar = appSettings.getAppSetting("AadharLoginFlag");
        // DEFAULT Aadhaar Login Flag
        if (strAadhar.isEmpty())
            strAadhar = "0";
        //User NAme with Aadhaar NO.
        String strUserName1 = appSettings.getAppSetting("userName1");
        // Aadhaar Login Condition
        if (strAadhar.equalsIgnoreCase("1"))
            strUserName1 = getResources().getString(R.string.txt_loginwith) + " "
                    + appSettings.getAppSetting("userName1")
                    + "-" + strUserName1.substring(strUserName1.length() - 4, strUserName1.length());
            // NON-Aadhaar Login Condition
        else
            strUserName1 = getResources().getString(R.string.txt_loginwith) + " "
                    + appSettings.getAppSetting("userName1");
        // Zone & Circle Details
        String strZoneName = appSettings.getAppSetting("CircleZoneCode");
        String m_strCircle = appSettings.getAppSetting("CircleShortCode");
        // Null LandLine Mobile No. Condition
        if (appSettings.getAppSetting("Login_servicetype").equalsIgnoreCase("Landline") && appSettings.getAppSetting("Activation_MobileNo").isEmpty()) {
            // A landline login with no activation mobile number drops the Aadhaar suffix from the
            // name. It also takes the zone and circle from the FMS settings instead.
            strUserName1 = getResources().getString(R.string.txt_loginwith) + " "
                    + appSettings.getAppSetting("userName1");
            strZoneName = appSettings.getAppSetting("FMSZone");
            m_strCircle = appSettings.getAppSetting("FMSCircle");

        }

        // URL Details
        boolean Is_Prmary = URLMapping.getInstance(CustomerForm1_KYC.this).Is_PrmaryUrl(m_strURL);
        // URL Condition
        String strPrimary_Secondary = "(S)";
        // Primary URL
        if (Is_Prmary == false) {
            // The label marks whether the current server URL is the primary (P) or secondary (S)
            // one. Example: "name/zone/circle/(P)".
            strPrimary_Secondary = "(S)";
        } else strPrimary_Secondary = "(P)";
        // Final String Declaration
        String strFinal = strUserName1 + "/" + strZoneName + "/" + m_strCircle + "/" + strPrimary_Secondary;
        // String Visiblity Condition
        if (appSettings.getAppSetting("Username_on_screen").equalsIgnoreCase("true")) {
            // Set Text
            txtUserName.setText(strFinal);
            // The name line is only shown when Username_on_screen equals "true", ignoring case.
            // Any other or empty value hides it.
            txtUserName.setVisibility(View.VISIBLE);
        } else
            txtUserName.setVisibility(View.GONE);
    }
}
