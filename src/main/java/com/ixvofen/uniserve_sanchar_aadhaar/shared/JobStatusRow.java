/*
 * A plain mutable record for one job's status row, holding string fields for the submitting user,
 * dates, job type and status, customer and CAF details, GSM, SIM and alternate numbers, FRC
 * details, an instance id, a raw JSON text of the row, and one boolean flag. Each getter returns
 * its field and each setter assigns it without validation or conversion. The fields are
 * package-private, so code in the same package can also read and write them directly, bypassing
 * the accessors. No method depends on another, so calls can come in any order.
 */
package com.ixvofen.uniserve_sanchar_aadhaar.shared;

public class JobStatusRow {
    /**
     * Every String field starts as null until a setter or same-package code assigns it, except
     * CAF_TYPE below.
     */
    String	JOB_USER;
    String	SUBMITTED_DATE;
    String	JOB_TYPE;
    String	JOB_STATUS;
    String	USER_ID;
    String	CUST_NAME;
    String	CAF_NO;
    String GSM_NUMBER;
    String ALT_CONT_NO;
    String SIM_NUMBER;
    String SIM_FRC_EDIT;
    String CONNECTION_TYPE;
    String ACTIVATION_STATUS;
    String FRC_EDIT_FLAG;
    String	FRC_ID;
    String FRC_NAME;
    String	FRC_AMT;
    /**
     * Stored as a plain String like the other FRC values; nothing in this class masks or
     * transforms it.
     */
    String	FRC_MPIN;
    String INSTANCE_ID;
    /**
     * Holds the row's JSON only as text; nothing in this class parses or checks it, so callers
     * must parse it themselves.
     */
    String JSON_row_OBJ;
    /**
     * Defaults to false until setISCTOPUPJOB is called; the getter uses the boolean "is" prefix,
     * so it is isISCTOPUPJOB rather than a get method.
     */
    boolean ISCTOPUPJOB;
    /**
     * Initialised to an empty string, so getCAF_TYPE returns "" rather than null on a row where it
     * was never set.
     */
    String CAF_TYPE = "";
    String STATUS_CODE;

    public String getCTOPUP_NO() {
        return CTOPUP_NO;
    }

    public void setCTOPUP_NO(String cTOPUP_NO) {
        CTOPUP_NO= cTOPUP_NO;
    }

    /**
     * Declared after its accessors; Java resolves fields regardless of order, so the getter and
     * setter above still use it, and it defaults to null.
     */
    String CTOPUP_NO;

    public String getSIM_FRC_EDIT() {
        return SIM_FRC_EDIT;
    }

    public void setSIM_FRC_EDIT(String sIM_FRC_EDIT) {
        SIM_FRC_EDIT= sIM_FRC_EDIT;
    }

    public String getCAF_TYPE() {
        return CAF_TYPE;
    }

    public void setCAF_TYPE(String cAF_TYPE) {
        CAF_TYPE= cAF_TYPE;
    }

    public String getSTATUS_CODE() {
        return STATUS_CODE;
    }

    public void setSTATUS_CODE(String sTATUS_CODE) {
        STATUS_CODE= sTATUS_CODE;
    }

    public String getGSM_NUMBER() {
        return GSM_NUMBER;
    }

    public void setGSM_NUMBER(String gSM_NUMBER) {
        GSM_NUMBER= gSM_NUMBER;
    }

    public String getINSTANCE_ID() {
        return INSTANCE_ID;
    }

    public void setINSTANCE_ID(String iNSTANCE_ID) {
        INSTANCE_ID= iNSTANCE_ID;
    }

    public String getCAF_NO() {
        return CAF_NO;
    }

    public void setCAF_NO(String cAF_NO) {
        CAF_NO= cAF_NO;
    }

    /**
     * Same plain return as the other getters, only written on one line.
     */
    public String getCONNECTION_TYPE() { return CONNECTION_TYPE; }

    public void setCONNECTION_TYPE(String cONNECTION_TYPE) {
        CONNECTION_TYPE= cONNECTION_TYPE;
    }

    public String getJOB_USER() {
        return JOB_USER;
    }

    public void setJOB_USER(String jOB_USER) {
        JOB_USER= jOB_USER;
    }

    public String getSUBMITTED_DATE() {
        return SUBMITTED_DATE;
    }

    public void setSUBMITTED_DATE(String sUBMITTED_DATE) {
        SUBMITTED_DATE= sUBMITTED_DATE;
    }

    public String getJOB_STATUS() {
        return JOB_STATUS;
    }

    public void setJOB_STATUS(String jOB_STATUS) {
        JOB_STATUS= jOB_STATUS;
    }

    public String getUSER_ID() {
        return USER_ID;
    }

    public void setUSER_ID(String uSER_ID) {
        USER_ID= uSER_ID;
    }

    public String getJOB_TYPE() {
        return JOB_TYPE;
    }

    public void setJOB_TYPE(String jOB_TYPE) {
        JOB_TYPE= jOB_TYPE;
    }

    public String getCUST_NAME() {
        return CUST_NAME;
    }

    public void setCUST_NAME(String cUST_NAME) {
        CUST_NAME= cUST_NAME;
    }

    public String getALT_CONT_NO() {
        return ALT_CONT_NO;
    }

    public void setALT_CONT_NO(String aLT_CONT_NO) {
        ALT_CONT_NO= aLT_CONT_NO;
    }

    public String getACTIVATION_STATUS() {
        return ACTIVATION_STATUS;
    }

    public void setACTIVATION_STATUS(String aCTIVATION_STATUS) {
        ACTIVATION_STATUS= aCTIVATION_STATUS;
    }

    public String getSIM_NUMBER() {
        return SIM_NUMBER;
    }

    public void setSIM_NUMBER(String sIM_NUMBER) {
        SIM_NUMBER= sIM_NUMBER;
    }

    public String getFRC_EDIT_FLAG() {
        return FRC_EDIT_FLAG;
    }

    public void setFRC_EDIT_FLAG(String fRC_EDIT_FLAG) {
        FRC_EDIT_FLAG= fRC_EDIT_FLAG;
    }

    public String getFRC_ID() {
        return FRC_ID;
    }

    public void setFRC_ID(String fRC_ID) {
        FRC_ID= fRC_ID;
    }

    public String getFRC_NAME() {
        return FRC_NAME;
    }

    public void setFRC_NAME(String fRC_NAME) {
        FRC_NAME= fRC_NAME;
    }

    public String getFRC_AMT() {
        return FRC_AMT;
    }

    public void setFRC_AMT(String fRC_AMT) {
        FRC_AMT= fRC_AMT;
    }

    public String getFRC_MPIN() {
        return FRC_MPIN;
    }

    public void setFRC_MPIN(String fRC_MPIN) {
        FRC_MPIN= fRC_MPIN;
    }

    public String getJSON_row_OBJ() {
        return JSON_row_OBJ;
    }

    /**
     * The value is kept as given; a null or malformed string is accepted unchanged.
     */
    public void setJSON_row_OBJ(String jSON_row_OBJ) {
        JSON_row_OBJ= jSON_row_OBJ;
    }

    public boolean isISCTOPUPJOB() {
        return ISCTOPUPJOB;
    }

    public void setISCTOPUPJOB(boolean iSCTOPUPJOB) {
        ISCTOPUPJOB= iSCTOPUPJOB;
    }

}
