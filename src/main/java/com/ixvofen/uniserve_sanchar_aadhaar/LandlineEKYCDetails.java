/*
 * Shows the Aadhaar eKYC result for either the agent or the subscriber and passes the collected
 * state on to the next screen. onCreate reads every value from the launching Intent into fields,
 * then fills the photo, the Aadhaar/name/gender header and a key|value list. Last, it calls
 * itsagent. For the Agent case, itsagent at once starts LandlineAuthenticateKYC1 for the
 * subscriber and closes this screen. For other cases the Next button, after an optional migration
 * check, opens LandLineCustomerForm with the same extras, while Back and Cancel both go through
 * ExitAlert, which can end the screen with result code 2.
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
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvofen.uniserve_sanchar_aadhaar.shared.AlertClass;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AppSettings;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AuditLog;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.URLMapping;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LandlineEKYCDetails extends Activity {
    CircleImageView m_CircleImage;
    Bitmap m_AgentBitmap, m_SubscriberBitmap,m_FIR_image_bitmap;
    /**
     * m_strCase selects the whole screen. "Agent" (any letter case) shows agent data and routes to
     * subscriber authentication. Any other value, including the default empty string, shows
     * subscriber data and routes to the customer form.
     */
    String m_strCase = "", m_strTemplateKey = "", m_strAgentAuth = "", m_strSubscriberAuth = "";
    TextView m_tv_Aadhar, m_tv_Name, m_tv_Gender;
    /**
     * Each list holds "key|value" strings. In the agent and subscriber lists, positions 0, 1 and 2
     * feed the Aadhaar, name and gender header, so a non-null list needs at least three entries.
     * m_LstUser supplies the rows of the list view.
     */
    ArrayList<String> m_LstAgent, m_LstSubscriber, m_LstUser;
    RippleView m_RippleBack, m_RippleNext;
    Typeface m_TypeaFace_Bold, m_TypeaFace_Light;
    ListAdapter m_Adapter;
    ListView m_ListView;
    /**
     * Lives in the list footer. It is only shown, and only checked by Next, when the case is not
     * Agent and ShowFields contains PREPAID_TO or POSTPAID_TO.
     */
    CheckBox m_ch_mig_val;// For prepaid migration
    /**
     * Parsed from the CASE extra and sent on again as text by concatenating it with an empty
     * string. It keeps -1 only when no extras arrive.
     */
    int m_nCase = -1;
    String m_strType = "PREPAID";
    /**
     * Flags such as MNP, PREPAID_TO, POSTPAID_TO or SIM REPLACEMENT are found by substring search,
     * so one string can carry several. The else-if chains still act on only the first match, in
     * the order MNP, migration, SIM replacement.
     */
    String m_StrShowFields = "";
    HashMap m_hashMap_CafTypes;
    /**
     * Set only for a SIM replacement whose reason is "SIM Lost". In every other case these stay
     * null and are neither read nor forwarded.
     */
    String m_SIM_dateof_loss,m_FIR_number,m_ISsue_ps,m_PS_address,m_date_of_request,m_INF_BSNL;
    String m_strCAFType;
    HashMap m_hashMap_Sim_Swap_Reasons;
    String m_strGSMInfo, m_strSwap_Reason;
    String m_strSequenceNo = "", m_str_servicetype = "",m_str_broadband = "",m_str_broadband_required = "",m_str_connectiontype = "",m_str_fmsComments = "",m_str_novoiceconnections = "",m_str_nobroadbandconn = "",m_StrfmsFranchiseeCode = "";
    /**
     * An empty string means "not received". These values are forwarded only when non-empty, so the
     * next screen sees the same key presence this screen did.
     */
    String m_strAgent_ResponseCode = "", m_strSubscriber_ResponseCode = "", m_strAgent_DateTime = "", m_strSubscriber_DateTime = "";
    String m_strReceipt_No, m_strCaF_No, m_strServerTime;
    AlertClass m_alert;
    String m_strDeviceType="";
    String DonorOperator = "", DonorCircle = "", strUPCvalue = "", m_strMobNo = "", m_strSimNo = "", m_strName = "", strUPCdate = "", m_strOperator_code = "",m_strDonar_code = "";
    String m_strSerialNumber = "";

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The no-title feature has to be requested before setContentView, because Android
            // refuses window features once content is set.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.aadhar_details);

            // SET APP STYLE
            m_TypeaFace_Bold = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");
            m_TypeaFace_Light = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light_1.ttf");

                m_alert = new AlertClass(LandlineEKYCDetails.this);
                // Runs after the typefaces are loaded because setLogin_Name applies
                // m_TypeaFace_Bold to the login banner.
                setLogin_Name(LandlineEKYCDetails.this);

            m_alert = new AlertClass(LandlineEKYCDetails.this);
            // Everything below is read only when the Intent carries extras. Without them the
            // fields keep their defaults, m_strCase stays empty, and the screen behaves as the
            // subscriber case.
            Bundle b = getIntent().getExtras();
            if (b != null) {
                AuditLog.AuditLogWriter("", "CustomerForm", "Update Aadhar Number", "Bundle : " + b);
                m_strCase = b.getString("EKYC_CASE", "");
                m_strTemplateKey = b.getString("TemplateKey");
                m_strAgentAuth = b.getString("AGENT_AUTH");
                m_AgentBitmap = getIntent().getParcelableExtra("AgentBitmap");
                m_LstAgent = (ArrayList<String>) getIntent().getSerializableExtra("AGENT_LIST");

                m_LstUser = (ArrayList<String>) getIntent().getSerializableExtra("LIST");
                m_strSubscriberAuth = b.getString("SUBSCRIBER_AUTH");
                m_SubscriberBitmap = getIntent().getParcelableExtra("SubscriberBitmap");
                m_LstSubscriber = (ArrayList<String>) getIntent().getSerializableExtra("SUBSCRIBER_LIST");

                // CASE arrives as a string. Integer.parseInt throws if it is absent or not
                // numeric, so every caller has to send it.
                m_nCase = Integer.parseInt(b.getString("CASE"));
                m_strType = b.getString("TYPE");
                if (b.containsKey("ShowFields"))
                    m_StrShowFields = b.getString("ShowFields");
                m_strSequenceNo = b.getString("Sequence_No");

                if (b.containsKey("Agent_Res_Code"))
                    m_strAgent_ResponseCode = b.getString("Agent_Res_Code");
                if (b.containsKey("Agent_TimeStamp"))
                    m_strAgent_DateTime = b.getString("Agent_TimeStamp");
                if (b.containsKey("Subscriber_Res_Code"))
                    m_strSubscriber_ResponseCode = b.getString("Subscriber_Res_Code");
                if (b.containsKey("Subscriber_TimeStamp"))
                    m_strSubscriber_DateTime = b.getString("Subscriber_TimeStamp");

                m_strReceipt_No = b.getString("Receipt_No");
                m_strCaF_No = b.getString("CAF_Seqence_No");
                m_strServerTime = b.getString("Server_Time");
                // The remarks map is not read here, only carried through to the next screen under
                // the same key.
                m_hashMap_CafTypes = (HashMap) b.getSerializable("remarks");
                m_strCAFType = b.getString("CAF_TYPE");
                if (b.containsKey("FMS_service_type"))
                    m_str_servicetype = b.getString("FMS_service_type");
                if (b.containsKey("FMS_Broadband"))
                    m_str_broadband = b.getString("FMS_Broadband");
                if (b.containsKey("FMS_Broadband_required"))
                    m_str_broadband_required = b.getString("FMS_Broadband_required");
                if (b.containsKey("FMS_Connectiontype"))
                    m_str_connectiontype = b.getString("FMS_Connectiontype");
                if (b.containsKey("FMS_Comments"))
                    m_str_fmsComments = b.getString("FMS_Comments");
                if (b.containsKey("FMS_Voiceconnections"))
                    m_str_novoiceconnections = b.getString("FMS_Voiceconnections");
                if (b.containsKey("FMS_nobroadbandconnections"))
                    m_str_nobroadbandconn = b.getString("FMS_nobroadbandconnections");
                if (b.containsKey("FMS_FranchiseeCode"))
                    m_StrfmsFranchiseeCode = b.getString("FMS_FranchiseeCode");
                m_strSerialNumber = b.getString("Device_serailNo");

                //MNP
                if (m_StrShowFields.contains("MNP")) {
                    // Example: ShowFields "MNP,PREPAID_TO" takes this branch only, so Mobile_No,
                    // SimNo and Name are not read. The Next handler and itsagent test in the same
                    // order, so the extras sent match the ones read.
                    DonorOperator = b.getString("prev_optr");
                    DonorCircle = b.getString("donor_circle");
                    strUPCvalue = b.getString("upc_code");
                    strUPCdate = b.getString("upc_date");
                    m_strOperator_code = b.getString("Operator_code");
                    m_strDonar_code = b.getString("Donar_code");
                } else if(m_StrShowFields.contains("PREPAID_TO") || m_StrShowFields.contains("POSTPAID_TO")){
                    if (b.containsKey("Mobile_No"))
                        m_strMobNo = b.getString("Mobile_No");
                    if (b.containsKey("SimNo"))
                        m_strSimNo = b.getString("SimNo");
                    if (b.containsKey("Name"))
                        m_strName = b.getString("Name");
                }
                else if(m_StrShowFields.contains("SIM REPLACEMENT")){
                    m_hashMap_Sim_Swap_Reasons = (HashMap) b.getSerializable("SWAP_REASONS");
                    m_strSwap_Reason = b.getString("SWAP_REASON_TYPE");
                    m_strMobNo = b.getString("Mobile_No");
                    m_strGSMInfo = b.getString("GSM_Info");

                    // The swap reason has to be present in this branch because equalsIgnoreCase is
                    // called on it. Only "SIM Lost" brings the FIR details and the FIR image
                    // bitmap.
                    if(m_strSwap_Reason.equalsIgnoreCase("SIM Lost")){
                        m_SIM_dateof_loss=b.getString("SIM_dateof_loss");
                        m_FIR_number=b.getString("FIR_number");
                        m_ISsue_ps=b.getString("ISsue_ps");
                        m_PS_address=b.getString("PS_address");
                        m_date_of_request=b.getString("date_of_request");
                        m_INF_BSNL=b.getString("INF_BSNL");
                        m_FIR_image_bitmap = getIntent().getParcelableExtra("FIR_image");
                    }
                }
                // DeviceType is reset to empty when missing, so the later non-empty check skips
                // forwarding it.
                if(b.containsKey("DeviceType")){
                    m_strDeviceType=b.getString("DeviceType");
                }else{
                    m_strDeviceType="";
                }
            }

            RippleView title = (RippleView) findViewById(R.id.title);
            // The title becomes, for example, "Agent eKYC Details", or just " eKYC Details" when
            // no case was sent.
            title.setText(m_strCase + " eKYC Details");
            title.setTypeface(m_TypeaFace_Bold);
            m_CircleImage = (CircleImageView) findViewById(R.id.image_photo);
            // The photo follows the same Agent/other split as the header and the Next button.
            if (m_strCase != null && m_strCase.equalsIgnoreCase("Agent")) {
                m_CircleImage.setImageBitmap(m_AgentBitmap);
            } else {
                m_CircleImage.setImageBitmap(m_SubscriberBitmap);
            }

            m_RippleBack = (RippleView) findViewById(R.id.text_back);
            m_RippleBack.setText(getString(R.string.btn_cancel));
            m_RippleBack.setTypeface(m_TypeaFace_Light);

            m_RippleBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View e) {
                    // Cancel does not leave directly; it asks for confirmation through ExitAlert,
                    // the same path as the Back key.
                    ExitAlert(getString(R.string.alert_exit));
                }
            });

            m_RippleNext = (RippleView) findViewById(R.id.text_next);
            m_RippleNext.setTypeface(m_TypeaFace_Light);
            m_RippleNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View e) {

                    // Non-agent migration (PREPAID_TO or POSTPAID_TO) requires the footer checkbox
                    // confirming that the Aadhaar and billing names match. If it is unticked, an
                    // alert is shown and nothing is started.
                    if (!m_strCase.equalsIgnoreCase("Agent") && (m_StrShowFields.contains("PREPAID_TO") || m_StrShowFields.contains("POSTPAID_TO")) && !m_ch_mig_val.isChecked()) {
                        m_alert.AppAlert("Message", "Please select verified subscriber names from Aadhar & Billing system", "3");
                    } else {
                        Intent intent;
                        // The Agent branch hands off to the subscriber authentication screen with
                        // EKYC_CASE "Subscriber" and only agent data. The other branch passes both
                        // parties' lists, photos and auth strings to the customer form.
                        if (m_strCase.equalsIgnoreCase("Agent")) {
                            intent = new Intent(LandlineEKYCDetails.this, LandlineAuthenticateKYC1.class);
                            intent.putExtra("EKYC_CASE", "Subscriber");
                            intent.putExtra("AGENT_LIST", m_LstAgent);
                            intent.putExtra("AgentBitmap", m_AgentBitmap);
                            intent.putExtra("AGENT_AUTH", m_strAgentAuth);
                        } else {
                            intent = new Intent(LandlineEKYCDetails.this, LandLineCustomerForm.class);
                            intent.putExtra("AGENT_LIST", m_LstAgent);
                            intent.putExtra("SUBSCRIBER_LIST", m_LstSubscriber);
                            intent.putExtra("AgentBitmap", m_AgentBitmap);
                            intent.putExtra("SubscriberBitmap", m_SubscriberBitmap);
                            intent.putExtra("AGENT_AUTH", m_strAgentAuth);
                            intent.putExtra("SUBSCRIBER_AUTH", m_strSubscriberAuth);
                        }
                        // The extras from here on are shared by both destinations and mirror the
                        // keys read in onCreate, so each screen in the chain can rebuild the same
                        // state.
                        intent.putExtra("From", 1);
                        intent.putExtra("TemplateKey", m_strTemplateKey);
                        intent.putExtra("CASE", "" + m_nCase);
                        intent.putExtra("ShowFields", m_StrShowFields);
                        intent.putExtra("TYPE", m_strType);
                        intent.putExtra("IS_EKYC", "true");

                        intent.putExtra("Sequence_No", m_strSequenceNo);
                        intent.putExtra("Receipt_No", m_strReceipt_No);
                        intent.putExtra("CAF_Seqence_No", m_strCaF_No);
                        intent.putExtra("Server_Time", m_strServerTime);
                        intent.putExtra("remarks", m_hashMap_CafTypes);
                        intent.putExtra("CAF_TYPE", m_strCAFType);
                        intent.putExtra("Device_serailNo",m_strSerialNumber);

                        intent.putExtra("FMS_service_type",m_str_servicetype);
                        intent.putExtra("FMS_Broadband",m_str_broadband);
                        intent.putExtra("FMS_Broadband_required",m_str_broadband_required);
                        intent.putExtra("FMS_Connectiontype",m_str_connectiontype);
                        intent.putExtra("FMS_Comments",m_str_fmsComments);
                        intent.putExtra("FMS_Voiceconnections",m_str_novoiceconnections);
                        intent.putExtra("FMS_nobroadbandconnections",m_str_nobroadbandconn);
                        intent.putExtra("FMS_FranchiseeCode",m_StrfmsFranchiseeCode);

                        if (!m_strAgent_ResponseCode.equalsIgnoreCase(""))
                            intent.putExtra("Agent_Res_Code", m_strAgent_ResponseCode);
                        if (!m_strAgent_DateTime.equalsIgnoreCase(""))
                            intent.putExtra("Agent_TimeStamp", m_strAgent_DateTime);
                        if (!m_strSubscriber_ResponseCode.equalsIgnoreCase(""))
                            intent.putExtra("Subscriber_Res_Code", m_strSubscriber_ResponseCode);
                        if (!m_strSubscriber_DateTime.equalsIgnoreCase(""))
                            intent.putExtra("Subscriber_TimeStamp", m_strSubscriber_DateTime);

                        //MNP
                        if (m_StrShowFields.contains("MNP")) {
                            intent.putExtra("prev_optr", DonorOperator);
                            intent.putExtra("donor_circle", DonorCircle);
                            intent.putExtra("upc_code", strUPCvalue);
                            intent.putExtra("upc_date", strUPCdate);
                            intent.putExtra("Operator_code", m_strOperator_code);
                            intent.putExtra("Donar_code", m_strDonar_code);
                        }
                        else if(m_StrShowFields.contains("PREPAID_TO") || m_StrShowFields.contains("POSTPAID_TO")){
                            // For migration, Mobile_No, SimNo and Name are sent only when they
                            // were received, keeping their presence consistent with the incoming
                            // Intent.
                            if (!m_strMobNo.equalsIgnoreCase(""))
                                intent.putExtra("Mobile_No", m_strMobNo);
                            if (!m_strSimNo.equalsIgnoreCase(""))
                                intent.putExtra("SimNo", m_strSimNo);
                            if (!m_strName.equalsIgnoreCase(""))
                                intent.putExtra("Name", m_strName);
                        } else if(m_StrShowFields.contains("SIM REPLACEMENT")) {
                            intent.putExtra("SWAP_REASONS", m_hashMap_Sim_Swap_Reasons);
                            intent.putExtra("SWAP_REASON_TYPE", m_strSwap_Reason);
                            intent.putExtra("Mobile_No", m_strMobNo);
                            intent.putExtra("GSM_Info", m_strGSMInfo);
                            if(m_strSwap_Reason.equalsIgnoreCase("SIM Lost")){
                                intent.putExtra("SIM_dateof_loss",m_SIM_dateof_loss);
                                intent.putExtra("FIR_number",m_FIR_number);
                                intent.putExtra("ISsue_ps",m_ISsue_ps);
                                intent.putExtra("PS_address",m_PS_address);
                                intent.putExtra("date_of_request",m_date_of_request);
                                intent.putExtra("INF_BSNL",m_INF_BSNL);
                                intent.putExtra("FIR_image",m_FIR_image_bitmap);

                            }
                        }
                        if (!m_strDeviceType.equalsIgnoreCase(""))
                            intent.putExtra("DeviceType", m_strDeviceType);
                        // finish removes this screen, so Back from the next screen does not return
                        // here. The slide animation override comes after startActivity and finish
                        // so it applies to this switch.
                        startActivity(intent);
                        finish();
                        overridePendingTransition(
                                R.anim.slide_in_right, R.anim.slide_out_left);
                    }
                }
            });

            TextView tvAadhar = (TextView) findViewById(R.id.text_aadhar_no);
            TextView tvName = (TextView) findViewById(R.id.text_name);
            TextView tvGender = (TextView) findViewById(R.id.text_gender);

            tvAadhar.setTypeface(m_TypeaFace_Bold);
            tvName.setTypeface(m_TypeaFace_Bold);
            tvGender.setTypeface(m_TypeaFace_Bold);

            m_tv_Aadhar = (TextView) findViewById(R.id.text_aadhar_val);
            m_tv_Name = (TextView) findViewById(R.id.text_name_val);
            m_tv_Gender = (TextView) findViewById(R.id.text_gender_val);

            m_tv_Aadhar.setTypeface(m_TypeaFace_Bold);
            m_tv_Name.setTypeface(m_TypeaFace_Bold);
            m_tv_Gender.setTypeface(m_TypeaFace_Bold);

            // Each header entry is split on a literal pipe, escaped because split takes a regex,
            // and a value is set only when exactly two parts result. Example: "Gender|M" gives
            // [Gender, M] and shows M. "Gender" or "Gender|M|X" leaves the view text unchanged.
            if (m_strCase != null && m_strCase.equalsIgnoreCase("Agent")) {
                if (m_LstAgent != null) {
                    String strArry[] = m_LstAgent.get(0).split("\\|");
                    if (strArry != null && strArry.length == 2) {
                        m_tv_Aadhar.setText(strArry[1]);
                    }
                    strArry = m_LstAgent.get(1).split("\\|");
                    if (strArry != null && strArry.length == 2) {
                        m_tv_Name.setText(strArry[1]);
                    }
                    strArry = m_LstAgent.get(2).split("\\|");
                    if (strArry != null && strArry.length == 2) {
                        m_tv_Gender.setText(strArry[1]);
                    }
                }
            } else {
                if (m_LstSubscriber != null) {
                    String strArry[] = m_LstSubscriber.get(0).split("\\|");
                    if (strArry != null && strArry.length == 2) {
                        m_tv_Aadhar.setText(strArry[1]);
                    }
                    strArry = m_LstSubscriber.get(1).split("\\|");
                    if (strArry != null && strArry.length == 2) {
                        m_tv_Name.setText(strArry[1]);
                    }
                    strArry = m_LstSubscriber.get(2).split("\\|");
                    if (strArry != null && strArry.length == 2) {
                        m_tv_Gender.setText(strArry[1]);
                    }
                }
            }
            m_ListView = (ListView) findViewById(R.id.list);
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            // The footer is inflated without a parent so it can be added to the list below. The
            // checkbox is looked up even when the footer is not attached, which keeps m_ch_mig_val
            // non-null for the Next handler.
            View footerView = inflater.inflate(R.layout.lv_footer, null, false);

            //FOR PREPAID MIGRATION
            m_ch_mig_val = (CheckBox) footerView.findViewById(R.id.check_mig_val);
            m_ch_mig_val.setVisibility(View.GONE);

            // The footer is attached under exactly the condition the Next validation uses, so the
            // checkbox the user must tick is always visible when it is required.
            if (!m_strCase.equalsIgnoreCase("Agent") && (m_StrShowFields.contains("PREPAID_TO") || m_StrShowFields.contains("POSTPAID_TO"))) {
                m_ListView.addFooterView(footerView);
                m_ch_mig_val.setVisibility(View.VISIBLE);

                TextView text_cust_uidai = (TextView) footerView.findViewById(R.id.text_cust_uidai);
                text_cust_uidai.setTypeface(m_TypeaFace_Bold);
                TextView text_cust_uidai_val = (TextView) footerView.findViewById(R.id.text_cust_uidai_val);
                text_cust_uidai_val.setTypeface(m_TypeaFace_Light);
                // Copies the name already placed in the header, so this must run after the header
                // block above. The billing name beside it comes from the Name extra.
                text_cust_uidai_val.setText(m_tv_Name.getText().toString());

                TextView text_cust_name_billing = (TextView) footerView.findViewById(R.id.text_cust_name_billing);
                text_cust_name_billing.setTypeface(m_TypeaFace_Bold);
                TextView text_cust_name_billing_value = (TextView) footerView.findViewById(R.id.text_cust_name_billing_value);
                text_cust_name_billing_value.setTypeface(m_TypeaFace_Light);
                text_cust_name_billing_value.setText(m_strName);
            }

            m_Adapter = new ListAdapter(m_LstUser);
            m_ListView.setAdapter(m_Adapter);
            // Called last, so for the Agent case the screen is fully set up and then immediately
            // replaced by the subscriber authentication screen.
            itsagent();
        }

    /**
     * Sets the list height from its rows. Each row is measured at up to the list's current width
     * and adds one fifth of its measured height, plus one divider between each pair of rows.
     * Example: 4 rows of 100 px with 2 px dividers give 4*20 + 2*3 = 86 px.
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = (ListAdapter) listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        // get total height of all items
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            // Integer division truncates, so a 99 px row adds 19.
            totalHeight += listItem.getMeasuredHeight() / 5;
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    /**
     * Intercepts Back on key release and consumes it, so the screen is left only through the
     * confirmation dialog.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                ExitAlert(getString(R.string.alert_exit));
                return true;
        }
        return super.onKeyUp(keyCode, event);

    }

    public void ExitAlert(String strMessage) {
        // Builds a non-cancelable confirmation dialog that neither outside touches nor Back can
        // dismiss. Only the icon, Cancel or OK close it, and only OK ends the activity.
        final Dialog dialog = new Dialog(LandlineEKYCDetails.this);
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = li.inflate(R.layout.offline_login, null, false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(v);
        ImageView iv = (ImageView) dialog.findViewById(R.id.icon);
        iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        TextView tvTitle = (TextView) dialog.findViewById(R.id.error_title);
        tvTitle.setText("Exit");
        tvTitle.setTypeface(m_TypeaFace_Bold);

        TextView tvMessage = (TextView) dialog.findViewById(R.id.error_msg);
        tvMessage.setText(strMessage);
        tvMessage.setTypeface(m_TypeaFace_Light);

        RippleView btnOK = (RippleView) dialog.findViewById(R.id.btn_ok);
        btnOK.setTypeface(m_TypeaFace_Light);
        btnOK.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Result code 2 is what the calling screen receives when it started this one for a
                // result and the user confirmed the exit.
                setResult(2);
                finish();
                overridePendingTransition(R.anim.slide_in_right,
                        R.anim.slide_out_left);
                dialog.dismiss();
            }
        });
        // Close the custom dialog

        RippleView btnCancel = (RippleView) dialog
                .findViewById(R.id.btn_cancel);
        btnCancel.setTypeface(m_TypeaFace_Light);
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Adapter over "key|value" strings. Each row shows the part before the first pipe as the key
     * and the second part as the value. getItem and getItemId both return the position, not the
     * string.
     */
    public class ListAdapter extends BaseAdapter {
        List<String> lstData;

        public ListAdapter(List<String> lstData) {
            this.lstData = lstData;
        }

        @Override
        public int getCount() {
            return lstData.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewgroup) {

            // A fresh row is inflated on every call; the recycled view argument is not used.
            final View row = getLayoutInflater().inflate(R.layout.details_row, null, true);

            TextView key = (TextView) row.findViewById(R.id.tv_key);
            TextView value = (TextView) row.findViewById(R.id.tv_value);

            // Each entry is trimmed, then split. Example: "Plan|Basic" shows Plan and Basic.
            // "Plan" alone shows Plan with "--". Parts after the second are not shown.
            String strData[] = lstData.get(i).trim().split("\\|");
            if (strData != null) {
                key.setText(strData[0]);
                key.setTypeface(m_TypeaFace_Bold);
                if (strData.length > 1) {
                    value.setText(strData[1]);
                } else {
                    value.setText("--");
                }
            }
            value.setTypeface(m_TypeaFace_Bold);
            return row;
        }
    }

    // SET VALUES FROM APP SETTINGS
    private void setLogin_Name(
            Context m_Context) {
        // Builds the login banner as "<login-with text> user[-last4]/zone/circle/(P|S)" from
        // stored settings and shows it only when Username_on_screen is "true". Example: flag 1,
        // user abc12345, zone Z, circle C and a primary URL give "... abc12345-2345/Z/C/(P)".
        RippleView circlecode;

        circlecode = (RippleView) findViewById(R.id.loginuesr);
        circlecode.setTypeface(m_TypeaFace_Bold);

        String strLoginUserName = "", strLoginCode = "", strActivationNo = "", FinLogin;
        AppSettings appsetting = new AppSettings(m_Context);

        String Falg = appsetting.getAppSetting("AadharLoginFlag");
        // A missing flag is treated as "0", which selects the short form without the
        // four-character suffix.
        if (Falg.isEmpty())
            Falg = "0";
        strLoginUserName = appsetting.getAppSetting("userName1");
        // With flag 1 the last four characters of the same user name are appended, so substring
        // needs a name of at least four characters.
        if (Falg.equalsIgnoreCase("1"))
            FinLogin = getString(R.string.txt_loginwith)  + " " + appsetting.getAppSetting("userName1") + "-" + strLoginUserName.substring(strLoginUserName.length() - 4, strLoginUserName.length());
        else
            FinLogin = getString(R.string.txt_loginwith)  + " " + appsetting.getAppSetting("userName1");
        strLoginCode = appsetting.getAppSetting("CircleZoneCode");
        strActivationNo = appsetting.getAppSetting("CircleShortCode");
        String strServiceType = appsetting.getAppSetting("Login_servicetype");

        // Landline logins without an activation mobile number replace zone and circle with the FMS
        // values and use the short name, overriding the flag choice above.
        if (strServiceType.equalsIgnoreCase("Landline") && appsetting.getAppSetting("Activation_MobileNo").isEmpty() ) {
            FinLogin = getString(R.string.txt_loginwith)  + " " + appsetting.getAppSetting("userName1");
            strLoginCode = appsetting.getAppSetting("FMSZone");
            strActivationNo = appsetting.getAppSetting("FMSCircle");
        }

        FinLogin = FinLogin + "/" + strLoginCode + "/" + strActivationNo + "/";
        String Url = appsetting.getAppSetting("OnboardURL");

        // "(P)" marks that URLMapping reports the onboarding URL as primary; any other URL gets
        // "(S)".
        if (URLMapping.getInstance(m_Context).Is_PrmaryUrl(Url)) {
            FinLogin = FinLogin + "(P)";
        } else {
            FinLogin = FinLogin + "(S)";
        }

        String strVisiblity = appsetting.getAppSetting("Username_on_screen");
        if (strVisiblity.equalsIgnoreCase("true")){
            circlecode.setText(FinLogin);
            circlecode.setVisibility(View.VISIBLE);
        }else{
            circlecode.setVisibility(View.GONE);
        }
    }

    /**
     * Repeats the Agent branch of the Next handler so the agent case advances without a tap. When
     * m_strCase is Agent it sends the same extras to LandlineAuthenticateKYC1 and closes this
     * screen; for any other case it does nothing. Any extra added or renamed needs the same change
     * here and in the Next handler.
     */
    private void itsagent() {
        if (m_strCase.equalsIgnoreCase("Agent")) {
            Intent intent = new Intent(LandlineEKYCDetails.this, LandlineAuthenticateKYC1.class);
            intent.putExtra("EKYC_CASE", "Subscriber");
            intent.putExtra("AGENT_LIST", m_LstAgent);
            intent.putExtra("AgentBitmap", m_AgentBitmap);
            intent.putExtra("AGENT_AUTH", m_strAgentAuth);

            intent.putExtra("From", 1);
            intent.putExtra("TemplateKey", m_strTemplateKey);
            intent.putExtra("CASE", "" + m_nCase);
            intent.putExtra("ShowFields", m_StrShowFields);
            intent.putExtra("TYPE", m_strType);
            intent.putExtra("IS_EKYC", "true");

            intent.putExtra("Sequence_No", m_strSequenceNo);
            intent.putExtra("Receipt_No", m_strReceipt_No);
            intent.putExtra("CAF_Seqence_No", m_strCaF_No);
            intent.putExtra("Server_Time", m_strServerTime);
            intent.putExtra("remarks", m_hashMap_CafTypes);
            intent.putExtra("CAF_TYPE", m_strCAFType);
            intent.putExtra("Device_serailNo",m_strSerialNumber);

            intent.putExtra("FMS_service_type",m_str_servicetype);
            intent.putExtra("FMS_Broadband",m_str_broadband);
            intent.putExtra("FMS_Broadband_required",m_str_broadband_required);
            intent.putExtra("FMS_Connectiontype",m_str_connectiontype);
            intent.putExtra("FMS_Comments",m_str_fmsComments);
            intent.putExtra("FMS_Voiceconnections",m_str_novoiceconnections);
            intent.putExtra("FMS_nobroadbandconnections",m_str_nobroadbandconn);
            intent.putExtra("FMS_FranchiseeCode",m_StrfmsFranchiseeCode);

            if (!m_strAgent_ResponseCode.equalsIgnoreCase(""))
                intent.putExtra("Agent_Res_Code", m_strAgent_ResponseCode);
            if (!m_strAgent_DateTime.equalsIgnoreCase(""))
                intent.putExtra("Agent_TimeStamp", m_strAgent_DateTime);
            if (!m_strSubscriber_ResponseCode.equalsIgnoreCase(""))
                intent.putExtra("Subscriber_Res_Code", m_strSubscriber_ResponseCode);
            if (!m_strSubscriber_DateTime.equalsIgnoreCase(""))
                intent.putExtra("Subscriber_TimeStamp", m_strSubscriber_DateTime);

            //MNP
            if (m_StrShowFields.contains("MNP")) {
                intent.putExtra("prev_optr", DonorOperator);
                intent.putExtra("donor_circle", DonorCircle);
                intent.putExtra("upc_code", strUPCvalue);
                intent.putExtra("upc_date", strUPCdate);
                intent.putExtra("Operator_code", m_strOperator_code);
                intent.putExtra("Donar_code", m_strDonar_code);
            }
            else if(m_StrShowFields.contains("PREPAID_TO") || m_StrShowFields.contains("POSTPAID_TO")){
                if (!m_strMobNo.equalsIgnoreCase(""))
                    intent.putExtra("Mobile_No", m_strMobNo);
                if (!m_strSimNo.equalsIgnoreCase(""))
                    intent.putExtra("SimNo", m_strSimNo);
                if (!m_strName.equalsIgnoreCase(""))
                    intent.putExtra("Name", m_strName);
            } else if(m_StrShowFields.contains("SIM REPLACEMENT")) {
                intent.putExtra("SWAP_REASONS", m_hashMap_Sim_Swap_Reasons);
                intent.putExtra("SWAP_REASON_TYPE", m_strSwap_Reason);
                intent.putExtra("Mobile_No", m_strMobNo);
                intent.putExtra("GSM_Info", m_strGSMInfo);
                // Same SIM Lost rule as in onCreate: the FIR fields and the FIR image travel only
                // for that reason.
                if(m_strSwap_Reason.equalsIgnoreCase("SIM Lost")){
                    intent.putExtra("SIM_dateof_loss",m_SIM_dateof_loss);
                    intent.putExtra("FIR_number",m_FIR_number);
                    intent.putExtra("ISsue_ps",m_ISsue_ps);
                    intent.putExtra("PS_address",m_PS_address);
                    intent.putExtra("date_of_request",m_date_of_request);
                    intent.putExtra("INF_BSNL",m_INF_BSNL);
                    intent.putExtra("FIR_image",m_FIR_image_bitmap);
                }
            }
            // DeviceType is sent only when non-empty, matching how onCreate resets a missing value
            // to empty.
            if(!m_strDeviceType.equalsIgnoreCase(""))
                intent.putExtra("DeviceType",m_strDeviceType);
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.slide_in_right,
                    R.anim.slide_out_left);
        }
    }
}
