/*
 * Maps one row of FileDownLoadModel to a plain object for ORMLite. Each row is a tracked file with
 * a path, an alias name, a second path, a version and build code, an app id and an int status.
 */
package com.prisalin.agentapp2.function.database.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "FileDownLoadModel")
public class FileDownLoadModel {
    @DatabaseField(generatedId = true, index = true)
    private int id;
    /**
     * version_code and build_code are text, so comparing versions means parsing them first.
     * Compared as strings, "10" sorts before "9".
     */
    @DatabaseField(columnName = "version_code", defaultValue = "")
    private String version_code;
    @DatabaseField(columnName = "build_code", defaultValue = "")
    private String build_code;
    @DatabaseField(columnName = "app_id", defaultValue = "")
    private String app_id;
    @DatabaseField(columnName = "path", defaultValue = "")
    private String path;//文件路径
    @DatabaseField(columnName = "aliasName", defaultValue = "")
    private String aliasName;//文件别名（带“.”后缀）
    /**
     * The field newPath is stored in column newFileName, so queries must name "newFileName" to
     * reach it.
     */
    @DatabaseField(columnName = "newFileName", defaultValue = "")
    private String newPath;//新文件路径
    /**
     * No default is declared, so a new object saves 0 unless the status is set. The values listed
     * in the comment are not checked, and any int is stored.
     */
    @DatabaseField(columnName = "statue")
    private int statue;//文件状态  1 已下载 0 未下载  2 已删除

    public String getAliasName() {
        return aliasName;
    }

    public String getApp_id() {
        return app_id;
    }

    public String getBuild_code() {
        return build_code;
    }

    public int getId() {
        return id;
    }

    public String getNewPath() {
        return newPath;
    }

    public String getPath() {
        return path;
    }

    public int getStatue() {
        return statue;
    }

    public String getVersion_code() {
        return version_code;
    }

    public void setAliasName(String aliasName) {
        this.aliasName = aliasName;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public void setBuild_code(String build_code) {
        this.build_code = build_code;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNewPath(String newPath) {
        this.newPath = newPath;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setStatue(int statue) {
        this.statue = statue;
    }

    public void setVersion_code(String version_code) {
        this.version_code = version_code;
    }
}
