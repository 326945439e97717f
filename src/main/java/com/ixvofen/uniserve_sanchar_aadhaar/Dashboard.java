/*
 * Runs the home screen an agent reaches after login. onCreate filters the drawer menu and wires
 * the tiles; most tile taps record actionType and kycType, and setIconBackgrounds then resets the
 * icons and routes the tap to a GPS check, a POS address status request or a direct screen launch.
 * Server calls go through sendRequest, which wraps a {request code, URL, JSON body} array in a
 * KycTask, and onTaskComplete branches on that task's requestCode (13, 14, 41, 42, 47, 83 and 91)
 * to copy reply fields into the SettingsStore, redraw tiles or continue the flow. The form-field
 * reply (13) is also turned into XML form and dropdown files that FormConfigLoader loads. Steps
 * share state through the preferences store and the actionType, kycType, confirmStatus,
 * logsDownloadState, settingUrl and onboardUrl fields, so order matters: the URLs must be loaded
 * before a request is built, and kycType must be set before setIconBackgrounds reads it.
 */
package com.ixvofen.uniserve_sanchar_aadhaar;

import aadhaar.AuditLogger;
import aadhaar.DialogHelper;
import aadhaar.DrawerController;
import aadhaar.FormConfigLoader;
import aadhaar.KycTask;
import aadhaar.MessengerHolder;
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
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import aadhaar.NetworkChecker;
import aadhaar.ResourceHolder;
import aadhaar.UrlMapper;
import org.json.JSONObject;
import aadhaar.BackgroundTask;
import aadhaar.IconTextAdapter;
import aadhaar.MediaDirFinder;
import aadhaar.NavigationHandler;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import java.util.Collections;
import org.json.JSONArray;
import org.json.JSONException;
import aadhaar.CustomerDatabase;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Environment;
import android.os.StatFs;
import android.text.Html;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Iterator;
import android.view.WindowManager;
import android.app.ActivityManager;
import android.net.wifi.WifiInfo;
import android.util.Base64;
import android.view.KeyEvent;
import androidx.core.app.ActivityCompat;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.LinkedHashSet;
import java.util.Set;
import aadhaar.DirectoryChecker;

/**
 * Main screen after login. It shapes the tiles by user and dealer flags, drives the daily sync
 * steps and opens the new-connection flow.
 *
 * Screen that handles every background-task response for this activity through onTaskComplete.
 * It picks the branch from activityHelper.requestCode and mostly copies response fields
 * into preferences and shows or hides dashboard sections.
 *
 * The main screen after login. It builds onboarding requests from the stored login data, runs them
 * as KycTask instances, and shows the exit, alert and POS address dialogs.
 *
 * Dashboard activity that turns the server index template into form and dropdown XML files and
 * handles the result of the GPS enable request sent with defaultCode.
 *
 * This is the home screen. Each tile tap records actionType and kycType, then highlights its own
 * icon. Drawer entries are filtered by UserFlag, agent type and service type.
 */
public class Dashboard extends Activity implements TaskCallback {

	/**
	 * Fetched once when the class loads and shared by every Dashboard instance.
	 * BluetoothAdapter.getDefaultAdapter returns null on hardware without Bluetooth, so any reader
	 * has to handle null.
	 */
	public static BluetoothAdapter bluetoothAdapter = //
			BluetoothAdapter.getDefaultAdapter();
	static LicenseSetup licenseSetup = null;
	/**
	 * Request code handed to startResolutionForResult when location has to be switched on.
	 * onActivityResult compares against it: only a result carrying 199 starts the location service
	 * and the POS address check, and a cancelled one closes the dashboard.
	 */
	int defaultCode = 199;
	/**
	 * Flow selector set by the tiles: 0 eKYC, 1 new connection from the KYC type dialog, 3 D-KYC,
	 * 4 KYC tile, -1 regeneration or the dialog's unselected state, -2 bulk end user, -3 existing
	 * POS update, and -9 for plain navigation tiles. setIconBackgrounds, the POS status reply and
	 * continueOnboarding all branch on it, and openNewConnection sends it as the CASE extra.
	 * Changing a value therefore means changing every one of those checks.
	 */
	int kycType = -9;
	/**
	 * Name of the last tapped tile action, compared case-insensitively in navigateByAction and in
	 * the POS status reply. It starts empty, and an empty or unmatched value makes
	 * navigateByAction open nothing. Tiles that don't set it, such as the agent tile and the KYC
	 * type row, leave the previous tap's value in place.
	 */
	String actionType = "";
	TextView headerText, circleText, dateText, menuLabel1, menuLabel2, detailText, menuLabel4,
			labelText, footerLabelT, posLabel9, posLabel10, posApprovalLabel, cafLabel;
	/**
	 * The latest request built by sendRequest. onTaskComplete reads its requestCode to decide
	 * which branch parses the reply. Requests handed to Login.service do not replace it, and
	 * onDestroy clears it.
	 */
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
	/**
	 * Set only by the SIDE_MENU case of navigateByAction in circle 65, from the POS status code
	 * and message the server returned. Every navigateByAction call first resets them to 0 and
	 * empty, so other flows always see those defaults.
	 */
	public int selectedIndex = 0;
	public String selectedValue = "";
	/**
	 * Counter that parseIndexTemplate reuses as a fallback tab index. Each form field without
	 * FIELD_ORDER takes ++requestCode, so the first such field gets 201 and the next 202. The
	 * count keeps climbing across templates and later parses in the same activity instance. It is
	 * unrelated to the permission request code 200.
	 */
	int requestCode = 200;

	/**
	 * Messenger for the bound MessengerService. onServiceConnected sets it and the disconnect
	 * callback nulls it. It is also published through MessengerHolder, so code outside this
	 * activity can reach the service.
	 */
	Messenger serviceMessenger = null;
	String fromScreen = "";
	DialogHelper alertHelper;
	final Context appContext = this;
	/**
	 * confirmStatus is "Y" or "N", as chosen in the POS address confirm dialog.
	 * sendAddressChangeConfirm sends it, and the 83 reply branch reads it again to pick the next
	 * screen. settingUrl and onboardUrl copy the SettingURL and OnboardURL preferences and are
	 * refreshed in onCreate, onResume and setupOnboardUrls, and when a reply carries
	 * ServerBaseURL. Most request URLs are built from them.
	 */
	String confirmStatus = "", settingUrl = "", onboardUrl = "";

	GlobalPool globalPool = null;
	/**
	 * Holds -1 until the switch button is tapped, which sets it to 0. While it is not -1,
	 * checkDailySync no longer queues the daily log upload. In a form-field reply with a changed
	 * template and a MOB or empty LobType, 0 forces Login_servicetype to Mobility and redraws the
	 * mobility tiles, and 1 would select Landline.
	 */
	int logsDownloadState = -1;

	SettingsStore preferences;
	FormConfigLoader formConfigLoader;
	DrawerController clickListener;
	/**
	 * Built lazily by requestLocationSettings and reused afterwards; onDestroy disconnects it when
	 * it exists.
	 */
	GoogleApiClient locationApiClient;
	ListView menuList;
	String[] menuTitles;
	TypedArray menuIcons;
	RippleView rippleView;

	/**
	 * The permissions countDeniedPermissions walks through. requestAppPermissions asks for the
	 * same six names from its own literal array under request code 200, so the two lists must be
	 * edited together.
	 */
	String[] requiredPermissions = { Manifest.permission.CAMERA,
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.ACCESS_COARSE_LOCATION,
			Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.READ_PHONE_STATE
	};

	/**
	 * Upper-cases only the first character and returns the rest unchanged. "maker" becomes
	 * "Maker", "Maker" is returned as given, and null or "" give "". getDeviceName relies on it
	 * for the manufacturer and model.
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
	 * Runs only while locationApiClient is still null, so later calls neither rebuild the client nor
	 * re-check the settings.
	 */
	private void requestLocationSettings() {
		if (locationApiClient == null) {
			// The connection callbacks reconnect after a suspension and log the error code on
			// failure. onConnected does nothing; the settings check below is issued right after
			// connect, without waiting for this callback.
			locationApiClient = new GoogleApiClient.Builder(this)
					.addApi(LocationServices.API).addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
						@Override
						public void onConnected(final Bundle bundle) {
						}

						@Override
						public void onConnectionSuspended(final int i) {
							locationApiClient.connect();
						}
					}).addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
						@Override
						public void onConnectionFailed(ConnectionResult connectionResult) {
							Log.d("Location error", "Location error "
									+ connectionResult.getErrorCode());
						}
					}).build();
			locationApiClient.connect();

			// Describes the location need being checked: high accuracy, a 30 000 ms interval and a
			// 5 000 ms fastest interval. It only builds the settings request and starts no updates
			// here.
			final LocationRequest request = LocationRequest.create();
			request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
			request.setInterval(30 * 1000);
			request.setFastestInterval(5 * 1000);

			LocationSettingsRequest.Builder settingsBuilder = new LocationSettingsRequest.Builder()
					.addLocationRequest(request);
			// Requests that the enable-location dialog be shown whenever resolution is required.
			settingsBuilder.setAlwaysShow(true);

			PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(
					locationApiClient, settingsBuilder.build());
			result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
				@Override
				public void onResult(LocationSettingsResult locationSettingsResult) {
					final Status status = locationSettingsResult
							.getStatus();
					// Only RESOLUTION_REQUIRED leads anywhere. It opens the system dialog, whose
					// answer comes back to onActivityResult with defaultCode. SUCCESS and
					// SETTINGS_CHANGE_UNAVAILABLE end the flow here without starting
					// LocationService or the POS status request, and a SendIntentException is
					// swallowed the same way.
					switch (status.getStatusCode()) {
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

	/**
	 * Reads versionCode with flag 1 (PackageManager.GET_ACTIVITIES) and returns -1 if the package
	 * lookup throws. requestFormFields sends the result as the VERSION_CODE string, so a failure
	 * reaches the server as "-1".
	 */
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
	/**
	 * True unless connectmode is "offline". It decides whether onCreate fetches the form fields
	 * and whether the exit dialog sends a logout request.
	 */
	boolean isLoggedIn = false;
	String connectMode = "";
	/**
	 * Runs the KycTask requests. sendRequest clears and starts tasks through it, and
	 * onRetainNonConfigurationInstance hands its task on across configuration changes.
	 */
	private TaskProgressHandler preferenceStore;
	Typeface existingFont_Bold, existingFont_Body;
	LinearLayout bottomLayout, bottomLayout2, menuLayout;
	LinearLayout cardLayoutThree, cardLayoutFour;
	ImageView tileIcon;

	/**
	 * Returns kilometres, despite the name. Location.distanceBetween stores the distance in metres
	 * in results[0] and this divides by 1000, so 2500 m comes back as 2.5. The POS status branch
	 * compares the value with ALLOWED_DISTTANCE_KM.
	 */
	public static float meteres(double lat1, double lon1, double lat2, double lon2) {
		float[] results = new float[1];
		Location.distanceBetween(lat1, lon1, lat2, lon2, results);
		return results[0] / 1000.0F;
	}

	/**
	 * Collects carrier names for the device report in buildDbLogRequest. With READ_PHONE_STATE
	 * granted it adds one name per active subscription, then the network and SIM operator names;
	 * without it, only those last two. Every name is upper-cased with Locale.ENGLISH, so
	 * duplicates are likely, and the caller removes them. Any exception is printed and the list
	 * returns with whatever was added before it.
	 */
	private List getSimOperatorNames(Context context) {
		List list = new ArrayList();
		try {
			if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
				SubscriptionManager subscriptionManager = SubscriptionManager.from(context);
				List subscriptions = subscriptionManager.getActiveSubscriptionInfoList();
				for (int i = 0; i < subscriptions.size(); i++) {
					SubscriptionInfo simCard = (SubscriptionInfo) subscriptions.get(i);
					String OperatorName = simCard.getCarrierName().toString();
					System.out.println("OperatorName : " + OperatorName);
					AuditLogger.writeLog("OperatorName", "greater than lolliop", OperatorName, "");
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
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}


	/**
	 * True only when the device lists a GPS provider at all. It says nothing about whether that
	 * provider is switched on, which checkGpsAndStart tests separately. A missing LocationManager
	 * or provider list counts as no GPS.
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

	/**
	 * Receives messages sent to incomingMessenger. No message code has a case, so every message
	 * falls to default and is passed on to Handler.handleMessage.
	 */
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
	 * True when Double.parseDouble accepts the text, so "10", "-3.5" and "1e3" pass while "" and
	 * "12a" fail. A null argument is not caught here; parseDouble throws NullPointerException for
	 * it. Used for the 10-digit user name checks and the status timing values.
	 */
	public static boolean isNumeric(String str) {

		try {
			Double.parseDouble(str);
		} catch (NumberFormatException nfe) {
			return false;
		}

		return true;
	}

	final Messenger incomingMessenger = new Messenger(new DashboardHandler());

	/**
	 * Bound in onCreate with BIND_AUTO_CREATE. On connection the binder is wrapped in a Messenger,
	 * kept both here and in MessengerHolder. On disconnection only the field here is cleared.
	 */
	private final ServiceConnection serviceConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {

			serviceMessenger = new Messenger(service);

			MessengerHolder.setMessenger(serviceMessenger);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {

			serviceMessenger = null;

		}
	};

	/**
	 * Counts denied permissions among requiredPermissions and logs each check. Below Android 13
	 * the two storage permissions count; from 13 on, storage is skipped, and the READ_MEDIA_IMAGES
	 * branch matters only if that permission is added to the array. Location and phone-state
	 * permissions count on every version. CAMERA matches no branch, so a denied camera permission
	 * leaves the count unchanged. The DKYC tile and onCreate prompt for permissions whenever the
	 * result is not 0.
	 */
	private int countDeniedPermissions() {
		int deniedCount = 0;
		for (int i = 0; i < requiredPermissions.length; i++) {
			String permission = requiredPermissions[i];
			AuditLogger.writeLog("Dashboard", "ispermission_granted", permission, "" + checkSelfPermission(permission));
			// The empty TIRAMISU branch is what skips storage on Android 13 and later. Below 13,
			// storage permissions are counted and continue jumps past the remaining checks.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

			} else if (permission.equalsIgnoreCase(Manifest.permission.WRITE_EXTERNAL_STORAGE)
					|| permission.equalsIgnoreCase(Manifest.permission.READ_EXTERNAL_STORAGE)) {
				if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
					deniedCount++;
				}
				continue;
			}
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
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
	 * Adjusts tiles by user type after the form-field reply. UserFlag 5 with AgentUserType Normal,
	 * in any case, shows POS approval and drafts and hides the KYC tile. UserFlag 3 shows password
	 * update and drafts and hides the KYC tile. Every other user loses the whole user-flag row and
	 * the KYC tile. configureBulkHandling runs last and may change the connection tiles again.
	 */
	private void updateUserFlagViews() {
		String userFlag = preferences.getString("UserFlag");
		String userTypeAgentUser = preferences.getString("AgentUserType");
		preferences.getString("M_KYC");

		LinearLayout uneEntity = (LinearLayout) findViewById(R.id.user_flag_tiles_row);
		LinearLayout ekycTiles = (LinearLayout) findViewById(R.id.ekyc_tiles);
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
		configureBulkHandling();
	}

	/**
	 * Sizes the array from File.length cast to int and fills it with one read call before closing
	 * the stream. buildDailyLogRequest uses it to load DailyLogs.zip for Base64 encoding. A
	 * missing file makes FileInputStream throw IOException to the caller.
	 */
	public static byte[] readFileBytes(String filePath) throws IOException {
		File file = new File(filePath);
		int size = (int) file.length();
		BufferedInputStream buf = new BufferedInputStream(new FileInputStream(
				file));
		byte[] bytes = new byte[size];
		buf.read(bytes, 0, size);
		buf.close();

		return bytes;
	}

	/**
	 * Entry point for the GPS-bound flows, kycType 0, 3 and -1. Without a GPS provider it shows a
	 * toast and calls finish; finish only schedules closing, so the checks below still run. When
	 * the provider is off it asks for location settings, and the flow resumes in onActivityResult.
	 * When it is on, it starts LocationService and immediately requests the POS address status. If
	 * the service has no coordinates yet when the reply arrives, the reply branch asks the user to
	 * try again.
	 */
	private void checkGpsAndStart() {
		LocationManager service = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		boolean enabled = hasLocationProvider(this);
		if (!enabled) {
			Toast.makeText(this, "Gps not Supported",
					Toast.LENGTH_SHORT).show();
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

	/**
	 * Resets every tile icon to its idle drawable, then routes the current tap. Callers set
	 * actionType and kycType first and apply their own highlighted icon after this returns. In
	 * circle 65, kycType 0, 3 and -1 go through the GPS check and every other type asks for the
	 * POS address status. Elsewhere 0, 3 and -1 use GPS, 4, -2 and -3 ask for POS status, and the
	 * rest navigate at once. So an FRC tap (kycType -9) in circle 12 opens Job_Status directly,
	 * while in circle 65 it waits for the status reply.
	 */
	private void setIconBackgrounds() {
		frcIcon.setBackgroundResource(R.drawable.frc_icon_idle);
		uploadedIcon.setBackgroundResource(R.drawable.uploaded_icon_idle);
		homeIcon.setBackgroundResource(R.drawable.home_icon_idle);
		savedCafIcon.setBackgroundResource(R.drawable.saved_caf_icon_idle);
		mnpEditIcon.setBackgroundResource(R.drawable.mnp_edit_icon_idle);
		fancyIcon.setBackgroundResource(R.drawable.fancy_icon_idle);
		menuIcon.setBackgroundResource(R.drawable.menu_icon_idle);
		dkycIcon.setBackgroundResource(R.drawable.dkyc_icon_idle);
		draftsIcon.setBackgroundResource(R.drawable.home_icon_idle);
		pwdUpdateIcon.setBackgroundResource(R.drawable.pwd_update_icon_idle);
		ekycIcon.setBackgroundResource(R.drawable.ekyc_icon_idle);
		arrowIcon.setBackgroundResource(R.drawable.arrow_icon_idle);
		backIcon.setBackgroundResource(R.drawable.caf_activation_icon_idle);
		otpStatusIcon.setBackgroundResource(R.drawable.dkyc_icon_idle);
		simLeadIcon.setBackgroundResource(R.drawable.sim_lead_icon_idle);
		bulkEndUserIcon.setBackgroundResource(R.drawable.bulk_end_user_icon_idle);
		posApprovalIcon.setBackgroundResource(R.drawable.uploaded_icon_idle);
		simExchangeIcon.setBackgroundResource(R.drawable.uploaded_icon_idle);
		regenerationIcon.setBackgroundResource(R.drawable.mnp_edit_icon_idle);
		homeIcon2.setBackgroundResource(R.drawable.agent_icon_idle);
		arrowIcon2.setBackgroundResource(R.drawable.agent_arrow_idle);
		complaintsIcon.setBackgroundResource(R.drawable.agent_complaints_idle);
		reverifyUploadedIcon.setBackgroundResource(R.drawable.pwd_update_icon_idle);

		System.out.println("CircleCode : " + preferences.getString("CircleCode"));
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

	/**
	 * Opens the screen recorded in actionType. selectedIndex and selectedValue are cleared first
	 * and refilled from pos and code only for SIDE_MENU in circle 65. Every screen except CAF
	 * activation is started for result with request code 0, which onActivityResult ignores. EKYC
	 * is checked in its own if, so after the facial choice dialog opens, the else-if chain still
	 * runs and matches nothing. EXISTING_POS_UPDATE and unknown names, including the KYC tile's
	 * "KYC", open nothing.
	 */
	private void navigateByAction(final int pos, final String code) {
		selectedIndex = 0;
		selectedValue = "";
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
			// FRC and UPLOADED share Job_Status and differ only in the From_FRC extra: "true" here
			// and "false" for uploaded jobs.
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
			// From_Dashboard is set to "0" before the reservation screen opens. This activity's
			// onCreate and onResume set it back to "1".
			preferences.putString("From_Dashboard", "0");

			startActivityForResult(intent, 0);
			overridePendingTransition(2130772001,
					2130772002);
		} else if (actionType.equalsIgnoreCase("CAF_ACTIVATION")) {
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
				// The side-menu tap arrives here straight from setIconBackgrounds outside circle
				// 65. In circle 65 it arrives after the POS status reply, which supplies pos and
				// code. Either way the drawer opens.
				if (preferences
						.getString("CircleCode").equalsIgnoreCase("65")) {
					selectedIndex = pos;
					selectedValue = code;
				}
			clickListener.openMenu();
		}
	}

	/**
	 * Explains a denied permission and links to the app settings. The flag passed in is the
	 * shouldShowRequestPermissionRationale result, whatever its name says. The dialog is shown
	 * only when the flag is false, which after a denial means the system will not show its own
	 * prompt again. Storage gets a dialog only below Android 13 and READ_MEDIA_IMAGES only on 13
	 * and later. Camera, location and phone state get one on every version.
	 */
	private void showPermissionDenied(final String code, final boolean hasReadPhoneStateDenied) {
		if (!hasReadPhoneStateDenied) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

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
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				if (code.equalsIgnoreCase(Manifest.permission.READ_MEDIA_IMAGES)) {
					showPermissionDialog("Storage Permission denied", getResources().getString(R.string.storagedenied_msg));
				}

			}
		}
	}

    TextView txtDate;
    TextView titleLabel;
    TextView statusLabel;
    ImageView cafImage;
    ImageView checkbox;
    ImageView homeImage;
    ImageView homeImage2;
    ImageView backBtnImage;
    ImageView backBtnImage3;
    ImageView menuImage;
    ImageView logoImage;
    ImageView profileImage;
    LinearLayout footerLayout;
    LinearLayout connectionTileLayout;
    LinearLayout bulkEndUserLayout;
    LinearLayout flipperLayout;
    LinearLayout extraLayout;
    LinearLayout agentContainer;
    LinearLayout headerLayout;
    LinearLayout agentNumber;
    LinearLayout l1l4Container;
    LinearLayout existingPosLayout;
    Typeface customFont;
    Typeface txtFont;

    /**
     * Builds the marquee user line from the label, user name, zone, circle and server. For
     * example, user "agent5678" with AadharLoginFlag "1", zone "S1" and circle "C1" gives "<label>
     * agent5678-5678/S1/C1/(P)". The last-four suffix appears only when AadharLoginFlag is "1",
     * and then userName1 must have at least four characters or substring throws. (P) means
     * onboardUrl contains the UrlMapper base URL, otherwise (S). The line shows only when
     * Username_on_screen is "true".
     */
    private void updateUserLabel(Context context) {
        RippleView txtUserLabel = findViewById(R.id.txtUserLabel);
        txtUserLabel.setTypeface(customFont);
        txtUserLabel.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        txtUserLabel.setSelected(true);
        txtUserLabel.setSingleLine(true);

        SettingsStore sessionStore = new SettingsStore(context);
        String AadharLogin = sessionStore.getString("AadharLoginFlag");

        if (AadharLogin.isEmpty()) {
            AadharLogin = "0"; // Default value if no Aadhaar login is found
        }

        String username = sessionStore.getString("userName1");
        String C = "";

        if (AadharLogin.equalsIgnoreCase("1")) {
            String last4Digits = username.substring(username.length() - 4);
            C = getResources().getString(R.string.txt_lable_uid) +
                    " " + sessionStore.getString("userName1") + "-" + last4Digits;
        } else {
            C = getResources().getString(R.string.txt_lable_uid) +
                    " " + sessionStore.getString("userName1");
        }

        String circleZoneCode = sessionStore.getString("CircleZoneCode");
        String circleShortCode = sessionStore.getString("CircleShortCode");

        String Loginflag = sessionStore.getString("Login_servicetype");

        // Landline logins without an activation mobile number drop the suffix and show the FMS
        // zone and circle instead of the mobile ones.
        if (Loginflag.equalsIgnoreCase("Landline") && sessionStore.getString("Activation_MobileNo").isEmpty()) {
            C = getResources().getString(R.string.txt_lable_uid) +
                    " " + sessionStore.getString("userName1");
            circleZoneCode = sessionStore.getString("FMSZone");
            circleShortCode = sessionStore.getString("FMSCircle");
        }

        String UserId = C + "/" + circleZoneCode + "/" + circleShortCode;

        UrlMapper urlMapper = UrlMapper.getInstance2(this);
        UserId += "/" + (urlMapper.containsBaseUrl(onboardUrl) ? "(P)" : "(S)");

        String displayUsernameFlag = sessionStore.getString("Username_on_screen");

        if (displayUsernameFlag.equalsIgnoreCase("true")) {
            txtUserLabel.setText(UserId);
            txtUserLabel.setVisibility(View.VISIBLE);
        } else {
            txtUserLabel.setVisibility(View.GONE);
        }
    }


    /**
     * Shown by the KYC type row. kycType is set to -1 first, so pressing OK without a choice shows
     * the "Select KYC Type" error. A valid choice only leaves kycType at 1 or 0 and launches
     * nothing. The row calls setIconBackgrounds before this dialog, so that routing used whatever
     * kycType the previous tap left. Each listener sets all three checked states itself, so only
     * one stays selected.
     */
    private void showKycTypeDialog() {
         kycType = -1 ;
        final Dialog dialogview = new Dialog(Dashboard.this, R.style.DialogFullScreen);
        dialogview.setCancelable(true);
        dialogview.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View dialoglayaout = inflater.inflate(R.layout.activity_kyc_type, null, false);
        dialogview.setCanceledOnTouchOutside(true);
        dialogview.setContentView(dialoglayaout);
        dialogview.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));


        TextView title=(TextView)dialogview.findViewById(R.id.txtTitle) ;

        title.setTypeface(customFont);
        RadioButton radiobuttonnewconenction=(RadioButton)dialogview.findViewById(R.id.radiobuttonnewconenction) ;
        RadioButton radiobuttonupgradation=(RadioButton)dialogview.findViewById(R.id.radiobuttonupgradation) ;
        RadioButton radiobuttondudkyc=(RadioButton)dialogview.findViewById(R.id.radiobuttondudkyc) ;
        radiobuttonnewconenction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                kycType = 1 ;
                radiobuttonnewconenction.setChecked(true);
                radiobuttonupgradation.setChecked(false);
                radiobuttondudkyc.setChecked(false);
            }
        });

        radiobuttonupgradation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                kycType = 0 ;
                radiobuttonnewconenction.setChecked(false);
                radiobuttonupgradation.setChecked(true);
                radiobuttondudkyc.setChecked(false);
            }
        });
        RippleView txtOk=(RippleView)dialogview.findViewById(R.id.btn_ok);
        txtOk.setTypeface(txtFont);
        txtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               dialogview.dismiss();
                if (kycType == -1 ) {
                    alertHelper.showStatusDialog("Error", "Select KYC Type", "1");
                }

            }

        });
        RippleView txtCancel=(RippleView)dialogview.findViewById(R.id.txtCancel);
        txtCancel.setTypeface(txtFont);
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogview.dismiss();

            }

        });

        TextView txtContentOnly=(TextView)dialogview.findViewById(R.id.txtContentOnly) ;
        txtContentOnly.setTypeface(txtFont);

        TextView txtCommonContent=(TextView)dialogview.findViewById(R.id.txtCommonContent) ;
        txtCommonContent.setTypeface(txtFont);
        LinearLayout layoutContentOnly=(LinearLayout)dialogview.findViewById(R.id.layoutContentOnly) ;
        LinearLayout layoutCommonContent=(LinearLayout)dialogview.findViewById(R.id.layoutCommonContent) ;

        // The D-KYC row sets kycType 0 and checks the upgradation button, the same effect as
        // tapping that button.
        RelativeLayout dudkyc=(RelativeLayout)dialogview.findViewById(R.id.RLdudkyc) ;
        dudkyc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                kycType = 0 ;
                radiobuttonnewconenction.setChecked(false);
                radiobuttonupgradation.setChecked(true);
                radiobuttondudkyc.setChecked(false);
            }

        });

        RelativeLayout newConenction = dialogview.findViewById(R.id.RLnewconenction);

        newConenction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                kycType = 1 ;
                radiobuttonnewconenction.setChecked(true);
                radiobuttonupgradation.setChecked(false);
                radiobuttondudkyc.setChecked(false);
            }

        });

        RelativeLayout learnMore=(RelativeLayout)dialogview.findViewById(R.id.RLupgradation) ;
        // Only the new-connection and D-KYC rows stay visible; the upgradation row is hidden.
        learnMore.setVisibility(View.GONE);
        newConenction.setVisibility(View.VISIBLE);


        ImageView imgcancel = (ImageView)dialogview.findViewById(R.id.imgCancel);
        imgcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogview.dismiss();

            }

        });

        dialogview.show();
    }

    /**
     * Runs at most one daily upload step per call, keyed on today's date as dd/MM/yyyy. With
     * isBulkPos true, OTP validation comes first until validate_Send_Date equals today. Next comes
     * the device report until File_Send_Date equals today, then the daily log zip when
     * MobileLogsDownloadFlag is "1" and logsDownloadState is still -1. With false, the OTP step is
     * skipped. The steps chain through replies: the 47 branch ends with checkDailySync(false), and
     * the 42 branch sends the daily log itself. Without network, each step only shows a toast.
     */
    private void checkDailySync(boolean isBulkPos) {


        if (isBulkPos) {
            Date currentTime = Calendar.getInstance().getTime();
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            String formattedDate = sdf.format(currentTime);

            if (!formattedDate.equalsIgnoreCase(preferences.getString("validate_Send_Date"))) {
                // OTP validation not yet sent today
                if (NetworkChecker.isConnectingToInternet()) {
                    sendValidateOtp();
                } else {
                    alertHelper.showToast(getString(R.string.txt_msg_internet_error));
                }
            } else if (!formattedDate.equalsIgnoreCase(preferences.getString("File_Send_Date"))) {
                if (NetworkChecker.isConnectingToInternet()) {

                    buildDbLogRequest(true);
                } else {
                    alertHelper.showToast(getString(R.string.txt_msg_internet_error));
                }
            }
            else {
                // Check mobile logs flag
                String mblLogFlag = preferences.getString("MobileLogsDownloadFlag");
                if (mblLogFlag != null && mblLogFlag.equalsIgnoreCase("1")) {
                    if (NetworkChecker.isConnectingToInternet()) {
                        if (logsDownloadState == -1) {
                            buildDailyLogRequest(true);
                        }
                    } else {
                        alertHelper.showToast(getString(R.string.txt_msg_internet_error));
                    }
                }
            }
        } else {
            Date currentTime = Calendar.getInstance().getTime();
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            String formattedDate = sdf.format(currentTime);

            if (!formattedDate.equalsIgnoreCase(preferences.getString("File_Send_Date"))) {
                if (NetworkChecker.isConnectingToInternet()) {

                    buildDbLogRequest(true);
                } else {
                    alertHelper.showToast(getString(R.string.txt_msg_internet_error));
                }
            } else {
                // Check mobile logs flag
                String mblLogFlag = preferences.getString("MobileLogsDownloadFlag");
                if (mblLogFlag != null && mblLogFlag.equalsIgnoreCase("1")) {
                    if (NetworkChecker.isConnectingToInternet()) {
                        if (logsDownloadState == -1) {
                            buildDailyLogRequest(true);
                        }
                    } else {
                        alertHelper.showToast(getString(R.string.txt_msg_internet_error));
                    }
                }
            }

        }
    }

    /**
     * Swaps the individual connection tile for the bulk end-user tile. This applies to UserFlag 3,
     * 5 or 6 with dealer type CSC, CSR, DEPT, OCSC or CSCA, compared without case; flag "5" with
     * dealer "csc" shows only the bulk tile. Flag 6 shows both tiles plus the indivwideConnLl row.
     * Any exception is logged and ends the method.
     */
    private void configureBulkHandling() {
        try {
            String userFlag = preferences.getString("UserFlag");
            String dealerType = preferences.getString("Deler_Type");

            AuditLogger.writeLog("Dashboard", "DKYCBulkHandling", "UserFlag: " + userFlag, "Deler_Type :" + dealerType);

            boolean isBulkUser = userFlag.equalsIgnoreCase("3") || userFlag.equalsIgnoreCase("5")
                    || userFlag.equalsIgnoreCase("6");

            if (isBulkUser && (dealerType.equalsIgnoreCase("CSC") ||
                    dealerType.equalsIgnoreCase("CSR") ||
                    dealerType.equalsIgnoreCase("DEPT") ||
                    dealerType.equalsIgnoreCase("OCSC") ||
                    dealerType.equalsIgnoreCase("CSCA"))) {

                connectionTileLayout.setVisibility(View.GONE);
                bulkEndUserLayout.setVisibility(View.VISIBLE);

                if (userFlag.equalsIgnoreCase("6")) {
                    LinearLayout indivwideConnLl = findViewById(R.id.indivwideConnLl);
                    indivwideConnLl.setVisibility(View.VISIBLE);
                    connectionTileLayout.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            AuditLogger.writeLog("Dashboard", "DKYCBulkHandling", "Exception: ", e.toString());
        }
    }
    /**
     * Builds the daily OTP validation request, code 47, and hands it to Login.service with the
     * device report and daily log requests. Those two are built here with sendNow false, so they
     * are not sent separately. The device id falls back from IMEI to the Wi-Fi MAC address, then
     * ANDROID_ID, then a fixed literal. Each fallback is tried when the previous value is null,
     * "", " " or "null". Nothing is sent when Login.service is null.
     */
    private void sendValidateOtp() {

        String searchReqParam = null;
        JSONObject searchJobject = new JSONObject();
        String  deviceId = "";
        try {
            try {
                final TelephonyManager mTelephony = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
                // getDeviceId can throw SecurityException without phone-state access. The catch
                // turns that into a log entry and leaves the id empty for the fallbacks below.
                deviceId = mTelephony.getDeviceId();
                AuditLogger.writeLog("Dashboard", "validate_OTP", "IMEI", deviceId);
            } catch (Exception e) {
                e.printStackTrace();
                AuditLogger.writeLog("Dashboard", "validate_OTP", "IMEI", "Exception" + e.toString());
            }
            try {

                if (deviceId == null || deviceId.equalsIgnoreCase("") || deviceId.equalsIgnoreCase(" ") || deviceId.equalsIgnoreCase("null")) {
                    WifiManager wm = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
                    String wifiMacAddress = wm.getConnectionInfo().getMacAddress();
                    deviceId = wifiMacAddress;
                    AuditLogger.writeLog(preferences.getString("userName"), "validate_OTP", "Wifi Mac Address:", deviceId);
                }
            } catch (Exception e) {
                e.printStackTrace();
                AuditLogger.writeLog(preferences.getString("userName"), "validate_OTP", "Wifi Mac Address:", e.toString());

            }

            if (deviceId == null || deviceId.equalsIgnoreCase("") || deviceId.equalsIgnoreCase(" ") || deviceId.equalsIgnoreCase("null")) {
                deviceId = Settings.Secure.getString(ResourceHolder.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
                AuditLogger.writeLog(preferences.getString("userName"), "validate_OTP", "deviceID:", deviceId);

            }

            if (deviceId == null || deviceId.isEmpty()) {
                deviceId = "123456789";
            }
                searchJobject.put("TRANS_ID", "");
                searchJobject.put("INPUT_OTP_VALUE", "");
                searchJobject.put("IMEI", deviceId);
                searchJobject.put("MobileNumber", "");
                searchJobject.put("LOGIN_ID", preferences.getString("userName"));
                searchJobject.put("EmailId", "");
                searchJobject.put("StatusFlag", "1");
                searchJobject.put("DeviceType", "Android");
                searchJobject.put("LobType", preferences.getString("LobType"));
                searchJobject.put("USER_ID", preferences.getString("UserId"));
                searchJobject.put("OnlyResFlag","true");

                Calendar cal = Calendar.getInstance();
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy hh:mm:ss:sss a", Locale.ENGLISH);
                sdf.format(cal.getTime());
                searchJobject.put("ReqStartTime",(new Date()).getTime());
                searchReqParam = searchJobject.toString();

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // If building the JSON threw, searchReqParam stays null and that null body is still passed
        // on.
        String SendOtp = settingUrl + "/webresources/UserServices/validateOTP";
        String strarray[] = {"47", SendOtp, searchReqParam};


        if (Login.service != null) {
            String[] dbLogReq = buildDbLogRequest(false);
            String[] DailyLogReq = buildDailyLogRequest(false);
            Login.service.sendRequests(strarray, dbLogReq, DailyLogReq,preferences);

        }



    }

    /**
     * Asks whether the new connection uses the facial approach before opening it. IS_FACIAL
     * changes only when a radio button's checked state changes. So OK without a choice keeps the
     * value onCreate reset to "false", or the last choice made. Cancel forces "false" and opens
     * nothing. Back does not dismiss the dialog.
     */
    private void showFacialChoiceDialog() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.new_conn_facial_approach);
        dialog.setCancelable(false);

        RadioGroup radioGroup = dialog.findViewById(R.id.radioGroup);
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.rbNo) {
                preferences.putString("IS_FACIAL", "false");
            } else {
                preferences.putString("IS_FACIAL", "true");
            }
        });

        RippleView okButton = dialog.findViewById(R.id.btn_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNewConnection();
                dialog.dismiss();

            }
        });
        RippleView cancelButton = dialog.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preferences.putString("IS_FACIAL", "false");
                dialog.dismiss();

            }
        });

        dialog.show();
    }

    /**
     * Used for UserFlag 20 and 21 after the form-field reply. It hides both connection wrappers.
     * Then, when l3_parent_wrapper has exactly three children, it replaces the middle one with the
     * first child of bulkEndUserLl. That child is removed from its old parent before addView,
     * since a view that still has a parent cannot be added again. Any failure, such as a missing
     * view, is only printed.
     */
    private void rearrangeLayouts() {
        try {
            LinearLayout layout1 = findViewById(R.id.indivwideConnLl);
            LinearLayout layout2 = findViewById(R.id.bulkEndUserLl);

            // Hide both
            layout1.setVisibility(View.GONE);
            layout2.setVisibility(View.GONE);

            LinearLayout l3ParentWrapper = findViewById(R.id.l3_parent_wrapper);
            int l3_childcount = l3ParentWrapper.getChildCount(); // Total child views in l3_parent_wrapper

            int l2ChildCount = layout2.getChildCount();

            LinearLayout l2_firstchild_wrapper = (LinearLayout) layout2.getChildAt(0);

            // Move the first child of layout2 into the second slot of l3_parent_wrapper
            if (l3_childcount == 3) {

                l3ParentWrapper.removeViewAt(1);
                layout2.removeViewAt(0);
                l3ParentWrapper.addView(l2_firstchild_wrapper, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the agent and existing-POS containers. The three checks test for a direct agent with a
     * 10-digit numeric login, UserFlag 5 or 6, or an indirect agent with a user token, and may
     * hide agentContainer. The fixed settings after them decide the final state: agentContainer
     * and l1l4Container visible, agentNumber gone. UserFlag 3 also shows the flipper row, starts
     * it with fade animations and hides the existing-POS tile.
     */
    private void setupLayoutVisibility() {
        agentContainer.setVisibility(View.VISIBLE);
        agentNumber.setVisibility(View.VISIBLE);
        existingPosLayout.setVisibility(View.VISIBLE);

        boolean isAgentIdentifiedAsDirect = false;
        boolean isUserFlag5Or6 = false;
        boolean isIndirectWithAuth = false;

        String agentIdType = preferences.getString("AgentIdentificationType");
        String userFlag = preferences.getString("UserFlag");
        String userName1 = preferences.getString("userName1");

        // Direct agent with 10-digit number
        if (userName1.length() == 10 && isNumeric(preferences.getString("userName1")) && agentIdType.equalsIgnoreCase("DIRECT")) {
            agentNumber.setVisibility(View.VISIBLE);
            isAgentIdentifiedAsDirect = true;
        }

        // UserFlag = 5 or 6
        if (userFlag.equalsIgnoreCase("5") || userFlag.equalsIgnoreCase("6")) {
            agentNumber.setVisibility(View.VISIBLE);
            isUserFlag5Or6 = true;
        }

        // Indirect agent with a non-empty token
        if (agentIdType.equalsIgnoreCase("INDIRECT") && !preferences.getString("SP_USER_TOKEN").isEmpty()) {
            agentNumber.setVisibility(View.VISIBLE);
            isIndirectWithAuth = true;
        }

        // Adjust layout visibility
        if (!(isAgentIdentifiedAsDirect || isUserFlag5Or6 || isIndirectWithAuth)) {
            agentContainer.setVisibility(View.GONE);
        }

        // Extra overrides
        agentContainer.setVisibility(View.VISIBLE);
        agentNumber.setVisibility(View.GONE);
        l1l4Container.setVisibility(View.VISIBLE);

        // If UserFlag = 3, show flipper and hide existing POS
        if (preferences.getString("UserFlag").equalsIgnoreCase("3")) {
            flipperLayout.setVisibility(View.VISIBLE);
            existingPosLayout.setVisibility(View.GONE);

            ViewFlipper mainFlipper = findViewById(R.id.viewFlipper);
            mainFlipper.startFlipping();
            mainFlipper.setInAnimation(AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.fade_in));
            mainFlipper.setOutAnimation(AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.fade_out));
        }
    }




    /**
     * Chooses the onboarding context by service type: OnboardContext_MOB for Mobility,
     * OnboardContext_LL for Landline. Any other value leaves the stored context alone. OnboardURL
     * becomes PrimaryUrl followed by that context, so "A" with "/mob" gives "A/mob". onboardUrl
     * and settingUrl are then reloaded; the POS status and address confirm requests read them to
     * build their URLs.
     */
    private void setupOnboardUrls() {
        String LoginFlag = preferences.getString("Login_servicetype");
        if (LoginFlag.equalsIgnoreCase("Mobility")) {
            preferences.putString("OnboardContext", preferences.getString("OnboardContext_MOB"));
        } else if (LoginFlag.equalsIgnoreCase("Landline")) {
            preferences.putString("OnboardContext", preferences.getString("OnboardContext_LL"));
        }

        String onboardUrlString = preferences.getString("PrimaryUrl") + preferences.getString("OnboardContext");
        preferences.putString("OnboardURL", onboardUrlString);

        onboardUrl = preferences.getString("OnboardURL");
        settingUrl = preferences.getString("SettingURL");
    }

    /**
     * Prompts for the same six permissions as requiredPermissions under request code 200, which
     * onRequestPermissionsResult checks through RequestPermissionCode.
     */
    public void requestAppPermissions() {

        requestPermissions(new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.READ_PHONE_STATE},
                200);
    }


    /**
     * Returns a Calendar set to the given epoch milliseconds. The result depends only on
     * timestamp, so cleanupIfDue's comparisons are plain time comparisons.
     */
    public Calendar toCalendar(long timestamp, String dateFormat) {
        SimpleDateFormat outputFormat = new SimpleDateFormat(dateFormat);
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timestamp);
        return cal;
    }


    /**
     * Gives the manufacturer and model for logs and the device report. A model that already starts
     * with the manufacturer is used alone, so "maker" with model "maker M1" gives "Maker M1", and
     * model "M1" also gives "Maker M1". startsWith is case-sensitive. Any exception leaves "".
     */
    public String getDeviceName() {

        String deviceName = "";
        try {
            String manufacturer = Build.MANUFACTURER;
            String model = Build.MODEL;
            if (model.startsWith(manufacturer)) {
                deviceName = capitalize(model);
            } else {
                deviceName = capitalize(manufacturer) + " " + model;
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return deviceName;


    }

    public String getIpAddress4() {
        String ip = "";
        try {
            WifiManager wm = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
            String ipAddress = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
            ip = ipAddress;
            if (ip == null || ip.contains("0.0.0.0")) {

                for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                    NetworkInterface intf = en.nextElement();
                    for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                        InetAddress inetAddress = enumIpAddr.nextElement();
                        if (!inetAddress.isLoopbackAddress()) {
                            if (inetAddress instanceof Inet4Address) {
                                ip = inetAddress.getHostAddress();
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return ip;
    }




    /**
     * Maps CONFIG LANGUAGE to a code: French fr, Swahili sw, Hindi hi. Anything else maps to "",
     * which gives the root locale in setLocale. The language name is passed as the second
     * argument, which setLocale does not read.
     */
    public void applyConfigLanguage() {
        String conlanguage = preferences.getString("CONFIG LANGUAGE");

        String lang = "";
        if (conlanguage.equalsIgnoreCase("French")) {
            lang = "fr";
        } else if (conlanguage.equalsIgnoreCase("Swahili")) {
            lang = "sw";
        } else if (conlanguage.equalsIgnoreCase("Hindi")) {
            lang = "hi";
        }
        setLocale(lang, conlanguage);

    }


    /**
     * UserFlag 20 and 21 get a toast instead. Otherwise New_Connection_Latest opens with From 1
     * and CASE set to kycType as text, so the KYC tile (kycType 4) sends "4" and eKYC sends "0".
     * Request code 0 means onActivityResult ignores the return.
     */
    public void openNewConnection() {
        String userFlag = preferences.getString("UserFlag");

        if (userFlag.equalsIgnoreCase("20") || userFlag.equalsIgnoreCase("21")) {
            alertHelper.showToast("This feature is not available for UD and UDA users.");
        } else {
            Intent i = new Intent(getApplicationContext(), New_Connection_Latest.class);
            i.putExtra("From", 1);
            i.putExtra("CASE", "" + kycType);
            startActivityForResult(i, 0);
            overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
        }
    }


    /**
     * The KYC tile (kycType 4, M_KYC enabled): the new-connection screen with CASE "4", the
     * document KYC case.
     */
    private void openKycScreen() {
        openNewConnection();
    }

    /**
     * After the agent confirms that the POS address is unchanged ("N"): the tile's own next step,
     * the KYC screen for kycType 4 and otherwise the action the tile recorded.
     */
    private void continueOnboarding() {
        if (kycType == 4)
            openKycScreen();
        else
            navigateByAction(0, "");
    }


    /**
     * A dismissible warning with one button labelled Goto Settings. The button closes the dialog
     * and opens this app's details page through ACTION_APPLICATION_DETAILS_SETTINGS with a package
     * URI. The header image is hidden.
     */
    public void showPermissionDialog(String header, String t)
    {
        final Dialog dialog = new Dialog(Dashboard.this,R.style.ConnectionDialogTheme);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View dialogLayout = inflater.inflate(R.layout.dialog_warning, null,false);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(dialogLayout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
        TextView txtAlertHeader =  dialog.findViewById(R.id.txtAlertHeader);
        txtAlertHeader.setText(header);
        txtAlertHeader.setTypeface(txtFont);
        ImageView v= dialog.findViewById(R.id.imgHeader);
        v.setBackgroundResource(R.drawable.logo2);
        v.setVisibility(View.GONE);
        TextView txtMessage=dialog.findViewById(R.id.alertText);
        txtMessage.setText(t);
        txtMessage.setTypeface(txtFont);
        txtMessage.setTextColor(getResources().getColor(R.color.text_color));
        RippleView btnNo=(RippleView)dialog.findViewById(R.id.btnOk2);
        btnNo.setText("Goto Settings");
        btnNo.setTypeface(txtFont);

        btnNo.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                       dialog.dismiss();


                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
                        startActivity(intent);
                    }
                });


        dialog.show();
    }


    /**
     * Sends the agent's answer about the POS address as request code 83. The body holds
     * POS_ADDR_ID and confirmStatus, plus POS, user and circle fields from preferences, with
     * SOURCE "M", posted to the savePOSAddrChangeConfirmStatus path under onboardUrl.
     * confirmStatus must be set before the call, as showAlertDialog does; the 83 reply branch
     * reads it again.
     */
    public void sendAddressChangeConfirm() {

        String[] ConfirmStatusparams = new String[3];
        try
        {
            ConfirmStatusparams[0] = "83";
            JSONObject jobject = new JSONObject();
            jobject.put("POS_ADDR_ID", preferences.getString("POS_ADDR_ID"));
            jobject.put("CONFIRM_STATUS", confirmStatus);
            jobject.put("LOGIN_ID", preferences.getString("userName"));
            jobject.put("POS_CODE", preferences.getString("UserCode"));
            jobject.put("POS_NAME", preferences.getString("DealerName"));
            jobject.put("POS_CTOPUP", preferences.getString("Activation_MobileNo"));
            jobject.put("USER_AGENT_TYPE", preferences.getString("AgentUserType"));
            jobject.put("POS_UID", preferences.getString("UserId"));
            jobject.put("ZONE_CODE", preferences.getString("CircleZoneCode"));
            jobject.put("USER_ID", preferences.getString("UserId"));
            jobject.put("SSA_CODE", preferences.getString("SSACode"));
            jobject.put("CIRCLE_CODE", preferences.getString("CircleCode"));
            jobject.put("USER_FLAG", preferences.getString("UserFlag"));
            jobject.put("AGENT_IDENT_TYPE", preferences.getString("AgentIdentificationType"));
            jobject.put("SOURCE", "M");


            String ConfirmStatusUrl = onboardUrl + "/bsnl/POSInfo/savePOSAddrChangeConfirmStatus";
            ConfirmStatusparams[1] = ConfirmStatusUrl;
            ConfirmStatusparams[2] = jobject.toString();
            AuditLogger.writeLog(preferences.getString("userName"), "Dashboard", "GetIndexTemplate", "URL : " + ConfirmStatusparams[1]);
            sendRequest(ConfirmStatusparams);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Set whenever form config is loaded. onCreate tests it for null to decide whether to fetch
     * the template.
     */
    FormConfigLoader moduleManager = null;
    RippleView switchButton;
    ImageView backIcon3;
    LinearLayout bottomLayout3;

    /**
     * Single callback for every request started by sendRequest. A cancelled task counts as a
     * timeout and shows the message twice, as a Toast and through alertHelper. Otherwise the
     * result is read with get. A non-String result leaves strResult null, which each branch treats
     * as an empty reply. The branch is chosen by activityHelper.requestCode.
     */
    @Override
    public void onTaskComplete(BackgroundTask i_oBackGroundTask) {

        if (i_oBackGroundTask.isCancelled()) {
            Toast.makeText(Dashboard.this, R.string.time_out, Toast.LENGTH_LONG).show();
            alertHelper.showToast(Dashboard.this.getString(R.string.time_out));
        } else {
            try {
                String strResult = null;
                Object result = i_oBackGroundTask.get();
                if (result instanceof String) {
                    strResult = (String) result;
                }

                System.out.println("StrResult " + strResult);
                // index template response
                if (activityHelper.requestCode == 13) {
                    if (strResult != null && !strResult.equalsIgnoreCase("Server Prolem")
                            && !strResult.equalsIgnoreCase("")) {

                        // doInBackground saves the raw reply, compares it with the previous
                        // template, copies settings into preferences and regenerates the XML. It
                        // returns "showupgradealert" or null. onPostExecute then, on the UI
                        // thread, either shows the update dialog or redraws tiles and menus. UI
                        // changes made from doInBackground go through runOnUiThread.
                        new AsyncTask<String, String, String>() {

                            private ProgressDialog progressDialog = null;

                            @Override
                            protected String doInBackground(String... params) {
                                try {
                                    String strResult = params[0];

                                    // The raw reply is saved under Onboard/IndexTemplate in the
                                    // external media directory, replacing the earlier copy. A
                                    // failed mkdirs is only logged.
                                    File root = new File(new MediaDirFinder().getExternalMediaDir(Dashboard.this), "Onboard/IndexTemplate");
                                    if (!root.exists()) {
                                        if (!root.mkdirs()) {
                                            Log.d("MyCameraApp", "failed to create directory");
                                        }
                                    }
                                    File dataFile = new File(root, "bsnl.txt");
                                    if (dataFile.exists()) {
                                        dataFile.delete();
                                    }


                                    writeTextFile(strResult, dataFile);


                                    SharedPreferences sp = PreferenceManager
                                            .getDefaultSharedPreferences(getApplicationContext());
                                    SharedPreferences.Editor ed = sp.edit();
                                    // IndexTemplateStructure holds the String.hashCode of the last
                                    // template processed, 0 if none. An equal hash means nothing
                                    // changed, so the saved XML is reloaded. A different hash is
                                    // committed before the fields are copied, so if copying stops
                                    // part-way, a later identical reply takes the unchanged path.
                                    int storedTemplateHash = sp.getInt("IndexTemplateStructure", 0);
                                    int templateHash = strResult.hashCode();

                                    try {
                                        JSONObject JR = new JSONObject(strResult);
                                        String status = JR.getString("STATUS");
                                        // A STATUS other than "0" stops processing. "2" returns
                                        // the upgrade marker at once; "1" shows the message as
                                        // Info and any other value as Error; then the saved config
                                        // is reloaded. A reply without STATUS or MESSAGE throws
                                        // JSONException. The catch below swallows it, and the
                                        // version check still runs.
                                        if (!status.equalsIgnoreCase("0")) {
                                            if (status.equalsIgnoreCase("2"))
                                                return "showupgradealert";
                                            final String message = JR.getString("MESSAGE");
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (status.equalsIgnoreCase("1"))
                                                        alertHelper.showStatusDialog("Info", message, "3");
                                                    else
                                                        alertHelper.showStatusDialog("Error", message, "1");
                                                }
                                            });
                                            // An empty service type counts as Mobility here and
                                            // everywhere below. Mobility loads the dropdown plus
                                            // the M_EKYC and M_KYC forms; Landline loads the
                                            // dropdown plus M_FMS.
                                            String svctyp = preferences.getString("Login_servicetype");
                                            if (svctyp.equalsIgnoreCase("") || svctyp.equalsIgnoreCase("Mobility")) {
                                                moduleManager = new FormConfigLoader(Dashboard.this);
                                                moduleManager.loadDropdownConfig();
                                                moduleManager.loadFormConfig("M_EKYC");
                                                moduleManager.loadFormConfig("M_KYC");
                                            } else {
                                                moduleManager = new FormConfigLoader(Dashboard.this);
                                                moduleManager.loadDropdownConfig();
                                                moduleManager.loadFormConfig("M_FMS");
                                            }
                                        } else if (storedTemplateHash == templateHash) {
                                            String svctyp = preferences.getString("Login_servicetype");
                                            if (svctyp.equalsIgnoreCase("") || svctyp.equalsIgnoreCase("Mobility")) {
                                                moduleManager = new FormConfigLoader(Dashboard.this);
                                                moduleManager.loadDropdownConfig();
                                                moduleManager.loadFormConfig("M_EKYC");
                                                moduleManager.loadFormConfig("M_KYC");
                                            } else {
                                                moduleManager = new FormConfigLoader(Dashboard.this);
                                                moduleManager.loadDropdownConfig();
                                                moduleManager.loadFormConfig("M_FMS");
                                            }
                                        } else {
                                            storedTemplateHash = templateHash;
                                            ed.putInt("IndexTemplateStructure", storedTemplateHash);
                                            ed.commit();
                                            // With a MOB or empty LobType, the switch button's
                                            // state picks the service type: logsDownloadState 0
                                            // means Mobility, 1 means Landline, and -1 leaves it
                                            // unchanged.
                                            if (preferences.getString("LobType").equalsIgnoreCase("MOB")
                                                    || preferences.getString("LobType").equalsIgnoreCase("")) {
                                                if (logsDownloadState == 0) {
                                                    preferences.putString("Login_servicetype", "Mobility");
                                                } else if (logsDownloadState == 1) {
                                                    preferences.putString("Login_servicetype", "Landline");
                                                }
                                            }
                                            // Posted to the UI thread while doInBackground carries
                                            // on. For state 0 it shows the mobility tiles, hides
                                            // SIM exchange for UserFlag 20 and 21, and relabels
                                            // the switch button. In every case it rebuilds the
                                            // onboarding URLs from the stored service type.
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (preferences.getString("LobType").equalsIgnoreCase("MOB") || preferences.getString("LobType").equalsIgnoreCase("")) {
                                                        if (logsDownloadState == 0) {
                                                            preferences.putString("Login_servicetype", "Mobility");
                                                            frcSection.setVisibility(View.VISIBLE);
                                                            layoutRow5.setVisibility(View.GONE);
                                                            landlineSection.setVisibility(View.VISIBLE);
                                                            mobilitySection.setVisibility(View.VISIBLE);
                                                            aadhaarSection.setVisibility(View.VISIBLE);
                                                            ekycTile.setVisibility(View.VISIBLE);
                                                            fmsSection.setVisibility(View.VISIBLE);
                                                            cardLayoutThree.setVisibility(View.VISIBLE);
                                                            layoutRow8.setVisibility(View.VISIBLE);
                                                            layoutRow9.setVisibility(View.VISIBLE);
                                                            cardLayoutOne.setVisibility(View.VISIBLE);
                                                            childMenu.setVisibility(View.VISIBLE);
                                                            extraSection.setVisibility(View.VISIBLE);
                                                            if (preferences.getString("UserFlag").equalsIgnoreCase("20") ||
                                                                    preferences.getString("UserFlag").equalsIgnoreCase("21"))
                                                                cardLayoutThree.setVisibility(View.GONE);

                                                            switchButton.setText("Switch to Landline");
                                                        }


                                                    }

                                                    setupOnboardUrls();
                                                }
                                            });
                                            // Two rules apply to keys from here on. Some are
                                            // copied only when present, so an absent key keeps the
                                            // value stored by an earlier login. Others get a
                                            // default when absent, like UIDAI_ISSUE_PLACE here.
                                            // Keys read with optString are always written, as ""
                                            // when missing.
                                            if (JR.has("UIDAI_ISSUE_PLACE")) {
                                                String aadharissue = JR.getString("UIDAI_ISSUE_PLACE");
                                                preferences.putString("UIDAI_ISSUE_PLACE", aadharissue);
                                            } else {
                                                preferences.putString("UIDAI_ISSUE_PLACE", "Bengaluru");
                                            }

                                            if (JR.has("AADHAR_LICSNSE_KEY")) {
                                                String aadharissue = JR.getString("AADHAR_LICSNSE_KEY");
                                                preferences.putString("LKEY", aadharissue);
                                            }
                                            if (JR.has("LL_EMAIL_DESC")) {
                                                String spemailMsg = JR.getString("LL_EMAIL_DESC");
                                                preferences.putString("LL_EMAIL_DESC", spemailMsg);
                                            }
                                            if (JR.has("AADHAR_AC")) {
                                                String FP_AC = JR.getString("AADHAR_AC");
                                                preferences.putString("AADHAR_AC", FP_AC);
                                            }
                                            if (JR.has("AADHAR_SA")) {
                                                String FP_SA = JR.getString("AADHAR_SA");
                                                preferences.putString("AADHAR_SA", FP_SA);
                                            }
                                            if (JR.has("AADHAR_WADH")) {
                                                String FP_VISA = JR.getString("AADHAR_WADH");
                                                preferences.putString("AADHAR_WADH", FP_VISA);
                                            }

                                            if (JR.has("AADHAR_ENV")) {
                                                String FP_Env = JR.getString("AADHAR_ENV");
                                                preferences.putString("AADHAR_ENV", FP_Env);
                                            }
                                            if (JR.has("SWITCH_LL_FLAG")) {
                                                String LLSWFlag = JR.getString("SWITCH_LL_FLAG");
                                                preferences.putString("SWITCH_LL_FLAG", LLSWFlag);
                                            }
                                            if (JR.has("DEFAULT_WINGS_PLAN")) {
                                                String DEFPLAN = JR.getString("DEFAULT_WINGS_PLAN");
                                                preferences.putString("DEFAULT_WINGS_PLAN", DEFPLAN);
                                            }
                                            // ADHAR_API_VERSION is cleared to "" when absent
                                            // rather than kept.
                                            if (JR.has("ADHAR_API_VERSION")) {
                                                String aadhar_apiver = JR.getString("ADHAR_API_VERSION");
                                                preferences.putString("ADHAR_API_VERSION", aadhar_apiver);
                                            } else {
                                                preferences.putString("ADHAR_API_VERSION", "");
                                            }
                                            if (JR.has("CONN_TIMEOUT")) {
                                                String ConTimeout = JR.getString("CONN_TIMEOUT");
                                                preferences.putString("CONN_TIMEOUT", ConTimeout);
                                            }
                                            if (JR.has("READ_TIMEOUT")) {
                                                String ReadTimeout = JR.getString("READ_TIMEOUT");
                                                preferences.putString("READ_TIMEOUT", ReadTimeout);
                                            }

                                            preferences.putString("AADHAAR_CONN_TIMEOUT", JR.optString("AADHAAR_CONN_TIMEOUT"));
                                            preferences.putString("AADHAAR_READ_TIMEOUT", JR.optString("AADHAAR_READ_TIMEOUT"));

                                            // MobileVersion is written here, again further down,
                                            // and once more from UnipackData when that block
                                            // succeeds. The last write wins, and the version check
                                            // at the end of doInBackground reads it.
                                            if (JR.has("MobileVersion")) {
                                                String MobileVersion = JR.getString("MobileVersion");
                                                preferences.putString("MobileVersion", MobileVersion);
                                            } else {
                                                preferences.putString("MobileVersion", "");
                                            }

                                            // A literal "null" string from the server is stored as
                                            // "". The version check then falls back to the
                                            // installed version for testers.
                                            if (JR.has("TEST_APP_VERSION")) {
                                                if (JR.optString("TEST_APP_VERSION").equalsIgnoreCase("null")) {
                                                    preferences.putString("TEST_APP_VERSION", "");
                                                } else {
                                                    preferences.putString("TEST_APP_VERSION", JR.optString("TEST_APP_VERSION"));
                                                }

                                            } else {
                                                preferences.putString("TEST_APP_VERSION", "");
                                            }
                                            // optBoolean accepts true or the text "true" in any
                                            // case. Anything else, or a missing key, stores false.
                                            if (JR.has("IS_FORECE_UPD_REQ"))
                                                preferences.putBoolean("IS_FORECE_UPD_REQ", JR.optBoolean("IS_FORECE_UPD_REQ"));
                                            else
                                                preferences.putBoolean("IS_FORECE_UPD_REQ", false);

                                            if (JR.has("IS_TEST_USER"))
                                                preferences.putBoolean("IS_TEST_USER", JR.optBoolean("IS_TEST_USER"));
                                            else
                                                preferences.putBoolean("IS_TEST_USER", false);

                                            if (JR.has("POS_ADDR_AVAIL_STATUS")) {
                                                preferences.putString("POS_ADDR_AVAIL_STATUS", JR.getString("POS_ADDR_AVAIL_STATUS"));
                                            }
                                            if (JR.has("POS_ADDR_UPDATE_STATUS")) {
                                                preferences.putString("POS_ADDR_UPDATE_STATUS", JR.getString("POS_ADDR_UPDATE_STATUS"));
                                            }

                                            // Only the design version for the active service type
                                            // is stored: DESIGN_VER for Mobility or empty,
                                            // FMS_DESIGN_VER for Landline. requestFormFields sends
                                            // DESIGN_VER back when it is not empty.
                                            String SerType = preferences.getString("Login_servicetype");
                                            String strTemp = "";
                                            if (SerType.equalsIgnoreCase("") || SerType.equalsIgnoreCase("Mobility")) {
                                                if (JR.has("DESIGN_VER")) {
                                                    strTemp = JR.getString("DESIGN_VER");
                                                    preferences.putString("DESIGN_VER", strTemp);
                                                }
                                            } else if (SerType.equalsIgnoreCase("") || SerType.equalsIgnoreCase("Landline")) {
                                                if (JR.has("FMS_DESIGN_VER")) {
                                                    strTemp = JR.getString("FMS_DESIGN_VER");
                                                    preferences.putString("FMS_DESIGN_VER", strTemp);
                                                }
                                            }
                                            if (JR.has("OUT_STATION_ENABLE")) {
                                                strTemp = JR.getString("OUT_STATION_ENABLE");
                                                preferences.putString("OUT_STATION_ENABLE", strTemp);

                                            }

                                            if (JR.has("CYMN_SEARCH_ENABLE")) {
                                                strTemp = JR.getString("CYMN_SEARCH_ENABLE");
                                                preferences.putString("CYMN_SEARCH_ENABLE", strTemp);
                                            }

                                            if (JR.has("FRC_ENABLE")) {
                                                strTemp = JR.getString("FRC_ENABLE");
                                                preferences.putString("FRC_ENABLE", strTemp);
                                            }

                                            System.out.println("CUST_AGE_LIMIT : " + JR.optString("CUST_AGE_LIMIT") + " " + JR.optString("AGENT_AGE_LIMIT"));
                                            // optString with a fallback gives "18" when an age
                                            // limit is missing or JSON null.
                                            preferences.putString("CUST_AGE_LIMIT", JR.optString("CUST_AGE_LIMIT", "18"));
                                            preferences.putString("AGENT_AGE_LIMIT", JR.optString("AGENT_AGE_LIMIT", "18"));
                                            System.out.println("CUST_AGE_LIMIT : " + preferences.getString("CUST_AGE_LIMIT") + " " + preferences.getString("AGENT_AGE_LIMIT"));

                                            if (JR.has("IS_FRC_MANDATE")) {
                                                strTemp = JR.getString("IS_FRC_MANDATE");
                                                preferences.putString("IS_FRC_MANDATE", strTemp);
                                            } else {
                                                preferences.putString("IS_FRC_MANDATE", "false");
                                            }
                                            if (JR.has("FANCY_ENABLE")) {
                                                strTemp = JR.getString("FANCY_ENABLE");
                                                preferences.putString("FANCY_ENABLE", strTemp);
                                            } else {
                                                preferences.putString("FANCY_ENABLE", "false");
                                            }
                                            if (JR.has("FANCY_ENABLE_MSG")) {
                                                strTemp = JR.getString("FANCY_ENABLE_MSG");
                                                preferences.putString("FANCY_ENABLE_MSG", strTemp);
                                            } else {
                                                preferences.putString("FANCY_ENABLE_MSG", "Fancy option is not available");
                                            }
                                            if (JR.has("FMS_ATTACHMENTS_OPTNL")) {
                                                preferences.putString("FMS_ATTACHMENTS_OPTNL", JR.getString("FMS_ATTACHMENTS_OPTNL"));
                                            } else preferences.putString("FMS_ATTACHMENTS_OPTNL", "FALSE");

                                            if (JR.has("WINGS_KYC_ENABLED")) {
                                                preferences.putString("WINGS_KYC_ENABLED", JR.getString("WINGS_KYC_ENABLED"));
                                            }
                                            if (JR.has("FMS_ATTACH_SHOW_HIDE")) {
                                                preferences.putString("FMS_ATTACH_SHOW_HIDE", JR.getString("FMS_ATTACH_SHOW_HIDE"));
                                            } else preferences.putString("FMS_ATTACH_SHOW_HIDE", "TRUE");
                                            if (JR.has("WEST_ALOWD_CAFS")) {
                                                preferences.putString("WEST_ALOWD_CAFS", JR.getString("WEST_ALOWD_CAFS"));
                                            }
                                            if (JR.has("Bundle_Plan_Msg")) {
                                                strTemp = JR.getString("Bundle_Plan_Msg");
                                                preferences.putString("Bundle_Plan_Msg", strTemp);
                                            } else {
                                                preferences.putString("Bundle_Plan_Msg", "FRC is mandatory for Bundle plan");
                                            }
                                            if (JR.has("Bundle_Plan_Label")) {
                                                strTemp = JR.getString("Bundle_Plan_Label");
                                                preferences.putString("Bundle_Plan_Label", strTemp);
                                            } else {
                                                preferences.putString("Bundle_Plan_Label", "Bundle plan Mandatory");
                                            }
                                            // AGENT_CONSENT is reset to the fixed sentence first
                                            // and replaced only if the reply carries its own text.
                                            String defaultTxt = "I have collected required documents and verified the originals of the same";
                                            preferences.putString("AGENT_CONSENT", defaultTxt);
                                            if (JR.has("AGENT_CONSENT")) {
                                                strTemp = JR.getString("AGENT_CONSENT");
                                                preferences.putString("AGENT_CONSENT", strTemp);
                                            }

                                            // BP_ALLOWED_CIRCLES is stored as each circle followed
                                            // by ~, so ["10","12"] becomes "10~12~". An absent key
                                            // keeps the old list, and a parse failure is ignored.
                                            try {
                                                if (JR.has("BP_ALLOWED_CIRCLES")) {
                                                    String allowedCircles = "";
                                                    final JSONArray servicesList = JR.getJSONArray("BP_ALLOWED_CIRCLES");
                                                    if (servicesList != null) {
                                                        int len = servicesList.length();
                                                        for (int i = 0; i < len; i++) {
                                                            allowedCircles = allowedCircles + servicesList.getString(i) + "~";
                                                        }
                                                    }
                                                    preferences.putString("BP_ALLOWED_CIRCLES", allowedCircles);
                                                }
                                            } catch (Exception ignored) {
                                            }

                                            if (JR.has("WEST_ZONE_ID")) {
                                                preferences.putString("WEST_ZONE_ID", JR.getString("WEST_ZONE_ID"));
                                            }
                                            if (JR.has("MobileVersion")) {
                                                String MobileVersion = JR.getString("MobileVersion");
                                                preferences.putString("MobileVersion", MobileVersion);
                                            } else {
                                                preferences.putString("MobileVersion", "");
                                            }

                                            if (JR.has("AIRCEL_MNP_CODE"))
                                                preferences.putString("AIRCEL_MNP_CODE", JR.getString("AIRCEL_MNP_CODE"));
                                            else
                                                preferences.putString("AIRCEL_MNP_CODE", "AIRCEL (DISHNET WIRELESS)(D)");


                                            if (JR.has("AIRCEL_MNP_MSG"))
                                                preferences.putString("AIRCEL_MNP_MSG", JR.getString("AIRCEL_MNP_MSG"));
                                            else
                                                preferences.putString("AIRCEL_MNP_MSG", "Please contact nearest CSC for Aircel MNP");


                                            if (JR.has("REQ_DATE"))
                                                preferences.putString("REQ_DATE", JR.getString("REQ_DATE"));
                                            else
                                                preferences.putString("REQ_DATE", "");


                                            if (JR.has("REV_ENABLE"))
                                                preferences.putString("REV_ENABLE", JR.getString("REV_ENABLE"));
                                            else
                                                preferences.putString("REV_ENABLE", "false");


                                            preferences.putString("SP_USER_TOKEN", JR.optString("SP_USER_TOKEN"));
                                            preferences.putString("SP_TERMINAL_ID", JR.optString("SP_TERMINAL_ID"));
                                            preferences.putString("BANK_ACC_DTLS_ID", JR.optString("BANK_ACC_DTLS_ID"));
                                            preferences.putString("SP_REG_ID", JR.optString("SP_REG_ID"));


                                            // Status polling defaults of 60 and 25 are written
                                            // first. They are replaced only by non-empty numeric
                                            // values, so "45" replaces 60 while "abc" or a missing
                                            // key keeps it.
                                            preferences.putString("WAIT_TIME_FOR_STATUS", "60");
                                            preferences.putString("STATUS_CALL_INTERVAL", "25");
                                            String wttTime = JR.optString("WAIT_TIME_FOR_STATUS");
                                            String calIntr = JR.optString("STATUS_CALL_INTERVAL");
                                            if (!wttTime.isEmpty() && isNumeric(wttTime)) {
                                                preferences.putString("WAIT_TIME_FOR_STATUS", wttTime);
                                            }
                                            if (!calIntr.isEmpty() && isNumeric(calIntr)) {
                                                preferences.putString("STATUS_CALL_INTERVAL", calIntr);
                                            }

                                            preferences.putString("FORCE_UPDATE_SKIP_DAYS", JR.optString("FORCE_UPDATE_SKIP_DAYS"));
                                            preferences.putString("FORCE_UPDATE_CIRCLES", JR.optString("FORCE_UPDATE_CIRCLES"));

                                            // ThresholdMinutes changes only when THRESHOLD_TIMEOUT
                                            // is present and non-empty.
                                            if (JR.has("THRESHOLD_TIMEOUT") && !JR.getString("THRESHOLD_TIMEOUT").isEmpty())
                                                preferences.putString("ThresholdMinutes", JR.getString("THRESHOLD_TIMEOUT"));


                                            if (JR.has("SKIP_FLAG")) {
                                                AuditLogger.writeLog("", "Dashboard", "Inside AsyncTask", "Got SKIP Flag " + JR.getString("SKIP_FLAG"));
                                                preferences.putString("SKIP_FLAG", JR.getString("SKIP_FLAG"));
                                            }
                                            preferences.putString("POS_ADDR_ID", JR.optString("POS_ADDR_ID"));

                                            if (JR.has("POPUP_MSG_FOR_DIRECT_USER")) {
                                                preferences.putString("POPUP_MSG_FOR_DIRECT_USER", JR.getString("POPUP_MSG_FOR_DIRECT_USER"));
                                            }

                                            if (JR.has("POPUP_MSG_FOR_INDIRECT_USER")) {
                                                preferences.putString("POPUP_MSG_FOR_INDIRECT_USER", JR.getString("POPUP_MSG_FOR_INDIRECT_USER"));
                                            }

                                            // SKIP_DATE is always refreshed. DAY_CHANGE takes it
                                            // only while DAY_CHANGE is still empty, so it keeps
                                            // the first skip date seen.
                                            if (JR.has("SKIP_DATE")) {
                                                preferences.putString("SKIP_DATE", JR.getString("SKIP_DATE"));
                                                if (preferences.getString("DAY_CHANGE").equalsIgnoreCase("")) {
                                                    preferences.putString("DAY_CHANGE", JR.getString("SKIP_DATE"));
                                                }
                                            }
                                            // MNP_VALIDITY_DAYS resets to "5" for every new
                                            // template and is overwritten when the reply carries a
                                            // value.
                                            preferences.putString("MNP_VALIDITY_DAYS", "5");
                                            if (JR.has("MNP_VALIDITY_DAYS")) {
                                                AuditLogger.writeLog("", "Dashboard", "Inside AsyncTask", "MNP_VALIDITY_DAYS " + JR.getString("MNP_VALIDITY_DAYS"));
                                                preferences.putString("MNP_VALIDITY_DAYS", JR.getString("MNP_VALIDITY_DAYS"));
                                            }

                                            // CIRCLE_LAT_LON is cleared first. A value that is not
                                            // a JSON object throws, ends the copying for this
                                            // reply and leaves every later key untouched,
                                            // including the template parse.
                                            preferences.putString("CIRCLE_LAT_LON", "");
                                            if (JR.has("CIRCLE_LAT_LON")) {
                                                preferences.putString("CIRCLE_LAT_LON", JR.getJSONObject("CIRCLE_LAT_LON").toString());
                                            }

                                            preferences.putString("POPUP_MSG_FOR_LOC_REF_ADDR", JR.optString("POPUP_MSG_FOR_LOC_REF_ADDR"));
                                            preferences.putString("MNP_DECL_MSG", JR.optString("MNP_DECL_MSG"));
                                            preferences.putString("KRISHI_PLAN", JR.optString("KRISHI_PLAN"));
                                            preferences.putString("PATANJALI_BHAMASHAH", JR.optString("PATANJALI_BHAMASHAH"));
                                            preferences.putString("BB_COMBO", JR.optString("BB_COMBO"));
                                            preferences.putString("POSHAN", JR.optString("POSHAN"));
                                            preferences.putString("MH_POLICE", JR.optString("MH_POLICE"));
                                            preferences.putString("IS_L0DEVICE_ALLOW", JR.optString("IS_L0DEVICE_ALLOW"));

                                            preferences.putString("IS_P2P_NAME_COMP_ALLOW", JR.optString("IS_P2P_NAME_COMP_ALLOW"));
                                            preferences.putString("P2P_BILL_NAME_LBL", JR.optString("P2P_BILL_NAME_LBL"));

                                            // UnipackData refreshes the login profile only when
                                            // its Status is "success", compared without case. Its
                                            // own catch ignores any failure, so a bad field stops
                                            // this copy part-way while the outer processing
                                            // continues.
                                            if (JR.has("UnipackData")) {
                                                try {
                                                    JSONObject unipackData = JR.getJSONObject("UnipackData");
                                                    if (unipackData != null) {
                                                        if (unipackData.length() > 0) {
                                                            if (unipackData.getString("Status").equalsIgnoreCase("success")) {
                                                                preferences.putString("UNIPACK_RES", unipackData.toString());
                                                                if (unipackData.has("UserCode")) {
                                                                    preferences.putString("UserCode", unipackData.getString("UserCode"));
                                                                }
                                                                if (unipackData.has("UserId")) {
                                                                    preferences.putString("UserId", unipackData.getString("UserId"));
                                                                }

                                                                if (unipackData.has("CircleShortCode")) {
                                                                    preferences.putString("CircleShortCode", unipackData.getString("CircleShortCode"));
                                                                }
                                                                if (unipackData.has("DBLink")) {
                                                                    preferences.putString("DBLink", unipackData.getString("DBLink"));

                                                                }
                                                                if (unipackData.has("CircleCode")) {
                                                                    preferences.putString("CircleCode", unipackData.getString("CircleCode"));
                                                                }
                                                                if (unipackData.has("AadharNumber")) {
                                                                    preferences.putString("AadharNumber", unipackData.getString("AadharNumber"));
                                                                }

                                                                if (unipackData.has("MobileNumber")) {
                                                                    preferences.putString("MobileNumber", unipackData.getString("MobileNumber"));
                                                                }
                                                                if (unipackData.has("EmailID")) {
                                                                    preferences.putString("EmailID", unipackData.getString("EmailID"));
                                                                }
                                                                if (unipackData.has("UserFlag")) {
                                                                    preferences.putString("UserFlag", unipackData.getString("UserFlag"));
                                                                }
                                                                if (unipackData.has("MappingCode")) {
                                                                    preferences.putString("MappingCode", unipackData.getString("MappingCode"));
                                                                }
                                                                if (unipackData.has("SSACode")) {
                                                                    preferences.putString("SSACode", unipackData.getString("SSACode"));
                                                                }

                                                                if (unipackData.has("SalesChannelID")) {
                                                                    preferences.putString("SalesChannelID", unipackData.getString("SalesChannelID"));
                                                                }
                                                                if (unipackData.has("BODbLink")) {
                                                                    preferences.putString("BO_DBLink", unipackData.getString("BODbLink"));
                                                                    preferences.putString("BODbLink", unipackData.getString("BODbLink"));
                                                                }
                                                                if (unipackData.has("SSAName")) {
                                                                    preferences.putString("SSA_NAME", unipackData.getString("SSAName"));
                                                                    preferences.putString("SSAName", unipackData.getString("SSAName"));
                                                                }
                                                                if (unipackData.has("CircleZoneCode")) {
                                                                    preferences.putString("CircleZoneCode", unipackData.getString("CircleZoneCode"));
                                                                }

                                                                if (unipackData.has("FirstName")) {
                                                                    preferences.putString("FirstName", unipackData.getString("FirstName"));
                                                                }

                                                                // AadharNumbers keeps only each element's
                                                                // AadharNumber value, so
                                                                // [{"AadharNumber":"a"},{"AadharNumber":"b"}] is
                                                                // stored as ["a","b"], with the full list in
                                                                // Aadhaar_datalist. When the key is absent, the
                                                                // short list is emptied but Aadhaar_datalist keeps
                                                                // its old value.
                                                                if (unipackData.has("AadharNumbers")) {

                                                                    JSONArray servicesList = unipackData.getJSONArray("AadharNumbers");
                                                                    JSONArray serviceArray = new JSONArray();

                                                                    int len = servicesList.length();
                                                                    for (int i = 0; i < len; i++) {
                                                                        JSONObject regObj = servicesList.getJSONObject(i);
                                                                        serviceArray.put(regObj.get("AadharNumber"));
                                                                    }
                                                                    preferences.putString("AadharNumbers", serviceArray.toString());
                                                                    preferences.putString("Aadhaar_datalist", servicesList.toString());
                                                                } else {
                                                                    JSONArray serviceArray = new JSONArray();
                                                                    preferences.putString("AadharNumbers", serviceArray.toString());
                                                                }

                                                                // CircleStates is reduced to its STATE_NAME values
                                                                // the same way, or stored as [] when absent.
                                                                if (unipackData.has("CircleStates")) {
                                                                    JSONArray servicesList = unipackData.getJSONArray("CircleStates");
                                                                    JSONArray serviceArray = new JSONArray();
                                                                    int len = servicesList.length();
                                                                    for (int i = 0; i < len; i++) {
                                                                        JSONObject regObj = servicesList.getJSONObject(i);
                                                                        serviceArray.put(regObj.get("STATE_NAME"));
                                                                    }
                                                                    preferences.putString("CIRCLE_STATES", serviceArray.toString());
                                                                } else {
                                                                    JSONArray serviceArray = new JSONArray();
                                                                    preferences.putString("CIRCLE_STATES", serviceArray.toString());
                                                                }

                                                                //ProcessPermissionsObj
                                                                if (unipackData.has("ProcessPermissionsObj")) {
                                                                    // M_KYC, M_EKYC and M_EVISA each default to "1" when
                                                                    // missing. The KYC tile opens only when M_KYC is
                                                                    // "1".
                                                                    JSONObject obj = unipackData.getJSONObject("ProcessPermissionsObj");
                                                                    if (obj.has("M_KYC"))
                                                                        preferences.putString("M_KYC", obj.getString("M_KYC"));
                                                                    else
                                                                        preferences.putString("M_KYC", "1");
                                                                    if (obj.has("M_EKYC"))
                                                                        preferences.putString("M_EKYC", obj.getString("M_EKYC"));
                                                                    else
                                                                        preferences.putString("M_EKYC", "1");
                                                                    if (obj.has("M_EVISA"))
                                                                        preferences.putString("M_EVISA", obj.getString("M_EVISA"));
                                                                    else
                                                                        preferences.putString("M_EVISA", "1");
                                                                } else {
                                                                    preferences.putString("M_KYC", "1");
                                                                    preferences.putString("M_EKYC", "1");
                                                                    preferences.putString("M_EVISA", "1");
                                                                }

                                                                //Mobile_ImageShow_Flag
                                                                if (unipackData.has("Mobile_ImageShow_Flag")) {
                                                                    preferences.putString("Mobile_ImageShow_Flag", unipackData.getString("Mobile_ImageShow_Flag"));
                                                                } else {
                                                                    preferences.putString("Mobile_ImageShow_Flag", "0");
                                                                }

                                                                //DealerName
                                                                if (unipackData.has("DealerName")) {
                                                                    preferences.putString("DealerName", unipackData.getString("DealerName"));
                                                                } else {
                                                                    preferences.putString("DealerName", "");
                                                                }

                                                                //HRNO
                                                                if (unipackData.has("HRNO")) {
                                                                    preferences.putString("HRNO", unipackData.getString("HRNO"));
                                                                } else {
                                                                    preferences.putString("HRNO", "");
                                                                }

                                                                //Designation
                                                                if (unipackData.has("Designation")) {
                                                                    preferences.putString("Designation", unipackData.getString("Designation"));
                                                                } else {
                                                                    preferences.putString("Designation", "");
                                                                }

                                                                //Activation_MobileNo
                                                                if (unipackData.has("Activation_MobileNo")) {
                                                                    preferences.putString("Activation_MobileNo", unipackData.getString("Activation_MobileNo"));
                                                                } else {
                                                                    preferences.putString("Activation_MobileNo", "");
                                                                }

                                                                //SSALevelCheck
                                                                if (unipackData.has("SSALevelCheck")) {
                                                                    preferences.putString("SSALevelCheck", unipackData.getString("SSALevelCheck"));
                                                                } else {
                                                                    preferences.putString("SSALevelCheck", "0");
                                                                }

                                                                //AgentUserType
                                                                if (unipackData.has("AgentUserType")) {
                                                                    preferences.putString("AgentUserType", unipackData.getString("AgentUserType"));
                                                                } else {
                                                                    preferences.putString("AgentUserType", "");
                                                                }

                                                                if (unipackData.has("UP_Auth_Key")) {
                                                                    preferences.putString("UP_Auth_Key", unipackData.getString("UP_Auth_Key"));
                                                                }
                                                                if (unipackData.has("UserName")) {
                                                                    preferences.putString("userName", unipackData.getString("UserName"));
                                                                }
                                                                if (unipackData.has("MobileAppDownloadURL")) {
                                                                    preferences.putString("MobileAppDownloadURL", unipackData.getString("MobileAppDownloadURL"));
                                                                } else {
                                                                    preferences.putString("MobileAppDownloadURL", "");
                                                                }
                                                                if (unipackData.has("MobileVersion")) {
                                                                    preferences.putString("MobileVersion", unipackData.getString("MobileVersion"));
                                                                } else {
                                                                    preferences.putString("MobileVersion", "");
                                                                }
                                                                if (unipackData.has("MobileLogsDownloadFlag")) {
                                                                    preferences.putString("MobileLogsDownloadFlag", unipackData.getString("MobileLogsDownloadFlag"));
                                                                } else {
                                                                    preferences.putString("MobileLogsDownloadFlag", "0");
                                                                }
                                                                if (unipackData.has("AadharMaxLimit")) {
                                                                    preferences.putString("AadharMaxLimit", unipackData.getString("AadharMaxLimit"));
                                                                } else {
                                                                    preferences.putString("AadharMaxLimit", "5");
                                                                }
                                                                if (unipackData.has("AadharLoginFlag")) {
                                                                    preferences.putString("AadharLoginFlag", unipackData.getString("AadharLoginFlag"));
                                                                } else {
                                                                    preferences.putString("AadharLoginFlag", "0");
                                                                }

                                                                if (unipackData.has("ZoneID")) {
                                                                    preferences.putString("ZoneID", unipackData.getString("ZoneID"));
                                                                } else {
                                                                    preferences.putString("ZoneID", "2");
                                                                }
                                                                if (unipackData.has("MaxDedupCount")) {
                                                                    preferences.putString("MaxDedupCount", unipackData.getString("MaxDedupCount"));
                                                                } else {
                                                                    preferences.putString("MaxDedupCount", "9");
                                                                }

                                                                if (unipackData.has("LangID")) {
                                                                    preferences.putString("LangID", unipackData.getString("LangID"));
                                                                } else {
                                                                    preferences.putString("LangID", "");
                                                                }
                                                                if (unipackData.has("AadharRevModEnableFlag")) {
                                                                    preferences.putString("AadharRevModEnableFlag", unipackData.getString("AadharRevModEnableFlag"));
                                                                } else {
                                                                    preferences.putString("AadharRevModEnableFlag", "");
                                                                }

                                                                // These three keys are removed before the profile
                                                                // goes to the audit log, so the log entry omits
                                                                // them. Preferences already hold the values that
                                                                // were present.
                                                                unipackData.remove("AadharNumber");
                                                                unipackData.remove("AadharNumbers");
                                                                unipackData.remove("UP_Auth_Key");
                                                                AuditLogger.writeLog(preferences.getString("userName"), "Login", "OnTask", "Result : " + unipackData.toString());


                                                                String today = new SimpleDateFormat("dd/MM/yyyy").format(Calendar.getInstance().getTime());

                                                                // A preference named by today's date string is
                                                                // created as "false" the first time a profile is
                                                                // seen that day, and left alone afterwards.
                                                                if (preferences.getString(today).equalsIgnoreCase("")) {
                                                                    preferences.putString(today, "false");
                                                                }
                                                                if (unipackData.has("UID")) {
                                                                    preferences.putString("UID", unipackData.getString("UID"));
                                                                }
                                                                if (unipackData.has("ReqStartTime")) {
                                                                    preferences.putString("ReqStartTime", unipackData.getString("ReqStartTime"));
                                                                } else {
                                                                    preferences.putString("ReqStartTime", "");
                                                                }
                                                                if (unipackData.has("ReqReachedTime")) {
                                                                    preferences.putString("ReqReachedTime", unipackData.getString("ReqReachedTime"));
                                                                } else {
                                                                    preferences.putString("ReqReachedTime", "");
                                                                }
                                                                if (unipackData.has("ReqProcessedTime")) {
                                                                    preferences.putString("ReqProcessedTime", unipackData.getString("ReqProcessedTime"));
                                                                } else {
                                                                    preferences.putString("ReqProcessedTime", "");
                                                                }
                                                            }
                                                        }
                                                    }
                                                } catch (Exception ignored) {
                                                }
                                            }

                                            // The SP_ keys are written again with the same
                                            // optString values as above, so missing ones are ""
                                            // either way.
                                            preferences.putString("SP_USER_TOKEN", JR.optString("SP_USER_TOKEN"));
                                            preferences.putString("SP_TERMINAL_ID", JR.optString("SP_TERMINAL_ID"));
                                            preferences.putString("BANK_ACC_DTLS_ID", JR.optString("BANK_ACC_DTLS_ID"));
                                            preferences.putString("SP_REG_ID", JR.optString("SP_REG_ID"));
                                            preferences.putBoolean("IS_LOC_REF_POI_POA_ENABLED", JR.optBoolean("IS_LOC_REF_POI_POA_ENABLED"));

                                            preferences.putString("GP_MAPPING_CODE", JR.optString("GP_MAPPING_CODE"));
                                            preferences.putString("GP_POS_CODE", JR.optString("GP_POS_CODE"));
                                            preferences.putString("GP_CTOPUP", JR.optString("GP_CTOPUP"));

                                            // isDesignSame "true" reuses the XML already on the
                                            // device. "false", any other value or a missing key
                                            // regenerates it from this reply with
                                            // parseIndexTemplate, still on the background thread.
                                            if (JR.has("isDesignSame")) {
                                                String isdesign = JR.getString("isDesignSame");
                                                if (isdesign.equalsIgnoreCase("true")) {
                                                    if (SerType.equalsIgnoreCase("") || SerType.equalsIgnoreCase("Mobility")) {
                                                        moduleManager = new FormConfigLoader(Dashboard.this);
                                                        moduleManager.loadDropdownConfig();
                                                        moduleManager.loadFormConfig("M_EKYC");
                                                        moduleManager.loadFormConfig("M_KYC");
                                                    } else {
                                                        moduleManager = new FormConfigLoader(Dashboard.this);
                                                        moduleManager.loadDropdownConfig();
                                                        moduleManager.loadFormConfig("M_FMS");
                                                    }
                                                } else {
                                                    AuditLogger.writeLog("", "Dashboard", "Before Parsing Template", "");
                                                    parseIndexTemplate(strResult, "");
                                                }
                                            } else {
                                                AuditLogger.writeLog("", "Dashboard", "Before Parsing Template", "");
                                                parseIndexTemplate(strResult, "");
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    AuditLogger.writeLog("Dashboard", "Doinbackground", "Exception", e.toString());
                                    return null;
                                }

                                // Version check, reached unless an earlier return or exception
                                // left doInBackground. Versions are compared as integers made by
                                // deleting the dots: installed "3.2.1" is 321 and server "3.3.0"
                                // is 330, which triggers the upgrade when IS_FORECE_UPD_REQ is
                                // true. Both sides need the same number of parts to order
                                // correctly. Without the force flag, only test users are compared,
                                // against TEST_APP_VERSION. Empty server values default to the
                                // installed version. A non-numeric one throws and gives no
                                // upgrade.
                                try {

                                    PackageInfo pinfo = appContext.getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES);

                                    String APP_VERSION_rep = pinfo.versionName.replace(".", "");
                                    int APP_VERSION = Integer.parseInt(APP_VERSION_rep);

                                    String MOBILE_APP_VERSION = preferences.getString("MobileVersion");
                                    if (MOBILE_APP_VERSION.equalsIgnoreCase(""))
                                        MOBILE_APP_VERSION = APP_VERSION_rep;

                                    MOBILE_APP_VERSION = MOBILE_APP_VERSION.replace(".", "");
                                    int newMOBILE_APP_VERSION_AGENT = Integer.parseInt(MOBILE_APP_VERSION);

                                    String TESTER_APP_VERSION = preferences.getString("TEST_APP_VERSION");
                                    if (TESTER_APP_VERSION.equalsIgnoreCase(""))
                                        TESTER_APP_VERSION = APP_VERSION_rep;
                                    TESTER_APP_VERSION = TESTER_APP_VERSION.replace(".", "");
                                    int newTESTER_APP_VERSION = Integer.parseInt(TESTER_APP_VERSION);


                                    boolean isTestUser = preferences.getBoolean("IS_TEST_USER");
                                    if (preferences.getBoolean("IS_FORECE_UPD_REQ")) {
                                        if (newMOBILE_APP_VERSION_AGENT > APP_VERSION)
                                            return "showupgradealert";
                                    } else {
                                        if (isTestUser && (newTESTER_APP_VERSION > APP_VERSION)) {
                                            return "showupgradealert";
                                        }
                                    }
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }


                                return null;
                            }


                            // Blocks the screen with a non-cancelable Loading dialog until
                            // onPostExecute dismisses it.
                            @Override
                            protected void onPreExecute() {
                                progressDialog = new ProgressDialog(Dashboard.this);
                                progressDialog.setMessage("Loading...");
                                progressDialog.setProgress(0);
                                progressDialog.setCancelable(false);
                                progressDialog.show();
                            }

                            // Runs on the UI thread. The upgrade marker dismisses the progress
                            // dialog and shows the update dialog. Otherwise tiles, drawer menu and
                            // URLs are rebuilt from the preferences just saved, the daily sync
                            // starts, and the progress dialog is dismissed last. Any exception is
                            // logged and still dismisses the dialog.
                            @Override
                            protected void onPostExecute(String result) {
                                try {
                                    if (result != null && result.equalsIgnoreCase("showupgradealert")) {
                                        if (progressDialog != null && progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }
                                        showUpdateDialog();
                                    } else {
                                        String svctyp = preferences.getString("Login_servicetype");
                                        if (svctyp.equalsIgnoreCase("") || svctyp.equalsIgnoreCase("Mobility")) {

                                            // With FRC disabled, both rows are emptied and the
                                            // landline and FMS tiles are re-added to bottomLayout;
                                            // onCreate makes the same move into actionRow.
                                            if (preferences.getString("FRC_ENABLE").equalsIgnoreCase("FALSE")) {
                                                frcSection.setVisibility(View.GONE);
                                                actionRow.removeAllViews();
                                                bottomLayout.removeAllViews();
                                                bottomLayout.addView(landlineSection);
                                                bottomLayout.addView(fmsSection);
                                            } else
                                                frcSection.setVisibility(View.VISIBLE);
                                            boolean isCircleAllowed = preferences.getString("BP_ALLOWED_CIRCLES").contains(preferences.getString("CircleCode"));
                                            String strUserFlag = preferences.getString("UserFlag");


                                            // The first child of childMenu moves to the front of
                                            // the header layout. removeAllViews detaches it first,
                                            // since a view that still has a parent cannot be added
                                            // elsewhere.
                                            LinearLayout temLinearLayout = (LinearLayout) childMenu.getChildAt(0);
                                            childMenu.setVisibility(View.GONE);
                                            childMenu.removeAllViews();
                                            LinearLayout menu_layout = findViewById(R.id.header);
                                            menu_layout.addView(temLinearLayout, 0);

                                        } else {
                                            frcSection.setVisibility(View.GONE);
                                        }

                                        String identyType = preferences.getString("AgentIdentificationType");

                                        // Drawer titles are rebuilt per service type. Mobility
                                        // starts from menu_titles and drops the Aadhaar and
                                        // fingerprint eKYC entries for agents that are neither
                                        // DIRECT nor unset. It drops every eKYC-style entry for
                                        // UserFlag 20 and 21, which also get rearrangeLayouts.
                                        // Landline uses its own titles and hides the complaints
                                        // tile. Any other value keeps the drawer titles set in
                                        // onCreate. List.remove drops only the first match and
                                        // ignores titles not present.
                                        String serviceType = preferences.getString("Login_servicetype");
                                        if (serviceType.equalsIgnoreCase("Mobility")) {
                                            menuTitles = getResources().getStringArray(R.array.menu_titles);
                                            menuIcons = getResources().obtainTypedArray(R.array.menu_icons);

                                            setupLayoutVisibility();

                                            if (!identyType.equalsIgnoreCase("")) {

                                                if (!identyType.equalsIgnoreCase("DIRECT")) {

                                                    List<String> menuList = new ArrayList<String>();
                                                    Collections.addAll(menuList, menuTitles);
                                                    menuList.remove(getResources().getString(R.string.title_aadhaar));
                                                    menuTitles = menuList.toArray(new String[menuList.size()]);

                                                    menuList = new ArrayList<String>();
                                                    Collections.addAll(menuList, menuTitles);
                                                    menuList.remove(getResources().getString(R.string.title_fp_ekyc));
                                                    menuTitles = menuList.toArray(new String[menuList.size()]);
                                                }
                                            }

                                            if (preferences.getString("UserFlag").equalsIgnoreCase("20") ||
                                                    preferences.getString("UserFlag").equalsIgnoreCase("21")) {

                                                List<String> menuList = new ArrayList<String>();
                                                Collections.addAll(menuList, menuTitles);
                                                menuList.remove(getResources().getString(R.string.title_aadhaar));
                                                menuTitles = menuList.toArray(new String[menuList.size()]);

                                                menuList = new ArrayList<String>();
                                                Collections.addAll(menuList, menuTitles);
                                                menuList.remove(getResources().getString(R.string.title_fp_ekyc));
                                                menuTitles = menuList.toArray(new String[menuList.size()]);

                                                menuList = new ArrayList<String>();
                                                Collections.addAll(menuList, menuTitles);
                                                menuList.remove(getResources().getString(R.string.title_eye_ekyc));
                                                menuTitles = menuList.toArray(new String[menuList.size()]);

                                                menuList = new ArrayList<String>();
                                                Collections.addAll(menuList, menuTitles);
                                                menuList.remove(getResources().getString(R.string.title_eye_kyc));
                                                menuTitles = menuList.toArray(new String[menuList.size()]);

                                                menuList = new ArrayList<String>();
                                                Collections.addAll(menuList, menuTitles);
                                                menuList.remove(getResources().getString(R.string.title_finger_ekyc));
                                                menuTitles = menuList.toArray(new String[menuList.size()]);
                                                menuList = new ArrayList<String>();
                                                Collections.addAll(menuList, menuTitles);
                                                menuList.remove(getResources().getString(R.string.title_face_ekyc));
                                                menuTitles = menuList.toArray(new String[menuList.size()]);

                                                menuList = new ArrayList<String>();
                                                Collections.addAll(menuList, menuTitles);
                                                menuList.remove(getResources().getString(R.string.title_finger_kyc));
                                                menuTitles = menuList.toArray(new String[menuList.size()]);

                                            }

                                            if (preferences.getString("UserFlag").equalsIgnoreCase("20") ||
                                                    preferences.getString("UserFlag").equalsIgnoreCase("21")) {
                                                rearrangeLayouts();
                                            }

                                        } else if (serviceType.equalsIgnoreCase("Landline")) {
                                            menuTitles = getResources().getStringArray(R.array.menu_titles_landline);
                                            menuIcons = getResources().obtainTypedArray(R.array.menu_icons_landline);
                                            bottomLayout3.setVisibility(View.GONE);
                                        }


                                        menuList.setAdapter(new IconTextAdapter(Dashboard.this,
                                                R.layout.menu_list_item,
                                                menuTitles,
                                                menuIcons));
                                        menuList.setOnItemClickListener(new NavigationHandler(
                                                Dashboard.this, true, clickListener));

                                        // Order matters here. Tiles are adjusted by user flag,
                                        // then setupOnboardUrls reloads settingUrl, and only then
                                        // does the daily sync build its requests from it. A sync
                                        // failure is caught, so the progress dialog is still
                                        // dismissed.
                                        updateUserFlagViews();

                                        setupOnboardUrls();

                                        try {
                                            checkDailySync(true);
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }

                                        if (progressDialog != null && progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }

                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    AuditLogger.writeLog("", "Dashboard", "Inside AsyncTask", "Catch" + ex.getMessage());
                                    if (progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                }
                            }
                        }.execute(strResult);
                    } else if (strResult != null && !strResult.equalsIgnoreCase(""))
                        alertHelper.showStatusDialog("Error", "Server problem", "1");
                    else {
                        // Null or empty reply: the form and dropdown files saved earlier are
                        // loaded instead, split by service type as above.
                        AuditLogger.writeLog("", "Dashboard", "Got Template empty", "");
                        String svctyp = preferences.getString("Login_servicetype");
                        if (svctyp.equalsIgnoreCase("") || svctyp.equalsIgnoreCase("Mobility")) {
                            moduleManager = new FormConfigLoader(Dashboard.this);
                            moduleManager.loadDropdownConfig();
                            moduleManager.loadFormConfig("M_EKYC");
                            moduleManager.loadFormConfig("M_KYC");
                        } else {
                            moduleManager = new FormConfigLoader(Dashboard.this);
                            moduleManager.loadDropdownConfig();
                            moduleManager.loadFormConfig("M_FMS");
                        }
                    }

                // logout response
                } else if (activityHelper.requestCode == 14) {
                    if (strResult != null && !strResult.equalsIgnoreCase("")) {
                        JSONObject JR = new JSONObject(strResult);
                        if (JR.has("Status")) {
                            String strStatus = JR.getString("Status");
                            String strMsg = "";
                            if (JR.has("Data")) {
                                JSONObject data = JR.getJSONObject("Data");
                                strMsg = data.getString("Message");
                            }
                            if (strStatus != null && strStatus.equalsIgnoreCase("success")) {
                                preferences.putString("Is_Login", "false");

                                cleanupIfDue();

                                System.gc();
                                finish();

                                Dashboard.this.overridePendingTransition(R.anim.from_left, R.anim.to_right);
                            } else
                                alertHelper.showStatusDialog("Error", strMsg, "1");
                        } else
                            alertHelper.showStatusDialog("Error", strResult, "1");
                    } else
                        alertHelper
                                .showStatusDialog("Error", getString(R.string.server_problem), "1");
                // daily log upload response
                } else if (activityHelper.requestCode == 41) {
                    if (strResult != null && !strResult.equalsIgnoreCase("Server Prolem") && !strResult
                            .equalsIgnoreCase("")) {
                        JSONObject JR = new JSONObject(strResult);
                        if (JR.has("Status")) {
                            String status = JR.getString("Status");
                            if (status.contains("success")) {

                                File dirLogs_zip = new File(new MediaDirFinder().getExternalMediaDir(this), "KYC_Onboard/");
                                File dataFile = new File(dirLogs_zip, "DailyLogs.zip");
                                if (dataFile.exists())
                                    dataFile.delete();

                                dataFile = new File(dirLogs_zip, "DailyLogs/MobileLog.txt");
                                if (dataFile.exists())
                                    dataFile.delete();


                                try {
                                    // Setup Loggers
                                    File dirLogs = new File(new MediaDirFinder().getExternalMediaDir(this), "KYC_Onboard/");
                                    if (!dirLogs.exists())
                                        dirLogs.mkdir();
                                    AuditLogger logger = new AuditLogger(this, dirLogs.getAbsolutePath());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else
                            alertHelper.showStatusDialog("Error", strResult, "1");
                    } else
                        alertHelper.showStatusDialog("Error", getString(R.string.server_problem), "1");
                // DB link update response
                } else if (activityHelper.requestCode == 42) {
                    if (strResult != null && !strResult.equalsIgnoreCase("Server Prolem") && !strResult
                            .equalsIgnoreCase("")) {
                        JSONObject JR = new JSONObject(strResult);
                        if (JR.has("Status")) {
                            if (JR.getString("Status").contains("success")) {
                                SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
                                Calendar c = Calendar.getInstance();
                                String formattedDate = df.format(c.getTime());
                                preferences.putString("File_Send_Date", formattedDate);
                                AuditLogger.writeLog("", "Dashboard", "DB Server Update done", "Success");
                            }

                        } else {
                            String reason = "";
                            if (JR.has("Message"))
                                reason = JR.getString("Message");
                            AuditLogger.writeLog("", "Dashboard", "DB Server Update Failed", "Server Response :" + reason);
                        }
                    }

                    String str = preferences.getString("MobileLogsDownloadFlag");
                    if (str != null && str.equalsIgnoreCase("1")) {
                        if (NetworkChecker.isNetworkAvailable()) {
                            buildDailyLogRequest(true);
                        } else
                            alertHelper.showToast(getString(R.string.server_problem));
                    }

                // unipack data renewal response
                } else if (activityHelper.requestCode == 47) {
                    if (strResult != null && !strResult.equalsIgnoreCase("")) {
                        JSONObject JR = new JSONObject(strResult);
                        if (JR.has("STATUS")) {
                            String status = JR.getString("STATUS");
                            String msg = "";
                            if (JR.has("MESSAGE")) {
                                msg = JR.getString("MESSAGE");
                            }
                            if (status != null && status.equalsIgnoreCase("success")) {
                                SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
                                Calendar c = Calendar.getInstance();
                                String formattedDate = df.format(c.getTime());
                                preferences.putString("validate_Send_Date", formattedDate);

                                preferences.putString("UNIPACK_RES", JR.toString());

                                if (JR.has("NextStage")) {
                                    String NextStage = JR.getString("NextStage");
                                    if (!NextStage.equalsIgnoreCase("ChangePWD")) {
                                        if (JR.has("UserCode"))
                                            preferences.putString("UserCode", JR.getString("UserCode"));
                                        if (JR.has("UserId"))
                                            preferences.putString("UserId", JR.getString("UserId"));
                                        if (JR.has("AgentIdentificationType"))
                                            preferences.putString("AgentIdentificationType", JR.getString("AgentIdentificationType"));

                                        if (JR.has("CircleShortCode"))
                                            preferences.putString("CircleShortCode", JR.getString("CircleShortCode"));
                                        if (JR.has("DBLink"))
                                            preferences.putString("DBLink", JR.getString("DBLink"));
                                        if (JR.has("CircleCode"))
                                            preferences.putString("CircleCode", JR.getString("CircleCode"));
                                        if (JR.has("AadharNumber"))
                                            preferences.putString("AadharNumber", JR.getString("AadharNumber"));

                                        if (JR.has("MobileNumber"))
                                            preferences.putString("MobileNumber", JR.getString("MobileNumber"));
                                        if (JR.has("EmailID"))
                                            preferences.putString("EmailID", JR.getString("EmailID"));
                                        if (JR.has("UserFlag"))
                                            preferences.putString("UserFlag", JR.getString("UserFlag"));
                                        if (JR.has("MappingCode"))
                                            preferences.putString("MappingCode", JR.getString("MappingCode"));
                                        if (JR.has("SSACode"))
                                            preferences.putString("SSACode", JR.getString("SSACode"));
                                        if (JR.has("SalesChannelID"))
                                            preferences.putString("SalesChannelID", JR.getString("SalesChannelID"));
                                        if (JR.has("BODbLink")) {
                                            preferences.putString("BO_DBLink", JR.getString("BODbLink"));
                                            preferences.putString("BODbLink", JR.getString("BODbLink"));
                                        }
                                        if (JR.has("SSAName")) {
                                            preferences.putString("SSA_NAME", JR.getString("SSAName"));
                                            preferences.putString("SSAName", JR.getString("SSAName"));
                                        }

                                        if (JR.has("CircleZoneCode"))
                                            preferences.putString("CircleZoneCode", JR.getString("CircleZoneCode"));
                                        if (JR.has("FirstName"))
                                            preferences.putString("FirstName", JR.getString("FirstName"));

                                        // ServerBaseURL updates the URL mapper's primary URL and
                                        // BaseUrl, and settingUrl is then reread from SettingURL.
                                        if (JR.has("ServerBaseURL")) {
                                            String ServerBaseURL = JR.getString("ServerBaseURL");
                                            UrlMapper.getInstance2(Dashboard.this).setPrimaryUrl(ServerBaseURL);
                                            preferences.putString("BaseUrl", ServerBaseURL);
                                            settingUrl = preferences.getString("SettingURL");
                                        }

                                        if (JR.has("AadharNumbers")) {

                                            JSONArray servicesList = JR.getJSONArray("AadharNumbers");
                                            JSONArray serviceArray = new JSONArray();

                                            int len = servicesList.length();
                                            for (int i = 0; i < len; i++) {
                                                JSONObject regObj = servicesList.getJSONObject(i);
                                                serviceArray.put(regObj.get("AadharNumber"));
                                            }
                                            preferences.putString("AadharNumbers", serviceArray.toString());
                                            preferences.putString("Aadhaar_datalist", servicesList.toString());
                                        } else {
                                            JSONArray serviceArray = new JSONArray();
                                            preferences.putString("AadharNumbers", serviceArray.toString());
                                        }

                                        // AgentsList is kept as raw JSON, or [] when absent.
                                        if (JR.has("AgentsList")) {
                                            JSONArray servicesList = JR.getJSONArray("AgentsList");
                                            preferences.putString("AgentsList", servicesList.toString());
                                        } else {
                                            JSONArray serviceArray = new JSONArray();
                                            preferences.putString("AgentsList", serviceArray.toString());
                                        }

                                        // UserAssignMobNumber is reduced to its MOBILE_NUMBER
                                        // values in DKYC_Mobile_Nos, with the full list kept
                                        // beside it. When the key is absent, only the full list is
                                        // cleared to [], and DKYC_Mobile_Nos keeps its previous
                                        // value.
                                        if (JR.has("UserAssignMobNumber")) {
                                            JSONArray servicesList = JR.getJSONArray("UserAssignMobNumber");
                                            JSONArray serviceArray = new JSONArray();
                                            int len = servicesList.length();
                                            for (int i = 0; i < len; i++) {
                                                JSONObject obj = servicesList.getJSONObject(i);
                                                serviceArray.put(obj.get("MOBILE_NUMBER"));
                                            }

                                            preferences.putString("DKYC_Mobile_Nos", serviceArray.toString());
                                            preferences.putString("DKYC_UserAssignMobNumber", servicesList.toString());
                                        } else {
                                            JSONArray serviceArray = new JSONArray();
                                            preferences.putString("DKYC_UserAssignMobNumber", serviceArray.toString());
                                        }

                                        if (JR.has("CircleStates")) {
                                            JSONArray servicesList = JR.getJSONArray("CircleStates");
                                            JSONArray serviceArray = new JSONArray();

                                            int len = servicesList.length();
                                            for (int i = 0; i < len; i++) {
                                                JSONObject regObj = servicesList.getJSONObject(i);
                                                serviceArray.put(regObj.get("STATE_NAME"));
                                            }
                                            preferences.putString("CIRCLE_STATES", serviceArray.toString());
                                        } else {
                                            JSONArray serviceArray = new JSONArray();
                                            preferences.putString("CIRCLE_STATES", serviceArray.toString());
                                        }

                                        if (JR.has("ProcessPermissionsObj")) {
                                            JSONObject obj = JR.getJSONObject("ProcessPermissionsObj");

                                            if (obj.has("M_KYC"))
                                                preferences.putString("M_KYC", obj.getString("M_KYC"));
                                            else
                                                preferences.putString("M_KYC", "1");
                                            if (obj.has("M_EKYC"))
                                                preferences.putString("M_EKYC", obj.getString("M_EKYC"));
                                            else
                                                preferences.putString("M_EKYC", "1");
                                            if (obj.has("M_EVISA"))
                                                preferences.putString("M_EVISA", obj.getString("M_EVISA"));
                                            else
                                                preferences.putString("M_EVISA", "1");
                                        } else {
                                            preferences.putString("M_KYC", "1");
                                            preferences.putString("M_EKYC", "1");
                                            preferences.putString("M_EVISA", "1");
                                        }
                                        if (JR.has("Mobile_ImageShow_Flag")) {
                                            preferences.putString("Mobile_ImageShow_Flag", JR.getString("Mobile_ImageShow_Flag"));
                                        } else {
                                            preferences.putString("Mobile_ImageShow_Flag", "0");
                                        }

                                        //DealerName
                                        if (JR.has("DealerName")) {
                                            preferences.putString("DealerName", JR.getString("DealerName"));
                                        } else {
                                            preferences.putString("DealerName", "");
                                        }

                                        //HRNO
                                        if (JR.has("HRNO")) {
                                            preferences.putString("HRNO", JR.getString("HRNO"));
                                        } else {
                                            preferences.putString("HRNO", "");
                                        }

                                        //Designation
                                        if (JR.has("Designation")) {
                                            preferences.putString("Designation", JR.getString("Designation"));
                                        } else {
                                            preferences.putString("Designation", "");
                                        }

                                        //Activation_MobileNo
                                        if (JR.has("Activation_MobileNo")) {
                                            preferences.putString("Activation_MobileNo", JR.getString("Activation_MobileNo"));
                                        } else {
                                            preferences.putString("Activation_MobileNo", "");
                                        }

                                        //SSALevelCheck
                                        if (JR.has("SSALevelCheck")) {
                                            preferences.putString("SSALevelCheck", JR.getString("SSALevelCheck"));
                                        } else {
                                            preferences.putString("SSALevelCheck", "0");
                                        }

                                        //AgentUserType
                                        if (JR.has("AgentUserType")) {
                                            preferences.putString("AgentUserType", JR.getString("AgentUserType"));
                                        } else {
                                            preferences.putString("AgentUserType", "");
                                        }

                                        if (JR.has("UP_Auth_Key")) {
                                            preferences.putString("UP_Auth_Key", JR.getString("UP_Auth_Key"));
                                        }

                                        if (JR.has("UserName")) {
                                            preferences.putString("userName", JR.getString("UserName"));
                                        }

                                        if (JR.has("MobileAppDownloadURL")) {
                                            preferences.putString("MobileAppDownloadURL", JR.getString("MobileAppDownloadURL"));
                                        } else {
                                            preferences.putString("MobileAppDownloadURL", "");
                                        }
                                        if (JR.has("MobileVersion")) {
                                            preferences.putString("MobileVersion", JR.getString("MobileVersion"));
                                        } else {
                                            preferences.putString("MobileVersion", "");
                                        }
                                        if (JR.has("MobileLogsDownloadFlag")) {
                                            preferences.putString("MobileLogsDownloadFlag", JR.getString("MobileLogsDownloadFlag"));
                                        } else {
                                            preferences.putString("MobileLogsDownloadFlag", "0");
                                        }
                                        if (JR.has("AadharMaxLimit")) {
                                            preferences.putString("AadharMaxLimit", JR.getString("AadharMaxLimit"));
                                        } else {
                                            preferences.putString("AadharMaxLimit", "5");
                                        }

                                        if (JR.has("AadharLoginFlag")) {
                                            preferences.putString("AadharLoginFlag", JR.getString("AadharLoginFlag"));
                                        } else {
                                            preferences.putString("AadharLoginFlag", "0");
                                        }

                                        if (JR.has("ZoneID")) {
                                            preferences.putString("ZoneID", JR.getString("ZoneID"));
                                        } else {
                                            preferences.putString("ZoneID", "2");
                                        }

                                        if (JR.has("MaxDedupCount")) {
                                            preferences.putString("MaxDedupCount", JR.getString("MaxDedupCount"));
                                        } else {
                                            preferences.putString("MaxDedupCount", "9");
                                        }

                                        if (JR.has("LangID")) {
                                            preferences.putString("LangID", JR.getString("LangID"));
                                        } else {
                                            preferences.putString("LangID", "");
                                        }

                                        // LobType decides the service type: MOB gives Mobility and
                                        // anything else Landline. For Landline, a reply without
                                        // AgentUserType ends with "NORMAL" instead of the ""
                                        // stored above. A missing LobType leaves the service type
                                        // as it was.
                                        if (JR.has("LobType")) {
                                            if (JR.getString("LobType").equalsIgnoreCase("MOB")) {
                                                preferences.putString("Login_servicetype", "Mobility");
                                            } else {
                                                preferences.putString("Login_servicetype", "Landline");
                                                preferences.putString("AgentUserType", JR.optString("AgentUserType", "NORMAL"));
                                            }
                                        }

                                        if (JR.has("City")) {
                                            preferences.putString("FMS_City", JR.getString("City"));
                                        } else {
                                            preferences.putString("FMS_City", "");
                                        }
                                        if (JR.has("State")) {
                                            preferences.putString("FMS_State", JR.getString("State"));
                                        } else {
                                            preferences.putString("FMS_State", "");
                                        }

                                        if (JR.has("FMSSSACode")) {
                                            preferences.putString("FMSSSACode", JR.getString("FMSSSACode"));
                                        } else {
                                            preferences.putString("FMSSSACode", "");
                                        }
                                        if (JR.has("FMSCircle")) {
                                            preferences.putString("FMSCircle", JR.getString("FMSCircle"));
                                        } else {
                                            preferences.putString("FMSCircle", "");
                                        }
                                        if (JR.has("FMSZone")) {
                                            preferences.putString("FMSZone", JR.getString("FMSZone"));
                                        } else {
                                            preferences.putString("FMSZone", "");
                                        }
                                        if (JR.has("FranchiseeName")) {
                                            preferences.putString("FranchiseeName", JR.getString("FranchiseeName"));
                                        } else {
                                            preferences.putString("FranchiseeName", "");
                                        }

                                        if (JR.has("FrachiseeAddress")) {
                                            preferences.putString("FrachiseeAddress", JR.getString("FrachiseeAddress"));
                                        } else {
                                            preferences.putString("FrachiseeAddress", "");
                                        }

                                        // FranchiseeInfo becomes code~value pairs joined by ::,
                                        // with the trailing separator removed. Two franchisees A/1
                                        // and B/2 give "A~1::B~2" in ServiceInfo. An empty array
                                        // stores "", and a missing key keeps the old ServiceInfo.
                                        if (JR.has("FranchiseeInfo")) {
                                            final JSONArray servicesList = JR.getJSONArray("FranchiseeInfo");
                                            String strTemp = "", strLocTemp = "";
                                            for (int i = 0; i < servicesList.length(); i++) {
                                                final JSONObject obj = servicesList.getJSONObject(i);
                                                strLocTemp = obj.getString("FranchiseeCode") + "~" + obj.getString("FranchiseeValue");
                                                strTemp = strTemp + strLocTemp + "::";
                                            }
                                            if (!strTemp.equalsIgnoreCase("") && strTemp.contains("::")) {
                                                strTemp = strTemp.substring(0, strTemp.lastIndexOf("::"));
                                            }
                                            preferences.putString("ServiceInfo", strTemp);
                                        }

                                        JR.remove("AadharNumber");
                                        JR.remove("AadharNumbers");
                                        JR.remove("UP_Auth_Key");

                                        AuditLogger.writeLog(preferences.getString("userName"), "Login", "OnTask", "Result : " + JR.toString());

                                        String today = new SimpleDateFormat("dd/MM/yyyy").format(Calendar.getInstance().getTime());

                                        if (preferences.getString(today).equalsIgnoreCase(""))
                                            preferences.putString(today, "false");

                                        if (JR.has("UID")) {
                                            preferences.putString("UID", JR.getString("UID"));
                                        }
                                        if (JR.has("ReqStartTime")) {
                                            preferences.putString("ReqStartTime", JR.getString("ReqStartTime"));
                                        } else {
                                            preferences.putString("ReqStartTime", "");
                                        }
                                        if (JR.has("ReqReachedTime")) {
                                            preferences.putString("ReqReachedTime", JR.getString("ReqReachedTime"));
                                        } else {
                                            preferences.putString("ReqReachedTime", "");
                                        }
                                        if (JR.has("ReqProcessedTime")) {
                                            preferences.putString("ReqProcessedTime", JR.getString("ReqProcessedTime"));
                                        } else {
                                            preferences.putString("ReqProcessedTime", "");
                                        }
                                    }
                                } else {
                                    AuditLogger.writeLog(preferences.getString("userName"), "OTP Validation", "NextStage key not found", "");
                                }
                            } else
                                alertHelper.showStatusDialog(getResources().getString(R.string.err),
                                        msg, "1");
                        } else {
                            alertHelper.showStatusDialog(getResources().getString(R.string.err),
                                    strResult, "1");
                        }
                    } else {
                        alertHelper.showStatusDialog(getResources().getString(R.string.err),
                                getString(R.string.server_problem), "1");
                    }
                    // Runs after every outcome of this branch that doesn't throw, whether success
                    // or an error dialog, so the device report step follows the OTP validation.
                    checkDailySync(false);
                // POS address update status response
                } else if (activityHelper.requestCode == 91) {
                    JSONObject JR;
                    int status;
                    String message;

                    AuditLogger.writeLog("Dashboard", "POSAddressUpdateStatus", "case :" + activityHelper.requestCode, "strResult" + strResult);
                    if (strResult != null && !strResult.equalsIgnoreCase("Server Problem") && !strResult.equalsIgnoreCase("")) {
                        try {
                            System.out.println("strResult : " + strResult);
                            JR = new JSONObject(strResult);

                            String strStatus = JR.getString("STATUS");
                            final String strMsg = JR.getString("MESSAGE");
                            if (strStatus.equalsIgnoreCase("0")) {
                                preferences.putString("POS_ADDR_ID", JR.optString("POS_ADDR_ID"));
                                if (!JR.optString("POS_ADDR_ID").isEmpty()) {
                                    preferences.putString("POS_ADDR_ID", JR.optString("POS_ADDR_ID"));
                                }
                                status = JR.optInt("POS_ADDR_STATUS");
                                message = JR.optString("POS_ADDR_MSG_M");
                                preferences.putString("POSUPD_WTHOUTAGRMNT", JR.optString("POSUPD_WTHOUTAGRMNT"));
                                preferences.putString("POSUPD_WTHOUTAGRMNT_MSG", JR.optString("POSUPD_WTHOUTAGRMNT_MSG"));
                                AuditLogger.writeLog("Dashboard", "POSAddressUpdateStatus", "case :" + activityHelper.requestCode + "  " + kycType, "strResult" + actionType);

                                if (actionType.equalsIgnoreCase("EXISTING_POS_UPDATE") && kycType == -3) {
                                    if (status == 0 || status == 2) {
                                        showPosAddrDialog(status, "");
                                    }
                                } else if (status == 0 || actionType.equalsIgnoreCase("SIDE_MENU")) {
                                    // GPS-bound flows (kycType 0, 3 and -1), for users other than
                                    // UserFlag 3, must pass a distance check between the POS's
                                    // registered LATITUDE and LONGITUDE and LocationService's
                                    // current coordinates. Missing registered coordinates give an
                                    // error dialog. Current coordinates not yet known give a
                                    // try-again toast. Other users and flows navigate at once.
                                    if (!preferences.getString("UserFlag").equalsIgnoreCase("3") && (kycType == 0 || kycType == 3 || kycType == -1)) {
                                        String empl_lat = JR.optString("LATITUDE");
                                        String empl_lon = JR.optString("LONGITUDE");

                                        if (!empl_lat.isEmpty() && !empl_lon.isEmpty()) {

                                            if (LocationService.latitudeText.isEmpty() || LocationService.longitudeText.isEmpty()) {
                                                alertHelper.showToast("Please try again.");
                                            } else {

                                                System.out.println("strResult: " + LocationService.latitudeText + " " + LocationService.longitudeText);

                                                try {
                                                    // The limit is ALLOWED_DISTTANCE_KM, default 5. A
                                                    // POS registered at latitude 10.0 and an agent at
                                                    // 10.1 on the same longitude are about 11.1 km
                                                    // apart, so onboarding is refused and both positions
                                                    // are shown. Unparsable coordinates are logged and
                                                    // stop the flow without a message.
                                                    float kilometers = meteres(Double.parseDouble(empl_lat),
                                                            Double.parseDouble(empl_lon),
                                                            Double.parseDouble(LocationService.latitudeText),
                                                            Double.parseDouble(LocationService.longitudeText));


                                                    int dist = JR.optInt("ALLOWED_DISTTANCE_KM", 5);

                                                    AuditLogger.writeLog("ALLOWED_DISTTANCE_KM", JR.optString("ALLOWED_DISTTANCE_KM"),
                                                            "Distance : " + kilometers, "Range :" + (dist) + "");

                                                    System.out.println("strResult: " + kilometers);
                                                    if (kilometers > dist) {

                                                        alertHelper.showStatusDialog(getString(R.string.failure_alert_title),
                                                                "POS is not allowed to onboard as range to onboard  is exceeded" +
                                                                        "\n Registered Latitude: " + JR.optString("LATITUDE") +
                                                                        "\nLongitude: " + JR.optString("LONGITUDE") +
                                                                        "\nCurrent Latitude: " + LocationService.latitudeText +
                                                                        "\nLongitude : " + LocationService.longitudeText +
                                                                        "\nDistance in KMS: " + String.format("%.2f", kilometers)

                                                                , "3");
                                                        return;
                                                    }
                                                } catch (Exception ex) {
                                                    ex.printStackTrace();
                                                    AuditLogger.writeLog("ALLOWED_DISTTANCE_KM", "", "Exception", ex.toString());
                                                    return;
                                                }
                                                // Within range, navigateByAction receives the status
                                                // and message; only the side menu in circle 65 keeps
                                                // them.
                                                navigateByAction(status, message);
                                            }
                                        } else
                                            alertHelper.showStatusDialog(getString(R.string.failure_alert_title),
                                                    "Latitude and Longitude are empty for the POS", "3");
                                    } else
                                        navigateByAction(status, message);
                                } else
                                    showAlertDialog(message, status);
                            } else if (strStatus.equalsIgnoreCase("1"))
                                alertHelper.showStatusDialog(getResources().getString(R.string.failure_alert_title),
                                        strMsg, "3");
                            else
                                alertHelper.showStatusDialog(getResources().getString(R.string.err),
                                        strMsg, "1");
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            AuditLogger.writeLog("Dashboard", "POSAddressUpdateStatus", "case :" + activityHelper.requestCode, "Exception :" + ex.toString());
                        }
                    } else
                        alertHelper
                                .showStatusDialog(getResources().getString(R.string.err),
                                        getString(R.string.server_problem), "1");
                } else if (activityHelper.requestCode == 83) {
                    if (strResult != null && !strResult.equalsIgnoreCase("Server Problem") && !strResult.equalsIgnoreCase("")) {
                        try {
                            System.out.println("strResult : " + strResult);

                            JSONObject obj = new JSONObject(strResult);
                            String strStatus = obj.getString("STATUS");
                            final String strMsg = obj.getString("MESSAGE");

                            if (strStatus.equalsIgnoreCase("0")) {
                                if (confirmStatus.equalsIgnoreCase("N")) {
                                    // D-KYC (kycType 3) verifies the phone numbers first. Every
                                    // other type takes its tile's own next step.
                                    if (kycType == 3) {
                                        startActivityForResult(new Intent(getApplicationContext(), Phone_No_Verification.class), 0);
                                        overridePendingTransition(2130772001, 2130772002);
                                    } else
                                        continueOnboarding();
                                } else
                                    startActivity(new Intent(Dashboard.this, POS_Addr_Update.class));
                            } else if (strStatus.equalsIgnoreCase("1"))
                                alertHelper.showStatusDialog(getResources().getString(R.string.failure_alert_title), strMsg, "3");
                            else
                                alertHelper.showStatusDialog(getResources().getString(R.string.err), strMsg, "1");

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    } else
                        alertHelper.showStatusDialog(getResources().getString(R.string.err), getString(R.string.server_problem), "1");
                }

            } catch (Exception e) {
                // Anything thrown in a branch ends up here and is only printed, for example
                // JSONException for a reply that isn't JSON. No dialog is shown, and follow-up
                // steps such as checkDailySync(false) are skipped.
                e.printStackTrace();
            }
        }

    }

	
	GoogleApiClient googleApiClient;
	/**
	 * Local job store. deleteStaleImages keeps only the image folders whose names are job ids it
	 * returns.
	 */
	CustomerDatabase jobDatabase;
	
	
	// Fonts
	Typeface bodyFont, boldFont;
		
	/**
	 * Confirmation before re-opening the POS address update. Mode 0 shows a reason field, and OK
	 * refuses to continue until a reason is typed. Other modes, such as 2, hide the field and
	 * continue with an empty reason. OK opens POS_Addr_Update with the text in
	 * RESN_FR_SECND_AGRMNT. Neither back nor an outside tap closes it.
	 */
	public void showPosAddrDialog(int mode, String note)
	{
		final Dialog dialog = new Dialog(this);
		dialog.setCancelable(false);    
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);    
		LayoutInflater inflatter = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE); //Inflate the layout
		View myView = inflatter.inflate(R.layout.alert_layout_pos_addr, null,false);    
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(myView);
		ImageView closeIcon =  (ImageView)dialog.findViewById(R.id.imagePopupIcon); 
		closeIcon.setOnClickListener(new OnClickListener() 
		{
		@SuppressLint("NewApi")
		@Override
		public void onClick(View v) 
		{    
			dialog.dismiss();    
		}
		});
		TextView dialogTitle= (TextView)dialog.findViewById(R.id.dialogtitle);
		dialogTitle.setText("Message");
		dialogTitle.setTypeface(boldFont);
		TextView header = (TextView)dialog.findViewById(R.id.oopstext);
		header.setTypeface(boldFont);
		TextView textAlert = (TextView)dialog.findViewById(R.id.messagetext); 
		textAlert.setText("POS should not be allowed to do onboarding until POS address got approved. Do you agree to proceed.");
		textAlert.setTypeface(bodyFont);
		final LinearLayout layoutReason=(LinearLayout)dialog.findViewById(R.id.layout_reason);
		final EditText txtReason = (EditText)dialog.findViewById(R.id.txt_reason);
		if(mode==0)
		{
			layoutReason.setVisibility(View.VISIBLE);

		}		
		
		RippleView okayButton =(RippleView)dialog.findViewById(R.id.b_ok); 
		okayButton.setTypeface(bodyFont);
		okayButton.setOnClickListener(new View.OnClickListener() {
			
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) 
			{    
				if(mode==0 && txtReason.getText().toString().isEmpty())
				{
						txtReason.setError(Html.fromHtml("<font  color='black'><big>Enter a reason to update again</big></font>"));
				}
				else
				{

				  dialog.dismiss();
				  Intent intent = new Intent(Dashboard.this, POS_Addr_Update.class);
				  intent.putExtra("RESN_FR_SECND_AGRMNT", txtReason.getText().toString());
				  startActivity(intent);
				}
					 
			}        
		});
		RippleView cancelButton = (RippleView)dialog.findViewById(R.id.b_cancel);
		cancelButton.setTypeface(bodyFont);
		cancelButton.setOnClickListener(new View.OnClickListener() 
		{    
			@Override    
			public void onClick(View v)
			{    
				dialog.dismiss();    
			}
			});
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		dialog.show(); 
	  
	 }
	
	/**
	 * Starts a server request. value holds the request code, URL and JSON body, for example {"91",
	 * onboardUrl plus path, body}. The previous task is cleared from preferenceStore, and
	 * activityHelper is replaced before the new task runs, so onTaskComplete's requestCode check
	 * refers to this request.
	 */
	public void sendRequest(String[] value)
	{
		System.out.println("StrResult : " + value[1]);
		preferenceStore.clearTask();
		activityHelper = new KycTask(getResources(),value);
		preferenceStore.runTask(activityHelper);
	}
	
	
	/**
	 * Writes the full stack trace of ex to the audit log under the current user name.
	 */
	public void logException(Exception ex)
	{
		StringWriter errors = new StringWriter();
		ex.printStackTrace(new PrintWriter(errors));
		AuditLogger.writeLog(preferences.getString("userName"), ":Dashboard - ", ":Exception", "Reason : "+errors);
	}

	/**
	 * Frees image storage for jobs that no longer exist. Each entry in KYC_Onboard/images whose
	 * name is not a job id from jobDatabase is removed: a folder has its files deleted, then
	 * itself, and the matching name.zip beside it goes too. Only one level of files is cleared, so
	 * a folder that still holds subfolders stays. Any exception stops the sweep and is printed.
	 */
	public void deleteStaleImages()
	{
		try
		{
			List<String> jobIds = jobDatabase.getJobIds();
			
			String rootFolder = "KYC_Onboard/images/";		
			File dir = new File(new MediaDirFinder().getExternalMediaDir(this), rootFolder);
			
			if(dir.isDirectory())
			{
				String[] list = dir.list();	
				
				if(list != null)
				{
					for(int i=0; i<list.length; i++)
					{
						if(!jobIds.contains(list[i]))
						{
							/*Folder has to be deleted*/
							
							File file = new File(dir,list[i]);
							
							if(file.isDirectory())
							{
								String[] files = file.list();
								
								if(files != null)
								{
									for(int j=0; j<files.length; j++)
									{
										File deletefile = new File(file, files[j]);
										deletefile.delete();
									}
								}
								
								file.delete();
							}
							
							File zipFile = new File(dir,list[i] + ".zip");
							
							if(zipFile.exists())
							{
								zipFile.delete();
							}
						}
					}
				}
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();			
		}
	}
	
	/**
	 * Not cancelable. Its only button closes the dashboard and opens the app's store page in a new
	 * task.
	 */
	public void showUpdateDialog()
	{  
		 AlertDialog.Builder builder = new AlertDialog.Builder(Dashboard.this);  
	     builder.setTitle(getString(R.string.update));  
	     builder.setIcon(R.drawable.alerticon);  
	     builder.setMessage(getString(R.string.update_message));  
	     builder.setCancelable(false);  
	  
	     // When the user wishes to update
	     builder.setPositiveButton(getString(R.string.update), new DialogInterface.OnClickListener() 
	     {
	        public void onClick(DialogInterface dialog, int id) 
	        {
	           dialog.dismiss();
	        	Dashboard.this.finish();
				Intent intent = new Intent(Intent.ACTION_VIEW); 
				intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.ixvofen.uniserve_sanchar_aadhaar&hl=en"));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent); 
	  		    overridePendingTransition(R.anim.from_right_top, R.anim.from_top_left);   
		     }
		  });
	      builder.create();  
	      builder.show();
	}
	
	/**
	 * Runs deleteStaleImages at most once per 24 hours, tracked by lastTimeRan in the default
	 * SharedPreferences, where -1 means never. It compares a point 24 hours ago with the last run.
	 * A last run at 09:00 yesterday is older than a 10:00 cutoff, so cleanup runs now. At 08:00
	 * today the cutoff, 08:00 yesterday, is earlier than the last run, so nothing happens. The
	 * timestamp is saved before deleting, so a failing cleanup still waits a day.
	 */
	public void cleanupIfDue()
	{
		Calendar now = toCalendar(System.currentTimeMillis() - 24 * 60 * 60 * 1000, "dd/MM/yyyy hh:mm:ss aa");		
		
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		long timeNow = sp.getLong("lastTimeRan", -1);
		Calendar last = toCalendar(timeNow, "dd/MM/yyyy hh:mm:ss aa");		
		
		if(now.after(last) || timeNow == -1)
		{			
			SharedPreferences.Editor editor = sp.edit();			
			editor.putLong("lastTimeRan", System.currentTimeMillis());
			
			editor.commit();
			
			deleteStaleImages();
		}
	}
	
	/**
	 * Requests the form-field template, code 13, whose reply drives most of the dashboard setup.
	 * The URL always uses OnboardContext_MOB, even for Landline. REQ_DESIGN_TYPE tells the server
	 * which design to return: FMS for any non-empty service type other than Mobility, mobility
	 * otherwise. DESIGN_VER is sent only when one is stored, and the CAF fields are fixed
	 * literals. Called from onCreate when online and from the switch button.
	 */
	public void requestFormFields()
    {
        try
        {
            JSONObject objContext = new JSONObject();

            objContext.put("CAF_NO", "CAF002");
            objContext.put("CAF_TYPE", "M_PRE_EKYC");
            objContext.put("MOB_NO", "9000000000");

            objContext.put("CAF_TYPE", "M_PRE_EKYC");
            objContext.put("LOGIN_ID", preferences.getString("userName"));
            objContext.put("LobType", "Mobility");
            objContext.put("REQ_DATE", preferences.getString("REQ_DATE"));
            objContext.put("POS_CODE", preferences.getString("UserCode"));
            objContext.put("POS_NAME", preferences.getString("DealerName"));
            objContext.put("POS_CTOPUP", preferences.getString("Activation_MobileNo"));
            objContext.put("USER_AGENT_TYPE", preferences.getString("AgentUserType"));
            objContext.put("POS_UID", preferences.getString("UserId"));
            objContext.put("ZONE_CODE", preferences.getString("CircleZoneCode"));
            objContext.put("USER_ID", preferences.getString("UserId"));
            objContext.put("U_ID", preferences.getString("UserId"));
			
			String dVersion = preferences.getString("DESIGN_VER");
			
			if(!dVersion.equalsIgnoreCase(""))
				objContext.put("DESIGN_VER", dVersion);

            String srvType = preferences.getString("Login_servicetype");

            if (!srvType.equalsIgnoreCase("") && !srvType.equalsIgnoreCase("Mobility"))
            {
                objContext.put("REQ_DESIGN_TYPE","FMS");
            }
            else
            {
                objContext.put("REQ_DESIGN_TYPE", "mobility");
            }

            objContext.put("SSA_CODE", preferences.getString("SSACode"));
            objContext.put("DB_LINK", preferences.getString("DBLink"));
            objContext.put("BO_DBLink", preferences.getString("BODbLink"));
            objContext.put("CIRCLE_CODE", preferences.getString("CircleCode"));
            objContext.put("USER_FLAG", preferences.getString("UserFlag"));
            objContext.put("AgentUserType", preferences.getString("AgentUserType"));
            objContext.put("AGENT_IDENT_TYPE", preferences.getString("AgentIdentificationType"));
            objContext.put("MAPPING_CODE", preferences.getString("MappingCode"));
            objContext.put("DEALER_TYPE", preferences.getString("Deler_Type"));
            objContext.put("AGENT_IDENT_TYPE", preferences.getString("AgentIdentificationType"));
            objContext.put("PARENT_CTOPUP", preferences.getString("ParentCTOPUPNO"));

            objContext.put("VERSION_CODE", "" + this.getAppVersionCode());

            String version = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES).versionName;
            objContext.put("APP_VERSION", version);
            System.out.println("APP_VERSION : " + version);
            System.out.println("DEALER_TYPE  : "+preferences.getString("Deler_Type"));

            String[] value = { "13", preferences.getString("PrimaryUrl") + preferences.getString("OnboardContext_MOB") + "/bsnl/OnboardIntegrationService/getFormFieldsForMobile", "" };

            AuditLogger.writeLog(preferences.getString("userName"), "Dashboard", "GetIndexTemplate", "URL : " + value[1]);
            System.out.println("strJSON : " + objContext);
            value[2] = objContext.toString();
            sendRequest(value);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }
	
	/**
	 * Asks the onboarding service for the POS address status, code 91. The reply decides whether
	 * the tapped flow continues, needs a confirmation or must go to the address update. The body
	 * mirrors the context fields of requestFormFields, and the URL comes from onboardUrl, which
	 * must already be loaded.
	 */
	public void requestPosAddrStatus() {
		try {
			JSONObject objContext = new JSONObject();
			
			objContext.put("CAF_NO", "CAF002");
            objContext.put("CAF_TYPE", "M_PRE_EKYC");
            objContext.put("MOB_NO", "9000000000");
            objContext.put("CAF_TYPE", "M_PRE_EKYC");
			objContext.put("POS_CODE", preferences.getString("UserCode"));
			objContext.put("POS_NAME", preferences.getString("DealerName"));
			objContext.put("POS_CTOPUP", preferences.getString("Activation_MobileNo"));
			objContext.put("USER_AGENT_TYPE", preferences.getString("AgentUserType"));
			objContext.put("LOGIN_ID", preferences.getString("userName"));
			objContext.put("LobType", "Mobility");
			objContext.put("REQ_DATE", preferences.getString("REQ_DATE"));
			objContext.put("POS_UID", preferences.getString("UserId"));
			objContext.put("ZONE_CODE", preferences.getString("CircleZoneCode"));
			objContext.put("USER_ID", preferences.getString("UserId"));
			objContext.put("U_ID", preferences.getString("UserId"));
			
			String dVersion = preferences.getString("DESIGN_VER");
			
			if(!dVersion.equalsIgnoreCase(""))
				objContext.put("DESIGN_VER", dVersion);
			
			String srvType = preferences.getString("Login_servicetype");
			
			if(!srvType.equalsIgnoreCase("") && !srvType.equalsIgnoreCase("Mobility"))
				objContext.put("REQ_DESIGN_TYPE", "FMS");
			else objContext.put("REQ_DESIGN_TYPE", "mobility");
			
			objContext.put("POS_CODE", preferences.getString("UserCode"));
			objContext.put("POS_CTOPUP", preferences.getString("Activation_MobileNo"));
			objContext.put("USER_AGENT_TYPE", preferences.getString("AgentUserType"));
			objContext.put("SSA_CODE", preferences.getString("SSACode"));		
			objContext.put("DB_LINK", preferences.getString("DBLink"));
			objContext.put("BO_DBLink", preferences.getString("BODbLink"));
			objContext.put("CIRCLE_CODE", preferences.getString("CircleCode"));
			objContext.put("USER_FLAG", preferences.getString("UserFlag"));
			objContext.put("AgentUserType", preferences.getString("AgentUserType"));
			objContext.put("AGENT_IDENT_TYPE", preferences.getString("AgentIdentificationType"));
			
			objContext.put("APP_VERSION", getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES).versionName);
			
			String[] value={"91",onboardUrl + "/bsnl/POSInfo/getPOSAddrUpdateStatus",""};
			
			AuditLogger.writeLog(preferences.getString("userName"), "Dashboard", "GetIndexTemplate", "URL : " + value[1]);
			
			value[2]=objContext.toString();
			sendRequest(value);
		}
		
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Reports free space on the internal data partition as Formatter.formatFileSize text, with
	 * gigabyte values turned into megabytes. "1.50 GB" becomes 1.5 × 1024 = "1536.0MB", and a
	 * comma decimal such as "1,50 GB" is read the same way. Smaller values keep their own unit,
	 * such as "850 MB".
	 */
	public String getFreeSpace() {
		String result = "";
	
		final StatFs stats = new StatFs(Environment.getDataDirectory().getPath());
		
		final long blockSize = stats.getBlockSize();
		final long availableSize = blockSize * stats.getAvailableBlocks();		
		
		result = Formatter.formatFileSize(this, availableSize);
		
		if(result.contains("GB"))
		{
			double value = Double.parseDouble(result.replace("GB","").replace(',', '.'));
			value = value * 1024;
			
			result = value + "MB";			
		}
		
		AuditLogger.writeLog("Dashboard", "Get_Free_Space_Latest", "memory", result);
		return result;
	}
	
	
	
	/**
	 * Sets the JVM default locale and updates the base context's resources to lang; country is not
	 * read. Resources looked up after this call use the new language.
	 */
	public void setLocale(String lang, String country) {

		Locale myLocale = new Locale(lang);
		Locale.setDefault(myLocale);
		Configuration config = new Configuration();
		config.locale = myLocale;
		getBaseContext().getResources().updateConfiguration(
				config,
				getBaseContext().getResources().getDisplayMetrics());

	}

	
/**
 * Exit confirmation. OK while logged in sends the logout request when connected, and the 14 reply
 * closes the screen. When not connected, OK marks Is_Login false, shows the logout toast and
 * closes at once. When connectmode was "offline", OK just closes the dashboard. Cancel and the
 * close icon only dismiss.
 */
@SuppressLint("NewApi") public void showExitDialog(String content)
	   
		{
		final Dialog dialog = new Dialog(this);dialog.setCancelable(false);dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    LayoutInflater inflatter = (LayoutInflater)
	    		getSystemService(Context.LAYOUT_INFLATER_SERVICE); //Inflate the layout
	    View myView = inflatter.inflate(R.layout.alert_layout, null,false);		dialog.setCanceledOnTouchOutside(false);
	    dialog.setContentView(myView);
		
		ImageView closeIcon =  (ImageView)dialog.findViewById(R.id.imagePopupIcon);
		closeIcon.setOnClickListener(new OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
			  dialog.dismiss();
			}
			});
				
		TextView dialogTitle= (TextView)dialog.findViewById(R.id.dialogtitle);
		dialogTitle.setText("Exit");
		dialogTitle.setTypeface(boldFont);
		TextView textAlert = (TextView)dialog.findViewById(R.id.messagetext); 
		textAlert.setText(content);
		textAlert.setTypeface(bodyFont);
		
		RippleView okayButton =(RippleView)dialog.findViewById(R.id.b_ok); 
		okayButton.setTypeface(bodyFont);
		okayButton.setOnClickListener(new View.OnClickListener() {
			
			@SuppressLint("NewApi") @Override
			public void onClick(View v) 
			{   
				dialog.dismiss();
				
				if(isLoggedIn)
				{
					// Check if net connection available 
					if(NetworkChecker.isConnected())
					{
						// Request server for logout													
						logoutUser();
					}
					else
					{						
						// If no network, don't even wait for response
						
						preferences.putString("Is_Login", "false");
						
						// Show toast to user
						alertHelper.showToast(getString(R.string.logout_success_dashboard));										
						
						System.gc();
						
						Dashboard.this.finish();
						overridePendingTransition(R.anim.from_left_bottom, R.anim.from_bottom_top);
					}
				}
				else
				{
					// Just close the main activity
					System.gc();
					
					Dashboard.this.finish();
				    overridePendingTransition(R.anim.from_left_bottom, R.anim.from_bottom_top);
				}
			}        
			});
        RippleView cancelButton = (RippleView)dialog.findViewById(R.id.b_cancel);
		cancelButton.setTypeface(bodyFont);
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
		dialog.show(); 		
		}
		
	
	/**
	 * Sends the logout request, code 14, with userName1 and LoginSeqNumber, to the LogoutUser path
	 * under settingUrl.
	 */
	public void logoutUser()
	{
		try {
			String value[] ={"14","",""};
			JSONObject objContext=new JSONObject();
			objContext.put("UserName",preferences.getString("userName1"));
			objContext.put("SeqNumber",preferences.getString("LoginSeqNumber"));
			value[1] = settingUrl + "/webresources/UserServices/LogoutUser";
			AuditLogger.writeLog(preferences.getString("userName"), "Dashboard", "LogoutRule", "URL : " + value[1]);
			value[2]=objContext.toString();
			sendRequest(value);
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * 
	 * @param content -> message to be displayed to user.
	 */
	
	
@SuppressLint("NewApi") public void showAlertDialog(String content, final int actionCode)
   
	{
	// Alert for a non-zero POS address status; actionCode is that status. Only status 3 shows
	// Cancel, which turns the buttons into a yes/no question: OK sends "Y" and Cancel sends "N"
	// through sendAddressChangeConfirm. Status 2 opens the address update on OK, and any other
	// code just dismisses. The close icon is hidden and back does nothing, so a button must be
	// used.
	final Dialog dialog = new Dialog(this);dialog.setCancelable(false);
	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);    LayoutInflater inflatter = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE); //Inflate the layout
	View myView = inflatter.inflate(R.layout.alert_layout, null,false);
	dialog.setCanceledOnTouchOutside(false);
	dialog.setContentView(myView);
	
	dialog.getWindow().setBackgroundDrawable( new ColorDrawable(R.color.dialog_window_background) ); 
	 	
	TextView dialogTitle= (TextView)dialog.findViewById(R.id.dialogtitle);
	dialogTitle.setText("Alert");
	dialogTitle.setTypeface(boldFont);
	ImageView closeIcon =  (ImageView)dialog.findViewById(R.id.imagePopupIcon); closeIcon.setVisibility(View.INVISIBLE);
	TextView textAlert = (TextView)dialog.findViewById(R.id.messagetext); 
	textAlert.setText(content);
	textAlert.setTypeface(bodyFont);
	
	RippleView okayButton =(RippleView)dialog.findViewById(R.id.b_ok); 
	okayButton.setTypeface(bodyFont);
	
	okayButton.setOnClickListener(new View.OnClickListener() { 		
		@SuppressLint("NewApi") @Override 		
		public void onClick(View v) 		
		{    
			
			dialog.dismiss();
		    if(actionCode == 2)
		    {
		    	Intent intent = new Intent(Dashboard.this, POS_Addr_Update.class);
				startActivity(intent);
		    }
		    else if(actionCode == 3)
		    {
		    	confirmStatus = "Y";
		    	sendAddressChangeConfirm();
		    }
		}        
		});
    
	RippleView cancelButton = (RippleView)dialog.findViewById(R.id.b_cancel);
	cancelButton.setTypeface(bodyFont);
	cancelButton.setVisibility(View.GONE);
	
	if(actionCode == 3)
	{
		cancelButton.setVisibility(View.VISIBLE);
	}
	
	cancelButton.setOnClickListener(new View.OnClickListener() {

	    @Override
	    public void onClick(View v) {
	        dialog.dismiss();
	       if(actionCode == 3)
	       {
	        	   confirmStatus = "N";
	    	    	sendAddressChangeConfirm();
	       }
	    }
	});
	dialog.show(); 		
	}


	/**
	 * This method is used to parse Index Template Response
	 *
	 * @param response the index template JSON
	 */
	public void parseIndexTemplate(final String response, final String mode) {
		// Turns the template JSON into XML. Each M_EKYC, M_KYC or M_FMS key holds JSON text with a
		// formFieldsMetaData array. Each row becomes one Property element carrying type, label,
		// name, tab index, visibility, lengths, required flag, editability and group. The result
		// is written to Unicap/IndexTemplate/<type>.xml on external media and to a private
		// <type>.xml, then loaded. DD_DATA and SHOW_FIELDS become dropdown.xml the same way. mode
		// is not read, and only JSONException is caught here.
		try {
			JSONObject indexTemplate = new JSONObject(response);
			moduleManager = new FormConfigLoader(Dashboard.this);
			Iterator<String> iter = indexTemplate.keys();

			while (iter.hasNext()) {
				String key = iter.next();
				if (key.equalsIgnoreCase("M_EKYC") || key.equalsIgnoreCase("M_KYC") ||
						key.equalsIgnoreCase("M_FMS")) {
					String indexValue = indexTemplate.getString(key);
					JSONObject json = new JSONObject(indexValue);
					JSONArray array = json.getJSONArray("formFieldsMetaData");
					String name = "", type = "", alloedvalues = "", alloedvalues1 = "", req = "";
					AuditLogger.writeLog(fromScreen, "Login : ParseIndexTemplate", "Got Index Template", "");
					String xmlString = "<IndexTemplate>" + "<CustomerForm>";
					// the group name carries over to following fields that have no FORM_GROUP
					String xtype = "", GroupName = "";
					String templateType;
					if (key.contains("M_EKYC")) {
						templateType = "M_EKYC";
					} else if (key.contains("M_FMS")) {
						templateType = "M_FMS";
					} else {
						templateType = "M_KYC";
					}
					for (int i = 0; i < array.length(); i++) {
						JSONObject row = array.getJSONObject(i);
						xmlString += "<Property>";
						type = row.getString("TYPE");
						alloedvalues = row.getString("ALLOWED_VALUES");
						alloedvalues1 = row.getString("DISPLAY_NAME");

						// Text-like types: a TF, DT or DD_TF field whose ALLOWED_VALUES is "DATE"
						// becomes a datefield, and the others keep their type. ALLOWED_VALUES
						// itself goes into alphaProperty.
						if (type.equalsIgnoreCase("TF") || type.equalsIgnoreCase("DT") || type.equalsIgnoreCase("DD_TF")) {
							if (alloedvalues.equalsIgnoreCase("DATE")) {
								xtype = "datefield";
							} else {
								xtype = type;
							}
							xmlString += "<alphaProperty>" + alloedvalues + "</alphaProperty>";
						} else if (type.equalsIgnoreCase("DD")) {
							String[] alloedvalues_arr = alloedvalues.split("@#");
							String xmlDropdownValues = "", xmlDropdownFields = "";
							for (String allowedvalue : alloedvalues_arr) {
								int index = allowedvalue.indexOf("-");
								if (index > 0) {
									String code = allowedvalue.substring(0, index);
									String value = allowedvalue.substring(index + 1);
									if (!value.equalsIgnoreCase("")) {
										xmlDropdownValues += value.trim() + "~";
										xmlDropdownFields += code.trim() + "~";
									} else {
										xmlDropdownValues += code.trim() + "~";
										xmlDropdownFields += code.trim() + "~";
									}
								}
							}
							if (!xmlDropdownValues.equalsIgnoreCase("")) {
								xmlDropdownValues = xmlDropdownValues.substring(0, xmlDropdownValues.length() - 1);
							}
							if (!xmlDropdownFields.equalsIgnoreCase("")) {
								xmlDropdownFields = xmlDropdownFields.substring(0, xmlDropdownFields.length() - 1);
							}

							xtype = "combo";
							xmlString += "<ComboValues>" + xmlDropdownValues + "</ComboValues>";
							xmlString += "<ComboValueFields>" + xmlDropdownFields + "</ComboValueFields>";
						} else {
							xtype = type;
						}

						xmlString += "<xtype>" + xtype + "</xtype>";
						xmlString += "<fieldLabel>" + alloedvalues1 + "</fieldLabel>";
						// name of the field
						name = row.getString("NAME");

						xmlString += "<name>" + name + "</name>";
						// FIELD_ORDER becomes the tab index; rows without it take the next value
						// of the requestCode counter.
						int fieldOrder = (row.has("FIELD_ORDER")) ? row.getInt("FIELD_ORDER") : ++requestCode;
						// tab index of the field
						xmlString += "<tabIndex>" + fieldOrder + "</tabIndex>";
						// VISIBLE "" or "Y" means visible and any other text hidden; a row without
						// the key is hidden too.
						if (row.has("VISIBLE")) {
							String visible = row.getString("VISIBLE");
							if (visible.equalsIgnoreCase("")) {
								visible = "true";
							} else if (visible.equalsIgnoreCase("Y")) {
								visible = "true";
							} else {
								visible = "false";

							}
							xmlString += "<visible>" + visible + "</visible>";
						} else {
							xmlString += "<visible>" + false + "</visible>";
						}

						// lengthValue of the field
						String lengthValueStr;
						lengthValueStr = "value should not be greater than ";
						int lengthValuei = 50;
						// MAX_LENGTH "", "null" or "NA" falls back to 50, as does a missing key.
						// Other non-numeric text throws NumberFormatException, which this method's
						// JSONException handler does not catch, so it reaches the caller.
						if (row.has("MAX_LENGTH")) {
							String lengthValue = row.getString("MAX_LENGTH");
							lengthValuei = (!lengthValue.equalsIgnoreCase("")
									&& !lengthValue.equalsIgnoreCase("null")
									&& !lengthValue.equalsIgnoreCase("NA"))
									? Integer.parseInt(lengthValue) : 50;
							lengthValueStr += lengthValuei;
						} else {
							lengthValueStr += "50";
						}
						xmlString += "<maxlength>" + lengthValuei + "</maxlength>";
						xmlString += "<maxlength_message>" + lengthValueStr + "</maxlength_message>";
						String messagestr = "";
						req = "false";
						// Any MANDATORY value other than N, including "", makes the field required
						// with a fixed message.
						if (row.has("MANDATORY")) {

							if (!row.getString("MANDATORY").equalsIgnoreCase("N")) {
								messagestr = "Field Should not be empty";
								req = "true";
							}
						}
						xmlString += "<req>" + req + "</req>";
						xmlString += "<req_message>" + messagestr + "</req_message>";
						String lengthValuestr1 = "value should not be less than ";
						int lengthValue1i = 0;
						// MIN_LENGTH follows the MAX_LENGTH rules, with 0 as the fallback.
						if (row.has("MIN_LENGTH")) {
							String lengthValue1 = row.getString("MIN_LENGTH");
							lengthValue1i = (!lengthValue1.equalsIgnoreCase("")
									&& !lengthValue1.equalsIgnoreCase("null")
									&& !lengthValue1.equalsIgnoreCase("NA"))
									? Integer.parseInt(lengthValue1) : 0;
							lengthValuestr1 += lengthValue1i;
						} else {
							lengthValuestr1 += "0";
						}

						xmlString += "<minlength>" + lengthValue1i + "</minlength>";
						xmlString += "<minlength_message>" + lengthValuestr1 + "</minlength_message>";
						// Editable Text field
						String Editable = "true";
						// Only READONLY "Y" makes the field read-only.
						if (row.has("READONLY")) {
							if (row.getString("READONLY").equalsIgnoreCase("Y")) {
								Editable = "false";
							} else {
								Editable = "true";
							}
						}
						xmlString += "<Editable>" + Editable + "</Editable>";
						// Form Group
						if (row.has("FORM_GROUP")) {
							GroupName = row.getString("FORM_GROUP");
						}
						xmlString += "<GroupName>" + GroupName + "</GroupName>";
						xmlString = xmlString + "</Property>";
					}
					xmlString = xmlString + "</CustomerForm>";
					xmlString = xmlString + "</IndexTemplate>";

					File indexTemplateDirs = new File(new MediaDirFinder()
							.getExternalMediaDir(Dashboard.this),
							"Unicap" + "/IndexTemplate");
					// Create the storage directory if it does not exist
					if (!indexTemplateDirs.exists() && !indexTemplateDirs.mkdirs()) {
						Log.d("MyCameraApp", "failed to create directory");
					}
					File outputFile = new File(indexTemplateDirs, templateType + ".xml");
					// The old file is deleted and the XML rewritten in full. It is then also
					// stored privately and loaded straight away through FormConfigLoader.
					if (outputFile.exists()) {
						outputFile.delete();
					}

					writeTextFile(xmlString, outputFile);
					writeXmlFile(xmlString, templateType);

					// Load Form configuration properties
					FormConfigLoader.loadFormConfig(templateType);
				}
			}

			// Dropdown data: each DD_DATA key adds key$, then code-value# pairs, and ends with |.
			// The CODE and ACTIVATION_CHARGES lists are built the same way, from value-code and
			// value-charge pairs. For key GENDER with one entry M, Male, code 1 and no charges,
			// the three lists end as "GENDER$M-Male", "GENDER$Male-1" and "". DD_VALUE falls back
			// to DD_CODE when missing.
			if (indexTemplate.has("DD_DATA")) {
				// Index Template & Dropdown Parsing
				String xmlstring_dd_values = "<Dropdown>" + "<Property>";
				JSONObject objddData = indexTemplate.getJSONObject("DD_DATA");
				String total_dd_values = "", alldddvalues_fields = "", all_dddcharges = "";
				Iterator<?> iterdd = objddData.keys();
				while (iterdd.hasNext()) {
					String ddkey = (String) iterdd.next();
					total_dd_values += ddkey + "$";
					alldddvalues_fields += ddkey + "$";
					all_dddcharges += ddkey + "$";
					JSONArray objdata = objddData.getJSONArray(ddkey);
					for (int j = 0; j < objdata.length(); j++) {
						JSONObject objjdddata = objdata.getJSONObject(j);
						String dd_code = objjdddata.getString("DD_CODE");
						String dd_value;
						if (objjdddata.has("DD_VALUE")) {
							dd_value = objjdddata.getString("DD_VALUE").trim();
						} else {
							dd_value = dd_code;
						}

						total_dd_values += dd_code + "-" + dd_value + "#";

						if (objjdddata.has("CODE")) {
							String field_code = objjdddata.getString("CODE");
							alldddvalues_fields += dd_value + "-" + field_code.trim() + "#";
						}
						if (objjdddata.has("ACTIVATION_CHARGES")) {
							String dd_charges = objjdddata.getString("ACTIVATION_CHARGES");
							all_dddcharges += dd_value + "-" + dd_charges.trim() + "#";
						}

					}

					if (!total_dd_values.equalsIgnoreCase("")) {
						total_dd_values = total_dd_values.substring(0, total_dd_values.length() - 1);
					}

					total_dd_values += "|";

					// a key without codes or charges is dropped from those lists
					if (alldddvalues_fields.endsWith("$")) {
						alldddvalues_fields = alldddvalues_fields.replace(ddkey + "$", "");
					} else {
						alldddvalues_fields = alldddvalues_fields.substring(0, alldddvalues_fields.length() - 1);
						alldddvalues_fields += "|";
					}

					if (all_dddcharges.endsWith("$")) {
						all_dddcharges = all_dddcharges.replace(ddkey + "$", "");
					} else {
						all_dddcharges = all_dddcharges.substring(0, all_dddcharges.length() - 1);
						all_dddcharges += "|";
					}

				}

				try {
					// Plan and document-type lists are copied as raw JSON arrays, each in its own
					// try so one bad entry doesn't stop the others. Absent keys keep their old
					// values, except bill_media, which is cleared.
					if (objddData.has("BP_PLANS")) {
						preferences.putString("BP_PLANS_REVISED", objddData.getJSONArray("BP_PLANS").toString());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					if (objddData.has("KRISHI_BP_PLANS")) {
						preferences.putString("KRISHI_BP_PLANS", objddData.getJSONArray("KRISHI_BP_PLANS").toString());
						System.out.println("KRISHI : " + objddData.getJSONArray("KRISHI_BP_PLANS").toString());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					if (objddData.has("krishi_bp_emp_id_type")) {
						preferences.putString("krishi_bp_emp_id_type", objddData.optJSONArray("krishi_bp_emp_id_type").toString());
						System.out.println("krishi_bp_emp_id_type : " + objddData.optJSONArray("krishi_bp_emp_id_type").toString());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					if (objddData.has("MHPOLICE_PLANS")) {
						preferences.putString("MHPOLICE_PLANS", objddData.getJSONArray("MHPOLICE_PLANS").toString());
						System.out.println("MHPOLICE_PLANS : " + objddData.getJSONArray("MHPOLICE_PLANS").toString());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					if (objddData.has("mhpolice_bp_emp_id_type")) {
						preferences.putString("mhpolice_bp_emp_id_type", objddData.optJSONArray("mhpolice_bp_emp_id_type").toString());
						System.out.println("mhpolice_bp_emp_id_type : " + objddData.optJSONArray("mhpolice_bp_emp_id_type").toString());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					if (objddData.has("WINGS_TARIFF_PLAN")) {
						preferences.putString("WINGS_TARIFF_PLAN_REVISED", objddData.getJSONArray("WINGS_TARIFF_PLAN").toString());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					if (objddData.has("WINGS_ISP_PLANS")) {
						preferences.putString("WINGS_ISP_PLANS", objddData.getJSONArray("WINGS_ISP_PLANS").toString());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}


				try {
					if (objddData.has("bill_media")) {
						preferences.putString("bill_media", objddData.getJSONArray("bill_media").toString());
					} else {
						preferences.putString("bill_media", "");
					} 
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					if (objddData.has("Local_poi_type")) {
						preferences.putString("Local_poi_type", objddData.getJSONArray("Local_poi_type").toString());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					if (objddData.has("Local_poa_type")) {
						preferences.putString("Local_poa_type", objddData.getJSONArray("Local_poa_type").toString());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					if (objddData.has("Outstation_poa_type")) {
						preferences.putString("Outstation_poa_type", objddData.getJSONArray("Outstation_poa_type").toString());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					if (objddData.has("Outstation_poi_type")) {
						preferences.putString("Outstation_poi_type", objddData.getJSONArray("Outstation_poi_type").toString());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					if (objddData.has("Foreign_poi_type")) {
						preferences.putString("Foreign_poi_type", objddData.getJSONArray("Foreign_poi_type").toString());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					if (objddData.has("Foreign_poa_type")) {
						preferences.putString("Foreign_poa_type", objddData.getJSONArray("Foreign_poa_type").toString());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Drops the last | separator from each list.
				if (!total_dd_values.equalsIgnoreCase("")) {
					total_dd_values = total_dd_values.substring(0, total_dd_values.length() - 1);
				}
				if (!alldddvalues_fields.equalsIgnoreCase("")) {
					alldddvalues_fields = alldddvalues_fields.substring(0, alldddvalues_fields.length() - 1);
				}
				if (!all_dddcharges.equalsIgnoreCase("")) {
					all_dddcharges = all_dddcharges.substring(0, all_dddcharges.length() - 1);
				}

				xmlstring_dd_values += "<DropdownList>" + total_dd_values + "</DropdownList>";
				xmlstring_dd_values += "<DropdownCodes>" + alldddvalues_fields + "</DropdownCodes>";
				xmlstring_dd_values += "<Dropdown_ActivationCharges>" + all_dddcharges + "</Dropdown_ActivationCharges>";

				// Dropdown Show Filed Params Parsing
				String show_Values = "";
				// SHOW_FIELDS maps a field to comma-separated options, which become key$opt-opt
				// groups separated by |. {"A":"x,y","B":"z"} becomes "A$x-y|B$z" after the final
				// trim.
				if (indexTemplate.has("SHOW_FIELDS")) {
					JSONObject json_ddData = indexTemplate.getJSONObject("SHOW_FIELDS");
					Iterator<?> iter2 = json_ddData.keys();
					while (iter2.hasNext()) {
						String key = (String) iter2.next();
						show_Values += key + "$";
						String value = json_ddData.getString(key);
						if (value != null & !value.equalsIgnoreCase("")) {
							String[] value_arr = value.split(",");
							for (String option : value_arr) {
								show_Values += option + "-";
							}
							if (!show_Values.equalsIgnoreCase("")) {
								show_Values = show_Values.substring(0, show_Values.length() - 1);
							}
							show_Values += "|";
						}

					}
				}

				if (!show_Values.equalsIgnoreCase("")) {
					show_Values = show_Values.substring(0, show_Values.length() - 1);
				}

				xmlstring_dd_values += "<ShowValues>" + show_Values + "</ShowValues>";
				xmlstring_dd_values += "</Property>";
				xmlstring_dd_values += "</Dropdown>";

				// Save Dropdown values
				writeXmlFile(xmlstring_dd_values, "dropdown");

				// moduleManager is assigned at the start of this method, so the dropdown config is
				// reloaded whenever DD_DATA was present.
				if (moduleManager != null) {
					FormConfigLoader.loadDropdownConfig();
				}

			}



		} catch (JSONException e) {
			e.printStackTrace();
			AuditLogger.writeLog(fromScreen, "Dashboard:Exception Occurred", "PareseIndexTemplate", e.getMessage());
		}
	}

	/**
	 * Handles only the location-settings result, defaultCode. Turning location on starts
	 * LocationService and requests the POS address status, the same continuation as when GPS was
	 * already on. Declining closes the dashboard. Screens started with request code 0 return here
	 * and are ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == defaultCode) {
			if (resultCode == RESULT_OK) {
				AuditLogger.writeLog(preferences.getString("userName"), "Customerform", "OnactivityResult", "GPS Enabled");

				final Intent locationService = new Intent(this, LocationService.class);
				startService(locationService);

				requestPosAddrStatus();
			} else if (requestCode == defaultCode && resultCode == RESULT_CANCELED) {
				finish();
				overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			}
		}
	}

	ImageView savedCafIcon;

	ImageView otpStatusIcon;
	static LicenseSetup impressLibrary=null;
	TextView helpLabel;

	ImageView inventoryIcon;
	ImageView reverifyUploadedIcon;
	ImageView simExchangeIcon;
	ImageView regenerationIcon;
	/**
	 * Sets up the dashboard in this order: per-session preference resets and service binding, URL
	 * defaults and a retained task, the user label, the filtered drawer menu, then tile listeners
	 * and visibility. Next come the onboarding URLs, then either a form-field request or loading
	 * the saved forms, licence activation, a permission prompt and the agent container layout.
	 * Views must be looked up before the visibility blocks and setupLayoutVisibility run, so new
	 * tiles belong above them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(	Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_home_title);

		alertHelper = new DialogHelper(Dashboard.this);

		this.preferences = new SettingsStore(this);

		fromScreen = preferences.getString("userName");

		jobDatabase = new CustomerDatabase(this);
		bindService(new Intent(this, MessengerService.class), serviceConnection, Context.BIND_AUTO_CREATE);
		// Per-session flags are reset each time the dashboard is created, so choices from an
		// earlier flow, such as IS_FACIAL, don't carry over.
		preferences.putString("IS_SINGLE_AUTH_ENABLED","true");
		preferences.putString("CYMN_SOURCE","");
		preferences.putString("From_Dashboard","1");
		preferences.putString("IS_BLIND","false");
		preferences.putString("IS_FACIAL","false");
		preferences.putString("SIM_ISSUED_CIRCLE","");
		preferences.putString("SIM_ISSUED_ZONE_CODE","");
		preferences.putString("isUSIM","");
		preferences.putString("SIM_ISSUED_SSA_CODE","");
		preferences.putString("Landline_Service_flag","");
		preferences.putString("FACIAL_WADH","sgydIC09zzy6f8Lb3xaAqzKquKe9lFcNR9uTvYxFp+A=");
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		UrlMapper.getInstance2(this).initDefaults();


		settingUrl = preferences.getString("SettingURL");
		onboardUrl = preferences.getString("OnboardURL");
		this.preferenceStore = new TaskProgressHandler(Dashboard.this, Dashboard.this);
		// Reattaches a task kept across a configuration change by
		// onRetainNonConfigurationInstance; on a fresh start the argument is null.
		preferenceStore.attachTask(getLastNonConfigurationInstance());
		boldFont = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Bold.ttf");
		bodyFont = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Light_1.ttf");

		updateUserLabel(this);

		//menu option click
		clickListener = new DrawerController(this,
				R.layout.dash_layout);
		//drawer menu
		menuList = (ListView) findViewById(R.id.drawer_menu);

		// The home array must have at least eleven entries, since indexes 0 to 4, 6, 8, 9 and 10
		// are read below.
		String[] arrString = getResources().getStringArray(R.array.home);
		menuTitles = getResources().getStringArray(R.array.drawer_items);
		menuIcons = getResources().obtainTypedArray(R.array.drawer_icons);
		String useringId = this.preferences.getString("UserFlag");
		// UserFlag 3 and 5 lose user management here. A Mobility or Landline login reloads
		// menuTitles from resources just below, so this removal survives only for other service
		// types.
		if (useringId.equalsIgnoreCase("3") || useringId.equalsIgnoreCase("5")) {
			List<String> menuList = new ArrayList<String>();
			Collections.addAll(menuList, menuTitles);
			menuList.remove(getResources().getString(R.string.tv_drawer_item_user_management));
			menuTitles = menuList.toArray(new String[menuList.size()]);
		}

		if (preferences.getString("Login_servicetype").equalsIgnoreCase("Mobility")) {
			menuTitles = getResources().getStringArray(R.array.drawer_items);
			menuIcons = getResources().obtainTypedArray(R.array.drawer_icons);

		} else if (preferences.getString("Login_servicetype").equalsIgnoreCase("Landline")) {
			menuTitles = getResources().getStringArray(R.array.drawer_items_landline);
			menuIcons = getResources().obtainTypedArray(R.array.drawer_icons_landline);
		}

		// Agents that are neither DIRECT nor unset lose the global dealers and flip CAF activation
		// entries.
		String agent = this.preferences.getString("AgentIdentificationType");
		if (!agent.equalsIgnoreCase("") && !agent.equalsIgnoreCase("DIRECT")) {
			List<String> menuList = new ArrayList<String>();
			Collections.addAll(menuList, menuTitles);
			menuList.remove(getResources().getString(R.string.tv_drawer_item_globaldealers));

			menuTitles = menuList.toArray(new String[menuList.size()]);

			List<String> menuList1 = new ArrayList<String>();
			Collections.addAll(menuList1, menuTitles);
			menuList1.remove(getResources().getString(R.string.tv_drawer_item_flipcafactivation));
			menuTitles = menuList1.toArray(new String[menuList1.size()]);

		}
		//Removing options from the menu for UD and VLE users
		if (useringId.equalsIgnoreCase("20") || useringId.equalsIgnoreCase("21")) {
			List<String> menuList = new ArrayList<String>();
			Collections.addAll(menuList, menuTitles);
			menuList.remove(getResources().getString(R.string.tv_drawer_item_globaldealers));

			menuTitles = menuList.toArray(new String[menuList.size()]);

			List<String> menuList1 = new ArrayList<String>();
			Collections.addAll(menuList1, menuTitles);
			menuList1.remove(getResources().getString(R.string.tv_drawer_item_flipcafactivation));
			menuTitles = menuList1.toArray(new String[menuList1.size()]);

			List<String> menuList2 = new ArrayList<String>();
			Collections.addAll(menuList2, menuTitles);
			menuList2.remove(getResources().getString(R.string.tv_drawer_item_user_management));
			menuTitles = menuList2.toArray(new String[menuList2.size()]);

			List<String> menuList3 = new ArrayList<String>();
			Collections.addAll(menuList3, menuTitles);
			menuList3.remove(getResources().getString(R.string.tv_drawer_item_sharepoint));
			menuTitles = menuList3.toArray(new String[menuList3.size()]);
		}
		//Removing the Flip CAF activation option if Landline
		try {
			if (preferences.getString("Login_servicetype").equalsIgnoreCase("Landline")) {
				List<String> menuList = new ArrayList<String>();
				Collections.addAll(menuList, menuTitles);
				if (menuList.contains(getString(R.string.tv_drawer_item_flipcafactivation))) {
					menuList.remove(getResources().getString(R.string.tv_drawer_item_flipcafactivation));
					menuTitles = menuList.toArray(new String[menuList.size()]);
				}
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}

		menuList.setAdapter(new IconTextAdapter(this, R.layout.drawer_list_item_icontext, menuTitles, menuIcons));
		menuList.setOnItemClickListener(new NavigationHandler(this,
				true, clickListener));
		// LobType is refreshed from the stored login reply. An empty or invalid UNIPACK_RES throws
		// JSONException and leaves LobType unchanged.
		try {
			String uniPackRes = preferences.getString("UNIPACK_RES");
			JSONObject jsonUniPack = new JSONObject(uniPackRes);
			if (jsonUniPack.has("LobType")) {
				preferences.putString("LobType", jsonUniPack.getString("LobType"));
			}
		}
		catch(JSONException e){
			e.printStackTrace();
		}


		this.headerText = ((TextView) findViewById(R.id.date_txt_hint));
		this.headerText.setTypeface(bodyFont);
		this.headerText.setText(arrString[0]);
		this.menuLabel1 = (TextView) findViewById(R.id.create_caf_primary_label);
		this.menuLabel1.setTypeface(bodyFont);
		this.menuLabel1.setText(arrString[1]);
		this.menuLabel2 = (TextView) findViewById(R.id.date_txt);
		this.menuLabel2.setTypeface(bodyFont);
		this.menuLabel2.setText(arrString[2]);
		
		this.circleText = (TextView) findViewById(R.id.current_circle_txt_hint);
		this.circleText.setTypeface(bodyFont);
		this.circleText.setText(arrString[3]);
		
		this.menuLabel4 = (TextView) findViewById(R.id.current_circle_txt);
		this.menuLabel4.setTypeface(bodyFont);
		this.menuLabel4.setText(arrString[4]);
		
		this.dateText = (TextView) findViewById(R.id.date_text_hint);
		this.dateText.setTypeface(bodyFont);
		this.dateText.setText(arrString[6]);
		
		this.detailText = (TextView) findViewById(R.id.circle_txt);
		this.detailText.setTypeface(bodyFont);
		this.detailText.setText(arrString[8]);
		
		this.countText = (TextView) findViewById(R.id.count_text);
		this.countText.setTypeface(bodyFont);
		this.countText.setText(getString(R.string.count));
		this.amountText = (TextView) findViewById(R.id.amount_text);
		this.amountText.setTypeface(bodyFont);
		this.amountText.setText(getString(R.string.amount));

		this.codeText = (TextView) findViewById(R.id.currentview);
		this.codeText.setTypeface(bodyFont);
		
		this.helpLabel = (TextView) findViewById(R.id.help_txt);
		this.helpLabel.setTypeface(bodyFont);

		frcIcon = (ImageView)findViewById(R.id.frc_icon);

		uploadedIcon = (ImageView)findViewById(R.id.uploaded_icon);
		homeIcon = (ImageView)findViewById(R.id.home_icon);
		savedCafIcon = (ImageView)findViewById(R.id.saved_caf_icon);
		mnpEditIcon =(ImageView)findViewById(R.id.mnp_edit_icon);
		fancyIcon = (ImageView)findViewById(R.id.fancy_icon);


		menuIcon = (ImageView)findViewById(R.id.menu_icon);
		ekycIcon = (ImageView)findViewById(R.id.ekyc_icon);
		arrowIcon = (ImageView)findViewById(R.id.arrow_icon);
		//Side Menu Handling
		RippleView sideMenu = (RippleView)findViewById(R.id.info_header_toggle_button);
		sideMenu.setBackgroundResource(R.drawable.menu_icon_hover);
		// Side menu: outside circle 65, setIconBackgrounds opens the drawer at once. In circle 65
		// it waits for the POS status reply, which passes its status and message to the drawer
		// handling.
		sideMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				actionType = "SIDE_MENU";
				kycType = -9;

				setIconBackgrounds();
			}
		});
		// Hidden, but still wired to the exit dialog if something makes it visible.
		RippleView maskView = (RippleView) findViewById(R.id.action_mask);
		maskView.setVisibility(View.GONE);
		maskView.setTypeface(bodyFont);
		maskView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				showExitDialog(getString(R.string.aadhaar_title_exit));

			}
		});
		//Header Title

		RippleView circleView = (RippleView) findViewById(R.id.current_header_name);
		circleView.setText(getString(R.string.app_name_title));
		circleView.setTypeface(bodyFont);
		// Hidden by default. A tap sets logsDownloadState to 0 and asks for the form fields again.
		// The reply switches to the mobility tiles only if the template hash differs from the
		// stored one.
		switchButton = (RippleView)findViewById(R.id.switch_mode);
		switchButton.setTypeface(boldFont);
		switchButton.setVisibility(View.GONE);
		if (preferences.getString("Login_servicetype").equalsIgnoreCase("Mobility")) {

			switchButton.setText("Switch to Landline");
		}else{

			switchButton.setText("Switch to Mobility");
		}
		switchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				logsDownloadState= 0;
				requestFormFields();
			}
		});
		cardLayoutOne = (LinearLayout)findViewById(R.id.action_dashboard_row_eight);

		layoutRow8 = (LinearLayout)findViewById(R.id.action_dashboard);
		layoutRow9 = (LinearLayout)findViewById(R.id.action_dashboard_row_nine);
		ekycTile = (LinearLayout)findViewById(R.id.ekyc_enrollment);
		// The eKYC tile doubles as the connection tile that configureBulkHandling hides for bulk
		// users.
		connectionTileLayout = ekycTile;
		// UserFlag 20 and 21 get no response. Others start the eKYC flow with kycType 0: the GPS
		// check, then the POS status and distance check, then the facial choice, before the
		// new-connection screen opens with CASE "0".
		ekycTile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String useringId = Dashboard.this.preferences.getString("UserFlag");
				if(!useringId.equalsIgnoreCase("20") && !useringId.equalsIgnoreCase("21")) {
					kycType = 0;
					actionType = "EKYC";
					setIconBackgrounds();
					ekycIcon.setBackgroundResource(R.drawable.ekyc_icon_hover);
				}
			}
		});

		fancySection = (LinearLayout) findViewById(R.id.fancy_tile);
		// The KYC tile. setIconBackgrounds first routes kycType 4, which requests the POS address
		// status. Then the dealer name check runs, requiring at least three characters. With M_KYC
		// "1", the new-connection screen opens directly with CASE "4".
		fancySection.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String useringId = Dashboard.this.preferences.getString("UserFlag");
				if(!useringId.equalsIgnoreCase("20") && !useringId.equalsIgnoreCase("21")) {
					actionType = "KYC";
					kycType = 4;
					setIconBackgrounds();
					arrowIcon.setBackgroundResource(R.drawable.kyc_icon_hover);
					String dealerName= preferences.getString("DealerName");
					if(dealerName.isEmpty() || dealerName.length()<3)
					{
						alertHelper.showStatusDialog(getResources().getString(R.string.invalid_dealername),"Dealername should not be null and it should contain minimum of 3 characters.","4");
					}else {
						String kycService = Dashboard.this.preferences.getString("M_KYC");
						if (kycService.equalsIgnoreCase("1")) {
							openKycScreen();
						} else {
							alertHelper.showToast(getResources().getString(R.string.no_kyc_service));
						}

					}
				}
			}
		});

		frcSection =(LinearLayout) findViewById(R.id.onboarding_frc);
		frcSection.setVisibility(View.VISIBLE);
		// Like the other plain tiles below, it records the action with kycType -9 and leaves it to
		// setIconBackgrounds to choose between a direct launch and a POS status request first. The
		// hover icon is set after routing.
		frcSection.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				actionType = "FRC";
				kycType = -9;
				setIconBackgrounds();
				frcIcon.setBackgroundResource(R.drawable.forms_icon_hover);

			}
		});
		landlineSection =(LinearLayout) findViewById(R.id.landline);
		landlineSection.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				actionType = "UPLOADED";
				kycType = -9;
				setIconBackgrounds();
				uploadedIcon.setBackgroundResource(R.drawable.land_line_icon_hover);

			}
		});





		mobilitySection =(LinearLayout) findViewById(R.id.mobility);
		mobilitySection.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String useringId = Dashboard.this.preferences.getString("UserFlag");
				if(!useringId.equalsIgnoreCase("20") && !useringId.equalsIgnoreCase("21")) {
					actionType = "REJECTED";
					kycType = -9;
					setIconBackgrounds();
					homeIcon.setBackgroundResource(R.drawable.home_icon_hover);
				}

			}
		});




		contentLayout =(LinearLayout)findViewById(R.id.saved_caf);
		contentLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				actionType = "SAVEDCAFS";
				kycType = -9;
				setIconBackgrounds();
				savedCafIcon.setBackgroundResource(R.drawable.checklist_icon_hover);
			}
		});


		fmsSection =(LinearLayout) findViewById(R.id.dash_onboarding_mnp);
		fmsSection.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				actionType = "MNPEDIT";
				kycType = -9;
				setIconBackgrounds();
				mnpEditIcon.setBackgroundResource(R.drawable.customer_icon_hover);
			}
		});


		aadhaarSection =(LinearLayout) findViewById(R.id.onboarding_aadhaar_nominee);
		aadhaarSection.setVisibility(View.VISIBLE);
		// The Fancy tile. With FANCY_ENABLE "FALSE" it shows FANCY_ENABLE_MSG and skips routing,
		// though actionType and kycType have already been updated.
		aadhaarSection.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String useringId = Dashboard.this.preferences.getString("UserFlag");
				if(!useringId.equalsIgnoreCase("20") && !useringId.equalsIgnoreCase("21")) {
					actionType = "FANCY";
					kycType = -9;

					//Show a message instead if Fancy is disabled
					if(preferences.getString("FANCY_ENABLE").equalsIgnoreCase("FALSE"))
					{
						alertHelper.showStatusDialog("Fancy",preferences.getString("FANCY_ENABLE_MSG"),
								"3");
					}else {

						setIconBackgrounds();
						fancyIcon.setBackgroundResource(R.drawable.complaints_icon_hover);
					}
				}

			}
		});

		layoutRow5 = (LinearLayout)findViewById(R.id.action_dashboard_row_six);
		// Opens the KYC type dialog. actionType is not changed, so setIconBackgrounds routes with
		// the values the previous tap left.
		layoutRow5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setIconBackgrounds();
				menuIcon.setBackgroundResource(R.drawable.go_icon_hover);
				showKycTypeDialog();
			}
		});

		bottomLayout2 = (LinearLayout)findViewById(R.id.flip_caf);
		bottomLayout2.setVisibility(View.GONE);
		cafLabel = (TextView) findViewById(R.id.caf_caf_txt);
		cafLabel.setTypeface(bodyFont);
		cafLabel.setText(getString(R.string.caf_activation_label));
		backIcon = (ImageView)findViewById(R.id.caf_activation_icon);
		bottomLayout2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				actionType = "CAF_ACTIVATION";
				kycType = -9;
				setIconBackgrounds();
				backIcon.setBackgroundResource(R.drawable.gears_icon_hover);
			}
		});


		homeIcon2 = (ImageView)findViewById(R.id.agent_icon);
		homeIcon2.setBackgroundResource(R.drawable.money_hover);
		agentLayout = (LinearLayout)findViewById(R.id.agent_layout_sub);
		agentContainer = agentLayout;
		agentNumber = (LinearLayout)findViewById(R.id.agent_number);
		l1l4Container = (LinearLayout)findViewById(R.id.l1l4_container);
		// Agent tile: kycType becomes -9, but actionType keeps the previous tap's value, and
		// setIconBackgrounds routes on it before the choice below. A DIRECT agent without
		// SP_USER_TOKEN goes to mobile verification when SKIP_FLAG is empty or 0, and otherwise
		// gets a message. SKIP_FLAG must be empty or an integer, or parseInt throws. DIRECT agents
		// with a 10-digit numeric login or UserFlag 5 or 6 go to the agent home; everyone else
		// sees the transaction history.
		agentLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				kycType = -9;
				setIconBackgrounds();
				homeIcon2.setBackgroundResource(R.drawable.home_hover);

				if(preferences.getString("SP_USER_TOKEN").isEmpty() &&
						preferences.getString("AgentIdentificationType").equalsIgnoreCase("DIRECT"))
				{
					String skip_flag=preferences.getString("SKIP_FLAG");
					if(skip_flag.equalsIgnoreCase("") || Integer.parseInt(skip_flag)==0) {
						Intent intent = new Intent(getApplicationContext(), SP_MobileVerify.class);
						startActivityForResult(intent, 0);
						overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
					}else{
						alertHelper.showStatusDialog(getResources().getString(R.string.invalid_dealername),"Please update POS address to register as a Merchant to accept UPI payments.","3");
					}
				}
				else if(preferences.getString("userName1").length()==10 &&
						isNumeric( preferences.getString("userName1")) &&
						preferences.getString("AgentIdentificationType").equalsIgnoreCase("DIRECT"))
				{
					Intent in = new Intent(getApplicationContext(), Sp_HomeActivity.class);

					startActivityForResult(in, 0);
					overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
				}else if((preferences.getString("UserFlag").equalsIgnoreCase("5")
						|| preferences.getString("UserFlag").equalsIgnoreCase("6")) &&
						preferences.getString("AgentIdentificationType").equalsIgnoreCase("DIRECT")){
					Intent in = new Intent(getApplicationContext(), Sp_HomeActivity.class);

					startActivityForResult(in, 0);
					overridePendingTransition(R.anim.slide_in, R.anim.slide_out);

				}else
				{
					Intent intent = new Intent(Dashboard.this, Sp_TransactionHistory.class);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
				}
			}
		});
		arrowIcon2 = (ImageView)findViewById(R.id.agent_arrow);
		arrowIcon2.setBackgroundResource(R.drawable.arrow_icon_hover);
		existingPosTile = (LinearLayout)findViewById(R.id.existing_pos);
		existingPosLayout = existingPosTile;
		// Existing POS update: kycType -3 asks for the POS status, and the reply shows the address
		// dialog only for status 0 or 2.
		existingPosTile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				actionType = "EXISTING_POS_UPDATE";
				kycType = -3;
				setIconBackgrounds();
				arrowIcon2.setBackgroundResource(R.drawable.arrow_hover);
			}
		});

		inventoryIcon = (ImageView) findViewById(R.id.dboard_icon);
		inventoryIcon.setBackgroundResource(R.drawable.bank_icon_hover);
		bankSection = (LinearLayout) findViewById(R.id.inventory_update);
		bankSection.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				actionType = "INVENTARY";
				kycType = -9;
				setIconBackgrounds();
				inventoryIcon.setBackgroundResource(R.drawable.bank_icon_clicked);


			}
		});




		complaintsIcon = (ImageView)findViewById(R.id.agent_complaints);
		complaintsIcon.setBackgroundResource(R.drawable.agent_arrow_idle);
		bottomLayout3 = (LinearLayout)findViewById(R.id.agent_complaints_sub);
		bottomLayout3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				actionType = "COMPLAINTS";
				kycType = -9;
				setIconBackgrounds();
				complaintsIcon.setBackgroundResource(R.drawable.complaint_hover);
			}
		});

		cardLayoutThree = (LinearLayout)findViewById(R.id.sim_exchange_container);
		if(preferences.getString("UserFlag").equalsIgnoreCase("20") || preferences.getString("UserFlag").equalsIgnoreCase("21")) {
			cardLayoutThree.setVisibility(View.GONE);
		}

		labelText = (TextView) findViewById(R.id.sim_exchange_label);
		labelText.setTypeface(bodyFont);
		labelText.setText(getString(R.string.sim_ex_lable));
		simExchangeIcon = (ImageView)findViewById(R.id.sim_exchange_icon);
		cardLayoutThree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				actionType = "SIMEXCHANGE";
				kycType = -9;
				setIconBackgrounds();
				simExchangeIcon.setBackgroundResource(R.drawable.check_icon_hover);
			}
		});

		childMenu = (LinearLayout) findViewById(R.id.ekyc_enrollment2);
		cardLayoutFour = (LinearLayout)findViewById(R.id.otp_status_container);
		if(preferences.getString("UserFlag").equalsIgnoreCase("20") || preferences.getString("UserFlag").equalsIgnoreCase("21")) {
			cardLayoutFour.setVisibility(View.GONE);
		}


		this.addressText = (TextView) findViewById(R.id.otp_va_status_label);
		this.addressText.setTypeface(bodyFont);
		otpStatusIcon = (ImageView)findViewById(R.id.otp_status_icon);

		cardLayoutFour.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				actionType = "OTP_P2P_STATUS";
				kycType = -9;
				setIconBackgrounds();
				otpStatusIcon.setBackgroundResource(R.drawable.land_line_icon_hover);
			}
		});



		extraSection = (LinearLayout) findViewById(R.id.action_dashboard_row_ten);
		reverifyTile = (LinearLayout)findViewById(R.id.reverify_button_container);
		regenerationIcon = (ImageView) findViewById(R.id.reverify_icon);
		// Regeneration uses kycType -1, so it goes through the GPS and distance checks before
		// ReverifyMobile opens.
		reverifyTile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				actionType = "REGENERATION";
				kycType = -1;
				setIconBackgrounds();
				regenerationIcon.setBackgroundResource(R.drawable.customer_icon_hover);
			}
		});


		pwdTile = (LinearLayout)findViewById(R.id.pwd_container);

		reverifyUploadedIcon = (ImageView)findViewById(R.id.pwd_icon);

		pwdTile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				kycType = -9;
				actionType = "REVERIFY_UPLOADED";
				setIconBackgrounds();
				reverifyUploadedIcon.setBackgroundResource(R.drawable.land_line_icon_hover);


			}
		});

		// Mobility logins show the mobility tile set, after which UserFlag 20 and 21 lose SIM
		// exchange, the second eKYC row and row ten. Other service types keep the layout defaults.
		if (preferences.getString("Login_servicetype").equalsIgnoreCase("Mobility")) {
			frcSection.setVisibility(View.VISIBLE);
			layoutRow5.setVisibility(View.GONE);
			landlineSection.setVisibility(View.VISIBLE);
			mobilitySection.setVisibility(View.VISIBLE);

			aadhaarSection.setVisibility(View.VISIBLE);
			ekycTile.setVisibility(View.VISIBLE);
			cardLayoutThree.setVisibility(View.VISIBLE);
			layoutRow8.setVisibility(View.VISIBLE);
			layoutRow9.setVisibility(View.VISIBLE);
			cardLayoutOne.setVisibility(View.VISIBLE);
			childMenu.setVisibility(View.VISIBLE);
			extraSection.setVisibility(View.VISIBLE);

			if(preferences.getString("UserFlag").equalsIgnoreCase("20") || preferences.getString("UserFlag").equalsIgnoreCase("21")) {
				cardLayoutThree.setVisibility(View.GONE);
				childMenu.setVisibility(View.GONE);
				extraSection.setVisibility(View.GONE);
			}
		}

		setupOnboardUrls();

		dkycTile = (LinearLayout)findViewById(R.id.dkyc_enrollment);
		bulkLayout = (LinearLayout)findViewById(R.id.bulk_upload_caf);
		bulkEndUserTile = (LinearLayout)findViewById(R.id.bulk_end_user_enrollment);
		bulkEndUserLayout = bulkEndUserTile;
		posApprovalTile = (LinearLayout)findViewById(R.id.pos_approval);
		pwdUpdateTile = (LinearLayout)findViewById(R.id.pwd_update_container);

		flipLayout = (LinearLayout)findViewById(R.id.flip_row);
		flipperLayout = flipLayout;

		dkycIcon = (ImageView)findViewById(R.id.dkyc_icon);
		draftsIcon = (ImageView)findViewById(R.id.drafts_icon);


		posApprovalIcon = (ImageView)findViewById(R.id.pos_approval_icon);
		pwdUpdateIcon = (ImageView)findViewById(R.id.pwd_update_icon);
		bulkEndUserIcon = (ImageView)findViewById(R.id.bulk_end_user_icon);
		simLeadIcon = (ImageView)findViewById(R.id.sim_lead_icon);

		posLabel9 = (TextView)findViewById(R.id.dkyc_enrollment_label);
		posLabel9.setText(arrString[9]);
		posLabel10 = (TextView)findViewById(R.id.dkyc_enrollment_label2);
		posLabel10.setText(arrString[10]);
		posApprovalLabel= (TextView)findViewById(R.id.pos_approval_label);
		posApprovalLabel.setText("POS Address Approval");
		footerLabelT = (TextView)findViewById(R.id.pwd_update_label);
		footerLabelT.setTypeface(bodyFont);


		// D-KYC: UserFlag 20 is refused, and so is 21 when IS_DKYC_ENABLE is "false". Any denied
		// permission that countDeniedPermissions counts triggers the system prompt instead, and
		// the dealer name needs at least three characters. Only then is kycType 3 set and routed
		// through the GPS, POS status and distance checks. An address confirmation answered N then
		// leads to phone number verification.
		dkycTile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				String useringId = Dashboard.this.preferences.getString("UserFlag");
				if (useringId.equalsIgnoreCase("20")){
					alertHelper.showToast("This feature not available for UD users.");
				}else if(useringId.equalsIgnoreCase("21") && Dashboard.this.preferences.getString("IS_DKYC_ENABLE").equalsIgnoreCase("false"))
				{
					alertHelper.showToast("This feature is disabled for VLE users.");
				}
				else {
					int pendingCount = countDeniedPermissions();
					if (pendingCount == 0) {
						String userIdentification = Dashboard.this.preferences.getString("AgentIdentificationType");
						String mobNum=Dashboard.this.preferences.getString("userName");
						AuditLogger.writeLog(mobNum,"Dashboard","AgentUserType"," "+userIdentification);

						String dealerName= preferences.getString("DealerName");
						if(dealerName.isEmpty() || dealerName.length()<3)
						{
							alertHelper.showStatusDialog(getResources().getString(R.string.invalid_dealername),"Dealername should not be null and it should contain minimum of 3 characters.","4");
						}else {

						actionType = "DKYC";
						kycType = 3;
						setIconBackgrounds();
						dkycIcon.setBackgroundResource(R.drawable.dkyc_icon_selected);
						}
					} else {
						requestAppPermissions();

					}
				}
			}
		});

		bulkLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				actionType = "DRAFTS";
				kycType = -9;
				setIconBackgrounds();
				draftsIcon.setBackgroundResource(R.drawable.complaint_hover);
			}

		});


		// Bulk end user: kycType -2 asks for the POS status first, and DKYCBulkGSMSearch opens
		// after it.
		bulkEndUserTile.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				actionType = "BULK_END_USER";
				kycType = -2;
				setIconBackgrounds();
				bulkEndUserIcon.setBackgroundResource(R.drawable.dkyc_icon_selected);
			}

		});

        flipLayout.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                actionType = "SIM_LEAD";
                kycType = -9;
                setIconBackgrounds();
                simLeadIcon.setBackgroundResource(R.drawable.mnp_icon_hover);
            }
        });



		// UserFlag 3 shows password update and at first hides drafts; updateUserFlagViews shows
		// drafts again after the form-field reply.
		if (preferences.getString("UserFlag").equalsIgnoreCase("3")){
			pwdUpdateTile.setVisibility(View.VISIBLE);
			bulkLayout.setVisibility(View.GONE);
		}
		pwdUpdateTile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				actionType = "PWD_UPDATE";
				kycType = -9;
				setIconBackgrounds();
				pwdUpdateIcon.setBackgroundResource(R.drawable.login_icon_hover);
			}
		});

		posApprovalTile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				actionType = "POS_APPROVAL";
				kycType = -9;
				setIconBackgrounds();
				posApprovalIcon.setBackgroundResource(R.drawable.arrow_hover);
			}
		});

		actionRow = (LinearLayout) findViewById(R.id.landline_fms_row);

		bottomLayout = (LinearLayout) findViewById(R.id.action_dashboard_row_three);
		// With FRC disabled for Mobility, the landline and FMS tiles move into actionRow after
		// both rows are cleared; the form-field reply repeats this into bottomLayout.
		if (preferences.getString("Login_servicetype").equalsIgnoreCase("Mobility")) {

			if (preferences.getString("FRC_ENABLE").equalsIgnoreCase("FALSE")) {

				frcSection.setVisibility(View.GONE);
				bottomLayout.removeAllViews();
				actionRow.removeAllViews();
				actionRow.addView(landlineSection);
				actionRow.addView(fmsSection);
			}else{
				frcSection.setVisibility(View.VISIBLE);

			}

		}else{
			frcSection.setVisibility(View.GONE);

		}

		this.preferences.getString("M_EKYC");
		ekycTile.setVisibility(View.VISIBLE);	
		
		
		lastMessage = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("MacAddress", "");





		// Any connectmode other than "offline" counts as logged in, which decides whether the form
		// fields are fetched and whether exit sends a logout.
		connectMode = preferences.getString("connectmode");
		if(!connectMode.equalsIgnoreCase("offline"))
		{
			isLoggedIn=true;
		}

		// Push registration goes through Login.service until DeviceKey_generaded2 is "true";
		// nothing happens while Login.service is null.
		if (!preferences.getString("DeviceKey_generaded2").equalsIgnoreCase("true")) {
			if (Login.service != null) {
				String url = onboardUrl+"/bsnl/PushNotification/saveRegistrationId";
				Login.service.handleEvent(this,preferences,url);
			}
		}
		if (Login.service != null) {
				Login.service.runRequest("", "", "IMAGE_DELETE");
		}

		// moduleManager is null in every new instance. So a logged-in user fetches the template
		// when a network is available, and otherwise gets an error dialog and the saved Mobility
		// forms, whatever the service type. Offline users load the saved forms for their service
		// type. They lose the form_for_me entry unless FRC_ENABLE is "TRUE", and their drawer
		// adapter is rebuilt.
		if (moduleManager == null && isLoggedIn ) {

			if(NetworkChecker.isNetworkAvailable()) {
				requestFormFields();

			}
			else
			{
				alertHelper.showStatusDialog(getResources().getString(R.string.form_fields_title), getString(R.string.form_fields_failure), "1");
				this.preferences.getString("Login_servicetype");
				this.moduleManager = new FormConfigLoader(this);
				FormConfigLoader.loadDropdownConfig();
				FormConfigLoader.loadFormConfig("M_EKYC");
				FormConfigLoader.loadFormConfig("M_KYC");
			}
		}
		else{
			String	servicetype = this.preferences.getString("Login_servicetype");
			if (!servicetype.equalsIgnoreCase("") && !servicetype.equalsIgnoreCase("Mobility")) {
				moduleManager = new FormConfigLoader(this);

				FormConfigLoader.loadDropdownConfig();
				FormConfigLoader.loadFormConfig("M_FMS");
			} else {
				this.moduleManager = new FormConfigLoader(this);
				FormConfigLoader.loadDropdownConfig();
				FormConfigLoader.loadFormConfig("M_EKYC");
				FormConfigLoader.loadFormConfig("M_KYC");
			}
			if (!preferences.getString("FRC_ENABLE").equalsIgnoreCase("TRUE"))

			{
				List<String> menuList = new ArrayList<String>();
				Collections.addAll(menuList, menuTitles);
				menuList.remove(getResources().getString(R.string.form_for_me));
				menuTitles = menuList.toArray(new String[menuList.size()]);
			}

			menuList.setAdapter(new IconTextAdapter(this, R.layout.drawer_list_item_icontext, menuTitles, menuIcons));
			menuList.setOnItemClickListener(new NavigationHandler(this,
					true, clickListener));

		}



		try {


			// Activates the licensed library from an XML resource; the result is only logged and
			// any exception printed.
			impressLibrary = new LicenseSetup();
			boolean libraryStatus = impressLibrary.activate(appContext, R.xml.evoluteirislicence);
			if (libraryStatus) {
				Log.d("Impress", "Library Activated......");
			} else if (!libraryStatus) {
				Log.d("Impress", "Library Not Activated...");
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// The application object must be a GlobalPool, or this cast throws.
		globalPool = (GlobalPool)getApplicationContext();
		// Prompts only when countDeniedPermissions finds a counted permission denied, so a missing
		// camera grant alone does not prompt here.
		if (countDeniedPermissions()!= 0) {
			requestAppPermissions();
		}
		footerTile= (LinearLayout) findViewById(R.id.version_box);

		// Runs here with the login data already stored, and again from the form-field reply for
		// Mobility logins.
		setupLayoutVisibility();
	}

    /**
     * Matches the literal 200 passed in requestAppPermissions.
     */
    public static final int RequestPermissionCode = 200;
    ImageView imageIcon, menuIcon2;

    /**
     * Releases what this screen started. It disconnects the location client, drops the task
     * references and stops WebService, logging only when the service was actually running.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (locationApiClient != null) {
            locationApiClient.disconnect();
        }
        activityHelper = null;
        preferenceStore = null;
        try {
            if (stopService(new Intent(Dashboard.this, WebService.class))) {
                AuditLogger.writeLog(preferences.getString("userName"), ":Dashboard - ", ":Service stopped", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
            logException(e);
        }
        System.gc();
    }

    /**
     * Consumes every key by returning true. Back closes an open drawer first; otherwise it runs
     * the daily image cleanup and closes the dashboard without logging out.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (clickListener.isDrawerOpen()) {
                clickListener.closeDrawer();
            } else {
                cleanupIfDue();
                System.gc();
                finish();
                overridePendingTransition(R.anim.slide_out_left, R.anim.slide_in_right);
            }
        }
        return true;
    }

    /**
     * For each permission denied in the 200 request, shows the settings dialog when the system
     * will not ask again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == RequestPermissionCode) {
            int length = permissions.length;
            for (int i = 0; i < length; i++) {
                String permission = permissions[i];
                if (grantResults[i] == android.content.pm.PackageManager.PERMISSION_DENIED) {
                    showPermissionDenied(permission, ActivityCompat.shouldShowRequestPermissionRationale(this, permission));
                }
            }
        }
    }

    /**
     * On return from another screen, resets From_Dashboard to "1", rereads both URLs from
     * preferences, refreshes the user label and clears CYMN_SOURCE.
     */
    @Override
    protected void onResume() {
        super.onResume();
        preferences.putString("From_Dashboard", "1");
        settingUrl = preferences.getString("SettingURL");
        onboardUrl = preferences.getString("OnboardURL");

        updateUserLabel(this);

        preferences.putString("CYMN_SOURCE", "");
    }

    /**
     * Hands the running task to the next instance after a configuration change; onCreate
     * reattaches it.
     */
    @Override
    public Object onRetainNonConfigurationInstance() {
        return preferenceStore.releaseTask();
    }

    /**
     * LocationService, started by the GPS paths, is stopped whenever the dashboard is no longer
     * visible.
     */
    @Override
    protected void onStop() {
        super.onStop();
        stopService(new Intent(this, LocationService.class));
    }

    /**
     * Builds the daily log upload, code 41. The text logs in KYC_Onboard/DailyLogs are zipped.
     * When zipTextFiles returns 0, KYC_Onboard/DailyLogs.zip is read, Base64 encoded with the
     * DEFAULT flags and sent as Data, with the user name and "Mobile_" plus the app version. With
     * sendNow true and Login.service present, it is uploaded at once. Either way the request array
     * is returned, or null when zipping returns non-zero or anything throws.
     */
    public String[] buildDailyLogRequest(boolean sendNow) {
        try {
            AuditLogger.writeLog("", "Dashboard", "Device Android Version", Build.VERSION.RELEASE);
            AuditLogger.writeLog("", "Dashboard", "Device Name", getDeviceName());

            JSONObject jsonObject = new JSONObject();
            File dailyLogDir = new File(new MediaDirFinder().getExternalMediaDir(Dashboard.this),
                    "KYC_Onboard/DailyLogs");
            DirectoryChecker directoryChecker = new DirectoryChecker(dailyLogDir.getAbsolutePath());
            if (directoryChecker.zipTextFiles() == 0) {
                File dailyLogDir1 = new File(new MediaDirFinder().getExternalMediaDir(Dashboard.this),
                        "KYC_Onboard/");
                byte[] fileData = readFileBytes(new File(dailyLogDir1, "DailyLogs.zip").getAbsolutePath());

                String encodedFile = Base64.encodeToString(fileData, 0, fileData.length, Base64.DEFAULT);

                String appVersion = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES).versionName;

                jsonObject.put("UserName", preferences.getString("userName"));
                jsonObject.put("OutputFileType", "zip");
                jsonObject.put("VersionNo", "Mobile_" + appVersion);
                jsonObject.put("Data", encodedFile);

                String[] dailyLogRequest = {"41", settingUrl + "/webresources/UserServices/SaveClientData", jsonObject.toString()};

                if (sendNow && Login.service != null)
                    Login.service.uploadLogFile(dailyLogRequest, preferences, true);
                return dailyLogRequest;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return null;
    }

    /**
     * Builds the device report, code 42. The device id falls back from IMEI to Wi-Fi MAC to
     * ANDROID_ID. SIM names are appended after |, deduplicated in order and joined with "~ ", so
     * id "X" with OP1, OP1, OP2 gives "X|OP1~ OP2". Data holds OS version and architecture, device
     * name, free disk space, local IP and RAM, with unknown fields set to "NA". With sendNow, it
     * is uploaded together with a freshly built daily log request. Returns null on any failure.
     */
    public String[] buildDbLogRequest(boolean sendNow) {
        try {
            String androidVersion = Build.VERSION.RELEASE;
            AuditLogger.writeLog("", "Dashboard", "Device Android Version", androidVersion);
            AuditLogger.writeLog("", "Dashboard", "Device Name", getDeviceName());
            JSONObject jsonObject = new JSONObject();
            String deviceID = "";

            try {
                deviceID = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                AuditLogger.writeLog("Dashboard", "SendLogFile_to_Server_DB", "IMEI", deviceID);
            } catch (Exception e) {
                e.printStackTrace();
                AuditLogger.writeLog("Dashboard", "SendLogFile_to_Server_DB", "IMEI", "Exception" + e.toString());
            }

            try {
                if (deviceID == null || deviceID.equalsIgnoreCase("") || deviceID.equalsIgnoreCase(" ") || deviceID.equalsIgnoreCase("null")) {
                    WifiManager wifiMan = (WifiManager) this.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    WifiInfo wifiInf = wifiMan.getConnectionInfo();
                    deviceID = wifiInf.getMacAddress();
                    AuditLogger.writeLog(preferences.getString("userName"), "SendLogFile_to_Server_DB", "Wifi Mac Address:", deviceID);
                }
            } catch (Exception e) {
                e.printStackTrace();
                AuditLogger.writeLog(preferences.getString("userName"), "SendLogFile_to_Server_DB", "Wifi Mac Address:", e.toString());
            }

            try {
                if (deviceID == null || deviceID.equalsIgnoreCase("") || deviceID.equalsIgnoreCase(" ") || deviceID.equalsIgnoreCase("null")) {
                    deviceID = Settings.Secure.getString(ResourceHolder.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
                    AuditLogger.writeLog(preferences.getString("userName"), "SendLogFile_to_Server_DB", "deviceID:", deviceID);
                }

                List<String> simValues = getSimOperatorNames(Dashboard.this);
                if(simValues.size()>0) {
                    Set<String> simSet = new LinkedHashSet<>(simValues);
                    String simNames = TextUtils.join("~ ", simSet);
                    deviceID += "|" + simNames;
                }

                String processorInfo = System.getProperty("os.arch");
                String freeDiskSpace = getFreeSpace();

                String appVersion = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES).versionName;

                jsonObject.put("UserName", preferences.getString("userName"));
                jsonObject.put("OutputFileType", "DB");
                jsonObject.put("VersionNo", "Mobile_" + appVersion);

                JSONObject tbClientLoginInfo = new JSONObject();
                tbClientLoginInfo.put("LOGIN_ID", preferences.getString("userName"));
                tbClientLoginInfo.put("OS_NAME", androidVersion);
                tbClientLoginInfo.put("OS_ARCH", processorInfo);
                tbClientLoginInfo.put("TEMP_PATH", "NA");
                tbClientLoginInfo.put("ADMIN_PERMISION", "NA");
                tbClientLoginInfo.put("OS_SERVICE_PACK", getDeviceName());
                tbClientLoginInfo.put("USER_NAME", "NA");
                tbClientLoginInfo.put("USER_HOME", "NA");
                tbClientLoginInfo.put("FREESPACEONDRIVE", freeDiskSpace);
                tbClientLoginInfo.put("MAC_ADDR", deviceID);
                tbClientLoginInfo.put("NET_IP_ADDR", "NA");
                tbClientLoginInfo.put("LOCAL_IP_ADDR", getIpAddress4());
                tbClientLoginInfo.put("LOCAL_HOSTNAME", "NA");
                tbClientLoginInfo.put("NET_HOSTNAME", "NA");
                tbClientLoginInfo.put("FREE_HEAP_MEMORY", "NA");
                tbClientLoginInfo.put("TOTAL_HEAP_MEMORY", "NA");
                tbClientLoginInfo.put("MAX_HEAP_MEMORY", "NA");
                tbClientLoginInfo.put("AVIALABLE_HEAP_MEMORY", "NA");
                tbClientLoginInfo.put("APP", "Mobile");

                try {
                    ActivityManager actManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                    ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
                    actManager.getMemoryInfo(memInfo);
                    // Dividing bytes by 1048576 gives whole megabytes, rounded down, so 3 221 225
                    // 472 bytes is 3072 MB.
                    long totalMemory = memInfo.totalMem / 1048576L;
                    long availableMemory = memInfo.availMem / 1048576L;

                    tbClientLoginInfo.put("TOTAL_RAM_SIZE", totalMemory + " MB");
                    tbClientLoginInfo.put("FREE_RAM_SPACE", availableMemory + " MB");
                } catch (Exception e) {
                    e.printStackTrace();
                    logException(e);
                    tbClientLoginInfo.put("TOTAL_RAM_SIZE", "");
                    tbClientLoginInfo.put("FREE_RAM_SPACE", "");
                }

                jsonObject.put("Data", tbClientLoginInfo);

                String[] sendDbLogRequest = {"42", settingUrl + "/webresources/UserServices/SaveClientData", jsonObject.toString()};

                if (sendNow && Login.service != null) {
                    String[] dailyLog = buildDailyLogRequest(false);
                    Login.service.uploadSystemData(sendDbLogRequest, dailyLog, preferences, true);
                }
                return sendDbLogRequest;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return null;
    }
    /**
     * Overwrites file with the text's bytes in the platform default charset. Errors are logged and
     * otherwise ignored, so the caller gets no signal.
     */
    public void writeTextFile(String xmlResponse, File file) {
        try {
            FileOutputStream fos = new FileOutputStream(file.getAbsoluteFile());
            byte[] buffer = xmlResponse.getBytes();
            fos.write(buffer, 0, buffer.length);
            fos.close();
        } catch (Exception e) {
            Log.e("ERROR", e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Writes name.xml in the app's private files directory, replacing any earlier file;
     * MODE_PRIVATE keeps it readable only by this app. Errors are only logged.
     */
    public void writeXmlFile(String xmlResponse, String name) {
        try {
            FileOutputStream fos = getApplicationContext().openFileOutput(name + ".xml", Context.MODE_PRIVATE);
            Writer out = new OutputStreamWriter(fos);
            out.write(xmlResponse);
            out.close();
        } catch (Exception e) {
            Log.e("ERROR", e.toString());
            e.printStackTrace();
        }
    }
}
