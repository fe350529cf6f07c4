/*
 * Search screen for problem shipments: the user types a waybill number and taps the query label,
 * which hides the keyboard and sends the trimmed text through ProblemExpressManager.queryProblem.
 * The reply comes back in queryCallback, which hands the rows to QueryProblemAdapter and shows the
 * empty-result text when there are none. The adapter is made in onCreate after super.onCreate, so
 * listView must already be bound by initData, and it is released in onDestroy.
 */
package com.prisalin.agentapp2.function.problemexpress.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.example.modulemarketcommon.widget.ClearEditText;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.function.problemexpress.adapter.QueryProblemAdapter;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.function.problemexpress.net.QueryProblemReq;
import com.prisalin.agentapp2.function.problemexpress.net.QueryProblemRes;
import com.prisalin.agentapp2.function.problemexpress.net.manager.ProblemExpressManager;
import com.prisalin.modulemarketbase.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 问题件查询界面
 */
public class ProblemQueryActivity extends BaseActivity implements View.OnClickListener {
	// 布局
	private ClearEditText etCode;
	private TextView tvQuery;
	private TextView tvEmpty;
	private ListView listView;
	private QueryProblemAdapter queryAdapter;


	private List<QueryProblemRes.Response.DataBean.RowsBean> rows=new ArrayList<>();
	/**
	 * Neither value changes in this class, so each query asks for page 1 with up to 50 rows.
	 */
	private int pageNum=1;
	private int pageSize=50;

	@Override
	protected void initActionBar() {
		super.initActionBar();
		setImmersiveActionBar(R.layout.common_top_bar);
		setLeftBack("搜索");
	}

	@Override
	protected void initData() {
		super.initData();
		etCode = (ClearEditText) findViewById(R.id.et_code_query);
		tvQuery = (TextView) findViewById(R.id.tv_query);
		tvEmpty = (TextView) findViewById(R.id.tv_null);
		listView = (ListView) findViewById(R.id.lv_list);
		tvQuery.setOnClickListener(this);
	}

	@Override
	protected void init() {
		super.init();
		setContentView(R.layout.activity_problem_query);
	}

	@Override
	protected void onCreate(Bundle b) {
		ActivityInfo.startTraceActivity(this.getClass().getName());

		super.onCreate(b);
		initAdapter();
		ActivityInfo.endTraceActivity(this.getClass().getName());
	}

	@Override
	protected void onDestroy() {
		// Guarded because the adapter exists only once onCreate has reached initAdapter.
		if (queryAdapter != null){
			queryAdapter.release();
		}
		super.onDestroy();
	}

	private void initAdapter() {
		queryAdapter = new QueryProblemAdapter(this);
		listView.setAdapter(queryAdapter);
	}

	@SensorsDataInstrumented
	@Override
	public void onClick(View v) {
        MethodInfo.onClickEventEnter(v,this);
		switch (v.getId()){
			case R.id.tv_query:
				hideSoftInput();
				queryProblem();
				break;
		}
        MethodInfo.onClickEventEnd();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);//神策无痕埋点
	}

	private void queryProblem() {
		String trim = etCode.getText().toString()
				.trim();
		// An empty entry after trimming shows a toast and no request is sent.
		if (StringUtils.isEmpty(trim)) {
			ToastUtils.showToast("请输入运单号!");
			return;
		}
		ProblemExpressManager.queryProblem(queryCallback,trim,String.valueOf(pageNum),String.valueOf(pageSize));
	}

	ResponseCallback2<QueryProblemReq, QueryProblemRes> queryCallback = new ResponseCallback2<QueryProblemReq, QueryProblemRes>(this) {

		@Override
		public void onTrueMsg(QueryProblemReq request, QueryProblemRes response) {
			QueryProblemRes.Response body = response.getBody();
			if (body != null) {
				if (body.isResult()) {
					QueryProblemRes.Response.DataBean data = body.getData();
					// A successful reply without data returns silently, leaving the previous list
					// on screen.
					if (data == null) {
						return;
					}
					// Each reply replaces the list rather than adding to it.
					rows = data.getRows();
					queryAdapter.setData(rows);
					// The empty-result text shows only when zero rows came back.
					tvEmpty.setVisibility(rows.size()==0?View.VISIBLE:View.GONE);
				} else {
					// On a failed result the server message is shown, or a fixed fallback text
					// when it is empty.
					ToastUtils.showToast(StringUtils.isEmpty(body.getMessage())?"接口异常":body.getMessage());
				}
			}else {
				// A missing body gets its own toast.
				ToastUtils.showToast("暂无数据");
			}
		}
	};
}
