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
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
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
 * Customer KYC form screen. It builds image and signature fields and toggles field visibility and
 * required marks from template data.
 */
public class CustomerForm1_KYC extends Activity implements ITaskCompleteListener, AuthBfdCap, SGFingerPresentEvent, Thread.UncaughtExceptionHandler, MFS100Event {
	LinearLayout ll_Attach_pwd, m_ScrollView, m_ScrollView1;
	LinearLayout ll_attahPOA, ll_attachPOI;
	LinearLayout ll_lr_poi_front, ll_lr_poi_back, ll_lr_poa_front, ll_lr_poa_back;
	LinearLayout ll_Attach__ekyc_attachPOI, ll_Attach_ekyc_attachPOA, ll_Attach_Receipt_Gen;
	LinearLayout ll_Attach_ekyc_Subphoto, ll_Attach_eyc_Agntphoto, ll_Attach_eyc_CAF, ll_Attach_CAF, ll_Attach_CAF_back;
	LinearLayout ll_attachPOI_back, ll_attachPOA_back;
	LinearLayout ll_attachSubPhoto;
	ImageView m_objImageView, m_objAgentphoto, m_objSubphoto;
	int m_nlastId;
	File m_outFile;
	int m_nFrom;
	String m_strImageField, m_strSimNumber;
	private SpannableString strStar;

	int m_nCase;
	Boolean m_bfromSave;

	String m_strDesignKey;
	LinkedHashMap<String, Object> m_hmForm;
	LinkedHashMap<String, String> m_hshFormFields;
	Hashtable<String, String> m_htImages, m_htFormImages;
	AppSettings m_appSettings;
	boolean m_Is_timestamp_Done;
	List<String> m_lstMandatoryImages, m_lstPropComboFields, m_lstActionItemFields;

	LinkedHashMap<String, String> m_hshcomboVisibleItems, m_hshcomboHideItems;

	HashMap<String, String> m_hshFieldReqired;
	String m_strTypeofIdItems;
	LinkedHashMap<String, ArrayList<TemplateManager.ActionItems>> m_hshActionItems;

	public LinkedHashMap<String, String> m_hshSetComboStaticData;
	String m_strTemplateKey;

	Intent intent;
	final Context context;

	/**
	 * Applies only to property combo fields. It shows the views listed for the selected item, then
	 * hides the listed ones. The visible list is kept in m_strTypeofIdItems even when it is null.
	 */
	public void setFieldsDefault(String spinnerID, String selectedItem) {
		String visibleItems = "";

		if (m_lstPropComboFields.contains(spinnerID)) {
			visibleItems = m_hshcomboVisibleItems.get(selectedItem);

			m_strTypeofIdItems = visibleItems;

			if (visibleItems != null)
				showView(visibleItems);

			String hideItems = m_hshcomboHideItems.get(selectedItem);

			if (hideItems != null) {
				hideView(hideItems);
			}
		}
	}


	public void setPropValuestoDefault() {
		int nSize = m_lstPropComboFields.size();
		for (int nIndex = 0; nIndex < nSize; nIndex++) {
			String strSpinnerID = m_lstPropComboFields.get(nIndex);
			// Each property combo field must have an EditText tagged with its mapped form field
			// name, or this lookup fails.
			String strFormPropVal = ((EditText) m_ScrollView.findViewWithTag(m_hshFormFields.get(strSpinnerID))).getText().toString();
			// Combos backed by static data keep their current visibility.
			if (!m_hshSetComboStaticData.containsKey(m_hshFormFields.get(strSpinnerID))) {
				String strCombofield = m_hshcomboHideItems.get(strFormPropVal);
				if (strCombofield != null) {
					hideView(strCombofield);
				}
			}
		}
	}

	/**
	 * For each action item field holding a non-empty value, this marks or unmarks the
	 * template-listed fields as required. It updates their labels and m_hshFieldReqired.
	 */
	public void setActionItemsDefault() {
		int nActionItemsSize = m_lstActionItemFields.size();
		for (int nIndex = 0; nIndex < nActionItemsSize; nIndex++) {
			String stractionItemID = m_lstActionItemFields.get(nIndex);
			String strActionItemValue = ((EditText) m_ScrollView.findViewWithTag(stractionItemID)).getText().toString();
			if (!strActionItemValue.equalsIgnoreCase("")) {
				final ArrayList<TemplateManager.ActionItems> objActionItems = m_hshActionItems.get(strActionItemValue);

				if (objActionItems != null) {
					int nSize = objActionItems.size();

					m_strDesignKey = "";


					for (int nIndex1 = 0; nIndex1 < nSize; nIndex1++) {
						TemplateManager.ActionItems objItems = objActionItems.get(nIndex1);

						if (objItems.strPropertyValue.equalsIgnoreCase("true")) {
							String strLabel = TemplateManager.getPropertyField(objItems.strID, m_strTemplateKey);
							View objView = m_ScrollView.findViewWithTag("label" + objItems.strID);
							if (objView != null) {
								TextView objTextView1 = (TextView) objView;
								// The star is appended only once, so repeated calls do not stack
								// it.
								if (!objTextView1.getText().toString().contains("*")) {
									objTextView1.setText(strLabel + " *");
									m_hshFieldReqired.put(objItems.strID, "true");
								}
							}
						} else if (objItems.strPropertyValue.equalsIgnoreCase("false")) {
							String strLabel = TemplateManager.getPropertyField(objItems.strID, m_strTemplateKey);
							View objView = m_ScrollView.findViewWithTag("label" + objItems.strID);
							if (objView != null) {
								TextView objTextView1 = (TextView) objView;
								// The label is rebuilt from the template text, which drops any
								// star added earlier.
								objTextView1.setText(strLabel);
								m_hshFieldReqired.put(objItems.strID, "false");
							}
						}
					}
				}
			}
		}

	}


	/**
	 * Creates the label and tappable image for one attachment and places them in the container
	 * matching the field name and case. The field is registered as mandatory when its stored state
	 * is "1".
	 */
	public void createImageView(final String strName, String strImagePath) {
		TextView objTextView = new TextView(this);
		objTextView.setGravity(Gravity.LEFT);
		setTextAppearance(objTextView);
		TableLayout.LayoutParams lParams = new TableLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);

		objTextView.setLayoutParams(lParams);

		objTextView.setTag("label" + strName);

		SpannableStringBuilder builder = new SpannableStringBuilder();

		SpannableString str1 = new SpannableString(strName);
		str1.setSpan(new ForegroundColorSpan(Color.WHITE), 0, str1.length(), 0);
		builder.append(str1);

		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
		// Field state comes from the default shared preferences, keyed by field name. "1" means
		// mandatory, and a missing key counts as "0".
		String strFieldState = sharedPref.getString(strName, "0");

		if (strFieldState.equalsIgnoreCase("1")) {
			builder.append(strStar);
			objTextView.setText(builder, TextView.BufferType.SPANNABLE);
		} else {
			objTextView.setText(builder, TextView.BufferType.SPANNABLE);
		}

		m_objImageView = new ImageView(this);
		m_objImageView.setImageResource(R.drawable.new_photo);

		m_objImageView.setTag(strName);
		m_objImageView.setBackgroundResource(R.drawable.photo_image_custom);
		// m_objImageView is reassigned by every later createImageView or createSignatureCapture
		// call. The listener keeps its own reference to this view and puts it back into the field
		// before capture starts.
		ImageView finalObjImageView = m_objImageView;
		m_objImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					m_objImageView = finalObjImageView;
					m_strImageField = strName;

					// Records the newest gallery image id before the camera runs.
					// deleteGalleryIMageIfExists later treats any image with a higher id as this
					// capture's gallery copy.
					m_nlastId = getLastImageId();

					if (!m_Is_timestamp_Done)
						get_timestamp();
					else {
						Timestamp_modify(m_strImageField);
						Capture_Imagetimestamp();
					}
				} catch (Exception e) {
					Log.e("ERROR", e.toString());
					e.printStackTrace();

				}
			}

		});

		if (strName.equalsIgnoreCase("POI") || strName.equalsIgnoreCase("POIBack") || strName.equalsIgnoreCase("Passport")) {
			if (strName.equalsIgnoreCase("POIBack")) {
				str1 = new SpannableString(strName);
				str1.setSpan(new ForegroundColorSpan(Color.WHITE), 0, str1.length(), 0);
				builder.append(str1);

				setTextMark(objTextView, "POI Back", "*");

				ll_attachPOI_back.addView(objTextView);
				ll_attachPOI_back.addView(m_objImageView);
			} else {
				// m_nCase 0 places the view in the eKYC containers. Any other value uses the paper
				// document containers.
				if (m_nCase != 0) {
					setTextMark(objTextView, "POI Front", "*");
					ll_attachPOI.addView(objTextView);
					ll_attachPOI.addView(m_objImageView);
				} else {
					ll_Attach__ekyc_attachPOI.addView(objTextView);
					ll_Attach__ekyc_attachPOI.addView(m_objImageView);
				}
			}
		} else if (strName.equalsIgnoreCase("POA") || strName.equalsIgnoreCase("POABack") || strName.equalsIgnoreCase("E-VISA")) {
			if (strName.equalsIgnoreCase("POABack")) {
				setTextMark(objTextView, "POA Back", "*");

				ll_attachPOA_back.addView(objTextView);
				ll_attachPOA_back.addView(m_objImageView);
			} else {
				if (m_nCase != 0) {
					setTextMark(objTextView, "POA Front", "*");
					ll_attahPOA.addView(objTextView);
					ll_attahPOA.addView(m_objImageView);
				} else {
					ll_Attach_ekyc_attachPOA.addView(objTextView);
					ll_Attach_ekyc_attachPOA.addView(m_objImageView);
				}
			}
		} else if (strName.equalsIgnoreCase("SUBSCRIBER_PHOTO")) {
			if (m_nCase != 0) {
				ll_attachSubPhoto.addView(objTextView);
				ll_attachSubPhoto.addView(m_objImageView);
			} else {
				ll_Attach_ekyc_Subphoto.addView(objTextView);
				ll_Attach_ekyc_Subphoto.addView(m_objImageView);
				// In the eKYC layout the subscriber photo cannot be tapped. It is kept in
				// m_objSubphoto for later use.
				m_objImageView.setEnabled(false);
				m_objSubphoto = m_objImageView;
			}
		} else if (strName.equalsIgnoreCase("CAF")) {
			if (m_nCase != 0) {
				setTextMark(objTextView, "Paper CAF Front", "*");
				ll_Attach_CAF.addView(objTextView);
				ll_Attach_CAF.addView(m_objImageView);
			} else {
				ll_Attach_eyc_CAF.addView(objTextView);
				ll_Attach_eyc_CAF.addView(m_objImageView);
			}
		} else if (strName.equalsIgnoreCase("CAF_back")) {
			setTextMark(objTextView, "Paper CAF Back", "");
			ll_Attach_CAF_back.addView(objTextView);
			ll_Attach_CAF_back.addView(m_objImageView);
		} else if (strName.equalsIgnoreCase("AGENT PHOTO")) {
			ll_Attach_eyc_Agntphoto.addView(objTextView);
			ll_Attach_eyc_Agntphoto.addView(m_objImageView);
			// The agent photo is never tappable. It is kept in m_objAgentphoto.
			m_objImageView.setEnabled(false);
			m_objAgentphoto = m_objImageView;
		} else if (strName.equalsIgnoreCase("Receipt Generation")) {
			ll_Attach_Receipt_Gen.addView(objTextView);
			ll_Attach_Receipt_Gen.addView(m_objImageView);
		} else if (strName.equalsIgnoreCase("PWD")) {
			setTextMark(objTextView, "PwD Certificate", "*");
			ll_Attach_pwd.addView(objTextView);
			ll_Attach_pwd.addView(m_objImageView);
		} else if (strName.equalsIgnoreCase("LOC_REF_POI")) {
			setTextMark(objTextView, "POI Front", "*");
			ll_lr_poi_front.addView(objTextView);
			ll_lr_poi_front.addView(m_objImageView);
		} else if (strName.equalsIgnoreCase("LOC_REF_POIBack")) {
			setTextMark(objTextView, "POI Back", "*");
			ll_lr_poi_back.addView(objTextView);
			ll_lr_poi_back.addView(m_objImageView);
		} else if (strName.equalsIgnoreCase("LOC_REF_POA")) {
			setTextMark(objTextView, "POA Front", "*");
			ll_lr_poa_front.addView(objTextView);
			ll_lr_poa_front.addView(m_objImageView);
		} else if (strName.equalsIgnoreCase("LOC_REF_POABack")) {
			setTextMark(objTextView, "POA Back", "*");
			ll_lr_poa_back.addView(objTextView);
			ll_lr_poa_back.addView(m_objImageView);
		}

		// CAF_back is never added to the mandatory list, even when its stored state is "1".
		if ((strFieldState.equalsIgnoreCase("1")) && (!strName.equalsIgnoreCase("CAF_back"))) {
			m_lstMandatoryImages.add(strName);
		}

		// 4: opened from the customer detail view, where stored images are not loaded
		if (!strImagePath.equals("") && (!(m_nFrom == 4))) {
			Bitmap objBitmap = null;
			// The literal text "null" is treated as no image.
			if ((strImagePath != null) && (!strImagePath.equals("null"))) {
				objBitmap = BitmapFactory.decodeFile(strImagePath);
			}

			m_htImages.put(strName, strImagePath);
			// A mandatory field counts as filled only if its stored path decodes to a bitmap. The
			// path is recorded in m_htImages even when decoding fails.
			if (strFieldState.equalsIgnoreCase("1")) {
				if (objBitmap != null)
					m_lstMandatoryImages.remove(strName);
			}

			if (objBitmap != null) {
				setThumbnail(objBitmap);
			}
		}

		// Both maps are keyed by field name. m_htFormImages maps each image field name to itself.
		m_hmForm.put(strName, m_objImageView);
		m_htFormImages.put(strName, strName);

	}

	/**
	 * Creates a label and signature pad entry in m_ScrollView1. Mandatory status comes from
	 * strMandatoryField rather than only from the stored state.
	 */
	public void createSignatureCapture(final String strName, String strImagePath, String strMandatoryField) {
		TextView objTextView = new TextView(this);
		objTextView.setGravity(Gravity.LEFT);
		setTextAppearance(objTextView);
		objTextView.setTextColor(getResources().getColor(R.color.white));
		// Label and image weights of 0.2 and 0.8 split the row width roughly one fifth to four
		// fifths.
		TableLayout.LayoutParams lParams = new TableLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, (float) 0.2);
		objTextView.setLayoutParams(lParams);

		objTextView.setTag("label" + strName);

		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
		// This reads the state before the write below, so it holds the value from any earlier
		// call.
		String strFieldState = sharedPref.getString(strName, "0");

		// A mandatory signature is persisted as state "1". Later reads of this key, including
		// createImageView, then treat the field as mandatory.
		if (strMandatoryField.equalsIgnoreCase("true")) {
			objTextView.setText(strName + " *");
			m_lstMandatoryImages.add(strName);
			SharedPreferences.Editor editor = sharedPref.edit();
			editor.putString(strName, "1");
			editor.commit();
		} else {
			objTextView.setText(strName);
		}

		m_objImageView = new ImageView(this);
		m_objImageView.setImageResource(R.drawable.sig_capture);

		TableLayout.LayoutParams lParams1 = new TableLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, (float) 0.8);
		m_objImageView.setLayoutParams(lParams1);

		m_objImageView.setTag(strName);
		m_objImageView.setBackgroundResource(R.drawable.photo_image_custom);
		// Same capture-and-restore of the shared m_objImageView field as in createImageView.
		ImageView finalObjImageView = m_objImageView;
		m_objImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					m_objImageView = finalObjImageView;

					String strState = Environment.getExternalStorageState();
					// Signature capture starts only when external storage is mounted. Otherwise
					// the tap does nothing.
					if (Environment.MEDIA_MOUNTED.equals(strState)) {
						m_strImageField = strName;

						m_outFile = getTempFile(getApplicationContext());
						Intent objSignature = new Intent(getApplicationContext(), SignatureCapture.class);
						objSignature.putExtra("SIM NUMBER", m_strSimNumber);
						objSignature.putExtra("IMAGEFIELD", strName);
						objSignature.putExtra("FILEPATH", m_outFile.getAbsolutePath());
						// request code 5: signature capture
						startActivityForResult(objSignature, 5);
					}

				} catch (Exception e) {
					Log.e("ERROR", e.toString());
					e.printStackTrace();

				}
			}

		});


		if (!strImagePath.equals("") && (!(m_nFrom == 4))) {
			Bitmap objBitmap = null;
			if ((strImagePath != null) && (!strImagePath.equals("null"))) {
				objBitmap = BitmapFactory.decodeFile(strImagePath);
			}

			m_htImages.put(strName, strImagePath);
			if (strFieldState.equalsIgnoreCase("1")) {
				if (objBitmap != null)
					m_lstMandatoryImages.remove(strName);
			}

			if (objBitmap != null) {
				setThumbnail(objBitmap);
			}
		}

		LinearLayout.LayoutParams lParams2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		LinearLayout m_objGroup = new LinearLayout(this.getApplicationContext());
		m_objGroup.setPadding(15, 5, 0, 5);
		m_objGroup.setLayoutParams(lParams2);
		m_ScrollView1.addView(m_objGroup);

		m_objGroup.addView(objTextView);
		m_objGroup.addView(m_objImageView);

		m_hmForm.put(strName, m_objImageView);
		m_htFormImages.put(strName, strName);

	}

	public void showFaceDetecitonDialog() {
		final CharSequence[] items = {"Face Detection", "Live Face Detection"};
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Select Camera");
		// -1 leaves no item preselected.
		builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int item) {
				String strSelFingerName = (String) items[item];
				// Only "Face Detection" launches the camera. "Live Face Detection" just closes the
				// dialog.
				if ("Face Detection".equals(strSelFingerName)) {
					m_nlastId = getLastImageId();

					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					m_outFile = getTempFile(getApplicationContext());
					// The camera writes its full-size image to m_outFile.
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(m_outFile.getAbsoluteFile()));
					// request code 1: customer image capture
					startActivityForResult(intent, 1);
				}

				dialog.dismiss();

			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();

	}

	public void showdialog(final String msg) {

		AlertDialog.Builder alert = new AlertDialog.Builder(this.context);
		alert.setTitle("Alert");
		alert.setMessage(msg).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		AlertDialog dialog = alert.create();
		dialog.show();

	}

	public void showPrinterdialog(final String msg) {
		AlertDialog.Builder alert = new AlertDialog.Builder(this.context);
		alert.setTitle("Alert");
		alert.setMessage(msg).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// m_bfromSave selects the follow-up message: alert_emsg34 after a save and
				// alert_emsg33 otherwise.
				if (m_bfromSave) {
					showAlert(getString(R.string.common_alert_etitle2), getString(R.string.alert_emsg34), getString(R.string.common_yes),
							getString(R.string.common_no));
				} else {
					showAlert(getString(R.string.common_alert_etitle2), getString(R.string.alert_emsg33), getString(R.string.common_yes),
							getString(R.string.common_no));
				}
			}
		});

		AlertDialog dialog = alert.create();
		dialog.show();

	}

	/**
	 * Resolves a content URI string to a file path through the DATA column of the first row.
	 */
	private String getRealPathFromURI(String contentUri) {
		Uri objUri = Uri.parse(contentUri);
		Cursor objCursor = getContentResolver().query(objUri, null, null, null, null);
		// With no provider cursor, the URI's own path is returned.
		if (objCursor == null) {
			return objUri.getPath();
		} else {
			objCursor.moveToFirst();
			int idx = objCursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
			return objCursor.getString(idx);
		}
	}

	private int getLastImageId() {
		final String[] imageColumns = {MediaStore.Images.Media._ID};
		final String imageOrderBy = MediaStore.Images.Media._ID + " DESC";
		Cursor imageCursor = managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageColumns, null, null, imageOrderBy);
		// An empty gallery yields 0, so every image added later has a higher id.
		if (imageCursor.moveToFirst()) {
			int id = imageCursor.getInt(imageCursor.getColumnIndex(MediaStore.Images.Media._ID));
			return id;

		} else {
			return 0;
		}
	}

	public boolean remove(Uri fileUri) {
		try {
			// true means no exception was thrown, not that a row was removed. The deleted-row
			// count only goes to the audit log.
			int num = getContentResolver().delete(fileUri, null, null);
			AuditLog.AuditLogWriter("ImageID ", fileUri.toString(), "   ", "" + num);
			return true;
		} catch (Throwable e) {
			e.printStackTrace();
			return false;
		}
	}

	// Deletes the newest gallery image added after m_nlastId (the camera's copy of the captured photo)
	public void deleteGalleryIMageIfExists() {
		final String[] imageColumns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.SIZE, MediaStore.Images.Media._ID};
		final String[] whereArgs = {Integer.toString(m_nlastId)};
		Cursor imageCursor = managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageColumns, "_id>?", whereArgs, MediaStore.Images.Media._ID + " DESC");

		// The cursor is ordered by id descending, so only the newest image after m_nlastId is
		// deleted. If m_nlastId is 0, every gallery image qualifies and the newest one is removed.
		if (imageCursor.getCount() >= 1 && imageCursor.moveToNext()) {
			int colID = imageCursor.getColumnIndex(MediaStore.Images.Media._ID);
			int id = imageCursor.getInt(colID);
			getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media._ID + "=?", new String[]{Long.toString(id)});
			AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), m_strSimNumber, "Gallery image deleted", "Deleted Image " + m_strImageField + " from gallery");
		}
	}

	public void editAlert(final View v, final String strViewTag) {
		final CharSequence[] items = {getString(R.string.menu_delete)};

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle(getString(R.string.title_deletephoto));
		builder.setIcon(R.drawable.edit);
		builder.setInverseBackgroundForced(true);

		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				// There is only one menu item, so the index is not checked.
				showDeleteAlert(getString(R.string.common_yes), getString(R.string.common_no), v, strViewTag);
			}
		});
		builder.create();
		builder.show();
	}
}
