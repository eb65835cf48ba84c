package com.ralnetor.ebzs.model;

import java.util.ArrayList;

/**
 * A student's bus route (the "rootinfo" call; "updatepickstation" and "updatedropstation" answer
 * with it too): the chosen pick-up and drop stations, the bus's last position on the pick-up and
 * drop runs, the two time windows ("hh:mm aa") and the stations of each run. Coordinates are
 * decimal strings.
 */
public class BusRouteInfo {

    private int status;
    private ArrayList<ResultBean> result;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public ArrayList<ResultBean> getResult() {
        return result;
    }

    public void setResult(ArrayList<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean {
        private String pickUpStation;
        private String dropOffStation;
        private String pickUpbusLatitude;
        private String pickUpbusLongitude;
        private String dropbusLatitude;
        private String dropbusLongitude;
        private String pickStart;
        private String pickend;
        private String dropStart;
        private String dropend;
        private ArrayList<PickUpStationdetailsBean> pickUpStationdetails;
        private ArrayList<DropStationdetailsBean> dropStationdetails;

        public String getPickUpStation() {
            return pickUpStation;
        }

        public void setPickUpStation(String pickUpStation) {
            this.pickUpStation = pickUpStation;
        }

        public String getDropOffStation() {
            return dropOffStation;
        }

        public void setDropOffStation(String dropOffStation) {
            this.dropOffStation = dropOffStation;
        }

        public String getPickUpbusLatitude() {
            return pickUpbusLatitude;
        }

        public void setPickUpbusLatitude(String pickUpbusLatitude) {
            this.pickUpbusLatitude = pickUpbusLatitude;
        }

        public String getPickUpbusLongitude() {
            return pickUpbusLongitude;
        }

        public void setPickUpbusLongitude(String pickUpbusLongitude) {
            this.pickUpbusLongitude = pickUpbusLongitude;
        }

        public String getDropbusLatitude() {
            return dropbusLatitude;
        }

        public void setDropbusLatitude(String dropbusLatitude) {
            this.dropbusLatitude = dropbusLatitude;
        }

        public String getDropbusLongitude() {
            return dropbusLongitude;
        }

        public void setDropbusLongitude(String dropbusLongitude) {
            this.dropbusLongitude = dropbusLongitude;
        }

        public String getPickStart() {
            return pickStart;
        }

        public void setPickStart(String pickStart) {
            this.pickStart = pickStart;
        }

        public String getPickend() {
            return pickend;
        }

        public void setPickend(String pickend) {
            this.pickend = pickend;
        }

        public String getDropStart() {
            return dropStart;
        }

        public void setDropStart(String dropStart) {
            this.dropStart = dropStart;
        }

        public String getDropend() {
            return dropend;
        }

        public void setDropend(String dropend) {
            this.dropend = dropend;
        }

        public ArrayList<PickUpStationdetailsBean> getPickUpStationdetails() {
            return pickUpStationdetails;
        }

        public void setPickUpStationdetails(ArrayList<PickUpStationdetailsBean> pickUpStationdetails) {
            this.pickUpStationdetails = pickUpStationdetails;
        }

        public ArrayList<DropStationdetailsBean> getDropStationdetails() {
            return dropStationdetails;
        }

        public void setDropStationdetails(ArrayList<DropStationdetailsBean> dropStationdetails) {
            this.dropStationdetails = dropStationdetails;
        }

        public static class PickUpStationdetailsBean {
            private String stationid;
            private String stationname;
            private String latitude;
            private String longitude;

            public String getStationid() {
                return stationid;
            }

            public void setStationid(String stationid) {
                this.stationid = stationid;
            }

            public String getStationname() {
                return stationname;
            }

            public void setStationname(String stationname) {
                this.stationname = stationname;
            }

            public String getLatitude() {
                return latitude;
            }

            public void setLatitude(String latitude) {
                this.latitude = latitude;
            }

            public String getLongitude() {
                return longitude;
            }

            public void setLongitude(String longitude) {
                this.longitude = longitude;
            }
        }

        public static class DropStationdetailsBean {
            private String stationid;
            private String stationname;
            private String latitude;
            private String longitude;

            public String getStationid() {
                return stationid;
            }

            public void setStationid(String stationid) {
                this.stationid = stationid;
            }

            public String getStationname() {
                return stationname;
            }

            public void setStationname(String stationname) {
                this.stationname = stationname;
            }

            public String getLatitude() {
                return latitude;
            }

            public void setLatitude(String latitude) {
                this.latitude = latitude;
            }

            public String getLongitude() {
                return longitude;
            }

            public void setLongitude(String longitude) {
                this.longitude = longitude;
            }
        }
    }
}
