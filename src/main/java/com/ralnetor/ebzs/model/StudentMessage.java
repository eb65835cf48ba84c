/*
 * Pairs an int status with a list of messages, each with a date, title, description, read flag,
 * owner id and file path. Each message has setters for every field except the file path, and a
 * getter for every field except userId. A message built through setters alone keeps a null path,
 * and its user id cannot be read back here.
 */
package com.ralnetor.ebzs.model;

import java.util.ArrayList;

/**
 * Student message list; ResultBean is also kept in the local table.
 */
public class StudentMessage {

    /**
     * An int that defaults to 0, so an absent status reads as 0.
     */
    private int status;
    private ArrayList<ResultBean> result;

    public int getStatus() {
        return status;
    }

    public ArrayList<ResultBean> getResult() {
        // The live list is returned, not a copy, or null when absent.
        return result;
    }

    public static class ResultBean {

        private String id;
        private String messagedate;
        private String messagetitle;
        private String messagedesc;
        /**
         * A text flag: compare with equals and expect null until set.
         */
        private String isread;
        private String userId;
        private String Filepath;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getMessagedate() {
            return messagedate;
        }

        public void setMessagedate(String messagedate) {
            this.messagedate = messagedate;
        }

        public String getMessagetitle() {
            return messagetitle;
        }

        public void setMessagetitle(String messagetitle) {
            this.messagetitle = messagetitle;
        }

        public String getMessagedesc() {
            return messagedesc;
        }

        public void setMessagedesc(String messagedesc) {
            this.messagedesc = messagedesc;
        }

        public String getIsread() {
            return isread;
        }

        public void setIsread(String isread) {
            this.isread = isread;
        }

        /**
         * This stores the id, but the class offers no getter to read it back.
         */
        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getFilepath() {
            return Filepath;
        }
    }
}
