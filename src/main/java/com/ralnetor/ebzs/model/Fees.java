/*
 * Holds a fee response as a numeric status plus a list of per-instalment fee records, each a
 * ResultBean of text fields set and read through plain accessors. Both classes are Serializable,
 * and so is ArrayList, so a whole Fees object with its records can be written to an object stream
 * as long as every list element is a ResultBean. Nothing here computes: due, discount, fine, paid
 * and balance amounts are stored as given, and any arithmetic on them belongs to callers.
 */
package com.ralnetor.ebzs.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding, removing
 * or retyping a field changes that ID, and bytes written before the change then fail to read back
 * with an InvalidClassException.
 */
public class Fees implements Serializable{

    private int status;
    /**
     * Stays null until setResult is called. The setter stores the caller's list reference itself,
     * so later changes to that list show through getResult.
     */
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
     * Static nested, so a record can be built without a Fees instance. It also declares no
     * serialVersionUID, so the same derived-ID rule applies when its fields change.
     */
    public static class ResultBean implements Serializable{
        /**
         * StudentId : 101
         * School : Girls and Boys
         * Branchname : College - I
         * Class : 1 - English
         * Batchno : 2
         * submitdate : 09/05/2019
         * Instalement : Month 2
         * AmtDue : 1240
         * DiscountAmount : 13
         * OtherAmount : 0
         * FineAmount : 100
         * AmtPaid : 4
         * Balance : 1223
         * EduTax : 123
         * PrvBalance : 30000
         * NetPayableFee : 123
         */

        public void setClass(String aClass) {
            // Inside ResultBean the simple name Class resolves to this field, not java.lang.Class,
            // wherever both readings are possible, because Java prefers a variable when a name is
            // ambiguous.
            Class = aClass;
        }

        private String transtionid;
        private String admissionno;
        private String StudentId;
        private String StudentName;
        private String School;
        private String Branchname;
        private String Class;
        private String Batchno;
        private String submitdate;
        private String Instalement;
        /**
         * The amount fields start as "0" rather than null, so Integer.parseInt on a record whose
         * value was never set yields 0 instead of throwing. A setter passed null still overwrites
         * that default.
         */
        private String AmtDue="0";
        private String DiscountAmount="0";
        private String OtherAmount="0";
        private String FineAmount="0";
        private String AmtPaid="0";
        private String Balance="0";
        private String EduTax="0";
        private String PrvBalance="0";
        private String NetPayableFee="0";

        public String getEduTax() {
            return EduTax;
        }

        public void setEduTax(String eduTax) {
            EduTax = eduTax;
        }

        public String getPrvBalance() {
            return PrvBalance;
        }

        public void setPrvBalance(String prvBalance) {
            PrvBalance = prvBalance;
        }

        public String getNetPayableFee() {
            return NetPayableFee;
        }

        public void setNetPayableFee(String netPayableFee) {
            NetPayableFee = netPayableFee;
        }

        public String getTranstionid() {
            return transtionid;
        }

        public void setTranstionid(String transtionid) {
            this.transtionid = transtionid;
        }

        public String getAdmissionno() {
            return admissionno;
        }

        public void setAdmissionno(String admissionno) {
            this.admissionno = admissionno;
        }

        public String getStudentId() {
            return StudentId;
        }

        public void setStudentId(String studentId) {
            StudentId = studentId;
        }

        public String getStudentName() {
            return StudentName;
        }

        public void setStudentName(String studentName) {
            StudentName = studentName;
        }

        public String getSchool() {
            return School;
        }

        public void setSchool(String school) {
            School = school;
        }

        public String getBranchname() {
            return Branchname;
        }

        public void setBranchname(String branchname) {
            Branchname = branchname;
        }

        public String getBatchno() {
            return Batchno;
        }

        public void setBatchno(String batchno) {
            Batchno = batchno;
        }

        public String getSubmitdate() {
            return submitdate;
        }

        public void setSubmitdate(String submitdate) {
            this.submitdate = submitdate;
        }

        public String getInstalement() {
            return Instalement;
        }

        public void setInstalement(String instalement) {
            Instalement = instalement;
        }

        public String getAmtDue() {
            return AmtDue;
        }

        public void setAmtDue(String amtDue) {
            AmtDue = amtDue;
        }

        public String getDiscountAmount() {
            return DiscountAmount;
        }

        public void setDiscountAmount(String discountAmount) {
            DiscountAmount = discountAmount;
        }

        public String getOtherAmount() {
            return OtherAmount;
        }

        public void setOtherAmount(String otherAmount) {
            OtherAmount = otherAmount;
        }

        public String getFineAmount() {
            return FineAmount;
        }

        public void setFineAmount(String fineAmount) {
            FineAmount = fineAmount;
        }

        public String getAmtPaid() {
            return AmtPaid;
        }

        public void setAmtPaid(String amtPaid) {
            AmtPaid = amtPaid;
        }

        public String getBalance() {
            return Balance;
        }

        public void setBalance(String balance) {
            Balance = balance;
        }
    }
}
