/*
 * Read-only holder of the teacher sign-in answer; its status is a String, so callers compare it as
 * text rather than as a number.
 */
package com.ralnetor.ebzs.model;

/**
 * Teacher sign-in answer: status "1" with the teacher id and name.
 */
public class TeacherLoginResponse {

    private String status;
    private String id;
    private String name;

    public String getStatus() {
        return status;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
