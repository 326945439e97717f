package com.ixvofen.uniserve_sanchar_aadhaar;
import SecuGen.FDxSDKPro.SGFingerPresentEvent;

import android.app.Activity;
import android.content.IntentFilter;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.TemplateManager;
import com.mantra.mfs100.MFS100Event;
import com.morpho.capture.AuthBfdCap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LandLineCustomerForm extends Activity implements
		ITaskCompleteListener, AuthBfdCap, SGFingerPresentEvent,
		Thread.UncaughtExceptionHandler, MFS100Event {
	private IntentFilter filter;
	LinearLayout m_ScrollView, m_ScrollView1; 
	LinkedHashMap<String, Object> m_ValidationMap;
	boolean bCheckPassportExpired;
	String m_strTemplateKey;
	TableRow m_TableRow, m_TableRow1;
	LinkedHashMap<String, String> m_hshFieldswithGroupNames;
	List<Integer> m_lstErrorFields;
	List<String> m_lstMandatoryImages;
	HashMap<String, String> m_hshFieldReqired;
	HashMap<String, Integer> m_hshFieldMaxLength;
	LinkedHashMap<String, TemplateManager.FormStructure> m_hashFormStructure;
	LinkedHashMap<String, String> m_hshcomboVisibleItems;

	public void showAddress_ViewItemsonSelection(String strBusinesshideitems) {

		String arridentityItems = strBusinesshideitems;
		String[] arrlabelBusinesshide = arridentityItems.split("-");

		for (int i = 0, size = arrlabelBusinesshide.length; i < size; i++) {
			View view = m_ScrollView.findViewWithTag("label"
					+ arrlabelBusinesshide[i]);

			if ((view != null)) {

				if ((view.getVisibility() != View.VISIBLE)) {

					// AutoCompleteTextView is tested before EditText, and EditText before
					// TextView, because each extends the next. A broader test placed first would
					// catch the narrower views.
					if (view instanceof AutoCompleteTextView) {
						view.setVisibility(View.VISIBLE);
						((AutoCompleteTextView) view).setText("");
					} else if (view instanceof EditText) {
						view.setVisibility(View.VISIBLE);
						((EditText) view).setText("");
					} else if (view instanceof TextView) {
						view.setVisibility(View.VISIBLE);
					}
					if (!m_ValidationMap
							.containsKey(arrlabelBusinesshide[i])) {
						m_ValidationMap.put(arrlabelBusinesshide[i], view);
					}
				}

				// Every name whose label exists must also have a view tagged with the bare name.
				// The group container below is shown even when no label was found.
				View name = m_ScrollView.findViewWithTag(arrlabelBusinesshide[i]);
				if (name.getVisibility() != View.VISIBLE) {
					if (name instanceof AutoCompleteTextView) {

						name.setVisibility(View.VISIBLE);
						name.setEnabled(true);
						((AutoCompleteTextView) name).setText("");
						String strempty = "";
						// The text was just cleared, so for a required field this always adds the
						// id to the error list until the field is filled. m_hshFieldReqired must
						// hold an entry for every name passed here.
						if ((m_hshFieldReqired.get(arrlabelBusinesshide[i])
								.equalsIgnoreCase("true"))) {
							String strname = ((AutoCompleteTextView) name)
									.getText().toString();
							if (strname != null
									&& strname.equalsIgnoreCase(strempty)
									&& !m_lstErrorFields.contains(name.getId())) {
								m_lstErrorFields.add(name.getId());
							}
						}

					} else if (name instanceof EditText) {
						name.setVisibility(View.VISIBLE);
						name.setEnabled(true);
						((EditText) name).setText("");
						String strempty = "";
						if ((m_hshFieldReqired.get(arrlabelBusinesshide[i])
								.equalsIgnoreCase("true"))) {
							String strname = ((EditText) name).getText()
									.toString();
							if (strname != null
									&& strname.equalsIgnoreCase(strempty)
									&& !m_lstErrorFields.contains(name.getId())) {
								m_lstErrorFields.add(name.getId());
							}
						}

					} else if (name instanceof TextView) {
						name.setVisibility(View.VISIBLE);
						name.setEnabled(true);
						((TextView) name).setText("DD-MM-YYY");
						String strempty = "";
						String strEnterDate = "DD-MM-YYYY";
						if ((m_hshFieldReqired.get(arrlabelBusinesshide[i])
								.equalsIgnoreCase("true"))) {
							String strname = ((TextView) name).getText()
									.toString();
							if (strname != null
									&& strname.equalsIgnoreCase(strempty)
									&& !strname.equalsIgnoreCase(strEnterDate)
									&& !m_lstErrorFields.contains(name.getId())) {
								m_lstErrorFields.add(name.getId());
							}
						}

					}
				 }
				}
				
				String strgroupName=m_hshFieldswithGroupNames.get(arrlabelBusinesshide[i]);
				
				View groupname = m_ScrollView.findViewWithTag(strgroupName);
				
				if(groupname!=null)
				{
					if((groupname.getVisibility() != View.VISIBLE))
					{
						if(groupname instanceof LinearLayout)
						{
							groupname.setVisibility(View.VISIBLE);
						}
					}
				}
				
			}
		}

	/**
	 * A field is shown only when its label view exists.
	 */
	public void ExpandView(List<String> arrilayout) {
		int fdSize = arrilayout.size();
		for (int i = 0; i < fdSize; i++) {

			View viewLabel = m_ScrollView.findViewWithTag("label"
					+ arrilayout.get(i));

			if ((viewLabel != null)) {
				if (viewLabel instanceof EditText) {
					viewLabel.setVisibility(View.VISIBLE);
				} else if (viewLabel instanceof TextView) {
					viewLabel.setVisibility(View.VISIBLE);
				}

				if (viewLabel instanceof LinearLayout) {
					viewLabel.setVisibility(View.VISIBLE);
				}
				View view = m_ScrollView.findViewWithTag(arrilayout.get(i));
				if (view != null) {
					if (view instanceof EditText) {
						view.setVisibility(View.VISIBLE);
					} else if (view instanceof TextView) {
						view.setVisibility(View.VISIBLE);
					}
				}
			}
		}
	}
	/**
	 * The full name is split on single spaces. "ab cd ef" gives first name "ab" and last name "cd
	 * ef " (note the trailing space). A single word leaves "..." as the last name and hides the
	 * Swap icon.
	 */
	public void Set_Data_for_First_And_LastName() {

		String fname = getValue("first_name");
		String arrNameItems = fname;
		String[] lstNames = arrNameItems.split(" ");

		if (lstNames.length > 1) {
			setValueAadhar("uid_first_name", lstNames[0]);
			String surname = "";

			for (int iFieldCount = 1, size = lstNames.length; iFieldCount < size; iFieldCount++) {
				surname += lstNames[iFieldCount] + " ";

			}
			setValueAadhar("cust_last_name", surname);
		} else {
			Change_InputType_to_Text("cust_last_name");
			setValueAadhar("uid_first_name", fname);
			setValueAadhar("cust_last_name", "...");
			View view1 = m_ScrollView.findViewWithTag("Swap");
			if ((view1 != null) && view1 instanceof ImageView) {
				view1.setVisibility(View.GONE);
			}
		}

	}

	public void Swap() {
		// The first name is read before it is overwritten so the two values can trade places.
		String firstname = getValue("uid_first_name");
		setValueAadhar("uid_first_name", getValue("cust_last_name"));
		setValueAadhar("cust_last_name", firstname);
	}

	public void ChangeLabel(String strfieldname, String strLabelName) {
		View viewLabel1 = m_ScrollView.findViewWithTag("label" + strfieldname);
		if (viewLabel1 != null) {
			if (viewLabel1.getVisibility() == View.VISIBLE) {
				if (viewLabel1 instanceof TextView) {
					((TextView) viewLabel1).setText(strLabelName + " *");
				}
			}
		}
	}

	public void Change_Ifsc_Code_InputType(String strfieldname) {
		View view = m_ScrollView.findViewWithTag(strfieldname);
		if (view != null) {
			// Unboxing requires a max-length entry for this field; a missing entry throws
			// NullPointerException.
			int nMaxLen = m_hshFieldMaxLength.get(strfieldname);
			((EditText) view).setFilters(Change_Ifsc_Code_InputTyp(
					"^[A-Za-z0-9]+$", nMaxLen));
		}
	}

	public InputFilter[] Change_Ifsc_Code_InputTyp(final String strpattern,
			int Maxlength) {

		// Filters run in array order, each receiving the previous filter's output, so the pattern
		// sees text already cut to length and upper-cased. Returning "" drops the input and null
		// keeps it.
		final InputFilter[] STRINGANDNUMBER = new InputFilter[] {
				new InputFilter.LengthFilter(Maxlength),
				new InputFilter.AllCaps(),
				new InputFilter() {
					@Override
					public CharSequence filter(CharSequence source, int start,
							int end, Spanned dest, int dstart, int dend) {
						// A source of length 0 or 1 is a deletion or a typed character. The
						// character is appended to the whole current text and the result must
						// match, so with text "AB1" a typed "-" gives "AB1-" and is rejected. A
						// deletion skips the loop and is always accepted.
						if (source.length() <= 1) {
							String text = "";
							String text1 = dest.toString();
							for (int j = start; j < end; j++) {
								char ch = source.charAt(j);
								text = text1 + String.valueOf(ch);
								Pattern pattern = Pattern.compile(strpattern);
								Matcher matcher = pattern.matcher(text);
								if (!matcher.matches())
									return "";
							}
						} else {
							String sdfsadfg = String.valueOf(source);
							Pattern pattern = Pattern.compile(strpattern);
							Matcher matcher = pattern.matcher(sdfsadfg);
							if (!matcher.matches())
								return "";
						}
						return null;
					}

				} };
		return (STRINGANDNUMBER);
	}

	public void ChangePANFilter(String strfieldname, String strpattern) {
		View view = m_ScrollView.findViewWithTag(strfieldname);
		if (view != null) {
			if (view instanceof EditText) {
				((EditText) view).setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

				// The length limit always comes from the pan_gir_uid entry, whatever field name is
				// passed.
				int nMaxlen = m_hshFieldMaxLength.get("pan_gir_uid");
				((EditText) view)
						.setFilters(getPANRegExp_filter1(strpattern, nMaxlen));
			}

		}
	}

	public void Change_Field_Filter(String strfieldname, String strpattern) {
		View view = m_ScrollView.findViewWithTag(strfieldname);
		if (view != null) {
			if (view instanceof EditText) {
				((EditText) view).setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

				int nMaxlen = m_hshFieldMaxLength.get(strfieldname);
				((EditText) view)
						.setFilters(getRegExpfilter1(strpattern, nMaxlen));
			}

		}
	}
	/**
	 * Acts only while the label is visible. "Enter Reason" allows letters and spaces up to 150
	 * characters, and anything else allows 5 characters. m_hshFieldMaxLength is updated to the
	 * same limit.
	 */
	public void ChangeLabel_And_DataType(String strfieldname,
			String strLabelName, int _inputType) {
		View viewLabel1 = m_ScrollView.findViewWithTag("label" + strfieldname);
		if (viewLabel1 != null) {
			if (viewLabel1.getVisibility() == View.VISIBLE) {
				if (viewLabel1 instanceof TextView) {
					((TextView) viewLabel1).setText(strLabelName + " *");
				}
				View view = m_ScrollView.findViewWithTag(strfieldname);
				if (view instanceof EditText) {
					((EditText) view).setText("");
					if (strLabelName.equalsIgnoreCase("Enter Reason")) {
						((EditText) view).setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
						((EditText) view).setFilters(getRegExpfilter1(
								"^[a-zA-Z\\s]*$", 150));
						m_hshFieldMaxLength.put(strfieldname, 150);
					} else {
						((EditText) view)
								.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
										5) });
						m_hshFieldMaxLength.put(strfieldname, 5);
					}
					// The field was just cleared, so it is marked as an error until re-entered.
					if (!m_lstErrorFields.contains(view.getId())) {
						m_lstErrorFields.add(view.getId());
					}
					((EditText) view).setInputType(_inputType);
				}
			}
		}

	}

	/**
	 * Field names are separated by "-". Hidden fields leave the validation map and error list so
	 * they no longer count in validation.
	 */
	public void hideView(String strBusinesshideitems) {
	
		String arridentityItems = strBusinesshideitems;
	
		String[] arrlabelBusinesshide = arridentityItems.split("-");
	
		for (int i = 0, size = arrlabelBusinesshide.length; i < size; i++) {
			View view = m_ScrollView.findViewWithTag("label"
					+ arrlabelBusinesshide[i]);
	
			if (view != null) {
				if ((view.getVisibility() == View.VISIBLE)) {			
					// validationmap part starts
					if (m_ValidationMap.containsKey(arrlabelBusinesshide[i])) {
						m_ValidationMap.remove(arrlabelBusinesshide[i]);
					}
					// validationmap part end
					if (view instanceof EditText) {
						view.setVisibility(View.GONE);
					} else if (view instanceof TextView) {
						view.setVisibility(View.GONE);
					} else if (view instanceof CheckBox) {
						view.setVisibility(View.GONE);
					}
				}
			}
			View name = m_ScrollView.findViewWithTag(arrlabelBusinesshide[i]);
			if ((name != null)) {
				if (name.getVisibility() == View.VISIBLE) {
					if (name instanceof AutoCompleteTextView) {
						name.setVisibility(View.GONE);
						if (m_lstErrorFields.contains(name.getId())) {
							// The cast to Integer makes this List.remove(Object), which removes
							// the id value. Without it, remove(int) would treat the id as an
							// index.
							m_lstErrorFields.remove((Integer) name.getId());
						}
					} else if (name instanceof EditText) {
						// Disabled fields are hidden but keep their text.
						if (((EditText) name).isEnabled()) {
							((EditText) name).setText("");
						}
						name.setVisibility(View.GONE);
						if (m_lstErrorFields.contains(name.getId())) {
							m_lstErrorFields.remove((Integer) name.getId());
						}

					} else if (name instanceof TextView) {
						name.setVisibility(View.GONE);
						if (m_lstErrorFields.contains(name.getId())) {
							m_lstErrorFields.remove((Integer) name.getId());
						}
					}
				}
			}

		}
	}

	/**
	 * Unlike ExpandView, the field is hidden even when no label is found, since instanceof is
	 * false for null.
	 */
	public void CollapseView(List<String> arrilayout) {
		int fdSize = arrilayout.size();
		for (int i = 0; i < fdSize; i++) {
			View viewLabel = m_ScrollView.findViewWithTag("label"
					+ arrilayout.get(i));
			if (viewLabel instanceof EditText) {
				viewLabel.setVisibility(View.GONE);
			} else if (viewLabel instanceof TextView) {
				viewLabel.setVisibility(View.GONE);
			}
			if (viewLabel instanceof LinearLayout) {
				viewLabel.setVisibility(View.GONE);
			}

			View view = m_ScrollView.findViewWithTag(arrilayout.get(i));
			if (view != null) {
				if (view instanceof EditText) {
					view.setVisibility(View.GONE);
				} else if (view instanceof TextView) {
					view.setVisibility(View.GONE);
				}
			}
		}
	}
	/**
	 * An empty string does nothing. The required flag is set only when the star is added, so an
	 * already starred label keeps whatever flag it had.
	 */
	public void MakeDataFieldsMandatory(String strFields) {
		if (!strFields.equalsIgnoreCase("")) {
			String[] lstMandatoryFields = strFields.split("-");

			for (int iCount = 0, size = lstMandatoryFields.length; iCount < size; iCount++) {

				View viewLabel = m_ScrollView.findViewWithTag("label"
						+ lstMandatoryFields[iCount]);

				if ((viewLabel != null)) {
					String strlabelName = ((TextView) viewLabel).getText()
							.toString();
					if (!strlabelName.contains("*")) {
						((TextView) viewLabel).setText(strlabelName + " *");
						m_hshFieldReqired.put(lstMandatoryFields[iCount],
								"true");
					}
					View name = m_ScrollView
							.findViewWithTag(lstMandatoryFields[iCount]);

					// A view tagged with the bare field name must exist whenever the label exists.
					if (!m_lstErrorFields.contains(name.getId())) {
						m_lstErrorFields.add(name.getId());
					}

					// validation map
					if (!m_ValidationMap.containsKey(lstMandatoryFields[iCount])) {
						m_ValidationMap
								.put(lstMandatoryFields[iCount], name);
					}
					// validation map ends

				}
			}
		}
	}

	/**
	 * Removes every "*" from the label, marks the field not required, and disables it so its value
	 * cannot be edited.
	 */
	public void MakeAadharFieldsOptional(String strFields) {
		if (!strFields.equalsIgnoreCase("")) {
			String[] lstMandatoryFields = strFields.split("-");

			for (int iCount = 0, size = lstMandatoryFields.length; iCount < size; iCount++) {
				View viewLabel = m_ScrollView.findViewWithTag("label"
						+ lstMandatoryFields[iCount]);

				if (viewLabel != null) {
					String strlabelName = ((TextView) viewLabel).getText()
							.toString();
					if (strlabelName.contains("*")) {
						strlabelName = strlabelName.replace("*", "");
					}
					((TextView) viewLabel).setText(strlabelName);
					m_hshFieldReqired.put(lstMandatoryFields[iCount], "false");

					View view = m_ScrollView
							.findViewWithTag(lstMandatoryFields[iCount]);

					if (view != null) {
						view.setEnabled(false);
					}
					if (view != null && m_lstErrorFields.contains(view.getId())) {
						m_lstErrorFields
								.remove((Integer) (view.getId()));
					}

					// validation map part starts
					if (!m_ValidationMap.containsKey(lstMandatoryFields[iCount])) {
						m_ValidationMap.remove(lstMandatoryFields[iCount]);
					}
					// validation map ends
				} 
			}
		}
	}

	/**
	 * Like MakeAadharFieldsOptional but leaves the field enabled. The field view must exist when
	 * the label exists.
	 */
	public void MakeDataFieldsOptional(String strFields) {
		
		if (!strFields.equalsIgnoreCase("")) {
			String[] lstMandatoryFields = strFields.split("-");
			
			for (int iCount = 0, size = lstMandatoryFields.length; iCount < size; iCount++) {
				View viewLabel = m_ScrollView.findViewWithTag("label"
						+ lstMandatoryFields[iCount]);
				
				if (viewLabel != null) {
					String strlabelName = ((TextView) viewLabel).getText()
							.toString();
					if (strlabelName.contains("*")) {
						strlabelName = strlabelName.replace("*", "");
					}
					((TextView) viewLabel).setText(strlabelName);
					
					m_hshFieldReqired.put(lstMandatoryFields[iCount], "false");
					
					View view = m_ScrollView.findViewWithTag(
							lstMandatoryFields[iCount]);
					// errorfield remove part start
					if (m_lstErrorFields.contains(view.getId())) {
						m_lstErrorFields.remove((Integer) view.getId());
					}
					// errorfield remove part end

					// validationmap part starts
					if (!m_ValidationMap.containsKey(lstMandatoryFields[iCount])) {
						m_ValidationMap.remove(lstMandatoryFields[iCount]);
					}
					// validationmap end
					
				}
			}
		}
	}

	/**
	 * Null or empty input does nothing. Every name must have an m_hashFormStructure entry. The
	 * label becomes the field name itself, e.g. "email *" or "email", not the earlier label text.
	 */
	public void MakeDataFieldsDefault(String strFields) {
		if (strFields != null && !strFields.equalsIgnoreCase("")) {
			String[] lstMandatoryFields = strFields.split("-");
			for (int iCount = 0, size = lstMandatoryFields.length; iCount < size; iCount++) {

				boolean bDefaultRequired = false;
				String strreq = m_hashFormStructure
						.get(lstMandatoryFields[iCount]).strreq;
				View viewLabel = m_ScrollView.findViewWithTag("label"
						+ lstMandatoryFields[iCount]);
				if (strreq.equalsIgnoreCase("true")) {
					bDefaultRequired = true;
				}
				if (bDefaultRequired) {
					if ((viewLabel != null)) {
						String strlabelName = ((TextView) viewLabel).getText()
								.toString();
						if (!strlabelName.contains("*")) {
							strlabelName = lstMandatoryFields[iCount] + " *";
							((TextView) viewLabel).setText(strlabelName);
						}
						m_hshFieldReqired.put(lstMandatoryFields[iCount],
								"true");
					}
				} else {
					if (viewLabel != null) {
						((TextView) viewLabel)
								.setText(lstMandatoryFields[iCount]);
						m_hshFieldReqired.put(lstMandatoryFields[iCount],
								"false");
					}
					
				}

			}
		}
	}

	/**
	 * Returns true when no ID type is selected or the selection has no mapped fields. Otherwise it
	 * stops at the first mapped field that fails, shows one toast and returns false.
	 */
	public boolean TypeOfIdValidation() {
		boolean bresult = true;
		
		String idtype_field_name = TemplateManager.getPropertyField("ID_Type",
				m_strTemplateKey);
		
		View view = m_ScrollView.findViewWithTag(idtype_field_name);
		
		String idtype_field_value = "";
		
		if (view instanceof AutoCompleteTextView) {
			idtype_field_value = ((AutoCompleteTextView) view).getText()
					.toString();
		}
		String id = m_hshcomboVisibleItems.get(idtype_field_value);
		
		if (id != null && !id.equalsIgnoreCase("")) {
			
			String[] nDoublefieldupdate = id.split("-");
		
			for (String strfield : nDoublefieldupdate) {
				
				String strfieldName = TemplateManager.getPropertyField(strfield,
						m_strTemplateKey);
		
				if (strfieldName != null && !strfieldName.equalsIgnoreCase("")) {
					View view2 = m_ScrollView.findViewWithTag(strfieldName);
					// An empty EditText fails. Any other TextView, such as a date field, fails
					// whenever bCheckPassportExpired is false, whatever it shows.
					if (view2 instanceof EditText) {
						if ((((EditText) view2).getText().toString().length() == 0)) {
							Toast.makeText(
									getApplicationContext(),
									getString(R.string.toast_typeofidfield)
											+ " " + strfieldName + " "
											+ getString(R.string.toast_typeofidfield1),
									Toast.LENGTH_LONG).show();
							bresult = false;
							break;
						}
					} else if (view2 instanceof TextView) {

						if (!bCheckPassportExpired) {
							Toast.makeText(
									getApplicationContext(),
									getString(R.string.toast_properdate)
											+ " " + strfieldName,
									Toast.LENGTH_LONG).show();
							bresult = false;
							break;
						}
					}
				}
			}
		}
		return bresult;
	}

	/**
	 * Works on m_ScrollView1 and the mandatory image list, not the data field maps.
	 */
	public void MakeFieldsOptional(List<String> arrFieldname) {
		int fdSize = arrFieldname.size();
		String strFieldname = "";
		View viewLabel;

		for (int i = 0; i < fdSize; i++) {
			strFieldname = arrFieldname.get(i);
			viewLabel = m_ScrollView1.findViewWithTag("label" + strFieldname);
			if (viewLabel instanceof TextView) {
				((TextView) viewLabel).setText(strFieldname);
				if (m_lstMandatoryImages.contains(strFieldname)) {
					m_lstMandatoryImages.remove(strFieldname);
				}
			}
		}
	}

	/**
	 * The star here has no leading space, unlike the " *" used for data fields.
	 */
	public void MakeFieldsMandatory(List<String> arrFieldname) {
		int fdSize = arrFieldname.size();
		String strFieldname = "";
		View viewLabel;

		for (int i = 0; i < fdSize; i++) {
			strFieldname = arrFieldname.get(i);
			viewLabel = m_ScrollView1.findViewWithTag("label" + strFieldname);
			if (viewLabel instanceof TextView) {
				((TextView) viewLabel).setText(strFieldname + "*");
				if (!m_lstMandatoryImages.contains(strFieldname)) {
					m_lstMandatoryImages.add(strFieldname);
				}
			}
		}
	}

	/**
	 * An empty tag returns false and creates no rows. Otherwise both rows are replaced with new
	 * empty ones.
	 */
	public boolean formStructure(String sTag, int nSpan, String Id, int nLen,
			int nInpT, String sInputLF) {
		if (sTag.equalsIgnoreCase(""))
			return false;

		m_TableRow = new TableRow(getApplicationContext());
		m_TableRow1 = new TableRow(getApplicationContext());
		return true;
	}
  }
