/*
 * A read-only holder for the batch list answer: a status text plus a list of batches, each pairing
 * a batch number with its id, both kept as strings.
 */
package com.ralnetor.ebzs.admin.model;

import java.util.ArrayList;

/**
 * Batch list for the admin screens; status is the text "1" on success.
 */
public class AdminBatchBean {

    private String status;
    /**
     * Null when the answer has no list, so callers check status before iterating.
     */
    private ArrayList<ResultBean> result;

    public String getStatus() {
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
