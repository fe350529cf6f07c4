/*
 * ViewPager adapter over a fixed list of prebuilt StockSignPhotoView pages. Each page key is the
 * view itself, so isViewFromObject is an identity check.
 */
package com.prisalin.agentapp2.stock.stock.info;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class PhotoPagerAdapter extends PagerAdapter {
    private List<StockSignPhotoView> photoViews;//要滑动的view的数组

    @Override
    public int getCount() {
        // A null list gives zero pages, so instantiateItem is never asked for a position.
        return photoViews != null ? photoViews.size() : 0;
    }

    public PhotoPagerAdapter(List<StockSignPhotoView> photoViews) {
        this.photoViews = photoViews;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Attaches the prebuilt view instead of inflating a new one; the list keeps the views
        // across attach and detach.
        container.addView(photoViews.get(position), 0);
        return photoViews.get(position);
    }

    //删除一个页卡
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(photoViews.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
