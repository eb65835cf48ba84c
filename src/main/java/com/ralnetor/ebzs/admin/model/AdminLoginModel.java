package com.ralnetor.ebzs.admin.model;

/**
 * The admin login's answer: status "1" with the admin's id, the school's name and the school's id.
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
