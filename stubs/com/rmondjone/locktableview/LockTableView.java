// Stand-in for LockTableView (RmondJone, not served): draws a table of string rows into a container,
// row 0 as the header above an XRecyclerView of the other rows, all in one horizontal scroller.
// The first row stays in place when the rows scroll; the first column scrolls with the rest.
package com.rmondjone.locktableview;

import android.content.Context;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.rmondjone.xrecyclerview.XRecyclerView;

import java.util.ArrayList;

public class LockTableView {

    public interface OnTableViewListener {
        void onTableViewScrollChange(int x, int y);
    }

    public interface OnTableViewRangeListener {
        void onLeft(HorizontalScrollView view);

        void onRight(HorizontalScrollView view);
    }

    public interface OnLoadingListener {
        void onRefresh(XRecyclerView view, ArrayList<ArrayList<String>> tableDatas);

        void onLoadMore(XRecyclerView view, ArrayList<ArrayList<String>> tableDatas);
    }

    public interface OnItemClickListenter {
        void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListenter {
        void onItemLongClick(View view, int position);
    }

    private final Context context;
    private final ViewGroup container;
    private ArrayList<ArrayList<String>> tableDatas;
    private final SparseIntArray columnWidths = new SparseIntArray();
    /**
     * Stored but never read, so the first column always scrolls sideways with the rest; in the
     * library, true keeps that column fixed.
     */
    private boolean lockFristColumn;
    /**
     * Stored but never read: row 0 always sits above the scrolling rows, while in the library an
     * unlocked first row scrolls with the others.
     */
    private boolean lockFristRow;
    private int maxColumnWidth = 100;
    private int minColumnWidth = 70;
    private int minRowHeight = 20;
    private int maxRowHeight = 60;
    private int textViewSize = 16;
    private int cellPadding = 15;
    private int headBackGroudColor = android.R.color.darker_gray;
    private int headTextColor = android.R.color.black;
    private int contentTextColor = android.R.color.black;
    private int itemSeletor = android.R.color.darker_gray;
    private String nullableString = "N/A";
    private OnTableViewListener tableViewListener;
    private OnTableViewRangeListener rangeListener;
    private OnLoadingListener loadingListener;
    private OnItemClickListenter itemClickListenter;
    private OnItemLongClickListenter itemLongClickListenter;
    private LinearLayout headRow;
    private XRecyclerView tableScrollView;

    public LockTableView(Context context, ViewGroup container, ArrayList<ArrayList<String>> tableDatas) {
        this.context = context;
        this.container = container;
        this.tableDatas = tableDatas;
        this.tableScrollView = new XRecyclerView(context);
    }

    public void setLockFristColumn(boolean lock) {
        this.lockFristColumn = lock;
    }

    public void setLockFristRow(boolean lock) {
        this.lockFristRow = lock;
    }

    public void setMaxColumnWidth(int dp) {
        this.maxColumnWidth = dp;
    }

    public void setMinColumnWidth(int dp) {
        this.minColumnWidth = dp;
    }

    public void setColumnWidth(int column, int dp) {
        columnWidths.put(column, dp);
    }

    public void setMinRowHeight(int dp) {
        this.minRowHeight = dp;
    }

    public void setMaxRowHeight(int dp) {
        this.maxRowHeight = dp;
    }

    public void setTextViewSize(int sp) {
        this.textViewSize = sp;
    }

    public void setCellPadding(int dp) {
        this.cellPadding = dp;
    }

    public void setFristRowBackGroudColor(int colorRes) {
        this.headBackGroudColor = colorRes;
    }

    public void setTableHeadTextColor(int colorRes) {
        this.headTextColor = colorRes;
    }

    public void setTableContentTextColor(int colorRes) {
        this.contentTextColor = colorRes;
    }

    public void setNullableString(String text) {
        this.nullableString = text;
    }

    public void setOnItemSeletor(int colorRes) {
        this.itemSeletor = colorRes;
    }

    public void setTableViewListener(OnTableViewListener listener) {
        this.tableViewListener = listener;
    }

    public void setTableViewRangeListener(OnTableViewRangeListener listener) {
        this.rangeListener = listener;
    }

    public void setOnLoadingListener(OnLoadingListener listener) {
        this.loadingListener = listener;
    }

    public void setOnItemClickListenter(OnItemClickListenter listener) {
        this.itemClickListenter = listener;
    }

    public void setOnItemLongClickListenter(OnItemLongClickListenter listener) {
        this.itemLongClickListenter = listener;
    }

    public XRecyclerView getTableScrollView() {
        return tableScrollView;
    }

    /** Builds the table into the container; call after the settings. */
    public void show() {
        final HorizontalScrollView scroller = new HorizontalScrollView(context);
        LinearLayout table = new LinearLayout(context);
        table.setOrientation(LinearLayout.VERTICAL);
        headRow = new LinearLayout(context);
        table.addView(headRow);
        table.addView(tableScrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        scroller.addView(table);
        scroller.setOnScrollChangeListener((v, x, y, oldX, oldY) -> {
            if (tableViewListener != null) {
                tableViewListener.onTableViewScrollChange(x, y);
            }
            if (rangeListener != null && x != oldX) {
                if (x == 0) {
                    rangeListener.onLeft(scroller);
                } else if (x + scroller.getWidth() >= table.getWidth()) {
                    rangeListener.onRight(scroller);
                }
            }
        });
        container.removeAllViews();
        container.addView(scroller, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        tableScrollView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                if (loadingListener != null) {
                    loadingListener.onRefresh(tableScrollView, tableDatas);
                }
            }

            @Override
            public void onLoadMore() {
                if (loadingListener != null) {
                    loadingListener.onLoadMore(tableScrollView, tableDatas);
                }
            }
        });
        tableScrollView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                LinearLayout row = new LinearLayout(context);
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                final int row = position + 1;
                fillRow((LinearLayout) holder.itemView, tableDatas.get(row), contentTextColor);
                holder.itemView.setOnClickListener(v -> {
                    v.setBackgroundColor(ContextCompat.getColor(context, itemSeletor));
                    if (itemClickListenter != null) {
                        itemClickListenter.onItemClick(v, row);
                    }
                });
                holder.itemView.setOnLongClickListener(v -> {
                    if (itemLongClickListenter != null) {
                        itemLongClickListenter.onItemLongClick(v, row);
                    }
                    return itemLongClickListenter != null;
                });
            }

            @Override
            public int getItemCount() {
                return Math.max(tableDatas.size() - 1, 0);
            }
        });
        showHead();
    }

    /** Shows new rows (row 0 is the header again). */
    public void setTableDatas(ArrayList<ArrayList<String>> datas) {
        this.tableDatas = datas;
        if (headRow != null) {
            showHead();
            tableScrollView.getAdapter().notifyDataSetChanged();
        }
    }

    private void showHead() {
        headRow.setBackgroundColor(ContextCompat.getColor(context, headBackGroudColor));
        fillRow(headRow, tableDatas.isEmpty() ? new ArrayList<String>() : tableDatas.get(0), headTextColor);
    }

    private void fillRow(LinearLayout row, ArrayList<String> cells, int textColor) {
        row.removeAllViews();
        row.setBackgroundColor(0);
        int columns = tableDatas.isEmpty() ? cells.size() : Math.max(cells.size(), tableDatas.get(0).size());
        for (int i = 0; i < columns; i++) {
            String text = i < cells.size() ? cells.get(i) : null;
            TextView cell = new TextView(context);
            cell.setText(text == null || text.isEmpty() ? nullableString : text);
            cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, textViewSize);
            cell.setTextColor(ContextCompat.getColor(context, textColor));
            int pad = dp(cellPadding);
            cell.setPadding(pad, pad, pad, pad);
            cell.setMinHeight(dp(minRowHeight));
            cell.setMaxHeight(Math.max(dp(maxRowHeight), dp(minRowHeight)) + 2 * pad);
            // Each column takes its setColumnWidth value or else maxColumnWidth, raised to
            // minColumnWidth, without measuring the text as the library does; e.g. no set width,
            // max 100 and min 70 give 100 dp for every column.
            int width = columnWidths.get(i, maxColumnWidth);
            row.addView(cell, new LinearLayout.LayoutParams(dp(Math.max(width, minColumnWidth)),
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    private int dp(int value) {
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }
}
