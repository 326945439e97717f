package com.ixvofen.uniserve_sanchar_aadhaar;
import SecuGen.FDxSDKPro.SGFingerPresentEvent;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AlertClass;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AppSettings;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AuditLog;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.CRSAuthenticate;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.Compress;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.DBHandler;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.NewFileUtils;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;
import com.mantra.mfs100.MFS100Event;
import com.morpho.capture.AuthBfdCap;

import java.io.File;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Customer KYC form screen. Besides task completion, it takes callbacks from the SecuGen, Mantra
 * MFS100 and Morpho capture libraries, and it is also registered as an uncaught-exception handler.
 */
public class CustomerForm1_KYC extends Activity implements ITaskCompleteListener, AuthBfdCap, SGFingerPresentEvent, Thread.UncaughtExceptionHandler, MFS100Event {

    /**
     * Maps a form key to its field name. The combo, draft and default logic look fields up by this
     * name, not by the key.
     */
    public LinkedHashMap<String, String> m_hshNameFormFields;
    public LinkedHashMap<String, String> m_hshSetComboStaticData;
    AppSettings m_appSettings;
    DBHandler m_dbHandler;
    /**
     * Maps each form key to either its input View or a plain String. uploadImages reads both
     * kinds.
     */
    LinkedHashMap<String, Object> m_hmForm;
    List<String> m_strlstImageFields;
    String m_strURL;
    LinkedHashMap<String, File> m_hshPdfPaths;
    int m_nFrom;
    Boolean m_bfromSave;
    Boolean m_bFromKeyDown;
    int m_nCaf_Version;
    Context m_applicationContext;
    List<String> m_lstPropComboFields;
    LinkedHashMap<String, String> m_hshcomboHideItems;
    LinkedHashMap<String, String> m_hshcomboVisibleItems;
    String m_strProductId;
    Hashtable<String, String> m_htImages;
    String m_strConnectionType;
    String m_StrIMEINO;
    String m_strSimNumber;
    String m_StrFRC_CATEGORY;
    TextView tv_frc_imei;
    AlertClass m_alert;
    Dialog m_Progressdialog;
    private BroadcastReceiver m_ReceverSent;
    private BroadcastReceiver m_ReceverDeliver;
    String m_strTemplateVersion;
    String m_strTemplateName;
    String m_strTypeofIdItems;
    RippleView m_btn_continue;
    RippleView m_but_submit;
    LinearLayout m_ll_frc_amount_dts;
    LinearLayout m_ll_frc_selection;
    LinearLayout m_ll_gsm_validation;
    LinearLayout m_ScrollView;
    List<String> m_lstFPImages;
    Typeface m_TypeaFace_Light;
    int value;

    private void show_IMEi_Dlg() {

        // The field references below are reassigned on every call, so they always point at the
        // most recently shown dialog.
        final Dialog dlg = new Dialog(CustomerForm1_KYC.this);

        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dlg.setContentView(R.layout.frc_imei);

        // Not cancelable, so the continue button is the only way to close it and move the form on.
        dlg.setCancelable(false);

        ll_imei_parent = (LinearLayout) dlg.findViewById(R.id.ll_imei_parent);

        ll_imei = (LinearLayout) dlg.findViewById(R.id.ll_imei);
        et_imei = (EditText) dlg.findViewById(R.id.et_imei);
        btn_imei_submit = (RippleView) dlg.findViewById(R.id.btn_imei_submit);
        ll_imei_list = (RelativeLayout) dlg.findViewById(R.id.ll_imei_list);
        btn_continue = (RippleView) dlg.findViewById(R.id.btn_continue);

        list_imei = (ListView) dlg.findViewById(R.id.list_imei);

        btn_imei_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String strImeino = et_imei.getText().toString().trim();
                // Only the lower bound of 5 characters is checked here. Longer input goes to
                // fetchIMEI as typed.
                if (strImeino.length() < 5) {
                    m_alert.errorAlert(getString(R.string.common_alert_etitle), "Enter last 5-15 digits of IMEI No");
                } else {
                    fetchIMEI(strImeino);
                }

            }
        });



        btn_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
                // Hides the FRC selection and shows GSM validation, then swaps continue for
                // submit. m_StrFRC_CATEGORY must be non-null at this point.
                m_ll_frc_amount_dts.setVisibility(View.GONE);
                m_ll_frc_selection.setVisibility(View.GONE);
                m_ll_gsm_validation.setVisibility(View.VISIBLE);
                m_btn_continue.setVisibility(View.GONE);
                m_but_submit.setVisibility(View.VISIBLE);

                // The chosen IMEI is shown only for FRC category "2".
                if (m_StrFRC_CATEGORY.equalsIgnoreCase("2")) {
                    tv_frc_imei.setVisibility(View.VISIBLE);
                    tv_frc_imei.setText("IMEI Number: " + m_StrIMEINO);
                }
            }
        });


        list_imei.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {


                // The adapter holds the selection; notifyDataSetChanged redraws the rows so the
                // highlight moves.
                imei_adapter.setSelectedIndex(position);

                imei_adapter.notifyDataSetChanged();
            }
        });


        dlg.show();
    }



    private void upload_successAlert(String strFileFrom, String strDesc) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(CustomerForm1_KYC.this);
        // Not cancelable, so pressing OK is the only way out, and it closes the activity.
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setTitle(strFileFrom);
        alertDialogBuilder.setMessage(strDesc);
        alertDialogBuilder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        finish();
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    LinearLayout ll_imei;
    EditText et_imei;
    RippleView btn_imei_submit;
    RelativeLayout ll_imei_list;


    IMEIAdapter imei_adapter;
    ListView list_imei;
    LinearLayout ll_imei_parent;
    RippleView btn_continue;


    private void ReferencNODialog(String strFileFrom, String strDesc) {

        final Dialog alertDialog = new Dialog(m_applicationContext, R.style.LightThemeSelector);
        // Back or an outside touch cancels the dialog without running the OK handler, so neither
        // the save follow-up nor upload1 happens.
        alertDialog.setCancelable(true);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) m_applicationContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.error_alert, null, false);
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setContentView(view);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(R.color.transperant));

        TextView alertTitle = (TextView) alertDialog.findViewById(R.id.error_title);
        alertTitle.setText(strFileFrom);
        alertTitle.setTypeface(m_TypeaFace_Light);
        final ImageView icon = (ImageView) alertDialog.findViewById(R.id.icon);
        icon.setBackgroundResource(R.drawable.alert_error);
        TextView tv_alertMessage = (TextView) alertDialog.findViewById(R.id.error_msg);
        tv_alertMessage.setText(strDesc);
        tv_alertMessage.setTypeface(m_TypeaFace_Light);
        tv_alertMessage.setTextColor(m_applicationContext.getResources().getColor(R.color.red));
        RippleView btnOk = (RippleView) alertDialog.findViewById(R.id.btn_ok);
        btnOk.setTypeface(m_TypeaFace_Light);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();

                // The same routing as smsFormat and the SMS-sent receiver, except that the upload
                // branch here calls upload1.
                if (m_bfromSave) {
                    if (!m_bFromKeyDown) {
                        showAlert(getString(R.string.common_alert_etitle2), getString(R.string.alert_emsg34), getString(R.string.common_yes), getString(R.string.common_no));
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.toast_savesuccess), Toast.LENGTH_LONG).show();
                        finish();
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                    }
                } else {

                    upload1();
                }
            }
        });
        alertDialog.show();
    }

    /**
     * Builds the form JSON, encrypts it, zips this SIM's image folder and hands both to setupTask.
     * Nothing is uploaded unless zipping returns 0.
     */
    public void uploadImages() {

        JSONObject reqInput, dataformat, dataform, strSaveKey = null;
        JSONArray JSONMAINARRAY, DoInfo = null;
        JSONMAINARRAY = new JSONArray();
        reqInput = new JSONObject();
        dataform = new JSONObject();
        dataformat = new JSONObject();
        strSaveKey = new JSONObject();
        DoInfo = new JSONArray();
        // Carried over between fields; reset only after a value is written to the form data
        String strValue = "";

        String strJsonReqData = null;

        try {
            reqInput.put("name", "");
            reqInput.put("url", "1526");
            reqInput.put("UIID", "1234");
            reqInput.put("orgID", "");
            reqInput.put("input", "");

            dataformat.put("templateVersion", m_strTemplateVersion);
            // Must match the zip name built at the end of this method: folder
            // KYC_Onboard/images/<sim> becomes <sim>.zip.
            dataformat.put("file", m_strSimNumber + ".zip");
            dataformat.put("strImageName", m_strSimNumber + ".zip");
            dataformat.put("templateName", m_strTemplateName);
            dataformat.put("userName", m_appSettings.getAppSetting("userName"));

            dataformat.put("UNAME", m_appSettings.getAppSetting("userName"));

            reqInput.put("UIID", "1234");
            reqInput.put("orgID", "");
            reqInput.put("input", "");
            reqInput.put("UNAME", m_appSettings.getAppSetting("userName"));
            if (m_strlstImageFields.size() > 0) {
                // With image fields present, a SIM number of 123 gives "/123.tiff".
                dataform.put("filepath", "/" + m_strSimNumber + ".tiff");
            } else {
                dataform.put("filepath", "");
            }
            dataform.put("templateName", m_strTemplateName);
            // Both key casings are sent.
            dataform.put("templateversion", m_strTemplateVersion);
            dataform.put("templateVersion", m_strTemplateVersion);
            dataform.put("CAF", "");
            dataform.put("UniqueKey", "");
            dataform.put("UNAME", m_appSettings.getAppSetting("userName"));
            dataform.put("response", "");
            dataform.put("eletype", "");

            Iterator<String> itemsIterator = m_hmForm.keySet().iterator();

            while (itemsIterator.hasNext()) {
                // A field that throws is logged and left out; the remaining fields are still
                // processed.
                try {
                    String strkey = itemsIterator.next();

                    Object obj = m_hmForm.get(strkey);

                    if (obj instanceof View) {
                        View componentView = (View) obj;
                        // AutoCompleteTextView extends EditText, and EditText and CheckBox both
                        // extend TextView. The subclasses must therefore be tested first, or they
                        // would fall into the TextView date branch.
                        if (componentView instanceof AutoCompleteTextView) {
                            strValue = ((AutoCompleteTextView) componentView).getText().toString();
                        } else if (componentView instanceof EditText) {
                            strValue = ((EditText) componentView).getText().toString();
                        } else if (componentView instanceof CheckBox) {
                            if (((CheckBox) componentView).isChecked()) {
                                strValue = "true";
                            } else {
                                strValue = "false";
                            }
                        } else if (componentView instanceof TextView) {
                            // Only plain TextViews are trimmed and passed through GetDate. Edit
                            // fields are sent as typed.
                            strValue = ((TextView) componentView).getText().toString().trim();
                            strValue = GetDate(strValue);
                        } else if (componentView instanceof ImageView) {
                            if (m_htImages.containsKey(strkey)) {
                                strValue = m_htImages.get(strkey);
                                if (strValue != null) {
                                    if (!strValue.equals("null")) {
                                        DoInfo.put(strkey + ".jpeg");
                                        // The WSQ entry is only checked here, not sent
                                        if (m_lstFPImages.contains(strkey)) {
                                            m_htImages.containsKey(strkey + "_wsq");
                                        }
                                    }
                                }
                                // Captured images are listed in DocInfo only, not written to the form data
                                continue;
                            } else if (m_lstFPImages.contains(strkey)) {
                                continue;
                            }
                        }

                    } else if (obj instanceof String) {
                        strValue = (String) obj;
                    }
                    // A view of an unhandled type, or a value that is neither View nor String,
                    // puts the leftover null. With org.json, putting null removes the key rather
                    // than storing it.
                    dataform.put(strkey, strValue);
                    strValue = null;
                } catch (Exception e) {
                    Log.e("ERROR", e.toString());
                    e.printStackTrace();
                }
            }

            File f = m_hshPdfPaths.get(m_strConnectionType);


            // Sources 3 and 4 bump the stored version: m_nCaf_Version 2 is sent as "3". Every
            // other source sends "1".
            if (m_nFrom != 4 && m_nFrom != 3) {
                dataform.put("CAFVERSION", "1");
            } else {
                dataform.put("CAFVERSION", Integer.toString(m_nCaf_Version + 1));
            }

            dataform.put("DocInfo", DoInfo);
            dataform.put("MOB_SIM_LIST", new JSONArray());
            dataform.put("ProductID", m_strProductId);
            dataform.put("USER_ID", m_appSettings.getAppSetting("userName"));


            strSaveKey.put("formData", dataform);
            dataformat.put("strKey", strSaveKey);

            reqInput.put("reqInput", dataformat);
            reqInput.put("response", "");
            reqInput.put("eletype", "");
            JSONMAINARRAY.put(reqInput);

            strJsonReqData = JSONMAINARRAY.toString();
            System.out.println("Request is" + strJsonReqData);
            CRSAuthenticate obj1 = new CRSAuthenticate();
            strJsonReqData = obj1.Encrypt(strJsonReqData);
        } catch (Exception e) {
            e.printStackTrace();
        }

        File out = new File(new NewFileUtils().getRootDir(this), "KYC_Onboard/images/" + m_strSimNumber);
        Compress m_objCompress = new Compress(out.getAbsolutePath());
        int zipstatus = m_objCompress.zip();
        // A non-zero zip status ends the method silently, with no upload and no message.
        if (zipstatus == 0) {
            String str_url = m_strURL.trim();
            String strZipPath = new File(new NewFileUtils().getRootDir(this), "KYC_Onboard/images/" + m_strSimNumber + ".zip").getAbsolutePath();
            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), m_strSimNumber, "Upload", "Created Zip file " + m_strSimNumber + ".zip");
            setupTask(new String[]{"10", str_url, strJsonReqData, strZipPath});
        }
    }

    public void FillValues() {
        Iterator<String> itemsIterator = m_hmForm.keySet().iterator();
        while (itemsIterator.hasNext()) {
            try {
                itemsIterator.next();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    public void FillComboStaticValues() {
        // Each static combo entry is written to its view, and then defaults are applied by field
        // name. One failing entry does not stop the rest.
        Iterator<String> itemsIterator = m_hshSetComboStaticData.keySet().iterator();
        while (itemsIterator.hasNext()) {
            try {
                String strkey = itemsIterator.next();

                String strValue = m_hshSetComboStaticData.get(strkey);

                setValue(strkey, strValue);
                setFieldsDefault(m_hshNameFormFields.get(strkey), strValue);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Re-applies combo-driven visibility for a reopened draft, using the values currently shown in
     * the views.
     */
    public void FillDataforDrafts() {

        Iterator<String> itemsIterator = m_hshSetComboStaticData.keySet().iterator();

        while (itemsIterator.hasNext()) {
            try {
                String strkey = itemsIterator.next();

                String strValue = getValue(strkey);

                if (m_lstPropComboFields.contains(m_hshNameFormFields.get(strkey))) {
                    // The selected value, not the key, picks which field group to hide.
                    String strField = m_hshcomboHideItems.get(strValue);
                    if (strField != null) {
                        hideView(strField);
                    }

                    // The comparison ignores case. Any nationality other than Nigeria hides the
                    // NIGERIA-only items, and the last list looked up is kept in
                    // m_strTypeofIdItems.
                    if ((m_hshNameFormFields.get(strkey).equalsIgnoreCase("Nationality")) && !strValue.equalsIgnoreCase("Nigeria")) {
                        m_strTypeofIdItems = m_hshcomboVisibleItems.get("NIGERIA");
                        if (m_strTypeofIdItems != null) {
                            hideView(m_strTypeofIdItems);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Sends no SMS itself. It only routes: from key-down it reports the save and finishes; from
     * save it asks to confirm; otherwise it uploads to Unipac.
     */
    public void smsFormat(boolean bFromKeyDown, boolean bFromSave) {
        try {
            if (!bFromKeyDown) {
                if (bFromSave) {
                    showAlert(getString(R.string.common_alert_etitle2), getString(R.string.alert_emsg34), getString(R.string.common_yes), getString(R.string.common_no));
                } else {
                    upload_to_Unipac();
                }
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.toast_savesuccess), Toast.LENGTH_LONG).show();
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        } catch (Exception e) {
            Log.e("Exception in smsFormat", e.getMessage());
        }
    }

    private void sendSMS(final String strPhoneNumber, final String strMessage, final boolean bFromKeyDown, final boolean bFromsave) {
        // Both PendingIntents use request code 0. Their different actions keep them distinct.
        PendingIntent sentPI = PendingIntent.getBroadcast(CustomerForm1_KYC.this, 0, new Intent("SMS_SENT"), 0);
        PendingIntent deliveredPI = PendingIntent.getBroadcast(CustomerForm1_KYC.this, 0, new Intent("SMS_DELIVERED"), 0);


        m_ReceverSent = new BroadcastReceiver() {

            @Override
            public void onReceive(Context arg0, Intent arg1) {
                // Every non-OK result, including codes the switch below does not toast, stores the
                // message in the pending-SMS table and logs the move to pending activations.
                if (getResultCode() != Activity.RESULT_OK) {
                    m_dbHandler.insertSMSs(m_strSimNumber, strMessage);
                    AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"),
                            m_strSimNumber, "SMS fail", m_strSimNumber + " Moved to Pending Activations");

                    // Fields are nulled after unregistering so the success branch and later
                    // results skip them. Unregistering the same receiver twice throws
                    // IllegalArgumentException.
                    if (m_ReceverSent != null) {
                        unregisterReceiver(m_ReceverSent);
                        m_ReceverSent = null;
                    }

                    if (m_ReceverDeliver != null) {
                        unregisterReceiver(m_ReceverDeliver);
                        m_ReceverDeliver = null;
                    }
                }
                switch (getResultCode()) {
                    case Activity.RESULT_OK:

                        Toast.makeText(getBaseContext(), getString(R.string.toast_SMS) + " " + strPhoneNumber, Toast.LENGTH_LONG).show();

                        // The delivery receiver is removed as soon as the sent result arrives.
                        if (m_ReceverSent != null) {
                            unregisterReceiver(m_ReceverSent);
                            m_ReceverSent = null;
                        }

                        if (m_ReceverDeliver != null) {
                            unregisterReceiver(m_ReceverDeliver);
                            m_ReceverDeliver = null;
                        }

                        break;
                    case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                        Toast.makeText(getBaseContext(), getString(R.string.toast_genericfail), Toast.LENGTH_LONG).show();
                        break;
                    case SmsManager.RESULT_ERROR_NO_SERVICE:
                        Toast.makeText(getBaseContext(), getString(R.string.toast_noservice), Toast.LENGTH_LONG).show();
                        break;
                }
                // Reached for every sent result. m_Progressdialog must already exist when the SMS
                // is sent.
                m_Progressdialog.dismiss();

                if (!bFromKeyDown) {
                    if (bFromsave) {
                        showAlert(getString(R.string.common_alert_etitle2), getString(R.string.alert_emsg34), getString(R.string.common_yes), getString(R.string.common_no));
                    } else {
                        upload1();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.toast_savesuccess), Toast.LENGTH_LONG).show();
                    finish();
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

                }
            }

        };

        m_ReceverDeliver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context arg0, Intent arg1) {
                switch (getResultCode()) {
                    case Activity.RESULT_OK:
                        Toast.makeText(getBaseContext(), getString(R.string.toast_delivered) + " " + strPhoneNumber, Toast.LENGTH_SHORT).show();
                        break;
                    case Activity.RESULT_CANCELED:
                        Toast.makeText(getBaseContext(), getString(R.string.toast_notdelivered), Toast.LENGTH_SHORT).show();
                        break;
                }
            }

        };

        // Registered before sendTextMessage so an early sent result is not missed.
        registerReceiver(m_ReceverSent, new IntentFilter("SMS_SENT"));

        registerReceiver(m_ReceverDeliver, new IntentFilter("SMS_DELIVERED"));
        SmsManager sms = SmsManager.getDefault();
        sms.sendTextMessage(strPhoneNumber, null, strMessage, sentPI, deliveredPI);
    }

    /**
     * Finds the field by its tag inside m_ScrollView. Returns "" when there is no such view or the
     * view is not a text type, and null if the lookup throws.
     */
    public String getValue(String strFieldName) {
        String strValue = "";
        View imageView;
        try {
            imageView = m_ScrollView.findViewWithTag(strFieldName);

            if (imageView != null) {

                // EditText already matches AutoCompleteTextView, since it is a subclass, and both
                // read text the same way. Text is returned untrimmed and without GetDate.
                if (imageView instanceof EditText) {
                    strValue = ((EditText) imageView).getText().toString();
                } else if (imageView instanceof AutoCompleteTextView) {
                    strValue = ((AutoCompleteTextView) imageView).getText().toString();
                } else if (imageView instanceof TextView) {
                    strValue = ((TextView) imageView).getText().toString();
                }
            }
        } catch (Exception e) {
            strValue = null;
            Log.e("Exception in getValue", e.getMessage());
        }
        return strValue;
    }

}
