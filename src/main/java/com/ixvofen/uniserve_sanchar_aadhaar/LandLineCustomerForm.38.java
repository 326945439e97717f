package com.ixvofen.uniserve_sanchar_aadhaar;
import SecuGen.FDxSDKPro.SGFingerPresentEvent;

import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.evolute.bluetooth.BluetoothComm;
import com.evolute.impressivedemo.GlobalPool;
import com.evolute.mbs.util.HexString;
import com.cynevio.api.BaudChange;
import com.cynevio.api.FPS;
import com.cynevio.api.FpsConfig;
import com.cynevio.api.FpsImageAPI;
import com.cynevio.api.Printer;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AlertClass;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AppSettings;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.NetWorkStatus;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.NewFileUtils;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;
import com.mantra.mfs100.MFS100Event;
import com.morpho.capture.AuthBfdCap;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LandLineCustomerForm extends Activity implements ITaskCompleteListener,
        AuthBfdCap, SGFingerPresentEvent,
        Thread.UncaughtExceptionHandler,MFS100Event {
    public static ProgressDialog prgDialog;
    static ProgressDialog dlgpd;
    LinearLayout ll_attahPOA;
    LinearLayout ll_attachPOI;
    LinkedHashMap<String, LinkedHashMap<String, String>> m_hshComFieldsData;
    Context m_applicationContext;
    AlertClass m_alert;
    public static  Printer ptr ;
    boolean m_bPrint_Receipt;
    String m_strURL;
    LinearLayout m_ScrollView;
    AppSettings m_appSettings;
    List<String> m_lstMandatoryImages;
    TextView m_tv_DeclAdharValue;
    ImageView m_iv_DeclSubscriber;
    RippleView m_RippleAuthenticate;
    OutputStream outputStream;
    InputStream inputstream;
    LinearLayout ll_Attach__ekyc_attachPOI;
    String m_strJOB_ID;
    File m_File_wings;
    boolean m_bFmsImage_hide;
    private byte[] image;
    byte[] bMinutiaeData = null;
    byte[] bBmpData = null; // image bitmap data
    byte[] bCmpData = null;
    byte[] bUncmpData = null;
    boolean m_bFmsImage_optioanl;
    private int iRetVal = 0;
    public static boolean blnResetBtnEnable = false;
    String m_strMacAddress;
    private GlobalPool mGP;
    FPS fps;
    static BaudChange bdchange;
    String m_strBill_exchange_code;
    String   m_strBill_main_locality;
    String  m_strBill_sub_locality;
    String m_strInst_exchange_code ;
    String m_strInst_main_locality;
    String m_strInst_sub_locality;
    Handler hander;
    HashMap<String, String> mhsh_Wings_Tariff_Plans;
    /**
     * getDefaultAdapter returns null when the device has no Bluetooth adapter. Code that uses mBT
     * checks for this.
     */
    public static BluetoothAdapter mBT = BluetoothAdapter.getDefaultAdapter();

    /**
     * When blnHideOrShow is true, the POA section is hidden and POI takes the combined "POI/POA"
     * label. POA is removed from the mandatory list and its temp image is deleted. When false, the
     * section comes back, and POA becomes mandatory again only if m_bFmsImage_hide is set and
     * images are not optional. A trailing " *" marks the label as mandatory.
     */
    public void hide_or_showImage_and_Header(String strApplicationType,boolean blnHideOrShow) {
        LinearLayout LinearPOA = (LinearLayout) findViewById(R.id.ll_proofOfAddress);
        TextView tv_poi = (TextView) findViewById(R.id.tv_poi);
        // These view lookups can return null and are checked below. ll_attachPOI and ll_attahPOA
        // themselves must already be set.
        TextView label = (TextView) ll_attachPOI.findViewWithTag("labelPOI");
        if (blnHideOrShow) {
            // hide
            if(m_lstMandatoryImages.contains("POA")) {
                m_lstMandatoryImages.remove("POA");
            }
            ImageView mImageView = (ImageView)ll_attahPOA.findViewWithTag("POA");
            mImageView.setImageResource(R.drawable.new_photo);
            mImageView.setBackgroundResource(R.drawable.photo_image_custom);
            File root = new NewFileUtils().getRootDir(LandLineCustomerForm.this);
            File poa_path = new File(root, "KYC_Onboard/images/"+m_strJOB_ID);
            // The temp file name follows the "<tag>_temp.jpeg" pattern under the job's image
            // folder.
            File poa_temp = new File(poa_path, "POA" +"_temp.jpeg");
            if(poa_temp.exists())
                poa_temp.delete();
            if (tv_poi != null) {
                tv_poi.setText(getResources().getString(R.string.tv_POI)+"/"+getResources().getString(R.string.tv_POA));
            }
            if (label != null) {
                if(m_bFmsImage_optioanl){
                    label.setText("POI" + "/" + "POA");
                }else{
                    label.setText("POI" + "/" + "POA" + " *");
                }
            }
            if (LinearPOA != null) {
                LinearPOA.setVisibility(View.GONE);
            }
            ll_attahPOA.setVisibility(View.GONE);

        } else {
            if(m_bFmsImage_hide) {
                // The contains check keeps POA from being listed twice when this runs repeatedly.
                if(!m_lstMandatoryImages.contains("POA") ){
                    if(!m_bFmsImage_optioanl){
                        m_lstMandatoryImages.add("POA");
                    }
                }
            }
            if (tv_poi != null) {
                tv_poi.setText(R.string.tv_POI);
            }
            if (label != null) {
                if(m_bFmsImage_optioanl){
                    label.setText("POI" );
                }else{
                    label.setText("POI" + " *");
                }
            }
            if (LinearPOA != null) {
                LinearPOA.setVisibility(View.VISIBLE);
            }
            ll_attahPOA.setVisibility(View.VISIBLE);

        }
    }


    /**
     * Type 0 clears the installation address fields and type 1 clears the billing ones. Any other
     * value does nothing.
     */
    private void clearingdata(int type) {
        if(type==0){
            setValueEmptyAndEnable("inst_main_locality","");
            setValueEmptyAndEnable("inst_sub_locality","");
            setValueEmptyAndEnable("inst_exchange_code","");
            setValueEmptyAndEnable("INSTAL_ADDR_PINCODE","");
            setValueEmptyAndEnable("inst_category","");
            setValueEmptyAndEnable("INST_GST_STATE_CODE","");

            AutoCompleteTextView inst_main_locality = (AutoCompleteTextView)m_ScrollView.findViewWithTag("inst_main_locality");
            AutoCompleteTextView inst_sub_locality = (AutoCompleteTextView)m_ScrollView.findViewWithTag("inst_sub_locality");
            AutoCompleteTextView inst_exchange_code = (AutoCompleteTextView) m_ScrollView.findViewWithTag("inst_exchange_code");
            AutoCompleteTextView INST_GST_STATE_CODE = (AutoCompleteTextView) m_ScrollView.findViewWithTag("INST_GST_STATE_CODE");

            // Removing the adapters drops suggestion lists that belonged to the earlier selection.
            // Each tagged view must exist, or this throws.
            inst_main_locality.setAdapter(null);
            inst_sub_locality.setAdapter(null);
            inst_exchange_code.setAdapter(null);
            INST_GST_STATE_CODE.setAdapter(null);

            // The cached selections are reset together with the fields so they stay in step.
            m_strInst_main_locality = "";
            m_strInst_sub_locality = "";
            m_strInst_exchange_code = "";

        }else if(type==1){
            setValueEmptyAndEnable("bill_main_locality","");
            setValueEmptyAndEnable("bill_sub_locality","");
            setValueEmptyAndEnable("bill_exchange_code","");
            setValueEmptyAndEnable("BILL_ADDR_PINCODE","");
            setValueEmptyAndEnable("bill_category","");
            setValueEmptyAndEnable("BILL_GST_STATE_CODE","");

            AutoCompleteTextView bill_main_locality = (AutoCompleteTextView)m_ScrollView.findViewWithTag("bill_main_locality");
            AutoCompleteTextView bill_sub_locality = (AutoCompleteTextView)m_ScrollView.findViewWithTag("bill_sub_locality");
            AutoCompleteTextView bill_exchange_code = (AutoCompleteTextView)m_ScrollView.findViewWithTag("bill_exchange_code");
            AutoCompleteTextView BILL_GST_STATE_CODE = (AutoCompleteTextView) m_ScrollView.findViewWithTag("BILL_GST_STATE_CODE");

            bill_main_locality.setAdapter(null);
            bill_sub_locality.setAdapter(null);
            bill_exchange_code.setAdapter(null);
            BILL_GST_STATE_CODE.setAdapter(null);

            m_strBill_main_locality = "";
            m_strBill_sub_locality = "";
            m_strBill_exchange_code = "";
        }

    }



    /**
     * When the Aadhaar document is attached, document_type becomes optional and its label loses
     * the "*". Otherwise it is added once to the mandatory list and marked with "*".
     */
    private void poiimage_valid(boolean aadhar_attached,String document_type) {
        View label = ll_Attach__ekyc_attachPOI.findViewWithTag("label" + document_type);
        if (aadhar_attached) {
            if(m_lstMandatoryImages.contains(document_type)) {
                m_lstMandatoryImages.remove(document_type);
            }
            if (label instanceof TextView) {
                TextView l = (TextView) label;
                l.setText(document_type);
            }
        } else {
            if(!m_lstMandatoryImages.contains(document_type)) {
                m_lstMandatoryImages.add(document_type);
            }
            if (label instanceof TextView) {
                TextView l = (TextView) label;
                l.setText(document_type + "*");

            }
        }
    }


    private void deletefile_wings() {
        File rootPath;
        rootPath = new NewFileUtils().getRootDir(this);
        File f;
        // This is the TARIFF_ID image path inside the same per-job folder that makeDirfile
        // creates. A missing file is not an error.
        f = new File(rootPath + "/KYC_Onboard/images/"+m_strJOB_ID+"/"+"TARIFF_ID" + ".jpeg");
        if(f.exists()){
            f.delete();

        }
    }




    private void makeDirfile(boolean exist) {

        File rootPath;
        rootPath = new NewFileUtils().getRootDir(this);

        String parent = rootPath + "/KYC_Onboard/images"+"/"+m_strJOB_ID;
        m_File_wings = new File(parent);
        // mkdirs also creates missing parent folders. Its result is not checked.
        if (!m_File_wings.exists())
            m_File_wings.mkdirs();


    }

    private void loadFMSDistricts(String str_org_code) {

        try{
            // The request body combines stored FMS zone and circle settings with the chosen state
            // code. If building it throws, the error is only printed and no request is sent.
            JSONObject object = new JSONObject();
            object.put("U_ID",m_appSettings.getAppSetting("UserId"));
            object.put("ZONE_SH_CODE", m_appSettings.getAppSetting("FMSZone"));
            object.put("CIRCLE_SH_CODE",m_appSettings.getAppSetting("FMSCircle"));
            object.put("STATE",str_org_code);
            setupTask(new String[]{"56",m_strURL+"/bsnl/Exchange/loadFMSDistricts",object.toString()});

        } catch (Exception e) {

            e.printStackTrace();
        }


    }



    public void createFingerPrintImageView(String label, String aadharnuber) {

    }

    public void createSignatureCapture(String label, String aadharnuber) {

    }

    public int getChildConnCount(String label) {
        return 0;
    }

    public void load_Wings_tariff_Plan_Codes(){
        try {
            JSONArray jsonArtifacts = null;
            // A null or empty setting leaves the plan map untouched.
            String wings_tariff_plan_codes = m_appSettings
                    .getAppSetting("WINGS_TARIFF_PLAN_REVISED");
            if (wings_tariff_plan_codes != null) {
                if (!wings_tariff_plan_codes.isEmpty()) {
                    wings_tariff_plan_codes = convertStandardJSONString(wings_tariff_plan_codes);
                    jsonArtifacts = new JSONArray(wings_tariff_plan_codes);
                }
            }
            if (jsonArtifacts == null) {
                return;
            }

            String PLAN_ID = "";
            new ArrayList<String>();
            for (int i = 0; i < jsonArtifacts.length(); i++) {
                JSONObject o = jsonArtifacts.getJSONObject(i);
                PLAN_ID = o.getString("PLAN_ID");
                // The map key is the trimmed display value. A repeated DD_VALUE keeps the later
                // PLAN_ID. A missing key stops the loop, and entries already stored stay.
                String DD_VALUE = o.getString("DD_VALUE").trim();
                mhsh_Wings_Tariff_Plans.put(DD_VALUE,PLAN_ID);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This returns "" instead of null when either the section or the field is missing.
     */
    private String Aadhar_unique_code(String Ap_opt,
                                      String Ap_Human_Verification_Scan_SECTION_3I) {
        LinkedHashMap<String, String> fieldData = m_hshComFieldsData
                .get(Ap_opt);
        if (fieldData != null) {
            String Aadhar_unique_code = fieldData
                    .get(Ap_Human_Verification_Scan_SECTION_3I);
            if (Aadhar_unique_code != null) {
                return Aadhar_unique_code;
            }
        }

        return "";

    }

    /**
     * Every backslash is removed first, so a JSON value that carries escaped JSON text becomes
     * real nested JSON. For example "{\"a\":1}" becomes "{"a":1}", and then the quotes around the
     * braces are dropped to give {"a":1}. Backslashes inside ordinary string values are removed
     * too.
     */
    public static String convertStandardJSONString(String data_json) {
        data_json = data_json.replace("\\", "");
        data_json = data_json.replace("\"{", "{");
        data_json = data_json.replace("}\",", "},");
        data_json = data_json.replace("}\"", "}");
        data_json = data_json.replace("\"[", "[");
        data_json = data_json.replace("]\"", "]");
        return data_json;
    }

    private void callEnhanceActivity() {

    }

    protected boolean BluetoothConn() {

        return false;
    }



    public void showBaudRateSelection() {

    }



    public class ViewDetailsAdapter extends BaseAdapter {

        Context activity;
        LayoutInflater inflater = null;
        List<LinkedHashMap<String, String>> m_lst_dedupe_data;

        public ViewDetailsAdapter(Context applicationContext, List<LinkedHashMap<String, String>> Device_ids) {
            m_lst_dedupe_data = Device_ids;
            this.activity = applicationContext;
        }

        public int getCount() {
            return m_lst_dedupe_data.size();
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater fontinflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            inflater = fontinflater;
            View vi = convertView;
            // A new row is inflated only when there is no recycled view to reuse.
            if (vi == null) {
                vi = inflater.inflate(R.layout.dedup_list_row, null);
            }
            // Rows are bound on every call so recycled views show the current item
            TextView tv_msisdn = (TextView) vi.findViewById(R.id.tv_msisdn);
            TextView tv_name = (TextView) vi.findViewById(R.id.tv_name);
            TextView tv_fname = (TextView) vi.findViewById(R.id.tv_fathername);
            LinkedHashMap<String, String> stringLinkedHashMap = m_lst_dedupe_data.get(position);
            tv_msisdn.setText(stringLinkedHashMap.get("MSISDN"));
            tv_name.setText(stringLinkedHashMap.get("NAME"));
            tv_fname.setText(stringLinkedHashMap.get("FATHER_NAME"));
            return vi;
        }
    }




    private class connSocketTask extends AsyncTask<String, String, Integer> {
        private static final int CONN_FAIL = 1;
        private static final int CONN_SUCCESS = 2;
        private ProgressDialog mpd = null;

        @Override
        public void onPreExecute() {
            mpd = new ProgressDialog(LandLineCustomerForm.this);
            mpd.setMessage(getString(R.string.actMain_msg_device_connecting));
            mpd.setCancelable(false);
            mpd.setCanceledOnTouchOutside(false);
            mpd.show();
        }

        @Override
        protected Integer doInBackground(String... params) {
            // The connection result is turned into one of two codes that onPostExecute checks.
            if (mGP.createConn(params[0])) {
                return CONN_SUCCESS;
            }

            return CONN_FAIL;
        }
        @Override
        public void onPostExecute(Integer result) {
            mpd.dismiss();
            if (CONN_SUCCESS == result) {
                // The reset button is allowed only after the device has connected.
                blnResetBtnEnable = true;

                try {
                    // If construction throws, the error is ignored and bdchange keeps its earlier
                    // value. The baud task still starts.
                    bdchange = new BaudChange(Dashboard.impressSetUp, BluetoothComm.mosOut, BluetoothComm.misIn);
                } catch (Exception e) {
                }
                new LandLineCustomerForm.BaudRateTask().execute(new Integer[]{0});
            } else {
                Toast.makeText(LandLineCustomerForm.this, getString(R.string.actMain_msg_device_connect_fail), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return true;
    }




    public class FpsImagecompressed extends AsyncTask<Integer, Integer, Integer> {

        @Override
        protected void onPreExecute() {
            Horigontalprogress(m_applicationContext,
                    "Place your finger for capture and please wait for the response...");
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            try {
                image = new byte[3500];
                iRetVal = fps.iGetFingerImageCompressed(image, new FpsConfig(1, (byte) 15));
                // A negative result from the capture call is returned as is, and no image data is
                // read.
                if (iRetVal < 0) {

                    return iRetVal;
                } else {

                    bCmpData = fps.bGetImageData();
                    bMinutiaeData = fps.bGetMinutiaeData();
                    Log.i("Minutiae", "Image Compressed Data:\n" + HexString.bufferToHex(bMinutiaeData));
                    bUncmpData = FpsImageAPI.bGetUncompressedRawData(bCmpData);
                    bBmpData = FpsImageAPI.ConvertRaw2bmp(bUncmpData);
                }

            } catch (NullPointerException e) {
                iRetVal = -100;
                return iRetVal;
            }
            return iRetVal;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            dlgpd.setIndeterminate(false);
            super.onProgressUpdate(progress);
        }

        @Override
        protected void onPostExecute(Integer i) {
            dlgpd.dismiss();
            // iRetVal holds the same value that doInBackground returned. Only values above zero
            // count as a successful capture, and zero matches no branch, so no message is shown
            // for it.
            if (iRetVal == -100) {
                hander.obtainMessage(-100, "Device not connected").sendToTarget();

            } else if (iRetVal > 0) {
                try {


                    File rootPath = new NewFileUtils().getRootDir(LandLineCustomerForm.this);

                    File ourImageFile = new File(rootPath, "/FingerPrint/images/");
                    if (!ourImageFile.exists()) {
                        // If the directory cannot be created, handling stops here, so no image is
                        // shown and no declaration request is sent.
                        if (!ourImageFile.mkdirs()) {
                            Log.d("Error", "Failed to create directory");
                            return;
                        }
                    }

                    Bitmap flatbitmap = BitmapFactory.decodeByteArray(bBmpData, 0, bBmpData.length);

                    // A bitmap that cannot be decoded leaves the screen unchanged. Authenticate is
                    // enabled only after a readable image exists.
                    if (flatbitmap != null) {

                        m_RippleAuthenticate.setEnabled(true);

                        m_iv_DeclSubscriber.setImageBitmap(flatbitmap);
                        // The declaration request is sent only when the network is up. Otherwise
                        // the user gets a toast and the capture is not sent.
                        if (NetWorkStatus.getNetWorkStatus()) {
                            Sub_Declaration(m_tv_DeclAdharValue.getText().toString());
                        } else {
                            m_alert.showToast("Network Failure, Check Internet Connection");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (iRetVal == -52) {
                hander.obtainMessage(1, "Peripheral is inactive").sendToTarget();
            } else if (iRetVal == -2) {
                hander.obtainMessage(1, "Capture finger time out").sendToTarget();
            } else if (iRetVal == -50) {
                hander.obtainMessage(1, "Illegal library").sendToTarget();
            } else if (iRetVal == -1) {
                hander.obtainMessage(1, "Captured template verification is failed,Wrong finger placed").sendToTarget();
            } else if (iRetVal == -3) {
                hander.obtainMessage(1, "Parameter error").sendToTarget();
            } else if (iRetVal == -53) {
                hander.obtainMessage(1, "Library is in demo version").sendToTarget();
            } else if (iRetVal == -53) {
                hander.obtainMessage(1, "Connected  device is not license authenticated.").sendToTarget();
            } else if (iRetVal == -50) {
                hander.obtainMessage(1, "Library not valid").sendToTarget();
            }
            super.onPostExecute(i);
        }
    }

    @Override
    public void setQlyFinger(int iQly) {

    }


    public class BaudRateTask extends AsyncTask<Integer, Integer, Integer> {
        @Override
        protected void onPreExecute() {
            ProgressDialog(LandLineCustomerForm.this, "Please Wait ...");
            super.onPreExecute();

        }

        @Override
        protected Integer doInBackground(Integer... params) {
            try {

                // A result of 10 means the peripheral accepted the switch to 115200. The link is
                // then closed and reopened, and the Bluetooth side is switched last, on the
                // streams read again after reconnecting. This takes at least 12 seconds of
                // sleeping, which is why it runs in doInBackground.
                iRetVal = bdchange.iSwitchPeripheral1152();
                if (iRetVal == 10) {
                    Thread.sleep(3000);
                    // The shared streams are cleared before closeConn, so nothing keeps writing to
                    // the old connection.
                    BluetoothComm.mosOut = null;
                    BluetoothComm.misIn = null;
                    mGP.closeConn();
                    Thread.sleep(3000);
                    if (mBT != null) {
                        // An ongoing Bluetooth discovery slows new connections, so it is stopped
                        // before reconnecting. mBT is null on devices without Bluetooth.
                        mBT.cancelDiscovery();
                    }
                    Thread.sleep(3000);
                    if (mGP.createConn(m_strMacAddress)) {
                        mGP.mBTcomm.isConnect();
                    }
                    Thread.sleep(3000);
                    // This uses whatever BluetoothComm holds after createConn. If reconnecting
                    // failed, these may still be the null values set above.
                    bdchange.iSwitchBT1152(BluetoothComm.mosOut, BluetoothComm.misIn);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // If an exception is thrown, iRetVal keeps whatever value it last had. onPostExecute
            // then reports according to that value.
            return iRetVal;
        }

        @Override
        protected void onPostExecute(Integer i) {
            prgDialog.dismiss();
            if (iRetVal == 10) {
                // Both branches build their device object on the same switched streams. The
                // receipt flag decides whether printing or finger capture runs next.
                if (m_bPrint_Receipt) {

                    ptr = new Printer(Dashboard.impressSetUp, BluetoothComm.mosOut, BluetoothComm.misIn);


                    new Evolute_Print().execute(0);
                } else {
                    outputStream = BluetoothComm.mosOut;
                    inputstream = BluetoothComm.misIn;
                    fps = new FPS(Dashboard.impressSetUp, outputStream, inputstream);

                    new FpsImagecompressed().execute(0);
                }

            } else if (iRetVal == -1) {
                Toast.makeText(getApplicationContext(), "Switch Baud Rate 115200 Failed", Toast.LENGTH_LONG).show();
            } else if (iRetVal == -11) {
                hander.obtainMessage(1, "No response from impress device").sendToTarget();
            } else if (iRetVal == -51) {
                hander.obtainMessage(1, "Library is in demo version").sendToTarget();
            } else if (iRetVal == -53) {
                hander.obtainMessage(1, "Connected  device is not license authenticated.").sendToTarget();
            } else if (iRetVal == -50) {
                hander.obtainMessage(1, "Library not valid").sendToTarget();
            }
        }
    }

}
