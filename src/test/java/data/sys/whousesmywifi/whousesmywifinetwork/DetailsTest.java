/*
 * Robolectric tests of the screens reached from the main activity: a device's details with copy
 * and share, and the about, privacy-policy and contact items of the menu. Each test runs on the
 * same Wi-Fi setup and a fresh MainActivity. Features that need another app are tried twice. The
 * first time no handler is installed, so only a toast or nothing may happen. The second time
 * TestSupport.appFor has registered a handler, and a chooser wrapping the expected intent must
 * start, which chosen() unwraps.
 */
package data.sys.whousesmywifi.whousesmywifinetwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import data.sys.whousesmywifi.whousesmywifinetwork.fragments.ScanFragment;
import data.sys.whousesmywifi.whousesmywifinetwork.models.Device;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DetailsTest {

    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetAppRate();
        // Arguments are this device's IP, the gateway and the netmask; the device fed in below
        // lies inside this /24.
        TestSupport.wifi("192.168.1.20", "192.168.1.1", "255.255.255.0");
        activity = TestSupport.start(MainActivity.class);
    }

    @Test
    public void aTappedDeviceShowsItsDetailsToCopyAndShare() {
        // A finished scan, as ScanService reports it.
        ScanFragment scanFragment = (ScanFragment) activity.getSupportFragmentManager().findFragmentByTag(MainActivity.SCAN_FRAGMENT);
        // Feeding a state-2 bundle straight to the fragment's receiver skips the service, so the
        // list holds exactly this one device.
        Bundle result = new Bundle();
        result.putInt(ScanFragment.RECEIVER_STATE, 2);
        result.putParcelableArrayList(ScanFragment.AVAILABLE_DEVICES_LIST, new ArrayList<>(Arrays.asList(
                new Device(R.drawable.ic_device, "192.168.1.7", "b8:27:eb:12:34:56", "Network device", "Raspberry Pi Foundation"))));
        scanFragment.mScanResultsReceiver.send(Activity.RESULT_OK, result);
        // The result is posted to the main looper, so the list updates only once it idles.
        ShadowLooper.idleMainLooper();
        RecyclerView list = scanFragment.getView().findViewById(R.id.recyclerView);
        // Child 0 is the header row that ScanTest reads the device count from, so the first device
        // is child 1.
        TestSupport.click(list.getChildAt(1));

        View details = TestSupport.fragmentView(activity, MainActivity.DETAIL_FRAGMENT);
        // Details replace the list on screen rather than sitting beside it.
        assertFalse(scanFragment.getView().isShown());
        assertEquals("192.168.1.7", TestSupport.text(details, R.id.device_ip_address));
        assertEquals("b8:27:eb:12:34:56", TestSupport.text(details, R.id.device_mac_address));
        assertEquals("Raspberry Pi Foundation", TestSupport.text(details, R.id.device_vendor));

        assertEquals("192.168.1.7", copied(details, R.id.copy_ip_address));
        assertEquals("b8:27:eb:12:34:56", copied(details, R.id.copy_mac_address));
        assertEquals("Raspberry Pi Foundation", copied(details, R.id.copy_vendor));
        // Copy-all puts the three values on one line each, labelled IP, MAC and Vendor.
        assertEquals("IP: 192.168.1.7\nMAC: b8:27:eb:12:34:56\nVendor: Raspberry Pi Foundation", copied(details, R.id.copy_all));

        TestSupport.click(details.findViewById(R.id.share_button));
        Intent share = chosen();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text is share_message filled with IP, MAC and vendor in that order.
        assertEquals(activity.getString(R.string.share_message, "192.168.1.7", "b8:27:eb:12:34:56", "Raspberry Pi Foundation"),
                share.getStringExtra(Intent.EXTRA_TEXT));

        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(list.isShown());
        // Back removes the detail fragment, not only hides it.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(MainActivity.DETAIL_FRAGMENT));
    }

    @Test
    public void aboutShowsTheCreditsAndOffersAnEmail() {
        shadowOf(activity).clickMenuItem(R.id.menu_about);
        View about = TestSupport.fragmentView(activity, MainActivity.ABOUT_FRAGMENT);
        String credits = TestSupport.text(about, R.id.copyright);
        // The credits are passed as the failure message so a mismatch shows the actual text.
        assertTrue(credits, credits.startsWith("Wi-Fi network scanner\nShows the Wi-Fi network"));

        TestSupport.click(about.findViewById(R.id.email));
        // With no email app, the click only shows a toast and starts nothing.
        assertEquals(activity.getString(R.string.no_email_client), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        TestSupport.appFor(new Intent(Intent.ACTION_SEND).setType("message/rfc822"));
        TestSupport.click(about.findViewById(R.id.email));
        assertEquals(Intent.ACTION_SEND, chosen().getAction());
    }

    @Test
    public void privacyPolicyOpensWhereABrowserIs() {
        shadowOf(activity).clickMenuItem(R.id.menu_privacy);
        // With no browser registered, choosing the item starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());

        Uri policy = Uri.parse(activity.getString(R.string.privacy_policy_url));
        TestSupport.appFor(new Intent(Intent.ACTION_VIEW, policy));
        shadowOf(activity).clickMenuItem(R.id.menu_privacy);
        assertEquals(policy, chosen().getData());
    }

    @Test
    public void contactWritesAnEmailWhereAnEmailAppIs() {
        shadowOf(activity).clickMenuItem(R.id.menu_contact);
        assertEquals(activity.getString(R.string.no_email_client), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        TestSupport.appFor(new Intent(Intent.ACTION_SEND).setType("message/rfc822"));
        shadowOf(activity).clickMenuItem(R.id.menu_contact);
        Intent email = chosen();
        // The recipient array's first entry is R.string.email and the subject is the app name.
        assertEquals(activity.getString(R.string.email), email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals(activity.getString(R.string.app_name), email.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    /** Clicks a copy button; gives the text put on the clipboard, once the toast says so. */
    private String copied(View details, int button) {
        TestSupport.click(details.findViewById(button));
        // Each copy must be confirmed by a toast; the clipboard is read only after that check
        // passes.
        assertEquals(activity.getString(R.string.copied_to_clipboard), ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** The intent inside the chooser that was started last. */
    private Intent chosen() {
        // getNextStartedActivity takes the intent off Robolectric's queue, so each call sees the
        // next start, and it must be a chooser.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }
}
