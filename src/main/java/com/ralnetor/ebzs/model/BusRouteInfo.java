/*
 * Holds a student's bus route answer, which has no status field. Each result row carries the
 * pick-up and drop station lists, the bus position for each leg, the names of the student's two
 * stations, and start and end values for both trips. All coordinates and times are text, so
 * callers must parse them before numeric use. The two nested station types have identical fields
 * but are separate classes, one per leg.
 */
package com.ralnetor.ebzs.model;

import java.util.ArrayList;

/**
 * Bus route of a student: pick-up and drop stations and the bus position.
 */
public class BusRouteInfo {

    private ArrayList<ResultBean> result;

    public ArrayList<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        /**
         * Stations on the drop leg, each with text coordinates, a name and an id.
         */
        private ArrayList<DropStationdetailsBean> dropStationdetails;
        /**
         * Bus position for the pick-up leg, as text latitude and longitude.
         */
        private String pickUpbusLatitude;
        private String pickUpbusLongitude;
        /**
         * Bus position for the drop leg, in the same text form.
         */
        private String dropbusLatitude;
        private String dropbusLongitude;
        private ArrayList<PickUpStationdetailsBean> pickUpStationdetails;
        /**
         * Names of the student's own stops, kept apart from the full station lists.
         */
        private String pickUpStation;
        private String dropOffStation;
        /**
         * Start and end of the pick-up trip, and below them the drop trip, all as text.
         */
        private String pickStart;
        private String pickend;
        private String dropStart;
        private String dropend;

        public ArrayList<DropStationdetailsBean> getDropStationdetails() {
            return dropStationdetails;
        }

        public String getPickUpbusLatitude() {
            return pickUpbusLatitude;
        }

        public String getPickUpbusLongitude() {
            return pickUpbusLongitude;
        }

        public String getDropbusLatitude() {
            return dropbusLatitude;
        }

        public String getDropbusLongitude() {
            return dropbusLongitude;
        }

        public ArrayList<PickUpStationdetailsBean> getPickUpStationdetails() {
            return pickUpStationdetails;
        }

        public String getPickUpStation() {
            return pickUpStation;
        }

        public String getDropOffStation() {
            return dropOffStation;
        }

        public String getPickStart() {
            return pickStart;
        }

        public String getPickend() {
            return pickend;
        }

        public String getDropStart() {
            return dropStart;
        }

        public String getDropend() {
            return dropend;
        }

        /**
         * A pick-up station, with the same shape as DropStationdetailsBean but kept as its own
         * type.
         */
        public static class PickUpStationdetailsBean {

            private String latitude;
            private String longitude;
            private String stationname;
            private String stationid;

            public String getLatitude() {
                return latitude;
            }

            public String getLongitude() {
                return longitude;
            }

            public String getStationname() {
                return stationname;
            }

            public String getStationid() {
                return stationid;
            }
        }

        public static class DropStationdetailsBean {

            private String latitude;
            private String longitude;
            private String stationname;
            private String stationid;

            public String getLatitude() {
                return latitude;
            }

            public String getLongitude() {
                return longitude;
            }

            public String getStationname() {
                return stationname;
            }

            public String getStationid() {
                return stationid;
            }
        }
    }
}
