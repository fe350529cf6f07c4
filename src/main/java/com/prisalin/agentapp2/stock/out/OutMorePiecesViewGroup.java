/*
 * Shows two pages in a ViewPager under a sliding tab strip: the piece list (OutMorePiecesView)
 * first and an OutSuspectedView second. Both pages report through OnPieceChangeListener: a removal
 * refreshes the tab strip, and emptiness recomputes visibility. The group hides itself and calls
 * OnHiddenListener once neither page has pieces. The close text clears both pages together.
 */
package com.prisalin.agentapp2.stock.out;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.stock.common.tab.MySlidingTabLayout;
import com.prisalin.agentapp2.PreferenceHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OutMorePiecesViewGroup extends LinearLayout {
    private final Context context;
    private final List<String> titles = new ArrayList<>();
    private final List<View> views = new ArrayList<>();
    private MySlidingTabLayout tabLayout;
    private TextView closeText;
    private ViewPager viewPager;
    private OutMorePiecesView piecesView;
    private OutSuspectedView suspectedView;
    private ViewListPagerAdapter pagerAdapter;
    private OnHiddenListener listener;

    public OutMorePiecesViewGroup(Context context) {
        this(context, null);
    }

    public OutMorePiecesViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OutMorePiecesViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
        bindListeners();
    }

    /**
     * clearAll fires onRemoved and onEmpty, so the tabs and visibility update through the
     * listeners bound in bindListeners.
     */
    private void closeAll() {
        piecesView.clearAll();
        suspectedView.clearPieces();
    }

    private void initView() {
        setOrientation(VERTICAL);
        LinearLayout.inflate(context, R.layout.out_more_pieces_view_group, this);
        tabLayout = findViewById(R.id.tab_layout);
        closeText = findViewById(R.id.tv_close);
        viewPager = findViewById(R.id.view_pager);
        // The lists are cleared before filling, so the page order comes only from the addAll call
        // below.
        titles.clear();
        views.clear();

        piecesView = new OutMorePiecesView(context);
        suspectedView = new OutSuspectedView(context);
        Collections.addAll(views, piecesView, suspectedView);

        pagerAdapter = new ViewListPagerAdapter(views);
        viewPager.setAdapter(pagerAdapter);
        // The tab strip is bound after the adapter is set, so it can read the pages from the
        // pager.
        tabLayout.setViewPager(viewPager);
    }

    private void bindListeners() {
        piecesView.setListener(new OutMorePiecesView.OnPieceChangeListener() {
            @Override
            public void onEmpty() {
                updateVisibility();
            }

            @Override
            public void onRemoved(int count) {
                updateTabs();
            }
        });

        suspectedView.setPieceListener(new OutMorePiecesView.OnPieceChangeListener() {
            @Override
            public void onEmpty() {
                updateVisibility();
            }

            @Override
            public void onRemoved(int count) {
                updateTabs();
            }
        });

        closeText.setOnClickListener((View v) -> onCloseClick(v));
    }

    @SensorsDataInstrumented
    private void onCloseClick(View view) {
        closeAll();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void updateVisibility() {
        // The group counts as empty only when the piece list is empty and the suspected page has
        // no pieces.
        boolean empty = piecesView.isEmpty() && !suspectedView.hasPieces();
        setVisibility(empty ? GONE : VISIBLE);

        if (empty) {
            if (listener != null) {
                listener.onHidden();
            }
        }
    }

    private void updateTabs() {
        // Tabs share space equally only when there is more than one page.
        tabLayout.setTabSpaceEqual(pagerAdapter.getCount() > 1);
        tabLayout.notifyDataSetChanged();
    }

    public OutMorePiecesViewGroup setVisibilityListener(OnHiddenListener listener) {
        this.listener = listener;
        return this;
    }

    public boolean isHidden() {
        // The preference defaults to true; once it is stored as false, the group reports hidden
        // whatever its contents.
        if (!PreferenceHelper.getInstance().getBoolean("SP_KEY_MORE_PIECE_STATUS", true)) {
            return true;
        }
        return piecesView.isEmpty() && !suspectedView.hasPieces();
    }

    /**
     * Selected and unselected tabs get the same color, and the suspected page's tip text follows
     * it.
     */
    public OutMorePiecesViewGroup setTabColor(int color) {
        tabLayout.setTextSelectColor(color);
        tabLayout.setTextUnselectColor(color);
        suspectedView.setTipColor(color);
        return this;
    }

    public interface OnHiddenListener {
        void onHidden();
    }
}
