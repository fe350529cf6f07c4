/*
 * Finds a reachable gateway address for a target domain and reports the fastest one. An HTTP
 * lookup on a list of lookup servers returns candidate gateway IPs. Those candidates are cached in
 * MMKV and then probed one at a time. If every lookup server fails, the lookup is retried through
 * the HNS domain, and then the cached or default gateway list is probed. Probe latencies collect
 * in treeMap, which is shared between passes. saveBestIp sorts them, stores the chosen IP and the
 * latency JSON in MMKV, and passes both to AvaiableIpCallback.
 */
package com.prisalin.net_channel.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prisalin.loginmodule.bean.IpBean;
import com.prisalin.net_channel.callback.AvaiableIpCallback;
import com.prisalin.net_channel.callback.ResponseCallback;
import com.prisalin.log.LogUtils;
import com.prisalin.net_channel.util.MmkvUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Response;

public class NetChannelManager {

    /**
     * 使用hns站点的域名重新解析
     */
    private static final int BY_DOMAIN = 2;

    /**
     * 使用默认的hns服务ip重新解析
     */
    private static final int BY_IP = 1;

    /**
     * 最佳ip
     */
    public final static String BEST_IP = "BestIp";

    /**
     * httpdns服务端返回的ip列表
     */
    public static final String IP_List = "ipList";

    /**
     * 测试得到的可用ip列表
     */
    public static final String AVIABLE_IPLIST = "avaiable_ipList";

    /**
     * 线程消息通知
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        // Retries are posted here rather than called directly from the HTTP callbacks, so each new
        // lookup starts on the thread whose Looper this Handler was bound to when the manager was
        // constructed.
        @Override
        public boolean handleMessage(Message msg) {
            int what = msg.what;

            //重新请求
            if (what == BY_IP) {
                parseDomainByLocalIp(defaultHnsIps[currentHnsIndex]);
            } else if (what == BY_DOMAIN) {
                // The first BY_DOMAIN message tries the HNS domain. When that lookup also fails,
                // tryNextHnsServer finds the index already at the last IP and posts BY_DOMAIN
                // again. This time the flag is set, so probing falls back to detectGatewayIp.
                if (hnsDomainTried) {
                    //域名解析也失败，使用缓存或默认的gateway ip
                    hnsDomainTried = false;
                    detectGatewayIp();
                } else {
                    hnsDomainTried = true;
                    parseDomainByLocalIp(hnsDomain);
                }
            }
            // Returning false lets Handler.handleMessage run as well after this callback.
            return false;
        }
    });

    /**
     * 默认的dns服务ip
     */
    private String[] defaultHnsIps;

    /**
     * 备用的gateway的Ip
     */
    private String[] defaultGatewayIp;

    /**
     * gateway所有线路的ip
     */
    private List<String> gatewayIpList;

    /**
     * 当前重试的HNs的Ip索引
     */
    private static int currentHnsIndex = 0;

    /**
     * 当前重试的gateway的Ip索引,通过HNS返回的
     */
    private static int currentGatewayIndex = 0;

    /**
     * 当前重试的gateway的Ip索引，直接使用默认的
     */
    private static int currentGatewayLocalIndex = 0;

    /**
     * HNS站点的域名
     */
    private String hnsDomain;

    /**
     * 是否已使用HNS站点的域名解析过
     */
    private boolean hnsDomainTried = false;

    /**
     * gateway的域名，需要获取的域名
     */
    private String targetDomain;

    private Context mContext;

    /**
     * gateway探测接口的端口
     */
    private String GateWayDectPort;

    /**
     * startTime and endTime are shared by every probe. This works only because each probe starts
     * from the previous probe's callback, so two probes never overlap.
     */
    private long startTime = 0;

    private long endTime = 0;

    /**
     * Despite its name, this is a HashMap from gateway IP to the probe's round-trip time in
     * milliseconds. Only probes with a positive elapsed time are added. It is cleared only in
     * getAvaiableIp.
     */
    private HashMap<String, Long> treeMap = new HashMap<>();

    private HttpManager mHttpManager;

    private AvaiableIpCallback mAvaiableIpCallback;

    /**
     * The arrays and objects are stored by reference, not copied, so later changes to an array
     * passed into the Builder are visible here.
     */
    public NetChannelManager(Builder builder) {
        this.mHttpManager = builder.mHttpManager;
        this.defaultHnsIps = builder.defaultHnsIps;
        this.defaultGatewayIp = builder.defaultGatewayIp;
        this.hnsDomain = builder.hnsDomain;
        this.targetDomain = builder.targetDomain;
        this.GateWayDectPort = builder.GateWayDectPort;
        this.mContext = builder.mContext;
        this.mAvaiableIpCallback = builder.mAvaiableIpCallback;
    }

    /**
     * 读取缓存的gateway的ip列表（没有则使用默认的）并逐个探测
     */
    public void detectGatewayIp() {
        Gson mJsonParser = new Gson();

        // With no default gateway list there is no fallback. Neither probe pass runs, and the
        // callback is never invoked.
        if (null == defaultGatewayIp || defaultGatewayIp.length == 0) {
            LogUtils.getInstance().i("defaultGatewayIp不能为空");
            return;
        }

        // Arrays.asList gives a fixed-size view backed by defaultGatewayIp. It doubles as the
        // fallback list if the cached JSON cannot be parsed.
        List<String> defaultList = Arrays.asList(defaultGatewayIp);

        try {
            // The default list is serialised so it can serve as the MMKV default. Before any
            // lookup has succeeded, the cache read therefore returns the defaults in the same JSON
            // format.
            String defaultGatewayJson = mJsonParser.toJson(defaultList);

            LogUtils.getInstance().i("===defaultGatewayJson==" + defaultGatewayJson);
            String json = MmkvUtils.getInstance(mContext).getStringValue(IP_List, defaultGatewayJson);
            LogUtils.getInstance().i("===mmkv==" + json);

            gatewayIpList = mJsonParser.fromJson(json
                    , new TypeToken<ArrayList<String>>() {
                    }.getType());
            doDetectGateWayIpWithHnsReturn();
        } catch (Exception e) {
            e.printStackTrace();
            //兼容所有异常
            gatewayIpList = defaultList;
            doDetectGateWayIpWithHnsReturn();
        }
    }


    /**
     * 使用hns返回的gateway的ip做接口请求测试
     */
    private final void doDetectGateWayIpWithHnsReturn() {

        // mHttpManager is nulled by onDestory, so a probe that is still chained after destruction
        // ends here with this exception.
        if (mHttpManager == null) {
            throw new NullPointerException("HttpMannager没有实例化");
        }

        // An empty or null list ends probing silently; the default pass is not attempted.
        if (null != gatewayIpList && gatewayIpList.size() > 0) {
            String gateWayIp = gatewayIpList.get(currentGatewayIndex);
            String post = ":" + GateWayDectPort;
            // startTime is taken just before the request, and the callback measures the elapsed
            // time from it.
            startTime = System.currentTimeMillis();
            mHttpManager.getSync("https://" + gateWayIp + post + "/apiGateway/beat").setCallback(new ResponseCallback() {
                @Override
                public void onRequestSucess(Response response) {

                    // Only a successful HTTP response counts; any other status leaves this IP out
                    // of treeMap.
                    if (response != null && response.isSuccessful()) {
                        //请求后返回成功才是可用ip
                        endTime = System.currentTimeMillis();
                        if (endTime - startTime > 0)
                            treeMap.put(gateWayIp, (endTime - startTime));
                    }

                    // Each probe starts the next from its own callback, so the list is walked
                    // strictly in order. For three IPs, indexes 0, 1 and 2 are probed, and then
                    // the index wraps back to 0 for the next run.
                    if (currentGatewayIndex + 1 < gatewayIpList.size()) {
                        currentGatewayIndex += 1;
                        doDetectGateWayIpWithHnsReturn();
                    } else {
                        currentGatewayIndex = 0;
                        // The default list is probed only when no cached or looked-up IP answered,
                        // so that pass always starts with an empty treeMap.
                        if (treeMap.size() == 0) {
                            //说明遍历完了还是没有可用的ip，使用默认的地址ip
                            doDetectGateWayIpWithDefault();
                        } else {
                            saveBestIp(treeMap);
                        }

                        if (LogUtils.getInstance().isDebug())
                            for (String chmap_key : treeMap.keySet()) {
                                long chmap_value = treeMap.get(chmap_key);
                                LogUtils.getInstance().i("==key=net=:" + chmap_key + "====:" + chmap_value);
                            }
                    }
                }

                @Override
                public void onRequestFail(Exception e) {

                    // Setting endTime to 0 makes endTime - startTime negative, so the guard below
                    // never records a failed probe.
                    endTime = 0L;

                    if (endTime - startTime > 0)
                        treeMap.put(gateWayIp, (endTime - startTime));

                    if (currentGatewayIndex + 1 < gatewayIpList.size()) {
                        currentGatewayIndex += 1;
                        doDetectGateWayIpWithHnsReturn();
                    } else {
                        currentGatewayIndex = 0;
                        if (treeMap.size() == 0) {
                            //说明遍历完了还是没有可用的ip，使用默认的地址ip
                            doDetectGateWayIpWithDefault();
                        } else {
                            saveBestIp(treeMap);
                        }

                        if (LogUtils.getInstance().isDebug())
                            for (String chmap_key : treeMap.keySet()) {
                                long chmap_value = treeMap.get(chmap_key);
                                LogUtils.getInstance().i("=onRequestFail=key==:", chmap_key + "====:" + chmap_value);
                            }
                    }

                }
            });
        }
    }


    /**
     * 使用默认的gateway的ip做接口请求测试
     */
    private final void doDetectGateWayIpWithDefault() {
        if (mHttpManager == null) {
            throw new NullPointerException("HttpMannager没有实例化");
        }

        List<String> defaultGateIpList = Arrays.asList(defaultGatewayIp);
        // Arrays.asList never returns null. This pass is reached only after detectGatewayIp has
        // confirmed that defaultGatewayIp is non-empty.
        if (null != defaultGateIpList && defaultGateIpList.size() > 0) {
            String gateWayIp = defaultGateIpList.get(currentGatewayLocalIndex);

            String post = ":" + GateWayDectPort;
            startTime = System.currentTimeMillis();
            mHttpManager.getSync("https://" + gateWayIp + post + "/apiGateway/beat").setCallback(new ResponseCallback() {
                @Override
                public void onRequestSucess(Response response) {

                    // A null or unsuccessful response is handled like a failure: endTime 0 makes
                    // the difference negative, and nothing is recorded.
                    if (response != null) {
                        if (response.isSuccessful()) {
                            //请求后返回成功才是可用ip
                            endTime = System.currentTimeMillis();
                            if (endTime - startTime > 0)
                                treeMap.put(gateWayIp, (endTime - startTime));
                        } else {
                            endTime = 0L;
                            if (endTime - startTime > 0)
                                treeMap.put(gateWayIp, (endTime - startTime));
                        }
                    } else {
                        endTime = 0L;
                        if (endTime - startTime > 0)
                            treeMap.put(gateWayIp, (endTime - startTime));
                    }

                    // This pass walks the default list in the same chained, one-at-a-time way,
                    // using its own static index.
                    if (currentGatewayLocalIndex + 1 < defaultGateIpList.size()) {
                        currentGatewayLocalIndex += 1;
                        doDetectGateWayIpWithDefault();
                    } else {
                        currentGatewayLocalIndex = 0;

                        // If every default IP also fails, nothing is saved and the callback does
                        // not fire for this run.
                        if (treeMap.size() > 0) {
                            saveBestIp(treeMap);
                        }

                        if (LogUtils.getInstance().isDebug())
                            for (String chmap_key : treeMap.keySet()) {
                                long chmap_value = treeMap.get(chmap_key);
                                LogUtils.getInstance().i("==key=Local=:" + chmap_key + "====:" + chmap_value);
                            }
                    }
                }

                @Override
                public void onRequestFail(Exception e) {

                    endTime = 0L;

                    if (endTime - startTime > 0)
                        treeMap.put(gateWayIp, (endTime - startTime));

                    if (currentGatewayLocalIndex + 1 < defaultGateIpList.size()) {
                        currentGatewayLocalIndex += 1;
                        doDetectGateWayIpWithDefault();
                    } else {
                        currentGatewayLocalIndex = 0;
                        if (treeMap.size() > 0) {
                            saveBestIp(treeMap);
                        }

                        if (LogUtils.getInstance().isDebug()) {
                            for (String chmap_key : treeMap.keySet()) {
                                long chmap_value = treeMap.get(chmap_key);
                                LogUtils.getInstance().i("=onRequestFail=Local=:" + chmap_key + "====:" + chmap_value);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * 是否是阿里云，优先不使用阿里云
     */
    private boolean isAli(String ip) {
        return ip.contains("47");
    }


    /**
     * Entry point for a full run. It clears the previous latencies and the domain-retry flag, then
     * starts the lookup at the current HNS index. That index is static and is not reset here.
     */
    public void getAvaiableIp() {
        if (treeMap != null)
            treeMap.clear();
        hnsDomainTried = false;
        parseDomainByLocalIp(defaultHnsIps[currentHnsIndex]);
    }

    /**
     * 向指定的hns服务请求目标域名的ip列表
     */
    private void parseDomainByLocalIp(String serverIp) {
        if (mHttpManager == null) {
            throw new NullPointerException("HttpMannager没有实例化");
        }

        if (null == defaultHnsIps || defaultHnsIps.length <= 0)
            return;

        String doMain = targetDomain;
        // Lookup requests use plain HTTP on a fixed port and pass the target domain as the host
        // query parameter.
        String url = ("http://" + serverIp + ":13785/d?host=" + doMain);

        mHttpManager.getSync(url).setCallback(new ResponseCallback() {
            @Override
            public void onRequestSucess(Response response) {
                //没有返回成功，或请求返回的code不成功
                if (response == null || !response.isSuccessful()) {
                    // A null or non-2xx response moves on to the next lookup server. This return
                    // is outside the try, so the finally block does not run for it.
                    tryNextHnsServer();
                    return;
                }

                try {
                    // The body is read once into result. The finally block below closes the body
                    // on every path inside the try, including the early returns.
                    String result = response.body().string();
                    LogUtils.getInstance().i("hns解析结果json===", result);

                    //返回成功体是null
                    if (response.body() == null || TextUtils.isEmpty(result)) {
                        tryNextHnsServer();
                        return;
                    }

                    //请求接口正常执行的结果，需要判断接口返回的数据体
                    Gson mJsonParser = new Gson();
                    IpBean ipBean = mJsonParser.fromJson(result, IpBean.class);

                    if (ipBean == null)
                        return;

                    //再次解析服务器商返回的数据体
                    List<String> ips = ipBean.getIps();

                    // A non-empty IP list replaces the cached IP_List, and detectGatewayIp then
                    // reads it back from MMKV. The probes therefore use exactly what was stored.
                    if (ips != null && ips.size() > 0) {
                        String ipListJson = mJsonParser.toJson(ipBean.getIps());
                        LogUtils.getInstance().i("hns解析结果json=ipList==" + ipListJson);
                        MmkvUtils.getInstance(mContext).setStringValue(IP_List, ipListJson);
                        detectGatewayIp();
                    } else {
                        //只有当每一个hnsserver返回的数据都是异常的再返回默认
                        tryNextHnsServer();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    //只有当每一个hnsserver返回的数据都是异常的再返回默认
                    tryNextHnsServer();
                } finally {
                    response.body().close();
                }
            }

            @Override
            public void onRequestFail(Exception e) {
                tryNextHnsServer();
            }
        });
    }

    /**
     * 换下一个hns服务请求，都试过后改用hns站点的域名
     */
    private void tryNextHnsServer() {
        // With lookup IPs {A, B}, a failure on A moves the index to 1 and posts BY_IP for B. A
        // failure on B posts BY_DOMAIN, because 1 + 1 is not less than 2.
        if (currentHnsIndex + 1 < defaultHnsIps.length) {
            currentHnsIndex += 1;
            mHandler.sendEmptyMessage(BY_IP);
        } else {
            mHandler.sendEmptyMessage(BY_DOMAIN);
        }
    }


    public void onDestory() {
        // A null token removes every pending BY_IP and BY_DOMAIN message. The manager cannot make
        // requests after this, because mHttpManager is nulled.
        mHandler.removeCallbacksAndMessages(null);
        if (null != mHttpManager) {
            mHttpManager.onRelease();
            mHttpManager.setCallback(null);
            mHttpManager = null;
        }
    }

    /**
     * 保存最佳可用ip
     */
    private void saveBestIp(Map<String, Long> treeMap) {
        Gson mJsonParser = new Gson();
        // The latency JSON is built from the unsorted HashMap, so its key order is not the latency
        // order.
        String avaiableJson = mJsonParser.toJson(treeMap);
        if (null != treeMap && treeMap.size() > 0) {
            // The entries are ordered by ascending latency, so the loop below meets the fastest IP
            // first.
            Map<String, Long> stringLongMap = sortAscend(treeMap);
            Set<String> strings = stringLongMap.keySet();

            for (String ip : strings) {
                LogUtils.getInstance().i("=ip==" + ip + ",==time=:" + stringLongMap.get(ip));
                //如果map中只有一个可用的ip那么直接就是最佳
                if (stringLongMap.size() == 1) {
                    MmkvUtils.getInstance(mContext).setStringValue(BEST_IP, ip);
                    MmkvUtils.getInstance(mContext).setStringValue(AVIABLE_IPLIST, avaiableJson);
                    break;
                }

                //取第一个最佳且是非alicoud的ip
                if (!isAli(ip)) {
                    MmkvUtils.getInstance(mContext).setStringValue(BEST_IP, ip);
                    MmkvUtils.getInstance(mContext).setStringValue(AVIABLE_IPLIST, avaiableJson);
                    break;
                }

            }

            // The best IP is read back from MMKV rather than taken from the loop. When the loop
            // stored nothing, the value from an earlier run is reported, or failing that the last
            // default gateway IP.
            String moreBestIp = MmkvUtils.getInstance(mContext).getStringValue(BEST_IP, defaultGatewayIp[defaultGatewayIp.length - 1]);

            if (TextUtils.isEmpty(moreBestIp)) {
                moreBestIp = defaultGatewayIp[defaultGatewayIp.length - 1];
            }

            LogUtils.getInstance().i("==mmkv=best=ip====" + moreBestIp);

            // The callback receives the chosen IP and the full latency JSON, not only the entry
            // that was chosen.
            if (!TextUtils.isEmpty(moreBestIp) && null != mAvaiableIpCallback) {
                mAvaiableIpCallback.onAvaiableIpSucess(moreBestIp, avaiableJson);

            }
        }
    }

    /**
     * 对map中的value升序排序
     */
    private <K, V extends Comparable<? super V>> Map<K, V> sortAscend(Map<K, V> map) {
        //将map.entrySet()转换成list
        List<Map.Entry<K, V>> list = new ArrayList<Map.Entry<K, V>>(map.entrySet());
        //通过比较器实现比较排序
        Collections.sort(list, new Comparator<Map.Entry<K, V>>() {
            // Collections.sort is stable, so IPs with equal latency keep their HashMap iteration
            // order.
            @Override
            public int compare(Map.Entry<K, V> mapping1, Map.Entry<K, V> mapping2) {
                return mapping1.getValue().compareTo(mapping2.getValue());
            }
        });
        // A LinkedHashMap keeps the sorted insertion order; a plain HashMap would lose it.
        Map<K, V> resultMap = new LinkedHashMap<K, V>();
        for (Map.Entry<K, V> mapping : list) {
            resultMap.put(mapping.getKey(), mapping.getValue());
        }
        return resultMap;
    }

    /**
     * Collects the configuration for NetChannelManager. Any field left unset stays null.
     */
    public static final class Builder {
        String[] defaultHnsIps;

        String[] defaultGatewayIp;

        HttpManager mHttpManager;

        String hnsDomain;

        String targetDomain;

        Context mContext;

        AvaiableIpCallback mAvaiableIpCallback;

        private String GateWayDectPort;

        /**
         * Varargs accepts a list of IPs or an existing array. An array passed in is kept as-is,
         * without copying.
         */
        public Builder setDefaultHnsIps(String... defaultHnsIps) {
            this.defaultHnsIps = defaultHnsIps;
            return this;
        }

        public Builder setDefaultGatewayIp(String... defaultGatewayIp) {
            this.defaultGatewayIp = defaultGatewayIp;
            return this;
        }

        public Builder setHttpManager(HttpManager httpManager) {
            this.mHttpManager = httpManager;
            return this;
        }

        public Builder setHnsDomain(String hnsDomain) {
            this.hnsDomain = hnsDomain;
            return this;
        }

        public Builder setTargetDomain(String targetDomain) {
            this.targetDomain = targetDomain;
            return this;
        }

        public Builder setGateWayDectPort(String detectPort) {
            this.GateWayDectPort = detectPort;
            return this;
        }

        public Builder setContext(Context mContext) {
            this.mContext = mContext;
            return this;
        }


        public Builder setAvaiableIpCallback(AvaiableIpCallback mAvaiableIpCallback) {
            this.mAvaiableIpCallback = mAvaiableIpCallback;
            return this;
        }

        /**
         * build does not check that the fields are set. A missing HttpManager shows up later as a
         * NullPointerException thrown by the probe and lookup methods.
         */
        public NetChannelManager build() {
            return new NetChannelManager(this);
        }

    }

}
