/*
 * Read-only holder of an int status and a list of batches, each a batch number and an id; same
 * shape as THomeworkBatch but a separate type.
 */
package com.ralnetor.ebzs.model;

import java.util.ArrayList;

/**
 * Batches of a teacher.
 */
public class TeacherAttendanceBatchNoDetailsResponse {

    /**
     * Stays 0 when never filled, so 0 doubles as a missing status.
     */
    private int status;
    private ArrayList<ResultBean> result;

    public int getStatus() {
        return status;
    }

    public ArrayList<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        private String batchno;
        private String id;

        public String getBatchno() {
            return batchno;
        }

        public String getId() {
            return id;
        }
    }
}
