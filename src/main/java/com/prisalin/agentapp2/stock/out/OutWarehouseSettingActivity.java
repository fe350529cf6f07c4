/*
 * Shows the outbound settings screen: three on/off image switches whose state is kept in
 * UserPrefs. The auto-photo and multi-piece switches are limited to parent accounts, and they call
 * MineNetManager.setModifySetting. The stored flag flips only when the server reports success. The
 * direct-out switch flips its local flag at once. refreshSwitchIcon re-reads the flag by view id,
 * so after setup and after every response the icon matches what is stored.
 */
package com.prisalin.agentapp2.stock.out;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.gyf.immersionbar.ImmersionBar;
import com.prisalin.modulemarketbase.base.DeviceType;
import com.prisalin.agentapp2.EventBusUtil;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ThrowingConsumer;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.agentapp2.UserPrefs;
import com.prisalin.agentapp2.ViewObservables;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.function.mine.net.ModifySettingReq;
import com.prisalin.agentapp2.function.mine.net.ModifySettingRes;
import com.prisalin.agentapp2.function.mine.net.manager.MineNetManager;
import com.prisalin.modulemarketbase.BaseActivity;
import com.prisalin.modulemarketbase.bean.MessageEvent;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OutWarehouseSettingActivity extends BaseActivity {
	

	
	/**
	 * Row and divider for the auto-photo switch; initSwitches sets their visibility.
	 */
	private ConstraintLayout autoTakePhotoRoot;
	private View autoTakePhotoLine;
	
	private ImageView autoTakePhotoSwitch; 
	private ImageView manyPackTipSwitch; 
	private ImageView directOutSwitch; 
	
	private void initSwitches() {
		autoTakePhotoRoot = ((ConstraintLayout)findViewById(R.id.aowhs_auto_take_photo_root_cl));
		autoTakePhotoLine = findViewById(R.id.aowhs_auto_take_photo_bottom_line_v);
	    boolean openOutAutoCapture = UserManager.getPrefs().getBoolean("old_machine_in_ware", false);
        // The row shows on Mobile devices, or on any device when old_machine_in_ware is false. It
        // is hidden only on non-Mobile devices with that flag true.
        if(DeviceType.getType()== DeviceType.Mobile || !openOutAutoCapture){
        	autoTakePhotoRoot.setVisibility(View.VISIBLE);
        	autoTakePhotoLine.setVisibility(View.VISIBLE);
        } else {
        	autoTakePhotoRoot.setVisibility(View.GONE);
        	autoTakePhotoLine.setVisibility(View.GONE);
        }
		autoTakePhotoSwitch = (ImageView) findViewById(R.id.aowhs_auto_take_photo_switch_iv);
		manyPackTipSwitch = (ImageView) findViewById(R.id.aowhs_many_pack_tip_switch_iv);
		directOutSwitch = (ImageView) findViewById(R.id.aowhs_zhijiechuku_switch_iv);
		
		refreshSwitchIcon(autoTakePhotoSwitch);
		refreshSwitchIcon(manyPackTipSwitch);
		refreshSwitchIcon(directOutSwitch);
	}
	
	/**
	 * The image is picked by view id, and each key has its own default: auto-photo off,
	 * multi-piece on, direct-out on. An unknown id shows the off image.
	 */
	private void refreshSwitchIcon(ImageView switchIv) {
		if (switchIv == null) return;
		boolean on = false;
		int id = switchIv.getId();
		switch (id) {
		case R.id.aowhs_auto_take_photo_switch_iv:
			on = UserPrefs.getInstance().getBoolean("SP_KEY_OUT_AUTO_TAKE_PHOTO", false);
			break;
		case R.id.aowhs_many_pack_tip_switch_iv:
			on = UserPrefs.getInstance().getBoolean("SP_KEY_MORE_PIECE_STATUS", true);
			break;
		case R.id.aowhs_zhijiechuku_switch_iv:
			on = UserPrefs.getInstance().getBoolean("SP_KEY_OUT_ZHIJIECHUKU", true);
			break;
		default:
			break;
		}

		if (on) {
			switchIv.setImageResource(R.drawable.common_kaiguanbutton_h);
		} else {
			switchIv.setImageResource(R.drawable.common_kaiguanbutton_n);
		}
	}
	/**
	 * 绑定图标点击事件
	 */
	private void bindSwitchClicks() {
		// 修改设置接口回来，再处理
		ViewObservables.viewClicks(autoTakePhotoSwitch).throttleFirst(100L, TimeUnit.MILLISECONDS).subscribe(new ThrowingConsumer<Object>() {

			@Override
			public void accept(Object o) throws Exception {
				String accountType = UserManager.getUserInfo().accountType;
				if (!"acctype_parent".equals(accountType)) {
					ToastUtils.showToast("子账号无此权限");
					return;
				}
				onSwitchClick(autoTakePhotoSwitch);
			}
		});
		ViewObservables.viewClicks(manyPackTipSwitch).throttleFirst(100L, TimeUnit.MILLISECONDS).subscribe(new ThrowingConsumer<Object>() {

			@Override
			public void accept(Object o) throws Exception {
				String accountType = UserManager.getUserInfo().accountType;
				if (!"acctype_parent".equals(accountType)) {
					ToastUtils.showToast("子账号无此权限");
					return;
				}
				onSwitchClick(manyPackTipSwitch);
			}
		});
		ViewObservables.viewClicks(directOutSwitch).throttleFirst(100L, TimeUnit.MILLISECONDS).subscribe(new ThrowingConsumer<Object>() {

			@Override
			public void accept(Object o) throws Exception {
				// Unlike the other two, this switch has no account-type check.
				onSwitchClick(directOutSwitch);
			}
		});
	}

	private void onSwitchClick(ImageView iv) {
		if (iv == null) return;
		int id = iv.getId();
		switch (id) {
		case R.id.aowhs_auto_take_photo_switch_iv:
			// The current value is captured before the request, so the callback flips exactly this
			// value whenever it returns. The request sends "1" when it is currently off.
			final boolean oldStatus = UserPrefs.getInstance().getBoolean("SP_KEY_OUT_AUTO_TAKE_PHOTO", false);
	        MineNetManager.setModifySetting(new ResponseCallback2<ModifySettingReq, ModifySettingRes>(this){

                @Override
                public boolean isShowLoading() {
                    return false;
                }

                @Override
                public void onTrueMsg(ModifySettingReq req, ModifySettingRes res) {
                    // On success the pref is inverted; on a false result it stays unchanged. The
                    // icon is redrawn either way, so it always shows the stored value.
                    if(res.getBody().isResult()){
                        ToastUtils.showToast("设置成功");
                        UserPrefs.getInstance().putBoolean("SP_KEY_OUT_AUTO_TAKE_PHOTO", !oldStatus);
                    } else {
                        ToastUtils.showToast("设置失败");
                    }
                    refreshSwitchIcon(iv);
                }

                @Override
                public void onFalseMsg(ModifySettingReq req, ModifySettingRes res) {
                    // The base handler runs first, then the server message is shown and the icon
                    // is reset to the unchanged pref.
                    super.onFalseMsg(req, res);
                    ToastUtils.showToast(res.getMsg());
                    refreshSwitchIcon(iv);
                }
	            
	        }, "picAfterScanSwitch", oldStatus ? "0" : "1");
			return;
		case R.id.aowhs_many_pack_tip_switch_iv:
			// Here the request sends the current value: "1" while it is on.
			final boolean isOpen = UserPrefs.getInstance().getBoolean("SP_KEY_MORE_PIECE_STATUS", true);
			MineNetManager.setModifySetting(new ResponseCallback2<ModifySettingReq, ModifySettingRes>(this){

                @Override
                public boolean isShowLoading() {
                    return false;
                }

                @Override
                public void onTrueMsg(ModifySettingReq req, ModifySettingRes res) {
                    if(res.getBody().isResult()){
                        ToastUtils.showToast("设置成功");
                        UserPrefs.getInstance().putBoolean("SP_KEY_MORE_PIECE_STATUS", !isOpen);
                    } else {
                        ToastUtils.showToast("设置失败");
                    }
                    refreshSwitchIcon(iv);
                }
                
                @Override
                public void onFalseMsg(ModifySettingReq req, ModifySettingRes res) {
                    super.onFalseMsg(req, res);
                    ToastUtils.showToast(res.getMsg());
                    refreshSwitchIcon(iv);
                }
            }, "moreShipsRemindSwitch", isOpen ? "1" : "0");
			return;
		case R.id.aowhs_zhijiechuku_switch_iv:
			// Changed locally only, with no server call, so the toast and the new icon appear at
			// once.
			boolean status = UserPrefs.getInstance().getBoolean("SP_KEY_OUT_ZHIJIECHUKU", true);
			UserPrefs.getInstance().putBoolean("SP_KEY_OUT_ZHIJIECHUKU", !status);
			ToastUtils.showToast("设置成功");
			refreshSwitchIcon(iv);
			return;
		default:
			break;
		}
	}
	
	/**
	 * context is cast to Activity, so it must be an Activity instance or the cast throws.
	 */
	public static void startActivity(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, OutWarehouseSettingActivity.class);
		((Activity) context).startActivity(intent);
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		setActionBarLayout(R.layout.new_white_common_top_bar, R.color.white, R.color.white);
		ImmersionBar.with(this).statusBarDarkFont(true).init();
		setLeftBack("出库设置");
	}

	@Override
	protected void initData() {
		super.initData();
		initSwitches();
		bindSwitchClicks();
		
	}

	@Override
	protected void init() {
		super.init();
		setContentView(R.layout.activity_out_warehouse_setting);
		// Registered during init and removed in onDestroy.
		EventBusUtil.registerSubscriber(this);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		ActivityInfo.startTraceActivity(getClass().getName());
		super.onCreate(savedInstanceState);
		
		ActivityInfo.endTraceActivity(getClass().getName());
	}
	
	@Override
	protected void onDestroy() {
		EventBusUtil.unregisterSubscriber(this);
		super.onDestroy();
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(MessageEvent event) {
		// No title is handled yet, so every valid event falls through to default.
		if (StringUtils.isValid(event)) {
			switch (event.getTitle()) {
			default:
				break;
			}
		}
	}

}
