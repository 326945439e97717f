/*
 * Plain holder for one re-verification job row: eight string fields, each stored and returned
 * unchanged by its matching setter and getter, with no checks or conversion, so any value
 * including null is kept as given.
 */
package com.ixvofen.uniserve_sanchar_aadhaar.shared;

public class ReVerified_JobStatus {
    /**
     * Fields have package access, so classes in this package can read or set them directly without
     * the setters; SUBMITTED_DATE and JOB_STATUS are kept as text, not parsed.
     */
    String  GSM_NUMBER, INSTANCE_ID, CAF_NO, CONNECTION_TYPE, JOB_USER, SUBMITTED_DATE, JOB_STATUS,USER_ID;

    public String getGSM_NUMBER() {
        return GSM_NUMBER;
    }

    public void setGSM_NUMBER(String GSM_NUMBER) {
        this.GSM_NUMBER = GSM_NUMBER;
    }

    public String getINSTANCE_ID() {
        return INSTANCE_ID;
    }

    public void setINSTANCE_ID(String INSTANCE_ID) {
        this.INSTANCE_ID = INSTANCE_ID;
    }

    public String getCAF_NO() {
        return CAF_NO;
    }

    public void setCAF_NO(String CAF_NO) {
        this.CAF_NO = CAF_NO;
    }

    public String getCONNECTION_TYPE() {
        return CONNECTION_TYPE;
    }

    public void setCONNECTION_TYPE(String CONNECTION_TYPE) {
        this.CONNECTION_TYPE = CONNECTION_TYPE;
    }

    public String getJOB_USER() {
        return JOB_USER;
    }

    public void setJOB_USER(String JOB_USER) {
        this.JOB_USER = JOB_USER;
    }

    public String getSUBMITTED_DATE() {
        return SUBMITTED_DATE;
    }

    public void setSUBMITTED_DATE(String SUBMITTED_DATE) {
        this.SUBMITTED_DATE = SUBMITTED_DATE;
    }

    public String getJOB_STATUS() {
        return JOB_STATUS;
    }

    public void setJOB_STATUS(String JOB_STATUS) {
        this.JOB_STATUS = JOB_STATUS;
    }

    public String getUSER_ID() {
        return USER_ID;
    }

    public void setUSER_ID(String USER_ID) {
        this.USER_ID = USER_ID;
    }
}
