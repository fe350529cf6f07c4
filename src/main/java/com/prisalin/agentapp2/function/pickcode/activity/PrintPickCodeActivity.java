/*
 * Hosts three print-setup pages in a ViewPager under a three-tab header: early templates at 0,
 * inware at 1 and shelf number at 2. The "from" extra decides the starting tab. A value of
 * "inWare" also switches on Bluetooth and offers printer setup when no printer is connected.
 * Outside test mode, the user's QR image URL is taken from a cache keyed by user id, or requested
 * from the server and then cached. The image is decoded and its text saved to preferences. Page
 * changes update the tab header, hide the keyboard and refresh loading pages. Activity results go
 * to page 0 or 1 when that page is showing.
 */
package com.prisalin.agentapp2.function.pickcode.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.modulemarketcommon.ui.BaseLoadingFragment;
import com.google.zxing.Result;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.BitmapUtil;
import com.prisalin.agentapp2.CacheUtils;
import com.prisalin.agentapp2.EnvironmentConfig;
import com.prisalin.agentapp2.ImageLoader;
import com.prisalin.agentapp2.KeyboardUtils;
import com.prisalin.agentapp2.PreferenceHelper;
import com.prisalin.agentapp2.PrintSettingHelper;
import com.prisalin.agentapp2.PrinterManager2;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.ShelfNumberHelper;
import com.prisalin.agentapp2.function.pickcode.fragment.PickCodePrintShelfNumberFragment;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.TemplatePrintFragment;
import com.prisalin.agentapp2.PrintEarlyTemplateFragment;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.agentapp2.function.takeexpress.net.GetQRReq;
import com.prisalin.agentapp2.function.takeexpress.net.GetQRRes;
import com.prisalin.agentapp2.function.takeexpress.net.manager.TakeExpressManager;
import com.prisalin.modulemarketbase.BaseActivity;
import com.prisalin.modulemarketbase.utils.UIUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 打印取件码
 */
public class PrintPickCodeActivity extends BaseActivity {
    /**
     * viewPager中添加的fragment
     */
    private List<Fragment> fragments;

    /**
     * Each tab has a matching divider. updateTabState selects one tab and shows only its divider.
     */
    private TextView earlyTab;
    private TextView inwareTab;
    private TextView shelfNumberTab;
    private View earlyDivider;
    private View inwareDivider;
    private View shelfNumberDivider;
    private ViewPager pager;
    /**
     * 二维码地址
     */
    private String qrCodeUrl;

    /**
     * Filled from the "from" extra in init. initData compares it against "stock" and "inWare".
     */
    private String source="";

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setImmersiveActionBar(R.layout.common_top_bar);
        setLeftBack(getResources().getString(R.string.set_print_pick_code));
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_print_pickcode);
        source = getIntent().getStringExtra("from");
    }

    @Override
    protected void initData() {
        super.initData();
        earlyTab = findViewById(R.id.tv_pickcode_print_early);
        inwareTab = findViewById(R.id.tv_pickcode_print_inware);
        shelfNumberTab = findViewById(R.id.tv_pickcode_print_shelfnumber);
        earlyDivider = findViewById(R.id.view_divide_print_early);
        inwareDivider = findViewById(R.id.view_divide_print_inware);
        shelfNumberDivider = findViewById(R.id.view_divide_print_shelfnumber);

        pager = findViewById(R.id.viewPager_pickcode_info);
        // Must run before the tab handlers and selectPage below, which rely on the pager's adapter
        // and on the fragments list.
        initPager();
        earlyTab.setOnClickListener(view -> onEarlyTabClick(view));
        inwareTab.setOnClickListener(view -> onInwareTabClick(view));
        shelfNumberTab.setOnClickListener(view -> onShelfNumberTabClick(view));
        // An empty source or "stock" opens on tab 0. Any other value opens on tab 1 and moves the
        // pager to page 1.
        if (StringUtils.isEmpty(source)) {
            updateTabState(0);
        } else {
            if (source.equals("stock")) {
                updateTabState(0);
            } else {
                updateTabState(1);
                // Changing the page fires onPageSelected, which updates the tabs again and
                // refreshes page 1 if it is a loading page.
                selectPage(1);
                if (source.equals("inWare")) {
                    // The inware flow needs a printer. Bluetooth is opened if it is off, and the
                    // print-setting chooser is shown with "3" when the printer is not connected.
                    if (!ShelfNumberHelper.isBluetoothEnabled()) {
                        PrinterManager2.getInstance().openBluetooth();
                    }
                    if (!PrinterManager2.getInstance().isConnected()) {
                        PrintSettingHelper.getInstance().showSelectPrintSetting(activity, "3");
                    }
                }
            }
        }
        // No cache lookup or network request happens in test mode.
        if (!EnvironmentConfig.isTestMode) {
            // The cache maps user id to QR URL. A missing or empty entry triggers getQR; otherwise
            // the cached image is loaded directly.
            LinkedHashMap<String, String> qrcodeMap = CacheUtils.getMap("qrcodeUrlMap");
            String qrcodeUrl = qrcodeMap.get(UserManager.getUser().userId);
            if (StringUtils.isEmpty(qrcodeUrl)) {
                TakeExpressManager.getQR(qrCodeCallback);
            } else {
                ImageLoader.loadBitmap(this, qrcodeUrl, R.drawable.pick_code_qr_prisalin, resource -> {
                    // The image is halved in each dimension before decoding; for example, 400x400
                    // becomes 200x200.
                    Bitmap bitmap = BitmapUtil.scaleBitmap(resource, resource.getWidth() / 2, resource.getHeight() / 2);
                    Result result = BitmapUtil.decodeQrCode(bitmap);
                    // Only a non-empty decoded text overwrites QR_CODE_CONTENT. A failed decode
                    // keeps the earlier value.
                    if (result != null && !StringUtils.isEmpty(result.getText())) {
                        UserManager.getPrefs().putString(PreferenceHelper.BluetoothKeys.QR_CODE_CONTENT, result.getText());
                    }

                });
            }
        }
    }

    /**
     * Serves the shared fragments list by position, so page count and order follow that list.
     */
    public class PickCodePagerAdapter extends FragmentPagerAdapter {

        public PickCodePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

    }

    /**
     * 跳转标签item
     *
     * @param index
     */
    private void selectPage(int index) {
        // Returns early when the pager already shows that page, so setCurrentItem is not repeated.
        if (pager.getCurrentItem() == index) {
            return;
        }
        pager.setCurrentItem(index, true);
    }

    /**
     * 加载二维码图片
     *
     * @param qrString
     */
    private void showQrCode(String qrString) {
        // Only pages 0 and 1 receive the URL; the shelf-number page is not told.
        if (pager.getCurrentItem() == 0) {
            ((PrintEarlyTemplateFragment) fragments.get(0)).showQrCode(qrString);
        } else if (pager.getCurrentItem() == 1) {
            ((PrintEarlyTemplateFragment) fragments.get(1)).showQrCode(qrString);
        }
        // Same load, halve and decode as initData. This fills QR_CODE_CONTENT after a fresh fetch
        // as well.
        ImageLoader.loadBitmap(this, qrString, R.drawable.pick_code_qr_prisalin, resource -> {
            Bitmap bitmap = BitmapUtil.scaleBitmap(resource, resource.getWidth() / 2, resource.getHeight() / 2);
            Result result = BitmapUtil.decodeQrCode(bitmap);
            if (result != null && !StringUtils.isEmpty(result.getText())) {
                UserManager.getPrefs().putString(PreferenceHelper.BluetoothKeys.QR_CODE_CONTENT, result.getText());
            }
        });
    }

    /**
     * 二维码回调
     */
    private ResponseCallback2<GetQRReq, GetQRRes> qrCodeCallback = new ResponseCallback2<GetQRReq, GetQRRes>(PrintPickCodeActivity.this) {

        // Both network error and false-message handling are left to ResponseCallback2.
        @Override
        public void onErrorMsg(GetQRReq bean) {
            super.onErrorMsg(bean);
        }

        @Override
        public void onFalseMsg(GetQRReq bean, GetQRRes message) {
            super.onFalseMsg(bean, message);
        }

        @Override
        public void onTrueMsg(GetQRReq bean, GetQRRes resp) {
            // A null body or null data shows "暂无数据". Success requires both isResult() and code 0.
            GetQRRes.Response response = resp.getBody();
            if (response == null) {
                ToastUtils.showToast("暂无数据");
                return;
            }

            if (response.isResult() && response.getCode() == 0) {
                if (response.getData() == null) {
                    ToastUtils.showToast("暂无数据");
                    return;
                }

                qrCodeUrl = response.getData().getGzhQrCode();

                // An empty URL ends silently: nothing is cached and nothing is shown.
                if (StringUtils.isEmpty(qrCodeUrl)) {
                    return;
                }

                // Read, update, write back. The URL is stored under the user's id, so the next
                // visit skips getQR.
                LinkedHashMap<String, String> qrcodeMap = CacheUtils.getMap("qrcodeUrlMap");
                qrcodeMap.put(UserManager.getUser().userId, qrCodeUrl);
                CacheUtils.putMap("qrcodeUrlMap", qrcodeMap);

                showQrCode(qrCodeUrl);
            } else {
                // Falls back to "接口异常" when the server message is empty.
                ToastUtils.showToast(StringUtils.isEmpty(response.getMessage()) ? "接口异常" : response.getMessage());
            }
        }
    };

    @SensorsDataInstrumented
    private void onEarlyTabClick(View view) {
        // Tab handlers only move the pager. The tab header is updated in onPageSelected.
        selectPage(0);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onInwareTabClick(View view) {
        selectPage(1);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onShelfNumberTabClick(View view) {
        selectPage(2);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * The type is a page index. Values other than 0-2 leave the header unchanged.
     */
    private void updateTabState(int type) {
        switch (type) {
            case 0:
                earlyTab.setSelected(true);
                inwareTab.setSelected(false);
                shelfNumberTab.setSelected(false);
                earlyDivider.setVisibility(View.VISIBLE);
                inwareDivider.setVisibility(View.INVISIBLE);
                shelfNumberDivider.setVisibility(View.INVISIBLE);
                break;
            case 1:
                earlyTab.setSelected(false);
                inwareTab.setSelected(true);
                shelfNumberTab.setSelected(false);
                earlyDivider.setVisibility(View.INVISIBLE);
                inwareDivider.setVisibility(View.VISIBLE);
                shelfNumberDivider.setVisibility(View.INVISIBLE);
                break;
            case 2:
                earlyTab.setSelected(false);
                inwareTab.setSelected(false);
                shelfNumberTab.setSelected(true);
                earlyDivider.setVisibility(View.INVISIBLE);
                inwareDivider.setVisibility(View.INVISIBLE);
                shelfNumberDivider.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void initPager() {
        //添加到viewPager中
        fragments = new ArrayList<>();
        // List order defines the page indices: 0 is PrintEarlyTemplateFragment (the early tab),
        // 1 is TemplatePrintFragment (the inware tab) and 2 is ShelfNumberPrintFragment. The tab
        // handlers, updateTabState, showQrCode and onActivityResult all rely on these indices.
        // Pages restored with a recreated screen are used instead of new ones, so the calls below
        // reach the pages on screen.
        fragments.add(UIUtils.restoredPage(getSupportFragmentManager(), pager, 0, new PrintEarlyTemplateFragment()));
        fragments.add(UIUtils.restoredPage(getSupportFragmentManager(), pager, 1, new TemplatePrintFragment()));
        fragments.add(UIUtils.restoredPage(getSupportFragmentManager(), pager, 2, new PickCodePrintShelfNumberFragment()));

        PickCodePagerAdapter pickCodePagerAdapter = new PickCodePagerAdapter(getSupportFragmentManager());
        pager.setAdapter(pickCodePagerAdapter);
        // A limit equal to the page count, three, keeps every page loaded. Switching tabs then
        // never tears down a page held in the list.
        pager.setOffscreenPageLimit(fragments.size());

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // A loading page is asked to reload each time it is selected; the shelf-number
                // page has nothing to load.
                updateTabState(position);

                // Closes any keyboard opened on the page being left.
                KeyboardUtils.hideKeyboard(PrintPickCodeActivity.this.getWindow());

                if (fragments.get(position) instanceof BaseLoadingFragment) {
                    ((BaseLoadingFragment) fragments.get(position)).refreshData();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only pages 0 and 1 get the result. Nothing is forwarded while page 2 is showing.
        if (pager.getCurrentItem() == 0) {
            fragments.get(0).onActivityResult(requestCode, resultCode, data);
        } else if (pager.getCurrentItem() == 1) {
            fragments.get(1).onActivityResult(requestCode, resultCode, data);
        }
    }
}
