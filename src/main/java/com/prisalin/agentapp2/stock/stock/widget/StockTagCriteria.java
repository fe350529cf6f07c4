/*
 * Adds tag filters on top of StockFilter2: a free tag, an abnormal-type code, and three boolean
 * flags. Each setter clears the other four, so after any setter call at most one of these is
 * active. setTag(CompanyBean) picks which setter to call from a company bean's name. clear resets
 * all of them, together with sendType and noticeStatus, after the base reset.
 */
package com.prisalin.agentapp2.stock.stock.widget;

import com.prisalin.agentapp2.StringUtils;
import com.google.gson.Gson;
import com.prisalin.agentapp2.stock.bean.CompanyBean;
import com.prisalin.agentapp2.stock.stock.StockTags;

public class StockTagCriteria extends StockFilter2 {

    public String tag;
    /**
     * clear resets this to an empty string, not null, and does the same for noticeStatus.
     */
    public String sendType = "";
    public String noticeStatus = "";
    //异常标记
    public String badType;
    //超时标签
    public boolean timeOutFlag;
    //加密标签
    public boolean encryPhoneFlag;
    //二次到件
    public boolean retryArriveFlag;

    public void setBadType(String badType) {
        this.badType = badType;
        this.tag = null;
        this.timeOutFlag = false;
        this.encryPhoneFlag = false;
        this.retryArriveFlag = false;
    }

    public void setEncryPhoneFlagTrue() {
        this.badType = null;
        this.tag = null;
        this.timeOutFlag = false;
        this.encryPhoneFlag = true;
        this.retryArriveFlag = false;
    }

    public void setRetryArriveFlagTrue() {
        this.badType = null;
        this.tag = null;
        this.timeOutFlag = false;
        this.encryPhoneFlag = false;
        this.retryArriveFlag = true;
    }

    public void setTag(String tag) {
        this.tag = tag;
        this.badType = null;
        this.timeOutFlag = false;
        this.encryPhoneFlag = false;
        this.retryArriveFlag = false;
    }

    public void setTimeOutFlagTrue() {
        this.badType = null;
        this.tag = null;
        this.timeOutFlag = true;
        this.encryPhoneFlag = false;
        this.retryArriveFlag = false;
    }

    public StockTagCriteria toClone() {
        Gson parser = new Gson();
        // Copies by turning this object into JSON with Gson and parsing it back, which gives a new
        // object whose fields hold the serialized values rather than shared references.
        return parser.fromJson(parser.toJson(this), StockTagCriteria.class);
    }

    @Override
    public StockTagCriteria clear() {
        // The base reset runs first. The override returns this typed as StockTagCriteria so
        // callers can keep chaining.
        super.clear();
        sendType = "";
        noticeStatus = "";

        this.badType = null;
        this.tag = null;
        this.timeOutFlag = false;
        this.encryPhoneFlag = false;
        this.retryArriveFlag = false;

        return this;
    }

    public void setTag(CompanyBean t) {
        if (t == null) return;
        // Checked in order: a name containing "抖" wins before isMarkCompany. Unmatched names hit
        // the default case and leave the current filter unchanged. A null t is ignored, and empty names
        // (StringUtils.isEmpty holds) that are not a mark company set tag to "".
        if (!StringUtils.isEmpty(t.name) && t.name.contains("抖")) {
            setTag("抖音件");
        } else if(StockTags.Companion.isMarkCompany(t)) {
            // A mark company uses its own name as the free tag.
            setTag(t.name);
        } else if (!StringUtils.isEmpty(t.name)) {
            switch (t.name) {
                case "1":
                    // This name is kept as the abnormal-type code itself.
                    setBadType(t.name);
                    break;
                case "超时":
                    setTimeOutFlagTrue();
                    break;
                case "加密":
                    setEncryPhoneFlagTrue();
                    break;
                case "二次":
                    setRetryArriveFlagTrue();
                    break;
                default:
                    break;
            }
        } else {
            setTag("");
        }
    }
}
