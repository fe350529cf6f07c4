/*
 * Drives ChooseAreaAddressActivity, which reuses one ListView for provinces, then cities, then
 * districts loaded from the bundled area database. The tests tap rows through pick and wait for
 * the next level through await. They check the codes returned when a district is chosen, that a
 * province lists only its own cities, and that a city tapped right after going back is still taken
 * as a city.
 */
package com.prisalin.agentapp2.function.address.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.prisalin.agentapp2.R;
import com.prisalin.modulemarketbase.bean.CityInfo;
import com.prisalin.modulemarketbase.bean.CountyInfo;
import com.prisalin.modulemarketbase.bean.ProvinceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.util.function.Predicate;

/** Pick province, city and district from the bundled area database. */
@RunWith(RobolectricTestRunner.class)
public class ChooseAreaAddressActivityTest {

    /** Waits for the list to show rows of the given kind and taps the first that matches. */
    private static <T> void pick(ListView list, Class<T> kind, Predicate<T> which) throws InterruptedException {
        // Polls for up to 10 s, idling the main looper each round so that posted list loads run,
        // then clicks the first row of the wanted type that passes the test.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            ListAdapter adapter = list.getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                Object row = adapter.getItem(i);
                // The type check skips rows left from the previous level while the next one is
                // still loading.
                if (kind.isInstance(row) && which.test(kind.cast(row))) {
                    list.performItemClick(null, i, i);
                    return;
                }
            }
            Thread.sleep(10);
        }
        // No matching row within the deadline fails the test here, not at a later assertion.
        throw new AssertionError("no " + kind.getSimpleName() + " row to pick");
    }

    @Test
    public void provinceCityAndDistrictComeBackWithTheirCodes() throws Exception {
        // setup() runs the whole lifecycle, so the province list starts loading right away.
        ChooseAreaAddressActivity screen = Robolectric.buildActivity(ChooseAreaAddressActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.lv_address);
        pick(list, ProvinceInfo.class, p -> "上海市".equals(p.getProvince_name()));
        pick(list, CityInfo.class, c -> "310100".equals(c.getCity_id()));
        pick(list, CountyInfo.class, c -> "浦东新区".equals(c.getCounty_name()));

        ShadowActivity shadow = Shadows.shadowOf(screen);
        // Choosing a district finishes the screen with result code 13 and the province, city and
        // district in extras.
        assertTrue(screen.isFinishing());
        assertEquals(13, shadow.getResultCode());
        Intent result = shadow.getResultIntent();
        assertEquals("310000", result.getStringExtra("extra_province_code"));
        assertEquals("上海市", result.getStringExtra("extra_city_name"));
        assertEquals("310115", result.getStringExtra("extra_county_code"));
    }

    @Test
    public void aProvinceOnlyListsItsOwnCities() throws Exception {
        ChooseAreaAddressActivity screen = Robolectric.buildActivity(ChooseAreaAddressActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.lv_address);
        pick(list, ProvinceInfo.class, p -> "广东省".equals(p.getProvince_name()));
        long end = System.currentTimeMillis() + 10000;
        // Waits until the first row is a city, up to 10 s, so the count below is taken from the
        // city level.
        while (!(list.getAdapter().getCount() > 0 && list.getAdapter().getItem(0) instanceof CityInfo)
                && System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        ListAdapter adapter = list.getAdapter();
        // Guangdong's list holds exactly 2 cities, and each code starts with the province prefix
        // 44.
        assertEquals(2, adapter.getCount());
        for (int i = 0; i < adapter.getCount(); i++) {
            assertTrue(((CityInfo) adapter.getItem(i)).getCity_id().startsWith("44"));
        }
    }

    /** Waits until the list shows rows of the given kind. */
    private static void await(ListView list, Class<?> kind) throws InterruptedException {
        // Returns quietly on timeout, so a test that needs the rows must still check them.
        long end = System.currentTimeMillis() + 10000;
        while (!(list.getAdapter().getCount() > 0 && kind.isInstance(list.getAdapter().getItem(0)))
                && System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void aCityTappedRightAfterBackFromTheDistrictsIsNotTakenForADistrict() throws Exception {
        ChooseAreaAddressActivity screen = Robolectric.buildActivity(ChooseAreaAddressActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.lv_address);
        pick(list, ProvinceInfo.class, p -> "广东省".equals(p.getProvince_name()));
        pick(list, CityInfo.class, c -> true);
        await(list, CountyInfo.class);
        // back shows the cities at once; a city tapped before their reload posts back is a city
        screen.onBackPressed();
        list.performItemClick(null, 1, 1);
        assertFalse(screen.isFinishing());
    }
}
