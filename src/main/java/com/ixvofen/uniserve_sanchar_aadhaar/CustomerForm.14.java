package com.ixvofen.uniserve_sanchar_aadhaar;

import android.app.Activity;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.morpho.capture.AuthBfdCap;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

public class CustomerForm extends Activity  implements ITaskCompleteListener,
		AuthBfdCap {

	int m_nDisplayWidth;

	TableRow m_TableRow, m_TableRow1;
	LinearLayout.LayoutParams layoutParams;

	Integer m_nControlID;

	LinkedHashMap<String, Object> m_hmForm;
	List<Integer> m_lstErrorFields;

	int m_nFrom;

	View.OnFocusChangeListener focusListenerInstance;

	/**
	 * Converts dd-MM-yyyy to yyyy-MM-dd, e.g. "05-03-2021" gives "2021-03-05". If parsing fails,
	 * the input is returned unchanged.
	 */
	public String GetDate(String strDate) {
		SimpleDateFormat spf = new SimpleDateFormat("dd-MM-yyyy");
		Date newDate = null;
		try {
			newDate = spf.parse(strDate);
			spf = new SimpleDateFormat("yyyy-MM-dd");
			strDate = spf.format(newDate);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strDate;
	}

	/**
	 * Joins day, month abbreviation and year, e.g. ("07", 3, "2020") gives "07/Mar/2020". Month
	 * must be 1 to 12.
	 */
	public String GetDate(String strDate, int month, String mDate) {
		String myDate = null;
		String strMonth = null;
		// month is 1-based
		switch (month - 1) {
		case 0:
			strMonth = "Jan";
			break;
		case 1:
			strMonth = "Feb";
			break;
		case 2:
			strMonth = "Mar";
			break;
		case 3:
			strMonth = "Apr";
			break;
		case 4:
			strMonth = "May";
			break;
		case 5:
			strMonth = "Jun";
			break;
		case 6:
			strMonth = "Jul";
			break;
		case 7:
			strMonth = "Aug";
			break;
		case 8:
			strMonth = "Sep";
			break;
		case 9:
			strMonth = "Oct";
			break;
		case 10:
			strMonth = "Nov";
			break;
		case 11:
			strMonth = "Dec";
			break;
		}
		myDate = strDate + "/" + strMonth + "/" + mDate;
		System.out.println(myDate);
		return myDate;
	}



	public void createNumberBox(String sLabel, String sValue, int nCompulsory,
			int nMaxLen) {
		TextView tvSubLabel = new TextView(this);
		tvSubLabel.setGravity(Gravity.LEFT);
		tvSubLabel.setTextColor(Color.WHITE);
		tvSubLabel.setPadding(1, 10, 0, 5);
		setTextAppearance(tvSubLabel);
		InputFilter[] FilterArray = new InputFilter[1];
		FilterArray[0] = new InputFilter.LengthFilter(nMaxLen);
		EditText et = new EditText(this);
		et.setFilters(FilterArray);
		// m_nControlID must be set before the first call. Each field takes the next id, which is
		// also the id recorded as an error.
		m_nControlID = m_nControlID + 1;
		et.setId(m_nControlID);

		if (nCompulsory != 0) {
			tvSubLabel.setText(sLabel + " *");
			// A compulsory field with an empty value is flagged at creation.
			if ("".equals(sValue))
				m_lstErrorFields.add(m_nControlID);
		} else
			tvSubLabel.setText(sLabel);

		// Mobile and SIM numbers are editable only when m_nFrom is 1.
		if (m_nFrom != 1 && sLabel.equalsIgnoreCase("Mobile Number"))
			et.setEnabled(false);

		et.setBackgroundResource(R.drawable.edit_custom);
		et.setPadding(10, 5, 10, 5);
		et.setTag(sLabel);
		et.setHint(sLabel);
		
		et.setMinWidth(m_nDisplayWidth - 14);
		et.setMaxWidth(m_nDisplayWidth - 14);
		et.setSingleLine();
		et.setOnFocusChangeListener(focusListenerInstance);

		et.setText(sValue);
		if (m_nFrom != 1 && sLabel.equalsIgnoreCase("Sim Number"))
			et.setEnabled(false);

		// Accepts digits only, with no sign or decimal point.
		et.setKeyListener(new DigitsKeyListener(false, false));
		m_TableRow.addView(tvSubLabel, layoutParams);
		m_TableRow1.addView(et, layoutParams);
		// Keyed by label, so a repeated label replaces the earlier field.
		m_hmForm.put(sLabel, et);

	}


}
