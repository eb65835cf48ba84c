/*
 * Holds one status string, with no setter, that stays null until filled from outside.
 */
package com.ralnetor.ebzs.model;

/**
 * Answer to a student leave request; status "1" on success.
 */
public class StudentLeaveAddResponse {

    private String status;

    public String getStatus() {
        return status;
    }
}
