package com.ixvofen.uniserve_sanchar_aadhaar;
import SecuGen.FDxSDKPro.SGFingerPresentEvent;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AlertClass;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;
import com.mantra.mfs100.MFS100Event;
import com.morpho.capture.AuthBfdCap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Pattern;

public class EVerificationForm extends Activity implements
		ITaskCompleteListener, AuthBfdCap, SGFingerPresentEvent,
		Thread.UncaughtExceptionHandler, MFS100Event {

	final Context context;
	
	Intent intent;
	EditText m_AutoGeneratetxtBox;
	String m_strCaF_No, m_strCaF_Entry_Mode,
			m_strSimPrepared;
	int m_nCase;
	
	String m_strProperty_Name, m_strProperty_Name1;
	boolean m_unique_multiple_value;

	Integer m_nControlID;
	
	int m_nFrom;
	/**
	 * Ids of mandatory fields that are empty or shorter than their minimum length.
	 */
	List<Integer> m_lstErrorFields;
	AlertClass m_alert;

	/**
	 * Maps column name to the input view, in the order the fields were created.
	 */
	LinkedHashMap<String, Object> m_hmForm;
	HashMap<String, Integer> m_hshFieldMinLength;
	HashMap<String, Integer> m_hshFieldMaxLength;
	HashMap<String, String> m_hshMinLengthMsg;
	/**
	 * Maps generated control id to the input view.
	 */
	LinkedHashMap<Integer, Object> m_hmFomIDs;
	List<String> m_strDeciFields;

	LinearLayout m_ScrollView;
	String m_strTypeShowFields;
	int m_nDisplayWidth;
	LinkedHashMap<String, Object> m_ValidationMap;
	
	protected void showAutoGenerateManualEntryDialog() {

		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The dialog is not cancelable, so it closes only through the close icon or one of the
		// three options.
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.auto_genetare);

		dialog.show();
		
		RippleView myauto_ll_AutogenerateRelay = (RippleView) dialog
				.findViewById(R.id.ll_autogenerate);
		RippleView myauto_ll_ManualEntryRelay = (RippleView) dialog
				.findViewById(R.id.ll_Manualentry);
		RippleView myauto_ll_BarcodeRelay = (RippleView) dialog
				.findViewById(R.id.ll_Barcode);
		ImageView imgClose = (ImageView) dialog.findViewById(R.id.img_close);
		imgClose.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		myauto_ll_AutogenerateRelay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					dialog.dismiss();
					
					m_AutoGeneratetxtBox.setText("");
					m_strCaF_Entry_Mode = "A";
					m_AutoGeneratetxtBox.setText(m_strCaF_No);

					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				} catch (Exception e) {
					Log.e("ERROR", e.toString());
				}
			}
		});

		myauto_ll_ManualEntryRelay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				m_AutoGeneratetxtBox.setText("");
				showPopManualEntry();
			}
		});

		myauto_ll_BarcodeRelay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				m_AutoGeneratetxtBox.setText("");
				Intent mCamera = new Intent(getApplicationContext(),CameraTestActivity.class);
				// Request code 2 marks the barcode result when it returns to onActivityResult.
				startActivityForResult(mCamera, 2);
				overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
			}
		});

		// Hiding the option after show() still works because the view updates in place.
		if (m_nCase == 0)
			myauto_ll_ManualEntryRelay.setVisibility(View.GONE);
	}
	
	OnFocusChangeListener focusListenerInstance;
	
	public void showPopManualEntry() {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_manualenty);
		dialog.setCancelable(true);
		TextView tv_manualentry = (TextView) dialog.findViewById(R.id.tv_manualentry);
		
		final EditText et_fieldVaue = (EditText) dialog.findViewById(R.id.et_enteryourvalue);

		et_fieldVaue.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);

		// Unboxing these entries throws if the length maps have no "caf_no" key.
		final int maxLength = m_hshFieldMaxLength.get("caf_no");
		final int nMinlength = m_hshFieldMinLength.get("caf_no");

		et_fieldVaue.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLength), new InputFilter.AllCaps() });

		RippleView btn_Ok = (RippleView) dialog.findViewById(R.id.btn_Ok);
		btn_Ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				final String entered_value = et_fieldVaue.getText().toString();

				// The length check trims the text, but the untrimmed value is what gets validated
				// and stored.
				if (et_fieldVaue.getText().toString().trim().length() < nMinlength)
					Toast.makeText(getApplicationContext(),	"Value should not be less than " + nMinlength,Toast.LENGTH_LONG).show();

				else
				{
					// Without a network the dialog closes and the typed value is lost.
					if (!isConnectingToInternet()) {
						dialog.dismiss();
						m_alert.showToast(getResources().getString(R.string.network_off));
					}
					else 
					{
						// The mode is set to "E" before validation, so it stays "E" even when the
						// entered number is rejected.
						m_strCaF_Entry_Mode = "E";
						if (CAF_No_Validation(entered_value)) {
							m_AutoGeneratetxtBox.setText(entered_value);
							InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
							// This calls the shared focus listener by hand, as if the field had
							// just lost focus, so a value set from the dialog gets the same
							// handling as one typed in.
							focusListenerInstance.onFocusChange(m_AutoGeneratetxtBox, false);
							
							dialog.dismiss();
							Validate_CAF_Number();
							
						} else {
							et_fieldVaue.setText("");
							m_alert.showToast(getResources().getString(R.string.txt_invalid_caf));
						}
					}
					
				}
			}
		});

		RippleView btn_Cancel = (RippleView) dialog.findViewById(R.id.btn_Cancel);
		btn_Cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	private void createTextBox(final String sValue, String value,
			final int controlID, int maxLength, final String isMandatory,
			final String strtype, final String nVisiblity,
			final String strEnabled, final String strTableValue) {

		TextView textview;

		textview = new TextView(this);
		textview.setGravity(Gravity.LEFT);
		
		setTextAppearance(textview);
		textview.setTextColor(getResources().getColor(R.color.white));
		
		textview.setPadding(1, 10, 0, 5);
		textview.setTag("label" + strTableValue);
		final EditText txtBox = new EditText(this);
		
		// Ids come from this shared counter, so every control gets the next number. The same id is
		// the key in m_hmFomIDs and m_lstErrorFields.
		m_nControlID++;
		txtBox.setId(m_nControlID);

		if ((isMandatory != null && isMandatory.equalsIgnoreCase("true"))) {
			textview.setText(sValue + " *");
			if (value == "") 
			{
				m_lstErrorFields.add(m_nControlID);
			}

			else if (value.length() < m_hshFieldMinLength.get(strTableValue)) {
				txtBox.setError(Html.fromHtml("<font  color='black'><big>"
						+ m_hshMinLengthMsg.get(sValue) + "</big></font>"));
				m_lstErrorFields.add(m_nControlID);
			}
		} else
			textview.setText(sValue);

		txtBox.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				maxLength) });
		txtBox.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		if (strtype.equalsIgnoreCase("NUMERIC"))
			txtBox.setInputType(InputType.TYPE_CLASS_NUMBER);
		else if (strtype.equalsIgnoreCase("alpha")
				|| strtype.equalsIgnoreCase("ALPHABETS"))
			txtBox.setFilters(AlphaandSpaceFilter(maxLength));

		else if (strtype.equalsIgnoreCase("ALPHANUMERIC"))
			txtBox.setFilters(AlphaNumfilter(maxLength));
		else if (strtype.contains("[") || strtype.contains("{")
				|| strtype.contains("(")) {
			txtBox.setFilters(getRegExpfilter1(strtype, maxLength,strTableValue));

		} else if (strtype.equalsIgnoreCase("deci")) {
			m_strDeciFields.add(strTableValue);
			// "[0-9]*" allows an empty fraction, so "12." is accepted while the user is still
			// typing the decimals.
			txtBox.setFilters(getRegExpfilter1("^[0-9]+(\\.[0-9]*)?$", maxLength));
		} else if (strtype.equalsIgnoreCase("mobi")) {
			txtBox.setFilters(getRegExpfilter1("(^[+]$)|(^[+][0-9]+$)|(^[+][0-9]+[-]$)|(^[+][0-9]+[-][0-9]+$)", maxLength));
		} else if (strtype.equalsIgnoreCase("alphahiphen")) {
			txtBox.setFilters(getRegExpfilter1("[a-zA-Z- ]+$", maxLength));
		} else if (strtype.equalsIgnoreCase("alphanumhiphen")) {
			txtBox.setFilters(getRegExpfilter1("[a-zA-Z0-9- ]+$", maxLength));
		} else if (strtype.contains("email")) {
			txtBox.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		}

		txtBox.setBackgroundResource(R.drawable.edit_custom);
		txtBox.setPadding(10, 10, 10, 10);
		txtBox.setTag(strTableValue);
		// Filters are set before the text, so the initial value passes through them too and can be
		// dropped if it fails them.
		txtBox.setText(value);

		if (strEnabled.equalsIgnoreCase("false")) {
			txtBox.setEnabled(false);
		}
		
		// When m_nFrom is not 1, the field whose label matches the property name is locked. With
		// m_nFrom 6 it is locked only if it already has a value.
		if (m_nFrom != 1) {
			if (!m_unique_multiple_value) {
				if (sValue.equalsIgnoreCase(m_strProperty_Name)) {
					if (m_nFrom != 6) {
						txtBox.setEnabled(false);
						txtBox.setFocusable(false);
					} else {
						if (!value.equalsIgnoreCase("")) {
							txtBox.setEnabled(false);
							txtBox.setFocusable(false);
						}
					}
				}
			} else {

				if (sValue.equalsIgnoreCase(m_strProperty_Name)
						|| sValue.equalsIgnoreCase(m_strProperty_Name1)) {
					if (m_nFrom != 6) {
						txtBox.setEnabled(false);
						txtBox.setFocusable(false);
					} else {
						if (!value.equalsIgnoreCase("")) {
							txtBox.setEnabled(false);
							txtBox.setFocusable(false);
						}
					}
				}
			}
		}

		if (strTableValue.equalsIgnoreCase("gsm_number")
				|| strTableValue.equalsIgnoreCase("cust_mobile_no")) {
			if (m_strTypeShowFields.contains("MNP")
					|| m_strTypeShowFields.contains("SIM REPLACEMENT")) {

			} else {
				// The number is read-only unless the form type contains "MNP" or "SIM
				// REPLACEMENT".
				txtBox.setKeyListener(null);
				txtBox.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (m_strTypeShowFields == null) {
							m_strTypeShowFields = "";
						}
					}
				});
			}

			txtBox.setOnTouchListener(new OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					txtBox.requestFocus();
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(EVerificationForm.this.getWindow().getCurrentFocus().getWindowToken(),
									0);
					return false;
				}
			});
		}

		if (strTableValue.equalsIgnoreCase("caf_no")) {
			// With no key listener the CAF number cannot be typed. It is set only through the
			// dialog, which writes to the box remembered in m_AutoGeneratetxtBox.
			txtBox.setKeyListener(null);
			txtBox.setOnFocusChangeListener(focusListenerInstance);
			txtBox.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						m_AutoGeneratetxtBox = txtBox;
						showAutoGenerateManualEntryDialog();

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			// Returning false lets normal touch handling go on, so the click listener still fires
			// after focus is taken and the keyboard is hidden.
			txtBox.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					txtBox.requestFocus();
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(EVerificationForm.this
							.getWindow().getCurrentFocus().getWindowToken(), 0);
					return false;
				}
			});

		}

		if (strTableValue.equalsIgnoreCase("sim_number")) {
			if (m_strTypeShowFields.contains("MNP")
					|| m_strTypeShowFields.contains("SIM REPLACEMENT")) {
				txtBox.setHint("Click to get SIM Numbers");
				txtBox.setKeyListener(null);
				txtBox.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (m_strTypeShowFields == null) {
							m_strTypeShowFields = "";
						}
					}
				});
			} else {
				if (m_strTypeShowFields.contains("PREPAID_TO")
						|| m_strTypeShowFields.contains("POSTPAID_TO")) {
					if (m_strSimPrepared.equalsIgnoreCase("")) {
						txtBox.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								if (m_strTypeShowFields == null) {
									m_strTypeShowFields = "";
								}
							}
						});
					}
				}
			}
			txtBox.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					txtBox.requestFocus();
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(EVerificationForm.this
							.getWindow().getCurrentFocus().getWindowToken(), 0);
					return false;
				}
			});
		}
		
		txtBox.setSingleLine();

		txtBox.setMinWidth(m_nDisplayWidth - 14);
		txtBox.setMaxWidth(m_nDisplayWidth - 14);
		txtBox.setOnFocusChangeListener(focusListenerInstance);

		if (!nVisiblity.equalsIgnoreCase("true")) {
			textview.setVisibility(View.GONE);
			txtBox.setVisibility(View.GONE);
			// m_nControlID is an Integer, so remove() takes the object overload and deletes that
			// id, not the element at that index. Hidden fields also stay out of m_ValidationMap,
			// so they are never validated.
			if (m_lstErrorFields.contains(m_nControlID))
				m_lstErrorFields.remove(m_nControlID);
		} else {
			m_ValidationMap.put(strTableValue, txtBox);
		}

		m_ScrollView.addView(textview);
		m_ScrollView.addView(txtBox);
		m_hmFomIDs.put(m_nControlID, txtBox);
		// Keyed by column name, so a repeated column replaces the earlier box but keeps its first
		// position in the LinkedHashMap.
		m_hmForm.put(strTableValue, txtBox);
	}

	public void setTextAppearance(TextView textview) {
			// On API 23 and above no text appearance is set here, and only the colour and padding
			// below apply.
			if (Build.VERSION.SDK_INT < 23) {
						  textview.setTextAppearance(context,android.R.style.TextAppearance_Medium);
			}
	
	}
	
	private void createNumberBox(String sValue, String value, int controlID,
			int maxLength, String isMandatory, String strtype,
			String nVisiblity, String strEnabled, String strTableValue) {
		TextView textview;

		textview = new TextView(this);
		textview.setGravity(Gravity.LEFT);
		setTextAppearance(textview);

		textview.setTextColor(Color.WHITE);
		textview.setPadding(1, 10, 0, 5);
		textview.setTag("label" + strTableValue);
		final EditText txtBox = new EditText(this);

		m_nControlID++;
		txtBox.setId(m_nControlID);

		if ((isMandatory != null && isMandatory.equalsIgnoreCase("true"))) {
			textview.setText(sValue + " *");
			if (value == "")
				m_lstErrorFields.add(m_nControlID);
		} else
			textview.setText(sValue);

		txtBox.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
		
		// Digits only, with no sign and no decimal point.
		txtBox.setKeyListener(new DigitsKeyListener(false, false));

		txtBox.setBackgroundResource(R.drawable.edit_custom);
		txtBox.setPadding(10, 10, 10, 10);
		txtBox.setTag(strTableValue);
		txtBox.setText(value);
		
		if (strEnabled.equalsIgnoreCase("false")) {
			txtBox.setEnabled(false);
		}

		if (m_nFrom != 1) {
			if (!m_unique_multiple_value) {
				if (sValue.equalsIgnoreCase(m_strProperty_Name)) {
					if (m_nFrom != 6) {
						txtBox.setEnabled(false);
						txtBox.setFocusable(false);
					} else {
						if (!value.equalsIgnoreCase("")) {
							txtBox.setEnabled(false);
							txtBox.setFocusable(false);
						}
					}
				}
			} else {

				if (sValue.equalsIgnoreCase(m_strProperty_Name)
						|| sValue.equalsIgnoreCase(m_strProperty_Name1)) {
					if (m_nFrom != 6) {
						txtBox.setEnabled(false);
						txtBox.setFocusable(false);
					} else {
						if (!value.equalsIgnoreCase("")) {
							txtBox.setEnabled(false);
							txtBox.setFocusable(false);
						}
					}
				}
			}
		}

		txtBox.setSingleLine();
		txtBox.setMinWidth(m_nDisplayWidth - 14);
		txtBox.setMaxWidth(m_nDisplayWidth - 14);
		txtBox.setOnFocusChangeListener(focusListenerInstance);

		if (nVisiblity.equalsIgnoreCase("true")) {
			textview.setVisibility(View.GONE);
			txtBox.setVisibility(View.GONE);
			if (m_lstErrorFields.contains(m_nControlID))
				m_lstErrorFields.remove(m_nControlID);
		} else {
			m_ValidationMap.put(strTableValue, txtBox);
		}

		m_ScrollView.addView(textview);
		m_ScrollView.addView(txtBox);
		m_hmFomIDs.put(m_nControlID, txtBox);
		m_hmForm.put(strTableValue, txtBox);
	}

	public InputFilter[] AlphaNumfilter(int maxLength) {
		return new InputFilter[] { new InputFilter.LengthFilter(maxLength),
				new InputFilter() {
					public CharSequence filter(CharSequence source, int start,
							int end, Spanned dest, int dstart, int dend) {
						for (int i = start; i < end; i++) {
							// Any character that is not a letter or digit rejects the whole
							// insertion. isLetterOrDigit also accepts non-ASCII letters and
							// digits.
							if (!Character.isLetterOrDigit(source.charAt(i))) {
								return "";
							}
						}
						return null;

					}
				} };
	}

	public InputFilter[] AlphaFilter(int maxLength) {
		return new InputFilter[] { new InputFilter.LengthFilter(maxLength),
				new InputFilter() {
					public CharSequence filter(CharSequence source, int start,
							int end, Spanned dest, int dstart, int dend) {
						for (int i = start; i < end; i++) {
							if (!Character.isLetter(source.charAt(i))) {
								return "";
							}
						}
						return null;

					}
				} };
	}

	public InputFilter[] AlphaandSpaceFilter(int maxLength) {

		return new InputFilter[] { new InputFilter.LengthFilter(maxLength),
				new InputFilter() {

					public CharSequence filter(CharSequence source, int start,
							int end, Spanned dest, int dstart, int dend) {
						// Deletions arrive as an empty source. Returning it unchanged lets them
						// through.
						if (source.equals("")) { // for backspace
							return source;
						}
						// The whole inserted chunk must be letters or spaces, or all of it is
						// rejected.
						if (source.toString().matches("[a-zA-Z ]+")) {
							return source;
						}
						return "";

					}
				} };
	}
 
	public InputFilter getRegExpfilter(final String strpattern) {

		InputFilter filter = new InputFilter() {
			public CharSequence filter(CharSequence source, int start, int end,
					Spanned dest, int dstart, int dend) {
				for (int i = start; i < end; i++) {
					// Only allowed characters
					String c = String.valueOf(source.charAt(i));
					// Each character is tested alone, so the pattern must describe one character,
					// such as "[0-9]".
					if (!Pattern.compile(strpattern).matcher(c).matches()) {
						return "";
					}
				}
				return null;
			}
		};

		return filter;
	}

	public InputFilter[] getRegExpfilter1(final String strpattern, int maxLength) {

		return new InputFilter[] { new InputFilter.LengthFilter(maxLength),
				new InputFilter() {
					public CharSequence filter(CharSequence source, int start,
							int end, Spanned dest, int dstart, int dend) {
						
						// single keystrokes are checked against the existing text plus the new character
						if(source.length()<=1)
						{
							String prev = dest.toString(); 
                           for (int i = start; i < end; i++) { 
                                   String c = prev+ String.valueOf(source.charAt(i)); 
                              
                        if (!Pattern.compile(strpattern).matcher(c).matches()) { 
                              return ""; 
                        } 
                  } 
						}
						else
						{
							// A multi-character insertion, such as a paste or setText, is matched
							// on its own without the existing text. Returning "" drops the whole
							// insertion, and returning null keeps it unchanged.
							String c = String.valueOf(source);
							
							 if (!Pattern.compile(strpattern).matcher(c).matches()) { 
                                 return ""; 
                           } 
							
						}	
						
						return null;
					}
				} };
	}

}
