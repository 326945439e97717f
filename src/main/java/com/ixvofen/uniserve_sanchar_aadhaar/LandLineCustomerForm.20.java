package com.ixvofen.uniserve_sanchar_aadhaar;
import SecuGen.FDxSDKPro.SGFingerPresentEvent;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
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

public class LandLineCustomerForm extends Activity implements ITaskCompleteListener,AuthBfdCap, SGFingerPresentEvent, Thread.UncaughtExceptionHandler,MFS100Event{

	AppSettings m_appSettings;
	LinkedHashMap<String, Object> m_hmForm;
	LinearLayout m_ScrollView;
	Hashtable<String, String> m_htImages;
	Hashtable<String, String> m_htFormImages;
	HashMap<String, String> m_hshFieldReqired;

	ImageView m_objSubphoto;
	ImageView m_objAgentphoto;

	ImageView m_objImageView;
	String m_strImageField;
	List<String> m_lstMandatoryImages;
	LinkedHashMap<String, ArrayList<TemplateManager.ActionItems>> m_hshActionItems;
	int m_nlastId;
	int m_nCase;
	String m_strSimNumber;
	String m_strTemplateKey;
	File m_outFile;
	Uri imageUri;
	LinearLayout ll_Attach_CAF, ll_attachSubPhoto, ll_attahPOA, ll_attachPOI,
			ll_Attach_ekyc_Subphoto, ll_Attach_ekyc_attachPOA,
			ll_Attach__ekyc_attachPOI, ll_Attach_eyc_CAF, ll_Attach_Receipt_Gen,
			ll_Attach_eyc_Agntphoto;
	Intent intent;
	List<String> m_lstActionItemFields;
	int m_nFrom;
	Boolean m_bfromSave;
	String m_strDesignKey;
	final Context context = this;

	public void setActionItemsDefault()
	{
		String strFieldName = "";
		String strValue = "";
		String strDesignValue = "";
		EditText fld = null;
		List<TemplateManager.ActionItems> lst = null;
		int nSize = m_lstActionItemFields.size();

		for(int nIndex = 0; nIndex < nSize; nIndex++)
		{
			strFieldName = m_lstActionItemFields.get(nIndex);
			// Each name in m_lstActionItemFields must match the tag of an EditText in
			// m_ScrollView. The field's current text is then used as the key into
			// m_hshActionItems.
			fld = (EditText) m_ScrollView.findViewWithTag(strFieldName);
			strValue = fld.getText().toString();

			// An empty field applies no action items, so labels keep whatever state they already
			// had.
			if(!strValue.equalsIgnoreCase(""))
			{
				lst = m_hshActionItems.get(strValue);
				if(lst != null)
				{
					int nListSize = lst.size();
					m_strDesignKey="";
					for(int nLstIndex = 0; nLstIndex < nListSize; nLstIndex++)
					{
						TemplateManager.ActionItems  objAction = lst.get(nLstIndex);

						if(objAction.strPropertyValue.equalsIgnoreCase("true"))
						{
							strDesignValue = TemplateManager.getPropertyField(objAction.strID, m_strTemplateKey);
							TextView label = (TextView) m_ScrollView.findViewWithTag("label"	+ objAction.strID);
							if(label != null) {
								// The star check keeps a second " *" from being added when the
								// action items are applied again. A label that already has a star
								// leaves m_hshFieldReqired unchanged.
								if (label.getText().toString().contains("*")==false) {
									label.setText(strDesignValue+" *");
									m_hshFieldReqired.put(objAction.strID,"true");
								}
							}
						}
						else if(objAction.strPropertyValue.equalsIgnoreCase("false"))
						{
							strDesignValue = TemplateManager.getPropertyField(objAction.strID, m_strTemplateKey);
							TextView label = (TextView) m_ScrollView.findViewWithTag("label"+ objAction.strID);
							if(label != null) {
								// "false" puts back the plain design text, which drops any star,
								// and marks the field not required.
								label.setText(strDesignValue);
								m_hshFieldReqired.put(objAction.strID,"false");
							}
						}
					}
				}
			}
		}
	}

	public void createImageView(final String strName, String photo) {// create image field

		TextView tv = new TextView(this);

		tv.setGravity(Gravity.LEFT);
		setTextAppearance(tv);
		tv.setTextColor(getResources().getColor(R.color.white));
		tv.setLayoutParams(new TableLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
		// The "label" prefix matches the lookup in setActionItemsDefault, which updates this
		// label's star.
		tv.setTag("label" + strName);

		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(this);
		// The preference is keyed by the field name. "1" marks the image as mandatory, and a
		// missing key counts as "0".
		String isRequired = preferences.getString(
				strName, "0");

		if (isRequired.equalsIgnoreCase("1")) {
			tv.setText(strName+" *");
		} else {
			tv.setText(strName);
		}

		m_objImageView = new ImageView(this);

		m_objImageView.setImageResource(R.drawable.new_photo);
		m_objImageView.setTag(strName);

		m_objImageView.setBackgroundResource(R.drawable.photo_image_custom);

		// The listener keeps its own view, because m_objImageView is overwritten by every later
		// createImageView call. A click restores it so the capture result lands on the view that
		// was tapped.
		final ImageView imageView = m_objImageView;

		imageView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					m_objImageView = imageView;
					m_strImageField = strName;
					// The newest media id is taken before the camera starts, so images the camera
					// adds later can be found as ids above m_nlastId.
					m_nlastId = getLastImageId();
					m_outFile = getTempFile(getApplicationContext());

					ContentValues values = new ContentValues();
					values.put(MediaStore.Images.Media.TITLE, "New Picture");
					values.put(MediaStore.Images.Media.DESCRIPTION,
							"From your Camera");
					imageUri = getContentResolver()
							.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
									values);
					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
					startActivityForResult(intent, 1);

				} catch (Exception e) {
					Log.e("ERROR", e.toString());
					e.printStackTrace();
				}
			}
		});
		// When m_nCase is 0 the view goes to the eKYC containers. Agent photo always does, and a
		// name not listed here is added to no layout but is still registered below.
		if (strName.equalsIgnoreCase("POI")
				|| strName.equalsIgnoreCase("Passport")) {

			if (m_nCase != 0) {
				ll_attachPOI.addView(tv);
				ll_attachPOI.addView(m_objImageView);
			} else {
				ll_Attach__ekyc_attachPOI.addView(tv);
				ll_Attach__ekyc_attachPOI.addView(m_objImageView);
			}

		} else if (strName.equalsIgnoreCase("POA")
				|| strName.equalsIgnoreCase("E-VISA")) {

			if (m_nCase != 0) {
				ll_attahPOA.addView(tv);
				ll_attahPOA.addView(m_objImageView);
			} else {
				ll_Attach_ekyc_attachPOA.addView(tv);
				ll_Attach_ekyc_attachPOA.addView(m_objImageView);
			}

		} else if (strName.equalsIgnoreCase("SUBSCRIBER_PHOTO")) {
			if (m_nCase != 0) {
				ll_attachSubPhoto.addView(tv);
				ll_attachSubPhoto.addView(m_objImageView);
			} else {
				ll_Attach_ekyc_Subphoto.addView(tv);
				ll_Attach_ekyc_Subphoto.addView(m_objImageView);
				// In the eKYC case the subscriber photo cannot be tapped. It is kept in
				// m_objSubphoto so it can be filled later.
				m_objImageView.setEnabled(false);
				m_objSubphoto = m_objImageView;
			}

		} else if (strName.equalsIgnoreCase("CAF")) {
			if (m_nCase != 0) {
				ll_Attach_CAF.addView(tv);
				ll_Attach_CAF.addView(m_objImageView);
			} else {
				ll_Attach_eyc_CAF.addView(tv);
				ll_Attach_eyc_CAF.addView(m_objImageView);
			}
		} else if (strName.equalsIgnoreCase("AGENT PHOTO")) {
			ll_Attach_eyc_Agntphoto.addView(tv);
			ll_Attach_eyc_Agntphoto.addView(m_objImageView);
			m_objImageView.setEnabled(false);
			m_objAgentphoto = m_objImageView;
		} else if (strName.equalsIgnoreCase("Receipt Generation")) {
			ll_Attach_Receipt_Gen.addView(tv);
			ll_Attach_Receipt_Gen.addView(m_objImageView);
		}

		if (isRequired.equalsIgnoreCase("1")) {
			m_lstMandatoryImages.add(strName);
		}

		// photo must be non-null here, and an empty string means no stored image. When m_nFrom is
		// 4, stored images are not loaded.
		if (!photo.equals("") && m_nFrom != 4) {

			Bitmap myBitmap = null;
			if (photo != null && !photo.equals("null")) {
				myBitmap = BitmapFactory.decodeFile(photo);
			}

			// The path is recorded even when it is "null" or fails to decode. Only a decoded
			// bitmap takes the field off the mandatory list.
			m_htImages.put(strName, photo);

			if (isRequired.equalsIgnoreCase("1")
					&& myBitmap != null) {
				m_lstMandatoryImages.remove(strName);
			}

			if (myBitmap != null)
				setThumbnail(myBitmap);
		}

		// The field is registered in both maps whether or not a photo was loaded. m_htFormImages
		// maps the name to itself.
		m_hmForm.put(strName, m_objImageView);
		m_htFormImages.put(strName, strName);
	}

	public void editAlert(final View v, final String strViewTag) {
		// The only item is delete, so any choice opens the delete confirmation.
		final CharSequence[] items = { getString(R.string.menu_delete) };
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.title_deletephoto));
		builder.setIcon(R.drawable.edit);
		builder.setInverseBackgroundForced(true);

		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				showDeleteAlert(getString(R.string.common_yes),
						getString(R.string.common_no), v, strViewTag);
			}
		});

		builder.create();
		builder.show();
	}

	public void showFaceDetecitonDialog() {

		final CharSequence[] items = { "Face Detection", "Live Face Detection" };

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Select Camera");

		builder.setSingleChoiceItems(items, -1,
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int position) {
						if("Face Detection".equals(items[position]))
						{
							m_nlastId = getLastImageId();
							// Create a Uri for the picture
							Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							m_outFile = getTempFile(getApplicationContext());
							// This path writes the capture to the temp file through a file Uri.
							// The click handler instead inserts a MediaStore entry. Both use
							// request code 1.
							intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile
									(m_outFile.getAbsoluteFile()));
							startActivityForResult(intent, 1);
						}
						dialog.dismiss();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	public void showdialog(String strAlertMsg) {

		AlertDialog.Builder dlg = new AlertDialog.Builder(context);
		dlg.setTitle("Alert");
		dlg.setMessage(strAlertMsg).setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});

		AlertDialog alertDialog = dlg.create();
		alertDialog.show();
	}

	public void showPrinterdialog(final String strAlertMsg) {

		AlertDialog.Builder dlg = new AlertDialog.Builder(context);
		dlg.setTitle("Alert");
		dlg.setMessage(strAlertMsg).setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						// m_bfromSave decides which follow-up question is shown once the printer
						// message is dismissed.
						if(m_bfromSave)
						{
							showAlert(
									getString(R.string.common_alert_etitle2),
									getString(R.string.alert_emsg34),
									getString(R.string.common_yes),
									getString(R.string.common_no)
							);
						}
						else {
							showAlert(
									getString(R.string.common_alert_etitle2),
									getString(R.string.alert_emsg33),
									getString(R.string.common_yes),
									getString(R.string.common_no)
							);
						}


					}
				});

		AlertDialog alertDialog = dlg.create();
		alertDialog.show();
	}

	private int getLastImageId() {
		final String[] imageColumns = { MediaStore.Images.Media._ID };
		final String imageOrderBy = MediaStore.Images.Media._ID + " DESC";
		final String imageWhere = null;
		final String[] imageArguments = null;

		Cursor imageCursor = managedQuery(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageColumns,
				imageWhere, imageArguments, imageOrderBy);
        // With no images in the store this returns 0, so every image then present counts as newer
        // than the last known id.
        if (imageCursor.moveToFirst()) {
            int id = imageCursor.getInt(imageCursor
                    .getColumnIndex(MediaStore.Images.Media._ID));

            return id;
        } else {
            return 0;
        }
    }

	private String getRealPathFromURI(String contentUri) {

		Uri contentURI = Uri.parse(contentUri);
		Cursor cursor = getContentResolver().query(contentURI, null, null,
				null, null);
		// Without a cursor the Uri's own path is returned. Otherwise the DATA column of the first
		// row is used.
		if (cursor == null) {
			return contentURI.getPath();
		} else {
			cursor.moveToFirst();
			int idx = cursor
					.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
			return cursor.getString(idx);
		}
	}

	public void deleteGalleryIMageIfExists() {
		String[] projection = new String[] {
				MediaStore.Images.ImageColumns.DATA,
				MediaStore.Images.ImageColumns.DATE_TAKEN,
				MediaStore.Images.ImageColumns.SIZE,
				MediaStore.Images.ImageColumns._ID };

		// query the media provider for images added after the last known id
		Cursor cursor = this.managedQuery(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
				MediaStore.Images.ImageColumns._ID + ">?", new String[] { Integer.toString(m_nlastId) },
				MediaStore.Images.ImageColumns._ID + " DESC");

		int count = cursor.getCount(); // getting count
		// Rows come newest first and the loop breaks after one pass, so only the image with the
		// highest id above m_nlastId is deleted and logged.
		if (count >= 1) {

			int columnIndex = 0;
			while (cursor.moveToNext()) {
				columnIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
				int imageID = cursor.getInt(columnIndex);
				getContentResolver().delete(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						MediaStore.Images.Media._ID + "=?",
						new String[] { Long.toString(imageID) });

				AuditLog.AuditLogWriter(
						m_appSettings.getAppSetting("userName"), m_strSimNumber,
						"Gallery image deleted", "Deleted Image "+m_strImageField+" from gallery");
				break;
			}
		}
	}
}
