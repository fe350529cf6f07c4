/*
 * Lets the user choose which server line the app uses, saving the chosen host or IP under the
 * preference key newSingle. init sets the layout and seeds lineList with three default entries.
 * initData reads the saved line and the auto flag, wires the views and adapter, and starts
 * initipData. That method fetches an IP list on an IO thread, then on the main thread rebuilds
 * lineList from it, marks the saved line through initAuto and starts the two latency displays.
 * While auto mode (preference autoPingIp) is on, manual choice by tapping a row or by cycling with
 * tv_change_line is blocked. The iv_auto_change button toggles that mode.
 */
package com.prisalin.loginmodule.ui;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bonree.agent.android.engine.external.Instrumented;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.bonree.agent.android.engine.external.OkHttp3Instrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.CollectionUtils;
import com.prisalin.agentapp2.LogUtils;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import com.prisalin.agentapp2.TestNetAdapter;
import com.prisalin.agentapp2.ClickUtil;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.observers.DisposableObserver;
import com.prisalin.agentapp2.PreferenceHelper;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.loginmodule.bean.IpBean;
import com.prisalin.loginmodule.bean.TestNetBean;
import com.prisalin.loginmodule.widget.DelayTextview;
import com.prisalin.modulemarketbase.BaseActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

@Route(path = "/login/net_activity")
@Instrumented
public class TestNetActy extends BaseActivity implements View.OnClickListener, TestNetAdapter.OnItemClickListener {

    private TextView tvCurrentLine;
    private TextView tvChangeLine;
    /**
     * Rows shown in the list; index i is displayed as line i+1. It is seeded in init and replaced
     * in initipData when the fetch returns a non-empty IP list.
     */
    private List<TestNetBean> lineList = new ArrayList<>();
    private CompositeDisposable disposables = new CompositeDisposable();
    private RecyclerView rvLines;
    private TestNetAdapter adapter;
    private DelayTextview tvDelayBaidu;
    private DelayTextview tvDelay114;
    /**
     * The host or IP saved under newSingle, read once in initData; initAuto matches it against
     * lineList.
     */
    private String newSingle;
    /**
     * Index of the selected line. The value -1 means none, so the first cycle in initNetWork lands
     * on index 0.
     */
    private int currentIndex = -1;
    /**
     * Taps on tv_current_line since the last onResume.
     */
    private int count;
    private ImageView ivAutoChange;
    /**
     * Mirrors the autoPingIp preference. When true, every manual selection path returns early.
     */
    private boolean isAuto;
    private LinearLayout linearLayout;

    /**
     * 进行网络切换
     */
    private void initNetWork() {
        if (isAuto) return;
        if (lineList!= null && lineList.size()!= 0) {
            currentIndex++;
            if (currentIndex > lineList.size() - 1) {
                int findex = currentIndex % lineList.size();
                LogUtils.logWithTag("TestNetActy","当前index:"+findex+"当前currentIndex,"+currentIndex);
                PreferenceHelper.getInstance().putString("newSingle", lineList.get(findex).getIp());
                tvCurrentLine.setText("当前网络: 线路" + ((findex + 1) + ""));
                ToastUtils.showToast("已选择网络: " + "线路" + ((findex + 1) + ""));
            } else {
                PreferenceHelper.getInstance().putString("newSingle", lineList.get(currentIndex).getIp());
                tvCurrentLine.setText("当前网络: 线路" + ((currentIndex + 1) + ""));
                ToastUtils.showToast("已选择网络: " + "线路" + ((currentIndex + 1) + ""));
            }
        }
    }

    private boolean flag = false;

    //选中本地已保存的线路
    private void initAuto() {

        // Selects the row whose IP equals the saved newSingle by setting currentIndex, the label
        // and the adapter highlight; if several rows match, the last one wins. If none match,
        // currentIndex and the label are left as they were.
        if (!StringUtils.isEmpty(newSingle) && lineList!=null) {
            for (int i = 0; i < lineList.size(); i++) {
                if (newSingle.equals(lineList.get(i).getIp())) {
                    flag = true;
                    currentIndex = i;
                    tvCurrentLine.setText("当前网络: 线路" + ((i + 1) + ""));
                    adapter.setSelectedPosition(i);
                }
            }
        }
        flag = false;
    }

    private void setAuto(){
        // Only the icon changes here; the preference and the adapter are updated by the callers.
        ivAutoChange.setBackgroundResource(isAuto? R.drawable.common_bluetoothturnon:R.drawable.common_bluetoothturnoff);

    }

    private void initipData() {

        // Runs on the IO scheduler (see the subscribe call below) and makes a blocking GET with a
        // 5 second connect timeout through the instrumentation wrapper. A non-2xx status closes
        // the response and is reported as an IOException; otherwise the body text is emitted.
        Observable observable = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                try {

                    OkHttpClient.Builder builder = OkHttp3Instrumentation.init().newBuilder()
                            .connectTimeout(5L, TimeUnit.SECONDS);
                    OkHttpClient client = OkHttp3Instrumentation.builderInit(builder);
                    Request request = new Request.Builder()
                            .url("http://dns.line-service.example:13785/d?host=api.line-service.example")
                            .build();
                    Call call = OkHttp3Instrumentation.newCall(client, request);
                    Response execute = call.execute();
                    if (!execute.isSuccessful()) {
                        execute.close();
                        throw new IOException("HTTP " + execute.code());
                    }
                    // The raw body text is emitted unchanged; onNext parses it into an IpBean.
                    String ip = execute.body().string();
                    String s = "ip: " + ip;
                    LogUtils.log(s);

                    emitter.onNext(ip);
                } catch (IOException e) {
                    e.printStackTrace();
                    emitter.onError(e);
                } finally {
                    emitter.onComplete();
                }
            }
        });
        DisposableObserver<String> observer = new DisposableObserver<String>() {

            @Override
            public void onNext(String s) {
                // An empty body does nothing, leaving the list, the selection and the latency
                // displays untouched.
                if (!StringUtils.isEmpty(s)) {

                    IpBean ipBean;
                    try {
                        // Malformed JSON yields a null IpBean, so the current lineList is kept.
                        ipBean = new Gson().fromJson(s, IpBean.class);
                    } catch (JsonParseException e) {
                        ipBean = null;
                    }

                    if (ipBean!=null) {

                        List<String> ips = ipBean.getIps();
                        if (!CollectionUtils.isEmpty(ips)) {

                            // Sorts the IPs as strings, not by numeric value, so a longer segment
                            // such as 10 sorts before 9.
                            Collections.sort(ips);

                            lineList.clear();
                            lineList.add(new TestNetBean("api.line-service.example", "测试中..."));

                            for (String ip : ips) {
                                Log.e("ip:",ip);
                                lineList.add(new TestNetBean(ip, "测试中..."));
                            }
                        }
                    }

                    // Runs whether or not the list was replaced, so the defaults from init are
                    // shown when the response held no IPs.
                    adapter.setTestNetBeans(lineList);
                    initAuto();
                    tvDelayBaidu.startPing("www.baidu.com");
                    tvDelay114.startPing("114.114.114.114");
                }
            }

            @Override
            public void onError(Throwable e) {
                // On a failed fetch the seeded defaults are shown and matched against the saved
                // line, just as after a successful one.
                adapter.setTestNetBeans(lineList);
                initAuto();
                tvDelayBaidu.startPing("www.baidu.com");
                tvDelay114.startPing("114.114.114.114");
            }

            @Override
            public void onComplete() {

            }
        };
        // The network call runs on the IO scheduler, and its result is delivered on the main
        // thread so that the adapter and views can be updated.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);

        // Tracked so that onDestroy can dispose of it once the activity is gone.
        disposables.add(observer);
    }

    @Override
    public void onItemClick(int position) {
        if (isAuto) {
            ToastUtils.showToast("当前为自动选择线路模式");
            return;
        }
        // A position outside lineList only moves the adapter highlight; nothing is saved and
        // currentIndex is unchanged.
        if (lineList == null || lineList.size() == 0 || position >= lineList.size()) {
            adapter.setSelectedPosition(position);
            return;
        }
        currentIndex = position;
        LogUtils.logWithTag("TestNetActy","当前index:"+position+"当前currentIndex,"+currentIndex);
        // Saves the IP and the 1-based line number; for example, position 0 stores newSingle_pos
        // as "1".
        PreferenceHelper.getInstance().putString("newSingle", lineList.get(position).getIp());
        PreferenceHelper.getInstance().putString("newSingle_pos", (position+1) + "");
        ToastUtils.showToast("已选择网络: " + "线路" + lineList.get(position).getIp());
        adapter.setSelectedPosition(position);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setImmersiveActionBar(R.layout.common_top_bar);
        setLeftBack("网络切换");
    }

    @Override
    protected void initData() {
        super.initData();
        newSingle = PreferenceHelper.getInstance().getString("newSingle", "api.line-service.example");
        LogUtils.log("newSingle: " + newSingle);
        tvCurrentLine = (TextView) findViewById(R.id.tv_current_line);
        tvChangeLine = (TextView) findViewById(R.id.tv_change_line);
        rvLines = (RecyclerView) findViewById(R.id.rv_linelist);
        linearLayout = (LinearLayout) findViewById(R.id.otherline);
        tvDelayBaidu = (DelayTextview) findViewById(R.id.tv_delay_baidu);
        tvDelay114 = (DelayTextview) findViewById(R.id.tv_delay_114);
        ivAutoChange = (ImageView) findViewById(R.id.iv_auto_change);
        adapter = new TestNetAdapter(this);
        rvLines.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvLines.setAdapter(adapter);
        // Its callbacks are delivered through the main-thread scheduler, so they run after this
        // method has set the listener and the auto flag below.
        initipData();

        adapter.setLitener(this);

        tvCurrentLine.setOnClickListener(this);
        tvChangeLine.setOnClickListener(this);
        ivAutoChange.setOnClickListener(this);

        // Auto mode defaults to on when the preference has never been written.
        isAuto = PreferenceHelper.getInstance().getBoolean("autoPingIp", true);
        adapter.setSelectionHidden(isAuto);

        setAuto();
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.login_activity_test_net);

        // These three lines are shown until a fetch returns at least one IP.
        lineList.add(new TestNetBean("api.line-service.example","测试中..."));
        lineList.add(new TestNetBean("203.0.113.24","测试中..."));
        lineList.add(new TestNetBean("203.0.113.89","测试中..."));
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        // Every exit path closes both instrumentation calls before returning.
        MethodInfo.onClickEventEnter(view, TestNetActy.class);
        if (view.getId() == R.id.tv_change_line) {
            if (isAuto) {
                ToastUtils.showToast("当前为自动选择线路模式");
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            initNetWork();
        } else if (view.getId() == R.id.tv_current_line) {
            // 连续点击10次后清除选中
            count++;
            // count is not reset here, so every later tap also clears the selection until onResume
            // sets count back to 0.
            if(count>=10){
                if(adapter!=null) {
                    adapter.clearSelection();
                }
            }
        } else if (view.getId() == R.id.iv_auto_change) {
            // A toggle within 1000 ms of the previous click is rejected with a toast.
            if(ClickUtil.isFastClick(1000)){
                ToastUtils.showToast("点击过快");
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            // The new mode is saved under autoPingIp, and the list is redrawn so that the
            // selection marks appear or disappear.
            isAuto = !isAuto;
            PreferenceHelper.getInstance().putBoolean("autoPingIp", isAuto);
            setAuto();
            adapter.setSelectionHidden(isAuto);
            adapter.notifyDataSetChanged();
        }
        MethodInfo.onClickEventEnd();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (disposables != null) {
            // clear disposes of the pending fetch so that its observer does not run against this
            // destroyed activity.
            disposables.clear();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the tap counter each time the screen comes back to the foreground.
        count = 0;
    }
}
