/*
 * Phone screen of the app. A single container holds the scan list. A device detail, network info
 * or about screen is added over it on the back stack. When a scan starts, a loading screen is
 * swapped in for 3 seconds, after which an interstitial ad is shown if one has loaded.
 * ScanFragment drives the activity through the onItemClicked and scanStarted callbacks. Screen
 * changes set the isInfoShown flag and then invalidate the options menu, so onCreateOptionsMenu
 * can hide items that do not apply. A connectivity receiver and a local wifi-change receiver are
 * registered only between onResume and onPause.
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

/**
 * Registered with ScanFragment as its listener, so taps on a device and the start of a scan arrive
 * here as onItemClicked and scanStarted.
 */
public class MainActivity extends AppCompatActivity implements ScanFragment.ScanEventesListner {

    /**
     * Registered for CONNECTIVITY_ACTION in onResume and unregistered in onPause, so it receives
     * broadcasts only while the activity is in the foreground.
     */
    public WifiReceiver mReceiver = new WifiReceiver();
    /**
     * Set once in onCreate. onCreateOptionsMenu reads a fresh local value of the same name instead
     * of this field.
     */
    public boolean isConnected = false;

    /**
     * Bundle key under which onItemClicked stores the tapped Device as a Parcelable for
     * DeviceInfoFragment's arguments.
     */
    public static final String DETAIL_DEVICE = "device_detail";

    /**
     * Fragment tags. onCreate looks fragments up by these tags, so after recreation it reuses the
     * fragments the manager restored instead of adding second copies to the container.
     */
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
     * True while a detail, network info, about or loading screen covers the scan list.
     * onCreateOptionsMenu hides the network info and about items while it is set.
     */
    public boolean isInfoShown = false;

    /**
     * Clears the flag, refreshes the scan list's wifi state and rebuilds the menu before super
     * pops the top back stack entry. That pop reverses the hide of the scan list; with an empty
     * stack, super finishes the activity instead.
     */
    @Override
    public void onBackPressed(){
        if (isInfoShown) {
            isInfoShown = false;
        }
        mScanFragment.updateWifi();
        invalidateOptionsMenu();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launcher opens this activity; tablets get the two-pane TabletActivity instead.
        if (getResources().getBoolean(R.bool.is_tablete)) {
            startActivity(new Intent(this, TabletActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_main);

        mFragmentManager = getSupportFragmentManager();

        // Non-null only after recreation, such as rotation, when the fragment manager has restored
        // the tagged fragments.
        mScanFragment = (ScanFragment) getSupportFragmentManager().findFragmentByTag(SCAN_FRAGMENT);
        mNetworkInfoFragment = (NetworkInfoFragment) getSupportFragmentManager().findFragmentByTag(INFO_FRAGMENT);
        mAdLoadingFragment = (AdLoadingFragment) getSupportFragmentManager().findFragmentByTag(AD_LOADING_FRAGMENT);

        // Every screen that covers the scan list, bar the ad-loading one, is on the back stack, which
        // outlives recreation, such as rotation.
        isInfoShown = mFragmentManager.getBackStackEntryCount() > 0;

        // Created but not added here. load_network_info_fragment adds this same instance under
        // INFO_FRAGMENT each time the screen is opened.
        if (mNetworkInfoFragment == null){
            mNetworkInfoFragment = new NetworkInfoFragment();
        }

        if (mScanFragment == null){
            mScanFragment = new ScanFragment();

            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.fragments_container, mScanFragment, SCAN_FRAGMENT);
            fragmentTransaction.commitAllowingStateLoss();
        }

        // Added hidden into the same container as the scan list. scanStarted and onResume toggle
        // between the two by show and hide, never by add or remove.
        if (mAdLoadingFragment == null) {
            mAdLoadingFragment = new AdLoadingFragment();

            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.fragments_container, mAdLoadingFragment, AD_LOADING_FRAGMENT);
            fragmentTransaction.hide(mAdLoadingFragment);
            fragmentTransaction.commitAllowingStateLoss();
        }

        // Loading starts here so that an ad may be ready by the time displayAd is first called
        // after a scan.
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

        // The rate dialog becomes eligible from the third launch, with no minimum days since
        // install and a remind interval of 2 after the later button.
        AppRate.with(this)
                .setInstallDays(0)
                .setLaunchTimes(3)
                .setRemindInterval(2)
                .setShowLaterButton(true)
                .setDebug(false)
                .monitor();

        // Show a dialog if meets conditions
        AppRate.showRateDialogIfMeetsConditions(this);
    }

    /**
     * Runs again after every invalidate call. Example: wifi enabled with a detail screen open
     * gives isInfoShown true, so both the network info and about items are hidden. Wifi off with
     * the list showing hides only network info.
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
                .setEnabled((!isInfoShown))
                .setVisible((!isInfoShown));

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Opens a new DeviceInfoFragment for the tapped device over the scan list. Because the
     * transaction is on the back stack, one back press removes the detail screen and shows the
     * list again.
     */
    @Override
    public void onItemClicked(Device device) {

        // Skips the transaction once the activity is finishing, since there is no screen left to
        // change.
        if (!isFinishing()) {
            isInfoShown = true;
            supportInvalidateOptionsMenu();

            Bundle deviceDetailBundle = new Bundle();
            deviceDetailBundle.putParcelable(DETAIL_DEVICE, device);

            DeviceInfoFragment deviceInfoFragment = new DeviceInfoFragment();
            deviceInfoFragment.setArguments(deviceDetailBundle);

            FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
            fragmentTransaction.hide(mScanFragment);
            fragmentTransaction.add(R.id.fragments_container, deviceInfoFragment, DETAIL_FRAGMENT);
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
            fragmentTransaction.addToBackStack(null);
            // Unlike commit, this does not throw when called after the state is saved. The change
            // may then be lost on recreation.
            fragmentTransaction.commitAllowingStateLoss();
        }

    }

    /**
     * The chosen action runs first, then the result of super is returned for every item, including
     * unhandled ones.
     */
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
     * With no ad ready, nothing is shown this time. A new request is made so that a later call can
     * show one.
     */
    public void displayAd() {
        if (mContentAd.isLoaded()) {
            mContentAd.show();
        }else{
            mContentAd.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * The decor view reports shown only while the window is visible, so this is false while the
     * activity is stopped.
     */
    public boolean isRunning() {
        return getWindow().getDecorView().isShown();
    }

    /**
     * Swaps the scan list for the loading screen. That swap is not on the back stack, so only the
     * delayed task below or onResume swaps it back.
     */
    @Override
    public void scanStarted() {

        if (!isFinishing()) {
            isInfoShown = true;
            supportInvalidateOptionsMenu();

            FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
            fragmentTransaction.hide(mScanFragment);
            fragmentTransaction.show(mAdLoadingFragment);
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
            fragmentTransaction.commitAllowingStateLoss();

            // The thread sleeps 3000 ms off the main thread, then posts back to the UI thread, so
            // the loading screen stays up for 3 seconds unless the activity resumes meanwhile. The
            // activity is referenced for that whole time.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    SystemClock.sleep(3000);
                    MainActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // If the activity is not visible after the delay, nothing here runs.
                            // onResume then swaps the loading screen back.
                            if (MainActivity.this.isRunning()) {

                                // The ad is attempted before the list returns, so a loaded ad
                                // opens over the scan list.
                                displayAd();

                                isInfoShown = false;
                                supportInvalidateOptionsMenu();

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
     * Handles the in-app wifi_change_notify broadcast. It rebuilds the menu for the new wifi
     * state, refreshes the scan list and requests a new ad.
     */
    private BroadcastReceiver mLocalReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            supportInvalidateOptionsMenu();
            mScanFragment.updateWifi();
            mContentAd.loadAd(new AdRequest.Builder().build());
        }
    };

    /**
     * Checking resolveActivity first avoids starting an intent that no app can handle. In that
     * case nothing happens and no message is shown.
     */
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
        // Pairs with the registrations in onResume. Both receivers must be registered there before
        // this runs, or unregistering throws.
        unregisterReceiver(mReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mLocalReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mReceiver, intentFilter);
        // Zero elevation removes the action bar's shadow.
        getSupportActionBar().setElevation(0);
        IntentFilter wifi_change_filter = new IntentFilter("wifi_change_notify");
        LocalBroadcastManager.getInstance(this).registerReceiver(mLocalReceiver, wifi_change_filter);

        // A loading screen whose delay ended while the activity was hidden or recreated gives way
        // to the scan list.
        if (!mAdLoadingFragment.isHidden()) {
            isInfoShown = false;
            supportInvalidateOptionsMenu();
            mFragmentManager.beginTransaction().hide(mAdLoadingFragment).show(mScanFragment).commitAllowingStateLoss();
        }
    }

    /**
     * Opens the privacy policy URL from resources through openWebPage's chooser.
     */
    private void lunch_privacy_policy() {
        openWebPage(getString(R.string.privacy_policy_url));
    }

    /**
     * The message/rfc822 type limits the chooser to apps that send email. The address and subject
     * come from string resources, and a toast appears when no such app is installed.
     */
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
     * A new AboutFragment is created on each call. It sits on the back stack so back removes it
     * and reveals the list.
     */
    private void load_about_fragment() {
        if (!isFinishing()) {
            isInfoShown = true;
            supportInvalidateOptionsMenu();
            FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
            fragmentTransaction.hide(mScanFragment);
            AboutFragment about_fragment = new AboutFragment();
            fragmentTransaction.add(R.id.fragments_container, about_fragment, ABOUT_FRAGMENT);
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * Adds the single cached NetworkInfoFragment instance. The menu hides this item while
     * isInfoShown is true, so it is not offered while the screen is already open.
     */
    private void load_network_info_fragment() {

        if (!isFinishing()) {
            isInfoShown = true;
            supportInvalidateOptionsMenu();
            FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
            fragmentTransaction.hide(mScanFragment);
            fragmentTransaction.add(R.id.fragments_container, mNetworkInfoFragment, INFO_FRAGMENT);
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }
}
