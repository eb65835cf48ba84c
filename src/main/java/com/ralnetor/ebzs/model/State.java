/*
 * Read-only holder of an int status and a list of states, each a string id and a name.
 */
package com.ralnetor.ebzs.model;

import java.util.ArrayList;

/**
 * State list of a country.
 */
public class State {

    private int status;
    private ArrayList<ResultBean> result;

    public int getStatus() {
        return status;
    }

    public ArrayList<ResultBean> getResult() {
        // Null when no list was supplied; iterate only after checking.
        return result;
    }

    public static class ResultBean {

        private String stateid;
        /**
         * The field name starts with a capital S, while its getter is getStatename.
         */
        private String Statename;

        public String getStateid() {
            return stateid;
        }

        public String getStatename() {
            return Statename;
        }
    }
}
