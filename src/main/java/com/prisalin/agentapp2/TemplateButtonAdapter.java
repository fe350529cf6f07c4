/*
 * Binds template-screen rows of four registered types. The constructor maps each type to a layout,
 * and convert switches on the item's type to fill the row in. Template rows report delete and
 * preview taps to the listener with the whole item. The selectable flag shows or hides every row's
 * in-use mark at once.
 */
package com.prisalin.agentapp2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisalin.agentapp2.templatemodel.entitiy.SmTmplateListRes;

import java.util.List;

/**
 * Rows of the notice-template screens: 100 a spacer (data: height in px), 1400 a template (data:
 * its row), 1410 the "new template" entry, 1420 a placeholder button (data: its name).
 */
public class TemplateButtonAdapter extends MultiItemAdapter<ListItem, ItemViewHolder> {

    /**
     * Both callbacks receive the ListItem itself; for a template row, its data is that template's
     * row object.
     */
    public interface TemplateItemListener {
        void onDeleteClick(ListItem item);

        void onPreviewClick(ListItem item);
    }

    private final Context context;
    private final TemplateItemListener listener;
    /**
     * True by default, so the marks show until setSelectable(false) is called.
     */
    private boolean selectable = true;

    public TemplateButtonAdapter(Context context, List<ListItem> data, TemplateItemListener listener) {
        super(data);
        this.context = context;
        this.listener = listener;
        addItemType(100, R.layout.item_template_space);
        addItemType(1400, R.layout.item_template_row);
        addItemType(1410, R.layout.item_template_add);
        addItemType(1420, R.layout.item_template_button);
    }

    /** Whether template rows show their in-use mark. */
    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
        // Rebinds every row so that marks on screen change at once, not only on rows scrolled into
        // view later.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(ItemViewHolder holder, ListItem item) {
        switch (item.getItemType()) {
            case 100:
                ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
                // Integer data sets the height: data 24 gives a 24px row. Null or any other type
                // gives 0.
                params.height = item.data instanceof Integer ? (Integer) item.data : 0;
                holder.itemView.setLayoutParams(params);
                break;
            case 1400:
                // Assumes the item's data is a RowsBean; any other type throws ClassCastException.
                SmTmplateListRes.Response.DataBean.RowsBean row = (SmTmplateListRes.Response.DataBean.RowsBean) item.data;
                holder.setText(R.id.itr_title_tv, row.getTemplateTitle());
                holder.setText(R.id.itr_content_tv, row.getTemplateContent());
                holder.itemView.setBackground(row.getDrawableImg());
                ImageView mark = (ImageView) holder.getView(R.id.itr_select_iv);
                mark.setVisibility(selectable ? View.VISIBLE : View.GONE);
                // Only enable == 1 shows the selected icon; every other value shows the unselected
                // one.
                mark.setImageResource(row.getEnable() == 1 ? R.drawable.icon_yuan_select : R.drawable.icon_yuan_no_select);
                // System templates can't be deleted.
                holder.setVisible(R.id.itr_delete_tv, !row.isSystemMoban());
                // Listeners are set again on each bind, replacing the ones a recycled row kept
                // from its previous item. With a null listener, taps do nothing.
                holder.getView(R.id.itr_delete_tv).setOnClickListener(v -> {
                    if (listener != null) listener.onDeleteClick(item);
                });
                holder.getView(R.id.itr_preview_tv).setOnClickListener(v -> {
                    if (listener != null) listener.onPreviewClick(item);
                });
                break;
            case 1420:
                ((TextView) holder.getView(R.id.itb_name_tv)).setText(String.valueOf(item.data));
                break;
            // The "new template" entry (1410) needs no binding beyond its layout.
            default:
                break;
        }
    }
}
