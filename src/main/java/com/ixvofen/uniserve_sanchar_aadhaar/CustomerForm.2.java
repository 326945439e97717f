package com.ixvofen.uniserve_sanchar_aadhaar;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.text.Html;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.morpho.capture.AuthBfdCap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings("deprecation")
public class CustomerForm extends Activity implements ITaskCompleteListener, AuthBfdCap {



    Integer m_nControlID=100;
    boolean m_bOffline = false;
    boolean m_bKeydown = false;
    boolean m_bPropertyField = false;
    boolean m_bPropertyField1 = false;
    DatePicker m_viewDatepickeer = null;
    boolean m_unique_multiple_value = false;
    String m_strProperty_Name1 = "";
    Boolean m_bBiometricEnable = false;
    Boolean m_bFromKeyDown = false;
    Boolean m_bfromSave = false;
    String m_strFailedJOB = "";
    String m_strDesignKey = "";
    String m_strActionItem = "";
    String m_strTypeofIdItems = "";
    String strUserType = "";
    boolean bCheckPassportExpired = false;
    String m_strConnectionType = "";
    boolean m_bgeneratereceipt = false;
    View m_viewLov;
    LinearLayout m_ScrollView;
    /**
     * All three maps are keyed by the view's tag. A field counts as required only when its entry
     * equals "true", ignoring case. A missing entry counts as not required.
     */
    HashMap<String, String> m_hshFieldReqired,m_hshFieldRequiredMsg,m_hshMinLengthMsg;
    HashMap<String, Integer> m_hshFieldMinLength;
    /**
     * Ids of views that currently show a validation error. Every add is guarded by contains(), so
     * each id appears at most once.
     */
    List<Integer> m_lstErrorFields;
    /**
     * Numbers already in use. A new number or combined key found here is rejected as a duplicate.
     */
    List<String> m_strLstSimNumbers;

    private final int MESSAGE_BOX = 1;
    private final int PRINTER_MESSAGE_BOX = 2;
    Bitmap bitmapimage = null;
    private byte[] image = new byte[0];
    final Context context = this;
    BluetoothAdapter m_BTAdapter = null;
    boolean m_bBTFinger = false;
    Messenger mService = null;
    boolean bQRScanDone = false;
    String m_strJOB_ID = "";
    int m_nCase = -1;
    Intent intent;
    boolean m_bAgent_Auth = true, m_bSub_Dec = false;
    boolean m_bAuthentication = false;
    boolean m_bagentAuthentication = false, m_bPrint_Receipt = false;
    List<byte[]> capturedFingers = new ArrayList<>();
    int nfiqvalue = 0;

    byte[] data = null;
    int counter = 0;
    String getSerialNumber = null;

    int m_nSimAmount = 0, m_nPlanAmount = 0;
    String m_strType = "", m_strTypeShowFields = "", m_strSimPrepared = "";
    String m_strpoitype = "", m_strpoatype = "", m_strBillingAddress = "", m_strEKYC = "";
    String m_strAgentAuth = "", m_strSubscriberAuth = "";
    String m_strAgent_ResponseCode = "", m_strSubscriber_ResponseCode = "";
    String m_strAgent_DateTime = "", m_strSubscriber_DateTime = "";
    String m_strSub_Dec_ResponseCode = "", m_strSub_Dec_DateTime = "";
    int nCalCase = -1;
    String m_strServerTime = "";
    String m_strMultiSelect = "";
    /**
     * Amounts are held as strings and start at "0".
     */
    String m_discount = "0", m_tax = "0", m_amount = "0", m_total_amount = "0", m_service_tax = "0", m_Activation_charges = "0";
    String m_strSequenceNo = "";
    int m_depost_Amount = 0;

    int value;

    /**
     * Messages sent to mMessenger reach this handler, which only falls through to the default
     * Handler behaviour.
     */
    class IncomingHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }

    final Messenger mMessenger = new Messenger(new IncomingHandler());

    int m_nDisplayWidth = 0, m_nDisplayHeight = 0;

    private final BroadcastReceiver m_Receiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            boolean isFound = BluetoothDevice.ACTION_FOUND.equals( intent.getAction() );

        }
    };

    int m_nSelectedTab = 0;

    String m_strTemplateName = "";
    String m_strProperty_Name = "";
    String m_strState = "";

    String m_strLiveFaceMode = "2";
    String m_strUplaodRequest = "";
    int m_nCaf_Version = 1;

    boolean m_bValidate_CAF_No = false;
    /**
     * Validates a field when it loses focus. It sets or clears the field's error text and keeps
     * m_lstErrorFields in step with what is shown.
     */
    View.OnFocusChangeListener focusListenerInstance = new View.OnFocusChangeListener()
    {
        @SuppressWarnings({"deprecation", "rawtypes", "unchecked"})

        public void onFocusChange(View m_viewLov, boolean hasFocus)
        {
            // The focused view is kept in m_viewLov before anything else, because the validator
            // below reads it to find which field is being checked.
            CustomerForm.this.m_viewLov = m_viewLov;
            if (!hasFocus) {
                CustomerForm.this.m_viewLov = m_viewLov;
                if (m_viewLov instanceof AutoCompleteTextView) {
                    AutoCompleteTextView autoTextView = (AutoCompleteTextView) m_viewLov;
                    String strTag = (String) autoTextView.getTag();
                    // performValidation runs the validator, and invalid text is replaced through
                    // fixText, which returns an empty string. The "services" field is exempt, so
                    // its typed text is never cleared here.
                    if (!strTag.equalsIgnoreCase("services"))
                        autoTextView.performValidation();
                    String strFiledRequired = m_hshFieldReqired.get(strTag);
                    if (strFiledRequired != null && strFiledRequired.equalsIgnoreCase("true")) {
                        String strLovText = autoTextView.getText().toString().trim();
                        if (strLovText.length() == 0) {
                            // The message is wrapped in HTML, so the error popup text shows black
                            // and enlarged.
                            autoTextView.setError(Html.fromHtml("<font  color='black'><big>" + m_hshFieldRequiredMsg.get(strTag) + "</big></font>"));
                            if (!m_lstErrorFields.contains(m_viewLov.getId())) {
                                m_lstErrorFields.add(m_viewLov.getId());
                            }
                        } else {
                            autoTextView.setError(null);
                            if (m_lstErrorFields.contains(m_viewLov.getId())) {
                                // The cast to Integer makes this call List.remove(Object), which
                                // removes the view id. Without it, remove(int) would treat the id
                                // as a list index.
                                m_lstErrorFields.remove((Integer) m_viewLov.getId());

                            }
                        }
                    }
                } else if (m_viewLov instanceof CheckBox) {
                    // Check boxes are not validated on focus loss
                } else if (m_viewLov instanceof EditText) {
                    // Any exception while validating this EditText is printed. The remaining
                    // checks for this field are then skipped, and its error state stays as it was.
                    try {
                        String strTagValue = (String) ((EditText) m_viewLov).getTag();
                        String strFiledRequired = m_hshFieldReqired.get(strTagValue);
                        int requiredLength = ((EditText) m_viewLov).getText().toString().trim().length();
                        // Unboxing throws if the tag has no minimum-length entry. The catch below
                        // then ends validation for this field.
                        int minlength = m_hshFieldMinLength.get(strTagValue);
                        if (strFiledRequired != null && strFiledRequired.equalsIgnoreCase("true")) {

                            if (requiredLength == 0) {
                                ((EditText) m_viewLov).setError(Html.fromHtml("<font  color='black'><big>" + m_hshFieldRequiredMsg.get(strTagValue) + "</big></font>"));

                                // An empty number field clears its "accepted" flag. With
                                // m_unique_multiple_value there are two such fields, each with its
                                // own flag.
                                if (!m_unique_multiple_value) {
                                    if (strTagValue.equalsIgnoreCase(m_strProperty_Name)) {
                                        m_bPropertyField = false;
                                    }
                                } else {
                                    if (strTagValue.equalsIgnoreCase(m_strProperty_Name)) {
                                        m_bPropertyField = false;
                                    } else if (strTagValue.equalsIgnoreCase(m_strProperty_Name1)) {
                                        m_bPropertyField1 = false;
                                    }
                                }

                                if (!m_lstErrorFields.contains(m_viewLov.getId())) {
                                    m_lstErrorFields.add(m_viewLov.getId());
                                }
                            } else {
                                // Non-empty required text shorter than its minimum gets the
                                // min-length message, and its number flag is cleared. For example,
                                // 5 characters against a minimum of 10 is rejected.
                                if (requiredLength < minlength) {

                                    if (!m_unique_multiple_value) {
                                        if (strTagValue.equalsIgnoreCase(m_strProperty_Name)) {
                                            m_bPropertyField = false;
                                        }
                                    } else {
                                        if (strTagValue.equalsIgnoreCase(m_strProperty_Name)) {
                                            m_bPropertyField = false;
                                        } else if (strTagValue.equalsIgnoreCase(m_strProperty_Name1)) {
                                            m_bPropertyField1 = false;
                                        }
                                    }
                                    ((EditText) m_viewLov).setError(Html.fromHtml("<font  color='black'><big>" + m_hshMinLengthMsg.get(strTagValue) + "</big></font>"));
                                    if (!m_lstErrorFields.contains(m_viewLov.getId())) {
                                        m_lstErrorFields.add(m_viewLov.getId());
                                    }
                                } else {
                                    ((EditText) m_viewLov).setError(null);
                                    if (m_lstErrorFields.contains(m_viewLov.getId())) {
                                        m_lstErrorFields.remove((Integer) m_viewLov.getId());
                                    }
                                    if (!m_unique_multiple_value) {
                                        if (strTagValue.equalsIgnoreCase(m_strProperty_Name)) {
                                            String simNumber = ((EditText) m_viewLov).getText().toString();
                                            // The duplicate check runs only when the number
                                            // differs from the one already accepted. Re-entering
                                            // the accepted number just re-accepts it and does not
                                            // call createImagesFolder again.
                                            if (!m_strSimNumber.equalsIgnoreCase(simNumber)) {
                                                if (m_strLstSimNumbers.contains(simNumber)) {
                                                    ((EditText) m_viewLov).setError(m_strProperty_Name + " " + getString(R.string.toast_duplicateSim1));
                                                    m_bPropertyField = false;
                                                    if (!m_lstErrorFields.contains(m_viewLov.getId())) {
                                                        m_lstErrorFields.add(m_viewLov.getId());
                                                    }
                                                } else {
                                                    // The folder is created for the new number before
                                                    // m_strSimNumber is updated to it.
                                                    createImagesFolder(simNumber);
                                                    m_bPropertyField = true;
                                                    m_strSimNumber = simNumber;
                                                    ((EditText) m_viewLov).setError(null);
                                                }
                                            } else {
                                                m_bPropertyField = true;
                                                m_strSimNumber = simNumber;
                                                ((EditText) m_viewLov).setError(null);
                                            }
                                        }
                                    } else {
                                        // In two-field mode, the uniqueness key is the sim part
                                        // followed by the mobile part. For example, "123" and
                                        // "456" give "123456", and this key is what gets checked
                                        // against m_strLstSimNumbers.
                                        if (strTagValue.equalsIgnoreCase(m_strProperty_Name) || strTagValue.equalsIgnoreCase(m_strProperty_Name1)) {
                                            String simNumber = ((EditText) m_viewLov).getText().toString();
                                            if (strTagValue.equalsIgnoreCase(m_strProperty_Name1)) {
                                                if (!m_strTempMobNo.equalsIgnoreCase(simNumber)) {
                                                    m_strTempMobNo = simNumber;
                                                }
                                            } else if (strTagValue.equalsIgnoreCase(m_strProperty_Name)) {
                                                if (!m_strTempSimNo.equalsIgnoreCase(simNumber)) {
                                                    m_strTempSimNo = simNumber;
                                                }
                                            }

                                            String strTemp = m_strTempSimNo + m_strTempMobNo;
                                            if (!m_strSimNumber.equalsIgnoreCase(strTemp)) {
                                                if (m_strLstSimNumbers.contains(strTemp)) {
                                                    ((EditText) m_viewLov).setError(m_strProperty_Name + " " + getString(R.string.toast_duplicateSim1));
                                                    m_bPropertyField = false;
                                                    if (!m_lstErrorFields.contains(m_viewLov.getId())) {
                                                        m_lstErrorFields.add(m_viewLov.getId());
                                                    }
                                                } else {
                                                    // Each flag is set as soon as its own part is
                                                    // non-empty.
                                                    if (!m_strTempSimNo.equalsIgnoreCase("")) {
                                                        m_bPropertyField = true;
                                                    }
                                                    if (!m_strTempMobNo.equalsIgnoreCase("")) {
                                                        m_bPropertyField1 = true;
                                                    }
                                                    // The combined key is stored, and its folder
                                                    // created, only once both parts have been entered.
                                                    if (!m_strTempMobNo.equalsIgnoreCase("") && !m_strTempSimNo.equalsIgnoreCase("")) {
                                                        createImagesFolder(strTemp);
                                                        m_strSimNumber = strTemp;
                                                    }
                                                }
                                            } else {

                                                // An unchanged combined key marks both fields as
                                                // accepted again.
                                                m_bPropertyField = true;
                                                m_bPropertyField1 = true;

                                            }
                                        }
                                    }
                                    // In case 0, a non-empty POI number or issue place is passed
                                    // to setValueEnabled for the matching poa field.
                                    if (m_nCase == 0) {
                                        if (strTagValue.equalsIgnoreCase("poi_number")) {
                                            String strPOINo=getValue("poi_number");
                                            if (!strPOINo.equalsIgnoreCase("")) {
                                                setValueEnabled("poa_number", strPOINo);
                                            }
                                        }
                                        else if (strTagValue.equalsIgnoreCase("poi_issue_place")){
                                            String strPOIPlace=getValue("poi_issue_place");
                                            if(!strPOIPlace.equalsIgnoreCase("")){
                                                setValueEnabled("poa_issue_place",strPOIPlace);
                                            }
                                        }
                                    }

                                    // The PAN check runs after the length checks. A failure
                                    // re-adds the field to the error list even if the length check
                                    // had just removed it.
                                    if(strTagValue.equalsIgnoreCase("poi_number")){
                                        String strPOIType=getValue("poi_type");
                                        if(!strPOIType.equalsIgnoreCase("")){
                                            if(strPOIType.equalsIgnoreCase("PAN Card"))
                                            {
                                                boolean bFlag=PANCARD_Validation(((EditText)m_viewLov).getText().toString());
                                                if(!bFlag){
                                                    ((EditText) m_viewLov).setError(Html.fromHtml("<font  color='black'><big>Not a Valids PAN Card Number</big></font>"));
                                                    if (!m_lstErrorFields.contains(m_viewLov.getId())) {
                                                        m_lstErrorFields.add(m_viewLov.getId());
                                                    }
                                                }
                                                else{
                                                    if(m_lstErrorFields.contains(m_viewLov.getId())){
                                                        m_lstErrorFields.remove((Integer)m_viewLov.getId());
                                                    }
                                                }
                                            }
                                        }
                                    }

                                }
                            }
                            // The email check runs after the required and length checks, so its
                            // result can overwrite their error text. It is skipped only when the
                            // text is blank and the minimum length is 0.
                            if (!strTagValue.equalsIgnoreCase("")) {
                                if (strTagValue.contains("email")) {
                                    String strMail = ((EditText) m_viewLov).getText().toString();
                                    if ((strMail.trim().length() != 0 || minlength != 0)) {
                                        boolean bflag = eMailValidation(strMail);
                                        if (!bflag) {
                                            ((EditText) m_viewLov).setError(Html.fromHtml("<font  color='black'><big>" + getString(R.string.alert_emsg2) + "</big></font>"));
                                            if (!m_lstErrorFields.contains(m_viewLov.getId())) {
                                                m_lstErrorFields.add(m_viewLov.getId());
                                            }
                                        } else {
                                            ((EditText) m_viewLov).setError(null);
                                            if (m_lstErrorFields.contains(m_viewLov.getId())) {
                                                // The cast to Object also picks List.remove(Object),
                                                // so the id is removed by value and not used as an
                                                // index.
                                                m_lstErrorFields.remove((Object) m_viewLov.getId());
                                            }

                                        }
                                    }
                                }
                            }

                        } else {
                            // For fields that are not required, empty text is always accepted and
                            // clears any error. Only non-empty text is checked against the minimum
                            // length and, for email tags, the address format.
                            if (requiredLength > 0) {
                                if (requiredLength < minlength) {
                                    ((EditText) m_viewLov).setError(Html.fromHtml("<font  color='black'><big>" + m_hshMinLengthMsg.get(strTagValue) + "</big></font>"));
                                    if (!m_lstErrorFields.contains(m_viewLov.getId())) {
                                        m_lstErrorFields.add(m_viewLov.getId());
                                    }
                                } else {
                                    ((EditText) m_viewLov).setError(null);
                                    if (m_lstErrorFields.contains(m_viewLov.getId())) {
                                        m_lstErrorFields.remove((Integer) m_viewLov.getId());
                                    }


                                }
                                if (!strTagValue.equalsIgnoreCase("")) {
                                    if (strTagValue.contains("email")) {
                                        String strMail = ((EditText) m_viewLov).getText().toString();
                                        if ((strMail.trim().length() != 0 || minlength != 0)) {
                                            boolean bflag = eMailValidation(strMail);
                                            if (!bflag) {
                                                ((EditText) m_viewLov).setError(Html.fromHtml("<font  color='black'><big>" + getString(R.string.alert_emsg2) + "</big></font>"));
                                                if (!m_lstErrorFields.contains(m_viewLov.getId())) {
                                                    m_lstErrorFields.add(m_viewLov.getId());
                                                }
                                            } else {
                                                ((EditText) m_viewLov).setError(null);
                                                if (m_lstErrorFields.contains(m_viewLov.getId())) {
                                                    m_lstErrorFields.remove((Object) m_viewLov.getId());
                                                }

                                            }
                                        }
                                    }
                                }

                            } else {
                                ((EditText) m_viewLov).setError(null);
                                if (m_lstErrorFields.contains(m_viewLov.getId())) {
                                    m_lstErrorFields.remove((Integer) m_viewLov.getId());
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (m_viewLov instanceof TextView) {
                    TextView textView = (TextView) m_viewLov;
                    String strTag = (String) textView.getTag();
                    String strFiledRequired = m_hshFieldReqired.get(strTag);

                    if (strFiledRequired != null && strFiledRequired.equalsIgnoreCase("true")) {
                        // Date of birth is matched under three tag spellings. "DD-MM-YYYY" is the
                        // unset placeholder, and an unset value is left unchecked.
                        if (strTag.equalsIgnoreCase("dob") || strTag.equalsIgnoreCase("DateOfBirth") || strTag.equalsIgnoreCase("DateofBirth")) {
                            String strDate = textView.getText().toString();
                            if (!strDate.equalsIgnoreCase("DD-MM-YYYY")) {
                                boolean bflag = validateDate(strDate);
                                if (!bflag) {
                                    // The failure message includes m_nAge.
                                    textView.setError(Html.fromHtml("<font  color='black'><big>" + getString(R.string.alert_emsg31) + " " + m_nAge + " !</big></font>"));
                                    if (!m_lstErrorFields.contains(m_viewLov.getId())) {
                                        m_lstErrorFields.add(m_viewLov.getId());
                                    }
                                } else {
                                    textView.setError(null);
                                    if (m_lstErrorFields.contains(m_viewLov.getId())) {
                                        m_lstErrorFields.remove((Integer) m_viewLov.getId());
                                    }
                                }

                            }
                        } else {
                            String strDate = textView.getText().toString().trim();

                            // "DD-MM-YYYY" and "01-01-1900" both mean no date was chosen. Neither
                            // one goes through the checks below.
                            if (!strDate.equalsIgnoreCase("DD-MM-YYYY") && !strDate.equalsIgnoreCase("01-01-1900")) {
                                if (strTag.equalsIgnoreCase("poi_issue_date") || strTag.equalsIgnoreCase("poa_issue_date")) {
                                    String strDOB = getValue("dob");
                                    // POI and POA issue dates are checked together with the date
                                    // of birth field and the server time.
                                    boolean bflag = SetProperDate(strDate, strDOB, m_strServerTime);

                                    if (!bflag) {
                                        textView.setError(Html.fromHtml("<font  color='black'><big>" + getString(R.string.toast_properdate) + " !</big></font>"));
                                        if (!m_lstErrorFields.contains(m_viewLov.getId())) {
                                            m_lstErrorFields.add(m_viewLov.getId());
                                        }
                                    } else {
                                        textView.setError(null);
                                        if (m_lstErrorFields.contains(m_viewLov.getId())) {
                                            m_lstErrorFields.remove((Integer) m_viewLov.getId());
                                        }
                                    }
                                } else if (strTag.equalsIgnoreCase("upc_date")) {
                                    if (!strDate.equalsIgnoreCase("DD-MM-YYYY")) {
                                        boolean bflag = SetProperDateforExpiryonFocus(strDate, m_strServerTime);
                                        if (!bflag) {
                                            textView.setError(Html.fromHtml("<font  color='black'><big>" + getString(R.string.toast_properdate) + " !</big></font>"));
                                            if (!m_lstErrorFields.contains(m_viewLov.getId())) {
                                                m_lstErrorFields.add(m_viewLov.getId());
                                            }
                                        } else {
                                            textView.setError(null);
                                            if (m_lstErrorFields.contains(m_viewLov.getId())) {
                                                m_lstErrorFields.remove((Integer) m_viewLov.getId());
                                            }
                                        }
                                    }
                                } else if (strTag.equalsIgnoreCase("visa_validity")) {
                                    // Only in case 2 is visa validity checked as an expiry against
                                    // the server time. Other cases treat it like a future date.
                                    if (m_nCase == 2) {
                                        if (!strDate.equalsIgnoreCase("DD-MM-YYYY")) {
                                            boolean bflag = SetProperDateforVisaExpiryonFocus(strDate, m_strServerTime);
                                            if (!bflag) {
                                                textView.setError(Html.fromHtml("<font  color='black'><big>Visa Expiry should be with in 30 days!</big></font>"));
                                                if (!m_lstErrorFields.contains(m_viewLov.getId())) {
                                                    m_lstErrorFields.add(m_viewLov.getId());
                                                }
                                            } else {
                                                textView.setError(null);
                                                if (m_lstErrorFields.contains(m_viewLov.getId())) {
                                                    m_lstErrorFields.remove((Integer) m_viewLov.getId());
                                                }
                                            }
                                        }
                                    } else {
                                        // The text must have three dash-separated numbers in
                                        // day-month-year order.
                                        String[] strFrom = strDate.split("-");
                                        int nDay = Integer.parseInt(strFrom[0]);
                                        int nMoth = Integer.parseInt(strFrom[1]);
                                        int nYear = Integer.parseInt(strFrom[2]);
                                        // Day and month are zero-padded before the check. For
                                        // example, day 5 and month 3 become "05" and "03".
                                        String strSelecteddate = (nDay < 10 ? "0" + nDay : nDay) + "-" + (nMoth < 10 ? "0" + nMoth : nMoth) + "-" + nYear;
                                        setFutureDate(strSelecteddate, m_strServerTime, textView);

                                    }

                                } else {
                                    String[] strFrom = strDate.split("-");
                                    int nDay = Integer.parseInt(strFrom[0]);
                                    int nMoth = Integer.parseInt(strFrom[1]);
                                    int nYear = Integer.parseInt(strFrom[2]);
                                    // The month is passed zero-based, so the 8th month is passed
                                    // as 7.
                                    FutureDate(nYear, (nMoth - 1), nDay, textView);
                                }
                            } else if (strDate.equalsIgnoreCase("01-01-1900") && (strTag.equalsIgnoreCase("poi_issue_date") || strTag.equalsIgnoreCase("poa_issue_date"))) {
                                textView.setError(null);
                                if (m_lstErrorFields.contains(m_viewLov.getId())) {
                                    m_lstErrorFields.remove((Integer) m_viewLov.getId());
                                }
                            }
                        }
                    }
                }

            }
        }
    };

    AutoCompleteTextView.Validator validator = new AutoCompleteTextView.Validator() {
        @SuppressWarnings({"rawtypes", "unchecked"})
        @Override
        public boolean isValid(CharSequence text) {
            // The tag comes from the last focused view. If that view is not an
            // AutoCompleteTextView, the lookup uses an empty tag.
            String strTag = m_viewLov instanceof AutoCompleteTextView ? (String) ((AutoCompleteTextView) m_viewLov).getTag() : "";
            AutoCompleteTextView autoTextView = (AutoCompleteTextView) m_ScrollView.findViewWithTag(strTag);
            // Text is valid only when its trimmed form is an exact entry of the field's adapter.
            // Partial matches are rejected.
            return ((ArrayAdapter) autoTextView.getAdapter()).getPosition(text.toString().trim()) != -1;
        }

        @Override
        public CharSequence fixText(CharSequence invalidText) {
            // Rejected text is replaced with an empty string, and the user is told why with a
            // toast.
            Toast.makeText(getApplicationContext(), getString(R.string.alert_emsg32), Toast.LENGTH_LONG).show();
            return "";
        }
    };

    /**
     * Routes dialog requests by msg.what: MESSAGE_BOX shows a normal dialog, and
     * PRINTER_MESSAGE_BOX shows the printer dialog. In both cases msg.obj must be the message
     * String.
     */
    Handler hander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MESSAGE_BOX) {
                String strMsg = (String) msg.obj;
                showdialog(strMsg);
            } else if (msg.what == PRINTER_MESSAGE_BOX) {
                String strMsg = (String) msg.obj;
                showPrinterdialog(strMsg);
            }
        }
    };

    int m_nMonth = 1, m_nFrom = 0, m_nAge = 0;
    boolean m_bNewBtConnec = false;
    /**
     * The number, or combined key, accepted last. A field that still matches it skips the
     * duplicate check.
     */
    String m_strSimNumber = "";
    int m_nCurrentTab = 0;
    String m_strImageField = "";
    int m_nSimType = 0, m_nMobType = 0;
    int m_nface = 0;
    boolean m_bDummysimNumber_Exists = false;
    String m_strDummySim_Name="CASE NUMBER", m_strTemplateVersion = "";
    String m_strPurpose = "", m_strUUID = "", m_strCaF_Entry_Mode = "A", m_strCaF_No = "";

    String m_strMobileNo = "";
    boolean m_bPropSimNo = true;
    boolean m_bSuccess = false;
    boolean m_bPropMobNo = true;
    boolean m_bMultipleSim = true;
    /**
     * The sim and mobile parts of the combined key, kept separately so that either field can
     * change one part without losing the other.
     */
    String m_strTempMobNo = "", m_strTempSimNo = "";
    String m_strUniqueSim = "";
}
