/*
 * Plain holder for five string values with a getter and setter for each; nothing is checked and
 * every field starts as null.
 */
package com.ixvofen.uniserve_sanchar_aadhaar.shared;

public class BPPlan {

	/**
	 * Fields are package-private, so code in the same package can read them without the getters.
	 */
	String DDCode;
	String DDValue ;
	String FRCReq ;
	String  FRCMandate ;
	String FRCMessage ;


	public String getDDCode() {
		return DDCode;
	}

	public void setDDCode(String ddcode) {
		this.DDCode = ddcode;
	}

	public String getDDValue() {
		return DDValue;
	}

	public void setDDValue(String ddvalue) {
		this.DDValue = ddvalue;
	}

	public String getFRCReq() {
		return FRCReq;
	}

	public void setFRCReq(String frcreq) {
		this.FRCReq = frcreq;
	}

	public String getFRCMandate() {
		return FRCMandate;
	}

	public void setFRCMandate(String FRCMandate) {
		this.FRCMandate = FRCMandate;
	}

	public String getFRCMessage() {
		return FRCMessage;
	}

	public void setFRCMessage(String FRCMessage) {
		this.FRCMessage = FRCMessage;
	}
}
