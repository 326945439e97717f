package com.ixvofen.uniserve_sanchar_aadhaar;
import SecuGen.FDxSDKPro.SGFingerPresentEvent;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AppSettings;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AuditLog;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.TemplateManager;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.XMLParser;
import com.mantra.mfs100.MFS100Event;
import com.morpho.capture.AuthBfdCap;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class LandLineCustomerForm extends Activity implements ITaskCompleteListener, AuthBfdCap, SGFingerPresentEvent, Thread.UncaughtExceptionHandler,MFS100Event {

    LinearLayout m_ScrollView;
    LinearLayout m_ScrollView1;

    String m_strURL;

    AppSettings m_appSettings;

    TabHost m_TabHost;
    Typeface m_TypeaFace_Light;
    String m_strTemplateKey;

    HashMap<String, String> m_hsh_CusData;

    HashMap<String, Integer> m_hshFieldMaxLength;
    HashMap<String, Integer> m_hshFieldMinLength;
    HashMap<String, String> m_hshMinLengthMsg;

    String m_strType;
    String m_strState;

    LinearLayout.LayoutParams layoutParams;

    View.OnFocusChangeListener focusListenerInstance;

    LinkedHashMap<String, ArrayList<TemplateManager.ActionItems>> m_hshActionItems;

    LinkedHashMap<String, LinkedHashMap<String, String>> m_hshComFieldsData;

    public void Check_Session() {
        try {

            JSONObject ojReq = new JSONObject();

            ojReq.put("UserId", m_appSettings.getAppSetting("UserId"));
            ojReq.put("UP_Auth_Key", m_appSettings.getAppSetting("UP_Auth_Key"));
            String strURL_CT = m_appSettings.getAppSetting("SettingURL") + "/webresources/UserServices/ExtSessionCheck";
            String strReq = ojReq.toString();
            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "Dashboard", "LogoutRule", "URL : " + strURL_CT);
            String[] sTemplate = {"29", strURL_CT, strReq};
            setupTask(sTemplate);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void Get_DSA_List() {

        try {

            JSONObject ojReq = new JSONObject();

            ojReq.put("CSC_CODE", m_appSettings.getAppSetting("UserCode"));
            String strURL_GTI = m_appSettings.getAppSetting("SettingURL") + "/webresources/UserServices/FetchCSCDealers";
            String strReq = ojReq.toString();
            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "Dashboard", "LogoutRule", "URL : " + strURL_GTI);
            String[] sTemplate = {"30", strURL_GTI, strReq};
            setupTask(sTemplate);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void Get_West_Combo_Fields() {

        try {

            JSONObject ojReq = new JSONObject();

            ojReq.put("SSA_CODE", m_appSettings.getAppSetting("SSACode"));
            ojReq.put("DB_LINK", m_appSettings.getAppSetting("DBLink"));
            ojReq.put("BO_DBLink", m_appSettings.getAppSetting("BODbLink"));
            ojReq.put("CIRCLE_CODE", m_appSettings.getAppSetting("CircleCode"));
            ojReq.put("USER_ID", m_appSettings.getAppSetting("UserId"));
            ojReq.put("USER_FLAG", m_appSettings.getAppSetting("UserFlag"));
            ojReq.put("SOURCE", "M");
            ojReq.put("USER_CODE", m_appSettings.getAppSetting("UserId"));
            ojReq.put("ZONE_CODE", m_appSettings.getAppSetting("CircleZoneCode"));

            String strURL_GTI = m_strURL + "/bsnl/OnboardIntegrationService/getWestZoneBillingData";
            String strReq = ojReq.toString();

            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "Dashboard", "GetIndexTemplate", "URL : " + strURL_GTI);
            String[] sTemplate = {"51", strURL_GTI, strReq};
            setupTask(sTemplate);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void Get_Retailers() {

        try {
            JSONObject ojReq = new JSONObject();

            ojReq.put("SSA_CODE", m_appSettings.getAppSetting("SSACode"));
            ojReq.put("DB_LINK", m_appSettings.getAppSetting("DBLink"));
            ojReq.put("BO_DBLink", m_appSettings.getAppSetting("BODbLink"));
            ojReq.put("CIRCLE_CODE", m_appSettings.getAppSetting("CircleCode"));
            ojReq.put("USER_ID", m_appSettings.getAppSetting("UserId"));
            ojReq.put("SOURCE", "M");
            ojReq.put("LOGIN_SS_CODE", m_appSettings.getAppSetting("UserCode"));
            ojReq.put("JOB_USER", m_appSettings.getAppSetting("UserFlag"));
            ojReq.put("SEARCH_KEY", getValue("Retailer"));

            String strURL_GTI = m_strURL + "/bsnl/OnboardIntegrationService/searchRetailorOrDSA";
            String strReq = ojReq.toString();

            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "Dashboard", "GetIndexTemplate", "URL : " + strURL_GTI);
            String[] sTemplate = {"31", strURL_GTI, strReq};
            setupTask(sTemplate);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void Get_TariffPlans() {

        try {
            JSONObject ojReq = new JSONObject();

            ojReq.put("CAF_NO", "CAF002");
            ojReq.put("CAF_TYPE", "M_PRE_EKYC");
            ojReq.put("MOB_NO", "9000000001");
            ojReq.put("CAF_TYPE", "M_PRE_EKYC");
            ojReq.put("SSA_CODE", m_appSettings.getAppSetting("SSACode"));
            ojReq.put("DB_LINK", m_appSettings.getAppSetting("DBLink"));
            ojReq.put("BO_DBLink", m_appSettings.getAppSetting("BODbLink"));
            ojReq.put("CIRCLE_CODE", m_appSettings.getAppSetting("CircleCode"));
            ojReq.put("USER_ID", m_appSettings.getAppSetting("UserId"));
            ojReq.put("USER_FLAG", m_appSettings.getAppSetting("UserFlag"));
            ojReq.put("SOURCE", "M");
            ojReq.put("SSCODE", m_appSettings.getAppSetting("UserId"));

            String strURL_GTI = m_strURL + "/bsnl/OnboardIntegrationService/getTariffPlans";
            String strReq = ojReq.toString();

            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "Dashboard", "GetIndexTemplate", "URL : " + strURL_GTI);
            String[] sTemplate = {"28", strURL_GTI, strReq};
            setupTask(sTemplate);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void Get_Receipt_No() {

        try {
            JSONObject ojReq = new JSONObject();

            LinkedHashMap<String, String> hshConType = m_hshComFieldsData.get("connection_type");

            ojReq.put("USER_ID", m_appSettings.getAppSetting("UserId"));
            ojReq.put("USER_TYPE", m_appSettings.getAppSetting("UserFlag"));
            ojReq.put("CIRCLE_CODE", m_appSettings.getAppSetting("CircleCode"));
            ojReq.put("USER_FLAG", m_appSettings.getAppSetting("UserFlag"));

            if (!m_strType.equalsIgnoreCase("")) {
                ojReq.put("CONNECTION_TYPE", hshConType.get(m_strType));
            } else {
                ojReq.put("CONNECTION_TYPE", hshConType.get("PREPAID"));
            }

            ojReq.put("DB_LINK", m_appSettings.getAppSetting("DBLink"));
            ojReq.put("BO_DBLink", m_appSettings.getAppSetting("BODbLink"));
            ojReq.put("SOURCE", "M");

            String strURL_CT = m_strURL + "/bsnl/OnboardIntegrationService/getReceiptSeqNumber";
            String strReq = ojReq.toString();
            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "Get Receipt NO", "GetPendingCAFS", "URL : " + strURL_CT);
            String[] sTemplate = {"22", strURL_CT, strReq};
            setupTask(sTemplate);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void Validate_CAF_Number() {

        try {

            JSONObject ojReq = new JSONObject();

            ojReq.put("USER_ID", m_appSettings.getAppSetting("UserId"));
            ojReq.put("USER_TYPE", m_appSettings.getAppSetting("UserFlag"));
            ojReq.put("CIRCLE", m_appSettings.getAppSetting("CircleCode"));
            ojReq.put("DB_LINK", m_appSettings.getAppSetting("DBLink"));
            ojReq.put("BO_DBLink", m_appSettings.getAppSetting("BODbLink"));
            ojReq.put("SOURCE", "M");
            ojReq.put("CAF_NO", getValue("caf_no"));

            String strURL_CT = m_strURL + "/bsnl/OnboardIntegrationService/validateCAFNo";
            String strReq = ojReq.toString();
            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "Get Receipt NO", "GetPendingCAFS", "URL : " + strURL_CT);
            String[] sTemplate = {"24", strURL_CT, strReq};
            setupTask(sTemplate);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void setupTabHost() {
        m_TabHost = (TabHost) findViewById(android.R.id.tabhost);
        m_TabHost.setup();
    }

    @SuppressWarnings("deprecation")
    private View createIndicatorView(TabHost tabHost, CharSequence label, Drawable drawable) {
        final LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View iv_header1 = inflater.inflate(R.layout.tab_indicator, tabHost.getTabWidget(), false);
        final TextView tv = (TextView) iv_header1.findViewById(R.id.title);

        tv.setTextColor(this.getResources().getColorStateList(R.drawable.tab_text_color));
        tv.setText(label);
        tv.setTypeface(m_TypeaFace_Light);
        final ImageView icon = (ImageView) iv_header1.findViewById(R.id.icon);
        icon.setImageDrawable(drawable);

        return iv_header1;
    }

    public void EKYC_Auth() {

        try {
            JSONObject ojReq = new JSONObject();
            ojReq.put("uid", m_hsh_CusData.get("Aadhar Number"));
            ojReq.put("name", m_hsh_CusData.get("Name"));
            ojReq.put("methodName", "demoAuth");

            String strURL_CT = "http://203.0.113.10:8010/Onboard_eKYC/uidAuthHandler.do?reqData=";
            String strReq = ojReq.toString();
            String[] sTemplate = {"19", strURL_CT, strReq};
            setupTask(sTemplate);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void Autopopulate_POAInfo(String strValue) {

        String strPOI_No = getValue("poi_number");

        if (!strPOI_No.equalsIgnoreCase("")) {

            if (strValue.equalsIgnoreCase("Passport")) {

                View view = m_ScrollView.findViewWithTag("poa_number");

                if (view != null) {

                    EditText edttxt = (EditText) view;
                    edttxt.setFilters(getRegExpfilter1("^[a-zA-Z0-9]+$",15));
                    m_hshFieldMaxLength.put("poa_number", 15);
                    m_hshFieldMinLength.put("poa_number", 1);
                    m_hshMinLengthMsg.put("poa_number", "value should not be less than 1");
                }
            }
            setValueEnabled("poa_number", strPOI_No);
        }
    }

    @SuppressLint({"NewApi", "SimpleDateFormat"})
    public void setValueEmpty(String strKey, String strValue) {
        try {
            View view1 = m_ScrollView.findViewWithTag(strKey);

            if (view1 != null) {
                if (view1 instanceof AutoCompleteTextView) {

                    AutoCompleteTextView view = (AutoCompleteTextView) view1;
                    view.setText(strValue);

                } else if (view1 instanceof EditText) {

                    EditText view = (EditText) view1;
                    view.setText(strValue);

                } else if (view1 instanceof CheckBox) {

                    CheckBox chKBox = (CheckBox) view1;

                    if (!strValue.equals("")) {

                        if (strValue.equalsIgnoreCase("true")) {
                            chKBox.setChecked(true);
                        }
                    }
                } else if (view1 instanceof TextView) {
                    TextView txt_View = (TextView) view1;
                    txt_View.setText(strValue);
                }
                focusListenerInstance.onFocusChange(view1, false);
            }
        } catch (Exception ex) {
            Log.e("Exception in getValue", ex.getMessage());
        }

    }

    @SuppressLint({"NewApi", "SimpleDateFormat"})
    public void setValueEmptyAndEnable(String strKey, String strValue) {
        try {
            View view1 = m_ScrollView.findViewWithTag(strKey);

            if (view1 != null) {
                view1.setEnabled(true);
                if (view1 instanceof AutoCompleteTextView) {

                    AutoCompleteTextView view = (AutoCompleteTextView) view1;
                    view.setText(strValue);
                } else if (view1 instanceof EditText) {
                    EditText view = (EditText) view1;
                    view.setText(strValue);
                } else if (view1 instanceof CheckBox) {
                    CheckBox chKBox = (CheckBox) view1;
                    if (!strValue.equals("")) {

                        if (strValue.equalsIgnoreCase("true")) {
                            chKBox.setChecked(true);
                        }
                    }
                } else if (view1 instanceof TextView) {
                    TextView txt_View = (TextView) view1;
                    txt_View.setText(strValue);
                }
                focusListenerInstance.onFocusChange(view1, false);
            }
        } catch (Exception ex) {
            Log.e("Exception in getValue", ex.getMessage());
        }

    }

    @SuppressLint("InlinedApi")
    public void setValueEmptyAndEnableforcheckbox(String strKey, String strValue) {
        try {
            View view1 = m_ScrollView.findViewWithTag(strKey);

            if (view1 != null) {
                view1.setEnabled(true);
                if (view1 instanceof AutoCompleteTextView) {

                    AutoCompleteTextView view = (AutoCompleteTextView) view1;
                    view.setText(strValue);
                } else if (view1 instanceof EditText) {
                    EditText view = (EditText) view1;
                    view.setText(strValue);
                } else if (view1 instanceof CheckBox) {
                    CheckBox chKBox = (CheckBox) view1;
                    if (!strValue.equals("")) {

                        if (strValue.equalsIgnoreCase("true")) {
                            chKBox.setChecked(true);
                        }
                    }
                } else if (view1 instanceof TextView) {
                    TextView txt_View = (TextView) view1;
                    txt_View.setText(strValue);
                }
            }
        } catch (Exception ex) {
            Log.e("Exception in getValue", ex.getMessage());
        }

    }

    public void setEnabled(String strKey) {
        try {

            String[] arrKey = strKey.split("-");

            for (String strScreenID : arrKey) {

                View view1 = m_ScrollView.findViewWithTag(strScreenID);

                if (view1 != null) {


                    if (view1 instanceof AutoCompleteTextView) {
                        ((AutoCompleteTextView) view1).setEnabled(true);
                    } else if (view1 instanceof EditText) {
                        ((EditText) view1).setEnabled(true);
                    } else if (view1 instanceof CheckBox) {
                        CheckBox chKBox = (CheckBox) view1;
                        chKBox.setChecked(false);
                    } else if (view1 instanceof TextView) {
                        ((TextView) view1).setEnabled(true);
                    }
                }
            }
        } catch (Exception ex) {
            Log.e("Exception in getValue", ex.getMessage());
        }
    }

    private void createImageHeader(final String strName) {

        LinearLayout.LayoutParams default_layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        default_layoutParams.leftMargin = 0;
        default_layoutParams.topMargin = 0;
        default_layoutParams.bottomMargin = 10;
        default_layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        default_layoutParams.height =  LinearLayout.LayoutParams.WRAP_CONTENT;

        LinearLayout secondLayout = new LinearLayout(getApplicationContext());
        secondLayout.setPadding(15, 5, 0, 5);
        secondLayout.setLayoutParams(default_layoutParams);
        secondLayout.setBackgroundColor(Color.LTGRAY);
        m_ScrollView1.addView(secondLayout);

        final ImageView iv_header1 = new ImageView(getApplicationContext());
        iv_header1.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        iv_header1.setImageResource(R.drawable.right_arrow);

        iv_header1.setPadding(0, 5, 0, 0);

        secondLayout.addView(iv_header1);

        TextView tv_header1 = new TextView(getApplicationContext());
        tv_header1.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        tv_header1.setText(strName);
        tv_header1.setTextColor(Color.BLACK);
        tv_header1.setPadding(15, 0, 0, 0);
        tv_header1.setTextSize(18);
        tv_header1.setTypeface(null,Typeface.BOLD);
        secondLayout.addView(tv_header1);

        // Toggles the section tagged with strName and swaps the arrow icon
        secondLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                View vGrid = m_ScrollView1.findViewWithTag(strName);

                if (vGrid != null) {

                    if (vGrid.getVisibility() == View.VISIBLE) {

                        vGrid.setVisibility(View.GONE);
                        iv_header1.setImageResource(R.drawable.right_arrow);
                        iv_header1.setPadding(0, 5, 0, 0);

                    } else {
                        vGrid.setVisibility(View.VISIBLE);
                        iv_header1.setImageResource(R.drawable.down_arrow);
                        iv_header1.setPadding(0, 5, 0, 0);
                    }
                }
            }
        });
    }

    private void createDataHeader(String strName) {

        LinearLayout.LayoutParams default_layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        default_layoutParams.leftMargin = 0;
        default_layoutParams.topMargin = 10;
        default_layoutParams.bottomMargin = 10;
        default_layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        default_layoutParams.height =  LinearLayout.LayoutParams.WRAP_CONTENT;

        LinearLayout mainLayout = new LinearLayout(getApplicationContext());
        mainLayout.setPadding(15, 5, 0, 5);
        mainLayout.setLayoutParams(default_layoutParams);
        mainLayout.setBackgroundColor(Color.LTGRAY);
        mainLayout.setTag(strName);
        m_ScrollView.addView(mainLayout, layoutParams);

        ImageView iv_header1 = new ImageView(getApplicationContext());

        LinearLayout.LayoutParams layoutParamsIcon = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        iv_header1.setImageResource(R.drawable.down_arrow);
        iv_header1.setPadding(0, 5, 0, 0);
        layoutParamsIcon.gravity = Gravity.CENTER;
        iv_header1.setLayoutParams(layoutParamsIcon);
        mainLayout.addView(iv_header1);

        TextView tv_header1 = new TextView(getApplicationContext());
        LinearLayout.LayoutParams layoutParamsHeader1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        tv_header1.setText(strName);
        tv_header1.setTextColor(Color.BLACK);
        tv_header1.setPadding(15, 0, 0, 0);
        tv_header1.setTextSize(18);
        tv_header1.setTypeface(null,Typeface.BOLD);
        layoutParamsIcon.gravity = Gravity.CENTER;
        tv_header1.setLayoutParams(layoutParamsHeader1);
        mainLayout.addView(tv_header1);
    }

    private void createSubHeader(String strName, String strID) {

        LinearLayout.LayoutParams default_layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        default_layoutParams.leftMargin = 0;
        default_layoutParams.topMargin = 0;
        default_layoutParams.bottomMargin = 10;
        default_layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        default_layoutParams.height =  LinearLayout.LayoutParams.WRAP_CONTENT;

        LinearLayout secondLayout = new LinearLayout(getApplicationContext());
        secondLayout.setTag("label"+strID);
        secondLayout.setPadding(10, 5, 0, 5);
        secondLayout.setLayoutParams(default_layoutParams);
        secondLayout.setBackgroundColor(Color.WHITE);
        m_ScrollView.addView(secondLayout);

        TextView tv_header1 = new TextView(getApplicationContext());
        tv_header1.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        tv_header1.setText(strName);
        tv_header1.setTextColor(Color.BLACK);
        tv_header1.setPadding(10, 0, 0, 0);
        tv_header1.setTextSize(18);
        tv_header1.setTypeface(null,Typeface.BOLD);
        secondLayout.addView(tv_header1);

    }

    public void CreateAsSavedForm(String strID) {

        if (m_hshActionItems.containsKey(strID)) {

            ArrayList<TemplateManager.ActionItems> arrActionItems = m_hshActionItems.get(strID);
            int iSize = arrActionItems.size();

            for (int iIndex = 0; iIndex < iSize; iIndex++) {

                TemplateManager.ActionItems actItem = arrActionItems.get(iIndex);

                if (actItem.strType.equalsIgnoreCase("scanner") && actItem.strProperty.equalsIgnoreCase("optional")
                        && actItem.strPropertyValue.equalsIgnoreCase("true")) {

                    MakeFieldsOptional(TemplateManager.getScannerFields());

                } else if (actItem.strType.equalsIgnoreCase("bio") && actItem.strProperty.equalsIgnoreCase("optional")
                        && actItem.strPropertyValue.equalsIgnoreCase("true")) {

                    MakeFieldsOptional(TemplateManager.getBiometricFields());

                } else if (actItem.strType.equalsIgnoreCase("camera") && actItem.strProperty.equalsIgnoreCase("optional")
                        && actItem.strPropertyValue.equalsIgnoreCase("true")) {

                    MakeFieldsOptional(TemplateManager.getCameraFields());

                } else if (actItem.strType.equalsIgnoreCase("combo") && actItem.strProperty.equalsIgnoreCase("setValue")) {

                    String strTag = TemplateManager.getPropertyField(actItem.strID, m_strTemplateKey);

                    View view = m_ScrollView.findViewWithTag(strTag);

                    if (view != null) {

                        AutoCompleteTextView txtView = (AutoCompleteTextView) view;
                        txtView.clearListSelection();
                        txtView.setText("");
                        txtView.setText(actItem.strPropertyValue.trim());

                        if (actItem.strEditable.equalsIgnoreCase("true")) {
                            txtView.setEnabled(false);
                        }

                        focusListenerInstance.onFocusChange(view, false);
                    }
                } else if (actItem.strType.equalsIgnoreCase("textfield") && actItem.strProperty.equalsIgnoreCase("setValue")) {

                    String strTag = TemplateManager.getPropertyField(actItem.strID, m_strTemplateKey);

                    View view = m_ScrollView.findViewWithTag(strTag);

                    if (view != null) {

                        EditText txtView = (EditText) view;
                        txtView.setText(actItem.strPropertyValue);

                        if (actItem.strEditable.equalsIgnoreCase("true")) {
                            txtView.setEnabled(false);
                        }

                        focusListenerInstance.onFocusChange(view, false);
                    }
                }
            }
        }
    }

    /*Place the stored state value into the State field*/

    public void PlaceStaticValues() {

        String strTag = TemplateManager.getPropertyField("State");

        View view = m_ScrollView.findViewWithTag(strTag);

        if (view instanceof EditText) {

            if (m_strState == null || m_strState.equalsIgnoreCase("")) {

            } else {

                ((EditText) view).setText(m_strState);
                focusListenerInstance.onFocusChange(view, false);
            }

        } else if ((view instanceof AutoCompleteTextView)) {

            if (m_strState == null || m_strState.equalsIgnoreCase("")) {

            } else {

                ((AutoCompleteTextView) view).setText(m_strState);
                focusListenerInstance.onFocusChange(view, false);
            }
        }
    }

    /*Parse the Properties entries of an XML file into a name/value map*/

    public HashMap<String, String> ParseXml(File filePath) {

        XMLParser pTagParser = new XMLParser(getApplicationContext());
        HashMap<String, String> hshParsedData = new HashMap<String, String>();
        String strParserData;
        strParserData = pTagParser.Getxml(filePath);
        Document doc1 = pTagParser.getDomElement(strParserData);

        NodeList pNodeList = doc1.getElementsByTagName("Properties");

        int iPSize = pNodeList.getLength();

        for (int itag = 0; itag < iPSize; itag++) {

            Element eElementValue = (Element) pNodeList.item(itag);

            hshParsedData.put(pTagParser.getValue(eElementValue, "PropertyName"),
                    pTagParser.getValue(eElementValue, "PropertyValue"));
        }
        return hshParsedData;
    }
}
