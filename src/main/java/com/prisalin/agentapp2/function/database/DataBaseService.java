/*
 * Creates and migrates the app's local SQLite tables through ORMLite, registered under an ARouter
 * path as an ActionNameService. createTables makes each mapped model's table only when it is
 * absent. onUpgradeDatabase picks one migration branch from the old schema version, and several
 * branches end in createTables or createTableIfNotExists. Exceptions are caught and printed, so a
 * failed step stops the rest of its block but never reaches the caller.
 */
package com.prisalin.agentapp2.function.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.prisalin.agentapp2.CompressRecord;
import com.prisalin.agentapp2.MessageDetail;
import com.prisalin.agentapp2.UploadRecord;
import com.prisalin.agentapp2.PushModel;
import com.prisalin.agentapp2.function.database.bean.AgentDirectRecordsBeanModel;
import com.prisalin.agentapp2.function.database.bean.AreaModel;
import com.prisalin.agentapp2.function.database.bean.CurrentDeliverModel;
import com.prisalin.agentapp2.function.database.bean.DeliveryModel;
import com.prisalin.agentapp2.function.database.bean.FileDownLoadModel;
import com.prisalin.agentapp2.function.database.bean.OfflineExWareHouseErrorModel;
import com.prisalin.agentapp2.function.database.bean.OfflineExWareHouseModel;
import com.prisalin.agentapp2.function.database.bean.OfflineInWarehouseModel;
import com.prisalin.agentapp2.function.database.bean.OfflineSpecialModel;
import com.prisalin.agentapp2.function.database.bean.ScanModel;
import com.prisalin.agentapp2.function.database.bean.ToPieceModel;
import com.prisalin.agentapp2.function.database.bean.UnSendMsg;
import com.prisalin.agentapp2.function.database.bean.WaitForModel;
import com.prisalin.agentapp2.function.database.bean.WaybillNoModel;
import com.prisalin.modulemarketbase.ActionNameService;
import com.prisalin.modulemarketbase.utils.DatabaseUtil;

import java.sql.SQLException;

/**
 * @description 数据库提供者
 */
@Route(path = "/test/data_base_service")
public class DataBaseService implements ActionNameService {
    /**
     * Needs no setup; tables are made through the ConnectionSource handed to createTables.
     */
    @Override
    public void init(Context context) {

    }

    @Override
    public void createTables(ConnectionSource cs) {
        // All creations share one try block, so the first SQLException aborts every table listed
        // after it. The error is only printed, and the caller cannot tell which tables exist.
        // Because each call is createTableIfNotExists, calling this again on an existing database
        // keeps present tables and their rows and fills in only the missing ones.
        try {
            //派件列表
            TableUtils.createTableIfNotExists(cs, DeliveryModel.class);
            //派件扫描
            TableUtils.createTableIfNotExists(cs, ScanModel.class);
            // 全国省市县区
            TableUtils.createTableIfNotExists(cs, AreaModel.class);
            // 保存输入单号
            TableUtils.createTableIfNotExists(cs, WaybillNoModel.class);
            // 保存图片
            TableUtils.createTableIfNotExists(cs, PushModel.class);
            // 到件分配
            TableUtils.createTableIfNotExists(cs, ToPieceModel.class);
            //未发送短信表
            TableUtils.createTableIfNotExists(cs, UnSendMsg.class);
            //已揽待寄的老表
            TableUtils.createTableIfNotExists(cs, WaitForModel.class);
            //离线入库
            TableUtils.createTableIfNotExists(cs, OfflineInWarehouseModel.class);
            //离线入库
            TableUtils.createTableIfNotExists(cs, OfflineSpecialModel.class);
            //离线出库
            TableUtils.createTableIfNotExists(cs, OfflineExWareHouseModel.class);
            //离线出库
            TableUtils.createTableIfNotExists(cs, OfflineExWareHouseErrorModel.class);
            //代寄回执签收
            TableUtils.createTableIfNotExists(cs, AgentDirectRecordsBeanModel.class);
            TableUtils.createTableIfNotExists(cs, CurrentDeliverModel.class);
            // 底单上传记录
            TableUtils.createTableIfNotExists(cs, UploadRecord.class);
            TableUtils.createTableIfNotExists(cs, CompressRecord.class);
            // 小程序包记录
            TableUtils.createTableIfNotExists(cs, FileDownLoadModel.class);
            // 推送消息
            TableUtils.createTableIfNotExists(cs, MessageDetail.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Exactly one branch runs per upgrade, chosen by oldVersion alone; newVersion is not read. For
     * example, upgrading from 5 runs only the 5/6 branch, and upgrading from 9 reaches the final
     * else.
     */
    @Override
    public void onUpgradeDatabase(SQLiteDatabase db, ConnectionSource connectionSource,
                                  int oldVersion, int newVersion) {
        try {
            // 数据库版本号低于3时，删除表单重建
            if (oldVersion < 3) {
                // The true flag makes dropTable ignore errors, such as a table that is not there
                // yet, so the drops continue. Only these seven tables lose their rows.
                // createTables then rebuilds them and also creates every other listed table that
                // is missing.
                TableUtils.dropTable(connectionSource, DeliveryModel.class, true);
                TableUtils.dropTable(connectionSource, ScanModel.class, true);
                TableUtils.dropTable(connectionSource, AreaModel.class, true);
                TableUtils.dropTable(connectionSource, WaybillNoModel.class, true);
                TableUtils.dropTable(connectionSource, PushModel.class, true);
                TableUtils.dropTable(connectionSource, ToPieceModel.class, true);
                TableUtils.dropTable(connectionSource, UnSendMsg.class, true);
                createTables(connectionSource);
            } else if (oldVersion == 3 || oldVersion == 4) {
                //添加字段
                try {
                    // Any failure here, whether in upgradeTable or in either table creation, skips
                    // the remaining steps of this branch and is only printed.
                    DatabaseUtil.upgradeTable(db, connectionSource,
                            WaitForModel.class,
                            DatabaseUtil.OPERATION_TYPE.ADD);
                    // 代寄回执签收
                    TableUtils.createTableIfNotExists(connectionSource, AgentDirectRecordsBeanModel.class);
                    //用资费显示
                    TableUtils.createTableIfNotExists(connectionSource, CurrentDeliverModel.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (oldVersion == 6 || oldVersion == 5) {
                //添加字段
                try {
                    // Unlike the 3/4 branch, AgentDirectRecordsBeanModel goes through upgradeTable
                    // with ADD as well, instead of being created if missing.
                    DatabaseUtil.upgradeTable(db, connectionSource,
                            WaitForModel.class,
                            DatabaseUtil.OPERATION_TYPE.ADD);
                    // 代寄回执签收
                    DatabaseUtil.upgradeTable(db, connectionSource,
                            AgentDirectRecordsBeanModel.class,
                            DatabaseUtil.OPERATION_TYPE.ADD);
                    //用资费显示
                    TableUtils.createTableIfNotExists(connectionSource, CurrentDeliverModel.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (oldVersion == 7) {
                // This runs outside the inner try, so a failure creating this table is caught by
                // the outer handler. The WaitForModel upgrade below is then skipped.
                TableUtils.createTableIfNotExists(connectionSource, CurrentDeliverModel.class);
                //添加字段
                try {
                    DatabaseUtil.upgradeTable(db, connectionSource,
                            WaitForModel.class,
                            DatabaseUtil.OPERATION_TYPE.ADD);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Reached for oldVersion 8 and above, since every lower value is taken by an
                // earlier branch. Existing tables are kept and only missing ones are created.
                createTables(connectionSource);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
