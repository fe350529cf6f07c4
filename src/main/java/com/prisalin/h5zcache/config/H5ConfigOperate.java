/*
 * Keeps offline copies of H5 modules in step with the module list in the configuration center's
 * h5Config section, and resolves resource URLs against those copies. Loading starts from start()
 * or from a change under apps. A bundled h5_pre.zip may first be unpacked, once per app version.
 * Each listed module then gets a status entry under h5_app_download_state. Any module whose entry
 * is missing, out of date or not yet unpacked is downloaded, MD5-checked and unzipped, and each
 * step writes the new state back. getH5LocalUrl reads those entries to return a local file path,
 * the online URL or the given URL. When a module's files are gone it resets that module to
 * undownloaded, which reloads and fetches it again.
 */
package com.prisalin.h5zcache.config;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.prisalin.configuration.ConfigCenterHelper;
import com.prisalin.configuration.registerlibrary.MultiLevelRegister;
import com.prisalin.configuration.registerlibrary.RegisterManager;
import com.prisalin.download.YdDownLoadManager;
import com.prisalin.download.bean.DownloadInfo;
import com.prisalin.filemanager.file.FileUtils;
import com.prisalin.filemanager.zipfile.UnzipCallBack;
import com.prisalin.filemanager.zipfile.ZipTask;
import com.prisalin.h5zcache.callback.H5LocalResCallback;
import com.prisalin.h5zcache.config.bean.H5LocalStatusInfo;
import com.prisalin.h5zcache.config.bean.H5ModuleInfo;
import com.prisalin.h5zcache.config.download.DownloadZipImpl;
import com.prisalin.h5zcache.operate.DeleteH5Modules;
import com.prisalin.h5zcache.util.AppUtils;
import com.prisalin.h5zcache.util.AssetsUtils;
import com.prisalin.h5zcache.util.FileChecks;
import com.prisalin.h5zcache.util.H5FixedThreadPool;
import com.prisalin.h5zcache.util.SharePrefencesUtils;
import com.prisalin.log.LogUtils;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * H5业务配置
 */
public class H5ConfigOperate {

    public static final String TAG = "H5Config";

    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile H5ConfigOperate instance;

    /**
     * Application context taken in the constructor; it supplies the package name for every
     * /data/data/<package>/... path and is passed to the preference, asset and download calls.
     */
    private Context mContext;

    /**
     * When true, a freshly downloaded zip whose MD5 is empty or differs from the module's md5
     * field is deleted before any state is written. The module keeps its old state and is tried
     * again on the next load. It does not affect the preset-zip check in generateH5DownloadModule,
     * which always verifies.
     */
    private boolean startMd5Verify = true;

    /**
     * Only the first getInstance call reaches this, so contexts passed on later calls are ignored.
     */
    private H5ConfigOperate(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * 判断是否更新app versionCode
     *
     * @return
     */
    private boolean appVersionHasChange() {

        if (mContext == null) {
            throw new IllegalArgumentException("context 为空");
        }
        // Stored values default to 0 and an empty name, so on a first run with nothing saved, a
        // current version such as code 12 or name 1.2.0 counts as a change. The saved pair is
        // written only after h5_pre.zip unzips successfully, so a failed copy or unzip leaves the
        // change pending for the next load.
        int beforVersionCode = (int) SharePrefencesUtils.get(mContext, H5Constants.APP_VERSION_CODE, 0);
        String beforVersionName = (String) SharePrefencesUtils.get(mContext, H5Constants.APP_VERSION_NAME, "");
        int currentVersionCode = AppUtils.getVersionCode(mContext);
        String currentVersiontName = AppUtils.getVersionName(mContext);

        // Either field differing is enough; a build that changes only the name, for example 1.2.0
        // to 1.2.1 with code 12 kept, still counts as a change.
        if (!TextUtils.equals(beforVersionName, currentVersiontName) || beforVersionCode != currentVersionCode) {
            return true;
        }
        return false;
    }

    /**
     * 下载状态
     *
     * @param moduleInfo
     * @param downloadState
     * @param localZipPath
     */
    private void checkH5ModuleState(H5ModuleInfo moduleInfo, String downloadState, String localZipPath) {
        // Only undownloaded (0) and downloaded (1) need work here; unpacked (2) or any other value
        // falls through and the module is left as it is.
        switch (downloadState) {
            case H5Constants.H5_APP_UNDOWNLOAD:
                //未下载
                execDownload(moduleInfo);
                break;
            case H5Constants.H5_APP_DOWNLOADED:
                //已下载未解压
                execUnzip(moduleInfo, localZipPath);
                break;

        }
    }

    /**
     * 检查模块配置
     *
     * @param moduleConfig
     */
    private void checkModuleConfig(String moduleConfig) {
        // Expects the h5Config section JSON with the apps list and, optionally, the
        // h5_app_download_state map; an empty string or a missing or empty apps list does nothing.
        if (TextUtils.isEmpty(moduleConfig)) {
            return;
        }
        try {
            JSONObject rootJson = JSON.parseObject(moduleConfig);
            if (!rootJson.containsKey(H5Constants.H5_SECTION_APPS)) {
                return;
            }
            //H5模块列表
            JSONArray moduleArray = rootJson.getJSONArray(H5Constants.H5_SECTION_APPS);
            if (moduleArray == null || moduleArray.size() == 0) {
                return;
            }
            // Each named module leads to at most one download or unzip request; unzips are queued
            // on H5FixedThreadPool, so this loop does not wait for them.
            for (int i = 0; i < moduleArray.size(); i++) {
                JSONObject moduleJsonObject = moduleArray.getJSONObject(i);
                String moduleName = moduleJsonObject.getString(H5Constants.H5_APP_NAME);
                // Entries without a name are skipped, because the name keys the status map and
                // also forms the download file name.
                if (TextUtils.isEmpty(moduleName)) {
                    continue;
                }
                H5ModuleInfo moduleInfo = new H5ModuleInfo();
                moduleInfo.setName(moduleName);
                moduleInfo.setUrl(moduleJsonObject.getString(H5Constants.H5_APP_ZIP_URL));
                moduleInfo.setVersion(moduleJsonObject.getString(H5Constants.H5_APP_ZIP_VERSION));
                moduleInfo.setOnlineUrl(moduleJsonObject.getString(H5Constants.H5_APP_MODULE_ONLINEPATH));
                moduleInfo.setMd5(moduleJsonObject.getString(H5Constants.H5_APP_MODULE_MD5));
                //模块类型
                if (moduleJsonObject.containsKey(H5Constants.H5_APP_MODULE_TYPE)) {
                    moduleInfo.setType(moduleJsonObject.getString(H5Constants.H5_APP_MODULE_TYPE));
                }

                //优先级
                if (moduleJsonObject.containsKey(H5Constants.H5_APP_MODULE_PRIORITY)) {
                    // sequenceNum is passed on to DownloadInfo in execDownload and is saved with
                    // the status entry.
                    moduleInfo.setSequenceNum(moduleJsonObject.getInteger(H5Constants.H5_APP_MODULE_PRIORITY));
                }

                // Example with apps listing home at version 3. If there is no status map, or no
                // home entry, the module downloads. A home entry whose version is missing, empty
                // or not 3 also downloads. A home entry at version 3 goes to checkH5ModuleState
                // with its saved state and zipPath.
                if (!rootJson.containsKey(H5Constants.H5_APP_DOWNLOAD_STATE)) {
                    //没有下载状态模块数据
                    execDownload(moduleInfo);
                } else {
                    JSONObject downloadState = rootJson.getJSONObject(H5Constants.H5_APP_DOWNLOAD_STATE);
                    if (!downloadState.containsKey(moduleName)) {
                        //当前模块没有下载过
                        execDownload(moduleInfo);
                    } else {
                        JSONObject module = downloadState.getJSONObject(moduleName);
                        boolean hasVersionField = module.containsKey(H5Constants.H5_APP_ZIP_VERSION);
                        boolean versionIsNull = TextUtils.isEmpty(module.getString(H5Constants.H5_APP_ZIP_VERSION));
                        boolean versionNotChange = moduleInfo.getVersion().equals(module.getString(H5Constants.H5_APP_ZIP_VERSION));
                        if (!hasVersionField || versionIsNull || !versionNotChange) {
                            //1. 没有版本字段；2.版本字段为空；3.版本字段变化了
                            execDownload(moduleInfo);
                        } else {
                            checkH5ModuleState(moduleInfo, module.getString(H5Constants.H5_APP_MODULE_STATE), module.getString(H5Constants.H5_APP_MODULE_ZIPPATH));
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any parse or access error ends the whole pass, so modules after the one that threw
            // are not checked until the next load.
            e.printStackTrace();
        }
    }

    /**
     * 获取H5 app下载状态
     */
    private void configH5AppDownloadStatus() {

        //检测所有模块下载状态
        ConfigCenterHelper.getInstance().getConfig(H5Constants.H5_SECTION, new ConfigCenterHelper.ConfigListener() {
            @Override
            public void onFail(String msg) {
                // A failed read is only logged; nothing runs again until loadConfig is called
                // again.
                LogUtils.getInstance().e(msg);
            }

            @Override
            public void onSuccess(String configStr) {
                // Reads the whole h5Config section and hands it to initDownloadState; an empty
                // result stops the chain, so no module is downloaded on that pass.
                try {
                    if (!TextUtils.isEmpty(configStr)) {
                        initDownloadState(configStr);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 拷贝assets 目录下的h5_pre.zip
     */
    private void copyH5PreZip() {

        try {
            // Builds /data/data/<package>/files/yd_h5_download. Its zips folder receives the
            // unpacked preset content, and temp_zips holds the copied asset until it is unzipped.
            String localResRoot = "/data/data" + File.separator + mContext.getPackageName() + File.separator + H5Constants.LOCAL_RES_FILES_DIR + File.separator + H5Constants.LOCAL_RES_DOWNLOAD_DIR;
            String unzipCacheDir = localResRoot + File.separator + "zips";
            String tempCacheDir = localResRoot + File.separator + "temp_zips";

            File tempCacheFile = new File(tempCacheDir);
            if (!tempCacheFile.exists()) {
                tempCacheFile.mkdirs();
            }
            final File finalTempCacheFile = tempCacheFile;

            File unzipCacheFile = new File(unzipCacheDir);
            if (!unzipCacheFile.exists()) {
                unzipCacheFile.mkdirs();
            }
            // Copying and unzipping run off the caller's thread. The unzip is queued as a second
            // pool task from inside this one, so it starts only after the copy call has returned.
            H5FixedThreadPool.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    String tempCachePath = finalTempCacheFile.getAbsolutePath() + File.separator + "h5_pre.zip";
                    // Writes the bundled asset to temp_zips/h5_pre.zip; excuteUnzipPreZip deletes
                    // this copy once it has unpacked.
                    FileUtils.copyAssetsFile(mContext, "h5_pre.zip", tempCachePath);
                    //执行解压h5_pre.zip
                    excuteUnzipPreZip(tempCachePath, unzipCacheDir);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除其他版本
     *
     * @param filePath
     * @param newVersion
     */
    private void deleteOthersVersion(String filePath, String newVersion) {

        try {
            File file = new File(filePath);
            if (!file.exists()) {
                return;
            }

            // Keeps only the entry named exactly newVersion. For example, apps/home holding 1, 2
            // and 3 with newVersion 3 loses 1 and 2; any entry under another name, file or folder,
            // is deleted.
            String[] subDirs = file.list();
            for (String subDir : subDirs) {
                //删除不是当前版本的
                if (!subDir.equals(newVersion)) {
                    FileUtils.deleteFile(file.getAbsolutePath() + File.separator + subDir);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 执行更新h5_pre.zip
     *
     * @param filePath
     * @param tarCachePath
     */
    private void excuteUnzipPreZip(String filePath, String tarCachePath) {

        // Unpacks into the zips folder; generateH5DownloadModule later looks for preset zips under
        // zips/h5_pre named <name>_<version>.zip.
        H5FixedThreadPool.getInstance().execute(new ZipTask(filePath, tarCachePath, new UnzipCallBack() {
            @Override
            public void onUnzipFilure(String msg) {
                LogUtils.getInstance().e(msg);
            }

            @Override
            public void onUnzipSucess(String localAppDir) {
                //删除拷贝的h5_pre.zip
                FileUtils.deleteFile(filePath);
                //保存版本信息,用于判断版本升级
                int currentVersionCode = AppUtils.getVersionCode(mContext);
                String currentVersiontName = AppUtils.getVersionName(mContext);
                // The app version is saved only here, after a successful unzip, so
                // appVersionHasChange reports false from now on until the app version changes.
                SharePrefencesUtils.put(mContext, H5Constants.APP_VERSION_CODE, currentVersionCode);
                SharePrefencesUtils.put(mContext, H5Constants.APP_VERSION_NAME, currentVersiontName);

                //配置下载状态
                configH5AppDownloadStatus();
            }

            @Override
            public void onUnzipProgress(int percent) {

            }
        }));
    }

    /**
     * 下载文件
     *
     * @param moduleInfo
     */
    private void execDownload(final H5ModuleInfo moduleInfo) {

        // Downloads land at .../yd_h5_download/zips/<name>.zip, for example zips/home.zip. The
        // file name depends only on the module name, not its version.
        String zipFileDir = "/data/data" + File.separator + mContext.getPackageName() + File.separator + H5Constants.LOCAL_RES_FILES_DIR + File.separator + H5Constants.LOCAL_RES_DOWNLOAD_DIR + File.separator + "zips";
        File file = new File(zipFileDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        DownloadInfo downloadInfo = new DownloadInfo();
        downloadInfo.setPath(file.getAbsolutePath() + "/");
        downloadInfo.setName(moduleInfo.getName() + ".zip");
        downloadInfo.setSequenceNum(moduleInfo.getSequenceNum());
        downloadInfo.setUrl(moduleInfo.getUrl());
        YdDownLoadManager.getInstance().downloadExcute(downloadInfo, mContext, new DownloadZipImpl() {

            @Override
            public void onDownloadFailed(String url, String msg) {
                LogUtils.getInstance().e(msg);
            }

            @Override
            public void onDownloadSucess(String url, String localZipFilePath) {
                // The downloaded state (1) and the zip path are saved before unzipping starts. If
                // the unzip fails, the next checkModuleConfig pass finds state 1 and runs only the
                // unzip from that path.
                try {
                    if (startMd5Verify) {
                        //md5校验
                        String localMd5 = FileChecks.getFileMD5(new File(localZipFilePath));
                        String netMd5 = moduleInfo.getMd5();
                        // An empty local MD5 or any mismatch deletes the zip and returns without
                        // touching the stored state. A module with no md5 field counts as a
                        // mismatch.
                        if (TextUtils.isEmpty(localMd5) || !localMd5.equals(netMd5)) {
                            //删除文件
                            FileUtils.deleteFile(localZipFilePath);
                            return;
                        }
                    }

                    //下载完成，更新配置
                    modifyConfigFile(moduleInfo, "", H5Constants.H5_APP_DOWNLOADED, localZipFilePath, false);
                    //下载完成解压文件
                    execUnzip(moduleInfo, localZipFilePath);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 解压h5应用包
     *
     * @param moduleInfo
     * @param localZipPath
     */
    private void execUnzip(final H5ModuleInfo moduleInfo, final String localZipPath) {

        // A null module or an empty zip path throws instead of queuing work. When called from
        // checkModuleConfig, the exception lands in its catch and ends that pass.
        if (moduleInfo == null || TextUtils.isEmpty(localZipPath)) {
            throw new IllegalArgumentException("moduleInfo为空或 zipSrcPath为空");
        }
        String downloadRootDir = "/data/data" + File.separator + mContext.getPackageName() + File.separator + H5Constants.LOCAL_RES_FILES_DIR + File.separator + H5Constants.LOCAL_RES_DOWNLOAD_DIR + File.separator + H5Constants.LOCAL_RES_APPS_DIR + File.separator + moduleInfo.getName();
        // Each version unpacks into its own folder, for example .../yd_h5_download/apps/home/3, so
        // the unzip never writes into the folder of another version.
        String tarAppDir = downloadRootDir + File.separator + moduleInfo.getVersion();
        File file = new File(tarAppDir);
        if (!file.exists()) {
            file.mkdirs();
        }

        H5FixedThreadPool.getInstance().execute(new ZipTask(localZipPath, file.getAbsolutePath(), new UnzipCallBack() {

            @Override
            public void onUnzipFilure(String msg) {
                LogUtils.getInstance().e(msg);
            }

            @Override
            public void onUnzipSucess(String localAppDir) {
                // After a successful unzip, the zip file is removed and the other version folders
                // under apps/<name> are deleted. The state then becomes unpacked (2), with this
                // folder saved as path. A failed unzip only logs, leaving state downloaded (1) for
                // a later retry.
                try {
                    //删除zip包
                    FileUtils.deleteFile(localZipPath);
                    //删除本地旧应用
                    deleteOthersVersion(downloadRootDir, moduleInfo.getVersion());
                    //更新配置表
                    modifyConfigFile(moduleInfo, tarAppDir, H5Constants.H5_APP_ZIPED, localZipPath, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onUnzipProgress(int percent) {

            }
        }));
    }

    /**
     * 根据模块列表生成各模块下载状态，本地预置包存在且md5正确时标记为已下载
     *
     * @param modulesArray
     * @return
     */
    private JSONObject generateH5DownloadModule(JSONArray modulesArray) {

        // Maps each module name to an H5LocalStatusInfo object rather than a JSONObject;
        // initDownloadState merges these and serialises them with toJSONString.
        JSONObject jsonObject = new JSONObject();
        for (int i = 0; i < modulesArray.size(); i++) {
            JSONObject object = modulesArray.getJSONObject(i);
            String name = object.getString(H5Constants.H5_APP_NAME);
            String version = object.getString(H5Constants.H5_APP_ZIP_VERSION);
            String md5 = object.getString(H5Constants.H5_APP_MODULE_MD5);
            if (TextUtils.isEmpty(name)) {
                continue;
            }

            H5LocalStatusInfo localStatusInfo = new H5LocalStatusInfo();
            localStatusInfo.setName(name);
            localStatusInfo.setUrl(object.getString(H5Constants.H5_APP_ZIP_URL));
            localStatusInfo.setVersion(version);
            localStatusInfo.setOnlineUrl(object.getString(H5Constants.H5_APP_MODULE_ONLINEPATH));
            localStatusInfo.setMd5(md5);
            //模块类型
            if (object.containsKey(H5Constants.H5_APP_MODULE_TYPE)) {
                localStatusInfo.setType(object.getString(H5Constants.H5_APP_MODULE_TYPE));
            }

            //优先级
            if (object.containsKey(H5Constants.H5_APP_MODULE_PRIORITY)) {
                localStatusInfo.setSequenceNum(object.getInteger(H5Constants.H5_APP_MODULE_PRIORITY));
            }

            localStatusInfo.setPath("");

            boolean exists = localPreZipExits(name, version);
            // Both checks look at zips/h5_pre/<name>_<version>.zip, for example home_3.zip;
            // verifyMd5 runs for every module, before existence is known.
            boolean md5Result = verifyMd5(name, version, md5);
            if (exists) {
                //判断md5 是否正确
                String preZipFilePath = getLocalPreZipPath(name, version);
                // A preset that exists and matches becomes downloaded (1) with its zipPath, so
                // checkModuleConfig unzips it without any network download. A preset that does not
                // match is deleted and the module is marked undownloaded (0).
                if (md5Result) {
                    //本地预置的zip 符合条件(存在而且md5校验正确)
                    localStatusInfo.setZipPath(preZipFilePath);
                    localStatusInfo.setState(H5Constants.H5_APP_DOWNLOADED);
                } else {
                    //删除本地预置的zip
                    FileUtils.deleteFile(preZipFilePath);
                    localStatusInfo.setZipPath("");
                    localStatusInfo.setState(H5Constants.H5_APP_UNDOWNLOAD);
                }
            } else {
                localStatusInfo.setZipPath("");
                localStatusInfo.setState(H5Constants.H5_APP_UNDOWNLOAD);
            }
            // A name that appears twice in the list keeps only its later entry.
            jsonObject.put(name, localStatusInfo);
        }
        return jsonObject;
    }

    /**
     * 获取单例
     *
     * @param context
     * @return
     */
    public static H5ConfigOperate getInstance(Context context) {
        // The unlocked check keeps later calls cheap; the second check inside the lock stops two
        // threads from both constructing an instance.
        if (instance == null) {
            synchronized (H5ConfigOperate.class) {
                if (instance == null) {
                    instance = new H5ConfigOperate(context);
                }
            }
        }
        return instance;
    }

    /**
     * 获取本地预置zip文件路径
     *
     * @param parentDir
     * @param version
     * @return
     */
    private String getLocalPreZipPath(String parentDir, String version) {

        //本地预置的zip
        String localPreZipPathRootDir = "/data/data" + File.separator + mContext.getPackageName() + File.separator + H5Constants.LOCAL_RES_FILES_DIR + File.separator + H5Constants.LOCAL_RES_DOWNLOAD_DIR;
        String localPreZipDir = localPreZipPathRootDir + File.separator + "zips" + File.separator + "h5_pre";
        // For example, name home with version 3 gives
        // /data/data/<package>/files/yd_h5_download/zips/h5_pre/home_3.zip.
        String absolutePath = localPreZipDir + File.separator + parentDir + "_" + version + ".zip";
        return absolutePath;
    }

    /**
     * 首次处理 h5 模块下载
     */
    private void h5PreZipDeal() {

        // Both branches end in configH5AppDownloadStatus. On the copy branch it runs only after
        // the preset unzip succeeds, so preset zips are in place before statuses are computed.
        boolean appVersionHasChange = appVersionHasChange();
        boolean preZipFileExits = AssetsUtils.isFileExists(mContext, "h5_pre.zip");
        //只在app版本变化且assets中存在h5_pre.zip时拷贝
        if (appVersionHasChange && preZipFileExits) {
            //拷贝assets 目录下的h5_pre.zip 到特定下载目录
            copyH5PreZip();
        } else {
            //配置模块下载状态信息
            configH5AppDownloadStatus();
        }
    }


    /**
     * 初始化各模块下载状态信息,存入数据中
     *
     * @param configStr
     */
    private void initDownloadState(String configStr) {
        try {
            JSONObject rootObject = JSON.parseObject(configStr);
            if (!rootObject.containsKey(H5Constants.H5_SECTION_APPS)) {
                return;
            }
            JSONArray modulesArray = rootObject.getJSONArray(H5Constants.H5_SECTION_APPS);
            if (modulesArray == null || modulesArray.isEmpty()) {
                return;
            }

            //根据模块列表生成下载状态，后面与已有下载信息合并
            JSONObject h5DownloadState = generateH5DownloadModule(modulesArray);
            JSONObject data = null;
            // Merge rule, for example when the new list has home v3 and news v1 and the stored
            // state has home v2 and mall. home is replaced by the freshly generated entry because
            // its stored version differs, news is added, and mall is kept. A stored entry with the
            // same version, or with no version field, keeps its saved state and paths.
            if (rootObject.containsKey(H5Constants.H5_APP_DOWNLOAD_STATE)) {
                //融合已有模块的数据
                data = rootObject.getJSONObject(H5Constants.H5_APP_DOWNLOAD_STATE);
                Iterator<Map.Entry<String, Object>> itemmodules = h5DownloadState.entrySet().iterator();
                while (itemmodules.hasNext()) {
                    Map.Entry<String, Object> moduleEntity = itemmodules.next();
                    String localModuleName = moduleEntity.getKey().toString();
                    if (data.containsKey(localModuleName)) {
                        //模块已经在表中了， 判断版本是否变化
                        H5LocalStatusInfo localStatusInfo = (H5LocalStatusInfo) h5DownloadState.get(localModuleName);
                        String localModuleVersion = localStatusInfo.getVersion();
                        JSONObject netModuleInfo = data.getJSONObject(localModuleName);
                        if (netModuleInfo.containsKey(H5Constants.H5_APP_ZIP_VERSION)) {
                            String netModuleVersion = netModuleInfo.getString(H5Constants.H5_APP_ZIP_VERSION);
                            if (!TextUtils.equals(localModuleVersion, netModuleVersion)) {
                                data.put(localModuleName, moduleEntity.getValue());
                            }
                        }
                    } else {
                        data.put(localModuleName, moduleEntity.getValue());
                    }
                }
            } else {
                //没有下载信息，则使用新生成的模块数据
                data = h5DownloadState;
            }
            String localAppItems = JSON.toJSONString(data);
            // The merged map is written under h5Config/h5_app_download_state. The value passed to
            // onSuccess goes to checkModuleConfig, which starts the downloads and unzips.
            ConfigCenterHelper.getInstance().setConfig(H5Constants.H5_SECTION, localAppItems, new ConfigCenterHelper.ConfigListener() {
                @Override
                public void onFail(String msg) {
                    LogUtils.getInstance().e(msg);
                }

                @Override
                public void onSuccess(String configStr) {
                    //检测各模块状态
                    checkModuleConfig(configStr);
                }
            }, H5Constants.H5_APP_DOWNLOAD_STATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载配置文件
     */
    private void loadConfig() {
        // Single entry point shared by start, apps-change events and the reload after a module
        // reset.
        h5PreZipDeal();
    }

    /**
     * 本地预置包是否存在
     *
     * @param parentDir
     * @param version
     * @return
     */
    private boolean localPreZipExits(String parentDir, String version) {
        return FileUtils.exists(getLocalPreZipPath(parentDir, version));
    }

    /**
     * 更新配置文件
     *
     * @param moduleInfo
     * @param localAbsoluteAppDir
     * @param downloadState
     * @param localAbsoluteZipPath
     * @param isReLoad
     */
    private void modifyConfigFile(H5ModuleInfo moduleInfo, String localAbsoluteAppDir, String downloadState, String localAbsoluteZipPath, final boolean isReLoad) {

        // Builds a complete status entry from moduleInfo plus the given state and paths, and saves
        // it at h5Config/h5_app_download_state/<name>.
        H5LocalStatusInfo localStatusInfo = new H5LocalStatusInfo();
        localStatusInfo.setMd5(moduleInfo.getMd5());
        localStatusInfo.setName(moduleInfo.getName());
        localStatusInfo.setOnlineUrl(moduleInfo.getOnlineUrl());
        localStatusInfo.setType(moduleInfo.getType());
        localStatusInfo.setSequenceNum(moduleInfo.getSequenceNum());
        localStatusInfo.setUrl(moduleInfo.getUrl());
        localStatusInfo.setVersion(moduleInfo.getVersion());
        localStatusInfo.setState(downloadState);
        localStatusInfo.setZipPath(localAbsoluteZipPath);
        localStatusInfo.setPath(localAbsoluteAppDir);

        String configValue = JSON.toJSONString(localStatusInfo);
        //修改下载状态
        ConfigCenterHelper.getInstance().setConfig(H5Constants.H5_SECTION, configValue, new ConfigCenterHelper.ConfigListener() {
            @Override
            public void onFail(String msg) {
                LogUtils.getInstance().e(msg);
            }

            @Override
            public void onSuccess(String configStr) {
                try {
                    // isReLoad is true only when called from resetH5ModuleStatus. The reload lets
                    // checkModuleConfig see state 0 and download the module again.
                    if (isReLoad) {
                        //需要时重新加载配置
                        loadConfig();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, H5Constants.H5_APP_DOWNLOAD_STATE, moduleInfo.getName());
    }

    /**
     * 解析本地地址
     *
     * @param isOnline
     * @param absoluteResUrl
     * @param localInfo
     * @param callback
     */
    private void parseLocalUrl(boolean isOnline, String absoluteResUrl, String localInfo, H5LocalResCallback callback) {


        // An empty entry answers with an empty URL, but a missing name, path or version key
        // returns without calling the callback at all.
        if (TextUtils.isEmpty(localInfo)) {
            if (callback != null) {
                callback.onResult("", null, null);
            }
            return;
        }
        JSONObject modules = JSON.parseObject(localInfo);
        if (modules == null) {
            return;
        }

        if (!modules.containsKey(H5Constants.H5_APP_NAME) || !modules.containsKey(H5Constants.H5_APP_MODULE_PATH) || !modules.containsKey(H5Constants.H5_APP_ZIP_VERSION)) {
            return;
        }
        String appName = modules.getString(H5Constants.H5_APP_NAME);
        String localAppRootPath = modules.getString(H5Constants.H5_APP_MODULE_PATH);
        String version = modules.getString(H5Constants.H5_APP_ZIP_VERSION);
        String onlinePath = modules.getString(H5Constants.H5_APP_MODULE_ONLINEPATH);

        // Online mode applies only when a callback exists; with a null callback the local check
        // below still runs and can reset the module.
        if (isOnline && callback != null) {
            //在线模式
            callback.onResult(onlinePath, null, null);
        } else {
            if (!TextUtils.isEmpty(localAppRootPath)) {
                //模块已解压，拼接资源路径
                localAppRootPath += File.separator + absoluteResUrl;
                if (FileUtils.exists(localAppRootPath)) {
                    //模块文件存在
                    if (callback != null) {
                        callback.onResult(localAppRootPath, appName, version);
                    }
                } else {
                    //切换到在线模式
                    if (!TextUtils.isEmpty(onlinePath)) {
                        //存在在线地址
                        if (callback != null) {
                            callback.onResult(onlinePath, null, null);
                        }
                    } else {
                        //当前资源不存在，返回空地址
                        if (callback != null) {
                            callback.onResult("", null, null);
                        }
                    }
                    //模块文件不存在,更新模块文件标记为未下载
                    resetH5ModuleStatus(appName);
                }
            } else {
                // An empty path means the module is not unpacked; it is reset to undownloaded as
                // well, which clears any saved zipPath.
                if (!TextUtils.isEmpty(onlinePath)) {
                    //存在在线地址
                    if (callback != null) {
                        callback.onResult(onlinePath, null, null);
                    }
                } else {
                    //当前资源不存在，返回空地址
                    if (callback != null) {
                        callback.onResult("", null, null);
                    }
                }
                //更新模块
                resetH5ModuleStatus(appName);
            }
        }
    }

    /**
     * 重置模块文件状态
     *
     * @param appName
     */
    private void resetH5ModuleStatus(String appName) {
        // Reads only this module's stored entry and rewrites it with state undownloaded (0) and an
        // empty path and zipPath. url, version, md5 and the other fields are kept, and then the
        // config reloads.
        ConfigCenterHelper.getInstance().getConfig(H5Constants.H5_SECTION, new ConfigCenterHelper.ConfigListener() {
            @Override
            public void onFail(String msg) {
                LogUtils.getInstance().i("gx--", " 获取失败：" + msg);
            }

            @Override
            public void onSuccess(String value) {
                LogUtils.getInstance().i("gx--", " 获取的值：" + value);

                try {
                    if (!TextUtils.isEmpty(value)) {
                        H5LocalStatusInfo localStatusInfo = JSON.parseObject(value, H5LocalStatusInfo.class);
                        //传入更新模块标记信息
                        H5ModuleInfo moduleInfo = new H5ModuleInfo();
                        moduleInfo.setMd5(localStatusInfo.getMd5());
                        moduleInfo.setOnlineUrl(localStatusInfo.getOnlineUrl());
                        moduleInfo.setVersion(localStatusInfo.getVersion());
                        moduleInfo.setUrl(localStatusInfo.getUrl());
                        moduleInfo.setName(localStatusInfo.getName());
                        moduleInfo.setSequenceNum(localStatusInfo.getSequenceNum());
                        moduleInfo.setType(localStatusInfo.getType());
                        modifyConfigFile(moduleInfo, "", H5Constants.H5_APP_UNDOWNLOAD, "", true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, H5Constants.H5_APP_DOWNLOAD_STATE, appName);
    }

    /**
     * 校验md5
     *
     * @param parentDir
     * @param version
     * @param netMd5
     * @return
     */
    private boolean verifyMd5(String parentDir, String version, String netMd5) {

        // Returns true only when the preset file's MD5 is non-empty and equals netMd5; a null
        // netMd5 never matches.
        String localPreZipPath = getLocalPreZipPath(parentDir, version);
        String localFileMd5 = FileChecks.getFileMD5(new File(localPreZipPath));
        if (!TextUtils.isEmpty(localFileMd5)) {
            if (TextUtils.equals(netMd5, localFileMd5)) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * 获取h5本地路径或原始路径
     *
     * @param absoluteResUrl 绝对路径资源地址
     * @param moduleName     模块名字
     * @param relativeResUrl 相对路径资源地址
     * @param callback
     */
    public void getH5LocalUrl(final String absoluteResUrl, final String moduleName, final String relativeResUrl, final H5LocalResCallback callback) {

        // Answers asynchronously through callback. The original absoluteResUrl comes back when
        // reading the config fails or the module has no status entry, while the local lookup uses
        // relativeResUrl.
        try {
            ConfigCenterHelper.getInstance().getConfig(H5Constants.H5_SECTION, new ConfigCenterHelper.ConfigListener() {
                @Override
                public void onFail(String msg) {
                    LogUtils.getInstance().i("gx--", " 获取失败：" + msg);
                    //容错方案，返回原始地址
                    if (callback != null) {
                        callback.onResult(absoluteResUrl, null, null);
                    }
                }

                @Override
                public void onSuccess(String value) {
                    LogUtils.getInstance().i("gx--", " 获取的值：" + value);

                    JSONObject h5ConfigRoot = JSON.parseObject(value);
                    // A null parse result returns without calling the callback.
                    if (h5ConfigRoot == null) {
                        return;
                    }

                    boolean isOnline = false;
                    //是否在线模式
                    if (h5ConfigRoot.containsKey(H5Constants.ONLINE)) {
                        // The online flag covers every module and makes parseLocalUrl return the
                        // module's onlineUrl.
                        isOnline = h5ConfigRoot.getBoolean(H5Constants.ONLINE);
                    }
                    //各模块状态信息
                    if (h5ConfigRoot.containsKey(H5Constants.H5_APP_DOWNLOAD_STATE)) {
                        JSONObject moduleDownloadStateInfos = h5ConfigRoot.getJSONObject(H5Constants.H5_APP_DOWNLOAD_STATE);
                        if (moduleDownloadStateInfos.containsKey(moduleName)) {
                            String localInfo = moduleDownloadStateInfos.getJSONObject(moduleName).toJSONString();
                            parseLocalUrl(isOnline, relativeResUrl, localInfo, callback);
                            return;
                        }
                    }
                    //容错方案，返回原始地址
                    if (callback != null) {
                        callback.onResult(absoluteResUrl, null, null);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 多级配置雷同，只监听父节点，节点变化回调
     *
     * @param sectionId
     * @param sectionIds
     * @param value
     */
    @MultiLevelRegister(MainKey = H5Constants.H5_SECTION, MultiLevelKey = H5Constants.H5_SECTION_APPS)
    public void onConfigKeyEvent(String sectionId, List<String> sectionIds, String value) {
        // Called for changes under h5Config/apps once registerSubscibleModule has registered this
        // object; the arguments are ignored and the whole load runs again.
        LogUtils.getInstance().e("===onConfigKeyEvent===", "--------");
        loadConfig();
    }

    /**
     * 删除模块配置变化回调
     *
     * @param sectionId
     * @param sectionIds
     * @param value
     */
    @MultiLevelRegister(MainKey = H5Constants.H5_SECTION, MultiLevelKey = H5Constants.DELETE_MODULES)
    public void onDeleteModules(String sectionId, List<String> sectionIds, String value) {
        //删除模块
        DeleteH5Modules.getInstance(mContext).deleteModules(value);
        // The deleteModules value is passed unchanged to DeleteH5Modules before this log.
        LogUtils.getInstance().e("===onDeleteModules===", "--------");
    }

    /**
     * 注册订阅模块
     */
    public void registerSubscibleModule() {
        // Registration is what lets the two @MultiLevelRegister methods receive change events;
        // undo it with unRegisterSubscibleModule.
        RegisterManager.getInstance().register(this);
    }

    /**
     * 设置md5校验开关
     *
     * @param isStartMd5Verify
     */
    public void setStartMd5Verify(boolean isStartMd5Verify) {
        // Affects only downloads whose success callback runs after this call.
        startMd5Verify = isStartMd5Verify;
    }

    /**
     * 启动服务 ，加载配置
     */
    public void start() {
        // Starts the first load; no registration is needed for it.
        loadConfig();
    }

    /**
     * 解注册订阅模块
     */
    public void unRegisterSubscibleModule() {
        RegisterManager.getInstance().unregister(this);
    }

}
