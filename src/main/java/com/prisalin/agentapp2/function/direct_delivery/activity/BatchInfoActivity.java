/*
 * Shows one direct-delivery batch: a header with the batch details and counts, and three tabbed
 * pages of package records. init reads the batch fields from the "agentDirect" bundle; initData
 * expects init to have run first, because it needs the layout and those fields to draw the header
 * at once and build the pager. Each onResume asks the presenter for a fresh overview and for the
 * records of the current tab. The presenter answers through showOverview, which redraws the
 * header, and showBatchRecords, which fills the page on screen. Every tab change sends a new
 * records query.
 */
package com.prisalin.agentapp2.function.direct_delivery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.example.modulemarketcommon.ui.BaseLoadingFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.BatchInfoModel;
import com.prisalin.agentapp2.BatchInfoPresenter;
import com.prisalin.agentapp2.BatchInfoView;
import com.prisalin.agentapp2.BatchRecordFragment;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.direct_delivery.net.QueryBatchInfoRes;
import com.prisalin.agentapp2.function.direct_delivery.net.QueryOverviewRes;
import com.prisalin.agentapp2.function.in_warehouse.activity.InWareHouseActivity8;
import com.prisalin.modulemarketbase.mvp.BaseMvpActivity;
import com.prisalin.modulemarketbase.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 批次信息
 */
public class BatchInfoActivity extends BaseMvpActivity<BatchInfoPresenter, BatchInfoView, BatchInfoModel> implements BatchInfoView{
	
	/**
	 * Header views. The two time labels are shown or hidden together with their value views in
	 * bindBatchInfo, depending on the batch state.
	 */
	private TextView batchNumView,
			collectTimeView,
			companyNameView,
			packageTotalView,
			inWarehouseTotalView,
			handoverTimeView,
			inWarehouseTimeView,
			handoverTimeLabel,
			inWarehouseTimeLabel;
	
	private ImageView stateImage;
	private TextView tabLeft, tabCenter, tabRight;
	
	/**
	 * Filled from the launching bundle in init. They draw the header before any response arrives,
	 * and batchNumber is the key for every query this screen sends.
	 */
	private String batchNumber;
	private int total;
	private String sendSiteName;
	private String collectTime;
	private String handOverTime;
	private int state;
	/**
	 * These stay 0 when the screen is opened without the "agentDirect" bundle.
	 */
	private int countWithBatch = 0;
	private int countWithoutBatch = 0;
	private int countWithoutScan = 0;
	
	/**
	 * Writes all header texts and tab titles from one set of values, so the bundle data and later
	 * overview responses share one path. The three counts map to tabs: current-in-batch to the
	 * left tab, not-in-batch to the center tab and other-in-batch to the right tab.
	 */
	private void bindBatchInfo(String batchNumber, String collectTime, String sendSiteName, int total, int countCurrentInBatch, int countOtherInBatch, int countNotInBatch,
	                           String handOverTime, int state) {
		batchNumView.setText(batchNumber);
		collectTimeView.setText(collectTime);
		companyNameView.setText(sendSiteName);
		packageTotalView.setText(getString(R.string.package_detail_package_total_num, total));
		// The in-warehouse total adds the two in-warehouse counts. For example, 4 current plus 2
		// other shows a total of 6, with 4 and 2 also given separately.
		int countInWarehouse = countCurrentInBatch + countOtherInBatch;
		inWarehouseTotalView.setText(
				getResources().getString(R.string.batch_info_in_warehouse_total_num, countInWarehouse, countCurrentInBatch, countOtherInBatch));
		handoverTimeView.setText(handOverTime);
		
		handoverTimeLabel.setVisibility(View.VISIBLE);
		handoverTimeView.setVisibility(View.VISIBLE);
		inWarehouseTimeLabel.setVisibility(View.VISIBLE);
		inWarehouseTimeView.setVisibility(View.VISIBLE);
		// State 1 hides only the in-warehouse time row. State 0 hides both time rows. Any other
		// state keeps every row and leaves the image as it was.
		if (state == 1) {
			stateImage.setImageResource(R.drawable.icon_wait_warehouse);
			// Rows are shown again above on every call, so a later call with another state
			// restores them.
			inWarehouseTimeLabel.setVisibility(View.GONE);
			inWarehouseTimeView.setVisibility(View.GONE);
		} else if (state == 0) {
			stateImage.setImageResource(R.drawable.icon_to_handover);
			handoverTimeLabel.setVisibility(View.GONE);
			handoverTimeView.setVisibility(View.GONE);
			inWarehouseTimeLabel.setVisibility(View.GONE);
			inWarehouseTimeView.setVisibility(View.GONE);
		}
		// A positive in-warehouse count overrides whichever state icon was set above, so a batch
		// in state 0 with 3 packages in the warehouse still shows the warehousing icon.
		if (countInWarehouse > 0) {
			stateImage.setImageResource(R.drawable.icon_warehousing);
		}
		
		tabLeft.setText(getResources().getString(R.string.batch_info_curent_in_warehouse, countCurrentInBatch));
		tabCenter.setText(getResources().getString(R.string.batch_info_not_in_warehouse, countNotInBatch));
		tabRight.setText(getResources().getString(R.string.batch_info_not_current_in_warehouse, countOtherInBatch));
	}
	
	/**
	 * Index i is page i and tab i. The same index decides which query status is sent and which
	 * page receives the records.
	 */
	private List<Fragment> fragments;
	private ViewPager viewPager;
	
	/**
	 * Builds the three record pages and links page changes to the tabs and to the records query.
	 */
	private void initPager() {
		fragments = new ArrayList<>();
		// Pages restored with a recreated screen (FragmentPagerAdapter's tags) are reused, so
		// refreshData and setRecords reach the pages on screen.
		for (int i = 0; i < 3; i++) {
			fragments.add(UIUtils.restoredPage(getSupportFragmentManager(), viewPager, i, new BatchRecordFragment()));
		}
		BatchPagerAdapter adapter = new BatchPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(adapter);
		// With the limit equal to the page count, all three pages stay attached. refreshData and
		// setRecords can then reach any page, not only the neighbours of the current one.
		viewPager.setOffscreenPageLimit(fragments.size());
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			// On every page change: mark the tab, reset the page's list, then ask for that page's
			// records.
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
				
				((BaseLoadingFragment)fragments.get(position)).refreshData();
				// 将页签位置转换为查询状态
				int status = 3;
				
				// Position 0 sends status 3, position 1 sends status 0 and position 2 sends status
				// 2. This table must match the one in onResume, or a resumed tab would load
				// another tab's records.
				switch (position) {
					case 0: {
						status = 3;
						break;
					}
					case 1: {
						status = 0;
						break;
					}
					case 2: {
						status = 2;
						break;
					}
				}
				// The empty string and "0" are fixed for every call here and in onResume. The
				// results come back through showBatchRecords.
				presenter.queryBatchInfo(batchNumber,
						status,
						"",
						"0");
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}
			
			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}
	
	/**
	 * Opens the in-warehouse screen for this batch. The "fromHandOver" extra is the same marker
	 * the search screen sends for its in-warehouse action.
	 */
	@SensorsDataInstrumented
	private void onInWarehouseClick(View view) {
		Intent intent = new Intent(this, InWareHouseActivity8.class);
		intent.putExtra("batchNumber", batchNumber);
		intent.putExtra("fromHandOver", "fromHandOver");
		startActivity(intent);
		SensorsDataAutoTrackHelper.trackViewOnClick(view);
	}
	
	@SensorsDataInstrumented
	private void onLeftTabClick(View view) {
		setPage(0);
		SensorsDataAutoTrackHelper.trackViewOnClick(view);
	}
	
	@SensorsDataInstrumented
	private void onCenterTabClick(View view) {
		setPage(1);
		SensorsDataAutoTrackHelper.trackViewOnClick(view);
	}
	
	@SensorsDataInstrumented
	private void onRightTabClick(View view) {
		setPage(2);
		SensorsDataAutoTrackHelper.trackViewOnClick(view);
	}
	
	/**
	 * Only positions 0 to 2 change the selection. Any other value leaves all three tabs as they
	 * were.
	 */
	private void selectTab(int position) {
		switch (position) {
			case 0: {
				tabLeft.setSelected(true);
				tabCenter.setSelected(false);
				tabRight.setSelected(false);
				break;
			}
			case 1: {
				tabLeft.setSelected(false);
				tabCenter.setSelected(true);
				tabRight.setSelected(false);
				break;
			}
			case 2: {
				tabLeft.setSelected(false);
				tabCenter.setSelected(false);
				tabRight.setSelected(true);
				break;
			}
				
		}
	}
	
	/**
	 * Tapping the tab that is already shown does nothing, so it starts no page change and no new
	 * query. Other tabs scroll with animation, and the page listener does the rest.
	 */
	private void setPage(int position) {
		if (viewPager.getCurrentItem() == position) {
			return;
		}
		viewPager.setCurrentItem(position, true);
	}
	
	/**
	 * A non-static inner class, so its count and items always come from the activity's current
	 * fragments list.
	 */
	public class BatchPagerAdapter extends FragmentPagerAdapter {
		public BatchPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		
		@Override
		public int getCount() {
			return fragments.size();
		}
		
		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}
	}
	
	/**
	 * Gives the base class a BatchInfoPresenter bound to this activity as its view.
	 */
	@Override
	public BatchInfoPresenter getModel() {
		return new BatchInfoPresenter(this);
	}
	
	@Override
	public BatchInfoModel createPresenter() {
		return new BatchInfoModel();
	}
	
	/**
	 * The header is redrawn only when the response carries batch details. If they are null, the
	 * header keeps what it showed before. The counts come from the outer bean, the rest from its
	 * batch details.
	 */
	@Override
	public void showOverview(QueryOverviewRes.Response.DataBean queryOverviewBean) {
		QueryOverviewRes.Response.DataBean.AgentDirectBean agentDirectBean = queryOverviewBean.getAgentDirect();
		if (agentDirectBean == null) {
			return;
		}
		bindBatchInfo(
				agentDirectBean.getBatchNumber(),
				agentDirectBean.getCollectTime(),
				agentDirectBean.getSendSiteName(),
				agentDirectBean.getTotal(),
				queryOverviewBean.getCountWithBatch(),
				queryOverviewBean.getCountWithoutBatch(),
				queryOverviewBean.getCountWithoutScan(),
				agentDirectBean.getHandOverTime(),
				agentDirectBean.getState());
	}
	
	@Override
	protected void initActionBar() {
		super.initActionBar();
		setImmersiveActionBar(R.layout.top_bar_batch_info);
		setLeftAndRightTitle(getString(R.string.delivery_batch_info));
	}
	
	/**
	 * Looks up the views, draws the header from the bundle values, then sets up the pager and
	 * click handlers. The views must be found before bindBatchInfo runs, because it writes to
	 * every one of them.
	 */
	@Override
	protected void initData() {
		super.initData();
		batchNumView = (TextView) findViewById(R.id.tv_batch_info_batch_num_content);
		collectTimeView = (TextView) findViewById(R.id.tv_batch_info_collection_time_content);
		companyNameView = (TextView) findViewById(R.id.tv_batch_info_company_name_content);
		packageTotalView = (TextView) findViewById(R.id.tv_batch_info_total_num_of_packages_content);
		inWarehouseTotalView = (TextView) findViewById(R.id.tv_batch_info_inwarehouse_total_num_content);
		handoverTimeView = (TextView) findViewById(R.id.tv_batch_info_handover_time_content);
		inWarehouseTimeView = (TextView) findViewById(R.id.tv_batch_info_inwarehouse_time_content);
		stateImage = (ImageView) findViewById(R.id.iv_batch_info_in_warehouse_state);
		handoverTimeLabel = (TextView) findViewById(R.id.tv_batch_info_handover_time);
		inWarehouseTimeLabel = (TextView) findViewById(R.id.tv_batch_inwarehouse_time);
		
		tabLeft = (TextView) findViewById(R.id.tv_batch_info_left);
		tabCenter = (TextView) findViewById(R.id.tv_batch_info_center);
		tabRight = (TextView) findViewById(R.id.tv_batch_info_right);
		
		// Shows the bundle's values at once, so the header is filled before the first overview
		// response replaces them.
		bindBatchInfo(
				batchNumber,
				collectTime,
				sendSiteName,
				total,
				countWithBatch,
				countWithoutBatch,
				countWithoutScan,
				handOverTime, state);
		// The pager starts on page 0, and no page-change callback runs for that first page, so the
		// left tab is marked here.
		tabLeft.setSelected(true);
		
		viewPager = (ViewPager) findViewById(R.id.viewPager_batch_info);
		initPager();
		
		findViewById(R.id.btn_batch_info_in_ware_house).setOnClickListener((view -> onInWarehouseClick(view)));
		tabLeft.setOnClickListener((view -> onLeftTabClick(view)));
		tabCenter.setOnClickListener((view -> onCenterTabClick(view)));
		tabRight.setOnClickListener((view -> onRightTabClick(view)));
	}
	
	/**
	 * Sets the layout and reads the launch data. With no bundle, the strings stay null and the
	 * numbers stay 0, and batchNumber goes into the queries as null.
	 */
	@Override
	protected void init() {
		super.init();
		setContentView(R.layout.activity_batch_info);
		Intent intent = getIntent();
		Bundle bundle = intent.getBundleExtra("agentDirect");
		if (bundle != null) {
			batchNumber = bundle.getString("batchNumber");
			total = bundle.getInt("total");
			sendSiteName = bundle.getString("sendSiteName");
			state = bundle.getInt("state");
			collectTime = bundle.getString("collectTime");
			handOverTime = bundle.getString("handOverTime");
			
			countWithBatch = bundle.getInt("countWithBatch");
			countWithoutBatch = bundle.getInt("countWithoutBatch");
			countWithoutScan = bundle.getInt("countWithoutScan");
		}
	}
	
	/**
	 * Runs on every return to the screen, for example after the in-warehouse screen, so the counts
	 * and the current tab's records are loaded again. The two ActivityInfo calls bracket this
	 * work.
	 */
	@Override
	protected void onResume() {
		ActivityInfo.resumeActivity(getClass().getName());
		super.onResume();
		
		presenter.queryOverview(batchNumber, "0");
		
		// 将当前页签位置转换为查询状态
		int status = 3;
		
		// Uses the same position-to-status table as onPageSelected; see the example there.
		if (viewPager.getCurrentItem() == 0) {
			status = 3;
		} else if (viewPager.getCurrentItem() == 1) {
			status = 0;
		} else if (viewPager.getCurrentItem() == 2) {
			status = 2;
		}
		
		presenter.queryBatchInfo(batchNumber,
				status,
				"",
				"0");
		ActivityInfo.endResumeTrace(getClass().getName());
	}
	
	/**
	 * The response does not say which tab it belongs to. The records therefore go to whichever
	 * page is current when they arrive, and the other pages keep their lists.
	 */
	@Override
	public void showBatchRecords(QueryBatchInfoRes.Response.DataBean bean) {
		List<QueryBatchInfoRes.Response.DataBean.AgentDirectRecordsBean> records = bean.getAgentDirectRecords();
		
		if (viewPager.getCurrentItem() == 0) {
			((BatchRecordFragment)fragments.get(0)).setRecords(records);
		} else if (viewPager.getCurrentItem() == 1) {
			((BatchRecordFragment)fragments.get(1)).setRecords(records);
		} else if (viewPager.getCurrentItem() == 2) {
			((BatchRecordFragment)fragments.get(2)).setRecords(records);
		}
	}
	
	@Override
	public BatchInfoView getView() {
		return this;
	}
}
