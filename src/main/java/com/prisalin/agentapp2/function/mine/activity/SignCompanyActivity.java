/*
 * Runs a settings screen of thirteen express-company switches: it loads which companies are
 * already enabled and sends an on or off request when a switch is clicked. initData looks up the
 * switch rows and makes this activity their click listener. It then requests the enabled list and
 * builds the reply handler for toggles, keeping a second reference to that handler in
 * signCompanyResultCallback. Each click replaces setSignCompanyCallback with a wrapper bound to
 * the clicked id. An on switch first asks for confirmation in a dialog whose OK button runs the
 * matching confirm method, while an off switch sends its request at once. The wrapper records the
 * id in selectedLayoutId and passes the reply to the stored handler, which redraws that switch
 * only after the server reports success.
 */
package com.prisalin.agentapp2.function.mine.activity;

import android.content.Context;
import android.view.View;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.ClickUtil;
import com.prisalin.agentapp2.common.ui.widget.CompanySwitchLayout;
import com.prisalin.agentapp2.function.mine.net.GetSignCompanyReq;
import com.prisalin.agentapp2.function.mine.net.GetSignCompanyRes;
import com.prisalin.agentapp2.function.mine.net.SetSignCompanyReq;
import com.prisalin.agentapp2.function.mine.net.SetSignCompanyRes;
import com.prisalin.agentapp2.function.mine.net.SignSetCorporateReq;
import com.prisalin.agentapp2.function.mine.net.manager.MineNetManager;
import com.prisalin.agentapp2.send.agreement.net.CommonCheckRes;
import com.prisalin.agentapp2.stock.common.dialog.CommonDialogFragment;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.modulemarketbase.BaseActivity;
import com.prisalin.modulemarketbase.widget.addressmvp.BaseDialogFragment;

/**
 * A single listener serves every switch row, so onSwitchOpenClicked tells the rows apart only by
 * the view id each row passes in.
 */
public class SignCompanyActivity extends BaseActivity implements CompanySwitchLayout.OnSwitchOpenClickListener {
    /**
     * Passed to every ResponseCallback2 this class constructs, including the wrappers built per
     * click.
     */
    private Context context;

    /**
     * One row per company. Each row is looked up in initData and matched by its resource id both
     * in onSwitchOpenClicked and in the set-reply handler, so adding a company touches all three
     * places.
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
    private CompanySwitchLayout danniaoLayout;

    /**
     * Handles the reply listing the companies already enabled; it is created in initData just
     * before the request it serves is sent.
     */
    private ResponseCallback2<GetSignCompanyReq, GetSignCompanyRes> getSignCompanyCallback;
    /**
     * Callback handed to every setSignCompany call. initData first sets it to the real reply
     * handler, and each click then overwrites it with a wrapper from setSignCompanyCallbackFor.
     * The confirm methods read this field only when they run, so they send with the most recently
     * stored wrapper.
     */
    private ResponseCallback2<SetSignCompanyReq, SetSignCompanyRes> setSignCompanyCallback;

    /**
     * Resource id of the switch whose reply is being handled. Each request's callback sets it
     * before the reply is processed, and the set callback compares it with the R.id values to find
     * the switch to set.
     */
    private int selectedLayoutId;

    /**
     * Holds on to the real reply handler after setSignCompanyCallback has been overwritten by
     * wrappers. Every wrapper delegates to it, so it must be assigned before any toggle reply
     * arrives.
     */
    private ResponseCallback2<SetSignCompanyReq, SetSignCompanyRes> signCompanyResultCallback;

    /**
     * Sends the supplier code with a fixed 0 to the corporate endpoint and reports only failures.
     * A null body shows the generic error text, a false result shows the server message or that
     * same text when the message is empty, and a true result shows nothing and changes no switch.
     */
    private void setCorporateCompany(String supplier) {
        MineNetManager.setCorporate(new ResponseCallback2<SignSetCorporateReq, CommonCheckRes>() {
            @Override
            public void onTrueMsg(SignSetCorporateReq request, CommonCheckRes res) {
                CommonCheckRes.Response response = res.getBody();
                // One fallback string serves both the null-body case and an empty server message.
                String nullStr = "接口异常";
                if (response == null) {
                    ToastUtils.showToast(nullStr);
                } else {
                    boolean result = response.isResult();
                    if (!result) {
                        String message = response.getMessage();
                        ToastUtils.showToast(StringUtils.isEmpty(message) ? nullStr : message);
                    }
                }
            }

            // Returns true here, while the other callbacks in this class keep the base class's
            // isShowLoading.
            @Override
            public boolean isShowLoading() {
                return true;
            }
        }, supplier, 0);
    }

    /**
     * Runs from the positive button of the prisalin dialog, which is shown only while the switch is
     * on. That means the flag sent here is always 0.
     */
    private void confirmPrisalin(View v, BaseDialogFragment fragment) {
        // The switch image is not changed here; it flips only when the reply handler sees code 0,
        // so a failed request leaves the switch drawn on.
        MineNetManager.setSignCompany(setSignCompanyCallback, prisalinLayout.isSwitchOn() ? 0 : 1, "express_prisalin", "");
        // Only the prisalin path also calls the corporate endpoint; the other twelve confirm methods
        // skip it. Both requests are sent without waiting for each other, so neither depends on
        // the other's result.
        setCorporateCompany("express_prisalin");
        // The dialog closes right after both requests are sent, without waiting for either reply.
        fragment.dismissAllowingStateLoss();
    }

    /**
     * The confirm methods below follow the prisalin pattern without the corporate call: send flag 0
     * for their company code, then close the dialog.
     */
    private void confirmDebang(View v, BaseDialogFragment fragment) {
        // As with every confirm method, the debang row is redrawn later only by the reply handler,
        // using the id that the wrapper writes into selectedLayoutId.
        MineNetManager.setSignCompany(setSignCompanyCallback, debangLayout.isSwitchOn() ? 0 : 1, "express_debang", "");
        fragment.dismissAllowingStateLoss();
    }

    private void confirmYouzheng(View v, BaseDialogFragment fragment) {
        MineNetManager.setSignCompany(setSignCompanyCallback, youzhengLayout.isSwitchOn() ? 0 : 1, "express_youzheng", "");
        fragment.dismissAllowingStateLoss();
    }
    private void confirmTiantian(View v, BaseDialogFragment fragment) {
        MineNetManager.setSignCompany(setSignCompanyCallback, tiantianLayout.isSwitchOn() ? 0 : 1, "express_tiantian", "");
        fragment.dismissAllowingStateLoss();
    }
    private void confirmSuning(View v, BaseDialogFragment fragment) {
        MineNetManager.setSignCompany(setSignCompanyCallback, suningLayout.isSwitchOn() ? 0 : 1, "express_suning", "");
        fragment.dismissAllowingStateLoss();
    }
    private void confirmJitu(View v, BaseDialogFragment fragment) {
        MineNetManager.setSignCompany(setSignCompanyCallback, jituLayout.isSwitchOn() ? 0 : 1, "express_jitu", "");
        fragment.dismissAllowingStateLoss();
    }

    private void confirmShentong(View v, BaseDialogFragment fragment) {
        MineNetManager.setSignCompany(setSignCompanyCallback, shentongLayout.isSwitchOn() ? 0 : 1, "express_shentong", "");
        fragment.dismissAllowingStateLoss();
    }

    private void confirmShunfeng(View v, BaseDialogFragment fragment) {
        MineNetManager.setSignCompany(setSignCompanyCallback, shunfengLayout.isSwitchOn() ? 0 : 1, "express_shunfeng", "");
        fragment.dismissAllowingStateLoss();
    }

    private void confirmFengwang(View v, BaseDialogFragment fragment) {
        MineNetManager.setSignCompany(setSignCompanyCallback, fengwangLayout.isSwitchOn() ? 0 : 1, "express_fengwang", "");
        fragment.dismissAllowingStateLoss();
    }

    private void confirmDanniao(View v, BaseDialogFragment fragment) {
        MineNetManager.setSignCompany(setSignCompanyCallback, danniaoLayout.isSwitchOn() ? 0 : 1, "express_danniao", "");
        fragment.dismissAllowingStateLoss();
    }

    private void confirmZhongtong(View v, BaseDialogFragment fragment) {
        MineNetManager.setSignCompany(setSignCompanyCallback, zhongtongLayout.isSwitchOn() ? 0 : 1, "express_zhongtong", "");
        fragment.dismissAllowingStateLoss();
    }

    private void confirmYuantong(View v, BaseDialogFragment fragment) {
        MineNetManager.setSignCompany(setSignCompanyCallback, yuantongLayout.isSwitchOn() ? 0 : 1, "express_yuantong", "");
        fragment.dismissAllowingStateLoss();
    }

    private void confirmBaishi(View v, BaseDialogFragment fragment) {
        MineNetManager.setSignCompany(setSignCompanyCallback, baishiLayout.isSwitchOn() ? 0 : 1, "express_baishi", "");
        fragment.dismissAllowingStateLoss();
    }

    @Override
    protected void initActionBar() {
        // The base setup runs first, then the common top bar layout is applied and a back button
        // is set with the screen title.
        super.initActionBar();
        // 设置标题栏
        setImmersiveActionBar(R.layout.common_top_bar);
        setLeftBack("签收快递设置");
    }

    @Override
    protected void initData() {
        // These lookups depend on the content view set in init. findViewById returns null for an
        // id that is not in the current layout, and each cast assumes the view is a
        // CompanySwitchLayout.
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
        danniaoLayout = (CompanySwitchLayout) findViewById(R.id.danniao_layout);

        // Registering this activity on all thirteen rows routes every switch click to
        // onSwitchOpenClicked with that row's id.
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
        danniaoLayout.setSwitchOpenClickListener(this);

        // Reads the enabled companies from the reply's data string. A null body or a false result
        // only shows a toast, and an empty data string returns early with every switch left as it
        // was.
        getSignCompanyCallback = new ResponseCallback2<GetSignCompanyReq, GetSignCompanyRes>(context) {
            @Override
            public void onTrueMsg(GetSignCompanyReq req, GetSignCompanyRes res) {
                GetSignCompanyRes.Response body = res.getBody();
                if (body == null) {
                    ToastUtils.showToast("暂无数据");
                } else {
                    boolean result = body.isResult();
                    if (!result) {
                        String message = body.getMessage();
                        // An empty server message falls back to the generic error text.
                        ToastUtils.showToast(StringUtils.isEmpty(message) ? "接口异常" : message);
                    } else {
                        String data = body.getData();
                        if (StringUtils.isEmpty(data)) {
                            return;
                        }
                        // Each code is tested with contains, so its position and any separators in
                        // the string do not matter. For example, data that holds express_shentong
                        // and express_jitu turns on exactly those two switches. Matches only turn
                        // switches on; a code absent from data leaves that switch in whatever
                        // state it already had.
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
                        if (data.contains("express_danniao")) {
                            danniaoLayout.setSwitchImageStatue(true);
                        }
                    }
                }
            }
        };
        // The list request goes out before setSignCompanyCallback and signCompanyResultCallback
        // exist; its reply uses only getSignCompanyCallback, so it does not depend on them.
        MineNetManager.getSignCompany(getSignCompanyCallback);
        // Real handler for every toggle reply. It finds the switch to redraw from selectedLayoutId
        // rather than from the request, and reads the new state from the flag carried in the
        // request that got this reply.
        setSignCompanyCallback = new ResponseCallback2<SetSignCompanyReq, SetSignCompanyRes>(context) {
            @Override
            public void onTrueMsg(SetSignCompanyReq request, SetSignCompanyRes res) {
                SetSignCompanyRes.Response body = res.getBody();
                if (body == null) {
                    ToastUtils.showToast("暂无数据");
                } else {
                    boolean result = body.isResult();
                    if (!result) {
                        // A false result shows the server message as it is, with no fallback text
                        // when it is empty, unlike the other handlers in this class.
                        ToastUtils.showToast(body.getMessage());
                    } else {
                        int code = body.getCode();
                        // A true result with any code other than 0 shows nothing and sets no
                        // switch.
                        if (code == 0) {
                            ToastUtils.showToast("设置成功");
                            // The switch image is set only here, to the state the request asked
                            // for, after the server reports success with code 0. Until then the
                            // switch keeps its old state, so a failed or rejected request leaves
                            // the screen unchanged.
                            boolean switchOn = request.getData().getCorporateSwitch() == 1;
                            // selectedLayoutId was written by the wrapper just before it called
                            // in. An id that matches none of these branches redraws nothing.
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
                            } else if (selectedLayoutId == R.id.danniao_layout) {
                                danniaoLayout.setSwitchImageStatue(switchOn);
                            }
                        }
                    }
                }
            }
        };
        // Assigned before any click can overwrite setSignCompanyCallback, so each wrapper has the
        // real handler to delegate to.
        signCompanyResultCallback = setSignCompanyCallback;
    }

    /**
     * Builds a callback that carries layoutId with it. When a reply arrives, it writes that id
     * into selectedLayoutId and then passes the request and the reply to the stored real handler,
     * so the shared field holds the right id at the moment the handler reads it. Only onTrueMsg is
     * overridden; every other behavior keeps the ResponseCallback2 defaults.
     */
    private ResponseCallback2<SetSignCompanyReq, SetSignCompanyRes> setSignCompanyCallbackFor(final int layoutId) {
        return new ResponseCallback2<SetSignCompanyReq, SetSignCompanyRes>(context) {
            @Override
            public void onTrueMsg(SetSignCompanyReq request, SetSignCompanyRes res) {
                // This overwrites whatever id the latest click stored; the handler reads it
                // straight after, within the same call.
                selectedLayoutId = layoutId;
                // Delegates instead of repeating the handler body; this depends on
                // signCompanyResultCallback being non-null, which the last step of initData
                // provides.
                signCompanyResultCallback.onTrueMsg(request, res);
            }
        };
    }

    @Override
    protected void init() {
        super.init();
        // Sets the content view whose switch rows initData later finds by id.
        setContentView(R.layout.fragment_sign_company_left);
    }

    @Override
    public void onSwitchOpenClicked(int id) {
        // Clicks within 1000 ms of the previous one are dropped. This stops a double tap from
        // sending two toggle requests before the first reply has set the switch.
        if(ClickUtil.isFastDoubleClick(1000)){
            return;
        }
        // Each request goes out with a callback bound to this id, so its reply sets this switch
        // even if another switch is clicked before the reply arrives.
        selectedLayoutId = id;
        // The wrapper goes into the shared field, so both the direct request below and a later
        // confirm from the dialog send with the wrapper bound to this id.
        setSignCompanyCallback = setSignCompanyCallbackFor(id);
        // A switch that is on opens a confirmation dialog that cannot be cancelled by dismissal,
        // and it turns off only through its confirm method; a switch that is off sends flag 1 at
        // once with no dialog. Every branch below has this shape, so adding a company needs a
        // branch here, a confirm method, a check in the list handler and a case in the set
        // handler.
        if (id == R.id.prisalin_layout) {
            if (prisalinLayout.isSwitchOn()) {
                CommonDialogFragment.newInstance().setTitle("温馨提醒")
                        .setMessage("当前快递公司入/出库签收关闭后， 自动签收不出库将同步关闭。")
                        .setOkButton("确定", (view, dialogFragment) -> {
                            confirmPrisalin(view, dialogFragment);
                        })
                        .setNegativeButton(R.string.smm_stock_cancel, (view, dialogFragment) -> {
                            dialogFragment.dismissAllowingStateLoss();
                        }).cancelable(false).show(SignCompanyActivity.this);
            } else {
                // isSwitchOn is false in this branch, so the ternary always gives 1 and asks the
                // server to turn prisalin on; this direction sends no corporate request.
                MineNetManager.setSignCompany(setSignCompanyCallback, prisalinLayout.isSwitchOn() ? 0 : 1, "express_prisalin", "");
            }
        } else if (id == R.id.shentong_layout) {
            // Same flow as prisalin, but its confirm method does not call the corporate endpoint.
            if (shentongLayout.isSwitchOn()) {
                CommonDialogFragment.newInstance().setTitle("温馨提醒")
                        .setMessage("当前快递公司入/出库签收关闭后， 自动签收不出库将同步关闭。")
                        .setOkButton("确定", (view, dialogFragment) -> {
                            confirmShentong(view, dialogFragment);
                        })
                        .setNegativeButton(R.string.smm_stock_cancel, (view, dialogFragment) -> {
                            dialogFragment.dismissAllowingStateLoss();
                        }).cancelable(false).show(SignCompanyActivity.this);
            } else {
                // Turning shentong on needs no confirmation and sends flag 1 straight away through
                // the wrapper stored above.
                MineNetManager.setSignCompany(setSignCompanyCallback, shentongLayout.isSwitchOn() ? 0 : 1, "express_shentong", "");
            }
        } else if (id == R.id.zhongtong_layout) {
            if (zhongtongLayout.isSwitchOn()) {
                CommonDialogFragment.newInstance().setTitle("温馨提醒")
                        .setMessage("当前快递公司入/出库签收关闭后， 自动签收不出库将同步关闭。")
                        .setOkButton("确定", (view, dialogFragment) -> {
                            confirmZhongtong(view, dialogFragment);
                        })
                        .setNegativeButton(R.string.smm_stock_cancel, (view, dialogFragment) -> {
                            dialogFragment.dismissAllowingStateLoss();
                        }).cancelable(false).show(SignCompanyActivity.this);
            } else {
                // isSwitchOn is false here, so 1 is sent; the row redraws only after a reply with
                // a true result and code 0.
                MineNetManager.setSignCompany(setSignCompanyCallback, zhongtongLayout.isSwitchOn() ? 0 : 1, "express_zhongtong", "");
            }
        } else if (id == R.id.yuantong_layout) {
            if (yuantongLayout.isSwitchOn()) {
                CommonDialogFragment.newInstance().setTitle("温馨提醒")
                        .setMessage("当前快递公司入/出库签收关闭后， 自动签收不出库将同步关闭。")
                        .setOkButton("确定", (view, dialogFragment) -> {
                            confirmYuantong(view, dialogFragment);
                        })
                        .setNegativeButton(R.string.smm_stock_cancel, (view, dialogFragment) -> {
                            dialogFragment.dismissAllowingStateLoss();
                        }).cancelable(false).show(SignCompanyActivity.this);
            } else {
                MineNetManager.setSignCompany(setSignCompanyCallback, yuantongLayout.isSwitchOn() ? 0 : 1, "express_yuantong", "");
            }
        } else if (id == R.id.baishi_layout) {
            if (baishiLayout.isSwitchOn()) {
                CommonDialogFragment.newInstance().setTitle("温馨提醒")
                        .setMessage("当前快递公司入/出库签收关闭后， 自动签收不出库将同步关闭。")
                        .setOkButton("确定", (view, dialogFragment) -> {
                            confirmBaishi(view, dialogFragment);
                        })
                        .setNegativeButton(R.string.smm_stock_cancel, (view, dialogFragment) -> {
                            dialogFragment.dismissAllowingStateLoss();
                        }).cancelable(false).show(SignCompanyActivity.this);
            } else {
                MineNetManager.setSignCompany(setSignCompanyCallback, baishiLayout.isSwitchOn() ? 0 : 1, "express_baishi", "");
            }
        } else if (id == R.id.debang_layout) {
            if (debangLayout.isSwitchOn()) {
                CommonDialogFragment.newInstance().setTitle("温馨提醒")
                        .setMessage("当前快递公司入/出库签收关闭后， 自动签收不出库将同步关闭。")
                        .setOkButton("确定", (view, dialogFragment) -> {
                            // Same dialog as the other rows; only the confirm method, and so the
                            // company code it sends, differs.
                            confirmDebang(view, dialogFragment);
                        })
                        .setNegativeButton(R.string.smm_stock_cancel, (view, dialogFragment) -> {
                            dialogFragment.dismissAllowingStateLoss();
                        }).cancelable(false).show(SignCompanyActivity.this);
            } else {
                MineNetManager.setSignCompany(setSignCompanyCallback, debangLayout.isSwitchOn() ? 0 : 1, "express_debang", "");
            }
        } else if (id == R.id.youzheng_layout) {
            if (youzhengLayout.isSwitchOn()) {
                CommonDialogFragment.newInstance().setTitle("温馨提醒")
                        .setMessage("当前快递公司入/出库签收关闭后， 自动签收不出库将同步关闭。")
                        .setOkButton("确定", (view, dialogFragment) -> {
                            confirmYouzheng(view, dialogFragment);
                        })
                        .setNegativeButton(R.string.smm_stock_cancel, (view, dialogFragment) -> {
                            dialogFragment.dismissAllowingStateLoss();
                        }).cancelable(false).show(SignCompanyActivity.this);
            } else {
                // Off-to-on path for youzheng: flag 1, no dialog, redraw deferred to the reply
                // handler.
                MineNetManager.setSignCompany(setSignCompanyCallback, youzhengLayout.isSwitchOn() ? 0 : 1, "express_youzheng", "");
            }
        } else if (id == R.id.tiantian_layout) {
            if (tiantianLayout.isSwitchOn()) {
                CommonDialogFragment.newInstance().setTitle("温馨提醒")
                        .setMessage("当前快递公司入/出库签收关闭后， 自动签收不出库将同步关闭。")
                        .setOkButton("确定", (view, dialogFragment) -> {
                            confirmTiantian(view, dialogFragment);
                        })
                        .setNegativeButton(R.string.smm_stock_cancel, (view, dialogFragment) -> {
                            dialogFragment.dismissAllowingStateLoss();
                        }).cancelable(false).show(SignCompanyActivity.this);
            } else {
                MineNetManager.setSignCompany(setSignCompanyCallback, tiantianLayout.isSwitchOn() ? 0 : 1, "express_tiantian", "");
            }
        } else if (id == R.id.suning_layout) {
            if (suningLayout.isSwitchOn()) {
                CommonDialogFragment.newInstance().setTitle("温馨提醒")
                        .setMessage("当前快递公司入/出库签收关闭后， 自动签收不出库将同步关闭。")
                        .setOkButton("确定", (view, dialogFragment) -> {
                            confirmSuning(view, dialogFragment);
                        })
                        .setNegativeButton(R.string.smm_stock_cancel, (view, dialogFragment) -> {
                            dialogFragment.dismissAllowingStateLoss();
                        }).cancelable(false).show(SignCompanyActivity.this);
            } else {
                // A tap within 1000 ms of the previous one never reaches this branch, because the
                // fast-click check returns before the id is stored.
                MineNetManager.setSignCompany(setSignCompanyCallback, suningLayout.isSwitchOn() ? 0 : 1, "express_suning", "");
            }
        } else if (id == R.id.jitu_layout) {
            if (jituLayout.isSwitchOn()) {
                CommonDialogFragment.newInstance().setTitle("温馨提醒")
                        .setMessage("当前快递公司入/出库签收关闭后， 自动签收不出库将同步关闭。")
                        .setOkButton("确定", (view, dialogFragment) -> {
                            confirmJitu(view, dialogFragment);
                        })
                        .setNegativeButton(R.string.smm_stock_cancel, (view, dialogFragment) -> {
                            dialogFragment.dismissAllowingStateLoss();
                        }).cancelable(false).show(SignCompanyActivity.this);
            } else {
                MineNetManager.setSignCompany(setSignCompanyCallback, jituLayout.isSwitchOn() ? 0 : 1, "express_jitu", "");
            }
        } else if (id == R.id.shunfeng_layout) {
            if (shunfengLayout.isSwitchOn()) {
                CommonDialogFragment.newInstance().setTitle("温馨提醒")
                        .setMessage("当前快递公司入/出库签收关闭后， 自动签收不出库将同步关闭。")
                        .setOkButton("确定", (view, dialogFragment) -> {
                            confirmShunfeng(view, dialogFragment);
                        })
                        .setNegativeButton(R.string.smm_stock_cancel, (view, dialogFragment) -> {
                            dialogFragment.dismissAllowingStateLoss();
                        }).cancelable(false).show(SignCompanyActivity.this);
            } else {
                // Flag 1 asks the server to enable shunfeng; if the reply carries a nonzero code,
                // the switch stays drawn off.
                MineNetManager.setSignCompany(setSignCompanyCallback, shunfengLayout.isSwitchOn() ? 0 : 1, "express_shunfeng", "");
            }
        } else if (id == R.id.fengwang_layout) {
            if (fengwangLayout.isSwitchOn()) {
                CommonDialogFragment.newInstance().setTitle("温馨提醒")
                        .setMessage("当前快递公司入/出库签收关闭后， 自动签收不出库将同步关闭。")
                        .setOkButton("确定", (view, dialogFragment) -> {
                            confirmFengwang(view, dialogFragment);
                        })
                        .setNegativeButton(R.string.smm_stock_cancel, (view, dialogFragment) -> {
                            dialogFragment.dismissAllowingStateLoss();
                        }).cancelable(false).show(SignCompanyActivity.this);
            } else {
                MineNetManager.setSignCompany(setSignCompanyCallback, fengwangLayout.isSwitchOn() ? 0 : 1, "express_fengwang", "");
            }
        } else if (id == R.id.danniao_layout) {
            if (danniaoLayout.isSwitchOn()) {
                CommonDialogFragment.newInstance().setTitle("温馨提醒")
                        .setMessage("当前快递公司入/出库签收关闭后， 自动签收不出库将同步关闭。")
                        .setOkButton("确定", (view, dialogFragment) -> {
                            confirmDanniao(view, dialogFragment);
                        })
                        .setNegativeButton(R.string.smm_stock_cancel, (view, dialogFragment) -> {
                            dialogFragment.dismissAllowingStateLoss();
                        }).cancelable(false).show(SignCompanyActivity.this);
            } else {
                // As in every off-switch branch, 1 is sent here and the danniao row is redrawn
                // only by the reply handler after success.
                MineNetManager.setSignCompany(setSignCompanyCallback, danniaoLayout.isSwitchOn() ? 0 : 1, "express_danniao", "");
            }
        }
    }
}
