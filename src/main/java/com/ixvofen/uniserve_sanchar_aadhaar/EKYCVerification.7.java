package com.ixvofen.uniserve_sanchar_aadhaar;

import SecuGen.FDxSDKPro.JSGFPLib;
import SecuGen.FDxSDKPro.SGDeviceInfoParam;
import SecuGen.FDxSDKPro.SGFingerInfo;
import SecuGen.FDxSDKPro.SGFingerPresentEvent;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.evolute.bluetooth.BluetoothComm;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AppSettings;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AuditLog;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;
import com.mantra.mfs100.MFS100Event;
import com.morpho.capture.AuthBfdCap;
import com.startek.fm210.tstlib;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.util.LinkedHashMap;
import java.util.Locale;
import org.json.JSONObject;

public class EKYCVerification extends Activity
		implements ITaskCompleteListener, AuthBfdCap, SGFingerPresentEvent, Thread.UncaughtExceptionHandler,MFS100Event {
	public static ProgressDialog prgDialog;
	AppSettings m_appSettings;

	ImageView m_iv_AgentFinger, m_iv_SubscriberFinger;
	EditText m_et_Sub_Aadhar_No;
	AutoCompleteTextView m_et_Agent_Aadhar_No;

	RippleView m_RippleAuthenticate;
	Bitmap finalBitmap;
	boolean m_bAgent_Auth = true;
	String m_strURL;
	Intent intent ;

	byte[] EKYCmRegisterImage;
	private byte[] EKYCmRegisterTemplate;
	private int mImageWidth;
	private int mImageHeight;
	Typeface m_TypeaFace_Bold, m_TypeaFace_Light;

	String m_strAgentAadharNo,m_strSubscriberAdharNo;
	LinkedHashMap<String, String> m_hashMap_Aadhar_Data;
	String m_strBASE64Temp = "";

	//FM220 variables
	private UsbManager manager;
	private EventHandler m_eventHandler;
	static ProgressDialog dlgpd;
	private int FM220_Connect_Status=-1;
	private UsbDevice usb_Dev;
	private UsbDeviceConnection usbConn=null;
	private int FM220_SnapIsBusy=0;
	private int rtn;
	private byte[] minu_code;
	private int TimeOut_Counter=0;

	String m_strSerialNumber;

	final Context context;
	// Startek
	private Runnable myRunnable_startek;

	//SecuGen Variables
	private JSGFPLib sgfplib = null;
	public Handler fingerDetectedHandler;

	@Override
	public void SGFingerPresentCallback() {
		// fingerDetectedHandler must be assigned before the first finger event, or this throws a
		// NullPointerException.
		fingerDetectedHandler.sendMessage(new Message());

	}

	public void AppAlert(String strTitle, String strAlertMsg, String strCSS) {
		final Dialog dialog = new Dialog(EKYCVerification.this, R.style.LightThemeSelector);
		dialog.setCancelable(true);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(false);
		LayoutInflater adbInflater = (LayoutInflater) getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View eulaLayout = adbInflater.inflate(R.layout.alerts, null);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(eulaLayout);

		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(R.color.transperant));
		final GradientDrawable gradientDrawable = new GradientDrawable();
		gradientDrawable.setCornerRadius(10);

		LinearLayout ll_alertMain = (LinearLayout) dialog.findViewById(R.id.ll_alertMain);
		TextView tv_alertTitle = (TextView) dialog.findViewById(R.id.tv_alertTitle);
		tv_alertTitle.setText(strTitle);
		tv_alertTitle.setTypeface(m_TypeaFace_Bold);

		ImageView img_alertIcon = (ImageView) dialog.findViewById(R.id.img_alertIcon);

		// "0" selects success, "1" error and "2" warning. Any other value, including an empty
		// string, falls through to the info style.
		if (strCSS.equalsIgnoreCase("0")) {
			img_alertIcon.setBackgroundResource(R.drawable.sucess_ic);
			gradientDrawable.setColor(Color.parseColor("#9dd31d"));
		} else if (strCSS.equalsIgnoreCase("1")) {
			img_alertIcon.setBackgroundResource(R.drawable.error_ic);
			gradientDrawable.setColor(Color.parseColor("#e93852"));
		} else if (strCSS.equalsIgnoreCase("2")) {
			img_alertIcon.setBackgroundResource(R.drawable.warning_ic);
			gradientDrawable.setColor(Color.parseColor("#ffb81e"));
		} else {
			img_alertIcon.setBackgroundResource(R.drawable.info_ic);
			gradientDrawable.setColor(Color.parseColor("#3034ed"));
		}
		ll_alertMain.setBackgroundDrawable(gradientDrawable);

		TextView tv_alertMessage = (TextView) dialog.findViewById(R.id.tv_alertMessage);
		tv_alertMessage.setText(strAlertMsg);
		tv_alertMessage.setTypeface(m_TypeaFace_Light);
		tv_alertMessage.setTextColor(getApplicationContext().getResources().getColor(R.color.white));

		RippleView tv_ok = (RippleView) dialog.findViewById(R.id.text_ok);
		tv_ok.setTypeface(m_TypeaFace_Light);

		tv_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// OK closes the whole activity, not just the dialog.
				finish();
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				dialog.dismiss();

			}
		});

		dialog.show();
	}

	public void CaptureFingerPrint() {
		int uScanTemplateSize = 0;
		if(EKYCmRegisterImage!=null){EKYCmRegisterImage = null;}
		// The buffer holds one byte per pixel, so a 300 x 400 image needs 120000 bytes.
		EKYCmRegisterImage = new byte[mImageWidth * mImageHeight];
		sgfplib.SetLedOn(true);
		long dwTimeoutMilliSecs = 20000;
		// Waits up to 20 s for a finger. A non-zero result leaves the views and the stored number
		// unchanged, but the old image buffer is already replaced.
		long result = sgfplib.GetImageEx(EKYCmRegisterImage, dwTimeoutMilliSecs, 50);
		// The LED is switched off whether or not the capture succeeded.
		sgfplib.SetLedOn(false);
		if (result == 0) {
			Bitmap bMap = Bitmap.createBitmap(mImageWidth, mImageHeight, Bitmap.Config.ARGB_8888);
			bMap.setHasAlpha(false);
			int[] pixels = new int[mImageWidth * mImageHeight];
			for (int uRow = 0; uRow < mImageHeight; ++uRow) {
				for (int uCol = 0; uCol < mImageWidth; ++uCol) {
					byte bVal = EKYCmRegisterImage[(uRow * mImageWidth) + uCol];
					// The cast keeps the byte's sign. Byte 0x10 becomes 0x00000010, which is blue
					// 16 only. Byte 0x80 becomes 0xFFFFFF80, which is red 255, green 255 and blue
					// 128. toGrayscale then turns these into greys of 5 and 212.
					pixels[(mImageWidth * uRow) + uCol] = (int) bVal;
				}
			}
			bMap.setPixels(pixels, 0, mImageWidth, 0, 0, mImageWidth, mImageHeight);
			finalBitmap = toGrayscale(bMap);

			sgfplib.SetTemplateFormat((short) 768);
			SGFingerInfo fpInfo = new SGFingerInfo();
			// The template buffer is cleared before CreateTemplate. It must already be allocated,
			// and sgfplib and the image size must be set before this method runs.
			for (int i = 0; i < EKYCmRegisterTemplate.length; i++) {
				EKYCmRegisterTemplate[i] = 0;
			}
			result = sgfplib.CreateTemplate(fpInfo, EKYCmRegisterImage, EKYCmRegisterTemplate);

			int[] maxTemplateSize = new int[1];
			result = sgfplib.GetTemplateSize(EKYCmRegisterTemplate, maxTemplateSize);

			uScanTemplateSize = maxTemplateSize[0];
			// Only the first uScanTemplateSize bytes, as reported by GetTemplateSize, are encoded,
			// so the zeroed tail of the buffer is left out.
			m_strBASE64Temp = Base64.encodeToString(EKYCmRegisterTemplate, 0, uScanTemplateSize, Base64.NO_WRAP);
			SGDeviceInfoParam deviceInfo = new SGDeviceInfoParam();
			result = sgfplib.GetDeviceInfo(deviceInfo);
			m_strSerialNumber = new String(deviceInfo.deviceSN()).trim();

			m_RippleAuthenticate.setEnabled(true);
			if (m_bAgent_Auth) {
				// Text picked in the agent field is looked up in m_hashMap_Aadhar_Data. Text with
				// no entry is used as typed.
				String aadhar = m_hashMap_Aadhar_Data.get(m_et_Agent_Aadhar_No.getText().toString());
				if (aadhar != null) {
					m_strAgentAadharNo = aadhar;
				}else{m_strAgentAadharNo = m_et_Agent_Aadhar_No.getText().toString();}

				m_iv_AgentFinger.setImageBitmap(finalBitmap);
			} else {
				m_strSubscriberAdharNo = m_et_Sub_Aadhar_No.getText().toString();
				m_iv_SubscriberFinger.setImageBitmap(finalBitmap);
			}
			serialNumberChecking(m_strSerialNumber);
		}


	}

	public Bitmap toGrayscale(Bitmap bmpOriginal)
	{
		int height1 = bmpOriginal.getHeight();
		int width1 = bmpOriginal.getWidth();

		Bitmap bmpGrayscale = Bitmap.createBitmap(width1, height1, Bitmap.Config.ARGB_8888);

		for(int i=0;i<height1;i++)
			for(int j=0;j<width1;j++)
			{
				int p = bmpOriginal.getPixel(j, i);
				int r = (p>>16)&0xff;
				int g = (p>>8)&0xff;
				int b = p&0xff;
				// An unweighted mean, so (30, 60, 90) becomes 60.
				int gr = (r+g+b)/3;
				bmpGrayscale.setPixel(j, i, Color.rgb(gr, gr, gr));
			}
		return bmpGrayscale;
	}


	public void CaughtException(Exception e) {

		final StringWriter result = new StringWriter();
		final PrintWriter printWriter = new PrintWriter(result);
		e.printStackTrace(printWriter);

		AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), ":AuthenticateKYC - ", ":Exception",
				"Reason : " + result);
	}



	private void Connect2Reader(){
		if(usb_Dev==null) return;
		UsbInterface intf = usb_Dev.getInterface(0);
		// Without USB permission it returns and leaves usbConn as it was.
		if(manager.hasPermission(usb_Dev)==false){
			return;
		}
		else{
			usbConn = manager.openDevice(usb_Dev);
			// A descriptor of -1 means the connection could not be opened. This is only logged,
			// and the interface steps below still run.
			if(usbConn.getFileDescriptor()==-1){
				AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "", "Connect2Reader Method", "Fails to open DeviceConnection");}
			else AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "", "Connect2Reader Method", "Opened DeviceConnection "+Integer.toString(usbConn.getFileDescriptor()));
		}
		// Interface 0 is released and then claimed with force true, which takes it over from any
		// kernel driver bound to it.
		boolean rtvalue = usbConn.releaseInterface(intf);
		if (rtvalue) { Log.d("USB", "Released OK"); } else { Log.d("USB", "Released fails"); }
		rtvalue = usbConn.claimInterface(intf, true);
		if(rtvalue==true){ Log.d("USB", "Claim OK"); }else {Log.d("USB", "Claim fails");}
	}
	private boolean InitFM220(){
		try {
			if(usbConn==null) {FM220_Connect_Status=-1; return false;}
			// A connection with no valid descriptor is reopened before the driver connects. Any
			// non-zero driver result is stored as -1.
			if(usbConn.getFileDescriptor()==-1){
				Connect2Reader();
				FM220_Connect_Status = tstlib.FP_ConnectCaptureDriver(usbConn.getFileDescriptor());
				if(FM220_Connect_Status==0) return true;
				else {FM220_Connect_Status=-1;return false;}
			}
			else{
				FM220_Connect_Status = tstlib.FP_ConnectCaptureDriver(usbConn.getFileDescriptor());
				if(FM220_Connect_Status==0) return true;
				else {FM220_Connect_Status=-1;return false;}

			}

		}catch(Exception e){
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.txt_dv_err), Toast.LENGTH_LONG).show();
			FM220_Connect_Status=-1;return false;
		}
	}
	private void unInitFM220() {
		// The connection is closed first. The driver is disconnected only if it was connected, and
		// the status always ends at -1.
		if(usbConn!=null) usbConn.close();
		if(FM220_Connect_Status==0) tstlib.FP_DisconnectCaptureDriver();
		FM220_Connect_Status=-1;
	}

	private void StartCapture(){
		try {
			// Capture needs FM220_Connect_Status 0. Otherwise the driver is disconnected and the
			// method returns without sending any message.
			if(FM220_Connect_Status!=0) { tstlib.FP_DisconnectCaptureDriver();FM220_Connect_Status=-1; return;}
			// The handler is bound to the main looper, so every message sent from the capture
			// thread is handled on the UI thread.
			m_eventHandler = new EventHandler(Looper.getMainLooper());
			new Thread() {
				@Override
				public void run() {
					super.run();
					TimeOut_Counter=0;
					System.gc();
					Message msg = new Message();
					msg.what=5;
					m_eventHandler.sendMessage(msg);
					// Keeps capturing until two further good captures follow, a timeout, or a device error
					int retry=0;
					while(true){
						rtn = tstlib.FP_Capture();
						if(rtn==0 && retry>=2) break;
						Message msg1 = new Message();
						msg1.what=3;
						m_eventHandler.sendMessage(msg1);
						// The timeout is checked before the increment, so FP_Capture runs at most
						// 32 times. A timeout break keeps the last rtn, so a zero there still
						// leads to template extraction below.
						if(TimeOut_Counter>30) break;
						TimeOut_Counter++;
						// A -2 result or a dropped connection ends the loop before the rtn message
						// is sent.
						if(rtn==-2 || FM220_Connect_Status!=0) break;
						Message msg2 = new Message();
						msg2.what=rtn;
						m_eventHandler.sendMessage(msg2);
						// Busy-waits in 1 ms steps while FM220_SnapIsBusy is 1, so the next
						// FP_Capture is held back until it is cleared.
						while (FM220_SnapIsBusy==1) {
							try { Thread.sleep(1); } catch (InterruptedException e) { }
						}
						// Any non-zero result resets the run, so only consecutive zero results
						// count toward the exit.
						if(rtn==0) retry++;
						else retry=0;
					}
					if(rtn==0){
						rtn=tstlib.FP_GetTemplate(minu_code);
						int high = minu_code[10];
						int low = minu_code[11];
						if(low<0) low+=256;
						// Bytes 10 and 11 of minu_code are read as a big-endian length, and the
						// copy takes that many bytes from offset 0. For example, bytes 0x01 and
						// 0x90 give high 1 and low -112, which becomes 144, so len1 is 1 * 256 +
						// 144 = 400.
						int len1 = high * 256 + (high < 0 ? low + 256 : low);
						byte[] Data1=new byte[len1];
						System.arraycopy(minu_code, 0, Data1, 0, len1);
						// DEFAULT wraps lines, unlike the NO_WRAP encoding in CaptureFingerPrint.
						// The two readers therefore leave differently formatted text in
						// m_strBASE64Temp.
						m_strBASE64Temp= Base64.encodeToString(Data1, Base64.DEFAULT);
						tstlib.FP_GetNFIQ();
						Message msg3 = new Message();
						msg3.what=1;
						m_eventHandler.sendMessage(msg3);
						Message msg5 = new Message();
						msg5.what=3;
						m_eventHandler.sendMessage(msg5);
						runOnUiThread(myRunnable_startek);

					}else{
						Message msg4 = new Message();
						msg4.what=2;
						m_eventHandler.sendMessage(msg4);
					}
					System.gc();
				}
			}.start();
		}catch (Exception e){e.printStackTrace();}
	}

	@Override
	public void uncaughtException(Thread paramThread, Throwable paramThrowable) {
		final StringWriter result = new StringWriter();
		final PrintWriter printWriter = new PrintWriter(result);
		paramThrowable.printStackTrace(printWriter);

		AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), ":CustomerForm - ", ":Exception",
				"Reason : " + result);

		// After the trace is logged the whole process ends.
		System.exit(0);
	}

	public void Check_Session() {
		try {

			JSONObject jsonObjectHttp = new JSONObject();
			jsonObjectHttp.put("UserId", m_appSettings.getAppSetting("UserId"));
			jsonObjectHttp.put("UP_Auth_Key", m_appSettings.getAppSetting("UP_Auth_Key"));

			String strURL = m_appSettings.getAppSetting("SettingURL") + "/webresources/UserServices/ExtSessionCheck";

			String[] arrStringUrl = new String[] { "29", strURL, jsonObjectHttp.toString() };
			AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "Dashboard", "LogoutRule", "URL : "
					+ arrStringUrl[1]);
			setupTask(arrStringUrl);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}


	public void AppAlert(String strTitle, String strAlertMsg) {
		final Dialog dialog = new Dialog(EKYCVerification.this, R.style.LightThemeSelector);

		dialog.setCancelable(true);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(false);
		LayoutInflater adbInflater = (LayoutInflater) getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View eulaLayout = adbInflater.inflate(R.layout.alerts, null);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(eulaLayout);

		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(R.color.transperant));
		GradientDrawable gradientDrawable = new GradientDrawable();
		gradientDrawable.setCornerRadius(10);

		LinearLayout ll_alertMain = (LinearLayout) dialog.findViewById(R.id.ll_alertMain);
		TextView tv_alertTitle = (TextView) dialog.findViewById(R.id.tv_alertTitle);
		tv_alertTitle.setText(strTitle);
		tv_alertTitle.setTypeface(m_TypeaFace_Bold);

		ImageView img_alertIcon = (ImageView) dialog.findViewById(R.id.img_alertIcon);

		img_alertIcon.setBackgroundResource(R.drawable.info_ic);
		gradientDrawable.setColor(Color.parseColor("#3034ed"));

		ll_alertMain.setBackgroundDrawable(gradientDrawable);

		TextView tv_alertMessage = (TextView) dialog.findViewById(R.id.tv_alertMessage);
		tv_alertMessage.setText(strAlertMsg);
		tv_alertMessage.setTypeface(m_TypeaFace_Light);
		tv_alertMessage.setTextColor(getApplicationContext().getResources().getColor(R.color.white));

		RippleView tv_ok = (RippleView) dialog.findViewById(R.id.text_ok);
		tv_ok.setTypeface(m_TypeaFace_Light);

		tv_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Finishes every activity in the task and goes to Login, unlike the three-argument
				// AppAlert, which only closes this screen.
				finishAffinity();
				System.gc();

				Intent in = new Intent(EKYCVerification.this, Login.class);
				in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(in);
			}
		});

		dialog.show();
	}

	public static void ProgressDialog(Context context, String txt_msg) {
		// The static field keeps only the most recent dialog, so a second call replaces the
		// reference to the first.
		prgDialog = new ProgressDialog(context);

		prgDialog.setMessage(txt_msg);
		prgDialog.setIndeterminate(true);
		prgDialog.setCancelable(false);
		prgDialog.show();

	}

	public void dlgExit() {
		AlertDialog.Builder dlgAlrt = new AlertDialog.Builder(context);
		dlgAlrt.setTitle(getResources().getString(R.string.txt_demoapp));
		dlgAlrt.setMessage(getResources().getString(R.string.txt_ext_demoapp));
		dlgAlrt.setCancelable(false);
		dlgAlrt.setPositiveButton(getResources().getString(R.string.common_yes), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				try {
					BluetoothComm.mosOut = null;
					BluetoothComm.misIn = null;
				} catch (NullPointerException e) {
				}

				System.gc();

			}
		});
		dlgAlrt.setNegativeButton(getResources().getString(R.string.common_no), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		AlertDialog alert = dlgAlrt.create();
		alert.show();
	}

	private void Horigontalprogress(Context context,String txt_msg) {

		dlgpd = new ProgressDialog(context);
		dlgpd.setMessage(txt_msg);
		dlgpd.setCancelable(false);
		dlgpd.setIndeterminate(true);
		// Null formats hide the number and percent text under the indeterminate bar.
		dlgpd.setProgressNumberFormat(null);
		dlgpd.setProgressPercentFormat(null);
		dlgpd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dlgpd.show();
	}
	public void showdialog(String message)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("Alert");
		builder.setMessage(message)
				.setCancelable(false)
				.setPositiveButton("OK",  new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id)
					{
						dialog.dismiss();

					}
				});
		AlertDialog alert11 = builder.create();
		alert11.show();

	}
	public void showPrinterdialog(String message)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("Alert");
		builder.setMessage(message).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();

					}
				});
		AlertDialog alert11 = builder.create();
		alert11.show();

	}


	public boolean checkLocalOutStation(String strCustAadharState) {
		try {


			String strUserStation = m_appSettings.getAppSetting("RE_CUST_LSA");

			AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "checkLocalOutStation",
					"Customer Aadhar State : " + strCustAadharState, "Customer LSA : " + strUserStation);

			// Both values are trimmed and compared without case. A null state or setting throws,
			// and the catch turns that into false.
			if (strUserStation.trim().toUpperCase(Locale.ENGLISH)
					.equalsIgnoreCase(strCustAadharState.trim().toUpperCase(Locale.ENGLISH))) {
				return true;
			} else {
				return false;
			}

		} catch (Exception e) {
			return false;
		}
	}


	public void CheckOutStationCustomer(JSONObject jsonObjectAadharData) {
		try {

			if (jsonObjectAadharData != null) {
				if (jsonObjectAadharData.has("Pht")) {
					// The photo field is blanked in the caller's own object, so the caller loses
					// its Pht value too.
					jsonObjectAadharData.put("Pht", "");
				}
			}

			JSONObject jsonObjectHttp = new JSONObject();
			jsonObjectHttp.put("SSA_CODE", m_appSettings.getAppSetting("SSACode"));
			jsonObjectHttp.put("CIRCLE_CODE", m_appSettings.getAppSetting("CircleCode"));
			// If jsonObjectAadharData is null, put removes the key, and the request goes out
			// without AADHAAR_DATA.
			jsonObjectHttp.put("AADHAAR_DATA", jsonObjectAadharData);
			jsonObjectHttp.put("SOURCE", "M");

			String strURL = m_strURL + "/bsnl/EKYCService/checkLowlevelEkycUser";

			String[] arrStringUrl = new String[] { "5", strURL, jsonObjectHttp.toString() };
			AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "AuthenticateEKYC1",
					"CheckOutStationCustomer", "URL : " + arrStringUrl[1]);
			setupTask(arrStringUrl);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private String GetDeviceSerialNumber(){
		byte[] tmp = new byte[16];
		String deviceserialnumber = "";
		// Returns an empty string unless the FM220 is connected.
		if(FM220_Connect_Status!=0) return "";
		tstlib.FP_GetSerialNumber(tmp);
		try {
			deviceserialnumber = new String(tmp, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			FM220_Connect_Status=-1;
		}
		return deviceserialnumber;
	}
}
