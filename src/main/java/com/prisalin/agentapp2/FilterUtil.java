package com.prisalin.agentapp2;

import android.view.View;

import androidx.core.view.ViewCompat;

import com.prisalin.agentapp2.stock.common.widget.filter.BaseFilterLayout;
import com.prisalin.agentapp2.stock.common.widget.filter.FilterItemHolder;

import java.util.List;

/**
 * The filter strip of a list screen (as FilterUtils, on FilterItemHolder): at most one filter
 * panel open at a time.
 */
public class FilterUtil {

    public interface FilterListener {
        void onChanged(boolean isShow, FilterItemHolder item);
    }

    /**
     * views come in threes: the filter panel, its title and its arrow.
     */
    public static void bind(List<FilterItemHolder> list, View... views) {
        list.clear();
        for (int i = 0; i + 2 < views.length; i += 3) {
            list.add(new FilterItemHolder((BaseFilterLayout) views[i], views[i + 1], views[i + 2]));
        }
    }

    /**
     * Opens the panel at index and closes the others; closing names only that one panel.
     */
    public static void toggle(List<FilterItemHolder> list, int index, boolean isShow, FilterListener listener) {
        if (!isShow && index >= 0) {
            change(list.get(index), false, listener);
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            change(list.get(i), i == index, listener);
        }
    }

    private static void change(FilterItemHolder item, boolean show, FilterListener listener) {
        ViewCompat.setTranslationZ(item.filterLayout, show ? 1 : 0);
        if (show) {
            item.filterLayout.show();
        } else {
            item.filterLayout.hide();
        }
        if (listener != null) {
            listener.onChanged(show, item);
        }
    }

    /**
     * False (and one open panel closed) while a panel is open; true when none is.
     */
    public static boolean canGoBack(List<FilterItemHolder> list) {
        for (FilterItemHolder item : list) {
            if (item.filterLayout.isOpen()) {
                item.filterLayout.hide();
                return false;
            }
        }
        return true;
    }
}
