package com.prisalin.agentapp2;

import android.content.Context;

import java.util.List;

/** A BaseRecyclerAdapter2 whose rows can also be replaced, dropped one by one, or all let go. */
public abstract class BaseSimpleAdapter<T> extends BaseRecyclerAdapter2<T> {

    public BaseSimpleAdapter(Context context) {
        super(context);
    }

    public void setNewData(List<T> items) {
        setData(items);
    }

    /** Drops one row; the caller refreshes the list. */
    public void removeItem(int position) {
        if (position >= 0 && position < data.size()) {
            data.remove(position);
        }
    }

    /** Lets go of the rows and the listeners, when the screen goes. */
    public void release() {
        data.clear();
        setOnItemClickListener(null);
        setOnViewClickListener(null);
    }
}
