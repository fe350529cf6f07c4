/*
 * Shows scanned records that are not yet uploaded as a list, or an empty-state layout when there
 * are none. onAttach keeps the host Activity, which is then used to inflate the layout and build
 * the adapter. initView wires the list to the adapter, and initData(Bundle) fills it through
 * refreshList. onDestroy empties the shared list.
 */
package com.prisalin.agentapp2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.prisalin.agentapp2.function.database.bean.ScanModel;
import com.prisalin.agentapp2.function.delivery.adapter.NotUploadAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 包 名：com.prisalin.agentapp2
 * 类 描 述： 未上传扫描条码结果页面
 */
public class NotUploadFragment extends BaseFragment {

    private Activity activity;
    /**
     * The one list handed to the adapter. It starts empty and is cleared on destroy.
     */
    private List<ScanModel> scanModels=new ArrayList<>();
    private NotUploadAdapter adapter;
    private LinearLayout resultLayout;
    private RelativeLayout emptyLayout;

    /**
     * 创建View
     */
    @Override
    protected View createContentView() {
        return ToastUtils.inflate(activity, R.layout.fragment_not_upload);
    }

    /**
     * 在Attach时执行
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Must be attached to an Activity, or this cast throws; createContentView and initView use this
        // field, so onAttach has to come first.
        activity= (Activity) context;
    }

    /**
     * 初始化View
     */
    @Override
    protected void initView(View view) {
        emptyLayout = view.findViewById(R.id.rl_none);
        resultLayout = view.findViewById(R.id.ll_result);
        ListView noUploadLv = view.findViewById(R.id.lv_no_upload);
        adapter=new NotUploadAdapter(activity);
        noUploadLv.setAdapter(adapter);
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        // Runs after initView, which has already set the adapter and both layouts that refreshList
        // uses.
        refreshList();
    }

    /**
     * 延迟加载
     */
    @Override
    protected void initData() {

    }

    /**
     * 刷新列表
     */
    private void refreshList() {
        // The update is posted as a Runnable rather than run inline. The adapter and visibility
        // changes then happen when that Runnable runs.
        ToastUtils.post(new Runnable() {
            @Override
            public void run() {
                //更新数据
                adapter.setItems(scanModels);
                // Exactly one of the two layouts is visible. With zero records, only the
                // empty-state layout shows.
                if (scanModels.size()>0){
                    emptyLayout.setVisibility(View.GONE);
                    resultLayout.setVisibility(View.VISIBLE);
                }else {
                    emptyLayout.setVisibility(View.VISIBLE);
                    resultLayout.setVisibility(View.GONE);
                }

            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (scanModels!=null){
            // Clearing empties the same list the adapter was given, not a copy.
            scanModels.clear();
        }
    }
}
