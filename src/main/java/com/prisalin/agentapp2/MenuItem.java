package com.prisalin.agentapp2;

import com.prisalin.agentapp2.stock.stock.widget.morepopup.StockItemMorePopupBean;

/**
 * One entry of an ActionPopupBuilder menu: its title and the type that the caller switches on.
 */
public class MenuItem extends StockItemMorePopupBean {

    public MenuItem(String title, int type) {
        super(title, type);
    }
}
