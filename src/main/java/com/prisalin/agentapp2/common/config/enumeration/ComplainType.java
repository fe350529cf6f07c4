/*
 * Complaint categories, each pairing a code string from 1004 to 1008 with a Chinese description.
 * Lookups scan the constants in declaration order with StringUtils.equals. An unknown code or
 * description resolves to QiTa, while getDes(code) returns an empty string instead.
 */
package com.prisalin.agentapp2.common.config.enumeration;

import com.prisalin.modulemarketbase.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public enum ComplainType {

    YanWu("1004", "快件延误"),

    DiuShi("1005", "快件丢失"),

    PoSun("1006", "快件破损短少"),

    Service("1007", "服务态度"),

    QiTa("1008", "其他");

    private String mCode = "";
    private String mDes = "";

    ComplainType(String code, String des) {
        mCode = code;
        mDes = des;
    }

    /**
     * The list follows declaration order, so the description at index i belongs to values()[i].
     */
    public static List<String> getDesList() {
        List<String> desList = new ArrayList<String>();
        for (ComplainType type : ComplainType.values()) {
            desList.add(type.getDes());
        }
        return desList;
    }

    /**
     * Example: "1006" returns PoSun, while "9999" falls through to QiTa, the same result as a real
     * "1008".
     */
    public static ComplainType getTypeByCode(String code) {
        for (ComplainType type : ComplainType.values()) {
            if (StringUtils.equals(type.getCode(), code)) {
                return type;
            }
        }
        return QiTa;
    }

    public static ComplainType getTypeByDes(String des) {
        for (ComplainType type : ComplainType.values()) {
            if (StringUtils.equals(type.getDes(), des)) {
                return type;
            }
        }
        return QiTa;
    }

    public String getCode() {
        return mCode;
    }

    public String getDes() {
        return mDes;
    }

    public static String getDes(String code) {
        for (ComplainType type : ComplainType.values()) {
            if (StringUtils.equals(type.getCode(), code)) {
                return type.getDes();
            }
        }
        return "";
    }
}
