package com.ixvofen.uniserve_sanchar_aadhaar;

import SecuGen.FDxSDKPro.JSGFPLib;
import SecuGen.FDxSDKPro.SGFDxErrorCode;
import SecuGen.FDxSDKPro.SGFingerInfo;
import SecuGen.FDxSDKPro.SGFingerPresentEvent;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AlertClass;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AppSettings;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AuditLog;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;
import com.mantra.mfs100.MFS100Event;
import com.morpho.capture.AuthBfdCap;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomerForm1_KYC extends Activity implements ITaskCompleteListener, AuthBfdCap, SGFingerPresentEvent,
        Thread.UncaughtExceptionHandler, MFS100Event {
    AppSettings m_appSettings;
    AlertClass m_alert;

    LinearLayout m_ScrollView;

    Typeface m_TypeaFace_Bold, m_TypeaFace_Light;

    int value;
    boolean ischeckPOI;

    List<String> m_lstMandatoryImages;

    String m_strBASE64Temp;
    private int mImageWidth, mImageHeight;
    private byte[] EKYCmRegisterTemplate;
    Bitmap finalBitmap;
    private JSGFPLib sgfplib;

    boolean m_bconnecitonSkip;
    List<HashMap<String, String>> m_LstConnections;
    HashMap<String, String> m_hshConnection;

    Dialog m_Connectionsw_dialog;
    LinkedHashMap<String, String> m_hshPOA_DD_Options;
    LinkedHashMap<String, String> m_hshPOI_DD_Options;
    LinkedHashMap<String, String> m_hshDropdownValues;
    ImageView m_iv_DeclSubscriber;
    byte[] EKYCmRegisterImage;
    LinearLayout ll_attachPOI_back,ll_attachPOA_back;
    String m_strType_of_Subscriber;

    public void AppAlert_Validation(String strTitle,String strMsg)
    {
        final Dialog dialog = new Dialog(this, R.style.LightThemeSelector);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The last call wins, so the alert cannot be dismissed with Back.
        dialog.setCancelable(false);
        LayoutInflater inflator = (LayoutInflater) getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflator.inflate(R.layout.alerts, null, false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(dialogView);

        Drawable d = new ColorDrawable(R.color.transperant);
        dialog.getWindow().setBackgroundDrawable(d);

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(10);
        LinearLayout m_LLMainLayout = (LinearLayout) dialog.findViewById(R.id.ll_alertMain);


        TextView textView_Title = (TextView) dialog.findViewById(R.id.tv_alertTitle);
        textView_Title.setText(strTitle);
        textView_Title.setTypeface(m_TypeaFace_Bold);

        ImageView imageView_Icon = (ImageView) dialog.findViewById(R.id.img_alertIcon);
        imageView_Icon.setBackgroundResource(R.drawable.info_ic);

        gradientDrawable.setColor(Color.parseColor("#3034ed"));
        m_LLMainLayout.setBackgroundDrawable(gradientDrawable);



        TextView textView_Message = (TextView) dialog.findViewById(R.id.tv_alertMessage);
        textView_Message.setText(strMsg);
        textView_Message.setTypeface(m_TypeaFace_Light);
        textView_Message.setTextColor(getApplicationContext().getResources().getColor(R.color.white));

        RippleView rp_ok = (RippleView) dialog.findViewById(R.id.text_ok);
        rp_ok.setTypeface(m_TypeaFace_Light);
        rp_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Pressing OK also clears the field tagged "pan_gir_uid" when it exists. The view
                // with that tag must be an EditText.
                View v = m_ScrollView.findViewWithTag("pan_gir_uid");
                if (v != null) {
                    ((EditText) v).setText("");
                }
            }
        });

        dialog.show();
    }

    public void Aadhar_upload_error_Alert(String strTitle, String strMsg) {
        final Dialog dialog = new Dialog(this, R.style.LightThemeSelector);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        LayoutInflater inflator = (LayoutInflater) getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflator.inflate(R.layout.alerts, null, false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(dialogView);

        Drawable d = new ColorDrawable(R.color.transperant);
        dialog.getWindow().setBackgroundDrawable(d);

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(10);
        LinearLayout m_LLMainLayout = (LinearLayout) dialog.findViewById(R.id.ll_alertMain);

        TextView textView_Title = (TextView) dialog.findViewById(R.id.tv_alertTitle);
        textView_Title.setText(strTitle);
        textView_Title.setTypeface(m_TypeaFace_Bold);

        ImageView imageView_Icon = (ImageView) dialog.findViewById(R.id.img_alertIcon);
        imageView_Icon.setBackgroundResource(R.drawable.info_ic);

        gradientDrawable.setColor(Color.parseColor("#3034ed"));
        m_LLMainLayout.setBackgroundDrawable(gradientDrawable);

        TextView textView_Message = (TextView) dialog.findViewById(R.id.tv_alertMessage);
        textView_Message.setText(strMsg);
        textView_Message.setTypeface(m_TypeaFace_Light);
        textView_Message.setTextColor(getApplicationContext().getResources().getColor(R.color.white));

        RippleView rp_ok = (RippleView) dialog.findViewById(R.id.text_ok);
        rp_ok.setTypeface(m_TypeaFace_Light);
        rp_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The result code is set both in the shared field and through setResult before
                // finish, so the caller can read either one.
                SimAllotment_latest.nResultCode = 1;
                setResult(1);
                finish();
                // Sets the slide animation for the transition back to the previous screen.
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    public void startPayment(String str_name, String str_mobile, double payAmount) {

        try {
            JSONObject options = new JSONObject("{" +
                    "description: ''," +
                    "image: ''," +
                    "currency: 'INR'" +
                    "}");

            // INR amounts are multiplied by 100 to give the smallest unit, paise. For example,
            // 250.75 becomes 25075.0.
            options.put("amount", (payAmount * 100));
            options.put("name", "BSNL");
            JSONObject preFill = new JSONObject();
            preFill.put("email", str_name);
            preFill.put("contact", str_mobile);
            options.put("prefill", preFill);

        } catch (Exception e) {
            // A JSON error is shown as a toast and then printed. No exception escapes.
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }


    }

    //Handle payment Success
    public void onPaymentSuccess(String razorpayPaymentId) {
        try {
            m_alert.AppAlert(getResources().getString(R.string.txt_Msg), getResources().getString(R.string.txt_pay_secss), "3");
        } catch (Exception e) {
            Log.e("com.merchant", e.getMessage(), e);
        }
    }

    //Show the payment failure alert
    public void onPaymentError(int code, String response) {
        try {
            m_alert.AppAlert(getResources().getString(R.string.txt_Msg), getResources().getString(R.string.txt_pay_failed), "3");
        } catch (Exception e) {
            Log.e("com.merchant", e.getMessage(), e);
        }
    }


    private void Back_image_showing_configaration()
    {
        // An option value of "1" means a back-side image is needed. When ischeckPOI is true, only
        // the POI back is evaluated and the POA back row is left as it was.
        if (ischeckPOI)
        {
            String strPOI = getValue("poi_type");
            // A poi_type that is not in the options map hides the back row, the same as any value
            // other than "1".
            String strPOIV = m_hshPOI_DD_Options.get(strPOI);
            if (null != strPOIV) {
                if (strPOIV.equalsIgnoreCase("1")) {
                    ll_attachPOI_back.setVisibility(View.VISIBLE);
                    // The contains check keeps "POIBack" from being listed twice as mandatory.
                    if (!m_lstMandatoryImages.contains("POIBack"))
                        m_lstMandatoryImages.add("POIBack");
                }else
                {
                    ll_attachPOI_back.setVisibility(View.GONE);
                    if (m_lstMandatoryImages.contains("POIBack"))
                        m_lstMandatoryImages.remove("POIBack");
                }

            } else {
                ll_attachPOI_back.setVisibility(View.GONE);
                if (m_lstMandatoryImages.contains("POIBack"))
                    m_lstMandatoryImages.remove("POIBack");
            }
        }else
        {

            String strPOI = getValue("poi_type");
            String strPOIV = m_hshPOI_DD_Options.get(strPOI);
            if (null != strPOIV) {
                if (strPOIV.equalsIgnoreCase("1")) {
                    ll_attachPOI_back.setVisibility(View.VISIBLE);
                    if (!m_lstMandatoryImages.contains("POIBack"))
                        m_lstMandatoryImages.add("POIBack");
                }else
                {
                    ll_attachPOI_back.setVisibility(View.GONE);
                    if (m_lstMandatoryImages.contains("POIBack"))
                        m_lstMandatoryImages.remove("POIBack");
                }

            } else {
                ll_attachPOI_back.setVisibility(View.GONE);
                if (m_lstMandatoryImages.contains("POIBack"))
                    m_lstMandatoryImages.remove("POIBack");
            }

            String strPOA = getValue("poa_type");
            String strPOAV = m_hshPOA_DD_Options.get(strPOA);
            if (null != strPOAV) {
                if (strPOAV.equalsIgnoreCase("1")) {
                    ll_attachPOA_back.setVisibility(View.VISIBLE);
                    if (!m_lstMandatoryImages.contains("POABack"))
                        m_lstMandatoryImages.add("POABack");
                }else
                {
                    ll_attachPOA_back.setVisibility(View.GONE);
                    if (m_lstMandatoryImages.contains("POABack"))
                        m_lstMandatoryImages.remove("POABack");
                }
            } else {
                ll_attachPOA_back.setVisibility(View.GONE);
                if (m_lstMandatoryImages.contains("POABack"))
                    m_lstMandatoryImages.remove("POABack");

            }
        }

    }

    public void load_POA_POA_DD_Options(String p_strType_of_Subscriber) {
        JSONArray arryDDOptions = null;
        try {
            String strDD = "";
            // The settings key is m_strType_of_Subscriber followed by "_poi_type". When that
            // setting is missing or empty, the method returns before any POA options are loaded.
            strDD = m_appSettings.getAppSetting(m_strType_of_Subscriber + "_poi_type");
            if (strDD != null) {
                if (!strDD.isEmpty()) {
                    strDD = convertStandardJSONString(strDD);
                    arryDDOptions = new JSONArray(strDD);
                }
            }

            if (arryDDOptions == null)
                return;

            List<String> lstDowpodnwOptions = new ArrayList<>();
            for (int nCntr = 0; nCntr < arryDDOptions.length(); nCntr++) {
                JSONObject jsonObject = arryDDOptions.getJSONObject(nCntr);
                // DD_VALUE is required. A missing one throws, which is caught below and stops the
                // rest of the loading. A missing DD_OPTION becomes "". A repeated DD_VALUE keeps
                // the last option.
                String strDD_VALUE = jsonObject.getString("DD_VALUE");
                String strDD_OPTION = "";
                if (jsonObject.has("DD_OPTION")) {
                    strDD_OPTION = jsonObject.getString("DD_OPTION");
                    strDD_OPTION = strDD_OPTION.trim();
                }
                m_hshPOI_DD_Options.put(strDD_VALUE, strDD_OPTION);
            }
            // Aadhaar-UIDAI is always marked "1", which overrides any value from settings.
            m_hshPOI_DD_Options.put("Aadhaar-UIDAI", "1");


            strDD =m_appSettings.getAppSetting(m_strType_of_Subscriber + "_poa_type");
            if (strDD != null) {
                if (!strDD.isEmpty()) {
                    strDD = convertStandardJSONString(strDD);
                    arryDDOptions = new JSONArray(strDD);
                }
            }

            if (arryDDOptions == null)
                return;

            for (int nCntr = 0; nCntr < arryDDOptions.length(); nCntr++) {
                JSONObject jsonObject = arryDDOptions.getJSONObject(nCntr);
                String strDD_VALUE = jsonObject.getString("DD_VALUE");
                String strDD_OPTION = "";
                if (jsonObject.has("DD_OPTION")) {
                    strDD_OPTION = jsonObject.getString("DD_OPTION");
                    strDD_OPTION = strDD_OPTION.trim();
                }
                m_hshPOA_DD_Options.put(strDD_VALUE, strDD_OPTION);
            }
            m_hshPOA_DD_Options.put("Aadhaar-UIDAI", "1");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    public void showConnectionsDialog(int intMaxConnections) {

        List<String> strOPERATORS_LIST = new ArrayList<String>();
        String strTemp = m_hshDropdownValues.get("OPERATORS_LIST");
        if (strTemp != null && !strTemp.isEmpty()) {

            // OPERATORS_LIST holds '#'-separated entries shaped "key-label". Only the text after
            // the first '-' is kept. For example, "A-First#B-Second" gives First and Second. An
            // entry without '-' throws.
            String[] arrStrTemp = strTemp.split("#");
            int nLen = arrStrTemp.length;
            for (int nIndx = 0; nIndx < nLen; nIndx++) {
                strTemp = arrStrTemp[nIndx].substring(0, arrStrTemp[nIndx].indexOf("-"));
                arrStrTemp[nIndx] = arrStrTemp[nIndx].substring(arrStrTemp[nIndx].indexOf("-") + 1, arrStrTemp[nIndx].length());
                strOPERATORS_LIST.add(arrStrTemp[nIndx]);
            }
        }


        LayoutInflater li = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View promptsView = li.inflate(R.layout.connections, null, false);
        // m_Connectionsw_dialog must already exist. A freshly inflated view replaces the content
        // on each call, so rows from an earlier call are not carried over.
        m_Connectionsw_dialog.setCanceledOnTouchOutside(false);
        m_Connectionsw_dialog.setContentView(promptsView);
        Drawable d = new ColorDrawable(R.color.transperant);
        m_Connectionsw_dialog.getWindow().setBackgroundDrawable(d);

        TextView tv_title = (TextView) m_Connectionsw_dialog.findViewById(R.id.connections_title);
        tv_title.setTypeface(m_TypeaFace_Bold);


        ImageView iv_close = (ImageView) m_Connectionsw_dialog.findViewById(R.id.icon);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                m_Connectionsw_dialog.dismiss();
            }
        });
        final LinearLayout ll_Connections = (LinearLayout) m_Connectionsw_dialog.findViewById(R.id.list_connections);

        for (int nIndx = 0; nIndx < strOPERATORS_LIST.size(); nIndx++) {
            LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.connections_row, null, true);
            // Each row is tagged with its Integer index. The OK handler looks rows up with the
            // same Integer tags, so both sides must use the same type.
            view.setTag(nIndx);


            final EditText et_operator = (EditText) view.findViewById(R.id.edit_operator);
            et_operator.setTypeface(m_TypeaFace_Light);
            et_operator.setText(strOPERATORS_LIST.get(nIndx));
            et_operator.setTag(strOPERATORS_LIST.get(nIndx));
            et_operator.setEnabled(false);


            EditText et_ops_number = (EditText) view.findViewById(R.id.edit_number);
            et_ops_number.setTypeface(m_TypeaFace_Light);
            et_ops_number.setTag(nIndx + "_number");
            if (nIndx == 0)
                et_ops_number.requestFocus();

            try {
                // Earlier entries are restored by position. When the saved list is shorter than
                // the operator list, the IndexOutOfBoundsException is caught and that row stays at
                // its defaults.
                if (m_LstConnections != null && m_LstConnections.size() > 0) {
                    m_hshConnection = m_LstConnections.get(nIndx);
                    if (m_hshConnection != null && m_hshConnection.size() > 0) {
                        et_operator.setText(m_hshConnection.get("Operator"));
                        et_ops_number.setText(m_hshConnection.get("Number"));
                    }
                }
            } catch (IndexOutOfBoundsException ex) {
                ex.printStackTrace();
            }

            ll_Connections.addView(view);
        }


        RippleView rp_ok = (RippleView) m_Connectionsw_dialog.findViewById(R.id.btn_ok);
        rp_ok.setTypeface(m_TypeaFace_Light);

        rp_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The list is rebuilt from scratch on every OK press. Only rows with both fields
                // non-empty are kept. The number field must hold a decimal integer, because
                // parseInt throws otherwise.
                m_LstConnections.clear();

                int nTotalNumbers = 0;
                for (int nCnt = 0; nCnt < strOPERATORS_LIST.size(); nCnt++) {
                    View vieeTemp = ll_Connections.findViewWithTag(nCnt);
                    if (vieeTemp != null) {
                        EditText et_strOperator_controller = (EditText) vieeTemp.findViewById(R.id.edit_operator);
                        EditText et_number_controller = (EditText) vieeTemp.findViewById(R.id.edit_number);
                        if (et_strOperator_controller != null && et_number_controller != null
                                && !et_strOperator_controller.getText().toString().equalsIgnoreCase("")
                                && !et_number_controller.getText().toString().equalsIgnoreCase("")
                                ) {
                            m_hshConnection = new HashMap<String, String>();
                            m_hshConnection.put("Operator", et_strOperator_controller.getText().toString());
                            m_hshConnection.put("Number", et_number_controller.getText().toString());
                            m_LstConnections.add(m_hshConnection);
                            if (!et_number_controller.getText().toString().equalsIgnoreCase(""))
                                nTotalNumbers += Integer.parseInt(et_number_controller.getText().toString());
                        }
                    }
                }
                // The dialog closes only when the numbers add up exactly to intMaxConnections. For
                // example, with a maximum of 3, entries of 2 and 1 close it, but 2 and 2 show the
                // toast. A maximum of 0 never closes it. On a mismatch the list keeps the rows
                // just entered.
                if (nTotalNumbers == intMaxConnections && nTotalNumbers != 0) {
                    m_Connectionsw_dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);

                    m_Connectionsw_dialog.dismiss();
                } else

                    m_alert.showToast(getResources().getString(R.string.txt_no_match_con));
            }
        });


        RippleView rp_cancel = (RippleView) m_Connectionsw_dialog.findViewById(R.id.btn_cancel);
        rp_cancel.setTypeface(m_TypeaFace_Light);

        rp_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                m_Connectionsw_dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);

                m_Connectionsw_dialog.dismiss();
            }
        });


        RippleView rp_skip = (RippleView) m_Connectionsw_dialog.findViewById(R.id.btn_skip);
        rp_skip.setTypeface(m_TypeaFace_Light);

        rp_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skip clears any entered connections and records that the step was skipped.
                // Cancel, below, leaves the list untouched.
                m_LstConnections.clear();
                m_bconnecitonSkip = true;
                m_Connectionsw_dialog.dismiss();
            }
        });


        // Guards against showing the same dialog twice when the method is called again while it is
        // open.
        if ((m_Connectionsw_dialog != null) && !m_Connectionsw_dialog.isShowing()) {
            m_Connectionsw_dialog.show();
        }


        // Hides the keyboard from whichever view has focus. When nothing is focused, the keyboard
        // is left alone.
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // check if no view has focus:
        View view = this.getWindow().getCurrentFocus();
        if (view != null) {
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Writes the stack trace to the audit log under the current user name. The exception is not
     * rethrown.
     */
    public void CaughtException(final Exception exception) {
        StringWriter errors = new StringWriter();
        exception.printStackTrace(new PrintWriter(errors));
        AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), ":Customerform - ", ":Exception", "Reason : " + errors);

    }

    @Override
    public void uncaughtException(Thread arg0, Throwable exception) {
        StringWriter errors = new StringWriter();
        exception.printStackTrace(new PrintWriter(errors));
        AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), ":CustomerForm - ", ":Exception", "Reason : " + errors);
        // Logs the stack trace and then ends the process. Nothing runs after this handler.
        System.exit(0);
    }

    //Fingerprint Detect Handler
    public Handler fingerDetectedHandler;

    @Override
    public void SGFingerPresentCallback() {
        // Called by the fingerprint library when a finger is detected. The work is passed to the
        // handler as a message. fingerDetectedHandler must be assigned before detection starts, or
        // this throws.
        fingerDetectedHandler.sendMessage(new Message());
    }

    public void CaptureFingerPrint() {
        if (EKYCmRegisterImage != null) {
            EKYCmRegisterImage = null;
        }
        // The capture buffer holds one byte per pixel, so width times height. For example, 300 by
        // 400 gives 120000 bytes. mImageWidth and mImageHeight must be set before this runs.
        EKYCmRegisterImage = new byte[mImageWidth * mImageHeight];
        sgfplib.SetLedOn(true);
        // Blocks for up to 20000 ms waiting for a finger and asks for an image quality of at least
        // 50. The LED is switched off right after, whatever the result.
        long result = sgfplib.GetImageEx(EKYCmRegisterImage, 20000, 50);
        sgfplib.SetLedOn(false);
        if (result == SGFDxErrorCode.SGFDX_ERROR_NONE) {

            Bitmap bitmap = Bitmap.createBitmap(mImageWidth, mImageHeight, Bitmap.Config.ARGB_8888);
            bitmap.setHasAlpha(false);
            int pixels[] = new int[mImageWidth * mImageHeight];
            for (int j = 0; j < pixels.length; j++) {
                // Each pixel takes one raw byte from the capture buffer. setPixels needs an int
                // array, so the bytes are copied into one.
                pixels[j] = EKYCmRegisterImage[j];
            }
            bitmap.setPixels(pixels, 0, mImageWidth, 0, 0, mImageWidth, mImageHeight);

            finalBitmap = toGrayscale(bitmap);

            // The template format has to be set before CreateTemplate, because the template is
            // built in whichever format is current at that moment.
            sgfplib.SetTemplateFormat((short) 768);
            SGFingerInfo fingerInfo = new SGFingerInfo();
            // Zeroes the reused template buffer so no bytes from an earlier capture remain past
            // the end of the new template. EKYCmRegisterTemplate must already be allocated, or
            // this throws.
            for (int i = 0; i < EKYCmRegisterTemplate.length; ++i) {
                EKYCmRegisterTemplate[i] = 0;
            }
            sgfplib.CreateTemplate(fingerInfo, EKYCmRegisterImage, EKYCmRegisterTemplate);

            int[] size = new int[1];
            // The template buffer is larger than the template itself. Only the first size[0] bytes
            // are encoded. NO_WRAP keeps the Base64 on one line, so a 400-byte template becomes
            // 536 characters.
            sgfplib.GetTemplateSize(EKYCmRegisterTemplate, size);
            m_strBASE64Temp = Base64.encodeToString(EKYCmRegisterTemplate, 0, size[0], Base64.NO_WRAP);
            m_iv_DeclSubscriber.setImageBitmap(finalBitmap);

            // The declaration is sent only when a network is present. Otherwise the encoded
            // template stays in m_strBASE64Temp and the user gets a toast.
            if (isConnectingToInternet())
                agent_and_Sub_Declaration();
            else
                m_alert.showToast(getResources().getString(R.string.network_off));
        } else {
            // Any non-zero SDK error code from the capture is shown to the user as a plain number.
            Toast.makeText(CustomerForm1_KYC.this, "" + result, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Builds an opaque grey copy by averaging the red, green and blue channels. Alpha is dropped.
     * For example, 0xFF336699 becomes (51 + 102 + 153) / 3 = 102 in all three channels.
     */
    public Bitmap toGrayscale(Bitmap bmpOriginal) {
        int width, height;
        height = bmpOriginal.getHeight();
        width = bmpOriginal.getWidth();

        Bitmap bmpGrayscale = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < height; i++)
            for (int j = 0; j < width; j++) {
                int pixel = bmpOriginal.getPixel(j, i);
                int saturation = ((pixel >> 16 & 0xFF) + (pixel >> 8 & 0xFF) + (pixel & 0xFF)) / 3;
                bmpGrayscale.setPixel(j, i, Color.rgb(saturation, saturation, saturation));
            }
        return bmpGrayscale;
    }
}
