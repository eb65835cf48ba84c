/*
 * Holds the class teacher answer: an int status and rows with id, school name, teacher name,
 * address, phone and image. Unlike most answers here, ResultBean has setters as well as getters,
 * so a row can also be filled field by field.
 */
package com.ralnetor.ebzs.model;

import java.util.ArrayList;

/**
 * Class teacher of a student; ResultBean is also kept in the local table.
 */
public class ClassTeacher {

    private int status;
    private ArrayList<ResultBean> result;

    public int getStatus() {
        return status;
    }

    public ArrayList<ResultBean> getResult() {
        return result;
    }

    /**
     * A mutable row in which each setter replaces one field. Nothing here checks the values.
     */
    public static class ResultBean {

        private String id;
        private String schoolname;
        private String teachername;
        private String address;
        private String phoneno;
        /**
         * The teacher image reference as text, in whatever form the answer carries.
         */
        private String img_teacher;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getSchoolname() {
            return schoolname;
        }

        public void setSchoolname(String schoolname) {
            this.schoolname = schoolname;
        }

        public String getTeachername() {
            return teachername;
        }

        public void setTeachername(String teachername) {
            this.teachername = teachername;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getPhoneno() {
            return phoneno;
        }

        public void setPhoneno(String phoneno) {
            this.phoneno = phoneno;
        }

        public String getImg_teacher() {
            return img_teacher;
        }

        public void setImg_teacher(String img_teacher) {
            this.img_teacher = img_teacher;
        }
    }
}
