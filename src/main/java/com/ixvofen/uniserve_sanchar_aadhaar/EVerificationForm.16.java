package com.ixvofen.uniserve_sanchar_aadhaar;
import SecuGen.FDxSDKPro.SGFingerPresentEvent;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AppSettings;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AuditLog;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.TemplateManager;
import com.mantra.mfs100.MFS100Event;
import com.morpho.capture.AuthBfdCap;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * This class acts as the uncaught-exception handler and as the listener for several capture-device
 * event interfaces.
 */
public class EVerificationForm extends Activity implements ITaskCompleteListener, AuthBfdCap, SGFingerPresentEvent,
        Thread.UncaughtExceptionHandler, MFS100Event {

    Intent intent;
    String m_strSimNumber;
    final Context context;
    LinearLayout m_ScrollView;
    LinearLayout ll_Attach_ekyc_Subphoto, ll_Attach__ekyc_attachPOI, ll_Attach_ekyc_attachPOA;
    LinearLayout ll_attachPOI, ll_attachSubPhoto, ll_attahPOA, ll_Attach_CAF, ll_Attach_eyc_CAF;
    LinearLayout ll_Attach_eyc_Agntphoto, ll_Attach_Receipt_Gen;
    List<String> m_lstActionItemFields;
    int m_nFrom;
    LinkedHashMap<String, Object> m_hmForm;
    List<String> m_lstMandatoryImages;

    Hashtable<String, String> m_htImages, m_htFormImages;

    HashMap<String, String> m_hshFieldReqired;


    Boolean m_bfromSave;

    AppSettings m_appSettings;


    int m_nlastId;

    File m_outFile;


    LinkedHashMap<String, ArrayList<TemplateManager.ActionItems>> m_hshActionItems;

    String m_strDesignKey;
    ImageView m_objImageView;
    ImageView m_objSubphoto;
    ImageView m_objAgentphoto;
    String m_strImageField;

    String m_strTemplateKey;
    int m_nCase;

    /**
     * Every id in m_lstActionItemFields must tag an EditText inside m_ScrollView. A property value
     * of "true" stars the target label and marks it required, and "false" restores the plain label
     * and marks it not required. Any other value changes nothing.
     */
    public void setActionItemsDefault() {
        int nSize = m_lstActionItemFields.size();
        for (int nCnt = 0; nCnt < nSize; nCnt++) {
            String strFieldId = m_lstActionItemFields.get(nCnt);
            EditText objEditText = (EditText) m_ScrollView.findViewWithTag(strFieldId);
            String strFieldValue = objEditText.getText().toString();
            if (!strFieldValue.equalsIgnoreCase("")) {
                // Action items are looked up by the field's current text, not by its id. A value
                // with no entry leaves every label as it is.
                ArrayList<TemplateManager.ActionItems> arlActionItems = m_hshActionItems.get(strFieldValue);
                if (arlActionItems != null) {
                    int nSize2 = arlActionItems.size();
                    m_strDesignKey = "";
                    for (int nCnt2 = 0; nCnt2 < nSize2; nCnt2++) {
                        TemplateManager.ActionItems objActionItems = arlActionItems.get(nCnt2);
                        if (objActionItems.strPropertyValue.equalsIgnoreCase("true")) {
                            String strLabel = TemplateManager.getPropertyField(objActionItems.strID, m_strTemplateKey);
                            View objView = m_ScrollView.findViewWithTag("label" + objActionItems.strID);
                            if (objView != null) {
                                TextView objTextView = (TextView) objView;
                                // This check keeps repeated calls from appending a second
                                // asterisk. An already-starred label is left alone, and its
                                // required flag is not rewritten.
                                if (!objTextView.getText().toString().contains("*")) {
                                    objTextView.setText(strLabel + " *");
                                    m_hshFieldReqired.put(objActionItems.strID, "true");
                                }
                            }
                        } else if (objActionItems.strPropertyValue.equalsIgnoreCase("false")) {
                            String strLabel = TemplateManager.getPropertyField(objActionItems.strID, m_strTemplateKey);
                            View objView = m_ScrollView.findViewWithTag("label" + objActionItems.strID);
                            if (objView != null) {
                                TextView objTextView = (TextView) objView;
                                objTextView.setText(strLabel);
                                m_hshFieldReqired.put(objActionItems.strID, "false");
                            }
                        }
                    }
                }
            }
        }
    }


    public void createImageView(final String strName, String strImage) {
        TextView objNewTextView = new TextView(this);
        objNewTextView.setGravity(Gravity.LEFT);
        setTextAppearance(objNewTextView);
        objNewTextView.setTextColor(getResources().getColor(R.color.white));
        objNewTextView.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT, 1));
        objNewTextView.setTag("label" + strName);


        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The mandatory flag comes from default shared preferences keyed by the image name. Only
        // "1" counts as mandatory, and a missing key reads as "0".
        String strMandatory = sharedPreferences.getString(strName, "0");
        if (strMandatory.equalsIgnoreCase("1"))
            objNewTextView.setText(strName + " *");
        else
            objNewTextView.setText(strName);

        m_objImageView = new ImageView(this);
        m_objImageView.setImageResource(R.drawable.new_photo);
        m_objImageView.setTag(strName);
        m_objImageView.setBackgroundResource(R.drawable.photo_image_custom);
        final ImageView iv = m_objImageView;
        // Tapping the image opens the camera and stores the capture in a temp file
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The listener restores the shared m_objImageView to this tapped view and
                    // records its name, because each later createImageView call overwrites those
                    // fields. Code that runs after the capture then refers to the image that was
                    // tapped, not the one created last.
                    m_objImageView = iv;
                    m_strImageField = strName;
                    // Records the newest media store id before the camera runs.
                    // deleteGalleryIMageIfExists then treats any id above this value as an image
                    // added by the capture.
                    m_nlastId = getLastImageId();
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    m_outFile = getTempFile(getApplicationContext());
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(m_outFile.getAbsoluteFile()));
                    startActivityForResult(cameraIntent, 1);
                } catch (Exception e) {
                    Log.e("ERROR", e.toString());
                    e.printStackTrace();
                }
            }
        });
        // Names are compared ignoring case. The layout chosen depends on m_nCase: 0 uses the ekyc
        // containers, and any other value uses the regular ones.
        if (strName.equalsIgnoreCase("POI") || strName.equalsIgnoreCase("Passport")) {
            if (m_nCase != 0) {
                ll_attachPOI.addView(objNewTextView);
                ll_attachPOI.addView(m_objImageView);
            } else {
                ll_Attach__ekyc_attachPOI.addView(objNewTextView);
                ll_Attach__ekyc_attachPOI.addView(m_objImageView);
            }

        } else if (strName.equalsIgnoreCase("POA") || strName.equalsIgnoreCase("E-VISA")) {
            if (m_nCase != 0) {
                ll_attahPOA.addView(objNewTextView);
                ll_attahPOA.addView(m_objImageView);
            } else {
                ll_Attach_ekyc_attachPOA.addView(objNewTextView);
                ll_Attach_ekyc_attachPOA.addView(m_objImageView);
            }
        } else if (strName.equalsIgnoreCase("SUBSCRIBER_PHOTO")) {
            if (m_nCase != 0) {
                ll_attachSubPhoto.addView(objNewTextView);
                ll_attachSubPhoto.addView(m_objImageView);
            } else {
                // With m_nCase 0 the subscriber photo cannot be tapped, and it is kept in
                // m_objSubphoto for later use.
                ll_Attach_ekyc_Subphoto.addView(objNewTextView);
                ll_Attach_ekyc_Subphoto.addView(m_objImageView);
                m_objImageView.setEnabled(false);
                m_objSubphoto = m_objImageView;
            }
        } else if (strName.equalsIgnoreCase("CAF")) {
            if (m_nCase != 0) {
                ll_Attach_CAF.addView(objNewTextView);
                ll_Attach_CAF.addView(m_objImageView);
            } else {
                ll_Attach_eyc_CAF.addView(objNewTextView);
                ll_Attach_eyc_CAF.addView(m_objImageView);
            }

        } else if (strName.equalsIgnoreCase("AGENT PHOTO")) {
            // The agent photo and the receipt image go to the same container whatever m_nCase is.
            // The agent photo is always disabled.
            ll_Attach_eyc_Agntphoto.addView(objNewTextView);
            ll_Attach_eyc_Agntphoto.addView(m_objImageView);
            m_objImageView.setEnabled(false);
            m_objAgentphoto = m_objImageView;
        } else if (strName.equalsIgnoreCase("Receipt Generation")) {
            ll_Attach_Receipt_Gen.addView(objNewTextView);
            ll_Attach_Receipt_Gen.addView(m_objImageView);
        }

        // A mandatory image is listed here first and removed below only once a stored file
        // decodes. The list therefore holds the mandatory images that still lack a usable picture.
        if (strMandatory.equalsIgnoreCase("1"))
            m_lstMandatoryImages.add(strName);

        // Preloading is skipped entirely when m_nFrom is 4. The text "null" is still stored in
        // m_htImages, but it is never decoded, so it never clears the mandatory entry.
        if (strImage != null && !strImage.equals("") && m_nFrom != 4) {
            Bitmap bmpImage = null;
            if (strImage != null && !strImage.equals("null"))
                bmpImage = BitmapFactory.decodeFile(strImage);

            m_htImages.put(strName, strImage);
            if (strMandatory.equalsIgnoreCase("1") && bmpImage != null)
                m_lstMandatoryImages.remove(strName);
            if (bmpImage != null)
                setThumbnail(bmpImage);

        }


        // Every image is registered here, including one whose name matched no container and so was
        // never added to the layout.
        m_hmForm.put(strName, m_objImageView);
        m_htFormImages.put(strName, strName);


    }


    public void showFaceDetecitonDialog() {

        final CharSequence[] items = {"Face Detection", "Live Face Detection"};

        AlertDialog.Builder builder = new AlertDialog.Builder(EVerificationForm.this);
        builder.setTitle("Select Camera");
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {

                // Only "Face Detection" starts a capture. "Live Face Detection" just closes the
                // dialog.
                if ("Face Detection".equals(items[item])) {
                    m_nlastId = getLastImageId();
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    m_outFile = getTempFile(getApplicationContext());
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(m_outFile.getAbsoluteFile()));
                    startActivityForResult(cameraIntent, 1);

                }
                dialog.dismiss();
            }
        });

        builder.create().show();


    }

    public void showdialog(String strMsg) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        // set title
        alertDialogBuilder.setTitle("Alert");
        // set dialog message
        alertDialogBuilder.setMessage(strMsg).setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();
        // show it
        alertDialog.show();


    }


    public void showPrinterdialog(String strMsg) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        // set title
        alertDialogBuilder.setTitle("Alert");
        // set dialog message
        alertDialogBuilder.setMessage(strMsg).setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        // m_bfromSave decides which confirmation follows, so it must be set before
                        // OK is pressed.
                        if (m_bfromSave)
                            showAlert(getString(R.string.common_alert_etitle2), getString(R.string.alert_emsg34), getString(R.string.common_yes), getString(R.string.common_no));
                        else
                            showAlert(getString(R.string.common_alert_etitle2), getString(R.string.alert_emsg33), getString(R.string.common_yes), getString(R.string.common_no));
                    }
                });
        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();
        // show it
        alertDialog.show();


    }


    /**
     * Returns the highest image id in external storage, or 0 when the store has no images.
     */
    private int getLastImageId() {
        final String[] imageColumns = {MediaStore.Images.Media._ID};
        final String imageOrderBy = MediaStore.Images.Media._ID + " DESC";
        Cursor imageCursor = managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageColumns, null, null,
                imageOrderBy);


        if (imageCursor.moveToFirst()) {
            int id = imageCursor.getInt(imageCursor.getColumnIndex(MediaStore.Images.Media._ID));
            return id;
        } else {


            return 0;
        }
    }

    public void deleteGalleryIMageIfExists() {


        // which image properties are we querying
        String[] projection = new String[]{
                MediaStore.Images.Media.DATA,

                MediaStore.Images.Media.DATE_TAKEN,
                MediaStore.Images.Media.SIZE, MediaStore.Images.Media._ID};

        // Matches only images whose id is greater than the id saved before capture, newest first.
        // Only the first row is deleted. For example, with m_nlastId 120 and new images 121 and
        // 122, only 122 is removed.
        String sel = MediaStore.Images.Media._ID + ">?";
        String lastId = Integer.toString(m_nlastId);
        String order = MediaStore.Images.Media._ID + " DESC";
        Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Cursor imageCur = managedQuery(images, projection, sel, new String[]{lastId}, order);

        // The id is read as an int and widened to long for the delete selection.
        if (imageCur.getCount() >= 1 && imageCur.moveToNext()) {
            long id = imageCur.getInt(imageCur.getColumnIndex(MediaStore.Images.Media._ID));

            getContentResolver()
                    .delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            MediaStore.Images.Media._ID + "=?",
                            new String[]{
                                    Long.toString(id)});

            // An audit entry is written only when a gallery image was actually deleted.
            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), m_strSimNumber, "Gallery image deleted", "Deleted Image " + m_strImageField + " from gallery");

        }

    }

    /**
     * Offers a single Delete item. Choosing it opens a yes/no confirmation for the given view and
     * tag rather than deleting at once.
     */
    public void editAlert(final View anchorView, final String strViewTag) {


        final CharSequence[] items = {getString(R.string.menu_delete)};

        AlertDialog.Builder builder = new AlertDialog.Builder(EVerificationForm.this);
        builder.setTitle(getString(R.string.title_deletephoto));
        builder.setIcon(R.drawable.edit);
        builder.setInverseBackgroundForced(true);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, final int item) {
                showDeleteAlert(getString(R.string.common_yes), getString(R.string.common_no), anchorView, strViewTag);


            }
        });

        builder.create();
        builder.show();
    }


}
