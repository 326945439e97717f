/*
 * Lets the user pick a replacement SIM for a job and posts the choice to a server. onCreate reads
 * settings and calls initViews to wire the buttons. The search button calls searchSims, and its
 * reply fills simNumbers, detailsMap and valueMap and shows the list. Tapping a row copies that
 * SIM's stored fields into the dialog's fields. Submit and refresh call submitSim, whose body
 * depends on editMode, which the radio group sets. Both requests run through SimRequestTask, whose
 * isSearch flag chooses how the reply is handled on the UI thread.
 */
package app.scanner;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvofen.uniserve_sanchar_aadhaar.Job_Status;
import com.ixvofen.uniserve_sanchar_aadhaar.R;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import aadhaar.ResponseData;
import aadhaar.ApiClient;
import aadhaar.AuditLogger;
import aadhaar.NetworkChecker;
import aadhaar.DialogHelper;
import aadhaar.SettingsStore;
import aadhaar.UrlMapper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds all state shared by its listeners, the request task and the adapter as instance fields, so
 * the order in which the search reply, row taps and submit run decides which values are sent.
 */
public class SimSelectionDialog extends Dialog {
    EditText simInput;
    ListView simList;
    TextView headerText, valueText;
    RippleView searchButton, submitButton, refreshButton;
    /**
     * valueMap maps a SIM number to its TOTALVALUE string, and detailsMap maps a SIM number to a
     * HashMap of that SIM's plan and dealer fields; both are filled by the search reply and read
     * on row tap and submit.
     */
    HashMap valueMap,detailsMap;
    SettingsStore prefs;
    /**
     * SIM numbers in the order the search reply lists them; it is replaced by a new list on each
     * successful search, and the adapter reads it for row count and row text.
     */
    List simNumbers;
    Context context;
    LinearLayout simLayout,firstOptionLayout;
    RelativeLayout secondOptionLayout;
    RadioGroup optionGroup;
    RadioButton firstOptionButton,secondOptionButton;
    Typeface boldTypeface, lightTypeface;
    SimListAdapter adapter;
    DialogHelper dialogHelper;
    /**
     * selectedPosition is the index of the row drawn with its radio button checked; it starts at
     * 0, which matches the first SIM whose details the search handler copies into the fields
     * below.
     */
    int unusedCount=0, selectedPosition = 0;
    /**
     * baseUrl is set in onCreate from the "OnboardURL" setting and prefixes both request URLs; the
     * SIM detail fields here are overwritten by the first search result and by each row tap.
     */
    String baseUrl = "" , imsi = "" , serviceType = "" , pendingValue = "" , productName = "",
        selectedSim,selectedValue,serviceTax="0",planName="",advanceRent="0",
            location = "",cafType = "", retailerName = "",retailerCode = "",ctopNo = "" ,
            dealerName = "";
    /**
     * True only when the selected SIM's DISCOUNT_COUNT is a number above zero.
     */
    Boolean hasDiscount = false;
    String placeholderI = "" , placeholderJ = "" ,connectionType = "" ;
    String placeholderL = "";
    String placeholderM = "";
    String placeholderN = "";
    String placeholderO = "";
    String placeholderP = "";
    String placeholderQ = "";
    String placeholderR = "" , placeholderS = "" , placeholderT = "" , gsmNo = "";
    String placeholderV = "";
    String placeholderW = "";
    String placeholderX = "";
    ResponseData job;
    private String pendingText = "";
    String defaultZero = "0";

    JSONObject details =  null;
    /**
     * When true, submitSim sends blank plan fields and IS_NEW_SIM false; initViews sets it to true
     * and the radio group listener switches it.
     */
    boolean editMode = false;
    /**
     * Only stores the arguments; views and settings are looked up in onCreate, so nothing that
     * touches views can run before the dialog is shown.
     */
    public SimSelectionDialog(Context context,String connectionType,String cafType,ResponseData response,boolean editMode)
    {
        super(context);
        this.context = context;
        this.connectionType = connectionType;
        this.cafType = cafType;
        this.job = response;
        this.editMode = editMode;
    }
    /**
     * Builds the header label as user label, name, an optional dash and the last four characters
     * of the name, zone code, circle short code and a (P) or (S) tag. For example, with flag "1",
     * name "ABCD5678", zone "Z1" and circle "C1" it gives "<label> ABCD5678-5678/Z1/C1/(P)" when
     * the URL is known. With flag "1" the name must have at least four characters for the
     * substring.
     */
    private void showHeader(Context context) {

        RippleView textView = (RippleView) this.findViewById(R.id.txt_username);
        textView.setTypeface(boldTypeface);
        textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        textView.setSelected(true);
        textView.setSingleLine(true);

        SettingsStore prefs = new SettingsStore(context);

        // A missing flag is treated as "0", which selects the short form without the suffix.
        String flag = prefs.getString("AadharLoginFlag");
        if (flag.isEmpty()) {
            flag = "0";
        }

        String f = prefs.getString("userName1");
        String s = "";

        if (flag.equalsIgnoreCase("1")) {
            s = context.getResources().getString(R.string.user_label) + " " + prefs.getString("userName1") + "-" + f.substring(f.length() - 4, f.length());
        } else {
            s = context.getResources().getString(R.string.user_label) + " " + prefs.getString("userName1");
        }
        String _string = "";
        // Relies on baseUrl already being set, which onCreate does before calling this method.
        if (UrlMapper.getInstance2(context).containsBaseUrl(baseUrl)) {
            _string = "(P)";
        } else {
            _string = "(S)";
        }
        s = s + "/" + prefs.getString("CircleZoneCode") + "/" + prefs.getString("CircleShortCode") + "/" + _string;


        // The label is shown only when the Username_on_screen setting equals "true", ignoring
        // case; otherwise the view is removed from layout.
        if (prefs.getString("Username_on_screen").equalsIgnoreCase("true")) {
            textView.setText(s);
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the typed SIM digits plus user, circle and job details to the empty-SIM lookup
     * service. The reply is handled by SimRequestTask in search mode. Any exception while building
     * the body is printed and swallowed, so no request is made.
     */
    public void searchSims(String search)
    {
        try {
            JSONObject jsonObject = new JSONObject();
                // LOCATION and PRILOCATION default to UserCode; the blocks below may replace them.
                jsonObject.put("LOCATION", prefs.getString("UserCode"));

            jsonObject.put("CIRCLE_CODE", prefs.getString("CircleCode"));
            jsonObject.put("DB_LINK",prefs.getString("DBLink"));
            jsonObject.put("BO_DBLink", prefs.getString("BODbLink"));
            jsonObject.put("LAST5_SIM_NO", search);
            jsonObject.put("UserId", prefs.getString("UserId"));
            jsonObject.put("UserCode", prefs.getString("UserCode"));
            jsonObject.put("connection_type", connectionType);

            jsonObject.put("CONNECTION_TYPE", connectionType);
            jsonObject.put("JOB_TYPE", job.getKeyName());
            jsonObject.put("ZONE_CODE", prefs.getString("CircleZoneCode"));

            // productName is empty until a search reply or a row tap sets it, so the first search
            // sends an empty PRODUCT_CODE.
            jsonObject.put("PRODUCT_CODE", productName);
            jsonObject.put("CIRCLE_SHORT_CODE", prefs.getString("CircleShortCode"));
            jsonObject.put("MAPPING_CODE", prefs.getString("MappingCode"));
            jsonObject.put("SSA_CODE", prefs.getString("SSACode"));
            jsonObject.put("SALES_CHANNEL_ID", prefs.getString("SalesChannelID"));
            jsonObject.put("SSA_NAME", prefs.getString("SSAName"));
            jsonObject.put("USER_ID", prefs.getString("UserId"));
            jsonObject.put("USER_FLAG", prefs.getString("UserFlag"));
            jsonObject.put("CAF_TYPE", cafType);
            jsonObject.put("REMARKS", cafType);
            // The job's status value is sent as the GSM number, the same value submitSim sends as
            // GSMNUMBER.
            jsonObject.put("GSMNO", job.getStatus());
            jsonObject.put("SOURCE","M");
            jsonObject.put("JOB_SOURCE","M");
            jsonObject.put("PRILOCATION", prefs.getString("UserCode"));
            jsonObject.put("JOB_USER", prefs.getString("UserFlag"));
            jsonObject.put("SS_CODE", prefs.getString("UserCode"));
            jsonObject.put("LOGIN_ID", prefs.getString("userName1"));
            jsonObject.put("CTOPNO", prefs.getString("Activation_MobileNo"));

            // For UserFlag 6 or 21 the primary location becomes the mapping code instead of the
            // user code.
            if(prefs.getString("UserFlag").equalsIgnoreCase("6") || prefs.getString("UserFlag").equalsIgnoreCase("21"))
            {
                jsonObject.put("PRILOCATION", prefs.getString("MappingCode"));
            }

            // Runs after the block above, so for KYC with UserFlag 3 and a dealer CAF type it
            // overrides it: LOCATION takes the location field and PRILOCATION goes back to
            // UserCode.
            if(serviceType.equalsIgnoreCase("kyc") && prefs.getString("UserFlag").equalsIgnoreCase("3"))
            {
                if(cafType.equalsIgnoreCase("MNP Dealer CAF") || cafType.equalsIgnoreCase("Dealer CAF"))
                {
                    jsonObject.put("LOCATION", location);
                    jsonObject.put("PRILOCATION", prefs.getString("UserCode"));
                }
            }


            String Url = baseUrl + "/bsnl/OnboardIntegrationService/getListofEmptySims";


            // Logs the URL and the full request body before sending.
            AuditLogger.writeLog(prefs.getString("userName"),"SimSelection_dialog","ValidateSIM","URL : "+Url+":"+jsonObject.toString());


            // request() reads only index 1 (the URL) and index 2 (the JSON body) of this array;
            // true selects the search branch of handleResponse.
            new SimRequestTask(true).execute(new String[]{"10",Url,jsonObject.toString()});


        } catch (Exception e) {
            e.printStackTrace();
        }
    }
 /**
  * Looks up the views and attaches the listeners. It must run after setContentView, because the
  * findViewById lookups depend on the inflated layout.
  */
 public void initViews(){
     final RippleView closeBtn = (RippleView) this
             .findViewById(R.id.btn_close);
     closeBtn.setBackgroundResource(R.drawable.ic_close);

     closeBtn.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
             SimSelectionDialog.this.dismiss();
         }
     });


    simInput = (EditText) this.findViewById(R.id.editText11);
    simInput.setTypeface(lightTypeface);

     // For CDMA MNP only the hint text changes; the search rule is the same.
     if(cafType.equalsIgnoreCase("CDMA MNP"))
     {
         simInput.setHint("Enter last 5 digits of RUIM No");
     }

     searchButton = (RippleView) this.findViewById(R.id.btn_search);

     searchButton.setTypeface(lightTypeface);
     searchButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
             String value = simInput.getText().toString();
             // At least five characters are needed: "12345" starts a search, while "1234" only
             // puts an error on the field.
             if (value.length() > 4) {
                 // With no connection a toast is shown and no request is made.
                 if(NetworkChecker.isConnected()) {
                     searchSims(value);
                 }else {
                     dialogHelper.showToast(context.getString(R.string.data_connection_error));
                 }
             } else {
                 simInput.setError(Html.fromHtml("<font  color='black'><big>"+context.getResources().getString(R.string.validate_sim) + "</big></font>"));
             }

         }
     });
     submitButton = (RippleView) this.findViewById(R.id.btn_submit);
     submitButton.setTypeface(lightTypeface);
        // Submit stays hidden until a search returns at least one SIM, when the reply handler
        // hides search and shows submit.
        submitButton.setVisibility(View.GONE);
     submitButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
             // selectedSim is set to the first result by the search handler and updated by each
             // row tap.
             submitSim(selectedSim);
         }
     });

   headerText = (TextView) this.findViewById(R.id.headerText);
   valueText = (TextView) this.findViewById(R.id.selectedValue);
   valueText.setText("");
   simLayout = (LinearLayout) this.findViewById(R.id.SIMLayout);
     firstOptionLayout = (LinearLayout) this.findViewById(R.id.firstOptionLayout);
     secondOptionLayout = (RelativeLayout) this.findViewById(R.id.secondOptionLayout);
     optionGroup = (RadioGroup) this.findViewById(R.id.oprioncheck);
     firstOptionButton = (RadioButton) this.findViewById(R.id.radioButton1);
     secondOptionButton = (RadioButton) this.findViewById(R.id.radioButton2);

     // Both branches check the first option and set editMode to true; for DKYC the second option
     // is also hidden, so the user cannot switch out of edit mode.
     if(job.getKeyName().equalsIgnoreCase("DKYC")){
         secondOptionButton.setVisibility(View.GONE);
         secondOptionButton.setChecked(false);
         editMode = true;
         firstOptionButton.setChecked(true);
     }else {
         secondOptionButton.setVisibility(View.VISIBLE);
         secondOptionButton.setChecked(false);
         editMode = true;
         firstOptionButton.setChecked(true);
     }

     // The first option shows the search layout and sets editMode true; any other checked id shows
     // the second layout and sets editMode false, which changes the fields submitSim sends.
     optionGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
         public void onCheckedChanged(RadioGroup group, int checkedId) {
             if (checkedId == R.id.radioButton1) {
                 // first option
                 firstOptionLayout.setVisibility(View.VISIBLE);
                 secondOptionLayout.setVisibility(View.GONE);
                 editMode = true;
             } else {
                 // second option
                 firstOptionLayout.setVisibility(View.GONE);
                 secondOptionLayout.setVisibility(View.VISIBLE);
                 editMode = false;
             }

         }
     });
     refreshButton = (RippleView) this.findViewById(R.id.btn_refresh);
     refreshButton.setTypeface(lightTypeface);

     refreshButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
             // Resubmits the job's current query value, the one onCreate shows in valueText,
             // without a search.
             submitSim(job.getQuery());
         }
     });



 }
    /**
     * Settings, baseUrl and typefaces are loaded before showHeader and initViews, which use them.
     * initViews runs before the editMode check because it assigns the layouts used there and sets
     * editMode to true.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.sim_selection_dialog);

        dialogHelper = new DialogHelper(context);
        prefs = new SettingsStore(context);
        baseUrl = prefs.getString("OnboardURL");
        valueMap = new HashMap();
        boldTypeface = Typeface.createFromAsset(context.getAssets(),"fonts/Roboto-Bold.ttf");
        lightTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light_1.ttf");


        // The GSM number row is shown only when details holds a GSMNO key; a JSON error here is
        // printed and the row keeps whatever text it had.
        if(details!=null && details.has("GSMNO"))
        {
            TextView gsmno = (TextView) this.findViewById(R.id.gsmNo);
            gsmno.setTypeface(lightTypeface);
            gsmno.setVisibility(View.VISIBLE);
            try {
                gsmNo =  details.getString("GSMNO");
                gsmno.setText(context.getResources().getString(R.string.gsm_number)+details.getString("GSMNO"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        showHeader(context);

        TextView titleText = (RippleView) this.findViewById(R.id.tv_header);
        titleText.setText(context.getString(R.string.sim_swap));
        titleText.setTypeface(lightTypeface);

        simList = (ListView) this.findViewById(R.id.listView1);
        // itemClickListener is a field initializer, so it already exists when onCreate runs.
        simList.setOnItemClickListener(itemClickListener);
        detailsMap = new HashMap();
        initViews();


        // initViews has just set editMode to true, so the dialog opens with the search layout
        // visible and the title set to "Edit SIM".
        if(editMode) {

            simLayout.setVisibility(View.VISIBLE);
            firstOptionLayout.setVisibility(View.VISIBLE);
            secondOptionLayout.setVisibility(View.GONE);
            secondOptionLayout.setPadding(10, 0, 10, 10);
            titleText.setText("Edit SIM");

            if(job!=null){
                // Shows the job's query value, the same value the refresh button resubmits.
                valueText.setText(job.getQuery());
            }

        }else {
            simLayout.setVisibility(View.GONE);
            firstOptionLayout.setVisibility(View.GONE);
            secondOptionLayout.setVisibility(View.VISIBLE);
        }

    }
    /**
     * Posts the chosen SIM number with the job's identifiers to the SIM edit service. The plan
     * fields come from the edit-mode branch: blank strings, or the values stored for simNumber by
     * the last search. The reply goes to SimRequestTask in submit mode. Exceptions while building
     * the body are printed and swallowed.
     */
    public void submitSim(String simNumber)
    {

        try {
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("JOB_SOURCE", "M");
            jsonObject.put("JOB_TYPE", job.getKeyName());
            jsonObject.put("ZONE_CODE", prefs.getString("CircleZoneCode"));
            jsonObject.put("CIRCLE_CODE", prefs.getString("CircleCode"));
            jsonObject.put("CIRCLE_SH_CODE", prefs.getString("CircleShortCode"));
            jsonObject.put("JOB_USER", prefs.getString("UserFlag"));
            jsonObject.put("USER_ID", prefs.getString("UserId"));
            jsonObject.put("LOGIN_ID", prefs.getString("userName1"));
            jsonObject.put("SS_CODE", prefs.getString("UserCode"));
            jsonObject.put("SSA_CODE", prefs.getString("SSACode"));
            jsonObject.put("SSA_NAME", prefs.getString("SSAName"));
            jsonObject.put("AGENT_USER_TYPE", prefs.getString("AgentUserType"));
            // The job object supplies the CAF number, GSM number, connection type and CAF type
            // through its client id, status, session id and info getters.
            jsonObject.put("CAF_NO", job.getClientId());
            jsonObject.put("GSMNUMBER", job.getStatus());
            jsonObject.put("CONNECTION_TYPE", job.getSessionId());
            jsonObject.put("SIMNO",simNumber);
            jsonObject.put("CAF_TYPE", job.getInfo());
            // JSONObject.put replaces an existing key, so the value that counts is the one set by
            // the branch below: false in edit mode, true otherwise.
            jsonObject.put("IS_NEW_SIM", true);
            jsonObject.put("IS_NEW_SIM", false);

            // In edit mode the plan fields are sent as empty strings rather than left out.
            if(editMode) {
                jsonObject.put("TOTALVALUE","");
                jsonObject.put("IMSI","");
                jsonObject.put("PLAN_CODE","");
                jsonObject.put("SERVICETAX","");
                jsonObject.put("ADVANCERENT","");
                jsonObject.put("PRODUCT_CODE","");
                jsonObject.put("IS_NEW_SIM", false);

            }else {

                // Without edit mode the plan fields come from the entry stored by the last search
                // for simNumber. If simNumber is not a key there, an empty entry is used and the
                // plan fields are left out of the request.
                HashMap simObj = (HashMap) detailsMap.get(simNumber);
                if (simObj == null) {
                    simObj = new HashMap();
                }
                jsonObject.put("TOTALVALUE", simObj.get("TOTALVALUE"));
                jsonObject.put("IMSI", simObj.get("IMSI"));
                jsonObject.put("PLAN_CODE", simObj.get("PLAN_CODE"));
                jsonObject.put("SERVICETAX", simObj.get("SERVICETAX"));
                jsonObject.put("ADVANCERENT", simObj.get("ADVANCERENT"));
                jsonObject.put("PRODUCT_CODE", simObj.get("PRODUCT_CODE"));
                jsonObject.put("IS_NEW_SIM", true);
            }
            // The database link fields are added after the branch, so both modes send them.
            jsonObject.put("DB_LINK",prefs.getString("DBLink"));
            jsonObject.put("BO_DBLink", prefs.getString("BODbLink"));

            String Url = baseUrl + "/bsnl/SIMSwapService/SIMEdit";

            AuditLogger.writeLog(prefs.getString("userName"),"SimSelection_dialog","ValidateSIM","URL : "+Url+":"+jsonObject.toString());


            // false selects the submit branch of handleResponse.
            new SimRequestTask(false).execute(new String[]{"10", Url, jsonObject.toString()});

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Marks the tapped row, redraws the list and copies that SIM's stored fields into the dialog
     * fields. A key missing from the stored map leaves the field's earlier value in place, so a
     * SIM without PRODUCT_NAME keeps the product name of the previously selected SIM.
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, final View view, int position,long id) {
            adapter.setSelected(position);
            adapter.notifyDataSetChanged();
            selectedSim = (String)simNumbers.get(position);
            selectedValue =(String) valueMap.get(selectedSim);

            // The search handler stores a detailsMap entry for each SIM it adds to simNumbers, and
            // this lookup depends on it.
            HashMap simObj  = (HashMap) detailsMap.get(selectedSim);

            if(simObj.containsKey("IMSI")) {
                imsi =(String) simObj.get("IMSI");
            }
            if(simObj.containsKey("PLAN_NAME")) {
                planName =(String) simObj.get("PLAN_NAME");
            }

            if(simObj.containsKey("SERVICETAX")) {
                serviceTax =(String) simObj.get("SERVICETAX");
            }
            if(simObj.containsKey("ADVANCERENT")) {
                advanceRent =(String) simObj.get("ADVANCERENT");
            }
            if(simObj.containsKey("RetailerName")) {
                retailerName =(String) simObj.get("RetailerName");
            }
            if(simObj.containsKey("RetailerCode")) {
                retailerCode =(String) simObj.get("RetailerCode");
            }


            if(simObj.containsKey("CTOPNO")) {
                ctopNo =(String) simObj.get("CTOPNO");
            }

            if(simObj.containsKey("DEALER_NAME")) {
                dealerName =(String) simObj.get("DEALER_NAME");
            }

            if(simObj.containsKey("PRODUCT_NAME")) {
                productName =(String) simObj.get("PRODUCT_NAME");
            }
            // An empty count is read as 0. For example, "2" sets hasDiscount true, while "0", ""
            // or a missing key set it false; a non-numeric value would throw
            // NumberFormatException.
            if(simObj.containsKey("DISCOUNT_COUNT")) {
                String discount = (String) simObj.get("DISCOUNT_COUNT");
                int count = 0;
                if(!discount.equalsIgnoreCase("")) {
                    count = Integer.parseInt(discount);
                }
                if(count > 0)
                {
                    hasDiscount = true;
                }else {
                    hasDiscount = false;
                }
            }else {
                hasDiscount = false;
            }

        }
    };


    /**
     * Runs one POST off the UI thread. onPreExecute shows a non-cancelable progress dialog,
     * doInBackground calls request, and onPostExecute hands the string to handleResponse on the UI
     * thread. isSearch chooses whether the reply fills the SIM list or closes the dialog.
     */
    class SimRequestTask extends AsyncTask
    {
        ProgressDialog progressDialog=null;
        boolean isSearch = false;

        SimRequestTask(boolean isSearch)
        {
            this.isSearch = isSearch;
        }
        /**
         * Posts the body in params[2] to the URL in params[1] with a new ApiClient each call and
         * returns the raw response, which may be null.
         */
        protected String request(String[] params) {
            ApiClient client = new ApiClient("");
            String jsonResponse = null;

            jsonResponse=client.postJsonWithRetry(params[1], params[2]);

            return  jsonResponse;
        }

        /**
         * Dismisses the progress dialog first so it closes on every outcome, including JSON
         * errors.
         */
        protected void handleResponse(String jsonResponse)
        {
            if(progressDialog!=null) {
                progressDialog.dismiss();
            }


            if(isSearch) {
                // A null reply, an empty string or "Server Problem" in any case is treated as a
                // connection failure and shows the data connection error dialog.
                if (jsonResponse != null && !jsonResponse.equalsIgnoreCase("Server Problem") && !jsonResponse.equalsIgnoreCase("")) {
                    try {

                        JSONObject jsonObject = new JSONObject(jsonResponse);

                        String status = jsonObject.getString("STATUS");

                        // STATUS "0" means success. For "1" the message is shown in a dialog of
                        // type "3"; any other status shows an error dialog of type "1". Both
                        // non-zero cases clear the input.
                        if (status.equalsIgnoreCase("0")) {


                            JSONArray jsonArray = jsonObject.getJSONArray("EMPTY_SIMS");
                            int size = jsonArray.length();
                            // A new list and a cleared detailsMap keep results from an earlier
                            // search out of this list; valueMap is only added to.
                            simNumbers = new ArrayList();
                            detailsMap.clear();
                            for (int i = 0; i < size; i++) {

                                JSONObject simObj = jsonArray.getJSONObject(i);

                                // The first entry's fields are copied into the dialog fields, so
                                // submitting without tapping a row uses the first SIM.
                                if(i==0){

                                    selectedSim = simObj.getString("SIM_NO");
                                    if(simObj.has("TOTALVALUE")) {
                                        selectedValue = simObj.getString("TOTALVALUE");
                                    }
                                    if(simObj.has("ADVANCERENT")) {
                                        advanceRent = simObj.getString("ADVANCERENT");
                                    }
                                    if(simObj.has("IMSI")) {
                                        imsi = simObj.getString("IMSI");
                                    }
                                    if(simObj.has("SERVICETAX")) {
                                        serviceTax = simObj.getString("SERVICETAX");
                                    }
                                    if(simObj.has("PLAN_NAME")) {
                                        planName = simObj.getString("PLAN_NAME");
                                    }
                                    if(simObj.has("PRODUCT_NAME")) {
                                        productName = simObj.getString("PRODUCT_NAME");
                                    }
                                    if(simObj.has("DEALER_DATA")) {
                                        JSONObject dealer =  simObj.getJSONObject("DEALER_DATA");

                                        if(dealer.has("DISPLAY_VALUE")) {
                                            retailerName = dealer.getString("DISPLAY_VALUE");
                                        }

                                        if(dealer.has("DEALER_CODE")) {
                                            retailerCode = dealer.getString("DEALER_CODE");
                                        }

                                        if(dealer.has("CTOPNO")) {
                                            ctopNo = dealer.getString("CTOPNO");
                                        }
                                        if(dealer.has("DEALER_NAME")) {
                                            dealerName = dealer.getString("DEALER_NAME");
                                        }

                                    }
                                    if(simObj.has("DISCOUNT_COUNT")) {

                                        // The isEmpty test runs first, so getInt is never reached
                                        // for an empty count, which counts as no discount.
                                        if(!simObj.getString("DISCOUNT_COUNT").isEmpty() && simObj.getInt("DISCOUNT_COUNT") > 0)
                                        {
                                            hasDiscount = true;
                                        }else {
                                            hasDiscount = false;
                                        }
                                    }
                                }

                                // TOTALVALUE, IMSI, PLAN_CODE, PLAN_NAME and SERVICETAX are read
                                // with getString, which throws JSONException when a key is
                                // missing. The catch below then ends processing, and the list is
                                // not shown.
                                HashMap simNoObj = new HashMap();
                                simNoObj.put("TOTALVALUE", simObj.getString("TOTALVALUE"));
                                simNoObj.put("IMSI", simObj.getString("IMSI"));
                                simNoObj.put("PLAN_CODE", simObj.getString("PLAN_CODE"));
                                simNoObj.put("PLAN_NAME", simObj.getString("PLAN_NAME"));
                                simNoObj.put("SERVICETAX", simObj.getString("SERVICETAX"));

                                if(simObj.has("PRODUCT_NAME")) {
                                    simNoObj.put("PRODUCT_NAME", simObj.getString("PRODUCT_NAME"));
                                }

                                if(simObj.has("PRODUCT_CODE")) {
                                    simNoObj.put("PRODUCT_CODE", simObj.getString("PRODUCT_CODE"));
                                }

                                if(simObj.has("ADVANCERENT")) {
                                    simNoObj.put("ADVANCERENT", simObj.getString("ADVANCERENT"));
                                }
                                if(simObj.has("DISCOUNT_COUNT")) {
                                    simNoObj.put("DISCOUNT_COUNT", simObj.getString("DISCOUNT_COUNT"));
                                }

                                // Dealer fields are stored flat under RetailerName, RetailerCode,
                                // CTOPNO and DEALER_NAME, the keys the row click listener reads.
                                if(simObj.has("DEALER_DATA")) {
                                    JSONObject dealer =  simObj.getJSONObject("DEALER_DATA");

                                    if(dealer.has("DISPLAY_VALUE")) {
                                        simNoObj.put("RetailerName",dealer.getString("DISPLAY_VALUE"));
                                    }
                                    if(dealer.has("DEALER_CODE")) {
                                        simNoObj.put("RetailerCode",dealer.getString("DEALER_CODE"));
                                    }

                                    if(dealer.has("CTOPNO")) {
                                        simNoObj.put("CTOPNO",dealer.getString("CTOPNO"));
                                    }

                                    if(dealer.has("DEALER_NAME")) {
                                        simNoObj.put("DEALER_NAME",dealer.getString("DEALER_NAME"));
                                    }
                                }

                                // A SIM_NO repeated in the reply overwrites its map entries but
                                // appears twice in the list.
                                detailsMap.put(simObj.getString("SIM_NO"), simNoObj);
                                valueMap.put(simObj.getString("SIM_NO"), simObj.getString("TOTALVALUE"));
                                simNumbers.add(simObj.getString("SIM_NO"));


                            }

                            // With no results only an info dialog appears. Otherwise the list is
                            // shown, search is swapped for submit, a fresh adapter is set and the
                            // keyboard is hidden.
                            if(size==0)
                            {
                                dialogHelper.showInfoDialog("Message","No data found");
                            }else {
                                simList.setVisibility(View.VISIBLE);
                                searchButton.setVisibility(View.GONE);
                                submitButton.setVisibility(View.VISIBLE);
                                submitButton.setText(context.getString(R.string.submit));
                                adapter = new SimListAdapter();
                                simList.setAdapter(adapter);
                                InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
                                // The keyboard is hidden using the window token of the view that
                                // currently has focus.
                                imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);

                            }


                        } else {
                            String error = jsonObject.getString("MESSAGE");
                            simInput.setText("");
                            if (status.equalsIgnoreCase("1")) {
                                dialogHelper.showStatusDialog("Message", error,"3");

                            }
                            else
                                dialogHelper.showStatusDialog("Error", error,"1");
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    dialogHelper.showStatusDialog(context.getResources().getString(R.string.activity_login_success_error_head), context.getString(R.string.data_connection_error),"1");
                }
            }else
            {
                // Logs the raw reply before parsing it.
                AuditLogger.writeLog(prefs.getString("userName"),"submiting sim","OnTask","Result : "+jsonResponse);
                if (jsonResponse != null && !jsonResponse.equalsIgnoreCase("Server Problem") && !jsonResponse.equalsIgnoreCase("")) {
                    try {

                        JSONObject jsonObject = new JSONObject(jsonResponse);

                        String status = jsonObject.getString("STATUS");

                        String message = jsonObject.getString("MESSAGE");


                        // On success the dialog closes and the hosting screen is asked to reload
                        // its jobs, so the context passed to the constructor must be a Job_Status
                        // or this cast throws ClassCastException.
                        if (status.equalsIgnoreCase("0")) {

                            dialogHelper.showToast(message);
                            SimSelectionDialog.this.dismiss();
                            ((Job_Status)context).fetchKycJobs();
                        }
                        else if (status.equalsIgnoreCase("1")) {
                            dialogHelper.showStatusDialog("Message", message,"3");

                        }else {
                            dialogHelper.showStatusDialog("Error", message,"1");
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    dialogHelper.showStatusDialog(context.getResources().getString(R.string.activity_login_success_error_head), context.getString(R.string.data_connection_error),"1");
                }
            }


        }

        @Override
        protected Object doInBackground(Object[] params) {

            // Forwards the parameter array passed to execute.
            return request((String[])params);
        }

        @Override
        protected void onPostExecute(Object o) {
            // Runs on the UI thread, so handleResponse can update views directly.
            handleResponse((String)o);
        }

        @Override
        protected void onPreExecute() {
            // Created here on the UI thread so that handleResponse can dismiss it after the
            // request.
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Loading...");
            progressDialog.setProgress(0);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Shows one row per entry in simNumbers, with the radio button checked only at
     * selectedPosition. The row click listener calls setSelected and then notifyDataSetChanged so
     * every visible row redraws with the new selection.
     */
    public class SimListAdapter extends BaseAdapter
    {
        public SimListAdapter()
        {
            super();
        }

        public void setSelected(int position)
        {
            selectedPosition = position;
        }

        @Override
        public int getCount() {
            return simNumbers.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself, not the SIM number; callers read simNumbers directly.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater = getLayoutInflater();

            // A new row is inflated on every call and convertView is not reused, so each row's
            // text and radio state are set from scratch.
            @SuppressLint("ViewHolder") View rowView = inflater.inflate(R.layout.sim_select_item, null, true);
            final TextView simNumber = (TextView) rowView.findViewById(R.id.simNumber);
            final RadioButton radioButton = (RadioButton) rowView.findViewById(R.id.radioButton);
            simNumber.setText((String)simNumbers.get(position));
            simNumber.setTypeface(lightTypeface);
            simNumber.setTextColor(Color.BLACK);

            // The radio state is set in both branches so a row does not keep a check after the
            // selection moves.
            if (selectedPosition == position) {
                radioButton.setChecked(true);
            } else {
                radioButton.setChecked(false);
            }

            return rowView;
        }

    }
}
