/*
 * Read-only holder of a text status and a list of replies, each carrying a reply date, a message,
 * a sender name and a photo string.
 */
package com.ralnetor.ebzs.model;

import java.util.ArrayList;

/**
 * Replies of students to a teacher's notification.
 */
public class NotificationReplyTeacherBean {

    /**
     * Unlike the int-status holders, a missing status shows up here as null rather than 0.
     */
    private String status;
    /**
     * Items are of the nested Result type, not a ResultBean; the list is null when never filled.
     */
    private ArrayList<Result> result;

    public String getStatus() {
        return status;
    }

    public ArrayList<Result> getResult() {
        return result;
    }

    public static class Result {

        private String rdate;
        private String message;
        private String sname;
        /**
         * Photo is an opaque string; nothing here checks or loads it.
         */
        private String photo;

        public String getRdate() {
            return rdate;
        }

        public String getMessage() {
            return message;
        }

        public String getSname() {
            return sname;
        }

        public String getPhoto() {
            return photo;
        }
    }
}
