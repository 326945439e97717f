package com.Pelderex.authapi;

import java.io.InputStream;

/**
 * LoadConfigDetails.java [Loading config files with Class name]
 * 
 * This class is used for Load Config Details
 * 
 */
public class LoadConfigDetails {


	// the input stream variable shared for get/set methods under this class
	private InputStream inStream = null;

	/**
	 * This constructor retrieves the stream and assigns to local stream var
	 * 
	 * @throws Exception
	 */
	public LoadConfigDetails() throws Exception {
		try {
			// getResourceAsStream returns null rather than throwing when config.properties is not
			// on the classpath.
			inStream = this.getClass().getClassLoader().getResourceAsStream("config.properties");
		} catch (Exception exp) {
			throw new Exception(exp.getMessage());
		}
	}

	/**
	 * This gets a config properties stream object
	 * 
	 * @return Input stream
	 */
	public InputStream GetConfigPropertyInputStream() {
		// May be null. The caller owns the stream and must close it.
		return inStream;
	}

}
