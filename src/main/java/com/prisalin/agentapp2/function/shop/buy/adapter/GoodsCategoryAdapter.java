/*
 * Shows a list of goods, one row per item, inflated from item_goods_category. setData copies the
 * given items into the adapter's own shopList and redraws every row. Each bind finds the row's
 * views, loads the picture with Glide, fills in intro, price and sales count, and sets two click
 * targets. Both targets open the goods detail screen through ShopActivityStartManager with the
 * item's goodsIdx as a string; they differ only in the last argument, 0 for the row and 1 for the
 * add button.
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
import com.prisalin.agentapp2.function.shop.buy.net.ListQualityGoodsResp;
import com.prisalin.modulemarketbase.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述     商城购买-商品列表适配器
 */
public class GoodsCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{

	/**
	 * Owned by the adapter: setData copies items into it, so later changes to the caller's list do
	 * not show until setData runs again.
	 */
	private List<ListQualityGoodsResp.Response.DataBean.ContentBean> shopList;
	private final Context mContext;
	private final LayoutInflater mInflater;




	public GoodsCategoryAdapter(Context context, LayoutInflater mInflater) {
		super();
		this.mContext = context;
		this.mInflater = mInflater;

	}

	@Override
	public int getItemCount()
	{
		// Gives 0 until setData has filled the list, so no row is bound before then.
		return ListUtils.isEmpty(shopList) == true ? 0 : shopList.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		((ContentHolder) holder).setContentData(position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
	{
		View rowView = mInflater.inflate(R.layout.item_goods_category,
				viewGroup, false);
		return new ContentHolder(rowView);
	}

	/**
	 * 设置Adapter的数据
	 * 
	 * @param list
	 *            数据源
	 */
	public void setData(List<ListQualityGoodsResp.Response.DataBean.ContentBean> list)
	{
		// An empty or unset list is replaced by a new ArrayList, and a filled one is cleared and
		// reused. The list argument must not be null, because addAll at the next step would throw.
		if (ListUtils.isEmpty(shopList))
		{
			shopList = new ArrayList<>();
		} else
		{
			shopList.clear();
		}
		shopList.addAll(list);
		notifyDataSetChanged();
	}

	/**
	 * 刷新adapter数据-清空数据源
	 */
	public void setEmpty()
	{
		// Guards the case where setEmpty runs before setData has ever created the list.
		if (shopList != null)
		{
			shopList.clear();
		}
		notifyDataSetChanged();
	}

	/**
	 * Views are looked up again on every bind rather than once in the constructor.
	 */
	class ContentHolder extends RecyclerView.ViewHolder
	{
		LinearLayout ll_good_item;
		ImageView iv_goods, iv_add_shop;
		TextView tv_title, tv_price, tv_sales_count;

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

			// Returns early if the list was emptied, so get(position) is never called on an empty
			// list.
			if(ListUtils.isEmpty(shopList )==true)return;

			ll_good_item=(LinearLayout) itemView.findViewById(R.id.ll_good_item);
			iv_goods=(ImageView) itemView.findViewById(R.id.iv_goods);
			tv_title=(TextView) itemView.findViewById(R.id.tv_title);
			tv_price=(TextView) itemView.findViewById(R.id.tv_price);
			tv_sales_count=(TextView) itemView.findViewById(R.id.tv_sales_count);
			iv_add_shop=(ImageView) itemView.findViewById(R.id.iv_add_shop);

			ListQualityGoodsResp.Response.DataBean.ContentBean contentBean=shopList.get(position );
			// A null entry returns before any view is set, so a recycled row keeps the text, image
			// and listeners from its earlier bind.
			if(contentBean==null)return;

			String goodsImageUrl=contentBean.getGoodsImageUrl();
			String intro =contentBean.getIntro() ;
			String price_YFB=contentBean.getPrice();
			int sales=contentBean.getSales();
			Glide.with(mContext).load(goodsImageUrl ).placeholder(R.drawable.express_prisalin).into(iv_goods);
			tv_title.setText(intro );
			tv_price.setText(price_YFB);
			// For example, sales 12 displays as "已售出：12件".
			tv_sales_count.setText("已售出："+sales+"件");

			// Read once at bind time and captured by both listeners. Each rebind replaces both
			// listeners with ones that hold the new item's index.
			int goodsIdx =contentBean.getGoodsIdx();

			//商品item
			ll_good_item.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// The MethodInfo enter and end calls bracket the handler for click tracking.
					MethodInfo.onClickEventEnter(v, GoodsCategoryAdapter.class);
					// Row tap passes 0, and the add button below passes 1 for the same goods
					// index.
					ShopActivityStartManager.startGoodsDetailActivity(mContext, String.valueOf(goodsIdx),0);
					MethodInfo.onClickEventEnd();
				}
			});

			//加购按钮
			iv_add_shop.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					MethodInfo.onClickEventEnter(v, GoodsCategoryAdapter.class);
					ShopActivityStartManager.startGoodsDetailActivity(mContext, String.valueOf(goodsIdx),1);
					MethodInfo.onClickEventEnd();
				}
			});



		}
	}



}
