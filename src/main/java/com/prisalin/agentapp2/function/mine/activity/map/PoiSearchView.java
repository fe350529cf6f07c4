/*
 * A RelativeLayout that lists nearby places and pages through an AMap keyword search limited to
 * 1000 around centerPoint within city. Each result page is turned into LocationItems and given to
 * the adapter, which shows poidata. The adapter's load-more and reload callbacks rerun the search
 * for the next or the same page, and a tapped row is reported to the registered listener.
 * searchPoi records the page it asks for, and that recorded page is what later paging builds on.
 */
package com.prisalin.agentapp2.function.mine.activity.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.prisalin.agentapp2.BaseLoadMoreAdapter;
import com.prisalin.agentapp2.BaseViewHolder;
import com.prisalin.agentapp2.R;

import java.util.ArrayList;
import java.util.List;

public class PoiSearchView extends RelativeLayout {
    /**
     * Kept for inflating the layout and for creating each PoiSearch.
     */
    private final Context context;

    private LocationAdapter adapter;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    /**
     * The list handed to the adapter. onItemClicked indexes it by position, and replaceResults
     * reads its size.
     */
    private List<LocationItem> poidata = new ArrayList<>();
    private OnSearchEventListener searchListener;

    private String keyword;
    /**
     * The number of hits requested per page.
     */
    private int pageSize = 20;
    /**
     * The last page requested, set at the start of each search. For example, after page 2,
     * load-more asks for 3 and reload asks for 2 again.
     */
    private int pageNum;
    private String city;
    private LatLonPoint centerPoint;


    public PoiSearchView(Context context) {
        this(context, null);
    }

    public PoiSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initRecyclerView must run before bindListeners, because bindListeners calls methods on the
     * adapter it creates.
     */
    public PoiSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initAttributes();
        initRecyclerView();
        bindListeners();
    }

    private void initAttributes() {
    }

    private void bindListeners() {
        adapter.setLoadMoreListener(this::loadNextPage);
        adapter.setReloadListener(this::reloadCurrentPage);
        adapter.setOnRecyclerViewItemClickListener(this::onItemClicked);
    }

    private void loadNextPage() {
        searchPoi(keyword, pageNum + 1, false);
    }

    private void reloadCurrentPage() {
        searchPoi(keyword, pageNum, false);
    }

    private void onItemClicked(View view, int position) {
        if (searchListener != null) {
            searchListener.onItemSelected(poidata.get(position));
        }
    }

    /**
     * A null or empty page tells the adapter there is no more to load. Otherwise the page is
     * appended.
     */
    private void appendResults(ArrayList<PoiItem> items) {
        if (items == null || items.isEmpty()) {
            adapter.showNoMore(recyclerView);
            return;
        }

        List<LocationItem> locationItems = toLocationItems(items);
        adapter.addLoadMoreData(true, locationItems);
        locationItems.clear();
    }

    /**
     * A null page becomes an empty list, which clears the display. The list scrolls to the top
     * before the load-more state is set from the current count.
     */
    private void replaceResults(ArrayList<PoiItem> items) {
        List<LocationItem> locationItems = toLocationItems(items);
        adapter.replaceData(locationItems);
        layoutManager.scrollToPosition(0);
        locationItems.clear();
        adapter.setLoadMoreStateWithCount(poidata.size(), true);
    }

    private List<LocationItem> toLocationItems(List<PoiItem> items) {
        List<LocationItem> locationItems = new ArrayList<>();
        if (items == null) {
            return locationItems;
        }

        // Each hit goes through LocationItem(PoiItem), which reads its coordinate point.
        for (PoiItem item : items) {
            LocationItem targetItem = new LocationItem(item);
            locationItems.add(targetItem);
        }

        return locationItems;
    }

    private void initRecyclerView() {
        inflate(this.context, R.layout.view_poi_search, this);
        recyclerView = (RecyclerView) findViewById(R.id.recycle_view_search);

        layoutManager = new LinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false);

        adapter = new LocationAdapter(poidata);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    /**
     * needClear chooses between replacing the list, for a fresh search, and appending, for paging.
     * The search type is "", so any type matches.
     */
    private void searchPoi(String keyword, int pageNum, final boolean needClear) {
        this.pageNum = pageNum;
        PoiSearch.Query query = new PoiSearch.Query(keyword, "", this.city);// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        query.setPageSize(this.pageSize);// 设置每页最多返回多少条poiitem
        query.setPageNum(this.pageNum);

        PoiSearch poiSearch = new PoiSearch(this.context, query);
        // The last argument asks AMap to sort hits by distance from the center.
        poiSearch.setBound(new PoiSearch.SearchBound(centerPoint, 1000, true));
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult result, int rCode) {
                // A reply whose query differs from this call's query is dropped, so a late answer
                // to an earlier search cannot overwrite newer results.
                if (result == null || !result.getQuery().equals(query)) {
                    return;
                }
                if (needClear) {
                    replaceResults(result.getPois());
                } else {
                    appendResults(result.getPois());
                }
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int rCode) {
            }
        });
        // The request runs asynchronously; results arrive only through the listener above.
        poiSearch.searchPOIAsyn();
    }

    public interface OnSearchEventListener {
        void onItemSelected(LocationItem item);
    }

    private static class LocationAdapter extends BaseLoadMoreAdapter<LocationItem> {
        public LocationAdapter(List<LocationItem> data) {
            super(R.layout.item_location_list, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, LocationItem item) {
            // Appending "" turns a null field into the text "null".
            helper.setText2(R.id.txt_name, item.title + "");
            helper.setText2(R.id.txt_desc, item.snippet + "");
            // INVISIBLE rather than GONE keeps the check icon's space, so rows do not shift when
            // selection changes.
            helper.setVisibility(R.id.iv_choose, item.select ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void setOnSearchEventListener(OnSearchEventListener event) {
        this.searchListener = event;
    }
}
