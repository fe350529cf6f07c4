/*
 * Shows the new inbound (入库) screen and extends InWareZbarHalfScanCurrentCustomActivity, whose
 * setScannerMode and setScanMode it calls. The screen has a tab strip over a two-page pager, a
 * tappable scan area that switches the scanner between modes "1" and "0", and buttons that open
 * manual input, a message-template dialog, a settings popup and two custom dialogs. init sets the
 * layout, initView binds the views and builds the pager, and onClick routes every click registered
 * with this activity, including the voice icon inside the company dialog. isCameraOpen is the
 * shared state: onClick flips it, and onResume forces it back to false with mode "0", so the scan
 * area's background and hint match the mode.
 */
package com.prisalin.agentapp2.function.in_warehouse.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.stock.common.tab.MySlidingTabLayout2;
import com.prisalin.agentapp2.stock.stock.StockFragmentAdapter;
import com.prisalin.modulemarketbase.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 入库新版
 * */
public class InWareHouseActivity2 extends InWareZbarHalfScanCurrentCustomActivity {

    private RelativeLayout scan_inside;
    private TextView scan_text;
    private ImageView setting_image;
    private MySlidingTabLayout2 tab_layout;
    private ViewPager2 view_pager;
    /**
     * True while the scan area is in mode "1" (background and hint hidden), false in mode "0";
     * onClick and onResume keep it in step with setScannerMode.
     */
    private boolean isCameraOpen;

    /**
     * Pages for the pager; must hold one fragment per entry in the tab titles built in initView.
     */
    private List<Fragment> fragmentList = new ArrayList<>();

    // 配置
    private void initFragmentList() {
        // 初始化数据
        fragmentList.add(new WaitSendFragment());
        // Two entries, matching the two tab titles "待发送" and "特殊件"; both pages currently use the
        // same fragment type.
        fragmentList.add(new WaitSendFragment());
    }

    private void showCompanyAndPhone() {
        // show() is called before the window's content is replaced, so the custom layout below
        // takes the place of the AlertDialog's default content.
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        Window dialogWindow = dialog.getWindow();
        dialog.show();
        if (dialogWindow != null) {
            dialogWindow.setBackgroundDrawableResource(R.drawable.material_dialog_window);
            //这一行把前面创建的布局文件关联起来了
            dialogWindow.setContentView(R.layout.layout_company_and_phone);
            // Clearing these two flags lets the dialog window take focus and show the soft
            // keyboard; SOFT_INPUT_STATE_VISIBLE then asks for the keyboard to open.
            dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            TextView express = dialogWindow.findViewById(R.id.express);
            ImageView voice_image = dialogWindow.findViewById(R.id.voice_image);
            // Routes to this activity's onClick, which answers R.id.voice_image with a toast.
            voice_image.setOnClickListener(this);
            express.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the express-company picker over the activity with the same "select"
                    // tag ManualInputActivity uses.
                    new ExpressSelectDialogFragment().show(InWareHouseActivity2.this.getSupportFragmentManager(), "select");
                }
            });
        }
    }

    private void showPopupWindow(View view) {
        //加载布局
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view1 = inflater.inflate(R.layout.main_pw_more, null);
        PopupWindow popupWindow = new PopupWindow(view1, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Fades the whole activity window to 60% opacity while the popup is shown; the dismiss
        // listener restores it to 1.
        layoutParams.alpha = 0.6f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(layoutParams);
        //设置背景 按返回键窗体消失
        popupWindow.setFocusable(true);//获取焦点
        popupWindow.setOutsideTouchable(true);
        // Setting a background together with focusable and outside-touchable lets a touch outside
        // the popup or the back key dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Anchors the popup just below the view passed in, which onClick supplies as
        // setting_image.
        popupWindow.showAsDropDown(view);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Reads the window attributes again at dismiss time and sets alpha back to 1f so
                // the activity is no longer faded.
                WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                layoutParams.alpha = 1f;
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(layoutParams);
            }
        });
    }

    private void showSpecialDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        Window dialogWindow = dialog.getWindow();
        // Same set-up as showCompanyAndPhone: show first, then swap in the special-item layout and
        // allow keyboard focus.
        dialog.show();
        if (dialogWindow != null) {
            dialogWindow.setBackgroundDrawableResource(R.drawable.material_dialog_window);
            //这一行把前面创建的布局文件关联起来了
            dialogWindow.setContentView(R.layout.layout_special_dialog);
            dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            TextView title = dialogWindow.findViewById(R.id.title);
            TextView ship_no = dialogWindow.findViewById(R.id.ship_no);
        }
    }

    @Override
    protected void showContinueScan(boolean isContinueScan) {

    }

    @Override
    protected void init() {
        super.init();
        // Runs after super.init() so this screen's layout is the one set before initView looks up
        // its views.
        setContentView(R.layout.activity_half_scan_in_ware);
    }

    @Override
    protected void initView() {
        super.initView();
        ImageView edit_image = findViewById(R.id.edit_image);
        ImageView back_image = findViewById(R.id.back_image);
        scan_inside = findViewById(R.id.rl_scan_view);
        scan_text = findViewById(R.id.scan_text);
        setting_image = findViewById(R.id.setting_image);
        TextView msg_name = findViewById(R.id.msg_name);
        tab_layout = findViewById(R.id.tab_layout);
        view_pager = findViewById(R.id.view_pager);

        // Starts in the closed-scanner look (rounded background with hint), the same state
        // onResume restores.
        scan_inside.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.smm_stock_item_popup_corner_bg, null));
        edit_image.setOnClickListener(this);
        back_image.setOnClickListener(this);
        msg_name.setOnClickListener(this);
        scan_inside.setOnClickListener(this);
        setting_image.setOnClickListener(this);
        // Titles are fixed text with zero counts; their order must match the fragments added in
        // initFragmentList.
        String[] mTitles = {"待发送 (0)", "特殊件 (0)"};
        StockFragmentAdapter adapter = new StockFragmentAdapter(((FragmentActivity) mContext), fragmentList);
        // The adapter is set before initFragmentList fills the list, and notifyDataSetChanged is
        // called after the list is filled so the pager refreshes.
        view_pager.setAdapter(adapter);
        initFragmentList();
        adapter.notifyDataSetChanged();
        // Keeps every page alive off-screen; with two fragments the limit is 2.
        view_pager.setOffscreenPageLimit(fragmentList.size());
        tab_layout.setViewPager(view_pager, mTitles);
        tab_layout.setSnapOnTabClick(false);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.edit_image) {// 快速输入
            Intent intent = new Intent(this, ManualInputActivity2.class);
            startActivity(intent);
        } else if (view.getId() == R.id.voice_image) {
            UIUtils.showToastSafe("通话点击了");
        } else if (view.getId() == R.id.back_image) {
            showCompanyAndPhone();
            // This button opens both custom dialogs one after the other.
            showSpecialDialog();
        } else if (view.getId() == R.id.msg_name) {
            MsgTemplateDialogFragment msgTemplateDialog = new MsgTemplateDialogFragment();
            msgTemplateDialog.show(getSupportFragmentManager(), "msg");
        } else if (view.getId() == R.id.setting_image) {
            showPopupWindow(setting_image);
        } else if (view.getId() == R.id.rl_scan_view) {
            // Toggle: an open scanner goes back to mode "0" with the background and hint shown; a
            // closed one goes to mode "1" with them hidden.
            if (isCameraOpen) {
                isCameraOpen = false;
                setScannerMode("0");
                scan_inside.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.smm_stock_item_popup_corner_bg, null));
                scan_text.setVisibility(View.VISIBLE);
            } else {
                isCameraOpen = true;
                setScannerMode("1");
                scan_inside.setBackgroundResource(0);
                scan_text.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume resets the scan area to closed, mode "0", whatever state it was in before
        // the activity was paused.
        setScanMode("scan_mode");
        isCameraOpen = false;
        setScannerMode("0");
        scan_inside.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.smm_stock_item_popup_corner_bg, null));
        scan_text.setVisibility(View.VISIBLE);
    }
}
