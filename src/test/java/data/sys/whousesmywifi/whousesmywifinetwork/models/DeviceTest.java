/*
 * Checks how Device finds a host's MAC address in an ARP table file, read through the static
 * sArpTable path, with this device's own address taken from its Wi-Fi info and "Unknown"
 * otherwise. It also checks that a Device written to a Parcel is read back with every field.
 */
package data.sys.whousesmywifi.whousesmywifinetwork.models;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Parcel;

import data.sys.whousesmywifi.whousesmywifinetwork.R;
import data.sys.whousesmywifi.whousesmywifinetwork.TestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DeviceTest {

    @After
    public void tearDown() {
        // sArpTable is static, so the temp file's path would outlive this test; restoring it keeps
        // other tests on /proc/net/arp.
        Device.sArpTable = "/proc/net/arp";
    }

    @Test
    public void macAddressesComeFromCompleteArpEntriesAndThisDevicesWifiInfo() throws Exception {
        File arp = File.createTempFile("arp", ".txt");
        arp.deleteOnExit();
        Files.write(arp.toPath(), Arrays.asList(
                "IP address       HW type     Flags       HW address            Mask     Device",
                "10.0.0.1         0x1         0x2         f4:f5:d8:01:02:03     *        wlan0",
                "10.0.0.12        0x1         0x0         00:00:00:00:00:00     *        wlan0",
                "10.0.0.1         0x1         0x2         b8:27:eb:aa:bb:cc     *        eth9"), StandardCharsets.UTF_8);
        Device.sArpTable = arp.getPath();
        TestSupport.wifi("10.0.0.5", "10.0.0.1", "255.255.255.0");
        Context context = RuntimeEnvironment.getApplication();

        assertEquals("f4:f5:d8:01:02:03", Device.getMacAddress("10.0.0.1", context));
        // An incomplete entry and an address absent from the table both give "Unknown".
        assertEquals("Unknown", Device.getMacAddress("10.0.0.12", context));
        assertEquals("Unknown", Device.getMacAddress("10.0.0.13", context));
        assertEquals(TestSupport.OWN_MAC, Device.getMacAddress("10.0.0.5", context));

        Device.sArpTable = arp.getPath() + ".missing";
        // A table that cannot be read gives null from getArpMacAddress, not "Unknown".
        assertEquals(null, Device.getArpMacAddress("10.0.0.1"));
    }

    @Test
    public void aDeviceCrossesAParcelWhole() {
        Parcel parcel = Parcel.obtain();
        new Device(R.drawable.ic_gateway, "10.0.0.1", "f4:f5:d8:01:02:03", "Gateway", "Google").writeToParcel(parcel, 0);
        // Rewinds to the start, since writing left the position at the end where reading would
        // find nothing.
        parcel.setDataPosition(0);
        Device device = Device.CREATOR.createFromParcel(parcel);

        // Comparing two lists checks all five fields, in order, in one assertion.
        assertEquals(Arrays.asList(R.drawable.ic_gateway, "10.0.0.1", "f4:f5:d8:01:02:03", "Gateway", "Google"),
                Arrays.<Object>asList(device.mIconTypeResources, device.mLocalIP, device.mMacAddress, device.mDescription, device.mVendor));
    }
}
