/*
 * Holds only the text status returned when a child is added.
 */
package com.ralnetor.ebzs.model;

/**
 * Answer to adding a child by QR code; status "1" on success.
 */
public class AddChildBean {

    private String status;

    public String getStatus() {
        return status;
    }
}
