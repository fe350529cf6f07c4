/*
 * Shows a paged, selectable list of failed scan records and posts the chosen ones in one batch.
 * Pull-to-refresh, a search, or the first resume reloads page 1. Load-more asks for currentPage +
 * 1, and currentPage moves only when the presenter's reply is stored. selectList follows each
 * item's choice flag. After a post, the chosen items leave list, the total drops, and the
 * select-all bar is redrawn.
 */
package com.prisalin.agentapp2.stock.scan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.common.ui.view.YdSwipeRefreshLayout;
import com.prisalin.agentapp2.stock.bean.net.SimpleListBean3;
import com.prisalin.agentapp2.stock.common.event.EventManager;
import com.prisalin.agentapp2.stock.common.recycler.RecyclerViewNoBugLinearLayoutManager;
import com.prisalin.agentapp2.stock.common.util.ToastUtils;
import com.prisalin.agentapp2.stock.scan.bean.ScanFailedBean;
import com.prisalin.agentapp2.stock.stock.widget.StockSelectAllView;
import com.prisalin.modulemarketbase.base.BaseFragment;
import com.prisalin.modulemarketbase.utils.KeyBoardUtils;

import java.util.ArrayList;
import java.util.List;

public class ScanDistributeFragment extends BaseFragment implements ScanContact.IScanView{
	/**
	 * A value of 1 selects the sign variant, which sets the search view's type to true and posts
	 * the SIGN count event. Any other value, including a missing key (0), selects the distribute
	 * variant.
	 */
	public static final String BUNDLE_KEY_TYPE = "bundle_key_type";
	//region UI
	private ScanFailedPresenter presenter;

	private RecyclerView recycler_view;
	private LinearLayoutManager manager;
	private View rl_empty;
	private ScanFailedSearchView search_view;
	private YdSwipeRefreshLayout swipe;
	private StockSelectAllView select_all_view;
	//endregion

	private final  List<ScanFailedBean> list = new ArrayList<>();
	private ScanFailedListAdapter adapter;
	private ScanFailedBean titleBean;
	private int type;
	private int currentPage;
	/**
	 * Makes the first onResume load data; it is cleared after every resume.
	 */
	private boolean isFirst = true;

	private boolean needRefresh = false;
	/**
	 * A null bundle becomes an empty one, so getArguments() in init is never null.
	 */
	public static ScanDistributeFragment newInstance(Bundle bundle) {
		ScanDistributeFragment fragment = new ScanDistributeFragment();
		if (bundle == null) {
			bundle = new Bundle();
		}
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * 获取刷新数据
	 */
	private void getRefreshData() {
		// A refresh always restarts at page 1; showRefreshData then stores the page the reply
		// reports.
		currentPage = 1;
		getData(currentPage);
	}

	/**
	 * 获取数据
	 */
	private void getData(int currentPage) {
		presenter.getData(currentPage, searchId, searchType);
	}

	private void setListener() {
		swipe.setOnRefreshListener(() -> getRefreshData());
		// currentPage is not advanced here, so a failed load-more asks for the same page again on
		// reload.
		adapter.setOnLoadMoreListener(() -> getData(currentPage +1));
		adapter.setOnReloadMoreListener(()-> getData(currentPage+1));
		adapter.setonEventListener((bean, position) -> onItemSelectChanged(bean, position));
		select_all_view.setOnEventListener(new StockSelectAllView.OnEventListener() {
			@Override
			public void onSelectAll(boolean isSelectAll) {
				selectAll(isSelectAll);
			}

			@Override
			public void onOut() {

			}

			@Override
			public void onBatchOut() {
				// A batch post needs at least one selected item.
				if (selectList.isEmpty()) {
					ToastUtils.show(R.string.smm_stock_please_choose_return_ship);
					return;
				}
				postData(selectList);
			}
		});
		search_view.setOnSearchClickListener((idx, searchType) -> trySearch(idx, searchType));
	}

	private void postData(final List<ScanFailedBean> list) {
		presenter.postData(list, search_view.getScanType());
	}

	@Override
	public void onPostResult(List<ScanFailedBean> list) {
		if (list == null) {
			return;
		}
		// The amount taken off the total is the size of the list the presenter returns, not the
		// size of selectList.
		int total = list.size();
		// Drains selectList from the front and removes each item from list by equals. Items not
		// found are simply dropped. The loop also stops once list is empty.
		while (!selectList.isEmpty() && !this.list.isEmpty()) {
			int index = this.list.indexOf(selectList.remove(0));
			if (index>=0) {
				this.list.remove(index);
				adapter.notifyItemRemoved(index);
				// Also rebinds the row that moved into index.
				adapter.notifyItemRangeChanged(index, 1);
			}

		}
		// For example, totalCount 10 with 3 returned items gives 7, which is posted and decides
		// whether the empty view shows.
		changeTotalCount(totalCount - total);
		changeSelectStatus();
	}

	private final List<ScanFailedBean> selectList = new ArrayList<>();
	private void selectAll(boolean isSelectAll) {
		// Sets every loaded item's flag and mirrors the choice in selectList, so the two never
		// disagree after select-all.
		for (ScanFailedBean scanPersonBean : this.list) {
			scanPersonBean.choice = isSelectAll;
		}
		selectList.clear();
		if (isSelectAll) {
			selectList.addAll(list);
		}
		adapter.notifyDataSetChanged();
		changeSelectStatus();
	}

	private void onItemSelectChanged(ScanFailedBean bean, int position) {
		bean.choice = !bean.choice;
		// Payload 1 hits the adapter's STICKY_TYPE path, which redraws only the check icon.
		adapter.notifyItemChanged(position, 1);
		// Removing before the conditional add keeps selectList free of duplicates.
		selectList.remove(bean);
		if (bean.choice) {
			selectList.add(bean);
		}
		changeSelectStatus();
	}

	private void changeSelectStatus() {
		// For example, 5 loaded and 5 selected shows select-all, while 0 loaded and 0 selected
		// does not, because of the size > 0 check.
		boolean isSelectAll = selectList.size() >= list.size() && selectList.size() > 0;
		select_all_view.setBatchSize(selectList.size());
		select_all_view.setAllSelected(isSelectAll);
	}

	private int totalCount;

	public void changeTotalCount(int totalCount) {
		this.totalCount = totalCount;
		// Listeners receive the new total under an event name that depends on type.
		EventManager.post(type == 1 ? "EVENT_SCAN_COUNT_SIGN" : "EVENT_SCAN_COUNT_DISTRIBUTE", this.totalCount);
		tryShowEmptyView();
	}

	private void tryShowEmptyView() {
		rl_empty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
	}

	private void findViewById() {
		search_view = findViewById(R.id.search_view);
		search_view.initTypeStatus(type == 1);
		swipe = findViewById(R.id.swipe);
		recycler_view = findViewById(R.id.recycler_view);
		select_all_view = findViewById(R.id.select_all_view);
		select_all_view.initView(0, R.string.smm_scan_butui_d, 0);
		manager = new RecyclerViewNoBugLinearLayoutManager(mContext);
		adapter = new ScanFailedListAdapter(list);
		recycler_view.setLayoutManager(manager);
		recycler_view.setAdapter(adapter);
		rl_empty = findViewById(R.id.rl_empty);

	}

	@Override
	protected View setContentView() {
		return LayoutInflater.from(mContext).inflate(R.layout.smm_scan_fragment_failed_list, null);
	}

	@Override
	protected void init() {
		// A missing key gives 0, the distribute variant.
		type = getArguments().getInt(BUNDLE_KEY_TYPE, 0);
		presenter = new ScanFailedPresenter().registerView(this).initType(type);
		titleBean = new ScanFailedBean();
	}

	@Override
	protected void initView(View view) {
		findViewById();
		setListener();
	}

	@Override
	protected void initCreated(Bundle savedInstanceState) {

	}

	@Override
	public void onResume() {
		super.onResume();
		KeyBoardUtils.hideKeyboard(getActivity().getWindow());
		// Only the first resume reloads; later ones keep the current list.
		if (isFirst || needRefresh) {
			getRefreshData();
		}
		isFirst = false;
		needRefresh = false;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	private String searchId = "";
	private String searchType = "";
	private void trySearch(String idx, String searchType) {
		// These filters stay in place for every later page request, including refresh and
		// load-more.
		searchId = idx;
		this.searchType = searchType;
		KeyBoardUtils.hideKeyboard(getActivity().getWindow());
		getRefreshData();
	}

	@Override
	public void closeRefresh() {
		swipe.stopRefreshing();
	}

	@Override
	public void loadMoreFailed() {
		adapter.loadMoreFailed();
	}

	@Override
	public void showRefreshData(SimpleListBean3<ScanFailedBean> bean) {
		// The page number comes from the reply, so the next load-more asks for the page after it.
		currentPage = bean.currentPage;
		adapter.refreshData(bean.content);
		manager.scrollToPosition(0);
		// Load-more stays open only when the reply says another page exists.
		adapter.openLoadMore(0, bean.hasNext);
		changeTotalCount(bean.totalCount);
		// A refresh drops the old selection; the new rows carry their own choice flags.
		selectList.clear();
		changeSelectStatus();
	}

	@Override
	public void showMoreData(SimpleListBean3<ScanFailedBean> bean) {
		currentPage = bean.currentPage;
		List<ScanFailedBean> newData = bean.content;
		// An empty or null page closes load-more, whatever hasNext says.
		if (newData == null || newData.isEmpty()) {
			adapter.closeLoadMore();
		} else {
			adapter.showMoreData(bean.hasNext, bean.content);
		}
		changeSelectStatus();
	}
}
