package com.news.today.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.news.today.data.enitity.AddMoreTitleEnitity;
import com.news.today.data.enitity.CityEnitity;
import com.news.today.data.enitity.SelectDirEnitity;
import com.news.today.ui.activity.main.MainJobsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The city and column lookups on the shipped city.db and column.db, as the app copies them at
 * start.
 */
@RunWith(RobolectricTestRunner.class)
public class CityColumnHelperTest {

    @Test
    public void provincesListTheirCitiesAndLocatedNamesFindTheirIds() throws Exception {
        MainJobsTest.freshDatabases();
        CityHelper helper = CityHelper.getInstance();
        Set<Integer> ids = new HashSet<Integer>();
        boolean hasDefault = false;
        for (CityEnitity province : helper.getCityListFromLevel(1)) {
            assertTrue(ids.add(province.getId()));
            hasDefault |= province.getId() == 19000000 && "广东省".equals(province.getName());
            for (CityEnitity city : helper.getCityListFromId(province.getId())) {
                assertTrue(ids.add(city.getId()));
                assertEquals(2, city.getLevel());
                // a located city name leads back to the listed city
                assertEquals(city.getId(), helper.getCityId(city.getName()));
            }
        }
        // the default city that SharedPreCityUitl falls back to is a listed province
        assertTrue(hasDefault);
        assertTrue(ids.contains(helper.getCityId("广州市")));
        assertEquals(19000000, helper.getCityId("不存在的城市"));
        // a location without a city
        assertEquals(19000000, helper.getCityId(null));
    }

    @Test
    public void shippedColumnsAreFirstLevelKindsApartFromTabsAndFilterKinds() throws Exception {
        MainJobsTest.freshDatabases();
        List<AddMoreTitleEnitity> columns = ColumnHelper.getInstance().getColumnList(1);
        assertFalse(columns.isEmpty());
        columns.addAll(ColumnHelper.getInstance().getColumnList(0));
        Set<String> names = new HashSet<String>();
        Set<Integer> ids = new HashSet<Integer>();
        for (AddMoreTitleEnitity column : columns) {
            // the lists ask for it by its first-level kind
            assertTrue(column.getFirst_typ() >= 0 && column.getFirst_typ() <= 12);
            // MainActivity opens the first tab of the chosen name: no fixed tab or city shares it
            assertTrue(names.add(column.getName()));
            assertFalse(Arrays.asList("推荐", "自媒体", "公司", "需求").contains(column.getName()));
            assertEquals(19000000, CityHelper.getInstance().getCityId(column.getName()));
            ids.add(column.getId());
        }
        // FilterActivity stores a kind under its dictionary id unless a column has that id
        for (String code : new String[] { "MEDTYP", "LEDTYP", "TVTYP", "WEBTYP", "RADIOTYP", "NEWMEDTYP", "PAPTYP",
                "MAGTYP", "PLAYTYP", "MAKTYP", "EQUPTYP", "MATETYP", "APPTYP" }) {
            for (SelectDirEnitity kind : SelectHelper.getInstance().getDirList(code)) {
                assertFalse(ids.contains(kind.getId()));
            }
        }
    }
}
