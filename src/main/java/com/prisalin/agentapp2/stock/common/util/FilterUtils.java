/*
 * Manages a row of filter groups, each a BaseFilterLayout with an optional TextView and ImageView.
 * calculateFilterGroupList builds the group list from a flat view array. changeFilterViewStatus
 * then shows one group's layout and hides the rest, or hides a single group. Both paths go through
 * changeFilterView, which sets the layout's elevation, shows or hides it and reports each change
 * to a callback. closeAllFilterView hides the first open layout it finds.
 */
package com.prisalin.agentapp2.stock.common.util;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.prisalin.agentapp2.stock.common.widget.filter.BaseFilterLayout;
import com.prisalin.agentapp2.stock.common.widget.filter.FilterGroupBean;

import java.util.List;

public class FilterUtils {

    /**
     * 根据传进来的数据 转化为筛选的分组列表
     * @param list
     * @param viewList
     */
    public static void calculateFilterGroupList(List<FilterGroupBean> list, View... viewList) {
        // The list is cleared first, so it is rebuilt from scratch and ends empty when no views
        // are given.
        list.clear();

        if(viewList == null || viewList.length == 0){
            return;
        }

        int length = viewList.length;
        // Views come in triples of layout, TextView and ImageView. For example, 6 views give group
        // 0 from indices 0-2 and group 1 from 3-5, while 7 views throw.
        if (length % 3 != 0) {
            throw new IllegalArgumentException("筛选group的子控件必须为3的倍数");
        }

        for (int i = 0; i < length; i += 3) {
            int groupIndex = i / 3;
            if (!(viewList[i] instanceof BaseFilterLayout)) {
                throw new IllegalArgumentException("筛选group的第" + groupIndex + "组第1个view控件类型错误");
            }
            // The second and third views of a triple may be null; only a non-null view of the
            // wrong type is rejected.
            if (viewList[i + 1] != null && !(viewList[i + 1] instanceof TextView)) {
                throw new IllegalArgumentException("筛选group的第" + groupIndex + "组第1个view控件类型错误");
            }
            if (viewList[i + 2] != null && !(viewList[i + 2] instanceof ImageView)) {
                throw new IllegalArgumentException("筛选group的第" + groupIndex + "组第1个view控件类型错误");
            }

            list.add(new FilterGroupBean((BaseFilterLayout) viewList[i], viewList[i + 1], viewList[i + 2]));
        }
    }

    /**
     * Called once for each group changeFilterView touches, after that group's layout was shown or
     * hidden.
     */
    public interface FilterStatusRunnable {
        /**
         * @param isShow 本次结束后筛选是否显示
         * @param group  本次操作 组的实例
         */
        void run(boolean isShow, FilterGroupBean group);
    }


    /**
     * 点击了group的某一项 改变筛选项状态
     *
     * @param bean
     */
    public static void changeFilterView(FilterGroupBean bean , boolean isCurrentShowing ,FilterStatusRunnable runnable) {

        // Z is set before show or hide, so an opening layout draws above its siblings while it
        // changes, and a closing one drops back to 0.
        ViewCompat.setTranslationZ(bean.filterLayout, isCurrentShowing ? 1 : 0);//在变动之前就提上去
        if(isCurrentShowing){
            bean.filterLayout.show();
        }else{
            bean.filterLayout.hide();
        }

        if (runnable != null) {
            runnable.run(isCurrentShowing, bean);
        }
    }

    /**
     * 点击了group的某一项 改变筛选布局显示隐藏状态
     * 要隐藏且指定了position时 只关闭该项
     * 否则显示position对应的项 关闭其余的项
     *
     * @param position                index 代表要关注的一个
     *
     */
    public static void changeFilterViewStatus(List<FilterGroupBean> groupList, int position, boolean isShow, FilterStatusRunnable listener) {

        //只关闭指定的一项
        if (!isShow && position >= 0) {
            // Only the given group is hidden; the others keep their state and the listener fires
            // once.
            changeFilterView(groupList.get(position), isShow,
                    listener);
            return;
        }

        int size = groupList.size();
        // Every group gets a call, so the listener fires size times. With isShow true and position
        // 2 of 4, group 2 shows and 0, 1 and 3 hide. With position -1, or any index not in the
        // list, all groups hide.
        for (int j = 0; j < size; ++j) {
            FilterGroupBean filterGroup = groupList.get(j);
            changeFilterView(filterGroup, j == position, listener);
        }
    }

    /**
     * Returns true only when no layout was open.
     */
    public static boolean closeAllFilterView(List<FilterGroupBean> groupList){

        for (int i = 0, size = groupList.size(); i < size; i++) {
            FilterGroupBean filterGroupBean = groupList.get(i);
            // Stops after the first open layout, so at most one layout is hidden per call and the
            // method returns false.
            if(filterGroupBean.filterLayout.isOpen() ){
                filterGroupBean.filterLayout.hide();
                return false;
            }
        }
        return true;
    }


}
