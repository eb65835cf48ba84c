/*
 * Read-only holder of a text status and a list of events, each with a description, type, title and
 * date string.
 */
package com.ralnetor.ebzs.model;

import java.util.ArrayList;

/**
 * School calendar events of a month.
 */
public class SchoolCalendarBean {

    private String status;
    private ArrayList<ResultBean> result;

    public String getStatus() {
        return status;
    }

    /**
     * Returns the live list, or null when none was filled.
     */
    public ArrayList<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        private String eventdesc;
        /**
         * The event type is free text; nothing here limits it to a fixed set of values.
         */
        private String eventtype;
        private String eventtitle;
        /**
         * Kept as unparsed text, so ordering or grouping by date requires parsing it first.
         */
        private String eventdate;

        public String getEventdesc() {
            return eventdesc;
        }

        public String getEventtype() {
            return eventtype;
        }

        public String getEventtitle() {
            return eventtitle;
        }

        public String getEventdate() {
            return eventdate;
        }
    }
}
