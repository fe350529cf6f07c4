/*
 * Pager adapter over a fixed list of prebuilt views. Each page is the view itself: it is added to
 * the container when instantiated and removed when destroyed. Pages that implement IMorePieceView
 * supply their own titles.
 */
package com.prisalin.agentapp2.stock.out;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

class OutMorePiecesViewGroupAdapter extends PagerAdapter {
    //内容容器List
    private final List<View> viewList;

    /**
     * 构造函数
     *
     * @param list 内容容器List 传入ViewPager内的数据，在集合中存储View对象
     */
    public OutMorePiecesViewGroupAdapter(List<View> list) {
        // The list is held by reference, so later changes to it affect the page count and the
        // pages.
        viewList = list;
    }

    @Override
    public int getCount() {
        //通过list长度来控制项数
        return viewList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        View view = viewList.get(position);
        if(view instanceof IMorePieceView){
            return ((IMorePieceView) view).getTitle();
        }

        // Views that do not implement IMorePieceView fall back to the base title.
        return super.getPageTitle(position);
    }

    /**
     * 1,是否由对象生成界面
     *
     * @param object 来自 {@link #instantiateItem(android.view.ViewGroup, int)}
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page objects are the views themselves, so an identity check is enough.
        return view == object;
    }

    /**
     * 2,实例化一个对象
     *
     * @param container 页面的父容器
     * @param position  页面位置
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View childView = viewList.get(position);
        // A view can have only one parent, so a page must be destroyed before the same position is
        // instantiated again.
        container.addView(childView);
        return childView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

}
