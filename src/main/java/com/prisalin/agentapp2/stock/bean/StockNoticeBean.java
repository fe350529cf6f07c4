/*
 * Holds one notification record as public fields: recipient, sender, content, send status,
 * counters and timestamps. noticeType chooses the channel: 2 is voice, 3 is the "wx" channel and
 * any other value is SMS. getType returns a short key for the channel and getTypeStr returns a
 * localized label. getSmsTypeStr picks a subtype code from smsType or voiceType and maps it to a
 * label. toClone makes a copy through a JSON round trip, and toContentBean copies the fields into
 * the query-response content bean.
 */
package com.prisalin.agentapp2.stock.bean;

import com.google.gson.Gson;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.function.delivery.net.InformationQueryRes;

import java.io.Serializable;

public class StockNoticeBean implements Serializable {
    public String id;
    public String idx;
    public String simId;
    public String agentId;
    public String recePhone;
    public String sendPhone;
    public String sendContent;
    public int sendStatus;
    public String serialNum;
    public String sendType;
    public String ydUserId;
    public String field1;
    public String source;
    public String pickCode;
    public String resend;
    public String company;
    public String shipId;
    public String returnDesc;
    public String sendRealCount;
    public String contentCount;
    public String content;
    public String createTime;
    public String updateTime;
    public String failDesc;
    public String encryPhone;
    public int smsType;
    public int voiceType;
    public int noticeType;
    public String modeDesc;

    /**
     * Transient fields are skipped both by Java serialization and by Gson's defaults, so toClone
     * and deserialization reset this to false.
     */
    public transient boolean showDetail = false;

    /**
     * Chooses the code according to the channel. Voice prefers voiceType when it is positive and
     * otherwise uses smsType. Channel 3 returns modeDesc directly, which may be null. Any other
     * channel uses smsType and falls back to voiceType when smsType is 0 or negative. For example,
     * noticeType 2 with voiceType 0 and smsType 3 gives code 3, the urge label. Codes with no
     * case, such as 5, return an empty string.
     */
    public String getSmsTypeStr() {
        int type = smsType;
        if (noticeType == 2) {
            type = voiceType > 0 ? voiceType : smsType;
        } else if (noticeType == 3) {
            return modeDesc;
        } else if (type <= 0) {
            type = voiceType;
        }
        switch (type) {
            default:
                return "";
            case 1:
                return StringUtils.getString(R.string.stock_sms_type_self);
            case 2:
                return StringUtils.getString(R.string.stock_sms_type_send);
            case 3:
                return StringUtils.getString(R.string.stock_sms_type_urge);
            case 4:
                return StringUtils.getString(R.string.stock_sms_type_just_sign);
            // This case returns hard-coded text rather than a string resource.
            case 6:
                return "移库";
        }
    }

    public String getType() {
        if (noticeType == 2) {
            return "voice";
        } else if (noticeType == 3) {
            //微信
            return "wx";
        }
        return "sms";
    }

    public String getTypeStr() {
        if (noticeType == 2) {
            return StringUtils.getString(R.string.stock_notice_type_voice);
        } else if (noticeType == 3) {
            //微信
            return StringUtils.getString(R.string.stock_notice_type_wx);
        }
        return StringUtils.getString(R.string.stock_notice_type_sms);
    }

    /**
     * Serializes to JSON and parses the result back, giving a new object with separate field
     * values. The transient showDetail is not carried over.
     */
    public StockNoticeBean toClone() {
        Gson jsonParser = new Gson();
        return jsonParser.fromJson(jsonParser.toJson(this), StockNoticeBean.class);
    }

    public InformationQueryRes.Response.DataBean.ContentBean toContentBean() {
        InformationQueryRes.Response.DataBean.ContentBean bean = new InformationQueryRes.Response.DataBean.ContentBean();
        bean.setId(id);
        bean.setIdx(idx);
        bean.setSimId(simId);
        bean.setAgentId(agentId);
        bean.setRecePhone(recePhone);
        bean.setCreateTime(createTime);
        bean.setSendPhone(sendPhone);
        bean.setSendContent(sendContent);
        // The target stores these numeric fields as strings, so an int becomes its decimal text,
        // for example 0 becomes "0".
        bean.setSendStatus(sendStatus + "");
        bean.setPickCode(pickCode);
        bean.setResend(resend);
        bean.setSource(source);
        bean.setShipId(shipId);
        bean.setCompany(company);
        bean.setReturnDesc(returnDesc);
        bean.setSendRealCount(sendRealCount);
        bean.setContentCount(contentCount);
        bean.setUpdateTime(updateTime);
        bean.setSendType(sendType);
        bean.setFailDesc(failDesc);
        bean.setYdUserId(ydUserId);
        bean.setSmsType(smsType + "");
        bean.setModeDesc(modeDesc);
        // content and noticeType have no counterpart here and are not copied.
        bean.setField1(field1);
        bean.setEncryPhone(encryPhone);
        bean.setSerialNum(serialNum);
        bean.setVoiceType(voiceType + "");
        return bean;
    }
}
