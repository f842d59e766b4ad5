/*
 * Event payload posted through EventBus: a code, matched against the string constants below, tells
 * subscribers what happened, and an optional photo travels with it.
 */
package com.dc.commonlib.commonentity;

/**
 * EventBus 通用事件
 */
public class EventBusCommonBean {
    /**
     * 关闭页面(重新登录)
     */
    public static final String COMMON_FINISH = "common_finish";
    /**
     * 刷新工资列表
     */
    public static final String COMMON_REFRE = "common_refre";
    /**
     * 头像已更换
     */
    public static final String EVENT_REFRE_CONTACT_HEAD = "event_refre_contact_head";

    private String common;
    private String photo;

    public EventBusCommonBean(String common) {
        this.common = common;
    }

    public EventBusCommonBean(String common, String photo) {
        this.common = common;
        this.photo = photo;
    }

    /**
     * Never null, so a subscriber can compare the code against a constant with equals directly.
     */
    public String getCommon() {
        return common == null ? "" : common;
    }

    /**
     * null unless the two-argument constructor supplied it.
     */
    public String getPhoto() {
        return photo;
    }
}
