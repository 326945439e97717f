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
import java.util.regex.Pattern;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class CustomerForm1_KYC extends Activity implements ITaskCompleteListener,
		MFS100Event,SGFingerPresentEvent,AuthBfdCap,Thread.UncaughtExceptionHandler {


	Typeface m_TypeaFace_Light;

	String m_strTemplateKey;

	LinearLayout.LayoutParams layoutParams;
	String m_strType;

	LinearLayout ll_attachPOA_back;
	LinearLayout ll_attachPOI;
	LinearLayout ll_attachPOI_back;
	LinearLayout ll_attahPOA;
	LinearLayout ll_lr_poa_back;
	LinearLayout ll_lr_poa_front;
	LinearLayout ll_lr_poi_back;
	LinearLayout ll_lr_poi_front;
	LinearLayout m_ScrollView;
	LinearLayout m_ScrollView1;
	AppSettings m_appSettings;
	LinkedHashMap<String, ArrayList<TemplateManager.ActionItems>> m_hshActionItems;
	LinkedHashMap<String, LinkedHashMap<String, String>> m_hshComFieldsData;
	HashMap<String, Integer> m_hshFieldMaxLength;
	HashMap<String, Integer> m_hshFieldMinLength;
	HashMap<String, String> m_hshMinLengthMsg;
	HashMap<String, String> m_hsh_CusData;
	List<String> m_lstMandatoryImages;
	String m_strURL;
	boolean ischeckPOI;
	int n_screen_count;
	int m_nCase;
	String m_strImage_optional;

    String m_strState;
	View.OnFocusChangeListener focusListenerInstance;


	
	public void Get_Receipt_No()
	{
		try
		{
			JSONObject obj = new JSONObject();
			LinkedHashMap<String, String> hshConType = m_hshComFieldsData
					.get("connection_type");
			obj.put("USER_ID", m_appSettings.getAppSetting("UserId"));
			obj.put("USER_TYPE", m_appSettings.getAppSetting("UserFlag"));
			obj.put("CIRCLE_CODE", m_appSettings.getAppSetting("CircleCode"));
			obj.put("USER_FLAG", m_appSettings.getAppSetting("UserFlag"));
			if (!m_strType.equalsIgnoreCase(""))
				obj.put("CONNECTION_TYPE", hshConType.get(m_strType));
			else
				obj.put("CONNECTION_TYPE", hshConType.get("PREPAID"));

			obj.put("DB_LINK", m_appSettings.getAppSetting("DBLink"));
			obj.put("BO_DBLink", m_appSettings.getAppSetting("BODbLink"));
			obj.put("SOURCE", "M");

			String[] taskParams = {
					"22",
					m_strURL + "/bsnl/OnboardIntegrationService/getReceiptSeqNumber",
					obj.toString() };

			AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "Get Receipt NO", "GetPendingCAFS", "URL : " + taskParams[1]);
			setupTask(taskParams);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void Validate_CAF_Number()
	{
		try
		{
			JSONObject obj = new JSONObject();
			obj.put("USER_ID", m_appSettings.getAppSetting("UserId"));
			obj.put("USER_TYPE", m_appSettings.getAppSetting("UserFlag"));
			obj.put("CIRCLE", m_appSettings.getAppSetting("CircleCode"));

			obj.put("DB_LINK", m_appSettings.getAppSetting("DBLink"));
			obj.put("BO_DBLink", m_appSettings.getAppSetting("BODbLink"));
			obj.put("SOURCE", "M");
			obj.put("CAF_NO", getValue("caf_no"));

			String[] taskParams = {"24",m_strURL + "/bsnl/OnboardIntegrationService/validateCAFNo",obj.toString() };
			AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "Get Receipt NO", "GetPendingCAFS", "URL : " + taskParams[1]);
			setupTask(taskParams);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private View createIndicatorView(TabHost tabHost, CharSequence label,
	        Drawable icon) {
	        LayoutInflater inflater = (LayoutInflater) this
	                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        final View tabIndicator = inflater.inflate(R.layout.tab_indicator,
	                tabHost.getTabWidget(), // tab widget is the parent
	                false);

	        final TextView title = (TextView) tabIndicator
	                .findViewById(R.id.title);
	        title.setTextColor(getResources().getColorStateList(
	                R.drawable.tab_text_color));
	        title.setText(label);
	        title.setTypeface(m_TypeaFace_Light);
	        final ImageView icon1 = (ImageView) tabIndicator
	                .findViewById(R.id.icon);
	        icon1.setImageDrawable(icon);

	        return tabIndicator;
	    }

	public void EKYC_Auth()
	{
		try {
			JSONObject obj=new JSONObject();
			obj.put("uid",m_hsh_CusData.get("Aadhar Number"));
			obj.put("name",m_hsh_CusData.get("Name"));
			obj.put("methodName","demoAuth");
			String[] taskParams = {"19","http://203.0.113.10:8010/Onboard_eKYC/uidAuthHandler.do?reqData=", obj.toString()};

			setupTask(taskParams);
	}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}


	public void POA_and_POIimagevalidation(boolean ischeckPOI)
	{
	   if(n_screen_count==6)
	   {

           LinearLayout ll_attachPOA=(LinearLayout)CustomerForm1_KYC.this.findViewById(R.id.ll_proofOfAddress);
           TextView poi_check= (TextView)this.findViewById(R.id.tv_poi);
           TextView labelPOI= (TextView)ll_attachPOI.findViewWithTag("labelPOI");
           m_strImage_optional=m_appSettings.getAppSetting("Mobile_ImageShow_Flag");

              this.ischeckPOI=ischeckPOI;
            if((m_nCase==1 || m_nCase==3)&& !m_strImage_optional.equalsIgnoreCase("0"))
           {
            	if(ischeckPOI)
            	  {
            		  ll_attachPOA.setVisibility(View.GONE);
            		  ll_attahPOA.setVisibility(View.GONE);
            		  //POI Front /POA Front
            		  poi_check.setText(getString(R.string.tv_POIpoa));
            		  labelPOI.setText("POI/POA *");
            		  if(m_lstMandatoryImages.contains("POA"))
            		  {
                  			 m_lstMandatoryImages.remove("POA");
            		  }
            		  ll_attachPOA_back.setVisibility(View.GONE);
            		  TextView labelPOI_back= (TextView)ll_attachPOI_back.findViewWithTag("labelPOIBack");
            		  labelPOI_back.setText("POI Back/POA Back *");
            		  if(m_lstMandatoryImages.contains("POABack"))
            		  {
                    	 m_lstMandatoryImages.remove("POABack");
            		  }
            	  }
                  else{
                	  ll_attachPOA.setVisibility(View.VISIBLE);
            		  ll_attahPOA.setVisibility(View.VISIBLE);
            		  //POI Front
            		  poi_check.setText(getString(R.string.tv_POI));
            		  labelPOI.setText("POI *");
            		  setTextMark(labelPOI, "POI", "*");
            		  if(!m_lstMandatoryImages.contains("POA"))
            		  {
            				m_lstMandatoryImages.add("POA");
            		  }
            		  ll_attachPOA_back.setVisibility(View.VISIBLE);
            		  TextView labelPOI_back= (TextView)ll_attachPOI_back.findViewWithTag("labelPOIBack");
            		  labelPOI_back.setText("POI Back *");
            		  if(!m_lstMandatoryImages.contains("POABack"))
               		  {
                       	 m_lstMandatoryImages.add("POABack");
               		  }
            	  }
            }
        }

	}
    
	public void LOC_REF_POA_and_POIimagevalidation(boolean ischeckPOI)
	{
        LinearLayout ll_attachPOA=(LinearLayout)CustomerForm1_KYC.this.findViewById(R.id.ll_lr_poa);
        TextView poi_check= (TextView)this.findViewById(R.id.tv_poi);
        TextView labelLOC_REF_POI= (TextView)ll_lr_poi_front.findViewWithTag("labelLOC_REF_POI");

          if(ischeckPOI)
          {
        		  ll_attachPOA.setVisibility(View.GONE);
        		  ll_lr_poa_front.setVisibility(View.GONE);
        		  //POI Front /POA Front
        		  poi_check.setText(getString(R.string.tv_POIpoa));
        		  labelLOC_REF_POI.setText("POI/POA *");
        		  if(m_lstMandatoryImages.contains("LOC_REF_POA"))
        		  {
              			 m_lstMandatoryImages.remove("LOC_REF_POA");
        		  }
        		  ll_lr_poa_back.setVisibility(View.GONE);
        		  TextView labelPOI_back= (TextView)ll_lr_poi_back.findViewWithTag("labelLOC_REF_POIBack");
        		  labelPOI_back.setText("POI Back/POA Back *");
        		  if(m_lstMandatoryImages.contains("LOC_REF_POABack"))
        		  {
                	 m_lstMandatoryImages.remove("LOC_REF_POABack");
        		  }
          }
          else{
        		  ll_attachPOA.setVisibility(View.VISIBLE);
        		  ll_lr_poa_front.setVisibility(View.VISIBLE);
        		  //POI Front
        		  poi_check.setText(getString(R.string.tv_POI));
        		  labelLOC_REF_POI.setText("POI Front*");
        		  setTextMark(labelLOC_REF_POI, "POI Front", "*");
        		  if(!m_lstMandatoryImages.contains("LOC_REF_POA"))
        		  {
        				m_lstMandatoryImages.add("LOC_REF_POA");
        		  }
        		  ll_lr_poa_back.setVisibility(View.VISIBLE);
        		  TextView labelPOI_back= (TextView)ll_lr_poi_back.findViewWithTag("labelLOC_REF_POIBack");
        		  labelPOI_back.setText("POI Back *");
        		  setTextMark(labelPOI_back, "POI Back", "*");
        		  if(!m_lstMandatoryImages.contains("LOC_REF_POABack"))
           		  {
                   	 m_lstMandatoryImages.add("LOC_REF_POABack");
           		  }
          }

	}
    
	

	public void Autopopulate_POAInfo(String poa_selected_value)
	{
		String poa_no = getValue("poi_number");
		if (!poa_no.equalsIgnoreCase(""))
		{
			if(poa_selected_value.equalsIgnoreCase("Passport"))
			{
			 	View viewpassport = m_ScrollView.findViewWithTag("poa_number");
				if (viewpassport != null)
				{
					((EditText) viewpassport).setFilters(getRegExpfilter1("^[a-zA-Z0-9]+$", 15));
					m_hshFieldMaxLength.put("poa_number", 15);
					m_hshFieldMinLength.put("poa_number", 1);
					m_hshMinLengthMsg.put("poa_number","value should not be less than 1");
				}
			}
			setValueEnabled("poa_number", poa_no);
			POA_and_POIimagevalidation(true);
		}
		
		String poa_issue_date = getValue("poi_issue_date");
		if (!poa_issue_date.equalsIgnoreCase(""))
		{
			setValueEnabled("poa_issue_date", poa_issue_date);
		}

		String poa_issue_place = getValue("poi_issue_place");
		if (!poa_issue_place.equalsIgnoreCase(""))
		{
			setValueEnabled("poa_issue_place", poa_issue_place);
		}

		String poa_issue_authority = getValue("poi_issuing_auth");
		if (!poa_issue_authority.equalsIgnoreCase(""))
		{
			setValueEnabled("poa_issuing_auth", poa_issue_authority);
		}
	}

	public void setValueEmpty(String strTag, String strValue)
	{
		try
		{
			View view = m_ScrollView.findViewWithTag(strTag);
			if (view != null)
			{
				if (view instanceof AutoCompleteTextView)
				{
					AutoCompleteTextView field = (AutoCompleteTextView) view;
					field.setText(strValue);
				} else if (view instanceof EditText)
				{
					EditText edSearchTerm2 = (EditText) view;
					edSearchTerm2.setText(strValue);
				} else if (view instanceof CheckBox)
				{
					if (!strValue.equals("") && strValue.equalsIgnoreCase("true"))
					{
						CheckBox checkBox = (CheckBox) view;
						checkBox.setChecked(true);
					}
				} else if (view instanceof TextView)
				{
					TextView label = (TextView) view;
					label.setText(strValue);
				}
				focusListenerInstance.onFocusChange(view, false);
			}
		} catch (Exception e)
		{
			Log.e("Exception in getValue", e.getMessage());

		}
	}

	public void setValueEmptyAndEnable(String strTagLst)
	{
		String taglst[] = strTagLst.split("-");
		try
		{
			for (int i = 0; i < taglst.length; i++)
			{
				View view = m_ScrollView.findViewWithTag(taglst[i]);
				if (view != null)
				{
					view.setEnabled(true);
					if (view instanceof AutoCompleteTextView)
					{
						AutoCompleteTextView field = (AutoCompleteTextView) view;
						field.setText("");
					} else if (view instanceof EditText)
					{
						EditText edSearchTerm2 = (EditText) view;
						edSearchTerm2.setText("");
					} else if (view instanceof CheckBox)
					{
					} else if (view instanceof TextView)
					{
						TextView label = (TextView) view;
						label.setText("");
					}
					focusListenerInstance.onFocusChange(view, false);
				}
			}
		} catch (Exception e)
		{
			Log.e("Exception in getValue", e.getMessage());

		}
	}

	public void setValueEmptyAndEnable(String strTag, String strValue)
	{
		try
		{
			View view = m_ScrollView.findViewWithTag(strTag);
			if (view != null)
			{
				view.setEnabled(true);
				if (view instanceof AutoCompleteTextView)
				{
					AutoCompleteTextView field = (AutoCompleteTextView) view;
					field.setText(strValue);
				} else if (view instanceof EditText)
				{
					EditText edSearchTerm2 = (EditText) view;
					edSearchTerm2.setText(strValue);
				} else if (view instanceof CheckBox)
				{
					if (!strValue.equals("") && strValue.equalsIgnoreCase("true"))
					{
						CheckBox checkBox = (CheckBox) view;
						checkBox.setChecked(true);
					}
				} else if (view instanceof TextView)
				{
					TextView label = (TextView) view;
					label.setText(strValue);
				}
				focusListenerInstance.onFocusChange(view, false);
			}
		} catch (Exception e)
		{
			Log.e("Exception in getValue", e.getMessage());

		}
	}


	private void createImageHeader(final String strName)
	{

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.leftMargin = 0;
		layoutParams.topMargin = 0;
		layoutParams.bottomMargin = 10;
		layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
		layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;

		LinearLayout ll_Header = new LinearLayout(getApplicationContext());
		ll_Header.setPadding(15, 5, 0, 5);
		ll_Header.setLayoutParams(layoutParams);
		ll_Header.setBackgroundColor(Color.LTGRAY);
		m_ScrollView1.addView(ll_Header);

		final ImageView iv_header1 = new ImageView(getApplicationContext());
		iv_header1
				.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
		iv_header1.setImageResource(R.drawable.right_arrow);
		iv_header1.setPadding(0, 5, 0, 0);
		ll_Header.addView(iv_header1);
		TextView tv_header1 = new TextView(getApplicationContext());
		tv_header1.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		tv_header1.setText(strName);
		tv_header1.setTextColor(Color.BLACK);
		tv_header1.setPadding(15, 0, 0, 0);
		tv_header1.setTextSize(18);
		tv_header1.setTypeface(null, Typeface.BOLD);
		ll_Header.addView(tv_header1);
		// Tapping the header toggles the section tagged with its name
		ll_Header.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				View view = m_ScrollView1.findViewWithTag(strName);
				if (view != null)
				{
					if (view.getVisibility() == View.VISIBLE)
					{
						view.setVisibility(View.GONE);
						iv_header1.setImageResource(R.drawable.right_arrow);
						iv_header1.setPadding(0, 5, 0, 0);
					} else
					{
						view.setVisibility(View.VISIBLE);
						iv_header1.setImageResource(R.drawable.down_arrow);
						iv_header1.setPadding(0, 5, 0, 0);
					}
				}

			}
		});

	}

	private void createDataHeader(final String strName)
	{

		int nBackGroundColor;
		nBackGroundColor = Color.LTGRAY;
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.leftMargin = 0;
		layoutParams.topMargin = 10;
		layoutParams.bottomMargin = 10;
		layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
		layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;

		LinearLayout ll_Header = new LinearLayout(getApplicationContext());
		ll_Header.setPadding(15, 5, 0, 5);
		ll_Header.setLayoutParams(layoutParams);
		ll_Header.setBackgroundColor(nBackGroundColor);
			ll_Header.setTag(strName);
		m_ScrollView.addView(ll_Header, this.layoutParams);

		ImageView iv_header1 = new ImageView(getApplicationContext());

		LinearLayout.LayoutParams layoutParamsImage = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		iv_header1.setImageResource(R.drawable.down_arrow);
		iv_header1.setPadding(0, 5, 0, 0);
		layoutParamsImage.gravity = Gravity.CENTER;
		iv_header1.setLayoutParams(layoutParamsImage);


		ll_Header.addView(iv_header1);

		TextView tv_header = new TextView(getApplicationContext());
		LinearLayout.LayoutParams layoutParamsAutosy = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		tv_header.setText(strName);
		tv_header.setTextColor(Color.BLACK);
		tv_header.setPadding(15, 0, 0, 0);
		tv_header.setTextSize(18);
		tv_header.setTypeface(null, Typeface.BOLD);
		layoutParamsImage.gravity = Gravity.CENTER;
		tv_header.setLayoutParams(layoutParamsAutosy);


		ll_Header.addView(tv_header);
	}

	private void createSubHeader(String strName, String strTag)
	{
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.leftMargin = 0;
		layoutParams.topMargin = 0;
		layoutParams.bottomMargin = 10;
		layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
		layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;

		LinearLayout ll_Header = new LinearLayout(getApplicationContext());
		ll_Header.setTag("label" + strTag);
		ll_Header.setPadding(10, 5, 0, 5);
		ll_Header.setLayoutParams(layoutParams);
		ll_Header.setBackgroundColor(Color.WHITE);
		m_ScrollView.addView(ll_Header);
		TextView tv_header = new TextView(getApplicationContext());
		tv_header.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		tv_header.setText(strName);
		tv_header.setTextColor(Color.BLACK);
		tv_header.setPadding(10, 0, 0, 0);
		tv_header.setTextSize(18);
		tv_header.setTypeface(null, Typeface.BOLD);
		ll_Header.addView(tv_header);
	}

	public void CreateAsSavedForm(String strParentKey)
	{

		if (m_hshActionItems.containsKey(strParentKey))
		{
			ArrayList<TemplateManager.ActionItems> lst = m_hshActionItems.get(strParentKey);
			int nCount = lst.size();
			for (int i = 0; i < nCount; i++)
			{
				TemplateManager.ActionItems item = lst.get(i);
				if (item.strType.equalsIgnoreCase("scanner")
						&& item.strProperty.equalsIgnoreCase("optional")
						&& item.strPropertyValue.equalsIgnoreCase("true"))
				{

					List<String> lstScannerFields = TemplateManager.getScannerFields();
					MakeFieldsOptional(lstScannerFields);

				} else if (item.strType.equalsIgnoreCase("bio")
						&& item.strProperty.equalsIgnoreCase("optional")
						&& item.strPropertyValue.equalsIgnoreCase("true"))
				{
					List<String> lstBioFields = TemplateManager.getBiometricFields();
					MakeFieldsOptional(lstBioFields);
				}
				else if (item.strType.equalsIgnoreCase("camera")
						&& item.strProperty.equalsIgnoreCase("optional")
						&& item.strPropertyValue.equalsIgnoreCase("true"))
				{
					List<String> lstCameraField = TemplateManager.getCameraFields();
					MakeFieldsOptional(lstCameraField);
				}
				else if (item.strType.equalsIgnoreCase("combo")
						&& item.strProperty.equalsIgnoreCase("setValue"))
				{
					String strTag = TemplateManager.getPropertyField(item.strID,m_strTemplateKey);
					View field = m_ScrollView.findViewWithTag(strTag);
					if (field != null)
					{
						AutoCompleteTextView comboView = (AutoCompleteTextView) field;
						comboView.clearListSelection();
						comboView.setText("");
						comboView.setText(item.strPropertyValue.trim());
						if (item.strEditable.equalsIgnoreCase("true"))
							comboView.setEnabled(false);

						focusListenerInstance.onFocusChange(field, false);
					}
				} else if (item.strType.equalsIgnoreCase("textfield")
						&& item.strProperty.equalsIgnoreCase("setValue"))
				{
					String strTag = TemplateManager.getPropertyField(item.strID,m_strTemplateKey);
					View field = m_ScrollView.findViewWithTag(strTag);
					if (field != null)
					{
						EditText edTemp = (EditText) field;
						edTemp.setText(item.strPropertyValue);
						if (item.strEditable.equalsIgnoreCase("true"))
							edTemp.setEnabled(false);

						focusListenerInstance.onFocusChange(field, false);
					}
				}
			}
		}
	}


	public void PlaceStaticValues()
	{
			String strTag =TemplateManager.getPropertyField("State");

			View view = m_ScrollView.findViewWithTag(strTag);
			if(view!=null){
				if(view instanceof EditText){
					if(m_strState!=null && !m_strState.equalsIgnoreCase("")){
						EditText editText=(EditText)view;
						editText.setText(m_strState);
						focusListenerInstance.onFocusChange(view, false);
					}	
				}
				else if(view instanceof AutoCompleteTextView){
					if(m_strState!=null && !m_strState.equalsIgnoreCase("")){
						AutoCompleteTextView autoCompleteTextView=(AutoCompleteTextView)view;
						autoCompleteTextView.setText(m_strState);
						focusListenerInstance.onFocusChange(view, false);
					}	
				}
			}
	}

	
	public HashMap<String, String> ParseXml(File file)
	{
		XMLParser parser = new XMLParser(getApplicationContext());
		NodeList nl = parser.getDomElement(parser.Getxml(file)).getElementsByTagName("Properties");
		int numProp = nl.getLength();
		HashMap<String, String> hsh_Data=new HashMap<String, String>();
		for (int i = 0; i < numProp; i++)
		{
			Element e = (Element) nl.item(i);
			String strProperty = parser.getValue(e, "PropertyName");
			String strPropValue = parser.getValue(e, "PropertyValue");

			hsh_Data.put(strProperty, strPropValue);
		}
		return hsh_Data;
	}

	



	public HashMap<String, String> ParseRequired(File file)
	{
		XMLParser parser = new XMLParser(getApplicationContext());
		NodeList nl = parser.getDomElement(parser.Getxml(file)).getElementsByTagName("Properties");
		int numProp = nl.getLength();
		HashMap<String, String> hsh_Data=new HashMap<String, String>();
		
		for (int i = 0; i < numProp; i++) 
		{
			Element e = (Element) nl.item(i);
			String strProperty = parser.getValue(e, "PropertyName");
			String strPropValue = parser.getValue(e, "RequiredField");

			hsh_Data.put(strProperty, strPropValue);
		}
		return hsh_Data;
	}


	public void langSwitch() {
        String strlangcode="";
	    String strconfigLang= m_appSettings.getAppSetting("CONFIG LANGUAGE");
	    if(strconfigLang.equalsIgnoreCase("French")) {
	        strlangcode = "fr";
	    }else if(strconfigLang.equalsIgnoreCase("Swahili")) {
	        strlangcode = "sw";
        }else if(strconfigLang.equalsIgnoreCase("Hindi")) {
            strlangcode = "hi";
        }else
        {
            strlangcode = "";
        }
        Locale(strlangcode,strconfigLang);
    }

    public void Locale(String strlangcode,String configlang)
    {
        Locale locale2 = new Locale(strlangcode);
        Locale.setDefault(locale2);
        Configuration config2 = new Configuration();
        config2.locale = locale2;
        getBaseContext().getResources().updateConfiguration(config2, getBaseContext().getResources().getDisplayMetrics());

    }

	public boolean eMailValidation(String eMailID){

		Pattern pattern = Pattern.compile("^[a-zA-Z0-9_.]+[a-zA-Z0-9]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,4}$");
		return pattern.matcher(eMailID).matches();
	}

	public boolean PANCARD_Validation(String PAN_CardNumber)
	{

		Pattern pattern = Pattern.compile("^[A-Za-z]{5}[0-9]{4}[A-Za-z]{1}$");
		return pattern.matcher(PAN_CardNumber).matches();

	}


   
}
