/*
 * Holds one status string, with no setter, that stays null until filled from outside.
 */
package com.ralnetor.ebzs.model;

/**
 * Answer to adding an assignment; status "1" on success.
 */
public class TeacherAssignmentAddResponse {

    private String status;

    public String getStatus() {
        return status;
    }
}
