/*
 * Carries one complaint record: flat fields with plain accessors, a nested HandleflowsBean for the
 * handling-flow object under the handleflows key, and getStateToStr, the only method with logic,
 * which turns the numeric status into a display label. Both classes are Serializable. The
 * @SerializedName import is Gson's, so field names double as JSON keys except where that
 * annotation renames one. No accessor validates or copies anything, so each value is exactly what
 * the JSON or the last setter supplied.
 */
package com.dc.module_main.protectpower.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Complaint record shown in the list screens. It is Serializable so it can travel in an Intent or
 * Bundle.
 */
public class ComplaintListBean implements Serializable {

    /**
     * Gson leaves primitive fields at 0 or false when their key is absent, so an id of 0 cannot be
     * told apart from a missing id. With no serialVersionUID declared, the JVM derives one from
     * the class shape, so adding, removing or retyping a field changes it and a form serialized
     * before the change will no longer read back.
     */
    private int id;
    private String serialNumber;//编号
    /**
     * source, hadComplainType and complaintMold are int codes; as primitives they read 0 both for
     * a real 0 and for an absent key.
     */
    private int source;
    private int hadComplainType;
    private int complaintMold;
    private String username;
    private int age;
    private String phone;
    private String idCardNumber;
    /**
     * native is a Java keyword, so the field is named nativeX and the annotation maps the JSON key
     * "native" onto it.
     */
    @SerializedName("native")
    private String nativeX;
    private String address;
    private String sex;
    private String complaintReason;
    /**
     * Coordinates arrive as strings, so map code must parse them and handle null or non-numeric
     * text itself.
     */
    private String lat;
    private String lng;
    private String principal;
    private String principalDuty;
    private String principalPhone;
    private String corpImage;
    private String complaintDesc;
    private String startTime;
    private String endTime;
    /**
     * The count is an int but involveMoney and verifyMoney are Strings, so sums or comparisons
     * need parsing first; verifyPersion is also a String, unlike involvePersion.
     */
    private int involvePersion;
    private String involveMoney;
    private String verifyPersion;
    private String verifyMoney;
    private String evidenceImage;
    private String project;
    private String corp;
    private String org;
    /**
     * Only this top-level status feeds getStateToStr; HandleflowsBean has its own status, which
     * nothing in this class reads.
     */
    private int status;
    private String corpName;
    private String orgName;
    private String projectName;
    /**
     * A single object, not a list; it is null when the JSON omits the key or sends null, so
     * callers must check before reading the flow.
     */
    private HandleflowsBean handleflows;//办理工路程
    //派发 session
    private String handlerName;
    private String handlerOrgName;
    /**
     * handler and handlerOrg are ints held apart from the same-named fields of HandleflowsBean;
     * this class never syncs the two sets.
     */
    private int handler;
    private int handlerOrg;
    private int worker;
    private String orgAddress;
    /**
     * Gson keys on the field name isFirst, not on the isIsFirst/setIsFirst accessors, so renaming
     * the field changes the JSON key it reads.
     */
    private boolean isFirst;//是否首次举报

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public int getWorker() {
        return worker;
    }

    public void setWorker(int worker) {
        this.worker = worker;
    }

    /**
     * The doubled prefix comes from the field name isFirst; an absent key yields false.
     */
    public boolean isIsFirst() {
        return isFirst;
    }

    public void setIsFirst(boolean first) {
        isFirst = first;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public int getHadComplainType() {
        return hadComplainType;
    }

    public void setHadComplainType(int hadComplainType) {
        this.hadComplainType = hadComplainType;
    }

    public int getComplaintMold() {
        return complaintMold;
    }

    public void setComplaintMold(int complaintMold) {
        this.complaintMold = complaintMold;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getIdCardNumber() {
        return idCardNumber;
    }

    public void setIdCardNumber(String idCardNumber) {
        this.idCardNumber = idCardNumber;
    }

    public String getNativeX() {
        return nativeX;
    }

    public void setNativeX(String nativeX) {
        this.nativeX = nativeX;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getComplaintReason() {
        return complaintReason;
    }

    public void setComplaintReason(String complaintReason) {
        this.complaintReason = complaintReason;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getPrincipal() {
        return principal;
    }

    public void setPrincipal(String principal) {
        this.principal = principal;
    }

    public String getPrincipalDuty() {
        return principalDuty;
    }

    public void setPrincipalDuty(String principalDuty) {
        this.principalDuty = principalDuty;
    }

    public String getPrincipalPhone() {
        return principalPhone;
    }

    public void setPrincipalPhone(String principalPhone) {
        this.principalPhone = principalPhone;
    }

    public String getCorpImage() {
        return corpImage;
    }

    public void setCorpImage(String corpImage) {
        this.corpImage = corpImage;
    }

    public String getComplaintDesc() {
        return complaintDesc;
    }

    public void setComplaintDesc(String complaintDesc) {
        this.complaintDesc = complaintDesc;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getInvolvePersion() {
        return involvePersion;
    }

    public void setInvolvePersion(int involvePersion) {
        this.involvePersion = involvePersion;
    }

    public String getInvolveMoney() {
        return involveMoney;
    }

    public void setInvolveMoney(String involveMoney) {
        this.involveMoney = involveMoney;
    }

    public String getVerifyPersion() {
        return verifyPersion;
    }

    public void setVerifyPersion(String verifyPersion) {
        this.verifyPersion = verifyPersion;
    }

    public String getVerifyMoney() {
        return verifyMoney;
    }

    public void setVerifyMoney(String verifyMoney) {
        this.verifyMoney = verifyMoney;
    }

    public String getEvidenceImage() {
        return evidenceImage;
    }

    public void setEvidenceImage(String evidenceImage) {
        this.evidenceImage = evidenceImage;
    }

    public String getProject() {
        return project;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public String getCorp() {
        return corp;
    }

    public void setCorp(String corp) {
        this.corp = corp;
    }

    public String getOrg() {
        return org;
    }

    public void setOrg(String org) {
        this.org = org;
    }

    public HandleflowsBean getHandleflows() {
        return handleflows;
    }

    public void setHandleflows(HandleflowsBean handleflows) {
        this.handleflows = handleflows;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCorpName() {
        return corpName;
    }

    public void setCorpName(String corpName) {
        this.corpName = corpName;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }
    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getHandlerName() {
        return handlerName;
    }

    public void setHandlerName(String handlerName) {
        this.handlerName = handlerName;
    }

    public String getHandlerOrgName() {
        return handlerOrgName;
    }

    public void setHandlerOrgName(String handlerOrgName) {
        this.handlerOrgName = handlerOrgName;
    }

    public int getHandler() {
        return handler;
    }

    public void setHandler(int handler) {
        this.handler = handler;
    }

    public int getHandlerOrg() {
        return handlerOrg;
    }

    public void setHandlerOrg(int handlerOrg) {
        this.handlerOrg = handlerOrg;
    }

    public String getOrgAddress() {
        return orgAddress;
    }

    public void setOrgAddress(String orgAddress) {
        this.orgAddress = orgAddress;
    }

    /**
     * 0-未审核,1-已审核,2-未通过,3-办理中,4-已办结,其他-未知
     * @return data
     */
    public String getStateToStr(){
        // Example: status 3 gives 办理中, while 7 or -1 fall to default and give 未知状态:7 or 未知状态:-1,
        // so every int gets some label.
        switch (getStatus()){
            case 0:
                return "未审核";
            case 1:
                return "已审核";
            case 2:
                return "未通过";
            case 3:
                return "办理中";
            case 4:
                return "已办结";
            default:
                return "未知状态:"+getStatus();
        }
    }

    /**
     * Bound to the handleflows object of a complaint. It must stay Serializable because the outer
     * bean serializes it as a field, and a non-Serializable field would make serializing
     * ComplaintListBean throw NotSerializableException.
     */
    public static class HandleflowsBean implements Serializable{

        private int complaint;
        private int handler;
        private String refuseReason;
        private int type;
        private int operatorType;
        private int handlerOrg;
        private int status;
        private String handlerName;
        private String handlerOrgName;
        /**
         * Gson fills this with an ArrayList, which is Serializable; a list passed through the
         * setter must be Serializable too, or serializing the enclosing bean fails.
         */
        private List<String> handleProgress;

        public int getComplaint() {
            return complaint;
        }

        public void setComplaint(int complaint) {
            this.complaint = complaint;
        }

        public int getHandler() {
            return handler;
        }

        public void setHandler(int handler) {
            this.handler = handler;
        }

        public String getRefuseReason() {
            return refuseReason;
        }

        public void setRefuseReason(String refuseReason) {
            this.refuseReason = refuseReason;
        }

        /**
         * Returns the stored list itself, so a caller that edits it changes this bean; it is null
         * when the key was absent.
         */
        public List<String> getHandleProgress() {
            return handleProgress;
        }

        public void setHandleProgress(List<String> handleProgress) {
            this.handleProgress = handleProgress;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getOperatorType() {
            return operatorType;
        }

        public void setOperatorType(int operatorType) {
            this.operatorType = operatorType;
        }

        public int getHandlerOrg() {
            return handlerOrg;
        }

        public void setHandlerOrg(int handlerOrg) {
            this.handlerOrg = handlerOrg;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getHandlerName() {
            return handlerName;
        }

        public void setHandlerName(String handlerName) {
            this.handlerName = handlerName;
        }

        public String getHandlerOrgName() {
            return handlerOrgName;
        }

        public void setHandlerOrgName(String handlerOrgName) {
            this.handlerOrgName = handlerOrgName;
        }
    }
}
