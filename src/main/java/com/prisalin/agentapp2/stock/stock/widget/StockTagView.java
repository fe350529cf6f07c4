/*
 * Horizontal list of CompanyBean tags. setTags copies the given beans into its own list, can drop
 * repeated names, and builds the adapter over that same list on first use, then only notifies it
 * on later calls. Display mode 0 shows each bean's desc and drawableId colour; any other mode uses
 * nickName and nickDrawableId. Item clicks go to an OnTagClickListener with the bean and its
 * position.
 */
package com.prisalin.agentapp2.stock.stock.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisalin.agentapp2.BaseLoadMoreAdapter;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ColorUtils;
import com.prisalin.agentapp2.stock.bean.CompanyBean;
import com.prisalin.agentapp2.stock.common.recycler.ColorDividerItemDecoration;
import com.prisalin.agentapp2.stock.common.widget.GradientTextView;
import com.prisalin.agentapp2.BaseViewHolder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;

public class StockTagView extends RecyclerView {
    private final Context context;
    private LinearLayoutManager layoutManager;
    private TagAdapter adapter;
    /**
     * Owned list the adapter reads from directly, so it is refilled in place instead of replaced.
     */
    private final List<CompanyBean> tags = new ArrayList<>();
    private OnTagClickListener clickListener;
    private int layoutRes;
    private int displayMode = 0;

    public StockTagView(Context context) {
        this(context, null);
    }

    public StockTagView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.recyclerViewStyle);
    }

    public StockTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initLayout();
    }

    private void initLayout() {
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(layoutManager);
        int spanSpace = getResources().getDimensionPixelSize(R.dimen.dimen_5);
        addItemDecoration(new ColorDividerItemDecoration(0, 0, spanSpace));
    }

    public StockTagView setTags(List<CompanyBean> tags, int layoutId, int displayMode) {
        this.tags.clear();
        this.tags.addAll(tags);
        this.layoutRes = layoutId;
        this.displayMode = displayMode;
        // Duplicates are removed before the adapter sees the list.
        removeDuplicateTags(displayMode);
        refreshAdapter();
        return this;
    }


    private void refreshAdapter() {
        // The adapter is made once; later calls reuse it, so the layout id and display mode passed
        // to them don't reach it.
        if (getAdapter() == null || adapter == null) {
            adapter = new TagAdapter(layoutRes, tags,displayMode);
            bindItemClick();
            setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

    }

    private void bindItemClick() {
        adapter.setOnRecyclerViewItemClickListener(this::onItemClick);
    }

    private void onItemClick(View view, int position) {
        // Clicks are ignored when no listener is set.
        if (clickListener != null) {
            clickListener.onTagClick(adapter.getItem(position), position);
        }
    }

    private void removeDuplicateTags(int displayMode) {
        // Only mode 1 removes repeats, keeping the first bean for each name: names A, B, A leave
        // A, B. A HashSet accepts null, so a second null name is removed too.
        if (displayMode == 1){
            Set<String> nameSet = new HashSet<>();
            for (ListIterator<CompanyBean> iterator = tags.listIterator(); iterator.hasNext(); ) {
                CompanyBean companyBean = iterator.next();
                if (nameSet.contains(companyBean.name)) {
                    iterator.remove();
                }
                nameSet.add(companyBean.name);
            }
        }

    }

    public interface OnTagClickListener {
        void onTagClick(CompanyBean companyBean,int position);
    }

    private static class TagAdapter extends BaseLoadMoreAdapter<CompanyBean> {
        private final int displayMode;

        public TagAdapter(int layoutRes, List<CompanyBean> data, int displayMode) {
            // 0 means no layout was given, and the default tag layout is used instead.
            super(layoutRes == 0 ? R.layout.adapter_tag_view : layoutRes, data);
            this.displayMode = displayMode;
        }

        @Override
        protected void convert(BaseViewHolder helper, CompanyBean item) {
            GradientTextView tv = (GradientTextView) helper.findView(R.id.tv);
            tv.setText(displayMode == 0 ? item.desc : item.nickName);

            int textColor = item.textColor;
            // A text colour of 0 is read as unset, and the text is drawn white.
            if (textColor == 0) {
                tv.setTextColor(Color.WHITE);
            }else {
                tv.setTextColor(textColor);
            }
            tv.setColor(ColorUtils.getColor((displayMode == 0)? item.drawableId : item.nickDrawableId)).apply();

            int drawableBg = item.drawableIdBackground;
            // A stroke colour is set only when a background resource is given.
            if (drawableBg != 0) {
                tv.setStrokeColor(ColorUtils.getColor(drawableBg)).apply();
            }

        }
    }

}
