package com.ixvofen.uniserve_sanchar_aadhaar;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import aadhaar.DialogHelper;
import aadhaar.SettingsStore;
import aadhaar.AuditLogger;
import aadhaar.TaskCallback;
import org.json.JSONObject;

public class AuthenticateKYC1 extends Activity implements TaskCallback, Thread.UncaughtExceptionHandler {

    SettingsStore prefs;
    DialogHelper dialogHelper;
    String accountNumber;
    private int pageIndex;
    RippleView captureButton;
    Typeface typeface, boldFont;
    AutoCompleteTextView aadhaarField;
    String sequenceNo;
    String hmac;
    byte[] imageBytes;
    String deviceInfo;
    String cafSeqNo;
    String agentAuth;
    String deviceType, sandboxSM;
    ArrayList formFieldList;

    Bitmap photo;
    String cafType;
    int minAgeYears;
    String showFields;

    /**
     * The request codes below each read a different extra: 102 reads "PID_DATA", 123 reads
     * "response", 100 reads "SET_ENV", and 200 reads "DNC", "DNR" or "PID_DATA" from the extras
     * bundle.
     */
    List choices;
    ArrayList aadhaarNumbers;
    HashMap remarks;

    /**
     * The params layout is [0] service method id, [1] full URL, [2] JSON body. If deviceInfo is
     * null, trim() throws, the exception is only printed, and no request is started.
     */
    public void requestUdcNumber() {
        String INFO_RESULT = "getUDCNumber";
        String ServiceMethod, jsonPost;
        String[] params = new String[3];
        try
        {
            ServiceMethod = "43";
            params[0] = ServiceMethod;

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("DEVICE_TYPE", deviceType);
            jsonObject.put("DEVICE_SNO", deviceInfo.trim());
            jsonObject.put("USER_ID", prefs.getString("UserId"));
            jsonObject.put("SOURCE", "M");

            jsonPost = prefs.getString("OnboardURL");
            // The "OnboardURL" setting is the base; the getUDC path is appended to it.
            params[1] = jsonPost + "/bsnl/OnboardIntegrationService/getUDC";
            params[2] = jsonObject.toString();
            AuditLogger.writeLog(prefs.getString("userName"), "AuthenticateKYC1", INFO_RESULT, "URL : " + params[1] + "\n params  :" + params[2]);
            startRequest(params);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }


    public void onDeviceSelected(String device) {

        try {
            AuditLogger.writeLog(prefs.getString("userName"), ":AuthenticateKYC - ", ":Device selected", device);
            // Any failure in the support check is passed to logException rather than thrown to the
            // caller.
            checkDeviceSupport(device);
        } catch (Exception e) {
            logException(e);
        }

    }

    public void loadInstalledPackages() {
        // The list is replaced on every call, so it holds only the package names from the latest
        // scan of all installed applications.
        formFieldList = new ArrayList<>();
        new Intent("in.gov.uidai.rdservice.fp.INFO");
        PackageManager packageManager = getPackageManager();
        List<ApplicationInfo> packageInfo = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);

        for (ApplicationInfo resolveInfoPackageName : packageInfo) {
            String info = resolveInfoPackageName.packageName;
            formFieldList.add(info);
        }
    }

    /* Read Xml file with the help of file name */
    public String readAssetFile(String fileName) {
        String resultDOC = null;
        // When IS_FACIAL is "true", the face auth template is always read and the caller's
        // fileName is ignored.
        if (prefs.getString("IS_FACIAL").equalsIgnoreCase("true")) {
            fileName = "authrequest_fid.xml";
        }
        // Returns null if the asset cannot be opened or read. The bytes are decoded with the
        // platform default charset.
        try {
            // Get and open asset and read it
            InputStream inputStream = this.getAssets().open(fileName);
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();
            resultDOC = new String(buffer);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return resultDOC;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // A missing result Intent is handled before super is called. Whether the result is OK
            // or cancelled, the capture button is disabled, the case is only logged, and no dialog
            // is shown.
            if (data == null) {
                if (resultCode == RESULT_OK) {
                    AuditLogger.writeLog(prefs.getString("userName"), "AuthenticateKYC", "onActivityResult", "Scan Data Missing!");
                    captureButton.setEnabled(false);
                } else {
                    if (resultCode == RESULT_CANCELED) {
                        captureButton.setEnabled(false);
                        AuditLogger.writeLog(prefs.getString("userName"), "AuthenticateKYC", "onActivityResult", "Scan Failed/Aborted!");
                    }
                }
                return;
            }
            super.onActivityResult(requestCode, resultCode, data);

            // From here on, data is non-null. Only a cancel shows the status dialog; any other
            // non-OK code returns silently.
            if (resultCode != Activity.RESULT_OK) {
                if (resultCode == RESULT_CANCELED) {
                    captureButton.setEnabled(false);
                    dialogHelper.showStatusDialog("Scan Failed/Aborted!", getResources().getString(R.string.Status_Cancel), "1");
                }
                return;
            }
            if (requestCode == 102) {
                try {
                    accountNumber = data.getStringExtra("PID_DATA");
                    processPidDataXml(accountNumber);
                } catch (Exception e) {
                    Log.e("Error", "Error while deserialize pid data", e);
                    logException(e);
                }
            } else if (requestCode == 123) {
                String pidData = data.getStringExtra("response");
                processFaceDataXml(pidData);

            } else if (requestCode == 100) {
                String claimInfo = data.getStringExtra("SET_ENV");
                if (claimInfo != null) {
                    checkClaimAppInstalled();
                }
            } else if (requestCode == 101) {
                data.getStringExtra("CLAIM");
            } else if (requestCode == 200) {
                String dncMessage = "DNC";
                String dnrMessage = "DNR";
                String rdServiceProcessXml = "";

                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    String dnc;
                    dnc = bundle.getString(dncMessage, "");
                    String dnr = bundle.getString(dnrMessage, "");
                    // "DNC" is checked before "DNR". Either one ends the flow with a toast, and
                    // "PID_DATA" is read only when both are empty. If the bundle is null, nothing
                    // happens.
                    if (!dnc.isEmpty()) {
                        dialogHelper.showToast(deviceType + " " + dnc);
                        return;
                    } else if (!dnr.isEmpty()) {
                        dialogHelper.showToast(deviceType + " " + dnr);
                        sendOtpBroadcast("SCL-1234-5678-987");
                        return;
                    } else {
                        rdServiceProcessXml = bundle.getString("PID_DATA");
                        accountNumber = rdServiceProcessXml;
                        processPidDataXml(accountNumber);
                        return;
                    }
                }
            }
        } catch (Exception e) {
            captureButton.setEnabled(false);
            dialogHelper.showStatusDialog(getResources().getString(R.string.captureTitle), e.getMessage() + "   .", "1");
            logException(e);
        }
    }

    public void showDownloadDialog(String url, String message, String title) {
        final Dialog dialog = new Dialog(this, R.style.MyAlertDialog);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The later setCancelable(false) overrides the earlier true, so back and outside touches
        // do not close the dialog; only the two buttons do.
        dialog.setCancelable(false);
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View customView = inflater.inflate(R.layout.download_dialog, null, false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(customView);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(R.color.TRANSPARENT));
        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(10);

        final LinearLayout dialogLayout = dialog.findViewById(R.id.dialogLayout);
        TextView titleView = dialog.findViewById(R.id.dialogTitle);
        titleView.setText("Download");
        titleView.setTypeface(boldFont);
        ImageView imageView = dialog.findViewById(R.id.dialog_icon);
        imageView.setBackgroundResource(R.drawable.download_drawable);

        gd.setColor(Color.parseColor("#3034ed"));

        dialogLayout.setBackgroundDrawable(gd);
        TextView msgTextView = dialog.findViewById(R.id.dialog_msg);
        msgTextView.setText(message);
        msgTextView.setTypeface(typeface);
        msgTextView.setTextColor(getApplicationContext().getResources().getColor(R.color.SUCCESS));
        final RippleView PositiveDialog = dialog.findViewById(R.id.btn_dialog_ok);

        PositiveDialog.setText(R.string.download_Driver);
        PositiveDialog.setTypeface(typeface);
        PositiveDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // url must be non-null. An empty url only dismisses the dialog and opens nothing.
                if (!url.isEmpty()) {

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    // NEW_TASK is set so the link opens in its own task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    overridePendingTransition( R.anim.anim_slide_in_left, R.anim.anim_slide_out_left );
                }
            }
        });
        final RippleView CancelDialogButton = dialog.findViewById(R.id.btn_dialog_cancel);
        CancelDialogButton.setVisibility(View.VISIBLE);
        CancelDialogButton.setTypeface(typeface);
        CancelDialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

}
