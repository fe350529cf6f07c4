/*
 * Request body for a freight quote, built through a single five-argument constructor. There is no
 * no-argument constructor, so every instance is created by passing all five strings, though any of
 * them may be null.
 */
package com.prisalin.agentapp2.function.main.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

/**
 * 运费查询Req
 */
public class QueryFreightReq extends RequestBean<QueryFreightReq.QueryFreightRequest> {

    public static class QueryFreightRequest {

        /**
         * The underscore in the field name carries through to getExpress_company and
         * setExpress_company.
         */
        private String express_company;
        private String startCity;
        private String nextSite;
        private String weight;
        private String company;

        /**
         * The arguments go in the order express_company, startCity, nextSite, weight, company. All
         * five are Strings, so a swapped pair, such as the two company values, still compiles and
         * goes unnoticed.
         */
        public QueryFreightRequest(String express_company, String startCity, String nextSite, String weight, String company) {
            this.express_company = express_company;
            this.startCity = startCity;
            this.nextSite = nextSite;
            this.weight = weight;
            this.company = company;
        }

        public String getCompany() {
            return company;
        }

        public String getExpress_company() {
            return express_company;
        }

        public String getNextSite() {
            return nextSite;
        }

        public String getStartCity() {
            return startCity;
        }

        public String getWeight() {
            return weight;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public void setExpress_company(String express_company) {
            this.express_company = express_company;
        }

        public void setNextSite(String nextSite) {
            this.nextSite = nextSite;
        }

        public void setStartCity(String startCity) {
            this.startCity = startCity;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }
    }
}
