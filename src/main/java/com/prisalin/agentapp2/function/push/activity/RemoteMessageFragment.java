/*
 * Shows message records fetched page by page from the server through MainNetManager, with
 * pull-to-refresh and load-more, and tracks read state in the local ItemStore by message id.
 * initView creates the store, builds the adapter and asks for the first page. Refresh and
 * load-more move the shared page counter before calling getData again, and pageBack undoes a
 * load-more step when a request fails. On success, compact entries are replaced by their child
 * entities, each row's dot is set from messageDao.exists, and page 1 replaces the list while later
 * pages are added to it. A row tap or markAllRead hides dots and stores read entities with push
 * type "6".
 */
package com.prisalin.agentapp2.function.push.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.BaseRecyclerAdapter;
import com.prisalin.agentapp2.CollectionUtils;
import com.prisalin.agentapp2.DisplayUtil;
import com.prisalin.agentapp2.ItemStore;
import com.prisalin.agentapp2.MessageEntity;
import com.prisalin.agentapp2.MessageListBinding;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.RecyclerViewHolder;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.agentapp2.function.main.activity.MessageDetailActivity;
import com.prisalin.agentapp2.function.main.net.MessageRecordsReq;
import com.prisalin.agentapp2.function.main.net.MessageRecordsRes;
import com.prisalin.agentapp2.function.main.net.manager.MainNetManager;
import com.prisalin.agentapp2.templatemodel.base.BaseFragment;
import com.prisalin.agentapp2.templatemodel.base.BaseViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 从服务器接口获取的消息列表
 */
public class RemoteMessageFragment extends BaseFragment<MessageListBinding, BaseViewModel> {

  /**
   * Rows are response ListBean objects, and their showDot flag, not the store, decides the dot
   * when a row is bound.
   */
  BaseRecyclerAdapter<MessageRecordsRes.Response.Data.ListBean> adapter;
  ItemStore messageDao;
  /**
   * The page number starts at 1 and is sent with each request, 20 records per page; only
   * onRefresh, onLoadMore and pageBack change it.
   */
  private int page = 1;
  private boolean hasMore = true;

  @Override
  public void initView() {
    // The store comes first and the adapter before getData, because the response handler uses
    // both.
    messageDao = new ItemStore();
    initAdapter();
    getData();
  }

  private void initAdapter() {
    adapter = new BaseRecyclerAdapter<MessageRecordsRes.Response.Data.ListBean>
        (getContext()
            , R.layout.item_notification_message) {
      @Override
      public void convert(RecyclerViewHolder holder
          , MessageRecordsRes.Response.Data.ListBean item) {
        String applyTime = "";
        try {
          // The time text is cut to its first 16 characters. A null applyTime, or one shorter than
          // 16 characters, throws; the exception is caught and the time stays blank.
          applyTime = item.getApplyTime().substring(0, 16);
        } catch (Exception e) {
          e.printStackTrace();
        }
        holder.setText(R.id.tv_time, applyTime)
            .setText(R.id.tv_title, item.getTitle())
            .setVisibility(R.id.view_dot, item.isShowDot() ? View.VISIBLE : View.GONE)
            .setOnClickListener(R.id.root, view -> onItemClick(item, holder, view));
      }

      @SensorsDataInstrumented
      private void onItemClick(MessageRecordsRes.Response.Data.ListBean item
          , RecyclerViewHolder holder, View v) {
//        点击后，将已读标志位设置为已读 红点消掉
        if (item.isShowDot()) {
          item.setShowDot(false);
          notifyItemChanged(holder.getPosition());
          // The lookup uses the id and the current account. When it finds nothing, a new read
          // entity is built from the row and stored, with the subtitle as its content and push
          // type "6".
          if (messageDao.get(String.valueOf(item.getId()), UserManager.getUser().account)
         == null) {
//            如果是没有这个已读数据，则新增一个已读数据
            MessageEntity messageEntity = new MessageEntity();
            messageEntity.setIsread(1);
            messageEntity.setCreatetime(String.valueOf(System.currentTimeMillis()));
            messageEntity.setLoginAccount(UserManager.getUser().account);
            messageEntity.setMsgID(String.valueOf(item.getId()));
            messageEntity.setPushType("6");
            messageEntity.setTitle(item.getTitle());
            messageEntity.setContent(item.getSubtitle());
            messageDao.add(messageEntity);
          } else {
            messageDao.exists(String.valueOf(item.getId()));
          }
        }
        // The detail screen receives only the content text, under "message_content", for read and
        // unread rows alike.
        Intent intent = new Intent(RemoteMessageFragment.this.getContext(), MessageDetailActivity.class);
        intent.putExtra("message_content", item.getContent());
        startActivity(intent);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
      }
    };
    binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    binding.recyclerView.setAdapter(adapter);
    binding.recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
      @Override
      public void getItemOffsets(@NonNull Rect outRect, @NonNull View view
          , @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Each row gets 10 dp of space above it, the same as in the local list.
        outRect.top = DisplayUtil.dipToPx(getContext(), 10.0F);
      }
    });
    binding.refreshLayout.setOnRefreshListener(this::onRefresh);
    binding.refreshLayout.setOnLoadMoreListener(this::onLoadMore);
  }

  public void getData() {
    // The current page and a page size of 20 are sent as strings.
    MainNetManager.getMessageRecordsNew(
        new ResponseCallback2<MessageRecordsReq, MessageRecordsRes>
            (getContext()) {
          @Override
          public boolean isShowLoading() {
            return super.isShowLoading();
          }

          @Override
          public void onErrorMsg(MessageRecordsReq request) {
            // Both indicators are finished on every outcome, because getData serves the first
            // load, refresh and load-more alike.
            binding.refreshLayout.finishRefresh();
            binding.refreshLayout.finishLoadMore();
            // After a failed request the counter steps back, so the next load-more asks for the
            // same page again.
            pageBack();
            super.onErrorMsg(request);
          }

          @Override
          public void onFalseMsg(MessageRecordsReq request, MessageRecordsRes baseJavaResponse) {
            binding.refreshLayout.finishRefresh();
            binding.refreshLayout.finishLoadMore();
            pageBack();
            super.onFalseMsg(request, baseJavaResponse);
          }

          @Override
          public void onTrueMsg(MessageRecordsReq request, MessageRecordsRes response) {
            binding.refreshLayout.finishRefresh();
            binding.refreshLayout.finishLoadMore();
            MessageRecordsRes.Response body = response.getBody();
            // A missing body or a false result also counts as a failure: the page step is undone
            // and a toast is shown, using "接口异常" when the server's message is empty.
            if (body == null) {
              pageBack();
              ToastUtils.showToast("暂无数据");
              return;
            }
            if (!body.isResult()) {
              pageBack();
              String message = body.getMessage();
              ToastUtils.showToast(StringUtils.isEmpty(message) ? "接口异常" : message);
              return;
            }

            MessageRecordsRes.Response.Data data = body.getData();
//              数据是不是已读
            String pageNumStr = request.getData().getPageNum();
            int pageNum = Integer.parseInt(pageNumStr);
            List<MessageRecordsRes.Response.Data.ListBean> resultList = new ArrayList<>();
            // Each message shows its dot exactly when messageDao.exists finds no record for the
            // current account and that id.
            for (MessageRecordsRes.Response.Data.ListBean bean : data.getList()) {
//          本地有已读记录的不显示小红点
              if (bean.isCompact() && bean.getEntities() != null && !bean.getEntities().isEmpty()) {
                List<MessageRecordsRes.Response.Data.ListBean> entities = bean.getEntities();
                for (MessageRecordsRes.Response.Data.ListBean entity : entities) {
                  entity.setShowDot(!messageDao.exists(String.valueOf(entity.getId())));
                }
                entities.get(0).setDate(bean.getNoticeTime());
                resultList.addAll(entities);
              } else {
                // remove is true when messageDao.exists returns false, which means the dot is
                // shown.
                boolean remove = !messageDao.exists(String.valueOf(bean.getId()));
                bean.setShowDot(remove);
                resultList.add(bean);
              }
            }
            // Emptiness is judged on the raw server list, not on resultList. Page 1 clears first,
            // so a refresh replaces the list. An empty later page only shows a toast, and an empty
            // page 1 clears the old items.
            if (pageNum == 1) {
              adapter.clear();
            }
            if (!CollectionUtils.isEmpty(data.getList())) {
              adapter.addAll(resultList);
            } else {
//                没数据了
              if (pageNum != 1) {
                ToastUtils.showToast("无更多数据");
              }
            }
          }
        },
        String.valueOf(page),
        String.valueOf(20), 2);
  }

  /** A failed later page is asked for again by the next load-more. */
  private void pageBack() {
    // Page 1 is never decremented. For example, if load-more moves to page 3 and that request
    // fails, the counter returns to 2.
    if (page > 1) {
      page--;
    }
  }

  /**
   * Goes back to page 1 and sets hasMore to true. onLoadMore only requests a page while hasMore
   * is true.
   */
  private void onRefresh(RefreshLayout refreshLayout) {
    hasMore = true;
    page = 1;
    // The page-1 reply clears the adapter before adding, so the old rows stay on screen until that
    // reply arrives.
    getData();
  }

  private void onLoadMore(RefreshLayout refreshLayout) {
    if (!hasMore) {
      // No request will be made, so the load-more indicator is finished here.
      binding.refreshLayout.finishLoadMore();
      return;
    }
    hasMore = true;
    // The page moves forward before the request, and pageBack reverses it if the request fails.
    page++;
    getData();
  }

  @Override
  public int getLayoutId(LayoutInflater inflater, ViewGroup container
      , Bundle savedInstanceState) {
    return R.layout.fragment_notification_list;
  }

  @Override
  public int getVariableId() {
    return 1;
  }

  /**
   * 标记所有的消息为已读
   */
  public void markAllRead() {
    // Returns when the fragment is not visible, so only the page on screen is marked.
    if (!isVisible()) {
      return;
    }
    if (adapter == null || adapter.getItemCount() == 0) {
      return;
    }
    // Only rows already loaded are marked; rows from later pages get their dots from
    // messageDao.exists when they arrive.
    List<MessageRecordsRes.Response.Data.ListBean> list = adapter.getData();
    for (MessageRecordsRes.Response.Data.ListBean data : list) {
      if (data.isShowDot()) {
        // The dot is cleared in memory first, so the final notifyDataSetChanged draws the row
        // without it.
        data.setShowDot(false);
        messageDao.exists(String.valueOf(data.getId()));
        // This uses the same lookup and the same new read entity as a row tap.
        if (messageDao.get(String.valueOf(data.getId()), UserManager.getUser().account)
            == null) {
//            如果是没有这个已读数据，则新增一个已读数据
          MessageEntity messageEntity = new MessageEntity();
          messageEntity.setIsread(1);
          messageEntity.setCreatetime(String.valueOf(System.currentTimeMillis()));
          messageEntity.setLoginAccount(UserManager.getUser().account);
          messageEntity.setMsgID(String.valueOf(data.getId()));
          messageEntity.setPushType("6");
          messageEntity.setTitle(data.getTitle());
          messageEntity.setContent(data.getSubtitle());
          messageDao.add(messageEntity);
        } else {
          messageDao.exists(String.valueOf(data.getId()));
        }
      }
    }
    // One full redraw covers every row changed in the loop.
    adapter.notifyDataSetChanged();
  }
}
