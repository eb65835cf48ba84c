/*
 * Read-only holder of an int status and a list of leave types, each a string id and a label.
 */
package com.ralnetor.ebzs.model;

import java.util.ArrayList;

/**
 * Leave types a student may ask for.
 */
public class StudentLeaveTypeResponse {

    /**
     * Stays 0 when never filled, so 0 cannot be told apart from a missing status.
     */
    private int status;
    private ArrayList<ResultBean> result;

    public int getStatus() {
        return status;
    }

    public ArrayList<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        private String id;
        /**
         * Uses the same field name as the leavedetails field of the StudentLeaveResponse items.
         */
        private String leavedetails;

        public String getId() {
            return id;
        }

        public String getLeavedetails() {
            return leavedetails;
        }
    }
}
