/*
 * Launches the app through its launcher intent and checks what a user first meets: the scan screen
 * on a phone, a hand-off to TabletActivity with scan list and network info side by side on a
 * sw600dp screen, and a rating dialog on the third launch. Each test starts from a cleared rating
 * state and a connected Wi-Fi network.
 */
package data.sys.whousesmywifi.whousesmywifinetwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The app's start as its users see it: the launcher activity on a phone and on a tablet. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        // The rating library's launch count outlives each test; clearing it lets
        // theThirdLaunchShowsTheRateDialog count from zero.
        TestSupport.resetAppRate();
        TestSupport.wifi("192.168.1.20", "192.168.1.1", "255.255.255.0");
    }

    @Test
    public void phoneStartShowsTheScanScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher()).setup().get();
        // Sent once the activity is resumed, because the copy Robolectric delivers at registration
        // arrives before the activity's local receiver is registered.
        TestSupport.connectivityChanged();
        View scan = TestSupport.fragmentView(activity, MainActivity.SCAN_FRAGMENT);

        assertFalse(activity.isFinishing());
        assertTrue(scan.isShown());
        assertTrue(scan.findViewById(R.id.start_scan).isShown());
        assertEquals(TestSupport.SSID, TestSupport.text(scan, R.id.network_name));
        // A phone stays in MainActivity: no other activity is started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void tabletStartShowsTheScanListLeftAndNetworkInfoRight() {
        // create() alone is enough for MainActivity to finish and hand off to TabletActivity on a
        // sw600dp screen.
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class, launcher()).create().get();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertTrue(launcher.isFinishing());
        assertEquals(TabletActivity.class.getName(), next.getComponent().getClassName());

        // The tablet activity is built from the very intent MainActivity sent.
        TabletActivity activity = Robolectric.buildActivity(TabletActivity.class, next).setup().get();
        TestSupport.connectivityChanged();
        View scan = TestSupport.fragmentView(activity, TabletActivity.SCAN_FRAGMENT);
        View info = TestSupport.fragmentView(activity, TabletActivity.INFO_FRAGMENT);

        assertTrue(scan.isShown());
        assertTrue(info.isShown());
        // Left and right placement is checked by the id of each fragment view's parent container.
        assertEquals(R.id.leftPlaceholder, ((View) scan.getParent()).getId());
        assertEquals(R.id.rightPlaceholder, ((View) info.getParent()).getId());
        // The device's own address, from the DhcpInfo that setUp installed.
        assertEquals("192.168.1.20", TestSupport.text(info, R.id.network_ip));
    }

    @Test
    public void theThirdLaunchShowsTheRateDialog() {
        // Two full launches, each taken through to destroy, must show no dialog; ShadowDialog
        // keeps the latest dialog shown, so null means none so far.
        for (int launch = 1; launch <= 2; launch++) {
            Robolectric.buildActivity(MainActivity.class, launcher()).setup().pause().stop().destroy();
            assertNull("launch " + launch, ShadowDialog.getLatestDialog());
        }
        // The third launch is left resumed, and only now may a dialog appear.
        Robolectric.buildActivity(MainActivity.class, launcher()).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
    }

    /**
     * The same intent a home screen sends, so MainActivity starts as it would from the launcher.
     */
    private static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }
}
