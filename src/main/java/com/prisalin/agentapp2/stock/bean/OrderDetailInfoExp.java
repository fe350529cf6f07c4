/*
 * Models one parcel in stock with sender, receiver, phone, fee, problem and timing fields, and
 * derives from them which actions and labels may be offered. The over-time check combines
 * arriveTime with a per-company day limit looked up in overTimeListBean, and getTimeOutState and
 * canJustSign build on it. Several getters fill or cache values lazily: getTime stamps the current
 * moment when time is empty, the three tag lists are parsed from tag once, and isThreeMonthEarlier
 * caches its answer. Transient fields hold screen state and caches that Gson and Java
 * serialization skip, so toClone resets them.
 */
package com.prisalin.agentapp2.stock.bean;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.EditTextUtils;
import com.prisalin.agentapp2.function.delivery.utils.TimeUtil;
import com.google.gson.Gson;
import com.prisalin.agentapp2.stock.stock.StockTags;
import com.prisalin.agentapp2.stock.stock.StockUtils;
import com.prisalin.agentapp2.StringUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class OrderDetailInfoExp implements Serializable {
    public boolean isShowTopYigeyue = false;
    public String shipId;
    public String agentId;
    public String ydUserId;
    public String kdyId;
    public String idx;
    public String senderName;
    public String senderAddress;
    public String receName;
    public String receAddress;

    public String encryPhone;// 加密的签收手机号

    public String accountPhone;// 账号手机号

    /**
     * Transient, so neither serialization nor toClone carries the real phone and name; a copy
     * starts without them.
     */
    public transient String realPhone;//真实手机号
    public transient String realName;//真实姓名

    public String recePhone;

    public String time;
    public String arriveTime;

    public String signTime;
    public String signPhoto;// 拍照图片
    public String arrivePhoto;// 入库拍照图片
    public String arriveRemark;// 入库备注
    public String signNotOutTime;
    public int smsStatus;

    public String pickCode;
    public int deliverType;
    public String company;
    public int moveFlag; // 是否移动标识
    public String tag;// 快递公司标签

    public String source;
    public String upLogistics; // 是否已上传物流信息


    public String state; // 状态
    public String memo; // 单号备注


    public String retrySignTime;
    public  String retryArriveFlag;
    public  String retryArriveTime;

    public String createTime;//创建时间
    public String updateTime;// 修改时间
    public int delFlag;// 是否隐藏

    private String serialNum; // 序列号
    public String weight; // 重量
    public String fee; // 费用
    public String freight; // 邮费
    public String insurance; // 保险费
    private String field1;

    public int badType;


    public String badCode;
    public String badDesc;  //问题件描述


    public boolean isFromChukuPage() {
        return isFromChukuPage;
    }

    public void setFromChukuPage(boolean fromChukuPage) {
        isFromChukuPage = fromChukuPage;
    }

    /**
     * A plain field, so unlike choice it survives Gson serialization and toClone.
     */
    private boolean isFromChukuPage = false;


    /**
     * Lazy caches filled from tag by the getters below; they are transient, so a clone rebuilds
     * them, and they are not refreshed if tag changes after the first read.
     */
    private transient List<CompanyBean> tagList;
    private transient List<CompanyBean> tagNameList;
    private transient List<CompanyBean> tagTitleList;


    /**
     * Builds a parcel by copying from a ShipDetailBean through StockUtils.copyFields; any field
     * left unset keeps its declared default, such as multiShipFlag true and signRemark empty.
     */
    public static OrderDetailInfoExp fromShipDetailBean(ShipDetailBean shipDetailBean) {
        OrderDetailInfoExp orderDetailInfoExp = new OrderDetailInfoExp();
        StockUtils.copyFields(shipDetailBean, orderDetailInfoExp);
        return orderDetailInfoExp;
    }

    /**
     * Per-company limits in days read by getTimeOutDays; while this is null, every parcel uses the
     * one-day default.
     */
    public StockOverTimeListBean overTimeListBean;

    /**
     * Looks up company first, then the entry keyed by the express_other resource text, and returns
     * 1 when company is empty, the limits are null or empty, or neither key exists. Example:
     * limits holding the parcel's company with 3 give 3; no match and no fallback entry give 1.
     */
    private int getTimeOutDays() {
        if (!StringUtils.isEmpty(company) && overTimeListBean != null && !overTimeListBean.isEmpty()) {
            if (overTimeListBean.containsKey(company)) {
                return overTimeListBean.get(company);
            }
            String settingOtherDay = StringUtils.getString(R.string.express_other);
            if (overTimeListBean.containsKey(settingOtherDay)) {
                return overTimeListBean.get(settingOtherDay);
            }
        }
        return 1;
    }

    /**
     * Results of getTimeOutState: 1 when not over time, 2 when over time but
     * TimeUtil.isThreeMonthEarlier says no, and 3 when over time and it says yes.
     */
    public final static int TIME_OUT_STATE_入库未超时 = 1;
    public final static int TIME_OUT_STATE_入库超时但是在三个月以内 = 2;
    public final static int TIME_OUT_STATE_入库超过三个月 = 3;

    /**
     * Over time is checked first, so only over-time parcels get the three-month split; any parcel
     * within its limit returns 1.
     */
    private int getTimeOutState() {
        if (!isChaoshi()) {
            return TIME_OUT_STATE_入库未超时;
        } else {
            if (TimeUtil.isThreeMonthEarlier(arriveTime)) {
                return TIME_OUT_STATE_入库超过三个月;
            } else {
                return TIME_OUT_STATE_入库超时但是在三个月以内;
            }
        }
    }

    /**
     * Sets the cutoff to 23:59:59 today minus the limit in days and reports whether arriveTime,
     * parsed with TimeUtil.format_01, falls before it. Example: with a limit of 2 the cutoff is
     * 23:59:59 two days ago, so a parcel from two days ago at 10:00 is over time and one from
     * yesterday is not.
     */
    private boolean isChaoshi() {
        try {
            int timeoutDays = getTimeOutDays();
            Date today = new Date();
            Date tradeDay = TimeUtil.format_01.parse(arriveTime);
            Calendar calendarToDay = Calendar.getInstance();
            Calendar calendarTradeDay = Calendar.getInstance();
            calendarToDay.setTime(today);
            calendarToDay.set(calendarToDay.get(Calendar.YEAR),
                    calendarToDay.get(Calendar.MONTH),
                    calendarToDay.get(Calendar.DAY_OF_MONTH), 23, 59, 59);
            calendarToDay.add(Calendar.DAY_OF_MONTH, -timeoutDays);
            calendarTradeDay.setTime(tradeDay);
            return calendarTradeDay.before(calendarToDay);

        } catch (Exception e) {
            // A null or unparsable arriveTime lands here, and the parcel counts as not over time.
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Transient; when set, it makes canShowZhiliuDayNum and canJustSign return true without any
     * state or date check.
     */
    public transient boolean isInTimeOutList = false;  //在超时列表里面展示的包裹

    public String signRemark = ""; // 签收备注

    /**
     * Transient, so a toClone copy comes back unselected.
     */
    public transient boolean choice =  false; // 选中状态


    /**
     * Each of the three getters runs a different StockTags filter over tag on its first call and
     * then returns the cached list.
     */
    public List<CompanyBean> getTagTitleList() {
        if (tagTitleList == null) {
            tagTitleList = StockTags.Companion.filterOtherCompanies(tag);
        }
        return tagTitleList;
    }

    public List<CompanyBean> getTagNameList() {
        if (tagNameList == null) {
            tagNameList = StockTags.Companion.filterShouCompanies(tag);
        }
        return tagNameList;
    }

    public List<CompanyBean> getTagList() {
        if (tagList == null) {
            tagList = StockTags.Companion.parseCompanies(tag);
        }
        return tagList;
    }

    public boolean multiShipFlag = true;


    /**
     * Builds a parcel known only by id, company and remark; all other fields stay at their
     * defaults.
     */
    public OrderDetailInfoExp(String shipId, String company, String signRemark) {
        this.shipId = shipId;
        this.company = company;
        this.signRemark = signRemark;
    }

    public OrderDetailInfoExp() {
    }

    /**
     * True inside the over-time list; otherwise only the four listed states qualify, and the
     * parcel must have arrived before 23:59:59 yesterday. This is a fixed one-day limit that
     * ignores overTimeListBean, and a parse failure gives false.
     */
    public boolean canShowZhiliuDayNum() {
        if (isInTimeOutList) {
            return true;
        }
        if (EditTextUtils.equalsAny(state,
                "shipment_unnotice", "shipment_sendself",
                "shipment_sending", "shipment_notout")) {
            try {
                Date today = new Date();
                Date tradeDay = TimeUtil.format_01.parse(arriveTime);
                Calendar calendarToDay = Calendar.getInstance();
                Calendar calendarTradeDay = Calendar.getInstance();
                calendarToDay.setTime(today);
                calendarToDay.set(calendarToDay.get(Calendar.YEAR),
                        calendarToDay.get(Calendar.MONTH),
                        calendarToDay.get(Calendar.DAY_OF_MONTH), 23, 59, 59);
                calendarToDay.add(Calendar.DAY_OF_MONTH, -1);
                calendarTradeDay.setTime(tradeDay);
                return calendarTradeDay.before(calendarToDay);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public boolean canChongxinTongzhi() {
        // Needs one of the two states and deliverType 1; any other delivery type rules it out.
        return EditTextUtils.equalsAny(state, "shipment_unnotice", "shipment_sendself")
                && deliverType == 1;
    }

    public boolean canJustSign() {
        if (isInTimeOutList) {
            return true;
        }
        // Because && short-circuits, getTimeOutState and its date parsing run only for the three
        // listed states; state 3 is excluded while states 1 and 2 pass.
        return EditTextUtils.equalsAny(state, "shipment_unnotice",
                "shipment_sendself", "shipment_sending")
                && getTimeOutState() != TIME_OUT_STATE_入库超过三个月;
    }

    /**
     * Two parcels are equal when shipId matches or, failing that, when idx matches, so parcels
     * without a shipId can still match by idx; a ProblemDetailBean matches on shipId alone.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        if (o instanceof OrderDetailInfoExp) {
            if (shipId != null && getShipId().equals(((OrderDetailInfoExp) o).shipId)) {
                return true;
            } else {
                return idx != null && idx.equals(((OrderDetailInfoExp) o).idx);
            }
        } else if (o instanceof ProblemDetailBean) {
            return shipId != null && getShipId().equals(((ProblemDetailBean) o).shipId);
        }
        return false;
    }

    /**
     * Equality matches on either shipId or idx, so no single field can feed the hash; all
     * parcels share one hash value to stay consistent with equals.
     */
    @Override
    public int hashCode() {
        return 0;
    }

    public String getAccountPhone() {
        return accountPhone;
    }

    public String getAgentId() {
        return agentId;
    }

    public String getArriveTime() {
        return arriveTime;
    }

    public String getBadCode() {
        return badCode;
    }

    public String getBadDesc() {
        return badDesc;
    }

    public int getBadType() {
        return badType;
    }

    public String getCompany() {
        return company;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getDelFlag() {
        return delFlag;
    }

    public int getDeliverType() {
        return deliverType;
    }

    public String getEncryPhone() {
        return encryPhone;
    }

    public String getFee() {
        return fee;
    }

    public String getField1() {
        // Never returns null: an empty or null field1 becomes "".
        return StringUtils.isEmpty(field1) ? "" : field1;
    }

    public String getFreight() {
        return freight;
    }

    public String getIdx() {
        return idx;
    }

    public String getInsurance() {
        return insurance;
    }

    public String getKdyId() {
        return kdyId;
    }

    public String getMemo() {
        return memo;
    }

    public int getMoveFlag() {
        return moveFlag;
    }

    // 根据包裹状态返回操作模式
    public String getOptMode() {
        String optMode;
        // state must not be null, since a switch on a null String throws NullPointerException;
        // unlisted states such as shipment_unnotice map to "3".
        switch (state) {
            case "shipment_sendself":
                optMode = "4";
                break;
            case "shipment_notout":
            case "shipment_signed":
                optMode = "11";
                break;
            case "shipment_sending":
                optMode = "7";
                break;
            default:
                optMode = "3";
                break;
        }
        return optMode;
    }

    public String getPickCode() {
        return pickCode;
    }

    public String getReceAddress() {
        return receAddress;
    }

    public String getReceName() {
        return receName;
    }

    public String getRecePhone() {
        return recePhone;
    }

    public String getRetryArriveFlag() {
        return retryArriveFlag;
    }

    public String getRetryArriveTime() {
        return retryArriveTime;
    }

    public String getRetrySignTime() {
        return retrySignTime;
    }

    public String getSenderAddress() {
        return senderAddress;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getSerialNum() {
        return serialNum;
    }

    public String getShipId() {
        return shipId;
    }

    public String getSignPhoto() {
        return signPhoto;
    }

    public String getSignTime() {
        return signTime;
    }

    public String getSignTimeStr() {
        // getTime() fills time with the current moment when it is empty, so this guard in effect
        // rejects only an empty signNotOutTime, and calling this method stamps time as a side
        // effect.
        if (StringUtils.isAnyEmpty(signNotOutTime, getTime())) {
            return null;
        }
        String format;
        format = "yyyy-MM-dd HH:mm:ss";

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        try {
            Date signTime = simpleDateFormat.parse(signNotOutTime);
            // Whole days since the epoch come from integer division of epoch seconds, so day
            // boundaries fall at UTC midnight rather than local midnight. The difference is
            // clamped at 0 before the suffix is appended. Example: a sign time exactly three days
            // back yields 3, and a future one yields 0.
            long signMiao = signTime.getTime() / 1000;
            long signHour = signMiao / 3600;
            long signDay = signHour / 24;
            long nowMiao = System.currentTimeMillis() / 1000;
            long nowHour = nowMiao / 3600;
            long nowDay = nowHour / 24;
            return Math.max(0, nowDay - signDay) + "\u5929";
        } catch (Exception e) {
            // A parse failure, where the text does not fit yyyy-MM-dd HH:mm:ss, returns null.
            e.printStackTrace();
        }
        return null;
    }

    public String getSource() {
        return source;
    }

    public String getState() {
        return state;
    }

    public String getTime() {
        // Fills time with the current moment on first read, so it is never empty afterwards, and
        // toClone carries the stamped value.
        if (StringUtils.isEmpty(time)) {
            time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(System.currentTimeMillis());
        }
        return time;
    }

    public String getUpLogistics() {
        return upLogistics;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getWeight() {
        return weight;
    }

    public String getYdUserId() {
        return ydUserId;
    }

    /**
     * Cache for isThreeMonthEarlier: 0 unknown, 1 yes, -1 no; it is transient, so a clone
     * recomputes it.
     */
    private transient int threeMonthEarlierStatus = 0;

    public boolean isCanGetRealPhone() {
        // True when either ydUserId or encryPhone is non-empty.
        return !StringUtils.isEmpty(ydUserId) || !StringUtils.isEmpty(encryPhone);
    }

    public transient boolean showPhone = false;//真实手机号是否已展示

    /**
     * 到件时间是否在三个月以前，结果会缓存
     */
    public boolean isThreeMonthEarlier() {
        // An empty arriveTime gives false without caching, and getTime() here also stamps time
        // when it is empty. setArriveTime does not clear the cache, so once an answer is cached a
        // changed arriveTime is ignored.
        if (StringUtils.isAnyEmpty(getTime(), arriveTime)) {
            return false;
        }
        if (threeMonthEarlierStatus < 0) {
            return false;
        } else if (threeMonthEarlierStatus > 0) {
            return true;
        }

        if (TimeUtil.isThreeMonthEarlier(arriveTime)) {
            threeMonthEarlierStatus = 1;
        } else {
            threeMonthEarlierStatus = -1;
        }
        return threeMonthEarlierStatus > 0;
    }


    /**
     * 到件时间是否在一个月以前
     */
    public boolean isOneMonthEarlier() {
        // Not cached, unlike isThreeMonthEarlier; TimeUtil decides on each call.
        return TimeUtil.isOneMonthEarlier(arriveTime);
    }

    public boolean isChoice() {
        return choice;
    }

    public void setAccountPhone(String accountPhone) {
        this.accountPhone = accountPhone;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public void setArriveTime(String arriveTime) {
        this.arriveTime = arriveTime;
    }

    public void setBadCode(String badCode) {
        this.badCode = badCode;
    }

    public void setBadDesc(String badDesc) {
        this.badDesc = badDesc;
    }

    public void setBadType(int badType) {
        this.badType = badType;
    }

    public void setChoice(boolean choice) {
        this.choice = choice;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDelFlag(int delFlag) {
        this.delFlag = delFlag;
    }

    public void setDeliverType(int deliverType) {
        this.deliverType = deliverType;
    }

    public void setEncryPhone(String encryPhone) {
        this.encryPhone = encryPhone;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public void setField1(String field1) {
        this.field1 = field1;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public void setIdx(String idx) {
        this.idx = idx;
    }

    public void setInsurance(String insurance) {
        this.insurance = insurance;
    }

    public void setKdyId(String kdyId) {
        this.kdyId = kdyId;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setMoveFlag(int moveFlag) {
        this.moveFlag = moveFlag;
    }

    public void setOverTimeListBean(StockOverTimeListBean overTimeListBean) {
        // The new limits apply to the next over-time check, since that result is not cached.
        this.overTimeListBean = overTimeListBean;
    }

    public void setPickCode(String pickCode) {
        this.pickCode = pickCode;
    }

    public void setReceAddress(String receAddress) {
        this.receAddress = receAddress;
    }

    public void setReceName(String receName) {
        this.receName = receName;
    }

    public void setRecePhone(String recePhone) {
        this.recePhone = recePhone;
    }

    public void setRetryArriveFlag(String retryArriveFlag) {
        this.retryArriveFlag = retryArriveFlag;
    }

    public void setRetryArriveTime(String retryArriveTime) {
        this.retryArriveTime = retryArriveTime;
    }

    public void setRetrySignTime(String retrySignTime) {
        this.retrySignTime = retrySignTime;
    }

    public void setSenderAddress(String senderAddress) {
        this.senderAddress = senderAddress;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public void setSerialNum(String serialNum) {
        this.serialNum = serialNum;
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

    public void setSource(String source) {
        this.source = source;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUpLogistics(String upLogistics) {
        this.upLogistics = upLogistics;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setYdUserId(String ydUserId) {
        this.ydUserId = ydUserId;
    }

    public OrderDetailInfoExp toClone() {
        // Gson round trip: transient fields such as choice, showPhone, realPhone, realName,
        // isInTimeOutList and the caches are not copied. They come back at their declared defaults
        // because Gson uses the no-argument constructor, while overTimeListBean is copied with the
        // other fields.
        Gson parser = new Gson();
        String jsonStr = parser.toJson(this);
        return parser.fromJson(jsonStr, OrderDetailInfoExp.class);
    }

    public void update(OrderDetailInfoExp infoExp) {
        // Copies only signRemark from the other parcel and leaves every other field as it is.
        this.signRemark = infoExp.signRemark;
    }

}
