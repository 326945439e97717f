package com.ixvofen.uniserve_sanchar_aadhaar;
import SecuGen.FDxSDKPro.SGFingerPresentEvent;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AppSettings;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AuditLog;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.NewFileUtils;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;
import com.mantra.mfs100.MFS100Event;
import com.morpho.capture.AuthBfdCap;
import com.morpho.capture.MorphoTabletFPSensorDevice;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Authentication result screen. It reports an Aadhaar eKYC success or failure and, on success,
 * audits it and hands every collected field to EKYCVerificationDetails.
 */
public class EKYCVerification extends Activity implements ITaskCompleteListener, AuthBfdCap, SGFingerPresentEvent, Thread.UncaughtExceptionHandler,  MFS100Event
{
    Intent intent;
	String m_strAudit_ID;
	String m_strSubscriber_ResponseCode = "";
	int m_nDay;
	int m_nYear;
	/**
	 * Reference month for calculateAge, kept 1-based. m_nYear and m_nDay complete the reference
	 * date.
	 */
	int m_nMonth     = 1;
	int m_nResYear;
	int m_nResMonth;
	int m_nResDay;

	boolean m_bAgent_Auth = true;
	boolean m_bDiscount_Avl;
	AppSettings m_appSettings;
	
	ArrayList<String> m_LstUser;
	ArrayList<String> m_LstAgent;
	ArrayList<String> m_LstSubscriber;
	Bitmap m_SubscriberBitmap;
	Bitmap m_AgentBitmap;
	Typeface m_TypeaFace_Bold;
	Typeface m_TypeaFace_Light;
	
	String m_strServerTime;
	String m_strReceipt_No;
	String m_strCaF_No;
	String m_strURL;
	String m_strJOB_ID = "";
	String m_strRetailerName;
	String m_strRetailerCode;
	String m_strDealerName;
	String m_strCTopNo;
	String m_strTypeOfSim;
	String m_str_ResTypeofSim;
	String m_strSimNumber;
	String m_strIMSI;
	String m_strCase = "";
	String m_strTemplateKey = "";
	String m_nSimAmount;
	String m_amount;
	String m_discount;
	String m_tax;
	String m_total_amount;
	String DonorCircle = "";
	String DonorOperator = "";
	String m_strMobileNo;
	String m_strPlanName;
	String m_service_tax;
	String m_nAdvance_Rent;
	String m_strPurpose;
	String m_strSeed_Aadhar_No;
	String m_strSeed_Aadhar_name;
	String m_str_NormalL_CYMN;
	String m_strUserMobile;
	String m_strpin;
	private String mstrGSMNo;
	private String mstrSubAadharNo;


	MorphoTabletFPSensorDevice fpSensorDevice = null;
	private byte[] image = new byte[0];
	String m_strDeviceType;

	String m_strAgentAuth = "";
	String m_strSubscriberAuth = "";

	/**
	 * -1 until a case is assigned. It is sent on as text.
	 */
	int m_nCase = -1;
	String m_strType = "PREPAID";
	String m_strType_Code = "";
	
	String m_StrShowFields = "";
	String m_strImageField = "";

	HashMap m_hashMap_CafTypes;

	String m_strAgent_ResponseCode = "";

	String m_strAgent_DateTime = "";
	String m_strSubscriber_DateTime = "";
	String m_strGSMInfo;

	String m_strSwap_Reason;
	String m_strSequenceNo = "";

	HashMap m_hashMap_Sim_Swap_Reasons;

	String strUPCvalue = "";
	String strUPCdate = "";
	String m_strOperator_code;
	String m_strDonar_code;
	String m_strName = "";
	String m_strMobNo = "";
	String m_strSimNo = "";
	String m_strSerialNumber;

	String m_strIsReserved;
	/**
	 * Null means no reserved-number data, and the reserved extras are then left out.
	 */
	JSONObject m_ReservedJsonData;
	String m_str_resp_AUA_Server;

	private String mstrSubType;
	
	/**
	 * Accepts "dd-MM-yyyy", or "dd/MM/yyyy" when the text holds a slash, and measures against the
	 * current time. A date that fails to parse returns 0, not an error. For example, born on day
	 * 15 of month 8 and checked on day 10 of month 8, 24 years later, gives 24 - 1 = 23.
	 */
	public int CalculateAge(String date) {
		int shift = 0;
		SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy",Locale.ENGLISH);
		if (date.contains("/")) {
			formatter = new SimpleDateFormat("dd/MM/yyyy",Locale.ENGLISH);
		}
		int ret = 0;
		try {
			Calendar mDOB = Calendar.getInstance();
			Date mDate = formatter.parse(date);
			Calendar dob = new GregorianCalendar();
			dob.setTime(mDate);

			Calendar today = new GregorianCalendar();
			today.setTime(mDOB.getTime());

			int n1 = today.get(Calendar.MONTH) + 1;
			int n2 = dob.get(Calendar.MONTH) + 1;
			int n3 = today.get(Calendar.DAY_OF_MONTH);
			int n4 = dob.get(Calendar.DAY_OF_MONTH);

			ret = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);

			// birthday not yet reached this year
			if (n1 < n2) {
				shift = 1;
			} else if (n1 == n2 && n4 > n3) {
				shift = 1;
			}
			ret = ret - shift;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Age in whole years relative to the reference date held in m_nYear, m_nMonth and m_nDay.
	 * nMonth is 0-based, as in Calendar.MONTH, so it is shifted to 1-based to match m_nMonth. The
	 * steps must run year, month, day, because each later step borrows from the earlier result.
	 * Only the year part is returned.
	 */
	public int calculateAge(int nYear, int nMonth, int nDay) {
		calcualteYear(nYear);
		calcualteMonth(nMonth + 1);
		calcualteDay(nDay);
		return getResult();
	}

	public void calcualteYear(int nYear) {
		m_nResYear = m_nYear - nYear;
	}

	/**
	 * Expects a 1-based month. Borrows a year when the reference month is earlier: reference month
	 * 3 against month 5 gives -2 + 12 = 10 months and one year less.
	 */
	public void calcualteMonth(int nMonth) {
		if (m_nMonth >= nMonth) {
			m_nResMonth = m_nMonth - nMonth;
		} else {
			m_nResMonth = m_nMonth - nMonth;
			m_nResMonth = m_nResMonth + 12;
			m_nResYear--;
		}
	}

	/**
	 * Must run after calcualteMonth, because a day borrow adjusts m_nResMonth and may wrap it from
	 * 0 to 11 and take one more year off m_nResYear. A month is taken as 30 days.
	 */
	public void calcualteDay(int nDay) {

		if (m_nDay >= nDay) {
			m_nResDay = m_nDay - nDay;
		} else {
			m_nResDay = m_nDay - nDay;
			m_nResDay = m_nResDay + 30;
			if (m_nResMonth == 0) {
				m_nResMonth = 11;
				m_nResYear--;
			} else {
				m_nResMonth--;
			}
		}
	}

	public int getResult() {
		return m_nResYear;
	}
	
	/************** Success Alert *************/
	
	public void showAuthSuccessAlert(){
		final Dialog dialog = new Dialog(this);
    	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    	dialog.setContentView(R.layout.success_alert);
    	dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    	// Not cancelable, so the continue button is the only way out of the dialog and on to the
    	// next screen.
    	dialog.setCancelable(false);
    	TextView text = (TextView) dialog.findViewById(R.id.text);
    	ImageView image = (ImageView) dialog.findViewById(R.id.image);
		Button dialogButton = (Button) dialog.findViewById(R.id.btn_continue);
		dialogButton.setText(R.string.common_ok);	 
		dialogButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				try
				{
					JSONObject jData = new JSONObject();
					jData.put("DEVICE_TYPE", "Morpho");
					jData.put("DEVICE_SNO", "");
					jData.put("USER_ID", m_appSettings.getAppSetting("UserId"));
					jData.put("SOURCE", "M");
					jData.put("AUDIT_ID", m_strAudit_ID);
					jData.put("RESP_AUA_SERVER", m_str_resp_AUA_Server);

					Calendar Cal = Calendar.getInstance();
					String strResponseTime = new SimpleDateFormat("dd-MMM-yyyy hh:mm:ss:sss a",Locale.ENGLISH).format(Cal.getTime());

					jData.put("RESP_TO_CLIENT",System.currentTimeMillis());
					String url = m_strURL+"/bsnl/EKYCService/auditAadharTransaction";


					// The same audit payload is tagged "AGENT" or "Customer" depending on whose
					// authentication just succeeded. With no bound service, no audit is sent and
					// the flow still continues.
					if(m_bAgent_Auth)
					{
						if (Login.mBoundService != null) {Login.mBoundService.Servicecall(url, jData.toString(), "AGENT");}
					}
					else
					{
						if (Login.mBoundService != null) {Login.mBoundService.Servicecall(url, jData.toString(), "Customer");}
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
					CaughtException(e);
				}

				dialog.dismiss();
				
            	Intent intent = new Intent(EKYCVerification.this, EKYCVerificationDetails.class);
				intent.putExtra("EKYC_CASE", m_strCase);
				intent.putExtra("TemplateKey", m_strTemplateKey);
				intent.putExtra("LIST", m_LstUser);
				intent.putExtra("AGENT_LIST", m_LstAgent);
				intent.putExtra("SUBSCRIBER_LIST", m_LstSubscriber);
				intent.putExtra("AgentBitmap", m_AgentBitmap);
				intent.putExtra("SubscriberBitmap", m_SubscriberBitmap);
				intent.putExtra("AGENT_AUTH", m_strAgentAuth);
				intent.putExtra("SUBSCRIBER_AUTH", m_strSubscriberAuth);
				intent.putExtra("CASE", "" + m_nCase);
				intent.putExtra("ShowFields", m_StrShowFields);
				intent.putExtra("TYPE", m_strType);
				intent.putExtra("TYPE_Code", m_strType_Code);
				intent.putExtra("TYPE_of_Subscriber", "");
				intent.putExtra("Sequence_No", m_strSequenceNo);
				// These extras are added only when non-empty, so the next screen sees an absent
				// key rather than an empty string.
				if(!m_strAgent_ResponseCode.equalsIgnoreCase(""))
                intent.putExtra("Agent_Res_Code", m_strAgent_ResponseCode);
                if(!m_strAgent_DateTime.equalsIgnoreCase(""))
				intent.putExtra("Agent_TimeStamp", m_strAgent_DateTime);
                if(!m_strSubscriber_ResponseCode.equalsIgnoreCase(""))
                intent.putExtra("Subscriber_Res_Code", m_strSubscriber_ResponseCode);
                if(!m_strSubscriber_DateTime.equalsIgnoreCase(""))
				intent.putExtra("Subscriber_TimeStamp", m_strSubscriber_DateTime);
				intent.putExtra("Receipt_No", m_strReceipt_No);
				intent.putExtra("CAF_Seqence_No", m_strCaF_No);
				intent.putExtra("Server_Time", m_strServerTime);
				intent.putExtra("remarks", m_hashMap_CafTypes);
				intent.putExtra("CAF_TYPE", "RE-EKYC");
				// m_strSerialNumber and m_strDeviceType must be non-null by this point, because
				// trim and equalsIgnoreCase are called on them.
				intent.putExtra("Device_serailNo", m_strSerialNumber.trim());

				// Only the first matching case adds its extras. A ShowFields value that contains
				// both "MNP" and a PREPAID_TO or POSTPAID_TO marker gets only the MNP extras.
				if(m_StrShowFields.contains("MNP"))
                {
					intent.putExtra("prev_optr", DonorOperator);
					intent.putExtra("donor_circle", DonorCircle);
					intent.putExtra("upc_code",strUPCvalue);
					intent.putExtra("upc_date",strUPCdate);
					intent.putExtra("Operator_code",m_strOperator_code);
					intent.putExtra("Donar_code",m_strDonar_code);
				}
				else if(m_StrShowFields.contains("PREPAID_TO") || m_StrShowFields.contains("POSTPAID_TO"))
				{
					if(!m_strMobNo.equalsIgnoreCase(""))
						intent.putExtra("Mobile_No", m_strMobNo);
					if(!m_strSimNo.equalsIgnoreCase(""))
						intent.putExtra("SimNo",m_strSimNo);
					if(!m_strName.equalsIgnoreCase(""))
						intent.putExtra("Name",m_strName);


				}
				else if(m_StrShowFields.contains("SIM REPLACEMENT"))
				{
					intent.putExtra("SWAP_REASONS", m_hashMap_Sim_Swap_Reasons);
					intent.putExtra("SWAP_REASON_TYPE", m_strSwap_Reason);
					intent.putExtra("Mobile_No", m_strMobNo);
					intent.putExtra("GSM_Info", m_strGSMInfo);
				}
				if(!m_strDeviceType.equalsIgnoreCase(""))
					intent.putExtra("DeviceType", m_strDeviceType);
				intent.putExtra("SimNumber", m_strSimNumber);
				intent.putExtra("MobileNo", m_strMobileNo);
				intent.putExtra("Amount", m_nSimAmount);
				intent.putExtra("GSM_Amount", m_amount);
				intent.putExtra("GSM_Discount", m_discount);
				intent.putExtra("GSM_Tax", m_tax);
				intent.putExtra("GSM_Total_Amount", m_total_amount);
				intent.putExtra("Sim_Type", m_strTypeOfSim);
				intent.putExtra("Sim_Type_Code", m_str_ResTypeofSim);
				intent.putExtra("Paired", "RE-EKYC");
				intent.putExtra("IMSI", m_strIMSI);
				intent.putExtra("Plan_Name", m_strPlanName);
				intent.putExtra("SERVICETAX", m_service_tax);
				intent.putExtra("ADVANCERENT", m_nAdvance_Rent);
				intent.putExtra("Purpose", m_strPurpose);
				intent.putExtra("RetailerName", m_strRetailerName);
				intent.putExtra("RetailerCode", m_strRetailerCode);
				intent.putExtra("CTOPNO", m_strCTopNo);
				intent.putExtra("DEALER_NAME", m_strDealerName);
				intent.putExtra("Discount_Avl", m_bDiscount_Avl);
				intent.putExtra("NORMAL_CYMN", m_str_NormalL_CYMN);

				intent.putExtra("CYMN_PIN", m_strpin);
				intent.putExtra("CYMN_Usermobile", m_strUserMobile);
				// The reserved-number extras are sent only when reserved data was loaded.
				// IS_RESERVED is skipped along with it.
				if(m_ReservedJsonData!=null)
				{
					intent.putExtra("IS_RESERVED", m_strIsReserved);
					intent.putExtra("RESERVE_DATA", m_ReservedJsonData.toString());
				}
				intent.putExtra("GSM_NO", mstrGSMNo);
				intent.putExtra("SUB_AADAHR_NO",mstrSubAadharNo);
				intent.putExtra("SUB_TYPE", mstrSubType);
				// The new screen is started before this one finishes, and the transition override
				// must follow these calls to apply to the switch.
				startActivity(intent);
				EKYCVerification.this.finish();
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		}); 
		dialog.show();
	}

	/************** Failure Alert *************/
	
	public void showAuthFailureAlert()
	{
		final Dialog dialog = new Dialog(EKYCVerification.this);
    	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    	dialog.setContentView(R.layout.success_alert);
    	dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    	dialog.setCancelable(false);
    	TextView text = (TextView) dialog.findViewById(R.id.text);
    	text.setText(R.string.txt_ekyc_failed);
    	ImageView image = (ImageView) dialog.findViewById(R.id.image);
    	image.setImageResource(R.drawable.failure);
    	Button dialogButton = (Button) dialog.findViewById(R.id.btn_continue);
    	dialogButton.setText(R.string.common_ok);
    	dialogButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				EKYCVerification.this.finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			}
		});        	
        dialog.show();
	}
		
	/************** Sound *************/
	
	public void successSound(){
    	final MediaPlayer mp = MediaPlayer.create(EKYCVerification.this,R.raw.success);
        mp.start();
	}
	
	public void failSound(){
    	final MediaPlayer mp = MediaPlayer.create(EKYCVerification.this,R.raw.failure);
        mp.start();
	}

	/**
	 * Returns null when the job folder cannot be created or any error occurs, so callers must
	 * check for null. The file name is the image field plus "_temp.jpeg" inside the job's folder.
	 */
	private File getTempFile(Context context) {
		try {
			File rootDir = new File(new NewFileUtils().getRootDir(EKYCVerification.this),"KYC_Onboard/images/"+m_strJOB_ID);
			if (!rootDir.exists() && !rootDir.mkdirs()) {
				Log.e("MyCameraApp", "failed to create directory");
				return null;
			}
			return new File(rootDir, m_strImageField + "_temp" + ".jpeg");
		} catch (Exception e) {
			Log.e("ERROR", e.toString());
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * The seed number and name are stored before the request is built, so they stay set even if
	 * building the request throws. The body wraps the single number in a one-element AadharNumbers
	 * array.
	 */
	public void UpdateAadhar(String Aadharno, String name) {
		try{
			m_strSeed_Aadhar_No = Aadharno;
			m_strSeed_Aadhar_name = name;
			JSONObject jsonData = new JSONObject();
			jsonData.put("AadharNumber", Aadharno);
			jsonData.put("UserId", m_appSettings.getAppSetting("UserId"));
			jsonData.put("UID", m_appSettings.getAppSetting("UserId"));

			JSONArray bulkAadhar = new JSONArray();

			JSONObject jsonData1 = new JSONObject();
			jsonData1.put("AadharNumber", Aadharno);
			jsonData1.put("ReferenceName", name);

			bulkAadhar.put(jsonData1);

			jsonData.put("AadharNumbers", bulkAadhar);

			String strURL = m_appSettings.getAppSetting("SettingURL") + "/webresources/UserServices/AddAadharNumbers";
			String[] taskParams = {"21", strURL, jsonData.toString()};

			// The audit log entry is written before the request task starts.
			AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "CustomerForm", "Update Aadhar Number","URL : "+strURL);
			setupTask(taskParams);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("unused")
	private boolean isDeviceConnected() {
		if (fpSensorDevice != null) {
			return fpSensorDevice.isDeviceConnected();
		}
		return false;
	}

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        // The back key is consumed here so leaving always goes through the exit confirmation.
        if(keyCode==KeyEvent.KEYCODE_BACK)
        {
            switch (keyCode)
            {
                case KeyEvent.KEYCODE_BACK:
                    ExitAlert(getString(R.string.alert_exit));
                    return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

	/**
	 * Confirmation before leaving. It cannot be dismissed by back or an outside touch. Only OK
	 * finishes the screen, and the icon and cancel just close the dialog.
	 */
	public void ExitAlert(String message)
	{
		final Dialog dialog = new Dialog(this);
		dialog.setCancelable(false);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		LayoutInflater factory = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View dialog_view = factory.inflate(R.layout.offline_login, null,false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(dialog_view);

		ImageView icon       = (ImageView) dialog.findViewById(R.id.icon);
		icon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		TextView error_title = (TextView) dialog.findViewById(R.id.error_title);
		error_title.setText("Exit");
		error_title.setTypeface(m_TypeaFace_Bold);
		TextView error_msg   = (TextView) dialog.findViewById(R.id.error_msg);
		error_msg.setText(message);
		error_msg.setTypeface(m_TypeaFace_Light);

		RippleView dialogButton = (RippleView) dialog.findViewById(R.id.btn_ok);
		dialogButton.setTypeface(m_TypeaFace_Light);
		dialogButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Result code 2 is set before finish so the calling screen receives it.
				setResult(2);
				finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

					dialog.dismiss();
			}
		});

		RippleView btn_cancel = (RippleView) dialog.findViewById(R.id.btn_cancel);
		btn_cancel.setTypeface(m_TypeaFace_Light);
		btn_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Same dialog as ExitAlert, except that cancel is hidden, so the user can only acknowledge and
	 * leave, with the forward slide.
	 */
	public void ExitAlert_device_SerialNo(String message)
	{
		final Dialog dialog = new Dialog(this);
		dialog.setCancelable(false);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		LayoutInflater factory = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View dialog_view = factory.inflate(R.layout.offline_login, null,false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(dialog_view);

		ImageView icon       = (ImageView) dialog.findViewById(R.id.icon);
		icon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		TextView error_title = (TextView) dialog.findViewById(R.id.error_title);
		error_title.setText("Exit");
		error_title.setTypeface(m_TypeaFace_Bold);
		TextView error_msg   = (TextView) dialog.findViewById(R.id.error_msg);
		error_msg.setText(message);
		error_msg.setTypeface(m_TypeaFace_Light);

		RippleView dialogButton = (RippleView) dialog.findViewById(R.id.btn_ok);
		dialogButton.setTypeface(m_TypeaFace_Light);
		dialogButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setResult(2);
				finish();
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

				dialog.dismiss();
			}
		});

		RippleView btn_cancel = (RippleView) dialog.findViewById(R.id.btn_cancel);
		btn_cancel.setVisibility(View.GONE);
		btn_cancel.setTypeface(m_TypeaFace_Light);
		btn_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
