/*
 * Read-only holder of unread counts: a text status and rows that pair a module name with its
 * count.
 */
package com.ralnetor.ebzs.model;

import java.util.ArrayList;

/**
 * Unread counts per module; the "totalunread" row holds the total.
 */
public class UnReadNotificatoinsBean {

    private String status;
    private ArrayList<ResultBean> result;

    public String getStatus() {
        return status;
    }

    public ArrayList<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        /**
         * A String, so a reader must parse it before adding or comparing counts.
         */
        private String unread;
        private String module;

        public String getUnread() {
            return unread;
        }

        public String getModule() {
            return module;
        }
    }
}
