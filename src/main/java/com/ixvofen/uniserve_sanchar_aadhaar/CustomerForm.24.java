package com.ixvofen.uniserve_sanchar_aadhaar;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AppSettings;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ChecksumMD5;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.NetWorkStatus;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.TemplateManager;
import com.morpho.capture.AuthBfdCap;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

public class CustomerForm extends Activity implements
		ITaskCompleteListener, AuthBfdCap {

	LinearLayout m_ScrollView;
	AppSettings m_appSettings;

	Context m_applicationContext;
	String m_strProperty_Name;
	String m_strTemplateKey;
	String m_NewAddImgNames;
	String m_strActionItem;
	String m_strSimNumber;
	Boolean m_bfromSave;
	boolean m_bOffline;

	int m_nFrom, value;
	List<Integer> m_lstErrorFields;
	Hashtable<String, String> m_htFormImages;
	TableLayout m_TableLayout1;
	TableRow m_TableRow, m_TableRow1;
	HashMap<String, String> m_hshImageSize;

	Typeface m_TypeaFace_Bold, m_TypeaFace_Light;

	int m_nDay, m_nMonth, m_nYear, m_nResDay, m_nResMonth, m_nResYear;
	View m_viewLov;


	/**
	 * Both strings must be dd-MM-yyyy. The check is strictly after, so a date equal to fromDate is
	 * flagged. On a parse failure the exception is only printed and the field is left unchanged.
	 */
	public void setFutureDate(String date, String fromDate, TextView textview) {
		try {
			// Locale.ENGLISH keeps parsing independent of the device locale.
			SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
			Date dateobj = sdf.parse(date);
			Date fromobj = null;
			fromobj = sdf.parse(fromDate);
			
			if (dateobj.after(fromobj)) {
				textview.setText(date);
				textview.setError(null);
				// m_lstErrorFields holds the ids of fields currently in error. The Integer cast
				// makes this remove(Object) rather than remove(index).
				if (m_lstErrorFields.contains(textview.getId()))
					m_lstErrorFields.remove((Integer) textview.getId());
			} else {
				textview.setError(Html.fromHtml("<font  color='black'><big>" + getString(R.string.txt_futuredate) + "</big></font>"));
				if (!m_lstErrorFields.contains(textview.getId()))
					m_lstErrorFields.add(textview.getId());
			}
			
		} catch (Exception exep) {
			exep.printStackTrace();
		}
	}
	/**
	 * The picker month is zero-based. Day and month are zero-padded, so day 5 and month 0 become
	 * "05-01-" followed by the year.
	 */
	public void FutureDate(int year, int month, int day,TextView txtView) {
		try {
			month = month + 1;

			String date = new StringBuilder()
					.append((day < 10) ? ("0" + day) : day).append("-")
					.append((month < 10) ? ("0" + month) : month).append("-")
					.append(year).toString();
			txtView.setText(date); // Date format dd-mm-yyyy

			txtView.setError(null);
			if (m_lstErrorFields.contains(txtView.getId()))
				m_lstErrorFields.remove((Integer) txtView.getId());
		} catch (Exception exep) {
			exep.getMessage();
		}
	}


	/**
	 * Age in whole years. Runs year, then month, then day, because each later step may borrow from
	 * the one before.
	 */
	public int calculateAge(int year, int month, int day) {
		int age = 0;

		this.calcualteYear(year);

		// The month is incremented before comparing, so the caller passes it zero-based.
		this.calcualteMonth(++month);

		this.calcualteDay(day);

		age = this.getResult();

		return age;
	}

	public void calcualteYear(int year) {

		m_nResYear = m_nYear - year;

	}

	/**
	 * Borrows a year when the reference month is before the birth month. For example, m_nMonth 3
	 * and month 5 gives -2 + 12 = 10 months and one year less.
	 */
	public void calcualteMonth(int month) {
		if (m_nMonth >= month) {
			m_nResMonth = m_nMonth - month;

		}else {
			m_nResMonth = m_nMonth - month;
			m_nResMonth = m_nResMonth + 12;
			m_nResYear = m_nResYear - 1;

		}
	}

	/**
	 * Borrows a flat 30 days from the month. For example, m_nDay 5 and day 20 gives -15 + 30 = 15.
	 * If the month count is already 0, it wraps to 11 and a year is borrowed as well.
	 */
	public void calcualteDay(int day) {
		if (m_nDay >= day) {
			m_nResDay = m_nDay - day;

		}else {
			m_nResDay = m_nDay - day;
			m_nResDay = m_nResDay + 30;
			if (m_nResMonth == 0) {
				m_nResMonth = 11;
				m_nResYear = m_nResYear - 1;

			}else {
				m_nResMonth = m_nResMonth - 1;
			}

		}
	}

	/**
	 * Only the year count is returned; the month and day remainders just adjust it.
	 */
	public int getResult() {

		return m_nResYear;
	}

	/**
	 * Writes day-month-year without zero padding. m_nMonth is zero-based, hence the +1.
	 */
	private void updateDate(TextView first_txt) {
		first_txt.setText(new StringBuilder().append(m_nDay).append("-")
				.append(m_nMonth + 1).append("-").append(m_nYear));
	}

	public void showCheckAlert(String strTitle, String strMessage,
			final String strPositive, final String strNegative) {
		AlertDialog.Builder saveDialogBox = new AlertDialog.Builder(this);

		saveDialogBox.setMessage(strMessage);
		saveDialogBox.setTitle(strTitle);
		saveDialogBox.setPositiveButton(strPositive,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

						// The action is picked by comparing the button label with string
						// resources, so labels must match those resources, ignoring case.
						if (strPositive.equalsIgnoreCase(getString(R.string.common_upload))) {
						
								if (!m_bOffline) {

										if (NetWorkStatus.getNetWorkStatus()) {

													// m_nFrom 1 or 4 validates the input before
													// uploading. Any other value checks file checksums
													// instead.
													if (m_nFrom == 1 || m_nFrom == 4) {
		
																if (ValidateInput()) {
																	m_bfromSave = false;
							
																	uploadToService();
		
																}
		
													} else {

															if (!checkCorrupted()) {
											
																m_bfromSave = false;
																uploadToService();

															} else {
																showMsgAlert(getString(R.string.toast_filecorrupted));
			
															}
	
													}
	
										} else
											Toast.makeText(
													getApplicationContext(),
													"Network Failure",
													Toast.LENGTH_LONG).show();

								} else
									Toast.makeText(getApplicationContext(),getString(R.string.toast_offlineupload),
											Toast.LENGTH_LONG).show();

						} else if (strPositive
								.equalsIgnoreCase(getString(R.string.common_save))) {
							saveAsDraft1(false);
						}

					}
				});

		saveDialogBox.setNegativeButton(strNegative,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						if (strNegative.equalsIgnoreCase(getString(R.string.btn_cancel)))
							dialog.cancel();
					}
				});

		saveDialogBox.create();
		saveDialogBox.show();
	}

	public boolean checkCorrupted() {
		Cursor dbCursor = null;
		dbCursor.moveToFirst();
		ChecksumMD5 chk = new ChecksumMD5();
		String path = "";
		// First pass: column 0 is a file path and column 1 its expected MD5. A path equal to the
		// literal "null" is skipped. A missing file or a checksum mismatch counts as corrupted.
		while (dbCursor.isAfterLast() == false) {
			path = dbCursor.getString(0);
			String val = dbCursor.getString(1);
			File chkmd5 = new File(path);
			if (!(path.equals("null"))) {
				if (chkmd5.exists()) {
					if (!(chk.Filechecksum(chkmd5)).equalsIgnoreCase(val)) {
						dbCursor.close();
						return true;
					}
				} else {
					dbCursor.close();
					return true;
				}
			}
			dbCursor.moveToNext();
		}
		dbCursor.close();
		dbCursor.moveToFirst();
		// Second pass reads the path from column 1 and the checksum from column 2, with the same
		// rules.
		while (dbCursor.isAfterLast() == false) {
			path = dbCursor.getString(1);
			String val = dbCursor.getString(2);
			File chkmd5 = new File(path);
			if (!(path.equals("null"))) {
				if (chkmd5.exists()) {
					if (!(chk.Filechecksum(chkmd5)).equalsIgnoreCase(val)) {
						dbCursor.close();
						return true;
					}
				} else {
					dbCursor.close();
					return true;
				}
			}
			dbCursor.moveToNext();
		}
		dbCursor.close();
		return false;
	}

	public void addImageField(final AutoCompleteTextView textView,
			List<String> mor_lstFormImages, Spinner spinner_imgSizeSelect) {
		String strData = textView.getText().toString();
		String strLabelData = spinner_imgSizeSelect.getSelectedItem()
				.toString();
		// Blank or whitespace-only names are rejected with a toast.
		if (!(strData.trim().equals(""))) {
			boolean imgsfound = false;
			Enumeration<String> keys = m_htFormImages.keys();
			int imageCount = m_htFormImages.size();
			// Case-insensitive duplicate search over the existing image names. Setting i to
			// imageCount ends the loop at the first match.
			for (int i = 0; i < imageCount; i++) {
				// getting hashKey
				String hashKey = keys.nextElement();
				if (hashKey.equalsIgnoreCase(strData)) {
					imgsfound = true;
					i = imageCount;
				}
				Log.i("m_htImages names", hashKey);
			}
			if (imgsfound == false) {
				SharedPreferences.Editor editor = PreferenceManager
						.getDefaultSharedPreferences(this).edit();
				boolean back = true;
				// Stores 1 under the image name in the default preferences.
				editor.putInt(strData, back ? 1 : 0);
				editor.commit();

				m_TableRow = new TableRow(getApplicationContext());

				m_TableRow1 = new TableRow(getApplicationContext());

				createImageView(strData, "");

				// The rows are added in this order, after createImageView has filled them.
				m_TableLayout1.addView(m_TableRow);
				m_TableLayout1.addView(m_TableRow1);

				m_hshImageSize.put(strData, strLabelData);

				// m_NewAddImgNames is a pipe-terminated list. It only gets names that are not
				// already among the form's images.
				if (!mor_lstFormImages.contains(strData)) {
					m_NewAddImgNames = m_NewAddImgNames + strData + "|";
				}
			} else
				Toast.makeText(getApplicationContext(),
						strData + " "+getString(R.string.toast_fieldexist), Toast.LENGTH_LONG)
						.show();

		} else
			Toast.makeText(getApplicationContext(),
					getString(R.string.toast_fieldempty), Toast.LENGTH_LONG).show();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent msg) {

		// Enter on an autocomplete list field moves focus to the next field down and consumes the
		// key.
		if (keyCode == KeyEvent.KEYCODE_ENTER) {
			if (m_viewLov instanceof AutoCompleteTextView) {
				try {
					m_viewLov.focusSearch(View.FOCUS_DOWN).requestFocus();
				} catch (Exception e) {
					e.printStackTrace();
				}
				return true;
			}
		}
		// Back does not close the form. It asks whether to save or discard.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				showAlert("Message", getString(R.string.alert_emsg35),
						getString(R.string.common_save), getString(R.string.btn_discard));

				return true;
			}
		}
		return super.onKeyUp(keyCode, msg);
	}

	public void exitAlert(String strMessage, String strPossitive,
			String strNegative) {
		AlertDialog.Builder saveDialogBox = new AlertDialog.Builder(this);

		saveDialogBox.setMessage(strMessage);
		saveDialogBox.setCancelable(true);
		saveDialogBox.setPositiveButton(strPossitive,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

						// Closes the form with the same slide transition used by the other exit
						// paths.
						finish();
						overridePendingTransition(R.anim.slide_in_left,
								R.anim.slide_out_right);
					}
				});

		saveDialogBox.setNegativeButton(strNegative,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.cancel();
					}
				});

		saveDialogBox.create();
		saveDialogBox.show();
	}

	/**
	 * Uses a custom layout. It cannot be dismissed by back or by touching outside, only by its
	 * buttons or the close icon.
	 */
	public void showAlert(String strTitle, String strMessage,
			final String strPossitive, final String strNegative) {

		final Dialog dialog = new Dialog(m_applicationContext);
		dialog.setCancelable(false);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		LayoutInflater layoutInflater = (LayoutInflater) m_applicationContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View convertView = (View) layoutInflater.inflate(R.layout.offline_login,
				null, false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(convertView);

		TextView alertTitle = (TextView) dialog.findViewById(R.id.error_title);
		alertTitle.setText(strTitle);
		alertTitle.setTypeface(m_TypeaFace_Bold);

		ImageView btn_Close = (ImageView) dialog.findViewById(R.id.icon);
		btn_Close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View dv) {
							
				dialog.dismiss();
			}
		});

		TextView alertMessage = (TextView) dialog.findViewById(R.id.error_msg);
		alertMessage.setText(strMessage);
		alertMessage.setTypeface(m_TypeaFace_Light);
		alertMessage.setTextColor(m_applicationContext.getResources().getColor(
				R.color.red));

		RippleView saveData = (RippleView) dialog.findViewById(R.id.btn_ok);
		saveData.setTypeface(m_TypeaFace_Light);
		saveData.setText(strPossitive);

		saveData.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View dv) {
							
				dialog.dismiss();

				if (strPossitive.equalsIgnoreCase(getString(R.string.common_yes))) {
					finish();
					overridePendingTransition(R.anim.slide_in_left,
							R.anim.slide_out_right);

				}else if (strPossitive.equalsIgnoreCase(getString(R.string.common_save))) {
					
						// EnterNextTab runs before the draft is saved. The form closes only if the
						// save reports success.
						EnterNextTab();
						
						boolean savedstatus = saveAsDraft1(true);
						
						if (savedstatus) {
							
							finish();
							overridePendingTransition(R.anim.slide_in_left,
									R.anim.slide_out_right);

						}
				
				}else if (strPossitive.equalsIgnoreCase(getString(R.string.common_upload))) {

						// Upload needs online mode and a network connection. Without a network it
						// re-offers saving.
						if (!m_bOffline) {
						
							m_bfromSave = false;

							if (NetWorkStatus.getNetWorkStatus()) {
		
									if (m_nFrom == 1 || m_nFrom == 4) {
		
												if (ValidateInput()) {
													m_bfromSave = false;
													SendActivation();
		
												}
												upload1();

									}else {
		
												if (!checkCorrupted()) {

													if(ValidateInput()){
														
														SendActivation();
														
													}
													
													upload1();

												} else {
		
															showMsgAlert(getString(R.string.toast_filecorrupted));
		
												}
		
									}
		
							} else {
									showAlert("",getString(R.string.alert_ConnectionError),
											getString(R.string.common_save),getString(R.string.btn_cancel));
							} 
					
						}else
						Toast.makeText(getApplicationContext(),getString(R.string.toast_offlineupload),
											Toast.LENGTH_LONG).show();			}

			}
		});

		RippleView cancelData = (RippleView) dialog
				.findViewById(R.id.btn_cancel);
		cancelData.setTypeface(m_TypeaFace_Light);
		cancelData.setText(strNegative);

		cancelData.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View dv) {
					dialog.dismiss();

				if (strNegative.equalsIgnoreCase(getString(R.string.common_no))) {
					finish();
					overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);

				}else if(strNegative.equalsIgnoreCase(getString(R.string.btn_discard))){
						 
						if(m_nFrom==2||m_nFrom==3)
						{
							if(CheckChildConnections())
							{
								discardImages();
								finish();
								overridePendingTransition(R.anim.slide_in_left,
										R.anim.slide_out_right);
							}

						}
						else
						{
							discardImages();
							
							finish();
							overridePendingTransition(R.anim.slide_in_left,
									R.anim.slide_out_right);
						}
						
						discardImages();
						
						finish();
						overridePendingTransition(R.anim.slide_in_left,
								R.anim.slide_out_right);

				}else if (strNegative.equalsIgnoreCase(getString(R.string.common_save))) {

					saveAsDraft1(false);
					
					// For these two action items, a draft with no child connections only shows a
					// toast.
					if (m_strActionItem.equalsIgnoreCase("Cooperate")
							|| m_strActionItem.equalsIgnoreCase("Parent Child")) {

							String subConnNo = getValue(m_strProperty_Name);
							
							int m_nchildSubConnCount = getChildConnCount(subConnNo);

							if (m_nchildSubConnCount > 0) {

									saveAsDraft1(false);

							} else {
								
									Toast.makeText(
													getApplicationContext(),
													getString(R.string.toast_entermoreconnections),
													Toast.LENGTH_LONG).show();
							}

					} else {

						saveAsDraft1(false);

					}
					
				}

			}
		});
		dialog.show();

	}
	private void SendActivation() {

		 // The user-type field is found by the view tag the template assigns to the TypeOfUser
		 // property.
		 String strKey=TemplateManager.getPropertyField("TypeOfUser",
		 m_strTemplateKey);
		 String strTypeofUser= ((EditText)
		 m_ScrollView.findViewWithTag(strKey)).getText().toString();
		 
	String str_intlSubscribers="";
	String[]str_subscribers=new String[5];
	
	if (strTypeofUser.equalsIgnoreCase("Foreign") ||
	 strTypeofUser.equalsIgnoreCase("Local")) { 
		 
		 // single subscriber number
		 
		 str_subscribers[0]="13";
		 // substring(1) drops the first character of each number, so m_strSimNumber must not be
		 // empty.
		 str_intlSubscribers=m_strSimNumber.substring(1);
		 
	}else { 
	// list of subscriber numbers
		 
	 str_subscribers[0]="14";
	 
	 // Other user types send the numbers wrapped as pSubscriber entries inside one SubnoList
	 // element.
	 str_intlSubscribers = "<SubnoList>" +"<pSubscriber><subno>" + m_strSimNumber.substring(1) + "</subno></pSubscriber>";
	 
	List<String> lstIntlSubscribers = null;
	int nSubscriberCount = lstIntlSubscribers.size();
		
	for (int iCount = 0; iCount < nSubscriberCount; iCount++) {
	
	str_intlSubscribers = str_intlSubscribers + "<pSubscriber><subno>"+ lstIntlSubscribers.get(iCount).substring(1)+ "</subno></pSubscriber>";
		}
	str_intlSubscribers = str_intlSubscribers + "</SubnoList>";
	 }

	// Array layout passed to setupTask: [0] request code, [1] endpoint, [2] "SIMREG", [3]
	// subscriber payload, [4] logged-in user name.
	str_subscribers[1]="http://203.0.113.37:7779/ws/OrderManagementSoapHttpPort";
	str_subscribers[2]="SIMREG";
	str_subscribers[3]=str_intlSubscribers;

	 str_subscribers[4]=m_appSettings.getAppSetting("userName");
	
	this.setupTask(str_subscribers);

	}

	public void showOfflineSaveAlert(String strTitle, String strMessage,
			final String strPossitive, final String strNegative) {
		AlertDialog.Builder saveDialogBox = new AlertDialog.Builder(this);

		saveDialogBox.setMessage(strMessage);
		saveDialogBox.setTitle(strTitle);
		saveDialogBox.setCancelable(true);
		saveDialogBox.setPositiveButton(strPossitive,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Saving keeps the form open. Only the negative choice discards images and
						// leaves.
						saveAsDraft1(false);
						dialog.cancel();
					}
				});

		saveDialogBox.setNegativeButton(strNegative,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						discardImages();
						dialog.cancel();
						finish();
						overridePendingTransition(R.anim.slide_in_left,
								R.anim.slide_out_right);
					}
				});

		saveDialogBox.create();
		saveDialogBox.show();
	}

	public void showMsgAlert(String strMessage) {
		final Dialog dialog = new Dialog(m_applicationContext,R.style.LightThemeSelector);
		dialog.setCancelable(true);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		LayoutInflater layoutInflater = (LayoutInflater) m_applicationContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View convertView = (View) layoutInflater.inflate(
				R.layout.error_alert, null, false);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(convertView);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(R.color.transperant));

		TextView alertTitle = (TextView) dialog.findViewById(R.id.error_title);
		alertTitle.setText("");
		alertTitle.setTypeface(m_TypeaFace_Light);
		ImageView imgview=(ImageView)dialog.findViewById(R.id.icon);
		imgview.setBackgroundResource(R.drawable.success);

		TextView alertMessage = (TextView) dialog.findViewById(R.id.error_msg);
		alertMessage.setText(strMessage);
		alertMessage.setTypeface(m_TypeaFace_Light);
		alertMessage
				.setTextColor(m_applicationContext.getResources().getColor(R.color.green));

		RippleView saveData = (RippleView) dialog.findViewById(R.id.btn_ok);
		saveData.setTypeface(m_TypeaFace_Light);

		saveData.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Result 1 is set only for m_nFrom 2 or 3. The form always closes afterwards.
				if (m_nFrom == 2 || m_nFrom == 3)
				{
					setResult(1);
				}

				finish();
				overridePendingTransition(R.anim.slide_in_left,
						R.anim.slide_out_right);

			}
		});
		dialog.show();

	}
	
}
