package com.ixvofen.uniserve_sanchar_aadhaar;

import android.annotation.SuppressLint;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AppSettings;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AuditLog;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.morpho.capture.AuthBfdCap;

import java.io.File;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;

public class CustomerForm extends Activity implements ITaskCompleteListener,
		AuthBfdCap {
	Intent intent;
	LinkedHashMap<String, Object> m_hmForm;
	ImageView m_objImageView;
	File m_outFile;
	final Context context;
	int m_nFrom;
	String m_strSimNumber;
	String m_strImageField;
	AppSettings m_appSettings;

	int m_nlastId;
	LinearLayout ll_attahPOA, ll_attachPOI, ll_attachSubPhoto;
	LinearLayout ll_Attach_ekyc_attachPOA, ll_Attach__ekyc_attachPOI,
			ll_Attach_ekyc_Subphoto;
	LinearLayout ll_Attach_eyc_CAF, ll_Attach_eyc_Agntphoto,ll_Attach_CAF, ll_Attach_Receipt_Gen;
	ImageView m_objSubphoto;
	ImageView m_objAgentphoto;
	int m_nCase;
	List<String> m_lstMandatoryImages;

	Hashtable<String, String> m_htFormImages;

	Boolean m_bfromSave;

	Hashtable<String, String> m_htImages;

	public void createImageView(final String strName, String strImagePath) {
		TextView txtView = new TextView(this);
		txtView.setGravity(Gravity.LEFT);
		setTextAppearance(txtView);
		txtView.setTextColor(getResources().getColor(R.color.white));
		txtView.setLayoutParams(new TableLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0f));
		txtView.setTag("label" + strName);
		SharedPreferences p = PreferenceManager
				.getDefaultSharedPreferences(this);
		// A preference value of "1" under the slot's name marks it mandatory. Any other value, or
		// no value, makes it optional.
		String strMandatory = p.getString(strName, "0");

		if (strMandatory.equalsIgnoreCase("1"))
			txtView.setText(strName + " *");
		else
			txtView.setText(strName);

		m_objImageView = new ImageView(this);
		m_objImageView.setImageResource(R.drawable.new_photo);
		m_objImageView.setTag(strName);
		m_objImageView.setBackgroundResource(R.drawable.photo_image_custom);

		final ImageView iv = m_objImageView;
		m_objImageView.setOnClickListener(new OnClickListener() {
            @Override
			public void onClick(View v) {
				try {
					// m_objImageView is overwritten by every later createImageView call, so the
					// click restores it to this slot's view before capture starts.
					m_objImageView = iv;
					m_strImageField = strName;
					// Record the newest gallery id before the camera runs, so
					// deleteGalleryIMageIfExists can find the copy the camera app may add after
					// it.
					m_nlastId = getLastImageId();
					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					m_outFile = getTempFile(getApplicationContext());
					intent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(m_outFile.getAbsoluteFile()));
					// Request code 1 is shared with showFaceDetecitonDialog, so both captures
					// return through the same result path.
					startActivityForResult(intent, 1);
				} catch (Exception e) {
					Log.e("ERROR", e.toString());
					e.printStackTrace();

				}
			}
		});
		// Names match case-insensitively. When m_nCase is 0 the eKYC containers are used instead.
		// A name outside these branches is added to no layout but is still stored in m_hmForm.
		if (strName.equalsIgnoreCase("POI")
				|| strName.equalsIgnoreCase("Passport")) {
			if(m_nCase!=0)
			{
				ll_attachPOI.addView(txtView);
				ll_attachPOI.addView(m_objImageView);
			}
			else
			{
				ll_Attach__ekyc_attachPOI.addView(txtView);
				ll_Attach__ekyc_attachPOI.addView(m_objImageView);
			}

		} else if (strName.equalsIgnoreCase("POA")
				|| strName.equalsIgnoreCase("E-VISA")) {
			if(m_nCase!=0)
			{
				ll_attahPOA.addView(txtView);
				ll_attahPOA.addView(m_objImageView);
			}
			else
			{
				ll_Attach_ekyc_attachPOA.addView(txtView);
				ll_Attach_ekyc_attachPOA.addView(m_objImageView);
			}

		} else if ((strName.equalsIgnoreCase("SUBSCRIBER_PHOTO"))) {
			if(m_nCase!=0)
			{
				ll_attachSubPhoto.addView(txtView);
				ll_attachSubPhoto.addView(m_objImageView);
			}
			else
			{
				// In the eKYC case the subscriber photo cannot be tapped, and the view is kept in
				// m_objSubphoto.
				ll_Attach_ekyc_Subphoto.addView(txtView);
				ll_Attach_ekyc_Subphoto.addView(m_objImageView);
				m_objImageView.setEnabled(false);
				m_objSubphoto=m_objImageView;
			}
		} 
		
		else if ((strName.equalsIgnoreCase("CAF"))) {
			if(m_nCase!=0)
			{
				ll_Attach_CAF.addView(txtView);
				ll_Attach_CAF.addView(m_objImageView);
			}
			else
			{
				ll_Attach_eyc_CAF.addView(txtView);
				ll_Attach_eyc_CAF.addView(m_objImageView);
			}
		}
		else if ((strName.equalsIgnoreCase("AGENT PHOTO"))) {
			
				// The agent photo always goes to the eKYC container and is always disabled,
				// whatever m_nCase is.
				ll_Attach_eyc_Agntphoto.addView(txtView);
				ll_Attach_eyc_Agntphoto.addView(m_objImageView);
				m_objImageView.setEnabled(false);
				m_objAgentphoto=m_objImageView;
		} 
		
		else if ((strName.equalsIgnoreCase("Receipt Generation"))) {
			ll_Attach_Receipt_Gen.addView(txtView);
			ll_Attach_Receipt_Gen.addView(m_objImageView);
		}
		if (strMandatory.equalsIgnoreCase("1"))
			m_lstMandatoryImages.add(strName);
		// When m_nFrom is 4, no saved image is preloaded.
		if (!strImagePath.equals("")&&m_nFrom!=4) {
			Bitmap bmp = null;
			// The literal text "null" is treated as no image.
			if (strImagePath != null && !strImagePath.equals("null")) {
				bmp = BitmapFactory.decodeFile(strImagePath);
			}
			// The path is recorded even if decoding fails. Only a decodable file clears the
			// mandatory entry and shows a thumbnail.
			m_htImages.put(strName, strImagePath);
			if (strMandatory.equalsIgnoreCase("1") && bmp != null)
				m_lstMandatoryImages.remove(strName);
			if (bmp != null) {
				setThumbnail(bmp);
			}
		}
		m_hmForm.put(strName, m_objImageView);
		// Every slot name is stored as both key and value.
		m_htFormImages.put(strName, strName);
	}
	public void showFaceDetecitonDialog() {
		final CharSequence[] items = { "Face Detection",
				"Live Face Detection" };

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Select Camera");
		builder.setSingleChoiceItems(items, -1,
				new DialogInterface.OnClickListener() {
                    @Override
					public void onClick(DialogInterface dialog,
										int item) {
						// Only "Face Detection" starts a capture. "Live Face Detection" just
						// closes the dialog.
						if ("Face Detection".equals(items[item])) {
							m_nlastId = getLastImageId();
							Intent intent = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							m_outFile = getTempFile(getApplicationContext());
							intent.putExtra(MediaStore.EXTRA_OUTPUT,
									Uri.fromFile(m_outFile.getAbsoluteFile()));
							startActivityForResult(intent, 1);
						}
						dialog.dismiss();
					}
				});
		AlertDialog alert11 = builder.create();
		alert11.show();
	}
	public void showdialog(String strMsg) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				context);

		// set title
		alertDialogBuilder.setTitle("Alert");

		// set dialog message
		alertDialogBuilder
		.setMessage(strMsg)
		.setCancelable(false)
		.setPositiveButton("OK",new DialogInterface.OnClickListener() {
            @Override
			public void onClick(DialogInterface dialog,int id) {
				dialog.dismiss();
			}
		});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		// show it
		alertDialog.show();
	}

	public void showPrinterdialog(String strMsg) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				context);

		// set title
		alertDialogBuilder.setTitle("Alert");

		// set dialog message
		alertDialogBuilder
		.setMessage(strMsg)
		.setCancelable(false)
		.setPositiveButton("OK",new DialogInterface.OnClickListener() {
            @Override
			public void onClick(DialogInterface dialog,int id) {
				dialog.dismiss();
				// The follow-up question depends on m_bfromSave.
				if(m_bfromSave)
				{
					showAlert(
							getString(R.string.common_alert_etitle2),
							getString(R.string.alert_emsg34),
							getString(R.string.common_yes),
							getString(R.string.common_no));
				}
				else
					showAlert(
							getString(R.string.common_alert_etitle2),
							getString(R.string.alert_emsg33),
							getString(R.string.common_yes),
							getString(R.string.common_no));


			}
		});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		// show it
		alertDialog.show();
	}



	private int getLastImageId() {
		final String[] imageColumns = { MediaStore.Images.Media._ID };
		final String imageOrderBy = MediaStore.Images.Media._ID + " DESC";
		final String imageWhere = null;
		final String[] imageArguments = null;
		final Cursor imageCursor = managedQuery(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageColumns,
				imageWhere, imageArguments, imageOrderBy);
		// Returns 0 when the gallery is empty. The later "_ID > 0" filter then matches any image.
		if (imageCursor.moveToFirst()) {
			@SuppressLint("Range") int id = imageCursor.getInt(imageCursor
					.getColumnIndex(MediaStore.Images.Media._ID));
			return id;
		} else {
			return 0;
		}
	}

	public void deleteGalleryIMageIfExists() {
		final String imageColumns[] = { MediaStore.Images.ImageColumns.DATA,
				MediaStore.Images.ImageColumns.DATE_TAKEN,
				MediaStore.Images.ImageColumns.SIZE,
				MediaStore.Images.ImageColumns._ID };
		final String imageOrderBy = MediaStore.Images.Media._ID + " DESC";
		final String imageWhere = MediaStore.Images.Media._ID + ">?";
		// The threshold is the id captured just before the camera was launched.
		final String[] imageArguments = { Integer.toString(m_nlastId) };
		final Cursor imageCursor = managedQuery(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageColumns,
				imageWhere, imageArguments, imageOrderBy);

		// Only the newest image taken after m_nlastId is removed
		if (imageCursor.getCount() >= 1) {
			// Rows are in descending id order, so the first row is the newest image.
			while (imageCursor.moveToNext()) {
				int idCol = imageCursor.getInt(imageCursor
						.getColumnIndex(MediaStore.Images.Media._ID));
				getContentResolver().delete(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						MediaStore.Images.Media._ID + "=?",
						new String[] { Long.toString(idCol) });
				AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"),
						m_strSimNumber, "Gallery image deleted",
						"Deleted Image " + m_strImageField + " from gallery");
				break;
			}
		}
	}

	/**
	 * The menu has one entry, so any selection opens the delete confirmation.
	 */
	public void editAlert(final View v, final String strViewTag) {
		final CharSequence[] items = { getString(R.string.menu_delete) };
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.title_deletephoto));
		builder.setIcon(R.drawable.edit);
		builder.setInverseBackgroundForced(true);
		builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
			public void onClick(DialogInterface dialog, int item) {
				showDeleteAlert(getString(R.string.common_yes),
						getString(R.string.common_no), v, strViewTag);
			}

		});
		AlertDialog alert11 = builder.create();
		alert11.show();

	}
}
