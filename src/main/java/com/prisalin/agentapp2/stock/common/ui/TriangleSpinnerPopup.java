/*
 * Wrap-content popup listing IconSpinnerItem rows with optional icons and dividers, on a Material
 * shape background carrying a small triangular arrow on one edge. Callers set the anchor, gravity,
 * items and listener, call build, which inflates the layout and wires the adapter, then show. show
 * measures the content, calls applyBackground to draw the arrowed shape and set arrowInset, then
 * uses that inset and the gravity to place the window below or above the anchor. A row click hands
 * the item to the listener and dismisses the popup.
 */
package com.prisalin.agentapp2.stock.common.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisalin.agentapp2.BaseLoadMoreAdapter;
import com.prisalin.agentapp2.R;
import com.google.android.material.shape.EdgeTreatment;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.OffsetEdgeTreatment;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.android.material.shape.TriangleEdgeTreatment;
import com.prisalin.agentapp2.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class TriangleSpinnerPopup<T extends IconSpinnerItem> extends PopupWindow {
    private Context context;
    private View anchorView;

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;

    private final List<T> items = new ArrayList<>();
    private TriangleItemListener listener;
    private TriangleSpinnerAdapter adapter;
    /**
     * Vertical BOTTOM places the popup below the anchor with the arrow on top; horizontal LEFT
     * aligns it to the anchor's right and negates the arrow shift.
     */
    private int gravity = Gravity.BOTTOM;
    private final int popupWidth;


    private boolean showDivider = true;
    /**
     * Extra x and y shift added to the computed position in show.
     */
    private final Point offset = new Point();
    // 0：浅色背景
    private int theme = 0;
    /**
     * Written by applyBackground and read by show for horizontal placement, so applyBackground
     * must run first.
     */
    private int arrowInset;
    private LinearLayout parentLayout;
    private LinearLayout backgroundLayout;
    private View topArrow;
    private View bottomArrow;


    public TriangleSpinnerPopup() {
        super();
        popupWidth = 0;//当前设置无用
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setFocusable(true);
    }

    /**
     * Needs context, which only setAnchor sets.
     */
    private int dimenPx(int res) {
        return context.getResources().getDimensionPixelSize(res);
    }


    /**
     * Builds the adapter over the shared items list, passes showDivider to it, looks up the arrow
     * and background views, and installs the view as content last.
     */
    private void setupContent() {
        final View view = LayoutInflater.from(context).inflate(R.layout.smm_common_trangle_spinner_pop_view, null);
        recyclerView = view.findViewById(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        adapter = new TriangleSpinnerAdapter<>(items);
        adapter.setShowDivider(showDivider);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        topArrow = view.findViewById(R.id.tr_top);
        bottomArrow = view.findViewById(R.id.tr_bottom);
        parentLayout = view.findViewById(R.id.lin_parent);
        backgroundLayout = view.findViewById(R.id.lin_bg);

        setContentView(view);
    }

    private void onItemClick(View view, int position) {
        dispatchSelection(view, position);
    }

    public static TriangleSpinnerPopup create() {
        return new TriangleSpinnerPopup();
    }

    /**
     * Dismisses only when a listener is set; otherwise the click is ignored.
     */
    private void dispatchSelection(View view, int position) {
        T item = items.get(position);
        if (listener != null) {
            listener.onItemSelected(view, item);
            dismiss();
        }
    }

    private void bindItemClick() {
        adapter.setOnRecyclerViewItemClickListener((view, position) -> onItemClick(view, position));
    }

    // 修改背景，包括小三角形
    private void applyBackground(int popupWidth, int popupHeight) {
        // Only a vertical gravity of BOTTOM passes this test.
        // When it passes, the arrow is on the top edge and show places the popup below the anchor.
        boolean isTopOrBottom = (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM;
        // Only a horizontal gravity of LEFT passes this test.
        boolean isLeftOrRight = (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT;

        int padding = dimenPx(R.dimen.dimen_10);
        int arrowSize = dimenPx(R.dimen.dimen_6);
        arrowInset = dimenPx(R.dimen.dimen_4);

        // Theme 0 gives a white fill with a gray shadow; any other value gives black with white.
        int backgroundColor = theme == 0 ? Color.WHITE : Color.BLACK;
        int borderColor = theme == 0 ? Color.GRAY : Color.WHITE;
        int cornerSize = dimenPx(R.dimen.dimen_5);

        // Arrow shift from the edge center. Example: width 200, padding 10, arrow 6 gives 84,
        // negated for left gravity.
        int offset = (popupWidth / 2 - padding - arrowSize);
        float mOffSet = isLeftOrRight ? -1 * offset : offset;
        // false keeps the triangle outside the shape, so it points away from the list.
        TriangleEdgeTreatment up_down = new TriangleEdgeTreatment(arrowSize, false);

        // Only one edge gets the offset arrow; the other stays a straight edge.
        EdgeTreatment topEdge = isTopOrBottom ? new OffsetEdgeTreatment(up_down, mOffSet) : new EdgeTreatment();
        EdgeTreatment bottomEdge = isTopOrBottom ? new EdgeTreatment() : new OffsetEdgeTreatment(up_down, mOffSet);

        ShapeAppearanceModel shapeBuilder = ShapeAppearanceModel.builder()
                .setAllCornerSizes(cornerSize)
                .setTopEdge(topEdge)
                .setBottomEdge(bottomEdge)
                .build();
        MaterialShapeDrawable shapeDrawable = new MaterialShapeDrawable(shapeBuilder);
        shapeDrawable.setTint(backgroundColor);
        shapeDrawable.setPaintStyle(Paint.Style.FILL);
        // The shadow depth equals arrowInset and its tint is borderColor.
        shapeDrawable.setElevation(arrowInset);
        shapeDrawable.setShadowColor(borderColor);
        shapeDrawable.setShadowCompatibilityMode(2);

        backgroundLayout.setBackground(shapeDrawable);
    }


    /**
     * Requires setAnchor first, because setupContent inflates with the anchor's context.
     */
    public TriangleSpinnerPopup build() {
        setupContent();
        bindItemClick();
        return this;
    }

    /**
     * After build the adapter redraws and scrolls to the top; before build only the shared list
     * changes.
     */
    public TriangleSpinnerPopup setItems(List<T> items) {
        this.items.clear();
        this.items.addAll(items);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            layoutManager.scrollToPosition(0);
        }
        return this;
    }

    public TriangleSpinnerPopup setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public TriangleSpinnerPopup setListener(TriangleItemListener<T> listener) {
        this.listener = listener;
        return this;
    }

    public TriangleSpinnerPopup setAnchor(View anchorView) {
        this.anchorView = anchorView;
        this.context = anchorView.getContext();
        return this;
    }

    public TriangleSpinnerPopup show() {
        if (anchorView == null || context == null) {
            return this;
        }
        // Reuses earlier measurement when both sizes are known, else measures with unspecified
        // specs; the size drives both the arrow offset and the position.
        int popupWidth = getContentView().getMeasuredWidth();
        int popupHeight = getContentView().getMeasuredHeight();

        if (popupHeight == 0 || popupWidth == 0) {
            getContentView().measure(0, 0);
            popupWidth = getContentView().getMeasuredWidth();
            popupHeight = getContentView().getMeasuredHeight();
        }

        applyBackground(popupWidth, popupHeight);

        int yPos = 0;
        int xPos = 0;

        int anchorWidth = anchorView.getMeasuredWidth();
        boolean isTopOrBottom = (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM;
        boolean isLeftOrRight = (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT;

        // For LEFT the popup's right edge lands arrowInset past the anchor's right edge. Example:
        // popup 200, anchor 80, inset 8 gives -112, so the right edge is 88 from the anchor's
        // left. Otherwise the left edge sits arrowInset left of the anchor's.
        if (isLeftOrRight) {
            // left
            xPos = -(popupWidth - anchorWidth - arrowInset);
        } else { //center 、right
            xPos = -arrowInset;
        }


        // Above-anchor placement lifts the window by anchor height plus popup height from its
        // default spot under the anchor; anchor 60 and popup 300 give -360.
        if (!isTopOrBottom) {
            yPos = -(anchorView.getMeasuredHeight() + popupHeight);
        } else {
            yPos = 0;
        }
        showAsDropDown(anchorView, xPos + offset.x, yPos + offset.y);


        return this;
    }

    /**
     * Inner class with its own divider flag, set from the popup's showDivider in setupContent.
     */
    private class TriangleSpinnerAdapter<T extends IconSpinnerItem> extends BaseLoadMoreAdapter<T> {

        private boolean showDivider = true;

        public TriangleSpinnerAdapter(List<T> data) {
            super(R.layout.smm_common_adapter_trangle_spinner_pop, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, T item) {
            holder.setText2(R.id.tv, item.getDesc() + "");
            holder.setImageRes(R.id.iv, item.getImageResource());
            // A zero image resource hides the icon.
            holder.setVisibleOrGone(R.id.iv, item.getImageResource() != 0);
            // The divider shows under each row but the last: with 3 rows, positions 0 and 1 get
            // one.
            holder.setVisibleOrGone(R.id.view_line, showDivider && holder.getLayoutPosition() < getData().size() - 1);
        }

        public void setShowDivider(boolean showDivider) {
            this.showDivider = showDivider;
            notifyDataSetChanged();
        }
    }

    public interface TriangleItemListener<T extends IconSpinnerItem> {
        void onItemSelected(View view, T item);

    }
}
