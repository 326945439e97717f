/*
 * Drives a USB fingerprint scanner through an OTG_KEY handle and the FPComponent and
 * ImageProcessing libraries. The caller sets the Context, then calls InitiateScanner, which finds
 * a device by vendor and product id, asks for USB permission, opens the handle and checks the
 * password and user serial. CaptureFingerprint then polls for frames while a TimerThread watches
 * the clock. The two threads talk through static flags, and an accepted frame is turned into an
 * FMR template and an NFIQ score. The getters return whatever the last capture left behind, and
 * UnInitiateScanner closes the handle and clears every flag so discovery can run again.
 */
package com.Pelderex.Component.FP.CommonAPI;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;

import com.Pelderex.Component.FP.Global.PrecisionLogger;
import com.Pelderex.FPComponent.ImageProcessing;
import com.minerex.FPComponent;
import com.example.sdk.OTG_KEY;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

public class PrecisionPB510 extends FingerprintCapture{


	Context context;
	private int enablelog;
	private String ENV_PATH =Environment.getExternalStorageDirectory().toString();
	private int DeviceType=0;
	private String DeviceMake="Precision";
	private String DeviceModel="PB510";
	/**
	 * Handle value handed to CloseCard when the scanner is reset.
	 */
	private int mhkey=0;
	private String SN="";
	private String telecom="TELECO";
	private String serialnumber="";
	String userSerial;

	/**
	 * Created eagerly when the class loads and handed out by getInstance; the static flags below
	 * are shared by this instance and by the TimerThread it starts.
	 */
	private static PrecisionPB510 PB510instance = new PrecisionPB510();
	private static OTG_KEY msyUsbKey;
	/**
	 * Action carried by the broadcast PendingIntent passed to requestPermission, so the permission
	 * answer arrives as a broadcast with this action.
	 */
	private static final String ACTION_USB_PERMISSION = "com.synochip.demo.OTG_DEMO";
	/**
	 * Becomes true only at the end of a fully successful InitiateScanner; most public calls check
	 * it and return an error code while it is false.
	 */
	private static boolean bIsDeviceAlreadyInitialized=false;
	private static boolean bdeviceStatus=false;
	private static boolean bDevicePermission=false;
	/**
	 * bTimeOut, bStopcapture, bAutoCapturedCompleted and bExtractionfailed are each read in both
	 * the capture loop and TimerThread's loop; setting any of them ends the timer's wait.
	 */
	private static boolean bTimeOut = false;
	private static boolean bStopcapture = false;
	private static boolean bAutoCapturedCompleted = false;
	private static boolean bExtractionfailed = false;
	/**
	 * One byte per pixel, so a frame is 256 * 360 = 92160 bytes; every image buffer in the class
	 * is sized from these two values.
	 */
	private  static int IMAGE_X = 256;
	private  static int IMAGE_Y = 360;
	/**
	 * Passed as the address argument to every PS call on the OTG_KEY handle.
	 */
	private static final int DEV_ADDR = -1;
	/**
	 * Milliseconds, because TimerThread compares it with a difference of System.currentTimeMillis
	 * values.
	 */
	private static long timeout=0;
	private byte[] byRawimage;
	private byte[] byFmrTemplate;
	private byte[] fmrTemplate;
	private int height,width;

	private int imageQuality;
	private String LiveB64Template ;
	private String DBB64Template ;

	private byte[] byFIRTemplate;
	private byte[] byISOImage;
	private int deviceId;

	private int nfiqvalue;
	private int IMAGE_DEPTH = 8;	//in bits
	private int IMAGE_RES = 500;	//in dpi
	private int ImageQuality = 0;
	// buffer for a single image
	byte[] fingerBuf = new byte[IMAGE_X * IMAGE_Y];
	private byte[] isoTemplate = null;

    /**
     * These four limits are passed unchanged to ImageProcessing.IsFPImage for each frame.
     */
    private static final double PB_C_SUM_MIN_THRESHOLD = 80.0;
    private static final double PB_C_SUM_MAX_THRESHOLD = 180.0;
    private static final double PB_C_R_SUM_MIN_THRESHOLD = 0.2;
    private static final double PB_C_R_SUM_MAX_THRESHOLD = 0.6;

     /**
      * When IsFPImage returns this score, the frame just read is kept; any other non-negative
      * score makes CaptureFingerprint fetch the image with GetRawImage(score).
      */
     public static final int PB_CURRENT_IMAGE = 5;

    private byte[] liveTemplate = null;
	public UsbManager mUsbManager;
	public PendingIntent mPermissionIntent;
	public UsbDevice mDevice;
	/**
	 * Does FMR extraction, NFIQ scoring and template comparison for this class.
	 */
	FPComponent obj = new FPComponent();
	int resultscore = -1;

	public String sr;






	protected static PrecisionPB510 getInstance(){

		return PB510instance;
	}
	void SetApplicationContext(Context context){
		this.context=context;
	}
	void EnableLog(int enablelog){
		this.enablelog=enablelog;
	}
	/**
	 * The first call on a scanner that lacks permission only fires the permission request and
	 * returns PB_ERRORCODE_SCANNER_PERMISSION_NOT_GRANTED, so callers retry once the user has
	 * answered. After success, later calls return ALREADY_INITIALIZED until UnInitiateScanner
	 * resets the flag.
	 */
	int InitiateScanner(){
		int iResult;
		long seconds_start = 0;

		try{
			seconds_start = System.currentTimeMillis();
			if(bIsDeviceAlreadyInitialized == false){
				checkScanner(true);
				if (!bdeviceStatus) {
					iResult =PrecisionCommonAPIErrorCodes.PB_ERRORCODE_NO_SCANNER_FOUND;

				}else
				{
					if(bDevicePermission==true){
						msyUsbKey = null;
						msyUsbKey = new OTG_KEY(mUsbManager, mDevice);
						int[] hKeyHdl = new int[1];
						if(msyUsbKey.UsbOpen()==0){
						mhkey=hKeyHdl[0];
						// A non-zero result from the password check stops initialization before
						// the user serial is read.
						if(msyUsbKey.PSword()!=0){
							iResult=PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SCANNER_INITILIZATION_FAILED;
						}else{
						
						userSerial =readUserSerial();
						// A user serial that starts with the telecom prefix marks an incompatible
						// unit, and the flag stays false.
						if(!userSerial.startsWith(telecom))
						{
							iResult=PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SUCCESS;
							bIsDeviceAlreadyInitialized=true;
						}
						else{
							iResult=PrecisionCommonAPIErrorCodes.PB_ERRORCODE_DEVICE_NOT_COMPATIBLE;
							bIsDeviceAlreadyInitialized=false;
							UnInitiateScanner();
						}
							}
					  }else{
						  iResult = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SCANNER_INITILIZATION_FAILED;
						PrecisionLogger.Write("PB510Scanner=>InitScanner=>can not open device",enablelog);
					  }
				}
					else{
						iResult = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SCANNER_PERMISSION_NOT_GRANTED;
					PrecisionLogger.Write("PB510Scanner=>InitScanner=>Device has no permission",enablelog);
				}
				}
			}else{
				iResult=PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SCANNER_ALREADY_INITIALIZED;
			}
			seconds_start=System.currentTimeMillis() ;
		}catch (Exception excep) {
			PrecisionLogger.Write("PB510Scanner=>InitScanner=>Exception occured:" + excep.getMessage().toString(), 1);
			iResult=PrecisionCommonAPIErrorCodes.PB_ERRORCODE_EXCEPTION;
		} 
		return iResult;

	}

	/**
	 * synopsis step1: check scanner by vid and pid step2: check scanner
	 * permission
	 */
	private void checkScanner(boolean bPerm) {
		try{
			UsbDevice tmpDev = null;
			mUsbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
			for (UsbDevice device : mUsbManager.getDeviceList().values()) {
		
				
				if ((8457 == device.getVendorId() && 30264 == device.getProductId()) ||
						(11576 == device.getVendorId() && 2000 == device.getProductId())) {
					tmpDev = device;
					bdeviceStatus = true;
					break;
				}
			}

			if (tmpDev == null) {

				return;
			}
			mDevice = tmpDev;
			if (bPerm) {
				if (!mUsbManager.hasPermission(mDevice)) {
					mPermissionIntent = PendingIntent.getBroadcast(context, 0, new Intent(ACTION_USB_PERMISSION), 0);
					mUsbManager.requestPermission(mDevice, mPermissionIntent);
					bDevicePermission = false;
				} else {
					bDevicePermission = true;
				}
			}
	}
	catch(Exception e)
	{
		PrecisionLogger.Write("PB510Scanner=>checkscanner=> Exception occured :"+e.getMessage().toString(),enablelog);
	}
	}
	/**
	 * Reads the serial with getSerialNo and answers SUCCESS or
	 * PB_ERRORCODE_READ_FROM_SCANNER_FAILED; an exception, such as from substring on a short
	 * serial, gives PB_ERRORCODE_EXCEPTION.
	 */
	private int checkSerialNumberComapablity(int iMaxserialnumber){
		int iResult=PrecisionCommonAPIErrorCodes.PB_ERRORCODE_FAILED;
		try{		
        	getSerialNo(0);
			
			if(SN!=null)
			{
				if((SN.length()>0)&&(SN.substring(0, 7).equalsIgnoreCase(telecom))){	
					iResult=PrecisionCommonAPIErrorCodes.PB_ERRORCODE_READ_FROM_SCANNER_FAILED;
				}
			}
			// This block sets the result for every non-null SN: one of the listed serials gives
			// READ_FROM_SCANNER_FAILED, and any other value gives SUCCESS. A null SN, from a
			// failed read in getSerialNo, counts as SUCCESS.
			if(SN!=null){
				
				if((SN.length()>0)&&(SN.equalsIgnoreCase("ZR072020160712083806")||SN.equalsIgnoreCase("ZR036720160712092721") || 
						SN.equalsIgnoreCase("ZR036220160712091832") || SN.equalsIgnoreCase("ZR068020160712101547")||
						SN.equalsIgnoreCase("ZR040020160712095106") || SN.equalsIgnoreCase("ZR036820160712095141")||
						SN.equalsIgnoreCase("ZR074920160712104837") || SN.equalsIgnoreCase("ZR039720160712094102")||
						SN.equalsIgnoreCase("ZR078120160712095359") || SN.equalsIgnoreCase("ZR036920160712092833")||
						SN.equalsIgnoreCase("ZR065620160712082509") || SN.equalsIgnoreCase("ZR072120160712083925"))){	
					iResult=PrecisionCommonAPIErrorCodes.PB_ERRORCODE_READ_FROM_SCANNER_FAILED;
					
				}
				else{
					iResult=PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SUCCESS;
				}
			}else{
				iResult=PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SUCCESS;
			}
					
			
		}catch(Exception exception){
			iResult=PrecisionCommonAPIErrorCodes.PB_ERRORCODE_EXCEPTION;
			PrecisionLogger.Write("Exception occured in checkSerialNumberComapablity:"+ exception.getMessage().toString(),1);
		}
		return iResult;
	}
	
	
	
	/**
	 * Returns "" when there is no open handle and null when either read on the newer path fails.
	 * Otherwise it returns the 20 bytes decoded as UTF-8, which are also kept in SN.
	 */
	public String getSerialNo(int idx)
	{
		int result=1;
		SN="";
		try {
			if (msyUsbKey == null) {
				return SN;
			}
			byte[] batch = new byte[4];
			result = msyUsbKey.PSReadFlashPage(DEV_ADDR, batch);

			// Builds the batch number from the ASCII digits at bytes 0, 2 and 3; byte 1 is
			// skipped. For example "1?25" gives 100*1 + 10*2 + 5 = 125, which takes the newer
			// path.
			int batchNo = 100 * (batch[0] - 0x30) +
					10 * (batch[2] - 0x30) + (batch[3] - 0x30);
			byte[] pUID = new byte[20];
			// Batches below 120 read the 20-byte serial in one call; later batches join an 8-byte
			// PCBA id and a 12-byte UID into the same 20 bytes.
			if(batchNo < 120){
				result = msyUsbKey.PSGetSN(DEV_ADDR,1, pUID);
			}
			else{
				byte[] pcba = new byte[8];
				byte[] Uid = new byte[12];

				result = msyUsbKey.PSPcbaGetSN(DEV_ADDR, pcba);
				if (result != 0) {
					return null;
				}
				result = msyUsbKey.PSGetSN(DEV_ADDR, 0, Uid);
				if (result != 0) {
					return null;
				}
				System.arraycopy(pcba, 0,  pUID, 0, 8);
				System.arraycopy(Uid, 0,  pUID, 8, 12);			}

			try {

				SN = new String(pUID,"UTF-8");
				
				
				PrecisionLogger.Write(""+SN, enablelog);
				return SN;
			} catch (UnsupportedEncodingException e) {
				PrecisionLogger.Write("Exception in getSerialNumber:"+e.getMessage().toString(),1);
			}

			
		} catch (Exception e) {
			
			PrecisionLogger.Write("Exception in getSerialNumber:"+e.getMessage().toString(),1);
		}
		return SN;
	}
	/**
	 * Only tears down when initialization completed; otherwise it returns SCANNER_NOT_INITIALIZED
	 * and leaves everything as it is.
	 */
	int UnInitiateScanner(){

		int iResult;
		long seconds_start = 0;

		try {
			seconds_start = System.currentTimeMillis();
			if (bIsDeviceAlreadyInitialized == true) {
				iResult = ResetScannerFunctionalities();

			}
			else{
				iResult= PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SCANNER_NOT_INITIALIZED;
				PrecisionLogger.Write("Scanner=>DeInitScanner=>Device not Initialized yet",enablelog);
			}
			seconds_start = System.currentTimeMillis();



		}
		catch(Exception e)
		{
			iResult= PrecisionCommonAPIErrorCodes.PB_ERRORCODE_EXCEPTION;
			PrecisionLogger.Write("Scanner=>DeInitScanner=>Exception occured:"+e.getMessage().toString(),1);
		}
		return iResult;
	}

	/**
	 * @Synopsis
	 * Close device handle and release handle .
	 */
	private int ResetScannerFunctionalities()
	{
		int iResult = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_FAILED;
		try
		{
			if(msyUsbKey!=null)
			{
				msyUsbKey.CloseCard(mhkey);
				msyUsbKey=null;
			}
			if(mUsbManager != null)
				mUsbManager = null;
			if (mDevice != null)
				mDevice = null;
			if(byRawimage!=null)
                byRawimage = null;

			if(byFmrTemplate!=null)
                byFmrTemplate = null;

			bIsDeviceAlreadyInitialized = false;
			bDevicePermission = false;
			bExtractionfailed = false;
			bAutoCapturedCompleted = false;
			bTimeOut = false;
			bStopcapture = false;
			bdeviceStatus=false;
			iResult = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SUCCESS;

		}
		catch(Exception e )
		{
			iResult =PrecisionCommonAPIErrorCodes.PB_ERRORCODE_EXCEPTION;
			PrecisionLogger.Write("Scanner=>ResetScannerFunctionalities=>Exception occured:"+e.getMessage().toString(),1);


		}
		return iResult;
	}
	/**
	 * Needs a successful InitiateScanner first; without it the null handle throws inside the loop
	 * and the method returns PB_ERRORCODE_EXCEPTION. The timer starts before polling, so the
	 * timeout also covers frames that IsFPImage rejects, which are simply polled again.
	 */
	int CaptureFingerprint(int iTimeout){

		int iResult=-1;
		final ImageProcessing objProc=new ImageProcessing();
		timeout=iTimeout;
		long seconds_start=0;
		TimerThread objTimerThread = new TimerThread();

		try{

			// A failed image read or extraction in an earlier capture must not end this capture's
			// timer at once.
			bExtractionfailed = false;
			objTimerThread.start();
			seconds_start = System.currentTimeMillis();

			// Polls until a frame is accepted or the capture is stopped, times out or loses the
			// device; a failed read breaks out directly.
			while(isDeviceConnected() && !bStopcapture && !bTimeOut && !bAutoCapturedCompleted){
				iResult = msyUsbKey.PSGetImage(DEV_ADDR);

				 // Read results 0 and 2 are both treated as success by this loop.
				 if((iResult == 0) || (iResult == 2)) 
				{
					 fingerBuf = null;
			                fingerBuf = new byte[IMAGE_X*IMAGE_Y];
					iResult = msyUsbKey.PSUpImage(DEV_ADDR, fingerBuf);

					if((iResult == 0) || (iResult == 2))
					{
						byRawimage = new byte[IMAGE_X*IMAGE_Y];
                        System.arraycopy(fingerBuf, 0, byRawimage, 0, IMAGE_X*IMAGE_Y);
						

						// A new processing context is made for every uploaded frame and deleted
						// after scoring.
						objProc.CreateFPComponentContext();

						seconds_start = System.currentTimeMillis();

						resultscore = objProc.IsFPImage(byRawimage, IMAGE_X, IMAGE_Y, PB_C_SUM_MIN_THRESHOLD, PB_C_R_SUM_MIN_THRESHOLD, PB_C_SUM_MAX_THRESHOLD, PB_C_R_SUM_MAX_THRESHOLD);

						seconds_start = System.currentTimeMillis();

							
						System.out.println("Result Score:" + resultscore);

						if (resultscore >= 0) 
						{
							// Setting this ends the poll loop and also ends TimerThread's wait, so
							// the timeout cannot fire during extraction.
							bAutoCapturedCompleted = true;

							imageQuality=objProc.GetImageQuality(resultscore);
							

							if (resultscore == PB_CURRENT_IMAGE) 
							{
								if (byRawimage != null) {

									break;
								}

							} else {
								byRawimage = objProc.GetRawImage(resultscore);

							}
						}

						objProc.DeleteFPComponentContext();

					}else
					{
						iResult = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_IMAGE_CAPTURE_FAILED;
						// Ends TimerThread's wait, as a failed extraction does.
						bExtractionfailed=true;
						break;
					}

				}else
				{
					iResult = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_IMAGE_CAPTURE_FAILED;
					bExtractionfailed=true;
					break;
				}

					
			}

			// Extraction runs only for an accepted frame, and width and height are recorded only
			// here. A null template leaves PB_ERRORCODE_EXTRACTION_FAILED as the result.
			if (bAutoCapturedCompleted) 
			{
				seconds_start = System.currentTimeMillis();

				if (byRawimage != null) {
					byte[] imageTemplate = new byte[IMAGE_X * IMAGE_Y];
					System.arraycopy(byRawimage, 0, imageTemplate, 0, IMAGE_X * IMAGE_Y);

					byte[] imageTemplate1 = new byte[IMAGE_X * IMAGE_Y];
					System.arraycopy(byRawimage, 0, imageTemplate1, 0, IMAGE_X * IMAGE_Y);
					height=IMAGE_Y;
					width=IMAGE_X;
					byFmrTemplate = null;
					byFmrTemplate = obj.ExtractFMR(imageTemplate1, width, height, 0);

					if (byFmrTemplate != null) {
						nfiqvalue=obj.NFIQQuality();
						Log.w("PB510 ","Nfiq: "+nfiqvalue);
						RawToBitMap(byRawimage, IMAGE_X, IMAGE_Y);

						iResult = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SUCCESS;
					}else
					{
						iResult = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_EXTRACTION_FAILED;
						PrecisionLogger.Write("PB510Scanner=>CaptureFingerprint=>Extraction failed",enablelog);
						bExtractionfailed=true;
						
					}


				}
				bAutoCapturedCompleted = false;
				seconds_start = System.currentTimeMillis();

			}

			// A timeout takes priority. Otherwise a lost device gives NO_SCANNER_FOUND and a stop
			// gives SUCCESS. If none of these hold, the result from the capture or extraction
			// steps above is returned unchanged.
			if (bTimeOut) 
			{
				PrecisionLogger.Write("PB510Scanner=>CaptureFingerprint=> time out occurs",enablelog);
				iResult = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_FINGERPRINT_IMAGE_CAPTURE_TIMEOUT;
				bTimeOut = false;
			}
			else
			{
				if(!isDeviceConnected())
				{
					PrecisionLogger.Write("PB510Scanner=>CaptureFingerprint=> scanner not connected",enablelog);
					iResult=PrecisionCommonAPIErrorCodes.PB_ERRORCODE_NO_SCANNER_FOUND;
					
				}
				else if(bStopcapture)
				{
					PrecisionLogger.Write("FPCapture=>FPCaptureThread=>StopCaptureInvoked",enablelog);
					iResult=PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SUCCESS;
					bStopcapture=false;
				}
			}

			seconds_start = System.currentTimeMillis();
		}catch(Exception e)
		{
			PrecisionLogger.Write("PB510Scanner=>CaptureFingerprint=>Exception:"+e.getMessage().toString(),enablelog);
			iResult=PrecisionCommonAPIErrorCodes.PB_ERRORCODE_EXCEPTION;
		}
		finally
		{
			// Clears the completion flag on every exit, including exceptions, so the next
			// capture's loop is not skipped.
			bAutoCapturedCompleted=false;
		}
		return iResult;
	}


	/**
	 * Expands each gray byte into an opaque RGBA pixel with R = G = B = gray and alpha 0xFF, the
	 * layout copyPixelsFromBuffer expects for ARGB_8888. A 256 x 360 frame becomes 92160 * 4 =
	 * 368640 bytes.
	 */
	private Bitmap RawToBitMap(byte[] m_img_data, int m_width, int m_height) {
		if(m_img_data == null)
			return null;

		Bitmap bitmap;
		byte[] img = new byte[m_img_data.length*4];
		for (int i = 0; i < m_img_data.length; i++) {
			img[i*4] = m_img_data[i];
			img[i*4 + 1] = m_img_data[i];
			img[i*4 + 2] = m_img_data[i];
			img[i*4 + 3] = (byte)0xFF;
		}
		bitmap = Bitmap.createBitmap(m_width, m_height, Bitmap.Config.ARGB_8888);
		bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(img));

		return bitmap;

	}

	/**
	 * Sets the timeout flag when a capture runs longer than the timeout.
	 */
	class TimerThread extends Thread
	{
		public void run()
		{ 
		long seconds_start=0;
		try
		{

			seconds_start = System.currentTimeMillis();

			while (!bStopcapture && !bAutoCapturedCompleted && isDeviceConnected() && !bExtractionfailed)
			{
				if ( (System.currentTimeMillis() -seconds_start) > timeout)
				{

					bTimeOut = true;
					break;
				}
			}

			if (bTimeOut) {

				PrecisionLogger.Write("PB510Scanner=>TimerThread=>TimeOut occurs : timeout:"+timeout,enablelog);

			}
			else if(bAutoCapturedCompleted)
			{
				PrecisionLogger.Write("PB510Scanner=>TimerThread=>Auto capture completed",enablelog);
			}else if(bStopcapture)
			{
				PrecisionLogger.Write("PB510Scanner=>TimerThread=>Stop Capture Called",enablelog);
			}
		}
		catch(Exception e)
		{
			PrecisionLogger.Write("PB510Scanner=>TimerThread=>Exception :"+e.getMessage().toString(),enablelog);
		}

		}
	}

	/**
	 * Only raises the flag, and the capture loop and timer notice it at their next check. If no
	 * capture is running, the flag stays up until a later CaptureFingerprint sees it and returns
	 * SUCCESS at once, or until a reset clears it.
	 */
	int StopCapture()
	{
		
		int iResult=-1;
		try
		{
			if(bIsDeviceAlreadyInitialized==true){
			bStopcapture=true;
			iResult=PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SUCCESS;
			}
			else
			{
				iResult =PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SCANNER_NOT_INITIALIZED;
			}
		}
		catch(Exception e)
		{
			PrecisionLogger.Write("PB510,StopCapture fn end"+e.getMessage().toString(),enablelog);
			iResult=PrecisionCommonAPIErrorCodes.PB_ERRORCODE_EXCEPTION;
		}

		return iResult;
	}
	/**
	 * The result depends only on whether the last capture left an FMR template; the template
	 * itself is read with getISOTemplate.
	 */
	int ExtractISOTemplate(byte[] iptemplate,int size,int opcode)
	{
		int iresult=-1;
		if(byFmrTemplate != null)
		{
			iresult=PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SUCCESS;
		}
		else
		{
			iresult=PrecisionCommonAPIErrorCodes.PB_ERRORCODE_FAILED;
		}
		return iresult;
	}
	int ExtractProperitaryTemplate(byte[] iptemplate,int size,int opcode){

		return PrecisionCommonAPIErrorCodes.PB_ERRORCODE_INVALID_METHOD;
	}
	/**
	 * Both templates are Base64-encoded without line breaks before LSFPComparison. Any result
	 * other than COMPARISON_SUCCESS is reported as COMPARISON_FAILED.
	 */
	int FingerprintComparison(byte[] temp1,byte[] temp2){
		int result=-1;
		try
		{
			if(bIsDeviceAlreadyInitialized==true){
			LiveB64Template = new String(Base64.encodeToString(temp1, Base64.NO_WRAP));
			DBB64Template = new String(Base64.encodeToString(temp2, Base64.NO_WRAP));
			result = obj.LSFPComparison(LiveB64Template, DBB64Template);
			if (result == PrecisionCommonAPIErrorCodes.PB_ERRORCODE_COMPARISON_SUCCESS) {
				PrecisionLogger.Write("PB510,Fingerprint Comparison,Comparison success result:"+result, enablelog);
				return PrecisionCommonAPIErrorCodes.PB_ERRORCODE_COMPARISON_SUCCESS;
			} else {
				PrecisionLogger.Write("PB510,Fingerprint Comparison,Comparison Failed result:"+result, enablelog);
				return PrecisionCommonAPIErrorCodes.PB_ERRORCODE_COMPARISON_FAILED;
			}
			}
			else{
				PrecisionLogger.Write("PB510,Fingerprint Comparison,No Scanner Found", enablelog);
				return PrecisionCommonAPIErrorCodes.PB_ERRORCODE_NO_SCANNER_FOUND;
			}
		}catch(Exception e)

		{
			PrecisionLogger.Write("PB510,Fingerprint Comparison,Exception in Fingerprintcapture:"+e.getMessage(),1);
			return PrecisionCommonAPIErrorCodes.PB_ERRORCODE_EXCEPTION;
		}

	}
	int CalibrateDevice(){
		return PrecisionCommonAPIErrorCodes.PB_ERRORCODE_INVALID_METHOD;
	}
	/**
	 * Lists the attached USB devices again on every call, using the same vendor/product pairs as
	 * checkScanner. The local variable shadows the static bdeviceStatus, so this method never
	 * changes the shared flag. It returns false after an exception.
	 */
	boolean isDeviceConnected()
	{
		boolean bdeviceStatus= false;
		try
		{
			UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
            UsbDevice tmpDev = null;
            for (UsbDevice device : usbManager.getDeviceList().values())
            {
				if ((8457 == device.getVendorId() && 30264 == device.getProductId()) || 
						(11576 == device.getVendorId() && 2000 == device.getProductId())) {
                    tmpDev = device;
                    bdeviceStatus = true;
                    break;
                }
            }

            if (tmpDev == null) {
                return false;
            }else{
                return true;
            }
			
		}
		catch(Exception e)
		{
			PrecisionLogger.Write("PB510Scanner=>isDeviceConnected=> Exception :"+e.getMessage().toString(),enablelog);
		}
		return bdeviceStatus;
	}

	/**
	 * Reads 32 bytes of user serial and decodes them as UTF-8. Without a handle it returns the
	 * last stored value, which is null before any read.
	 */
	public String readUserSerial() {
		if (msyUsbKey != null) {
			byte[] rand = new byte[32];
			msyUsbKey.PSReadUserSN(DEV_ADDR,(byte)0, rand);
			System.arraycopy(rand,0, rand,0,32);
			try {
				userSerial = new String(rand,"UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return userSerial;
	}
	/**
	 * The storage methods down to getReadData report no storage: fixed error codes, false or null,
	 * whatever the arguments.
	 */
	int ReadFromDeviceStorage(int Strorageindex)
	{
		return PrecisionCommonAPIErrorCodes.PB_ERRORCODE_NO_SCANNER_FOUND;
	}
	int WriteToDeviceStorage(int Strorageindex,String data)
	{
		return PrecisionCommonAPIErrorCodes.PB_ERRORCODE_NO_SCANNER_FOUND;
	}
	int DeleteFromDevice(int Strorageindex){
		return PrecisionCommonAPIErrorCodes.PB_ERRORCODE_NO_SCANNER_FOUND;
	}
	int DeleteAllFromDevice(){
		return PrecisionCommonAPIErrorCodes.PB_ERRORCODE_NO_SCANNER_FOUND;
	}
	boolean isDeviceStorageAvailable(){
		return false;
	}
	String getReadData(){
		return null;
	}
	/**
	 * Returns null before initialization. Otherwise it returns getSerialNo's result, which may be
	 * "" or null, and caches it in serialnumber.
	 */
	String getSerialNumber(){
		try{
			
			
			if(bIsDeviceAlreadyInitialized ==false)
				return null;

			serialnumber =getSerialNo(0);
			
			

		}
        catch(Exception e){
            PrecisionLogger.Write("getserialnumber,Exception in getSerialnumber from device",1);

        }
		return serialnumber;
	}
	/**
	 * These getters return the values left by the last accepted capture; width and height stay 0
	 * until one succeeds.
	 */
	int getImageQuality(){
		return imageQuality;
	}
	byte[] getRawImage(){
		return byRawimage;

	}
	int getImageWidth(){
		return width;
	}
	int getImageHeight(){
		return height;
	}



	byte[] getISOTemplate(){
		return byFmrTemplate;
	}
	byte[] getProprietoryTemplate(){

		return null;

	}
	int getNFIQ()
	{
		return nfiqvalue;
	}
	int GetDeviceType(){


		if(bIsDeviceAlreadyInitialized==true){
			return DeviceType;
		}
		else{
			return PrecisionCommonAPIErrorCodes.PB_ERRORCODE_NO_SCANNER_FOUND;
		}

	}

	String GetDeviceMake(){


		if(bIsDeviceAlreadyInitialized==true){
			return DeviceMake;
		}
		else{
			return "";
		}

	}
	String GetDeviceModel(){

		if(bIsDeviceAlreadyInitialized==true){
			return DeviceModel;
		}
		else{
			return "";
		}

	}
	/**
	 * Takes the product id of the last device the USB map yields, whichever device that is. With
	 * no devices attached, the earlier deviceId is returned.
	 */
	int GetAttachedDeviceID(){

		if(bIsDeviceAlreadyInitialized==true){
			mUsbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
			for (UsbDevice device : mUsbManager.getDeviceList().values())
			{
					 deviceId=device.getProductId();
			}

			return deviceId;
		}
		else{
			return PrecisionCommonAPIErrorCodes.PB_ERRORCODE_NO_SCANNER_FOUND;
		}
	}
	/**
	 * Works like GetAttachedDeviceID but reads the vendor id, and shares the deviceId field with
	 * it.
	 */
	int GetAttachedDeviceVendorID(){

		if(bIsDeviceAlreadyInitialized==true){
			mUsbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
			for (UsbDevice device : mUsbManager.getDeviceList().values())
			{
				 deviceId=device.getVendorId();
			}

			return deviceId;
		}
		else{
			return PrecisionCommonAPIErrorCodes.PB_ERRORCODE_NO_SCANNER_FOUND;
		}
	}
}
