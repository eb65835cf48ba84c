/*
 * Holds an exam result response: an integer status, a result type, three sets of summary totals
 * (plain, Practical and all), and a list of per-subject rows. Each total set and each row keeps
 * maximum, obtained, percentage and Garde values. Every value is text and is only stored and
 * returned. Nothing here sums rows into totals or derives percentages or Garde values, so those
 * must arrive already computed or be filled in by callers.
 */
package com.ralnetor.ebzs.model;

import java.util.ArrayList;

/**
 * Field groups are declared between the accessors; declaration order has no effect on behaviour,
 * so regrouping them is harmless.
 */
public class Result {


    /**
     * All four Practical totals start null, unlike the per-subject columns below, which start as
     * empty strings.
     */
    private String totalmaxmarksPractical;
    private String totalObtnMarksPractical;
    private String totalpercentageMarksPractical;
    private String totalGardePractical;

    public String getTotalmaxmarksPractical() {
        return totalmaxmarksPractical;
    }

    public void setTotalmaxmarksPractical(String totalmaxmarksPractical) {
        this.totalmaxmarksPractical = totalmaxmarksPractical;
    }

    public String getTotalObtnMarksPractical() {
        return totalObtnMarksPractical;
    }

    public void setTotalObtnMarksPractical(String totalObtnMarksPractical) {
        this.totalObtnMarksPractical = totalObtnMarksPractical;
    }

    public String getTotalpercentageMarksPractical() {
        return totalpercentageMarksPractical;
    }

    public void setTotalpercentageMarksPractical(String totalpercentageMarksPractical) {
        this.totalpercentageMarksPractical = totalpercentageMarksPractical;
    }

    public String getTotalGardePractical() {
        return totalGardePractical;
    }

    public void setTotalGardePractical(String totalGardePractical) {
        this.totalGardePractical = totalGardePractical;
    }


    /**
     * The all totals also start null and change only through their setters, so a null here means
     * nothing was set.
     */
    private String totalmaxmarksall;
    private String totalObtnMarksall;
    private String totalpercentageMarksall;
    private String totalGardeall;



    public String getTotalmaxmarksall() {
        return totalmaxmarksall;
    }

    public void setTotalmaxmarksall(String totalmaxmarksall) {
        this.totalmaxmarksall = totalmaxmarksall;
    }

    public String getTotalObtnMarksall() {
        return totalObtnMarksall;
    }

    public void setTotalObtnMarksall(String totalObtnMarksall) {
        this.totalObtnMarksall = totalObtnMarksall;
    }

    public String getTotalpercentageMarksall() {
        return totalpercentageMarksall;
    }

    public void setTotalpercentageMarksall(String totalpercentageMarksall) {
        this.totalpercentageMarksall = totalpercentageMarksall;
    }

    public String getTotalGardeall() {
        return totalGardeall;
    }

    public void setTotalGardeall(String totalGardeall) {
        this.totalGardeall = totalGardeall;
    }

    /**
     * status : 1
     * result : [{"SNo":"1","Subject":"English","MaxMarks":"100","ObtnMarks":"60","Garde":"A1"},{"SNo":"2","Subject":"Hindi","MaxMarks":"100","ObtnMarks":"37","Garde":"B2"},{"SNo":"3","Subject":"Telugu","MaxMarks":"100","ObtnMarks":"31","Garde":"A2"},{"SNo":"4","Subject":"Hindi","MaxMarks":"100","ObtnMarks":"42","Garde":"C1"},{"SNo":"5","Subject":"Computers","MaxMarks":"100","ObtnMarks":"47","Garde":"A2"},{"SNo":"6","Subject":"Maths","MaxMarks":"100","ObtnMarks":"59","Garde":"A1"},{"SNo":"7","Subject":"EVS","MaxMarks":"100","ObtnMarks":"60","Garde":"D2"},{"SNo":"8","Subject":"English","MaxMarks":"100","ObtnMarks":"27","Garde":"D2"}]
     */


    private String totalmaxmarks;
    private String totalObtnMarks;
    private String totalpercentageMarks;
    private String totalGarde;
    /**
     * Kept as text and never branched on in this class, so any layout choice made from it happens
     * in callers.
     */
    private String resulttype;

    public String getResulttype() {
        return resulttype;
    }

    public void setResulttype(String resulttype) {
        this.resulttype = resulttype;
    }

    public String getTotalmaxmarks() {
        return totalmaxmarks;
    }

    public void setTotalmaxmarks(String totalmaxmarks) {
        this.totalmaxmarks = totalmaxmarks;
    }

    public String getTotalObtnMarks() {
        return totalObtnMarks;
    }

    public void setTotalObtnMarks(String totalObtnMarks) {
        this.totalObtnMarks = totalObtnMarks;
    }

    public String getTotalpercentageMarks() {
        return totalpercentageMarks;
    }

    public void setTotalpercentageMarks(String totalpercentageMarks) {
        this.totalpercentageMarks = totalpercentageMarks;
    }

    public String getTotalGarde() {
        return totalGarde;
    }

    public void setTotalGarde(String totalGarde) {
        this.totalGarde = totalGarde;
    }

    /**
     * A plain int, so an unset status reads 0, and a caller cannot tell a missing status from an
     * explicit 0.
     */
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

    /**
     * Static nested and not Serializable. SNo and Subject start null, while every marks,
     * percentage and Garde field starts as "", so display code can print an unset column without a
     * null check.
     */
    public static class ResultBean {
        /**
         * SNo : 1
         * Subject : English
         * MaxMarks : 100
         * ObtnMarks : 60
         * Garde : A1
         */

        private String SNo;
        private String Subject;
        /**
         * An empty default is not a number: Integer.parseInt("") throws NumberFormatException.
         * Arithmetic on MaxMarks or ObtnMarks, such as 60 of 100 giving 60 percent, must first
         * test for empty.
         */
        private String MaxMarks="";
        private String ObtnMarks="";
        private String Garde="";
        /**
         * Stored as given; getPercentageMarks does not recompute it from ObtnMarks and MaxMarks.
         */
        private String percentageMarks="";

        public String getPercentageMarks() {
            return percentageMarks;
        }

        public void setPercentageMarks(String percentageMarks) {
            this.percentageMarks = percentageMarks;
        }

        /**
         * The Practical columns mirror the plain ones and have the same empty-string defaults, so
         * a row whose Practical values were never set keeps "" in all four.
         */
        private String MaxMarksPractical="";
        private String ObtnMarksPractical="";
        private String percentageMarksPractical="";
        private String GardePractical="";

        public String getMaxMarksPractical() {
            return MaxMarksPractical;
        }

        public void setMaxMarksPractical(String maxMarksPractical) {
            MaxMarksPractical = maxMarksPractical;
        }

        public String getObtnMarksPractical() {
            return ObtnMarksPractical;
        }

        public void setObtnMarksPractical(String obtnMarksPractical) {
            ObtnMarksPractical = obtnMarksPractical;
        }

        public String getPercentageMarksPractical() {
            return percentageMarksPractical;
        }

        public void setPercentageMarksPractical(String percentageMarksPractical) {
            this.percentageMarksPractical = percentageMarksPractical;
        }

        public String getGardePractical() {
            return GardePractical;
        }

        public void setGardePractical(String gardePractical) {
            GardePractical = gardePractical;
        }

        public String getGarde() {
            return Garde;
        }

        public void setGarde(String garde) {
            Garde = garde;
        }

        public String getSNo() {
            return SNo;
        }

        public void setSNo(String SNo) {
            this.SNo = SNo;
        }

        public String getSubject() {
            return Subject;
        }

        public void setSubject(String subject) {
            Subject = subject;
        }

        public String getMaxMarks() {
            return MaxMarks;
        }

        public void setMaxMarks(String maxMarks) {
            MaxMarks = maxMarks;
        }

        public String getObtnMarks() {
            return ObtnMarks;
        }

        public void setObtnMarks(String obtnMarks) {
            ObtnMarks = obtnMarks;
        }
    }
}
