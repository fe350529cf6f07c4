/*
 * Runs an order search screen: a search box filled by typing, by voice (digits only) or from a
 * scan screen, two mutually exclusive time-range chips, and a paged list shown through
 * SendNewsAdapter. requestCallback takes a paged response and either replaces dataList (pageIndex
 * 1) or appends to it, then updates the count text and the empty-state views. pageIndex and
 * hasMore are shared by the query button, the load-more listener and the callback, and hasMore
 * also tells the callback whether an empty reply is a failed new search or just the end of paging.
 * EventBus events and the static needRefresh flag reset paging, and the reset waits for onResume
 * when the screen is not in front.
 */
package com.prisalin.agentapp2.send;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.example.modulemarketcommon.scan.camera.CaptureActivity;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.common.ui.view.KeyboardListenerHelper;
import com.prisalin.agentapp2.common.ui.widget.DrawableTopCenterTextView;
import com.prisalin.agentapp2.RecognizeCallback;
import com.prisalin.agentapp2.PhoneRecognizer;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.ResultCallback2;
import com.prisalin.agentapp2.ResultListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.UserInfo;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.agentapp2.function.delivery.net.QuerySendListNewsReq;
import com.prisalin.agentapp2.send.net.SendListNewRes;
import com.prisalin.modulemarketbase.BaseActivity;
import com.prisalin.modulemarketbase.bean.MessageEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 文件说明：订单搜索Activity
 */
public class SendListNewsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Static, so it outlives any one instance. It is set by refreshAfterEvent while paused,
     * consumed in onResume, and cleared in onCreate and onDestroy so a stale value is not carried
     * into a new instance.
     */
    public static boolean needRefresh;
    private EditText queryEdit;
    private TextView scanView;
    private TextView voiceView;
    private TextView queryView;
    private TextView nullTipView;
    private TextView countView;
    private TextView sixMonthView;
    private TextView oneMonthView;
    private ImageView deleteView;
    private ImageView finishView;
    private ConstraintLayout bottomLayout;
    private DrawableTopCenterTextView noOrderView;
    protected LinearLayoutManager layoutManager; //list排列方式
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private PhoneRecognizer voiceRecognizer;
    private String queryText;
    /**
     * On page 1 the response's own list object replaces this one, so later pages are appended into
     * that list.
     */
    private List<SendListNewRes.Response.DataBean.InnelData.DataBeanObject> dataList = new ArrayList<>();
    private SendNewsAdapter adapter;
    private UserInfo config;
    private String shipId="";
    /**
     * Value 1 makes requestCallback replace the list instead of appending. It starts at 0 until a
     * query, resetPage or load-more changes it.
     */
    private int pageIndex = 0;
    private int pageSize = 20;
    /**
     * The query button sets this to false to mark a new search, and load-more sets it to true to
     * mark paging. The callback then overwrites it with whether a full page arrived.
     */
    private boolean hasMore = true;
    /**
     * 0 means the one-month chip is selected, 4 means the six-month chip is selected, and 1 means
     * neither. onClick maps 4 to "six", 1 to "one" and anything else to "seven".
     */
    private int timeRange = 1;
    private boolean resumed=false;
    /**
     * Read from the "isCode" extra. Value 1 together with a non-empty shipId prefills the search
     * once in onResume, after which this is set back to -1 so the prefill does not repeat on later
     * resumes.
     */
    private int codeFlag=-1;
    private String timeType = "seven";
    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_new_list);
        config = UserManager.getUser();
        // Registration is undone in onDestroy. Without it, onEvent would never receive the batch
        // events.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();
    }

    @Override
    protected void initData() {
        super.initData();
        queryEdit = findViewById(R.id.et_code_query);
        recyclerView = findViewById(R.id.lv_visit_user);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        noOrderView = findViewById(R.id.tv_no_order);
        queryView = findViewById(R.id.tv_query);
        nullTipView = findViewById(R.id.tv_null);
        countView = findViewById(R.id.tv_num);
        // The id comes from the R class of the com.prisalin.AgentApp package, and the matching
        // case in onClick uses the same id, so the two must change together.
        voiceView = findViewById(com.prisalin.AgentApp.R.id.tv_voice);
        scanView = findViewById(R.id.tv_scan);
        sixMonthView = findViewById(R.id.tv_show_six_month);
        oneMonthView = findViewById(R.id.tv_show_one_month);
        bottomLayout = findViewById(R.id.cl_bottom);
        deleteView = findViewById(R.id.iv_delete);
        finishView = findViewById(R.id.iv_finish);


        // The two chips are given this listener here, but the anonymous listeners set further down
        // replace it, because a view keeps only one click listener.
        queryView.setOnClickListener(this);
        queryEdit.setOnClickListener(this);
        voiceView.setOnClickListener(this);
        scanView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        finishView.setOnClickListener(this);
        oneMonthView.setOnClickListener(this);
        sixMonthView.setOnClickListener(this);

        queryEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon shows only while the box holds text.
                deleteView.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });
        oneMonthView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, SendListNewsActivity.class);
                // Selecting one chip deselects the other. For example, tapping one-month gives
                // timeRange 0, and tapping it again gives 1.
                sixMonthView.setSelected(false);
                oneMonthView.setSelected(!oneMonthView.isSelected());
                timeRange = oneMonthView.isSelected() ? 0 : 1;
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        sixMonthView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, SendListNewsActivity.class);
                oneMonthView.setSelected(false);
                sixMonthView.setSelected(!sixMonthView.isSelected());
                // Mirror of the one-month handler: selected gives 4, deselected falls back to 1.
                timeRange = sixMonthView.isSelected() ? 4 : 1;
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        //list布局方式
        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        LayoutInflater.from(this);
        adapter = new SendNewsAdapter(this);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new ResultListener() {
            @Override
            public void onResult(RefreshLayout layout) {
            }
        });
        refreshLayout.setOnLoadMoreListener( new ResultCallback2() {
            @Override
            public void onResult(RefreshLayout layout) {
                // An empty or blank entry stops the load-more spinner at once and shows a warning.
                // Otherwise paging mode is set and the page number advances, so the next response
                // is appended.
                String orderText = queryEdit.getText().toString().trim();
                if (orderText == null || "".equals(orderText)) {
                    refreshLayout.finishLoadMore();
                    ToastUtils.show("请输入查询内容!");
                } else {
                    hasMore = true;
                    pageIndex = pageIndex + 1;
                }
            }
        });
    }

    /**
     * Page 1 makes the next response replace the list rather than extend it.
     */
    private void resetPage() {
        pageIndex = 1;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 101 returns the position of a row to drop in the "num" extra, defaulting to 0.
        // The bound check ignores stale positions: with 3 rows, num 2 removes the last row and num
        // 3 is skipped.
        if (requestCode == 101) {
            if (resultCode == RESULT_OK) {
                playSound("ex_warehouse_success");
                if (dataList.size() > 0 && data.getIntExtra("num",0) < dataList.size()) {
                    dataList.remove(data.getIntExtra("num",0));
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Every outcome, whether success, empty reply, failure flag or error, makes the query button
     * clickable again and dismisses the loading dialog.
     */
    private ResponseCallback2<QuerySendListNewsReq, SendListNewRes> requestCallback = new ResponseCallback2<QuerySendListNewsReq, SendListNewRes>() {
        @Override
        public void onTrueMsg(QuerySendListNewsReq request, SendListNewRes response) {
            // Both spinners are stopped, because the same callback serves a pull-to-refresh and a
            // load-more.
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            dismissLoadingDialog();
            SendListNewRes.Response body = response.getBody();
            // An empty body is handled by hasMore. When true (paging), the rows already shown are
            // kept in dataList and stay on screen. When false (a new search), the list and the count
            // are cleared and paging restarts at 1.
            if (body == null || body.getData() == null || body.getData().getData() == null || body.getData().getData().getData() == null) {
                if (hasMore) {
                    recyclerView.setVisibility(dataList.size() == 0 ? View.GONE : View.VISIBLE);
                    noOrderView.setVisibility(dataList.size() == 0 ? View.VISIBLE : View.GONE);
                    queryView.setClickable(true);
                    ToastUtils.show("未查到相关信息");
                } else {
                    ToastUtils.show("未查到相关信息");
                    pageIndex = 1;
                    queryView.setClickable(true);
                    noOrderView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    dataList.clear();
                    countView.setVisibility(View.GONE);
                }
                return;
            }
            if (body.isResult()) {
                recyclerView.setVisibility(View.VISIBLE);
                countView.setVisibility(View.VISIBLE);
                // A short page ends paging. With pageSize 20, a page of 20 rows keeps hasMore true
                // and a page of 13 rows sets it false.
                hasMore = body.getData().getData().getData().size() < pageSize ? false : true;
                if (pageIndex == 1) {
                    dataList = body.getData().getData().getData();
                } else {
                    dataList.addAll(body.getData().getData().getData());
                }
                adapter.setData(dataList,"");
                // The count shows the server's total, not the number of rows loaded so far.
                countView.setText("共"+body.getData().getData().getTotal()+"条信息");
                recyclerView.setVisibility(dataList.size() == 0 ? View.GONE : View.VISIBLE);
                noOrderView.setVisibility(dataList.size() == 0 ? View.VISIBLE : View.GONE);
                queryView.setClickable(true);

            } else {
                String message = body.getMessage();
                // Falls back to a generic text when the server sends no message.
                ToastUtils.show(StringUtils.isEmpty(message) ? "接口异常" : message);
                queryView.setClickable(true);

                recyclerView.setVisibility(View.GONE);
                noOrderView.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public void onFalseMsg(QuerySendListNewsReq request, SendListNewRes response) {
            super.onFalseMsg(request, response);
            showQueryError();
        }

        @Override
        public void onErrorMsg(QuerySendListNewsReq request) {
            super.onErrorMsg(request);
            showQueryError();
        }
    };

    /**
     * Shared by onFalseMsg and onErrorMsg. It leaves the list and its visibility as they were.
     */
    private void showQueryError() {
        dismissLoadingDialog();
        ToastUtils.show("未查到相关信息");
        queryView.setClickable(true);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Paired with onClickEventEnd at the end. Every case ends in break, so the closing
        // tracking calls run for every click.
        MethodInfo.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.et_code_query://输入号码
                //获取焦点
                queryEdit.setFocusable(true);
                queryEdit.setFocusableInTouchMode(true);
                queryEdit.requestFocus();
                queryEdit.findFocus();
                showSoftInput(queryEdit);
                break;
            case R.id.tv_query:
                // Hides the keyboard, drops focus, and marks a new search on page 1, so the next
                // reply replaces the list and an empty reply clears it.
                hideSoftInput();
                queryEdit.setFocusable(false);
                queryEdit.setFocusableInTouchMode(false);
                queryEdit.clearFocus();
                queryEdit.getText().toString().trim();
                hasMore = false;
                pageIndex = 1;
                Map<String, Object> map = new HashMap<>();
                // For example, with the six-month chip selected (4) the type is "six", with no
                // chip selected (1) it is "one", and with the one-month chip selected (0) it is
                // "seven".
                if (4==timeRange){
                    timeType = "six";
                }else if (1==timeRange){
                    timeType = "one";
                }else {
                    timeType = "seven";
                }
                map.put("type",timeType);
                // Reports the chosen type to analytics under "search_time".
                MobclickAgent.onEventObject(activity, "search_time", map);


                break;
            case R.id.iv_delete:
                queryEdit.setText("");
                break;
            case R.id.iv_finish:
                onBackPressed();
                break;
            case com.prisalin.AgentApp.R.id.tv_voice:
                ToastUtils.show("只支持纯数字搜索");//语音搜索
                // The recognizer is created in onCreate. The result is reduced to its digits and
                // the caret is moved to the end of the text.
                voiceRecognizer.startRecognize(new RecognizeCallback() {
                    @Override
                    public void onSuccess(String result) {
                        result = StringUtils.extractDigits(result);
                        queryEdit.setText(result);
                        queryEdit.setSelection(queryEdit.length());
                    }

                });
                break;
            case R.id.tv_scan:
                //二维码扫描
                Intent intent = new Intent(activity, CaptureActivity.class);
                // Started with request code 1, which onActivityResult does not handle.
                activity.startActivityForResult(intent, 1);
                break;
            default:
                break;
        }
        MethodInfo.onClickEventEnd();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing brackets the whole of onCreate; the end call is at the bottom.
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        // Released and set to null in onDestroy.
        voiceRecognizer = new PhoneRecognizer(activity, true);
        // shipId and codeFlag are only acted on in onResume.
        shipId = getIntent().getStringExtra("ShipId");
        codeFlag = getIntent().getIntExtra("isCode",-1);
        needRefresh = false;



        KeyboardListenerHelper.with(this).setKeyboardVisibilityListener(new KeyboardListenerHelper.KeyboardVisibilityListener() {
            @Override
            public void onKeyboardShow() {
                // The bottom bar follows the keyboard: shown when it opens, hidden when it closes.
                bottomLayout.setVisibility(View.VISIBLE);
                boolean visibility = bottomLayout.getVisibility() == View.VISIBLE;
                int bottomHeight = bottomLayout.getHeight();

            }

            @Override
            public void onKeyboardHide() {
                bottomLayout.setVisibility(View.GONE);

            }
        });

        ActivityInfo.endTraceActivity(getClass().getName());
    }

    /**
     * Delivered on the main thread. Only the two batch events trigger a list refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        if (StringUtils.notNull(event)) {
            switch (event.getTitle()) {
                case "back_state" :
                    StringUtils.parseValue(String.valueOf(event.getContent()),"query");
                    break;
                case "EVENT_OUT_WAREHOUSE_BATCH" :
                case "EVENT_STOCK_PROBLEM_RETURNED_BATCH" :
                    refreshAfterEvent();
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * 事件后刷新列表；页面不在前台时，等到 onResume 再刷新。
     */
    private void refreshAfterEvent() {
        // resumed is true between onResume and onPause, so an event arriving while the screen is
        // in the background is deferred through needRefresh.
        if (resumed) {
            resetPage();
        } else {
            needRefresh = true;
        }
    }
    @Override
    protected void onPause() {
        ActivityInfo.pauseActivity(getClass().getName());
        super.onPause();
        resumed=false;
        ActivityInfo.endPauseActivity(getClass().getName());
    }
    @Override
    protected void onResume() {
        ActivityInfo.resumeActivity(getClass().getName());
        super.onResume();
        resumed=true;
        // A deferred event refresh runs first, then the one-time prefill from the starting intent.
        // needRefresh is cleared afterwards so the deferred refresh runs only once.
        if (needRefresh){
            resetPage();
        }
        if (!StringUtils.isEmpty(shipId)&& codeFlag==1){
            codeFlag = -1;
            queryEdit.setText(shipId);
            queryText = shipId;
            resetPage();
        }
        needRefresh = false;
        queryEdit.requestFocus();
        ActivityInfo.endResumeTrace(getClass().getName());
    }
    @Override
    protected void onDestroy() {
        // Unregisters to match init, and releases the recognizer once.
        EventBus.getDefault().unregister(this);
        if (voiceRecognizer != null) {
            voiceRecognizer.release();
            voiceRecognizer = null;
        }
        // Cleared so the static flag does not trigger a refresh in a later instance.
        needRefresh = false;
        super.onDestroy();
    }


}
