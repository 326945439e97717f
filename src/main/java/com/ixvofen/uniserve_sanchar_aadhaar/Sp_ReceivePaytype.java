/*
 * Lets the user enter an amount, sends a payment request with a newly generated transaction id,
 * and then follows that payment's status until it ends in a success or retry dialog. A request
 * with code 98 goes through the task runner, and its answer arrives in onTaskComplete. If that
 * answer is accepted, the activity opens SPDynamicactivity2 for a timed wait and sends an internal
 * status request. When the wait screen returns without RESULT_OK, an external status request with
 * code 100 decides the outcome. The fields transactionId, amount and qrGenDateTime are shared by
 * every request builder and survive recreation through the saved-instance bundle.
 */
package com.ixvofen.uniserve_sanchar_aadhaar;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;
import java.security.SecureRandom;

import aadhaar.KycTask;
import aadhaar.DialogHelper;
import aadhaar.SettingsStore;
import aadhaar.TaskProgressHandler;
import aadhaar.AuditLogger;
import aadhaar.BackgroundTask;
import aadhaar.UrlMapper;
import aadhaar.TaskCallback;

import org.json.JSONObject;

import base.BaseActivity;

/**
 * The activity receives task results as a TaskCallback, because its TaskProgressHandler is built
 * with this as the callback.
 */
public class Sp_ReceivePaytype extends Activity implements TaskCallback {
	/**
	 * This single shared generator is used by generateRandomDigits for every transaction id.
	 */
	private static final SecureRandom RANDOM = new SecureRandom();
	private TaskProgressHandler taskRunner;
	/**
	 * Holds the most recently started request. onTaskComplete reads requestCode from this field
	 * rather than from its argument, so it must still be the task that just finished.
	 */
	KycTask task;
	DialogHelper dialogs;
	SettingsStore prefs;
	String amount, transactionId, qrGenDateTime;
	Typeface boldTypeface, lightTypeface;
	/**
	 * This is the default notification text; a push_msg field in an accepted response replaces it.
	 */
	String transactionMessage="Transaction Successful";
    /**
     * Makes sure the success notification is posted at most once per activity instance, even if
     * the success dialog is shown more than once.
     */
    boolean notified=false;
	/**
	 * These start as empty strings, so the equalsIgnoreCase checks on transactionType still work
	 * when the FROM extra is absent.
	 */
	String cafNo = "", gsmNo = "", transactionType = "";
	String onboardUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sp_dynamic_layout);
		boldTypeface = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Bold.ttf");
		lightTypeface = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Light_1.ttf");
		prefs = new SettingsStore(this);
		dialogs = new DialogHelper(this);
		taskRunner = new TaskProgressHandler(this, this);
		// Reattaches a request kept across a configuration change, so its result still reaches
		// onTaskComplete.
		task = (KycTask) getLastNonConfigurationInstance();
		taskRunner.attachTask(getLastNonConfigurationInstance());
		// This must be read before setupHeader runs at the end of onCreate, which uses it to
		// choose the (P) or (S) marker.
		onboardUrl = prefs.getString("OnboardURL");
		RippleView txt = (RippleView) findViewById(R.id.titleTextView);
		txt.setText("Receive Payment");
		final EditText et_amount = (EditText) findViewById(R.id.et_amount);
		if (getIntent().hasExtra("CAF_NO")) {
			cafNo = getIntent().getStringExtra("CAF_NO");
		}
		if (getIntent().hasExtra("GSM_NO")) {
			gsmNo = getIntent().getStringExtra("GSM_NO");

		}
		if (getIntent().hasExtra("FROM")) {
			transactionType = getIntent().getStringExtra("FROM");
		}
		// Prefills the field from the intent; a value restored from saved state below replaces the
		// amount field but not the text shown.
		if (getIntent().hasExtra("AMOUNT")) {
			amount = getIntent().getStringExtra("AMOUNT");
			et_amount.setText(amount);
		}
		// A request kept across a configuration change still needs the id and amount it was sent
		// with.
		if (savedInstanceState != null) {
			transactionId = savedInstanceState.getString("TRANS_ID");
			amount = savedInstanceState.getString("AMOUNT");
			qrGenDateTime = savedInstanceState.getString("QR_GEN_DATE_TIME");
		}
		// FRC mode hides the guest section and shows the amount line; the same mode switches the
		// id prefix and trans_type to FR.
		if (transactionType.equalsIgnoreCase("FRC"))
		{
			findViewById(R.id.guestlayout).setVisibility(View.GONE);
			findViewById(R.id.amountline).setVisibility(View.VISIBLE);
		}
		RippleView back = (RippleView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.animation_enter,
						R.anim.animation_leave);
			}
		});
		RippleView rv = (RippleView) findViewById(R.id.rv_qrcode);
		rv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The amount is re-read from the field on every tap, so any edit replaces the
				// prefilled or restored value.
				amount = et_amount.getText().toString();

				// Only an empty value is rejected here; numeric checks happen later, and only when
				// formatting the success amount.
				if (amount.isEmpty()) {
					et_amount
							.setError(Html
									.fromHtml("<font  color='black'><big> Value should not be Empty </big></font>"));

				} else {
					generateQrCode();
				}

			}

		});
		final TextView back_nodue_layout = (TextView) findViewById(R.id.back_layout);
		back_nodue_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.animation_enter,
						R.anim.animation_leave);
			}
		});
		setupHeader(this);
	}

		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// The key is still passed on to super after finishing, so default back handling runs
			// as well.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
				overridePendingTransition(R.anim.animation_enter, R.anim.animation_leave);
			}
			return super.onKeyDown(keyCode, event);
		}

	/**
	 * Builds the payment request and fills the transactionId and qrGenDateTime fields that both
	 * status requests reuse later. Any exception thrown before executeRequest is only printed, so
	 * no request is sent.
	 */
	private void generateQrCode() {

		try {
			JSONObject obj = new JSONObject();
			Random rand = new Random();
			System.out.println("Random numbers...");

			// The id is a two-letter prefix plus an 18-digit number, 20 characters in all, for
			// example OT followed by 18 digits.
			transactionId =  "OT"  + generateRandomDigits(18);
			if (transactionType.equalsIgnoreCase("FRC"))
			{
				transactionId = "FR"+  generateRandomDigits(18);
			}

			System.out.println("strotp  trans  " + transactionId);
			obj.put("trans_id",transactionId);
			obj.put("amount", amount);
			obj.put("caf_no", cafNo);
			obj.put("gsm_no", gsmNo);
			obj.put("pos_code", prefs.getString("UserCode"));
			obj.put("user_id", prefs.getString("UserId"));
			obj.put("circle_code", prefs.getString("CircleCode"));
			obj.put("zone_code", prefs.getString("CircleZoneCode"));
			obj.put("ssa_code", prefs.getString("SSACode"));
			// The trans_type value always matches the id prefix: OT by default and FR in FRC mode.
			obj.put("trans_type", "OT");
			if (transactionType.equalsIgnoreCase("FRC"))
			{
				obj.put("trans_type", "FR");
			}
			obj.put("user_token", prefs.getString("SP_USER_TOKEN"));
			obj.put("terminal_id", prefs.getString("SP_TERMINAL_ID"));
			obj.put("bank_acc_dtls_id",
					prefs.getString("BANK_ACC_DTLS_ID"));
			obj.put("device_id",
					prefs.getString("REG_DEVICE_ID"));

			try {
				// The timestamp is stored in a field so the external status request can send the
				// same value as QR_GEN_DATE_TIME.
				qrGenDateTime = getCurrentDateTime();
				System.out.println("QR_code_date :" + qrGenDateTime);
				AuditLogger.writeLog(
						"Sp_receivepaytype", "", "QR_code_date",
						qrGenDateTime);
				obj.put("qr_gen_date_time", qrGenDateTime);
			} catch (Exception e) {
				e.printStackTrace();
				AuditLogger.writeLog("Sp_receivepaytype",
						"QR_code_date", "Exception : ",
						e.toString());
			}


			String primaryURL = prefs.getString("PrimaryUrl");
			String urstr = primaryURL + "/PelvaTiaApp/pelvatia/qrcode/audit";
			// The first element is the request code that onTaskComplete branches on, the second is
			// the URL and the third is the JSON body.
			String[] params = { "98", urstr,
					obj.toString() };
			// the user token is kept out of the audit log
			JSONObject loggedRequest = new JSONObject(obj.toString());
			loggedRequest.remove("user_token");
			AuditLogger.writeLog(prefs.getString("userName"),
					"Customer_digital", "QRCODE_Audit", "URL : " +urstr);
			AuditLogger.writeLog(prefs.getString("userName"),
					"Customer_digital", "QRCODE_Audit", "REUEST : " +loggedRequest.toString());
			// This replaces the task field, so the completion handler will treat the result as a
			// code 98 response.
			executeRequest(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * MONTH is zero-based, hence +1, and HOUR_OF_DAY runs 0-23. For example, day 5, month index 2,
	 * hour 2, minute 7 and second 9 give "05-03-<year> 02:07:09". Returns "" on failure.
	 */
	private String getCurrentDateTime() {
		try {
			Calendar cal = Calendar.getInstance();
			cal.setTime(new Date());
			int year = cal.get(Calendar.YEAR);
			// The month index is shifted and zero-padded; for example index 8 becomes "9" and then
			// "09".
			String month = (cal.get(Calendar.MONTH) + 1) + "";
			if (month.length() == 1) {
				month = "0" + month;
			}

			String date = cal.get(Calendar.DAY_OF_MONTH) + "";
			if (date.length() == 1) {
				date = "0" + date;
			}

			String hours = cal.get(Calendar.HOUR_OF_DAY) + "";
			if (hours.length() == 1) {
				hours = "0" + hours;
			}

			String min = cal.get(Calendar.MINUTE) + "";
			if (min.length() == 1) {
				min = "0" + min;
			}

			String sec = cal.get(Calendar.SECOND) + "";
			if (sec.length() == 1) {
				sec = "0" + sec;
			}

			return (date + "-" + month + "-" + year + " " + hours +":" + min + ":" + sec);
		} catch (Exception e) {
			e.printStackTrace();
			AuditLogger.writeLog("Sp_receivepaytype", "get_cal_time",
					"Exception : ", e.toString());
			return "";
		}
	}

	@Override
	public void onTaskComplete(BackgroundTask task) {
		if (task.isCancelled()) {
			dialogs.showToast(getString(R.string.cancel));
		} else {
			String response = null;
			try {
				Object getObj  = task.get();
				if(getObj instanceof String) {
					response = (String) getObj;
				}
				int code = this.task.requestCode;
				AuditLogger.writeLog(prefs.getString("userName"), "EKYCNumbers",
						"OnTask", "Result : " + response);
				if (response != null && response.length() > 0) {
					// For code 98, a status of "0" means the request was accepted and the wait
					// screen opens. Any other status shows the retry dialog with the server's
					// message.
					if (code == 98) {

						if (!response.equalsIgnoreCase("Server Problem")
								&& !response.equalsIgnoreCase("")) {

							try {

								JSONObject obj = new JSONObject(response);

								String status = obj.optString("status");
								String message = obj.optString("message");

								if (status.equalsIgnoreCase("0")) {


									if (obj.has("push_msg")) {
										transactionMessage = obj.optString("push_msg");
									}
									String time = "";
									// The stored wait time is used only if it is non-empty and
									// parses as a number; otherwise 60 is used. For example, "90"
									// gives 90 and "abc" gives 60. A decimal such as "1.5" also
									// passes.
									if (!prefs.getString("WAIT_TIME_FOR_STATUS").isEmpty() && isNumeric(prefs.getString("WAIT_TIME_FOR_STATUS")))
									{
										time = prefs.getString("WAIT_TIME_FOR_STATUS");
									}

									else {
										time = "60";
									}


									Intent intent = new Intent(Sp_ReceivePaytype.this, SPDynamicactivity2.class);
									intent.putExtra("token", prefs.getString("SP_USER_TOKEN"));
									intent.putExtra("amount", amount);
									intent.putExtra("transaction_id", transactionId);
									intent.putExtra("duration", ""+time);
									// Request code 105 is the value checked in onActivityResult.
									startActivityForResult(intent, 105);
									// The internal status request is sent while the wait screen is
									// already showing.
									requestInternalStatus();

								} else {

									showPaymentDialog(0, message);
								}

							} catch (Exception e) {
								System.out.println("Exception ::"
										+ e.toString());
								e.printStackTrace();
							}

						} else {
							dialogs.showStatusDialog(
									getResources().getString(
											R.string.app_name),
									getString(R.string.error), "1");
						}
					} else if (code == 100) {

						if (!response.equalsIgnoreCase("Server Problem")
								&& !response.equalsIgnoreCase("")) {

							try {
								JSONObject obj = new JSONObject(response);
								String status = obj.optString("status");
								String message = obj.optString("message");

								AuditLogger.writeLog(
										"Customerform_digital",
										"Ontaskcompleted", "external service",
										"response : " + response);

								if (status.equalsIgnoreCase("0")) {

									String transactionStatus = obj.optString("transactionStatus");

									if (transactionStatus.equalsIgnoreCase("1")) {
										showPaymentDialog(Activity.RESULT_OK, "");
									} else {
										showPaymentDialog(0, "");
									}

								} else {

									showPaymentDialog(0, message);

								}

							} catch (Exception e) {
								System.out.println("Exception ::"
										+ e.toString());
								e.printStackTrace();
							}

						} else {
							dialogs.showStatusDialog(
									getResources().getString(
											R.string.app_name),
									getString(R.string.error), "1");
						}
					}

				} else {
					dialogs.showToast("Server Problem");
				}

			} catch (Exception e) {
				Log.e("ERROR", e.toString());
				e.printStackTrace();

			}
		}
	}




	/**
	 * Wraps the payment details in txn_info and the account context in additional_info, using
	 * transactionId as both invoiceNumber and txnID. Its dateAndTime uses the yyyy-MM-dd HH:mm:ss
	 * format, unlike the dd-MM-yyyy format of QR_GEN_DATE_TIME.
	 */
	private void requestExternalStatus() {
		try {

			JSONObject obj = new JSONObject();
			JSONObject txnInfo = new JSONObject();
			txnInfo.put("invoiceNumber", transactionId);
			txnInfo.put("amount", amount);
			txnInfo.put("terminalID",  prefs.getString("SP_TERMINAL_ID"));
			txnInfo.put("txnID", transactionId);
			try {
				DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String date = formatter.format(new Date());
				System.out.println(date);
				txnInfo.put("dateAndTime", date);
			}
			catch (Exception e) {
				e.printStackTrace();
			}

			JSONObject additionalInfo = new JSONObject();
			additionalInfo.put("CAF_NO", cafNo);
			additionalInfo.put("GSM_NO", gsmNo);
			additionalInfo.put("POS_CODE", prefs.getString("UserCode"));
			additionalInfo.put("USER_ID", prefs.getString("UserId"));
			additionalInfo.put("CIRCLE_CODE", prefs.getString("CircleCode"));
			additionalInfo.put("ZONE_CODE", prefs.getString("CircleZoneCode"));
			additionalInfo.put("SSA_CODE", prefs.getString("SSACode"));
			additionalInfo.put("TRANS_TYPE", "OT");
			if (transactionType.equalsIgnoreCase("FRC"))
			{
				additionalInfo.put("TRANS_TYPE", "FR");
			}
			additionalInfo.put("USER_TOKEN", prefs.getString("SP_USER_TOKEN"));
			additionalInfo.put("terminal_id", prefs.getString("SP_TERMINAL_ID"));
	        additionalInfo.put("BANK_ACC_DTLS_ID", prefs.getString("BANK_ACC_DTLS_ID"));
			additionalInfo.put("QR_GEN_DATE_TIME", qrGenDateTime);
			additionalInfo.put("device_id", prefs.getString("REG_DEVICE_ID"));
			// The device id is sent under both a lower-case key and an upper-case key.
			additionalInfo.put("DEVICE_ID", prefs.getString("REG_DEVICE_ID"));


			obj.put("txn_info", txnInfo);
			obj.put("additional_info", additionalInfo);

			String primaryURL = prefs.getString("PrimaryUrl");

			String urstr = primaryURL
					+ "/PelvaTiaApp/pelvatia/payment/status/external";
			// The code 100 in this array routes the response to the status branch of
			// onTaskComplete.
			String[] params = { "100", urstr,
					obj.toString() };

			AuditLogger.writeLog(prefs.getString("userName"),
					"Customer_digital", "external_qrcode", "URL : " + urstr);

			executeRequest(params);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Accepts anything Double.parseDouble accepts, such as "1e3" or a value with surrounding
	 * spaces. A null argument throws NullPointerException instead of returning false.
	 */
	public static boolean isNumeric(String strNum) {
		try {
			double d = Double.parseDouble(strNum);
		} catch (NumberFormatException nfe) {
			return false;
		}
		return true;
	}


	/**
	 * A status of 0 shows the retry and cancel layout, and RESULT_OK (-1) shows the success
	 * layout. Any other value leaves both layouts hidden, with only the OK button. The dialog
	 * cannot be cancelled by touch or the back key, so one of its buttons must be used.
	 */
	public void showPaymentDialog(int status, String msg) {

		final Dialog dialog = new Dialog(Sp_ReceivePaytype.this,
				R.style.CustomThemeDialog);
		dialog.setCancelable(false);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View dialogView = inflater.inflate(R.layout.fragment_transaction, null,
				false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(dialogView);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(getResources().getColor(R.color.black_overlay)));

		LinearLayout payment_layout = (LinearLayout) dialog.findViewById(R.id.payment_layout);
		LinearLayout success_layout = (LinearLayout) dialog.findViewById(R.id.success_layout);

		RippleView back = (RippleView) dialog.findViewById(R.id.back);
		if (back != null) {
			back.setVisibility(View.INVISIBLE);
		}
		RippleView rText = (RippleView) dialog.findViewById(R.id.titleTextView);
		rText.setText("QR Code Payment");

		payment_layout.setVisibility(View.GONE);
		success_layout.setVisibility(View.GONE);

		if (status == 0) {
			payment_layout.setVisibility(View.VISIBLE);

			TextView rv_done = (TextView) dialog.findViewById(R.id.rv_done);
			rv_done.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
					// Retrying builds a new request, which gives it a new transaction id and
					// timestamp.
					generateQrCode();

				}
			});

			TextView rv_cancel = (TextView) dialog.findViewById(R.id.back_layout);
			rv_cancel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
					finish();
					overridePendingTransition(R.anim.animation_enter,
							R.anim.animation_leave);

				}
			});

			// With an empty message, the layout's own status text stays in place.
			if (!msg.isEmpty()) {
				TextView txn_status = (TextView) dialog.findViewById(R.id.txn_status);
				txn_status.setText(msg);
			}

		} else if (status == RESULT_OK) {

			success_layout.setVisibility(View.VISIBLE);
			TextView rs_rupee_text = (TextView) dialog
					.findViewById(R.id.rs_rupee_text);

			try {
				if(!notified) {
					BaseActivity baseActivity = new BaseActivity((Application) getApplicationContext());
					baseActivity.showNotification(transactionMessage);
					notified=true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Formats the amount to two decimals by padding or truncating. For example, "50"
			// becomes "50.00", "50.5" becomes "50.50" and "50.567" becomes "50.56" with no
			// rounding. Non-numeric text is left as it is, and so is "5.", because splitting it
			// yields only one part.
			try {
				if (!amount.isEmpty()) {
					if (!amount.isEmpty() && isNumeric(amount)) {
						if (amount.contains(".")) {

							String[] arr = amount.split("\\.");
							if (arr.length == 2) {
								if (arr[1].length() == 1) {
									arr[1] = arr[1] + "0";
								} else if (arr[1].length() > 2) {
									arr[1] = (String) arr[1].subSequence(0, 2);
								}
								amount = arr[0] + "." + arr[1];
							}
						} else {

							amount = amount + ".00";
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			rs_rupee_text.setText("Rs. " + amount);
			rs_rupee_text.setTypeface(lightTypeface);

			TextView transaction_id = (TextView) dialog
					.findViewById(R.id.transaction_id);
			transaction_id.setText(transactionId);
			transaction_id.setTypeface(lightTypeface);

		}

		RippleView rv_ok = (RippleView) dialog.findViewById(R.id.rv_ok);
		rv_ok.setTypeface(lightTypeface);
		rv_ok.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				 dialog.dismiss();
				 finish();
				 overridePendingTransition(R.anim.animation_enter,
				 R.anim.animation_leave);

			}
		});

		dialog.show();
	}


	/**
	 * m is 10^(n-1). Masking the sign bit makes the random value non-negative, and taking it
	 * modulo 9m gives 0 to 9m-1. Adding m puts the result between 10^(n-1) and 10^n - 1, so for n
	 * = 18 the number always has exactly 18 digits.
	 */
	public long generateRandomDigits(int n) {
		long m = (long) Math.pow(10, n - 1);
		return m + (RANDOM.nextLong() & Long.MAX_VALUE) % (9 * m);
	}

	/**
	 * Sends only the invoice number, and does so through Login.service rather than the task
	 * runner, so it does not replace the task field. Its params hold no request code, only the URL
	 * and the body.
	 */
	public void requestInternalStatus() {
		try {
			AuditLogger.writeLog(prefs.getString("userName"),
					"Customer_digital", "internal_service", "internal_service");
			JSONObject obj = new JSONObject();

			obj.put("invoiceNumber", transactionId);
			String urstr = prefs.getString("PrimaryUrl")
					+ "/PelvaTiaApp/pelvatia/payment/status/internal";
			String[] params = { urstr, obj.toString() };
			Login.service.sendRequest(params,prefs);
			AuditLogger.writeLog(prefs.getString("userName"),
					"Customer_digital", "internal_service", "URL : " + params[1]);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The previous task is cleared from the runner before a new one is created. After that the
	 * task field and the runner refer to the same request.
	 */
	public void executeRequest(String[] params) {
		taskRunner.clearTask();
		task = new KycTask(this.getResources(), params);
		taskRunner.runTask(task);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// RESULT_OK from the wait screen shows success directly. Any other result, including a
		// plain back press, falls back to the external status check.
		if (requestCode == 105)
		{
			if (resultCode == Activity.RESULT_OK) {
				showPaymentDialog(resultCode, "");
			}
			else
			{
				requestExternalStatus();
			}

		}
	}

	/**
	 * Builds the header as the app title followed by userName1, with "-" and its last four
	 * characters added when AadharLoginFlag is "1". It then appends "/zone/circle short code/" and
	 * (P) or (S). For example, userName1 "user5678" with the flag set gives "title
	 * user5678-5678/...". The header is shown only when Username_on_screen is "true".
	 */
	private void setupHeader(final Context ctx) {
		RippleView txtView = (RippleView) findViewById(R.id.header_user_text);
		txtView.setTypeface(boldTypeface);
		txtView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		txtView.setSelected(true);
		txtView.setSingleLine(true);
		// This local store shadows the prefs field, but both are created from this activity.
		SettingsStore prefs = new SettingsStore(ctx);
		String tittle = "";
		String aadharLogin = prefs.getString("AadharLoginFlag");
		if (aadharLogin.isEmpty()) {
			aadharLogin = "0";
		}
		String mm_number = prefs.getString("userName1");
		if (aadharLogin.equalsIgnoreCase("1")) {
			tittle = this.getResources().getString(R.string.app_title) + " "
					+ prefs.getString("userName1") + "-"
					+ mm_number.substring(mm_number.length() - 4);
		} else {
			tittle = this.getResources().getString(R.string.app_title) + " "
					+ prefs.getString("userName1");
		}
		boolean presentUrl = UrlMapper.getInstance2(Sp_ReceivePaytype.this).containsBaseUrl(onboardUrl);


		String server = "(S)";
		// (P) marks an onboard URL that UrlMapper recognises as a base URL; any other URL shows
		// (S).
		if (presentUrl) {
			server = "(P)";
		}
		tittle = tittle + "/" + prefs.getString("CircleZoneCode") + "/"
				+ prefs.getString("CircleShortCode") + "/" + server;

		String del = prefs.getString("Username_on_screen");
		if (del.equalsIgnoreCase("true")) {
			txtView.setText(tittle);
			txtView.setVisibility(View.VISIBLE);
		} else {
			txtView.setVisibility(View.GONE);
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These keys must match the ones read back in onCreate when savedInstanceState is
		// non-null.
		outState.putString("TRANS_ID", transactionId);
		outState.putString("AMOUNT", amount);
		outState.putString("QR_GEN_DATE_TIME", qrGenDateTime);
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		// The runner hands over its task so the next instance can get it back with
		// getLastNonConfigurationInstance in onCreate.
		return taskRunner.releaseTask();
	}
}
