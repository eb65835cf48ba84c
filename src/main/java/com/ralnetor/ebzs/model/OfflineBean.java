/*
 * Mutable record of five strings: an item id, a user id, an API name, a read flag and a status.
 * Each field is written through its setter and read through its getter, with no checks, defaults
 * or links between the fields.
 */
package com.ralnetor.ebzs.model;

/**
 * Read state of an item kept on the device.
 */
public class OfflineBean {

    private String id;
    private String userId;
    private String apiName;
    /**
     * Text read flag: compare with equals, and expect null until setIsRead is called.
     */
    private String isRead;
    /**
     * Independent of isRead; setting one never changes the other.
     */
    private String status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getApiName() {
        return apiName;
    }

    public void setApiName(String apiName) {
        this.apiName = apiName;
    }

    public String getIsRead() {
        return isRead;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
