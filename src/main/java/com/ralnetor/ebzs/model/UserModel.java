/*
 * Plain holder of the student sign-in answer: status, id, name, qrcode and skey, each with a
 * getter and a setter.
 */
package com.ralnetor.ebzs.model;

/**
 * Student sign-in answer by QR code; also kept in the local table.
 */
public class UserModel {

    /**
     * Unlike the teacher answers, every field has a setter, so an instance can be built field by
     * field when it is read back from the local table.
     */
    private String status;
    private String id;
    private String name;
    private String qrcode;
    private String skey;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public String getSkey() {
        return skey;
    }

    public void setSkey(String skey) {
        this.skey = skey;
    }
}
