package com.ixvofen.uniserve_sanchar_aadhaar;

import SecuGen.FDxSDKPro.JSGFPLib;
import SecuGen.FDxSDKPro.SGDeviceInfoParam;
import SecuGen.FDxSDKPro.SGFingerPresentEvent;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.hardware.usb.UsbDevice;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AppSettings;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AsyncTaskManager;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AuditLog;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.KYCTask;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.NetWorkStatus;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;
import com.mantra.mfs100.MFS100Event;
import com.morpho.capture.AuthBfdCap;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen for the landline customer form. It starts the fingerprint scanner, fills the dropdowns
 * and builds the Aadhaar eKYC and subscriber declaration requests, which run through one KYCTask
 * at a time.
 */
public class LandLineCustomerForm extends Activity implements ITaskCompleteListener, AuthBfdCap, SGFingerPresentEvent, Thread.UncaughtExceptionHandler, MFS100Event {
    private JSGFPLib sgfplib;
    List<String> m_strlstImageFields;
    AppSettings m_appSettings;
    TextView tv_AuthCapture;

    private int[] mMaxTemplateSize;
    private byte[] EKYCmRegisterTemplate;

    int m_nCase;
    boolean m_bAgent_Auth;
    byte[] data;

    String m_strURL;
    KYCTask m_task;
    private AsyncTaskManager mAsyncTaskManager;

    private Handler mHandler;

    LinearLayout ll_AuthHead;
    LinearLayout ll_AuthAadhar;

    Typeface m_TypeaFace_Bold;
    Typeface m_TypeaFace_Light;

    EditText m_et_AuthAadhar;

    RippleView m_RippleAgent;
    RippleView m_RippleSubscriber;
    RippleView m_RippleAuthenticate;

    ImageView m_iv_SubscriberFinger;
    ImageView m_iv_AgentFinger;

    String m_StrfmsFranchiseeCode;
    String m_strSequenceNo;
    String m_strBASE64Temp;
    String mstrTS;

    private int mImageWidth;
    private int mImageHeight;

    LinearLayout m_ScrollView;
    LinkedHashMap<String, LinkedHashMap<String, String>> m_hshComFieldsData;
    LinkedHashMap<String, LinkedHashMap<String, String>> m_hshComFieldCodesData;

    LinkedHashMap<String, String> m_hshDropdownValues;

    //Network status
    public void Check_Network_And_Session() {
        // When online, the form is uploaded. When offline, the user chooses between saving locally
        // and discarding.
        if (NetWorkStatus.getNetWorkStatus()) {
            upload_to_Unipac();
        } else {
            showAlert("Message",getString(R.string.alert_offline_save),getString(R.string.common_save),getString(R.string.btn_discard));
        }
    }


    private void scannerPowerOn(){

        // Scanner setup runs off the UI thread. Progress is shown and dismissed through mHandler
        // messages rather than by touching views directly.
        Thread thread = new Thread() {

            @Override
            public void run() {
                try {
                    showProgressDialog("Loading", "Please wait...");
                    initLib();
                    dismissProgressDialog();
                } catch (Exception e) {
                    CaughtException(e);
                }


            }
        };
        thread.start();
    }


    // Message 7 asks the handler to show the progress dialog
    private void showProgressDialog(String title, String msg) {
        mHandler.sendMessage(mHandler.obtainMessage(7, new String[]{title, msg}));
    }

    // Message 8 asks the handler to dismiss the progress dialog
    private void dismissProgressDialog() {
        mHandler.sendMessage(mHandler.obtainMessage(8));
    }

    /**
     * If Init fails or no sensor is found, the dialog cannot be cancelled, so OK, which finishes
     * the activity, is the only way out.
     */
    private void initLib(){
        long error = sgfplib.Init(255L);
        if (error != 0L) {
            AlertDialog.Builder dlgAlert = new AlertDialog.Builder(this);
            // Error 55 gets its own message: the attached device is not supported on Android. Any
            // other non-zero code gets the generic failure message.
            if (error == 55L)
                dlgAlert.setMessage("The attached fingerprint device is not supported on Android");
            else
                dlgAlert.setMessage("Fingerprint device initialization failed!");
            dlgAlert.setTitle("BSNL");
            dlgAlert.setPositiveButton("OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                            return;
                        }
                    }
            );
            dlgAlert.setCancelable(false);
            dlgAlert.create().show();
        }else{
            AuditLog.AuditLogWriter("init lib", ":Called else - ","","");
            UsbDevice usbDevice = sgfplib.GetUsbDevice();
            if (usbDevice == null) {
                AlertDialog.Builder dlgAlert = new AlertDialog.Builder(this);
                dlgAlert.setMessage("Fingerprint sensor not found!");
                dlgAlert.setTitle("BSNL");
                dlgAlert.setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                                return;
                            }
                        }
                );
                dlgAlert.setCancelable(false);
                dlgAlert.create().show();
            }else{
                AuditLog.AuditLogWriter("init lib", ":Got Device - ","","");
                PendingIntent mPermissionIntent;
                mPermissionIntent = PendingIntent.getBroadcast(this, 0, new Intent("com.android.example.USB_PERMISSION"), 0);
                // USB permission is requested before device 0 is opened.
                sgfplib.GetUsbManager().requestPermission(usbDevice, mPermissionIntent);
                error = sgfplib.OpenDevice(0L);
                AuditLog.AuditLogWriter("init lib", ":After open device - ","","");
                SGDeviceInfoParam deviceInfo = new SGDeviceInfoParam();
                error = sgfplib.GetDeviceInfo(deviceInfo);
                AuditLog.AuditLogWriter("init lib", ":Got device info ","","");
                mImageWidth = deviceInfo.imageWidth;
                mImageHeight = deviceInfo.imageHeight;
                AuditLog.AuditLogWriter("init lib", ":Got width and height ","","");
                // 768 selects the ISO 19794 template format
                error = sgfplib.SetTemplateFormat((short) 768);
                // This must come after SetTemplateFormat, because the maximum size depends on the
                // format. mMaxTemplateSize must already be an array of at least one element; the
                // size is read from index 0.
                error = sgfplib.GetMaxTemplateSize(mMaxTemplateSize);
                AuditLog.AuditLogWriter("init lib", ":After template size set ","","");
                Log.d("SecuGen USB", "TEMPLATE_FORMAT_ISO19794 SIZE: " + mMaxTemplateSize[0]);
                // The registration template buffer is sized to the largest ISO template the device
                // can produce.
                EKYCmRegisterTemplate = new byte[mMaxTemplateSize[0]];
                AuditLog.AuditLogWriter("init lib", ":After Register Template set ","","");
                sgfplib.WriteData((byte) 5, (byte) 1);
            }
        }
    }





    public void AutoFillDropDowns() {
        // Each dropdown value string is a list of "code-label" pairs joined by "#". For example,
        // "IN-India#US-United States" gives the labels [India, United States], the label-to-code
        // map {India=IN, United States=US} and the code-to-label map {IN=India, US=United States}.
        Set<String> keys = m_hshDropdownValues.keySet();
        Iterator<String> itKeys = keys.iterator();

        JSONArray jArrAllFieldsCodes = new JSONArray();

        while (itKeys.hasNext()) {
            try {
                final String strFieldName = itKeys.next();

                // Only keys that have a matching tagged view in m_ScrollView are processed. Other
                // keys are ignored.
                final AutoCompleteTextView av = (AutoCompleteTextView) m_ScrollView.findViewWithTag(strFieldName);
                if (av != null) {
                    LinkedHashMap<String, String> hshFieldData = new LinkedHashMap<String, String>();
                    LinkedHashMap<String, String> hshFieldCodesData = new LinkedHashMap<String, String>();

                    String[] strFieldValues = m_hshDropdownValues.get(strFieldName).split("#");
                    int nTokenLength = strFieldValues.length;
                    List<String> values = new ArrayList<String>();
                    for (int nCount = 0; nCount < nTokenLength; nCount++) {
                        String[] strRow = strFieldValues[nCount].split("-");
                        // A pair that does not split into exactly two parts is dropped, including
                        // any label or code that itself contains "-".
                        if (strRow.length == 2) {
                            values.add(strRow[1]);

                            // For a duplicate label, the last code wins in this map, but the label
                            // still appears twice in the list.
                            hshFieldData.put(strRow[1], strRow[0]);
                            hshFieldCodesData.put(strRow[0], strRow[1]);


                        }
                    }


                    // Only country and nationality are sorted. Every other list keeps the order of
                    // the source string.
                    if (strFieldName.equalsIgnoreCase("country") || strFieldName.equalsIgnoreCase("nationality")) {
                        Collections.sort(values);

                    }

                    m_hshComFieldsData.put(strFieldName, hshFieldData);
                    m_hshComFieldCodesData.put(strFieldName, hshFieldCodesData);


                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.list_item, values);
                    av.setText("");
                    av.setThreshold(1);
                    av.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            av.showDropDown();
                        }
                    });
                    av.setAdapter(adapter);
                }
            } catch (Exception ex) {
                // Each field has its own try, so one bad field does not stop the rest from being
                // filled.
                ex.printStackTrace();
            }





        }

    }

    /**
     * This needs AutoFillDropDowns to have already stored the "country" maps. The label list is
     * rebuilt from the map keys, so duplicate labels collapse to one.
     */
    public void RemoveIndia_FromCountry() {
        final AutoCompleteTextView av = (AutoCompleteTextView) m_ScrollView.findViewWithTag("country");
        LinkedHashMap<String, String> hshFieldData = m_hshComFieldsData.get("country");;

        List<String> values = new ArrayList<String>(hshFieldData.keySet());

        if (values.contains("India")) {
            // India is removed only from the displayed list. The stored maps still map India to
            // its code.
            values.remove("India");
        }

        Collections.sort(values);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.list_item, values);
        av.setText("");
        av.setThreshold(1);
        av.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                av.showDropDown();
            }
        });
        av.setAdapter(adapter);
    }

    /**
     * Passport is removed from the displayed list only. Unlike the country list, the remaining
     * entries keep the original map order and are not sorted.
     */
    public void Remove_Passport_Foreign_POA() {
        final AutoCompleteTextView av = (AutoCompleteTextView) m_ScrollView.findViewWithTag("poa_type");
        LinkedHashMap<String, String> hshFieldData = m_hshComFieldsData.get("poa_type");;

        List<String> values = new ArrayList<String>(hshFieldData.keySet());

        if (values.contains("Passport")) {
            values.remove("Passport");
        }



        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.list_item, values);
        av.setText("");
        av.setThreshold(1);
        av.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                av.showDropDown();
            }
        });
        av.setAdapter(adapter);
    }






    public void Get_EKYC_Details(String strAadhar_Number) {
        String strURLType = "";

        try {
            JSONObject objJson = new JSONObject();

            objJson.put("USER_ID", "1234");
            objJson.put("SOURCE", "Android");

            objJson.put("AADHAR_NO", strAadhar_Number);
            objJson.put("DB_LINK", m_appSettings.getAppSetting("DBLink"));
            objJson.put("BO_DBLink", m_appSettings.getAppSetting("BODbLink"));

            if (data != null) {
                // Base64 flag 0 is DEFAULT, which inserts line breaks into long output. FMR is
                // sent only after a fingerprint has been captured.
                objJson.put("FMR", Base64.encodeToString(data, 0, data.length, 0));
            }

            // Agent authentication uses task type 3 with AUTH_TYPE "A". Subscriber authentication
            // uses type 4 with "S". changetab switches to the subscriber path.
            if (m_bAgent_Auth) {
                strURLType = "3";
                objJson.put("AUTH_TYPE", "A");
            } else {
                strURLType = "4";
                objJson.put("AUTH_TYPE", "S");
            }

            String strURL = this.m_strURL + "/bsnl/EKYCService/getAadharDetails";

            String[] params = {strURLType, strURL, objJson.toString()};
            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "LandLineCustomerForm", "Get_EKYC_Details", "URL : " + strURL);
            setupTask(params);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void Sub_Declaration(String strAadhar_Number) {
        String strURL = "";
        String strURLType = "";

        try {
            JSONObject objJson = new JSONObject();

            objJson.put("USER_ID", "1234");
            objJson.put("SOURCE", "Android");

            objJson.put("AADHAR_NO", strAadhar_Number);
            objJson.put("DB_LINK", m_appSettings.getAppSetting("DBLink"));
            objJson.put("BO_DBLink", m_appSettings.getAppSetting("BODbLink"));


            Calendar cal = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy hh:mm:ss:sss a", Locale.ENGLISH);
            sdf.format(cal.getTime());

            objJson.put("REQ_TIME_CLIENT", System.currentTimeMillis());
            objJson.put("USER_FLAG", m_appSettings.getAppSetting("UserFlag"));


            objJson.put("CIRCLE_SHORT_CODE", m_appSettings.getAppSetting("FMSCircle"));
            objJson.put("MAPPING_CODE", m_appSettings.getAppSetting("MappingCode"));
            objJson.put("SSA_CODE", m_appSettings.getAppSetting("FMSSSACode"));
            objJson.put("SALES_CHANNEL_ID", m_appSettings.getAppSetting("SalesChannelID"));
            objJson.put("SSA_NAME", m_appSettings.getAppSetting("SSAName"));
            // This replaces the USER_ID put above, because JSONObject keeps only the last value
            // for each key.
            objJson.put("USER_ID", m_appSettings.getAppSetting("UserId"));
            objJson.put("CIRCLE_CODE", "");
            objJson.put("USER_CODE", m_StrfmsFranchiseeCode);
            objJson.put("FLOW_TYPE", "EKYC");
            objJson.put("LOB_TYPE", "LL");
            objJson.put("U_ID", m_appSettings.getAppSetting("UserId"));
            objJson.put("ADHAR_API_VERSION", m_appSettings.getAppSetting("ADHAR_API_VERSION"));

            // Task type 5 is used for the subscriber declaration, sent with AUTH_TYPE "SD".
            strURLType = "5";
            if (data != null) {
                m_strBASE64Temp = Base64.encodeToString(data, 0, data.length, 0);
            }
            objJson.put("FMR", "");


            objJson.put("AUTH_TYPE", "SD");
            objJson.put("AADHAR_SEQ_ID", m_strSequenceNo);
            objJson.put("UID_TOKEN", m_appSettings.getAppSetting("CUST_TOKEN"));

            String strRequestXml = generate_Aadhar_XMLRequest(strAadhar_Number, data);
            // The $$UID$$ placeholder in the request XML is filled with the stored customer token,
            // the same value sent as UID_TOKEN.
            strRequestXml = strRequestXml.replace("$$UID$$", m_appSettings.getAppSetting("CUST_TOKEN"));

            strURL = this.m_strURL + "/bsnl/EKYCService/authenticateaAdhar";

            // The timestamp is kept in mstrTS as well as being sent as EKYC_TS, so later steps can
            // reuse the same value.
            mstrTS = getTimeStampn();
            objJson.put("EKYC_TS", mstrTS);

            objJson.put("REQUEST_XML", strRequestXml);


            String[] params = {strURLType, strURL, objJson.toString()};
            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "LandLineCustomerForm", "Sub_Declaration", "URL : " + strURL);

            setupTask(params);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }



    /**
     * This switches the screen to subscriber mode. Clearing m_bAgent_Auth makes later eKYC
     * requests subscriber requests.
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


    /**
     * The list is rebuilt on every call in a fixed order. AGENT PHOTO is added only when m_nCase
     * is 0.
     */
    public void TemplateKeyDetails() {

        m_strlstImageFields = new ArrayList<>();
        m_strlstImageFields.add("POI");
        m_strlstImageFields.add("POA");
        m_strlstImageFields.add("SUBSCRIBER_PHOTO");
        m_strlstImageFields.add("CAF");

        if (m_nCase == 0) {
            m_strlstImageFields.add("AGENT PHOTO");
        }
    }


    public void setupTask( String[] params) {
        // Any previous task is reset first, so only the newest request is tracked.
        mAsyncTaskManager.resetTask();
        m_task = new KYCTask(getResources(), params);
        mAsyncTaskManager.setupTask(m_task);
    }
    @Override
    public Object onRetainNonConfigurationInstance() {
        return mAsyncTaskManager.retainTask();
    }
}
