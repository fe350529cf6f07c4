/*
 * Shows whether the account is bound to a VIP customer and lets the user bind one with a customer
 * code and password. initView wires the bind button and the link text to onClick and then asks the
 * server for the current binding through checkBindTask. A successful bind through bindTask runs
 * that same check again, so tv_hint moves on to the bound account. Both network callbacks write
 * into tv_hint: white text for the bound account, yellow for a bind failure.
 */
package com.prisalin.agentapp2.function.takeexpress.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.mine.activity.PrisalinHtmlActivity;
import com.prisalin.agentapp2.function.takeexpress.net.BindVIPReq;
import com.prisalin.agentapp2.function.takeexpress.net.BindVIPRes;
import com.prisalin.agentapp2.function.takeexpress.net.CheckBindVIPReq;
import com.prisalin.agentapp2.function.takeexpress.net.CheckBindVIPRes;
import com.prisalin.agentapp2.function.takeexpress.net.manager.TakeExpressManager;
import com.prisalin.modulemarketbase.BaseActivity;
import com.prisalin.modulemarketbase.http.HttpTask;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;

public class BindVIPActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 用户名
     */
    private EditText et_user;

    /**
     * 密码
     */
    private EditText et_pwd;

    /**
     * 按钮
     */
    private Button button;

    /**
     * 提示
     */
    private TextView tv_hint;

    /**
     * 地址链接
     */
    private TextView tv_url;

    /**
     * The views that initView looks up come from this layout, so it has to be set before those
     * lookups.
     */
    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_bind_vip);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBar(R.layout.common_top_bar);
        setTopTitleAndLeft(getResources().getString(R.string.bind_vip_title));
    }

    @Override
    protected void initView() {
        super.initView();
        et_user = findViewById(R.id.et_user);
        et_pwd = findViewById(R.id.et_password);
        button = findViewById(R.id.bind_btn);
        tv_hint = findViewById(R.id.tv_bind_hint);
        tv_url = findViewById(R.id.tv_bind_url);
        button.setOnClickListener(this);
        tv_url.setOnClickListener(this);
        // The binding query runs only after both click listeners are set, so the hint reflects the
        // server's state as soon as the screen opens.
        queryBinding();
    }

    private void queryBinding() {
        checkBindVIP();
    }

    /**
     * The customer code is checked before the password, so with both blank only the customer-code
     * toast appears; returns false at the first empty field.
     */
    private boolean checkInput() {
        if (StringUtils.isEmpty(et_user.getText().toString())) {
            UIUtils.showToastSafe("请输入客户编码");
            return false;
        }
        if (StringUtils.isEmpty(et_pwd.getText().toString())) {
            UIUtils.showToastSafe("请输入客户密码");
            return false;
        }
        return true;
    }

    /**
     * 检查绑定VIP信息
     */
    private void checkBindVIP() {
        TakeExpressManager.checkBindVIP(checkBindTask);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bind_btn:
                // The bind request goes out only when both fields are non-empty, and the text is
                // read again here at send time without trimming.
                if (checkInput()) {
                    TakeExpressManager.bindVIP(bindTask, et_user.getText().toString(), et_pwd.getText().toString());
                }
                break;
            case R.id.tv_bind_url:
                Intent intent = new Intent(BindVIPActivity.this, PrisalinHtmlActivity.class);
                // The link's displayed text is itself the address handed to PrisalinHtmlActivity
                // under "url".
                intent.putExtra("url", tv_url.getText().toString());
                startActivity(intent);
                break;
        }
    }

    private HttpTask checkBindTask = new HttpTask<CheckBindVIPReq, CheckBindVIPRes>(mContext) {

        @Override
        public void onErrorMsg(CheckBindVIPReq request) {
            super.onErrorMsg(request);
        }

        @Override
        public void onFalseMsg(CheckBindVIPReq request, CheckBindVIPRes checkBindVIPRes) {
            super.onFalseMsg(request, checkBindVIPRes);
        }

        @Override
        public void onTrueMsg(CheckBindVIPReq request, CheckBindVIPRes checkBindVIPRes) {
            CheckBindVIPRes.Response body = checkBindVIPRes.getBody();
            if (null == body) {
                UIUtils.showToastSafe("暂无数据");
                return;
            }
            // A failed result or a non-zero code is ignored silently and leaves tv_hint unchanged,
            // unlike a missing body or missing data, which both toast.
            if(!body.isResult() || body.getCode() != 0){
                return;
            }
            if (null == body.getData()) {
                UIUtils.showToastSafe("暂无数据");
                return;
            }
            // The account is passed through StringUtils.checkString before it is formatted into
            // the hint string.
            tv_hint.setText(getResources().getString(R.string.bind_vip_hint_text, StringUtils.checkString(body.getData().getAccount())));
            tv_hint.setTextColor(getResources().getColor(R.color.white));
        }
    };

    private HttpTask bindTask = new HttpTask<BindVIPReq, BindVIPRes>(mContext) {

        @Override
        public void onErrorMsg(BindVIPReq request) {
            super.onErrorMsg(request);
        }

        @Override
        public void onFalseMsg(BindVIPReq request, BindVIPRes bindVIPRes) {
            super.onFalseMsg(request, bindVIPRes);
        }

        @Override
        public void onTrueMsg(BindVIPReq request, BindVIPRes bindVIPRes) {
            BindVIPRes.Response body = bindVIPRes.getBody();
            if (null == body) {
                UIUtils.showToastSafe("暂无数据");
                return;
            }
            // Success needs both result true and code 0; re-running checkBindVIP then swaps the
            // hint over to the bound account.
            if(body.isResult() && body.getCode() == 0){
                UIUtils.showToastSafe("绑定成功");
                checkBindVIP();
            }else{
                String msg = "绑定失败，请重新操作！";
                // The server's message replaces the default text only when it is non-empty and at
                // most 30 characters; a 31-character message falls back to the default.
                if(!StringUtils.isEmpty(body.getMessage()) && body.getMessage().length() <= 30){
                    msg = body.getMessage();
                }
                tv_hint.setText(msg);
                tv_hint.setTextColor(getResources().getColor(R.color.yellow));
            }
        }
    };
}
