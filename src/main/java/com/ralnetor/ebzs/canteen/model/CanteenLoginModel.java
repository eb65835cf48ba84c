/*
 * Read-only holder for a canteen sign-in reply; the status is a String, so a check against "1"
 * needs equals, not ==.
 */
package com.ralnetor.ebzs.canteen.model;

/**
 * Canteen sign-in answer: status "1" with the canteen id and name.
 */
public class CanteenLoginModel {

    private String status;
    private String id;
    private String name;

    public String getStatus() {
        return status;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
