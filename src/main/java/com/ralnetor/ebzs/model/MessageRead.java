/*
 * Holds a single status string that has no setter and stays null until filled from outside.
 */
package com.ralnetor.ebzs.model;

/**
 * Answer to marking a message read.
 */
public class MessageRead {

    private String status;

    public String getStatus() {
        return status;
    }
}
