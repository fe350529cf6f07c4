/*
 * Binds each banner of the list to one page of item_carousel_page, loading the banner's image into
 * the page's ImageView.
 */
package com.prisalin.agentapp2;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.prisalin.agentapp2.function.main.net.CarouselRes;
import com.prisalin.modulemarketbase.base.BaseRecyclerViewAdapter;
import com.prisalin.modulemarketbase.base.BaseViewHolder;

import java.util.List;

/**
 * The pages of the pop-up carousel: one banner picture a page.
 */
public class PointAdapter extends BaseRecyclerViewAdapter<CarouselRes.CarouselResponse.DataBean.BannerBean> {

    public PointAdapter(List<CarouselRes.CarouselResponse.DataBean.BannerBean> banners) {
        super(R.layout.item_carousel_page, banners);
    }

    @Override
    protected void convert(BaseViewHolder holder, CarouselRes.CarouselResponse.DataBean.BannerBean banner) {
        ImageView image = holder.getView(R.id.iv_carousel_page);
        // Glide ties the load to the view's context, and loading into a recycled view cancels the
        // request that view had before.
        Glide.with(image.getContext()).load(banner.getImage()).into(image);
    }
}
