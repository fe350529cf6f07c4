/*
 * Checks SearchPoiActivity's start-up guard and search field under Robolectric. Without
 * extra_city_code the screen finishes during create; with both the city code and the point it
 * stays open, keeps the clear icon invisible for whitespace-only text, and closes when cancel is
 * clicked.
 */
package com.example.modulemarketcommon.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.amap.api.services.core.LatLonPoint;
import com.example.modulemarketcommon.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The place search screen needs a city and a point, and sends no query for blank text. */
@RunWith(RobolectricTestRunner.class)
public class SearchPoiActivityTest {

    @Test
    public void withoutCityTheScreenCloses() {
        // Only the point is supplied, and the missing city code alone must make onCreate finish
        // the screen.
        SearchPoiActivity activity = Robolectric.buildActivity(SearchPoiActivity.class,
                new Intent().putExtra("extra_latlon_point", new LatLonPoint(30.27, 120.15))).create().get();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void blankTextHidesClearAndCancelCloses() {
        Intent intent = new Intent().putExtra("extra_city_code", "0571")
                .putExtra("extra_latlon_point", new LatLonPoint(30.27, 120.15));
        // setup() runs through resume, so the view listeners are attached before any text is set.
        SearchPoiActivity activity = Robolectric.buildActivity(SearchPoiActivity.class, intent).setup().get();
        assertFalse(activity.isFinishing());
        EditText search = activity.findViewById(R.id.et_search);
        // Three spaces make non-empty text that still counts as blank, so the clear icon has to
        // remain INVISIBLE.
        search.setText("   ");
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.img_clear).getVisibility());
        activity.findViewById(R.id.txt_cancel).performClick();
        assertTrue(activity.isFinishing());
    }
}
