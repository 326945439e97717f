package com.ixvofen.uniserve_sanchar_aadhaar;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AlertClass;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.NetWorkStatus;
import com.morpho.capture.AuthBfdCap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Activity that builds the customer form at runtime. It keeps each control in m_hmFomIDs by id and
 * in m_hmForm by field name.
 */
public class CustomerForm extends Activity implements ITaskCompleteListener,AuthBfdCap{
	LinearLayout m_ScrollView;
	LinkedHashMap<String,Object> m_ValidationMap;
	AlertClass  m_alert;
	Drawable m_edit_ArrowDown;
	LinkedHashMap<Integer,Object> m_hmFomIDs;
	LinkedHashMap<String,Object> m_hmForm;
	LinkedHashMap<String,LinkedHashMap<String, String>> m_hshComFieldCodesData;
	LinkedHashMap<String,LinkedHashMap<String, String>> m_hshComFieldsData;
	LinkedHashMap<String,String> m_hshDropdownValues;
	HashMap<String,Integer> m_hshFieldMaxLength;
	HashMap<String,Integer> m_hshFieldMinLength;
	LinkedHashMap<String,String> m_hshFieldswithGroupNames;
	HashMap<String,String> m_hshMinLengthMsg;
	LinkedHashMap<String,String> m_hshShownItems;
	List<Integer> m_lstErrorFields;
	int m_nPOA_Maxlength,m_nPOA_MinLength,m_nPOI_Maxlength,m_nPOI_MinLength;
	int m_nFrom,m_nDisplayWidth;
	Integer m_nControlID;
	String m_strProperty_Name;
	int m_nCase;
	String m_strType;
	String m_strTypeShowFields;
	String m_strpoitype;
	String m_strpoatype;
	View.OnFocusChangeListener focusListenerInstance;
	AutoCompleteTextView.Validator validator;

/**
 * Adds a labelled, read-only dropdown for one field. A selection on customer_type, payment_type,
 * poi_type, poa_type, remarks or country also changes which other fields are shown, which are
 * mandatory, their length limits, or their dropdown contents.
 */
public void createAutoTextView(String strTitle,String strValue,String strMandotary,String strCodeList,String strwidth,String strvisibility,String strEnability,String strFieldName,String strNameList) {
		  final List<String> codeList = new ArrayList<String>();
		  TextView tvLable = new TextView(this);
		  tvLable.setGravity(Gravity.LEFT);
		  setTextAppearance(tvLable);
		  tvLable.setTextColor(Color.WHITE);
		  tvLable.setPadding(1, 10, 0, 5);
		  tvLable.setTag("label"+strFieldName);
		  final AutoCompleteTextView autocmpTxtView = new AutoCompleteTextView(this);
		  // Each new control takes the next id, which is also the key in m_hmFomIDs and the value
		  // tracked in m_lstErrorFields. m_nControlID must be set before the first call, since
		  // unboxing null throws.
		  m_nControlID=m_nControlID+1;
		  autocmpTxtView.setId(m_nControlID);
		  if(strMandotary!=null && strMandotary.equalsIgnoreCase("true"))
		  {
			  tvLable.setText(strTitle+" *");
			  if("".equals(strValue))
			  {
				  m_lstErrorFields.add(m_nControlID);
			  }
		  }
		  else
		  {
			  tvLable.setText(strTitle);
		  }
		  // Outside m_nFrom 1, the field whose title matches m_strProperty_Name cannot be edited.
		  if(m_nFrom!=1) {
			  if(strTitle.equalsIgnoreCase(m_strProperty_Name)) {
				  autocmpTxtView.setEnabled(false);
				  autocmpTxtView.setFocusable(false);
			  }
		  }
		  autocmpTxtView.setBackgroundResource(R.drawable.edit_custom);
		  autocmpTxtView.setPadding(10, 10, 10, 10);
		  autocmpTxtView.setTextAppearance(getApplicationContext(), R.style.Style_AutocompleteTextview);
		  autocmpTxtView.setTag(strFieldName);
		  autocmpTxtView.setOnFocusChangeListener(focusListenerInstance);

		  // The fixed width is the display width less 14 pixels.
		  autocmpTxtView.setMinWidth(m_nDisplayWidth-14);
		  autocmpTxtView.setMaxWidth(m_nDisplayWidth-14);
		  autocmpTxtView.setSingleLine();
		  autocmpTxtView.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		  autocmpTxtView.setCompoundDrawablesWithIntrinsicBounds(null,null,m_edit_ArrowDown, null);

		  autocmpTxtView.setHint(getString(R.string.hint_list));

		  autocmpTxtView.setValidator(validator);

		  // String.split drops trailing empty strings, so "A~B~" yields two codes. The codes, not
		  // the names, are what the dropdown shows.
		  String[] codeAry = strCodeList.split("~");
		  String[] valueAry = strNameList.split("~");
		  LinkedHashMap<String,String> hshtemp=new LinkedHashMap<String,String>();
		  autocmpTxtView.setFocusable(false);
		  for(int nValueCount=0; nValueCount<codeAry.length; nValueCount++) {
			 Log.i("Mobile Numbers:: ",codeAry[nValueCount]);
			 codeList.add(codeAry[nValueCount]);
			 // Codes and names are paired by position, so strNameList needs at least as many
			 // "~"-separated entries as strCodeList. Otherwise valueAry[nValueCount] throws. A
			 // repeated code keeps both list entries, but its map entry holds the last name.
			 // Example: codes "A~B" with names "x~y" gives {A→x, B→y}.
			 hshtemp.put(codeAry[nValueCount], valueAry[nValueCount]);
		  }
		  m_hshComFieldsData.put(strFieldName, hshtemp);

		  final InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		  ArrayAdapter<String> adpSpinner =  new ArrayAdapter<String>(this, R.layout.list_item, codeList);
		  autocmpTxtView.setThreshold(100);
		  autocmpTxtView.setOnClickListener(new View.OnClickListener() {

		 	     public void onClick(View v) {
		 	    	autocmpTxtView.showDropDown();
		 	    	// The soft keyboard is hidden because the field takes no typed input.
		 	    	inputManager.hideSoftInputFromWindow(autocmpTxtView.getWindowToken(), 0);
		 	     }
		 	 });
		  autocmpTxtView.setAdapter(adpSpinner);
		  autocmpTxtView.setInputType(InputType.TYPE_NULL);
		  if(!strValue.equals(""))
				autocmpTxtView.setText(strValue);
		  // Disabling happens after the initial text is set, so a disabled field still shows its
		  // value.
		  if(strEnability.equalsIgnoreCase("false"))
				autocmpTxtView.setEnabled(false);

		  autocmpTxtView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			  public void onItemClick(AdapterView<?> av, View view, int index, long id) {
				  String strCommItemSelected = (String)av.getItemAtPosition(index);
				  if(strFieldName.equalsIgnoreCase("customer_type")) {
					  if(strCommItemSelected.equalsIgnoreCase("Local")) {
							setValueEnabled("nationality","Indian");
						  	// Fields of the other two customer types are hidden before the chosen
						  	// type's fields are shown. A field listed under both types therefore
						  	// ends up visible. Reversing the order would hide it.
						  	String strKeyValue=m_hshShownItems.get(m_strTypeShowFields+"_Foreign");
						  	if(strKeyValue!=null) {
						  		hideView(strKeyValue);
						  		HidePreviousHeaders(strKeyValue);
						  	}

						  	strKeyValue=m_hshShownItems.get(m_strTypeShowFields+"_Outstation");
						  	if(strKeyValue!=null) {
						  		hideView(strKeyValue);
						  		HidePreviousHeaders(strKeyValue);
						  	}
						  	strKeyValue = m_hshShownItems.get(m_strTypeShowFields+"_"+strCommItemSelected);
							if( strKeyValue!=null) {
								showViewItemsonSelection(strKeyValue);
							}
							if(m_nCase==1) {
								showViewItemsonSelection("aadhar_no");
								MakeDataFieldsOptional("alt_cont_no");
							}
							// reload the POI/POA dropdowns with the values for the chosen customer type
							final AutoCompleteTextView autoPOIType=(AutoCompleteTextView) m_ScrollView.findViewWithTag("poi_type");
							if(autoPOIType!=null) {
								LinkedHashMap<String,String> hshLocal=new LinkedHashMap<String, String>();
								LinkedHashMap<String,String> hshForeignCodes=new LinkedHashMap<String, String>();
								String strDropdownValue=m_hshDropdownValues.get(strCommItemSelected+"_poi_type");
								// The value for "<customer type>_poi_type" must exist, or split
								// throws on null. The format is "#"-separated entries, each
								// "code-label". An entry whose "-" split does not give exactly two
								// parts is skipped, including any label that contains a hyphen.
								// Example: "1-Passport#2-Voter ID" gives list [Passport, Voter
								// ID], hshLocal {Passport→1, Voter ID→2} and code map {1→Passport,
								// 2→Voter ID}.
								String[] arrDropdown=strDropdownValue.split("#");
								int nLength=arrDropdown.length;
								List<String> autocompleteList=new ArrayList<String>();
								for (int nCount = 0; nCount < nLength; nCount++) {
									String strItemString = arrDropdown[nCount];
									String[] strvalues = strItemString.split("-");
									if(strvalues.length == 2 ) {
										autocompleteList.add(strvalues[1]);
										hshLocal.put(strvalues[1], strvalues[0]);
										hshForeignCodes.put( strvalues[0],strvalues[1]);
									}
								}
								m_hshComFieldsData.put("poi_type", hshLocal);
								m_hshComFieldCodesData.put("poi_type", hshForeignCodes);

								ArrayAdapter<String> adpDropdown =  new ArrayAdapter<String>(getApplicationContext(), R.layout.list_item, autocompleteList);
								// The old text is cleared because it may not be an entry of the
								// new type's list. The threshold drops to 1 so the replacement
								// list filters after one character.
								autoPOIType.setText("");
								autoPOIType.setThreshold(1);
								autoPOIType.setOnClickListener(new View.OnClickListener() {

									public void onClick(View v) {
										autoPOIType.showDropDown();
									}
								});
								autoPOIType.setAdapter(adpDropdown);
							}
							final AutoCompleteTextView autoPOAType=(AutoCompleteTextView) m_ScrollView.findViewWithTag("poa_type");
							if(autoPOAType!=null) {
								LinkedHashMap<String,String> hshLocal=new LinkedHashMap<String, String>();
								LinkedHashMap<String,String> hshForeignCodes=new LinkedHashMap<String, String>();
								String strDropdownValue=m_hshDropdownValues.get(strCommItemSelected+"_poa_type");
								String[] arrDropdown=strDropdownValue.split("#");
								int nLength=arrDropdown.length;
								List<String> autocompleteList=new ArrayList<String>();
								for (int nCount = 0; nCount < nLength; nCount++) {
									String strItemString = arrDropdown[nCount];
									String[] strvalues = strItemString.split("-");
									if(strvalues.length == 2 ) {
										autocompleteList.add(strvalues[1]);
										hshLocal.put(strvalues[1], strvalues[0]);
										hshForeignCodes.put( strvalues[0],strvalues[1]);
									}
								}
								m_hshComFieldsData.put("poa_type", hshLocal);
								m_hshComFieldCodesData.put("poa_type", hshForeignCodes);

								ArrayAdapter<String> adpDropdown =  new ArrayAdapter<String>(getApplicationContext(), R.layout.list_item, autocompleteList);
								autoPOAType.setText("");
								autoPOAType.setThreshold(1);
								autoPOAType.setOnClickListener(new View.OnClickListener() {

									public void onClick(View v) {
										autoPOAType.showDropDown();
									}
								});
								autoPOAType.setAdapter(adpDropdown);
							}
							final AutoCompleteTextView autoPOIIssuingAuth=(AutoCompleteTextView) m_ScrollView.findViewWithTag("poi_issuing_auth");
							if(autoPOIIssuingAuth!=null) {
								LinkedHashMap<String,String> hshLocal=new LinkedHashMap<String, String>();
								LinkedHashMap<String,String> hshForeignCodes=new LinkedHashMap<String, String>();
								String strDropdownValue=m_hshDropdownValues.get(strCommItemSelected+"_poi_issuing_auth");
								String[] arrDropdown=strDropdownValue.split("#");
								int nLength=arrDropdown.length;
								List<String> autocompleteList=new ArrayList<String>();
								for (int nCount = 0; nCount < nLength; nCount++) {
									String strItemString = arrDropdown[nCount];
									String[] strvalues = strItemString.split("-");
									if(strvalues.length == 2 ) {
										autocompleteList.add(strvalues[1]);
										hshLocal.put(strvalues[1], strvalues[0]);
										hshForeignCodes.put( strvalues[0],strvalues[1]);
									}
								}
								m_hshComFieldsData.put("poi_issuing_auth", hshLocal);
								m_hshComFieldCodesData.put("poi_issuing_auth", hshForeignCodes);

								ArrayAdapter<String> adpDropdown =  new ArrayAdapter<String>(getApplicationContext(), R.layout.list_item, autocompleteList);
								autoPOIIssuingAuth.setText("");
								autoPOIIssuingAuth.setThreshold(1);
								autoPOIIssuingAuth.setOnClickListener(new View.OnClickListener() {

									public void onClick(View v) {
										autoPOIIssuingAuth.showDropDown();
									}
								});
								autoPOIIssuingAuth.setAdapter(adpDropdown);
							}
							final AutoCompleteTextView autoPOAIssuingAuth=(AutoCompleteTextView) m_ScrollView.findViewWithTag("poa_issuing_auth");
							if(autoPOAIssuingAuth!=null) {
								LinkedHashMap<String,String> hshLocal=new LinkedHashMap<String, String>();
								LinkedHashMap<String,String> hshForeignCodes=new LinkedHashMap<String, String>();
								String strDropdownValue=m_hshDropdownValues.get(strCommItemSelected+"_poa_issuing_auth");
								String[] arrDropdown=strDropdownValue.split("#");
								int nLength=arrDropdown.length;
								List<String> autocompleteList=new ArrayList<String>();
								for (int nCount = 0; nCount < nLength; nCount++) {
									String strItemString = arrDropdown[nCount];
									String[] strvalues = strItemString.split("-");
									if(strvalues.length == 2 ) {
										autocompleteList.add(strvalues[1]);
										hshLocal.put(strvalues[1], strvalues[0]);
										hshForeignCodes.put( strvalues[0],strvalues[1]);
									}
								}
								m_hshComFieldsData.put("poa_issuing_auth", hshLocal);
								m_hshComFieldCodesData.put("poa_issuing_auth", hshForeignCodes);

								ArrayAdapter<String> adpDropdown =  new ArrayAdapter<String>(getApplicationContext(), R.layout.list_item, autocompleteList);
								autoPOAIssuingAuth.setText("");
								autoPOAIssuingAuth.setThreshold(1);
								autoPOAIssuingAuth.setOnClickListener(new View.OnClickListener() {

									public void onClick(View v) {
										autoPOAIssuingAuth.showDropDown();
									}
								});
								autoPOAIssuingAuth.setAdapter(adpDropdown);
							}
					  }
					  else if(strCommItemSelected.equalsIgnoreCase("Foreign")) {

						  // For PREPAID, switching to Foreign clears nationality only if it still
						  // reads Indian. Any other nationality is kept.
						  if(m_strType.equalsIgnoreCase("PREPAID") && getValue("nationality").equalsIgnoreCase("Indian"))
						  	setValueEmpty("nationality","");

						  	String strKeyValue=m_hshShownItems.get(m_strTypeShowFields+"_Local");
						  	if(strKeyValue!=null) {
						  		hideView(strKeyValue);
						  		HidePreviousHeaders(strKeyValue);
						  	}
						  	strKeyValue=m_hshShownItems.get(m_strTypeShowFields+"_Outstation");
						  	if(strKeyValue!=null) {
						  		hideView(strKeyValue);
						  		HidePreviousHeaders(strKeyValue);
						  	}
						  	strKeyValue = m_hshShownItems.get(m_strTypeShowFields+"_"+strCommItemSelected);
							if( strKeyValue!=null) {
								showViewItemsonSelection(strKeyValue);
							}
							// These helpers take several field tags joined with "-" in one string.
							MakeDataFieldsOptional("loc_ref_name-loc_ref_contact-loc_ref_details");
							hideView("aadhar_no");
							MakeDataFieldsMandatory("alt_cont_no");
							final AutoCompleteTextView autoPOIType=(AutoCompleteTextView) m_ScrollView.findViewWithTag("poi_type");
							if(autoPOIType!=null) {
								LinkedHashMap<String,String> hshLocal=new LinkedHashMap<String, String>();
								LinkedHashMap<String,String> hshForeignCodes=new LinkedHashMap<String, String>();
								String strDropdownValue=m_hshDropdownValues.get(strCommItemSelected+"_poi_type");
								String[] arrDropdown=strDropdownValue.split("#");
								int nLength=arrDropdown.length;
								List<String> autocompleteList=new ArrayList<String>();
								for (int nCount = 0; nCount < nLength; nCount++) {
									String strItemString = arrDropdown[nCount];
									String[] strvalues = strItemString.split("-");
									if(strvalues.length == 2 ) {
										autocompleteList.add(strvalues[1]);
										hshLocal.put(strvalues[1], strvalues[0]);
										hshForeignCodes.put( strvalues[0],strvalues[1]);
									}
								}
								m_hshComFieldsData.put("poi_type", hshLocal);
								m_hshComFieldCodesData.put("poi_type", hshForeignCodes);

								ArrayAdapter<String> adpDropdown =  new ArrayAdapter<String>(getApplicationContext(), R.layout.list_item, autocompleteList);
								autoPOIType.setText("");
								autoPOIType.setThreshold(1);
								autoPOIType.setOnClickListener(new View.OnClickListener() {

									public void onClick(View v) {
										autoPOIType.showDropDown();
									}
								});
								autoPOIType.setAdapter(adpDropdown);
							}
							final AutoCompleteTextView autoPOAType=(AutoCompleteTextView) m_ScrollView.findViewWithTag("poa_type");
							if(autoPOAType!=null) {
								LinkedHashMap<String,String> hshLocal=new LinkedHashMap<String, String>();
								LinkedHashMap<String,String> hshForeignCodes=new LinkedHashMap<String, String>();
								String strDropdownValue=m_hshDropdownValues.get(strCommItemSelected+"_poa_type");
								String[] arrDropdown=strDropdownValue.split("#");
								int nLength=arrDropdown.length;
								List<String> autocompleteList=new ArrayList<String>();
								for (int nCount = 0; nCount < nLength; nCount++) {
									String strItemString = arrDropdown[nCount];
									String[] strvalues = strItemString.split("-");
									if(strvalues.length == 2 ) {
										autocompleteList.add(strvalues[1]);
										hshLocal.put(strvalues[1], strvalues[0]);
										hshForeignCodes.put( strvalues[0],strvalues[1]);
									}
								}
								m_hshComFieldsData.put("poa_type", hshLocal);
								m_hshComFieldCodesData.put("poa_type", hshForeignCodes);

								ArrayAdapter<String> adpDropdown =  new ArrayAdapter<String>(getApplicationContext(), R.layout.list_item, autocompleteList);
								autoPOAType.setText("");
								autoPOAType.setThreshold(1);
								autoPOAType.setOnClickListener(new View.OnClickListener() {

									public void onClick(View v) {
										autoPOAType.showDropDown();
									}
								});
								autoPOAType.setAdapter(adpDropdown);
							}
							final AutoCompleteTextView autoPOIIssuingAuth=(AutoCompleteTextView) m_ScrollView.findViewWithTag("poi_issuing_auth");
							if(autoPOIIssuingAuth!=null) {
								LinkedHashMap<String,String> hshLocal=new LinkedHashMap<String, String>();
								LinkedHashMap<String,String> hshForeignCodes=new LinkedHashMap<String, String>();
								String strDropdownValue=m_hshDropdownValues.get(strCommItemSelected+"_poi_issuing_auth");
								String[] arrDropdown=strDropdownValue.split("#");
								int nLength=arrDropdown.length;
								List<String> autocompleteList=new ArrayList<String>();
								for (int nCount = 0; nCount < nLength; nCount++) {
									String strItemString = arrDropdown[nCount];
									String[] strvalues = strItemString.split("-");
									if(strvalues.length == 2 ) {
										autocompleteList.add(strvalues[1]);
										hshLocal.put(strvalues[1], strvalues[0]);
										hshForeignCodes.put( strvalues[0],strvalues[1]);
									}
								}
								m_hshComFieldsData.put("poi_issuing_auth", hshLocal);
								m_hshComFieldCodesData.put("poi_issuing_auth", hshForeignCodes);

								ArrayAdapter<String> adpDropdown =  new ArrayAdapter<String>(getApplicationContext(), R.layout.list_item, autocompleteList);
								autoPOIIssuingAuth.setText("");
								autoPOIIssuingAuth.setThreshold(1);
								autoPOIIssuingAuth.setOnClickListener(new View.OnClickListener() {

									public void onClick(View v) {
										autoPOIIssuingAuth.showDropDown();
									}
								});
								autoPOIIssuingAuth.setAdapter(adpDropdown);
							}
							final AutoCompleteTextView autoPOAIssuingAuth=(AutoCompleteTextView) m_ScrollView.findViewWithTag("poa_issuing_auth");
							if(autoPOAIssuingAuth!=null) {
								LinkedHashMap<String,String> hshLocal=new LinkedHashMap<String, String>();
								LinkedHashMap<String,String> hshForeignCodes=new LinkedHashMap<String, String>();
								String strDropdownValue=m_hshDropdownValues.get(strCommItemSelected+"_poa_issuing_auth");
								String[] arrDropdown=strDropdownValue.split("#");
								int nLength=arrDropdown.length;
								List<String> autocompleteList=new ArrayList<String>();
								for (int nCount = 0; nCount < nLength; nCount++) {
									String strItemString = arrDropdown[nCount];
									String[] strvalues = strItemString.split("-");
									if(strvalues.length == 2 ) {
										autocompleteList.add(strvalues[1]);
										hshLocal.put(strvalues[1], strvalues[0]);
										hshForeignCodes.put( strvalues[0],strvalues[1]);
									}
								}
								m_hshComFieldsData.put("poa_issuing_auth", hshLocal);
								m_hshComFieldCodesData.put("poa_issuing_auth", hshForeignCodes);

								ArrayAdapter<String> adpDropdown =  new ArrayAdapter<String>(getApplicationContext(), R.layout.list_item, autocompleteList);
								autoPOAIssuingAuth.setText("");
								autoPOAIssuingAuth.setThreshold(1);
								autoPOAIssuingAuth.setOnClickListener(new View.OnClickListener() {

									public void onClick(View v) {
										autoPOAIssuingAuth.showDropDown();
									}
								});
								autoPOAIssuingAuth.setAdapter(adpDropdown);
							}
					  }
					  else if(strCommItemSelected.equalsIgnoreCase("Outstation")) {

							setValueEnabled("nationality","Indian");
						  	String strKeyValue=m_hshShownItems.get(m_strTypeShowFields+"_Local");
						  	if(strKeyValue!=null) {
						  		hideView(strKeyValue);
						  		HidePreviousHeaders(strKeyValue);
						  	}
						  	strKeyValue=m_hshShownItems.get(m_strTypeShowFields+"_Foreign");
						  	if(strKeyValue!=null) {
						  		hideView(strKeyValue);
						  		HidePreviousHeaders(strKeyValue);
						  	}
						  	strKeyValue = m_hshShownItems.get(m_strTypeShowFields+"_"+strCommItemSelected);
						 	if( strKeyValue!=null) {
								showViewItemsonSelection(strKeyValue);
							}
						 	// Only Outstation makes the local reference fields mandatory. Foreign
						 	// makes them optional.
						 	MakeDataFieldsMandatory("loc_ref_name-loc_ref_contact-loc_ref_details");
						 	if(m_nCase==1) {
								showViewItemsonSelection("aadhar_no");
								MakeDataFieldsOptional("alt_cont_no");
							}
							final AutoCompleteTextView autoPOIType=(AutoCompleteTextView) m_ScrollView.findViewWithTag("poi_type");
							if(autoPOIType!=null) {
								LinkedHashMap<String,String> hshLocal=new LinkedHashMap<String, String>();
								LinkedHashMap<String,String> hshForeignCodes=new LinkedHashMap<String, String>();
								String strDropdownValue=m_hshDropdownValues.get(strCommItemSelected+"_poi_type");
								String[] arrDropdown=strDropdownValue.split("#");
								int nLength=arrDropdown.length;
								List<String> autocompleteList=new ArrayList<String>();
								for (int nCount = 0; nCount < nLength; nCount++) {
									String strItemString = arrDropdown[nCount];
									String[] strvalues = strItemString.split("-");
									if(strvalues.length == 2 ) {
										autocompleteList.add(strvalues[1]);
										hshLocal.put(strvalues[1], strvalues[0]);
										hshForeignCodes.put( strvalues[0],strvalues[1]);
									}
								}
								m_hshComFieldsData.put("poi_type", hshLocal);
								m_hshComFieldCodesData.put("poi_type", hshForeignCodes);

								ArrayAdapter<String> adpDropdown =  new ArrayAdapter<String>(getApplicationContext(), R.layout.list_item, autocompleteList);
								autoPOIType.setText("");
								autoPOIType.setThreshold(1);
								autoPOIType.setOnClickListener(new View.OnClickListener() {

									public void onClick(View v) {
										autoPOIType.showDropDown();
									}
								});
								autoPOIType.setAdapter(adpDropdown);
							}
							final AutoCompleteTextView autoPOAType=(AutoCompleteTextView) m_ScrollView.findViewWithTag("poa_type");
							if(autoPOAType!=null) {
								LinkedHashMap<String,String> hshLocal=new LinkedHashMap<String, String>();
								LinkedHashMap<String,String> hshForeignCodes=new LinkedHashMap<String, String>();
								String strDropdownValue=m_hshDropdownValues.get(strCommItemSelected+"_poa_type");
								String[] arrDropdown=strDropdownValue.split("#");
								int nLength=arrDropdown.length;
								List<String> autocompleteList=new ArrayList<String>();
								for (int nCount = 0; nCount < nLength; nCount++) {
									String strItemString = arrDropdown[nCount];
									String[] strvalues = strItemString.split("-");
									if(strvalues.length == 2 ) {
										autocompleteList.add(strvalues[1]);
										hshLocal.put(strvalues[1], strvalues[0]);
										hshForeignCodes.put( strvalues[0],strvalues[1]);
									}
								}
								m_hshComFieldsData.put("poa_type", hshLocal);
								m_hshComFieldCodesData.put("poa_type", hshForeignCodes);

								ArrayAdapter<String> adpDropdown =  new ArrayAdapter<String>(getApplicationContext(), R.layout.list_item, autocompleteList);
								autoPOAType.setText("");
								autoPOAType.setThreshold(1);
								autoPOAType.setOnClickListener(new View.OnClickListener() {

									public void onClick(View v) {
										autoPOAType.showDropDown();
									}
								});
								autoPOAType.setAdapter(adpDropdown);
							}
							final AutoCompleteTextView autoPOIIssuingAuth=(AutoCompleteTextView) m_ScrollView.findViewWithTag("poi_issuing_auth");
							if(autoPOIIssuingAuth!=null) {
								LinkedHashMap<String,String> hshLocal=new LinkedHashMap<String, String>();
								LinkedHashMap<String,String> hshForeignCodes=new LinkedHashMap<String, String>();
								String strDropdownValue=m_hshDropdownValues.get(strCommItemSelected+"_poi_issuing_auth");
								String[] arrDropdown=strDropdownValue.split("#");
								int nLength=arrDropdown.length;
								List<String> autocompleteList=new ArrayList<String>();
								for (int nCount = 0; nCount < nLength; nCount++) {
									String strItemString = arrDropdown[nCount];
									String[] strvalues = strItemString.split("-");
									if(strvalues.length == 2 ) {
										autocompleteList.add(strvalues[1]);
										hshLocal.put(strvalues[1], strvalues[0]);
										hshForeignCodes.put( strvalues[0],strvalues[1]);
									}
								}
								m_hshComFieldsData.put("poi_issuing_auth", hshLocal);
								m_hshComFieldCodesData.put("poi_issuing_auth", hshForeignCodes);

								ArrayAdapter<String> adpDropdown =  new ArrayAdapter<String>(getApplicationContext(), R.layout.list_item, autocompleteList);
								autoPOIIssuingAuth.setText("");
								autoPOIIssuingAuth.setThreshold(1);
								autoPOIIssuingAuth.setOnClickListener(new View.OnClickListener() {

									public void onClick(View v) {
										autoPOIIssuingAuth.showDropDown();
									}
								});
								autoPOIIssuingAuth.setAdapter(adpDropdown);
							}
							final AutoCompleteTextView autoPOAIssuingAuth=(AutoCompleteTextView) m_ScrollView.findViewWithTag("poa_issuing_auth");
							if(autoPOAIssuingAuth!=null) {
								LinkedHashMap<String,String> hshLocal=new LinkedHashMap<String, String>();
								LinkedHashMap<String,String> hshForeignCodes=new LinkedHashMap<String, String>();
								String strDropdownValue=m_hshDropdownValues.get(strCommItemSelected+"_poa_issuing_auth");
								String[] arrDropdown=strDropdownValue.split("#");
								int nLength=arrDropdown.length;
								List<String> autocompleteList=new ArrayList<String>();
								for (int nCount = 0; nCount < nLength; nCount++) {
									String strItemString = arrDropdown[nCount];
									String[] strvalues = strItemString.split("-");
									if(strvalues.length == 2 ) {
										autocompleteList.add(strvalues[1]);
										hshLocal.put(strvalues[1], strvalues[0]);
										hshForeignCodes.put( strvalues[0],strvalues[1]);
									}
								}
								m_hshComFieldsData.put("poa_issuing_auth", hshLocal);
								m_hshComFieldCodesData.put("poa_issuing_auth", hshForeignCodes);

								ArrayAdapter<String> adpDropdown =  new ArrayAdapter<String>(getApplicationContext(), R.layout.list_item, autocompleteList);
								autoPOAIssuingAuth.setText("");
								autoPOAIssuingAuth.setThreshold(1);
								autoPOAIssuingAuth.setOnClickListener(new View.OnClickListener() {

									public void onClick(View v) {
										autoPOAIssuingAuth.showDropDown();
									}
								});
								autoPOAIssuingAuth.setAdapter(adpDropdown);
							}
					  }
				  }

				  else if(strFieldName.equalsIgnoreCase("payment_type")) {

						 if(strCommItemSelected.equalsIgnoreCase("Cash")) {
							 // Cash and any other type except Cheque hide the bank fields and the
							 // header of the group that bank_ifsc_code belongs to. Cheque shows
							 // the fields again.
							 hideView("bank_ifsc_code-bank_account_no-bank_name-bank_details-cheque_no");
					    		String strKeyValue=m_hshFieldswithGroupNames.get("bank_ifsc_code");
							  	if(strKeyValue!=null)
							  		hideHeader(strKeyValue);
						}
						else if(strCommItemSelected.equalsIgnoreCase("Cheque")) {
							showViewItemsonSelection("bank_ifsc_code-bank_account_no-bank_name-bank_details-cheque_no");
						}
						else {
							 hideView("bank_ifsc_code-bank_account_no-bank_name-bank_details-cheque_no");

					    		String strKeyValue=m_hshFieldswithGroupNames.get("bank_ifsc_code");
							  	if(strKeyValue!=null)
							  		hideHeader(strKeyValue);
						}
				  }

				  else if(strFieldName.equalsIgnoreCase("poa_type")) {
					  // When the POA type matches the POI type, Autopopulate_POAInfo handles the
					  // field, and the filter and length rules below are not reapplied.
					  if(strCommItemSelected.equalsIgnoreCase(getValue("poi_type"))) {
							Autopopulate_POAInfo();
						}
					  else {
						  // poa_number is cleared when the POA type is first chosen (stored type
						  // still "") or when it changes. Choosing the same type again keeps the
						  // entered number. m_strpoatype must not be null.
						  if( m_strpoatype.equalsIgnoreCase("")|| !m_strpoatype.equalsIgnoreCase(strCommItemSelected)) {
								 m_strpoatype=strCommItemSelected;
								 setValueEmpty("poa_number","");
							 }
						View poaView = m_ScrollView.findViewWithTag("poa_number");
						if(poaView instanceof EditText)
						{
							EditText editPOAText = (EditText)poaView;
							// Labels are matched exactly (ignoring case) against the dropdown
							// text, so a change to the label wording on the server side sends it
							// to the generic branch.
							if(strCommItemSelected.equalsIgnoreCase("Unique Identification Authority of India (12Digits)")){
								// The pattern admits a first digit 2-9 followed by up to 11 more
								// digits, capped at 12 characters. With min and max both 12, only
								// a full 12-digit value passes the length check.
								editPOAText.setFilters(getRegExpfilter1("(^[2-9]{1})([0-9]{0,11})$",12));
								 m_hshFieldMaxLength.put("poa_number", 12);
								 m_hshFieldMinLength.put("poa_number", 12);
								 m_hshMinLengthMsg.put("poa_number", "value should not be less than 12");
							}
							else if(strCommItemSelected.equalsIgnoreCase("Passport")){
								editPOAText.setFilters(getRegExpfilter1("^[a-zA-Z0-9]+$",10));
								 m_hshFieldMaxLength.put("poa_number", 10);
								 m_hshFieldMinLength.put("poa_number",8);
								 m_hshMinLengthMsg.put("poa_number", "value should not be less than 8");
							}

							else{
								// Types without a rule of their own fall back to the POA lengths
								// in m_nPOA_Maxlength and m_nPOA_MinLength, with no character
								// restriction.
								InputFilter[] filters = new InputFilter[1];
								filters[0] = new InputFilter.LengthFilter(m_nPOA_Maxlength);
								editPOAText.setFilters(filters);
								 m_hshFieldMaxLength.put("poa_number", m_nPOA_Maxlength);
								 m_hshFieldMinLength.put("poa_number", m_nPOA_MinLength);
								 m_hshMinLengthMsg.put("poa_number", "value should not be less than "+m_nPOA_MinLength);
							}
						}
					  }
				  }
				  else if(strFieldName.equalsIgnoreCase("poi_type")) {
					  // Same rule as for POA: poi_number is cleared only on first choice or a
					  // change of type. m_strpoitype must not be null.
					  if( m_strpoitype.equalsIgnoreCase("")|| !m_strpoitype.equalsIgnoreCase(strCommItemSelected)) {
							 m_strpoitype=strCommItemSelected;
							 setValueEmpty("poi_number","");
						 }
					  View poiView = m_ScrollView.findViewWithTag("poi_number");
				if(poiView instanceof EditText)
				{
					EditText editPOIText = (EditText)poiView;
					if(strCommItemSelected.equalsIgnoreCase("Unique Identification Authority of India (12Digits)")){
						editPOIText.setFilters(getRegExpfilter1("(^[2-9]{1})([0-9]{0,11})$",12));
						 m_hshFieldMaxLength.put("poi_number", 12);
						 m_hshFieldMinLength.put("poi_number", 12);
						 m_hshMinLengthMsg.put("poi_number", "value should not be less than 12");
					}
					else if(strCommItemSelected.equalsIgnoreCase("Passport")){
						editPOIText.setFilters(getRegExpfilter1("^[a-zA-Z0-9]+$",10));
						 m_hshFieldMaxLength.put("poi_number", 10);
						 m_hshFieldMinLength.put("poi_number", 8);
						 m_hshMinLengthMsg.put("poi_number", "value should not be less than 10");
					}
					else if(strCommItemSelected.equalsIgnoreCase("PAN Card")){
						 // The PAN rule only fixes the length at exactly 10. Any characters are
						 // accepted.
						 m_hshFieldMaxLength.put("poi_number", 10);
						 m_hshFieldMinLength.put("poi_number", 10);
						InputFilter[] filters = new InputFilter[1];
						filters[0] = new InputFilter.LengthFilter(10);
						editPOIText.setFilters(filters);
						 m_hshMinLengthMsg.put("poi_number", "value should not be less than 10");
					}
					else{
						// Other POI types use the m_nPOI_Maxlength and m_nPOI_MinLength limits and
						// a length-only filter.
						InputFilter[] filters = new InputFilter[1];
						filters[0] = new InputFilter.LengthFilter(m_nPOI_Maxlength);
						editPOIText.setFilters(filters);
						 m_hshFieldMaxLength.put("poi_number", m_nPOI_Maxlength);
						 m_hshFieldMinLength.put("poi_number", m_nPOI_MinLength);
						 m_hshMinLengthMsg.put("poi_number", "value should not be less than "+m_nPOI_MinLength);
					}
				}
				  }
				  else if(strFieldName.equalsIgnoreCase("remarks")) {

							  // CDMA relabels sim_number, and every other choice restores the SIM
							  // label.
							  if(strCommItemSelected.equalsIgnoreCase("CDMA"))
								ChangeLabel("sim_number","RUIM No");
								else
									ChangeLabel("sim_number","SIM Number");
							  // For PREPAID, the CAF entries and CDMA hide sim_type. For other
							  // types, only CDMA does.
							  if(m_strType.equalsIgnoreCase("PREPAID")) {

							  if(strCommItemSelected.equalsIgnoreCase("CAF ENTRY Mobile") ||strCommItemSelected.equalsIgnoreCase("Vendor CAF") || strCommItemSelected.equalsIgnoreCase("Dealer CAF") )
									hideView("sim_type");
								else if(strCommItemSelected.equalsIgnoreCase("CDMA"))
									hideView("sim_type");
								else
									showViewItemsonSelection("sim_type");
							  }
							   else {
									if(strCommItemSelected.equalsIgnoreCase("CDMA"))
										hideView("sim_type");
									else
										showViewItemsonSelection("sim_type");
							   }
							  // Plans are requested only when the network check passes. Otherwise
							  // the user just gets a toast.
							  if(NetWorkStatus.getNetWorkStatus())
								  GetPlans(strCommItemSelected);
							  else
								  m_alert.showToast("Network Failure, Check Internet Connection");
					}
				  else if(strFieldName.equalsIgnoreCase("country")) {
					  {
							if(getValue("customer_type").equalsIgnoreCase("Foreign")) {
								// The chosen country is mapped to its code, and that code is
								// looked up in nationality's code→label map. A codes map for
								// "nationality" must already exist, or get() returns null and this
								// line throws. Nationality is filled only when a label is found.
								String strPostalCode=m_hshComFieldsData.get(strFieldName).get(strCommItemSelected);
								String strPOstAddress=m_hshComFieldCodesData.get("nationality").get(strPostalCode);
								if(strPOstAddress!=null)
									{
									View editTxtObject;
					            	editTxtObject = m_ScrollView.findViewWithTag("nationality");

					            	if(editTxtObject instanceof AutoCompleteTextView)
					            	{
					            		AutoCompleteTextView spinnerValue=(AutoCompleteTextView)editTxtObject;
					            	 	spinnerValue.setText(strPOstAddress);
					            	 	// Clearing the error and dropping the id from
					            	 	// m_lstErrorFields keeps the error list in step with the
					            	 	// filled value.
					            	 	spinnerValue.setError(null);
										if (m_lstErrorFields.contains(editTxtObject.getId()))
											m_lstErrorFields.remove((Integer) editTxtObject.getId());
									}
						        }
				          }
					  }
				  }
				  // The view was made non-focusable, so focus never changes on its own. Calling
				  // the shared focus listener with hasFocus false runs its lost-focus handling
				  // after every selection. Drop this call and that handling never runs for these
				  // fields.
				  focusListenerInstance.onFocusChange(autocmpTxtView, false);
			  }
		  });

		  // A hidden field is never required. Its id leaves the error list and it is not
		  // registered in m_ValidationMap, but it is still added to the layout and to both form
		  // maps.
		  if(!strvisibility.equalsIgnoreCase("true"))
		  {
			  tvLable.setVisibility(View.GONE);
			  autocmpTxtView.setVisibility(View.GONE);
			  if(m_lstErrorFields.contains(m_nControlID))
				 m_lstErrorFields.remove(m_nControlID);
		  }
		  else
			  m_ValidationMap.put(strFieldName,autocmpTxtView);
		  // The label is added before its field, so it appears above it.
		  m_ScrollView.addView(tvLable);
		  m_ScrollView.addView(autocmpTxtView);
		  m_hmFomIDs.put(m_nControlID,autocmpTxtView);
		  m_hmForm.put(strFieldName,autocmpTxtView);
	 }

}
