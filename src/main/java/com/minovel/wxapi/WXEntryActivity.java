/*
 * Receives WeChat callbacks through the ShareSDK WechatHandlerActivity base class and reports each
 * lifecycle step to an instrumentation agent. A message request from WeChat brings this app's own
 * launch screen forward, while a show-message request that carries app extension content displays
 * its extra info as a short toast. Every lifecycle override passes this class's name to
 * ActivityInfo, and most wrap the super call between a start trace and an end trace.
 */
package com.minovel.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.bonree.agent.android.engine.external.Instrumented;

@Instrumented
public class WXEntryActivity extends WechatHandlerActivity {
	@Override
	public void onGetMessageFromWXReq(WXMediaMessage msg) {
		if(msg!=null) {
			Intent iLaunchMyself = getPackageManager().getLaunchIntentForPackage(getPackageName());
			startActivity(iLaunchMyself);
		}
	}
	@Override
	public void onShowMessageFromWXReq(WXMediaMessage msg) {
		if (msg != null) {
			WXMediaMessage.IMediaObject iMediaObject = msg.mediaObject;
			if (iMediaObject != null) {
				// Only app extension objects are shown; other media types and a null media object
				// produce nothing.
				if (iMediaObject instanceof WXAppExtendObject) {
					Toast.makeText(this, ((WXAppExtendObject) iMediaObject).extInfo, Toast.LENGTH_SHORT).show();

				}
			}
		}
	}

	public void finish() {
		super.finish();
		ActivityInfo.finishActivity(WXEntryActivity.class.getName());

	}

	public void onCreate(Bundle savedInstanceState) {
		ActivityInfo.startTraceActivity(WXEntryActivity.class.getName());
		super.onCreate(savedInstanceState);
		ActivityInfo.endTraceActivity(WXEntryActivity.class.getName());
	}

	public void onPause() {
		ActivityInfo.pauseActivity(WXEntryActivity.class.getName());
		super.onPause();
		ActivityInfo.endPauseActivity(WXEntryActivity.class.getName());

	}

	public void onRestart() {
		ActivityInfo.onReStartTrace(WXEntryActivity.class.getName());
		super.onRestart();
		ActivityInfo.endReStartTrace(WXEntryActivity.class.getName());

	}

	public void onResume() {
		ActivityInfo.resumeActivity(WXEntryActivity.class.getName());
		super.onResume();
		ActivityInfo.endResumeTrace(WXEntryActivity.class.getName());

	}

	public void onStart() {
		ActivityInfo.onStartTrace(WXEntryActivity.class.getName());
		super.onStart();
		ActivityInfo.endStartTrace(WXEntryActivity.class.getName());

	}

	/**
	 * Unlike the other lifecycle methods, super runs first and the agent call here takes no class
	 * name.
	 */
	public void onStop() {
		super.onStop();
		ActivityInfo.stopActivity();

	}

}
