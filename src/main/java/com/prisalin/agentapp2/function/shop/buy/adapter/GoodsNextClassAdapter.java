/*
 * Shows the sub-categories of the selected category, each as an image with its name, from
 * item_goods_next_list. setData copies the categories into classList and redraws all items.
 * Tapping an item opens the search result screen through ShopActivityStartManager, using that
 * category's name as the search text.
 */
package com.prisalin.agentapp2.function.shop.buy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.bumptech.glide.Glide;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.shop.buy.manager.ShopActivityStartManager;
import com.prisalin.agentapp2.function.shop.buy.net.ListCategoryByPidResp;
import com.prisalin.modulemarketbase.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述     商品下级分类
 */
public class GoodsNextClassAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{

	/**
	 * Adapter-owned copy filled by setData; changes to the caller's list do not show until setData
	 * runs again.
	 */
	private List<ListCategoryByPidResp.Response.DataBean> classList;
	private final Context mContext;
	private final LayoutInflater mInflater;




	public GoodsNextClassAdapter(Context context, LayoutInflater mInflater) {
		super();
		this.mContext = context;
		this.mInflater = mInflater;

	}

	@Override
	public int getItemCount()
	{
		// Gives 0 until setData runs, so nothing is bound before then.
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
		View rowView = mInflater.inflate(R.layout.item_goods_next_list,
				viewGroup, false);
		return new ContentHolder(rowView);
	}

	/**
	 * 设置Adapter的数据
	 * 
	 * @param list
	 *            数据源
	 */
	public void setData(List<ListCategoryByPidResp.Response.DataBean> list)
	{
		// An empty or unset list gets a new ArrayList and a filled one is cleared. The argument
		// must not be null, because addAll would throw.
		if (ListUtils.isEmpty(classList))
		{
			classList = new ArrayList<>();
		} else
		{
			classList.clear();
		}
		classList.addAll(list);
		notifyDataSetChanged();
	}

	/**
	 * 刷新adapter数据-清空数据源
	 */
	public void setEmpty()
	{
		// setEmpty may run before any list exists.
		if (classList != null)
		{
			classList.clear();
		}
		notifyDataSetChanged();
	}

	class ContentHolder extends RecyclerView.ViewHolder
	{
		LinearLayout ll_good_item;
		ImageView iv_category;
		TextView tv_name;

		public ContentHolder(View itemView)
		{
			super(itemView);
		}

		/**
		 * 设置数据
		 * @param position 位置
		 */
		public void setContentData(int position)
		{

			// Returns early on an emptied list before get(position) is reached.
			if(ListUtils.isEmpty(classList )==true)return;

			ll_good_item=(LinearLayout) itemView.findViewById(R.id.ll_good_item);
			iv_category=(ImageView) itemView.findViewById(R.id.iv_category);
			tv_name =(TextView) itemView.findViewById(R.id.tv_name);

			// Captured by the click listener, so the name is read when the item is tapped, from
			// the item bound last.
			final ListCategoryByPidResp.Response.DataBean contentBean=classList.get(position );
			// A null entry leaves a recycled item with its earlier image, name and listener.
			if(contentBean==null)return;

			Glide.with(mContext).load(contentBean.getImageUrl() ).into(iv_category);
			String name=contentBean.getName() ;
			tv_name.setText(name);

			ll_good_item.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					MethodInfo.onClickEventEnter(v, GoodsNextClassAdapter.class);
					// The category name is the only value passed, so two categories with the same
					// name lead to the same search.
					ShopActivityStartManager.startSearchResultActivity(mContext, contentBean.getName());
					MethodInfo.onClickEventEnd();
				}
			});
		}
	}



}
