/*
 * Unit tests for StockTags' parsing of a comma-separated tag string into CompanyBean entries with
 * a name and a desc, and for its filters that split the 首 entries from the others.
 */
package com.prisalin.agentapp2.stock.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.prisalin.agentapp2.stock.bean.CompanyBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The mark tags a parcel in stock carries ("name.value" entries, comma separated). */
@RunWith(RobolectricTestRunner.class)
public class StockTagsTest {

    @Test
    public void keepsOneDotEntriesAndSplitsFirstMarkFromTheRest() {
        // 首.5 and 特.2 are kept. The empty entry, 客.1.9 with two dots and 抖 with no dot are all
        // dropped, leaving two.
        List<CompanyBean> tags = StockTags.Companion.parseCompanies("首.5,,特.2,客.1.9,抖");
        assertEquals(2, tags.size());
        assertEquals("首", tags.get(0).name);
        assertEquals("5", tags.get(0).desc);
        assertEquals("特", tags.get(1).name);

        assertEquals(1, StockTags.Companion.filterShouCompanies("首.5,特.2").size());
        // 首 is left out. 未知 is kept but is not a mark company, so only the first entry passes
        // isMarkCompany.
        List<CompanyBean> others = StockTags.Companion.filterOtherCompanies("首.5,特.2,未知.1");
        assertEquals(2, others.size());
        assertTrue(StockTags.Companion.isMarkCompany(others.get(0)));
        assertFalse(StockTags.Companion.isMarkCompany(others.get(1)));
        assertEquals(0, StockTags.Companion.parseCompanies("").size());
    }
}
