package data.sys.whousesmywifi.whousesmywifinetwork;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Test helpers: the network Robolectric's system services report, apps that resolve intents, views to read. */
public final class TestSupport {

    public static final String SSID = "HomeNet";
    public static final String BSSID = "00:1a:11:22:33:44";
    public static final String OWN_MAC = "02:00:00:00:00:00";

    /** Wi-Fi connected with this device's IP, its gateway and netmask; DNS 8.8.8.8 / 8.8.4.4, lease 26 h. */
    public static void wifi(String ip, String gateway, String netmask) {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(SSID);
        shadowOf(info).setBSSID(BSSID);
        shadowOf(info).setMacAddress(OWN_MAC);
        shadowOf(wifiManager).setConnectionInfo(info);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.ipAddress = toInt(ip);
        dhcp.gateway = toInt(gateway);
        dhcp.netmask = toInt(netmask);
        dhcp.dns1 = toInt("8.8.8.8");
        dhcp.dns2 = toInt("8.8.4.4");
        dhcp.leaseDuration = 26 * 3600;
        shadowOf(wifiManager).setDhcpInfo(dhcp);
    }

    /** An activity started and resumed, once the system has told it of the network. */
    public static <T extends AppCompatActivity> T start(Class<T> activityClass) {
        T activity = Robolectric.buildActivity(activityClass).setup().get();
        connectivityChanged();
        return activity;
    }

    /**
     * The system's connectivity broadcast. Android also hands it to each receiver after it registers;
     * Robolectric does that within registerReceiver, before the activity's local receiver is there, so
     * tests send it once the activity is resumed.
     */
    public static void connectivityChanged() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
    }

    /** Connected on another network type, or on none when type is -1. */
    public static void noWifi(int type) {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(type < 0 ? null
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, true));
    }

    /** An address packed as DhcpInfo packs it: the first byte lowest. */
    public static int toInt(String ip) {
        String[] parts = ip.split("\\.");
        int value = 0;
        for (int i = 3; i >= 0; i--) {
            value = (value << 8) | Integer.parseInt(parts[i]);
        }
        return value;
    }

    /** AppRate keeps one instance, and its launch count, for the whole JVM: each test starts afresh. */
    public static void resetAppRate() throws Exception {
        Field singleton = hotchemi.android.rate.AppRate.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
    }

    /** Makes an installed app resolve intents like this one. */
    public static void appFor(Intent intent) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example.handler";
        info.activityInfo.name = "com.example.handler.HandlerActivity";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    /** The texts of the snackbars now on screen. */
    public static List<String> snackbars(Activity activity) {
        ShadowLooper.idleMainLooper();
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getId() == android.support.design.R.id.snackbar_text) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Clicks the action of the snackbar now on screen. */
    public static void clickSnackbarAction(Activity activity) {
        activity.findViewById(android.support.design.R.id.snackbar_action).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Runs the main looper until the condition holds, while background threads do their work. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * Clicks a view, then runs the main looper: ButterKnife takes no click anywhere until its posted
     * re-enable has run, and that flag outlives the test.
     */
    public static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static View fragmentView(AppCompatActivity activity, String tag) {
        ShadowLooper.idleMainLooper();
        return activity.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }
}
