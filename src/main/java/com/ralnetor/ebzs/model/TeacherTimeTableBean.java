/*
 * Holds a timetable response of two text values, a status and a detail string, each stored and
 * returned unchanged.
 */
package com.ralnetor.ebzs.model;

public class TeacherTimeTableBean {


    /**
     * status : 1
     */

    private String status;
    private String titmetabledetails;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTitmetabledetails() {
        return titmetabledetails;
    }

    public void setTitmetabledetails(String titmetabledetails) {
        this.titmetabledetails = titmetabledetails;
    }
}
