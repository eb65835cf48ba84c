/*
 * Read-only holder of the attendance-save answer's single text status.
 */
package com.ralnetor.ebzs.model;

/**
 * Answer to saving attendance; status "1" on success.
 */
public class TeacherStudentAttandanceUpdateResponse {

    private String status;

    public String getStatus() {
        return status;
    }
}
