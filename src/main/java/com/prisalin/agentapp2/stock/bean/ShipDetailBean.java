/*
 * Represents one stored parcel with its arrival, notice, sign and problem data, and derives
 * display and permission decisions from them. Tag lists come from the comma-separated tag string.
 * Each tag getter first appends the re-stock marker when retryArriveFlag is "1", then parses tag
 * through StockTags and caches the result in a transient field. Timeout checks take a per-company
 * day limit from overTimeList and compare arriveTime against a 23:59:59 cutoff that many days
 * back. They feed getTimeOutState, which canJustSign uses. Identity is the waybill number shipId
 * across several bean types, and toClone copies the parcel through a Gson JSON round trip.
 */
package com.prisalin.agentapp2.stock.bean;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.EditTextUtils;
import com.prisalin.agentapp2.function.delivery.utils.TimeUtil;
import com.google.gson.Gson;
import com.prisalin.agentapp2.stock.stock.StockTags;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.modulemarketbase.bean.OrderDetailInfo;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ShipDetailBean implements Serializable {

    /**
     * The three values getTimeOutState returns: not overdue, overdue but within three months, and
     * over three months since arrival.
     */
    public static final int TIME_OUT_STATE_入库未超时 = 1;
    public static final int TIME_OUT_STATE_入库超时但是在三个月以内 = 2;
    public static final int TIME_OUT_STATE_入库超过三个月 = 3;

    /**
     * Notices sent for this parcel; isSmsSuccess looks only at the first entry's sendStatus.
     */
    public List<StockNoticeBean> noticeList = new ArrayList<>();
    public String arrivePhoto;
    public String arriveRemark;
    public String arriveTempPhoto;
    public String arriveTime;
    public String badDesc;
    public String badRemark;
    public int badType;
    public String company;
    public String contactPhone;
    public int deliverType;
    public String encryPhone;
    public String idx;
    public String label;
    /**
     * Per-company overdue limits in days, looked up by company name in getTimeOutDays.
     */
    public StockOverTimeListBean overTimeList;
    public String pickCode;
    public String receAddress;
    public String recePhone;
    /**
     * These three are transient, so Gson skips them; after toClone or a JSON round trip, realName
     * and realPhone are null and showPhone is false.
     */
    public transient String realName;
    public transient String realPhone;
    public transient boolean showPhone = false;

    public String receiverName;
    public String serialNum;
    public String shelfNumber;
    public String shipId;
    public String signPhoto;
    public String signNotOutTime;
    public String signSource;
    public String signTime;
    public int smsStatus;
    public String smsType;
    public String signCodePhone;
    public String sendStatus;
    public String smsContent;
    public String state;
    public String submitTime;
    public String webScanTime;
    public String returnTime;
    public String agentId;
    public String ydUserId;
    public String signCodeYdUserId;
    public String signCodeRelation;
    /**
     * Comma-separated tag names; addReRukuTag may append the re-stock marker, and the first
     * tag-getter call turns the string into cached lists.
     */
    public String tag;
    public String retryArriveFlag;
    /**
     * Filled with the current time by getTime when empty.
     */
    public String time;
    public String signRemark = "";
    public String retrySignTime;
    public String retryArriveTime;

    /**
     * Either a ydUserId or an encrypted phone is enough here; the ShipsBean check in
     * SignScanResponseBean accepts ydUserId alone.
     */
    public boolean isCanGetRealPhone() {
        return !StringUtils.isEmpty(ydUserId)
                || !StringUtils.isEmpty(encryPhone);//or encryphone不为空
    }

    //重.重新入库
    private void addReRukuTag() {
        // Only a flag of exactly "1" adds the marker, and the split check keeps it from being
        // appended twice, so repeated calls change nothing. Example: tag "A,B" becomes
        // "A,B,重.重新入库", while "重.重新入库,A" stays as it is.
        if ("1".equals(retryArriveFlag)) {
            if (StringUtils.isEmpty(tag)) {
                tag = "重.重新入库";
            } else {
                String[] split = tag.split(",");
                boolean notContain = true;
                if (split != null && split.length > 0) {
                    for (int i = 0; i < split.length; i++) {
                        if ("重.重新入库".equals(split[i])) {
                            notContain = false;
                            break;
                        }
                    }
                }
                if (notContain) tag = tag + ",重.重新入库";
            }
        }
    }

    /**
     * Parsed tag caches. Once set they are not rebuilt, so later changes to tag or retryArriveFlag
     * do not show in them. Being transient, they start as null in a clone.
     */
    private transient List<CompanyBean> tagList;
    private transient List<CompanyBean> tagNameList;
    private transient List<CompanyBean> tagTitleList;

    public List<CompanyBean> getTagList() {
        // A null parse result leaves the cache unset, so the next call parses again; addReRukuTag
        // does not duplicate the marker on that second run.
        if (tagList == null) {
            addReRukuTag();
            tagList = StockTags.Companion.parseCompanies(tag);//可能为null
        }
        return tagList;
    }


    /**
     * Shares the tagList cache with getTagList and recolors its entries in place, so after this
     * call getTagList returns the same gray-styled items.
     */
    public List<CompanyBean> getTagListGray() {
        if (tagList == null) {
            addReRukuTag();
            tagList = StockTags.Companion.parseCompanies(tag);
        }
        if (tagList != null)
            for (int i = 0; i < tagList.size(); i++) {
                tagList.get(i).drawableId = R.color.gray_e9;
                tagList.get(i).drawableIdBackground = R.color.gray_e9;
                tagList.get(i).textColor = 0xFF656565;
            }
        return tagList;
    }


    /**
     * Same lazy caching as getTagList, but stores only the entries that
     * StockTags.filterShouCompanies returns, in its own cache.
     */
    public List<CompanyBean> getTagNameList() {
        if (tagNameList == null) {
            addReRukuTag();
            tagNameList = StockTags.Companion.filterShouCompanies(tag);
        }
        return tagNameList;
    }

    /**
     * Same lazy caching, using StockTags.filterOtherCompanies and the tagTitleList cache.
     */
    public List<CompanyBean> getTagTitleList() {
        if (tagTitleList == null) {
            addReRukuTag();
            tagTitleList = StockTags.Companion.filterOtherCompanies(tag);
        }
        return tagTitleList;
    }

    /**
     * 是否可以重新通知包裹
     */
    public boolean canChongxinTongzhi() {
        // Both conditions must hold; a matching state with any deliverType other than 1 still
        // returns false.
        return EditTextUtils.equalsAny(state, "shipment_unnotice", "shipment_sendself") && deliverType == 1;
    }


    /**
     * 不需要通知的状态且非超三月件 才能签收
     */
    public boolean canJustSign() {
        // getTimeOutState parses arriveTime, and a parse failure counts as not overdue, so in
        // these three states signing is then allowed.
        return EditTextUtils.equalsAny(state, "shipment_unnotice", "shipment_sendself", "shipment_sending")
                && getTimeOutState() != TIME_OUT_STATE_入库超过三个月;
    }

    public String getShipId() {
        return shipId;
    }

    public String getState() {
        return state;
    }

    /**
     * 是否显示滞留时间
     */
    public boolean canShowZhiliuDayNum() {
        // Only these four states qualify. Any other state, a null arriveTime or a parse error
        // gives false.
        if (EditTextUtils.equalsAny(state, "shipment_unnotice", "shipment_sendself", "shipment_sending", "shipment_notout")) {
            try {
                Date now = new Date();
                Date parse = TimeUtil.format_01.parse(arriveTime);

                Calendar cal = Calendar.getInstance();
                Calendar rukuTime = Calendar.getInstance();
                cal.setTime(now);
                // The cutoff is the end of yesterday: today is set to 23:59:59 and one day is
                // subtracted. Example: with now on the 10th, an arrival on the 9th at 20:00 is
                // before the 9th 23:59:59 and returns true, while an arrival on the 10th returns
                // false.
                cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), 23, 59, 59);
                cal.add(Calendar.DATE, -1);//昨天最后时刻
                rukuTime.setTime(parse);//入库时间

                return rukuTime.before(cal);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public String getSignPhoto() {
        return signPhoto;
    }

    public String getSmsType() {
        return smsType;
    }

    public int getTimeOutState() {
        // The three-month check runs only for overdue parcels, so a parcel still inside its limit
        // is state 1 regardless of age.
        if (!isChaoshi()) return TIME_OUT_STATE_入库未超时;
        if (TimeUtil.isThreeMonthEarlier(arriveTime)) return TIME_OUT_STATE_入库超过三个月;
        return TIME_OUT_STATE_入库超时但是在三个月以内;
    }

    private int getTimeOutDays() {
        // The limit defaults to one day when company is empty, when overTimeList is null or empty,
        // or when neither the company nor the express_other text is a key.
        int tmpDays = 1;
        if (!StringUtils.isEmpty(company) && overTimeList != null && (!overTimeList.isEmpty())) {
            if (overTimeList.containsKey(company)) tmpDays = overTimeList.get(company);
            else {
                // The fallback key is the localized text of R.string.express_other, so the map
                // must use that same text as its key.
                String str_other = StringUtils.getString(R.string.express_other);
                if (overTimeList.containsKey(str_other)) tmpDays = overTimeList.get(str_other);
            }
        }
        return tmpDays;
    }

    /**
     * 入库时间是否已超过超时天数
     */
    private boolean isChaoshi() {
        try {
            int day = getTimeOutDays();
            Date now = new Date();
            Date parse = TimeUtil.format_01.parse(arriveTime);

            Calendar cal = Calendar.getInstance();
            Calendar rukuTime = Calendar.getInstance();
            cal.setTime(now);
            cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), 23, 59, 59);
            // The cutoff is today 23:59:59 minus the limit in days. Example: a limit of 3 on the
            // 10th gives the 7th at 23:59:59, so an arrival on the 7th at 18:00 is overdue and an
            // arrival on the 8th is not.
            cal.add(Calendar.DATE, -day);
            rukuTime.setTime(parse);
            return rukuTime.before(cal);
        } catch (Exception e) {
            // Any failure, such as a null or malformed arriveTime, falls through to not overdue.
            e.printStackTrace();
        }
        return false;
    }


    public void setArriveRemark(String arriveRemark) {
        this.arriveRemark = arriveRemark;
    }

    public void setArriveTime(String arriveTime) {
        this.arriveTime = arriveTime;
    }

    public void setBadDesc(String badDesc) {
        this.badDesc = badDesc;
    }

    public void setBadRemark(String badRemark) {
        this.badRemark = badRemark;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setPickCode(String pickCode) {
        this.pickCode = pickCode;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public void setShipId(String shipId) {
        this.shipId = shipId;
    }

    public void setSignPhoto(String signPhoto) {
        this.signPhoto = signPhoto;
    }

    public void setSignTime(String signTime) {
        this.signTime = signTime;
    }

    public void setSmsContent(String smsContent) {
        this.smsContent = smsContent;
    }

    public void setSmsType(String smsType) {
        this.smsType = smsType;
    }

    public void setState(String state) {
        this.state = state;
    }


    public void setTime(String time) {
        this.time = time;
    }

    /**
     * The generated timestamp is stored, so later calls return that same value;
     * isThreeMonthEarlier calls this method and so sets time as a side effect.
     */
    public String getTime() {
        //获取默认时效时间
        if (StringUtils.isEmpty(time))
            time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(System.currentTimeMillis());
        return time;
    }

    public String getSignRemark() {
        return signRemark;
    }

    public void setSignRemark(String signRemark) {
        this.signRemark = signRemark;
    }

    public boolean isSmsSuccess() {
        if (noticeList.size() <= 0) {
            return false;
        }
        // An empty list counts as not sent; otherwise only a sendStatus of 200 on the first notice
        // counts as success.
        return 200 == noticeList.get(0).sendStatus;
    }

    @Override
    public String toString() {
        return "ShipDetailBean{" +
                "arriveTime='" + arriveTime + '\'' +
                ", contactPhone='" + contactPhone + '\'' +
                ", label='" + label + '\'' +
                ", pickCode='" + pickCode + '\'' +
                ", receiverName='" + receiverName + '\'' +
                ", shipId='" + shipId + '\'' +
                ", smsContent='" + smsContent + '\'' +
                ", state='" + state + '\'' +
                '}';
    }

    /**
     * Deep copy through JSON. Transient fields such as realName, realPhone, showPhone and the tag
     * caches are not carried over, while tag keeps any re-stock marker already appended.
     */
    public ShipDetailBean toClone() {
        Gson jsonParser = new Gson();
        return jsonParser.fromJson(jsonParser.toJson(this), ShipDetailBean.class);
    }

    /**
     * Matches by shipId against a raw String, an OrderDetailInfoExp, an OrderDetailInfo or another
     * ShipDetailBean, and any other type is unequal. For a String argument, a null shipId gives
     * false.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (obj instanceof String) {
            return obj.equals(shipId);
        } else if (obj instanceof OrderDetailInfoExp) {
            return StringUtils.isEqual(((OrderDetailInfoExp) obj).getShipId(), shipId);
        } else if (obj instanceof OrderDetailInfo) {
            return StringUtils.isEqual(((OrderDetailInfo) obj).getShipId(), shipId);
        } else if (obj instanceof ShipDetailBean) {
            return StringUtils.isEqual(((ShipDetailBean) obj).shipId, shipId);
        }
        return false;
    }

    /**
     * Consistent with equals among ShipDetailBean instances; a null shipId hashes to 0.
     */
    @Override
    public int hashCode() {
        return shipId == null ? 0 : shipId.hashCode();
    }

    public String getArriveRemark() {
        return arriveRemark;
    }

    public String getArriveTime() {
        return arriveTime;
    }

    public String getBadDesc() {
        return badDesc;
    }

    public String getBadRemark() {
        return badRemark;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public String getLabel() {
        return label;
    }

    public String getPickCode() {
        return pickCode;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public String getSignTime() {
        return signTime;
    }

    public String getSmsContent() {
        return smsContent;
    }

    public String getSubmitTime() {
        return submitTime;
    }

    public boolean isThreeMonthEarlier() {
        // getTime never returns empty, so only an empty arriveTime short-circuits to false, and
        // the call also stores a default time.
        if (StringUtils.isAnyEmpty(getTime(), arriveTime)) return false;
        return TimeUtil.isThreeMonthEarlier(arriveTime);
    }

    public void setRetryArriveFlag(String retryArriveFlag) {
        this.retryArriveFlag = retryArriveFlag;
    }

    public void setRetrySignTime(String retrySignTime) {
        this.retrySignTime = retrySignTime;
    }

    public void setRetryArriveTime(String retryArriveTime) {
        this.retryArriveTime = retryArriveTime;
    }

    public void setSubmitTime(String submitTime) {
        this.submitTime = submitTime;
    }

    public void setSendStatus(String sendStatus) {
        this.sendStatus = sendStatus;
    }

    public String getSendStatus() {
        return sendStatus;
    }

    public String getReturnTime() {
        return returnTime;
    }

    public String getRetrySignTime() {
        return retrySignTime;
    }

    public String getRetryArriveFlag() {
        return retryArriveFlag;
    }

    public String getRetryArriveTime() {
        return retryArriveTime;
    }

    public void setReturnTime(String returnTime) {
        this.returnTime = returnTime;
    }


}
