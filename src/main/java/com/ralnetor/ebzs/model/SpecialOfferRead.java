/*
 * Holds one status string with no setter, so it stays null until filled from outside.
 */
package com.ralnetor.ebzs.model;

/**
 * Answer to marking a special offer read; status "1" on success.
 */
public class SpecialOfferRead {

    private String status;

    public String getStatus() {
        return status;
    }
}
