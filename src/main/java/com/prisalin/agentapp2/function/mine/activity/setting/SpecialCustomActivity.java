/*
 * Lets the user pick one of three values (0, 1 or 2) for the "userPhoneMatchSwitch" setting, using
 * three TextViews as exclusive options. initData wires the clicks and queries the stored value,
 * and queryCallback parses it and marks the matching option. A click goes through updateSwitch,
 * which records the value in currentValue and sends it. modifyCallback then marks that value on
 * success, or shows a toast and queries the stored value again when the result is false.
 */
package com.prisalin.agentapp2.function.mine.activity.setting;

import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.function.mine.net.ModifySettingReq;
import com.prisalin.agentapp2.function.mine.net.ModifySettingRes;
import com.prisalin.agentapp2.function.mine.net.QuerySwitchReq;
import com.prisalin.agentapp2.function.mine.net.QuerySwitchRes;
import com.prisalin.agentapp2.function.mine.net.manager.MineNetManager;
import com.prisalin.modulemarketbase.BaseActivity;

public class SpecialCustomActivity extends BaseActivity
{

    private TextView firstOption;
    private TextView secondOption;
    private TextView thirdOption;
    /**
     * Starts at -1, which matches no option, so nothing is selected until a query or a click sets
     * a value.
     */
    private int currentValue = -1; // 当前选中的值

    private ResponseCallback2<QuerySwitchReq, QuerySwitchRes> queryCallback = new ResponseCallback2<QuerySwitchReq, QuerySwitchRes>(this)
    {
        @Override
        public void onErrorMsg(QuerySwitchReq request)
        {
            super.onErrorMsg(request);
        }

        @Override
        public void onFalseMsg(QuerySwitchReq request, QuerySwitchRes response)
        {
            super.onFalseMsg(request, response);
        }

        @Override
        public void onTrueMsg(QuerySwitchReq request, QuerySwitchRes response)
        {
            // A missing body or a false result ends here with a toast and leaves the current
            // selection as it was.
            QuerySwitchRes.Response body = response.getBody();
            if (body == null)
            {
                ToastUtils.showToast("暂无数据");
                return;
            }
            if (!body.isResult())
            {
                String msg = body.getMessage();
                ToastUtils.showToast(StringUtils.isEmpty(msg) ? "接口异常" : msg);
                return;
            }
            // 根据接口返回的值显示勾选状态
            int value;
            try
            {
                // The value arrives as a string. A missing or non-numeric string throws
                // NumberFormatException, which is caught and reported as no data. For example, "2"
                // selects the third option, while "abc" only shows a toast.
                value = Integer.parseInt(body.getData());
            }
            catch (NumberFormatException e)
            {
                ToastUtils.showToast("暂无数据");
                return;
            }
            showSelection(value);
        }
    };

    private ResponseCallback2<ModifySettingReq, ModifySettingRes> modifyCallback = new ResponseCallback2<ModifySettingReq, ModifySettingRes>(this)
    {
        @Override
        public void onFalseMsg(ModifySettingReq request, ModifySettingRes response)
        {
            super.onFalseMsg(request, response);
            // Only the server's message is shown. The options keep their previous marking,
            // although currentValue already holds the attempted value.
            ToastUtils.showToast(response.getMsg());
        }

        @Override
        public void onTrueMsg(ModifySettingReq request, ModifySettingRes response)
        {
            // On success, currentValue is still the value that updateSwitch sent, so showSelection
            // marks exactly the option that was requested.
            if (response.getBody().isResult())
            {
                ToastUtils.showToast("设置成功");
                // 显示新设置的值
                showSelection(currentValue);
            }
            else
            {
                // currentValue already holds the value that was attempted, so the stored value
                // is queried again and shown.
                ToastUtils.showToast("更新失败");
                MineNetManager.querySwitch(queryCallback, "userPhoneMatchSwitch");
            }
        }
    };


    @SensorsDataInstrumented
    private void onThirdOptionClick(View view)
    {
        updateSwitch(2);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 更新开关状态
     */
    private void updateSwitch(int value)
    {
        // currentValue is set before the request because modifyCallback has no other record of
        // which value was sent.
        currentValue = value;
        MineNetManager.setModifySetting(modifyCallback, "userPhoneMatchSwitch", String.valueOf(value));
    }

    /**
     * 显示选中状态
     *
     * @param value 0-第一个 1-第二个 2-第三个
     */
    private void showSelection(int value)
    {
        // Replies can arrive after the activity starts finishing; in that case nothing is touched.
        if (isFinishing())
        {
            return;
        }
        // currentValue is stored before the range check. A value such as 5 is kept, but no
        // option's selected state changes.
        currentValue = value;
        if (value == 0)
        {
            firstOption.setSelected(true);
            secondOption.setSelected(false);
            thirdOption.setSelected(false);
        }
        else if (value == 1)
        {
            firstOption.setSelected(false);
            secondOption.setSelected(true);
            thirdOption.setSelected(false);
        }
        else if (value == 2)
        {
            firstOption.setSelected(false);
            secondOption.setSelected(false);
            thirdOption.setSelected(true);
        }
    }

    @SensorsDataInstrumented
    private void onFirstOptionClick(View view)
    {
        updateSwitch(0);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onSecondOptionClick(View view)
    {
        updateSwitch(1);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void initActionBar()
    {
        super.initActionBar();
        setImmersiveActionBar(R.layout.common_top_bar);
        setLeftBack(getResources().getString(R.string.special_custom_setting));
    }

    @Override
    protected void initData()
    {
        super.initData();
        firstOption = (TextView) findViewById(R.id.tv_user_phone_match_switch_first);
        secondOption = (TextView) findViewById(R.id.tv_user_phone_match_switch_second);
        thirdOption = (TextView) findViewById(R.id.tv_user_phone_match_switch_third);
        // The option views must exist before the query is sent, because its reply calls
        // showSelection, which uses all three.
        firstOption.setOnClickListener(this::onFirstOptionClick);
        secondOption.setOnClickListener(this::onSecondOptionClick);
        thirdOption.setOnClickListener(this::onThirdOptionClick);

        // 调用查询接口
        MineNetManager.querySwitch(queryCallback, "userPhoneMatchSwitch");
    }

    @Override
    protected void init()
    {
        super.init();
        setContentView(R.layout.activity_special_custom);
    }
}
