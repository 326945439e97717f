package com.ixvofen.uniserve_sanchar_aadhaar;
import SecuGen.FDxSDKPro.SGFingerPresentEvent;

import android.app.Activity;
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

/**
 * Activity that turns the KYC form into a Data.xml index file, stored under an images folder named
 * after the SIM key, and records it through DBHandler. Fingerprint device callbacks come in
 * through the SDK interfaces it implements.
 */
public class CustomerForm1_KYC extends Activity implements ITaskCompleteListener,AuthBfdCap,SGFingerPresentEvent,Thread.UncaughtExceptionHandler, MFS100Event
{

	String m_strProperty_Name1;
	boolean m_unique_multiple_value;
	int m_nCaf_Version;
	String m_strTemplatePropertyName,m_strActionItem;
	String m_strMobileNo,m_strJOB_ID,m_strSimNumber;
	AppSettings m_appSettings;
	DBHandler m_dbHandler;
	boolean m_bOffline;
	String m_strDesignKey,m_strTemplateKey,m_strProductId;
	LinkedHashMap<String, Object> m_hmForm;
	 HashMap<String,String>m_hshFieldReqired;
	 HashMap<String,String>m_hshImageSize;
	 /**
	  * Only 1, 2 and 6 get their own branches in uploadToService. Every other value is stored with
	  * flag arguments 1, 0.
	  */
	 int m_nFrom;//The value denotes from where this form has been invoked
	 Hashtable<String,String>m_htImages;
	 List<String>m_lstFPImages;//this contains the name of the fileds which contains fingerprints
	List<String>m_strlstImageFields;
	 LinearLayout m_ScrollView;
	String m_strFailedJOB;
	String m_strProperty_Name;
	/**
	 * uploadToService sets this to true and upload2 sets it to false, both right after validation
	 * passes.
	 */
	Boolean m_bfromSave;
	int value;

	/**
	 * Validates the form, works out the SIM key, writes Data.xml with its MD5, and stores the
	 * record, its image list and a job row. It then sends message 3 to the service. It returns
	 * true only when the record is stored and m_nFrom is not 1. A stored form-1 record ends in an
	 * alert and returns false.
	 */
	public boolean uploadToService()
	{

		if(m_bOffline){
			// With NoOfDocuments unset the limit is 0, so any stored count of 0 or more blocks a
			// new offline entry. This parse is outside the try, so a non-numeric preference throws
			// out of the method instead of returning false.
			if(m_nFrom==1 && m_dbHandler.getSimNumberCount(0, 0) >= Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(this).getString("NoOfDocuments","0")))
			{
				Toast.makeText(getApplicationContext(),
						getString(R.string.toast_storageLimit),Toast.LENGTH_LONG).show();
				return false;
			}
		}

		try {
			
			if (!ValidateInput())
				return false;
	
			m_bfromSave=true;
			if(m_nFrom==1)
			{
				String strSimText="";
				// the key is the first property's value, followed by the second one's when the key spans two fields
				if(!m_unique_multiple_value){
					 strSimText=((EditText) m_ScrollView.findViewWithTag(m_strProperty_Name)).getText().toString();
					// The comparison ignores case, and the folder is created only when the key
					// changes. m_strSimNumber must not be null here; if it is, the outer catch
					// returns false.
					if(!m_strSimNumber.equalsIgnoreCase(strSimText)){
						createImagesFolder(strSimText);
						m_strSimNumber=strSimText;
					}
				}else{
					// For example, "98765" in the first field and "43210" in the second give the
					// key "9876543210".
					strSimText=((EditText) m_ScrollView.findViewWithTag(m_strProperty_Name)).getText().toString()+((EditText) m_ScrollView.findViewWithTag(m_strProperty_Name1)).getText().toString();
					if(!m_strSimNumber.equalsIgnoreCase(strSimText)){
						createImagesFolder(strSimText);
						m_strSimNumber=strSimText;
					}
				}

			}
			// For forms other than 1 the key is not read from the screen, so it must already be
			// set.
			if(m_strSimNumber.equals(""))
			{	
				Toast.makeText(getApplicationContext(),
						getString(R.string.toast_simnumbr1)+" "+m_strTemplatePropertyName+ " field",Toast.LENGTH_LONG).show();
				return false;
			}
			
	
			
			Iterator<String> itr;
			Object obj;
			View v;
			boolean bresult;
			Boolean savedtodb=false;
			
			final DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			final DocumentBuilder db = dbf.newDocumentBuilder();
			final Document document = db.newDocument();
			final Element rootElement = document.createElement("IndexTemplate");
			document.appendChild(rootElement);
	
			String strData="";

			// This must run before the loop, because the loop reads image paths from m_htImages
			// and checksums those files.
			saveImages();//saving all the images
			ChecksumMD5 checksumMD5 = new ChecksumMD5();
			File commonDir=new NewFileUtils().getRootDir(CustomerForm1_KYC.this);
			File appFolder = null;
			final String DATABASE_NAME = "KYC_Onboard";

			// Images and Data.xml share the folder root/KYC_Onboard/images/<SIM key>.
			appFolder = new File(commonDir, DATABASE_NAME + "/"
					+ "images" + "/" + m_strSimNumber);

			itr = m_hmForm.keySet().iterator();

			String strKey="";		
			String strValue=null;
			// Properties are written in the map's insertion order, which is the order of the form
			// fields.
			while (itr.hasNext()) {
				try {
					strKey = itr.next();					
					obj = m_hmForm.get(strKey);
					if (obj instanceof View) {
						v = ((View) obj);

						if (v instanceof AutoCompleteTextView) {
							strValue = ((AutoCompleteTextView) v).getText()
									.toString();
						} else if (v instanceof EditText) {
							strValue = ((EditText) v).getText().toString();
						}

						else if (v instanceof CheckBox) {
							bresult = ((CheckBox) v).isChecked();
							if (bresult)
								strValue = "true";
							else
								strValue = "false";
						} else if (v instanceof TextView) {
							strValue = ((TextView) v).getText().toString()
									.trim();
						} else if (v instanceof ImageView) {
							// The flag is "2" for fields listed in m_lstFPImages and "1" for every
							// other image.
							String strIsFP="1";
							if(m_lstFPImages.contains(strKey))
								strIsFP="2";

							String strPath =null;

							String strImageChecksum = "";

							strPath =m_htImages.get(strKey);
							// the image path stays the value until the next property is written
							strValue = strPath;

							// A missing path or the literal string "null" means there is no file,
							// and the checksum stays empty.
							if (strPath != null && !strPath.equals("null"))
							{

								final File tempFile = new File(strPath);
					
								strImageChecksum = checksumMD5
										.Filechecksum(tempFile);
							
							}
							
							String strImageSize=null;
							// Fields in m_strlstImageFields get no size. Concatenation then writes
							// the text "null" in that slot.
							if (!m_strlstImageFields.contains(strKey)) {
								strImageSize=m_hshImageSize.get(strKey);
							}

							// Each image becomes one record key~path~size~checksum~flag| in
							// strData. For example, "sign~/s.jpg~200~<md5>~1|". Image fields get
							// no Properties element in the XML.
							strData += strKey + "~" + strPath + "~"
									+ strImageSize + "~" + strImageChecksum + "~" + strIsFP+ "|";
							continue;

						}

					} else if (obj instanceof String)
						strValue = (String) obj;
				} catch (Exception e) {
					// A failing field is only logged. A Properties entry is still written for it
					// with the key and whatever strValue holds at that point.
					Log.e("ERROR", e.toString());
					e.printStackTrace();
				}

				// Fields with no entry in m_hshFieldReqired are written as not required.
				String strRequired = m_hshFieldReqired.get(strKey);
				if (strRequired == null)
					strRequired = "false";
				Element tag2 = document
						.createElement("Properties");
				rootElement.appendChild(tag2);
				Element _id2 = document
						.createElement("PropertyName");
				_id2.appendChild(document.createTextNode(strKey));
				tag2.appendChild(_id2);
				Element id3 = document
						.createElement("PropertyValue");
				id3.appendChild(document.createTextNode(strValue));
				tag2.appendChild(id3);
	
				Element id22 = document
						.createElement("RequiredField");
				id22.appendChild(document.createTextNode(strRequired));
				tag2.appendChild(id22);

				// This reset stops one field's value leaking into the next entry when that entry
				// is neither a handled View nor a String.
				strValue=null;
	
			}
			// saving designkey details in index template saved as well
			Element tag2 = document
					.createElement("Properties");
			rootElement.appendChild(tag2);
			Element id2 = document
					.createElement("PropertyName");
			id2.appendChild(document
					.createTextNode("DesignKey"));
			tag2.appendChild(id2);
			Element id3 = document
					.createElement("PropertyValue");
			id3.appendChild(document.createTextNode(m_strDesignKey));
			tag2.appendChild(id3);
	
			// Locale.ENGLISH keeps the digits ASCII whatever the device locale. The same string
			// goes into the job row below.
			SimpleDateFormat dateFormat = new SimpleDateFormat(
					"dd-MM-yyyy HH:mm:ss", Locale.ENGLISH);
			// get current date time with Calendar()
			Calendar cal = Calendar.getInstance();

			final String strCreatedDate = dateFormat.format(cal.getTime());
	
			Element tag1 = document
					.createElement("Properties");
			rootElement.appendChild(tag1);
			Element _id1 = document
					.createElement("PropertyName");
			_id1.appendChild(document
					.createTextNode("Created_Date"));
			tag1.appendChild(_id1);
			Element id1 = document
					.createElement("PropertyValue");
			id1.appendChild(document.createTextNode(strCreatedDate));
			tag1.appendChild(id1);
	
			if (!appFolder.exists()) {
				// A failed mkdirs is only logged, and the write below is still attempted.
				if (!appFolder.mkdirs()) {
					Log.e("MyCameraApp",
							"failed to create directory");
				}
			}

			final File commonFile = new File(appFolder, "Data.xml");
			Write_To_Disc(document, commonFile);

			// The checksum is taken after writing, so it covers the final file contents.
			String strDataChecksum = checksumMD5.Filechecksum(commonFile);
			// Forms 1 and 2 pass 0, 1. Form 6 passes 0, 1 when m_strFailedJOB is "0" and 1, 1
			// otherwise. All other forms pass 1, 0.
			if (m_nFrom == 1 || m_nFrom == 2)
				savedtodb = m_dbHandler.Storedata_Service(m_strJOB_ID,
						m_strSimNumber, m_strMobileNo, commonFile.getAbsolutePath(),
						0, 1,strDataChecksum,m_strActionItem,m_nCaf_Version);
			else if(m_nFrom == 6){
				if(m_strFailedJOB.equalsIgnoreCase("0"))
					savedtodb = m_dbHandler.Storedata_Service(m_strJOB_ID,
							m_strSimNumber, m_strMobileNo, commonFile.getAbsolutePath(),
							0, 1,strDataChecksum,m_strActionItem,m_nCaf_Version);
				else
					savedtodb = m_dbHandler.Storedata_Service(m_strJOB_ID,
							m_strSimNumber, m_strMobileNo, commonFile.getAbsolutePath(),
							1, 1,strDataChecksum,m_strActionItem,m_nCaf_Version);
			}
			else
				savedtodb = m_dbHandler.Storedata_Service(m_strJOB_ID,
						m_strSimNumber, m_strMobileNo, commonFile.getAbsolutePath(),
						1, 0,strDataChecksum,m_strActionItem,m_nCaf_Version);
			
			Messenger msg=ServiceHandler.getHandler();
			if (savedtodb) {

				// The image records are stored only after the data row has been saved.
				m_dbHandler.storeImages_Service(m_strJOB_ID,m_strSimNumber, m_strMobileNo,strData);
				long lStartTime = System.currentTimeMillis();

				if (m_nFrom == 1) {
				String cafNo=getValue("caf_no");
				m_dbHandler.InsertJob(m_strJOB_ID, m_strSimNumber, m_strMobileNo, 1, m_appSettings.getAppSetting("userName"), strCreatedDate, 0, "Processing", lStartTime, cafNo);

					// Message code 3 goes to the service. A RemoteException is written to the
					// audit log and the flow goes on, because the record is already stored.
					Message msg1=Message.obtain(null, 3);
				
					 try {
						 msg.send(msg1);
					} catch (RemoteException e) {
						AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"),"CustomerForm", "upload1:sendMessagetoService", e.getMessage());
						e.printStackTrace();
					}
					showAlert(getString(R.string.common_alert_etitle2),getString(R.string.alert_emsg33),getString(R.string.common_yes),getString(R.string.common_no));

				}

				if (m_nFrom != 1) {
					
					// The static result code and setResult(1) are both set before the activity
					// finishes.
					SimAllotment_latest.nResultCode = 1;
					this.setResult(1);

					m_dbHandler.updateCustomerDataTable_Service(m_strJOB_ID,m_strSimNumber, 1);
					m_dbHandler.UpdateJobTable_Status(m_strJOB_ID,m_strSimNumber, 1);
					 String cafNo=getValue("caf_no");

					// Only form 6 inserts a new job row here. Other non-1 forms only update the
					// status of existing rows.
					if (m_nFrom == 6) {
						m_dbHandler.InsertJob(m_strJOB_ID,m_strSimNumber,
								m_strMobileNo,1,m_appSettings.getAppSetting("userName"),
								strCreatedDate,0,"Processing",lStartTime,cafNo);	
					}

				 Message msg1=Message.obtain(null, 3);

					 try {
						 msg.send(msg1);
					} catch (RemoteException e) {
						AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"),"CustomerForm", "upload:sendMessagetoService:Form:"+m_nFrom, e.getMessage());
						e.printStackTrace();
					}

					Toast.makeText(
							getApplicationContext(),
							getString(R.string.toast_uploadsuccess),
							Toast.LENGTH_LONG).show();

					this.finish();
					this.overridePendingTransition(
							R.anim.slide_in_left,
							R.anim.slide_out_right);

				}
				
				else
					return false;
			}
			else {
				
				Toast.makeText(getApplicationContext(),
						getString(R.string.toast_savefail), Toast.LENGTH_LONG)
						.show();
				
				return false;
			}
			
		}catch (Exception e) {
			e.printStackTrace();	
			return false;
		}
		return true;

	}

	/**
	 * Builds the same index file as uploadToService, with three differences: no RequiredField
	 * elements, added ProductId and TemplateKey entries, and TextView values left untrimmed.
	 */
	public boolean upload2()
	{
		if(m_bOffline && m_nFrom==1){
			// Here offline form 1 is blocked only when NoOfDocuments is 0, negative or unset; the
			// stored count is not checked. The parse is outside the try, so a non-numeric value
			// throws out of the method.
			if(Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(this).getString("NoOfDocuments","0"))<= 0)
			{
				Toast.makeText(getApplicationContext(),
						getString(R.string.toast_storageLimit),Toast.LENGTH_LONG).show();
				return false;
			}
		}

		Iterator<String> itr;
		View v;
		Object obj;
		try
		{

			if (!ValidateInput())
				return false;

			m_bfromSave=false;

			if(m_nFrom==1)
			{
				String strSimText="";
				// the key is the first property's value, followed by the second one's when the key spans two fields
				if(!m_unique_multiple_value){
					strSimText=((EditText) m_ScrollView.findViewWithTag(m_strProperty_Name)).getText().toString();
					if(!m_strSimNumber.equalsIgnoreCase(strSimText)){
						createImagesFolder(strSimText);
						m_strSimNumber=strSimText;
					}
				}else{
					strSimText=((EditText) m_ScrollView.findViewWithTag(m_strProperty_Name)).getText().toString()+((EditText) m_ScrollView.findViewWithTag(m_strProperty_Name1)).getText().toString();
					if(!m_strSimNumber.equalsIgnoreCase(strSimText)){
						createImagesFolder(strSimText);
						m_strSimNumber=strSimText;
					}
				}

			}
			if(m_strSimNumber.equals(""))
			{	
				Toast.makeText(getApplicationContext(),
						getString(R.string.toast_simnumbr1)+" "+m_strTemplatePropertyName+ " field",Toast.LENGTH_LONG).show();
				return false;
			}

			final DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			final DocumentBuilder db = dbf.newDocumentBuilder();

			final Document document = db.newDocument();
			final Element rootElement = document.createElement("IndexTemplate");
			document.appendChild(rootElement);

			String strValue=null;
			String strKey="";
			saveImages();//saving all the images
			ChecksumMD5 checksumMD5 = new ChecksumMD5();
			File commonDir=new NewFileUtils().getRootDir(CustomerForm1_KYC.this);
			File appFolder=null;
			final String DATABASE_NAME = "KYC_Onboard";

			appFolder = new File(commonDir,
					DATABASE_NAME + "/"
							+ "images" + "/" + m_strSimNumber);

			String strData="";

			itr = m_hmForm.keySet().iterator();
			boolean bresult;
			while (itr.hasNext()) 
			{

				try {
					strKey = itr.next();
					obj=m_hmForm.get(strKey);
					if (obj instanceof View) {
						v = ((View) obj);

						if (v instanceof AutoCompleteTextView) {
							strValue = ((AutoCompleteTextView) v).getText().toString(); // Getting the value from Textview and setting it to String

						} else if (v instanceof EditText) {
							strValue = ((EditText) v).getText().toString();

						}

						else if (v instanceof CheckBox) {

							bresult = ((CheckBox) v).isChecked();
							if (bresult)
								strValue = "true";
							else
								strValue = "false";
						} else if (v instanceof TextView) {

							// Unlike uploadToService, this value is not trimmed.
							strValue = ((TextView) v).getText().toString();


						} else if (v instanceof ImageView) {

							String strImageSize=null;
							String strIsFP="1";
							if(m_lstFPImages.contains(strKey))
								strIsFP="2";

							String strPath =null;

							String strImageChecksum="";

							strPath =m_htImages.get(strKey);	
							// the image path stays the value until the next property is written
							strValue = strPath;

							if (strPath!=null&&!strPath.equals("null"))
							{
								final File tempFile = new File(strPath);

								strImageChecksum=	checksumMD5.Filechecksum(tempFile);
							}
							if(!m_strlstImageFields.contains(strKey))
									strImageSize=m_hshImageSize.get(strKey);

							strData+=  strKey+ "~"+strPath+"~" +strImageSize +"~"+strImageChecksum+"~"+strIsFP+ "|";
							continue;
						}
					} else if (obj instanceof String)
						strValue =(String) obj;

				} catch (Exception e) {
					Log.e("ERROR", e.toString());
					e.printStackTrace();
				}

				final Element tag2 = document
						.createElement("Properties");
				rootElement.appendChild(tag2);
				final Element id2 = document
						.createElement("PropertyName");
				id2.appendChild(document
						.createTextNode(strKey));
				tag2.appendChild(id2);
				final Element id3 = document
						.createElement("PropertyValue");
				id3.appendChild(document.createTextNode(strValue));
				tag2.appendChild(id3);

				strValue=null;
			}	

			// saving designkey details in index template saved as well
			Element tag2 = document
					.createElement("Properties");
			rootElement.appendChild(tag2);
			Element id2 = document
					.createElement("PropertyName");
			id2.appendChild(document
					.createTextNode("DesignKey"));
			tag2.appendChild(id2);
			Element id3 = document
					.createElement("PropertyValue");
			id3.appendChild(document.createTextNode(m_strDesignKey));
			tag2.appendChild(id3);

			// saving product id in index template
			Element tag3 = document
					.createElement("Properties");
			rootElement.appendChild(tag3);
			Element id4 = document
					.createElement("PropertyName");
			id4.appendChild(document
					.createTextNode("ProductId"));
			tag3.appendChild(id4);
			Element id5 = document
					.createElement("PropertyValue");
			id5.appendChild(document.createTextNode(m_strProductId));
			tag3.appendChild(id5);

			// saving template key details in index template
			Element tag4 = document
					.createElement("Properties");
			rootElement.appendChild(tag4);
			Element id6 = document
					.createElement("PropertyName");
			id6.appendChild(document
					.createTextNode("TemplateKey"));
			tag4.appendChild(id6);
			Element id7 = document
					.createElement("PropertyValue");
			id7.appendChild(document.createTextNode(m_strTemplateKey));
			tag4.appendChild(id7);


			SimpleDateFormat dateFormat = new SimpleDateFormat(
					"dd-MM-yyyy HH:mm:ss", Locale.ENGLISH);

			// get current date time with Calendar()
			final Calendar cal = Calendar.getInstance();

			final String strCreatedDate = dateFormat.format(cal.getTime());

			Element tag1 = document
					.createElement("Properties");
			rootElement.appendChild(tag1);
			Element id11 = document
					.createElement("PropertyName");
			id11.appendChild(document
					.createTextNode("Created_Date"));
			tag1.appendChild(id11);
			Element id12 = document
					.createElement("PropertyValue");
			id12.appendChild(document.createTextNode(strCreatedDate));
			tag1.appendChild(id12);

			final File commonFile = new File(appFolder, "Data.xml");
			Write_To_Disc(document, commonFile);

			checksumMD5
					.Filechecksum(commonFile);

			Boolean savedtodb = false;
			
			// nothing is stored here for any form type; only the retry flag is read for form 6
			if (m_nFrom == 6)
				m_strFailedJOB.equalsIgnoreCase("0");

			if (savedtodb) {
				m_dbHandler.storeImages(m_strSimNumber,strData);

				if (m_nFrom != 1) 
				{
					Toast.makeText(
							getApplicationContext(),
							getString(R.string.toast_uploadsuccess) + " "
									+ m_strSimNumber, Toast.LENGTH_LONG).show();

					SimAllotment_latest.nResultCode = 1;
					this.setResult(1);

					this.finish();
					this.overridePendingTransition(
							R.anim.slide_in_left,
							R.anim.slide_out_right);

				}
				else
					return false;
			} else {
				Toast.makeText(getApplicationContext(),
						getString(R.string.toast_savefail), Toast.LENGTH_LONG)
						.show();
				return false;

			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return false;

	}
}
