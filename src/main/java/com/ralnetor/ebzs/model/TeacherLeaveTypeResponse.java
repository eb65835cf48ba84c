package com.ralnetor.ebzs.model;

/**
 * Teacher leave types answer; no screen reads more than its status.
 */
public class TeacherLeaveTypeResponse {

    private String status;

    public String getStatus() {
        return status;
    }
}
