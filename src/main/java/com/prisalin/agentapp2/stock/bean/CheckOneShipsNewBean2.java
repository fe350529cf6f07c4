/*
 * Same shape as CheckOneShipsNewBean, but its two lists hold OrderDetailInfoExp parcels; it offers
 * an emptiness test and a Gson deep copy.
 */
package com.prisalin.agentapp2.stock.bean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CheckOneShipsNewBean2 implements Serializable {

    public List<OrderDetailInfoExp> shipList = new ArrayList<>();

    public List<OrderDetailInfoExp> ysList = new ArrayList<>();

    public int pickCodeTotal;
    public int shipTotal;
    public int ysTotal;


    /**
     * Looks only at list contents, so nonzero totals with empty lists still report empty.
     */
    public boolean isEmpty() {
        return shipList.isEmpty() && ysList.isEmpty();
    }


    public CheckOneShipsNewBean2 toClone() {
        // Gson drops transient parcel fields such as choice and the cached tag lists, so the
        // copied parcels start with them reset.
        Gson parser = new Gson();
        String jsonStr = parser.toJson(this);
        return parser.fromJson(jsonStr, CheckOneShipsNewBean2.class);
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
