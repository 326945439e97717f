/*
 * Plain mutable holder for the fields of one response or session record, set and read one field at
 * a time with no validation. Nothing ties the fields together, so callers decide which ones are
 * filled; unset strings read as null and enabled reads as false. The fields are package-private,
 * so code in the aadhaar package can also read them directly, including version, email and host,
 * which have setters but no getters here.
 */
package aadhaar;

public class ResponseData {
    /**
     * Every setter stores its argument as given, nulls included, and a later call replaces the
     * earlier value.
     */
    String mode, name, userName, region, scope, version, status, warning, message, token, groupName,
            keyName, email, level, query, jobId, fileName, path, origin, host,sessionId,clientId;
    /**
     * Unlike the other strings, info starts as an empty string, so getInfo does not return null
     * before setInfo is called.
     */
    String info="";
    /**
     * Defaults to false until setEnabled is called.
     */
    boolean enabled;

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setWarning(String warning) {
        this.warning = warning;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getPath() {
        return path;
    }

    public String getOrigin() {
        return origin;
    }


    public void setPath(String path) {
        this.path = path;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getClientId() {
        return clientId;
    }

    public void setInfo(String info){
        this.info=info;
    }

    public String getInfo(){
        return this.info;
    }

    public void setSessionId(String sessionId){
        this.sessionId = sessionId;
    }

    public String getSessionId(){
        return this.sessionId;
    }

    public String getMode() {
        return mode;
    }

    public String getName() {
        return name;
    }

    public String getUserName() {
        return userName;
    }

    public String getRegion() {
        return region;
    }

    public String getScope() {
        return scope;
    }


    public String getToken() {
        return token;
    }


    public String getStatus() {
        return status;
    }


    public String getMessage() {
        return message;
    }

    public String getGroupName() {
        return groupName;
    }


    public String getKeyName() {
        return keyName;
    }



    public String getWarning() {
        return warning;
    }


    public String getLevel() {
        return level;
    }


    public String getQuery() {
        return query;
    }


    public String getJobId() {
        return jobId;
    }

    public String getFileName() {
        return fileName;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
