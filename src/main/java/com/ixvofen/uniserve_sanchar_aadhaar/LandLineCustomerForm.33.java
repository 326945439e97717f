package com.ixvofen.uniserve_sanchar_aadhaar;

import SecuGen.FDxSDKPro.JSGFPLib;
import SecuGen.FDxSDKPro.SGFingerInfo;
import SecuGen.FDxSDKPro.SGFingerPresentEvent;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.evolute.bluetooth.BluetoothComm;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AlertClass;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AppSettings;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AuditLog;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.NetWorkStatus;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;
import com.mantra.mfs100.MFS100Event;
import com.morpho.capture.AuthBfdCap;
import com.startek.fm210.tstlib;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

public class LandLineCustomerForm extends Activity implements ITaskCompleteListener, AuthBfdCap, SGFingerPresentEvent, Thread.UncaughtExceptionHandler, MFS100Event
{
    LinearLayout m_ScrollView;
    TextView m_tv_DeclAdharValue;
    ImageView m_iv_DeclSubscriber;
    byte[] EKYCmRegisterImage;
    private byte[] EKYCmRegisterTemplate;
    private JSGFPLib sgfplib;
    private int rtn, FM220_Connect_Status, FM220_SnapIsBusy, mImageWidth, mImageHeight, TimeOut_Counter;
    Bitmap finalBitmap;
    String m_strBASE64Temp;
    final Context context;
    private byte[] minu_code;
    byte[] data;

    boolean m_bconnecitonSkip;
    Dialog m_Connectionsw_dialog;

    List<HashMap<String, String>> m_LstConnections;
    HashMap<String, String> m_hshConnection;

    String m_str_servicetype;
    String m_strURL;
    Typeface m_TypeaFace_Bold;
    Typeface m_TypeaFace_Light;
    AlertClass m_alert;
    AppSettings m_appSettings;
    public Handler fingerDetectedHandler;
    public static ProgressDialog prgDialog;

    private EventHandler m_eventHandler;

    public void Aadhar_upload_error_Alert(String strAlert, String strMessage) {
        final Dialog dialog = new Dialog(LandLineCustomerForm.this, R.style.LightThemeSelector);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The later call wins, so the dialog cannot be dismissed with the back key.
        dialog.setCancelable(false);
        LayoutInflater layoutInflater = (LayoutInflater) LandLineCustomerForm.this.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View promptView = layoutInflater.inflate(R.layout.alerts, null, false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(promptView);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(R.color.transperant));
        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(10);
        LinearLayout ll_Alert = (LinearLayout) dialog.findViewById(R.id.ll_alertMain);
        TextView tv_Alert = (TextView) dialog.findViewById(R.id.tv_alertTitle);
        tv_Alert.setText(strAlert);
        tv_Alert.setTypeface(m_TypeaFace_Bold);
        ImageView img_Alert = (ImageView) dialog.findViewById(R.id.img_alertIcon);
        img_Alert.setBackgroundResource(R.drawable.info_ic);
        gd.setColor(Color.parseColor("#3034ed"));
        ll_Alert.setBackgroundDrawable(gd);
        TextView tv = (TextView) dialog.findViewById(R.id.tv_alertMessage);
        tv.setText(strMessage);
        tv.setTypeface(m_TypeaFace_Light);
        tv.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
        RippleView tv_Ok = (RippleView) dialog.findViewById(R.id.text_ok);
        tv_Ok.setTypeface(m_TypeaFace_Light);
        tv_Ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Result code 1 is set before finishing so the calling activity receives it.
                setResult(1);
                LandLineCustomerForm.this.finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                dialog.dismiss();
            }
        });
        dialog.show();

    }
    private void Bsnl_portal_payment() {
            try {
                JSONObject jsnobj = new JSONObject();
                jsnobj.put("CUST_USAGE_TYPE", getValue("cust_usage_code"));
                jsnobj.put("ZONE_CODE",m_appSettings.getAppSetting("CircleZoneCode"));
                jsnobj.put("CUST_TITLE", getValue("cust_title"));
                jsnobj.put("CIRCLE_SH_CODE",m_appSettings.getAppSetting("FMSCircle"));
                jsnobj.put("FIRST_NAME", getValue("first_name"));
                jsnobj.put("CUST_MOBILE_NO",getValue("cust_mobile_no"));
                jsnobj.put("GENDER",getValue("gender"));
                jsnobj.put("F_H_NAME", getValue("f_h_name"));
                jsnobj.put("LAST_NAME", getValue("cust_last_name"));
                jsnobj.put("EMAIL", getValue("email"));
                jsnobj.put("AMOUNT",getValue("payment_amt"));
                jsnobj.put("SSA_CODE",m_appSettings.getAppSetting("FMSSSACode"));
                jsnobj.put("USER_ID",m_appSettings.getAppSetting("UserId"));
                jsnobj.put("JOB_SOURCE","M");
                jsnobj.put("PAYMENT_TYPE",getValue("payment_type"));
                // JSONObject.put replaces the earlier value, so PAYMENT_TYPE is always sent as
                // "Online".
                jsnobj.put("PAYMENT_TYPE","Online");
                jsnobj.put("SERVICE_NAME",m_str_servicetype);
                // The payment request is logged with its URL before the task is started.
                String[] m_szURL = {"46", m_strURL+"/bsnl/PaymentGateway/initiatePayment", jsnobj.toString()};
                AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "LandlineForm", "Bsnl_portal_payment", "URL : " + m_szURL[1]);
                setupTask(m_szURL);

            } catch (JSONException e) {
                e.printStackTrace();
            }

    }
    public void startPayment(String strEmailId,String m_strMobileNo,double amount) {
        try {
            // The org.json parser accepts unquoted keys and single-quoted values in this literal.
            JSONObject options = new JSONObject("{" +
                    "description: ''," +
                    "image: ''," +
                    "currency: 'INR'" +
                    "}");

            // The amount goes from rupees to paise as a double, for example 250.5 becomes 25050.0.
            options.put("amount", (amount * 100));
            options.put("name", "BSNL");

            JSONObject preFill = new JSONObject();
            preFill.put("email", strEmailId);
            preFill.put("contact", m_strMobileNo);
            options.put("prefill", preFill);
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    public void onPaymentSuccess(String s) {
        try {
            m_alert.AppAlert("Message","Payment successfull","3");
        } catch (Exception e) {
            Log.e("com.merchant", e.getMessage(), e);
        }
    }
    public void onPaymentError(int i, String s) {
        try {
            m_alert.AppAlert("Message","Payment failed","3");
        } catch (Exception e) {
            Log.e("com.merchant", e.getMessage(), e);
        }
    }

    public void showConnectionsDialog(final int nConnections) {
        final int iConnections = nConnections;
        LayoutInflater li = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View promptsView = li.inflate(R.layout.connections, null, false);

        // A freshly inflated layout is set on each call, so rows from an earlier showing do not
        // pile up.
        m_Connectionsw_dialog.setCanceledOnTouchOutside(false);
        m_Connectionsw_dialog.setContentView(promptsView);
        m_Connectionsw_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(R.color.transperant));

        TextView tv_txt = (TextView) m_Connectionsw_dialog.findViewById(R.id.connections_title);
        tv_txt.setTypeface(m_TypeaFace_Bold);

        ImageView img_Profile = (ImageView) m_Connectionsw_dialog.findViewById(R.id.icon);
        img_Profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                m_Connectionsw_dialog.dismiss();
            }
        });

        final LinearLayout ll_Connections = (LinearLayout) m_Connectionsw_dialog.findViewById(R.id.list_connections);

        for (int i = 0; i < nConnections; i++) {
            LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View promptView = inflater.inflate(R.layout.connections_row, null, true);
            // Rows are tagged with a boxed Integer, which is what findViewWithTag(i) in the OK
            // handler looks up.
            promptView.setTag(i);
            final EditText edit_oper = (EditText) promptView.findViewById(R.id.edit_operator);
            edit_oper.setTypeface(m_TypeaFace_Light);
            edit_oper.setTag(i + "_operator");

            final EditText edit_number = (EditText) promptView.findViewById(R.id.edit_number);
            edit_number.setTypeface(m_TypeaFace_Light);
            edit_number.setTag(i + "_number");
            try {
                if (m_LstConnections != null) {
                    if (m_LstConnections.size() > 0) {
                        // Throws IndexOutOfBoundsException when fewer connections are saved than
                        // rows are drawn. It is caught so those extra rows stay blank.
                        m_hshConnection = m_LstConnections.get(i);
                        if ((m_hshConnection != null) && (m_hshConnection.size() > 0)) {
                            String strOperator = m_hshConnection.get("Operator");
                            String strNumber = m_hshConnection.get("Number");
                            edit_oper.setText(strOperator);
                            edit_number.setText(strNumber);
                        }
                    }
                }
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
            ll_Connections.addView(promptView);
        }
        RippleView tv_ok = (RippleView) m_Connectionsw_dialog.findViewById(R.id.btn_ok);
        tv_ok.setTypeface(m_TypeaFace_Light);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The Number fields must add up to the requested connection count. With
                // nConnections 3, rows "2" and "1" give 3 and the dialog closes.
                int iTotalCountofConnections = 0;
                // The list is rebuilt from the visible rows on every press, even when the count
                // check below fails.
                m_LstConnections.clear();
                for (int i = 0; i < iConnections; i++) {
                    View vRow = ll_Connections.findViewWithTag(i);
                    if (vRow != null) {
                        EditText edit_Operator = (EditText) vRow.findViewById(R.id.edit_operator);
                        EditText edit_Number = (EditText) vRow.findViewById(R.id.edit_number);

                        if ((edit_Operator != null) && (edit_Number != null)) {
                            String strOperator = edit_Operator.getText().toString();
                            String strNumber = edit_Number.getText().toString();

                            // A row is kept only when both fields are filled. A non-numeric Number
                            // makes Integer.parseInt throw NumberFormatException out of this
                            // handler.
                            if ((!strOperator.equalsIgnoreCase("")) && (!strNumber.equalsIgnoreCase(""))) {
                                m_hshConnection = new HashMap<>();
                                m_hshConnection.put("Operator", edit_Operator.getText().toString());
                                m_hshConnection.put("Number", edit_Number.getText().toString());
                                m_LstConnections.add(m_hshConnection);

                                if (!strNumber.equalsIgnoreCase("")) {
                                    iTotalCountofConnections = iTotalCountofConnections + Integer.parseInt(strNumber);
                                }
                            }
                        }
                    }
                }
                // When nConnections is 0, the sum 0 fails both tests, so the mismatch toast is
                // shown.
                if (iTotalCountofConnections == iConnections && iTotalCountofConnections != 0) {
                    m_Connectionsw_dialog.dismiss();
                } else if (iTotalCountofConnections < iConnections) {

                    m_alert.showToast("Enter operator name");
                } else {
                    m_alert.showToast("No of connections count did  not match");
                }
            }
        });
        RippleView tv_cancel = (RippleView) m_Connectionsw_dialog.findViewById(R.id.btn_cancel);
        tv_cancel.setTypeface(m_TypeaFace_Light);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                m_Connectionsw_dialog.dismiss();
            }
        });
        RippleView tv_skip = (RippleView) m_Connectionsw_dialog.findViewById(R.id.btn_skip);
        tv_skip.setTypeface(m_TypeaFace_Light);
        tv_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skip discards any entered connections and records the skip. Cancel leaves the
                // list untouched.
                m_LstConnections.clear();
                m_bconnecitonSkip = true;
                m_Connectionsw_dialog.dismiss();
            }
        });
        if (m_Connectionsw_dialog != null && !m_Connectionsw_dialog.isShowing()) {
            m_Connectionsw_dialog.show();
        }

        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);

    }

    /**
     * Logs the stack trace to the audit log only. The exception is not rethrown.
     */
    public void CaughtException(Exception e) {

        StringWriter sw = new StringWriter();
        e.printStackTrace(new PrintWriter(sw));
        AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), ":AuthenticateKYC - ", ":Exception", "Reason : " + sw);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {

        StringWriter sw = new StringWriter();
        ex.printStackTrace(new PrintWriter(sw));
        AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), ":CustomerForm - ", ":Exception", "Reason : " + sw);

        // The stack trace is written to the audit log first, because the process ends here.
        System.exit(0);
    }

    @Override
    public void SGFingerPresentCallback() {
        // fingerDetectedHandler must be assigned before the reader reports a finger, or this
        // throws NullPointerException.
        fingerDetectedHandler.sendMessage(new Message());
    }

    public void CaptureFingerPrint() {

        if (EKYCmRegisterImage != null)
            EKYCmRegisterImage = null;

        // One byte per pixel, so the buffer is exactly width times height.
        EKYCmRegisterImage = new byte[mImageWidth * mImageHeight];

        sgfplib.SetLedOn(true);

        long result = sgfplib.GetImageEx(EKYCmRegisterImage, 20000, 50);
        sgfplib.SetLedOn(false);
        if (result == 0) {
            Bitmap bmp = Bitmap.createBitmap(mImageWidth, mImageHeight, Bitmap.Config.ARGB_8888);
            bmp.setHasAlpha(false);

            int totalPixels = mImageWidth * mImageHeight;
            int[] colors = new int[totalPixels];
            for (int pixels = 0; pixels < totalPixels; pixels++) {
                // Each grey byte is widened straight into an ARGB int and sign-extended. 0xC8
                // becomes 0xFFFFFFC8 (alpha, red and green 255, blue 200), while bytes below 0x80
                // leave alpha, red and green at zero.
                colors[pixels] = EKYCmRegisterImage[pixels];
            }

            bmp.setPixels(colors, 0, mImageWidth, 0, 0, mImageWidth, mImageHeight);

            finalBitmap = toGrayscale(bmp);

            sgfplib.SetTemplateFormat((short) 768);

            SGFingerInfo fpInfo = new SGFingerInfo();
            // The buffer is zeroed before CreateTemplate, and only the first iSize[0] bytes
            // reported by GetTemplateSize are encoded. EKYCmRegisterTemplate must already be
            // allocated.
            for (int i = 0; i < EKYCmRegisterTemplate.length; i++) {
                EKYCmRegisterTemplate[i] = 0;
            }
            sgfplib.CreateTemplate(fpInfo, EKYCmRegisterImage, EKYCmRegisterTemplate);
            int[] iSize = new int[1];
            sgfplib.GetTemplateSize(EKYCmRegisterTemplate, iSize);
            m_strBASE64Temp = Base64.encodeToString(EKYCmRegisterTemplate, 0, iSize[0], Base64.NO_WRAP);

            m_iv_DeclSubscriber.setImageBitmap(finalBitmap);
            // The declaration is submitted only when the network is up. The captured image still
            // replaces the one shown either way.
            if(NetWorkStatus.getNetWorkStatus()) {
                String adharString = m_tv_DeclAdharValue.getText().toString();
                Sub_Declaration(adharString);
            }else{
                m_alert.showToast("Network Failure, Check Internet Connection");
            }

        } else {
            // On failure only the numeric result code is shown.
            Toast.makeText(this, "" + result, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Averages the three channels and drops alpha, because Color.rgb makes every pixel opaque. For
     * example (90, 120, 150) becomes grey 120.
     */
    public Bitmap toGrayscale(Bitmap bmpOriginal) {
        int width, height;
        height = bmpOriginal.getHeight();
        width = bmpOriginal.getWidth();

        Bitmap bmpGrayscale = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        int i, j;

        int color = 0, r, g, b;
        for (i = 0; i < height; i++) {
            for (j = 0; j < width; j++) {
                color = bmpOriginal.getPixel(j, i);
                r = (color >> 16) & 0xFF;
                b = color & 0xFF;
                g = (color >> 8) & 0xFF;
                color = (r + b + g) / 3;
                color = Color.rgb(color, color, color);
                bmpGrayscale.setPixel(j, i, color);
            }
        }
        return bmpGrayscale;

    }

    private void StartCapture() {
        try {
            if (FM220_Connect_Status == 0) {
                // The handler runs on the main looper, so the UI work triggered by these messages
                // stays on the UI thread. rtn, TimeOut_Counter and the template fields are written
                // from the worker thread.
                m_eventHandler = new LandLineCustomerForm.EventHandler(Looper.getMainLooper());
                new Thread() {
                    public void run() {
                        super.run();
                        TimeOut_Counter = 0;
                        System.gc();
                        Message message = new Message();
                        message.what = 5;
                        m_eventHandler.sendMessage(message);
                        // The template is taken only after three successive good captures.
                        int iGoodCaptures = 0;
                        while (true) {
                            rtn = tstlib.FP_Capture();
                            if (rtn == 0 && iGoodCaptures >= 2) {
                                break;
                            }
                            Message message1 = new Message();
                            message1.what = 3;
                            m_eventHandler.sendMessage(message1);

                            // The counter is checked before it is incremented, so at most 32
                            // FP_Capture calls run before giving up.
                            if (TimeOut_Counter > 30) {
                                break;
                            }
                            TimeOut_Counter++;

                            // A return of -2 or a changed connect status ends the loop at once,
                            // with no further capture attempts.
                            if (rtn == -2 || FM220_Connect_Status != 0) {
                                break;
                            }

                            // The raw capture code goes out as message.what, so the handler sees
                            // these values as well as 1, 2, 3 and 5.
                            Message message2 = new Message();
                            message2.what = rtn;
                            m_eventHandler.sendMessage(message2);
                            // Spins in 1 ms sleeps until FM220_SnapIsBusy leaves 1. Nothing in
                            // this loop changes it, so capture stays blocked until other code
                            // does.
                            while (FM220_SnapIsBusy == 1) {
                                try {
                                    Thread.sleep(1);
                                } catch (InterruptedException e) {
                                }
                            }
                            if (rtn == 0) {
                                iGoodCaptures++;
                            } else {
                                iGoodCaptures = 0;
                            }
                        }

                        // Only the last rtn is checked, so a timeout break right after a good
                        // capture still builds a template.
                        if (rtn == 0) {
                            rtn = tstlib.FP_GetTemplate(minu_code);
                            int k, m;
                            // Bytes 10 and 11 of the template hold its length, high byte first:
                            // 0x01 and 0xF4 (-12 as a byte, so m = 244) give 256 + 244 = 500 bytes
                            // copied. That length must not exceed minu_code.length.
                            k = minu_code[10];
                            m = minu_code[11];
                            if (m < 0)
                                m += 256;
                            if (k < 0)
                                m += 256;
                            k *= 256;
                            k += m;
                            byte[] createTemplate = new byte[k];
                            for (int l = 0; l < k; l++)
                                createTemplate[l] = minu_code[l];
                            m_strBASE64Temp = Base64.encodeToString(createTemplate, Base64.DEFAULT);
                            data = createTemplate;
                            tstlib.FP_GetNFIQ();
                            message = new Message();
                            message.what = 1;
                            m_eventHandler.sendMessage(message);
                            message = new Message();
                            message.what = 3;
                            m_eventHandler.sendMessage(message);
                        } else {
                            message = new Message();
                            message.what = 2;
                            m_eventHandler.sendMessage(message);
                        }
                        System.gc();
                    }
                }.start();
            } else {
                tstlib.FP_DisconnectCaptureDriver();
                FM220_Connect_Status = -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean Branch_Name_Validation()
    {
        boolean result=true;
        if(getValue("payment_type").equalsIgnoreCase("Cheque"))
        {
            String branch_name = getValue("branch_name");
            branch_name = branch_name.trim();
            // For cheque payments, a branch name made only of digits is rejected and the field is
            // cleared. An empty name also matches. Other payment types always pass.
            if(branch_name.matches("^[0-9]*$"))
            {
                result = false;
                setValueEmpty ("branch_name","");
            }
        }
        return result;
    }

    public boolean Mobile_No_AND_ALt_Cont_No_Validation()
    {
        String mobile_no = getValue("cust_mobile_no");
        String alt_cnt = getValue("alt_mobile_no");
        // Returns true when the two numbers are equal, ignoring case.
        return mobile_no.equalsIgnoreCase(alt_cnt) ? true : false;
    }
    public boolean Local_Reference_ContactNo_Validation()
    {
        String loc_ref_no = getValue("loc_ref_contact");
        String gsm_number = getValue("gsm_number");
        String alt_cnt_no = getValue("alt_cont_no");
        // True when the local reference number equals either the GSM number or the alternate
        // contact.
        return loc_ref_no.equalsIgnoreCase(gsm_number)||loc_ref_no.equalsIgnoreCase(alt_cnt_no) ? true : false;
    }

    public boolean CAF_No_Validation(String strCAF_No)
    {
        strCAF_No = strCAF_No.trim();
        // Exactly two letters then eight digits after trimming, for example "AB12345678".
        return strCAF_No.matches("^[a-zA-Z]{2}[0-9]{8}$") ? true : false;
    }
    public boolean PAN_UIS_Validation(String strPAN_UID)
    {
        strPAN_UID = strPAN_UID.trim();
        // The whole trimmed value must be letters and digits containing at least one of each.
        // "A1B2" passes, while "ABC" and "123" fail.
        return strPAN_UID.matches("^([A-Za-z]+[0-9]|[0-9]+[A-Za-z])[A-Za-z0-9]*") ? true : false;
    }
    public void POA_POI_checking()
    {
        CheckBox checkBox = (CheckBox) m_ScrollView.findViewWithTag("labelcheck_poi_same");
        // When the box is unchecked, the POA fields are left as they are.
        if(checkBox.isChecked())
        {
            setValue("poa_type",getValue("poi_type"));
            setValue("poa_number",getValue("poi_number"));
            setValue("poa_issue_place",getValue("poi_issue_place"));
            setValue("poa_issuing_auth",getValue("poi_issuing_auth"));
            setValue("poa_issue_date",getValue("poi_issue_date"));
        }

    }
    public static void ProgressDialog(Context context, String msg) {
        // The static field keeps only the latest dialog. An earlier one still showing can no
        // longer be reached through it.
        prgDialog = new ProgressDialog(context);
        prgDialog.setMessage(msg);
        prgDialog.setIndeterminate(true);
        prgDialog.setCancelable(false);
        prgDialog.show();
    }

    public void dlgExit() {
        AlertDialog.Builder localBuilder = new AlertDialog.Builder(context);
        localBuilder.setTitle("Impressive Demo Application");
        localBuilder.setMessage("Do you want to exit from Impressive Demo application");
        localBuilder.setCancelable(false);
        localBuilder.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    // Yes only drops the shared Bluetooth streams. The activity is not finished
                    // here.
                    public void onClick(DialogInterface dialog, int whichButton) {
                        try {
                            BluetoothComm.mosOut = null;
                            BluetoothComm.misIn = null;
                        }catch (NullPointerException e)
                        {

                        }
                        finally {
                            System.gc();
                        }
                    }
                });
        localBuilder.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        dialog.cancel();
                    }
                });
        AlertDialog alert = localBuilder.create();
        alert.show();
    }
}
