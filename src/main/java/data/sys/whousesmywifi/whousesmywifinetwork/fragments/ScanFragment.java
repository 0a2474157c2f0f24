/*
 * Runs the device scan screen. It shows a summary of the connected network, starts ScanService,
 * takes back progress and found devices through a ScanResultsReceiver, and lists the devices in a
 * RecyclerView. onCreateView must run first, because it binds the views, creates the receiver, and
 * takes the host activity as the listener that the adapter and start_scan_service both use. A scan
 * starts only while Wi-Fi is enabled; otherwise a snackbar offers the Wi-Fi settings.
 * LocalReceiver moves the screen between button, progress bar and result list as each result
 * arrives.
 */
package data.sys.whousesmywifi.whousesmywifinetwork.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import data.sys.whousesmywifi.whousesmywifinetwork.R;
import data.sys.whousesmywifi.whousesmywifinetwork.adapters.DevicesRecyclerViewAdapter;
import data.sys.whousesmywifi.whousesmywifinetwork.helpers.ConnectivityHelper;
import data.sys.whousesmywifi.whousesmywifinetwork.helpers.NetworkInfoHelper;
import data.sys.whousesmywifi.whousesmywifinetwork.models.Device;
import data.sys.whousesmywifi.whousesmywifinetwork.receivers.ScanResultsReceiver;
import data.sys.whousesmywifi.whousesmywifinetwork.services.ScanService;

import java.util.ArrayList;

public class ScanFragment extends Fragment {


    /**
     * Key names for the intent extra (SCAN_RECEIVER) and for the values LocalReceiver reads from
     * each result bundle.
     */
    public static final String SCAN_RECEIVER = "scan_service_receiver";
    public static final String PROGRESS = "progress";
    public static final String TOTAL = "progress_total";
    public static final String AVAILABLE_DEVICES_LIST = "available_devices";
    public static final String RECEIVER_STATE = "receiver_state";


    /**
     * Implemented by the host activity. The adapter gets it for item clicks, and scanStarted is
     * called after the service is started.
     */
    public interface ScanEventesListner {
        void onItemClicked(Device deivce);

        public void scanStarted();
    }

    @BindView(R.id.coordinatorLayout)
    CoordinatorLayout mCoordinatorLayout;
    @BindView(R.id.no_wifi)
    AppCompatImageView mNoWifiImage;
    @BindView(R.id.info_layout)
    LinearLayout mInfoLayout;
    @BindView(R.id.network_name)
    TextView mNetworkNameTextView;
    @BindView(R.id.network_ip_address)
    TextView mNetworkIpAddress;
    @BindView(R.id.network_bssid)
    TextView mNetworkBssid;
    @BindView(R.id.scan_progress_bar)
    ProgressBar mScanProgressBar;
    @BindView(R.id.start_scan)
    FloatingActionButton mStartScan;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    public ScanEventesListner mListner;
    private LinearLayoutManager mManager;
    private DevicesRecyclerViewAdapter mAdapter;
    public ScanResultsReceiver mScanResultsReceiver;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_scan, container, false);
        ButterKnife.bind(this, view);

        // The receiver must exist before any scan starts, since start_scan_service puts it into
        // the intent.
        setupReceivers();
        hidProgressbar();
        // The host activity must implement ScanEventesListner, or this cast throws
        // ClassCastException.
        mListner = (ScanEventesListner) getActivity();
        mManager = new LinearLayoutManager(getActivity());
        // The adapter starts with no devices and a total of 0. It is filled only when a finished
        // scan result arrives.
        mAdapter = new DevicesRecyclerViewAdapter(null, 0, mListner);
        return view;
    }

    @OnClick(R.id.start_scan)
    public void start_scan(View view) {
        start_scan();
    }


    public void start_scan() {

        boolean isWifi = ConnectivityHelper.isWifiEnabled(getActivity());
        if (isWifi) {
            start_scan_service();
        } else {
            displayGoToSettings();
        }
    }

    /**
     * The result list is hidden as well, so older results are not shown while a new scan runs.
     */
    private void displayProgress() {
        mStartScan.setVisibility(View.GONE);
        mScanProgressBar.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
    }

    /**
     * Shows the button again but leaves the list's visibility unchanged; update_recycler_view is
     * what shows the list.
     */
    private void hidProgressbar() {
        mStartScan.setVisibility(View.VISIBLE);
        mScanProgressBar.setVisibility(View.GONE);
    }

    private void setupReceivers() {

        // new Handler() binds to the looper of the thread running onCreateView, normally the main
        // thread, and the receiver is given that handler.
        mScanResultsReceiver = new ScanResultsReceiver(new Handler());
        mScanResultsReceiver.setReceiver(new LocalReceiver());
    }

    private void start_scan_service() {
        Intent intent = new Intent(getActivity(), ScanService.class);

        intent.putExtra(SCAN_RECEIVER, mScanResultsReceiver);

        getActivity().startService(intent);
        // The listener hears of the scan as soon as startService returns, before the service has
        // reported anything.
        mListner.scanStarted();
    }


    public void updateWifi() {
        boolean isWifi = ConnectivityHelper.isWifiEnabled(getActivity());
        if (isWifi) {
            wifiConnected();
        } else {
            noWifi();
        }
    }

    public void wifiConnected() {
        mNoWifiImage.setVisibility(View.GONE);
        bindNetworkInfo();
        mInfoLayout.setVisibility(View.VISIBLE);
    }

    public void bindNetworkInfo() {
        NetworkInfoHelper helper = new NetworkInfoHelper(getActivity());
        mNetworkNameTextView.setText(helper.s_SSID);
        // The IP field shows the gateway address, and the BSSID field shows the MAC address that
        // Device.getMacAddress returns for that gateway.
        mNetworkIpAddress.setText(helper.s_gateway);
        mNetworkBssid.setText(Device.getMacAddress(helper.s_gateway,getActivity()));
    }

    public void displayGoToSettings() {
        Snackbar.make(mCoordinatorLayout, R.string.wifi_not_enabled_message, Snackbar.LENGTH_SHORT)
                .setAction(R.string.enable_action, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);

                        // Checking resolveActivity first avoids ActivityNotFoundException on
                        // devices with no Wi-Fi settings screen.
                        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                            startActivity(intent);
                        } else {
                            Snackbar.make(mCoordinatorLayout, R.string.wifi_settings_not_found,
                                    Snackbar.LENGTH_SHORT).show();
                        }

                    }
                }).show();
    }

    public void noWifi() {
        // The no-Wi-Fi image appears only while no result list is visible, so earlier scan results
        // stay on screen.
        if (mRecyclerView.getVisibility() != View.VISIBLE) {
            mNoWifiImage.setVisibility(View.VISIBLE);
        }

        mInfoLayout.setVisibility(View.GONE);
        displayGoToSettings();
    }

    private void update_recycler_view() {
        hidProgressbar();
        // Detaching and then reattaching the same manager and adapter makes the list rebuild from
        // the adapter's current devices.
        mRecyclerView.setLayoutManager(null);
        mRecyclerView.setAdapter(null);
        mRecyclerView.setLayoutManager(mManager);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    private void update_progress_bar(int total, int progress) {
        // The max is set before the progress because ProgressBar clamps progress to the current
        // max. With an old max of 100, a progress of 200 out of 254 would otherwise show as 100.
        mScanProgressBar.setMax(total);
        mScanProgressBar.setProgress(progress);
    }

    private void dispalySnackBar(int message) {
        Snackbar.make(mCoordinatorLayout, message, Snackbar.LENGTH_SHORT).show();
    }

    public class LocalReceiver implements ScanResultsReceiver.Receiver {
        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {

            if (resultCode == Activity.RESULT_OK) {

                // State 1 means the scan is still running. Any other value is treated as finished,
                // including a bundle without the key, for which getInt returns 0.
                switch (resultData.getInt(RECEIVER_STATE)) {

                    // scan still in progress
                    case 1: {
                        int total = resultData.getInt(TOTAL);
                        int progrsss = resultData.getInt(PROGRESS);
                        displayProgress();
                        update_progress_bar(total, progrsss);
                    }
                    break;
                    default: {
                        ArrayList<Device> devices = resultData.getParcelableArrayList(AVAILABLE_DEVICES_LIST);
                        // A null list shows an error and, like the non-OK branch below,
                        // restores the scan button.
                        if (devices == null) {
                            dispalySnackBar(R.string.wifi_problem_system);
                            hidProgressbar();
                        } else {
                            mAdapter.setDevices(devices);
                            // The total shown is the size of the list just received.
                            mAdapter.setTotalDevices(devices.size());
                            update_recycler_view();
                        }
                    }
                }

            } else {
                dispalySnackBar(R.string.wifi_problem_system);
                hidProgressbar();

            }
        }
    }
}
