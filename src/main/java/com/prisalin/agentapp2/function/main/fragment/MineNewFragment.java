/*
 * Builds the account screen: initView binds four text views and wires most rows to start another
 * activity, while onResume refills shop name, store code, phone and paired-printer text from
 * stored user data and preferences each time the screen comes back. The Bluetooth row runs a
 * permission check first. Once all three permissions are granted, either at once or through
 * onRequestPermissionsResult, openBlueTooth starts the printer settings screen. A denial instead
 * shows a dialog that leads to the app's system settings page or finishes the host activity.
 * mContext is set in onAttach and used by setContentView and two click handlers.
 */
package com.prisalin.agentapp2.function.main.fragment;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.main.activity.AccountInfoActivity;
import com.prisalin.agentapp2.function.main.activity.BusinessStatisticsActivity;
import com.prisalin.agentapp2.function.main.activity.DeliverySettingActivity;
import com.prisalin.agentapp2.function.main.activity.SettingNewActivity;
import com.prisalin.agentapp2.function.main.activity.StoreManageActivity;
import com.prisalin.agentapp2.function.main.utils.MiniProgramUtils;
import com.prisalin.agentapp2.function.mine.activity.AboutUsActivity;
import com.prisalin.agentapp2.function.mine.activity.CourierKnightActivity;
import com.prisalin.agentapp2.function.mine.activity.FeedbackActivity;
import com.prisalin.agentapp2.function.mine.activity.MyAliPayActivity;
import com.prisalin.agentapp2.function.smsRecharge.SmsRechargeActivity;
import com.prisalin.agentapp2.function.takeexpress.activity.CollectSettingActivity;
import com.prisalin.agentapp2.function.takeexpress.activity.PrinterSettingActivity;
import com.prisalin.agentapp2.function.userlist.activity.UserListActivitys;
import com.prisalin.modulemarketbase.base.BaseFragment;
import com.prisalin.modulemarketbase.base.UserInfo;
import com.prisalin.modulemarketbase.manager.SPManager;
import com.prisalin.modulemarketbase.utils.SpUtils;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 名称: MineNewFragment
 * 描述: 我的 fragment
 */
public class MineNewFragment extends BaseFragment {
    /**
     * Host context saved in onAttach; it is null until then, so setContentView and the handlers
     * that build intents from it depend on the fragment being attached first.
     */
    private Context mContext;
    /**
     * Created lazily by showPermissionDialog and then kept, so repeated denials reuse one dialog
     * instead of building a new one each time.
     */
    private androidx.appcompat.app.AlertDialog alertDialog;
    private TextView mTvShopName;
    private TextView mTvCode;
    private TextView mTvAccount;
    /**
     * Displays the stored "printer" preference text, which onResume refreshes.
     */
    private TextView mTvBluetoothDeviceConnectInfo;

    /**
     * Scratch list rebuilt on each initPermission call; only its size is read, to choose between
     * asking the system and proceeding directly.
     */
    private List<String> mPermissionList = new ArrayList<>();
    /**
     * Request code that onRequestPermissionsResult matches against; it is static, so all instances
     * share one value.
     */
    private static int REQUEST_PERMISSION_CODE = 1;
    /**
     * Three permissions that must all be granted before openBlueTooth runs.
     */
    private String[] permissions = new String[]{
            Manifest.permission.BLUETOOTH,
            Manifest.permission.BLUETOOTH_ADMIN,
            Manifest.permission.ACCESS_COARSE_LOCATION};

    @Override
    protected View setContentView() {
        // Inflates with mContext, so this needs onAttach to have run already.
        return UIUtils.inflate(mContext, R.layout.fragment_mine_new);
    }

    @Override
    protected void init() {

    }

    @Override
    protected void initCreated(Bundle savedInstanceState) {

    }

    @Override
    protected void initView(View view) {
        // These fields are looked up once here; onResume dereferences them, so it depends on
        // initView having run before the first resume.
        mTvShopName = (TextView) findViewById(R.id.tv_mine_shop_name);
        mTvCode = (TextView) findViewById(R.id.tv_mine_code);
        mTvAccount = (TextView) findViewById(R.id.tv_mine_account);
        mTvBluetoothDeviceConnectInfo = (TextView) findViewById(R.id.tv_bluetooth_device_connect_info);
        findViewById(R.id.iv_mine_setting).setOnClickListener(v -> {
            getActivity().startActivity(new Intent(getActivity(), SettingNewActivity.class));
        });
        findViewById(R.id.cl_mine_info).setOnClickListener(v -> {
            getActivity().startActivity(new Intent(getActivity(), AccountInfoActivity.class));
        });
        //短信充值
        findViewById(R.id.ll_mine_head_recharge).setOnClickListener(v -> {
            getActivity().startActivity(new Intent(getActivity(), SmsRechargeActivity.class));
        });
        //钱包
        findViewById(R.id.ll_mine_head_wallet).setOnClickListener(v -> {
            // Calling equals on the literal means a null accType takes the toast branch instead of
            // throwing; only the exact value "acctype_parent" opens the wallet.
            if (!"acctype_parent".equals(SPManager.getUser().accType)) {
                UIUtils.showToastSafe("子账号无此权限");
            } else {
                getActivity().startActivity(new Intent(getActivity(), MyAliPayActivity.class));
            }
        });
        findViewById(R.id.rl_delivery_setting).setOnClickListener(v -> {
            getActivity().startActivity(new Intent(getActivity(), DeliverySettingActivity.class));
        });
        findViewById(R.id.rl_store_manage).setOnClickListener(v -> {
            getActivity().startActivity(new Intent(getActivity(), StoreManageActivity.class));
        });
        findViewById(R.id.rl_customer_manage).setOnClickListener(v -> {
            getActivity().startActivity(new Intent(getActivity(), UserListActivitys.class));
        });
        findViewById(R.id.rl_bluetooth_device).setOnClickListener(v -> {
            // Does not open printer settings directly; the permission check may first hand off to
            // the system permission prompt.
            initPermission();
        });
        findViewById(R.id.rl_shipping_setting).setOnClickListener(v -> {
            getActivity().startActivity(new Intent(mContext, CollectSettingActivity.class));
        });
        findViewById(R.id.rl_business_statistics).setOnClickListener(v -> {
            getActivity().startActivity(new Intent(getActivity(), BusinessStatisticsActivity.class));
        });
        findViewById(R.id.rl_store_course).setOnClickListener(v -> {
            getActivity().startActivity(new Intent(getActivity(), CourierKnightActivity.class));
        });
        findViewById(R.id.rl_store_device).setOnClickListener(v -> {
            // Hands off to the mini program helper with the host activity instead of starting an
            // activity here.
            MiniProgramUtils.toMiniProgram(getActivity());
        });
        findViewById(R.id.rl_about_us).setOnClickListener(v -> {
            getActivity().startActivity(new Intent(mContext, AboutUsActivity.class));
        });
        findViewById(R.id.rl_help).setOnClickListener(v -> {
            getActivity().startActivity(new Intent(getActivity(), FeedbackActivity.class));
        });
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for setContentView and the intents built with mContext.
        this.mContext = context;
    }

    /**
     * Collects the permissions not yet granted. If any is missing, it asks the system for the full
     * permissions array under REQUEST_PERMISSION_CODE and waits for the result callback; otherwise
     * it goes straight to openBlueTooth. Example: the two Bluetooth permissions are granted and
     * location is not, so the list has size 1 and a request is issued.
     */
    private void initPermission() {
        // Cleared first so entries from an earlier click are not counted again.
        mPermissionList.clear();

        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(getActivity(), permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permissions[i]);
            }
        }

        if (mPermissionList.size() > 0) {
            ActivityCompat.requestPermissions(getActivity(), permissions, REQUEST_PERMISSION_CODE);
        } else {
            openBlueTooth();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //判断是否拒绝  拒绝后要怎么处理 以及取消再次提示的处理
        boolean hasPermissionDismiss = false;
        if (REQUEST_PERMISSION_CODE == requestCode) {
            for (int i = 0; i < grantResults.length; i++) {
                // A single denied entry is enough to stop scanning and show the settings dialog.
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    hasPermissionDismiss = true;
                    break;
                }
            }
        }
        //如果有权限没有被允许
        if (hasPermissionDismiss) {
            showPermissionDialog();
        } else {
            //全部权限通过，可以进行下一步操作。。。
            openBlueTooth();
        }
    }

    /**
     * Reached only after the permission check passes, from initPermission or from
     * onRequestPermissionsResult; it passes printTag 3 to the printer settings screen.
     */
    private void openBlueTooth() {
        Intent intent = new Intent(getActivity(), PrinterSettingActivity.class);
        intent.putExtra("printTag", 3);
        startActivity(intent);
    }

    /**
     * The Settings button cancels the dialog and opens this app's page in system settings. The
     * Cancel button cancels it and also finishes the host activity, which leaves the whole screen,
     * not just the dialog.
     */
    private void showPermissionDialog() {
        if (null == alertDialog) {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
            builder.setMessage("有权限未通过，部分功能可能不能正常使用，请手动授予");
            builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    cancelPermissionDialog();

                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        // The package URI names this app, so settings opens its own details page
                        // directly.
                        intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
                    } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                        intent.putExtra("com.android.settings.ApplicationPkgName", getActivity().getPackageName());
                    }
                    startActivity(intent);
                }
            });

            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    cancelPermissionDialog();
                    getActivity().finish();
                }
            });
            alertDialog = builder.create();
        }
        alertDialog.show();
    }

    /**
     * Called only from the dialog's buttons, after alertDialog has been created.
     */
    private void cancelPermissionDialog() {
        alertDialog.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume so values changed while another screen was on top show up on
        // return.
        UserInfo user = SPManager.getUser();
        mTvShopName.setText(user.agentName);
        mTvCode.setText(getString(R.string.mine_store_code_name, SPManager.getUser().agentId));
        // A phone that fails StringUtils.notNull is shown as an empty string inside the formatted
        // text.
        mTvAccount.setText(getString(R.string.mine_store_account_name, StringUtils.notNull(user.phone) ? user.phone : ""));
        // Falls back to the default text when no "printer" entry is stored.
        String printerInfo = SpUtils.getInstance().getString("printer", "暂无配对设备");
        mTvBluetoothDeviceConnectInfo.setText(printerInfo);
    }
}
