package data.sys.whousesmywifi.whousesmywifinetwork.helpers;

import android.content.Context;

import data.sys.whousesmywifi.whousesmywifinetwork.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class VendorHelper {

    /**
     * Hands the given content on as it is: the ad unit id stays as the source gives it.
     */
    public static String getContent(String content) {
        return content;
    }

    /**
     * The maker of a network card, from the first three bytes of its MAC address (the OUI), as listed in
     * res/raw/vendors.txt; "Unknown" for a prefix that the list does not hold.
     */
    public static String getVendor(Context context, String macAddress) throws IOException {
        String prefix = macAddress.replace(":", "").replace("-", "").toUpperCase();
        if (prefix.length() >= 6) {
            prefix = prefix.substring(0, 6);
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                    context.getResources().openRawResource(R.raw.vendors), "UTF-8"))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (line.startsWith(prefix + "\t")) {
                        return line.substring(7);
                    }
                }
            }
        }
        return context.getString(R.string.unknown);
    }
}
