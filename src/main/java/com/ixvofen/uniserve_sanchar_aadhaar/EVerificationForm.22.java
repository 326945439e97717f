package com.ixvofen.uniserve_sanchar_aadhaar;

import SecuGen.FDxSDKPro.SGFingerPresentEvent;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AlertClass;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.mantra.mfs100.MFS100Event;
import com.morpho.capture.AuthBfdCap;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

public class EVerificationForm extends Activity implements ITaskCompleteListener, AuthBfdCap,
        SGFingerPresentEvent, Thread.UncaughtExceptionHandler, MFS100Event {

    CheckBox m_chk1, m_chk2;
    List<Integer> m_lstErrorFields;
    List<String> m_lstMandatoryImages;
    LinkedHashMap<String, Object> m_ValidationMap;
    View m_viewLov;
    int m_nAge, m_nCase, m_nYear, m_ncurrentYr;
    AlertClass m_alert;
    View.OnFocusChangeListener focusListenerInstance;

    public boolean ValidateForm()
    {
        if(m_ValidationMap.containsValue(m_viewLov))
        {
            // Runs the focus-loss handler on the list-of-values view before the error list is
            // read.
            focusListenerInstance.onFocusChange(m_viewLov, false);
        }
        if (m_lstErrorFields.size() > 0) {
            // The fields are checked again, and the form fails only if errors remain after that.
            MandatoryFieldsChecking();

            if (m_lstErrorFields.size() > 0) {

                Toast.makeText(getApplicationContext(), getString(R.string.toast_manditory), Toast.LENGTH_LONG).show();
                return false;
            }
        }
        if (m_lstMandatoryImages.size()>0){

            Toast.makeText(getApplicationContext(),getString(R.string.toast_image),Toast.LENGTH_LONG).show();
            return false;
        }
        else if (m_nCase == 0) {
            if (!m_chk1.isChecked() || !m_chk2.isChecked()) {
                m_alert.AppAlert(getResources().getString(R.string.txt_Msg),getResources().getString(R.string.txt_agt_custdec), "3");
                return false;
            } else {
                return true;
            }
        }
        return true;
    }
 public boolean validateAge(String strDateOfBirth) {
        boolean result=false;
        // Only years are compared, so the month and day of birth are ignored.
        int actualAge = m_ncurrentYr - m_nYear;
        String str1 =strDateOfBirth;
        // An empty string returns false. Non-numeric text makes parseInt throw.
        if (!(str1.length() == 0) && (actualAge == Integer.parseInt(str1.toString()))) {
            result = true;
        }
        return result;
    }
    // Checks that the given date lies at least m_nAge years in the past
    public boolean validateDate(String strDate){
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
            Calendar calendar = Calendar.getInstance();
            Date currentDate = dateFormat.parse(strDate);
            calendar.add(Calendar.YEAR, -m_nAge);
            // Formatting and re-parsing drops the time of day, so the cutoff is midnight and dates
            // compare by day only.
            final Date modifiedDate = dateFormat.parse(dateFormat.format(
                    calendar.getTime()));
            // A date on or before the cutoff passes. For example, with m_nAge 18 the date exactly
            // 18 years before today is accepted.
            boolean result = currentDate.before(modifiedDate) ? true : modifiedDate
                    .equals(currentDate) ? true : false;
            return  result;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

}
