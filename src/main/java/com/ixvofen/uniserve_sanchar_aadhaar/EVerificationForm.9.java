package com.ixvofen.uniserve_sanchar_aadhaar;
import SecuGen.FDxSDKPro.SGFingerPresentEvent;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AppSettings;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AuditLog;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.CRSAuthenticate;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.Compress;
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
 * Implements the fingerprint-capture callbacks of three scanner SDKs (SecuGen, Morpho, Mantra) and
 * also acts as an uncaught-exception handler, so all of those callbacks arrive on this one
 * activity.
 */
public class EVerificationForm extends Activity implements ITaskCompleteListener, AuthBfdCap, SGFingerPresentEvent, Thread.UncaughtExceptionHandler, MFS100Event {

    ImageView m_iv_icon;
    RippleView m_Submit_close_Button, m_btn_frc, m_but_submit;
    TextView m_text_msg;
    Typeface m_TypeaFace_Light;
    int m_nFrom, value, m_nCaf_Version;
    AppSettings m_appSettings;
    String m_strTemplateName, m_strTemplateVersion, m_strSimNumber, m_strConnectionType, m_strTypeofIdItems;
    String m_strProductId, m_strURL;
    public LinkedHashMap<String, String> m_hshSetComboStaticData, m_hshNameFormFields;
    LinkedHashMap<String, String> m_hshcomboVisibleItems, m_hshcomboHideItems;
    LinkedHashMap<String, Object> m_hmForm;
    LinkedHashMap<String, File> m_hshPdfPaths;
    Hashtable<String, String> m_htImages;
    List<String> m_strlstImageFields, m_lstFPImages, m_lstPropComboFields;
    LinearLayout m_ll_gsm_validation, m_ll_continue_submit_close, m_ll_frc_selection, m_ll_frc_amount_dts, m_ll_frc_type_selection;
    EditText m_et_pin, m_et_ctop_no;
    RelativeLayout m_rl_receipt_close;
    TextView m_tv_title, m_tv_frc_amount, m_tv_mobile_no, m_tv_frc_desc;
    Context m_applicationContext;
    Boolean m_bFromKeyDown, m_bfromSave;
    boolean m_isServiceEnabled;

    public void UpdateAadhar(String strAadharNo)
    {
        String[] request = null;
        try
        {
            JSONObject jsonUserDetails = new JSONObject();
            jsonUserDetails.put("AadharNumber", strAadharNo);
            jsonUserDetails.put("UserId", this.m_appSettings.getAppSetting("UserId"));
            // The request array is positional: a task code, the full URL, then the JSON body. Keep
            // this order when adding requests.
            request = new String[]{"21", this.m_appSettings.getAppSetting("SettingURL") + "/webresources/UserServices/UpdateUserAadhar", jsonUserDetails.toString()};
            AuditLog.AuditLogWriter(this.m_appSettings.getAppSetting("userName"), "EVerificationForm", "Update Aadhar Number", "URL : " + request[1]);
            setupTask(request);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    public void showAlert(String strcustomer,String strSimNo) {
        final Dialog dialog = new Dialog(EVerificationForm.this.m_applicationContext, R.style.LightThemeSelector);
        dialog.setCancelable(false);
        // Value 1 is Window.FEATURE_NO_TITLE. It must be requested before setContentView, or
        // Android throws.
        dialog.requestWindowFeature(1);
        LayoutInflater inflater = (LayoutInflater) EVerificationForm.this.m_applicationContext.getSystemService("layout_inflater");
        View layout = inflater.inflate(R.layout.submit_success_alert, null, false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(layout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(R.color.transperant));
        EVerificationForm.this.m_tv_title = (TextView) dialog.findViewById(R.id.error_title);
        EVerificationForm.this.m_tv_title.setText(strcustomer);
        EVerificationForm.this.m_tv_title.setTypeface(EVerificationForm.this.m_TypeaFace_Light);
        EVerificationForm.this.m_iv_icon = (ImageView) dialog.findViewById(R.id.icon);
        EVerificationForm.this.m_iv_icon.setBackgroundResource(R.drawable.success);
        EVerificationForm.this.m_iv_icon.setVisibility(0);
        EVerificationForm.this.m_text_msg = (TextView) dialog.findViewById(R.id.error_msg);
        EVerificationForm.this.m_text_msg.setText(strSimNo);
        EVerificationForm.this.m_text_msg.setTypeface(EVerificationForm.this.m_TypeaFace_Light);
        EVerificationForm.this.m_text_msg.setTextColor(EVerificationForm.this.m_applicationContext.getResources().getColor(R.color.green));
        LinearLayout ll_frc_caf_new = (LinearLayout) dialog.findViewById(R.id.ll_frc_newcaf);
        EVerificationForm.this.m_ll_frc_selection = (LinearLayout) dialog.findViewById(R.id.ll_frc_selection);
        // Visibility 8 is View.GONE and 0 is View.VISIBLE, as used throughout this dialog.
        ll_frc_caf_new.setVisibility(8);
        EVerificationForm.this.m_rl_receipt_close = (RelativeLayout) dialog.findViewById(R.id.rl_receipt_close);
        EVerificationForm.this.m_ll_frc_type_selection = (LinearLayout) dialog.findViewById(R.id.auto_frctype);
        EVerificationForm.this.m_tv_frc_amount = (TextView) dialog.findViewById(R.id.tv_frc_Amount);
        EVerificationForm.this.m_tv_mobile_no = (TextView) dialog.findViewById(R.id.tv_mobile_no);
        EVerificationForm.this.m_tv_frc_desc = (TextView) dialog.findViewById(R.id.tv_frc_desc);
        EVerificationForm.this.m_et_ctop_no = (EditText) dialog.findViewById(R.id.et_ctopup_no);
        EVerificationForm.this.m_et_pin = (EditText) dialog.findViewById(R.id.et_enter_pin_frco);
        EVerificationForm.this.m_et_ctop_no.setText(SetUsername());
        String strGroupId = EVerificationForm.this.m_appSettings.getAppSetting("UserFlag");
        String strAgentType = EVerificationForm.this.m_appSettings.getAppSetting("AgentUserType");
        // The top-up number stays editable only for UserFlag "3", or for UserFlag "5" with
        // AgentUserType "Normal". Every other user gets the prefilled value locked.
        if (strGroupId.equalsIgnoreCase("3") || (strGroupId.equalsIgnoreCase("5") && strAgentType.equalsIgnoreCase("Normal"))) {
            EVerificationForm.this.m_et_ctop_no.setEnabled(true);
        } else {
            EVerificationForm.this.m_et_ctop_no.setEnabled(false);
        }
        EVerificationForm.this.m_ll_gsm_validation = (LinearLayout) dialog.findViewById(R.id.ll_frc_gsn_pin_validation);
        EVerificationForm.this.m_ll_frc_amount_dts = (LinearLayout) dialog.findViewById(R.id.ll_frc_amount_details);
        EVerificationForm.this.m_ll_continue_submit_close = (LinearLayout) dialog.findViewById(R.id.ll_Button);
        EVerificationForm.this.m_but_submit = (RippleView) dialog.findViewById(R.id.btn_submit);
        EVerificationForm.this.m_but_submit.setTypeface(EVerificationForm.this.m_TypeaFace_Light);
        EVerificationForm.this.m_but_submit.setVisibility(8);
        CheckBox CheckService = (CheckBox) dialog.findViewById(R.id.chkbox);
        CheckService.setTypeface(EVerificationForm.this.m_TypeaFace_Light);
        CheckService.setChecked(false);
        // The field outlives the dialog, so it is reset to match the unchecked box each time the
        // dialog is built.
        m_isServiceEnabled = false;
        CheckService.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
                m_isServiceEnabled = isChecked;
            }
        });
        EVerificationForm.this.m_btn_frc = (RippleView) dialog.findViewById(R.id.btn_frc);
        EVerificationForm.this.m_btn_frc.setTypeface(EVerificationForm.this.m_TypeaFace_Light);
        EVerificationForm.this.m_btn_frc.setVisibility(8);
        RippleView btn_receipt_print = (RippleView) dialog.findViewById(R.id.btn_receipt_print);
        btn_receipt_print.setTypeface(EVerificationForm.this.m_TypeaFace_Light);
        btn_receipt_print.setVisibility(8);
        EVerificationForm.this.m_Submit_close_Button = (RippleView) dialog.findViewById(R.id.btn_ok);
        EVerificationForm.this.m_Submit_close_Button.setTypeface(EVerificationForm.this.m_TypeaFace_Light);
        EVerificationForm.this.m_Submit_close_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result must be set before finish() for the calling activity to receive code
                // 1.
                EVerificationForm.this.setResult(1);
                EVerificationForm.this.finish();
                EVerificationForm.this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                // The dialog is dismissed even though the activity is finishing, so its window is
                // not left attached to a finished activity.
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    private void upload_successAlert(String header, String Msg) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setCancelable(false);
        dialog.setTitle(header);
        dialog.setMessage(Msg);
        dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int arg1) {
                dialog.cancel();
                EVerificationForm.this.finish();
                EVerificationForm.this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });
        AlertDialog alert = dialog.create();
        alert.show();
    }
    private void ReferencNODialog(String strHearder, String strMessage) {
        final Dialog dialog = new Dialog(this.m_applicationContext, R.style.LightThemeSelector);
        // Back and outside taps close this dialog without running the OK handler, so none of the
        // follow-up below happens in that case.
        dialog.setCancelable(true);
        dialog.requestWindowFeature(1);
        LayoutInflater inflater = (LayoutInflater) this.m_applicationContext.getSystemService("layout_inflater");
        View layout = inflater.inflate(R.layout.error_alert, null, false);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(layout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(R.color.transperant));
        TextView tv_title = (TextView) dialog.findViewById(R.id.error_title);
        tv_title.setText(strHearder);
        tv_title.setTypeface(this.m_TypeaFace_Light);
        ((ImageView) dialog.findViewById(R.id.icon)).setBackgroundResource(R.drawable.alert_error);
        TextView text_msg = (TextView) dialog.findViewById(R.id.error_msg);
        text_msg.setText(strMessage);
        text_msg.setTypeface(this.m_TypeaFace_Light);
        text_msg.setTextColor(this.m_applicationContext.getResources().getColor(R.color.red));
        RippleView btn_ok = (RippleView) dialog.findViewById(R.id.btn_ok);
        btn_ok.setTypeface(this.m_TypeaFace_Light);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Both Boolean fields are unboxed here, so they must be non-null before OK is
                // pressed. A saved form opened normally asks a yes/no question. A save triggered
                // by a key press just toasts and closes. An unsaved form goes on to upload1().
                if (m_bfromSave) {
                    if (!m_bFromKeyDown) {
                        showAlert(getString(R.string.common_alert_etitle2), getString(R.string.alert_emsg34), getString(R.string.common_yes), getString(R.string.common_no));
                    } else {
                        Toast.makeText(EVerificationForm.this.getApplicationContext(), getString(R.string.toast_savesuccess), Toast.LENGTH_LONG).show();
                        EVerificationForm.this.finish();
                        EVerificationForm.this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                    }
                } else {
                    upload1();
                }
            }
        });
        dialog.show();
    }
    public void uploadImages() {
        JSONArray uploadrequest = new JSONArray();
        JSONObject uploadData = new JSONObject();
        JSONObject ReqInput = new JSONObject();
        JSONObject formData = new JSONObject();
        JSONObject stkey = new JSONObject();
        String strResult = null;
        try {
            uploadData.put("name", "");
            uploadData.put("url", "1526");
            uploadData.put("UIID", "1234");
            uploadData.put("orgID", "");
            uploadData.put("input", "");
            ReqInput.put("templateVersion", this.m_strTemplateVersion);
            ReqInput.put("file", this.m_strSimNumber + ".zip");
            ReqInput.put("strImageName", this.m_strSimNumber + ".zip");
            ReqInput.put("templateName", this.m_strTemplateName);
            ReqInput.put("userName", this.m_appSettings.getAppSetting("userName"));
            ReqInput.put("UNAME", this.m_appSettings.getAppSetting("userName"));
            uploadData.put("UIID", "1234");
            uploadData.put("orgID", "");
            uploadData.put("input", "");
            uploadData.put("UNAME", this.m_appSettings.getAppSetting("userName"));
            // The TIFF path is sent only when the template has image fields. For example, SIM
            // "123" gives "/123.tiff".
            if (this.m_strlstImageFields.size() > 0) {
                formData.put("filepath", "/" + this.m_strSimNumber + ".tiff");
            } else {
                formData.put("filepath", "");
            }
            formData.put("templateName", this.m_strTemplateName);
            formData.put("templateversion", this.m_strTemplateVersion);
            // JSON keys are case-sensitive, so both spellings are sent as separate entries.
            formData.put("templateVersion", this.m_strTemplateVersion);
            formData.put("CAF", "");
            formData.put("UniqueKey", "");
            formData.put("UNAME", this.m_appSettings.getAppSetting("userName"));
            formData.put("response", "");
            formData.put("eletype", "");
            // The value is reset to null after each put. org.json removes a key put with null, so
            // a field whose type matches no branch is left out of formData.
            Object value = "";
            Iterator<String> mapkeys = this.m_hmForm.keySet().iterator();
            JSONArray DocInfo = new JSONArray();
            while (mapkeys.hasNext()) {
                try {
                    String key = mapkeys.next();
                    Object field = this.m_hmForm.get(key);
                    if (field instanceof View) {
                        View view = (View) field;
                        // AutoCompleteTextView, EditText and CheckBox are all TextView subclasses,
                        // so they must be tested before the TextView branch or they would fall
                        // into it.
                        if (view instanceof AutoCompleteTextView) {
                            value = ((AutoCompleteTextView) view).getText().toString();
                        } else if (view instanceof EditText) {
                            value = ((EditText) view).getText().toString();
                        } else if (view instanceof CheckBox) {
                            CheckBox cb = (CheckBox) view;
                            if (cb.isChecked())
                                value = "true";
                            else
                                value = "false";
                        } else if (view instanceof TextView) {
                            value = ((TextView) view).getText().toString().trim();
                            // Plain TextView text is trimmed and passed through GetDate before it
                            // is stored.
                            value = GetDate((String) value);
                        } else if (view instanceof ImageView) {
                            // image fields are listed in DocInfo and not added to the form values
                            if (this.m_htImages.containsKey(key)) {
                                String filepath = this.m_htImages.get(key);
                                try {
                                    // A missing path and the literal string "null" both mean no
                                    // image was captured, so no DocInfo entry is added.
                                    if (filepath != null && !filepath.equals("null")) {
                                        // DocInfo lists image file names, such as "photo" becoming
                                        // "photo.jpeg".
                                        value = key + ".jpeg";
                                        DocInfo.put(value);
                                        if (this.m_lstFPImages.contains(key)) {
                                            if (this.m_htImages.containsKey(key + "_wsq"))
                                                ;
                                        }
                                    }
                                } finally {
                                    value = filepath;
                                }
                                continue;
                            }
                            // Fingerprint fields with no stored image are dropped entirely rather
                            // than sent empty.
                            if (this.m_lstFPImages.contains(key))
                                continue;
                        }
                    } else if (field instanceof String) {
                        value = (String) field;
                    }
                    formData.put(key, value);
                    value = null;
                } catch (Exception e) {
                    Log.e("ERROR", e.toString());
                    e.printStackTrace();
                }
            }
            File pdfFile = this.m_hshPdfPaths.get(this.m_strConnectionType);
            // Only when m_nFrom is 3 or 4 does the stored version advance, for example 2 becomes
            // "3". All other entry points send "1".
            if (this.m_nFrom == 4 || this.m_nFrom == 3) {
                formData.put("CAFVERSION", Integer.toString(this.m_nCaf_Version + 1));
            } else {
                formData.put("CAFVERSION", "1");
            }
            formData.put("DocInfo", DocInfo);
            formData.put("MOB_SIM_LIST", new JSONArray());
            formData.put("ProductID", this.m_strProductId);
            formData.put("USER_ID", this.m_appSettings.getAppSetting("userName"));
            stkey.put("formData", formData);
            ReqInput.put("strKey", stkey);
            uploadData.put("reqInput", ReqInput);
            uploadData.put("response", "");
            uploadData.put("eletype", "");
            uploadrequest.put(uploadData);
            // The server receives a one-element JSON array wrapping uploadData.
            strResult = uploadrequest.toString();
            System.out.println("Request is" + strResult);
            CRSAuthenticate objEncrypt = new CRSAuthenticate();
            // The body is encrypted with CRSAuthenticate before it is sent.
            strResult = objEncrypt.Encrypt(strResult);
        } catch (Exception e) {
            e.printStackTrace();
        }
        NewFileUtils objNewFileUtils = new NewFileUtils();
        // The SIM number's image folder under KYC_Onboard/images is zipped as a whole.
        File ZipRoot = new File(objNewFileUtils.getRootDir(EVerificationForm.this), "KYC_Onboard/images/" + this.m_strSimNumber);
        Compress zip = new Compress(ZipRoot.getAbsolutePath());
        // The upload starts only when zip() returns 0. Otherwise nothing is sent and the user gets
        // no message.
        if (zip.zip() == 0) {
            File ZipRoot1 = new File(objNewFileUtils.getRootDir(EVerificationForm.this), "KYC_Onboard/images");
            // Task code "10" takes the URL, the encrypted body and the path of <sim>.zip, which
            // sits beside the zipped folder.
            String[] params = {"10", this.m_strURL.trim(), strResult, new File(ZipRoot1, this.m_strSimNumber + ".zip").getAbsolutePath()};
            AuditLog.AuditLogWriter(this.m_appSettings.getAppSetting("userName"), this.m_strSimNumber, "Upload", "Created Zip file " + this.m_strSimNumber + ".zip");
            setupTask(params);
        }
    }

    public void FillValues() {
        Iterator<String> mapkeys = this.m_hmForm.keySet().iterator();
        while (mapkeys.hasNext()) {
            try {
                mapkeys.next();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Applies each combo's static value, then sets the field defaults by the field's display name.
     * A failing key is skipped and the loop goes on.
     */
    public void FillComboStaticValues() {
        Iterator<String> mapkeys = this.m_hshSetComboStaticData.keySet().iterator();
        String comboStatic;
        String comboNames;
        while (mapkeys.hasNext()) {
            try {
                String key = mapkeys.next();
                comboStatic = this.m_hshSetComboStaticData.get(key);
                setValue(key, comboStatic);
                comboNames = this.m_hshNameFormFields.get(key);
                setFieldsDefault(comboNames, comboStatic);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reapplies draft visibility. For combos in m_lstPropComboFields, the views listed under the
     * selected text in m_hshcomboHideItems are hidden.
     */
    public void FillDataforDrafts() {
        Iterator<String> mapkeys = this.m_hshSetComboStaticData.keySet().iterator();
        String hiddenItems;
        while (mapkeys.hasNext()) {
            try {
                String key = mapkeys.next();
                String text = getValue(key);
                String comboname = this.m_hshNameFormFields.get(key);
                if (this.m_lstPropComboFields.contains(comboname)) {
                    hiddenItems = this.m_hshcomboHideItems.get(text);
                    if (hiddenItems != null)
                        hideView(hiddenItems);
                    // Any nationality other than Nigeria (case-insensitive) hides the items listed
                    // under "NIGERIA". The list is also kept in m_strTypeofIdItems.
                    if (this.m_hshNameFormFields.get(key).equalsIgnoreCase("Nationality") && !text.equalsIgnoreCase("Nigeria")) {
                        this.m_strTypeofIdItems = this.m_hshcomboVisibleItems.get("NIGERIA");
                        if (this.m_strTypeofIdItems != null)
                            hideView(this.m_strTypeofIdItems);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * With SMS available, a KYC failure asks a yes/no question and a success uploads to Unipac.
     * Without SMS, the form is only saved and the screen closes.
     */
    public void smsFormat(boolean isSMSNotavailable, boolean isKYCFail) {
        try {
            if (!isSMSNotavailable) {
                if (isKYCFail)
                    showAlert(getString(R.string.common_alert_etitle2), getString(R.string.alert_emsg34), getString(R.string.common_yes), getString(R.string.common_no));
                else
                    upload_to_Unipac();
            } else {
                Toast.makeText(this.getApplicationContext(), getString(R.string.toast_savesuccess), Toast.LENGTH_LONG).show();
                this.finish();
                this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }

        } catch (Exception e) {
            Log.e("Exception in smsFormat", e.getMessage());
        }
    }
}
