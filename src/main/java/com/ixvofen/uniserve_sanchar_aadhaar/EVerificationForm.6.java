package com.ixvofen.uniserve_sanchar_aadhaar;
import SecuGen.FDxSDKPro.SGFingerPresentEvent;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AppSettings;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AuditLog;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.TemplateManager;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.XMLParser;
import com.mantra.mfs100.MFS100Event;
import com.morpho.capture.AuthBfdCap;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class EVerificationForm extends Activity implements ITaskCompleteListener, AuthBfdCap,
		SGFingerPresentEvent, Thread.UncaughtExceptionHandler, MFS100Event {
	String m_strURL;
	String m_strTemplateKey;
	String m_strState;
	
	TabHost m_TabHost;
	Typeface m_TypeaFace_Light;
	AppSettings m_appSettings;
	LinearLayout m_ScrollView;
	LinearLayout m_ScrollView1;
	LinearLayout.LayoutParams layoutParams;

	int m_nCase;
	String m_strType;
	LinkedHashMap<String, LinkedHashMap<String, String>>m_hshComFieldsData;

	LinearLayout ll_attahPOA,ll_attachPOI;

	String m_strImage_optional;
	HashMap<String, String> m_hsh_CusData;
	LinkedHashMap<String, ArrayList<TemplateManager.ActionItems>> m_hshActionItems;

	HashMap<String, Integer> m_hshFieldMaxLength;
	HashMap<String, Integer> m_hshFieldMinLength;
	HashMap<String, String> m_hshMinLengthMsg;
	List<String> m_lstMandatoryImages;
	View.OnFocusChangeListener focusListenerInstance;

	public void Get_TariffPlans(){
		try {

			String strName = "Dashboard", strMethod = "GetIndexTemplate";
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("CAF_NO", "CAF002");
			jsonObject.put("CAF_TYPE", "M_PRE_EKYC");
			jsonObject.put("MOB_NO", "9000000000");
			jsonObject.put("CAF_TYPE", "M_PRE_EKYC");
			jsonObject.put("SSA_CODE", m_appSettings.getAppSetting("SSACode"));
			jsonObject.put("DB_LINK", m_appSettings.getAppSetting("DBLink"));
			jsonObject.put("BO_DBLink",	m_appSettings.getAppSetting("BODbLink"));
			jsonObject.put("CIRCLE_CODE",m_appSettings.getAppSetting("CircleCode"));
			jsonObject.put("USER_ID", m_appSettings.getAppSetting("UserId"));
			jsonObject.put("USER_FLAG",m_appSettings.getAppSetting("UserFlag"));
			jsonObject.put("SOURCE", "M");
			jsonObject.put("SSCODE", m_appSettings.getAppSetting("UserId"));

			String url = this.m_strURL+ "/bsnl/OnboardIntegrationService/getTariffPlans";
			String jsonval = jsonObject.toString();

			AuditLog.AuditLogWriter(
					m_appSettings.getAppSetting("userName"), strName,
					strMethod, "URL : " + url);
			setupTask(new String[] { "28", url, jsonval });
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
	public void Get_Receipt_No(){
		try {
			JSONObject jsonObject;

			jsonObject = new JSONObject();
			LinkedHashMap<String, String> hashMapType = m_hshComFieldsData
					.get("connection_type");

			jsonObject.put("USER_ID", m_appSettings.getAppSetting("UserId"));
			jsonObject.put("USER_TYPE", m_appSettings.getAppSetting("UserFlag"));
			jsonObject.put("CIRCLE_CODE",m_appSettings.getAppSetting("CircleCode"));
			jsonObject.put("USER_FLAG", m_appSettings.getAppSetting("UserFlag"));

			if (!m_strType.equalsIgnoreCase("")) {
				jsonObject.put("CONNECTION_TYPE", hashMapType.get(m_strType));
			} else {
				jsonObject.put("CONNECTION_TYPE", hashMapType.get("PREPAID"));
			}
			jsonObject.put("DB_LINK", m_appSettings.getAppSetting("DBLink"));
			jsonObject.put("BO_DBLink",	m_appSettings.getAppSetting("BODbLink"));
			jsonObject.put("SOURCE", "M");

			String url = this.m_strURL
					+ "/bsnl/OnboardIntegrationService/getReceiptSeqNumber";
			String jsonval = jsonObject.toString();

			AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"),
					"Get Receipt NO","GetPendingCAFS","URL : "+url);
			setupTask(new String[] {"22",url,jsonval});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void Validate_CAF_Number(){
		try{
			JSONObject jsonObject;

			jsonObject = new JSONObject();

			jsonObject.put("USER_ID", m_appSettings.getAppSetting("UserId"));
			jsonObject.put("USER_TYPE", m_appSettings.getAppSetting("UserFlag"));
			jsonObject.put("CIRCLE", m_appSettings.getAppSetting("CircleCode"));
			jsonObject.put("DB_LINK", m_appSettings.getAppSetting("DBLink"));
			jsonObject.put("BO_DBLink",	m_appSettings.getAppSetting("BODbLink"));
			jsonObject.put("SOURCE", "M");
			jsonObject.put("CAF_NO", getValue("caf_no"));

			String url = this.m_strURL
					+ "/bsnl/OnboardIntegrationService/validateCAFNo";
			String jsonval = jsonObject.toString();

			AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"),
					"Get Receipt NO","GetPendingCAFS","URL : "+url);
			setupTask(new String[] {"24",url,jsonval});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void setupTabHost() {
		m_TabHost = (TabHost) findViewById(android.R.id.tabhost);
		m_TabHost.setup();
	}

	private View createIndicatorView(TabHost tabHost, CharSequence label,
			Drawable icon) {
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View tabIndicator = inflater.inflate(R.layout.tab_indicator,
				tabHost.getTabWidget(), // tab widget is the parent
				false);

		final TextView tv = (TextView) tabIndicator.findViewById(R.id.title);
		tv.setTextColor(getResources().getColorStateList(
				R.drawable.tab_text_color));
		tv.setText(label);
		tv.setTypeface(m_TypeaFace_Light);
		final ImageView iconView = (ImageView) tabIndicator
				.findViewById(R.id.icon);
		iconView.setImageDrawable(icon);

		return tabIndicator;
	}
	
	public void EKYC_Auth(){
		try{
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("uid",m_hsh_CusData.get("Aadhar Number"));
			jsonObject.put("name",m_hsh_CusData.get("Name"));
			jsonObject.put("methodName","demoAuth");

			String url = "http://192.168.6.161:8010/Onboard_eKYC/uidAuthHandler.do?reqData=";
			String jsonval = jsonObject.toString();


			setupTask(new String[] {"19",url,jsonval});

		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
	/** if selected document POA is same,hide POA vise versa **/
	public void POA_and_POIimagevalidation(boolean isPOA){
		LinearLayout llPOAmsg=(LinearLayout)findViewById(R.id.ll_proofOfAddress);
		TextView tv_POIMessage=(TextView)findViewById(R.id.tv_poi);
		TextView tv=(TextView)ll_attachPOI.findViewWithTag("labelPOI");
		m_strImage_optional=m_appSettings.getAppSetting(
				"Mobile_ImageShow_Flag");
		if(m_nCase==1){
			if(!m_strImage_optional.equalsIgnoreCase("0")){
				if(isPOA){
					llPOAmsg.setVisibility(View.GONE);
					ll_attahPOA.setVisibility(View.GONE);
					tv_POIMessage.setText(
							getString(R.string.tv_POIpoa));
					tv.setText("POI/POA *");
					/** remove POA from mandatory images **/
					if(m_lstMandatoryImages.contains("POA")){
						m_lstMandatoryImages.remove("POA");
					}
				}else{
					llPOAmsg.setVisibility(View.VISIBLE);
					ll_attahPOA.setVisibility(View.VISIBLE);
					tv_POIMessage.setText(
							getString(R.string.tv_POI));
					tv.setText("POI *");
					if(!m_lstMandatoryImages.contains("POA")){
						m_lstMandatoryImages.add("POA");
					}
				}
			}
		}

	}

	/** Copies the POI number into the POA number field **/
	public void Autopopulate_POAInfo(String item){
		String proofNo=getValue("poi_number");
		if(!proofNo.equalsIgnoreCase("")) {
			if(item.equalsIgnoreCase("Passport")){
				View poa_number=m_ScrollView.findViewWithTag("poa_number");
				if(poa_number!=null){
					((EditText) poa_number).setFilters(getRegExpfilter1("^[a-zA-Z0-9]+$",15));
					m_hshFieldMaxLength.put("poa_number", 15);
					m_hshFieldMinLength.put("poa_number", 1);
					m_hshMinLengthMsg.put("poa_number", "value should not be less than 1");
				}
			}
			setValueEnabled("poa_number",proofNo);
			/** hide poa if document is same as proof of address **/
			POA_and_POIimagevalidation(true);
		}
	}
	public void setValueEmpty(String a,String v) {
		try {
			View viewById = m_ScrollView.findViewWithTag(a);
			if (viewById != null) {

				if (viewById instanceof AutoCompleteTextView) {
					((AutoCompleteTextView) viewById).setText(v);
				} else if (viewById instanceof EditText) {
					((EditText) viewById).setText(v);
				} else if (viewById instanceof CheckBox) {
					if (!v.equals("") && v.equalsIgnoreCase("true")) {
						((CheckBox) viewById).setChecked(true);
					}
				} else if (viewById instanceof TextView) {
					((TextView) viewById).setText(v);
				}
				focusListenerInstance.onFocusChange(viewById, false);
			}

		} catch (Exception ex) {

			Log.e("Exception in getValue", ex.getMessage());
		}
	}

	public void setValueEmptyAndEnable(String a,String v) {
		try {
			View viewById = m_ScrollView.findViewWithTag(a);
			if (viewById != null) {
				viewById.setEnabled(true);
				if (viewById instanceof AutoCompleteTextView) {
					((AutoCompleteTextView) viewById).setText(v);
				} else if (viewById instanceof EditText) {
					((EditText) viewById).setText(v);
				} else if (viewById instanceof CheckBox) {
					if (!v.equals("") && v.equalsIgnoreCase("true")) {
						((CheckBox) viewById).setChecked(true);
					}
				} else if (viewById instanceof TextView) {
					((TextView) viewById).setText(v);
				}
				focusListenerInstance.onFocusChange(viewById, false);
			}

		} catch (Exception ex) {

			Log.e("Exception in getValue", ex.getMessage());
		}
	}

	private void createImageHeader(final String strName) {
		LinearLayout.LayoutParams LP_MATCH_WRAP = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		LP_MATCH_WRAP.leftMargin = 0;
		LP_MATCH_WRAP.topMargin = 0;
		LP_MATCH_WRAP.bottomMargin = 10;
		LP_MATCH_WRAP.width = LinearLayout.LayoutParams.MATCH_PARENT;
		LP_MATCH_WRAP.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		final LinearLayout header = new LinearLayout(this.getApplicationContext());
		header.setPadding(15, 5, 0, 5);
		header.setLayoutParams(LP_MATCH_WRAP);
		header.setBackgroundColor(Color.LTGRAY);
		m_ScrollView1.addView(header);
		final ImageView iv_header1 = new ImageView(this.getApplicationContext());
		LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		iv_header1.setLayoutParams(imgParams);
		iv_header1.setImageResource(R.drawable.right_arrow);
		iv_header1.setPadding(0, 5, 0, 0);
		header.addView(iv_header1);

		final TextView tv = new TextView(this.getApplicationContext());
		LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		tv.setLayoutParams(tvParams);
		tv.setText(strName);
		tv.setTextColor(Color.BLACK);
		tv.setPadding(15, 0, 0, 0);
		tv.setTextSize(18);
		tv.setTypeface(null, Typeface.BOLD);
		header.addView(tv);
		header.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				View ll = m_ScrollView1.findViewWithTag(strName);
				if (ll != null) {
					if (ll.getVisibility() == View.VISIBLE) {
						ll.setVisibility(View.GONE);
						iv_header1.setImageResource(R.drawable.right_arrow);
						iv_header1.setPadding(0, 5, 0, 0);
					} else {
						ll.setVisibility(View.VISIBLE);
						iv_header1.setImageResource(R.drawable.down_arrow);
						iv_header1.setPadding(0, 5, 0, 0);
					}
				}
			}

		});
	}

	private void createDataHeader(final String strName) {
		LinearLayout.LayoutParams LP_MATCH_WRAP = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		LP_MATCH_WRAP.leftMargin = 0;
		LP_MATCH_WRAP.topMargin = 10;
		LP_MATCH_WRAP.bottomMargin = 10;
		LP_MATCH_WRAP.width = LinearLayout.LayoutParams.MATCH_PARENT;
		LP_MATCH_WRAP.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		final LinearLayout header = new LinearLayout(this.getApplicationContext());
		header.setPadding(15, 5, 0, 5);
		header.setLayoutParams(LP_MATCH_WRAP);
		header.setBackgroundColor(Color.LTGRAY);
		header.setTag(strName);
		m_ScrollView.addView(header, layoutParams);
		final ImageView iv = new ImageView(this.getApplicationContext());
		final LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		iv.setImageResource(R.drawable.down_arrow);
		iv.setPadding(0, 5, 0, 0);
		imgParams.gravity = Gravity.CENTER;
		iv.setLayoutParams(imgParams);
		header.addView(iv);

		final TextView tv = new TextView(this.getApplicationContext());
		final LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		tv.setText(strName);
		tv.setTextColor(Color.BLACK);
		tv.setPadding(15, 0, 0, 0);
		tv.setTextSize(18);
		tv.setTypeface(null, android.graphics.Typeface.BOLD);
		imgParams.gravity = Gravity.CENTER;
		tv.setLayoutParams(tvParams);
		header.addView(tv);

	}

	private void createSubHeader(final String strName, final String strkey) {
		LinearLayout.LayoutParams LP_MATCH_WRAP = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		LP_MATCH_WRAP.leftMargin = 0;
		LP_MATCH_WRAP.topMargin = 0;
		LP_MATCH_WRAP.bottomMargin = 10;
		LP_MATCH_WRAP.width = LinearLayout.LayoutParams.MATCH_PARENT;
		LP_MATCH_WRAP.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		final LinearLayout header = new LinearLayout(this.getApplicationContext());
		header.setTag("label" + strkey);
		header.setPadding(10, 5, 0, 5);
		header.setLayoutParams(LP_MATCH_WRAP);
		header.setBackgroundColor(Color.WHITE);
		m_ScrollView.addView(header);

		final TextView tv = new TextView(this.getApplicationContext());
		final LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		tv.setLayoutParams(tvParams);
		tv.setText(strName);
		tv.setTextColor(Color.BLACK);
		tv.setPadding(10, 0, 0, 0);
		tv.setTextSize(18);
		tv.setTypeface(null, android.graphics.Typeface.BOLD);
		header.addView(tv);

	}
	
	public void CreateAsSavedForm(String strTabName) {

		if (m_hshActionItems.containsKey(strTabName)) {
			ArrayList<TemplateManager.ActionItems> lstActionItems = m_hshActionItems
					.get(strTabName);
			int iIndex, iCount = lstActionItems.size();
			for (iIndex = 0; iIndex < iCount; iIndex++) {

				TemplateManager.ActionItems actionItems = lstActionItems.get(iIndex);
				if (actionItems.strType.equalsIgnoreCase("scanner")
						&& actionItems.strProperty.equalsIgnoreCase("optional")
						&& actionItems.strPropertyValue
								.equalsIgnoreCase("true")) {

					List<String> lstFields = TemplateManager.getScannerFields();
					this.MakeFieldsOptional(lstFields);
				} else if (actionItems.strType.equalsIgnoreCase("bio")
						&& actionItems.strProperty.equalsIgnoreCase("optional")
						&& actionItems.strPropertyValue
								.equalsIgnoreCase("true")) {

					List<String> lstFields = TemplateManager
							.getBiometricFields();
					this.MakeFieldsOptional(lstFields);
				} else if (actionItems.strType.equalsIgnoreCase("camera")
						&& actionItems.strProperty.equalsIgnoreCase("optional")
						&& actionItems.strPropertyValue
								.equalsIgnoreCase("true")) {

					List<String> lstFields = TemplateManager.getCameraFields();
					this.MakeFieldsOptional(lstFields);

				} else if (actionItems.strType.equalsIgnoreCase("combo")
						&& actionItems.strProperty.equalsIgnoreCase("setValue")) {

					String strField = TemplateManager.getPropertyField(
							actionItems.strID, this.m_strTemplateKey);

					View view = m_ScrollView.findViewWithTag(strField);

					if (view != null) {
						AutoCompleteTextView actv = (AutoCompleteTextView) view;
						actv.clearListSelection();
						actv.setText("");
						actv.setText(actionItems.strPropertyValue.trim());
						if (actionItems.strEditable.equalsIgnoreCase("true")) {
							actv.setEnabled(false);
						}
						focusListenerInstance.onFocusChange(view, false);
					}

				} else if (actionItems.strType.equalsIgnoreCase("textfield")
						&& actionItems.strProperty.equalsIgnoreCase("setValue")) {

					String strField = TemplateManager.getPropertyField(
							actionItems.strID, this.m_strTemplateKey);

					View view = m_ScrollView.findViewWithTag(strField);

					if (view != null) {

						EditText etText = (EditText) view;
						etText.setText(actionItems.strPropertyValue);
						if (actionItems.strEditable.equalsIgnoreCase("true")) {
							etText.setEnabled(false);
						}
						focusListenerInstance.onFocusChange(view, false);
					}

				}

			}
		}

	}
	
	public void PlaceStaticValues() {
		String strField = TemplateManager.getPropertyField("State");

		View viewState = m_ScrollView.findViewWithTag(strField);

		if (viewState instanceof EditText) {
			if (m_strState != null && !m_strState.equalsIgnoreCase("")) {
				((EditText) viewState).setText(m_strState);
				focusListenerInstance.onFocusChange(viewState, false);
			}
		} else if (viewState instanceof AutoCompleteTextView) {
			if (m_strState != null && !m_strState.equalsIgnoreCase("")) {
				((AutoCompleteTextView) viewState).setText(m_strState);
				focusListenerInstance.onFocusChange(viewState, false);
			}
		}

	}
	public HashMap<String,String> ParseXml(File file) {
		XMLParser parser = new XMLParser(getApplicationContext());
		String xml = parser.Getxml(file);

		Document doc = parser.getDomElement(xml);
		NodeList nl;
		int i;
		nl = doc.getElementsByTagName("Properties");
		int nLength = nl.getLength();
		HashMap<String,String>hsh=new HashMap<String, String>();
		for (i = 0; i < nLength; i++) {
			Element e = (Element) nl.item(i);

			hsh.put(parser.getValue(e, "PropertyName"),
					parser.getValue(e, "PropertyValue"));

		}
		return hsh;
	}

	public HashMap<String,String> ParseRequired(File file) {
		XMLParser parser = new XMLParser(getApplicationContext());
		String xml = parser.Getxml(file);

		Document doc = parser.getDomElement(xml);
		NodeList nl;
		int i;
		nl = doc.getElementsByTagName("Properties");
		int nLength = nl.getLength();
		HashMap<String,String>hsh=new HashMap<String, String>();
		for (i = 0; i < nLength; i++) {
			Element e = (Element) nl.item(i);

			hsh.put(parser.getValue(e, "PropertyName"),
					parser.getValue(e, "RequiredField"));

		}
		return hsh;
	}


	public void langSwitch() {
		String strLang = m_appSettings.getAppSetting("CONFIG LANGUAGE");
		String lang="";
		if(strLang.equalsIgnoreCase("French")) {
			lang="fr";
		}else if(strLang.equalsIgnoreCase("Swahili")){
			lang="sw";
		}else if(strLang.equalsIgnoreCase("Hindi")){
			lang="hi";
		}else{
			lang="";
		}
		Locale(lang, strLang);

	}

	public void Locale(final String lang1, final  String lang2) {

		Locale locale = new Locale(lang1);
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;

		getBaseContext().getResources().updateConfiguration(
				config,
				getBaseContext().getResources()
						.getDisplayMetrics());

	}
	public boolean eMailValidation(String emailstring){
		Pattern emailPattern = Pattern // Regex for a valid email address
				.compile("^[a-zA-Z0-9_.]+[a-zA-Z0-9]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,4}$");
		Matcher matcher = emailPattern.matcher(emailstring);
		boolean returnValue = matcher.matches();
		return returnValue;
	}
	public boolean PANCARD_Validation(String panstring){
		Pattern Pancard=Pattern.compile("^[A-Za-z]{5}[0-9]{4}[A-Za-z]{1}$");
		Matcher matchPAN=Pancard.matcher(panstring);
		boolean returnValue = matchPAN.matches();
		return returnValue;
	}


}
