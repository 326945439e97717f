package com.ixvofen.uniserve_sanchar_aadhaar;
import SecuGen.FDxSDKPro.SGFingerPresentEvent;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.telephony.SmsManager;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AppSettings;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AuditLog;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.DBHandler;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.TemplateManager;
import com.mantra.mfs100.MFS100Event;
import com.morpho.capture.AuthBfdCap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

public class EVerificationForm extends Activity implements ITaskCompleteListener,
        AuthBfdCap,SGFingerPresentEvent, Thread.UncaughtExceptionHandler, MFS100Event {

    DBHandler m_dbHandler;
    AppSettings m_appSettings;
    LinearLayout m_ScrollView;
    String m_strSimNumber;
    String m_strTemplateKey;
    Dialog m_Progressdialog;
    int m_nFrom;

    LinkedHashMap<String, TemplateManager.FormStructure> m_hashFormStructure;
    LinkedHashMap<String, String> m_hshShownItems;
    List<Integer> m_lstErrorFields;
    List<String> m_lstPropComboFields;
    List<String> m_lstActionItemFields;
    LinkedHashMap<String, String> m_hshcomboVisibleItems;
    LinkedHashMap<String, String> m_hshcomboHideItems;
    LinkedHashMap<String, ArrayList<TemplateManager.ActionItems>> m_hshActionItems;
    LinkedHashMap<String, String> m_hshButoonUiids;
    LinkedHashMap<String, String> m_hshFieldswithGroupNames;
    LinkedHashMap<String, String> m_hshLGAFields;
    LinkedHashMap<String, String> m_hshStoreToLoad;
    LinkedHashMap<String, LinkedHashMap<String, String>> m_hshConnectionList;
    LinkedHashMap<String, String> m_hshPanelItems;
    LinkedHashMap<String, String> m_hshComboMandetoryItems;
    LinkedHashMap<String, String> m_hshComboViibileMandetoryItems;
    LinkedHashMap<String, String> m_hshDropdownValues;
    LinkedHashMap<String, String> m_hshDropdown_ActivationCharges;
    LinkedHashMap<String, String> m_hshTariff_Act_Charges;
    LinkedHashMap<String, String> m_hshTariff_Plan_Charges;
    HashMap<String, String> m_hshValues;
    HashMap<String, String> m_hshFieldReqired;
    HashMap<String, Integer> m_hshFieldMinLength;
    HashMap<String, Integer> m_hshFieldMaxLength;
    HashMap<String, String> m_hshMinLengthMsg;
    HashMap<String, String> m_hshFieldRequiredMsg;
    LinkedHashMap<String, List<String>> m_GroupNameList;
    LinkedHashMap<String, Object> m_ValidationMap;
    private List<String> mLstHideList;
    int m_nCase;
    private BroadcastReceiver m_ReceverSent,m_ReceverDeliver;
    View.OnFocusChangeListener focusListenerInstance;


    // send sms method
    private void sendSMS(String phonenumber, final String message,
                         final boolean bFromKeyDown, final boolean bFromsave) {
        String SENT = "SMS_SENT";
        String DELIVERED = "SMS_DELIVERED";
        final String strphonenumber = phonenumber;

        // Both PendingIntents use request code 0 and a fixed action, so each send reuses the same
        // broadcast. The receivers below are registered before sendTextMessage so the first result
        // is not missed.
        PendingIntent sentPI = PendingIntent.getBroadcast(this, 0, new Intent(
                SENT), 0);

        PendingIntent deliveredPI = PendingIntent.getBroadcast(this, 0,
                new Intent(DELIVERED), 0);

        // Register a reciver for sms sent functionality
        m_ReceverSent = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Any result other than RESULT_OK stores the message with insertSMSs and writes an
                // audit entry, so the number is kept as a pending activation.
                if (getResultCode() != Activity.RESULT_OK) {
                    m_dbHandler.insertSMSs(m_strSimNumber, message);
                    AuditLog.AuditLogWriter(
                            m_appSettings.getAppSetting("userName"),m_strSimNumber, "SMS fail",m_strSimNumber+" Moved to Pending Activations");
                    // Each receiver is unregistered at most once and its field nulled.
                    // Unregistering a receiver twice throws, and a later send registers fresh
                    // ones.
                    if (m_ReceverSent != null) {
                        unregisterReceiver(m_ReceverSent);
                        m_ReceverSent = null;
                    }
                    if (m_ReceverDeliver != null) {
                        unregisterReceiver(m_ReceverDeliver);
                        m_ReceverDeliver = null;
                    }
                }
                // Only generic failure and no service get a toast. Other error codes show nothing,
                // but they were already stored above.
                switch (getResultCode()) {
                    case Activity.RESULT_OK:
                        Toast.makeText(getBaseContext(),
                                getString(R.string.toast_SMS) + " " + strphonenumber,
                                Toast.LENGTH_LONG).show();
                        // Both receivers are dropped once the sent result arrives, so a delivery
                        // report that comes later reaches neither of them.
                        if (m_ReceverSent != null) {
                            unregisterReceiver(m_ReceverSent);
                            m_ReceverSent = null;
                        }
                        if (m_ReceverDeliver != null) {
                            unregisterReceiver(m_ReceverDeliver);
                            m_ReceverDeliver = null;
                        }

                        break;
                    case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                        Toast.makeText(getBaseContext(),
                                getString(R.string.toast_genericfail),
                                Toast.LENGTH_LONG).show();
                        break;
                    case SmsManager.RESULT_ERROR_NO_SERVICE:
                        Toast.makeText(getBaseContext(),
                                getString(R.string.toast_noservice),
                                Toast.LENGTH_LONG).show();
                        break;
                }
                // This runs whether or not the send succeeded, so the caller's next step never
                // waits on delivery.
                m_Progressdialog.dismiss();

                // bFromKeyDown closes the screen. Otherwise bFromsave asks a yes/no question, and
                // any other call goes straight on to upload1.
                if (bFromKeyDown) {

                    Toast.makeText(getApplicationContext(),
                            getString(R.string.toast_savesuccess),
                            Toast.LENGTH_LONG).show();

                    finish();

                    overridePendingTransition(R.anim.slide_in_left,
                            R.anim.slide_out_right);

                } else {
                    if (bFromsave) {
                        showAlert(getString(R.string.common_alert_etitle2),
                                getString(R.string.alert_emsg34),
                                getString(R.string.common_yes),
                                getString(R.string.common_no));
                    } else {
                        upload1();
                    }
                }
            }
        };
        // Register a receiver for calling when the mesage is delivered
        m_ReceverDeliver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                switch (getResultCode()) {
                    case Activity.RESULT_OK:
                        Toast.makeText(getBaseContext(),
                                getString(R.string.toast_delivered) + " "
                                        + strphonenumber, Toast.LENGTH_SHORT).show();
                        break;
                    case Activity.RESULT_CANCELED:
                        Toast.makeText(getBaseContext(),
                                getString(R.string.toast_notdelivered),
                                Toast.LENGTH_SHORT).show();
                        break;
                }

            }
        };

        // Finally when all the boilerplate is ready
        this.registerReceiver(m_ReceverSent, new IntentFilter(SENT));
        this.registerReceiver(m_ReceverDeliver, new IntentFilter(DELIVERED));
        SmsManager sms = SmsManager.getDefault();
        sms.sendTextMessage(phonenumber, null, message, sentPI, deliveredPI);
    }

    // Getting the value of the view tagged with the given name
    public String getValue(String strUiName) {
        String strValue = null;
        try {
            strValue = "";
            // Views are found by tag, and each field view is tagged with its field name.
            View ptv = (View) m_ScrollView.findViewWithTag(strUiName);

            // Returns "" when no view has the tag or it is not a text view. Returns null only when
            // an exception was caught.
            if (ptv != null) {
                if (ptv instanceof EditText) {
                    strValue = ((EditText) ptv).getText().toString();
                } else if (ptv instanceof AutoCompleteTextView) {
                    strValue = ((AutoCompleteTextView) ptv).getText()
                            .toString();
                } else if (ptv instanceof TextView) {
                    // TextView is checked last because EditText and AutoCompleteTextView both
                    // extend it.
                    strValue = ((TextView) ptv).getText().toString();
                }
            }
        } catch (Exception e) {
            Log.e("Exception in getValue", e.getMessage());
            strValue = null;
        }
        return strValue;

    }

    public void setValue(String strIndex, String strValue) {
        try {

            // A null or empty value leaves the field's current content and enabled state
            // unchanged.
            if (strValue == null || strValue.equalsIgnoreCase(""))
                return;

            View ptv = (View) m_ScrollView.findViewWithTag(strIndex);

            // AutoCompleteTextView is tested before EditText, and CheckBox before TextView,
            // because each first class extends the second.
            if (ptv instanceof AutoCompleteTextView) {
                ((AutoCompleteTextView) ptv).setText(strValue);
                ((AutoCompleteTextView) ptv).setEnabled(false);
            } else if (ptv instanceof EditText) {
                ((EditText) ptv).setText(strValue);
                ((EditText) ptv).setEnabled(false);
            } else if (ptv instanceof CheckBox) {
                // A checkbox is only ever checked here, never unchecked.
                if (!strValue.equals("") && strValue.equalsIgnoreCase("true"))
                    ((CheckBox) ptv).setChecked(true);
            } else if (ptv instanceof TextView) {
                ((TextView) ptv).setText(strValue);
                ((TextView) ptv).setEnabled(false);
            }

            // Calls the blur handler by hand so that whatever runs on focus loss also runs for
            // filled values.
            focusListenerInstance.onFocusChange(ptv, false);

        } catch (Exception e) {
            Log.e("Exception in getValue", e.getMessage());
        }
    }

    /**
     * Unlike setValue, an empty string is applied. Filled fields are shown in orange and disabled.
     */
    public void setValueAadhar(String strIndex, String strValue) {
        if (strValue == null)
            return;

        try {
            View ptv = (View) m_ScrollView.findViewWithTag(strIndex);
            if (ptv instanceof AutoCompleteTextView) {
                ((AutoCompleteTextView) ptv).setText(strValue);
                ((AutoCompleteTextView) ptv).setEnabled(false);
                ((AutoCompleteTextView) ptv).setTextColor(this.getResources()
                        .getColor(android.R.color.holo_orange_dark));
            } else if (ptv instanceof EditText) {
                ((EditText) ptv).setText(strValue);
                ((EditText) ptv).setEnabled(false);
                ((EditText) ptv).setTextColor(this.getResources().getColor(
                        android.R.color.holo_orange_dark));
            } else if (ptv instanceof CheckBox) {
                if (!strValue.equals("") && strValue.equalsIgnoreCase("true"))
                    ((CheckBox) ptv).setChecked(true);
            } else if (ptv instanceof TextView) {
                ((TextView) ptv).setText(strValue);
                ((TextView) ptv).setEnabled(false);
                ((TextView) ptv).setTextColor(this.getResources().getColor(
                        android.R.color.holo_orange_dark));
            }

            // An empty value makes the field optional and clears its pending error, so a blank
            // field cannot block the form.
            if (strValue.equalsIgnoreCase("")) {
                m_hshFieldReqired.put(strIndex, "false");
                // The cast to Integer selects remove(Object). remove(int) would treat the view id
                // as a list index.
                if (m_lstErrorFields.contains(ptv.getId()))
                    m_lstErrorFields.remove((Integer) ptv.getId());
            }

            focusListenerInstance.onFocusChange(ptv, false);

        } catch (Exception e) {
            Log.e("Exception in getValue", e.getMessage());
        }
    }

    // For each field parse the properties and create the form views
    public void createForm() {
        try {
            TemplateManager.MultipleIndexTemplate mulIndexTemplate = TemplateManager
                    .getTempalteStructure(m_strTemplateKey);

            LinkedHashMap hshChildtabIndexFormStructure = mulIndexTemplate.hshChildtabIndexFormStructure;

            m_hashFormStructure = mulIndexTemplate.hashChildFormStructure;

            m_hshcomboVisibleItems = TemplateManager
                    .getVisibleComboItems(m_strTemplateKey);
            m_hshcomboHideItems = TemplateManager
                    .getHideComboItems(m_strTemplateKey);
            m_lstPropComboFields = TemplateManager
                    .getPropComboFields(m_strTemplateKey);
            m_lstActionItemFields = TemplateManager
                    .getActionItemFields(m_strTemplateKey);

            m_hshActionItems = TemplateManager
                    .getActionItems(m_strTemplateKey);
            m_hshButoonUiids = TemplateManager
                    .getButtonUIIds(m_strTemplateKey);
            m_hshLGAFields = TemplateManager.getLGAFields(m_strTemplateKey);
            m_hshStoreToLoad = TemplateManager
                    .getStoreToLoad(m_strTemplateKey);
            m_hshConnectionList = TemplateManager
                    .getConnectionList(m_strTemplateKey);
            m_hshPanelItems = TemplateManager.getPanelItems(m_strTemplateKey);
            m_hshComboMandetoryItems = TemplateManager.getMandatoryItems(m_strTemplateKey);
            m_hshComboViibileMandetoryItems = TemplateManager.getVisibleMandatoryItems(m_strTemplateKey);
            m_hshDropdownValues = TemplateManager.getDropdownValues();
            m_hshDropdown_ActivationCharges = TemplateManager.getDropdown_ActivationCharges();

            m_hshTariff_Act_Charges = new LinkedHashMap<String, String>();
            m_hshTariff_Plan_Charges = new LinkedHashMap<String, String>();

            // The tariff string is '#'-separated and each entry is "plan-charge". For example,
            // "A-100#B-200" gives {A=100, B=200}. Entries that do not split into exactly two
            // parts, such as "C-1-2", are skipped.
            String strTarrifPlans = m_hshDropdown_ActivationCharges.get("tariff_plan");

            if (strTarrifPlans != null) {
                String arrTPVNAP[] = strTarrifPlans.split("#");
                for (int i = 0; i < arrTPVNAP.length; i++) {
                    String arrTarrifActivation[] = arrTPVNAP[i].split("-");
                    if (arrTarrifActivation.length == 2)
                        m_hshTariff_Act_Charges.put(arrTarrifActivation[0], arrTarrifActivation[1]);
                }
            }

            m_hshShownItems = TemplateManager.getShowItems();
            m_hshFieldswithGroupNames = TemplateManager
                    .getFieldwithGroupNames(m_strTemplateKey);

            new TreeMap<>(hshChildtabIndexFormStructure);

            m_GroupNameList = TemplateManager
                    .getGroupNamesList(m_strTemplateKey);


            // Groups and their fields follow the template's insertion order. Each header is
            // created before its fields.
            Iterator<String> iter = m_GroupNameList.keySet().iterator();
            String strGroupName;
            while (iter.hasNext()) {

                strGroupName = iter.next();

                createDataHeader(strGroupName);

                List<String> lstGroups = m_GroupNameList.get(strGroupName);

                int nSize = lstGroups.size();
                for (int gi = 0; gi < nSize; gi++) {
                    String strfieldName = lstGroups.get(gi);
                    // A group field missing from the form structure throws here. The outer catch
                    // then stops building every later group.
                    TemplateManager.FormStructure hfs = m_hashFormStructure
                            .get(strfieldName);

                    String strdata_type = hfs.strdata_type;
                    String strField_Label = hfs.strField_Label;
                    String strvisible = hfs.strvisible;
                    String strEditable = hfs.strEditable;

                    // Fields in mLstHideList are built but invisible.
                    if (mLstHideList.contains(strfieldName)) {
                        strvisible = "false";
                    }

                    // Fields labelled "Select Device" are not created and get no required or
                    // length entries.
                    if (strField_Label.equalsIgnoreCase("Select Device"))
                        continue;

                    String strreq = hfs.strreq;
                    String strvalue = null;

                    if (m_nFrom != 4)
                        strvalue = m_hshValues.get(strfieldName);
                    else
                        strvalue = m_hshValues.get(strfieldName);

                    // The literal text "null" is treated as empty.
                    if (strvalue == null || strvalue.equalsIgnoreCase("null"))
                        strvalue = "";

                    // The required flag is stored as the template's string, so it is compared with
                    // "true" as text later.
                    m_hshFieldReqired.put(strfieldName, strreq);
                    m_hshFieldRequiredMsg.put(strfieldName,
                            hfs.strreqmsg);
                    if (strdata_type.equalsIgnoreCase("TF")) {
                        // A non-numeric min or max length throws NumberFormatException. The outer
                        // catch then ends form building.
                        int minlen = Integer
                                .parseInt(hfs.strminlength);
                        m_hshFieldMinLength.put(strfieldName, minlen);
                        m_hshMinLengthMsg.put(strfieldName,
                                hfs.strminlengthmsg);

                        String stralpha = hfs.stralpha;
                        int maxlen = Integer
                                .parseInt(hfs.strmaxlength);
                        m_hshFieldMaxLength.put(strfieldName, maxlen);

                        createTextBox(strField_Label, strvalue, minlen, maxlen, strreq, stralpha, strvisible,
                                strEditable, strfieldName);

                    } else if (strdata_type.equalsIgnoreCase("numberfield")) {
                        int minlen = Integer
                                .parseInt(hfs.strminlength);
                        m_hshFieldMinLength.put(strfieldName, minlen);
                        m_hshMinLengthMsg.put(strfieldName,
                                hfs.strminlengthmsg);

                        String stralpha = hfs.stralpha;
                        int maxlen = Integer
                                .parseInt(hfs.strmaxlength);
                        m_hshFieldMaxLength.put(strfieldName, maxlen);

                        createNumberBox(strField_Label, strvalue, minlen,
                                maxlen, strreq, stralpha, strvisible,
                                strEditable, strfieldName);

                    } else if (strdata_type
                            .equalsIgnoreCase("datefield")) {
                        createDateBox(strField_Label, strvalue, strreq,
                                strvisible, strfieldName);
                    } else if (strdata_type
                            .equalsIgnoreCase("checkboxfield")) {
                        createCheckBox(strField_Label, strvalue, strreq,
                                strvisible, strfieldName);
                    } else if (strdata_type.equalsIgnoreCase("combo")) {

                        String Pstrvalues = hfs.strComboValueFields;
                        // The "services" combo gets createAutoText only when m_nCase is 0.
                        // "Retailer" has its own builder, and every other combo uses
                        // createAutoTextView.
                        if (m_nCase == 0
                                && strfieldName.toLowerCase(Locale.ENGLISH).toString()
                                .equalsIgnoreCase("services"))
                            createAutoText(strField_Label, strvalue,
                                    strreq, hfs.strCombo,
                                    hfs.strComboValueFields, strvisible,
                                    strEditable, strfieldName, Pstrvalues);
                        else if (strfieldName.equalsIgnoreCase("Retailer"))
                            createRetailerAutoText(strField_Label, strvalue, strreq, hfs.strCombo,
                                    hfs.strComboValueFields, strvisible, strEditable, strfieldName, Pstrvalues);
                        else
                            createAutoTextView(strField_Label, strvalue,
                                    strreq, hfs.strCombo,
                                    hfs.strComboValueFields, strvisible,
                                    strEditable, strfieldName, Pstrvalues);
                    }

                }

                // The header is hidden after its fields exist, because visibility is judged from
                // their labels.
                if (!CheckGroupVisibility(strGroupName)) {
                    hideHeader(strGroupName);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The image fields run in their own try, so they are still added when form building above
        // failed. They are skipped for m_nFrom 2, 3 and 6.
        if (m_nFrom != 2
                && m_nFrom != 3
                && m_nFrom != 6) {
            try {
                List<String> lstFilds = new ArrayList<String>();
                lstFilds.add("SUBSCRIBER_PHOTO");
                if (m_nCase != 0) {
                    lstFilds.add("POI");
                    lstFilds.add("POA");
                    lstFilds.add("CAF");
                }

                // m_nCase 0 gives SUBSCRIBER_PHOTO and AGENT PHOTO. Any other case gives
                // SUBSCRIBER_PHOTO, POI, POA and CAF, and m_nCase 2 replaces that with its own
                // five.
                if (m_nCase == 0) {

                    lstFilds.add("AGENT PHOTO");
                }


                if (m_nCase == 2) {
                    lstFilds.clear();
                    lstFilds.add("SUBSCRIBER_PHOTO");
                    lstFilds.add("Passport");
                    lstFilds.add("E-VISA");
                    lstFilds.add("CAF");
                    lstFilds.add("Receipt Generation");
                }

                int noOfSize = lstFilds.size();
                for (int i = 0; i < noOfSize; i++) {
                    String fieldName = lstFilds.get(i);

                    TemplateManager.FormStructure hfs = m_hashFormStructure
                            .get("");
                    SharedPreferences.Editor editor = PreferenceManager
                            .getDefaultSharedPreferences(this).edit();
                    // Each image field name is saved as a preference flag: "1" when m_nCase is not
                    // 0, otherwise "0".
                    if (m_nCase != 0) {
                        editor.putString(fieldName, "1");
                    } else
                        editor.putString(fieldName, "0");

                    // Only the five-item m_nCase 2 list reaches index 4, and there the value is
                    // already "1".
                    if (i == 4)
                        editor.putString(fieldName, "1");

                    // commit writes synchronously, once per field.
                    editor.commit();

                    createImageView(fieldName, "");
                }

                lstFilds = null;

            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }

    /**
     * Returns true when at least one field label in the group is visible, despite the variable
     * name. An empty group returns false.
     */
    public boolean CheckGroupVisibility(String strGroup) {
        List<String> lstFields = m_GroupNameList.get(strGroup);

        int size = lstFields.size();
        boolean bhide = false;
        for (int i = 0; i < size; i++) {

            String fieldName = lstFields.get(i);

            View lblname = m_ScrollView.findViewWithTag("label" + fieldName);

            if (lblname != null) {
                if (lblname.getVisibility() == View.VISIBLE) {
                    bhide = true;
                    break;
                }
            }
        }

        lstFields = null;

        return bhide;
    }

    // Hide the headers from fields of templates if they are not needed for you
    public void HidePreviousHeaders(String Pstrvalues) {

        // Takes '-'-separated field names. Each field's group header is hidden once none of its
        // labels is visible. Fields with no group are skipped.
        String arrFields[] = Pstrvalues.split("-");
        int nlenth = arrFields.length;

        for (int i = 0; i < nlenth; i++) {
            String strVisibleGroup = m_hshFieldswithGroupNames.get(arrFields[i]);
            if (strVisibleGroup != null) {
                if (!CheckGroupVisibility(strVisibleGroup))
                    hideHeader(strVisibleGroup);
            }

        }
    }

    /**
     * Only a LinearLayout tagged with the group name is hidden. Any other view with that tag is
     * left as is.
     */
    public void hideHeader(String strGroupName) {
        View ptv = (View) m_ScrollView.findViewWithTag(strGroupName);

        if (ptv != null) {
            if (ptv.getVisibility() == View.VISIBLE) {
                if (ptv instanceof LinearLayout) {
                    ((LinearLayout) ptv).setVisibility(View.GONE);
                }
            }
        }
    }

    public void showHeader(String strGroupName) {
        View ptv = (View) m_ScrollView.findViewWithTag(strGroupName);

        if (ptv != null) {
            if (ptv.getVisibility() != View.VISIBLE) {
                if (ptv instanceof LinearLayout) {
                    ((LinearLayout) ptv).setVisibility(View.VISIBLE);
                }
            }
        }
    }

    // Show the given fields and their labels
    public void showView(String Pstrvalues) {

        // Labels are tagged "label" plus the field name, and fields by the field name alone.
        String arrFields[] = Pstrvalues.split("-");
        int nlenth = arrFields.length;

        for (int i = 0; i < nlenth; i++) {

            View lblname = m_ScrollView.findViewWithTag("label" + arrFields[i]);

            if (lblname != null) {
                if (lblname.getVisibility() != View.VISIBLE) {
                    // A label that is an EditText is also cleared when it is shown again.
                    if (lblname instanceof EditText) {
                        ((EditText) lblname).setVisibility(View.VISIBLE);
                        ((EditText) lblname).setText("");
                    } else if (lblname instanceof TextView) {
                        ((TextView) lblname).setVisibility(View.VISIBLE);
                    }

                    // The label view is recorded for validation the first time the field is shown.
                    // Later shows keep the first entry.
                    if (!m_ValidationMap.containsKey(arrFields[i]))
                        m_ValidationMap.put(arrFields[i], lblname);
                }

                View ptv = (View) m_ScrollView.findViewWithTag(arrFields[i]);

                if (ptv.getVisibility() != View.VISIBLE) {
                    if (ptv instanceof EditText) {
                        ((EditText) ptv).setVisibility(View.VISIBLE);

                        // A required field becomes a pending error as it appears, so it must be
                        // filled before the form validates. The contains check keeps ids unique.
                        if (m_hshFieldReqired.get(arrFields[i]).equalsIgnoreCase("true")
                                && !m_lstErrorFields.contains(ptv.getId())) {
                            m_lstErrorFields.add(ptv.getId());
                        }

                    } else if (ptv instanceof TextView) {
                        ((TextView) ptv).setVisibility(View.VISIBLE);

                        if (m_hshFieldReqired.get(arrFields[i]).equalsIgnoreCase("true")
                                && !m_lstErrorFields.contains(ptv.getId())) {
                            m_lstErrorFields.add(ptv.getId());
                        }
                    }
                }

            }
        }

    }

    /**
     * TYPE_CLASS_NUMBER replaces the whole input type, so earlier flags are dropped. Only plain
     * digits can be typed, with no sign or decimal point.
     */
    public void Change_InputType_to_Number(String strFields) {
        View ptv;

        String arrFields[] = strFields.split("-");
        int nlenth = arrFields.length;

        for (int i = 0; i < nlenth; i++) {

            ptv = m_ScrollView.findViewWithTag(arrFields[i]);

            if (ptv != null) {
                if (ptv instanceof EditText) {
                    ((EditText) ptv).setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            }

        }
    }

}
