/*
 * Account-cancellation screen. It shows the logged-in account and collects an SMS code, a required
 * reason and optional feedback, then sends the cancellation request. A self-rescheduling handler
 * redraws the verify-code button every 200 ms from the static lastCodeRequestTime. During the
 * countdown the button shows the remaining seconds, and its click handler ignores taps until the
 * idle label returns. Two text watchers move and update character counters under the reason and
 * feedback inputs. On success the screen posts an event, opens the state screen and finishes
 * itself.
 */
package com.prisalin.agentapp2.function.zhuxiao;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.EventBusUtil;
import com.prisalin.agentapp2.PrintTaskHandler;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ThrowingConsumer;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.UserInfo;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.agentapp2.ViewObservables;
import com.prisalin.agentapp2.function.user.net.manager.UserNetManager;
import com.prisalin.loginmodule.bean.GetVerifyCodeReq;
import com.prisalin.loginmodule.bean.GetVerifyCodeRes;
import com.prisalin.loginmodule.bean.ZhuxiaoAccountReq;
import com.prisalin.loginmodule.bean.ZhuxiaoAccountRes;
import com.prisalin.modulemarketbase.BaseActivity;

import java.util.concurrent.TimeUnit;

public class ZhuxiaoAccountActivity extends BaseActivity {
    private       TextView            shopNameView, accountView, reasonCountView, ideaCountView, verifyCodeButton, okButton;
    private       EditText            verifyCodeInput;
    private       EditText            reasonInput;
    private       EditText            ideaInput;
    /**
     * Static, so the countdown carries over if the screen is closed and reopened in the same
     * process. It starts at 0, which makes the first tick show the idle label.
     */
    public static long                lastCodeRequestTime;
    /**
     * 60 000 ms, the length of the resend countdown.
     */
    private final long                countdownMillis = 2 * 30 * 1000L;
    private       PrintTaskHandler timerHandler    = new PrintTaskHandler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    // Seconds left come from integer division. For example, 15 500 ms after a
                    // request the countdown is 44 500 ms, shown as "重新获取(44)". Once fewer than
                    // 1000 ms remain, the value is 0 and the idle label returns.
                    long diff = System.currentTimeMillis() - lastCodeRequestTime;
                    long countdown = countdownMillis - diff;
                    long timeStamp = countdown / 1000;
                    if (timeStamp <= 0) {
                        verifyCodeButton.setText("获取验证码");
                        verifyCodeButton.setAlpha(1);
                    } else {
                        verifyCodeButton.setText("重新获取(" + timeStamp + ")");
                        verifyCodeButton.setAlpha(0.5F);
                    }
                    // The tick reschedules itself after resetting the handler, so the button keeps
                    // refreshing about five times a second for as long as the loop runs.
                    timerHandler.reset();
                    timerHandler.sendEmptyMessageDelayed(0, 200L);
                    return false;
                }
            });

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarLayout(R.layout.new_top_bar, ViewGroup.LayoutParams.MATCH_PARENT, R.color.white);
        setImmersive(true);
        setLeftBack(getString(R.string.set_zhuxiao_account));
    }

    @Override
    protected void initData() {
        super.initData();
        shopNameView = findViewById(R.id.azxa_shop_name_tv);
        accountView = findViewById(R.id.azxa_account_tv);
        verifyCodeInput = findViewById(R.id.azxa_yanzhengma_et);
        verifyCodeInput.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        verifyCodeButton = findViewById(R.id.azxa_yanzhengma_btn_tv);
        // throttleFirst passes only the first click within each 200 ms window.
        ViewObservables.viewClicks(verifyCodeButton).throttleFirst(200, TimeUnit.MILLISECONDS).subscribe(new ThrowingConsumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                String text = verifyCodeButton.getText().toString();
                // Only the idle label starts a request, so taps during the countdown do nothing.
                if ("获取验证码".equals(text)) {
                    // The time is stored before the request is sent, so the countdown runs even if
                    // the request fails.
                    lastCodeRequestTime = System.currentTimeMillis();
                    requestVerifyCode();
                }
            }
        });

        reasonInput = findViewById(R.id.azxa_reason_et);
        reasonInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String input = s.toString();
                // The counter's ConstraintLayout anchor is switched here, and the new params are
                // applied below.
                ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) reasonCountView.getLayoutParams();
                int len;
                // With empty text, the counter is pinned to the top of the input and hidden. -1 is
                // ConstraintLayout's unset value and clears the other anchor.
                if (StringUtils.isEmpty(input)) {
                    len = 0;
                    lp.topToTop = R.id.azxa_reason_et;
                    lp.topToBottom = -1;
                    reasonCountView.setVisibility(View.INVISIBLE);
                } else {
                    len = input.length();
                    // With text, the counter moves below the input and shows the length, for
                    // example "12/30".
                    lp.topToTop = -1;
                    lp.topToBottom = R.id.azxa_reason_et;
                    reasonCountView.setVisibility(View.VISIBLE);
                }
                reasonCountView.setLayoutParams(lp);
                reasonCountView.setText(len + "/30");
            }
        });
        // The counter view is looked up after its watcher is registered. The watcher reads it only
        // when the text changes.
        reasonCountView = findViewById(R.id.azxa_reason_num_tv);

        ideaInput = findViewById(R.id.azxa_idea_et);
        ideaInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String input = s.toString();

                // Same anchoring and counter logic as the reason input, but with a "/200" suffix.
                ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) ideaCountView.getLayoutParams();
                int len;
                if (StringUtils.isEmpty(input)) {
                    len = 0;
                    lp.topToTop = R.id.azxa_idea_et;
                    lp.topToBottom = -1;
                    ideaCountView.setVisibility(View.INVISIBLE);
                } else {
                    len = input.length();
                    lp.topToTop = -1;
                    lp.topToBottom = R.id.azxa_idea_et;
                    ideaCountView.setVisibility(View.VISIBLE);
                }
                ideaCountView.setLayoutParams(lp);
                ideaCountView.setText(len + "/200");
            }
        });
        ideaCountView = findViewById(R.id.azxa_idea_num_tv);

        okButton = findViewById(R.id.azxa_ok_btn_tv);
        // The submit click is throttled the same way. Validation happens inside
        // submitCancelRequest.
        ViewObservables.viewClicks(okButton).throttleFirst(200, TimeUnit.MILLISECONDS).subscribe(new ThrowingConsumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                submitCancelRequest();
            }
        });

        // The account info comes from the logged-in user and is filled once, when the screen is
        // set up.
        showAccountInfo();

        // The first tick is sent with no delay, so the button state is correct as soon as the
        // screen shows.
        timerHandler.reset();
        timerHandler.sendEmptyMessageDelayed(0, 0);
    }

    private void requestVerifyCode() {
        ResponseCallback2<GetVerifyCodeReq, GetVerifyCodeRes> callback = new ResponseCallback2<GetVerifyCodeReq, GetVerifyCodeRes>() {
                    @Override
                    public void onErrorMsg(GetVerifyCodeReq request) {
                        super.onErrorMsg(request);
                        // Both a transport error and a false message get the same failure toast.
                        ToastUtils.show("获取验证码失败");
                    }

                    @Override
                    public void onFalseMsg(GetVerifyCodeReq request, GetVerifyCodeRes response) {
                        super.onFalseMsg(request, response);
                        ToastUtils.show("获取验证码失败");
                    }

                    @Override
                    public void onTrueMsg(GetVerifyCodeReq request, GetVerifyCodeRes response) {
                        GetVerifyCodeRes.Response body = response.getBody();
                        // A successful reply can still carry a false result. The server's message
                        // is then shown, or "接口异常" if it is empty.
                        if (body == null) {
                            ToastUtils.show("暂无数据");
                            return;
                        }
                        if (!body.isResult()) {
                            String msg = body.getMessage();
                            msg = StringUtils.isEmpty(msg) ? "接口异常" : msg;
                            ToastUtils.show(msg);
                            return;
                        }
                        ToastUtils.show("发送短信成功");
                    }
                };

        // Asks for an SMS code of type "cancel_dynamic", sent for the logged-in user's account.
        UserNetManager.fetchVerifyCodeRequest2(callback, "cancel_dynamic", UserManager.getUser().account);
    }

    private void showAccountInfo() {
        UserInfo userInfo = UserManager.getUser();
        // For example, agent id A1 and shop name X are shown as "【A1】X".
        shopNameView.setText("【" + userInfo.agentId + "】" + userInfo.shopName);
        accountView.setText(userInfo.account);
    }

    private void submitCancelRequest() {
        // The code is checked first, then the reason, and the first empty one stops submission
        // with a toast. The feedback field is optional.
        String verifyCode = verifyCodeInput.getText().toString().trim();
        if (StringUtils.isEmpty(verifyCode)) {
            ToastUtils.show("请输入短信验证码");
            return;
        }
        String reason = reasonInput.getText().toString().trim();
        if (StringUtils.isEmpty(reason)) {
            ToastUtils.show("请输入注销原因");
            return;
        }

        ResponseCallback2<ZhuxiaoAccountReq, ZhuxiaoAccountRes> callback = new ResponseCallback2<ZhuxiaoAccountReq, ZhuxiaoAccountRes>(this) {
                    @Override
                    public void onErrorMsg(ZhuxiaoAccountReq request) {
                        super.onErrorMsg(request);
                        ToastUtils.show("网络异常");
                    }

                    @Override
                    public void onFalseMsg(ZhuxiaoAccountReq request, ZhuxiaoAccountRes response) {
                        super.onFalseMsg(request, response);
                        ToastUtils.show("网络异常");
                    }

                    @Override
                    public void onTrueMsg(ZhuxiaoAccountReq request, ZhuxiaoAccountRes response) {
                        ZhuxiaoAccountRes.Response body = response.getBody();
                        if (body == null) {
                            ToastUtils.show("暂无数据");
                            return;
                        }
                        if (!body.isResult()) {
                            String msg = body.getMessage();
                            msg = StringUtils.isEmpty(msg) ? "接口异常" : msg;
                            ToastUtils.show(msg);
                            return;
                        }
                        // Shows the server's success message, or "申请注销账号成功" if it is empty.
                        String msg = body.getMessage();
                        msg = StringUtils.isEmpty(msg) ? "申请注销账号成功" : msg;
                        ToastUtils.show(msg);

                        // Tells other subscribers that a cancellation request has been filed, with
                        // an empty payload.
                        EventBusUtil.postEventWithData("EVENT_ZHUXIAO_ACCOUNT_SHENQING", "");

                        // Opens the state screen with 2, then closes this one so Back does not
                        // return to the form.
                        ZhuxiaoAccountStateActivity.startActivity(ZhuxiaoAccountActivity.this, 2);
                        ZhuxiaoAccountActivity.this.finish();
                    }
                };

        // The fields are read and trimmed again at send time rather than reusing the validated
        // values.
        UserNetManager.zhuxiaoAccount(callback, verifyCodeInput.getText().toString().trim(), reasonInput.getText().toString().trim(), ideaInput.getText().toString().trim());
    }

    /**
     * Launches this screen from any Context.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ZhuxiaoAccountActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        super.init();
        // Sets the layout that every findViewById call in initData depends on.
        setContentView(R.layout.activity_zhuxiao_account);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Calls the same reset used before each reschedule of the 200 ms timer loop.
        timerHandler.reset();
    }
}
