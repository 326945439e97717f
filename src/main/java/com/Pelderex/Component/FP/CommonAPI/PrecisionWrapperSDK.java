/*
 * Puts three fingerprint-scanner backends (EIKONTouch500, G2010 and PrecisionPB510) behind one
 * shared object, so callers use a single set of methods whatever device is plugged in.
 * FindConnectedDevice scans the USB device list, matches vendor and product IDs, sets the public
 * static flags and takes the matching backend singleton. Device methods then test the flags in a
 * fixed order and pass the call to that backend. Results such as the captured image, the Base64
 * templates, the read data and the serial number are copied into instance fields, and the plain
 * getters return the latest ones. The expected order is SetApplicationContext,
 * FindConnectedDevice, InitScanner, then capture and extraction, and UnInitScanner last, which
 * clears the flags. The JPEG and ISO-record conversions work on a raw buffer of one gray byte per
 * pixel and never touch the device.
 */
package com.Pelderex.Component.FP.CommonAPI;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.util.Base64;

import com.Pelderex.Component.FIR.FIRInputData;
import com.Pelderex.Component.FIR.FormFIR;
import com.Pelderex.Component.FIR.GeneralData;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * This is the single class for completed precision operation.This class is generic class for all scanner services
 * Here singleton concept is used
 */

public class PrecisionWrapperSDK {
	/**
	 * Created eagerly when the class loads. The constructor is private, so getInstance hands every
	 * caller this same object, and they all share its cached results and backend handles.
	 */
	private static PrecisionWrapperSDK precisiongeneralsdk = new PrecisionWrapperSDK();

	/**
	 * Backend handles. Each one is assigned only by FindConnectedDevice when its device matches,
	 * and is null until then. Once set, a handle is kept, but it is only used while its own
	 * connection flag is true.
	 */
	private EIKONTouch500 eikonTouch;
	private G2010 PB2010;
	private PrecisionPB510 objPB510;

	/**
	 * Stored with Base64 NO_WRAP by ExtractISOTemplate, and cleared there on any non-success path.
	 */
	private String isotemplate = null;
	/**
	 * Filled the same way by ExtractProperitaryTemplate, and cleared on each of its non-success
	 * paths.
	 */
	private String properitaryTemplate = null;
	/**
	 * Set by ReadFromDeviceStorage on success and cleared on a backend failure.
	 */
	private String readdata = null;
	/**
	 * Read from the backend by InitScanner on success, and cleared on any result other than
	 * success or ALREADY_INITIALIZED.
	 */
	private String serialnumber = null;
	/**
	 * rawimage, imagewidth and imageheight are replaced together, and only after FPCapture
	 * succeeds. The -1 sizes mean no capture has succeeded yet in this process.
	 */
	private byte[] rawimage = null;
	private int imagewidth = -1;
	private int imageheight = -1;

	private byte[] wsqimage = null;
	private byte[] isowsqfirimage = null;
	/**
	 * Holds the compressed bytes from the last successful ConvertRawToJpeg.
	 */
	private byte[] jpegimage = null;
	/**
	 * Holds the record bytes from FormFIR.getFIRData after ConvertRawToJpegISOImage, or null when
	 * that call produced none.
	 */
	private byte[] isojpegfirimage = null;

	private UsbManager usbmanager = null;
	private UsbDevice usbdevice = null;

	/**
	 * Stays null until SetApplicationContext runs. With a null context, FindConnectedDevice fails
	 * inside its try and reports no scanner.
	 */
	private Context context = null;

	// product ID and vendor ID setting and connection checking for EIKONTOUCH
	// 500 device
	public static int EIKONTouch500ProductID = 0x2016;
	public static int EIKONTouch500VendorID = 0x147E;

	// product ID and vendor ID setting and connection checking for
	// PB510-2010 device
	public static int PB510_G2010_VID = 0x2D38;
	public static int PB510_G2010_PID = 0x07DA;

	// product ID and vendor ID setting and connection checking for
	// PB510 scanner devices
	public static int PB510ScannerProductId1 = 0x2011;
	public static int PB510ScannerVendorId1 = 0x2012;
	public static int PB510ScannerProductId2 = 0x7638;
	public static int PB510ScannerVendorId2 = 0x2109;
	/**
	 * This pair shares its vendor value with PB510_G2010_VID and differs only in product ID. That
	 * is why every match below compares both IDs and never the vendor alone.
	 */
	public static int PB510ScannerProductId3 = 0x07D0;
	public static int PB510ScannerVendorId3 = 0x2D38;

	// boolean variable to check device connection
	public static boolean isEIKONTOUCH500Connected = false;
	public static boolean isPB510_2010connected = false;
	public static boolean isPB510ScannerConnected = false;
	/**
	 * Set to true together with exactly one device flag. The flags are public, static and mutable,
	 * so all code in the process sees and can change them. The methods test EIKON first, then
	 * G2010, then PB510, so that order decides which backend runs if more than one flag is ever
	 * true.
	 */
	public static boolean isScannerConnected = false;

	/**
	 * Private, so getInstance is the only way to reach the object.
	 */
	private PrecisionWrapperSDK() {
	}

	public static PrecisionWrapperSDK getInstance() {
		return precisiongeneralsdk;
	}
	
	/**
	 * Must be called before FindConnectedDevice, which needs the context to get USB_SERVICE.
	 * InitScanner also hands this context to the selected backend on every call, so a new context
	 * takes effect at the next init.
	 */
	public void SetApplicationContext(Context context)
	{
		this.context = context;
	}

	/**
	 * Needs SetApplicationContext first. With a null context, getSystemService throws, and the
	 * catch clears all flags. Only the first matching device in the USB list is used, because each
	 * match breaks the loop. The flags are cleared before the scan and set to true only for the
	 * matched device.
	 */
	public void FindConnectedDevice() {

		try {

			// Clearing first means a rescan after the scanner is unplugged reports nothing,
			// instead of keeping the flags from an earlier scan.
			isScannerConnected = false;
			isEIKONTOUCH500Connected = false;
			isPB510_2010connected = false;
			isPB510ScannerConnected = false;

			usbmanager = (UsbManager) context.getSystemService(Context.USB_SERVICE);

			Collection<UsbDevice> usbDevices = usbmanager.getDeviceList().values();
			for (UsbDevice device : usbDevices) {
				// Overwritten for each device examined. After the loop it holds the matched
				// device, or the last listed one if nothing matched. An empty list leaves its
				// earlier value.
				usbdevice = device;
				int vendorId = usbdevice.getVendorId();
				int productId = usbdevice.getProductId();

				// Each check needs both IDs to match. The first device that fits any pair wins,
				// because every branch breaks out of the loop.
				if (productId == EIKONTouch500ProductID && vendorId == EIKONTouch500VendorID) {
					isScannerConnected = true;
					isEIKONTOUCH500Connected = true;

					eikonTouch = EIKONTouch500.getInstance();

					break;

				} else if (productId == PB510_G2010_PID && vendorId == PB510_G2010_VID) {
					isScannerConnected = true;
					isPB510_2010connected = true;

					PB2010 = G2010.getInstance();

					break;
				} else if (productId == PB510ScannerProductId1 && vendorId == PB510ScannerVendorId1) {
					isScannerConnected = true;
					isPB510ScannerConnected = true;
					objPB510 = PrecisionPB510.getInstance();

					break;

				} else if (productId == PB510ScannerProductId2 && vendorId == PB510ScannerVendorId2) {
					isScannerConnected = true;
					isPB510ScannerConnected = true;
					objPB510 = PrecisionPB510.getInstance();

					break;

				} else if (productId == PB510ScannerProductId3 && vendorId == PB510ScannerVendorId3) {
					isScannerConnected = true;
					isPB510ScannerConnected = true;
					objPB510 = PrecisionPB510.getInstance();

					break;

				}
			}

		} catch (Exception e) {
			isScannerConnected = false;
			isEIKONTOUCH500Connected = false;
			isPB510_2010connected = false;
			isPB510ScannerConnected = false;
		}
	}
	
	/**
	 * Passes the level to the connected backend. It does nothing when no device flag is set, and
	 * it swallows backend exceptions, so the caller gets no sign of success or failure.
	 */
	public void EnableLog(int level) {
		try {
			if (isEIKONTOUCH500Connected) {
				eikonTouch.EnableLog(level);
			} else if (isPB510_2010connected) {
				PB2010.EnableLog(level);
			} else if (isPB510ScannerConnected) {
				objPB510.EnableLog(level);
			}
		} catch (Exception e) {

		}
	}

	// This function is used to initiate scanner service.
	public int InitScanner() {
		// Every path below overwrites this value, so -1 is never returned. An unset flag gives
		// NO_SCANNER_FOUND, and an exception gives EXCEPTION.
		int errorcode = -1;
		try {
			if (isScannerConnected) {

				if (isEIKONTOUCH500Connected) {
					eikonTouch.SetApplicationContext(context);

					errorcode = eikonTouch.InitiateScanner();

					// On success the serial number is read fresh. On ALREADY_INITIALIZED the EIKON
					// and G2010 branches keep the cached serial, while the PB510 branch below
					// reads it again. Any other code clears it.
					if (errorcode == PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SUCCESS) {
						serialnumber = eikonTouch.getSerialNumber();
					} else if(errorcode == PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SCANNER_ALREADY_INITIALIZED){
						// keep the serial number read earlier
					}
					else
						serialnumber = null;

				} else if (isPB510_2010connected) {
					PB2010.SetApplicationContext(context);

					errorcode = PB2010.InitiateScanner();
					if (errorcode == PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SUCCESS) {
						serialnumber = PB2010.getSerialNumber();
					}else if(errorcode == PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SCANNER_ALREADY_INITIALIZED){
						// keep the serial number read earlier
					}
					else
						serialnumber = null;

				} else if (isPB510ScannerConnected) {
					objPB510.SetApplicationContext(context);

					errorcode = objPB510.InitiateScanner();
					if (errorcode == PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SUCCESS
							|| errorcode == PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SCANNER_ALREADY_INITIALIZED) {

						serialnumber = objPB510.getSerialNumber();

					}
					else
						serialnumber = null;

				} else {
					errorcode = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_NO_SCANNER_FOUND;
				}
			} else {
				errorcode = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_NO_SCANNER_FOUND;
			}
		} catch (Exception e) {
			// The serial number keeps whatever value it had before the exception.
			errorcode = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_EXCEPTION;
		}

		return errorcode;
	}

	// This function is used to UNinitiate scanner service.
	public int UnInitScanner() {

		// Stays -1 when no device flag is set or when the backend throws, because neither the
		// outer check nor the catch assigns a code.
		int errorcode = -1;

		try {
			if (isScannerConnected) {

				if (isEIKONTOUCH500Connected) {
					errorcode = eikonTouch.UnInitiateScanner();

				} else if (isPB510_2010connected) {

					errorcode = PB2010.UnInitiateScanner();

				} else if (isPB510ScannerConnected) {

					errorcode = objPB510.UnInitiateScanner();

				}
			}

		} catch (Exception e) {
		} finally {

			// Runs even when the backend call fails or throws. After this, device methods return
			// NO_SCANNER_FOUND (StopCapture returns -1) until FindConnectedDevice runs again.
			isScannerConnected = false;
			isEIKONTOUCH500Connected = false;
			isPB510_2010connected = false;
			isPB510ScannerConnected = false;

		}
		return errorcode;
	}

	// This function is used to capture fingerprint
	public int FPCapture(int enableQualityCheck) {
		// Passes enableQualityCheck to the backend unchanged. A backend failure code is returned
		// as is.
		int errorcode = -1;

		try {
			if (isScannerConnected) {
				if (isEIKONTOUCH500Connected) {
					
					errorcode = eikonTouch.CaptureFingerprint(enableQualityCheck);
					
					// Image and sizes are copied only on success. After a failed capture the
					// getters still return the previous image, so callers must check the return
					// code before using them.
					if (errorcode == PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SUCCESS) {
						
						// Height and width come from the same backend right after the image, so
						// getRawimage, getImageheight and getImagewidth describe one capture.
						rawimage = eikonTouch.getRawImage();
						imageheight = eikonTouch.getImageHeight();
						imagewidth = eikonTouch.getImageWidth();
						
					} 

				} else if (isPB510_2010connected) {

					errorcode = PB2010.CaptureFingerprint(enableQualityCheck);
					
					if (errorcode == PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SUCCESS) {

						rawimage = PB2010.getRawImage();
						imageheight = PB2010.getImageHeight();
						imagewidth = PB2010.getImageWidth();
						
					}
					

				} else if (isPB510ScannerConnected) {

					errorcode = objPB510.CaptureFingerprint(enableQualityCheck);
					
					if (errorcode == PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SUCCESS) {

						rawimage = objPB510.getRawImage();
						imageheight = objPB510.getImageHeight();
						imagewidth = objPB510.getImageWidth();
						
					}

				} else {
					errorcode = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_NO_SCANNER_FOUND;
				}

				
			} else {
				errorcode = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_NO_SCANNER_FOUND;
			}

		} catch (Exception e) {

			errorcode = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_EXCEPTION;
		}

		return errorcode;
	}

	// This function is used to stop fingerprint capture
	public int StopCapture() {
		// Unlike most methods, this returns -1 rather than NO_SCANNER_FOUND when no scanner is
		// flagged, because nothing in the not-connected path assigns a code.
		int errorcode = -1;

		try {
			if (isScannerConnected) {
				if (isEIKONTOUCH500Connected) {
					errorcode = eikonTouch.StopCapture();

				} else if (isPB510_2010connected) {
					errorcode = PB2010.StopCapture();

				} else if (isPB510ScannerConnected) {
					errorcode = objPB510.StopCapture();

				}

			}

		} catch (Exception e) {
			errorcode = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_EXCEPTION;
		}

		return errorcode;
	}

	// This function is used to extract ISO template
	public int ExtractISOTemplate(byte[] wImage, int wImageWd, int wImageHt) {
		// Any backend failure code is replaced by EXTRACTION_FAILED, so callers see one code for
		// every extraction failure. On success the template is kept as a Base64 string for
		// getIsotemplate. getIsoTemplate instead asks the backend for the raw bytes on each call.
		int errorcode = -1;

		try {
			if (isScannerConnected) {

				if (isEIKONTOUCH500Connected) {
					errorcode = eikonTouch.ExtractISOTemplate(wImage, wImageWd, wImageHt);

					if (errorcode == PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SUCCESS) {

						byte[] temp = eikonTouch.getISOTemplate();
						// NO_WRAP keeps the encoded template on a single line with no inserted
						// line breaks, so it can be sent or stored as one string.
						isotemplate = Base64.encodeToString(temp, Base64.NO_WRAP);

					} else {
						isotemplate = null;
						errorcode = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_EXTRACTION_FAILED;
					}

				} else if (isPB510_2010connected) {

					errorcode = PB2010.ExtractISOTemplate(wImage, wImageWd, wImageHt);

					if (errorcode == PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SUCCESS) {
						byte[] temp = PB2010.getISOTemplate();
						isotemplate = Base64.encodeToString(temp, Base64.NO_WRAP);

					} else {
						isotemplate = null;
						errorcode = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_EXTRACTION_FAILED;
					}

				} else if (isPB510ScannerConnected) {

					errorcode = objPB510.ExtractISOTemplate(wImage, wImageWd, wImageHt);

					if (errorcode == PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SUCCESS) {

						byte[] temp = objPB510.getISOTemplate();
						isotemplate = Base64.encodeToString(temp, Base64.NO_WRAP);

					} else {
						isotemplate = null;
						errorcode = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_EXTRACTION_FAILED;
					}

				} else {

					errorcode = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_NO_SCANNER_FOUND;
					isotemplate = null;
				}

			} else {

				errorcode = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_NO_SCANNER_FOUND;
				isotemplate = null;
			}
		} catch (Exception e) {
			errorcode = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_EXCEPTION;
			isotemplate = null;
		}

		return errorcode;
	}

	// This function is used to extract properitary template
	public int ExtractProperitaryTemplate(byte[] wImage, int wImageWd, int wImageHt) {

		// Unlike ExtractISOTemplate, the backend's own failure code is returned unchanged. The
		// cached proprietary template is cleared on every path that does not succeed, including
		// exceptions.
		int errorcode = -1;

		try {
			if (isScannerConnected) {

				if (isEIKONTOUCH500Connected) {
					errorcode = eikonTouch.ExtractProperitaryTemplate(wImage, wImageWd, wImageHt);

					if (errorcode == PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SUCCESS) {

						byte[] temp = eikonTouch.getProprietoryTemplate();
						properitaryTemplate = Base64.encodeToString(temp, Base64.NO_WRAP);

					} else {
						properitaryTemplate = null;
					}

				} else if (isPB510_2010connected) {

					errorcode = PB2010.ExtractProperitaryTemplate(wImage, wImageWd, wImageHt);

					if (errorcode == PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SUCCESS) {

						byte[] temp = PB2010.getProprietoryTemplate();
						properitaryTemplate = Base64.encodeToString(temp, Base64.NO_WRAP);

					} else {
						properitaryTemplate = null;
					}

				} else if (isPB510ScannerConnected) {

					errorcode = objPB510.ExtractProperitaryTemplate(wImage, wImageWd, wImageHt);

					if (errorcode == PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SUCCESS) {
						byte[] temp = objPB510.getProprietoryTemplate();
						properitaryTemplate = Base64.encodeToString(temp, Base64.NO_WRAP);

					} else {
						properitaryTemplate = null;
					}

				} else {

					errorcode = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_NO_SCANNER_FOUND;
					properitaryTemplate = null;
				}

			} else {

				errorcode = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_NO_SCANNER_FOUND;
				properitaryTemplate = null;
			}
		} catch (Exception e) {
			errorcode = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_EXCEPTION;
			properitaryTemplate = null;
		}

		return errorcode;

	}

	// This function is used to compare two templates
	public int Comparison(byte[] wTemplate1, byte[] wTemplate2) {

		// Both templates are passed to the backend unchanged, and its code is the result.
		int errorcode = -1;

		try {
			if (isScannerConnected) {

				if (isEIKONTOUCH500Connected) {
					errorcode = eikonTouch.FingerprintComparison(wTemplate1, wTemplate2);
					
					// Only the EIKON path turns a license-init failure into the generic FAILED
					// code. G2010 and PB510 results pass through untouched.
					if(errorcode == PrecisionCommonAPIErrorCodes.PB_ERRORCODE_INIT_LICENSE_FAILED){
						errorcode = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_FAILED;
					}

				} else if (isPB510_2010connected) {
					errorcode = PB2010.FingerprintComparison(wTemplate1, wTemplate2);

				} else if (isPB510ScannerConnected) {

					errorcode = objPB510.FingerprintComparison(wTemplate1, wTemplate2);

				} else {
					errorcode = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_NO_SCANNER_FOUND;
				}

			} else {
				errorcode = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_NO_SCANNER_FOUND;
			}

		} catch (Exception e) {
			errorcode = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_EXCEPTION;
		}

		return errorcode;
	}

	// This function is used to calibrate device
	public int CalibrateDevice() {
		// Follows the same dispatch as the other device methods. NO_SCANNER_FOUND is returned when
		// nothing is flagged, and EXCEPTION when the backend throws.
		int errorcode = -1;

		try {
			if (isScannerConnected) {
				if (isEIKONTOUCH500Connected) {
					errorcode = eikonTouch.CalibrateDevice();

				} else if (isPB510_2010connected) {
					errorcode = PB2010.CalibrateDevice();

				} else if (isPB510ScannerConnected) {
					errorcode = objPB510.CalibrateDevice();

				} else {
					errorcode = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_NO_SCANNER_FOUND;
				}

			} else {
				errorcode = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_NO_SCANNER_FOUND;
			}
		} catch (Exception e) {
			errorcode = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_EXCEPTION;
		}

		return errorcode;

	}

	// This function is used to checking for device storage availablity
	public boolean isDeviceStorageAvailable() {

		// Returns false both when no scanner is flagged and when the backend throws, so false does
		// not tell these apart from real lack of storage.
		boolean result = false;

		try {
			if (isScannerConnected) {
				if (isEIKONTOUCH500Connected) {
					result = eikonTouch.isDeviceStorageAvailable();

				} else if (isPB510_2010connected) {
					result = PB2010.isDeviceStorageAvailable();

				} else if (isPB510ScannerConnected) {

					result = objPB510.isDeviceStorageAvailable();
				}
			}

		} catch (Exception e) {

		}

		return result;

	}

	// This function is used to read data from device storage(string format)
	public int ReadFromDeviceStorage(int wAddressNo) {
		// readdata is replaced on success and cleared on a backend failure. It keeps its old value
		// when no scanner is flagged or an exception occurs.
		int errorcode = -1;

		try {
			if (isScannerConnected) {
				if (isEIKONTOUCH500Connected) {

					errorcode = eikonTouch.ReadFromDeviceStorage(wAddressNo);

					if (errorcode == PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SUCCESS) {

						readdata = eikonTouch.getReadData();
					} else {
						readdata = null;
					}

				} else if (isPB510_2010connected) {
					errorcode = PB2010.ReadFromDeviceStorage(wAddressNo);

					if (errorcode == PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SUCCESS) {

						readdata = PB2010.getReadData();
					} else {
						readdata = null;
					}

				} else if (isPB510ScannerConnected) {
					errorcode = objPB510.ReadFromDeviceStorage(wAddressNo);

					if (errorcode == PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SUCCESS) {

						readdata = objPB510.getReadData();
					} else {
						readdata = null;
					}

				} else {
					errorcode = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_NO_SCANNER_FOUND;
				}

			} else {

				errorcode = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_NO_SCANNER_FOUND;
			}
		} catch (Exception e) {
			errorcode = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_EXCEPTION;
		}

		return errorcode;

	}

	// This function is used to write data into device storage
	public int WriteToDeviceStorage(int wAddressNo, String Data) {
		// The address and the string are passed on to the backend exactly as given.
		int errorcode = -1;

		try {
			if (isScannerConnected) {
				if (isEIKONTOUCH500Connected) {
					errorcode = eikonTouch.WriteToDeviceStorage(wAddressNo, Data);

				} else if (isPB510_2010connected) {
					errorcode = PB2010.WriteToDeviceStorage(wAddressNo, Data);

				} else if (isPB510ScannerConnected) {
					errorcode = objPB510.WriteToDeviceStorage(wAddressNo, Data);
				} else {
					errorcode = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_NO_SCANNER_FOUND;
				}
			} else {
				errorcode = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_NO_SCANNER_FOUND;
			}

		} catch (Exception e) {
			errorcode = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_EXCEPTION;
		}

		return errorcode;
	}

	// This function is used to delete data from device storage of specified
	// address no
	public int DeleteFromDeviceStorage(int wAddressNo) {
		// Goes to the backend's DeleteFromDevice, which takes the single address number.
		int errorcode = -1;

		try {
			if (isScannerConnected) {
				if (isEIKONTOUCH500Connected) {
					errorcode = eikonTouch.DeleteFromDevice(wAddressNo);

				} else if (isPB510_2010connected) {
					errorcode = PB2010.DeleteFromDevice(wAddressNo);

				} else if (isPB510ScannerConnected) {
					errorcode = objPB510.DeleteFromDevice(wAddressNo);

				} else {
					errorcode = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_NO_SCANNER_FOUND;
				}

			} else {

				errorcode = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_NO_SCANNER_FOUND;
			}

		} catch (Exception e) {
			errorcode = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_EXCEPTION;
		}

		return errorcode;
	}

	// This function is used to delete overall data from the storage
	public int DeleteAllDeviceStorage() {
		// Goes to the backend's DeleteAllFromDevice and needs no address.
		int errorcode = -1;

		try {

			if (isScannerConnected) {
				if (isEIKONTOUCH500Connected) {
					errorcode = eikonTouch.DeleteAllFromDevice();
				} else if (isPB510_2010connected) {
					errorcode = PB2010.DeleteAllFromDevice();
				} else if (isPB510ScannerConnected) {
					errorcode = objPB510.DeleteAllFromDevice();
				} else {
					errorcode = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_NO_SCANNER_FOUND;
				}

			} else {
				errorcode = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_NO_SCANNER_FOUND;
			}

		} catch (Exception e) {
			errorcode = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_EXCEPTION;
		}

		return errorcode;
	}

	// This function is used to convert RAW image to JPEG image
	public int ConvertRawToJpeg(byte[] wSrcImage, int wWidth, int wHeight, int quality) {
		// Needs no scanner. It works on any gray buffer, such as the one from getRawimage with its
		// width and height.
		int errorcode = -1;
		Bitmap bitmap = null;

		try {
			// A quality of zero or less, a null buffer or a non-positive size returns FAILED and
			// leaves jpegimage unchanged. Bitmap.compress accepts quality only from 0 to 100 and
			// throws above that, which the catch turns into EXCEPTION.
			if (wSrcImage != null && wWidth > 0 && wHeight > 0 && quality > 0) {

				ByteArrayOutputStream bos = new ByteArrayOutputStream();

				// RawToBitmap returns null only for a null buffer, which is ruled out above. A
				// buffer shorter than wWidth*wHeight makes it throw, and that ends as EXCEPTION.
				bitmap = RawToBitmap(wSrcImage, wWidth, wHeight);

				if (bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos)) {
					jpegimage = bos.toByteArray();
					errorcode = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SUCCESS;
				} else {
					jpegimage = null;
					errorcode = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_FAILED;
				}

			} else {
				errorcode = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_FAILED;
			}

		} catch (Exception e) {
			errorcode = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_EXCEPTION;
		}

		return errorcode;
	}

	// This function is used to convert RAW image to ISO standard JPEG image
	public int ConvertRawToJpegISOImage(byte[] wSrcImage, int wWidth, int wHeight, int quality) {

		// Only the source buffer is checked here. A bad size or quality surfaces from RawToBitmap
		// or compress as EXCEPTION.
		int errorcode = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_FAILED;

		FIRInputData inputData = null;
		Bitmap bitmap = null;
		byte[] bitmaparray = null;
		List<FIRInputData> firInputList = null;
		ByteArrayOutputStream bos = null;
		FormFIR jpegISOFIR = new FormFIR();

		try {

			// The early returns below still run the finally block, where firInputList is still
			// null, so nothing is cleared on those paths.
			inputData = new FIRInputData();

			if (wSrcImage != null) {

				bos = new ByteArrayOutputStream();

				bitmap = RawToBitmap(wSrcImage, wWidth, wHeight);

				if (bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos)) {
					bitmaparray = bos.toByteArray();
				} else {

					return PrecisionCommonAPIErrorCodes.PB_ERRORCODE_FAILED;
				}

			} else {

				return PrecisionCommonAPIErrorCodes.PB_ERRORCODE_FAILED;
			}

			// Describes the single image: the JPEG bytes made above, the given width and height,
			// an unknown finger position and a live-scan plain impression.
			inputData.setFingercompressionalgo(GeneralData.FingerPrintCompressionAlgo.COMPRESSED_JPEG);
			inputData.setFpposition(GeneralData.FingerPrintPosition.UNKOWN);
			inputData.setHeight(wHeight);
			inputData.setWidth(wWidth);
			inputData.setImage(bitmaparray);
			inputData.setDepth(8);
			inputData.setImageQuality(quality);
			inputData.setImageType(GeneralData.FingerPrintImpressionType.LIVE_SCAN_PLAIN);

			// The builder takes a list, so the one image is wrapped in a one-element list.
			firInputList = new ArrayList<FIRInputData>();

			firInputList.add(inputData);

			// Success is judged only by whether getFIRData returns non-null afterwards. A null
			// result leaves isojpegfirimage null and the return code FAILED.
			jpegISOFIR.ConstructFIRImage(firInputList, 500, false, 8,
					GeneralData.FingerPrintCompressionAlgo.COMPRESSED_JPEG,0);

			if (jpegISOFIR.getFIRData() != null) {

				errorcode = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SUCCESS;
				isojpegfirimage = jpegISOFIR.getFIRData();
			} else {
				isojpegfirimage = null;
				errorcode = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_FAILED;
			}

		} catch (Exception e) {
			errorcode = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_EXCEPTION;
		} finally {

			// Empties the list after the record is built or the call fails. This drops the list's
			// reference to inputData.
			if (firInputList != null)
				firInputList.clear();

		}

		return errorcode;

	}

	/**
	 * Turns a buffer of one gray byte per pixel into an ARGB_8888 bitmap, by repeating each byte
	 * into the three colour bytes and adding an opaque alpha. The buffer must hold at least
	 * wWidth*wHeight bytes, or copyPixelsFromBuffer throws because the four-times larger array is
	 * too small. Only a null buffer returns null.
	 */
	public Bitmap RawToBitmap(byte wSrcImage[], int wWidth, int wHeight) {

		if (wSrcImage == null) {
			return null;
		}
		// convert gray to rgba
		byte[] rgba = new byte[wSrcImage.length * 4];
		int i = 0;
		Bitmap bmp = null;
		// Example: a 2x2 image with bytes 10, 20, 30 and 40 becomes the 16 bytes 10,10,10,FF,
		// 20,20,20,FF, 30,30,30,FF, 40,40,40,FF. ARGB_8888 stores each pixel in memory as R, G, B,
		// A, so every pixel is that gray value and fully opaque.
		while (i < wSrcImage.length) {
			rgba[i * 4 + 0] = wSrcImage[i];
			rgba[i * 4 + 1] = wSrcImage[i];
			rgba[i * 4 + 2] = wSrcImage[i];
			rgba[i * 4 + 3] = (byte) 0xff;
			i += 1;
		}

		// The bitmap size comes from the arguments, not from the buffer length, so the caller must
		// pass the size the raw image was captured at.
		bmp = Bitmap.createBitmap(wWidth, wHeight, Bitmap.Config.ARGB_8888);
		bmp.copyPixelsFromBuffer(ByteBuffer.wrap(rgba));

		return bmp;

	}

	/*
	 * 
	 * Below are getter methods
	 * 
	 */

	public String getIsotemplate() {
		return isotemplate;
	}

	public String getProperitaryTemplate() {
		return properitaryTemplate;
	}

	public String getReaddata() {
		return readdata;
	}

	public String getSerialnumber() {
		return serialnumber;
	}

	public byte[] getRawimage() {
		// Returns the stored array itself, so changes made by the caller also change the cached
		// capture.
		return rawimage;
	}

	public int getImagewidth() {
		return imagewidth;
	}

	public int getImageheight() {
		return imageheight;
	}

	/**
	 * Asks the backend on every call rather than caching. The FAILED and EXCEPTION codes come back
	 * in the same int as the quality value.
	 */
	public int getImagequality() {
		int imagequality = -1;
		try {
			if (isScannerConnected) {
				if (isEIKONTOUCH500Connected) {
					imagequality = eikonTouch.getImageQuality();

				} else if (isPB510_2010connected) {
					imagequality = PB2010.getImageQuality();

				} else if (isPB510ScannerConnected) {
					imagequality = objPB510.getImageQuality();

				} else {
					imagequality = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_FAILED;
				}
			} else {
				imagequality = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_FAILED;
			}
		} catch (Exception e) {
			e.printStackTrace();
			imagequality = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_EXCEPTION;
		}
		return imagequality;

	}

	/**
	 * Works like getImagequality but reads the backend's NFIQ value. FAILED is returned when no
	 * device is flagged, and EXCEPTION when the backend throws.
	 */
	public int getNFIQ() {
		int nfiq = -1;
		try {
			if (isScannerConnected) {
				if (isEIKONTOUCH500Connected) {
					nfiq = eikonTouch.getNFIQ();

				} else if (isPB510_2010connected) {
					nfiq = PB2010.getNFIQ();

				} else if (isPB510ScannerConnected) {
					nfiq = objPB510.getNFIQ();

				} else {
					nfiq = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_FAILED;
				}
			} else {
				nfiq = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_FAILED;
			}
		} catch (Exception e) {
			e.printStackTrace();
			nfiq = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_EXCEPTION;
		}
		return nfiq;
	}

	public byte[] getWsqimage() {
		return wsqimage;
	}

	public byte[] getIsowsqfirimage() {
		return isowsqfirimage;
	}

	/**
	 * Returns the same array reference that ConvertRawToJpegISOImage stored.
	 */
	public byte[] getIsojpegfirimage() {
		return isojpegfirimage;
	}

	public byte[] getJpegimage() {
		return jpegimage;
	}

	/**
	 * Unlike getIsotemplate, this asks the backend on every call and returns raw bytes rather than
	 * Base64. It returns null when no scanner is flagged or the backend throws.
	 */
	public byte[] getIsoTemplate() {
		byte[] template = null;

		try {
			if (isScannerConnected) {

				if (isEIKONTOUCH500Connected) {
					template = eikonTouch.getISOTemplate();

				} else if (isPB510_2010connected) {
					template = PB2010.getISOTemplate();

				} else if (isPB510ScannerConnected) {
					template = objPB510.getISOTemplate();

				}
			}
		} catch (Exception e) {

		}

		return template;
	}

}
