/*
 * Holds a single status string with no setter, so it stays null until filled from outside.
 */
package com.ralnetor.ebzs.model;

/**
 * Answer to storing a teacher's push id or removing a child; status "1" on success.
 */
public class TeacherDeviceIdUpdateResponse {

    private String status;

    public String getStatus() {
        return status;
    }
}
