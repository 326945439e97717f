package com.ixvofen.uniserve_sanchar_aadhaar;

import android.app.Activity;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.TemplateManager;
import com.morpho.capture.AuthBfdCap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Activity that builds a template-driven customer form and switches its fields between mandatory,
 * optional and hidden at run time, with fields found by view tag.
 */
public class CustomerForm extends Activity implements ITaskCompleteListener, AuthBfdCap {

    // Reference TO Views
    LinearLayout m_ScrollView, m_ScrollView1;
    /**
     * View ids of fields that must be filled, kept free of duplicates by MakeDataFieldsMandatory.
     */
    List<Integer> m_lstErrorFields;
    String m_strTemplateKey;
    LinkedHashMap<String, Object> m_ValidationMap;
    TableRow m_TableRow, m_TableRow1;
    LinkedHashMap<String, TemplateManager.FormStructure> m_hashFormStructure;
    /**
     * Field name to "true" or "false", as shown by the label's asterisk.
     */
    HashMap<String, String> m_hshFieldReqired;
    LinkedHashMap<String, String> m_hshcomboVisibleItems;
    List<String> m_lstMandatoryImages;
    boolean bCheckPassportExpired;

	/**
	 * Hides the "label"+name view and the view tagged with the bare name for each entry. An empty
	 * list changes nothing.
	 */
	public void CollapseView(List<String> aryFields) {
        int aryFieldsLength = aryFields.size();
        // loop over fields
        for (int i = 0; i < aryFieldsLength; i++) {

            // This lookup is not null-checked because instanceof is false for null.
            View view = m_ScrollView.findViewWithTag("label" + aryFields.get(i));
            if (view instanceof EditText) {
                view.setVisibility(View.GONE);

            } else if (view instanceof TextView) {
                view.setVisibility(View.GONE);
            }
            if (view instanceof LinearLayout) {
                view.setVisibility(View.GONE);
            }

            view = m_ScrollView.findViewWithTag(aryFields.get(i));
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
	 * Field names come dash-separated, e.g. "Name-Age" gives two fields. An empty string is
	 * skipped, and a null one throws.
	 */
	public void MakeDataFieldsMandatory(String formattedString) {
        if (!formattedString.equalsIgnoreCase("")) {
            String[] aryFields = formattedString.split("-");
            View view;
            int i = 0, aryFieldLength = aryFields.length;

            for (i = 0; i < aryFieldLength; i++) {
                TextView txtView;
                view = m_ScrollView.findViewWithTag("label" + aryFields[i]);
                if (view != null) {
                    txtView = (TextView) view;
                    String strLabel = txtView.getText().toString();
                    // The asterisk check keeps a second call from marking the label twice.
                    if (!strLabel.contains("*")) {
                        txtView.setText(strLabel + " *");
                        m_hshFieldReqired.put(aryFields[i], "true");
                    }
                    view = m_ScrollView.findViewWithTag(aryFields[i]);
                    if (!m_lstErrorFields.contains(view.getId())) {
                        m_lstErrorFields.add(view.getId());
                    }
                    // Only the first view stored for a name is kept.
                    if (!m_ValidationMap.containsKey(aryFields[i])) {
                        m_ValidationMap.put(aryFields[i], view);
                    }
                }
            }
        }
    }

	public void MakeDataFieldsOptional(String formattedString) {
        if (!formattedString.equalsIgnoreCase("")) {
            String[] aryFields = formattedString.split("-");
            View view;
            int i = 0, aryFieldLength = aryFields.length;

            for (i = 0; i < aryFieldLength; i++) {
                TextView txtView;
                view = m_ScrollView.findViewWithTag("label" + aryFields[i]);
                if (view != null) {
                    txtView = (TextView) view;
                    String strLabel = txtView.getText().toString();
                    // Only the asterisk is removed, so "Name *" becomes "Name " with its space
                    // left in.
                    if (strLabel.contains("*")) {
                        strLabel = strLabel.replace("*", "");
                    }
                    txtView.setText(strLabel);
                    m_hshFieldReqired.put(aryFields[i], "false");

                    view = m_ScrollView.findViewWithTag(aryFields[i]);
                    if (m_lstErrorFields.contains(view.getId())) {
                        // The id is turned into an index first, because remove(int) with the raw
                        // id would remove by position, not by value.
                        m_lstErrorFields.remove(m_lstErrorFields.indexOf(view.getId()));
                    }

                    if (m_ValidationMap.containsKey(aryFields[i])) {
                        m_ValidationMap.remove(aryFields[i]);
                    }
                }
            }

        }
    }

	/**
	 * Every name must be a key of m_hashFormStructure, or the strreq lookup throws. Labels are
	 * reset to the bare field name, not to their earlier text.
	 */
	public void MakeDataFieldsDefault(String formattedString) {
        if (formattedString != null && !formattedString.equalsIgnoreCase("")) {
            String[] aryFields = formattedString.split("-");
            View view;
            int i = 0, aryFieldLength = aryFields.length;
            for (i = 0; i < aryFieldLength; i++) {

                String strreq = m_hashFormStructure.get(aryFields[i]).strreq;
                view = m_ScrollView.findViewWithTag("label" + aryFields[i]);

                if (strreq.equalsIgnoreCase("true")) {
                    if (view != null) {
                        TextView txtView = (TextView) view;
                        String strLabel = txtView.getText().toString();
                        if (!strLabel.contains("*")) {
                            txtView.setText(aryFields[i] + " *");
                        }
                        m_hshFieldReqired.put(aryFields[i], "true");
                    }
                } else {
                    if (view != null) {
                        TextView txtView = (TextView) view;
                        txtView.setText(aryFields[i]);
                        m_hshFieldReqired.put(aryFields[i], "false");
                    }
                }
            }
        }
    }

	/**
	 * Checks the fields listed for the chosen ID type. It returns false with a toast at the first
	 * unfilled one, and true when the type text has no entry.
	 */
	public boolean TypeOfIdValidation() {
        String strLabel = "";
        String strIdType = TemplateManager.getPropertyField(
                "ID_Type", m_strTemplateKey);
        View view = m_ScrollView.findViewWithTag(strIdType);
        if (view instanceof AutoCompleteTextView) {
            AutoCompleteTextView txtVal = (AutoCompleteTextView) view;
            strLabel = txtVal.getText().toString();
        }
        // reading the empty fields value for mandatory fields based on the id_Type
        String strFields = m_hshcomboVisibleItems.get(strLabel);
        if (strFields != null && !strFields.equalsIgnoreCase("")) {
            String[] aryStrFields = strFields.split("-");
            for (String strfields : aryStrFields) {
                String strField = TemplateManager.getPropertyField(
                        strfields, m_strTemplateKey);
                if (strField != null && !strField.equalsIgnoreCase("")) {
                    View view1 = m_ScrollView.findViewWithTag(strField);
                    // EditText is tested first because it is also a TextView.
                    if (view1 instanceof EditText) {
                        if (((EditText) view1).getText().toString().length() == 0) {
                            Toast.makeText(getApplicationContext(), getString(R.string.toast_typeofidfield) + " " + strField + " " + getString(R.string.toast_typeofidfield1), Toast.LENGTH_LONG).show();
                            return false;
                        }
                    } else if (view1 instanceof TextView && !bCheckPassportExpired) {
                        Toast.makeText(getApplicationContext(), getString(R.string.toast_properdate) + " " + strField, Toast.LENGTH_LONG).show();
                        return false;
                    }
                }
            }
        }
        return true;
    }

	/**
	 * Works on m_ScrollView1 and resets the label to the bare control name.
	 */
	public void MakeFieldsOptional(List<String> aryControls) {
        int aryControlLength = aryControls.size();
        for (int i = 0; i < aryControlLength; i++) {
            String strControlName = aryControls.get(i);
            View txtControl = m_ScrollView1.findViewWithTag("label" + strControlName);
            if (txtControl instanceof TextView) {
                ((TextView) txtControl).setText(strControlName);
                if (m_lstMandatoryImages.contains(strControlName)) {
                    m_lstMandatoryImages.remove(strControlName);
                }
            }
        }
    }

	public void MakeFieldsMandatory(List<String> aryControls) {
        int aryControlLength = aryControls.size();
        for (int i = 0; i < aryControlLength; i++) {
            String strControlName = aryControls.get(i);
            View txtControl = m_ScrollView1.findViewWithTag("label" + strControlName);

            if (txtControl instanceof TextView) {
                ((TextView) txtControl).setText(strControlName + "*");
                if (!m_lstMandatoryImages.contains(strControlName)) {
                    m_lstMandatoryImages.add(strControlName);
                }
            }
        }
    }

	/**
	 * An empty controlId returns false and leaves both rows as they were. Otherwise both rows are
	 * replaced with new empty ones.
	 */
	public boolean formStructure(String controlId, int nameWidth, String labelName, int nameLength, int valueLength, String controlType) {
        if (controlId.equalsIgnoreCase(""))
            return false;

        m_TableRow = new TableRow(getApplicationContext());
        m_TableRow1 = new TableRow(getApplicationContext());
        return true;
    }
}
