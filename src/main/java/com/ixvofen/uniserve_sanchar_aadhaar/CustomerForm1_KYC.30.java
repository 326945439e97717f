package com.ixvofen.uniserve_sanchar_aadhaar;
import SecuGen.FDxSDKPro.SGFingerPresentEvent;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.evolute.bluetooth.BluetoothComm;
import com.evolute.impressivedemo.GlobalPool;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.cynevio.api.Printer;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AlertClass;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AppSettings;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AuditLog;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.NewFileUtils;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.XMLParser;
import com.mantra.mfs100.MFS100Event;
import com.morpho.capture.AuthBfdCap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Customer KYC form screen. The shown part routes every sub-activity result (camera, gallery, QR
 * and document scans, OCR, fingerprint, SIM selection, Bluetooth enable, PID capture) back into
 * form fields, image maps and printing.
 */
public class CustomerForm1_KYC extends Activity implements ITaskCompleteListener, AuthBfdCap, SGFingerPresentEvent, Thread.UncaughtExceptionHandler, MFS100Event {

    /**
     * Views, image bookkeeping and values carried between the result handlers below; most are
     * written by one request code and read by another.
     */
    LinearLayout m_ScrollView;
    LinearLayout ll_PatImages;
    AppSettings m_appSettings;
    AlertClass m_alert;
    File m_outFile;
    File m_FilePatanjali = null;
    boolean isPatanjali;
    OutputStream outputStream;
    InputStream inputstream;
    TableLayout m_TableLayout;
    List<String> m_strLstNewImages;
    Uri imageUri;
    EditText m_AutoGeneratetxtBox;
    String m_strImageField;
    AutoCompleteTextView m_auto_select_poi;
    AutoCompleteTextView m_auto_select_poa;
    public static Printer ptr;
    String m_strMacAddress;
    TextView m_tv_imagename;
    String m_strMobileNo, m_strSimNumber;
    int m_nface;
    String mstr_QR_AadharNo;
    List<String> m_lstMandatoryImages;
    /**
     * Maps a form image field name to its stored file path; fingerprint fields also get a
     * "<field>_wsq" entry.
     */
    Hashtable<String, String> m_htImages;
    ImageView m_objImageView;
    int m_nCase;
    RippleView m_RippleAuthenticate;
    boolean m_bPrint_Receipt;
    String m_nSimAmount;
    String m_strTypeShowFields;
    String m_discount, m_tax, m_amount, m_total_amount, m_service_tax, m_reg_amount, m_strCaF_Entry_Mode;
    String m_strPurpose, m_nAdvance_Rent;
    NodeList m_nodeList;
    String m_strRetailerName;
    String m_strRetailerCode;
    String m_strCTopNo;
    String m_strDealerName;
    private GlobalPool mGP;
    ImageView m_ivFingerPrint;
    Boolean m_bDiscount_Avl;
    boolean is_FromQr;
    String mstrPidDataXML;
    String m_str_NormalL_CYMN;
    String m_strpin;
    String m_strUserMobile;
    String m_strPairedSim;


    /**
     * One result can reach several blocks. The switch runs only for RESULT_OK, but the if-blocks
     * after it test the request code or result code on their own. Request 20, for example, is
     * handled inside the switch and again further down.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        langSwitch();

        String strImageBackFile = "", barcodevalue = "";

        // Everything in this try runs only for RESULT_OK; request codes 104 and 103 are also
        // handled here, after the switch.
        if (resultCode == RESULT_OK) {
            try {
                switch (requestCode) {
                    case 13:
                        try {

                            // The returned Uri is kept in imageUri because request 103 and the
                            // cancel branch for request 1 read it later.
                            Uri uri = intent.getData();
                            uri = intent.getData();
                            imageUri = uri;
                            delFromGallery();

                        } catch (Exception e) {
                            Log.e("ERROR", e.toString());
                            e.printStackTrace();
                        }
                        break;

                    case 4:
                        try {
                            Bitmap photo;
                            photo = BitmapFactory.decodeFile(m_outFile.getAbsolutePath());
                            if (photo != null) {
                                setThumbnail(photo);
                            }

                            // Drops the "_temp.jpeg" suffix, so ".../photo_temp.jpeg" becomes
                            // ".../photo". The list keeps the bare path once, and the map stores
                            // it with ".jpeg" added back.
                            String outPath = m_outFile.getAbsolutePath().replace("_temp.jpeg", "");

                            if (!m_strLstNewImages.contains(outPath)) {
                                m_strLstNewImages.add(outPath);
                            }
                            m_htImages.put(m_strImageField, outPath + ".jpeg");
                            SharedPreferences sharedPreferences;
                            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
                            String strRequied = m_strImageField;
                            // A stored flag of 1 for this field name marks the image as mandatory,
                            // so capturing it takes it off the outstanding list. Any other value
                            // leaves the list alone.
                            int temp = sharedPreferences.getInt(strRequied, 0);
                            if (temp == 1) {
                                m_lstMandatoryImages.remove(m_strImageField);
                            }
                        } catch (Exception e) {
                            Log.e("ERROR", e.toString());
                            e.printStackTrace();
                        }
                        break;


                    case 2: {
                        try {
                            barcodevalue = intent.getStringExtra("SCAN_RESULT");
                            if (barcodevalue != null) {
                                // "B" records that the entry came from a barcode scan. It is set
                                // only when the scanner returned a value.
                                m_strCaF_Entry_Mode = "B";
                                m_AutoGeneratetxtBox.setText(barcodevalue);
                            }
                        } catch (Exception e) {
                            Log.e("ERROR", e.toString());
                            e.printStackTrace();
                        }

                        break;
                    }

                    case 1:
                        try {
                            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), m_strSimNumber, "Image Captured", "captured Image " + m_strImageField);

                            // m_nface is set to 1 before the gallery cleanup; later handlers test
                            // it before rotating photo images.
                            m_nface = 1;
                            delFromGallery();

                        } catch (Exception e) {
                            Log.e("ERROR", e.toString());
                            e.printStackTrace();
                        }
                        break;

                    case 1112:
                        AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), m_strSimNumber, "Image Captured", "captured Image " + m_strImageField);
                        m_nface = 1;
                        try {

                            strImageBackFile = m_outFile.getAbsolutePath();
                            Bitmap bmpBackFront;

                            int nDegree = 0;
                            int nTargetHeight = 500;
                            int nTargetWidth = 500;

                            // The EXIF orientation is read from the original file before decoding,
                            // because the decoded bitmap no longer carries it.
                            nDegree = getExifOrientation(strImageBackFile);
                            // Decoding is bounded to about 500 x 500 so the bitmap stays small
                            // before rotation.
                            bmpBackFront = decodeFileFromPath(new File(strImageBackFile), nTargetWidth, nTargetHeight);

                            if (m_strImageField.toLowerCase().contains("photo")) {
                                if (m_nface == 1) {
                                    changeOrientation(bmpBackFront, nDegree);
                                }
                            } else {
                                changeOrientation(bmpBackFront, nDegree);
                            }

                        } catch (Exception e) {
                            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "delFromGallery", "Exception occurred while resizing image", "Exception: " + e.toString());
                            // Only the first stack frame's line number is logged; an exception
                            // with an empty stack trace would throw here.
                            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "delFromGallery", "Line Number :", "" + e.getStackTrace()[0].getLineNumber());
                            e.printStackTrace();
                        }
                        break;

                    case 1113:
                        try {
                            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), m_strSimNumber, "Image Captured", "captured Image " + m_strImageField);
                            startScaning_crop(m_outFile.getAbsolutePath());
                        } catch (Exception e) {
                            Log.e("ERROR", e.toString());
                            e.printStackTrace();
                        }
                        break;
                    case 12:
                        try {
                            // A gallery pick is shrunk to 500 x 500, written as JPEG quality 75 to
                            // a fresh temp file, and then sent to the enhance step. m_outFile is
                            // replaced here, so every later step reads this copy and not the
                            // gallery original.
                            Bitmap photo = resizeImage(getPath(intent.getData()), 500, 500);


                            if (photo != null) {
                                m_outFile = getTempFile(getApplicationContext());
                                File fout = m_outFile.getAbsoluteFile();
                                FileOutputStream fos = new FileOutputStream(fout);
                                photo.compress(Bitmap.CompressFormat.JPEG, 75, fos);
                                fos.flush();
                                fos.close();


                                if (m_strImageField.toLowerCase().contains("photo")) {
                                    callEnhanceActivity();

                                } else {
                                    callEnhanceActivity();

                                }

                            }
                        } catch (Exception e) {
                            Log.e("ERROR", e.toString());
                            e.printStackTrace();
                        }
                        break;
                    // 49374 is the request code that the zxing IntentIntegrator uses, so
                    // parseActivityResult below only recognises results for this code.
                    case 49374:
                        if (resultCode == RESULT_OK) {
                            try {
                                barcodevalue = "";
                                // parseActivityResult returns null for a request code it does not
                                // own. When the scan was cancelled getContents() is null,
                                // barcodevalue stays "", and the "No qrcode" alert below follows
                                // the toast.
                                IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
                                if (scanResult != null) {
                                    if (scanResult.getContents() != null)
                                        barcodevalue = scanResult.getContents();
                                    else
                                        Toast.makeText(this, "Cancelled", Toast.LENGTH_LONG).show();
                                }

                                // Two QR layouts are accepted: an XML payload with
                                // PrintLetterBarcodeData attributes, or a QPDB element with short
                                // attribute names.
                                if (barcodevalue != null && (barcodevalue.contains("xml") || barcodevalue.contains("QPDB"))) {
                                    Log.d("SecuGen USB", "Barcode read: " + barcodevalue);
                                    XMLParser m_xmlParser = new XMLParser(getApplicationContext());
                                    hideView("check_same_local");
                                    if (barcodevalue.contains("xml")) {
                                        // Skips past the first '>' found from index 1, which
                                        // removes a leading declaration. For example, `<?xml
                                        // version="1.0"?><PrintLetterBarcodeData .../>` keeps only
                                        // the element. If there is no '>', indexOf gives -1 and
                                        // the start becomes 0, so the whole string is kept.
                                        int nStartPos = barcodevalue.indexOf(">", 1) + 1;
                                        barcodevalue = barcodevalue.substring(nStartPos);
                                        Document doc = m_xmlParser.getDomElement(barcodevalue); // getting DOM
                                        // element
                                        m_nodeList = doc.getElementsByTagName("PrintLetterBarcodeData");
                                        int nLoop = m_nodeList.getLength();
                                        for (int i = 0; i < nLoop; i++) {
                                            Element e = (Element) m_nodeList.item(i);

                                            // Element.getAttribute returns "" for an attribute
                                            // that is absent, so trim() here gets a string and
                                            // missing fields end up empty.
                                            String strUidNo = e.getAttribute("uid").trim();
                                            String strName = e.getAttribute("name").trim();
                                            String strGender = e.getAttribute("gender").trim();
                                            String strloc = e.getAttribute("loc").trim();
                                            String strCare_OF = e.getAttribute("co").trim();
                                            String strHouse = e.getAttribute("house").trim();
                                            String strStreet = e.getAttribute("street").trim();
                                            String strVcity = e.getAttribute("vtc").trim();
                                            String strCcity = e.getAttribute("po").trim();
                                            String strDistrict = e.getAttribute("dist").trim();
                                            String strSubDist = e.getAttribute("subdist").trim();

                                            String strState = e.getAttribute("state").trim();
                                            String strPin_code = e.getAttribute("pc").trim();
                                            String strDOB = e.getAttribute("dob").trim();

                                            // Only the exact words MALE and FEMALE, in any case,
                                            // are shortened; any other gender text is passed
                                            // through unchanged.
                                            if (strGender != null && strGender.equalsIgnoreCase("MALE"))
                                                strGender = "M";
                                            if (strGender != null && strGender.equalsIgnoreCase("FEMALE"))
                                                strGender = "F";

                                            // The pattern allows letters, dots and whitespace, so
                                            // the "..." placeholder written to last_name below
                                            // matches it.
                                            Change_RegularExpress("last_name", "^[a-zA-Z\\.\\s]*$");

                                            if (strCare_OF.equalsIgnoreCase("null") || strCare_OF == null)
                                                strCare_OF = "";
                                            setValueAadhar("first_name", strName);
                                            setValueAadhar("gender", strGender);
                                            setValueAadhar("f_h_name", strCare_OF);
                                            setValueAadhar("last_name", "...");

                                            // Year-first dates are turned round to day-first
                                            if (strDOB != null && strDOB.contains("/")) {
                                                String[] nArray = strDOB.split("/");
                                                if (nArray.length == 3 && nArray[0].length() == 4) {
                                                    strDOB = nArray[2] + "/" + nArray[1] + "/" + nArray[0];
                                                }
                                            } else if (strDOB != null && strDOB.contains("-")) {
                                                String[] nArray = strDOB.split("-");
                                                if (nArray.length == 3 && nArray[0].length() == 4) {
                                                    strDOB = nArray[2] + "-" + nArray[1] + "-" + nArray[0];
                                                }
                                            }


                                            // Slashes become dashes, so "21/05/1990" is stored as
                                            // "21-05-1990". The age field is written only when the
                                            // computed age is above zero.
                                            if (strDOB != null && (strDOB.contains("/") || strDOB.contains("-"))) {
                                                String dob = strDOB.replace("/", "-");
                                                setValueAadhar("dob", dob);
                                                int nAge = CalculateAge(dob);
                                                if (nAge > 0) {
                                                    setValueAadhar("cust_age", String.valueOf(nAge));
                                                }
                                            }

                                            setValueAadhar("perm_addr_hno", strHouse);
                                            setValueAadhar("perm_addr_street", strStreet);
                                            setValueAadhar("perm_addr_locality", strloc);
                                            // perm_addr_city is written twice; the vtc value from
                                            // the next line is the one that stays.
                                            setValueAadhar("perm_addr_city", strDistrict);
                                            setValueAadhar("perm_addr_city", strVcity);
                                            is_FromQr = true;

                                            setValueAadhar("perm_addr_pin", strPin_code);
                                            setValueAadhar("perm_addr_landmark", strloc);
                                            setValueAadhar("perm_addr_post_office", strCcity);
                                            setValueAadhar("perm_addr_sub_dist", strSubDist);

                                            // For a local customer the local address is copied
                                            // from the permanent address just read.
                                            if (getValue("customer_type").equalsIgnoreCase("Local")) {
                                                setValueAadhar("loc_addr_hno", strHouse);
                                                setValueAadhar("loc_addr_landmark", strloc);
                                                setValueAadhar("loc_addr_street", strStreet);
                                                setValueAadhar("loc_addr_locality", strloc);
                                                setValueAadhar("loc_addr_city", strVcity);
                                                setValueAadhar("loc_addr_pin", strPin_code);
                                                setValueAadhar("loc_addr_post_office", strCcity);
                                                setValueAadhar("loc_addr_sub_dist", strSubDist);
                                                setValueAadhar("loc_addr_pin", strPin_code);
                                            }
                                            mstr_QR_AadharNo = strUidNo;
                                            if (mstr_QR_AadharNo != null && mstr_QR_AadharNo.contains(" "))
                                                mstr_QR_AadharNo = mstr_QR_AadharNo.replaceAll(" ", "");

                                            // Only the last digits are shown. A 12-digit
                                            // "123412341234" becomes "XXXXXXXX1234". Numbers of 8
                                            // digits or fewer set no aadhar or POI/POA fields.
                                            if (mstr_QR_AadharNo != null && mstr_QR_AadharNo.length() > 8) {
                                                strUidNo = "XXXXXXXX" + mstr_QR_AadharNo.substring(8);
                                                setValueAadhar("aadhar_no", strUidNo);

                                                // POI fields are filled only when the POI type
                                                // already chosen is the UIDAI entry; the issue date
                                                // is the fixed value "01-01-1900".
                                                if (m_auto_select_poi.getText().toString().equalsIgnoreCase("Unique Identification Authority of India")) {
                                                    setValueAadhar("poi_number", strUidNo);
                                                    setValueAadhar("poi_type", "Unique Identification Authority of India");
                                                    setValueAadhar("poi_issuing_auth", "UIDAI Government of India (GOI)");
                                                    setValueAadhar("poi_issue_date", "01-01-1900");
                                                    setValueEmptyAndEnable("poi_issue_place", m_appSettings.getAppSetting("UIDAI_ISSUE_PLACE"));
                                                }

                                                if (m_auto_select_poa.getText().toString().equalsIgnoreCase("Unique Identification Authority of India")) {
                                                    setValueAadhar("poa_number", strUidNo);
                                                    setValueAadhar("poa_type", "Unique Identification Authority of India");
                                                    setValueAadhar("poa_issuing_auth", "UIDAI Government of India (GOI)");
                                                    setValueAadhar("poa_issue_date", "01-01-1900");
                                                    setValueEmptyAndEnable("poa_issue_place", m_appSettings.getAppSetting("UIDAI_ISSUE_PLACE"));
                                                }
                                                // When POI and POA hold the same selection (ignoring
                                                // case), the ischeckPOI view is hidden and
                                                // POA_and_POIimagevalidation is called with true.
                                                if (m_auto_select_poi.getText().toString().equalsIgnoreCase(m_auto_select_poa.getText().toString())) {
                                                    hideView("ischeckPOI");
                                                    POA_and_POIimagevalidation(true);
                                                }
                                            }
                                            // The state from the card and the current
                                            // customer_type go to Outstation_Check, and the PIN
                                            // code is then looked up.
                                            Outstation_Check(getValue("customer_type"), strState);
                                            getPINCodeDetails(strPin_code);
                                        }
                                    } else if (barcodevalue.contains("QPDB")) {
                                        String strloc = "";
                                        String strCare_OF = "";
                                        String strHouse = "";
                                        String strStreet = "";
                                        String strDistrict = "";
                                        String strSubDist = "";
                                        String strState = "";
                                        String strPin_code = "";
                                        Document doc = m_xmlParser.getDomElement(barcodevalue); // getting DOM
                                        // element
                                        m_nodeList = doc.getElementsByTagName("QPDB");
                                        int nLoop = m_nodeList.getLength();
                                        for (int i = 0; i < nLoop; i++) {
                                            Element e = (Element) m_nodeList.item(i);
                                            String strUidNo = e.getAttribute("u").trim();
                                            String strName = e.getAttribute("n").trim();
                                            String strGender = e.getAttribute("g").trim();
                                            String strDOBattr = e.getAttribute("d").trim();
                                            // The "a" attribute is split on commas and used only
                                            // when there are exactly 7 parts, in the order
                                            // care-of, street, locality, district, sub-district,
                                            // state, PIN. A comma inside any part gives a
                                            // different count, and the address fields are then
                                            // blanked.
                                            String strAddressattr[] = e.getAttribute("a").trim().split(",");
                                            if (strAddressattr.length == 7) {
                                                strCare_OF = strAddressattr[0];
                                                strStreet = strAddressattr[1];
                                                strloc = strAddressattr[2];
                                                strDistrict = strAddressattr[3];
                                                strSubDist = strAddressattr[4];
                                                strState = strAddressattr[5];
                                                strPin_code = strAddressattr[6];
                                            } else {
                                                strCare_OF = "";
                                                strStreet = "";
                                                strloc = "";
                                                strDistrict = "";
                                                strState = "";
                                                strPin_code = "";
                                            }

                                            Change_RegularExpress("last_name", "^[a-zA-Z\\.\\s]*$");

                                            setValueAadhar("first_name", strName);
                                            setValueAadhar("gender", strGender);
                                            setValueAadhar("last_name", "...");

                                            // The QPDB date is stored as read, without the
                                            // year-first reordering used for the XML layout.
                                            if (strDOBattr.contains("/") || strDOBattr.contains("-")) {
                                                setValueAadhar("dob", strDOBattr);
                                                int nAge = CalculateAge(strDOBattr);
                                                if (nAge > 0) {
                                                    setValueAadhar("cust_age", String.valueOf(nAge));
                                                }
                                            }

                                            setValueAadhar("perm_addr_hno", strCare_OF);
                                            setValueAadhar("perm_addr_street", strStreet);
                                            setValueAadhar("perm_addr_locality", strloc);
                                            setValueAadhar("perm_addr_city", strDistrict);
                                            is_FromQr = true;

                                            setValueAadhar("perm_addr_pin", strPin_code);
                                            setValueAadhar("perm_addr_sub_dist", strloc);

                                            if (getValue("customer_type").equalsIgnoreCase("Local")) {
                                                setValueAadhar("loc_addr_hno", strCare_OF);
                                                setValueAadhar("loc_addr_street", strStreet);
                                                setValueAadhar("loc_addr_locality", strloc);
                                                setValueAadhar("loc_addr_city", strDistrict);
                                                setValueAadhar("loc_addr_pin", strPin_code);
                                                setValueAadhar("loc_addr_sub_dist", strloc);
                                            }
                                            mstr_QR_AadharNo = strUidNo;
                                            if (mstr_QR_AadharNo != null && mstr_QR_AadharNo.contains(" "))
                                                mstr_QR_AadharNo = mstr_QR_AadharNo.replaceAll(" ", "");
                                            strUidNo = mstr_QR_AadharNo;
                                            setValueAadhar("aadhar_no", strUidNo);

                                            // Unlike the XML branch, no issue place is set here.
                                            if (m_auto_select_poi.getText().toString().equalsIgnoreCase("Unique Identification Authority of India")) {
                                                setValueAadhar("poi_number", strUidNo);
                                                setValueAadhar("poi_type", "Unique Identification Authority of India");
                                                setValueAadhar("poi_issuing_auth", "UIDAI Government of India (GOI)");
                                                setValueAadhar("poi_issue_date", "01-01-1900");
                                            }

                                            if (m_auto_select_poa.getText().toString().equalsIgnoreCase("Unique Identification Authority of India")) {
                                                setValueAadhar("poa_number", strUidNo);
                                                setValueAadhar("poa_type", "Unique Identification Authority of India");
                                                setValueAadhar("poa_issuing_auth", "UIDAI Government of India (GOI)");
                                                setValueAadhar("poa_issue_date", "01-01-1900");
                                            }
                                            if (m_auto_select_poi.getText().toString().equalsIgnoreCase(m_auto_select_poa.getText().toString())) {
                                                hideView("ischeckPOI");
                                                POA_and_POIimagevalidation(true);
                                            }

                                            Outstation_Check(getValue("customer_type"), strState);
                                            getPINCodeDetails(strPin_code);
                                        }
                                    } else {
                                        Toast.makeText(getApplicationContext(), "QR code not read Properly", Toast.LENGTH_LONG).show();
                                    }

                                } else {
                                    m_alert.showAlert("QR Scan", "No qrcode captured, intent data is null");
                                    Log.d("SecuGen USB", "No barcode captured, intent data is null");
                                }
                            } catch (Exception e) {
                                Log.e("ERROR", e.toString());
                                e.printStackTrace();
                            }
                        } else { // Got bad Scan
                            // Reached only when the result code is not RESULT_OK.
                            m_alert.showAlert("QR Scan", "No barcode captured, intent data is null");
                        }
                        break;
                    case 20:
                        try {
                            Bundle bundle = intent.getExtras();
                            bundle.getString("Document Type");
                            bundle.getString("Country");
                            bundle.getString("Document Number");
                            String surname = bundle.getString("Surname");
                            String name = bundle.getString("Name");
                            String birthDateString = bundle.getString("Birth date");
                            String nationality = bundle.getString("Nationality");
                            String sex = bundle.getString("Sex");
                            bundle.getString("Expiry date");

                            // yyMMdd maps "900521" to 21 May 1990. SimpleDateFormat places a
                            // two-digit year within 80 years before and 20 years after the current
                            // date.
                            Date birthDate = new SimpleDateFormat("yyMMdd").parse(birthDateString);
                            String formattedDOB = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(birthDate);

                            setValue("first_name", surname + " " + name);
                            setValue("gender", sex.toLowerCase().startsWith("m") ? "M" : "F");
                            setValue("dob", formattedDOB);
                            // Any nationality text starting with "in" (any case) counts as Indian.
                            if (nationality.toLowerCase().startsWith("in")) {
                                setValue("nationality", "Indian");
                            } else {
                                setValue("nationality", "Other");
                            }
                        } catch (Exception e) {
                            Log.e("ERROR", e.toString());
                            e.printStackTrace();
                        }
                        break;
                }

                // A gallery image for BP_EMP_POI is shrunk to 500 x 500 and written as JPEG
                // quality 75 into m_FilePatanjali. Each pick overwrites the same file name.
                if (requestCode == 104 && intent != null) {
                    String strFilePath = getPath(intent.getData());
                    Bitmap bmpBackFront;
                    bmpBackFront = decodeFileFromPath(new File(strFilePath), 500, 500);
                    if (bmpBackFront != null) {
                        File fout = new File(this.m_FilePatanjali, "BP_EMP_POI" + ".jpeg");
                        fout = fout.getAbsoluteFile();
                        FileOutputStream fos = new FileOutputStream(fout);
                        bmpBackFront.compress(Bitmap.CompressFormat.JPEG, 75, fos);
                        fos.flush();
                        fos.close();

                        isPatanjali = true;
                        ll_PatImages.setVisibility(View.VISIBLE);
                        m_tv_imagename.setText("BP_EMP_POI.jpeg");
                        scrollList();

                    }
                } else if (requestCode == 103) {
                    // The camera image for request 103 is located through imageUri, which was set
                    // when the result for request 13 arrived.
                    String strPath = getRealPathFromURI(imageUri.toString());
                    int nRotDegree = getExifOrientation(strPath);
                    Bitmap bmpBackFront;
                    bmpBackFront = decodeFileFromPath(new File(strPath), 500, 500);
                    if (bmpBackFront != null) {
                        File fout = new File(this.m_FilePatanjali, "BP_EMP_POI" + ".jpeg");
                        fout = fout.getAbsoluteFile();
                        FileOutputStream fos = new FileOutputStream(fout);
                        bmpBackFront.compress(Bitmap.CompressFormat.JPEG, 75, fos);
                        fos.flush();
                        fos.close();

                        isPatanjali = true;
                        ll_PatImages.setVisibility(View.VISIBLE);
                        m_tv_imagename.setText("BP_EMP_POI.jpg");
                        scrollList();
                    }
                    // The gallery copy is removed after the image has been saved.
                    deleteGalleryIMageIfExists();
                }

            } catch (Exception e) {
                Log.e("ERROR", e.toString());
                e.printStackTrace();
            }
        }

        // Every request code other than 1115 is also passed to super.onActivityResult.
        if (requestCode == 1115) {
            // The OCR result is read when the result code is 0, which is the value of
            // RESULT_CANCELED.
            if (resultCode == 0) {
                if (intent != null) {
                    String recognizedText = intent.getStringExtra("String");
                    Log.d("SecuGen USB", "Text read: " + recognizedText);
                    if (recognizedText != null) {

                        try {
                            // Only keys present in the JSON are applied; a missing key leaves that
                            // field as it was.
                            JSONObject jsonObject = new JSONObject(recognizedText);
                            if (jsonObject.has("PAN_NO")) {
                                setValue("pan_gir_uid", jsonObject.getString("PAN_NO"));
                            }

                            if (jsonObject.has("PAN_NAME")) {
                                setValue("first_name", jsonObject.getString("PAN_NAME"));
                            }

                            if (jsonObject.has("PAN_FNAME")) {
                                setValue("f_h_name", jsonObject.getString("PAN_FNAME"));
                            }

                            if (jsonObject.has("PAN_DOB")) {
                                String strDOB = jsonObject.getString("PAN_DOB");
                                if (strDOB.contains("/")) {
                                    strDOB = strDOB.replace("/", "-");
                                }
                                setValue("dob", strDOB);
                                // Unlike the QR paths, the age is written even when the computed
                                // value is zero or below.
                                int nAge = CalculateAge(strDOB);
                                setValue("cust_age", String.valueOf(nAge));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                } else { // Got bad Scan
                    Log.d("SecuGen USB", "No Text captured, intent data is null");
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }

        if (requestCode == 3) {
            Bitmap bitmapcp = null;

            try {
                // Request 3 reads finger.bmp and finger.wsq from a fixed temp folder under the
                // root directory. A fingerprint is accepted only when the BMP exists and the WSQ
                // data is not empty.
                String strFingerPrintFile = new NewFileUtils().getRootDir(this) + "/Android/temp/finger.bmp";
                File fpFile = new File(strFingerPrintFile);

                if (fpFile.exists()) {

                    strFingerPrintFile = new NewFileUtils().getRootDir(this) + "/Android/temp/finger.wsq";
                    File fpFileWSQ = new File(strFingerPrintFile);

                    byte[] bytesClientBMP = getBytesFromFile(fpFile);
                    byte[] bytesClientWSQ = getBytesFromFile(fpFileWSQ);

                    if (bytesClientWSQ.length > 0) {
                        // The per-SIM image folder is created on first use; any earlier capture
                        // for the same field is deleted before the new one is written.
                        String strPath = new NewFileUtils().getRootDir(this) + "/" + "KYC_Onboard/images/" + m_strSimNumber;
                        File folder = new File(strPath);

                        if (!folder.exists()) {
                            folder.mkdirs();
                        }

                        String fileName = m_strImageField + "_temp.jpeg";
                        File file = new File(folder, fileName);
                        if (file.exists()) {
                            file.delete();
                        }

                        String strFileName = file.getAbsolutePath();
                        FileOutputStream fos = new FileOutputStream(strFileName);
                        fos.write(bytesClientBMP);
                        fos.flush();
                        fos.close();

                        fileName = m_strImageField + "_temp.wsq";
                        File fileWSQ = new File(folder, fileName);
                        if (fileWSQ.exists()) {
                            fileWSQ.delete();
                        }

                        FileOutputStream fosWSQ = new FileOutputStream(fileWSQ);
                        fosWSQ.write(bytesClientWSQ);
                        fosWSQ.close();

                        // The image map and the mandatory list change only when the BMP bytes
                        // decode into a bitmap.
                        bitmapcp = BitmapFactory.decodeByteArray(bytesClientBMP, 0, bytesClientBMP.length);

                        if (bitmapcp != null) {
                            SharedPreferences sharedPreferences;
                            sharedPreferences = PreferenceManager
                                    .getDefaultSharedPreferences(this);
                            String strRequied = m_strImageField;
                            int temp = sharedPreferences.getInt(strRequied, 0);
                            if (temp == 1) {
                                m_lstMandatoryImages.remove(m_strImageField);
                            }

                            String strOutPath = new NewFileUtils().getRootDir(this) + "/" + "KYC_Onboard/images/" + m_strSimNumber + "/"
                                    + m_strImageField;
                            m_htImages.put(m_strImageField + "_wsq", strOutPath + ".wsq");
                            m_htImages.put(m_strImageField, strOutPath + ".jpeg");
                            if (!m_strLstNewImages.contains(strOutPath)) {
                                m_strLstNewImages.add(strOutPath);
                            }

                        }
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.toast_errorfingerprint), Toast.LENGTH_LONG).show();
                    }
                    if (bitmapcp != null) {
                        try {
                            m_ivFingerPrint.setImageBitmap(bitmapcp);
                            m_TableLayout.refreshDrawableState();
                            m_ScrollView.refreshDrawableState();
                        } catch (Error e) {
                            Log.e("ERROR", e.toString());
                            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), m_strSimNumber, "Exception occurred in captureImpress_ESYS Method",
                                    "Exception: " + e.toString());
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.txt_out_memory), Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        } catch (Exception ex) {
                            Log.e("ERROR", ex.toString());
                            ex.printStackTrace();
                        }
                    }

                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.toast_errorfingerprint), Toast.LENGTH_LONG).show();
                }

            } catch (Error e) {
                Log.e("ERROR", e.toString());
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.txt_out_memory), Toast.LENGTH_LONG).show();
                e.printStackTrace();
            } catch (Exception e) {
                Log.e("ERROR", e.toString());
                e.printStackTrace();
            }

        }

        // This block runs for request 20 with any result code, after the switch has already
        // handled it under RESULT_OK. Its setValue calls come last, so they decide the final field
        // values. The dates here are read as ddMMyyyy: "21051990" becomes "21-05-1990".
        if (requestCode == 20) {
            try {
                Bundle bundle = intent.getExtras();
                String documentCode = bundle.getString("Document Type");
                String countryCode = bundle.getString("Country");
                String documentNo = bundle.getString("Document Number");
                String surname = bundle.getString("Surname");
                String name = bundle.getString("Name");
                String birthDateString = bundle.getString("Birth date");
                String nationality = bundle.getString("Nationality");
                String sex = bundle.getString("Sex");
                String expiryDateString = bundle.getString("Expiry date");

                String strGender = "";
                if (sex.toLowerCase().startsWith("m")) {
                    strGender = "M";
                } else {
                    strGender = "F";
                }
                setValue("cust_name", name);
                setValue("cust_gender", strGender);
                setValue("passport_no", documentNo);
                SimpleDateFormat birthDateFormat = new SimpleDateFormat("ddMMyyyy");
                Date birthDate = birthDateFormat.parse(birthDateString);
                SimpleDateFormat outFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                String formattedDOB = outFormat.format(birthDate);

                SimpleDateFormat expiryDateFormat = new SimpleDateFormat("ddMMyyyy");
                Date expiryDate = expiryDateFormat.parse(expiryDateString);
                String formattedExpiry = outFormat.format(expiryDate);
                setValue("passport_expiry", formattedExpiry);

                setValue("first_name", surname + " " + name);
                setValue("gender", strGender.toLowerCase().startsWith("m") ? "M" : "F");
                setValue("dob", formattedDOB);
                if (nationality.toLowerCase().startsWith("in")) {
                    setValue("nationality", "Indian");
                } else {
                    setValue("nationality", "Others");
                }

                setValue("passport_no", documentNo);

                // The passport number is also used as both the POI and POA number, with type
                // "Passport (Foreign)".
                setValueEnabled("poi_type", "Passport (Foreign)");
                setValueEnabled("poi_number", documentNo);
                setValueEnabled("poa_type", "Passport (Foreign)");
                setValueEnabled("poa_number", documentNo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Request 21 returns the SIM selection and its billing values. Each amount key that is
        // absent defaults to "0".
        if (requestCode == 21) {
            try {
                Bundle bundle = intent.getExtras();
                m_strSimNumber = bundle.getString("SimNumber");
                String otp = bundle.getString("Amount");

                if (bundle.containsKey("Amount")) {
                    m_nSimAmount = bundle.getString("Amount");
                } else {
                    m_nSimAmount = "0";
                }

                if (bundle.containsKey("IMSI")) {

                    String strIMSI = bundle.getString("IMSI");
                    if (strIMSI != null && !strIMSI.equalsIgnoreCase("")) {
                        setValue("imsi", strIMSI);
                    }
                }

                String strSimType = bundle.getString("Sim_Type");
                // Bundle.getString returns null for a missing key. Without Sim_Type this call
                // throws, the catch below ends the block, and none of the later fields are read.
                if (!strSimType.equalsIgnoreCase(""))
                    setValue("sim_type", strSimType);

                if (bundle.containsKey("Purpose")) {
                    m_strPurpose = bundle.getString("Purpose");
                }

                if (bundle.containsKey("ADVANCERENT")) {
                    m_nAdvance_Rent = bundle.getString("ADVANCERENT");
                } else {
                    m_nAdvance_Rent = "0";
                }

                if (bundle.containsKey("RetailerName")) {
                    m_strRetailerName = bundle.getString("RetailerName");
                }

                if (bundle.containsKey("RetailerCode")) {
                    m_strRetailerCode = bundle.getString("RetailerCode");
                }

                if (bundle.containsKey("CTOPNO")) {
                    m_strCTopNo = bundle.getString("CTOPNO");
                }

                if (bundle.containsKey("DEALER_NAME")) {
                    m_strDealerName = bundle.getString("DEALER_NAME");

                }

                // The Retailer field is filled only when m_nCase is 1 and the UserFlag setting is
                // "5".
                if (m_nCase == 1 && m_appSettings.getAppSetting("UserFlag").equalsIgnoreCase("5")) {
                    setValueEnabled("Retailer", m_strRetailerName);
                }

                if (bundle.containsKey("GSM_Amount")) {
                    m_amount = bundle.getString("GSM_Amount");
                } else {
                    m_amount = "0";
                }

                if (bundle.containsKey("GSM_Discount")) {
                    m_discount = bundle.getString("GSM_Discount");
                } else {
                    m_discount = "0";
                }

                if (bundle.containsKey("GSM_Tax")) {
                    m_tax = bundle.getString("GSM_Tax");
                } else {
                    m_tax = "0";
                }

                if (bundle.containsKey("GSM_Total_Amount")) {
                    m_total_amount = bundle.getString("GSM_Total_Amount");
                } else {
                    m_total_amount = "0";
                }
                if (bundle.containsKey("GSM_Reg_Amount")) {
                    m_reg_amount = bundle.getString("GSM_Reg_Amount");
                } else {
                    m_reg_amount = "0";
                }
                if (bundle.containsKey("SERVICETAX")) {
                    m_service_tax = bundle.getString("SERVICETAX");
                } else {
                    m_service_tax = "0";
                }

                if (bundle.containsKey("Plan_Name")) {
                    String strPlanCode = bundle.getString("Plan_Name");


                    if (strPlanCode != null && !strPlanCode.equalsIgnoreCase("")) {

                        setValue("plan_code", strPlanCode);

                    }
                }

                if (bundle.containsKey("GSM_Total_Amount")) {
                    m_total_amount = bundle.getString("GSM_Total_Amount");
                } else {
                    m_total_amount = "0";
                }
                if (bundle.containsKey("NORMAL_CYMN")) {
                    m_str_NormalL_CYMN = bundle.getString("NORMAL_CYMN");
                }

                if (bundle.containsKey("CYMN_PIN")) {
                    m_strpin = bundle.getString("CYMN_PIN");
                }

                if (bundle.containsKey("CYMN_Usermobile")) {
                    m_strUserMobile = bundle.getString("CYMN_Usermobile");
                }

                // m_strTypeShowFields decides the flow. MNP sets the paired value to "MNP". SIM
                // replacement sets only the SIM number. Every other type also takes the mobile
                // number and the paired type from the bundle.
                if (m_strTypeShowFields.contains("MNP")) {
                    setValueAadhar("sim_number", m_strSimNumber);
                    m_strPairedSim = "MNP";

                } else if (m_strTypeShowFields.contains("SIM REPLACEMENT")) {
                    setValueAadhar("sim_number", m_strSimNumber);
                } else {
                    m_strMobileNo = bundle.getString("MobileNo");
                    String strType = bundle.getString("Paired");
                    m_strPairedSim = strType;
                    // Both branches set the same two fields; only the order differs.
                    if (m_nCase == 0) {
                        setValueAadhar("sim_number", m_strSimNumber);
                        setValueEnabled("gsm_number", m_strMobileNo);
                    } else {
                        setValueEnabled("gsm_number", m_strMobileNo);
                        setValueAadhar("sim_number", m_strSimNumber);
                    }
                }

                if (bundle.containsKey("Discount_Avl")) {
                    m_bDiscount_Avl = bundle.getBoolean("Discount_Avl");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // This is checked for any request code: a result code of 5 means the camera image is ready
        // for resizing and rotation.
        if (resultCode == 5) {
            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), m_strSimNumber, "Image Captured", "captured Image " + m_strImageField);
            m_nface = 1;
            try {

                strImageBackFile = m_outFile.getAbsolutePath();
                Bitmap bmpBackFront;

                int nDegree = 0;

                nDegree = getExifOrientation(strImageBackFile);

                // Unlike request 1112, this path decodes with a 1000 x 1000 bound.
                bmpBackFront = resizeImage(new File(strImageBackFile), 1000, 1000);

                if (m_strImageField.toLowerCase().contains("photo")) {
                    if (m_nface == 1) {
                        changeOrientation(bmpBackFront, nDegree);
                    }
                } else {
                    changeOrientation(bmpBackFront, nDegree);
                }
                deleteGalleryIMageIfExists();

            } catch (Exception e) {
                AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "delFromGallery", "Exception occurred while resizing image", "Exception: " + e.toString());
                AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "delFromGallery", "Line Number :", "" + e.getStackTrace()[0].getLineNumber());
                e.printStackTrace();
            }
        }

        // On cancel, request 4 resets the thumbnail and deletes the capture file so no partial
        // image is left behind.
        if (resultCode == RESULT_CANCELED) // User cancelled the image capture
        {
            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "Customerform", "onActivityResult", "RESULT_CANCELED " + requestCode);

            if (requestCode == 4) {
                m_objImageView.setImageResource(R.drawable.new_photo);
                strImageBackFile = m_outFile.getAbsolutePath();
                File f = new File(strImageBackFile);
                f.delete();
            }
            else if (requestCode == 11) {
                Toast.makeText(getApplicationContext(), "Failed to Scan", Toast.LENGTH_LONG).show();
            }
            else if (requestCode == 1) {

                try {
                    String strpath = imageUri.toString();
                    AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "RESULT_CANCELED", "strpath", strpath);
                } catch (Exception e) {
                    AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "RESULT_CANCELED", "Exception", e.toString());
                }
            }

        }

        // Request 6 is the Bluetooth enable prompt. A saved device name starting with "ESD" uses
        // the Evolute printer path; any other device prints through SampleTextTask.
        if (requestCode == 6) {
            if (resultCode == RESULT_OK) {
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                m_strMacAddress = sharedPreferences.getString("MacAddress", "");
                sharedPreferences.edit();
                if (!sharedPreferences.getString("MacName", "").startsWith("ESD")) {
                    new SampleTextTask().execute(m_strMacAddress);
                } else {
                    try {
                        // An existing open connection is reused and printing starts at once.
                        // Otherwise m_bPrint_Receipt tells the connect task to print once the
                        // socket is up. An empty MAC address only shows the settings toast.
                        if (mGP.mBTcomm != null) {
                            if (mGP.mBTcomm.isConnect()) {
                                outputStream = BluetoothComm.mosOut;
                                inputstream = BluetoothComm.misIn;
                                ptr = new Printer(Dashboard.impressSetUp, outputStream, inputstream);
                                new Evolute_Print().execute(0);
                            }
                        } else if (!m_strMacAddress.equalsIgnoreCase("")) {
                            m_bPrint_Receipt = true;
                            new connSocketTask().execute(m_strMacAddress);
                        } else {
                            Toast.makeText(getApplicationContext(), "Please select Bluetooth device in Settings screen", Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (resultCode == RESULT_CANCELED) {
                Toast.makeText(getApplicationContext(), getString(R.string.toast_bluetooth_not_enabled), Toast.LENGTH_LONG).show();
            }
        }

        // Request 102 returns biometric PID data as XML in the PID_DATA extra. A null intent is
        // only logged.
        if (requestCode == 102) {
            try {
                if (intent == null) {
                    if (resultCode == RESULT_OK) {
                        AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "Customerform", "onActivityResult", "Scan Data Missing!");
                    } else if (resultCode == RESULT_CANCELED) {
                        AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "Customerform", "onActivityResult", "Scan Failed/Aborted!");
                    }
                } else if (resultCode == RESULT_OK) {
                    try {
                        mstrPidDataXML = intent.getStringExtra("PID_DATA");
                        AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "Customerform", "onActivityResult - Startek", "PID : " + mstrPidDataXML);
                        parsePIDXml(mstrPidDataXML);
                    } catch (Exception e) {
                        Log.e(getResources().getString(R.string.txt_err), "Error while deserialize pid data", e);
                        CaughtException(e);
                    }
                } else if (resultCode == RESULT_CANCELED) {
                    // On a cancelled capture the authenticate control is disabled until a new
                    // capture is made.
                    m_RippleAuthenticate.setEnabled(false);
                    m_alert.AppAlert("Scan Failed/Aborted!", getResources().getString(R.string.txt_Msg), "1");
                }
            } catch (Exception e) {
                m_alert.AppAlert(getResources().getString(R.string.txt_err), e.getMessage(), "1");
                CaughtException(e);
            }
        }
    }

    /**
     * Builds and prints the receipt off the UI thread; execute takes the printer MAC address as
     * its only parameter.
     */
    public class SampleTextTask extends AsyncTask<String, String, Boolean> {
        @Override
        protected void onPreExecute() {
            // The progress dialog is shown on the UI thread before the background work starts and
            // is dismissed in onPostExecute.
            ProgressDialog(m_applicationContext, "Please Wait...");
            super.onPreExecute();
        }


        @Override
        protected Boolean doInBackground(String... params) {
            // Runs on a worker thread; params[0] is the MAC address passed to execute.
            Boolean bResult = GenerateReceipt_Latest(params[0]);
            return bResult;
        }


        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            prgDialog.dismiss();

            // A false result only shows the "no print" alert; the form stays as it is.
            if (!result) {
                m_alert.AppAlert(getResources().getString(R.string.txt_Msg), "" + getResources().getString(R.string.txt_noprint), "3");
            }
        }
    }
}
