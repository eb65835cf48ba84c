/*
 * Flat, mutable profile of eleven strings: a status, an id, the school name, a child image,
 * contact details, a school image, skey and a user id. Every field has a getter and a setter that
 * store values as given, with no checks. Because the status sits in the same object, a single
 * instance carries both the reply state and the profile it describes.
 */
package com.ralnetor.ebzs.model;

/**
 * Profile of a school; also kept in the local table.
 */
public class SchoolDetails {

    /**
     * The status lives on the profile itself, so copying a profile also copies its status.
     */
    private String status;
    private String id;
    private String schoolname;
    /**
     * Image fields are plain strings; nothing here checks or loads them.
     */
    private String childimg;
    private String address;
    private String phone;
    private String email;
    private String website;
    private String schoolimg;
    private String skey;
    /**
     * Set only through setUserId; it stays null unless a caller supplies it.
     */
    private String userId;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSchoolname() {
        return schoolname;
    }

    public void setSchoolname(String schoolname) {
        this.schoolname = schoolname;
    }

    public String getChildimg() {
        return childimg;
    }

    public void setChildimg(String childimg) {
        this.childimg = childimg;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getSchoolimg() {
        return schoolimg;
    }

    public void setSchoolimg(String schoolimg) {
        this.schoolimg = schoolimg;
    }

    public String getSkey() {
        return skey;
    }

    public void setSkey(String skey) {
        this.skey = skey;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Stores the value as given, so null or empty strings are accepted.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }
}
