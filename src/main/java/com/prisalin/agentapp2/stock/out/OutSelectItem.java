/*
 * Selectable entry with name, code and remark, unchecked when created.
 */
package com.prisalin.agentapp2.stock.out;

public class OutSelectItem {
    public String name;           // 数据名称
    public String code;           // 数据编码
    public String remark;         // 备注
    public boolean checked = false; // 是否选中
}
