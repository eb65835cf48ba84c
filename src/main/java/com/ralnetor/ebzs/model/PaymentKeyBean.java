/*
 * Holds a payment-gateway configuration response: a status kept as text and a list of records.
 * Each record carries a gateway identity, a test key pair, a live key pair, a payment status and
 * an archive value. All fields are strings that start null and are only stored and returned;
 * choosing between the test and live pair, or acting on paymentstatus, is left to callers.
 */
package com.ralnetor.ebzs.model;

import java.util.ArrayList;

public class PaymentKeyBean {

    /**
     * status : 1
     * result : [{"id":"1","gatewayname":"Paypal","testpublickey":"<TEST_PUBLIC_KEY>","testsecretkey":"<TEST_SECRET_KEY>","livepublickey":"<LIVE_PUBLIC_KEY>","livesecretkey":"<LIVE_SECRET_KEY>","paymentstatus":"2","archive":null},{"id":"2","gatewayname":"Stripe","testpublickey":"<TEST_PUBLIC_KEY>","testsecretkey":"<TEST_SECRET_KEY>","livepublickey":"","livesecretkey":"","paymentstatus":"1","archive":null}]
     */

    private String status;
    /**
     * Null until setResult runs; setResult stores the given list reference itself.
     */
    private ArrayList<ResultBean> result;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ArrayList<ResultBean> getResult() {
        return result;
    }

    public void setResult(ArrayList<ResultBean> result) {
        this.result = result;
    }

    /**
     * Static nested, so records are created without a PaymentKeyBean instance. Unlike Fees, the
     * class is not Serializable.
     */
    public static class ResultBean {
        /**
         * id : 1
         * gatewayname : Paypal
         * testpublickey : <TEST_PUBLIC_KEY>
         * testsecretkey : <TEST_SECRET_KEY>
         * livepublickey : <LIVE_PUBLIC_KEY>
         * livesecretkey : <LIVE_SECRET_KEY>
         * paymentstatus : 2
         * archive : null
         */

        private String id;
        private String testpublickey;
        private String testsecretkey;
        private String livepublickey;
        private String livesecretkey;
        private String paymentstatus;
        /**
         * The sample shows archive as null, so getArchive can return null even for an otherwise
         * filled record.
         */
        private String archive;


        public String getId() {
            return id;
        }


        public void setId(String id) {
            this.id = id;
        }


        public String getGatewayname() {
            return gatewayname;
        }


        public void setGatewayname(String gatewayname) {
            this.gatewayname = gatewayname;
        }


        /**
         * Declared after its accessors, which Java allows; where a field sits in the class body
         * does not affect access from instance methods.
         */
        private String gatewayname;


        public String getTestpublickey() {
            return testpublickey;
        }

        public void setTestpublickey(String testpublickey) {
            this.testpublickey = testpublickey;
        }

        public String getTestsecretkey() {
            return testsecretkey;
        }

        public void setTestsecretkey(String testsecretkey) {
            this.testsecretkey = testsecretkey;
        }

        public String getLivepublickey() {
            return livepublickey;
        }

        /**
         * The second sample record has empty live keys, so a record that is present may still
         * carry "" here; test for empty as well as null.
         */
        public void setLivepublickey(String livepublickey) {
            this.livepublickey = livepublickey;
        }

        public String getLivesecretkey() {
            return livesecretkey;
        }

        public void setLivesecretkey(String livesecretkey) {
            this.livesecretkey = livesecretkey;
        }

        public String getPaymentstatus() {
            return paymentstatus;
        }

        public void setPaymentstatus(String paymentstatus) {
            this.paymentstatus = paymentstatus;
        }

        public String getArchive() {
            return archive;
        }

        public void setArchive(String archive) {
            this.archive = archive;
        }
    }
}
