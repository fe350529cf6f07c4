/*
 * Checks that WheelView keeps its current item inside the adapter's range, and reports changes
 * with old and new values. It also checks that the current item follows when the adapter is
 * swapped or its items shrink.
 */
package com.prisalin.modulemarketbase.widget.wheelview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.prisalin.modulemarketbase.widget.wheelview.adapters.ArrayWheelAdapter;
import com.prisalin.modulemarketbase.widget.wheelview.adapters.NumericWheelAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {

    @Test
    public void currentItemIsClampedAndEachChangeIsReported() {
        Context context = RuntimeEnvironment.getApplication();
        WheelView wheel = new WheelView(context);
        List<int[]> changes = new ArrayList<>();
        wheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView w, int oldValue, int newValue) {
                changes.add(new int[]{oldValue, newValue});
            }

            @Override
            public void onStopChanged(WheelView w, int currentItem) {
            }
        });
        // A numeric adapter from 1 to 12 gives 12 items, at indices 0 to 11.
        wheel.setViewAdapter(new NumericWheelAdapter(context, 1, 12));

        wheel.setCurrentItem(30);
        wheel.setCurrentItem(11);
        assertEquals(11, wheel.getCurrentItem());
        // Across both calls only one change, from 0 to 11, is reported, so the out-of-range value
        // 30 produces no change event of its own.
        assertEquals(1, changes.size());
        assertArrayEquals(new int[]{0, 11}, changes.get(0));

        ArrayWheelAdapter<String> days = new ArrayWheelAdapter<>(context, new String[]{"1日", "2日", "3日"});
        wheel.setViewAdapter(days);
        // Switching to a three-item adapter while on index 11 leaves the current item at 2, the
        // last valid index.
        assertEquals(2, wheel.getCurrentItem());
        days.setItems(new String[]{"1日"});
        // After setItems shrinks the adapter to one item, the wheel's current item drops to 0
        // without a new adapter being set.
        assertEquals(0, wheel.getCurrentItem());
        // A range whose minimum, 11, is above its maximum, 2, has zero items rather than a
        // negative count.
        assertEquals(0, new NumericWheelAdapter(context, 11, 2).getItemsCount());
    }
}
