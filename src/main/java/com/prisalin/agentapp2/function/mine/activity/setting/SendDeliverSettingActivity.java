/*
 * Lets the user choose how pickup reminder notices go out (note, voice or both), shown as three
 * text views of which one is marked selected. Each onResume asks the server for the current
 * urgeNoticeType and highlights the matching view. A tap on another option records its index in
 * mCurrentSelectIndex and sends it as the new urgeNoticeType. The highlight moves only when the
 * server accepts, and any failure resets the index to -1.
 */
package com.prisalin.agentapp2.function.mine.activity.setting;

import android.view.View;
import android.widget.TextView;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.mine.net.ModifySettingReq;
import com.prisalin.agentapp2.function.mine.net.ModifySettingRes;
import com.prisalin.agentapp2.function.mine.net.QuerySwitchReq;
import com.prisalin.agentapp2.function.mine.net.QuerySwitchRes;
import com.prisalin.agentapp2.function.mine.net.manager.MineNetManager;
import com.prisalin.modulemarketbase.BaseActivity;
import com.prisalin.modulemarketbase.http.HttpTask;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;

/**
 * 功能描述：【催提设置】页面
 */
public class SendDeliverSettingActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_note;

    private TextView tv_voice;

    private TextView tv_both;

    /**
     * -1 until the user picks an option, and again after a change fails. 0 is note, 1 is voice, 2 is both, and the number is sent
     * as the urgeNoticeType value.
     */
    private int mCurrentSelectIndex = -1;

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_send_deliver_setting);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBar(R.layout.common_top_bar);
        setTopTitleAndLeft("催提设置");
    }

    @Override
    protected void initView() {
        super.initView();
        tv_note = (TextView) findViewById(R.id.tv_note);
        tv_voice = (TextView) findViewById(R.id.tv_voice);
        tv_both = (TextView) findViewById(R.id.tv_both);

        tv_note.setOnClickListener(this);
        tv_voice.setOnClickListener(this);
        tv_both.setOnClickListener(this);
    }

    /**
     * View 点击事件
     *
     * @param v 被点击的View
     */
    @Override
    public void onClick(View v) {
        MethodInfo.onClickEventEnter(v, SendDeliverSettingActivity.this);
        int id = v.getId();
        if (id == R.id.tv_note) {
            // The index check skips a request for the option last sent; after a failure the index
            // is -1, so the same option can be tapped again.
            if (mCurrentSelectIndex != 0) {
                setSwitch(0);
            }
        } else if (id == R.id.tv_voice) {
            if (mCurrentSelectIndex != 1) {
                setSwitch(1);
            }
        } else if (id == R.id.tv_both) {
            if (mCurrentSelectIndex != 2) {
                setSwitch(2);
            }
        }
        MethodInfo.onClickEventEnd();
    }

    /******************************START 查询基础设置************************************/
    /**
     * 查询基础设置
     */
    private HttpTask getModifySettingTask = new HttpTask<QuerySwitchReq, QuerySwitchRes>(SendDeliverSettingActivity.this) {
        @Override
        public void onTrueMsg(QuerySwitchReq request, QuerySwitchRes response) {
            QuerySwitchRes.Response body = response.getBody();
            // A reply without a body shows a notice and leaves the views as they are.
            if (body == null) {
                UIUtils.showToastSafe("暂无数据");
                return;
            }

            if (body.isResult()) {
                // data must be a decimal integer, or parseInt throws. No value and values outside
                // 0–2 leave the views unchanged.
                int index = body.getData() == null ? -1 : Integer.parseInt(body.getData());
                // Only the highlight changes here; mCurrentSelectIndex is not set from the query,
                // so tapping the already highlighted option still sends a request.
                updateViewState(index);
            } else {
                String msg = body.getMessage();
                // A failed query shows the server's message, or a generic text if that message is
                // empty.
                UIUtils.showToastSafe(StringUtils.isEmpty(msg) ? "接口异常" : msg);
            }
        }

        @Override
        public void onErrorMsg(QuerySwitchReq request) {
            super.onErrorMsg(request);
        }

        @Override
        public void onFalseMsg(QuerySwitchReq request, QuerySwitchRes responset) {
            super.onFalseMsg(request, responset);

        }
    };

    /******************************END 查询基础设置************************************/

    /******************************START 修改设置************************************/

    private void setSwitch(int index) {
        // The index is stored before the request because the success handler highlights from this
        // field, not from the request; with two requests in flight the highlight follows the
        // latest tap.
        mCurrentSelectIndex = index;
        MineNetManager.setModifySetting(mModifySettingTask, "urgeNoticeType", String.valueOf(mCurrentSelectIndex));
    }

    /**
     * 消息设置状态修改
     */
    private HttpTask mModifySettingTask = new HttpTask<ModifySettingReq, ModifySettingRes>(SendDeliverSettingActivity.this) {
        @Override
        public void onTrueMsg(ModifySettingReq request, ModifySettingRes response) {
            if (response.getBody().isResult()) {
                UIUtils.showToastSafe("设置成功");
                updateViewState(mCurrentSelectIndex);
            } else {
                // Resetting to -1 lets the same option be tried again, while the views keep their
                // old highlight.
                mCurrentSelectIndex = -1;
                UIUtils.showToastSafe("更新失败");
            }
        }

        @Override
        public void onErrorMsg(ModifySettingReq request) {
            super.onErrorMsg(request);
            // A request error resets the index the same way as a refused change.
            mCurrentSelectIndex = -1;
        }

        @Override
        public void onFalseMsg(ModifySettingReq request, ModifySettingRes response) {
            super.onFalseMsg(request, response);
            mCurrentSelectIndex = -1;
            UIUtils.showToastSafe(response.getMsg());
        }
    };


    /******************************END 修改设置************************************/

    private void updateViewState(int index) {
        // Exactly one of the three views ends up selected for 0, 1 or 2; any other index, such as
        // -1, leaves all three as they were.
        if (index == 0) {
            tv_note.setSelected(true);
            tv_voice.setSelected(false);
            tv_both.setSelected(false);
        } else if (index == 1) {
            tv_note.setSelected(false);
            tv_voice.setSelected(true);
            tv_both.setSelected(false);
        } else if (index == 2) {
            tv_note.setSelected(false);
            tv_voice.setSelected(false);
            tv_both.setSelected(true);
        }
    }

    /**
     * 查询基础设置，更新视图
     */
    @Override
    protected void onResume() {
        // The tracing calls bracket the whole resume, including the start of the query request.
        ActivityInfo.resumeActivity(SendDeliverSettingActivity.class.getName());
        super.onResume();
        // Querying on every resume refreshes the highlight whenever the user comes back to the
        // page, not only on first open.
        MineNetManager.querySwitch(getModifySettingTask, "urgeNoticeType");
        ActivityInfo.endResumeTrace(SendDeliverSettingActivity.class.getName());
    }
}
