package com.ixvofen.uniserve_sanchar_aadhaar;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import helpers.AlertHelper;
import helpers.EventLogger;
import helpers.NetworkState;
import helpers.Preferences;
import helpers.Presenter;
import helpers.ServiceCallback;
import org.json.JSONObject;

public class New_Connection_Latest extends Activity implements ServiceCallback {

    Preferences preferences;
    String baseUrl = "";
    EditText mobileInput, emailField2, detailInput;
    AutoCompleteTextView autoCompleteOperatorName, cafTypeInput, subscriberTypeInput;
    LinearLayout bundleLayout, formLayout, otherPlanLayout, customerDetailsLayout, simReplaceLayout;
    String showFields = "";
    AlertHelper alertHelper;
    RadioButton firstRadio;
    int caseCode = -1;
    int attempts = 0;
    String connectionType = "PREPAID", mnpAnswer = "NO", billingNo = "", address = "", customerFullName = "", receiptNo = "", serverTime = "", cafSequenceNo = "", defaultSelection = "2";
    String connectionTypeCode = "1";
    boolean existingSimOtpAllowed = false;
    int connectionOption = 0;
    Context appContext;
    Typeface bodyTypeface, boldTypeface;
    LinkedHashMap connectionTypeMap;
    HashMap remarksMap;
    int currentYear;
    RippleView nextButton;
    NetworkState netState;
    LinearLayout deviceLayout, contentLayout;
    RadioButton secondRadio;
    private Presenter presenter;
    private String simNumberPrefix = "";
    String cymnType;

    // Deletes the newest gallery image whose id is above the last known one
    public void deleteGalleryImage() {
        // Deletes at most one image: the row with the highest id above getLastImageId(). Sorting
        // by id descending makes the first row the newest one.
        String[] l = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.SIZE, MediaStore.Files.FileColumns._ID};
        String[] k = {Integer.toString(getLastImageId())};
        Uri p = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Cursor c = managedQuery(p, l, MediaStore.Files.FileColumns._ID + ">?", k, MediaStore.Files.FileColumns._ID + " DESC");

        // moveToNext moves the cursor from before the first row onto the newest row. If no image
        // is newer than the last known id, nothing is deleted or logged.
        if (c.getCount() >= 1 && c.moveToNext()) {
            int id = c.getInt(c
                    .getColumnIndex(MediaStore.Files.FileColumns._ID));
            this.getContentResolver().delete(p,
                    MediaStore.Files.FileColumns._ID + "=?",
                    new String[]{Long.toString(id)}
            );
            EventLogger.log(preferences.getValue("userName"), "", "Gallery image deleted", "Deleted Image FIR Photo from gallery");
        }
    }

    @SuppressWarnings("deprecation")
    public void showConfirmationDialog(String title, String message, final String status) {
        final Dialog dialog = new Dialog(appContext, 2131886371);
        dialog.setCancelable(true);
        // The window feature has to be requested before setContentView, or the platform throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(2131558443, null, false);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawable(new
                ColorDrawable(2131100331));
        GradientDrawable shape = new GradientDrawable();
        // The radius is in pixels, so the rounding looks smaller on denser screens.
        shape.setCornerRadius(10);
        LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.LeftLayout1);
        TextView headingText = (TextView) dialog.findViewById(R.id.HeaderHeadingText);
        headingText.setText(title);
        headingText.setTypeface(boldTypeface);
        ImageView imageView = (ImageView) dialog.findViewById(R.id.infoImage);
        imageView.setBackgroundResource(2131230982);
        shape.setColor(Color.parseColor("#3034ed"));
        layout.setBackgroundDrawable(shape);
        TextView DialogText = (TextView) dialog.findViewById(R.id.dialogMessageContent);
        DialogText.setText(message);
        DialogText.setTypeface(bodyTypeface);
        DialogText.setTextColor(appContext.getResources().getColor(2131100332));
        RippleView closeButton = (RippleView) dialog.findViewById(R.id.dialogCloseButton);

        closeButton.setTypeface(bodyTypeface);
        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                // Only the close button reaches this code. Cancelling with back or an outside
                // touch dismisses the dialog without navigating, and only status "0" continues
                // past this point.
                if (status.equalsIgnoreCase("0")) {
                    // The form cannot continue while the CYMN choice is shown and still blank. The
                    // dialog has already been dismissed at this point, so the user returns to the
                    // form.
                    if (findViewById(R.id.cymnLayout).getVisibility()==View.VISIBLE && cymnType.length()==0){
                        alertHelper.showMessage("Please choose CYMN type");
                        return;
                    }
                    Intent previewPage = new Intent(New_Connection_Latest.this, CustomerForm1.class);
                    // contains() is a substring test, so any showFields text that includes one of
                    // these markers sends the user to SimSelection. In that case the caseCode
                    // switch below picks only the TemplateKey.
                    if (showFields.contains("MNP") || showFields.contains("SIM REPLACEMENT")) {
                        previewPage = new Intent(getApplicationContext(), SimSelection.class);
                    } else {
                        if (showFields.contains("PREPAID_TO") || showFields.contains("POSTPAID_TO")) {
                            previewPage = new Intent(getApplicationContext(), SimSelection.class);
                        } else {
                            switch (caseCode) {
                                case 0:
                                    previewPage = new Intent(New_Connection_Latest.this, SimAllotment_latest.class);
                                    previewPage.putExtra("EKYC_CASE", getResources().getString(2131821185));
                                    previewPage.putExtra("TemplateKey", "M_EKYC");
                                    break;
                                case 3:
                                case 4:
                                    previewPage = new Intent(New_Connection_Latest.this, SimAllotment_latest.class);
                                    previewPage.putExtra("TemplateKey", "M_EKYC");
                                    break;
                                case 1:
                                case 2:
                                default:
                                    previewPage = new Intent(New_Connection_Latest.this, SimAllotment_latest.class);
                                    previewPage.putExtra("TemplateKey", "M_KYC");
                                    break;
                            }
                        }
                    }
                    // This second switch overwrites any TemplateKey set above, whichever activity
                    // was chosen. The final value is M_EKYC for cases 0, 3 and 4, and M_KYC for
                    // everything else, including -1.
                    switch (caseCode) {
                        case 0:
                        case 3:
                        case 4:
                            previewPage.putExtra("TemplateKey", "M_EKYC");
                            break;

                        case 1:
                        case 2:
                        default:
                            previewPage.putExtra("TemplateKey", "M_KYC");
                            break;
                    }
                    previewPage.putExtra("From", 1);
                    previewPage.putExtra("CASE", "" + caseCode);
                    previewPage.putExtra("ShowFields", showFields);
                    // Address, SimNo and Name are only added when non-empty, so the next screen
                    // sees a missing extra rather than "". Receipt, sequence number and server
                    // time are always sent, even when empty.
                    if (!address.equalsIgnoreCase("")) {
                        previewPage.putExtra("Address", address);
                    }
                    if (!billingNo.equalsIgnoreCase("")) {
                        previewPage.putExtra("SimNo", billingNo);
                    }
                    if (!customerFullName.equalsIgnoreCase("")) {
                        previewPage.putExtra("Name", customerFullName);
                    }
                    previewPage.putExtra("Receipt_No", receiptNo);
                    previewPage.putExtra("CAF_Seqence_No", cafSequenceNo);
                    previewPage.putExtra("Server_Time", serverTime);
                    previewPage.putExtra("remarks", remarksMap);
                    previewPage.putExtra("CAF_TYPE", cafTypeInput.getText().toString());
                    previewPage.putExtra("Mobile_No", mobileInput.getText().toString());
                    // connectionTypeMap must already hold a HashMap under "connection_type". If
                    // connectionType is not a key in that map, the extra is null.
                    previewPage.putExtra("TYPE_Code", (String) ((HashMap) connectionTypeMap.get("connection_type")).get(connectionType));
                    previewPage.putExtra("TYPE", connectionType);
                    previewPage.putExtra("TYPE_of_Subscriber", subscriberTypeInput.getText().toString().trim());

                    previewPage.putExtra("CYMN_Type", cymnType);
                    if (simNumberPrefix != null) {
                        previewPage.putExtra("SIM_SWAP_AADHAR", simNumberPrefix);
                    }
                    // The transition override only takes effect because it is called right after
                    // startActivityForResult. Results for this launch come back with request code
                    // 0.
                    startActivityForResult(previewPage, 0);
                    overridePendingTransition(2130772001, 2130772002);
                }
            }
        });
        dialog.show();
    }

    public void logException(Exception e) {
        StringWriter errors = new StringWriter();
        e.printStackTrace(new PrintWriter(errors));
        // The full stack trace goes into the event log, not just the message.
        String cause = "Reason : " + errors;
        EventLogger.log(preferences.getValue("userName"), ":AuthenticateKYC - ", ":Exception", cause);
    }

    public void fetchPlans(String type) {
        // params layout for startRequest: [0] is the request code, [1] the URL and [2] the JSON
        // body.
        String[] params = new String[3];
        params[0] = "12";
        try {
            // ################## CAF TYPE Payload #####################

            JSONObject jsonRequest = new JSONObject();
            jsonRequest.put("connection_type", connectionTypeCode);
            jsonRequest.put("CIRCLE_CODE", preferences.getValue("CircleCode"));

            jsonRequest.put("TYPE_OF_CAF", type);
            jsonRequest.put("DB_LINK", preferences.getValue("DBLink"));
            jsonRequest.put("BO_DBLink", preferences.getValue("BODbLink"));
            jsonRequest.put("CIRCLE_SHORT_CODE", preferences.getValue("CircleShortCode"));
            jsonRequest.put("MAPPING_CODE", preferences.getValue("MappingCode"));
            jsonRequest.put("SSA_CODE", preferences.getValue("SSACode"));
            jsonRequest.put("SALES_CHANNEL_ID", preferences.getValue("SalesChannelID"));
            jsonRequest.put("SSA_NAME", preferences.getValue("SSAName"));
            jsonRequest.put("USER_ID", preferences.getValue("UserId"));
            jsonRequest.put("USER_FLAG", preferences.getValue("UserFlag"));
            jsonRequest.put("ZONE_CODE", preferences.getValue("CircleZoneCode"));

            jsonRequest.put("SOURCE", "M");
            // Users with flag "6" send their mapping code as CSC_CODE, and all others send their
            // user code.
            if (preferences.getValue("UserFlag").equalsIgnoreCase("6")) {
                jsonRequest.put("CSC_CODE", preferences.getValue("MappingCode"));
            } else {
                jsonRequest.put("CSC_CODE", preferences.getValue("UserCode"));
            }

            String URL = baseUrl + "/bsnl/OnboardIntegrationService/getPlans";
            params[1] = URL;
            params[2] = jsonRequest.toString();
            EventLogger.log(preferences.getValue("userName"), "GetPlans", "GetPendingCAFS", "URL : " + URL);
            startRequest(params);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void requestReceiptNumber() {
        String[] params = new String[3];
        params[0] = "22";
        try {
            // ################## Submit Detail Payload #####################

            JSONObject jsonRequest = new JSONObject();

            jsonRequest.put("USER_ID", preferences.getValue("UserId"));
            jsonRequest.put("USER_TYPE", preferences.getValue("UserFlag"));
            jsonRequest.put("CIRCLE_CODE", preferences.getValue("CircleCode"));
            jsonRequest.put("USER_FLAG", preferences.getValue("UserFlag"));
            jsonRequest.put("CONNECTION_TYPE", connectionTypeCode);

            jsonRequest.put("DB_LINK", preferences.getValue("DBLink"));
            jsonRequest.put("BO_DBLink", preferences.getValue("BODbLink"));
            jsonRequest.put("SOURCE", "M");
            // JOB_TYPE groups caseCode differently from TemplateKey: case 4 is KYC here but M_EKYC
            // there. Case 2, -1 and any other value fall through to EVISA.
            if (caseCode == 0) {
                jsonRequest.put("JOB_TYPE", "EKYC");
            } else if (caseCode == 1 || caseCode == 4) {
                jsonRequest.put("JOB_TYPE", "KYC");
            } else if (caseCode == 3) {
                jsonRequest.put("JOB_TYPE", "DKYC");
            } else {
                jsonRequest.put("JOB_TYPE", "EVISA");
            }
            jsonRequest.put("CIRCLE_SHORT_CODE", preferences.getValue("CircleShortCode"));
            jsonRequest.put("MAPPING_CODE", preferences.getValue("MappingCode"));
            // The same mapping code is sent under two key spellings.
            jsonRequest.put("MappingCode", preferences.getValue("MappingCode"));
            jsonRequest.put("SSA_CODE", preferences.getValue("SSACode"));
            jsonRequest.put("SALES_CHANNEL_ID", preferences.getValue("SalesChannelID"));
            jsonRequest.put("SSA_NAME", preferences.getValue("SSAName"));

            jsonRequest.put("ZONE_CODE", preferences.getValue("CircleZoneCode"));
            jsonRequest.put("JOB_SOURCE", "M");
            jsonRequest.put("SS_CODE", preferences.getValue("UserCode"));
            jsonRequest.put("AGENT_IDENT_TYPE", preferences.getValue("AgentIdentificationType"));

            jsonRequest.put("DEALER_TYPE", preferences.getValue("Deler_Type"));
            // A failed version lookup only leaves out the version fields, and the request is still
            // sent.
            try {
                jsonRequest.put("APP_VERSION", getPackageManager().getPackageInfo(this.getPackageName(), PackageManager.GET_ACTIVITIES).versionName);
                jsonRequest.put("VERSION_CODE", "" + getVersionCode());
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }


            String URL = baseUrl + "/bsnl/OnboardIntegrationService/getReceiptSeqNumber";
            params[1] = URL;
            params[2] = jsonRequest.toString();
            EventLogger.log(preferences.getValue("userName"), "Get Receipt NO", "GetPendingCAFS", "URL : " + URL);
            EventLogger.log(preferences.getValue("userName"), "Get Receipt NO", "GetPendingCAFS", "request : " + params[2]);
            startRequest(params);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the filters for a field that is capped in length, forced to upper case and checked
     * against regex. The filters run in array order and each one receives the output of the one
     * before it, so the regex only ever sees text that has already been trimmed to maxLength and
     * upper-cased. A regex that needs lower-case letters will therefore reject everything.
     */
    public InputFilter[] buildPatternFilters(final String regex, int maxLength) {
        InputFilter[] filters = new InputFilter[3];
        // You can add multiple filters, as we did for maxLength
        filters[0] = new InputFilter.LengthFilter(maxLength);
        filters[1] = new InputFilter.AllCaps();
        // Create a regex pattern filter
        filters[2] = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Single character typed: check it appended to the current text
                if (source.length() <= 1) {
                    // We need to check every character of source
                    for (int i = start; i < end; i++) {
                        // We create a temp string so we can check regex match for each character
                        //   and instead check with the previous inputed character on textView + 1 character

                        String destOne = dest.toString();
                        // The candidate is the whole current text with the typed character
                        // appended at the end. dstart and dend are not used, so the cursor
                        // position plays no part. The regex must accept every prefix of a valid
                        // value, because it is checked on each keystroke. For example,
                        // "[A-Z]{0,4}" accepts "", "A", "AB" and so on.
                        String tempString = destOne + String.valueOf(source.charAt(i));
                        // Create pattern matcher
                        Pattern p = Pattern.compile(regex);
                        Matcher m = p.matcher(tempString);
                        // If this temp string matched with the regex then it is a valid character
                        if (!m.matches()) {
                            // Return empty string for invalid character
                            return "";
                        }
                    }
                }
                // Longer input: check it on its own
                else {
                    // Pasted or programmatically set text is matched on its own, without the
                    // existing text. Returning "" drops the whole change, not just the bad
                    // characters.
                    String destTwo = String.valueOf(source);
                    Pattern p = Pattern.compile(regex);
                    Matcher m = p.matcher(destTwo);
                    if (!m.matches()) {
                        return "";
                    }
                }
                // Return null allows the inputed character to actually be inputed.
                return null;
            }
        };
        return filters;
    }

    public void setLocale(String lang, String country) {
        // Only the language is applied. Views that are already on screen keep their old text until
        // they are inflated again.
        Locale myLocale = new Locale(lang);
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
    }

    /**
     * Same per-keystroke and paste checks as buildPatternFilters, but without AllCaps, so the
     * regex sees the text as typed. A rejected change also puts an error on field, and if field is
     * null the change is simply dropped.
     */
    public InputFilter[] buildPatternFilterWithError(final String regex, int maxLength, final EditText field) {
        InputFilter[] filters = new InputFilter[2];
        // You can add multiple filters, as we did for maxLength
        filters[0] = new InputFilter.LengthFilter(maxLength);
        // Create a regex pattern filter
        filters[1] = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Single character typed: check it appended to the current text
                if (source.length() <= 1) {
                    // We need to check every character of source
                    for (int i = start; i < end; i++) {
                        // We create a temp string so we can check regex match for each character
                        //   and instead check with the previous inputed character on textView + 1 character

                        String destOne = dest.toString();
                        String tempString = destOne + String.valueOf(source.charAt(i));
                        // Create pattern matcher
                        Pattern p = Pattern.compile(regex);
                        Matcher m = p.matcher(tempString);
                        // If this temp string matched with the regex then it is a valid character
                        if (!m.matches()) {
                            // Return empty string for invalid character
                            try {
                                if (field != null) {
                                    field.setError(Html.fromHtml("<font  color='black'><big>" + getString(2131821358) + "</big></font>"));
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            return "";
                        }
                    }
                }
                // Longer input: check it on its own
                else {
                    String destTwo = String.valueOf(source);
                    Pattern p = Pattern.compile(regex);
                    Matcher m = p.matcher(destTwo);
                    if (!m.matches()) {
                        try {
                            if (field != null) {
                                field.setError(Html.fromHtml("<font  color='black'><big>" + getString(2131821358) + "</big></font>"));
                            }

                        } catch (Exception e) {
                            try {
                                e.printStackTrace();
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                        return "";
                    }
                }
                // Return null allows the inputed character to actually be inputed.
                return null;
            }
        };
        return filters;
    }

    public boolean isValidMobileNumber(String enteredMobileNumber) {
        // matches() requires the whole trimmed string to fit. The first digit must be 6 to 9,
        // followed by at most nine more digits. "9" and "9876543210" pass, while "5876543210" and
        // any 11-digit string fail. Partial numbers are accepted, so a length check is still
        // needed before submitting.
        String regex = "(^[6-9]{1})([0-9]{0,9})$*";

        String number = enteredMobileNumber.trim();
        if (number.matches(regex))
            return true;
        else
            return false;
    }

    /**
     * Regex check only, with no length cap and no case change. Deleting text gives an empty
     * source, the loop does not run, and the change is accepted.
     */
    public InputFilter[] buildPatternFilter(final String regex) {
        InputFilter[] filters = new InputFilter[1];
        // Create a regex pattern filter
        filters[0] = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Single character typed: check it appended to the current text
                if (source.length() <= 1) {
                    // We need to check every character of source
                    for (int i = start; i < end; i++) {
                        // We create a temp string so we can check regex match for each character
                        //   and instead check with the previous inputed character on textView + 1 character

                        String destOne = dest.toString();
                        String tempString = destOne + String.valueOf(source.charAt(i));
                        // Create pattern matcher
                        Pattern p = Pattern.compile(regex);
                        Matcher m = p.matcher(tempString);
                        // If this temp string matched with the regex then it is a valid character
                        if (!m.matches()) {
                            // Return empty string for invalid character
                            return "";
                        }
                    }
                }
                // Longer input: check it on its own
                else {
                    String destTwo = String.valueOf(source);
                    Pattern p = Pattern.compile(regex);
                    Matcher m = p.matcher(destTwo);
                    if (!m.matches()) {
                        return "";
                    }
                }
                // Return null allows the inputed character to actually be inputed.
                return null;
            }
        };
        return filters;
    }

    public void requestStateList() {
        String[] params = new String[3];
        params[0] = "26";
        try {
            // ################## get State Detail Payload #####################

            JSONObject jsonRequest = new JSONObject();
            jsonRequest.put("JOB_SOURCE", "M");
            // This request always asks with JOB_TYPE DKYC, whatever caseCode is.
            jsonRequest.put("JOB_TYPE", "DKYC");
            jsonRequest.put("ZONE_CODE", preferences.getValue("CircleZoneCode"));
            jsonRequest.put("CIRCLE_CODE", preferences.getValue("CircleCode"));
            jsonRequest.put("CIRCLE_SHORT_CODE", preferences.getValue("CircleShortCode"));
            jsonRequest.put("JOB_USER", preferences.getValue("UserFlag"));
            jsonRequest.put("USER_ID", preferences.getValue("UserId"));
            jsonRequest.put("LOGIN_ID", preferences.getValue("userName"));
            jsonRequest.put("SS_CODE", preferences.getValue("UserCode"));
            jsonRequest.put("SSA_CODE", preferences.getValue("SSACode"));
            jsonRequest.put("USER_AGENT_TYPE", preferences.getValue("AgentUserType"));

            jsonRequest.put("AGENT_IDENT_TYPE", preferences.getValue("AgentIdentificationType"));

            try {
                jsonRequest.put("APP_VERSION", getPackageManager().getPackageInfo(this.getPackageName(), PackageManager.GET_ACTIVITIES).versionName);
                jsonRequest.put("VERSION_CODE", "" + getVersionCode());
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            String URL = baseUrl + "/bsnl/ReVerification/getStates";
            params[1] = URL;
            params[2] = jsonRequest.toString();
            EventLogger.log(preferences.getValue("userName"), "Get Receipt NO", "GetPendingCAFS", "URL : " + URL);
            EventLogger.log(preferences.getValue("userName"), "Get Receipt NO", "GetPendingCAFS", "request : " + params[2]);
            startRequest(params);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @SuppressWarnings("deprecation")
    public void showCustomerConfirmDialog(String title, String message, final JSONObject details) {
        final Dialog dialog = new Dialog(appContext, 2131886371);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(2131558443, null, false);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawable(new
                ColorDrawable(2131100331));
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(10);
        LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.LeftLayout1);
        TextView headingText = (TextView) dialog.findViewById(R.id.HeaderHeadingText);
        headingText.setText(title);
        headingText.setTypeface(boldTypeface);
        ImageView imageView = (ImageView) dialog.findViewById(R.id.infoImage);
        imageView.setBackgroundResource(2131230982);
        shape.setColor(Color.parseColor("#3034ed"));
        layout.setBackgroundDrawable(shape);
        TextView DialogText = (TextView) dialog.findViewById(R.id.dialogMessageContent);
        DialogText.setText(message);
        DialogText.setTypeface(bodyTypeface);
        DialogText.setTextColor(appContext.getResources().getColor(2131100332));
        RippleView closeButton = (RippleView) dialog.findViewById(R.id.dialogCloseButton);

        closeButton.setTypeface(bodyTypeface);
        // Customer details are shown only when the close button is pressed, and cancelling the
        // dialog skips them.
        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                showCustomerDetails(details);
            }
        });
        dialog.show();
    }

    @SuppressWarnings("deprecation")
    public void showResultDialog(String title, String message, final String flag) {
        final Dialog dialog = new Dialog(this, 2131886371);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(2131558443, null, false);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawable(new
                ColorDrawable(2131100331));
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(10);
        LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.LeftLayout1);
        TextView headingText = (TextView) dialog.findViewById(R.id.HeaderHeadingText);
        headingText.setText(title);
        headingText.setTypeface(boldTypeface);
        ImageView imageView = (ImageView) dialog.findViewById(R.id.infoImage);
        // Flags "0", "1" and "2" each get their own icon and header colour. Any other value looks
        // like the plain information dialogs.
        if (flag.equalsIgnoreCase("0")) {
            imageView.setBackgroundResource(2131231137);
            shape.setColor(Color.parseColor("#9dd31d"));
        } else if (flag.equalsIgnoreCase("1")) {
            imageView.setBackgroundResource(2131230907);
            shape.setColor(Color.parseColor("#e93852"));
        } else if (flag.equalsIgnoreCase("2")) {
            imageView.setBackgroundResource(2131231187);
            shape.setColor(Color.parseColor("#ffb81e"));
        } else {
            imageView.setBackgroundResource(2131230982);
            shape.setColor(Color.parseColor("#3034ed"));
        }
        layout.setBackgroundDrawable(shape);
        TextView DialogText = (TextView) dialog.findViewById(R.id.dialogMessageContent);
        DialogText.setText(message);
        DialogText.setTypeface(bodyTypeface);
        DialogText.setTextColor(getResources().getColor(2131100332));
        RippleView closeButton = (RippleView) dialog.findViewById(R.id.dialogCloseButton);

        closeButton.setTypeface(bodyTypeface);
        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();

                // Closing resets the form to the CAF-type step. A cancel by back or an outside
                // touch leaves the form as it was.
                simReplaceLayout.setVisibility(View.GONE);
                customerDetailsLayout.setVisibility(View.GONE);
                bundleLayout.setVisibility(View.VISIBLE);
                cafTypeInput.setEnabled(true);
                findViewById(R.id.caf_type_sub_heading).setVisibility(View.VISIBLE);
                findViewById(R.id.caf_type_layout).setVisibility(View.VISIBLE);
                emailField2.setText("");
                // Keep only the heading row of the customer details
                View headingTextLayout = customerDetailsLayout.getChildAt(0);
                customerDetailsLayout.removeAllViews();
                customerDetailsLayout.addView(headingTextLayout);
            }
        });
        dialog.show();
    }

    /**
     * Returns false for an empty string. Character.isDigit also accepts non-ASCII Unicode digits,
     * so those count as digits here.
     */
    public boolean hasNonDigit(String s) {
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isDigit(s.charAt(i))) {
                return true;
            }
        }
        return false;
    }

}
