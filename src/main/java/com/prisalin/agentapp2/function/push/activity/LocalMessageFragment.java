/*
 * Lists messages kept in the local ItemStore, each row showing a time, a title and an unread dot,
 * and marks them read one at a time or all together. initView creates the store and then
 * initAdapter, which builds the adapter, wires the RecyclerView and loads every stored entity
 * once, turning each creation time into a display string. Tapping a row sets isread to 1, hands
 * the entity back to the store with add, redraws that row and opens GeTuiOneActivity with the
 * message id and push type. markAllRead, called by the hosting screen, does the same for every
 * unread row and then redraws the whole list.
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
import com.prisalin.agentapp2.DisplayUtil;
import com.prisalin.agentapp2.ItemStore;
import com.prisalin.agentapp2.MessageEntity;
import com.prisalin.agentapp2.MessageListBinding;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.RecyclerViewHolder;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.agentapp2.function.delivery.utils.TimeUtil;
import com.prisalin.agentapp2.function.push.GeTuiOneActivity;
import com.prisalin.agentapp2.templatemodel.base.BaseFragment;
import com.prisalin.agentapp2.templatemodel.base.BaseViewModel;

import java.util.Date;
import java.util.List;

/**
 * 本地存储的消息列表
 */
public class LocalMessageFragment extends BaseFragment<MessageListBinding, BaseViewModel> {

  /**
   * The row click handler and markAllRead share these two fields; both stay null until initView
   * runs, and markAllRead checks the adapter for that case.
   */
  BaseRecyclerAdapter<MessageEntity> adapter;
  ItemStore messageDao;

  @Override
  public void initView() {
    super.initView();
    // The store must exist before initAdapter, because the initial load and the adapter's click
    // handler both use it.
    messageDao = new ItemStore();
    initAdapter();
  }

  private void initAdapter() {
    adapter = new BaseRecyclerAdapter<MessageEntity>(getContext()
        , R.layout.item_notification_message) {
      @Override
      public void convert(RecyclerViewHolder holder
          , MessageEntity item) {
        // The dot is hidden only when isread equals 1, so any other value, such as 0, shows it.
        // timeOfDay is the string prepared in the load loop of initAdapter.
        holder.setText(R.id.tv_time, item.getTimeOfDay())
            .setText(R.id.tv_title, item.getTitle())
            .setVisibility(R.id.view_dot, item.getIsread() == 1 ? View.GONE : View.VISIBLE)
            .setOnClickListener(R.id.root, view -> onItemClick(item, holder, view));
      }

      @SensorsDataInstrumented
      private void onItemClick(MessageEntity item, RecyclerViewHolder holder, View v) {
//        点击后，将已读标志位设置为已读 红点消掉
        messageDao.exists(item.getMsgID());
        // The in-memory entity is flagged first, so the rebind started by notifyItemChanged draws
        // it without a dot, and that same object is then passed to add.
        item.setIsread(1);
        messageDao.add(item);
        notifyItemChanged(holder.getPosition());
        // GeTuiOneActivity receives the message id under "needOpenID" and the push type under
        // "pushType".
        Intent intent=new Intent(LocalMessageFragment.this.getContext(), GeTuiOneActivity.class);
        intent.putExtra("needOpenID", item.getMsgID());
        intent.putExtra("pushType", item.getPushType());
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
        // Each row gets 10 dp of space above it, converted to pixels by DisplayUtil.dipToPx for
        // the current context.
        outRect.top = DisplayUtil.dipToPx(getContext(), 10.0F);
      }
    });
    // The stored list is read only here, while the view is built; nothing else in this class
    // reloads it.
    List<MessageEntity> all = messageDao.getAll();
    if (all != null && !all.isEmpty()) {
      for (MessageEntity bean : all) {
        // Entities with no createtime get no time string here, but the addAll below still adds
        // them to the list.
        if (bean.getCreatetime() == null) {
          continue;
        }
        // createtime holds epoch milliseconds as a decimal string; for example, "1700000000000"
        // becomes a Date and is formatted with TimeUtil.format_06. A non-numeric value makes
        // parseLong throw, and nothing here catches it.
        long createTime = Long.parseLong(bean.getCreatetime());
        bean.setTimeOfDay(TimeUtil.format_06.format(new Date(createTime)));
      }
      // A null or empty result adds nothing and leaves the list empty.
      adapter.addAll(all);
    }
  }

  /**
   * 标记所有的消息为已读
   */
  public void markAllRead() {
    // Returns when the fragment is not visible, so a bulk request changes only the page on screen.
    if (!isVisible()) {
      return;
    }
    if (adapter == null || adapter.getItemCount() == 0) {
      return;
    }
    // Works on the adapter's in-memory items, which are the entities loaded in initAdapter.
    List<MessageEntity> list = adapter.getData();
    for (MessageEntity data : list) {
      if (data.getIsread() != 1) {
        // The shown item is flagged before anything is stored, so the final notifyDataSetChanged
        // draws it without a dot.
        data.setIsread(1);
        messageDao.exists(String.valueOf(data.getMsgID()));
        // The lookup uses the message id and the current user's account. When it finds nothing, a
        // new entity is stored instead of the shown item; it copies the id, push type, title and
        // content, with isread 1 and the current time as createtime.
        if (messageDao.get(String.valueOf(data.getMsgID()), UserManager.getUser().account)
            == null) {
//            如果是没有这个已读数据，则新增一个已读数据
          MessageEntity messageEntity = new MessageEntity();
          messageEntity.setIsread(1);
          messageEntity.setCreatetime(String.valueOf(System.currentTimeMillis()));
          messageEntity.setLoginAccount(UserManager.getUser().account);
          messageEntity.setMsgID(String.valueOf(data.getMsgID()));
          messageEntity.setPushType(data.getPushType());
          messageEntity.setTitle(data.getTitle());
          messageEntity.setContent(data.getContent());
          messageDao.add(messageEntity);
        } else {
          messageDao.exists(String.valueOf(data.getMsgID()));
          // Otherwise the shown item itself, already flagged read, is written back.
          messageDao.add(data);
        }
      }
    }
    // One full redraw after the loop covers every row changed in it.
    adapter.notifyDataSetChanged();
  }

  @Override
  public int getVariableId() {
    return 1;
  }

  @Override
  public int getLayoutId(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return R.layout.fragment_notification_list;
  }
}
