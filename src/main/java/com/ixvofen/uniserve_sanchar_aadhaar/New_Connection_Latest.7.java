package com.ixvofen.uniserve_sanchar_aadhaar;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import aadhaar.AuditLogger;
import aadhaar.DialogHelper;
import aadhaar.KycTask;
import aadhaar.NetworkChecker;
import aadhaar.SettingsStore;
import aadhaar.TaskCallback;
import aadhaar.TaskProgressHandler;
import org.json.JSONObject;

public class New_Connection_Latest extends Activity implements TaskCallback {
    DialogHelper alertHelper;
    SettingsStore preferences;
    private TaskProgressHandler presenter;
    KycTask helper;
    private int retryCount;
    private int attemptCount;
    EditText mobileInput, dateInput, dateField, addressField2, landmarkField, confirmField;
    EditText alternateNumberField;
    Dialog pinDialog;
    RippleView backButton;
    Context appContext;
    ImageView photoView;
    LinearLayout dialogLayout;
    TextView amountView;
    LinearLayout contentLayout;
    Bitmap firImage;
    int connectionOption = 0;
    boolean isBusy = false;
    int attempts = 0;
    int currentDay, currentYear, caseCode = -1, defaultMonth = 1;
    String baseUrl = "", lastName = "", dbLink = "";
    String statusCode = "", statusMessage = "", transactionId = "";
    List fileList;
    String otpSentTime = "";
    Typeface boldTypeface, bodyTypeface;
    boolean existingSimOtpAllowed = false;
    String defaultSelection = "2";
    String price;

    private DatePickerDialog.OnDateSetListener dateSetListener;

    @Override
    protected Dialog onCreateDialog(int id) {
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, this.dateSetListener, year, month, day);


        if (id == 1) {


            // The field holds dd-MM-yyyy, and the dashes become slashes to match this parser. If
            // parsing fails, for example on an empty field, no minimum is set and the exception is
            // only printed.
            String strdate = dateInput.getText().toString().trim().replace("-", "/");

            DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
            try {
                //Parsing the entered date
                long strDate = formatter.parse(strdate).getTime();

                //Setting Minimum date to the calender
                datePickerDialog.getDatePicker().setMinDate(strDate);

            } catch (Exception e) {
                System.out.println(e);
            }
        }

        // The upper bound applies to every dialog id, so future dates can never be picked.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());

        // Both date fields are re-enabled whenever the picker closes, whether or not a date was
        // chosen.
        datePickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                dateInput.setEnabled(true);
                dateField.setEnabled(true);
            }
        });

        return datePickerDialog;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume, so the next request uses the current OnboardURL.
        baseUrl = preferences.getString("OnboardURL");
        setupHeaderText(this);
        applyLanguage();
    }


    @Override
    public Object onRetainNonConfigurationInstance() {
        // The Activity keeps whatever this returns across a configuration change, so the running
        // task can carry on instead of being lost.
        return presenter.releaseTask();
    }


    public void submitPayment(String cMobile, String cMpin) {
        try {
            JSONObject payload = new JSONObject();

            payload.put("LOGIN_ID", preferences.getString("userName1"));
            payload.put("JOB_USER", preferences.getString("UserFlag"));
            payload.put("USER_ID", preferences.getString("UserId"));
            payload.put("SSA_CODE", preferences.getString("SSACode"));
            payload.put("ZONE_CODE", preferences.getString("CircleZoneCode"));
            payload.put("SOURCE", "M");
            payload.put("SS_CODE", preferences.getString("UserCode"));
            String cRes = preferences.getString("UNIPACK_RES");
            // Stored unipack data is sent as a nested JSON object. Malformed text throws, and no
            // request is sent.
            if (!cRes.equalsIgnoreCase("")) {
                payload.put("UNIPACK_DATA", new JSONObject(cRes));
            } else {
                payload.put("UNIPACK_DATA", "");
            }
            payload.put("CIRCLE_CODE", preferences.getString("CircleCode"));
            payload.put("USER_FLAG", preferences.getString("UserFlag"));
            payload.put("CTOPUP", cMobile);
            payload.put("MPIN", cMpin);
            // PIN and GSMNO are read from fields bound by showReserveDialog, so that dialog must
            // have been built first.
            payload.put("PIN", landmarkField.getText().toString());
            payload.put("GSMNO", addressField2.getText().toString().trim());
            payload.put("PRICE", price);
            payload.put("TXN_ID", "");
            payload.put("TXN_TYPE", "Fancy");
            payload.put("CYMN_SOURCE", "1");
            payload.put("IS_EXTERNAL", "true");
            payload.put("state", preferences.getString("CircleCode"));
            payload.put("DB_LINK", preferences.getString("DBLink"));
            payload.put("BO_DBLink", preferences.getString("BODbLink"));
            payload.put("zone", preferences.getString("CircleZoneCode"));
            payload.put("SSA_NAME", preferences.getString("SSAName"));
            // JSONObject.put replaces the earlier USER_FLAG and SS_CODE entries with the same
            // values.
            payload.put("USER_FLAG", preferences.getString("UserFlag"));
            payload.put("SS_CODE", preferences.getString("UserCode"));
            payload.put("AGENT_TYPE", preferences.getString("AgentUserType"));

            // The target URL is logged before the request starts.
            AuditLogger.writeLog(preferences.getString("userName"), "ReservedNumber", "payAmount", "URL : " + baseUrl + "/bsnl/CYMNService/payAmount");

            startRequest(new String[]{"64", baseUrl + "/bsnl/CYMNService/payAmount", payload.toString()});

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showAlertWithNavigation(final String message, int fromScreen) {
        final Dialog toDialog = new Dialog(this);
        // Not cancelable and not closed by an outside touch, so only the buttons dismiss it.
        toDialog.setCancelable(false);
        toDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        final View convertView = inflater.inflate(R.layout.alert_dialog, null);


        toDialog.setCanceledOnTouchOutside(false);
        toDialog.setContentView(convertView);
        toDialog.getWindow().setBackgroundDrawable(new ColorDrawable(2131100331));

        TextView header = (TextView) toDialog.findViewById(R.id.alertTitle);
        header.setText("Alert");
        header.setTypeface(this.boldTypeface);
        ImageView warningImage = (ImageView) toDialog.findViewById(R.id.warningImage);
        warningImage.setVisibility(View.INVISIBLE);

        TextView alertMessage = (TextView) toDialog.findViewById(R.id.alertMessage);
        alertMessage.setText(message);
        alertMessage.setTypeface(this.bodyTypeface);

        final RippleView yesButton = (RippleView) toDialog.findViewById(R.id.messageOk);
        yesButton.setTypeface(this.bodyTypeface);
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toDialog.dismiss();


                // OK always leaves this screen for the address update screen. Skip just closes the
                // alert.
                startActivity(new Intent(New_Connection_Latest.this, POS_Addr_Update.class));
                finish();

            }
        });
        RippleView skipButton = (RippleView) toDialog.findViewById(R.id.messageCancel);
        skipButton.setTypeface(this.bodyTypeface);
        skipButton.setText("Skip");
        // From screen 2 the Skip button is hidden, leaving navigation as the only way out.
        if (fromScreen == 2) {
            skipButton.setVisibility(View.GONE);
        }

        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toDialog.dismiss();

            }
        });


        toDialog.show();
    }

    public void showAlertDialog(final String message, int fromScreen) {
        final Dialog toDialog = new Dialog(this);
        toDialog.setCancelable(false);
        toDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        final View convertView = inflater.inflate(R.layout.alert_dialog, null);

        toDialog.setCanceledOnTouchOutside(false);
        toDialog.setContentView(convertView);
        toDialog.getWindow().setBackgroundDrawable(new ColorDrawable(2131100331));

        TextView header = toDialog.findViewById(R.id.alertTitle);
        header.setText("Alert");
        header.setTypeface(this.boldTypeface);
        ImageView warningImage = toDialog.findViewById(R.id.warningImage);
        warningImage.setVisibility(View.INVISIBLE);

        TextView alertMessage = toDialog.findViewById(R.id.alertMessage);
        alertMessage.setText(message);
        alertMessage.setTypeface(this.bodyTypeface);

        final RippleView yesButton = (RippleView) toDialog.findViewById(R.id.messageOk);
        yesButton.setTypeface(this.bodyTypeface);
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toDialog.dismiss();
            }
        });
        RippleView skipButton = (RippleView) toDialog.findViewById(R.id.messageCancel);
        skipButton.setTypeface(this.bodyTypeface);
        skipButton.setText("Skip");
        skipButton.setVisibility(View.GONE);
        yesButton.setVisibility(View.GONE);

        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toDialog.dismiss();

            }
        });

        toDialog.show();
    }

    public boolean isWithinValidity(String enteredDate, String serverDate) {
        try {
            int day1 = 0;
            int month1 = 0;
            int year1 = 0;
            DateFormat formatter = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);

            // Without a "-" the fields stay 0, which gives a lenient date far in the past, so
            // every range check fails. Months are zero-based in Calendar, hence the minus one.
            if (enteredDate.contains("-")) {
                String[] separated1 = enteredDate.split("-");
                day1 = Integer.parseInt(separated1[0]);
                month1 = Integer.parseInt(separated1[1]) - 1;
                year1 = Integer.parseInt(separated1[2]);
            }


            GregorianCalendar gc1 = new GregorianCalendar(year1, month1, day1);
            Calendar cal = Calendar.getInstance();

            // Only a value containing a space is treated as a server timestamp. The parse reads
            // the leading dd-MM-yyyy and ignores the time part, leaving cal at that day's
            // midnight. Otherwise cal is the device's current moment, time of day included.
            if (serverDate.equalsIgnoreCase("") || !serverDate.contains(" ")) {
                serverDate = formatter.format(cal.getTime());
            } else {
                cal.setTime(formatter.parse(serverDate));
            }

            Calendar beforeDate = Calendar.getInstance();
            beforeDate.setTime(formatter.parse(serverDate));
            // An empty setting is stored as 5 so later calls read the same limit.
            if (preferences.getString("MNP_VALIDITY_DAYS").isEmpty()) {
                preferences.putString("MNP_VALIDITY_DAYS", "5");
            }
            // The limit is the reference date plus the configured days plus one, at midnight, so
            // the last configured day still counts. A non-numeric setting throws and the method
            // returns false.
            beforeDate.add(Calendar.DATE, Integer.parseInt(preferences.getString("MNP_VALIDITY_DAYS")) + 1);

            // Valid from the reference date up to the configured number of validity days
            if (gc1.after(cal) && gc1.before(beforeDate) || gc1.equals(cal)) {
                if (gc1.before(beforeDate)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;

    }

    public void showScaledPhoto(Bitmap bitmap){
        try {
            // Takes the smaller of the two factors so the image fits within 300x150 while keeping
            // its aspect ratio. A 600x600 source becomes 150x150, and a 100x50 source is enlarged
            // to 300x150.
            float scaleFactorY = (float) 150 / bitmap.getHeight();
            float scaleFactorX = (float) 300 / bitmap.getWidth();

            float scaleFactor = (scaleFactorY <= scaleFactorX) ? scaleFactorY
                    : scaleFactorX;
            firImage = Bitmap.createScaledBitmap(bitmap,
                    (int) (bitmap.getWidth() * scaleFactor),
                    (int) (bitmap.getHeight() * scaleFactor), false);



            // The source bitmap is recycled here, so callers must not draw it afterwards.
            bitmap.recycle();
            photoView.setAdjustViewBounds(true);
            photoView.setBackgroundDrawable(null);

            photoView.setImageBitmap(firImage);

            photoView.setMaxHeight(150);
            photoView.setMaxWidth(300);
            photoView.refreshDrawableState();
            photoView.refreshDrawableState();


        } catch (Exception e) {

            Log.e("ERROR", e.toString());
            e.printStackTrace();
        } catch (Error ex) {
            Log.e("ERROR", ex.toString());
            Toast.makeText(getApplicationContext(), "Out of Memory", Toast.LENGTH_LONG).show();
            ex.printStackTrace();
        }
    }


    public boolean validateDate(String enteredDate, String serverDate, int dateOption) {

        try {

            int day = 0;
            int month = 0;
            int year = 0;
            DateFormat formatter = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);

            if (enteredDate.contains("-")) {
                String[] separated = enteredDate.split("-");
                day = Integer.parseInt(separated[0]);
                month = Integer.parseInt(separated[1]) - 1;
                year = Integer.parseInt(separated[2]);
            }


            GregorianCalendar gc = new GregorianCalendar(year, month, day);
            Calendar cal = Calendar.getInstance();

            if (serverDate.equalsIgnoreCase("") || !serverDate.contains(" ")) {
                serverDate = formatter.format(cal.getTime());
            } else {
                cal.setTime(formatter.parse(serverDate));
            }

            if (dateOption == 0) {
                Calendar beforeDate = Calendar.getInstance();
                beforeDate.setTime(formatter.parse(serverDate));
                beforeDate.add(Calendar.DATE, 15);

                // Only dates past the reference plus 15 days pass. With a reference of 01-03, the
                // first accepted date is 17-03.
                if (gc.after(cal) && gc.after(beforeDate)) {
                    return true;
                }

            } else if (dateOption == 1) {
                // An entered date matches equals only when cal is at midnight, that is when it
                // came from a server date.
                if (gc.before(cal) || gc.equals(cal)) {
                    return true;
                }
            } else if (dateOption == 2) {
                // The date typed in dateInput is the lower bound and must use dd-MM-yyyy. If it is
                // empty, option 2 returns false.
                String deathOfDate = dateInput.getText().toString().trim();
                if (deathOfDate != null && !deathOfDate.equalsIgnoreCase("")) {
                    Calendar beforeDate = Calendar.getInstance();

                    if (!deathOfDate.equalsIgnoreCase("")) {
                        beforeDate.setTime(formatter.parse(deathOfDate));
                    } else {
                        formatter.format(beforeDate.getTime());
                    }


                    // Inclusive on both ends: from the dateInput date up to the reference date.
                    if (gc.before(cal) || gc.equals(cal)) {
                        if (gc.after(beforeDate) || gc.equals(beforeDate)) {
                            return true;
                        } else {
                            return false;
                        }

                    } else {
                        return false;
                    }

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return false;

    }


    public void startRequest(String[] userInputData) {
        // The previous task is cleared before the new one starts, so only one request runs through
        // the presenter at a time.
        presenter.clearTask();
        helper = new KycTask(getResources(), userInputData);
        presenter.runTask(helper);
    }

    public void showSuccessDialog(String header, String message) {
        final Dialog confirmDialog = new Dialog(this, 2131886371);
        confirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        final View convertView = inflater.inflate(R.layout.preview_view, null);
        confirmDialog.setContentView(convertView);
        confirmDialog.getWindow().setBackgroundDrawable(new ColorDrawable(2131100331));

        confirmDialog.setCancelable(false);
        TextView headerView = (TextView) confirmDialog.findViewById(R.id.alertTitle);
        headerView.setText(header);
        headerView.setTypeface(this.bodyTypeface);
        ImageView warningImage = (ImageView) confirmDialog.findViewById(R.id.warningImage);
        warningImage.setBackgroundResource(R.drawable.ic_success);
        TextView alertMessage = (TextView) confirmDialog.findViewById(R.id.alertMessage);
        alertMessage.setText(message);

        alertMessage.setTypeface(this.bodyTypeface);

        alertMessage.setTextColor(getResources().getColor(R.color.green));
        RippleView okButton = (RippleView) confirmDialog.findViewById(R.id.messageOk);
        okButton.setTypeface(this.bodyTypeface);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
                // RESULT_OK tells the calling screen the flow finished. The transition is set
                // after finish so the exit uses the slide animation.
                setResult(RESULT_OK);
                finish();
                overridePendingTransition(R.anim.slide_up,
                        R.anim.slide_down);
            }
        });

        confirmDialog.show();


    }


    public void showReserveDialog() {

        // Any earlier reserve dialog is closed before it is replaced. The fields are rebound to
        // the new dialog's views.
        if (pinDialog != null) {
            pinDialog.dismiss();
        }


        pinDialog = new Dialog(New_Connection_Latest.this);

        pinDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pinDialog.setContentView(R.layout.reserve_dialog);
        pinDialog.setCancelable(false);
        dialogLayout = (LinearLayout) pinDialog.findViewById(R.id.reserve_dialog);
        addressField2 = pinDialog.findViewById(R.id.addressField2);
        addressField2.setInputType(InputType.TYPE_CLASS_NUMBER);

        landmarkField = pinDialog.findViewById(R.id.landmarkField);
        // Input is limited to 10 digits starting with 6 to 9.
        addressField2.setFilters(this.createInputFilters("(^[6-9]{1})([0-9]{0,9})$", 10, this.addressField2));
        amountView = pinDialog.findViewById(R.id.amountView);
        alternateNumberField = pinDialog.findViewById(R.id.alternateNumberField);
        preferences.getString("UserFlag");
        preferences.getString("AgentUserType");
        // A known activation mobile is filled in and locked. Otherwise the user must type one.
        String fixMob = getActivationMobile();
        if (!fixMob.equalsIgnoreCase("")) {
            alternateNumberField.setText(fixMob);
            alternateNumberField.setEnabled(false);
        } else {
            alternateNumberField.setEnabled(true);
        }
        confirmField = pinDialog.findViewById(R.id.confirmField);
        ImageView alertSkip = pinDialog.findViewById(R.id.skipButton);

        alertSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pinDialog.dismiss();
            }
        });

        backButton = (RippleView) pinDialog.findViewById(R.id.backButton);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String reserve = addressField2.getText().toString();
                String land = landmarkField.getText().toString();

                // The checks run in order: reserve number of exactly 10 characters, PIN of at
                // least 4 characters, then the PIN must hold both a letter and a digit, before it
                // is validated.
                if (reserve.length() == 10) {
                    if (land.length() >= 4) {

                        if (containsDigit(land) && containsLetter(land)) {

                            validatePin(reserve, land);

                        } else {
                            alertHelper.showInfoDialog(getString(2131820710), "PIN should contain both alphabets and numbers");
                        }
                    } else {
                        landmarkField.setError(Html.fromHtml("<font  color='black'><big> PIN must be at least 4 digits long </big></font>"));
                    }
                } else {
                    addressField2.setError(Html.fromHtml("<font  color='black'><big> Reserve number must be 10 digits long </big></font>"));
                }
            }
        });

        RippleView confirmButton = (RippleView) pinDialog.findViewById(R.id.confirmButton);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String mobile = alternateNumberField.getText().toString();
                    String mPin = confirmField.getText().toString();

                    // Payment is sent only with a 10-character mobile, a non-empty MPIN and a live
                    // connection. Each failure shows its own message.
                    if (mobile.trim().length() == 10) {
                        if (mPin.trim().length() >= 1) {
                            if (NetworkChecker.isConnected()) {
                                submitPayment(mobile, mPin);
                            } else {
                                alertHelper.showToast(getResources().getString(R.string.noInternet));
                            }
                        } else {
                            alertHelper.showStatusDialog(getResources().getString(R.string.app_name),
                                    getResources().getString(R.string.pinNumEnter), "3");
                        }
                    } else {
                        alertHelper.showStatusDialog(getResources().getString(R.string.app_name),
                                getResources().getString(R.string.alternateNumberError), "3");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handleException(e);
                }
            }
        });
        // The keyboard stays hidden when the dialog opens.
        pinDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        pinDialog.show();

    }
}
