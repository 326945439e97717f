/*
 * Lets the user search CAF records by telephone number, list the matches, open one record's fields
 * in a dialog and download its PDF. The search button validates the input and calls
 * searchCCMSCafs, which posts a JSON body through setupTask as task case 13. Tapping a result row
 * opens showDetails_dlg, whose button posts case 55. Both replies arrive in onTaskComplete, which
 * branches on m_task.m_nCase, so m_task has to be the task most recently given to the manager. The
 * search reply's SEARCH_INPUT_PARAMS values are kept in fields and sent back with the download
 * request, and each successful reply is followed by an audit call.
 */
package com.ixvofen.uniserve_sanchar_aadhaar;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvofen.uniserve_sanchar_aadhaar.shared.AlertClass;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AppSettings;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AsyncTaskManager;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AuditLog;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.KYCTask;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.NewFileUtils;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.TaskBase;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own task listener: AsyncTaskManager is built with this activity as the
 * ITaskCompleteListener, so every finished request comes back to onTaskComplete on this instance.
 */
public class CAFRetrieval extends Activity implements ITaskCompleteListener {

    AppSettings m_appSettings;
    AlertClass m_alert;
    /**
     * Base server URL plus the service type and telephone number read from the form at the last
     * search tap. The telephone number is reused after the search, as the default PDF file name in
     * the download reply.
     */
    String m_strURL = "", m_strservicetype = "", m_strtele_number = "";
    private AsyncTaskManager mAsyncTaskManager;
    /**
     * The current request. onTaskComplete reads its m_nCase to tell a search reply from a download
     * reply.
     */
    KYCTask m_task;
    Typeface m_TypeaFace_Light, m_TypeaFace_Bold;
    AutoCompleteTextView m_auto_servicetype;
    EditText m_et_telenumber;
    LinearLayout ll_caf_retr;

    /**
     * Wires the form and the tab bar, and takes back any task retained across a configuration
     * change. The font faces are loaded here before any dialog or result row uses them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.cafretrievals);
        m_appSettings = new AppSettings(this);
        m_alert = new AlertClass(this);
        mAsyncTaskManager = new AsyncTaskManager(this, this);
        // Picks up the object returned by onRetainNonConfigurationInstance on the previous
        // instance. It is null on a fresh start, so m_task is also null until setupTask runs.
        m_task = (KYCTask) getLastNonConfigurationInstance();
        // The same retained object is also handed to the manager, so the manager and m_task both
        // refer to the in-flight request after a rotation.
        mAsyncTaskManager.handleRetainedTask(getLastNonConfigurationInstance());
        m_TypeaFace_Light = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light_1.ttf");
        m_TypeaFace_Bold = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");
        // Every request URL below is built by appending a service path to this stored setting.
        m_strURL = m_appSettings.getAppSetting("OnboardURL");
        List<String> service_type_values = new ArrayList<String>();
        service_type_values.add("Mobility");
        service_type_values.add("Landline");
        m_et_telenumber = (EditText) findViewById(R.id.et_telenumber);
        m_et_telenumber.setTypeface(m_TypeaFace_Light);
        m_et_accnum = (EditText) findViewById(R.id.et_accnum);
        m_et_accnum.setTypeface(m_TypeaFace_Light);
        m_et_simnum = (EditText) findViewById(R.id.et_simnum);
        m_et_simnum.setTypeface(m_TypeaFace_Light);
        m_et_telenumber.setOnFocusChangeListener(focusListenerInstance);
        m_auto_servicetype = (AutoCompleteTextView) findViewById(R.id.auto_servicetype);
        m_auto_servicetype.setTypeface(m_TypeaFace_Light);
        // TYPE_NULL stops the soft keyboard from opening, so the service type comes only from the
        // preset text or a suggestion, not from typing.
        m_auto_servicetype.setInputType(InputType.TYPE_NULL);
        m_auto_servicetype.setThreshold(1);
        // Preset to the first option, so the service-type check in the search handler passes
        // unless the field is cleared.
        m_auto_servicetype.setText("Mobility");
        m_auto_servicetype.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String serviceType = (String) parent.getItemAtPosition(position);
            }
        });
        final View tabView = findViewById(R.id.tabBar);
        TextView titleview = (RippleView) tabView.findViewById(R.id.title);
        titleview.setText("CAF Retrieval");

        RippleView save = (RippleView) tabView.findViewById(R.id.text_save);
        save.setVisibility(View.GONE);

        RippleView cancel = (RippleView) tabView.findViewById(R.id.text_cancel);
        cancel.setVisibility(View.GONE);

        View v = tabView.findViewById(R.id.view1);
        v.setVisibility(View.GONE);

        final RippleView back = (RippleView) tabView.findViewById(R.id.back);

        // The tab bar's back control goes through the same confirmation dialog as the hardware
        // back key, rather than closing the screen directly.
        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ExitAlert(getString(R.string.alert_exit));
            }

        });

        RippleView btn_search = (RippleView) findViewById(R.id.btn_search);
        btn_search.setTypeface(m_TypeaFace_Light);

        btn_search.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                // Each tap copies the form into fields, overwriting the previous search. The
                // telephone value kept here is later used as the default PDF name.
                m_strservicetype = m_auto_servicetype.getText().toString().trim();
                m_strtele_number = m_et_telenumber.getText().toString().trim();

                // Account and SIM numbers are optional. An empty field goes into the request as an
                // empty string.
                m_strsim_number = m_et_simnum.getText().toString().trim();
                m_stracc_number = m_et_accnum.getText().toString().trim();

                if (m_stracc_number == null)
                    m_stracc_number = "";

                if (m_strsim_number == null)
                    m_strsim_number = "";

                String manditory = getString(R.string.alert_manditory);

                // A search is sent only when the service type is non-empty and the telephone
                // number is exactly 10 characters. Any other input shows an alert and sends
                // nothing.
                if (m_strservicetype != null && !m_strservicetype.equalsIgnoreCase("")) {
                    if (m_strtele_number != null && !m_strtele_number.equalsIgnoreCase("") && m_strtele_number.length() == 10) {
                        // Together with the length test this means a first digit of 7, 8 or 9
                        // followed by nine more digits. For example, 9876543210 passes, while
                        // 6123456789 fails and only marks the field with an error.
                        Pattern p = Pattern.compile("(^[7-9]{1})([0-9]{0,9})$");

                        if (!p.matcher(m_strtele_number).matches()) {
                            m_et_telenumber.setError(Html.fromHtml("<font  color='black'><big>" + "It should be a valid mobile number which should start with 7,8,9" + "</big></font>"));
                        } else
                            searchCCMSCafs();
                    } else {
                        m_alert.AppAlert("Error", "Enter 10 digit Telephone number", "1");
                        m_et_telenumber.setError(Html.fromHtml("<font  color='black'><big>" + " Enter 10 digit Telephone number " + "</big></font>"));
                    }

                } else {
                    m_alert.AppAlert("Error", "Select the Service type", "1");
                }


            }

        });

    }

    /**
     * Single entry point for starting a request. params holds the case code, the full URL and the
     * JSON body, in that order.
     */
    public void setupTask(String[] params) {
        // Clears the manager's previous task before a new one is attached. m_task is then replaced
        // first, so the completion callback reads the case of this request.
        mAsyncTaskManager.resetTask();
        m_task = new KYCTask(getResources(), params);
        mAsyncTaskManager.setupTask(m_task);
    }

    /**
     * Builds the search body from stored login settings and the fields captured at the tap, then
     * starts it as case 13. Any exception is only printed, so the user gets no alert if building
     * the body fails.
     */
    private void searchCCMSCafs() {

        try {
            JSONObject searchCCMSCafs_param = new JSONObject();
            searchCCMSCafs_param.put("USER_ID", m_appSettings.getAppSetting("UserId"));
            searchCCMSCafs_param.put("CIRCLE_CODE", m_appSettings.getAppSetting("CircleCode"));
            // Line of business is fixed at "1" and SOURCE at "M" in both the search and the
            // download bodies.
            searchCCMSCafs_param.put("lineOfBusiness", "1");
            searchCCMSCafs_param.put("telephonenumber", m_strtele_number);
            searchCCMSCafs_param.put("USER_FLAG", m_appSettings.getAppSetting("UserFlag"));
            searchCCMSCafs_param.put("SOURCE", "M");
            searchCCMSCafs_param.put("SS_CODE", m_appSettings.getAppSetting("UserCode"));
            searchCCMSCafs_param.put("SSA_CODE", m_appSettings.getAppSetting("SSACode"));
            searchCCMSCafs_param.put("CIRCLE_SHORT_CODE", m_appSettings.getAppSetting("CircleShortCode"));
            searchCCMSCafs_param.put("ZONE_SHORT_CODE", m_appSettings.getAppSetting("CircleZoneCode"));
            // Request time in epoch milliseconds, taken when the body is built.
            searchCCMSCafs_param.put("CLIENT_REQ_TIME", System.currentTimeMillis());
            searchCCMSCafs_param.put("accountnumber", m_stracc_number);
            searchCCMSCafs_param.put("simNumber", m_strsim_number);
            // The IMSI filter is always sent empty from this screen.
            searchCCMSCafs_param.put("imsiNumber", "");


            // Case code 13 is the value onTaskComplete matches to handle the result list.
            String[] params13 = {"13", m_strURL + "/bsnl/CCMSIntegrationService/searchCCMSCafs", searchCCMSCafs_param.toString()};
            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "CAFREtrievals", "searchCCMSCafs", "URL : " + params13[1]);
            setupTask(params13);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Validates a field when it loses focus. In onCreate it is attached only to the telephone
     * field. Gaining focus does nothing.
     */
    View.OnFocusChangeListener focusListenerInstance = new View.OnFocusChangeListener() {
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {

                // AutoCompleteTextView extends EditText, so it must be tested first. Otherwise its
                // views would fall into the EditText branch.
                if (v instanceof AutoCompleteTextView) {
                    AutoCompleteTextView eText = (AutoCompleteTextView) v;
                    eText.performValidation();
                    if (eText.getText().toString().trim().length() == 0) {
                        String er = getString(R.string.alert_manditory);
                        eText.setError(Html.fromHtml("<font  color='black'><big>" + ((AutoCompleteTextView) v).getHint() + " " + er + "</big></font>"));
                    } else {
                        eText.setError(null);
                    }
                } else if (v instanceof EditText) {
                    EditText eText = (EditText) v;
                    // The telephone field gets the same two-step check as the search button: exact
                    // length 10 first, then the 7–9 leading-digit pattern. A valid value clears
                    // any earlier error.
                    if (eText.getId() == m_et_telenumber.getId()) {
                        if (eText.getText().toString().trim().length() != 10) {
                            String er = getString(R.string.alert_manditory);
                            eText.setError(Html.fromHtml("<font  color='black'><big>" + " Enter 10 digit Telephone number " + "</big></font>"));
                        } else {


                            String tele_number = eText.getText().toString().trim();
                            Pattern p = Pattern.compile("(^[7-9]{1})([0-9]{0,9})$");

                            if (!p.matcher(tele_number).matches()) {
                                eText.setError(Html.fromHtml("<font  color='black'><big>" + "It should be a valid mobile number which should start with 7,8,9" + "</big></font>"));
                            } else {
                                eText.setError(null);
                            }

                        }

                    } else {
                        // Other EditTexts only get a "mandatory" error when blank. Unlike the
                        // other branches, a filled value does not clear an earlier error here.
                        if (eText.getText().toString().trim().length() == 0) {
                            String er = getString(R.string.alert_manditory);
                            eText.setError(Html.fromHtml("<font  color='black'><big>" + eText.getHint() + " " + er + "</big></font>"));
                        }
                    }
                }

            }

        }
    };
    /**
     * Optional filters captured at search time, alongside the telephone number.
     */
    EditText m_et_accnum;
    EditText m_et_simnum;
    String m_strsim_number = "";
    String m_stracc_number = "";
    /**
     * Copied from the search reply and echoed unchanged in the download body. It stays null, and
     * the count stays empty, until a search reply carries them.
     */
    JSONObject SEARCH_INPUT_PARAMS;
    String SEARCH_INPUT_PARAMS_CNT = "";

    /**
     * Fills the result container with a bold header row and then one light row per CAF_DATA entry.
     * A JSONException part way through leaves the rows built so far in place.
     */
    private void addCafretrive_data(final JSONArray jarr) {
        try {

            // ll_caf_retr is first assigned here, so it is null until the first successful search.
            // That is why onTaskComplete checks it before clearing.
            ll_caf_retr = (LinearLayout) findViewById(R.id.ll_caf_retr);
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The header reuses the data row layout, with the labels from that layout, shown in
            // bold.
            View head_row = inflater.inflate(R.layout.cafretrive_row, null);
            TextView name_head = (TextView) head_row.findViewById(R.id.name);
            TextView tel_num_head = (TextView) head_row.findViewById(R.id.tel_num);
            TextView aad_num_head = (TextView) head_row.findViewById(R.id.aad_num);
            TextView act_date_head = (TextView) head_row.findViewById(R.id.act_date);
            name_head.setTypeface(m_TypeaFace_Bold);
            tel_num_head.setTypeface(m_TypeaFace_Bold);
            aad_num_head.setTypeface(m_TypeaFace_Bold);
            act_date_head.setTypeface(m_TypeaFace_Bold);
            // Views are only appended here. The case 13 handler clears the container first, so
            // repeated searches do not stack headers.
            ll_caf_retr.addView(head_row);


            // Missing keys show as empty text, because optString returns "" rather than throwing.
            for (int i = 0; i < jarr.length(); i++) {
                JSONObject job = jarr.getJSONObject(i);
                final View rowView = inflater.inflate(R.layout.cafretrive_row, null);
                TextView name = (TextView) rowView.findViewById(R.id.name);
                TextView tel_num = (TextView) rowView.findViewById(R.id.tel_num);
                TextView aad_num = (TextView) rowView.findViewById(R.id.aad_num);
                TextView act_date = (TextView) rowView.findViewById(R.id.act_date);
                name.setTypeface(m_TypeaFace_Light);
                tel_num.setTypeface(m_TypeaFace_Light);
                aad_num.setTypeface(m_TypeaFace_Light);
                act_date.setTypeface(m_TypeaFace_Light);
                name.setText(job.optString("firstName"));
                tel_num.setText(job.optString("TelephoneNumber"));
                aad_num.setText(job.optString("AAdharNumber"));
                act_date.setText(job.optString("activationDate"));
                // The row's index in jarr is kept as its tag. The click reads it back to fetch the
                // same object, e.g. the third row carries 2 and opens jarr[2].
                rowView.setTag(Integer.valueOf(i));
                rowView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        int sim_position = (Integer) rowView.getTag();
                        try {
                            JSONObject job = jarr.getJSONObject(sim_position);
                            showDetails_dlg(job);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                ll_caf_retr.addView(rowView);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows every key and value of one result in a dialog and offers its PDF download. The row's
     * fields are copied into the download body.
     */
    private void showDetails_dlg(final JSONObject job) {

        final Dialog dlg = new Dialog(this);
        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dlg.setContentView(R.layout.caf_ret_dlg);
        // The dialog is shown before its rows are added. They are appended to ll_caf afterwards.
        dlg.show();
        LinearLayout ll_caf = (LinearLayout) dlg.findViewById(R.id.ll_caf);
        ImageView icon = (ImageView) dlg.findViewById(R.id.imageView1);
        icon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dlg.dismiss();

            }
        });

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // One key/value row per entry, in whatever order JSONObject.keys() returns.
        Iterator<String> keys = job.keys();

        while (keys.hasNext()) {
            String key = keys.next();
            String value = job.optString(key);

            View rowView = inflater.inflate(R.layout.cust_sim_replace, null);
            TextView tv_key = (TextView) rowView.findViewById(R.id.tv_key);
            TextView tv_value = (TextView) rowView.findViewById(R.id.tv_value);
            tv_key.setText(key);
            tv_value.setText(value);

            ll_caf.addView(rowView);
        }
        RippleView btn_dwn_pdf = (RippleView) dlg.findViewById(R.id.btn_dwn_pdf);

        // Builds the download body from login settings, the stored search parameters and twelve
        // fields of this record.
        btn_dwn_pdf.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                JSONObject PDF_param = new JSONObject();

                try {

                    PDF_param.put("USER_ID", m_appSettings.getAppSetting("UserId"));
                    PDF_param.put("CIRCLE_CODE", m_appSettings.getAppSetting("CircleCode"));
                    PDF_param.put("lineOfBusiness", "1");
                    PDF_param.put("USER_FLAG", m_appSettings.getAppSetting("UserFlag"));
                    PDF_param.put("SOURCE", "M");
                    PDF_param.put("SS_CODE", m_appSettings.getAppSetting("UserCode"));
                    PDF_param.put("SSA_CODE", m_appSettings.getAppSetting("SSACode"));
                    PDF_param.put("CIRCLE_SHORT_CODE", m_appSettings.getAppSetting("CircleShortCode"));
                    PDF_param.put("ZONE_SHORT_CODE", m_appSettings.getAppSetting("CircleZoneCode"));
                    PDF_param.put("CLIENT_REQ_TIME", System.currentTimeMillis());
                    PDF_param.put("SEARCH_INPUT_PARAMS", SEARCH_INPUT_PARAMS);
                    PDF_param.put("SEARCH_INPUT_PARAMS_CNT", SEARCH_INPUT_PARAMS_CNT);
                    // getString throws if the key is absent. Any missing field drops to the catch
                    // before dismiss, so the dialog stays open and no request is sent.
                    PDF_param.put("circleShortCode", job.getString("circleShortCode"));
                    PDF_param.put("SSAName", job.getString("SSAName"));
                    PDF_param.put("LOTName", job.getString("LOTName"));
                    PDF_param.put("TelephoneNumber", job.getString("TelephoneNumber"));
                    PDF_param.put("firstName", job.getString("firstName"));
                    PDF_param.put("accountNumber", job.getString("accountNumber"));
                    PDF_param.put("SIMNumber", job.getString("SIMNumber"));
                    PDF_param.put("IMSINumber", job.getString("IMSINumber"));
                    PDF_param.put("activationDate", job.getString("activationDate"));
                    PDF_param.put("AAdharNumber", job.getString("AAdharNumber"));
                    PDF_param.put("mimetype", job.getString("mimetype"));
                    PDF_param.put("lotsource", job.getString("lotsource"));
                    // The dialog closes only after the whole body is built.
                    dlg.dismiss();
                    // Case code 55 routes the reply to the PDF branch of onTaskComplete.
                    String[] ccmsInitiate_params = {"55", m_strURL + "/bsnl/CCMSIntegrationService/downloadCCMSCaf", PDF_param.toString()};
                    AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "CAFREtrievals", "downloadCCMSCaf", "URL : " + ccmsInitiate_params[1]);
                    setupTask(ccmsInitiate_params);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * Handles both request kinds. A cancelled task only shows a toast. Otherwise the reply string
     * is parsed and shown as a list, an alert or a saved file, depending on the case code.
     */
    public void onTaskComplete(TaskBase<?, ?> task) {
        if (task.isCancelled()) {
            m_alert.showToast(getString(R.string.task_cancelled));
        } else {
            try {
                // task.get() returns the finished result. A non-String result leaves strResult
                // null, and both branches then show the server error alert.
                Object mObjResult = task.get();
                String strResult = null;

                if (mObjResult instanceof String) {
                    strResult = (String) mObjResult;
                }
                // The case comes from m_task rather than from the task argument, which relies on
                // setupTask having stored the same object.
                int m_nCase = m_task.m_nCase;
                AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "CAF  Retrival", "OnTask", "Result :" + strResult);

                JSONObject m_JSONRESPONSE;
                if (m_nCase == 13) {

                    // Clears old rows before the new reply is checked, so any outcome, even an
                    // error, leaves an empty list.
                    if (ll_caf_retr != null)
                        ll_caf_retr.removeAllViews();

                    // A null or empty result, or the literal "Server Prolem" compared ignoring
                    // case, gives the server error alert. Any other text must parse as JSON, or
                    // the outer catch logs it and shows the server error alert.
                    if (strResult != null && !strResult.equalsIgnoreCase("Server Prolem") && !strResult.equalsIgnoreCase("")) {
                        m_JSONRESPONSE = new JSONObject(strResult);
                        String m_staus = "";
                        String m_message = "";
                        String m_audit_ID = "";
                        String m_serverrestime = "";
                        // Every key is optional. A missing STATUS stays "", which matches neither
                        // "0" nor "1" and shows the error alert with MESSAGE, or "" if MESSAGE is
                        // also absent.
                        if (m_JSONRESPONSE.has("STATUS"))
                            m_staus = m_JSONRESPONSE.getString("STATUS");

                        if (m_JSONRESPONSE.has("MESSAGE"))
                            m_message = m_JSONRESPONSE.getString("MESSAGE");
                        // Stored on every search reply that carries them, so the next download
                        // sends the values from the most recent search.
                        if (m_JSONRESPONSE.has("SEARCH_INPUT_PARAMS"))
                            SEARCH_INPUT_PARAMS = m_JSONRESPONSE.getJSONObject("SEARCH_INPUT_PARAMS");

                        if (m_JSONRESPONSE.has("SEARCH_INPUT_PARAMS_CNT"))
                            SEARCH_INPUT_PARAMS_CNT = m_JSONRESPONSE.getString("SEARCH_INPUT_PARAMS_CNT");

                        if (m_JSONRESPONSE.has("SERVER_RESP_TIME"))
                            m_serverrestime = m_JSONRESPONSE.getString("SERVER_RESP_TIME");


                        if (m_JSONRESPONSE.has("CAF_AUDIT_ID"))
                            m_audit_ID = m_JSONRESPONSE.getString("CAF_AUDIT_ID");

                        // STATUS "0" is success, "1" gives an info alert (type "3"), and any other
                        // value gives an error alert (type "1"). With "0" but no CAF_DATA, nothing
                        // is listed and no audit call is made.
                        if (m_staus.equalsIgnoreCase("0")) {
                            if (m_JSONRESPONSE.has("CAF_DATA")) {


                                addCafretrive_data(m_JSONRESPONSE.getJSONArray("CAF_DATA"));
                                auditJobTransaction(m_audit_ID, m_serverrestime, "CAF Retrival");

                            }
                        } else if (m_staus.equalsIgnoreCase("1"))
                            m_alert.AppAlert(getResources().getString(R.string.txt_info), m_message, "3");
                        else
                            m_alert.AppAlert(getResources().getString(R.string.txt_err), m_message, "1");
                    } else
                        m_alert.AppAlert("Error", getString(R.string.txt_error_server), "1");


                } else if (m_nCase == 55) {
                    // Same empty and "Server Prolem" guard as the search branch.
                    if (strResult != null && !strResult.equalsIgnoreCase("Server Prolem") && !strResult.equalsIgnoreCase("")) {
                        // Default name from the last searched number, e.g. 9876543210 gives
                        // "9876543210.pdf". A FILE_NAME in the reply replaces it.
                        String filename = m_strtele_number + ".pdf";
                        m_JSONRESPONSE = new JSONObject(strResult);
                        String m_status = "";
                        String m_message = "";
                        String m_serverrestime = "";
                        String m_audit_ID = "";
                        if (m_JSONRESPONSE.has("STATUS"))
                            m_status = m_JSONRESPONSE.getString("STATUS");

                        if (m_JSONRESPONSE.has("MESSAGE"))
                            m_message = m_JSONRESPONSE.getString("MESSAGE");
                        if (m_JSONRESPONSE.has("SERVER_RESP_TIME"))
                            m_serverrestime = m_JSONRESPONSE.getString("SERVER_RESP_TIME");


                        if (m_JSONRESPONSE.has("CAF_AUDIT_ID"))
                            m_audit_ID = m_JSONRESPONSE.getString("CAF_AUDIT_ID");

                        if (m_JSONRESPONSE.has("FILE_NAME"))
                            filename = m_JSONRESPONSE.getString("FILE_NAME");


                        if (m_status.equalsIgnoreCase("0")) {
                            // The FILE value is the Base64 text of the PDF.
                            if (m_JSONRESPONSE.has("FILE")) {

                                String file = m_JSONRESPONSE.getString("FILE");
                                // Files go in a Download folder under the directory returned by
                                // NewFileUtils.getRootDir. The folder is not created here, so
                                // opening the stream fails if it does not exist.
                                String root = new NewFileUtils().getRootDir(this) + "/" + "Download";
                                String pdf_file = root + "/" + filename;
                                String rootPath = new File(root).getCanonicalPath() + File.separator;
                                // The file name comes from the response, so the resolved path must
                                // stay inside the Download folder. The separator is appended so
                                // that a sibling such as "DownloadX" does not pass the prefix
                                // test, and a name like "../x.pdf" resolves outside and is
                                // rejected. The IOException lands in the outer catch, which logs
                                // it and shows an error alert.
                                if (!new File(pdf_file).getCanonicalPath().startsWith(rootPath)) {
                                    throw new IOException("Invalid file name: " + filename);
                                }
                                BufferedOutputStream bos = new BufferedOutputStream(
                                        new FileOutputStream(pdf_file));

                                // The whole Base64 payload is decoded in memory. Bad Base64 throws
                                // IllegalArgumentException, which is also caught by the outer
                                // catch and reported there.
                                try {
                                    bos.write(Base64.decode(file.getBytes(), Base64.DEFAULT));
                                    bos.flush();
                                } finally {
                                    bos.close();
                                }
                            }

                            // Runs on STATUS "0" even when FILE is absent. In that case nothing is
                            // written, but the list and the inputs are still cleared and the
                            // success alert is shown.
                            if (ll_caf_retr != null)
                                ll_caf_retr.removeAllViews();

                            // The service type is left as it is, so the next search can start from
                            // the same type.
                            m_et_telenumber.setText("");
                            m_et_simnum.setText("");
                            m_et_accnum.setText("");
                            m_alert.showAlert("PDF Download", "PDF Downloaded Successfully. \nLocation : Download/" + filename);
                            auditJobTransaction(m_audit_ID, m_serverrestime, "PDF Download");
                        } else if (m_status.equalsIgnoreCase("1"))
                            m_alert.AppAlert(getResources().getString(R.string.txt_info), m_message, "3");
                        else
                            m_alert.AppAlert(getResources().getString(R.string.txt_err), m_message, "1");
                    } else
                        m_alert.AppAlert("Error", getString(R.string.txt_error_server), "1");
                }


            } catch (Exception e) {
                Log.e("ERROR", e.toString());
                e.printStackTrace();
                m_alert.AppAlert("Error", getString(R.string.txt_error_server), "1");
            }
        }
    }

    /**
     * Reports a completed search or download with the server's audit id and response time. The
     * request goes out only when Login.service is set, and failures are only printed.
     */
    private void auditJobTransaction(String m_caf_audit_id, String m_serverrestime, String msg) {

        try {
            JSONObject jobs = new JSONObject();
            jobs.put("CAF_AUDIT_ID", m_caf_audit_id);
            jobs.put("SERVER_RESP_TIME", m_serverrestime);
            jobs.put("USER_ID", m_appSettings.getAppSetting("UserId"));
            jobs.put("SOURCE", "M");
            // LOB_TYPE is fixed at "LL" and both USER_ID and U_ID carry the same stored user id.
            jobs.put("LOB_TYPE", "LL");
            jobs.put("U_ID", m_appSettings.getAppSetting("UserId"));
            Calendar now = Calendar.getInstance();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy hh:mm:ss:sss a",
                    Locale.ENGLISH);
            String date = simpleDateFormat.format(now.getTime());
            // Client time in epoch milliseconds, sent with the server's own SERVER_RESP_TIME.
            jobs.put("CLIENT_RESP_TIME", System.currentTimeMillis());
            String Url = m_strURL + "/bsnl/OnboardIntegrationService/auditJobTransaction";
            // Login.service is a static shared with the login screen. When it is null the audit is
            // skipped without notice.
            if (Login.service != null) {
                Login.service.runRequest(Url, jobs.toString(), msg);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Confirmation shown before leaving the screen. Only the OK button finishes the activity. The
     * icon and the cancel button just close the dialog.
     */
    public void ExitAlert(final String msg) {
        final Dialog dialog = new Dialog(CAFRetrieval.this);
        // Back presses and outside taps cannot dismiss it, so the user has to choose one of its
        // controls.
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater factory = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = factory.inflate(R.layout.offline_login, null, false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);

        ImageView icon = (ImageView) dialog.findViewById(R.id.icon);
        icon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });


        TextView errtitle = (TextView) dialog.findViewById(R.id.error_title);
        errtitle.setText("Exit");
        errtitle.setTypeface(m_TypeaFace_Bold);

        TextView error_msg = (TextView) dialog.findViewById(R.id.error_msg);
        error_msg.setText(msg);
        error_msg.setTypeface(m_TypeaFace_Light);

        RippleView btn_ok = (RippleView) dialog.findViewById(R.id.btn_ok);
        btn_ok.setTypeface(m_TypeaFace_Light);

        btn_ok.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The slide transition is applied right after finish(), so it replaces the default
                // close animation.
                CAFRetrieval.this.finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

            }
        });
        RippleView btn_cancel = (RippleView) dialog.findViewById(R.id.btn_cancel);
        btn_cancel.setTypeface(m_TypeaFace_Light);

        btn_cancel.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        dialog.show();
    }

    /**
     * Consumes the back key on release and shows the exit confirmation instead of closing. Every
     * other key goes to the default handling.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == event.KEYCODE_BACK) {
            if (keyCode == event.KEYCODE_BACK) {
                ExitAlert(getString(R.string.alert_exit));
            }
            // Returning true stops the default back behavior, so the activity closes only through
            // ExitAlert's OK.
            return true;
        } else
            return super.onKeyUp(keyCode, event);
    }

    /**
     * Hands the manager's task to the next instance after a configuration change, where onCreate
     * reads it back into m_task and into handleRetainedTask.
     */
    @Override
    public Object onRetainNonConfigurationInstance() {
        return mAsyncTaskManager.retainTask();
    }
}
