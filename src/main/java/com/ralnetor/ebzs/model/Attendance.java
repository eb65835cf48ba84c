/*
 * Holds one month of attendance: an int status and one row per day with the date, a day status and
 * remarks, all as text.
 */
package com.ralnetor.ebzs.model;

import java.util.ArrayList;

/**
 * Student attendance of a month, one row per day.
 */
public class Attendance {

    private int status;
    private ArrayList<ResultBean> result;

    public int getStatus() {
        return status;
    }

    public ArrayList<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        private String date;
        /**
         * The day status is text, and its values are whatever the answer carries.
         */
        private String astatus;
        private String remarks;

        public String getDate() {
            return date;
        }

        public String getAstatus() {
            return astatus;
        }

        public String getRemarks() {
            return remarks;
        }
    }
}
