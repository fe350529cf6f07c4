/*
 * Backs a ViewPager with a fixed list of ready-made page views: each page's key object is the View
 * itself, added to the container when the pager asks for it and removed when the pager drops it.
 */
package com.prisalin.loginmodule.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class GuideViewPagerAdapter extends PagerAdapter {
    private List<View> views;
    // 删除 应该是删除一个位置
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes by position rather than via object; both name the same View, because
        // instantiateItem returns it.
        container.removeView(views.get(position));
    }

    public GuideViewPagerAdapter(List<View> views) {
        super();
        this.views = views;
    }

    // 返回总个数
    @Override
    public int getCount() {
        // A null list reports zero pages, so the pager never asks for one.
        if (views != null) {
            return views.size();
        }
        return 0;
    }

    // 控制 index item  显示
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ( container).addView(views.get(position), 0);
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
