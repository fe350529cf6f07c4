/*
 * Holds one selectable list entry: a company name, an express string, an int icon and a select
 * flag. Each field has a plain getter and setter with no checks, so callers flip select directly.
 */
package com.prisalin.agentapp2.function.ex_warehouse.bean;

public class CompanyBeans {


    private String companyName;//公司名称
    private int icon;
    private boolean select;

    private String express;

    public String getCompanyName(){
        return companyName;
    }
    public String getExpress(){
        return express;
    }
    public int getIcon() {
        return icon;
    }

    public boolean isSelect() {
        return select;
    }
    public void setCompanyName(String companyName){
        this.companyName = companyName;
    }
    /**
     * The argument is stored in express even though the parameter is called companyName;
     * companyName itself is left unchanged.
     */
    public void setExpress(String companyName){
        this.express = companyName;
    }
    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
