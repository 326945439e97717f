/*
 * Holds one account row's name, status, phone, agent type, id and selection flag. The fields are
 * public and also have getters and setters, so either route changes the same value.
 */
package aadhaar;

public class UserRecord {

    public String accountName;
    public String status;
    public String phoneNumber;
    public String agentType;
    public String accountId;
    /**
     * Starts false; the string fields start null until set.
     */
    public boolean selected;

    /**
     * Leaves every field at its default, so callers fill the record through the setters or the
     * fields.
     */
    public UserRecord() {
    }

    public String getAccountName() {
        return accountName;
    }

    public String getStatus() {
        return status;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getAgentType() {
        return agentType;
    }

    public String getAccountId() {
        return accountId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setAgentType(String agentType) {
        this.agentType = agentType;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
