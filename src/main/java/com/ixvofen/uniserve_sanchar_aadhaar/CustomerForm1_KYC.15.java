package com.ixvofen.uniserve_sanchar_aadhaar;
import SecuGen.FDxSDKPro.SGFingerPresentEvent;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AppSettings;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.TemplateManager;
import com.mantra.mfs100.MFS100Event;
import com.morpho.capture.AuthBfdCap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

// Activity that builds and manages the KYC form.
public class CustomerForm1_KYC extends Activity implements ITaskCompleteListener, AuthBfdCap, SGFingerPresentEvent,  Thread.UncaughtExceptionHandler, MFS100Event
{

	/*Form creation fields*/
	String	m_strTemplateKey;												//Key of form to be loaded
	/**
	 * Case 0 limits the image views to the subscriber photo and changes which address fields
	 * become auto-complete.
	 */
	int		m_nCase				=	0;									//Holds selected case
	/**
	 * Values 2, 3 and 6 suppress the image views in createForm.
	 */
	int		m_nFrom				=	0;									//Holds case from where the activity is called
	String	m_strType_of_Subscriber;										//Holds type of subscriber
	

	// Form scroll view
	LinearLayout m_ScrollView							= null;
	
	//List of all fields in a group 
	LinkedHashMap<String,List<String>>				m_GroupNameList;

	
	//List of all the data type fields and their hashmaps with values
	LinkedHashMap<String,TemplateManager.FormStructure>	m_hashFormStructure					= null;	//Hash map containing FormStructure of Each Container 
	/**
	 * Values are the strings "true" or "false" from the template, compared ignoring case.
	 */
	HashMap<String, String>							m_hshFieldReqired					= null;	//Stores info about the mandatory fields
	
	//Form view validation Maps
	LinkedHashMap<String,Object>	m_ValidationMap						= null;	//Stores all views to be validated
	/**
	 * Ids are stored boxed. Removing one by id needs an (Integer) cast so that List.remove(Object)
	 * is chosen and not remove(int index).
	 */
	List<Integer>					m_lstErrorFields					= null;	//Stores ids of Fields which contain error
	HashMap<String, String>							m_hshFieldRequiredMsg		= null;	//Stores Required Field Msg
	
	//Minimum and maximum length and messages 
	HashMap<String, Integer>						m_hshFieldMinLength					= null;
	HashMap<String, Integer>						m_hshFieldMaxLength					= null;
	HashMap<String, String>							m_hshValues							= null;	//Holds Values with field references
	HashMap<String, String>							m_hshMinLengthMsg		=	null;
	boolean							IS_LOC_REF_POI_POA_ENABLED			= false;//Holds Value indicating whether to show Similar Poa and POI or not
	LinkedHashMap<String, LinkedHashMap<String, String>>			m_hshConnectionList					= null;
	LinkedHashMap<String, String>					m_hshPanelItems						= null;

	
	//Show and hide data strings
	LinkedHashMap<String, String>					m_hshcomboVisibleItems				= null; 		// datafield - value
	LinkedHashMap<String, String>					m_hshcomboHideItems					= null; 		// datafield - value
	
	List<String>									m_lstPropComboFields				= null;
	List<String>									m_lstActionItemFields				= null;
	LinkedHashMap<String, ArrayList<TemplateManager.ActionItems>>	m_hshActionItems					= null;
	
	LinkedHashMap<String, String>					m_hshButoonUiids					= null;
	LinkedHashMap<String, String>					m_hshLGAFields						= null; 		// datafield - value
	LinkedHashMap<String, String>					m_hshStoreToLoad					= null;
	LinkedHashMap<String, String>					m_hshComboMandetoryItems			= null;
	LinkedHashMap<String, String>					m_hshComboViibileMandetoryItems		= null;
	
	LinkedHashMap<String, String>					m_hshDropdownValues					= null;
	LinkedHashMap<String, String>					m_hshDropdown_ActivationCharges		= null;
	/**
	 * Filled from the tariff_plan entry of the activation-charge dropdown.
	 */
	LinkedHashMap<String, String>					m_hshTariff_Act_Charges				= null;
	LinkedHashMap<String, String>					m_hshTariff_Plan_Charges			= null;
	
	LinkedHashMap<String, String>					m_hshShownItems						= null;
	LinkedHashMap<String, String>					m_hshFieldswithGroupNames			= null;
	
	//Application Preference manager
	AppSettings										m_appSettings					=	null;

	/**
	 * Called directly with hasFocus false after a value is set in code.
	 */
	View.OnFocusChangeListener						focusListenerInstance;

	/**
	 * Only non-null, non-empty values are applied. The target view is then disabled, and the focus
	 * listener runs as if focus had been lost.
	 */
	public void setValue(String strFieldName, String strValue)
	{
		try
		{
			if(strValue != null && !strValue.equalsIgnoreCase(""))
			{
				//Get view by title
				View viewTemp =	m_ScrollView.findViewWithTag(strFieldName);
					
				//Set view values
				if(viewTemp instanceof AutoCompleteTextView)
				{
					((AutoCompleteTextView)viewTemp).setText(strValue);
					((AutoCompleteTextView)viewTemp).setEnabled(false);
				}
				else if(viewTemp instanceof EditText)
				{
					((EditText)viewTemp).setText(strValue);
					((EditText)viewTemp).setEnabled(false);
				}
				else if(viewTemp instanceof CheckBox)
				{
					// CheckBox is itself a TextView, so this branch must stay ahead of the
					// TextView branch or check boxes would get text instead of a checked state. A
					// check box is only ever checked here, never cleared, and only for "true" in
					// any case.
					if(!strValue.equals("") && strValue.equalsIgnoreCase("true"))
					{
						((CheckBox)viewTemp).setChecked(true);
					}
				}
				else if(viewTemp instanceof TextView)
				{
					((TextView)viewTemp).setText(strValue);
					((TextView)viewTemp).setEnabled(false);
				}
				//Run the focus-change handling for the updated view
				focusListenerInstance.onFocusChange(viewTemp, false);
			}
		}
		catch (Exception e)
		{
			Log.e("Exception in getValue", e.getMessage());
		}
	}

	public void setValueAadhar(String strFieldName, String strValue)
	{
		try
		{
			// Same as setValue, but prefilled text is also coloured orange to mark it.
			if(strValue != null && !strValue.isEmpty())
			{
				//Get view by title
				View viewTemp =	m_ScrollView.findViewWithTag(strFieldName);
					
				//Set view values
				if(viewTemp instanceof AutoCompleteTextView)
				{
					((AutoCompleteTextView)viewTemp).setText(strValue);
					((AutoCompleteTextView)viewTemp).setEnabled(false);
					((AutoCompleteTextView)viewTemp).setTextColor(getResources().getColor(android.R.color.holo_orange_dark));
				}
				else if(viewTemp instanceof EditText)
				{
					((EditText)viewTemp).setText(strValue);
					((EditText)viewTemp).setEnabled(false);
					((EditText)viewTemp).setTextColor(getResources().getColor(android.R.color.holo_orange_dark));
				}
				else if(viewTemp instanceof CheckBox)
				{
					if(!strValue.equals("") && strValue.equalsIgnoreCase("true"))
					{
						((CheckBox)viewTemp).setChecked(true);
					}
				}
				else if(viewTemp instanceof TextView)
				{
					((TextView)viewTemp).setText(strValue);
					((TextView)viewTemp).setEnabled(false);
					((TextView)viewTemp).setTextColor(getResources().getColor(android.R.color.holo_orange_dark));
				}
				if(strValue.equalsIgnoreCase(""))
				{
					m_hshFieldReqired.put(strFieldName, "false");
					if(m_lstErrorFields.contains(viewTemp.getId()))
					{
						m_lstErrorFields.remove((Integer)viewTemp.getId());
					}
				}
				//Run the focus-change handling for the updated view
				focusListenerInstance.onFocusChange(viewTemp, false);
			}
		}
		catch (Exception e)
		{
			Log.e("Exception in getValue", e.getMessage());
		}
	}
	/**
	 * Creates the form structure from the given template and form data
	 */
	public void createForm()
	{
		// Any exception here stops the remaining fields and the trailing check boxes, but the
		// image views below are still added because they sit outside this try.
		try
		{
			//Holds form structure of other items like simcard etc
			LinkedHashMap							hshChildtabIndexFormStructure 	= null;
			
			//Holds templateevent structure of different events
			TemplateManager.MultipleIndexTemplate	tempalteStructure				= null;
			
			// Get template structure
			tempalteStructure	=	TemplateManager.getTempalteStructure(m_strTemplateKey);

			//Load the form structure
			hshChildtabIndexFormStructure			=	tempalteStructure.hshChildtabIndexFormStructure;
			m_hashFormStructure						=	tempalteStructure.hashChildFormStructure;
			
			m_hshcomboVisibleItems		= TemplateManager.getVisibleComboItems(m_strTemplateKey);
			m_hshcomboHideItems			= TemplateManager.getHideComboItems(m_strTemplateKey);
			m_lstPropComboFields  	= TemplateManager.getPropComboFields(m_strTemplateKey);
			m_lstActionItemFields 	= TemplateManager.getActionItemFields(m_strTemplateKey);
			m_hshActionItems 		= TemplateManager.getActionItems(m_strTemplateKey);
			m_hshButoonUiids		= TemplateManager.getButtonUIIds(m_strTemplateKey);
			m_hshLGAFields 			= TemplateManager.getLGAFields(m_strTemplateKey);
			m_hshStoreToLoad 		= TemplateManager.getStoreToLoad(m_strTemplateKey);
			m_hshConnectionList 	= TemplateManager.getConnectionList(m_strTemplateKey);
			m_hshPanelItems 		= TemplateManager.getPanelItems(m_strTemplateKey);
			m_hshComboMandetoryItems			= TemplateManager.getMandatoryItems(m_strTemplateKey);
			m_hshComboViibileMandetoryItems		= TemplateManager.getVisibleMandatoryItems(m_strTemplateKey);
			
			m_hshDropdownValues		    		= TemplateManager.getDropdownValues();
			m_hshDropdown_ActivationCharges		= TemplateManager.getDropdown_ActivationCharges();
			
			m_hshTariff_Act_Charges				= new LinkedHashMap<String, String>();
			m_hshTariff_Plan_Charges			= new LinkedHashMap<String, String>();
			
			// The value is '#'-separated "plan-charge" pairs. For example "A-10#B-20" yields A->10
			// and B->20, while "A" or "A-1-2" is skipped because it does not split into exactly
			// two parts.
			String strChargeForPlans			= m_hshDropdown_ActivationCharges.get("tariff_plan");
			
			if(strChargeForPlans != null)
			{
				String[] strChargeForPlanArray	= strChargeForPlans.split("#");
				
				for(String strTariffPlans : strChargeForPlanArray)
				{
					String[] tempStrTariffPlans		= strTariffPlans.split("-");
					
					if(tempStrTariffPlans.length == 2)
					m_hshTariff_Act_Charges.put(tempStrTariffPlans[0], tempStrTariffPlans[1]);
				}
			}
			
			m_hshShownItems 		    				= TemplateManager.getShowItems();

			m_hshFieldswithGroupNames					= TemplateManager.getFieldwithGroupNames(m_strTemplateKey);
			
			//Sorted copy of the tab index structure; the result is not kept
			new TreeMap<String, TemplateManager.FormStructure>(hshChildtabIndexFormStructure);
			
			//Get group level fields 
			m_GroupNameList	= TemplateManager.getGroupNamesList(m_strTemplateKey);
			
			// Set textfields
			String	strReqired	=	"";
			
			
			// LinkedHashMap keeps template order, so each header is added before its own fields
			// and groups appear in template order.
			for (String strGroupName : m_GroupNameList.keySet())
			{
				createDataHeader(strGroupName);
				
				List<String> arFieldNames	=	m_GroupNameList.get(strGroupName);
				
				int	nSize	=	arFieldNames.size();
				
				for (int nIndex = 0 ; nIndex < nSize ; nIndex++ )
				{
					/*
					 * Fetch the field details
					 */
					String							strFieldName	=	arFieldNames.get(nIndex);
					// A field listed in a group but missing from the form structure throws here
					// and aborts the rest of the form build.
					TemplateManager.FormStructure	formStructure	=	m_hashFormStructure.get(strFieldName);
					
					String 	strdata_type			=	formStructure.strdata_type;
					String	strField_Label	=	formStructure.strField_Label;
					String 	strvisible				=	formStructure.strvisible;
					String	strEditable				=	formStructure.strEditable;
					
					// The match is on the label text, not the field name. Matching fields get no
					// view and no required entry.
					if(strField_Label.equalsIgnoreCase("Select Device"))
					{
						continue;
					}
					
					strReqired	=	formStructure.strreq;
					
					/*
					 * Get the field value
					 */
					String strFieldValue	= "";
					
					if (m_nFrom != 4)
					{
						strFieldValue	=	m_hshValues.get(strFieldName);
					}
					else
					{
						strFieldValue	=	m_hshValues.get(strFieldName);
					}
				
					// The literal text "null" from stored values is treated the same as a missing
					// value.
					if (strFieldValue == null || strFieldValue.equalsIgnoreCase("null"))
					{
						strFieldValue	=	"";
					}
					
					//Initialize required field structure
					m_hshFieldReqired.put(strFieldName, strReqired);
					m_hshFieldRequiredMsg.put(strFieldName, formStructure.strreqmsg);
					
					
					// This runs before the first_name view itself is created, so whatever it adds
					// comes earlier in the form.
					if(strFieldName.equalsIgnoreCase("first_name"))
					{
						PwD_column_adding();
					}
					
					// These state and district fields are matched by name before the data type is
					// checked, so they always become auto-complete views whatever data type the
					// template gives them.
					if((m_nCase == 0) && !m_strType_of_Subscriber.equalsIgnoreCase("Local") && strFieldName.equalsIgnoreCase("loc_addr_state"))
					{
						String	strNESTED_FROM = formStructure.strComboValueFields;
						createAutoTextView(strField_Label, strFieldValue, strReqired, formStructure.strCombo, formStructure.strComboValueFields, strvisible, strEditable,strFieldName, strNESTED_FROM);
					}
					else if(m_strType_of_Subscriber.equalsIgnoreCase("Local") && (strFieldName.equalsIgnoreCase("loc_addr_state") || strFieldName.equalsIgnoreCase("perm_addr_state")))
					{
						String	strNESTED_FROM = formStructure.strComboValueFields;
						createAutoTextView(strField_Label, strFieldValue, strReqired, formStructure.strCombo, formStructure.strComboValueFields, strvisible, strEditable,strFieldName, strNESTED_FROM);
					}
					else if(strFieldName.equalsIgnoreCase("loc_addr_district"))
					{
						String	strNESTED_FROM = formStructure.strComboValueFields;
						createAutoTextView(strField_Label, strFieldValue, strReqired, formStructure.strCombo, formStructure.strComboValueFields, strvisible, strEditable,strFieldName, strNESTED_FROM);
					}
					else if(!m_strType_of_Subscriber.equalsIgnoreCase("Foreign") && strFieldName.equalsIgnoreCase("perm_addr_district"))
					{
						String	strNESTED_FROM = formStructure.strComboValueFields;
						createAutoTextView(strField_Label, strFieldValue, strReqired, formStructure.strCombo, formStructure.strComboValueFields, strvisible, strEditable,strFieldName, strNESTED_FROM);
					}
					else if (strdata_type.equalsIgnoreCase("TF"))
					{
						// parseInt throws on an empty or non-numeric length, which aborts the rest
						// of the form build.
						int		nMinLength	=	Integer.parseInt(formStructure.strminlength);
						
						m_hshFieldMinLength.put(strFieldName, nMinLength);
						m_hshMinLengthMsg.put(strFieldName, formStructure.strminlengthmsg);
						
						String	strAlpha	=	formStructure.stralpha;
						
						int		nMaxLength	=	Integer.parseInt(formStructure.strmaxlength);
						
						m_hshFieldMaxLength.put(strFieldName, nMaxLength);
						
						createTextBox(strField_Label, strFieldValue, nMinLength, nMaxLength, strReqired, strAlpha, strvisible,strEditable, strFieldName);
					}
					else if (strdata_type.equalsIgnoreCase("numberfield"))
					{
						int		nMinLength	=	Integer.parseInt(formStructure.strminlength);
						
						m_hshFieldMinLength.put(strFieldName, nMinLength);
						m_hshMinLengthMsg.put(strFieldName, formStructure.strminlengthmsg);
						
						String	strAlpha	=	formStructure.stralpha;
						
						int		nMaxLength	=	Integer.parseInt(formStructure.strmaxlength);
						
						m_hshFieldMaxLength.put(strFieldName, nMaxLength);
						
						createNumberBox(strField_Label, strFieldValue, nMinLength, nMaxLength, strReqired,	strAlpha, strvisible, strEditable, strFieldName);
					}
					else if (strdata_type.equalsIgnoreCase("datefield"))
					{
						createDateBox(strField_Label, strFieldValue, strReqired, strvisible, strFieldName);
					}
					else if (strdata_type.equalsIgnoreCase("checkboxfield"))
					{
						createCheckBox(strField_Label, strFieldValue, strReqired, strvisible, strFieldName);
					}
					else if (strdata_type.equalsIgnoreCase("combo"))
					{
						String strNESTED_FROM = formStructure.strComboValueFields;
						
						if((m_nCase == 0 || m_nCase == 3) && (strFieldName.toLowerCase(Locale.ENGLISH).toString().equalsIgnoreCase("services")))
						{
							createAutoText(strField_Label, strFieldValue, strReqired, formStructure.strCombo,strNESTED_FROM, strvisible,strEditable,strFieldName, strNESTED_FROM);
						}
						else if(strFieldName.equalsIgnoreCase("Retailer"))
						{
							
							createRetailerAutoText(strField_Label, strFieldValue, strReqired, formStructure.strCombo,strNESTED_FROM, strvisible,strEditable, strFieldName, strNESTED_FROM);
						}
						else
						{
							createAutoTextView(strField_Label, strFieldValue,strReqired, formStructure.strCombo,strNESTED_FROM, strvisible,strEditable, strFieldName, strNESTED_FROM);
						}
						
					}
				}
				
				/**
				 * If no field of a group is visible then hide
				 * header of that group
				 */
				if(!CheckGroupVisibility(strGroupName))
				{
					hideHeader(strGroupName);
				}
			}
			
			// strReqired still holds the required flag of the last field the loop reached, so
			// these three trailing items inherit it rather than having their own setting.
			createCheckBox(m_appSettings.getAppSetting("AGENT_CONSENT"), "false", strReqired, "true", "KYC_DOCS_CHK");
			createCheckBox(getString(R.string.txt_mnp_dcr_msg), "false", strReqired, "false", "MNP_DECL_MSG");
			createTextView(getString(R.string.txt_faboolous_dcr_msg), "true", strReqired, "true", "FABOOLOUS_DECL_MSG");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		/*
		 * Add image views unless called from case 2, 3 or 6
		 */
		if (m_nFrom != 2 && m_nFrom != 3 && m_nFrom != 6)
		{
			try
			{
				List<String>			lstImageNames	=	new ArrayList<String>();
				
				lstImageNames.add("SUBSCRIBER_PHOTO");
									
				// Case 0 gets only the subscriber photo, plus the LOC_REF images when they are
				// enabled.
				if (m_nCase != 0)
				{
					lstImageNames.add("POI");
					lstImageNames.add("POIBack");
					lstImageNames.add("POA");
					lstImageNames.add("POABack");
					lstImageNames.add("CAF");	
					lstImageNames.add("CAF_back");
					
					if(m_appSettings.getAppSetting("PWD_CHECK").equalsIgnoreCase("true"))
					{
						lstImageNames.add("PWD");	
					}
				}	
				
				if(IS_LOC_REF_POI_POA_ENABLED)
				{
					lstImageNames.add("LOC_REF_POI");
					lstImageNames.add("LOC_REF_POIBack");
					lstImageNames.add("LOC_REF_POA");
					lstImageNames.add("LOC_REF_POABack");
				}
				
				int	nSize = lstImageNames.size();
				
				for (int nIndex = 0 ; nIndex < nSize ; nIndex++)
				{
					String			strImageName	=	lstImageNames.get(nIndex);
					TemplateManager.FormStructure formStructure = m_hashFormStructure.get("");
					
					SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
					
					if (m_nCase != 0)
					{
						// Each image name is used directly as a preference key in the default
						// shared preferences.
						editor.putString(strImageName, "1");
					}
					else
					{
						editor.putString(strImageName, "0");
					}
					
					// For example, in case 0 with IS_LOC_REF_POI_POA_ENABLED the list is
					// SUBSCRIBER_PHOTO, LOC_REF_POI, LOC_REF_POIBack, LOC_REF_POA,
					// LOC_REF_POABack, so LOC_REF_POABack gets "1" while the others get "0". In
					// other cases index 4 is CAF, which is already "1".
					if (nIndex == 4)//The fifth image is always stored as "1"
					{
						editor.putString(strImageName, "1");
					}
					
					// commit writes synchronously, so the flag is stored before the view for this
					// image is created.
					editor.commit();
					
					createImageView(strImageName, "");
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * This method checks whether any child of the given group
	 * has a visible label
	 * @param strGroupName
	 */
	public boolean CheckGroupVisibility(String strGroupName)
	{
		boolean	isVisible	=	false;
		
		/*Get list of field in a group*/
		List<String> arFieldNames		=	m_GroupNameList.get(strGroupName);
		int			nFieldsInGroup	=	arFieldNames.size();
		
		//Cycle through each fields in parent
		for(int i=0; i < nFieldsInGroup; i++)
		{
			//Check the label of the field
			String	strChildField	=	arFieldNames.get(i);
			// Visibility is judged from the "label"+field view. A field with no label view counts
			// as hidden, and an empty group returns false.
			String	strLabelName	=	"label"+strChildField;
			View	viewChild		=	m_ScrollView.findViewWithTag(strLabelName);
			
			if(viewChild != null)
			{
				if(viewChild.getVisibility() == View.VISIBLE)
				{
					isVisible	=	true;
					break;
				}
			}
		}
		
		return isVisible;
	}
	
	/**
	 * This method hides the group header of each given field
	 * if no field in that group is visible.
	 * @param strFieldNames
	 */
	public void HidePreviousHeaders(String strFieldNames)
	{
		/*Split the field corresponding to its parent*/
		String[] strShowIds 	= strFieldNames.split("-");
		
		// Cycle through all the fields
		for(String tempStr : strShowIds)
		{
			//Get the group of the field
			String	strParentId	=	m_hshFieldswithGroupNames.get(tempStr);
			
			// Fields with no group mapping are skipped.
			if(strParentId != null)
			{
				if(!CheckGroupVisibility(strParentId))
				{
					hideHeader(strParentId);
				}
			}
		}
	}
	
	public void hideHeader(String strFieldNames)
	{
		View	viewTemp	=	m_ScrollView.findViewWithTag(strFieldNames);
		
		if(viewTemp != null)
		{
			if(viewTemp.getVisibility() == View.VISIBLE)
			{
				// Only LinearLayout headers are hidden. GONE also frees the space they used.
				if(viewTemp instanceof LinearLayout)
				viewTemp.setVisibility(View.GONE);
			}
		}
	}
	
	public void showHeader(String strFieldNames)
	{
		View	viewTemp	=	m_ScrollView.findViewWithTag(strFieldNames);
		
		if(viewTemp != null && viewTemp.getVisibility() != View.VISIBLE )
		{
			if(viewTemp instanceof LinearLayout)
			viewTemp.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * This method will show specific field labels and their data views.
	 * @param strFieldNames
	 */
	public void showView(String strFieldNames)
	{
		/*Split the field according to their sibling fields*/
		String[] strShowIds 	= strFieldNames.split("-");
		
		// Cycle through all the fields and show them
		for(String tempStr : strShowIds)
		{
			String	strLabelName	=	"label"+tempStr;
			
			//First redraw the label if it is hidden
			View	viewLabel	=	m_ScrollView.findViewWithTag(strLabelName);
			if(viewLabel != null)
			{
				if(viewLabel.getVisibility() != View.VISIBLE)
				{
					// A label that is an EditText is cleared when shown again.
					if(viewLabel instanceof EditText)
					{
						viewLabel.setVisibility(View.VISIBLE);
						((EditText)viewLabel).setText("");
					}
					else if(viewLabel instanceof TextView)
					{
						viewLabel.setVisibility(View.VISIBLE);
					}
					
					//Register the field
					if(!m_ValidationMap.containsKey(tempStr))
					{
						m_ValidationMap.put(tempStr, viewLabel);
					}
				}
				
				//Then redraw the Editbox if hidden
				View	viewText	=	m_ScrollView.findViewWithTag(tempStr);
				
				if(viewText.getVisibility() != View.VISIBLE)
				{
					if(viewText instanceof EditText)
					{
						viewText.setVisibility(View.VISIBLE);
						
						//Register its id for validation 
						if(m_hshFieldReqired.get(tempStr).equalsIgnoreCase("true")  && !m_lstErrorFields.contains(viewText.getId()))
						{
							m_lstErrorFields.add(viewText.getId());
						}
					}
					else if(viewText instanceof TextView)
					{
						viewText.setVisibility(View.VISIBLE);
						
						//Register its id for validation 
						if(m_hshFieldReqired.get(tempStr).equalsIgnoreCase("true") && !m_lstErrorFields.contains(viewText.getId()))
						{
							m_lstErrorFields.add(viewText.getId());
						}
					}
				}
			}
		}
	}
	
	/**
	 * This method changes the input type of the given fields to number type
	 * @param strFieldNames
	 */
	public void Change_InputType_to_Number(String strFieldNames)
	{
		/*Split the field according to their sibling fields*/
		String[] strShowIds 	= strFieldNames.split("-");
		
		// Cycle through all the fields
		for(String tempStr : strShowIds)
		{
			View	viewText	=	m_ScrollView.findViewWithTag(tempStr);
			// TYPE_CLASS_NUMBER replaces the whole input type, so any earlier variation or flags
			// are dropped. Views that are not EditText are left alone.
			if(viewText != null && viewText instanceof EditText)
			{
				((EditText)viewText).setInputType(InputType.TYPE_CLASS_NUMBER);
			}
		}
	}
	/**
	 * This method will show specific field label, its data view with respective header according to the selected
	 * combo value
	 * @param strFieldNames
	 */
	public void showViewItemsonSelection(String strFieldNames)
	{
		/*Split the field according to their sibling fields*/
		String[] strShowIds 	= strFieldNames.split("-");
		
		// Cycle through all the fields and show them
		for(String tempStr : strShowIds)
		{
			String	strLabelName	=	"label"+tempStr;
			
			//First redraw the label if it is hidden
			View	viewLabel	=	m_ScrollView.findViewWithTag(strLabelName);
			if(viewLabel != null)
			{
				if(viewLabel.getVisibility() != View.VISIBLE)
				{
					// AutoCompleteTextView extends EditText, which extends TextView, so the most
					// specific type must be tested first.
					if(viewLabel instanceof AutoCompleteTextView)
					{
						viewLabel.setVisibility(View.VISIBLE);
						((AutoCompleteTextView)viewLabel).setText("");
					}
					else if(viewLabel instanceof EditText)
					{
						viewLabel.setVisibility(View.VISIBLE);
						((EditText)viewLabel).setText("");
					}
					else if(viewLabel instanceof TextView)
					{
						viewLabel.setVisibility(View.VISIBLE);
					}
					else if(viewLabel instanceof CheckBox)
					{
						viewLabel.setVisibility(View.VISIBLE);
					}
				}
				
				//Then redraw the Editbox if hidden
				View	viewText	=	m_ScrollView.findViewWithTag(tempStr);
				
				if(viewText != null)
				{
					if(viewText.getVisibility() != View.VISIBLE)
					{
						if(viewText instanceof AutoCompleteTextView)
						{
							viewText.setVisibility(View.VISIBLE);
						
							//Register its id for validation 
							if(m_hshFieldReqired.get(tempStr).equalsIgnoreCase("true"))
							{
								String str = ((AutoCompleteTextView)viewText).getText().toString();
								
								// A required field is flagged as an error only while its text is
								// empty. An id is never added twice.
								if(str != null && str.equalsIgnoreCase("")
								 && !m_lstErrorFields.contains(viewText.getId()))
								{
									m_lstErrorFields.add(viewText.getId());
								}
								//Register the field
								if(!m_ValidationMap.containsKey(tempStr))
								{
									m_ValidationMap.put(tempStr, viewText);
								}
							}
						}
						else if(viewText instanceof EditText)
						{
							viewText.setVisibility(View.VISIBLE);
						
							//Register its id for validation 
							if(m_hshFieldReqired.get(tempStr).equalsIgnoreCase("true"))
							{
								String str = ((EditText)viewText).getText().toString();
								
								if(str != null && str.equalsIgnoreCase("")
								 && !m_lstErrorFields.contains(viewText.getId()))
								{
									m_lstErrorFields.add(viewText.getId());
								}
								//Register the field
								if(!m_ValidationMap.containsKey(tempStr))
								{
									m_ValidationMap.put(tempStr, viewText);
								}
							}
						}
						else if(viewText instanceof TextView)
						{
							viewText.setVisibility(View.VISIBLE);
							
							//Register its id for validation 
							if(m_hshFieldReqired.get(tempStr).equalsIgnoreCase("true"))
							{
								String str = ((TextView)viewText).getText().toString();
								
								// A date view shows "DD-MM-YYYY" until a date is picked, so that
								// placeholder counts as an empty required field.
								if(str != null && str.equalsIgnoreCase("DD-MM-YYYY")
									&& !m_lstErrorFields.contains(viewText.getId()))
								{
									m_lstErrorFields.add(viewText.getId());
								}
								//Register the field
								if(!m_ValidationMap.containsKey(tempStr))
								{
									m_ValidationMap.put(tempStr, viewText);
								}
							}
						}
						else if(viewText instanceof CheckBox)
						{
							viewText.setVisibility(View.VISIBLE);
						}
					}
				}
			}
			
			/*Now show the previously hidden header*/
			String	strGroupName	=	m_hshFieldswithGroupNames.get(tempStr);
			View	viewTemp		=	m_ScrollView.findViewWithTag(strGroupName);
			
			if(viewTemp != null)
			{
				if(viewTemp.getVisibility() != View.VISIBLE)
				{
					if(viewTemp instanceof LinearLayout)
					viewTemp.setVisibility(View.VISIBLE);
				}
			}
		}
	}
	
	
}
