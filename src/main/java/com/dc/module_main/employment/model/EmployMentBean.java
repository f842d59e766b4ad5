package com.dc.module_main.employment.model;

import java.io.Serializable;

/**
 * One job offer from GET /building/v1/employMents/. Serializable: the detail screen gets it as an
 * Intent extra.
 */
public class EmployMentBean implements Serializable {

    private int id;
    private String title;
    private String create_time;
    private String expiryDate;
    // Number of people needed.
    private int number;
    private String content;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public int getNumber() {
        return number;
    }

    public String getContent() {
        return content;
    }
}
