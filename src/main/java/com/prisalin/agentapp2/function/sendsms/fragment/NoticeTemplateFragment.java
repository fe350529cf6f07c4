/*
 * Shows one paged list of notice templates in a pull-to-refresh RecyclerView and hands every data
 * operation to the host activity. The list kind comes from the "tag" argument set by newInstance.
 * Loading pages, deleting and marking a template as in use all go through
 * getNoticeTemplateDataCallBack. The host must implement it, or these requests are silently
 * skipped. The host sends results back through updateNoticeTemplateData, which replaces the rows,
 * and updateMoreNoticeTemplateData, which appends them. Together with the refresh and load-more
 * listeners, these keep mPageNum and mHasMore in step.
 */
package com.prisalin.agentapp2.function.sendsms.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.modulemarketcommon.ui.h;
import com.example.modulemarketcommon.widget.LoadingLayout;
import com.example.modulemarketcommon.widget.StateFrameLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.sendsms.activity.AddMsgTemplateActivity;
import com.prisalin.agentapp2.function.sendsms.adapter.NoticeTemplateAdapter;
import com.prisalin.agentapp2.function.sendsms.net.SearchTemplatesRes;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.prisalin.modulemarketbase.utils.ListUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;
import com.prisalin.modulemarketbase.widget.MaterialDialog;

public class NoticeTemplateFragment extends h {
    /**
     * List kind read from the "tag" argument and sent with every page request; stays 0 when no
     * arguments were set.
     */
    private int mTag = 0;

    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRvCourierListInfo;
    private NoticeTemplateAdapter mAdapterNoticeTemplate;
    private StateFrameLayout mStateFrameLayout;
    /**
     * Whether load-more may request the next page. It starts false, so load-more only shows a
     * toast until a reply recalculates it or pull-to-refresh forces it true.
     */
    private boolean mHasMore = false;
    /**
     * Page counter starting at 1; refresh resets it to 1 and load-more increments it before
     * requesting.
     */
    private int mPageNum = 1;
    private int mPageSize = 10;

    /**
     * Contract the host activity implements; the fragment calls it only after an instanceof check
     * on getActivity().
     */
    public interface getNoticeTemplateDataCallBack {
        void getNoticeTemplateDataFromFragment(int pageNum, int pageSize, int tag);

        void deleteNoticeTemplateFromFragment(int id);

        void setCurrentNoticeTemplateFromFragment(int type, int id);
    }

    /**
     * Adapter row actions: delete asks for confirmation first, edit opens the template editor with
     * the row bean, and in-use goes straight to the host.
     */
    private NoticeTemplateAdapter.OnItemListener onItemListener = new NoticeTemplateAdapter.OnItemListener() {
        @Override
        public void onDelete(int id) {
            confirmDeleteNoticeDialog(id);
        }

        @Override
        public void onEdit(SearchTemplatesRes.Response.DataBean.RowsBean bean) {
            Intent intent = new Intent(mContext, AddMsgTemplateActivity.class);
            intent.putExtra("template_content", bean);
            mContext.startActivity(intent);
        }

        @Override
        public void onInuse(int type, int id) {
            // If the host does not implement the callback, the tap has no effect.
            if (getActivity() instanceof getNoticeTemplateDataCallBack) {
                ((getNoticeTemplateDataCallBack) getActivity()).setCurrentNoticeTemplateFromFragment(type, id);
            }
        }
    };

    /**
     * 确认删除模板dialog
     *
     * @param id 点击选项的id
     */
    private void confirmDeleteNoticeDialog(final int id) {
        final MaterialDialog dialog = new MaterialDialog(getActivity());
        dialog.setMessage("是否确认删除此模板");
        // The host is asked to delete only from the positive button; the negative button just
        // closes the dialog and sends nothing.
        dialog.setPositiveButton("确认删除", view -> {
            dialog.dismiss();
            if (getActivity() instanceof getNoticeTemplateDataCallBack) {
                ((getNoticeTemplateDataCallBack) getActivity()).deleteNoticeTemplateFromFragment(id);
            }
        });
        dialog.setNegativeButton("取消", view -> dialog.dismiss());

        dialog.show();
    }

    /**
     * @return 返回传值过来的Fragment
     */
    public static NoticeTemplateFragment newInstance(int tag) {
        // The tag travels in the arguments bundle, which Android restores when it recreates the
        // fragment, and initView reads it back.
        Bundle bundle = new Bundle();
        bundle.putInt("tag", tag);
        NoticeTemplateFragment fragment = new NoticeTemplateFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View createLoadedView() {
        return setContentView();
    }

    @Override
    protected void initView(View view) {
        if (getArguments() != null) {
            // Without arguments, mTag keeps its default of 0.
            mTag = getArguments().getInt("tag");
        }
        mStateFrameLayout = (StateFrameLayout) view.findViewById(R.id.sf_notice_template_list_state);
        mStateFrameLayout.b(3);
        mSmartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.sl_notice_template_list_info);
        mSmartRefreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        // 下拉刷新
        mSmartRefreshLayout.setOnRefreshListener((OnRefreshListener) refreshlayout -> {
            // Refresh restarts at page 1 and allows more pages until the reply recalculates
            // mHasMore.
            mPageNum = 1;
            mHasMore = true;
            if (getActivity() instanceof getNoticeTemplateDataCallBack) {
                ((getNoticeTemplateDataCallBack) getActivity()).getNoticeTemplateDataFromFragment(mPageNum, mPageSize, mTag);
            }
            // The spinner closes as soon as the request is handed off, not when its reply arrives.
            mSmartRefreshLayout.finishRefresh();
        });
        // 上拉加载
        mSmartRefreshLayout.setEnableLoadMore(true);
        mSmartRefreshLayout.setOnLoadMoreListener((OnLoadMoreListener) refreshlayout -> {
            // Example with pageSize 10 and a server total of 25: after pages 1, 2 and 3 the
            // adapter holds 10, 20 and 25 rows, so mHasMore goes true, true, false. A fourth pull
            // only shows the "no more records" toast.
            if (mHasMore) {
                mPageNum++;
                if (getActivity() instanceof getNoticeTemplateDataCallBack) {
                    ((getNoticeTemplateDataCallBack) getActivity()).getNoticeTemplateDataFromFragment(mPageNum, mPageSize, mTag);
                }
            } else {
                UIUtils.showToastSafe("无更多记录");
            }
            // The footer closes in both branches, whatever the network later returns.
            mSmartRefreshLayout.finishLoadMore();
        });
        //--------------------------------------上拉加载-下拉刷新---end
        mRvCourierListInfo = (RecyclerView) view.findViewById(R.id.rv_notice_template_list_info);
        mRvCourierListInfo.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapterNoticeTemplate = new NoticeTemplateAdapter(getActivity());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        //为RecyclerView加载布局管理器
        mRvCourierListInfo.setLayoutManager(layoutManager);

        mRvCourierListInfo.setAdapter(mAdapterNoticeTemplate);
        mAdapterNoticeTemplate.setOnItemListener(onItemListener);
        // Initial request for page 1 of this tag, sent once the views and adapter exist so a reply
        // has somewhere to land.
        if (getActivity() instanceof getNoticeTemplateDataCallBack) {
            ((getNoticeTemplateDataCallBack) getActivity()).getNoticeTemplateDataFromFragment(mPageNum, mPageSize, mTag);
        }
    }


    @Override
    protected void load() {

    }

    @Override
    protected void init() {

    }

    @Override
    protected View setContentView() {
        return UIUtils.inflate(getActivity(), R.layout.fragment_notice_template_list);
    }

    @Override
    protected void initCreated(Bundle savedInstanceState) {

    }

    /**
     * Changes only the state display; adapter rows and paging fields are left as they are.
     */
    public void showEmptyView() {
        mStateFrameLayout.b(3);
        show(LoadingLayout.d.EMPTY);
    }

    public void updateNoticeTemplateData(SearchTemplatesRes.Response.DataBean dataBean) {
        // The state is updated before the null and empty checks, so it reflects even a reply with
        // no rows. In that case the adapter keeps its previous rows.
        mStateFrameLayout.b(2);
        show(check(dataBean));
        if (dataBean == null) return;

        if (ListUtils.isEmpty(dataBean.getRows())) return;
        mAdapterNoticeTemplate.setNoticeTemplateData(dataBean.getRows());
        mAdapterNoticeTemplate.notifyDataSetChanged();
        // More pages remain while fewer rows are shown than the server total, e.g. 10 shown of 25
        // gives true.
        mHasMore = mAdapterNoticeTemplate.getItemCount() < dataBean.getTotal();
    }

    public void updateMoreNoticeTemplateData(SearchTemplatesRes.Response.DataBean dataBean) {
        // Null or empty replies leave the rows and mHasMore unchanged.
        if (dataBean == null) return;

        if (ListUtils.isEmpty(dataBean.getRows())) return;
        mAdapterNoticeTemplate.addNoticeTemplateData(dataBean.getRows());
        mAdapterNoticeTemplate.notifyDataSetChanged();
        // Recomputed after appending, e.g. 20 rows shown with a total of 20 gives false and stops
        // further load-more requests.
        mHasMore = mAdapterNoticeTemplate.getItemCount() < dataBean.getTotal();

    }


}
