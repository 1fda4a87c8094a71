/*
 * Opens the department picker from the profile data screen of two test users, searches the tree,
 * taps the first result and waits for the picker to finish. It checks the departId the server
 * saved and the department name in FusionField's user info. For the first user it also checks the
 * success toast. The second user's organisation has units above its departments, and the saved id
 * shows the search offered a leaf.
 */
package com.raldavan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import cn.com.teldadex.R;

import com.raldavan.AppDriver;
import com.raldavan.config.FusionField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The profile's department row: the organisation's tree, searched, and the chosen department saved on the server. */
@RunWith(RobolectricTestRunner.class)
public class DepartActivityTest {
    private AppDriver driver;

    @Before
    public void setUp() {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.close();
    }

    @Test
    public void searchedDepartmentIsSaved() throws Exception {
        AppDriver.tap(ForgetPasswordActivityTest.myData(driver, "13800000001"), R.id.myself_data_departments_layout);
        Activity depart = driver.next();
        assertTrue(depart instanceof DepartActivity);
        AppDriver.waitForText(depart, "综合部");
        assertTrue(AppDriver.visibleTexts(depart).contains("阅读推广部"));
        // Typing only fills the box; the search runs when the icon is tapped.
        AppDriver.type(depart, R.id.et_seach, "推广");
        AppDriver.tap(depart, R.id.iv_search);
        ListView list = depart.findViewById(R.id.rl_departmrnts_list);
        // Exactly one department of the first organisation matches this search text.
        assertEquals(1, list.getAdapter().getCount());
        // The ListView shadow fires the list's item click listener for position 0, as a tap on the
        // first result would.
        shadowOf(list).performItemClick(0);
        AppDriver.waitFor(depart::isFinishing, "the choice to be saved");
        assertEquals("部门设置成功", AppDriver.toast());
        // The server stores the choice under the user's departId, looked up by phone with country
        // code 86.
        assertEquals(12, driver.server.store().userByPhone("13800000001", 86).get("departId").getAsInt());
        assertEquals("阅读推广部", FusionField.getUserInfo().getDepartName());
    }

    @Test
    public void searchOffersOnlyLeafDepartments() throws Exception {
        // Ad 1 is turned off before the second user's profile is opened.
        driver.server.store().setAdEnabled(1, false); // organisation 20001's startup ad
        AppDriver.tap(ForgetPasswordActivityTest.myData(driver, "13800000002"), R.id.myself_data_departments_layout);
        Activity depart = driver.next();
        // Waiting for a top-level unit's name shows the tree has loaded before searching.
        AppDriver.waitForText(depart, "教学单位");
        AppDriver.type(depart, R.id.et_seach, "学");
        AppDriver.tap(depart, R.id.iv_search);
        ListView list = depart.findViewById(R.id.rl_departmrnts_list);
        shadowOf(list).performItemClick(0);
        AppDriver.waitFor(depart::isFinishing, "the choice to be saved");
        // 301 is the leaf department chosen, not the unit above it.
        assertEquals(301, driver.server.store().userByPhone("13800000002", 86).get("departId").getAsInt());
        assertEquals("计算机学院", FusionField.getUserInfo().getDepartName());
    }
}
