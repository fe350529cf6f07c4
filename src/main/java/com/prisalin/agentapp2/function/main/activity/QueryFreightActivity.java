/*
 * Lets the user pick an origin area, a destination area, a courier and a parcel weight, then asks
 * the server for a freight price and shows it. Area and courier choices come back through
 * onActivityResult, keyed by request code (1 origin, 2 destination, 0 courier). They land in
 * fields that the query button's checks read before requestFreight sends them. A watcher guards
 * the weight box as it is typed, keeping the value at most 60 with at most two decimals.
 * freightCallback then either shows the price with a ¥ prefix or hides the price view.
 */
package com.prisalin.agentapp2.function.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ClickUtil;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.UserInfo;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.agentapp2.function.address.activity.ChooseAreaAddressActivity;
import com.prisalin.agentapp2.function.ex_warehouse.activity.ExpressCompanyActivity;
import com.prisalin.agentapp2.function.main.net.QueryFreightReq;
import com.prisalin.agentapp2.function.main.net.QueryFreightRes;
import com.prisalin.agentapp2.function.main.net.manager.MainNetManager;
import com.prisalin.modulemarketbase.BaseActivity;

/**
 * The activity is its own click listener, so one onClick serves the four views that initData
 * registers.
 */
public class QueryFreightActivity extends BaseActivity implements View.OnClickListener
{
    private TextView startView;
    /**
     * Only the province part of the chosen origin is kept here and sent to the server, while
     * startView shows the full province, city and county text. It stays null until an area result
     * arrives, which is what the query check tests.
     */
    private String startProvince;
    private TextView endView;
    private String endProvince;
    private TextView expressView;
    private EditText weightEdit;
    private TextView weightMoneyView;
    /**
     * Server code for the chosen courier. It is set only from a request-code-0 result and is null
     * until a courier is picked.
     */
    private String expressCode;
    private UserInfo userSession;

    private final int initialState = 0;

    @SensorsDataInstrumented
    @Override
    public void onClick(View v)
    {
        // Opens click tracing. Every path out of this method, including each early return below,
        // makes the matching onClickEventEnd and trackViewOnClick calls.
        MethodInfo.onClickEventEnter(v, this);
        switch(v.getId())
        {
            // Both area taps open the same picker. The number passed on becomes the request code,
            // so onActivityResult can tell the destination result (2) from the origin result (1).
            case R.id.tv_end:
                //目的地
                chooseEndArea(2);
                break;
            case R.id.tv_start:
                //始发地
                chooseStartArea(1);
                break;
            // Checks run in screen order and stop at the first failure with a toast. The request
            // is sent only when origin, destination, weight, weight range and courier all pass.
            case R.id.btn_query:
                //查询
                if(StringUtils.isEmpty(startProvince))
                {
                    // An empty province with text already in startView means an area was picked
                    // but its province extra came back empty, so the user is asked to choose
                    // again. With no text at all, the user has simply not chosen yet.
                    ToastUtils.showToast(StringUtils.isEmpty(startView.getText().toString()) ? "请选择始发地" : "始发地获取错误,请重新选择!");
                    MethodInfo.onClickEventEnd();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if(StringUtils.isEmpty(endProvince))
                {
                    // Same two-way message as for the origin, driven by endProvince and endView.
                    ToastUtils.showToast(StringUtils.isEmpty(endView.getText().toString()) ? "请选择目的地" : "目的地获取错误,请重新选择!");
                    MethodInfo.onClickEventEnd();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if(StringUtils.isEmpty(weightEdit.getText().toString()))
                {
                    ToastUtils.showToast("请输入重量");
                    MethodInfo.onClickEventEnd();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // ClickUtil.isInRange is given 60 and 0.01, and the toast tells the user the
                // accepted span is 0.01 to 60.00. The watcher only caps the top end, so a typed
                // value such as 0 gets as far as this check.
                if(!ClickUtil.isInRange(weightEdit.getText().toString(), 60F, 0.01F))
                {
                    ToastUtils.showToast("请输入正确的重量(0.01-60.00)");
                    MethodInfo.onClickEventEnd();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if(StringUtils.isEmpty(expressView.getText().toString()))
                {
                    ToastUtils.showToast("请选择快递公司");
                    MethodInfo.onClickEventEnd();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Only 韵达 can be quoted. The check compares the courier name on screen, and
                // onActivityResult maps that name to express_prisalin, so that is the code a sent
                // query carries.
                if(!StringUtils.isEqual("韵达", expressView.getText().toString()))
                {
                    ToastUtils.showToast("暂不支持该快递公司运费查询");
                    MethodInfo.onClickEventEnd();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                requestFreight();
                break;
            // Request code 0 marks the courier picker's result in onActivityResult.
            case R.id.tv_express:
                //快递公司
                startActivityForResult(new Intent(activity, ExpressCompanyActivity.class), 0);
                break;
            default:
                break;
        }
        MethodInfo.onClickEventEnd();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void requestFreight()
    {
        // Sends the weight text exactly as typed, along with the two provinces and expressCode.
        // The reply arrives in freightCallback.
        MainNetManager.queryFreightRequest(freightCallback, expressCode, startProvince, endProvince, weightEdit.getText().toString());
    }

    /**
     * Reply handler for requestFreight, bound to this activity. onFalseMsg runs the base handling
     * and then shows the server's message; onTrueMsg checks the body before showing a price.
     */
    ResponseCallback2<QueryFreightReq, QueryFreightRes> freightCallback = new ResponseCallback2<QueryFreightReq, QueryFreightRes>(this)
    {
        @Override
        public void onFalseMsg(QueryFreightReq req, QueryFreightRes res)
        {
            super.onFalseMsg(req, res);
            weightMoneyView.setVisibility(View.GONE);
            ToastUtils.showToast(res.getMsg());
        }

        @Override
        public void onTrueMsg(QueryFreightReq req, QueryFreightRes response)
        {
            // A reply counts as a quote only when the body's result flag is set and its data is
            // non-empty. Anything else is reported as a plain request failure.
            if(response.getBody().isResult() && StringUtils.isNotEmpty(response.getBody().getData()))
            {
                // The price view is made visible only on a successful quote and is hidden
                // again when a later query fails, so no previous price stays showing.
                weightMoneyView.setVisibility(View.VISIBLE);
                // The freight value is shown as returned, with no rounding. For example, 12.5
                // appears as ¥12.5.
                String price = response.getBody().getData().getFreight();
                StringBuffer sb = new StringBuffer("");
                sb.append("¥").append(price);
                weightMoneyView.setText(sb);
            }
            else
            {
                weightMoneyView.setVisibility(View.GONE);
                ToastUtils.showToast("请求失败");
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so any result that carries an Intent updates the fields. A
        // null Intent leaves the previous choice in place.
        if(1 == requestCode)
        {
            //始发地
            if(null != data)
            {
                // The province is stored for the request, while the view gets province, city and
                // county joined by single spaces, for example A B C.
                startProvince = data.getStringExtra("extra_province_name");
                String cityName = data.getStringExtra("extra_city_name");
                String countyName = data.getStringExtra("extra_county_name");
                StringBuffer sb = new StringBuffer();
                sb.append(startProvince + " ");
                sb.append(cityName + " ");
                sb.append(countyName);
                startView.setText(sb);
            }
        }

        if(2 == requestCode)
        {
            //目的地
            if(null != data)
            {
                // Mirror of the origin branch, writing endProvince and endView instead.
                endProvince = data.getStringExtra("extra_province_name");
                String cityName = data.getStringExtra("extra_city_name");
                String countyName = data.getStringExtra("extra_county_name");
                StringBuffer sb = new StringBuffer();
                sb.append(endProvince + " ");
                sb.append(cityName + " ");
                sb.append(countyName);
                endView.setText(sb);
            }
        }

        if(requestCode == 0)
        {
            //选择快递公司
            if(null != data)
            {
                // The name on screen and expressCode are both taken from the same express extra.
                // This keeps the 韵达-only check in onClick in step with the code that is sent.
                expressView.setText(data.getStringExtra("express"));
                // Names not listed fall back to express_prisalin, the same code as 韵达.
                switch(data.getStringExtra("express"))
                {
                    case "Ems":
                        expressCode = "express_ems";
                        break;
                    case "中通":
                        expressCode = "express_zhongtong";
                        break;
                    case "优速":
                        expressCode = "express_yousu";
                        break;
                    case "全峰":
                        expressCode = "express_quanfeng";
                        break;
                    case "其它":
                        expressCode = "express_other";
                        break;
                    case "国通":
                        expressCode = "express_guotong";
                        break;
                    case "圆通":
                        expressCode = "express_yuantong";
                        break;
                    case "天天":
                        expressCode = "express_tiantian";
                        break;
                    case "安能":
                        expressCode = "express_anneng";
                        break;
                    case "快捷":
                        expressCode = "express_kuaijie";
                        break;
                    case "德邦":
                        expressCode = "express_debang";
                        break;
                    case "百世":
                        expressCode = "express_baishi";
                        break;
                    case "申通":
                        expressCode = "express_shentong";
                        break;
                    case "速尔":
                        expressCode = "express_suer";
                        break;
                    case "顺丰":
                        expressCode = "express_shunfeng";
                        break;
                    case "E邮宝":
                        expressCode = "express_eyoubao";
                        break;
                    case "韵达":
                        expressCode = "express_prisalin";
                        break;
                    case "宅急送":
                        expressCode = "express_zhaijisong";
                        break;
                    case "中国邮政":
                        expressCode = "express_youzheng";
                        break;
                    default:
                        expressCode = "express_prisalin";
                        break;
                }
            }
        }
    }

    /**
     * Both area pickers start ChooseAreaAddressActivity with the given type as the request code.
     * The two methods differ only in the value their callers pass.
     */
    private void chooseStartArea(int type)
    {
        Intent intent = new Intent(activity, ChooseAreaAddressActivity.class);
        startActivityForResult(intent, type);
    }

    private void chooseEndArea(int type)
    {
        Intent intent = new Intent(activity, ChooseAreaAddressActivity.class);
        startActivityForResult(intent, type);
    }

    @Override
    protected void initActionBar()
    {
        super.initActionBar();
        setImmersiveActionBar(R.layout.common_top_bar);
        setLeftBack("运费查询");
    }

    @Override
    protected void initData()
    {
        super.initData();
        // Views are looked up here, so the layout set in init must already be in place. The query
        // button is held only long enough to attach the listener.
        startView = (TextView)findViewById(R.id.tv_start);
        weightMoneyView = (TextView)findViewById(R.id.tv_weight_money);
        endView = (TextView)findViewById(R.id.tv_end);
        expressView = (TextView)findViewById(R.id.tv_express);
        weightEdit = (EditText)findViewById(R.id.et_weight);
        Button queryBtn = (Button)findViewById(R.id.btn_query);

        queryBtn.setOnClickListener(this);
        startView.setOnClickListener(this);
        endView.setOnClickListener(this);
        expressView.setOnClickListener(this);

    }

    @Override
    protected void init()
    {
        super.init();
        // setContentView must run before the findViewById calls in initData, since those return
        // null when no layout has been set.
        userSession = UserManager.getUser();
        setContentView(R.layout.activity_query_freight);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        ActivityInfo.startTraceActivity(this.getClass().getName());
        super.onCreate(savedInstanceState);
        // The watcher is attached to weightEdit, so this must run after super.onCreate, by which
        // point initData has to have assigned that field.
        setupWeightWatcher();
        ActivityInfo.endTraceActivity(this.getClass().getName());
    }

    private void setupWeightWatcher()
    {
        // Limits the weight as it is typed: first a cap at 60, then at most two digits after the
        // dot. Both rules work by removing the last character.
        weightEdit.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s)
            {
                //最大60kg
                String temp = s.toString();
                try {
                    // Example: with 60 in the box, typing 5 gives 605, which is over 60, so the
                    // last character is removed and 60 remains. Deleting from the Editable fires
                    // this watcher again, so pasted text keeps losing its last character until it
                    // is 60 or less.
                    if (60.00 < Double.valueOf(temp))
                    {
                        s.delete(temp.length() - 1, temp.length());
                    }
                }catch (NumberFormatException e){
                    // Text that does not parse, such as an empty box or a lone dot, ends the check
                    // here, so the decimal rule below is skipped for it.
                    return;
                }

                // 获取小数点的位置
                temp = s.toString();
                // The text is read again from s because the cap above may have shortened it. With
                // no dot there is nothing more to limit.
                int posDot = temp.indexOf(".");
                if (posDot < 0)
                {
                    return;
                }
                // 小数点后最多保留2位
                try{
                    // Counts the digits after the dot. For 1.234 that is 5 - 1 - 1 = 3, which is
                    // over 2, so the last digit goes and 1.23 remains.
                    if (2 < temp.length() - posDot - 1)
                    {
                        s.delete(temp.length() - 1, temp.length());
                    }

                } catch (Exception e) {
                    ToastUtils.showToastRes(0);
                    e.printStackTrace();
                }

            }
        });
    }

}
