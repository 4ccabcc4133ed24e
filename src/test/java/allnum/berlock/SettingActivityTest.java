/*
 * Checks the settings screen. With a stored ad config, its top and bottom ad slots each hold one
 * view. The permission button opens this app's system details page in a new task, and back
 * finishes the screen.
 */
package allnum.berlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.provider.Settings;
import android.widget.LinearLayout;

import allnum.berlock.activity.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest extends AppTestSupport {

    @Test
    public void theButtonOpensThisAppsDetailsInANewTaskAndBackCloses() {
        storeAdConfig(APPS);
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(1, ((LinearLayout) view(screen, R.id.settop)).getChildCount());
        assertEquals(1, ((LinearLayout) view(screen, R.id.setbottom)).getChildCount());

        click(screen, R.id.btn_permission);
        Intent details = started(screen);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:allnum.berlock", details.getDataString());
        // NEW_TASK is tested as one bit, since other flags may be set alongside it.
        assertTrue((details.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        click(screen, R.id.imgback);
        assertTrue(screen.isFinishing());
    }
}
