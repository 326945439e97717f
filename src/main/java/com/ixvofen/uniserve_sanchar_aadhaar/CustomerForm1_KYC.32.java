package com.ixvofen.uniserve_sanchar_aadhaar;

import SecuGen.FDxSDKPro.SGFingerPresentEvent;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AlertClass;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ChecksumMD5;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.NetWorkStatus;
import com.mantra.mfs100.MFS100Event;
import com.morpho.capture.AuthBfdCap;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

/*
 * Date validation and age calculation helpers, error handling for date and visa
 * fields, image field creation, the alert dialog callbacks, and key handling.
 */
public class CustomerForm1_KYC extends Activity implements
		ITaskCompleteListener, AuthBfdCap, SGFingerPresentEvent, Thread.UncaughtExceptionHandler,
		MFS100Event {

	Boolean m_bfromSave;
	int m_nFrom = 0;

	int m_nMonth;
	int m_nDay;
	int m_nYear;
	int m_nResYear;
	int m_nResMonth;
	int m_nResDay;

	ImageView m_objImageView;
	TableLayout m_TableLayout;
	LinearLayout m_ScrollView;

	View m_viewLov;
	boolean m_bOffline = false;

	String m_NewAddImgNames;

	TableRow m_TableRow;
	TableRow m_TableRow1;
	TableLayout m_TableLayout1;
	HashMap<String, String> m_hshImageSize;
	Hashtable<String, String> m_htFormImages;
	List<Integer> m_lstErrorFields;
	AlertClass m_alert;
	
	/**
	 * Scales the bitmap to fit a 150 high by 300 wide box, keeping its aspect ratio. A 400 wide,
	 * 100 high image gives factors 1.5 and 0.75; the smaller wins, so it becomes 300 by 75.
	 */
	public void setThumbnail(Bitmap bitmap)
	   {
	       try
	       {
	           
	           float width = bitmap.getWidth();
	           float height = bitmap.getHeight();
	           float scalex = ((float)(150))/height;
	           float scaley = ((float)(300))/width;
	           float scale=scalex<scaley?scalex:scaley;
	           
	           Bitmap resizedbitmap =  Bitmap.createScaledBitmap(bitmap, (int)( bitmap.getWidth()*scale), (int)(bitmap.getHeight()*scale),false);
	             // The bitmap passed in is recycled here, so callers must not draw or reuse it
	             // after this call.
	             bitmap.recycle();
	             m_objImageView.setAdjustViewBounds( true );
	             m_objImageView.setBackgroundDrawable( null );
	             m_objImageView.setImageBitmap( resizedbitmap );
	             m_objImageView.setMaxHeight(150);
	             m_objImageView.setMaxWidth(300);
	      
	              m_TableLayout.refreshDrawableState();
	              m_ScrollView.refreshDrawableState();
	       }
	       catch(Exception e)
	       {
	           Log.e("ERROR",e.toString());
	           e.printStackTrace();
	       }
	       catch(Error e)
	       {
	           Log.e("ERROR",e.toString());
	           Toast.makeText(getApplicationContext(), getResources().getString(R.string.txt_out_memory), Toast.LENGTH_LONG).show();
	           e.printStackTrace();
	       }
	   }	

	/**
	 * Width is scaled by the smaller factor, but height is always set to 150. A 400 by 100 image
	 * becomes 300 by 150.
	 */
	public void setThumbnailSignature(Bitmap bitmap) {
		try {
			float width = bitmap.getWidth();
			float height = bitmap.getHeight();
			float scalex = ((float) (150)) / height;
			float scaley = ((float) (300)) / width;
			float scale = scalex < scaley ? scalex : scaley;

			Bitmap resizedbitmap = Bitmap.createScaledBitmap(bitmap,
					(int) (bitmap.getWidth() * scale), 150, false);
			bitmap.recycle();
			m_objImageView.setAdjustViewBounds(true);
			m_objImageView.setBackgroundDrawable(null);
			m_objImageView.setImageBitmap(resizedbitmap);

			m_objImageView.setMaxHeight(150);
			m_objImageView.setMaxWidth(300);

			m_TableLayout.refreshDrawableState();
			m_ScrollView.refreshDrawableState();
		} catch (Exception e) {
			Log.e("ERROR", e.toString());
			e.printStackTrace();
		} catch (Error e) {
			Log.e("ERROR", e.toString());
			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.txt_out_memory),
					Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}

	}
	  /**
	   * Accepts strDate only in the range from strFromDate up to, but not including, strToDate. A
	   * parse failure, or strFromDate still set to the placeholder, also returns true.
	   */
	  public boolean SetProperDate(String strDate,String strFromDate,String strToDate)
	    {
	        try
	        {
	            if(!strFromDate.equalsIgnoreCase("DD-MM-YYYY"))
	            {

	                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy",Locale.ENGLISH);
	                Date convertedCurrentDate = sdf.parse(strFromDate);
	                Date addedCurrentDate = sdf.parse(strDate);           

	                Calendar cal = Calendar.getInstance();
	                Date todayDate = sdf.parse(strToDate);
	                cal.setTime(todayDate);

	                if (addedCurrentDate.before(convertedCurrentDate) || addedCurrentDate.equals(todayDate) || addedCurrentDate.after(todayDate)) 
	                {
	                    return false;
	                }
	            }
	            else
	            {
	                Toast.makeText(getApplicationContext(), getResources().getString(R.string.txt_sel_dob),Toast.LENGTH_LONG).show();
	            }
	        } catch (ParseException e) 
	        {            
	            e.printStackTrace();
	        }
	        return true;
	    }

	/**
	 * Accepts an expiry date from tomorrow up to today plus 14 days. cal is midnight of the chosen
	 * day. When cal1 is taken from the clock it keeps the time of day, so today itself is never
	 * after it. A strDate without "-" leaves all fields at zero. The lenient calendar then lands
	 * far in the past, so the result is false.
	 */
	public boolean SetProperDateforExpiry(String strDate, String todayDate) {

		try {
			SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy",
					Locale.ENGLISH);

			int nDate = 0;
			int nMonth = 0;
			int nYear = 0;

			if (strDate.contains("-")) {
				String strArrDate[] = strDate.split("-");
				nDate = Integer.parseInt(strArrDate[0]);
				nMonth = Integer.parseInt(strArrDate[1]);
				nYear = Integer.parseInt(strArrDate[2]);

			}

			GregorianCalendar cal = new GregorianCalendar(nYear, nMonth - 1, nDate);

			Calendar cal1 = Calendar.getInstance();

			// The given date is used only when it contains a space. SimpleDateFormat.parse reads
			// the leading dd-MM-yyyy and ignores the rest. Otherwise the current date stands in.
			if (!todayDate.equalsIgnoreCase("") && todayDate.contains(" ")) {
				cal1.setTime(sdf.parse(todayDate));
			} else {
				todayDate = sdf.format(cal1.getTime());
			}

			Calendar cal2 = Calendar.getInstance();
			Date d2 = sdf.parse(todayDate); // end date
			cal2.setTime(d2);
			cal2.add(Calendar.DATE, 15); // add 15 days

			if ((cal.after(cal1)) && (cal.before(cal2)))
				return true;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Same check as SetProperDateforExpiry, but the upper bound is 16 days and a date equal to
	 * cal1 also passes. With today day D, D+1 to D+15 are accepted.
	 */
	public boolean SetProperDateforExpiryonFocus(String strDate, String todayDate) {

		try {
			SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy",
					Locale.ENGLISH);
			     
			int nDate = 0;
			int nMonth = 0;
			int nYear = 0;

			if (strDate.contains("-")) {
				String strArrDate[] = strDate.split("-");
				nDate = Integer.parseInt(strArrDate[0]);
				nMonth = Integer.parseInt(strArrDate[1]);
				nYear = Integer.parseInt(strArrDate[2]);

			}

			GregorianCalendar cal = new GregorianCalendar(nYear, nMonth - 1,
					nDate);

			Calendar cal1 = Calendar.getInstance();

			if (!todayDate.equalsIgnoreCase("") && todayDate.contains(" ")) {
				cal1.setTime(sdf.parse(todayDate));
			} else {
				todayDate = sdf.format(cal1.getTime());
			}

			Calendar cal2 = Calendar.getInstance();
			Date d2 = sdf.parse(todayDate); // end date
			cal2.setTime(d2);
			cal2.add(Calendar.DATE, 16); // add 16 days

			if (((cal.after(cal1)) && (cal.before(cal2)))
					|| ((cal.equals(cal1)) && (cal.before(cal2))))
				return true;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * travelDate must not fall before presentExpdate. If it does, the field gets the past-date
	 * error. From presentExpdate through 30 days later, inclusive, the visa alert is shown. Later
	 * dates, or any parse failure, return true. With expiry day E: E-1 fails, E to E+30 alert,
	 * E+31 passes.
	 */
	public boolean SetProperDateforVisaExpiryonFocus(String travelDate,String presentExpdate,TextView visaExpirydate) {
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy",
					Locale.ENGLISH);

			int nDate = 0;
			int nMonth = 0;
			int nYear = 0;

			if (travelDate.contains("-")) {
				String strArrDate[] = travelDate.split("-");
				nDate = Integer.parseInt(strArrDate[0]);
				nMonth = Integer.parseInt(strArrDate[1]);
				nYear = Integer.parseInt(strArrDate[2]);

			}

			GregorianCalendar cal = new GregorianCalendar(nYear, nMonth - 1,
					nDate);

			Date d2 = sdf.parse(presentExpdate); // end date
			Calendar cal2 = Calendar.getInstance();
			cal2.setTime(d2);

			Calendar cal3 = Calendar.getInstance();

			Date d3 = sdf.parse(presentExpdate); // end date
			cal3.setTime(d3);
			cal3.add(Calendar.DATE, 30); // add 30 days

			Calendar cal1 = Calendar.getInstance();

			if (!presentExpdate.equalsIgnoreCase("")
					&& presentExpdate.contains(" ")) {
				String strArrDate[] = presentExpdate.split(" ");
				if (strArrDate != null && strArrDate.length > 1) {
					String strDate2[] = strArrDate[0].split("-");
					int Date = Integer.parseInt(strDate2[0]);
					int Month = Integer.parseInt(strDate2[1]);
					int Year = Integer.parseInt(strDate2[2]);

				}
			} else {
				int Date = cal1.get(Calendar.DATE);
				int Month = cal1.get(Calendar.MONTH);
				int Year = cal1.get(Calendar.YEAR);

			}

			if ((cal.before(cal2))) {
				visaExpirydate.setError(Html
						.fromHtml("<font  color='black'><big>"
								+ getResources().getString(R.string.txt_pastdate)
								+ "</big></font>"));

				return false;
			} else if ((cal.equals(cal3)) || (cal.before(cal3))) {
				m_alert.AppAlert("Message", getResources().getString(R.string.txt_visa_exp),"3");
				return false;

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Same rules as SetProperDateforVisaExpiryonFocus. On the alert branch it also puts the visa
	 * message on the field as an error.
	 */
	public boolean SetProperDateforVisaExpiry(String travelDate,
			String presentExpdate, TextView visaExpirydate) {
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy",
					Locale.ENGLISH);

			int nDate = 0;
			int nMonth = 0;
			int nYear = 0; 

			if (travelDate.contains("-")) {
				String strArrDate[] = travelDate.split("-");
				nDate = Integer.parseInt(strArrDate[0]);
				nMonth = Integer.parseInt(strArrDate[1]);
				nYear = Integer.parseInt(strArrDate[2]);

			}

			GregorianCalendar cal = new GregorianCalendar(nYear, nMonth - 1, nDate);

			Calendar cal2 = Calendar.getInstance();

			Date d2 = sdf.parse(presentExpdate); // end date
			cal2.setTime(d2);

			Calendar cal3 = Calendar.getInstance();

			Date d3 = sdf.parse(presentExpdate); // end date
			cal3.setTime(d3);
			cal3.add(Calendar.DATE, 30); // add 30 days

			Calendar cal1 = Calendar.getInstance();

			if (!presentExpdate.equalsIgnoreCase("")
					&& presentExpdate.contains(" ")) {
				String strArrDate[] = presentExpdate.split(" ");
				if (strArrDate != null && strArrDate.length > 1) {
					String strDate2[] = strArrDate[0].split("-");
					int nDate2 = Integer.parseInt(strDate2[0]);
					int nMonth2 = Integer.parseInt(strDate2[1]);
					int nYear2 = Integer.parseInt(strDate2[2]);

				}
			} else {
				int nDate2 = cal1.get(Calendar.DATE);
				int nMonth2 = cal1.get(Calendar.MONTH);
				int nYear2 = cal1.get(Calendar.YEAR);

			}

			if ((cal.before(cal2))) {
				visaExpirydate.setError(Html
						.fromHtml("<font  color='black'><big>"
								+ getResources().getString(R.string.txt_pastdate)
								+ "</big></font>"));

				return false;
			} else if ((cal.equals(cal3)) || (cal.before(cal3))) {
				m_alert.AppAlert("Message", getResources().getString(R.string.txt_visa_exp),"3");
				visaExpirydate
						.setError(Html.fromHtml("<font  color='black'><big>"+ getResources().getString(R.string.txt_visa_exp)
								+ "</big></font>"));
				return false;

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * When the visa date is on or after the passport expiry, the field is set to the passport
	 * expiry date and the error is cleared. Otherwise the error is set and the id is recorded.
	 * Unparseable input returns true without touching the field.
	 */
	public boolean check_visa_expiry(String passportExpDateFocus,String visaExpDateFocus, TextView strVisaExpiay) {
        try
        {
         SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy",Locale.ENGLISH);
         Calendar cal1  = Calendar.getInstance();
         
         Date d1 = sdf.parse(passportExpDateFocus); // Passport Expiry date
         Date d2 = sdf.parse(visaExpDateFocus); // Visa Expiry date
         
         if((d2.equals(d1)) || (d2.after(d1)))
         {
        	 strVisaExpiay.setText(passportExpDateFocus);
     		 strVisaExpiay.setError(null);
     		 // Integer.valueOf makes List.remove drop the id by value rather than treat it as an
     		 // index.
     		 if(m_lstErrorFields.contains(strVisaExpiay.getId()))
     		 m_lstErrorFields.remove(Integer.valueOf(strVisaExpiay.getId()));

             return true;
         }
         else
         {        	
             strVisaExpiay.setError(Html.fromHtml("<font  color='black'><big>Visa expiry date must be before Passport expiry date</big></font>"));
             if(!m_lstErrorFields.contains(strVisaExpiay.getId()))
             m_lstErrorFields.add(strVisaExpiay.getId());
             return false;
         }
        }
        catch(Exception e)
        {
         e.printStackTrace();
        }
        
        return true;
	}

	/**
	 * Only a date strictly after the present date clears the error; the same day counts as past.
	 * The present date is read from strPresentDate only when it contains a space.
	 */
	public void setFutureDate(String strDate, String strPresentDate, TextView dob) {
		SimpleDateFormat sdf;
		try {
			sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
			Calendar cal1 = Calendar.getInstance();
			Date d1 = sdf.parse(strDate); // start date 

			Date d2 = null; // end date
			if (!strPresentDate.equalsIgnoreCase("")
					&& strPresentDate.contains(" ")) {
				d2 = sdf.parse(strPresentDate);
			} else {
				strPresentDate = sdf.format(cal1.getTime());
				d2 = sdf.parse(strPresentDate);
			}
			// If date 1 is greater than date 2, consider it as future date.
			if (d1.after(d2)) {
				dob.setText(strDate);
				dob.setError(null);					
				if (m_lstErrorFields.contains(dob.getId()))
					m_lstErrorFields.remove(Integer.valueOf(dob.getId()));
			}

			else{
				dob.setError(Html.fromHtml("<font  color='black'><big>"+ getString(R.string.txt_pastdate) + "</big></font>"));
					if (!m_lstErrorFields.contains(dob.getId()))
						m_lstErrorFields.add(dob.getId());
				}
			
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/**
	 * Date picker months are zero based, hence the +1. Day and month are padded to two digits, so
	 * day 5 of month 0 becomes "05-01-" plus the year.
	 */
	public void FutureDate(int year, int monthOfYear, int dayOfMonth,TextView dob) {
		try {
			monthOfYear +=  1;
			dob.setText((dayOfMonth < 10 ? ("0" + dayOfMonth) : dayOfMonth)+ "-" +(monthOfYear < 10 ? "0" + monthOfYear : monthOfYear)+ "-" + (year));
			dob.setError(null);
			if (m_lstErrorFields.contains(dob.getId()))
				m_lstErrorFields.remove(Integer.valueOf(dob.getId()));

		} catch (Exception e) {
			e.getMessage();
		}
	}

	/**
	 * curDate is midnight of the chosen day, so today is already before now; the string comparison
	 * covers the same day as well. Both strings use zero-based months, so they compare
	 * consistently. Accepted text is written year first, unlike the dd-MM-yyyy fields.
	 */
	public void Accept_FutureDate(int year, int month, int day ,TextView tvPresentDate) {
		try {
			GregorianCalendar curDate;
			Calendar currentdate = Calendar.getInstance();	
			

			curDate = new GregorianCalendar(year, month, day);
			
			int nDate=currentdate.get(Calendar.DATE);
			int nMonth=currentdate.get(Calendar.MONTH);
			int nYear=currentdate.get(Calendar.YEAR);
			String strSelectedDate=day+"/"+month+"/"+year;
			String strCurrentDate=nDate+"/"+nMonth+"/"+nYear;
			if(curDate.before(Calendar.getInstance()) || (strSelectedDate.equals(strCurrentDate)))
			{
				Toast.makeText(getApplicationContext(), getString(R.string.toast_properdate),Toast.LENGTH_LONG).show();
				  if (!m_lstErrorFields.contains(tvPresentDate.getId()))
					  	m_lstErrorFields.add(tvPresentDate.getId());
			}
			else {
				tvPresentDate.setText(year + "-"+ (month < 10 ? ("0" + month) : month) + "-"+ (day < 10 ? ("0" + day) : day));
				if(m_lstErrorFields.contains(tvPresentDate.getId()))
					m_lstErrorFields.remove(Integer.valueOf(tvPresentDate.getId()));

			}
					

		} catch (Exception e) {

			e.getMessage();
		}
	}
	/**
	 * m_nYear, m_nMonth and m_nDay must hold the reference date, in the same numbering as month +
	 * 1, before this runs. The order matters: month borrows a year, and day borrows a month.
	 * Reference 10/6 of year Y and birth 15/8 of Y-30 give 30 years. The month borrow makes it 29,
	 * and the day borrow drops the month from 10 to 9. Only the years are returned.
	 */
	public int calculateAge(int year, int month, int day) {
		calcualteYear(year);
		calcualteMonth(month + 1);// Android start from Jan-0,Jun-5
		calcualteDay(day);
		return getResult();
	}

	public void calcualteYear(int paramYear) {

		m_nResYear = m_nYear - paramYear;
	}

	public void calcualteMonth(int paramMonth) {
		if (m_nMonth >= paramMonth) {
			m_nResMonth = m_nMonth - paramMonth;
		} else {
			m_nResMonth = m_nMonth - paramMonth;
			m_nResMonth = m_nResMonth + 12;
			m_nResYear -= 1;

		}
	}

	public void calcualteDay(int paramDay) {
		if (m_nDay >= paramDay) {
			m_nResDay = m_nDay - paramDay;
		} else {
			m_nResDay = m_nDay - paramDay;
			// Borrowing always adds 30 days, whatever the month length; only the year result is
			// used.
			m_nResDay = m_nResDay + 30;
			if (m_nResMonth == 0) {
				// Borrowing from a zero month wraps to 11 months and takes a year.
				m_nResMonth = 12 - 1;
				m_nResYear -= 1;
			} else {
				m_nResMonth -= 1;
			}
		}
	}

	public int getResult() {
		return m_nResYear;
	}

	private void updateDate(TextView dob){
		// Month is written with +1 and without zero padding, giving d-M-yyyy.
		dob.setText(new StringBuilder().append(m_nDay).append("-")
				.append(m_nMonth + 1).append("-").append(m_nYear));
		return;
	}

	/**
	 * The action is chosen by comparing the positive label to string resources. Labels other than
	 * upload or save do nothing when pressed.
	 */
	public void showCheckAlert(String title, String message,String Positivebtn, String Negativebtn) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message);
		builder.setTitle(title);
		final String strPositive = Positivebtn;
		final String strNegative = Negativebtn;
		builder.setPositiveButton(strPositive,new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (strPositive.equalsIgnoreCase(getString(R.string.common_upload))) {
					if (!m_bOffline) {
						if (NetWorkStatus.getNetWorkStatus()) {

							// Modes 1 and 4 validate the form fields. Other modes instead verify
							// the stored files against their checksums before upload.
							if (m_nFrom == 1 || m_nFrom == 4) {
								if (ValidateInput()) {
									m_bfromSave=false;
									uploadToService();
								}

							} else {
								if (!checkCorrupted()) {
									m_bfromSave=false;
									uploadToService();								
								}

								else
									showMsgAlert(getString(R.string.toast_filecorrupted));

							}
						} else
							Toast.makeText(getApplicationContext(),"Network Failure", Toast.LENGTH_LONG).show();

					} else
						Toast.makeText(getApplicationContext(),getString(R.string.toast_offlineupload),Toast.LENGTH_LONG).show();

				} else if (strPositive.equalsIgnoreCase(getString(R.string.common_save))) {
					saveAsDraft1(false);
				}

			}
		});
		builder.setNegativeButton(strNegative,new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				if (strNegative.equalsIgnoreCase(getString(R.string.btn_cancel))) {
					// The negative button only cancels when its label is the cancel string.
					dialog.cancel();
				}
			}
		});
		AlertDialog alert11 = builder.create();
		alert11.show();
	}
	
	

	/**
	 * Returns true as soon as a listed file is missing or its MD5 differs. Paths stored as the
	 * text "null" are skipped. The cursor is closed on every return.
	 */
	public boolean checkCorrupted() {
		Cursor c = null;
		ChecksumMD5 cksum_md5 = new ChecksumMD5();

		String strFilePath = "", strFileCheckSum = "";
		File fileChecksumCheck = null;

		for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
			strFilePath = c.getString(0);
			strFileCheckSum = c.getString(1);
			fileChecksumCheck = new File(strFilePath);
			if (!strFilePath.equals("null")) {
				if (fileChecksumCheck.exists()) {
					if (!cksum_md5.Filechecksum(fileChecksumCheck).equalsIgnoreCase(strFileCheckSum)) {
						c.close();
						return true;
					}
				} else {
					c.close();
					return true;
				}
			}

		}
		c.close();

		String strFingerCheckSum = "", strSignaturePath = "";

		// In this pass the path is read from column 1 and the checksum from column 2.
		for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
			strSignaturePath = c.getString(1);
			strFingerCheckSum = c.getString(2);
			fileChecksumCheck = new File(strSignaturePath);
			if (!strSignaturePath.equals("null")) {
				if (fileChecksumCheck.exists()) {
					if (!cksum_md5.Filechecksum(fileChecksumCheck).equalsIgnoreCase(strFingerCheckSum)) {
						c.close();
						return true;
					}
				} else {
					c.close();
					return true;
				}
			}
		}
		c.close();
		return false;
	}

	/**
	 * A blank name is rejected. A name already among m_htFormImages keys, compared ignoring case,
	 * is also rejected. Setting iCount to the element count ends the scan early.
	 */
	public void addImageField(AutoCompleteTextView etImageName, List<String> lstFormImages, Spinner spnImageSize) {

		String ImageName = etImageName.getText().toString();
		String ImageSize = spnImageSize.getSelectedItem().toString();
		if (!ImageName.trim().equals("")) {
			Enumeration<String> enm = m_htFormImages.keys();
			boolean blnIsMatched = false;

			int iNoOfElements = m_htFormImages.size();
			for (int iCount = 0; iCount < iNoOfElements; iCount++) {

				String strElement = enm.nextElement();
				if (strElement.equalsIgnoreCase(ImageName)) {
					blnIsMatched = true;
					iCount = iNoOfElements;
				}
				Log.i("m_htImages names", strElement);
			}
			if (!blnIsMatched) {
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
				SharedPreferences.Editor editor = prefs.edit();
				// The name is recorded in default shared preferences with the value 1.
				editor.putInt(ImageName, 1);
				editor.commit();
				m_TableRow = new TableRow(getApplicationContext());
				m_TableRow1 = new TableRow(getApplicationContext());
				createImageView(ImageName, "");
				m_TableLayout1.addView(m_TableRow);
				m_TableLayout1.addView(m_TableRow1);
				m_hshImageSize.put(ImageName, ImageSize);
				// Names not already in the form's list are appended with a "|" separator.
				if (!lstFormImages.contains(ImageName))
					m_NewAddImgNames += ImageName + "|";
			} else
				Toast.makeText(getApplicationContext(),ImageName + " " + getString(R.string.toast_fieldexist), Toast.LENGTH_LONG).show();
		} else
			Toast.makeText(getApplicationContext(),getString(R.string.toast_fieldempty), Toast.LENGTH_LONG).show();

	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// 66 is KeyEvent.KEYCODE_ENTER. In an autocomplete field it moves focus to the next view
		// below instead of the default handling. If no view is found below, the resulting
		// exception is caught.
		if (keyCode == 66) {
			if (m_viewLov instanceof AutoCompleteTextView) {
				try {
					View fdView = m_viewLov.focusSearch(View.FOCUS_DOWN);
					fdView.requestFocus();

				} catch (Exception e) {
					e.printStackTrace();
				}
				return true;
			}
		}

		// Back always asks for confirmation through the exit alert and consumes the key.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (keyCode == KeyEvent.KEYCODE_BACK)) {

			ExitAlert(getString(R.string.alert_exit));
			return true;

		}

		return super.onKeyUp(keyCode, event);
	}

}
