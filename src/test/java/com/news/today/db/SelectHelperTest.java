package com.news.today.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.news.today.TestServer;
import com.news.today.app.SdcardConfig;
import com.news.today.data.enitity.SelectDirEnitity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The dictionary pickers' lookups on the shipped dict.db, as the app copies it at start.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectHelperTest {

    /** Every typcls the publish forms, FilterActivity and PersonalPageActivity query. */
    private static final String[] TYPCLS = { "MEDTYP", "EXPTYP", "LIGHTTYP", "OUTMEDLASTCYL", "AGENCYTYP",
            "LEDTYP", "TVTYP", "TVADTYP", "TVREJTYP", "WEBTYP", "WEBADTYP", "WEBADAGNTYP", "RADIOTYP",
            "RADRJTTYP", "NEWMEDTYP", "RECUSER", "EDULEVEL", "POSTAT", "INCOME", "APPTYP", "APPADDTYP",
            "MAGTYP", "MAGPUBTYP", "MAGREJTYP", "PAPTYP", "PAPREJTYP", "PLAYTYP", "MAKTYP", "EQUPTYP",
            "EQUMSGTYP", "MATETYP", "WXTYP", "QQTYP", "PYTYP", "WBTYP", "GZTYP" };

    @Test
    public void everyPickerListsLeavesWhoseLabelLeadsBackToTheirId() {
        waitForCopy();
        SelectHelper helper = SelectHelper.getInstance();
        Set<Integer> ids = new HashSet<Integer>();
        for (String typcls : TYPCLS) {
            List<SelectDirEnitity> list = helper.getDirList(typcls);
            assertFalse(typcls, list.isEmpty());
            for (SelectDirEnitity row : list) {
                assertEquals(typcls, row.getTypcls());
                // ids above 12 never read as a first-level type, and are unique
                assertTrue(row.getId() > 12);
                assertTrue(ids.add(row.getId()));
                // a leaf: SelectListActivity returns it instead of opening another level
                assertTrue(helper.getDirList(row.getId()).isEmpty());
                // the edit screens recover the id from the label the server sends back
                assertEquals(row.getId(), helper.getId(row.getTypnam()));
            }
        }
        assertEquals(19000000, helper.getId("不存在的名称"));
        // the agency codes the entities map to labels are the rows' typval
        List<SelectDirEnitity> agency = helper.getDirList("AGENCYTYP");
        assertEquals("0", agency.get(0).getTypval());
        assertEquals("自有媒体", agency.get(0).getTypnam());
        assertEquals("4", agency.get(4).getTypval());
        assertEquals("一般代理", agency.get(4).getTypnam());
    }

    /** TodayApplication copies dict.db from the assets on a background thread at start. */
    private static void waitForCopy() {
        final File db = new File(SdcardConfig.DIRECTION);
        final long size = new File("src/main/assets/dict.db").length();
        // opening it adds Android's metadata table
        TestServer.waitFor(() -> db.length() >= size);
    }
}
