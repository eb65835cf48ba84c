/*
 * Pairs an int status with a list of notices, each with its date, title and description, a read
 * flag, an owner id and a file path. The outer class exposes only getters; each notice has setters
 * for everything except the file path. Entries built through the setters alone therefore keep a
 * null path. getResult returns the stored list itself, so changes to its notices are shared with
 * every holder of this object.
 */
package com.ralnetor.ebzs.model;

import java.util.ArrayList;

/**
 * Notice board list; ResultBean is also kept in the local table.
 */
public class Noticeboard {

    /**
     * An int that reads 0 when never filled, so 0 also stands for a missing status.
     */
    private int status;
    /**
     * Null, not an empty list, when nothing was supplied.
     */
    private ArrayList<ResultBean> result;

    public int getStatus() {
        return status;
    }

    public ArrayList<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        private String id;
        /**
         * The date is kept as plain text; nothing here parses or checks it, so sorting by date
         * needs parsing first.
         */
        private String noticedate;
        private String noticetitle;
        private String noticedesc;
        /**
         * Text flag, not boolean: compare with equals and allow for null.
         */
        private String isread;
        private String userId;
        /**
         * No setter: only code that fills fields from outside can give it a value.
         */
        private String Filepath;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getNoticedate() {
            return noticedate;
        }

        public void setNoticedate(String noticedate) {
            this.noticedate = noticedate;
        }

        public String getNoticetitle() {
            return noticetitle;
        }

        public void setNoticetitle(String noticetitle) {
            this.noticetitle = noticetitle;
        }

        public String getNoticedesc() {
            return noticedesc;
        }

        public void setNoticedesc(String noticedesc) {
            this.noticedesc = noticedesc;
        }

        public String getIsread() {
            return isread;
        }

        public void setIsread(String isread) {
            this.isread = isread;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getFilepath() {
            return Filepath;
        }
    }
}
