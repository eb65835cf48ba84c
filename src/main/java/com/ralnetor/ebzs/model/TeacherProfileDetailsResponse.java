/*
 * Read-only holder of a teacher's profile: an int status and a list of ResultBean rows carrying
 * name, address, contact number and image address.
 */
package com.ralnetor.ebzs.model;

import java.util.ArrayList;

/**
 * Profile of a teacher.
 */
public class TeacherProfileDetailsResponse {

    private int status;
    private ArrayList<ResultBean> result;

    public int getStatus() {
        return status;
    }

    public ArrayList<ResultBean> getResult() {
        return result;
    }

    /**
     * Every field, the contact number included, is kept as a String, so nothing is parsed as a
     * number here.
     */
    public static class ResultBean {

        private String tname;
        private String address;
        private String contactno;
        private String imgurl;

        public String getTname() {
            return tname;
        }

        public String getAddress() {
            return address;
        }

        public String getContactno() {
            return contactno;
        }

        public String getImgurl() {
            return imgurl;
        }
    }
}
