/*
 * Read-only holder of a teacher's homework: an int status and a list of ResultBean rows with
 * title, description, date text and an optional file path.
 */
package com.ralnetor.ebzs.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Homework a teacher set; passed between screens, so Serializable.
 */
public class TeacherShowHomeWorkResponce implements Serializable {

    private int status;
    private ArrayList<ResultBean> result;

    public int getStatus() {
        return status;
    }

    public ArrayList<ResultBean> getResult() {
        return result;
    }

    /**
     * Serializable because HomeWorkResultActivity reads a list of these back with
     * getSerializableExtra, and that fails if any element type is not serializable.
     */
    public static class ResultBean implements Serializable {

        private String title;
        private String description;
        private String fordate;
        private String Filepath;

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getFordate() {
            return fordate;
        }

        public String getFilepath() {
            return Filepath;
        }
    }
}
