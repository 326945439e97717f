package com.Pelderex.authapi;

import java.io.InputStream;
import java.util.Properties;

/**
 * ConfigDetails.java  [Get config file use getters and setters ]
 * 
 * This class is used for Getting Config data
 * 
 */

public class ConfigDetails {
	
	/**
	 * Fields start empty. Each getter overwrites its field with a fresh read of config.properties,
	 * so a value passed to a setter is replaced on the next get.
	 */
	public String ekycUrl = "";

	public String authUrl = "" ;

	public String otpUrl ="";

	public String bfdUrl = "";

	public String aua = "";

	public String subaua = "";

	public String publicKey = "";

	public String aualk = "";

	public String asalk = "";

	public String terminalID = "";

	public String dsigKey = "";

	public String  signFile = "";

	public String signKeyAlias = "";

	public String  signPwd = "";

	public String udc = "";
	
	public String fdc="";
	
	public String idc="";
	
	public String pip="";
	
	public String loctype="";
	
	public String locvalue="";
	
	public String logPath="";
	
	/**
	 * Defaults to 0 and stays at its last value when LogStatus is missing or not an integer.
	 */
	public int logStatus =0;

	/**
	 * @return the ekycUrl
	 */
	public String getEkycUrl() {
		return ekycUrl=GetConfigValue("KYCServerURL");
	}

	/**
	 * @param ekycUrl the ekycUrl to set
	 */
	public void setEkycUrl(String ekycUrl) {
		this.ekycUrl = ekycUrl;
	}

	/**
	 * @return the authUrl
	 */
	public String getAuthUrl() {
		return authUrl=GetConfigValue("AuthServerURL");
	}

	/**
	 * @param authUrl the authUrl to set
	 */
	public void setAuthUrl(String authUrl) {
		this.authUrl = authUrl;
	}

	/**
	 * @return the otpUrl
	 */
	public String getOtpUrl() {
		return otpUrl=GetConfigValue("OTPURL");
	}

	/**
	 * @param otpUrl the otpUrl to set
	 */
	public void setOtpUrl(String otpUrl) {
		this.otpUrl = otpUrl;
	}

	/**
	 * @return the bfdUrl
	 */
	public String getBfdUrl() {
		return bfdUrl =GetConfigValue("BFDURL");
	}

	/**
	 * @param bfdUrl the bfdUrl to set
	 */
	public void setBfdUrl(String bfdUrl) {
		this.bfdUrl = bfdUrl;
	}

	/**
	 * @return the aua
	 */
	public String getAua() {
		return aua=GetConfigValue("AUA");
	}

	/**
	 * @param aua the aua to set
	 */
	public void setAua(String aua) {
		this.aua = aua;
	}

	/**
	 * @return the subaua
	 */
	public String getSubaua() {
		return subaua=GetConfigValue("SubAUA");
	}

	/**
	 * @param subaua the subaua to set
	 */
	public void setSubaua(String subaua) {
		this.subaua = subaua;
	}

	/**
	 * @return the publicKey
	 */
	public String getPublicKey() {
		return publicKey=GetConfigValue("PublicKey");
	}

	/**
	 * @param publicKey the publicKey to set
	 */
	public void setPublicKey(String publicKey) {
		this.publicKey = publicKey;
	}

	/**
	 * @return the aualk
	 */
	public String getAualk() {
		return aualk=GetConfigValue("AUALicenseKey");
	}

	/**
	 * @param aualk the aualk to set
	 */
	public void setAualk(String aualk) {
		this.aualk = aualk;
	}

	/**
	 * @return the asalk
	 */
	public String getAsalk() {
		return asalk=GetConfigValue("ASALicenseKey");
	}

	/**
	 * @param asalk the asalk to set
	 */
	public void setAsalk(String asalk) {
		this.asalk = asalk;
	}

	/**
	 * @return the terminalID
	 */
	public String getTerminalID() {
		return terminalID=GetConfigValue("TerminalID");
	}

	/**
	 * @param terminalID the terminalID to set
	 */
	public void setTerminalID(String terminalID) {
		this.terminalID = terminalID;
	}

	/**
	 * @return the dsigKey
	 */
	public String getDsigKey() {
		return dsigKey=GetConfigValue("DSigKey");
	}

	/**
	 * @param dsigKey the dsigKey to set
	 */
	public void setDsigKey(String dsigKey) {
		this.dsigKey = dsigKey;
	}

	/**
	 * @return the signFile
	 */
	public String getSignFile() {
		return signFile=GetConfigValue("SignatureFile");
	}

	/**
	 * @param signFile the signFile to set
	 */
	public void setSignFile(String signFile) {
		this.signFile = signFile;
	}

	/**
	 * @return the signKeyAlias
	 */
	public String getSignKeyAlias() {
		return signKeyAlias=GetConfigValue("SignatureKeyAlias");
	}

	/**
	 * @param signKeyAlias the signKeyAlias to set
	 */
	public void setSignKeyAlias(String signKeyAlias) {
		this.signKeyAlias = signKeyAlias;
	}

	/**
	 * @return the signPwd
	 */
	public String getSignPwd() {
		return signPwd=GetConfigValue("SignaturePassword");
	}

	/**
	 * @param signPwd the signPwd to set
	 */
	public void setSignPwd(String signPwd) {
		this.signPwd = signPwd;
	}

	/**
	 * @return the udc
	 */
	public String getUdc() {
		return udc=GetConfigValue("UDC");
	}

	/**
	 * @param udc the udc to set
	 */
	public void setUdc(String udc) {
		this.udc = udc;
	}

	/**
	 * @return the fdc
	 */
	public String getFdc() {
		return fdc=GetConfigValue("FDC");
	}

	/**
	 * @param fdc the fdc to set
	 */
	public void setFdc(String fdc) {
		this.fdc = fdc;
	}

	/**
	 * @return the idc
	 */
	public String getIdc() {
		return idc=GetConfigValue("IDC");
	}

	/**
	 * @param idc the idc to set
	 */
	public void setIdc(String idc) {
		this.idc = idc;
	}

	/**
	 * @return the pip
	 */
	public String getPip() {
		return pip=GetConfigValue("PublicIP");
	}

	/**
	 * @param pip the pip to set
	 */
	public void setPip(String pip) {
		this.pip = pip;
	}

	/**
	 * @return the loctype
	 */
	public String getLoctype() {
		return loctype=GetConfigValue("LocationType");
	}

	/**
	 * @param loctype the loctype to set
	 */
	public void setLoctype(String loctype) {
		this.loctype = loctype;
	}

	/**
	 * @return the locvalue
	 */
	public String getLocvalue() {
		return locvalue=GetConfigValue("LocationValue");
	}

	/**
	 * @param locvalue the locvalue to set
	 */
	public void setLocvalue(String locvalue) {
		this.locvalue = locvalue;
	}

	/**
	 * @return the logPath
	 */
	public String getLogPath() {
		return logPath=GetConfigValue("LogPath");
	}

	/**
	 * @param logPath the logPath to set
	 */
	public void setLogPath(String logPath) {
		this.logPath = logPath;
	}

	/**
	 * @return the logStatus
	 */
	public int getLogStatus() {
		try{
		// parseInt throws for a missing key (null) or for text such as "abc". "1" gives 1.
		logStatus=Integer.parseInt(GetConfigValue("LogStatus"));
		}catch(Exception excep){
			// keep the previous value when the setting is missing or invalid
		}
		return logStatus;
	}

	/**
	 * @param logStatus the logStatus to set
	 */
	public void setLogStatus(int logStatus) {
		this.logStatus = logStatus;
	}

	/**
	 * Function to Get Config Data
	 * @param key the configuration key to look up
	 * @return {@link String} the value stored for the key
	 */
	
	public static String GetConfigValue(String key) {

		// Returns "" when the resource is absent or reading fails, but null when the file loads
		// and lacks the key.
		String val = "";
		// Every call opens and parses the whole file again. Nothing is cached between calls.
		Properties configProp = new Properties();
		InputStream inputStream = null;

		LoadConfigDetails loadConf;

		try {
			// LoadConfigDetails only opens the stream. This method owns it and must close it.
			loadConf = new LoadConfigDetails();
			inputStream = loadConf.GetConfigPropertyInputStream();

			if (inputStream != null) {
				configProp.load(inputStream);
				val = configProp.getProperty(key);
			} 

		} catch (Exception ex) {

			ex.printStackTrace();
		} finally {

			// Closing in finally releases the stream on both the success and the failure path.
			if (inputStream != null) {
				try {

					inputStream.close();
				} catch (Exception e) {
					// closeQuietly tries the close again and swallows any further error.
					closeQuietly(inputStream);
					System.out.println("Failed to close streams");
				}
			}

		}
		return val;
	}

	/** 
	 * Quietly close an input stream without throwing any error                         
	 * @param inStream pass Input stream to close	
	 */                        
	public static void closeQuietly(InputStream inStream) {            
		// A null stream is ignored, so callers can pass one that was never opened.
		if (inStream != null) {                 
			try {             
				inStream.close();                           
			} catch (Exception ioe) {                
				// do nothing.           
			}          
		}          
	}

}
