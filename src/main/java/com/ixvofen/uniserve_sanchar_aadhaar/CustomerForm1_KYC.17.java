package com.ixvofen.uniserve_sanchar_aadhaar;
import SecuGen.FDxSDKPro.SGFingerPresentEvent;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.DigitsKeyListener;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TextView.BufferType;
import android.widget.Toast;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AlertClass;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;
import com.mantra.mfs100.MFS100Event;
import com.morpho.capture.AuthBfdCap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Builds a KYC form at run time, one label and one input per field, and offers capture of the CAF
 * number by auto-generation or manual entry.
 */
public class CustomerForm1_KYC extends Activity implements ITaskCompleteListener, AuthBfdCap,
		SGFingerPresentEvent, Thread.UncaughtExceptionHandler, MFS100Event {

	final Context context;
	Integer m_nControlID;
	/**
	 * Keyed by DBColName; holds every control, hidden or not.
	 */
	LinkedHashMap<String, Object> m_hmForm;
	/**
	 * Keyed by control id, which rises by one for each control created.
	 */
	LinkedHashMap<Integer,Object> m_hmFomIDs;

	HashMap<String, Integer> m_hshFieldMinLength;
	HashMap<String, Integer> m_hshFieldMaxLength;
	HashMap<String, String> m_hshMinLengthMsg;

	int m_nDisplayWidth;
	int m_nCase;

	/**
	 * Control ids of mandatory fields that start empty or shorter than their minimum.
	 */
	List<Integer> m_lstErrorFields;
	List<String> m_strDeciFields;
	/**
	 * Holds only visible controls, keyed by DBColName.
	 */
	LinkedHashMap<String,Object> m_ValidationMap;

	AlertClass m_alert;

	private SpannableString strStar;
	private IntentFilter filter;
	LinearLayout m_ScrollView;

	Intent intent;
	String m_strTypeShowFields;
	String m_strSimPrepared;
	String m_strCaF_Entry_Mode;
	String m_strCaF_No;

	String m_strProperty_Name;
	String m_strProperty_Name1;
	boolean m_unique_multiple_value;

	int m_nFrom;

	View.OnFocusChangeListener focusListenerInstance;


	private void createTextBox(String FieldName,String FieldValue,int FieldorderIndex,
							  int FieldLength,String MandatoryFlag,String Case,
							  String VisibleFlag,String EnableFlag,String DBColName) {
		final TextView lblTextView = new TextView(this);
		lblTextView.setGravity(Gravity.LEFT);
		setTextAppearance(lblTextView);
		lblTextView.setPadding(1, 10, 0, 5);
		lblTextView.setTag("label"+DBColName);

		final EditText txtBox = new EditText(this);
		// m_nControlID must be set before the first field is built; each field takes the next id.
		m_nControlID = m_nControlID+1;

		txtBox.setId(m_nControlID);

		SpannableStringBuilder spanBuilder = new SpannableStringBuilder();

		String text = FieldName;
		SpannableString whiteSpannable= new SpannableString(text);
		whiteSpannable.setSpan(new ForegroundColorSpan(Color.WHITE), 0, whiteSpannable.length(), 0);
		spanBuilder.append(whiteSpannable);
		//For mandatory fields show a star with the label
		if(MandatoryFlag!=null&&MandatoryFlag.equalsIgnoreCase("true")){
			spanBuilder.append(strStar);
			lblTextView.setText(spanBuilder, BufferType.SPANNABLE);
			if("".equals(FieldValue))
			{
				m_lstErrorFields.add(m_nControlID);
			}
			else if(FieldValue.length() < m_hshFieldMinLength.get(DBColName))
			{
				txtBox.setError(Html.fromHtml("<font  color='black'><big>" +
						m_hshMinLengthMsg.get(FieldName) + "</big></font>"));
				m_lstErrorFields.add(m_nControlID);
			}
		}
		else
			lblTextView.setText(spanBuilder, BufferType.SPANNABLE);
		//text edit max length
		txtBox.setFilters(new InputFilter[] {
				new InputFilter.LengthFilter(FieldLength) });

		// Each branch below replaces this input type or the filter array from above, so every
		// array it sets must carry its own LengthFilter to keep FieldLength.
		txtBox.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

		if(Case.equalsIgnoreCase("NUMERIC"))
		{
			txtBox.setInputType(InputType.TYPE_CLASS_NUMBER);
		}
		else if(Case.equalsIgnoreCase("alpha")||Case.equalsIgnoreCase("ALPHABETS"))
		{
			txtBox.setFilters(AlphaandSpaceFilter(FieldLength));

		}
		else if(Case.equalsIgnoreCase("ALPHANUMERIC"))
		{
			txtBox.setFilters( AlphaNumfilter(FieldLength));
		}
		else if(Case.contains("[")||Case.contains("{")||Case.contains("("))
		{
			txtBox.setFilters( getRegExpfilter1(Case,FieldLength,DBColName));
		}
		else if(Case.equalsIgnoreCase("deci"))
		{
			// Recorded so these columns can be found later as decimal fields.
			m_strDeciFields.add(DBColName);
			// Accepts partial decimals while typing, e.g. "12", "12." and "12.5", but not ".5".
			txtBox.setFilters( getRegExpfilter1("^[0-9]+(\\.[0-9]*)?$",FieldLength));
		}
		else if(Case.equalsIgnoreCase("mobi"))
		{
			// Accepts each step of a number typed as plus, code, hyphen, number: "+", "+91",
			// "+91-", "+91-98765".
			txtBox.setFilters( getRegExpfilter1("(^[+]$)|(^[+][0-9]+$)|(^[+][0-9]+[-]$)|(^[+][0-9]+[-][0-9]+$)",FieldLength));
		}
		else if(Case.equalsIgnoreCase("alphahiphen"))
		{
			txtBox.setFilters( getRegExpfilter1("[a-zA-Z- ]+$",FieldLength));
		}
		else if(Case.equalsIgnoreCase("alphanumhiphen"))
		{
			txtBox.setFilters( getRegExpfilter1("[a-zA-Z0-9- ]+$",FieldLength));
		}
		else if(Case.contains("email"))
		{
			txtBox.setInputType(InputType.TYPE_CLASS_TEXT|
					InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		}

		txtBox.setBackgroundResource(R.drawable.edit_custom);
		txtBox.setPadding(10,10,10,10);
		txtBox.setTag(DBColName);
		txtBox.setText(FieldValue);

		if(EnableFlag.equalsIgnoreCase("false"))
		{
			txtBox.setEnabled(false);
		}
		// A field whose name matches a property name is locked unless m_nFrom is 1. When m_nFrom
		// is 6 it is locked only if it already has a value, so an empty one can still be filled.
		if(m_nFrom!=1) {
			if (m_unique_multiple_value == false) {
				if (FieldName.equalsIgnoreCase(m_strProperty_Name)) {
					if (m_nFrom != 6) {
						txtBox.setEnabled(false);
						txtBox.setFocusable(false);
					} else {
						if (!FieldValue.equalsIgnoreCase("")) {
							txtBox.setEnabled(false);
							txtBox.setFocusable(false);
						}
					}
				}
			} else {
				if (FieldName.equalsIgnoreCase(m_strProperty_Name) || FieldName.equalsIgnoreCase(m_strProperty_Name1)) {
					if (m_nFrom != 6) {
						txtBox.setEnabled(false);
						txtBox.setFocusable(false);
					} else {
						if (!FieldValue.equalsIgnoreCase("")) {
							txtBox.setEnabled(false);
							txtBox.setFocusable(false);
						}
					}
				}
			}
		}

		// Disable typing in the mobile number fields
		if (DBColName.equalsIgnoreCase("gsm_number") || DBColName.equalsIgnoreCase("cust_mobile_no")) {
			if (!m_strTypeShowFields.contains("MNP") && !m_strTypeShowFields.contains("SIM REPLACEMENT")) {
				// With no key listener the box still takes clicks and focus but ignores typing.
				txtBox.setKeyListener(null);
				txtBox.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(m_strTypeShowFields==null)
							m_strTypeShowFields="";
					}
				});
			}
			txtBox.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					txtBox.requestFocus();
					InputMethodManager imm = (InputMethodManager) CustomerForm1_KYC.this.getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(CustomerForm1_KYC.this.getWindow().getCurrentFocus().getWindowToken(), 0);
					// Returning false lets the touch go on to the click listener after the
					// keyboard is hidden.
					return false;
				}
			});
		}

		// Disable caf_no
		if(DBColName.equalsIgnoreCase("caf_no")) {
			txtBox.setKeyListener(null);
			txtBox.setOnFocusChangeListener(this.focusListenerInstance);
			txtBox.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// Remembered so the dialog handlers write the chosen value back into this
						// caf_no box.
						m_AutoGeneratetxtBox = txtBox;
						showAutoGenerateManualEntryDialog();
					}
					catch(Exception ex)
					{
						ex.printStackTrace();
					}
				}
			});

			txtBox.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					txtBox.requestFocus();
					InputMethodManager imm = (InputMethodManager) CustomerForm1_KYC.this.getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(CustomerForm1_KYC.this.getWindow().getCurrentFocus().getWindowToken(), 0);
					return false;
				}
			});
		}

		// Disable for simnumber
		if (DBColName.equalsIgnoreCase("sim_number")) {
			if (m_strTypeShowFields.contains("MNP") || m_strTypeShowFields.contains("SIM REPLACEMENT")) {
				txtBox.setHint("Click to get SIM Numbers");
				txtBox.setKeyListener(null);
				txtBox.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(m_strTypeShowFields==null)
							m_strTypeShowFields="";

					}
				});
			}

			else if (m_strTypeShowFields.contains("PREPAID_TO") || m_strTypeShowFields.contains("POSTPAID_TO")) {
				if(m_strSimPrepared.equalsIgnoreCase("")) {
					txtBox.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (m_strTypeShowFields == null)
								m_strTypeShowFields = "";

						}
					});
				}
			}
			txtBox.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					txtBox.requestFocus();
					InputMethodManager imm = (InputMethodManager) CustomerForm1_KYC.this.getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(CustomerForm1_KYC.this.getWindow().getCurrentFocus().getWindowToken(), 0);
					return false;
				}
			});
		}

		txtBox.setSingleLine();
		txtBox.setMinWidth(m_nDisplayWidth-14);
		txtBox.setMaxWidth(m_nDisplayWidth-14);
		txtBox.setOnFocusChangeListener(focusListenerInstance);
		if(!VisibleFlag.equalsIgnoreCase("true"))
		{
			lblTextView.setVisibility(View.GONE);
			txtBox.setVisibility(View.GONE);
			if(m_lstErrorFields.contains(m_nControlID))
				m_lstErrorFields.remove(m_nControlID);
		}
		else
			m_ValidationMap.put(DBColName, txtBox);

		m_ScrollView.addView(lblTextView);
		m_ScrollView.addView(txtBox);
		m_hmFomIDs.put(m_nControlID, txtBox);
		m_hmForm.put(DBColName, txtBox);

	}

	EditText m_AutoGeneratetxtBox;
	protected void showAutoGenerateManualEntryDialog() {
		// custom dialog
		final Dialog dialog = new Dialog(this);
		// requestWindowFeature must be called before setContentView, or the platform throws.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.auto_genetare);

		dialog.show();

		RippleView ll_autogenerate = (RippleView) dialog.findViewById(R.id.ll_autogenerate);
		RippleView ll_Manualentry = (RippleView) dialog.findViewById(R.id.ll_Manualentry);
		RippleView ll_Barcode = (RippleView) dialog.findViewById(R.id.ll_Barcode);
		ImageView img_close = (ImageView) dialog.findViewById(R.id.img_close);

		img_close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});


		ll_autogenerate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					dialog.dismiss();
					m_AutoGeneratetxtBox.setText("");
					// Entry mode "A" goes with the stored number and "E" with a number typed in
					// the manual entry dialog.
					m_strCaF_Entry_Mode = "A";
					m_AutoGeneratetxtBox.setText(m_strCaF_No);
					InputMethodManager imm = (InputMethodManager) CustomerForm1_KYC.this.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
				catch(Exception ex){
					Log.e("ERROR",ex.toString());
				}
			}
		});


		ll_Manualentry.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				m_AutoGeneratetxtBox.setText("");
				showPopManualEntry();

			}
		});

		ll_Barcode.setVisibility(View.GONE);
		ll_Barcode.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				m_AutoGeneratetxtBox.setText("");
				Intent intent = new Intent(getApplicationContext(), CameraTestActivity.class);
				startActivityForResult(intent, 2);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

			}
		});

		// When m_nCase is 0 only auto-generate remains, since the barcode option is always hidden.
		if(m_nCase==0)
			ll_Manualentry.setVisibility(View.GONE);
	}

	public void showPopManualEntry() {

		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_manualenty);
		dialog.setCancelable(true);
		TextView tv_manualentry = (TextView) dialog.findViewById(R.id.tv_manualentry);
		final EditText et_fieldVaue = (EditText) dialog.findViewById(R.id.et_enteryourvalue);
		// create editText input type all caps
		et_fieldVaue.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);

		// caf_no must have entries in both length maps, or unboxing the null throws before the
		// dialog opens.
		final int maxLength = m_hshFieldMaxLength.get("caf_no");
		final int minLength = m_hshFieldMinLength.get("caf_no");

		//for max length
		et_fieldVaue.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength), new InputFilter.AllCaps() });

		RippleView btn_Ok = (RippleView) dialog.findViewById(R.id.btn_Ok);
		btn_Ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				String strValue = et_fieldVaue.getText().toString();
				// The minimum is checked on the trimmed text, but the untrimmed strValue is what
				// gets validated and stored.
				if(et_fieldVaue.getText().toString().trim().length()<minLength)
				{
					Toast.makeText(getApplicationContext(),"Value should not be less than "+minLength,Toast.LENGTH_LONG).show();
				}
				else {
					// Without a connection the dialog closes and the box keeps the empty text set
					// before the dialog opened.
					boolean isConn = isConnectingToInternet();
					if (isConn) {
						m_strCaF_Entry_Mode = "E";
						boolean caf_valid = CAF_No_Validation(strValue);

						if (caf_valid == true) {
							m_AutoGeneratetxtBox.setText(strValue);
							InputMethodManager imm = (InputMethodManager) CustomerForm1_KYC.this.getSystemService(INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
							// The value is set in code without the box losing focus, so the
							// lost-focus handling is run here directly.
							focusListenerInstance.onFocusChange(m_AutoGeneratetxtBox,  false);
							dialog.dismiss();
							Validate_CAF_Number();
						} else {
							et_fieldVaue.setText("");
							m_alert.showToast(getResources().getString(R.string.txt_invalid_caf));
						}
					} else {
						dialog.dismiss();
						m_alert.showToast(getResources().getString(R.string.network_off));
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


	//create number box
	private void createNumberBox(String FieldName,String FieldValue,int FieldorderIndex,
			int FieldLength,String MandatoryFlag,String Case,
			String VisibleFlag,String EnableFlag,String DBColName) {
		final TextView lblTextView = new TextView(this);
		lblTextView.setGravity(Gravity.LEFT);
		setTextAppearance(lblTextView);
		lblTextView.setPadding(1, 10, 0, 5);
		lblTextView.setTag("label"+DBColName);

		final EditText e = new EditText(this);
		m_nControlID = m_nControlID+1;

		e.setId(m_nControlID);

		SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
		String text = FieldName;

		SpannableString whiteSpannable= new SpannableString(text);
		whiteSpannable.setSpan(new ForegroundColorSpan(Color.WHITE), 0, whiteSpannable.length(), 0);
		spanBuilder.append(whiteSpannable);

		//For mandatory fields show a star with the label
		if(MandatoryFlag!=null&&MandatoryFlag.equalsIgnoreCase("true")){
			spanBuilder.append(strStar);
			lblTextView.setText(spanBuilder, BufferType.SPANNABLE);
			if("".equals(FieldValue))
				m_lstErrorFields.add(m_nControlID);
		}
		else
			lblTextView.setText(spanBuilder, BufferType.SPANNABLE);
		//text edit max length
		e.setFilters(new InputFilter[] {
				new InputFilter.LengthFilter(FieldLength) });

		// Digits only: the two false arguments reject a sign and a decimal point.
		e.setKeyListener(new DigitsKeyListener(false, false));

		e.setBackgroundResource(R.drawable.edit_custom);
		e.setPadding(10,10,10,10);
		e.setTag(DBColName);
		e.setText(FieldValue);

		if(EnableFlag.equalsIgnoreCase("false"))
		{
			e.setEnabled(false);
		}
		if(m_nFrom!=1) {
			if (m_unique_multiple_value == false) {
				if (FieldName.equalsIgnoreCase(m_strProperty_Name)) {
					if (m_nFrom != 6) {
						e.setEnabled(false);
						e.setFocusable(false);
					} else {
						if (!FieldValue.equalsIgnoreCase("")) {
							e.setEnabled(false);
							e.setFocusable(false);
						}
					}
				}
			} else {
				if (FieldName.equalsIgnoreCase(m_strProperty_Name) || FieldName.equalsIgnoreCase(m_strProperty_Name1)) {
					if (m_nFrom != 6) {
						e.setEnabled(false);
						e.setFocusable(false);
					} else {
						if (!FieldValue.equalsIgnoreCase("")) {
							e.setEnabled(false);
							e.setFocusable(false);
						}
					}
				}
			}
		}


		e.setSingleLine();
		e.setMinWidth(m_nDisplayWidth-14);
		e.setMaxWidth(m_nDisplayWidth-14);
		e.setOnFocusChangeListener(focusListenerInstance);
		if(!VisibleFlag.equalsIgnoreCase("true"))
		{
			lblTextView.setVisibility(View.GONE);
			e.setVisibility(View.GONE);
			if(m_lstErrorFields.contains(m_nControlID))
				m_lstErrorFields.remove(m_nControlID);
		}
		else
			m_ValidationMap.put(DBColName, e);

		m_ScrollView.addView(lblTextView);
		m_ScrollView.addView(e);
		m_hmFomIDs.put(m_nControlID, e);
		m_hmForm.put(DBColName, e);

	}



	public void setTextAppearance(TextView tv) {
		// From API 23 on this leaves the label's text style unchanged.
		if (Build.VERSION.SDK_INT < 23) {
			tv.setTextAppearance(context, android.R.style.TextAppearance_Medium);
		}
	}


	public InputFilter[] AlphaNumfilter(int maxlength){

		return new InputFilter[]{
				new InputFilter.LengthFilter(maxlength),
				new InputFilter() {
					@Override
					public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
						for (int i = start; i < end; i++) {
							if (!Character.isLetterOrDigit(source.charAt(i))) {
								// Returning "" drops the whole inserted chunk if any one character
								// fails, so pasting "AB-12" inserts nothing; returning null keeps
								// the input unchanged. Character.isLetterOrDigit also accepts
								// non-ASCII letters and digits.
								return "";
							}
						}
						return null;
					}
				}
		};
	}

	public InputFilter[] AlphaFilter(int maxlength){

		return new InputFilter[]{
				new InputFilter.LengthFilter(maxlength),
				new InputFilter() {
					@Override
					public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
						for (int i = start; i < end; i++) {
							if (!Character.isLetter(source.charAt(i))) {
								return "";
							}
						}
						return null;
					}
				}
		};
	}

	public InputFilter[] AlphaandSpaceFilter(int maxlength){


		return new InputFilter[]{
				new InputFilter.LengthFilter(maxlength),
				new InputFilter() {
					public CharSequence filter(CharSequence src, int start,
											   int end, Spanned dst, int dstart, int dend) {
						// An empty source is a deletion and is always allowed.
						if (src.equals("")) { // for backspaces: allows to delete everything
							return src;
						}
						// Only ASCII letters and spaces pass, and the whole inserted text must
						// match or none of it is kept.
						if (src.toString().matches("[a-zA-Z ]+")) { // allows letters and spaces only
							return src;
						}
						return "";
					}
				}
		};
	}

	public InputFilter getRegExpfilter(final String pattern)
	{
		return new InputFilter() {

			    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				for (int i = start; i < end; i++) {
					String checkMe = String.valueOf(source.charAt(i));
					// Each character is matched alone, so the pattern must describe one character,
					// such as "[0-9]"; a pattern for a whole value rejects every keystroke.
					Pattern patter = Pattern.compile((pattern));
					Matcher matcher = patter.matcher(checkMe);
					boolean b = matcher.matches();
					if (!b)
						return "";
				}
				return null;
			}
		};
	}

	public InputFilter[] getRegExpfilter_change(final String pattern, int maxlength, final EditText etText)
	{
		return new InputFilter[]{
				new InputFilter.LengthFilter(maxlength),
				new InputFilter() {
					@Override
					public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
						// One character typed is checked together with the existing text; longer
						// sources are checked alone.
						if(source.length()<=1)
						{


							String destTxt=dest.toString();
							for (int i = start; i < end; i++) {
								// Same prefix rule as the POA/POI filter: with "98" in the box and
								// "7" typed, the pattern must match "987". Any rejection shows the
								// mobile number error, whatever the pattern is.
								String checkMe = destTxt+String.valueOf(source.charAt(i));
								Pattern patter = Pattern.compile((pattern));
								Matcher matcher = patter.matcher(checkMe);
								boolean b = matcher.matches();
								if (!b) {
									String errorMsg = "It should be a valid mobile number " +
											"which should start with 6,7,8,9";
									try{
									if (etText != null && etText instanceof EditText) {

										etText.setError(Html.fromHtml("<font  color='black'><big>" + errorMsg + "</big></font>"));
									}}catch(Exception ex){ex.printStackTrace();}
									return "";
								}
							}
						}
						else
						{
							String texValue =String.valueOf(source);
							Pattern patter = Pattern.compile((pattern));
							Matcher matcher = patter.matcher(texValue);
							boolean bmatch = matcher.matches();
							if (!bmatch) {
								String errorMsg = "It should be a valid mobile number " +
										"which should start with 6,7,8,9";
								try{
								if (etText != null && etText instanceof EditText) {

									etText.setError(Html.fromHtml("<font  color='black'><big>" + errorMsg + "</big></font>"));
								}}catch(Exception ex){ex.printStackTrace();}
								return "";
							}
						}

						return null;
					}
				}
		};
	}



	public InputFilter[] getRegExpfilterPOAPOI(final String pattern, int maxlength)
	{

		return new InputFilter[]{
				new InputFilter.LengthFilter(maxlength),
				new InputFilter.AllCaps(),
				new InputFilter() {
					@Override
					public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
						if(source.length()<=1)
						{
							String destTxt=dest.toString();
							for (int i = start; i < end; i++) {
								// The candidate is the existing text followed by the new
								// character, so the pattern is tested as if typing at the end, and
								// it must accept every prefix of a valid value. A multi-character
								// source such as a paste is tested on its own.
								String checkMe = destTxt+String.valueOf(source.charAt(i));
								Pattern patter = Pattern.compile((pattern));
								Matcher matcher = patter.matcher(checkMe);
								boolean b = matcher.matches();
								if (!b) {
									return "";
								}
							}
						}
						else
						{
							String texValue =String.valueOf(source);
							Pattern patter = Pattern.compile((pattern));
							Matcher matcher = patter.matcher(texValue);
							boolean bmatch = matcher.matches();
							if (!bmatch) {
								return "";
							}
						}

						return null;
					}
				}
		};
	}


}
