package com.ixvofen.uniserve_sanchar_aadhaar;

import SecuGen.FDxSDKPro.JSGFPLib;
import SecuGen.FDxSDKPro.SGFingerPresentEvent;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.hardware.usb.UsbDeviceConnection;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.Pelderex.Component.FP.CommonAPI.BiometricComponent;
import com.calon.thermalprinter.CalonThermalPrinter;
import com.evolute.bluetooth.BluetoothComm;
import com.evolute.impressivedemo.GlobalPool;
import com.cynevio.api.Printer;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AsyncTaskManager;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.KYCTask;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.MyDatePicker;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.NewFileUtils;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.TemplateManager;
import com.mantra.mfs100.MFS100;
import com.mantra.mfs100.MFS100Event;
import com.morpho.capture.AuthBfdCap;
import com.morpho.capture.MorphoTabletFPSensorDevice;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * Form activity that also receives fingerprint capture and presence events from several scanner
 * SDKs, task completion callbacks, and uncaught exceptions.
 */
@SuppressWarnings("deprecation")
public class EVerificationForm extends Activity implements ITaskCompleteListener,
        AuthBfdCap, SGFingerPresentEvent, Thread.UncaughtExceptionHandler, MFS100Event {


    static ProgressDialog dlgpd;
    public static Printer ptr;
    OutputStream outputStream;
    InputStream inputstream;
    private AsyncTaskManager mAsyncTaskManager;
    String m_NewAddImgNames;
    KYCTask m_task;
    View m_viewLov;
    CalonThermalPrinter m_calOnPrinter;
    private BroadcastReceiver m_ReceverDeliver;
    private BroadcastReceiver m_ReceverSent;

    LinearLayout m_ScrollView;
    LinkedHashMap<String, MyDatePicker> m_hshDatePickerViews;
    MyDatePicker m_viewDatepickeer;
    int m_nDay, m_nMonth, m_nYear;
    LinkedHashMap<Integer, Object> m_hmFomIDs;

    LinkedHashMap<String, Object> m_hmForm;
    Hashtable<String, String> m_htImages;
    Hashtable<String, String> m_htFormImages;
    LinkedHashMap<String, File> m_hshPdfPaths;


    List<String> m_strLstNewImages;
    List<String> m_lstLovstest;
    List<Integer> m_lstErrorFields;
    HashMap<String, String> m_hshImageSize;

    LinkedHashMap<String, Object> m_ValidationMap;
    HashMap<String, String> m_hshValues;
    HashMap<String, String> m_hshFieldReqired;
    ArrayList<String> m_strSimNumLstValues;
    List<String> m_lstMandatoryImages;
    List<String> m_lstFPImages;
    List<String> m_lstDateFields;
    List<String> m_strlstImageFields;
    String m_strTemplateKey;
    boolean m_bPrint_Receipt;
    BluetoothAdapter m_BTAdapter;
    String m_strMacAddress;
    private byte[] EKYCmRegisterTemplate;
    MorphoTabletFPSensorDevice fpSensorDevice;
    private final BroadcastReceiver m_Receiver;
    String m_strDeviceType;
    private GlobalPool mGP;
    private JSGFPLib sgfplib;
    private UsbDeviceConnection usbConn;
    MFS100 mfs100 = null;
    boolean m_bMFS_Restart;
    private BiometricComponent biometricComponent;
    private BroadcastReceiver mUsbReceiver;
    private BroadcastReceiver mUsbReceiverStartek;
    View.OnFocusChangeListener focusListenerInstance;

    /**
     * Builds the receipt off the UI thread. The argument is the printer MAC, and a progress dialog
     * stays up until the work is done.
     */
    public class SampleTextTask extends AsyncTask<String, String, Boolean> {
        @Override
        protected void onPreExecute() {

            ProgressDialog(m_applicationContext, "Please Wait...");
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            boolean b = GenerateReceipt_Latest(strings[0]);

            return b;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            prgDialog.dismiss();
            // A false result from GenerateReceipt_Latest shows the no-print alert.
            if (!aBoolean) {
                m_alert.AppAlert(getResources().getString(R.string.txt_Msg),
                        "" + getResources().getString(R.string.txt_noprint), "3");
            }
        }
    }

    private void clearForm(ViewGroup group) {


        m_strSimNumLstValues.clear();
        m_hshImageSize.clear();
        m_hshFieldReqired.clear();

        // Walks from the last index down so that removing rows during the walk leaves the indices
        // still to visit valid. The first index equals the child count, where getChildAt returns
        // null and no branch matches.
        for (int i = group.getChildCount(); i >= 0; i--) {
            View view = group.getChildAt(i);
            if (view instanceof EditText) {
                EditText editText = (EditText) view;
                editText.setText("");
                editText.setEnabled(true);
                String strTag = editText.getTag().toString();
                String value1 = m_hshFieldReqired.get(strTag);
                if (value1 != null) {
                    if (value1.equalsIgnoreCase("true")) {
                        if (!m_lstErrorFields.contains(view.getId())) {
                            m_lstErrorFields.add(view.getId());
                        }
                        editText.setError(null);
                    }
                } else {
                    editText.setError(null);
                }

            } else if (view instanceof CheckBox) {
                ((CheckBox) view).setChecked(false);
            } else if (view instanceof ImageView) {
                ImageView imgView = (ImageView) view;
                Object tag = imgView.getTag();
                if (tag != null) {
                    String strTag = tag.toString();

                    // Each image tag keeps an int in the default preferences. Only the value 1
                    // marks it mandatory, and a missing key reads as 0.
                    int nSize = PreferenceManager.getDefaultSharedPreferences(this).getInt(strTag, 0);
                    if (nSize == 1) {
                        if (!m_lstMandatoryImages.contains(strTag)) {
                            m_lstMandatoryImages.add(strTag);
                        }
                    }
                    // Fixed image fields and both signature fields are only reset to the
                    // placeholder. Any other tagged image is a row added at runtime, so it is
                    // dropped from the layout, the mandatory list and both form maps.
                    if (m_strlstImageFields.contains(strTag) || m_lstFPImages.contains(strTag) || strTag.equalsIgnoreCase("Survey Officer Signature") || strTag.equalsIgnoreCase("Citizen Signature")) {
                        imgView.setImageResource(R.drawable.new_photo);
                    } else {
                        // Remove dynamically added image rows along with their title row
                        ViewGroup view3 = (ViewGroup) view.getParent();
                        ViewGroup view2 = (ViewGroup) view3.getParent();

                        // The title row sits just before the image row in the grandparent. It is
                        // removed only when its text, with "*" stripped, equals the image tag. At
                        // index 0 the lookup gets index -1, which yields null and is skipped.
                        View titleView = view2.getChildAt(view2.indexOfChild(view3) - 1);
                        if (titleView instanceof TableRow) {
                            TableRow titleRow = (TableRow) titleView;
                            View childAt = titleRow.getChildAt(0);
                            if (childAt instanceof TextView) {
                                TextView textView = (TextView) childAt;
                                String titleText = textView.getText().toString();
                                titleText = titleText.replace("*", "").trim();
                                if (strTag.equals(titleText)) {
                                    view2.removeView(titleRow);
                                }
                            }
                        }

                        view2.removeView(view3);
                        m_lstMandatoryImages.remove(strTag);
                        if (m_hmForm.containsKey(strTag)) {
                            m_hmForm.remove(strTag);
                        }
                        if (m_htFormImages.containsKey(strTag)) {
                            m_htFormImages.remove(strTag);
                        }
                    }

                }
            }

            // AutoCompleteTextView is also an EditText and a TextView. So the EditText branch
            // above and the TextView block below run on the same view as well.
            if (view instanceof AutoCompleteTextView) {
                AutoCompleteTextView autoCompleteTextView = (AutoCompleteTextView) view;
                String strTag = autoCompleteTextView.getTag().toString();
                autoCompleteTextView.clearListSelection();
                autoCompleteTextView.setEnabled(true);
                String value1 = m_hshFieldReqired.get(strTag);
                if (value1 != null) {
                    if (value1.equalsIgnoreCase("true")) {
                        if (!m_lstErrorFields.contains(view.getId())) {

                            m_lstErrorFields.add(view.getId());
                        }
                        autoCompleteTextView.setError(null);
                    }
                } else {
                    autoCompleteTextView.setError(null);
                }
                // Only the LGA field gets an empty adapter, so suggestions left over from the
                // previous entry are gone.
                if (strTag.equalsIgnoreCase(TemplateManager.getPropertyField("LGA", m_strTemplateKey))) {
                    List<String> Ls = new ArrayList<String>();
                    autoCompleteTextView.setAdapter(new ArrayAdapter<String>(
                            getApplicationContext(), R.layout.list_item, Ls));
                }
            }
            // Reached for EditText and AutoCompleteTextView too, but only tags listed in
            // m_lstDateFields are changed.
            if (view instanceof TextView) {
                TextView et = (TextView) view;
                String tag = (String) et.getTag();
                if (tag != null) {
                    String strName = tag;
                    Log.i("strName", strName);
                    if (m_lstDateFields.contains(tag)) {
                        // Calendar.MONTH counts from zero, hence the +1. The text is unpadded
                        // day-month-year, so day 5 of month 3 starts as "5-3-".
                        Calendar cal = Calendar.getInstance();
                        int y = cal.get(Calendar.YEAR);
                        int m = cal.get(Calendar.MONTH);
                        m = m + 1;
                        int d = cal.get(Calendar.DAY_OF_MONTH);
                        et.setText(Integer.toString(d) + "-"
                                + Integer.toString(m) + "-"
                                + Integer.toString(y));
                        m_nDay = d;
                        m_nMonth = m;
                        m_nYear = y;
                        m_viewDatepickeer = m_hshDatePickerViews.get(strName);
                        // The "DOB" tag is stored in the required map under the template's
                        // DATE_OF_BIRTH field name, so the key is swapped before the lookup.
                        if (strName.equalsIgnoreCase("DOB")) {
                            strName = TemplateManager.getPropertyField("DATE_OF_BIRTH", m_strTemplateKey);
                        }

                        String value1 = m_hshFieldReqired.get(strName);
                        if (value1 != null) {
                            if (value1.equalsIgnoreCase("true")) {
                                if (!m_lstErrorFields.contains(view.getId())) {

                                    m_lstErrorFields.add(view.getId());
                                }
                                et.setError(null);
                            }
                        } else {
                            et.setError(null);
                        }
                    }
                }
            }

            // Recurses depth-first into every non-empty container, so nested rows are cleared as
            // well.
            if (view instanceof ViewGroup) {
                ViewGroup mViewGroup = (ViewGroup) view;
                if (mViewGroup.getChildCount() > 0) {
                    clearForm(mViewGroup);
                }
            }

        }
    }

    private void unbindDrawables(View view) {

        if (view.getBackground() != null) {
            // Clearing the drawable callback drops the drawable's reference back to its view, so
            // the view tree can be freed.
            view.getBackground().setCallback(null);
        }

        if (view instanceof ViewGroup) {

            try {


                // Children are unbound before removeAllViews, which throws on some ViewGroup
                // subclasses such as AdapterView. The catch keeps the teardown going after that.
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    unbindDrawables(((ViewGroup) view).getChildAt(i));
                }

                ((ViewGroup) view).removeAllViews();
            } catch (Exception e) {

                Log.i("ERROR", e.toString());
            }

        }


    }


    private void saveBitmap(Bitmap bitmap) throws IOException {
        File pdfFolder = new File(new NewFileUtils().getRootDir(this).getAbsolutePath() + "/QRImagesFolder");

        if (!pdfFolder.exists()) {
            pdfFolder.mkdirs();

        }

        String qrimageName = "QrImage.png";
        File file = new File(pdfFolder, qrimageName);

        FileOutputStream output = new FileOutputStream(file);

        // PNG is lossless, so the quality value is ignored. The file is always written as
        // QrImage.png, replacing any earlier image.
        bitmap.compress(Bitmap.CompressFormat.PNG, 85, output);

        output.flush();
        output.close();


    }

    private void OpenPDf(String formName) {

        // formName must have an entry in m_hshPdfPaths. The file is handed to an external viewer
        // as a file URI.
        File pdfPath = m_hshPdfPaths.get(formName);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(pdfPath), "application/pdf");
        startActivity(intent);

    }

    public String GetDate(int day, int month, int year) {
        String strDay = null;
        // month is 1-based, e.g. GetDate(5, 3, 2000) returns "5/Mar/2000". A month outside 1 to 12
        // leaves the name as "null".
        switch (month - 1) {
            case 0:
                strDay = "Jan";
                break;
            case 1:
                strDay = "Feb";
                break;
            case 2:
                strDay = "Mar";
                break;
            case 3:
                strDay = "Apr";
                break;
            case 4:
                strDay = "May";
                break;
            case 5:
                strDay = "Jun";
                break;
            case 6:
                strDay = "Jul";
                break;
            case 7:
                strDay = "Aug";
                break;
            case 8:
                strDay = "Sep";
                break;
            case 9:
                strDay = "Oct";
                break;
            case 10:
                strDay = "Nov";
                break;
            case 11:
                strDay = "Dec";
                break;
        }
        String strDate = day + "/" + strDay + "/" + year;
        System.out.println(strDate);
        return strDate;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onResume() {
        langSwitch();

        super.onResume();


    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onStop uninitialises the scanner, so it is loaded again here. An empty device type skips
        // this.
        m_bMFS_Restart = true;
        if (!m_strDeviceType.equalsIgnoreCase(""))
            LoadFingerPrintScanner(m_strDeviceType);
    }

    @Override
    protected void onStop() {
        UnInitScanner();
        if (biometricComponent != null)
            biometricComponent.UnInitDevice();
        super.onStop();
    }

    @SuppressWarnings("static-access")
    @Override
    protected void onDestroy() {
        // The MFS100 device is disposed before the activity tears down.
        if (mfs100 != null) {
            mfs100.Dispose();
        }
        super.onDestroy();
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(EVerificationForm.this);
        SharedPreferences.Editor editor = pref.edit();
        // Saves the image names synchronously with commit so they are stored before the activity
        // is gone.
        editor.putString("ImagesNames", m_NewAddImgNames);
        editor.commit();

        unbindDrawables(m_ScrollView);
        // Receivers are set to null after unregistering so that a second pass does not unregister
        // them again.
        if (m_ReceverSent != null) {
            unregisterReceiver(m_ReceverSent);
            m_ReceverSent = null;
        }
        if (m_ReceverDeliver != null) {
            unregisterReceiver(m_ReceverDeliver);
            m_ReceverDeliver = null;
        }
        m_hmForm.clear();
        m_htImages.clear();
        m_strLstNewImages.clear();
        m_hshValues.clear();
        m_lstLovstest.clear();

        m_lstErrorFields.clear();
        m_hshImageSize.clear();

        m_ValidationMap.clear();
        m_task = null;
        mAsyncTaskManager = null;
        if (m_BTAdapter != null) {
            if (m_BTAdapter.isDiscovering()) {
                m_BTAdapter.cancelDiscovery();
            }
        }
        if (m_Receiver != null) {
            unregisterReceiver(m_Receiver);
        }
        if (m_calOnPrinter != null) {
            try {
                m_calOnPrinter.closeBT();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Each scanner SDK is released in its own try, so a failure in one does not skip the
        // others.
        try {
            if (fpSensorDevice != null) {
                fpSensorDevice.cancelLiveAcquisition();
                fpSensorDevice.release();
                fpSensorDevice = null;
            }
        } catch (Exception e) {
            CaughtException(e);
        }

        try {
            if (sgfplib != null) {
                sgfplib.CloseDevice();
                sgfplib.Close();

                if (mUsbReceiver != null) {
                    unregisterReceiver(mUsbReceiver);
                    mUsbReceiver = null;
                }
                EKYCmRegisterTemplate = null;
            }
        } catch (Exception e) {
            CaughtException(e);
        }

        try {
            if (usbConn != null) {
                unInitFM220();

                if (mUsbReceiverStartek != null) {
                    unregisterReceiver(mUsbReceiverStartek);
                    mUsbReceiverStartek = null;
                }
            }
        } catch (Exception e) {
            CaughtException(e);
        }


        System.gc();
    }

    public void setCursor_ToErrorField() {


        try {
            // Focuses the listed error field with the smallest view id. With an empty list the
            // lookup uses key 0. A missing view gives null, and no branch runs.
            int nSize = m_lstErrorFields.size();
            int nMin = 0;
            if (nSize > 0) {
                nMin = m_lstErrorFields.get(0);
            }


            for (int i = 0; i < nSize; i++) {
                if (nMin > m_lstErrorFields.get(i)) {
                    nMin = m_lstErrorFields.get(i);
                }

            }
            View view = (View) m_hmFomIDs.get(nMin);
            // Subclasses are tested before their parents, AutoCompleteTextView before EditText
            // before TextView.
            if (view instanceof AutoCompleteTextView) {
                AutoCompleteTextView autoCompleteTextView = (AutoCompleteTextView) view;
                autoCompleteTextView.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(autoCompleteTextView, 0);
            } else if (view instanceof EditText) {
                EditText editText = (EditText) view;
                editText.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, 0);
            } else if (view instanceof TextView) {
                TextView editText = (TextView) view;
                editText.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, 0);
            }


        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }

    public String GenerateRandomNumber(int partnerID, int searchId) {


        Calendar calendar = Calendar.getInstance();
        // Pattern letters: s is seconds without padding and hh is the 12-hour clock. The timestamp
        // part alone is therefore 13 or 14 characters.
        SimpleDateFormat sdf = new SimpleDateFormat("smmhhddMMyyyy", Locale.ENGLISH);
        String todayAsString = sdf.format(calendar.getTime());
        Random rnd = new Random();
        int randomno = rnd.nextInt(10000);

        String d = String.valueOf(randomno);
        String newstring = d + todayAsString;
        int nLenth = newstring.length();

        // The id is a random 0 to 9999 (unpadded) followed by the timestamp, about 14 to 18
        // characters. If it is shorter than partnerID, it is padded with an exact-length random
        // number. For example, length 16 with partnerID 20 gets a 4-digit suffix. If it is longer
        // than searchId, it is cut to searchId. Lengths in between are returned as is.
        if (nLenth < partnerID) {
            String nEndstr = String.valueOf(getRandomNumber(partnerID - nLenth));
            newstring = newstring + nEndstr;
        } else if (nLenth > searchId) {
            newstring = newstring.substring(0, searchId);

        }
        return newstring;
    }

    public String GenerateRandomNumber_CAfno(int partnerID, int searchId) {


        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("smmhhddMMyyyy", Locale.ENGLISH);
        String todayAsString = sdf.format(calendar.getTime());
        Random rnd = new Random();
        int randomno = rnd.nextInt(10000);

        String d = String.valueOf(randomno);
        String newstring = d + todayAsString;
        int nLenth = newstring.length();

        // Same build as GenerateRandomNumber. When longer than searchId, the result is cut to
        // partnerID characters.
        if (nLenth < partnerID) {
            String nEndstr = String.valueOf(getRandomNumber(partnerID - nLenth));
            newstring = newstring + nEndstr;
        } else if (nLenth > searchId) {
            newstring = newstring.substring(0, partnerID);

        }
        return newstring;
    }

    // Returns a random number with exactly digCount digits
    private static int getRandomNumber(int digCount) {
        Random rnd = new Random();
        int gen = 0;
        int power = 10;
        boolean bprojScoreFlag;

        // power becomes 10^digCount, e.g. 10000 for 4. The loop then redraws until the value has
        // exactly that many digits, 1000 to 9999 for 4.
        for (int i = 1; i < digCount; i++) {
            power = power * 10;
        }
        bprojScoreFlag = true;
        while (bprojScoreFlag) {
            gen = rnd.nextInt(power);
            if ((Integer.toString(gen).length() == digCount)
                    && (!Integer.toString(gen).startsWith("-"))) {
                bprojScoreFlag = false;
            }
        }
        return gen;
    }

    private boolean EnterNextTab() {
        // Fires the focus-lost handler by hand so the open list-of-values view is validated before
        // the error list is read.
        if (m_ValidationMap.containsValue(m_viewLov)) {
            focusListenerInstance.onFocusChange(m_viewLov, false);
        }
        View currentFocus = getCurrentFocus();
        // Clearing focus lets any pending focus-loss validation run first.
        if (currentFocus != null) {
            currentFocus.clearFocus();
        }
        // The fields are rechecked only when errors are listed. Navigation stops with a dialog
        // while any remain after the recheck.
        if (m_lstErrorFields.size() > 0) {
            MandatoryFieldsChecking();
            if (m_lstErrorFields.size() > 0) {
                ReferencNODialog(getString(R.string.txt_Msg), getString(R.string.toast_manditory));
                return false;
            }
        }
        return true;
    }

    public void errorAlert(String title, String message) {
        Log.i("Tag", "Inside edit Alert");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setIcon(R.drawable.alert_error);
        builder.setInverseBackgroundForced(true);
        builder.setMessage(message);
        builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                SimAllotment_latest.nResultCode = 2;
                setResult(RESULT_OK);
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });
        builder.create();
        builder.show();
    }

    /**
     * The dialog is kept in a static field. It cannot be cancelled, and its null formats hide the
     * number and percent text under the indeterminate bar.
     */
    private void Horigontalprogress(Context context, String message) {
        dlgpd = new ProgressDialog(context);
        dlgpd.setMessage(message);
        dlgpd.setCancelable(false);
        dlgpd.setIndeterminate(true);
        dlgpd.setProgressNumberFormat(null);
        dlgpd.setProgressPercentFormat(null);
        dlgpd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dlgpd.show();
    }

    public void printReceipt() {

        try {
            m_BTAdapter = BluetoothAdapter.getDefaultAdapter();
            if (m_BTAdapter != null) {
                if (!m_BTAdapter.isEnabled()) {
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(EVerificationForm.this.getApplicationContext());
                    m_strMacAddress = prefs.getString("MacAddress", "");
                    prefs.edit();

                    String macName = prefs.getString("MacName", "");
                    // A printer name starting with "ESD" goes through the Evolute path. Any other
                    // name prints through SampleTextTask with the stored MAC.
                    if (!macName.startsWith("ESD")) {
                        new SampleTextTask().execute(m_strMacAddress);
                    } else {
                        try {
                            // An existing connected Bluetooth link is reused through its streams.
                            // Otherwise the stored MAC is used to connect, with m_bPrint_Receipt
                            // set first.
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
                                    Toast.makeText(EVerificationForm.this.getApplicationContext(), "Please select Bluetooth device in Settings screen", Toast.LENGTH_LONG).show();
                                }


                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    }
                } else {
                    // Request code 6 identifies the enable-Bluetooth result in onActivityResult.
                    Intent EnableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(EnableBtIntent, 6);
                }

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public void successSound() {
        MediaPlayer mp = MediaPlayer.create(this, R.raw.success);
        mp.start();
    }

}
