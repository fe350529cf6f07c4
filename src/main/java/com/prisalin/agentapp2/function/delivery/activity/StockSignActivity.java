/*
 * Drives the sign screen. initData reads the launch extras, wires the search field, filter tabs,
 * list and buttons, and runs a first query when a code came in. refreshData turns the typed text
 * and the chosen tab into pick-code, phone and waybill filters and hands them to
 * StockSignListView3, which loads the rows and reports the selection back through
 * OnSelectionListener. signSelected builds one sign item per selected row, sends them all in one
 * SignNetManager call and, on a true result, removes those items from the list. initData looks up
 * views in the layout that init sets, so init must have run first.
 */
package com.prisalin.agentapp2.function.delivery.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.function.delivery.adapter.StockSignListView3;
import com.prisalin.agentapp2.function.ex_warehouse.net.SignScanReq;
import com.prisalin.agentapp2.function.ex_warehouse.net.SignScanRes;
import com.prisalin.agentapp2.function.ex_warehouse.net.manager.SignNetManager;
import com.prisalin.agentapp2.stock.bean.OrderDetailInfoExp;
import com.prisalin.agentapp2.stock.common.widget.StockSignSxtjView;
import com.prisalin.agentapp2.stock.stock.widget.StockTagCriteria;
import com.prisalin.modulemarketbase.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 签收: finds parcels in stock by phone, pick code or waybill number and signs the chosen ones.
 * Opened empty from the stock tab and the home search field, with a scanned code
 * (startActivity(context, 1, code)) from the home and send-centre scanners, and from the
 * out-warehouse screen with the signed and returned parcels shown too.
 */
public class StockSignActivity extends BaseActivity {

    /**
     * The extra keys are shared by the startActivity builders and initData. A key renamed in one
     * place but not the other makes the read fall back to its default.
     */
    private static final String EXTRA_FROM_OUTBOUND = "fromOutbound";
    private static final String EXTRA_MODE = "mode";
    private static final String EXTRA_CODE = "code";

    /** Read by StockSignListView3 for each query. */
    public boolean showLtl;
    /**
     * Starts true and is never changed in this class.
     */
    public boolean onlineQuery = true;
    /**
     * getSelectIndex gives the field the query uses: 0 all, 1 phone, 2 pick code, 3 waybill, as
     * mapped in refreshData.
     */
    public StockSignSxtjView sxtjView;

    private EditText searchEdit;
    private StockSignListView3 listView;
    private TextView selectAllText;
    private TextView signText;
    private boolean fromOutbound;
    /**
     * 0 unless launched with a scanned code; it is passed through to every query.
     */
    private int mode;
    /**
     * Mirrors the last state the list reported, so a select-all tap toggles from the list's real
     * state.
     */
    private boolean allSelected;

    public static void startActivity(Context context) {
        // An ordinary open, with fromOutbound false.
        startActivity(context, false);
    }

    public static void startActivity(Context context, boolean fromOutbound) {
        Intent intent = new Intent(context, StockSignActivity.class);
        intent.putExtra(EXTRA_FROM_OUTBOUND, fromOutbound);
        context.startActivity(intent);
    }

    /** mode 1: code is a scanned code, looked up in every field. */
    public static void startActivity(Context context, int mode, String code) {
        // This builder leaves EXTRA_FROM_OUTBOUND unset, so a launch through it reads false there.
        Intent intent = new Intent(context, StockSignActivity.class);
        intent.putExtra(EXTRA_MODE, mode);
        intent.putExtra(EXTRA_CODE, code);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        super.init();
        // Setting the layout here lets the findViewById calls in initData find their views.
        setContentView(R.layout.activity_stock_sign);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarLayout(R.layout.common_top_bar, R.color.white, R.color.white);
        setLeftBack(getString(R.string.delivery_stock_sign_title));
    }

    @Override
    protected void initData() {
        super.initData();
        fromOutbound = getIntent().getBooleanExtra(EXTRA_FROM_OUTBOUND, false);
        // Set before configure and before any query, so the list sees it from the first load.
        showLtl = fromOutbound;
        mode = getIntent().getIntExtra(EXTRA_MODE, 0);
        searchEdit = findViewById(R.id.et_stock_sign_search);
        sxtjView = findViewById(R.id.stock_sign_sxtj);
        listView = findViewById(R.id.stock_sign_list);
        selectAllText = findViewById(R.id.tv_stock_sign_all);
        signText = findViewById(R.id.tv_stock_sign);

        // Configured once, with the outbound flag and a new StockTagCriteria, before any reload.
        listView.configure(fromOutbound, new StockTagCriteria());
        listView.setOnSelectionListener(new StockSignListView3.OnSelectionListener() {
            @Override
            public void onSelectionChanged(List<OrderDetailInfoExp> selectedList, boolean all) {
                allSelected = all;
                selectAllText.setSelected(all);
                // The button label is formatted with the selected count, so it always matches the
                // list.
                signText.setText(getString(R.string.delivery_stock_sign_button, selectedList.size()));
            }

            // The total is not used on this screen.
            @Override
            public void onTotalChanged(int total) {
            }
        });
        // A tab picks the field the typed text is looked up in; the count arrives with the list.
        sxtjView.setEvent((index, handler) -> {
            sxtjView.updateSelection(index, -1);
            refreshData(1);
        });
        findViewById(R.id.tv_stock_sign_search).setOnClickListener(v -> refreshData(1));
        // Passes the opposite of the last reported state: a tap clears everything when all rows
        // are selected, and selects all otherwise.
        selectAllText.setOnClickListener(v -> listView.selectAll(!allSelected));
        signText.setOnClickListener(v -> signSelected());

        String code = getIntent().getStringExtra(EXTRA_CODE);
        // Only a non-empty code triggers a search. Selecting tab 0 makes the code match in every
        // field.
        if (!StringUtils.isEmpty(code)) {
            searchEdit.setText(code);
            sxtjView.updateSelection(0, -1);
            refreshData(1);
        }
    }

    /**
     * Queries page 1 with the typed text in the field of the chosen tab (all fields for 全部).
     * from: 1 a search or tab change, 2 a pull to refresh.
     */
    public void refreshData(int from) {
        // Trimmed, so a text of spaces only counts as empty.
        String text = searchEdit.getText().toString().trim();
        if (StringUtils.isEmpty(text)) {
            listView.finishRefresh();
            // An empty search from a pull to refresh (from 2) only stops the spinner; a tap or a
            // tab change (from 1) also shows a toast.
            if (from == 1) {
                ToastUtils.showToast(R.string.delivery_stock_sign_empty);
            }
            return;
        }
        int index = sxtjView.getSelectIndex();
        // Tab 0 puts the text into all three fields. For example, tab 1 with the text 1234 gives
        // phone "1234" and leaves pickCode and shipId as empty strings.
        String pickCode = index == 0 || index == 2 ? text : "";
        String phone = index == 0 || index == 1 ? text : "";
        String shipId = index == 0 || index == 3 ? text : "";
        // The raw text and mode go along with the split fields.
        listView.setQueryAndReload(text, pickCode, phone, shipId, mode);
    }

    private void signSelected() {
        List<OrderDetailInfoExp> selected = listView.getSelectList();
        // With nothing selected, a toast is shown and no request is sent.
        if (selected.isEmpty()) {
            ToastUtils.showToast(R.string.delivery_stock_sign_none);
            return;
        }
        // Kept final so the callback removes exactly the items that were sent.
        final List<SignScanReq.Request.ItemsBean> items = new ArrayList<>();
        for (OrderDetailInfoExp ship : selected) {
            SignScanReq.Request.ItemsBean item = new SignScanReq.Request.ItemsBean();
            item.setCompany(ship.company);
            item.setShipId(ship.shipId);
            item.setPickCode(ship.pickCode);
            item.setRecePhone(ship.recePhone);
            items.add(item);
        }
        SignNetManager.signScanRequest(new ResponseCallback2<SignScanReq, SignScanRes>(this) {
            @Override
            public void onTrueMsg(SignScanReq request, SignScanRes response) {
                SignScanRes.Response body = response.getBody();
                // A null body shows a generic error toast and leaves the list unchanged.
                if (body == null) {
                    ToastUtils.showToast("接口异常");
                    return;
                }
                if (body.isResult()) {
                    // Rows are removed only on a true result. A false result keeps them and shows
                    // the server message, or a fallback text when that message is empty.
                    listView.removeSignedItems(items);
                    ToastUtils.showToast(R.string.stock_just_sign_success);
                } else {
                    ToastUtils.showToast(StringUtils.isEmpty(body.getMessage()) ? "签收失败" : body.getMessage());
                }
            }
        }, items);
    }
}
