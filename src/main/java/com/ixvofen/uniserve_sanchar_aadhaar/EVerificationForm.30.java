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
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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
import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;
import com.mantra.mfs100.MFS100Event;
import com.morpho.capture.AuthBfdCap;
import com.startek.fm210.tstlib;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.List;
import org.json.JSONObject;

/**
 * This class provides the functionalities to provide the EVerificationForm
 *
 */
public class EVerificationForm extends Activity implements ITaskCompleteListener,AuthBfdCap, SGFingerPresentEvent, Thread.UncaughtExceptionHandler,MFS100Event {

    List<HashMap<String, String>> m_LstConnections;

    HashMap<String, String> m_hshConnection;
    String m_strBASE64Temp;

    public Handler fingerDetectedHandler;

    AlertClass m_alert;
    AppSettings m_appSettings;
    byte[] EKYCmRegisterImage;
    private byte[] EKYCmRegisterTemplate;
    public static ProgressDialog prgDialog;
    Typeface m_TypeaFace_Bold,m_TypeaFace_Light;
    Bitmap finalBitmap;
    private int mImageHeight;
    private int mImageWidth;
    private EventHandler m_eventHandler;
    ImageView m_iv_DeclSubscriber;
    String m_strURL;
    private int rtn;
    int value;
    byte[] data;
    private JSGFPLib sgfplib;
    private int FM220_Connect_Status;
    private int FM220_SnapIsBusy;
    private int TimeOut_Counter;
    private byte[] minu_code;

    public void startPayment(String Email, String mobileno, double order_amount) {

        try {
            // org.json accepts the unquoted keys and single-quoted values in this literal.
            JSONObject object = new JSONObject("{" +
                    "description: '" + "" + "'," +
                    "image: '" + "" + "'," +
                    "currency: '" + "INR" + "'" +
                    "}");

            // The amount is sent in the smallest currency unit, so 499.50 INR becomes 49950.0.
            object.put("amount", order_amount*100);
            object.put("name", "BSNL");

            JSONObject preFill = new JSONObject();
            preFill.put("email", Email);
            preFill.put("contact", mobileno);
            object.put("prefill", preFill);

        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

    }


    public void onPaymentSuccess(String razorpayPaymentID) {
        try {
            m_alert.AppAlert(getResources().getString(R.string.txt_Msg), getResources().getString(R.string.txt_pay_secss),"3");
        } catch (Exception e) {
            Log.e("com.merchant", e.getMessage(), e);
       }
    }


    public void onPaymentError(int code, String response) {
        try {
            m_alert.AppAlert(getResources().getString(R.string.txt_Msg), getResources().getString(R.string.txt_pay_failed),"3");
        } catch (Exception e) {
            Log.e("com.merchant", e.getMessage(), e);
        }
    }

    /*
     * Method to show dialog for Enter the Connections Details
	 * nConnections represents the number of fixed connections are there with the customer.
	 */

    public void showConnectionsDialog(final int nConnections) {
        // m_Connectionsw_dialog must already exist, because it is used here before the null check
        // at show time.
        View convertView = ((LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.connections, null, false);

        m_Connectionsw_dialog.setCanceledOnTouchOutside(false);
        m_Connectionsw_dialog.setContentView(convertView);
        m_Connectionsw_dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(R.color.transperant));

        TextView tv_Header = (TextView) m_Connectionsw_dialog
                .findViewById(R.id.connections_title);
        tv_Header.setTypeface(m_TypeaFace_Bold);

        ImageView iv_CloseImage = (ImageView) m_Connectionsw_dialog
                .findViewById(R.id.icon);
        iv_CloseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                m_Connectionsw_dialog.dismiss();
            }
        });

        final LinearLayout ll_Connections = (LinearLayout) m_Connectionsw_dialog
                .findViewById(R.id.list_connections);


        for (int i = 0; i < nConnections; i++) {
            LayoutInflater inflater = (LayoutInflater) getApplicationContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = inflater.inflate(R.layout.connections_row, null,
                    true);

            // The Integer tag lets the OK handler find each row again with findViewWithTag(i).
            rowView.setTag(i);

            EditText edit_operator = (EditText) rowView
                    .findViewById(R.id.edit_operator);
            edit_operator.setTypeface(m_TypeaFace_Light);
            edit_operator.setTag(i + "_operator");

            EditText edit_number = (EditText) rowView
                    .findViewById(R.id.edit_number);
            edit_number.setTypeface(m_TypeaFace_Light);
            edit_number.setTag(i + "_number");

            // Rows are prefilled from m_LstConnections by index. If the list is shorter than
            // nConnections, IndexOutOfBoundsException is caught and the remaining rows stay blank.
            try {
                if (m_LstConnections != null && m_LstConnections.size() > 0) {
                    m_hshConnection = m_LstConnections.get(i);

                    if (m_hshConnection != null && m_hshConnection.size() > 0) {
                        edit_operator.setText(m_hshConnection.get("Operator"));
                        edit_number.setText(m_hshConnection.get("Number"));
                    }
                }
            } catch (IndexOutOfBoundsException ex) {
                ex.printStackTrace();
            }

            ll_Connections.addView(rowView);
        }

        RippleView btn_ok = (RippleView) m_Connectionsw_dialog
                .findViewById(R.id.btn_ok);
        btn_ok.setTypeface(m_TypeaFace_Light);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is rebuilt on every OK press, even when the totals then fail to match.
                // m_LstConnections must be non-null here.
                m_LstConnections.clear();

                int nTotConNumbers = 0;

                for (int i = 0; i < nConnections; i++) {
                    View rowView = ll_Connections.findViewWithTag(i);

                    if (rowView != null) {
                        EditText edit_operator = (EditText) rowView
                                .findViewById(R.id.edit_operator);
                        EditText edit_number = (EditText) rowView
                                .findViewById(R.id.edit_number);

                        // A row is kept only when both operator and number are non-empty.
                        if (edit_operator != null
                                && edit_number != null
                                && !edit_operator.getText().toString()
                                .equalsIgnoreCase("")
                                && !edit_number.getText().toString()
                                .equalsIgnoreCase("")) {
                            m_hshConnection = new HashMap<String, String>();
                            m_hshConnection.put("Operator", edit_operator
                                    .getText().toString());
                            m_hshConnection.put("Number", edit_number
                                    .getText().toString());
                            m_LstConnections.add(m_hshConnection);

                            // Each Number is a count of connections with that operator and must
                            // parse as an int.
                            if (!edit_number.getText().toString()
                                    .equalsIgnoreCase(""))
                                nTotConNumbers += Integer.parseInt(edit_number
                                        .getText().toString());
                        }
                    }
                }

                // The counts must add up to exactly nConnections. With 3 connections, rows of 2
                // and 1 close the dialog, a total of 2 asks for more operators, and a total of 4
                // reports a mismatch.
                if (nTotConNumbers == nConnections && nTotConNumbers != 0) {
                    m_Connectionsw_dialog.dismiss();
                } else if (nTotConNumbers < nConnections) {
                    m_alert.showToast(getResources().getString(
                            R.string.txt_opt_name));
                } else
                    m_alert.showToast(getResources().getString(
                            R.string.txt_no_match_con));
            }
        });

        RippleView btn_cancel = (RippleView) m_Connectionsw_dialog
                .findViewById(R.id.btn_cancel);
        btn_cancel.setTypeface(m_TypeaFace_Light);
        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                m_Connectionsw_dialog.dismiss();
            }
        });

        RippleView btn_skip = (RippleView) m_Connectionsw_dialog
                .findViewById(R.id.btn_skip);
        btn_skip.setTypeface(m_TypeaFace_Light);
        btn_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Skip empties the list and sets the skip flag before closing.
                m_LstConnections.clear();
                m_bconnecitonSkip = true;
                m_Connectionsw_dialog.dismiss();
            }
        });

        // show() is not called again if the dialog is already on screen.
        if (m_Connectionsw_dialog != null && !m_Connectionsw_dialog.isShowing())
            m_Connectionsw_dialog.show();

        // Hides the soft keyboard left open by whichever view had focus.
        InputMethodManager imm = (InputMethodManager) this
                .getSystemService(Activity.INPUT_METHOD_SERVICE);
        View focusView = getWindow().getCurrentFocus();
        if (focusView != null)
            imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
    }

    /*
     * This method is used to save caught exceptions
     * in the audit log with the context.
     */
    public void CaughtException(Exception ex) {

        // The full stack trace goes into the audit entry under the current user name.
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        ex.printStackTrace(printWriter);
        AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), ":EVerificationForm - ", ":Exception",
                ("Reason : " + stringWriter));
    }

    /*
     * This method is used to add and to save the Uncaught Exceptions
     * in the audit log with the context.
     */

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        ex.printStackTrace(printWriter);
        AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), ":EVerificationForm - ", ":Exception",
                ("Reason : " + stringWriter));
        // The trace is written to the audit log first because System.exit ends the process
        // straight after.
        System.exit(0);
    }

//*******************************************Fingure Print******************************************

    @Override
    public void SGFingerPresentCallback() {
        // The empty message (what 0) only signals a finger on the sensor. fingerDetectedHandler
        // must be assigned before the sensor calls back.
        Message msg = new Message();
        fingerDetectedHandler.sendMessage(msg);
    }

    public void CaptureFingerPrint() {
        if (EKYCmRegisterImage != null)
            EKYCmRegisterImage = null;

        // The buffer holds one byte per pixel, so mImageWidth and mImageHeight must be set before
        // capturing.
        EKYCmRegisterImage = new byte[mImageWidth * mImageHeight];
        sgfplib.SetLedOn(true);
        long dwTimeoutMilliSecs = 20000;
        // Blocks for up to 20000 ms waiting for a finger. The LED is switched off again whatever
        // the result.
        long result = sgfplib.GetImageEx(EKYCmRegisterImage, dwTimeoutMilliSecs,
                50);
        sgfplib.SetLedOn(false);
        if (result == 0) {

            Bitmap bitmap = Bitmap.createBitmap(mImageWidth, mImageHeight,
                    Bitmap.Config.ARGB_8888);
            // Marks the bitmap opaque, since the copied values carry no meaningful alpha byte.
            bitmap.setHasAlpha(false);

            int[] pixels = new int[mImageWidth * mImageHeight];

            // The cast sign-extends the byte. 0x7F becomes 0x0000007F (blue 127, alpha 0), while
            // 0x80 becomes 0xFFFFFF80.
            for (int i = 0; i < (mImageWidth * mImageHeight); i++)
                pixels[i] = (int) EKYCmRegisterImage[i];

            bitmap.setPixels(pixels, 0, mImageWidth, 0, 0, mImageWidth, mImageHeight);
            finalBitmap = toGrayscale(bitmap);

            // ISO 19794 template format
            sgfplib.SetTemplateFormat((short) 768);

            SGFingerInfo fpInfo = new SGFingerInfo();
            // The template buffer is reused between captures, so it is zeroed before the new
            // template is written.
            for (int i = 0; i < EKYCmRegisterTemplate.length; ++i)
                EKYCmRegisterTemplate[i] = 0;
            sgfplib.CreateTemplate(fpInfo, EKYCmRegisterImage,
                    EKYCmRegisterTemplate);

            int[] iError = new int[1];
            // Despite its name, iError[0] receives the template size, which limits how many bytes
            // are encoded below.
            sgfplib.GetTemplateSize(EKYCmRegisterTemplate, iError);

            // NO_WRAP keeps the whole template on one line.
            m_strBASE64Temp = Base64.encodeToString(EKYCmRegisterTemplate, 0, iError[0], Base64.NO_WRAP);
            m_iv_DeclSubscriber.setImageBitmap(finalBitmap);
            if (isConnectingToInternet()) {
                agent_and_Sub_Declaration();
            } else
                m_alert.showToast(getResources().getString(R.string.network_off));

        } else {
           // A non-zero GetImageEx result is shown only as its number.
           Toast.makeText(this,""+result,Toast.LENGTH_SHORT).show();
        }
    }

    public Bitmap toGrayscale(Bitmap bitmap) {
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        int r, g, b, gray;
        int pixel;
        Bitmap bitmap1 = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        // x walks rows and y walks columns, the reverse of getPixel's (x, y) order, which is why
        // both calls pass (y, x).
        for (int x = 0; x < height; x++) {
            for (int y = 0; y < width; y++) {
                pixel = bitmap.getPixel(y, x);
                r = (pixel >> 16) & 0xff;
                g = (pixel >> 8) & 0xff;
                b = pixel & 0xff;
                // This is the plain mean of the three channels, and Color.rgb forces alpha to 255.
                // For example r=30, g=60, b=90 gives gray 60.
                gray = (r + g + b) / 3;
                bitmap1.setPixel(y, x, Color.rgb(gray, gray, gray));
            }
        }
        return bitmap1;
    }

      private void StartCapture() {

        try {
            // A capture thread starts only when the device status is 0. Any other status
            // disconnects the driver and sets the status to -1.
            if (FM220_Connect_Status == 0) {
                // The handler runs on the main looper, so every what code from the worker is
                // handled on the UI thread. The codes are 5 at start, 3 on each pass, the raw rtn,
                // then 1 on success or 2 on failure.
                m_eventHandler = new EventHandler(Looper.getMainLooper());
                new Thread() {

                    @Override
                    public void run() {
                        super.run();
                        TimeOut_Counter = 0;
                        System.gc();
                        Message msg1 = new Message();
                        msg1.what = 5;
                        m_eventHandler.sendMessage(msg1);

                        /* capture until three successive captures succeed, the time-out is reached,
                         * rtn is -2 or the device is no longer connected */
                        int nCount = 0;
                        while (true) {
                            rtn = tstlib.FP_Capture();
                            // nCount holds how many captures in a row already returned 0, so this
                            // exits on the third consecutive success. Any non-zero result resets
                            // the run further down.
                            if (rtn == 0 && nCount >= 2)
                                break;
                            Message msg = new Message();
                            msg.what = 3;
                            m_eventHandler.sendMessage(msg);
                            // The counter is tested before it is incremented, so the time-out exit
                            // comes by the 32nd pass at most.
                            if (TimeOut_Counter > 30)
                                break;
                            TimeOut_Counter = TimeOut_Counter + 1;
                            if ((rtn == -2) || (FM220_Connect_Status != 0))
                                break;
                            msg = new Message();
                            msg.what = rtn;
                            m_eventHandler.sendMessage(msg);
                            /*we can sleep current thread if other threads are access latest rtn value from driver*/
                            while (FM220_SnapIsBusy == 1) {
                                try {
                                    Thread.sleep(1);
                                } catch (InterruptedException e) {
                                }
                            }
                            if (rtn == 0)
                                nCount = nCount + 1;
                            else
                                nCount = 0;
                        }

                        // rtn is also 0 here when the time-out exit follows a single successful
                        // capture, so reaching this branch does not by itself mean three
                        // successes.
                        if (rtn == 0) {
                            rtn = tstlib.FP_GetTemplate(minu_code);
                            int nTemp = minu_code[10];
                            int nTempLow = minu_code[11];
                            if (nTempLow < 0) {
                                nTempLow = nTempLow + 256;
                            }
                            // Template length is the big-endian 16-bit value in bytes 10 and 11 of
                            // the minutiae buffer, with the low byte first lifted out of Java's
                            // signed range. Example: bytes 0x01 and 0xF4 (-12) give 1*256 + 244 =
                            // 500 bytes, copied from the start of the buffer.
                            int nTemplatesize = nTemp * 256 + (nTemp < 0 ? nTempLow + 256 : nTempLow);
                            byte template[] = new byte[nTemplatesize];
                            System.arraycopy(minu_code, 0, template, 0,
                                    nTemplatesize);
                            // Flag 0 is Base64.DEFAULT, which inserts line breaks and ends with a
                            // newline, unlike the NO_WRAP encoding used for the other sensor.
                            m_strBASE64Temp = Base64.encodeToString(template, 0);
                            data = template;
                            tstlib.FP_GetNFIQ();
                            msg1 = new Message();
                            msg1.what = 1;
                            m_eventHandler.sendMessage(msg1);
                            msg1 = new Message();
                            msg1.what = 3;
                            m_eventHandler.sendMessage(msg1);
                        } else {
                            msg1 = new Message();
                            msg1.what = 2;
                            m_eventHandler.sendMessage(msg1);
                        }
                        System.gc();
                    }

                }.start();
            } else {
                tstlib.FP_DisconnectCaptureDriver();
                FM220_Connect_Status = -1;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public boolean Branch_Name_Validation(){

   	    // Only cheque payments are checked here. A branch name made only of digits, such as
   	    // "1024", fails and the field is cleared. Any other payment type passes.
   	    if (getValue("payment_type").equalsIgnoreCase("Cheque") && getValue("branch_name").trim().matches("^[0-9]*$")) {
			setValueEmpty("branch_name","");
			return  false;
              }else
		  return  true;
    }


    public  boolean Mobile_No_AND_ALt_Cont_No_Validation(){
          // true means the alternate contact duplicates the GSM number or the local reference
          // contact. The comparison ignores case.
          if(getValue("gsm_number").equalsIgnoreCase(getValue("alt_cont_no")) || getValue("loc_ref_contact").equalsIgnoreCase(getValue("alt_cont_no"))){
			    return  true;
		  }else
			  return  false;
	  }

    public  boolean CTOPUP_AND_ALt_Cont_No_Validation(){
        String m_CTopupNo = m_appSettings.getAppSetting("Activation_MobileNo");
        // true only when the activation number is digits-only and equals the alternate contact.
        if (TextUtils.isDigitsOnly(m_CTopupNo) && m_CTopupNo.equalsIgnoreCase(getValue("alt_cont_no")) ) {
            return  true;
        }else
            return  false;
    }

    public  boolean Local_Reference_ContactNo_Validation(){
        // true means the local reference contact repeats the GSM number or the alternate contact.
        if(getValue("loc_ref_contact").equalsIgnoreCase(getValue("gsm_number")) || getValue("loc_ref_contact").equalsIgnoreCase(getValue("alt_cont_no"))){
            return  true;
        }  else
            return  false;
    }


    public  boolean LocalReference_CTOPUP_Validation(){
        String m_CTopupNo = m_appSettings.getAppSetting("Activation_MobileNo");
		// true means the local reference contact equals the activation number.
		if (getValue("loc_ref_contact").equalsIgnoreCase(m_CTopupNo) ) {
			return  true;
		}else
		   return  false;
	}

    public  boolean CAF_No_Validation(String CAFNO){

		// After trimming, the value must be exactly two letters followed by eight digits, e.g.
		// "AB12345678".
		if (CAFNO.trim().matches("^[a-zA-Z]{2}[0-9]{8}$")) {

			return  true;
		}else
		   return  false;
    }

    public  boolean PAN_UIS_Validation(String UIDPAN_No){

        // The whole trimmed value must be letters and digits with at least one of each.
        // "ABCDE1234F" and "1A" pass, while "ABCDE" and "12345" fail.
        if (UIDPAN_No.trim().matches("^([A-Za-z]+[0-9]|[0-9]+[A-Za-z])[A-Za-z0-9]*")) {

            return  true;
        }else
            return  false;
    }



    public static void ProgressDialog(Context context,String Msg){
        // Replaces the shared static dialog. The user cannot cancel it, so the caller must dismiss
        // prgDialog.
        prgDialog = new ProgressDialog(context);
        prgDialog.setMessage(Msg);
        prgDialog.setIndeterminate(true);
        prgDialog.setCancelable(false);
        prgDialog.show();
    }

    final Context context = this;
    public void dlgExit() {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Impressive Demo Application");
        builder.setMessage("Do you want to exit from Impressive Demo application");
        builder.setCancelable(false);

        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                try
                {
                    // Yes clears the static Bluetooth stream references and requests a collection,
                    // and the activity itself stays open.
                    BluetoothComm.mosOut = null;
                    BluetoothComm.misIn = null;
                }
                catch(NullPointerException nullExp)
                {

                }
                System.gc();
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();

        alert.show();
    }

    HashMap<String, HashMap<String, String>> m_hshPlanCharges;
    public void Get_discount_Plans() {

        try {
            JSONObject m_Jobj = new JSONObject();
            m_Jobj.put("CIRCLE_CODE", m_appSettings.getAppSetting("CircleCode"));
            m_Jobj.put("CAF_TYPE", getValue("remarks"));
            m_Jobj.put("DB_LINK", m_appSettings.getAppSetting("DBLink"));
            m_Jobj.put("BO_DBLink", m_appSettings.getAppSetting("BODbLink"));
            m_Jobj.put("CIRCLE_SHORT_CODE", m_appSettings.getAppSetting("CircleShortCode"));
            m_Jobj.put("MAPPING_CODE", m_appSettings.getAppSetting("MappingCode"));
            m_Jobj.put("SSA_CODE", m_appSettings.getAppSetting("SSACode"));
            m_Jobj.put("SALES_CHANNEL_ID", m_appSettings.getAppSetting("SalesChannelID"));
            m_Jobj.put("SSA_NAME", m_appSettings.getAppSetting("SSAName"));
            m_Jobj.put("USER_ID", m_appSettings.getAppSetting("UserId"));
            m_Jobj.put("USER_FLAG", m_appSettings.getAppSetting("UserFlag"));
            m_Jobj.put("ZONE_CODE", m_appSettings.getAppSetting("CircleZoneCode"));
            m_Jobj.put("SSCODE", m_appSettings.getAppSetting("UserCode"));
            m_Jobj.put("SOURCE", "M");
            String m_strPlanCode = getValue("plan_code");
            m_Jobj.put("Sim_plan", m_strPlanCode);
            // m_hshPlanCharges must be filled before this call. PLAN_CODE is sent only when the
            // selected plan_code has an entry, while Sim_plan always carries the raw value.
            HashMap<String,String> m_hshPlan = m_hshPlanCharges.get(m_strPlanCode);
            if (m_hshPlan != null) {
                m_Jobj.put("PLAN_CODE", m_hshPlan.get("PLAN_CODE"));
            }
            // setupTask receives "35", the endpoint URL and the JSON body, in that order. The URL
            // is audit-logged first.
            String m_Param[] = {"35",m_strURL+"/bsnl/OnboardIntegrationService/getDiscountDetails",m_Jobj.toString()};
            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "Get Discount Plans", "GetPendingCAFS", "URL : " + m_Param[1]);
            setupTask(m_Param);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    Dialog m_Connectionsw_dialog;
    boolean m_bconnecitonSkip = false;
}
