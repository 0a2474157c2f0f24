/*
 * Robolectric tests of how the phone and tablet activities show the current Wi-Fi network and
 * follow its changes. They cover the scan screen's summary, the network-info screen's fields, the
 * no-Wi-Fi view with its snackbar, which menu items are offered, and back and rotation on both
 * layouts. Setup gives every test a working Wi-Fi connection; tests that want none call
 * TestSupport.noWifi before or after the activity starts. Menu state is read through visible(),
 * which builds a fresh options menu, so it reflects the activity's state at the moment of the
 * call.
 */
package data.sys.whousesmywifi.whousesmywifinetwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.View;

import data.sys.whousesmywifi.whousesmywifinetwork.helpers.ConnectivityHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class NetworkInfoTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.resetAppRate();
        // TEST-NET-2 addresses: no ARP table holds them, so the gateway's MAC is unknown.
        TestSupport.wifi("198.51.100.20", "198.51.100.1", "255.255.255.0");
    }

    @Test
    public void theScreensShowTheNetworkAndFollowItsChanges() {
        MainActivity activity = TestSupport.start(MainActivity.class);
        View scan = TestSupport.fragmentView(activity, MainActivity.SCAN_FRAGMENT);
        assertEquals(TestSupport.SSID, TestSupport.text(scan, R.id.network_name));
        // The summary's address is the gateway's, not this device's; the info screen below shows
        // this device's own IP.
        assertEquals("198.51.100.1", TestSupport.text(scan, R.id.network_ip_address));
        assertEquals("Unknown", TestSupport.text(scan, R.id.network_bssid));
        assertTrue(scan.findViewById(R.id.info_layout).isShown());
        assertFalse(scan.findViewById(R.id.no_wifi).isShown());

        shadowOf(activity).clickMenuItem(R.id.network_info);
        View info = TestSupport.fragmentView(activity, MainActivity.INFO_FRAGMENT);
        assertFalse(scan.isShown());
        assertEquals(TestSupport.SSID, TestSupport.text(info, R.id.network_name_big));
        assertEquals("198.51.100.20", TestSupport.text(info, R.id.network_ip));
        assertEquals("8.8.8.8", TestSupport.text(info, R.id.network_dns1));
        assertEquals("8.8.4.4", TestSupport.text(info, R.id.network_dns2));
        assertEquals("198.51.100.1", TestSupport.text(info, R.id.network_gateway));
        // NetworkInfoHelper gives the lease in milliseconds; this field shows it as days and
        // hours.
        assertEquals("1 days, 2 hours", TestSupport.text(info, R.id.network_lease_time));
        assertEquals("255.255.255.0", TestSupport.text(info, R.id.network_net_mask));
        // Here the BSSID comes from the Wi-Fi connection itself, unlike the summary field above,
        // which showed Unknown.
        assertEquals(TestSupport.BSSID, TestSupport.text(info, R.id.network_net_bssid));

        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(scan.isShown());
        // Once info is closed, its menu item is offered again.
        assertTrue(visible(activity, R.id.network_info));

        TestSupport.noWifi(-1);
        TestSupport.connectivityChanged();
        // The no-Wi-Fi view and the snackbar are expected once connectivityChanged has run.
        assertTrue(scan.findViewById(R.id.no_wifi).isShown());
        assertFalse(scan.findViewById(R.id.info_layout).isShown());
        assertTrue(TestSupport.snackbars(activity).contains(activity.getString(R.string.wifi_not_enabled_message)));
    }

    @Test
    public void theSnackbarActionOpensWifiSettingsWhereThereAreAny() {
        TestSupport.noWifi(ConnectivityManager.TYPE_MOBILE);
        MainActivity activity = TestSupport.start(MainActivity.class);

        TestSupport.clickSnackbarAction(activity);
        // With no app for the Wi-Fi settings action, the snackbar action shows a second message
        // and starts nothing.
        assertTrue(TestSupport.snackbars(activity).contains(activity.getString(R.string.wifi_settings_not_found)));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        TestSupport.appFor(new Intent(Settings.ACTION_WIFI_SETTINGS));
        TestSupport.connectivityChanged();
        TestSupport.clickSnackbarAction(activity);
        // Once a settings app exists, the action starts the settings activity directly, not
        // through a chooser.
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void wifiCountsOnlyWhileItIsTheConnectedNetwork() {
        Context context = RuntimeEnvironment.getApplication();
        // Only a connected Wi-Fi network counts; a mobile network and the other noWifi case both
        // do not.
        assertTrue(ConnectivityHelper.isWifiEnabled(context));
        TestSupport.noWifi(ConnectivityManager.TYPE_MOBILE);
        assertFalse(ConnectivityHelper.isWifiEnabled(context));
        TestSupport.noWifi(-1);
        assertFalse(ConnectivityHelper.isWifiEnabled(context));
    }

    @Test
    public void phoneMenuOffersNetworkInfoOnlyWithWifiAndNoScreenOpen() {
        MainActivity activity = TestSupport.start(MainActivity.class);
        assertTrue(visible(activity, R.id.network_info));
        assertTrue(visible(activity, R.id.menu_about));

        shadowOf(activity).clickMenuItem(R.id.menu_about);
        ShadowLooper.idleMainLooper();
        // While about is open, neither item is offered.
        assertFalse(visible(activity, R.id.network_info));
        assertFalse(visible(activity, R.id.menu_about));

        activity.onBackPressed();
        TestSupport.noWifi(-1);
        // Without Wi-Fi, network info is hidden even with no screen open, while about stays; no
        // broadcast is needed because visible() builds the menu anew.
        assertFalse(visible(activity, R.id.network_info));
        assertTrue(visible(activity, R.id.menu_about));
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void tabletBackReturnsToNetworkInfoThenLeaves() {
        TabletActivity activity = TestSupport.start(TabletActivity.class);
        View info = TestSupport.fragmentView(activity, TabletActivity.INFO_FRAGMENT);
        // On a tablet the info screen shows from the start, so its menu item is hidden while about
        // is offered.
        assertFalse(visible(activity, R.id.network_info));
        assertTrue(visible(activity, R.id.menu_about));

        shadowOf(activity).clickMenuItem(R.id.menu_about);
        View about = TestSupport.fragmentView(activity, TabletActivity.ABOUT_FRAGMENT);
        assertTrue(about.isShown());
        assertFalse(info.isShown());
        // Over about, the two items swap: network info is offered and about hidden.
        assertTrue(visible(activity, R.id.network_info));
        assertFalse(visible(activity, R.id.menu_about));

        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(info.isShown());
        // The first back returns to info; only the second finishes the activity.
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void phoneRotationKeepsTheOpenScreenOutOfTheMenu() {
        ActivityController<MainActivity> phone = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(phone.get()).clickMenuItem(R.id.network_info);
        ShadowLooper.idleMainLooper();
        MainActivity activity = phone.recreate().get();
        // The open info screen must stay out of the menu after recreation, and after back the item
        // must open info again.
        assertFalse(visible(activity, R.id.network_info));

        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        shadowOf(activity).clickMenuItem(R.id.network_info);
        assertTrue(TestSupport.fragmentView(activity, MainActivity.INFO_FRAGMENT).isShown());
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void tabletRotationOverAboutStillLeadsBackToNetworkInfo() {
        ActivityController<TabletActivity> tablet = Robolectric.buildActivity(TabletActivity.class).setup();
        shadowOf(tablet.get()).clickMenuItem(R.id.menu_about);
        ShadowLooper.idleMainLooper();
        TabletActivity activity = tablet.recreate().get();
        // After recreation over about, network info is offered and back leads to info, not out of
        // the activity.
        assertTrue(visible(activity, R.id.network_info));

        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertFalse(activity.isFinishing());
        assertTrue(TestSupport.fragmentView(activity, TabletActivity.INFO_FRAGMENT).isShown());
    }

    /** Whether the options menu, built as the activity builds it now, shows this item. */
    private static boolean visible(AppCompatActivity activity, int itemId) {
        // A new menu each call, so items appear as onCreateOptionsMenu sets them now.
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        return menu.findItem(itemId).isVisible();
    }
}
