/*
 * Maps the CurrentDeliver table to a plain object holding a courier's id, name, phone, unit price
 * and company. ORMLite reads and writes it through the annotated fields.
 */
package com.prisalin.agentapp2.function.database.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Description:当前打单员信息
 */
@DatabaseTable(tableName = "CurrentDeliver")
public class CurrentDeliverModel {
    @DatabaseField(generatedId = true, index = true)
    private int id;
    /**
     * courierId is a long, separate from the table's own int id, which the database generates. The
     * two values are unrelated.
     */
    @DatabaseField(columnName = "courierId")
    private long courierId;
    @DatabaseField(columnName = "courierName")
    private String courierName;
    @DatabaseField(columnName = "agentPhone")
    private String agentPhone;
    /**
     * unitPrice is kept as text, so any arithmetic requires the caller to parse it. A blank or
     * malformed price is not caught here.
     */
    @DatabaseField(columnName = "unitPrice")
    private String unitPrice;
    @DatabaseField(columnName = "company")
    private String company;

    public String getAgentPhone() {
        return agentPhone;
    }

    public String getCompany() {
        return company;
    }

    public long getCourierId() {
        return courierId;
    }

    public String getCourierName() {
        return courierName;
    }

    public int getId() {
        return id;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public void setAgentPhone(String agentPhone) {
        this.agentPhone = agentPhone;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setCourierId(long courierId) {
        this.courierId = courierId;
    }

    public void setCourierName(String courierName) {
        this.courierName = courierName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }
}
