/*
 * Holds only the text status returned after an item is marked read or a reply is sent.
 */
package com.ralnetor.ebzs.model;

/**
 * Answer to marking an item read or to a reply; status "1" on success.
 */
public class HomeWorkRead {

    private String status;

    public String getStatus() {
        return status;
    }
}
