/*
 * Shows the push-message list screen. init builds the message service and adapter, registers with
 * EventBus and, when the launching intent carries a "JumpDetails" extra, goes straight on to
 * NotificationDetailsActivity. initData runs on create, on resume and on each "updateMessage"
 * event: showIsVisible first sets the placeholder, list and top-right clear button from whether
 * pushModelList is empty, then the adapter is given the list. The clear button opens a confirm
 * dialog whose positive action empties pushModelList only when the service call a() returns true.
 */
package com.prisalin.agentapp2.function.push.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.modulemarketcommon.c.c_2;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.push.adapter.PushMessListAdapter;
import com.prisalin.modulemarketbase.BaseActivity;
import com.prisalin.modulemarketbase.base.UserInfo;
import com.prisalin.modulemarketbase.bean.MessageEvent;
import com.prisalin.modulemarketbase.manager.SPManager;
import com.prisalin.modulemarketbase.utils.ListUtils;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;
import com.prisalin.modulemarketbase.widget.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/test/message_list_activity")
public class MessageListActivity extends BaseActivity {

    private RelativeLayout rl_no_information;
    private ListView lv_information;
    //消息推送的实体类列表
    private List<c_2> pushModelList = new ArrayList<>();
    //处理通知的消息service
    private com.example.modulemarketcommon.c.b_2 mPushInformationService;
    private PushMessListAdapter messListAdapter;

    private UserInfo userInfo;

    /**
     * Holds the "JumpDetails" intent extra read in JumpToInfoDetail; a missing or empty value
     * means the screen was opened normally and no details screen is started.
     */
    private String jumpDetail;

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_message_list);
        // One service instance per activity, used both by the jump lookup in JumpToInfoDetail and
        // by the clear action in the dialog.
        mPushInformationService = new com.example.modulemarketcommon.c.b_2();
        messListAdapter = new PushMessListAdapter(this);
        // 注册EventBus
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        // 用户信息
        userInfo = SPManager.getUser();
        //判断是否是跳转
        JumpToInfoDetail();
    }


    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBar(R.layout.common_top_bar);
        setLeftAndRightTitle(getResources().getString(R.string.tab_message_title));
        // The delete icon is installed here, but initView hides it again until showIsVisible finds
        // at least one message.
        setTopRightImage(R.drawable.titlebar_deletebutton);

    }

    @Override
    protected void initView() {
        super.initView();

        rl_no_information = (RelativeLayout) findViewById(R.id.rl_no_information);
        lv_information = (ListView) findViewById(R.id.lv_information);
        //清空
        mTopRight.setOnClickListener(mClickListener);
        // Hidden at start; only showIsVisible makes it visible, and only when pushModelList has
        // entries.
        mTopRight.setVisibility(View.GONE);
        //适配器
        lv_information.setAdapter(messListAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Together with the call in onCreate, this refreshes the empty state and adapter each time
        // the screen comes back to the foreground.
        initData();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in init so the destroyed activity stops receiving
        // MessageEvent posts.
        super.onDestroy();
        // 取消注册
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so initData can touch views directly; only the title
     * "updateMessage" triggers a refresh, and any other title falls to default and is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        if (event != null) {
            String eventName = event.getTitle();
            switch (eventName) {
                // 有通知来的时候更新数据
                case "updateMessage":
                    initData();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 判断是否是跳转得来，如果是跳转，还需要跳转到详情中去
     */
    private void JumpToInfoDetail() {
        jumpDetail = getIntent().getStringExtra("JumpDetails");
        if (!StringUtils.isEmpty(jumpDetail)) {
            // A null result from b(...) means no details screen is opened and the list screen
            // simply stays.
            c_2 nextModel = mPushInformationService.b(jumpDetail);
            if (nextModel != null) {
                String msgID = nextModel.getMsgID();
                // The same msgID is passed to c(...) first and then handed to the details screen
                // under the "MsgID" extra.
                mPushInformationService.c(msgID);
                Intent it = new Intent(this, NotificationDetailsActivity.class);
                //设置通知已读，则传过去MsgID
                it.putExtra("MsgID", msgID);
                startActivity(it);
            }
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        //判断没有数据时提示无数据
        showIsVisible();
        //设置适配器
        messListAdapter.setData(pushModelList);
    }

    /**
     * All three visibilities come from one emptiness check: with an empty list the placeholder
     * shows and both the list and the clear button are hidden; with, say, 3 entries it is the
     * reverse.
     */
    private void showIsVisible() {
        //判断没有数据时提示无数据
        rl_no_information.setVisibility(ListUtils.isEmpty(pushModelList) ? View.VISIBLE : View.GONE);
        mTopRight.setVisibility(ListUtils.isEmpty(pushModelList) ? View.GONE : View.VISIBLE);
        //设置列表的显示隐藏
        int lvVisibility = ListUtils.isEmpty(pushModelList) ? View.GONE : View.VISIBLE;
        lv_information.setVisibility(lvVisibility);
    }

    /**
     * Clicking the clear button asks for confirmation first; an empty list skips the dialog and
     * only shows a toast.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //判断是否没有数据
            if (!ListUtils.isEmpty(pushModelList)) {
                //提示自定义对话框
                final MaterialDialog materialDialog = new MaterialDialog(mContext);
                materialDialog.setTitle(getString(R.string.tip));
                materialDialog.setMessage("确定清理通知消息？");
                // Tapping outside the dialog closes it the same way as the cancel button.
                materialDialog.setCanceledOnTouchOutside(true);
                materialDialog.setNegativeButton(getString(R.string.cancel), new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        materialDialog.dismiss();
                    }
                });
                materialDialog.setPositiveButton("确定", new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //清空指定用户的所有通知
                        if (mPushInformationService.a()) {
                            // On success the local list is emptied and showIsVisible re-run, which
                            // shows the placeholder and hides the list and clear button; on
                            // failure only a toast appears and the dialog stays open for a retry
                            // or cancel.
                            pushModelList.clear();
                            showIsVisible();
                            UIUtils.showToastSafe("清空完成");
                            materialDialog.dismiss();
                        } else {
                            UIUtils.showToastSafe("清空失败");
                        }
                    }
                }); //end of setPositiveButton
                materialDialog.show();
            } else {
                UIUtils.showToastSafe("已无数据需要清空");
            }
        }
    };
}
