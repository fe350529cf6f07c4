/*
 * Holds one area record in public fields; id starts at -1, so an id that was never assigned stands
 * apart from 0.
 */
package com.prisalin.modulemarketbase.bean;

public class AreaInfo {
    public String code;
    public String isBeyond;
    public String letter;
    public String name;
    public String parentId;
    public int id = -1;
}
