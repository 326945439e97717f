package com.ixvofen.uniserve_sanchar_aadhaar;

import android.app.Activity;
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

/**
 * Activity that gathers the customer form into a Data.xml file under a per-key images folder,
 * records it through DBHandler and signals the background service. The two save paths share the
 * field walk but differ in the XML they write.
 */
public class CustomerForm extends Activity implements ITaskCompleteListener,
        AuthBfdCap {
    LinearLayout m_ScrollView;
    AppSettings m_appSettings;
    DBHandler m_dbHandler;
    LinkedHashMap<String, Object> m_hmForm;
    HashMap<String, String> m_hshFieldReqired;
    HashMap<String, String> m_hshImageSize;
    Hashtable<String, String> m_htImages;
    List<String> m_lstFPImages;
    String m_strProductId, m_strTemplateKey;
    String m_strTemplatePropertyName;
    List<String> m_strlstImageFields;
    int value;
    int m_nFrom;
    String m_strSimNumber;
    String m_strMobileNo;
    boolean m_bOffline;
    String m_strProperty_Name;
    int m_nCaf_Version;
    boolean m_unique_multiple_value;
    String m_strProperty_Name1;
    Boolean m_bfromSave;
    String m_strFailedJOB;
    String m_strDesignKey;
    String m_strActionItem;
    String m_strJOB_ID;

    /**
     * Returns true only for forms other than 1 after the data row is stored. Form 1 returns false
     * even on success, because it stays open and shows an alert instead of finishing.
     */
    public boolean uploadToService() {
        if (m_bOffline && m_nFrom == 1) {
            // Offline new entries are refused once the stored count reaches the NoOfDocuments
            // preference. With the preference missing, the limit is 0, so any count of 0 or more
            // refuses. A non-numeric value throws here, before the try block.
            if (m_dbHandler.getSimNumberCount(0, 0) >= Integer
                    .parseInt(PreferenceManager
                            .getDefaultSharedPreferences(this)
                            .getString("NoOfDocuments", "0"))) {
                Toast.makeText(getApplicationContext(),
                        getString(R.string.toast_storageLimit), Toast.LENGTH_LONG)
                        .show();
                return false;
            }
        }
        try {

            if(ValidateInput()==false)
            {
                return false;
            }

            m_bfromSave=true;
            if (m_nFrom == 1) {

                // For a new entry the folder key is read from the field tagged m_strProperty_Name.
                // When it differs (ignoring case) from the current key, a new images folder is
                // made and the key replaced.
                String m_strSimNumber2 = ((EditText) m_ScrollView
                        .findViewWithTag(m_strProperty_Name)).getText().toString();
                if (!m_unique_multiple_value) {
                    if (!m_strSimNumber.equalsIgnoreCase(m_strSimNumber2)) {

                        createImagesFolder(m_strSimNumber2);
                        m_strSimNumber = m_strSimNumber2;

                    }

                } else {
                    // Composite key: the second field is appended with no separator, so "123" and
                    // "45" give "12345".
                    m_strSimNumber2 = m_strSimNumber2
                            + ((EditText) m_ScrollView
                            .findViewWithTag(m_strProperty_Name1))
                            .getText().toString();
                    if (!m_strSimNumber.equalsIgnoreCase(m_strSimNumber2)) {
                        createImagesFolder(m_strSimNumber2);
                        m_strSimNumber = m_strSimNumber2;

                    }
                }
            }
            // An empty key is refused, since it names the images folder and the database rows.
            if (m_strSimNumber.equals("")) {
                Toast.makeText(getApplicationContext(),
                        getString(R.string.toast_simnumbr1) + " "
                                + m_strTemplatePropertyName + " field",
                        Toast.LENGTH_LONG).show();
                return false;
            } else {


                Boolean m_bfromDB=false;
                // Runs before the field loop, which reads image paths from m_htImages and hashes
                // those files.
                saveImages();

                String strControlValue="";
                ChecksumMD5 objChecksum=new ChecksumMD5();

                File myDir = new File(new NewFileUtils().getRootDir(this), "KYC_Onboard/images/"+m_strSimNumber);

                String fieldsData="",fieldName="",fieldType="";

                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                DocumentBuilder docBuilder = null;
                docBuilder = dbf.newDocumentBuilder();
                Document doc =docBuilder.newDocument();
                Element rootElement =doc.createElement("IndexTemplate");
                doc.appendChild(rootElement);


         // m_hmForm is a LinkedHashMap, so properties are written in the order the fields were
         // added.
         Iterator it = m_hmForm.keySet().iterator();
         String strKeyValue=null;

        while(it.hasNext())
        {
            try {

                    fieldName=(String)it.next();
                    Object v = m_hmForm.get(fieldName);


            if(v instanceof View){
                View w = (View)v;
                    // Order matters: AutoCompleteTextView, EditText and CheckBox are all TextView
                    // subclasses. They must be tested before the TextView branch, or a CheckBox
                    // would be saved as its label text.
                    if(w instanceof AutoCompleteTextView){



                            AutoCompleteTextView e =(AutoCompleteTextView) w;
                            strKeyValue=e.getText().toString();


                    }
                    else if(w instanceof EditText){



                            EditText e =(EditText) w;
                            strKeyValue=e.getText().toString();

                    }
                    else if(w instanceof CheckBox){
                        CheckBox checkBox=(CheckBox) w;
                        if(checkBox.isChecked()){
                            strKeyValue="true";
                        }
                        else{
                            strKeyValue="false";
                        }
                    }
                    else if(w instanceof TextView){
                        TextView textView = (TextView) w;
                        // Only this path trims TextView values; upload2 keeps them as shown.
                        strKeyValue=textView.getText().toString().trim();
                    }
                    else if(w instanceof ImageView){
                            // Fingerprint fields are typed "2", all other images "1".
                            if(m_lstFPImages.contains(fieldName)){
//FP
                                fieldType="2";
                        }
                        else {
//Images
                                fieldType="1";
                        }
                            strKeyValue=m_htImages.get(fieldName);

                            String strHashKey="";

                            // A missing path, null or the literal "null", gets an empty hash. The
                            // record still carries the path as "null".
                            if(strKeyValue==null||strKeyValue.equals("null"))
                            {
                                strHashKey="";
                            }
                            else {
                                File f=new File(strKeyValue) ;
                                strHashKey=objChecksum.Filechecksum(f);
                            }

                            // Fields in m_strlstImageFields carry no size; string concatenation
                            // then writes "null" in that slot.
                            if(m_strlstImageFields.contains(fieldName))
                            {
                                strControlValue=null;
                            }
                            else {
                                strControlValue=m_hshImageSize.get(fieldName);

                            }

                            // One record per image, "name~path~size~hash~type|". For example:
                            // Photo~/p/a.jpg~null~~1|
                            fieldsData+=fieldName+"~"+strKeyValue+"~"+strControlValue+"~"+strHashKey+"~"+fieldType+"|";
                            // Image fields go into the image list only, not into the XML
                            continue;
                    }

            }
            else if(v instanceof String){
                    strKeyValue=(String) v;
            }
            }catch(Exception e){
                Log.e("ERROR",e.toString());
                e.printStackTrace();
            }

                // Fields absent from m_hshFieldReqired are written as not required.
                String strRequiredField = m_hshFieldReqired.get(fieldName);
                if(strRequiredField==null){
                    strRequiredField="false";
                }

                Element propNode = doc.createElement("Properties");
                rootElement.appendChild(propNode);
                Element childElement = doc.createElement("PropertyName");
                childElement.appendChild(doc.createTextNode(fieldName));
                propNode.appendChild(childElement);
                  childElement = doc.createElement("PropertyValue");
                childElement.appendChild(doc.createTextNode(strKeyValue));
                propNode.appendChild(childElement);
                childElement = doc.createElement("RequiredField");
                childElement.appendChild(doc.createTextNode(strRequiredField));
                propNode.appendChild(childElement);
                // Cleared so a field that yields no value does not inherit the previous field's
                // value.
                strKeyValue=null;
        }

                // DesignKey and Created_Date follow the form fields. They carry no RequiredField
                // node.
                Element propNode = doc.createElement("Properties");
                rootElement.appendChild(propNode);
                Element childElement = doc.createElement("PropertyName");
                childElement.appendChild(doc.createTextNode("DesignKey"));
                propNode.appendChild(childElement);
                childElement = doc.createElement("PropertyValue");
                childElement.appendChild(doc.createTextNode(m_strDesignKey));
                propNode.appendChild(childElement);

                    // English locale keeps month digits and the format the same on every device.
                    // The same string is reused for the job row below.
                    final String DATE_FORMAT = "dd-MM-yyyy HH:mm:ss";
// Set date format
                    SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH);
// Current date as a string
                    String strDate = sdf.format(Calendar.getInstance().getTime());


                    propNode = doc.createElement("Properties");
                    rootElement.appendChild(propNode);
                    childElement = doc.createElement("PropertyName");
                    childElement.appendChild(doc.createTextNode("Created_Date"));
                    propNode.appendChild(childElement);
                    childElement = doc.createElement("PropertyValue");
                    childElement.appendChild(doc.createTextNode(strDate));
                    propNode.appendChild(childElement);

// Create the storage directory if it does not exist
        if (!myDir.exists()) {
            // A failed mkdirs is only logged. The write below then fails and ends up in the outer
            // catch.
            if (!myDir.mkdirs()) {
                Log.e("MyCameraApp", "failed to create directory");
            }
        }


            // Each save overwrites the single Data.xml in the key folder.
            File file = new File(myDir,"Data"+".xml");
                Write_To_Disc(doc,file);

         int iForm = m_nFrom;
                // The checksum is taken after the write, so it matches the file recorded in the
                // database.
                String strDataChecksum=objChecksum.Filechecksum(file);
                // Forms 1 and 2 pass (0,1). Form 6 passes (0,1) when m_strFailedJOB is "0", else
                // (1,1). Every other form passes (1,0). Form 6 needs m_strFailedJOB to be
                // non-null.
                switch(iForm){

                    case 1:
                    case 2:
                        m_bfromDB= m_dbHandler.Storedata_Service(m_strJOB_ID, m_strSimNumber, m_strMobileNo, file.getAbsolutePath(), 0, 1, strDataChecksum, m_strActionItem, m_nCaf_Version);
                        break;
                    case 6:
                        if(m_strFailedJOB.equalsIgnoreCase("0")) {
                            m_bfromDB = m_dbHandler.Storedata_Service(m_strJOB_ID, m_strSimNumber, m_strMobileNo, file.getAbsolutePath(), 0, 1, strDataChecksum, m_strActionItem, m_nCaf_Version);
                        }
                       else{
                            m_bfromDB = m_dbHandler.Storedata_Service(m_strJOB_ID, m_strSimNumber, m_strMobileNo, file.getAbsolutePath(), 1, 1, strDataChecksum, m_strActionItem, m_nCaf_Version);
                        }
                        break;
                    default:
                            m_bfromDB= m_dbHandler.Storedata_Service(m_strJOB_ID,m_strSimNumber,m_strMobileNo,file.getAbsolutePath(),1,0,strDataChecksum,m_strActionItem,m_nCaf_Version);
                            break;

                }
        Messenger m_msgrService= ServiceHandler.getHandler();
                if (m_bfromDB) {



                    // Image records are stored only after the data row succeeds, so they never
                    // exist without it.
                    m_dbHandler.storeImages_Service(m_strJOB_ID,m_strSimNumber,m_strMobileNo,fieldsData);
                    // Wall-clock milliseconds serve as the job key; two saves in the same
                    // millisecond would collide.
                    long primaryKey = System.currentTimeMillis();
                    if (m_nFrom == 1) {


                        String strPreferencePath = getValue("caf_no");

                        // A new entry gets its job row here, then message 3 goes to the service,
                        // and the user is asked via alert.
                        m_dbHandler.InsertJob(m_strJOB_ID, m_strSimNumber, m_strMobileNo, 1,m_appSettings.getAppSetting("userName"), strDate, 0, "Processing", primaryKey,strPreferencePath);

                        Message msg = Message.obtain(null, 3);
                        try {
                            // A failed send is written to the audit log only. The saved rows stay
                            // and no error reaches the user.
                            m_msgrService.send(msg);
                        } catch (RemoteException e) {
                            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "CustomerForm", "upload1:sendMessagetoService", e.getMessage());
                            e.printStackTrace();

                        }
                        showAlert(getString(R.string.common_alert_etitle2), getString(R.string.alert_emsg33), getString(R.string.common_yes), getString(R.string.common_no));

                        return false;

                    }
                    if (m_nFrom != 1) {

                        // Result 1 tells the caller a save happened; it is set before finish so
                        // the caller receives it.
                        setResult(1);
                        m_dbHandler.updateCustomerDataTable_Service(m_strJOB_ID,m_strSimNumber,1);
                        m_dbHandler.UpdateJobTable_Status(m_strJOB_ID,m_strSimNumber,1);

                            String caf_no=getValue("caf_no");
                        // Only form 6 adds a job row on this path. Forms 2 and others rely on the
                        // status updates above.
                        if(m_nFrom==6)
                        {
                            m_dbHandler.InsertJob(m_strJOB_ID, m_strSimNumber, m_strMobileNo, 1,m_appSettings.getAppSetting("userName"), strDate, 0, "Processing", primaryKey,caf_no);
                        }


                        Message msg = Message.obtain(null, 3);
                        try {
                            m_msgrService.send(msg);
                        } catch (RemoteException e) {
                            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "CustomerForm", "upload:sendMessagetoService:Form:" + m_nFrom, e.getMessage());
                            e.printStackTrace();

                        }

                        Toast.makeText(getApplicationContext(),
                                getString(R.string.toast_uploadsuccess),
                                Toast.LENGTH_LONG).show();

                        finish();
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                        return true;

                    }


                } else {
                    Toast.makeText(getApplicationContext(),
                            getString(R.string.toast_savefail), Toast.LENGTH_LONG)
                            .show();
                }
            }


        } catch (final Exception e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }
    /**
     * Same field walk as uploadToService, but this path writes ProductId and TemplateKey and no
     * RequiredField nodes, untrimmed TextView text, and marks m_bfromSave false.
     */
    public boolean upload2() {

        // Offline new entries are refused only when the NoOfDocuments limit itself is 0 or less.
        // The stored count is not checked here. A non-numeric value throws before the try block.
        if (m_bOffline && m_nFrom == 1) {
            if(( Integer.parseInt(PreferenceManager
                    .getDefaultSharedPreferences(this)
                    .getString("NoOfDocuments", "0")) <= 0)){
                Toast.makeText(getApplicationContext(), getString(R.string.toast_storageLimit), Toast.LENGTH_LONG)
                        .show();
                return false;
            }
        }
        try {

            if(ValidateInput()==false)
            {
                return false;
            }

            m_bfromSave=false;

            // Same key resolution as uploadToService: one field, or two fields joined with no
            // separator.
            if (m_nFrom == 1) {
                String m_strSimNumber2 = ((EditText) m_ScrollView
                        .findViewWithTag(m_strProperty_Name)).getText().toString();
                if (!m_unique_multiple_value) {
                    if (!m_strSimNumber.equalsIgnoreCase(m_strSimNumber2)) {

                        createImagesFolder(m_strSimNumber2);
                        m_strSimNumber = m_strSimNumber2;

                    }

                } else {
                    m_strSimNumber2 = m_strSimNumber2
                            + ((EditText) m_ScrollView
                            .findViewWithTag(m_strProperty_Name1))
                            .getText().toString();
                    if (!m_strSimNumber.equalsIgnoreCase(m_strSimNumber2)) {
                        createImagesFolder(m_strSimNumber2);
                        m_strSimNumber = m_strSimNumber2;

                    }
                }
            }
            // An empty key is refused because it names the images folder.
            if (m_strSimNumber.equals("")) {
                Toast.makeText(getApplicationContext(),
                        getString(R.string.toast_simnumbr1) + " "
                                + m_strTemplatePropertyName + " field",
                        Toast.LENGTH_LONG).show();
                return false;
            } else {


                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                DocumentBuilder docBuilder = null;
                docBuilder = dbf.newDocumentBuilder();
                Document doc = docBuilder.newDocument();
                Element rootElement = doc.createElement("IndexTemplate");
                doc.appendChild(rootElement);

                Boolean m_bfromDB = false;
                // Runs before the loop, which reads image paths from m_htImages and hashes those
                // files.
                saveImages();

                ChecksumMD5 objChecksum=new ChecksumMD5();
                File myDir = new File(new NewFileUtils().getRootDir(this), "KYC_Onboard/images/" + m_strSimNumber);

                String fieldsData = "", fieldName = "", fieldType = "";

                // Insertion order of m_hmForm fixes the property order in the XML.
                Iterator it = m_hmForm.keySet().iterator();
                String strKeyValue = null;
                while (it.hasNext()) {


                    try {
                    fieldName = (String) it.next();
                    Object v = m_hmForm.get(fieldName);


                        if (v instanceof View) {
                            View w = (View) v;


                            // AutoCompleteTextView, EditText and CheckBox extend TextView, so they
                            // must be tested before the TextView branch.
                            if (w instanceof AutoCompleteTextView) {



                                AutoCompleteTextView e = (AutoCompleteTextView) w;
                                strKeyValue = e.getText().toString();


                            } else if (w instanceof EditText) {



                                EditText e = (EditText) w;
                                strKeyValue = e.getText().toString();

                            } else if (w instanceof CheckBox) {
                                CheckBox checkBox = (CheckBox) w;
                                if (checkBox.isChecked()) {
                                    strKeyValue = "true";
                                } else {
                                    strKeyValue = "false";
                                }
                            } else if (w instanceof TextView) {
                                TextView textView = (TextView) w;
                                // Not trimmed, unlike uploadToService.
                                strKeyValue = textView.getText().toString();

                            } else if (w instanceof ImageView) {

                                // Fingerprint fields are typed "2", other images "1".
                                if (m_lstFPImages.contains(fieldName)) {
//FP
                                    fieldType = "2";
                                } else {
//Images
                                    fieldType = "1";
                                }
                                strKeyValue = m_htImages.get(fieldName);

                                String strHashKey="";

                                // Null or the literal "null" path gives an empty hash; the record
                                // keeps "null" as the path.
                                if(strKeyValue==null||strKeyValue.equals("null"))
                                {
                                    strHashKey="";
                                }
                                else {
                                    File f=new File(strKeyValue) ;
                                    strHashKey=objChecksum.Filechecksum(f);
                                }


                                String strControlValue = null;
                                // Fields listed in m_strlstImageFields keep a null size, written
                                // as "null" in the record.
                                if (m_strlstImageFields.contains(fieldName)) {
                                } else {
                                    strControlValue = m_hshImageSize.get(fieldName);

                                }

                                // Record format "name~path~size~hash~type|", the same as in
                                // uploadToService.
                                fieldsData += fieldName + "~" + strKeyValue + "~" + strControlValue + "~" + strHashKey + "~" + fieldType + "|";
                                // Image fields go into the image list only, not into the XML
                                continue;
                            }

                        } else if (v instanceof String) {
                            strKeyValue = (String) v;
                        }
                    } catch (Exception e) {
                        Log.e("ERROR", e.toString());
                        e.printStackTrace();
                    }


                    Element propNode = doc.createElement("Properties");
                    rootElement.appendChild(propNode);
                    Element childElement = doc.createElement("PropertyName");
                    childElement.appendChild(doc.createTextNode(fieldName));
                    propNode.appendChild(childElement);
                    childElement = doc.createElement("PropertyValue");
                    childElement.appendChild(doc.createTextNode(strKeyValue));
                    propNode.appendChild(childElement);
                    // Reset so the next field cannot reuse this value.
                    strKeyValue = null;
                }

                    Element propNode = doc.createElement("Properties");
                    rootElement.appendChild(propNode);
                    Element childElement = doc.createElement("PropertyName");
                    childElement.appendChild(doc.createTextNode("DesignKey"));
                    propNode.appendChild(childElement);
                    childElement = doc.createElement("PropertyValue");
                    childElement.appendChild(doc.createTextNode(m_strDesignKey));
                    propNode.appendChild(childElement);

                    // ProductId and TemplateKey are written only on this path.
                    propNode = doc.createElement("Properties");
                    rootElement.appendChild(propNode);
                    childElement = doc.createElement("PropertyName");
                    childElement.appendChild(doc.createTextNode("ProductId"));
                    propNode.appendChild(childElement);
                    childElement = doc.createElement("PropertyValue");
                    childElement.appendChild(doc.createTextNode(m_strProductId));
                    propNode.appendChild(childElement);

                    propNode = doc.createElement("Properties");
                    rootElement.appendChild(propNode);
                    childElement = doc.createElement("PropertyName");
                    childElement.appendChild(doc.createTextNode("TemplateKey"));
                    propNode.appendChild(childElement);
                    childElement = doc.createElement("PropertyValue");
                    childElement.appendChild(doc.createTextNode(m_strTemplateKey));
                    propNode.appendChild(childElement);

                    // Fixed English locale keeps the timestamp format the same across devices.
                    final String DATE_FORMAT = "dd-MM-yyyy HH:mm:ss";
// Set date format
                    SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH);
// Current date as a string
                    String strDate = sdf.format(Calendar.getInstance().getTime());


                    propNode = doc.createElement("Properties");
                    rootElement.appendChild(propNode);
                    childElement = doc.createElement("PropertyName");
                    childElement.appendChild(doc.createTextNode("Created_Date"));
                    propNode.appendChild(childElement);
                    childElement = doc.createElement("PropertyValue");
                    childElement.appendChild(doc.createTextNode(strDate));
                    propNode.appendChild(childElement);


                    // Overwrites the one Data.xml in the key folder.
                    File file = new File(myDir, "Data" + ".xml");
                    Write_To_Disc(doc, file);

                    int iForm = m_nFrom;
                    objChecksum.Filechecksum(file);
                    switch (iForm) {

                        case 1:
                            break;
                        case 6:
                            m_strFailedJOB.equalsIgnoreCase("0");
                            break;
                        default:
                            break;

                    }

                    if (m_bfromDB) {


                        m_dbHandler.storeImages(m_strSimNumber, fieldsData);


                        if (m_nFrom == 1) {
                            return false;


                        }
                        Toast.makeText(getApplicationContext(),
                                getString(R.string.toast_uploadsuccess) + " " + m_strSimNumber,
                                Toast.LENGTH_LONG).show();

                        setResult(1);
                        finish();
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                        return false;
                    } else {
                        Toast.makeText(getApplicationContext(),
                                getString(R.string.toast_savefail), Toast.LENGTH_LONG)
                                .show();
                    }
                }


        } catch (final Exception e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }}
