/*
 * Plain mutable holder, with one getter and setter per field and no checks, that goes into the
 * account list of RdcParams. Every field is null until set, and the timestamp is 0. Setters store
 * values exactly as given, with no trimming or format check, so whatever fills the object decides
 * what the deposit service receives.
 */
package rdc;

import com.alvetec.rdcframework.api.RDCAccountTypes;

/**
 * One account a check can be deposited to, with the user and session details the deposit
 * service needs for it.
 */
public class RdcAccount {

    private String fullName;
    private String userEmail;
    private String memberNumber;
    private String requestor;
    /**
     * Routing and account numbers are strings, so leading zeros are kept as typed.
     */
    private String routingNumber;
    /**
     * A plain long with no unit fixed in this class; 0 until set.
     */
    private long timestamp;
    /**
     * Session, profile and mac are stored as opaque strings; this class neither reads nor checks
     * them.
     */
    private String session;
    private String accountNumber;
    /**
     * Typed with the capture library's RDCAccountTypes enum rather than a string, so only its
     * constants fit; null until set.
     */
    private RDCAccountTypes accountType;
    private String accountName;
    private String profile;
    private String mac;

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public String getMemberNumber() {
        return memberNumber;
    }

    public void setMemberNumber(String memberNumber) {
        this.memberNumber = memberNumber;
    }

    public String getRequestor() {
        return requestor;
    }

    public void setRequestor(String requestor) {
        this.requestor = requestor;
    }

    public String getRoutingNumber() {
        return routingNumber;
    }

    public void setRoutingNumber(String routingNumber) {
        this.routingNumber = routingNumber;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public RDCAccountTypes getAccountType() {
        return accountType;
    }

    public void setAccountType(RDCAccountTypes accountType) {
        this.accountType = accountType;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }
}
