/*
 * Loads the native library FPEComponent when the class is first used and declares native methods
 * that take fingerprint image or template data and return extracted templates or integer results.
 */
package com.minerex;

public class FPComponent
{
	static
	{
		System.loadLibrary("FPEComponent");
		System.out.println("$BIOMAPI.jar$ FPComponent shared library loaded successfully...");
	}

	public native byte[]  ExtractFIR	 (byte[] pbImageTemplate, int nTemplateLength, int nDeviceId, int templateformat);

	public native byte[]  ExtractFMR	 (byte[] pbImageTemplate, int nTemplateLength, int nDeviceId, int templateformat);

	public native int Generialize	 	 (byte[] pbImageTemplate, byte[] pbFIRTemplate1, byte[] pbFMTemplate1);
	public native int LSFPComparison	 (String pbImageTemplate, String pbFIRTemplate1);
	public native int NFIQQuality	 	 ();
}
