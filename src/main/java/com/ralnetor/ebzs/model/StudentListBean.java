/*
 * Read-only holder of a text status and a list of recipients, each a name and a photo string.
 */
package com.ralnetor.ebzs.model;

import java.util.ArrayList;

/**
 * Students a notification was delivered to.
 */
public class StudentListBean {

    private String status;
    /**
     * Named results, unlike the result field used elsewhere, and read through getResults; null
     * when absent.
     */
    private ArrayList<Result> results;

    public String getStatus() {
        return status;
    }

    public ArrayList<Result> getResults() {
        return results;
    }

    public static class Result {

        private String sname;
        private String photo;

        public String getSname() {
            return sname;
        }

        public String getPhoto() {
            return photo;
        }
    }
}
