/*
 * Shows the user's messages as a paged list with pull-to-refresh and load-more. The refresh and
 * load-more listeners set pageNumber and ask the presenter for a page of 20 items of message type
 * 2. The presenter answers through showNewRecords, which replaces the list, or showMoreRecords,
 * which appends to it, and both recompute hasMorePages. Tapping an item opens
 * MessageDetailActivity with that message's content.
 */
package com.prisalin.agentapp2.function.main.activity;

import android.content.Intent;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.modulemarketcommon.widget.StateFrameLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.MessageRecordsPresenter;
import com.prisalin.agentapp2.MessageView;
import com.prisalin.agentapp2.function.main.net.MessageRecordsRes;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.prisalin.agentapp2.function.main.adapter.MessageAdapter;
import com.prisalin.agentapp2.ResultCallback2;
import com.prisalin.agentapp2.ResultListener;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.MessageRecordsPresenter2;
import com.prisalin.modulemarketbase.mvp.BaseMvpActivity;

//我的消息
public class MessageActivity extends BaseMvpActivity<MessageRecordsPresenter2, MessageView, MessageRecordsPresenter> implements MessageView, StateFrameLayout.OnReloadListener {

    private SmartRefreshLayout refreshLayout;
    private MessageAdapter messageAdapter;
    private StateFrameLayout stateLayout;
    /**
     * Page numbers start at 1; refresh resets to 1 and load-more increments before requesting.
     */
    private int pageNumber = 1;
    private int pageSize = 20;
    /**
     * Recomputed after every page; while false, load-more only shows a toast.
     */
    private boolean hasMorePages = true;
    private int messageType = 2;

    /**
     * Resets paging and requests page 1, then ends the refresh animation at once instead of
     * waiting for the response.
     */
    ResultListener refreshListener = new ResultListener() {

        @Override
        public void onResult(RefreshLayout refreshLayout) {
            pageNumber = 1;
            hasMorePages = true;
            if (presenter != null)
                ((MessageRecordsPresenter) presenter).loadMessageRecords(pageNumber, pageSize, messageType);
            MessageActivity.this.refreshLayout.finishRefresh();
        }
    };
    ResultCallback2 loadMoreListener = refreshLayout -> onLoadMore(refreshLayout);

    /**
     * Example: after page 1 with pageTotal 45, 20 items < 45 keeps hasMorePages true and page 2 is
     * requested; the load-more indicator is ended in both branches.
     */
    private void onLoadMore(RefreshLayout refreshLayout) {
        if (hasMorePages) {
            pageNumber++;
            if (presenter != null)
                ((MessageRecordsPresenter) presenter).loadMessageRecords(pageNumber, pageSize, messageType);
        } else {
            ToastUtils.showToast("无更多数据");
        }
        refreshLayout.finishLoadMore();
    }

    /**
     * The position is ignored; only the content string is forwarded to the detail screen.
     */
    private MessageAdapter.OnItemClickListener itemClickListener = (position, content) -> openMessageDetail(position, content);

    private void openMessageDetail(int position, String content) {
        Intent nextIntent = new Intent(this, MessageDetailActivity.class);
        nextIntent.putExtra("message_content", content);
        startActivity(nextIntent);
    }

    @Override
    public MessageRecordsPresenter2 getModel() {
        return new MessageRecordsPresenter2(this);
    }

    @Override
    public MessageRecordsPresenter createPresenter() {
        return new MessageRecordsPresenter();
    }

    @Override
    public void showNewRecords(MessageRecordsRes.Response.Data data) {
        if (data == null) return;
        messageAdapter.setMessageRecords(data.getList());
        messageAdapter.notifyDataSetChanged();
        // Compares the number of items now in the adapter with getPageTotal(): 20 against 45
        // allows more pages, 45 against 45 does not.
        hasMorePages = (messageAdapter.getItemCount() < data.getPageTotal());
    }

    @Override
    public void showMoreRecords(MessageRecordsRes.Response.Data data) {
        if (data == null) return;
        // Appends rather than replaces, so the item count grows by one page for the comparison
        // below.
        messageAdapter.addMessageRecords(data.getList());
        messageAdapter.notifyDataSetChanged();
        hasMorePages = (messageAdapter.getItemCount() < data.getPageTotal());
    }

    @Override
    public MessageView getView() {
        return this;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarLayout(R.layout.new_top_bar, -1, R.color.white);
        setImmersive(true);
        setLeftBack(getString(R.string.message_title));
    }

    @Override
    protected void initData() {
        super.initData();
        stateLayout = (StateFrameLayout) findViewById(R.id.sfl_message);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.srl_message);
        RecyclerView rvMessageList = findViewById(R.id.rv_message_list);

        // Load-more stays enabled; whether another page exists is decided inside onLoadMore
        // through hasMorePages.
        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener(loadMoreListener);
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        stateLayout.setOnReloadListener(this);

        messageAdapter = new MessageAdapter(this);
        rvMessageList.setLayoutManager(new LinearLayoutManager(this));
        rvMessageList.setItemAnimator(new DefaultItemAnimator());
        rvMessageList.setAdapter(messageAdapter);
        messageAdapter.setOnItemListener(itemClickListener);
        messageAdapter.notifyDataSetChanged();
        // The list starts in state 2 until the first response, then the presenter drives the state
        // through showState.
        stateLayout.setState(2);
        // Loads are skipped whenever no presenter is attached.
        if (presenter != null)
            ((MessageRecordsPresenter) presenter).loadMessageRecords(pageNumber, pageSize, messageType);
    }

    @Override
    public void showState(int state) {
        stateLayout.setState(state);
        // State 3 also clears the adapter's records.
        if (state == 3) {
            messageAdapter.setEmpty();
        }
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_message);
    }

    @Override
    public void reload() {

    }

}
