/*
 * Builds the address list from this device's IP and netmask, submits one check per address to a
 * fixed thread pool, then waits on the futures in submission order. Because of that wait, both
 * progress and the device list follow the walk's order, whatever order the checks finish in.
 * Progress goes out as RECEIVER_STATE 1 after each address, and the device list as RECEIVER_STATE
 * 2 at the end. Any exception on the way abandons the remaining checks.
 */
package data.sys.whousesmywifi.whousesmywifinetwork.services;

import android.app.Activity;
import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import data.sys.whousesmywifi.whousesmywifinetwork.R;
import data.sys.whousesmywifi.whousesmywifinetwork.fragments.ScanFragment;
import data.sys.whousesmywifi.whousesmywifinetwork.helpers.NetworkInfoHelper;
import data.sys.whousesmywifi.whousesmywifinetwork.helpers.ScanRangeHelper;
import data.sys.whousesmywifi.whousesmywifinetwork.helpers.VendorHelper;
import data.sys.whousesmywifi.whousesmywifinetwork.models.Device;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Checks every address of the Wi-Fi subnet, from this device's IP outwards, and reports progress and
 * then the devices found to the receiver under ScanFragment.SCAN_RECEIVER. A scan that cannot run
 * reports RESULT_CANCELED.
 */
public class ScanService extends IntentService {

    /**
     * When no address answers and every check waits out its 500 ms, a /24 range of 254 addresses
     * needs about 254 / 32 ≈ 8 rounds, roughly 4 seconds.
     */
    private static final int THREADS = 32;
    private static final int TIMEOUT_MS = 500;

    public ScanService() {
        super("ScanService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        ResultReceiver receiver = intent.getParcelableExtra(ScanFragment.SCAN_RECEIVER);
        // Made before the try so the finally shuts it down on every path, including when the range
        // cannot be built.
        ExecutorService pool = Executors.newFixedThreadPool(THREADS);
        try {
            // Read once and final for the Callables below, so every check compares against the
            // same own IP and gateway.
            final NetworkInfoHelper network = new NetworkInfoHelper(this);
            ArrayList<String> addresses = new ScanRangeHelper(network.s_ipAddress, network.s_netmask).getAllIpAddresses();

            // The checks run side by side; the results are taken in the walk's order.
            List<Future<Device>> checks = new ArrayList<>();
            for (final String ip : addresses) {
                checks.add(pool.submit(new Callable<Device>() {
                    @Override
                    public Device call() throws Exception {
                        return check(ip, network);
                    }
                }));
            }

            ArrayList<Device> devices = new ArrayList<>();
            for (int i = 0; i < checks.size(); i++) {
                // get() blocks until this check ends and rethrows its failure as an
                // ExecutionException, which ends the whole scan in the catch.
                Device device = checks.get(i).get();
                if (device != null) {
                    devices.add(device);
                }
                // Sent for every address, found or not: with 6 addresses, PROGRESS runs 1 to 6
                // against TOTAL 6 before the state-2 bundle.
                Bundle progress = new Bundle();
                progress.putInt(ScanFragment.RECEIVER_STATE, 1);
                progress.putInt(ScanFragment.TOTAL, checks.size());
                progress.putInt(ScanFragment.PROGRESS, i + 1);
                receiver.send(Activity.RESULT_OK, progress);
            }

            Bundle result = new Bundle();
            result.putInt(ScanFragment.RECEIVER_STATE, 2);
            result.putParcelableArrayList(ScanFragment.AVAILABLE_DEVICES_LIST, devices);
            receiver.send(Activity.RESULT_OK, result);
        } catch (Exception e) {
            receiver.send(Activity.RESULT_CANCELED, Bundle.EMPTY);
        } finally {
            pool.shutdownNow();
        }
    }

    /**
     * The device at this IP when it answers or the ARP table holds a complete entry for it, else null.
     */
    private Device check(String ip, NetworkInfoHelper network) throws Exception {
        // The ping runs first, so the ARP file is read only for addresses that stay silent.
        if (!InetAddress.getByName(ip).isReachable(TIMEOUT_MS) && Device.getArpMacAddress(ip) == null) {
            return null;
        }
        String mac = Device.getMacAddress(ip, this);
        int icon = R.drawable.ic_device;
        int description = R.string.network_device;
        // Own IP is tested before the gateway, so it wins if both match.
        if (ip.equals(network.s_ipAddress)) {
            icon = R.drawable.ic_this_device;
            description = R.string.this_device;
        } else if (ip.equals(network.s_gateway)) {
            icon = R.drawable.ic_gateway;
            description = R.string.gateway;
        }
        return new Device(icon, ip, mac, getString(description), VendorHelper.getVendor(this, mac));
    }
}
