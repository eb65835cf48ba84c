/*
 * Holds one status string with no setter, so it stays null until filled.
 */
package com.ralnetor.ebzs.model;

/**
 * Answer to a teacher leave request.
 */
public class TeacherLeaveAddResponse {

    private String status;

    public String getStatus() {
        return status;
    }
}
