/*
 * Shows the stock items waiting to leave the warehouse. It offers four drop-down filter panels, a
 * bottom select-all bar, and batch notice, batch just-sign and batch out operations. Every filter
 * callback writes into the one shared stockFilterBean and then asks the list view to reload.
 * Selection changes flow from the list to refreshAllSelectStatus, which drives the bottom bar, and
 * the bar's callbacks open the batch popup or the out-remark dialog. Those send the current
 * selection through StockManager and, on success, remove items and post bus events. Incoming bus
 * events either refresh the list, update a remark, or remove single items.
 */
package com.prisalin.agentapp2.stock.stock;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.common.ui.listener.IBackPressedListener;
import com.prisalin.agentapp2.function.delivery.net.SendMsgReq;
import com.prisalin.agentapp2.function.ex_warehouse.net.SignScanReq;
import com.prisalin.agentapp2.stock.bean.CompanyBean;
import com.prisalin.agentapp2.stock.bean.OrderDetailInfoExp;
import com.prisalin.agentapp2.stock.bean.SignResultBean;
import com.prisalin.agentapp2.stock.bean.SignScanResponseBean;
import com.prisalin.agentapp2.stock.bean.req.SendUrgeNoticeReq;
import com.prisalin.agentapp2.stock.bean.req.StockJustSignReq;
import com.prisalin.agentapp2.stock.common.event.EventManager;
import com.prisalin.agentapp2.stock.common.util.CommonDialogUtils;
import com.prisalin.agentapp2.stock.common.util.MobUtils;
import com.prisalin.agentapp2.stock.common.util.SoundHelper;
import com.prisalin.agentapp2.stock.common.util.ToastUtils;
import com.prisalin.agentapp2.stock.stock.todelivered.StockToDeliveredListView2;
import com.prisalin.agentapp2.stock.stock.widget.StockFilterBean;
import com.prisalin.agentapp2.stock.stock.widget.StockFilterView;
import com.prisalin.agentapp2.stock.stock.widget.StockJustSignDialog;
import com.prisalin.agentapp2.stock.stock.widget.StockSelectAllView;
import com.prisalin.agentapp2.stock.stock.widget.StockUnsupportedListDialog;
import com.prisalin.agentapp2.stock.stock.widget.StockWaitOutFilterBean;
import com.prisalin.agentapp2.stock.stock.widget.morepopup.StockItemMorePopWindow;
import com.prisalin.agentapp2.stock.stock.widget.morepopup.StockItemMorePopupBean;
import com.prisalin.agentapp2.stock.stock.widget.remark.CommonOutRemarkDialog;
import com.prisalin.agentapp2.stock.stock.widget.remark.StockMarkFilterView;
import com.prisalin.agentapp2.stock.stock.widget.remark.StockSendStatusFilterView;
import com.prisalin.agentapp2.stock.stock.widget.remark.StockSendTypeFilterView;
import com.prisalin.modulemarketbase.base.BaseFragment;
import com.prisalin.modulemarketbase.bean.MessageEvent;
import com.prisalin.modulemarketbase.bean.ResponseSimpleBean;
import com.prisalin.modulemarketbase.http.HttpTask;
import com.prisalin.modulemarketbase.utils.ColorUtil;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能描述: 查询待出仓相关逻辑
 */
public class StockToDeliveredFragment2 extends BaseFragment implements StockConstant, IBackPressedListener {

  /**
   * A null bundle is replaced with an empty one, so the fragment always has a non-null arguments
   * bundle from this factory.
   */
  public static StockToDeliveredFragment2 newInstance(Bundle bundle) {
    StockToDeliveredFragment2 fragment = new StockToDeliveredFragment2();
    fragment.setArguments(bundle == null ? new Bundle() : bundle);
    return fragment;
  }

  private StockToDeliveredListView2 stock_list_view;
  private StockSendTypeFilterView type_filter_view;
  private StockSendStatusFilterView status_filter_view;
  private StockFilterView filter_view;

  private View lin_send_type;
  private TextView tv_send_type;
  private ImageView iv_send_type;
  private View lin_status;
  private TextView tv_status;
  private ImageView iv_status;
  private StockSelectAllView select_all_view;
  private StockMarkFilterView mark_filter_view;
  private View lin_mark;
  private TextView tv_mark;
  private ImageView iv_mark;
  private View lin_filter_b;
  private TextView tv_filter_b;
  private ImageView iv_filter_b;

  /**
   * isFirst forces a load on the first onResume. needRefresh is set by tryRefresh when an event
   * arrives while the fragment is not resumed, so the reload happens on the next onResume instead.
   */
  private boolean isFirst = true;
  private boolean needRefresh = true;

  private StockItemMorePopWindow popWindow;
  /**
   * Reused for every popup; getPopBeanList clears it and rebuilds both entries, so the labels
   * follow the current send type.
   */
  private final List<StockItemMorePopupBean> popBeanList = new ArrayList<>();

  /**
   * The single filter state for this screen. The same instance is handed to the filter view and
   * the list view, and each filter callback mutates it in place before requesting a refresh. Being
   * final, the reference itself never changes.
   */
  private final StockWaitOutFilterBean stockFilterBean = new StockWaitOutFilterBean();

  @Override
  protected void initView(View v) {
    // Views must be looked up before listeners are attached, because setListener dereferences
    // every field without null checks.
    findViewById();
    setListener();
  }

  /**
   * 获取控件
   */
  private void findViewById() {
    stock_list_view = (StockToDeliveredListView2) findViewById(R.id.stock_list_view);
    type_filter_view = (StockSendTypeFilterView) findViewById(R.id.type_filter_view);
    status_filter_view = (StockSendStatusFilterView) findViewById(R.id.status_filter_view);
    filter_view = (StockFilterView) findViewById(R.id.filter_view);
    lin_send_type = findViewById(R.id.lin_send_type);
    tv_send_type = (TextView) findViewById(R.id.tv_send_type);
    iv_send_type = (ImageView) findViewById(R.id.iv_send_type);
    lin_status = findViewById(R.id.lin_status);
    tv_status = (TextView) findViewById(R.id.tv_status);
    iv_status = (ImageView) findViewById(R.id.iv_status);
    select_all_view = (StockSelectAllView) findViewById(R.id.select_all_view);
    mark_filter_view = (StockMarkFilterView) findViewById(R.id.mark_filter_view);
    lin_mark = findViewById(R.id.lin_mark);
    tv_mark = (TextView) findViewById(R.id.tv_mark);
    iv_mark = (ImageView) findViewById(R.id.iv_mark);
    lin_filter_b = findViewById(R.id.lin_filter_b);
    tv_filter_b = (TextView) findViewById(R.id.tv_filter_b);
    iv_filter_b = (ImageView) findViewById(R.id.iv_filter_b);
    // Order matters here. The filter view is first seeded from the bean, then the bean takes back
    // the filter view's current values, and only then is the filter button coloured from the
    // resulting state.
    filter_view.initFilter(stockFilterBean);
    stockFilterBean.set(filter_view.getCurrentFilterBean());
    setFilterStatus(stockFilterBean);
    // Binds the list to the shared filter bean and passes three status strings to the list view.
    stock_list_view.initView(stockFilterBean)
        .initView("shipment_unnotice", "shipment_sendself", "shipment_sending");
    // The bottom bar starts with a selection count of 0.
    select_all_view.initView(0, R.string.stock_more_operator_d, R.string.smm_stock_out_batch_out_st_num);
  }

  /**
   * 设置监听
   */
  private void setListener() {
    // Each header toggles its panel by passing the negation of the panel's current visibility: a
    // click on an open panel closes it, and a click on a closed panel opens it.
    lin_send_type.setOnClickListener(v -> changeSendTypeFilterViewStatus(!type_filter_view.isShow()));
    lin_status.setOnClickListener(v -> changeNoticeStatusFilterViewStatus(!status_filter_view.isShow()));
    lin_filter_b.setOnClickListener(v -> switchFilterViewStatus(!filter_view.isShow()));
    // The boolean from the panel tells the handler whether to reload the data or only update the
    // header.
    type_filter_view.setOnFilterListener((t, refreshTitle) -> onTypeSelected((CompanyBean) t, refreshTitle));
    status_filter_view.setOnFilterListener((t, refreshTitle) -> onStatusSelected((CompanyBean) t, refreshTitle));
    filter_view.setOnStockFilterListener(this::onFilter);

    // The list reports every selection change here with the selected items and whether all items
    // are selected.
    stock_list_view.setonEventListener(this::refreshAllSelectStatus);

    select_all_view.setOnEventListener(new StockSelectAllView.OnEventListener() {
      @Override
      public void onBatchOut() {
        // Clears edit focus before reading the selection. With nothing selected, it shows a toast
        // instead of opening the batch popup.
        stock_list_view.clearEditFocus();
        List<OrderDetailInfoExp> list = stock_list_view.getSelectList();
        if (list.isEmpty()) {
          ToastUtils.show(R.string.smm_stock_out_please_choose_operate_ships);
          return;
        }
        showMorePop();
      }

      @Override
      public void onOut() {
        stock_list_view.clearEditFocus();
        List<OrderDetailInfoExp> list = stock_list_view.getSelectList();
        if (list.isEmpty()) {
          ToastUtils.show(R.string.smm_stock_please_choose_out_ship);
          return;
        }
        showOutAllWarehouseDialog();
      }

      @Override
      public void onSelectAll(boolean isAll) {
        stock_list_view.selectAll(isAll);
      }
    });

    lin_mark.setOnClickListener(v -> changeMarkFilterViewStatus(!mark_filter_view.isShow()));
    mark_filter_view.setOnFilterListener((t, refreshTitle) -> onMarkSelected((CompanyBean) t, refreshTitle));
  }

  /**
   * Example: three items selected out of ten gives animateIn, a batch size of 3 and select-all
   * unchecked. An empty selection slides the bar out but still resets the count to 0.
   */
  private void refreshAllSelectStatus(List<OrderDetailInfoExp> list, boolean isAll) {
    if (list.size() > 0) {
      select_all_view.animateIn();
    } else {
      select_all_view.animateOut();
    }
    select_all_view.setBatchSize(list.size());
    select_all_view.setAllSelected(isAll);
  }

  @Override
  public boolean onBackPressed() {
    // Closes only the first open panel, checking the general filter, then send type, then status,
    // then mark. Returning true consumes the back press, and false leaves it to the host.
    if (filter_view.isShow()) {
      filter_view.animateOut();
      return true;
    } else if (type_filter_view.isShow()) {
      type_filter_view.animateOut();
      return true;
    } else if (status_filter_view.isShow()) {
      status_filter_view.animateOut();
      return true;
    } else if (mark_filter_view.isShow()) {
      mark_filter_view.animateOut();
      return true;
    }
    return false;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Bus registration here is paired with unregistration in onDestroy, so events arrive for the
    // whole created lifetime, including while paused; tryRefresh handles that case.
    EventManager.register(this);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(MessageEvent messageEvent) {
    // Refresh and inbound events reload the list. A remark update replaces one item. The
    // single-item out, sign and problem events remove the item whose key the event carries as a
    // String.
    switch (messageEvent.getTitle()) {
      case "EVENT_STOCK_NEED_REFRESH":// 需要刷新数据
      case "inWare":// 入仓
        tryRefresh();
        break;
      case "EVENT_STOCK_SIGN_REMARK_UPDATE":// 出仓备注
        updateRemark(messageEvent.getContent());
        break;
      case "EVENT_STOCK_PROBLEM_UPLOAD":// 拒收件问题件上传
      case "EVENT_STOCK_PROBLEM_RETURNED":// 拒收件已退货
      case "EVENT_OUT_WAREHOUSE":// 单个出仓
      case "EVENT_PHONE_OUT_WAREHOUSE":// 手机扫码出仓
      case "EVENT_STOCK_JUST_SIGN":// 单个闪签
        tryRemoveItem(messageEvent.getContent());
        break;
      case "EVENT_STOCK_SEND_TO_SELF":// 发送转自提
        // Conversions carry the send type the item moves to: "2" for send-to-self and "1" for
        // self-to-send. See the two-argument tryRemoveItem.
        tryRemoveItem(messageEvent.getContent(), "2");
        break;
      case "EVENT_STOCK_SELF_TO_SEND":// 自提转发送
        tryRemoveItem(messageEvent.getContent(), "1");
        break;
      default:
        break;
    }
  }

  private void updateRemark(Object content) {
    // Only an OrderDetailInfoExp payload is applied; any other content is ignored.
    if (content != null && content instanceof OrderDetailInfoExp) {
      stock_list_view.update((OrderDetailInfoExp) content);
    }
  }

  /**
   * Removes the item only when no send-type filter is set or the filter equals type. Example: with
   * sendType "1", a send-to-self event (type "2") returns early and leaves the item. With sendType
   * "2" or no filter, the item is removed.
   */
  private void tryRemoveItem(Object content, String type) {
    if (content != null && content instanceof String) {
      if (!StringUtils.isEmpty(stockFilterBean.sendType)
          && !type.equals(stockFilterBean.sendType)) {
        return;
      }
      stock_list_view.removeItem((String) content);
    }
  }

  private void tryRemoveItem(Object content) {
    if (content != null && content instanceof String) {
      // Non-String content is ignored without error.
      stock_list_view.removeItem((String) content);
    }
  }

  @Override
  public void onDestroy() {
    EventManager.unRegister(this);
    super.onDestroy();
  }

  /**
   * 重新刷新当前页面
   */
  @Override
  public void onResume() {
    super.onResume();
    //首次进入或标记了需要刷新时刷新数据
    if (isFirst || needRefresh) {
      // Reloads only on the first resume or after a deferred tryRefresh. Both flags are then
      // cleared, so later resumes keep the current list.
      stock_list_view.getRefreshData(true, true);
    }
    needRefresh = false;
    isFirst = false;
  }

  @Override
  protected View setContentView() {
    return UIUtils.inflate(mContext, R.layout.smm_stock_fragment_to_delivered_2);
  }

  @Override
  protected void initCreated(Bundle savedInstanceState) {
  }

  @Override
  protected void init() {
  }

  @Override
  public void onPause() {
    // Collapses the general, send-type and status panels and clears edit focus before the fragment
    // goes to the background.
    filter_view.out();
    type_filter_view.out();
    status_filter_view.out();
    StockUtils.clearEditFocus(mContext);
    super.onPause();
  }

  /**
   * 发送方式筛选视图状态
   */
  private void changeSendTypeFilterViewStatus(boolean isShow) {
    // A translationZ of 1 raises the opening panel above its siblings. Opening closes the other
    // three panels first. Closing calls never open anything, so the mutual calls between these
    // four methods stop after one level.
    ViewCompat.setTranslationZ(type_filter_view, isShow ? 1 : 0);
    if (isShow) {
      changeNoticeStatusFilterViewStatus(false);
      switchFilterViewStatus(false);
      changeMarkFilterViewStatus(false);
      type_filter_view.animateIn();
    } else {
      type_filter_view.animateOut();
    }
    // Open means orange text and an up arrow; closed means black text and a down arrow.
    setFilterStatus(isShow, tv_send_type, iv_send_type);
  }

  /**
   * 未通知,已通知状态
   */
  private void changeNoticeStatusFilterViewStatus(boolean isShow) {
    ViewCompat.setTranslationZ(status_filter_view, isShow ? 1 : 0);
    if (isShow) {
      changeSendTypeFilterViewStatus(false);
      switchFilterViewStatus(false);
      changeMarkFilterViewStatus(false);
      status_filter_view.animateIn();
    } else {
      status_filter_view.animateOut();
    }
    setFilterStatus(isShow, tv_status, iv_status);
  }

  /**
   * 筛选视图状态改变
   */
  private void switchFilterViewStatus(boolean show) {
    ViewCompat.setTranslationZ(filter_view, show ? 1 : 0);
    if (show) {
      changeNoticeStatusFilterViewStatus(false);
      changeSendTypeFilterViewStatus(false);
      changeMarkFilterViewStatus(false);
      filter_view.animateIn();
    } else {
      filter_view.animateOut();
    }
    // No text view is passed, so only the arrow follows open or closed. The colour of this
    // button's text comes from the filter-bean overload of setFilterStatus instead.
    setFilterStatus(show, null, iv_filter_b);
  }

  /**
   * 标签显示状态
   */
  private void changeMarkFilterViewStatus(boolean isShow) {
    ViewCompat.setTranslationZ(mark_filter_view, isShow ? 1 : 0);
    if (isShow) {
      changeNoticeStatusFilterViewStatus(false);
      switchFilterViewStatus(false);
      changeSendTypeFilterViewStatus(false);
      mark_filter_view.animateIn();
    } else {
      mark_filter_view.animateOut();
    }
    setFilterStatus(isShow, tv_mark, iv_mark);
  }

  /**
   * 设置筛选按钮状态
   *
   * @param isOrange 是否橙色
   */
  private void setFilterStatus(boolean isOrange, TextView textView, ImageView imageView) {
    // Either view may be null, and only the non-null ones are updated.
    if (textView != null) {
      textView.setTextColor(ColorUtil.getColor(isOrange ? R.color.stock_item_orange : R.color.color_smm_common_black));
    }
    if (imageView != null) {
      imageView.setImageResource(isOrange ? R.drawable.stock_arrow_up : R.drawable.stock_arrow_down);
    }
  }

  private void setFilterStatus(StockWaitOutFilterBean filterBean) {
    // The text turns orange when any filter in stockFilterBean is active, that is, when it is not
    // clear. The arrow is reset to down regardless.
    boolean filterClear = stockFilterBean.isFilterClear();
    filterClear = !filterClear;
    tv_filter_b.setTextColor(ColorUtil.getColor(filterClear ? R.color.stock_item_orange : R.color.color_smm_common_black));
    iv_filter_b.setImageResource(R.drawable.stock_arrow_down);
  }

  /**
   * 尝试刷新 页面可见时直接刷新, 否则标记在下次显示时刷新
   */
  public void tryRefresh() {
    // Reloads immediately when resumed. Otherwise it only marks needRefresh, and onResume does the
    // reload.
    if (isResumed()) {
      stock_list_view.getRefreshData(true, true);
    } else {
      needRefresh = true;
    }
  }

  /**
   * 一键通知
   */
  private void sendAllSimpleNotice() {
    List<OrderDetailInfoExp> list = new ArrayList<>();
    // Works on a copy of the selection, so changes to the list view's selection during the request
    // do not affect this batch. Selections above 1500 stop here with a toast.
    list.addAll(stock_list_view.getSelectList());
    if (list.size() > 1500) {
      UIUtils.showToastSafe("一键通知不得超过500条");
      return;
    }
    // 一键通知
    List<SendMsgReq.SendMsgRequest.ItemsBean> itemList = new ArrayList<>();
    //校验收件人电话
    for (int i = 0; i < list.size(); i++) {
      OrderDetailInfoExp item = list.get(i);
      String recePhone = item.getRecePhone();
      if (StringUtils.isEmpty(recePhone)) {
        UIUtils.showToastSafe(getResources().getString(R.string.has_not_phone));
        return;
      }
    }
    // 组装数据
    for (int i = 0; i < list.size(); i++) {
      OrderDetailInfoExp item = list.get(i);
      SendMsgReq.SendMsgRequest.ItemsBean itemsBean = new SendMsgReq.SendMsgRequest.ItemsBean();
      itemsBean.setCompany(item.getCompany());
      itemsBean.setRecePhone(item.getRecePhone());
      itemsBean.setShipId(item.getShipId());
      itemsBean.setPickCode(item.getPickCode());
      itemsBean.setArriveTime(item.getArriveTime());
      itemsBean.setDeliverType(item.deliverType + "");
      itemsBean.setYdUserId(item.ydUserId + "");
      itemList.add(itemsBean);
    }

    // The response goes to sendAllNoticeResult, which the urge path shares.
    StockManager.sendSmsRequest(new HttpTask<SendMsgReq, ResponseSimpleBean<String>>(mContext) {
      @Override
      public void onTrueMsg(SendMsgReq t, ResponseSimpleBean<String> result) {
        sendAllNoticeResult(result);
      }
    }, itemList, "3");
  }

  /**
   * 通知
   */
  private void sendAllNotice() {
    // A send type of "1" sends urge notices; anything else, including no filter, sends simple
    // notices. This matches the label chosen in getPopBeanList.
    if ("1".equals(stockFilterBean.sendType)) {
      sendAllUrgeNotice();
    } else {
      sendAllSimpleNotice();
    }
  }

  /**
   * 一键催单通知
   */
  private void sendAllUrgeNotice() {
    StockManager.sendUrgeNoticeRequest(new HttpTask<SendUrgeNoticeReq, ResponseSimpleBean<String>>(mContext) {
      @Override
      public void onTrueMsg(SendUrgeNoticeReq sendUrgeNoticeReq, ResponseSimpleBean<String> result) {
        sendAllNoticeResult(result);
      }
    }, stock_list_view.getSelectList());
  }

  /**
   * 一键通知后续处理
   */
  private void sendAllNoticeResult(ResponseSimpleBean<String> result) {
    // A missing body shows a generic error. The recharge dialog check runs before the success
    // check and ends handling when it shows.
    ResponseSimpleBean.Response body = result.getBody();
    if (body == null) {
      UIUtils.showToastSafe("接口异常");
      return;
    }
    if (CommonDialogUtils.showMsgRechargeDialog(body.code, mContext)) {
      return;
    }

    // On code 0 the bar starts a 60000 ms (60 s) countdown, everything is deselected, and a
    // batch-message event is posted. Any other code shows the server message, or a default when it
    // is empty.
    if (body.code == 0) {
      UIUtils.showToastSafe("已发送");
      select_all_view.countDown(60000);
      stock_list_view.selectAll(false);
      EventManager.post("EVENT_STOCK_SEND_MESSAGE_BATCH");
    } else {
      UIUtils.showToastSafe(StringUtils.isEmpty(body.message) ? "发送失败" : body.message);
    }
  }

  private void getRefreshData() {
    // Does nothing until the list view has been looked up.
    if (stock_list_view != null) {
      stock_list_view.getRefreshData(true, true);
    }
  }

  private void onMarkSelected(CompanyBean bean, boolean refreshData) {
    // Resets the mark header to its closed look. A bean recognised as a stock tag sets the tag;
    // otherwise its name becomes the bad type, and a null bean gives null.
    setFilterStatus(false, tv_mark, iv_mark);
    if (StockKtUtils.Companion.isStockTag(bean)) {
      stockFilterBean.setTag(bean.name);
    } else {
      stockFilterBean.setBadType(bean == null ? null : bean.name);
    }
    if (refreshData) {
      getRefreshData();
    }
    // The header shows the bean's nickName, or the default mark label when nothing is selected.
    String title = bean == null ? StringUtils.getString(R.string.stock_mark) : bean.nickName;
    tv_mark.setText(title);
  }

  private void onFilter(StockFilterBean filterBean) {
    // Copies the panel's values into the shared bean rather than replacing it, then recolours the
    // filter button and reloads.
    stockFilterBean.set(filterBean);
    setFilterStatus(stockFilterBean);
    getRefreshData();
  }

  private void onStatusSelected(CompanyBean bean, boolean refreshData) {
    setFilterStatus(false, tv_status, iv_status);
    // A null bean clears the notice-status filter. The header then falls back to the default
    // label, and otherwise shows the bean's desc.
    stockFilterBean.noticeStatus = bean == null ? null : bean.name;
    if (refreshData) {
      getRefreshData();
    }
    String title = bean == null ? StringUtils.getString(R.string.smm_stock_notice_status) : bean.desc;
    tv_status.setText(title);
  }

  private void onTypeSelected(CompanyBean bean, boolean refreshData) {
    setFilterStatus(false, tv_send_type, iv_send_type);
    // Clearing the bean also clears sendType, which turns off the type check in tryRemoveItem and
    // makes sendAllNotice use simple notices.
    stockFilterBean.sendType = bean == null ? null : bean.name;
    if (refreshData) {
      getRefreshData();
    }
    String title = bean == null ? StringUtils.getString(R.string.smm_stock_send_type) : bean.desc;
    tv_send_type.setText(title);
    // Resets the bottom bar's count to 0 after a send-type change.
    select_all_view.initView(0, R.string.stock_more_operator_d, R.string.smm_stock_out_batch_out_st_num);
  }

  private List<StockItemMorePopupBean> getPopBeanList() {
    popBeanList.clear();
    // 发送方式为"1"时显示一键催单, 否则显示一键通知
    int stringResId = "1".equals(stockFilterBean.sendType) ? R.string.smm_stock_one_key_urge : R.string.smm_stock_out_batch_notice;
    // Entry type 5 is the notice action and type 4 is just-sign; onPopItemClick dispatches on
    // these same numbers.
    popBeanList.add(new StockItemMorePopupBean(StringUtils.getString(stringResId), 5));
    popBeanList.add(new StockItemMorePopupBean(StringUtils.getString(R.string.smm_stock_out_batch_just_sign), 4));
    return popBeanList;
  }

  private void showMorePop() {
    // Acts as a toggle: a tap while the popup is showing dismisses it and drops the reference
    // instead of opening a second one.
    if (popWindow != null && popWindow.isShowing()) {
      popWindow.dismiss();
      popWindow = null;
      return;
    }
    // The popup is anchored above the bar's batch button with a fixed width from resources.
    int width = mContext.getResources().getDimensionPixelSize(R.dimen.dimen_120);
    popWindow = StockItemMorePopWindow.setTarget(select_all_view.getBatchView())
        .setGravity(Gravity.TOP)
        .setPopWidth(width)
        .setData(getPopBeanList())
        .setOnPopItemClickListener((id, bean) -> onPopItemClick(bean))
        .show();
  }

  // 批量出仓 弹出备注提示框
  private void showOutAllWarehouseDialog() {
    // Logs the click, then asks for a remark. Only the positive button starts the batch out,
    // passing the remark that was entered.
    MobUtils.onEvent("click_batch_outgoing_buttoon_of_inventory");
    CommonOutRemarkDialog.newBuilder()
        .setMessage(R.string.smm_stock_out_tip_not_inform_all)
        .setNegativeButton((id, dialog) -> dialog.dismissAllowingStateLoss())
        .setPositiveButton((id, dialog, remark) -> {
          dialog.dismissAllowingStateLoss();
          // 批量出仓操作
          outAllWarehouse(remark);
        })
        .show(mContext);
  }

  // 点击按钮后执行 type : 4,闪签 5, 一键通知
  private void onPopItemClick(StockItemMorePopupBean bean) {
    // Unknown types are ignored.
    switch (bean.type) {
      case 4:
        showJustSignDialog();
        break;
      case 5:
        sendAllNotice();
        break;
      default:
        break;
    }
  }

  // 批量闪签
  private void showJustSignDialog() {
    // The batch just-sign request is sent only from the dialog's event callback.
    StockJustSignDialog.newBuilder()
        .setOnEventListener((id, dialog) -> {
          justSign();
        })
        .show(mContext);
  }

  private void justSign() {
    // Sends the current selection. On a failed call, the default handling runs first and then the
    // server message is shown.
    StockManager.justSign(new HttpTask<StockJustSignReq, ResponseSimpleBean<SignResultBean>>(mContext) {
      @Override
      public void onTrueMsg(StockJustSignReq t, ResponseSimpleBean<SignResultBean> result) {
        justSignResult(result);
      }

      @Override
      public void onFalseMsg(StockJustSignReq t, ResponseSimpleBean<SignResultBean> result) {
        super.onFalseMsg(t, result);
        UIUtils.showToastSafe(result.getMsg());
      }
    }, stock_list_view.getSelectList());
  }

  private void justSignResult(ResponseSimpleBean<SignResultBean> result) {
    // A missing body shows a generic error. Code 0 removes every selected item and posts the batch
    // just-sign event.
    ResponseSimpleBean.Response body = result.getBody();
    if (body == null) {
      UIUtils.showToastSafe("接口异常");
      return;
    }

    if (body.code == 0) {
      stock_list_view.removeAllSelectList();
      ToastUtils.show(R.string.stock_just_sign_success);
      EventManager.post("EVENT_STOCK_BATCH_JUST_SIGN");
    } else {
      // For any nonzero code the recharge dialog check runs first and ends handling when it shows.
      if (CommonDialogUtils.showMsgRechargeDialog(body.code, mContext)) {
        return;
      }
      // Code 203 means a partial result: the failed ship ids are listed in a dialog, the items
      // that succeeded are removed, and any message is shown.
      if (body.code == 203) {// 有部分不成功的单号
        showUnsupportedSignListDialog((SignResultBean) body.data);
        removeSuccessData((SignResultBean) body.data);
        if (!StringUtils.isEmpty(body.message)) {
          ToastUtils.show(body.message);
        }
      } else {
        if (!StringUtils.isEmpty(body.message)) {
          ToastUtils.show(body.message);
        }
      }
    }
  }

  // 批量闪签 弹出不成功的列表提示框
  private void showUnsupportedSignListDialog(SignResultBean bean) {
    // A null or empty result shows no dialog.
    if (bean == null || bean.isEmpty()) {
      return;
    }
    StockUnsupportedListDialog.newBuilder()
        .setSignResultBean(bean)
        .show(mContext);
  }

  // 单号成功的,移除列表
  private void removeSuccessData(SignResultBean result) {
    // Removes selected items that are absent from both failure lists. Example: selection A, B, C
    // with notAfter72HourList [B] and notUpLogisticList [C] leaves only A to remove. A is removed
    // from the view and the event is posted. If every item failed, nothing is removed or posted.
    // An id appearing in both lists is simply added twice to remove, which removeAll tolerates.
    if (result == null) {
      return;
    }
    int index;
    // 选择的列表
    List<OrderDetailInfoExp> list = new ArrayList<>();
    list.addAll(stock_list_view.getSelectList());

    // 未成功的列表, 不从列表移除
    List<OrderDetailInfoExp> remove = new ArrayList<>();

    for (String shipId : result.notAfter72HourList) {
      index = stock_list_view.getIndex(list, shipId);
      // A negative index means the failed ship id is not among the selection, so it is skipped.
      if (index >= 0) {
        remove.add(list.get(index));
      }
    }
    for (String shipId : result.notUpLogisticList) {
      index = stock_list_view.getIndex(list, shipId);
      if (index >= 0) {
        remove.add(list.get(index));
      }
    }
    list.removeAll(remove);
    stock_list_view.removeItemList(list);
    if (list.size() > 0) {
      EventManager.post("EVENT_STOCK_BATCH_JUST_SIGN");
    }
  }

  // 批量出仓
  private void outAllWarehouse(String remark) {
    // Builds one request item per selected ship, and every item carries the same remark.
    List<SignScanReq.Request.ItemsBean> list = new ArrayList<>();
    List<OrderDetailInfoExp> signList = stock_list_view.getSelectList();
    for (OrderDetailInfoExp item : signList) {
      SignScanReq.Request.ItemsBean bean = new SignScanReq.Request.ItemsBean();
      bean.setShipId(item.getShipId());
      bean.setSignRemark(remark);
      list.add(bean);
    }

    StockManager.signScanRequest(new HttpTask<SignScanReq, ResponseSimpleBean<SignScanResponseBean>>(mContext) {
      @Override
      public void onTrueMsg(SignScanReq req, ResponseSimpleBean<SignScanResponseBean> result) {
        outAllWarehouseResult(result);
      }
    }, list);
  }

  private void outAllWarehouseResult(ResponseSimpleBean<SignScanResponseBean> result) {
    ResponseSimpleBean.Response body = result.getBody();
    // A missing body counts as a failed out and plays the failure sound.
    if (body == null) {
      UIUtils.showToastSafe("出库失败");
      SoundHelper.playSound("entry_fail");
      return;
    }

    // A false result shows the server message, or a default when it is empty. Only result true
    // with code 0 clears the selection, plays the success sound, posts the batch-out event and
    // logs analytics; result true with any other code shows nothing.
    if (!body.result) {
      UIUtils.showToastSafe(StringUtils.isEmpty(body.message) ? StringUtils.getString(R.string.smm_stock_result_false) : body.message);
    } else {
      if (body.code == 0) {
        stock_list_view.removeAllSelectList();
        UIUtils.showToastSafe("出库成功");
        SoundHelper.playSound("ex_warehouse_success");
        EventManager.post("EVENT_OUT_WAREHOUSE_BATCH");
        MobUtils.onEvent("outgoing_voice", "batch_inventory");
      }
    }
  }

}
