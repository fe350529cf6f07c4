/*
 * Lets the user choose one of eight pick-code formats. Each choice writes a mode and style string
 * pair to the user's preferences and highlights the chosen row. On startup it derives the current
 * type from two intent tags through ShelfNumberHelper and highlights that row. Every choice is
 * refused while the scanned-list count, read once in initData, is non-zero. selectItem keeps a
 * single row highlighted by remembering the previous slot in selectedIndex. The top-bar right text
 * opens shelf management.
 */
package com.prisalin.agentapp2.function.pickcode.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.DuplicateChecker;
import com.prisalin.agentapp2.LogUtils;
import com.prisalin.agentapp2.PreferenceHelper;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ShelfNumberHelper;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.modulemarketbase.BaseActivity;

/**
 * Row n of the layout is held at array slot n-1. Only slots 0-5, 8 and 9 are filled, which serve
 * types 1-6, 9 and 10.
 */
public class PickCodeSettingActivity2 extends BaseActivity {

    // 选择条目布局
    private ConstraintLayout[] selectLayouts = new ConstraintLayout[11];
    
    /**
     * Parallel to selectLayouts: the same slot holds the text and the layout of one row, and both
     * are toggled together.
     */
    private TextView[] selectTexts = new TextView[11];
    
    // 上一次被点击的项
    private int selectedIndex = -1;

    // 当前是否有已扫描数据
    long scannedCount;

    // 管理已扫描列表
    private DuplicateChecker scanListManager;

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // The bar shows a back button titled with the screen name and a right-hand text that acts
        // as a link.
        setImmersiveActionBar(R.layout.common_top_bar);
        setLeftBack("取件码设置");
        setRightText("货架管理");
        // Tapping the right text only opens ShelfNumberManageActivity. The current selection and
        // the preferences are left untouched.
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // MethodInfo enter and end bracket the click body. The Sensors tracking call runs
                // after the new screen has been started.
                MethodInfo.onClickEventEnter(v, PickCodeSettingActivity2.class);
                startActivity(new Intent(activity,ShelfNumberManageActivity.class));
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_setting_code_pick);
    }

    @Override
    protected void initData() {
        super.initData();

        // 管理已扫描列表
        scanListManager = new DuplicateChecker();
        // The count is taken once here and never re-read. selectLayoutClick therefore works from
        // this snapshot for as long as the screen stays open.
        scannedCount = scanListManager.getCount();

        // Slots 6, 7 and 10 are not assigned here. selectItem must only receive types whose slot
        // is filled: 1-6, 9 or 10.
        selectLayouts[0] = findViewById(R.id.select_layout1);
        selectLayouts[1] = findViewById(R.id.select_layout2);
        selectLayouts[2] = findViewById(R.id.select_layout3);
        selectLayouts[3] = findViewById(R.id.select_layout4);
        selectLayouts[4] = findViewById(R.id.select_layout5);
        selectLayouts[5] = findViewById(R.id.select_layout6);
        selectLayouts[8] = findViewById(R.id.select_layout9);
        selectLayouts[9] = findViewById(R.id.select_layout10);

        selectTexts[0] = findViewById(R.id.select1);
        selectTexts[1] = findViewById(R.id.select2);
        selectTexts[2] = findViewById(R.id.select3);
        selectTexts[3] = findViewById(R.id.select4);
        selectTexts[4] = findViewById(R.id.select5);
        selectTexts[5] = findViewById(R.id.select6);
        selectTexts[8] = findViewById(R.id.select9);
        selectTexts[9] = findViewById(R.id.select10);
        
        Intent it = getIntent();
        String pickCodeNumberTag = it.getStringExtra("pickcodeNumberTag");
        String shelfNumberTag = it.getStringExtra("shelfNumberTag");
        // The type comes from the pick-code bean built from the two tags and goes straight to
        // selectItem. The row for the current setting is therefore highlighted before any click.
        int pickCodeType = ShelfNumberHelper.buildPickCodeBean(shelfNumberTag, pickCodeNumberTag).getPickCodeType();
        LogUtils.log("pickCodeType=" + pickCodeType);
        selectItem(pickCodeType);

    }

    /**
     * 选择
     * @param v 被点击的条目布局
     */
    public void selectLayoutClick(View v) {

        // Any non-zero count blocks every row. The method returns before a preference is written
        // or the highlight changes.
        if(scannedCount != 0) {
            ToastUtils.showToast("已扫描列表仍有数据，请先入库或清空数据后再操作");
            return;
        }

        // The success toast comes before the switch, so it shows for any clicked view once the
        // guard passes.
        ToastUtils.showToast("设置成功");

        // Each row writes a MODE and STYLE pair and highlights its own row number. For example,
        // row 3 stores mode "2" and style "1" and selects type 3. Rows 2-6 share mode "2", rows 9
        // and 10 use mode "0", and row 1 uses mode "1".
        switch (v.getId()) {
            case R.id.select_layout1:
                UserManager.getPrefs().putString(PreferenceHelper.BluetoothKeys.PICK_CODE_MODE, "1");
                UserManager.getPrefs().putString(PreferenceHelper.BluetoothKeys.PICK_CODE_STYLE, "3");
                selectItem(1);
                break;
            case R.id.select_layout2:
                UserManager.getPrefs().putString(PreferenceHelper.BluetoothKeys.PICK_CODE_MODE, "2");
                UserManager.getPrefs().putString(PreferenceHelper.BluetoothKeys.PICK_CODE_STYLE, "0");
                selectItem(2);
                break;
            case R.id.select_layout3:
                UserManager.getPrefs().putString(PreferenceHelper.BluetoothKeys.PICK_CODE_MODE, "2");
                UserManager.getPrefs().putString(PreferenceHelper.BluetoothKeys.PICK_CODE_STYLE, "1");
                selectItem(3);
                break;
            // From row 4 on, the highlight changes before the writes instead of after. Both steps
            // run in the same call, so the end state matches the earlier rows.
            case R.id.select_layout4:
                selectItem(4);
                UserManager.getPrefs().putString(PreferenceHelper.BluetoothKeys.PICK_CODE_MODE, "2");
                UserManager.getPrefs().putString(PreferenceHelper.BluetoothKeys.PICK_CODE_STYLE, "3");
                break;
            case R.id.select_layout5:
                selectItem(5);
                UserManager.getPrefs().putString(PreferenceHelper.BluetoothKeys.PICK_CODE_MODE, "2");
                UserManager.getPrefs().putString(PreferenceHelper.BluetoothKeys.PICK_CODE_STYLE, "2");
                break;
            case R.id.select_layout6:
                selectItem(6);
                UserManager.getPrefs().putString(PreferenceHelper.BluetoothKeys.PICK_CODE_MODE, "2");
                UserManager.getPrefs().putString(PreferenceHelper.BluetoothKeys.PICK_CODE_STYLE, "4");
                break;

            case R.id.select_layout9:
                selectItem(9);
                UserManager.getPrefs().putString(PreferenceHelper.BluetoothKeys.PICK_CODE_MODE, "0");
                UserManager.getPrefs().putString(PreferenceHelper.BluetoothKeys.PICK_CODE_STYLE, "3");

                break;
            case R.id.select_layout10:
                selectItem(10);
                UserManager.getPrefs().putString(PreferenceHelper.BluetoothKeys.PICK_CODE_MODE, "0");
                UserManager.getPrefs().putString(PreferenceHelper.BluetoothKeys.PICK_CODE_STYLE, "1");
                break;

            // An unmatched id leaves both preferences and the highlight unchanged.
            default:
                break;

        }
    }

    /**
     * 被点击的项样式变化
     * @param type 条目序号（从1开始）
     */
    private void selectItem(int type) {

        // 上次点击的条目样式恢复
        if(selectedIndex != -1) {
            // Clearing the previous row first keeps exactly one row selected. On the first call
            // selectedIndex is -1, so this step is skipped.
            selectTexts[selectedIndex].setSelected(false);
            selectLayouts[selectedIndex].setSelected(false);
        }

        // 当前条目选中
        selectTexts[type-1].setSelected(true);
        // The type is 1-based. For example, type 4 selects slot 3, and slot 3 is stored so the
        // next call can clear it.
        selectLayouts[type - 1].setSelected(true);
        selectedIndex = type - 1;

    }
}
