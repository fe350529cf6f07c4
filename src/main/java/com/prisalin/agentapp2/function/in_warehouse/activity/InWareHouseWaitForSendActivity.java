/*
 * Shows the parcels waiting to be stored and lets the user filter them, edit or photograph single
 * rows, delete rows, and submit the whole pending set in one request. The presenter loads rows and
 * hands them back through showWaitForList or onLoadComplete. The adapter holds the rows on screen,
 * while duplicateChecker's getAll list drives the send-all count, the select-all check and what
 * gets submitted. Submission turns that list into request items in confirmWarehouse, and
 * scanCallback then drops the stored rows, queues their photos and either reloads the list or
 * closes the screen. Deletes notify the server through deleteCallback, remove local photo files
 * and refresh the footer counts.
 */
package com.prisalin.agentapp2.function.in_warehouse.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;
import com.prisalin.agentapp2.CollectionUtils;
import com.prisalin.agentapp2.ErrorCodeHandler;
import com.google.gson.Gson;
import com.prisalin.agentapp2.LabelPrintHelper;
import com.prisalin.agentapp2.DuplicateChecker;
import com.prisalin.agentapp2.LogConfig2;
import com.prisalin.agentapp2.PasswordValidator;
import androidx.core.util.Pair;
import com.prisalin.agentapp2.PhotoFileHelper;
import com.prisalin.agentapp2.PhotoUploadItemBuilder;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.UploadCallback2;
import com.prisalin.agentapp2.WaitForSendAdapter2;
import com.prisalin.agentapp2.WaitForSendPresenter;
import com.prisalin.agentapp2.WaitForView;
import com.prisalin.agentapp2.ColorUtils;
import com.prisalin.agentapp2.ImageUploader;
import com.prisalin.agentapp2.StockQueryPresenter;
import com.prisalin.agentapp2.function.database.bean.WaitForModel;
import com.prisalin.agentapp2.function.in_warehouse.net.DeleteShipItemReq;
import com.prisalin.agentapp2.function.in_warehouse.net.ToPieceScanReq;
import com.prisalin.agentapp2.function.in_warehouse.net.ToPieceScanRes2;
import com.prisalin.agentapp2.function.in_warehouse.net.manager.ToPieceNetNewManager;
import com.prisalin.agentapp2.function.smsRecharge.bean.RechargeSmsOrderRes;
import com.prisalin.agentapp2.stock.common.recycler.ColorDividerItemDecoration;
import com.prisalin.agentapp2.stock.common.widget.TabItemView;
import com.prisalin.agentapp2.stock.scancode.SwipeRevealCallback;
import com.prisalin.agentapp2.stock.stock.info.StockSignPhotoActivity;
import com.prisalin.modulemarketbase.mvp.BaseMvpActivity;
import com.prisalin.modulemarketbase.widget.MaterialDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InWareHouseWaitForSendActivity extends BaseMvpActivity<WaitForSendPresenter, WaitForView, StockQueryPresenter> implements WaitForView {
    private TextView searchText;
    private ImageView clearIcon;
    private TextView specialShipView;
    private RelativeLayout specialCustomerLayout;
    private ImageView specialCustomerIcon;
    private RelativeLayout firstCustomerLayout;
    private ImageView firstCustomerIcon;
    private TextView sendToHomeView;
    private EditText scanEdit;
    private LinearLayout emptyLayout;
    private RecyclerView recyclerView;
    private WaitForSendAdapter2 adapter;
    private TabItemView selectAllTab;
    private TextView removeText;
    private TextView sendAllText;
    private MaterialDialog loadingDialog2;
    /**
     * Created at the start of initData, before anything reads it. Edits, photo uploads, deletes
     * and successful submissions all write to it, so the send-all count and select-all check
     * follow its contents rather than only the visible rows.
     */
    private DuplicateChecker duplicateChecker;
    //当前的列表位置
    private int currentPosition;
    /**
     * The four filter flags copy the selected state of their views in the matching click handlers,
     * and every query and search passes all four to the presenter.
     */
    private boolean specialShipFlag = false;
    private boolean specialCustomerFlag = false;
    private boolean firstCustomerFlag = false;
    private boolean sendToHomeFlag = false;
    /**
     * Tracks focus of the scan field, so the clear icon appears only while the field is focused
     * and holds text.
     */
    private boolean scanFocused = false;
    /**
     * Holds the request items built in confirmWarehouse for the most recent submission.
     */
    List<ToPieceScanReq.Request.ItemsBean>  pendingItems ;

    /**
     * Reacts to row taps, check changes, photo taps, deletes and the settings shortcut coming from
     * the adapter.
     */
    private WaitForSendAdapter2.OnWaitForSendListener adapterListener = new WaitForSendAdapter2.OnWaitForSendListener() {
        @Override
        public void onItemClick(int position, WaitForModel item) {
            // The dialog gets the row as a JSON string under "waitForModel", so it edits a copy.
            // Changes reach the list only through onSaved.
            Gson jsonParser = new Gson();
            Bundle bundle = new Bundle();
            bundle.putString("waitForModel", jsonParser.toJson(item));
            EditShipDialog dialog = new EditShipDialog();
            // The dialog can't be dismissed by back or outside touch, so one of its own callbacks
            // always ends it.
            dialog.setCancelable(false);
            dialog.setArguments(bundle);
            dialog.show(getSupportFragmentManager(), "editShip");
            dialog.setCallback(new EditShipDialog.EditShipCallback() {
                @Override
                public void onSaved(String jsonString) {
                    Gson jsonParser = new Gson();
                    // The saved JSON is parsed into a new object, so the matching row is found by
                    // shipment id and its fields are copied over one by one. If no row has that
                    // id, nothing changes.
                    WaitForModel item = jsonParser.fromJson(jsonString, WaitForModel.class);
                    String shipId = item.getShipmentId();
                    List<WaitForModel> dataList = adapter.getItems();
                    int position = -1;
                    for (int i = 0, size = dataList.size(); i < size; i++) {
                        WaitForModel temp = dataList.get(i);
                        if (StringUtils.isEqual(shipId, temp.getShipmentId())) {
                            temp.setCompany(item.getCompany());
                            temp.setShipmentId(item.getShipmentId());
                            temp.setPhone(item.getPhone());
                            temp.setName(item.getName());
                            temp.setPickUpCode(item.getPickUpCode());
                            temp.setUDF4(item.getUDF4());
                            temp.setUDF9(item.getUDF9());
                            temp.setUDF3(item.getUDF3());
                            temp.setUDF2(item.getUDF2());
                            temp.setUDF11(item.getUDF11());
                            temp.setUDF5(item.getUDF5());
                            if (StringUtils.isNotEmpty(item.getCompany())) {
                                temp.setCompany(item.getCompany());
                            }
                            // The edited copy also goes to duplicateChecker, which keeps the
                            // submission set in step with the row on screen.
                            duplicateChecker.update(item);
                            position = i;
                            break;
                        }
                    }
                    // The position stays -1 when no row matched, so only a found row is redrawn.
                    if (position >= 0) {
                        adapter.notifyItemChanged(position);
                    }
                }

                @Override
                public void onDuplicate() {
                    // Plays a cue when the dialog reports a duplicate entry; the list is left as
                    // it is.
                    playSound("multiple_pick_code");
                }

                @Override
                public void onCancel() {

                }
            });
        }

        @Override
        public void onCheckChanged(int position) {
            // Recounts every adapter row instead of using the position passed in, so the remove
            // label is always the total number of selected rows.
            int select = 0;
            for (WaitForModel item : adapter.getItems()) {
                if (item.isSelected()) select++;
            }
            removeText.setText(String.format(getString(R.string.inware_list_remove), select));

            List<WaitForModel> totalList = duplicateChecker.getAll();
            // The select-all check turns on only when at least one row is selected and the count
            // equals duplicateChecker's list size. Example: 3 selected of 3 gives checked; 2 of 3,
            // or 0 of an empty list, gives unchecked.
            if (select > 0 && !CollectionUtils.isEmpty(totalList) && select == totalList.size()) {
                selectAllTab.setSelected(true);
            } else {
                selectAllTab.setSelected(false);
            }
        }

        @Override
        public void onImageClick(int position, ImageView view) {
            currentPosition = position;
            List<WaitForModel> list = adapter.getItems();
            // A row with no photo path ignores the tap, so the viewer is only opened with a real
            // path.
            if (StringUtils.isEmpty(list.get(position).getUDF9())) {
                return;
            }
            Intent intent = new Intent(activity, StockSignPhotoActivity.class);
            //图片路径
            intent.putExtra("path", list.get(position).getUDF9());
            intent.putExtra("reset", "reset");
            Pair pair = null;
            // Builds the shared-element pair only above API 21. On older devices a null pair is
            // passed to the transition call.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                pair = new Pair<>(view, view.getTransitionName());
            }
            // Request code 124 matches the branch in onActivityResult that expects result code 125
            // with an "imgPath" extra.
            startActivityForResult(intent, 124, androidx.core.app.ActivityOptionsCompat.makeSceneTransitionAnimation(activity, pair).toBundle());
        }

        @Override
        public void onDeleteClick(int position, String shipmentId) {
            showDeleteDialog(position, shipmentId);
        }

        @Override
        public void shutDown() {
            // Opens the settings screen with the "bottom" extra set.
            Intent intent = new Intent(InWareHouseWaitForSendActivity.this, InWarehouseSettingActivity.class);
            intent.putExtra("bottom", "bottom");
            startActivity(intent);
        }
    };

    /**
     * The success handler does nothing: the local list has already been changed before the server
     * replies.
     */
    ResponseCallback2<DeleteShipItemReq, RechargeSmsOrderRes> deleteCallback = new ResponseCallback2<DeleteShipItemReq, RechargeSmsOrderRes>() {
        @Override
        public void onTrueMsg(DeleteShipItemReq request, RechargeSmsOrderRes response) {
        }
    };

    /**
     * Handles the reply to the bulk submission sent by confirmWarehouse. Every branch dismisses
     * the loading dialog.
     */
    private ResponseCallback2<ToPieceScanReq, ToPieceScanRes2> scanCallback = new ResponseCallback2<ToPieceScanReq, ToPieceScanRes2>() {
        @Override
        public void onErrorMsg(ToPieceScanReq request) {
            // On an error or a false reply, only the failure sound plays and the spinner closes.
            // No rows are removed, so the user can submit again.
            super.onErrorMsg(request);
            playSound("entry_fail");
            if (loadingDialog2 != null) loadingDialog2.dismiss();
        }

        @Override
        public void onFalseMsg(ToPieceScanReq request, ToPieceScanRes2 response) {
            super.onFalseMsg(request, response);
            playSound("entry_fail");
            if (loadingDialog2 != null) loadingDialog2.dismiss();
        }

        @Override
        public void onTrueMsg(ToPieceScanReq request, ToPieceScanRes2 response) {
            // The spinner is dismissed first, so the early returns below never leave it showing.
            if (loadingDialog2 != null) loadingDialog2.dismiss();
            ToPieceScanRes2.Response body = response.getBody();
            if (body == null) {
                playSound("entry_fail");
                ToastUtils.showText("暂无数据");
                return;
            }

            // When ErrorCodeHandler takes over a code, processing stops. Every handled code except
            // -5 also plays the "yuyin_buzu" cue.
            if (ErrorCodeHandler.handleCode(body.getCode(), activity)) {
                if (body.getCode() != -5) {
                    playSound("yuyin_buzu");
                }
                return;
            }

            String message = body.getMessage();
            int code = body.getCode();

            // Builds a lookup of the shipment ids that were actually submitted. Only rows from
            // duplicateChecker whose id is in it are treated as part of this batch.
            List<ToPieceScanReq.Request.ItemsBean> submitItems = request.getData().getItems();
            HashMap<String, ToPieceScanReq.Request.ItemsBean> map = new HashMap<>();
            for (ToPieceScanReq.Request.ItemsBean itemsBean : submitItems) {
                map.put(itemsBean.getShipId(), itemsBean);
            }

            //从待发送中获取到的待发送的实体
            List<WaitForModel> totalList = duplicateChecker.getAll();
            List<WaitForModel> commitItems = new ArrayList<>();
            for (WaitForModel item : totalList) {
                if (map.containsKey(item.getShipmentId())) {
                    commitItems.add(item);
                }
            }

            // Code 110 means a mixed result: the body carries success and fail counts and a list
            // of failed ships, shown as "N stored, M failed".
            if (code == 110) {
                ToPieceScanRes2.Response.DataBean data = body.getData();
                ToastUtils.showText(String.format("入库成功%s条，失败%s条",
                        data.getSuccessNum(), data.getFailNum()));

                List<ToPieceScanRes2.Response.FailShip> failList = data.getFailShipList();
                List<WaitForModel> failItems = new ArrayList<>();
                // Each submitted row is matched against the fail list by id. A match gets the fail
                // code in UDF12 and the fail message in UDF8 and is kept. Example: submit A, B and
                // C with B failing; B is updated and stays, while A and C move on as successes.
                for (WaitForModel check : commitItems) {
                    String shipmentId = check.getShipmentId();
                    for (ToPieceScanRes2.Response.FailShip ship : failList) {
                        String failShipId = ship.getShipId();
                        if (shipmentId.equals(failShipId)) {
                            check.setUDF12("" + ship.getCode());
                            check.setUDF8(ship.getFailMessage());
                            failItems.add(check);
                            break;
                        }
                    }
                }
                // Failed rows are written back with their messages and removed from commitItems,
                // so only stored rows have photos queued and get deleted below.
                if (!CollectionUtils.isEmpty(failItems)) {
                    duplicateChecker.updateAll(failItems);
                    commitItems.removeAll(failItems);
                }

                if (!CollectionUtils.isEmpty(commitItems)) {
                    // The mapper makes an upload entry only for rows that carry a photo path in
                    // UDF9 and returns null for the rest.
                    List list = PhotoUploadItemBuilder.convert(commitItems, old -> {
                        String photoPath = old.getUDF9();
                        if (!StringUtils.isEmpty(photoPath)) {
                            return new PhotoUploadItemBuilder()
                                    .shipId(old.getShipmentId())
                                    .company(old.getCompany())
                                    .path(photoPath)
                                    .type(0);
                        }
                        return null;
                    });
                    LabelPrintHelper.submit(InWareHouseWaitForSendActivity.this, list, 1, null);
                    // Successful rows leave duplicateChecker only after their photo entries have
                    // been built from them.
                    duplicateChecker.deleteAll(commitItems);
                }
                // Reloads with no keyword but with the current filters, so failed rows stay listed
                // alongside their new error details.
                presenter.queryWaitForListByRange("", "", specialShipFlag, specialCustomerFlag, firstCustomerFlag, sendToHomeFlag);
                return;
            }


            // For any other code, a false result shows the server message, or "interface
            // exception" when the message is empty.
            if (!body.isResult()) {
                playSound("entry_fail");
                ToastUtils.showText(StringUtils.isEmpty(message) ? "接口异常" : message);
                return;
            }

            // Full success: every submitted row has its photo queued, is deleted from
            // duplicateChecker, and the screen closes.
            ToastUtils.showText("入库成功");
            playSound("warehouse_success");

            List list = PhotoUploadItemBuilder.convert(commitItems, old -> {
                String photoPath = old.getUDF9();
                if (!StringUtils.isEmpty(photoPath)) {
                    return new PhotoUploadItemBuilder()
                            .shipId(old.getShipmentId())
                            .company(old.getCompany())
                            .path(photoPath)
                            .type(0);
                }
                return null;
            });
            LabelPrintHelper.submit(InWareHouseWaitForSendActivity.this, list, 1, null);
            duplicateChecker.deleteAll(commitItems);
            InWareHouseWaitForSendActivity.this.finish();
        }
    };

    @Override
    protected void init() {
        super.init();
        // Sets the layout; the findViewById calls in initData depend on it.
        setContentView(R.layout.activity_inware_house_wait_for_send);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setImmersiveActionBar(R.layout.common_top_bar);
        setLeftAndRightTitle(getString(R.string.wait_for_send));
    }

    @Override
    protected void initData() {
        super.initData();
        // Must exist before the getAll call further down and before any listener fires.
        duplicateChecker = new DuplicateChecker();
        scanEdit = (EditText) findViewById(R.id.edt_inwarehouse_list_scan);
        scanEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Uses the text length together with the focus flag kept by the focus listener, so
                // typing into an unfocused field never shows the clear icon.
                if (scanFocused && s.length() > 0) {
                    clearIcon.setVisibility(View.VISIBLE);
                } else {
                    clearIcon.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        scanEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                scanFocused = hasFocus;
                // Checks the current text on focus change too, so the icon also appears when the
                // field gains focus while it already holds text.
                if (hasFocus && !TextUtils.isEmpty(scanEdit.getText().toString())) {
                    clearIcon.setVisibility(View.VISIBLE);
                } else {
                    clearIcon.setVisibility(View.GONE);
                }
            }
        });

        scanEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //点击搜索的时候
                if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    doSearch(scanEdit.getText().toString(), specialShipFlag, specialCustomerFlag, firstCustomerFlag, sendToHomeFlag);
                    return true;
                }
                return false;
            }
        });
        searchText = (TextView) findViewById(R.id.tv_inwarehouse_list_search);
        searchText.setOnClickListener(v -> onSearchClick(v));

        clearIcon = (ImageView) findViewById(R.id.aihwfs_delete_iv);
        clearIcon.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // The click is wrapped in the tracking enter and end calls and then reported as a
                // view click. The action itself only empties the scan field.
                MethodInfo.onClickEventEnter(v, InWareHouseWaitForSendActivity.class);
                scanEdit.setText("");
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        specialShipView = (TextView) findViewById(R.id.tv_inwarehouse_list_search_type_special_ship);
        specialShipView.setOnClickListener(v -> onSpecialShipClick(v));
        specialCustomerLayout = (RelativeLayout) findViewById(R.id.rl_inwarehouse_list_search_type_special_customer);
        specialCustomerIcon = (ImageView) findViewById(R.id.iv_inwarehouse_list_search_type_special_customer);
        firstCustomerLayout = (RelativeLayout) findViewById(R.id.rl_inwarehouse_list_search_type_first_customer);
        firstCustomerIcon = (ImageView) findViewById(R.id.iv_inwarehouse_list_search_type_first_customer);
        sendToHomeView = (TextView) findViewById(R.id.tv_inwarehouse_list_search_type_send_to_home);
        specialCustomerLayout.setOnClickListener(v -> onSpecialCustomerClick(v));
        firstCustomerLayout.setOnClickListener(v -> onFirstCustomerClick(v));
        sendToHomeView.setOnClickListener(v -> onSendToHomeClick(v));

        emptyLayout = (LinearLayout) findViewById(R.id.ll_inwarehouse_list_empty);
        recyclerView = (RecyclerView) findViewById(R.id.rv_inwarehouse_list);
        RecyclerView.LayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        // Rows are separated by a transparent divider of size dimen_10, so it only adds spacing.
        int offset = getResources().getDimensionPixelSize(R.dimen.dimen_10);
        recyclerView.addItemDecoration(new ColorDividerItemDecoration(
                RecyclerView.VERTICAL, ColorUtils.getColor(R.color.transparent), offset));
        RecyclerView.ItemAnimator animator = new DefaultItemAnimator();
        recyclerView.setItemAnimator(animator);
        adapter = new WaitForSendAdapter2(this);
        recyclerView.setAdapter(adapter);
        //挂载侧滑
        SwipeRevealCallback callback = new SwipeRevealCallback(R.id.ll_item_wait_for_send_more);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        adapter.setOnItemClickListener(adapterListener);

        selectAllTab = (TabItemView) findViewById(R.id.tab_inwarehouse_list_select_all);
        removeText = (TextView) findViewById(R.id.tv_inwarehouse_list_select_remove);
        removeText.setText(String.format(getString(R.string.inware_list_remove), 0));
        sendAllText = (TextView) findViewById(R.id.tv_inwarehouse_list_select_send_all);
        // Shows the count of whatever duplicateChecker holds right after construction.
        // showWaitForList refreshes it once the presenter answers.
        List<WaitForModel> totalList = duplicateChecker.getAll();
        sendAllText.setText(String.format(getString(R.string.inware_list_send_all),
                CollectionUtils.isEmpty(totalList) ? 0 : totalList.size()));

        selectAllTab.setOnClickListener(view -> onSelectAllClick(view));
        removeText.setOnClickListener(view -> onRemoveClick(view));
        sendAllText.setOnClickListener(view -> onSendAllClick(view));

        // The first load uses an empty keyword and all four filters off.
        presenter.queryWaitForListByRange("", "", specialShipFlag, specialCustomerFlag, firstCustomerFlag, sendToHomeFlag);
    }

    /**
     * @param keyword     搜索
     * @param specialShip 特殊快递
     * @param specialUser 特惠客户
     * @param firstUser   大客户
     * @param goHome      送货上门
     */
    private void doSearch(String keyword, boolean specialShip, boolean specialUser, boolean firstUser, boolean goHome) {
        // An empty keyword lists everything under the current filters. Otherwise the keyword's
        // form decides which query runs.
        if (StringUtils.isEmpty(keyword)) {
            presenter.queryWaitForListByRange("", "", specialShip, specialUser, firstUser, goHome);
        } else {
            // A waybill number longer than 11 characters is passed as the first range argument.
            if (PasswordValidator.isWaybillNo(keyword)
                    && keyword.length() > 11) {
                presenter.queryWaitForListByRange(keyword, "", specialShip, specialUser, firstUser, goHome);
            } else if (4 == keyword.length() && TextUtils.isDigitsOnly(keyword)) {
                presenter.queryWaitForList(keyword, specialShip, specialUser, firstUser, goHome);
            } else {
                // Anything else has only its last dash removed before querying by the second range
                // argument. Example: "12-3-45" becomes "12-345", and "AB12" is passed unchanged.
                int index = keyword.lastIndexOf("-");
                if (index != -1) {
                    String beforeDash = keyword.substring(0, index);
                    String afterDash = keyword.substring(index + 1);
                    keyword = beforeDash + afterDash;
                }
                presenter.queryWaitForListByRange("", keyword, specialShip, specialUser, firstUser, goHome);
            }
        }
    }

    @SensorsDataInstrumented
    private void onSearchClick(View v) {
        String keyword = scanEdit.getText().toString();
        doSearch(keyword, specialShipFlag, specialCustomerFlag, firstCustomerFlag, sendToHomeFlag);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onSpecialShipClick(View v) {
        // Toggles the view first and then copies its state into the flag, so flag and view never
        // disagree. The search then reruns with the current text.
        specialShipView.setSelected(!specialShipView.isSelected());
        specialShipFlag = specialShipView.isSelected();
        doSearch(scanEdit.getText().toString(), specialShipFlag, specialCustomerFlag, firstCustomerFlag, sendToHomeFlag);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onSpecialCustomerClick(View v) {
        // Same toggle-then-copy pattern; the icon, not the clickable layout, holds the selected
        // state.
        specialCustomerIcon.setSelected(!specialCustomerIcon.isSelected());
        specialCustomerFlag = specialCustomerIcon.isSelected();
        doSearch(scanEdit.getText().toString(), specialShipFlag, specialCustomerFlag, firstCustomerFlag, sendToHomeFlag);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onFirstCustomerClick(View v) {
        firstCustomerIcon.setSelected(!firstCustomerIcon.isSelected());
        firstCustomerFlag = firstCustomerIcon.isSelected();
        doSearch(scanEdit.getText().toString(), specialShipFlag, specialCustomerFlag, firstCustomerFlag, sendToHomeFlag);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onSendToHomeClick(View v) {
        sendToHomeView.setSelected(!sendToHomeView.isSelected());
        sendToHomeFlag = sendToHomeView.isSelected();
        doSearch(scanEdit.getText().toString(), specialShipFlag, specialCustomerFlag, firstCustomerFlag, sendToHomeFlag);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onSelectAllClick(View v) {
        // Flips select-all, applies it to every adapter row, then recounts the remove label from
        // those rows.
        selectAllTab.setSelected(!selectAllTab.isSelected());
        adapter.selectAll(selectAllTab.isSelected());
        updateRemoveCount(adapter.getItems());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onRemoveClick(View view) {
        // Collects the selected adapter rows. The tracking call runs on both paths because the
        // empty case returns early.
        List<WaitForModel> currentList = adapter.getItems();
        List<WaitForModel> dispatchList = new ArrayList<>();
        for (WaitForModel item : currentList) {
            if (item.isSelected()) {
                dispatchList.add(item);
            }
        }
        if (CollectionUtils.isEmpty(dispatchList)) {
            ToastUtils.showText("请选择删除的包裹");
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        showRemoveDialog(currentList, dispatchList);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onSendAllClick(View view) {
        // Takes duplicateChecker's list rather than the adapter rows as the set to submit.
        List<WaitForModel> totalList = duplicateChecker.getAll();
        LogConfig2.log("scan_all_send:" + totalList.size());
        if (CollectionUtils.isEmpty(totalList)) {
            ToastUtils.showTextRes(R.string.inware_list_send_not_null);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        // Caps one submission at 1500 rows; 1501 is refused with a message and nothing is sent.
        if (totalList.size() > 1500) {
            ToastUtils.showTextRes(R.string.inware_list_max_num);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        showSendConfirm(totalList);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 显示确认对话框
     *
     * @param totalList 总的数据
     */
    private void showSendConfirm(List<WaitForModel> totalList) {
        final MaterialDialog dialog = new MaterialDialog(activity);
        dialog.setTitle(getString(R.string.tip));
        dialog.setMessage("确定入库并发送短信吗？");
        // Confirming hands the same list to confirmWarehouse, which dismisses this dialog itself.
        dialog.setPositiveButton(getString(R.string.bt_confirm), view -> confirmWarehouse(dialog, totalList, view));
        dialog.setNegativeButton(getString(R.string.bt_cancel), view -> {
            dialog.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        dialog.show();
    }

    /**
     * 显示删除的对话框
     *
     * @param position 删除的位置
     */
    private void showDeleteDialog(int position, String shipmentId) {
        // The dialog title shows the shipment id. Back and outside touches are disabled, so only
        // its two buttons close it.
        final MaterialDialog dialog = new MaterialDialog(activity);
        dialog.setTitle("单号：" + shipmentId);
        dialog.setCancelable(false);
        dialog.setMessage("删除后该包裹将不会入库！");
        dialog.setCanceledOnTouchOutside(false);
        dialog.setNegativeButton("取消", view -> {
            dialog.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        dialog.setPositiveButton("删除", view -> deleteItem(shipmentId, position, dialog, view));
        dialog.show();
    }

    /**
     * 展示删除的对话框
     */
    private void showRemoveDialog(List<WaitForModel> totalList, List<WaitForModel> dispatchList) {
        final MaterialDialog dialog = new MaterialDialog(activity);
        dialog.setCancelable(false);
        // The message states how many rows will be removed, taken from dispatchList's size.
        dialog.setMessage(String.format("确定移除%s个包裹吗？", dispatchList.size()));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setNegativeButton("取消", view -> {
            dialog.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        dialog.setPositiveButton("确定", view -> deleteSelected(dispatchList, totalList, dialog, view));
        dialog.show();
    }

    /**
     * 删除条目
     *
     * @param position 删除的位置
     */
    @SensorsDataInstrumented
    private void deleteItem(String shipmentId, int position, final MaterialDialog dialog, View view) {
        // The row is removed only when the presenter reports a stored record for this id. The
        // dialog closes in either case.
        boolean hasRecord = presenter.hasRecord(shipmentId);
        com.dianping.logan.Logan.w(shipmentId + "删除运单号", 3);
        LogConfig2.log("delete_one:" + shipmentId);
        if (hasRecord) {
            List<WaitForModel> totalList = adapter.getItems();
            // The row is fetched by the position captured when the dialog opened.
            WaitForModel waitForModel = totalList.get(position);
            //删除服务端的数据
            ToPieceNetNewManager.deleteShipItem(deleteCallback, waitForModel, null);
            PhotoFileHelper.deleteAsync(waitForModel.getUDF9());
            totalList.remove(position);
            adapter.notifyItemRemoved(position);
            // Rebinding every remaining row after the removal animation keeps their bound
            // positions current.
            adapter.notifyItemRangeChanged(0, totalList.size());
            // Removing the last row switches to the empty layout through onLoadComplete.
            if (totalList.size() == 0) {
                onLoadComplete();
            }
            updateRemoveCount(adapter.getItems());
            updateSendAllText();
            MobclickAgent.onEvent(activity, "delete_list");
        }
        dialog.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 删除选中的数据
     */
    @SensorsDataInstrumented
    private void deleteSelected(List<WaitForModel> dispatchList, List<WaitForModel> totalList, MaterialDialog dialog, View view) {
        // Proceeds only when the presenter confirms the chosen rows are stored. Every chosen id is
        // logged either way.
        boolean deleteDBItems = presenter.hasWaitForModels(dispatchList);
        StringBuilder sb = new StringBuilder();
        for (WaitForModel m : dispatchList) {
            sb.append(m.getShipmentId()).append(",");
        }
        com.dianping.logan.Logan.w(sb + " 批量删除", 3);
        LogConfig2.log("all_delete:" + sb);
        if (deleteDBItems) {
            // One server call carries the whole list, with the single-row argument passed as null.
            ToPieceNetNewManager.deleteShipItem(deleteCallback, null, dispatchList);

            List list = PhotoUploadItemBuilder.convert(dispatchList, old -> {
                String photoPath = old.getUDF9();
                if (!StringUtils.isEmpty(photoPath)) {
                    return new PhotoUploadItemBuilder()
                            .shipId(old.getShipmentId())
                            .company(old.getCompany())
                            .path(photoPath)
                            .type(0);
                }
                return null;
            });
            // Local photo files are deleted only for chosen rows that have a photo path.
            PhotoFileHelper.deleteFiles(list, null);

            // Removes the chosen rows from the list passed in from onRemoveClick and from
            // duplicateChecker, so both the visible rows and the send-all count drop.
            totalList.removeAll(dispatchList);
            adapter.notifyDataSetChanged();
            duplicateChecker.deleteAll(dispatchList);
            if (CollectionUtils.isEmpty(totalList)) {
                onLoadComplete();
            }
            // Select-all is cleared because every selected row has just been removed.
            selectAllTab.setSelected(false);
            updateRemoveCount(adapter.getItems());
            updateSendAllText();
            MobclickAgent.onEvent(activity, "delete_list");
        }
        dialog.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 入库
     */
    @SensorsDataInstrumented
    private void confirmWarehouse(final MaterialDialog dialog, List<WaitForModel> totalList, View view) {
        // The confirm dialog closes before the loading dialog opens; scanCallback dismisses the
        // loading dialog on every outcome.
        dialog.dismiss();
        showLoadingDialog();
        pendingItems = ToPieceNetNewManager.getList(totalList);
        Map<String, Object> map = new HashMap<>();
        // The batch size is sent to analytics as "size" before the request goes out.
        map.put("size", pendingItems.size());
        MobclickAgent.onEventObject(activity, "inware_all_num", map);
        ToPieceNetNewManager.toPieceScanByHttp(scanCallback, pendingItems);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Reads the count from duplicateChecker and shows 0 when the list is null or empty.
     */
    private void updateSendAllText() {
        List<WaitForModel> totalList = duplicateChecker.getAll();
        sendAllText.setText(String.format(getString(R.string.inware_list_send_all),
                CollectionUtils.isEmpty(totalList) ? 0 : totalList.size()));
    }

    /**
     * 更新移除的个数
     */
    private void updateRemoveCount(List<WaitForModel> totalList) {
        // Counts selected rows in the given list and shows 0 for a null or empty list.
        int select = 0;
        if (!CollectionUtils.isEmpty(totalList)) {
            for (WaitForModel item : totalList) {
                if (item.isSelected()) select++;
            }
        }
        removeText.setText(String.format(getString(R.string.inware_list_remove), select));
    }

    /**
     * 清空列表并显示空布局
     */
    @Override
    public void onLoadComplete() {
        // The presenter calls this, and so do both delete paths after the last row goes. It hides
        // the list, clears the adapter and resets the counters.
        recyclerView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        adapter.clearItems();
        selectAllTab.setSelected(false);
        removeText.setText(String.format(getString(R.string.inware_list_remove), 0));
        updateSendAllText();
    }

    @Override
    public WaitForView getView() {
        return this;
    }

    @Override
    public WaitForSendPresenter getModel() {
        // Returns a new presenter on each call, bound to this activity.
        return new WaitForSendPresenter(this);
    }

    @Override
    public StockQueryPresenter createPresenter() {
        return new StockQueryPresenter();
    }

    @Override
    public void showCount(int count) {

    }

    @Override
    public void setRefreshing(boolean refreshing) {

    }

    @Override
    public void showWaitForList(List<WaitForModel> list) {
        // Replaces the adapter rows and switches between list and empty layout. The remove count
        // and select-all are reset to match a fresh list.
        adapter.setItems(list);
        adapter.notifyDataSetChanged();
        if (CollectionUtils.isEmpty(list)) {
            recyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        selectAllTab.setSelected(false);
        removeText.setText(String.format(getString(R.string.inware_list_remove), 0));
        updateSendAllText();
    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 99 with the EDIT_CODE result updates the matching row by shipment id in the adapter's list
        // only. duplicateChecker is not touched here.
        if (requestCode == 99 && resultCode == ManualInputActivity2.EDIT_CODE) {
            Gson jsonParser = new Gson();
            WaitForModel item = jsonParser.fromJson(data.getStringExtra("update"), WaitForModel.class);
            String shipId = item.getShipmentId();
            List<WaitForModel> dataList = adapter.getItems();
            int position = -1;
            for (int i = 0, size = dataList.size(); i < size; i++) {
                WaitForModel temp = dataList.get(i);
                if (StringUtils.isEqual(shipId, temp.getShipmentId())) {
                    temp.setCompany(item.getCompany());
                    temp.setShipmentId(item.getShipmentId());
                    temp.setPhone(item.getPhone());
                    temp.setName(item.getName());
                    temp.setPickUpCode(item.getPickUpCode());
                    temp.setUDF4(item.getUDF4());
                    temp.setUDF9(item.getUDF9());
                    temp.setUDF3(item.getUDF3());
                    temp.setUDF2(item.getUDF2());
                    temp.setUDF11(item.getUDF11());
                    position = i;
                    break;
                }
            }
            if (position >= 0) {
                adapter.notifyItemChanged(position);
            }
        } else if (requestCode == 124 && resultCode == 125) {
            // Ignores a 125 result that carries no data.
            if (data == null) {
                return;
            }
            if (!StringUtils.isEmpty(data.getStringExtra("imgPath"))) {
                final String imgPath = data.getStringExtra("imgPath");
                if (StringUtils.isEmpty(imgPath)) {
                    return;
                }
                // The row is taken from the position saved in onImageClick, and the upload uses
                // that row's shipment id and company.
                final WaitForModel item = adapter.getItems().get(currentPosition);
                ImageUploader.create()
                        .path(imgPath)
                        .shipId(item.getShipmentId())
                        .company(item.getCompany())
                        .callback(new UploadCallback2() {
                            @Override
                            public void onResult(int code, ImageUploader.UploadResult result, String url) {
                                // A photo that could not be kept (code 1, url the reason) leaves the
                                // row's photo path and the new file as they are.
                                if (code != 0) {
                                    return;
                                }
                                // After a successful upload, the local file is deleted, the row's
                                // photo path becomes the returned url, and duplicateChecker is
                                // updated before the row is redrawn.
                                PhotoFileHelper.deleteAsync(imgPath);
                                item.setUDF9(url);
                                duplicateChecker.update(item);
                                adapter.notifyItemChanged(currentPosition);
                            }
                        })
                        .build()
                        .upload();
            }
        }
    }

    public void showLoadingDialog() {
        // The loading dialog is built once and reused. Later calls only show it again.
        if (loadingDialog2 == null) {
            loadingDialog2 = new MaterialDialog(this);
            View progressBar = ToastUtils.inflate(R.layout.layout_loading_dialog);
            loadingDialog2.setMessageView(progressBar);
            loadingDialog2.setTitle(activity.getResources().getString(R.string.loading));
            // It can't be cancelled by the user, so only scanCallback closes it.
            loadingDialog2.setCancelable(false);
            loadingDialog2.setCanceledOnTouchOutside(false);
        }
        loadingDialog2.show();
    }

}
