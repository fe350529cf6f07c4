/*
 * Shows a list of shelf numbers that can be searched, selected, deleted and printed as labels.
 * initData looks up the views, wires the adapter and listeners, then asks the presenter to load.
 * The presenter answers through showShelves or showState. Selection lives in each
 * ShelfSelectBean's selected flag; updateSelectionState recomputes the select-all tab, its counter
 * and the button dimming from those flags. Deletion goes through a confirm dialog to
 * presenter.removeItems, and onDeleteSuccess reloads the list. Printing sends one shelf per call
 * through the PrinterManager2 singleton and reschedules itself until the list is empty; pending
 * timers are held in that singleton and cleared in onDestroy.
 */
package com.prisalin.agentapp2.function.pickcode.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.modulemarketcommon.widget.StateFrameLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.SpacingItemDecoration;
import com.prisalin.agentapp2.ShelfNumberEditPresenter;
import com.prisalin.agentapp2.CompanyPresenter;
import com.prisalin.agentapp2.ShelfNumberEditView;
import com.prisalin.agentapp2.PrintSettingHelper;
import com.prisalin.agentapp2.function.main.bean.ScreenSize;
import com.prisalin.agentapp2.function.pickcode.bean.ShelfSelectBean;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.prisalin.agentapp2.ToastUtils;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Consumer;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import com.prisalin.agentapp2.stock.common.widget.TabItemView;
import com.prisalin.agentapp2.PrinterManager2;
import com.prisalin.agentapp2.PrinterSettingsDialog;
import com.prisalin.agentapp2.StringUtils;
import io.reactivex.rxjava3.disposables.Disposable;
import com.prisalin.agentapp2.PrintCountDialog;
import com.prisalin.agentapp2.ShelfSelectAdapter;
import com.prisalin.modulemarketbase.mvp.BaseMvpActivity;
import com.prisalin.modulemarketbase.widget.MaterialDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Implements the presenter's view callbacks so list results, states and delete results come back
 * to this screen, and acts as listener for the state layout and the printer settings dialog.
 */
public class ShelfNumberManageActivity extends BaseMvpActivity<ShelfNumberEditPresenter,ShelfNumberEditView,CompanyPresenter> implements ShelfNumberEditView, StateFrameLayout.OnReloadListener,
        PrinterSettingsDialog.Listener {

    /**
     * Pull-to-refresh always reloads the full, unfiltered list (null filter), whatever is typed in
     * the search box.
     */
    OnRefreshListener refreshListener = new OnRefreshListener() {

        @Override
        public void onRefresh(RefreshLayout layout) {
            if (presenter != null) {
                presenter.loadList(null);
            }

            // The refresh animation is ended right after the load is requested, not when results
            // arrive.
            refreshLayout.finishRefresh();
        }
    };
    private TextView totalNumText;
    private StateFrameLayout stateLayout;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private EditText searchEdit;
    AppCompatTextView searchButton;
    private ShelfSelectAdapter adapter;
    private TabItemView allTab;
    private TextView deleteButton;
    private TextView printButton;

    @Override
    public ShelfNumberEditView getView() {
        return this;
    }

    @Override
    public ShelfNumberEditPresenter getModel() {
        return new ShelfNumberEditPresenter(this);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setImmersiveActionBar(R.layout.common_top_bar);
        setLeftAndRightTitle(getResources().getString(R.string.pickcode_shelf_number_manage_title));

        // This right-hand title text gets an icon on its left; its click handler, set in initData,
        // opens the printer settings dialog.
        setRightText("新增");
        rightText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.huojia_xinzengicon), null,
                null, null);
        // 5 dp is converted to pixels for the current screen density.
        rightText.setCompoundDrawablePadding(ScreenSize.dp2px(getApplicationContext(), 5.0f));
    }

    @Override
    protected void initData() {
        super.initData();
        totalNumText = (TextView) findViewById(R.id.tv_shelf_number_manage_total_num);

        // The total shows 0 until the first result arrives.
        totalNumText.setText(
                String.format(getString(R.string.shelf_number_manage_total_num_str), Integer.valueOf(0)));

        stateLayout = (StateFrameLayout) findViewById(R.id.sf_shelf_number_manage_records);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshlayout_shelf_number_manage_records);
        recyclerView = (RecyclerView) findViewById(R.id.rv_shelf_number_manage_records);

        searchEdit = (EditText) findViewById(R.id.et_edit);
        searchButton = (AppCompatTextView) findViewById(R.id.tv_search);
        allTab = (TabItemView) findViewById(R.id.tab_all);
        stateLayout.setOnReloadListener(this);
        deleteButton = (TextView) findViewById(R.id.tv_delete);
        printButton = (TextView) findViewById(R.id.tv_print);
        refreshLayout.setOnRefreshListener(refreshListener);

        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        adapter = new ShelfSelectAdapter(this);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new SpacingItemDecoration(10));
        recyclerView.setAdapter(adapter);

        // Row-level delete and print act on that single shelf name and ignore the current
        // selection.
        adapter.setListener(new ShelfSelectAdapter.ShelfSelectListener() {
            @Override
            public void onDeleteClick(ShelfSelectBean shelfSelectBean) {
                List<String> numbers = new ArrayList<>();
                numbers.add(shelfSelectBean.getShelfName());
                showDeleteConfirm(numbers);
            }

            @Override
            public void onSelectionChanged() {
                updateSelectionState();
            }

            @Override
            public void onPrintClick(final ShelfSelectBean shelfSelectBean) {

                // The chosen count is passed through as printCount for this one shelf.
                PrintCountDialog.show(activity, new PrintCountDialog.Listener() {

                    @Override
                    public void onPrintCountSelected(int count) {
                        // 打印几联
                        List<String> shelfNumbers = new ArrayList<>();

                        // A fresh ArrayList is needed because printShelfLabels removes entries
                        // from the list it is given.
                        shelfNumbers.add(shelfSelectBean.getShelfName());
                        printShelfLabels(count, shelfNumbers);
                    }
                });
            }
        });
        allTab.setOnClickListener(v -> onSelectAllClick(v));
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty box reloads the full list at once, so clearing the text restores all
                // shelves without pressing search. Non-empty text does not search; it is only
                // uppercased.
                if (s.length() == 0) {
                    presenter.loadList(null);
                } else {
                    // 转为大写后重新设置文本,期间移除监听避免递归
                    searchEdit.removeTextChangedListener(this);
                    searchEdit.setText(s.toString().toUpperCase());
                    // setText moves the cursor, so it is put back at the end of the text.
                    searchEdit.setSelection(s.toString().length());
                    searchEdit.addTextChangedListener(this);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The keyboard's search action is routed through the search button so both paths run the
        // same handler.
        searchEdit.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));
        searchButton.setOnClickListener(v -> onSearchClick(v));//查询
        rightText.setOnClickListener(v -> onPrintSettingClick(v));
        deleteButton.setOnClickListener(v -> onDeleteClick(v));
        printButton.setOnClickListener(v -> onPrintClick(v));
        // 加载列表
        presenter.loadList(null);

        // Both buttons start dimmed because nothing is selected yet; updateSelectionState raises
        // them to full opacity once a row is selected.
        deleteButton.setAlpha(0.5f);
        printButton.setAlpha(0.5f);
    }

    /**
     * Every call resets the total to 0, whatever the state. State 3 also drops the adapter's rows,
     * the same state showShelves uses for an empty result.
     */
    @Override
    public void showState(int state) {
        stateLayout.setState(state);
        if (state == 3) {
            adapter.clearItems();
        }
        totalNumText.setText(String.format(getString(R.string.shelf_number_manage_total_num_str), Integer.valueOf(0)));
    }

    /**
     * Every result is turned into new, unselected beans, so any earlier selection is lost on
     * reload. The total comes from the adapter's item count after setItems.
     */
    @Override
    public void showShelves(List<String> shelves) {
        stateLayout.setState(2);
        List<ShelfSelectBean> list = toShelfBeans(shelves);
        adapter.setItems(list);
        adapter.notifyDataSetChanged();

        totalNumText.setText(
                String.format(getString(R.string.shelf_number_manage_total_num_str), Integer.valueOf(adapter.getItemCount())));
        // An empty result shows state 3 instead of state 2.
        if (adapter.getItemCount() == 0) {
            adapter.clearItems();
            stateLayout.setState(3);
        }
    }

    /**
     * initData finds its views with findViewById, which needs this layout to be set first.
     */
    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_shelf_number_manage);
    }

    @Override
    public void reload() {
    }

    /**
     * Only request code 2 with RESULT_OK reloads the list; other results are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                // 加载列表
                if (presenter != null) {
                    presenter.loadList(null);
                }
            }
        }
    }

    /**
     * Clearing the printer disposables cancels any pending five-second print timer, so it cannot
     * call printShelfLabels after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        PrinterManager2.getInstance().clearDisposables();
        super.onDestroy();
    }

    @Override
    public CompanyPresenter createPresenter() {
        return new CompanyPresenter();
    }

    /**
     * Either branch leads to one unfiltered load.
     */
    @Override
    public void onSearchCleared() {
        if (presenter != null && searchEdit != null) {
            if (searchEdit.getText() == null || searchEdit.getText().length() == 0) {
                // 加载列表
                presenter.loadList(null);
            } else {
                // Setting empty text fires the TextWatcher, whose empty-text branch does the
                // reload.
                searchEdit.setText("");
            }
        }
    }

    /**
     * The list is reloaded with a null filter, so any search text in use is not applied to the new
     * list.
     */
    @Override
    public void onDeleteSuccess(List<String> shelfNumberList) {
        if (presenter != null) {
            presenter.loadList(null);
        }

    }

    @Override
    public void onPrintFinished() {

    }

    @Override
    public void onPrintError() {

    }

    private void onSelectAllClick(View v) {
        if (allTab.isSelected()) {
            deselectAll();
        } else {
            selectAll();
        }
    }

    /**
     * Returns true only for the search action, so other editor actions keep their default
     * handling.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEARCH:
                searchButton.performClick();
                handled = true;
                break;
            default:
                break;
        }

        return handled;
    }

    private void onSearchClick(View view) {

        // 点击查询
        String searchText = searchEdit.getText().toString();
        // Empty text becomes null so the presenter gets the same argument as an unfiltered load.
        if (StringUtils.isEmpty(searchText)) {
            searchText = null;
        }

        hideSoftInput();
        presenter.loadList(searchText);
    }

    private void onPrintSettingClick(View view) {
        PrinterSettingsDialog.show(activity, this);
    }

    private void onDeleteClick(View view) {

        deleteSelected();
    }

    private void onPrintClick(View view) {

        PrintCountDialog.show(activity, new PrintCountDialog.Listener() {

            @Override
            public void onPrintCountSelected(int count) {
                onPrintConfirmed(count);
            }
        });
    }

    private void onPrintConfirmed(int printCount) {

        printSelected(printCount);
    }

    /**
     * Deleting is on the negative button and cancelling on the positive one; both paths dismiss
     * the dialog.
     */
    private void showDeleteConfirm(final List<String> shelfNumberList) {
        final MaterialDialog dialog = new MaterialDialog(this);
        dialog.setMessage("请确认该货架下没有包裹存放,删除后不支持该货架盘库");
        dialog.setNegativeButton("删除货架", v -> doDelete(dialog, shelfNumberList, v));
        dialog.setPositiveButton("取消", v -> {
            dialog.dismiss();

        });
        dialog.show();
    }

    /**
     * getDefaultAdapter returns null on devices without Bluetooth, which is treated the same as
     * Bluetooth being off.
     */
    private boolean isBluetoothEnabled() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    private void deselectAll() {
        List<ShelfSelectBean> itemList = adapter.getItems();
        if (itemList != null) {
            for (ShelfSelectBean item : itemList) {
                item.setSelected(false);
            }

            adapter.notifyDataSetChanged();
        }

        updateSelectionState();
    }

    private void deleteSelected() {

        List<ShelfSelectBean> selectedList = getSelectedShelves();
        // getSelectedShelves returns null, never an empty list, when no row is selected, so this
        // null check is the nothing-selected case.
        if (null == selectedList) {
            // 未选择数据
            ToastUtils.showToast("请选择数据");
            return;
        }

        List<String> shelfNumberList = new ArrayList<>();
        for (ShelfSelectBean shelf : selectedList) {
            shelfNumberList.add(shelf.getShelfName());
        }

        showDeleteConfirm(shelfNumberList);
    }

    /**
     * Builds the list lazily, so it stays null when the adapter has no items or none is selected.
     * For example, rows A, B, C with only B selected give a one-element list [B], in adapter
     * order.
     */
    private List<ShelfSelectBean> getSelectedShelves() {
        List<ShelfSelectBean> selectedList = null;
        List<ShelfSelectBean> itemList = adapter.getItems();
        if (itemList == null) {
            return null;
        }

        for (ShelfSelectBean item : itemList) {
            if (!item.isSelected()) {

                continue;
            }

            if (selectedList == null) {
                selectedList = new ArrayList<ShelfSelectBean>();
            }

            selectedList.add(item);
        }

        return selectedList;
    }

    /**
     * The dialog is closed first; the list refreshes only when the presenter calls
     * onDeleteSuccess.
     */
    private void doDelete(MaterialDialog dialog, List<String> shelfNumberList, View view) {
        dialog.dismiss();
        if (presenter != null) {
            presenter.removeItems(shelfNumberList);
        }

    }

    private void printSelected(final int printCount) {

        List<ShelfSelectBean> selectedList = getSelectedShelves();
        if (null == selectedList) {
            // 未选择数据
            ToastUtils.showToast("请选择数据");
            return;
        }

        List<String> shelfNumberList = new ArrayList<>();
        for (ShelfSelectBean shelf : selectedList) {
            shelfNumberList.add(shelf.getShelfName());
        }

        printShelfLabels(printCount, shelfNumberList);
    }

    /**
     * Prints one shelf per call and chains itself until the list is empty. With [A, B, C] and a
     * count of 2, the first call prints A with count 2 and leaves [B, C]. After 5 s, once the
     * printer is idle, B is printed, then C. Then the list is empty, so the selection is reset and
     * the loading dialog closes. The list must be non-empty and modifiable, because get(0) and
     * remove(0) are used on it.
     */
    private void printShelfLabels(int printCount, List<String> shelfNumberList) {

        // The connection is closed when Bluetooth is off, before the isConnected check below.
        if (!isBluetoothEnabled()) {
            PrinterManager2.getInstance().closeConnection();
        }
        // Stops a delayed follow-up call from opening dialogs on an activity that is closing or
        // gone.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // Shown on every call of the chain; it is dismissed only when the list runs out or the
        // printer is not connected.
        showLoadingDialog("打印中");

        if (PrinterManager2.getInstance().isConnected()) {
            // Only the first remaining shelf is sent in this call.
            String shelfNumber = shelfNumberList.get(0);
            PrinterManager2.getInstance().print(printCount, shelfNumber);
            // The first entry is removed only after it was sent to the printer. When the printer
            // is not connected, the job stops and no follow-up call is scheduled.
            shelfNumberList.remove(0);

        } else {
            // 打印机未连接到手机
            dismissLoadingDialog();
            PrintSettingHelper.getInstance().showSelectPrintSetting(activity, "3");
            PrinterManager2.getInstance().clearDisposables();
            return;
        }

        // Earlier disposables are cleared before the next timer is registered.
        PrinterManager2.getInstance().clearDisposables();

        // 还有待打印的货架号,等待打印完成
        if (shelfNumberList.size() > 0) {
            // Waits 5 s on the main thread, then defers the next call until PrinterManager2
            // reports idle. The same list instance is passed on, so the entries already printed
            // stay removed.
            Disposable d = Observable.timer(5, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {

                        @Override
                        public void accept(Long t) throws Exception {
                            PrinterManager2.getInstance().runWhenIdle(new Runnable() {

                                @Override
                                public void run() {
                                    printShelfLabels(printCount, shelfNumberList);
                                }
                            });
                        }
                    });

            PrinterManager2.getInstance().addDisposable(d);
        } else {
            // Reached when the last shelf has been sent.
            PrinterManager2.getInstance().clearDisposables();
            // Clearing the selection also dims the buttons again and resets the select-all label,
            // including after a single-row print.
            deselectAll();
            dismissLoadingDialog();
        }

    }

    /**
     * Expects the adapter's item list to be non-null, since its size is read directly.
     */
    private void updateSelectionState() {
        List<ShelfSelectBean> itemList = adapter.getItems();

        List<ShelfSelectBean> selectedList = getSelectedShelves();

        // All-selected means the item count does not exceed the selected count. With 5 items and 2
        // selected this is false, and the label shows 2. An empty list counts as all selected (0
        // <= 0).
        boolean allSelected = (itemList.size() <= (selectedList == null ? 0 : getSelectedShelves().size()));
        allTab.setSelected(allSelected);

        if (selectedList != null && !selectedList.isEmpty()) {
            deleteButton.setAlpha(1f);
            printButton.setAlpha(1f);
        } else {
            deleteButton.setAlpha(0.5f);
            printButton.setAlpha(0.5f);

        }
        // The label counts only selected rows, not the total.
        allTab.setText("全选(" + (selectedList != null ? getSelectedShelves().size() : 0) + ")");
    }

    /**
     * Marks every row, refreshes the whole list, then updates the tab state and buttons through
     * updateSelectionState.
     */
    private void selectAll() {
        List<ShelfSelectBean> itemList = adapter.getItems();
        if (itemList != null) {
            for (ShelfSelectBean item : itemList) {
                item.setSelected(true);
            }

            adapter.notifyDataSetChanged();
        }

        updateSelectionState();

    }

    /**
     * A null input gives an empty list. Each name becomes one unselected bean, in input order,
     * with duplicates kept.
     */
    private List<ShelfSelectBean> toShelfBeans(List<String> shelves) {

        List<ShelfSelectBean> resultList = new ArrayList<>();
        if (null == shelves) {
            return resultList;
        }

        for (String shelfNumber : shelves) {
            resultList.add(new ShelfSelectBean(shelfNumber, false));
        }

        return resultList;
    }
}
