/*
 * Looks up a GSM number on the onboarding server, shows the POI and POA types it returns, makes
 * the user re-enter both document numbers until they match, then requests OTPs for the agent and
 * customer numbers and, on success, opens DKYCBulkForm. Every request goes through runTask as a
 * KycTask built from [request code, URL, JSON body]. onTaskComplete parses the reply by the code
 * of the last started task: 23 for the lookup and 9 for the OTP request. Fields filled by the
 * lookup (poiNumber, poaNumber, gsmResultJson) are read later by Validate and by the OTP success
 * branch. SettingsStore supplies session values for each request body and receives the OTP
 * details. At creation, a location settings check starts when a GPS provider exists but is
 * switched off.
 */
package com.ixvofen.uniserve_sanchar_aadhaar;

import com.google.android.gms.common.ConnectionResult;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.LocationService;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import aadhaar.AuditLogger;
import aadhaar.BackgroundTask;
import aadhaar.DialogHelper;
import aadhaar.HexTextCodec;
import aadhaar.KycTask;
import aadhaar.SettingsStore;
import aadhaar.TaskCallback;
import aadhaar.TaskProgressHandler;
import aadhaar.UrlMapper;

import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

import org.json.JSONObject;

/**
 * Implements TaskCallback so the task manager can hand finished KycTasks back through
 * onTaskComplete.
 */
public class DKYCBulkGSMSearch extends Activity implements TaskCallback {

  TextView poiTypeLabel, poaTypeLabel;
  EditText poiNumberInput, poaNumberInput;
  Typeface boldTypeface, lightTypeface;
  /**
   * Base server URL, read again from settings in onCreate and onResume and prefixed to each
   * request path.
   */
  String onboardUrl;
  /**
   * Last started request, also restored after a configuration change; onTaskComplete reads its
   * requestCode, not the finished task's, to decide how to parse the reply.
   */
  KycTask requestTask;
  private TaskProgressHandler taskManager;

  GoogleApiClient googleApiClient;
  DialogHelper alertHelper;
  SettingsStore prefs;
  LinearLayout layoutInput, layoutVerified,layoutDetails;
  RippleView submitButton;
  InputMethodManager inputMethodManager;
  /**
   * Passed to startResolutionForResult; onActivityResult leaves the activity open for this code.
   */
  int resolutionRequestCode = 199;
  EditText gsmNumberInput;
  EditText agentMobileInput;
  EditText customerMobileInput;
  String lastError = "";
  /**
   * Full JSON of a successful lookup, forwarded unchanged as the GSM_RESULT extra to DKYCBulkForm.
   */
  String gsmResultJson = "";


  /**
   * Filled from a STATUS "0" lookup reply with optString, so a missing key leaves an empty string.
   */
  String poiType = "";
  String poaType = "";
  String simNumber = "";
  String imsi = "";
  /**
   * Expected document numbers that Validate compares against what the user types.
   */
  String poiNumber = "";
  String poaNumber = "";
  boolean enabled = true;

  /**
   * "YES" or "NO", set together with the PWD_CHECK setting by the radio group listener.
   */
  String passwordCheck = "NO";
  /**
   * Sent as AUTH_TYPE; a STATUS "1" reply to request 9 may replace it, so the next SendOTP uses
   * the value from the server.
   */
  String authType = "BOTH";

  /**
   * Sent as TX_ID only when sendCustomerOtp is called with isResend "true".
   */
  String txId = "";
  String otpValue = "";

  /**
   * Builds and connects the client only once, then asks for high-accuracy location settings (30 s
   * interval, 5 s fastest). Only RESOLUTION_REQUIRED gets a response: the system dialog to turn
   * location on, with its result coming back through onActivityResult. All other status codes are
   * ignored.
   */
  private void startGpsCheck() {
    if (googleApiClient == null) {
      googleApiClient = new GoogleApiClient.Builder(this)
        .addApi(LocationServices.API)
        .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
          @Override
          public void onConnected(Bundle bundle) {
          }

          @Override
          public void onConnectionSuspended(int i) {
            // Reconnects after a suspension so the client stays usable while this activity is
            // alive.
            googleApiClient.connect();
          }
        })
        .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
          @Override
          public void onConnectionFailed(ConnectionResult connectionResult) {
            Log.d("Location error", "Location error " + connectionResult.getErrorCode());
          }
        }).build();
      googleApiClient.connect();
      LocationRequest locationRequest = LocationRequest.create();
      locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
      locationRequest.setInterval(30 * 1000);
      locationRequest.setFastestInterval(5 * 1000);
      LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
      builder.setAlwaysShow(true);
      LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build()).setResultCallback(new ResultCallback() {
        @Override
        public void onResult(Result result) {
          final LocationSettingsResult settingsResult = (LocationSettingsResult) result;
          final Status status = settingsResult.getStatus();
          switch (status.getStatusCode()) {
            // resolution required: ask the user to turn on location
            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
              try {
                // A failed launch of the resolution dialog is caught and ignored, leaving location
                // as it was.
                status.startResolutionForResult(DKYCBulkGSMSearch.this, resolutionRequestCode);
              } catch (IntentSender.SendIntentException e) {
              }
              break;
          }
        }
      });
    }
  }

  /**
   * Returns -1 if the package lookup throws; callers send the result as the VERSION_CODE string.
   */
  private int getVersionCode() {
    int code = -1;
    try {
      code = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES).versionCode;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return code;
  }

  /**
   * Checks only whether a GPS provider exists on the device, not whether it is enabled. A null
   * manager or null provider list counts as no GPS.
   */
  private boolean isGpsAvailable(Context context) {
    LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    if (lm != null) {
      List<String> providers = lm.getAllProviders();
      if (providers != null) {
        return providers.contains(lm.GPS_PROVIDER);
      } else {
        return false;
      }
    } else {
      return false;
    }
  }

  /**
   * Every request code goes to the default branch. Results for the location dialog are ignored;
   * for anything else this activity finishes unless the result code is 2. For example,
   * DKYCBulkForm started with code 0 and returning RESULT_OK (-1) closes this screen too, while
   * returning 2 keeps it open.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      default:
        if (requestCode != resolutionRequestCode) {
          if (resultCode != 2) {
            finish();
            overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
          }
        }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.activity_dkycbulk_gsm_search);

    boldTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");
    lightTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light_1.ttf");

    prefs = new SettingsStore(DKYCBulkGSMSearch.this);
    alertHelper = new DialogHelper(this);
    onboardUrl = prefs.getString("OnboardURL");

    // Clears any OTP transaction id left in settings from an earlier session.
    prefs.putString("LOC_REF_OTP_TX_ID", "");
    taskManager = new TaskProgressHandler(this, this);
    // After a rotation, the running task comes back here and is reattached, so its completion
    // still reaches onTaskComplete with a matching requestCode.
    requestTask = (KycTask) getLastNonConfigurationInstance();
    taskManager.attachTask(getLastNonConfigurationInstance());
    inputMethodManager = ((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE));
    refreshHeaderLabel(DKYCBulkGSMSearch.this);
    RippleView titleView = (RippleView) findViewById(R.id.lblAadharTitle);
    titleView.setText("DKYC END User Onboarding");
    titleView.setTypeface(boldTypeface);

    RippleView zoho_widget_button = (RippleView) findViewById(R.id.zoho_widget_button);
    zoho_widget_button.setVisibility(View.GONE);
    RippleView ivRaiseTicket = (RippleView) findViewById(R.id.ivRaiseTicket);
    ivRaiseTicket.setVisibility(View.GONE);
    View LayoutTabs = findViewById(R.id.include_tabs);
    LayoutTabs.setVisibility(View.GONE);

    RippleView ivBackButton = (RippleView) findViewById(R.id.ivBackButton);
    ivBackButton.setBackgroundResource(R.drawable.ic_home);
    ivBackButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showExitDialog(getString(R.string.str_back));
      }
    });

    layoutInput = (LinearLayout) findViewById(R.id.LayoutSearch);
    layoutVerified = (LinearLayout) findViewById(R.id.verifiedLayout);
    layoutDetails = (LinearLayout) findViewById(R.id.layoutDetails);

    gsmNumberInput = (EditText) findViewById(R.id.edt_gsm_number);
    gsmNumberInput.setTypeface(lightTypeface);
    // Number fields accept up to 10 digits, with the first digit 6 to 9, checked as each character
    // is typed.
    gsmNumberInput.setFilters(createMobileInputFilter("(^[6-9]{1})([0-9]{0,9})$", 10, gsmNumberInput));
    agentMobileInput = (EditText) findViewById(R.id.edt_agent_mobile_num);
    agentMobileInput.setTypeface(lightTypeface);
    agentMobileInput.setFilters(createMobileInputFilter("(^[6-9]{1})([0-9]{0,9})$", 10, agentMobileInput));

    // For DIRECT agents, a stored activation number (if not empty) is filled in and locked.
    // Otherwise the login name is filled in and locked, so only the first case can leave the field
    // editable.
    if(prefs.getString("AgentIdentificationType").equalsIgnoreCase("DIRECT")) {
      if (!prefs.getString("Activation_MobileNo").equalsIgnoreCase("")) {
        agentMobileInput.setText(prefs.getString("Activation_MobileNo"));
        agentMobileInput.setEnabled(false);
      }
    } else {
      agentMobileInput.setText(prefs.getString("userName1"));
      agentMobileInput.setEnabled(false);
    }
    customerMobileInput = (EditText) findViewById(R.id.edt_customer_mobile_num);
    customerMobileInput.setTypeface(lightTypeface);
    customerMobileInput.setFilters(createMobileInputFilter("(^[6-9]{1})([0-9]{0,9})$", 10, customerMobileInput));
    poiTypeLabel = (TextView) findViewById(R.id.PoiType);
    poaTypeLabel = (TextView) findViewById(R.id.PoaType);
    poiNumberInput = (EditText) findViewById(R.id.PoiNumber);
    poaNumberInput = (EditText) findViewById(R.id.PoaNumber);
    submitButton = (RippleView) findViewById(R.id.btnSubmitGSM);
    submitButton.setOnClickListener(new View.OnClickListener() {

      public void onClick(View v) {

        // Length is the only check left here, since the input filter already limits the field to
        // digits starting with 6 to 9.
        if (gsmNumberInput.getText().toString().length() != 10) {
          gsmNumberInput.setError(Html.fromHtml("<font  color='black'><big>Enter 10 digits mobile number</big></font>"));
        } else {
          gsmNumberInput.setError(null);
          inputMethodManager.hideSoftInputFromWindow(gsmNumberInput.getWindowToken(), 0);
          submitGsmSearch();
        }
      }

    });

    LinearLayout lvLocRefRski = (LinearLayout) findViewById(R.id.lvLocReferOtp);
    lvLocRefRski.setVisibility(View.VISIBLE);

    RadioGroup rgLocRefRski = (RadioGroup) findViewById(R.id.rgLocReferOTP);
    // Resets PWD_CHECK so the stored flag matches passwordCheck's starting value "NO".
    prefs.putString("PWD_CHECK", "false");
    rgLocRefRski.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rbPwdYes) {
          passwordCheck = "YES";
          prefs.putString("PWD_CHECK", "true");
          alertHelper.showStatusDialog(DKYCBulkGSMSearch.this.getResources().getString(R.string.str_header),
            DKYCBulkGSMSearch.this.getResources().getString(R.string.str_location_pwd_note), "3");
        } else {
          passwordCheck = "NO";
          prefs.putString("PWD_CHECK", "false");
        }
      }
    });

    LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
    boolean result = isGpsAvailable(this);
    // finish() does not stop onCreate, so the steps below still run on a device without GPS.
    if (result == false) {
      Toast.makeText(this, "Gps not Supported", Toast.LENGTH_SHORT).show();
      finish();
    }
    // The settings dialog is attempted only when a GPS provider exists and is disabled.
    if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || !isGpsAvailable(this)) {
      Log.e("jordan", "Gps already enabled");
    } else {
      Log.e("jordan", "Gps already enabled");
      startGpsCheck();
    }
  }

  @Override
  protected void onDestroy() {
    // The client exists only if startGpsCheck ran, hence the null check.
    if (googleApiClient != null) {
      googleApiClient.disconnect();
    }
    super.onDestroy();
  }

  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event) {
    // Back goes through the exit confirmation instead of closing the screen directly.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      if (keyCode == KeyEvent.KEYCODE_BACK) {
        showExitDialog(getString(R.string.str_back));
        return true;
      }
    }
    return super.onKeyUp(keyCode, event);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Reread so a URL changed on another screen applies to the next request sent from here.
    onboardUrl = prefs.getString("OnboardURL");
    DKYCBulkGSMSearch.this.refreshHeaderLabel(DKYCBulkGSMSearch.this);
  }

  /**
   * Builds "<label> <userName1>[-last 4 digits]/<zone>/<circle short code>/(P or S)". For example,
   * AadharLoginFlag "1" and userName1 "9876543210" give "... 9876543210-3210/...". The label is
   * shown only when Username_on_screen is "true".
   */
  private void refreshHeaderLabel(
    Context context) {
    RippleView headerLabel = (RippleView) findViewById(R.id.widgetlbl);
    headerLabel.setTypeface(boldTypeface);
    headerLabel.setEllipsize(TextUtils.TruncateAt.MARQUEE);
    headerLabel.setSelected(true);
    headerLabel.setSingleLine(true);
    String headerText = "";
    SettingsStore prefs = new SettingsStore(
      context);
    String zone_loggin = prefs.getString("AadharLoginFlag");
    // An empty login flag is treated as "0", so only the suffix-free form is built.
    if (zone_loggin.isEmpty())
      zone_loggin = "0";
    String userName = prefs.getString("userName1");
    if (zone_loggin.equalsIgnoreCase("1")) {
      headerText = getResources().getString(R.string.str_btn_new_dkyc) + " " + prefs.getString("userName1") + "-" + userName.substring(userName.length() - 4, userName.length());
    } else {
      headerText = getResources().getString(R.string.str_btn_new_dkyc) + " " + prefs.getString("userName1");
    }

    UrlMapper urlMapper = UrlMapper.getInstance2(this);
    String onboardUrl = prefs.getString("OnboardURL");
    String sUrl = "(S)";
    // "(P)" marks an OnboardURL that UrlMapper recognises as one of its base URLs; anything else
    // shows "(S)".
    boolean isProdUrl = urlMapper.containsBaseUrl(onboardUrl);
    if (isProdUrl) {
      sUrl = "(P)";
    }
    headerText = headerText + "/" + prefs.getString("CircleZoneCode")
      + "/" + prefs.getString("CircleShortCode") + "/" + sUrl;

    if (prefs.getString("Username_on_screen").equalsIgnoreCase("true")) {
      headerLabel.setText(headerText);
      headerLabel.setVisibility(View.VISIBLE);
    } else {
      headerLabel.setVisibility(View.GONE);
    }
  }

  /**
   * Checks run in order and stop at the first failure: agent length, password choice, customer
   * length, then the two numbers being equal. Only if all pass does it request OTPs with isResend
   * "false" and the current authType.
   */
  public void SendOTP(View view) {

    String agentmob = agentMobileInput.getText().toString().trim();
    String customermob = customerMobileInput.getText().toString().trim();
    if (agentmob.length() != 10) {
      agentMobileInput.setError(Html.fromHtml("<font  color='black'><big>Agent mobile number must be 10 digits long</big></font>"));
      return;
    }
    if (passwordCheck.isEmpty()) {
      alertHelper.showInfoDialog(getString(R.string.str_header),getResources().getString(R.string.err_loc_location_not_available_text));
      return;
    }
    if (customermob.length() != 10) {
      customerMobileInput.setError(Html.fromHtml("<font  color='black'><big>Customer alternate mobile number is either empty or not 10 digit long.</big></font>"));
      return;
    }
    if (agentmob.equalsIgnoreCase(customermob)) {
      alertHelper.showInfoDialog(getString(R.string.str_header), "Agent mobile number not allowed as Customer alternate mobile number");
      return;
    }
    sendCustomerOtp(authType, "false", agentMobileInput.getText().toString(), customerMobileInput.getText().toString());
  }

  /**
   * Typed numbers must exactly equal (case-sensitive) the ones from the lookup; for example
   * "abc123" against "ABC123" fails. Empty entries are rejected first, so a lookup reply with no
   * POI_NUMBER or POA_NUMBER can never pass.
   */
  public void Validate(View view) {
    String poiNum = poiNumberInput.getText().toString();
    String poaNum = poaNumberInput.getText().toString();
    if (poiNum.isEmpty() && poaNum.isEmpty()) {
      poiNumberInput.setError(Html.fromHtml("<font  color='black'><big>Enter " + poiType + "  Number</big></font>"));
      poaNumberInput.setError(Html.fromHtml("<font  color='black'><big>Enter " + poaType + " Number</big></font>"));
      alertHelper.showToast("Enter POI,POA Numbers");
    } else if (poiNum.isEmpty()) {
      poiNumberInput.setError(Html.fromHtml("<font  color='black'><big>Enter " + poiType + " Number</big></font>"));
      alertHelper.showToast("Enter POI Number");
    } else if (poaNum.isEmpty()) {
      poaNumberInput.setError(Html.fromHtml("<font  color='black'><big>Enter " + poaType + " Number</big></font>"));
      alertHelper.showToast("Enter POA Number");
    } else if (poiNum.equals(poiNumber) && poaNum.equals(poaNumber)) {
      alertHelper.showToast("sucsess");
      layoutVerified.setVisibility(View.VISIBLE);
      layoutInput.setVisibility(View.GONE);
      layoutDetails.setVisibility(View.GONE);
    } else if (!poiNum.equals(poiNumber) && !poaNum.equals(poaNumber)) {
      alertHelper.showToast("Invalid POI and POA Numbers");
    } else if (!poiNum.equals(poiNumber)) {
      alertHelper.showToast("Invalid POI Number");
    } else if (!poaNum.equals(poaNumber)) {
      alertHelper.showToast("Invalid POA Number");
    }
  }

  /**
   * A cancelled task only shows a toast. Otherwise, a non-String result, an empty string,
   * unparsable JSON or a missing MESSAGE or STATUS all end in "Server Problem", since getString
   * throws on absent keys. Request codes other than 9 and 23 are ignored without any message.
   */
  @Override
  public void onTaskComplete(BackgroundTask task) {
    if (task.isCancelled()) {
      alertHelper.showToast(getString(R.string.str_request_cancelled));
    } else {
      try {
        String strResult = null;
        Object obj = task.get();
        if (obj instanceof String)
          strResult = (String)obj;
        // Uses the field, not the task argument, so it depends on runTask having replaced
        // requestTask before this task started.
        int reqCode = this.requestTask.requestCode;

        System.out.println("reqCode : " + reqCode);
        AuditLogger.writeLog(prefs.getString("userName"), "DkycBulkGSMSearch", "OnTask", "Result received for request : " + reqCode);
        if (strResult != null && strResult.length() > 0) {

          JSONObject json = new JSONObject(strResult);
          // Reply to sendCustomerOtp. STATUS "0" stores numbers, OTPs, transaction ids and times
          // and moves on; "1" keeps agent details and a new auth type and shows an info dialog;
          // any other status shows a warning.
          if (reqCode == 9) {
            String resultMsg = json.getString("MESSAGE");
            String resultStatus = json.getString("STATUS");
            if (resultStatus.equalsIgnoreCase("0")) {
              prefs.putString("AGENT_OTP_MOB_NO", agentMobileInput.getText().toString());
              prefs.putString("CUST_OTP_MOB_NO", customerMobileInput.getText().toString());
              alertHelper.showToast(resultMsg);
              if (json.has("AGENT_OTP")) {
                otpValue = json.getString("AGENT_OTP");
                // Each OTP is passed through HexTextCodec.decodeText before it is stored in
                // settings.
                otpValue = new HexTextCodec().decodeText(otpValue);
                prefs.putString("AGENT_OTP", otpValue);
              }
              if (json.has("CUST_OTP")) {
                otpValue = json.getString("CUST_OTP");
                otpValue = new HexTextCodec().decodeText(otpValue);
                prefs.putString("CUST_OTP", otpValue);
              }
              if (json.has("AGENT_TX_ID")) {
                prefs.putString("AGENT_OTP_TX_ID", json.getString("AGENT_TX_ID"));
              }
              if (json.has("CUST_TX_ID")) {
                prefs.putString("CUST_OTP_TX_ID", json.getString("CUST_TX_ID"));
              }
              if (json.has("AGENT_OTP_TIME")) {
                prefs.putString("AGENT_OTP_TIME", json.getString("AGENT_OTP_TIME"));
              }
              if (json.has("CUST_OTP_TIME")) {
                prefs.putString("CUST_OTP_TIME", json.getString("CUST_OTP_TIME"));
              }

              // The location service is started before the form opens, and only on a successful
              // OTP request.
              startService(new Intent(DKYCBulkGSMSearch.this, LocationService.class));

              final Intent searchForm = new Intent(DKYCBulkGSMSearch.this, DKYCBulkForm.class);
              searchForm.putExtra("GSM_RESULT", gsmResultJson);
              // Request code 0 routes the form's result to onActivityResult, where anything but
              // result 2 also closes this screen.
              startActivityForResult(searchForm, 0);
              overridePendingTransition(
                R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);

            } else if (resultStatus.equalsIgnoreCase("1")) {
              if (json.has("AGENT_TX_ID")) {
                prefs.putString("AGENT_OTP_TX_ID", json.getString("AGENT_TX_ID"));
              }
              if (json.has("AGENT_OTP")) {
                otpValue = json.getString("AGENT_OTP");
                otpValue = new HexTextCodec().decodeText(otpValue);
                prefs.putString("AGENT_OTP", otpValue);
              }
              if (json.has("AUTH_TYPE")) {
                authType = json.getString("AUTH_TYPE");
              }
              alertHelper.showStatusDialog(getResources().
                  getString(R.string.str_header),
                resultMsg, "3");
            } else {
              alertHelper.showStatusDialog(getResources().
                  getString(R.string.str_alert_warning_title),
                resultMsg, "1");
            }
          } else if (reqCode == 23) {
            String resultMsg = json.getString("MESSAGE");
            String resultStatus = json.getString("STATUS");
            if (resultStatus.equalsIgnoreCase("0")) {
              gsmResultJson = json.toString();
              poiType = json.optString("POI_TYPE");
              poaType = json.optString("POA_TYPE");
              poiTypeLabel.setText(poiType);
              poaTypeLabel.setText(poaType);
              simNumber = json.optString("SIMNUMBER");
              imsi = json.optString("IMSI");
              poiNumber = json.optString("POI_NUMBER");
              poaNumber = json.optString("POA_NUMBER");

              customerMobileInput.setText(json.optString("ALT_CONT_NO"));
              customerMobileInput.setEnabled(false);
              layoutVerified.setVisibility(View.GONE);
              layoutInput.setVisibility(View.GONE);
              layoutDetails.setVisibility(View.VISIBLE);

            } else if (resultStatus.equalsIgnoreCase("1")) {
              alertHelper.showStatusDialog(getResources().
                  getString(R.string.str_alert_title),
                resultMsg, "3");
            } else {
              alertHelper.showStatusDialog(getResources().
                  getString(R.string.str_alert_warning_title),
                resultMsg, "1");
            }
          }
        } else {
          alertHelper.showToast("Server Problem");
        }
      } catch (Exception e) {
        Log.e("ERROR", e.toString());
        e.printStackTrace();
        alertHelper.showToast("Server Problem");
      }
    }
  }

  /**
   * The dialog cannot be dismissed by a back press or an outside tap; only the logo, No or Yes
   * close it.
   */
  public void showExitDialog(String msg) {
    final Dialog dialog = new Dialog(DKYCBulkGSMSearch.this);
    dialog.setCancelable(false);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View v = inflater.inflate(R.layout.alert_dialog, null, false);
    dialog.setCanceledOnTouchOutside(false);
    dialog.setContentView(v);
    ImageView iconImage = (ImageView) dialog.findViewById(R.id.imgLogo);
    iconImage.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        dialog.dismiss();
      }
    });
    TextView title = (TextView) dialog.findViewById(R.id.lblApplication);
    title.setText("Exit");
    title.setTypeface(boldTypeface);
    TextView msgTextView = (TextView) dialog.findViewById(R.id.lblMessage);
    msgTextView.setText(msg);
    msgTextView.setTypeface(lightTypeface);

    RippleView btnYes = (RippleView) dialog.findViewById(R.id.btnYes);
    btnYes.setTypeface(lightTypeface);
    btnYes.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        dialog.dismiss();
        // Result code 2 is the value this class's own onActivityResult treats as a reason not to
        // finish.
        setResult(2);
        finish();
        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
      }
    });

    RippleView btnNo = (RippleView) dialog.findViewById(R.id.btnNo);
    btnNo.setTypeface(lightTypeface);
    btnNo.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        dialog.dismiss();
      }
    });
    dialog.show();
  }

  /**
   * Sends the lookup as request 23. Any exception, including the package lookup, is only printed
   * and no request is sent.
   */
  public void submitGsmSearch() {
    try {
      JSONObject object = new JSONObject();
      object.put("GSM_NO", gsmNumberInput.getText().toString().trim());

      object.put("CTOPNO", prefs.getString("Activation_MobileNo"));
      object.put("USER_ID", prefs.getString("UserId"));
      object.put("CIRCLE_CODE", prefs.getString("CircleCode"));
      object.put("USER_FLAG", prefs.getString("UserFlag"));
      // JOB_TYPE is filled from the same UserFlag setting as USER_FLAG.
      object.put("JOB_TYPE", prefs.getString("UserFlag"));

      object.put("CIRCLE_SHORT_CODE", prefs.getString("CircleShortCode"));
      object.put("MAPPING_CODE", prefs.getString("MappingCode"));
      object.put("SSA_CODE", prefs.getString("SSACode"));
      object.put("ZONE_CODE", prefs.getString("CircleZoneCode"));
      object.put("JOB_SOURCE", "M");
      object.put("SS_CODE", prefs.getString("UserCode"));

      object.put("AGENT_IDENT_TYPE", prefs.getString("AgentIdentificationType"));
      object.put("USER_AGENT_TYPE", prefs.getString("AgentUserType"));
      object.put("DEALER_TYPE", prefs.getString("Deler_Type"));
      object.put("LOGIN_ID", prefs.getString("userName"));

      PackageInfo pInfo = getPackageManager().getPackageInfo(
        getPackageName(), 1);
      object.put("APP_VERSION", pInfo.versionName);
      object.put("VERSION_CODE", getVersionCode() + "");
      String[] params = new String[3];
      params[0] = "23";
      params[1] = onboardUrl + "/carrier/CUG/fetchCUGGSMInfo";
      params[2] = object.toString();
      AuditLogger.writeLog(prefs.getString("userName"), "Reverifymobile", "validateREVOTP",
        "URL : " + params[1]);
      runTask(params);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Returns a length filter followed by a pattern filter. Returning null accepts the edit and ""
   * drops it, and a rejected edit also sets an error on editText.
   */
  public InputFilter[] createMobileInputFilter(final String patternString, final int maxLength, final EditText editText) {

    InputFilter[] inputFilters = new InputFilter[]{
      new InputFilter.LengthFilter(maxLength),
      new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

          Pattern pattern = Pattern.compile(patternString);
          String input = "";
          boolean isValid = true;
          // Text longer than one character is matched on its own, not merged with the existing
          // text, so a valid 10-digit paste passes even over existing content.
          if (source.length() > 1) { //input is from paste clip board

            String pasteString = String.valueOf(source);
            Matcher matcher = pattern.matcher(pasteString);

            if (!matcher.matches()) {
              isValid = false;
            }
          } else {
            // A typed character is put into the current text in place of the replaced range, and
            // the whole result must match. For example, "98" plus "7" gives "987" (accepted),
            // while an empty field plus "5" gives "5" (rejected). A deletion has an empty source,
            // so the loop never runs and it is accepted.
            input = dest.toString();
            for (int i = start; i < end; i++) {
              String sourceString = source.charAt(i) + "";
              input = input.substring(0, dstart) + sourceString + input.substring(dend);
              Matcher matcher = pattern.matcher(input);
              if (!matcher.matches()) {
                isValid = false;
                break;
              }
            }
          }
          if (!isValid) {
            try {
              if (editText != null && editText instanceof EditText) {
                editText.setError(Html.fromHtml("<font  color='black'><big>It should be a valid mobile number which should start with 6,7,8,9</big></font>"));
              }
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
          return (isValid) ? null : "";
        }
      }
    };
    return inputFilters;
  }

  /**
   * Sends the OTP request as code 9. The message argument is the agent number and custmsg the
   * customer number. TX_ID stays empty unless isResend is "true", in which case txId is sent.
   */
  public void sendCustomerOtp(String authtype, String isResend, String message, String custmsg) {
    try {
      JSONObject object = new JSONObject();

      object.put("AGENT_TYPE", prefs.getString("AgentUserType"));
      object.put("LOGIN_ID", prefs.getString("userName"));
      object.put("JOB_SOURCE", "M");
      object.put("JOB_TYPE", "DKYC");
      object.put("CIRCLE_SH_CODE", prefs.getString("CircleShortCode"));
      object.put("JOB_USER", prefs.getString("UserFlag"));
      object.put("USER_ID", prefs.getString("UserId"));
      object.put("USER_ID", prefs.getString("UserId"));
      object.put("TX_ID", "");
      object.put("isResend", isResend);
      object.put("AUTH_TYPE", authtype);
      object.put("AGENT_GSMNO", message);
      object.put("CUST_GSMNO", custmsg);
      object.put("USER_FLAG", prefs.getString("UserFlag"));
      object.put("CIRCLE_CODE", prefs.getString("CircleCode"));
      object.put("ZONE_CODE", prefs.getString("CircleZoneCode"));
      object.put("SSA_CODE", prefs.getString("SSACode"));
      object.put("SS_CODE", prefs.getString("UserCode"));
      object.put("DB_LINK", prefs.getString("DBLink"));
      object.put("BO_DBLink", prefs.getString("BODbLink"));
      object.put("LOCATION", prefs.getString("UserCode"));
      object.put("CTOPNO", prefs.getString("Activation_MobileNo"));
      object.put("VERSION_CODE", getVersionCode() + "");

      if (isResend.equalsIgnoreCase("true")) {
        object.put("TX_ID", txId);
      }
      String[] params = new String[3];
      params[0] = "9";
      params[1] = onboardUrl + "/carrier/CUG/sendOTPForCUGKyc";
      params[2] = object.toString();
      AuditLogger
        .writeLog(prefs.getString("userName"), "DkycBulkSearch", "validateREVOTP", "URL : "
          + params[1]);
      runTask(params);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Clears the previous task first, then replaces requestTask before starting it so onTaskComplete
   * reads the new request code.
   */
  public void runTask(String[] params) {
    taskManager.clearTask();
    requestTask = new KycTask(getResources(), params);
    taskManager.runTask(this.requestTask);
  }

  /**
   * Hands the running task to the next instance of this activity, which picks it up in onCreate
   * through getLastNonConfigurationInstance.
   */
  @Override
  public Object onRetainNonConfigurationInstance() {
    return taskManager.releaseTask();
  }
}
