/*
 * Record of one withholding payment whose identity for equals and hashCode is shipId alone. Status
 * is mapped to a text and a color resource, and arriveTime is compared with the current time,
 * either for a caller-chosen offset or through a cached one-month check.
 */
package com.prisalin.agentapp2.function.account.bean;

import android.text.TextUtils;

import com.prisalin.agentapp2.ColorUtils;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.function.delivery.utils.TimeUtil;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AccountWithholdBean implements Serializable {
    public String accountPhone;
    public String agentId;
    public String arriveTime;
    public String company;
    public String courierId;
    public String courierName;
    public String courierPhone;
    public String courierUserId;
    public String createTime;
    public String debitMode;
    public int debitType;
    public String failDesc;
    public String idx;
    public String merchUserId;
    public String payDate;
    public String payMoney;
    public String receName;
    public String recePhone;
    public String recePhone4;
    public String returnDesc;
    public String shipId;
    public String source;
    public int status;
    public String tradeNo;
    public String updateTime;
    public String ydcsTradeNo;

    /**
     * Transient, so it is not serialized and comes back false after deserialization.
     */
    public transient boolean select = false;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        AccountWithholdBean target = (AccountWithholdBean) obj;
        return TextUtils.equals(target.shipId, this.shipId);
    }

    @Override
    public int hashCode() {
        return shipId == null ? 0 : shipId.hashCode();
    }

    /**
     * Status 1 or 2 uses color_black_66; any other value uses color_red_ff38.
     */
    public int getStatusColor(){
        return ColorUtils.getColor(status == 1 || status == 2 ? R.color.color_black_66 : R.color.color_red_ff38);
    }

    /**
     * Any status other than 1 or 2, including 0, reads as failed.
     */
    public int getStatusRes(){
        if (status == 1) {
            return R.string.account_withhold_ing;
        } else if (status == 2) {
            return R.string.account_withhold_success;
        }
        return R.string.account_withhold_failed;
    }

    /**
     * Returns 1 if arriveTime is before now shifted by amount units of field, -1 if not, and 0 if
     * arriveTime is null or not in yyyy-MM-dd HH:mm:ss form. Example:
     * isBefore(Calendar.DAY_OF_MONTH, -7) gives 1 for an arrival more than seven days ago.
     */
    public int isBefore(int field, int amount) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        int result = 0;
        try {
            Date date = sdf.parse(arriveTime);
            Calendar current = Calendar.getInstance();
            Calendar compareTime = Calendar.getInstance();
            compareTime.setTime(date);
            current.add(field, amount);
            result = compareTime.before(current) ? 1 : -1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 0 means not yet computed, 1 true, -1 false; transient, so it restarts at 0 after
     * deserialization.
     */
    private transient int oneMonthEarlierStatus = 0;

    /**
     * Empty arriveTime gives false without caching; otherwise TimeUtil's first answer is stored
     * and reused even if arriveTime changes later.
     */
    public boolean isOneMonthEarlier() {
        if (StringUtils.isEmpty(arriveTime)) {
            return false;
        }
        if (oneMonthEarlierStatus < 0) {
            return false;
        }
        if (oneMonthEarlierStatus > 0) {
            return true;
        }
        if (TimeUtil.isOneMonthEarlier(arriveTime)) {
            oneMonthEarlierStatus = 1;
            return true;
        }
        oneMonthEarlierStatus = -1;
        return false;
    }
}
