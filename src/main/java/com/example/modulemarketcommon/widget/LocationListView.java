/*
 * Shows a vertical list of places and lets the user pick one. The list is built from a
 * reverse-geocode result plus nearby POI items. showRegeocodeResult replaces the rows; when it
 * gets a geocode result, it puts that result first and checks it. setPoiItems either appends
 * another page or tells the adapter that no pages remain. A tap goes through selectItem, which
 * moves the check mark using selectedIndex and reports the item to LocationListListener. The
 * adapter's load-more hook reports loading false and its reload hook reports loading true.
 * getTargetLocationItemBean returns the row at selectedIndex.
 */
package com.example.modulemarketcommon.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.example.modulemarketcommon.R;
import com.prisalin.agentapp2.BaseLoadMoreAdapter;
import com.prisalin.agentapp2.BaseViewHolder;
import com.prisalin.agentapp2.function.mine.activity.map.LocationItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 定位列表UI封装类
 */

public class LocationListView extends RelativeLayout {

    private final Context context;
    private LocationAdapter adapter;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    /**
     * This is the same list instance handed to the adapter in initView. selectItem and
     * getTargetLocationItemBean index into it directly.
     */
    private List<LocationItemBean> locationItems = new ArrayList<>();
    private LocationListListener listener;
    /**
     * Index of the checked row. It starts at 0 and changes only in selectItem, or in
     * showRegeocodeResult when a geocode entry is inserted.
     */
    private int selectedIndex = 0;

    public LocationListView(Context context) {
        this(context, null);
    }

    public LocationListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initView must run before bindListeners, because the listeners attach to the adapter that
     * initView creates.
     */
    public LocationListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
        bindListeners();
    }

    private static class LocationAdapter extends BaseLoadMoreAdapter<LocationItemBean> {

        /**
         * Reset on every showRegeocodeResult call that gets past its null guard. It is true only
         * when that call had a geocode result.
         */
        private boolean firstIsLocation = false;

        public LocationAdapter(List<LocationItemBean> dataList) {
            super(R.layout.item_location_list, dataList);
        }

        @Override
        protected void convert(BaseViewHolder holder, LocationItemBean model) {
            // Row 0 shows the fixed location label instead of its title when it holds the
            // reverse-geocode entry, which showRegeocodeResult inserts at index 0.
            if (firstIsLocation && holder.getLayoutPosition() == 0) { // 第一项显示定位文字
                holder.setTextRes(R.id.txt_name, R.string.location);
            } else {
                holder.setText2(R.id.txt_name, model.title + "");
            }
            // The description falls back to the address when snippet is null or empty.
            holder.setText2(R.id.txt_desc, TextUtils.isEmpty(model.snippet) ? model.address : model.snippet);
            // INVISIBLE, unlike GONE, keeps the check mark's space, so row layout is the same
            // whether the row is chosen or not.
            holder.setVisibility(R.id.iv_choose, model.select ? VISIBLE : INVISIBLE);
        }
    }

    private void initView() {
        inflate(context, R.layout.view_location_list, this);
        recyclerView = findViewById(R.id.recycle_view);
        layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        adapter = new LocationAdapter(locationItems);
        recyclerView.setLayoutManager(layoutManager);
        // Tells RecyclerView that adapter changes never resize the RecyclerView itself, so it can
        // skip a relayout on each update.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    private void bindListeners() {
        adapter.setOnRecyclerViewItemClickListener((view, position) -> onItemClick(view, position));
        // Load-more is reported as loading false, while reload at the next line is reported as
        // loading true.
        adapter.setLoadMoreListener(() -> notifyLoadingFinished());
        adapter.setReloadListener(() -> notifyLoadingStarted());
    }

    private void onItemClick(View view, int position) {
        selectItem(position, true);
    }

    private void notifyLoadingFinished() {
        if (listener != null) {
            listener.onLoadingChanged(false);
        }
    }

    private void notifyLoadingStarted() {
        if (listener != null) {
            listener.onLoadingChanged(true);
        }
    }

    /**
     * 选择指定的item
     */
    private void selectItem(int position, boolean callback) {
        // The old mark is cleared only when selectedIndex still falls inside the list, for example
        // after a shorter list replaced a longer one. position itself is not range-checked, so
        // callers must pass an existing row.
        if (locationItems.size() > selectedIndex) {
            locationItems.get(selectedIndex).setSelect(false);
            adapter.notifyItemChanged(selectedIndex);
        }
        locationItems.get(position).setSelect(true);
        adapter.notifyItemChanged(position);
        selectedIndex = position;
        // Passing callback false applies the selection silently. onItemClick, the one caller here,
        // passes true.
        if (callback && listener != null) {
            listener.onLocationSelected(locationItems.get(position));
        }
    }

    /**
     * 封装数据
     */
    private List<LocationItemBean> toLocationItems(List<PoiItem> poiItems) {
        // Always returns a new list. A null input gives an empty list, so callers need no null
        // check.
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
     * 显示逆地址编码的结果
     */
    public LocationListView showRegeocodeResult(List<PoiItem> poiItems, RegeocodeResult item) {
        // When both inputs are null, nothing changes, not even firstIsLocation or the load-more
        // state.
        if (poiItems == null && item == null) {
            return this;
        }
        // Example: three POIs plus a geocode result give four rows, with the geocode entry checked
        // at index 0 and selectedIndex set to 0. Without a geocode result, selectedIndex keeps its
        // previous value and this method marks no row.
        List<LocationItemBean> items = toLocationItems(poiItems);
        if (item != null) {
            LocationItemBean first = new LocationItemBean(item);
            first.setSelect(true);
            items.add(0, first);
            selectedIndex = 0;
        }

        adapter.firstIsLocation = item != null;
        adapter.replaceData(items);
        // Scrolls back to the top so the new first row is in view.
        layoutManager.scrollToPosition(0);
        items.clear();
        // The load-more state is derived from the shared locationItems list, not from the local
        // list cleared just above.
        adapter.setLoadMoreStateWithCount(locationItems.size(), true);
        return this;
    }

    /**
     * PoiItem数据添加进列表
     */
    public LocationListView setPoiItems(List<PoiItem> poiItems) {

        // A null or empty page signals that no more pages exist. Otherwise the converted items are
        // appended as a load-more page.
        if (poiItems == null || poiItems.isEmpty()) {

            adapter.showNoMore(recyclerView);

        } else {
            List<LocationItemBean> items = toLocationItems(poiItems);
            adapter.addLoadMoreData(true, items);
            items.clear();
        }
        return this;
    }

    /**
     * 获取最终需要的坐标和相关信息
     */
    public LocationItemBean getTargetLocationItemBean() {
        // Returns null when the list is empty or selectedIndex lies past its end.
        if (selectedIndex >= 0 && locationItems.size() > selectedIndex) {
            return locationItems.get(selectedIndex);
        }
        return null;
    }

    /**
     * Returns this so calls can be chained. Setting null silences both callbacks.
     */
    public LocationListView setOnLocationListener(LocationListListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * 监听
     */
    public interface LocationListListener {
        void onLocationSelected(LocationItemBean itemBean);

        void onLoadingChanged(boolean loading);
    }
}
