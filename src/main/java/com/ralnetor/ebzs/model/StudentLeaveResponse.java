/*
 * Read-only holder of a text status and a list of leave requests. Each request carries a leave
 * type label, a reason, start and end dates, a day count, an approval flag, an address and a
 * contact number, all as strings.
 */
package com.ralnetor.ebzs.model;

import java.util.ArrayList;

/**
 * A student's leave requests with their approval.
 */
public class StudentLeaveResponse {

    private String status;
    private ArrayList<ResultBean> result;

    public String getStatus() {
        return status;
    }

    public ArrayList<ResultBean> getResult() {
        // Returns the live list, or null when none was supplied.
        return result;
    }

    public static class ResultBean {

        private String leavedetails;
        private String reason;
        /**
         * Dates are unparsed text; nothing here checks that the end date is not before the start
         * date.
         */
        private String startdate;
        private String enddate;
        /**
         * The day count is a string, never computed from the two dates, so it may disagree with
         * them.
         */
        private String noofdays;
        /**
         * The approval state is text, so compare it with equals and allow for null.
         */
        private String isapproved;
        private String address;
        private String contactno;

        public String getLeavedetails() {
            return leavedetails;
        }

        public String getReason() {
            return reason;
        }

        public String getStartdate() {
            return startdate;
        }

        public String getEnddate() {
            return enddate;
        }

        public String getNoofdays() {
            return noofdays;
        }

        public String getIsapproved() {
            return isapproved;
        }

        public String getAddress() {
            return address;
        }

        public String getContactno() {
            return contactno;
        }
    }
}
