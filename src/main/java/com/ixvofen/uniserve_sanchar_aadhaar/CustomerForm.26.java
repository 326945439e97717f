package com.ixvofen.uniserve_sanchar_aadhaar;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AlertClass;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.NetWorkStatus;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;
import com.morpho.capture.AuthBfdCap;
import com.morpho.capture.MorphoTabletFPSensorDevice;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public class CustomerForm extends Activity implements ITaskCompleteListener, AuthBfdCap {
	LinearLayout m_ScrollView;
	boolean m_bSub_Dec, m_bAgent_Auth, m_bAuthentication;
	Typeface m_TypeaFace_Bold, m_TypeaFace_Light;
	final Context context = this;
	TabHost m_TabHost;
	TextView m_Datebox;
	AlertClass m_alert;
	Bitmap finalBitmap;
	private byte[] image;
	ImageView m_iv_DeclSubscriber;
	RippleView m_RippleAuthenticate;
	RippleView m_RippleDeclSubmit;
	MorphoTabletFPSensorDevice fpSensorDevice;
	List<Integer> m_lstErrorFields;
	byte[] data;
	int nCalCase;

	int m_nCase;
	static ProgressDialog dlgpd;
	BluetoothAdapter m_BTAdapter;
	String m_strMacAddress;

	public void errorAlert(String strTitle, String strMessage) {

		Log.i("Tag", "Inside edit Alert");
		AlertDialog.Builder diag = new AlertDialog.Builder(this);
		diag.setTitle(strTitle);
		diag.setIcon(R.drawable.alert_error);
		diag.setInverseBackgroundForced(true);
		diag.setMessage(strMessage);
		diag.setNeutralButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// The caller receives RESULT_OK even though this is an error alert. The transition
				// is set after finish() so it applies to this exit.
				setResult(RESULT_OK);
				CustomerForm.this.finish();
				overridePendingTransition(R.anim.slide_in_left,
						R.anim.slide_out_right);
			}
		});
		diag.create();
		diag.show();

	}

	public class SampleTextTask extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {

			// prgDialog is static, so a second task started before this one finishes replaces the
			// reference and only the newer dialog gets dismissed.
			ProgressDialog(m_applicationContext, "Please Wait...");
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... arg0) {

			// arg0[0] is the MAC address passed by printReceipt().
			GenerateReceipt(arg0[0]);

			return "0";

		}

		protected void onPostExecute(String result) {

			prgDialog.dismiss();

			super.onPostExecute(result);
		}

	}

	public static ProgressDialog prgDialog;

	public static void ProgressDialog(Context context, String text) {
		prgDialog = new ProgressDialog(context);
		prgDialog.setMessage(text);
		prgDialog.setIndeterminate(true);
		prgDialog.setCancelable(false);
		prgDialog.show();

	}

	public void dlgExit() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("Impressive Demo Application");
		builder.setMessage("Do you want to exit from Impressive Demo application");
		// Not cancelable, so only Yes or No closes the dialog.
		builder.setCancelable(false);

		// Yes Button
		builder.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						System.gc();

						CustomerForm.this.finish();
					}
				});

		// No Button
		builder.setNegativeButton("No",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();

					}
				});
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	private void Horigontalprogress(Context context, String Tittle_Message) {
		dlgpd = new ProgressDialog(context);
		dlgpd.setMessage(Tittle_Message);
		dlgpd.setCancelable(false);
		dlgpd.setIndeterminate(true);
		// Null formats hide the count and percent text, leaving only the bar.
		dlgpd.setProgressNumberFormat(null);
		dlgpd.setProgressPercentFormat(null);
		dlgpd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dlgpd.show();

	}

	public void printReceipt() {

		try {
			// If the adapter is null nothing happens. If Bluetooth is off, only the enable request
			// (request code 6) is sent and nothing prints on this call.
			m_BTAdapter = BluetoothAdapter.getDefaultAdapter();
			if (m_BTAdapter != null) {
				// Device support Bluetooth

				if (!m_BTAdapter.isEnabled()) {
					// Bluetooth is not enabled
					Intent enableBtIntent = new Intent(
							BluetoothAdapter.ACTION_REQUEST_ENABLE);
					startActivityForResult(enableBtIntent, 6);
				} else {

					SharedPreferences sharedPrefs = PreferenceManager
							.getDefaultSharedPreferences(getApplicationContext());

					// Falls back to an empty MAC when none is stored. The task still runs with it.
					m_strMacAddress = sharedPrefs.getString("MacAddress", "");

					new SampleTextTask().execute(m_strMacAddress);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	public void successSound() {

		MediaPlayer.create(this, R.raw.success).start();


	}

	public void showAuthSuccessAlert() {
		final Dialog dg = new Dialog(context);
		dg.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dg.setContentView(R.layout.success_alert);
		dg.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		dg.setCancelable(false);
		TextView textdisp = (TextView) dg.findViewById(R.id.text);
		ImageView imageView = (ImageView) dg.findViewById(R.id.image);

		Button submit = (Button) dg.findViewById(R.id.btn_continue);

		submit.setText(R.string.common_ok);
		submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dg.dismiss();

				// When m_bSub_Dec is set, OK only re-enables the declaration submit. Otherwise
				// agent authentication decides between changetab() and moving to tab 1 with
				// m_bAuthentication set.
				if(!m_bSub_Dec)
				{
					if (m_bAgent_Auth) {
						changetab();
					} else {

						m_bAuthentication = true;
						m_TabHost.setCurrentTab(1);

					}
				}

				else{
					m_RippleDeclSubmit.setEnabled(true);
				}


			}
		});

		dg.show();

	}

	public void failSound() {

		MediaPlayer.create(this, R.raw.failure).start();

	}

	public void showAuthFailureAlert() {
		final Dialog dg = new Dialog(context);
		dg.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Reuses the success layout, overriding its text and image to show failure. OK then closes
		// the activity.
		dg.setContentView(R.layout.success_alert);
		dg.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		dg.setCancelable(false);
		TextView textdisp = (TextView) dg.findViewById(R.id.text);
		textdisp.setText(R.string.txt_ekyc_failed);
		ImageView imageView = (ImageView) dg.findViewById(R.id.image);
		imageView.setImageResource(R.drawable.failure);

		Button submit = (Button) dg.findViewById(R.id.btn_continue);

		submit.setText(R.string.common_ok);
		submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dg.dismiss();

				finish();
				overridePendingTransition(R.anim.slide_in_left,
						R.anim.slide_out_right);

			}
		});

		dg.show();

	}

	/**
	 * Returns whole years between strDate and today. A date containing "/" is parsed as
	 * dd/MM/yyyy, otherwise as dd-MM-yyyy. A parse failure returns 0. A null strDate throws from
	 * contains(), because that call is outside the try.
	 */
	public int CalculateAge(String strDate) {
		int years = 0;
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
		if (strDate.contains("/"))
			sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
		try {
			Calendar cal = Calendar.getInstance();

			Date userDob = sdf.parse(strDate);

			// Create Calendar
			Calendar dob = new GregorianCalendar();
			dob.setTime(userDob);

			Calendar today = new GregorianCalendar();
			today.setTime(cal.getTime());

			int userMonth = today.get(Calendar.MONTH) + 1;
			int userDay = today.get(Calendar.DAY_OF_MONTH);
			years = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);

			// Birthday not yet reached this year
			if (userMonth < dob.get(Calendar.MONTH) + 1) {
				--years;
			} else if (userMonth == dob.get(Calendar.MONTH) + 1
					&& dob.get(Calendar.DAY_OF_MONTH) > userDay) {
				--years;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return years;
	}

	private boolean isDeviceConnected() {
		boolean connected = false;
		connected = fpSensorDevice.isDeviceConnected();
		return connected;
	}

	@Override
	public void updateImageView(final ImageView imageView,	final Bitmap bitmap, final String message, final boolean isError,final int resourceId) {

		// Runs on the UI thread because this callback changes views and state that the UI also
		// reads.
		runOnUiThread(new Runnable()
		{
			public void run() {
				if (imageView != null)
					imageView.setImageBitmap(bitmap);

				// Only this exact text (case ignored) counts as a capture. Any other message only
				// updates imageView.
				if (message.equalsIgnoreCase("Finger captured successfully")) {
					try {

						Toast.makeText(getApplicationContext(), "Finger captured successfully", Toast.LENGTH_SHORT).show();

						// Template and raw image are taken from the sensor at this moment, and the
						// bitmap shown is built from that raw image.
						data =  fpSensorDevice.templateBuffer;

						image = fpSensorDevice.lastImage;
						finalBitmap = fpSensorDevice.convertRAWtoBitmap(image);


						m_RippleAuthenticate.setEnabled(true);
						m_iv_DeclSubscriber.setImageBitmap(finalBitmap);


						// The declaration for aadhar_no is sent only when the network is up.
						// Otherwise the capture stays on screen and only a toast is shown.
						if(NetWorkStatus.getNetWorkStatus())
						{
							Sub_Declaration(getValue("aadhar_no"));

						}
						else
						{
							m_alert.showToast("Network Failure, Check Internet Connection");
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}
		});
	}


	public void differentAddress()
	{
        // The loc_ values are copied into the perm_ fields before those fields are hidden, so the
        // hidden fields still carry the address.
        setValue("perm_addr_hno",getValue("loc_addr_hno"));
        setValue("perm_addr_street",getValue("loc_addr_street"));
        setValue("perm_addr_locality",getValue("loc_addr_locality"));
        setValue("perm_addr_city",getValue("loc_addr_city"));
        setValue("perm_addr_state",getValue("loc_addr_state"));
        setValue("perm_addr_pin",getValue("loc_addr_pin"));
		// Field names are joined with "-" in a single string.
		hideView("perm_addr_hno-perm_addr_street-perm_addr_locality-perm_addr_city-perm_addr_state-perm_addr_pin");
		HidePreviousHeaders("perm_addr_hno-perm_addr_street-perm_addr_locality-perm_addr_city-perm_addr_state-perm_addr_pin");


	}

	public void SameAddress()
	{
		showAddress_ViewItemsonSelection("perm_addr_hno-perm_addr_street-perm_addr_locality-perm_addr_city-perm_addr_state-perm_addr_pin");

	}

    int value;

    public void showDateEntryDialog(final String strName) {
        // -1: nothing selected, 0: default date, 1: manual entry
        nCalCase = -1;
        final Dialog m_KYCDialog = new Dialog(CustomerForm.this, R.style.AppBaseTheme);
        m_KYCDialog.setCancelable(true);
        m_KYCDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater li = (LayoutInflater) CustomerForm.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = li.inflate(R.layout.select_kyc, null, false);
        m_KYCDialog.setCanceledOnTouchOutside(true);

        m_KYCDialog.setContentView(dialogView);
        m_KYCDialog.getWindow().setBackgroundDrawable(new ColorDrawable(R.color.transperant));

        TextView kycHead = (TextView) m_KYCDialog.findViewById(R.id.textView3);
        kycHead.setTypeface(m_TypeaFace_Bold);
        kycHead.setText("Date");

        final RadioButton rbDeFault = (RadioButton) m_KYCDialog.findViewById(R.id.radioButton1);
        final RadioButton rbManual = (RadioButton) m_KYCDialog.findViewById(R.id.radioButton2);
        final RadioButton rbNone = (RadioButton) m_KYCDialog.findViewById(R.id.radioButton3);

        rbDeFault.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                nCalCase = 1;
                rbDeFault.setChecked(true);
                rbManual.setChecked(false);
                rbNone.setChecked(false);
            }
        });

        rbManual.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                nCalCase = 0;
                rbDeFault.setChecked(false);
                rbManual.setChecked(true);
                rbNone.setChecked(false);

            }
        });

        TextView text = (TextView) m_KYCDialog.findViewById(R.id.text_ekyc);
        text.setText("Default date");
        text.setTypeface(m_TypeaFace_Light);
        text.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                nCalCase = 0;
                rbDeFault.setChecked(false);
                rbManual.setChecked(true);
                rbNone.setChecked(false);
            }
        });


        TextView text1 = (TextView) m_KYCDialog.findViewById(R.id.text_kyc);
        text1.setText("Manual entry");
        text1.setTypeface(m_TypeaFace_Light);

        text1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                nCalCase = 1;
                rbDeFault.setChecked(true);
                rbManual.setChecked(false);
                rbNone.setChecked(false);
            }
        });


        RippleView ripple = (RippleView) m_KYCDialog.findViewById(R.id.text_cancel);
        ripple.setTypeface(m_TypeaFace_Light);
        ripple.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                m_KYCDialog.dismiss();

            }
        });

        RippleView ripple1 = (RippleView) m_KYCDialog.findViewById(R.id.text_ok);
        ripple1.setTypeface(m_TypeaFace_Light);
        ripple1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {


                m_KYCDialog.dismiss();
                // Only value 0 writes the fixed date; any other value except -1 opens the picker.
                // rbManual, text_ekyc and ll_ekyc set 0, while rbDeFault, text_kyc and ll_kyc set
                // 1.
                if (nCalCase != -1) {
                    if (nCalCase == 0) {

                        m_Datebox.setText("01" + "-" + "01"
                                + "-" + "1900");
                        m_Datebox.setError(null);
                        // The cast to Integer makes this remove(Object), which drops the id by
                        // value; without it, remove(int) would treat the id as a list index.
                        if (m_lstErrorFields.contains(m_Datebox.getId()))
                            m_lstErrorFields.remove((Integer) m_Datebox.getId());

                        // For poi_issue_date with m_nCase 0, a non-empty value is copied into the
                        // poa_issue_date field and that field's error is cleared as well.
                        if (m_nCase == 0 && strName.equalsIgnoreCase("poi_issue_date")) {
                            String strPOIDate = getValue("poi_issue_date");
                            if (!strPOIDate.equalsIgnoreCase("")) {
                                View view = m_ScrollView.findViewWithTag("poa_issue_date");
                                if (view instanceof TextView) {
                                    TextView txt = (TextView) view;
                                    txt.setText(strPOIDate);
                                    txt.setError(null);
                                    // Same cast as above, so the view id is removed by value, not
                                    // used as an index.
                                    if (m_lstErrorFields.contains(view.getId()))
                                        m_lstErrorFields.remove((Integer) view.getId());
                                }

                            }

                        }

                    } else {
                        showDatePicker(strName);
                    }

                } else {

                    // The dialog is already dismissed here, so after this alert the user has to
                    // reopen it to choose again.
                    m_alert.AppAlert("Error", "Select date type", "1");
                }

            }
        });

        RelativeLayout ekycrelay = (RelativeLayout) m_KYCDialog.findViewById(R.id.ll_ekyc);

        ekycrelay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                nCalCase = 0;
                rbDeFault.setChecked(false);
                rbManual.setChecked(true);
                rbNone.setChecked(false);
            }
        });


        RelativeLayout kycre = (RelativeLayout) m_KYCDialog.findViewById(R.id.ll_kyc);

        kycre.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                nCalCase = 1;
                rbDeFault.setChecked(true);
                rbManual.setChecked(false);
                rbNone.setChecked(false);
            }

        });

        RelativeLayout eviza = (RelativeLayout) m_KYCDialog.findViewById(R.id.ll_evisa);
        // Only two options are offered, so the third row is hidden. No handler ever checks rbNone;
        // they only uncheck it.
        eviza.setVisibility(View.GONE);

        LinearLayout layout = (LinearLayout) m_KYCDialog.findViewById(R.id.linearLayout3);
        layout.setVisibility(View.GONE);

        ImageView close1 = (ImageView) m_KYCDialog.findViewById(R.id.imageView1);
        close1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                m_KYCDialog.dismiss();

            }
        });


        m_KYCDialog.show();

    }
}
