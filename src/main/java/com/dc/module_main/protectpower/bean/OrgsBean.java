package com.dc.module_main.protectpower.bean;

/**
 * An administrative area from GET /system/v1/orgs/ or /system/v1/systemOrgs/.
 */
public class OrgsBean {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
