/*
 * Holds one status string with no setter, so it stays null until filled from outside.
 */
package com.ralnetor.ebzs.model;

/**
 * Answer to marking a thought read.
 */
public class StudentThoughtReadResponse {

    private String status;

    public String getStatus() {
        return status;
    }
}
