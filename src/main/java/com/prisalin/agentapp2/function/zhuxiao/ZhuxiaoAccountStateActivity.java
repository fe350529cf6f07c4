/*
 * Shows the outcome of an account-cancellation request in one of two looks chosen by the state
 * extra: 1 is failure and 2 is under review, and 1 is used when the extra is absent. init reads
 * the state and sets the layout, then initData fills the icon and texts and resizes the bottom
 * spacer. Only for a failure does it ask UserNetManager for details and write the returned audit
 * result into the second tip. The re-cancel button reopens ZhuxiaoAccountExplainActivity, and like
 * that page this one finishes on the EVENT_ZHUXIAO_ACCOUNT_SHENQING bus event.
 */
package com.prisalin.agentapp2.function.zhuxiao;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.user.net.manager.UserNetManager;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.EventBusUtil;
import com.prisalin.agentapp2.ViewObservables;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.loginmodule.bean.GetZhuxiaoAccountStateDetailReq;
import com.prisalin.loginmodule.bean.GetZhuxiaoAccountStateDetailRes;
import com.prisalin.modulemarketbase.BaseActivity;
import com.prisalin.modulemarketbase.bean.MessageEvent;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 注销账户状态页面
 */
public class ZhuxiaoAccountStateActivity extends BaseActivity {

    /**
     * Callers pass 1 or 2; any other value matches neither case in initData, so the views keep
     * their layout defaults and no request is made.
     */
    public static void startActivity(Context context, int state) {
        Intent intent = new Intent();
        intent.setClass(context, ZhuxiaoAccountStateActivity.class);
        intent.putExtra("PARAM_STATE", state);
        context.startActivity(intent);
    }

    //1为失败；2为审核中
    private int state = 1;
    private ImageView iconView;
    private TextView tip0Tv;
    private TextView tip1Tv;
    private TextView tip2Tv;
    private TextView reZhuxiaoBtnTv;
    private View bottomView;

    /**
     * 加载账户状态信息
     */
    private void loadAccountState() {
        // The request runs asynchronously, and its callbacks write to tip1Tv, which initData has
        // already looked up before calling this method.
        UserNetManager.getZhuxiaoAccountStateDetail(new ResponseCallback2<GetZhuxiaoAccountStateDetailReq, GetZhuxiaoAccountStateDetailRes>(this) {
            @Override
            public void onErrorMsg(GetZhuxiaoAccountStateDetailReq getZhuxiaoApprovalStateReq) {
                super.onErrorMsg(getZhuxiaoApprovalStateReq);
                ToastUtils.showToast("网络异常");
            }

            @Override
            public void onFalseMsg(GetZhuxiaoAccountStateDetailReq getZhuxiaoApprovalStateReq, GetZhuxiaoAccountStateDetailRes getZhuxiaoApprovalStateRes) {
                super.onFalseMsg(getZhuxiaoApprovalStateReq, getZhuxiaoApprovalStateRes);
                ToastUtils.showToast("网络异常");
            }

            @Override
            public void onTrueMsg(GetZhuxiaoAccountStateDetailReq getZhuxiaoApprovalStateReq, GetZhuxiaoAccountStateDetailRes getZhuxiaoApprovalStateRes) {
                // Even a successful call can carry a null body or a false result flag, and each
                // case is reported by toast without touching the views.
                GetZhuxiaoAccountStateDetailRes.Response body = getZhuxiaoApprovalStateRes.getBody();
                if (body == null) {
                    ToastUtils.showToast("暂无数据");
                    return;
                }
                if (!body.isResult()) {
                    String msg = body.getMessage();
                    // An empty message falls back to the generic interface-error text; otherwise
                    // the server's own message is shown unchanged.
                    ToastUtils.showToast(StringUtils.isEmpty(msg)
                            ? "接口异常"
                            : msg);
                    return;
                }

                // Only status "1" shows the audit result. With any other status, or with no data,
                // the tip that initData set to an empty string stays blank.
                if (body.getData() != null && "1".equals(body.getData().getStatus())) {
                    //显示审核结果
                    tip1Tv.setText(body.getData().getAuditResult());
                }
            }
        });

    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarLayout(R.layout.new_top_bar, -1, R.color.white);
        setImmersive(true);
        setLeftBack(getString(R.string.set_zhuxiao_account));
    }

    @Override
    protected void initData() {
        super.initData();
        iconView = findViewById(R.id.azxas_icon_iv);
        tip0Tv = findViewById(R.id.azxas_tip0_tv);
        tip1Tv = findViewById(R.id.azxas_tip1_tv);
        tip2Tv = findViewById(R.id.azxas_tip2_tv);
        reZhuxiaoBtnTv = findViewById(R.id.azxas_re_zhuxiao_btn_tv);
        bottomView = findViewById(R.id.azxas_bottom_v);

        /*
        失败
        占位高度: 25dp
        底部按钮: 显示
        审核中
        占位高度: 53dp
        底部按钮: 隐藏
         */
        ViewGroup.LayoutParams layoutParams = bottomView.getLayoutParams();
        // Example: state 1 gives a 25 dp spacer, leaves the re-cancel button visible and starts
        // the detail request; state 2 gives 53 dp, hides the button and makes no request.
        switch (this.state) {
            case 1:
                iconView.setImageResource(R.drawable.zhuxiao_shibai);
                tip0Tv.setText("注销失败");
                tip1Tv.setText("");
                tip2Tv.setVisibility(View.GONE);
                layoutParams.height = ToastUtils.dp2px(25);
                loadAccountState();
                break;
            case 2:
                iconView.setImageResource(R.drawable.zhuxiao_shenhei);
                tip0Tv.setText("审核中");
                tip1Tv.setText("正在审核中，请耐心等待");
                tip2Tv.setText("如需加急，请致电客服12345678");
                reZhuxiaoBtnTv.setVisibility(View.GONE);
                layoutParams.height = ToastUtils.dp2px(53);
                break;
        }
        //修改bottomView的高度
        bottomView.setLayoutParams(layoutParams);

        //点击事件
        ViewObservables.viewClicks(reZhuxiaoBtnTv)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(
                        o -> {
                            //重新注销
                            ZhuxiaoAccountExplainActivity.startActivity(this);
                        }
                );
    }

    @Override
    protected void init() {
        super.init();
        // This must run before initData, which branches on state; the default of 1 means a launch
        // without the extra shows the failure view.
        state = getIntent().getIntExtra("PARAM_STATE", 1);
        EventBusUtil.registerSubscriber(this);
        setContentView(R.layout.activity_zhuxiao_account_state);
    }

    @Override
    protected void onDestroy() {
        EventBusUtil.unregisterSubscriber(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent messageEvent) {
        switch (messageEvent.getTitle()) {
            case "EVENT_ZHUXIAO_ACCOUNT_SHENQING":
                finish();
        }
    }
}
