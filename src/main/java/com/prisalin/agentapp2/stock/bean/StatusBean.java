/*
 * Describes one status option in the stock configuration: an id, a display name, an icon id, a
 * description and an optional date window given as offsets from today. The shorter constructors
 * all chain into the last one, resolving string resources through StringUtils and defaulting the
 * icon to 0, the offsets to 0 and the offset units to Calendar.DATE. getFromFormatDate and
 * getToFormatDate turn the stored offsets into formatted dates relative to the moment of the call.
 * Equality, hashing and ordering all depend on id alone.
 */
package com.prisalin.agentapp2.stock.bean;

import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.stock.common.ui.BranchItem;
import com.prisalin.agentapp2.stock.stock.widget.StockFilterable;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 库存配置中的状态
 */
public class StatusBean implements Serializable, Comparable<StatusBean>,BranchItem,StockFilterable {
    /**
     * The only key of the bean: equals, hashCode and compareTo read nothing else.
     */
    public int id; // status

    /**
     * Transient, so it is not written by Java serialization and comes back as false after
     * deserialization.
     */
    public transient boolean select = false;

    public String name; //状态名
    public int drawableId;
    public String desc;

    /**
     * 时间规则的分段
     * 相对今天的偏移量
     */
    public int fromTime;
    public int toTime;

    /**
     * 偏移量对应的Calendar字段，默认为DATE
     */
    public int fromType;
    public int toType;

    /**
     * Uses the same resource for both name and description.
     */
    public StatusBean(int id, int nameRes) {
        this(id,nameRes,nameRes);
    }

    public StatusBean(int id, int nameRes, int descRes) {
        this(id, StringUtils.getString(nameRes), 0, StringUtils.getString(descRes));
    }

    //status名称相同情况下
    public StatusBean(int id, String name, int drawableId) {
        this(id, name, drawableId, name);
    }

    public StatusBean(int id, String name, int drawableId, String desc) {
        this(id, name, drawableId, desc, 0, 0);
    }

    /**
     * Both offset units default to Calendar.DATE, so the offsets count whole days.
     */
    public StatusBean(int id, String name, int drawableId, String desc, int fromTime, int toTime) {
        this(id, name, drawableId, desc, fromTime, toTime, Calendar.DATE, Calendar.DATE);
    }

    public StatusBean(int id, String name, int drawableId, String desc, int fromTime, int toTime, int fromType, int toType) {
        this.id = id;
        this.name = name;
        this.drawableId = drawableId;
        this.desc = desc;
        this.select = false;
        this.fromTime = fromTime;
        this.toTime = toTime;
        this.fromType = fromType;
        this.toType = toType;
    }

    /**
     * Adds the given offset to the current time and formats the result; it uses its arguments, not
     * the fields. For example, pattern "yyyy-MM-dd" with fromTime -7 and Calendar.DATE gives the
     * date seven days before now. Each call reads the clock again, so results can differ across
     * midnight.
     */
    public String getFromDate(String pattern, int fromTime, int fromType) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        Calendar calendar = Calendar.getInstance();
        calendar.add(fromType, fromTime);
        return sdf.format(calendar.getTime());
    }

    public String getFromFormatDate(String pattern) {
        return getFromDate(pattern, fromTime, fromType);
    }

    public String getToFormatDate(String pattern) {
        return getFromDate(pattern, toTime, toType);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        StatusBean that = (StatusBean) o;

        // Beans with the same id are equal even when their names or date windows differ, so sets
        // and lists collapse them by id.
        return id == that.id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public int compareTo(StatusBean o) {
        // Sorts ascending by id, in line with equals.
        return this.id - o.id;
    }

    @Override
    public String getDesc() {
        return desc;
    }
}
