/*
 * Runs a SIM delivery screen in three server-checked steps, each sent through executeRequest and
 * answered in onTaskComplete, which picks its branch from requestTask.requestCode. A reference
 * number is validated first (code 100); on success the screen shows the GSM section, fills the GSM
 * and Aadhaar fields and keeps the expected OTP, transaction id, delivery charges and plan in
 * fields. The SIM number then comes from one of two scanners and is validated (code 102), which
 * reveals the result section with coordinates copied from LocationService. Submit adds plan amount
 * and charges and sends everything collected so far (code 103). LocationService is started in
 * onCreate and stopped after SIM validation and in onDestroy.
 */
package com.ixvofen.uniserve_sanchar_aadhaar;

import com.google.android.gms.common.ConnectionResult;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.location.LocationManager;
import android.media.ExifInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.LocationService;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import aadhaar.AuditLogger;
import aadhaar.BackgroundTask;
import aadhaar.DialogHelper;
import aadhaar.KycTask;
import aadhaar.MediaDirFinder;
import aadhaar.NetworkChecker;
import aadhaar.SettingsStore;
import aadhaar.TaskCallback;
import aadhaar.TaskProgressHandler;
import aadhaar.UrlMapper;
import aadhaar.XmlParser;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Element;

/**
 * Server replies arrive through the TaskCallback method onTaskComplete, and camera, scanner and
 * location-settings results arrive through onActivityResult; both read and write the shared fields
 * below, so the order of the steps decides what each request carries.
 */
public class SimDeliveryActivity extends Activity implements TaskCallback {

	/**
	 * Latest task started by executeRequest; onTaskComplete reads requestCode from this field
	 * rather than from the task it is given, so it must refer to the task whose result is being
	 * handled.
	 */
	KycTask requestTask;
	SettingsStore prefs;
	private TaskProgressHandler taskRunner;
	Typeface boldFont, lightFont;
	EditText gsmInput,aadhaarInput,otpInput,latitudeInput,longitudeInput,refNoInput,simNoInput;
	RippleView validateRefButton,verifyOtpButton;
	LinearLayout  gsmSection,otpSection,qrSection,resultLayout;
	/**
	 * Request codes for startActivityForResult; onActivityResult tells results apart by them, so
	 * they must stay distinct from locationRequestCode and from the scanner library's
	 * IntentIntegrator.REQUEST_CODE.
	 */
	int liveFaceRequestCode =1,barcodeRequestCode=2;
	String onboardUrl;
	ImageView photoView;
	boolean photoCaptured = false;
	InputMethodManager inputMethodManager;
	DialogHelper dialogHelper;
	
	/**
	 * Filled from the reference-number response: otpValue is the OTP the entered code is compared
	 * with, altTxnId and altContactNo go back on submit, and delCharges starts at "0" so the
	 * submit sum can still parse when the server sends no charges.
	 */
	String otpValue="",altContactNo="",altTxnId="",delCharges="0";
	
	/**
	 * Base name of the live face image; every capture writes to the same file name, so a new photo
	 * replaces the previous one.
	 */
	String faceFileBaseName="LiveFace";
	/**
	 * IMSI taken from the DATA object of the SIM validation response; stays empty when DATA is
	 * absent and is sent as is on submit.
	 */
	String imsi="";
	
	TextView titleView;
	
	// frc variables
	GoogleApiClient googleApiClient;
	/**
	 * Maps a plan name to a map with keys FRC_ID, FRC_NAME, FRC_AMT, FRC_DESC and FRC_CATEGORY;
	 * lookups on dropdown selection use the name, so two plans with the same name share one entry.
	 */
	HashMap frcDetails;
	/**
	 * Backing list for the plan dropdown adapter; it holds names only and may repeat a name that
	 * the map stores once.
	 */
	List frcNames;
	AutoCompleteTextView frcInput;
	/**
	 * Plan currently chosen, either set by the reference-number response or by a dropdown pick;
	 * frcAmount must parse as an int or submission stops.
	 */
	String frcId="",frcName="",frcAmount="",frcDesc="";
	File faceFile = null;
	/**
	 * Recomputed on each submit press as frcAmount plus delCharges and sent as TOTAL_AMOUNT.
	 */
	int totalAmount = 0;
	
	// location related
		int locationRequestCode = 199;
	
	/**
	 * Returns the largest power of two that keeps both halved dimensions at or above the requested
	 * size. Example: outHeight 2000, outWidth 1500, request 500x500 gives halves 1000 and 750; at
	 * 1 both pass so it doubles to 2, at 2 the width test 375 >= 500 fails, so 2 is returned and
	 * the image decodes at about 1000x750. An image already within the bounds returns 1.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
            int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            // Calculate ratios of height and width to requested height and width
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) >= reqHeight
                    && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }
	
	/**
	 * Decodes in two passes: the first only reads the dimensions into options without allocating
	 * pixels, the second decodes with the computed sample size. BitmapFactory.decodeFile returns
	 * null when the file cannot be decoded, and that null is passed back to the caller.
	 */
	public static Bitmap decodeSampledBitmap(File file,int reqWidth, int reqHeight) {

	    // First decode with inJustDecodeBounds=true to check dimensions
	    final BitmapFactory.Options options = new BitmapFactory.Options();
	    options.inJustDecodeBounds = true;
	    BitmapFactory.decodeFile(file.getAbsolutePath(), options);

	    // Calculate inSampleSize
	    options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
	    
	    
	    // Must be reset before the real decode, because while it is true the decoder returns no
	    // bitmap.
	    options.inJustDecodeBounds = false;
	    Bitmap scaledBitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
	                         
	    return scaledBitmap;
	}
	/**
	 * Builds and connects the location client once, guarded by the null check, then asks whether
	 * the device settings satisfy a high-accuracy request. When the status code is 6 the platform
	 * resolution dialog is shown and its outcome comes back to onActivityResult under
	 * locationRequestCode; any other status code is ignored.
	 */
	private void initLocationUpdates() {

		if (googleApiClient == null) {
			googleApiClient = new GoogleApiClient.Builder(this)
					.addApi(LocationServices.API)
					.addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {

						@Override
						public void onConnectionSuspended(int i) {
							// A suspended connection is simply reconnected.
							googleApiClient.connect();
						}

						@Override
						public void onConnected(Bundle bundle) {
						}
					})
					.addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
						@Override
						public void onConnectionFailed(ConnectionResult connectionResult) {
							Log.d("Location error",
									"Location error " + connectionResult.getErrorCode());
						}
					}).build();
			googleApiClient.connect();
			final LocationRequest locationRequest = LocationRequest.create();
			locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
			// Intervals are in milliseconds: 30 seconds normally, never faster than 5 seconds.
			locationRequest.setInterval(30 * 1000);
			locationRequest.setFastestInterval(5 * 1000);
			LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
					.addLocationRequest(locationRequest);
			// Asks for the settings dialog to be shown whenever settings need changing.
			builder.setAlwaysShow(true);

			LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build()).setResultCallback(new ResultCallback() {

				@Override
				public void onResult(Result result) {
					onSettingsResult((LocationSettingsResult) result);
				}

				public void onSettingsResult(LocationSettingsResult result) {
					final Status status = result.getStatus();
					switch (status.getStatusCode()) {
					case 6:
						// Location settings are not satisfied. But could be
						// fixed by showing the user
						// a dialog.
						try {
							// Show the dialog and check the result in onActivityResult().
							status.startResolutionForResult(SimDeliveryActivity.this,
									locationRequestCode);
						} catch (IntentSender.SendIntentException e) {
							// Ignore the error.
						}
						break;
					}
				}

			});
		}
	}
	/**
	 * Returns -1 when the package lookup fails; the value is sent as the VERSION_CODE string in
	 * each request body.
	 */
	private int getVersionCode(){
		int versionCode = -1;
		try {
			versionCode = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES).versionCode;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionCode;
	}
	/**
	 * Returns the EXIF orientation tag, 1 when the tag is absent and 0 when the file cannot be
	 * read; the rotation switch in onActivityResult only acts on 90, 180 and 270 values, so both
	 * fallbacks leave the image unrotated.
	 */
	private int getExifOrientation(String src) {
	    int orientation = 0;
	    try {
	        orientation = new ExifInterface(src).getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
	    }  catch(Exception e) {
	        e.printStackTrace();
	    }

	    Log.d("image Orientaion", "got orientation "+orientation);
	    return orientation;
	}
	
	// Extract a tag's text value from the xml
		private String getXmlValue(String val, Element element) {
			return element.getElementsByTagName(val).item(0).getChildNodes().item(0).getNodeValue();
		}
	// GPS provider availability
		private boolean isGpsEnabled(Context context) {
			LocationManager locationManager = ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));

			if (locationManager == null) {
				return false;
			}

			List<String> providers = locationManager.getAllProviders();

			if (providers == null) {
				return false;
			}

			return providers.contains(LocationManager.GPS_PROVIDER);
		}
	/**
	 * Builds a header such as welcome text plus user name, then zone code, circle short code and
	 * (S) or (P), joined by slashes, and shows it only when Username_on_screen is "true". When
	 * AadharLoginFlag is "1" the last four characters of userName1 are appended after a dash, so a
	 * name shorter than four characters throws here; an empty flag counts as "0". (S) is used when
	 * OnboardURL is not one of the base URLs known to UrlMapper, (P) otherwise.
	 */
	private void setHeaderText(Context context) {
		 
		final RippleView tv_header = (RippleView)findViewById(R.id.header_Name);
		tv_header.setTypeface(boldFont);
		tv_header.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		tv_header.setSelected(true);
		tv_header.setSingleLine(true);
		
		SettingsStore prefs = new SettingsStore(context);
		
		String aadharFlag = prefs.getString("AadharLoginFlag");

		if (aadharFlag.isEmpty()) {
			aadharFlag = "0";
		}

		String name = prefs.getString("userName1");
		String headerName;
		if (aadharFlag.equalsIgnoreCase("1"))
			headerName = getResources().getString(R.string.welcome) + " "
					+ prefs.getString("userName1") + "-"
					+ name.substring(name.length() - 4, name.length());
		
		else
			headerName = getResources().getString(R.string.welcome) + " "
					+ prefs.getString("userName1");
		
	
		String head_pro = "";
		if (!UrlMapper.getInstance2(this).containsBaseUrl(prefs.getString("OnboardURL"))) {
			head_pro = "(S)";
		} else {
			head_pro = "(P)";
		}
		String headerApp_name = headerName + "/"
				+ prefs.getString("CircleZoneCode") + "/"
				+ prefs.getString("CircleShortCode") + "/" + head_pro;
		
		String visibility = prefs.getString("Username_on_screen");

		if (visibility.equalsIgnoreCase("true")) {

			tv_header.setText(headerApp_name);
			tv_header.setVisibility(View.VISIBLE);
		} else {
			tv_header.setVisibility(View.GONE);
		}

	}
	
	/**
	 * Handles every server reply. A cancelled task gives a toast; otherwise a non-String or empty
	 * result gives a "Server Problem" toast, and a JSON body is routed by request code. Within
	 * each branch STATUS "0" is success, "1" opens an info dialog of type "3" and any other value
	 * a failure dialog of type "1". Any exception, including a missing MESSAGE or STATUS key, ends
	 * in the KYT_Server_Problem toast.
	 */
	@Override
	public void onTaskComplete(BackgroundTask task) {
		
	
		// handle if a pending request is cancelled
		if (task.isCancelled()) {
			dialogHelper.showToast(getString(R.string.poledout));
			
		} else {

			try {
				// get result and check error
				Object result = task.get();
				String strResult = result instanceof String ? (String) result
						: null;

				// get actual request code
				final int reqCode = requestTask.requestCode;
				String message = "";
				String status="";
				
				System.out.println("strResult received for request : "+reqCode);
				AuditLogger.writeLog(prefs.getString("userName"),"phoneverify","OnTask","Result received for request : "+reqCode);
				
				if (strResult != null && strResult.length() > 0) {

					JSONObject jsonObject = new JSONObject(strResult);

					// choose handler as per request code
					if (reqCode == 100) // reference number validation
					{
						

						// getString throws when MESSAGE or STATUS is missing, which sends the
						// whole reply to the catch block below.
						message = jsonObject.getString("MESSAGE");
						status = jsonObject.getString("STATUS");

						if (status.equalsIgnoreCase("0")) {
							if (!message.isEmpty())
								dialogHelper.showToast(message);
							// Locks the reference number and hides its button so the validated
							// number cannot change before submission, then reveals the GSM
							// section.
							refNoInput.setEnabled(false);
							validateRefButton.setVisibility(View.GONE);
							
							gsmSection.setVisibility(View.VISIBLE);
							gsmInput.setText(jsonObject.optString("GSM_NO"));
							aadhaarInput.setText(jsonObject.optString("AADHAAR_NO"));
							altContactNo = jsonObject.optString("ALT_CON_NO");
							otpValue = jsonObject.optString("ALT_NO_OTP");
							altTxnId = jsonObject.optString("ALT_OTP_TXN_ID");
							// optString gives "" for absent keys, except DEL_CHARGES which falls
							// back to "0" so the submit sum still parses.
							delCharges = jsonObject.optString("DEL_CHARGES", "0");
							// FRC Details
							frcId = jsonObject.optString("FRC_ID");
							frcName = jsonObject.optString("FRC_NAME");
							frcAmount = jsonObject.optString("FRC_AMOUNT");

							// Registers the server-assigned plan as a dropdown entry with the same
							// keys used by the FRC list reply, so the item-click lookup and
							// submission read it the same way.
							HashMap<String, String> details = new HashMap<String, String>();
							details.put("FRC_ID", frcId);
							details.put("FRC_NAME", frcName);
							details.put("FRC_AMT", frcAmount);
							details.put("FRC_DESC", "");
							details.put("FRC_CATEGORY","");
							
							// populate the dropdown
							frcDetails.put(frcName, details);
							frcNames.add(frcName);

								// The plan field is filled and disabled, so the agent cannot pick
								// a different plan after reference validation.
								frcInput.setText(frcName);
								frcInput.setEnabled(false);
							

							
					
									// A new adapter is set so the dropdown reflects the updated
									// frcNames list.
									ArrayAdapter adapter = new ArrayAdapter(
											getApplicationContext(),
											R.layout.dropdown_item, frcNames);
									frcInput.setAdapter(adapter);
								
							// Hides the keyboard that may still be open from typing the reference
							// number.
							inputMethodManager.hideSoftInputFromWindow(frcInput.getWindowToken(), 0);
							
							
							
							
						} else {
							if (status.equalsIgnoreCase("1")) {
								dialogHelper.showStatusDialog(getResources().getString(R.string.info), message,
										"3");
							} else {
								dialogHelper.showStatusDialog(getResources().getString(R.string.failure), message,
										"1");
							}

						}

					} else if (reqCode == 101) // OTP verification
					{
						message = jsonObject.getString("MESSAGE");
						status = jsonObject.getString("STATUS");
						if (status.equalsIgnoreCase("0")) {
							if (!message.isEmpty())
								dialogHelper.showToast(message);
							// Success locks the OTP field, hides the verify button and shows the
							// OTP section, the same state the local OTP check in onCreate
							// produces.
							otpInput.setEnabled(false);
							verifyOtpButton.setVisibility(View.GONE);
							otpSection.setVisibility(View.VISIBLE);
							
						} else {
							if (status.equalsIgnoreCase("1")) {
								dialogHelper.showStatusDialog(getResources().getString(R.string.info), message,
										"3");
							} else {
								dialogHelper.showStatusDialog(getResources().getString(R.string.failure), message,
										"1");
							}
						}
						
					}
					else if (reqCode == 102) // SIM number validation
					{

						message = jsonObject.getString("MESSAGE");
						status = jsonObject.getString("STATUS");
						if (status.equalsIgnoreCase("0")) {
							if (!message.isEmpty())
								dialogHelper.showToast(message);
							
							// DATA is optional; without it imsi keeps its previous value.
							if (jsonObject.has("DATA")) {

								JSONObject rcdetails = jsonObject
										.getJSONObject("DATA");
								if ( rcdetails != null){
									imsi = rcdetails.optString("IMSI");
									
								}
							}
							// Coordinates are copied from LocationService's static text fields at
							// this moment; submission later refuses to proceed while either field
							// is empty.
							latitudeInput.setText(LocationService.latitudeText);
							longitudeInput.setText(LocationService.longitudeText);
							
							qrSection.setVisibility(View.GONE);
							resultLayout.setVisibility(View.VISIBLE);	
							
							// Location updates stop once the SIM is validated, since the
							// coordinates are already copied into the fields.
							Intent i = new Intent(SimDeliveryActivity.this, LocationService.class);
							stopService(i);
						} else {
							if (status.equalsIgnoreCase("1")) {
								dialogHelper.showStatusDialog(getResources().getString(R.string.info), message,
										"3");
							} else {
								dialogHelper.showStatusDialog(getResources().getString(R.string.failure), message,
										"1");
							}
						}
						
					}else if (reqCode == 103) // SIM delivery job submission
					{

						message = jsonObject.getString("MESSAGE");
						status = jsonObject.getString("STATUS");
						if (status.equalsIgnoreCase("0")) {
							
							// Success uses the activity's own dialog whose OK button closes this
							// screen.
							showSuccessDialog(getResources().getString(R.string.success),message,"0");
							
						} else {
							if (status.equalsIgnoreCase("1")) {
								dialogHelper.showStatusDialog(getResources().getString(R.string.info), message,
										"3");
							} else {
								dialogHelper.showStatusDialog(getResources().getString(R.string.failure), message,
										"1");
							}
						}
						
					}
					
					// Checked with a separate if rather than else if; the codes differ, so at most
					// one branch handles a reply.
					if (reqCode == 12) // FRC list
					{

						if (!strResult.equalsIgnoreCase("Server Prolem")
								&& !strResult.equalsIgnoreCase("")) {

							JSONObject responseJson = new JSONObject(strResult);

							if (responseJson.has("STATUS")) {
								status = responseJson.getString("STATUS");
							}

							if (responseJson.has("MESSAGE")) {
								message = responseJson.getString("MESSAGE");
							}

							if (status.equalsIgnoreCase("0")) {

								if (responseJson.has("DATA")) {
									
									// Both collections are cleared before refilling, so each FRC
									// list reply replaces all earlier plans, including one set by
									// the reference-number step.
									frcDetails.clear(); // clear frc details
									frcNames.clear(); // clear frc details
									
									JSONArray jsonarray = responseJson
											.getJSONArray("DATA");
									for (int i = 0, size = jsonarray.length(); i < size; i++) {
										JSONObject jsonobject = jsonarray
												.getJSONObject(i);

										HashMap<String, String> details2 = new HashMap<String, String>();
										
										// FRC Details
										details2.put("FRC_ID", jsonobject.getString("FRC_ID"));
										details2.put("FRC_NAME", jsonobject.getString("FRC_NAME"));
										details2.put("FRC_AMT", jsonobject.getString("FRC_AMT"));
										details2.put("FRC_DESC", jsonobject.getString("FRC_DESC"));
										details2.put("FRC_CATEGORY", jsonobject.optString("FRC_CATEGORY"));
										
										
										// populate the dropdown
										frcDetails.put(jsonobject.getString("FRC_NAME"), details2);
										frcNames.add(jsonobject.getString("FRC_NAME"));
									}
									
										// The adapter is replaced so the dropdown shows the
										// rebuilt list.
										ArrayAdapter adapter = new ArrayAdapter(
												getApplicationContext(),
												R.layout.dropdown_item, frcNames);
										frcInput.setAdapter(adapter);
									
					

								}

							} else if (status.equalsIgnoreCase("1")) {
								dialogHelper.showStatusDialog(getResources().getString(R.string.info), message,
										"3");
							} else {
								dialogHelper.showStatusDialog(getResources().getString(R.string.failure), message,
										"1");
							}

						} else {
							dialogHelper.showStatusDialog(getResources().getString(R.string.failure),
									getString(R.string.KYT_Server_Problem),
									"1");
							
						}
					}	

				} else {
					dialogHelper.showToast("Server Problem");
				}

			} catch (Exception e) {
				// Covers JSON errors, missing keys and failures from task.get alike with one
				// generic toast.
				Log.e("ERROR", e.toString());
				e.printStackTrace();
				dialogHelper.showToast(getString(R.string.KYT_Server_Problem));

			}
		}
	}
	
	/**
	 * Shows a translucent dialog with a rounded green heading, a tick and the message; OK
	 * dismisses it and closes the activity, while tapping outside only dismisses it and leaves the
	 * screen open. The status argument does not affect the dialog.
	 */
	public void showSuccessDialog(String title,String msg,String status) {
		final Dialog dialog = new Dialog(SimDeliveryActivity.this,R.style.Theme_Dialog_Translucent);
		dialog.setCancelable(true);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v1 = inflater.inflate(R.layout.custom_success_dialog, null,
				false);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);

		dialog.setContentView(v1);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(getResources().getColor(R.color.transparent_bg)));
		
		// Corner radius is in pixels; the shape becomes the heading background once coloured.
		GradientDrawable shape = new GradientDrawable();
		shape.setCornerRadius(10);

		LinearLayout heading = (LinearLayout) dialog
				.findViewById(R.id.ll_exit);
		TextView head = (TextView) dialog.findViewById(R.id.headingText);
		head.setText(title);
		head.setTypeface(boldFont);
		
		ImageView tick = (ImageView) dialog.findViewById(R.id.tick);
		tick.setBackgroundResource(R.drawable.tick);

		shape.setColor(Color.parseColor("#9dd31d"));
		heading.setBackgroundDrawable(shape);

		TextView message = (TextView) dialog.findViewById(R.id.tv_success_msg);
		message.setText(msg);
		message.setTypeface(lightFont);
		
		message.setTextColor(getResources().getColor(
				R.color.whiteColor));

		RippleView btnYes = (RippleView) dialog.findViewById(R.id.btn_success_ok);
		btnYes.setTypeface(lightFont);
		
		btnYes.setOnClickListener(new View.OnClickListener() {

			
			@Override
			public void onClick(View v) {
				dialog.dismiss();

				finish();
				overridePendingTransition(R.anim.activity_anim_open,
						R.anim.activity_anim_close);
			}
		});

		dialog.show();
	
	}
	
	
	/**
	 * Shows a dialog that cannot be cancelled by back or outside touch; Yes sets result code 2 for
	 * the caller and closes the screen, No and the close icon only dismiss it.
	 */
	public void showExitDialog(String msg) {
		final Dialog dialog = new Dialog(SimDeliveryActivity.this);
		dialog.setCancelable(false);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v1 = inflater.inflate(R.layout.custom_exit_dialog, null,
				false);
		dialog.setCanceledOnTouchOutside(false);

		dialog.setContentView(v1);
		
		ImageView imgClose = (ImageView) dialog.findViewById(R.id.iv_close);
		imgClose.setOnClickListener(new View.OnClickListener() {
			
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	
		TextView head = (TextView) dialog.findViewById(R.id.tv_dialog_head);
		head.setText("Exit");
		head.setTypeface(boldFont);
		
		TextView message = (TextView) dialog.findViewById(R.id.tv_exit);
		message.setText(msg);
		message.setTypeface(lightFont);

		RippleView btnYes = (RippleView) dialog.findViewById(R.id.exit_yes);
		btnYes.setTypeface(lightFont);
		btnYes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

				setResult(2);
				finish();
				overridePendingTransition(R.anim.activity_anim_open,
						R.anim.activity_anim_close);
			}
		});

		RippleView btnNo = (RippleView) dialog.findViewById(R.id.exit_no);
		btnNo.setTypeface(lightFont);
		btnNo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});

		dialog.show();
	
	}
	
	/**
	 * Resolves externalDir/KYC_Onboard/images/LiveFace/LiveFace.jpeg, creating the folders when
	 * missing. If they cannot be created the parent becomes null and Java's File constructor then
	 * treats the name as a path on its own.
	 */
	public File getLiveFaceFile(Context context) {

		// external media directory
				MediaDirFinder mediaDirFinder = new MediaDirFinder();
				String externalDir = mediaDirFinder.findExternalMediaPath(this);

		File path = new File(externalDir + "/" + "KYC_Onboard/images/" + "LiveFace");

		if (!path.exists() && !path.mkdirs()) {
			path = null;
		}
		return new File(path, faceFileBaseName + ".jpeg");
	

	}

	/**
	 * Scales the bitmap to fit within 150 high and 300 wide, keeping proportions, and shows it.
	 * Example: width 375, height 500 gives min(150/500, 300/375) = 0.3, so the preview is 112x150.
	 * The input bitmap is recycled, so the caller must finish with it first; photoCaptured becomes
	 * true only when this succeeds.
	 */
	public void showPhotoPreview(Bitmap bitmap) {

		try {

			// Resize bitmap as per maximum target size
			float ratio = Math
					.min((float) 150 / bitmap.getHeight(), (float) 300
							/ bitmap.getWidth());

			Bitmap resizedBitmap = Bitmap.createScaledBitmap(
					bitmap,
					(int) (bitmap.getWidth() * ratio),
					(int) (bitmap.getHeight() * ratio), false);
			bitmap.recycle();

			photoView.setAdjustViewBounds(true);
			photoView.setBackgroundDrawable(null);
			photoView.setImageBitmap(resizedBitmap);
			photoView.setMaxHeight(150);
			photoView.setMaxWidth(300);

			photoCaptured = true;
			

			
		} catch (Exception e) {
			Log.e("ERROR", e.toString());
			e.printStackTrace();

		} catch (Error er) {
			Log.e("ERROR", er.toString());
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.msg_error_in_reading_camera_Image), Toast.LENGTH_LONG).show();
			er.printStackTrace();

		}

	}
	/**
	 * Takes an array of request code, URL and JSON body; the previous task is cleared from the
	 * runner before the new one is stored and started, and its result returns through
	 * onTaskComplete.
	 */
	public void executeRequest(String[] request) {
		taskRunner.clearTask();
		requestTask = new KycTask(getResources(), request);
		taskRunner.runTask(requestTask);
	}

	/**
	 * Order matters here: prefs, dialogHelper and taskRunner are built before the retained task is
	 * attached, and frcNames exists before the dropdown adapter binds to it.
	 */
	@Override
	protected void onCreate(Bundle savedState) {
		super.onCreate(savedState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_sim_delivery);
		
		boldFont = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Bold.ttf");
		lightFont = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Light_1.ttf");
		
		prefs = new SettingsStore(this);
		dialogHelper = new DialogHelper(this);
		
		onboardUrl = prefs.getString("OnboardURL");

		taskRunner = new TaskProgressHandler(this, this);

		// attach task to activity on orientation changes
		requestTask = (KycTask) getLastNonConfigurationInstance();
		taskRunner.attachTask(getLastNonConfigurationInstance());
		
		inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);

		
		setHeaderText(this);
		final RippleView tv_headerName2 = (RippleView) findViewById(R.id.header_name2);
		tv_headerName2.setText("SIM Delivery Authentication");
		tv_headerName2.setTypeface(boldFont);

		// Help, profile and home controls are hidden on this screen; back opens the exit
		// confirmation instead of leaving at once.
		findViewById(R.id.btn_help).setVisibility(View.GONE);

		((RippleView) findViewById(R.id.profile_Image)).setVisibility(View.GONE);
		((RippleView) findViewById(R.id.image_home)).setVisibility(View.GONE);

		((RippleView) findViewById(R.id.back_Button))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						showExitDialog(getString(R.string.exittitle));

					}
				});

		frcDetails = new HashMap();
		titleView = (TextView)findViewById(R.id.tv_title);
		frcNames = new ArrayList();
		refNoInput = (EditText) findViewById(R.id.et_refNumber);
		gsmSection = (LinearLayout) findViewById(R.id.simSection);
		otpSection = (LinearLayout) findViewById(R.id.otpSection);
		// Initial state: the OTP and result sections are hidden and the QR section is shown; later
		// steps reveal sections in turn.
		otpSection.setVisibility(View.GONE);
		resultLayout=(LinearLayout) findViewById(R.id.resultLayout);
		resultLayout.setVisibility(View.GONE);
		gsmInput = (EditText) findViewById(R.id.et_gsm);
		aadhaarInput  = (EditText) findViewById(R.id.et_aadhaar);
		otpInput = (EditText) findViewById(R.id.et_otp);
		latitudeInput= (EditText) findViewById(R.id.et_latitude);
		longitudeInput  = (EditText) findViewById(R.id.et_longitude);
		simNoInput = (EditText) findViewById(R.id.et_simno);
		validateRefButton = (RippleView) findViewById(R.id.valReferenceButton);
		
		validateRefButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The reference number must be non-empty and at least three characters before the
				// server is asked.
				if (refNoInput.getText().toString().isEmpty()) {
					refNoInput.setError(Html
							.fromHtml("<font  color='black'><big>This field should not be Empty</big></font>"));
					return;
				}
				if(refNoInput.getText().toString().length() < 3){
					refNoInput.setError(Html
							.fromHtml("<font  color='black'><big> Please enter valid Reference number</big></font>"));
					return;
				}
	
				
				validateRefNo();
			}
		});
		
		verifyOtpButton = (RippleView) findViewById(R.id.otpSubButton);
		verifyOtpButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (otpInput.getText().toString().isEmpty()) {
					otpInput.setError(Html
							.fromHtml("<font  color='black'><big>This field should not be Empty</big></font>"));
					return;
				}
				// The OTP must be at least six characters and must equal otpValue from the
				// reference-number reply; the check is local and sends nothing to the server.
				if(otpInput.getText().toString().length() < 6){
					otpInput.setError(Html
							.fromHtml("<font  color='black'><big> Please enter valid OTP</big></font>"));
					return;
				}
				
				if(!otpInput.getText().toString().equals(otpValue)){
					// A mismatch clears the field so the agent retypes the whole code.
					otpInput.setText("");
					dialogHelper.showToast("OTP Mismatch");
					return;
				}
				
				// Reproduces the success state of the OTP branch in onTaskComplete.
				otpInput.setEnabled(false);
				verifyOtpButton.setVisibility(View.GONE);
				otpSection.setVisibility(View.VISIBLE);
				
			}
		});
		
	
		photoView = (ImageView) findViewById(R.id.pictureView);
		photoView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// create parent dir if its not existing
				faceFile = getLiveFaceFile(getApplicationContext());	
				Intent i = new Intent(SimDeliveryActivity.this, FaceTracker2.class);
				i.putExtra("FILEPATH", faceFile.getAbsolutePath());
				i.putExtra("TIMESTAMP", "");
				i.putExtra("CAFNO", "");
				i.putExtra("CTOPUPNo", "");
		        i.putExtra("POS_CODE", "");
				startActivityForResult(i, liveFaceRequestCode);
				overridePendingTransition(R.anim.slide_up_anim,R.anim.push_down_out);
				
			}
		});
		
		qrSection = (LinearLayout) findViewById(R.id.simQrCodeButton);
		qrSection.setVisibility(View.VISIBLE);
		qrSection.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Starts the ZXing scanner for all code types on camera 0; its result arrives
				// under IntentIntegrator.REQUEST_CODE.
				IntentIntegrator scanIntegrator = new IntentIntegrator(SimDeliveryActivity.this);
				scanIntegrator.setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES);
				scanIntegrator.setPrompt("Scan a barcode");
				scanIntegrator.setCameraId(0);
				scanIntegrator.setBeepEnabled(true);
			  	scanIntegrator.setBarcodeImageEnabled(true);
				scanIntegrator.initiateScan();
				
			}
		});
		
		RippleView simBarButton = (RippleView) findViewById(R.id.simBarcodeButton);
		simBarButton.setVisibility(View.VISIBLE);
		simBarButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// BarcodeReader returns the scanned text in the SCAN_RESULT extra under
				// barcodeRequestCode.
				Intent intent = new Intent(SimDeliveryActivity.this.getApplicationContext(),BarcodeReader.class);
				startActivityForResult(intent, barcodeRequestCode);
				overridePendingTransition(R.anim.slide_up_anim,R.anim.push_down_out);

				
			}
		});
		
		RippleView submitButton = (RippleView) findViewById(R.id.btn_aadhar_Submit);
		submitButton.setVisibility(View.VISIBLE);
		submitButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Coordinates are only filled after SIM validation or a photo capture, so
				// submission is blocked until one of those has happened.
				if ( latitudeInput.getText().toString().isEmpty() || longitudeInput.getText().toString().isEmpty()) {

					dialogHelper.showToast("We were unable to obtain your current location.");
					return;
				}
				
				totalAmount = 0;
					
					// Example: frcAmount "199" and delCharges "50" give 249. An empty or
					// non-numeric amount, such as when no plan was chosen, throws and stops
					// submission with a toast.
					try {
						totalAmount = Integer.parseInt(frcAmount)
								+ Integer.parseInt(delCharges);
					} catch (Exception e) {
						e.printStackTrace();
						dialogHelper.showToast("Invalid amount details, unable to submit.");
						return;
					}
				
				
				
				String amount = frcAmount;
				String charges = delCharges;
				int toatal_amount = totalAmount;

				String submitted = "";
				
				// Submits with empty CTOPUP and MPIN values.
				submitSimDelivery(submitted, "");
				
			}
		});
		
		
		frcInput = (AutoCompleteTextView) findViewById(R.id.et_frcInputBox);
		frcInput.setTypeface(lightFont);
		// Suggestions appear after one typed character; a click on the field shows the full list
		// regardless.
		frcInput.setThreshold(1);
		
		// populate the dropdown
			ArrayAdapter adapter = new ArrayAdapter(this,
					R.layout.dropdown_item, frcNames);
			frcInput.setAdapter(adapter);
		frcInput.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				frcInput.showDropDown();

			}

		});
		
		frcInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Looks the picked name up in frcDetails and copies id, amount and description
				// into the fields submission reads.
				frcName = (String) parent.getItemAtPosition(position);
				HashMap<String, String> frcDetail = (HashMap<String, String>) frcDetails
						.get(frcName);
				
				frcAmount = frcDetail.get("FRC_AMT");
				frcId = frcDetail.get("FRC_ID");
				frcDesc = frcDetail.get("FRC_DESC");
				
				inputMethodManager.hideSoftInputFromWindow(frcInput.getWindowToken(), 0);
				
				
				
			}
		});
		
		// location details
		try {
			LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			// finish() does not end onCreate, so the code after this check and the service start
			// still run on a device without GPS.
			if (!isGpsEnabled(SimDeliveryActivity.this)) {

				Toast.makeText(SimDeliveryActivity.this, "Gps not Supported", Toast.LENGTH_SHORT)
						.show();

				finish();

			}
			// GPS exists but is switched off, so the settings check in initLocationUpdates prompts
			// the agent to enable it.
			if (!locationManager
					.isProviderEnabled(LocationManager.GPS_PROVIDER)
					&& isGpsEnabled(SimDeliveryActivity.this)) {
				Log.e("devuser", "Gps not enabled");
				initLocationUpdates();
			} else {
				Log.e("devuser", "Gps already enabled");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			// LocationService supplies the coordinate text read after photo capture and SIM
			// validation.
			Intent i = new Intent(this, LocationService.class);
			startService(i);
		} catch (Exception e) {
			e.printStackTrace();
			AuditLogger.writeLog("SimDeliveryActivity","oncreate","Exception",e.toString());
		}		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Disconnects the location client only if initLocationUpdates created it, and stops the
		// location service in case SIM validation did not.
		if (googleApiClient != null) {
			googleApiClient.disconnect();
		}
		Intent i = new Intent(SimDeliveryActivity.this, LocationService.class);
		stopService(i);
	}
	
	/**
	 * Builds the reference-number request from stored profile values plus REF_NO and POS_UID and
	 * sends it with code 100 to PrimaryUrl plus the service path. Any exception while building is
	 * only printed, so no request is sent and the agent sees nothing.
	 */
	public void validateRefNo() {
		try {
			JSONObject jobject = new JSONObject();
			
			jobject.put("USER_ID", prefs.getString("UserId"));
			jobject.put("USER_TYPE", prefs.getString("UserFlag"));
			jobject.put("CIRCLE_CODE", prefs.getString("CircleCode"));
			jobject.put("USER_FLAG", prefs.getString("UserFlag"));
			jobject.put("DB_LINK", prefs.getString("DBLink"));
			jobject.put("BO_DBLink", prefs.getString("BODbLink"));
			jobject.put("SOURCE", "M");
			jobject.put("CIRCLE_SHORT_CODE", prefs.getString("CircleShortCode"));
			jobject.put("MAPPING_CODE",       prefs.getString("MappingCode"));
		 	jobject.put("MappingCode",       prefs.getString("MappingCode"));
			jobject.put("SSA_CODE",           prefs.getString("SSACode"));
			jobject.put("SALES_CHANNEL_ID",   prefs.getString("SalesChannelID"));
			jobject.put("SSA_NAME",           prefs.getString("SSAName"));
			jobject.put("ZONE_CODE",		  prefs.getString("CircleZoneCode"));
			jobject.put("JOB_SOURCE",		  "M");
			
			jobject.put("SS_CODE",		  prefs.getString("UserCode"));
			jobject.put("AGENT_IDENT_TYPE",   prefs.getString("AgentIdentificationType"));
			jobject.put("DEALER_TYPE", prefs.getString("Deler_Type"));
			
			// If the package lookup throws, neither APP_VERSION nor VERSION_CODE is added, since
			// VERSION_CODE is put after the lookup.
			try {
			   jobject.put("APP_VERSION",getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES).versionName);
			   jobject.put("VERSION_CODE", ""+getVersionCode());

			} catch (PackageManager.NameNotFoundException e) {
				   e.printStackTrace();

			}
			jobject.put("REF_NO", refNoInput.getText().toString());
			jobject.put("POS_UID", prefs.getString("UserId"));
			
			// Element order is fixed: request code, URL, JSON body, as executeRequest and KycTask
			// receive them.
			String[] aadharReqParams = new String[3];
			aadharReqParams[0] = "100";// request code
			aadharReqParams[1] =  prefs.getString("PrimaryUrl")
					+ "/skyc-services/api/otp/validateREFNO";
			
			AuditLogger.writeLog(prefs.getString("userName"),"phoneverify","validateREVOTP","URL : "+aadharReqParams[1]);
			aadharReqParams[2] = jobject.toString();
			AuditLogger.writeLog(prefs.getString("userName"),"phoneverify","validateREVOTP","URL : "+aadharReqParams[1]);
			executeRequest(aadharReqParams);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sends the stored profile values with GSM_NO from the reference step and SIM_NO from the scan
	 * under code 102; onActivityResult calls it only for a 19-character SIM number when the
	 * network is connected.
	 */
	public void validateSimNo() {
		try {
			JSONObject jobject = new JSONObject();
			
			jobject.put("USER_ID", prefs.getString("UserId"));
			jobject.put("USER_TYPE", prefs.getString("UserFlag"));
			jobject.put("CIRCLE_CODE", prefs.getString("CircleCode"));
			jobject.put("USER_FLAG", prefs.getString("UserFlag"));
			jobject.put("DB_LINK", prefs.getString("DBLink"));
			jobject.put("BO_DBLink", prefs.getString("BODbLink"));
			jobject.put("SOURCE", "M");
			jobject.put("CIRCLE_SHORT_CODE", prefs.getString("CircleShortCode"));
			jobject.put("MAPPING_CODE",       prefs.getString("MappingCode"));
		 	jobject.put("MappingCode",       prefs.getString("MappingCode"));
			jobject.put("SSA_CODE",           prefs.getString("SSACode"));
			jobject.put("SALES_CHANNEL_ID",   prefs.getString("SalesChannelID"));
			jobject.put("SSA_NAME",           prefs.getString("SSAName"));
			jobject.put("ZONE_CODE",		  prefs.getString("CircleZoneCode"));
			jobject.put("JOB_SOURCE",		  "M");
			
			jobject.put("SS_CODE",		  prefs.getString("UserCode"));
			jobject.put("AGENT_IDENT_TYPE",   prefs.getString("AgentIdentificationType"));
			jobject.put("DEALER_TYPE", prefs.getString("Deler_Type"));
			
			try {
			   jobject.put("APP_VERSION",getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES).versionName);
			   jobject.put("VERSION_CODE", ""+getVersionCode());

			} catch (PackageManager.NameNotFoundException e) {
				   e.printStackTrace();

			}
			jobject.put("GSM_NO", gsmInput.getText().toString());
			jobject.put("SIM_NO", simNoInput.getText().toString());
			
			String[] aadharReqParams = new String[3];
			aadharReqParams[0] = "102";// request code
			aadharReqParams[1] =  prefs.getString("PrimaryUrl")
					+ "/skyc-services/api/otp/validateSIMNO";
			
			aadharReqParams[2] = jobject.toString();
			AuditLogger.writeLog(prefs.getString("userName"),"phoneverify","validateREVOTP","URL : "+aadharReqParams[1]);
			executeRequest(aadharReqParams);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Collects the state gathered by all earlier steps: transaction id and alternate contact from
	 * the reference reply, OTP text, coordinates, GSM, SIM and IMSI, the chosen plan and
	 * totalAmount, then sends it under code 103. totalAmount must already be set, as the submit
	 * listener does just before calling this.
	 */
	public void submitSimDelivery(String ctopup,String mpin) {
		try {
			JSONObject jobject = new JSONObject();
			
			jobject.put("USER_ID", prefs.getString("UserId"));
			jobject.put("USER_TYPE", prefs.getString("UserFlag"));
			jobject.put("CIRCLE_CODE", prefs.getString("CircleCode"));
			jobject.put("USER_FLAG", prefs.getString("UserFlag"));
			jobject.put("DB_LINK", prefs.getString("DBLink"));
			jobject.put("BO_DBLink", prefs.getString("BODbLink"));
			jobject.put("SOURCE", "M");
			jobject.put("CIRCLE_SHORT_CODE", prefs.getString("CircleShortCode"));
			jobject.put("MAPPING_CODE",       prefs.getString("MappingCode"));
		 	jobject.put("MappingCode",       prefs.getString("MappingCode"));
			jobject.put("SSA_CODE",           prefs.getString("SSACode"));
		    // SSA code is sent under both key spellings, as MAPPING_CODE is.
		    jobject.put("SSACode",           prefs.getString("SSACode"));
			jobject.put("SALES_CHANNEL_ID",   prefs.getString("SalesChannelID"));
			jobject.put("SSA_NAME",           prefs.getString("SSAName"));
			jobject.put("ZONE_CODE",		  prefs.getString("CircleZoneCode"));
			jobject.put("JOB_SOURCE",		  "M");
			
			jobject.put("SS_CODE",		  prefs.getString("UserCode"));
			jobject.put("AGENT_IDENT_TYPE",   prefs.getString("AgentIdentificationType"));
			jobject.put("DEALER_TYPE", prefs.getString("Deler_Type"));
		
			
			try {
			   jobject.put("APP_VERSION",getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES).versionName);
			   jobject.put("VERSION_CODE", ""+getVersionCode());

			} catch (PackageManager.NameNotFoundException e) {
				   e.printStackTrace();

			}
			jobject.put("TX_ID", altTxnId);
						
			jobject.put("OTP", otpInput.getText().toString());
			jobject.put("DEL_LATITUDE", latitudeInput.getText().toString());
			jobject.put("DEL_LONGITUDE", longitudeInput.getText().toString());
			jobject.put("GSM_NO", gsmInput.getText().toString());
			jobject.put("ALT_CON_NO", altContactNo);
			jobject.put("SIM_NO", simNoInput.getText().toString());
			jobject.put("IMSI", imsi);
			
			jobject.put("FRC_ID", frcId);
			jobject.put("FRC_NAME", frcName);
			jobject.put("FRC_AMOUNT", frcAmount);
			jobject.put("TOTAL_AMOUNT", totalAmount+"");
			jobject.put("CTOPUP", ctopup);
			jobject.put("MPIN", mpin);
			jobject.put("REF_NO", refNoInput.getText().toString());
			
			String[] aadharReqParams = new String[3];
			aadharReqParams[0] = "103";// request code
			aadharReqParams[1] =  prefs.getString("PrimaryUrl")
					+ "/skyc-services/api/otp/submitMobileAppJob";
			
			
			aadharReqParams[2] = jobject.toString();
			AuditLogger.writeLog(prefs.getString("userName"),"phoneverify","validateREVOTP","URL : "+aadharReqParams[1]);
			executeRequest(aadharReqParams);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Non-OK results are ignored except for the location settings dialog, where refusing closes
	 * the screen; a cancelled scan or capture therefore leaves the form unchanged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		
		// only successful results are handled; a declined location request closes the screen
		if (resultCode != RESULT_OK) {
			if(requestCode == locationRequestCode){
				finish();
				overridePendingTransition(R.anim.activity_anim_open, R.anim.activity_anim_close);
			}
			
			return;
		}

		if (requestCode == liveFaceRequestCode) {

			try {

				// The captured file is downscaled to about 500 pixels, rotated per its EXIF tag
				// and written back over itself, then previewed and the coordinates refreshed.
				String filePath = faceFile.getAbsolutePath();
				int nOrientation = getExifOrientation(filePath);
				System.out.println("nOrientation :" + nOrientation);
				Bitmap scaledBitmap = decodeSampledBitmap(new File(filePath), 500, 500);

				// Dimensions are read before rotation; createBitmap with the matrix returns the
				// rotated size, so 90 and 270 swap width and height.
				int height = scaledBitmap.getHeight(), width = scaledBitmap.getWidth();

				int rotationAngle = 0;

				Matrix matrix = new Matrix();

				switch (nOrientation) {

				case ExifInterface.ORIENTATION_ROTATE_90:
					rotationAngle = 90;
					matrix.postRotate(rotationAngle);
					scaledBitmap = Bitmap
							.createBitmap(scaledBitmap, 0, 0, width, height, matrix, true);
					break;

				case ExifInterface.ORIENTATION_ROTATE_180:
					rotationAngle = 180;
					matrix.postRotate(rotationAngle);
					scaledBitmap = Bitmap
							.createBitmap(scaledBitmap, 0, 0, width, height, matrix, true);
					break;

				case ExifInterface.ORIENTATION_ROTATE_270:
					rotationAngle = 270;
					matrix.postRotate(rotationAngle);
					scaledBitmap = Bitmap
							.createBitmap(scaledBitmap, 0, 0, width, height, matrix, true);
					break;
				}

				// Overwrites the original capture with the smaller, upright JPEG at quality 75;
				// this must happen before showPhotoPreview, which recycles scaledBitmap.
				FileOutputStream out = new FileOutputStream(faceFile.getAbsoluteFile());
				scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 75, out);
				out.flush();
				out.close();

				showPhotoPreview(scaledBitmap);
				latitudeInput.setText(LocationService.latitudeText);
				longitudeInput.setText(LocationService.longitudeText);

			} catch (IOException e) {
				e.printStackTrace();
			}

		} else if(requestCode == IntentIntegrator.REQUEST_CODE) { // request code of the QR scanner library
			try {
				IntentResult scanningResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
			   
	        if (scanningResult != null) {  
	        	if (scanningResult.getContents()==null) {
	              Toast.makeText(this, "data not found", Toast.LENGTH_LONG).show();
	            return;
	          }
	            String contents = scanningResult.getContents();
	            
	            AuditLogger.writeLog("SImDelivery","QRCODE","onActivityResult",contents);
				System.out.println("contents : "+contents);
				System.out.println("contents length : "+contents.length());
				
				// Anything under 19 characters is rejected before any XML handling.
				if(contents.length()<19)
				{
					
					dialogHelper.showStatusDialog(getString(R.string.success),"Scanning failed, try again.","4");
				}else
				{
					// For content containing "xml", everything up to the first '>' after index 0
					// is dropped and the rest is wrapped in a SIMDATA root so it parses as one
					// document; the SIM element's text then replaces the scanned content. Example:
					// a declaration followed by a SIM element becomes a SIMDATA document
					// containing that SIM element.
					if(contents.contains("xml"))
					{
							// signed QR code: wrap the xml body and read the SIM tag
							XmlParser xmlParser = new XmlParser(getApplicationContext());
							Element element = (Element) xmlParser.parseXml("<SIMDATA>" + contents.substring(contents.indexOf(">", 1) + 1) + "</SIMDATA>")
									.getElementsByTagName("SIMDATA").item(0);
							contents  = getXmlValue("SIM", element);
							
						}
					 System.out.println("contents : "+contents);
					 simNoInput.setText(contents);
					 
					 // The SIM number must be exactly 19 characters; anything else clears the
					 // field, otherwise it is validated on the server when connected.
					 if(contents.length() != 19)
					 {
						 simNoInput.setText("");
						 dialogHelper.showStatusDialog(getString(R.string.success),"Sim Number should be 19 digits","4");
					 }else{
						 
						 if(NetworkChecker.isConnected())
						 {
							 validateSimNo();
						 }else {
							 dialogHelper.showToast(getString(R.string.KYT_Server_Problem));
						 }
					 }
					
				}

				} else {
					Toast.makeText(this, "data not found", Toast.LENGTH_LONG).show();
				}
			}catch (Exception e) {
				e.printStackTrace();
    			AuditLogger.writeLog("SimDeliveryActivity", "", "Exception", e.toString());
				dialogHelper.showStatusDialog(getResources().getString(R.string.success),"QR code Scanning failed please try with manual entry","3");

			}
		} else if(requestCode == barcodeRequestCode) {
			try{
				// A missing data intent or extra throws, and the catch below reports it as a
				// failed scan.
				String contents = data.getStringExtra("SCAN_RESULT");
				
				AuditLogger.writeLog("SImDelivery","QRCODE","onActivityResult",contents);
				System.out.println("contents : "+contents);
				System.out.println("contents length : "+contents.length());
				
				if(contents.length()<19)
				{
					
					dialogHelper.showStatusDialog(getString(R.string.success),"Scanning failed, try again.","4");
				}else
				{
					if(contents.contains("xml"))
					{
							// signed QR code: wrap the xml body and read the SIM tag
							XmlParser xmlParser = new XmlParser(getApplicationContext());
							Element element = (Element) xmlParser.parseXml("<SIMDATA>" + contents.substring(contents.indexOf(">", 1) + 1) + "</SIMDATA>")
									.getElementsByTagName("SIMDATA").item(0);
							contents  = getXmlValue("SIM", element);
							
						}
					 System.out.println("contents : "+contents);
					 simNoInput.setText(contents);
					 
					 if(contents.length() != 19)
					 {
						 simNoInput.setText("");
						 dialogHelper.showStatusDialog(getString(R.string.success),"Sim Number should be 19 digits","4");
					 }else{
						 
						 if(NetworkChecker.isConnected())
						 {
							 validateSimNo();
						 }else {
							 dialogHelper.showToast(getString(R.string.KYT_Server_Problem));
						 }
					 }
					
				}
			}catch(Exception e){
				e.printStackTrace();
    			AuditLogger.writeLog("SimDeliveryActivity", "", "Exception", e.toString());
			    dialogHelper.showStatusDialog(getResources().getString(R.string.success),"QR code Scanning failed please try with manual entry","3");

			}
		}else if (requestCode == locationRequestCode && resultCode == Activity.RESULT_OK) {

			 // The agent accepted the location settings dialog, so the location service is started
			 // again to pick up GPS.
			 try {
					Intent i = new Intent(this, LocationService.class);
					startService(i);
				} catch (Exception e) {
					e.printStackTrace();
					AuditLogger.writeLog("SimDeliveryActivity","oncreate","Exception",e.toString());
				}		
			  }

	}	

	/**
	 * Hands the running task to the next instance across a configuration change; onCreate takes it
	 * back through getLastNonConfigurationInstance.
	 */
	@Override
	public Object onRetainNonConfigurationInstance() {
		return taskRunner.releaseTask();
	}
}
