/*
 * Lists strings in rows of layout_item_goods_type and highlights one row at a time. getView marks
 * a row's text view selected only when its position equals selectedIndex, so -1 means no row is
 * highlighted. setSelectedIndex redraws every row at once through notifyDataSetChanged.
 */
package com.prisalin.agentapp2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class GoodsTypeAdapter extends BaseListAdapter<String> {

	private int selectedIndex = -1;
	
	public GoodsTypeAdapter(Context context) {
		super(context);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.layout_item_goods_type;
	}

	@Override
	protected View getView(int position, View itemView, ViewGroup parent, ViewHolder holder) {
		TextView tvType = itemView.findViewById(R.id.tv_type);
		tvType.setText(items.get(position));

		tvType.setSelected(position == selectedIndex);

		return itemView;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
		notifyDataSetChanged();
	}
}
