package com.ixvofen.uniserve_sanchar_aadhaar;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AutoTextView;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.MultiObject;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.TemplateManager;
import com.morpho.capture.AuthBfdCap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Activity that builds its form at runtime. Each control gets a fresh id from m_nControlID and is
 * tagged with its field name, and its label is tagged "label" + field name. Later lookups depend
 * on those tags through findViewWithTag.
 */
public class CustomerForm extends Activity implements ITaskCompleteListener,
		AuthBfdCap {
	// #region ***** Declarations *****

	int m_nDisplayWidth, m_nFrom;
	String m_strProperty_Name, m_strType;
	Integer m_nControlID;
	String m_strTypeofIdItems, m_strDesignKey, m_strpoitype,
			m_strpoatype, m_strTypeShowFields, m_strTemplateKey;
	String m_strMultiSelect;

	LinearLayout.LayoutParams layoutParams;
	LinearLayout m_ScrollView;
	LinkedHashMap<Integer, Object> m_hmFomIDs;
	List<Integer> m_lstErrorFields;
	List<String> m_lstPropComboFields;
	LinkedHashMap<String, Object> m_hmForm;
	LinkedHashMap<String, String> m_hshStoreToLoad, m_hshLGAFields;
	public LinkedHashMap<String, String> m_hshSetComboStaticData;
	LinkedHashMap<String, String> m_hshShownItems,
			m_hshcomboVisibleItems, m_hshcomboHideItems,
			m_hshFieldswithGroupNames, m_hshFormFields;
	LinkedHashMap<String, LinkedHashMap<String, String>> m_hshComFieldCodesData,
			m_hshComFieldsData;
	HashMap<String, String> m_hshFieldReqired;

	List<MultiObject> m_LstMultiValues;

	AutoTextView m_autoMultiView;// AutoCompleteTextView

	List<String> m_lstActionItemFields;
	LinkedHashMap<String, ArrayList<TemplateManager.ActionItems>> m_hshActionItems;

	Drawable m_edit_ArrowDown;

	LinkedHashMap<String, Object> m_ValidationMap;

	View.OnFocusChangeListener focusListenerInstance;

		AutoCompleteTextView.Validator validator;

		/**************************************************************
		 * Method Name : createAutoText Purpose : To Display Multi Value Field
		 *************************************************************/
		public void createAutoText(final String strName, String strValue,
				String strMandatory, String strValues, String strType,
				String strvisible, String strEnabled, final String strFieldName,String strComFieldCodes) {

			TextView tvGroupLable = new TextView(this);
			final List<String> lstMobileNumbers = new ArrayList<String>();
			tvGroupLable.setGravity(Gravity.LEFT);
			setTextAppearance(tvGroupLable);
			tvGroupLable.setTextColor(Color.WHITE);
			tvGroupLable.setPadding(0, 5, 0, 2);
			tvGroupLable.setTag("label" + strFieldName);



			m_autoMultiView = new AutoTextView(this);//AutoCompleteTextView
			// Pre-increment gives this control a new id. The same id is the key in m_hmFomIDs and
			// the entry in m_lstErrorFields.
			m_autoMultiView.setId(++m_nControlID);

			if (strMandatory != null && strMandatory.equalsIgnoreCase("true")) {
				tvGroupLable.setText(strName + " *");
				if ("".equals(strValue)) {
					// A mandatory field with no value starts out in the error list, keyed by
					// control id.
					m_lstErrorFields.add(m_nControlID);
				}
			} else {
				tvGroupLable.setText(strName );
			}

			// Unless m_nFrom is 1, the field whose display name matches m_strProperty_Name is
			// read-only.
			if (m_nFrom!= 1) {
				if (strName.equalsIgnoreCase(m_strProperty_Name)) {
						m_autoMultiView.setEnabled(false);
						m_autoMultiView.setFocusable(false);
				}
			}

			m_autoMultiView.setBackgroundResource(R.drawable.edit_custom);
			m_autoMultiView.setPadding(10, 5, 10, 5);
			m_autoMultiView.setTextAppearance(getApplicationContext(),
					R.style.Style_AutocompleteTextview);

			m_autoMultiView.setTag(strFieldName);
			m_autoMultiView.setMinWidth(m_nDisplayWidth - 14);
			m_autoMultiView.setMaxWidth(m_nDisplayWidth - 14);
			m_autoMultiView.setSingleLine();
			m_autoMultiView.setImeOptions(EditorInfo.IME_ACTION_NEXT);

			m_autoMultiView.setCompoundDrawablesWithIntrinsicBounds(null, null,
					m_edit_ArrowDown, null);
			m_autoMultiView.setHint(getString(R.string.hint_list));

			m_autoMultiView.setValidator(validator);
			// Not focusable, so the first tap goes straight to the click listener that opens the
			// list.
			m_autoMultiView.setFocusable(false);

			String[] arrvalues = strValues.split("~");
			String[] strComFieldcodes=strComFieldCodes.split("~");
			LinkedHashMap<String,String> hshComFieldCodeData=new LinkedHashMap<>();
			for (int i = 0, nSize = arrvalues.length; i < nSize; i++) {
				Log.i("Mobile Numbers:: ", arrvalues[i]);
				lstMobileNumbers.add(arrvalues[i]);
				// strComFieldCodes must split into at least as many entries as strValues, matched
				// by position. For example, "Local~Foreign" with "L~F" maps Local to L. split
				// drops trailing empty entries, so "A~B~" gives two values.
				hshComFieldCodeData.put(arrvalues[i],strComFieldcodes[i]);

			}
			m_hshComFieldsData.put(strFieldName,hshComFieldCodeData);
			final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			// Removing "Other" only affects the dropdown list; the code map built above keeps its
			// entry.
			if (m_strType.equalsIgnoreCase("PREPAID")
					&& lstMobileNumbers.contains("Other")) {
				lstMobileNumbers.remove("Other");
			}
			m_LstMultiValues = new ArrayList<MultiObject>();
			if (lstMobileNumbers.size() > 0) {
				for (String objvalue : lstMobileNumbers) {
					// prepaid: every value is preselected and the field is locked
					if (m_strType.equalsIgnoreCase("PREPAID")) {
						m_LstMultiValues.add(new MultiObject(objvalue, true));
						// Builds a comma-joined text of all values. For example, "" becomes ",A"
						// and is trimmed to "A", then "A,B". Only one leading or trailing comma is
						// trimmed per pass.
						m_strMultiSelect = m_strMultiSelect + "," + objvalue;
					if (m_strMultiSelect.startsWith(",")) {
						m_strMultiSelect = m_strMultiSelect.substring(1,
								m_strMultiSelect.length());
					}
					if (m_strMultiSelect.endsWith(",")) {
						m_strMultiSelect = m_strMultiSelect.substring(0,
								m_strMultiSelect.length() - 1);
					}
					m_autoMultiView.setText(m_strMultiSelect);
					m_autoMultiView.setEnabled(false);
					} else{
						m_LstMultiValues.add(new MultiObject(objvalue,
								false));
					}
				}
				
			}

			final MultiListAdapter adapter = new MultiListAdapter(this,
					R.layout.multi_list_row, m_LstMultiValues);
			m_autoMultiView.setAdapter(adapter);
			// TYPE_NULL blocks the keyboard, and threshold 100 keeps filtering from ever opening
			// the list. Only the click handler's showDropDown shows it.
			m_autoMultiView.setInputType(InputType.TYPE_NULL);
			m_autoMultiView.setThreshold(100);
			m_autoMultiView.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {

					m_autoMultiView.showDropDown();

					imm.hideSoftInputFromWindow(
							m_autoMultiView.getWindowToken(), 0);

				}
			});

			// A supplied value runs after the prepaid loop, so it replaces the joined text.
			if (!(strValue.equals(""))) {
				m_autoMultiView.setText(strValue);
			}
			// This can only disable; nothing here re-enables a field the prepaid branch locked.
			if (strEnabled.equalsIgnoreCase("false")) {
				m_autoMultiView.setEnabled(false);
			}

			m_autoMultiView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> adapterView,
								View view, int i, long l) {

							String strSelectedItem = (String) adapterView
									.getItemAtPosition(i);
							// Each customer type hides the field groups of the other two types and
							// then shows its own. Hiding first means a field listed in both ends
							// up visible.
							if(strFieldName.equalsIgnoreCase("customer_type")){
								if (strSelectedItem.equalsIgnoreCase("Local")) {
									if (m_strType.equalsIgnoreCase("PREPAID")) {
										// Prepaid Local forces nationality to Indian. Foreign and
										// Outstation clear it only when it is still Indian, so a
										// nationality already chosen is kept.
										String strNationality = "Indian";
										setValueEnabled("nationality",
												strNationality);
									}

									String strFieldstoHide = "";
									strFieldstoHide = m_hshShownItems
											.get(m_strTypeShowFields
													+ "_Foreign");
									if (strFieldstoHide != null) {
										hideView(strFieldstoHide);
										HidePreviousHeaders(strFieldstoHide);
									}
									strFieldstoHide = m_hshShownItems
											.get(m_strTypeShowFields
													+ "_Outstation");
									if (strFieldstoHide != null) {
										hideView(strFieldstoHide);
										HidePreviousHeaders(strFieldstoHide);
									}

									String strfieldsToShow = m_hshShownItems
											.get(m_strTypeShowFields + "_"
													+ strSelectedItem);
									if (strfieldsToShow != null) {
										showViewItemsonSelection(strfieldsToShow);
									}
								} else if (strSelectedItem.equalsIgnoreCase("Foreign")) {
									if (m_strType.equalsIgnoreCase("PREPAID")
											&& getValue("nationality")
													.equalsIgnoreCase("Indian")) {
										setValueEmpty("nationality", "");
									}

									String strFieldstoHide = "";
									strFieldstoHide = m_hshShownItems
											.get(m_strTypeShowFields + "_Local");
									if (strFieldstoHide != null) {
										hideView(strFieldstoHide);
										HidePreviousHeaders(strFieldstoHide);
									}
									strFieldstoHide = m_hshShownItems
											.get(m_strTypeShowFields
													+ "_Outstation");
									if (strFieldstoHide != null) {
										hideView(strFieldstoHide);
										HidePreviousHeaders(strFieldstoHide);
									}

									String strfieldsToShow = m_hshShownItems
											.get(m_strTypeShowFields + "_"
													+ strSelectedItem);
									if (strfieldsToShow != null) {
										showViewItemsonSelection(strfieldsToShow);
									}
								} else if (strSelectedItem
										.equalsIgnoreCase("Outstation")) {
									if (m_strType.equalsIgnoreCase("PREPAID")
											&& getValue("nationality")
													.equalsIgnoreCase("Indian")) {
										setValueEmpty("nationality", "");
									}
									String strFieldstoHide = "";
									strFieldstoHide = m_hshShownItems
											.get(m_strTypeShowFields + "_Local");
									if (strFieldstoHide != null) {
										hideView(strFieldstoHide);
										HidePreviousHeaders(strFieldstoHide);
									}
									strFieldstoHide = m_hshShownItems
											.get(m_strTypeShowFields
													+ "_Foreign");
									if (strFieldstoHide != null) {
										hideView(strFieldstoHide);
										HidePreviousHeaders(strFieldstoHide);
									}

									String strfieldsToShow = m_hshShownItems
											.get(m_strTypeShowFields + "_"
													+ strSelectedItem);
									if (strfieldsToShow != null) {
										showViewItemsonSelection(strfieldsToShow);
									}
								}
							}
							 else if(strFieldName.equalsIgnoreCase("payment_type")){
								if (strSelectedItem.equalsIgnoreCase("Cash")) {
									String strFieldstoHide = "";
									// Field names are joined with "-". Cash hides the bank and
									// cheque fields and the header of the group holding
									// bank_ifsc_code; any other type shows them again.
									strFieldstoHide = "bank_ifsc_code"
											+ "-"
											+ "bank_account_no"
											+ "-"
											+ "bank_name"
											+ "-"
											+ "bank_details"
											+ "-" + "cheque_no";
									hideView(strFieldstoHide);
									strFieldstoHide = m_hshFieldswithGroupNames
											.get("bank_ifsc_code");
									if (strFieldstoHide != null)
										hideHeader(strFieldstoHide);

								}
								else{
									String strfieldsToShow = "bank_ifsc_code"
											+ "-"
											+ "bank_account_no"
											+ "-"
											+ "bank_name"
											+ "-"
											+ "bank_details"
											+ "-" + "cheque_no";
									showViewItemsonSelection(strfieldsToShow);
								}
								}
							 else if(strFieldName.equalsIgnoreCase("poa_type")){
								// When the POA type equals the chosen POI type, POA details are
								// filled from POI. Otherwise poa_number is cleared only on the
								// first choice or a change of type.
								if (strSelectedItem
										.equalsIgnoreCase(getValue("poi_type"))) {
									Autopopulate_POAInfo();
								}
								else if (m_strpoatype.equalsIgnoreCase("")
										|| !m_strpoatype
												.equalsIgnoreCase(strSelectedItem)) {
									m_strpoatype = strSelectedItem;

									setValueEmpty("poa_number",
											"");

								}
							}
							 else if(strFieldName.equalsIgnoreCase("poi_type")){
								if (m_strpoitype.equalsIgnoreCase("")
										|| !m_strpoitype
												.equalsIgnoreCase(strSelectedItem)) {
									m_strpoitype = strSelectedItem;

									setValueEmpty("poi_number",
											"");

								}
							}
							 else if(strFieldName.equalsIgnoreCase("country")&&getValue("customer_type").equalsIgnoreCase("Foreign")){
									// Maps the country's display value to its code through the map
									// filled in createAutoText, then maps that code to a
									// nationality. This only runs for Foreign customers.
									String strCountry = m_hshComFieldsData.get(strFieldName).get(strSelectedItem);
									String strNationality=m_hshComFieldCodesData.get("nationality").get(strCountry);
									if(strNationality!=null){
										View nationalityView=m_ScrollView.findViewWithTag("nationality");
										if(nationalityView instanceof AutoCompleteTextView){
											AutoCompleteTextView autoView=(AutoCompleteTextView) nationalityView;
											autoView.setText(strNationality);
											autoView.setError(null);
											if(m_lstErrorFields.contains(nationalityView.getId())){
												// The cast selects remove(Object); with a bare int,
												// remove would drop by index.
												m_lstErrorFields.remove((Object)nationalityView.getId());
											}
										}
									}
								}

						}
					});

			// Hidden fields are never validated: they leave the error list and stay out of
			// m_ValidationMap.
			if (!strvisible.equalsIgnoreCase("true")) {
				tvGroupLable.setVisibility(View.GONE);
				m_autoMultiView.setVisibility(View.GONE);
				if (m_lstErrorFields.contains(m_nControlID)) {
					// m_nControlID is an Integer, so this removes by value, not by index.
					m_lstErrorFields.remove(m_nControlID);
				}
			} else {
				m_ValidationMap.put(strFieldName, m_autoMultiView);
			}

			m_ScrollView.addView(tvGroupLable, layoutParams);
			m_ScrollView.addView(m_autoMultiView, layoutParams);

			m_hmFomIDs.put(m_nControlID, m_autoMultiView);
			m_hmForm.put(strFieldName, m_autoMultiView);

		}



		/**
		 * For each district field with text, loads the "~"-separated LGA names stored for that
		 * district into its paired combo. A district with no stored entry throws, is caught here,
		 * and the loop moves on.
		 */
		public void setLGAValuesasDefault() {
			for (final String strFieldName : m_hshLGAFields.keySet()) {
				try {
					EditText editTextProp = (EditText) m_ScrollView
							.findViewWithTag(strFieldName);
					String strDistrict = editTextProp.getText().toString();
					if (!(strDistrict.equalsIgnoreCase(""))) {
						String strLGA = m_hshStoreToLoad.get(strDistrict);

						String[] strlgaNames = strLGA.split("~");

						int count = strlgaNames.length;

						List<String> lstLGANames = new ArrayList<String>();

						for (int i = 0; i < count; i++) {
							lstLGANames.add(strlgaNames[i]);
						}

						String strComboTag = m_hshLGAFields.get(strFieldName);
						final AutoCompleteTextView autoView = (AutoCompleteTextView) m_ScrollView
								.findViewWithTag(strComboTag);

						final ArrayAdapter<String> adapterstring = new ArrayAdapter<String>(
								getApplicationContext(), R.layout.list_item,
								lstLGANames);
						autoView.setThreshold(1);
						autoView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								autoView.showDropDown();
							}
						});
						autoView.setAdapter(adapterstring);
						// Runs the shared focus listener's lost-focus path on the combo once its
						// list is set.
						focusListenerInstance.onFocusChange(autoView,false);
					}

				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}

	/**
	 * Only applies to prop combo fields. Showing runs before hiding, so a field in both lists for
	 * the selected item ends up hidden. m_strTypeofIdItems is overwritten as a side effect.
	 */
	public void setFieldsDefault(String strFieldName, String strSelectedItem) {
		if (m_lstPropComboFields.contains(strFieldName)) {
			m_strTypeofIdItems = m_hshcomboVisibleItems.get(strSelectedItem);
			if (m_strTypeofIdItems != null) {
				showView(m_strTypeofIdItems);
			}
			String strFieldstoHide = "";

			strFieldstoHide = m_hshcomboHideItems.get(strSelectedItem);
			if (strFieldstoHide != null) {
				hideView(strFieldstoHide);

			}

		}
	}

	/**
	 * Only hides, never shows. Fields whose form tag has static combo data are skipped.
	 */
	public void setPropValuestoDefault() {

		for (int i = 0, nSize = m_lstPropComboFields.size(); i < nSize; i++) {
			String strFieldName = m_lstPropComboFields.get(i);

			EditText et = (EditText) m_ScrollView
					.findViewWithTag(m_hshFormFields.get(strFieldName));
			String strSelectedItem = et.getText().toString();
			if (!m_hshSetComboStaticData.containsKey(m_hshFormFields
					.get(strFieldName))) {

				String strFieldstoHide = m_hshcomboHideItems
						.get(strSelectedItem);
				if (strFieldstoHide != null) {
					hideView(strFieldstoHide);

				}
			}
		}
	}

	/**
	 * For each action field with a value, the action items stored for that value set labels and
	 * m_hshFieldReqired. "true" marks a field required, "false" marks it optional, and any other
	 * value is ignored.
	 */
	public void setActionItemsDefault() {
		for (int i = 0, nSize = m_lstActionItemFields.size(); i < nSize; i++) {

			String strValue = "";
			String strFieldName = m_lstActionItemFields.get(i);
			EditText editTextProp = (EditText) m_ScrollView
					.findViewWithTag(strFieldName);

			strValue = editTextProp.getText().toString();
			if (!strValue.equalsIgnoreCase("")) {
				ArrayList<TemplateManager.ActionItems> arrLstActionItems = m_hshActionItems
						.get(strValue);
				if (arrLstActionItems != null) {
					int nSize1 = arrLstActionItems.size();
					TemplateManager.ActionItems actionItems = null;
					m_strDesignKey = "";

					for (int j = 0; j < nSize1; j++) {
						actionItems = arrLstActionItems.get(j);

						if (actionItems.strPropertyValue
								.equalsIgnoreCase("true")) {
							String strPropertyName = TemplateManager
									.getPropertyField(actionItems.strID,
											m_strTemplateKey);
							View viewGroupLable = m_ScrollView
									.findViewWithTag("label"+ actionItems.strID);
							if(viewGroupLable!=null){
								TextView tvGroupLable=(TextView)viewGroupLable;
								// Prevents a second " *" when the label is already marked.
								if(!tvGroupLable.getText().toString().contains("*")){
									tvGroupLable.setText(strPropertyName+" *");
									m_hshFieldReqired.put(actionItems.strID, "true");
								}
							}
						} else if (actionItems.strPropertyValue
								.equalsIgnoreCase("false")) {
							String strPropertyName = TemplateManager
									.getPropertyField(actionItems.strID,
											m_strTemplateKey);
							View viewGroupLable = m_ScrollView
									.findViewWithTag("label"+ actionItems.strID);
							if(viewGroupLable!=null){
								TextView tvGroupLable=(TextView)viewGroupLable;
									tvGroupLable.setText(strPropertyName);
									m_hshFieldReqired.put(actionItems.strID, "false");
							}
						}
					}
				}
			}
		}
	}

	
}
