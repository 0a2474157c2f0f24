/*
 * Shows one scanned device's IP address, MAC address and vendor. Buttons copy one value or all
 * three to the clipboard, and a share button sends them as plain text. The Device comes from the
 * fragment's arguments under "device_detail" and is read in onCreateView before any button can be
 * tapped. The same method builds a native express ad sized to the screen inside mAdPlaceHolder,
 * and onDestroyView destroys that ad.
 */
package data.sys.whousesmywifi.whousesmywifinetwork.fragments;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;

import data.sys.whousesmywifi.whousesmywifinetwork.R;
import data.sys.whousesmywifi.whousesmywifinetwork.models.Device;

public class DeviceInfoFragment extends Fragment {
    @BindView(R.id.device_ip_address)
    TextView mDeviceIp;
    @BindView(R.id.device_mac_address)
    TextView mDeviceMac;
    @BindView(R.id.device_vendor)
    TextView mDeviceVendor;
    @BindView(R.id.adPlaceHolder)
    RelativeLayout mAdPlaceHolder;


    private Device mDevice;
    public NativeExpressAdView mExpressAdView;


    @Override
    public
    @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_device_detail,
                container, false);
        ButterKnife.bind(this, view);

        // Arguments must be set before the view is created. A missing key leaves mDevice null, and
        // bindData then leaves the text views as inflated.
        mDevice = getArguments().getParcelable("device_detail");

        bindData();


        // Ad width in dp: half the screen on tablets, clamped to 280..1200
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Pixels divided by density give dp. For example, 1080 px at density 3.0 gives 360, minus
        // 40 is 320. A 1600 px tablet at 2.0 gives 800, halved to 400, minus 40 is 360. A 600 px
        // phone at 2.0 gives 260, which is raised to 280.
        int width = (int) (metrics.widthPixels / metrics.density);
        if (getResources().getBoolean(R.bool.is_tablete)) {
            width /= 2;
        }
        // The 40 is taken off after halving, so tablets lose the same 40 dp as phones.
        width = width - 40;
        width = Math.min(Math.max(width, 280), 1200);
        mExpressAdView =
                new NativeExpressAdView(getActivity());
        // A fresh ad view is created every time the fragment's view is created, using the unit id
        // from a string resource.
        mExpressAdView.setAdUnitId(getString(R.string.native_ad));
        mExpressAdView.setAdSize(
                new AdSize(width, 100));
        mAdPlaceHolder.addView(mExpressAdView);
        AdRequest adRequest = new AdRequest.Builder().build();

        // Loading starts at once, with the ad view already attached to the placeholder.
        mExpressAdView.loadAd(adRequest);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Each view gets its own ad view, which is released with it.
        mExpressAdView.destroy();
        // The ad is destroyed before the superclass call, while the view hierarchy still exists.
        super.onDestroyView();
    }

    private void bindData() {
        // When no device was passed, the views are not filled.
        if (mDevice != null) {
            mDeviceIp.setText(mDevice.mLocalIP);
            mDeviceMac.setText(mDevice.mMacAddress);
            mDeviceVendor.setText(mDevice.mVendor);

        }

    }

    @OnClick(R.id.copy_ip_address)
    public void copyIPAddress() {
        // getActivity is non-null only while the fragment is attached, and the same holds in the
        // other copy handlers.
        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // The label describes the clip; the copied text is the raw IP string.
        ClipData clip = ClipData.newPlainText("IP Address", mDevice.mLocalIP);
        clipboard.setPrimaryClip(clip);
        display_toast();
    }

    @OnClick(R.id.copy_mac_address)
    public void copyMacAddress() {
        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("MAC Address", mDevice.mMacAddress);
        clipboard.setPrimaryClip(clip);
        display_toast();
    }

    @OnClick(R.id.copy_vendor)
    public void copyVendor() {
        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Vendor", mDevice.mVendor);
        clipboard.setPrimaryClip(clip);
        display_toast();
    }

    @OnClick(R.id.copy_all)
    public void copyAll() {
        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // copy_all_message receives IP, MAC and vendor in that order, so its placeholders must
        // follow the same order.
        ClipData clip = ClipData.newPlainText("Device Info", String.format(getString(R.string.copy_all_message), mDevice.mLocalIP, mDevice.mMacAddress, mDevice.mVendor));
        clipboard.setPrimaryClip(clip);
        display_toast();
    }


    @OnClick(R.id.share_button)
    public void share() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        // The share_message resource receives the same three values in the same order as
        // copy_all_message.
        sendIntent.putExtra(Intent.EXTRA_TEXT, String.format(getString(R.string.share_message), mDevice.mLocalIP, mDevice.mMacAddress, mDevice.mVendor));
        sendIntent.setType("text/plain");
        // The chooser, titled with send_to, lets the user pick the target app each time.
        startActivity(Intent.createChooser(sendIntent, getResources().getText(R.string.send_to)));
    }


    /**
     * Shared by all four copy handlers, so each copy ends with the same confirmation toast.
     */
    public void display_toast() {
        Toast.makeText(getActivity(), R.string.copied_to_clipboard,
                Toast.LENGTH_SHORT).show();
    }

}
