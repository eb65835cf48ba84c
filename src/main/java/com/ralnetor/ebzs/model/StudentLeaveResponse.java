package com.ralnetor.ebzs.model;

/**
 * Student leave list answer; no screen reads more than its status.
 */
public class StudentLeaveResponse {

    private String status;

    public String getStatus() {
        return status;
    }
}
