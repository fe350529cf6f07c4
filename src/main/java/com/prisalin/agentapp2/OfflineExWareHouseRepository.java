/*
 * Creates, reads, counts and deletes offline shipment records (shipment id, image URL, agent
 * phone, creation time) and their error records through two DAOs. Most queries and deletes are
 * scoped to the phone of the current session user. The session comes from UserManager when the
 * repository is built and can be replaced with setSession. The two pending-list queries catch
 * SQLException and return an empty list instead.
 */
package com.prisalin.agentapp2;

import android.text.TextUtils;

import com.prisalin.agentapp2.function.database.bean.OfflineExWareHouseErrorModel;
import com.prisalin.agentapp2.function.database.bean.OfflineExWareHouseModel;
import com.prisalin.agentapp2.function.database.dao.OfflineExWareHouseDao;
import com.prisalin.agentapp2.function.database.dao.OfflineExWareHouseErrorDao;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class OfflineExWareHouseRepository {

    private OfflineExWareHouseDao warehouseDao = new OfflineExWareHouseDao();

    private OfflineExWareHouseErrorDao errorDao = new OfflineExWareHouseErrorDao();

    /**
     * Read once at construction, so later queries keep using this user's phone until setSession
     * replaces it.
     */
    private UserInfo session = UserManager.getUser();

    /**
     * Copies an offline record's shipment id, image URL, phone and creation time into a new error
     * record with the given code. The record's own phone and time are kept rather than taken from
     * the session.
     */
    public void saveErrorRecord(OfflineExWareHouseModel model, int errorCode) {
        OfflineExWareHouseErrorModel m = new OfflineExWareHouseErrorModel();
        m.setAgentPhone(model.getAgentPhone());
        m.setCreateTime(model.getCreateTime());
        m.setErrorCode(errorCode);
        m.setImageUlr(model.getImageUlr());
        m.setShipmentId(model.getShipmentId());
        errorDao.create(m);
    }

    public boolean addOffline(String shipId, String imageUrl) {
        OfflineExWareHouseModel m = new OfflineExWareHouseModel();
        m.setShipmentId(shipId);
        // A null or empty URL is stored as an empty string, so the model never carries null here.
        if (TextUtils.isEmpty(imageUrl)) {
            m.setImageUlr("");
        } else {
            m.setImageUlr(imageUrl);
        }
        m.setAgentPhone(session.phone);
        // The creation time is the current time as text in yyyy-MM-dd HH:mm:ss form. A new
        // formatter is built on each call, since SimpleDateFormat is not thread-safe.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String times = df.format(new Date());
        m.setCreateTime(times);
        return warehouseDao.create(m);
    }

    public boolean clearErrorRecords() {
        return errorDao.deleteAll();
    }

    public boolean deleteOfflineByShipId(String shipId) {
        return warehouseDao.deleteByShipId(session.phone, shipId);
    }

    public boolean deleteErrorByShipId(String shipId) {
        return errorDao.deleteByShipId(session.phone, shipId);
    }

    public List<OfflineExWareHouseModel> getAllOffline() {
        return warehouseDao.getAllByPhone(session.phone);
    }

    public List<OfflineExWareHouseErrorModel> getAllErrors() {
        return errorDao.getAllByPhone(session.phone);
    }

    public List<OfflineExWareHouseErrorModel> getWaitErrorList(long time) {
        // Starts as an empty list, so a SQLException from the DAO yields an empty result rather
        // than null. The exception is only printed.
        List<OfflineExWareHouseErrorModel> list = new ArrayList<>();
        try {
            list = errorDao.getWaitForList(session.phone, time);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    public int countWaitErrors() {
        return errorDao.getWaitForCount(session.phone);
    }

    public int countWaitOffline() {
        return warehouseDao.getWaitForCount(session.phone);
    }

    public List<OfflineExWareHouseModel> getWaitOfflineList(long time) {
        // Uses the same empty-list fallback as getWaitErrorList when the DAO throws SQLException.
        List<OfflineExWareHouseModel> list = new ArrayList<>();
        try {
            list = warehouseDao.getWaitForList(session.phone, time);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Not scoped to the session phone, unlike the other shipment lookups.
     */
    public boolean hasSendScan(String shipmentId) {
        return warehouseDao.hasSendScan(shipmentId);
    }

    /**
     * Unlike getAllOffline, this ignores the session phone and passes an empty string instead.
     */
    public List<OfflineExWareHouseModel> getAllOfflineForAll() {
        return warehouseDao.getAllByPhone("");
    }

    public void setSession(UserInfo session) {
        this.session = session;
    }

    public void updateOffline(OfflineExWareHouseModel m) {
        warehouseDao.update(m);
    }
}
