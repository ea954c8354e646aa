/*
 * Robolectric tests of the update check that runs once MainActivity is up. With the installed
 * version older, the started install dialog's update button opens the download link and its later
 * button only closes it. With versionCode raised to 2, no dialog may start.
 */
package com.brarino.axiba;

import static com.brarino.axiba.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.brarino.axiba.activity.InstallDialogActivity;
import com.brarino.axiba.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** MainActivity binds CheckUpdateService, whose check opens the install dialog. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    @Test
    public void olderVersionOpensInstallDialogWithItsTwoButtons() throws Exception {
        realUpdateService();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent dialog = waitForStarted(main, InstallDialogActivity.class);
        // Only the new-task bit is tested, so other flags on the intent don't affect the
        // assertion.
        assertTrue((dialog.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        InstallDialogActivity a = Robolectric.buildActivity(InstallDialogActivity.class, dialog).setup().get();
        a.findViewById(R.id.tv_update).performClick();
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://app.example:8080/download/axiba-2.apk", view.getDataString());
        assertTrue(a.isFinishing());

        // A second dialog is built from the same intent because the first one has already finished
        // after the update click.
        InstallDialogActivity later = Robolectric.buildActivity(InstallDialogActivity.class, dialog).setup().get();
        later.findViewById(R.id.tv_later).performClick();
        assertTrue(later.isFinishing());
        assertNull(shadowOf(later).getNextStartedActivity());
    }

    @Test
    public void latestVersionOpensNoDialog() throws Exception {
        // This must run before MainActivity is built, so that the check sees the raised version.
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionCode = 2;
        realUpdateService();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> main.findViewById(R.id.vp_home) != null); // welcome answered
        // Nothing signals that the check ended without a dialog, so about a second of 20 ms
        // advance-and-sleep rounds lets it finish before the started intents are drained.
        long end = System.currentTimeMillis() + 1000;
        while (System.currentTimeMillis() < end) {
            advance(20);
            Thread.sleep(20);
        }
        for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; ) {
            assertNotEquals(InstallDialogActivity.class.getName(), i.getComponent().getClassName());
        }
    }
}
