/*
 * Feedback screen built on the BaseActivity hooks: init sets the layout, initActionBar sets the
 * top bar and its right-side submit text, and initView binds the input and wires the top-right
 * view to this click handler. A submit tap trims the text, rejects it if empty, and otherwise
 * sends it through MineNetManager with mFeedbackTask. That callback clears the input on success
 * and on failure shows the server message or a fallback.
 */
package com.prisalin.agentapp2.function.mine.activity;

import android.view.View;
import android.widget.EditText;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.mine.net.FeedbackReq;
import com.prisalin.agentapp2.function.mine.net.FeedbackRes;
import com.prisalin.agentapp2.function.mine.net.manager.MineNetManager;
import com.prisalin.modulemarketbase.BaseActivity;
import com.prisalin.modulemarketbase.http.HttpTask;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;

/**
 * @Description 帮助反馈
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 反馈信息内容
     */
    private EditText et_feedback;

    @Override
    protected void init() {
        super.init();
        // The findViewById call in initView needs this layout to be set first.
        setContentView(R.layout.activity_feedback);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBar(R.layout.common_top_bar);
        setLeftAndRightTitle("帮助与反馈");
        setRightText("提交");
    }

    @Override
    protected void initView() {
        super.initView();
        et_feedback = findViewById(R.id.et_feedback);
        // This relies on mTopRight being available from the base class when initView runs.
        mTopRight.setOnClickListener(this);
    }

    /**
     * 提交
     */
    private void feedBackCommit() {
        // Whitespace-only input counts as empty, and the same trimmed text is what gets sent.
        if (StringUtils.isEmpty(et_feedback.getText().toString().trim())) {
            UIUtils.showToastSafe("反馈内容不能为空!");
        } else {
            MineNetManager.feedBackRequest(mFeedbackTask,
                    et_feedback.getText().toString().trim());
        }
    }

    /**
     * The field initializer passes the activity to HttpTask during construction. Only onTrueMsg is
     * overridden, so error and false callbacks use HttpTask's defaults.
     */
    private HttpTask mFeedbackTask = new HttpTask<FeedbackReq, FeedbackRes>(this) {
        @Override
        public void onTrueMsg(FeedbackReq req, FeedbackRes res) {
            FeedbackRes.Response body = res.getBody();
            if (body == null)
                UIUtils.showToastSafe("暂无数据");
            else {
                // A false result shows the server message, or 接口异常 when that message is empty.
                if (!body.isResult()) {
                    String errorMessage = body.getMessage();
                    if (StringUtils.isEmpty(errorMessage))
                        errorMessage = "接口异常";
                    UIUtils.showToastSafe(errorMessage);
                } else {
                    // Clearing the input means a repeated tap hits the empty check instead of
                    // resubmitting the same text.
                    et_feedback.setText("");
                    UIUtils.showToastSafe("感谢您的反馈!");
                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        MethodInfo.onClickEventEnter(v, this);
        int viewId = v.getId();
        // Only the view with id right submits, but the MethodInfo calls bracket every click.
        if (viewId == R.id.right) {
            feedBackCommit();
        }
        MethodInfo.onClickEventEnd();
    }
}
