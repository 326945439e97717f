package com.ixvofen.uniserve_sanchar_aadhaar;
import SecuGen.FDxSDKPro.SGFingerPresentEvent;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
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
import com.mantra.mfs100.MFS100Event;
import com.morpho.capture.AuthBfdCap;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Activity that builds form controls at run time. Each control is registered by tag in m_hmForm
 * and by id in m_hmFomIDs. m_lstErrorFields holds the ids of mandatory fields that are still
 * empty.
 */
@SuppressWarnings({"deprecation", "unchecked", "all"})
public class EVerificationForm extends Activity implements ITaskCompleteListener, AuthBfdCap,
		SGFingerPresentEvent, Thread.UncaughtExceptionHandler, MFS100Event{

	List<Integer> m_lstErrorFields;
	LinkedHashMap<String, Object> m_hmForm;
	LinkedHashMap<Integer, Object> m_hmFomIDs;
	LinkedHashMap<String, Object> m_ValidationMap;


	Integer m_nControlID;
	AutoTextView m_autoMultiView;
	Drawable m_edit_ArrowDown;
	List<MultiObject> m_LstMultiValues;
	String m_strType;
	String m_strTypeofIdItems;
	String m_strpoitype;
	String m_strpoatype;

	View.OnFocusChangeListener focusListenerInstance;

	LinearLayout.LayoutParams layoutParams;
	// Adjusts the width of the controls
	int m_nDisplayWidth;

	LinkedHashMap<String, String> m_hshShownItems, m_hshFieldswithGroupNames,
			m_hshStoreToLoad, m_hshLGAFields, m_hshcomboVisibleItems,
			m_hshcomboHideItems;

	List<String> m_lstPropComboFields;

	LinearLayout m_ScrollView;
	String m_strTypeShowFields1;

	AutoCompleteTextView m_autoRetailerText;

	// Field name mapped to its ordered item label to item id pairs.
	LinkedHashMap<String, LinkedHashMap<String, String>> m_hshComFieldsData,m_hshComFieldCodesData;
    
    public LinkedHashMap<String, String> m_hshSetComboStaticData;
	
	AutoCompleteTextView.Validator validator;
	
	int m_nFrom;

	String m_strProperty_Name;

	LinkedHashMap<String, String> m_hshFormFields;

	// Creates the multi list control
	public void createAutoText(String strFieldLabel, String strFieldVal,
			String sMandatory, String itemNames, String strShowField,
			String strVisible, String strEnable, final String strFieldName,
			String itemids) {

		TextView bLabel = new TextView(this);
		List<String> list = new ArrayList<String>();
		bLabel.setGravity(Gravity.LEFT);
		setTextAppearance(bLabel);
		bLabel.setTextColor(Color.WHITE);
		bLabel.setPadding(0, 5, 0, 2);
		bLabel.setTag("label" + strFieldName);

		m_autoMultiView = new AutoTextView(this);
		// Ids count up from m_nControlID, which must be set before the first control is built. The
		// same id is used as the key in m_hmFomIDs and m_lstErrorFields.
		m_autoMultiView.setId(++m_nControlID);

		if (sMandatory != null && sMandatory.equalsIgnoreCase("true")) {

			bLabel.setText(strFieldLabel + " *");
			if (strFieldVal == "") {
				m_lstErrorFields.add(m_nControlID);

			}
		} else {
			bLabel.setText(strFieldLabel);
		}
		
		// Outside m_nFrom 1, the control whose label matches m_strProperty_Name is locked.
		if (m_nFrom != 1 && strFieldLabel.equalsIgnoreCase(m_strProperty_Name))
		{
			m_autoMultiView.setEnabled(false);
			m_autoMultiView.setFocusable(false);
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

		// Right Drawable
		m_autoMultiView.setCompoundDrawablesWithIntrinsicBounds(null, null,
				m_edit_ArrowDown, null);
		m_autoMultiView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				// Right drawable
				Drawable drawableRight = getApplicationContext().getResources()
						.getDrawable(R.drawable.right_drawable_close);
				drawableRight.setBounds(0, 0,
						drawableRight.getMinimumWidth() - 30,
						drawableRight.getMinimumHeight());

				// Every touch swaps in the close icon, narrowed by 30 pixels from its minimum
				// width.
				m_autoMultiView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableRight, null);

				if (event.getAction() == MotionEvent.ACTION_UP) {
					// A release over the right-hand icon closes an open list and puts the arrow
					// back. Returning true consumes the event, so the click listener does not
					// reopen the drop-down.
					if (event.getRawX() >= (m_autoMultiView.getRight() - m_autoMultiView
							.getCompoundDrawables()[2].getBounds().width())) {

						if (!m_autoMultiView.getText().toString()
								.equalsIgnoreCase("")) {

							m_autoMultiView
									.dismissDropDown();
						}

						m_autoMultiView
								.setCompoundDrawablesWithIntrinsicBounds(null,
										null, m_edit_ArrowDown, null);
						return true;
					}
				}
				return false;
			}
		});

		m_autoMultiView.setHint(getString(R.string.hint_list));
		m_autoMultiView.setValidator(validator);
		// Not focusable, so the first tap goes straight to the click listener instead of taking
		// focus first.
		m_autoMultiView.setFocusable(false);
		m_autoMultiView.setHintTextColor(R.color.black);

		// Populating the multi list

		String[] items = itemNames.split("~");
		String[] itemIds = itemids.split("~");
		LinkedHashMap<String, String> arrayitems = new LinkedHashMap<String, String>();
		for (int itemcnt = 0; itemcnt < items.length; itemcnt++) {
			Log.i("Mobile Numbers:: ", items[itemcnt]);
			list.add(items[itemcnt]);
			// itemids must hold at least as many "~"-separated entries as itemNames, or this index
			// overflows. A repeated item name keeps only the id that comes last.
			arrayitems.put(items[itemcnt], itemIds[itemcnt]);
		}
		
		// Stored before the PREPAID filtering, so ids of options removed from the drop-down can
		// still be looked up by name.
		m_hshComFieldsData.put(strFieldName, arrayitems);

		final InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		
		if (m_strType
				.equalsIgnoreCase("PREPAID")) {

			// Each remove call drops only the first matching entry.
			if (list.contains("Other")) {
				list.remove("Other");

			}

			if (list.contains("Itemized Billing")) {
				list.remove("Itemized Billing");
			}

			if (list.contains("International Roaming")) {
				list.remove("International Roaming");
			}

		}

		m_LstMultiValues = new ArrayList<MultiObject>();

		if (list.size() > 0)

			for (String item : list) {

				MultiObject obj = new MultiObject(item, false);

				m_LstMultiValues.add(obj);

			}

		MultiListAdapter listadapter = new MultiListAdapter(this,
				R.layout.multi_list_row, m_LstMultiValues);
		m_autoMultiView.setAdapter(listadapter);
		// TYPE_NULL blocks typing, and a threshold of 100 keeps filtering from starting. The list
		// opens only through showDropDown in the click listener.
		m_autoMultiView.setInputType(InputType.TYPE_NULL);
		m_autoMultiView.setThreshold(100);

		m_autoMultiView.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				m_autoMultiView.showDropDown();
				inputManager.hideSoftInputFromWindow(
						m_autoMultiView.getWindowToken(), 0);
			}
		});

		// strFieldVal, strEnable, strVisible, itemNames and itemids must all be non-null.
		if (!strFieldVal.equals("")) {

			m_autoMultiView.setText(strFieldVal);

		}

		if (strEnable.equalsIgnoreCase("false"))
			m_autoMultiView.setEnabled(false);

		m_autoMultiView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					public void onItemClick(AdapterView<?> parent, View itemView,
							int position, long id) {

						String value = (String) parent
								.getItemAtPosition(position);

						if (strFieldName.equalsIgnoreCase("customer_type")) {

							if (value.equalsIgnoreCase("Local")) {

								if (m_strType
										.equalsIgnoreCase("PREPAID")) {

									setValueEnabled("nationality", "Indian");


								}

								// Group keys are m_strTypeShowFields1 plus "_" plus a suffix. A
								// missing key means that group has nothing to hide or show.
								String hideFields = m_hshShownItems
										.get(m_strTypeShowFields1
												+ "_Foreign");
								if (hideFields != null) {
									hideView(hideFields);
									HidePreviousHeaders(hideFields);
								}

								String hideFields1 = m_hshShownItems
										.get(m_strTypeShowFields1
												+ "_Outstation");
								if (hideFields1 != null) {
									hideView(hideFields1);
									HidePreviousHeaders(hideFields1);
								}

								String showFields = m_hshShownItems
										.get(m_strTypeShowFields1 + "_" + value);
								if (showFields != null) {
									showViewItemsonSelection(showFields);
								}

							} else if (value.equalsIgnoreCase("Foreigner")) {

								if (m_strType
										.equalsIgnoreCase("PREPAID")) {

									if (getValue("nationality")
											.equalsIgnoreCase("Indian")) {

										// Clears nationality only when it holds the "Indian" value
										// that the Local branch sets, so a nationality picked by
										// hand is kept.
										setValueEmpty("nationality", "");
									}

								}


								String hideFields = m_hshShownItems
										.get(m_strTypeShowFields1
												+ "_Local");
								if (hideFields != null) {
									hideView(hideFields);
									HidePreviousHeaders(hideFields);
								}

								// For hiding Outstations fields.
								String hideFields1 = m_hshShownItems
										.get(m_strTypeShowFields1
												+ "_Outstation");
								if (hideFields1 != null) {
									hideView(hideFields1);
									HidePreviousHeaders(hideFields1);
								}

								String showFields = m_hshShownItems
										.get(m_strTypeShowFields1 + "_" + value);
								if (showFields != null) {
									showViewItemsonSelection(showFields);
								}

							} else if (value.equalsIgnoreCase("Outstation")) {
								if (m_strType
										.equalsIgnoreCase("PREPAID")) {

									if (getValue("nationality")
											.equalsIgnoreCase("Indian")) {

										setValueEmpty("nationality", "");
									}


								}

								String hideFields = m_hshShownItems
										.get(m_strTypeShowFields1
												+ "_Local");
								if (hideFields != null) {
									hideView(hideFields);
									HidePreviousHeaders(hideFields);
								}

								String hideFields1 = m_hshShownItems
										.get(m_strTypeShowFields1
												+ "_Foreign");
								if (hideFields1 != null) {
									hideView(hideFields1);
									HidePreviousHeaders(hideFields1);
								}

								String showFields = m_hshShownItems
										.get(m_strTypeShowFields1 + "_" + value);
								if (showFields != null) {
									showViewItemsonSelection(showFields);
								}

							}

						} else if (strFieldName.equalsIgnoreCase("payment_type")) {
							if (value.equalsIgnoreCase("Cash")) {
								// hideView and showViewItemsonSelection take field tags joined by
								// "-".
								String toBeChecked = "bank_ifsc_code-bank_account_no-bank_name-branch_name-cheque_no";
								hideView(toBeChecked);
								
								String toBeChecked1 = m_hshFieldswithGroupNames.get("bank_ifsc_code");
								if (toBeChecked1 != null) {
									hideHeader(toBeChecked1);
								}

							} else {

								String toBeChecked = "bank_ifsc_code-bank_account_no-bank_name-branch_name-cheque_no";
								showViewItemsonSelection(toBeChecked);


							}

						} else if (strFieldName.equalsIgnoreCase("poa_type")) {

							if (value.equalsIgnoreCase(getValue("poi_type"))) {
								Autopopulate_POAInfo(value);
							} else {
								// When poa_type matches poi_type, the POA details are filled from
								// the POI. Otherwise poa_number is cleared only when the type
								// actually changes, and m_strpoatype remembers the last choice.
								if (m_strpoatype
										.equalsIgnoreCase("")
										|| !m_strpoatype
										.equalsIgnoreCase(value)) {
									m_strpoatype = value;
									setValueEmpty("poa_number", "");
								}

							}

						} else if (strFieldName.equalsIgnoreCase("poi_type")) {
							// poi_number is cleared only when the chosen type differs from the one
							// remembered in m_strpoitype.
							if (m_strpoitype
									.equalsIgnoreCase("")
									|| !m_strpoitype
									.equalsIgnoreCase(value)) {
								m_strpoitype = value;
								setValueEmpty("poi_number", "");
							}

						} else if (strFieldName.equalsIgnoreCase("country")) {

							// For foreign customers the nationality follows the chosen country
							if (getValue("customer_type").equalsIgnoreCase("Foreigner")) {

								// The chosen country is mapped to its item id, and that id is
								// looked up among the nationality codes. A "nationality" entry
								// must exist in m_hshComFieldCodesData.
								String data = m_hshComFieldsData.get(strFieldName).get(value);
								
								String strNationaltiy = m_hshComFieldCodesData.get("nationality").get(data);
								
								if(strNationaltiy != null) {
									
									View temp = m_ScrollView.findViewWithTag("nationality");
									if(temp instanceof AutoCompleteTextView){
										AutoCompleteTextView nationalityAutoTextView = (AutoCompleteTextView)temp;
										nationalityAutoTextView.setText(strNationaltiy);
										nationalityAutoTextView.setError(null);
										if(m_lstErrorFields.contains(temp.getId()))
										{
											// getId() returns an int, so it is boxed here;
											// List.remove(int) would drop the entry at that index
											// instead of the matching id.
											m_lstErrorFields.remove(Integer.valueOf(temp.getId()));
										}
									}
								}
							}
						}

					}
				});

		// A hidden field is left out of validation and not counted as missing, but it is still
		// added to the layout and the maps so it can be shown again by tag.
		if (!strVisible.equalsIgnoreCase("true")) {

			bLabel.setVisibility(View.GONE);

			m_autoMultiView.setVisibility(View.GONE);

			if (m_lstErrorFields.contains(m_nControlID)) {
				// m_nControlID is an Integer, so this removes the matching id from the list, not
				// the element at that position.
				m_lstErrorFields.remove(m_nControlID);
			}

		} else {

			m_ValidationMap.put(strFieldName, m_autoMultiView);

		}

		m_ScrollView.addView(bLabel, layoutParams);
		m_ScrollView.addView(m_autoMultiView, layoutParams);

		m_hmFomIDs.put(m_nControlID, m_autoMultiView);
		m_hmForm.put(strFieldName, m_autoMultiView);

	}

	
	public void createRetailerAutoText(String strFieldLabel, String strFieldVal,String sMandatory,
							String itemNames, String strShowField, String strVisible,
							String strEnable, String strFieldName,
							String itemids) {
		
		TextView bLabel = new TextView(this);
		List<String> list = new ArrayList<String>();
		bLabel.setGravity(Gravity.LEFT);
		setTextAppearance(bLabel);
		bLabel.setTextColor(Color.WHITE);
		bLabel.setPadding(0, 5, 0, 2);
		bLabel.setTag("label" + strFieldName);

		m_autoRetailerText = new AutoCompleteTextView(this);
		m_autoRetailerText.setId(++m_nControlID);

		if (sMandatory != null && sMandatory.equalsIgnoreCase("true")) {

			bLabel.setText(strFieldLabel + " *");
			if (strFieldVal == "") {
				m_lstErrorFields.add(m_nControlID);

			}
		} else {
			bLabel.setText(strFieldLabel);
		}
		
		if (m_nFrom != 1 && strFieldLabel.equalsIgnoreCase(m_strProperty_Name))
		{
			m_autoRetailerText.setEnabled(false);
			m_autoRetailerText.setFocusable(false);
		}

		m_autoRetailerText.setBackgroundResource(R.drawable.edit_custom);
		m_autoRetailerText.setPadding(10, 10, 10, 10);
		m_autoRetailerText.setTextAppearance(getApplicationContext(),
				R.style.Style_AutocompleteTextview);
		m_autoRetailerText.setTag(strFieldName);
		m_autoRetailerText.setOnFocusChangeListener(focusListenerInstance);
		m_autoRetailerText.setMinWidth(m_nDisplayWidth - 14);
		m_autoRetailerText.setMaxWidth(m_nDisplayWidth - 14);
		m_autoRetailerText.setSingleLine();

		// Right Drawable
		m_autoRetailerText.setCompoundDrawablesWithIntrinsicBounds(null,null,m_edit_ArrowDown,null);
		m_autoRetailerText.setValidator(validator);
		
		String[] items = itemNames.split("~");
		String[] itemIds = itemids.split("~");
		LinkedHashMap<String, String> arrayitems = new LinkedHashMap<String, String>();
		for (int itemcnt = 0; itemcnt < items.length; itemcnt++) {
			Log.i("Mobile Numbers:: ", items[itemcnt]);
			list.add(items[itemcnt]);
			arrayitems.put(items[itemcnt], itemIds[itemcnt]);
		}
		
		if (!strFieldVal.equals("")) {

			m_autoRetailerText.setText(strFieldVal);

		}

		if (strEnable.equalsIgnoreCase("false"))
			m_autoRetailerText.setEnabled(false);

		final InputMethodManager inputManager = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
	
		// Suggestions appear from three characters, the same point at which afterTextChanged
		// starts a lookup.
		m_autoRetailerText.setThreshold(3);
		m_autoRetailerText.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Backspace wipes the whole entry. Returning false still lets the key be handled
				// normally.
				if (keyCode == KeyEvent.KEYCODE_DEL) {
					// this is for backspace
					m_autoRetailerText.setText("");
				}
				return false;
			}
		});
		
		m_autoRetailerText.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {

				String value = (String) parent
						.getItemAtPosition(position);

				
			}
		});

		m_autoRetailerText.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				
				// Text that contains "-" never starts a lookup, whatever its length.
				if( s.length() >= 3 && !m_autoRetailerText.getText().toString().contains("-") )
				{
					Get_Retailers();
				}			
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
		});
	     
		if (!strVisible.equalsIgnoreCase("true")) {

			bLabel.setVisibility(View.GONE);

			m_autoRetailerText.setVisibility(View.GONE);

			if (m_lstErrorFields.contains(m_nControlID)) {
				m_lstErrorFields.remove(m_nControlID);
			}

		} else {

			m_ValidationMap.put(strFieldName, m_autoRetailerText);

		}
		
		m_ScrollView.addView(bLabel, layoutParams);
		m_ScrollView.addView(m_autoRetailerText, layoutParams);

		m_hmFomIDs.put(m_nControlID, m_autoRetailerText);
		m_hmForm.put(strFieldName, m_autoRetailerText);
		
		
	}

	// For each source field in m_hshLGAFields, loads the "~"-separated list stored under its
	// current text into the dependent drop-down named as its value.
	public void setLGAValuesasDefault() {
		for (String itemkey : m_hshLGAFields.keySet()) {
			try {
				String LGAData = ((EditText) m_ScrollView.findViewWithTag(itemkey))
						.getText().toString();
				if (!LGAData.equalsIgnoreCase("")) {
					String data = m_hshStoreToLoad.get(LGAData);
					String[] varLGA = data.split("~");
					List<String> LGA = new ArrayList<String>();
					for (String zz : varLGA) {

						LGA.add(zz);
					}
					String field = m_hshLGAFields.get(itemkey);
					View LFieldView = m_ScrollView.findViewWithTag(field);
					final AutoCompleteTextView autoLFieldTextView = (AutoCompleteTextView) LFieldView;
					ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getApplicationContext(),
							R.layout.list_item, LGA);
					autoLFieldTextView.setThreshold(1);
					autoLFieldTextView.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							autoLFieldTextView.showDropDown();
						}
					});
					autoLFieldTextView.setAdapter(arrayAdapter);
					// Runs the shared focus-loss handling on the dependent field as if it had just
					// lost focus.
					focusListenerInstance.onFocusChange(autoLFieldTextView, false);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	// Only fields listed in m_lstPropComboFields are affected. Fields are shown before others are
	// hidden, so a field named in both lists ends up hidden.
	public void setFieldsDefault(String strCurrentItem,String strRetainType) {
		
		if(m_lstPropComboFields.contains(strCurrentItem)){
			m_strTypeofIdItems = m_hshcomboVisibleItems.get(strRetainType);
			if(m_strTypeofIdItems != null){
				showView(m_strTypeofIdItems);
			}
			
			String hideFields = m_hshcomboHideItems.get(strRetainType);
			if(hideFields != null){
				hideView(hideFields);
			}
		}
	}
	
	// Hides the fields tied to each property combo's current text, except for combos found in
	// m_hshSetComboStaticData. Each combo's view must exist and be an EditText; nothing is caught
	// here.
	public void setPropValuestoDefault(){
		int size = m_lstPropComboFields.size();
		for(int itemcount=0; itemcount<size; itemcount++){
			
			String value = m_lstPropComboFields.get(itemcount);
			String fieldId = m_hshFormFields.get(value);
			View PropField = m_ScrollView.findViewWithTag(fieldId);
			
			String strPropField = ((EditText) PropField).getText().toString();
			if(!m_hshSetComboStaticData.containsKey(m_hshFormFields.get(value))){
				String hideFields = m_hshcomboHideItems.get(strPropField);
				if(hideFields != null){
					hideView(hideFields);
				}
				
			}
		}
		
	}
}
