/*
 * Groups scanned ShipsBean entries into two lists, shipList and ysList, next to three int totals.
 * It offers an emptiness check and a deep copy made by a Gson round trip.
 */
package com.prisalin.agentapp2.stock.bean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CheckOneShipsNewBean implements Serializable {

    public List<SignScanResponseBean.ShipsBean> shipList = new ArrayList<>();

    public List<SignScanResponseBean.ShipsBean> ysList = new ArrayList<>();

    public int pickCodeTotal;
    public int shipTotal;
    public int ysTotal;


    /**
     * True only when both lists are empty; the three totals are not consulted.
     */
    public boolean isEmpty() {
        return shipList.isEmpty() && ysList.isEmpty();
    }


    public CheckOneShipsNewBean toClone() {
        // A JSON round trip builds fresh lists and elements, so editing the copy leaves this
        // instance untouched.
        Gson parser = new Gson();
        String jsonStr = parser.toJson(this);
        return parser.fromJson(jsonStr, CheckOneShipsNewBean.class);
    }

    @Override
    public String toString() {
        return "CheckOneShipsNewBean{" +
                "pickCodeTotal=" + pickCodeTotal +
                ", shipTotal=" + shipTotal +
                ", ysTotal=" + ysTotal +
                ", shipList=" + shipList +
                ", ysList=" + ysList +
                '}';
    }
}
