package com.ixvofen.uniserve_sanchar_aadhaar;
import SecuGen.FDxSDKPro.SGFingerPresentEvent;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.preference.PreferenceManager;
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
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AuditLog;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ChecksumMD5;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.DBHandler;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.NewFileUtils;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ServiceHandler;
import com.mantra.mfs100.MFS100Event;
import com.morpho.capture.AuthBfdCap;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class EVerificationForm extends Activity implements ITaskCompleteListener, AuthBfdCap, SGFingerPresentEvent, Thread.UncaughtExceptionHandler, MFS100Event  {
    String m_strActionItem, m_strJOB_ID,m_strSimNumber,m_strMobileNo,  m_strDesignKey,m_strFailedJOB;
    LinkedHashMap<String, Object> m_hmForm;
    HashMap<String, String> m_hshImageSize,m_hshFieldReqired;
    AppSettings m_appSettings;
    DBHandler m_dbHandler;
    boolean  m_bOffline;
    String m_strProperty_Name1, m_strProperty_Name;
    List<String> m_lstFPImages,m_strlstImageFields;
    Hashtable<String, String> m_htImages;
    Boolean m_bfromSave;
    String m_strTemplatePropertyName;
    int value,m_nFrom;
    boolean m_unique_multiple_value;
    LinearLayout m_ScrollView;
    int m_nCaf_Version;


    /**
     * Validates the form, writes the field values to Data.xml under KYC_Onboard/images/<sim
     * number>, records the file and its image list in the database and signals the upload service.
     * It returns true only when m_nFrom is not 1 and the record was stored; for m_nFrom 1 a
     * successful save still returns false and shows an alert instead.
     */
    public boolean uploadToService() {
        if (m_bOffline) {
            if (m_nFrom == 1) {

                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
                int nFlagCount = Integer.parseInt(preferences.getString("NoOfDocuments", "0"));
                int nCount = m_dbHandler.getSimNumberCount(0, 0);
                // Offline entries from m_nFrom 1 are refused once the stored count reaches the
                // NoOfDocuments preference, e.g. limit 5 with 5 stored. A non-numeric preference
                // makes parseInt throw here, outside the try block.
                if (nFlagCount <= nCount) {
                    Toast.makeText(getApplicationContext(), getString(R.string.toast_storageLimit), Toast.LENGTH_LONG).show();
                    return false;
                }
            }
        }
        Boolean bStored = false;
        try {

            if (!ValidateInput()) {
                return false;
            }
            m_bfromSave = true;
            if (m_nFrom == 1) {
                // The sim number is re-read from the form so that an edited number gets its own
                // images folder. This must happen before saveImages and before mediaStorageDir is
                // built, since both use m_strSimNumber.
                String sOldSim = ((EditText) m_ScrollView.findViewWithTag(m_strProperty_Name)).getText().toString();
                if (!m_unique_multiple_value) {
                    if (!m_strSimNumber.equalsIgnoreCase(sOldSim)) {
                        createImagesFolder(sOldSim);
                        m_strSimNumber = sOldSim;
                    }
                }else{
                            String sOldSim1 = ((EditText)m_ScrollView.findViewWithTag(m_strProperty_Name1)).getText().toString();
                            // The folder key is the two fields joined with no separator, e.g.
                            // "8991" and "A12" give "8991A12".
                            String sOldSimnoWithUniqueNo=sOldSim+sOldSim1;
                    if (!m_strSimNumber.equalsIgnoreCase(sOldSimnoWithUniqueNo)) {
                        createImagesFolder(sOldSimnoWithUniqueNo);
                        m_strSimNumber = sOldSimnoWithUniqueNo;
                    }
                }
            }


            if (m_strSimNumber.equals("")) {
                Toast.makeText(getApplicationContext(), getString(R.string.toast_simnumbr1) + " " + m_strTemplatePropertyName + " field", Toast.LENGTH_LONG).show();

                return false;
            }
            bStored = false;

            saveImages();

            ChecksumMD5 checksum = new ChecksumMD5();
            File mediaStorageDir = new File(new NewFileUtils().getRootDir(this), "KYC_Onboard/images/"+m_strSimNumber);

            DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
            // root elements
            Document doc = docBuilder.newDocument();
            Element rootElement = doc.createElement("IndexTemplate");
            doc.appendChild(rootElement);
            Element element;
            // This local shadows the int field of the same name.
            String value = null;

            String images = "";
            String temp = "";

            Iterator<String> iterator = m_hmForm.keySet().iterator();

            while (iterator.hasNext()) {
                try {
                    // If reading a view throws, the catch falls through and the property is still
                    // written with the value left from the reset at the end of the previous pass,
                    // which is null.
                    temp = iterator.next();

                    Object view = m_hmForm.get(temp);
                    if (view instanceof View) {
                        View v = (View) view;
                        // The order of these checks matters. AutoCompleteTextView extends
                        // EditText, and EditText and CheckBox both extend TextView, so a broader
                        // type tested first would catch them.
                        if (v instanceof AutoCompleteTextView) {
                            AutoCompleteTextView ed = (AutoCompleteTextView) v;
                            value = ed.getText().toString();
                        } else if (v instanceof EditText) {
                            EditText ed = (EditText) v;
                            value = ed.getText().toString();
                        } else if (v instanceof CheckBox) {
                            CheckBox ed = (CheckBox) v;
                            if (ed.isChecked()) {
                                value = "true";
                            } else
                                value = "false";

                        } else if (v instanceof TextView) {
                            TextView ed = (TextView) v;
                            // Only plain TextView values are trimmed; edit fields keep their
                            // spaces.
                            value = ed.getText().toString().trim();

                        } else if (v instanceof ImageView) {
                            String flag = "";
                            if (m_lstFPImages.contains(temp)) {
                                flag = "2"; //flag to upload FP images
                            } else {
                                flag = "1";
                            }
                            value = m_htImages.get(temp);
                            String sUCSFCE = "";
                            // The checksum stays empty when there is no stored path or the path is
                            // the text "null".
                            if (value != null) {
                                if (!value.equals("null")) {
                                    File imagefile = new File(value);
                                    sUCSFCE = checksum.Filechecksum(imagefile);
                                }
                            }
                            String size = null;
                            if (!m_strlstImageFields.contains(temp)) {   //size is taken from m_hshImageSize for fields not in the image field list

                                size = m_hshImageSize.get(temp);
                            }

                            // Each entry reads name~path~size~checksum~flag|. A null path or size
                            // is concatenated as the text "null", e.g. "photo~null~null~~1|".
                            images += temp + "~" + value + "~" + size + "~" + sUCSFCE + "~" + flag + "|";
                            // image fields go into the images list, not into the XML
                            continue;
                        }
                    } else if (view instanceof String) {
                        value = (String) view;
                    }
                } catch (Exception ex) {
                    Log.e("ERROR", ex.toString());
                    ex.printStackTrace();
                }

                // Fields with no entry in m_hshFieldReqired are written as not required.
                String isMandatory = m_hshFieldReqired.get(temp);
                if (isMandatory == null) {
                    isMandatory = "false";
                }

                element = doc.createElement("Properties");
                rootElement.appendChild(element);
                Element prop_name = doc.createElement("PropertyName");
                prop_name.appendChild(doc.createTextNode(temp));
                element.appendChild(prop_name);

                Element prop_val = doc.createElement("PropertyValue");
                prop_val.appendChild(doc.createTextNode(value));
                element.appendChild(prop_val);

                Element required_field = doc.createElement("RequiredField");
                required_field.appendChild(doc.createTextNode(isMandatory));
                element.appendChild(required_field);
                // The reset keeps one field's value from being written under the next field's
                // name.
                value = null;
            }

            // DesignKey and Created_Date are appended after the form fields and carry no
            // RequiredField element.
            Element properties = doc.createElement("Properties");
            rootElement.appendChild(properties);
            Element prop_name = doc.createElement("PropertyName");
            prop_name.appendChild(doc.createTextNode("DesignKey"));
            properties.appendChild(prop_name);
            Element prop_val = doc.createElement("PropertyValue");
            prop_val.appendChild(doc.createTextNode(m_strDesignKey));
            properties.appendChild(prop_val);




            // Locale.ENGLISH keeps the digits in this format whatever the device locale is. The
            // same string goes into the XML and into the job row, so both carry the same
            // timestamp.
            String createdDate = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH).format(Calendar.getInstance().getTime());

            Element properties1 = doc.createElement("Properties");
            rootElement.appendChild(properties1);
            Element prop_name1 = doc.createElement("PropertyName");
            prop_name1.appendChild(doc.createTextNode("Created_Date"));
            properties1.appendChild(prop_name1);
            Element prop_val1 = doc.createElement("PropertyValue");
            prop_val1.appendChild(doc.createTextNode(createdDate));
            properties1.appendChild(prop_val1);




            if (!mediaStorageDir.exists()) {
                // A failed mkdirs is only logged. Writing the file will then fail and end in the
                // outer catch, which returns false.
                if (!mediaStorageDir.mkdirs()) {
                    Log.e("MyCameraApp", "failed to create directory");
                }
            }

            File filepath = new File(mediaStorageDir, "Data.xml");

            Write_To_Disc(doc, filepath);


            // The checksum is taken after the write so that it matches the file on disk. Any later
            // change to Data.xml would no longer match the stored value.
            String checkvalue = checksum.Filechecksum(filepath);



            // The two int arguments are (0,1) for m_nFrom 1 and 2, and for 6 when m_strFailedJOB
            // is "0". They are (1,1) for 6 otherwise and (1,0) for every other origin.
            if (m_nFrom == 1 || m_nFrom == 2) {
                bStored = m_dbHandler.Storedata_Service(m_strJOB_ID, m_strSimNumber, m_strMobileNo, filepath.getAbsolutePath(), 0, 1, checkvalue, m_strActionItem, m_nCaf_Version);
            } else {

                if (m_nFrom == 6) {
                    if (m_strFailedJOB.equalsIgnoreCase("0")) {

                        bStored = m_dbHandler.Storedata_Service(m_strJOB_ID, m_strSimNumber, m_strMobileNo, filepath.getAbsolutePath(), 0, 1, checkvalue, m_strActionItem, m_nCaf_Version);
                    } else {
                        bStored = m_dbHandler.Storedata_Service(m_strJOB_ID, m_strSimNumber, m_strMobileNo, filepath.getAbsolutePath(), 1, 1, checkvalue, m_strActionItem, m_nCaf_Version);
                    }
                } else {
                    bStored = m_dbHandler.Storedata_Service(m_strJOB_ID, m_strSimNumber, m_strMobileNo, filepath.getAbsolutePath(), 1, 0, checkvalue, m_strActionItem, m_nCaf_Version);
                }
            }

            Messenger mMessenger = ServiceHandler.getHandler();
            if (bStored) {
                // The image list is stored only after the main record was accepted.
                m_dbHandler.storeImages_Service(m_strJOB_ID, m_strSimNumber, m_strMobileNo, images);
                long currentTimeMillis = System.currentTimeMillis();
                if (m_nFrom == 1) {
                    String CAF_NUM = getValue("caf_no");
                    m_dbHandler.InsertJob(m_strJOB_ID, m_strSimNumber, m_strMobileNo, 1, m_appSettings.getAppSetting("userName"), createdDate, 0, "Processing", currentTimeMillis, CAF_NUM);
                    Message msg = Message.obtain(null, 3);
                    try {
                        // Message 3 asks the service to process the queue. A RemoteException is
                        // only audited, and the save still counts as done.
                        mMessenger.send(msg);
                    } catch (RemoteException e) {
                        AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "EVerificationForm", "upload1:sendMessagetoService", e.getMessage());
                        e.printStackTrace();
                    }
                    showAlert(getString(R.string.common_alert_etitle2), getString(R.string.alert_emsg33), getString(R.string.common_yes), getString(R.string.common_no));
                }
                // Non-form origins report result 1 both through the static field and through
                // setResult, then mark the customer and job rows and close the screen.
                if (m_nFrom != 1) {
                    SimAllotment_latest.nResultCode = 1;
                    setResult(1);
                    m_dbHandler.updateCustomerDataTable_Service(m_strJOB_ID, m_strSimNumber, 1);
                    m_dbHandler.UpdateJobTable_Status(m_strJOB_ID, m_strSimNumber, 1);
                    String CAF_NUM = getValue("caf_no");
                    if (m_nFrom == 6) {
                        // Among the other origins, only 6 adds a new job row.
                        m_dbHandler.InsertJob(m_strJOB_ID, m_strSimNumber, m_strMobileNo, 1, m_appSettings.getAppSetting("userName"), createdDate, 0, "Processing", currentTimeMillis, CAF_NUM);

                    }
                    Message msg = Message.obtain(null, 3);
                    try {
                        mMessenger.send(msg);
                    } catch (RemoteException e) {
                        AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "EVerificationForm", "upload:sendMessagetoService:Form:" + m_nFrom, e.getMessage());
                        e.printStackTrace();
                    }

                    Toast.makeText(getApplicationContext(), getString(R.string.toast_uploadsuccess), Toast.LENGTH_LONG).show();
                    EVerificationForm.this.finish();
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                    return true;
                }
                return false;
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.toast_savefail), Toast.LENGTH_LONG).show();
                return false;
            }
        } catch (Exception e1) {
            e1.printStackTrace();
            return false;
        }
    }}
