/*
 * Screen that checks whether a mobile number may move between prepaid and postpaid before the
 * onboarding forms open. onCreate reads the launch extras, fills the circle dropdown from the
 * template's "circles" string, and wires the submit button. Submit requires a selected circle and
 * a 10-character number, then ValidateMobileNo builds a JSON request and hands it to
 * AsyncTaskManager through setupTask. onTaskComplete reads the reply, uses validateDate to require
 * an inactive period of 1 to 15 days, and then either opens the next screen or, for the
 * postpaid-to direction, shows the due balance through AppAlert, whose OK button can open that
 * same screen. The SIM, address, name and circle fields carry values from one callback to the
 * next.
 */
package com.ixvofen.uniserve_sanchar_aadhaar;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvofen.uniserve_sanchar_aadhaar.shared.AlertClass;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AppSettings;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AsyncTaskManager;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AuditLog;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.KYCTask;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.NetWorkStatus;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.TaskBase;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.TemplateManager;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Implements ITaskCompleteListener so that AsyncTaskManager, created with this activity as
 * listener, calls onTaskComplete when the KYCTask started by setupTask ends.
 */
public class MIG_Validation extends Activity implements ITaskCompleteListener {

    AlertClass m_alert;
    AppSettings m_appSettings;

    Typeface m_TypeaFace_Bold, m_TypeaFace_Light;

    Context m_context;

    /**
     * Circle texts in the order they appear in the template; the same list instance backs the
     * dropdown adapter.
     */
    List<String> lstCircleCodes = new ArrayList<>();
    /**
     * Maps each shown circle text to the first segment of its template entry, which is what is
     * sent as CIRCLE.
     */
    LinkedHashMap<String, String> m_lstCircleKeys;

    EditText m_et_mig_mobile_no;

    AutoCompleteTextView m_AutoCircle;

    /**
     * Template dropdown values; only the "circles" key is read here.
     */
    LinkedHashMap<String, String> m_hshDropdownValues;

    private AsyncTaskManager mAsyncTaskManager;

    KYCTask m_task;
    String m_strURL = "";

    /**
     * m_strCircleCode stays empty until a dropdown item is picked, and submit refuses to continue
     * while it is empty or null. The other three are filled from ACCOUNT_DETAILS and forwarded as
     * extras only when non-empty.
     */
    String m_strSimNo = "", m_strAddress = "", m_strName = "", m_strCircleCode = "";

    /**
     * m_nCase keeps -1 when no extras arrive. 0 sends JOB_TYPE eKYC and routes to AuthenticateKYC,
     * 1 sends eVisa, and any other value sends kyc.
     */
    int m_nFrom = 0, m_nCase = -1;
    String m_strType = "";
    /**
     * Decides the direction: containing "PREPAID_TO" gives the pre-to-post title and
     * CONNECTION_TYPE 1, and containing "POSTPAID_TO" triggers the balance check after validation.
     */
    String m_strTypeShowFields = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mig_validation);

        m_context = MIG_Validation.this;
        m_appSettings = new AppSettings(MIG_Validation.this);
        m_alert = new AlertClass(MIG_Validation.this);

        mAsyncTaskManager = new AsyncTaskManager(this, this);
        // Handle any retained data
        mAsyncTaskManager.handleRetainedTask(getLastNonConfigurationInstance());

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            m_nFrom = extras.getInt("From");
        }

        m_strURL = m_appSettings.getAppSetting("OnboardURL");

        if (getIntent().getExtras() != null) {
            // CASE arrives as a string extra and is parsed here. It is sent back on as a string
            // when the next screen is started.
            m_nCase = Integer.parseInt(extras.getString("CASE"));
            m_strType = extras.getString("TYPE");
            // Must be present, because the title setup below, the request builder and the result
            // handler all call contains on it.
            m_strTypeShowFields = extras.getString("ShowFields");
        }

        m_TypeaFace_Bold = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");
        m_TypeaFace_Light = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light_1.ttf");

        m_et_mig_mobile_no = (EditText) findViewById(R.id.et_mig_mobile_no);

        RippleView btn_mig_submit = (RippleView) findViewById(R.id.btn_mig_submit);
        btn_mig_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order: circle first, then exact length 10, then network. Only
                // the character count is tested, so any 10 characters reach ValidateMobileNo.
                String strMobNo = m_et_mig_mobile_no.getText().toString();
                int nMobNoLength = strMobNo.length();

                if ((m_strCircleCode == null) ||
                        (m_strCircleCode.equalsIgnoreCase(""))) {
                    m_alert.AppAlert("Error", "Please Select Circle", "1");

                } else if (nMobNoLength == 10) {
                    // Without a connection no task is started, and the user gets alert type "3"
                    // instead.
                    if (NetWorkStatus.getNetWorkStatus())
                        ValidateMobileNo(strMobNo);
                    else {
                        m_alert.AppAlert("Message", "Network Failure, Check Internet Connection", "3");
                    }
                } else {
                    m_alert.AppAlert("Error", "Mobile Number must have 10 digits", "1");
                }
            }
        });

        RippleView back = (RippleView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MIG_Validation.this.finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });

        RippleView txt_title = (RippleView) findViewById(R.id.title);

        if (m_strTypeShowFields.contains("PREPAID_TO"))
            txt_title.setText(R.string.txt_Mig_Pre_to_Post);
        else
            txt_title.setText(R.string.txt_Mig_Post_to_Pre);

        RippleView btn_cancel_save = (RippleView) findViewById(R.id.text_cancel);
        RippleView btn_save = (RippleView) findViewById(R.id.text_save);
        View view1 = findViewById(R.id.view1);
        // The shared header's save and cancel controls and the divider are not used on this
        // screen.
        btn_cancel_save.setVisibility(View.GONE);
        btn_save.setVisibility(View.GONE);
        view1.setVisibility(View.GONE);
        txt_title.setTypeface(m_TypeaFace_Light);

        txt_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MIG_Validation.this.finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });

        m_AutoCircle = (AutoCompleteTextView) findViewById(R.id.auto_circle);
        m_AutoCircle.setTypeface(m_TypeaFace_Light);

        // ******** Hide Soft keyboard *************** //
        m_AutoCircle.setInputType(InputType.TYPE_NULL);
        // Together with TYPE_NULL input and hiding the soft input on click, this keeps the circle
        // field a pick-only list rather than a text box.
        final InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        m_hshDropdownValues = TemplateManager.getDropdownValues();

        try {
            m_lstCircleKeys = new LinkedHashMap<String, String>();

            if (m_lstCircleKeys != null) {
                String strDDValues = m_hshDropdownValues.get("circles");
                // Entries are separated by '#', and each splits on '-' into the sent value and the
                // shown text. For example "A-B#C-D" lists B and D and maps B to A and D to C. An
                // entry without exactly one '-', such as "X-Y-Z", is skipped. Duplicate shown
                // texts appear twice in the list, but the map keeps the last value.
                String[] strDDVal = strDDValues.split("#");

                for (int i = 0; i < strDDVal.length; i++) {
                    String strName = strDDVal[i];
                    String[] strEntry = strName.split("-");

                    if (strEntry.length == 2) {
                        lstCircleCodes.add(strEntry[1]);
                        m_lstCircleKeys.put(strEntry[1], strEntry[0]);
                    }
                }
            }

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(MIG_Validation.this, R.layout.list_item, lstCircleCodes);
            m_AutoCircle.setAdapter(adapter);
            // A threshold of 1 means filtering starts after one typed character; the click
            // listener below also opens the full list with no text.
            m_AutoCircle.setThreshold(1);

            m_AutoCircle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    m_AutoCircle.showDropDown();
                    inputManager.hideSoftInputFromWindow(m_AutoCircle.getWindowToken(), 0);
                }
            });

            m_AutoCircle.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning false leaves the touch unconsumed, so the default handling still
                    // runs and the click listener above still fires.
                    return false;
                }
            });

            m_AutoCircle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String strCircleName = "";

                    if (lstCircleCodes != null)
                        strCircleName = (String) parent.getItemAtPosition(position);

                    if (m_lstCircleKeys != null) {
                        // Looks up the sent value by the chosen text. A text missing from the map
                        // yields null, which submit treats as no selection.
                        m_strCircleCode = m_lstCircleKeys.get(strCircleName);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Builds the request body from the chosen circle, the number and stored user settings, logs
     * the URL, and starts the task. The outcome arrives later in onTaskComplete, not as a return
     * value.
     */
    public void ValidateMobileNo(String strMobNo) {

        try {
            JSONObject jsonValues = new JSONObject();

            // The direction decides CONNECTION_TYPE: 1 when ShowFields contains "PREPAID_TO",
            // otherwise 2.
            if (m_strTypeShowFields.contains("PREPAID_TO")) {
                jsonValues.put("CONNECTION_TYPE", "1");
            } else {
                jsonValues.put("CONNECTION_TYPE", "2");
            }

            jsonValues.put("MOBILE_NO", strMobNo);

            jsonValues.put("DB_LINK", m_appSettings.getAppSetting("DBLink"));
            jsonValues.put("BO_DBLink", m_appSettings.getAppSetting("BO_DBLink"));
            jsonValues.put("SOURCE", "M");
            // CIRCLE_CODE is the stored setting for the user, while CIRCLE below is the value
            // picked in the dropdown; both are sent.
            jsonValues.put("CIRCLE_CODE", m_appSettings.getAppSetting("CircleCode"));
            jsonValues.put("CIRCLE", m_strCircleCode);
            if (m_nCase == 0) {
                jsonValues.put("JOB_TYPE", "eKYC");
            } else if (m_nCase == 1) {
                jsonValues.put("JOB_TYPE", "eVisa");
            } else {
                jsonValues.put("JOB_TYPE", "kyc");
            }
            jsonValues.put("CIRCLE_SHORT_CODE", m_appSettings.getAppSetting("CircleShortCode"));
            jsonValues.put("MAPPING_CODE", m_appSettings.getAppSetting("MappingCode"));
            jsonValues.put("SSA_CODE", m_appSettings.getAppSetting("SSACode"));
            jsonValues.put("SALES_CHANNEL_ID", m_appSettings.getAppSetting("SalesChannelID"));
            jsonValues.put("SSA_NAME", m_appSettings.getAppSetting("SSAName"));
            jsonValues.put("USER_ID", m_appSettings.getAppSetting("UserId"));
            jsonValues.put("USER_FLAG", m_appSettings.getAppSetting("UserFlag"));
            jsonValues.put("ZONE_CODE", m_appSettings.getAppSetting("CircleZoneCode"));

            String strUrl = m_strURL + "/bsnl/OnboardIntegrationService/convertConnectionType";
            String strServiceName = "ValidateMobileNo";
            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "SimAllotment",
                    strServiceName, "URL : " + strUrl);
            String strJSON = jsonValues.toString();

            // The first element is the task code that onTaskComplete compares against
            // KYCTask.m_nCase. The reply is handled only when that value is 19.
            String[] strParams = {"19", strUrl, strJSON};
            setupTask(strParams);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        // Hands the running task to the system across a configuration change; onCreate picks it up
        // again through handleRetainedTask.
        return mAsyncTaskManager.retainTask();
    }

    public void setupTask(String[] strParams) {
        // The previous task is reset before a new KYCTask is registered, so each submit replaces
        // whatever was pending.
        mAsyncTaskManager.resetTask();
        m_task = new KYCTask(this.getResources(), strParams);
        mAsyncTaskManager.setupTask(m_task);
    }

    @Override
    public void onTaskComplete(TaskBase<?, ?> task) {
        // A cancelled task only shows a toast; no result is read.
        if (task.isCancelled()) {
            Toast.makeText(this, R.string.task_cancelled, Toast.LENGTH_LONG).show();
        } else {
            try {
                Object objResult = task.get();
                int nCase = ((KYCTask) task).m_nCase;
                String strResult = null;
                // A result that is not a String leaves strResult null, and it is then reported as
                // a server error below.
                if (objResult instanceof String) {
                    strResult = (String) objResult;
                }

                String strServiceName = "OnTask";
                AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "MIG_Validation",
                        strServiceName, "Result : " + strResult);

                if (nCase == 19) {
                    // A null reply, an empty reply or the literal "Server Problem" all give the
                    // same server error alert, without parsing.
                    if ((strResult == null) || (strResult.equalsIgnoreCase("Server Problem"))
                            || (strResult.equalsIgnoreCase(""))) {
                        m_alert.AppAlert("Error", getString(R.string.txt_error_server), "1");
                    } else {
                        JSONObject jResult = new JSONObject(strResult);

                        String strStatus = jResult.getString("STATUS");
                        // STATUS "0" means success and ACCOUNT_DETAILS must then exist. Any other
                        // status shows the server's MESSAGE.
                        if (strStatus.equalsIgnoreCase("0")) {

                            JSONObject jResultDetails = jResult.getJSONObject("ACCOUNT_DETAILS");
                            // If INACTIVE_DATE is absent, nothing is shown and the user stays on
                            // this screen.
                            if (jResultDetails.has("INACTIVE_DATE")) {
                                String strInActiveDt = jResultDetails.getString("INACTIVE_DATE");

                                try {
                                    // The server date is reformatted to day-month-year only, so
                                    // validateDate compares from midnight of that day and the time
                                    // part is dropped.
                                    DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                                    DateFormat targetFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                                    Date date = originalFormat.parse(strInActiveDt);
                                    String formattedDate = targetFormat.format(date);

                                    boolean bResult = validateDate(formattedDate);
                                    if (bResult) {
                                        if (jResultDetails.has("SIM_NO")) {
                                            m_strSimNo = jResultDetails.getString("SIM_NO");
                                        }
                                        if (jResultDetails.has("ADDRESS")) {
                                            m_strAddress = jResultDetails.getString("ADDRESS");
                                        }
                                        if (jResultDetails.has("NAME")) {
                                            m_strName = jResultDetails.getString("NAME");
                                        }

                                        if (m_strTypeShowFields.contains("POSTPAID_TO")) {
                                            String strAmount = "";

                                            if (jResultDetails.has("BALANCE_DUE"))
                                                strAmount = jResultDetails.getString("BALANCE_DUE");
                                            else
                                                strAmount = "0";

                                            // BALANCE_DUE must be a whole number. A value such as
                                            // "12.50" makes parseInt throw, the outer catch only
                                            // prints it, and no alert appears. A missing balance
                                            // counts as "0".
                                            if (Integer.parseInt(strAmount) > 0) {
                                                // A positive balance shows a type "1" alert, whose
                                                // OK only closes it, so migration stops here.
                                                AppAlert("Error", "Your balance Amount is " + strAmount + " Rs. Please clear the balance amount", "1");
                                            } else {
                                                // A zero or negative balance shows a type "0" alert,
                                                // and its OK button opens the next screen using the
                                                // values stored above.
                                                AppAlert("Message", "Your balance Amount is " + strAmount, "0");
                                            }

                                        } else {
                                            // CustomerForm is the default target, and it is
                                            // replaced with AuthenticateKYC when m_nCase is 0.
                                            Intent mig_intent = new Intent(MIG_Validation.this, CustomerForm.class);

                                            if (m_nCase == 0) {
                                                mig_intent = new Intent(MIG_Validation.this, AuthenticateKYC.class);
                                                mig_intent.putExtra("EKYC_CASE", "Agent");
                                                mig_intent.putExtra("TemplateKey", "M_EKYC");
                                            } else {
                                                mig_intent.putExtra("TemplateKey", "M_KYC");
                                            }

                                            mig_intent.putExtra("From", 1);
                                            mig_intent.putExtra("CASE", "" + m_nCase);
                                            mig_intent.putExtra("ShowFields", m_strTypeShowFields);

                                            if (!m_strAddress.equalsIgnoreCase(""))
                                                mig_intent.putExtra("Address", m_strAddress);
                                            if (!m_strSimNo.equalsIgnoreCase(""))
                                                mig_intent.putExtra("SimNo", m_strSimNo);
                                            if (!m_strName.equalsIgnoreCase(""))
                                                mig_intent.putExtra("Name", m_strName);
                                            mig_intent.putExtra("Mobile_No", m_et_mig_mobile_no.getText().toString());
                                            mig_intent.putExtra("TYPE", m_strType);

                                            startActivityForResult(mig_intent, 0);
                                            // This screen finishes right after starting the next
                                            // one, so Back from there does not return here.
                                            MIG_Validation.this.finish();
                                            MIG_Validation.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                                        }
                                    } else {
                                        // Also reached when the day count is 0 or the date fails
                                        // to parse, not only when it exceeds 15 days.
                                        m_alert.AppAlert("Error", "Unabele to Migrate your Mobile number, because your Inactivate period is more than 15 days", "1");
                                    }

                                    System.out.print(formattedDate);

                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            String strMsg = jResult.getString("MESSAGE");
                            m_alert.errorAlert("Message", strMsg);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Returns true only when the whole days from midnight of the given day to now fall between 1
     * and 15. The millisecond difference is divided down and truncated. For example, 34 hours
     * since that midnight gives 1 day, which passes. The same day gives 0, which fails. Sixteen
     * days gives 16, which fails. An unparseable string returns false.
     */
    public boolean validateDate(String strFromDates) {
        try {
            // Uses the default locale, unlike the English locale used when formatting the string;
            // both use the same numeric pattern.
            SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
            Calendar calendar = Calendar.getInstance();
            Date fromDt = df.parse(strFromDates);

            Calendar input = Calendar.getInstance();
            input.setTime(fromDt);

            Calendar current = Calendar.getInstance();
            long msDiff = current.getTimeInMillis() - input.getTimeInMillis();
            long dayCount = msDiff / 1000 / 60 / 60 / 24;

            String strServiceName = "Inactive period";
            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "MIG_Validation",
                    strServiceName, "DaysCount : " + dayCount);

            if ((dayCount > 0) && (dayCount <= 15)) {
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * A dialog of this screen, separate from m_alert.AppAlert. Type "0" shows a green success
     * style and type "1" a red error style, and any other type keeps the layout's own colors. Only
     * type "0" continues the flow when OK is pressed.
     */
    public void AppAlert(String title, String message, String strType) {

        final Dialog alert = new Dialog(m_context, R.style.LightThemeSelector);

        alert.setCancelable(true);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater inflater = (LayoutInflater) m_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.alerts, null, false);
        alert.setCancelable(true);
        alert.setCanceledOnTouchOutside(true);
        alert.setContentView(dialogView);
        // A transparent window background lets the rounded GradientDrawable of the main layout
        // show as the visible shape.
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(m_context.getResources().getColor(R.color.transperant)));

        GradientDrawable drawable = new GradientDrawable();
        // The corner radius is in pixels, not dp, so the rounding looks smaller on dense screens.
        drawable.setCornerRadius(10);

        LinearLayout ll_alertMain = (LinearLayout) alert.findViewById(R.id.ll_alertMain);

        TextView tv_alertTitle = (TextView) alert.findViewById(R.id.tv_alertTitle);
        tv_alertTitle.setText(title);
        tv_alertTitle.setTypeface(m_TypeaFace_Bold);
        ImageView img_alertIcon = (ImageView) alert.findViewById(R.id.img_alertIcon);

        if (strType.equalsIgnoreCase("0")) {
            img_alertIcon.setBackgroundResource(R.drawable.sucess_ic);
            drawable.setColor(Color.parseColor("#9dd31d"));
        } else if (strType.equalsIgnoreCase("1")) {
            img_alertIcon.setBackgroundResource(R.drawable.error_ic);
            drawable.setColor(Color.parseColor("#e93852"));
        }
        ll_alertMain.setBackgroundDrawable(drawable);

        TextView tv_alertMessage = (TextView) alert.findViewById(R.id.tv_alertMessage);
        tv_alertMessage.setText((CharSequence) message);
        tv_alertMessage.setTypeface(m_TypeaFace_Light);
        tv_alertMessage.setTextColor(m_context.getResources().getColor(R.color.white));

        RippleView ripple_done = (RippleView) alert.findViewById(R.id.text_ok);

        ripple_done.setTypeface(m_TypeaFace_Light);
        ripple_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();

                // The intent built here matches the one in onTaskComplete, so a change to the
                // extras sent to the next screen has to be made in both places.
                if (strType.equalsIgnoreCase("0")) {
                    Intent mig_intent = new Intent(MIG_Validation.this, CustomerForm.class);

                    if (m_nCase == 0) {
                        mig_intent = new Intent(MIG_Validation.this, AuthenticateKYC.class);
                        mig_intent.putExtra("EKYC_CASE", "Agent");
                        mig_intent.putExtra("TemplateKey", "M_EKYC");
                    } else {
                        mig_intent.putExtra("TemplateKey", "M_KYC");
                    }

                    mig_intent.putExtra("From", 1);
                    mig_intent.putExtra("CASE", "" + m_nCase);
                    mig_intent.putExtra("ShowFields", m_strTypeShowFields);

                    if (!m_strAddress.equalsIgnoreCase(""))
                        mig_intent.putExtra("Address", m_strAddress);
                    if (!m_strSimNo.equalsIgnoreCase(""))
                        mig_intent.putExtra("SimNo", m_strSimNo);
                    if (!m_strName.equalsIgnoreCase(""))
                        mig_intent.putExtra("Name", m_strName);
                    mig_intent.putExtra("Mobile_No", m_et_mig_mobile_no.getText().toString());
                    mig_intent.putExtra("TYPE", m_strType);
                    // Uses the fields saved in onTaskComplete and the number now in the text box,
                    // which the user may have edited while the alert was open.
                    startActivityForResult(mig_intent, 0);
                    MIG_Validation.this.finish();
                    MIG_Validation.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            }
        });
        alert.show();
    }
}
