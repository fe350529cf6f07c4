/*
 * Goods categories, each pairing a code string with a Chinese description. Each code is the
 * constant's ordinal written in decimal, from "0" for ShiPin to "13" for QiTa. Lookups scan in
 * declaration order, and an unmatched code or description resolves to QiTa, while getDes(code)
 * returns an empty string instead.
 */
package com.prisalin.agentapp2.common.config.enumeration;

import com.prisalin.modulemarketbase.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public enum GoodsType {

    ShiPin("0", "食品"),

    DianZi("1", "电子产品"),

    ShuJi("2", "书籍"),

    YiWu("3", "衣物"),

    WanJv("4", "玩具"),

    GuiZhong("5", "贵重品"),

    WenJian("6", "文件票据"),

    HuaZhuang("7", "化妆品"),

    TiYu("8", "体育用品"),

    GongYi("9", "工艺品"),

    YiQi("10", "电子仪器"),

    BanGong("11", "办公用品"),

    ShouCang("12", "收藏品"),

    QiTa("13", "其他");

    private String mCode = "";
    private String mDes = "";

    GoodsType(String code, String des) {
        mCode = code;
        mDes = des;
    }

    public static List<String> getDesList() {
        List<String> desList = new ArrayList<String>();
        for (GoodsType type : GoodsType.values()) {
            desList.add(type.getDes());
        }
        return desList;
    }

    /**
     * Example: "7" returns HuaZhuang, while "14" matches nothing and returns QiTa, so a caller
     * cannot tell an unknown code from a real "13".
     */
    public static GoodsType getTypeByCode(String code) {
        for (GoodsType type : GoodsType.values()) {
            if (StringUtils.equals(type.getCode(), code)) {
                return type;
            }
        }
        return QiTa;
    }

    public static GoodsType getTypeByDes(String des) {
        for (GoodsType type : GoodsType.values()) {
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

    /**
     * Unlike getTypeByCode, a miss here gives "" rather than the description of QiTa.
     */
    public static String getDes(String code) {
        for (GoodsType type : GoodsType.values()) {
            if (StringUtils.equals(type.getCode(), code)) {
                return type.getDes();
            }
        }
        return "";
    }
}
