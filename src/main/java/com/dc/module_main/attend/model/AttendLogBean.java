/*
 * Holds one attendance punch: its time text, whether it was an entry or an exit, and a date
 * string.
 */
package com.dc.module_main.attend.model;

public class AttendLogBean {

    private String instants;
    private boolean isIn;//true为入，false为出
    private String date;

    /**
     * This constructor leaves instants and date null until their setters are called.
     */
    public AttendLogBean(boolean isIn) {
        this.isIn = isIn;
    }

    public AttendLogBean(String instants, boolean isIn) {
        this.instants = instants;
        this.isIn = isIn;
    }

    public String getInstants() {
        return instants;
    }

    public void setInstants(String instants) {
        this.instants = instants;
    }

    public boolean isIn() {
        return isIn;
    }

    public void setIn(boolean in) {
        isIn = in;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
