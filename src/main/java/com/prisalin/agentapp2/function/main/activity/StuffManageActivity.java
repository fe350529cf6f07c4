/*
 * Lists the staff sub-accounts with their count shown as n/50, a search box and a button that
 * opens AddStuffActivity. The list is reloaded without filters in every onResume, so entries added
 * or deleted on other screens appear on return. Searches go through the same loadStuffList and
 * fill either the account filter or the name filter. Each successful response replaces the
 * contents of stuffRows in place and then notifies the adapter.
 */
package com.prisalin.agentapp2.function.main.activity;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.mine.net.StuffListReq;
import com.prisalin.agentapp2.function.mine.net.StuffListRes;
import com.prisalin.agentapp2.function.mine.net.manager.MineNetManager;
import com.prisalin.agentapp2.StuffAdapter;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.ClickUtil;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.modulemarketbase.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class StuffManageActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private TextView countView;
    private EditText searchEdit;
    /**
     * Created once in initData and handed to the adapter; loadStuffList clears and refills this
     * same list rather than assigning a new one, so the adapter keeps seeing the current rows.
     */
    private List<StuffListRes.Rows> stuffRows;
    StuffAdapter adapter;

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setImmersiveActionBar(R.layout.common_top_bar);
        setLeftBack("员工管理");
    }

    @Override
    protected void initData() {
        super.initData();
        recyclerView = findViewById(R.id.recycle_view);
        countView = findViewById(R.id.number_tv);
        searchEdit = findViewById(R.id.et_query);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        stuffRows = new ArrayList<>();
        adapter = new StuffAdapter(stuffRows, this);
        recyclerView.setAdapter(adapter);
        findViewById(R.id.add_stuff).setOnClickListener(b -> {
            startActivity(new Intent(activity, AddStuffActivity.class));
        });
        // Reacts only to the keyboard's search action; every branch returns false, so the event is
        // not consumed here.
        searchEdit.setOnEditorActionListener((t, i, e) -> {
            if (i != EditorInfo.IME_ACTION_SEARCH) return false;
            String query = searchEdit.getText().toString();
            // An empty query reloads the full unfiltered list.
            if (StringUtils.isEmpty(query)) {
                loadStuffList("", "");
                return false;
            }
            // a phone-number-like query searches by account, anything else by name
            if (ClickUtil.isPhoneNumber(query, false)) {
                loadStuffList(query, "");
            } else {
                loadStuffList("", query);
            }
            return false;
        });
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_manage_stuff);
    }

    /**
     * Both filters are passed as strings, with an empty string meaning no filter; note that
     * subUserList takes the name first and the account second, the reverse of this method's
     * parameters.
     */
    private void loadStuffList(String subUserAccount, String subUserName) {
        MineNetManager.subUserList(subUserName, subUserAccount, new ResponseCallback2<StuffListReq, StuffListRes>() {
            @Override
            public void onTrueMsg(StuffListReq requestBean, StuffListRes responseBean) {
                // On a missing body or a false result, the counter is reset to 0/50 while the rows
                // already shown are left unchanged.
                StuffListRes.Response body = responseBean.getBody();
                if (null == body) {
                    ToastUtils.showToast("暂无数据");
                    countView.setText("0/50");
                    return;
                }
                if (!body.isResult()) {
                    String message = body.getMessage();
                    ToastUtils.showToast(StringUtils.isEmpty(message) ? "接口异常" : message);
                    countView.setText("0/50");
                    return;
                }
                // The counter reflects the rows returned; for example, 12 rows show as 12/50.
                List<StuffListRes.Rows> rows = body.getData().getRows();
                countView.setText(String.format("%s/50", rows.size()));
                stuffRows.clear();
                stuffRows.addAll(rows);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in initData also covers the first display, since onResume
        // follows creation.
        loadStuffList("", "");
    }
}
