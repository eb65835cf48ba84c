/*
 * Holds only the text status returned after the push id is stored.
 */
package com.ralnetor.ebzs.model;

/**
 * Answer to storing the push id; status is the text "Inserted" on success.
 */
public class GCMUpdate {

    private String status;

    public String getStatus() {
        return status;
    }
}
