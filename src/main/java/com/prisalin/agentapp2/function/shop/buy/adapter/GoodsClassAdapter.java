/*
 * Shows the top-level category column as a single-selection list; currentPosition marks the
 * highlighted row. A bind shows the left marker and a white background on the selected row, and
 * hides the marker with a gray background on all others. Tapping a different row stores its
 * position, redraws all rows so the old highlight clears, and then reports the position to the
 * optional OnPreSelectedListener. setData and setEmpty both move the selection back to row 0.
 */
package com.prisalin.agentapp2.function.shop.buy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.shop.buy.net.ListCategoryByPidResp;
import com.prisalin.modulemarketbase.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述     商城购买-商品预分类
 */
public class GoodsClassAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{

	private List<ListCategoryByPidResp.Response.DataBean> classList;
	private final Context mContext;
	private final LayoutInflater mInflater;
	/**
	 * Adapter position of the highlighted row; it starts at 0, so the first row is highlighted
	 * after every setData.
	 */
	private int currentPosition=0;


	public GoodsClassAdapter(Context context, LayoutInflater mInflater)
	{
		super();
		this.mContext = context;
		this.mInflater = mInflater;
	}

	@Override
	public int getItemCount()
	{
		return ListUtils.isEmpty(classList) == true ? 0 : classList.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		((ContentHolder) holder).setContentData(position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
	{
		View rowView = mInflater.inflate(R.layout.item_goods_pre_list,
				viewGroup, false);
		return new ContentHolder(rowView);
	}

	/**
	 * 设置Adapter的数据
	 *
	 * @param list 数据源
	 */
	public void setData(List<ListCategoryByPidResp.Response.DataBean> list)
	{
		if (ListUtils.isEmpty(classList))
		{
			classList = new ArrayList<>();
		} else
		{
			classList.clear();
		}
		// Reset before notifyDataSetChanged so the redraw already highlights row 0 of the new
		// data.
		currentPosition=0;
		classList.addAll(list);

		notifyDataSetChanged();
	}

	/**
	 * 刷新adapter数据-清空数据源
	 */
	public void setEmpty()
	{
		// setEmpty may run before setData has created the list.
		if (classList != null)
		{
			classList.clear();
		}
		currentPosition=0;
		notifyDataSetChanged();
	}

	class ContentHolder extends RecyclerView.ViewHolder
	{
		RelativeLayout ll_good_item;
		ImageView iv_left;
		TextView tv_category;

		public ContentHolder(View itemView)
		{
			super(itemView);
		}

		/**
		 * 设置数据
		 *
		 * @param position 位置
		 */
		public void setContentData(int position)
		{

			// Returns early if the list was emptied, so get(position) is never called on an empty
			// list.
			if (ListUtils.isEmpty(classList))return;

			ll_good_item = (RelativeLayout) itemView.findViewById(R.id.ll_good_item);
			iv_left = (ImageView) itemView.findViewById(R.id.iv_left);
			tv_category = (TextView) itemView.findViewById(R.id.tv_category);

			ListCategoryByPidResp.Response.DataBean contentBean = classList.get(position);
			// A null entry skips the update, so a recycled row keeps its earlier name, highlight
			// and listener.
			if (contentBean == null) return;

			String name = contentBean.getName();
			tv_category.setText(name);

			// For example, with currentPosition 2, row 2 is white with its marker shown, and rows
			// 0, 1 and 3 are gray with no marker.
			if(currentPosition==position){
				iv_left.setVisibility(View.VISIBLE);
				ll_good_item.setBackgroundColor(mContext.getResources().getColor(R.color.white));

			}else{
				iv_left.setVisibility(View.GONE);
				ll_good_item.setBackgroundColor(mContext.getResources().getColor(R.color.bg_gray_f8));
			}

			ll_good_item.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View view)
				{
					MethodInfo.onClickEventEnter(view, GoodsClassAdapter.class);
					// Tapping the row that is already selected returns without redrawing or
					// calling the listener; onClickEventEnd still runs first, so the tracking
					// bracket stays closed.
					if(currentPosition==position){
						MethodInfo.onClickEventEnd();
						return;
					}
					// position is the value captured at bind time. The full rebind on the next
					// line re-creates every listener, so the captured positions match the rows.
					currentPosition=position;
					notifyDataSetChanged();
					// With no listener set, a tap changes only the highlight.
					if(selectedListener != null){
						selectedListener.onSelected(position);
					}
					MethodInfo.onClickEventEnd();
				}
			});

		}
	}



	/**
	 * 对外选中监听,返回当前选中第几个
	 */
	public interface OnPreSelectedListener
	{
		/**
		 * selectedTab is the adapter position of the newly selected row.
		 */
		void onSelected(int selectedTab);
	}

	private OnPreSelectedListener selectedListener = null;

	/**
	 * 设置选中监听
	 *
	 * @param listener 监听
	 */
	public void setSelectedListener(OnPreSelectedListener listener)
	{
		this.selectedListener = listener;
	}
}
