/*
 * Read-only tree of search results: each result holds a list of branches, and each branch has a
 * name and a phone number. Every level implements Serializable so that the whole tree can pass
 * through Java serialization as one object.
 */
package com.ralnetor.ebzs.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Schools found by the search, each with its branches; passed between screens, so Serializable.
 */
public class ResponseSearch implements Serializable {

    /**
     * Serializing this writes every element of the list, so each element type must itself be
     * serializable.
     */
    private ArrayList<ResultBean> result;

    public ArrayList<ResultBean> getResult() {
        return result;
    }

    /**
     * Must stay static and Serializable: a non-serializable element would make writing the outer
     * object throw NotSerializableException.
     */
    public static class ResultBean implements Serializable {

        private ArrayList<BranchdetailsBean> branchdetails;

        public ArrayList<BranchdetailsBean> getBranchdetails() {
            return branchdetails;
        }

        public static class BranchdetailsBean implements Serializable {

            /**
             * With no serialVersionUID declared, the JVM derives one from each class's shape, so
             * adding or removing fields changes it.
             */
            private String Branchname;
            private String phoneNo;

            public String getBranchname() {
                return Branchname;
            }

            public String getPhoneNo() {
                return phoneNo;
            }
        }
    }
}
