/*
 * Checks the band lists FilterUtil builds for each platform's price and follower filters. One test
 * pins the numeric bounds of bands labelled in 万, where 1万 is 10,000, so "15-20万" must span 150000
 * to 200000. The other requires each list to start with the unlimited band and every band to be
 * non-empty and inside it.
 */
package com.framework.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.news.today.data.enitity.FilterPersonalTypeEnitity;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

/** The price and fans bands the self-media list sends as its bounds. */
public class FilterUtilTest {

    @Test
    public void wanBandsCarryTheBoundsTheirLabelsName() {
        for (List<FilterPersonalTypeEnitity> prices : Arrays.asList(FilterUtil.PriceWeiBo(),
                FilterUtil.PriceWeiCircleoffriends(), FilterUtil.PricePublic())) {
            assertBand(prices, "15-20万", 150000, 200000);
            // The open-ended band is capped at a fixed 100000000, not left unbounded.
            assertBand(prices, "20以上万", 200000, 100000000);
        }
        assertBand(FilterUtil.PeopleWeiBo(), "1000万以上", 10000000, 1000000000);
    }

    @Test
    public void unlimitedSpansEveryBandOfItsList() {
        for (List<FilterPersonalTypeEnitity> bands : Arrays.asList(FilterUtil.PriceQQ(), FilterUtil.PriceWeiBo(),
                FilterUtil.PriceWeiCircleoffriends(), FilterUtil.PricePublic(), FilterUtil.PriceWeiXin(),
                FilterUtil.PeopleQQ(), FilterUtil.PeopleWeiBo(), FilterUtil.PeopleWeiCircleoffriends(),
                FilterUtil.PeoplePublic(), FilterUtil.PeopleWeiXin())) {
            FilterPersonalTypeEnitity all = bands.get(0);
            assertEquals("不限", all.getTitle());
            for (FilterPersonalTypeEnitity band : bands) {
                // The band title is the message, so a failure names the band at fault.
                assertTrue(band.getTitle(), all.getFrist() <= band.getFrist() && band.getLast() <= all.getLast());
                // A strict comparison, so a band whose bounds are equal fails.
                assertTrue(band.getTitle(), band.getFrist() < band.getLast());
            }
        }
    }

    private static void assertBand(List<FilterPersonalTypeEnitity> bands, String title, int first, int last) {
        for (FilterPersonalTypeEnitity band : bands) {
            if (title.equals(band.getTitle())) {
                assertEquals(title, first, band.getFrist());
                assertEquals(title, last, band.getLast());
                return;
            }
        }
        // A title missing from the list fails the test instead of passing unnoticed.
        throw new AssertionError("no band " + title);
    }
}
