/*
 * Two-pane tablet screen. The scan list and the loading screen share the left pane; network info,
 * device detail or about fill the right pane. Network info is added once as the base right-pane
 * screen outside the back stack. Detail and about screens are added on top with back stack
 * entries, after hideAllFragment hides every other fragment. Here isInfoShown means network info
 * is the visible right-pane screen. The menu and back handling read it to offer about while
 * network info shows, and network info otherwise. The loading-screen delay, ad handling and
 * receiver lifecycle match the phone screen.
 */
package data.sys.whousesmywifi.whousesmywifinetwork;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import data.sys.whousesmywifi.whousesmywifinetwork.fragments.AboutFragment;
import data.sys.whousesmywifi.whousesmywifinetwork.fragments.AdLoadingFragment;
import data.sys.whousesmywifi.whousesmywifinetwork.fragments.DeviceInfoFragment;
import data.sys.whousesmywifi.whousesmywifinetwork.fragments.NetworkInfoFragment;
import data.sys.whousesmywifi.whousesmywifinetwork.fragments.ScanFragment;
import data.sys.whousesmywifi.whousesmywifinetwork.helpers.ConnectivityHelper;
import data.sys.whousesmywifi.whousesmywifinetwork.helpers.VendorHelper;
import data.sys.whousesmywifi.whousesmywifinetwork.models.Device;
import data.sys.whousesmywifi.whousesmywifinetwork.receivers.WifiReceiver;

import hotchemi.android.rate.AppRate;

import java.util.List;

/**
 * Implements the ScanFragment callbacks so that device taps fill the right pane while the scan
 * list stays visible on the left.
 */
public class TabletActivity extends AppCompatActivity implements ScanFragment.ScanEventesListner {

    public WifiReceiver mReceiver = new WifiReceiver();
    public boolean isConnected = false;

    public static final String DETAIL_DEVICE = "device_detail";

    public static final String SCAN_FRAGMENT = "scan_fragment";
    public static final String DETAIL_FRAGMENT = "detail_fragment";
    public static final String INFO_FRAGMENT = "info_fragment";
    public static final String AD_LOADING_FRAGMENT = "ad_loading_fragment";
    public static final String ABOUT_FRAGMENT = "about_fragment";

    private ScanFragment mScanFragment;
    private NetworkInfoFragment mNetworkInfoFragment;
    private AdLoadingFragment mAdLoadingFragment;
    private InterstitialAd mContentAd;

    private FragmentManager mFragmentManager;

    /**
     * True while network info is the visible right-pane screen; false while a device detail or
     * about screen has replaced it.
     */
    public boolean isInfoShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tablet);

        mFragmentManager = getSupportFragmentManager();

        mScanFragment = (ScanFragment) getSupportFragmentManager().findFragmentByTag(SCAN_FRAGMENT);
        mNetworkInfoFragment = (NetworkInfoFragment) getSupportFragmentManager().findFragmentByTag(INFO_FRAGMENT);
        mAdLoadingFragment = (AdLoadingFragment) getSupportFragmentManager().findFragmentByTag(AD_LOADING_FRAGMENT);

        // Added up front to the right pane, outside the back stack, so popping detail or about
        // entries never removes it.
        if (mNetworkInfoFragment == null){
            mNetworkInfoFragment = new NetworkInfoFragment();

            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.rightPlaceholder, mNetworkInfoFragment, INFO_FRAGMENT);
            fragmentTransaction.commitAllowingStateLoss();
        }

        if (mScanFragment == null){
            mScanFragment = new ScanFragment();

            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.leftPlaceholder, mScanFragment, SCAN_FRAGMENT);
            fragmentTransaction.commitAllowingStateLoss();
        }

        if (mAdLoadingFragment == null) {
            mAdLoadingFragment = new AdLoadingFragment();

            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            // Shares the left pane with the scan list. Only show and hide switch between them.
            fragmentTransaction.add(R.id.leftPlaceholder, mAdLoadingFragment, AD_LOADING_FRAGMENT);
            fragmentTransaction.hide(mAdLoadingFragment);
            fragmentTransaction.commitAllowingStateLoss();
        }

        mContentAd = new InterstitialAd(this);
        String ad_unit = VendorHelper.getContent("Y2EtYXBwLXB1Yi00Nzc5MDg0MzkwMDQ3NDQ2LzUwNzQyNzUzOTI=");
        mContentAd.setAdUnitId(ad_unit);
        mContentAd.loadAd(new AdRequest.Builder().build());
        mContentAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Request a new ad once the current one is closed.
                mContentAd.loadAd(new AdRequest.Builder().build());
            }
        });

        isConnected = ConnectivityHelper.isWifiEnabled(this);

        AppRate.with(this)
                .setInstallDays(0)
                .setLaunchTimes(3)
                .setRemindInterval(2)
                .setShowLaterButton(true)
                .setDebug(false)
                .monitor();

        // Show a dialog if meets conditions
        AppRate.showRateDialogIfMeetsConditions(this);

        // Network info is the first right-pane screen. After recreation, such as rotation, another
        // screen may have hidden it.
        isInfoShown = !mNetworkInfoFragment.isHidden();
    }

    /**
     * The two info items swap. Example: after a device tap, isInfoShown is false and wifi is on,
     * so the network info item is visible and about is hidden. With network info showing, only
     * about is offered.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu, menu);

        boolean  isConnected = ConnectivityHelper.isWifiEnabled(this);

        menu.findItem(R.id.network_info)
                .setEnabled((isConnected  && !isInfoShown))
                .setVisible((isConnected  && !isInfoShown));

        menu.findItem(R.id.menu_about)
                .setEnabled((isInfoShown))
                .setVisible((isInfoShown));

        return super.onCreateOptionsMenu(menu);
    }

    public void displayAd() {
        if (mContentAd.isLoaded()) {
            mContentAd.show();
        }else{
            mContentAd.loadAd(new AdRequest.Builder().build());
        }
    }

    public boolean isRunning() {
        return getWindow().getDecorView().isShown();
    }

    /**
     * From a detail or about screen, load_network_info_fragment shows network info and pops down
     * to one entry. Then super pops that last entry. Example: 2 entries gives 1 queued pop plus
     * the one handled by super. With network info already showing, a pop is queued for every entry
     * before super handles back.
     */
    @Override
    public void onBackPressed(){
        if (!isInfoShown) {
            isInfoShown = true;
            load_network_info_fragment();
        }else{
            clearAllBackStack(0);
        }
        super.onBackPressed();
    }

    /**
     * Unlike the phone screen, the scan list stays visible. The tapped device's detail replaces
     * whatever the right pane shows, and isInfoShown turns false so the menu offers network info
     * again.
     */
    @Override
    public void onItemClicked(Device device) {

        if (!isFinishing()) {
            isInfoShown = false;
            supportInvalidateOptionsMenu();

            Bundle deviceDetailBundle = new Bundle();
            deviceDetailBundle.putParcelable(DETAIL_DEVICE, device);

            DeviceInfoFragment deviceInfoFragment = new DeviceInfoFragment();
            deviceInfoFragment.setArguments(deviceDetailBundle);

            FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
            // This helper commits its own transaction before the one built here is committed, so
            // the hides are queued first. They are not part of this back stack entry, so popping
            // the entry does not reshow what they hid.
            hideAllFragment();
            fragmentTransaction.add(R.id.rightPlaceholder, deviceInfoFragment, DETAIL_FRAGMENT);
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commitAllowingStateLoss();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        switch (item.getItemId()) {
            case R.id.network_info:
                load_network_info_fragment();
                break;

            case R.id.menu_about:
                load_about_fragment();
                break;

            case R.id.menu_privacy:
                lunch_privacy_policy();
                break;

            case R.id.menu_contact:
                contact_us();
                break;

            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Leaves isInfoShown and the menu alone, because only the left pane changes while the right
     * pane keeps its screen.
     */
    @Override
    public void scanStarted() {

        if (!isFinishing()) {
            FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
            fragmentTransaction.hide(mScanFragment);
            fragmentTransaction.show(mAdLoadingFragment);
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
            fragmentTransaction.commitAllowingStateLoss();

            // Same 3000 ms delay as the phone screen. The swap back is skipped if the window is
            // not visible, and onResume then restores the scan list.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    SystemClock.sleep(3000);
                    TabletActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            if (TabletActivity.this.isRunning()) {

                                displayAd();

                                FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
                                fragmentTransaction.hide(mAdLoadingFragment);
                                fragmentTransaction.show(mScanFragment);
                                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
                                fragmentTransaction.commitAllowingStateLoss();
                            }
                        }
                    });
                }
            });
            thread.start();
        }
    }

    /**
     * Refreshes the menu, the scan list and the network info pane on the in-app wifi change
     * broadcast. Unlike the phone screen, it requests no new ad.
     */
    private BroadcastReceiver mLocalReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            supportInvalidateOptionsMenu();
            mScanFragment.updateWifi();
            mNetworkInfoFragment.updateData();
        }
    };

    public void openWebPage(String url) {
        Uri webpage = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(Intent.createChooser(intent, getString(R.string.privacy_policy)));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mLocalReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mReceiver, intentFilter);
        getSupportActionBar().setElevation(0);
        IntentFilter wifi_change_filter = new IntentFilter("wifi_change_notify");
        LocalBroadcastManager.getInstance(this).registerReceiver(mLocalReceiver, wifi_change_filter);

        // A loading screen whose delay ended while the activity was hidden or recreated gives way
        // to the scan list.
        if (!mAdLoadingFragment.isHidden()) {
            mFragmentManager.beginTransaction().hide(mAdLoadingFragment).show(mScanFragment).commitAllowingStateLoss();
        }
    }

    private void lunch_privacy_policy() {
        openWebPage(getString(R.string.privacy_policy_url));
    }

    private void contact_us() {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.email)});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        if (emailIntent.resolveActivity(getPackageManager()) != null) {
            startActivity(Intent.createChooser(emailIntent, getString(R.string.send_using)));
        } else {
            Toast.makeText(this, R.string.no_email_client, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Hides every attached fragment except the scan list, including network info, earlier detail
     * or about screens and the loading screen if shown. Null entries in the list are skipped. With
     * a null list, nothing is committed.
     */
    private void hideAllFragment() {
        if (!isFinishing()) {
            FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
            List<Fragment> fragments = mFragmentManager.getFragments();
            if (fragments != null) {
                for (Fragment item : fragments) {
                    if (item != null && !SCAN_FRAGMENT.equals(item.getTag())) {
                        fragmentTransaction.hide(item);
                    }
                }
                fragmentTransaction.commitAllowingStateLoss();
            }
        }
    }


    /**
     * A new AboutFragment is added on each call, with a back stack entry, after the other
     * right-pane screens are hidden.
     */
    private void load_about_fragment() {
        if (!isFinishing()) {
            isInfoShown = false;
            supportInvalidateOptionsMenu();
            FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
            AboutFragment about_fragment = new AboutFragment();
            hideAllFragment();
            fragmentTransaction.add(R.id.rightPlaceholder, about_fragment, ABOUT_FRAGMENT);
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * Shows the existing network info instance instead of adding it, outside the back stack. It
     * then trims the stack to one entry. Example: a detail then an about screen give 2 entries, so
     * 1 pop is queued.
     */
    private void load_network_info_fragment() {

        if (!isFinishing()) {
            isInfoShown = true;
            supportInvalidateOptionsMenu();
            FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
            hideAllFragment();

            fragmentTransaction.show(mNetworkInfoFragment);
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
            fragmentTransaction.commitAllowingStateLoss();

            clearAllBackStack(1);
        }
    }

    /**
     * Pops from the top until remaining entries are left. For example, 3 entries and remaining = 1
     * give 2 pops. Each pop is queued rather than immediate, and nothing is popped when remaining is
     * at least the stack size.
     */
    private void clearAllBackStack(int remaining) {
        if (!isFinishing()) {
            // The count is read once before the loop. The queued pops do not lower it during the
            // loop, so the number of pops is fixed at size minus remaining.
            int backStackSize = mFragmentManager.getBackStackEntryCount();
            for (int x = 0; x < backStackSize - remaining; x++) {
                mFragmentManager.popBackStack();
            }
        }
    }
}
