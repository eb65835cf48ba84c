/*
 * A read-only holder for an admin sign-in answer. All four values, the ids included, are strings,
 * so status is compared as text.
 */
package com.ralnetor.ebzs.admin.model;

/**
 * Admin sign-in answer: status "1" with the admin id, school name and client id.
 */
public class AdminLoginModel {

    private String status;
    private String id;
    private String schoolname;
    private String cid;

    public String getStatus() {
        return status;
    }

    public String getId() {
        return id;
    }

    public String getSchoolname() {
        return schoolname;
    }

    public String getCid() {
        return cid;
    }
}
