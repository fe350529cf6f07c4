/*
 * Binds each carousel banner to one indicator point whose image follows the banner's select flag.
 */
package com.prisalin.agentapp2;

import com.prisalin.agentapp2.function.main.net.CarouselRes;
import com.prisalin.modulemarketbase.base.BaseRecyclerViewAdapter;
import com.prisalin.modulemarketbase.base.BaseViewHolder;

import java.util.List;

/**
 * The strip under the pop-up carousel: one point a banner, the current one lit.
 */
public class BannerAdapter extends BaseRecyclerViewAdapter<CarouselRes.CarouselResponse.DataBean.BannerBean> {

    public BannerAdapter(List<CarouselRes.CarouselResponse.DataBean.BannerBean> banners) {
        super(R.layout.item_carousel_point, banners);
    }

    @Override
    protected void convert(BaseViewHolder holder, CarouselRes.CarouselResponse.DataBean.BannerBean banner) {
        // The point's look comes from the select flag alone: a set flag shows the selected
        // drawable, a clear one the unselected drawable.
        holder.setImageResource(R.id.iv_carousel_point, banner.select ? R.drawable.point_home_sel : R.drawable.point_home_unsel);
    }
}
