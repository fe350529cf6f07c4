package com.prisalin.agentapp2;

import android.content.Context;
import android.widget.TextView;

import java.util.List;

/**
 * The ready-made remark labels of a remark box, a label's text in data; the selected ones are
 * highlighted. Selection is kept on the items by the box that owns them.
 */
public class RemarkLabelAdapter extends BaseItemAdapter<ListItem> {

    private boolean multiSelect = true;

    public RemarkLabelAdapter(Context context, List<ListItem> items) {
        super(context, items);
        setEmptyViewEnabled(false);
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    /**
     * The position of the selected label, or -1 when none is; with several selected, the first.
     */
    public int getSelectPosition() {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isSelected()) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.item_remark_label;
    }

    @Override
    protected void convert(BaseViewHolder holder, ListItem item, int position) {
        TextView label = holder.findView(R.id.irl_label_tv);
        label.setText((String) item.data);
        label.setSelected(item.isSelected());
    }
}
