/*
 * Runs a five-step screen for updating a point-of-sale agent's address: address and owner details,
 * proof-of-identity and proof-of-address details, photo attachments, PDF documents, then a
 * biometric identity check and submission. currentStep selects which panel is visible, and the
 * next and back buttons move it between 0 and 4 after validating the current step. Every server
 * call goes through executeRequest, and onTaskComplete handles the reply according to the request
 * code held in pendingRequest. Results from the camera, scanner, file picker and fingerprint or
 * face services come back to onActivityResult under request codes 1, 1113, 1112, 1001 and 102.
 */
package com.ixvofen.uniserve_sanchar_aadhaar;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.media.ExifInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvofen.uniserve_sanchar_aadhaar.shared.MyDatePicker;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;
import com.scanlibrary.ScanActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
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

import aadhaar.AadhaarChecker;
import aadhaar.AuditLogger;
import aadhaar.BackgroundTask;
import aadhaar.DialogHelper;
import aadhaar.DirectoryChecker;
import aadhaar.FileHasher;
import aadhaar.KycTask;
import aadhaar.MediaDirFinder;
import aadhaar.SettingsStore;
import aadhaar.TaskCallback;
import aadhaar.TaskProgressHandler;
import aadhaar.UriFileResolver;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.InputSource;

/**
 * Implements TaskCallback so that the task handler created in onCreate, with this activity as its
 * callback, can hand finished tasks to onTaskComplete. The fields below are shared across the form
 * steps, the capture flows and the server replies, so most methods read or write several of them
 * at once.
 */
public class POS_Addr_Update extends Activity implements TaskCallback {
    /**
     * Sent as the certi_env extra of the environment-setting intent in launchSetEnvIntent, which
     * does nothing when this is null.
     */
    private static String certiEnvironment = "P";
    /**
     * Finger count written into the fCount attribute by buildPidOptionsXml; the capture button
     * passes this static value for the device names that use the DOM-built option XML.
     */
    private static int fingerCount = 1;

    LinearLayout agreementPanel;
    EditText ownerNameField;
    String onboardUrl;
    /**
     * Zero-based month, the way java.util.Calendar counts, of the date being chosen in
     * showDatePicker. It is raised by one only when the chosen date is formatted for display, so
     * month 3 in the field text is held here as 2.
     */
    private int pickedMonth;
    /**
     * Day of month being chosen in showDatePicker, taken from the field text when the dialog opens
     * and updated by the picker's change listener.
     */
    private int pickedDay;
    TextView doiField;
    TextView poaIssueDateField;
    EditText poaIssuingAuthorityField;
    EditText proprietorNameField;
    EditText poaNumberField;
    EditText panField;
    EditText poaExtraField;
    EditText emailField;
    LinearLayout attachmentsPanel;
    Typeface boldFont;
    DialogHelper alertHelper;
    EditText houseNoField;
    LinearLayout documentsPanel;
    /**
     * Year being chosen in showDatePicker, read from the field text or from today when the field
     * holds the placeholder.
     */
    private int pickedYear;
    Typeface lightFont;
    EditText streetField;
    EditText landmarkField;
    /**
     * Text label of the document row whose PDF upload is in progress. The checkbox listener and
     * the upload button both find it by the tag TXT_ plus the document id, and onActivityResult
     * writes the stored file name into it after a successful upload.
     */
    TextView pdfStatusText =null;
    /**
     * Runs each KycTask built by executeRequest; onCreate also hands it the object retained across
     * a configuration change.
     */
    private TaskProgressHandler taskManager;
    EditText localityField;
    EditText cityField;
    AutoCompleteTextView districtField;
    EditText stateField;
    EditText pincodeField;
    AutoCompleteTextView titleSpinner;
    AutoCompleteTextView poiTypeSpinner;
    AutoCompleteTextView poiTypeDisplay;
    /**
     * Settings used throughout for user, circle and environment values and for flags such as
     * IS_FACIAL, UserFlag and SKIP_FLAG; onCreate creates it before initViews, which reads it.
     */
    SettingsStore appConfig ;
    TextView poiIssueDateField;
    EditText poiNumberField;
    EditText poiIssuingAuthorityField;
    LinearLayout poiPanel;
    EditText poiIssuePlaceField;
    /**
     * Target JPEG for the photo capture in progress. getCaptureImageFile names it after
     * currentImageName, so each slot has one file that a retake overwrites, and onActivityResult
     * decodes, rotates and rewrites it once scanning returns.
     */
    File  capturedFile;
    LinearLayout infoPanel;
    LinearLayout addressPanel;
    /**
     * ImageView that will show the next capture's thumbnail. addIdentityRow leaves it pointing at
     * the last row it built, and each row's click handler points it back at its own view before
     * the camera opens.
     */
    ImageView currentImageView;
    /**
     * Slot name of the capture in progress, such as POI or POABack. It names the capture file and
     * is the entry removed from attachedImages once the image is saved.
     */
    String currentImageName;
    AutoCompleteTextView poaTypeSpinner;
    AutoCompleteTextView poaTypeDisplay;
    EditText aadhaarField;
    /**
     * Most recent task started by executeRequest. onTaskComplete reads its requestCode to decide
     * how to read the reply, so starting a new request replaces the code that the next reply is
     * matched against.
     */
    KycTask pendingRequest;
    ImageView deviceImage;
    AutoCompleteTextView deviceTypeSpinner;
    /**
     * Document id, 1 to 10, of the row last checked, unchecked or given an upload tap. When the
     * picker returns, it selects the size limit and, through resolvePdfName, the name the PDF is
     * stored under.
     */
    String currentDocId="";
    /**
     * Fixed PDF file name for currentDocId, set by resolvePdfName; an id with no mapping leaves
     * the previous name in place.
     */
    String pdfFileName="";
    RippleView nextButton;
    LinearLayout confirmPanel;

    /**
     * Form step from 0 to 4: address details, identity and address proofs, photo attachments, PDF
     * documents, then biometric confirmation. Only the next and back handlers and the device
     * dialog's OK button change it, and each change also sets which panel is visible.
     */
    int currentStep =0;
    InputMethodManager imm;
    RippleView backButton;
    /**
     * Last pincode sent for lookup. The text watcher sends a request only when a six-character
     * value differs from this one, so retyping the same pincode sends nothing.
     */
    String lastPincode = "";
    RippleView titleView;
    /**
     * Channel type shown in the summary and sent as DEALER_TYPE; onCreate derives it from stored
     * settings before the summary row is added.
     */
    String dealerType = "";
    /**
     * Name chosen in the device dropdown. It selects the capture method on the capture button, is
     * mapped to a service package by isRdServiceInstalled and is sent as DEVICE_TYPE with the
     * identity check.
     */
    String deviceName = "";
    /**
     * DD_CODE of the chosen identity proof type, looked up in poiTypeMap. With code 23, step 1
     * copies the identity number into aadhaarField.
     */
    String poiTypeCode = "";
    /**
     * DD_CODE of the chosen address proof type. Code 23 triggers the same copy into aadhaarField
     * when the identity type has not already supplied the number.
     */
    String poaTypeCode = "";
    RippleView deviceButton;
    /**
     * Raw PidData XML returned by the capture service. The capture button clears it before each
     * capture, and parsePidData parses this field after onActivityResult stores the new reply
     * here.
     */
    String pidData = "";
    /**
     * Transaction id generated by buildAuthXml. It is sent as UIDAI_TXN_ID and as the fourth
     * request parameter of the identity check.
     */
    String uidaiTxnId = "";
    String fmrBase64 = "";
    byte[] biometricBytes = null;
    /**
     * Time of the last identity request in currentTimestamp's format, sent as EKYC_TS.
     */
    String ekycTimestamp = "";
    /**
     * Serial number of the capture device. It is taken from the DeviceInfo srno attribute, then
     * from a Param named srno, and lastly from the dc attribute; it is sent as BIODEVICE_SLNO.
     */
    String deviceSerial = "";
    String hmacValue = "";
    String bioData = "";
    /**
     * Label of the last chosen identity type. Choosing a different label clears the number, resets
     * the date and requires new photos, while choosing the same label again keeps them.
     */
    String lastPoiType = "";
    /**
     * Label of the last chosen address type, used the same way. It is also compared with
     * lastPoiType so the number and date can be copied when both proofs are of the same type.
     */
    String lastPoaType = "";

    /**
     * Message shown at step 1 when the identity number is shorter than poiMinLength; it is rebuilt
     * each time a type is chosen.
     */
    String poiLengthError = "";
    String poaLengthError = "";
    /**
     * Minimum identity number length checked at step 1. The maximum is enforced while typing by
     * the input filters set at the same time, and poiMaxLength holds the same limit those filters
     * apply.
     */
    int poiMinLength = 8;
    int poiMaxLength = 30;
    /**
     * Same length rules for the address proof number, set by the address type selection.
     */
    int poaMinLength = 8;
    int poaMaxLength = 30;


    /**
     * Device attributes that parsePidData reads from the DeviceInfo element; buildAuthXml
     * substitutes them into the request template.
     */
    String deviceDpId = "";
    String rdsId = "";
    String rdsVersion = "";
    String deviceDc = "";
    String deviceMc = "";
    String deviceMi = "";
    String deviceCi = "";
    /**
     * Text of the Skey element from the capture, substituted for the SKEY placeholder; deviceCi
     * holds that element's ci attribute.
     */
    String skeyValue = "";
    /**
     * Value of the format attribute in the DOM-built option XML.
     */
    private String pidFormat = "0";
    /**
     * Package of the selected capture service. isRdServiceInstalled sets it from the device name,
     * and every fingerprint capture intent is limited to it with setPackage, so the install check
     * must run before a capture starts, as the capture button does.
     */
    String rdPackage="";
    PackageManager packageManager;
    List deviceActivities;
    /**
     * Package names of every installed application, filled by loadInstalledRdPackages at the end
     * of initViews. isRdServiceInstalled treats an empty list as nothing installed.
     */
    ArrayList installedRdPackages = new ArrayList();
    /**
     * Build.MODEL values, filled in onCreate, for which openCameraForCapture uses the in-app
     * PhotoCapture screen instead of the system camera.
     */
    List cameraBuggyModels = new ArrayList();
    /**
     * Maps each identity type label to its DD_CODE. It is rebuilt from the poi_type array of the
     * stored-address reply, and when labels repeat the later code wins.
     */
    HashMap poiTypeMap;
    HashMap poaTypeMap;
    /**
     * Container panels that addIdentityRow fills with a caption and an ImageView for each photo
     * slot; resetImageViews finds those views again by their tags.
     */
    LinearLayout poiFrontPanel;
    LinearLayout poiBackPanel;
    LinearLayout poaFrontPanel;
    LinearLayout poaBackPanel;
    LinearLayout agentPhotoPanel;
    /**
     * Photo slots still lacking a saved capture. addIdentityRow adds every slot, applyExifRotation
     * removes the current one once its file is written, resetImageViews adds the front and back
     * slots back, and step 2 passes only when the list is empty.
     */
    List attachedImages;
    List imageQueue;
    /**
     * Cleared by clearTempFiles along with the stored files.
     */
    Hashtable pendingFiles;
    /**
     * Ids of checked document rows in the order they were checked. submitAddressUpdate joins them
     * with commas into DOC_LIST, and step 3 checks the list for the required ids.
     */
    List selectedDocs;
    /**
     * Ids of checked rows whose PDF has not yet been stored. Checking a row adds its id, and
     * unchecking it or a successful upload removes the id; step 3 will not continue while any
     * remain.
     */
    List pendingDocs;
    /**
     * Today's date, captured once by initViews. showDatePicker opens on it when a field still
     * holds the placeholder or the fixed default date; todayMonth is one-based.
     */
    int todayYear;
    int todayMonth = 1;
    int todayDay;
    int startYear ;
    /**
     * Note shown under document 9 in some agreement modes. addDocumentRow creates it only when
     * that row is mandatory, which initViews relies on when it hides the note for UserFlag 3.
     */
    TextView agreementNote;
    /**
     * Maps an identity type DD_CODE to its issuing authority text, from the poi_issuing_auth
     * array; the type listener fills and locks the authority field from it.
     */
    HashMap poiIssuingMap;
    HashMap poaIssuingMap;
    /**
     * Sequence id returned by a successful identity check and sent as AADHAR_SEQ_ID on submit;
     * agentName and agentDob come from the same reply.
     */
    String aadhaarSeqId ="";
    String agentName="";
    String agentDob ="";
    /**
     * Agreement mode set by the agreement radio group: MANUAL, NOAGREMNT, or a third value for the
     * default option, which shows agreementPanel and makes step 0 require the title, proprietor,
     * PAN, date and email fields. Step 0 will not continue while this is empty.
     */
    String agreementThrough="";
    /**
     * Optional reason taken from the launching intent's RESN_FR_SECND_AGRMNT extra; it is sent on
     * submit only when non-empty.
     */
    String resnSecondAgreement ="";
    /**
     * Month names from the months array. showDatePicker turns a named month into its number using
     * the name's index plus one.
     */
    List monthNames;
    LinearLayout.LayoutParams rowLayoutParams;
    /**
     * Highest MediaStore image id, recorded just before the camera opens; deleteLastGalleryImage
     * removes the newest image above it.
     */
    int lastGalleryImageId;
    /**
     * MediaStore row that openCameraForCapture inserts and asks the system camera to write into;
     * processCapturedImage resolves it to a file path.
     */
    Uri captureUri;



    /**
     * Returns the largest power-of-two sample size that keeps both halved dimensions at or above
     * the request. For a 4000 by 3000 image and a 500 by 500 request, the halves are 2000 and
     * 1500: sizes 1 and 2 pass, and size 4 gives 500 and 375, which fails, so 4 is returned and
     * the decode comes out at about 1000 by 750. An image already within the request returns 1.
     */
    public static int calculateSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight)
    {
        int height = options.outHeight;
        int width = options.outWidth;
        int sampleSize = 1;

        if (height > reqHeight || width > reqWidth)
        {
            final int halfHeight = height/2;
            final int halfWidth = width/2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / sampleSize) >= reqHeight
                    && (halfWidth / sampleSize) >= reqWidth)
            {
                sampleSize *= 2;
            }
        }

        return sampleSize;
    }



    /**
     * Starts face capture. A fresh UUID becomes the txnId parameter of the face option XML, and
     * the intent is sent under the request extra with request code 102. Unlike the fingerprint
     * paths it sets no package, so the system resolves the action, and the reply is read from the
     * response extra because IS_FACIAL is true.
     */
    private void startFacialCapture() {
        String randomKey = generateRequestId();

        AuditLogger.writeLog("LiveFaceAuthentication", "invokeCaptureIntent", "Constants.CAPTURE_INTENT", "Constants.CAPTURE_INTENT_REQUEST");
        Intent intent = new Intent("in.gov.uidai.rdservice.face.CAPTURE");
        String request = buildFacialPidOptions(randomKey, "auth");
        intent.putExtra("request", request);
        startActivityForResult(intent, 102);


    }

    /**
     * Builds version 2.0 option XML for one finger, with the environment and wadh values taken
     * from settings, and starts the capture action in rdPackage with request code 102.
     */
    private void startFingerCapture() {


        Intent fingerintent = new Intent();
        String pidOptions = "<?xml version=\"2.0\" encoding=\"UTF-8\" standalone=\"yes\"?><PidOptions ver=\"2.0\">" +
                " <CustOpts/>" +
                " <Demo/>" +
                " <Opts env=\""+appConfig.getString("AADHAR_ENV")+"\" fCount=\"1\" fType=\"2\" format=\"0\" wadh = \"" + appConfig.getString("AADHAR_WADH") + "\" pidVer=\"2.0\"/></PidOptions>";

        fingerintent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
        fingerintent.putExtra("PID_OPTIONS", pidOptions);

        // For the one device name tested here, the option string is replaced by a version 1.0
        // string with the environment fixed to p, a 20-second timeout, posh UNKNOWN and an empty
        // custom parameter; the text logged below is still the first string.
        if (deviceName.equalsIgnoreCase("Morpho L1")) {
            fingerintent.putExtra("PID_OPTIONS", "<PidOptions ver=\"1.0\"><Opts env=\"p\" fCount=\"1\" fType=\"2\" iCount=\"0\" iType=\"\" pCount=\"0\" pType=\"\" " + "format=\"0\" pidVer=\"2.0\" timeout=\"20000\" wadh= \"" + appConfig.getString("AADHAR_WADH") + "\"  posh=\"UNKNOWN\"/><Demo></Demo><CustOpts><Param name=\"\" value=\"\"/> </CustOpts></PidOptions>");
        }


        AuditLogger.writeLog("pid", pidOptions, "", "");
        // Limits the intent to the package chosen by isRdServiceInstalled, which the capture
        // button's install check sets before this method runs.
        fingerintent.setPackage(rdPackage);
        startActivityForResult(fingerintent, 102);
    }

    /**
     * Starts capture with version 1.0 option XML: one finger, empty iris and face counts, a
     * 15-second timeout and posh 0, with the environment and wadh from settings. The intent is
     * limited to rdPackage and answered under request code 102.
     */
    private void startPrecisionCapture() {


        Intent precisionIntent = new Intent();
        precisionIntent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
        precisionIntent.putExtra("PID_OPTIONS", "<PidOptions ver=\"1.0\"><Opts env=\"" +appConfig.getString("AADHAR_ENV")+"\" fCount=\"1\" fType=\"2\" iCount=\"\" "
                + "iType=\"\" pCount=\"\" pType=\"\" format=\"0\" pidVer=\"2.0\" timeout=\"15000\" otp=\"\"  wadh = \"" + appConfig.getString("AADHAR_WADH") + "\"  posh=\"0\"/></PidOptions>");

        precisionIntent.setPackage(rdPackage);
        startActivityForResult(precisionIntent, 102);
        // Applies the slide animation for the switch to the capture screen.
        this.overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
    }

    /**
     * Same capture start with a 10-second timeout and the finger position given as LEFT_THUMB.
     */
    private void startSecuGenCapture() {


        String pidOptions = "<PidOptions ver=\"2.0\"><Opts env=\""+appConfig.getString("AADHAR_ENV")+"\" fCount=\"1\" fType=\"2\" "
                + "format=\"0\" timeout=\"10000\" pidVer=\"2.0\" wadh = \""+appConfig.getString("AADHAR_WADH")+"\" posh=\"LEFT_THUMB\"/></PidOptions>";
        Intent secugenIntent = new Intent();
        secugenIntent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
        secugenIntent.putExtra("PID_OPTIONS", pidOptions);


        secugenIntent.setPackage(rdPackage);
        startActivityForResult(secugenIntent, 102);
        this.overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
    }

    /**
     * Starts capture from XML made by buildPidOptionsXml. That method reports failure by returning
     * text that starts with ERROR, which is shown in a dialog instead of being sent. NO_HISTORY
     * keeps the capture screen out of the back stack, and CLEAR_TOP clears activities above an
     * existing instance of it.
     */
    private void startCaptureWithOptions(String pidOptions) {
        if (pidOptions.startsWith("ERROR")) {

            alertHelper.showStatusDialog(getResources().getString(R.string.errorAlert), pidOptions + " occurred while generating PID Option XML", "1");

        } else {
            Intent captureIntent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
            captureIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            captureIntent.putExtra("PID_OPTIONS", pidOptions);


            captureIntent.setPackage(rdPackage);
            startActivityForResult(captureIntent, 102);

            this.overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
        }


    }

    /**
     * Adds one document row: a checkbox tagged label plus the id, an optional note for document 9,
     * and an inflated pdf_row whose layout is tagged DOC_ROW plus the id and whose name label is
     * tagged TXT_ plus the id. The listeners find these views again only through those tags, so
     * the tag formats must stay in step. isSelected, isMandatory and isVisible are compared with
     * the text true, ignoring case.
     */
    private void addDocumentRow(String docName,String isSelected,String isMandatory,String isVisible,String docId)
    {
        final String docCode = docId;
        final CheckBox isDocSelected = new CheckBox(POS_Addr_Update.this);
        isDocSelected.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        isDocSelected.setText(docName);
        isDocSelected.setTextColor(Color.WHITE);
        isDocSelected.setTag("label"+docId);
        isDocSelected.setCompoundDrawablePadding(10);

        if(isMandatory.equalsIgnoreCase("true"))
        {
            // The asterisk is only a label; the step 3 checks in onCreate decide which documents
            // are required.
            isDocSelected.setText(docName + " *");
        }

        if(!isSelected.equals("") && isSelected.equalsIgnoreCase("true"))
        {
            // The box is checked before its listener is attached, so a preselected row is not
            // added to selectedDocs or pendingDocs by this call.
            isDocSelected.setChecked(true);
        }

        isDocSelected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // Affidavit checkbox, document 10. Checking any of documents 1, 3 or 4 hides it,
                // and it reappears only when none of the three remain selected; step 3 requires
                // one of those three or the affidavit.
                CheckBox cBox = (CheckBox)documentsPanel.findViewWithTag("label10");
                String controlTag = (String) isDocSelected.getTag();
                RelativeLayout docLayout = null;
                try
                {
                    // Recovers the id from the tag, so label7 gives 7, and records it as the
                    // current document so that resolvePdfName and the upload flow act on this row.
                    currentDocId = controlTag.replace("label","");
                    docLayout = (RelativeLayout) documentsPanel.findViewWithTag("DOC_ROW"+currentDocId);
                    pdfStatusText = (TextView)documentsPanel.findViewWithTag("TXT_"+currentDocId);
                }
                catch(Exception ex)
                {
                    ex.printStackTrace();
                }

                // Checking selects the document, shows its upload row and marks it as awaiting a
                // PDF; the contains checks keep duplicates out of both lists.
                if(isChecked)
                {
                    if(!selectedDocs.contains(docCode))
                    {
                        selectedDocs.add(docCode);
                    }

                    if(docLayout != null)
                    {
                        docLayout.setVisibility(View.VISIBLE);
                    }

                    if(!pendingDocs.contains(currentDocId))
                    {
                        pendingDocs.add(currentDocId);
                    }

                    if((docCode.equalsIgnoreCase("1") || docCode.equalsIgnoreCase("3") || docCode.equalsIgnoreCase("4")) && cBox != null)
                    {
                        cBox.setVisibility(View.GONE);
                    }
                }
                else
                {
                    // Unchecking undoes all of that: the id leaves both lists, the upload row and
                    // file label are hidden, and any PDF already stored for this id under its
                    // fixed name is deleted from the POS_ADDR directory.
                    if(selectedDocs.contains(docCode))
                    {
                        selectedDocs.remove(docCode);
                    }

                    if(docLayout != null)
                    {
                        docLayout.setVisibility(View.GONE);
                    }

                    if(pdfStatusText != null)
                    {
                        pdfStatusText.setText("");
                        pdfStatusText.setVisibility(View.GONE);
                    }

                    // resolvePdfName reads currentDocId, which was set from this row's tag above,
                    // so the file deleted is this document's.
                    resolvePdfName();
                    if(getPdfFile(POS_Addr_Update.this,pdfFileName).exists())
                    {
                        getPdfFile(POS_Addr_Update.this,pdfFileName).delete();
                    }

                    if(pendingDocs.contains(currentDocId))
                    {
                        pendingDocs.remove(currentDocId);
                    }

                    if((docCode.equalsIgnoreCase("1") || docCode.equalsIgnoreCase("3") || docCode.equalsIgnoreCase("4")))
                    {
                        if(!selectedDocs.contains("1") && !selectedDocs.contains("3") && !selectedDocs.contains("4"))
                        {
                            if(cBox != null)
                            {
                                cBox.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }
        });

        // A row built with isVisible other than true keeps its checkbox hidden but still gets its
        // upload row and listeners.
        if(!isVisible.equalsIgnoreCase("true"))
        {
            isDocSelected.setVisibility(View.GONE);
        }

        documentsPanel.addView(isDocSelected);

        try
        {
            // Document 9 gets an extra note only when it is mandatory; the agreement radio
            // handlers show or hide this note.
            if(docId.equalsIgnoreCase("9") && isMandatory.equalsIgnoreCase("true"))
            {
                agreementNote = new TextView(POS_Addr_Update.this);
                agreementNote.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                agreementNote.setText(docName);
                agreementNote.setTextColor(Color.WHITE);
                agreementNote.setCompoundDrawablePadding(10);
                agreementNote.setText(getString(R.string.docnote));
                documentsPanel.addView(agreementNote);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        // Inflates the upload row that belongs to the checkbox; the checkbox listener shows or
        // hides it through its DOC_ROW tag.
        try
        {
            LayoutInflater pdfLayout = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View pdfview = pdfLayout.inflate(R.layout.pdf_row, null, false);
            RelativeLayout docLayout = (RelativeLayout)pdfview.findViewById(R.id.documentLayout);
            docLayout.setTag("DOC_ROW"+docId);
            documentsPanel.addView(pdfview);
            TextView txtView = (TextView)pdfview.findViewById(R.id.pdfName);
            txtView.setTag("TXT_"+docId);

            TextView btnUploadPdf = (TextView) pdfview.findViewById(R.id.uploadbtn);
            btnUploadPdf.setTag(docId);

            btnUploadPdf.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {

                    // The button's tag holds the document id, so a tap records which row the
                    // picker result belongs to. onActivityResult uses currentDocId and
                    // pdfStatusText when request code 1001 returns.
                    currentDocId = (String)btnUploadPdf.getTag();
                    pdfStatusText = (TextView)documentsPanel.findViewWithTag("TXT_"+currentDocId);

                    if(pdfStatusText != null)
                    {
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        //only PDF files can be selected
                        intent.setType("application/pdf");
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        //starts new activity to select file and return data
                        startActivityForResult(Intent.createChooser(intent,"Select PDF"),1001);
                    }
                    else
                    {
                        alertHelper.showToast("null");
                    }
                }
            });
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Returns face option XML with the environment fixed to P, every finger, iris and face count
     * left empty, and the wadh from the FACIAL_WADH setting. Custom parameters carry the
     * transaction id, purpose, language and automatic capture switches.
     */
    private String buildFacialPidOptions(String randomKey, String purpose) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
                "<PidOptions ver=\"1.0\" env=\"P\">\n" +
                "   <Opts fCount=\"\" fType=\"\" iCount=\"\" iType=\"\" pCount=\"\" pType=\"\" format=\"\" pidVer=\"2.0\" timeout=\"\" otp=\"\" wadh=\""+appConfig.getString("FACIAL_WADH")+"\" posh=\"\" />\n" +
                "   <CustOpts>\n" +
                "      <Param name=\"txnId\" value=\"" + randomKey + "\"/>\n" +
                "      <Param name=\"purpose\" value=\"" + purpose + "\"/>\n" +
                "      <Param name=\"language\" value=\"en\"/>\n" +
                "      <Param name=\"enableAutoCapture\" value=\"true\"/>\n" +
                "      <Param name=\"enableImageScoreSheet\" value=\"true\"/>\n" +
                "      <Param name=\"resetImageScoreSheet\" value=\"true\"/>\n" +
                "   </CustOpts>\n" +
                "</PidOptions>";
    }

    /**
     * Decodes in two passes. The first only reads the image size into options, calculateSampleSize
     * picks a power-of-two reduction from that size, and the second pass decodes at that
     * reduction, so a large camera photo is never loaded at full size. onActivityResult requests
     * 500 by 500.
     */
    public static Bitmap decodeSampledBitmap(final File filePath, final int reqWidth, final int reqHeight)
    {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath.getAbsolutePath(), options);

        // Calculate inSampleSize
        options.inSampleSize = calculateSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath.getAbsolutePath(), options);
    }

    /**
     * Handles a system camera result. The inserted MediaStore row is resolved to a file path: with
     * a path, the photo goes to the scanner; with null, the newest gallery image is deleted and
     * nothing is attached, so the slot stays pending. getRealPathFromUri returns an empty string,
     * not null, when its lookup throws.
     */
    private void processCapturedImage(){
        try{

            String strpath = getRealPathFromUri(captureUri.toString());
            AuditLogger.writeLog(appConfig.getString("userName"), "delFromGallery", "strpath", strpath);
            if(strpath != null){
                startImageScan(strpath);
            }else{
                deleteLastGalleryImage();
            }

        }catch (Exception ex){
            AuditLogger.writeLog(appConfig.getString("userName"), "delFromGallery", "Exception occurred while resizing image", "Exception: " + ex.toString());
            AuditLogger.writeLog(appConfig.getString("userName"), "delFromGallery", "Line Number :", "" + ex.getStackTrace()[0].getLineNumber());
            ex.printStackTrace();
        }
    }

    /**
     * Appends a summary row to infoPanel. With hasValue true the row shows value alone as a
     * heading in label_2 and ignores label; otherwise label and value fill the key and value
     * columns. onCreate adds the POS details this way, and the stored-address reply adds its rows
     * after them.
     */
    private void addInfoRow(String label,String value,boolean hasValue){

        LayoutInflater summaryInflator = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View summaryView = summaryInflator.inflate(R.layout.customersummaryrow, null, true);
        TextView label_2 = (TextView) summaryView.findViewById(R.id.label_2);
        LinearLayout layout_1 = (LinearLayout) summaryView.findViewById(R.id.layout_1);
        label_2.setVisibility(View.GONE);
        layout_1.setVisibility(View.VISIBLE);

        if (hasValue)
        {
            label_2.setText(value);
            label_2.setVisibility(View.VISIBLE);
            layout_1.setVisibility(View.GONE);
        }else {
            TextView keyField = (TextView) summaryView.findViewById(R.id.label_1);
            TextView separatorField = (TextView) summaryView.findViewById(R.id.label_sep);
            TextView valueField = (TextView) summaryView.findViewById(R.id.label_3);
            keyField.setText(label);
            valueField.setText(value);
        }
        infoPanel.addView(summaryView);
    }

    /**
     * Builds option XML with the DOM API: a PidOptions root holding Opts, whose attributes set the
     * finger count, finger type 2, zero iris and face counts, pidFormat, a 20-second timeout, and
     * the environment and wadh from settings, plus one CustOpts Param named ValidationKey. A
     * parser or transformer failure is logged and returned as text starting with ERROR :- so that
     * startCaptureWithOptions can refuse to send it.
     */
    private String buildPidOptionsXml(int fingerCount) {
        try {

            DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
            docFactory.setNamespaceAware(true);
            DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
            Document pidDocument = docBuilder.newDocument();
            pidDocument.setXmlStandalone(true);
            Node pidOptionsNode = pidDocument.createElement("PidOptions");
            pidDocument.appendChild(pidOptionsNode);

            Element optsElement = pidDocument.createElement("Opts");
            pidOptionsNode.appendChild(optsElement);

            // fCount comes from the argument; fType 2 and the zero iris and face counts below are
            // fixed.
            Attr fCountAttr = pidDocument.createAttribute("fCount");
            fCountAttr.setValue(String.valueOf(fingerCount));
            optsElement.setAttributeNode(fCountAttr);

            Attr fTypeAttr = pidDocument.createAttribute("fType");
            fTypeAttr.setValue("2");
            optsElement.setAttributeNode(fTypeAttr);

            Attr iCountAttr = pidDocument.createAttribute("iCount");
            iCountAttr.setValue("0");
            optsElement.setAttributeNode(iCountAttr);

            Attr iTypeAttr = pidDocument.createAttribute("iType");
            iTypeAttr.setValue("");
            optsElement.setAttributeNode(iTypeAttr);

            Attr pCountAttr = pidDocument.createAttribute("pCount");
            pCountAttr.setValue("0");
            optsElement.setAttributeNode(pCountAttr);

            Attr pTypeAttr = pidDocument.createAttribute("pType");
            pTypeAttr.setValue("");
            optsElement.setAttributeNode(pTypeAttr);

            Attr formatAttr = pidDocument.createAttribute("format");
            formatAttr.setValue(pidFormat);
            optsElement.setAttributeNode(formatAttr);

            Attr pidVerAttr = pidDocument.createAttribute("pidVer");
            pidVerAttr.setValue("2.0");
            optsElement.setAttributeNode(pidVerAttr);

            Attr timeoutAttr = pidDocument.createAttribute("timeout");
            timeoutAttr.setValue("20000");
            optsElement.setAttributeNode(timeoutAttr);

            Attr otpAttr = pidDocument.createAttribute("otp");
            otpAttr.setValue("");
            optsElement.setAttributeNode(otpAttr);


            // Environment and wadh are read from settings on every call, so a settings change
            // takes effect at the next capture.
            Attr envAttr = pidDocument.createAttribute("env");
            envAttr.setValue(appConfig.getString("AADHAR_ENV"));
            optsElement.setAttributeNode(envAttr);

            Attr wadhAttr = pidDocument.createAttribute("wadh");
            wadhAttr.setValue(appConfig.getString("AADHAR_WADH"));
            optsElement.setAttributeNode(wadhAttr);

            Attr poshAttr = pidDocument.createAttribute("posh");
            poshAttr.setValue("UNKNOWN,UNKNOWN");
            optsElement.setAttributeNode(poshAttr);

            Element custOptsElement = pidDocument.createElement("CustOpts");
            pidOptionsNode.appendChild(custOptsElement);

            Element paramElement = pidDocument.createElement("Param");
            custOptsElement.appendChild(paramElement);

            Attr paramNameAttr = pidDocument.createAttribute("name");
            paramNameAttr.setValue("ValidationKey");
            paramElement.setAttributeNode(paramNameAttr);

            Attr paramValueAttr = pidDocument.createAttribute("value");
            paramValueAttr.setValue("KEY HERE");
            paramElement.setAttributeNode(paramValueAttr);

            TransformerFactory xformFactory = TransformerFactory.newInstance();
            Transformer trans = xformFactory.newTransformer();
            // Asks for standalone=yes in the XML declaration; setXmlStandalone above marks the
            // document the same way.
            trans.setOutputProperty(OutputKeys.STANDALONE, "yes");

            DOMSource source = new DOMSource(pidDocument);
            StringWriter swriter = new StringWriter();
            StreamResult result = new StreamResult(swriter);
            trans.transform(source, result);
            String xml = swriter.getBuffer().toString();

            // Strips line breaks and turns escaped angle brackets back into characters, so the
            // service receives a single line of XML; for example &lt; becomes <.
            xml = xml.replaceAll("\n|\r", "");
            xml = xml.replaceAll("&lt;", "<");
            xml = xml.replaceAll("&gt;", ">");
            // The final XML is written to the audit log before it is returned.
            AuditLogger.writeLog("", "", "PID-XML", xml);
            return xml;
        } catch (ParserConfigurationException e) {
            logException(e);
            return "ERROR :- " + e.getMessage();
        } catch (TransformerConfigurationException e) {
            logException(e);
            return "ERROR :- " + e.getMessage();
        } catch (TransformerException e) {
            logException(e);
            return "ERROR :- " + e.getMessage();
        }
    }

    /**
     * Opens a camera for the slot in currentImageName, which the row's click handler sets first.
     * Models in cameraBuggyModels, or whose model text contains the substring tested here, use the
     * in-app PhotoCapture screen, which is given the directory, slot name and target file and
     * answers with code 1113. Other models get an empty MediaStore row for the system camera to
     * fill, answered with code 1.
     */
    private void openCameraForCapture() {
        capturedFile = getCaptureImageFile(getApplicationContext());
        String model = android.os.Build.MODEL;
        AuditLogger.writeLog(appConfig.getString("userName"), "Phone model", model, "");
        if(cameraBuggyModels.contains(model) || model.contains("Redmi"))
        {
            capturedFile = getCaptureImageFile(getApplicationContext());

            Intent newCaptureImage = new Intent(POS_Addr_Update.this, PhotoCapture.class);
            newCaptureImage.putExtra("DIR_PATH", getImageDirectory(getApplicationContext()).getAbsolutePath());
            newCaptureImage.putExtra("IMG_PATH", currentImageName);
            newCaptureImage.putExtra("FILE_PATH", capturedFile.getAbsolutePath());
            startActivityForResult(newCaptureImage, 1113);
        }
        else
        {
            capturedFile = getCaptureImageFile(getApplicationContext());
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, "New Picture");
            values.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera");
            // The system camera writes into this MediaStore row, not into capturedFile;
            // processCapturedImage starts from this row, and the result of code 1112 later reads
            // capturedFile.
            captureUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
            startActivityForResult(intent, 1);
        }
    }

    /**
     * Returns this app's versionCode, or -1 when the package lookup throws; submit and the
     * identity check send it as VERSION_CODE.
     */
    private int getAppVersionCode() {
        PackageInfo pinfo = null;
        try {
            pinfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES);
        } catch (Exception ex) {
            ex.printStackTrace();
            return -1;
        }
        return pinfo.versionCode;
    }

    /**
     * Reads the EXIF orientation tag, treating a missing tag as ORIENTATION_NORMAL. If the file
     * cannot be read it returns 0, which matches none of the rotation cases in applyExifRotation,
     * so the image is saved unrotated.
     */
    private int readExifOrientation(String path)
    {
        int orientation = 0;

        try
        {
            ExifInterface exif;
            exif = new ExifInterface(path);

            orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        Log.d("image Orientaion","got orientation " + orientation);

        return orientation;
    }

    /**
     * Copies the bundled Agreement.pdf asset into the POS_ADDR directory under the agreementfile
     * string's name, moves it to the public Downloads directory and opens it there. If the move
     * throws, the copy in the app directory is opened instead.
     */
    private void copyAgreementPdf() {
         AssetManager assets = getAssets();

        File pdfFile = getPdfFile(POS_Addr_Update.this,getString(R.string.agreementfile));

         try {
            // Creates the directory and an empty file first so that FileOutputStream below has a
            // place to write; a failure here is only printed.
            if(!pdfFile.exists())
            {
                pdfFile.getParentFile().mkdirs();
                pdfFile.createNewFile();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }



        try {
            // The asset is read into a single buffer sized by available(); a failure is only
            // logged, and the move below still runs on the file created above.
            InputStream in = assets.open("Agreement.pdf");
            byte[] buffer = new byte[in.available()];
            in.read(buffer);
            in.close();

            OutputStream out = new FileOutputStream(pdfFile);
            out.write(buffer);
            out.close();
        } catch (Exception e) {
            Log.e("tag", e.getMessage());
        }
        try
        {
            String filename = pdfFile.getName();
            File destDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString());
            // moveFile copies the file into Downloads under the same name and deletes the
            // original, so afterwards no copy remains in the POS_ADDR directory.
            File file=moveFile(pdfFile, destDir);

            if(file.exists())
            {
                //open file
                openPdf(new File(destDir,filename));
            }
            else
            {
                openPdf(pdfFile);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            //open file
            openPdf(pdfFile);
        }

    }

    /**
     * Returns the highest image _ID in external MediaStore, or 0 when there are no images. With
     * images 118, 119 and 120 it returns 120, and deleteLastGalleryImage later looks for an image
     * added with a higher id. managedQuery ties the cursor to the activity's lifecycle.
     */
    private int getLastImageId() {
        final String[] imageColumns = { MediaStore.Images.Media._ID };
        final String imageOrderBy = MediaStore.Images.Media._ID+" DESC";
        Cursor imageCursor = managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageColumns,
                null, null, imageOrderBy);
        if(imageCursor.moveToFirst()) {
            return imageCursor.getInt(imageCursor.getColumnIndex(MediaStore.Images.Media._ID));
        } else {
            return 0;
        }
    }

    /**
     * Shows the capture method dialog reached from step 3; it cannot be cancelled by back.
     * Choosing fingerprint or face stores IS_FACIAL, which later selects the face auth template
     * and the face result extra, clears any chosen device and rebuilds the device dropdown. OK
     * moves the form to step 4 with the next button hidden, and Cancel resets IS_FACIAL to false
     * and leaves the form at step 3.
     */
    private void showDeviceTypeDialog()
    {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.facial_auth_layout);
        dialog.setCancelable(false);
        RadioGroup radio = (RadioGroup)dialog.findViewById(R.id.rgGrp);

        radio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // find which radio button is selected
                List deviceList = new ArrayList();
                deviceTypeSpinner.setText("");
                deviceName = "";
                if (checkedId == R.id.radio_bio) {
                    appConfig.putString("IS_FACIAL","false");
                    // Devices without the L1 suffix are offered only when IS_L0DEVICE_ALLOW is
                    // empty or true, ignoring case; the L1 names are always offered. initViews
                    // builds its first list with the same rule.
                    if (appConfig.getString("IS_L0DEVICE_ALLOW").isEmpty() || appConfig.getString("IS_L0DEVICE_ALLOW").equalsIgnoreCase("true")) {
                        deviceList.add("Morpho");
                        deviceList.add("SecuGen");
                        deviceList.add("Startek");
                        deviceList.add("Mantra");
                        deviceList.add("Precision");
                    }
                    deviceList.add("Morpho L1");
                    deviceList.add("Startek L1");
                    deviceList.add("Mantra L1");
                    Bitmap bmp = BitmapFactory.decodeResource(getResources(),
                            R.drawable.myfingerprint);
                    deviceImage.setImageBitmap(bmp);
                    // headerLabel is looked up in the activity's own layout, not in the dialog's.
                    TextView headerlabel = (TextView)findViewById(R.id.headerLabel);
                    headerlabel.setText(getString(R.string.BIO));

                } else {
                    appConfig.putString("IS_FACIAL","true");
                    deviceList.add("Facial");

                    TextView headerlabel = (TextView)findViewById(R.id.headerLabel);
                    headerlabel.setText(getString(R.string.FACIAL));
                    Bitmap bmp = BitmapFactory.decodeResource(getResources(),
                            R.drawable.myface);
                    deviceImage.setImageBitmap(bmp);
                }
                ArrayAdapter facialarrayadapter = new ArrayAdapter(getApplicationContext(), R.layout.autosearch_listrow, deviceList);
                // A threshold of 100 keeps typed text from opening suggestions; the click handler
                // opens the full list and hides the keyboard instead.
                deviceTypeSpinner.setThreshold(100);
                deviceTypeSpinner.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                        deviceTypeSpinner.showDropDown();
                        imm.hideSoftInputFromWindow(deviceTypeSpinner.getWindowToken(), 0);
                    }
                });
                deviceTypeSpinner.setAdapter(facialarrayadapter);
            }
        });


        // OK shows only the confirmation panel and sets step 4. The Submit button stays hidden
        // until showCaptureSuccessDialog reveals it after the identity check reports success.
        RippleView next = (RippleView)dialog.findViewById(R.id.btn_ok);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
                addressPanel.setVisibility(View.GONE);
                infoPanel.setVisibility(View.GONE);
                poiPanel.setVisibility(View.GONE);
                attachmentsPanel.setVisibility(View.GONE);
                documentsPanel.setVisibility(View.GONE);
                confirmPanel.setVisibility(View.VISIBLE);
                currentStep = 4;
                titleView.setText("CTOP POS Authentication");
                backButton.setText("Back");
                backButton.setVisibility(View.VISIBLE);
                nextButton.setText("Submit");
                nextButton.setVisibility(View.GONE);
            }
        });


            RippleView cancel = (RippleView)dialog.findViewById(R.id.btn_cancel);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    appConfig.putString("IS_FACIAL","false");
                    dialog.dismiss();
                }
            });


        dialog.show();
    }

    /**
     * Puts the front and back photo slots of one proof back into the pending state: their names
     * are re-added to attachedImages if missing, and their ImageViews, found by tag, get the add
     * icon again. It is called when a different identity or address type is chosen, so photos
     * taken for the old document must be retaken; each retake overwrites that slot's file.
     */
    private void resetImageViews(boolean isPOI)
    {
        if(isPOI)
        {
            if(!attachedImages.contains("POI"))
            {
                attachedImages.add("POI");
            }

            if(!attachedImages.contains("POIBack"))
            {
                attachedImages.add("POIBack");
            }

            ImageView imageView = (ImageView)poiFrontPanel.findViewWithTag("POI");
            imageView.setImageResource(R.drawable.addattachmenticon);
            imageView.setBackgroundResource(R.drawable.transparent);
            ImageView imageViewBack = (ImageView)poiBackPanel.findViewWithTag("POIBack");
            imageViewBack.setImageResource(R.drawable.addattachmenticon);
            imageViewBack.setBackgroundResource(R.drawable.transparent);
        }
        else {
            if(!attachedImages.contains("POA")) {
                attachedImages.add("POA");
            }

            if(!attachedImages.contains("POABack")) {
                attachedImages.add("POABack");
            }

            ImageView imageView = (ImageView)poaFrontPanel.findViewWithTag("POA");
            imageView.setImageResource(R.drawable.addattachmenticon);
            imageView.setBackgroundResource(R.drawable.transparent);

            ImageView imageViewBack = (ImageView)poaBackPanel.findViewWithTag("POABack");
            imageViewBack.setImageResource(R.drawable.addattachmenticon);
            imageViewBack.setBackgroundResource(R.drawable.transparent);
        }
    }

    /**
     * Resolves a content URI to a file path through the DATA column. With no cursor it falls back
     * to the URI's own path; on any exception it logs the error, shows a dialog with the exception
     * text and returns an empty string.
     */
    private String getRealPathFromUri(String imageUri) {
        String res = "";
        try {
            Uri contentUri = Uri.parse(imageUri);
            Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
            // A null cursor covers URIs the resolver cannot query; their path is used as it
            // stands.
            if (cursor == null) {
                res = contentUri.getPath();
            } else {
                cursor.moveToFirst();
                int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                res = cursor.getString(idx);
                cursor.close();
            }
        } catch (Exception ex){
            ex.printStackTrace();
            AuditLogger.writeLog("pos_addr_updagte", "Onactivityresult", "Exception", ex.toString());
            alertHelper.showInfoDialog("abjabksjdv", ex.toString());
        }
        return res;
    }

    /**
     * Local time as year-month-day, a T, then hours, minutes and seconds with no zone; used for
     * EKYC_TS.
     */
    private String currentTimestamp() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        return sdf.format(new Date());
    }

    /**
     * Builds the form: panel lookups, the five photo slots, input rules, date fields, type
     * dropdown listeners, the ten document rows, the device controls and the agreement radio
     * group. It reads appConfig and the fonts, so onCreate must set those first. Each block has
     * its own try, so a failure in one block is printed and the later blocks still run.
     */
    private void initViews() {
        try {
            infoPanel = findViewById(R.id.docPanel);
            addressPanel= findViewById(R.id.docInfoPanel);
            poiPanel = findViewById(R.id.poiPanel);
            attachmentsPanel = findViewById(R.id.attachmentsPanel);
            documentsPanel = findViewById(R.id.docsPanel);
            confirmPanel = findViewById(R.id.confirmPanel);
            rowLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            rowLayoutParams.setMargins(0, 5, 0, 0);

            poiFrontPanel = findViewById(R.id.poiFront);
            poiBackPanel = findViewById(R.id.poiBack);
            poaFrontPanel = findViewById(R.id.poaFront);
            poaBackPanel = findViewById(R.id.poaBack);
            agentPhotoPanel = findViewById(R.id.agentPhoto);
            // Fresh lists on each build; addIdentityRow below fills attachedImages with every slot
            // name.
            attachedImages = new ArrayList();
            imageQueue = new ArrayList();
            pendingFiles = new Hashtable();
            // attachment image rows

            List imageList = new ArrayList();
            selectedDocs = new ArrayList();
            pendingDocs = new ArrayList();
            // The five photo slots. addIdentityRow matches AGENT_PHOTO against Agent_Photo
            // ignoring case, so that slot lands in the agent photo panel.
            imageList.add("POI");
            imageList.add("POIBack");
            imageList.add("POA");
            imageList.add("POABack");
            imageList.add("AGENT_PHOTO");

            for (int i = 0; i < imageList.size(); i++) {
                String imgName = (String) imageList.get(i);
                addIdentityRow(imgName, "");
            }

            // Calendar.MONTH is zero-based, hence the plus one for todayMonth.
            Calendar today = Calendar.getInstance();
            todayYear = today.get(Calendar.YEAR);
            startYear = today.get(Calendar.YEAR);
            todayMonth = today.get(Calendar.MONTH) + 1;
            todayDay = today.get(Calendar.DATE);
            monthNames = Arrays.asList(getResources().getStringArray(R.array.months));

            // For INDIRECT agents, the owner and address captions are relabelled for the
            // sub-agent.
            if(appConfig.getString("AgentIdentificationType").equalsIgnoreCase("INDIRECT")) {
                TextView lblPosOwner =(TextView)findViewById(R.id.lblPosOwner);
                TextView lblSubAgentAddr =(TextView)findViewById(R.id.lblSubAgentAddr);
                lblPosOwner.setText("POS Owner Name(Sub-agent name) *");
                lblSubAgentAddr.setText("Complete Address of point of sale(Sub-agent) *");
            }

            agreementPanel = findViewById(R.id.agreementPanel);
            ownerNameField = (EditText) findViewById(R.id.poName);
            proprietorNameField = (EditText) findViewById(R.id.propName);
            panField = (EditText) findViewById(R.id.poPan);
            doiField = (TextView) findViewById(R.id.poDoi);
            emailField = (EditText) findViewById(R.id.poEmail);
            houseNoField = (EditText) findViewById(R.id.houseNo);
            streetField = (EditText) findViewById(R.id.streetName);
            landmarkField = (EditText) findViewById(R.id.landmark);
            localityField = (EditText) findViewById(R.id.locality);
            cityField = (EditText) findViewById(R.id.city);
            districtField = (AutoCompleteTextView) findViewById(R.id.district);
            districtField.setTypeface(lightFont);
            // TYPE_NULL keeps the keyboard from opening; the district is picked from the list
            // filled by the pincode reply.
            districtField.setInputType(InputType.TYPE_NULL);
            districtField.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    districtField.setError(null);
                }
            });
            stateField = (EditText) findViewById(R.id.state);
            pincodeField = (EditText) findViewById(R.id.pincode);
            // Address fields accept letters, digits and the listed punctuation, up to 50
            // characters; createInputFilters rejects a keystroke that would make the whole text
            // fail the pattern.
            houseNoField.setFilters(createInputFilters("^[a-zA-Z0-9,.\\\\/& #-]+$",50));
            streetField.setFilters(createInputFilters("^[a-zA-Z0-9,.\\\\/& #-]+$",50));
            landmarkField.setFilters(createInputFilters("^[a-zA-Z0-9'.,\\\\/ #-]+$",50));
            localityField.setFilters(createInputFilters("^[a-zA-Z0-9'.,\\\\/ #-]+$",50));
            cityField.setFilters(createInputFilters("^[a-zA-Z0-9'.,\\\\/ #-]+$",50));

            poiNumberField = (EditText) findViewById(R.id.poiNumber);
            poiIssuingAuthorityField = (EditText) findViewById(R.id.poiIssuingAuthority);
            poiIssuePlaceField = (EditText) findViewById(R.id.poiIssuePlace);
            poiIssueDateField = (TextView) findViewById(R.id.poiIssuingDate);
            // Date fields are not typed into. The touch listener requests focus and returns false
            // so the touch is still handled normally, and the click listener opens
            // showDatePickerOptions.
            poiIssueDateField.setInputType(InputType.TYPE_NULL);
            poiIssueDateField.setFocusableInTouchMode(true);
            poiIssueDateField.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDatePickerOptions(true);
                }
            });

            poiIssueDateField.setOnTouchListener(new View.OnTouchListener()
            {
                @Override
                public boolean onTouch(View v, MotionEvent event)
                {
                    poiIssueDateField.requestFocus();
                    return false;
                }
            });


            poaNumberField = (EditText) findViewById(R.id.poaNumber);
            poaIssuingAuthorityField = (EditText) findViewById(R.id.poaIssuingAuthority);
            poaExtraField = (EditText) findViewById(R.id.poaExtra2);
            poaIssueDateField = (TextView) findViewById(R.id.poaIssuingDate);
            poaIssueDateField.setInputType(InputType.TYPE_NULL);
            poaIssueDateField.setFocusableInTouchMode(true);
            poaIssueDateField.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDatePickerOptions(false);
                }
            });

            poaIssueDateField.setOnTouchListener(new View.OnTouchListener()
            {
                @Override
                public boolean onTouch(View v, MotionEvent event)
                {
                    poaIssueDateField.requestFocus();
                    return false;
                }
            });



            // Looks up the pincode once six characters are present. lastPincode skips a repeat of
            // the same value, and the reply under code 75 fills the district list and the state.
            pincodeField.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    if (s.length() == 6) {
                        String pincode = pincodeField.getText().toString();
                        if (!lastPincode.equalsIgnoreCase(pincode)) {
                            lastPincode = pincode;
                            fetchPinCodeDetails(pincode);
                        }
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            });

            // Title choices, required only in the default agreement mode.
            List titleList = new ArrayList();
            titleList.add("Shri");
            titleList.add("Smt");
            titleList.add("Kumari");
            titleSpinner = (AutoCompleteTextView) findViewById(R.id.title);
            titleSpinner.setTypeface(lightFont);
            ArrayAdapter titleArrayAdapter = new ArrayAdapter(getApplicationContext(), R.layout.autosearch_listrow, titleList);
            titleSpinner.setThreshold(1);
            titleSpinner.setInputType(InputType.TYPE_NULL);
            titleSpinner.setAdapter(titleArrayAdapter);
            titleSpinner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    titleSpinner.showDropDown();
                }
            });

            titleSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    titleSpinner.setError(null);
                }
            });
            poiTypeSpinner = (AutoCompleteTextView) findViewById(R.id.poiType);
            poiTypeSpinner.setTypeface(lightFont);
            poiTypeSpinner.setInputType(InputType.TYPE_NULL);

            // Applies the rules for the chosen identity type. The label is mapped to a DD_CODE,
            // the code to its issuing authority, and the authority field is filled and locked. A
            // label different from the last one clears the number, resets the date placeholder and
            // requires new front and back photos; the same label keeps them.
            poiTypeSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String poiString = parent.getItemAtPosition(position).toString();
                    String poiType = (String)poiTypeMap.get(poiString);
                    poiIssuingAuthorityField.setText((String) poiIssuingMap.get(poiType));
                    // The authority cannot be typed over; it follows the chosen type on every
                    // selection.
                    poiIssuingAuthorityField.setEnabled(false);
                    poiTypeDisplay.setText(poiString);
                    poiTypeSpinner.setError(null);
                    poiIssueDateField.setEnabled(true);
                    if(!lastPoiType.equalsIgnoreCase(poiString))
                    {
                        poiNumberField.setText("");
                        lastPoiType = poiString;
                        poiIssueDateField.setText("DD-MM-YYYY");
                        resetImageViews(true);
                    }
                    poiTypeCode = poiType;

                    // Type code 23 takes exactly 12 digits with a numeric keyboard, and its issue
                    // date is set to the fixed default and locked. Passport labels allow 1 to 15
                    // letters and digits, PAN Card exactly 10, and any other type 8 to 30.
                    // setFilters replaces the previous type's filters, so limits do not stack.
                    if(poiType.equalsIgnoreCase("23"))
                    {
                        poiNumberField.setInputType(InputType.TYPE_CLASS_NUMBER);
                        InputFilter[] filters = {new InputFilter.LengthFilter(12)};
                        poiNumberField.setFilters(filters);
                        poiMinLength = 12;
                        poiMaxLength = 12;
                        poiLengthError = "value should not be less than "+poiMinLength;
                        poiIssueDateField.setText("01-01-1900");
                        poiIssueDateField.setEnabled(false);
                    }
                    else if(poiString.equalsIgnoreCase("Passport") || poiString.equalsIgnoreCase("Passport (Foreign)"))
                    {
                        poiNumberField.setInputType(InputType.TYPE_CLASS_TEXT);
                        poiNumberField.setFilters(createInputFilters("^[a-zA-Z0-9]+$",15));
                        poiMinLength = 1;
                        poiMaxLength = 15;
                        poiLengthError = "value should not be less than "+poiMinLength;
                    }
                    else if(poiString.equalsIgnoreCase("PAN Card"))
                    {
                        poiNumberField.setInputType(InputType.TYPE_CLASS_TEXT);
                        poiNumberField.setFilters(createInputFilters("^[A-Za-z0-9]+$",10));
                        poiMinLength = 10;
                        poiMaxLength = 10;
                        poiLengthError = "value should not be less than "+poiMinLength;
                    }
                    else
                    {
                        poiNumberField.setInputType(InputType.TYPE_CLASS_TEXT);
                        poiNumberField.setFilters(createInputFilters("^[A-Za-z0-9]+$",30));
                        poiMinLength = 8;
                        poiMaxLength = 30;
                        poiLengthError = "value should not be less than "+poiMinLength;
                    }
                }
            });
            poaTypeSpinner = (AutoCompleteTextView) findViewById(R.id.poaType);
            poaTypeSpinner.setTypeface(lightFont);
            poaTypeSpinner.setInputType(InputType.TYPE_NULL);

            poaTypeSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String poaString = parent.getItemAtPosition(position).toString();
                    String poaType = (String)poaTypeMap.get(poaString);
                    poaIssuingAuthorityField.setText((String) poaIssuingMap.get(poaType));
                    poaIssuingAuthorityField.setEnabled(false);
                    poaTypeDisplay.setText(poaString);
                    poaTypeSpinner.setError(null);
                    poaIssueDateField.setEnabled(true);
                    if(!lastPoaType.equalsIgnoreCase(poaString))
                    {
                        poaNumberField.setText("");
                        lastPoaType = poaString;
                        poaIssueDateField.setText("DD-MM-YYYY");
                        resetImageViews(false);
                    }

                    // When the address type label matches the identity type label, the address
                    // number and date are copied from the identity fields; the copy runs on every
                    // selection, after the clearing above.
                    if(lastPoaType.equalsIgnoreCase(lastPoiType))
                    {
                        poaNumberField.setText(poiNumberField.getText().toString());
                        poaIssueDateField.setText(poiIssueDateField.getText().toString());
                    }
                    poaTypeCode = poaType;

                    if(poaType.equalsIgnoreCase("23"))
                    {
                        poaNumberField.setInputType(InputType.TYPE_CLASS_NUMBER);
                        InputFilter[] filters = {new InputFilter.LengthFilter(12)};
                        poaNumberField.setFilters(filters);
                        poaMinLength = 12;
                        poaMaxLength = 12;
                        poaLengthError = "value should not be less than "+poaMinLength;
                        poaIssueDateField.setText("01-01-1900");
                        poaIssueDateField.setEnabled(false);
                    }
                    else if(poaString.equalsIgnoreCase("Passport") || poaString.equalsIgnoreCase("Passport (Foreign)"))
                    {
                        poaNumberField.setInputType(InputType.TYPE_CLASS_TEXT);
                        poaNumberField.setFilters(createInputFilters("^[a-zA-Z0-9]+$",15));
                        poaMinLength = 1;
                        poaMaxLength = 15;
                        poaLengthError = "value should not be less than "+poaMinLength;
                    }
                    else if(poaString.equalsIgnoreCase("PAN Card"))
                    {
                        poaNumberField.setInputType(InputType.TYPE_CLASS_TEXT);
                        poaNumberField.setFilters(createInputFilters("^[A-Za-z0-9]+$",10));
                        poaMinLength = 10;
                        poaMaxLength = 10;
                        poaLengthError = "value should not be less than "+poaMinLength;
                    }
                    else
                    {
                        poaNumberField.setInputType(InputType.TYPE_CLASS_TEXT);
                        poaNumberField.setFilters(createInputFilters("^[A-Za-z0-9]+$",30));
                        poaMinLength = 8;
                        poaMaxLength = 30;
                        poaLengthError = "value should not be less than "+poaMinLength;
                    }
                }
            });
            // Disabled copies of the chosen type labels, filled by the selection listeners.
            poiTypeDisplay = (AutoCompleteTextView) findViewById(R.id.poiTypeDisplay);
            poiTypeDisplay.setTypeface(lightFont);
            poiTypeDisplay.setInputType(InputType.TYPE_NULL);
            poiTypeDisplay.setEnabled(false);
            poaTypeDisplay = (AutoCompleteTextView) findViewById(R.id.poaTypeDisplay);
            poaTypeDisplay.setTypeface(lightFont);
            poaTypeDisplay.setInputType(InputType.TYPE_NULL);
            poaTypeDisplay.setEnabled(false);

        } catch (Exception ex)
        {
            ex.printStackTrace();
        }

        //ADD DOCUMENT ROWS
        try
        {
            // Document ids 1 to 10 tie these rows to resolvePdfName, to the size limits in
            // onActivityResult and to the step 3 checks. The mandatory flag here only adds the
            // asterisk and, for id 9, the agreement note.
            addDocumentRow("CIN/LLPIN/Business License/Registration no.","false","false","true","1");
            addDocumentRow("Aadhaar /Passport","false","true","true","2");
            addDocumentRow("PAN","false","false","true","3");
            addDocumentRow("GST","false","false","true","4");
            addDocumentRow("Unique POS identification","false","false","true","5");
            addDocumentRow("Photograph of the authorized signatory","false","false","true","6");
            addDocumentRow("Address of the place of business","false","true","true","7");
            addDocumentRow("Local residential address","false","true","true","8");
            addDocumentRow("Agreement and Any other document or information","false","true","true","9");
            addDocumentRow("Affidavit","false","false","true","10");
            // The agreement PDF link is added after the last row.
            addAgreementPdfLink();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        // device selection and capture
        try
        {
            aadhaarField = (EditText)findViewById(R.id.aadhaarNo);
            aadhaarField.setTypeface(lightFont);
            deviceImage = (ImageView)findViewById(R.id.facialimage);
            deviceTypeSpinner = (AutoCompleteTextView)findViewById(R.id.deviceType);
            deviceTypeSpinner.setTypeface(lightFont);
            deviceTypeSpinner.setInputType(InputType.TYPE_NULL);
            final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            List deviceList = new ArrayList();



            // Same device list rule as in showDeviceTypeDialog.
            if (appConfig.getString("IS_L0DEVICE_ALLOW").isEmpty() || appConfig.getString("IS_L0DEVICE_ALLOW").equalsIgnoreCase("true")) {
                deviceList.add("Morpho");
                deviceList.add("SecuGen");
                deviceList.add("Startek");
                deviceList.add("Mantra");
                deviceList.add("Precision");
            }
            deviceList.add("Morpho L1");
            deviceList.add("Startek L1");
            deviceList.add("Mantra L1");

            ArrayAdapter deviceListadapter = new ArrayAdapter(getApplicationContext(), R.layout.autosearch_listrow, deviceList);
            deviceTypeSpinner.setThreshold(100);
            deviceTypeSpinner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deviceTypeSpinner.showDropDown();
                    imm.hideSoftInputFromWindow(deviceTypeSpinner.getWindowToken(), 0);
                }
            });
            deviceTypeSpinner.setAdapter(deviceListadapter);
            // Picking a device records deviceName and calls onDeviceSelected, which runs the
            // install check and, for one device name, the environment-setting intent.
            deviceTypeSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    deviceTypeSpinner.setError(null);
                    deviceName =(String)parent.getItemAtPosition(position);
                    Bitmap bmp = BitmapFactory.decodeResource(getResources(),
                            R.drawable.myfingerprint);
                    deviceImage.setImageBitmap(bmp);
                    if ( deviceName.equalsIgnoreCase("facial")){
                        appConfig.putString("IS_FACIAL","true");
                        deviceList.add("Facial");
                        TextView headerlabel = (TextView)findViewById(R.id.headerLabel);
                        headerlabel.setText(getString(R.string.FACIAL));
                        Bitmap bmp1 = BitmapFactory.decodeResource(getResources(),
                                R.drawable.myface);
                        deviceImage.setImageBitmap(bmp1);
                    }

                    onDeviceSelected(deviceName);
                }
            });

            deviceButton = (RippleView)findViewById(R.id.captureBtn);
            deviceButton.setTypeface(lightFont);
            // Checks run in order: a device must be chosen; its capture service must be installed,
            // otherwise a download dialog is shown, plus the environment-setting intent for one
            // device; and the Aadhaar number must have 12 digits and pass AadhaarChecker.isValid,
            // with an invalid 12-digit number being cleared. Each branch then clears pidData and
            // starts the capture that matches the device name.
            deviceButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    deviceName = deviceTypeSpinner.getText().toString();
                    if(deviceName.isEmpty())
                    {
                        deviceTypeSpinner.setError(Html.fromHtml("<font  color='black'><big>Please select Device Type.</big></font>"));
                    }
                    else
                    {
                        if (!ensureDeviceInstalled(deviceName)) {
                            if (deviceName.equalsIgnoreCase("Startek"))
                                launchSetEnvIntent();
                            return;
                        }

                        int aadhaarLength = aadhaarField.getText().toString().length();

                        if (aadhaarLength != 12)
                        {
                            aadhaarField.setError(Html.fromHtml("<font  color='black'><big>Please  enter POS Aadhar Number.</big></font>"));
                        }
                        else if(aadhaarLength == 12 && !AadhaarChecker.isValid(aadhaarField.getText().toString()))
                        {
                            aadhaarField.setText("");
                            alertHelper.showToast(getResources().getString(R.string.invalidAaadhar));
                        }
                        else {
                            if (deviceName.equalsIgnoreCase("Morpho") || deviceName.equalsIgnoreCase("Morpho L1") || deviceName.equalsIgnoreCase("Datamini")) {
                                try {
                                    pidData = "";
                                    startFingerCapture();
                                } catch (Exception e) {
                                    logException(e);
                                }
                            } else if (deviceName.equalsIgnoreCase("SecuGen")) {
                                try {
                                    pidData = "";
                                    startSecuGenCapture();
                                } catch (Exception e) {
                                    logException(e);
                                }
                            } else if (deviceName.equalsIgnoreCase("Startek") || deviceName.equalsIgnoreCase("Startek L1")) {
                                try {
                                    pidData = "";
                                    startCaptureWithOptions(buildPidOptionsXml(fingerCount));
                                } catch (Exception e) {
                                    logException(e);
                                }
                            } else if (deviceName.equalsIgnoreCase("Mantra") || deviceName.equalsIgnoreCase("Mantra L1")) {
                                try {
                                    pidData = "";
                                    startL1Capture();
                                } catch (Exception e) {
                                    logException(e);
                                }
                            } else if (deviceName.equalsIgnoreCase("Precision")) {
                                try {
                                    pidData = "";
                                    startPrecisionCapture();
                                } catch (Exception e) {
                                    logException(e);
                                }
                            } else if(deviceName.equalsIgnoreCase("Facial")){

                                try {
                                    pidData = "";
                                    startFacialCapture();
                                } catch (Exception e) {
                                    logException(e);
                                }
                            }
                            else {
                                // Names without a capture branch, such as the other names that
                                // isRdServiceInstalled maps, only get a toast.
                                alertHelper.showToast(getResources().getString(R.string.Unsupported_Device));
                            }
                        }
                    }
                }
            });
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        // Date field for the default agreement mode, chosen with showDatePicker page 2.
        doiField.setText("DD-MM-YYYY");
        doiField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(2, doiField.getText().toString());
            }
        });
        final TextView remarkstxt = (TextView)findViewById(R.id.HeaderNote);

        // The no-agreement option and its note appear only when POSUPD_WTHOUTAGRMNT is true.
        if(appConfig.getString("POSUPD_WTHOUTAGRMNT").equalsIgnoreCase("true"))
        {
            findViewById(R.id.radioWithoutAgrmnt).setVisibility(View.VISIBLE);
            remarkstxt.setText("Note :"+appConfig.getString("POSUPD_WTHOUTAGRMNT_MSG"));
        }

        RadioGroup radioGroup = findViewById(R.id.rgAgreement);

        // Each change clears the default mode's fields and hides the note, then sets
        // agreementThrough and the captions. MANUAL and NOAGREMNT hide agreementPanel and the
        // title, while the default option shows them. In MANUAL mode for UserFlag 3, the document
        // 9 note is shown and its label gains an asterisk.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                proprietorNameField.setText("");
                panField.setText("");
                doiField.setText("DD-MM-YYYY");
                emailField.setText("");
                titleSpinner.setText("");
                remarkstxt.setVisibility(View.GONE);
                CheckBox cBox = (CheckBox)documentsPanel.findViewWithTag("label9");
                if(checkedId== R.id.radio_manual)
                {
                    agreementThrough = "MANUAL";
                    agreementPanel.setVisibility(View.GONE);
                    if(agreementNote != null && appConfig.getString("UserFlag").equalsIgnoreCase("3"))
                    {
                        agreementNote.setVisibility(View.VISIBLE);
                        if(cBox != null)
                        {
                            cBox.setText("Agreement and Any other document or information *");
                        }
                    }
                    findViewById(R.id.titleLayout).setVisibility(View.GONE);
                    titleSpinner.setVisibility(View.GONE);
                }
                else if(checkedId== R.id.radioWithoutAgrmnt)
                {
                    agreementThrough = "NOAGREMNT";
                    agreementPanel.setVisibility(View.GONE);
                    remarkstxt.setVisibility(View.VISIBLE);

                    if(agreementNote != null)
                    {
                        agreementNote.setVisibility(View.GONE);
                        if(cBox != null)
                        {
                            cBox.setText("Agreement and Any other document or information");
                        }
                    }
                    findViewById(R.id.titleLayout).setVisibility(View.GONE);
                    titleSpinner.setVisibility(View.GONE);
                }
                else
                {
                    agreementThrough = "NESL";
                    agreementPanel.setVisibility(View.VISIBLE);
                    if(agreementNote != null)
                    {
                        agreementNote.setVisibility(View.GONE);
                        if(cBox != null)
                        {
                            cBox.setText("Any other document or information");
                        }
                    }
                    findViewById(R.id.titleLayout).setVisibility(View.VISIBLE);
                    titleSpinner.setVisibility(View.VISIBLE);
                }
            }
        });

        // For UserFlag 3 the manual option is forced and the group is hidden. setChecked fires the
        // listener above, which sets MANUAL and shows the note; the lines after it then hide the
        // note and relabel document 9, so they must stay after setChecked.
        if(appConfig.getString("UserFlag").equalsIgnoreCase("3"))
        {
            RadioButton defaultRadio = findViewById(R.id.radio_manual);
            TextView headerLbl = findViewById(R.id.HeaderNoteTxt);

            defaultRadio.setChecked(true);
            radioGroup.setVisibility(View.GONE);
            headerLbl.setVisibility(View.GONE);

            CheckBox cBox = (CheckBox)documentsPanel.findViewWithTag("label9");
            agreementNote.setVisibility(View.GONE);
            if(cBox != null)
            {
                cBox.setText("Any other document or information");
            }
        }

        // Fills installedRdPackages last, before any device can be chosen.
        loadInstalledRdPackages();
    }

    /**
     * True only for non-empty text that matches the platform's email address pattern.
     */
    public static boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Copies the file into dir under the same name with a channel transfer, deletes the source and
     * returns the new file. A file of that name already in dir is overwritten. If the copy throws,
     * the source is kept, and the exception reaches the caller after both channels are closed.
     */
    private File moveFile(File file, File dir) throws IOException {
        File newFile = new File(dir, file.getName());
        FileChannel outputChannel = null;
        FileChannel inputChannel = null;
        try {
            outputChannel = new FileOutputStream(newFile).getChannel();
            inputChannel = new FileInputStream(file).getChannel();
            // transferTo copies from position 0 for the full input size into the output channel.
            inputChannel.transferTo(0, inputChannel.size(), outputChannel);
            inputChannel.close();
            file.delete();
        } finally {
            if (inputChannel != null) inputChannel.close();
            if (outputChannel != null) outputChannel.close();
        }
        return newFile;
    }

    /**
     * Matches five uppercase letters, four digits and one uppercase letter, across the whole text.
     * ABCDE1234F passes, while any lowercase letter, or a ninth or eleventh character, fails.
     */
    private boolean isValidPan(final String pan) {

        Pattern pattern;
        Matcher matcher;
        final String PAN_PATTERN = "[A-Z]{5}[0-9]{4}[A-Z]{1}";
        pattern = Pattern.compile(PAN_PATTERN);
        matcher = pattern.matcher(pan);
        return matcher.matches();
    }

    /**
     * Interprets a capture reply. Empty text, or text containing ERROR, is shown as an error and
     * stops. Otherwise the field pidData, which onActivityResult has just set to the same text, is
     * parsed: a positive errCode on Resp shows a dialog and stops, and anything else stores the
     * device, session key, data and HMAC values and starts the identity check with the number in
     * aadhaarField. A null reply shows a capture failure toast.
     */
    private void parsePidData(String pidDataXML) {
        try {
            if(pidDataXML!=null){
                if(pidDataXML.equals("") || pidDataXML.isEmpty()) {
                    alertHelper.showStatusDialog(getResources().getString(R.string.errorAlert),"Error occurred in PID Data XML","1");
                    return;
                }
                else if (pidDataXML.contains("ERROR")) {
                    alertHelper.showStatusDialog("Pid Data XML",pidDataXML,"1");
                    return;
                }
            }

            if (pidDataXML != null) {
                DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
                DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
                Document doc = dBuilder.parse(new InputSource(new StringReader(pidData)));
                if (doc.getElementsByTagName("PidData") != null) {
                    NodeList nResp = doc.getElementsByTagName("Resp");
                    if (nResp != null) {
                        NamedNodeMap fpRespMap = nResp.item(0).getAttributes();
                        // A missing errCode counts as 0, meaning success; a non-numeric value
                        // makes parseInt throw, and the outer catch only logs it.
                        Node errCodeAttr = fpRespMap
                                .getNamedItem("errCode");
                        String errCodeValue;
                        if (errCodeAttr != null)
                            errCodeValue = errCodeAttr.getNodeValue();
                        else
                            errCodeValue = "0";

                        Node errInfoAttr = fpRespMap
                                .getNamedItem("errInfo");
                        String errInfo;
                        if (errInfoAttr != null) {
                            errInfo = errInfoAttr.getNodeValue();
                        } else
                            errInfo = "";

                        int errCode = Integer.parseInt(errCodeValue);
                        if (errCode > 0) {

                            // Code 301 with errInfo Incorrect password and code 999 each get their
                            // own message; other codes are shown with their number and errInfo.
                            if(errCode==301 && errInfo.equalsIgnoreCase("Incorrect password")){
                                alertHelper.showStatusDialog(getResources().getString(R.string.errorAlert), getString(R.string.SOPENDPASSWORD), "1");
                            }
                            else if(errCode==999)
                            {
                                alertHelper.showStatusDialog(getResources().getString(R.string.errorAlert), getString(R.string.capture_error), "1");
                            }
                            else
                            {
                                alertHelper.showStatusDialog(getResources().getString(R.string.errorAlert), "Capture error in auth :- " + errCodeValue + " , " + errInfo, "1");
                            }
                            return;
                        }
                    }

                    // Reached when Resp reported no error. The device image switches to the ready
                    // icon for face or fingerprint, chosen by IS_FACIAL.
                    alertHelper.showToast(getResources().getString(R.string.ferror));
                    if(!appConfig.getString("IS_FACIAL").equalsIgnoreCase("true")) {
                        deviceImage.setImageResource(R.drawable.sucessfingerprint);
                    }else {
                        deviceImage.setImageResource(R.drawable.faceready);
                    }

                    // Reads dpId, rdsId, rdsVer, dc, mc, mi and srno from the first DeviceInfo
                    // element; absent attributes leave the previous values in the fields.
                    nResp = doc
                            .getElementsByTagName("DeviceInfo");
                    if (nResp != null && nResp.getLength() > 0) {
                        NamedNodeMap deviceInfoMap = nResp.item(0)
                                .getAttributes();
                        if (deviceInfoMap != null) {
                            Node dpId = deviceInfoMap
                                    .getNamedItem("dpId");
                            if (dpId != null) {
                                deviceDpId = dpId.getNodeValue();
                            }
                            Node rdsId = deviceInfoMap
                                    .getNamedItem("rdsId");
                            if (rdsId != null) {
                                this.rdsId = rdsId.getNodeValue();
                            }
                            Node rdsVer = deviceInfoMap
                                    .getNamedItem("rdsVer");
                            if (rdsVer != null) {
                                this.rdsVersion = rdsVer.getNodeValue();
                            }
                            Node dc = deviceInfoMap
                                    .getNamedItem("dc");
                            if (dc != null) {
                                deviceDc = dc.getNodeValue();
                            }
                            Node mc = deviceInfoMap
                                    .getNamedItem("mc");
                            if (mc != null) {
                                deviceMc = mc.getNodeValue();
                            }
                            Node mi = deviceInfoMap
                                    .getNamedItem("mi");
                            if (mi != null) {
                                deviceMi = mi.getNodeValue();
                            }
                            Node srno = deviceInfoMap
                                    .getNamedItem("srno");
                            if (srno != null) {
                                deviceSerial = srno.getNodeValue();
                            }

                        }
                        // When DeviceInfo has no srno, the serial is taken from the value of the
                        // first Param named srno. DEVICE_SR_FLG records whether a real serial was
                        // found; if none was, the dc value is sent as the serial instead.
                        if(deviceSerial == null)
                        {
                            deviceSerial = "";
                        }

                        if(deviceSerial.isEmpty())
                        {
                            try
                            {
                                NodeList params = doc.getElementsByTagName("Param");
                                if(params != null && params.getLength() > 0)
                                {
                                    String paramName ="";

                                    for(int i=0;i<params.getLength();i++)
                                    {
                                        NamedNodeMap paramsMap = params.item(i)
                                                .getAttributes();

                                        Node paraName = paramsMap.getNamedItem("name");
                                        if (paraName != null) {
                                             paramName = paraName.getNodeValue();
                                        }
                                        if(paramName != null && paramName.equalsIgnoreCase("srno"))
                                        {
                                            Node paraSrNo = paramsMap.getNamedItem("value");
                                            if (paraSrNo != null) {
                                                deviceSerial = paraSrNo.getNodeValue();
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                            catch (Exception ex)
                            {
                                logException(ex);
                            }
                        }

                        appConfig.putString("DEVICE_SR_FLG", "true");
                        if(deviceSerial.isEmpty())
                        {
                            appConfig.putString("DEVICE_SR_FLG", "false");
                            deviceSerial = deviceDc;
                        }
                    }

                    // The session key text and its ci attribute, the encrypted data and the HMAC
                    // each come from the first element of that name, and all four fill
                    // placeholders in buildAuthXml.
                    nResp = doc
                            .getElementsByTagName("Skey");
                    if (nResp != null) {
                        Element eElement = (Element) nResp.item(0);
                        skeyValue = ((Text) eElement.getFirstChild()).getNodeValue();
                        NamedNodeMap skeyMap = nResp.item(0)
                                .getAttributes();
                        if (skeyMap != null) {
                            Node ci = skeyMap
                                    .getNamedItem("ci");
                            if (ci != null) {
                                deviceCi = ci.getNodeValue();
                            }
                        }
                    }
                    nResp = doc
                            .getElementsByTagName("Data");
                    if (nResp != null) {
                        Element eElement = (Element) nResp.item(0);
                        bioData = ((Text) eElement.getFirstChild()).getNodeValue();
                    }
                    nResp = doc
                            .getElementsByTagName("Hmac");
                    if (nResp != null) {
                        Element eElement = (Element) nResp.item(0);
                        hmacValue = ((Text) eElement.getFirstChild()).getNodeValue();
                    }
                    // Uses the number in aadhaarField, typed or copied there at step 1;
                    // authenticateAadhaar sends it under request code 205.
                    String aadharid = aadhaarField.getText().toString();
                    authenticateAadhaar(aadharid);
                }
            }
            else  {
                if(!appConfig.getString("IS_FACIAL").equalsIgnoreCase("true")) {
                    alertHelper.showToast("Finger captured failure");
                }else{
                    alertHelper.showToast("Live Face captured failure");
                }
            }
        } catch (Exception e) {
            logException(e);
        }
    }

    /**
     * Clears the previous task from taskManager, wraps params in a new KycTask and runs it.
     * Callers put the request code, URL and JSON body in the first three elements; submit adds the
     * zip path as a fourth, and the identity check adds uidaiTxnId. pendingRequest keeps the task
     * so onTaskComplete can read its code.
     */
    public void executeRequest(String[] params) {
        taskManager.clearTask();
        pendingRequest = new KycTask(getResources(), params);
        taskManager.runTask(pendingRequest);
    }

    /**
     * Shown after a successful identity check. Its OK button shows the Submit button and hides the
     * back and capture buttons, so from here the form moves forward only by submitting.
     */
    public void showCaptureSuccessDialog()
    {
        final Dialog dialog = new Dialog(POS_Addr_Update.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_dailog_exit);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(false);
        TextView headerDialogTxt = (TextView) dialog.findViewById(R.id.exitHeaderTxt);
        ImageView dialogimg = (ImageView) dialog.findViewById(R.id.exitHeaderImg);
        Button Ok = (Button) dialog.findViewById(R.id.btn_yes);
        Ok.setText(R.string.ok);
        Ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                nextButton.setVisibility(View.VISIBLE);
                backButton.setVisibility(View.GONE);
                deviceButton.setVisibility(View.GONE);
            }
        });
        dialog.show();
    }

    /**
     * Asks how to fill an issue date: isStart true targets the identity date and false the address
     * date. The three radio buttons are kept exclusive by hand, each handler setting all three. OK
     * with the default option writes the fixed default date and clears the error; with manual
     * entry it opens showDatePicker on page 0 or 1; with neither it shows an error.
     */
    public void showDatePickerOptions(boolean isStart)
    {
        final Dialog dialog = new Dialog(POS_Addr_Update.this, R.style.full_screen_dialog);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater dialogLayout = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = dialogLayout.inflate(R.layout.commonoptionsdailog,null,false);

        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.dialog_bg_color)));
        TextView headerTxt = (TextView)dialog.findViewById(R.id.label_3);
        headerTxt.setTypeface(boldFont);

        headerTxt.setText("Date");

        final RadioButton manual = (RadioButton)dialog.findViewById(R.id.radio_manual_date);
        final RadioButton defaultDate = (RadioButton)dialog.findViewById(R.id.radio_default);
        final RadioButton others = (RadioButton)dialog.findViewById(R.id.radio_others);


        manual.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                manual.setChecked(true);
                defaultDate.setChecked(false);
                others.setChecked(false);
            }
        });


        defaultDate.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                manual.setChecked(false);
                defaultDate.setChecked(true);
                others.setChecked(false);
            }
        });

        TextView headerlbl = (TextView) dialog.findViewById(R.id.lbldefaultdateMsg);
        headerlbl.setText("Default date");
        headerlbl.setTypeface(lightFont);
        headerlbl.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                manual.setChecked(false);
                defaultDate.setChecked(true);
                others.setChecked(false);
            }
        });

        TextView manualEntrylbl = (TextView) dialog.findViewById(R.id.lblmanualEntryMsg);
        manualEntrylbl.setText("Manual entry");
        manualEntrylbl.setTypeface(lightFont);
        manualEntrylbl.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                manual.setChecked(true);
                defaultDate.setChecked(false);
                others.setChecked(false);
            }
        });

        RippleView cancelBtn = (RippleView)dialog.findViewById(R.id.btnClose);
        cancelBtn.setTypeface(lightFont);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        RippleView okbtn = (RippleView)dialog.findViewById(R.id.btn_ok);
        okbtn.setTypeface(lightFont);
        okbtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                if(defaultDate.isChecked())
                {
                    if(isStart)
                    {
                        poiIssueDateField.setText("01"+"-"+"01"+"-"+"1900");
                        poiIssueDateField.setError(null);
                    }
                    else
                    {
                        poaIssueDateField.setText("01"+"-"+"01"+"-"+"1900");
                        poaIssueDateField.setError(null);
                    }
                }
                else if(manual.isChecked())
                {
                    if(isStart)
                    {
                        showDatePicker(0, poiIssueDateField.getText().toString());
                    }
                    else
                    {
                        showDatePicker(1, poaIssueDateField.getText().toString());
                    }
                }
                else
                {
                    alertHelper.showStatusDialog(getResources().getString(R.string.errorAlert), getResources().getString(R.string.dateselect), "1");
                }

            }
        });
        RelativeLayout defaultlayout = (RelativeLayout)dialog.findViewById(R.id.defaultDateLayout);
        defaultlayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                manual.setChecked(false);
                defaultDate.setChecked(true);
                others.setChecked(false);
            }
        });

        // The second option row also selects manual entry when tapped; the third row and the
        // button row are hidden.
        RelativeLayout otherslayout = (RelativeLayout)dialog.findViewById(R.id.somethingLayout);
        otherslayout.setVisibility(View.VISIBLE);
        otherslayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                manual.setChecked(true);
                defaultDate.setChecked(false);
                others.setChecked(false);
            }
        });

        RelativeLayout others1Layout = (RelativeLayout)dialog.findViewById(R.id.settingsLayout);
        others1Layout.setVisibility(View.GONE);
        LinearLayout btnLayout = (LinearLayout)dialog.findViewById(R.id.btnLayout);
        btnLayout.setVisibility(View.GONE);
        ImageView imgquit = (ImageView) dialog.findViewById(R.id.imgquit);
        imgquit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Opens the picker for page 0 (identity issue date), page 1 (address issue date) or any other
     * value (doiField). Placeholder text or the fixed default date starts the picker on today.
     * Text is read as day, month and year split on a dash, or on a slash, where a month longer
     * than two characters is treated as a name.
     */
    void showDatePicker(final int pageID, final String selectedDate)
    {

        final Dialog dialog = new Dialog(POS_Addr_Update.this, R.style.full_screen_dialog);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater dialogLayout = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = dialogLayout.inflate(R.layout.datepicker_layout, null, false);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.dialog_bg_color)));

        String dateStr = poiIssueDateField.getText().toString().trim();
        if(pageID==0)
        {
            dateStr = poiIssueDateField.getText().toString().trim();

        }else if(pageID==1)
        {
            dateStr = poaIssueDateField.getText().toString().trim();
        }
        else
        {
            dateStr = doiField.getText().toString().trim();
        }
        int day=0;
        int month=0;
        int year=0;

        // Both the placeholder and the fixed default open the picker on today, built unpadded as
        // day-month-year from the values set in initViews.
        if(dateStr.equalsIgnoreCase("DD-MM-YYYY") || dateStr.equalsIgnoreCase("01-01-1900"))
        {
           dateStr = Integer.toString(todayDay)+"-"+Integer.toString(todayMonth)+"-"+Integer.toString(todayYear);
        }

        if(dateStr.contains("-"))
        {
            String[] dobFields = dateStr.split("-");
            day = Integer.parseInt(dobFields[0]);
            month = Integer.parseInt(dobFields[1]);
            year = Integer.parseInt(dobFields[2]);
        }
        else if(dateStr.contains("/"))
        {
            // Slash form: a month part longer than two characters is a name, converted to its
            // number by its index in monthNames plus one.
            String[] dobFields = dateStr.split("/");
            day = Integer.parseInt(dobFields[0]);
            if(dobFields[1].length() > 2)
            {
                month = monthNames.indexOf(dobFields[1])+1;
            }
            else
            {
                month = Integer.parseInt(dobFields[1]);
            }
            year = Integer.parseInt(dobFields[2]);
        }

        // Stored zero-based for the picker and Calendar, so text 05-03 gives pickedDay 5 and
        // pickedMonth 2.
        pickedMonth = month-1;
        pickedDay = day;
        pickedYear = year;

        MyDatePicker dataPicker = (MyDatePicker) dialog.findViewById(R.id.mydatepicker);

        try
        {
            // The picker has fixed start and end years; a date it rejects is only printed by the
            // catch.
            dataPicker.setStartYear(1900);
            dataPicker.setEndYear(2500);
            dataPicker.setDate(pickedYear,pickedMonth,pickedDay);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            System.out.println("Exception : "+ex.toString());
        }

        dataPicker.setDateChangedListener(new MyDatePicker.DateChangedListener()
        {
            @Override
            public void onDateChanged(Calendar c) {
                Log.e("", c.get(Calendar.MONTH) + " " + c.get(Calendar.DATE) + " " + c.get(Calendar.YEAR));
                pickedMonth = c.get(Calendar.MONTH);
                pickedDay = c.get(Calendar.DATE);
                pickedYear = c.get(Calendar.YEAR);
            }
        });

        // OK refuses a future date: the field is set back to selectedDate, the text it held when
        // the dialog opened, and a toast is shown. Otherwise the month is raised back to one-based
        // and day and month are zero-padded, so day 5 of month 3 is written as 05-03 followed by
        // the year.
        RippleView importSettings = (RippleView)dialog.findViewById(R.id.datepicker_ok);
        importSettings.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                try
                {
                    Calendar todayCalendar = Calendar.getInstance();
                    int currentYear = -1;
                    int currentMonth = -1;
                    int currentDay = -1;
                    currentYear = todayCalendar.get(Calendar.YEAR);
                    currentMonth = todayCalendar.get(Calendar.MONTH);
                    currentDay = todayCalendar.get(Calendar.DAY_OF_MONTH);

                    GregorianCalendar gc = new GregorianCalendar(pickedYear, pickedMonth, pickedDay);
                    Calendar today = Calendar.getInstance();



                        // isNotFutureDate also parses unpadded values, so 5-3 and 05-03 compare
                        // the same.
                        if(!isNotFutureDate(pickedDay+"-"+(pickedMonth+1)+"-"+pickedYear, "")) {
                            if (pageID == 0) {
                                poiIssueDateField.setText(selectedDate);
                            } else if(pageID==1){
                                poaIssueDateField.setText(selectedDate);
                            } else {
                                doiField.setText(selectedDate);
                            }
                            Toast.makeText(getApplicationContext(), "Date can not be future date !", Toast.LENGTH_LONG).show();
                        }else {
                            if (pageID == 0) {
                                poiIssueDateField.setError(null);
                            } else if(pageID==1){
                                poaIssueDateField.setError(null);
                            } else {
                                doiField.setError(null);
                            }
                            pickedMonth++;
                            String selectedVal = (pickedDay < 10 ? "0" + pickedDay : pickedDay) + "-" + (pickedMonth < 10 ? "0" + pickedMonth : pickedMonth) + "-" + pickedYear;

                        if (pageID == 0) {
                            poiIssueDateField.setText(selectedVal);
                        } else if(pageID==1){
                            poaIssueDateField.setText(selectedVal);
                        } else{
                            doiField.setText(selectedVal);
                        }
                    }
                }
                catch(Exception ex)
                {
                    ex.getMessage();
                }
                dialog.dismiss();
            }
        });

        RippleView cancelbtn = (RippleView)dialog.findViewById(R.id.btnClose);
        cancelbtn.setOnClickListener(new View.OnClickListener() {        @Override
        public void onClick(View v)
        {
            dialog.dismiss();
        }
        });

        dialog.show();
    }

    /**
     * Once the service is confirmed installed, starts the environment-setting intent for the one
     * device name tested here; for other names it does nothing more.
     */
    public void startDeviceSetup(String deviceName) {
        if (ensureDeviceInstalled(deviceName) && deviceName.equalsIgnoreCase("Startek")) {
            launchSetEnvIntent();
        }
    }

    /**
     * Sends the photo to the scanner: Filepath carries capturedFile's path and NEW_Filepath the
     * source image path. The result comes back under code 1112.
     */
    protected void startImageScan(String orgImagePath) {

        Intent intent = new Intent(POS_Addr_Update.this, ScanActivity.class);
        intent.putExtra("Filepath", capturedFile.getAbsolutePath());
        intent.putExtra("NEW_Filepath", orgImagePath);
        startActivityForResult(intent, 1112);
    }

    /**
     * Plays the beep resource once and releases the player when playback completes.
     */
    public void playBeep() {
        final MediaPlayer beeper = MediaPlayer.create(this, R.raw.beep);
        beeper.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        beeper.start();
    }

    /**
     * Sends the form under request code 82. It collects the address, proof, owner, agent and
     * channel values into one JSON object, adds the agreement fields only in the default mode,
     * joins selectedDocs into DOC_LIST, and then compresses the POS_ADDR directory. When
     * compression returns 0, the zip's MD5 goes into HashKey and the zip path becomes the fourth
     * parameter; otherwise the error is logged and the request is sent without a file.
     */
    public void submitAddressUpdate()
    {
        try
        {
            JSONObject aadharJsonForRequest = new JSONObject();
            aadharJsonForRequest.put("SSA_CODE",appConfig.getString("SSACode"));
            aadharJsonForRequest.put("USER_FLAG",appConfig.getString("UserFlag"));
            aadharJsonForRequest.put("CIRCLE_CODE",appConfig.getString("CircleCode"));
            aadharJsonForRequest.put("AGENT_USER_TYPE",appConfig.getString("AgentUserType"));
            aadharJsonForRequest.put("POS_STREET",streetField.getText().toString());
            aadharJsonForRequest.put("POS_STATE",stateField.getText().toString());
            aadharJsonForRequest.put("POS_PINCODE",pincodeField.getText().toString());
            aadharJsonForRequest.put("POS_LOCALITY",localityField.getText().toString());
            aadharJsonForRequest.put("POS_LANDMARK",landmarkField.getText().toString());
            aadharJsonForRequest.put("POS_HNO",houseNoField.getText().toString());
            aadharJsonForRequest.put("POS_DISTRICT",districtField.getText().toString());
            aadharJsonForRequest.put("POS_CITY",cityField.getText().toString());
            aadharJsonForRequest.put("POS_POI_TYPE",poiTypeMap.get(poiTypeSpinner.getText().toString()));
            aadharJsonForRequest.put("POS_POI_NUMBER",poiNumberField.getText().toString());
            aadharJsonForRequest.put("POS_POI_ISSUE_DATE",poiIssueDateField.getText().toString());
            aadharJsonForRequest.put("POS_POI_ISSUING_AUTH",poiTypeMap.get(poiTypeSpinner.getText().toString()));
            aadharJsonForRequest.put("POS_POI_ISSUE_PLACE","");
            aadharJsonForRequest.put("POS_POA_TYPE",poaTypeMap.get(poaTypeSpinner.getText().toString()));
            aadharJsonForRequest.put("POS_POA_NUMBER",poaNumberField.getText().toString());
            aadharJsonForRequest.put("POS_POA_ISSUE_DATE",poaIssueDateField.getText().toString());
            aadharJsonForRequest.put("POS_POA_ISSUING_AUTH",poaTypeMap.get(poaTypeSpinner.getText().toString()));
            aadharJsonForRequest.put("POS_POA_ISSUE_PLACE","");
            aadharJsonForRequest.put("POS_UID",appConfig.getString("UserId"));
            aadharJsonForRequest.put("POS_OWNER_NAME",ownerNameField.getText().toString());

            // Title, proprietor, PAN, date and email are sent only in the default agreement mode,
            // the same mode in which step 0 validates them.
            if(this.agreementThrough.equalsIgnoreCase("NESL"))
            {
                aadharJsonForRequest.put("POS_TITLE",titleSpinner.getText().toString());
                aadharJsonForRequest.put("POS_PROPRIETOR_NAME",proprietorNameField.getText().toString());
                aadharJsonForRequest.put("POS_PAN",panField.getText().toString());
                // The picked date is sent as year-month-day through convertDateFormat.
                aadharJsonForRequest.put("POS_DOI",convertDateFormat(doiField.getText().toString()));
                aadharJsonForRequest.put("POS_EMAIL",emailField.getText().toString());
            }

            aadharJsonForRequest.put("AGGREMENT_THROUGH",this.agreementThrough);
            // JSONObject.put replaces an existing key, so the second DEALER_TYPE value,
            // dealerType, is the one sent.
            aadharJsonForRequest.put("DEALER_TYPE",appConfig.getString("Deler_Type"));
            aadharJsonForRequest.put("DEALER_TYPE",dealerType);
            aadharJsonForRequest.put("POS_NAME",appConfig.getString("DealerName"));
            aadharJsonForRequest.put("POS_NAME_SS",appConfig.getString("DealerName"));
            aadharJsonForRequest.put("POS_CTOP",appConfig.getString("Activation_MobileNo"));
            aadharJsonForRequest.put("POS_CODE",appConfig.getString("UserCode"));
            aadharJsonForRequest.put("MAPPING_CODE",appConfig.getString("MappingCode"));
            aadharJsonForRequest.put("HRMS_NO",appConfig.getString("HRNO"));



            aadharJsonForRequest.put("HashKey","");
            aadharJsonForRequest.put("POS_DOC_FILEPATH","");

            String imgList = "";
            // Joins the ids with commas and no trailing comma: selections 2, 7 and 8 become 2,7,8,
            // and no selection gives an empty string.
            for (int i=0;i<selectedDocs.size();i++)
            {
                if(i== selectedDocs.size()-1)
                {
                    imgList = imgList + (String)selectedDocs.get(i);
                }
                else
                {
                    imgList = imgList + (String)selectedDocs.get(i) + ",";
                }
            }
            aadharJsonForRequest.put("DOC_LIST",imgList);
            // The sequence id, name and date of birth come from the identity check reply, which is
            // the point at which the Submit button is shown.
            aadharJsonForRequest.put("AADHAR_SEQ_ID",aadhaarSeqId);
            aadharJsonForRequest.put("AADHAR_NO",aadhaarField.getText().toString());
            aadharJsonForRequest.put("AGENT_AADHARNO",aadhaarField.getText().toString());
            aadharJsonForRequest.put("AGENT_IDENT_TYPE",appConfig.getString("AgentIdentificationType"));
            aadharJsonForRequest.put("AGENT_NAME",this.agentName);
            aadharJsonForRequest.put("AGENT_DOB",this.agentDob);
            aadharJsonForRequest.put("POS_ADDR_ID",appConfig.getString("POS_ADDR_ID"));
            aadharJsonForRequest.put("VERSION_CODE",""+getAppVersionCode());
            if(!this.resnSecondAgreement.isEmpty())
            {
                aadharJsonForRequest.put("RESN_FR_SECND_AGRMNT",this.resnSecondAgreement);
            }




            String requestCode = "82";
            String actionUrl = appConfig.getString("OnboardURL")+"/bsnl/POSInfo/updatePOSAddrDetails";
            String filePath = "";
            // params[2] is a string snapshot of the JSON at this point, so later puts reach the
            // server only if params[2] is rebuilt, as the successful zip branch does.
            String[] params = new String[]{requestCode,actionUrl,aadharJsonForRequest.toString(),filePath};

            // Photos and stored PDFs share this directory through getCaptureImageFile and
            // getPdfFile.
            File file = new File(new MediaDirFinder().getExternalMediaDir(this), "KYC_Onboard/images/" + "POS_ADDR");
            aadharJsonForRequest.put("POS_DOC_FILEPATH","POS_ADDR.zip");
            DirectoryChecker checker = new DirectoryChecker(file.getAbsolutePath());
            // Compression works on the POS_ADDR directory; the zip is then read from its parent
            // directory as POS_ADDR.zip.
            if(checker.compressImages() == 0)
            {
                file = new File(new MediaDirFinder().getExternalMediaDir(this), "KYC_Onboard/images");
                File file2 = new File(file, "POS_ADDR.zip");

                FileHasher fileHasher = new FileHasher();
                // HashKey is the MD5 of the zip as computed by FileHasher, and it stays empty when
                // compression fails.
                String hashKey = fileHasher.computeFileDigest(file2, "MD5");
                aadharJsonForRequest.put("HashKey",hashKey);
                params[2] = aadharJsonForRequest.toString();
                params[3] = file2.getAbsolutePath();
            }
            else
            {
                AuditLogger.writeLog(appConfig.getString("userName"), "POS_ADDR", "Upload", "Error at Created Zip file");
            }

            AuditLogger.writeLog(appConfig.getString("userName"),"LanlineCustform1","validateREVOTP","URL : "+params[1]);
            AuditLogger.writeLog(appConfig.getString("userName"),"LanlineCustform1","validateREVOTP","URL : "+params[2]);
            executeRequest(params);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Adds a tappable link that copies and opens the bundled agreement PDF; errors are shown as a
     * toast.
     */
    public void addAgreementPdfLink()
    {
        LayoutInflater layoutInflater
                = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
        View addView = layoutInflater.inflate(R.layout.agreement_pdf_link, null, false);
        TextView pdfTxt = (TextView)addView.findViewById(R.id.pdfLinkTxt);
        pdfTxt.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try
                {
                   copyAgreementPdf();
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                    alertHelper.showToast(ex.toString());
                }
            }
        });
        documentsPanel.addView(addView);
    }

    /**
     * Turns the decoded photo upright for EXIF rotations of 90, 180 or 270 degrees; other values,
     * including mirrored ones and 0 from a failed read, leave it as it is. It then deletes the
     * newest gallery image, saves the result over capturedFile as a JPEG at quality 75, marks the
     * slot done in attachedImages and shows a thumbnail.
     */
    public void applyExifRotation(Bitmap bmp,int orientation)
    {
        try
        {
            int w = bmp.getWidth();
            int h = bmp.getHeight();

            Matrix mtx = new Matrix();

            switch (orientation)
            {
                case ExifInterface.ORIENTATION_NORMAL
                        :
                    break;

                // Each rotation creates a new, filtered bitmap through the matrix; for 90 and 270
                // degrees the result's width and height are swapped.
                case ExifInterface.ORIENTATION_ROTATE_90
                        :
                    mtx.postRotate(90);
                    // Rotating Bitmap
                    bmp = Bitmap.createBitmap(
                            bmp, 0, 0, w, h, mtx, true
                    );
                    break;

                case ExifInterface.ORIENTATION_ROTATE_180
                        :
                    mtx.postRotate(180);
                    // Rotating Bitmap
                    bmp = Bitmap.createBitmap(
                            bmp, 0, 0, w, h, mtx, true
                    );
                    break;

                case ExifInterface.ORIENTATION_ROTATE_270
                        :
                    mtx.postRotate(270);
                    // Rotating Bitmap
                    bmp = Bitmap.createBitmap(
                            bmp, 0, 0, w, h, mtx, true
                    );
                    break;
            }

            // The gallery copy is removed before saving. The slot leaves attachedImages only after
            // the JPEG is written, so a failed save leaves it pending.
            deleteLastGalleryImage();
            // Writing here replaces the full-size capture with this reduced, rotated JPEG, so the
            // file that submit compresses is the sampled one.
            FileOutputStream fOut = new FileOutputStream(capturedFile.getAbsoluteFile());
            bmp.compress(Bitmap.CompressFormat.JPEG,75,fOut);
            fOut.flush();
            fOut.close();
            attachedImages.remove(currentImageName);
            showThumbnail(bmp);

        }catch (Exception ex)
        {
            AuditLogger.writeLog(appConfig.getString("userName"), "POS ADDRESS UPDATE", "Exception occurred while Changing Orinentation of image", "Exception: " + ex.toString());
            Log.e("ERROR", ex.toString());
            ex.printStackTrace();
        }catch (Error err)
        {
            // Catching Error as well turns an out-of-memory failure during rotation into a camera
            // error toast.
            AuditLogger.writeLog(appConfig.getString("userName"), "POS ADDRESS UPDATE", "Exception occurred while Changing Orinentation of image", "Exception: " + err.toString());
            Log.e("ERROR", err.toString());
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.cameraerror), Toast.LENGTH_LONG).show();
            err.printStackTrace();
        }

    }

    /**
     * Returns true when isRdServiceInstalled finds the device's service package. Otherwise it
     * returns false and either offers the store listing for that device through showDownloadDialog
     * or, when no listing is known, clears the device choice and shows a toast.
     */
    public boolean ensureDeviceInstalled(String deviceName) {
        if (!isRdServiceInstalled(deviceName)) {
            String url = "";
            if (deviceName.equalsIgnoreCase("Morpho")) {
                url = "https://play.google.com/store/apps/details?id=com.scl.rdservice&hl=en";
            } else if (deviceName.equalsIgnoreCase("Morpho L1")) {
                url = "https://play.google.com/store/apps/details?id=com.idemia.l1rdservice&hl=en";

            } else if (deviceName.equalsIgnoreCase("SecuGen")) {
                url = "https://play.google.com/store/apps/details?id=com.secugen.rdservice&hl=en";
            } else if (deviceName.equalsIgnoreCase("Startek")) {
                url = "https://play.google.com/store/apps/details?id=com.acpl.registersdk&hl=en";
            } else if (deviceName.equalsIgnoreCase("Startek L1")) {
                url = "https://play.google.com/store/apps/details?id=com.acpl.registersdk_l1&hl=en";

            } else if (deviceName.equalsIgnoreCase("Evolute")) {
                url = "";
            } else if (deviceName.equalsIgnoreCase("Mantra")) {
                url = "https://play.google.com/store/apps/details?id=com.mantra.rdservice&hl=en";
            } else if (deviceName.equalsIgnoreCase("Mantra L1")) {
                url = "https://play.google.com/store/apps/details?id=com.mantra.mfs110.rdservice&hl=en_US";
            } else if (deviceName.equalsIgnoreCase("Precision")) {
                url = "https://play.google.com/store/apps/details?id=com.precision.pb510.rdservice&hl=en";
            } else if (deviceName.equalsIgnoreCase("ARATEK")) {
                url = "https://play.google.com/store/apps/details?id=co.aratek.asix_gms.rdservice";
            }


            if (!url.isEmpty()) {
                showDownloadDialog(url, deviceName + " finger scanner support not available" + "\nDo you want to download it?", "");
            } else {
                deviceTypeSpinner.setText("");
                alertHelper.showToast(deviceName + " RD Service not available in Google Playstore");
            }
            return false;
        }

        return true;
    }

    /**
     * Maps the device name to its service package, stores it in rdPackage and checks
     * installedRdPackages for it. Names not listed leave rdPackage unchanged, and with an empty
     * package list it returns false without mapping anything.
     */
    public boolean isRdServiceInstalled(String deviceName) {
        if(installedRdPackages.size() >0) {
            if (deviceName.equalsIgnoreCase("Morpho")) {
                rdPackage = "com.scl.rdservice";
            } else if (deviceName.equalsIgnoreCase("Morpho L1")) {
                rdPackage = "com.idemia.l1rdservice";
            } else if (deviceName.equalsIgnoreCase("SecuGen")) {
                rdPackage = "com.secugen.rdservice";
            } else if (deviceName.equalsIgnoreCase("Startek")) {
                rdPackage = "com.acpl.registersdk";
            } else if (deviceName.equalsIgnoreCase("Startek L1")) {
                rdPackage = "com.acpl.registersdk_l1";

            } else if (deviceName.equalsIgnoreCase("Evolute")) {
                rdPackage = "";
            } else if (deviceName.equalsIgnoreCase("Mantra")) {
                rdPackage = "com.mantra.rdservice";
            } else if (deviceName.equalsIgnoreCase("Mantra L1")) {
                rdPackage = "com.mantra.mfs110.rdservice";
            } else if (deviceName.equalsIgnoreCase("Precision")) {
                rdPackage = "com.precision.pb510.rdservice";
            } else if (deviceName.equalsIgnoreCase("ARATEK")) {
                rdPackage = "co.aratek.asix_gms.rdservice";
            } else if(deviceName.equalsIgnoreCase("Facial")){
                rdPackage = "in.gov.uidai.facerd";
            }


            AuditLogger.writeLog("CustomerForm1", "checkRDServiceAvailable", deviceName, rdPackage);
            // The chosen package is logged with the device name before the lookup.
            return installedRdPackages.contains(rdPackage);
        }
        else {
            return false;
        }

    }

    /**
     * Builds one photo slot: a caption tagged label plus the id, and an ImageView tagged with the
     * id showing the add icon. Tapping the image records it as the capture target, saves the
     * current highest gallery id and opens the camera. The slot goes into the identity, address or
     * agent panel according to its id, and its name is added to attachedImages as pending.
     */
    public void addIdentityRow(String id, String idNo)
    {
        TextView text = new TextView(POS_Addr_Update.this);

        text.setGravity(Gravity.LEFT);
        styleLabelView(text);
        text.setTextColor(this.getResources().getColor(R.color.textcolor));
        text.setPadding(5, 10, 0, 5);
        text.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT, 1));
        text.setTag("label"+id);
        SpannableStringBuilder imgText = new SpannableStringBuilder();
        SpannableString idSpan= new SpannableString(id);
        idSpan.setSpan(new ForegroundColorSpan(Color.WHITE), 0, idSpan.length(), 0);
        imgText.append(idSpan);

        // currentImageView is reassigned for every row built; the final local copy lets the click
        // handler point it back at this row's view.
        currentImageView = new ImageView(POS_Addr_Update.this);
        currentImageView.setImageResource(R.drawable.addattachmenticon);
        currentImageView.setTag(id);
        currentImageView.setBackgroundResource(R.drawable.transparent);
        final ImageView imageView = currentImageView;
        imageView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                try {
                    currentImageView = imageView;
                    currentImageName = id;
                    // The gallery id is recorded before the camera opens, so images the capture
                    // adds have higher ids and can be removed afterwards.
                    lastGalleryImageId = getLastImageId();
                    openCameraForCapture();
                } catch (Exception ex) {
                    Log.e("ERROR", ex.toString());
                    ex.printStackTrace();
                }

            }
        });
        // Front and back go into separate panels; resetImageViews relies on each panel holding its
        // view under the slot's tag.
        if (id.equalsIgnoreCase("POI") || id.equalsIgnoreCase("POIBack") || id.equalsIgnoreCase("Passport"))
        {
            if (id.equalsIgnoreCase("POIBack")) {
                SpannableString poiBackSpan = new SpannableString(id);
                poiBackSpan.setSpan(new ForegroundColorSpan(Color.WHITE), 0, poiBackSpan.length(), 0);
                imgText.append(poiBackSpan);
                text.setText("POI Back *");
                poiBackPanel.addView(text);
                poiBackPanel.addView(currentImageView);

            }
            else
            {
                text.setText("POI Front *");
                poiFrontPanel.addView(text);
                poiFrontPanel.addView(currentImageView);
            }
        }
        else if (id.equalsIgnoreCase("POA") || id.equalsIgnoreCase("POABack") || id.equalsIgnoreCase("E-VISA"))
        {
            if (id.equalsIgnoreCase("POABack"))
            {
                text.setText("POA Back *");
                poaBackPanel.addView(text);
                poaBackPanel.addView(currentImageView);
            }
            else {
                text.setText("POA Front *");
                poaFrontPanel.addView(text);
                poaFrontPanel.addView(currentImageView);
            }
        }
        else if (id.equalsIgnoreCase("Agent_Photo"))
        {
            text.setText("Agent Photo *");
            agentPhotoPanel.addView(text);
            agentPhotoPanel.addView(currentImageView);
        }

        // Every slot starts out pending here, including an id that matches no panel.
        attachedImages.add(id);
    }

    /**
     * Deletes the newest MediaStore image whose _ID is above lastGalleryImageId. The query sorts
     * by _ID descending and the loop stops after one delete, so if ids 121 and 122 appeared after
     * 120 was recorded, only 122 is removed. Nothing is deleted when no newer image exists.
     */
    public void deleteLastGalleryImage() {
        String[] projection = { MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DATE_TAKEN, MediaStore.Images.ImageColumns.SIZE, MediaStore.Images.ImageColumns._ID };
        String Selectoin_clause = MediaStore.Images.ImageColumns._ID + ">?";
        String selectionArgs[] = { Integer.toString(lastGalleryImageId) };
        String orderBy = MediaStore.Images.ImageColumns._ID + " DESC";
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Cursor cur = managedQuery(uri, projection, Selectoin_clause, selectionArgs, orderBy);
        if (cur.getCount() >= 1) {
            while (cur.moveToNext()) {
                int id = cur.getInt(cur.getColumnIndex(MediaStore.Images.ImageColumns._ID));
                String[] selectionArgsnew = { Long.toString(id) };
                getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.ImageColumns._ID + "=?", selectionArgsnew);
                AuditLogger.writeLog(appConfig.getString("userName"), "POS ADDRESS UPDATE", "Gallery image deleted", "Deleted Image " + currentImageName+" from gallery");
                break;
            }
        }
    }

    /**
     * Handles each server reply by the code of pendingRequest: 82 is the submission, 22 the stored
     * address and dropdown data, 75 the pincode lookup and 205 the identity check. A cancelled
     * task shows a toast, and an empty or non-text result shows Server Problem. In each reply, a
     * STATUS of 0 is success and other values are shown in a status dialog with MESSAGE.
     */
    @Override
    public void onTaskComplete(BackgroundTask task) {
        if (task.isCancelled()) {
            alertHelper.showToast(getString(R.string.Scancelled));
        } else {
            try {
                String response = null;
                // Only a String result is read; any other result leaves response null and ends in
                // the Server Problem toast.
                Object object = task.get();
                if (object instanceof String) {
                    response = (String) object;
                }
                int requestCode = pendingRequest.requestCode;
                if (response != null && response.length() > 0) {
                    JSONObject jsonResponse = new JSONObject(response);
                    if (requestCode == 82) {

                        // getString throws when MESSAGE or STATUS is missing, and the outer catch
                        // only logs it.
                        String responseMessage = jsonResponse.getString("MESSAGE");
                        String responseStatus = jsonResponse.getString("STATUS");


                        if (responseStatus.equalsIgnoreCase("0")) {

                            // Stores the returned POS_ADDR_ID, deletes the local photos, PDFs and
                            // zip, and shows a dialog whose OK button finishes the activity.
                            appConfig.putString("POS_ADDR_ID", jsonResponse.optString("POS_ADDR_ID"));
                            clearTempFiles();
                            showResultDialog(getResources().getString(R.string.popaltitle), responseMessage, "0");
                        } else if (responseStatus.equalsIgnoreCase("1")) {
                            alertHelper.showStatusDialog(getResources().getString(R.string.popaltitle), responseMessage, "3");
                        } else {
                            alertHelper.showStatusDialog(getResources().getString(R.string.errorAlert), responseMessage, "1");
                        }

                    }
                    else if(requestCode == 22)
                    {
                        String reponseMsg = jsonResponse.getString("MESSAGE");
                        String responseStatus = jsonResponse.getString("STATUS");
                        if (responseStatus.equalsIgnoreCase("0")) {
                            // Adds a heading and one row for each stored address part present,
                            // below the POS detail rows added in onCreate.
                            if(jsonResponse.has("POS_SS_ADDR"))
                            {
                                addInfoRow("","Complete POS agent address as per Sancharsoft",true);
                                JSONObject poi_SsAddr = jsonResponse.getJSONObject("POS_SS_ADDR");

                                if(poi_SsAddr.has("HOUSE_NO"))
                                {
                                    addInfoRow("House No./Flat No.",poi_SsAddr.optString("HOUSE_NO"),false);
                                }
                                if(poi_SsAddr.has("STREET_ADDRESS"))
                                {
                                    addInfoRow("Street Address/Village",poi_SsAddr.optString("STREET_ADDRESS"),false);
                                }
                                if(poi_SsAddr.has("AREA"))
                                {
                                    addInfoRow("Locality/tehsil",poi_SsAddr.optString("AREA"),false);
                                }
                                if(poi_SsAddr.has("DISTRICT"))
                                {
                                    addInfoRow("City/District",poi_SsAddr.optString("DISTRICT"),false);
                                }
                                if(poi_SsAddr.has("CIRCLE_NAME"))
                                {
                                    addInfoRow("State/UT",poi_SsAddr.optString("CIRCLE_NAME"),false);
                                }
                                if(poi_SsAddr.has("PINCODE"))
                                {
                                    addInfoRow("Pincode",poi_SsAddr.optString("PINCODE"),false);
                                }


                            }

                            // Rebuilds the identity type dropdown and poiTypeMap from DD_VALUE and
                            // DD_CODE pairs; a tap or touch opens the full list with the keyboard
                            // hidden.
                            if(jsonResponse.has("poi_type"))
                            {
                                final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                JSONArray poiTypeArray = jsonResponse.getJSONArray("poi_type");
                                List poiList = new ArrayList();
                                poiTypeMap = new HashMap();
                                for(int p=0;p<poiTypeArray.length();p++)
                                {
                                    JSONObject poiType = poiTypeArray.getJSONObject(p);
                                    poiList.add(poiType.optString("DD_VALUE"));
                                    poiTypeMap.put(poiType.optString("DD_VALUE"),poiType.optString("DD_CODE"));
                                }
                                ArrayAdapter poiAdapter = new ArrayAdapter(getApplicationContext(), R.layout.autosearch_listrow, poiList);
                                poiTypeSpinner.setThreshold(1);
                                poiTypeSpinner.setInputType(InputType.TYPE_NULL);
                                poiTypeSpinner.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        poiTypeSpinner.showDropDown();
                                        imm.hideSoftInputFromWindow(poiTypeSpinner.getWindowToken(), 0);
                                    }
                                });

                                poiTypeSpinner.setOnTouchListener(new View.OnTouchListener() {
                                    @Override
                                    public boolean onTouch(View v, MotionEvent event) {
                                        poiTypeSpinner.showDropDown();
                                        imm.hideSoftInputFromWindow(poiTypeSpinner.getWindowToken(), 0);
                                        return false;
                                    }
                                });

                                poiTypeSpinner.setAdapter(poiAdapter);
                            }
                            // Same for the address types and poaTypeMap.
                            if(jsonResponse.has("poa_type"))
                            {
                                final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                JSONArray poaTypeArray = jsonResponse.getJSONArray("poa_type");
                                List poaList = new ArrayList();
                                poaTypeMap = new HashMap();
                                for(int p=0;p<poaTypeArray.length();p++)
                                {
                                    JSONObject poaType = poaTypeArray.getJSONObject(p);
                                    poaList.add(poaType.optString("DD_VALUE"));
                                    poaTypeMap.put(poaType.optString("DD_VALUE"),poaType.optString("DD_CODE"));
                                }
                                final ArrayAdapter poiAdapter = new ArrayAdapter(getApplicationContext(), R.layout.autosearch_listrow, poaList);
                                poaTypeSpinner.setThreshold(1);
                                poaTypeSpinner.setInputType(InputType.TYPE_NULL);
                                poaTypeSpinner.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        poaTypeSpinner.showDropDown();
                                        imm.hideSoftInputFromWindow(poaTypeSpinner.getWindowToken(), 0);
                                    }
                                });

                                poaTypeSpinner.setOnTouchListener(new View.OnTouchListener() {
                                    @Override
                                    public boolean onTouch(View v, MotionEvent event) {
                                        poaTypeSpinner.showDropDown();
                                        imm.hideSoftInputFromWindow(poaTypeSpinner.getWindowToken(), 0);
                                        return false;
                                    }
                                });

                                poaTypeSpinner.setAdapter(poiAdapter);
                            }
                            // The authority maps are keyed by DD_CODE, the value the type
                            // listeners look up after mapping the chosen label.
                            if(jsonResponse.has("poi_issuing_auth")) {
                                JSONArray poiIssuingAuthArray = jsonResponse.getJSONArray("poi_issuing_auth");
                                poiIssuingMap = new HashMap();

                                for (int p = 0; p < poiIssuingAuthArray.length(); p++) {
                                    JSONObject poiIssuingAuth = poiIssuingAuthArray.getJSONObject(p);
                                    poiIssuingMap.put(poiIssuingAuth.optString("DD_CODE"), poiIssuingAuth.optString("DD_VALUE"));
                                }
                            }
                            if(jsonResponse.has("poa_issuing_auth")) {
                                JSONArray poaIssuingAuthArray = jsonResponse.getJSONArray("poa_issuing_auth");
                                poaIssuingMap = new HashMap();

                                for (int p = 0; p < poaIssuingAuthArray.length(); p++) {
                                    JSONObject poaIssuingAuth = poaIssuingAuthArray.getJSONObject(p);
                                    poaIssuingMap.put(poaIssuingAuth.optString("DD_CODE"), poaIssuingAuth.optString("DD_VALUE"));
                                }
                            }


                        }
                        else if(responseStatus.equalsIgnoreCase("1"))
                        {
                            alertHelper.showStatusDialog(getResources().getString(R.string.voxidateno),reponseMsg,"1");
                        }
                        else {
                            alertHelper.showStatusDialog(getResources().getString(R.string.errorAlert),reponseMsg,"1");
                        }
                    }
                    else if(requestCode == 75)
                    {
                        String reponseMsg = jsonResponse.getString("MESSAGE");
                        String responseStatus = jsonResponse.getString("STATUS");
                        if (responseStatus.equalsIgnoreCase("0")) {

                            if(jsonResponse.has("PIN_CODE_DTLS"))
                            {
                                // Collects every DISTRICT in order and keeps the STATE of the last
                                // entry that has one. A state that is found fills stateField and
                                // locks it, while no state leaves the field empty and editable.
                                JSONArray pincodeDtlsArray = jsonResponse.getJSONArray("PIN_CODE_DTLS");

                                if(pincodeDtlsArray.length() >0)
                                {
                                    String state ="";
                                    List distList = new ArrayList();
                                    for(int i=0;i<pincodeDtlsArray.length();i++)
                                    {
                                        JSONObject pinJson = pincodeDtlsArray.getJSONObject(i);
                                        if (pinJson.has("DISTRICT")) {
                                            distList.add(pinJson.getString("DISTRICT"));
                                        }

                                        if (pinJson.has("STATE")) {
                                            state = pinJson.getString("STATE");
                                        }
                                    }
                                    final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                    ArrayAdapter postOfficeArrayAdapter = new ArrayAdapter(getApplicationContext(), R.layout.autosearch_listrow, distList);
                                    districtField.setThreshold(100);
                                    districtField.setInputType(InputType.TYPE_NULL);
                                    districtField.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            districtField.showDropDown();
                                            imm.hideSoftInputFromWindow(districtField.getWindowToken(), 0);
                                        }
                                    });

                                    districtField.setOnTouchListener (new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View v, MotionEvent event) {
                                            districtField.showDropDown();
                                            imm.hideSoftInputFromWindow(poiTypeSpinner.getWindowToken(), 0);
                                            return false;
                                        }
                                    });
                                    districtField.setAdapter(postOfficeArrayAdapter);
                                    // The first district is filled in and its error cleared, so a
                                    // pincode with a single district needs no pick.
                                    if(distList.size() > 0) {
                                        districtField.setText((String) distList.get(0));
                                        districtField.setError(null);
                                    }

                                    if(!state.isEmpty())
                                    {
                                        stateField.setText(state);
                                        stateField.setEnabled(false);
                                    }
                                    else
                                    {
                                        stateField.setText("");
                                        stateField.setEnabled(true);
                                    }
                                }
                            }
                        }
                        else {
                            // When STATUS is not 0, the district text and list are emptied and
                            // both fields become editable.
                            districtField.setText("");
                            ArrayAdapter adapter =(ArrayAdapter) districtField.getAdapter();

                            if(adapter != null)
                            {
                                adapter.clear();
                                adapter.notifyDataSetChanged();
                            }
                            districtField.setEnabled(true);

                            stateField.setText("");
                            stateField.setEnabled(true);

                            if(responseStatus.equalsIgnoreCase("1"))
                            {
                                alertHelper.showStatusDialog(getResources().getString(R.string.errorAlert),reponseMsg,"3");
                            }
                            else
                            {
                                alertHelper.showStatusDialog(getResources().getString(R.string.errorAlert),reponseMsg,"1");
                            }
                        }
                    }
                    else if(requestCode ==205)
                    {

                        if(response.equalsIgnoreCase("Server Problem") || response.equalsIgnoreCase("")) {

                            alertHelper.showStatusDialog(getResources().getString(R.string.errorAlert), getString(R.string.aadharserverprob), "1");
                        }
                        else {
                            try {
                                JSONObject aadharJsonResponse = new JSONObject(response);
                                String resStatus = aadharJsonResponse.getString("STATUS");
                                // On STATUS 0, the sequence id, name and date of birth are kept
                                // for submit, a beep plays and showCaptureSuccessDialog reveals
                                // the Submit button.
                                if (resStatus.equalsIgnoreCase("0")) {

                                    String errMsg = aadharJsonResponse.getString("MESSAGE");
                                    aadhaarSeqId = aadharJsonResponse.optString("AADHAR_SEQ_ID");
                                    this.agentName = aadharJsonResponse.optString("Poi_name");
                                    this.agentDob = aadharJsonResponse.optString("Poi_dob");
                                    playBeep();
                                    showCaptureSuccessDialog();
                                } else {
                                    String errMsg = aadharJsonResponse.getString("MESSAGE");

                                    if (resStatus.equalsIgnoreCase("1")) {

                                        alertHelper.showStatusDialog("Info", errMsg, "3");
                                    } else {
                                        alertHelper.showStatusDialog("Error", errMsg, "1");
                                    }
                                }
                            } catch (Exception e) {
                                System.out.println("Exception ::" + e.toString());
                                e.printStackTrace();
                            }
                        }
                    }
                }
                else {
                    alertHelper.showToast("Server Problem");
                }
            }catch (Exception ex){
                Log.e("ERROR", ex.toString());
                ex.printStackTrace();
            }

        }
    }

    /**
     * Deletes the files directly inside the POS_ADDR directory, then the directory itself, then
     * POS_ADDR.zip, and clears pendingFiles. It is called after a successful submit, when the user
     * confirms leaving, and from onDestroy. Subdirectories are not walked, and File.delete removes
     * only an empty directory.
     */
    public void clearTempFiles()
    {
        try
        {
            File dir = new File(new MediaDirFinder().getExternalMediaDir(this), "KYC_Onboard/images/" + "POS_ADDR");

            if(dir.isDirectory())
            {
                String[] children = dir.list();
                for (int i = 0; i < children.length; i++) {
                    new File(dir, children[i]).delete();
                }
                dir.delete();
            }

            File file = new File(new MediaDirFinder().getExternalMediaDir(this), "KYC_Onboard/images");
            File zipFile = new File(file, "POS_ADDR.zip");

            if(zipFile.exists()) {
                zipFile.delete();
            }

            pendingFiles.clear();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Shows a result dialog whose header icon and colour follow msgType: 0 success, 1 error, 2
     * question, anything else information. It cannot be dismissed by touch or back, and OK
     * finishes the activity.
     */
    public void showResultDialog(String msgTitle, String msg, String msgType) {
        final Dialog dialog = new Dialog(POS_Addr_Update.this, R.style.alert_dialog_theme);
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater dialogLayout = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = dialogLayout.inflate(R.layout.alertdailog, null, false);

        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.dialog_bg_color)));
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(10);
        LinearLayout headLayout = (LinearLayout) dialog.findViewById(R.id.HeaderLayout);


        TextView dialogHeader = (TextView) dialog.findViewById(R.id.popupHeaderTxt);
        dialogHeader.setText(msgTitle);
        dialogHeader.setTypeface(boldFont);
        ImageView typeImg = (ImageView) dialog.findViewById(R.id.popupHeaderImg);
        if (msgType.equalsIgnoreCase("0"))
        {
            typeImg.setBackgroundResource(R.drawable.success);
            shape.setColor(Color.parseColor("#9dd31d"));
        } else if (msgType.equalsIgnoreCase("1"))
        {
            typeImg.setBackgroundResource(R.drawable.erroricon);
            shape.setColor(Color.parseColor("#e93852"));
        } else if(msgType.equalsIgnoreCase("2"))
        {
            typeImg.setBackgroundResource(R.drawable.questionmark);
            shape.setColor(Color.parseColor("#ffb81e"));
        }
        else {
            typeImg.setBackgroundResource(R.drawable.infoicon);
            shape.setColor(Color.parseColor("#3034ed"));
        }

        headLayout.setBackgroundDrawable(shape);
        TextView text = (TextView) dialog.findViewById(R.id.textView1);
        text.setText(msg);
        text.setTypeface(lightFont);
        text.setTextColor(this.getResources().getColor(R.color.textcolor));

        RippleView btnOk = (RippleView) dialog.findViewById(R.id.btn_ok);
        btnOk.setTypeface(lightFont);
        btnOk.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
                finish();
            }
        });

        dialog.show();
    }

    /**
     * Fills the auth request template with the captured device values, session key, HMAC and data,
     * the LKEY, AADHAR_AC and AADHAR_SA settings, and a new transaction id, then removes line
     * breaks. A missing template makes replace throw, which is logged, and the method returns an
     * empty string.
     */
    public String buildAuthXml(String OTPPIN, byte[] biometricBytes) {
        try {
            // readAssetXml substitutes the face template when IS_FACIAL is true.
            String templateAuthRequest = readAssetXml("authrequest.xml");

            CharSequence DC = "$$DC$$";
            CharSequence DPID = "$$DPID$$";
            CharSequence RDSID = "$$RDSID$$";
            CharSequence RDSVER = "$$RDSVER$$";
            CharSequence DATA = "$$DATA$$";
            CharSequence MC = "$$MC$$";
            CharSequence MI = "$$MI$$";
            CharSequence LK = "$$LK$$";
            CharSequence CI = "$$CI$$";

            CharSequence SKEY = "$$SKEY$$";
            CharSequence HMAC = "$$HMAC$$";
            CharSequence TXN = "$$TXN$$";
            CharSequence UDC = "$$UDC$$";
            CharSequence AC = "$$AC$$";
            CharSequence SA = "$$SA$$";

            String finalData = templateAuthRequest.replace(DC, deviceDc);
            finalData = finalData.replace(DPID, deviceDpId);
            finalData = finalData.replace(MC, deviceMc);
            finalData = finalData.replace(MI, deviceMi);
            finalData = finalData.replace(RDSID, rdsId);
            finalData = finalData.replace(RDSVER, rdsVersion);
            // The UDC placeholder receives the literal UDC_NO.
            String udcCode = "UDC_NO";
            finalData = finalData.replace(UDC, udcCode);
            finalData = finalData.replace(CI, deviceCi);
            finalData = finalData.replace(SKEY, skeyValue);
            finalData = finalData.replace(HMAC, hmacValue);
            finalData = finalData.replace(DATA, bioData);

            String LK_1 = appConfig.getString("LKEY");
            finalData = finalData.replace(LK, appConfig.getString("LKEY"));
            finalData = finalData.replace(AC, appConfig.getString("AADHAR_AC"));
            finalData = finalData.replace(SA, appConfig.getString("AADHAR_SA"));

            // The id is UKC: followed by a fixed ten-digit string, the current time in
            // milliseconds and UserId; with a time of 123 and UserId AB it reads
            // UKC:0000960000123AB. It is kept in uidaiTxnId for the request.
            String txnId = "UKC:" + "0000960000" + new Date().getTime() + appConfig.getString("UserId");
            finalData = finalData.replace(TXN, txnId);
            uidaiTxnId = txnId;

            // $$UID$$ is left in place; authenticateAadhaar substitutes the number after this
            // returns.
            finalData = finalData.replaceAll("\n|\r", "");
            return finalData;
        } catch (Exception e) {
            logException(e);
            return "";
        }
    }

    /**
     * Writes the full stack trace to the audit log under the user name from settings.
     */
    public void logException(Exception e) {
        StringWriter errorWriter = new StringWriter();
        e.printStackTrace(new PrintWriter(errorWriter));
        AuditLogger.writeLog(appConfig.getString("userName"), ":AuthenticateKYC - ", ":Exception", "Reason : " + errorWriter);
    }

    /**
     * Starts fingerprint capture with the environment fixed to P in the option text, one finger, a
     * 20-second timeout, the wadh from settings and posh UNKNOWN. The intent is limited to
     * rdPackage under request code 102; the capture button uses it for two of the device names.
     */
    public void startL1Capture() {
        Intent intent = new Intent();
        intent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
        String pidOption = "<PidOptions ver=\"1.0\"><Opts env=\"P\" fCount=\"1\" fType=\"2\" " +
                "format=\"0\" pidVer=\"2.0\" timeout=\"20000\" wadh= \"" + appConfig.getString("AADHAR_WADH") + "\"  posh=\"UNKNOWN\"/>" +
                "<Demo></Demo><CustOpts><Param name=\"\" value=\"\"/> </CustOpts></PidOptions>";
        intent.putExtra("PID_OPTIONS", pidOption);

        intent.setPackage(rdPackage);
        startActivityForResult(intent, 102);
        this.overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
    }

    /**
     * Asks whether to leave the form. Confirming deletes the local files, sets the static
     * resultCode of SimAllotment_latest to 2, returns result code 4 to the caller and finishes;
     * cancelling or the close icon only dismisses the dialog.
     */
    public void showConfirmDialog(String Msg) {
        final Dialog dialog = new Dialog(POS_Addr_Update.this);
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater layoutInflater
                = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.registration_error_dailog, null, false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        ImageView closeDialog =(ImageView) dialog.findViewById(R.id.btn_cancel_popup);
        closeDialog.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });

        TextView headerLbl = (TextView) dialog.findViewById(R.id.lblheader);
        headerLbl.setText(getString(R.string.WARNING));
        headerLbl.setTypeface(boldFont);
        TextView msgLbl = (TextView) dialog.findViewById(R.id.lblerrormsg);
        msgLbl.setText(Msg);
        msgLbl.setTypeface(lightFont);
        RippleView okBtn = (RippleView) dialog.findViewById(R.id.btn_confirm);
        okBtn.setTypeface(lightFont);
        okBtn.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                clearTempFiles();
                SimAllotment_latest.resultCode = 2;
                setResult(4);
                finish();
                POS_Addr_Update.this.overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
                dialog.dismiss();
            }
        });
        RippleView cancelBtn = (RippleView) dialog.findViewById(R.id.btnBackLeft);
        cancelBtn.setTypeface(lightFont);
        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Requests the district and state for a pincode under code 75, sending job source M with the
     * user and circle codes.
     */
    public void fetchPinCodeDetails(String pinCode)
    {
        try
        {
            String[] params = new String[3];
            params[0] ="75";
            JSONObject pincodeRequest = new JSONObject();
            pincodeRequest.put("JOB_SOURCE","M");
            pincodeRequest.put("SS_CODE",appConfig.getString("UserCode"));
            pincodeRequest.put("CIRCLE_CODE",appConfig.getString("CircleCode"));
            pincodeRequest.put("PIN_CODE",pinCode);
            params[1] = appConfig.getString("OnboardURL")+"/bsnl/DKYCService/getPINCodeDetails";
            params[2] = pincodeRequest.toString();
            AuditLogger.writeLog(appConfig.getString("userName"), "posAddress", "validateREVOTP", "URL : " + params[1]);
            executeRequest(params);
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Converts dd-MM-yyyy text to yyyy-MM-dd, so day 05 of month 03 comes out with the year first.
     * Text that does not parse, such as the DD-MM-YYYY placeholder, is returned unchanged.
     */
    public String convertDateFormat(String mdate) {
        String dobForWS = mdate;
        String inputPattern = "dd-MM-yyyy";
        String outputPattern = "yyyy-MM-dd";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);
        Date date = null;
        try {
            date = inputFormat.parse(mdate);
            dobForWS = outputFormat.format(date);
            System.out.println("GetDate :" + dobForWS);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return dobForWS;
    }

    /**
     * Requests the address stored for this POS and the dropdown data under code 22. onCreate calls
     * it last, and its reply fills the summary rows, the type lists and the authority maps used at
     * step 1.
     */
    public void fetchPosSsAddress()
    {
        try
        {
            String[] params = new String[3];
            params[0] ="22";
            JSONObject posAddressUpdateRequest = new JSONObject();
            posAddressUpdateRequest.put("POS_CODE",appConfig.getString("UserCode"));
            posAddressUpdateRequest.put("POS_CTOPUP",appConfig.getString("Activation_MobileNo"));
            posAddressUpdateRequest.put("POS_NAME",appConfig.getString("DealerName"));
            posAddressUpdateRequest.put("USER_FLAG",appConfig.getString("UserFlag"));
            posAddressUpdateRequest.put("USER_AGENT_TYPE",appConfig.getString("AgentUserType"));
            posAddressUpdateRequest.put("POS_UID",appConfig.getString("UserId"));
            posAddressUpdateRequest.put("SSA_CODE",appConfig.getString("SSACode"));
            posAddressUpdateRequest.put("CIRCLE_CODE",appConfig.getString("CircleCode"));
            posAddressUpdateRequest.put("ZONE_CODE",appConfig.getString("CircleZoneCode"));
            params[1] = appConfig.getString("OnboardURL")+"/bsnl/POSInfo/getPOSSSAddress";
            params[2] = posAddressUpdateRequest.toString();
            AuditLogger.writeLog(appConfig.getString("userName"), "LanlineCustform1", "validateREVOTP", "URL : " + params[1]);
            executeRequest(params);
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Offers to open url with ACTION_VIEW in a new task, followed by the slide animation; an empty
     * url only closes the dialog. The second setCancelable call wins, so back does not close the
     * dialog.
     */
    public void showDownloadDialog(final String url, String msg, String btnText)  {
        final Dialog dialog = new Dialog(POS_Addr_Update.this, R.style.alert_dialog_theme);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        LayoutInflater dialogLayout = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = dialogLayout.inflate(R.layout.alertdailog, null, false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.dialog_bg_color)));
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(10);
        LinearLayout headerLayout = (LinearLayout) dialog.findViewById(R.id.HeaderLayout);

        TextView headertxt = (TextView) dialog.findViewById(R.id.popupHeaderTxt);
        headertxt.setText("Download");
        headertxt.setTypeface(boldFont);
        ImageView headerimg = (ImageView) dialog.findViewById(R.id.popupHeaderImg);
        headerimg.setBackgroundResource(R.drawable.infoicon);

        shape.setColor(Color.parseColor("#3034ed"));
        headerLayout.setBackgroundDrawable(shape);

        TextView msglbl = (TextView) dialog.findViewById(R.id.textView1);
        msglbl.setText(msg);
        msglbl.setTypeface(lightFont);
        msglbl.setTextColor(getApplicationContext().getResources().getColor(R.color.textcolor));


        RippleView btn_yes = (RippleView) dialog.findViewById(R.id.btn_ok);
        btn_yes.setText(R.string.Downloadbtntxt);
        btn_yes.setTypeface(lightFont);
        btn_yes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (!url.isEmpty()) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    POS_Addr_Update.this.overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
                }
            }
        });
        RippleView btn_no = (RippleView) dialog.findViewById(R.id.btn_no);
        btn_no.setVisibility(View.VISIBLE);
        btn_no.setTypeface(lightFont);
        btn_no.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Returns the file pdfName in the POS_ADDR directory, creating the directory if needed, or
     * null when it cannot be created or an exception occurs. Stored PDFs therefore sit beside the
     * photos that submit compresses.
     */
    public File getPdfFile(Context context,String pdfName)
    {
        try {
            File mediaStorageDir = new File(new MediaDirFinder().getExternalMediaDir(this), "KYC_Onboard/images/POS_ADDR");
            // Create the storage directory if it does not exist
            if (!mediaStorageDir.exists()) {
                if (!mediaStorageDir.mkdirs()) {
                    Log.e("MyCameraApp", "failed to create directory");
                    return null;
                }
            }

            return new File(mediaStorageDir, pdfName);
        } catch (Exception ex)
        {
            Log.e("ERROR", ex.toString());
            ex.printStackTrace();
        }
        return null;

    }

    /**
     * Logs the choice and runs startDeviceSetup; any exception is only logged.
     */
    public void onDeviceSelected(String deviceType) {
        try {
            AuditLogger.writeLog(appConfig.getString("userName"), ":AuthenticateKYC - ", ":Device selected", deviceType);
            startDeviceSetup(deviceType);
        } catch (Exception e) {
            logException(e);
        }
    }


    /**
     * Returns a length filter and a pattern filter. Input longer than one character, such as a
     * paste, is kept only if it matches the pattern by itself. A single character is checked by
     * appending it to the whole current text, so the pattern must describe a complete valid value:
     * with ^[A-Za-z0-9]+$ and AB in the field, typing 7 is kept and typing - is dropped. Deletions
     * have an empty source, skip the loop and are allowed.
     */
    public InputFilter[] createInputFilters(final String allowedPattern, int inputLength) {
        InputFilter[] filterArray = new InputFilter[2];
        filterArray[0] = new InputFilter.LengthFilter(inputLength);
        filterArray[1] = new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (source.length() > 1) {
                    String enteredText = String.valueOf(source);
                    Pattern ps = Pattern.compile(allowedPattern);
                    if (!ps.matcher(enteredText).matches()) {
                        // An empty string replaces the inserted text and so rejects it; null keeps
                        // the input as typed.
                        return "";
                    }
                } else {
                    String currentText = dest.toString();

                    for (int i = start; i < end; i++) {
                        String letter = currentText + String.valueOf(source.charAt(i));
                        Pattern ps = Pattern.compile(allowedPattern);
                        if (!ps.matcher(letter).matches()) {
                            return "";
                        }
                    }
                }
                return null;
            }
        };

        return filterArray;
    }

    /**
     * Records the package name of every installed application, fetched with GET_META_DATA;
     * isRdServiceInstalled checks membership in this list.
     */
    public void loadInstalledRdPackages()
    {
        installedRdPackages = new ArrayList();
        Intent rdServiceIntent = new Intent("in.gov.uidai.rdservice.fp.INFO");
        PackageManager manager = getPackageManager();
        List<ApplicationInfo> packages = manager.getInstalledApplications(PackageManager.GET_META_DATA);

        for (ApplicationInfo packageInfo : packages)
        {
            installedRdPackages.add(packageInfo.packageName);
        }
    }

    /**
     * Returns the slot file currentImageName.jpeg in the POS_ADDR directory, creating the
     * directory if needed, or null when that fails. currentImageName must be set before the call,
     * as the image click handler does, so POABack becomes POABack.jpeg.
     */
    public File getCaptureImageFile(Context context)
    {
        try {
            File mediaStorageDir = new File(new MediaDirFinder().getExternalMediaDir(this), "KYC_Onboard/images/POS_ADDR");
            // Create the storage directory if it does not exist
            if (!mediaStorageDir.exists()) {
                if (!mediaStorageDir.mkdirs()) {
                    Log.e("MyCameraApp", "failed to create directory");
                    return null;
                }
            }

            return new File(mediaStorageDir, currentImageName + ".jpeg");
        }catch (Exception ex)
        {
            Log.e("ERROR", ex.toString());
            ex.printStackTrace();
        }
        return null;

    }

    /**
     * Returns false only when date, read as dd-MM-yyyy, falls after today. Today is formatted and
     * parsed back, which drops the time, so today's own date counts as not in the future. Text
     * that fails to parse returns true.
     */
    public boolean isNotFutureDate(String date, String pageID) {
        try {

            SimpleDateFormat myFormat = new SimpleDateFormat("dd-MM-yyyy",Locale.ENGLISH);
            Calendar today = Calendar.getInstance();

            String todayDate = myFormat.format(today.getTime());

            Date date1 = myFormat.parse(date);
            Date date2 = myFormat.parse(todayDate);

            if (date1.after(date2)) {
                return false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            System.out.println("Exception : " + ex.toString());
        }
        return true;
    }

    /**
     * Returns the POS_ADDR directory, creating it if needed, or null when that fails; PhotoCapture
     * and uploaded PDFs use it.
     */
    public File getImageDirectory(Context context)
    {
        try {
            File mediaStorageDir = new File(new MediaDirFinder().getExternalMediaDir(this), "KYC_Onboard/images/POS_ADDR");

            // Create the storage directory if it does not exist
            if (!mediaStorageDir.exists()) {
                if (!mediaStorageDir.mkdirs()) {
                    Log.e("MyCameraApp", "failed to create directory");
                    return null;
                }
            }
            return mediaStorageDir;
        }catch (Exception ex)
        {
            Log.e("ERROR", ex.toString());
            ex.printStackTrace();
        }
        return null;

    }

    /**
     * Opens pdfFile in a viewer chosen by the user, passing a file URI with read permission.
     */
    public void openPdf(File pdfFile)
    {
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
            try{
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            }
            catch(Exception e){
                e.printStackTrace();
            }
        }
        Intent intent=new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse("file://"+pdfFile), "application/pdf");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, "Select PDF"));
    }

    /**
     * Handles every returned result. Code 1001 is the PDF picker; codes 1, 1113, 1112 and 102 are
     * the capture flows. All of them are handled only on RESULT_OK, so a cancelled capture leaves
     * its slot pending, and code 100 from launchSetEnvIntent has no branch.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if( requestCode == 1001 && resultCode == Activity.RESULT_OK){
            Uri uri=data.getData();
            try
            {
                // UriFileResolver turns the picked content URI into a File; null means it could
                // not, and nothing is stored.
                File uriFile = UriFileResolver.resolveFile(this, uri);

                if (uriFile == null) {
                    alertHelper.showToast("Unable to load the file");
                    return;
                }

                // Integer division truncates: 205,823 bytes counts as 200 KB and passes the
                // default limit, while 205,824 bytes counts as 201 and is refused.
                long fileSize = uriFile.length() / 1024; // value in KB
                AuditLogger.writeLog("POS_Addr_Update", "OnActivityresult", "File Size Checxking", "" + fileSize);


                // size limits: 1.5MB for document 9, 800KB for document 10, 200KB otherwise
                if(currentDocId.equalsIgnoreCase("9"))
                {
                    // 1536 KB is 1.5 times 1024; a 1,600,000-byte file counts as 1562 KB and is
                    // refused.
                    if(fileSize > 1536)
                    {
                        alertHelper.showStatusDialog(getString(R.string.popaltitle),"Size exceeding 1.5MB","3");
                        return;
                    }
                }
                else if(currentDocId.equalsIgnoreCase("10"))
                {
                    if(fileSize > 800)
                    {
                        alertHelper.showStatusDialog(getString(R.string.popaltitle),"Size exceeding 800KB","3");
                        return;
                    }
                }
                else
                {
                    if(fileSize > 200)
                    {
                        alertHelper.showStatusDialog(getString(R.string.popaltitle),"Size exceeding 200KB","3");
                        return;
                    }
                }

                // The chosen file is moved into the POS_ADDR directory under its own name and then
                // renamed to the document's fixed name, so a second upload for the same document
                // is stored under the same name. Only a successful rename updates the label and
                // removes the document from pendingDocs.
                if(uriFile.exists())
                {
                    resolvePdfName();
                    File newPdfFile = getPdfFile(this,pdfFileName);

                    // moveFile deletes the resolved source after copying it.
                    File file=moveFile(uriFile, getImageDirectory(this));

                    if(file.exists())
                    {
                        boolean success = file.renameTo(newPdfFile);

                        if(success)
                        {
                            pdfStatusText.setText(pdfFileName);
                            pdfStatusText.setVisibility(View.VISIBLE);

                            if(pendingDocs.contains(currentDocId))
                            {
                                pendingDocs.remove(currentDocId);
                            }
                        }
                        else
                        {
                            alertHelper.showToast("PDF Upload failed");
                        }
                    }
                }
            }
            catch (ActivityNotFoundException e)
            {
                e.printStackTrace();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        else if(resultCode == Activity.RESULT_OK)
        {
            // System camera result: the photo in captureUri is resolved and sent to the scanner.
            if (requestCode == 1) {
                try{
                    AuditLogger.writeLog(appConfig.getString("userName"), "POS_ADDRESS_UPDATE", "Image Captured", "captured Image " + currentImageName);
                  processCapturedImage();
                }
                catch (Exception ex)
                {
                    Log.e("ERROR", ex.toString());
                    ex.printStackTrace();
                }

            }
            else if (requestCode == 1113){
                // PhotoCapture was given capturedFile's path, so that file is passed straight to
                // the scanner.
                try{
                    AuditLogger.writeLog(appConfig.getString("userName"), "POS_ADDRESS_UPDATE", "Image Captured", "captured Image " + currentImageName);
                    startImageScan(capturedFile.getAbsolutePath());
                }
                catch (Exception ex)
                {
                    Log.e("ERROR", ex.toString());
                    ex.printStackTrace();
                }

            }
            else if (requestCode == 1112) {
                // Scanner finished: capturedFile's EXIF orientation is read, the image is decoded
                // at a reduced size, and applyExifRotation rotates, saves and shows it.
                try{
                    AuditLogger.writeLog(appConfig.getString("userName"), "POS_ADDRESS_UPDATE", "Image Captured", "captured Image " + currentImageName);
                    try {
                        String filePath = capturedFile.getAbsolutePath();
                        int orientationAngle = readExifOrientation(filePath);
                        // When the original exceeds the request, the reduced decode keeps both
                        // sides at 500 pixels or more while bounding memory.
                        Bitmap myBitmap = decodeSampledBitmap( new File(filePath),500,500);
                        String tag = currentImageName.toLowerCase();
                        applyExifRotation(myBitmap,orientationAngle);
                    } catch (Exception ex){
                        AuditLogger.writeLog(appConfig.getString("userName"), "delFromGallery", "Exception occurred while resizing image", "Exception: " + ex.toString());
                        AuditLogger.writeLog(appConfig.getString("userName"), "delFromGallery", "Line Number :", "" + ex.getStackTrace()[0].getLineNumber());
                        ex.printStackTrace();
                    }
                }
                catch (Exception ex)
                {
                    Log.e("ERROR", ex.toString());
                    ex.printStackTrace();
                }

            }
            else if (requestCode == 102) {
                // Capture reply. IS_FACIAL selects either the face service's response extra or a
                // fingerprint service's PID_DATA extra; a null intent is ignored.
                if (data == null) {
                    return;
                }
                try {
                   if ( ( appConfig.getString("IS_FACIAL").equalsIgnoreCase("true"))){
                       // The face reply's length is logged, not its content.
                       pidData = data.getStringExtra("response");
                       AuditLogger.writeLog(appConfig.getString("userName"), "Customerform", "onActivityResult - LiveFace", "PID length : " + (pidData == null ? 0 : pidData.length()));
                   }else{
                       pidData = data.getStringExtra("PID_DATA");

                   }
                    parsePidData(pidData);


                } catch (Exception e) {
                    try {
                        Log.e("Error", "Error while deserialize pid data", e);
                        logException(e);
                    } catch (Exception ex) {
                        Log.e("ERROR", ex.toString());
                        ex.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Sets up the screen in an order that later code depends on: the layout, fonts, settings,
     * dialogs and task handler come first, then the navigation buttons, the camera model list,
     * initViews, the POS summary rows, the channel type, and finally the request for the stored
     * address and dropdown data.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_poaddrupdate);
        boldFont = Typeface.createFromAsset(this.getAssets(),"fonts/Roboto-Bold.ttf");
        lightFont = Typeface.createFromAsset(this.getAssets(),"fonts/Roboto-Light_1.ttf");
        appConfig = new SettingsStore(this);
        alertHelper = new DialogHelper(this);
        onboardUrl = appConfig.getString("OnboardURL");
        taskManager = new TaskProgressHandler(POS_Addr_Update.this, this);
        // Hands the object retained from a previous configuration to taskManager.
        taskManager.attachTask(getLastNonConfigurationInstance());
        imm = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
        Bundle bundleFields = getIntent().getExtras();
        if(bundleFields != null)
        {
            if(bundleFields.containsKey("RESN_FR_SECND_AGRMNT"))
            {
                this.resnSecondAgreement =getIntent().getStringExtra("RESN_FR_SECND_AGRMNT");
            }
        }

        RippleView btnBack = (RippleView)findViewById(R.id.btnHome);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                showConfirmDialog(getString(R.string.process_back));
            }
        });
        titleView = (RippleView)findViewById(R.id.posVerificationTitle);
        titleView.setText("CTOP POS Address");
        RippleView btnClose = (RippleView)findViewById(R.id.btnClose);
        RippleView btnGotoHome = (RippleView)findViewById(R.id.btnGoToHome);
        View btnMsgOK = findViewById(R.id.btnMessageOk);
        btnClose.setVisibility(View.GONE);
        btnGotoHome.setVisibility(View.GONE);
        btnMsgOK.setVisibility(View.GONE);
        nextButton = (RippleView)findViewById(R.id.btnNext);
        // Advances the form one step after validating it. Each branch returns early at the first
        // failed check, which sets an error on that field, and only a full pass changes
        // currentStep and the visible panel. Step 4 submits.
        nextButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (currentStep == 0)
                {
                    String titleTxt = titleSpinner.getText().toString();
                    String ownerName = ownerNameField.getText().toString();
                    String proprietorName = proprietorNameField.getText().toString();
                    String pan = panField.getText().toString();
                    String doi = doiField.getText().toString();
                    String email = emailField.getText().toString();
                    String houseNo = houseNoField.getText().toString();
                    String streetName = streetField.getText().toString();
                    String landmark = landmarkField.getText().toString();
                    String locality = localityField.getText().toString();
                    String cityName = cityField.getText().toString();
                    String districtName = districtField.getText().toString();
                    String stateName = stateField.getText().toString();
                    String pincode = pincodeField.getText().toString();

                    // An agreement mode must be chosen first; the title, proprietor, PAN, date and
                    // email checks apply only in the default mode.
                    if (agreementThrough.isEmpty())
                    {
                        alertHelper.showToast("Please choose POS Agreement Through");
                        return;
                    }
                    // The title is required only in the default agreement mode.
                    if (agreementThrough.equalsIgnoreCase("NESL") && titleTxt.isEmpty())
                    {
                        titleSpinner.setError(Html.fromHtml("<font  color='black'><big>This field should not be Empty</big></font>"));
                        return;
                    }
                    if (ownerName.length() == 0)
                    {
                        ownerNameField.setError(Html.fromHtml("<font  color='black'><big>This field should not be Empty</big></font>"));
                        return;
                    }
                    // PAN must match isValidPan's pattern, and the date must be picked rather than
                    // left as the placeholder.
                    if(agreementThrough.equalsIgnoreCase("NESL"))
                    {
                        if (proprietorName.length() == 0)
                        {
                            proprietorNameField.setError(Html.fromHtml("<font  color='black'><big>This field should not be Empty</big></font>"));
                            return;
                        }
                        if (pan.length() == 0)
                        {
                            panField.setError(Html.fromHtml("<font  color='black'><big>This field should not be Empty</big></font>"));
                            return;
                        }
                        if (!isValidPan(pan))
                        {
                            panField.setError(Html.fromHtml("<font  color='black'><big>Please enter valid pan number.</big></font>"));
                            return;
                        }
                        if (doi.length() == 0)
                        {
                            doiField.setError(Html.fromHtml("<font  color='black'><big>This field should not be Empty</big></font>"));
                            return;
                        }
                        if (doi.equalsIgnoreCase("DD-MM-YYYY"))
                        {
                            doiField.setError(Html.fromHtml("<font  color='black'><big>Please enter valid date</big></font>"));
                            return;
                        }
                        if (email.length() == 0)
                        {
                            emailField.setError(Html.fromHtml("<font  color='black'><big>This field should not be Empty</big></font>"));
                            return;
                        }
                        if (!isValidEmail(email))
                        {
                            emailField.setError(Html.fromHtml("<font  color='black'><big>Please enter valid Email ID.</big></font>"));
                            return;
                        }
                    }
                    if (houseNo.length() == 0)
                    {
                        houseNoField.setError(Html.fromHtml("<font  color='black'><big>This field should not be Empty</big></font>"));
                        return;
                    }
                    if (streetName.length() == 0)
                    {
                        streetField.setError(Html.fromHtml("<font  color='black'><big>This field should not be Empty</big></font>"));
                        return;
                    }
                    if (locality.length() == 0)
                    {
                        localityField.setError(Html.fromHtml("<font  color='black'><big>This field should not be Empty</big></font>"));
                        return;
                    }
                    if (cityName.length() == 0)
                    {
                        cityField.setError(Html.fromHtml("<font  color='black'><big>This field should not be Empty</big></font>"));
                        return;
                    }
                    // The pincode must be exactly six characters.
                    if (pincode.length() != 6)
                    {
                        pincodeField.setError(Html.fromHtml("<font  color='black'><big>Pincode should be 6 digits</big></font>"));
                        return;
                    }
                    if (districtName.length() == 0)
                    {
                        districtField.setError(Html.fromHtml("<font  color='black'><big>This field should not be Empty</big></font>"));
                        return;
                    }
                    if (stateName.length() == 0)
                    {
                        stateField.setError(Html.fromHtml("<font  color='black'><big>This field should not be Empty</big></font>"));
                        return;
                    }

                    addressPanel.setVisibility(View.GONE);
                    infoPanel.setVisibility(View.GONE);
                    poiPanel.setVisibility(View.VISIBLE);
                    attachmentsPanel.setVisibility(View.GONE);
                    documentsPanel.setVisibility(View.GONE);
                    confirmPanel.setVisibility(View.GONE);
                    backButton.setText("Back");
                    nextButton.setText("Next");
                    titleView.setText("CTOP POS Address");
                    currentStep = 1;
                    backButton.setVisibility(View.VISIBLE);
                }
                else if (currentStep == 1)
                {
                    String poiType = poiTypeSpinner.getText().toString();
                    String poiNumber = poiNumberField.getText().toString();
                    String poiAuth = poiIssuingAuthorityField.getText().toString();
                    String poiPlace = poiIssuePlaceField.getText().toString();
                    String poiDate = poiIssueDateField.getText().toString();
                    String poaType = poaTypeSpinner.getText().toString();
                    String poaNumber = poaNumberField.getText().toString();
                    String poaAuth = poaIssuingAuthorityField.getText().toString();
                    String poaExtra = poaExtraField.getText().toString();
                    String poaDate = poaIssueDateField.getText().toString();

                    if (poiType.length() == 0)
                    {
                        poiTypeSpinner.setError(Html.fromHtml("<font  color='black'><big>Please Select the Document type</big></font>"));
                        return;
                    }
                    // A length below the chosen type's minimum fails; the maximum is already
                    // enforced by that type's input filters.
                    if (poiNumber.length() < poiMinLength)
                    {
                        poiNumberField.setError(Html.fromHtml("<font  color='black'><big>"+poiLengthError+"</big></font>"));
                        return;
                    }
                    if (poiAuth.length() == 0)
                    {
                        poiIssuingAuthorityField.setError(Html.fromHtml("<font  color='black'><big>This field should not be Empty</big></font>"));
                        return;
                    }
                    // Only the placeholder is refused; the fixed default date passes.
                    if (poiDate.equalsIgnoreCase("DD-MM-YYYY"))
                    {
                        poiIssueDateField.setError(Html.fromHtml("<font  color='black'><big>Please provide Proper Issue date</big></font>"));
                        return;
                    }
                    if (poaType.length() == 0)
                    {
                        poaTypeSpinner.setError(Html.fromHtml("<font  color='black'><big>Please Select the Document type</big></font>"));
                        return;
                    }
                    if (poaNumber.length() < poaMinLength)
                    {
                        poaNumberField.setError(Html.fromHtml("<font  color='black'><big>"+poaLengthError+"</big></font>"));
                        return;
                    }
                    if (poaAuth.length() == 0)
                    {
                        poaIssuingAuthorityField.setError(Html.fromHtml("<font  color='black'><big>This field should not be Empty</big></font>"));
                        return;
                    }
                    if (poaDate.equalsIgnoreCase("DD-MM-YYYY"))
                    {
                        poaIssueDateField.setError(Html.fromHtml("<font  color='black'><big>Please provide Proper Issue date</big></font>"));
                        return;
                    }

                    // The number of a proof with type code 23 is copied into aadhaarField for the
                    // identity check, the identity proof taking precedence.
                    if(poiTypeCode.equalsIgnoreCase("23"))
                    {
                        aadhaarField.setText(poiNumberField.getText().toString());
                    }
                    else if(poaTypeCode.equalsIgnoreCase("23"))
                    {
                        aadhaarField.setText(poaNumberField.getText().toString());
                    }

                    addressPanel.setVisibility(View.GONE);
                    infoPanel.setVisibility(View.GONE);
                    poiPanel.setVisibility(View.GONE);
                    attachmentsPanel.setVisibility(View.VISIBLE);
                    documentsPanel.setVisibility(View.GONE);
                    confirmPanel.setVisibility(View.GONE);
                    currentStep = 2;
                    titleView.setText("CTOP POS Address Attachments");
                    backButton.setText("Back");
                    backButton.setVisibility(View.VISIBLE);
                    nextButton.setText("Submit");
                    // The second setText wins, so the label stays Next.
                    nextButton.setText("Next");
                }
                else if(currentStep == 2)
                {
                    // validateDocuments passes only when every photo slot has a saved image.
                    boolean isImagesValid = validateDocuments();

                    if(isImagesValid)
                    {
                        addressPanel.setVisibility(View.GONE);
                        infoPanel.setVisibility(View.GONE);
                        poiPanel.setVisibility(View.GONE);
                        attachmentsPanel.setVisibility(View.GONE);
                        documentsPanel.setVisibility(View.VISIBLE);
                        confirmPanel.setVisibility(View.GONE);

                        currentStep = 3;
                        titleView.setText("CTOP POS Address Documents");
                        backButton.setText("Back");
                        backButton.setVisibility(View.VISIBLE);
                        nextButton.setText("Submit");
                        nextButton.setText("Next");
                    }
                }
                else if(currentStep == 3)
                {

                    // Documents 2, 7 and 8 are always required; 9 is required in MANUAL mode
                    // unless UserFlag is 3; one of 1, 3 or 4, or else the affidavit 10, is
                    // required; and every checked document must have its PDF stored before the
                    // capture method dialog opens.
                    if(!selectedDocs.contains("2"))
                    {
                        alertHelper.showStatusDialog(getString(R.string.popaltitle),"Please select the mandatory document Aadhaar /Passport.","3");
                        return;
                    }
                    if(!selectedDocs.contains("7"))
                    {
                        alertHelper.showStatusDialog(getString(R.string.popaltitle),"Please select the mandatory document Address of the place of business.","3");
                        return;
                    }
                    if(!selectedDocs.contains("8"))
                    {
                        alertHelper.showStatusDialog(getString(R.string.popaltitle),"Please select the mandatory document Local residential address.","3");
                        return;
                    }
                    if((!appConfig.getString("UserFlag").equalsIgnoreCase("3") && !selectedDocs.contains("9")) && agreementThrough.equalsIgnoreCase("MANUAL"))
                    {
                        alertHelper.showStatusDialog(getString(R.string.popaltitle),"Please select the mandatory document Agreement and Any other document or information.","3");
                        return;
                    }
                    if( (!selectedDocs.contains("1") && !selectedDocs.contains("3") && !selectedDocs.contains("4")) && !selectedDocs.contains("10"))
                    {
                        alertHelper.showStatusDialog(getString(R.string.popaltitle),"Please select the affidavit checkbox.","3");
                        return;
                    }
                    if(pendingDocs.size() >0)
                    {
                        alertHelper.showStatusDialog(getString(R.string.popaltitle),"Please upload the selected PDF documents by clicking the Upload PDF button.","3");
                        return;
                    }
                    showDeviceTypeDialog();

                }
                else if(currentStep == 4)
                {
                    submitAddressUpdate();
                }
                // Scrolls back to the top after every click, whether the step changed or a check
                // failed.
                ScrollView scrollView = (ScrollView)findViewById(R.id.scrollView);
                scrollView.scrollTo(0, scrollView.getTop());
            }
        });
        backButton = (RippleView)findViewById(R.id.btnBackLeft);
        // Moves back one step, showing the previous panel and restoring the button labels. From
        // step 0 it asks for confirmation to leave, and on reaching step 0 with SKIP_FLAG 2 the
        // back button is hidden.
        backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(currentStep ==4)
                {
                    addressPanel.setVisibility(View.GONE);
                    infoPanel.setVisibility(View.GONE);
                    poiPanel.setVisibility(View.GONE);
                    attachmentsPanel.setVisibility(View.GONE);
                    documentsPanel.setVisibility(View.VISIBLE);
                    confirmPanel.setVisibility(View.GONE);

                    currentStep = 3;
                    titleView.setText("CTOP POS Address Documents");
                    backButton.setText("Back");
                    backButton.setVisibility(View.VISIBLE);
                    nextButton.setText("Submit");
                    nextButton.setText("Next");
                    // Shows Next again, since step 4 hides it until the identity check succeeds.
                    nextButton.setVisibility(View.VISIBLE);
                }
                else if(currentStep ==3)
                {
                    addressPanel.setVisibility(View.GONE);
                    infoPanel.setVisibility(View.GONE);
                    poiPanel.setVisibility(View.GONE);
                    attachmentsPanel.setVisibility(View.VISIBLE);
                    documentsPanel.setVisibility(View.GONE);
                    confirmPanel.setVisibility(View.GONE);

                    currentStep = 2;
                    titleView.setText("CTOP POS Address Attachments");
                    backButton.setText("Back");
                    backButton.setVisibility(View.VISIBLE);
                    nextButton.setText("Submit");
                    nextButton.setText("Next");
                    nextButton.setVisibility(View.VISIBLE);
                }
                else if(currentStep ==2)
                {
                    addressPanel.setVisibility(View.GONE);
                    infoPanel.setVisibility(View.GONE);
                    poiPanel.setVisibility(View.VISIBLE);
                    attachmentsPanel.setVisibility(View.GONE);
                    documentsPanel.setVisibility(View.GONE);
                    confirmPanel.setVisibility(View.GONE);
                    backButton.setText("Back");
                    nextButton.setText("Next");
                    titleView.setText("CTOP POS Address");
                    currentStep = 1;
                }
                else if(currentStep == 1)
                {
                    addressPanel.setVisibility(View.VISIBLE);
                    infoPanel.setVisibility(View.VISIBLE);
                    poiPanel.setVisibility(View.GONE);
                    attachmentsPanel.setVisibility(View.GONE);
                    documentsPanel.setVisibility(View.GONE);
                    confirmPanel.setVisibility(View.GONE);
                    currentStep = 0;
                    backButton.setText("Cancel");
                    nextButton.setText("Next");
                    titleView.setText("CTOP POS Address");
                    nextButton.setVisibility(View.VISIBLE);
                    if(appConfig.getString("SKIP_FLAG").equalsIgnoreCase("2"))
                    {
                        backButton.setVisibility(View.GONE);
                    }
                }
                else if(currentStep == 0)
                {
                    showConfirmDialog(getString(R.string.process_back));
                }
            }
        });

        // Device models that openCameraForCapture sends to the in-app PhotoCapture screen; each is
        // matched exactly against Build.MODEL.
        cameraBuggyModels.add("Redmi Note 3");
        cameraBuggyModels.add("P91");
        cameraBuggyModels.add("Redmi 6A");
        cameraBuggyModels.add("RMX1851");
        cameraBuggyModels.add("P100");
        cameraBuggyModels.add("ONEPLUS A6000");
        cameraBuggyModels.add("ASUS_Z010D");
        cameraBuggyModels.add("Redmi 3S");
        cameraBuggyModels.add("Redmi Note 6 Pro");

        cameraBuggyModels.add("Redmi 6 Pro");
        cameraBuggyModels.add("vivo Y31L");
        cameraBuggyModels.add("BUSH SPIRA D5 Dual Camera");
        cameraBuggyModels.add("Redmi 7");
        cameraBuggyModels.add("moto e5 plus");
        cameraBuggyModels.add("MotoG3");
        cameraBuggyModels.add("SM-J600G");
        cameraBuggyModels.add("RMX2185");

        cameraBuggyModels.add("SM-M307F");
        cameraBuggyModels.add("CPH2185");
        cameraBuggyModels.add("SM-M215F");
        cameraBuggyModels.add("M1906F9SI");

        cameraBuggyModels.add("CPH2083");

        cameraBuggyModels.add("CPH2591");

        // initViews needs appConfig and the fonts, both set above.
        initViews();
        // SKIP_FLAG 2 hides both the back and home buttons; onKeyUp then lets the back key through
        // without the confirmation dialog.
        if(appConfig.getString("SKIP_FLAG").equalsIgnoreCase("2"))
        {
            backButton.setVisibility(View.GONE);
            btnBack.setVisibility(View.GONE);
        }

        addInfoRow("","POS details as per Sancharsoft",true);
        addInfoRow("POS Name",appConfig.getString("DealerName"),false);
        addInfoRow("POS Code",appConfig.getString("UserCode"),false);
        addInfoRow("CTOP No.",appConfig.getString("Activation_MobileNo"),false);
        addInfoRow("SSA Name",appConfig.getString("SSA_NAME"),false);
        addInfoRow("Channel code",appConfig.getString("UserCode"),false);

        // The channel type comes from the first source present: the Deler_Type setting, a second
        // stored dealer type, or a mapping of UserFlag 3 to 6, where flags 5 and 6 also depend on
        // AgentUserType. Any other flag leaves it empty.
        if(!appConfig.getString("Deler_Type").isEmpty())
        {
            dealerType = appConfig.getString("Deler_Type");
        }
        else if(!appConfig.getString("DEALER_TYPE_NESL").isEmpty())
        {
            dealerType = appConfig.getString("DEALER_TYPE_NESL");
        }
        else if(appConfig.getString("UserFlag").equalsIgnoreCase("3"))
        {
            dealerType = "CSC";
        }
        else if(appConfig.getString("UserFlag").equalsIgnoreCase("4"))
        {
            dealerType = "DSA";
        }
        else if(appConfig.getString("UserFlag").equalsIgnoreCase("5"))
        {
            if(appConfig.getString("AgentUserType").equalsIgnoreCase("NORMAL"))
            {
                dealerType="FRANCHISEE";
            }
            else {
                dealerType="BRD";
            }
        }
        else if(appConfig.getString("UserFlag").equalsIgnoreCase("6"))
        {
            if(appConfig.getString("AgentUserType").equalsIgnoreCase("internet"))
            {
                dealerType="BRD RETAILER";
            }
            else {
                dealerType="RETAILER";
            }
        }

        addInfoRow("Channel type",dealerType,false);
        // Requested last, so the reply's address rows follow the summary rows above.
        fetchPosSsAddress();
    }

    @Override
    protected void onDestroy()
    {
        // Deletes all local photos, PDFs and the zip whenever the activity is destroyed.
        super.onDestroy();
        clearTempFiles();
    }

    /**
     * Intercepts the back key. With SKIP_FLAG 2 it returns false without showing a dialog;
     * otherwise it shows the leave confirmation and consumes the key. Other keys go to the default
     * handling.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (appConfig.getString("SKIP_FLAG").equalsIgnoreCase("2")) {
                    return false;
                } else {
                    showConfirmDialog(getString(R.string.process_cancel));
                }

            }
            return true;

        }
        return super.onKeyUp(keyCode, event);
    }


    /**
     * Sends the identity check under request code 205. The JSON carries the client time in
     * milliseconds, user and circle settings, an empty FMR, AUTH_TYPE AA, the device name and
     * serial, EKYC_TS, and the auth XML with the number substituted. buildAuthXml must run before
     * UIDAI_TXN_ID is added because it sets uidaiTxnId, and the same id is passed as the fourth
     * parameter.
     */
    public void authenticateAadhaar(String aadhaarNo) {
        try {

            JSONObject aadharJsonForRequest = new JSONObject();
            aadharJsonForRequest.put("SOURCE", "Android");
            aadharJsonForRequest.put("AADHAR_NO", aadhaarNo);

            Calendar cal = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy hh:mm:ss:sss a", Locale.ENGLISH);
            String transdate = sdf.format(cal.getTime());
            long timeMilli = System.currentTimeMillis();
            aadharJsonForRequest.put("REQ_TIME_CLIENT", timeMilli);
            aadharJsonForRequest.put("USER_FLAG",appConfig.getString("UserFlag"));
            aadharJsonForRequest.put("CIRCLE_SHORT_CODE",appConfig.getString("CircleShortCode"));
            aadharJsonForRequest.put("MAPPING_CODE",appConfig.getString("MappingCode"));
            aadharJsonForRequest.put("SSA_CODE",appConfig.getString("SSACode"));
            aadharJsonForRequest.put("SALES_CHANNEL_ID",appConfig.getString("SalesChannelID"));
            aadharJsonForRequest.put("SSA_NAME",appConfig.getString("SSAName"));
            aadharJsonForRequest.put("USER_ID",appConfig.getString("UserId"));
            aadharJsonForRequest.put("CIRCLE_CODE",appConfig.getString("CircleCode"));
            aadharJsonForRequest.put("USER_CODE",appConfig.getString("UserCode"));

            if (biometricBytes != null) {
                fmrBase64 = Base64.encodeToString(biometricBytes, 0, biometricBytes.length, Base64.DEFAULT);
            }

            aadharJsonForRequest.put("FMR", "");

            String authReq = buildAuthXml(aadhaarNo, biometricBytes);

            String aadharAuthFlg = "AA";
            aadharJsonForRequest.put("AUTH_TYPE", aadharAuthFlg);
            authReq = authReq.replace("$$UID$$", aadhaarNo);
            aadharJsonForRequest.put("VERSION_CODE",""+getAppVersionCode());
            aadharJsonForRequest.put("UIDAI_TXN_ID", uidaiTxnId);
            aadharJsonForRequest.put("DEVICE_TYPE", deviceName);
            aadharJsonForRequest.put("BIODEVICE_SLNO", deviceSerial);
            ekycTimestamp = currentTimestamp();
            aadharJsonForRequest.put("EKYC_TS", ekycTimestamp);
            aadharJsonForRequest.put("REQUEST_XML", authReq);

            String actionUrl = onboardUrl + "/bsnl/EKYCService/authenticateaAdharForPOSAddrUpdate";
            String[] reqParam = {"205", actionUrl, aadharJsonForRequest.toString(), uidaiTxnId};
            AuditLogger.writeLog(appConfig.getString("userName"), "CustomerForm", "Sub_Declaration", "URL : " + reqParam[1]);
            executeRequest(reqParam);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Random UUID text, used as the transaction id for face capture.
     */
    String generateRequestId() {
        return UUID.randomUUID().toString();
    }

    /**
     * True only when attachedImages is empty; otherwise the pending slot names are printed and a
     * toast asks for the captures.
     */
    public boolean validateDocuments()
    {
        if(attachedImages.size() >0)
        {
            for(int i=0;i<attachedImages.size();i++)
            {
                System.out.println("image : "+(String)attachedImages.get(i));
            }

            Toast.makeText(getApplicationContext(), getString(R.string.imgcapture), Toast.LENGTH_LONG).show();
            return false;
        }

        return true;
    }

    /**
     * Reads an asset file into a string using the platform default charset. When IS_FACIAL is
     * true, the face template is read whatever filename says. Returns null on failure, which
     * buildAuthXml turns into an empty request.
     */
    public String readAssetXml(String filename)
    {
        String assetFileName = filename;
        if ((appConfig.getString("IS_FACIAL").equalsIgnoreCase("true"))) {
            assetFileName = "authrequest_fid.xml";

        }
        String assetXmlContents;
        try {
            InputStream inputStream = getAssets().open(assetFileName);
            // available() gives the asset's byte count, which sizes the buffer for a single read.
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();
            assetXmlContents = new String(buffer);
        } catch (Exception e) {
            e.printStackTrace();
            assetXmlContents = null;
        }

        return assetXmlContents;
    }

    /**
     * Sets pdfFileName to the fixed name for currentDocId, from CIN_LLP_BL_RN.pdf for 1 to
     * AFFIDAVIT.pdf for 10; any other id leaves the previous name. The upload handler, the uncheck
     * handler and getPdfFile all depend on this mapping.
     */
    public void resolvePdfName()
    {
        try
        {
            if (currentDocId.equalsIgnoreCase("1"))
            {
                pdfFileName = "CIN_LLP_BL_RN.pdf";
            }
            else if (currentDocId.equalsIgnoreCase("2"))
            {
                pdfFileName = "AADHAAR_PP.pdf";
            }
            else if (currentDocId.equalsIgnoreCase("3"))
            {
                pdfFileName = "PAN.pdf";
            }
            else if (currentDocId.equalsIgnoreCase("4"))
            {
                pdfFileName = "GST.pdf";
            }
            else if (currentDocId.equalsIgnoreCase("5"))
            {
                pdfFileName = "U_POS_ID.pdf";
            }
            else if (currentDocId.equalsIgnoreCase("6"))
            {
                pdfFileName = "PAS.pdf";
            }
            else if (currentDocId.equalsIgnoreCase("7"))
            {
                pdfFileName = "APB.pdf";
            }
            else if (currentDocId.equalsIgnoreCase("8"))
            {
                pdfFileName = "LRA.pdf";
            }
            else if (currentDocId.equalsIgnoreCase("9"))
            {
                pdfFileName = "AOD_I.pdf";
            }
            else if (currentDocId.equalsIgnoreCase("10"))
            {
                pdfFileName = "AFFIDAVIT.pdf";
            }
        }catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Starts the service's environment-setting screen with certiEnvironment as certi_env, but only
     * when some activity handles that action. NO_HISTORY and CLEAR_TOP match the capture launch,
     * and the result under code 100 has no branch in onActivityResult.
     */
    public void launchSetEnvIntent()
    {
        try
        {
            if (certiEnvironment != null)
            {
                Intent setEnvIntent = new Intent("in.gov.uidai.rdservice.fp.SET_ENV");
                packageManager = getPackageManager();
                deviceActivities = packageManager.queryIntentActivities(setEnvIntent, PackageManager.MATCH_DEFAULT_ONLY);

                if (deviceActivities.size() > 0)
                {
                    setEnvIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    setEnvIntent.putExtra("certi_env", certiEnvironment);
                    startActivityForResult(setEnvIntent, 100);
                }
            }
        }
        catch (Exception e)
        {
            logException(e);
        }
    }

    public void styleLabelView(TextView v)
    {
    }

    /**
     * Scales the saved photo to fit within 300 by 150, keeping its shape, and shows it in
     * currentImageView using the smaller of the two scale factors. A 1000 by 500 image gives 0.3
     * either way and becomes 300 by 150; a 400 by 400 image gives 0.375 and 0.75 and becomes 150
     * by 150. The source bitmap is recycled once the scaled copy exists.
     */
    public void showThumbnail(Bitmap imageThumb)
    {
        try
        {
            int maxWidth = 300;
            int maxHeight = 150;


            float percentYscale = ((float) maxHeight) / imageThumb.getHeight();
            float percentXscale = ((float) maxWidth) / imageThumb.getWidth();

            if (percentYscale >= percentXscale) {
                float scaleFactor = ((int) (imageThumb.getWidth() * percentXscale));
                float scaleFactor2 = ((int) (imageThumb.getHeight() * percentXscale));
                Bitmap toBeScaledBitmap = Bitmap.createScaledBitmap(imageThumb, (int) scaleFactor, (int) scaleFactor2, false);
                imageThumb.recycle();
                imageThumb = toBeScaledBitmap;
            } else {
                float w = imageThumb.getWidth() * percentYscale;
                float h = imageThumb.getHeight() * percentYscale;

                int newWidth = (int) w;
                int newHeight = (int) h;

                Bitmap toBeScaledBitmap = Bitmap.createScaledBitmap(imageThumb, newWidth, newHeight, false);
                imageThumb.recycle();
                imageThumb = toBeScaledBitmap;
            }

            currentImageView.setAdjustViewBounds(true);
            currentImageView.setBackgroundDrawable(null);
            currentImageView.setImageBitmap(imageThumb);
            currentImageView.setMaxHeight(maxHeight);
            currentImageView.setMaxWidth(maxWidth);
        } catch (Exception ex) {
            Log.e("ERROR", ex.toString());
            ex.printStackTrace();
        }
        catch (Error err) {
            // Catching Error as well turns an out-of-memory failure into a toast.
            Log.e("ERROR", err.toString());
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.cameraerror), Toast.LENGTH_LONG).show();
            err.printStackTrace();
        }
    }
}
