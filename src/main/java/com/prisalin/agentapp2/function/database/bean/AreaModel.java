/*
 * Maps one row of tb_area to a plain object that ORMLite reads and writes through the annotated
 * fields. Each row is an area with a name, a code, a letter, a flag string and a parent link held
 * as text.
 */
package com.prisalin.agentapp2.function.database.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Description: 本地存储的区域表结构
 */
@DatabaseTable(tableName = "tb_area")
public class AreaModel {
    @DatabaseField(columnName = "id", generatedId = true)
    private int id;

    @DatabaseField(columnName = "name")
    private String name;
    /**
     * parentId is stored as text with no foreign-key declaration, so nothing here checks that it
     * points at an existing row.
     */
    @DatabaseField(columnName = "parent_id")
    private String parentId;
    /**
     * code is the only indexed column besides the id, so lookups by code can use the index.
     * Nothing makes the column unique, so two rows may share a code.
     */
    @DatabaseField(index = true, columnName = "code")
    private String code;
    @DatabaseField(columnName = "is_beyond")
    private String isBeyond;
    @DatabaseField(columnName = "letter")
    private String letter;

    public String getCode() {
        return code;
    }

    public int getId() {
        return id;
    }

    public String getIsBeyond() {
        return isBeyond;
    }

    public String getLetter() {
        return letter;
    }

    public String getName() {
        return name;
    }

    public String getParentId() {
        return parentId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsBeyond(String isBeyond) {
        this.isBeyond = isBeyond;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }
}
