/*
 * One public-interest lawyer: name, office, office address, expertise and contact phone. All
 * fields are read-only strings filled from the response.
 */
package com.dc.module_main.legal.bean;

/**
 * One public-interest lawyer from GET /complaint/v1/publicLawyers/.
 */
public class LegalAidAttoreyBean {

    private String name;
    private String office;
    private String officeAddress;
    private String expertis;
    private String contactPhone;

    public String getName() {
        return name;
    }

    public String getOffice() {
        return office;
    }

    public String getOfficeAddress() {
        return officeAddress;
    }

    public String getExpertis() {
        return expertis;
    }

    public String getContactPhone() {
        return contactPhone;
    }
}
