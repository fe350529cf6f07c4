/*
 * Keeps the courier chosen per express company for the logged-in agent in CurrentDeliverDao. It
 * copies company, courier id, name and unit price from a server DataBean into CurrentDeliverModel
 * rows tagged with the agent's phone. None of the write methods reports whether the dao succeeded.
 */
package com.prisalin.agentapp2.function.database.service;

import com.prisalin.agentapp2.function.database.bean.CurrentDeliverModel;
import com.prisalin.agentapp2.function.database.dao.CurrentDeliverDao;
import com.prisalin.agentapp2.function.mine.net.SelectKdyByAgentNewRes;
import com.prisalin.modulemarketbase.base.UserInfo;
import com.prisalin.modulemarketbase.manager.SPManager;

import java.util.List;

public class CurrentDeliverService {

    private UserInfo userInfo;
    private CurrentDeliverDao dao;

    public CurrentDeliverService() {
        this.userInfo = SPManager.getUser();
        this.dao = new CurrentDeliverDao();
    }

    public void add(SelectKdyByAgentNewRes.Response.DataBean data) {
        CurrentDeliverModel model = new CurrentDeliverModel();
        model.setAgentPhone(userInfo.phone);
        model.setCompany(data.getCompany());
        model.setCourierId(data.getCourierId());
        model.setCourierName(data.getCourierName());
        model.setUnitPrice(data.getUnitPrice());
        dao.create(model);
    }

    public void delete(CurrentDeliverModel model) {
        dao.delete(model);
    }

    /**
     * Returns the stored rows for this company and the current agent; a caller can pass one of
     * them to the two-argument update.
     */
    public List<CurrentDeliverModel> hasSaveData(String company) {
        return dao.hasSaveData(company,userInfo.phone);
    }

    /**
     * Builds a fresh model with no id taken from any stored row. The overload below instead writes
     * the fields onto a model the caller supplies.
     */
    public void update(SelectKdyByAgentNewRes.Response.DataBean data) {
        CurrentDeliverModel model = new CurrentDeliverModel();
        model.setAgentPhone(userInfo.phone);
        model.setCompany(data.getCompany());
        model.setCourierId(data.getCourierId());
        model.setCourierName(data.getCourierName());
        model.setUnitPrice(data.getUnitPrice());
        dao.update(model);
    }

    public void update(SelectKdyByAgentNewRes.Response.DataBean data,CurrentDeliverModel model) {
        model.setAgentPhone(userInfo.phone);
        model.setCompany(data.getCompany());
        model.setCourierId(data.getCourierId());
        model.setCourierName(data.getCourierName());
        model.setUnitPrice(data.getUnitPrice());
        dao.update(model);
    }
}
