package com.ixvofen.uniserve_sanchar_aadhaar;
import SecuGen.FDxSDKPro.SGFingerPresentEvent;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AppSettings;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.DBHandler;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.NetWorkStatus;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.TemplateManager;
import com.mantra.mfs100.MFS100Event;
import com.morpho.capture.AuthBfdCap;

import java.io.File;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Form screen that also receives task-completion, fingerprint-capture and uncaught-exception
 * callbacks through the interfaces it implements.
 */
public class CustomerForm1_KYC extends Activity implements ITaskCompleteListener,
        AuthBfdCap, SGFingerPresentEvent, Thread.UncaughtExceptionHandler, MFS100Event {

    Context m_applicationContext;

    Typeface m_TypeaFace_Light, m_TypeaFace_Bold;
    AppSettings m_appSettings;


    /**
     * m_htImages maps a field tag to its stored ".jpeg" path. The delete code below relies on that
     * suffix.
     */
    Hashtable<String, String> m_htImages, m_htFormImages;

    LinearLayout m_ScrollView1;
    LinearLayout m_ScrollView;

    ImageView m_objImageView;

    LinkedHashMap<String, Object> m_hmForm;
    File m_outFile;

    TextView title;

    int value;

    /**
     * Paths of images added in this session, stored without the ".jpeg" extension.
     */
    List<String> m_strLstNewImages;

    /**
     * Tags of image fields that still need a picture.
     */
    List<String> m_lstMandatoryImages;

    String m_strTemplateKey;

    int m_nFrom;
    String m_strImageField;
    String m_strSimNumber;

    boolean m_bOffline;
    int m_nface;
    String m_strProperty_Name;

    DBHandler m_dbHandler;
    Boolean m_bfromSave;

    String m_strActionItem;


    /**
     * Asks before leaving. Confirming deletes the images and finishes with result 4 and
     * nResultCode 2, the same pair as the discard action.
     */
    public void ExitAlert(String strMessage) {
        final Dialog dialog = new Dialog(this);
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.offline_login, null, false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(dialogView);

        ImageView tvIcon = (ImageView) dialog.findViewById(R.id.icon);
        tvIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        TextView tvtitle = (TextView) dialog.findViewById(R.id.error_title);
        tvtitle.setText(getString(R.string.common_menu_exit));
        tvtitle.setTypeface(m_TypeaFace_Bold);

        TextView tvmsg = (TextView) dialog.findViewById(R.id.error_msg);
        tvmsg.setText(strMessage);
        tvmsg.setTypeface(m_TypeaFace_Light);

        RippleView btnPositive = (RippleView) dialog.findViewById(R.id.btn_ok);
        btnPositive.setTypeface(m_TypeaFace_Light);
        btnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Images are deleted before finish so nothing is left behind once the screen
                // closes.
                deleteImages();
                SimAllotment_latest.nResultCode = 2;
                setResult(4);
                finish();
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                dialog.dismiss();
            }
        });

        RippleView btnNegative = (RippleView) dialog.findViewById(R.id.btn_cancel);
        btnNegative.setTypeface(m_TypeaFace_Light);
        btnNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Two-button dialog whose action depends on the label text passed in. It cannot be cancelled
     * by back or an outside touch.
     */
    public void showAlert(final String strTitle, final String strMessage, final String strPositive, final String strNegative) {
        final Dialog dialog = new Dialog(m_applicationContext);
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) m_applicationContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.offline_login, null, false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(dialogView);

        TextView tvtitle = (TextView) dialog.findViewById(R.id.error_title);
        tvtitle.setText(strTitle);
        tvtitle.setTypeface(m_TypeaFace_Bold);

        ImageView tvIcon = (ImageView) dialog.findViewById(R.id.icon);
        tvIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        TextView tvmsg = (TextView) dialog.findViewById(R.id.error_msg);
        tvmsg.setText(strMessage);
        tvmsg.setTypeface(m_TypeaFace_Light);
        tvmsg.setTextColor(m_applicationContext.getResources().getColor(R.color.red));

        RippleView btnPositive = (RippleView) dialog.findViewById(R.id.btn_ok);
        btnPositive.setTypeface(m_TypeaFace_Light);
        btnPositive.setText(strPositive);
        btnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // Actions are chosen by comparing the button label with localized strings,
                // ignoring case. Callers must pass exactly those strings; any other label only
                // closes the dialog.
                if (strPositive.equalsIgnoreCase(getString(R.string.common_yes))) {
                    SimAllotment_latest.nResultCode = 1;
                    setResult(1);
                    finish();
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                } else if (strPositive.equalsIgnoreCase(getString(R.string.common_save))) {
                    // The current tab is entered before saving so the draft includes it. The
                    // screen closes only if the save reports success; otherwise it stays open.
                    EnterNextTab();
                    if (saveAsDraft1(true)) {
                        SimAllotment_latest.nResultCode = 1;
                        setResult(1);
                        finish();
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                    }

                } else if (strPositive.equalsIgnoreCase("Skip")) {
                    title.setText(R.string.txt_tab_sub);
                    m_ScrollView1.setVisibility(View.GONE);
                    m_ScrollView.setVisibility(View.VISIBLE);
                    findViewById(R.id.text_save).setVisibility(View.GONE);
                    // Persisting the flag lets other code see that the image step was skipped.
                    m_appSettings.setAppSetting("IMAGES_SKIP", "true");

                } else if (strPositive.equalsIgnoreCase(getString(R.string.common_upload))) {
                    // In offline mode nothing is sent; only a toast is shown.
                    if (!m_bOffline) {
                        m_bfromSave = false;
                        if (NetWorkStatus.getNetWorkStatus()) {

                            // When m_nFrom is 1 or 4 the corrupted-file check is not applied
                            // before sending.
                            if (m_nFrom != 1 && m_nFrom != 4) {
                                if (!checkCorrupted()) {

                                    if (ValidateInput()) {
                                        SendActivation();
                                    }

                                    upload1();
                                } else {
                                    showMsgAlert(getString(R.string.toast_filecorrupted));
                                }
                            } else {
                                if (ValidateInput()) {
                                    m_bfromSave = false;
                                    SendActivation();
                                }
                                upload1();
                            }
                        } else {
                            // With no network, the same dialog reopens with Save as its positive
                            // label, which leads to the save-and-close branch above.
                            showAlert("", getString(R.string.alert_ConnectionError), getString(R.string.common_save), getString(R.string.btn_cancel));
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.toast_offlineupload), Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        RippleView btnNegative = (RippleView) dialog.findViewById(R.id.btn_cancel);
        btnNegative.setTypeface(m_TypeaFace_Light);
        btnNegative.setText(strNegative);
        btnNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                if (strNegative.equalsIgnoreCase(getString(R.string.common_no))) {
                    SimAllotment_latest.nResultCode = 1;
                    setResult(1);
                    finish();
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                } else if (strNegative.equalsIgnoreCase(getString(R.string.btn_discard))) {
                    SimAllotment_latest.nResultCode = 2;
                    setResult(4);
                    discardImages();


                    finish();
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                } else if (strNegative.equalsIgnoreCase(getString(R.string.common_save))) {

                    saveAsDraft1(false);
                    // For these two action items, the master subscriber number is read from the
                    // property field, and a toast is shown when it has no child connections.
                    if (m_strActionItem.equalsIgnoreCase("Cooperate") ||
                            m_strActionItem.equalsIgnoreCase("Parent Child")) {

                        String strMasterSubsNo = getValue(m_strProperty_Name);

                        if (getChildConnCount(strMasterSubsNo) > 0) {

                            saveAsDraft1(false);

                        } else {
                            Toast.makeText(getApplicationContext(), getString(R.string.toast_entermoreconnections), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        saveAsDraft1(false);
                    }
                }
            }
        });

        dialog.show();
    }

    private void SendActivation() {
        List<String> lstSubscribers = null;
        String strserviceName = "SIMREG";
        String tempUserName_format = "";
        // The form must contain an EditText tagged with the TypeOfUser field; findViewWithTag
        // returns null otherwise.
        String strTypeOfUser = ((EditText) m_ScrollView.findViewWithTag(TemplateManager.getPropertyField("TypeOfUser", m_strTemplateKey))).getText().toString();
        String process_name = "", service_URL = "";
        // Process "13" is used for Foreign or Local users and "14" for everything else.
        if (strTypeOfUser.equalsIgnoreCase("Foreign") || strTypeOfUser.equalsIgnoreCase("Local")) {
            process_name = "13";
            // substring(1) drops the first character of the SIM number. For example, "912345" is
            // sent as "12345". An empty number would throw here.
            tempUserName_format = m_strSimNumber.substring(1);
        } else {
            process_name = "14";
            tempUserName_format = "<SubnoList><pSubscriber><subno>" + m_strSimNumber.substring(1) + "</subno></pSubscriber>";
            int nmemeberCount = lstSubscribers.size();
            for (int iRow = 0; iRow < nmemeberCount; iRow++) {
                tempUserName_format = tempUserName_format + "<pSubscriber><subno>" + lstSubscribers.get(iRow).substring(1) + "</subno></pSubscriber>";
            }
            tempUserName_format = tempUserName_format + "</SubnoList>";
        }

        service_URL = "http://10.160.162.37:7779/ws/OrderManagementSoapHttpPort";


        // The values are positional: 0 process, 1 service URL, 2 service name, 3 subscriber
        // payload, 4 logged-in user name.
        String[] strValues = new String[5];
        strValues[0] = process_name;
        strValues[1] = service_URL;//ServiceUrl
        strValues[2] = strserviceName;
        strValues[3] = tempUserName_format;
        strValues[4] = m_appSettings.getAppSetting("userName");
        setupTask(strValues);

    }

    /**
     * Cancelable, so back closes it without saving or discarding. Save keeps the screen open;
     * discard removes images and closes without setting a result.
     */
    public void showOfflineSaveAlert(final String strTitle, final String strMessage, final String strPositive, final String strNegative) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage(strMessage);
        alertDialogBuilder.setTitle(strTitle);
        alertDialogBuilder.setCancelable(true);
        alertDialogBuilder.setPositiveButton(strPositive,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        saveAsDraft1(false);
                        dialog.cancel();
                    }
                });

        alertDialogBuilder.setNegativeButton(strNegative, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                discardImages();
                dialog.cancel();
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });


        alertDialogBuilder.create();
        alertDialogBuilder.show();
    }


    /**
     * Closing here finishes the screen. Only m_nFrom 2 or 3 sets result 1; other values leave any
     * earlier result in place.
     */
    public void showMsgAlert(String strMessage) {
        final Dialog dialog = new Dialog(m_applicationContext, R.style.LightThemeSelector);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) m_applicationContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.error_alert, null, false);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(dialogView);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                m_applicationContext.getResources().getColor(R.color.transperant)));
        TextView tvtitle = (TextView) dialog.findViewById(R.id.error_title);
        tvtitle.setText("");
        tvtitle.setTypeface(m_TypeaFace_Light);
        ImageView tvIcon = (ImageView) dialog.findViewById(R.id.icon);
        tvIcon.setBackgroundResource(R.drawable.success);

        TextView tvmsg = (TextView) dialog.findViewById(R.id.error_msg);
        tvmsg.setText(strMessage);
        tvmsg.setTypeface(m_TypeaFace_Light);
        tvmsg.setTextColor(m_applicationContext.getResources().getColor(R.color.green));

        RippleView btnPositive = (RippleView) dialog.findViewById(R.id.btn_ok);
        btnPositive.setTypeface(m_TypeaFace_Light);
        btnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only these two values report success to the caller.
                if ((m_nFrom == 2) || (m_nFrom == 3)) {
                    SimAllotment_latest.nResultCode = 1;
                    setResult(1);
                }
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });

        dialog.show();
    }

    /**
     * Not cancelable, so the user must pick one button. Each action runs only when its label
     * matches the localized yes or no string.
     */
    public void showFaceDetectionAlert(String strMessage, final String strPositive, final String strNegative) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage(strMessage);
        alertDialogBuilder.setTitle(R.string.txt_Msg);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton(strPositive,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (strPositive.equalsIgnoreCase(getString(R.string.common_yes))) {
                            // Accepting the photo marks the face as present and removes the
                            // gallery copy.
                            m_nface = 1;
                            delFromGallery();
                            dialog.cancel();
                        }
                    }
                });

        alertDialogBuilder.setNegativeButton(strNegative, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (strNegative.equalsIgnoreCase(getString(R.string.common_no))) {
                    dialog.cancel();

                    // Rejecting deletes the captured file, restores the placeholder and puts the
                    // field back on the mandatory list, without adding a duplicate.
                    File fDelete = new File(m_outFile.getAbsolutePath());
                    if (fDelete.exists()) {
                        fDelete.delete();
                    }
                    m_objImageView.setImageResource(R.drawable.new_photo);
                    if (!m_lstMandatoryImages.contains(m_strImageField)) {
                        m_lstMandatoryImages.add(m_strImageField);
                    }
                }
            }
        });
        alertDialogBuilder.create();
        alertDialogBuilder.show();
    }

    /**
     * The caption row is removed only when it directly precedes the image's container and its text
     * matches the tag.
     */
    public void showDeleteAlert(String strPositive, String strNegative, final View viewSeledImage, final String strViewTag) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage(getString(R.string.alert_delete));
        alertDialogBuilder.setCancelable(true);
        alertDialogBuilder.setTitle(getString(R.string.menu_delete));
        alertDialogBuilder.setIcon(R.drawable.alert_info);
        alertDialogBuilder.setPositiveButton(strPositive,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        ViewGroup parent = (ViewGroup) viewSeledImage.getParent();


                        ViewGroup parent1 = (ViewGroup) parent.getParent();
                        TextView currentView = null;
                        TableRow tabRow = null;
                        // The container's previous sibling is checked for a caption row. If the
                        // container is the first child, the index is -1, getChildAt returns null
                        // and the caption step is skipped.
                        View tmpview = parent1.getChildAt(parent1.indexOfChild(parent) - 1);

                        if (tmpview instanceof TableRow) {
                            tabRow = (TableRow) tmpview;
                            if (tabRow != null) {
                                View tmpview1 = tabRow.getChildAt(0);
                                if (tmpview1 instanceof TextView)
                                    currentView = (TextView) tmpview1;

                                if (currentView != null) {
                                    // Required-field captions carry a "*", so it is stripped
                                    // before matching. For example, a caption "Photo *" becomes
                                    // "Photo" and matches the tag "Photo". The row is removed only
                                    // on an exact, case-sensitive match.
                                    String strProperty_Field = currentView.getText().toString().replace("*", "").trim();
                                    if ((strViewTag.equals(strProperty_Field))) {
                                        parent1.removeView(tabRow);
                                    }
                                }
                            }
                        }

                        parent1.removeView(parent);
                        if (m_htImages.containsKey(strViewTag)) {
                            String strPath = m_htImages.get(strViewTag);
                            File fDelete = new File(strPath);

                            // Each image has a working copy beside it. For example,
                            // "/a/Photo.jpeg" becomes "/a/Photo_temp.jpeg". Every ".jpeg" in the
                            // path is replaced, not only the suffix.
                            String strTemp = strPath.replace(".jpeg", "_temp.jpeg");
                            File fTDelete = new File(strTemp);

                            // A failed delete is only logged, so the map and list cleanup below
                            // still runs and the form no longer refers to the image.
                            try {
                                if (fTDelete.exists()) {
                                    fTDelete.delete();
                                }
                                if (fDelete.exists()) {
                                    fDelete.delete();
                                }
                            } catch (Exception EError) {
                                Log.e("ERROR", EError.toString());
                                EError.printStackTrace();
                            }
                            // The new-image list stores paths without the extension. For example,
                            // "/a/Photo_temp.jpeg" becomes "/a/Photo", so entries must be added in
                            // that form to be found here.
                            String strImgeName = fTDelete.getAbsolutePath().replace("_temp.jpeg", "");
                            if (m_strLstNewImages.contains(strImgeName)) {
                                m_strLstNewImages.remove(strImgeName);
                            }

                            m_htImages.remove(strViewTag);

                        }
                        // Stored image rows are removed only when m_nFrom is 2 or 3. The same two
                        // values decide the result in showMsgAlert.
                        if (m_nFrom == 2 || m_nFrom == 3) {
                            m_dbHandler.deleteImage(m_strSimNumber, strViewTag);
                        }

                        // The tag is dropped from the mandatory list whether or not it was there.
                        // Removing an absent entry leaves the list unchanged.
                        m_lstMandatoryImages.remove(strViewTag);
                        if (m_hmForm.containsKey(strViewTag)) {
                            m_hmForm.remove(strViewTag);
                        }
                        if (m_htFormImages.containsKey(strViewTag)) {
                            m_htFormImages.remove(strViewTag);
                        }
                    }
                });

        alertDialogBuilder.setNegativeButton(strNegative, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        alertDialogBuilder.create();
        alertDialogBuilder.show();

    }

    /**
     * Same cleanup as the delete alert, without asking. A null view does nothing: no file, map or
     * database entry is touched.
     */
    public void DeleteImage(View viewSelectedImage, String strViewTag) {

        if (viewSelectedImage != null) {
            ViewGroup parent = (ViewGroup) viewSelectedImage.getParent();

            ViewGroup parent1 = (ViewGroup) parent.getParent();
            TextView currentView = null;
            TableRow tabRow = null;
            // If the container is the first child, the index is -1 and getChildAt returns null, so
            // the caption step is skipped.
            View tmpview = parent1.getChildAt(parent1.indexOfChild(parent) - 1);

            if (tmpview instanceof TableRow) {
                tabRow = (TableRow) tmpview;
                if (tabRow != null) {
                    View tmpview1 = tabRow.getChildAt(0);
                    if (tmpview1 instanceof TextView)
                        currentView = (TextView) tmpview1;

                    if (currentView != null) {
                        // The "*" of a required-field caption is stripped so that "Photo *"
                        // matches the tag "Photo".
                        String strProperty_Field = currentView.getText().toString().replace("*", "").trim();
                        if ((strViewTag.equals(strProperty_Field))) {
                            parent1.removeView(tabRow);
                        }
                    }
                }
            }

            parent1.removeView(parent);
            if (m_htImages.containsKey(strViewTag)) {
                String strPath = m_htImages.get(strViewTag);
                File fDelete = new File(strPath);

                // The working copy is "<name>_temp.jpeg" next to the stored "<name>.jpeg".
                String strTemp = strPath.replace(".jpeg", "_temp.jpeg");
                File fTDelete = new File(strTemp);

                try {
                    if (fTDelete.exists()) {
                        fTDelete.delete();
                    }
                    if (fDelete.exists()) {
                        fDelete.delete();
                    }
                } catch (Exception EError) {
                    Log.e("ERROR", EError.toString());
                    EError.printStackTrace();
                }
                // New-image entries are kept without the extension, so "/a/Photo_temp.jpeg" is
                // looked up as "/a/Photo".
                String strImgeName = fTDelete.getAbsolutePath().replace("_temp.jpeg", "");
                if (m_strLstNewImages.contains(strImgeName)) {
                    m_strLstNewImages.remove(strImgeName);
                }

                m_htImages.remove(strViewTag);

            }
            if (m_nFrom == 2 || m_nFrom == 3) {
                m_dbHandler.deleteImage(m_strSimNumber, strViewTag);
            }

            m_lstMandatoryImages.remove(strViewTag);
            if (m_hmForm.containsKey(strViewTag)) {
                m_hmForm.remove(strViewTag);
            }
            if (m_htFormImages.containsKey(strViewTag)) {
                m_htFormImages.remove(strViewTag);
            }
        }
    }

}
