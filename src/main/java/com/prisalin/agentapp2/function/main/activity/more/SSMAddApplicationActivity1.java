/*
 * Shows the "more" screen as two four-column drag grids built from a fixed table of feature titles
 * and icons: the upper grid holds the saved selection and the lower grid holds the rest. loadItems
 * splits the table into selectedItems and unselectedItems using the name list stored under
 * "newaddlist5", and initViews wraps each list in a DragGroupAdapter. bindListeners routes taps in
 * either grid through the callback classes to openFunction, which launches the feature matching
 * the tapped title. One feature first passes through checkStoreStatus, a network query that may
 * show a status dialog instead, and leaving the screen writes the selected names back under the
 * same key.
 */
package com.prisalin.agentapp2.function.main.activity.more;

import android.content.Intent;
import android.view.View;

import com.gyf.immersionbar.ImmersionBar;
import com.talrator.kotlintest.module.drag.DragGroupLayout;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.DensityUtils;
import com.prisalin.agentapp2.JsonUtils;
import kotlin.Unit;
import com.prisalin.agentapp2.function.account.AccountActivity;
import com.prisalin.agentapp2.function.checkstock.activity.WillPankuListActivity;
import com.prisalin.agentapp2.function.complaints.ComplaintsActivity;
import com.prisalin.agentapp2.function.delivery.activity.InformationRecordActivity;
import com.prisalin.agentapp2.function.direct_delivery.activity.HandoverRecordsActivity;
import com.prisalin.agentapp2.function.direct_delivery.activity.ScanAndProcessActivity;
import com.prisalin.agentapp2.function.main.activity.BusinessStatisticsActivity;
import com.prisalin.agentapp2.function.main.activity.HealthRecordActivity;
import com.prisalin.agentapp2.function.main.activity.QueryFreightActivity;
import com.prisalin.agentapp2.function.main.activity.ReceiverMoneyActivity;
import com.prisalin.agentapp2.function.main.activity.SSMChangeLocationActivitys;
import com.prisalin.agentapp2.function.pickcode.activity.PrintPickCodeActivity;
import com.prisalin.agentapp2.function.problemexpress.activity.SSMProblemExpressActivity;
import com.prisalin.agentapp2.function.problemexpress.activity.SSMReturnOutWareKotlinActivity;
import com.prisalin.agentapp2.function.sendorders.activity.SendOrdersActivity;
import com.prisalin.agentapp2.function.smsRecharge.SmsRechargeActivity;
import com.prisalin.agentapp2.function.standardization.StoreStandardizationActivity;
import com.prisalin.agentapp2.function.userlist.activity.UserListActivitys;
import com.prisalin.agentapp2.CooperatorHelper;
import com.prisalin.agentapp2.WeChatMiniProgramLauncher;
import com.prisalin.agentapp2.PrivacyCallback;
import com.prisalin.agentapp2.ApiCallback;
import com.prisalin.agentapp2.AgentRequests;
import com.prisalin.agentapp2.send.SendListActivity;
import com.prisalin.agentapp2.send.order.SendOrderListActivity;
import com.prisalin.agentapp2.stock.intercept.OrderInterceptActivity;
import com.prisalin.agentapp2.stock.out.OutWarehouseActivity2;
import com.prisalin.agentapp2.stock.scan.ScanUploadFailedActivity;
import com.prisalin.agentapp2.stock.scancode.ScanCodeOutActivity;
import com.prisalin.agentapp2.stock.scancode.ScanCodeUtils;
import com.prisalin.agentapp2.PreferenceHelper;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.loginmodule.bean.QueryTypeReq;
import com.prisalin.loginmodule.bean.QueryTypeRes;
import com.prisalin.modulemarketbase.BaseActivity;
import com.prisalin.modulemarketbase.widget.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

public class SSMAddApplicationActivity1 extends BaseActivity {
    /**
     * Feature titles in display order: each index becomes the DragItem id, the first 11 form the
     * default selection, and openFunction matches on these exact strings.
     */
    private final String[] titles = {"快超设备", "充值", "问题件", "退件出库", "寄件列表", "通知记录", "包裹移库", "包裹盘库", "健康打卡", "扫码取件", "派费账单", "寄件账单", "客户投诉", "取件码", "客户管理", "合作业务员", "交接记录", "业务统计", "扫描列表", "驿站直送", "单号拦截"};
    /**
     * Icons are paired with titles by index, so adding or reordering an entry means changing both
     * arrays together; loadItems uses only the shorter length.
     */
    private final int[] icons = {R.drawable.home_shangyebutton, R.drawable.home_chongzhibutton, R.drawable.home_wentijianbutton, R.drawable.home_tuijianchukubutton, R.drawable.home_lanjianliebiaobutton, R.drawable.home_duanxinjilubuttn, R.drawable.home_yikubutton, R.drawable.home_pankubutton, R.drawable.home_jiankangdakabutton, R.drawable.home_scan_code_out, R.drawable.home_paifeibutton, R.drawable.home_jijianzhangdanbutton, R.drawable.home_tousubutton, R.drawable.home_qujianmabutton, R.drawable.home_kehubutton, R.drawable.home_kuaidiyuanbutton, R.drawable.home_jiaojiebutton, R.drawable.home_tongjibutton, R.drawable.home_scan_list, R.drawable.home_zhisongbutton, R.drawable.home_danhaolanjiebutton};

    private DragGroupLayout dragGroupLayout;
    private DragGroupAdapter selectedAdapter;
    private DragGroupAdapter unselectedAdapter;
    /**
     * Working list of every item; loadItems removes the selected entries from it, so after loading
     * it holds the same items as unselectedItems.
     */
    private final List<DragItem> allItems = new ArrayList<>();
    /**
     * Backing list of the upper grid and the source of the names saved on exit.
     */
    private final List<DragItem> selectedItems = new ArrayList<>();
    /**
     * Backing list of the lower grid, holding every table item not in the selection.
     */
    private final List<DragItem> unselectedItems = new ArrayList<>();

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarLayout(R.layout.new_white_common_top_bar, R.color.white, R.color.white);
        ImmersionBar.with(SSMAddApplicationActivity1.this).statusBarDarkFont(true).init();
        setLeftAndRightTitle("更多");
        // The right-hand text is the finish button, which bindListeners wires to onBackPressed so
        // the selection gets saved.
        setRightText("完成");
    }

    @Override
    protected void initData() {
        super.initData();
        // Order matters: initViews wraps the two lists filled here in adapters, and bindListeners
        // dereferences those adapters, so it must run after them.
        loadItems();
        initViews();
        bindListeners();
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.ssm_activity_add_application_1);
    }

    private void initViews() {
        dragGroupLayout = findViewById(R.id.drag_group);
        // 15 dp converted to pixels, used for both the horizontal and vertical gaps in both grids.
        int space = DensityUtils.dp2px(this, 15.0F);
        selectedAdapter = new DragGroupAdapter(selectedItems);
        selectedAdapter.setColumnCount(4);
        selectedAdapter.setHorizontalSpacing(space);
        selectedAdapter.setVerticalSpacing(space);
        selectedAdapter.setItemBackground(R.drawable.shape_rect_white);

        unselectedAdapter = new DragGroupAdapter(unselectedItems);
        unselectedAdapter.setColumnCount(4);
        // Only the lower grid gets a 10 dp top margin, which separates it from the upper grid.
        unselectedAdapter.setTopMargin(DensityUtils.dp2px(this, 10.0F));
        unselectedAdapter.setHorizontalSpacing(space);
        unselectedAdapter.setVerticalSpacing(space);
        unselectedAdapter.setItemBackground(R.drawable.shape_rect_white);

        dragGroupLayout.addAdapter(selectedAdapter);
        dragGroupLayout.addAdapter(unselectedAdapter);
    }

    private void loadItems() {
        // With 21 titles and 21 icons this builds 21 items with ids 0 to 20; if the lengths
        // differed, the tail of the longer array would be dropped.
        int size = Math.min(titles.length, icons.length);
        allItems.clear();
        for (int i = 0; i < size; i++) {
            allItems.add(new DragItem(i, titles[i], icons[i]));
        }
        // Reads the name list under the same key saveSelectedList writes; when nothing is stored
        // this yields the null default, and the default selection below applies.
        String ll = PreferenceHelper.getInstance().getString("newaddlist5", null);
        List<String> global = new ArrayList<>();
        try {
            if (!StringUtils.isEmpty(ll)) {
                List<String> nnn = JsonUtils.parseArray(ll, String.class);
                global.addAll(nnn);
                ScanCodeUtils.adjustTitles(global);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // a missing or incomplete saved list falls back to the first 11 titles
        if (global.size() != 11) {
            // Example: a saved list of 10 names, or one that failed to parse, is replaced by
            // titles 0 to 10, from 快超设备 through 派费账单.
            global.clear();
            for (int i = 0; i < 11; i++) {
                global.add(titles[i]);
            }
        }
        selectedItems.clear();
        // Each saved name is looked up by exact equality, keeping the saved order. A name missing
        // from titles is skipped, so the upper grid can hold fewer than 11 items, and a repeated
        // name adds the same item twice.
        for (String item : global) {
            for (DragItem allItem : allItems) {
                if (allItem.name.equals(item)) {
                    selectedItems.add(allItem);
                    break;
                }
            }
        }
        unselectedItems.clear();
        // The selected entries are the very objects taken from allItems, so removeAll strips them
        // and the remainder, in table order, becomes the lower grid.
        allItems.removeAll(selectedItems);
        unselectedItems.addAll(allItems);
    }

    private void bindListeners() {
        // Both grids end up in openFunction, so a tap in either one launches that feature; the two
        // callbacks differ only in which notify method they reach.
        selectedAdapter.setOnItemClickListener(new SelectItemCallback(this));
        unselectedAdapter.setOnItemClickListener(new RemoveItemCallback(this));
        // The finish text goes through onBackPressed, so it saves the selection exactly as the
        // system back action does.
        rightText.setOnClickListener(v -> onBackClick(v));
    }

    /**
     * Called by SelectItemCallback with the tapped position and item; the null return is what that
     * callback hands back to its caller.
     */
    public Unit notifyItemAdded(Integer from, Object extra) {
        onItemAdded(from, extra);
        return null;
    }

    /**
     * Called by RemoveItemCallback, with the same arguments and null return as notifyItemAdded.
     */
    public Unit notifyItemRemoved(Integer from, Object extra) {
        onItemRemoved(from, extra);
        return null;
    }

    private Unit onItemAdded(Integer from, Object extra) {
        // Only the item is read; extra must be a DragItem or the cast throws ClassCastException.
        DragItem dragItem = (DragItem) extra;
        openFunction(dragItem);
        return null;
    }

    private Unit onItemRemoved(Integer from, Object extra) {
        // Handled the same way as onItemAdded: the position is not used and the item's feature is
        // opened.
        DragItem dragItem = (DragItem) extra;
        openFunction(dragItem);
        return null;
    }


    /**
     * Dispatches on the item's display title, so renaming an entry in titles needs the matching
     * case renamed here; a title with no case opens nothing.
     */
    private void openFunction(DragItem dragItem) {
        switch (dragItem.name) {
            case "合作业务员":
                CooperatorHelper.start(activity);
                break;
            case "充值": {
                Intent intent = new Intent(activity, SmsRechargeActivity.class);
                intent.putExtra("sms_or_voice", 0);
                activity.startActivity(intent);
            }
            break;
            case "问题件":
                activity.startActivity(new Intent(activity, SSMProblemExpressActivity.class));
                break;
            case "退件出库":
                activity.startActivity(new Intent(activity, SSMReturnOutWareKotlinActivity.class));
                break;
            case "拍照出库":
                // This feature is gated: checkStoreStatus calls onComplete to open it unless the
                // store status query leads to the status dialog instead.
                checkStoreStatus(new PrivacyCallback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onComplete() {
                        OutWarehouseActivity2.startActivity(activity);
                    }
                });
                break;
            case "寄件列表":
                activity.startActivity(new Intent(activity, SendListActivity.class));
                break;
            case "通知记录":
                InformationRecordActivity.startActivity(activity, 0, 0);
                break;
            case "包裹移库":
                activity.startActivity(new Intent(activity, SSMChangeLocationActivitys.class));
                break;
            case "包裹盘库":
                WillPankuListActivity.startActivity(activity);
                break;
            case "健康打卡":
                activity.startActivity(new Intent(activity, HealthRecordActivity.class));
                break;
            case "扫码取件":
                activity.startActivity(new Intent(activity, ScanCodeOutActivity.class));
                break;
            case "派费账单":
                activity.startActivity(new Intent(activity, AccountActivity.class));
                break;
            case "在线收款":
                activity.startActivity(new Intent(activity, ReceiverMoneyActivity.class));
                break;
            case "寄件下单":
                activity.startActivity(new Intent(activity, SendOrdersActivity.class));
                break;
            case "寄件账单":
                startActivity(new Intent(activity, SendOrderListActivity.class));
                break;
            case "客户投诉":
                activity.startActivity(new Intent(activity, ComplaintsActivity.class));
                break;
            case "取件码":
                activity.startActivity(new Intent(activity, PrintPickCodeActivity.class));
                break;
            case "客户管理":
                activity.startActivity(new Intent(activity, UserListActivitys.class));
                break;
            case "标准化":
            case "身份认证":
                activity.startActivity(new Intent(activity, StoreStandardizationActivity.class));
                break;
            case "快超设备":
                WeChatMiniProgramLauncher.launch(activity);
                break;
            case "业务统计":
                startActivity(new Intent(activity, BusinessStatisticsActivity.class));
                break;
            case "交接记录":
                activity.startActivity(new Intent(activity, HandoverRecordsActivity.class));
                break;
            case "扫描列表":
                startActivity(new Intent(activity, ScanUploadFailedActivity.class));
                break;
            case "驿站直送":
                activity.startActivity(new Intent(activity, ScanAndProcessActivity.class));
                break;
            case "单号拦截":
                startActivity(new Intent(activity, OrderInterceptActivity.class));
                break;
            case "运费查询":
                activity.startActivity(new Intent(activity, QueryFreightActivity.class));
                break;
        }

    }

    /**
     * Defaults to the not-checked tip with the go-to button. Status 0 swaps in the checking tip
     * with an OK button, and status 1 the failure tip with a re-cooperation button. Any other
     * value, such as -1 when there is no latest record, keeps the defaults.
     */
    private void showStatusDialog(int status) {
        MaterialDialog dialog = new MaterialDialog(activity);
        dialog.setTitle(null);
        String message = activity.getString(R.string.store_not_check_tip);
        String btStr = activity.getString(R.string.bt_goto);
        switch (status) {
            case 0:
                message = activity.getString(R.string.store_checking_tip);
                btStr = activity.getString(R.string.store_button_ok);
                break;
            case 1:
                message = activity.getString(R.string.store_check_fail_tip);
                btStr = activity.getString(R.string.store_standardization_recooperation);
                break;
        }
        dialog.setMessage(message);
        // btStr is reassigned in the switch, so it is not effectively final; the lambda needs this
        // final copy.
        String finalBtStr = btStr;
        dialog.setPositiveButton(finalBtStr, v -> onStatusDialogClick(status, dialog, v));
        dialog.show();
    }


    private void checkStoreStatus(PrivacyCallback callback) {
        // False and error responses still call onComplete after the base handling, so the feature
        // opens even when the status is unknown.
        AgentRequests.queryStatusTypes(new ApiCallback<QueryTypeReq, QueryTypeRes>(activity) {
            @Override
            public void onFalseMsg(QueryTypeReq tQueryTypeReq, QueryTypeRes tQueryTypeRes) {
                super.onFalseMsg(tQueryTypeReq, tQueryTypeRes);
                if (callback != null) {
                    callback.onComplete();
                }
            }

            @Override
            public void onErrorMsg(QueryTypeReq tQueryTypeReq) {
                super.onErrorMsg(tQueryTypeReq);
                if (callback != null) {
                    callback.onComplete();
                }
            }

            @Override
            public void onTrueMsg(QueryTypeReq tQueryTypeReq, QueryTypeRes tQueryTypeRes) {
                QueryTypeRes.Response body = tQueryTypeRes.getBody();
                // A missing body shows a toast and still lets the feature open.
                if (body == null) {
                    ToastUtils.showToast("暂无数据");
                    if (callback != null) {
                        callback.onComplete();
                    }
                    return;
                }
                QueryTypeRes.Response.DataBean data = body.getData();
                // A currentNormType of -1 shows the status dialog and never calls onComplete, so
                // the feature stays closed. For example, a latest record with status 1 shows the
                // failure tip, and its button opens StoreStandardizationActivity.
                if (data.getCurrentNormType() == -1) {
                    if (data.getLatest() == null) {
                        showStatusDialog(-1);
                    } else {
                        showStatusDialog(data.getLatest().getStatus());
                    }
                } else {
                    if (callback != null) {
                        callback.onComplete();
                    }
                }
            }
        }, false);
    }

    private void onStatusDialogClick(int status, MaterialDialog dialog, View view) {
        // Status 0 only closes the dialog; every other status opens the standardization screen
        // first and then closes the dialog.
        if (status != 0) {
            StoreStandardizationActivity.startActivity(activity);
        }
        dialog.dismiss();
    }

    private void onBackClick(View v) {
        onBackPressed();
    }


    /**
     * Writes the names in selectedItems, in their current order, under the key loadItems reads; on
     * the next load, a list whose length is not 11 is discarded in favour of the defaults.
     */
    private void saveSelectedList() {
        List<String> save = new ArrayList<>();
        for (DragItem item : selectedItems) {
            save.add(item.name);
        }
        PreferenceHelper.getInstance().putList("newaddlist5", save);
    }

    @Override
    public void onBackPressed() {
        // Saving comes before super.onBackPressed so the list is written before the screen
        // finishes.
        saveSelectedList();
        super.onBackPressed();
    }

}
