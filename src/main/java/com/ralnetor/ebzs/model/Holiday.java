/*
 * Holds the holiday list: an int status and rows pairing each holiday's name with its date as
 * text.
 */
package com.ralnetor.ebzs.model;

import java.util.ArrayList;

/**
 * Holiday list.
 */
public class Holiday {

    private int status;
    private ArrayList<ResultBean> result;

    public int getStatus() {
        return status;
    }

    public ArrayList<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        private String holidayname;
        private String holidaydate;

        public String getHolidayname() {
            return holidayname;
        }

        public String getHolidaydate() {
            return holidaydate;
        }
    }
}
