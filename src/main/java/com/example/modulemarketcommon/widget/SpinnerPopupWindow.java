/*
 * A focusable popup that lists items of any type as text rows in a RecyclerView. On a tap it
 * dismisses itself and reports the row's text and position to OnItemSelectListener. The inner
 * adapter reads the outer items field directly, so setItems only swaps that reference and requests
 * a full rebind.
 */
package com.example.modulemarketcommon.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.example.modulemarketcommon.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.CollectionUtils;

import java.util.List;

public class SpinnerPopupWindow<T> extends PopupWindow {
    /**
     * Read by the inner adapter. When it is null, the list shows zero rows.
     */
    private List<T> items;
    private RecyclerView recyclerView;
    private SpinnerAdapter adapter;
    private Context context;
    private LayoutInflater inflater;
    private OnItemSelectListener listener;

    public SpinnerPopupWindow(Context context, List<T> items) {
        super(context);
        this.context = context;
        this.items = items;
        // The inflater must exist before initView and initAdapter run. initView uses it directly,
        // and the adapter uses it when creating rows.
        inflater = LayoutInflater.from(context);
        initView();
        initAdapter();
    }

    private void initView() {
        View root = inflater.inflate(R.layout.spinner_popwindow, null, false);
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The background is a partly transparent black.
        setBackgroundDrawable(new ColorDrawable(0xB0000000));
        // Being focusable lets the popup take input focus, for example so the back key closes it.
        setFocusable(true);
        recyclerView = (RecyclerView) root.findViewById(R.id.rv_spinner);
    }

    private void initAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        if (adapter == null) {
            adapter = new SpinnerAdapter();
        }
        recyclerView.setAdapter(adapter);
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    /** Shows these items in place of the current ones. */
    public void setItems(List<T> items) {
        this.items = items;
        adapter.notifyDataSetChanged();
    }


    private class SpinnerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemCount() {
            // A null or empty list gives zero rows.
            return CollectionUtils.isEmpty(items) ? 0 : items.size();
        }

        class ItemViewHolder extends RecyclerView.ViewHolder {
            private TextView textView;
            private View divider;

            public ItemViewHolder(View itemView) {
                super(itemView);
                textView = (TextView) itemView.findViewById(R.id.tv_letter);
                divider = itemView.findViewById(R.id.view_line);
            }

            public void bind(int position) {
                // The row text is the item's string form, built by concatenation.
                textView.setText(items.get(position) + "");
                // The last row hides its divider, so no line is drawn below the final entry.
                if (position == items.size() - 1) {
                    divider.setVisibility(View.GONE);
                } else {
                    divider.setVisibility(View.VISIBLE);
                }
                // The click handler is set again on every bind, so a recycled holder always
                // reports its current position.
                textView.setOnClickListener(new View.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        MethodInfo.onClickEventEnter(v, SpinnerPopupWindow.class);
                        dismiss();
                        // Passes back the shown text, trimmed, rather than the item object. The
                        // listener is called without a null check, so it must be set before any
                        // tap.
                        listener.onItemSelected(textView.getText().toString().trim(), position);
                        MethodInfo.onClickEventEnd();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            itemViewHolder.bind(position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View root = inflater.inflate(R.layout.item_pop_spinner, parent, false);
            return new ItemViewHolder(root);
        }
    }


    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
    }


    public interface OnItemSelectListener {
        void onItemSelected(String data, int position);
    }
}
