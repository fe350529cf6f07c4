/*
 * Offline mode hub: three rows open the offline in-warehouse, ex-warehouse and failed ex-warehouse
 * screens. When the user is logged in, initData may show a sync result dialog. It shows when the
 * preference flag "offlineEx" or "offlineIn" is set and nothing is left waiting in the matching
 * store. The dialog's button clears that flag. If nobody is logged in when init runs, the screen
 * listens on EventBus for a dialog login, and back then goes to HomeActivity. initData finds views
 * in the layout that init sets, so init must run first.
 */
package com.prisalin.agentapp2.function.mine.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.database.bean.OfflineSpecialModel;
import com.prisalin.agentapp2.function.main.activity.HomeActivity;
import com.prisalin.agentapp2.function.offLineMode.activity.LocalExErrorListActivity;
import com.prisalin.agentapp2.function.offLineMode.activity.LocalSpecialActivity;
import com.prisalin.agentapp2.function.offLineMode.activity.OfflineExWarehouseActivity;
import com.prisalin.agentapp2.function.offLineMode.activity.OfflineInWarehouseActivity;
import com.prisalin.agentapp2.OfflineExWareHouseRepository;
import com.prisalin.agentapp2.OfflineInWarehouseDao;
import com.prisalin.agentapp2.OfflineSpecialDao;
import com.prisalin.agentapp2.LoginManager;
import com.prisalin.agentapp2.PreferenceHelper;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.modulemarketbase.BaseActivity;
import com.prisalin.modulemarketbase.bean.MessageEvent;
import com.prisalin.modulemarketbase.widget.MaterialDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/test/offline_mode_activity")
public class OfflineModeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Rows of activity_offline_mode; they get this activity as click listener in initData and are
     * routed by id in onClick.
     */
    private RelativeLayout inWarehouseLayout, outWarehouseLayout, outFailLayout;
    private OfflineExWareHouseRepository exWarehouseDao;
    private OfflineInWarehouseDao inWarehouseDao;
    private OfflineSpecialDao specialDao;
    /**
     * Set only by onEvent, which is registered only when init found no login; makes back open
     * HomeActivity instead of returning to the previous screen.
     */
    private boolean loggedInByDialog = false;

    /**
     * 出库同步结果展示
     */
    private void showExSyncResult() {
        // Read once and captured by the listener, so the button label and what the click does
        // always agree, even if the store changes while the dialog is open.
        final int errorCount = exWarehouseDao.countWaitErrors();
        final MaterialDialog dialog = new MaterialDialog(activity);
        dialog.setTitle(getString(R.string.print_tip));
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // Message is text, count, text; only the count carries the colour span, e.g. errorCount 3
        // gives the sentence with a coloured "3".
        ssb.append("已完成数据同步，其中失败");
        SpannableString span1 = new SpannableString(errorCount + "");
        span1.setSpan(new ForegroundColorSpan(Color.parseColor("#FC0404")), 0, span1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append(span1);
        ssb.append("条，请注意！");

        dialog.setMessage(ssb);
        // Not cancelable, so the button is the only way out and the only path that clears
        // "offlineEx".
        dialog.setCancelable(false);
        // Zero errors gives the "知道了" label and a plain dismiss; any errors give "立即处理", which
        // opens LocalExErrorListActivity before dismissing.
        dialog.setPositiveButton(errorCount == 0 ? "知道了" : "立即处理", new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, OfflineModeActivity.class);
                if (errorCount == 0) {
                    dialog.dismiss();
                } else {
                    startActivity(new Intent(OfflineModeActivity.this, LocalExErrorListActivity.class));
                    dialog.dismiss();
                }
                // Cleared on both branches so the result dialog is not shown again on the next
                // initData.
                PreferenceHelper.getInstance().putBoolean("offlineEx", false);
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        dialog.show();
    }

    /**
     * 入库同步结果展示
     */
    private void showSpecialSyncResult() {
        List<OfflineSpecialModel> list = specialDao.queryList(null);
        // Code "101" counts as a repeat item and every other code as a special item, e.g. codes
        // 101, 101, 205 give count101 = 2 and count102 = 1.
        int count101 = 0, count102 = 0;
        for (OfflineSpecialModel offlineSpecialModel : list) {
            if (StringUtils.isEquals(offlineSpecialModel.getCode(), "101")) {
                count101++;
            } else {
                count102++;
            }
        }
        final MaterialDialog dialog = new MaterialDialog(activity);
        dialog.setTitle(getString(R.string.print_tip));
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append("已完成数据同步，其中重复件");
        SpannableString span1 = new SpannableString(count101 + "");
        span1.setSpan(new ForegroundColorSpan(Color.parseColor("#FC0404")), 0, span1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append(span1);
        ssb.append("条、特殊件");
        SpannableString span2 = new SpannableString(count102 + "");
        span2.setSpan(new ForegroundColorSpan(Color.parseColor("#FC0404")), 0, span2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append(span2);
        ssb.append("条，请注意！");

        dialog.setMessage(ssb);
        dialog.setCancelable(false);
        // Every record raises one of the two counters, so isClear is true only when the list is
        // empty.
        final boolean isClear = count101 == 0 && count102 == 0;
        dialog.setPositiveButton(isClear ? "知道了" : "立即处理", new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, OfflineModeActivity.class);
                // Only non-empty results open LocalSpecialActivity; the dialog is dismissed and
                // "offlineIn" cleared either way.
                if (!isClear) {
                    startActivity(new Intent(OfflineModeActivity.this, LocalSpecialActivity.class));
                }
                dialog.dismiss();
                PreferenceHelper.getInstance().putBoolean("offlineIn", false);
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        dialog.show();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setImmersiveActionBar(R.layout.common_top_bar);
        setLeftBack(getResources().getString(R.string.offline_mode));
    }

    @Override
    protected void initData() {
        super.initData();
        inWarehouseLayout = (RelativeLayout) findViewById(R.id.rl_in);
        outWarehouseLayout = (RelativeLayout) findViewById(R.id.rl_out);
        outFailLayout = (RelativeLayout) findViewById(R.id.rl_out_fail);

        inWarehouseLayout.setOnClickListener(this);
        outWarehouseLayout.setOnClickListener(this);
        outFailLayout.setOnClickListener(this);

        exWarehouseDao = new OfflineExWareHouseRepository();
        inWarehouseDao = new OfflineInWarehouseDao();
        specialDao = new OfflineSpecialDao();

        // Both checks are independent, so both dialogs can open together. Each needs its flag set
        // and a zero pending count, which means syncing has finished.
        if (LoginManager.isLogin()) {
            if (PreferenceHelper.getInstance().getBoolean("offlineEx", false) && exWarehouseDao.countWaitOffline() == 0) {
                showExSyncResult();
            }

            // The gate uses the in-warehouse pending count, but the dialog itself reads the
            // special-item store.
            if (PreferenceHelper.getInstance().getBoolean("offlineIn", false) && inWarehouseDao.countPendingSync() == 0) {
                showSpecialSyncResult();
            }
        }
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_offline_mode);
        // Only a screen opened while logged out listens for the login event that sets
        // loggedInByDialog.
        if (!LoginManager.isLogin()) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onBackPressed() {
        // After a dialog login, back starts HomeActivity and finishes this screen.
        if (loggedInByDialog) {
            startActivity(new Intent(this, HomeActivity.class));
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Ids not listed fall to default and open nothing; the analytics enter/end hooks wrap
        // every click.
        MethodInfo.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.rl_in:
                startActivity(new Intent(this, OfflineInWarehouseActivity.class));
                break;
            case R.id.rl_out:
                startActivity(new Intent(this, OfflineExWarehouseActivity.class));
                break;
            case R.id.rl_out_fail:
                startActivity(new Intent(this, LocalExErrorListActivity.class));
                break;
            default:
                break;
        }
        MethodInfo.onClickEventEnd();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Delivered on the main thread; only the "loginSuccessByDialog" title changes state, and all
     * other titles are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        if (StringUtils.notNull(event)) {
            String title = event.getTitle();
            switch (title) {
                case "loginSuccessByDialog":
                    loggedInByDialog = true;
                    break;
            }
        }
    }
}
