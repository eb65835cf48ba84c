/*
 * Holds only the text status returned after a complaint is sent.
 */
package com.ralnetor.ebzs.model;

/**
 * Answer to sending a complaint; status "1" on success.
 */
public class AddComplain {

    private String status;

    public String getStatus() {
        return status;
    }
}
