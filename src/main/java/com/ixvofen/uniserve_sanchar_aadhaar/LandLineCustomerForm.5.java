package com.ixvofen.uniserve_sanchar_aadhaar;
import SecuGen.FDxSDKPro.SGFingerPresentEvent;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.calon.thermalAPI.Bluetooth_ThermalAPI;
import com.calon.thermalprinter.CalonThermalPrinter;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AppSettings;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AuditLog;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;
import com.mantra.mfs100.MFS100Event;
import com.morpho.capture.AuthBfdCap;
import com.startek.fm210.tstlib;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import org.json.JSONObject;

/**
 * Customer form screen that also serves as the callback target for several fingerprint SDKs and as
 * an uncaught-exception handler.
 */
public class LandLineCustomerForm extends Activity implements ITaskCompleteListener,AuthBfdCap, SGFingerPresentEvent, Thread.UncaughtExceptionHandler,MFS100Event {


    ArrayList<String> m_LstRDServices;
    private UsbManager manager;
    private UsbDevice usb_Dev;

    /**
     * When 0, the customer name is first_name alone; any other value appends cust_last_name.
     */
    int m_nCase;

    private UsbDeviceConnection usbConn;
    LinearLayout m_ScrollView;

    int value;

    /**
     * Field name to option map. The inner keys are the option labels shown in dropdowns; GetPlans
     * looks up connection_type by m_strType to get the value it sends.
     */
    LinkedHashMap<String, LinkedHashMap<String, String>> m_hshComFieldsData;

    AppSettings m_appSettings;
    String m_StrfmsFranchiseeCode;


    CheckBox m_chk1;
    CheckBox m_chk2;

    /**
     * 0 after a successful driver connect; every failure is stored as -1.
     */
    private int FM220_Connect_Status;
    String m_strReceipt_No;
    String m_strCaF_No;
    String m_strType;
    String m_str_servicetype;
    String m_strDate_Time;
    String m_strURL;
    String m_strTypeShowFields;
    Typeface m_TypeaFace_Light;
    Typeface m_TypeaFace_Bold;

    Bluetooth_ThermalAPI m_bluetoohPrinter;
    CalonThermalPrinter m_calOnPrinter;

    /**
     * Sends the CAF number with the user flag to the job status service under code "24". A JSON
     * error is only printed, and no request is sent.
     */
    private void Validate_Wings_Caf_No(String strCafNo) {
        try {

            JSONObject m_jsonobj = new JSONObject();
            m_jsonobj.put("wl_caf_no", strCafNo);
            m_jsonobj.put("job_user", m_appSettings.getAppSetting("UserFlag"));

            setupTask(new String[]{"24",  m_strURL + "/bsnl/Wings/wingsJobStatus", m_jsonobj.toString()});
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * FieldName must be both a view tag inside m_ScrollView and a key of m_hshComFieldsData. The
     * options are copied into a new list, so the stored map keeps strItem.
     */
    public void Remove_item_from_list(String FieldName, String strItem)
    {
        AutoCompleteTextView av = (AutoCompleteTextView)m_ScrollView.findViewWithTag(FieldName);
        LinkedHashMap<String,String> Lstdata =  m_hshComFieldsData.get(FieldName);

        List<String> keys = new ArrayList<String>(Lstdata.keySet());
        if(keys.contains(strItem))
            keys.remove(strItem);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(),R.layout.list_item,keys);
        av.setText("");
        // A threshold of 100 characters keeps typing from opening suggestions, so the list opens
        // only through the click listener below.
        av.setThreshold(100);
        av.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                av.showDropDown();
            }
        });
        av.setAdapter(adapter);


    }
    /**
     * Rebuilds the list on every call. The list is empty when no RD service is installed. It holds
     * one entry per matching activity, so a package may appear more than once.
     */
    public void LoadRDServices(){
        m_LstRDServices = new ArrayList<String>();
        Intent intent = new Intent("in.gov.uidai.rdservice.fp.INFO");
        List<ResolveInfo> infoList = getPackageManager().queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo info : infoList) {
            String strServiceName = info.activityInfo.packageName;
            m_LstRDServices.add(strServiceName);

        }
    }
    /**
     * Any exception from the lookup goes to CaughtException instead of propagating.
     */
    public void LoadFingerPrintScanner(String strTag){
        try {
            checkRDServiceAvailable(strTag);
        } catch (Exception ex) {
            CaughtException(ex);
        }

    }
    /**
     * Runtime permission requests exist only from API 23 on. Earlier versions get the permission
     * at install time.
     */
    public void check_Camera_Permissions(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                // Request code 1001 identifies this request when the result comes back.
                requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.CAMERA}, 1001);
            }
        }
    }
    /**
     * Returns without opening anything when no device is set or USB permission has not been
     * granted. Only interface 0 is used.
     */
    private void Connect2Reader() {

        if (this.usb_Dev == null) {
            return;
        }

        UsbInterface usbIf = this.usb_Dev.getInterface(0);
        if (!this.manager.hasPermission(this.usb_Dev)) {
            return;
        }
        this.usbConn = this.manager.openDevice(this.usb_Dev);

        if (this.usbConn.getFileDescriptor() == -1) {
            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "", "Connect2Reader Method", "Fails to open DeviceConnection");
        } else {
            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "", "Connect2Reader Method", "Opened DeviceConnection " + Integer.toString(this.usbConn.getFileDescriptor()));
        }

        // The result of the release is only logged and does not block the claim. Claiming with
        // force set to true detaches any kernel driver bound to the interface.
        if (this.usbConn.releaseInterface(usbIf)) {
            Log.d("USB", "Released OK");
        } else {
            Log.d("USB", "Released fails");
        }

        if (this.usbConn.claimInterface(usbIf, true)) {
            Log.d("USB", "Claim OK");
        } else {
            Log.d("USB", "Claim fails");
        }

    }

    /**
     * Returns true only when FP_ConnectCaptureDriver reports 0. Any other result, a missing
     * connection or an exception leaves FM220_Connect_Status at -1.
     */
    private boolean InitFM220() {
        boolean ret = false;
        try {
            if (this.usbConn == null) {
                FM220_Connect_Status = -1;
                return ret;
            }

            // A descriptor of -1 means the connection is not open, so the reader is connected
            // again before the driver is attached.
            if (this.usbConn.getFileDescriptor() == -1) {
                Connect2Reader();
                FM220_Connect_Status = tstlib.FP_ConnectCaptureDriver(this.usbConn.getFileDescriptor());
                if (FM220_Connect_Status == 0) {
                    ret = true;
                } else {
                    FM220_Connect_Status = -1;
                }
            } else {
                FM220_Connect_Status = tstlib.FP_ConnectCaptureDriver(this.usbConn.getFileDescriptor());
                if (FM220_Connect_Status == 0) {
                    ret = true;
                } else {
                    FM220_Connect_Status = -1;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Device connect Error", Toast.LENGTH_LONG).show();
            FM220_Connect_Status = -1;


        }
        return ret;
    }

    /**
     * The connection is closed before the driver is detached. The driver is detached only if it
     * was attached with status 0. The status is then reset to -1, so a second call does not detach
     * it again.
     */
    private void unInitFM220() {
        if (this.usbConn != null) {
            this.usbConn.close();
        }
        if (FM220_Connect_Status == 0) {
            tstlib.FP_DisconnectCaptureDriver();
        }
        FM220_Connect_Status = -1;
    }


    /**
     * The dialog cannot be dismissed by back or an outside touch, so m_chk1 ends up checked only
     * through OK and unchecked through Cancel.
     */
    public void Show_Agent_Declaration() {

        final Dialog builder = new Dialog(this);
        builder.setCancelable(false);
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View migrate = inflater.inflate(R.layout.agent_declare, null, false);
        builder.setCanceledOnTouchOutside(false);

        builder.setContentView(migrate);

        TextView txt_title = (TextView) builder.findViewById(R.id.title);
        txt_title.setTypeface(m_TypeaFace_Bold);
        TextView txt_1 = (TextView) builder.findViewById(R.id.txt_1);
        txt_1.setTypeface(m_TypeaFace_Light);
        TextView txt_2 = (TextView) builder.findViewById(R.id.txt_2);
        txt_2.setTypeface(m_TypeaFace_Light);
        txt_2.setVisibility(View.GONE);

        RippleView btn_ok = (RippleView) builder.findViewById(R.id.btn_ok);
        btn_ok.setTypeface(m_TypeaFace_Light);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_chk1.setChecked(true);
                builder.dismiss();


            }
        });
        // set Cancel Button
        final RippleView btn_cancel = (RippleView) builder.findViewById(R.id.btn_cancel);
        btn_cancel.setTypeface(m_TypeaFace_Light);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_chk1.setChecked(false);
                builder.dismiss();

            }
        });


        builder.show();

    }

    /**
     * Back closes this dialog but a touch outside does not. Print dismisses it after printReceipt
     * returns, whatever the print outcome.
     */
    public void Show_Summay_Dialog_Latest() {
        final Dialog builder = new Dialog(this);
        builder.setCancelable(true);
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View migrate = inflater.inflate(R.layout.summary, null, false);
        builder.setCanceledOnTouchOutside(false);
        builder.setContentView(migrate);
        LinearLayout ll_data = (LinearLayout) builder.findViewById(R.id.ll_data);

        // A HashMap holds one value per key, so the repeated POA labels and the franchisee address
        // carry a "1" suffix to stay apart from the POI and customer rows. The list below sets the
        // display order, since this map keeps none.
        HashMap<String, String> hsh = new HashMap<String, String>();
        hsh.put("Date of Application", m_strDate_Time);
        hsh.put("Receipt no", m_strReceipt_No);
        hsh.put("Franchisee Name", m_appSettings.getAppSetting("FranchiseeName"));
        hsh.put("Pos Code", m_StrfmsFranchiseeCode);
        hsh.put("Address1", m_appSettings.getAppSetting("FrachiseeAddress"));
        hsh.put("Connection applied", m_str_servicetype);
        hsh.put("CAF serial no", m_strCaF_No);
        // m_nCase 0 shows first_name only; other cases add the last name after a space.
        if (m_nCase == 0)
            hsh.put("Name", getValue("first_name"));

        else
            hsh.put("Name", (getValue("first_name") + " " + getValue("cust_last_name")));

        hsh.put("Gender", getValue("gender"));
        hsh.put("Date of Birth", getValue("dob"));
        hsh.put("Type of POI", getValue("poi_type"));
        hsh.put("Issuing authority", getValue("poi_issuing_auth"));
        hsh.put("Date of issue", getValue("poi_issue_date"));
        hsh.put("Serial number", getValue("poi_number"));

        hsh.put("Type of POA", getValue("poa_type"));
        hsh.put("Issuing authority1", getValue("poa_issuing_auth"));
        hsh.put("Date of issue1", getValue("poa_issue_date"));
        hsh.put("Serial number1", getValue("poa_number"));
        String strValue="";
        // Build the customer address as house number, then village, city, state and district. Each
        // non-blank part is appended with a leading comma. For example, "12", "Rampur", blank,
        // "UP", blank gives "12,Rampur,UP". A blank house number gives ",Rampur,UP".
        strValue = getValue("inst_addr_hno");
        if (strValue.trim().equalsIgnoreCase(""))
        {
        strValue="";
        }
        String strVillage= getValue("inst_addr_vill");
        if(!strVillage.trim().equalsIgnoreCase(""))
        {
            strValue=strValue +","+strVillage;

        }

        String strCity= getValue("inst_addr_city");
        if(!strCity.trim().equalsIgnoreCase(""))
        {
            strValue=strValue +","+strCity;
        }

        String strState= getValue("inst_addr_state");
        if(!strState.trim().equalsIgnoreCase(""))
        {
            strValue=strValue +","+strState;

        }

        String strdistrict= getValue("inst_addr_district");
        if(!strdistrict.trim().equalsIgnoreCase(""))
        {
            strValue=strValue +","+strdistrict;
        }

        hsh.put("Address", strValue);
        hsh.put("Service Type", m_str_servicetype);


        List<String> m_Lst_items = new ArrayList<String>();

        m_Lst_items.add("Date of Application");
        m_Lst_items.add("Receipt no");
        m_Lst_items.add("Franchisee Name");
        m_Lst_items.add("Address1");
        m_Lst_items.add("Pos Code");
        m_Lst_items.add("Connection applied");
        m_Lst_items.add("CAF serial no");
        m_Lst_items.add("Name");
        m_Lst_items.add("Gender");
        m_Lst_items.add("Date of Birth");
        m_Lst_items.add("Type of POI");
        m_Lst_items.add("Issuing authority");
        m_Lst_items.add("Date of issue");
        m_Lst_items.add("Serial number");
        m_Lst_items.add("Type of POA");
        m_Lst_items.add("Issuing authority1");
        m_Lst_items.add("Date of issue1");
        m_Lst_items.add("Serial number1");
        m_Lst_items.add("Address");
        m_Lst_items.add("Service Type");
        LoadData_latest(hsh, ll_data, m_Lst_items);

        // Cancel Button
        final RippleView btn_cancel = (RippleView) builder.findViewById(R.id.btn_cancel);
        btn_cancel.setTypeface(m_TypeaFace_Light);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();

            }
        });
        // Print Button
        final RippleView btn_Print = (RippleView) builder.findViewById(R.id.btn_receipt_print);
        btn_Print.setTypeface(m_TypeaFace_Light);
        btn_Print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                printReceipt();
                builder.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Label fixes below are tied to positions in the list from Show_Summay_Dialog_Latest, not to
     * key names. Index 3 is "Address1" and is shown as "Address"; indexes 15 to 17 are the POA
     * keys ending in "1". Adding or moving an entry before index 18 shifts every fixed label onto
     * the wrong row.
     */
    public void LoadData_latest(HashMap<String, String> hshData, LinearLayout Layout, List<String> lstfields) {
        int iCount = lstfields.size();
        for (int count = 0; count < iCount; count++) {
            try {
                LayoutInflater layoutInflate = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                final View inflateLayout = layoutInflate.inflate(R.layout.enroll_row_fms, null, true);
                TextView txt_Field = (TextView) inflateLayout.findViewById(R.id.textView1);
                TextView txt_divide = (TextView) inflateLayout.findViewById(R.id.textView2);
                TextView txtValue = (TextView) inflateLayout.findViewById(R.id.textView3);


                txt_Field.setText(lstfields.get(count));
                // Rows whose keys carry a suffix to stay unique get their display label here
                if(count==3||count==15||count==16||count==17)
                {
                    if(count==3)
                    {
                        txt_Field.setText("Address");
                    }
                    else  if(count==15)
                    {
                        txt_Field.setText("Issuing authority");
                    }
                    else  if(count==16)
                    {
                        txt_Field.setText("Date of issue");
                    }
                    else
                    {
                        txt_Field.setText("Serial number");
                    }

                }
                txtValue.setText(hshData.get(lstfields.get(count)));

                txt_Field.setTypeface(m_TypeaFace_Bold);
                txt_divide.setTypeface(m_TypeaFace_Bold);
                txtValue.setTypeface(m_TypeaFace_Bold);



                Layout.addView(inflateLayout);


            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }


    }

    /**
     * Opens the Bluetooth printer at strAdress, builds the plain-text acknowledgement and sends it
     * as one byte block. An exception anywhere, including while opening the connection, returns
     * true rather than false.
     */
    public boolean GenerateReceipt_Latest(String strAdress ) {
        try {

            // Both printer helpers are created together on first use and reused afterwards. Only
            // the connection is opened again on every call.
            if (m_calOnPrinter == null) {
                m_calOnPrinter = new CalonThermalPrinter();
                m_bluetoohPrinter = new Bluetooth_ThermalAPI();
            }

            m_calOnPrinter.openBT(strAdress);
            String strName = "";
            if (m_nCase == 0)
                strName = getValue("first_name");
            else
                strName = (getValue("first_name") + " " + getValue("cust_last_name"));

            String strValue="";
            strValue = getValue("inst_addr_hno");
            if (strValue.trim().equalsIgnoreCase(""))
            {
                strValue="";
            }
            String strVillage= getValue("inst_addr_vill");
            if(!strVillage.trim().equalsIgnoreCase(""))
            {
                strValue=strValue +","+strVillage;

            }

            String strCity= getValue("inst_addr_city");
            if(!strCity.trim().equalsIgnoreCase(""))
            {
                strValue=strValue +","+strCity;
            }

            String strState= getValue("inst_addr_state");
            if(!strState.trim().equalsIgnoreCase(""))
            {
                strValue=strValue +","+strState;

            }

            String strdistrict= getValue("inst_addr_district");
            if(!strdistrict.trim().equalsIgnoreCase(""))
            {
                strValue=strValue +","+strdistrict;
            }

            String strReceipt = "";
            strReceipt += "Acknowledgement Receipt";

            strReceipt += "\n\n";
            strReceipt += "\n" + "Date of Application:" + m_strDate_Time;
            strReceipt += "\n" + "Receipt no:" + m_strReceipt_No;
            strReceipt += "\n" + "Franchisee Name:" + m_appSettings.getAppSetting("FranchiseeName");
            // Franchisee address. The customer address further down reuses the same "Address:"
            // label, just as the POI and POA lines share theirs.
            strReceipt += "\n" + "Address:" + m_appSettings.getAppSetting("FrachiseeAddress");
            strReceipt += "\n" + "Connection applied:" + m_str_servicetype;
            strReceipt += "\n" + "CAF serial no:" + m_strCaF_No;
            strReceipt += "\n" + "Pos Code:" + m_StrfmsFranchiseeCode;
            strReceipt += "\n" + "Name:" + strName;
            strReceipt += "\n" + "Gender:" + getValue("gender");
            strReceipt += "\n" + "Date of Birth:" + getValue("dob");
            strReceipt += "\n" + "Type of POI:" + getValue("poi_type");
            strReceipt += "\n" + "Issuing authority:" + getValue("poi_issuing_auth");
            strReceipt += "\n" + "Date of issue:" + getValue("poi_issue_date");
            strReceipt += "\n" + "Serial number:" + getValue("poi_number");

            strReceipt += "\n" + "Type of POA:" + getValue("poa_type");
            strReceipt += "\n" + "Issuing authority:" + getValue("poa_issuing_auth");
            strReceipt += "\n" + "Date of issue:" + getValue("poa_issue_date");
            strReceipt += "\n" + "Serial number:" + getValue("poa_number");
            strReceipt += "\n" + "Address:" + strValue;

            strReceipt += "\n" + "Service Type:" + m_str_servicetype;
            // getBytes uses the platform default charset.
            byte[] bytes = m_bluetoohPrinter.font_Size_32(strReceipt).getBytes();
            return m_calOnPrinter.printData(bytes);

        } catch (Exception e) {
            e.printStackTrace();
            return true;

        }

    }
    /**
     * Row indexes here follow the caller's list order. Highlighting and hidden dividers move if
     * that list is reordered.
     */
    public void LoadData(HashMap<String, String> hshData, LinearLayout Layout, List<String> lstfields) {
        int iCount = lstfields.size();
        for (int count = 0; count < iCount; count++) {
            try {
                LayoutInflater layoutInflate = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                final View inflateLayout = layoutInflate.inflate(R.layout.enroll_row, null, true);
                TextView txt_Field = (TextView) inflateLayout.findViewById(R.id.textView1);
                TextView txt_divide = (TextView) inflateLayout.findViewById(R.id.textView2);
                TextView txtValue = (TextView) inflateLayout.findViewById(R.id.textView3);


                txt_Field.setText(lstfields.get(count));
                txtValue.setText(hshData.get(lstfields.get(count)));
                // The substring checks are case-sensitive, so a type must contain the tokens
                // exactly as written to take the second branch.
                if(!(m_strTypeShowFields.contains("MNP")||m_strTypeShowFields.contains("PREPAID_TO")||m_strTypeShowFields.contains("POSTPAID_TO")||m_strTypeShowFields.contains("SIM REPLACEMENT")))
                {
                    // Outside the MNP, port and SIM replacement types, rows 8 and 10 and the UIDAI
                    // row are coloured orange. That row is 17 for POSTPAID and 16 otherwise. Rows
                    // 8 and 10 also lose their divider, but the UIDAI row keeps it.
                    int nUIDAI = 17;
                    String strUIDAI = getValue("customer_type");

                    if (m_strType.equalsIgnoreCase("POSTPAID")) {
                        nUIDAI = 17;
                    } else {
                        nUIDAI = 16;
                    }
                    if (count == 8||count == 10 || count == nUIDAI) {
                        txt_Field.setTextColor(getResources().getColor(android.R.color.holo_orange_dark));
                        if (count != nUIDAI) {
                            txt_divide.setVisibility(View.GONE);
                        }

                    }

                }
                else
                {
                    String strUIDAI = getValue("customer_type");
                    // For MNP, port and SIM replacement types, row 8 and the UIDAI row (15 for
                    // POSTPAID, 14 otherwise) are coloured orange. Only row 8 loses its divider.
                    // These indexes assume the caller's list order for that type.
                    int nUIDAI=14;
                    if(m_strType.equalsIgnoreCase("POSTPAID"))
                    {
                        nUIDAI=15;
                    }
                    else
                    {
                        nUIDAI=14;
                    }
                    if (count==8||count==nUIDAI )
                    {
                        txt_Field.setTextColor(getResources().getColor(android.R.color.holo_orange_dark));
                    }
                    if (count==8  )
                    {
                        txt_divide.setVisibility(View.GONE);
                    }
                }

                txt_Field.setTypeface(m_TypeaFace_Bold);
                txt_divide.setTypeface(m_TypeaFace_Bold);
                txtValue.setTypeface(m_TypeaFace_Bold);


                Layout.addView(inflateLayout);


            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }


    }

    /**
     * Same flow as the agent declaration, applied to m_chk2. The second line's text is replaced
     * and the third line is hidden.
     */
    public void Show_Subscriber_Declaration() {

        final Dialog builder = new Dialog(this);
        builder.setCancelable(false);
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View migrate = inflater.inflate(R.layout.sub_declare, null, false);
        builder.setCanceledOnTouchOutside(false);

        builder.setContentView(migrate);
        TextView txt_title = (TextView) builder.findViewById(R.id.title);
        txt_title.setTypeface(m_TypeaFace_Bold);
        TextView txt_1 = (TextView) builder.findViewById(R.id.txt_1);
        txt_1.setTypeface(m_TypeaFace_Light);
        TextView txt_2 = (TextView) builder.findViewById(R.id.txt_2);
        txt_2.setTypeface(m_TypeaFace_Light);
        txt_2.setText("b) My biometric authentication can be treated as my signature");

        TextView txt_3 = (TextView) builder.findViewById(R.id.txt_3);
        txt_3.setTypeface(m_TypeaFace_Light);
        txt_3.setVisibility(View.GONE);

        RippleView btn_ok = (RippleView) builder.findViewById(R.id.btn_ok);
        btn_ok.setTypeface(m_TypeaFace_Light);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_chk2.setChecked(true);
                builder.dismiss();


            }
        });
        // Cancel Button
        final RippleView btn_cancel = (RippleView) builder.findViewById(R.id.btn_cancel);
        btn_cancel.setTypeface(m_TypeaFace_Light);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_chk2.setChecked(false);
                builder.dismiss();

            }
        });


        builder.show();

    }
    /**
     * Only a visible EditText tagged "email" is changed. The empty filter array drops every input
     * filter, including any length limit, before the email keyboard type is set.
     */
    public void changeEmailPatter() {

        View et = m_ScrollView.findViewWithTag("email");
        if (et != null) {
            if (et.getVisibility() == View.VISIBLE) {
                if (et instanceof EditText) {
                    EditText edt = (EditText) et;
                    InputFilter[] filterArray = new InputFilter[0];
                    edt.setFilters(filterArray);
                    edt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);




                }


            }

        }
    }
    /**
     * Requests plans for planType using the current connection type and circle settings.
     */
    public void GetPlans(String planType)
    {
        try
        {

            JSONObject m_jsondata = new JSONObject();
            LinkedHashMap<String, String> ConnectionTypeData = m_hshComFieldsData.get("connection_type");
            // An empty m_strType falls back to the PREPAID connection type code.
            if (!m_strType.equalsIgnoreCase("")) {
                m_jsondata.put("connection_type", ConnectionTypeData.get(m_strType));

            } else {
                m_jsondata.put("connection_type", ConnectionTypeData.get("PREPAID"));
            }
            m_jsondata.put("CIRCLE_CODE",m_appSettings.getAppSetting("CircleCode"));
            m_jsondata.put("TYPE_OF_CAF",planType);
            m_jsondata.put("DB_LINK",m_appSettings.getAppSetting("DBLink"));
            m_jsondata.put("BO_DBLink",m_appSettings.getAppSetting("BODbLink"));
            m_jsondata.put("CIRCLE_SHORT_CODE",m_appSettings.getAppSetting("CircleShortCode"));
            m_jsondata.put("MAPPING_CODE",m_appSettings.getAppSetting("MappingCode"));
            m_jsondata.put("SSA_CODE",m_appSettings.getAppSetting("SSACode"));
            m_jsondata.put("SALES_CHANNEL_ID",m_appSettings.getAppSetting("SalesChannelID"));
            m_jsondata.put("SSA_NAME",m_appSettings.getAppSetting("SSAName"));
            m_jsondata.put("USER_ID",m_appSettings.getAppSetting("UserId"));
            m_jsondata.put("USER_FLAG",m_appSettings.getAppSetting("UserFlag"));
            m_jsondata.put("ZONE_CODE",m_appSettings.getAppSetting("CircleZoneCode"));
            m_jsondata.put("SOURCE","M");
            // For UserFlag "6" the CSC code is the mapping code; for every other flag it is the
            // user code.
            if(m_appSettings.getAppSetting("UserFlag").equalsIgnoreCase("6"))
            {
                m_jsondata.put("CSC_CODE",m_appSettings.getAppSetting("MappingCode"));
            }
            else
            {
                m_jsondata.put("CSC_CODE",m_appSettings.getAppSetting("UserCode"));
            }
            // The URL is written to the audit log before the request starts.
            String[] taskparams = {"12", m_strURL + "/bsnl/OnboardIntegrationService/getPlans", m_jsondata.toString()};
            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "GetPlans", "GetPendingCAFS", "URL : " + taskparams[1]);
            setupTask(taskparams);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
}
