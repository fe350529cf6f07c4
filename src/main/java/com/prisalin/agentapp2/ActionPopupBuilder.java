/*
 * Builds and shows, by chaining calls, one StockItemMorePopWindow attached to an anchor view. The
 * factory creates the window. Each setter forwards items, gravity, width or a click listener to
 * that window and returns the same builder, and show() opens it. with, anchor, items,
 * setPopupGravity, gravity, onItemClick and showPopup each only call another method of this class.
 */
package com.prisalin.agentapp2;

import android.view.View;

import com.prisalin.agentapp2.stock.stock.widget.morepopup.StockItemMorePopWindow;
import com.prisalin.agentapp2.stock.stock.widget.morepopup.StockItemMorePopupBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Chained set-up of the "more" popup (StockItemMorePopWindow) beside an anchor view, with
 * MenuItem entries; the listener gets the tapped item.
 */
public class ActionPopupBuilder {

    private final StockItemMorePopWindow window;

    private ActionPopupBuilder(View anchor) {
        // The window is made once here, and every later call on this builder acts on it.
        window = StockItemMorePopWindow.setTarget(anchor);
    }

    public static ActionPopupBuilder create(View anchor) {
        return new ActionPopupBuilder(anchor);
    }

    public static ActionPopupBuilder with(View anchor) {
        return create(anchor);
    }

    public static ActionPopupBuilder anchor(View anchor) {
        return create(anchor);
    }

    public ActionPopupBuilder setItems(List<MenuItem> items) {
        // The list is copied into a new ArrayList, so later changes to items do not reach the
        // window. Because of this line, MenuItem has to be a StockItemMorePopupBean.
        window.setData(new ArrayList<StockItemMorePopupBean>(items));
        return this;
    }

    public ActionPopupBuilder items(List<MenuItem> items) {
        return setItems(items);
    }

    /**
     * Gravity.TOP shows the popup above the anchor, anything else below it.
     */
    public ActionPopupBuilder setGravity(int gravity) {
        window.setGravity(gravity);
        return this;
    }

    public ActionPopupBuilder setPopupGravity(int gravity) {
        return setGravity(gravity);
    }

    public ActionPopupBuilder gravity(int gravity) {
        return setGravity(gravity);
    }

    public ActionPopupBuilder width(int width) {
        window.setPopWidth(width);
        return this;
    }

    public ActionPopupBuilder setOnItemClickListener(OnItemClickListener listener) {
        // The cast back to MenuItem relies on the window's data having come from setItems, which
        // passes only MenuItem entries.
        window.setOnPopItemClickListener((view, bean) -> listener.onItemClick(view, (MenuItem) bean));
        return this;
    }

    public ActionPopupBuilder onItemClick(OnItemClickListener listener) {
        return setOnItemClickListener(listener);
    }

    public ActionPopupBuilder show() {
        window.show();
        return this;
    }

    public ActionPopupBuilder showPopup() {
        return show();
    }

    /**
     * Gives the window's own state, so it reads false again after dismiss().
     */
    public boolean isShowing() {
        return window.isShowing();
    }

    public void dismiss() {
        window.dismiss();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, MenuItem item);
    }
}
