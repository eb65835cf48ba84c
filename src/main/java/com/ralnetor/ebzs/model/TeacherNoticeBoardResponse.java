/*
 * Read-only holder of the teacher notice list: an int status plus a list of ResultBean rows, each
 * one notice with its title, description, date, read flag and an optional file path.
 */
package com.ralnetor.ebzs.model;

import java.util.ArrayList;

/**
 * Teacher notice board list.
 */
public class TeacherNoticeBoardResponse {

    /**
     * An int here, unlike the String status of the sign-in and read-marking answers, so a check on
     * it compares numbers.
     */
    private int status;
    private ArrayList<ResultBean> result;

    public int getStatus() {
        return status;
    }

    public ArrayList<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        private String id;
        private String messagetitle;
        private String messagedesc;
        private String messagedate;
        private String isread;
        private String Filepath;

        public String getId() {
            return id;
        }

        public String getMessagetitle() {
            return messagetitle;
        }

        public String getMessagedesc() {
            return messagedesc;
        }

        public String getMessagedate() {
            return messagedate;
        }

        public String getIsread() {
            return isread;
        }

        public String getFilepath() {
            return Filepath;
        }
    }
}
