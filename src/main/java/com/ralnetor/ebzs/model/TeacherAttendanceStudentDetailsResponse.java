/*
 * Holds a text status and a list of students, each with an attendance status, an id, a name, an
 * image string and an admission number. Both levels implement Serializable, so the whole list can
 * pass through Java serialization together. Every student field has a setter, and getResult
 * returns the live list, so attendance can be changed on an entry in place and every holder sees
 * the change.
 */
package com.ralnetor.ebzs.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Students of a section with their attendance; passed between screens, so Serializable.
 */
public class TeacherAttendanceStudentDetailsResponse implements Serializable {

    private String status;
    /**
     * Serializing this object writes each list element, so the element type has to stay
     * serializable.
     */
    private ArrayList<ResultBean> result;

    public String getStatus() {
        return status;
    }

    public ArrayList<ResultBean> getResult() {
        return result;
    }

    /**
     * Must stay static and Serializable: a non-serializable element would make writing the outer
     * object throw NotSerializableException.
     */
    public static class ResultBean implements Serializable {

        /**
         * An attendance value set here changes the shared entry, not a copy of it.
         */
        private String astatus;
        private String studentid;
        private String studentname;
        private String imgurl;
        /**
         * No serialVersionUID is declared, so adding or removing fields changes the id the JVM
         * derives for the class.
         */
        private String admissionno;

        public String getAstatus() {
            return astatus;
        }

        /**
         * Stores any string without checks, including null.
         */
        public void setAstatus(String astatus) {
            this.astatus = astatus;
        }

        public String getStudentid() {
            return studentid;
        }

        public void setStudentid(String studentid) {
            this.studentid = studentid;
        }

        public String getStudentname() {
            return studentname;
        }

        public void setStudentname(String studentname) {
            this.studentname = studentname;
        }

        public String getImgurl() {
            return imgurl;
        }

        public void setImgurl(String imgurl) {
            this.imgurl = imgurl;
        }

        public String getAdmissionno() {
            return admissionno;
        }

        public void setAdmissionno(String admissionno) {
            this.admissionno = admissionno;
        }
    }
}
