package com.ixvofen.uniserve_sanchar_aadhaar;
import SecuGen.FDxSDKPro.SGFingerPresentEvent;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.Toast;
import com.evolute.bluetooth.BluetoothComm;
import com.evolute.impressivedemo.GlobalPool;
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
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Verification form activity. Handles the results of scans, image and fingerprint
 * captures, document readers, SIM selection, Bluetooth printing and PID capture.
 */
public class EVerificationForm extends Activity implements ITaskCompleteListener, AuthBfdCap, SGFingerPresentEvent, Thread.UncaughtExceptionHandler, MFS100Event {

    AlertClass m_alert;
    AppSettings m_appSettings;
    String m_strImageField, m_strSimNumber, m_strMobileNo, m_strPairedSim, m_strTypeShowFields;
    boolean m_bPrint_Receipt;
    Hashtable<String, String> m_htImages;
    List<String> m_lstMandatoryImages, m_strLstNewImages;
    File m_outFile;
    int m_nCase, m_nface;
    public static Printer ptr;
    private GlobalPool mGP;
    OutputStream outputStream;
    InputStream inputstream;
    EditText m_AutoGeneratetxtBox;
    RippleView m_RippleAuthenticate;
    LinearLayout m_ScrollView;
    TableLayout m_TableLayout;
    ImageView m_ivFingerPrint, m_objImageView;
    String mstrPidDataXML;
    String m_strUserMobile, m_strpin, m_str_NormalL_CYMN, m_nSimAmount, m_nAdvance_Rent, m_strPurpose;
    Boolean m_bDiscount_Avl;
    String m_strRetailerName, m_strRetailerCode, m_strCTopNo,
            m_strDealerName, m_strMacAddress,
            m_amount, m_discount, m_tax, m_total_amount, m_service_tax, m_strCaF_Entry_Mode;
    /**
     * Prints a receipt in the background for the MAC address given as the first argument.
     */
    public class SampleTextTask extends AsyncTask<String, String, Boolean> {

        @Override
        protected void onPreExecute() {
            // The progress dialog opens on the UI thread before the background work starts and is
            // dismissed in onPostExecute.
            ProgressDialog(m_applicationContext,
                    "Please Wait...");
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... strAddress) {
            return GenerateReceipt_Latest(strAddress[0]);
        }

        @Override
        protected void onPostExecute(Boolean bflag) {
            super.onPostExecute(bflag);
            prgDialog.dismiss();

            // Only a false result from GenerateReceipt_Latest raises the no-print alert.
            if (bflag == false)
                m_alert.AppAlert(getResources().getString(R.string.txt_Msg), getResources().getString(R.string.txt_noprint) + "", "3");
        }

    }
    /**
     * Dispatches on requestCode and resultCode. Several checks are separate ifs, so one result can
     * pass through more than one block.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        langSwitch();
        // -1 is RESULT_OK. Only the branches inside this block require success. The requestCode
        // 21, 3, 20 and 102 blocks below are plain ifs and run for any resultCode.
        if (resultCode == -1) {
            //QRCODE READER
            if (requestCode == 11) {
                try {

                    String strScan = data.getStringExtra("SCAN_RESULT");

                    //Parse XML
                    XMLParser parser = new XMLParser(getApplicationContext());

                    NodeList nlApplicant = parser.getDomElement(strScan).getElementsByTagName("applicant");
                    int applicantnodes = nlApplicant.getLength();
                    String strName = "";
                    String strFatherName = "";
                    String str_F_Name = "";

                    // Each applicant overwrites the same locals, so with several applicants the
                    // last one's values are used.
                    for (int i = 0; i < applicantnodes; i++) {
                        Element applicant = (Element) nlApplicant.item(i);

                        if (applicant != null) {
                            Node actChild = applicant.getFirstChild();
                            while (actChild != null) {
                                String nodeName = actChild.getNodeName();

                                if (nodeName.equalsIgnoreCase("fileNumber")) {
                                    // An element with no text has no first child, so getNodeValue
                                    // throws. The catch then skips all three setValue calls below.
                                    Node fileNode = actChild.getFirstChild();
                                    fileNode.getNodeValue();

                                } else if (nodeName.equalsIgnoreCase("applname")) {
                                    Node applnameNode = actChild.getFirstChild();
                                    strName = applnameNode.getNodeValue();
                                } else if (nodeName.equalsIgnoreCase("passportNumber")) {
                                    Node passportNode = actChild.getFirstChild();
                                    str_F_Name = passportNode.getNodeValue();
                                } else if (nodeName.equalsIgnoreCase("visaNumber")) {
                                    Node visaNode = actChild.getFirstChild();
                                    strFatherName = visaNode.getNodeValue();
                                }

                                actChild = actChild.getNextSibling();
                            }

                        }
                    }
                    // passportNumber goes to passport_no and visaNumber to visa_no, through the
                    // locals as they are named.
                    setValue("first_name", strName);
                    setValue("passport_no", str_F_Name);
                    setValue("visa_no", strFatherName);

                } catch (Exception e) {
                    Log.e("ERROR", e.toString());
                    e.printStackTrace();
                }
                //CAMERA
            } else if (requestCode == 1) {
                try {
                    AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), m_strSimNumber,
                            "Image Captured", "captured Image " + m_strImageField);
                    // Camera result: logs the capture for the current SIM, sets m_nface to 1 and
                    // removes the shot from the gallery.
                    m_nface = 1;
                    delFromGallery();

                } catch (Exception ex) {
                    Log.e("ERROR", ex.toString());
                    ex.printStackTrace();
                }
            } else if (requestCode == 2) {//Bar Code
                try {
                    String contents = data.getStringExtra("SCAN_RESULT");
                    // The entry mode is set to "B" only when the scanner returned content. A null
                    // result leaves the box and the mode unchanged.
                    if (contents != null) {
                    /* Fill Edit text box */
                        m_strCaF_Entry_Mode = "B";
                        m_AutoGeneratetxtBox.setText(contents);
                    }

                } catch (Exception exx) {
                    Log.e("ERROR", exx.toString());
                    exx.printStackTrace();
                }

            } else if (requestCode == 4) {
                try {
                    Bitmap photo = BitmapFactory.decodeFile(m_outFile.getAbsolutePath());

                    if (photo != null) {
                        setThumbnail(photo);
                    }

                    // Strips the temp suffix to get the base path: .../S1/photo_temp.jpeg becomes
                    // .../S1/photo. The list keeps the base path, and the map keeps it with
                    // ".jpeg" added back, as in the fingerprint and signature branches.
                    String strFilePath = m_outFile.getAbsolutePath().replace("_temp.jpeg", "");

                    if (!m_strLstNewImages.contains(strFilePath)) {
                        m_strLstNewImages.add(strFilePath);
                    }
                    m_htImages.put(m_strImageField, strFilePath + ".jpeg");

                    SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
                    // A field is taken off the mandatory list only when its name is stored in
                    // preferences with the value 1. Fields with any other value or no entry stay
                    // untouched.
                    if (mPrefs.getInt(m_strImageField, 0) == 1)
                        m_lstMandatoryImages.remove(m_strImageField);
                } catch (Exception exx) {
                    Log.e("ERROR", exx.toString());
                    exx.printStackTrace();
                }

            } else if (requestCode == 12) {
                try {
                    // A gallery pick is scaled to fit 500x500 and written as JPEG at quality 75
                    // into a new temp file, which becomes m_outFile before the enhance step.
                    Bitmap photo = resizeImage(getPath(data.getData()), 500, 500);

                    if (photo != null) {

                        m_outFile = getTempFile(getApplicationContext());

                        FileOutputStream fos = new FileOutputStream(m_outFile.getAbsoluteFile());
                        photo.compress(Bitmap.CompressFormat.JPEG, 75, fos);
                        fos.flush();
                        fos.close();
                        String strImgfield = m_strImageField.toLowerCase();
                        callEnhanceActivity();
                    }
                } catch (Exception e) {
                    Log.e("ERROR", e.toString());
                    e.printStackTrace();
                }
            } else if (requestCode == 20) {
                try {
                    Bundle bundle = data.getExtras();

                    String doch = bundle.getString("Document Type");
                    String countrych = bundle.getString("Country");
                    String nCh = bundle.getString("Document Number");
                    //fill passport details
                    String surnamech = bundle.getString("Surname");
                    String namech = bundle.getString("Name");
                    String doch_dob = bundle.getString("Birth date");
                    String nationalch = bundle.getString("Nationality");
                    String sexch = bundle.getString("Sex");
                    String expch = bundle.getString("Expiry date");
                    // This path reads the birth date as six digits, year first: "850312" becomes
                    // "12-03-1985". SimpleDateFormat places a two-digit year within 80 years
                    // before and 20 years after the current date.
                    DateFormat originalFormat = new SimpleDateFormat("yyMMdd");
                    Date date = originalFormat.parse(doch_dob);
                    originalFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                    String dob_st = originalFormat.format(date);

                    setValue("first_name", surnamech + " " + namech);
                    // Any sex value not starting with "m" in any case, including an empty one,
                    // becomes "F".
                    setValue("gender", sexch.toLowerCase().startsWith("m") ? "M" : "F");
                    setValue("dob", dob_st);

                    // A nationality starting with "in" in any case maps to "Indian", and anything
                    // else to "Other".
                    if (nationalch.toLowerCase().startsWith("in"))
                        setValue("nationality", "Indian");
                    else setValue("nationality", "Other");
                } catch (Exception e) {
                    Log.e("ERROR", e.toString());
                    e.printStackTrace();
                }
            }
        }
        if (requestCode == 21) {
            try {

                Bundle bundle = data.getExtras();
                m_strSimNumber = bundle.getString("SimNumber");

                String strAmount = bundle.getString("Amount");

                // A missing key yields "0". A key that is present with a null value leaves the
                // field null.
                if (bundle.containsKey("Amount"))
                    m_nSimAmount = bundle.getString("Amount");
                else
                    m_nSimAmount = "0";
                if (bundle.containsKey("IMSI")) {
                    String strIMSI = bundle.getString("IMSI");
                    if (strIMSI != null && !strIMSI.equalsIgnoreCase(""))
                        setValue("imsi", strIMSI);
                }

                String strSIMType = bundle.getString("Sim_Type");
                // If Sim_Type is absent this call throws. The catch at the end of the block then
                // skips every field that follows, including the amounts and the SIM number.
                if (!strSIMType.equalsIgnoreCase("")) {
                    setValue("sim_type", strSIMType);
                }

                if (bundle.containsKey("Purpose")) {
                    m_strPurpose = bundle.getString("Purpose");
                }
                if (bundle.containsKey("ADVANCERENT"))
                    m_nAdvance_Rent = bundle.getString("ADVANCERENT");
                else
                    m_nAdvance_Rent = "0";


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
                if (m_nCase == 1 && m_appSettings.getAppSetting("UserFlag").equalsIgnoreCase("5"))
                    setValueEnabled("Retailer", m_strRetailerName);


                if (bundle.containsKey("GSM_Amount"))
                    m_amount = bundle.getString("GSM_Amount");
                else
                    m_amount = "0";
                if (bundle.containsKey("GSM_Discount"))
                    m_discount = bundle.getString("GSM_Discount");
                else
                    m_discount = "0";
                if (bundle.containsKey("GSM_Tax"))
                    m_tax = bundle.getString("GSM_Tax");
                else
                    m_tax = "0";
                if (bundle.containsKey("GSM_Total_Amount"))
                    m_total_amount = bundle.getString("GSM_Total_Amount");
                else
                    m_total_amount = "0";
                if (bundle.containsKey("SERVICETAX"))
                    m_service_tax = bundle.getString("SERVICETAX");
                else
                    m_service_tax = "0";

                if (bundle.containsKey("Plan_Name")) {
                    String tarrif =  bundle.getString("Plan_Name");
                    if(tarrif!=null && !tarrif.equalsIgnoreCase(""))
                        setValue("plan_code", tarrif);
                }
                if (bundle.containsKey("GSM_Total_Amount"))
                    m_total_amount = bundle.getString("GSM_Total_Amount");
                else
                    m_total_amount = "0";

                if (bundle.containsKey("NORMAL_CYMN"))
                    m_str_NormalL_CYMN = bundle.getString("NORMAL_CYMN");
                if (bundle.containsKey("CYMN_PIN"))
                    m_strpin = bundle.getString("CYMN_PIN");
                if (bundle.containsKey("CYMN_Usermobile"))
                    m_strUserMobile = bundle.getString("CYMN_Usermobile");

                // For MNP, m_strPairedSim is fixed to "MNP" and MobileNo is not read. SIM
                // REPLACEMENT leaves both m_strMobileNo and m_strPairedSim as they were.
                if (m_strTypeShowFields.contains("MNP")) {
                    setValue("sim_number", m_strSimNumber);
                    m_strPairedSim = "MNP";
                } else if (m_strTypeShowFields.contains("SIM REPLACEMENT"))
                    setValue("sim_number", m_strSimNumber);
                else {
                    m_strMobileNo = bundle.getString("MobileNo");
                    m_strPairedSim = bundle.getString("Paired");

                    // Both branches fill the same two fields. Only the order of the calls differs.
                    if (m_nCase == 0) {

                        setValue("sim_number", m_strSimNumber);
                        setValueEnabled("gsm_number", m_strMobileNo);

                    } else {

                        setValueEnabled("gsm_number", m_strMobileNo);
                        setValue("sim_number", m_strSimNumber);
                    }
                }

                // When the key is absent, m_bDiscount_Avl keeps its previous value, which may be
                // null.
                if (bundle.containsKey("Discount_Avl")) {
                    m_bDiscount_Avl = bundle.getBoolean("Discount_Avl");
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (requestCode == 3) {
            try {
                // Fingerprint result: the capture leaves finger.bmp and finger.wsq in a fixed temp
                // folder. The BMP must exist and the WSQ must be non-empty, otherwise only the
                // error toast is shown.
                File fileBMP = new File(new NewFileUtils().getRootDir(this) + "/Android/temp/finger.bmp");

                if (fileBMP.exists()) {
                    File fileWSQ = new File(new NewFileUtils().getRootDir(this) + "/Android/temp/finger.wsq");
                    byte[] bytesBMP = getBytesFromFile(fileBMP);
                    byte[] bytesWSQ = getBytesFromFile(fileWSQ);

                    if (bytesWSQ.length > 0) {
                        File dir = new File(new NewFileUtils().getRootDir(this), "KYC_Onboard/images/" + m_strSimNumber);
                        if (!dir.exists()) dir.mkdirs();

                        // The bytes written are the BMP exactly as read. The file name follows the
                        // <field>_temp.jpeg pattern used by the other captures.
                        File file = new File(dir, m_strImageField + "_temp.jpeg");
                        if (file.exists())
                            file.delete();

                        FileOutputStream out = new FileOutputStream(file.getAbsolutePath());
                        out.write(bytesBMP);
                        out.flush();
                        out.close();

                        File fileMinConverted = new File(dir, m_strImageField + "_temp.wsq");
                        if (fileMinConverted.exists())
                            fileMinConverted.delete();

                        FileOutputStream fileMinConversionOutput = new FileOutputStream(fileMinConverted);
                        fileMinConversionOutput.write(bytesWSQ);
                        fileMinConversionOutput.close();


                        Bitmap fingerPrint = BitmapFactory.decodeByteArray(bytesBMP, 0, bytesBMP.length);

                        if (fingerPrint != null) {
                            SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
                            if (mPrefs.getInt(m_strImageField, 0) == 1)
                                m_lstMandatoryImages.remove(m_strImageField);

                            // The map and the new-image list get paths without "_temp". For
                            // example, with a SIM "S1" and a field "thumb", the map gets
                            // .../KYC_Onboard/images/S1/thumb.jpeg and thumb_wsq gets
                            // .../thumb.wsq, while the files just written are thumb_temp.jpeg and
                            // thumb_temp.wsq.
                            String strFilePath = new NewFileUtils().getRootDir(this) + "/KYC_Onboard/images/" + m_strSimNumber + "/" + m_strImageField;

                            m_htImages.put(m_strImageField + "_wsq", strFilePath + ".wsq");
                            m_htImages.put(m_strImageField, strFilePath + ".jpeg");

                            if (!m_strLstNewImages.contains(strFilePath)) {
                                m_strLstNewImages.add(strFilePath);
                            }
                        }

                        if (fingerPrint != null) {

                            try {
                                m_ivFingerPrint.setImageBitmap(fingerPrint);
                                m_TableLayout.refreshDrawableState();
                                m_ScrollView.refreshDrawableState();
                            } catch (Error e) {
                                Log.e("ERROR", e.toString());
                                AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), m_strSimNumber,
                                        "Exception occurred in captureImpress_ESYS Method", "Exception: " + e.toString());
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
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.toast_errorfingerprint), Toast.LENGTH_LONG).show();
                }
            } catch (Error err) {
                Log.e("ERROR", err.toString());
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.txt_out_memory), Toast.LENGTH_LONG).show();
                err.printStackTrace();
            } catch (Exception ex) {
                Log.e("ERROR", ex.toString());
                ex.printStackTrace();
            }

        }
        // When requestCode is 20 and the result is OK, this block runs after the one inside the
        // RESULT_OK branch above. Its setValue calls for first_name, gender, dob and nationality
        // come last, so their values are the ones left in the form.
        if (requestCode == 20) {
            try {
                Bundle bundle = data.getExtras();

                String doch = bundle.getString("Document Type");
                String countrych = bundle.getString("Country");
                String nCh = bundle.getString("Document Number");
                //fill passport details
                String surnamech = bundle.getString("Surname");
                String namech = bundle.getString("Name");
                String doch_dob = bundle.getString("Birth date");
                String nationalch = bundle.getString("Nationality");
                String sexch = bundle.getString("Sex");
                String expch = bundle.getString("Expiry date");
                String sex = sexch.toLowerCase().startsWith("m") ? "M" : "F";
                setValue("cust_name", namech);
                setValue("cust_gender", sex);
                setValue("passport_no", nCh);

                // Dates here are read as eight digits, day first: "12031985" becomes "12-03-1985".
                // The expiry date below is read with the same pattern.
                DateFormat originalFormat = new SimpleDateFormat("ddMMyyyy");
                Date date = originalFormat.parse(doch_dob);
                DateFormat targetFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                String dob_st = targetFormat.format(date);
                date = originalFormat.parse(expch);
                String exp_st = targetFormat.format(date);

                setValue("passport_expiry", exp_st);

                setValue("first_name", surnamech + " " + namech);
                // sex is already "M" or "F", so this expression returns it unchanged.
                setValue("gender", sex.toLowerCase().startsWith("m") ? "M" : "F");
                setValue("dob", dob_st);

                // On this path a non-"in" nationality is written as "Others".
                if (nationalch.toLowerCase().startsWith("in"))
                    setValue("nationality", "Indian");
                else setValue("nationality", "Others");

                setValue("passport_no", nCh);
                setValueEnabled("poi_type", "Passport (Foreign)");
                setValueEnabled("poi_number", nCh);
                setValueEnabled("poa_type", "Passport (Foreign");
                setValueEnabled("poa_number", nCh);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Result code 5 is matched whatever the requestCode was, so any launched activity that
        // returns 5 is treated as a signature capture. The RESULT_CANCELED branch below is chained
        // to this check and never runs together with it.
        if (resultCode == 5) {//Signature
            SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
            if (mPrefs.getInt(m_strImageField, 0) == 1)
                m_lstMandatoryImages.remove(m_strImageField);

            String strFilePath = new NewFileUtils().getRootDir(this) + "/KYC_Onboard/images/" + m_strSimNumber + "/" + m_strImageField;
            m_htImages.put(m_strImageField, strFilePath + ".jpeg");
            if (!m_strLstNewImages.contains(strFilePath)) {
                m_strLstNewImages.add(strFilePath);
            }

            try {
                File fileSignature = new File(strFilePath + "_temp.jpeg");

                Bitmap signature = BitmapFactory.decodeFile(fileSignature.getAbsolutePath());

                if (signature != null) {
                    setThumbnailSignature(signature);
                }
            } catch (Error err) {
                Log.e("ERROR", err.toString());
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.txt_out_memory), Toast.LENGTH_LONG).show();
                err.printStackTrace();
            } catch (Exception e) {
                Log.e("ERROR", e.toString());
                e.printStackTrace();
            }
        } else if (resultCode == RESULT_CANCELED) {
            if (requestCode == 4) {
                // A cancelled photo resets the placeholder image and deletes the temp file at
                // m_outFile.
                m_objImageView.setImageResource(R.drawable.new_photo);
                File file = new File(m_outFile.getAbsolutePath());
                file.delete();
            } else if (requestCode == 11) {
                Toast.makeText(getApplicationContext(), "Failed to Scan", Toast.LENGTH_LONG).show();
            }
        }
        // TO CONNECT A BLUETOOTH DEVICE
        if (requestCode == 6) {
            if (resultCode == RESULT_OK) {

                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                m_strMacAddress = pref.getString("MacAddress", "");
                SharedPreferences.Editor editor = pref.edit();

                String strMacName = pref.getString("MacName", "");

                // Devices whose stored name starts with "ESD" go through the GlobalPool link. All
                // other devices print through SampleTextTask using the stored MAC address.
                if (!strMacName.startsWith("ESD")) {
                    new SampleTextTask().execute(m_strMacAddress);
                } else {

                    try {
                        if (mGP.mBTcomm != null) {
                            // If a link object exists but is not connected, nothing is printed and
                            // no message is shown.
                            if (mGP.mBTcomm.isConnect() == true) {

                                // The printer is built on the static streams of BluetoothComm and
                                // stored in the static ptr, so every instance shares it.
                                outputStream = BluetoothComm.mosOut;
                                inputstream = BluetoothComm.misIn;
                                ptr = new Printer(Dashboard.impressSetUp, outputStream, inputstream);
                                Evolute_Print task = new Evolute_Print();
                                task.execute(0);
                            }
                        } else {
                            // With no link object, a connection is opened only when a MAC address
                            // was saved. m_bPrint_Receipt is set before the connect task starts.
                            if (!m_strMacAddress.equalsIgnoreCase("")) {
                                m_bPrint_Receipt = true;
                                connSocketTask connSocket = new connSocketTask();
                                connSocket.execute(m_strMacAddress);
                            } else
                                Toast.makeText(getApplicationContext(), "Please select Bluetooth device in Settings screen", Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

            } else if (resultCode == RESULT_CANCELED) {

                Toast.makeText(getApplicationContext(), getString(R.string.toast_bluetooth_not_enabled), Toast.LENGTH_LONG).show();

            }
        }
        // PID capture. A null intent is only written to the audit log, whatever the result code.
        if (requestCode == 102) {
            try {
                if (data == null) {
                    if (resultCode == Activity.RESULT_OK) {
                        AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "EVerificationForm",
                                "onActivityResult", "Scan Data Missing!");
                    } else if (resultCode == Activity.RESULT_CANCELED) {
                        AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "EVerificationForm",
                                "onActivityResult", "Scan Failed/Aborted!");
                    }
                } else {
                    if (resultCode == Activity.RESULT_OK) {
                        if (requestCode == 102 && data != null) {
                            // Result received pid data
                            try {

                                // The raw PID XML is kept in mstrPidDataXML and written to the
                                // audit log before it is parsed.
                                mstrPidDataXML = data.getStringExtra("PID_DATA");

                                AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "EVerificationForm",
                                        "onActivityResult - Startek", "PID : " + mstrPidDataXML);

                                parsePIDXml(mstrPidDataXML);

                            } catch (Exception e) {
                                Log.e(getResources().getString(R.string.txt_err), "Error while deserialize pid data", e);
                                CaughtException(e);
                            }
                        }
                    } else if (resultCode == Activity.RESULT_CANCELED) {
                        // A cancelled capture that still returns an intent disables the
                        // authenticate button.
                        m_RippleAuthenticate.setEnabled(false);
                        m_alert.AppAlert("Scan Failed/Aborted!",getResources().getString(R.string.txt_Msg),"1");
                    }
                }
            } catch (Exception e) {
                m_alert.AppAlert(getResources().getString(R.string.txt_err),e.getMessage(),"1");
                CaughtException(e);
            }
        }
    }

}
