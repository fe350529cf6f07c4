/*
 * Provides a remark panel with preset labels in a three-column grid, a free-text field and an
 * optional back/out button bar. setType fills the shared items list with one set of labels. The
 * adapter draws that same list, so each change is followed by notifyDataSetChanged. Picking a
 * label clears the text, and typing non-empty text clears any picked label, so getRemark sees at
 * most one source; typed text wins when both exist. Typed text with special characters is rejected
 * with a toast and cleared.
 */
package com.prisalin.agentapp2.stock.stock.widget.remark;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisalin.agentapp2.BaseItemAdapter;
import com.prisalin.agentapp2.CharacterCheckUtils;
import com.prisalin.agentapp2.ListItem;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.RemarkLabelAdapter;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ThrowingConsumer;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.ViewObservables;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class RemarkView2 extends ConstraintLayout {
    // view
    private TextView shipNoText;
    private View shipNoLine;
    private TextView remarkTitleText;
    private TextView xuanTianText;
    private RecyclerView labelList;
    private RemarkLabelAdapter adapter;
    private EditText remarkEdit;
    private View line1;
    private LinearLayout bottomBar;
    private TextView backButton;
    private TextView outButton;
    private View line2;

    // data
    private ArrayList<ListItem> items = new ArrayList<>();
    private String shioNo;
    private boolean showShioNo = false;
    /**
     * Last value passed to setType: 1 means inbound labels, 2 means outbound labels.
     */
    private int remarkType;
    private boolean bottomVisible = false;
    /**
     * Read at click time by the button subscriptions, so the listener set last is the one called.
     */
    private BottomListener listener;

    private final Context context;

    /**
     * Single-select toggle: clicking the position the adapter reports as selected clears every
     * label. Any other position clears all labels and then marks only that one. The text is then
     * cleared. That setText("") fires onTextChanged with empty content, which skips the deselect
     * loop, so the new selection stays.
     */
    private void toggleSelection(int pos) {
        if (adapter.getSelectPosition() == pos) {
            for (int i = 0; i < items.size(); i++) {
                items.get(i).setSelected(false);
            }
        } else {
            for (int i = 0; i < items.size(); i++) {
                items.get(i).setSelected(false);
            }
            items.get(pos).setSelected(true);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        remarkEdit.setText("");
    }

    /**
     * Callbacks for the bottom bar's back and out buttons, only wired up when
     * setBottomVisible(true, ...) is called.
     */
    public interface BottomListener {
        void onBackClick();

        void onOutClick();
    }

    public RemarkView2(Context context) {
        this(context, null);
    }

    public RemarkView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RemarkView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        inflate(context, R.layout.remark_view2, this);
        shipNoText = (TextView) findViewById(R.id.rv2_ship_no_tv);
        shipNoLine = findViewById(R.id.rv2_line0_v);
        remarkTitleText = (TextView) findViewById(R.id.rv2_remark_zi_tv);
        xuanTianText = (TextView) findViewById(R.id.rv2_xuantian_zi_tv);
        labelList = (RecyclerView) findViewById(R.id.rv2_label_list_rv);
        // The adapter is built on the same items list that setType refills, so no new list is ever
        // passed to it.
        adapter = new RemarkLabelAdapter(context, items);
        adapter.setMultiSelect(false);
        labelList.setAdapter(adapter);

        // Three labels per row, laid out top to bottom.
        GridLayoutManager linearLayoutManager = new GridLayoutManager(context, 3);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        labelList.setLayoutManager(linearLayoutManager);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            onItemClick(adapter, view, position);
        });

        remarkEdit = (EditText) findViewById(R.id.rv2_et);
        remarkEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Consumes Enter key events so the field never acts on Enter; other editor actions
                // return false and keep default handling.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    return true;
                }
                return false;
            }
        });
        remarkEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String content = s.toString();
                // Any non-empty typed text deselects all labels. The adapter is refreshed only if
                // at least one label was actually selected.
                if (!StringUtils.isEmpty(content)) {
                    boolean hasChanged = false;
                    for (int i = 0; i < items.size(); i++) {
                        if (items.get(i).isSelected()) {
                            items.get(i).setSelected(false);
                            hasChanged = true;
                        }
                    }
                    if (hasChanged && adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }

                if (content != null) {
                    // 备注内容不能含有特殊字符
                    if (content.length() != CharacterCheckUtils.CharCounter.countChars(content)) {
                        ToastUtils.showToast("自定义备注内容含有特殊字符，请重新编辑");
                        remarkEdit.setText("");
                        return;
                    }

                    // Second filter on the same text; failure again shows the toast and clears the
                    // field.
                    if (!StringUtils.isValidText(content)) {
                        ToastUtils.showToast("自定义备注内容含有特殊字符，请重新编辑");
                        remarkEdit.setText("");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        line1 = findViewById(R.id.rv2_line1_v);
        bottomBar = (LinearLayout) findViewById(R.id.rv2_bottom_btn_root_ll);
        backButton = (TextView) findViewById(R.id.rv2_back_btn_tv);
        outButton = (TextView) findViewById(R.id.rv2_chuku_btn_tv);
        line2 = findViewById(R.id.rv2_line2_v);

    }

    private void onItemClick(BaseItemAdapter adapter, View view, int position) {
        // Only items of type 1350, the type setType gives every label, take part in selection.
        if (this.adapter.getItem(position).getItemType() == 1350) {
            // 选中/非选中
            toggleSelection(position);
        }
    }

    /**
     * Trimmed typed text has priority; e.g. "  abc " gives "abc". Blank or whitespace-only text
     * falls back to the first selected label's data, which setType stored as a String. With
     * neither, it returns "".
     */
    public String getRemark() {
        if (StringUtils.isEmpty(remarkEdit.getText().toString().trim())) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).isSelected()) {
                    return (String) items.get(i).data;
                }
            }
            return "";
        }
        return remarkEdit.getText().toString().trim();
    }

    /**
     * When visible, shows the bar and subscribes to both buttons. Clicks are throttled to the
     * first per 500 ms, so a double tap gives one callback. When hidden, the bar is only set to
     * GONE.
     */
    public void setBottomVisible(boolean visible, BottomListener listener) {
        bottomVisible = visible;
        if (visible) {
            bottomBar.setVisibility(View.VISIBLE);

            ViewObservables.viewClicks(backButton)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(new ThrowingConsumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            if (RemarkView2.this.listener != null) {
                                RemarkView2.this.listener.onBackClick();
                            }
                        }
                    });

            ViewObservables.viewClicks(outButton)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(new ThrowingConsumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            if (RemarkView2.this.listener != null) {
                                RemarkView2.this.listener.onOutClick();
                            }
                        }
                    });
        } else {
            bottomBar.setVisibility(View.GONE);
        }

        // Assigned after the subscriptions; this still works because the consumers read the field
        // only when a click arrives.
        this.listener = listener;
    }

    /**
     * Stores the shipment number and shows it; whether it is visible depends on setShowShioNo.
     */
    public void setShioNo(String shipNo) {
        this.shioNo = shipNo;
        shipNoText.setText(shipNo);
    }


    /**
     * Shows or hides the number and its divider line together.
     */
    public void setShowShioNo(boolean showShioNo) {
        this.showShioNo = showShioNo;
        if (showShioNo) {
            shipNoText.setVisibility(VISIBLE);
            shipNoLine.setVisibility(VISIBLE);
        } else {
            shipNoText.setVisibility(GONE);
            shipNoLine.setVisibility(GONE);
        }
    }


    /**
     * Type 1 gives four inbound labels and type 2 three outbound labels from string resources. Any
     * other type leaves the title and the current labels unchanged. Empty strings are skipped, so
     * the grid may show fewer labels.
     */
    public void setType(int remarkType) {
        this.remarkType = remarkType;
        //1:入库 2：出库
        String[] tempItems = null;
        if (remarkType == 1) {
            remarkTitleText.setText("入库备注");
            tempItems = new String[]{
                    StringUtils.getString(R.string.inware_bag),
                    StringUtils.getString(R.string.inware_box),
                    StringUtils.getString(R.string.inware_file),
                    StringUtils.getString(R.string.inware_huge_bag)};
        } else if (remarkType == 2) {
            remarkTitleText.setText("出库备注");
            tempItems = new String[]{
                    StringUtils.getString(R.string.out_remark_me),
                    StringUtils.getString(R.string.out_family_me),
                    StringUtils.getString(R.string.out_colleague_me)};
        }
        if (tempItems != null) {
            items.clear();
            for (int i = 0; i < tempItems.length; i++) {
                if (!StringUtils.isEmpty(tempItems[i])) {
                    ListItem listItem = new ListItem();
                    listItem.setItemType(1350);
                    listItem.data = tempItems[i];
                    items.add(listItem);
                }
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }
}
