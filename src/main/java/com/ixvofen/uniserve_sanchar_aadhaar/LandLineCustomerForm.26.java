package com.ixvofen.uniserve_sanchar_aadhaar;
import SecuGen.FDxSDKPro.SGFingerPresentEvent;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;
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
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Landline customer form activity. Handles the results returned by other activities
 * (camera, scanner, passport and fingerprint capture, Bluetooth printing and payment portal),
 * filling form values and stored images.
 */
public class LandLineCustomerForm extends Activity implements ITaskCompleteListener, AuthBfdCap, SGFingerPresentEvent,
        java.lang.Thread.UncaughtExceptionHandler, MFS100Event {

    /**
     * Static, so the printer is shared by every instance of this activity. It is replaced each
     * time an Evolute print starts.
     */
    public static Printer ptr;

    /**
     * Camera, scanner, passport capture result. Handles file-resize, QR-parse, MRZ-parse, gallery pick.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        langSwitch();
        if (resultCode == RESULT_OK) {
            try {
                if (requestCode == 1) {

                    AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), m_strSimNumber, "Image Captured", "captured Image " + m_strImageField);

                    // The image field leaves the mandatory list on any successful camera result,
                    // without checking its preference value.
                    m_nface = 1;
                    delFromGallery();

                    if (m_lstMandatoryImages.contains(m_strImageField)) {
                        m_lstMandatoryImages.remove(m_strImageField);
                    }

                } else if (requestCode == 2) {
                    // The entry mode changes only when the scanner returned text.
                    String strScanResultData = data.getStringExtra("SCAN_RESULT");
                    if (strScanResultData != null) {
                        m_strCaF_Entry_Mode = "B";
                        m_AutoGeneratetxtBox.setText(strScanResultData);
                    }

                } else if (requestCode == 20) {
                    Bundle extras = data.getExtras();
                    extras.getString("Document Type");
                    extras.getString("Country");
                    extras.getString("Document Number");
                    String surName = extras.getString("Surname");
                    String firstName = extras.getString("Name");
                    String dob = extras.getString("Birth date");
                    String nationality = extras.getString("Nationality");
                    String sex = extras.getString("Sex");
                    extras.getString("Expiry date");

                    // Two-digit year: SimpleDateFormat places it within 80 years before and 20
                    // years after now. For example, "850312" becomes "12-03-1985".
                    SimpleDateFormat spf1 = new SimpleDateFormat("yyMMdd");
                    Date newDate = spf1.parse(dob);
                    spf1 = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                    dob = spf1.format(newDate);

                    String name = surName + " " + firstName;
                    setValue("first_name", name);
                    if (sex.toLowerCase().startsWith("m")) {
                        setValue("gender", "M");
                    } else {
                        setValue("gender", "F");
                    }
                    setValue("dob", dob);
                    if (nationality.toLowerCase().startsWith("in")) {
                        setValue("nationality", "Indian");
                    } else {
                        setValue("nationality", "Other");
                    }

                } else if (requestCode == 4) {
                    Bitmap bitmap = BitmapFactory.decodeFile(this.m_outFile.getAbsolutePath());
                    if (bitmap != null)
                        setThumbnail(bitmap);
                    // The "_temp.jpeg" suffix is stripped to get the base path. For example,
                    // ".../PHOTO_temp.jpeg" becomes ".../PHOTO". That base goes into
                    // m_strLstNewImages once, and the base plus ".jpeg" is recorded for the field.
                    String outFileName = this.m_outFile.getAbsolutePath().replace("_temp.jpeg", "");
                    if (!m_strLstNewImages.contains(outFileName)) {
                        m_strLstNewImages.add(outFileName);
                    }
                    m_htImages.put(this.m_strImageField, outFileName + ".jpeg");

                    int nimage = PreferenceManager.getDefaultSharedPreferences(this).getInt(m_strImageField, 0);
                    if (nimage == 1) {
                        m_lstMandatoryImages.remove(m_strImageField);
                    }

                } else if (requestCode == 11) {
                    String strScanData = data.getStringExtra("SCAN_RESULT");
                    Context context = getApplicationContext();
                    XMLParser parser = new XMLParser(context);
                    // The per-applicant values are overwritten on each pass, so the last applicant
                    // element wins. A tag with no text makes getFirstChild() return null. The
                    // exception that follows skips all three setValue calls.
                    NodeList nl = parser.getDomElement(strScanData).getElementsByTagName("applicant");
                    String name = "";
                    String passNo = "";
                    String visaNo = "";
                    int m_intLength = nl.getLength();
                    for (int j = 0; j < m_intLength; j++) {
                        Element e = (Element) nl.item(j);

                        if (e != null && e.hasChildNodes()) {
                            Node c = e.getFirstChild();
                            while (c != null) {
                                String sTagName = c.getNodeName();
                                if (sTagName.equalsIgnoreCase("fileNumber")) {
                                    // Application generated number, read but not used
                                    c.getFirstChild().getNodeValue();
                                } else if (sTagName.equalsIgnoreCase("applname")) {
                                    name = c.getFirstChild().getNodeValue();
                                } else if (sTagName.equalsIgnoreCase("passportNumber")) {
                                    passNo = c.getFirstChild().getNodeValue();
                                } else if (sTagName.equalsIgnoreCase("visaNumber")) {
                                    visaNo = c.getFirstChild().getNodeValue();
                                }

                                c = c.getNextSibling();
                            }
                        }
                    }
                    setValue("first_name", name);
                    setValue("passport_no", passNo);
                    setValue("visa_no", visaNo);
                } else if (requestCode == 12) {
                    Bitmap bitmap;
                    OutputStream outStream = null;
                    Uri selectedImageUri = data.getData();

                    // The chosen gallery image is scaled to within 500 by 500 and saved as a JPEG
                    // at quality 75 into a new temp file. That file then goes to the enhance step.
                    bitmap = resizeImage(getPath(selectedImageUri), 500, 500);
                    if (bitmap != null) {
                        this.m_outFile = this.getTempFile(this.getApplicationContext());
                        File file = this.m_outFile.getAbsoluteFile();
                        outStream = new FileOutputStream(file);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 75, outStream);
                        outStream.flush();
                        outStream.close();
                        this.m_strImageField.toLowerCase();
                        callEnhanceActivity();
                    }
                } else if (requestCode == 103) {
                    String photoPath = getRealPathFromURI(imageUri.toString());
                    int orientation = getExifOrientation(photoPath);
                    // The photo is saved to m_File_wings under the fixed name TARIFF_ID.jpeg,
                    // replacing any earlier one. m_wings_flag is set to 2 only when decoding
                    // succeeded. The gallery copy is removed in either case.
                    Bitmap bitmap = resizeImage(new File(photoPath), 1000, 1000);
                    if (bitmap != null) {
                        OutputStream outStream = null;
                        File outFile = new File(this.m_File_wings, "TARIFF_ID.jpeg");
                        File file = outFile.getAbsoluteFile();
                        outStream = new FileOutputStream(file);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 75, outStream);
                        outStream.flush();
                        outStream.close();
                        m_wings_flag = 2;
                        m_tv_wings_id_name.setVisibility(View.VISIBLE);
                        m_tv_wings_id_name.setText("TARIFF_ID.jpeg");
                    }
                    deleteGalleryIMageIfExists();

                }
            } catch (Exception ex) {
                Log.e("ERROR", ex.toString());
                ex.printStackTrace();
            }

        }

        // This block tests only the request code, so the presence of finger.bmp is the only test
        // that a capture happened. The BMP becomes the JPEG image and finger.wsq is kept alongside
        // it.
        if (requestCode == 3) {
            try {
                String fileName = new NewFileUtils().getRootDir(this) + "/Android/temp/finger.bmp";
                File file = new File(fileName);
                if (!file.exists()) {
                    Toast.makeText(getApplicationContext(), getString(R.string.toast_errorfingerprint), Toast.LENGTH_LONG).show();
                } else {
                    String fileNameW = new NewFileUtils().getRootDir(this) + "/Android/temp/finger.wsq";
                    File fileW = new File(fileNameW);
                    byte[] bytesW = null;
                    byte[] bytes = null;
                    bytes = getBytesFromFile(file);
                    bytesW = getBytesFromFile(fileW);

                    // An empty WSQ counts as a failed capture, and no files are written for it.
                    if (bytesW.length <= 0) {
                        Toast.makeText(getApplicationContext(), getString(R.string.toast_errorfingerprint), Toast.LENGTH_LONG).show();
                    } else {
                        File outFile = new File(new NewFileUtils().getRootDir(this), "KYC_Onboard/images/" + m_strSimNumber);
                        if (!outFile.exists()) {
                            outFile.mkdirs();
                        }

                        // Create a new file
                        String fileNameToRead = this.m_strImageField + "_temp.jpeg";
                        // Any earlier file is deleted before writing so a new capture never
                        // appends to an older one.
                        File file2 = new File(outFile, fileNameToRead);
                        if (file2.exists()) {
                            file2.delete();
                        }
                        fileName = file2.getAbsolutePath();

                        FileOutputStream output = new FileOutputStream(fileName);
                        output.write(bytes);
                        output.flush();
                        output.close();

                        fileNameToRead = this.m_strImageField + "_temp.wsq";
                        file2 = new File(outFile, fileNameToRead);
                        if (file2.exists()) {
                            file2.delete();
                        }
                        output = new FileOutputStream(file2);
                        output.write(bytesW);
                        output.close();

                        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                        if (bitmap != null) {
                            // An image field is dropped from the mandatory list only when its
                            // preference value is 1.
                            int nimage = PreferenceManager.getDefaultSharedPreferences(this).getInt(m_strImageField, 0);
                            if (nimage == 1) {
                                m_lstMandatoryImages.remove(m_strImageField);
                            }
                            // The files are written with a "_temp" suffix, but the maps record the
                            // base path. For example, ".../images/<sim>/<field>" maps <field> to
                            // ".jpeg" and <field>_wsq to ".wsq".
                            String outFileName = new NewFileUtils().getRootDir(this) + "/KYC_Onboard/images/" + m_strSimNumber + "/" + this.m_strImageField;
                            m_htImages.put(this.m_strImageField + "_wsq", outFileName + ".wsq");
                            m_htImages.put(this.m_strImageField, outFileName + ".jpeg");
                            if (!m_strLstNewImages.contains(outFileName)) {
                                m_strLstNewImages.add(outFileName);
                            }
                            if (bitmap != null) {
                                try {
                                    m_ivFingerPrint.setImageBitmap(bitmap);
                                    this.m_TableLayout.refreshDrawableState();
                                    this.m_ScrollView.refreshDrawableState();
                                } catch (Error e) {
                                    Log.e("ERROR", e.toString());
                                    AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), m_strSimNumber, "Exception occurred in captureImpress_ESYS Method", "Exception: " + e.toString());
                                    Toast.makeText(getApplicationContext(), "Out of Memory", Toast.LENGTH_LONG).show();
                                    e.printStackTrace();
                                } catch (Exception ex) {
                                    Log.e("ERROR", ex.toString());
                                    ex.printStackTrace();
                                }


                            }
                        }
                    }
                }
            } catch (Error e) {
                Log.e("ERROR", e.toString());
                Toast.makeText(getApplicationContext(), "Out of Memory", Toast.LENGTH_LONG).show();
                e.printStackTrace();
            } catch (Exception ex) {
                Log.e("ERROR", ex.toString());
                ex.printStackTrace();
            }
        }

        // This block tests only the request code, so it runs for every result from request 20,
        // cancelled ones included, and after the RESULT_OK branch above. Its values for
        // first_name, gender, dob and nationality replace the ones set there, and it also fills
        // cust_name, cust_gender, passport_expiry and the POI/POA fields.
        if (requestCode == 20) {
            try {
                Bundle extras = data.getExtras();
                String documentType = extras.getString("Document Type");
                String country = extras.getString("Country");
                String passportNo = extras.getString("Document Number");
                String surName = extras.getString("Surname");
                String firstName = extras.getString("Name");
                String dob = extras.getString("Birth date");
                String nationality = extras.getString("Nationality");
                String sex = extras.getString("Sex");
                String expiryDate = extras.getString("Expiry date");
                String gendertype;
                if (sex.toLowerCase().startsWith("m"))
                    gendertype = "M";
                else
                    gendertype = "F";

                setValue("cust_name", firstName);
                setValue("cust_gender", gendertype);
                setValue("passport_no", passportNo);

                // Here the birth date is read as a full "ddMMyyyy" string. For example, "12031985"
                // becomes "12-03-1985". A value in another shape throws, and the catch skips every
                // field after this point.
                SimpleDateFormat spf1 = new SimpleDateFormat("ddMMyyyy");
                Date newDate = spf1.parse(dob);
                spf1 = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                dob = spf1.format(newDate);

                // Passport expiry date
                SimpleDateFormat spf = new SimpleDateFormat("ddMMyyyy");
                Date newExpiryDate = spf.parse(expiryDate);
                spf = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                expiryDate = spf.format(newExpiryDate);

                setValue("passport_expiry", expiryDate);
                String name = surName + " " + firstName;

                setValue("first_name", name);
                if (gendertype.toLowerCase().startsWith("m")) {
                    gendertype = "M";
                    setValue("gender", gendertype);
                } else {
                    gendertype = "F";
                    setValue("gender", gendertype);
                }
                setValue("dob", dob);
                if (nationality.toLowerCase().startsWith("in")) {
                    nationality = "Indian";
                    setValue("nationality", nationality);
                } else {
                    nationality = "Others";
                    setValue("nationality", nationality);
                }

                setValue("passport_no", passportNo);
                setValueEnabled("poi_type", "Passport (Foreign)");
                setValueEnabled("poi_number", passportNo);

                setValueEnabled("poa_type", "Passport (Foreign");
                setValueEnabled("poa_number", passportNo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (requestCode == 21) {

            try {
                Bundle extras = data.getExtras();

                m_strSimNumber = extras.getString("SimNumber");
                String simNum = extras.getString("Amount");
                // Amount, advance rent and each GSM figure default to "0" when their key is
                // absent, so later code always sees a numeric string.
                if (extras.containsKey("Amount"))
                    m_nSimAmount = extras.getString("Amount");
                else
                    m_nSimAmount = "0";

                if (extras.containsKey("IMSI")) {
                    String imsiNumber = extras.getString("IMSI");
                    if (imsiNumber != null && !imsiNumber.equalsIgnoreCase("")) {
                        setValue("imsi", imsiNumber);
                    }
                }

                // Sim_Type must be present. A null here throws, and the catch skips every field
                // after it, including the SIM number and discount flag.
                String simType = extras.getString("Sim_Type");
                if (!simType.equalsIgnoreCase(""))
                    setValue("sim_type", simType);

                if (extras.containsKey("Purpose"))
                    m_strPurpose = extras.getString("Purpose");

                if (extras.containsKey("ADVANCERENT")) {
                    m_nAdvance_Rent = extras.getString("ADVANCERENT");
                } else
                    m_nAdvance_Rent = "0";

                if (extras.containsKey("RetailerName"))
                    m_strRetailerName = extras.getString("RetailerName");
                if (extras.containsKey("RetailerCode"))
                    m_strRetailerCode = extras.getString("RetailerCode");
                if (extras.containsKey("CTOPNO"))
                    m_strCTopNo = extras.getString("CTOPNO");

                if (extras.containsKey("DEALER_NAME"))
                    m_strDealerName = extras.getString("DEALER_NAME");

                // The Retailer field is filled only when m_nCase is 1 and the UserFlag setting
                // equals "5".
                if (m_nCase == 1 && m_appSettings.getAppSetting("UserFlag").equalsIgnoreCase("5")) {
                    setValueEnabled("Retailer", m_strRetailerName);
                }

                if (extras.containsKey("GSM_Amount"))
                    m_amount = extras.getString("GSM_Amount");
                else
                    m_amount = "0";

                if (extras.containsKey("GSM_Discount"))
                    m_discount = extras.getString("GSM_Discount");
                else
                    m_discount = "0";

                if (extras.containsKey("GSM_Tax"))
                    m_tax = extras.getString("GSM_Tax");
                else
                    m_tax = "0";

                if (extras.containsKey("GSM_Total_Amount"))
                    m_total_amount = extras.getString("GSM_Total_Amount");
                else
                    m_total_amount = "0";

                if (extras.containsKey("SERVICETAX"))
                    m_service_tax = extras.getString("SERVICETAX");
                else
                    m_service_tax = "0";


                if (extras.containsKey("Plan_Name")) {
                    String planCode = extras.getString("Plan_Name");
                    if (planCode != null && !planCode.equalsIgnoreCase("")) {
                        setValue("plan_code", planCode);
                    }
                }

                // For MNP and SIM replacement, MobileNo and Paired are not read. MNP sets the
                // paired value to "MNP" and SIM replacement leaves it unchanged.
                if (m_strTypeShowFields.contains("MNP")) {
                    setValue("sim_number", m_strSimNumber);
                    m_strPairedSim = "MNP";
                } else if (m_strTypeShowFields.contains("SIM REPLACEMENT")) {
                    setValue("sim_number", m_strSimNumber);
                } else {
                    m_strMobileNo = extras.getString("MobileNo");
                    m_strPairedSim = extras.getString("Paired");

                    if (m_nCase == 0) {
                        setValue("sim_number", m_strSimNumber);
                        setValueEnabled("gsm_number", m_strMobileNo);
                    } else {
                        setValueEnabled("gsm_number", m_strMobileNo);
                        setValue("sim_number", m_strSimNumber);
                    }
                }


                if (extras.containsKey("Discount_Avl"))
                    m_bDiscount_Avl = extras.getBoolean("Discount_Avl");

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // This is a custom result code checked whatever the request code is. The thumbnail is read
        // from <field>_temp.jpeg, while the map records <field>.jpeg.
        if (resultCode == 5) {

            int nimage = PreferenceManager.getDefaultSharedPreferences(this).getInt(m_strImageField, 0);
            if (nimage == 1) {
                m_lstMandatoryImages.remove(m_strImageField);
            }

            String outFileName = new NewFileUtils().getRootDir(this) + "/KYC_Onboard/images/" + m_strSimNumber + "/" + this.m_strImageField;
            m_htImages.put(this.m_strImageField, outFileName + ".jpeg");
            if (!m_strLstNewImages.contains(outFileName)) {
                m_strLstNewImages.add(outFileName);
            }
            try {
                String fileNameToRead = outFileName + "_temp.jpeg";
                File file = new File(fileNameToRead);
                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                if (bitmap != null) {
                    setThumbnailSignature(bitmap);
                }
            } catch (Error e) {
                Log.e("ERROR", e.toString());
                Toast.makeText(getApplicationContext(), "Out of Memory", Toast.LENGTH_LONG).show();
                e.printStackTrace();
            } catch (Exception ex) {
                Log.e("ERROR", ex.toString());
                ex.printStackTrace();
            }
        }

        if (resultCode == RESULT_CANCELED) {
            // A cancelled camera capture deletes the temp photo file and restores the placeholder
            // image.
            if (requestCode == 4) {
                m_objImageView.setImageResource(R.drawable.new_photo);
                String m_strPhotoFile = this.m_outFile.getAbsolutePath();
                File file = new File(m_strPhotoFile);
                file.delete();
            } else if (requestCode == 11) {
                Toast.makeText(getApplicationContext(), "Failed to Scan", Toast.LENGTH_LONG).show();
            }

        }
        if (requestCode == 6) {
            if (resultCode == RESULT_OK) {

                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                m_strMacAddress = sp.getString("MacAddress", "");
                SharedPreferences.Editor ed = sp.edit();
                String macName = sp.getString("MacName", "");
                // Devices whose stored name starts with "ESD" print through the Evolute printer.
                // If a link already exists, the printer uses its streams. If no link exists, a
                // socket connection is opened with m_bPrint_Receipt set, provided a MAC is stored.
                // If a link object exists but is not connected, nothing is printed. All other
                // devices go through SampleTextTask with the stored MAC.
                if (macName.startsWith("ESD")) {
                    try {
                        if (mGP.mBTcomm != null) {
                            if (mGP.mBTcomm.isConnect()) {
                                outputStream = BluetoothComm.mosOut;
                                inputstream = BluetoothComm.misIn;
                                ptr = new Printer(Dashboard.impressSetUp, outputStream, inputstream);
                                new Evolute_Print().execute(0);
                            }
                        } else {
                            if (!m_strMacAddress.equalsIgnoreCase("")) {
                                m_bPrint_Receipt = true;
                                new connSocketTask().execute(m_strMacAddress);
                            } else {
                                Toast.makeText(getApplicationContext(), "Please select Bluetooth device in Settings screen", Toast.LENGTH_LONG).show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    SampleTextTask sampletask = new SampleTextTask();
                    sampletask.execute(m_strMacAddress);
                }
            } else if (resultCode == RESULT_CANCELED) {
                Toast.makeText(getApplicationContext(), getString(R.string.toast_bluetooth_not_enabled), Toast.LENGTH_LONG).show();
            }

        }

        if (requestCode == 102) {
            try {
                // With no Intent, OK and cancelled both return after logging. Any other result
                // code with no Intent falls through and shows no message.
                if (data == null) {
                    if (resultCode == RESULT_OK) {
                        AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "LandLineCustomerForm", "onActivityResult", "Scan Data Missing!");
                        return;
                    } else if (resultCode == RESULT_CANCELED) {
                        AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "LandLineCustomerForm", "onActivityResult", "Scan Failed/Aborted!");
                        return;
                    }
                }

                if (resultCode == RESULT_OK) {
                    if (requestCode == 102 && data != null) {
                        try {
                            mstrPidDataXML = data.getStringExtra("PID_DATA");
                            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "LandLineCustomerForm", "onActivityResult - Startek", "PID : " + mstrPidDataXML);
                            parsePIDXml(mstrPidDataXML);
                        } catch (Exception ex) {
                            Log.e("Error", "Error while deserialize pid data", ex);
                            CaughtException(ex);
                        }
                    }
                } else if (resultCode == RESULT_CANCELED) {
                    // A cancelled scan disables the authenticate button until it is enabled
                    // elsewhere.
                    m_RippleAuthenticate.setEnabled(false);
                    m_alert.AppAlert("Scan Failed/Aborted!", "Message", "1");
                }
            } catch (Exception except) {
                m_alert.AppAlert("Error", except.getMessage(), "1");
                CaughtException(except);
            }
        }else if(resultCode == 3000)
        {
            String lstrSessionId = data.getStringExtra("sessionId");
            try {
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("ZONE_CODE", m_appSettings.getAppSetting("CircleZoneCode"));
                jsonObj.put("CIRCLE_SH_CODE", m_appSettings.getAppSetting("FMSCircle"));
                jsonObj.put("CUST_MOBILE_NO", getValue("cust_mobile_no"));
                jsonObj.put("SSA_CODE", m_appSettings.getAppSetting("FMSSSACode"));
                jsonObj.put("USER_ID", m_appSettings.getAppSetting("UserId"));
                jsonObj.put("JOB_SOURCE", "M");
                jsonObj.put("SESSION_ID",lstrSessionId);
                // setupTask receives three strings in this order: the task id "47", the endpoint
                // URL and the JSON body.
                String[] lstrUrl = new String[3];
                lstrUrl[0] = "47";
                lstrUrl[1] = m_strURL + "/bsnl/PaymentGateway/getPaymentTxnDtls";
                lstrUrl[2] = jsonObj.toString();
                AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "LandlineForm", "Bsnl_portal_payment", "URL : " + lstrUrl[1]);
                setupTask(lstrUrl);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * Builds and prints the receipt off the UI thread, using the MAC address passed as the first
     * argument. The progress dialog is shown before the work starts and dismissed afterwards. A
     * false result is shown as "Printer not connected".
     */
    public class SampleTextTask extends AsyncTask<String, String, Boolean> {
        @Override
        protected void onPreExecute() {
            ProgressDialog(m_applicationContext, "Please Wait...");
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... m_strMacAddress) {
            return GenerateReceipt_Latest(m_strMacAddress[0]);
        }

        @Override
        protected void onPostExecute(Boolean m_bPrintStatus) {
            super.onPostExecute(m_bPrintStatus);
            prgDialog.dismiss();
            if (!m_bPrintStatus) {
                m_alert.AppAlert("Message", "Printer not connected", "3");
            }
        }
    }


    private GlobalPool mGP;
    /**
     * Maps a form image field name to the file path recorded for it. A fingerprint field also gets
     * a "<field>_wsq" entry.
     */
    Hashtable<String, String> m_htImages;
    /**
     * Holds base paths with no extension, each added at most once.
     */
    List<String> m_strLstNewImages;
    /**
     * Image fields still required. An entry is removed once its image has been supplied.
     */
    List<String> m_lstMandatoryImages;
    EditText m_AutoGeneratetxtBox;
    RippleView m_RippleAuthenticate;

    LinearLayout m_ScrollView;
    TableLayout m_TableLayout;
    AlertClass m_alert;
    AppSettings m_appSettings;
    ImageView m_ivFingerPrint;
    ImageView m_objImageView;
    Uri imageUri;
    File m_outFile;
    TextView m_tv_wings_id_name;
    OutputStream outputStream;
    InputStream inputstream;
    String m_strSimNumber;
    String m_strMobileNo;
    String m_strPairedSim;
    String m_nSimAmount;
    String m_strPurpose;
    String m_nAdvance_Rent;
    int m_nface;
    int m_nCase;

    boolean m_bPrint_Receipt;
    String mstrPidDataXML;
    File m_File_wings;
    int m_wings_flag;
    String m_strImageField;
    String m_strTypeShowFields;
    String m_discount;
    String m_tax;
    String m_amount;
    String m_total_amount;
    String m_service_tax;
    String m_strCaF_Entry_Mode;
    String m_strURL;
    String m_strDealerName;
    String m_strRetailerName;
    String m_strRetailerCode;
    String m_strCTopNo;
    String m_strMacAddress;

    /**
     * Boxed, so it stays null until a result carries Discount_Avl.
     */
    Boolean m_bDiscount_Avl;

}
