/*
 * Read-only holder of a text status and a list of leave types, each a string id and a label.
 */
package com.ralnetor.ebzs.model;

import java.util.ArrayList;

/**
 * Leave types a teacher may ask for.
 */
public class TeacherLeaveTypeResponse {

    /**
     * A string status, so an absent value is null rather than the 0 of the int-status holders.
     */
    private String status;
    private ArrayList<ResultBean> result;

    public String getStatus() {
        return status;
    }

    public ArrayList<ResultBean> getResult() {
        // Null when absent; returned as stored, not copied.
        return result;
    }

    public static class ResultBean {

        private String id;
        private String leavedetails;

        public String getId() {
            return id;
        }

        public String getLeavedetails() {
            return leavedetails;
        }
    }
}
