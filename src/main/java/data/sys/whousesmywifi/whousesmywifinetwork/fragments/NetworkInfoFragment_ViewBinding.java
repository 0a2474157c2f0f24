/*
 * Binds NetworkInfoFragment's annotated fields to the views of its inflated layout with
 * ButterKnife. The constructor looks up each view by id and assigns it into the fragment, and
 * unbind sets those fields back to null. Each binder can be unbound only once.
 */
package data.sys.whousesmywifi.whousesmywifinetwork.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import data.sys.whousesmywifi.whousesmywifinetwork.R;

public class NetworkInfoFragment_ViewBinding implements Unbinder {
  private NetworkInfoFragment target;

  @UiThread
  public NetworkInfoFragment_ViewBinding(NetworkInfoFragment target, View source) {
    // Keeps the fragment so unbind can clear the same fields later.
    this.target = target;

    // Each lookup fails at bind time if the id is absent or has another view type. The quoted
    // field name is used only in that failure message.
    target.mNetworkName = Utils.findRequiredViewAsType(source, R.id.network_name_big, "field 'mNetworkName'", TextView.class);
    target.mNetworkIp = Utils.findRequiredViewAsType(source, R.id.network_ip, "field 'mNetworkIp'", TextView.class);
    target.mNetworkDns1 = Utils.findRequiredViewAsType(source, R.id.network_dns1, "field 'mNetworkDns1'", TextView.class);
    target.mNetworkDns2 = Utils.findRequiredViewAsType(source, R.id.network_dns2, "field 'mNetworkDns2'", TextView.class);
    target.mNetworkGateway = Utils.findRequiredViewAsType(source, R.id.network_gateway, "field 'mNetworkGateway'", TextView.class);
    target.mLeaseTime = Utils.findRequiredViewAsType(source, R.id.network_lease_time, "field 'mLeaseTime'", TextView.class);
    target.mNetworkMask = Utils.findRequiredViewAsType(source, R.id.network_net_mask, "field 'mNetworkMask'", TextView.class);
    target.mNetworkBssid = Utils.findRequiredViewAsType(source, R.id.network_net_bssid, "field 'mNetworkBssid'", TextView.class);
    target.mAdPlaceHolder = Utils.findRequiredViewAsType(source, R.id.adPlaceHolder, "field 'mAdPlaceHolder'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NetworkInfoFragment target = this.target;
    // Clearing target on the line after this makes a second unbind throw here instead of clearing
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNetworkName = null;
    target.mNetworkIp = null;
    target.mNetworkDns1 = null;
    target.mNetworkDns2 = null;
    target.mNetworkGateway = null;
    target.mLeaseTime = null;
    target.mNetworkMask = null;
    target.mNetworkBssid = null;
    target.mAdPlaceHolder = null;
  }
}
