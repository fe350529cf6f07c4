/*
 * Describes a selectable express company with display text, icon, colour and a date window, and
 * uses only the int id for equality, hashing and ordering. The constructors chain down to the
 * eight-argument one, which fills every field, clears select, and seeds nickName and
 * nickDrawableId from desc and drawableId. The window is stored as two offsets, each with a
 * Calendar field code, and getFromFormatDate and getToFormatDate turn them into formatted dates
 * relative to the current moment.
 */
package com.prisalin.agentapp2.stock.bean;

import com.google.gson.Gson;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.stock.common.ui.BranchItem;
import com.prisalin.agentapp2.stock.stock.widget.StockFilterable;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class CompanyBean implements Serializable, Comparable<CompanyBean>,
        BranchItem, StockFilterable {

    public int id;
    public String name;
    public int drawableId;
    public String desc;
    public int drawableIdBackground;
    public int textColor = -1;

    /**
     * Transient, so Gson JSON and Java serialization both leave it out, and a toClone result comes
     * back unselected.
     */
    public transient boolean select = false;

    public int fromTime;
    public int toTime;
    public int fromType;
    public int toType;

    public String nickName;
    public int nickDrawableId;

    /**
     * name and desc are int ids resolved through StringUtils.getString. This form uses the same
     * id for both.
     */
    public CompanyBean(int id, int name) {
        this(id, name, name);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CompanyBean that = (CompanyBean) o;
        // Only id counts, so two entries with different names but the same id are equal and share
        // a hash.
        return id == that.id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    public CompanyBean(int id, int name, int desc) {
        // Resolves both resource ids to text and uses no icon (drawableId 0).
        this(id, StringUtils.getString(name), 0, StringUtils.getString(desc));
    }

    @Override
    public int compareTo(CompanyBean o) {
        // Orders by ascending id.
        return id - o.id;
    }

    public CompanyBean(int id, String name, int drawableId) {
        this(id, name, drawableId, name);
    }

    public CompanyBean(int id, String name, int drawableId, String desc) {
        this(id, name, drawableId, desc, 0, 0);
    }

    public CompanyBean(int id, String name, int drawableId, String desc, boolean selected) {
        this(id, name, drawableId, desc, 0, 0);
        // Set after chaining because the main constructor always clears select.
        select = selected;
    }

    public CompanyBean(int id, String name, int drawableId, String desc, int fromTime, int toTime) {
        // Type 5 equals Calendar.DATE, so both offsets default to days.
        this(id, name, drawableId, desc, fromTime, toTime, 5, 5);
    }

    public CompanyBean(int id, String name, int drawableId, String desc, int fromTime, int toTime, int fromType, int toType) {
        this.id = id;
        this.name = name;
        this.drawableId = drawableId;
        this.desc = desc;
        this.select = false;
        this.fromTime = fromTime;
        this.toTime = toTime;
        this.fromType = fromType;
        this.toType = toType;
        nickName = desc;
        nickDrawableId = drawableId;

    }

    @Override
    public String getDesc() {
        return desc;
    }

    public String getFromDate(String format, int time, int type) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Calendar c = Calendar.getInstance();
        // Adds time units of the given Calendar field to the current moment; with time -7 and type
        // 5 this formats the date seven days ago in the given pattern.
        c.add(type, time);
        return sdf.format(c.getTime());
    }

    public String getFromFormatDate(String format) {
        return getFromDate(format, fromTime, fromType);
    }

    public String getToFormatDate(String format) {
        return getFromDate(format, toTime, toType);
    }


    public CompanyBean toClone() {
        Gson parser = new Gson();
        String jsonStr = parser.toJson(this);
        return parser.fromJson(jsonStr, CompanyBean.class);
    }


}
