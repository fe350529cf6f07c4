/*
 * Shows one on/off switch per courier key and reads their current states from the server when the
 * view is built. Tapping a switch sends a request to toggle it. initView binds the twelve switch
 * rows, registers this fragment as their click listener, sends the read request and builds the
 * shared set handler. Each tap in onSwitchOpenClicked sends the opposite of the row's current
 * state. It wraps the shared handler in a per-request callback that records which row was tapped
 * before delegating. Switch images change only in the reply handlers, never on the tap itself, and
 * context must be attached before the view is created.
 */
package com.prisalin.agentapp2;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.prisalin.agentapp2.common.ui.widget.CompanySwitchLayout;
import com.prisalin.agentapp2.function.mine.net.GetSignCompanyReq;
import com.prisalin.agentapp2.function.mine.net.GetSignCompanyRes;
import com.prisalin.agentapp2.function.mine.net.SetSignCompanyReq;
import com.prisalin.agentapp2.function.mine.net.SetSignCompanyRes;
import com.prisalin.agentapp2.function.mine.net.manager.MineNetManager;

/**
 * 签收公司开关设置
 */
public class SignCompanyFragment extends BaseFragment implements CompanySwitchLayout.OnSwitchOpenClickListener {
    /**
     * One switch row per courier key; the layout id of each row is what onSwitchOpenClicked and
     * the set reply handler branch on.
     */
    private CompanySwitchLayout prisalinLayout;
    private CompanySwitchLayout shentongLayout;
    private CompanySwitchLayout zhongtongLayout;
    private CompanySwitchLayout yuantongLayout;
    private CompanySwitchLayout baishiLayout;
    private CompanySwitchLayout debangLayout;
    private CompanySwitchLayout youzhengLayout;
    private CompanySwitchLayout tiantianLayout;
    private CompanySwitchLayout suningLayout;
    private CompanySwitchLayout jituLayout;
    private CompanySwitchLayout shunfengLayout;
    private CompanySwitchLayout fengwangLayout;
    /**
     * Handles the initial read; built in initView and passed once to
     * MineNetManager.getSignCompany.
     */
    private ResponseCallback2<GetSignCompanyReq, GetSignCompanyRes> signCompanyCallback;
    /**
     * Shared handler for every set reply. Each per-click wrapper records selectedLayoutId and then
     * calls it, so it must be assigned before any set reply arrives.
     */
    private ResponseCallback2<SetSignCompanyReq, SetSignCompanyRes> setSignCompanyCallback;
    /**
     * Set in onAttach, so it is available when createContentView and initView run later in the fragment
     * lifecycle.
     */
    private Context context;
    /**
     * The id of the switch whose reply is being handled; it is set just before the set callback
     * reads it to decide which switch to set.
     */
    private int selectedLayoutId;

    /**
     * 初始化视图
     */
    @Override
    protected void initView(View view) {
        // 找控件
        prisalinLayout = (CompanySwitchLayout) findViewById(R.id.prisalin_layout);
        shentongLayout = (CompanySwitchLayout) findViewById(R.id.shentong_layout);
        zhongtongLayout = (CompanySwitchLayout) findViewById(R.id.zhongtong_layout);
        yuantongLayout = (CompanySwitchLayout) findViewById(R.id.yuantong_layout);
        baishiLayout = (CompanySwitchLayout) findViewById(R.id.baishi_layout);
        debangLayout = (CompanySwitchLayout) findViewById(R.id.debang_layout);
        youzhengLayout = (CompanySwitchLayout) findViewById(R.id.youzheng_layout);
        tiantianLayout = (CompanySwitchLayout) findViewById(R.id.tiantian_layout);
        suningLayout = (CompanySwitchLayout) findViewById(R.id.suning_layout);
        jituLayout = (CompanySwitchLayout) findViewById(R.id.jitu_layout);
        shunfengLayout = (CompanySwitchLayout) findViewById(R.id.shunfeng_layout);
        fengwangLayout = (CompanySwitchLayout) findViewById(R.id.fengwang_layout);

        // All twelve rows report to onSwitchOpenClicked, which tells them apart by layout id.
        prisalinLayout.setSwitchOpenClickListener(this);
        shentongLayout.setSwitchOpenClickListener(this);
        zhongtongLayout.setSwitchOpenClickListener(this);
        yuantongLayout.setSwitchOpenClickListener(this);
        baishiLayout.setSwitchOpenClickListener(this);
        debangLayout.setSwitchOpenClickListener(this);
        youzhengLayout.setSwitchOpenClickListener(this);
        tiantianLayout.setSwitchOpenClickListener(this);
        suningLayout.setSwitchOpenClickListener(this);
        jituLayout.setSwitchOpenClickListener(this);
        shunfengLayout.setSwitchOpenClickListener(this);
        fengwangLayout.setSwitchOpenClickListener(this);

        // Turns the stored key list into switch states; a row whose key is absent keeps whatever
        // state the layout starts with.
        signCompanyCallback = new ResponseCallback2<GetSignCompanyReq, GetSignCompanyRes>(context) {
            @Override
            public void onTrueMsg(GetSignCompanyReq getSignCompanyReq, GetSignCompanyRes getSignCompanyRes) {
                GetSignCompanyRes.Response response = getSignCompanyRes.getBody();
                // A reply with no body shows a no-data toast and leaves every switch as it is.
                if (response == null) {
                    ToastUtils.showToast("暂无数据");
                    return;
                }

                if (response.isResult()) {
                    String data = response.getData();

                    // Empty data means no key is stored, so no row is touched.
                    if (StringUtils.isEmpty(data)) {
                        return;
                    }

                    // Keys are found by substring, and a match only ever turns a switch on, never
                    // off. For example, data "express_prisalin,express_jitu" turns on exactly those
                    // two switches.
                    if (data.contains("express_prisalin")) {
                        prisalinLayout.setSwitchImageStatue(true);
                    }

                    if (data.contains("express_shentong")) {
                        shentongLayout.setSwitchImageStatue(true);
                    }

                    if (data.contains("express_zhongtong")) {
                        zhongtongLayout.setSwitchImageStatue(true);
                    }

                    if (data.contains("express_yuantong")) {
                        yuantongLayout.setSwitchImageStatue(true);
                    }

                    if (data.contains("express_baishi")) {
                        baishiLayout.setSwitchImageStatue(true);
                    }

                    if (data.contains("express_debang")) {
                        debangLayout.setSwitchImageStatue(true);
                    }

                    if (data.contains("express_youzheng")) {
                        youzhengLayout.setSwitchImageStatue(true);
                    }

                    if (data.contains("express_tiantian")) {
                        tiantianLayout.setSwitchImageStatue(true);
                    }

                    if (data.contains("express_suning")) {
                        suningLayout.setSwitchImageStatue(true);
                    }

                    if (data.contains("express_jitu")) {
                        jituLayout.setSwitchImageStatue(true);
                    }

                    if (data.contains("express_shunfeng")) {
                        shunfengLayout.setSwitchImageStatue(true);
                    }

                    if (data.contains("express_fengwang")) {
                        fengwangLayout.setSwitchImageStatue(true);
                    }
                } else {
                    // On a failed result the server message is shown, or a generic error text when
                    // the message is empty.
                    String msg = response.getMessage();
                    ToastUtils.showToast(StringUtils.isEmpty(msg) ? "接口异常" : msg);
                }
            }
        };
        // Sent only after every row is bound above, because the reply handler writes to those
        // rows.
        MineNetManager.getSignCompany(signCompanyCallback);

        // Assigned once here rather than per click, because every per-click wrapper in
        // onSwitchOpenClicked delegates to this one handler.
        setSignCompanyCallback = new ResponseCallback2<SetSignCompanyReq, SetSignCompanyRes>(context) {
            @Override
            public void onTrueMsg(SetSignCompanyReq setSignCompanyReq, SetSignCompanyRes setSignCompanyRes) {
                SetSignCompanyRes.Response response = setSignCompanyRes.getBody();
                if (response == null) {
                    ToastUtils.showToast("暂无数据");
                    return;
                }

                if (response.isResult()) {
                    // A true result with a code other than 0 shows nothing and leaves the switch
                    // unchanged.
                    if (response.getCode() == 0) {
                        ToastUtils.showToast("设置成功");
                        // The switch is set only after the server confirms, to the value that
                        // this request sent.
                        boolean switchOn = setSignCompanyReq.getData().getCorporateSwitch() == 1;
                        // selectedLayoutId was set by the per-click wrapper just before this call;
                        // an id matching no row changes nothing.
                        if (selectedLayoutId == R.id.prisalin_layout) {
                            prisalinLayout.setSwitchImageStatue(switchOn);
                        } else if (selectedLayoutId == R.id.shentong_layout) {
                            shentongLayout.setSwitchImageStatue(switchOn);
                        } else if (selectedLayoutId == R.id.zhongtong_layout) {
                            zhongtongLayout.setSwitchImageStatue(switchOn);
                        } else if (selectedLayoutId == R.id.yuantong_layout) {
                            yuantongLayout.setSwitchImageStatue(switchOn);
                        } else if (selectedLayoutId == R.id.baishi_layout) {
                            baishiLayout.setSwitchImageStatue(switchOn);
                        } else if (selectedLayoutId == R.id.debang_layout) {
                            debangLayout.setSwitchImageStatue(switchOn);
                        } else if (selectedLayoutId == R.id.youzheng_layout) {
                            youzhengLayout.setSwitchImageStatue(switchOn);
                        } else if (selectedLayoutId == R.id.tiantian_layout) {
                            tiantianLayout.setSwitchImageStatue(switchOn);
                        } else if (selectedLayoutId == R.id.suning_layout) {
                            suningLayout.setSwitchImageStatue(switchOn);
                        } else if (selectedLayoutId == R.id.jitu_layout) {
                            jituLayout.setSwitchImageStatue(switchOn);
                        } else if (selectedLayoutId == R.id.shunfeng_layout) {
                            shunfengLayout.setSwitchImageStatue(switchOn);
                        } else if (selectedLayoutId == R.id.fengwang_layout) {
                            fengwangLayout.setSwitchImageStatue(switchOn);
                        }
                    }
                } else {
                    // Unlike the read handler, the message is shown as given, with no fallback
                    // text.
                    String msg = response.getMessage();
                    ToastUtils.showToast(msg);
                }
            }
        };
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {

    }

    /**
     * 创建视图
     */
    @Override
    protected View createContentView() {
        // Uses the context stored in onAttach to inflate the layout resource.
        return ToastUtils.inflate(context, R.layout.fragment_sign_company_left);
    }

    /**
     * 初始化参数
     */
    @Override
    protected void initData(Bundle bundle) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onSwitchOpenClicked(int layoutId) {
        // Taps that ClickUtil.isFastClick(1000) flags are dropped, so no request is sent and no
        // switch changes.
        if (ClickUtil.isFastClick(1000)) return;

        // Each request gets its own callback that remembers this switch, so the reply is matched to it.
        final int clickedLayoutId = layoutId;
        // This local has the same name as the field; the field is reached through
        // SignCompanyFragment.this.
        ResponseCallback2<SetSignCompanyReq, SetSignCompanyRes> setSignCompanyCallback =
                new ResponseCallback2<SetSignCompanyReq, SetSignCompanyRes>(context) {
            @Override
            public void onTrueMsg(SetSignCompanyReq req, SetSignCompanyRes res) {
                // clickedLayoutId is captured at tap time, so a reply that arrives after a later
                // tap still updates the row that sent it.
                selectedLayoutId = clickedLayoutId;
                SignCompanyFragment.this.setSignCompanyCallback.onTrueMsg(req, res);
            }
        };
        // Branches on the tapped row so that the request carries that row's key and its inverted
        // current state.
        if (layoutId == R.id.prisalin_layout) {
            // The value sent is the inverse of the row's current state: a row showing on sends 0,
            // and one showing off sends 1. For example, tapping an on prisalin row sends 0, and a
            // successful reply with code 0 then turns that row off.
            MineNetManager.setSignCompany(setSignCompanyCallback, prisalinLayout.isSwitchOn() ? 0 : 1, "express_prisalin", "");
        } else if (layoutId == R.id.shentong_layout) {
            MineNetManager.setSignCompany(setSignCompanyCallback, shentongLayout.isSwitchOn() ? 0 : 1, "express_shentong", "");
        } else if (layoutId == R.id.zhongtong_layout) {
            MineNetManager.setSignCompany(setSignCompanyCallback, zhongtongLayout.isSwitchOn() ? 0 : 1, "express_zhongtong", "");
        } else if (layoutId == R.id.yuantong_layout) {
            MineNetManager.setSignCompany(setSignCompanyCallback, yuantongLayout.isSwitchOn() ? 0 : 1, "express_yuantong", "");
        } else if (layoutId == R.id.baishi_layout) {
            MineNetManager.setSignCompany(setSignCompanyCallback, baishiLayout.isSwitchOn() ? 0 : 1, "express_baishi", "");
        } else if (layoutId == R.id.debang_layout) {
            MineNetManager.setSignCompany(setSignCompanyCallback, debangLayout.isSwitchOn() ? 0 : 1, "express_debang", "");
        } else if (layoutId == R.id.youzheng_layout) {
            MineNetManager.setSignCompany(setSignCompanyCallback, youzhengLayout.isSwitchOn() ? 0 : 1, "express_youzheng", "");
        } else if (layoutId == R.id.tiantian_layout) {
            MineNetManager.setSignCompany(setSignCompanyCallback, tiantianLayout.isSwitchOn() ? 0 : 1, "express_tiantian", "");
        } else if (layoutId == R.id.suning_layout) {
            MineNetManager.setSignCompany(setSignCompanyCallback, suningLayout.isSwitchOn() ? 0 : 1, "express_suning", "");
        } else if (layoutId == R.id.jitu_layout) {
            MineNetManager.setSignCompany(setSignCompanyCallback, jituLayout.isSwitchOn() ? 0 : 1, "express_jitu", "");
        } else if (layoutId == R.id.shunfeng_layout) {
            MineNetManager.setSignCompany(setSignCompanyCallback, shunfengLayout.isSwitchOn() ? 0 : 1, "express_shunfeng", "");
        } else if (layoutId == R.id.fengwang_layout) {
            // A layoutId matching none of the rows sends no request.
            MineNetManager.setSignCompany(setSignCompanyCallback, fengwangLayout.isSwitchOn() ? 0 : 1, "express_fengwang", "");
        }
    }
}
