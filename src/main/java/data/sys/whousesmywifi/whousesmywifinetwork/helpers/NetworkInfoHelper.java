package data.sys.whousesmywifi.whousesmywifinetwork.helpers;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;

/**
 * The Wi-Fi network this device is on, read once from the WifiManager's connection and DHCP info.
 * Addresses are dotted text; the lease is in milliseconds.
 */
public class NetworkInfoHelper {

    public String s_SSID;
    public String s_ipAddress;
    public String s_dns1;
    public String s_dns2;
    public String s_gateway;
    public String s_netmask;
    public String s_BSSID;
    public long s_leaseDuration;

    public NetworkInfoHelper(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();

        // The system gives the SSID in quotes when it is UTF-8 text.
        String ssid = wifiInfo.getSSID();
        s_SSID = ssid.startsWith("\"") && ssid.endsWith("\"") ? ssid.substring(1, ssid.length() - 1) : ssid;
        s_BSSID = wifiInfo.getBSSID();
        s_ipAddress = Formatter.formatIpAddress(dhcpInfo.ipAddress);
        s_dns1 = Formatter.formatIpAddress(dhcpInfo.dns1);
        s_dns2 = Formatter.formatIpAddress(dhcpInfo.dns2);
        s_gateway = Formatter.formatIpAddress(dhcpInfo.gateway);
        s_netmask = Formatter.formatIpAddress(dhcpInfo.netmask);
        // DhcpInfo gives the lease in seconds.
        s_leaseDuration = dhcpInfo.leaseDuration * 1000L;
    }
}
