/*
 * Pages a fixed list of already built views: each page's key object is the view itself, added to
 * the container when shown and removed when destroyed. Views implementing Titled supply their own
 * page title; others fall back to the default.
 */
package com.prisalin.agentapp2.stock.out;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

class ViewListPagerAdapter extends PagerAdapter {
    private final List<View> pageViews;

    public ViewListPagerAdapter(List<View> pageViews) {
        this.pageViews = pageViews;
    }

    @Override
    public int getCount() {
        return pageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the page view itself as its
        // key.
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        View view = pageViews.get(position);
        if (view instanceof Titled) {
            return ((Titled) view).getTitle();
        }
        return super.getPageTitle(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = pageViews.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
