/*
 * Field keys for one area record: id, parent id, administrative code, name, short letter code and
 * the 0/1 remote-area flag.
 */
package com.prisalin.modulemarketbase.constant;

public class AreaModelConstant {
    public static final String ID = "id"; //区域Id
    public static final String PARENT_ID = "parent_id"; //父级ID
    public static final String CODE = "code"; //行政区域编码
    public static final String NAME = "name"; //区域名称
    public static final String LETTER = "letter"; //简码
    public static final String IS_BEYOND = "is_beyond"; //是否是偏远地区（0:否 1:是）

}
