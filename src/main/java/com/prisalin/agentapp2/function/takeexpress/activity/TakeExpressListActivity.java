/*
 * Shows pickup orders split across four tabs (waiting pickup, waiting collection, completed,
 * cancelled) in a ViewPager, and sends the user to VIP binding when the server check fails.
 * FragmentFactory keeps one fragment per tab in a static map that the pager adapter and the
 * page-change listener both read. A tab is chosen from the launching Intent, from onNewIntent,
 * from header clicks or from swipes. Every selection ends in onPageSelected, which moves the
 * header highlight and calls show() on the page. Per-tab counts arrive as EventBus events and are
 * written into the header labels.
 */
package com.prisalin.agentapp2.function.takeexpress.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.example.modulemarketcommon.ui.BaseFragment;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.main.activity.HomeActivity;
import com.prisalin.agentapp2.function.takeexpress.fragment.HasCancelFragment;
import com.prisalin.agentapp2.function.takeexpress.fragment.HasCompleteFragment;
import com.prisalin.agentapp2.function.takeexpress.fragment.WaitCollectFragment;
import com.prisalin.agentapp2.function.takeexpress.fragment.WaitTakeFragment;
import com.prisalin.agentapp2.function.takeexpress.net.CheckBindVIPReq;
import com.prisalin.agentapp2.function.takeexpress.net.CheckBindVIPRes;
import com.prisalin.agentapp2.function.takeexpress.net.manager.TakeExpressManager;
import com.prisalin.modulemarketbase.BaseActivity;
import com.prisalin.modulemarketbase.bean.MessageEvent;
import com.prisalin.modulemarketbase.http.HttpTask;
import com.prisalin.modulemarketbase.utils.LogUtils;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;
import com.prisalin.modulemarketbase.widget.MaterialDialog;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 类说明：取件列表Activity
 */
public class TakeExpressListActivity extends BaseActivity {

	private FragmentManager mFragmentManager;
	/**
	 * Value of the "extra_flag" Intent extra; "sign_notification" changes both the default tab and
	 * the back button.
	 */
	public String mFrom;
	private TextView tv_wait_take;
	private TextView tv_wait_collect;
	private TextView tv_has_complete;
	private TextView tv_has_cancel;
	private TextView tv_search;
	private LinearLayout ll_takeexpress;

	private ViewPager viewPager;
	/**
	 * Last count received for each tab, clamped to zero or more by onEvent.
	 */
	private int waitTakemNum = 0;
	private int waitCollectNum = 0;
	private int hasCancelNum = 0;
	private int hasCompleteNum = 0;

	/**
	 * Page whose header is highlighted; starts at 0 and onPageSelected updates it after
	 * un-highlighting the old header.
	 */
	private int mPrePosition;

	/**
	 * Result of the VIP binding check: a missing body or data shows a toast, and a failed result
	 * or nonzero code opens the blocking bind dialog.
	 */
	private HttpTask checkBindTask = new HttpTask<CheckBindVIPReq, CheckBindVIPRes>(mContext) {
		@Override
		public void onErrorMsg(CheckBindVIPReq postData) {
			super.onErrorMsg(postData);
		}

		@Override
		public void onFalseMsg(CheckBindVIPReq postData, CheckBindVIPRes result) {
			super.onFalseMsg(postData, result);
		}

		@Override
		public void onTrueMsg(CheckBindVIPReq postData, CheckBindVIPRes result) {
			CheckBindVIPRes.Response body = result.getBody();
			if (body == null) {
				UIUtils.showToastSafe("暂无数据");
				return;
			}
			if (body.isResult() && body.getCode() == 0) {
				if (body.getData() == null) {
					UIUtils.showToastSafe("暂无数据");
					return;
				}

			} else {
				showBindDialog();
			}

		}
	};

	/**
	 * Header tabs map to pages 0 to 3 in the same order as the FragmentFactory constants; search
	 * and the top-right scan image open other screens.
	 */
	private final View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.tv_wait_take: {
					viewPager.setCurrentItem(0);
					break;
				}
				case R.id.tv_wait_collect: {
					viewPager.setCurrentItem(1);
					break;
				}
				case R.id.tv_has_complete: {
					viewPager.setCurrentItem(2);
					break;
				}
				case R.id.tv_has_cancel: {
					viewPager.setCurrentItem(3);
					break;
				}

				case R.id.tv_search:
					Intent intentSearch = new Intent(TakeExpressListActivity.this, CollectSearchActivity.class);
					startActivity(intentSearch);
					break;
				case R.id.iv_right:
					Intent intent = new Intent(TakeExpressListActivity.this, ScanQRActivity.class);
					startActivity(intent);
					break;
			}
		}
	};


	private final ViewPager.SimpleOnPageChangeListener mPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			LogUtils.i(logTag, "on page selected");
			// Assumes the children of ll_takeexpress line up with pages 0 to 3, and that each
			// child's first view is the one that shows the selected state.
			ViewGroup linearLayout = (ViewGroup) ll_takeexpress.getChildAt(mPrePosition);// 取得上一个选中的ViewGroup
			ViewGroup linearLayoutNow = (ViewGroup) ll_takeexpress.getChildAt(position);// 取得当前选中的ViewGroup
			// 设置两ViewGroup是否被选中
			linearLayoutNow.getChildAt(0).setSelected(true);
			linearLayout.getChildAt(0).setSelected(false);
			// Reads the cached fragment for this page; for an unknown position createFragment
			// returns null, which the instanceof check below filters out.
			BaseFragment pagerItem = FragmentFactory.createFragment(position);
			if (pagerItem instanceof BaseFragment) {// 监听是否实现了接口
				pagerItem.show();
			}
			mPrePosition = position;
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	};

	@Override
	protected void init() {
		super.init();
		this.setContentView(R.layout.activity_take_express_list);
		mFragmentManager = getSupportFragmentManager();
		// Read before initActionBar and initViewPager, which both branch on it.
		mFrom = getIntent().getStringExtra("extra_flag");
		//声明eventbus接收者
		EventBus.getDefault().register(this);
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		setActionBar(R.layout.common_top_bar);
		setLeftAndRightTitle(getResources().getString(R.string.take_express_list));
		setTopRightImage(R.drawable.common_saomiaobutton);
		// Coming from a sign notification, back opens HomeActivity and finishes this screen rather
		// than just closing it.
		if (StringUtils.equals(mFrom, "sign_notification")) {
			mTopLeft.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, HomeActivity.class);
					startActivity(intent);
					finish();
				}
			});
		}

	}

	@Override
	protected void initView() {
		super.initView();
		ll_takeexpress = (LinearLayout) findViewById(R.id.ll_takeexpress);
		tv_wait_take = (TextView) findViewById(R.id.tv_wait_take);
		tv_wait_collect = (TextView) findViewById(R.id.tv_wait_collect);
		tv_has_complete = (TextView) findViewById(R.id.tv_has_complete);
		tv_has_cancel = (TextView) findViewById(R.id.tv_has_cancel);
		tv_search = (TextView) findViewById(R.id.tv_search);
		viewPager = (ViewPager) findViewById(R.id.vp_takeexpress);

		tv_has_cancel.setOnClickListener(mClickListener);
		tv_has_complete.setOnClickListener(mClickListener);
		tv_wait_collect.setOnClickListener(mClickListener);
		tv_wait_take.setOnClickListener(mClickListener);

		// Initial label text; onEvent replaces each label once its count arrives.
		tv_wait_take.setText("21318210860");
		tv_wait_collect.setText("21318210850");
		tv_has_complete.setText("21318210750");
		tv_has_cancel.setText("21318210740");
		mTopRightImage.setOnClickListener(mClickListener);
		tv_search.setOnClickListener(mClickListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Relies on initView having found viewPager and the tab labels by the time super.onCreate
		// returns.
		initViewPager();
		checkBindVIP();
	}

	@Override
	protected void onDestroy() {
		// The map is static and would outlive this activity, so clearing it makes a new instance
		// build fresh fragments; unregister matches the register call in init.
		FragmentFactory.mFragmentMap.clear();
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/* ********************************************************************************** */
	/* ************************************   取件逻辑   *********************************** */
	/* ********************************************************************************** */

	/**
	 * 检测是否绑定VIP身份
	 */
	private void checkBindVIP() {
		TakeExpressManager.checkBindVIP(checkBindTask);
	}

	/* ********************************************************************************** */
	/* ***********************************   界面逻辑   ***********************************	*/
	/* ********************************************************************************** */

	/**
	 * 初始化viewpager
	 */
	private void initViewPager() {
		// Pre-fills all four cache slots, so the offscreen limit below becomes 4 and every page
		// stays alive.
		FragmentFactory.createFragment(FragmentFactory.TAB_WAIT_TAKE);
		FragmentFactory.createFragment(FragmentFactory.TAB_WAIT_COLLECT);
		FragmentFactory.createFragment(FragmentFactory.TAB_HAS_COMPLETE);
		FragmentFactory.createFragment(FragmentFactory.TAB_HAS_CANCEL);
		OrderPagerAdapter orderPagerAdapter = new OrderPagerAdapter(mFragmentManager);
		viewPager.setAdapter(orderPagerAdapter);

		viewPager.setOffscreenPageLimit(FragmentFactory.mFragmentMap.size());
		viewPager.addOnPageChangeListener(mPageChangeListener);

		//来自sign_notification时默认选中待揽件
		if (StringUtils.equals(mFrom, "sign_notification")) {
			// Because the page listener is already attached, setCurrentItem here fires
			// onPageSelected and moves the highlight.
			tv_wait_collect.setSelected(true);
			viewPager.setCurrentItem(1);
		} else {

			// "tab" values 1 to 3 pick that page; 0, a missing extra or any other value falls back
			// to page 0.
			if (getIntent().getIntExtra("tab", 0) == 1) {
				tv_wait_collect.setSelected(true);
				viewPager.setCurrentItem(1);
			} else if (getIntent().getIntExtra("tab", 0) == 2) {
				tv_has_complete.setSelected(true);
				viewPager.setCurrentItem(2);
			} else if (getIntent().getIntExtra("tab", 0) == 3) {
				tv_has_cancel.setSelected(true);
				viewPager.setCurrentItem(3);
			} else {
				tv_wait_take.setSelected(true);
				viewPager.setCurrentItem(0);
			}
		}
	}


	/**
	 * viewpager adapter
	 */
	public class OrderPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

		public OrderPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// super may hand back a fragment the FragmentManager restored instead of calling
			// getItem, so that instance is written into the cache to keep the listener and the
			// adapter on the same object.
			BaseFragment fragment = (BaseFragment) super.instantiateItem(container, position);
			FragmentFactory.mFragmentMap.put(position, fragment);
			return fragment;
		}

		@Override
		public BaseFragment getItem(int position) {
			return FragmentFactory.createFragment(position);
		}

		@Override
		public int getCount() {
			return 4;
		}

		/**
		 * Reporting every item as changed makes the pager rebuild pages whenever
		 * notifyDataSetChanged is called.
		 */
		@Override
		public int getItemPosition(Object object) {
			return -2;// PagerAdapter.POSITION_NONE
		}
	}

	/**
	 * 显示绑定VIP提示框
	 */
	private void showBindDialog() {
		// The dialog cannot be dismissed by back or an outside touch; its only button opens
		// BindVIPActivity and finishes this screen.
		final MaterialDialog mDialog = new MaterialDialog(mContext);
		mDialog.setTitle(R.string.check_bind_vip_title);
		mDialog.setMessage(R.string.check_bind_vip_text);
		mDialog.setPositiveButton("立即前往", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(TakeExpressListActivity.this, BindVIPActivity.class));
				mDialog.dismiss();
				finish();
			}
		});
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.setCancelable(false);
		mDialog.show();
	}
	public static class FragmentFactory {
		public static final int TAB_WAIT_TAKE = 0;
		public static final int TAB_WAIT_COLLECT = 1;
		public static final int TAB_HAS_COMPLETE = 2;
		public static final int TAB_HAS_CANCEL = 3;
		/**
		 * 这个集合中存在了 当前需要的fragment的实例对象
		 */
		public static final Map<Integer, BaseFragment> mFragmentMap = new HashMap<Integer, BaseFragment>();

		/**
		 * 获取或创建fragment
		 */
		public static BaseFragment createFragment(int position) {
			// Returns the cached fragment if present; otherwise creates one for 0 to 3 and stores
			// it. For any other position it stores and returns null.
			BaseFragment fragment;
			fragment = mFragmentMap.get(position);

			if (fragment == null) {
				switch (position) {
					case TAB_WAIT_TAKE:

						fragment = new WaitTakeFragment();

						break;
					case TAB_WAIT_COLLECT:
						fragment = new WaitCollectFragment();

						break;
					case TAB_HAS_COMPLETE:

						fragment = new HasCompleteFragment();

						break;
					case TAB_HAS_CANCEL:

						fragment = new HasCancelFragment();

						break;
				}
				mFragmentMap.put(position, fragment);
			}
			return fragment;
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(MessageEvent event) {
		// Events for unrelated titles fall through the switch with no effect.
		if (!StringUtils.notNull(event)) {
			return;
		}
		switch (event.getTitle()) {
			case "WaitTake":
				// The content must unbox to an int, and negative values become 0. For example, -2
				// makes the label the fixed prefix followed by "0", and 7 gives the prefix
				// followed by "7".
				waitTakemNum = (int) event.getContent();
				if (waitTakemNum < 0) {
					waitTakemNum = 0;
				}
				tv_wait_take.setText("2131821086" + String.valueOf(waitTakemNum));
				break;
			case "WaitCollect":
				waitCollectNum = (int) event.getContent();
				if (waitCollectNum < 0) {
					waitCollectNum = 0;
				}
				tv_wait_collect.setText("2131821085" + String.valueOf(waitCollectNum));
				break;
			case "hasCancel":
				hasCancelNum = (int) event.getContent();
				if (hasCancelNum < 0) {
					hasCancelNum = 0;
				}
				tv_has_cancel.setText("2131821074" + String.valueOf(hasCancelNum));

				break;
			case "hasComplete":
				hasCompleteNum = (int) event.getContent();
				if (hasCompleteNum < 0) {
					hasCompleteNum = 0;
				}
				tv_has_complete.setText("2131821075" + String.valueOf(hasCompleteNum));

				break;
		}
	}
     /*************************************** 通知  *********************************************/
	 /**
     * 收到新的Intent时切换到对应tab
     **/
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Overwrites mFrom, so a later back press uses the flag from this newest Intent.
		mFrom = intent.getStringExtra("extra_flag");
		if (StringUtils.equals(mFrom, "sign_notification")) {
			tv_wait_collect.setSelected(true);
			viewPager.setCurrentItem(1);
		} else {
			// Jumping to page 0 first ensures the target change fires onPageSelected and the
			// fragment's show(), even when the target page is already current.
			if (intent.getIntExtra("tab", 0) == 1) {
				tv_wait_collect.setSelected(true);
				viewPager.setCurrentItem(0);
				viewPager.setCurrentItem(1);
			} else if (intent.getIntExtra("tab", 0) == 2) {
				tv_has_complete.setSelected(true);
				viewPager.setCurrentItem(0);
				viewPager.setCurrentItem(2);
			} else if (intent.getIntExtra("tab", 0) == 3) {
				tv_has_cancel.setSelected(true);
				viewPager.setCurrentItem(0);
				viewPager.setCurrentItem(3);
			} else {
				tv_wait_take.setSelected(true);
				viewPager.setCurrentItem(0);
			}
		}
	}

}
