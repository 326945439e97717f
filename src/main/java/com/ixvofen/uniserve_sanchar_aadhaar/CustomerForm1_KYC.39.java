package com.ixvofen.uniserve_sanchar_aadhaar;
import SecuGen.FDxSDKPro.SGFingerPresentEvent;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AlertClass;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AppSettings;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AuditLog;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.CommonMethod;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.PubVar;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;
import com.mantra.mfs100.DeviceInfo;
import com.mantra.mfs100.FingerData;
import com.mantra.mfs100.MFS100;
import com.mantra.mfs100.MFS100Event;
import com.morpho.capture.AuthBfdCap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Pattern;
import org.json.JSONObject;

public class CustomerForm1_KYC extends Activity implements ITaskCompleteListener, AuthBfdCap,
        SGFingerPresentEvent, Thread.UncaughtExceptionHandler,MFS100Event {

    AppSettings m_appSettings;

    MFS100 mfs100;
    AlertClass m_alert;
    String m_strType;
    String m_strTypeShowFields;

    ImageView m_iv_DeclSubscriber;
    private IntentFilter filter;
    String m_strURL;
    int minQuality;
    int timeout;
    Bitmap finalBitmap;
    String m_strBASE64Temp, m_strSerialNumber;
    byte[] mfsEnroll_Template;
    String m_strDedupeStatus, m_strTransactionId;
    /**
     * This key is the alternative to Init("") in OnDeviceAttached, and the stored device mode
     * decides which of the two is tried first.
     */
    public static String mfs_testKey = "t7L8wTG/iv02t+pgYrMQ7tt8qvU1z42nXpJDfAfsW592N4sKUHLd8A0MEV0GRxH+f4RgefEaMZALj7mgm/Thc0jNhR2CW9BZCTgeDPjC6q0W";
    RippleView btn_continue;
    boolean isCTOPUPJob;

    /**
     * Filters run in array order, so the regex sees text that is already capped at maxlength and
     * upper-cased. Example with pattern "[A-Z]{0,3}" and text "AB": typing "c" becomes "C", "ABC"
     * matches and is kept; typing "1" gives "AB1", which fails, and the keystroke is dropped.
     */
    public InputFilter[] getPANRegExp_filter1(String strpattern, int maxlength) {
        return new InputFilter[]{new InputFilter.LengthFilter(maxlength), new InputFilter.AllCaps(), new InputFilter() {
            String newstr;

            public CharSequence filter(CharSequence src, int arg1, int arg2,
                                       Spanned dst, int arg4, int arg5) {
                // For one typed character, the candidate is the current text with that character
                // appended at the end. dstart and dend are not used, so an insert in the middle is
                // checked as if typed at the end. A deletion has an empty src, so the loop does
                // not run and the deletion is always accepted.
                if (src.length() <= 1) {
                    newstr = dst.toString();
                    String dnew;
                    boolean result;
                    for (int i = arg1; i < arg2; i++) {
                        dnew = newstr + String.valueOf(src.charAt(i));
                        result = Pattern.compile(strpattern).matcher(dnew).matches();
                        if (!result) {
                            return "";
                        }
                    }
                } else {
                    // Multi-character input such as a paste is matched on its own, without the
                    // existing text. If it fails, the whole chunk is dropped.
                    newstr = String.valueOf(src);
                    boolean result = Pattern.compile(strpattern).matcher(newstr).matches();
                    if (!result) {
                        return "";
                    }
                }
                // Returning null keeps the change as it arrived. Returning "" above rejects it.
                return null;
            }
        }};
    }

    /**
     * The request uses m_strTransactionId and m_strDedupeStatus, so both must be set before the
     * details link is tapped. The array is ordered as request code, URL, body.
     */
    public void Get_Dedupe_Data() {
        try {
            JSONObject json = new JSONObject();
            json.put("SSA_CODE", m_appSettings.getAppSetting("SSACode"));
            json.put("DB_LINK", m_appSettings.getAppSetting("DBLink"));
            json.put("BO_DBLink", m_appSettings.getAppSetting("BODbLink"));
            json.put("CIRCLE_CODE", m_appSettings.getAppSetting("CircleCode"));
            json.put("USER_ID", m_appSettings.getAppSetting("UserId"));
            json.put("JOB_SOURCE", "M");
            json.put("USER_CODE", m_appSettings.getAppSetting("UserCode"));
            json.put("JOB_USER", m_appSettings.getAppSetting("UserFlag"));
            json.put("TRANSACTION_ID", m_strTransactionId);
            json.put("DEDUPE_DEDUPSTATUS", m_strDedupeStatus);
            json.put("GSM_NUMBER", getValue("gsm_number"));
            json.put("CIRCLE_SHORT_CODE", m_appSettings.getAppSetting("CircleShortCode"));

            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "Dashboard", "GetIndexTemplate", "URL : " + m_strURL + "/bsnl/DedupeService/getDedupeData");
            String[] strRequestData = {"37", m_strURL + "/bsnl/DedupeService/getDedupeData", json.toString()};
            setupTask(strRequestData);
        } catch (Exception e) {
            // A failure while building the request is only printed, and the user sees nothing.
            e.printStackTrace();
        }
    }

    /**
     * The dialog cannot be cancelled with back or an outside touch. Only the icon or the continue
     * button closes it.
     */
    private void DedupSuccess(final String strMessageCode, JSONObject Msgdata) {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Light_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.dedup_success, null, false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(dialogView);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(R.color.transperant));
        TextView error_title = (TextView) dialog.findViewById(R.id.error_title);
        error_title.setText(Msgdata.optString("HEADER"));
        TextView textView3 = (TextView) dialog.findViewById(R.id.textView3);
        textView3.setText(strMessageCode);
        TextView textView1 = (TextView) dialog.findViewById(R.id.textView1);
        textView1.setText(Msgdata.optString("MESSAGE"));
        TextView count_chk = (TextView) dialog.findViewById(R.id.count_chk);
        count_chk.setText(Msgdata.optString("LABEL"));
        ImageView icon = (ImageView) dialog.findViewById(R.id.icon);
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        TextView tv_view_details = (TextView) dialog.findViewById(R.id.tv_view_details);
        tv_view_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Get_Dedupe_Data();
            }
        });
        RippleView btn_continue = (RippleView) dialog.findViewById(R.id.btn_continue);
        // Keep these conditions in step with the click handler below and with Dedup_fail_proceed.
        // Only the click handler here also checks isCTOPUPJob.
        if (m_strType.equalsIgnoreCase("POSTPAID") || m_strTypeShowFields.contains("SIM REPLACEMENT") ||
                m_appSettings.getAppSetting("BUNDLE_PLAN").equalsIgnoreCase("BB COMBO 1199") || m_appSettings.getAppSetting("BUNDLE_PLAN").equalsIgnoreCase("POSHAN-387"))
            btn_continue.setText("Submit Job");
        btn_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isCTOPUPJob || m_strType.equalsIgnoreCase("POSTPAID") ||
                        m_strTypeShowFields.contains("SIM REPLACEMENT") ||
                        m_appSettings.getAppSetting("BUNDLE_PLAN").equalsIgnoreCase("BB COMBO 1199") ||
                        m_appSettings.getAppSetting("BUNDLE_PLAN").equalsIgnoreCase("POSHAN-387"))
                    upload_to_Unipac();
                else {
                    // Both FRC prompts go through showAlert with the same flag, and only the
                    // wording depends on IS_FRC_MANDATE.
                    if (m_appSettings.getAppSetting("IS_FRC_MANDATE").equalsIgnoreCase("TRUE"))
                        showAlert("FRC", "As per your circle instructions loading FRC is mandatory for every job you onboard. Please add FRC to this Job.", true);
                    else
                        showAlert("FRC", "If you want to onboard the CAF with FRC please click on FRC.", true);
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void Dedup_fail_proceed(String message, JSONObject msgData) {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Light_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.dedup_fail_proceed, null, false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(dialogView);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(R.color.transperant));
        TextView error_msg = (TextView) dialog.findViewById(R.id.textView3);
        error_msg.setText(message);
        final CheckBox checkBox = (CheckBox) dialog.findViewById(R.id.checkbox);
        RippleView btn_proceed = (RippleView) dialog.findViewById(R.id.btn_proceed);
        btn_proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog stays open until the checkbox is ticked, and the user is told which
                // box to tick.
                if (!checkBox.isChecked()) {
                    m_alert.AppAlert(getResources().getString(R.string.txt_Msg),
                            "Please tick " + getResources().getString(R.string.txt_dedupe_chkbox), "4");
                    return;
                }

                // This path does not check isCTOPUPJob, unlike the continue button in
                // DedupSuccess.
                if (m_strType.equalsIgnoreCase("POSTPAID") ||
                        m_strTypeShowFields.contains("SIM REPLACEMENT") ||
                        m_appSettings.getAppSetting("BUNDLE_PLAN").equalsIgnoreCase("BB COMBO 1199") ||
                        m_appSettings.getAppSetting("BUNDLE_PLAN").equalsIgnoreCase("POSHAN-387"))
                    upload_to_Unipac();
                else {
                    if (m_appSettings.getAppSetting("IS_FRC_MANDATE").equalsIgnoreCase("TRUE"))
                        showAlert("FRC", "As per your circle instructions loading FRC is mandatory for every job you onboard. Please add FRC to this Job.", true);
                    else
                        showAlert("FRC", "If you want to onboard the CAF with FRC please click on FRC.", true);
                }
                dialog.dismiss();
            }
        });
        RippleView btn_cancel = (RippleView) dialog.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel discards the captured images, then sets both
                // SimAllotment_latest.nResultCode and the activity result before finishing, so the
                // caller can read both.
                deleteImages();
                SimAllotment_latest.nResultCode = 2;
                setResult(4);
                finish();
                // This must follow finish() so the slide animation applies to this exit.
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * This dialog has no continue button. The icon calls Churn_Dedupe instead of dismissing, and
     * nothing here dismisses the dialog.
     */
    private void DedupFailure(final String message) {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Light_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.dedup_failure, null, false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(dialogView);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(R.color.transperant));
        TextView textView3 = (TextView) dialog.findViewById(R.id.textView3);
        textView3.setText(message);
        TextView tv_view_details = (TextView) dialog.findViewById(R.id.tv_view_details);
        tv_view_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Get_Dedupe_Data();
            }
        });
        ImageView icon = (ImageView) dialog.findViewById(R.id.icon);
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Churn_Dedupe();
            }
        });
        dialog.show();
    }

    private void DedupFailureContinue(final String message) {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Light_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.dedup_failure_continue, null, false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(dialogView);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(R.color.transperant));
        TextView textView3 = (TextView) dialog.findViewById(R.id.textView3);
        textView3.setText(message);
        ImageView icon = (ImageView) dialog.findViewById(R.id.icon);
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Churn_Dedupe();
            }
        });
        TextView tv_view_details = (TextView) dialog.findViewById(R.id.tv_view_details);
        tv_view_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Get_Dedupe_Data();
            }
        });

        final RippleView btn_continue = (RippleView) dialog.findViewById(R.id.btn_continue);
        CheckBox chk_verification = (CheckBox) dialog.findViewById(R.id.chk_verification);
        // Only changes to the tick are handled. The starting enabled state of btn_continue comes
        // from the layout.
        chk_verification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    btn_continue.setBackground(getResources().getDrawable(R.drawable.pink_button));
                    btn_continue.setEnabled(true);
                } else {
                    btn_continue.setBackground(getResources().getDrawable(R.drawable.holo_button));
                    btn_continue.setEnabled(false);
                }
            }
        });
        btn_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This submits directly, with no FRC prompt, unlike the other dedupe dialogs.
                upload_to_Unipac();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Only the icon closes this list.
     */
    private void DedupViewDetails(List<LinkedHashMap<String, String>> detailList) {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Light_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.dedup_listview_details, null, false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(dialogView);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(R.color.transperant));

        ImageView icon = (ImageView) dialog.findViewById(R.id.icon);
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        ListView lv_details = (ListView) dialog.findViewById(R.id.lv_details);
        lv_details.setAdapter(new ViewDetailsAdapter(this, detailList));
        dialog.show();
    }

    //region FRAGMENT MAIN
    CommonMethod.ScannerAction scannerAction;
    private Runnable myRunnable;

    /**
     * A failed Init is only logged, and no exception reaches the caller.
     */
    private void InitScanner() {
        try {
            int ret = mfs100.Init();
            if (ret != 0) {
                AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "CustomerForm1_Digital", "InitScanner", "" + mfs100.GetErrorMsg(ret));
            } else {
                String info = "Serial: " + mfs100.GetDeviceInfo().SerialNo()
                        + " Make: " + mfs100.GetDeviceInfo().Make()
                        + " Model: " + mfs100.GetDeviceInfo().Model()
                        + "\nCertificate: " + mfs100.GetCertification();
                AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "CustomerForm1_Digital", "InitScanner", "Init success " + info);
            }
        } catch (Exception e) {
            CaughtException(e);
        }
    }

    /**
     * A return value of 0 only means capture started. The image and template arrive later in
     * OnCaptureCompleted, and a nonzero start code is only logged.
     */
    private void StartAsyncCapture() {
        try {
            int quality = minQuality;
            int ret = mfs100.StartCapture(quality, timeout, true);
            if (ret != 0) {
                AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "CustomerForm1_Digital", "StartAsyncCapture", "" + mfs100.GetErrorMsg(ret));
            }
        } catch (Exception e) {
            CaughtException(e);
        }
    }

    @Override
    public void OnCaptureCompleted(boolean status, int ErrorCode, String ErrorMsg,
                                   FingerData fingerData) {
        try {
            if (status) {
                // The image is decoded here and handed to the view with post. finalBitmap keeps
                // the last decoded image.
                final Bitmap bitmap = finalBitmap = BitmapFactory.decodeByteArray(fingerData.FingerImage(), 0, fingerData.FingerImage().length);
                m_iv_DeclSubscriber.post(new Runnable() {
                    public void run() {
                        m_iv_DeclSubscriber.setImageBitmap(bitmap);
                        m_iv_DeclSubscriber.refreshDrawableState();
                    }
                });
                // The template is stored only after the preview image has been queued.
                SetData(fingerData);
            } else
                AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "CustomerForm1_Digital", "OnCaptureCompleted", "failed " + ErrorMsg);
        } catch (Exception e) {
            CaughtException(e);
        }
    }

    public void SetData(FingerData fingerData) {

        // scannerAction must be set before a capture completes, or this throws. The exception is
        // then caught by the handler in OnCaptureCompleted.
        if (scannerAction.equals(CommonMethod.ScannerAction.Capture)) {
            // This is a separate copy, so the stored template does not share an array with
            // fingerData.
            mfsEnroll_Template = new byte[fingerData.ISOTemplate().length];
            System.arraycopy(fingerData.ISOTemplate(), 0, mfsEnroll_Template, 0, fingerData.ISOTemplate().length);
            m_strBASE64Temp = Base64.encodeToString(fingerData.ISOTemplate(), Base64.DEFAULT);
            DeviceInfo deviceInfo = this.mfs100.GetDeviceInfo();
            // trim removes padding around the serial number.
            m_strSerialNumber = new String(deviceInfo.SerialNo()).trim();
            // myRunnable is posted only after the template, Base64 text and serial are set, so it
            // can read all three.
            runOnUiThread(myRunnable);
        }
    }

    @Override
    public void OnDeviceAttached(int vid, int pid, boolean hasPermission) {
        try {
            // Without USB permission nothing is attempted, and this log entry is the only trace.
            if (!hasPermission) {
                AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "CustomerForm1_Digital", "OnDeviceAttached", "Permission denied - Mantra");
                return;
            }
            // Only these vid values are handled. For them, pid 34323 only loads firmware and never
            // calls Init, and pid 4101 runs the key selection below. Any other device is ignored
            // without a log entry.
            if (vid == 1204 || vid == 11279) {
                if (pid == 34323) {
                    int ret = mfs100.LoadFirmware();
                    if (ret != 0) {
                        AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "CustomerForm1_Digital", "OnDeviceAttached", "" + mfs100.GetErrorMsg(ret));
                    } else {
                        AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "CustomerForm1_Digital", "OnDeviceAttached", "Loadfirmware success");
                    }
                } else if (pid == 4101) {
                    int ret = 0;
                    // The stored device mode picks which key Init tries first. An unset preference
                    // counts as "public", so a fresh install tries Init("") first and mfs_testKey
                    // second.
                    if (!PubVar.sharedPrefernceDeviceMode.getString(PubVar.strSpDeviceKey, "public").toLowerCase().equalsIgnoreCase("public")) {
                        ret = mfs100.Init(mfs_testKey);
                        // Only -1322 from the first attempt leads to one retry with the other key.
                        // The preference is rewritten only if that retry returns 0, so a failed
                        // retry leaves the stored mode as it was.
                        if (ret == -1322) {
                            ret = mfs100.Init("");
                            if (ret == 0) {
                                PubVar.sharedPrefernceDeviceMode.edit().putString(PubVar.strSpDeviceKey, "public").apply();
                            }
                        } else if (ret == 0) {
                            // The first attempt with mfs_testKey worked, so any stored value other
                            // than "public" is rewritten as "protected".
                            PubVar.sharedPrefernceDeviceMode.edit().putString(PubVar.strSpDeviceKey, "protected").apply();
                        }
                    } else {
                        ret = mfs100.Init("");
                        if (ret == -1322) {
                            ret = mfs100.Init(mfs_testKey);
                            if (ret == 0) {
                                PubVar.sharedPrefernceDeviceMode.edit().putString(PubVar.strSpDeviceKey, "protected").apply();
                            }
                        } else if (ret == 0) {
                            // This persists "public" even when the preference was unset, so later
                            // attaches take the same order without a retry.
                            PubVar.sharedPrefernceDeviceMode.edit().putString(PubVar.strSpDeviceKey, "public").apply();
                        }
                    }
                    // ret holds the result of the last Init attempt. Any code other than -1322
                    // skips the retry and ends up here in the log.
                    if (ret != 0) {
                        AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "CustomerForm1_Digital", "OnDeviceAttached", "" + mfs100.GetErrorMsg(ret));
                    }
                }

            }
        } catch (Exception e) {
            CaughtException(e);
        }
    }

    @Override
    public void OnDeviceDetached() {
        AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "CustomerForm1_Digital", "OnDeviceDetached", "");
        UnInitScanner();
    }

    private void UnInitScanner() {
        try {
            // The null check lets a detach that arrives before mfs100 exists pass without an
            // exception.
            if (mfs100 != null) mfs100.UnInit();
        } catch (Exception ex) {
            Log.e("UnInitScanner.EX", ex.toString());
            CaughtException(ex);
        }
    }

    @Override
    public void OnHostCheckFailed(String err) {
        AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "CustomerForm1_Digital", "OnHostCheckFailed", "" + err);
    }

    /**
     * Preview frames only refresh the image and store no template. finalBitmap is overwritten with
     * each frame until capture completes.
     */
    @Override
    public void OnPreview(FingerData fingerData) {
        try {
            final Bitmap bitmap = finalBitmap = BitmapFactory.decodeByteArray(fingerData.FingerImage(), 0, fingerData.FingerImage().length);
            m_iv_DeclSubscriber.post(new Runnable() {
                public void run() {
                    m_iv_DeclSubscriber.setImageBitmap(bitmap);
                    m_iv_DeclSubscriber.refreshDrawableState();
                }
            });
        } catch (Exception e) {
            CaughtException(e);
        }
    }


    //endregion

}
