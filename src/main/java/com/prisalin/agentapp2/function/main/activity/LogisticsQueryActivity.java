/*
 * Searches shipments by a typed query code, or by a waybill number passed in the intent, and lists
 * the results page by page. init reads the user and the ShipId extra; initView binds views and may
 * send a waybill query at once. onCreate uses lv_list right after super.onCreate, so the views
 * must already be bound by then. checkType classifies the code and sends the request with the
 * current pageNum and pageSize. queryTask then replaces or appends mList and refreshes the adapter
 * and the empty view. onLoadingMore advances pageNum and re-runs checkType with the field's text.
 */
package com.prisalin.agentapp2.function.main.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.example.modulemarketcommon.widget.LoadMoreListView;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.delivery.adapter.CodeQueryAdapter;
import com.prisalin.agentapp2.function.delivery.net.LogisticsQueryRes;
import com.prisalin.agentapp2.function.delivery.net.QueryShipInfoReq;
import com.prisalin.agentapp2.function.delivery.net.manager.DeliveryNetManager;
import com.prisalin.modulemarketbase.BaseActivity;
import com.prisalin.modulemarketbase.base.UserInfo;
import com.prisalin.modulemarketbase.bean.OrderDetailInfo;
import com.prisalin.modulemarketbase.http.HttpTask;
import com.prisalin.modulemarketbase.manager.SPManager;
import com.prisalin.modulemarketbase.utils.CheckHelper;
import com.prisalin.modulemarketbase.utils.CheckUtils;
import com.prisalin.modulemarketbase.utils.EditTextUtils;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 类的功能描述：物流跟踪
 */
public class LogisticsQueryActivity extends BaseActivity implements View.OnClickListener ,LoadMoreListView.a {
  // 查询编码
  private EditText et_code_query;
  private TextView tv_query,tv_null;
  private LoadMoreListView lv_list;
  private CodeQueryAdapter adapter;
  private UserInfo userInfo;
  private List<OrderDetailInfo> mList = new ArrayList<>();
  /**
   * 传入的运单号，有值时直接查询
   */
  private String shipId = "";
  // 分页参数
  private int pageNum = 1, pageSize = 50;
  // 列表是否还有数据
  private boolean hasMore = true;

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_logistics_query);
       userInfo= SPManager.getUser();
      shipId =getIntent().getStringExtra("ShipId");
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBar(R.layout.common_top_bar);
        setTopTitleAndLeft("搜索");
    }

    @Override
    protected void initView() {
        super.initView();
        et_code_query = (EditText) findViewById(R.id.et_code_query);
        tv_query= (TextView) findViewById(R.id.tv_query);
        tv_null= (TextView) findViewById(R.id.tv_null);
        lv_list= (LoadMoreListView) findViewById(R.id.lv_list);
        tv_query.setOnClickListener(this);
        et_code_query.setOnClickListener(this);
        lv_list.setOnRefreshListener(this);
      // A passed-in waybill is queried with empty label code and phone, so only the waybill is
      // used. The field is unfocused to keep the keyboard away.
      if (shipId != null && !shipId.isEmpty()) {
        hideKeyBoard();
        et_code_query.setFocusable(false);
        et_code_query.setFocusableInTouchMode(false);
        et_code_query.clearFocus();
        et_code_query.setText(shipId);
        getShipListByQueryCode("", "", shipId);
      }
    }
  @Override
  public void onClick(View v) {
    // onClickEventEnter and onClickEventEnd bracket the handler and must stay paired.
    MethodInfo.onClickEventEnter(v,this);
    switch (v.getId()){
      case R.id.tv_query:
        hideKeyBoard();
        et_code_query.setFocusable(false);
        et_code_query.setFocusableInTouchMode(false);
        et_code_query.clearFocus();
        String code = et_code_query.getText().toString().trim();
        // A new search restarts paging, so checkType treats it as a first-page query.
        pageNum = 1;
        hasMore = true;
        checkType(code);

        break;

      case R.id.et_code_query:
        // Tapping the field restores the focusability that the query button removed.
        et_code_query.setFocusable(true);
        et_code_query.setFocusableInTouchMode(true);
        et_code_query.requestFocus();
        et_code_query.findFocus();
        break;


    }
    MethodInfo.onClickEventEnd();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // startTraceActivity and endTraceActivity wrap onCreate.
    ActivityInfo.startTraceActivity(LogisticsQueryActivity.class.getName());
    super.onCreate ( savedInstanceState );
    mList = new ArrayList<>();
    adapter = new CodeQueryAdapter(this);
    lv_list.setAdapter(adapter);
    EditTextUtils.showSoftInputFromWindow(et_code_query);
    ActivityInfo.endTraceActivity(LogisticsQueryActivity.class.getName());
  }

  @Override
  protected void onDestroy() {
    if (adapter != null) {
      // The adapter's speech recognition is closed before the activity is torn down.
      adapter.closeSpeechRec();
    }
    super.onDestroy ();
  }

  /**
   * 检查类型
   *
   * @param queryCode
   */
  private void checkType(String queryCode) {
    if (StringUtils.isEmpty(queryCode)) {
      UIUtils.showToastSafe("请输入正确的查询码进行查询!");
      return;
    }
    // onLoadingMore calls checkType too; only a first-page query starts a new list.
    if (1 == pageNum) {
      if (mList.size() > 0) mList.clear();
      mList = new ArrayList<>();
    }
    // The checks run in order. A mobile number is sent as tid. A valid waybill longer than 10
    // characters is sent as shipId. Exactly four digits, such as "1234", is sent as both code and
    // tid. Anything else is sent as the label code.
    if (CheckUtils.checkMobile(queryCode, false)) {
      getShipListByQueryCode("", queryCode, "");
    } else if (CheckHelper.checkShipId(queryCode) && queryCode.length() > 10) {
      getShipListByQueryCode("", "", queryCode);
    } else if (queryCode.length() == 4 && TextUtils.isDigitsOnly (queryCode)) {
      getShipListByQueryCode(queryCode, queryCode, "");
    } else {
      getShipListByQueryCode(queryCode, "", "");
    }
  }



  private HttpTask queryTask = new HttpTask< QueryShipInfoReq, LogisticsQueryRes >(this){
    @Override
    public void onTrueMsg( QueryShipInfoReq request, LogisticsQueryRes response) {
      LogisticsQueryRes.Response br = response.getBody ();
      if(br == null){
        UIUtils.showToastSafe("暂无数据");
      }else {
        if(br.isResult()){
          if(br.getData() != null && br.getData().getContent() != null ) {
            // Example: 50 items sets hasMore true and allows another page; 37 items sets it false.
            hasMore = br.getData().getContent().size() >= pageSize;
            if (1 == pageNum) {
              // On the first page mList becomes the response's own list, which later pages extend.
              mList = br.getData().getContent();
            } else {
              lv_list.a();
              mList.addAll(br.getData().getContent());
            }
            // The adapter gets mList, which accumulates pages.
            adapter.setData(mList);
            // The empty view shows only when the accumulated list has no items.
            tv_null.setVisibility(mList.size() == 0 ? View.VISIBLE : View.GONE);
          }else {
            // A missing data or content list leaves the current list and adapter unchanged.
            UIUtils.showToastSafe("暂无数据");
          }
        }else {
          String msg=br.getMessage();
          if(StringUtils.isEmpty(msg)){
            // The generic text is used only when the server sends no message.
            msg="接口异常";
          }
          UIUtils.showToastSafe(msg);
        }
      }
    }
  };

  /**
   * 通过订单号或者手机号获取快件数据
   *
   * @param code   快件标签号
   * @param tid    手机号
   * @param shipId 运单号
   */
  private void getShipListByQueryCode(String code, String tid, String shipId) {
    // pageNum and pageSize are sent as strings.
    DeliveryNetManager.queryShipInfo(queryTask, String.valueOf(pageNum), String.valueOf(pageSize), code, tid, shipId,0);
  }

  @Override
  public void onLoadingMore() {
    // When the last page is already loaded, no request is sent.
    if (hasMore) {
      pageNum++;
      // The field is re-read here, so checkType classifies the text again for the next page.
      String queryCode = et_code_query.getText().toString().trim();
      checkType(queryCode);
    } else {
      lv_list.a();
    }
  }
}
