/*
 * Holds the city list of a state: an int status and rows pairing a city name with its text id.
 */
package com.ralnetor.ebzs.model;

import java.util.ArrayList;

/**
 * City list of a state.
 */
public class City {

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
         * The field name starts with a capital letter while cityid does not; the getter is
         * getCityname either way.
         */
        private String Cityname;
        private String cityid;

        public String getCityname() {
            return Cityname;
        }

        public String getCityid() {
            return cityid;
        }
    }
}
