package com.Pelderex.FPComponent;

/**
 * All methods are native and bound by package and class name, so moving or renaming this class
 * breaks the link to the library.
 */
public class ImageProcessing {
	
	
	
	/*!
	 * \brief Creates the native component context.
	 *
	 * \return  A handle to the context.
	 */
	public native int CreateFPComponentContext();

	
	/*!
	 * \brief Releases the native component context.
	 *
	 * \return  Status of the release.
	 */
	public native int DeleteFPComponentContext();

	/*! 
	 * \brief Enables logging in the native component.
	 * \param[in] logLevel : 
						Log level to use.
	 */
	public native void EnableLog(int logLevel);

	 

	/*! 
	 * \brief Checks whether two serial numbers are compatible.
	 * \param[in] existingSerial : 
							 Existing serial number.

						newSerial:	
							 Serial number to check against the existing one.
	 * \return 	Result of the check.
	 */
	public native int checkSerialNumberCompatability(String existingSerial, String newSerial);

	/*!
	 * The function is used to get serial number of device plug in
	 * \param[in] serial : PB based serial no
	 * \return  Device serial no.
	 */ 
	public native String PBGetSerial(String serial);

	/*
	 * The function is used to decide whether the supplied image is fingerprint image or not
	 * \param[in] imageBuffer : Image buffer.
	 * \return  Result of the check.
	 */ 
	public native int IsFPImage(byte []imageBuffer, int imageWidth, int imageHeight, double horizontalDpi, double verticalDpi, double minQuality, double maxQuality);

	
	/*!
	 * \details This function is to retrive the frame quality.
	 */ 
	public native int GetFrameQuality();

	/*!
	 * \details This function return the finger quality.
	 */
	public native int GetImageQuality(int mode);

	/*!
	 * \details return segmented image pixel data. 
	 */
	public native byte[] GetRawImage(int mode);

	
	/*!
	 * \details This function return coherence sum value
	 * \return  - A double type of parameter is returned as segmented image coherence sum. 
	 */
	public native double GetCohSum();

	/*!
	 * \details This function return coherence sum relavative value
	 * \return   - A double type of parameter is returned as segmented image   coherence sum relavative. 
	 */
	public native double GetCohSumRel();
	/*
	 * \details This function sets coherence sum threshold
	 * \param[in] threshold : 
							Coherence Sum Threshhold 
	 * \return  None.
     */
	public native void SetCohSumThreshold(int threshold);

	/*
	 * \details This function sets coherence sum relavative threshold
	 * \param[in] threshold : 
							Coherence Sum Relative Threshhold 
	 * \return  nothing
     */
	public native void SetCohSumRelThreshold(int threshold);
	
	//loading the dll
	static
	{
		// Runs once, when the class is first loaded. If the library cannot be found, class
		// initialization fails and no method here can be called. The name maps to a platform file
		// name, such as FPComponentv1.7.dll on Windows.
		System.loadLibrary("FPComponentv1.7");
	}
}
