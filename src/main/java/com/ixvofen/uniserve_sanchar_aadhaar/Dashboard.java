package com.ixvofen.uniserve_sanchar_aadhaar;

import aadhaar.AuditLogger;
import aadhaar.DialogHelper;
import aadhaar.DrawerController;
import aadhaar.FormConfigLoader;
import aadhaar.KycTask;
import aadhaar.ModuleManager;
import aadhaar.SettingsStore;
import aadhaar.TaskCallback;
import aadhaar.TaskProgressHandler;

import license.LicenseSetup;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.evolute.impressivedemo.GlobalPool;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.LocationService;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Dashboard extends Activity implements TaskCallback {

	/**
	 * Resolved once when the class loads and shared by all instances. It is null on devices
	 * without Bluetooth.
	 */
	public static BluetoothAdapter bluetoothAdapter = //
			BluetoothAdapter.getDefaultAdapter();
	static LicenseSetup licenseSetup = null;
	int defaultCode = 199;
	/**
	 * -9 matches none of the kyc types tested in setIconBackgrounds.
	 */
	int kycType = -9;
	String actionType = "";
	TextView headerText, circleText, dateText, menuLabel1, menuLabel2, detailText, menuLabel4,
			labelText, footerLabelT, posLabel9, posLabel10, posApprovalLabel, cafLabel;
	KycTask activityHelper;

	ImageView uploadedIcon, headerImage, checkIcon,
			ekycIcon, settingIcon, dkycIcon, draftsIcon, pwdUpdateIcon, homeIcon2, arrowIcon2,
			complaintsIcon, simLeadIcon, bulkEndUserIcon, posApprovalIcon, backIcon2;
	LinearLayout layoutRow5;

	LinearLayout layoutRow8;
	LinearLayout layoutRow9, agentLayout, mobilitySection;
	LinearLayout footerTile, ekycTile, dkycTile, reverifyTile, posApprovalTile, actionRow, existingPosTile;
	LinearLayout bulkEndUserTile, bulkLayout, pwdTile, pwdUpdateTile;
	LinearLayout cardLayoutOne;
	LinearLayout fancySection;
	LinearLayout fmsSection;
	ImageView ekycIcon2;
	ImageView frcIcon;
	ImageView homeIcon;
	ImageView mnpEditIcon;
	ImageView fancyIcon;
	ImageView menuIcon;
	ImageView arrowIcon;
	ImageView backIcon;
	public int selectedIndex = 0;
	public String selectedValue = "";
	ModuleManager moduleManager = null;
	int requestCode = 200;

	Messenger serviceMessenger = null;
	String fromScreen = "";
	DialogHelper alertHelper;
	final Context appContext = this;
	String confirmStatus = "", settingUrl = "", onboardUrl = "";

	GlobalPool globalPool = null;
	int logsDownloadState = -1;

	SettingsStore preferences;
	FormConfigLoader formConfigLoader;
	DrawerController clickListener;
	GoogleApiClient apiClient2;
	ListView menuList;
	String[] menuTitles;
	TypedArray menuIcons;
	RippleView rippleView;

	String[] requiredPermissions = { Manifest.permission.CAMERA,
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.ACCESS_COARSE_LOCATION,
			Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.READ_PHONE_STATE
	};

	/**
	 * Returns "" for null or empty input and leaves an already-capitalised string unchanged, so
	 * "kyc" becomes "Kyc" and "KYC" stays "KYC".
	 */
	private String capitalize(String str) {
		if (str != null && str.length() != 0) {
			char first = str.charAt(0);
			return Character.isUpperCase(first) ? str : Character.toUpperCase(first) + str.substring(1);
		} else {
			return "";
		}
	}

	/**
	 * Runs only while apiClient2 is still null, so later calls neither rebuild the client nor
	 * re-check the settings.
	 */
	private void requestLocationSettings() {
		if (apiClient2 == null) {
			apiClient2 = new GoogleApiClient.Builder(this)
					.addApi(LocationServices.API).addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
						@Override
						public void onConnected(final Bundle bundle) {
						}

						@Override
						public void onConnectionSuspended(final int i) {
							apiClient2.f();
						}
					}).addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
						@Override
						public void onConnectionFailed(ConnectionResult connectionResult) {
							Log.d("Location error", "Location error "
									+ connectionResult.e());
						}
					}).e();
			apiClient2.f();

			final LocationRequest request = LocationRequest.e();
			request.B(LocationRequest.PRIORITY_HIGH_ACCURACY);
			request.t(30 * 1000);
			request.m(5 * 1000);

			LocationSettingsRequest.Builder settingsBuilder = new LocationSettingsRequest.Builder()
					.addLocationRequest(request);
			settingsBuilder.c(true);

			PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(
					apiClient2, settingsBuilder.b());
			result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
				@Override
				public void onResult(LocationSettingsResult locationSettingsResult) {
					final Status status = locationSettingsResult
							.c();
					switch (status.i()) {
						// Success and SETTINGS_CHANGE_UNAVAILABLE both end here with no action;
						// only RESOLUTION_REQUIRED shows anything to the user.
						case LocationSettingsStatusCodes.SUCCESS:
							break;
						case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
							try {
								// Show the dialog by calling startResolutionForResult()
								status.startResolutionForResult(Dashboard.this, defaultCode);
							} catch (IntentSender.SendIntentException e) {
							}

							break;
						case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
							break;
					}
				}
			});
		}

	}

	private int getAppVersionCode() {

		try {
			int versionCode = getPackageManager().getPackageInfo(
					getPackageName(), 1).versionCode;
			return versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	LinearLayout frcSection, landlineSection;
	LinearLayout aadhaarSection, extraSection;
	LinearLayout contentLayout, flipLayout, childMenu, bankSection;
	TextView menuLabel3, countText, amountText, addressText, codeText;
	String lastMessage = "";
	private final int retryLimit = 1;
	boolean isLoggedIn = false;
	String connectMode = "";
	private TaskProgressHandler preferenceStore;
	Typeface existingFont_Bold, existingFont_Body;
	LinearLayout bottomLayout, bottomLayout2, menuLayout;
	LinearLayout cardLayoutThree, cardLayoutFour;
	ImageView tileIcon;

	/**
	 * distanceBetween writes metres into results[0], and dividing by 1000 returns kilometres, so
	 * 2500 m comes back as 2.5.
	 */
	public static float meteres(double lat1, double lon1, double lat2, double lon2) {
		float[] results = new float[1];
		Location.distanceBetween(lat1, lon1, lat2, lon2, results);
		return results[0] / 1000.0F;
	}

	/**
	 * With READ_PHONE_STATE granted, the list holds one carrier name per active subscription plus
	 * the network and SIM operator names. Without it, only those last two are added. Duplicates
	 * are kept.
	 */
	private List getSimOperatorNames(Context context) {
		List list = new ArrayList();
		try {
			if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
				SubscriptionManager localSubscriptionManager = SubscriptionManager.from(context);
				List localList2 = localSubscriptionManager.getActiveSubscriptionInfoList();
				for (int z2 = 0; z2 < localList2.size(); z2++) {
					SubscriptionInfo simCard = (SubscriptionInfo) localList2.get(z2);
					String OperatorName = simCard.getCarrierName().toString();
					System.out.println("OperatorName : " + OperatorName);
					AuditLogger.writeLog("OperatorName", "greater than lolliop", OperatorName, "");
					// Names are upper-cased with Locale.ENGLISH so that later comparisons do not
					// depend on the device locale.
					list.add(OperatorName.toUpperCase(Locale.ENGLISH));
				}
				TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(TELEPHONY_SERVICE);
				String OperatorName = telephonyManager.getNetworkOperatorName();
				AuditLogger.writeLog("OperatorName NetworkOperatorName", "greater than lolliop", OperatorName, "");
				System.out.println("OperatorName : " + OperatorName);
				String SimOperator = telephonyManager.getSimOperatorName();
				System.out.println("OperatorName : " + SimOperator);
				AuditLogger.writeLog("OperatorName SimOperatorName", "greater than lolliop", SimOperator, "");

				list.add(telephonyManager.getNetworkOperatorName().toUpperCase(Locale.ENGLISH));
				list.add(telephonyManager.getSimOperatorName().toUpperCase(Locale.ENGLISH));
			} else {
				TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(TELEPHONY_SERVICE);
				String OperatorName = telephonyManager.getNetworkOperatorName();
				AuditLogger.writeLog("OperatorName NetworkOperatorName", "lesser than lolliop", OperatorName, "");
				System.out.println("OperatorName : " + OperatorName);
				String SimOperator = telephonyManager.getSimOperatorName();
				System.out.println("OperatorName : " + SimOperator);
				AuditLogger.writeLog("OperatorName SimOperatorName", "lesser than lolliop", SimOperator, "");

				list.add(telephonyManager.getNetworkOperatorName().toUpperCase(Locale.ENGLISH));
				list.add(telephonyManager.getSimOperatorName().toUpperCase(Locale.ENGLISH));
			}
		} catch (Exception localException) {
			localException.printStackTrace();
		}
		return list;
	}


	/**
	 * True only when the device has a GPS provider at all. Whether it is switched on is not
	 * checked here.
	 */
	private boolean hasLocationProvider(final Context context) {
		final LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);

		if (locationManager == null) {
			return false;
		}

		List<String> providers = locationManager.getAllProviders();
		// is location provider supported on this device?
		if (providers == null) {
			return false;
		}
		// does it have a gps location provider?
		return providers.contains(LocationManager.GPS_PROVIDER);
	}

	class DashboardHandler extends Handler {

		@Override
		public void handleMessage(Message message) {
			int what = message.what;
			switch (what) {

				default:
					break;
			}
			super.handleMessage(message);
		}
	}

	/**
	 * Double.parseDouble also accepts forms such as " 12 ", "1e3", "NaN" and "Infinity". A null
	 * argument throws NullPointerException, which is not caught here.
	 */
	public static boolean isNumeric(String str) {

		try {
			Double.parseDouble(str);
		} catch (NumberFormatException nfe) {
			return false;
		}

		return true;
	}

	/**
	 * The handler is created while the activity is constructed, so it is bound to the main
	 * thread's looper.
	 */
	final Messenger incomingMessenger = new Messenger(new DashboardHandler());

	private final ServiceConnection serviceConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName arg0, IBinder arg1) {

			serviceMessenger = new Messenger(arg1);

			throw new NullPointerException();
		}

		@Override
		public void onServiceDisconnected(ComponentName arg0) {

			serviceMessenger = null;

		}
	};

	/**
	 * Each permission is logged before it is checked. CAMERA has no counting branch, so it never
	 * adds to the count.
	 */
	private int countDeniedPermissions() {
		int deniedCount = 0;
		for (int i = 0; i < requiredPermissions.length; i++) {
			String permission = requiredPermissions[i];
			AuditLogger.writeLog("Dashboard", "ispermission_granted", permission, "" + checkSelfPermission(permission));
			// From API 33 the storage permissions are skipped. Below 33 they are counted, and
			// continue skips the checks further down.
			if (Build.VERSION.SDK_INT >= 33) {

			} else if (permission.equalsIgnoreCase(Manifest.permission.WRITE_EXTERNAL_STORAGE)
					|| permission.equalsIgnoreCase(Manifest.permission.READ_EXTERNAL_STORAGE)) {
				if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
					deniedCount++;
				}
				continue;
			}
			// READ_MEDIA_IMAGES is not in requiredPermissions, so this branch only counts it if it
			// is added to that array.
			if (Build.VERSION.SDK_INT >= 33
					&& permission.equalsIgnoreCase(Manifest.permission.READ_MEDIA_IMAGES)) {
				if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
					deniedCount++;
				}

			} else if (permission.equalsIgnoreCase(Manifest.permission.ACCESS_COARSE_LOCATION)
					|| permission.equalsIgnoreCase(Manifest.permission.ACCESS_FINE_LOCATION)) {
				if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
					deniedCount++;
				}
			}

			else if (permission.equalsIgnoreCase(Manifest.permission.READ_PHONE_STATE)) {
				if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
					deniedCount++;
				}
			}

		}
		AuditLogger.writeLog("Dashboard", "ispermission_granted", "Count", "" + deniedCount);
		return deniedCount;
	}

	/**
	 * Flag "5" with agent type "Normal" shows POS approval and bulk. Flag "3" shows password
	 * update and bulk. Any other flag hides uneEntity. The fancy section is hidden in every case.
	 */
	private void updateUserFlagViews() {
		String userFlag = preferences.getString("UserFlag");
		String userTypeAgentUser = preferences.getString("AgentUserType");
		preferences.getString("M_KYC");

		LinearLayout uneEntity = (LinearLayout) findViewById(2131362715);
		LinearLayout ekycTiles = (LinearLayout) findViewById(2131362796);
		// Dashboard Main Section

		if (userFlag.equalsIgnoreCase("5") && userTypeAgentUser.equalsIgnoreCase("Normal")) {
			fancySection.setVisibility(View.GONE);
			posApprovalTile.setVisibility(View.VISIBLE);
			bulkLayout.setVisibility(View.VISIBLE);
		} else if (preferences.getString("UserFlag").equalsIgnoreCase("3")) {
			pwdUpdateTile.setVisibility(View.VISIBLE);
			bulkLayout.setVisibility(View.VISIBLE);
			fancySection.setVisibility(View.GONE);
		} else {
			uneEntity.setVisibility(View.GONE);
			fancySection.setVisibility(View.GONE);
		}
		// Runs after the visibility changes whichever branch was taken.
		configureBulkHandling();
	}

	public static byte[] readFileBytes(String filePath) throws IOException {
		File file = new File(filePath);
		// The buffer is sized to the file length at the moment of the call.
		int size = (int) file.length();
		BufferedInputStream buf = new BufferedInputStream(new FileInputStream(
				file));
		byte[] bytes = new byte[size];
		buf.read(bytes, 0, size);
		buf.close();

		return bytes;
	}

	private void checkGpsAndStart() {
		LocationManager service = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		boolean enabled = hasLocationProvider(this);
		if (!enabled) {
			Toast.makeText(this, "Gps not Supported",
					Toast.LENGTH_SHORT).show();
			// finish() only schedules the close, so the GPS check below still runs.
			finish();
		}
		// if GPS is off, ask the user to turn it on
		if (!service.isProviderEnabled(LocationManager.GPS_PROVIDER)
				&& hasLocationProvider(this)) {
			Log.e("GpsCheck", "Gps already enabled");
			requestLocationSettings();
		} else {
			Log.e("GpsCheck", "Gps already enabled");
			Intent i_3=new Intent(this, LocationService.class);
			startService(i_3);

			requestPosAddrStatus();

		}
	}

	private void setIconBackgrounds() {
		frcIcon.setBackgroundResource(2131230926);
		uploadedIcon.setBackgroundResource(2131231181);
		homeIcon.setBackgroundResource(2131230885);
		tileIcon.setBackgroundResource(2131231000);
		mnpEditIcon.setBackgroundResource(2131230897);
		fancyIcon.setBackgroundResource(2131231149);
		menuIcon.setBackgroundResource(2131230920);
		dkycIcon.setBackgroundResource(2131230878);
		draftsIcon.setBackgroundResource(2131230885);
		pwdUpdateIcon.setBackgroundResource(2131230924);
		ekycIcon.setBackgroundResource(2131230903);
		arrowIcon.setBackgroundResource(2131230988);
		backIcon.setBackgroundResource(2131230832);
		settingIcon.setBackgroundResource(2131230878);
		simLeadIcon.setBackgroundResource(2131231122);
		bulkEndUserIcon.setBackgroundResource(2131231120);
		posApprovalIcon.setBackgroundResource(2131231181);
		checkIcon.setBackgroundResource(2131231181);
		ekycIcon2.setBackgroundResource(2131230897);
		homeIcon2.setBackgroundResource(2131231177);
		arrowIcon2.setBackgroundResource(2131230887);
		complaintsIcon.setBackgroundResource(2131231046);
		backIcon2.setBackgroundResource(2131230924);

		System.out.println("CircleCode : " + preferences.getString("CircleCode"));
		// In circle "65", kyc types 0, 3 and -1 go through the GPS check, and every other type
		// requests the POS address status directly.
		if (preferences
				.getString("CircleCode").equalsIgnoreCase("65")) {
			if (kycType == 0
					|| kycType == 3
					|| kycType == -1) {
				checkGpsAndStart();
			} else {
				requestPosAddrStatus();
			}
		} else {
			// In other circles, types 4, -2 and -3 request the POS address status. Any remaining
			// type, including the initial -9, goes to navigateByAction.
			if (kycType == 0
					|| kycType == 3
					|| kycType == -1) {
				checkGpsAndStart();
			} else if (kycType == 4 || kycType == -2 || kycType == -3) {
				requestPosAddrStatus();
			} else {
				navigateByAction(0, "");
			}
		}
	}

	private void navigateByAction(final int pos, final String code) {
		// The selection is cleared first, so only the SIDE_MENU branch in circle "65" leaves a
		// non-default index and value.
		selectedIndex = 0;
		selectedValue = "";
		// This check is separate from the chain below. EKYC shows the facial choice dialog and
		// then matches no other branch.
		if (actionType.equalsIgnoreCase("EKYC")) {
			showFacialChoiceDialog();
		}

		if (actionType.equalsIgnoreCase("DKYC")) {

			startActivityForResult(new Intent(getApplicationContext(), Phone_No_Verification.class), 0);
			overridePendingTransition(2130772001, 2130772002);
		} else if (actionType.equalsIgnoreCase("REGENERATION")) {

			startActivityForResult(new Intent(getApplicationContext(),
					ReverifyMobile.class), 0);
			overridePendingTransition(2130772001,
					2130772002);
		} else if (actionType.equalsIgnoreCase("BULK_END_USER")) {
			startActivityForResult(new Intent(getApplicationContext(), DKYCBulkGSMSearch.class), 0);
			overridePendingTransition(2130772001,
					2130772002);
		} else if (actionType.equalsIgnoreCase("EXISTING_POS_UPDATE")) {
			// nothing to open for existing POS updates
		} else if (actionType.equalsIgnoreCase("FRC")) {
			// FRC and UPLOADED open the same screen and differ only in the From_FRC extra, "true"
			// or "false".
			Intent intent = new Intent(getApplicationContext(),
					Job_Status.class);
			intent.putExtra("From_FRC", "true");
			startActivityForResult(intent, 0);
			overridePendingTransition(2130772001,
					2130772002);
		} else if (actionType.equalsIgnoreCase("UPLOADED")) {

			Intent intent = new Intent(getApplicationContext(),
					Job_Status.class);
			intent.putExtra("From_FRC", "false");
			startActivityForResult(intent, 0);
			overridePendingTransition(2130772001,
					2130772002);
		} else if (actionType.equalsIgnoreCase("REJECTED")) {
			startActivityForResult(new Intent(getApplicationContext(),
					Rejected_jobs.class), 0);
			overridePendingTransition(2130772001,
					2130772002);
		} else if (actionType.equalsIgnoreCase("SAVEDCAFS")) {
			startActivityForResult(new Intent(getApplicationContext(),
					SavedCafs.class), 0);
			overridePendingTransition(2130772001,
					2130772002);
		} else if (actionType.equalsIgnoreCase("MNPEDIT")) {
			startActivityForResult(new Intent(getApplicationContext(),
					MnpEdit.class), 0);
			overridePendingTransition(2130772001,
					2130772002);
		} else if (actionType.equalsIgnoreCase("FANCY")) {
			Intent intent = new Intent(getApplicationContext(),
					ReserveNumber.class);
			// From_Dashboard is stored as "0" before launching. POS_APPROVAL does the same.
			preferences.putString("From_Dashboard", "0");

			startActivityForResult(intent, 0);
			overridePendingTransition(2130772001,
					2130772002);
		} else if (actionType.equalsIgnoreCase("CAF_ACTIVATION")) {
			// Started without a request code, so no result returns to this activity.
			startActivity(new Intent(getApplicationContext(),
					CAFActivation.class));
			overridePendingTransition(2130772001,
					2130772002);
		} else if (actionType.equalsIgnoreCase("INVENTARY")) {

			startActivityForResult(new Intent(getApplicationContext(),
					InventoryStatus.class), 0);
			overridePendingTransition(2130772001,
					2130772002);
		} else if (actionType.equalsIgnoreCase("COMPLAINTS")) {

			startActivityForResult(new Intent(getApplicationContext(),
					Complaints_grid.class), 0);
			overridePendingTransition(2130772001,
					2130772002);
		} else if (actionType.equalsIgnoreCase("SIMEXCHANGE")) {

			startActivityForResult(new Intent(getApplicationContext(),
					SimExchange.class), 0);
			overridePendingTransition(2130772001,
					2130772002);
		} else if (actionType.equalsIgnoreCase("OTP_P2P_STATUS")) {
			startActivityForResult(new Intent(getApplicationContext(), OTP_P2P_Status.class), 0);
			overridePendingTransition(2130772001, 2130772002);
		} else if (actionType.equalsIgnoreCase("REVERIFY_UPLOADED")) {
			startActivityForResult(new Intent(getApplicationContext(), Reverification_Jobs.class), 0);
			overridePendingTransition(2130772001, 2130772002);
		} else if (actionType.equalsIgnoreCase("DRAFTS")) {
			// DRAFTS opens the same screen as SAVEDCAFS.
			startActivityForResult(new Intent(getApplicationContext(),
					SavedCafs.class), 0);
			overridePendingTransition(2130772001,
					2130772002);
		} else if (actionType.equalsIgnoreCase("PWD_UPDATE")) {
			startActivityForResult(new Intent(getApplicationContext(),
					PwDUpdate.class), 0);
			overridePendingTransition(2130772001,
					2130772002);
		} else if (actionType.equalsIgnoreCase("SIM_LEAD")) {
			startActivityForResult(new Intent(getApplicationContext(),
					SimDeliveryActivity.class), 0);
			overridePendingTransition(2130772001,
					2130772002);
		} else if (actionType.equalsIgnoreCase("POS_APPROVAL")) {
			Intent intent = new Intent(getApplicationContext(),
					POSApproval.class);

			preferences.putString("From_Dashboard", "0");
			startActivityForResult(intent, 0);
			overridePendingTransition(2130772001,
					2130772002);
		} else if (actionType.equalsIgnoreCase("SIDE_MENU")) {
				// The position and code are kept only in circle "65". Elsewhere the menu opens
				// with index 0 and an empty value.
				if (preferences
						.getString("CircleCode").equalsIgnoreCase("65")) {
					selectedIndex = pos;
					selectedValue = code;
				}
			clickListener.openMenu();
		}
	}

	/**
	 * Nothing is shown when hasReadPhoneStateDenied is true. Otherwise three independent checks
	 * run: storage below API 33, then camera, location or phone, then media images from API 33.
	 */
	private void showPermissionDenied(final String code, final boolean hasReadPhoneStateDenied) {
		if (!hasReadPhoneStateDenied) {
			if (Build.VERSION.SDK_INT >= 33) {

			} else if (code.equalsIgnoreCase(Manifest.permission.WRITE_EXTERNAL_STORAGE)
					|| code.equalsIgnoreCase(Manifest.permission.READ_EXTERNAL_STORAGE)) {
				showPermissionDialog("Storage Permission denied", getResources().getString(R.string.storagedenied_msg));
			}
			if (code.equalsIgnoreCase(Manifest.permission.CAMERA)) {
				showPermissionDialog("Camera Permission denied", getResources().getString(R.string.cameradenied_msg));
			} else if (code.equalsIgnoreCase(Manifest.permission.ACCESS_COARSE_LOCATION)
					|| code.equalsIgnoreCase(Manifest.permission.ACCESS_FINE_LOCATION)) {
				showPermissionDialog("Location Permission denied", getResources().getString(R.string.lcoationdenied_msg));
			} else if (code.equalsIgnoreCase(Manifest.permission.READ_PHONE_STATE)) {
				showPermissionDialog("Telephone Permission denied", getResources().getString(R.string.telephonedenied_msg));
			}
			// Media images use the same storage-denied message as the pre-33 storage permissions.
			if (Build.VERSION.SDK_INT >= 33) {
				if (code.equalsIgnoreCase(Manifest.permission.READ_MEDIA_IMAGES)) {
					showPermissionDialog("Storage Permission denied", getResources().getString(R.string.storagedenied_msg));
				}

			}
		}
	}
}
