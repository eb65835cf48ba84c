/*
 * A read-only holder for a class list answer: a status text plus classes, each pairing a class
 * name with its id.
 */
package com.ralnetor.ebzs.admin.model;

import java.util.ArrayList;

/**
 * Class list of a batch for the admin screens.
 */
public class AdminClassBean {

    private String status;
    private ArrayList<ResultBean> result;

    public String getStatus() {
        return status;
    }

    public ArrayList<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        private String classname;
        /**
         * The id is text, not a number, just as in the other admin beans.
         */
        private String id;

        public String getClassname() {
            return classname;
        }

        public String getId() {
            return id;
        }
    }
}
