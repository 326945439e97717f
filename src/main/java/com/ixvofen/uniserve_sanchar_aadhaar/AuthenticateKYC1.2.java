package com.ixvofen.uniserve_sanchar_aadhaar;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import aadhaar.MediaDirFinder;
import aadhaar.ResourceHolder;
import aadhaar.SettingsStore;
import aadhaar.AuditLogger;
import aadhaar.TaskCallback;
import org.json.JSONObject;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

// Handles the eKYC authentication flow: builds the intent for the details screen,
// produces the PID XML, and drives the WADH calculation and biometric capture steps.
public class AuthenticateKYC1 extends Activity implements TaskCallback, Thread.UncaughtExceptionHandler {
    /**
     * This field is static, so one value is shared by all instances and outlives this screen while
     * the process runs.
     */
    private static int captureIndex = 1;
    SettingsStore prefs;
    String cymnUserMobile;
    String aadhaarDataXml;
    String baseUrl;
    boolean discountAvailable;
    String simTypeCode;
    String simLossDate;
    String simType;
    String firNumber;
    String planName;
    String issuePs;
    String psAddress;
    ImageView photoView;
    String requestDate;
    String infBsnl;
    String swapCtopupNo;
    ArrayList list;
    String swapMpin;
    ArrayList agentList;
    String swapAgentName;
    ArrayList subscriberList;
    Bitmap firImage;
    String subscriberType;
    Typeface primaryTypeface;
    Typeface secondaryTypeface;
    AutoCompleteTextView aadhaarField;
    private ProgressDialog progressDialog;
    String simNumber;
    private int[] fingerIndices;
    String amount;
    String imsi;
    String advanceRent;
    String receiptNo;
    String retailerName;
    String cafSeqNo;
    String retailerCode;
    String serverTime;
    String purpose;
    HashMap remarks;
    String ctopNo;
    String cafType;
    String dealerName;
    String gsmAmount;
    String gsmDiscount;
    String gsmTax;
    String gsmTotalAmount;
    Bitmap agentBitmap;
    HashMap swapReasons;
    String serviceTax;
    Bitmap subscriberBitmap;
    String swapReasonType;
    String normalCymn;
    String gsmInfo;
    String cymnPin;
    private final int headerLayoutId;
    int caseType;
    String type;
    String procConType;
    String procPlanName;
    String typeCode;
    String showFields;
    String agentAuth;
    String subscriberAuth;
    String fileName;
    String finalResult;
    String ekycCaseCopy;
    String templateKeyCopy;
    String prevOperator;
    String donorCircle;
    String upcCode;
    String upcDate;
    String bioTypeText;
    String simNo;
    String customerName;
    int imageType;
    String captureResult;
    String agentResCode;
    String subscriberResCode;
    String agentTimeStamp;
    String subscriberTimeStamp;
    boolean bioDeviceReady;
    String certificateIdentifier;
    String sequenceNo;
    String deviceType;
    String deviceBrand;
    Bitmap capturedBitmap;
    String operatorCode;
    String donorCode;
    String deviceSerialNo;
    ImageView imageView2;
    boolean captureDone;
    String revSsaCode;
    private String lastBalance;
    String districtCode;
    String previousOperatorName;
    String gsmRegAmount;
    private String simSwapAadhaar;
    String isReserved;
    JSONObject reserveData;

    /**
     * Hands every collected field to EKYCDetails1 as intent extras. Extras are looked up by key,
     * so these key strings must match the receiving screen exactly.
     */
    private void openEkycDetails() {
        Intent intent = new Intent(this, EKYCDetails1.class);
        intent.putExtra("EKYC_CASE", ekycCaseCopy);
        intent.putExtra("TemplateKey", templateKeyCopy);
        intent.putExtra("LIST", list);
        System.out.println("strResult 2:" + agentList);
        intent.putExtra("AGENT_LIST", agentList);
        intent.putExtra("SUBSCRIBER_LIST", subscriberList);
        intent.putExtra("AgentBitmap", agentBitmap);
        intent.putExtra("SubscriberBitmap", subscriberBitmap);
        intent.putExtra("AGENT_AUTH", agentAuth);
        intent.putExtra("SUBSCRIBER_AUTH", subscriberAuth);
        // CASE is sent as a String, not an int.
        intent.putExtra("CASE", "" + caseType);
        intent.putExtra("ShowFields", showFields);
        intent.putExtra("TYPE", type);
        intent.putExtra("TYPE_Code", typeCode);
        intent.putExtra("PROC_CON_TYPE", procConType);
        intent.putExtra("PROC_PLAN_NAME", procPlanName);
        intent.putExtra("TYPE_of_Subscriber", subscriberType);
        intent.putExtra("Sequence_No", sequenceNo);
        intent.putExtra("REV_SSA_CODE", revSsaCode);

        // agentResCode, agentTimeStamp, subscriberResCode and subscriberTimeStamp must be
        // non-null, or equalsIgnoreCase throws. An empty value simply omits the extra.
        if (!agentResCode.equalsIgnoreCase("")) {
            intent.putExtra("Agent_Res_Code", agentResCode);
        }
        if (!agentTimeStamp.equalsIgnoreCase("")) {
            intent.putExtra("Agent_TimeStamp", agentTimeStamp);
        }
        if (!subscriberResCode.equalsIgnoreCase("")) {
            intent.putExtra("Subscriber_Res_Code", subscriberResCode);
        }
        if (!subscriberTimeStamp.equalsIgnoreCase("")) {
            intent.putExtra("Subscriber_TimeStamp", subscriberTimeStamp);
        }

        intent.putExtra("Receipt_No", receiptNo);
        intent.putExtra("CAF_Seqence_No", cafSeqNo);
        intent.putExtra("Server_Time", serverTime);
        intent.putExtra("remarks", remarks);
        intent.putExtra("CAF_TYPE", cafType);
        // deviceSerialNo must be non-null because it is trimmed here.
        intent.putExtra("Device_serailNo", deviceSerialNo.trim());

        // The MNP test runs first. A showFields value that also contains PREPAID_TO or SIM
        // REPLACEMENT therefore gets only the MNP extras.
        if (showFields.contains("MNP")) {
            intent.putExtra("prev_optr", prevOperator);
            intent.putExtra("donor_circle", donorCircle);
            intent.putExtra("upc_code", upcCode);
            intent.putExtra("upc_date", upcDate);
            intent.putExtra("Operator_code", operatorCode);
            intent.putExtra("Donar_code", donorCode);
        } else if (showFields.contains("PREPAID_TO") || showFields.contains("POSTPAID_TO")) {
            // bioTypeText, simNo and customerName must be non-null here. Empty ones are left out.
            if (!bioTypeText.equalsIgnoreCase("")) {
                intent.putExtra("Mobile_No", bioTypeText);
            }
            if (!simNo.equalsIgnoreCase("")) {
                intent.putExtra("SimNo", simNo);
            }
            if (!customerName.equalsIgnoreCase("")) {
                intent.putExtra("Name", customerName);
            }
        } else if (showFields.contains("SIM REPLACEMENT")) {
            intent.putExtra("SWAP_REASONS", swapReasons);
            intent.putExtra("SWAP_REASON_TYPE", swapReasonType);
            intent.putExtra("Mobile_No", bioTypeText);
            intent.putExtra("GSM_Info", gsmInfo);

            // swapReasons must map swapReasonType to a String. A missing key makes the cast yield
            // null and the comparison throw. A reason flag of "1" adds the loss date, FIR and
            // police station details.
            if (((String) swapReasons.get(swapReasonType)).equalsIgnoreCase("1")) {
                intent.putExtra("SIM_dateof_loss", simLossDate);
                intent.putExtra("FIR_number", firNumber);
                intent.putExtra("ISsue_ps", issuePs);
                intent.putExtra("PS_address", psAddress);
                intent.putExtra("date_of_request", requestDate);
                intent.putExtra("FIR_image", firImage);
                intent.putExtra("INF_BSNL", infBsnl);
            }
            // Users whose UserFlag is "3" get no top-up number, MPIN or agent name.
            if (!prefs.getString("UserFlag").equalsIgnoreCase("3")) {
                intent.putExtra("SWAP_CTOPUP_NO", swapCtopupNo);
                intent.putExtra("SWAP_MPIN", swapMpin);
                intent.putExtra("SWAP_AGENT_NAME", swapAgentName);
            }
        }

        if (!deviceType.equalsIgnoreCase("")) {
            intent.putExtra("DeviceType", deviceType);
        }

        intent.putExtra("SimNumber", simNumber);
        intent.putExtra("MobileNo", aadhaarDataXml);
        intent.putExtra("Amount", amount);
        intent.putExtra("GSM_Amount", gsmAmount);
        intent.putExtra("GSM_Discount", gsmDiscount);
        intent.putExtra("GSM_Tax", gsmTax);
        intent.putExtra("GSM_Total_Amount", gsmTotalAmount);
        intent.putExtra("GSM_Reg_Amount", gsmRegAmount);
        intent.putExtra("Sim_Type", simType);
        intent.putExtra("Sim_Type_Code", simTypeCode);
        intent.putExtra("Paired", cafType);
        intent.putExtra("IMSI", imsi);
        intent.putExtra("Plan_Name", planName);
        intent.putExtra("SERVICETAX", serviceTax);
        intent.putExtra("ADVANCERENT", advanceRent);
        intent.putExtra("Purpose", purpose);
        intent.putExtra("RetailerName", retailerName);
        intent.putExtra("RetailerCode", retailerCode);
        intent.putExtra("CTOPNO", ctopNo);
        intent.putExtra("DEALER_NAME", dealerName);
        intent.putExtra("Discount_Avl", discountAvailable);
        intent.putExtra("NORMAL_CYMN", normalCymn);
        intent.putExtra("CYMN_PIN", cymnPin);
        intent.putExtra("CYMN_Usermobile", cymnUserMobile);

        // IS_RESERVED is sent only together with reserve data, and the JSON travels as its string
        // form.
        if (reserveData != null) {
            intent.putExtra("IS_RESERVED", isReserved);
            intent.putExtra("RESERVE_DATA", reserveData.toString());
        }
        String swapAadhaar = simSwapAadhaar;
        if (swapAadhaar != null) {
            intent.putExtra("SIM_SWAP_AADHAR", swapAadhaar);
        }

        // Calling finish() right after startActivity removes this screen from the back stack. The
        // transition override has to follow both calls so that it applies to this switch.
        startActivity(intent);
        finish();
        overridePendingTransition(2130772001, 2130772002);
    }

    /**
     * Builds the single-line PidOptions XML for a biometric capture request, with fingerCount
     * becoming fCount. A parser or transformer error does not throw. Instead the returned string
     * starts with "ERROR :- ", so callers have to check for that prefix.
     */
    private String buildPidXml(int fingerCount) {
        String xmlResult = "";

        try {
            DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
            documentBuilderFactory.setNamespaceAware(true);
            DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
            Document doc = documentBuilder.newDocument();
            doc.setXmlStandalone(true);

            // Create the root PidOptions element
            Node root = doc.createElement("PidOptions");
            doc.appendChild(root);

            // Create Opts element with multiple attributes
            Element element1 = doc.createElement("Opts");
            root.appendChild(element1);

            Attr attrFinger1 = doc.createAttribute("fCount");
            attrFinger1.setValue(String.valueOf(fingerCount));
            element1.setAttributeNode(attrFinger1);

            Attr element2 = doc.createAttribute("fType");
            element2.setValue("2");
            element1.setAttributeNode(element2);

            Attr attr2 = doc.createAttribute("iCount");
            attr2.setValue("0");
            element1.setAttributeNode(attr2);

            Attr attr3 = doc.createAttribute("iType");
            attr3.setValue("");
            element1.setAttributeNode(attr3);

            Attr attr4 = doc.createAttribute("pCount");
            attr4.setValue("0");
            element1.setAttributeNode(attr4);

            Attr attr5 = doc.createAttribute("pType");
            attr5.setValue("");
            element1.setAttributeNode(attr5);

            Attr attr6 = doc.createAttribute("format");
            attr6.setValue(lastBalance);
            element1.setAttributeNode(attr6);

            Attr attr7 = doc.createAttribute("pidVer");
            attr7.setValue("2.0");
            element1.setAttributeNode(attr7);

            Attr attr8 = doc.createAttribute("timeout");
            attr8.setValue("20000");
            element1.setAttributeNode(attr8);

            Attr attr9 = doc.createAttribute("otp");
            attr9.setValue("");
            element1.setAttributeNode(attr9);

            Attr attr10 = doc.createAttribute("env");
            attr10.setValue(prefs.getString("AADHAR_ENV"));
            element1.setAttributeNode(attr10);

            Attr attr11 = doc.createAttribute("wadh");
            // This reads the WADH last stored by the WADH request, so that request has to finish
            // first for a fresh value to appear in the PID options.
            attr11.setValue(prefs.getString("AADHAR_WADH"));
            element1.setAttributeNode(attr11);

            Attr attr12 = doc.createAttribute("posh");
            attr12.setValue("UNKNOWN,UNKNOWN");
            element1.setAttributeNode(attr12);

            // Create CustOpts element with a "Param" child element
            Node element3 = doc.createElement("CustOpts");
            root.appendChild(element3);

            Element element4 = doc.createElement("Param");
            element3.appendChild(element4);

            Attr acctAttr2 = doc.createAttribute("name");
            acctAttr2.setValue("ValidationKey");
            element4.setAttributeNode(acctAttr2);

            Attr acctAttr3 = doc.createAttribute("value");
            acctAttr3.setValue("KEY HERE");
            element4.setAttributeNode(acctAttr3);

            // Transform XML document to String
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            // Keeps the standalone="yes" declaration set on the document.
            transformer.setOutputProperty("standalone", "yes");
            DOMSource source = new DOMSource(doc);
            StringWriter writer = new StringWriter();
            transformer.transform(source, new StreamResult(writer));

            // Clean up the output
            String xmlString = writer.getBuffer().toString();
            // Line breaks are stripped so the options go out as one line.
            xmlString = xmlString.replaceAll("\n|\r", "");
            // The transformer escapes any < or > inside attribute values as &lt; and &gt;. These
            // replacements turn them back into literal characters, so a wadh or env value
            // containing them reaches the capture service unescaped. Other entities such as &amp;
            // and &quot; stay escaped.
            xmlResult = xmlString.replaceAll("&lt;", "<").replaceAll("&gt;", ">");

            AuditLogger.writeLog("", "", "PID-XML", xmlResult);

        } catch (ParserConfigurationException e) {
            logException(e);
            xmlResult = "ERROR :- " + e.getMessage();
        } catch (TransformerConfigurationException e) {
            logException(e);
            xmlResult = "ERROR :- " + e.getMessage();
        } catch (TransformerException e) {
            logException(e);
            xmlResult = "ERROR :- " + e.getMessage();
        }

        return xmlResult;
    }

    /**
     * Returns -1 when the package info cannot be read.
     */
    private int getAppVersionCode() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 1).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    private void startWadhFlow() {
        runWadhStep(1);
    }

    // Draws random numbers below 10^length until one has exactly `length` digits
    private static int generateRandomDigits(int length) {
        Random random = new Random();
        int bound = 10;
        boolean searching = true;
        // The bound ends at 10^length. For example, length 4 gives a bound of 10000 and accepts
        // only 1000 to 9999.
        for (int i = 1; i < length; i++) {
            bound *= 10;
        }

        int result = 0;
        // length must be at least 1. With 0 or less the bound stays 10 and no result ever has that
        // many digits, so the loop never ends. Above 9 digits the multiplication overflows int.
        while (searching) {
            result = random.nextInt(bound);
            // nextInt(bound) never returns a negative number, so only the length test decides the
            // outcome.
            if (Integer.toString(result).length() == length && !Integer.toString(result).startsWith("-")) {
                searching = false;
            }
        }

        return result;
    }

    /**
     * Returns null when the directory cannot be created or any error occurs, so callers must check
     * the result. The file is placed at KYC_Onboard/images/<finalResult>/<fileName>_temp.jpeg
     * under the external media directory.
     */
    private File getTempImageFile(Context context) {
        try {
            File dir = new File(new MediaDirFinder().getExternalMediaDir(this), "KYC_Onboard/images/" + finalResult);
            if (!dir.exists() && !dir.mkdirs()) {
                Log.e("MyCameraApp", "failed to create directory");
                return null;
            }
            return new File(dir, fileName + "_temp.jpeg");
        } catch (Exception e) {
            Log.e("ERROR", e.toString());
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A new formatter is created per call because SimpleDateFormat is not thread-safe. The output
     * is device local time to the second, with no zone offset.
     */
    private String getCurrentTimestamp() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        return sdf.format(new Date());
    }

    private void runWadhStep(int step) {
        AuditLogger.writeLog("authenticationKYC", "getWADHCalculation", "", "     device identifier : " + step);

        if (step == 1) {
            startFingerCapture();
        } else if (step == 2) {
            startMorphoCapture();
        } else if (step == 3) {
            // The PID XML is built at this moment, with captureIndex as the finger count and
            // whatever WADH is stored in settings right now.
            startStartekCapture(buildPidXml(captureIndex));
        } else if (step == 4) {
            startLeftThumbCapture();
        } else if (step == 5) {
            startOtpFingerCapture();
        } else if (step == 6) {
            startAadhaarFingerCapture();
        } else if (step == 7) {
            invokeFaceCapture();
        }

        AuditLogger.writeLog("authenticationKYC", "getWADHCalculation", "", "Wadh Calculation Stoped    ");
        // Steps 1 to 7 start their capture directly above and return here. Only a step of 8 or
        // more goes on to request a WADH value from the server.
        if (step < 8) {
            return;
        }

        String serviceUrl = baseUrl + "/bsnl/EKYCService/getWADH";
        AuditLogger.writeLog("authenticationKYC", "MANTRA",
                "Wadh URL", serviceUrl + "     device identifier : " + step);

        class WadhAsyncTask extends AsyncTask<String, Void, String> {
            ProgressDialog dialog = null;

            @Override
            protected void onPreExecute() {
                // The dialog cannot be cancelled, so the user waits until the request finishes or
                // times out.
                dialog = new ProgressDialog(AuthenticateKYC1.this);
                dialog.setMessage("Loading...");
                dialog.setProgress(0);
                dialog.setCancelable(false);
                dialog.show();
            }

            @Override
            protected String doInBackground(String... params) {
                String response = null;
                HttpURLConnection conn = null;
                int connTimeout = 180;
                int readTimeout = 180;

                try {
                    URL url = new URL(serviceUrl);
                    // Proxy.NO_PROXY bypasses any system proxy and connects directly.
                    conn = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("Content-Type", "text/plain");
                    conn.setRequestProperty("Content-Language", "en-US");

                    // Settings can override the 180-second defaults. If a value fails to parse,
                    // the remaining defaults stay. A CONN_TIMEOUT that parsed before a bad
                    // READ_TIMEOUT is still kept.
                    try {
                        SettingsStore store = new SettingsStore(ResourceHolder.getContext());
                        String timeoutStr = store.getString("CONN_TIMEOUT");
                        if (!timeoutStr.equalsIgnoreCase("")) {
                            connTimeout = Integer.parseInt(timeoutStr);
                        }

                        String readStr = store.getString("READ_TIMEOUT");
                        if (!readStr.equalsIgnoreCase("")) {
                            readTimeout = Integer.parseInt(readStr);
                        }
                    } catch (Exception e) {
                        AuditLogger.writeLog("", "GetHttpURLResponse_Unicap",
                                "Catch Block :Exceptiom: Readtimeout and connection timeout setting ", e.getMessage() + "");
                    }

                    // The timeouts are held in seconds and converted to milliseconds here. The
                    // default 180 becomes 180000 ms, and a stored "60" becomes 60000 ms.
                    conn.setConnectTimeout(connTimeout * 1000);
                    conn.setReadTimeout(readTimeout * 1000);
                    conn.setUseCaches(false);
                    conn.setDoOutput(true);

                    // An empty body is written. With setDoOutput and POST, the request still goes
                    // out, just with no payload.
                    DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
                    dos.writeBytes("");
                    dos.flush();
                    dos.close();

                    int statusCode = conn.getResponseCode();
                    AuditLogger.writeLog("", "KWSClient", "statuscode : ", statusCode + "");

                    // Any status other than 200 leaves response null, so the caller gets
                    // "RESPONSE_NOT_OK" rather than the error body.
                    if (statusCode == 200) {
                        BufferedReader reader = new BufferedReader(
                                new InputStreamReader(conn.getInputStream()));
                        String line;
                        String fullResponse = "";
                        while ((line = reader.readLine()) != null) {
                            fullResponse = fullResponse + line;
                        }
                        response = fullResponse;
                    }
                } catch (Exception e) {
                    try {
                        if (conn != null) {
                            conn.disconnect();
                        }
                        AuditLogger.writeLog("", "GetHttpURLResponse_Unicap",
                                "Catch Block :Exceptiom ", e.getMessage() + "");
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        return null;
                    }
                }

                if (response != null) {
                    return response;
                }

                String statusCode = "RESPONSE_NOT_OK";
                System.out.println("outPutValue :: " + statusCode);
                return statusCode;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);

                if (dialog != null) {
                    dialog.dismiss();
                }

                AuditLogger.writeLog("authenticationKYC", "MANTRA", "Wadh Value", result);
                System.out.println("outPutValue :: " + result);

                if (result != null && !result.isEmpty()
                        && !result.equalsIgnoreCase("RESPONSE_NOT_OK")) {
                    // The WADH value is stored only when the server returned a non-empty body.
                    // After a failed request the earlier AADHAR_WADH setting stays in place, and
                    // buildPidXml reads it from there.
                    prefs.putString("AADHAR_WADH", result);
                }

                if (step == 1) {
                    startFingerCapture();
                } else if (step == 2) {
                    startMorphoCapture();
                } else if (step == 3) {
                    startStartekCapture(buildPidXml(captureIndex));
                } else if (step == 4) {
                    startLeftThumbCapture();
                } else if (step == 5) {
                    startOtpFingerCapture();
                } else if (step == 6) {
                    startAadhaarFingerCapture();
                } else if (step == 7) {
                    invokeFaceCapture();
                }
            }
        }

        new WadhAsyncTask().execute(new String[0]);
    }

    private void invokeFaceCapture() {
        try {
            // The capture result comes back through onActivityResult with request code 123. A
            // failure to start, such as no app handling this action, is only logged.
            Intent intent = new Intent("in.gov.uidai.rdservice.face.CAPTURE");
            String uuid = generateUuid();
            String pidOptions = buildFacialPidOptions(uuid, "auth");
            intent.putExtra("request", pidOptions);
            startActivityForResult(intent, 123);
        } catch (Exception e) {
            e.printStackTrace();
            AuditLogger.writeLog("LiveFaceAuthentication", "invokeCaptureIntent", "Exception", e.toString());
        }
    }
}
