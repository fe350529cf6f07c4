/*
 * A dialog that lists shipments with their failure reasons, each with up to two labels, and asks
 * the user to confirm or cancel. The caller creates it with newInstance and then passes the
 * shipments, optional text and callback through chained setters. This must happen before the view
 * exists, because onViewCreated binds views, wires the buttons and calls updateList once.
 * updateList turns each shipment into a ShipFailItem in the shared items list that the adapter
 * renders. Either button dismisses the dialog and then notifies the ConfirmListener, if one is
 * set.
 */
package com.prisalin.agentapp2.stock.stock.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisalin.agentapp2.R;
import kotlin.Unit;
import com.prisalin.agentapp2.function.ex_warehouse.net.SignScanReq;
import io.reactivex.rxjava3.core.Observable;
import com.prisalin.agentapp2.BaseLoadMoreAdapter;
import com.prisalin.agentapp2.ThrowingConsumer;
import com.prisalin.agentapp2.stock.common.recycler.RecyclerViewNoBugLinearLayoutManager;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.BaseViewHolder;
import com.prisalin.agentapp2.ViewObservables;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.modulemarketbase.widget.addressmvp.BaseDialogFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class UnsupportedConfirmDialog extends BaseDialogFragment {

    public static boolean shown;
    private TextView closeView;
    private TextView okView;
    private RecyclerView recyclerView;
    private TextView titleView;

    private RecyclerViewNoBugLinearLayoutManager layoutManager;
    private UnsupportedConfirmAdapter adapter;
    private List<SignScanReq.Request.ItemsBean> ships;
    private String confirmText;

    /**
     * Given to the adapter in findViewById; updateList clears and refills this same instance
     * instead of replacing it, so the adapter sees the new rows.
     */
    private final List<ShipFailItem> items = new ArrayList<>();
    private TextView contentView;

    private void updateList() {
        // With no shipments, the list stays empty and the content text keeps its layout value.
        if (ships == null) {
            return;
        }
        if (ships.isEmpty()) return;
        items.clear();
        for (int i = 0; i < ships.size(); i++) {
            String failMessage = ships.get(i).getFailMessage();
            if (StringUtils.isEmpty(failMessage)) {
                // A message that StringUtils.isEmpty reports as empty gets a default label, so
                // each item built here carries a message.
                failMessage = "延迟通知";
            }
            items.add(new ShipFailItem(ships.get(i).getShipId(), failMessage));
        }
        // A custom confirmText wins; otherwise the formatted title shows the item count, e.g. 3
        // for three shipments.
        if (!StringUtils.isEmpty(confirmText)) {
            contentView.setText(confirmText);
        } else {
            contentView.setText(StringUtils.getString(R.string.sign_unsupported_title2, items.size()));
        }
        adapter.notifyDataSetChanged();

        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        // Six or more rows get a fixed 150dp list that scrolls; fewer rows wrap their content, so
        // 4 rows show without scrolling.
        if (items.size() >= 6) {
            layoutParams.height = ToastUtils.dp2px(150);
        } else {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        recyclerView.setLayoutParams(layoutParams);
    }

    private void findViewById() {
        this.titleView = (TextView) findViewById(R.id.tv_title);
        this.contentView = (TextView) findViewById(R.id.tv_content);
        this.recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        this.closeView = (TextView) findViewById(R.id.tv_close);
        this.okView = (TextView) findViewById(R.id.tv_ok);

        this.layoutManager = new RecyclerViewNoBugLinearLayoutManager(mContext);
        // The adapter works on the items list itself, which is why updateList changes it in place.
        this.adapter = new UnsupportedConfirmAdapter(items);

        this.recyclerView.setLayoutManager(layoutManager);
        this.recyclerView.setAdapter(adapter);
    }

    /**
     * 获取页面的实例对象
     */
    public static UnsupportedConfirmDialog newInstance() {
        return newInstance(null);
    }

    /**
     * 获取页面的实例对象
     */
    public static UnsupportedConfirmDialog newInstance(Bundle bundle) {
        UnsupportedConfirmDialog fragment = new UnsupportedConfirmDialog();
        Bundle args = new Bundle();
        if (bundle != null) {
            args.putAll(bundle);
        }
        fragment.setArguments(args);
        return fragment;
    }

    private void setListener() {
        // throttleFirst passes the first tap and drops further taps for 500 ms, so a quick double
        // tap fires the callback only once.
        Observable<Unit> clickEvents1 = ViewObservables.viewClicks(this.closeView).throttleFirst(500, TimeUnit.MILLISECONDS);
        clickEvents1.subscribe(new ThrowingConsumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {

                // Dismisses before notifying; with no listener the tap only closes the dialog.
                dismissAllowingStateLoss();
                if (listener != null) {
                    listener.onCancel();
                }

            }
        });
        Observable<Unit> clickEvents2 = ViewObservables.viewClicks(this.okView).throttleFirst(500, TimeUnit.MILLISECONDS);
        clickEvents2.subscribe(new ThrowingConsumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                dismissAllowingStateLoss();
                if (listener != null) {
                    listener.onConfirm();
                }

            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_unsupported_list2, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViewById();
        setListener();
        updateList();
    }

    public interface ConfirmListener {

        void onConfirm();

        void onCancel();
    }

    private ConfirmListener listener;

    /**
     * The setters store values and return this for chaining; call them before the dialog is shown,
     * because the view is filled once.
     */
    public UnsupportedConfirmDialog setCallback(ConfirmListener listener) {
        this.listener = listener;
        return this;
    }

    public UnsupportedConfirmDialog setShips(List<SignScanReq.Request.ItemsBean> ships) {
        this.ships = ships;
        return this;
    }

    public UnsupportedConfirmDialog setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    private class UnsupportedConfirmAdapter extends BaseLoadMoreAdapter<ShipFailItem> {
        public UnsupportedConfirmAdapter(List<ShipFailItem> data) {
            super(R.layout.adapter_stock_unsupported_list2, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ShipFailItem item) {
            helper.setText2(R.id.tv_ship_id, item.shipId);
            TextView type1View = ((TextView) helper.findView(R.id.tv_type0));
            TextView type2View = ((TextView) helper.findView(R.id.tv_type1));

            if (StringUtils.isEmpty(item.failMessage)) {
                type1View.setVisibility(View.VISIBLE);
                type1View.setText("未开启物流上传");
                type1View.setTextColor(0xFF252525);
                type2View.setVisibility(View.GONE);
            } else {
                // Splits on ASCII ';' if present, otherwise on the full-width '；'; a message with
                // neither gives one part. Example: "到付;超重" gives "到付" in red and "超重" in dark
                // text.
                String[] types = (item.failMessage.contains(";")
                        ? item.failMessage.split(";")
                        : item.failMessage.split("；"));
                if (types.length == 1) {
                    type1View.setVisibility(View.VISIBLE);
                    type1View.setText(types[0]);

                    // Parts that contain "代收" or "到付" are drawn red (0xFFFB0101), others dark
                    // (0xFF252525).
                    if (types[0].contains("代收") || types[0].contains("到付")) {
                        type1View.setTextColor(0xFFFB0101);
                    } else {
                        type1View.setTextColor(0xFF252525);
                    }

                    type2View.setVisibility(View.GONE);
                } else if (types.length >= 2) {
                    type1View.setVisibility(View.VISIBLE);
                    type1View.setText(types[0]);
                    if (types[0].contains("代收") || types[0].contains("到付")) {
                        type1View.setTextColor(0xFFFB0101);
                    } else {
                        type1View.setTextColor(0xFF252525);
                    }

                    type2View.setVisibility(View.VISIBLE);
                    type2View.setText(types[1]);
                    if (types[1].contains("代收") || types[1].contains("到付")) {
                        type2View.setTextColor(0xFFFB0101);
                    } else {
                        type2View.setTextColor(0xFF252525);
                    }
                }
            }
        }
    }

    /**
     * Row model for the adapter: a shipment id plus its raw failure message, which convert splits
     * into labels.
     */
    static class ShipFailItem {
        public String shipId;

        public ShipFailItem() {
        }

        public ShipFailItem(String shipId, String failMessage) {
            this.shipId = shipId;
            this.failMessage = failMessage;
        }

        public String failMessage;
    }
}
