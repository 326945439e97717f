package com.ixvofen.uniserve_sanchar_aadhaar;
import SecuGen.FDxSDKPro.SGFingerPresentEvent;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AppSettings;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AuditLog;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ChecksumMD5;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.DBHandler;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.NewFileUtils;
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
import java.util.Set;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Form Activity that also implements the capture, task-completion and uncaught-exception callback
 * interfaces.
 */
public class LandLineCustomerForm extends Activity implements ITaskCompleteListener, AuthBfdCap,SGFingerPresentEvent, Thread.UncaughtExceptionHandler, MFS100Event
{
	AppSettings m_appSettings;
	DBHandler m_dbHandler;
	/**
	 * Maps a form field key to its View, or to a fixed String value. Iteration order sets the
	 * property order in Data.xml.
	 */
	LinkedHashMap<String, Object> m_hmForm;
	/**
	 * Per field, maps the displayed text to the value stored in the plain property.
	 */
	LinkedHashMap<String, LinkedHashMap<String, String>> m_hshComFieldsData;
	/**
	 * Divider value per image key, used in the image stack.
	 */
	HashMap<String, String> m_hshImageSize;
	/**
	 * Maps an image field key to its stored file path. Being a Hashtable, it rejects null keys and
	 * values.
	 */
	Hashtable<String,String> m_htImages;
	/**
	 * Image keys that are flagged "2" in the image stack.
	 */
	List<String> m_lstFPImages;
	String m_strTemplateKey;
	/**
	 * Image keys whose divider is always null.
	 */
	List<String> m_strlstImageFields;
	/**
	 * Selects the database store call and what happens after a successful save.
	 */
	int m_nFrom;
	String m_strSimNumber;
	String m_strMobileNo;
	boolean m_bKeydown;
	int m_nCaf_Version;
	/**
	 * Boxed flag, set true once saveAsDraft1 passes validation.
	 */
	Boolean m_bfromSave;
	String m_strFailedJOB;
	String m_strActionItem;
	String m_strJOB_ID;
	/**
	 * Selects the JOB_TYPE value.
	 */
	int m_nCase;
	String m_str_servicetype;
	String m_str_broadband;
	String m_str_broadband_required;
	String m_str_connectiontype;
	String m_str_fmsComments;
	String m_StrfmsFranchiseeCode;
	String m_strReceipt_No;
	String m_strServerTime;
	String m_strImage_optional;



	/**
	 * Validates the form, writes every field plus session and agent properties to Data.xml as
	 * IndexTemplate/Properties/PropertyName/PropertyValue entries, checksums the file, and stores
	 * the job and its image list in the database. Returns true only when the save succeeded and
	 * m_nFrom is not 1. Returns false on validation failure, store failure or any exception.
	 */
	public boolean saveAsDraft1(boolean m_bKeydown) {
		boolean bStatus=false;
		try {
			// A validation failure returns before anything is written or any flag is set.
			if (!ValidateForm()) {
				return false;
			}
			// Set as soon as validation passes, and left true whatever the outcome of the save.
			m_bfromSave=true;
			Set<String> set;
			Iterator<String> it;
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory
					.newInstance();
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			Document doc = dBuilder.newDocument();
			Element rootElement = doc.createElement("IndexTemplate");
			doc.appendChild(rootElement);
			Boolean bIndexTemplateChanged = false;
			// Runs before the loop, which reads image paths from m_htImages and checksums those
			// files.
			saveImages();
			ChecksumMD5 checksumMD5 = new ChecksumMD5();
			File subDir;
			String strKey = "";
			String strImageFlag="";

			NewFileUtils newFileUtils = new NewFileUtils();
			// The form's XML goes into the same per-job directory used for its images.
			subDir = new File(newFileUtils.getRootDir(this), "KYC_Onboard/images/" + m_strJOB_ID);

			// m_hmForm is a LinkedHashMap, so properties appear in the XML in the order the fields
			// were put into the map.
			set = m_hmForm.keySet();
			it = set.iterator();
			String strImageStack = "";

			String strValue = null;
			while(it.hasNext())
			{
				try {
					strKey = it.next();

					Object component = m_hmForm.get(strKey);
					if (component instanceof View) {
						View view = (View) component;
						// The order of these checks matters. AutoCompleteTextView is a subclass of
						// EditText, and EditText and CheckBox are both subclasses of TextView, so
						// moving a broader type up would swallow the narrower ones.
						if (view instanceof AutoCompleteTextView) {
							AutoCompleteTextView autoCompleteTextView = (AutoCompleteTextView) view;
							strValue = autoCompleteTextView.getText().toString();

							// the "_ecaf" property keeps the displayed text, the plain one gets the mapped value
							Element IndexTemplate1 = doc.createElement("Properties");
							rootElement.appendChild(IndexTemplate1);
							Element name1 = doc.createElement("PropertyName");
							name1.appendChild(doc.createTextNode(strKey + "_ecaf"));
							IndexTemplate1.appendChild(name1);
							Element price1 = doc.createElement("PropertyValue");
							price1.appendChild(doc.createTextNode(strValue));
							IndexTemplate1.appendChild(price1);

							// Empty text skips the lookup. Otherwise, a field without a map in
							// m_hshComFieldsData, or text not found in that map, keeps the
							// displayed text as the stored value.
							if (!(strValue.equalsIgnoreCase(""))){
								LinkedHashMap<String, String> hsh_txtToValue2Level = m_hshComFieldsData.get(strKey);
								if (hsh_txtToValue2Level != null) {

									String strReturnValue = hsh_txtToValue2Level.get(strValue);
									if (strReturnValue != null) {
										strValue = strReturnValue;
									}
								}
							}
						} else if (view instanceof EditText) {
							EditText editText = (EditText) view;
							strValue = editText.getText().toString();
						} else if (view instanceof CheckBox) {
							CheckBox checkBox = (CheckBox) view;
							if (checkBox.isChecked())
								strValue = "true";
							else
								strValue = "false";
						} else if (view instanceof TextView) {
							// Any plain TextView is treated as a date field. The "DD-MM-YYYY"
							// placeholder means no date was picked and is stored as empty;
							// anything else goes through GetDate.
							TextView textView = (TextView) view;
							strValue = textView.getText().toString();
							if (strValue.equalsIgnoreCase("DD-MM-YYYY"))// for empty date
							{
								strValue = "";
							} else {
								strValue = GetDate(strValue);
							}

						} else if (view instanceof ImageView) {
							// Images in m_lstFPImages are flagged "2" and all others "1". The flag
							// is set for every image, so no value carries over from the previous
							// key.
							if (m_lstFPImages.contains(strKey)) {
								strImageFlag="2";
							}
							else{
								strImageFlag="1";
							}

							strValue = m_htImages.get(strKey);
							String strCheckSum="";
							// A checksum is taken only when a real path is stored. A missing entry
							// and the literal text "null" both leave it empty.
							if ((strValue!=null) && (!strValue.equals("null"))) {
								File file = new File(strValue);
								strCheckSum=checksumMD5.Filechecksum(file);
							}

							String divider;
							// Fields listed in m_strlstImageFields always get a null divider,
							// which shows up as "null" in the stack.
							if(m_strlstImageFields.contains(strKey)){
								divider=null;
							}
							else{
								divider=m_hshImageSize.get(strKey);
							}
							// Each image appends "key~path~divider~checksum~flag|". For key
							// "photo", path "/p/a.jpg", divider "300", checksum "9f1c" and flag
							// "1" this gives "photo~/p/a.jpg~300~9f1c~1|". A null path or divider
							// is concatenated as the text "null".
							strImageStack = strImageStack + strKey + "~" + strValue + "~" + divider + "~" + strCheckSum + "~" + strImageFlag +"|";
							// image fields only go to the image stack
							continue;
						}
					}
					else if (component instanceof String) {
						strValue = (String) component;
					}
				} catch (Exception e) {
					// A failure in this field's branch is only logged. The property below is still
					// written with whatever strValue held when it threw: the raw date text if
					// GetDate failed, or null if nothing was assigned yet.
					Log.e("ERROR", e.toString());
					e.printStackTrace();
				}

				Element IndexTemplate = doc.createElement("Properties");
				rootElement.appendChild(IndexTemplate);
				Element name = doc.createElement("PropertyName");
				name.appendChild(doc.createTextNode(strKey));
				IndexTemplate.appendChild(name);
				Element price = doc.createElement("PropertyValue");
				price.appendChild(doc.createTextNode(strValue));
				IndexTemplate.appendChild(price);

				// Reset so that a key whose component is neither a View nor a String writes a null
				// value rather than the previous field's value.
				strValue = null;
			}//While loop close


			// The fixed properties follow the form fields in this order. They come from the
			// template key, the device clock, app settings and member fields, not from the form.
			Element IndesDesignKey = doc.createElement("Properties");
			rootElement.appendChild(IndesDesignKey);
			Element DesignKey = doc.createElement("PropertyName");
			DesignKey.appendChild(doc.createTextNode("DesignKey"));
			IndesDesignKey.appendChild(DesignKey);
			Element CAFIndesDesignKey = doc.createElement("PropertyValue");
			CAFIndesDesignKey.appendChild(doc.createTextNode(m_strTemplateKey));
			IndesDesignKey.appendChild(CAFIndesDesignKey);

			// Created_Date uses the device clock, day first with a 24-hour clock. DATE_ALLOTMENT
			// further down uses m_strServerTime instead.
			Calendar c = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat(
					"dd-MM-yyyy HH:mm:ss", Locale.ENGLISH);
			String strDateTime = sdf.format(c.getTime());
			Element CreatedDate = doc.createElement("Properties");
			rootElement.appendChild(CreatedDate);
			Element Created = doc.createElement("PropertyName");
			Created.appendChild(doc.createTextNode("Created_Date"));
			CreatedDate.appendChild(Created);
			Element DateTime = doc.createElement("PropertyValue");
			DateTime.appendChild(doc.createTextNode(strDateTime));
			CreatedDate.appendChild(DateTime);

			Element JOBTYPE = doc.createElement("Properties");
			rootElement.appendChild(JOBTYPE);
			Element JOBTYPEnode = doc.createElement("PropertyName");
			JOBTYPEnode.appendChild(doc.createTextNode("JOB_TYPE"));
			JOBTYPE.appendChild(JOBTYPEnode);
			String strJobType;
			// m_nCase 0 gives FMS_EKYC, 1 gives FMS_KYC, and any other value gives EVISA.
			if(m_nCase ==0)
				strJobType="FMS_EKYC";
			else if(m_nCase ==1)
				strJobType="FMS_KYC";
			else
				strJobType="EVISA";

			Element jobTypeAsNew = doc.createElement("PropertyValue");
			jobTypeAsNew.appendChild(doc.createTextNode(strJobType));
			JOBTYPE.appendChild(jobTypeAsNew);

			Element IndexTemplateflag = doc.createElement("PropertyName");
			IndexTemplateflag.appendChild(doc.createTextNode("Attach_Optional_Flag"));
			// Attach_Optional_Flag is added as a second name/value pair inside the JOB_TYPE
			// Properties element, not as a Properties element of its own.
			JOBTYPE.appendChild(IndexTemplateflag);
			Element imageoptionalflag = doc.createElement("PropertyValue");
			imageoptionalflag.appendChild(doc.createTextNode(m_strImage_optional));
			JOBTYPE.appendChild(imageoptionalflag);

			Element AgentName = doc.createElement("Properties");
			rootElement.appendChild(AgentName);
			Element AgentNameSS = doc.createElement("PropertyName");
			AgentNameSS.appendChild(doc.createTextNode("AGENT_NAME_SS"));
			AgentName.appendChild(AgentNameSS);
			Element dealerName = doc.createElement("PropertyValue");
			dealerName.appendChild(doc.createTextNode(m_appSettings
					.getAppSetting("DealerName")));
			AgentName.appendChild(dealerName);

			Element CAFType = doc.createElement("Properties");
			rootElement.appendChild(CAFType);
			Element CAFTypenode = doc.createElement("PropertyName");
			CAFTypenode.appendChild(doc.createTextNode("CAF_TYPE"));
			CAFType.appendChild(CAFTypenode);
			Element cafType = doc.createElement("PropertyValue");
			// CAF_TYPE takes the form's "remarks" value.
			cafType.appendChild(doc.createTextNode(getValue("remarks")));
			CAFType.appendChild(cafType);

			Element RECEIPTNO = doc.createElement("Properties");
			rootElement.appendChild(RECEIPTNO);
			Element RECEIPTNOnode = doc.createElement("PropertyName");
			RECEIPTNOnode.appendChild(doc.createTextNode("RECEIPTNO"));
			RECEIPTNO.appendChild(RECEIPTNOnode);
			Element Recpt_no = doc.createElement("PropertyValue");
			Recpt_no.appendChild(doc.createTextNode(m_strReceipt_No));
			RECEIPTNO.appendChild(Recpt_no);

			Element posname = doc.createElement("Properties");
			rootElement.appendChild(posname);
			Element posnameNode = doc.createElement("PropertyName");
			posnameNode.appendChild(doc.createTextNode("pos_name"));
			posname.appendChild(posnameNode);
			Element strAgentName = doc.createElement("PropertyValue");
			// The same setting feeds several property names: userName for pos_name and USER_NAME,
			// UserCode for pos_code and pos_code_receipt, UserId for pos_id, USER_ID and U_ID, and
			// FranchiseeName for FranchiseeName and pos_agent_name.
			strAgentName.appendChild(doc.createTextNode(m_appSettings.getAppSetting("userName")));
			posname.appendChild(strAgentName);

			Element posfirstname = doc.createElement("Properties");
			rootElement.appendChild(posfirstname);
			Element posfirstnameNode = doc.createElement("PropertyName");
			posfirstnameNode.appendChild(doc.createTextNode("pos_first_name"));
			posfirstname.appendChild(posfirstnameNode);
			Element strFirstAgentName = doc.createElement("PropertyValue");
			strFirstAgentName.appendChild(doc.createTextNode(m_appSettings.getAppSetting("FirstName")));
			posfirstname.appendChild(strFirstAgentName);

			Element jobuser = doc.createElement("Properties");
			rootElement.appendChild(jobuser);
			Element jobuserNode = doc.createElement("PropertyName");
			jobuserNode.appendChild(doc.createTextNode("JOB_USER"));
			jobuser.appendChild(jobuserNode);
			Element strJobUser = doc.createElement("PropertyValue");
			strJobUser.appendChild(doc.createTextNode(m_appSettings.getAppSetting("UserFlag")));
			jobuser.appendChild(strJobUser);

			Element posuid = doc.createElement("Properties");
			rootElement.appendChild(posuid);
			Element posuidNode = doc.createElement("PropertyName");
			posuidNode.appendChild(doc.createTextNode("pos_uid"));
			posuid.appendChild(posuidNode);
			Element strPosUid = doc.createElement("PropertyValue");
			strPosUid.appendChild(doc.createTextNode(m_appSettings.getAppSetting("FormatedAadharNo")));
			posuid.appendChild(strPosUid);

			Element poscode = doc.createElement("Properties");
			rootElement.appendChild(poscode);
			Element poscodeNode = doc.createElement("PropertyName");
			poscodeNode.appendChild(doc.createTextNode("pos_code"));
			poscode.appendChild(poscodeNode);
			Element strPosCode = doc.createElement("PropertyValue");
			strPosCode.appendChild(doc.createTextNode(m_appSettings.getAppSetting("UserCode")));
			poscode.appendChild(strPosCode);

			Element posId = doc.createElement("Properties");
			rootElement.appendChild(posId);
			Element posIdNode = doc.createElement("PropertyName");
			posIdNode.appendChild(doc.createTextNode("pos_id"));
			posId.appendChild(posIdNode);
			Element strPosId = doc.createElement("PropertyValue");
			strPosId.appendChild(doc.createTextNode(m_appSettings.getAppSetting("UserId")));
			posId.appendChild(strPosId);

			Element CircleCode = doc.createElement("Properties");
			rootElement.appendChild(CircleCode);
			Element CircleCodeNode = doc.createElement("PropertyName");
			CircleCodeNode.appendChild(doc.createTextNode("CIRCLE_CODE"));
			CircleCode.appendChild(CircleCodeNode);
			Element FMSCircle = doc.createElement("PropertyValue");
			FMSCircle.appendChild(doc.createTextNode(m_appSettings.getAppSetting("FMSCircle")));
			CircleCode.appendChild(FMSCircle);

			Element HubCode = doc.createElement("Properties");
			rootElement.appendChild(HubCode);
			Element HubCodeNode = doc.createElement("PropertyName");
			HubCodeNode.appendChild(doc.createTextNode("HUB_CODE"));
			HubCode.appendChild(HubCodeNode);
			Element FMSCirclazoneCode = doc.createElement("PropertyValue");
			FMSCirclazoneCode.appendChild(doc.createTextNode(m_appSettings.getAppSetting("CircleZoneCode")));
			HubCode.appendChild(FMSCirclazoneCode);

			Element DBLinkTag = doc.createElement("Properties");
			rootElement.appendChild(DBLinkTag);
			Element DBLinkTagnode = doc.createElement("PropertyName");
			DBLinkTagnode.appendChild(doc.createTextNode("DB_LINK"));
			DBLinkTag.appendChild(DBLinkTagnode);
			Element posDBLink = doc.createElement("PropertyValue");
			posDBLink.appendChild(doc.createTextNode(m_appSettings.getAppSetting("DBLink")));
			DBLinkTag.appendChild(posDBLink);

			Element CIRCLESHORTCODE = doc.createElement("Properties");
			rootElement.appendChild(CIRCLESHORTCODE);
			Element CIRCLESHORTCODEnode = doc.createElement("PropertyName");
			CIRCLESHORTCODEnode.appendChild(doc.createTextNode("CIRCLE_SHORT_CODE"));
			CIRCLESHORTCODE.appendChild(CIRCLESHORTCODEnode);
			Element posCircleShotCode = doc.createElement("PropertyValue");
			posCircleShotCode.appendChild(doc.createTextNode(m_appSettings.getAppSetting("CircleShortCode")));
			CIRCLESHORTCODE.appendChild(posCircleShotCode);

			Element SSA_CODE = doc.createElement("Properties");
			rootElement.appendChild(SSA_CODE);
			Element SSACodeNode = doc.createElement("PropertyName");
			SSACodeNode.appendChild(doc.createTextNode("SSA_CODE"));
			SSA_CODE.appendChild(SSACodeNode);
			Element FMSSSA_Code = doc.createElement("PropertyValue");
			FMSSSA_Code.appendChild(doc.createTextNode(m_appSettings.getAppSetting("FMSSSACode")));
			SSA_CODE.appendChild(FMSSSA_Code);

			Element SALESCHANNELID = doc.createElement("Properties");
			rootElement.appendChild(SALESCHANNELID);
			Element SALESCHANNELIDname = doc.createElement("PropertyName");
			SALESCHANNELIDname.appendChild(doc.createTextNode("SALES_CHANNEL_ID"));
			SALESCHANNELID.appendChild(SALESCHANNELIDname);
			Element saleschannelid = doc.createElement("PropertyValue");
			saleschannelid.appendChild(doc.createTextNode(m_appSettings.getAppSetting("SalesChannelID")));
			SALESCHANNELID.appendChild(saleschannelid);

			Element MappingCodeTag = doc.createElement("Properties");
			rootElement.appendChild(MappingCodeTag);
			Element MappingCode = doc.createElement("PropertyName");
			MappingCode.appendChild(doc.createTextNode("MAPPING_CODE"));
			MappingCodeTag.appendChild(MappingCode);
			Element posMappingCode = doc.createElement("PropertyValue");
			posMappingCode.appendChild(doc.createTextNode(m_appSettings.getAppSetting("MappingCode")));
			MappingCodeTag.appendChild(posMappingCode);

			Element strPosNumber = doc.createElement("Properties");
			rootElement.appendChild(strPosNumber);
			Element posMobileno = doc.createElement("PropertyName");
			posMobileno.appendChild(doc.createTextNode("pos_mobile_no"));
			strPosNumber.appendChild(posMobileno);
			Element strPosMobileNo = doc.createElement("PropertyValue");
			strPosMobileNo.appendChild(doc.createTextNode(m_appSettings.getAppSetting("MobileNumber")));
			strPosNumber.appendChild(strPosMobileNo);

			Element posmail = doc.createElement("Properties");
			rootElement.appendChild(posmail);
			Element posMailnode = doc.createElement("PropertyName");
			posMailnode.appendChild(doc.createTextNode("pos_email"));
			posmail.appendChild(posMailnode);
			Element strPosMail = doc.createElement("PropertyValue");
			strPosMail.appendChild(doc.createTextNode(m_appSettings.getAppSetting("EmailID")));
			posmail.appendChild(strPosMail);

			Element nodeUserId = doc.createElement("Properties");
			rootElement.appendChild(nodeUserId);
			Element userId = doc.createElement("PropertyName");
			userId.appendChild(doc.createTextNode("USER_ID"));
			nodeUserId.appendChild(userId);
			Element strUserId = doc.createElement("PropertyValue");
			strUserId.appendChild(doc.createTextNode(m_appSettings.getAppSetting("UserId")));
			nodeUserId.appendChild(strUserId);

			Element nodeUserName = doc.createElement("Properties");
			rootElement.appendChild(nodeUserName);
			Element userName = doc.createElement("PropertyName");
			userName.appendChild(doc.createTextNode("USER_NAME"));
			nodeUserName.appendChild(userName);
			Element strUserName = doc.createElement("PropertyValue");
			strUserName.appendChild(doc.createTextNode(m_appSettings.getAppSetting("userName")));
			nodeUserName.appendChild(strUserName);

			Element dblinkname = doc.createElement("Properties");
			rootElement.appendChild(dblinkname);
			Element dblinkNode = doc.createElement("PropertyName");
			dblinkNode.appendChild(doc.createTextNode("BO_DBLink"));
			dblinkname.appendChild(dblinkNode);
			Element strDblink = doc.createElement("PropertyValue");
			strDblink.appendChild(doc.createTextNode(m_appSettings.getAppSetting("BO_DBLink")));
			dblinkname.appendChild(strDblink);

			//FMS_ATTACHMENTS_OPTNL
			Element fmsAttchOptional = doc.createElement("Properties");
			rootElement.appendChild(fmsAttchOptional);
			Element strfmsAttchOptionalName = doc.createElement("PropertyName");
			strfmsAttchOptionalName.appendChild(doc.createTextNode("FMS_ATTACHMENTS_OPTNL"));
			fmsAttchOptional.appendChild(strfmsAttchOptionalName);
			Element strfmsAttchOptionalValue = doc.createElement("PropertyValue");
			strfmsAttchOptionalValue.appendChild(doc.createTextNode(m_appSettings.getAppSetting("FMS_ATTACHMENTS_OPTNL")));
			fmsAttchOptional.appendChild(strfmsAttchOptionalValue);

			//FMS_ATTACH_SHOW_HIDE
			Element fmsAttchShowhide = doc.createElement("Properties");
			rootElement.appendChild(fmsAttchShowhide);
			Element strfmsAttchShowhide = doc.createElement("PropertyName");
			strfmsAttchShowhide.appendChild(doc.createTextNode("FMS_ATTACH_SHOW_HIDE"));
			fmsAttchShowhide.appendChild(strfmsAttchShowhide);
			Element strfmsAttchShowhideValue = doc.createElement("PropertyValue");
			strfmsAttchShowhideValue.appendChild(doc.createTextNode(m_appSettings.getAppSetting("FMS_ATTACH_SHOW_HIDE")));
			fmsAttchShowhide.appendChild(strfmsAttchShowhideValue);

			// This is outside the inner try, so a failure here aborts the whole save and returns
			// false with no file written.
			PackageManager manager = getPackageManager();
			PackageInfo info = manager.getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES);
			String pVersion = info.versionName;

			Element nodeAppVersion = doc.createElement("Properties");
			rootElement.appendChild(nodeAppVersion);
			Element appVersion = doc.createElement("PropertyName");
			appVersion.appendChild(doc.createTextNode("APP_VERSION"));
			nodeAppVersion.appendChild(appVersion);
			Element strAppVersion = doc.createElement("PropertyValue");
			strAppVersion.appendChild(doc.createTextNode(pVersion));
			nodeAppVersion.appendChild(strAppVersion);

			Element franChisee = doc.createElement("Properties");
			rootElement.appendChild(franChisee);
			Element franchiseeNameNode = doc.createElement("PropertyName");
			franchiseeNameNode.appendChild(doc.createTextNode("FranchiseeName"));
			franChisee.appendChild(franchiseeNameNode);
			Element strFranChiseeValue = doc.createElement("PropertyValue");
			strFranChiseeValue.appendChild(doc.createTextNode(m_appSettings.getAppSetting("FranchiseeName")));
			franChisee.appendChild(strFranChiseeValue);

			//userType
			Element userType = doc.createElement("Properties");
			rootElement.appendChild(userType);
			Element userTypeNode = doc.createElement("PropertyName");
			userTypeNode.appendChild(doc.createTextNode("AgentUserType"));
			userType.appendChild(userTypeNode);
			Element userTypeValue = doc.createElement("PropertyValue");
			userTypeValue.appendChild(doc.createTextNode(m_appSettings.getAppSetting("AgentUserType")));
			userType.appendChild(userTypeValue);

			Element cscmappingcode = doc.createElement("Properties");
			rootElement.appendChild(cscmappingcode);
			Element strcscvmappingcode = doc.createElement("PropertyName");
			strcscvmappingcode.appendChild(doc.createTextNode("csc_mapping_code"));
			cscmappingcode.appendChild(strcscvmappingcode);
			Element cscmappingcodeValue = doc.createElement("PropertyValue");
			// csc_mapping_code is always written empty.
			cscmappingcodeValue.appendChild(doc.createTextNode(""));
			cscmappingcode.appendChild(cscmappingcodeValue);

			Element poscodeReceipt = doc.createElement("Properties");
			rootElement.appendChild(poscodeReceipt);
			Element poscodeReceiptNode = doc.createElement("PropertyName");
			poscodeReceiptNode.appendChild(doc.createTextNode("pos_code_receipt"));
			poscodeReceipt.appendChild(poscodeReceiptNode);
			Element strPosCodeReceipt = doc.createElement("PropertyValue");
			strPosCodeReceipt.appendChild(doc.createTextNode(m_appSettings.getAppSetting("UserCode")));
			poscodeReceipt.appendChild(strPosCodeReceipt);

			Element HRNo = doc.createElement("Properties");
			rootElement.appendChild(HRNo);
			Element HRNoNode = doc.createElement("PropertyName");
			HRNoNode.appendChild(doc.createTextNode("HRNO"));
			HRNo.appendChild(HRNoNode);
			Element HRNOvalues = doc.createElement("PropertyValue");
			HRNOvalues.appendChild(doc.createTextNode(m_appSettings.getAppSetting("HRNO")));
			HRNo.appendChild(HRNOvalues);

			Element Designation = doc.createElement("Properties");
			rootElement.appendChild(Designation);
			Element DesignationNode = doc.createElement("PropertyName");
			DesignationNode.appendChild(doc.createTextNode("Designation"));
			Designation.appendChild(DesignationNode);
			Element Designations = doc.createElement("PropertyValue");
			Designations.appendChild(doc.createTextNode(m_appSettings.getAppSetting("Designation")));
			Designation.appendChild(Designations);


			Element ActivationMobileNo = doc.createElement("Properties");
			rootElement.appendChild(ActivationMobileNo);
			Element ActivationMobileNoNode = doc.createElement("PropertyName");
			ActivationMobileNoNode.appendChild(doc.createTextNode("ACTIVATION_MOBILENO"));
			ActivationMobileNo.appendChild(ActivationMobileNoNode);
			Element ActivationMobileNonValues = doc.createElement("PropertyValue");
			ActivationMobileNonValues.appendChild(doc.createTextNode(m_appSettings.getAppSetting("Activation_MobileNo")));
			ActivationMobileNo.appendChild(ActivationMobileNonValues);

			Element DATEALLOTMENTTag = doc.createElement("Properties");
			rootElement.appendChild(DATEALLOTMENTTag);

			Element DATEALLOTMENT = doc.createElement("PropertyName");
			DATEALLOTMENT.appendChild(doc.createTextNode("DATE_ALLOTMENT"));
			DATEALLOTMENTTag.appendChild(DATEALLOTMENT);
			Element serverTime = doc.createElement("PropertyValue");
			serverTime.appendChild(doc.createTextNode(m_strServerTime));
			DATEALLOTMENTTag.appendChild(serverTime);

			Element ZoneIdTag = doc.createElement("Properties");
			rootElement.appendChild(ZoneIdTag);
			Element ZoneId = doc.createElement("PropertyName");
			ZoneId.appendChild(doc.createTextNode("ZoneID"));
			ZoneIdTag.appendChild(ZoneId);
			Element posZoneId = doc.createElement("PropertyValue");
			posZoneId.appendChild(doc.createTextNode(m_appSettings.getAppSetting("ZoneID")));
			ZoneIdTag.appendChild(posZoneId);

			Element ZoneTag = doc.createElement("Properties");
			rootElement.appendChild(ZoneTag);
			Element Zone_Tag = doc.createElement("PropertyName");
			Zone_Tag.appendChild(doc.createTextNode("ZONE"));
			ZoneTag.appendChild(Zone_Tag);
			Element posZone = doc.createElement("PropertyValue");
			posZone.appendChild(doc.createTextNode(m_appSettings.getAppSetting("FMSZone")));
			ZoneTag.appendChild(posZone);

			Element UIDTag = doc.createElement("Properties");
			rootElement.appendChild(UIDTag);
			Element UID_Tag = doc.createElement("PropertyName");
			UID_Tag.appendChild(doc.createTextNode("U_ID"));
			UIDTag.appendChild(UID_Tag);
			Element UIDValue = doc.createElement("PropertyValue");
			UIDValue.appendChild(doc.createTextNode(m_appSettings.getAppSetting("UserId")));
			UIDTag.appendChild(UIDValue);

			Element FranAddrtag = doc.createElement("Properties");
			rootElement.appendChild(FranAddrtag);
			Element FranAddresstag1 = doc.createElement("PropertyName");
			FranAddresstag1.appendChild(doc.createTextNode("franch_address"));
			FranAddrtag.appendChild(FranAddresstag1);
			Element FranAddress = doc.createElement("PropertyValue");
			FranAddress.appendChild(doc.createTextNode(m_appSettings.getAppSetting("FrachiseeAddress")));
			FranAddrtag.appendChild(FranAddress);

			Element posAgentCode = doc.createElement("Properties");
			rootElement.appendChild(posAgentCode);
			Element posagentCode = doc.createElement("PropertyName");
			posagentCode.appendChild(doc.createTextNode("pos_agent_name"));
			posAgentCode.appendChild(posagentCode);
			Element strposAgentName = doc.createElement("PropertyValue");
			strposAgentName.appendChild(doc.createTextNode(m_appSettings.getAppSetting("FranchiseeName")));
			posAgentCode.appendChild(strposAgentName);

			// Everything from here to the comments property sits in its own try. If any step
			// throws, for example getDeviceId raising SecurityException without the phone-state
			// permission, or a null broadband or connection field, the rest of this block is
			// skipped. Data.xml is still written and stored without those properties.
			String strIMEI=null;
			try {
				TelephonyManager tManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
				strIMEI = tManager.getDeviceId();

				AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), m_strSimNumber,"IMEI:",strIMEI);

				// fall back to the Wi-Fi MAC address when no IMEI is available
				if (strIMEI==null || (strIMEI!=null && (strIMEI.equalsIgnoreCase("")) || (strIMEI.equalsIgnoreCase(" ")) || (strIMEI.equalsIgnoreCase("null")))){
					WifiManager wm = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
					strIMEI = wm.getConnectionInfo().getMacAddress();
					AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), m_strSimNumber,"Wifi Mac Address:",strIMEI);
				}
				Element nodePCAddress = doc.createElement("Properties");
				rootElement.appendChild(nodePCAddress);
				Element pcadd = doc.createElement("PropertyName");
				pcadd.appendChild(doc.createTextNode("PC_MAC"));
				nodePCAddress.appendChild(pcadd);
				Element strPcIP_MAC = doc.createElement("PropertyValue");
				strPcIP_MAC.appendChild(doc.createTextNode(strIMEI));
				nodePCAddress.appendChild(strPcIP_MAC);

				Element pcMake = doc.createElement("Properties");
				rootElement.appendChild(pcMake);
				Element PCMake = doc.createElement("PropertyName");
				PCMake.appendChild(doc.createTextNode("PC_MAKE"));
				pcMake.appendChild(PCMake);
				Element Make = doc.createElement("PropertyValue");
				Make.appendChild(doc.createTextNode(getDeviceName()));
				pcMake.appendChild(Make);

				Element npdIpAddress = doc.createElement("Properties");
				rootElement.appendChild(npdIpAddress);
				Element ipAddress = doc.createElement("PropertyName");
				ipAddress.appendChild(doc.createTextNode("PC_IP"));
				npdIpAddress.appendChild(ipAddress);
				Element strIpAddress = doc.createElement("PropertyValue");
				strIpAddress.appendChild(doc.createTextNode(getLocalIpAddress()));
				npdIpAddress.appendChild(strIpAddress);

				// Maps display text to code for the broadband option: "Yes" is 1, "No" is 2, "As
				// per CA details" is 3. The matching _ecaf property keeps the display text.
				String YesNoValues[] = {"Yes","No","As per CA details"};
				HashMap<String,String> hashMapBB =new HashMap<String, String>();
				hashMapBB.put(YesNoValues[0],"1");
				hashMapBB.put(YesNoValues[1],"2");
				hashMapBB.put(YesNoValues[2],"3");

				String YesNOvalus[] = {"Yes","No"};
				HashMap<String,String> hashNormal =new HashMap<String, String>();
				hashNormal.put(YesNOvalus[0],"1");
				hashNormal.put(YesNOvalus[1],"2");

				// Several connection types share code "1". "VPN with Internet" is 2, "VPN with out
				// Internet" is 3, and "As per CA data" is 4.
				String strCustomerType[] = {"POSTPAID","Normal-POSTPAID","VPN with Internet","VPN with out Internet","Normal Connection","As per CA data","Normal LL + BB","Normal LL"};
				HashMap<String,String> hashCustomerType =new HashMap<String, String>();
				hashCustomerType.put(strCustomerType[0],"1");
				hashCustomerType.put(strCustomerType[1],"1");
				hashCustomerType.put(strCustomerType[2],"2");
				hashCustomerType.put(strCustomerType[3],"3");
				hashCustomerType.put(strCustomerType[4],"1");
				hashCustomerType.put(strCustomerType[5],"4");
				hashCustomerType.put(strCustomerType[6],"1");
				hashCustomerType.put(strCustomerType[7],"1");


				Element frachiseeCode = doc.createElement("Properties");
				rootElement.appendChild(frachiseeCode);
				Element frachiseecode = doc.createElement("PropertyName");
				frachiseecode.appendChild(doc.createTextNode("franchisee_code"));
				frachiseeCode.appendChild(frachiseecode);
				Element strFfrachiseecode = doc.createElement("PropertyValue");
				strFfrachiseecode.appendChild(doc.createTextNode(m_StrfmsFranchiseeCode));
				frachiseeCode.appendChild(strFfrachiseecode);

				Element serviceType = doc.createElement("Properties");
				rootElement.appendChild(serviceType);
				Element servicetype = doc.createElement("PropertyName");
				servicetype.appendChild(doc.createTextNode("service_type"));
				serviceType.appendChild(servicetype);
				Element serviceTypeValue = doc.createElement("PropertyValue");
				serviceTypeValue.appendChild(doc.createTextNode(m_str_servicetype));
				serviceType.appendChild(serviceTypeValue);

				Element bbony = doc.createElement("Properties");
				rootElement.appendChild(bbony);
				Element bbonyName = doc.createElement("PropertyName");
				bbonyName.appendChild(doc.createTextNode("bb_only"));
				bbony.appendChild(bbonyName);
				Element modifiedBB = doc.createElement("PropertyValue");
				// Only the empty string is special-cased. A value missing from hashMapBB (the
				// lookup is exact and case-sensitive) yields a null text node, and a null
				// m_str_broadband throws and skips the rest of this block.
				if (!m_str_broadband.equalsIgnoreCase("")){
					modifiedBB.appendChild(doc.createTextNode(hashMapBB.get(m_str_broadband)));
				}else{
					modifiedBB.appendChild(doc.createTextNode(""));
				}
				bbony.appendChild(modifiedBB);

				//bb_only_ecaf
				Element bbony_ecaf = doc.createElement("Properties");
				rootElement.appendChild(bbony_ecaf);
				Element bbonyName_ecaf = doc.createElement("PropertyName");
				bbonyName_ecaf.appendChild(doc.createTextNode("bb_only_ecaf"));
				bbony_ecaf.appendChild(bbonyName_ecaf);
				Element modifiedBB_ecaf = doc.createElement("PropertyValue");
				modifiedBB_ecaf.appendChild(doc.createTextNode(m_str_broadband));
				bbony_ecaf.appendChild(modifiedBB_ecaf);

				Element bbRequired = doc.createElement("Properties");
				rootElement.appendChild(bbRequired);
				Element bbyes_RequiredName = doc.createElement("PropertyName");
				bbyes_RequiredName.appendChild(doc.createTextNode("bb_req_yes"));
				bbRequired.appendChild(bbyes_RequiredName);
				Element modifiedBBReq = doc.createElement("PropertyValue");
				// Same rule with hashNormal: "Yes" gives 1, "No" gives 2, and empty stays empty.
				if (!m_str_broadband_required.equalsIgnoreCase("")){
					modifiedBBReq.appendChild(doc.createTextNode(hashNormal.get(m_str_broadband_required)));
				}else{
					modifiedBBReq.appendChild(doc.createTextNode(""));
				}
				bbRequired.appendChild(modifiedBBReq);

				//bb_req_yes_ecaf
				Element bbRequired_ecaf = doc.createElement("Properties");
				rootElement.appendChild(bbRequired_ecaf);
				Element bbyes_RequiredName_ecaf = doc.createElement("PropertyName");
				bbyes_RequiredName_ecaf.appendChild(doc.createTextNode("bb_req_yes_ecaf"));
				bbRequired_ecaf.appendChild(bbyes_RequiredName_ecaf);
				Element modifiedBBReq_ecaf = doc.createElement("PropertyValue");
				modifiedBBReq_ecaf.appendChild(doc.createTextNode(m_str_broadband_required));
				bbRequired_ecaf.appendChild(modifiedBBReq_ecaf);

				Element connectionType = doc.createElement("Properties");
				rootElement.appendChild(connectionType);
				Element strConnectiontype = doc.createElement("PropertyName");
				strConnectiontype.appendChild(doc.createTextNode("connection_type"));
				connectionType.appendChild(strConnectiontype);
				Element modified_connectionType = doc.createElement("PropertyValue");
				// Same rule with hashCustomerType. The displayed connection type must match a key
				// exactly.
				if (!m_str_connectiontype.equalsIgnoreCase("")){
					modified_connectionType.appendChild(doc.createTextNode(hashCustomerType.get(m_str_connectiontype)));
				}else{
					modified_connectionType.appendChild(doc.createTextNode(""));
				}
				connectionType.appendChild(modified_connectionType);

				Element fmsComments = doc.createElement("Properties");
				rootElement.appendChild(fmsComments);
				Element strfmsCommnets = doc.createElement("PropertyName");
				strfmsCommnets.appendChild(doc.createTextNode("comments"));
				fmsComments.appendChild(strfmsCommnets);
				Element modified_fmsComments = doc.createElement("PropertyValue");
				modified_fmsComments.appendChild(doc.createTextNode(m_str_fmsComments));
				fmsComments.appendChild(modified_fmsComments);

				Calendar cl = Calendar.getInstance();
				SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy hh:mm:ss:sss a", Locale.ENGLISH);
				String strDATEALLOTMENT = df.format(cl.getTime());

			} catch (Exception e) {
				e.printStackTrace();
			}
			// The directory is created only after the document is built. A mkdirs failure is only
			// logged, and writing is still attempted.
			if (!subDir.exists()) {
				if (!subDir.mkdirs()) {
					Log.e("MyCameraApp", "failed to create directory");
				}
			}

			File file = new File(subDir, "Data.xml");// creating xml file
			Write_To_Disc(doc, file);
			checksumMD5.Filechecksum(file);
			// This checksum of the written file is stored with the record, so Data.xml must not
			// change after this point.
			final String data_checksum = checksumMD5.Filechecksum(file);
			Boolean bStorestandard = false;
			// m_nFrom 1 and 2 store through Storedata, using the SIM number, mobile number and
			// customer name read from the form. Every other value uses Storedata_Service with the
			// member fields. For 6, the branch depends on whether m_strFailedJOB is "0".
			if (m_nFrom == 1 || m_nFrom == 2) {
				bStorestandard = m_dbHandler
						.Storedata(m_strJOB_ID,getValue("sim_number"),getValue("cust_mobile_no"),
								file.getAbsolutePath(),
								5,
								0,
								data_checksum,
								getValue("first_name") + " " + getValue("cust_last_name"),
								m_nCaf_Version);
			} else if (m_nFrom == 6) {
				if(m_strFailedJOB.equalsIgnoreCase("0")){
					bStorestandard = m_dbHandler
							.Storedata_Service(m_strJOB_ID,m_strSimNumber,m_strMobileNo,
									file.getAbsolutePath(),
									0,
									0,
									data_checksum,
									m_strActionItem,
									m_nCaf_Version);
				}
				else {
					bStorestandard = m_dbHandler
							.Storedata_Service(m_strJOB_ID,m_strMobileNo,m_strSimNumber,
									file.getAbsolutePath(),
									1,
									0,
									data_checksum,
									m_strActionItem, m_nCaf_Version);
				}
			}
			else {
				bStorestandard = m_dbHandler
						.Storedata_Service(m_strJOB_ID,m_strSimNumber,m_strMobileNo,
								file.getAbsolutePath(),
								1,
								0,
								data_checksum,
								m_strActionItem,
								m_nCaf_Version);
			}

			// Images are stored only after the form record was saved, and always with the member
			// SIM and mobile numbers. The return value of storeImages_Service is not used.
			if (bStorestandard) {
				m_dbHandler
						.storeImages_Service(m_strJOB_ID,m_strSimNumber,m_strMobileNo,
								strImageStack);

				// With m_nFrom 1 the activity is not finished here and bStatus stays false, so the
				// method returns false even after a successful store. The parameter shadows the
				// field of the same name and is copied into it before smsFormat is called.
				if(m_nFrom==1) {
					this.m_bKeydown = m_bKeydown;
					smsFormat(m_bKeydown,true);
				}

				if(m_nFrom != 1) {
					Toast.makeText(getApplicationContext(),
							getString(R.string.toast_savesuccess), Toast.LENGTH_LONG).show();
					// Only m_nFrom 4 or 6 hands result code 1 back to the caller. Other values
					// finish without setting a result.
					if(m_nFrom==4 || m_nFrom==6)
					setResult(1);
					finish();
					overridePendingTransition(R.anim.slide_in_left,
							R.anim.slide_out_right);
					bStatus=true;
				}
			} else {
				// Reached when the store call returns false. An exception anywhere in the method
				// instead lands in the outer catch and returns false without a toast.
				Toast.makeText(getApplicationContext(),
						getString(R.string.toast_savefail), Toast.LENGTH_LONG).show();
				bStatus=false;
			}
		} catch (Exception e) {
			bStatus=false;
			e.printStackTrace();
		}
		return bStatus;

	}
}
