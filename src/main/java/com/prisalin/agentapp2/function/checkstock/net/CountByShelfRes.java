/*
 * Models the per-shelf parcel count reply as three nested beans. Response holds the status and a
 * DataBean, and DataBean holds the overall count and a list of CountShelfsBean, one per shelf.
 * Only CountShelfsBean has logic: toClone copies its three fields into a fresh instance. The total
 * and the per-shelf counts are separate fields, and nothing here checks that the per-shelf counts
 * add up to the total.
 */
package com.prisalin.agentapp2.function.checkstock.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;

import java.util.List;

/**
 * Response model for the parcel count per shelf: a total and one entry per shelf.
 */
public class CountByShelfRes extends ResponseBean<CountByShelfRes.Response> {

    public static class Response {

        private int code;
        private DataBean data;
        private String message;
        private boolean result;

        public int getCode() {
            return code;
        }

        public DataBean getData() {
            return data;
        }

        public String getMessage() {
            return message;
        }

        public boolean isResult() {
            return result;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setResult(boolean result) {
            this.result = result;
        }

        public static class DataBean {

            /**
             * Taken as sent, not summed from countShelfs.
             */
            private int countShips;
            /**
             * Null when the reply omits it; an empty list means no shelves were reported.
             */
            private List<CountShelfsBean> countShelfs;

            public int getCountShips() {
                return countShips;
            }

            public void setCountShips(int countShips) {
                this.countShips = countShips;
            }

            public List<CountShelfsBean> getCountShelfs() {
                return countShelfs;
            }

            public void setCountShelfs(List<CountShelfsBean> countShelfs) {
                this.countShelfs = countShelfs;
            }

            public static class CountShelfsBean {

                /**
                 * Parcels on this one shelf only.
                 */
                private int countShip;
                private String shelfNumber;
                private String shelfNumberCode;

                public int getCountShip() {
                    return countShip;
                }

                public void setCountShip(int countShip) {
                    this.countShip = countShip;
                }

                public String getShelfNumber() {
                    return shelfNumber;
                }

                public void setShelfNumber(String shelfNumber) {
                    this.shelfNumber = shelfNumber;
                }

                public String getShelfNumberCode() {
                    return shelfNumberCode;
                }

                public void setShelfNumberCode(String shelfNumberCode) {
                    this.shelfNumberCode = shelfNumberCode;
                }

                /** A copy, so a list row keeps its own values. */
                public CountShelfsBean toClone() {
                    // Copying into a new object means a later setCountShip on the copy leaves the
                    // original unchanged: with an original of 4 and the copy set to 6, the
                    // original still reads 4. Both objects share the same String instances, and a
                    // String cannot change.
                    CountShelfsBean copy = new CountShelfsBean();
                    copy.countShip = countShip;
                    copy.shelfNumber = shelfNumber;
                    copy.shelfNumberCode = shelfNumberCode;
                    return copy;
                }
            }
        }
    }
}
