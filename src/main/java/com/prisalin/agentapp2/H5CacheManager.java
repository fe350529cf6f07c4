/*
 * Keeps locally cached H5 module packages in step with the module list stored under the h5Config
 * configuration, and answers which page path to open for a module. syncH5Apps is the single entry
 * for refresh, config change events and reloads. After an app version change it first unpacks the
 * bundled h5_pre.zip. It then merges the remote apps list with the stored h5_app_download_state
 * map and walks each module through download (state 0), unzip (state 1) and done (state 2). Each
 * step runs in an asynchronous ConfigManager callback or a thread pool task and starts the next
 * step from its success callback, so the config holds progress after every transition.
 * checkModuleState reads that stored state to choose a local file, the online URL or a default,
 * and resets a module to state 0 when its files are missing.
 */
package com.prisalin.agentapp2;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.prisalin.configuration.ConfigManager;
import com.prisalin.download.DownloadManager;
import com.prisalin.download.bean.DownloadInfo;
import com.prisalin.h5zcache.config.bean.H5LocalStatusInfo;
import com.prisalin.h5zcache.config.bean.H5ModuleInfo;
import com.prisalin.log.YdLogger;

import java.io.File;
import java.util.List;
import java.util.Map;
import com.prisalin.checkinstall.download.DownLoadListener;

/**
 * H5模块更新与纠正
 */
public class H5CacheManager {
    /**
     * Double-checked locking singleton: volatile makes the fully constructed instance visible to a
     * thread that passes the unsynchronized null check.
     */
    private static volatile H5CacheManager instance;
    /**
     * Application context taken from the first getInstance call; contexts passed on later calls
     * are ignored, and every file path below is built from its files directory.
     */
    private  Context context;
    /**
     * Read only when a download succeeds; when false, the downloaded package is saved and unzipped
     * without comparing its MD5 to the configured one.
     */
    private  boolean checkMd5=true;
    private H5CacheManager(Context mContext){
        this.context=mContext.getApplicationContext();
    }

    /**
     * 获取H5模块管理实例
     * @param mContext 上下文
     * @return H5模块管理实例
     */
    public static H5CacheManager getInstance(Context mContext){
        if(null==instance){
            synchronized (H5CacheManager.class){
                if(null==instance){
                    instance=new H5CacheManager(mContext);
                }
            }
        }
        return instance;
    }

    /**
     * 获取H5模块保存路径
     * @param moduleName 模块名称
     * @param moduleVersion 模块版本
     * @return H5模块保存路径
     */
    private String getZipPath(String moduleName,String moduleVersion){
        // Example: name "home" and version "1.2" give <filesDir>/yd_h5_download/zips/home_1.2.zip,
        // the file buildModuleMap checks for an existing, verified package.
        String rootPath= context.getFilesDir().getAbsolutePath() + File.separator + "yd_h5_download";
        return rootPath+File.separator+"zips"+File.separator+moduleName+"_"+moduleVersion+".zip";
    }

    /**
     * 注册配置变化监听
     */
    public void registerEventListener() {
        // Must be called before onConfigKeyEvent can be delivered; without it, only refresh and
        // the internal reload start a sync.
        ConfigEventBus.getInstance().register(this);
    }

    /**
     * 设置是否校验MD5
     * @param checkMd5 是否校验MD5
     */
    public void setCheckMd5(boolean checkMd5) {
        this.checkMd5=checkMd5;
    }

    /**
     * H5模块刷新
     */
    public  void refresh(){
        syncH5Apps();
    }
    /**
     * 配置中H5模块列表变化监听
     */
    @ConfigKeySubscribe(MainKey = "h5Config",
            MultiLevelKey = "apps")
    public void onConfigKeyEvent(String mainKey, List<String> multiLevelKey, String fileContent) {
        // The event arguments are not read; any change to h5Config/apps runs a full sync.
        YdLogger.getInstance().logErrorWithTag("===onConfigKeyEvent===","--------");
        syncH5Apps();
    }

    /**
     * 获取指定模块指定页面路径
     * @param defaultUrl 如果配置文件中没有配置该模块，则访问defaultUrl
     * @param module 模块名称
     * @param pageFileName 页面文件名称（例如：home.html）
     * @param callback 获取地址回调
     */
    public void checkModuleState(String defaultUrl,String module,String pageFileName, ModulePathCallback callback){
        try {
            // Reads the whole h5Config document; the module's entry under h5_app_download_state
            // decides which path is returned.
            ConfigManager.getInstance().queryConfig("h5Config",
                    new ConfigManager.ConfigCallback() {
                        @Override
                        public void onFailure(String errorMsg) {
                            YdLogger.getInstance().logInfoWithTag("gx--"," 获取失败："+errorMsg);
                            if(callback!=null){
                                // A failed query falls back to the caller's defaultUrl, with null
                                // name and version.
                                callback.onResult(defaultUrl,null,null);
                            }
                        }

                        @Override
                        public void onSuccess(String fileContent) {
                            YdLogger.getInstance().logInfoWithTag("gx--"," 获取的值："+fileContent);
                            JSONObject configObject = JSON.parseObject(fileContent);
                            if (configObject == null) {
                                return;
                            }
                            // The online flag only has an effect when the module has a stored
                            // state entry; resolveCachedPath then returns its onlineUrl ahead of
                            // any local file.
                            boolean isOnline=false;
                            if(configObject.containsKey("online")){
                                isOnline=configObject.getBoolean("online");
                            }
                            if (configObject.containsKey("h5_app_download_state")) {
                                JSONObject allH5AppState = configObject.getJSONObject("h5_app_download_state");
                                if (allH5AppState.containsKey(module)) {
                                    JSONObject h5AppStateInfo = allH5AppState.getJSONObject(module);
                                    String json = h5AppStateInfo.toJSONString();
                                    resolveCachedPath(isOnline,pageFileName,json,callback);
                                }else{
                                    // A module with no stored download state has not been cached
                                    // yet, so the caller's defaultUrl is used.
                                    if(callback!=null){
                                        callback.onResult(defaultUrl,null,null);
                                    }
                                }
                            }else if(callback!=null){
                                callback.onResult(defaultUrl,null,null);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 同步H5模块包
     */
    private  void syncH5Apps(){
        // The stored version values are written only after the bundled archive unpacks
        // successfully. While the asset exists and that has not happened for the current app
        // version, every sync tries the preload again.
        boolean isUpdate=isAppVersionChanged();
        boolean isPreZip= AssetUtils.isAssetExists(context, "h5_pre.zip");
        // On the preload path, loadConfig runs only after the unzip succeeds, so merging remote
        // config waits until the preset contents are in the zips directory.
        if(isUpdate && isPreZip){
            //APP版本变化且存在预置包,预加载H5模块包
            preloadBundledZip();
        }else{
            loadConfig();
        }
    }

    /**
     * 加载通过配置平台下推的H5模块
     */
    private void loadConfig(){
        //查询配置
        ConfigManager.getInstance().queryConfig("h5Config",
                new ConfigManager.ConfigCallback() {
                    @Override
                    public void onFailure(String errorMsg) {
                        YdLogger.getInstance().logError(errorMsg);
                    }

                    @Override
                    public void onSuccess(String fileContent) {
                        try {
                            // An empty document means there is nothing to merge; a failed query
                            // only logs and leaves the stored state unchanged.
                            if(!TextUtils.isEmpty(fileContent)){
                                //通过配置平台获取H5模块配置信息
                                mergeRemoteConfig(fileContent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 预加载H5模块包
     */
    private  void preloadBundledZip(){
        try {
            //包名目录
            String packageDir=context.getFilesDir().getParent();
            //压缩包解压目录
            String zipsPath=packageDir+File.separator+"files"+File.separator
                    +"yd_h5_download"+ File.separator+"zips";
            //压缩文件路径
            String tempPath=packageDir+File.separator+"files"+File.separator
                    +"yd_h5_download"+ File.separator+"temp_zips";
            // Both directories are created on the calling thread before the task is queued, so the
            // copy and the unzip find them in place.
            File tempFileDir=new File(tempPath);
            //创建临时目录
            if(!tempFileDir.exists()){
                tempFileDir.mkdirs();
            }

            File fileDir=new File(zipsPath);
            //创建模块包解压目录
            if(!fileDir.exists()){
                fileDir.mkdirs();
            }

            //异步执行解压
            ThreadPoolManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    //将预置的模块包拷贝到临时目录
                    String zipPath = tempFileDir.getAbsolutePath();
                    // The archive is copied out of assets into temp_zips and unpacked into zips,
                    // so its contents land where buildModuleMap looks for name_version.zip files.
                    File zipFile = new File(zipPath + File.separator + "h5_pre.zip");
                    FileUtils.copyAssetFile(context, "h5_pre.zip", zipFile.getAbsolutePath());
                    unzipPreload(zipFile.getAbsolutePath(),zipsPath);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清理模块包解压历史版本
     * @param moduleDir 模块包解压路径
     * @param version 模块包新版本
     */
    private void cleanOldVersions(String moduleDir,String version){
        try {
            File moduleFile=new File(moduleDir);
            if(!moduleFile.exists() ){
                return;
            }

            // Deletes every entry except the one named by version. For example, entries 1.0 and
            // 1.1 with version 1.1 leave only 1.1. A null listing throws and is caught, which
            // leaves everything in place.
            String[] files=moduleFile.list();
            for(String file : files){
                if (!file.equals(version)) {
                    FileUtils.deleteFile(moduleFile.getAbsolutePath() + File.separator + file);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 解压H5包
     * @param zipSrcPath ZIP包路径
     * @param zipDestDir ZIP解压路径
     */
    private  void unzipPreload(String zipSrcPath,String zipDestDir){
        //模块包异步解压
        ThreadPoolManager.getInstance().execute(new UnzipTask(zipSrcPath,zipDestDir, new DownloadCallback() {
            @Override
            public void onDownloadProgress(int progress) {
            }
            @Override
            public void onDownloadSuccess(String path) {
                //删除压缩包
                FileUtils.deleteFile(zipSrcPath);

                //保存APP版本号和versionName
                int lastAppVersion= AppVersionUtils.getVersionCode(context);
                String lastAppVersionName= AppVersionUtils.getVersionName(context);
                SharedPrefsUtil.putValue(context,"appVersionCode", lastAppVersion);
                SharedPrefsUtil.putValue(context,"appVersionName", lastAppVersionName);
                //加载配置
                loadConfig();
            }

            @Override
            public void onDownloadFailed(String errMsg) {
                // After a failed unzip, loadConfig is not called from this path, so remote modules
                // are not merged until the next sync.
                YdLogger.getInstance().logError(errMsg);
            }
        }));
    }

    /**
     * 合并配置文件中的H5最新版H5信息和本地下载状态
     * @param configJsonStr 配置平台中H5模块信息
     */
    private void mergeRemoteConfig(String configJsonStr){
        try {
            JSONObject configObject=JSON.parseObject(configJsonStr);
            // A missing or empty apps array leaves the stored download state untouched.
            if(!configObject.containsKey("apps")){
                return;
            }

            JSONArray  h5APPs = configObject.getJSONArray("apps");
            if(h5APPs ==null || h5APPs.isEmpty()){
                return;
            }

            //构建本地模块下载状态
            JSONObject moduleJson=buildModuleMap(h5APPs);
            JSONObject result=moduleJson;
            // Without an existing state map, the fresh map is saved as it is.
            if(configObject.containsKey("h5_app_download_state")){
                JSONObject downloadModules=configObject.getJSONObject("h5_app_download_state");
                // Merge rules for each configured module: if it is absent from the stored map, it
                // is added; if stored with a different version, the fresh entry replaces it; if
                // stored with the same version or with no version key, the stored entry and its
                // state are kept. Example: stored home 1.0 in state 2 with config home 1.1 becomes
                // the fresh entry in state 1 or 0. Stored modules that are no longer in apps stay
                // in the map.
                for(Map.Entry<String,Object> module:moduleJson.entrySet()){
                    String name=module.getKey();
                    if(downloadModules.containsKey(name)){
                        // The cast holds because buildModuleMap stores H5LocalStatusInfo beans,
                        // not parsed JSON objects.
                        H5LocalStatusInfo latestModule=(H5LocalStatusInfo)moduleJson.get(name);
                        String newVersion=latestModule.getVersion();
                        JSONObject storedModule=downloadModules.getJSONObject(name);
                        if(storedModule.containsKey("version")){
                            //获取本地配置平台上H5模块信息，判断是否为最新包，如果不是则将最新包
                            //信息存入本地，进而开启更新任务
                            String mergeVersion=storedModule.getString("version");
                            if(!TextUtils.equals(newVersion,mergeVersion)){
                                downloadModules.put(name,module.getValue());
                            }
                        }
                    }else{
                        downloadModules.put(name,module.getValue());
                    }
                }

                result=downloadModules;
            }

            //将本地H5模块配置信息与服务端最新版本的H5模块配置信息进行合并
            String newAppGroupStr = JSON.toJSONString(result);
            // Written under the h5_app_download_state key. parseAppsConfig acts on the content the
            // callback returns only after the write succeeds, so downloads and unzips start from
            // persisted state.
            ConfigManager.getInstance().putConfigs("h5Config", newAppGroupStr,
                    new ConfigManager.ConfigCallback() {
                        @Override
                        public void onFailure(String errorMsg) {
                            YdLogger.getInstance().logError(errorMsg);
                        }
                        @Override
                        public void onSuccess(String fileContent) {
                            //解析纠正更新配置文件中的H5模块信息
                            parseAppsConfig(fileContent);
                        }
                    },"h5_app_download_state"
            );

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据配置文件中最新H5模块信息与本地已存在的H5模块下载状态
     * 进行纠正更新下载状态或者添加
     * @param fileContent 配置文件中H5模块信息
     */
    private  void parseAppsConfig(String fileContent){
        if(TextUtils.isEmpty(fileContent)){
            return;
        }

        try {
            JSONObject configObject= JSON.parseObject(fileContent);
            if(!configObject.containsKey("apps")){
                return;
            }

            JSONArray h5Apps=configObject.getJSONArray("apps");
            if(h5Apps==null || h5Apps.size()==0){
                return;
            }

            // The decision for each named app: no state map or no entry means download; an empty
            // or different stored version means download; the same version resumes from the stored
            // state through dispatchByState.
            for (int i=0;i<h5Apps.size();i++) {
                JSONObject app=h5Apps.getJSONObject(i);
                String moduleName=app.getString("name");
                if(TextUtils.isEmpty(moduleName)){
                    continue;
                }
                //构建模块包信息
                H5ModuleInfo moduleInfo=new H5ModuleInfo();
                moduleInfo.setName(moduleName);
                moduleInfo.setUrl(app.getString("url"));
                moduleInfo.setVersion(app.getString("version"));
                moduleInfo.setOnlineUrl(app.getString("onlineUrl"));
                moduleInfo.setMd5(app.getString("md5"));
                if(app.containsKey("type")){
                    moduleInfo.setType(app.getString("type"));
                }
                if(app.containsKey("sequenceNum")){
                    moduleInfo.setSequenceNum(app.getInteger("sequenceNum"));
                }

                if(!configObject.containsKey("h5_app_download_state")){
                    //添加新增模块
                    downloadModule(moduleInfo);
                }else{
                    JSONObject allDownloadModules=configObject.getJSONObject("h5_app_download_state");
                    if(!allDownloadModules.containsKey(moduleName)){
                        //添加线上最新模块，责不做其他处理
                        downloadModule(moduleInfo);
                    }else{
                        JSONObject module=allDownloadModules.getJSONObject(moduleName);
                        String version=null;
                        if(module.containsKey("version")){
                            version=module.getString("version");
                        }

                        boolean sameVersion=moduleInfo.getVersion().equals(version);
                        if(TextUtils.isEmpty(version) || !sameVersion){
                            downloadModule(moduleInfo);
                        }else{
                            //线上版本和本地最新版本一致，根据任务状态进行任务纠正
                            String state=module.getString("state");
                            String zipPath=module.getString("zipPath");
                            dispatchByState(moduleInfo, state, zipPath);
                        }
                    }
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 比较线上H5模块信息与本地H5模块下载状态
     * @param moduleInfo 模块信息
     * @param state 下载状态
     * @param zipPath 模块文件
     */
    private void dispatchByState(H5ModuleInfo moduleInfo,String state,String zipPath) {
        // State "2" already has its unpacked directory recorded, and any state not listed falls to
        // default and is left alone.
        switch (state) {
            case "2": //模块升级操作成功，不需处理
                break;
            case "1": //模块包下载成功，进入解压操作进行版本升级
                unzipModule(moduleInfo,zipPath);
                break;
            case "0": //模块包尚未下载，重新下载
                downloadModule(moduleInfo);
                break;
            default:
                break;
        }
    }

    /**
     * 获取本地模块包下载信息
     * @param h5Apps 模块包配置信息
     * @return 本地模块包下载信息（jsonObject）
     */
    private JSONObject buildModuleMap(JSONArray h5Apps){
        JSONObject result=new JSONObject();
        for (int i=0;i<h5Apps.size();i++){
            JSONObject app=h5Apps.getJSONObject(i);
            String name=app.getString("name");
            String version=app.getString("version");
            String md5=app.getString("md5");
            // Entries without a name are skipped, so they never get a state entry.
            if(TextUtils.isEmpty(name)){
                continue;
            }

            H5LocalStatusInfo info=new H5LocalStatusInfo();
            info.setName(name);
            info.setUrl(app.getString("url"));
            info.setVersion(version);
            info.setOnlineUrl(app.getString("onlineUrl"));
            info.setMd5(md5);
            if(app.containsKey("type")){
                info.setType(app.getString("type"));
            }
            if(app.containsKey("sequenceNum")){
                info.setSequenceNum(app.getInteger("sequenceNum"));
            }
            // path stays empty until unzipModule records the unpacked directory; resolveCachedPath
            // treats an empty path as not available locally.
            info.setPath("");
            // isZipValid runs even when no file exists, but its result is only used when
            // isZipReady is true.
            boolean isZipReady=isZipReady(name,version);
            boolean isZipValid=isZipValid(name,version,md5);
            if (isZipReady) {
                String zipPath=getZipPath(name, version);
                if (isZipValid) {
                    info.setZipPath(zipPath);
                    info.setState("1");
                } else {
                    // A package whose MD5 does not match is deleted, so the module restarts at
                    // state 0 and is downloaded again.
                    FileUtils.deleteFile(zipPath);
                    info.setZipPath("");
                    info.setState("0");
                }
            } else {
                info.setZipPath("");
                info.setState("0");
            }
            result.put(name,info);
        }
        return result;
    }

    /**
     * 模块包是否下载
     * @param name 模块包名称
     * @param version 模块包版本
     * @return 是否下载
     */
    private boolean isZipReady(String name,String version) {
        String zipPath=getZipPath(name,version);
        return FileUtils.isFileExists(zipPath);
    }

    /**
     * 模块包md5是否校验通过
     * @param name 模块包名称
     * @param version 模块包版本
     * @return 是否校验通过
     */
    private boolean isZipValid(String name, String version,String md5) {
        boolean valid=false;
        String zipPath=getZipPath(name,version);
        File zipFile=new File(zipPath);
        String localMd5=Md5Utils.getFileMd5(zipFile);
        // An empty local MD5 never counts as valid, and a null configured md5 never matches a
        // non-empty local one.
        if(!TextUtils.isEmpty(localMd5) && TextUtils.equals(md5,localMd5)){
            valid=true;
        }
        return valid;
    }

    /**
     * 是否APP发生版本变化
     * @return 是否发生版本变化
     */
    private boolean isAppVersionChanged(){
        if(context==null ){
            throw new IllegalArgumentException("context 为空");
        }
        //上次安装app版本
        int lastAppVersion = (int) SharedPrefsUtil.getValue(context, "appVersionCode", 0);
        String lastAppVersionName = (String) SharedPrefsUtil.getValue(context, "appVersionName","");

        int currentAppVersion = AppVersionUtils.getVersionCode(context);
        String currentAppVersionName = AppVersionUtils.getVersionName(context);
        boolean isSameName= TextUtils.equals(lastAppVersionName,currentAppVersionName);
        // The version counts as changed unless both code and name match. Example: stored 12 with
        // "1.2.0" and current 13 with "1.2.0" gives true.
        return !(isSameName && lastAppVersion == currentAppVersion);
    }

    /**
     * 下载H5模块包
     * @param moduleInfo 模块信息
     */
    private void downloadModule(H5ModuleInfo moduleInfo) {
        //模块包下载目录
        String rootPath = context.getFilesDir().getAbsolutePath() + File.separator + "yd_h5_download";
        String zipsPath = rootPath + File.separator + "zips";
        File fileDir = new File(zipsPath);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        //设置下载文件路径类bean
        DownloadInfo info = new DownloadInfo();
        // The file is requested in zips as <name>.zip; the path delivered to onDownloadSuccess is
        // the one that is verified, stored and unzipped.
        info.setPath(fileDir.getAbsolutePath() + "/");
        info.setName(moduleInfo.getName() + ".zip");
        info.setSequenceNum(moduleInfo.getSequenceNum());
        info.setUrl(moduleInfo.getUrl());

        //模块包下载
        DownloadManager.getInstance().download(info, context, new DownLoadListener() {
            @Override
            public void onDownloading(String fileUri, int progress) {
            }

            @Override
            public void onDownloadSuccess(String fileUri, String path) {
                try {
                    //校验MD5
                    if (checkMd5) {
                        File file = new File(path);
                        String md5 = Md5Utils.getFileMd5(file);
                        String MD5 = moduleInfo.getMd5();
                        // An empty computed MD5, or one that differs from the configured md5,
                        // deletes the file and stops here. The stored state stays as it was, and
                        // no retry is scheduled from this callback.
                        if (TextUtils.isEmpty(md5) || !md5.equals(MD5)) {
                            //删除压缩包
                            FileUtils.deleteFile(path);
                            return;
                        }
                    }

                    //保存模块包下载信息，并进行解压升级
                    saveDownloadState(moduleInfo, "", "1", path, false);
                    unzipModule(moduleInfo,path);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onDownloadFailed(String fileUri, String errMsg) {
                // A failure only logs; the module keeps its stored state, so the next sync decides
                // again whether to download it.
                YdLogger.getInstance().logError(errMsg);
            }
        });
    }

    /**
     * 解压模块包
     * @param moduleInfo 模块信息
     * @param zipSrcPath 模块包路径
     */
    private void unzipModule(H5ModuleInfo moduleInfo,String zipSrcPath) {
        // Both are required; dispatchByState passes the stored zipPath, and the download path
        // passes the file it just verified.
        if (moduleInfo == null || TextUtils.isEmpty(zipSrcPath)) {
            throw new IllegalArgumentException("moduleInfo为空或 zipSrcPath为空");
        }
        //压缩包解压目录
        String rootPath= context.getFilesDir().getAbsolutePath() + File.separator + "yd_h5_download";
        // The package unpacks into apps/<name>/<version>, for example apps/home/1.1. That
        // directory becomes the module's path and the base for page files in resolveCachedPath.
        String appPath=rootPath+File.separator+"apps"+ File.separator+moduleInfo.getName();
        String appVersionPath=appPath+File.separator+moduleInfo.getVersion();
        File file=new File(appVersionPath);
        if(!file.exists()){
            file.mkdirs();
        }
        //模块包异步解压
        ThreadPoolManager.getInstance().execute(new UnzipTask(zipSrcPath, file.getAbsolutePath(), new DownloadCallback() {
            @Override
            public void onDownloadProgress(int progress) {
            }

            @Override
            public void onDownloadSuccess(String path) {
                // On success the archive is deleted, then every other version directory under
                // apps/<name> is removed, then state 2 is saved with the unpacked directory as
                // path.
                try {
                    //删除压缩包
                    FileUtils.deleteFile(zipSrcPath);
                    //清除历史版本
                    cleanOldVersions(appPath,moduleInfo.getVersion());
                    saveDownloadState(moduleInfo, appVersionPath, "2", zipSrcPath, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onDownloadFailed(String errMsg) {
                YdLogger.getInstance().logError(errMsg);
            }
        }));
    }

    /**
     * 保存模块包下载信息
     * @param moduleInfo 模块信息
     * @param destPath 模块包解压后路径
     * @param state 模块包状态（0：未下载；1：下载成功；2：解压成功）
     * @param zipSrcPath 模块包下载压缩包路径
     * @param isLocal 保存成功后是否重新同步模块
     */
    private void  saveDownloadState(H5ModuleInfo moduleInfo,String destPath,String state,String zipSrcPath,boolean isLocal) {
        // Each call replaces the module's whole entry under h5_app_download_state/<name>, so every
        // field is copied from moduleInfo rather than merged with the stored entry.
        H5LocalStatusInfo localStatusInfo=new H5LocalStatusInfo();
        localStatusInfo.setMd5(moduleInfo.getMd5());
        localStatusInfo.setName(moduleInfo.getName());
        localStatusInfo.setOnlineUrl(moduleInfo.getOnlineUrl());
        localStatusInfo.setType(moduleInfo.getType());
        localStatusInfo.setSequenceNum(moduleInfo.getSequenceNum());
        localStatusInfo.setUrl(moduleInfo.getUrl());
        localStatusInfo.setVersion(moduleInfo.getVersion());
        localStatusInfo.setState(state);
        localStatusInfo.setZipPath(zipSrcPath);
        localStatusInfo.setPath(destPath);
        String json = JSON.toJSONString(localStatusInfo);
        ConfigManager.getInstance().putConfigs(
                "h5Config",
                json,
                new ConfigManager.ConfigCallback() {
                    @Override
                    public void onFailure(String errorMsg) {
                                    YdLogger.getInstance().logError(errorMsg);
                    }

                    @Override
                    public void onSuccess(String fileContent) {
                        try {
                            // Only fetchDownloadState passes true. Resetting a module to state 0
                            // is therefore followed by a full sync that downloads it again.
                            if (isLocal) {
                                reloadModules();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, "h5_app_download_state", moduleInfo.getName()
        );
    }


    /**
     * 重新加载最新版本H5模块信息
     */
    private void reloadModules(){
        syncH5Apps();
    }



    /**
     * 解析地址
     * @param appsOnline 是否是线上
     * @param url 访问页面路径
     * @param moduleState 本地模块下载状态
     * @param callback 获取H5地址回调
     */
    private void resolveCachedPath(boolean appsOnline,String url, String moduleState, ModulePathCallback callback) {
        // With no stored state, the caller gets an empty string rather than a URL.
        if (TextUtils.isEmpty(moduleState)) {
            if (callback != null) {
                callback.onResult("", null, null);
            }
            return;
        }

        JSONObject jsonObject = JSON.parseObject(moduleState);
        if (jsonObject == null || !jsonObject.containsKey("name") ||
                !jsonObject.containsKey("path") || !jsonObject.containsKey("version")) {
            return;
        }

        String name = jsonObject.getString("name");
        String path = jsonObject.getString("path");
        String version = jsonObject.getString("version");
        String onlineUrl = jsonObject.getString("onlineUrl");
        // With online set, onlineUrl wins even when a local copy exists, and no state reset is
        // triggered.
        if (appsOnline && callback != null) {
            callback.onResult(onlineUrl, null, null);
            return;
        }

        if (!TextUtils.isEmpty(path)) {
            // Example: path <filesDir>/yd_h5_download/apps/home/1.1 and url "home.html" give
            // .../apps/home/1.1/home.html. It is returned with the module name and version only if
            // that file exists.
            String destPath = path + File.separator + url;
            boolean fileExists = FileUtils.isFileExists(destPath);
            if (fileExists) {
                if(callback!=null){
                    callback.onResult(destPath, name, version);
                }
            } else {
                // When the page file is missing, the answer is onlineUrl, or "" when there is
                // none, and the module is then reset so it downloads again.
                if (!TextUtils.isEmpty(onlineUrl)) {
                    if (callback != null) {
                        callback.onResult(onlineUrl, null, null);
                    }
                } else {
                    if (callback != null) {
                        callback.onResult("", null, null);
                    }
                }
                //加载最新配置
                fetchDownloadState(name);
            }
        } else {
            // An empty path means the module was never unpacked, so it gets the same fallback and
            // reset as a missing file.
            if (!TextUtils.isEmpty(onlineUrl)) {
                if (callback != null) {
                    callback.onResult(onlineUrl, null, null);
                }
            } else {
                if (callback != null) {
                    callback.onResult("", null, null);
                }
            }

            //加载最新配置
            fetchDownloadState(name);
        }
    }

    /**
     * 加载最新配置
     * @param moduleName 模块名称
     */
    private void fetchDownloadState(String moduleName) {
        // Reads only this module's entry by passing h5_app_download_state and the module name as
        // the key path.
        ConfigManager.getInstance().queryConfig("h5Config",
                new ConfigManager.ConfigCallback() {
                    @Override
                    public void onFailure(String errorMsg) {
                        YdLogger.getInstance().logInfoWithTag("gx--", " 获取失败：" + errorMsg);
                    }
                    @Override
                    public void onSuccess(String fileContent) {
                        YdLogger.getInstance().logInfoWithTag("gx--"," 获取的值："+fileContent);
                        try {
                            if (!TextUtils.isEmpty(fileContent)) {
                                // The stored fields are copied back into a module description, so
                                // the reset keeps the same version, url and md5.
                                H5LocalStatusInfo localStatusInfo=JSON.parseObject(fileContent,H5LocalStatusInfo.class);
                                H5ModuleInfo moduleInfo = new H5ModuleInfo();
                                moduleInfo.setMd5(localStatusInfo.getMd5());
                                moduleInfo.setOnlineUrl(localStatusInfo.getOnlineUrl());
                                moduleInfo.setVersion(localStatusInfo.getVersion());
                                moduleInfo.setUrl(localStatusInfo.getUrl());
                                moduleInfo.setName(localStatusInfo.getName());
                                moduleInfo.setSequenceNum(localStatusInfo.getSequenceNum());
                                moduleInfo.setType(localStatusInfo.getType());
                                //保存下载状态，进行下一步更新操作
                                saveDownloadState(moduleInfo, "", "0", "", true);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, "h5_app_download_state", moduleName);
    }


}
