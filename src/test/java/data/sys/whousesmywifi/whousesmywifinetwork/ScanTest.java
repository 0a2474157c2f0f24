/*
 * Robolectric tests of the scan flow: the click that starts ScanService and shows the loading
 * screen, and the device list a real service run produces on loopback addresses. They also cover
 * rotation during loading on phone and tablet, the no-Wi-Fi and failed-scan cases, and two helpers
 * the service uses: ScanRangeHelper's address walk and VendorHelper's MAC lookup. The service
 * never runs as a real started service; tests build it with Robolectric and call its protected
 * onHandleIntent by reflection on the test thread. TestSupport.wifi takes this device's IP, the
 * gateway and the netmask.
 */
package data.sys.whousesmywifi.whousesmywifinetwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import data.sys.whousesmywifi.whousesmywifinetwork.fragments.ScanFragment;
import data.sys.whousesmywifi.whousesmywifinetwork.helpers.ScanRangeHelper;
import data.sys.whousesmywifi.whousesmywifinetwork.helpers.VendorHelper;
import data.sys.whousesmywifi.whousesmywifinetwork.services.ScanService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetAppRate();
    }

    private View start() {
        activity = TestSupport.start(MainActivity.class);
        return TestSupport.fragmentView(activity, MainActivity.SCAN_FRAGMENT);
    }

    /**
     * The tall screen lets all seven rows, the header and six devices, be laid out, since a
     * RecyclerView creates children only for rows that fit; getChildCount then reaches 7.
     */
    @Test
    @Config(qualifiers = "h1400dp")
    public void scanListsTheDevicesOfTheNetwork() throws Exception {
        // A loopback range of this machine: 127.0.0.1 to 127.0.0.6, all of which answer.
        TestSupport.wifi("127.0.0.2", "127.0.0.1", "255.255.255.248");
        final View scan = start();

        // The click's work is checked before the main looper runs again; waitFor below runs it.
        scan.findViewById(R.id.start_scan).performClick();
        // The started intent carries the fragment's receiver, and it is handed to the service
        // below unchanged.
        Intent started = shadowOf(activity).getNextStartedService();
        assertEquals(ScanService.class.getName(), started.getComponent().getClassName());
        // The loading screen shows at once; Robolectric's clock lets the 3 s pass at the next idle.
        activity.getSupportFragmentManager().executePendingTransactions();
        // executePendingTransactions makes the loading fragment's view exist before it is looked
        // up.
        final View adLoading = activity.getSupportFragmentManager().findFragmentByTag(MainActivity.AD_LOADING_FRAGMENT).getView();
        assertTrue(adLoading.isShown());
        assertFalse(scan.isShown());

        // Robolectric's ResultReceiver answers on the sending thread, so the service works on the main thread here.
        ScanService service = Robolectric.buildService(ScanService.class, started).create().get();
        // onHandleIntent is protected, hence the reflective call.
        ReflectionHelpers.callInstanceMethod(service, "onHandleIntent", ReflectionHelpers.ClassParameter.from(Intent.class, started));
        final RecyclerView list = scan.findViewById(R.id.recyclerView);
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits until the loading screen has gone and the header plus six device rows are
                // laid out.
                return list.isShown() && !adLoading.isShown() && list.getChildCount() == 7;
            }
        });

        assertEquals("6", TestSupport.text(list.getChildAt(0), R.id.connected_devices_count));
        List<String> rows = new ArrayList<>();
        for (int i = 1; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(TestSupport.text(row, R.id.device_ip) + " " + TestSupport.text(row, R.id.device_mac)
                    + " " + TestSupport.text(row, R.id.device_description));
        }
        // Order follows the walk for own IP .2: first host .1, then .3, .2 and .4, then .5 and .6
        // once the downward side runs out; each MAC is Unknown except this device's.
        assertEquals(Arrays.asList(
                "127.0.0.1 Unknown Gateway",
                "127.0.0.3 Unknown Network device",
                "127.0.0.2 " + TestSupport.OWN_MAC + " This device",
                "127.0.0.4 Unknown Network device",
                "127.0.0.5 Unknown Network device",
                "127.0.0.6 Unknown Network device"), rows);
        // After the final list, the scan button is back.
        assertTrue(scan.findViewById(R.id.start_scan).isShown());
    }

    @Test
    public void phoneRotationWhileTheLoadingScreenShowsBringsTheScanListBack() {
        rotateWhileLoading(MainActivity.class);
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void tabletRotationWhileTheLoadingScreenShowsBringsTheScanListBack() {
        rotateWhileLoading(TabletActivity.class);
    }

    private static void rotateWhileLoading(Class<? extends AppCompatActivity> activityClass) {
        TestSupport.wifi("192.168.1.20", "192.168.1.1", "255.255.255.0");
        ActivityController<? extends AppCompatActivity> controller = Robolectric.buildActivity(activityClass).setup();
        // Only the click happens; the service is never run, so only the screen state across
        // recreation is checked.
        TestSupport.fragmentView(controller.get(), MainActivity.SCAN_FRAGMENT).findViewById(R.id.start_scan).performClick();
        AppCompatActivity rotated = controller.recreate().get();
        // Both activity classes are looked up with MainActivity's fragment tags.
        assertTrue(TestSupport.fragmentView(rotated, MainActivity.SCAN_FRAGMENT).isShown());
        assertFalse(TestSupport.fragmentView(rotated, MainActivity.AD_LOADING_FRAGMENT).isShown());
    }

    @Test
    public void withoutWifiNoScanStartsAndTheSnackbarSaysSo() {
        TestSupport.noWifi(ConnectivityManager.TYPE_MOBILE);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View scan = TestSupport.fragmentView(activity, MainActivity.SCAN_FRAGMENT);
        // No snackbar right after setup; the one checked below comes from the click.
        assertTrue(TestSupport.snackbars(activity).isEmpty());

        TestSupport.click(scan.findViewById(R.id.start_scan));

        assertNull(shadowOf(activity).getNextStartedService());
        assertTrue(TestSupport.snackbars(activity).contains(activity.getString(R.string.wifi_not_enabled_message)));
    }

    @Test
    public void aScanThatCannotRunShowsTheProblemAndTheScanButton() throws Exception {
        // No netmask: the range cannot be worked out.
        TestSupport.wifi("192.168.1.20", "192.168.1.1", "0.0.0.0");
        View scan = start();
        ScanFragment fragment = (ScanFragment) activity.getSupportFragmentManager().findFragmentByTag(MainActivity.SCAN_FRAGMENT);

        // Built by hand with the fragment's receiver, so the service's report reaches the fragment
        // as after a real click.
        Intent intent = new Intent(activity, ScanService.class).putExtra(ScanFragment.SCAN_RECEIVER, fragment.mScanResultsReceiver);
        ScanService service = Robolectric.buildService(ScanService.class, intent).create().get();
        ReflectionHelpers.callInstanceMethod(service, "onHandleIntent", ReflectionHelpers.ClassParameter.from(Intent.class, intent));
        assertTrue(TestSupport.snackbars(activity).contains(activity.getString(R.string.wifi_problem_system)));
        assertTrue(scan.findViewById(R.id.start_scan).isShown());
        // The failed scan must show the system-problem snackbar and restore the button without the
        // progress bar.
        assertFalse(scan.findViewById(R.id.scan_progress_bar).isShown());

        // A final report without a list, after some progress, ends the scan as well.
        Bundle progress = new Bundle();
        progress.putInt(ScanFragment.RECEIVER_STATE, 1);
        // The progress bundle holds only its state, no TOTAL or PROGRESS.
        fragment.mScanResultsReceiver.send(Activity.RESULT_OK, progress);
        fragment.mScanResultsReceiver.send(Activity.RESULT_OK, new Bundle());
        // Idling delivers both posted results in order.
        ShadowLooper.idleMainLooper();
        assertTrue(scan.findViewById(R.id.start_scan).isShown());
        assertFalse(scan.findViewById(R.id.scan_progress_bar).isShown());
    }

    @Test
    public void theWalkStartsBesideThisDeviceAndTakesEachAddressOnce() throws Exception {
        // Own .5 in hosts .1 to .6: first host .1, then own+1 .6, own .5, own+2 is out of range,
        // own−1 .4, then .3 and .2 going down.
        assertEquals(Arrays.asList("192.168.1.1", "192.168.1.6", "192.168.1.5", "192.168.1.4", "192.168.1.3", "192.168.1.2"),
                new ScanRangeHelper("192.168.1.5", "255.255.255.248").getAllIpAddresses());

        List<String> wholeNetwork = new ScanRangeHelper("10.0.7.100", "255.255.255.0").getAllIpAddresses();
        // A /24 mask leaves 256 addresses; without the network .0 and broadcast .255 that is 254,
        // and the set size proves none repeats.
        assertEquals(254, wholeNetwork.size());
        assertEquals(254, new HashSet<>(wholeNetwork).size());
        assertTrue(wholeNetwork.containsAll(Arrays.asList("10.0.7.1", "10.0.7.99", "10.0.7.101", "10.0.7.254")));
        // First host .1, then own+1 .101, own .100, own+2 .102, own−1 .99, alternating outwards.
        assertEquals(Arrays.asList("10.0.7.1", "10.0.7.101", "10.0.7.100", "10.0.7.102", "10.0.7.99"), wholeNetwork.subList(0, 5));

        // An IP outside the hosts (here the network address) gives the range in ascending order.
        List<String> outside = new ScanRangeHelper("192.168.1.0", "255.255.255.248").getAllIpAddresses();
        assertEquals(Arrays.asList("192.168.1.1", "192.168.1.2", "192.168.1.3", "192.168.1.4", "192.168.1.5", "192.168.1.6"), outside);
    }

    @Test
    public void theVendorComesFromTheMacPrefix() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("Raspberry Pi Foundation", VendorHelper.getVendor(context, "b8:27:eb:12:34:56"));
        // Lower-case colons and upper-case dashes both reduce to the same six-hex-digit prefix
        // form.
        assertEquals("VMware", VendorHelper.getVendor(context, "00-50-56-AB-CD-EF"));
        assertEquals("Unknown", VendorHelper.getVendor(context, "02:00:00:00:00:00"));
        // A non-MAC string still has six characters after upper-casing, so it is looked up as the
        // prefix UNKNOW, which matches no line.
        assertEquals("Unknown", VendorHelper.getVendor(context, "Unknown"));
    }
}
