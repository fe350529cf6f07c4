/*
 * Reads and deletes scan records for a login account. Shipment lookups go through the inherited
 * queryByParams. Upload-state queries go through a second ORMLite Dao that the constructor obtains
 * from the DatabaseHelper singleton. getScans fills in the current user's phone before running the
 * upload-state and scan-type query.
 */
package com.prisalin.agentapp2.function.database.dao;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.agentapp2.function.database.bean.ScanModel;
import com.prisalin.modulemarketbase.database.BaseDao;
import com.prisalin.modulemarketbase.database.DatabaseHelper;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/******
 * 扫描数据表
 */
public class ScanDao extends BaseDao<ScanModel> {
    /**
     * This separate Dao is used only by the two upload-state queries; other lookups use the base
     * class.
     */
    private Dao<ScanModel, Integer> scanInfoDaoOpe;

    public ScanDao() {
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance();
        try {
            // If getDao throws, the exception is only printed and this field stays null for the
            // life of the object.
            scanInfoDaoOpe = databaseHelper.getDao(ScanModel.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }




    /**
     * 查询对应运单号的明细
     *
     * @param shipID       运单号
     * @param loginAccount 账号
     * @param type         扫描类型
     * @return
     */
    public List<ScanModel> findScanListByShipID(String shipID, String loginAccount, int type) {
        // Three keys filter the rows: waybill, account and scan type, the type stored as a boxed
        // int.
        Map<String, Object> selectParams = new HashMap<>();
        selectParams.put("shipID", shipID);
        selectParams.put("loginAccount", loginAccount);
        selectParams.put("scanType", type);
        return queryByParams(selectParams);
    }

    /**
     * 按运单号、账号和扫描类型查询数据
     *
     * @param shipID       运单号
     * @param loginAccount 账号
     * @param type         扫描类型
     */
    public List<ScanModel> queryScanByShipIDAndScanType(String shipID, String loginAccount, int type) {
        // This builds the same three filters as findScanListByShipID, so the two methods return
        // the same rows.
        Map<String, Object> selectParams = new HashMap<>();
        selectParams.put("shipID", shipID);
        selectParams.put("loginAccount", loginAccount);
        selectParams.put("scanType", type);
        return queryByParams(selectParams);

    }

    /**
     * 查询指定上传状态的数据
     *
     * @param uploadStatus 上传状态
     * @param agentPhone   账号
     * @return
     */
    public List<ScanModel> queryScanUploadStatus(int uploadStatus, String agentPhone) {

        List<ScanModel> uploadScanInfoModelList = null;
        try {
            QueryBuilder<ScanModel, Integer> scanInfoModelQueryBuilder = scanInfoDaoOpe
                    .queryBuilder();
            // isUpload and loginAccount are joined with and(), so a row must match both.
            scanInfoModelQueryBuilder.where().eq("isUpload", uploadStatus).and().eq("loginAccount", agentPhone);
            uploadScanInfoModelList = scanInfoModelQueryBuilder.query();
            return uploadScanInfoModelList;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // A SQLException makes the method return null rather than an empty list, so callers must
        // check for null.
        return null;
    }

    /**
     * 返回对应表符合条件的list
     *
     * @param uploadStatus
     * @param agentPhone
     * @param scanType
     */
    public List<ScanModel> queryScanUploadStatusAndScanType(int uploadStatus, String agentPhone, int scanType) {
        List<ScanModel> uploadScanInfoModelList = null;
        try {
            QueryBuilder<ScanModel, Integer> scanInfoModelQueryBuilder = scanInfoDaoOpe
                    .queryBuilder();
            // This adds a third and() condition on scanType. On a SQLException the method also
            // falls through to return null.
            scanInfoModelQueryBuilder.where().eq("isUpload", uploadStatus).and().eq("loginAccount", agentPhone).and().eq("scanType", scanType);
            uploadScanInfoModelList = scanInfoModelQueryBuilder.query();
            return uploadScanInfoModelList;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * The current user's scans of one type in one upload state (0 = not uploaded yet).
     */
    public List<ScanModel> getScans(int uploadStatus, int scanType) {
        // The account is taken from UserManager.getUser().phone, so it depends on that user object
        // being set when this is called.
        return queryScanUploadStatusAndScanType(uploadStatus, UserManager.getUser().phone, scanType);
    }

    public boolean deleteScan(ScanModel scanModel) {
        return delete(scanModel);
    }
}
