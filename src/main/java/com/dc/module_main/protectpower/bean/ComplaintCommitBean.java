/*
 * Collects the complaint's answers one setter at a time. It has no getters, so its values leave
 * the object only by reflective serialization of the private fields. Every field except the
 * first-complaint flag is a String, so the age, sums and person counts travel as text, and nothing
 * here checks their format.
 */
package com.dc.module_main.protectpower.bean;

/**
 * Request body of POST /complaint/v1/complaints/. Field names are the JSON keys; all are boxed so
 * that Gson leaves unset ones out.
 */
public class ComplaintCommitBean {

    // Whether this is the first complaint on the matter.
    private Boolean isFirst;
    private String source;
    private String worker;
    /**
     * Start and end times are carried as strings that are already formatted, and no format is
     * enforced here.
     */
    private String startTime;
    private String endTime;
    private String complaintDesc;
    private String hadComplainType;
    private String complaintMold;
    private String username;
    /**
     * The age is held as text, and nothing here checks that it is numeric.
     */
    private String age;
    private String phone;
    private String idCardNumber;
    private String orgAddress;
    private String workOrgAddress;
    private String complaintReason;
    /**
     * The spelling of this field is part of the JSON key, as with hadComplainType, so renaming
     * either field changes what the server receives.
     */
    private String involvePersion;
    /**
     * The sum is held as text, with no check on its range or its decimal format.
     */
    private String involveMoney;
    private String project;
    private String corp;
    private String org;
    private String workOrg;
    /**
     * Each image is a single String, and whatever it holds is passed through as given.
     */
    private String negativeIDCardImage;
    private String positiveIDCardImage;
    private String evidenceImage;
    private String corpImage;
    private String sex;
    private String cardAddress;
    private String address;
    private String principal;
    private String principalDuty;
    private String principalPhone;

    /**
     * The setter takes a primitive, so once it is called the flag is true or false. A bean that
     * never has it set keeps null.
     */
    public void setFirst(boolean first) {
        isFirst = first;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setWorker(String worker) {
        this.worker = worker;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setComplaintDesc(String complaintDesc) {
        this.complaintDesc = complaintDesc;
    }

    public void setHadComplainType(String hadComplainType) {
        this.hadComplainType = hadComplainType;
    }

    public void setComplaintMold(String complaintMold) {
        this.complaintMold = complaintMold;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setIdCardNumber(String idCardNumber) {
        this.idCardNumber = idCardNumber;
    }

    public void setOrgAddress(String orgAddress) {
        this.orgAddress = orgAddress;
    }

    public void setWorkOrgAddress(String workOrgAddress) {
        this.workOrgAddress = workOrgAddress;
    }

    public void setComplaintReason(String complaintReason) {
        this.complaintReason = complaintReason;
    }

    public void setInvolvePersion(String involvePersion) {
        this.involvePersion = involvePersion;
    }

    public void setInvolveMoney(String involveMoney) {
        this.involveMoney = involveMoney;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public void setCorp(String corp) {
        this.corp = corp;
    }

    public void setOrg(String org) {
        this.org = org;
    }

    public void setWorkOrg(String workOrg) {
        this.workOrg = workOrg;
    }

    public void setNegativeIDCardImage(String negativeIDCardImage) {
        this.negativeIDCardImage = negativeIDCardImage;
    }

    public void setPositiveIDCardImage(String positiveIDCardImage) {
        this.positiveIDCardImage = positiveIDCardImage;
    }

    public void setEvidenceImage(String evidenceImage) {
        this.evidenceImage = evidenceImage;
    }

    public void setCorpImage(String corpImage) {
        this.corpImage = corpImage;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setCardAddress(String cardAddress) {
        this.cardAddress = cardAddress;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setPrincipal(String principal) {
        this.principal = principal;
    }

    public void setPrincipalDuty(String principalDuty) {
        this.principalDuty = principalDuty;
    }

    public void setPrincipalPhone(String principalPhone) {
        this.principalPhone = principalPhone;
    }
}
