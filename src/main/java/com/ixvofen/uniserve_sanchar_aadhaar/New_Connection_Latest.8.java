package com.ixvofen.uniserve_sanchar_aadhaar;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ixvofen.uniserve_sanchar_aadhaar.shared.MyDatePicker;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;
import aadhaar.AuditLogger;
import aadhaar.DialogHelper;
import aadhaar.SettingsStore;
import aadhaar.TaskCallback;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.List;
import org.json.JSONObject;

public class New_Connection_Latest extends Activity implements TaskCallback {
    EditText dateInput;
    EditText dateField;
    EditText mobileNoEditText;

    LinearLayout contentLayout;

    List fileList;
    String baseUrl = "";
    /**
     * Holds the zero-based month of the date being picked. attemptCount holds the day and
     * retryCount the year. Both pickers write these three fields, and the done handlers read them.
     */
    private int maxRetries;

    EditText detailInput;

    int currentYear;
    int currentDay;
    String serverTime = "";
    EditText alternateField;

    int defaultMonth = 1;
    private int retryCount;
    private int attemptCount;
    SettingsStore preferences;

    DialogHelper alertHelper;

    List circleNames = new ArrayList<>();

    LinearLayout townLayout;
    ArrayAdapter cafAdapter;
    String otpTxnId = "";
    String agentType = "";

    AutoCompleteTextView autoCompleteAddress;
    AutoCompleteTextView autoCompletePin;
    AutoCompleteTextView circleAutoComplete;

    void showDatePicker() {
        try {
            Dialog dialog = new Dialog(New_Connection_Latest.this, R.style.ThemeDialogCustom);
            dialog.setCancelable(true);
            // Feature 1 is Window.FEATURE_NO_TITLE. It must be requested before setContentView, or
            // the platform throws.
            dialog.requestWindowFeature(1);
            View viewDialog = ((LayoutInflater) getSystemService("layout_inflater")).inflate(R.layout.date_picker, null, false);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setContentView(viewDialog);
            Window window = dialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(R.color.transparent));
            String value = alternateField.getText().toString().trim();
            // No date entered yet: start from the default date
            if (value.equalsIgnoreCase("DD-MM-YYYY") || value.equalsIgnoreCase("01-01-1900")) {
                // defaultMonth is one-based here, like typed text, because 1 is subtracted below.
                value = Integer.toString(currentDay) + "-" + Integer.toString(defaultMonth) + "-" + Integer.toString(currentYear);
            }

            int year = 0;
            int month = 0;
            int date = 0;
            if (value.contains("-")) {
                String[] val = value.split("-");
                // The text must split into at least three parts. Non-numeric parts leave all three
                // values at 0.
                if (isNumeric(val[0]) && isNumeric(val[1]) && isNumeric(val[2])) {
                    date = Integer.parseInt(val[0]);
                    month = Integer.parseInt(val[1]);
                    year = Integer.parseInt(val[2]);
                }
            } else if (value.contains("/")) {
                String[] val = value.split("/");
                if (val[0] != null) {
                    if (isNumeric(val[0]) && isNumeric(val[1]) && isNumeric(val[2])) {
                        date = Integer.parseInt(val[0]);
                        // Month may be given by name
                        if (val[1].length() > 2) {
                            // A month name is looked up by its position in fileList. Index 0 gives
                            // month 1. A name that is not found gives indexOf -1, so the month
                            // becomes 0.
                            month = fileList.indexOf(val[1]) + 1;
                        } else {
                            month = Integer.parseInt(val[1]);
                        }
                        year = Integer.parseInt(val[2]);
                    }
                }
            }

            // The picker takes a zero-based month, so one is subtracted here. Text that does not
            // parse leaves day, month and year at 0, which makes maxRetries -1 before setDate.
            maxRetries = month - 1;
            attemptCount = date;
            retryCount = year;
            MyDatePicker dp = (MyDatePicker) dialog.findViewById(R.id.dp);
            // 393216 is ViewGroup.FOCUS_BLOCK_DESCENDANTS. It keeps the picker's child views from
            // taking focus.
            dp.setDescendantFocusability(393216);
            try {
                dp.setStartYear(1900);
                dp.setEndYear(2500);
                // Arguments are year, zero-based month, day. If this throws, handleException runs
                // and the dialog still opens with the picker's own date.
                dp.setDate(retryCount, maxRetries, attemptCount);
            } catch (Exception e) {
                handleException(e);
            }
            dp.setDateChangedListener(new MyDatePicker.OnDateChangedListener() {
                @Override
                public void onDateChanged(Calendar calendar) {
                    try {
                        Log.e("", calendar.get(2) + " " + calendar.get(5) + " " + calendar.get(1));
                        // Calendar fields 2, 5 and 1 are MONTH (zero-based), DAY_OF_MONTH and
                        // YEAR.
                        maxRetries = calendar.get(2);
                        attemptCount = calendar.get(5);
                        retryCount = calendar.get(1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            ((RippleView) dialog.findViewById(R.id.done)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Calendar reLogin = Calendar.getInstance();
                        int day = attemptCount;
                        int month = maxRetries;
                        int year = retryCount;
                        reLogin.get(5);
                        reLogin.get(2);
                        reLogin.get(1);
                        GregorianCalendar calendar = new GregorianCalendar(retryCount, month, day);
                        Calendar c = Calendar.getInstance();
                        // isWithinValidity receives the month still zero-based and unpadded. For
                        // example, day 7 of the third month gives "7-2-" followed by the year.
                        String serverTimeString = attemptCount + "-" + (maxRetries) + "-" + retryCount;

                        if (isWithinValidity(serverTimeString, serverTime)) {
                            alternateField.setError(null);
                            // The picker's month is zero-based
                            maxRetries += 1;
                            // Day and month are zero-padded to two digits. For example,
                            // attemptCount 7 and maxRetries 2 (3 after the increment) give
                            // "07-03-" followed by the year.
                            alternateField.setText((attemptCount < 10 ? "0" + attemptCount : attemptCount) + "-" + (maxRetries < 10 ? "0" + maxRetries : maxRetries) + "-" + retryCount);
                        } else {
                            String message = getResources().getString(R.string.new_date_selection);

                            // Every literal "15" in the resource text is replaced by the
                            // configured validity days, not only the first one.
                            message = message.replace("15", preferences.getString("MNP_VALIDITY_DAYS"));
                            Toast.makeText(getApplicationContext(), message,
                                    Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.getMessage();
                    }
                    // The dialog closes whether the date was accepted, rejected with a toast, or
                    // the check threw.
                    dialog.dismiss();
                }
            });
            ((RippleView) dialog.findViewById(R.id.btn_cancel)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void showDateFieldPicker(int fieldId) {

        Dialog dialog = new Dialog(this, R.style.ThemeDialogCustom);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(1);
        View viewDialog = ((LayoutInflater) getSystemService("layout_inflater")).inflate(R.layout.date_picker, null, false);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(viewDialog);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(R.color.transparent));
        String value = "";
        // Field id 1 reads dateInput and any other id reads dateField. On done, only ids 1 and 2
        // write a result back.
        if (fieldId == 1) {
            value = dateInput.getText().toString().trim();
        } else
            value = dateField.getText().toString().trim();

        // No date entered yet: start from the default date
        if (value.equalsIgnoreCase("DD-MM-YYYY") || value.equalsIgnoreCase("01-01-1900")) {
            value = Integer.toString(currentDay) + "-" + Integer.toString(defaultMonth) + "-" + Integer.toString(currentYear);
        }

        int year = 0;
        int month = 0;
        int date = 0;
        // This runs however the dialog closes (done, cancel, back or outside touch), so both date
        // fields are always re-enabled.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {

                dateInput.setEnabled(true);
                dateField.setEnabled(true);
            }
        });
        if (value.contains("-")) {

            String[] val = value.split("-");
            if (isNumeric(val[0]) && isNumeric(val[1]) && isNumeric(val[2])) {
                date = Integer.parseInt(val[0]);
                month = Integer.parseInt(val[1]);
                year = Integer.parseInt(val[2]);
            }
        } else if (value.contains("/")) {
            String[] val = value.split("/");
            if (isNumeric(val[0]) && isNumeric(val[1]) && isNumeric(val[2])) {
                {
                    date = Integer.parseInt(val[0]);
                    // Month may be given by name
                    if (val[1].length() > 2) {
                        month = fileList.indexOf(val[1]) + 1;
                    } else {
                        month = Integer.parseInt(val[1]);
                    }
                    year = Integer.parseInt(val[2]);
                }
            }
        }

        maxRetries = month - 1;
        attemptCount = date;
        retryCount = year;
        MyDatePicker dp = (MyDatePicker) dialog.findViewById(R.id.dp);
        dp.setDescendantFocusability(393216);
        try {
            dp.setStartYear(1900);
            dp.setEndYear(2500);
            dp.setDate(retryCount, maxRetries, attemptCount);
        } catch (Exception e) {
            handleException(e);
        }
        dp.setDateChangedListener(new MyDatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(Calendar calendar) {
                Log.e("", calendar.get(2) + " " + calendar.get(5) + " " + calendar.get(1));
                maxRetries = calendar.get(2);
                attemptCount = calendar.get(5);
                retryCount = calendar.get(1);
            }
        });
        ((RippleView) dialog.findViewById(R.id.done)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    Calendar reLogin = Calendar.getInstance();
                    int day = attemptCount;
                    int month = maxRetries;
                    int year = retryCount;
                    reLogin.get(5);
                    reLogin.get(2);
                    reLogin.get(1);
                    GregorianCalendar calendar = new GregorianCalendar(retryCount, month, day);
                    Calendar c = Calendar.getInstance();

                    if (fieldId == 1) {
                        if (validateDate(attemptCount + "-" + (maxRetries) + "-" + retryCount, serverTime, fieldId)) {
                            dateInput.setError(null);
                            // The picker's month is zero-based
                            maxRetries += 1;
                            dateInput.setText((attemptCount < 10 ? "0" + attemptCount : attemptCount) + "-" + (maxRetries < 10 ? "0" + maxRetries : maxRetries) + "-" + retryCount);
                        } else
                            Toast.makeText(getApplicationContext(),
                                    getResources().getString(R.string.date_selection_min_18years), Toast.LENGTH_LONG).show();
                    } else {
                        if (fieldId == 2) {
                            // validateDate also gets the zero-based month. The one is added only
                            // after the date passes.
                            if (validateDate(attemptCount + "-" + maxRetries + "-" + retryCount, serverTime, fieldId)) {
                                dateField.setError(null);
                                maxRetries += 1;
                                dateField.setText((attemptCount < 10 ? "0" + attemptCount : attemptCount) + "-" + (maxRetries < 10 ? "0" + maxRetries : maxRetries) + "-" + retryCount);
                            } else
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.date_selection_max), Toast.LENGTH_LONG).show();
                        }

                    }
                } catch (Exception e) {
                    e.getMessage();
                }
                dialog.dismiss();
            }
        });
        ((RippleView) dialog.findViewById(R.id.btn_cancel)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();


    }

    /**
     * Returns true if the address text has no entry in accountMap, or if its entry differs from
     * the stored CircleCode (ignoring case). It also returns true if the pin field is not exactly
     * the expected operator label (ignoring case).
     */
    public boolean isPortingInvalid() {
        String signal = autoCompleteAddress.getText().toString();
        String operatorCircleName1 = (String) accountMap.get(signal);

        if ((operatorCircleName1 == null) || !(preferences.getString("CircleCode").equalsIgnoreCase(operatorCircleName1))
                || !((autoCompletePin.getText().toString()).equalsIgnoreCase("BSNL(B)"))) {

            return true;
        } else
            return false;
    }

    LinkedHashMap accountMap;
    LinkedHashMap circleNameMap;
    String circleName = "";

    /**
     * Builds the connection-type conversion body and sends it to the convertConnectionType
     * endpoint. If building fails, the error is only printed and nothing is sent.
     */
    public void sendConnectionTypeRequest(String mobileNo) {
        try {

            JSONObject conversionConnectionTypeRequestJson = new JSONObject();
            // CONNECTION_TYPE is "1" only when showFields contains "PREPAID_TO", and "2"
            // otherwise.
            if (showFields.contains("PREPAID_TO"))
                conversionConnectionTypeRequestJson.put("CONNECTION_TYPE", "1");
            else
                conversionConnectionTypeRequestJson.put("CONNECTION_TYPE", "2");
            conversionConnectionTypeRequestJson.put("MOBILE_NO", mobileNo);
            conversionConnectionTypeRequestJson.put("DB_LINK", preferences.getString("DBLink"));
            conversionConnectionTypeRequestJson.put("BO_DBLink", preferences.getString("BO_DBLink"));
            conversionConnectionTypeRequestJson.put("SOURCE", "M");

            conversionConnectionTypeRequestJson.put("CIRCLE_CODE", preferences.getString("CircleCode"));
            conversionConnectionTypeRequestJson.put("CIRCLE", circleName);

            // Only caseCode 0, 1 and 3 have their own job types. The default -1, and 2 or any
            // other value, send "kyc".
            if (caseCode == 0) {
                conversionConnectionTypeRequestJson.put("JOB_TYPE", "eKYC");
            } else if (caseCode == 1) {
                conversionConnectionTypeRequestJson.put("JOB_TYPE", "eVisa");
            } else if (caseCode == 3) {
                conversionConnectionTypeRequestJson.put("JOB_TYPE", "DKYC");
            } else {
                conversionConnectionTypeRequestJson.put("JOB_TYPE", "kyc");
            }
            conversionConnectionTypeRequestJson.put("CIRCLE_SHORT_CODE", preferences.getString("CircleShortCode"));
            conversionConnectionTypeRequestJson.put("MAPPING_CODE", preferences.getString("MappingCode"));
            conversionConnectionTypeRequestJson.put("SSA_CODE", preferences.getString("SSACode"));
            conversionConnectionTypeRequestJson.put("SALES_CHANNEL_ID", preferences.getString("SalesChannelID"));
            conversionConnectionTypeRequestJson.put("SSA_NAME", preferences.getString("SSAName"));
            conversionConnectionTypeRequestJson.put("USER_ID", preferences.getString("UserId"));
            conversionConnectionTypeRequestJson.put("USER_FLAG", preferences.getString("UserFlag"));
            conversionConnectionTypeRequestJson.put("ZONE_CODE", preferences.getString("CircleZoneCode"));
            // LOCATION, PRILOCATION and SS_CODE all carry the same UserCode value.
            conversionConnectionTypeRequestJson.put("LOCATION", preferences.getString("UserCode"));
            conversionConnectionTypeRequestJson.put("PRILOCATION", preferences.getString("UserCode"));
            conversionConnectionTypeRequestJson.put("SS_CODE", preferences.getString("UserCode"));
            // These defaults are overwritten below because JSONObject.put replaces an existing
            // key. connectionOption 2 clears isNewSim, and 3 sets IS_OTP_BASED.
            conversionConnectionTypeRequestJson.put("isNewSim", "true");
            conversionConnectionTypeRequestJson.put("IS_OTP_BASED", "false");
            if (connectionOption == 2)
                conversionConnectionTypeRequestJson.put("isNewSim", "false");
            if (connectionOption == 3)
                conversionConnectionTypeRequestJson.put("IS_OTP_BASED", "true");
            // The URL is logged before the request starts, so it is recorded even if the request
            // later fails.
            AuditLogger.writeLog(preferences.getString("userName"), "SimAllotment", "ValidateMobileNo", "URL : " + baseUrl + "/bsnl/OnboardIntegrationService/convertConnectionType");

            startRequest(new String[]{"19", baseUrl + "/bsnl/OnboardIntegrationService/convertConnectionType", conversionConnectionTypeRequestJson.toString()});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * -1 matches no explicit job type and selects "kyc".
     */
    int caseCode = -1;

    LinearLayout cityLayout;
    /**
     * Only checked for "PREPAID_TO". An empty value selects connection type "2".
     */
    String showFields = "";

    /**
     * 0 leaves both isNewSim "true" and IS_OTP_BASED "false".
     */
    int connectionOption = 0;

    String defaultSelection = "2";
}
