package com.ixvofen.uniserve_sanchar_aadhaar;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AppSettings;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.TemplateManager;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.XMLParser;
import com.morpho.capture.AuthBfdCap;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Builds and fills a form from template action items, using views found by tag.
 */
public class CustomerForm extends Activity implements ITaskCompleteListener,
		AuthBfdCap {

	String m_strTemplateKey;
	/**
	 * Action items per template key, kept in insertion order.
	 */
	LinkedHashMap<String, ArrayList<TemplateManager.ActionItems>> m_hshActionItems;
	LinearLayout.LayoutParams layoutParams;

	AppSettings m_appSettings;

	/**
	 * m_ScrollView holds the form fields and data headers; m_ScrollView1 holds the collapsible
	 * image headers.
	 */
	LinearLayout m_ScrollView, m_ScrollView1;

	String m_strState;
	View.OnFocusChangeListener focusListenerInstance;

	public void setValueEmpty(String strPropField, String strPropertyValue) {
		try {
			View textView = (View) m_ScrollView.findViewWithTag(strPropField);
			if (textView != null) {
				// The order of these checks matters: AutoCompleteTextView extends EditText, and
				// EditText and CheckBox both extend TextView, so a wider type tested earlier would
				// catch the narrower views.
				if (textView instanceof AutoCompleteTextView) {
					((AutoCompleteTextView) textView)
							.setText(strPropertyValue);
				} else if (textView instanceof EditText) {
					((EditText) textView).setText(strPropertyValue);
				} else if (textView instanceof CheckBox) {

					// A CheckBox is only ever checked here, never unchecked, so any value other
					// than "true" leaves its current state.
					if (!strPropertyValue.equals("")
							&& strPropertyValue.equalsIgnoreCase("true")) {
						((CheckBox) textView).setChecked(true);
					}
				} else if (textView instanceof TextView) {
					((TextView) textView).setText(strPropertyValue);
				}
				// Fires the shared focus listener as if the field had just lost focus, so its
				// handling runs for values set in code too.
				this.focusListenerInstance.onFocusChange(textView, false);
			}
		} catch (Exception ex) {
			Log.e("Exception in getValue", ex.getMessage());
		}
	}

	private void createImageHeader(final String strName) {
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		params.leftMargin = 0;
		params.topMargin = 0;
		params.bottomMargin = 10;
		params.width = LayoutParams.MATCH_PARENT;
		params.height = LayoutParams.WRAP_CONTENT;

		LinearLayout linearimg_arrow = new LinearLayout(getApplicationContext());
		linearimg_arrow.setPadding(15, 5, 0, 5);
		linearimg_arrow.setLayoutParams(params);

		linearimg_arrow.setBackgroundColor(Color.LTGRAY);// lightgrey

		m_ScrollView1.addView(linearimg_arrow);

		final ImageView iv_header1 = new ImageView(getApplicationContext());
		iv_header1.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		iv_header1.setImageResource(R.drawable.right_arrow);
		iv_header1.setPadding(0, 5, 0, 0);
		linearimg_arrow.addView(iv_header1);

		TextView tvlabeltext = new TextView(getApplicationContext());
		tvlabeltext.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		tvlabeltext.setText(strName);
		tvlabeltext.setTextColor(Color.BLACK);
		tvlabeltext.setPadding(15, 0, 0, 0);
		tvlabeltext.setTextSize(18);
		tvlabeltext.setTypeface(null, Typeface.BOLD);
		linearimg_arrow.addView(tvlabeltext);

		// toggles the section tagged with the header name
		linearimg_arrow.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Looks up the section by the header text, so the section must carry the same tag.
				// A right arrow marks it collapsed and a down arrow marks it expanded.
				View layout1 = m_ScrollView1.findViewWithTag(strName);
				if (layout1 != null) {
					if (layout1.getVisibility() == View.VISIBLE) {
						layout1.setVisibility(View.GONE);
						iv_header1.setImageResource(R.drawable.right_arrow);
						iv_header1.setPadding(0, 5, 0, 0);
					} else {
						layout1.setVisibility(View.VISIBLE);
						iv_header1.setImageResource(R.drawable.down_arrow);
						iv_header1.setPadding(0, 5, 0, 0);
					}
				}
			}
		});
	}

	private void createDataHeader(String strHeader) {
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		params.leftMargin = 0;
		params.topMargin = 10;
		params.bottomMargin = 10;
		params.width = LayoutParams.MATCH_PARENT;
		params.height = LayoutParams.WRAP_CONTENT;

		LinearLayout linearimg_arrow = new LinearLayout(getApplicationContext());
		linearimg_arrow.setPadding(15, 5, 0, 5);
		linearimg_arrow.setLayoutParams(params);

		linearimg_arrow.setBackgroundColor(Color.LTGRAY);

		// Tagged with its own text so the row can be found by header name.
		linearimg_arrow.setTag(strHeader);
		// The shared layoutParams passed here replace the params set on this row above.
		m_ScrollView.addView(linearimg_arrow, layoutParams);

		ImageView iv_header = new ImageView(getApplicationContext());
		LinearLayout.LayoutParams paramsl = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		iv_header.setImageResource(R.drawable.down_arrow);
		iv_header.setPadding(0, 5, 0, 0);
		paramsl.gravity = Gravity.CENTER;
		iv_header.setLayoutParams(paramsl);
		linearimg_arrow.addView(iv_header);

		TextView tvlabeltext = new TextView(getApplicationContext());
		LinearLayout.LayoutParams paramsv = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tvlabeltext.setText(strHeader);
		tvlabeltext.setTextColor(Color.BLACK);
		tvlabeltext.setPadding(15, 0, 0, 0);
		tvlabeltext.setTextSize(18);
		tvlabeltext.setTypeface(null, Typeface.BOLD);
		paramsl.gravity = Gravity.CENTER;
		tvlabeltext.setLayoutParams(paramsv);
		linearimg_arrow.addView(tvlabeltext);
	}

	private void createSubHeader(String strHeadername, String strPropertyName) {

		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		params.leftMargin = 0;
		params.topMargin = 0;
		params.bottomMargin = 10;
		params.width = LayoutParams.MATCH_PARENT;
		params.height = LayoutParams.WRAP_CONTENT;

		LinearLayout linearLabel = new LinearLayout(getApplicationContext());
		// Tagged as "label" plus the property name, so for property "Email" the tag is
		// "labelEmail".
		linearLabel.setTag("label" + strPropertyName);
		linearLabel.setPadding(10, 5, 0, 5);
		linearLabel.setLayoutParams(params);
		linearLabel.setBackgroundColor(Color.WHITE);
		m_ScrollView.addView(linearLabel);

		TextView tvlabeltext = new TextView(getApplicationContext());
		tvlabeltext.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		tvlabeltext.setText(strHeadername);
		tvlabeltext.setTextColor(Color.BLACK);
		tvlabeltext.setPadding(10, 0, 0, 0);
		tvlabeltext.setTextSize(18);
		tvlabeltext.setTypeface(null, Typeface.BOLD);
		linearLabel.addView(tvlabeltext);
	}

	public void CreateAsSavedForm(String strTemplateKey) {
		// An unknown template key does nothing. Items are applied in list order, so later setValue
		// items for the same field overwrite earlier ones.
		if (this.m_hshActionItems.containsKey(strTemplateKey)) {
			ArrayList<TemplateManager.ActionItems> arrAction = this.m_hshActionItems
					.get(strTemplateKey);
			int arrAction_Size = arrAction.size();
			for (int cnt = 0; cnt < arrAction_Size; cnt++) {
				TemplateManager.ActionItems actionItems = (TemplateManager.ActionItems) arrAction
						.get(cnt);
				// A scanner, bio or camera item marks its whole field group optional only when the
				// property is "optional" and the value is "true".
				if (actionItems.strType.equalsIgnoreCase("scanner")
						&& (actionItems.strProperty.equalsIgnoreCase("optional"))
						&& (actionItems.strPropertyValue
								.equalsIgnoreCase("true"))) {
					MakeFieldsOptional(TemplateManager.getScannerFields());
				} else if (actionItems.strType.equalsIgnoreCase("bio")
						&& (actionItems.strProperty.equalsIgnoreCase("optional"))
						&& (actionItems.strPropertyValue
								.equalsIgnoreCase("true"))) {
					MakeFieldsOptional(TemplateManager.getBiometricFields());
				} else if (actionItems.strType.equalsIgnoreCase("camera")
						&& (actionItems.strProperty.equalsIgnoreCase("optional"))
						&& (actionItems.strPropertyValue
								.equalsIgnoreCase("true"))) {
					MakeFieldsOptional(TemplateManager.getCameraFields());
				} else {
					if (actionItems.strType.equalsIgnoreCase("combo")
							&& (actionItems.strProperty
									.equalsIgnoreCase("setValue"))) {
						String strPropFieldTemp = TemplateManager
								.getPropertyField(actionItems.strID,
										this.m_strTemplateKey);
						View propertyField = (View) this.m_ScrollView
								.findViewWithTag(strPropFieldTemp);
						if (propertyField != null) {
							// The cast throws ClassCastException if the tagged view is not an
							// AutoCompleteTextView.
							AutoCompleteTextView words = (AutoCompleteTextView) propertyField;
							// Clears the dropdown selection and the text before setting the new
							// value. The value is trimmed here, unlike the textfield branch below.
							words.clearListSelection();
							words.setText("");
							words.setText(actionItems.strPropertyValue.trim());
							// A strEditable of "true" disables the field; any other value leaves
							// it enabled.
							if (actionItems.strEditable
									.equalsIgnoreCase("true")) {
								words.setEnabled(false);
							}
							this.focusListenerInstance.onFocusChange(
									propertyField, false);
						}
					} else if (actionItems.strType
							.equalsIgnoreCase("textfield")
							&& (actionItems.strProperty
									.equalsIgnoreCase("setValue"))) {
						String strPropFieldTemp = TemplateManager
								.getPropertyField(actionItems.strID,
										this.m_strTemplateKey);
						View propertyField = (View) this.m_ScrollView
								.findViewWithTag(strPropFieldTemp);
						if (propertyField != null) {
							// The cast throws ClassCastException if the tagged view is not an
							// EditText.
							EditText words = (EditText) propertyField;
							words.setText(actionItems.strPropertyValue);
							if (actionItems.strEditable
									.equalsIgnoreCase("true")) {
								words.setEnabled(false);
							}
							this.focusListenerInstance.onFocusChange(
									propertyField, false);
						}
					}
				}
			}
		}
	}

	public HashMap<String, String> ParseXml(File strFile) {
		XMLParser xmlParserAttributes = new XMLParser(getApplicationContext());
		String xmlInstitude = xmlParserAttributes.Getxml(strFile);
		Document docAttrs = xmlParserAttributes
				.getDomElement(xmlInstitude);

		NodeList nlOrganization = docAttrs.getElementsByTagName("Properties");
		int cntOrganization = nlOrganization.getLength();
		HashMap<String, String> lstValues = new HashMap<String, String>();

		for (int cnt = 0; cnt < cntOrganization; cnt++) {
			Element e1 = (Element) nlOrganization.item(cnt);
			String strKey = xmlParserAttributes.getValue(e1, "PropertyName");
			String strValue = xmlParserAttributes.getValue(e1, "PropertyValue");
			// Maps PropertyName to PropertyValue; a repeated PropertyName keeps the last value
			// read.
			lstValues.put(strKey, strValue);
		}
		return lstValues;
	}

	public HashMap<String, String> ParseRequired(File strFile) {
		XMLParser xmlParserAttributes = new XMLParser(getApplicationContext());
		String xmlInstitude = xmlParserAttributes.Getxml(strFile);
		Document docAttrs = xmlParserAttributes
				.getDomElement(xmlInstitude);

		NodeList nlOrganization = docAttrs.getElementsByTagName("Properties");
		int cntOrganization = nlOrganization.getLength();
		HashMap<String, String> lstRequired = new HashMap<String, String>();

		for (int cnt = 0; cnt < cntOrganization; cnt++) {
			Element e1 = (Element) nlOrganization.item(cnt);
			String strKey = xmlParserAttributes.getValue(e1, "PropertyName");
			String strValue = xmlParserAttributes
					.getValue(e1, "RequiredField");
			// Maps PropertyName to its RequiredField text; a repeated PropertyName keeps the last
			// value read.
			lstRequired.put(strKey, strValue);
		}
		return lstRequired;
	}

	public void PlaceStaticValues() {
		String strStateTag = TemplateManager.getPropertyField("State");

		View propertyField = (View) this.m_ScrollView
				.findViewWithTag(strStateTag);
		if ((propertyField instanceof EditText)) {
			// The field is filled only when the stored state is non-null and non-empty.
			if ((this.m_strState != null)
					&& (!this.m_strState.equalsIgnoreCase(""))) {
				((EditText) propertyField).setText(this.m_strState);
				this.focusListenerInstance
						.onFocusChange(propertyField, false);
			}
		} else if ((propertyField instanceof AutoCompleteTextView)
				&& (this.m_strState != null)
				&& (!this.m_strState.equalsIgnoreCase(""))) {
			((AutoCompleteTextView) propertyField)
					.setText(this.m_strState);
			this.focusListenerInstance.onFocusChange(
					propertyField, false);
		}
	}

	public void langSwitch() {
		// configured app language
		String lang = m_appSettings.getAppSetting("CONFIG LANGUAGE");

		// French maps to "fr" and Swahili to "sw"; any other setting uses an empty language code.
		if (lang.equalsIgnoreCase("French")) {
			Locale("fr", lang);
		} else if (lang.equalsIgnoreCase("Swahili")) {
			Locale("sw", lang);
		} else {
			Locale("", lang);
		}
	}

	@SuppressWarnings("deprecation")
	public void Locale(String strLang, String strLangName) {
		Locale locale = new Locale(strLang);
		// Sets the process default and updates the base context resources, so strings loaded after
		// this call use the new locale.
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		getBaseContext().getResources().updateConfiguration(
				config,
				getBaseContext().getResources().getDisplayMetrics());
	}


	public boolean eMailValidation(String emailstring) {
		Pattern emailPattern = Pattern
				.compile("^[a-zA-Z0-9_.]+[a-zA-Z0-9]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,4}$");
		Matcher emailMatcher = emailPattern.matcher(emailstring);
		return emailMatcher.matches();
	}

	public boolean PANCARD_Validation(String pancardstring) {

		// pancard Number Validation
		Pattern pancardPattern = Pattern.compile("^[A-Za-z]{5}[0-9]{4}[A-Za-z]{1}$");
		Matcher pancardMatcher = pancardPattern.matcher(pancardstring);
		return pancardMatcher.matches();
	}
}
