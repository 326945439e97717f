/*
 * Wraps a single shared fingerprint-scanner SDK wrapper and adds a capture routine on top of it.
 * Most methods pass straight through to the wrapper for device setup, template extraction,
 * matching, image conversion and on-device storage. FPCapture scans a finger, extracts and
 * optionally trims an ISO template, and then either stores the plain results or packages one or
 * two templates into encrypted PID data. It packages as XML through PBSAUA or as protobuf through
 * EncryptionModule. Callers set the context, find and init the device, and set the options
 * (timeout, encryption, certificate, timestamp, output type, 2FA, attempt) before calling
 * FPCapture, then read the results through the getters. Templates from earlier 2FA attempts stay
 * in fields across calls until clearData resets them.
 */
package com.Pelderex.Component.FP.CommonAPI;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.util.Base64;

import com.Pelderex.Component.FP.Global.PrecisionLogger;
import com.Pelderex.authapi.PBSAUA;
import com.Pelderex.authapi.appcode.common.OutputDataType;
import com.Pelderex.authapi.appcode.data.DeviceCollectedAuthData;
import com.Pelderex.authapi.appcode.piddata.BioMetricType;
import com.Pelderex.authapi.appcode.piddata.BiometricPosition;
import com.Pelderex.protobuf.authapi.EncryptionModule;
import com.crossmatch.bc.qualityandwsqcompress.NfiqAndWsqCompression;

import java.util.ArrayList;
import java.util.List;

public class BiometricComponent
{	
	/**
	 * Comes from getInstance in the constructor. After each scan FPCapture reads the raw image,
	 * size, template, quality and serial number back from this object.
	 */
	private PrecisionWrapperSDK precisiongeneralsdk=null;
	/**
	 * Filled by the private setters only after a successful capture. getRawImageData returns this
	 * field, but getImageHeight and getImageWidth return the height and width fields instead.
	 */
	private byte[] byRawImageData=null;
	private int iImageHeight=-1;
	private int iImageWidth=-1;
	private String strISOTemplate=null;
	/**
	 * Encryption outputs copied from PBSAUA or EncryptionModule on success. A failed or
	 * unencrypted capture leaves the values from the last successful one in place.
	 */
	private  String PIDData=null;
	private  String HMacData=null;
	private String SessionKey=null;
	private  String TimeStamp=null;
	private String CertExpiryDate=null;
	private String SerialNumber=null;
	private byte[] uidaiCert=null;
	private Bitmap bitmapImage=null;
	private String ISOImage=null;
	private byte[] wsqImage=null;
	/**
	 * Copied into imagequality through setImageQuality on the unencrypted path. imagequality is
	 * what getImageQuality returns.
	 */
	private int ImageQuality;
	private OutputDataType outputdatatype;
	private boolean is2FArequired;
	private BiometricPosition FPosition;
	/**
	 * 0 or 1 means the first finger, 2 to 4 mean later fingers, and anything above 4 is rejected
	 * in FPCapture.
	 */
	private int captureAttempt;
	private byte[] isoTemplate;
	/**
	 * These persist across FPCapture calls so that a later attempt can be compared with earlier
	 * fingers. Only clearData resets them.
	 */
	private byte[] isoTemplateAttempt1=null;
	private byte[] isoTemplateAttempt2=null;
	private byte[] isoTemplateAttempt3=null;
	private byte[] isoTemplateAttempt4=null;
	/**
	 * Hold the last scan's size and raw image. They are set back to -1 and null when extraction or
	 * trimming fails.
	 */
	private int height,width;
	private byte[] raw;
	
	DeviceCollectedAuthData.BiometricData bmData1;
	DeviceCollectedAuthData.BiometricData bmData2;
		   
	UsbDevice device=null;
	
	PBSAUA objPbsaua=null;
	
	byte[] authCertificate=null;
	
	/**
	 * Static, so setting it through any instance changes the timeout for every instance.
	 */
	public static int captureTimeOut;
		
	private boolean isUIDAIEncryptionRequired=false;
	
	byte[] LiveTemplate=null;
	
	/**
	 * Passed to the EncryptionModule constructor in FormProtobuffData.
	 */
	Context mContext;
	private EncryptionModule ObjEncryptionModule;
	
	int imagequality=-1;
	
	private int NFIQ=-1;
	private int logstatus=-1;
    /**
     * The default of -1 skips trimming. Any value of 0 or more sends the template through
     * ReduceMinutiae with that count.
     */
    private int templateTrimingCount=-1;
    
	public BiometricComponent()
	{
		precisiongeneralsdk=PrecisionWrapperSDK.getInstance();
	}

	public void SetApplicationContext(Context context)
	{
		precisiongeneralsdk.SetApplicationContext(context);
	}
	
	public void FindConnectedDevice()
	{
		precisiongeneralsdk.FindConnectedDevice(); 
	}
	
	/**
	 * The level is also kept in logstatus for the PrecisionLogger write made when trimming fails.
	 */
	public void EnableLog(int status)
	{
		logstatus=status;
		precisiongeneralsdk.EnableLog(status);
	}
	
	public int getTemplateTrimingCount() {
		return templateTrimingCount;
	}

	public void setTemplateTrimingCount(int templateTrimingCount) {
		this.templateTrimingCount = templateTrimingCount;
	}
	
	public int initDevice()
	{
		return precisiongeneralsdk.InitScanner();
	}
	
	public int FPCapture()
	{
		// Cleared first so that getISOTemplate returns null, not the previous finger, when this
		// capture fails early.
		raw=null;
		isoTemplate=null;
        int FPCaptureStatus=-1;
        
		try
		{
			List<DeviceCollectedAuthData.BiometricData> bioDataList=new ArrayList<DeviceCollectedAuthData.BiometricData>() ;
									
			// The wrapper receives the shared static timeout and keeps the scanned image
			// internally.
			FPCaptureStatus=precisiongeneralsdk.FPCapture(captureTimeOut);
				
			String timestamp=null;
				
			// This check runs after the scan, so a missing timestamp still costs one scan before
			// the error is returned.
			if(isUIDAIEncryptionRequired)
			{
				timestamp=this.getTimeStamp();
					
				if(timestamp==null || timestamp.isEmpty())
				{				
					return PrecisionCommonAPIErrorCodes.PB_ERRORCODE_INVALID_TIMESTAMP;
				}
			}
				
			if(FPCaptureStatus == PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SUCCESS )
			{
				raw=precisiongeneralsdk.getRawimage();
									
				height=precisiongeneralsdk.getImageheight();
				width=precisiongeneralsdk.getImagewidth();
					
				// On success the wrapper keeps the extracted template, which getIsoTemplate reads
				// below.
				int status=precisiongeneralsdk.ExtractISOTemplate(raw,height,width);
					
				if(status!=PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SUCCESS)
				{
					raw=null;
					height=-1;
					width=-1;
						
					return PrecisionCommonAPIErrorCodes.PB_ERRORCODE_EXTRACTION_FAILED;
				}
				else
				{
					// A count of 0 still runs the reduction. A null result from ReduceMinutiae is
					// reported as an extraction failure with the image cleared.
					if (templateTrimingCount>=0)
					{
					  byte[] outputtemplate=new ReduceMinutiae().ReduceMinutiaeCount(precisiongeneralsdk.getIsoTemplate(), templateTrimingCount);
					  if(outputtemplate==null)
					  {
					     PrecisionLogger.Write("Biometric Component=>Problem in minutia Reduction:", logstatus);
					     raw=null;
						 height=-1;
						 width=-1;
					     return PrecisionCommonAPIErrorCodes.PB_ERRORCODE_EXTRACTION_FAILED;
					  }
					  isoTemplate=outputtemplate;
					}
					else
					{
					  isoTemplate=precisiongeneralsdk.getIsoTemplate();
					}
					
					ImageQuality=precisiongeneralsdk.getImagequality();
					NFIQ=precisiongeneralsdk.getNFIQ();
					
					// The bitmap is built with width before height, matching RawToBitmap's
					// parameter order.
					setBitmapImage(precisiongeneralsdk.RawToBitmap(raw,width,height));
					
					bitmapImage=getBitmapImage();

					
					// The certificate must be present before any encrypted packaging, so a missing
					// one fails before the 2FA checks.
					if(isUIDAIEncryptionRequired())
					{
						authCertificate=getUidaiCert();
							
						if(authCertificate==null)
						{
						    return PrecisionCommonAPIErrorCodes.PB_ERRORCODE_UIDAI_CERTIFICATE_EMPTY;
						}
					}
							
					if(isUIDAIEncryptionRequired)
					{			
						if(is2FArequired)
						{
							// Values above 4 are rejected before any template is stored in an
							// attempt slot.
							if(captureAttempt>4)
							{
								return PrecisionCommonAPIErrorCodes.PB_ERRORCODE_INVALID_CAPTURE_ATTEMPT;
							}	
								
							// A first finger is stored in slot 1 for later duplicate checks and
							// packaged alone, with no second template.
							if(captureAttempt==0 || captureAttempt==1 )
							{
								isoTemplateAttempt1=isoTemplate;
									
								if(getOutputdatatype()==OutputDataType.XML)
								{	
									bioDataList.clear();
									bmData1 =new DeviceCollectedAuthData.BiometricData(BiometricPosition.UNKNOWN, BioMetricType.FMR, Base64.encodeToString(isoTemplateAttempt1, Base64.NO_WRAP));
									bioDataList.add(bmData1);
									// The XML path returns FormXMLData's code directly. The
									// protobuf path assigns to FPCaptureStatus and falls through
									// to the final return.
									return FormXMLData(bioDataList,raw,width,height,timestamp);
								}
								else
								{
									FPCaptureStatus=FormProtobuffData(isoTemplate,null,raw,width,height,timestamp);
								}
							}
							else if(captureAttempt==2)	//2nd Finger
							{					
								// A second finger needs a stored first finger; without it the
								// attempt is reported as invalid.
								if(isoTemplateAttempt1!=null)
								{	
									isoTemplateAttempt2=isoTemplate;

									// A Comparison result of 1 is taken to mean the same finger
									// was scanned again.
									int result=Comparison(isoTemplateAttempt2, isoTemplateAttempt1);
									if(result==1)
									{
								      return PrecisionCommonAPIErrorCodes.PB_ERRORCODE_FINGER_ALREADY_GIVEN;
									}
									else
									{	
										if(getOutputdatatype()==OutputDataType.XML)
										{
											bioDataList.clear();
											bmData1 =new DeviceCollectedAuthData.BiometricData(BiometricPosition.UNKNOWN, BioMetricType.FMR, Base64.encodeToString(isoTemplateAttempt2, Base64.NO_WRAP));
											// The list order is the new finger first, then the
											// earlier one. The protobuf call below keeps the same
											// order.
											bmData2 =new DeviceCollectedAuthData.BiometricData(BiometricPosition.UNKNOWN, BioMetricType.FMR, Base64.encodeToString(isoTemplateAttempt1, Base64.NO_WRAP));
												
											bioDataList.add(bmData1);
											bioDataList.add(bmData2);
										    return FormXMLData(bioDataList,raw,width,height,timestamp);		
										}
										else
										{
										   FPCaptureStatus=FormProtobuffData(isoTemplateAttempt2,isoTemplateAttempt1,raw,width,height,timestamp);
										}
									}
								}
								else
								{
								   return PrecisionCommonAPIErrorCodes.PB_ERRORCODE_INVALID_CAPTURE_ATTEMPT;
								}
							}
							else if(captureAttempt==3)	//3rd finger
							{						
								// The third finger is checked against both earlier fingers. The ||
								// skips the second comparison when the first already matched.
								if(isoTemplateAttempt2!=null && isoTemplateAttempt1!=null)
								{
									isoTemplateAttempt3=isoTemplate;
										
									int resultcom1=Comparison(isoTemplateAttempt3, isoTemplateAttempt1);
									
									if(resultcom1==1 || Comparison(isoTemplateAttempt3, isoTemplateAttempt2) ==1)
									{
								      return PrecisionCommonAPIErrorCodes.PB_ERRORCODE_FINGER_ALREADY_GIVEN;
									}
									else
									{	
										if(getOutputdatatype()==OutputDataType.XML)
										{
											bioDataList.clear();
											// Only the current and the previous finger are
											// packaged; slot 1 is used for the duplicate check but
											// not sent.
											bmData1 =new DeviceCollectedAuthData.BiometricData(BiometricPosition.UNKNOWN, BioMetricType.FMR, Base64.encodeToString(isoTemplateAttempt3, Base64.NO_WRAP));
											bmData2 =new DeviceCollectedAuthData.BiometricData(BiometricPosition.UNKNOWN, BioMetricType.FMR, Base64.encodeToString(isoTemplateAttempt2, Base64.NO_WRAP));
												
											bioDataList.add(bmData1);
											bioDataList.add(bmData2);
										    return FormXMLData(bioDataList,raw,width,height,timestamp);		
										}
										else
										{
										   FPCaptureStatus=FormProtobuffData(isoTemplateAttempt3,isoTemplateAttempt2,raw,width,height,timestamp);
										}
									}
								}
								else
								{
								   return PrecisionCommonAPIErrorCodes.PB_ERRORCODE_INVALID_CAPTURE_ATTEMPT;
								}
							}
							else if(captureAttempt==4)	//4th Finger
							{					
								if(isoTemplateAttempt3!=null && isoTemplateAttempt2!=null && isoTemplateAttempt3!=null )
								{
									isoTemplateAttempt4=isoTemplate;

									// The fourth finger is compared against each of the three
									// stored templates, stopping at the first match.
									if(Comparison(isoTemplateAttempt4, isoTemplateAttempt1)==1 || Comparison(isoTemplateAttempt4, isoTemplateAttempt2)==1 || Comparison(isoTemplateAttempt4, isoTemplateAttempt3)==1)
									{
								      return PrecisionCommonAPIErrorCodes.PB_ERRORCODE_FINGER_ALREADY_GIVEN;
									}
									else
									{	
										if(getOutputdatatype()==OutputDataType.XML)
										{
											bioDataList.clear();
											bmData1 =new DeviceCollectedAuthData.BiometricData(BiometricPosition.UNKNOWN, BioMetricType.FMR, Base64.encodeToString(isoTemplateAttempt4, Base64.NO_WRAP));
											bmData2 =new DeviceCollectedAuthData.BiometricData(BiometricPosition.UNKNOWN, BioMetricType.FMR, Base64.encodeToString(isoTemplateAttempt3, Base64.NO_WRAP));
											bioDataList.add(bmData1);
											bioDataList.add(bmData2);
										    return FormXMLData(bioDataList,raw,width,height,timestamp);		
										}
										else
										{
										   FPCaptureStatus=FormProtobuffData(isoTemplateAttempt4,isoTemplateAttempt3,raw,width,height,timestamp);
										}
									}							
								}
								else
								{
								   return PrecisionCommonAPIErrorCodes.PB_ERRORCODE_INVALID_CAPTURE_ATTEMPT;
								}
							}
						}
						else
						{
							// Encryption without 2FA packages only the current template and
							// ignores captureAttempt and the stored slots.
							if(getOutputdatatype()==OutputDataType.XML)
							{
								bioDataList.clear();
								bmData1 =new DeviceCollectedAuthData.BiometricData(BiometricPosition.UNKNOWN, BioMetricType.FMR, Base64.encodeToString(isoTemplate, Base64.NO_WRAP));
								bioDataList.add(bmData1);
							    return FormXMLData(bioDataList,raw,width,height,timestamp);		
							}
							else
							{
							   FPCaptureStatus=FormProtobuffData(isoTemplate,null,raw,width,height,timestamp);
							}
						}
					}
					else	//Capture without encryption
					{
						// The plain path stores the image, the Base64 template, the serial number
						// and the quality. PID, HMAC and session fields are not touched.
						setRawImageData(raw);
						setImageWidth(width);
						setImageHeight(height);
						setISOTemplate(Base64.encodeToString(isoTemplate, Base64.NO_WRAP));
						
						setSerialNumber(precisiongeneralsdk.getSerialnumber());
						setImageQuality(ImageQuality);
						setNFIQ(NFIQ);

						FPCaptureStatus=PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SUCCESS;
					}
				}
			}			
		}
		catch (Exception e)
		{
			// This writes with level 1 regardless of logstatus. The method then returns whatever
			// FPCaptureStatus last held, which can be the scanner's own status if the exception
			// came later.
			PrecisionLogger.Write("Biometric Component=>Fingerprint Capture=>Exception occured:"+e.getMessage(), 1);			
		}
		
		return FPCaptureStatus;			
	}
	
	private void setNFIQ(int nfiq) {
		NFIQ=nfiq;
	}

	public String getProperitaryTemplate()
	{
		return precisiongeneralsdk.getProperitaryTemplate();
	}
	
	public String getReaddata()
	{
		return precisiongeneralsdk.getReaddata();
	}
	
	public byte[] getRawImageData()
	{
		return byRawImageData;
	}
	
	/**
	 * Returns the last scanned height, which is -1 after a failed extraction.
	 */
	public int getImageHeight()
	{
		return height;
	}
	
	public int getImageWidth()
	{
		return width;
	}
	
	public int ExtractISOTemplate(byte[] byImageTemplate, int iHeight,int iWidth)
	{
		return precisiongeneralsdk.ExtractISOTemplate(byImageTemplate, iHeight ,iWidth);
	}
	
	/**
	 * Returns the wrapper's string form of its last extracted template. getISOTemplate below
	 * returns the bytes FPCapture kept after any trimming.
	 */
	public String getISOtemplate()
	{
		return precisiongeneralsdk.getIsotemplate();
	}
	
	public byte[] getISOTemplate()
	{
		return isoTemplate;
	}
		
	/**
	 * Reads the wrapper's current NFIQ directly, not the NFIQ field saved by FPCapture.
	 */
	public int getNFIQ()
	{
		return precisiongeneralsdk.getNFIQ();
	}

	public Bitmap RawToBitmap(byte[] byImageData, int iImageWidth,int iImageHeight)
	{
		return precisiongeneralsdk.RawToBitmap(byImageData,iImageWidth,iImageHeight);
	}
	
	public int UnInitDevice()
	{
		return precisiongeneralsdk.UnInitScanner();
	}
		
	/**
	 * FPCapture treats a return of 1 as a match between the two templates.
	 */
	public int Comparison(byte[] Template1, byte[] Template2)
	{		
		return precisiongeneralsdk.Comparison(Template1,Template2);
	}
	
	public byte[] getWsqImage() 
	{
		return wsqImage;
	}
	
	public byte[] getIsowsqfirimage()
	{
		return precisiongeneralsdk.getIsowsqfirimage();	
	}
	
	public byte[] getIsojpegfirimage()
	{		
		return precisiongeneralsdk.getIsojpegfirimage();		
	}

	public byte[] getJpegimage()
	{
		return precisiongeneralsdk.getJpegimage();	
	}
	
	public int ConvertRawToJpegISOImage(byte[] rawimage,int imagewidth,int imageheight,int okaymessagecode)
	{
		return precisiongeneralsdk.ConvertRawToJpegISOImage(rawimage,imagewidth,imageheight,okaymessagecode);			
	}
	
	public int ConvertRawToJpeg(byte[] rawimage,int imagewidth,int imageheight,int okaymessagecode)
	{
		return precisiongeneralsdk.ConvertRawToJpeg(rawimage,imagewidth,imageheight,okaymessagecode);			
	}
	
	public int DeleteAllDeviceStorage()
	{
		return precisiongeneralsdk.DeleteAllDeviceStorage();
	}
	
	public int DeleteFromDeviceStorage(int recordnumber)
	{
		return precisiongeneralsdk.DeleteFromDeviceStorage(recordnumber);
	}
	
	public int WriteToDeviceStorage(int recordnumber, String textdata)
	{
	    return precisiongeneralsdk.WriteToDeviceStorage(recordnumber,textdata);				
	}
	
	public int ReadFromDeviceStorage(int recordnumber)
	{
		return precisiongeneralsdk.ReadFromDeviceStorage(recordnumber);					
	}
	
	public boolean isDeviceStorageAvailable()
	{
		return precisiongeneralsdk.isDeviceStorageAvailable();					
	}

	public int CalibrateDevice()
	{
		return precisiongeneralsdk.CalibrateDevice();
	}
	
	public int ExtractProperitaryTemplate(byte[] byImageTemplate, int iHeight,int iWidth)
	{
		return precisiongeneralsdk.ExtractProperitaryTemplate(byImageTemplate,iHeight,iWidth);
	}
	
	/**
	 * Builds a PBSAUA request from the template list and the stored certificate, then generates
	 * PID data for the given timestamp. Success is judged only by getEncpidData being non-null,
	 * after which every encryption output and image result is copied into the fields. Any
	 * exception maps to PB_ERRORCODE_EXCEPTION. The finally block drops the PBSAUA object on every
	 * path, so each call builds a new one.
	 */
	private  int FormXMLData(List<DeviceCollectedAuthData.BiometricData> bioDataList, byte[] byImageData, int imageWidth,int imageHeight, String TimeStamp)
	{
		int iResult;
		
		try
		{
			objPbsaua=new PBSAUA("", null, null, bioDataList,authCertificate);

			objPbsaua.genPid(TimeStamp);
		
			if(objPbsaua.getEncpidData()!=null)
			{
				setPIDData(objPbsaua.getEncpidData());
				
				setHMacData(objPbsaua.getHmac());
												
				setSessionKey(objPbsaua.getSessionKey());
			
				setTimeStamp(objPbsaua.getTimeStamp());
							
				setCertExpiryDate(objPbsaua.getCertExpiry());					
				
				setRawImageData(byImageData);
				setImageWidth(imageWidth);
				setImageHeight(imageHeight);
				// The stored template is always the current capture's isoTemplate, whichever
				// templates were placed in the list.
				setISOTemplate(Base64.encodeToString(isoTemplate, Base64.NO_WRAP));
				setSerialNumber(precisiongeneralsdk.getSerialnumber());
				setNFIQ(precisiongeneralsdk.getImagequality());	
				setBitmapImage(this.RawToBitmap(byImageData, imageWidth, imageHeight));
				
				iResult=PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SUCCESS;					
			}
			else
			{			
				iResult=PrecisionCommonAPIErrorCodes.PB_ERRORCODE_ENCRYPTION_FAILED;				
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			
			iResult=PrecisionCommonAPIErrorCodes.PB_ERRORCODE_EXCEPTION;					
		}
		finally
		{
			objPbsaua=null;
		}
		
		return iResult;
	}
	
	/**
	 * Creates a new EncryptionModule per call and passes each template as a Base64 string with its
	 * string length. For example, a 300-byte template becomes a 400-character string, so the size
	 * passed is 400. A non-zero FormBioTag result is mapped to PB_ERRORCODE_ENCRYPTION_FAILED. On
	 * success the same outputs are copied as in FormXMLData.
	 */
	private int FormProtobuffData(byte[] fingerPrintImageTemplate, byte[] fingerPrintImageTemplate2nd, byte[] byImageData, int imageWidth,int imageHeight,String TimeStamp)
	{
					
		int iResult=PrecisionCommonAPIErrorCodes.PB_ERRORCODE_FAILED;
				
		try
		{
			ObjEncryptionModule=new EncryptionModule(mContext);

			// Both templates must be non-null for the two-finger form; otherwise only the first
			// template is sent and the second size is 0.
			if(fingerPrintImageTemplate!=null && fingerPrintImageTemplate2nd!=null )
			{
				String FMerTemplate1=Base64.encodeToString(fingerPrintImageTemplate, Base64.NO_WRAP);
				int TemplateSize1=FMerTemplate1.length();
				
				String FMrTemplate2=Base64.encodeToString(fingerPrintImageTemplate2nd, Base64.NO_WRAP);
				int TemplateSize2=FMrTemplate2.length();
				iResult=ObjEncryptionModule.FormBioTag(FMerTemplate1,TemplateSize1, FMrTemplate2,TemplateSize2, null,null, null, authCertificate, TimeStamp);
			}
			else
			{
				String FMerTemplate1=Base64.encodeToString(fingerPrintImageTemplate, Base64.NO_WRAP);
				int TemplateSize1=FMerTemplate1.length();
				iResult=ObjEncryptionModule.FormBioTag(FMerTemplate1,TemplateSize1, null,0, null,null, null, authCertificate, TimeStamp);
			}

			if(iResult==PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SUCCESS)
			{
				setPIDData(ObjEncryptionModule.getPidData());
				setHMacData(ObjEncryptionModule.getHmacData());
				setSessionKey(ObjEncryptionModule.getEncSessionId()); 
				setTimeStamp(ObjEncryptionModule.getTimeStamp());
				setCertExpiryDate(ObjEncryptionModule.getCertificateExpireDate());				
				setRawImageData(byImageData);
				setImageWidth(imageWidth);
				setImageHeight(imageHeight);
				setISOTemplate(Base64.encodeToString(isoTemplate, Base64.NO_WRAP));
				setSerialNumber(precisiongeneralsdk.getSerialnumber());
				setNFIQ(precisiongeneralsdk.getImagequality());	
				setBitmapImage(this.RawToBitmap(byImageData, imageWidth, imageHeight));
				
				iResult=PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SUCCESS;
			}
			else
			{			
				iResult=PrecisionCommonAPIErrorCodes.PB_ERRORCODE_ENCRYPTION_FAILED;
			}			
		}
		catch(Exception e)
		{
			// Returns iResult as last assigned: PB_ERRORCODE_FAILED if the exception came before
			// FormBioTag returned.
			return iResult;
		}
		finally
		{
			ObjEncryptionModule=null;
		}
		return iResult;		
	} 

	/**
	 * Hands the bytes to NfiqAndWsqCompression for a WSQ-compressed ISO image. Any exception
	 * during construction or compression yields null.
	 */
	private byte[] generatewsqISOimage(byte[] String)
	{
		byte[] outputwsq=null;
		
		try 
        {
			NfiqAndWsqCompression ObjNfiqAndWsqCompression =new NfiqAndWsqCompression();
			
			outputwsq=ObjNfiqAndWsqCompression.GetWSQCompressedISOImage(String);
		} 
        catch (Exception e) 
        {
        	outputwsq=null;
		}
		return outputwsq;
	}
	
	/**
	 * Decodes the Base64 string and drops its first 46 bytes. For example, 100 decoded bytes give
	 * a 54-byte array copied from offset 46. Input that is not valid Base64, or that decodes to
	 * fewer than 46 bytes, throws inside the try and returns null.
	 */
	private byte[] generateWSQImage(String strISOTemplate)
	{
		byte[] decodedTemplate=null;
		byte[] outputTemplate=null;
		
		try 
		{
			decodedTemplate=Base64.decode(strISOTemplate, Base64.NO_WRAP);
			
			outputTemplate =new byte[decodedTemplate.length-46];
			
			System.arraycopy(decodedTemplate, 46, outputTemplate, 0,( decodedTemplate.length-46));
		} 
		catch (Exception e) 
		{
			return null;
		}
		return outputTemplate;
	}
		
	private void setPIDData(String PIDData)
	{
		this.PIDData=PIDData;
	}
	
	public String getPIDData()
	{
		return this.PIDData;
	}
	
	private void setHMacData(String HMacData)
	{
		this.HMacData=HMacData;
	}
	
	public String getHMacData()
	{
		return this.HMacData;
	}
	
	private void setSessionKey(String SessionKey)
	{
		this.SessionKey=SessionKey;
	}
	
	public String getSessionKey()
	{
		return this.SessionKey;
	}
	
	/**
	 * Also an input: with encryption on, FPCapture needs it set and non-empty before each call. A
	 * successful encryption then overwrites it with the timestamp the encryptor reports.
	 */
	public void setTimeStamp(String TimeStamp)
	{
		this.TimeStamp=TimeStamp;
	}
	
	public String getTimeStamp()
	{
		return this.TimeStamp;		
	}
	
	private void setCertExpiryDate(String certExpiryDate)
	{
		this.CertExpiryDate=certExpiryDate;
	}
	
	public String getCertExpiryDate()
	{
		return this.CertExpiryDate;
	}
	
	private void setSerialNumber(String serialnumber)
	{
		this.SerialNumber=serialnumber;
	}
	
	public String getSerialNumber()
	{
		return this.SerialNumber;		
	}
	
	public void setUidaiCert(byte[] uidaiCert) 
	{
		this.uidaiCert = uidaiCert;
	}

	/**
	 * Writes imagequality, the field getImageQuality returns, not the ImageQuality field FPCapture
	 * fills from the SDK.
	 */
	public void setImageQuality(int imageQuality) 
	{
		this.imagequality = imageQuality;
	}

	public int getImageQuality() 
	{
		return imagequality;
	}

	public void setBitmapImage(Bitmap bitmapImage) 
	{
		this.bitmapImage = bitmapImage;
	}
	
	public Bitmap getBitmapImage() 
	{
		return bitmapImage;
	}

	public void setOutputdatatype(OutputDataType outputdatatype) 
	{
		this.outputdatatype = outputdatatype;
	}

	private void setRawImageData(byte[] byRawImageData)
	{
		this.byRawImageData=byRawImageData;
	}
	
	private void setImageHeight(int iImageHeight)
	{
		this.iImageHeight=iImageHeight;
	}
	
	private void setImageWidth(int iImageWidth)
	{
		this.iImageWidth=iImageWidth;
	}
		
	private void setISOTemplate(String strISOTemplate)
	{
		this.strISOTemplate=strISOTemplate;
	}
	
	public OutputDataType getOutputdatatype()
	{
		return outputdatatype;
	}

	/**
	 * When false, FPCapture skips the timestamp, certificate and 2FA logic and stores plain
	 * results.
	 */
	public void setUIDAIEncryptionRequired(boolean isUIDAIEncryptionRequired) 
	{
		this.isUIDAIEncryptionRequired = isUIDAIEncryptionRequired;
	}
	
	public byte[] getUidaiCert()
	{
		return uidaiCert;
	}
	
	public boolean isUIDAIEncryptionRequired()
	{
		return isUIDAIEncryptionRequired;
	}
	
	public void setCaptureTimeOut(int timeOut)
	{
		captureTimeOut = timeOut;
	}
	
	/**
	 * Only consulted when encryption is required.
	 */
	public void set2FA(boolean is2FA) 
	{
		this.is2FArequired = is2FA;
	}
	
	/**
	 * Must be set before each FPCapture in a 2FA sequence, since the value is not advanced
	 * automatically.
	 */
	public void setCaptureAttempt(int captureattempt) 
	{
		this.captureAttempt = captureattempt;
	}
		
	/**
	 * Starts a new 2FA sequence by emptying every template slot. The image, quality and encryption
	 * outputs are kept.
	 */
	public void clearData()
	{
		isoTemplate=null;
	    isoTemplateAttempt1=null;
	    isoTemplateAttempt2=null;
	    isoTemplateAttempt3=null;
	    isoTemplateAttempt4=null;
	}
	
	private static final String ACTION_USB_PERMISSION =
		    "com.Pelderex.Component.FP.BiomSDK.USB_PERMISSION";
	
	/**
	 * Static, so the USB device and manager are shared by all instances.
	 */
	public static UsbDevice mDevice;
	public static UsbManager mManager;
	
}
