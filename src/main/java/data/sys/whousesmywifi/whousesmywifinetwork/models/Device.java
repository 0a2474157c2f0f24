package data.sys.whousesmywifi.whousesmywifinetwork.models;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Parcel;
import android.os.Parcelable;

import data.sys.whousesmywifi.whousesmywifinetwork.R;
import data.sys.whousesmywifi.whousesmywifinetwork.helpers.NetworkInfoHelper;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * One device found on the Wi-Fi network.
 */
public class Device implements Parcelable {

    /** The kernel's ARP table: the MAC addresses this device has seen on its networks. */
    static String sArpTable = "/proc/net/arp";

    public int mIconTypeResources;
    public String mLocalIP;
    public String mMacAddress;
    public String mDescription;
    public String mVendor;

    public Device(int iconTypeResources, String localIP, String macAddress, String description, String vendor) {
        mIconTypeResources = iconTypeResources;
        mLocalIP = localIP;
        mMacAddress = macAddress;
        mDescription = description;
        mVendor = vendor;
    }

    /**
     * The MAC address of the device with this IP on the Wi-Fi network: this device's own from its Wi-Fi
     * info, any other from the ARP table; "Unknown" when the table holds no complete entry for it.
     */
    public static String getMacAddress(String ip, Context context) {
        if (ip.equals(new NetworkInfoHelper(context).s_ipAddress)) {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return wifiManager.getConnectionInfo().getMacAddress();
        }
        String mac = getArpMacAddress(ip);
        return mac != null ? mac : context.getString(R.string.unknown);
    }

    /**
     * The MAC address of a complete ARP entry for this IP, or null. The table's columns are: IP address,
     * HW type, flags (0x2: complete), HW address, mask, device.
     */
    public static String getArpMacAddress(String ip) {
        try (BufferedReader reader = new BufferedReader(new FileReader(sArpTable))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] columns = line.trim().split("\\s+");
                if (columns[0].equals(ip) && (Integer.decode(columns[2]) & 2) != 0) {
                    return columns[3];
                }
            }
        } catch (IOException e) {
            // Where the table cannot be read, no MAC address is known.
        }
        return null;
    }

    protected Device(Parcel in) {
        mIconTypeResources = in.readInt();
        mLocalIP = in.readString();
        mMacAddress = in.readString();
        mDescription = in.readString();
        mVendor = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mIconTypeResources);
        dest.writeString(mLocalIP);
        dest.writeString(mMacAddress);
        dest.writeString(mDescription);
        dest.writeString(mVendor);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Device> CREATOR = new Creator<Device>() {
        @Override
        public Device createFromParcel(Parcel in) {
            return new Device(in);
        }

        @Override
        public Device[] newArray(int size) {
            return new Device[size];
        }
    };
}
