package com.ixvofen.uniserve_sanchar_aadhaar;

import aadhaar.AuditLogger;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;
import com.google.android.gms.common.api.c_2;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import aadhaar.NetworkChecker;
import aadhaar.ResourceHolder;
import aadhaar.DialogHelper;
import aadhaar.SettingsStore;
import aadhaar.UrlMapper;
import aadhaar.DrawerController;
import aadhaar.TaskCallback;
import org.json.JSONObject;

/**
 * Main screen after login. It shapes the tiles by user and dealer flags, drives the daily sync
 * steps and opens the new-connection flow.
 */
public class Dashboard extends Activity implements TaskCallback

{
    TextView cafLabel;
    TextView menuLabel4;
    DialogHelper alertHelper;
    TextView txtDate;
    TextView titleLabel;
    TextView statusLabel;
    ImageView cafImage;
    SettingsStore preferences;
    ImageView checkIcon;
    ImageView checkbox;
    ImageView homeImage;
    ImageView homeImage2;
    c_2 apiClient;
    ImageView backBtnImage;
    ImageView backBtnImage3;
    DrawerController clickListener;
    ImageView menuImage;
    ImageView logoImage;
    LinearLayout contentLayout;
    ImageView profileImage;
    LinearLayout footerLayout;
    LinearLayout connectionTileLayout;
    LinearLayout bulkEndUserLayout;
    LinearLayout flipperLayout;
    LinearLayout extraLayout;
    LinearLayout agentContainer;
    LinearLayout headerLayout;
    LinearLayout agentNumber;
    LinearLayout l1l4Container;
    LinearLayout existingPosLayout;
    LinearLayout menuLayout;
    Typeface customFont;
    Typeface txtFont;
    int kycType = -9;
    String confirmStatus;
    String settingUrl;
    String onboardUrl;
    /**
     * Daily log download runs only while this is -1.
     */
    int logsDownloadState;
    private final ServiceConnection serviceConnection;

    private void updateUserLabel(Context context) {
        RippleView txtUserLabel = findViewById(R.id.txtUserLabel);
        txtUserLabel.setTypeface(customFont);
        txtUserLabel.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        txtUserLabel.setSelected(true);
        txtUserLabel.setSingleLine(true);

        SettingsStore sessionStore = new SettingsStore(context);
        String AadharLogin = sessionStore.getValue("AadharLoginFlag");

        if (AadharLogin.isEmpty()) {
            AadharLogin = "0"; // Default value if no Aadhaar login is found
        }

        String username = sessionStore.getValue("userName1");
        String C = "";

        if (AadharLogin.equalsIgnoreCase("1")) {
            // This needs userName1 to be at least 4 characters long; a shorter value throws here.
            // For example, "ABC12345" gives the suffix "-2345".
            String last4Digits = username.substring(username.length() - 4);
            C = getResources().getString(R.string.txt_lable_uid) +
                    " " + sessionStore.getValue("userName1") + "-" + last4Digits;
        } else {
            C = getResources().getString(R.string.txt_lable_uid) +
                    " " + sessionStore.getValue("userName1");
        }

        String circleZoneCode = sessionStore.getValue("CircleZoneCode");
        String circleShortCode = sessionStore.getValue("CircleShortCode");

        String Loginflag = sessionStore.getValue("Login_servicetype");

        // A landline login with no activation mobile number drops the last-4 suffix and uses the
        // FMS zone and circle in place of the circle codes read above.
        if (Loginflag.equalsIgnoreCase("Landline") && sessionStore.getValue("Activation_MobileNo").isEmpty()) {
            C = getResources().getString(R.string.txt_lable_uid) +
                    " " + sessionStore.getValue("userName1");
            circleZoneCode = sessionStore.getValue("FMSZone");
            circleShortCode = sessionStore.getValue("FMSCircle");
        }

        // Shape is "<uid label> <userName1>[-last4]/<zone>/<circle>/(P|S)". For example, userName1
        // "ABC12345" with the Aadhaar flag set, zone "Z1" and circle "C1" gives "<uid label>
        // ABC12345-2345/Z1/C1/(P)".
        String UserId = C + "/" + circleZoneCode + "/" + circleShortCode;

        UrlMapper urlMapper = UrlMapper.getInstance2(this);
        // The tag is "(P)" only when UrlMapper reports that onboardUrl contains its base URL, so
        // onboardUrl must be set (see setupOnboardUrls) before this runs.
        UserId += "/" + (urlMapper.containsBaseUrl(onboardUrl) ? "(P)" : "(S)");

        String displayUsernameFlag = sessionStore.getValue("Username_on_screen");

        if (displayUsernameFlag.equalsIgnoreCase("true")) {
            txtUserLabel.setText(UserId);
            txtUserLabel.setVisibility(View.VISIBLE);
        } else {
            txtUserLabel.setVisibility(View.GONE);
        }
    }


    private void showKycTypeDialog() {
         // Reset on every open so that OK can tell no choice was made. The field starts at -9, so
         // openNewConnection sends "-9" if this dialog never ran.
         kycType = -1 ;
        final Dialog dialogview = new Dialog(Dashboard.this, R.style.DialogFullScreen);
        dialogview.setCancelable(true);
        dialogview.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View dialoglayaout = inflater.inflate(R.layout.activity_kyc_type, null, false);
        dialogview.setCanceledOnTouchOutside(true);
        dialogview.setContentView(dialoglayaout);
        dialogview.getWindow().setBackgroundDrawable(new ColorDrawable(R.color.transparent));


        TextView title=(TextView)dialogview.findViewById(R.id.txtTitle) ;

        title.setTypeface(customFont);
        RadioButton radiobuttonnewconenction=(RadioButton)dialogview.findViewById(R.id.radiobuttonnewconenction) ;
        RadioButton radiobuttonupgradation=(RadioButton)dialogview.findViewById(R.id.radiobuttonupgradation) ;
        RadioButton radiobuttondudkyc=(RadioButton)dialogview.findViewById(R.id.radiobuttondudkyc) ;
        radiobuttonnewconenction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every handler sets all three buttons itself so that exactly one of them shows as
                // checked.
                kycType = 1 ;
                radiobuttonnewconenction.setChecked(true);
                radiobuttonupgradation.setChecked(false);
                radiobuttondudkyc.setChecked(false);
            }
        });

        radiobuttonupgradation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                kycType = 0 ;
                radiobuttonnewconenction.setChecked(false);
                radiobuttonupgradation.setChecked(true);
                radiobuttondudkyc.setChecked(false);
            }
        });
        RippleView txtOk=(RippleView)dialogview.findViewById(R.id.btn_ok);
        txtOk.setTypeface(txtFont);
        txtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               dialogview.dismiss();
                // The dialog is dismissed in both cases. With a choice made, kycType simply holds
                // it for openNewConnection.
                if (kycType == -1 ) {
                    alertHelper.showAlert("Error", "Select KYC Type", "1");
                }

            }

        });
        RippleView txtCancel=(RippleView)dialogview.findViewById(R.id.txtCancel);
        txtCancel.setTypeface(txtFont);
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogview.dismiss();

            }

        });

        TextView txtContentOnly=(TextView)dialogview.findViewById(R.id.txtContentOnly) ;
        txtContentOnly.setTypeface(txtFont);

        TextView txtCommonContent=(TextView)dialogview.findViewById(R.id.txtCommonContent) ;
        txtCommonContent.setTypeface(txtFont);
        LinearLayout layoutContentOnly=(LinearLayout)dialogview.findViewById(R.id.layoutContentOnly) ;
        LinearLayout layoutCommonContent=(LinearLayout)dialogview.findViewById(R.id.layoutCommonContent) ;

        RelativeLayout dudkyc=(RelativeLayout)dialogview.findViewById(R.id.RLdudkyc) ;
        dudkyc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                kycType = 0 ;
                radiobuttonnewconenction.setChecked(false);
                radiobuttonupgradation.setChecked(true);
                radiobuttondudkyc.setChecked(false);
            }

        });

        RelativeLayout newConenction = dialogview.findViewById(R.id.RLnewconenction);

        newConenction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                kycType = 1 ;
                radiobuttonnewconenction.setChecked(true);
                radiobuttonupgradation.setChecked(false);
                radiobuttondudkyc.setChecked(false);
            }

        });

        RelativeLayout learnMore=(RelativeLayout)dialogview.findViewById(R.id.RLupgradation) ;
        // Only the new-connection row is offered; the upgradation row is hidden.
        learnMore.setVisibility(View.GONE);
        newConenction.setVisibility(View.VISIBLE);


        ImageView imgcancel = (ImageView)dialogview.findViewById(R.id.imgCancel);
        imgcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogview.dismiss();

            }

        });

        dialogview.show();
    }

    private void checkDailySync(boolean isBulkPos) {


        // A bulk POS does at most one of these steps per call, in a fixed order: daily OTP
        // validation first, then the DB log upload, then the mobile log download. Each "done
        // today" mark is compared as a dd/MM/yyyy string in the device's default zone, so the
        // cycle restarts when the local date changes.
        if (isBulkPos) {
            Date currentTime = Calendar.getInstance().getTime();
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            String formattedDate = sdf.format(currentTime);

            if (!formattedDate.equalsIgnoreCase(preferences.getValue("validate_Send_Date"))) {
                // OTP validation not yet sent today
                if (NetworkChecker.isConnectingToInternet()) {
                    sendValidateOtp();
                } else {
                    alertHelper.showMessage(getString(R.string.txt_msg_internet_error));
                }
            } else if (!formattedDate.equalsIgnoreCase(preferences.getValue("File_Send_Date"))) {
                if (NetworkChecker.isConnectingToInternet()) {

                    buildDbLogRequest(true);
                } else {
                    alertHelper.showMessage(getString(R.string.txt_msg_internet_error));
                }
            }
            else {
                // Check mobile logs flag
                String mblLogFlag = preferences.getValue("MobileLogsDownloadFlag");
                if (mblLogFlag != null && mblLogFlag.equalsIgnoreCase("1")) {
                    if (NetworkChecker.isConnectingToInternet()) {
                        // A log download starts only when logsDownloadState is -1, so a new one is
                        // not queued while the state holds any other value.
                        if (logsDownloadState == -1) {
                            buildDailyLogRequest(true);
                        }
                    } else {
                        alertHelper.showMessage(getString(R.string.txt_msg_internet_error));
                    }
                }
            }
        } else {
            Date currentTime = Calendar.getInstance().getTime();
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            String formattedDate = sdf.format(currentTime);

            // A non-bulk user skips OTP validation, leaving only the DB log upload and then the
            // mobile log download.
            if (!formattedDate.equalsIgnoreCase(preferences.getValue("File_Send_Date"))) {
                if (NetworkChecker.isConnectingToInternet()) {

                    buildDbLogRequest(true);
                } else {
                    alertHelper.showMessage(getString(R.string.txt_msg_internet_error));
                }
            } else {
                // Check mobile logs flag
                String mblLogFlag = preferences.getValue("MobileLogsDownloadFlag");
                if (mblLogFlag != null && mblLogFlag.equalsIgnoreCase("1")) {
                    if (NetworkChecker.isConnectingToInternet()) {
                        if (logsDownloadState == -1) {
                            buildDailyLogRequest(true);
                        }
                    } else {
                        alertHelper.showMessage(getString(R.string.txt_msg_internet_error));
                    }
                }
            }

        }
    }

    private void configureBulkHandling() {
        try {
            String userFlag = preferences.getValue("UserFlag");
            String dealerType = preferences.getValue("Deler_Type");

            AuditLogger.writeLog("Dashboard", "DKYCBulkHandling", "UserFlag: " + userFlag, "Deler_Type :" + dealerType);

            // UserFlag 3, 5 or 6 with one of the listed dealer types swaps the connection tile for
            // the bulk end-user tile. Flag 6 shows both tiles plus the individual-wide row.
            boolean isBulkUser = userFlag.equalsIgnoreCase("3") || userFlag.equalsIgnoreCase("5")
                    || userFlag.equalsIgnoreCase("6");

            if (isBulkUser && (dealerType.equalsIgnoreCase("CSC") ||
                    dealerType.equalsIgnoreCase("CSR") ||
                    dealerType.equalsIgnoreCase("DEPT") ||
                    dealerType.equalsIgnoreCase("OCSC") ||
                    dealerType.equalsIgnoreCase("CSCA"))) {

                connectionTileLayout.setVisibility(View.GONE);
                bulkEndUserLayout.setVisibility(View.VISIBLE);

                if (userFlag.equalsIgnoreCase("6")) {
                    LinearLayout indivwideConnLl = findViewById(R.id.indivwideConnLl);
                    indivwideConnLl.setVisibility(View.VISIBLE);
                    connectionTileLayout.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            AuditLogger.writeLog("Dashboard", "DKYCBulkHandling", "Exception: ", e.toString());
        }
    }
    private void sendValidateOtp() {

        String searchReqParam = null;
        JSONObject searchJobject = new JSONObject();
        String  deviceId = "";
        try {
            try {
                // The device ID falls back in this order: telephony device ID, then Wi-Fi MAC,
                // then ANDROID_ID, then a fixed placeholder. getDeviceId can throw when
                // phone-state access is not granted, and that case is caught here.
                final TelephonyManager mTelephony = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
                deviceId = mTelephony.getDeviceId();
                AuditLogger.writeLog("Dashboard", "validate_OTP", "IMEI", deviceId);
            } catch (Exception e) {
                e.printStackTrace();
                AuditLogger.writeLog("Dashboard", "validate_OTP", "IMEI", "Exception" + e.toString());
            }
            try {

                // "", " " and the literal "null" all count as missing, as well as a real null.
                if (deviceId == null || deviceId.equalsIgnoreCase("") || deviceId.equalsIgnoreCase(" ") || deviceId.equalsIgnoreCase("null")) {
                    WifiManager wm = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
                    String wifiMacAddress = wm.getConnectionInfo().getMacAddress();
                    deviceId = wifiMacAddress;
                    AuditLogger.writeLog(preferences.getValue("userName"), "validate_OTP", "Wifi Mac Address:", deviceId);
                }
            } catch (Exception e) {
                e.printStackTrace();
                AuditLogger.writeLog(preferences.getValue("userName"), "validate_OTP", "Wifi Mac Address:", e.toString());

            }

            if (deviceId == null || deviceId.equalsIgnoreCase("") || deviceId.equalsIgnoreCase(" ") || deviceId.equalsIgnoreCase("null")) {
                deviceId = Settings.Secure.getString(ResourceHolder.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
                AuditLogger.writeLog(preferences.getValue("userName"), "validate_OTP", "deviceID:", deviceId);

            }

            // Only a null or empty ANDROID_ID reaches this point, so IMEI is never sent empty.
            if (deviceId == null || deviceId.isEmpty()) {
                deviceId = "123456789";
            }
                searchJobject.put("TRANS_ID", "");
                searchJobject.put("INPUT_OTP_VALUE", "");
                searchJobject.put("IMEI", deviceId);
                searchJobject.put("MobileNumber", "");
                searchJobject.put("LOGIN_ID", preferences.getValue("userName"));
                searchJobject.put("EmailId", "");
                searchJobject.put("StatusFlag", "1");
                searchJobject.put("DeviceType", "Android");
                searchJobject.put("LobType", preferences.getValue("LobType"));
                searchJobject.put("USER_ID", preferences.getValue("UserId"));
                searchJobject.put("OnlyResFlag","true");

                Calendar cal = Calendar.getInstance();
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy hh:mm:ss:sss a", Locale.ENGLISH);
                sdf.format(cal.getTime());
                // ReqStartTime is sent as epoch milliseconds.
                searchJobject.put("ReqStartTime",(new Date()).getTime());
                searchReqParam = searchJobject.toString();

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // If building the JSON threw, searchReqParam is still null when it is placed in the
        // request array.
        String SendOtp = settingUrl + "/webresources/UserServices/validateOTP";
        String strarray[] = {"47", SendOtp, searchReqParam};


        // Nothing is sent when Login.service is null. Otherwise the OTP request (code "47") goes
        // out together with the DB and daily log requests built here.
        if (Login.service != null) {
            String[] dbLogReq = buildDbLogRequest(false);
            String[] DailyLogReq = buildDailyLogRequest(false);
            Login.service.sendRequests(strarray, dbLogReq, DailyLogReq,preferences);

        }



    }

    private void showFacialChoiceDialog() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.new_conn_facial_approach);
        // Not cancelable, so the dialog closes only through OK or Cancel.
        dialog.setCancelable(false);

        RadioGroup radioGroup = dialog.findViewById(R.id.radioGroup);
        // IS_FACIAL is written only when the selection changes. OK with nothing picked keeps
        // whatever value was stored before.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.rbNo) {
                preferences.setValue("IS_FACIAL", "false");
            } else {
                preferences.setValue("IS_FACIAL", "true");
            }
        });

        RippleView okButton = dialog.findViewById(R.id.btn_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNewConnection();
                dialog.dismiss();

            }
        });
        RippleView cancelButton = dialog.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel always leaves IS_FACIAL "false", whatever was selected.
                preferences.setValue("IS_FACIAL", "false");
                dialog.dismiss();

            }
        });

        dialog.show();
    }

    private void rearrangeLayouts() {
        try {
            LinearLayout layout1 = findViewById(R.id.indivwideConnLl);
            LinearLayout layout2 = findViewById(R.id.bulkEndUserLl);

            // Hide both
            layout1.setVisibility(View.GONE);
            layout2.setVisibility(View.GONE);

            LinearLayout l3ParentWrapper = findViewById(R.id.l3_parent_wrapper);
            int l3_childcount = l3ParentWrapper.getChildCount(); // Total child views in l3_parent_wrapper

            int l2ChildCount = layout2.getChildCount();

            // Taken before any removal, because after removeViewAt(0) index 0 of layout2 would be
            // a different child.
            LinearLayout l2_firstchild_wrapper = (LinearLayout) layout2.getChildAt(0);

            // Move the first child of layout2 into the second slot of l3_parent_wrapper
            if (l3_childcount == 3) {

                l3ParentWrapper.removeViewAt(1);
                layout2.removeViewAt(0);
                // A View can have only one parent, so the captured child has to leave layout2
                // before addView places it at index 1. The child count stays 3 after the swap, so
                // another call would swap again with layout2's next first child.
                l3ParentWrapper.addView(l2_firstchild_wrapper, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupLayoutVisibility() {
        agentContainer.setVisibility(View.VISIBLE);
        agentNumber.setVisibility(View.VISIBLE);
        existingPosLayout.setVisibility(View.VISIBLE);

        boolean isAgentIdentifiedAsDirect = false;
        boolean isUser2345 = false;
        boolean isIndirectWithAuth = false;

        String agentIdType = preferences.getValue("AgentIdentificationType");
        String userFlag = preferences.getValue("UserFlag");
        String userName1 = preferences.getValue("userName1");

        // Direct agent with 10-digit number
        if (userName1.length() == 10 && isNumeric(preferences.getValue("userName1")) && agentIdType.equalsIgnoreCase("DIRECT")) {
            agentNumber.setVisibility(View.VISIBLE);
            isAgentIdentifiedAsDirect = true;
        }

        // UserFlag = 5 or 6
        if (userFlag.equalsIgnoreCase("5") || userFlag.equalsIgnoreCase("6")) {
            agentNumber.setVisibility(View.VISIBLE);
            isUser2345 = true;
        }

        // Indirect agent with a non-empty token
        if (agentIdType.equalsIgnoreCase("INDIRECT") && !preferences.getValue("SP_USER_TOKEN").isEmpty()) {
            agentNumber.setVisibility(View.VISIBLE);
            isIndirectWithAuth = true;
        }

        // Adjust layout visibility
        if (!(isAgentIdentifiedAsDirect || isUser2345 || isIndirectWithAuth)) {
            agentContainer.setVisibility(View.GONE);
        }

        // Extra overrides
        agentContainer.setVisibility(View.VISIBLE);
        agentNumber.setVisibility(View.GONE);
        l1l4Container.setVisibility(View.VISIBLE);

        // If UserFlag = 3, show flipper and hide existing POS
        if (preferences.getValue("UserFlag").equalsIgnoreCase("3")) {
            flipperLayout.setVisibility(View.VISIBLE);
            existingPosLayout.setVisibility(View.GONE);

            ViewFlipper mainFlipper = findViewById(R.id.viewFlipper);
            mainFlipper.startFlipping();
            mainFlipper.setInAnimation(AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.fade_in));
            mainFlipper.setOutAnimation(AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.fade_out));
        }
    }




    private void setupOnboardUrls() {
        String LoginFlag = preferences.getValue("Login_servicetype");
        // OnboardContext is replaced only for Mobility and Landline logins. Any other service type
        // keeps whatever context was stored before.
        if (LoginFlag.equalsIgnoreCase("Mobility")) {
            preferences.setValue("OnboardContext", preferences.getValue("OnboardContext_MOB"));
        } else if (LoginFlag.equalsIgnoreCase("Landline")) {
            preferences.setValue("OnboardContext", preferences.getValue("OnboardContext_LL"));
        }

        // Plain concatenation with no separator added: PrimaryUrl "A" and context "/B" give "A/B".
        String onboardUrlString = preferences.getValue("PrimaryUrl") + preferences.getValue("OnboardContext");
        preferences.setValue("OnboardURL", onboardUrlString);

        // onboardUrl and settingUrl feed updateUserLabel, sendValidateOtp and
        // sendAddressChangeConfirm, so this has to run before those.
        onboardUrl = preferences.getValue("OnboardURL");
        settingUrl = preferences.getValue("SettingURL");
    }

    public void requestAppPermissions() {

        // Request code 200 identifies this batch when the permission result comes back.
        requestPermissions(new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.READ_PHONE_STATE},
                200);
    }


    public Calendar toCalendar(long timestamp, String dateFormat) {
        SimpleDateFormat outputFormat = new SimpleDateFormat(dateFormat);
        // Returns a Calendar set to the given epoch milliseconds in the default time zone.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timestamp);
        return cal;
    }


    public String getDeviceName() {

        String deviceName = "";
        try {
            String manufacturer = Build.MANUFACTURER;
            String model = Build.MODEL;
            // The check is case-sensitive. Manufacturer "M" with model "M X1" gives "M X1", while
            // model "X1" gives "M X1" through the else branch.
            if (model.startsWith(manufacturer)) {
                deviceName = capitalize(model);
            } else {
                deviceName = capitalize(manufacturer) + " " + model;
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return deviceName;


    }

    public String getIpAddress4() {
        String ip = "";
        try {
            WifiManager wm = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
            String ipAddress = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
            ip = ipAddress;
            if (ip == null || ip.contains("0.0.0.0")) {

                for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                    NetworkInterface intf = en.nextElement();
                    for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                        InetAddress inetAddress = enumIpAddr.nextElement();
                        if (!inetAddress.isLoopbackAddress()) {
                            if (inetAddress instanceof Inet4Address) {
                                ip = inetAddress.getHostAddress();
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return ip;
    }




    public void applyConfigLanguage() {
        String conlanguage = preferences.getValue("CONFIG LANGUAGE");

        String lang = "";
        // Any other configured language passes an empty code to setLocale.
        if (conlanguage.equalsIgnoreCase("French")) {
            lang = "fr";
        } else if (conlanguage.equalsIgnoreCase("Swahili")) {
            lang = "sw";
        } else if (conlanguage.equalsIgnoreCase("Hindi")) {
            lang = "hi";
        }
        setLocale(lang, conlanguage);

    }


    public void openNewConnection() {
        String userFlag = preferences.getValue("UserFlag");

        // UserFlag 20 and 21 are refused before any screen opens.
        if (userFlag.equalsIgnoreCase("20") || userFlag.equalsIgnoreCase("21")) {
            alertHelper.showMessage("This feature is not available for UD and UDA users.");
        } else {
            Intent i = new Intent(getApplicationContext(), New_Connection_Latest.class);
            i.putExtra("From", 1);
            // CASE carries kycType as text, such as "1" or "0", "-1" if the KYC dialog was closed
            // without a choice, or "-9" if it never opened.
            i.putExtra("CASE", "" + kycType);
            startActivityForResult(i, 0);
            overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
        }
    }


    public void showPermissionDialog(String header, String t)
    {
        final Dialog dialog = new Dialog(Dashboard.this,R.style.ConnectionDialogTheme);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View dialogLayout = inflater.inflate(R.layout.dialog_warning, null,false);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(dialogLayout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(R.color.transparent));
        TextView txtAlertHeader =  dialog.findViewById(R.id.txtAlertHeader);
        txtAlertHeader.setText(header);
        txtAlertHeader.setTypeface(txtFont);
        ImageView v= dialog.findViewById(R.id.imgHeader);
        v.setBackgroundResource(R.drawable.logo2);
        v.setVisibility(View.GONE);
        TextView txtMessage=dialog.findViewById(R.id.alertText);
        txtMessage.setText(t);
        txtMessage.setTypeface(txtFont);
        txtMessage.setTextColor(getResources().getColor(R.color.text_color));
        RippleView btnNo=(RippleView)dialog.findViewById(R.id.btnOk2);
        btnNo.setText("Goto Settings");
        btnNo.setTypeface(txtFont);

        btnNo.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                       dialog.dismiss();


                        // Opens this app's system details page so the user can grant permissions
                        // there; the dialog is dismissed first.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
                        startActivity(intent);
                    }
                });


        dialog.show();
    }


    public void sendAddressChangeConfirm() {

        String[] ConfirmStatusparams = new String[3];
        try
        {
            // Slot 0 is the request code, slot 1 the URL and slot 2 the JSON body. If building the
            // body throws, nothing is sent.
            ConfirmStatusparams[0] = "83";
            JSONObject jobject = new JSONObject();
            jobject.put("POS_ADDR_ID", preferences.getValue("POS_ADDR_ID"));
            // confirmStatus must be set before this call, because it is sent as it stands.
            jobject.put("CONFIRM_STATUS", confirmStatus);
            jobject.put("LOGIN_ID", preferences.getValue("userName"));
            jobject.put("POS_CODE", preferences.getValue("UserCode"));
            jobject.put("POS_NAME", preferences.getValue("DealerName"));
            jobject.put("POS_CTOPUP", preferences.getValue("Activation_MobileNo"));
            jobject.put("USER_AGENT_TYPE", preferences.getValue("AgentUserType"));
            jobject.put("POS_UID", preferences.getValue("UserId"));
            jobject.put("ZONE_CODE", preferences.getValue("CircleZoneCode"));
            jobject.put("USER_ID", preferences.getValue("UserId"));
            jobject.put("SSA_CODE", preferences.getValue("SSACode"));
            jobject.put("CIRCLE_CODE", preferences.getValue("CircleCode"));
            jobject.put("USER_FLAG", preferences.getValue("UserFlag"));
            jobject.put("AGENT_IDENT_TYPE", preferences.getValue("AgentIdentificationType"));
            jobject.put("SOURCE", "M");


            String ConfirmStatusUrl = onboardUrl + "/bsnl/POSInfo/savePOSAddrChangeConfirmStatus";
            ConfirmStatusparams[1] = ConfirmStatusUrl;
            ConfirmStatusparams[2] = jobject.toString();
            AuditLogger.writeLog(preferences.getValue("userName"), "Dashboard", "GetIndexTemplate", "URL : " + ConfirmStatusparams[1]);
            sendRequest(ConfirmStatusparams);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


}
