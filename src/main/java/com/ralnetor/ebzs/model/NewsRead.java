/*
 * Holds one status string for the read-marking reply; it has no setter and stays null until
 * filled.
 */
package com.ralnetor.ebzs.model;

/**
 * Answer to marking news read.
 */
public class NewsRead {

    private String status;

    public String getStatus() {
        return status;
    }
}
