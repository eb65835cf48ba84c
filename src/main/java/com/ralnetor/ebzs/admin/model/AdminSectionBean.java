/*
 * A read-only holder for a section list answer: a status text plus sections, each with an id.
 */
package com.ralnetor.ebzs.admin.model;

import java.util.ArrayList;

/**
 * Section list of a class for the admin screens; callers read a section's name through getBatchno.
 */
public class AdminSectionBean {

    private String status;
    private ArrayList<ResultBean> result;

    public String getStatus() {
        return status;
    }

    public ArrayList<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        /**
         * Holds the section's name under the same field name the batch bean uses, so the two
         * result types differ only by class.
         */
        private String batchno;
        private String id;

        public String getBatchno() {
            return batchno;
        }

        public String getId() {
            return id;
        }
    }
}
