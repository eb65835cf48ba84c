/*
 * Holds a single status string with no setter, so it stays null until filled from outside.
 */
package com.ralnetor.ebzs.model;

/**
 * Answer to marking a notification read.
 */
public class NotificationRead {

    private String status;

    public String getStatus() {
        return status;
    }
}
