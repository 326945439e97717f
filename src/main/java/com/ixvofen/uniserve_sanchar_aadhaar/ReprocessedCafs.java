/*
 * Lists saved forms that are marked for reprocessing and uploads the ones the user checks, one
 * after another. onCreate fills savedFormsMap (shown name to image-folder name) from
 * CustomerDatabase and shows its keys as a multi-choice list. uploadCheckedForms queues the
 * checked names in selectedForms and passes the first to prepareUpload. prepareUpload turns that
 * folder's Data.xml into JSON, optionally zips and hashes the images, and queues a KycTask.
 * onTaskComplete reads the reply; on success it deletes the form's database row and local files,
 * then starts the next queued name. selectedName, cafNumber and request carry the current upload
 * between these calls, so selectedName must be set before prepareUpload, deleteLocalImages or
 * showEditOptions runs.
 */
package com.ixvofen.uniserve_sanchar_aadhaar;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import aadhaar.KycTask;
import aadhaar.NetworkChecker;
import aadhaar.MediaDirFinder;
import aadhaar.DialogHelper;
import aadhaar.SettingsStore;
import aadhaar.TaskProgressHandler;
import aadhaar.AuditLogger;
import aadhaar.BackgroundTask;
import aadhaar.FileHasher;
import aadhaar.XmlParser;
import aadhaar.DirectoryChecker;
import aadhaar.CustomerDatabase;
import aadhaar.TaskCallback;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ReprocessedCafs extends ListActivity implements TaskCallback {
	CustomerDatabase savedFormsDb;
	DialogHelper dialogs;
	/**
	 * Backs listAdapter directly, so removing a name here and calling notifyDataSetChanged removes
	 * that row from the screen.
	 */
	List formNames;
	private TaskProgressHandler taskHelper;
	ArrayAdapter listAdapter;
	SettingsStore prefs;
	/**
	 * Upload queue of checked names in list order; its head is the form currently being uploaded.
	 */
	List selectedForms;
	/**
	 * Maps each shown name to its folder name under KYC_Onboard/images; a LinkedHashMap keeps the
	 * database's order, which formNames copies.
	 */
	LinkedHashMap savedFormsMap;
	/**
	 * Name that the current upload, delete or reject acts on; it is set from the long-pressed row
	 * or from the head of selectedForms.
	 */
	String selectedName = null;
	String pendingText = "";
	boolean offlineMode = false;
	String onboardUrl;
	DialogHelper alerts;
	RippleView countButton;
	Typeface boldFont, lightFont;
	/**
	 * Last task queued by queueUpload; onTaskComplete reads its requestCode to choose a branch,
	 * and onCreate restores it after a configuration change.
	 */
	KycTask request;
	/**
	 * The caf_no value from the Data.xml last read by prepareUpload, used in the success toast and
	 * to delete the database row.
	 */
	String cafNumber = "";

	@Override
	public void onTaskComplete(BackgroundTask task) {
		if (task.isCancelled()) {
			Toast.makeText(this, R.string.notify_upload_cancel, Toast.LENGTH_LONG)
					.show();
		} else {
			try {

				// the result is expected to be a JSON string
				Object dataObj = task.get();
				String jsonResponse = null;

				// Any non-String result leaves jsonResponse null, which both branches treat as a
				// server problem.
				if (dataObj instanceof String) {
					jsonResponse = (String) dataObj;

				}

				// The code comes from the request field, not from the task argument, so it is
				// correct only while request still refers to the task that finished.
				int requestCode = request.requestCode;
				switch (requestCode) {
					case 6: {
						// A null reply, an empty reply or the literal text "Server Problem" all
						// lead to the server-problem dialog.
						if (jsonResponse != null && !(jsonResponse.equalsIgnoreCase("Server Problem")) && !jsonResponse.equalsIgnoreCase("")) {
							try {
								JSONObject jsonObj = new JSONObject(jsonResponse);
								String status = jsonObj.getString("STATUS");
								String msg = jsonObj.getString("MESSAGE");
								// STATUS "0" means success; "1" shows MESSAGE as info, and any
								// other value shows it as an error, leaving the queue where it is.
								if (status.equalsIgnoreCase("0")) {
									String selectedFile = (String) savedFormsMap.get(selectedName);
									String[] data = savedFormsDb.getSimAndMobile(selectedFile).split("\\|");
									File imagesFolder = new File(new MediaDirFinder().getExternalMediaDir(this), "KYC_Onboard/images/" + selectedFile + "");
									// The row is deleted by cafNumber, then the count for
									// arguments (1, 0) is read again so the button label matches,
									// e.g. two forms left gives "label (2)".
									savedFormsDb.deleteReprocessedCustomers(cafNumber);
									int count = savedFormsDb.countCustomers(1, 0);
									if (count > 0) {
										countButton.setText(getString(R.string.saved_caf_btn) + " (" + count + ")");
									} else {
										countButton.setText(getString(R.string.saved_caf_btn));
									}

									SimpleDateFormat uploadedDateFormat = new SimpleDateFormat(
											"dd-MM-yyyy HH:mm:ss", Locale.ENGLISH);
									Calendar calendar = Calendar.getInstance();
									String upoadedDateTime = uploadedDateFormat
											.format(calendar.getTime());
									long uploadedDate = System.currentTimeMillis();

									alerts.showToast("CAF NO : " + cafNumber
											+ "\nSubmitted Successfully");

									// This must run before selectedName moves on below, because
									// deleteLocalImages finds the folder through selectedName.
									deleteLocalImages();
									try {
										if (!selectedName.equals("")) {
											if (NetworkChecker.isConnected()) {
												if (formNames.contains(selectedName)) {
													if (formNames.remove(selectedName)) {
														listAdapter.notifyDataSetChanged();
													}

												}
												AuditLogger.writeLog(prefs
														.getString("userName"), selectedName,
														"Clicked upload from Saved Forms", "");
												// Continues the chain: with A, B and C checked, A's
												// success removes A, makes B the selectedName and
												// uploads it, and C follows on B's success.
												if (selectedForms.contains(selectedName)) {
													if (selectedForms.remove(selectedName)) {

														if (selectedForms.size() > 0) {
															selectedName = (String) selectedForms
																	.get(0);
															prepareUpload((String) savedFormsMap.get(selectedName));
														}
													}
												}
												// Every row's check is cleared after each success;
												// the remaining work is held in selectedForms, not
												// in the checks.
												clearCheckedItems();
											} else {
												alerts
														.showToast("Network Failure, Check Internet Connection");
											}
										}
									} catch (Exception e) {
										Log.e("ERROR", e.toString());
										e.printStackTrace();
									}
								} else if (status.equalsIgnoreCase("1")) {
									alerts.showStatusDialog("Info", msg, "3");
								} else {
									alerts.showStatusDialog("Error", msg, "1");
								}
							} catch (Exception e) {
								System.out.println("Exception ::" + e.toString());
								e.printStackTrace();
							}
						} else {
							alerts.showStatusDialog("Error", getString(R.string.server_problem), "1");
						}
					}
					break;
					// Session check reply: "SessionMismatch" sends the user to login, any other
					// Status goes on to upload the current selection, and a reply without Status
					// is shown as raw text.
					case 29: {
						if (jsonResponse != null && !(jsonResponse.equalsIgnoreCase(""))) {
							JSONObject jsonObj = new JSONObject(jsonResponse);
							if (jsonObj.has("Status")) {
								String Status = jsonObj.getString("Status");
								if (Status != null && Status.equalsIgnoreCase("SessionMismatch")) {
									String Message = "Message";
									String content = "Session expired. Please re-login.";
									showMessageDialog(Message, content);

								} else {
									prepareUpload((String) savedFormsMap
											.get(selectedName));
								}
							} else {
								alerts.showStatusDialog("Error", jsonResponse, "1");
							}
						} else {
							alerts.showStatusDialog("Error", getString(R.string.server_problem), "1");
						}
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Shows a message dialog whose OK button closes this task's activities and opens Login.
	 */
	public void showMessageDialog(String header, String content) {
		final Dialog dialog = new Dialog(this,
				R.style.NoTitleDialogTheme);
		dialog.setCancelable(true);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// This later call replaces the earlier setCancelable(true), so together with the
		// outside-touch setting below only the OK button closes the dialog.
		dialog.setCancelable(false);
		LayoutInflater inflater = (LayoutInflater) getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View diaLayout = inflater.inflate(R.layout.custom_dialogue_new, null,
				false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(diaLayout);
		dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_transpernt_round);
		// Rounded background with radius 10 and a fixed blue colour, applied to the header layout.
		GradientDrawable shape = new GradientDrawable();
		shape.setCornerRadius(10.0F);
		LinearLayout headLayout = (LinearLayout) dialog
				.findViewById(R.id.header);
		TextView header_txt = (TextView) dialog.findViewById(R.id.header_txt);
		header_txt.setText(header);
		header_txt.setTypeface(boldFont);

		ImageView settings = (ImageView) dialog.findViewById(R.id.img_setting);
		settings.setBackgroundResource(R.drawable.ic_settings);
		shape.setColor(Color.parseColor("#3034ed"));
		headLayout.setBackgroundDrawable(shape);
		TextView content_msg = (TextView) dialog.findViewById(R.id.content_msg);
		content_msg.setText(content);
		content_msg.setTypeface(lightFont);
		content_msg.setTextColor(getApplicationContext().getResources().getColor(R.color.black));
		RippleView ok = (RippleView) dialog.findViewById(R.id.btn_ok);

		ok.setTypeface(lightFont);
		ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// finishAffinity closes this activity and those below it in the task before Login
				// starts, so back cannot return to them.
				finishAffinity();
				Intent i = new Intent(ReprocessedCafs.this, Login.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);

			}
		});
		dialog.show();
	}

	/**
	 * Reads every Properties element of the XML file into a PropertyName to PropertyValue map. A
	 * repeated name keeps the last value. If parsing throws, the map holds only the entries read
	 * before the failure, possibly none.
	 */
	public LinkedHashMap readDataXml(File file) {
		LinkedHashMap metaDataMap = new LinkedHashMap();
		Element rootElement;
		try {
			XmlParser helper = new XmlParser(this);
			Document doc = helper.parse(file);
			rootElement = helper.getRootElement(doc);
			NodeList propertyNode = rootElement.getElementsByTagName("Properties");
			int propertyNodeLenth = propertyNode.getLength();
			for (int i = 0; i < propertyNodeLenth; i++) {

				Element prop_Element = (Element) propertyNode.item(i);
				String prop_Key = null;
				prop_Key = helper.getValue(prop_Element, "PropertyName");
				String prop_Value = helper.getValue(prop_Element, "PropertyValue");
				metaDataMap.put(prop_Key, prop_Value);
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return metaDataMap;
	}

	/**
	 * Unchecks every row by position; errors are only logged.
	 */
	public void clearCheckedItems() {
		try {
			ListView listView = getListView();
			ListAdapter adapter = listView.getAdapter();
			int count = adapter.getCount();
			for (int i = 0; i < count; i++) {
				listView.setItemChecked(i, false);
			}
		} catch (Exception e) {
			Log.e("ERROR", e.toString());
		}

	}

	/**
	 * Removes the local copies for selectedName: each entry directly inside its image folder, the
	 * folder itself, then the matching zip in the parent images folder.
	 */
	public void deleteLocalImages() {
		File file;
		try {
			String selectedFile = (String) savedFormsMap.get(selectedName);
			file = new File(new MediaDirFinder().getExternalMediaDir(this), "KYC_Onboard/images/" + selectedFile + "");
			if (file.isDirectory()) {
				String[] children = file.list();
				for (int i = 0; i < children.length; i++) {
					new File(file, children[i]).delete();
				}
				file.delete();
			}
			file = new File(new MediaDirFinder().getExternalMediaDir(this),
					"KYC_Onboard/images");
			File outputFile = new File(file, selectedFile + ".zip");
			if (outputFile.exists()) {
				outputFile.delete();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Offers one option, reject, for the long-pressed form; choosing it opens Reject_Form with
	 * values taken from that form's Data.xml.
	 */
	public void showEditOptions() {
		Log.i("Tag", "Inside edit Alert");

		final CharSequence[] items = { getString(R.string.reject_caf) };

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(selectedName);

		builder.setIcon(R.drawable.ic_customer);

		builder.setInverseBackgroundForced(true);

		builder.setItems(items, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int item) {

				if (item == 0) {
					Intent reviewForm = new Intent(getApplicationContext(),
							Reject_Form.class);
					reviewForm.putExtra("TemplateKey", "M_KYC");
					reviewForm.putExtra("From", 2);
					reviewForm.putExtra("CASE", "1");
					String selectedFile = (String) savedFormsMap
							.get(selectedName);
					File imagesFolder = new File(new MediaDirFinder().getExternalMediaDir(ReprocessedCafs.this), "KYC_Onboard/images/" + selectedFile + "");
					File dataFile = new File(imagesFolder, "Data.xml");
					if (dataFile.exists()) {

					}
					LinkedHashMap metaDataMap = readDataXml(dataFile);

					// TYPE and ShowFields both carry connection_type_ecaf.
					reviewForm.putExtra("TYPE",
							(String) metaDataMap.get("connection_type_ecaf"));
					reviewForm.putExtra("ShowFields",
							(String) metaDataMap.get("connection_type_ecaf"));
					reviewForm.putExtra("Receipt_No",
							(String) metaDataMap.get("RECEIPTNO"));
					reviewForm.putExtra("CAF_Seqence_No",
							(String) metaDataMap.get("caf_no"));

					reviewForm.putExtra("Server_Time", "");


					reviewForm.putExtra("JobID", selectedFile);
					// remarks_ecaf wins over remarks; if neither key exists, no CAF_TYPE extra is
					// sent.
					if (metaDataMap.containsKey("remarks_ecaf")) {
						reviewForm.putExtra("CAF_TYPE", (String) metaDataMap.get("remarks_ecaf"));
					} else if (metaDataMap.containsKey("remarks")) {
						reviewForm.putExtra("CAF_TYPE", (String) metaDataMap.get("remarks"));
					}

					// The whole map goes as a Serializable extra; onActivityResult handles the
					// outcome.
					reviewForm.putExtra("MetaData", metaDataMap);
					startActivityForResult(reviewForm, 0);

				}
			}
		});
		builder.create();
		builder.show();
	}

	/**
	 * Only logs the row text; checking and unchecking is handled by the list's multiple-choice
	 * mode.
	 */
	protected void logItemClick(View view, int position, long id) {
		TextView tv = (TextView) view;
		Log.i("", "onListItemClick id=" + tv.getText());
	}

	/**
	 * The row text becomes selectedName because it is the key into savedFormsMap. Returning true
	 * marks the long press as consumed, so it is not also handled as a normal click.
	 */
	protected boolean handleLongItemClick(View view, int position, long id) {
		TextView tv = (TextView) view;
		Log.i("TAG", "onLongListItemClick id=" + tv.getText());
		selectedName = tv.getText() + "";
		Log.i("TAG", "Title" + selectedName);
		showEditOptions();
		return true;
	}

	public void queueUpload(String[] uploadTaskData) {
		// Clearing first means only one request is tracked at a time. The request field is read
		// back in onTaskComplete to choose the response branch.
		taskHelper.clearTask();
		request = new KycTask(getResources(), uploadTaskData);
		taskHelper.runTask(request);

	}

	/**
	 * Gathers the checked names into selectedForms and starts the upload chain with the first one;
	 * with none checked it shows an error instead.
	 */
	public void uploadCheckedForms() {
		try {
			selectedForms.clear();
			ListView listView = getListView();
			ListAdapter adapter = listView.getAdapter();
			int count = adapter.getCount();
			int k = 0;
			// Checked rows are collected in list order. Only the first is uploaded here, and the
			// rest are started from onTaskComplete as each upload succeeds.
			for (int i = 0; i < count; i++) {

				if (listView.isItemChecked(i)) {
					k++;
					selectedName = (String) listView.getItemAtPosition(i);
					selectedForms.add(selectedName);
				}
			}
			// With no checks, the message depends on whether the list has rows at all:
			// chk_caf_upload if it does, not_submitted_forms if it is empty.
			if (k == 0) {
				if (formNames.size() > 0) {
					alerts.showStatusDialog("Error", getString(R.string.chk_caf_upload), "1");
				} else {
					alerts.showStatusDialog("Error", getString(R.string.not_submitted_forms), "1");
				}

			} else {
				if (selectedForms.size() > 0) {
					// The loop above left selectedName on the last checked name, so it is reset to
					// the queue head before uploading.
					selectedName = (String) selectedForms.get(0);
					prepareUpload((String) savedFormsMap.get(selectedName));
				}
			}

		} catch (Exception e) {
			Log.e("ERROR", e.toString());
		}
	}

	/**
	 * Builds the upload for one folder and queues it with request code 6. Returns "-2" when the
	 * zip is empty or missing, and "0" otherwise, including when nothing was queued. A missing
	 * JOB_TYPE or Attach_Optional_Flag throws here, which is caught, so "0" is returned with no
	 * request.
	 */
	public String prepareUpload(String selFileName) {
		JSONObject json = null;
		try {
			json = new JSONObject();
			File imagesFolder = new File(new MediaDirFinder().getExternalMediaDir(this), "KYC_Onboard/images/" + selFileName + "");
			File dataFile = new File(imagesFolder, "Data.xml");
			if (dataFile.exists()) {

			}
			LinkedHashMap metaDataMap = readDataXml(dataFile);

			Iterator<String> metaDataIterator = metaDataMap.keySet().iterator();
			while (metaDataIterator.hasNext()) {
				try {
					String key = metaDataIterator.next();
					// Keys are copied into the JSON except DesignKey and Created_Date, matched
					// ignoring case; null values are sent as "".
					if (!key.equalsIgnoreCase("DesignKey")) {
						if (!key.equalsIgnoreCase("Created_Date")) {
							String value = "";
							value = (String) metaDataMap.get(key);
							if (value == null) {
								value = "";
							}
							json.put(key, value);
						}

					}
				} catch (Exception e) {
					Log.e("ERROR", e.toString());
					e.printStackTrace();
				}
			}
			json.put("JOB_SOURCE", "M");

			cafNumber = (String) metaDataMap.get("caf_no");

			String job_type = (String) metaDataMap.get("JOB_TYPE");
			String optional_flag = (String) metaDataMap.get("Attach_Optional_Flag");

			// A KYC job with optional flag "0" is sent as data only: FILE_NAME and HashKey are
			// empty, and no zip is built.
			if (job_type.equalsIgnoreCase("KYC") && optional_flag.equalsIgnoreCase("0")) {
				// Task data layout: [0] request code, [1] endpoint URL built from onboardUrl, [2]
				// JSON body, [3] zip path, or "" when there is no file.
				String[] data = new String[4];
				data[0] = 6 + "";

				data[1] = onboardUrl + "/bsnl/OnboardIntegrationService/saveCAFData";
				json.put("FILE_NAME", "");
				json.put("HashKey", "");
				data[2] = json.toString();
				data[3] = "";
				AuditLogger.writeLog(prefs.getString("userName"), selFileName, "Upload", "Created Zip file " + selectedName + ".zip");
				queueUpload(data);
				return "0";


			}

			// The upload below is queued only when compressImages returns 0; any other count
			// returns "0" with no request.
			int imgFileCount = new DirectoryChecker(imagesFolder.getAbsolutePath()).compressImages();

			File file = new File(new MediaDirFinder().getExternalMediaDir(this), "KYC_Onboard/images/" + selFileName + ".zip");


			json.put("FILE_NAME", selFileName + ".zip");

			// File.length gives 0 for a missing file, so a zip that was never created also returns
			// "-2".
			float file_size_inBytes = file.length();
			AuditLogger.writeLog(prefs.getString("userName"), ":In Upload Images and Data", ":Job ID:" + selFileName, "Zip file Size " + file_size_inBytes);
			if (file_size_inBytes > 0) {
				// Size in KB is bytes divided by 1024, e.g. 3072 bytes gives 3.0.
				AuditLogger.writeLog(prefs.getString("userName"), ":In Upload Images and Data", ":Job ID:" + selFileName, "Zip file Size in KB " + (double) (file_size_inBytes / 1024));
			} else {
				AuditLogger.writeLog(prefs.getString("userName"), ":In Upload Images and Data", ":Job ID:" + selFileName, "Zero kb Zip file");
				return "-2";
			}
			if (imgFileCount == 0) {
				String[] data = new String[4];
				data[0] = 6 + "";
				data[1] = onboardUrl + "/bsnl/OnboardIntegrationService/saveCAFData";

				File myDir = new File(new MediaDirFinder().getExternalMediaDir(this), "KYC_Onboard/images");
				File zipfile = new File(myDir, selFileName + ".zip");

				// HashKey carries the MD5 digest of the same zip whose path is passed in data[3].
				String HashKey = new FileHasher().computeFileDigest(zipfile,
						"MD5");
				json.put("HashKey", HashKey);
				data[2] = json.toString();
				data[3] = zipfile.getAbsolutePath();
				AuditLogger.writeLog(prefs.getString("userName"), selFileName, "Upload", "Created Zip file " + selFileName + ".zip");
				queueUpload(data);
			}


		} catch (Exception e) {
			e.printStackTrace();
		}
		return "0";
	}

	/**
	 * Any request returning result code 1 removes the form named by selectedName, which is the one
	 * long-pressed before Reject_Form opened.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// on result code 1, remove the selected form from our list and update the adapter
		if (resultCode == 1) {
			if (formNames.contains(selectedName)) {
				if (formNames.remove(selectedName)) {
					listAdapter.notifyDataSetChanged();
				}

			}
		}
	}

	/**
	 * Sets up the buttons, reconnects any task kept from the previous instance, then builds the
	 * list from the database.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.list_layout);
		dialogs = new DialogHelper(this);
		boldFont = Typeface.createFromAsset(this.getAssets(),
				"fonts/Roboto-Bold.ttf");
		lightFont = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Light_1.ttf");
		// Both this button and countButton only close the screen with the same slide animation.
		RippleView closeButton = findViewById(R.id.btn_count);

		closeButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
				overridePendingTransition(R.anim.right_to_left,
						R.anim.right_to_left_exit);
			}
		});

		RippleView upload = findViewById(R.id.btn_post);
		upload.setTypeface(lightFont);
		upload.setText(R.string.btn_upload);

		upload.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				uploadCheckedForms();
			}
		});
		taskHelper = new TaskProgressHandler(this, this);
		// A retained task is put back in request so that its requestCode is available when it
		// completes in this new instance.
		if (getLastNonConfigurationInstance() instanceof KycTask)
			request = (KycTask) getLastNonConfigurationInstance();
		taskHelper.attachTask(getLastNonConfigurationInstance());

		RippleView back = findViewById(R.id.btn_reset);
		back.setVisibility(View.GONE);

		View searchView = findViewById(R.id.searchView);
		searchView.setVisibility(View.GONE);

		countButton = findViewById(R.id.btn_back);
		countButton.setTypeface(lightFont);
		countButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.right_to_left,
						R.anim.right_to_left_exit);
			}
		});

		savedFormsDb = new CustomerDatabase(this);
		int count = savedFormsDb.countCustomers(1, 0);
		if (count > 0) {
			countButton.setText(getString(R.string.saved_caf_btn) + " (" + count + ")");
		} else {
			countButton.setText(getString(R.string.saved_caf_btn));
		}

		prefs = new SettingsStore(this);

		selectedForms = new ArrayList();
		// Only forms stored with flag 1 are listed; formNames copies the keys in the map's order.
		savedFormsMap = savedFormsDb.getJobIdsByReprocessed(1);
		formNames = new ArrayList(savedFormsMap.keySet());

		// Same multiple-choice rows as the platform layout, drawn with white text.
		listAdapter = new ArrayAdapter(this,
				android.R.layout.simple_list_item_multiple_choice, formNames) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				//Get the Item from ListView
				View view = super.getView(position, convertView, parent);
				// Initialize a TextView for ListView each Item
				TextView tv = view.findViewById(android.R.id.text1);
				// Set the text color of TextView (ListView Item)
				tv.setTextColor(Color.WHITE);
				return view;
			}
		};
		setListAdapter(listAdapter);
		// Offline mode is on only when connectmode equals "offline", ignoring case.
		if (prefs.getString("connectmode").equalsIgnoreCase("offline")) {
			offlineMode = true;
		} else {
			offlineMode = false;
		}
		onboardUrl = prefs.getString("OnboardURL");
		alerts = new DialogHelper(this);
		ListView listView = getListView();
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		listView.setItemsCanFocus(false);
		listView.setTextFilterEnabled(true);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView parent, View view, int position, long id) {
				logItemClick(view, position, id);
			}
		});
		listView.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView parent, View view,
										   int position, long id) {
				return handleLongItemClick(view, position, id);
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back closes the screen with the slide animation; the key is still passed on to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.right_to_left,
					R.anim.right_to_left_exit);
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// OnboardURL is read again on each resume, so a URL changed on another screen is used by
		// the next upload.
		onboardUrl = prefs.getString("OnboardURL");
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		// Hands the running task to the next instance; onCreate picks it up again through
		// attachTask.
		return taskHelper.releaseTask();
	}
}
