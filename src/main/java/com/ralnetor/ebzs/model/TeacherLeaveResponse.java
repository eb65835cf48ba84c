/*
 * Read-only holder of an int status and a list of leave requests. Each request carries a reason,
 * an address, a contact number, an approval flag, a day count and start and end dates, all as
 * strings.
 */
package com.ralnetor.ebzs.model;

import java.util.ArrayList;

/**
 * Leave requests of a teacher.
 */
public class TeacherLeaveResponse {

    /**
     * An int here, unlike the text status of TeacherLeaveTypeResponse, so a missing value reads as
     * 0 rather than null.
     */
    private int status;
    private ArrayList<ResultBean> result;

    public int getStatus() {
        return status;
    }

    public ArrayList<ResultBean> getResult() {
        // The live list is returned, or null when none was supplied.
        return result;
    }

    public static class ResultBean {

        private String reason;
        private String address;
        private String contactno;
        /**
         * A text flag: compare with equals and allow for null.
         */
        private String isapproved;
        /**
         * The day count is stored text, never derived from the dates, so it may not match them.
         */
        private String noofdays;
        private String startdate;
        private String enddate;

        public String getReason() {
            return reason;
        }

        public String getAddress() {
            return address;
        }

        public String getContactno() {
            return contactno;
        }

        public String getIsapproved() {
            return isapproved;
        }

        public String getNoofdays() {
            return noofdays;
        }

        public String getStartdate() {
            return startdate;
        }

        public String getEnddate() {
            return enddate;
        }
    }
}
