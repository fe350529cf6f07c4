package com.prisalin.agentapp2.send.net;

import com.prisalin.agentapp2.stock.common.ui.BranchItem;
import com.prisalin.modulemarketbase.bean.ResponseBean;
import java.util.List;

/**
 * Answer to the area search: the province/city/county triples whose names match a keyword.
 */
public class QueryAddressRes extends ResponseBean<QueryAddressRes.Response> {
    public static class Response {
        private int code;
        private String message;
        private boolean result;
        private DataBean data;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public boolean isResult() {
            return result;
        }

        public void setResult(boolean result) {
            this.result = result;
        }

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public static class DataBean {
            private List<Datas> data;

            public List<Datas> getData() {
                return data;
            }

            public void setData(List<Datas> data) {
                this.data = data;
            }

            public static class Datas implements BranchItem {
                /** The area as the address field lists it: province-city-county. */
                @Override
                public String getDesc() {
                    return provinceName + "-" + cityName + "-" + countyName;
                }

                private String provinceId;
                private String provinceName;
                private String cityId;
                private String cityName;
                private String countyId;
                private String countyName;

                public String getProvinceId() {
                    return provinceId;
                }

                public void setProvinceId(String provinceId) {
                    this.provinceId = provinceId;
                }

                public String getProvinceName() {
                    return provinceName;
                }

                public void setProvinceName(String provinceName) {
                    this.provinceName = provinceName;
                }

                public String getCityId() {
                    return cityId;
                }

                public void setCityId(String cityId) {
                    this.cityId = cityId;
                }

                public String getCityName() {
                    return cityName;
                }

                public void setCityName(String cityName) {
                    this.cityName = cityName;
                }

                public String getCountyId() {
                    return countyId;
                }

                public void setCountyId(String countyId) {
                    this.countyId = countyId;
                }

                public String getCountyName() {
                    return countyName;
                }

                public void setCountyName(String countyName) {
                    this.countyName = countyName;
                }
            }
        }
    }
}
