package com.ixvofen.uniserve_sanchar_aadhaar;
import SecuGen.FDxSDKPro.SGFingerPresentEvent;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import com.evolute.bluetooth.BluetoothComm;
import com.evolute.impressivedemo.GlobalPool;
import com.evolute.mbs.util.HexString;
import com.cynevio.api.BaudChange;
import com.cynevio.api.FPS;
import com.cynevio.api.FpsConfig;
import com.cynevio.api.FpsImageAPI;
import com.cynevio.api.Printer;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AlertClass;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AppSettings;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.NewFileUtils;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;
import com.mantra.mfs100.MFS100Event;
import com.morpho.capture.AuthBfdCap;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Screen that captures the subscriber's fingerprint over a Bluetooth reader and shows it on the
 * declaration. The implemented callback interfaces are mostly empty here.
 */
public class CustomerForm1_KYC extends Activity  implements ITaskCompleteListener,AuthBfdCap,SGFingerPresentEvent,MFS100Event,Thread.UncaughtExceptionHandler{

	LinearLayout m_ScrollView;
	ImageView m_iv_DeclSubscriber;
	RippleView m_RippleAuthenticate;
	LinkedHashMap<String, String> m_hshPOI_DD_Options;
	LinkedHashMap<String, LinkedHashMap<String,String>> m_hshComFieldsData;


	LinearLayout ll_attachPOI, ll_attachPOI_back;
	String m_strPOI_Img;
	List<String> m_lstMandatoryImages;

	AlertClass m_alert;
	Context m_applicationContext;
	Typeface m_TypeaFace_Bold, m_TypeaFace_Light;
	
	private int iRetVal;
	FPS fps;
	byte[] bCmpData;
	byte[] bUncmpData;
	byte[] bBmpData;
	byte[] bMinutiaeData;
	private byte[] image;
	static BaudChange bdchange;
	public static ProgressDialog prgDialog;
	static ProgressDialog dlgpd;
	public static BluetoothAdapter mBT = BluetoothAdapter.getDefaultAdapter();
	public static Printer ptr;
	
	String m_strMacAddress;

	public static boolean blnResetBtnEnable = false;

	private GlobalPool mGP;

	boolean m_bPrint_Receipt;

	InputStream inputstream;

	OutputStream outputStream;

	AppSettings m_appSettings;
	
public void AppAlert(final String strMessage,final String strMessageBody,String strType)
{
		final Dialog dialog = new Dialog(CustomerForm1_KYC.this, R.style.LightThemeSelector);
		// The later setCancelable(false) overrides this. Back cannot close the alert, so the OK
		// button is the only way out.
		dialog.setCancelable(true);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(false);
		LayoutInflater layoutInflater  = (LayoutInflater)getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
		View vwNewView=layoutInflater.inflate(R.layout.alerts, null,false);
		dialog.setCanceledOnTouchOutside(false);

		dialog.setContentView(vwNewView);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(R.color.transperant));
		
		GradientDrawable shape =  new GradientDrawable();
		shape.setCornerRadius( 10 );
		
	    LinearLayout ll_alertMain=(LinearLayout) dialog.findViewById(R.id.ll_alertMain);

	    TextView m_alert_title=(TextView)dialog.findViewById(R.id.tv_alertTitle);
	    m_alert_title.setText(strMessage);
	    m_alert_title.setTypeface(m_TypeaFace_Bold);
	    
	    ImageView m_alert_icon=(ImageView)dialog.findViewById(R.id.img_alertIcon);
	    
	    // strType "0" is success, "1" error and "2" warning. Any other value, including an empty
	    // string, shows the blue info style.
	    if(strType.equalsIgnoreCase("0"))// 0=Green
	    {
	    	m_alert_icon.setBackgroundResource(R.drawable.sucess_ic);
    		shape.setColor(Color.parseColor("#9dd31d")); // specify the background color
	    }
	    else if(strType.equalsIgnoreCase("1"))// 1=Red
	    {
		    m_alert_icon.setBackgroundResource(R.drawable.error_ic);
    		shape.setColor(Color.parseColor("#e93852")); // specify the background color
	    }
	    else if(strType.equalsIgnoreCase("2"))// 2=Orange
	    {
		    m_alert_icon.setBackgroundResource(R.drawable.warning_ic);
    		shape.setColor(Color.parseColor("#ffb81e")); // specify the background color
	    }
	    else // Blue
	    {
		    m_alert_icon.setBackgroundResource(R.drawable.info_ic);
    		shape.setColor(Color.parseColor("#3034ed")); // specify the background color
	    }

    	ll_alertMain.setBackgroundDrawable(shape );
    	
	    TextView m_alert_message=(TextView)dialog.findViewById(R.id.tv_alertMessage);
	    m_alert_message.setText(strMessageBody);
	    m_alert_message.setTypeface(m_TypeaFace_Light);
	    m_alert_message.setTextColor(getApplicationContext().getResources().getColor(R.color.white));

		RippleView ok_btn = (RippleView) dialog.findViewById(R.id.text_ok);
		ok_btn.setTypeface(m_TypeaFace_Light);
		
		ok_btn.setOnClickListener(new View.OnClickListener() {
		      @Override
		      public void onClick(View v) {
					// Every alert shown through this method ends the screen. The OK button sets
					// the shared result code to 2 and the activity result to 4, then finishes.
					SimAllotment_latest.nResultCode = 2;
					setResult(4);
					finish();

					// Animation of the screen

					overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);

					dialog.dismiss();
		      }

			
		});
			dialog.show();
}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		
		return true;
	}
	
	private class connSocketTask extends AsyncTask<String, String, Integer> {

		private static final int CONN_FAIL = 1;
		private static final int CONN_SUCCESS = 2;

		private ProgressDialog mpd = null;

		@Override
		public void onPreExecute() {

				mpd = new ProgressDialog(CustomerForm1_KYC.this);
				mpd.setMessage(getString(R.string.actMain_msg_device_connecting));
				mpd.setCancelable(false);
				mpd.setCanceledOnTouchOutside(false);
				mpd.show();

		}

		@Override
		protected Integer doInBackground(String... params) {

			// The blocking connect runs on the worker thread. params[0] is passed straight to
			// createConn.
			if (mGP.createConn(params[0])) {
				return CONN_SUCCESS;
			} else {
				return CONN_FAIL;
			}
		}

		@Override
		public void onPostExecute(Integer result) {

			mpd.dismiss();
			switch (result) {
			case CONN_FAIL:

				Toast.makeText(CustomerForm1_KYC.this,getString(R.string.actMain_msg_device_connect_fail), Toast.LENGTH_SHORT).show();

				break;

			case CONN_SUCCESS:

				blnResetBtnEnable = true;

				try {
					bdchange = new BaudChange(Dashboard.impressSetUp,
							BluetoothComm.mosOut,
							BluetoothComm.misIn);
				} catch (Exception e) {

				}

				// The baud switch starts only after a successful connection, so BaudRateTask can
				// rely on the streams set up by createConn.
				new BaudRateTask().execute(0);

				break;
			}

		}
	}

	protected boolean BluetoothConn() {
		return false;
	}

	public class BaudRateTask extends AsyncTask<Integer, Integer, Integer> {

		@Override
		protected void onPreExecute() {
			ProgressDialog(CustomerForm1_KYC.this, "Please Wait ...");
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Integer... params) {

			// Integer division gives 1152 / 115 = 10 (115 * 10 = 1150), so success means the
			// switch call returned 10.
			int iBaudRate = 1152;

			try {
				// The steps must run in this order: switch the peripheral's rate, drop and rebuild
				// the Bluetooth link, then switch the phone side on the new link's streams. Each
				// 3000 ms pause waits between steps, so a success costs at least 12 s on this
				// worker thread.
				iRetVal = bdchange.iSwitchPeripheral1152();
				if (iRetVal == iBaudRate / 115) {
					Thread.sleep(3000);
					BluetoothComm.mosOut = null;
					BluetoothComm.misIn = null;
					mGP.closeConn();
					Thread.sleep(3000);
					if (mBT != null) {
						mBT.cancelDiscovery();
					}

					Thread.sleep(3000);
					if (mGP.createConn(m_strMacAddress)) {
						mGP.mBTcomm.isConnect();
					}
					Thread.sleep(3000);
					bdchange.iSwitchBT1152(BluetoothComm.mosOut,
							BluetoothComm.misIn);

				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			// The result goes out through the iRetVal field, and onPostExecute reads that field
			// rather than its parameter. If an exception is caught, iRetVal keeps its last value.
			return iRetVal;
		}

		@Override
		protected void onPostExecute(Integer result) {
			prgDialog.dismiss();
			
			int iBaudRate = 1152;

			// On success, m_bPrint_Receipt picks the path. True prints a receipt; false starts a
			// fingerprint capture on the same streams.
			if (iRetVal == iBaudRate / 115) {

				if (m_bPrint_Receipt) {
					OutputStream mosOut = BluetoothComm.mosOut;
					InputStream misIn = BluetoothComm.misIn;
					ptr = new Printer(Dashboard.impressSetUp, mosOut,
							misIn);
					new Evolute_Print().execute(0);
					
					} else {

					
						outputStream = BluetoothComm.mosOut;
					inputstream = BluetoothComm.misIn;
					fps = new FPS(Dashboard.impressSetUp, outputStream,
								inputstream);
					
					new FpsImagecompressed().execute(0);
				}
			} else if (iRetVal == -1) {

				Toast.makeText(getApplicationContext(),	"Switch Baud Rate 115200 Failed",
						Toast.LENGTH_LONG).show();
			} else if (iRetVal == -11) {
				hander.obtainMessage(1, "No response from impress device")
						.sendToTarget();
			} else if (iRetVal == -51) {
				hander.obtainMessage(1, "Library is in demo version")
						.sendToTarget();
			}
		 else if (iRetVal == -53) {
			hander.obtainMessage(1,
					"Connected  device is not license authenticated.")
					.sendToTarget();
		} else if (iRetVal == -50) {
			hander.obtainMessage(1, "Library not valid").sendToTarget();
		}
			
			
		}
	}

	/* Read the fingerprint impression */
	public class FpsImagecompressed extends
			AsyncTask<Integer, Integer, Integer> {
		
		@Override
		protected void onPreExecute() {

			Horigontalprogress(m_applicationContext,
					"Place your finger for capture and please wait for the response...");

			super.onPreExecute();

		}

		@Override
		protected Integer doInBackground(Integer... params) {
			try {
				// This fresh 3500-byte buffer receives the compressed capture. The FpsConfig
				// arguments are passed through as given.
				image = new byte[3500];
				iRetVal = fps.iGetFingerImageCompressed(image, new FpsConfig(
						1, (byte) 15));
				// A negative code returns before the image fields are read. bCmpData,
				// bMinutiaeData and bBmpData then keep whatever they held before.
				if (iRetVal < 0) {
					return iRetVal;
				}

				bCmpData = fps.bGetImageData();
				bMinutiaeData = fps.bGetMinutiaeData();

				Log.i("Minutiae",
						"Image Compressed Data:\n"
								+ HexString.bufferToHex(bMinutiaeData));
				/* Uncompress the compressed data */
				bUncmpData = FpsImageAPI.bGetUncompressedRawData(bCmpData);
				/* Convert the raw image data to the bitmap */
				bBmpData = FpsImageAPI.ConvertRaw2bmp(bUncmpData);
			} catch (NullPointerException ne) {
				// A NullPointerException anywhere in the capture chain is reported as -100.
				// onPostExecute shows that as "Device not connected".
				iRetVal = -100;
				return iRetVal;
			}

			return iRetVal;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			
			// This switches the shared capture dialog from indeterminate to determinate once a
			// progress update arrives.
			dlgpd.setIndeterminate(false);
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(Integer result) {
			dlgpd.dismiss();

			// Only a positive code counts as a capture. A zero matches no branch and shows no
			// message.
			if (iRetVal == -100) {
				hander.obtainMessage(-100, "Device not connected")
						.sendToTarget();
			}

			else if (iRetVal > 0) {

				try {

					File root = new NewFileUtils().getRootDir(CustomerForm1_KYC.this);
					File path = new File(root, "/FingerPrint/images/");
					// If the image directory cannot be created, this returns before the bitmap is
					// decoded, and super.onPostExecute is skipped.
					if (!path.exists()) {
						if (!path.mkdirs()) {
							Log.d(getResources().getString(R.string.txt_err),"Failed to create directory");
							return;
						}
					}
					

					final Bitmap bitmap = BitmapFactory.decodeByteArray(bBmpData,
							0, bBmpData.length);
					// decodeByteArray returns null for bytes it cannot decode. In that case no
					// image is shown and the authenticate button is left unchanged.
					if (bitmap != null) {

						m_RippleAuthenticate.setEnabled(true);
						m_iv_DeclSubscriber.setImageBitmap(bitmap);
						
						// The declaration request is sent only when a network is available.
						// Otherwise a toast is shown and the captured image stays on screen.
						if(isConnectingToInternet())
							agent_and_Sub_Declaration();
						else
							m_alert.showToast(getResources().getString(R.string.network_off));
					}
					
				} catch (Exception e) {
					e.printStackTrace();

				}

			}

			else if (iRetVal == -52) {
				hander.obtainMessage(1, "Peripheral is inactive").sendToTarget();
			}

			else if (iRetVal == -2) {

				hander.obtainMessage(1, "Capture finger time out")
						.sendToTarget();
			}

			else if (iRetVal == -50) {

				hander.obtainMessage(1, "Illegal library").sendToTarget();
			}

			else if (iRetVal == -1) {
				hander.obtainMessage(1,
						"Captured template verification is failed,Wrong finger placed")
						.sendToTarget();
			} else if (iRetVal == -3) {// Parameter error,
										// invalid EnrollTemplate or bmpdata
				// or imagedata
				hander.obtainMessage(1, "Parameter error").sendToTarget();
			} else if (iRetVal == -53) {// Exception demo
				hander.obtainMessage(1, "Library is in demo version")
						.sendToTarget();
			}
		
			else if (iRetVal == -53) {

				hander.obtainMessage(1,
						"Connected  device is not license authenticated.")
						.sendToTarget();
			} else if (iRetVal == -50) {

				hander.obtainMessage(1, "Library not valid").sendToTarget();
			}

			super.onPostExecute(result);
		}
	}

private void Rsend_Otp_Timer(final boolean IsAgent)
{
	// 30 * 1000 + 1000 = 31000 ms, counted down in 1000 ms ticks.
	int TIMER_DURATION= (Integer.parseInt("30") * 1000)+1000;

    // The previous countdown is cancelled so that only one timer updates the resend buttons at a
    // time.
    if(mOTPTimer != null)
    	mOTPTimer.cancel();
    
    final RippleView pos_agent=(RippleView) findViewById(R.id.btn_pos_resend);
    final RippleView cust_resend=(RippleView) findViewById(R.id.btn_cust_resend);

    mOTPTimer = new CountDownTimer(TIMER_DURATION,1000)
    {  
        @Override
        public void onTick(long millisUntilFinished)
        {
   
            // Example: 25400 ms left gives 25 s, which shows as "00:25".
            final int totalSeconds = (int) (millisUntilFinished / 1000);
            final int minutes = totalSeconds / 60;
            final int seconds = totalSeconds % 60;
            
            if(IsAgent)
            {
            	pos_agent.setEnabled(false);
            	pos_agent.setText(getResources().getString(R.string.txt_timeremaining)+": "+String.format("%02d",minutes) + ":" + String.format("%02d", seconds));
            }
            else
            {
            	cust_resend.setEnabled(false);
        		cust_resend.setText(getResources().getString(R.string.txt_timeremaining)+": "+String.format("%02d",minutes) + ":" + String.format("%02d", seconds));
            }
        }

        @Override
        public void onFinish()
        {
    	
        	// The button disabled during the ticks is re-enabled here with its resend label.
        	if(IsAgent)
            {
        		pos_agent.setEnabled(true);
        		pos_agent.setText(getResources().getString(R.string.but_resend_otp));
            }
            else
            {
            	cust_resend.setEnabled(true);
            	cust_resend.setText(getResources().getString(R.string.but_resend_otp));
            	
            }
        }
    }.start();
}
	CountDownTimer mOTPTimer;

private void PwD_column_adding()
{
	View pwd_liner_layout = null;
	
	LayoutInflater inflater = (LayoutInflater) CustomerForm1_KYC.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	pwd_liner_layout= inflater.inflate(R.layout.pwd_view, null);
	
	RadioGroup pwd_group=(RadioGroup) pwd_liner_layout.findViewById(R.id.rg_pwd);
	
	RadioButton pwd_yes=(RadioButton) pwd_liner_layout.findViewById(R.id.rb_pwd_yes);
	RadioButton pwd_no=(RadioButton) pwd_liner_layout.findViewById(R.id.rb_pwd_no);
	
	// Both options are disabled, so the choice only mirrors the PWD_CHECK setting. Any value other
	// than "true" (case-insensitive) checks No.
	pwd_yes.setEnabled(false);
	pwd_no.setEnabled(false);
	
	if(m_appSettings.getAppSetting("PWD_CHECK").equalsIgnoreCase("true"))
	{
		pwd_yes.setChecked(true);
		pwd_no.setChecked(false);
	}
	else
	{
		pwd_yes.setChecked(false);
		pwd_no.setChecked(true);
	}
	
	m_ScrollView.addView(pwd_liner_layout);
}

private void callEnhanceActivity() 
	{
	}

private void Foreign_handling(String tag_key, String field_value) {
	// Sending POI code to auto populates start
	if(tag_key.equalsIgnoreCase("poi_type") && (!m_strPOI_Img.equalsIgnoreCase(field_value)) )
	{
		ll_attachPOI.setVisibility(View.VISIBLE);				
		
		// The contains check keeps "POI" in the mandatory list at most once.
		if((m_strPOI_Img.equalsIgnoreCase("") || !m_strPOI_Img.equalsIgnoreCase(field_value)) && !m_lstMandatoryImages.contains("POI"))
		{
			m_lstMandatoryImages.add("POI");
		}
		
		String strHasPre = m_hshPOI_DD_Options.get(field_value);
		// An option mapped to "1" needs a back image. A missing option is treated like any other
		// value and hides the back attachment.
		if(strHasPre != null && strHasPre.equalsIgnoreCase("1"))
		{
			ll_attachPOI_back.setVisibility(View.VISIBLE);
			if(!m_lstMandatoryImages.contains("POIBack")) m_lstMandatoryImages.add("POIBack");
		}
		else
		{
			ll_attachPOI_back.setVisibility(View.GONE);
			// "POIBack" is dropped from the mandatory list when the new document type has no back
			// side.
			if(m_lstMandatoryImages.contains("POIBack")) m_lstMandatoryImages.remove("POIBack");
		}					
		
		poi_POA_Autopopulate("poi_type", field_value);
		// Sending POI code to auto populates end					
		
	}
}
	
/**
 * Returns an empty string, never null, when either the tab or the key is absent.
 */
private String Aadhar_unique_code(String structure_tab, String unique_tab) 
{
	
	LinkedHashMap<String, String> tabDataandId = m_hshComFieldsData.get(structure_tab);
	if(tabDataandId!=null)
	{
		String poiPoaCode = tabDataandId.get(unique_tab);
		if(poiPoaCode!=null)
		{
			return poiPoaCode;
		}
		else
		{
			return "";
		}
	}
	else
	{
		return "";
	}
}

public int getScreenOrientation()
{
	Display getOrient = getWindowManager().getDefaultDisplay();
    int orientation;
    // if height and widht of screen are equal then
    // it is square orientation
    if(getOrient.getWidth() == getOrient.getHeight())
    {
    orientation = Configuration.ORIENTATION_SQUARE ;
    }
    else
    {
    //if widht is less than height than it is portrait     
    if(getOrient.getWidth() < getOrient.getHeight())
    {
    orientation = Configuration.ORIENTATION_PORTRAIT ;
    }
    else 
    { // if it is not any of the above it will defineitly be landscape 
    orientation = Configuration.ORIENTATION_LANDSCAPE;
    }
    }
    return orientation;    
}

	Handler hander;

	public int getChildConnCount(String strChild) {
		return 0;
	}

	@Override
	public void setQlyFinger(int quality) {
		
	}
	
	
public void createFingerPrintImageView(String string, String base64ISOTemplate) {
	
	}// createFingerPrintImageView close


	public void showBaudRateSelection() {
	}

	public class ViewDetailsAdapter extends BaseAdapter {

		LayoutInflater inflater = null;
		List<LinkedHashMap<String, String>> m_lst_dedupe_data;
		Context activity;

		public ViewDetailsAdapter(Context activity, List<LinkedHashMap<String, String>> m_lst_dedupe_data) {
			this.m_lst_dedupe_data = m_lst_dedupe_data;
			this.activity = activity;
		}

		@Override
		public int getCount() {
			return m_lst_dedupe_data.size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A recycled row view is reused, and a row is inflated only when none is passed in.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.dedup_list_row, null);
			}

			// Rows are recycled, so the texts are set for every position
			TextView tv_msisdn = (TextView) convertView.findViewById(R.id.tv_msisdn);
			TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			TextView tv_fathername = (TextView) convertView.findViewById(R.id.tv_fathername);

			LinkedHashMap<String, String> row_data = m_lst_dedupe_data.get(position);
			tv_msisdn.setText(row_data.get("MSISDN"));
			tv_name.setText(row_data.get("NAME"));
			tv_fathername.setText(row_data.get("FATHER_NAME"));

			return convertView;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
	}
	
	
}// activity close
