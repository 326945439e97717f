package com.ixvofen.uniserve_sanchar_aadhaar;
import SecuGen.FDxSDKPro.SGFingerPresentEvent;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AppSettings;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AuditLog;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ChecksumMD5;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.DBHandler;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.NewFileUtils;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ServiceHandler;
import com.mantra.mfs100.MFS100Event;
import com.morpho.capture.AuthBfdCap;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class LandLineCustomerForm extends Activity  implements
ITaskCompleteListener,AuthBfdCap,SGFingerPresentEvent,
Thread.UncaughtExceptionHandler,MFS100Event{
	LinearLayout m_ScrollView;
	AppSettings m_appSettings;
	DBHandler m_dbHandler;
	LinkedHashMap<String,Object> m_hmForm;
	HashMap<String, String> m_hshFieldReqired;
	HashMap<String, String> m_hshImageSize;
	Hashtable<String,String> m_htImages;
	List<String> m_lstFPImages;
	String m_strProductId;
	String m_strTemplateKey;
	String m_strTemplatePropertyName;
	List<String> m_strlstImageFields;
	int value;
	int m_nFrom;
	String m_strSimNumber;
	String m_strMobileNo;
	boolean m_bOffline;
	String m_strProperty_Name;
	int m_nCaf_Version;
	boolean m_unique_multiple_value;
	String m_strProperty_Name1;
	Boolean m_bfromSave;
	String m_strFailedJOB;
	String m_strDesignKey;
	String m_strActionItem;
	String m_strJOB_ID;

	/**
	 * Validates the form, resolves the SIM number and its image folder, writes Data.xml, then
	 * stores the record and its image list through DBHandler. Returns true only when the record is
	 * stored and m_nFrom is not 1; m_nFrom 1 shows an alert and stays on screen.
	 */
	public boolean uploadToService() {
		if (m_bOffline && m_nFrom == 1) {
			// The stored-record count is checked against the NoOfDocuments preference. The default
			// is "0", so with no preference set any count blocks the save. A non-numeric value
			// makes parseInt throw here, outside the try below.
			int count = m_dbHandler.getSimNumberCount(0, 0);
			SharedPreferences applicationPreference = PreferenceManager
					.getDefaultSharedPreferences(LandLineCustomerForm.this);
			int m_nMax = Integer.parseInt(applicationPreference.getString(
					"NoOfDocuments", "0"));
			if (count >= m_nMax) {
				Toast.makeText(getApplicationContext(),
						getString(R.string.toast_storageLimit),
						Toast.LENGTH_LONG).show();
				return false;
			}
		}

		try {
			if (!ValidateInput())
				return false;
			m_bfromSave = true;
			if (m_nFrom == 1) {
				 String strSimNo = ((EditText) m_ScrollView.findViewWithTag(m_strProperty_Name)).getText()
							.toString();
					if(!m_unique_multiple_value)
			    	{
						// The image folder is created before m_strSimNumber changes, and only when
						// the SIM number differs. equalsIgnoreCase means a case-only difference
						// reuses the old folder.
						if (!m_strSimNumber.equalsIgnoreCase(strSimNo)) {
							createImagesFolder(strSimNo);
							m_strSimNumber = strSimNo;
						}			
			    	}
					else
					{			 
						 // With two key fields, the folder key is their plain concatenation, for
						 // example "0401" and "234567" give "0401234567".
						 strSimNo = strSimNo+((EditText) m_ScrollView.findViewWithTag(m_strProperty_Name1)).getText()
					 		    .toString();
						if (!m_strSimNumber.equalsIgnoreCase(strSimNo)) {
							createImagesFolder(strSimNo);
							m_strSimNumber = strSimNo;
						}	
					}
				
			}
			// For m_nFrom other than 1, m_strSimNumber is not read from the form, so it can still
			// be empty here.
			if (m_strSimNumber.equals("")) {
				Toast.makeText(
						getApplicationContext(),
						getString(R.string.toast_simnumbr1) 
								 + " " +  m_strTemplatePropertyName + " field",
						Toast.LENGTH_LONG).show();
				return false;
			}

			// This runs before the field loop, which reads image paths from m_htImages and
			// checksums those files.
			saveImages();
			ChecksumMD5 checksum = new ChecksumMD5();
		NewFileUtils NewFileUtils = new NewFileUtils();
		File storageDir = NewFileUtils.getRootDir(LandLineCustomerForm.this);
			File folder = new File(storageDir , "KYC_Onboard/images/"
					+ m_strSimNumber);
			File file1;
			String checksum2="";

						DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
						DocumentBuilder docBuilder = docFactory.newDocumentBuilder();

						// root elements
						Document doc = docBuilder.newDocument();
						Element rootElement = doc.createElement("IndexTemplate");
						doc.appendChild(rootElement);			
						Iterator<String> iterLinked = m_hmForm.keySet().iterator();
						// value is shared across iterations and set back to null after each
						// written field. flag starts as "2" here but is set for every image
						// anyway.
						String key = "", value = null, imageSize = "",flag="2",strMimeData="";
						while (iterLinked.hasNext()) {
							Object link = null;	
							// If reading a field throws, the field is still written to Data.xml,
							// with value null, because value is reset after every field.
							try {
								key = (String) iterLinked.next();
								link = (Object) m_hmForm.get(key);
								if(link instanceof View)
								{
									View freshView=(View)link;
									// AutoCompleteTextView extends EditText, and EditText and
									// CheckBox both extend TextView, so these checks must run from
									// most to least specific; moving the TextView branch up would
									// catch the other three widget types.
									if(freshView instanceof AutoCompleteTextView)
									{
										value=((AutoCompleteTextView) freshView).getText().toString();
									}
									else if (freshView instanceof EditText) {
										value = ((EditText) freshView).getText().toString();
									}
									else if (freshView instanceof CheckBox) 
									{
										if(((CheckBox)freshView).isChecked())
											value="true";
										else
											value="false";
									}
									else if (freshView instanceof TextView) 
									{
										// Unlike upload2, plain TextView values are trimmed here.
										value = ((TextView) freshView).getText().toString().trim();									
									}
									
									else if (freshView instanceof ImageView) 
									{
										// "2" marks keys listed in m_lstFPImages, "1" all other
										// images.
										flag=m_lstFPImages.contains(key) ==true?"2":"1";
										value = m_htImages.get(key);	
										checksum2 = "";
										// The string "null" is treated like a missing path, so no
										// checksum is taken.
										if (null != value
												&& !value.equals("null")) {
											file1 = new File(value);
											checksum2 = checksum.Filechecksum(file1);
										}
										// Keys in m_strlstImageFields get a null size, which is
										// written as "null".
										imageSize=m_strlstImageFields.contains(key)==true?null: m_hshImageSize.get(key);
										// Each image adds one record,
										// key~path~size~checksum~flag|, for example
										// "photo~/sd/p.jpg~null~<md5>~1|". A missing size or path
										// is written as the text "null".
										strMimeData=strMimeData+key+"~"+value+"~"+imageSize+"~"+checksum2+"~"+flag+"|";
										// images are listed in the MIME data only, not in Data.xml
										continue;
									}
								}
								else if(link instanceof String) {
								 value = (String) link;
								}
							} catch (Exception e) {
								Log.e("ERROR", e.toString());
								e.printStackTrace();
							}
							// A key missing from m_hshFieldReqired is written as RequiredField
							// "false".
							String strRequiredField=m_hshFieldReqired.get(key)==null ? "false":m_hshFieldReqired.get(key);
							Element company = doc.createElement("Properties");
							rootElement.appendChild(company);

							Element fname = doc.createElement("PropertyName");
							fname.appendChild(doc.createTextNode(key));
							company.appendChild(fname);

							Element lname = doc.createElement("PropertyValue");
							lname.appendChild(doc.createTextNode(value));
							company.appendChild(lname);

							Element fieldRequired = doc
									.createElement("RequiredField");
							fieldRequired.appendChild(doc
									.createTextNode(strRequiredField));
							company.appendChild(fieldRequired);
							value = null;
						}
						// DesignKey and Created_Date are appended after all form fields and carry
						// no RequiredField element.
						Element properties = doc.createElement("Properties");
						rootElement.appendChild(properties);
						Element fname = doc.createElement("PropertyName");
						fname.appendChild(doc.createTextNode("DesignKey"));
						properties.appendChild(fname);

						Element lname = doc.createElement("PropertyValue");
						lname.appendChild(doc.createTextNode(m_strDesignKey));
						properties.appendChild(lname);

						/******Created Date****************/
						SimpleDateFormat format = new SimpleDateFormat(
								"dd-MM-yyyy HH:mm:ss", Locale.ENGLISH);

						// Day-first, 24-hour, English locale. The same string goes into Data.xml
						// and into InsertJob, so both hold the same time.
						String strCreatedDate = format.format(Calendar
								.getInstance().getTime());
						
						Element properties1 = doc.createElement("Properties");
						rootElement.appendChild(properties1);
						Element fname1 = doc.createElement("PropertyName");
						fname1.appendChild(doc.createTextNode("Created_Date"));
						properties1.appendChild(fname1);

						Element lname1 = doc.createElement("PropertyValue");
						lname1.appendChild(doc.createTextNode(strCreatedDate));
						properties1.appendChild(lname1);

						/******Created Date****************/
						
						boolean success = true;
						if (!folder.exists()) {
							success = folder.mkdirs();
						}
						// A failed mkdirs is only logged; Write_To_Disc is still attempted.
						if (!success) {
							Log.e("MyCameraApp",
									"failed to create directory");
						}

						File file = new File(folder, "Data.xml");
						Write_To_Disc(doc, file);

						// The checksum is taken after Data.xml is written, so it covers the final
						// file.
						String strFileChecksum = checksum
								.Filechecksum(file);
						Boolean bResult =  false;
						// The two numeric arguments depend on the caller: 1 or 2 give (0,1); 6
						// gives (0,1) when m_strFailedJOB is "0", else (1,1); any other value
						// gives (1,0).
						if (m_nFrom == 1 || m_nFrom == 2) {
							bResult = m_dbHandler.Storedata_Service(
									m_strJOB_ID, m_strSimNumber,
									m_strMobileNo,
									file.getAbsolutePath(), 0, 1,
									strFileChecksum, m_strActionItem,m_nCaf_Version);
						} else if (m_nFrom == 6) {
							if (m_strFailedJOB.equalsIgnoreCase("0")) {
								bResult = m_dbHandler.Storedata_Service(
										m_strJOB_ID, m_strSimNumber,
										m_strMobileNo,
										file.getAbsolutePath(), 0, 1,
										strFileChecksum, m_strActionItem,m_nCaf_Version);
							} else {
								bResult = m_dbHandler.Storedata_Service(
										m_strJOB_ID, m_strSimNumber,
										m_strMobileNo,
										file.getAbsolutePath(), 1, 1,
										strFileChecksum, m_strActionItem,m_nCaf_Version);
							}
						} else {
								bResult = m_dbHandler.Storedata_Service(
										m_strJOB_ID, m_strSimNumber,
										m_strMobileNo,
										file.getAbsolutePath(), 1, 0,
										strFileChecksum, m_strActionItem,m_nCaf_Version);
						}
						final Messenger messenger = ServiceHandler
								.getHandler();
						// Images are recorded only after the data row is stored, so a failed store
						// leaves no image rows.
						if (bResult) {
							m_dbHandler.storeImages_Service(m_strJOB_ID, m_strSimNumber,
									m_strMobileNo, strMimeData);
							
							long now = System.currentTimeMillis();
							if(m_nFrom==1)
							{
								//update Job table
								String strCafNumber = getValue("caf_no");
								m_dbHandler.InsertJob(m_strJOB_ID,m_strSimNumber,m_strMobileNo,1,m_appSettings.getAppSetting("userName"),strCreatedDate,0,"Processing",now,strCafNumber);
								// notify the upload service
								Message msg = Message.obtain(null, 3);
								try {
									// A failed send is written to the audit log, but the record
									// stays saved and the flow continues.
									messenger.send(msg);
								} catch (RemoteException e) {
									
									AuditLog.AuditLogWriter(
											m_appSettings.getAppSetting(
													"userName"),
											"LandLineCustomerForm", "upload1:sendMessagetoService",
											e.getMessage());
									e.printStackTrace();
								}
								showAlert(
										getString(R.string.common_alert_etitle2),
										getString(R.string.alert_emsg33),
										getString(R.string.common_yes),
										getString(R.string.common_no));
							}
							
						// The customer data and job status are set to 1 for every non-1 caller,
						// but only caller 6 also inserts a job row.
						if(m_nFrom!=1) 
							{
								setResult(1);			
								m_dbHandler.updateCustomerDataTable_Service(m_strJOB_ID, m_strSimNumber,1);
								m_dbHandler.UpdateJobTable_Status(m_strJOB_ID,m_strSimNumber,1);
								String strCafNumber = getValue("caf_no");
								if(m_nFrom==6)
								m_dbHandler.InsertJob(m_strJOB_ID,m_strSimNumber,m_strMobileNo,1,m_appSettings.getAppSetting("userName"),strCreatedDate,0,"Processing",now,strCafNumber);
								// notify the upload service
								Message msg = Message.obtain(null, 3);
								try {
									messenger.send(msg);
								} catch (RemoteException e) {
								
									AuditLog.AuditLogWriter(
											m_appSettings.getAppSetting(
													"userName"),
											"LandLineCustomerForm", "upload:sendMessagetoService:Form:"+m_nFrom,
											e.getMessage());
									e.printStackTrace();
								}
							
				Toast.makeText(
						getApplicationContext(),
						getString(R.string.toast_uploadsuccess),
						Toast.LENGTH_LONG).show();
				 
				finish();
				overridePendingTransition(R.anim.slide_in_left,
					R.anim.slide_out_right);
				return true;		
				
					}
			
				return false;
				} else {
					Toast.makeText(getApplicationContext(),
							getString(R.string.toast_savefail),
							Toast.LENGTH_LONG).show();
					return false;
				}

	 	}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		return false;
	 }

	/**
	 * Same form-to-Data.xml build as uploadToService, but the offline check only rejects a
	 * NoOfDocuments of zero or less and does not count stored records. m_bfromSave is false on
	 * this path, and no RequiredField elements are written.
	 */
	public boolean upload2()
	{
		if (m_bOffline && m_nFrom == 1) {
			SharedPreferences applicationPreference = PreferenceManager
					.getDefaultSharedPreferences(LandLineCustomerForm.this);
			int m_nMax = Integer.parseInt(applicationPreference.getString("NoOfDocuments", "0"));
					if (m_nMax <= 0) {
						Toast.makeText(getApplicationContext(),
						getString(R.string.toast_storageLimit),
						Toast.LENGTH_LONG).show();
						return false;
					}
		}

		try {
			if (!ValidateInput())
				return false;
			m_bfromSave = false;
			if (m_nFrom == 1) {
				 String strSimNo = ((EditText) m_ScrollView.findViewWithTag(m_strProperty_Name)).getText()
						.toString();
				if(!m_unique_multiple_value)
		    	{
					// The folder rule is the same as in uploadToService: a new folder only when
					// the SIM number differs, ignoring case.
					if (!m_strSimNumber.equalsIgnoreCase(strSimNo)) {
						createImagesFolder(strSimNo);
						m_strSimNumber = strSimNo;
					}			
		    	}
				else
				{			 
					 strSimNo = strSimNo+((EditText) m_ScrollView.findViewWithTag(m_strProperty_Name1)).getText()
				 		    .toString();
					if (!m_strSimNumber.equalsIgnoreCase(strSimNo)) {
						createImagesFolder(strSimNo);
						m_strSimNumber = strSimNo;
					}	
				}
			
			} 
			if (m_strSimNumber.equals("")) {
				Toast.makeText(
						getApplicationContext(),
						getString(R.string.toast_simnumbr1) 
								 + " " + m_strTemplatePropertyName + " field",
						Toast.LENGTH_LONG).show();
				return false;
			}

			DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder docBuilder = docFactory.newDocumentBuilder();

			// root elements
			Document doc = docBuilder.newDocument();
			Element rootElement = doc.createElement("IndexTemplate");
			doc.appendChild(rootElement);			
			// Here the document is created before saveImages runs. The field loop still comes
			// after it, so image paths are in place before they are read.
			saveImages();
			ChecksumMD5 checksum = new ChecksumMD5();
		NewFileUtils NewFileUtils = new NewFileUtils();
		File storageDir = NewFileUtils.getRootDir(LandLineCustomerForm.this);
			File folder = new File(storageDir , "KYC_Onboard/images/"
					+ m_strSimNumber);
			File file1;
			String checksum2="";
			
			Iterator<String> iterLinked = m_hmForm.keySet().iterator();
			// flag starts empty here, but each image sets it before use.
			String key = "", value = null, imageSize = "",flag="",strMimeData="";
			
	
			while (iterLinked.hasNext()) {
				Object link = null;	
				try {
					key = (String) iterLinked.next();
					link = (Object) m_hmForm.get(key);
					if(link instanceof View)
					{
						View freshView=(View)link;
						if(freshView instanceof AutoCompleteTextView)
						{
							value=((AutoCompleteTextView) freshView).getText().toString();
						}
						else if (freshView instanceof EditText) {
							value = ((EditText) freshView).getText().toString();
						}
						else if (freshView instanceof CheckBox) 
						{
							if(((CheckBox)freshView).isChecked())
								value="true";
							else
								value="false";
						}
						else if (freshView instanceof TextView) 
						{
							// Not trimmed, so surrounding spaces reach Data.xml.
							value = ((TextView) freshView).getText().toString();									
						}
						
						else if (freshView instanceof ImageView) 
						{
							flag=m_lstFPImages.contains(key)==true?"2":"1";
							value = m_htImages.get(key);	
							checksum2 = "";
							if (null != value
									&& !value.equals("null")) {
								file1 = new File(value);
								checksum2 = checksum.Filechecksum(file1);
							}
							imageSize=m_strlstImageFields.contains(key)==true?null: m_hshImageSize.get(key);
							strMimeData=strMimeData+key+"~"+value+"~"+imageSize+"~"+checksum2+"~"+flag+"|";
							// images are listed in the MIME data only, not in Data.xml
							continue;
						}
					}
					else if(link instanceof String) {
					 value = (String) link;
					}
				} catch (Exception e) {
					Log.e("ERROR", e.toString());
					e.printStackTrace();
				}
				Element company = doc.createElement("Properties");
				rootElement.appendChild(company);

				Element fname = doc.createElement("PropertyName");
				fname.appendChild(doc.createTextNode(key));
				company.appendChild(fname);

				Element lname = doc.createElement("PropertyValue");
				lname.appendChild(doc.createTextNode(value));
				company.appendChild(lname);
				value = null;
			}
			
			// This path adds ProductId and TemplateKey after DesignKey, then Created_Date.
			Element properties = doc.createElement("Properties");
			rootElement.appendChild(properties);

			Element fname = doc.createElement("PropertyName");
			fname.appendChild(doc.createTextNode("DesignKey"));
			properties.appendChild(fname);

			Element lname = doc.createElement("PropertyValue");
			lname.appendChild(doc.createTextNode(m_strDesignKey));
			properties.appendChild(lname);

		   /******Product id start****************/
			
			Element properties1 = doc.createElement("Properties");
			rootElement.appendChild(properties1);

			Element fname1 = doc.createElement("PropertyName");
			fname1.appendChild(doc.createTextNode("ProductId"));
			properties1.appendChild(fname1);

			Element lname1 = doc.createElement("PropertyValue");
			lname1.appendChild(doc.createTextNode(m_strProductId));
			properties1.appendChild(lname1);
			
			/******Template key start****************/
			
			Element properties2 = doc.createElement("Properties");
			rootElement.appendChild(properties2);

			Element fname2 = doc.createElement("PropertyName");
			fname2.appendChild(doc.createTextNode("TemplateKey"));
			properties2.appendChild(fname2);

			Element lname2 = doc.createElement("PropertyValue");
			lname2.appendChild(doc.createTextNode(m_strTemplateKey));
			properties2.appendChild(lname2);
			
			/******Created Date****************/
			SimpleDateFormat format = new SimpleDateFormat(
					"dd-MM-yyyy HH:mm:ss", Locale.ENGLISH);

			String strCreatedDate = format.format(Calendar.getInstance()
					.getTime());
			
			Element properties3 = doc.createElement("Properties");
			rootElement.appendChild(properties3);

			Element fname3 = doc.createElement("PropertyName");
			fname3.appendChild(doc.createTextNode("Created_Date"));
			properties3.appendChild(fname3);

			Element lname3 = doc.createElement("PropertyValue");
			lname3.appendChild(doc.createTextNode(strCreatedDate));
			properties3.appendChild(lname3);

			/******Created Date****************/
			
			File file = new File(folder, "Data.xml");
			Write_To_Disc(doc, file);

			checksum.Filechecksum(file);
			Boolean bResult =  false;
			if (m_nFrom == 6) {
				m_strFailedJOB.equalsIgnoreCase("0");
			}
			
			if (bResult) {
				m_dbHandler.storeImages(m_strSimNumber,
						strMimeData);
				
			if(m_nFrom!=1) 
				{
					Toast.makeText(
							getApplicationContext(),
							getString(R.string.toast_uploadsuccess)
									+ " " + m_strSimNumber,
							Toast.LENGTH_LONG).show();
					
					setResult(1);
					finish();
					overridePendingTransition(R.anim.slide_in_left,
							R.anim.slide_out_right);
				}
				return false;
			} else {
				Toast.makeText(getApplicationContext(),
						getString(R.string.toast_savefail),
						Toast.LENGTH_LONG).show();
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

}
