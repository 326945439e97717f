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
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;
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
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.NewFileUtils;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;
import com.mantra.mfs100.MFS100Event;
import com.morpho.capture.AuthBfdCap;
import com.startek.fm210.tstlib;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Single screen that receives callbacks from several fingerprint SDKs (SecuGen, Morpho, Mantra)
 * and also acts as an uncaught-exception handler, so its methods can be invoked from non-UI
 * threads.
 */
public class EVerificationForm extends Activity
        implements
        ITaskCompleteListener, AuthBfdCap,
        SGFingerPresentEvent,
        Thread.UncaughtExceptionHandler,
        MFS100Event {

    ImageView m_iv_SubscriberFinger;
    ImageView m_iv_AgentFinger;
    ImageView m_iv_DeclSubscriber;
    RippleView m_RippleAuthenticate;
    AlertClass m_alert;

    private int FM220_Connect_Status;
    private int FM220_SnapIsBusy;
    private byte[] bMapArray;
    byte[] data;

    Context m_applicationContext;
    Handler hander;

    String m_strMacAddress;
    boolean m_bAgent_Auth;
    boolean m_bPrint_Receipt;
    private GlobalPool mGP;

    public static ProgressDialog prgDialog;
    public static Printer ptr;
    static ProgressDialog dlgpd;
    static BaudChange bdchange;
    public static BluetoothAdapter mBT = BluetoothAdapter.getDefaultAdapter();

    public static boolean blnResetBtnEnable = false;

    private byte[] image;
    private int iRetVal;
    FPS fps;
    InputStream inputstream;
    OutputStream outputStream;
    byte[] bBmpData;
    byte[] bMinutiaeData;
    byte[] bCmpData;
    byte[] bUncmpData;

    /**
     * Builds the receipt off the UI thread; a false result shows the no-print alert.
     */
    public class SampleTextTask extends AsyncTask<String, String, Boolean> {

        @Override
        protected void onPreExecute() {


            ProgressDialog(m_applicationContext, "Please Wait...");
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            return GenerateReceipt_Latest(params[0]);

        }

        @Override
        protected void onPostExecute(Boolean result) {

            super.onPostExecute(result);
            // Dismisses the static prgDialog, so the dialog opened in onPreExecute must be the one
            // held in that field.
            prgDialog.dismiss();

            if (result == false) {
                m_alert.AppAlert(getResources().getString(R.string.txt_Msg), "" + getResources().getString(R.string.txt_noprint), "3");


            }
        }
    }

    /**
     * Captures a compressed finger image from the FPS reader, then decodes it to raw data and then
     * to BMP for display.
     */
    public class FpsImagecompressed extends AsyncTask<Integer, Integer, Integer> {
        @Override
        protected void onPreExecute() {

            Horigontalprogress(m_applicationContext, "Place your finger for capture and please wait for the response...");
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            try {
                // A fresh 3500-byte buffer is handed to the SDK on every capture.
                image = new byte[3500];
                iRetVal = fps.iGetFingerImageCompressed(image, new FpsConfig(1, (byte) 15));
                // A negative value is an SDK error code that onPostExecute turns into a message;
                // the image fields keep whatever the previous capture left in them.
                if (iRetVal < 0)
                    return iRetVal;
                bCmpData = fps.bGetImageData();
                bMinutiaeData = fps.bGetMinutiaeData();
                Log.i("Minutiae", "Image Compressed Data:\n" + HexString.bufferToHex(bMinutiaeData));
                bUncmpData = FpsImageAPI.bGetUncompressedRawData(bCmpData);
                bBmpData = FpsImageAPI.ConvertRaw2bmp(bUncmpData);
            } catch (NullPointerException e) {
                // A null reference, such as fps not yet created, is reported as -100, "Device not
                // connected".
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
        protected void onPostExecute(Integer integer) {

            dlgpd.dismiss();
            // Branches on the shared iRetVal field rather than the argument, and BaudRateTask
            // writes the same field, so the two tasks must not overlap.
            if (iRetVal == -100)
                hander.obtainMessage(-100, "Device not connected").sendToTarget();

            else if (iRetVal > 0) {
                try {
                    NewFileUtils m_newFileUtils = new NewFileUtils();
                    File mediaStorageDirectory = new File(m_newFileUtils.getRootDir(EVerificationForm.this), "/FingerPrint/images/");

                    if (!mediaStorageDirectory.exists() && !mediaStorageDirectory.mkdirs()) {
                        Log.d(getResources().getString(R.string.txt_err), "Failed to create directory");
                        // This early return also skips super.onPostExecute.
                        return;
                    }

                    Bitmap bitmap = BitmapFactory.decodeByteArray(bBmpData, 0, bBmpData.length);




                    // Bytes that do not decode give a null bitmap, and nothing is shown or
                    // reported.
                    if (bitmap != null) {
                        m_RippleAuthenticate.setEnabled(true);

                        m_iv_DeclSubscriber.setImageBitmap(bitmap);
                        if (isConnectingToInternet()) {

                            agent_and_Sub_Declaration();

                        } else
                            m_alert.showToast(getResources().getString(R.string.network_off));


                    }


                } catch (Exception ex) {

                    ex.printStackTrace();
                }
            }
            else if (iRetVal == -52)
                hander.obtainMessage(1, "Peripheral is inactive").sendToTarget();

            else if (iRetVal == -2)
                hander.obtainMessage(1, "Capture finger time out").sendToTarget();
            else if (iRetVal == -50)
                hander.obtainMessage(1, "Illegal library").sendToTarget();
            else if (iRetVal == -1)
                hander.obtainMessage(1, "Captured template verification is failed,Wrong finger placed").sendToTarget();
            else if (iRetVal == -3)
                hander.obtainMessage(1, "Parameter error").sendToTarget();
            else if (iRetVal == -51)
                hander.obtainMessage(1, "Library is in demo version").sendToTarget();
            else if (iRetVal == -53)
                hander.obtainMessage(1, "Connected  device is not license authenticated.").sendToTarget();
            else if (iRetVal == -50)
                hander.obtainMessage(1, "Library not valid").sendToTarget();

            super.onPostExecute(integer);
        }


    }

    /**
     * Switches the impress peripheral to 115200 baud, then reopens the Bluetooth link and switches
     * the phone side to match.
     */
    public class BaudRateTask extends AsyncTask<Integer, Integer, Integer> {
        @Override
        protected void onPreExecute() {

            ProgressDialog(EVerificationForm.this, "Please Wait ...");
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Integer... params) {

            try {

                iRetVal = bdchange.iSwitchPeripheral1152();
                // 10 means the peripheral accepted the switch; any other code skips the reconnect.
                if (iRetVal == 10) {
                    // The four 3-second sleeps add up to about 12 seconds spent in the background
                    // before the link is usable.
                    Thread.sleep(3000);
                    // iSwitchBT1152 reads these static streams after the reconnect, so they must
                    // be set again by the new connection.
                    BluetoothComm.mosOut = null;
                    BluetoothComm.misIn = null;
                    mGP.closeConn();
                    Thread.sleep(3000);
                    if (mBT != null) mBT.cancelDiscovery();
                    Thread.sleep(3000);

                    // reconnect to the device at the new baud rate
                    if (mGP.createConn(m_strMacAddress))
                        mGP.mBTcomm.isConnect();
                    Thread.sleep(3000);
                    bdchange.iSwitchBT1152(BluetoothComm.mosOut, BluetoothComm.misIn);
                }
            } catch (Exception ex) {

                // On an exception, iRetVal keeps the value returned by iSwitchPeripheral1152.
                ex.printStackTrace();
            }
            return iRetVal;
        }

        @Override
        protected void onPostExecute(Integer integer) {

            prgDialog.dismiss();
            if (iRetVal == 10) {
                // The same connection is used either for printing or for finger capture, chosen by
                // m_bPrint_Receipt.
                if (m_bPrint_Receipt) {
                    OutputStream outputStream = BluetoothComm.mosOut;
                    InputStream inputStream = BluetoothComm.misIn;
                    //create printer object
                    ptr = new Printer(Dashboard.impressSetUp, outputStream, inputStream);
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

    /**
     * Connects to the MAC address passed in params[0]; on success it builds BaudChange on the new
     * streams and starts the baud switch.
     */
    private class connSocketTask extends AsyncTask<String, String, Integer> {
        private static final int CONN_FAIL = 1;
        private static final int CONN_SUCCESS = 2;
        private ProgressDialog mpd = null;

        @Override
        public void onPreExecute() {
            mpd = new ProgressDialog(EVerificationForm.this);
            mpd.setMessage(getString(R.string.actMain_msg_device_connecting));
            // The dialog cannot be dismissed, so the user waits until the connection attempt
            // finishes.
            mpd.setCancelable(false);
            mpd.setCanceledOnTouchOutside(false);
            mpd.show();
        }

        @Override
        protected Integer doInBackground(String... params) {
            if (mGP.createConn(params[0]))
                return CONN_SUCCESS;
            return CONN_FAIL;
        }

        @Override
        public void onPostExecute(Integer result) {
            mpd.dismiss();
            if (CONN_SUCCESS == result.intValue()) {
                blnResetBtnEnable = true;
                try {
                    bdchange = new BaudChange(Dashboard.impressSetUp, BluetoothComm.mosOut, BluetoothComm.misIn);
                } catch (Exception ex) {
                }
                // The baud switch runs even when the BaudChange constructor threw and bdchange was
                // not replaced.
                new BaudRateTask().execute(0);
            } else {
                Toast.makeText(EVerificationForm.this, getString(R.string.actMain_msg_device_connect_fail), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private class EventHandler extends Handler {
        private EventHandler(Looper looper) {
            super(looper);
        }

        // 1: finger captured, 2: capture failed, 3: image ready to be shown
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    m_RippleAuthenticate.setEnabled(true);
                    m_alert.showToast(getResources().getString(R.string.txt_fp_captured));
                    if (isConnectingToInternet()) {
                        agent_and_Sub_Declaration();
                    } else
                        m_alert.showToast(getResources().getString(R.string.network_off));
                    break;

                case 2:
                    // A status of 0 shows the capture-failed text; any other value shows the
                    // device text.
                    if (FM220_Connect_Status == 0)
                        Toast.makeText(getApplicationContext(), "" + getResources().getString(R.string.txt_cptfail), Toast.LENGTH_LONG).show();
                    else
                        Toast.makeText(getApplicationContext(), "" + getResources().getString(R.string.txt_device), Toast.LENGTH_LONG).show();
                    break;

                case 3:
                    new showPic().execute("");
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }


    /**
     * Reads the FM220 image buffer off the UI thread and shows it on the UI thread.
     */
    private class showPic extends AsyncTask<String, Void, String> {
        private Bitmap bMap = null;

        @Override
        protected String doInBackground(String... params) {
            tryGetStream();
            // Invalidates the agent or the subscriber finger view, chosen by m_bAgent_Auth.
            publishProgress();
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            if (bMap != null) {
                m_iv_DeclSubscriber.setImageBitmap(bMap);
                // Cleared so the task does not keep the bitmap after it has been handed to the
                // view.
                bMap = null;
            }
            System.gc();
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
            if (m_bAgent_Auth)
                m_iv_AgentFinger.postInvalidate();
            else
                m_iv_SubscriberFinger.postInvalidate();
        }

        private void tryGetStream() {

            try {
                // The busy flag is 1 only while the buffer is read, and it is reset on both the
                // success path and the failure path.
                FM220_SnapIsBusy = 1;

                // bMapArray must be allocated before this runs; a null array lands in the catch.
                tstlib.FP_GetImageBuffer(bMapArray);

                // data points to the same array as bMapArray, so a later read into bMapArray also
                // changes data.
                data = bMapArray;
                bMap = BitmapFactory.decodeByteArray(bMapArray, 0, bMapArray.length);
                FM220_SnapIsBusy = 0;
            } catch (Exception ex) {
                FM220_SnapIsBusy = 0;
                CaughtException(ex);
            }

        }
    }

}
