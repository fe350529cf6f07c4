/*
 * Response holds status fields and a DataBean. DataBean in turn holds the length bounds, two photo
 * interval ints, an AppVersionUpdate and a list of ExpressData entries. DataBean, ExpressData and
 * AppVersionUpdate are nested in RegexCompanyRes itself, not in Response, so each can be named and
 * stored without a Response around it. Every level has getters only.
 */
package com.prisalin.agentapp2.function.mine.net;

import com.prisalin.modulemarketbase.bean.ResponseBean;

import java.util.List;

/**
 * Reply of the settings query that carries the waybill-number patterns of the express companies,
 * the accepted waybill length and the forced-update notice. DataBean is also cached as JSON.
 */
public class RegexCompanyRes extends ResponseBean<RegexCompanyRes.Response> {

    public static class Response {
        private boolean result;
        private String message;
        /**
         * Unlike most replies here, this Response has no code field, so only result and message
         * report the outcome.
         */
        private DataBean data;

        public boolean isResult() {
            return result;
        }

        public String getMessage() {
            return message;
        }

        public DataBean getData() {
            return data;
        }
    }

    public static class DataBean {
        private String timeStamp;
        /**
         * shipLengthMin and shipLengthMax are independent ints, with no check here that the
         * minimum is at most the maximum; both read 0 when never assigned.
         */
        private int shipLengthMin;
        private int shipLengthMax;
        private int arrivePhotoIntervalV2;
        private int signPhotoIntervalV2;
        private AppVersionUpdate appVersionUpdate;
        /**
         * expressList may be null when never assigned. Because it is a plain list, the same code
         * can appear in more than one entry.
         */
        private List<ExpressData> expressList;

        public String getTimeStamp() {
            return timeStamp;
        }

        public int getShipLengthMin() {
            return shipLengthMin;
        }

        public int getShipLengthMax() {
            return shipLengthMax;
        }

        public int getArrivePhotoIntervalV2() {
            return arrivePhotoIntervalV2;
        }

        public int getSignPhotoIntervalV2() {
            return signPhotoIntervalV2;
        }

        public AppVersionUpdate getAppVersionUpdate() {
            return appVersionUpdate;
        }

        public List<ExpressData> getExpressList() {
            return expressList;
        }
    }

    /**
     * One express company: its code and the pattern its waybill numbers match.
     */
    public static class ExpressData {
        private String code;
        private String regexNo;

        public String getCode() {
            return code;
        }

        public String getRegexNo() {
            return regexNo;
        }
    }

    public static class AppVersionUpdate {
        /**
         * needUpdate is a plain boolean beside versionCode; nothing here compares versionCode with
         * any installed version. updateLogList is one string, not a list.
         */
        private boolean needUpdate;
        private int versionCode;
        private String versionName;
        private String updateLogList;
        private String updateDownLoadUrl;

        public boolean isNeedUpdate() {
            return needUpdate;
        }

        public int getVersionCode() {
            return versionCode;
        }

        public String getVersionName() {
            return versionName;
        }

        public String getUpdateLogList() {
            return updateLogList;
        }

        public String getUpdateDownLoadUrl() {
            return updateDownLoadUrl;
        }
    }
}
