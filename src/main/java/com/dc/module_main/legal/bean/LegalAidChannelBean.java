/*
 * One legal-aid office: name, address and phone, as read-only strings from the response.
 */
package com.dc.module_main.legal.bean;

/**
 * One legal-aid office from GET /complaint/v1/lawAids/.
 */
public class LegalAidChannelBean {

    private String orgName;
    private String orgAddress;
    private String phone;

    public String getOrgName() {
        return orgName;
    }

    public String getOrgAddress() {
        return orgAddress;
    }

    public String getPhone() {
        return phone;
    }
}
