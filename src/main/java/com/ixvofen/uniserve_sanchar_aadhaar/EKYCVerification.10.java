package com.ixvofen.uniserve_sanchar_aadhaar;
import SecuGen.FDxSDKPro.SGFingerPresentEvent;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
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
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AlertClass;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AppSettings;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AuditLog;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.NewFileUtils;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;
import com.mantra.mfs100.MFS100Event;
import com.morpho.capture.AuthBfdCap;
import com.startek.fm210.tstlib;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * This screen captures agent and subscriber fingerprints for eKYC and implements the callback
 * interfaces of several fingerprint-reader libraries.
 */
public class EKYCVerification extends Activity
        implements ITaskCompleteListener, AuthBfdCap, SGFingerPresentEvent, Thread.UncaughtExceptionHandler, MFS100Event {

    /**
     * This is 1 while a Startek image fetch is running and 0 otherwise.
     */
    private int FM220_SnapIsBusy = 0;
    private int FM220_Connect_Status = -1;

    public static boolean blnResetBtnEnable = false;
    /**
     * The default adapter is null on devices without Bluetooth, so it is null-checked before use.
     */
    public static BluetoothAdapter mBT = BluetoothAdapter.getDefaultAdapter();
    public static ProgressDialog prgDialog;
    boolean m_bAgent_Auth = true;
    private GlobalPool mGP;
    String m_strMacAddress;

    static ProgressDialog dlgpd;
    ImageView m_iv_AgentFinger;
    ImageView m_iv_SubscriberFinger;
    AlertClass m_alert;
    AppSettings m_appSettings;
    EditText m_et_Sub_Aadhar_No;
    ArrayList<String> m_lstAadharNos = new ArrayList<String>();
    byte[] data = null;
    AutoCompleteTextView m_et_Agent_Aadhar_No;
    RippleView m_RippleAuthenticate;
    Context m_applicationContext;
    AutoListAdapter m_Aadhar_adapter;
    LinkedHashMap<String, String> m_hashMap_Aadhar_Data;
    String m_strSubscriberAdharNo, m_strAgentAadharNo;
    final Context context;
    private int iRetVal;
    Handler hander;
    byte[] bCmpData, bBmpData, bMinutiaeData, bUncmpData;
    private byte[] bMapArray;
    private byte[] image = new byte[0];
    static BaudChange bdchange;
    FPS fps;
    OutputStream outputStream;
    InputStream inputstream;
    private IntentFilter filter;
    String m_strSerialNumber;

    @Override
    public void setQlyFinger(int quality) {

    }

    public void showBaudRateSelection() {
    }

    /**
     * This captures one compressed fingerprint over the Bluetooth streams and shows it for the
     * agent or the subscriber, depending on m_bAgent_Auth.
     */
    public class FpsImagecompressed extends AsyncTask<Integer, Integer, Integer> {

        @Override
        protected void onPreExecute() {
            Horigontalprogress(m_applicationContext, getResources().getString(R.string.txt_fp_place));
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            try {
                // A fresh 3500-byte buffer is allocated on every capture before the device call
                // fills it.
                image = new byte[3500];
                iRetVal = fps.iGetFingerImageCompressed(image, new FpsConfig(1, (byte) 15));
                // Negative results are returned as they are, and onPostExecute turns them into
                // messages.
                if (iRetVal < 0)
                    return iRetVal;
                bCmpData = fps.bGetImageData();
                bMinutiaeData = fps.bGetMinutiaeData();
                Log.i("Minutiae", "Image Compressed Data:\n"
                        + HexString.bufferToHex(bMinutiaeData));
                bUncmpData = FpsImageAPI.bGetUncompressedRawData(bCmpData);
                bBmpData = FpsImageAPI.ConvertRaw2bmp(bUncmpData);
            } catch (NullPointerException npe) {
                // A NullPointerException anywhere in the capture, for example when fps was never
                // created, is mapped to -100 and shown as "Device not connected".
                iRetVal = -100;
                return iRetVal;
            }
            return iRetVal;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            dlgpd.setIndeterminate(false);

            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Integer result) {

            dlgpd.dismiss();
            // This reads the field iRetVal rather than result. Both hold the same value, because
            // doInBackground returns the field.
            if (iRetVal == -100) {
                hander.obtainMessage(-100, "Device not connected").sendToTarget();
            } else if (iRetVal > 0) {
                try {
                    File BMPFile = new File(new NewFileUtils().getRootDir(EKYCVerification.this), "/FingerPrint/images/");
                    if (!BMPFile.exists()) {
                        // If the folder cannot be created, the method returns before the image is
                        // shown and before super.onPostExecute runs.
                        if (!BMPFile.mkdirs()) {
                            Log.d(getResources().getString(R.string.txt_err), "Failed to create directory");
                            return;
                        }
                    }
                    // A null bitmap, meaning the data could not be decoded, leaves the views and
                    // the Aadhaar numbers unchanged.
                    Bitmap bitmap = BitmapFactory.decodeByteArray(bBmpData, 0, bBmpData.length);
                    if (bitmap != null) {
                        // This path has no device serial and passes an empty one. The Startek path
                        // reads it through GetDeviceSerialNumber instead.
                        m_strSerialNumber = "";
                        m_RippleAuthenticate.setEnabled(true);
                        if (m_bAgent_Auth) {
                            // If the typed text is a key in m_hashMap_Aadhar_Data, the stored
                            // value is used. Otherwise the typed text itself becomes the agent
                            // number.
                            String tempAadharNo = m_hashMap_Aadhar_Data
                                    .get((String) m_et_Agent_Aadhar_No.getText()
                                            .toString());
                            if (tempAadharNo != null) {
                                m_strAgentAadharNo = tempAadharNo;
                            } else {
                                m_strAgentAadharNo = m_et_Agent_Aadhar_No.getText()
                                        .toString();
                            }
                            m_iv_AgentFinger.setImageBitmap(bitmap);
                        } else {
                            m_strSubscriberAdharNo = m_et_Sub_Aadhar_No.getText()
                                    .toString();
                            m_iv_SubscriberFinger.setImageBitmap(bitmap);
                        }
                        serialNumberChecking(m_strSerialNumber);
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
            } else if (iRetVal == -51) {
                hander.obtainMessage(1, "Library is in demo version").sendToTarget();
            } else if (iRetVal == -53) {
                hander.obtainMessage(1, "Connected  device is not license authenticated.").sendToTarget();
            } else if (iRetVal == -50) {
                hander.obtainMessage(1, "Library not valid").sendToTarget();
            }
            super.onPostExecute(result);

        }
    }

    /**
     * This switches the device and the Bluetooth link to the faster baud rate and reconnects in
     * between. On success it starts a capture.
     */
    public class BaudRateTask extends AsyncTask<Integer, Integer, Integer> {

        @Override
        protected void onPreExecute() {
            ProgressDialog(EKYCVerification.this, "Please Wait ...");
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            try {
                // A return of 10 is the only case that goes on to reconnect, and onPostExecute
                // treats the same 10 as the signal to build FPS. Any other code skips the
                // reconnect and is reported from onPostExecute.
                iRetVal = bdchange.iSwitchPeripheral1152();
                if (iRetVal == 10) {
                    // The four 3-second sleeps keep this background thread busy for about 12
                    // seconds before the Bluetooth side is switched.
                    Thread.sleep(3000);
                    // The shared streams are cleared before closeConn, so nothing keeps using the
                    // old link's streams once it is closed.
                    BluetoothComm.mosOut = null;
                    BluetoothComm.misIn = null;
                    mGP.closeConn();
                    Thread.sleep(3000);
                    if (mBT != null)
                        mBT.cancelDiscovery();
                    Thread.sleep(3000);
                    if (mGP.createConn(m_strMacAddress)) {
                        mGP.mBTcomm.isConnect();
                    }
                    Thread.sleep(3000);
                    // This must follow createConn, because it takes the streams of the new
                    // connection from BluetoothComm.
                    bdchange.iSwitchBT1152(BluetoothComm.mosOut, BluetoothComm.misIn);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // An exception thrown after the peripheral switch is only logged. The value returned
            // is still whatever iSwitchPeripheral1152 last set.
            return iRetVal;
        }

        @Override
        protected void onPostExecute(Integer result) {
            prgDialog.dismiss();
            if (iRetVal == 10) {
                // FPS is built from the streams of the reconnected link, not from the ones that
                // BaudChange was created with.
                outputStream = BluetoothComm.mosOut;
                inputstream = BluetoothComm.misIn;
                fps = new FPS(Dashboard.impressSetUp, outputStream, inputstream);
                new FpsImagecompressed().execute(0);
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

    /**
     * This fetches one Startek frame in the background and shows it in the active finger view.
     */
    private class showPic extends AsyncTask<String, Void, String> {
        private Bitmap bMap = null;

        @Override
        protected String doInBackground(String... params) {
            tryGetStream();
            // Publishing progress runs onProgressUpdate on the UI thread, which invalidates
            // whichever finger view is active.
            publishProgress();
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            if (bMap != null) {
                if (m_bAgent_Auth) {
                    m_iv_AgentFinger.setImageBitmap(bMap);
                } else {
                    m_iv_SubscriberFinger.setImageBitmap(bMap);
                }
                // bMap is cleared after use so the next frame starts from null.
                bMap = null;
            }
            System.gc();
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
            if (m_bAgent_Auth) {
                m_iv_AgentFinger.postInvalidate();
            } else {
                m_iv_SubscriberFinger.postInvalidate();
            }
        }

        private void tryGetStream() {
            try {
                // The busy flag is 1 only while the image buffer is read. It is reset to 0 on both
                // the success and the exception path.
                FM220_SnapIsBusy = 1;
                tstlib.FP_GetImageBuffer(bMapArray);
                // bMapArray has to be allocated before this runs. A frame that cannot be decoded
                // leaves bMap null, and onPostExecute then skips it.
                bMap = BitmapFactory.decodeByteArray(bMapArray, 0, bMapArray.length);
                FM220_SnapIsBusy = 0;
            } catch (Exception e) {
                FM220_SnapIsBusy = 0;
            }
        }
    }

    /**
     * This runs on the given looper. Messages 1, 2 and 3 are handled, and any other value is
     * passed to the base class.
     */
    private class EventHandler extends Handler {
        private EventHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    // In case 1, the serial number is read and audit-logged before the capture is
                    // accepted and the authenticate button is enabled.
                    m_strSerialNumber = GetDeviceSerialNumber();
                    AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "Startek", "Serial No",
                            m_strSerialNumber);
                    m_RippleAuthenticate.setEnabled(true);
                    if (m_bAgent_Auth) {
                        String tempAadharNo = m_hashMap_Aadhar_Data
                                .get((String) m_et_Agent_Aadhar_No.getText()
                                        .toString());
                        if (tempAadharNo != null) {
                            m_strAgentAadharNo = tempAadharNo;
                        } else {
                            m_strAgentAadharNo = m_et_Agent_Aadhar_No.getText()
                                    .toString();
                        }
                    } else {
                        m_strSubscriberAdharNo = m_et_Sub_Aadhar_No.getText()
                                .toString();
                    }
                    m_alert.showToast(getResources().getString(R.string.txt_fp_captured));
                    break;
                }
                case 2:
                    // A status of 0 reports a capture failure. Any other status, including the
                    // initial -1, asks the user to check the device.
                    if (FM220_Connect_Status == 0)
                        Toast.makeText(getApplicationContext(), getString(R.string.txt_capture_fail), Toast.LENGTH_LONG).show();
                    else
                        Toast.makeText(getApplicationContext(), getString(R.string.txt_check_device), Toast.LENGTH_LONG).show();
                    break;
                case 3:
                    // Each message 3 starts a new background task to fetch and show one preview
                    // frame.
                    new showPic().execute("");
                    break;
            }
            super.handleMessage(msg);
        }
    }

    /**
     * This connects to a Bluetooth device by MAC address behind a progress dialog that cannot be
     * cancelled.
     */
    private class connSocketTask extends AsyncTask<String, String, Integer> {

        private ProgressDialog mpd = null;
        private static final int CONN_SUCCESS = 2;
        private static final int CONN_FAIL = 1;

        @Override
        public void onPreExecute() {
            mpd = new ProgressDialog(EKYCVerification.this);
            mpd.setMessage(getString(R.string.actMain_msg_device_connecting));
            mpd.setCancelable(false);
            mpd.setCanceledOnTouchOutside(false);
            mpd.show();
        }

        @Override
        protected Integer doInBackground(String... strAddr) {
            // Connect to the Bluetooth device by its MAC address
            if (mGP.createConn(strAddr[0])) {
                return CONN_SUCCESS;
            } else {
                return CONN_FAIL;
            }
        }

        @Override
        public void onPostExecute(Integer result) {
            mpd.dismiss();

            switch (result) {
                case CONN_SUCCESS:
                    blnResetBtnEnable = true;

                    try {
                        // If construction throws, the error is ignored and bdchange keeps its
                        // previous value. BaudRateTask then runs with that value, and its catch
                        // logs any exception.
                        bdchange = new BaudChange(Dashboard.impressSetUp, BluetoothComm.mosOut, BluetoothComm.misIn);
                    } catch (Exception e) {
                    }
                    // The baud-rate switch always follows a successful connection.
                    new BaudRateTask().execute(0);
                    break;
                case CONN_FAIL:
                    Toast.makeText(EKYCVerification.this, getString(R.string.actMain_msg_device_connect_fail), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    /**
     * This adapter lists Aadhaar numbers and filters them against a fixed snapshot. A tapped row
     * fills the agent field.
     */
    public class ListAdapter extends ArrayAdapter<String> {

        Context context;
        ArrayList<String> lstAadharData;
        int layoutResourceId;
        ArrayList<String> lstAadharDataDump;
        ArrayList<String> lstAadharDataOriginal;

        public ListAdapter(Context context, int layoutResourceId,
                           ArrayList<String> lstAadharData) {
            super(context, layoutResourceId, lstAadharData);
            this.context = context;
            this.layoutResourceId = layoutResourceId;
            this.lstAadharData = lstAadharData;
            // lstAadharDataDump is the same list object as lstAadharData, so filter changes the
            // list the adapter displays. lstAadharDataOriginal is a snapshot taken once, here.
            lstAadharDataDump = lstAadharData;
            lstAadharDataOriginal = new ArrayList<String>();
            lstAadharDataOriginal.addAll(lstAadharDataDump);
        }

        @Override
        public int getCount() {
            return lstAadharData.size();
        }

        @Override
        public String getItem(int position) {
            return lstAadharData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            try {
                convertView = getLayoutInflater().inflate(layoutResourceId,
                        null, true);
                TextView tvdata = (TextView) convertView
                        .findViewById(R.id.textView1);
                tvdata.setText(lstAadharData.get(position));

                convertView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Any input filters are removed and the field is switched to plain text
                        // before the chosen entry is set.
                        m_et_Agent_Aadhar_No.setFilters(new InputFilter[]{});
                        m_et_Agent_Aadhar_No
                                .setInputType(InputType.TYPE_CLASS_TEXT);
                        m_et_Agent_Aadhar_No.setText(lstAadharData.get(position));
                        m_et_Agent_Aadhar_No.dismissDropDown();
                        InputMethodManager imm = (InputMethodManager) getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(
                                m_et_Agent_Aadhar_No.getWindowToken(), 0);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

            return convertView;
        }

        public void filter(String charText) {
            lstAadharDataDump.clear();
            // An empty query restores the full snapshot. Any other query keeps the entries that
            // contain it as a case-sensitive substring, for example "12" keeps "5123".
            if (charText.length() == 0) {
                lstAadharDataDump.addAll(lstAadharDataOriginal);
            } else {
                for (String wp : lstAadharDataOriginal) {
                    if (wp.contains(charText)) {
                        lstAadharDataDump.add(wp);
                    }
                }
            }
            notifyDataSetChanged();
            m_et_Agent_Aadhar_No.showDropDown();
        }

    }

    /**
     * This adapter lists the stored agent Aadhaar numbers. Its clear controls remove an entry, and
     * a tapped row fills the agent field.
     */
    public class AutoListAdapter extends ArrayAdapter<String> {
        List<String> data = null;
        Context mContext;
        int layoutResourceId;

        public AutoListAdapter(Context context, int resource, List<String> data) {
            super(context, resource, data);
            this.layoutResourceId = resource;
            this.mContext = context;
            this.data = data;

        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View row = convertView;
            try {

                if (row == null) {

                    LayoutInflater inflater = ((EKYCVerification) mContext)
                            .getLayoutInflater();
                    row = inflater.inflate(layoutResourceId, parent, false);
                }

                TextView tvdata = (TextView) row.findViewById(R.id.textView1);
                tvdata.setText(data.get(position));
                LinearLayout cancel = (LinearLayout) row.findViewById(R.id.ll_clear);
                cancel.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        m_et_Agent_Aadhar_No.setText("");
                        m_lstAadharNos.remove(position);
                        // A new adapter is built over the list after each removal and attached to
                        // the field.
                        m_Aadhar_adapter = new AutoListAdapter(
                                EKYCVerification.this,
                                R.layout.auto_row, m_lstAadharNos);
                        m_et_Agent_Aadhar_No.setAdapter(m_Aadhar_adapter);
                    }
                });
                Button button1 = (Button) row.findViewById(R.id.button1);
                button1.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        m_et_Agent_Aadhar_No.setText("");
                        m_lstAadharNos.remove(position);
                        m_Aadhar_adapter = new AutoListAdapter(
                                EKYCVerification.this,
                                R.layout.auto_row, m_lstAadharNos);
                        m_et_Agent_Aadhar_No.setAdapter(m_Aadhar_adapter);
                        InputMethodManager imm = (InputMethodManager) getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(
                                m_et_Agent_Aadhar_No.getWindowToken(), 0);
                    }
                });

                row.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        String strValue = data.get(position);
                        m_et_Agent_Aadhar_No.setText(strValue);
                        m_et_Agent_Aadhar_No.dismissDropDown();
                        InputMethodManager imm = (InputMethodManager) getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(
                                m_et_Agent_Aadhar_No.getWindowToken(), 0);
                    }
                });

            } catch (NullPointerException npe) {
                npe.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return row;
        }

    }

    /**
     * This is an AlertDialog that shows the loading layout.
     */
    public class MyProgressDialog extends AlertDialog {

        protected MyProgressDialog(Context context) {
            super(context);
        }

        @Override
        public void show() {
            super.show();
            // The custom layout is set after super.show(), because AlertDialog builds its own
            // content during show. Setting it earlier would be replaced.
            setContentView(R.layout.loading_dialog);
        }
    }

}
