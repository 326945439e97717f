package com.ixvofen.uniserve_sanchar_aadhaar;

import SecuGen.FDxSDKPro.JSGFPLib;
import SecuGen.FDxSDKPro.SGDeviceInfoParam;
import SecuGen.FDxSDKPro.SGFingerPresentEvent;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AppSettings;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AuditLog;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.TemplateManager;
import com.mantra.mfs100.MFS100Event;
import com.morpho.capture.AuthBfdCap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomerForm1_KYC extends Activity implements ITaskCompleteListener, AuthBfdCap, SGFingerPresentEvent, Thread.UncaughtExceptionHandler, MFS100Event {
    AppSettings m_appSettings;
    private JSGFPLib sgfplib;
    private int mImageWidth;
    private int mImageHeight;
    private int[] mMaxTemplateSize;

    private byte[] EKYCmRegisterTemplate;

    String m_strURL;

    LinkedHashMap<String, String> m_hshDropdownValues;
    /**
     * Both maps are keyed by field tag. m_hshComFieldsData maps each display label to its code,
     * and m_hshComFieldCodesData maps each code back to its label. Both are filled by
     * AutoFillDropDowns.
     */
    LinkedHashMap<String, LinkedHashMap<String, String> > m_hshComFieldsData, m_hshComFieldCodesData;

    HashMap<String, Integer> m_hshFieldMinLength;
    HashMap<String, Integer> m_hshFieldMaxLength;
    HashMap<String, String> m_hshMinLengthMsg;

    LinkedHashMap<String, TemplateManager.FormStructure> m_hashFormStructure;
    int m_nPOI_MinLength, m_nPOI_Maxlength;
    int m_nPOA_MinLength, m_nPOA_Maxlength;

    LinearLayout m_ScrollView;
    CheckBox chk_poa_same_poi,chk_lr_poa;
    AutoCompleteTextView m_auto_select_poi,auto_lr_poi;

    /**
     * These fields hold the last selected document type whose images are on screen. They are
     * compared on every selection.
     */
    String m_strPOI_Img;
    String m_strPOA_Img;
    String m_strLR_POI_Img;
    String m_strLR_POA_Img;

    LinearLayout ll_attahPOA,ll_attachPOA_back,ll_lr_poi_front,ll_lr_poi_back,ll_attachPOI,ll_attachPOI_back,ll_lr_poa_front,ll_lr_poa_back;
    boolean m_bAgent_Auth;
    /**
     * These are the captured fingerprint bytes, sent as FMR when present.
     */
    byte[] data;
    private Handler mHandler;


    private void poi_POA_Autopopulate(String cross_check, String select_id){
        if(cross_check.equalsIgnoreCase("poi_type")){
            setValueAadhar("poi_type", select_id);
            // The images, number and saved files are cleared only when the type actually changes,
            // or when no type was stored yet. Reselecting the same type keeps the captured images.
            // m_strPOI_Img must not be null.
            if(m_strPOI_Img.equalsIgnoreCase("") || !m_strPOI_Img.equalsIgnoreCase(select_id)){
                // Changing the POI type unticks "POA same as POI", since the POA selection no
                // longer matches it.
                if(chk_poa_same_poi != null && chk_poa_same_poi.isChecked()){
                    chk_poa_same_poi.setChecked(false);
                }
                m_strPOI_Img = select_id;
                setValueEmptyAndEnable("poi_number","");
                ImageView iView = (ImageView) ll_attachPOI.findViewWithTag("POI");
                iView.setImageResource(R.drawable.new_photo);
                iView.setBackgroundResource(R.drawable.photo_image_custom);

                ImageView iView1 = (ImageView) ll_attachPOI_back.findViewWithTag("POIBack");
                iView1.setImageResource(R.drawable.new_photo);
                iView1.setBackgroundResource(R.drawable.photo_image_custom);
                Delete_Existfile("poi_type");

            }
            // Two lookups chain here. The selected label gives its code in this tag's
            // label-to-code map. That code is then looked up in the issuing-authority
            // code-to-label map. For example, with "7-X" under poi_type and "7-Y" under
            // poi_issuing_auth, selecting X fills Y.
            LinkedHashMap<String,String> m_hshData =  m_hshComFieldsData.get(cross_check);
            if(m_hshData != null){
                String code_data = m_hshData.get(select_id);
                LinkedHashMap<String,String> m_hshCodeData =  m_hshComFieldCodesData.get("poi_issuing_auth");
                if(m_hshCodeData != null){
                    String issuing_auth_val = m_hshCodeData.get(code_data);
                    setValueEnabledAadhar("poi_issuing_auth", issuing_auth_val);
                    setValueEmptyAndEnable("poi_number","");
                    setValueEmptyAndEnable("poi_issue_place",m_appSettings.getAppSetting("UIDAI_ISSUE_PLACE"));
                }
            }

            View m_viewPOI_Text = m_ScrollView.findViewWithTag("poi_number");
            if (m_viewPOI_Text instanceof EditText) {
                String code = Aadhar_unique_code("poi_type", select_id);
                ((EditText) m_viewPOI_Text).setInputType(InputType.TYPE_CLASS_TEXT);
                if (code.equalsIgnoreCase("23")) {
                    ((EditText) m_viewPOI_Text).setInputType(InputType.TYPE_CLASS_NUMBER);
                    ((EditText) m_viewPOI_Text).setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
                    // These min and max values are the limits used to validate poi_number. Each
                    // branch overwrites all three entries, so the limits always follow the current
                    // type.
                    m_hshFieldMaxLength.put("poi_number", 12);
                    m_hshFieldMinLength.put("poi_number", 12);
                    m_hshMinLengthMsg.put("poi_number", "value should not be less than " + 12);
                } else if (select_id.equalsIgnoreCase("Passport") || select_id.equalsIgnoreCase("Passport (Foreign)")) {
                    ((EditText) m_viewPOI_Text).setFilters(getRegExpfilterPOAPOI("^[a-zA-Z0-9]+$", 15));
                    m_hshFieldMaxLength.put("poi_number", 15);
                    m_hshFieldMinLength.put("poi_number", 1);
                    m_hshMinLengthMsg.put("poi_number", "value should not be less than " + 1);
                } else if (select_id.equalsIgnoreCase("PAN Card")) {
                    m_hshFieldMaxLength.put("poi_number", 10);
                    m_hshFieldMinLength.put("poi_number", 10);
                    ((EditText) m_viewPOI_Text).setFilters(getRegExpfilterPOAPOI("^[A-Za-z0-9]+$", 10));
                    m_hshMinLengthMsg.put("poi_number", "value should not be less than " + 10);
                }
                else {
                    ((EditText) m_viewPOI_Text).setFilters(getRegExpfilterPOAPOI("^[A-Za-z0-9]+$", m_nPOI_Maxlength));
                    m_hshFieldMaxLength.put("poi_number", m_nPOI_Maxlength);
                    m_hshFieldMinLength.put("poi_number", m_nPOI_MinLength);
                    m_hshMinLengthMsg.put("poi_number", "value should not be less than " + m_nPOI_MinLength);
                }
            }
        }
        else if(cross_check.equalsIgnoreCase("poa_type")){
            setValueAadhar("poa_type", select_id);
            LinkedHashMap<String,String> m_hshData =  m_hshComFieldsData.get(cross_check);
            getValue("poi_type");
            POA_and_POIimagevalidation(false);
            // As in the POI branch, the images and files are reset only when the POA type changes.
            // m_strPOA_Img must not be null.
            if(m_strPOA_Img.equalsIgnoreCase("") || !m_strPOA_Img.equalsIgnoreCase(select_id)){
                m_strPOA_Img = select_id;
                setValueEmpty("poa_issuing_auth","");
                ImageView iView = (ImageView) ll_attahPOA.findViewWithTag("POA");
                iView.setImageResource(R.drawable.new_photo);
                iView.setBackgroundResource(R.drawable.photo_image_custom);

                ImageView iView1 = (ImageView) ll_attachPOA_back.findViewWithTag("POABack");
                iView1.setImageResource(R.drawable.new_photo);
                iView1.setBackgroundResource(R.drawable.photo_image_custom);
                Delete_Existfile("poa_type");
            }
            if(m_hshData != null){
                setValueEmpty("poa_issuing_auth","");
                String code_data = m_hshData.get(select_id);
                LinkedHashMap<String,String> m_hshCodeData =  m_hshComFieldCodesData.get("poa_issuing_auth");
                if(m_hshCodeData != null){
                    String issuing_auth_val = m_hshCodeData.get(code_data);
                    setValueEnabledAadhar("poa_issuing_auth", issuing_auth_val);
                }
            }

            View m_viewPOA_Text = m_ScrollView.findViewWithTag("poa_number");
            if (m_viewPOA_Text instanceof EditText) {
                String code = Aadhar_unique_code("poa_type", select_id);
                ((EditText) m_viewPOA_Text).setInputType(InputType.TYPE_CLASS_TEXT);
                if (code.equalsIgnoreCase("23")) {
                    ((EditText) m_viewPOA_Text).setInputType(InputType.TYPE_CLASS_NUMBER);
                    ((EditText) m_viewPOA_Text).setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
                    m_hshFieldMaxLength.put("poa_number", 12);
                    m_hshFieldMinLength.put("poa_number", 12);
                    m_hshMinLengthMsg.put("poa_number", "value should not be less than " + 12);
                } else if (select_id.equalsIgnoreCase("Passport") || select_id.equalsIgnoreCase("Passport (Foreign)")) {
                    ((EditText) m_viewPOA_Text).setFilters(getRegExpfilterPOAPOI("^[a-zA-Z0-9]+$", 15));
                    m_hshFieldMaxLength.put("poa_number", 15);
                    m_hshFieldMinLength.put("poa_number", 1);
                    m_hshMinLengthMsg.put("poa_number", "value should not be less than " + 1);
                } else {
                    ((EditText) m_viewPOA_Text).setFilters(getRegExpfilterPOAPOI("^[A-Za-z0-9]+$", m_nPOA_Maxlength));
                    m_hshFieldMaxLength.put("poa_number", m_nPOA_Maxlength);
                    m_hshFieldMinLength.put("poa_number", m_nPOA_MinLength);
                    m_hshMinLengthMsg.put("poa_number", "value should not be less than " + m_nPOA_MinLength);
                }
            }

            // The same-as-POI box is ticked automatically when the chosen POA label equals the POI
            // text, ignoring case.
            if(!m_auto_select_poi.getText().toString().isEmpty() && select_id.equalsIgnoreCase(m_auto_select_poi.getText().toString())){
                chk_poa_same_poi.setChecked(true);
            }


        }
    }

    private void LR_POI_POA_Handling(String cross_check,String select_id){
        if(cross_check.equalsIgnoreCase("poi_type")){
            // For the location-reference POI, only the images, files and linked checkbox are
            // reset. No number limits are changed here.
            if(m_strLR_POI_Img.equalsIgnoreCase("") || !m_strLR_POI_Img.equalsIgnoreCase(select_id)){
                if(chk_lr_poa != null && chk_lr_poa.isChecked()){
                    chk_lr_poa.setChecked(false);
                }
                m_strLR_POI_Img = select_id;

                ImageView iView = (ImageView) ll_lr_poi_front.findViewWithTag("LOC_REF_POI");
                iView.setImageResource(R.drawable.new_photo);
                iView.setBackgroundResource(R.drawable.photo_image_custom);

                ImageView iView1 = (ImageView) ll_lr_poi_back.findViewWithTag("LOC_REF_POIBack");
                iView1.setImageResource(R.drawable.new_photo);
                iView1.setBackgroundResource(R.drawable.photo_image_custom);
                Delete_Existfile("LOC_REF_POI");

            }
        }
        else if(cross_check.equalsIgnoreCase("poa_type")){
            setValueAadhar("poa_type",select_id);
            LinkedHashMap<String,String> m_hshData =  m_hshComFieldsData.get(cross_check);
            getValue("poi_type");
            LOC_REF_POA_and_POIimagevalidation(false);
            if(m_strLR_POA_Img.equalsIgnoreCase("") || !m_strLR_POA_Img.equalsIgnoreCase(select_id)){
                m_strLR_POA_Img = select_id;

                setValueEmpty("poa_issuing_auth","");
                ImageView iView = (ImageView) ll_lr_poa_front.findViewWithTag("LOC_REF_POA");
                iView.setImageResource(R.drawable.new_photo);
                iView.setBackgroundResource(R.drawable.photo_image_custom);

                ImageView iView1 = (ImageView) ll_lr_poa_back.findViewWithTag("LOC_REF_POABack");
                iView1.setImageResource(R.drawable.new_photo);
                iView1.setBackgroundResource(R.drawable.photo_image_custom);
                Delete_Existfile("LOC_REF_POA");

            }
            if(!auto_lr_poi.getText().toString().isEmpty() && select_id.equalsIgnoreCase(auto_lr_poi.getText().toString())){
                chk_lr_poa.setChecked(true);
            }
        }
    }

    private void scannerPowerOn() {


        new Thread() {
            // Library init and device open run off the main thread, wrapped in a progress dialog.
            // Any exception goes to CaughtException.
            public void run() {
                try {
                    showProgressDialog("" + getResources().getString(R.string.task_starting), "" + getResources().getString(R.string.txt_plz_wait));
                    initLib();
                    dismissProgressDialog();
                } catch (Exception e) {
                    CaughtException(e);
                }
            }
        }.start();
    }

    private void showProgressDialog(final String sTitle, final String sMsg) {
        // message 7: show the progress dialog with title and text
        mHandler.sendMessage(mHandler.obtainMessage(7,
                new String[]{sTitle, sMsg}));
    }

    private void dismissProgressDialog() {
        // message 8: dismiss the progress dialog
        mHandler.sendMessage(mHandler.obtainMessage(8));
    }

    private void initLib() {
        long error = sgfplib.Init(255L);
        // Any nonzero result stops setup. Error 55 gets its own message. Both dialogs cannot be
        // cancelled, and OK closes this activity.
        if (error != 0L) {
            AlertDialog.Builder dlgAlert = new AlertDialog.Builder(CustomerForm1_KYC.this);
            if (error == 55L)
                dlgAlert.setMessage("The attached fingerprint device is not supported on Android");
            else
                dlgAlert.setMessage("Fingerprint device initialization failed!");
            dlgAlert.setTitle("BSNL");
            dlgAlert.setPositiveButton("OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            finish();
                            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                            return;
                        }
                    }
            );
            dlgAlert.setCancelable(false);
            dlgAlert.create().show();
        }
        else {
            AuditLog.AuditLogWriter("init lib",":Called else - ","" ,"");
            UsbDevice usbDevice = sgfplib.GetUsbDevice();
            // Init can succeed with no sensor attached. The screen closes in that case too.
            if (usbDevice == null) {
                AlertDialog.Builder dlgAlert = new AlertDialog.Builder(CustomerForm1_KYC.this);
                dlgAlert.setMessage("Fingerprint sensor not found!");
                dlgAlert.setTitle("BSNL");
                dlgAlert.setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                finish();
                                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                                return;
                            }
                        }
                );
                dlgAlert.setCancelable(false);
                dlgAlert.create().show();
            }
            else {
                AuditLog.AuditLogWriter("init lib",":Got Device - ","" ,"");
                PendingIntent permissionIntent = PendingIntent.getBroadcast(CustomerForm1_KYC.this, 0, new Intent("com.android.example.USB_PERMISSION"), 0);
                // USB permission is requested before OpenDevice.
                sgfplib.GetUsbManager().requestPermission(usbDevice, permissionIntent);
                error = sgfplib.OpenDevice(0L);
                AuditLog.AuditLogWriter("init lib",":After open device - ","" ,"");
                SGDeviceInfoParam deviceInfo = new SGDeviceInfoParam();
                error = sgfplib.GetDeviceInfo(deviceInfo);
                AuditLog.AuditLogWriter("init lib",":Got device info ","" ,"");
                mImageWidth = deviceInfo.imageWidth;
                mImageHeight = deviceInfo.imageHeight;
                AuditLog.AuditLogWriter("init lib",":Got width and height ","" ,"");
                // ISO 19794 template format
                sgfplib.SetTemplateFormat((short) 768);
                error = sgfplib.GetMaxTemplateSize(mMaxTemplateSize);
                AuditLog.AuditLogWriter("init lib",":After template size set ","" ,"");
                Log.d("SecuGen USB", "TEMPLATE_FORMAT_ISO19794 SIZE: " + mMaxTemplateSize[0]);
                // The register template buffer is sized from the library's maximum for the chosen
                // format. mMaxTemplateSize must already be an array with at least one slot.
                EKYCmRegisterTemplate = new byte[mMaxTemplateSize[0]];
                AuditLog.AuditLogWriter("init lib",":After Register Template set ","" ,"");
                sgfplib.WriteData((byte) 0x05, (byte) 0x01);
            }
        }

    }

    public void AutoFillDropDowns() {

        // Nothing is populated until the dropdown definitions have been loaded.
        if (m_hshDropdownValues == null) return;

        Iterator<String> pairs = m_hshDropdownValues.keySet().iterator();
        JSONArray arrComFieldsData = new JSONArray();
        while (pairs.hasNext()) {
            try {
                final String strTag = (String) pairs.next();

                // Only tags that have a matching AutoCompleteTextView on the form are populated.
                // The try per tag means one malformed entry does not stop the rest.
                final AutoCompleteTextView av = (AutoCompleteTextView) m_ScrollView.findViewWithTag(strTag);
                if (av != null) {
                    final LinkedHashMap<String, String> m_hshData = new LinkedHashMap<String, String>();
                    final LinkedHashMap<String, String> m_hshCodeData = new LinkedHashMap<String, String>();
                    String[] data = ((String) m_hshDropdownValues.get(strTag)).split("#");

                    final int len = data.length;
                    List<String> fieldValues = new ArrayList<String>();
                    for (int i = 0; i < len; i++) {
                        // Each "#" entry must split into exactly code and label on "-". An entry
                        // with no dash, or with a dash inside the label, is skipped silently. For
                        // example, "1-A#2-B" gives the list [A, B], the label map {A:1, B:2} and
                        // the code map {1:A, 2:B}. A duplicate label appears twice in the list,
                        // but the later code wins in the map.
                        String[] data1 = data[i].split("-");
                        if (data1.length == 2) {
                            fieldValues.add(data1[1]);
                            m_hshData.put(data1[1], data1[0]);
                            m_hshCodeData.put(data1[0], data1[1]);
                        }
                    }
                    // sort the country and nationality list
                    if (strTag.equalsIgnoreCase("country") || strTag.equalsIgnoreCase("nationality")) {
                        Collections.sort(fieldValues);
                    }
                    m_hshComFieldsData.put(strTag, m_hshData);
                    m_hshComFieldCodesData.put(strTag, m_hshCodeData);
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                            getApplicationContext(), R.layout.list_item,
                            fieldValues
                    );
                    av.setText("");
                    // With threshold 1, typing one character filters the list. Tapping the field
                    // shows the whole list.
                    av.setThreshold(1);
                    av.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            av.showDropDown();

                        }
                    });
                    av.setAdapter(adapter);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void RemoveIndia_FromCountry() {
        final AutoCompleteTextView av = (AutoCompleteTextView) m_ScrollView.findViewWithTag("country");
        LinkedHashMap<String, String> m_hshData = (LinkedHashMap<String, String>) m_hshComFieldsData.get("country");
        // The list is rebuilt from the labels stored by AutoFillDropDowns, so that must run first.
        // The stored map still holds India, so code lookups for it still resolve.
        List<String> fieldValues = new ArrayList<String>(m_hshData.keySet());
        if (fieldValues.contains("India")) fieldValues.remove("India");
        Collections.sort(fieldValues);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                getApplicationContext(), R.layout.list_item,
                fieldValues
        );
        av.setText("");
        av.setThreshold(1);
        av.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                av.showDropDown();

            }
        });
        av.setAdapter(adapter);
    }

    public void Remove_contry_Cust_type(String strTag, String custType) {
        final AutoCompleteTextView av = (AutoCompleteTextView) m_ScrollView.findViewWithTag(strTag);
        LinkedHashMap<String, String> m_hshData = (LinkedHashMap<String, String>) m_hshComFieldsData.get(strTag);
        // This removes one label from the tag's visible list and sorts the rest. The stored map is
        // left unchanged.
        List<String> fieldValues = new ArrayList<String>(m_hshData.keySet());
        if (fieldValues.contains(custType)) fieldValues.remove(custType);
        Collections.sort(fieldValues);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                getApplicationContext(), R.layout.list_item,
                fieldValues
        );
        av.setText("");
        av.setThreshold(1);
        av.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                av.showDropDown();

            }
        });
        av.setAdapter(adapter);
    }

    public void Remove_Passport_Foreign_POA() {
        final AutoCompleteTextView av = (AutoCompleteTextView) m_ScrollView.findViewWithTag("poa_type");
        LinkedHashMap<String, String> m_hshData = m_hshComFieldsData.get("poa_type");
        List<String> fieldValues = new ArrayList<String>(m_hshData.keySet());
        // Only the exact label "Passport" is removed. The remaining labels keep their original
        // order, unsorted.
        if (fieldValues.contains("Passport")) fieldValues.remove("Passport");
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                getApplicationContext(), R.layout.list_item,
                fieldValues
        );
        av.setText("");
        av.setThreshold(1);
        av.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                av.showDropDown();

            }
        });
        av.setAdapter(adapter);
    }

    public void Remove_Oustation_From_CustomerType() {
        final AutoCompleteTextView av = (AutoCompleteTextView) m_ScrollView.findViewWithTag("customer_type");
        TemplateManager.FormStructure m_objForm = (TemplateManager.FormStructure) m_hashFormStructure.get("customer_type");
        List<String> fieldValues = new ArrayList<String>();
        String strCombo = m_objForm.strCombo;
        String strComboValueFields = m_objForm.strComboValueFields;
        // Labels and ids are split on "~" and paired by position. The id string needs at least as
        // many entries as the label string. For example, "A~Outstation~B" leaves [A, B].
        String[] allvalues = strCombo.split("~");
        String[] allvalues_id = strComboValueFields.split("~");
        LinkedHashMap<String, String> m_hshData = new LinkedHashMap<String, String>();
        int len = allvalues.length;
        for (int i = 0; i < len; i++) {
            fieldValues.add(allvalues[i]);
            m_hshData.put(allvalues[i], allvalues_id[i]);
        }
        if (fieldValues.contains("Outstation"))
            fieldValues.remove("Outstation");
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                getApplicationContext(), R.layout.list_item,
                fieldValues
        );
        av.setText("");
        av.setThreshold(1);
        av.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                av.showDropDown();

            }
        });
        av.setAdapter(adapter);
    }

    public void Get_EKYC_Details(String strAadhar_no) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("USER_ID", "1234");
            obj.put("SOURCE", "Android");
            obj.put("AADHAR_NO", strAadhar_no);
            obj.put("DB_LINK", m_appSettings.getAppSetting("DBLink"));
            obj.put("BO_DBLink", m_appSettings.getAppSetting("BODbLink"));

            // FMR must be added before the local String[] data below is declared. From that
            // declaration to the end of the try block, the name data means the request array, not
            // the fingerprint bytes. Flag 0 is Base64.DEFAULT, which wraps the output with line
            // breaks.
            if (data != null) {
                obj.put("FMR", Base64.encodeToString(data, 0, data.length, 0));
            }
            String[] data = new String[3];
            // The task code in data[0] and AUTH_TYPE switch together on agent or subscriber
            // authentication.
            if (m_bAgent_Auth) {
                data[0] = "3";
                obj.put("AUTH_TYPE", "A");
            } else {
                data[0] = "4";
                obj.put("AUTH_TYPE", "S");
            }
            // setupTask expects the task code, the URL and the JSON body in that order.
            data[1] = m_strURL + "/bsnl/EKYCService/getAadharDetails";
            data[2] = obj.toString();
            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "CustomerForm", "Get_EKYC_Details", "URL : " + data[1]);
            setupTask(data);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
