/*
 * Lists parcels that are waiting to be sent, and lets the user search, edit, select and remove
 * them. The presenter loads rows into allDataBeanList, which backs the adapter, and whether the
 * fragment has arguments decides between the special and the non-special list on every load. Rows
 * the user ticks are kept in sendingDataBeanList, whose size is shown on the batch button as
 * "移除（n）". A removal is confirmed in a dialog, applied through the presenter, sent to the server
 * with deleteTask, and then reported to the outside DeleteListener. initView must run before the
 * public methods, because it creates the adapter, finds the views and registers this fragment with
 * the presenter.
 */
package com.prisalin.agentapp2.function.in_warehouse.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bonree.agent.android.engine.external.Instrumented;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.example.modulemarketcommon.ui.BaseFragment;
import com.umeng.analytics.MobclickAgent;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.database.bean.WaitForModel;
import com.prisalin.agentapp2.function.in_warehouse.adapter.WaitSendAdapter2;
import com.prisalin.agentapp2.function.in_warehouse.mvp.WaitForSendModel;
import com.prisalin.agentapp2.function.in_warehouse.mvp.WaitForSendPresenter;
import com.prisalin.agentapp2.function.in_warehouse.mvp.WaitForSendView;
import com.prisalin.agentapp2.function.in_warehouse.net.DeleteShipItemReq;
import com.prisalin.agentapp2.function.in_warehouse.net.manager.ToPieceNetNewManager;
import com.prisalin.agentapp2.function.smsRecharge.bean.RechargeSmsOrderRes;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import com.prisalin.agentapp2.stock.common.widget.TabItemView;
import com.prisalin.agentapp2.JsonHelper;
import io.reactivex.rxjava3.functions.Consumer;
import com.prisalin.modulemarketbase.http.HttpTask;
import com.prisalin.modulemarketbase.utils.CheckHelper;
import com.prisalin.modulemarketbase.utils.ListUtils;
import com.prisalin.modulemarketbase.utils.ScreenUtil;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;
import com.prisalin.modulemarketbase.widget.MaterialDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@Instrumented
public class WaitSendFragment extends BaseFragment implements WaitForSendView, View.OnClickListener {
    /**
     * Created in the constructor; its view and model are only set in initView, before the first
     * request.
     */
    private WaitForSendPresenter presenter;
    private RecyclerView recyclerView;
    /**
     * Wraps allDataBeanList itself, so every change to that list here is followed by a notify call
     * on this adapter.
     */
    private WaitSendAdapter2 adapter;
    private ConstraintLayout cl_search;
    private LinearLayout bottom_include;
    private EditText et_code_query;
    /**
     * pageNum and pageSize are passed unchanged to every list request; nothing in this fragment
     * changes pageNum.
     */
    private int pageNum = 1;
    private int pageSize = 15;

    /**
     * Request code for the edit screen, matched again in onActivityResult.
     */
    public final int GO_EDIT_CODE = 99;
    private TabItemView tab_all;
    private ImageView iv_delete;
    private TextView tv_query;
    private RelativeLayout rl_empty;
    private TextView tv_batch;
    private View line;
    /**
     * Told about removals as (position, count): (position, 1) for a single row, (0, n) for a
     * batch.
     */
    private WaitSendAdapter2.DeleteListener deleteListener;
    /**
     * Index of the row being edited; onActivityResult writes the edited model back to this index.
     */
    private int currentPosition;

    private List<WaitForModel> allDataBeanList = new ArrayList<>();
    /**
     * Holds the same objects as allDataBeanList; remove and removeAll match them by equals.
     */
    private List<WaitForModel> sendingDataBeanList = new ArrayList<>();
    /**
     * Mirrors the selected state of tab_all.
     */
    private boolean isSelectAll = false;


    public WaitSendFragment() {
        presenter = new WaitForSendPresenter();
    }

    private boolean isSpecial;

    private boolean isSearch;



    public void setDeleteListener(WaitSendAdapter2.DeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    /**
     * Resets the selection state and clears every row's sendingSelected flag.
     */
    private void clearAllSelect() {
        sendingDataBeanList.clear();
        for (WaitForModel model : allDataBeanList) {
            model.setSendingSelected(0);
        }
        adapter.notifyDataSetChanged();
        tv_batch.setText(String.format("移除（%s）", 0));
        isSelectAll = false;
        tab_all.setSelected(isSelectAll);
    }

    /**
     * The position is read again when the user confirms, so it must still point at the same row by
     * then.
     */
    private void showDeleteDialog(int position) {
        MaterialDialog dialog = new MaterialDialog(mContext);
        dialog.setTitle("单号：" + allDataBeanList.get(position).getShipmentId());
        dialog.setCancelable(false);
        dialog.setMessage("删除后该包裹将不会入库！");
        dialog.setCanceledOnTouchOutside(false);
        dialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, WaitSendFragment.class);
                dialog.dismiss();
                MethodInfo.onClickEventEnd();
            }
        });
        dialog.setPositiveButton("删除", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, WaitSendFragment.class);
                // The row is removed only when the presenter's delete succeeds; otherwise the list
                // is left as it was, and only the label and the dialog are handled.
                if (presenter.deleteByShipId(allDataBeanList.get(position).getShipmentId())) {
                    // The model is read before the row is removed, so it can still be sent to the
                    // server and dropped from the selection.
                    WaitForModel model = allDataBeanList.get(position);
                    ToPieceNetNewManager.deleteShipItem(deleteTask, model, null);
                    allDataBeanList.remove(position);
                    adapter.notifyItemRemoved(position);
                    if (allDataBeanList.size() == 0) {
                        showEmpty();
                    }
                    if (deleteListener != null) {
                        deleteListener.delete(position, 1);
                    }
                    // Keeps the counter right if the deleted row was also ticked.
                    sendingDataBeanList.remove(model);
                    MobclickAgent.onEvent(mContext, "delete_list");
                }
                // Runs on both outcomes; an empty selection also clears the select-all tab.
                tv_batch.setText(String.format("移除（%s）", sendingDataBeanList.size()));
                if (sendingDataBeanList.size() == 0) {
                    isSelectAll = false;
                    tab_all.setSelected(isSelectAll);
                }
                dialog.dismiss();
                MethodInfo.onClickEventEnd();
            }
        });
        dialog.show();
    }


    private void showDeleteNumDialog() {
        MaterialDialog dialog = new MaterialDialog(mContext);
        dialog.setCancelable(false);
        // With three rows ticked the message reads "确定移除3个包裹吗？".
        dialog.setMessage(String.format("确定移除%s个包裹吗？", sendingDataBeanList.size()));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, WaitSendFragment.class);
                dialog.dismiss();
                MethodInfo.onClickEventEnd();
            }
        });
        dialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, WaitSendFragment.class);
                if (presenter.deleteSelectedItems(sendingDataBeanList)) {
                    // The batch request sends the list and a null model, whereas the single delete
                    // sends the model and a null list.
                    ToPieceNetNewManager.deleteShipItem(deleteTask, null, sendingDataBeanList);
                    allDataBeanList.removeAll(sendingDataBeanList);
                    adapter.notifyDataSetChanged();
                    if (allDataBeanList.size() == 0) {
                        showEmpty();
                    }
                    if (deleteListener != null) {
                        // Called before the selection is cleared, so count is still the number
                        // removed: three ticked rows give delete(0, 3).
                        deleteListener.delete(0, sendingDataBeanList.size());
                    }
                    sendingDataBeanList.clear();
                    MobclickAgent.onEvent(mContext, "delete_list");
                    tv_batch.setText(String.format("移除（%s）", 0));
                    isSelectAll = false;
                    tab_all.setSelected(isSelectAll);
                }
                dialog.dismiss();
                MethodInfo.onClickEventEnd();
            }
        });
        dialog.show();
    }

    /**
     * Empties the rows and asks the presenter for the first page again, choosing the list type
     * from the arguments as initView does.
     */
    public void deleteItemByShipId() {
        allDataBeanList.clear();
        if (getArguments() != null) {
            presenter.getWaitForSendSpecialList(pageNum, pageSize);
        } else {
            presenter.getWaitForSendNoSpecialList(pageNum, pageSize);
        }
    }

    /**
     * Replaces the rows with the given list; a null or empty list leaves the page empty, and
     * check/show then update the page state.
     */
    public void notifyOtherItem(List<WaitForModel> waitForModels) {
        allDataBeanList.clear();
        if (!ListUtils.isEmpty(waitForModels)) {
            allDataBeanList.addAll(waitForModels);
        }
        adapter.notifyDataSetChanged();
        show(check(allDataBeanList));
    }


    /**
     * The new row goes to the top and the list is forced visible; check/show runs only when this
     * is the only row, that is when the page was empty before.
     */
    public void addNewItem(WaitForModel model) {
        rl_empty.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        allDataBeanList.add(0, model);
        adapter.notifyDataSetChanged();
        if (allDataBeanList.size() == 1) {
            show(check(allDataBeanList));
        }
    }

    public void clearAllData() {
        allDataBeanList.clear();
        show(check(allDataBeanList));

    }


    @Override
    protected View createLoadedView() {
        return setContentView();
    }

    @Override
    protected void initCreated(Bundle savedInstanceState) {
    }

    @Override
    protected void init() {

    }

    @Override
    protected View setContentView() {
        return UIUtils.inflate(getActivity(), R.layout.fragment_wait_send);
    }

    @Override
    protected void load() {


    }


    @Override
    protected void initView(View view) {
        recyclerView = view.findViewById(R.id.recycler_view);
        cl_search = view.findViewById(R.id.cl_search);
        bottom_include = view.findViewById(R.id.bottom_include);
        et_code_query = view.findViewById(R.id.et_code_query);
        tab_all = view.findViewById(R.id.tab_all);
        iv_delete = view.findViewById(R.id.iv_delete);
        tv_query = view.findViewById(R.id.tv_query);
        rl_empty = view.findViewById(R.id.rl_empty);
        tv_batch = view.findViewById(R.id.tv_batch);
        // The selection is empty at this point, so the button starts as "移除（0）".
        tv_batch.setText(String.format("移除（%s）", sendingDataBeanList.size()));
        line = view.findViewById(R.id.line);
        // The bottom bar stays hidden until showExtraView(false) turns on edit mode.
        bottom_include.setVisibility(View.GONE);

        iv_delete.setOnClickListener(this);
        tv_query.setOnClickListener(this);
        line.setVisibility(View.GONE);
        int dp10 = ScreenUtil.dp2px(mContext, 10.0F);
        // 10 dp of padding on the right and bottom only.
        bottom_include.setPadding(0, 0, dp10, dp10);
        adapter = new WaitSendAdapter2(allDataBeanList);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // View and model must be in place before the first list request just below.
        presenter.registerView(this);
        presenter.setModel(new WaitForSendModel(getContext()));
        if (getArguments() != null) {
            presenter.getWaitForSendSpecialList(pageNum, pageSize);
        } else {
            presenter.getWaitForSendNoSpecialList(pageNum, pageSize);
        }
        tab_all.setOnClickListener(this);
        tv_batch.setOnClickListener(this);
        adapter.setDeleteListener(new WaitSendAdapter2.DeleteListener() {
            @Override
            public void delete(int position, int num) {
                // A position of -1 from the adapter is ignored.
                if (position != -1) {
                    showDeleteDialog(position);
                }
            }

            @Override
            public void modifyItem(WaitForModel model, int position) {
                currentPosition = position;
                Intent intent = new Intent(getActivity(), ManualInputActivity2.class);
                JsonHelper helper = new JsonHelper();
                String toJson = helper.toJson(model);
                intent.putExtra("waitForModel", toJson);
                startActivityForResult(intent, GO_EDIT_CODE);
            }

            @Override
            public void select(int position, WaitForModel waitForModel) {
                // A flag of 1 adds the row to the selection and any other value removes it.
                if (waitForModel.getSendingSelected() == 1) {
                    sendingDataBeanList.add(waitForModel);
                } else {
                    sendingDataBeanList.remove(waitForModel);
                }
                // The label update is posted to the UI thread before it touches the view.
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tv_batch.setText(String.format("移除（%s）", sendingDataBeanList.size()));
                    }
                });
            }
        });
        et_code_query.addTextChangedListener(etCodeQueryWater);
    }

    /**
     * Clearing the box reloads the whole list; typing only shows the clear icon, and the search
     * itself waits for tv_query.
     */
    private TextWatcher etCodeQueryWater = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            iv_delete.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            if (s.length() == 0) {
                if (getArguments() != null) {
                    presenter.getWaitForSendSpecialList(pageNum, pageSize);
                } else {
                    presenter.getWaitForSendNoSpecialList(pageNum, pageSize);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the EDIT_CODE result carries an edited model in the "update" extra; other results
        // leave the list unchanged.
        if (resultCode == ManualInputActivity2.EDIT_CODE) {
            // A matching result code alone is not enough; the request code must match and data
            // must be present before the row is replaced.
            if (requestCode == GO_EDIT_CODE && data != null) {
                String newInputCode = data.getStringExtra("update");
                JsonHelper helper = new JsonHelper();
                // Swaps in the edited model at currentPosition and redraws only that row.
                allDataBeanList.set(currentPosition, helper.fromJson(newInputCode, WaitForModel.class));
                adapter.notifyItemChanged(currentPosition);
            }
        }
    }

    @Override
    public void onClick(View v) {
        MethodInfo.onClickEventEnter(v, WaitSendFragment.class);
        switch (v.getId()) {
            case R.id.iv_delete:
                // Clearing the text lets the watcher reload the full list.
                et_code_query.setText("");
                clearAllSelect();
                break;
            case R.id.tv_query:
                // The selection is dropped before the input is checked, so even an empty query
                // clears the ticks.
                clearAllSelect();
                String etCodeStr = et_code_query.getText().toString();
                if (StringUtils.isEmpty(etCodeStr)) {
                    UIUtils.showToastSafe("请输入查询内容!");
                    // Each early return calls onClickEventEnd first, so every enter call is
                    // matched by an end call.
                    MethodInfo.onClickEventEnd();
                    return;
                }
                sendingDataBeanList.clear();
                tv_batch.setText(String.format("移除（%s）", sendingDataBeanList.size()));
                isSearch = true;
                // The input decides the search: a valid ship id longer than 10 characters searches
                // by waybill, exactly four digits searches by the last four phone digits, and
                // anything else searches by code. For example, "1234" searches by phone, while
                // "12345" is searched by code.
                if (CheckHelper.checkShipId(etCodeStr)&&etCodeStr.length()>10) {
                    presenter.findListByWaybill(etCodeStr, getArguments() != null);
                } else if (4 == etCodeStr.length() && TextUtils.isDigitsOnly(etCodeStr)) {
                    presenter.findListByTheLastFourPhone(etCodeStr, getArguments() != null);
                } else {
                    presenter.findListByCode(etCodeStr, getArguments() != null);
                }

                break;
            case R.id.tab_all:
                // A toggle: selecting marks every row 1 and copies all rows into the selection,
                // while deselecting marks them 0 and empties it.
                if (isSelectAll) {
                    isSelectAll = false;
                    for (WaitForModel bean : allDataBeanList) {
                        bean.setSendingSelected(0);
                    }
                    sendingDataBeanList.clear();
                } else {
                    isSelectAll = true;
                    for (WaitForModel bean : allDataBeanList) {
                        bean.setSendingSelected(1);
                    }
                    sendingDataBeanList.clear();
                    sendingDataBeanList.addAll(allDataBeanList);
                }
                adapter.notifyDataSetChanged();
                tab_all.setSelected(isSelectAll);
                tv_batch.setText(String.format("移除（%s）", sendingDataBeanList.size()));
                break;
            case R.id.tv_batch:
                // An empty selection shows a toast instead of the dialog.
                if (sendingDataBeanList.size() == 0) {
                    UIUtils.showToastSafe("请选择删除的订单");
                    MethodInfo.onClickEventEnd();
                    return;
                }
                showDeleteNumDialog();
                break;
        }
        MethodInfo.onClickEventEnd();
    }

    @Override
    @SuppressLint("CheckResult")
    public void showData(List<WaitForModel> waitForModel) {
        // Replaces the rows with the loaded page and redraws at once.
        allDataBeanList.clear();
        allDataBeanList.addAll(waitForModel);

        adapter.notifyDataSetChanged();
        // check/show runs one second later on the main thread, after the list has been redrawn.
        Observable.timer(1L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            @SuppressLint("CheckResult")
            public void accept(Long aLong) throws Exception {
                show(check(allDataBeanList));
            }
        });
    }

    @Override
    public void showHasMore(boolean isHasMore) {
    }

    @Override
    public void showEmpty() {
        // The rows are cleared as well, so counts read later start from zero.
        allDataBeanList.clear();
        rl_empty.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    @SuppressLint("CheckResult")
    public void showState(int state) {
        // State 2 only makes the list visible again if it was hidden; any other state empties the
        // rows and, one second later, updates the page through check/show.
        if (state == 2) {
            if (recyclerView.getVisibility() == View.GONE) {
                rl_empty.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
        } else {
            Observable.timer(1L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                @Override
                @SuppressLint("CheckResult")
                public void accept(Long aLong) throws Exception {
                    allDataBeanList.clear();
                    show(check(allDataBeanList));
                }
            });
        }
    }

    /**
     * mode false is edit mode, which shows the bottom bar and search box and lets rows be ticked;
     * mode true hides them. Both modes reload the list at the end.
     */
    public void showExtraView(boolean mode) {
        if (bottom_include != null) {
            bottom_include.setVisibility(mode ? View.GONE : View.VISIBLE);
        }
        cl_search.setVisibility(!mode ? View.VISIBLE : View.GONE);
        adapter.setShowChoice(!mode);
        if (!mode) {

            isSearch = false;
            // The watcher is removed while the box is cleared so clearing it does not start a
            // reload of its own, since one follows at the end of this method.
            et_code_query.removeTextChangedListener(etCodeQueryWater);
            et_code_query.setText("");
            sendingDataBeanList.clear();
            et_code_query.addTextChangedListener(etCodeQueryWater);
            // The ticks are cleared on the rows too, so the adapter shows none after the reload.
            for (WaitForModel model : allDataBeanList) {
                if (model.getSendingSelected() == 1) {
                    model.setSendingSelected(0);
                }
            }
            tv_batch.setText(String.format("移除（%s）", sendingDataBeanList.size()));
            isSelectAll = false;
            tab_all.setSelected(isSelectAll);
        }
        if (getArguments() != null) {
            presenter.getWaitForSendSpecialList(pageNum, pageSize);
        } else {
            presenter.getWaitForSendNoSpecialList(pageNum, pageSize);
        }
    }

    /**
     * Handles the server reply to row deletions; a successful reply changes nothing here, because
     * the rows were already removed locally.
     */
    HttpTask deleteTask = new HttpTask<DeleteShipItemReq, RechargeSmsOrderRes>() {
        @Override
        public void onTrueMsg(DeleteShipItemReq request, RechargeSmsOrderRes response) {

        }
    };
}
