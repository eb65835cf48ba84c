/*
 * Holds the country list: an int status and rows pairing a country name with its text id.
 */
package com.ralnetor.ebzs.model;

import java.util.ArrayList;

/**
 * Country list.
 */
public class Country {

    private int status;
    private ArrayList<ResultBean> result;

    public int getStatus() {
        return status;
    }

    public ArrayList<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        /**
         * The field name starts with a capital letter while conid does not; the getter is
         * getCountryname either way.
         */
        private String Countryname;
        private String conid;

        public String getCountryname() {
            return Countryname;
        }

        public String getConid() {
            return conid;
        }
    }
}
