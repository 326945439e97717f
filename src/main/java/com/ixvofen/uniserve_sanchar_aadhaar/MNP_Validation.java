/*
 * Collects a donor circle, a donor operator and an 8-character UPC code, then checks that the
 * code's first two characters match the keys of the chosen operator and circle before moving on to
 * the next form. onCreate reads the CASE, TYPE and ShowFields extras and fills both read-only
 * dropdowns from lookup strings held by TemplateManager. It also limits what can be typed into the
 * code field. The validate button checks that every field is filled and that the code is exactly 8
 * long, then calls ValidateUPCCode. On a match, that method passes the extras on to the next
 * activity and closes this one.
 */
package com.ixvofen.uniserve_sanchar_aadhaar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import com.ixvofen.uniserve_sanchar_aadhaar.shared.AlertClass;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AppSettings;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.TemplateManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Pattern;

public class MNP_Validation extends Activity {
	LinkedHashMap<String, String> m_hshDropdownValues;
	Typeface m_TypeaFace_Bold, m_TypeaFace_Light;
	AppSettings m_appSetiings;
	AlertClass m_alert;
	AutoCompleteTextView m_auto_donarCircle, m_auto_donarOperator;
	EditText m_et_upc_code;

	LinkedHashMap<String, String> m_lstDonarCircleKeys, m_lstDonarOperatorKeys;

	int m_nFrom = 0, m_nCase = -1;
	String m_strType = "", m_strTypeShowFields = "";
	String m_strUPCCircle = "", m_strUPCOperator = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mnp_validation);

		m_appSetiings = new AppSettings(MNP_Validation.this);
		m_alert = new AlertClass(MNP_Validation.this);

		((RippleView) this.findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
				MNP_Validation.this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			}
		});

		Bundle b = getIntent().getExtras();
		// With no extras, the block below is skipped too, so m_nCase stays -1 and the type strings
		// stay empty.
		if (b != null)
			m_nFrom = b.getInt("From");

		if (getIntent().getExtras() != null) {
			// CASE must arrive as a decimal string, because parseInt throws on null or non-numeric
			// text.
			m_nCase = Integer.parseInt(b.getString("CASE"));
			m_strType = b.getString("TYPE");
			m_strTypeShowFields = b.getString("ShowFields");
		}

		m_TypeaFace_Bold = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");
		m_TypeaFace_Light = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light_1.ttf");

		m_auto_donarCircle = (AutoCompleteTextView) findViewById(R.id.auto_donar_circle);
		// With no input type and no focus, the soft keyboard never opens, so the text can only
		// come from a dropdown pick and always equals a display name in the key map.
		m_auto_donarCircle.setInputType(InputType.TYPE_NULL);
		m_auto_donarCircle.setFocusable(false);

		m_auto_donarOperator = (AutoCompleteTextView) findViewById(R.id.auto_donar_operator);
		m_auto_donarOperator.setInputType(InputType.TYPE_NULL);
		m_auto_donarOperator.setFocusable(false);

		m_et_upc_code = (EditText) findViewById(R.id.et_donar_upsc);
		m_et_upc_code.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		// Allows one letter, an optional second letter and up to six digits, capped at 8
		// characters. An 8-character value must therefore be two letters followed by six digits,
		// such as "AB123456", because one letter plus six digits is only 7.
		m_et_upc_code.setFilters(getRegExpfilter1("(^[a-zA-Z]{1})([a-zA-Z]{0,1})([0-9]{0,6})$", 8));

		RippleView tv_changpass = (RippleView) this.findViewById(R.id.title);
		tv_changpass.setText(R.string.title_MNPValidation);
		tv_changpass.setTypeface(m_TypeaFace_Light);
		tv_changpass.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			}
		});

		RippleView tv_cancel = (RippleView) this.findViewById(R.id.text_cancel);
		RippleView tv_save = (RippleView) this.findViewById(R.id.text_save);
		View view1 = this.findViewById(R.id.view1);
		tv_cancel.setVisibility(View.GONE);
		tv_save.setVisibility(View.GONE);
		view1.setVisibility(View.GONE);

		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		try {
			/* Getting the Lookup Values Here */
			m_hshDropdownValues = TemplateManager.getDropdownCodes();

			/* Filling Donar Circle DropDown Values */
			try {
				m_lstDonarCircleKeys = new LinkedHashMap<String, String>();
				// The lookup is "name-key" pairs joined by "#", and each display name maps to its
				// one-character key. For example, "North-N#South-S" gives the list [North, South]
				// and the map North→N, South→S. Any pair that splits into other than two parts (a
				// name containing "-", for instance) is dropped. A missing lookup key throws here
				// and is caught below, which leaves the dropdown empty.
				String[] s = m_hshDropdownValues.get("donar_circle_id").split("#");
				for (String strObj : s) {
					String[] s1 = strObj.split("-");
					if (s1.length == 2) {
						// lstDonarCircle is initialised where it is declared further down, and
						// field initialisers run before onCreate, so it is non-null here.
						lstDonarCircle.add(s1[0]);
						m_lstDonarCircleKeys.put(s1[0], s1[1]);
					}
				}
				m_auto_donarCircle.setAdapter(new ArrayAdapter<String>(MNP_Validation.this, R.layout.list_item, lstDonarCircle));

				// Suggestions start after one character, although the list is normally opened by
				// the click handler below.
				m_auto_donarCircle.setThreshold(1);
				m_auto_donarCircle.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						m_auto_donarCircle.showDropDown();
						imm.hideSoftInputFromWindow(m_auto_donarCircle.getWindowToken(), 0);
					}
				});
				m_auto_donarCircle.setOnTouchListener(new View.OnTouchListener() {
					public boolean onTouch(View v, MotionEvent event) {
						// Returning false lets the view handle the touch as usual, so the click
						// listener still fires.
						return false;
					}
				});

			} catch (Exception e) {
				e.printStackTrace();
			}

			/* Filling Donar Operator DropDown Values */
			try {
				m_lstDonarOperatorKeys = new LinkedHashMap<String, String>();
				String[] s = m_hshDropdownValues.get("donar_optr_id").split("#");
				for (String strObj : s) {
					String[] s1 = strObj.split("-");
					if (s1.length == 2) {
						lstDonarOperator.add(s1[0]);
						m_lstDonarOperatorKeys.put(s1[0], s1[1]);
					}
				}

				m_auto_donarOperator.setAdapter(new ArrayAdapter<String>(MNP_Validation.this, R.layout.list_item, lstDonarOperator));

				m_auto_donarOperator.setThreshold(1);
				m_auto_donarOperator.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						m_auto_donarOperator.showDropDown();
						imm.hideSoftInputFromWindow(m_auto_donarOperator.getWindowToken(), 0);
					}
				});
				m_auto_donarOperator.setOnTouchListener(new View.OnTouchListener() {
					public boolean onTouch(View v, MotionEvent event) {
						return false;
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		RippleView btn_ValidateUPC = (RippleView) findViewById(R.id.btn_mnp_validate);
		btn_ValidateUPC.setTypeface(m_TypeaFace_Light);
		btn_ValidateUPC.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String strUPCCode = m_et_upc_code.getText().toString();
				String strSelDonarCircle = m_auto_donarCircle.getText().toString();
				String strSelDonarOperator = m_auto_donarOperator.getText().toString();

				int nLength = strUPCCode.length();
				// Empty fields get the generic alert. Otherwise only a code of exactly 8
				// characters reaches ValidateUPCCode.
				if (strUPCCode.length() > 0 && strSelDonarCircle.length() > 0 && strSelDonarOperator.length() > 0) {
					if (nLength == 8)
						ValidateUPCCode(strUPCCode, strSelDonarCircle, strSelDonarOperator);
					else
						m_alert.AppAlert("Message", "UPC Code length must be 8", "3");
				} else {
					m_alert.AppAlert(MNP_Validation.this.getString(R.string.common_alert_etitle),
							MNP_Validation.this.getString(R.string.common_alert_check), "1");
				}
			}
		});
	}

	List<String> lstDonarCircle = new ArrayList<String>();
	List<String> lstDonarOperator = new ArrayList<String>();

	/**
	 * The returned array runs the LengthFilter first and then the pattern filter. Inside filter,
	 * returning "" rejects the change and null keeps it. Deletions have an empty source, so
	 * neither branch rejects them. A pasted or multi-character source is matched on its own text,
	 * not merged with the current text, and is rejected as a whole on failure.
	 */
	public InputFilter[] getRegExpfilter1(final String strpattern, int nmaxlength) {
		InputFilter[] filters = new InputFilter[]{new InputFilter.LengthFilter(nmaxlength), new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				if (source.length() > 1) {
					String strDest = String.valueOf(source);
					if (!Pattern.compile(strpattern).matcher(strDest).matches())
						return "";
				} else {
					String strDest = dest.toString();
					for (int i = start; i < end; i++) {
						// A single typed character is tested as placed at the cursor, replacing
						// any selected text.
						String strSelected = strDest.substring(0, dstart) + String.valueOf(source.charAt(i)) + strDest.substring(dend);
						// The pattern is compiled on each check. A single keystroke that would
						// make the field's value stop matching is refused. For example, typing "1"
						// into "AB123456" is already stopped by the length cap.
						if (!Pattern.compile(strpattern).matcher(strSelected).matches())
							return "";
					}
				}
				return null;
			}
		}};
		return filters;
	}

	boolean bSelcted = false;

	/**
	 * The first character of the code is the operator key and the second is the circle key, both
	 * compared case-insensitively. With operator key "A" and circle key "B", "ab123456" passes. A
	 * name missing from a map gives a null key, and equalsIgnoreCase(null) returns false, so the
	 * check fails.
	 */
	protected void ValidateUPCCode(String strUPCCode, String strSelDonarCircle, String strSelDonarOperator) {
		String strOperator = strUPCCode.substring(0, 1);
		String strCircle = strUPCCode.substring(1, 2);

		String strDonatorOprKey = m_lstDonarOperatorKeys.get(strSelDonarOperator);
		String strDonatorCircleKey = m_lstDonarCircleKeys.get(strSelDonarCircle);

		if (strOperator.equalsIgnoreCase(strDonatorOprKey)
				&& strCircle.equalsIgnoreCase(strDonatorCircleKey)) {
			Intent in = new Intent(MNP_Validation.this, CustomerForm.class);
			// Case 0 goes to AuthenticateKYC with the M_EKYC template. Every other case, including
			// -1, goes to CustomerForm with M_KYC.
			if (m_nCase == 0) {
				in = new Intent(MNP_Validation.this, AuthenticateKYC.class);
				in.putExtra("EKYC_CASE", "Agent");
				in.putExtra("TemplateKey", "M_EKYC");
			} else {
				in.putExtra("TemplateKey", "M_KYC");
			}
			in.putExtra("From", 1);
			in.putExtra("CASE", "" + m_nCase);
			in.putExtra("TYPE", m_strType);
			in.putExtra("prev_optr", strSelDonarOperator);
			in.putExtra("ShowFields", m_strTypeShowFields);
			in.putExtra("donor_circle", strSelDonarCircle);
			in.putExtra("upc_code", strUPCCode);
			startActivity(in);
			// Finishing here removes this screen from the back stack, so going back from the next
			// form skips it.
			finish();
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		} else {
			m_alert.AppAlert("Message", "UPC Code must start with '" + strDonatorOprKey + strDonatorCircleKey + "'", "3");
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes with the slide-out animation, and the event is still passed to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		}
		return super.onKeyDown(keyCode, event);
	}
}
