/*
 * Acts as a settings hub: clickMethod routes taps by view id to other setting and management
 * screens, and two entries are refused with a toast unless the user's accType is "acctype_parent".
 * A red dot's visibility comes from the "showRed" launch extra and is updated from any activity
 * result carrying result code 35. On every resume it requests the "urgeNoticeType" switch through
 * MineNetManager, and the callback checks the response body before showNoticeType turns the
 * numeric value into a label.
 */
package com.prisalin.agentapp2.function.main.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.direct_delivery.activity.HandoverRecordsActivity;
import com.prisalin.agentapp2.function.direct_delivery.activity.ScanAndProcessActivity;
import com.prisalin.agentapp2.function.mine.activity.DeliverCompanyActivity;
import com.prisalin.agentapp2.function.mine.activity.SignCompanyActivity;
import com.prisalin.agentapp2.function.mine.activity.setting.DelayWarnSettingActivity;
import com.prisalin.agentapp2.function.mine.activity.setting.PhoneExWarehouseSettingActivity;
import com.prisalin.agentapp2.function.mine.activity.setting.SSMSpecialShipActivity;
import com.prisalin.agentapp2.function.mine.activity.setting.SendDeliverSettingActivity;
import com.prisalin.agentapp2.function.mine.activity.setting.StockSignSettingActivity;
import com.prisalin.agentapp2.function.mine.net.QuerySwitchReq;
import com.prisalin.agentapp2.function.mine.net.QuerySwitchRes;
import com.prisalin.agentapp2.function.mine.net.manager.MineNetManager;
import com.prisalin.agentapp2.function.pickcode.activity.ShelfNumberManageActivity;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.stock.intercept.OrderInterceptActivity;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.modulemarketbase.BaseActivity;

/**
 * 到件设置
 */

public class DeliverySettingActivity extends BaseActivity {

    /**
     * Driven by the "showRed" flag, both from the launching intent and from returned result data.
     */
    private ImageView redPointView;
    private TextView noticeTypeView;

    /**
     * Only 0, 1 and 2 change the label; any other value, such as the -1 used for missing data,
     * leaves the previous text showing.
     */
    private void showNoticeType(int value) {
        if (value == 0) {
            noticeTypeView.setText("仅发送短信");
        } else if (value == 1) {
            noticeTypeView.setText("仅发送语音");
        } else if (value == 2) {
            noticeTypeView.setText("同时发送语音与短信");
        }
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarLayout(R.layout.new_top_bar, -1, R.color.white);
        setImmersive(true);
        setLeftBack(getString(R.string.mine_delivery_setting));
    }

    @Override
    protected void initData() {
        super.initData();
        redPointView = (ImageView) findViewById(R.id.asm_red_point01_iv);
        noticeTypeView = (TextView) findViewById(R.id.notice_type);

        boolean showRed = getIntent().getBooleanExtra("showRed", false);
        // INVISIBLE rather than GONE keeps the dot's layout space, so hiding it does not shift the
        // row.
        redPointView.setVisibility(showRed ? View.VISIBLE : View.INVISIBLE);

    }

    /**
     * Dispatches on the clicked view's id; ids not listed here do nothing.
     */
    public void clickMethod(View view) {
        switch (view.getId()) {
            case R.id.rel_transfer:
                startActivity(new Intent(activity, PhoneExWarehouseSettingActivity.class));   // 电话出库
                break;
            case R.id.rel_transfer3:
                startActivity(new Intent(this, OrderInterceptActivity.class));
                break;
            case R.id.time_layout: // 这里要判断是否是主账号才能进入
                // The constant is compared first, so a null accType counts as a sub-account and is
                // refused instead of failing.
                if (!"acctype_parent".equals(UserManager.getUser().accType)) {
                    ToastUtils.show("子账号无此权限");
                    return;
                }
                startActivity(new Intent(activity, DelayWarnSettingActivity.class));
                break;
            case R.id.rel_transfer4:
                startActivity(new Intent(this, ShelfNumberManageActivity.class));
                break;
            case R.id.rel_transfer5:
                startActivity( new Intent( this, HandoverRecordsActivity.class ) );     // 交接单管理
                break;
            case R.id.rel_transfer6:
                startActivity ( new Intent ( this, ScanAndProcessActivity.class) ); // 扫描处理设置
                break;
            case R.id.rl_store_manage_1:
                // Request code 44 is not checked on return; onActivityResult reacts only to result
                // code 35.
                startActivityForResult(new Intent(this, DeliverCompanyActivity.class), 44);
                break;
            case R.id.rl_store_manage_2:
                startActivity(new Intent(this, SignCompanyActivity.class));
                break;
            case R.id.rl_store_manage_3:
                StockSignSettingActivity.launch(activity);
                break;
            case R.id.rl_store_manage_4:  // ssm特殊发货
                startActivity(new Intent(this, SSMSpecialShipActivity.class));
                break;
            case R.id.rl_store_manage_5:  // 主账号才能进入
                if (!"acctype_parent".equals(UserManager.getUser().accType)) {
                    ToastUtils.show("子账号无此权限");
                    return;
                }
                startActivity(new Intent(activity, SendDeliverSettingActivity.class));
                break;
        }
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_delivery_setting);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any child result with code 35 updates the dot, whatever the request code; null data
        // hides it.
        if (resultCode == 35) {
            boolean showRed = data != null && data.getBooleanExtra("showRed", false);
            redPointView.setVisibility(showRed ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    protected void onPause() {
        // The ActivityInfo calls bracket super.onPause so the pause of this class name is traced
        // from start to end.
        ActivityInfo.pauseActivity(getClass().getName());
        super.onPause();
        ActivityInfo.endPauseActivity(getClass().getName());
    }

    @Override
    protected void onResume() {
        ActivityInfo.resumeActivity(getClass().getName());
        super.onResume();
        // 获取通知方式（语音/短信）
        MineNetManager.querySwitch(querySwitchCallback, "urgeNoticeType");
        ActivityInfo.endResumeTrace(getClass().getName());
    }

    /**
     * Created with this activity; error and false-result paths only defer to the superclass
     * handling.
     */
    private ResponseCallback2 querySwitchCallback = new ResponseCallback2<QuerySwitchReq, QuerySwitchRes>(this) {
        @Override
        public void onErrorMsg(QuerySwitchReq querySwitchReq) {
            super.onErrorMsg(querySwitchReq);
        }

        @Override
        public void onFalseMsg(QuerySwitchReq querySwitchReq, QuerySwitchRes res) {
            super.onFalseMsg(querySwitchReq, res);
        }

        @Override
        public void onTrueMsg(QuerySwitchReq querySwitchReq, QuerySwitchRes res) {
            QuerySwitchRes.Response body = res.getBody();
            // A missing body shows a toast and leaves the label unchanged.
            if (body == null) {
                ToastUtils.show("暂无数据");
                return;
            }
            if (!body.isResult()) {
                String msg = body.getMessage();
                // When the failure message is empty, a generic interface-error text is shown
                // instead.
                ToastUtils.show(StringUtils.isEmpty(msg) ? "接口异常" : msg);
                return;
            }

            // data must be a decimal integer string or no value. showNoticeType only displays 0, 1 or 2.
            int value = body.getData() == null ? -1 : Integer.parseInt(body.getData());
            showNoticeType(value);
        }
    };

}
