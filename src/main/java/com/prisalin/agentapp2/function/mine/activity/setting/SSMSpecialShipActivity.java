/*
 * Shows nine CompanySwitchLayout rows, each tied to one integer field of the cached UserInfo, and
 * toggles that field on the server when its row is tapped. initData finds the rows, registers this
 * activity as their listener and paints each one with setSwitchImageStatue(field == 0).
 * onSwitchOpenClicked sends the opposite value under the field's name, using a callback built by
 * callbackFor for that row. On success that callback stores the row id in selectedId and defers to
 * modifyCallback, which flips the same field, repaints the row and saves the user. initData relies
 * on the layout that init sets with setContentView.
 */
package com.prisalin.agentapp2.function.mine.activity.setting;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ClickUtil;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.UserInfo;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.agentapp2.common.ui.widget.CompanySwitchLayout;
import com.prisalin.agentapp2.function.mine.net.ModifySettingReq;
import com.prisalin.agentapp2.function.mine.net.ModifySettingRes;
import com.prisalin.agentapp2.function.mine.net.manager.MineNetManager;
import com.prisalin.modulemarketbase.BaseActivity;

public class SSMSpecialShipActivity extends BaseActivity implements CompanySwitchLayout.OnSwitchOpenClickListener
{
    private CompanySwitchLayout prisalinSwitch;
    private CompanySwitchLayout zhongtongSwitch;
    private CompanySwitchLayout debangSwitch;
    private CompanySwitchLayout shentongSwitch;
    private CompanySwitchLayout yuantongSwitch;
    private CompanySwitchLayout jituSwitch;
    private CompanySwitchLayout baishiSwitch;
    private CompanySwitchLayout fengwangSwitch;
    private CompanySwitchLayout youzhengSwitch;
    /**
     * Cached user loaded in initData. Its switch fields are what the rows show, and also the base
     * for the next request's value. They change only inside modifyCallback after the server
     * reports success.
     */
    private UserInfo settings;
    /**
     * Holds the id of the row whose reply is being handled so modifyCallback knows which field to
     * flip. Each request's own callback sets it just before handing the reply on.
     */
    private int selectedId;

    /**
     * Wraps modifyCallback so each request carries its own row id. The reply is then matched to
     * the row that sent it, even if another row was tapped in between.
     */
    private ResponseCallback2<ModifySettingReq, ModifySettingRes> callbackFor(final int id)
    {
        return new ResponseCallback2<ModifySettingReq, ModifySettingRes>(this)
        {
            @Override
            public void onFalseMsg(ModifySettingReq request, ModifySettingRes response)
            {
                // Failure handling in modifyCallback only reports the message, so selectedId is
                // not needed here and is left unchanged.
                modifyCallback.onFalseMsg(request, response);
            }

            @Override
            public void onTrueMsg(ModifySettingReq request, ModifySettingRes response)
            {
                // modifyCallback reads selectedId to choose which field to flip, so it must be set
                // before delegating. Setting it inside the delegation would leave the shared
                // handler acting on whichever row was tapped last.
                selectedId = id;
                modifyCallback.onTrueMsg(request, response);
            }
        };
    }

    /**
     * Shared reply handler. Requests never receive it directly; it is reached only through the
     * per-row wrappers from callbackFor. It is constructed with this activity, as the wrappers
     * are.
     */
    private ResponseCallback2<ModifySettingReq, ModifySettingRes> modifyCallback = new ResponseCallback2<ModifySettingReq, ModifySettingRes>(this)
    {
        @Override
        public void onFalseMsg(ModifySettingReq request, ModifySettingRes response)
        {
            super.onFalseMsg(request, response);
            ToastUtils.showToast(response.getMsg());
        }

        @Override
        public void onTrueMsg(ModifySettingReq request, ModifySettingRes response)
        {
            // A reply whose body result is false only shows a failure toast, and every field and
            // row stays as it was.
            if (response.getBody().isResult())
            {
                ToastUtils.showToast("设置成功");
                // The else-if chain picks the field for the row id and flips it the same way
                // onSwitchOpenClicked chose the sent value. For example, with specialSetting at 0,
                // a tap sends "1", and on success the field becomes 1 and the row is painted with
                // false. A nonzero value such as 2 sends "0" and becomes 0. An id that matches no
                // row changes nothing but still shows the success toast.
                if (selectedId == R.id.prisalin_layout)
                {
                    if (settings.specialSetting == 0)
                    {
                        settings.specialSetting = 1;
                    }
                    else
                    {
                        settings.specialSetting = 0;
                    }
                    prisalinSwitch.setSwitchImageStatue(settings.specialSetting == 0);
                    // The user is saved only after the field is flipped, so the stored copy
                    // matches what the row now shows.
                    UserManager.getInstance().saveUser(settings);
                }
                else if (selectedId == R.id.zhongtong_layout)
                {
                    if (settings.ztSpecialSwitch == 0)
                    {
                        settings.ztSpecialSwitch = 1;
                    }
                    else
                    {
                        settings.ztSpecialSwitch = 0;
                    }
                    zhongtongSwitch.setSwitchImageStatue(settings.ztSpecialSwitch == 0);
                    UserManager.getInstance().saveUser(settings);
                }
                else if (selectedId == R.id.shentong_layout)
                {
                    if (settings.stSpecialSwitch == 0)
                    {
                        settings.stSpecialSwitch = 1;
                    }
                    else
                    {
                        settings.stSpecialSwitch = 0;
                    }
                    shentongSwitch.setSwitchImageStatue(settings.stSpecialSwitch == 0);
                    UserManager.getInstance().saveUser(settings);
                }
                else if (selectedId == R.id.yuantong_layout)
                {
                    if (settings.ytSpecialSwitch == 0)
                    {
                        settings.ytSpecialSwitch = 1;
                    }
                    else
                    {
                        settings.ytSpecialSwitch = 0;
                    }
                    yuantongSwitch.setSwitchImageStatue(settings.ytSpecialSwitch == 0);
                    UserManager.getInstance().saveUser(settings);
                }
                else if (selectedId == R.id.jitu_layout)
                {
                    if (settings.jtSpecialSwitch == 0)
                    {
                        settings.jtSpecialSwitch = 1;
                    }
                    else
                    {
                        settings.jtSpecialSwitch = 0;
                    }
                    jituSwitch.setSwitchImageStatue(settings.jtSpecialSwitch == 0);
                    UserManager.getInstance().saveUser(settings);
                }
                else if (selectedId == R.id.baishi_layout)
                {
                    if (settings.bsSpecialSwitch == 0)
                    {
                        settings.bsSpecialSwitch = 1;
                    }
                    else
                    {
                        settings.bsSpecialSwitch = 0;
                    }
                    baishiSwitch.setSwitchImageStatue(settings.bsSpecialSwitch == 0);
                    UserManager.getInstance().saveUser(settings);
                }
                else if (selectedId == R.id.fengwang_layout)
                {
                    if (settings.fwSpecialSwitch == 0)
                    {
                        settings.fwSpecialSwitch = 1;
                    }
                    else
                    {
                        settings.fwSpecialSwitch = 0;
                    }
                    fengwangSwitch.setSwitchImageStatue(settings.fwSpecialSwitch == 0);
                    UserManager.getInstance().saveUser(settings);
                }
                else if (selectedId == R.id.youzheng_layout)
                {
                    if (settings.yzSpecialSwitch == 0)
                    {
                        settings.yzSpecialSwitch = 1;
                    }
                    else
                    {
                        settings.yzSpecialSwitch = 0;
                    }
                    youzhengSwitch.setSwitchImageStatue(settings.yzSpecialSwitch == 0);
                    UserManager.getInstance().saveUser(settings);
                }
                else if (selectedId == R.id.debang_layout)
                {
                    if (settings.deBangSpecialSwitch == 0)
                    {
                        settings.deBangSpecialSwitch = 1;
                    }
                    else
                    {
                        settings.deBangSpecialSwitch = 0;
                    }
                    debangSwitch.setSwitchImageStatue(settings.deBangSpecialSwitch == 0);
                    UserManager.getInstance().saveUser(settings);
                }

            }
            else
            {
                ToastUtils.showToast("更新失败");
            }

        }
    };

    @Override
    protected void initActionBar()
    {
        super.initActionBar();

        setImmersiveActionBar(R.layout.common_top_bar);
        setLeftBack(getResources().getString(R.string.special_ship_setting));
    }

    @Override
    protected void initData()
    {
        super.initData();

        // Each row's view id is also the id passed to onSwitchOpenClicked and stored in
        // selectedId, so the same R.id constants drive both the request and the reply branches.
        prisalinSwitch = (CompanySwitchLayout) findViewById(R.id.prisalin_layout);
        zhongtongSwitch = (CompanySwitchLayout) findViewById(R.id.zhongtong_layout);
        debangSwitch = (CompanySwitchLayout) findViewById(R.id.debang_layout);
        shentongSwitch = (CompanySwitchLayout) findViewById(R.id.shentong_layout);
        yuantongSwitch = (CompanySwitchLayout) findViewById(R.id.yuantong_layout);
        jituSwitch = (CompanySwitchLayout) findViewById(R.id.jitu_layout);
        baishiSwitch = (CompanySwitchLayout) findViewById(R.id.baishi_layout);
        fengwangSwitch = (CompanySwitchLayout) findViewById(R.id.fengwang_layout);
        youzhengSwitch = (CompanySwitchLayout) findViewById(R.id.youzheng_layout);

        prisalinSwitch.setSwitchOpenClickListener(this);
        zhongtongSwitch.setSwitchOpenClickListener(this);
        debangSwitch.setSwitchOpenClickListener(this);
        shentongSwitch.setSwitchOpenClickListener(this);
        yuantongSwitch.setSwitchOpenClickListener(this);
        jituSwitch.setSwitchOpenClickListener(this);
        baishiSwitch.setSwitchOpenClickListener(this);
        fengwangSwitch.setSwitchOpenClickListener(this);
        youzhengSwitch.setSwitchOpenClickListener(this);

        // settings must be loaded before the rows are painted and before any tap, because both
        // read its fields. Each row shows its field compared with 0, which is the same test the
        // request and reply code use.
        settings = UserManager.getUser();
        prisalinSwitch.setSwitchImageStatue(settings.specialSetting == 0);
        zhongtongSwitch.setSwitchImageStatue(settings.ztSpecialSwitch == 0);
        debangSwitch.setSwitchImageStatue(settings.deBangSpecialSwitch == 0);
        shentongSwitch.setSwitchImageStatue(settings.stSpecialSwitch == 0);
        yuantongSwitch.setSwitchImageStatue(settings.ytSpecialSwitch == 0);
        jituSwitch.setSwitchImageStatue(settings.jtSpecialSwitch == 0);
        baishiSwitch.setSwitchImageStatue(settings.bsSpecialSwitch == 0);
        fengwangSwitch.setSwitchImageStatue(settings.fwSpecialSwitch == 0);
        youzhengSwitch.setSwitchImageStatue(settings.yzSpecialSwitch == 0);
    }

    @Override
    protected void init()
    {
        super.init();
        setContentView(R.layout.activity_special_ship2);
    }

    @Override
    public void onSwitchOpenClicked(int id)
    {
        // Taps that ClickUtil.isFastClick(1000) flags are dropped before selectedId or any request
        // is touched.
        if (ClickUtil.isFastClick(1000))
        {
            return;
        }
        // Each request gets its own callback holding this id, so the reply is matched to its row.
        selectedId = id;
        // This local variable hides the modifyCallback field. It is the per-row wrapper, so the
        // reply runs through callbackFor before reaching the shared handler.
        ResponseCallback2<ModifySettingReq, ModifySettingRes> modifyCallback = callbackFor(id);
        // Each branch sends the field name and the opposite of the cached value: "0" when the
        // field is nonzero, otherwise "1". For example, ztSpecialSwitch at 1 sends "0". The cached
        // value is not changed here; only a successful reply changes it.
        if (id == R.id.prisalin_layout)
        {
            MineNetManager.setModifySetting(modifyCallback, "specialSetting", settings.specialSetting != 0 ? "0" : "1");
        }
        else if (id == R.id.zhongtong_layout)
        {
            MineNetManager.setModifySetting(modifyCallback, "ztSpecialSwitch", settings.ztSpecialSwitch != 0 ? "0" : "1");
        }
        else if (id == R.id.shentong_layout)
        {
            MineNetManager.setModifySetting(modifyCallback, "stSpecialSwitch", settings.stSpecialSwitch != 0 ? "0" : "1");
        }
        else if (id == R.id.yuantong_layout)
        {
            MineNetManager.setModifySetting(modifyCallback, "ytSpecialSwitch", settings.ytSpecialSwitch != 0 ? "0" : "1");
        }
        else if (id == R.id.jitu_layout)
        {
            MineNetManager.setModifySetting(modifyCallback, "jtSpecialSwitch", settings.jtSpecialSwitch != 0 ? "0" : "1");
        }
        else if (id == R.id.debang_layout)
        {
            MineNetManager.setModifySetting(modifyCallback, "deBangSpecialSwitch", settings.deBangSpecialSwitch != 0 ? "0" : "1");
        }
        else if (id == R.id.baishi_layout)
        {
            MineNetManager.setModifySetting(modifyCallback, "bsSpecialSwitch", settings.bsSpecialSwitch != 0 ? "0" : "1");
        }
        else if (id == R.id.fengwang_layout)
        {
            MineNetManager.setModifySetting(modifyCallback, "fwSpecialSwitch", settings.fwSpecialSwitch != 0 ? "0" : "1");
        }
        else if (id == R.id.youzheng_layout)
        {
            MineNetManager.setModifySetting(modifyCallback, "yzSpecialSwitch", settings.yzSpecialSwitch != 0 ? "0" : "1");
        }
    }
}
