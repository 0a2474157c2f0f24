/*
 * Shows the details of the current Wi-Fi network: SSID, IP address, both DNS servers, gateway,
 * lease time, netmask and BSSID. It also hosts a native express ad whose width follows the screen.
 * onCreateView inflates the layout, binds the views with ButterKnife, builds the ad view into its
 * placeholder, then calls updateData and loads an ad. updateData fills the fields only while Wi-Fi
 * is enabled. bindData reads a new NetworkInfoHelper on each call and requests another ad whenever
 * the ad view exists. onDestroyView destroys the ad view created for that view.
 */
package data.sys.whousesmywifi.whousesmywifinetwork.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;

import data.sys.whousesmywifi.whousesmywifinetwork.R;
import data.sys.whousesmywifi.whousesmywifinetwork.helpers.ConnectivityHelper;
import data.sys.whousesmywifi.whousesmywifinetwork.helpers.NetworkInfoHelper;

import java.util.concurrent.TimeUnit;

public class NetworkInfoFragment extends Fragment {


    @BindView(R.id.network_name_big)
    TextView mNetworkName;
    @BindView(R.id.network_ip)
    TextView mNetworkIp;
    @BindView(R.id.network_dns1)
    TextView mNetworkDns1;
    @BindView(R.id.network_dns2)
    TextView mNetworkDns2;
    @BindView(R.id.network_gateway)
    TextView mNetworkGateway;
    @BindView(R.id.network_lease_time)
    TextView mLeaseTime;
    @BindView(R.id.network_net_mask)
    TextView mNetworkMask;
    @BindView(R.id.network_net_bssid)
    TextView mNetworkBssid;
    @BindView(R.id.adPlaceHolder)
    RelativeLayout mAdPlaceHolder;
    /**
     * Created in onCreateView and destroyed in onDestroyView, so it is null before the first view
     * exists.
     */
    public NativeExpressAdView mExpressAdView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_info, container, false);
        ButterKnife.bind(this, view);


        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Converts the screen width from pixels to density-independent units, for example 1080 px
        // at density 3.0 gives 360.
        int adSize = (int) (displayMetrics.widthPixels / displayMetrics.density);

        // When the R.bool.is_tablete resource is true, the width is halved before the margin is
        // taken off, for example 800 becomes 400 and then 360.
        if(getResources().getBoolean(R.bool.is_tablete)){
            adSize = adSize / 2;
        }
        // Takes off a 40-unit margin and clamps the result to 280..1200. A 300-wide phone gives
        // 260, which is raised to 280.
        adSize = adSize - 40;
        adSize = Math.max(adSize, 280);
        adSize = Math.min(adSize, 1200);
        mExpressAdView = new NativeExpressAdView(getActivity());

        mExpressAdView.setAdUnitId(getString(R.string.native_ad));

        // The ad size and ad unit ID must be set before AdView.loadAd() is called.

        mExpressAdView.setAdSize(new AdSize(adSize , 100));

        // The placeholder from the layout holds the ad view, so the ad shows wherever the
        // placeholder is placed.
        mAdPlaceHolder.addView(mExpressAdView);


        // Runs after the ad view exists, so the ad request inside bindData is not skipped by its
        // null check.
        updateData();
        AdRequest request = new AdRequest.Builder().build();
        mExpressAdView.loadAd(request);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Each view gets its own ad view, which is released with it.
        mExpressAdView.destroy();
        super.onDestroyView();
    }

    /**
     * With Wi-Fi off, only the big network name is hidden, and the other fields keep whatever text
     * they already had.
     */
    public void updateData(){
        boolean isWifi = ConnectivityHelper.isWifiEnabled(getActivity());
        if(isWifi){
            bindData();
        } else {
            mNetworkName.setVisibility(View.GONE);
        }
    }

    public void bindData(){
        NetworkInfoHelper helper = new NetworkInfoHelper(getActivity());
        mNetworkName.setVisibility(View.VISIBLE);
        mNetworkName.setText(helper.s_SSID);
        mNetworkIp.setText(helper.s_ipAddress);
        mNetworkDns1.setText(helper.s_dns1);
        mNetworkDns2.setText(helper.s_dns2);
        mNetworkGateway.setText(helper.s_gateway);
        long leaseTime = helper.s_leaseDuration;
        // Splits the lease into whole days and the hours left over. For example 93,600,000 ms is
        // 26 hours, which shows as 1 day and 2 hours. The R.string.time format must take two
        // integer arguments.
        String time = String.format(getString(R.string.time),
                TimeUnit.MILLISECONDS.toDays(leaseTime),
                TimeUnit.MILLISECONDS.toHours(leaseTime) - TimeUnit.DAYS.toHours(TimeUnit.MILLISECONDS.toDays(leaseTime)));
        mLeaseTime.setText(time);
        mNetworkMask.setText(helper.s_netmask);
        mNetworkBssid.setText(helper.s_BSSID);
        // The null check skips the ad reload when no ad view has been created yet.
        if (mExpressAdView != null) {
            AdRequest request = new AdRequest.Builder().build();
            mExpressAdView.loadAd(request);
        }
    }
}
