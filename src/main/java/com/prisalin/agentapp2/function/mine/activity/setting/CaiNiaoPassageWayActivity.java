/*
 * Shows three on/off switches whose combined state is a three-character mode string kept on the
 * server. On start, loadCnPassState puts a Boolean false tag on each icon and requests the mode,
 * and getCnPassCallback passes the reply to applyPassageWayMode, which sets the tags and icons. A
 * click in onClick turns the tags back into a mode with only the clicked position flipped and
 * sends it through setCnPass. On success, setCnPassCallback applies the mode it sent. The icon
 * tags are the only switch state, and they change only when a server reply is applied.
 */
package com.prisalin.agentapp2.function.mine.activity.setting;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.function.mine.net.GetCnPassReq;
import com.prisalin.agentapp2.function.mine.net.GetCnPassRes;
import com.prisalin.agentapp2.function.mine.net.SetCnPassReq;
import com.prisalin.agentapp2.function.mine.net.SetCnPassRes;
import com.prisalin.agentapp2.function.mine.net.manager.MineNetManager;
import com.prisalin.modulemarketbase.BaseActivity;

/**
 * 菜鸟通道设置
 *
 */
public class CaiNiaoPassageWayActivity extends BaseActivity implements View.OnClickListener {
    private Drawable onDrawable;
    private Drawable offDrawable;

    private ImageView prisalinCainiaoIcon;
    private ImageView shentongCainiaoIcon;
    private ImageView notPrisalinIcon;

    @Override
    protected void initActionBar() {
        super.initActionBar();

        setImmersiveActionBar(R.layout.common_top_bar);
        setLeftBack(getResources().getString(R.string.cainiao_passageway_setting));
    }

    @Override
    protected void initData() {
        super.initData();

        // The ids belong to activity_cainiao_passageway, so the layout set in init must already be
        // the content view when these lookups run.
        prisalinCainiaoIcon = findViewById(R.id.iv_prisalin_cainiao);
        shentongCainiaoIcon = findViewById(R.id.iv_shentong_cainiao);
        notPrisalinIcon = findViewById(R.id.iv_not_prisalin);
        prisalinCainiaoIcon.setOnClickListener(this);
        shentongCainiaoIcon.setOnClickListener(this);
        notPrisalinIcon.setOnClickListener(this);

        loadCnPassState();
    }

    @Override
    protected void init() {
        super.init();

        setContentView(R.layout.activity_cainiao_passageway);
    }

    private void loadCnPassState() {
        // Both drawables are loaded before the request goes out, so they exist when
        // applyPassageWayMode first uses them.
        onDrawable = ContextCompat.getDrawable(this, R.drawable.common_bluetoothturnon);
        offDrawable = ContextCompat.getDrawable(this, R.drawable.common_bluetoothturnoff);

        // Each tag starts as false, so the (boolean) casts in onClick always find a Boolean even
        // if the load fails or has not returned yet.
        prisalinCainiaoIcon.setTag(false);
        shentongCainiaoIcon.setTag(false);
        notPrisalinIcon.setTag(false);
        MineNetManager.getCnPassageWayCompany(getCnPassCallback);
    }

    /**
     * The body is checked before it is used: a null body shows "暂无数据", and a false result shows
     * the server message or "接口异常" if that message is empty. Only a successful reply reaches
     * applyPassageWayMode.
     */
    private ResponseCallback2<GetCnPassReq, GetCnPassRes> getCnPassCallback = new ResponseCallback2<GetCnPassReq, GetCnPassRes>(CaiNiaoPassageWayActivity.this) {
        @Override public void onTrueMsg(GetCnPassReq req, GetCnPassRes res) {
            GetCnPassRes.Response body = res.getBody();
            if (body == null) {
                ToastUtils.showToast("暂无数据");
                return;
            }

            if (!body.isResult()) {
                String message = body.getMessage();
                ToastUtils.showToast(StringUtils.isEmpty(message) ? "接口异常" : message);
                return;
            }

            String passageWayMode = body.getData();
            applyPassageWayMode(passageWayMode);
        }
    };

    /**
     * The same body and result checks are made as in getCnPassCallback, but a successful reply
     * applies the mode taken from the request.
     */
    private ResponseCallback2<SetCnPassReq, SetCnPassRes> setCnPassCallback = new ResponseCallback2<SetCnPassReq, SetCnPassRes>(CaiNiaoPassageWayActivity.this) {
        @Override public void onTrueMsg(SetCnPassReq req, SetCnPassRes res) {
            SetCnPassRes.Response body = res.getBody();
            if (body == null) {
                ToastUtils.showToast("暂无数据");
                return;
            }

            if (!body.isResult()) {
                String message = body.getMessage();
                ToastUtils.showToast(StringUtils.isEmpty(message) ? "接口异常" : message);
                return;
            }

            // The set reply is only checked for success, so the screen is redrawn from the mode
            // string that was sent. For example, after sending "001" the first two icons show on
            // and the third shows off.
            String passageWayMode = req.getData().getCnPassMode();
            applyPassageWayMode(passageWayMode);
        }
    };

    /**
     * The mode is exactly three characters, one per switch in the order prisalin, shentong, notPrisalin.
     * "0" means on and any other character means off, so "010" turns the first and third on and
     * the second off. An empty string or a wrong length shows a toast and leaves the tags and
     * icons unchanged.
     */
    private void applyPassageWayMode(String passageWayMode) {
        if (StringUtils.isEmpty(passageWayMode) || passageWayMode.length() != 3) {
            ToastUtils.showToast("接口异常");
            return;
        }

        // Each one-character substring is compared whole against "0", so a position that holds any
        // other character, including "1", counts as off.
        String prisalinStatus = passageWayMode.substring(0, 1);
        String shentongStatus = passageWayMode.substring(1, 2);
        String notPrisalinStatus = passageWayMode.substring(2, 3);
        if (StringUtils.isEqual("0", prisalinStatus)) {
            prisalinCainiaoIcon.setTag(true);
        } else {
            prisalinCainiaoIcon.setTag(false);
        }

        if (StringUtils.isEqual("0", shentongStatus)) {
            shentongCainiaoIcon.setTag(true);
        } else {
            shentongCainiaoIcon.setTag(false);
        }

        if (StringUtils.isEqual("0", notPrisalinStatus)) {
            notPrisalinIcon.setTag(true);
        } else {
            notPrisalinIcon.setTag(false);
        }

        // The icons are redrawn only after all three tags are set, and each drawable is chosen
        // from its icon's new tag.
        prisalinCainiaoIcon.setImageDrawable((boolean) prisalinCainiaoIcon.getTag() ? onDrawable : offDrawable);
        shentongCainiaoIcon.setImageDrawable((boolean) shentongCainiaoIcon.getTag() ? onDrawable : offDrawable);
        notPrisalinIcon.setImageDrawable((boolean) notPrisalinIcon.getTag() ? onDrawable : offDrawable);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        MethodInfo.onClickEventEnter(v, this);
        // These tags hold the last state the server confirmed, and onClick never writes them. Two
        // quick clicks before a reply therefore send the same mode twice.
        boolean ydCnFlag = (boolean) prisalinCainiaoIcon.getTag();
        boolean stCnFlag = (boolean) shentongCainiaoIcon.getTag();
        boolean notYdCnFlag = (boolean) notPrisalinIcon.getTag();

        // The current state is encoded as it is stored, with "0" for on and "1" for off.
        String ydCnStatus = ydCnFlag ? "0" : "1";
        String stCnStatus = stCnFlag ? "0" : "1";
        String notYdCnStatus = notYdCnFlag ? "0" : "1";

        switch (v.getId()) {
            case R.id.iv_prisalin_cainiao:
                // Only the clicked position is flipped, and the other two keep their current
                // values. For example, tags true, false, false encode as "011", and a click on the
                // shentong icon sends "001".
                ydCnStatus = ydCnFlag ? "1" : "0";
                String dydtPassWayMode = ydCnStatus + stCnStatus + notYdCnStatus;
                MineNetManager.setCnPass(setCnPassCallback, dydtPassWayMode);
                break;

            case R.id.iv_shentong_cainiao:
                stCnStatus = stCnFlag ? "1" : "0";
                String stPassWayMode = ydCnStatus + stCnStatus + notYdCnStatus;
                MineNetManager.setCnPass(setCnPassCallback, stPassWayMode);
                break;

            case R.id.iv_not_prisalin:
                notYdCnStatus = notYdCnFlag ? "1" : "0";
                String notDydtPassWayMode = ydCnStatus + stCnStatus + notYdCnStatus;
                MineNetManager.setCnPass(setCnPassCallback, notDydtPassWayMode);
                break;
        }
        // This end call and the click tracking run for every click, including ids that match no
        // case.
        MethodInfo.onClickEventEnd();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
