/*
 * Covers the newspaper reader's download button. Both tests open PaperReaderSimpleActivity with
 * the bundle built by createArguments. The first downloads an issue, stops the server and reopens
 * it to prove the issue and a column never opened online still load. The second signs in as a user
 * whose organisation has expired and expects the notice dialog instead of a download.
 */
package com.raldavan.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.com.teldadex.R;

import com.raldavan.AppDriver;
import com.raldavan.model.IssueInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The newspaper reader's download button: the issue is kept for reading offline, or the notice tells why it can't be. */
@RunWith(RobolectricTestRunner.class)
public class PaperReaderDownloadActivityTest {
    private AppDriver driver;

    @Before
    public void setUp() {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.close();
    }

    /**
     * Shared by both tests so the reader is always opened with the same argument bundle.
     */
    private Activity open(IssueInfo issue) throws Exception {
        return driver.start(new Intent(driver.app, PaperReaderSimpleActivity.class)
                .putExtras(PaperReaderSimpleActivity.createArguments(issue)));
    }

    @Test
    public void theDownloadedPaperOpensWithTheServerStopped() throws Exception {
        driver.signIn("13800000001", "abc123");
        IssueInfo paper = driver.issue(2, "20101");
        Activity reader = open(paper);
        AppDriver.waitForText(reader, "城市新公园开放");

        AppDriver.tap(reader, R.id.item_reader_botom_opop_container);
        View done = reader.findViewById(R.id.item_reader_botom_opdone_container);
        AppDriver.waitFor(() -> {
            // Each poll advances the main looper by 100 ms so delayed posts from the download run
            // before the check.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return done.getVisibility() == View.VISIBLE;
        }, "the download to finish");

        // With the server stopped, anything shown afterwards must come from the downloaded copy.
        driver.server.stop();
        driver.back(reader);
        Activity offline = open(paper);
        View doneAgain = offline.findViewById(R.id.item_reader_botom_opdone_container);
        AppDriver.waitFor(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return doneAgain.getVisibility() == View.VISIBLE
                    && AppDriver.visibleTexts(offline).contains("城市新公园开放");
        }, "the downloaded issue and its first article offline: " + AppDriver.visibleTexts(offline));
        // the second column, never opened online, from the catalog
        AppDriver.tap(offline, R.id.item_reader_bottom_catalog_container);
        Activity catalog = driver.next();
        AppDriver.tapText(catalog, "本地");
        // Robolectric does not deliver the catalog's result to the reader, so the test hands it
        // over with the catalog's own code and data.
        shadowOf(offline).receiveResult(catalog.getIntent(), shadowOf(catalog).getResultCode(), shadowOf(catalog).getResultIntent());
        AppDriver.waitFor(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return AppDriver.visibleTexts(offline).contains("老街修缮完工");
        }, "the second column's article offline: " + AppDriver.visibleTexts(offline));
    }

    @Test
    public void anExpiredOrganisationGetsTheNoticeInsteadOfADownload() throws Exception {
        // A different account, whose organisation has expired.
        driver.signIn("13800000003", "abc123");
        Activity reader = open(driver.issue(2, "20101"));
        AppDriver.waitForText(reader, "城市新公园开放");

        AppDriver.tap(reader, R.id.item_reader_botom_opop_container);

        TextView message = AppDriver.dialog().findViewById(R.id.dialog_notice_message);
        // The whole notice text is checked, including the contact details taken from the
        // organisation.
        assertEquals("您的账号已过期，请联系机构管理员王老师（电话：010-87654321）续期", message.getText().toString());
    }
}
