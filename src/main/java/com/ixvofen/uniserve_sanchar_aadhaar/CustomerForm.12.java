package com.ixvofen.uniserve_sanchar_aadhaar;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AlertClass;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;
import com.morpho.capture.AuthBfdCap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class CustomerForm extends Activity implements ITaskCompleteListener,AuthBfdCap {

	LinkedHashMap<String, Object> m_hmForm;
	LinkedHashMap<Integer, Object> m_hmFomIDs;
	LinkedHashMap<String, LinkedHashMap<String, String>> m_hshComFieldsData;
	HashMap<String, Integer> m_hshFieldMinLength;
	HashMap<String, String> m_hshMinLengthMsg;
	List<String> m_strDeciFields;
	List<Integer> m_lstErrorFields;
	LinkedHashMap<String, Object> m_ValidationMap;
	int value;
	int m_nFrom;
	int m_nDisplayWidth;
	View.OnFocusChangeListener focusListenerInstance;
	Integer m_nControlID;
	EditText m_AutoGeneratetxtBox;
	LinearLayout m_ScrollView;
	String m_strProperty_Name;
	boolean m_unique_multiple_value;
	String m_strProperty_Name1;
	Intent intent;
	String m_strType, m_strTypeShowFields, m_strSimPrepared,
			m_strCaF_Entry_Mode, m_strCaF_No;
	AlertClass m_alert;
	int m_nCase;

	private void createTextBox(String strDesc, final String strData, int rowID,
			int length, String mandatory, String strValidationType,
			String isDisplay, String editable, final String strTagName)
	{
		final TextView textView1 = new TextView(this); // for creating programmatical
														// text view
		textView1.setGravity(Gravity.LEFT);
		setTextAppearance(textView1);
		textView1.setTextColor(getResources().getColor(R.color.white));
		textView1.setPadding(1, 10, 0, 5);
		textView1.setTag("label" + strTagName);
		final EditText editTextBox = new EditText(this);

		// The counter is bumped before use, so each control gets a fresh view id. m_nControlID
		// must be non-null before the first call. The same id keys m_lstErrorFields and
		// m_hmFomIDs.
		m_nControlID = m_nControlID + 1;
		editTextBox.setId(m_nControlID);
		if (mandatory != null && mandatory.equalsIgnoreCase("true"))
		{
			textView1.setText(strDesc + " *");
			if ("".equals(strData))
				m_lstErrorFields.add(m_nControlID);
			else if (strData.length() < m_hshFieldMinLength.get(strTagName))
			{
				String strErrMsg = "<font  color='black'><big>"
						+ m_hshMinLengthMsg.get(strDesc) + "</big></font>";
				editTextBox.setError(Html.fromHtml(strErrMsg));
				m_lstErrorFields.add(m_nControlID);
			}
		}
		else
		{
			textView1.setText(strDesc);
		}
		// The length cap is set first. Later branches replace the whole filter array, so they pass
		// length again to keep the cap.
		InputFilter[] filterArray = new InputFilter[1];
		filterArray[0] = new InputFilter.LengthFilter(length);
		editTextBox.setFilters(filterArray);
		// NUMERIC and email replace this input type entirely rather than adding to it.
		editTextBox.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		if (strValidationType.equalsIgnoreCase("NUMERIC"))
		{
			editTextBox.setInputType(InputType.TYPE_CLASS_NUMBER);
		}
		else if (strValidationType.equalsIgnoreCase("alpha")
				|| strValidationType.equalsIgnoreCase("ALPHABETS"))
		{
			editTextBox.setFilters(AlphaandSpaceFilter(length));
		}
		else if (strValidationType.equalsIgnoreCase("ALPHANUMERIC"))
		{
			editTextBox.setFilters(AlphaNumfilter(length));
		}
		else if (strValidationType.contains("[") || strValidationType.contains("{")
				|| strValidationType.contains("("))
		{
			editTextBox.setFilters(getRegExpfilter1(strValidationType, length,
					strTagName));
		}
		else if (strValidationType.equalsIgnoreCase("deci"))
		{
			m_strDeciFields.add(strTagName);
			// Accepts each typing stage, e.g. "12", "12." and "12.5". The tag is recorded in
			// m_strDeciFields.
			editTextBox.setFilters(getRegExpfilter1("^[0-9]+(\\.[0-9]*)?$", length));
		}
		else if (strValidationType.equalsIgnoreCase("mobi"))
		{
			// Accepts each typing prefix of a number, e.g. "+", "+91", "+91-" and "+91-12345".
			editTextBox.setFilters(getRegExpfilter1(
					"(^[+]$)|(^[+][0-9]+$)|(^[+][0-9]+[-]$)|(^[+][0-9]+[-][0-9]+$)",
					length));
		}
		else if (strValidationType.equalsIgnoreCase("alphahiphen"))
		{
			editTextBox.setFilters(getRegExpfilter1("[a-zA-Z- ]+$", length));
		}
		else if (strValidationType.equalsIgnoreCase("alphanumhiphen"))
		{
			editTextBox.setFilters(getRegExpfilter1("[a-zA-Z0-9- ]+$", length));
		}
		else if (strValidationType.contains("email"))
		{
			editTextBox.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		}

		editTextBox.setBackgroundResource(R.drawable.edit_custom);
		editTextBox.setPadding(10, 10, 10, 10);
		editTextBox.setTag(strTagName);
		// Filters are set before the text, so prefilled data also passes through them.
		editTextBox.setText(strData);
		if (editable.equalsIgnoreCase("false")) editTextBox.setEnabled(false);
		// m_nFrom 1 never locks. Otherwise the property-name field(s) are locked; from 6 they lock
		// only when already filled.
		if (m_nFrom != 1)
		{
			if (m_unique_multiple_value == false)
			{
				if (strDesc.equalsIgnoreCase(m_strProperty_Name))
				{
					if (m_nFrom != 6)
					{
						editTextBox.setEnabled(false);
						editTextBox.setFocusable(false);
					}
					else if (!strData.equalsIgnoreCase(""))
					{
						editTextBox.setEnabled(false);
						editTextBox.setFocusable(false);
					}
				}
			}
			else if (m_unique_multiple_value == true)
			{
				if (strDesc.equalsIgnoreCase(m_strProperty_Name)
						|| strDesc.equalsIgnoreCase(m_strProperty_Name1))
				{
					if (m_nFrom != 6)
					{
						editTextBox.setEnabled(false);
						editTextBox.setFocusable(false);
					}
					else if (!strData.equalsIgnoreCase(""))
					{
						editTextBox.setEnabled(false);
						editTextBox.setFocusable(false);
					}
				}
			}
		}
		// Outside MNP these fields cannot be typed into. The number is picked in
		// SimAllotment_latest instead.
		if (strTagName.equalsIgnoreCase("gsm_number")
				|| strTagName.equalsIgnoreCase("cust_mobile_no"))
		{
			if (!m_strTypeShowFields.contains("MNP"))
			{
				editTextBox.setHint("Click to get Mobile Numbers");
				editTextBox.setKeyListener(null);

				editTextBox.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View arg0)
					{
						// Rechecked at click time because the field may change after the box was
						// built.
						if (m_strTypeShowFields == null)
						{
							m_strTypeShowFields = "";
						}
						if (m_strTypeShowFields.contains("MNP"))
						{
							return;
						}
						// The "remarks" field carries the CAF type.
						String strcafType = getValue("remarks");
						if (!strcafType.equalsIgnoreCase(""))
						{
							if (m_strType.equalsIgnoreCase("PREPAID"))
							{
								// For prepaid, these CAF types go straight to allotment without a
								// SIM type. Every other prepaid CAF type needs sim_type first.
								if ((strcafType.equalsIgnoreCase("CAF ENTRY Mobile"))
										|| (strcafType
												.equalsIgnoreCase("Vendor CAF"))
										|| (strcafType
												.equalsIgnoreCase("Dealer CAF"))
										|| (strcafType
												.equalsIgnoreCase("CDMA")))
								{

									Intent intent = new Intent(getApplicationContext(),
											SimAllotment_latest.class);
									// "Type" is the connection_type value for m_strType, or for
									// "PREPAID" when m_strType is empty. The initial "PREPAID" is
									// always overwritten.
									LinkedHashMap<String, String> hshPres = m_hshComFieldsData
											.get("connection_type");
									String strPrePostPaid = "PREPAID";
									if (!m_strType.equalsIgnoreCase(""))
									{
										strPrePostPaid = hshPres.get(m_strType);
									}
									else
									{
										strPrePostPaid = hshPres.get("PREPAID");
									}
									// m_nCase 0 sends eKYC, 1 sends kyc, and any other value sends
									// eVisa.
									if (m_nCase == 0) intent.putExtra("JOB_TYPE",
											"eKYC");
									else if (m_nCase == 1) intent.putExtra(
											"JOB_TYPE", "kyc");
									else
										intent.putExtra("JOB_TYPE", "eVisa");

									intent.putExtra("Type", strPrePostPaid);
									intent.putExtra("Sim_Type", "");
									intent.putExtra("Type_of_caf", strcafType);
									intent.putExtra("ShowFields",
											m_strTypeShowFields);
									// Both SimAllotment_latest and SimSelection return under
									// request code 21.
									startActivityForResult(intent, 21);
									overridePendingTransition(
											R.anim.slide_in_right,
											R.anim.slide_out_left);

								}
								else
								{
									String strSimType = getValue("sim_type");
									if (!strSimType.equalsIgnoreCase(""))
									{
										Intent intent = new Intent(getApplicationContext(),
												SimAllotment_latest.class);
										LinkedHashMap<String, String> hshPres = m_hshComFieldsData
												.get("connection_type");
										String strPrePostPaid = "PREPAID";
										if (!m_strType.equalsIgnoreCase(""))
										{
											strPrePostPaid = hshPres
													.get(m_strType);
										}
										else
										{
											strPrePostPaid = hshPres
													.get("PREPAID");
										}
										if (m_nCase == 0) intent.putExtra(
												"JOB_TYPE", "eKYC");
										else if (m_nCase == 1) intent.putExtra(
												"JOB_TYPE", "kyc");
										else
											intent.putExtra("JOB_TYPE", "eVisa");
										// The chosen SIM type is sent as its mapped value from the
										// sim_type table, not as the shown text.
										strSimType = m_hshComFieldsData.get(
												"sim_type").get(strSimType);
										intent.putExtra("Type", strPrePostPaid);
										intent.putExtra("Sim_Type", strSimType);
										intent.putExtra("Type_of_caf", strcafType);
										intent.putExtra("ShowFields",
												m_strTypeShowFields);
										startActivityForResult(intent, 21);
										overridePendingTransition(
												R.anim.slide_in_right,
												R.anim.slide_out_left);
									}
									else
									{
										m_alert.AppAlert("Message",
												"Please select Type of SIM Field",
												"3");
									}

								}
							}
							else
							// POSTPAID
							{
								// For postpaid the rule is inverted. These three CAF types need a
								// SIM type, and all others go directly. CDMA is listed only for
								// prepaid.
								if (!strcafType.equalsIgnoreCase("CAF ENTRY Mobile")
										&& !strcafType
												.equalsIgnoreCase("Vendor CAF")
										&& !strcafType
												.equalsIgnoreCase("Dealer CAF"))
								{
									Intent intent = new Intent(getApplicationContext(),
											SimAllotment_latest.class);
									LinkedHashMap<String, String> hshPres = m_hshComFieldsData
											.get("connection_type");
									String strPrePostPaid = "PREPAID";
									if (!m_strType.equalsIgnoreCase(""))
									{
										strPrePostPaid = hshPres.get(m_strType);
									}
									else
									{
										strPrePostPaid = hshPres.get("PREPAID");
									}
									if (m_nCase == 0) intent.putExtra("JOB_TYPE",
											"eKYC");
									else if (m_nCase == 1) intent.putExtra(
											"JOB_TYPE", "kyc");
									else
										intent.putExtra("JOB_TYPE", "eVisa");

									intent.putExtra("Type", strPrePostPaid);
									intent.putExtra("Sim_Type", "");
									intent.putExtra("Type_of_caf", strcafType);
									intent.putExtra("ShowFields",
											m_strTypeShowFields);
									startActivityForResult(intent, 21);
									overridePendingTransition(
											R.anim.slide_in_right,
											R.anim.slide_out_left);

								}
								else
								{
									String strSimType = getValue("sim_type");
									if (!strSimType.equalsIgnoreCase(""))
									{
										Intent intent = new Intent(getApplicationContext(),
												SimAllotment_latest.class);
										LinkedHashMap<String, String> hshPres = m_hshComFieldsData
												.get("connection_type");
										String strPrePostPaid = "PREPAID";
										if (!m_strType.equalsIgnoreCase(""))
										{
											strPrePostPaid = hshPres
													.get(m_strType);
										}
										else
										{
											strPrePostPaid = hshPres
													.get("PREPAID");
										}
										if (m_nCase == 0) intent.putExtra(
												"JOB_TYPE", "eKYC");
										else if (m_nCase == 1) intent.putExtra(
												"JOB_TYPE", "kyc");
										else
											intent.putExtra("JOB_TYPE", "eVisa");
										strSimType = m_hshComFieldsData.get(
												"sim_type").get(strSimType);
										intent.putExtra("Type", strPrePostPaid);
										intent.putExtra("Sim_Type", strSimType);
										intent.putExtra("Type_of_caf", strcafType);
										intent.putExtra("ShowFields",
												m_strTypeShowFields);
										startActivityForResult(intent, 21);
										overridePendingTransition(
												R.anim.slide_in_right,
												R.anim.slide_out_left);
									}
									else
									{
										m_alert.AppAlert("Message",
												"Please select Type of SIM Field",
												"3");
									}

								}

							}
						}
						else
						{
							m_alert.AppAlert("Message",
									"Please select Type of CAF Field",
									"3");
						}
					}
				});
			}
			// This is attached whether or not MNP applies, so the keyboard is always hidden.
			// Returning false lets the click still fire.
			editTextBox.setOnTouchListener(new View.OnTouchListener()
			{

				@Override
				public boolean onTouch(View v, MotionEvent event)
				{
					editTextBox.requestFocus();
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					// Focus is requested first so the current focus is this box when its window
					// token is read.
					imm.hideSoftInputFromWindow(getWindow().getCurrentFocus()
							.getWindowToken(), 0);
					return false;
				}
			});
		}
		// The CAF number cannot be typed. It is filled only through the dialog, which writes into
		// m_AutoGeneratetxtBox.
		if (strTagName.equalsIgnoreCase("caf_no"))
		{
			editTextBox.setKeyListener(null);
			editTextBox.setOnFocusChangeListener(focusListenerInstance);
			editTextBox.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					try
					{
						// Stored before the dialog opens so its buttons know which box to fill.
						m_AutoGeneratetxtBox = editTextBox;
						showAutoGenerateManualEntryDialog();
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}

				}

			});
			editTextBox.setOnTouchListener(new View.OnTouchListener()
			{

				@Override
				public boolean onTouch(View v, MotionEvent event)
				{
					editTextBox.requestFocus();
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getWindow().getCurrentFocus()
							.getWindowToken(), 0);
					return false;
				}
			});
		}

		// For sim_number, MNP always opens SimSelection. PREPAID_TO or POSTPAID_TO opens it only
		// while m_strSimPrepared is empty; otherwise the box stays a plain text field.
		if (strTagName.equalsIgnoreCase("sim_number"))
		{
			if (m_strTypeShowFields.contains("MNP"))
			{
				editTextBox.setHint("Click to get SIM Numbers");
				editTextBox.setKeyListener(null);
				editTextBox.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View arg0)
					{
						if (m_strTypeShowFields == null)
						{
							m_strTypeShowFields = "";
						}
						if (!m_strTypeShowFields.contains("MNP"))
						{
							return;
						}
						String strSimType = getValue("sim_type");
						if (!strSimType.equalsIgnoreCase(""))
						{
							Intent intent = new Intent(getApplicationContext(),
									SimSelection.class);
							LinkedHashMap<String, String> hshPres = m_hshComFieldsData
									.get("connection_type");
							String strPrePostPaid = "PREPAID";
							if (!m_strType.equalsIgnoreCase(""))
							{
								strPrePostPaid = hshPres.get(m_strType);
							}
							else
							{
								strPrePostPaid = hshPres.get("PREPAID");
							}
							if (m_nCase == 0) intent.putExtra("JOB_TYPE", "eKYC");
							else if (m_nCase == 1) intent.putExtra("JOB_TYPE",
									"kyc");
							else
								intent.putExtra("JOB_TYPE", "eVisa");
							strSimType = m_hshComFieldsData.get("sim_type").get(
									strSimType);
							intent.putExtra("Type", strPrePostPaid);
							intent.putExtra("Sim_Type", strSimType);
							intent.putExtra("ShowFields", m_strTypeShowFields);
							startActivityForResult(intent, 21);
							overridePendingTransition(R.anim.slide_in_right,
									R.anim.slide_out_left);
						}
						else
						{
							m_alert.AppAlert("Message",
									"Please select Type of SIM Field",
									"3");
						}
					}
				});
			}
			else if (m_strTypeShowFields.contains("PREPAID_TO")
					|| m_strTypeShowFields.contains("POSTPAID_TO"))
			{
				if (m_strSimPrepared.equalsIgnoreCase(""))
				{
					editTextBox.setHint("Click to get SIM Numbers");
					editTextBox.setKeyListener(null);
					editTextBox.setOnClickListener(new View.OnClickListener()
					{

						@Override
						public void onClick(View arg0)
						{
							if (m_strTypeShowFields == null)
							{
								m_strTypeShowFields = "";
							}
							// Once a SIM is prepared, clicks stop launching selection.
							if (!m_strSimPrepared.equalsIgnoreCase(""))
							{
								return;
							}
							String strSimType = getValue("sim_type");
							if (!strSimType.equalsIgnoreCase(""))
							{
								Intent intent = new Intent(getApplicationContext(),
										SimSelection.class);
								LinkedHashMap<String, String> hshPres = m_hshComFieldsData
										.get("connection_type");
								String strPrePostPaid = "PREPAID";
								if (!m_strType.equalsIgnoreCase(""))
								{
									strPrePostPaid = hshPres.get(m_strType);
								}
								else
								{
									strPrePostPaid = hshPres.get("PREPAID");
								}
								if (m_nCase == 0) intent.putExtra("JOB_TYPE",
										"eKYC");
								else if (m_nCase == 1) intent.putExtra(
										"JOB_TYPE", "kyc");
								else
									intent.putExtra("JOB_TYPE", "eVisa");
								strSimType = m_hshComFieldsData.get("sim_type")
										.get(strSimType);
								intent.putExtra("Type", strPrePostPaid);
								intent.putExtra("Sim_Type", strSimType);
								intent.putExtra("ShowFields",
										m_strTypeShowFields);
								startActivityForResult(intent, 21);
								overridePendingTransition(R.anim.slide_in_right,
										R.anim.slide_out_left);
							}
							else
							{
								m_alert.AppAlert("Message",
										"Please select Type of SIM Field",
										"3");
							}
						}
					});
				}
			}
			editTextBox.setOnTouchListener(new View.OnTouchListener()
			{

				@Override
				public boolean onTouch(View v, MotionEvent event)
				{
					editTextBox.requestFocus();
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getWindow().getCurrentFocus()
							.getWindowToken(), 0);
					return false;
				}
			});
		}
		editTextBox.setSingleLine();

		// Min and max are equal, fixing the box at the display width minus 14.
		editTextBox.setMinWidth(m_nDisplayWidth - 14);
		editTextBox.setMaxWidth(m_nDisplayWidth - 14);
		// This replaces any focus listener set earlier with the same instance.
		editTextBox.setOnFocusChangeListener(focusListenerInstance);

		if (!isDisplay.equalsIgnoreCase("true"))
		{
			textView1.setVisibility(View.GONE);
			editTextBox.setVisibility(View.GONE);
			// m_nControlID is an Integer, so remove() here removes by value, not by index. Hidden
			// fields leave the error list so they cannot block the form.
			if (m_lstErrorFields.contains(m_nControlID))
				m_lstErrorFields.remove(m_nControlID);
		}
		else
		{
			// Only displayed fields are validated. m_hmFomIDs and m_hmForm get every field, and a
			// repeated tag name overwrites the earlier entry in m_hmForm.
			m_ValidationMap.put(strTagName, editTextBox);
		}

		// The label is added first so it sits above its box.
		m_ScrollView.addView(textView1);
		m_ScrollView.addView(editTextBox);
		m_hmFomIDs.put(m_nControlID, editTextBox);
		m_hmForm.put(strTagName, editTextBox);
	}

	/**
	 * Offers three ways to fill the CAF number held in m_AutoGeneratetxtBox: auto-generate, manual
	 * entry, or barcode scan.
	 */
	protected void showAutoGenerateManualEntryDialog()
	{
		final Dialog dialog = new Dialog(CustomerForm.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Back and outside touches do nothing. Only the close image or a choice dismisses it.
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.auto_genetare);
		dialog.show();
		RippleView ll_autogenerate = (RippleView) dialog
				.findViewById(R.id.ll_autogenerate);
		RippleView ll_Manual = (RippleView) dialog
				.findViewById(R.id.ll_Manualentry);
		RippleView ll_Barcode = (RippleView) dialog.
				findViewById(R.id.ll_Barcode);

		ImageView imgClose = (ImageView) dialog.findViewById(R.id.img_close);
		imgClose.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				dialog.dismiss();
			}
		});
		ll_autogenerate.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				try
				{
					dialog.dismiss();
					m_AutoGeneratetxtBox.setText("");
					// Auto mode is marked "A". Only this path sets the entry mode here.
					m_strCaF_Entry_Mode = "A";
					// The auto value is "BK" followed by m_strCaF_No, e.g. "BK1234" when
					// m_strCaF_No is "1234".
					m_AutoGeneratetxtBox.setText("BK" + m_strCaF_No);
					InputMethodManager imnManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
					imnManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
				catch (Exception ex)
				{
					Log.e("ERROR", ex.toString());
				}
			}
		});
		ll_Manual.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
				m_AutoGeneratetxtBox.setText("");
				showPopManualEntry();
			}
		});
		ll_Barcode.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
				m_AutoGeneratetxtBox.setText("");
				Intent intent = new Intent(getApplicationContext(), CameraTestActivity.class);
				// The scan result returns under request code 2.
				startActivityForResult(intent, 2);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
		});

		// Case 0 (eKYC) offers no manual entry.
		if (m_nCase == 0) {
			ll_Manual.setVisibility(View.GONE);
		}
	}
}
