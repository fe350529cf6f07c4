/*
 * Shows ScanModel records through NotUploadAdapter and toggles between an empty-state layout and
 * the result layout depending on whether the list has entries. onAttach stores the activity,
 * setContentView inflates with it, and initView binds the layouts and creates the adapter.
 * initCreated then pushes the list into the adapter on the main thread, so initData relies on
 * initView having created adapter, rl_none and ll_result first.
 */
package com.prisalin.agentapp2.function.main.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.database.bean.ScanModel;
import com.prisalin.agentapp2.function.delivery.adapter.NotUploadAdapter;
import com.prisalin.modulemarketbase.base.BaseFragment;
import com.prisalin.modulemarketbase.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class NotUploadFragment extends BaseFragment {

    /**
     * Cast from the attach context, so a host that is not an Activity makes onAttach throw
     * ClassCastException.
     */
    private Activity activity;
    private RelativeLayout rl_none;// 暂无数据
    private LinearLayout ll_result;// 页面结果

    private NotUploadAdapter adapter;
    /**
     * Backing list given to the adapter in initData; emptied in onDestroy.
     */
    private List<ScanModel> list = new ArrayList<>();

    @Override
    protected void initCreated(Bundle savedInstanceState) {
        initData();
    }

    private void initData() {
        // Posted to the main thread because it updates the adapter and view visibility.
        UIUtils.runInMainThread(new Runnable() {
            @Override
            public void run() {
                adapter.setItems(list);
                if (list.size() > 0) {// 有数据
                    rl_none.setVisibility(View.GONE);
                    ll_result.setVisibility(View.VISIBLE);
                } else {// 无数据
                    rl_none.setVisibility(View.VISIBLE);
                    ll_result.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected View setContentView() {
        return UIUtils.inflate(activity, R.layout.fragment_not_upload);
    }

    @Override
    protected void init() {
    }

    @Override
    protected void initView(View view) {
        rl_none = (RelativeLayout) view.findViewById(R.id.rl_none);
        ll_result = (LinearLayout) view.findViewById(R.id.ll_result);
        ListView lv = (ListView) view.findViewById(R.id.lv_no_upload);

        // Built with the attached activity, so onAttach must come before initView.
        adapter = new NotUploadAdapter(activity);
        lv.setAdapter(adapter);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (list != null) {
            list.clear();
        }
    }
}
