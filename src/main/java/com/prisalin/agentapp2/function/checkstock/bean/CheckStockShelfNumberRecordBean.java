/*
 * A mutable pair holding a shelf number string and a checked flag. The constructor sets both, and
 * the setters may change either later. No value is validated, so null content is kept as given.
 */
package com.prisalin.agentapp2.function.checkstock.bean;

public class CheckStockShelfNumberRecordBean {

    private boolean isChecked;       // 搜索状态
    private String  shelfNumberContent;     // 搜索内容


    public CheckStockShelfNumberRecordBean(boolean isChecked, String shelfNumberContent) {
        this.isChecked = isChecked;
        this.shelfNumberContent = shelfNumberContent;
    }


    public String getShelfNumberContent() {
        return shelfNumberContent;
    }

    public boolean isChecked() {
        return this.isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setShelfNumberContent(String shelfNumberContent) {
        this.shelfNumberContent = shelfNumberContent;
    }
}
