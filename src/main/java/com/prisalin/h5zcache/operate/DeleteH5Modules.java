/*
 * Removes named H5 modules in three places: the cached module list, the download-state record and
 * the module folders on disk. deleteModules parses a JSON array of names and asks
 * ConfigCenterHelper for the "apps" entry of "h5Config", and deleteApps drops the named entries
 * from that list. If anything was dropped, the shorter list is written back and the string passed
 * to that write's success callback is used next; otherwise the config is fetched again.
 * deleteDownloadedModules then deletes the folders and saves the config with the names removed
 * from h5_app_download_state. Each stage starts from the previous stage's success callback, so a
 * failed config call only logs and ends the chain.
 */
package com.prisalin.h5zcache.operate;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.prisalin.configuration.ConfigCenterHelper;
import com.prisalin.filemanager.file.FileUtils;
import com.prisalin.h5zcache.config.bean.H5ModuleInfo;
import com.prisalin.h5zcache.file.FileConstants;
import com.prisalin.log.LogUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 方法描述：删除模块
 */
public class DeleteH5Modules {

    /**
     * Single shared instance, created lazily by getInstance; volatile so the double-checked lock
     * there never hands out a half-built object.
     */
    private static volatile DeleteH5Modules instance;
    /**
     * Application context taken from the first getInstance call and kept for the singleton's
     * lifetime; it is used only for the package name in deleteLocalH5ModuleRes.
     */
    private Context mContext;

    private DeleteH5Modules(Context mContext) {
        this.mContext = mContext.getApplicationContext();
    }

    /**
     * Turns JSON array text into a list of names and keeps only string elements, so ["a",1,"b"]
     * gives [a, b]. Empty input, or JSON that is not an array, gives an empty list. Malformed JSON
     * throws from JSON.parse, and deleteModules catches it.
     */
    private List<String> parseDeleteModules(String module) {
        List<String> deleteList = new ArrayList<>();
        if (!TextUtils.isEmpty(module)) {
            Object deleteModules = JSON.parse(module);
            if (deleteModules instanceof JSONArray) {
                JSONArray deleteArr = (JSONArray) deleteModules;
                if (deleteArr != null && !deleteArr.isEmpty()) {
                    for (int i = 0; i < deleteArr.size(); i++) {
                        Object nameObj = deleteArr.get(i);
                        if (nameObj instanceof String) {
                            deleteList.add((String) nameObj);
                        }
                    }
                }
            }
        }

        return deleteList;
    }

    /**
     * Only the first caller's context is used; later calls return the same instance whatever
     * context they pass.
     */
    public static DeleteH5Modules getInstance(Context context) {
        if (instance == null) {
            synchronized (DeleteH5Modules.class) {
                if (instance == null) {
                    instance = new DeleteH5Modules(context);
                }
            }
        }

        return instance;
    }

    /**
     * Builds a name-to-module map from a JSON array of objects and skips items that have no name;
     * a later item with the same name replaces an earlier one. Empty or non-array input gives
     * null. If an item fails, for example a null element, the exception is caught and the map
     * built so far is returned.
     */
    private Map<String, H5ModuleInfo> getApps(String value) {
        Map<String, H5ModuleInfo> appsMap = null;
        try {
            if (!TextUtils.isEmpty(value)) {
                Object apps = JSON.parse(value);

                if (apps instanceof JSONArray) {
                    JSONArray arr = (JSONArray) apps;

                    appsMap = new HashMap<>(16);

                    for (int i = 0; i < arr.size(); i++) {
                        JSONObject item = arr.getJSONObject(i);
                        String name = item.getString("name");
                        if (!TextUtils.isEmpty(name)) {
                            H5ModuleInfo configInfo = new H5ModuleInfo();
                            configInfo.setName(name);
                            String url = item.getString("url");
                            configInfo.setUrl(url);
                            String version = item.getString("version");
                            configInfo.setVersion(version);
                            String onlineUrl = item.getString("onlineUrl");
                            configInfo.setOnlineUrl(onlineUrl);
                            String md5 = item.getString("md5");
                            configInfo.setMd5(md5);
                            // type and sequenceNum are set only when their keys are present, so a
                            // missing key leaves H5ModuleInfo's own default.
                            if (item.containsKey("type")) {
                                configInfo.setType(item.getString("type"));
                            }
                            if (item.containsKey("sequenceNum")) {
                                configInfo.setSequenceNum(item.getInteger("sequenceNum"));
                            }
                            appsMap.put(name, configInfo);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appsMap;
    }

    private List<String> getAppDownloadState(String value) {
        List<String> downloadModules = new ArrayList<>();
        try {
            JSONObject object = JSON.parseObject(value);

            if (object != null && object.containsKey("h5_app_download_state")) {
                JSONObject appDownloads = object.getJSONObject("h5_app_download_state");
                Set<Map.Entry<String, Object>> entrySet = appDownloads.entrySet();

                for (Map.Entry<String, Object> entry : entrySet) {
                    downloadModules.add(entry.getKey().toString());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return downloadModules;
    }

    /**
     * Entry point; the argument must be a JSON array of module names. The work goes on
     * asynchronously in the config callback, and exceptions from parsing or from starting the
     * request are only printed.
     */
    public void deleteModules(String deleteModule) {
        try {
            List<String> deleteModules = parseDeleteModules(deleteModule);

            ConfigCenterHelper.getInstance().getConfig("h5Config", new ConfigCenterHelper.ConfigListener() {
                @Override
                public void onSuccess(final String config) {
                    // A null map, meaning there is no usable "apps" list, makes deleteApps do
                    // nothing, so no files are removed either.
                    Map<String, H5ModuleInfo> apps = getApps(config);

                    deleteApps(deleteModules, apps);
                }

                @Override
                public void onFail(String errorMsg) {
                    LogUtils.getInstance().i("gx--", " 获取失败：" + errorMsg);
                }
            }, "apps");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing unless both the name list and the module map are non-empty. Example: apps {a,
     * b, c} with names [b, x] leaves {a, c}; the size falls from 3 to 2, so [a, c] is saved back.
     */
    private void deleteApps(final List<String> deleteModules, Map<String, H5ModuleInfo> apps) {
        if (deleteModules != null && !deleteModules.isEmpty() && apps != null && !apps.isEmpty()) {
            //步骤1：删除config_cache/apps模块
            int sizeOrg = apps.size();
            for (String module : deleteModules) {
                if (apps.containsKey(module)) {
                    apps.remove(module);
                }
            }

            // Comparing sizes shows whether any named module was in the list; the list is
            // rewritten only then.
            if (sizeOrg != apps.size()) {
                List<H5ModuleInfo> moduleInfoList = new ArrayList<>();
                if (!apps.isEmpty()) {
                    moduleInfoList.addAll(apps.values());
                }
                // An emptied map serialises to an empty JSON array, which still replaces the
                // stored list.
                String appsList = JSON.toJSONString(moduleInfoList);

                ConfigCenterHelper.getInstance().setConfig("h5Config", appsList, false, new ConfigCenterHelper.ConfigListener() {
                    @Override
                    public void onSuccess(final String config) {
                        //覆盖存储成功
                        deleteDownloadedModules(deleteModules, config);
                    }

                    @Override
                    public void onFail(String errorMsg) {
                        LogUtils.getInstance().i("gx--", " 获取失败：" + errorMsg);
                    }
                }, "apps");
            } else {
                // The list did not change, but the local folders and the download state may still
                // hold the modules, so the whole config is fetched to clean those up.
                ConfigCenterHelper.getInstance().getConfig("h5Config", new ConfigCenterHelper.ConfigListener() {
                    @Override
                    public void onSuccess(final String config) {
                        deleteDownloadedModules(deleteModules, config);
                    }

                    @Override
                    public void onFail(String errorMsg) {
                        LogUtils.getInstance().i("gx--", " 获取失败：" + errorMsg);
                    }
                });
            }
        }
    }

    /**
     * Deletes the folders first and then rewrites the download state. The folders are removed even
     * when config is empty or has no h5_app_download_state.
     */
    private void deleteDownloadedModules(List<String> deleteModules, String config) {
        //删除本地存储的模块
        deleteLocalH5ModuleRes(deleteModules);

        //存储状态需要更新
        if (!TextUtils.isEmpty(config)) {
            JSONObject object = JSON.parseObject(config);

            if (object != null && object.containsKey("h5_app_download_state")) {

                JSONObject downloadState = object.getJSONObject("h5_app_download_state");

                if (deleteModules != null && !deleteModules.isEmpty()) {
                    for (String module : deleteModules) {
                        if (downloadState != null && downloadState.containsKey(module)) {
                            downloadState.remove(module);
                        }
                    }
                    // The whole config object is serialised, not only the download state, so its
                    // other keys are saved back unchanged. The save runs even when none of the
                    // names was present.
                    String downloadStateStr = JSON.toJSONString(object);

                    ConfigCenterHelper.getInstance().saveConfig("h5Config", downloadStateStr, false, new ConfigCenterHelper.ConfigListener() {
                        @Override
                        public void onSuccess(final String config) {
                            //存储成功
                            LogUtils.getInstance().i("gx--", " 覆盖存储：" + config);
                        }

                        @Override
                        public void onFail(String errorMsg) {
                            LogUtils.getInstance().i("gx--", " 删除h5_app_download_state模块：" + errorMsg);
                        }
                    });
                }
            }
        }
    }

    /**
     * 删除本地存储的模块
     *
     * @param deleteModules 要删除的模块名
     */
    private void deleteLocalH5ModuleRes(List<String> deleteModules) {
        // Resolves to /data/data/<package>/files/yd_h5_download/apps; each module is an entry
        // inside it named after the module.
        String appDir = FileConstants.H5_INTERAL_STORAGE_DIR + File.separator + mContext.getPackageName()
                + File.separator + FileConstants.H5_EXTERAL_DIR + File.separator
                + FileConstants.H5_DOWNLOAD_DIR + File.separator + FileConstants.H5_APPS_DIR;

        File baseDir = new File(appDir);
        for (String module : deleteModules) {
            StringBuilder appFile = new StringBuilder();
            appFile.append(appDir).append(File.separator).append(module);

            File moduleFile = new File(appFile.toString());
            // Names that resolve outside apps, or to apps itself, such as ../b or ., are skipped,
            // so only paths below that folder reach deletion.
            if (!isInsideDir(baseDir, moduleFile)) {
                continue;
            }

            if (FileUtils.exists(appFile.toString())) {
                FileUtils.deleteFile(moduleFile);
            }
        }
    }

    /**
     * Compares canonical paths, which resolve .. and symbolic links. The separator added to
     * basePath makes a sibling such as apps2 fail the prefix test, and the base folder itself
     * fails too. An IOException while resolving counts as outside.
     */
    private static boolean isInsideDir(File baseDir, File file) {
        try {
            String basePath = baseDir.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            return filePath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

}
