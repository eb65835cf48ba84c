/*
 * Holds one status string with no setter, so it stays null until filled.
 */
package com.ralnetor.ebzs.model;

/**
 * Answer to adding homework; status "1" on success.
 */
public class TeacherHomeWorkAdd {

    private String status;

    public String getStatus() {
        return status;
    }
}
