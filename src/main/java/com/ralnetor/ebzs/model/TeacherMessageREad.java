/*
 * Read-only holder of a single text status; callers compare it with equals.
 */
package com.ralnetor.ebzs.model;

/**
 * Answer to marking an item read on the teacher side; status "1" on success.
 */
public class TeacherMessageREad {

    private String status;

    public String getStatus() {
        return status;
    }
}
