/*
 * Runs paged keyword searches for points of interest through PoiSearch and lists the results,
 * reporting a tapped row to OnPoiSearchEventListener. search starts at page 1 and replaces the
 * list. The adapter's load-more hook requests pageNum + 1, its reload hook requests pageNum again,
 * and both append what comes back. Each request is stored in currentQuery, and a response is shown
 * only if its query equals that one, so answers to superseded searches are dropped. The city
 * passed to setCityAndLocation goes into every query.
 */
package com.example.modulemarketcommon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.example.modulemarketcommon.R;
import com.prisalin.agentapp2.BaseLoadMoreAdapter;
import com.prisalin.agentapp2.BaseViewHolder;
import com.prisalin.agentapp2.function.mine.activity.map.LocationItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * poi搜索封装类
 */

public class PoiSearchView extends RelativeLayout {

    private final Context context;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private PoiResultAdapter adapter;
    /**
     * Shared with the adapter. onItemClick reads rows from it by position.
     */
    private List<LocationItemBean> locationItems = new ArrayList<>();
    /**
     * The last keyword given to search. Load-more and reload both reuse it.
     */
    private String keyword;
    private PoiSearchView.OnPoiSearchEventListener listener;
    private LatLonPoint location;
    private String city;
    private int pageSize = 20;
    /**
     * Page of the latest request, set in searchPois. Example: after a new search it is 1, so
     * loadNextPage asks for page 2 and leaves it at 2.
     */
    private int pageNum;
    /**
     * The latest query built, compared with each response's query.
     */
    private PoiSearch.Query currentQuery;

    public PoiSearchView(Context context) {
        this(context, null);
    }

    public PoiSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initView must run before bindListeners, because the listeners attach to the adapter that
     * initView creates.
     */
    public PoiSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initData();
        initView();
        bindListeners();
    }

    private static class PoiResultAdapter extends BaseLoadMoreAdapter<LocationItemBean> {

        public PoiResultAdapter(List<LocationItemBean> dataList) {
            super(R.layout.item_location_list, dataList);
        }

        @Override
        protected void convert(BaseViewHolder holder, LocationItemBean model) {
            holder.setText2(R.id.txt_name, model.title + "");
            holder.setText2(R.id.txt_desc, model.snippet + "");
            holder.setVisibility(R.id.iv_choose, model.select ? VISIBLE : INVISIBLE);
        }
    }

    private void initData() {

    }

    private void initView() {
        inflate(context, R.layout.view_poi_search, this);
        recyclerView = findViewById(R.id.recycle_view_search);
        layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        adapter = new PoiResultAdapter(locationItems);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    private void bindListeners() {
        // Both load-more and reload pass overrideItems false, so their pages are appended rather
        // than replacing the list.
        adapter.setLoadMoreListener(PoiSearchView.this::loadNextPage);
        adapter.setReloadListener(PoiSearchView.this::reloadCurrentPage);
        adapter.setOnRecyclerViewItemClickListener(PoiSearchView.this::onItemClick);
    }

    /**
     * 设置搜索时使用的城市和位置
     */
    public void setCityAndLocation(String city, LatLonPoint location) {
        this.city = city;
        this.location = location;
    }
    /**
     * 加载数据下一页
     */
    private void loadNextPage() {
        searchPois(keyword, ++pageNum, false);
    }

    private void reloadCurrentPage() {
        searchPois(keyword, pageNum, false);
    }

    /**
     * position indexes the shared list directly.
     */
    private void onItemClick(View view, int position) {
        if (listener != null) {
            listener.onPoiSelected(locationItems.get(position));
        }
    }

    public void setOnSearchEventListener(PoiSearchView.OnPoiSearchEventListener listener) {
        this.listener = listener;
    }

    /**
     * 根据关键字加载数据
     *
     * @param keyword 关键字
     */
    public void search(String keyword) {
        this.keyword = keyword;
        // keyword must be non-null. An empty keyword clears the rows and turns off load-more
        // without sending any request.
        if (keyword.isEmpty()) {
            locationItems.clear();
            adapter.setLoadMoreEnabled(false);
            adapter.notifyDataSetChanged();
        } else {
            // A new keyword always restarts at page 1 and replaces the previous rows.
            searchPois(keyword, 1, true);
        }
    }

    /**
     * poi数据展示
     */
    private void showPoiResults(ArrayList<PoiItem> result) {
        // An empty or null page marks the end of results. A non-empty page is appended.
        if (result == null || result.isEmpty()) {
            adapter.showNoMore(recyclerView);
        } else {
            List<LocationItemBean> items = toLocationItems(result);
            adapter.addLoadMoreData(true, items);
            items.clear();
        }
    }

    /**
     * PoiItem列表转化
     */
    private List<LocationItemBean> toLocationItems(List<PoiItem> poiItems) {
        List<LocationItemBean> items = new ArrayList<>();
        if (poiItems == null) {
            return items;
        }
        for (PoiItem poi : poiItems) {
            items.add(new LocationItemBean(poi));
        }
        return items;
    }

    /**
     * 重置当前页的数据
     */
    private void appendPoiResults(ArrayList<PoiItem> result) {
        // Replaces the whole list with the first page of a new search, scrolls to the top and
        // recomputes the load-more state from the shared list's size.
        List<LocationItemBean> items = toLocationItems(result);
        adapter.replaceData(items);
        layoutManager.scrollToPosition(0);
        items.clear();
        adapter.setLoadMoreStateWithCount(locationItems.size(), true);
    }

    /**
     * 搜索poi
     *
     * @param keyword       关键字
     * @param page          页码
     * @param overrideItems 是否重置数据，true - 重置
     */
    private void searchPois(String keyword, int page, final boolean overrideItems) {
        // pageNum and currentQuery are set before the request is sent, so a late response to any
        // older query fails the equals check in onPoiSearched.
        pageNum = page;
        PoiSearch.Query query = new PoiSearch.Query(keyword, "", city);
        query.setPageSize(pageSize);
        query.setPageNum(pageNum);
        currentQuery = query;

        final PoiSearch poiSearch;
        try {
            poiSearch = new PoiSearch(context, query);
        } catch (AMapException e) {
            // the search SDK refuses until its privacy terms are agreed to; the list stays as it is
            return;
        }
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult poiResult, int i) {
                // Only a result whose query equals the latest one built is shown. A null result, or
                // any error code, leaves the list as it is.
                if (poiResult != null && poiResult.getQuery().equals(currentQuery)) {
                    if (overrideItems) {
                        appendPoiResults(poiResult.getPois());
                    } else {
                        showPoiResults(poiResult.getPois());
                    }
                }
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int i) {

            }
        });
        // Runs asynchronously. Results arrive later in onPoiSearched, after this method has
        // returned.
        poiSearch.searchPOIAsyn();
    }


    public interface OnPoiSearchEventListener {
        void onPoiSelected(LocationItemBean item);
    }
}
