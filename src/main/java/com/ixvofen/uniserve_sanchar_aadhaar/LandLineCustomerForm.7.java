package com.ixvofen.uniserve_sanchar_aadhaar;
import SecuGen.FDxSDKPro.SGFingerPresentEvent;

import android.app.Activity;
import android.content.res.Configuration;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AppSettings;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.XMLParser;
import com.mantra.mfs100.MFS100Event;
import com.morpho.capture.AuthBfdCap;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class LandLineCustomerForm extends Activity implements
		ITaskCompleteListener, AuthBfdCap, SGFingerPresentEvent,
		Thread.UncaughtExceptionHandler, MFS100Event {

	// ////////////// Controls /////////////////
	LinearLayout m_ScrollView;

	AppSettings m_appSettings;

	HashMap<String, String> m_hmap_istbilling;

	/**
	 * @param xmlFile
	 * @return map of each property name to its RequiredField value
	 */
	public HashMap<String, String> ParseRequired(File xmlFile) {
		HashMap<String, String> xml_hmap = new HashMap<String, String>();
		XMLParser parser = new XMLParser(getApplicationContext());

		Document doc = parser.getDomElement(parser.Getxml(xmlFile));
		NodeList nl = doc.getElementsByTagName("Properties");

		for (int i = 0; i < nl.getLength(); i++) {

			Element e = (Element) nl.item(i);

			// A repeated PropertyName keeps the value from the last Properties element.
			xml_hmap.put(parser.getValue(e, "PropertyName"),
					parser.getValue(e, "RequiredField"));
		}
		return xml_hmap;
	}

	// ///////////// Language add difinations here///////////
	public void langSwitch() {
		String m_ActiveLang = m_appSettings.getAppSetting("CONFIG LANGUAGE");
		String language_code = "";
		String language_name = "";
		if (m_ActiveLang.equalsIgnoreCase("French")) {
			language_code = "fr";
			language_name = m_ActiveLang;
		} else if (m_ActiveLang.equalsIgnoreCase("Swahili")) {
			language_code = "sw";
			language_name = m_ActiveLang;
		} else {
			language_code = "";
			language_name = m_ActiveLang;
		}

		Locale(language_code, language_name);
	}

	// ////////////// ChangeLanguage...for changing in Activity
	public void Locale(String language_code, String language_name) {

		Locale locale = new Locale(language_code); // Set Language Code
		Locale.setDefault(locale);

		Configuration config = new Configuration();
		config.locale = locale;
		getBaseContext().getResources().updateConfiguration(config,
				getBaseContext().getResources().getDisplayMetrics());
	}

	private void TextchagerforHomephone(final EditText homephone) {
		homephone.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				System.out.println("HOmephone  " + s);
				// strip a dash typed near the start of the number
				if (before == 0) {
					// Only an insertion of up to three characters, starting at one of the first
					// three positions with a dash, triggers this; then every dash in the text is
					// removed, not just the typed one.
					if (start < 3 && count < 4 && s.charAt(start) == '-') {
						String homefone = s.toString();
						String replace_str = homefone.replace("-", "");
						// setText fires this watcher again with before equal to the old, nonempty
						// length, so the before == 0 guard keeps it from re-entering.
						homephone.setText(replace_str);

						// setText moves the cursor, so it is put back at the end of the text.
						int pos = homephone.length();

					Selection.setSelection(homephone.getText(), pos);
					}

				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				if (count > 0)
					Toast.makeText(LandLineCustomerForm.this,
							"removing : after " + after + " start " + start,
							10).show();

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

	}

	private void instl_billingaddrchecking(View obj) {
		// if addr-same checkbox is 'On' then check if the data is already
		// changed
		String s = (String) obj.getTag();
		
		CheckBox cb_same_billing = (CheckBox) m_ScrollView
				.findViewWithTag("labeladdr_same_check");
		// Tags
		String installationAddress = "inst_addr_hno~inst_addr_vill~inst_addr_city~inst_addr_state~inst_addr_district~inst_main_locality~inst_sub_locality~inst_exchange_code~INSTAL_ADDR_PINCODE~inst_category";
		// if tag is a field of the installation address then compare it with the billing data
		if (installationAddress.contains(s)) {
			if (cb_same_billing != null) {
				if (cb_same_billing.isChecked()) {
					// A field with no stored billing value gives null here, which never equals the
					// current value, so the box is unchecked.
					if (!getValue(s).equals(m_hmap_istbilling.get(s))) {
						cb_same_billing.setChecked(false);
					}
				}
			}
		}

	}
	public boolean eMailValidation(String emailstring) {
		Pattern emailPattern = Pattern
				.compile("^[a-zA-Z]{1}[a-zA-Z0-9_.]+[a-zA-Z0-9]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,4}$");
		Matcher emailMatcher = emailPattern.matcher(emailstring);
		return emailMatcher.matches();
	}
	public boolean PANCARD_Validation(String PANCARD) {
		Pattern PANCARDPattern = Pattern
				.compile("^[A-Za-z]{5}[0-9]{4}[A-Za-z]{1}$");
		Matcher PANCARDMatcher = PANCARDPattern.matcher(PANCARD);
		return PANCARDMatcher.matches();
	}
	public boolean Aadharr_Validation(String aadharnumber) {
		Pattern aadharnumberPattern = Pattern
				.compile("(^[2-9]{1})([0-9]{0,11})$");
		Matcher aadharnumberMatcher = aadharnumberPattern.matcher(aadharnumber);
		return aadharnumberMatcher.matches();
	}

}
