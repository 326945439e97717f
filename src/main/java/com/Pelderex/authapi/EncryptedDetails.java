package com.Pelderex.authapi;

/**
 * EncryptedDetails.java [ Variables declarations for encrypted details
 * 
 * This class is used to do Encrpyted details
 * 
 */

public class EncryptedDetails {

	/**
	 * isPidDetailsAvailabel is used for Authentication details are available or not.
	 */
	public boolean isPidDetailsAvailabel = false;

	/**
	 * hmac holds the encrypted hash of the Pid data. 
	 */
	public String hmac = "";

	/**
	 * encPidData  is used encrpyt Pid data string.
	 */
	public String encPidData = "";


	/**
	 * sessionKey use a session key to secure the communication using AES and
	 * RSA encryption.
	 */
	public String sessionKey = "";

	/**
	 * ci is the certificate identifier (certificate expiry date)
	 */
	public String ci = "";

	/**
	 * @return the isPidDetailsAvailabel
	 */
	public boolean isPidDetailsAvailabel() {
		// Starts false. Encrypter sets it true on the object it builds, after the session key has
		// been encrypted.
		return isPidDetailsAvailabel;
	}

	/**
	 * @param isPidDetailsAvailabel the isPidDetailsAvailabel to set
	 */
	public void setPidDetailsAvailabel(boolean isPidDetailsAvailabel) {
		this.isPidDetailsAvailabel = isPidDetailsAvailabel;
	}

	/**
	 * @return the hmac
	 */
	public String getHmac() {
		// Base64 text of the SHA-256 hash of the plain text, encrypted with the same AES session
		// key as the data.
		return hmac;
	}

	/**
	 * @param hmac the hmac to set
	 */
	public void setHmac(String hmac) {
		this.hmac = hmac;
	}

	/**
	 * @return the encPidData
	 */
	public String getEncPidData() {
		return encPidData;
	}

	/**
	 * @param encPidData the encPidData to set
	 */
	public void setEncPidData(String encPidData) {
		this.encPidData = encPidData;
	}

	/**
	 * @return the sessionKey
	 */
	public String getSessionKey() {
		return sessionKey;
	}

	/**
	 * @param sessionKey the sessionKey to set
	 */
	public void setSessionKey(String sessionKey) {
		this.sessionKey = sessionKey;
	}

	/**
	 * @return the ci
	 */
	public String getCi() {
		// yyyyMMdd form of the certificate's expiry date, in GMT.
		return ci;
	}

	/**
	 * @param ci the ci to set
	 */
	public void setCi(String ci) {
		this.ci = ci;
	}

}
