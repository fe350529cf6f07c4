/*
 * Collects feedback from a single text field and sends it when the top bar's right-side label is
 * tapped. The shared callback clears the field and thanks the user on success, or shows the
 * server's message on a failed result. Companion.launch starts this screen for a result with
 * request code 100, casting the given context to an Activity.
 */
package com.prisalin.agentapp2.function.mine.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.EmptyHolder2;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ResponseCallback2;
import kotlin.text.StringsKt;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import kotlin.jvm.internal.Intrinsics;
import com.prisalin.agentapp2.function.mine.net.FeedbackReq;
import com.prisalin.agentapp2.function.mine.net.FeedbackRes;
import com.prisalin.agentapp2.function.mine.net.manager.MineNetManager;
import com.prisalin.modulemarketbase.BaseActivity;

/**
 * 功能描述: 帮助与反馈Activity
 */
public final class FeedBackKotlinActivity extends BaseActivity {


    /**
     * Built through the one-argument constructor with a null marker; that constructor only
     * delegates to the private one.
     */
    public static final FeedBackKotlinActivity.Companion Companion = new FeedBackKotlinActivity.Companion((EmptyHolder2) null);

    /**
     * A null body gives a no-data toast. A false result shows the server message, falling back to
     * a fixed error text when the message is empty. Success clears the field so the same text is
     * not sent again.
     */
    private final ResponseCallback2<FeedbackReq, FeedbackRes> feedbackCallback = new ResponseCallback2<FeedbackReq, FeedbackRes>(this) {
        @Override
        public void onTrueMsg(FeedbackReq request, FeedbackRes response) {
            Intrinsics.checkNotNullParameter(response, "response");
            FeedbackRes.Response body = response.getBody();
            if (body == null) {
                //暂无数据
                ToastUtils.show("暂无数据");
                return;
            }

            if (!body.isResult()) {
                String message = body.getMessage();
                ToastUtils.show(StringUtils.isEmpty(message) ? "接口异常" : message);
                return;
            }

            ((EditText) FeedBackKotlinActivity.this.findViewById(R.id.et_feedback)).setText("");
            ToastUtils.show("感谢您的反馈!");

        }
    };

    /**
     * The field is read twice, and both reads are trimmed. Example: "  hi " sends "hi", while "
     * " trims to empty, so it shows the empty-content toast and sends no request.
     */
    private final void sendFeedback() {
        // The emptiness check and the request both use the trimmed text.
        if (StringUtils.isEmpty(StringsKt.trim(((EditText) this.findViewById(R.id.et_feedback)).getText().toString()).toString())) {
            //反馈内容不能为空!
            ToastUtils.show("反馈内容不能为空!");
        } else {
            MineNetManager.feedBackRequest(this.feedbackCallback, StringsKt.trim(((EditText) this.findViewById(R.id.et_feedback)).getText().toString()).toString());
        }
    }

    /**
     * The tracking call runs after sendFeedback returns, so it is recorded whether or not a
     * request was sent.
     */
    @SensorsDataInstrumented
    private static final void onSubmitClick(FeedBackKotlinActivity activity, View view) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.sendFeedback();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        this.setImmersiveActionBar(R.layout.common_top_bar);
        this.setLeftAndRightTitle("帮助与反馈");
        this.setRightText("提交");
        // The listener goes on rightView, the top bar's right side showing the submit label set
        // just above.
        rightView.setOnClickListener((view) -> onSubmitClick(this, view));
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void init() {
        super.init();
        this.setContentView(R.layout.activity_feedback);
    }

    /**
     * Static entry point that delegates to Companion.launch.
     */
    public static final void startActivity(Context context) {
        Companion.launch(context);
    }

    public static final class Companion {
        private Companion() {}

        /**
         * The context must be non-null, and the cast below requires it to be an Activity.
         */
        public final void launch(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intent intent = new Intent();
            intent.setClass(context, FeedBackKotlinActivity.class);
            ((Activity)context).startActivityForResult(intent, 100);
        }

        public Companion(EmptyHolder2 marker) {
            this();
        }
    }
}
