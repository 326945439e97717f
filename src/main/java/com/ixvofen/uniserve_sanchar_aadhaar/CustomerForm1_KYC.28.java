package com.ixvofen.uniserve_sanchar_aadhaar;
import SecuGen.FDxSDKPro.SGFingerPresentEvent;

import android.app.Activity;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.format.DateUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AppSettings;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.CRSAuthenticate;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.Encrypt;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.NetWorkStatus;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.TemplateManager;
import com.mantra.mfs100.MFS100Event;
import com.morpho.capture.AuthBfdCap;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Form screen for one subscriber record. It builds the upload request from the form and is the
 * callback target for the background task, for the SecuGen, Mantra and Morpho fingerprint readers,
 * and for uncaught thread exceptions.
 */
public class CustomerForm1_KYC extends Activity implements ITaskCompleteListener, AuthBfdCap, SGFingerPresentEvent,
        Thread.UncaughtExceptionHandler, MFS100Event {
    LinearLayout m_ScrollView;
    AppSettings m_appSettings;
    AutoCompleteTextView m_auto_select_poa,
            m_auto_select_poi;

    String m_strSimNumber, m_strProductId;
    int m_nFrom;
    String m_strTemplateName, m_strTemplateVersion, m_strProperty_Name,
            m_strProperty_Name1, m_strURL;
    /**
     * m_lstMandatoryImages lists required images still missing, so any entry left in it fails
     * validation.
     */
    List<String> m_lstMandatoryImages, m_strlstImageFields;
    List<String> m_lstFPImages;

    String m_strUniqueSim, m_strDesignKey;
    /**
     * Maps a field name to a saved image path. A null or the literal "null" counts as no image; a
     * fingerprint field may also have a companion entry under "<name>_wsq".
     */
    Hashtable<String, String> m_htImages;
    /**
     * Property name mapped to either its input View or a fixed String. Insertion order is the
     * order fields appear in the request.
     */
    LinkedHashMap<String, Object> m_hmForm;
    LinkedHashMap<String, String> m_hshFormFields;
    String m_strConnectionType;
    boolean m_bDummysimNumber_Exists;
    ArrayList<String> m_strSimNumLstValues;
    String m_strTemplateKey;
    String m_strUplaodRequest;
    String m_strTemplatePropertyName;

    //for local ref poi and poa
    CheckBox chk_lr_poa, chk_poa_same_poi;
    AutoCompleteTextView auto_lr_poi, auto_lr_poa;
    boolean IS_LOC_REF_POI_POA_ENABLED;
    View m_viewLov;
    //for local ref poi and poa end
    boolean m_unique_multiple_value;
    LinkedHashMap<String, File> m_hshPdfPaths;
    View.OnFocusChangeListener focusListenerInstance;

    public String getLocalIpAddress() {
        String strIpAddress = "";
        try {
            WifiManager wifiMgr = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
            WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
            int ipAddress = wifiInfo.getIpAddress();
            strIpAddress = Formatter.formatIpAddress(ipAddress);
            if (strIpAddress == null || strIpAddress.contains("0.0.0.0")) {
                for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                    NetworkInterface intf = en.nextElement();

                    for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                        InetAddress inetAddress = enumIpAddr.nextElement();
                        // Every match overwrites the previous one, so the last non-loopback IPv4
                        // address across all interfaces wins.
                        if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                            strIpAddress = inetAddress.getHostAddress();
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return strIpAddress;
    }

    public String getDeviceName() {
        try {
            String manufacturer = Build.MANUFACTURER;
            String model = Build.MODEL;
            // Avoids repeating the maker when the model already starts with it, e.g. maker "abc",
            // model "abc 12" gives "Abc 12". The test is case-sensitive, so maker "ABC" with model
            // "abc 12" gives "ABC abc 12".
            if (model.startsWith(manufacturer)) {
                return capitalize(model);
            } else {
                return capitalize(manufacturer) + " " + model;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Upper-cases only the first character; null or empty gives "".
     */
    private String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    @SuppressWarnings("unused")
    public void upload1() {
        if (ValidateInput()) {

            // In mode 1 the record key comes from the form. A new image folder is created only
            // when the key changed, and before m_strSimNumber is updated, so later image paths use
            // the new key.
            if (m_nFrom == 1) {
                String strSimNumber = ((EditText) m_ScrollView.findViewWithTag(m_strProperty_Name)).getText().toString();
                if (!m_unique_multiple_value) {
                    if (!m_strSimNumber.equalsIgnoreCase(strSimNumber)) {
                        createImagesFolder(strSimNumber);
                        m_strSimNumber = strSimNumber;
                    }

                } else {
                    String propertyValue1 = ((EditText) m_ScrollView.findViewWithTag(m_strProperty_Name1)).getText().toString();
                    // The key is the two values joined with no separator, e.g. "8991" and "01"
                    // give "899101".
                    String strSimNumber1 = strSimNumber + propertyValue1;
                    if (!m_strSimNumber.equalsIgnoreCase(strSimNumber1)) {
                        createImagesFolder(strSimNumber1);
                        m_strSimNumber = strSimNumber1;
                    }
                }
            }

            if (!m_strSimNumber.equals("")) {
                Iterator<String> itrFormFields = m_hmForm.keySet().iterator();
                JSONArray jsonArray = new JSONArray();
                JSONObject jsonRequestAttrInfo = new JSONObject();
                JSONObject jsonReqInput = new JSONObject();
                JSONArray jsonDocInfo = new JSONArray();
                try {
                    jsonRequestAttrInfo.put("name", "");
                    jsonRequestAttrInfo.put("url", TemplateManager.getRuleId(m_strTemplateKey));
                    jsonRequestAttrInfo.put("UIID", "1234");
                    jsonRequestAttrInfo.put("orgID", "");
                    jsonRequestAttrInfo.put("input", "");
                    jsonRequestAttrInfo.put("UNAME", m_appSettings.getAppSetting("userName"));
                    // With image fields the server expects one combined file named after the key,
                    // e.g. key "123" gives "/123.tiff".
                    if (m_strlstImageFields.size() > 0)
                        jsonReqInput.put("filepath", "/" + m_strSimNumber + ".tiff");
                    else
                        jsonReqInput.put("filepath", "");
                    jsonReqInput.put("templateName", m_strTemplateName);
                    // JSON keys are case-sensitive, so both spellings are sent.
                    jsonReqInput.put("templateversion", m_strTemplateVersion);
                    jsonReqInput.put("templateVersion", m_strTemplateVersion);
                    jsonReqInput.put("CAF", "");
                    jsonReqInput.put("USER_ID", m_appSettings.getAppSetting("userName"));

                    // the value carries over between fields and is cleared after each put
                    String strPropertyValue = "";
                    while (itrFormFields.hasNext()) {
                        try {
                            String strPropertyName = itrFormFields.next();
                            Object value = m_hmForm.get(strPropertyName);
                            if (value instanceof View) {
                                View view = (View) value;
                                // Order matters: AutoCompleteTextView is an EditText, and EditText
                                // and CheckBox are TextViews. A plain TextView is treated as a
                                // date and passed through GetDate, so subclasses must be caught
                                // first.
                                if (view instanceof AutoCompleteTextView) {
                                    AutoCompleteTextView AutoCompleteTextView = (AutoCompleteTextView) view;
                                    strPropertyValue = AutoCompleteTextView.getText().toString();
                                } else if (view instanceof EditText) {
                                    EditText txtBx = (EditText) view;
                                    strPropertyValue = txtBx.getText().toString();
                                } else if (view instanceof CheckBox) {
                                    CheckBox checkBox = (CheckBox) view;
                                    if (checkBox.isChecked())
                                        strPropertyValue = "true";
                                    else
                                        strPropertyValue = "false";
                                } else if (view instanceof TextView) {
                                    TextView txtBx = (TextView) view;
                                    strPropertyValue = txtBx.getText().toString().trim();
                                    strPropertyValue = GetDate(strPropertyValue);
                                } else if (view instanceof ImageView) {
                                    // images go into DocInfo, not into the request fields
                                    if (m_htImages.containsKey(strPropertyName)) {
                                        String strImagePath = m_htImages.get(strPropertyName);
                                        // A captured image adds "<field>.jpeg" to DocInfo. The
                                        // continue keeps image fields out of the request fields.
                                        if (strImagePath != null)
                                            if (!strImagePath.equals("null")) {
                                                strPropertyValue = strPropertyName + ".jpeg";
                                                jsonDocInfo.put(strPropertyValue);
                                            }
                                        strPropertyValue = strImagePath;
                                        continue;
                                    } else {
                                        // Fingerprint fields with no stored image are left out.
                                        // Any other image field with no stored image falls through
                                        // to the put below with the value left over from the
                                        // previous field.
                                        if (m_lstFPImages.contains(strPropertyName))
                                            continue;
                                    }
                                }
                            } else if (value instanceof String) {
                                strPropertyValue = (String) value;
                            }
                            // Form fields can overwrite the fixed keys put before this loop. The
                            // keys put after the loop always override a form field of the same
                            // name.
                            jsonReqInput.put(strPropertyName, strPropertyValue);
                            // With Android's org.json, putting null removes the key. An
                            // unrecognised view type therefore adds nothing.
                            strPropertyValue = null;
                        } catch (Exception exp) {
                            Log.e("ERROR", exp.toString());
                            exp.printStackTrace();
                            continue;
                        }
                    }
                    File objPdfPath = m_hshPdfPaths.get(m_strConnectionType);
                    jsonReqInput.put("CAFVERSION", "1");
                    jsonReqInput.put("DocInfo", jsonDocInfo);
                    JSONArray jsonArrDynamicInputs = new JSONArray();
                    if (!(m_strDesignKey == null || m_strDesignKey.equalsIgnoreCase(""))) {
                        TemplateManager.MultipleIndexTemplate strTemplatenameobj = TemplateManager.getTempalteStructure(m_strTemplateKey);
                        LinkedHashMap<String, String> hshInjecFields = strTemplatenameobj.hshInjecFields;
                        LinkedHashMap<String, String> hshFormFields = strTemplatenameobj.hshChildFormFields;
                    }
                    jsonReqInput.put("MOB_SIM_LIST", jsonArrDynamicInputs);
                    jsonReqInput.put("ProductID", m_strProductId);
                    jsonReqInput.put("UNAME", m_appSettings.getAppSetting("userName"));
                    jsonRequestAttrInfo.put("reqInput", jsonReqInput);
                    jsonRequestAttrInfo.put("response", "");
                    jsonRequestAttrInfo.put("eletype", "");
                    jsonArray.put(jsonRequestAttrInfo);
                    String strUplaodRequest = jsonArray.toString();
                    CRSAuthenticate auth = new CRSAuthenticate();
                    // Encrypted first, then URL-encoded as a form body "data=<ciphertext>". If any
                    // step throws, m_strUplaodRequest keeps its earlier value.
                    String strRequest = auth.Encrypt(strUplaodRequest);
                    m_strUplaodRequest = URLEncoder.encode("data", "UTF-8") + "=" + URLEncoder.encode(strRequest, "UTF-8");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Images are saved locally before the network check, so they are kept even when
                // the send fails.
                saveImages();
                if (NetWorkStatus.getNetWorkStatus()) {
                    if (m_strlstImageFields.size() > 0) {
                        uploadImages();
                    } else {
                        if (isConnectingToInternet())
                            setupTask(new String[]{"9", m_strURL, m_strUplaodRequest});
                        else {
                            Toast.makeText(getApplicationContext(), "Network Failure", Toast.LENGTH_LONG).show();
                        }
                    }

                } else {
                    Toast.makeText(getApplicationContext(), "Network Failure", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.toast_simnumbr1) + " " + m_strTemplatePropertyName + " field", Toast.LENGTH_LONG).show();
            }
        }


    }

    public boolean istoday(String dateToCheck) {
        boolean ic = false;
        // Parses in the device's default time zone, and isToday compares against the device's
        // current local day. An unparseable date yields false.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        try {
            ic = DateUtils.isToday(sdf.parse(dateToCheck).getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return ic;
    }

    /**
     * Sends task "8" under rule id "89011". The key is the server name mapped for the SIM field,
     * and the value is m_strSimNumber.
     */
    public void CheckCafID(String SimnO) {
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonRequestAttrInfo = new JSONObject();
        JSONObject jsonReqInput = new JSONObject();
        String strRequest = null;
        try {
            jsonRequestAttrInfo.put("name", "");
            jsonRequestAttrInfo.put("url", "89011");
            jsonRequestAttrInfo.put("UIID", "1234");
            jsonRequestAttrInfo.put("orgID", "");
            jsonRequestAttrInfo.put("input", "");
            jsonReqInput.put(m_hshFormFields.get(m_strProperty_Name), m_strSimNumber);
            jsonReqInput.put("UNAME", m_appSettings.getAppSetting("userName"));
            jsonRequestAttrInfo.put("reqInput", jsonReqInput);
            jsonRequestAttrInfo.put("response", "");
            jsonRequestAttrInfo.put("eletype", "");
            jsonArray.put(jsonRequestAttrInfo);
            strRequest = jsonArray.toString();
            CRSAuthenticate auth = new CRSAuthenticate();
            strRequest = auth.Encrypt(strRequest);
            strRequest = URLEncoder.encode("data", "UTF-8") + "=" + URLEncoder.encode(strRequest, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        setupTask(new String[]{"8", m_strURL, strRequest});
    }

    public void upload() {
        // Same flow as upload1, but it builds an encrypted XML IndexTemplate and starts task 13 or
        // 14.
        if (ValidateInput()) {
            if (m_nFrom == 1) {
                String strSimNumber = ((EditText) m_ScrollView.findViewWithTag("SIM NUMBER")).getText().toString();
                // "0" means the SIM number alone is the key. Otherwise the key is the mobile
                // number followed by the SIM number, e.g. "900" + "8991" gives "9008991".
                if (m_strUniqueSim.equals("0")) {
                    if (!m_strSimNumber.equalsIgnoreCase(strSimNumber)) {
                        createImagesFolder(strSimNumber);
                        m_strSimNumber = strSimNumber;
                    }

                } else {
                    String strMobNumber = ((EditText) m_ScrollView.findViewWithTag("MOBILE NUMBER")).getText().toString();
                    String strSimNumber1 = strMobNumber + strSimNumber;
                    if (!m_strSimNumber.equalsIgnoreCase(strSimNumber1)) {
                        createImagesFolder(strSimNumber1);
                        m_strSimNumber = strSimNumber1;
                    }
                }
            }

            if (!m_strSimNumber.equals("")) {
                Iterator<String> itrFormFields = m_hmForm.keySet().iterator();
                String strIntegrationData = "<IndexTemplate>", strPropertyValue = "", strEnCodePropertyValue = "";
                // image paths to upload, separated by "|"
                String strUplaodRequest = "";
                while (itrFormFields.hasNext()) {
                    try {
                        String strPropertyName = itrFormFields.next();
                        Object objValue = m_hmForm.get(strPropertyName);
                        if (objValue instanceof View) {
                            View objView = (View) objValue;
                            // AutoCompleteTextView subclasses EditText, so it is read here and the
                            // later AutoCompleteTextView branch is never reached. CheckBox, a
                            // TextView, gives its label text.
                            if (objView instanceof EditText) {
                                EditText txtBx = (EditText) objView;
                                if (strPropertyName.equalsIgnoreCase("SIM NUMBER")) {
                                    // With a dummy SIM the value is sent as CASE NUMBER. The value
                                    // is always the stored key, not the field text.
                                    if (m_bDummysimNumber_Exists)
                                        strPropertyName = "CASE NUMBER";
                                    strPropertyValue = m_strSimNumber;
                                } else
                                    strPropertyValue = txtBx.getText().toString();
                            } else if (objView instanceof TextView) {
                                TextView txtBx = (TextView) objView;
                                strPropertyValue = txtBx.getText().toString();
                            } else if (objView instanceof AutoCompleteTextView) {
                                AutoCompleteTextView AutoCompleteTextView = (AutoCompleteTextView) objView;
                                strPropertyValue = AutoCompleteTextView.getText().toString();
                            } else if (objView instanceof ImageView) {
                                if (m_htImages.containsKey(strPropertyName)) {
                                    strPropertyValue = m_htImages.get(strPropertyName);
                                    if (strPropertyValue != null)
                                        if (!strPropertyValue.equals("null")) {
                                            // Every captured image path is queued for upload,
                                            // separated by "|". Fingerprints also queue their
                                            // "_wsq" file when present.
                                            strUplaodRequest += strPropertyValue + "|";
                                            if (m_lstFPImages.contains(strPropertyName)) {
                                                if (m_htImages.containsKey(strPropertyName + "_wsq")) {
                                                    strPropertyValue = m_htImages.get(strPropertyName + "_wsq");
                                                    strUplaodRequest += strPropertyValue + "|";
                                                }
                                            }
                                        }
                                    strPropertyValue = strPropertyValue.substring(strPropertyValue.lastIndexOf("/") + 1);
                                    strPropertyValue = m_strSimNumber + "_" + strPropertyValue;
                                    // Images outside m_strlstImageFields are uploaded but not
                                    // listed in the XML.
                                    if (!m_strlstImageFields.contains(strPropertyName))
                                        continue;
                                } else {
                                    if (m_lstFPImages.contains(strPropertyName))
                                        continue;
                                }
                            }
                        } else if (objValue instanceof String)
                            strPropertyValue = (String) objValue;

                        // posuser always carries the logged-in user name, whatever the form holds.
                        if (strPropertyName.equalsIgnoreCase("posuser")) {
                            strPropertyValue = m_appSettings.getAppSetting("userName");
                        }

                        // Each value is encrypted on its own before being placed in the XML.
                        strEnCodePropertyValue = Encrypt.Crypt("E", "YOUR_CRYPT_KEY", strPropertyValue);

                        strIntegrationData = strIntegrationData + "<Properties>" +
                                "<PropertyName>" + strPropertyName + "</PropertyName>" +
                                "<PropertyValue>" + strEnCodePropertyValue + "</PropertyValue></Properties>";
                        strPropertyValue = null;
                    } catch (Exception e) {
                        Log.e("ERROR", e.toString());
                        e.printStackTrace();
                    }
                }
                strIntegrationData += "</IndexTemplate>";
                saveImages();
                String[] strTaskParams = new String[7];
                // Modes 3 and 4 use task 14; every other mode uses 13.
                if (m_nFrom != 4 && m_nFrom != 3)
                    strTaskParams[0] = "13";
                else
                    strTaskParams[0] = "14";
                // encrypted CSV of the SIM/mobile number pairs
                String strSimNumList = "";
                int size = m_strSimNumLstValues.size();
                if (size > 0) {
                    String strSourceNumber = m_appSettings.getAppSetting("GSMMobno");
                    String strCsv = "SIMNUMBER,MOBILENUMBER,SourceNumber" + "\n";
                    for (int i = 0; i < size; i++) {
                        // Entries are "sim|mobile". Anything not splitting into exactly two parts
                        // is skipped, e.g. "8991|900" gives the row "8991,900,<GSMMobno>". An
                        // empty list sends "".
                        String[] strParts = m_strSimNumLstValues.get(i).split("\\|");
                        if (strParts.length == 2) {
                            strCsv = strCsv + strParts[0] + "," + strParts[1] + "," + strSourceNumber + "\n";
                        }
                    }
                    strSimNumList = Encrypt.Crypt("E", "YOUR_CRYPT_KEY", strCsv);
                }
                strTaskParams[1] = m_strURL;
                strTaskParams[2] = m_strSimNumber;
                strTaskParams[3] = strIntegrationData;
                strTaskParams[4] = strUplaodRequest;
                strTaskParams[5] = strSimNumList;
                strTaskParams[6] = "1";
                setupTask(strTaskParams);

            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.toast_simnumbr), Toast.LENGTH_LONG).show();
            }
        }
    }



    private boolean ValidateInput() {
        // Runs the focus-lost handling for m_viewLov before ValidateForm checks the form.
        focusListenerInstance.onFocusChange(m_viewLov, false);
        return ValidateForm();
    }

    /**
     * Checks in order: subscriber photo, POI choice, POI images, then POA or the local-reference
     * path. The first failure shows a toast and returns false.
     */
    public boolean ValidateImages_flow() {
        if (m_lstMandatoryImages.contains("SUBSCRIBER_PHOTO")) {
            Toast.makeText(getApplicationContext(), getString(R.string.toast_images), Toast.LENGTH_LONG).show();
            return false;
        }
        if (m_auto_select_poi.getText().toString().length() == 0) {
            Toast.makeText(getApplicationContext(), "Please select Proof of Identirty", Toast.LENGTH_LONG).show();
            return false;
        }
        if (m_lstMandatoryImages.contains("POI") || m_lstMandatoryImages.contains("POIBack")) {
            Toast.makeText(getApplicationContext(), getString(R.string.toast_images), Toast.LENGTH_LONG).show();
            return false;
        } else {
            // Unless POA equals POI, a POA choice is required and no mandatory image may remain.
            if (!chk_poa_same_poi.isChecked()) {
                if (m_auto_select_poa.getText().toString().length() == 0) {
                    Toast.makeText(getApplicationContext(), "Please select Proof of address", Toast.LENGTH_LONG).show();
                    return false;
                }
                if (m_lstMandatoryImages.size() > 0) {
                    Toast.makeText(getApplicationContext(), getString(R.string.toast_images), Toast.LENGTH_LONG).show();
                    return false;
                }
            } else {

                // When POA equals POI and local reference is enabled, the local-reference POI and
                // its images are required. Once its POA box is ticked, any remaining entries in
                // m_lstMandatoryImages no longer block.
                if (IS_LOC_REF_POI_POA_ENABLED) {
                    if (auto_lr_poi.getText().toString().length() == 0) {
                        Toast.makeText(getApplicationContext(), "Please select Local Reference POI", Toast.LENGTH_LONG).show();
                        return false;
                    }
                    if (m_lstMandatoryImages.contains("LOC_REF_POI") || m_lstMandatoryImages.contains("LOC_REF_POIBack")) {
                        Toast.makeText(getApplicationContext(), getString(R.string.toast_images), Toast.LENGTH_LONG).show();
                        return false;
                    }
                    if (!chk_lr_poa.isChecked()) {
                        if (auto_lr_poa.getText().toString().length() == 0) {
                            Toast.makeText(getApplicationContext(), "Please select Local Reference POA", Toast.LENGTH_LONG).show();
                            return false;
                        }
                        if (m_lstMandatoryImages.size() > 0) {
                            Toast.makeText(getApplicationContext(), getString(R.string.toast_images), Toast.LENGTH_LONG).show();
                            return false;
                        }
                    }

                } else {
                    if (m_lstMandatoryImages.size() > 0) {
                        Toast.makeText(getApplicationContext(), getString(R.string.toast_images), Toast.LENGTH_LONG).show();
                        return false;
                    }
                }

            }

        }
        return true;
    }

    /**
     * Fails if any mandatory image is still missing.
     */
    public boolean ValidateImages() {
        if (m_lstMandatoryImages.size() > 0) {
            Toast.makeText(getApplicationContext(), getString(R.string.toast_images), Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }
}
