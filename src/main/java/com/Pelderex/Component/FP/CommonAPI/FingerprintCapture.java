/*
 * Declares the operations a fingerprint scanner driver must supply: setup and teardown,
 * calibration, capture, template extraction and comparison, on-device storage, and device identity
 * queries. Most operations return an int status, and the image, templates and read data are
 * exposed through separate no-argument getters. Every method is package-private and abstract, so
 * only subclasses in this package can implement or call them.
 */
package com.Pelderex.Component.FP.CommonAPI;

import android.content.Context;

public abstract class FingerprintCapture {
	abstract int InitiateScanner();
	abstract int UnInitiateScanner();
	abstract int CalibrateDevice();
	abstract int CaptureFingerprint(int Timeout);
	abstract boolean isDeviceConnected();
	abstract int GetAttachedDeviceID();
	abstract int GetAttachedDeviceVendorID();
	abstract void SetApplicationContext(Context appcont);
	abstract int ExtractISOTemplate(byte[] RawImage,int RawImageResolution,int Quality); 
	abstract byte[] getRawImage();
	abstract int getImageQuality();
	abstract int getNFIQ();
	abstract byte[] getISOTemplate();
	abstract byte[] getProprietoryTemplate();
	abstract int getImageHeight();
	abstract int getImageWidth();
	abstract int ExtractProperitaryTemplate(byte[] RawImage,int RawImageResolution,int Quality);
	abstract void EnableLog(int Level);
	abstract int FingerprintComparison(byte[] SampleFPImage, byte[] ReferenceFPImage);
	abstract boolean isDeviceStorageAvailable() ;
	abstract int WriteToDeviceStorage(int StorageID, String DataToBeWritten) ;
	/**
	 * Returns only an int; the text that was read is exposed separately by getReadData.
	 */
	abstract int ReadFromDeviceStorage(int StorageID) ;
	abstract String getReadData() ;
	abstract int DeleteFromDevice(int StorageID) ;
	abstract int DeleteAllFromDevice() ;
	abstract int GetDeviceType();
	abstract int StopCapture() ;
	abstract String getSerialNumber();
	abstract String GetDeviceModel();
	abstract String GetDeviceMake();
}
