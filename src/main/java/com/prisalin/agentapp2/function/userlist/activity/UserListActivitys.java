/*
 * Shows a paged, pull-to-refresh list of customers of the "shangmen" type, with three tabs (all,
 * ordinary, special) and a company filter on the third tab. Row actions reveal or dial a
 * customer's real phone, delete a customer or flip their visit state, and a toolbar button imports
 * phone contacts after permissions are granted. Paging state (pageIndex, pageSize, hasMorePages,
 * userList) is shared by the refresh, load-more, tab and filter paths, and every reload resets
 * pageIndex to 1 before calling loadUserList. Tab titles carry live counts as "name count",
 * written by the list callback and parsed back by removeUserById. The destroyed flag keeps network
 * callbacks from touching views after onDestroy, and EventBus events from other screens trigger
 * refreshes or removals.
 */
package com.prisalin.agentapp2.function.userlist.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.common.ui.view.SlideRecyclerViewInCardView;
import com.prisalin.agentapp2.TabFilterAdapter;
import com.prisalin.agentapp2.function.userlist.adapter.ImportAddressResultAdapter;
import com.prisalin.agentapp2.function.userlist.bean.UpdateVisitStateBean;
import com.prisalin.agentapp2.function.userlist.bean.UserInfoBean;
import com.prisalin.agentapp2.function.userlist.net.CheckPhoneRes;
import com.prisalin.agentapp2.function.userlist.net.DeleteVisitUserReq;
import com.prisalin.agentapp2.function.userlist.net.DeleteVisitUserRes;
import com.prisalin.agentapp2.function.userlist.net.ImportAddressBook;
import com.prisalin.agentapp2.function.userlist.net.ImportAddressResultRes;
import com.prisalin.agentapp2.function.userlist.net.UpdateVisitUserStateReq;
import com.prisalin.agentapp2.function.userlist.net.UpdateVisitUserStateRes;
import com.prisalin.agentapp2.function.userlist.net.UserListReq;
import com.prisalin.agentapp2.function.userlist.net.UserListRes;
import com.prisalin.agentapp2.function.userlist.net.manager.UserListManager;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.prisalin.agentapp2.ContactsReader;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.UserAdapter;
import com.prisalin.agentapp2.MoreMenuDialog;
import com.prisalin.agentapp2.EditUserDialogFragment;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.BaseItemViewHolder;
import com.prisalin.agentapp2.stock.bean.CompanyBean;
import com.prisalin.agentapp2.stock.stock.widget.remark.StockListFilterViewMany;
import com.prisalin.agentapp2.stock.stock.widget.remark.CommonSendDialogFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.BaseRecyclerAdapter2;
import com.prisalin.agentapp2.ListItem;
import com.prisalin.modulemarketbase.BaseActivity;
import com.prisalin.modulemarketbase.bean.MessageEvent;
import com.prisalin.modulemarketbase.widget.addressmvp.BaseDialogFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserListActivitys extends BaseActivity {
    private SlideRecyclerViewInCardView visitUserList; // 列表
    private TextView deleteView; // 删除按钮
    private TextView searchView; // 搜索按钮
    private TextView addButton; // 新建按钮
    private TextView exportButton; // 导入通讯录按钮
    private TextView pendingCount; // 无数据提示
    private UserAdapter visitUserAdapter; // 列表适配器
    /**
     * Positions matter: loadUserList and the tab callbacks treat index 2 as the filter tab, and
     * removeUserById treats index 1 as ordinary customers and index 2 as special ones.
     */
    private final String[] tabTitles = {"全部", "普通客户", "特殊客户"}; // Tab 标题
    /**
     * Shared with tabAdapter, so edits to an item's title or state show after the adapter is
     * notified.
     */
    private ArrayList<ListItem> tabItems = new ArrayList<>(); // Tab 数据
    /**
     * Only read by the search button: 0 sends "first" to the search page, any other value sends
     * "shangmen".
     */
    private int userTypeIndex = 0; // 用户类型索引
    private StockListFilterViewMany stockFilterView; // 筛选视图
    private TabFilterAdapter tabAdapter; // Tab 适配器
    private RecyclerView filterRecyclerView; // Tab 列表
    private Activity activity2;
    private int selectedCount = 0;
    private int reminderMode = 0;
    /**
     * Passed to MoreMenuDialog from the action bar's right icon.
     */
    private String reminderModeKey = "doorReminderMode"; // 上门提醒模式标识
    private SmartRefreshLayout refreshLayout; // 刷新布局
    /**
     * Page 1 replaces this with the server's rows; later pages append to it.
     */
    private List<UserInfoBean> userList = new ArrayList<>(); // 列表数据
    /**
     * 1-based page number sent with each list request; load-more raises it and a failed load
     * lowers it again.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Computed from the size of the last page received; load-more stops asking the server once it
     * is false.
     */
    private boolean hasMorePages = true;
    /**
     * Long clicks return false, so they are not consumed; a plain click opens the edit dialog in
     * mode 2 for that row's bean.
     */
    private BaseRecyclerAdapter2.ItemClickListener itemClickListener = new BaseRecyclerAdapter2.ItemClickListener() {
        @Override
        public boolean onItemLongClick(View view, BaseItemViewHolder baseItemViewHolder, int position) {
            return false;
        }

        @Override
        public void onItemClick(View view, BaseItemViewHolder baseItemViewHolder, int position) {
            // 编辑用户
            UserInfoBean item = visitUserAdapter.getItem(position);
            // Mode 2 with an existing bean is used for editing, while the add button uses mode 1
            // with a fresh UserInfoBean.
            EditUserDialogFragment.newInstance().setMode(2).setUserInfo(item).show(activity);
        }
    };
    /**
     * Dispatches row child clicks by view id, reading the row bean before the switch.
     */
    private BaseRecyclerAdapter2.ItemChildClickListener itemChildClickListener = new BaseRecyclerAdapter2.ItemChildClickListener() {
        @Override
        public void onViewClick(View view, int position) {
            UserInfoBean item = visitUserAdapter.getItem(position);
            switch (view.getId()) {
                case R.id.iv_check_phone:
                    // 查看手机号
                    fetchRealPhone(item, true, false);
                    break;
                case R.id.tv_delete:
                    // 删除用户
                    showDeleteDialog(item.getId(), true);
                    break;
                case R.id.tv_switch:
                    // 切换状态
                    toggleVisitState(item);
                    break;
                case R.id.iv_phone:
                    // 拨打电话
                    if (item.isSelected()) {
                        dialPhone(item.getRealPhone());
                    } else {
                        fetchRealPhone(item, false, true);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    private View.OnClickListener toolbarClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // Each click is bracketed by MethodInfo enter and end calls, then reported to
            // trackViewOnClick.
            MethodInfo.onClickEventEnter(v, UserListActivitys.class);
            switch (v.getId()) {
                case R.id.btn_add:
                    // 新建客户
                    EditUserDialogFragment.newInstance().setMode(1).setUserInfo(new UserInfoBean()).show(activity);
                    break;
                case R.id.btn_export:
                    // 导入通讯录
                    String[] mPermissionList = new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE};
                    requestContactPermissions(UserListActivitys.this, mPermissionList, 1);//请求权限
                    break;
                default:
                    break;
            }
            MethodInfo.onClickEventEnd();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };
    /**
     * Every failure path, including an empty or negative body, goes through onUserListFailed so
     * the refresh header closes and the page number rolls back.
     */
    ResponseCallback2<UserListReq, UserListRes> userListCallback = new ResponseCallback2<UserListReq, UserListRes>(activity2) {
        @Override
        public void onErrorMsg(UserListReq userListReq) {
            super.onErrorMsg(userListReq);
            if (!destroyed) {
                onUserListFailed();
            }
        }

        @Override
        public void onFalseMsg(UserListReq userListReq, UserListRes userListRes) {
            super.onFalseMsg(userListReq, userListRes);
            if (!destroyed) {
                onUserListFailed();
            }
        }

        @Override
        public void onTrueMsg(UserListReq userListReq, UserListRes userListRes) {
            if (destroyed) {
                return;
            }
            UserListRes.Response body = userListRes.getBody();
            if (body == null) {
                ToastUtils.show("暂无数据");
                onUserListFailed();
                return;
            }
            if (!body.isResult()) {
                ToastUtils.show(StringUtils.isEmpty(body.getMessage()) ? "接口异常" : body.getMessage());
                onUserListFailed();
                return;
            }
            UserListRes.Response.DataBean data = body.getData();
            if (data == null) {
                onUserListFailed();
                return;
            }
            // With pageSize 10, a page of 10 rows keeps load-more on, while a page of 7 rows marks
            // the last page.
            hasMorePages = data.getRows().size() >= pageSize;
            // Only the first page swaps the whole list; on page 2 and later the new rows are
            // appended to the rows already held.
            if (1 == pageIndex) {
                userList = data.getRows();
            } else {
                userList.addAll(data.getRows());
            }
            // An empty result hides the list and shows the no-data text instead.
            if (userList.size() > 0) {
                visitUserList.setVisibility(View.VISIBLE);
                pendingCount.setVisibility(View.GONE);
            } else {
                visitUserList.setVisibility(View.GONE);
                pendingCount.setVisibility(View.VISIBLE);
            }
            visitUserAdapter.setData(userList);
            refreshLayout.finishRefresh();
            // Broadcasts the server total under "user_list_visit"; this class's own onEvent has no
            // case for that title.
            MessageEvent messageEvent = new MessageEvent("user_list_visit", data.getTotal());
            EventBus.getDefault().post(messageEvent);
            int position = tabAdapter.getSelectedPosition(); // 获取当前选中 Tab 索引
            // The selected tab's title becomes, for example, "全部 25", the "name count" form that
            // removeUserById splits on a space.
            tabItems.get(position).title = tabTitles[position] + " " + data.getTotal();
            tabAdapter.notifyDataSetChanged(); // 刷新 Tab


        }
    };
    /**
     * Only a success with a body and data shows the result dialog; any other response shows
     * nothing here.
     */
    ResponseCallback2<ImportAddressBook, ImportAddressResultRes> importCallback = new ResponseCallback2<ImportAddressBook, ImportAddressResultRes>(activity2) {


        @Override
        public void onTrueMsg(ImportAddressBook importAddressBook, ImportAddressResultRes importAddressResultRes) {
            if (destroyed) {
                return;
            }
            ImportAddressResultRes.Response body = importAddressResultRes.getBody();
            if (body != null && body.getData() != null) {
                ImportAddressResultRes.Response.DataBean data = importAddressResultRes.getBody().getData();
                showImportResultDialog(data);
            }

        }
    };
    private final View.OnClickListener searchClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            MethodInfo.onClickEventEnter(v, UserListActivitys.class);
            if (v.getId() == R.id.tv_search) {
                // Closes any open row slide menu before leaving for the search page.
                visitUserList.closeMenu();
                Intent intent = new Intent(activity, UserQueryActivity.class); // 跳转搜索页
                if (userTypeIndex == 0) {
                    intent.putExtra("userType", "first");
                } else {
                    intent.putExtra("userType", "shangmen"); // 上门客户
                }
                startActivity(intent);
            }
            MethodInfo.onClickEventEnd();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };
    /**
     * On success only the first id in the request is removed locally, since showDeleteDialog sends
     * one id per request.
     */
    ResponseCallback2<DeleteVisitUserReq, DeleteVisitUserRes> deleteCallback = new ResponseCallback2<DeleteVisitUserReq, DeleteVisitUserRes>(activity2) {

        @Override
        public void onTrueMsg(DeleteVisitUserReq deleteVisitUserReq, DeleteVisitUserRes deleteVisitUserRes) {
            if (destroyed) {
                return;
            }
            DeleteVisitUserRes.Response body = deleteVisitUserRes.getBody();
            if (body == null) {
                ToastUtils.show("接口异常");
                return;
            }
            if (!body.isResult()) {
                ToastUtils.show(StringUtils.isEmpty(body.getMessage()) ? "接口异常" : body.getMessage());
                return;
            }
            ToastUtils.show("删除成功");
            if (deleteVisitUserReq.getData().getIds() != null && deleteVisitUserReq.getData().getIds().size() > 0) {
                removeUserById(deleteVisitUserReq.getData().getIds().get(0));
            }
        }


    };
    /**
     * Set in onDestroy and checked by the response handlers before they touch views.
     */
    private boolean destroyed = false;

    /**
     * A list request that brought no page ends the refresh and takes back the page it raised.
     */
    private void onUserListFailed() {
        // Closes the header even when the request failed, so the pull-to-refresh spinner does not
        // stay open.
        refreshLayout.finishRefresh();
        // If load-more had raised the page from 1 to 2 and that load fails, it drops back to 1 so
        // the next load-more asks for page 2 again; page 1 is never lowered.
        if (pageIndex > 1) {
            pageIndex--;
        }
    }

    /**
     * Fetches the row's real name and phone by ydUserId; toggleSelect flips the row's selected
     * flag and dial calls dialPhone once the phone arrives.
     */
    private void fetchRealPhone(final UserInfoBean userInfo, final boolean toggleSelect, final boolean dial) {
        if (userInfo == null) {
            return;
        }
        // isShowLoading returns false, so this lookup runs without the loading indicator.
        UserListManager.checkPhone(new ResponseCallback2<UpdateVisitUserStateReq, CheckPhoneRes>(this) {
            @Override
            public void onTrueMsg(UpdateVisitUserStateReq updateVisitUserStateReq, CheckPhoneRes checkPhoneRes) {
                if (destroyed) {
                    return;
                }
                if (checkPhoneRes == null || checkPhoneRes.getBody() == null) {
                    ToastUtils.show("暂无数据");
                    return;
                }
                CheckPhoneRes.Response body = checkPhoneRes.getBody();
                if (!body.isResult()) {
                    ToastUtils.show(StringUtils.isEmpty(body.getMessage()) ? "获取手机号失败" : body.getMessage());
                    return;
                }
                CheckPhoneRes.Response.DataBean data = body.getData();
                if (data == null) {
                    return;
                }
                // The flip happens only after a successful response, so a failed lookup leaves the
                // row's selected state unchanged.
                if (toggleSelect) {
                    userInfo.setSelected(!userInfo.isSelected());
                }
                userInfo.setRealName(data.getName());
                userInfo.setRealPhone(data.getPhone());
                visitUserAdapter.notifyDataSetChanged();
                if (dial) {
                    dialPhone(data.getPhone());
                }
            }

            @Override
            public boolean isShowLoading() {
                return false;
            }
        }, userInfo.getYdUserId());
    }

    /**
     * Searches the adapter's data by id, removes the first match, then lowers the counts on the
     * tabs that customer belonged to.
     */
    private void removeUserById(long userId) {
        for (int i = 0; i < visitUserAdapter.getData().size(); i++) {
            UserInfoBean mUserInfoBean = visitUserAdapter.getData().get(i);
            if (mUserInfoBean.getId() == userId) {
                visitUserAdapter.removeItem(i);
                visitUserAdapter.notifyDataSetChanged();
                boolean isDeletePt = false;
                // An empty label or "普通客户" counts as an ordinary customer, which lowers tabs 0 and
                // 1; any other label lowers tabs 0 and 2.
                if (StringUtils.isEmpty(mUserInfoBean.getLabel())) {
                    isDeletePt = true;
                } else if ("普通客户".equals(mUserInfoBean.getLabel())) {
                    isDeletePt = true;
                }
                if (tabItems != null) {
                    for (int j = 0; j < tabItems.size(); j++) {
                        if ((isDeletePt && (j == 0 || j == 1)) || (!isDeletePt && (j == 0 || j == 2))) {
                            String tabTitle = (String) tabItems.get(j).title;
                            if (StringUtils.isEmpty(tabTitle)) {
                                continue;
                            }
                            // "全部 25" splits into "全部" and "25" and becomes "全部 24"; a title
                            // without a count splits into one part and is left alone, and the
                            // count never goes below 0.
                            String[] split = tabTitle.split(" ");
                            if (split != null && split.length == 2) {
                                int count = Integer.parseInt(split[1]) - 1;
                                if (count < 0) {
                                    count = 0;
                                }
                                tabItems.get(j).title = split[0] + " " + count;
                            }

                        }
                    }
                    if (tabAdapter != null) {
                        tabAdapter.notifyDataSetChanged();
                    }
                }
                // Stops after the first match, so duplicate ids beyond the first stay in the list.
                break;
            }
        }
    }

    /**
     * Returns without showing anything when activity is not a FragmentActivity; cancel only
     * dismisses, and OK hands over to onImportConfirmed.
     */
    private void showImportConfirm() {
        if (!(activity instanceof FragmentActivity)) {
            return;
        }
        CommonSendDialogFragment.newInstance()
                .setTitle("是否确认导入通讯录")
                .setCancelButton(R.string.send_list_think_agin, (view, sendDialogFragment) -> sendDialogFragment.dismissAllowingStateLoss())
                .setOkButton(R.string.smm_stock_ok, (view, dialog, content) -> onImportConfirmed(view, dialog, content))
                .show(activity);
    }

    /**
     * Sends the selected tab's position as the filter; a negative position, meaning no tab is
     * selected, sends nothing.
     */
    private void loadUserList() {
        int position = tabAdapter.getSelectedPosition(); // 当前 Tab 索引
        if (position < 0) {
            return; // 无选中项
        }
        ArrayList<String> selDesc = new ArrayList<>(); // 选中公司描述
        // On the filter tab the descs of the checked companies are collected after
        // restoreSelection is called on the filter view.
        if (position == 2) {
            stockFilterView.restoreSelection();
            for (int index = 0; index < stockFilterView.companyList.size(); index++) {
                CompanyBean checkBean = stockFilterView.companyList.get(index);
                if (checkBean.select) {
                    selDesc.add(checkBean.desc);
                }
            }
            // If no company is checked, every company's desc is sent, so an empty filter behaves
            // like selecting all.
            if (selDesc.size() <= 0) {
                for (int index = 0; index < stockFilterView.companyList.size(); index++) {
                    selDesc.add(stockFilterView.companyList.get(index).desc);
                }
            }
        }
        // The type is always "shangmen"; page and size go as strings, and tabs 0 and 1 send an
        // empty company list.
        UserListManager.getUserList(userListCallback, "shangmen", String.valueOf(pageIndex), String.valueOf(pageSize), "", "", position, selDesc);

    }

    /**
     * Rebuilds the three tab items, selects tab 0, resets paging and starts the first load;
     * tabAdapter must exist before this runs, because loadUserList reads its selected position.
     */
    private void initTabs() {
        tabItems.clear(); // 清空旧数据
        for (int index = 0; index < tabTitles.length; index++) {
            ListItem listItem = new ListItem();
            if (index == 2) {
                // Only the third tab gets type 1050 and starting state 0; onTabItemClick uses the
                // type to decide whether a click opens the filter.
                listItem.setItemType(1050);
                listItem.state = 0;
            } else {
                listItem.setItemType(1040); // 普通 Tab
            }
            if (index == 0) {
                listItem.setSelected(true); // 默认选中
            } else {
                listItem.setSelected(false);
            }
            listItem.title = tabTitles[index]; // 设置标题
            tabItems.add(listItem);
        }
        tabAdapter.notifyDataSetChanged(); // 刷新 Tab
        pageIndex = 1;
        hasMorePages = true;
        loadUserList();

    }

    private void onImportConfirmed(View view, BaseDialogFragment dialog, String s) {
        dialog.dismissAllowingStateLoss(); // 关闭对话框
        importContacts(); // 导入通讯录
    }

    /**
     * Type 1040 tabs ignore a repeat click and reload on a new one; the type 1050 tab toggles the
     * filter on a repeat click and opens it and reloads on a new one.
     */
    private void onTabItemClick(BaseQuickAdapter adapter, View view, int position) {
        ListItem item = tabAdapter.getItem(position);
        switch (item.getItemType()) {
            case 1040:
                if (position == tabAdapter.getSelectedPosition()) {
                    return;
                }
                if (stockFilterView.isOpen()) {
                    // Switching to a plain tab closes an open filter first, with showFilter false.
                    setFilterShown(false, false); // 关闭筛选视图
                }
                tabAdapter.setSelectedPosition(position, true); // 选中当前 Tab
                visitUserList.scrollToPosition(0); // 回到顶部
                // The reload is posted 200 ms later on this thread's looper, after the list has
                // been scrolled to the top and the new tab selected.
                new Handler(msg -> {
                    pageIndex = 1; // 重置页码
                    hasMorePages = true; // 允许加载更多
                    loadUserList(); // 重新加载列表
                    return false;
                }).sendEmptyMessageDelayed(0, 200);
                break;
            case 1050:
                if (position == tabAdapter.getSelectedPosition()) {
                    // 点击相同项：切换筛选显隐
                    setFilterShown(!stockFilterView.isOpen(), false); // 切换筛选视图状态
                    tabAdapter.setSelectedPosition(position, true); // 更新选中状态
                } else {
                    // 点击不同项：显示筛选并重新加载
                    if (!stockFilterView.isOpen()) {
                        setFilterShown(true, false); // 显示筛选视图
                    }
                    tabAdapter.setSelectedPosition(position, true); // 更新选中状态
                    visitUserList.scrollToPosition(0); // 回到顶部
                    new Handler(msg -> {
                        pageIndex = 1; // 重置页码
                        hasMorePages = true; // 允许加载更多
                        loadUserList(); // 重新加载列表
                        return false;
                    }).sendEmptyMessageDelayed(0, 200);
                }
                break;
            default:
                break;
        }
    }

    /**
     * isShow opens or closes the filter view and sets the filter tab's state to 1 when open or 3
     * when closed; showFilter decides whether the tab adapter is notified. Tab clicks pass false,
     * while filter-view callbacks and back presses pass true.
     */
    private void setFilterShown(boolean isShow, boolean showFilter) {
        stockFilterView.setShow(isShow); // 设置筛选视图显示
        stockFilterView.restoreSelection();
        if (isShow) {
            tabItems.get(2).state = 1;
        } else {
            tabItems.get(2).state = 3;
        }
        if (showFilter) {
            tabAdapter.notifyDataSetChanged(); // 刷新 Tab
        }
    }

    /**
     * Reads the device contacts and uploads at most 1000: with 1200 contacts a toast is shown and
     * only the first 1000 are sent.
     */
    private void importContacts() {
        List<ImportAddressBook.Request.Details> contacts = ContactsReader.readContacts(this);
        if (contacts.size() > 1000) {
            ToastUtils.show("最多只能上传1000条");
            contacts = contacts.subList(0, 1000);
        }
        uploadAddressList(contacts);
        Log.e(logTag, "contacts:" + contacts.toString());
    }

    /**
     * Builds a full-width bottom dialog; with hasPhone false the confirm button is hidden, leaving
     * only cancel. Confirm sends the delete request for id and dismisses, and the list itself is
     * updated later in deleteCallback.
     */
    private void showDeleteDialog(final long id, final boolean hasPhone) {
        final Dialog dialog = new Dialog(activity, R.style.SweetDialog);
        View rootView = LayoutInflater.from(activity).inflate(R.layout.ssm_layout_delete_dialog, null);
        TextView cancelView = (TextView) rootView.findViewById(R.id.tv_cancel);
        TextView sureView = (TextView) rootView.findViewById(R.id.tv_sure);
        dialog.setContentView(rootView);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        if (!hasPhone) {
            sureView.setVisibility(View.GONE);
        } else {
            sureView.setVisibility(View.VISIBLE);
        }
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, UserListActivitys.class);
                dialog.dismiss();
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, UserListActivitys.class);
                UserListManager.deleteVisitUser(deleteCallback, id);
                dialog.dismiss();
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        dialog.show();
    }

    /**
     * Shows the success and failure counts with the failed contacts listed below; closing it
     * reloads page 1 so imported customers appear.
     */
    private void showImportResultDialog(ImportAddressResultRes.Response.DataBean data) {
        final Dialog dialog = new Dialog(activity, R.style.SweetDialog);
        View rootView = LayoutInflater.from(activity).inflate(R.layout.ssm_layout_phone_dialog, null);
        TextView cancelView = (TextView) rootView.findViewById(R.id.tv_cancel);
        TextView titleView = (TextView) rootView.findViewById(R.id.tv_phone);
        TextView contentView = (TextView) rootView.findViewById(R.id.tv_num);
        RecyclerView failView = (RecyclerView) rootView.findViewById(R.id.rl_contact);
        // Reads data fields directly, relying on importCallback having checked that data is not
        // null.
        contentView.setText("本次导入成功" + data.getSuccessNum() + "条，失败" + data.getFailNum() + "条");
        dialog.setContentView(rootView);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        ImportAddressResultAdapter failAdapter = new ImportAddressResultAdapter(this);
        failAdapter.addBottom(data.getFailList());
        failView.setAdapter(failAdapter);
        failView.setLayoutManager(new LinearLayoutManager(activity));
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, UserListActivitys.class);
                pageIndex = 1;
                loadUserList();
                dialog.dismiss();
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        dialog.show();
    }

    /**
     * Resets paging, scrolls smoothly to the top, then after 1000 ms calls autoRefresh, which
     * fires the refresh listener that loads page 1.
     */
    private void refreshList() {
        pageIndex = 1;
        hasMorePages = true;
        visitUserList.smoothScrollToPosition(0);
        new Handler(msg -> {
            refreshLayout.autoRefresh();
            return false;
        }).sendEmptyMessageDelayed(0, 1000);
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in, so no call is placed without
     * the user; an empty number shows a toast instead.
     */
    private void dialPhone(String phone) {
        if (StringUtils.isEmpty(phone)) {
            ToastUtils.show("未知手机号");
            return;
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phone));
        activity.startActivity(intent);
    }

    /**
     * Flips the visit state: 0 becomes 1 and any other value becomes 0, sent as a string with this
     * one id.
     */
    private void toggleVisitState(UserInfoBean userInfo) {
        if (userInfo == null) {
            return;
        }
        final UpdateVisitStateBean updateBean = new UpdateVisitStateBean();
        List<Long> lists = new ArrayList<>();
        lists.add(userInfo.getId());
        final int state = userInfo.getState() == 0 ? 1 : 0;
        updateBean.setState(state + "");
        updateBean.setIds(lists);
        UserListManager.updateVisitUserState(new ResponseCallback2<UpdateVisitUserStateReq, UpdateVisitUserStateRes>(activity2) {
            @Override
            public void onTrueMsg(UpdateVisitUserStateReq updateVisitUserStateReq, UpdateVisitUserStateRes updateVisitUserStateRes) {
                if (destroyed) {
                    return;
                }
                UpdateVisitUserStateRes.Response body = updateVisitUserStateRes.getBody();
                if (body == null) {
                    ToastUtils.show("接口异常");
                    return;
                }
                if (!body.isResult()) {
                    ToastUtils.show(StringUtils.isEmpty(body.getMessage()) ? "接口异常" : body.getMessage());
                    return;
                }

                // The local bean is changed only after the server confirms, so a failed request
                // leaves the row as it was.
                userInfo.setState(state);
                visitUserAdapter.notifyDataSetChanged();
            }

        }, lists, state + "");
    }

    private void uploadAddressList(List<ImportAddressBook.Request.Details> contacts) {
        UserListManager.getUploadAddressListTask(importCallback, contacts);
    }

    /**
     * Collects the permissions not yet granted; if none are missing it goes straight to the import
     * confirm, otherwise it requests only the missing ones and the answer arrives in
     * onRequestPermissionsResult.
     */
    public void requestContactPermissions(Activity ctx, String[] mPermission, int mRequestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 保存尚未授权的权限
            ArrayList<String> permissionArray = new ArrayList<>();
            for (int i = 0; i < mPermission.length; i++) {
                if (ContextCompat.checkSelfPermission(ctx, mPermission[i]) != PackageManager.PERMISSION_GRANTED) {
                    permissionArray.add(mPermission[i]);
                }
            }
            if (permissionArray.isEmpty()) {
                //授予过，完成想要的操作
                showImportConfirm();
            } else {
                ActivityCompat.requestPermissions(ctx, permissionArray.toArray(new String[permissionArray.size()]), mRequestCode);
            }
        }
    }

    /**
     * The right icon opens MoreMenuDialog keyed by reminderModeKey.
     */
    @Override
    protected void initActionBar() {
        super.initActionBar();
        setImmersiveActionBar(R.layout.common_top_bar);
        setLeftAndRightTitle("客户管理");
        setRightIcon(R.drawable.smm_stock_item_icon_more);
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, UserListActivitys.class);
                MoreMenuDialog dialog = new MoreMenuDialog(UserListActivitys.this);
                dialog.setModeKey(reminderModeKey);
                dialog.show();
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Shows the dialog only when shouldShowRequestPermissionRationale is false for that
     * permission; otherwise nothing is shown here.
     */
    public void showPermissionDeniedDialog(final Activity activity, String permission) {
        if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            new AlertDialog.Builder(this)
                    .setTitle("操作提示")
                    .setMessage("注意：当前缺少必要权限！" + "\n" + "请点击“设置”-“权限”-打开所需权限" + "\n" + "最后点击两次后退按钮，即可返回")
                    .setPositiveButton("去授权",
                            new DialogInterface.OnClickListener() {
                                @Override
                                @SensorsDataInstrumented
                                public void onClick(DialogInterface dialog, int which) {
                                    // Opens this app's own details page in system settings, built
                                    // from the package name.
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    intent.setData(Uri.fromParts("package", activity.getApplicationContext().getPackageName(), null));
                                    activity.startActivity(intent);
                                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                }
                            })
                    .setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                @Override
                                @SensorsDataInstrumented
                                public void onClick(DialogInterface dialog, int which) {
                                    Toast.makeText(UserListActivitys.this, "取消操作", Toast.LENGTH_SHORT).show();
                                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                }
                            }).show();
        }
    }


    /**
     * Looks up views by id, so the layout set in init must already be in place; initTabs runs last
     * because its first load needs the tab adapter, filter view, refresh layout and list.
     */
    @Override
    protected void initData() {
        super.initData();
        filterRecyclerView = (RecyclerView) findViewById(R.id.aul_shaixuan_list_rv);
        tabAdapter = new TabFilterAdapter(this, tabItems); // 适配器
        tabAdapter.setAnimationEnable(false);
        filterRecyclerView.setAdapter(tabAdapter); // 绑定数据
        // Three columns put the three tabs side by side in one row.
        LinearLayoutManager tabLayoutManager = new GridLayoutManager(this, 3); // 网格布局
        tabLayoutManager.setOrientation(LinearLayoutManager.VERTICAL); // 垂直排列
        filterRecyclerView.setLayoutManager(tabLayoutManager); // 设置布局
        tabAdapter.setOnItemClickListener((adapter, view, position) -> onTabItemClick(adapter, view, position)); // 点击回调
        stockFilterView = (StockListFilterViewMany) findViewById(R.id.aul_slfv);
        stockFilterView.setEvent(new StockListFilterViewMany.FilterActionListener() {
            @Override
            public void onRootClick() {
                // Tapping outside the filter closes it and refreshes the tab row without reloading
                // the list.
                setFilterShown(false, true);
            }

            @Override
            public void onOkClick(List<CompanyBean> companyList) {
                // Confirming the filter closes it, scrolls to the top and reloads page 1 after 200
                // ms.
                setFilterShown(false, true);
                visitUserList.scrollToPosition(0);
                new Handler(new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        pageIndex = 1;
                        hasMorePages = true;
                        loadUserList();
                        return false;
                    }
                }).sendEmptyMessageDelayed(0, 200);
            }

            @Override
            public void onCancelClick() {
                setFilterShown(false, true);
            }
        });
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        visitUserList = (SlideRecyclerViewInCardView) findViewById(R.id.lv_visit_user);
        addButton = (TextView) findViewById(R.id.btn_add);
        deleteView = (TextView) findViewById(R.id.tv_delete);
        searchView = (TextView) findViewById(R.id.tv_search);
        exportButton = (TextView) findViewById(R.id.btn_export);
        pendingCount = (TextView) findViewById(R.id.tv_no_order);

        searchView.setOnClickListener(searchClickListener);
        addButton.setOnClickListener(toolbarClickListener);
        exportButton.setOnClickListener(toolbarClickListener);
        visitUserAdapter = new UserAdapter(this);
        visitUserAdapter.setOnItemClickListener(itemClickListener);
        visitUserAdapter.setOnViewClickListener(itemChildClickListener);
        visitUserList.setAdapter(visitUserAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        visitUserList.setLayoutManager(linearLayoutManager);
        // Pull-to-refresh always restarts from page 1 and turns load-more back on.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageIndex = 1;
                hasMorePages = true;
                loadUserList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Once the last page has arrived, load-more only closes the footer.
                if (!hasMorePages) {
                    UserListActivitys.this.refreshLayout.finishLoadMore();
                    return;
                }
                pageIndex += 1;
                loadUserList();
                // The footer is closed right after the request is sent, not when the page arrives.
                UserListActivitys.this.refreshLayout.finishLoadMore();
            }
        });
        initTabs(); // 初始化 Tab


    }

    /**
     * Sets the layout and registers for EventBus events; onDestroy unregisters.
     */
    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_userlists);
        EventBus.getDefault().register(this);
    }

    /**
     * Back first closes an open filter, and only leaves the screen when the filter is already
     * closed.
     */
    @Override
    public void onBackPressed() {
        if (stockFilterView.isOpen()) {
            setFilterShown(false, true); // 关闭筛选视图
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // ActivityInfo trace calls bracket super.onCreate.
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        pageIndex = 1; // 重置页码
        hasMorePages = true; // 允许加载更多
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    @Override
    protected void onDestroy() {
        // Marks the screen destroyed before unregistering, so late network callbacks return early.
        destroyed = true;
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Runs on the main thread; add, update and state-change events refresh the list, while a
     * delete event removes one row locally.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent messageEvent) {
        if (StringUtils.isNotNull(messageEvent)) {
            String title = messageEvent.getTitle();
            switch (title) {
                case "user_event_add_user":
                    // 新增用户
                    refreshList();
                    break;

                case "user_event_update_user_info":
                    // 更新用户信息
                    refreshList();
                    break;
                case "user_event_update_user_info_change_state":
                    // 更新用户状态
                    refreshList();
                    break;
                case "user_event_delete_user":
                    // The event content must be a Long id; any other type fails the cast, and null
                    // fails when unboxed to long.
                    removeUserById((Long) messageEvent.getContent());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The request code is not checked, so every permission result is handled the same way; an
     * empty result, as from a cancelled request, is ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length == 0) {
            return;
        }
        boolean hasPermissionDismiss = false;
        for (int i = 0; i < grantResults.length; i++) {
            //如果有没有被允许的权限
            if (grantResults[i] == -1) {
                hasPermissionDismiss = true;
                break;
            }
        }
        if (hasPermissionDismiss) {
            //如果有没有被允许的权限
            showPermissionDeniedDialog(this, permissions[0]);
        } else {
            //权限均已授予
            showImportConfirm();
            Toast.makeText(UserListActivitys.this, "同意授权", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        // ActivityInfo trace calls bracket super.onResume.
        ActivityInfo.resumeActivity(getClass().getName());
        super.onResume();
        ActivityInfo.endResumeTrace(getClass().getName());
    }


}
