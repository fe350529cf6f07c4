/*
 * Lists shipments waiting for a delayed notification and lets the user send their notifications
 * immediately. init requests the list, and on arrival every ship is pre-selected and an adapter is
 * created whose choice callback adjusts selectedCount. The select-all tab and the per-item choices
 * both end in updateSelection, which derives the tab label, the tab's selected state and the send
 * button's enabled state from selectedCount. Sending collects the chosen ships into selectedShips
 * and their IDs into the request. The push callback then removes exactly those ships from ships
 * and recounts the selection.
 */
package com.prisalin.agentapp2.function.main.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.in_warehouse.net.CheckSpecialShipReq;
import com.prisalin.agentapp2.function.in_warehouse.net.manager.ToPieceNetNewManager;
import com.prisalin.agentapp2.function.smsRecharge.bean.WaitSendDeliverRes;
import com.prisalin.agentapp2.SignShipAdapter;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.ClickUtil;
import com.prisalin.agentapp2.ColorUtils;
import com.prisalin.agentapp2.stock.bean.SignScanResponseBean;
import com.prisalin.agentapp2.stock.common.recycler.ColorDividerItemDecoration;
import com.prisalin.agentapp2.stock.common.widget.TabItemView;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.modulemarketbase.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class WaitSendDeliverActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView recyclerView;
    private LinearLayout emptyLayout;
    private TabItemView selectAllTab;
    private TextView sendButton;
    /**
     * Must equal the number of ships whose choice is true; it is kept up to date incrementally
     * and recounted only after sending.
     */
    private int selectedCount;
    /**
     * ships is the list the adapter displays; selectedShips holds the ships included in the latest
     * push, so the push callback removes the ships that were actually sent.
     */
    List<SignScanResponseBean.ShipsBean> ships, selectedShips;
    SignShipAdapter adapter;
    /**
     * A null body leaves the screen in its initial state; otherwise the returned ships replace the
     * list and, if there are any, all of them start out chosen.
     */
    ResponseCallback2<CheckSpecialShipReq, WaitSendDeliverRes> loadCallback = new ResponseCallback2<CheckSpecialShipReq, WaitSendDeliverRes>() {
        @Override
        public void onTrueMsg(CheckSpecialShipReq requestBean, WaitSendDeliverRes responseBean) {
            WaitSendDeliverRes.Response body = responseBean.getBody();
            if (null == body) {
                ToastUtils.showToast("暂无数据");
                return;
            }
            ships = body.getData();
            // For an empty list, adapter setup is skipped, so adapter stays null and only the
            // title count is updated below.
            if (ships.size() != 0) {
                for (SignScanResponseBean.ShipsBean ship : ships) {
                    ship.choice = true;
                }
                // For example, with 7 ships all seven are chosen, selectedCount is 7, and the tab
                // label shows 7 in the selected state.
                selectedCount = ships.size();
                selectAllTab.setText(String.format("全选(%s)", selectedCount));
                selectAllTab.setSelected(true);
                emptyLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                adapter = new SignShipAdapter(activity, ships, recyclerView);
                recyclerView.setAdapter(adapter);
                // The divider decoration is added each time this callback runs; init is the only
                // place this callback is passed to a request.
                recyclerView.setLayoutManager(new LinearLayoutManager(activity));
                int margin = getResources().getDimensionPixelSize(R.dimen.dimen_5);
                recyclerView.addItemDecoration(new ColorDividerItemDecoration(1, ColorUtils.getColor(R.color.transparent), margin));
                adapter.setListener(new SignShipAdapter.ItemActionListener() {
                    @Override
                    public void onChoiceChanged(int position) {
                        // The new value of choice sets the direction, adding one when true and
                        // removing one when false; this depends on the flag already being updated
                        // when the callback fires.
                        if (ships.get(position).choice) {
                            selectedCount++;
                        } else {
                            selectedCount--;
                        }

                        updateSelection();
                    }

                    @Override
                    public void onOutClick(int position) {

                    }

                    @Override
                    public void onPhotoOutClick(int position) {

                    }
                });
            }
            setLeftBack(String.format("待通知(%s)", ships.size()));
        }
    };

    /**
     * With a count of zero, the send button is dimmed and disabled and ships is not read.
     * Otherwise the button is enabled, and the tab is selected only when every ship is chosen; for
     * example, 3 of 5 shows 3 unselected, while 5 of 5 shows 5 selected.
     */
    private void updateSelection() {
        if (selectedCount == 0) {
            selectAllTab.setText("全选(0)");
            selectAllTab.setSelected(false);
            sendButton.setAlpha(0.5f);
            sendButton.setEnabled(false);
        } else {
            sendButton.setAlpha(1f);
            sendButton.setEnabled(true);
            selectAllTab.setText(String.format("全选(%s)", selectedCount));
            if (selectedCount == ships.size()) {
                selectAllTab.setSelected(true);
            } else {
                selectAllTab.setSelected(false);
            }
        }
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setImmersiveActionBar(R.layout.common_top_bar);
        setLeftBack("待通知(0)");
    }

    @Override
    protected void initData() {
        super.initData();
        recyclerView = findViewById(R.id.recycle_view);
        sendButton = findViewById(R.id.send_sms);
        sendButton.setOnClickListener(this);
        emptyLayout = findViewById(R.id.ll_inwarehouse_list_empty);
        selectAllTab = findViewById(R.id.tab_inwarehouse_list_select_all);
        selectAllTab.setOnClickListener(this);
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_deliver_send_wait);
        ToPieceNetNewManager.delayNociteList(loadCallback);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tab_inwarehouse_list_select_all) {
            // Ignored until a list has loaded, because there is nothing to select yet.
            if (null == ships) {
                return;
            }
            // The tab's selected flag is flipped first and then copied to every ship, so
            // select-all and clear-all share one path.
            selectAllTab.setSelected(!selectAllTab.isSelected());
            for (SignScanResponseBean.ShipsBean ship : ships) {
                ship.choice = selectAllTab.isSelected();
            }

            // adapter is null when the loaded list was empty.
            if (null != adapter) {
                adapter.notifyDataSetChanged();
            }

            if (selectAllTab.isSelected()) {
                selectedCount = ships.size();
            } else {
                selectedCount = 0;
            }

            updateSelection();
        } else if (id == R.id.send_sms) {
            // The button is disabled at zero by updateSelection; this check also covers taps
            // before any list has loaded.
            if (selectedCount == 0) {
                ToastUtils.showToast("请选择订单");
                return;
            }

            if (ClickUtil.isFastClick(2000)) return;
            List<CheckSpecialShipReq.Bean> beans = new ArrayList<>();
            // A new list is built on every send, before the request goes out, so that the callback
            // removes the ships that were part of this request.
            selectedShips = new ArrayList<>();
            for (SignScanResponseBean.ShipsBean ship : ships) {
                if (ship.choice) {
                    CheckSpecialShipReq.Bean bean = new CheckSpecialShipReq.Bean();
                    bean.setShipId(ship.shipId);
                    selectedShips.add(ship);
                    beans.add(bean);
                }
            }
            ToPieceNetNewManager.pushDelayMsgImmediate(beans, pushCallback);
        }
    }

    /**
     * Handles the push response; a null body leaves every item in place and selectedCount
     * untouched.
     */
    ResponseCallback2<CheckSpecialShipReq, WaitSendDeliverRes> pushCallback = new ResponseCallback2<CheckSpecialShipReq, WaitSendDeliverRes>(this) {
        @Override
        public void onTrueMsg(CheckSpecialShipReq requestBean, WaitSendDeliverRes responseBean) {
            WaitSendDeliverRes.Response body = responseBean.getBody();
            if (null == body) {
                ToastUtils.showToast("暂无数据");
                return;
            }

            // Every sent item is removed; items chosen while the request was pending remain, so
            // the count is recounted from the remaining items.
            ships.removeAll(selectedShips);
            // When the last item is removed, the empty layout replaces the list instead of
            // notifying the adapter.
            if (ships.size() == 0) {
                emptyLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else {
                adapter.notifyDataSetChanged();
            }

            setLeftBack(String.format("待通知(%s)", ships.size()));
            ToastUtils.showToast("通知成功");
            selectedCount = 0;
            for (SignScanResponseBean.ShipsBean ship : ships) {
                if (ship.choice) {
                    selectedCount++;
                }
            }
            // Running updateSelection after the recount disables the send button whenever no
            // chosen item remains, for example when every remaining item was left unchosen.
            updateSelection();
        }
    };
}
