package com.ixvofen.uniserve_sanchar_aadhaar;
import SecuGen.FDxSDKPro.SGFingerPresentEvent;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AlertClass;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AppSettings;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AuditLog;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;
import com.mantra.mfs100.MFS100Event;
import com.mantra.rdsample.model.Opts;
import com.mantra.rdsample.model.PidOptions;
import com.morpho.capture.AuthBfdCap;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.InputSource;

/**
 * This activity captures agent and subscriber fingerprints through the installed RD service apps
 * and keeps the parsed PID fields for authentication. Deprecation warnings are suppressed for
 * calls such as setBackgroundDrawable and getColor.
 */
@SuppressWarnings("deprecation")
public class EKYCVerification extends Activity implements ITaskCompleteListener, AuthBfdCap, SGFingerPresentEvent,Thread.UncaughtExceptionHandler, MFS100Event {

    private static String Certi_value = "P";
    private IntentFilter filter;
    Intent intent;

    RippleView m_RippleAuthenticate;

    AlertClass m_alert;

    AppSettings m_appSettings;

    Typeface m_TypeaFace_Bold,m_TypeaFace_Light;

    PackageManager m_packageManager;
    List<ResolveInfo> m_lstResolveInfo;

    AutoCompleteTextView m_et_Agent_Aadhar_No;
    EditText m_et_Sub_Aadhar_No;

    ImageView m_iv_AgentFinger,m_iv_SubscriberFinger;

    /**
     * True sends a capture result to the agent fields and false to the subscriber fields.
     */
    boolean m_bAgent_Auth=true;
    String m_strSerialNumber,m_strAgentAadharNo,m_strSubscriberAdharNo;

    LinkedHashMap<String,String> m_hashMap_Aadhar_Data;

    String mstrBioPackage,mstrPidDataXML;
    ArrayList<String> m_LstRDServices;

    /**
     * These fields are filled from the capture response by parsePIDXml.
     */
    String m_strDC,m_strMC,m_strMI,m_strDPID,m_strSKEY,m_strHMAC,m_strDATA,m_strRDSID,m_strRDSVER,m_strCI;

    private boolean checkMantraClient(String brdPackage)
    {
        PackageManager pm = getPackageManager();
        try
        {
            // getPackageInfo throws when the package is not installed. A missing package is
            // therefore reported through CaughtException as well as returning false.
            pm.getPackageInfo(brdPackage, PackageManager.GET_ACTIVITIES);
            return true;
        }catch (Exception ex)
        {
            CaughtException(ex);
        }
        return false;
    }

    public boolean checkRDServiceAvailable(String strVendorName)
    {
        AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"),"AuthenticateKYC","ListRDServices",""+m_LstRDServices.size());
        // An empty service list returns false without touching mstrBioPackage.
        if (m_LstRDServices.size() > 0) {
            if(strVendorName.equalsIgnoreCase("Morpho"))
                mstrBioPackage = "com.scl.rdservice";
            else if(strVendorName.equalsIgnoreCase("SecuGen"))
                mstrBioPackage = "com.secugen.rdservice";
            else if(strVendorName.equalsIgnoreCase("Startek"))
                mstrBioPackage = "com.acpl.registersdk";
            else if(strVendorName.equalsIgnoreCase("Evolute"))
                mstrBioPackage = "";
            else if(strVendorName.equalsIgnoreCase("Mantra"))
                mstrBioPackage = "com.mantra.rdservice";
           else if(strVendorName.equalsIgnoreCase("Precision"))
               mstrBioPackage = "com.precision.pb510.rdservice";

            // mstrBioPackage is set as a side effect and later used by the capture intents through
            // setPackage. The vendor match ignores case. An unknown vendor keeps the previous
            // package. Evolute maps to an empty string, which matches only if the list holds an
            // empty entry.
            return m_LstRDServices.contains(mstrBioPackage);
        }
        return false;
    }

    public void getMantraFingerCapture()
    {
        Intent intent = new Intent();
        intent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
        intent.putExtra("PID_OPTIONS", getMantraPIDOpt());
        intent.setPackage(mstrBioPackage);
        startActivityForResult(intent, 102);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    public void setStartekEnv()
    {
        try {
            // Certi_value is the static "P" in the shown code, so this check always passes.
            if (Certi_value != null) {
                Intent intent = new Intent("in.gov.uidai.rdservice.fp.SET_ENV");
                m_packageManager = getPackageManager();
                m_lstResolveInfo = m_packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                // Starting only when some activity resolves the intent avoids the exception
                // startActivityForResult throws when nothing handles it. The SET_ENV intent has no
                // package set, so any installed handler of the action can receive it.
                if (m_lstResolveInfo.size() > 0) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("certi_env", Certi_value);
                    // Request code 100 tags the SET_ENV result, 101 the claim and 102 a capture.
                    startActivityForResult(intent, 100);
                }

            }
        }catch (Exception ex)
        {
            CaughtException(ex);
        }
    }

    private void claimStartek()
    {
        Intent intent = new Intent("in.gov.uidai.rdservice.fp.CLAIM");
        m_packageManager = getPackageManager();
        m_lstResolveInfo = m_packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        // As with SET_ENV, the claim starts only if an activity answers the intent, and nothing
        // happens otherwise.
        if (m_lstResolveInfo.size() > 0)
        {
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResult(intent, 101);
        }

    }

    private void captureStartekFinger(String strPidOptions)
    {
        if(strPidOptions.startsWith("ERROR"))
        {
            // The generator's error text is shown in place of starting a capture.
            m_alert.AppAlert(getResources().getString(R.string.txt_err),strPidOptions+" occurred while generating PID Option XML","1");
        }
        else
        {
            Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("PID_OPTIONS", strPidOptions);
            // The capture goes only to the package chosen by checkRDServiceAvailable, so that
            // method must run first.
            intent.setPackage(mstrBioPackage);
            startActivityForResult(intent, 102);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }

    }

    private String generateStartekPidOpt(int iFigureCount)
    {
        try
        {
            DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
            documentBuilderFactory.setNamespaceAware(true);
            DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
            Document document = documentBuilder.newDocument();
            document.setXmlStandalone(true);

            //Root Element of the document
            Element pidOptions = document.createElement("PidOptions");
            document.appendChild(pidOptions);

            //OPTS TAG
            Element opts = document.createElement("Opts");
            pidOptions.appendChild(opts);

            Attr fCount = document.createAttribute("fCount");
            // The finger count is written as given, so 2 becomes fCount="2".
            fCount.setValue(String.valueOf(iFigureCount));//NUMBER OF FINGERS
            opts.setAttributeNode(fCount);

            Attr fType = document.createAttribute("fType");
            fType.setValue("0");
            opts.setAttributeNode(fType);

            Attr cnt = document.createAttribute("iCount");
            cnt.setValue("0");
            opts.setAttributeNode(cnt);

            Attr iType = document.createAttribute("iType");
            iType.setValue("");
            opts.setAttributeNode(iType);

            Attr pCount = document.createAttribute("pCount");
            pCount.setValue("0");
            opts.setAttributeNode(pCount);

            Attr pType = document.createAttribute("pType");
            pType.setValue("");
            opts.setAttributeNode(pType);

            Attr format = document.createAttribute("format");
            format.setValue(pidFormate);
            opts.setAttributeNode(format);

            Attr pidVerAttr = document.createAttribute("pidVer");
            pidVerAttr.setValue("2.0");
            opts.setAttributeNode(pidVerAttr);

            Attr timeout = document.createAttribute("timeout");
            // Startek capture uses a timeout value of 20000. Mantra uses 15000.
            timeout.setValue("20000");
            opts.setAttributeNode(timeout);

            Attr otp = document.createAttribute("otp");
            otp.setValue("");
            opts.setAttributeNode(otp);

            Attr envAttr = document.createAttribute("env");
            envAttr.setValue(m_appSettings.getAppSetting("AADHAR_ENV"));
            opts.setAttributeNode(envAttr);

            Attr wadh = document.createAttribute("wadh");
            wadh.setValue(m_appSettings.getAppSetting("AADHAR_WADH"));
            opts.setAttributeNode(wadh);

            Attr posh = document.createAttribute("posh");
            posh.setValue("UNKNOWN,UNKNOWN");
            opts.setAttributeNode(posh);

            //CUST OPTS TAG
            Element custOpts = document.createElement("CustOpts");
            pidOptions.appendChild(custOpts);
            Element param = document.createElement("Param");
            custOpts.appendChild(param);
            Attr rdName = document.createAttribute("name");
            rdName.setValue("ValidationKey");
            param.setAttributeNode(rdName);
            Attr pidVer = document.createAttribute("value");
            pidVer.setValue("KEY HERE");
            param.setAttributeNode(pidVer);

            //Transform document to string
            TransformerFactory tf = TransformerFactory.newInstance();
            Transformer transformer;
            transformer = tf.newTransformer();
            transformer.setOutputProperty(OutputKeys.STANDALONE, "yes");
            DOMSource source = new DOMSource(document);
            StringWriter writer = new StringWriter();
            StreamResult result = new StreamResult(writer);
            transformer.transform(source, result);
            StringBuffer sb = writer.getBuffer();
            String finalstring = sb.toString();
            // Line breaks are removed so the PID options reach the RD service as a single line.
            finalstring = finalstring.replaceAll("\n|\r", "");
            // The transformer escapes < and > inside attribute values. This undoes that, so a
            // value such as "a<b" is sent as "a<b", not "a&lt;b".
            return finalstring.replaceAll("&lt;","<").replaceAll("&gt;", ">");
        } catch (ParserConfigurationException e) {
            CaughtException(e);
            // Failures are returned as text starting with "ERROR" instead of being thrown.
            // captureStartekFinger checks for that prefix and shows an alert instead of starting a
            // capture.
            return "ERROR :- "+e.getMessage();
        } catch (TransformerConfigurationException e) {
            CaughtException(e);
            return "ERROR :- "+e.getMessage();
        } catch (TransformerException e) {
            CaughtException(e);
            return "ERROR :- "+e.getMessage();
        }
    }

    private String getMantraPIDOpt()
    {
        try
        {
            final ArrayList<String> posh_lst=new ArrayList<String>();

            String mstrPosh="";
            posh_lst.add("LEFT_INDEX");
            if(posh_lst.size()>0)
                mstrPosh=posh_lst.toString().replace("[", "").replace("]", "").replaceAll("[\\s+]","");
            else
                mstrPosh="UNKNOWN";

            Opts opts = new Opts();
            opts.fCount = String.valueOf("1");
            opts.fType = String.valueOf("0");
            opts.iCount = "0";
            opts.iType = "0";
            opts.pCount = "0";
            opts.pType = "0";
            opts.format = String.valueOf("0");
            opts.pidVer = "2.0";
            opts.timeout = "15000";
            opts.posh = mstrPosh;
            opts.wadh = m_appSettings.getAppSetting("AADHAR_WADH");
            opts.env = m_appSettings.getAppSetting("AADHAR_ENV");
            PidOptions pidOptions = new PidOptions();
            pidOptions.ver ="1.0";
            pidOptions.Opts = opts;

            Serializer serializer = new Persister();
            StringWriter writer = new StringWriter();
            serializer.write(pidOptions, writer);
            return writer.toString();
        } catch (Exception e1) {
            Log.e("Error", e1.toString());
            CaughtException(e1);
        }
        // On a serialization failure this returns null, and getMantraFingerCapture then sends null
        // as PID_OPTIONS.
        return null;
    }

    private void parsePIDXml(String strPidXml)
    {
        String strErrCode="0",strErrInfo="",strParamName="";
        try
        {
            if(strPidXml!=null)
            {
                if (strPidXml.equals("") || strPidXml.isEmpty()) {
                    m_alert.AppAlert(getResources().getString(R.string.txt_err), "Error occurred in PID Data XML", "1");
                    return;
                }
                else if(strPidXml.contains("ERROR"))
                {
                    m_alert.AppAlert("Pid Data XML", strPidXml, "1");
                     return;
                }
            }

            if (strPidXml != null)
            {
                DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
                DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
                // The XML parsed here is the mstrPidDataXML field, not strPidXml. The argument
                // only drives the null, empty and ERROR checks above, so the field must already
                // hold the same capture response before this call.
                Document doc = dBuilder.parse(new InputSource(new StringReader(mstrPidDataXML)));
                if(doc.getElementsByTagName("PidData") !=null)
                {
                    //Error Node
                    NodeList nodeListPidDataResp = doc.getElementsByTagName("Resp");
                    if (nodeListPidDataResp != null) {
                        NamedNodeMap attributes = nodeListPidDataResp.item(0).getAttributes();
                        Node dpId = attributes.getNamedItem("errCode");
                        if (dpId != null)
                            strErrCode=dpId.getNodeValue();

                        dpId = attributes.getNamedItem("errInfo");
                        if (dpId != null)
                            strErrInfo=dpId.getNodeValue();


                        // A missing errCode leaves the default "0", which counts as success. A
                        // non-numeric errCode throws NumberFormatException, which the outer catch
                        // passes to CaughtException and no alert is shown.
                        if(Integer.parseInt(strErrCode)>0)
                        {
                          // The 301 branch does not return on its own. Execution continues to the
                          // 999 check below, so after the device-locked alert the generic capture
                          // alert is raised as well.
                          if(Integer.parseInt(strErrCode)==301)
                            {
                                if(strErrInfo.equalsIgnoreCase("Incorrect password"))
                                {
                                    m_alert.AppAlert(getResources().getString(R.string.txt_err),getString(R.string.text_device_locked),"1");
                                }
                            }
                            if(Integer.parseInt(strErrCode)==999)
                                m_alert.AppAlert(getResources().getString(R.string.txt_err),getString(R.string.text_999_error),"1");
                            else
                                m_alert.AppAlert(getResources().getString(R.string.txt_err), "Capture error in auth :- "+strErrCode+" , "+strErrInfo, "1");

                            return;
                        }
                    }

                    // Reached only when errCode is 0 or less. The authenticate button is enabled
                    // before the Skey, Data and Hmac fields are read further down.
                    m_alert.showToast(getResources().getString(R.string.txt_fp_captured));
                    m_RippleAuthenticate.setEnabled(true);

                    if(m_bAgent_Auth)
                    {
                        // The agent field may hold a key from the auto-complete list. The map
                        // turns it into the stored Aadhaar number, and typed text that is not a
                        // key is used as is.
                        String strAadhar= m_hashMap_Aadhar_Data.get(m_et_Agent_Aadhar_No.getText().toString());
                       if (strAadhar!=null)
                           m_strAgentAadharNo=strAadhar;
                        else
                           m_strAgentAadharNo=m_et_Agent_Aadhar_No.getText().toString();

                        m_iv_AgentFinger.setImageResource(R.drawable.fingerprint_success);
                    }
                    else
                    {
                        m_strSubscriberAdharNo =m_et_Sub_Aadhar_No.getText().toString();
                        m_iv_SubscriberFinger.setImageResource(R.drawable.fingerprint_success);
                    }

                    //Device Info Node
                    NodeList nodeListDeviceInfo = doc.getElementsByTagName("DeviceInfo");
                    if (nodeListDeviceInfo != null && nodeListDeviceInfo.getLength() > 0) {
                        // Only the first DeviceInfo element is read. Attributes it lacks keep
                        // their earlier field values.
                        NamedNodeMap attributes = nodeListDeviceInfo.item(0).getAttributes();
                        if (attributes != null) {
                            Node dpId = attributes.getNamedItem("dpId");
                            if (dpId != null)
                                m_strDPID = dpId.getNodeValue();
                            Node rdsId = attributes.getNamedItem("rdsId");
                            if (rdsId != null)
                                m_strRDSID = rdsId.getNodeValue();
                            Node rdsVer= attributes.getNamedItem("rdsVer");
                            if (rdsVer != null)
                                m_strRDSVER= rdsVer.getNodeValue();
                            Node dc = attributes.getNamedItem("dc");
                            if (dc != null)
                                m_strDC = dc.getNodeValue();
                            Node mc = attributes.getNamedItem("mc");
                            if (mc != null)
                                m_strMC = mc.getNodeValue();
                            Node mi = attributes.getNamedItem("mi");
                            if (mi != null)
                                m_strMI = mi.getNodeValue();
                            Node srno = attributes.getNamedItem("srno");
                            if (srno != null)
                                m_strSerialNumber= srno.getNodeValue();
                        }

                        // The serial number comes from three places in order: the srno attribute
                        // on DeviceInfo, then a Param whose name is srno, then the dc value.
                        // m_strSerialNumber is a field that is never cleared here, so a serial
                        // from an earlier capture survives when this response carries no srno.
                        if (m_strSerialNumber==null)
                            m_strSerialNumber="";

                        if(m_strSerialNumber.isEmpty())
                        {
                                try {
                                    NodeList nodeListParam = doc.getElementsByTagName("Param");
                                    // Scans the Param elements for the first one named srno (case
                                    // ignored) that has a value attribute.
                                    if (nodeListParam != null && nodeListParam.getLength() > 0)
                                    {
                                        for(int i=0;i<nodeListParam.getLength();i++)
                                        {
                                            NamedNodeMap param_attributes = nodeListParam.item(i).getAttributes();
                                            // strParamName is declared outside the loop. A Param
                                            // without a name attribute reuses the name of the
                                            // previous Param.
                                            Node nodeName = param_attributes.getNamedItem("name");
                                            if (nodeName != null)
                                                strParamName = nodeName.getNodeValue();
                                            if(strParamName!=null && strParamName.equalsIgnoreCase("srno"))
                                            {
                                                Node srno = param_attributes.getNamedItem("value");
                                                if (srno != null) {
                                                    m_strSerialNumber = srno.getNodeValue();
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }catch (Exception ex)
                                {
                                    // A failure in this fallback is logged and parsing continues,
                                    // leaving the serial empty so the dc fallback below applies.
                                    CaughtException(ex);
                                }
                        }

                        // The flag is first set to "true" and then overwritten with "false" only
                        // when the serial had to fall back to dc. Readers of DEVICE_SR_FLG can
                        // therefore tell a real serial from the dc substitute.
                        m_appSettings.setAppSetting("DEVICE_SR_FLG","true");
                        if (m_strSerialNumber.isEmpty())
                        {
                            m_appSettings.setAppSetting("DEVICE_SR_FLG","false");
                            m_strSerialNumber=m_strDC;
                        }

                    }


                    //Skey node
                    Element eSkey;
                    NodeList nodeListSkey = doc.getElementsByTagName("Skey");
                    if(nodeListSkey !=null)
                    {
                        eSkey = (Element) nodeListSkey.item(0);
                        // The session key is taken from the first child text of the first Skey
                        // element. Its ci attribute is stored separately in m_strCI.
                        this.m_strSKEY = ((Text) eSkey.getFirstChild()).getNodeValue();
                        NamedNodeMap attributes = nodeListSkey.item(0).getAttributes();
                        if(attributes!=null)
                        {
                            Node ci = attributes.getNamedItem("ci");
                            if(ci!=null)
                                m_strCI=ci.getNodeValue();
                        }
                    }

                    //Data node
                    Element eData;
                    NodeList nodeListData = doc.getElementsByTagName("Data");
                    if(nodeListData !=null)
                    {
                        eData = (Element) nodeListData.item(0);
                        // Data and Hmac are read the same way, from the first child text of the
                        // first matching element.
                        this.m_strDATA = ((Text) eData.getFirstChild()).getNodeValue();
                    }

                    //Hmac node
                    Element eHmac;
                    NodeList nodeListHmac = doc.getElementsByTagName("Hmac");
                    if(nodeListHmac !=null)
                    {
                        eHmac = (Element) nodeListHmac.item(0);
                        this.m_strHMAC = ((Text) eHmac.getFirstChild()).getNodeValue();
                    }
                    // The argument may be the dc value rather than a device serial. This happens
                    // when neither srno source produced one.
                    serialNumberChecking(m_strSerialNumber);
                 }
            }
            else {
                // A null capture response disables authentication, so a failed capture cannot be
                // submitted.
                m_RippleAuthenticate.setEnabled(false);
                m_alert.showToast("Finger captured failure");
            }

        } catch (Exception ex) {
                CaughtException(ex);
        }
    }

    public void GooglePlayAppAlert(final String strMarketUrl,String AlertMessage,String txt)
    {
        final Dialog dialog = new Dialog(EKYCVerification.this,R.style.LightThemeSelector);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The later setCancelable(false) is what applies, so only the Yes and No buttons close the
        // dialog.
        dialog.setCancelable(false);
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View alert = inflater.inflate(R.layout.alerts,null,false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(alert);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(R.color.transperant));
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(10f);

        LinearLayout ll_alertMain= (LinearLayout)dialog.findViewById(R.id.ll_alertMain);
        TextView tv_alertTitle= (TextView)dialog.findViewById(R.id.tv_alertTitle);
        tv_alertTitle.setText("Download");
        tv_alertTitle.setTypeface(m_TypeaFace_Bold);
        ImageView iv_Alert =(ImageView)dialog.findViewById(R.id.img_alertIcon);
        iv_Alert.setBackgroundResource(R.drawable.info_ic);
        shape.setColor(Color.parseColor("#3034ed"));
        ll_alertMain.setBackgroundDrawable(shape);

        TextView tv_alertMessage= (TextView)dialog.findViewById(R.id.tv_alertMessage);
        tv_alertMessage.setText(AlertMessage);
        tv_alertMessage.setTypeface(m_TypeaFace_Light);
        tv_alertMessage.setTextColor(getApplicationContext().getResources().getColor(R.color.white));

        RippleView txt_ok =(RippleView)dialog.findViewById(R.id.text_ok);
        txt_ok.setText(R.string.common_yes);
        txt_ok.setTypeface(m_TypeaFace_Light);

        txt_ok.setOnClickListener(new View.OnClickListener()
        {
           @Override
           public void onClick(View v)
            {
                dialog.dismiss();
                // With an empty URL, Yes only dismisses the dialog.
                if(!strMarketUrl.isEmpty()) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(strMarketUrl));
                    // NEW_TASK opens the market link in its own task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            }
        });

        RippleView txt_no =(RippleView)dialog.findViewById(R.id.text_No);
        txt_no.setVisibility(View.VISIBLE);
        txt_no.setTypeface(m_TypeaFace_Light);
        txt_no.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

  public InputFilter[] getRegExpfilter1(final String strpattern, int strLength)
    {
        InputFilter filter1 = new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start,int end, Spanned dest, int dstart, int dend)
            {
                // A single-character insert is checked by appending it to the whole current text
                // and requiring a full match. The cursor position and any replaced range are
                // ignored. Returning "" rejects the insert and null accepts it.
                if(source.length()<=1) {

                    String mystrref = dest.toString();
                    for (int i = start; i < end; i++) {
                        String mystr_c = String.valueOf(source.charAt(i));
                        mystrref = mystrref + mystr_c;
                        Pattern pattern = Pattern.compile(strpattern);
                        Matcher match = pattern.matcher(mystrref);
                        boolean valid = match.matches();

                        if (!valid) {
                            return "";
                        }
                    }
                }
                else
                {
                    // Multi-character input such as a paste is checked on its own, without the
                    // text already in the field.
                    String mystrref = String.valueOf(source);
                        Pattern pattern = Pattern.compile(strpattern);
                    Matcher match = pattern.matcher(mystrref);
                    boolean valid = match.matches();
                    if (!valid) {
                        return "";
                    }
                }
                return null;
            }

        };

        // The length cap runs before the pattern filter.
        InputFilter[] filters = new InputFilter[] {new InputFilter.LengthFilter(strLength),filter1};

        return filters;
    }

    public boolean Aadhaar_Validate(String Aadhaar_No)
    {
        // The first digit must be 2 to 9, followed by up to eleven more digits, so 1 to 12 digits
        // in all. "234567890123" and "2345" both pass, while "1234" fails. A null argument throws.
        return  Aadhaar_No.trim().matches("(^[2-9]{1})([0-9]{0,11})$");
    }

    public  void scannerStartekOn()
    {

    }
    private void setLogin_Name(Context context)
    {
        RippleView txt = (RippleView) findViewById(R.id.loginuesr);
        txt.setTypeface(m_TypeaFace_Bold);
        AppSettings appSettings = new AppSettings(context);
        String m_strFlag=appSettings.getAppSetting("AadharLoginFlag");

        // An unset flag is treated as "0", which gives the plain name.
        if(m_strFlag.isEmpty())
            m_strFlag="0";

        final String userName = appSettings.getAppSetting("userName1");
        String username= getResources().getString(R.string.txt_loginwith)+ " "+appSettings.getAppSetting("userName1");

        if(m_strFlag.equalsIgnoreCase("1"))
        {
            // Flag "1" appends the last four characters of userName1. For example, "agent12345"
            // shows as "... agent12345-2345". A name shorter than four characters makes substring
            // throw.
            username= getResources().getString(R.string.txt_loginwith)+ " "+
                    appSettings.getAppSetting("userName1") +"-"+ userName.substring((userName.length() - 4),userName.length());
        }

        // The name is shown only when Username_on_screen is "true".
        if(appSettings.getAppSetting("Username_on_screen").equalsIgnoreCase("true"))
        {
            txt.setText(username);
            txt.setVisibility(View.VISIBLE);
        }
        else
        {
            txt.setVisibility(View.GONE);
        }
    }

    private  void customertype_convertion(String m_strCustType)
    {
        // Only "0001" and "0005" are mapped. Any other code leaves mstrSubType unchanged.
        if(m_strCustType.equalsIgnoreCase("0001"))
           mstrSubType="Local";
         else if(m_strCustType.equalsIgnoreCase("0005"))
               mstrSubType="Outstation";
    }

    private String mstrSubType;
    private String pidFormate;
}
