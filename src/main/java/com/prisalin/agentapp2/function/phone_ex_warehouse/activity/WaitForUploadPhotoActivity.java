/*
 * Shows the outbound photos still waiting to upload, and lets the user switch background uploading
 * on or off. BaseActivity runs initData after initView; initData wires the state layout, list
 * adapter and pull-to-refresh, then calls setUploadData. setUploadData reads the photo name list
 * on an IO thread, parses each name into company and ship id on the main thread, and hands the
 * result to UploadListAdapter. Pull-to-refresh, both reload callbacks and the adapter's
 * post-delete callback all run setUploadData again. The top-right image keeps the on/off flag in
 * its tag and in the is_photo_upload preference, and starts or stops UploadPhotoService to match.
 */
package com.prisalin.agentapp2.function.phone_ex_warehouse.activity;

import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.example.modulemarketcommon.widget.StateFrameLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.prisalin.agentapp2.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import io.reactivex.rxjava3.schedulers.Schedulers;
import com.prisalin.agentapp2.function.ex_warehouse.callback.OnReLoadListener;
import com.prisalin.agentapp2.function.phone_ex_warehouse.adapter.UploadListAdapter;
import com.prisalin.agentapp2.function.phone_ex_warehouse.bean.UploadPhotoBean;
import com.prisalin.agentapp2.function.phone_ex_warehouse.service.UploadPhotoService;
import com.prisalin.modulemarketbase.BaseActivity;
import com.prisalin.modulemarketbase.manager.SPManager;
import com.prisalin.modulemarketbase.utils.FileUtils;
import com.prisalin.modulemarketbase.utils.ListUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 待上传的出库照片
 */
public class WaitForUploadPhotoActivity extends BaseActivity implements StateFrameLayout.OnReloadListener, OnReLoadListener {

    private SmartRefreshLayout refreshLayout;
    /**
     * Created once in initRecycle and kept if initRecycle runs again; this activity is registered
     * as its reload callback.
     */
    private UploadListAdapter uploadListAdapter;
    private TextView tv_upload_count;
    private ListView rv_upload;
    private StateFrameLayout sf_upload;
    /**
     * 下拉刷新的监听
     */
    OnRefreshListener refreshListener = new OnRefreshListener() {

        /**
         * 下拉刷新，重新加载数据
         *
         * @param layout
         */
        @Override
        public void onRefresh(RefreshLayout layout) {
            // setUploadData only schedules the read, so finishRefresh on the next line closes the
            // header before the new list arrives.
            setUploadData();
            refreshLayout.finishRefresh();
        }
    };

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_wait_for_upload);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBar(R.layout.common_top_bar);
        setLeftAndRightTitle(getResources().getString(R.string.wait_for_upload));
        // The flag defaults to true when it was never saved, so uploading counts as on until the
        // user turns it off.
        boolean isUpload = SPManager.getPublicSP().getBoolean("is_photo_upload", true);
        if (isUpload) {
            setTopRightImage(R.drawable.common_bluetoothturnon);
        } else {
            setTopRightImage(R.drawable.common_bluetoothturnoff);
        }
        // The tag mirrors the saved flag so the click handler can read the current state without
        // reading preferences again.
        mTopRightImage.setTag(isUpload);
        mTopRightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, WaitForUploadPhotoActivity.class);
                // isUpload is the state before this click and everything below flips it: for
                // example, true is saved as false, the off icon is shown and the service is
                // stopped.
                boolean isUpload = (boolean) mTopRightImage.getTag();
                SPManager.getPublicSP().putBoolean("is_photo_upload", !isUpload);
                mTopRightImage.setTag(!isUpload);
                UIUtils.showToastSafe(isUpload ? "关闭上传" : "开启上传");
                setTopRightImage(isUpload ? R.drawable.common_bluetoothturnoff : R.drawable.common_bluetoothturnon);
                Intent intent = new Intent(WaitForUploadPhotoActivity.this, UploadPhotoService.class);
                if (isUpload) {
                    stopService(intent);
                } else {
                    // Android 8.0 (API 26) and later restrict starting services from the
                    // background, so startForegroundService is used there.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        startForegroundService(intent);
                    } else {
                        startService(intent);
                    }
                }
                MethodInfo.onClickEventEnd();
            }
        });
        setTopLeftImage(R.drawable.common_leftarrowbutton);
    }

    @Override
    protected void initView() {
        super.initView();
        rv_upload = findViewById(R.id.rv_upload);
        refreshLayout = findViewById(R.id.refreshLayout);
        sf_upload = findViewById(R.id.sf_upload);
        tv_upload_count = findViewById(R.id.tv_upload_count);
    }

    /**
     * 初始化数据 (BaseActivity runs it after initView, which looks up the views it uses)
     */
    @Override
    protected void initData() {
        // 1: loading
        sf_upload.setState(1);
        sf_upload.setOnReloadListener(this);
        // The adapter must exist before setUploadData runs, because its callback calls setEmpty or
        // setUploadData on it.
        initRecycle();
        initRefresh();
        setUploadData();
    }


    /**
     * 初始化recycle
     */
    private void initRecycle() {
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        if (uploadListAdapter == null) {
            uploadListAdapter = new UploadListAdapter(this, layoutInflater);
        }
        uploadListAdapter.setOnReloadListener(this);
        rv_upload.setAdapter(uploadListAdapter);
    }

    /**
     * 初始化刷新组件
     */
    private void initRefresh() {
        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setEnableLoadMore(true);
        ClassicsHeader refreshHeader = new ClassicsHeader((this));
        refreshLayout.setRefreshHeader(refreshHeader);
    }


    private void setUploadData() {
        // The custom Observable reads the list and emits it once through onNext without calling
        // onComplete; the subscriber's onComplete is empty, so nothing waits on completion.
        Observable<List<String>> observable = new Observable<List<String>>() {
            @Override
            protected void subscribeActual(Observer<? super List<String>> observer) {
                List<String> list = FileUtils.getExHousePhotoList();
                observer.onNext(list);
            }
        };
        // Reading runs on the IO scheduler and results are delivered on the main thread, where the
        // views and the adapter are touched.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(List<String> list) {
                        if (ListUtils.isEmpty(list)) {
                            // The label and the adapter are reset as well as the state layout, so
                            // a list shown earlier is cleared from view.
                            tv_upload_count.setText("待上传出库图片数量：0");
                            // 3: empty
                            sf_upload.setState(3);
                            uploadListAdapter.setEmpty();
                            return;
                        }
                        List<UploadPhotoBean> datalist = new ArrayList<>();
                        // File names carry "&company&shipId" before the extension
                        for (String fileName : list) {
                            // Names of four characters or fewer are skipped because the next step
                            // strips a four-character suffix such as .jpg.
                            if (fileName.length() <= 4) {
                                continue;
                            }
                            String text = fileName.substring(0, fileName.length() - 4);
                            // For "a&b&c.jpg", text is "a&b&c" and the split gives [a, b, c], so
                            // company is b and shipId is c; "a&b.jpg" yields only two parts and is
                            // skipped.
                            String[] numbers = text.split("&");
                            if (numbers.length <= 2) {
                                continue;
                            }
                            UploadPhotoBean bean = new UploadPhotoBean();
                            String company = numbers[1];
                            String shipId = numbers[2];
                            bean.setCompany(company);
                            bean.setShipId(shipId);
                            bean.setFileName(fileName);
                            datalist.add(bean);
                        }

                        // The parsing above may have skipped every name, so the empty check is
                        // repeated on the parsed list.
                        if (ListUtils.isEmpty(datalist)) {
                            tv_upload_count.setText("待上传出库图片数量：0");
                            sf_upload.setState(3);
                            uploadListAdapter.setEmpty();
                            return;
                        }
                        // The count is of parsed entries, so names skipped above are not counted.
                        tv_upload_count.setText("待上传出库图片数量：" + datalist.size());
                        // 2: success
                        sf_upload.setState(2);
                        // Mode 0 makes a row tap in the adapter open a single-photo viewer.
                        uploadListAdapter.setUploadData(datalist, 0);
                    }

                    @Override
                    public void onError(Throwable e) {
                        tv_upload_count.setText("待上传出库图片数量：0");
                        sf_upload.setState(3);
                        // Unlike the two empty paths, an error also hides the count label.
                        tv_upload_count.setVisibility(View.GONE);
                        uploadListAdapter.setEmpty();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }


    /**
     * 重新加载数据
     */
    @Override
    public void reload() {
        // Both reload entry points simply read the photo list again; onReload is the method the
        // adapter calls after it deletes a file.
        setUploadData();
    }

    @Override
    public void onReload() {
        setUploadData();
    }
}
