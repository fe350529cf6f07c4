/*
 * Checks, under Robolectric, that a MyBaseAdapter subclass reuses a row handed back as
 * convertView, binds each item's text through the holder, and switches a supplied empty view
 * between GONE and VISIBLE as items are set and removed. One adapter, one empty view and one
 * parent are driven in order through setData, getView and remove.
 */
package com.prisalin.modulemarketbase.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MyBaseAdapterTest {

    /**
     * Minimal subclass: it supplies the platform one-line list layout and writes the item string
     * into that layout's text1 view through the holder.
     */
    private static class NameAdapter extends MyBaseAdapter<String> {
        int inflated;

        NameAdapter(Context context, View emptyView) {
            super(context, emptyView);
        }

        @Override
        protected int setLayoutRes() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        protected View getView(int position, View convertView, ViewGroup parent, ViewHolder holder) {
            ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(getItem(position));
            return convertView;
        }
    }

    @Test
    public void rowsAreReusedAndTheEmptyViewFollowsTheData() {
        Context context = RuntimeEnvironment.getApplication();
        View emptyView = new View(context);
        NameAdapter adapter = new NameAdapter(context, emptyView);
        FrameLayout parent = new FrameLayout(context);

        adapter.setData(new ArrayList<>(Arrays.asList("a", "b")));
        assertEquals(View.GONE, emptyView.getVisibility());
        // A null convertView makes the adapter produce a fresh row. Passing that row back for
        // position 1 must return the same instance, with its text rebound to "b".
        View row = adapter.getView(0, null, parent);
        assertSame(row, adapter.getView(1, row, parent));
        assertEquals("b", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());

        // Removing the two items one at a time brings the count to zero, and that alone must show
        // the empty view again.
        adapter.remove("a");
        adapter.remove("b");
        assertEquals(0, adapter.getCount());
        assertEquals(View.VISIBLE, emptyView.getVisibility());
    }
}
