package com.ixvofen.uniserve_sanchar_aadhaar;
import SecuGen.FDxSDKPro.SGFingerPresentEvent;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AlertClass;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AppSettings;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.NetWorkStatus;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;
import com.mantra.mfs100.MFS100Event;
import com.morpho.capture.AuthBfdCap;
import com.morpho.capture.MorphoTabletFPSensorDevice;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import org.json.JSONObject;

public class LandLineCustomerForm extends Activity implements ITaskCompleteListener,AuthBfdCap,SGFingerPresentEvent,Thread.UncaughtExceptionHandler,MFS100Event {

	boolean m_bSub_Dec = false,m_bAuthentication,m_bAgent_Auth;
	TabHost m_TabHost;
	String m_strAudit_ID,m_str_resp_AUA_Server;
	final Context context = this;
	LinearLayout m_ScrollView;
	AlertClass m_alert;
	Typeface	m_TypeaFace_Bold,m_TypeaFace_Light;
	int m_nCase,nCalCase;
	RippleView m_RippleDeclSubmit,m_RippleAuthenticate;
	ImageView m_iv_DeclSubscriber;
	TextView m_tv_DeclAdharValue,m_Datebox;
	List<Integer> m_lstErrorFields;
	AppSettings m_appSettings;
	Bitmap finalBitmap;
	private byte[] image;
	MorphoTabletFPSensorDevice fpSensorDevice;
	byte[] data;
	int value;
	String m_strURL;
	
	
	public void showAuthSuccessAlert(){
		
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		dialog.setContentView(R.layout.success_alert);
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The dialog cannot be cancelled, so the only way forward is the OK handler and its
		// branching.
		dialog.setCancelable(false);
		TextView btDismiss = (TextView) dialog.findViewById(R.id.text);
		ImageView imag= (ImageView) dialog.findViewById(R.id.image);
		Button btn= (Button) dialog.findViewById(R.id.btn_continue);
		btn.setText(R.string.common_ok);
		
		btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// If this is not the subscriber declaration, an agent login moves on through
				// changetab(). Otherwise the authentication is marked done and tab 1 is opened. A
				// declaration instead posts an audit record for the transaction.
				if(!m_bSub_Dec)
				{
					if(m_bAgent_Auth)
					{
						changetab();
					}
					else
					{
						m_bAuthentication = true;
						m_TabHost.setCurrentTab(1);
					}
				}
				else
				{
					try{
						
						JSONObject Obj = new JSONObject();
						Obj.put("DEVICE_TYPE", "Morpho");
						Obj.put("DEVICE_SNO", "");
						Obj.put("USER_ID", m_appSettings.getAppSetting("UserId"));
						Obj.put("SOURCE", "M");
						Obj.put("AUDIT_ID", m_strAudit_ID);
						Obj.put("RESP_AUA_SERVER", m_str_resp_AUA_Server);
						Obj.put("LOB_TYPE", "LL");
						String strDate_Time = "";
						Calendar c = Calendar.getInstance(); 
						SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy hh:mm:ss:sss a",Locale.ENGLISH);
						strDate_Time = df.format(c.getTime());
						// RESP_TO_CLIENT is sent as epoch milliseconds, not as formatted text.
						Obj.put("RESP_TO_CLIENT", System.currentTimeMillis());
						String URL_Serv = m_strURL +"/bsnl/EKYCService/auditAadharTransaction";
						// With no bound service, no audit call is made, but the submit button is
						// still enabled again below.
						if(Login.mBoundService != null){
						Login.mBoundService.Servicecall(URL_Serv, Obj.toString(), "Declaration");
						}
					}catch (Exception e) {
					e.printStackTrace();
					}
					// Submit is enabled again whether or not the audit call was made or failed.
					m_RippleDeclSubmit.setEnabled(true);
				}
			}
		});
		
		dialog.show();
		
	}
	
	public void failSound()
	{
		final MediaPlayer mp = MediaPlayer.create(this, R.raw.failure);
		mp.start();
	}	
	
	public void showAuthFailureAlert(){
		
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// This reuses the success layout, swapping in the failure text and image. OK closes this
		// activity with a slide animation.
		dialog.setContentView(R.layout.success_alert);
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		dialog.setCancelable(false);
		TextView btDismiss = (TextView) dialog.findViewById(R.id.text);
		btDismiss.setText(R.string.txt_ekyc_failed);
		
		ImageView imag= (ImageView) dialog.findViewById(R.id.image);
		imag.setImageResource(R.drawable.failure);
		Button btn= (Button) dialog.findViewById(R.id.btn_continue);
		btn.setText(R.string.common_ok);
		
		btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				finish();
				overridePendingTransition(R.anim.slide_in_left,
						R.anim.slide_out_right);
			}
		});
		
		dialog.show();
		
	}
	
	/**
	 * Returns whole years between dateOfBirth and today, for "dd-MM-yyyy" or, if the text holds a
	 * "/", "dd/MM/yyyy". If parsing fails, the result is 0. For example, a birth date of
	 * 15-08-2000 checked on 10-08-2024 gives 2024 - 2000 = 24, less one because the birthday has
	 * not yet come, so 23.
	 */
	public int CalculateAge(String dateOfBirth){
		int age = 0;
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy",Locale.ENGLISH);
        if(dateOfBirth.contains("/"))
			sdf = new SimpleDateFormat("dd/MM/yyyy",Locale.ENGLISH);
        try{
	            Calendar c = Calendar.getInstance();
	            Date convertedDate = sdf.parse(dateOfBirth);
	            Calendar dob = new GregorianCalendar();
	            dob.setTime(convertedDate);
	
	
	            Calendar today = new GregorianCalendar();
	            today.setTime(c.getTime());
	
	            int month1 = today.get(Calendar.MONTH) + 1;
	            int month2 = dob.get(Calendar.MONTH) + 1;
	            int day1 = today.get(Calendar.DAY_OF_MONTH);
	            int day2 = dob.get(Calendar.DAY_OF_MONTH);
	
	            age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);
	            // One year is taken off while this year's birthday is still ahead, whether by
	            // month or by day within the same month.
	            if (month1 < month2 || (month1 == month2 && day2 > day1)) {
	            	age--;
	            }
	        }catch(Exception e){
	        	e.printStackTrace();
	        }
	  
        return age;
		
	}

	private boolean isDeviceConnected() {
		return this.fpSensorDevice.isDeviceConnected();
	}
		
	@Override
	public void updateImageView(final ImageView paramImageView,
								final Bitmap paramBitmap, final String paramString, final boolean paramBoolean,
								final int paramInt) {
		// Sensor callbacks may not arrive on the main thread. The view updates are therefore
		// posted to the UI thread.
		runOnUiThread(new Runnable() {
			public void run() {
				if (paramImageView != null)
					paramImageView.setImageBitmap(paramBitmap);
				// Only this exact message (case aside) counts as a capture. For any other status
				// text, only the image is updated.
				if (paramString.equalsIgnoreCase("Finger captured successfully")) {
					try {
						m_alert.showToast("Finger captured successfully");
						data = fpSensorDevice.templateBuffer;
						image = fpSensorDevice.lastImage;
						finalBitmap = fpSensorDevice.convertRAWtoBitmap(image);
						m_RippleAuthenticate.setEnabled(true);
						m_iv_DeclSubscriber.setImageBitmap(finalBitmap);
						// The declaration is sent only when the network is up. The captured
						// template and image are kept either way.
						if(NetWorkStatus.getNetWorkStatus())				
							Sub_Declaration(m_tv_DeclAdharValue.getText().toString());
						else{
							m_alert.showToast("Network Failure, Check Internet Connection");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
	public void differentAddress()
	{
		// Copies each local address field into the matching permanent field and then hides the
		// permanent fields. The list of field tags is separated by hyphens.
		setValue("perm_addr_hno", getValue("loc_addr_hno"));
		setValue("perm_addr_street", getValue("loc_addr_street"));
		setValue("perm_addr_locality", getValue("loc_addr_locality"));
		setValue("perm_addr_city", getValue("loc_addr_city"));
		setValue("perm_addr_state", getValue("loc_addr_state"));
		setValue("perm_addr_pin", getValue("loc_addr_pin"));
		hideView("perm_addr_hno-perm_addr_street-perm_addr_locality-perm_addr_city-perm_addr_state-perm_addr_pin");
		HidePreviousHeaders("perm_addr_hno-perm_addr_street-perm_addr_locality-perm_addr_city-perm_addr_state-perm_addr_pin");
	}
	
	public void SameAddress()
	{
		showAddress_ViewItemsonSelection("perm_addr_hno-perm_addr_street-perm_addr_locality-perm_addr_city-perm_addr_state-perm_addr_pin");
	}
	
	public void showDateEntryDialog(final String strName)
	{
		
		// The value is reset to -1 so OK shows "Select date type" until the user picks an option.
		// 0 means the default date and 1 means manual entry.
		nCalCase = -1;
		final Dialog m_KYCDialog1 = new Dialog(LandLineCustomerForm.this,
				R.style.AppBaseTheme);
		m_KYCDialog1.setCancelable(true);
		m_KYCDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater layoutInflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View promptView = layoutInflater.inflate(R.layout.select_kyc,
				null, false);
		m_KYCDialog1.setCanceledOnTouchOutside(true);
		m_KYCDialog1.setContentView(promptView);
		m_KYCDialog1.getWindow().setBackgroundDrawable(
				new ColorDrawable(R.color.transperant));

		TextView m_textlable = (TextView) m_KYCDialog1
				.findViewById(R.id.textView3);
		m_textlable.setTypeface(m_TypeaFace_Bold);
		m_textlable.setText("Date");
		final RadioButton rb1, rb2, rb3;
		rb1 = (RadioButton) m_KYCDialog1.findViewById(R.id.radioButton1);
		rb2 = (RadioButton) m_KYCDialog1.findViewById(R.id.radioButton2);
		rb3 = (RadioButton) m_KYCDialog1.findViewById(R.id.radioButton3);
		rb1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				nCalCase = 1;
				rb1.setChecked(true);
				// rb3 is never selected here. It is only cleared, so that exactly one option shows
				// as checked.
				rb2.setChecked(false);
				rb3.setChecked(false);

			}
		});
		rb2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				nCalCase = 0;
				rb1.setChecked(false);
				rb2.setChecked(true);
				rb3.setChecked(false);
			}
		});
		TextView m_tvEkyc = (TextView) m_KYCDialog1
				.findViewById(R.id.text_ekyc);
		m_tvEkyc.setText("Default date");
		m_tvEkyc.setTypeface(m_TypeaFace_Light);

		m_tvEkyc.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				nCalCase = 0;
				rb1.setChecked(false);
				rb2.setChecked(true);
				rb3.setChecked(false);
			}
		});

		TextView m_tvKYC = (TextView) m_KYCDialog1.findViewById(R.id.text_kyc);
		m_tvKYC.setText("Manual entry");
		m_tvKYC.setTypeface(m_TypeaFace_Light);

		m_tvKYC.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				nCalCase = 1;
				rb1.setChecked(true);
				rb2.setChecked(false);
				rb3.setChecked(false);
			}
		});

		RippleView m_rippleCancel = (RippleView) m_KYCDialog1
				.findViewById(R.id.text_cancel);
		m_rippleCancel.setTypeface(m_TypeaFace_Light);
		m_rippleCancel.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				m_KYCDialog1.dismiss();
			}
		});
		RippleView m_rippleOk = (RippleView) m_KYCDialog1
				.findViewById(R.id.text_ok);
		m_rippleOk.setTypeface(m_TypeaFace_Light);
		m_rippleOk.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				m_KYCDialog1.dismiss();
				if (nCalCase != -1) {
					if (nCalCase == 0) {
						m_Datebox.setText(new StringBuilder()
								.append("01").append("-")
								.append("01").append("-")
								.append("1900"));
						m_Datebox.setError(null);
						if (m_lstErrorFields.contains(m_Datebox.getId())) {
							// The cast to Integer makes this List.remove(Object), which drops the
							// view id itself; an int argument would remove by index instead.
							m_lstErrorFields.remove((Integer) m_Datebox.getId());
						}
						// With m_nCase 0, a POI issue date that is not empty is copied into the
						// poa_issue_date field, and that field's error is cleared as well.
						if(m_nCase == 0)
						{
							if(strName.equalsIgnoreCase("poi_issue_date"))
							{
								String strPOIDate = getValue("poi_issue_date");
								if(!strPOIDate.equalsIgnoreCase("")){
									View txt_poa_date = (View) m_ScrollView
											.findViewWithTag("poa_issue_date");
									
									if (txt_poa_date instanceof TextView) {
										((TextView) txt_poa_date).setText(strPOIDate);		
										((TextView) txt_poa_date).setError(null);
										if (m_lstErrorFields.contains(txt_poa_date.getId())) {
											m_lstErrorFields.remove((Integer) txt_poa_date.getId());
										}
									}
									
								}
							}
						}
					} else {
						// Manual entry goes on to the date picker for the same field name.
						showDatePicker(strName);
					}
				} else {
					m_alert.AppAlert("Error", "Select date type", "1");
				}
			}
		});
		RelativeLayout m_Relative = (RelativeLayout) m_KYCDialog1
				.findViewById(R.id.ll_ekyc);
		m_Relative.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				nCalCase = 0;
				rb1.setChecked(false);
				rb2.setChecked(true);
				rb3.setChecked(false);
			}
		});
		RelativeLayout m_RelativeKYC = (RelativeLayout) m_KYCDialog1
				.findViewById(R.id.ll_kyc);
		m_RelativeKYC.setVisibility(View.VISIBLE);
		m_RelativeKYC.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				nCalCase = 1;
				rb1.setChecked(true);
				rb2.setChecked(false);
				rb3.setChecked(false);
			}
		});
		RelativeLayout m_Relative_Evisa = (RelativeLayout) m_KYCDialog1
				.findViewById(R.id.ll_evisa);
		m_Relative_Evisa.setVisibility(View.GONE);
		LinearLayout ll_manual = (LinearLayout) m_KYCDialog1
				.findViewById(R.id.linearLayout3);
		ll_manual.setVisibility(View.GONE);
		ImageView m_Closeimg = (ImageView) m_KYCDialog1
				.findViewById(R.id.imageView1);
		m_Closeimg.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				m_KYCDialog1.dismiss();

			}
		});
		m_KYCDialog1.show();
		
	}
}
