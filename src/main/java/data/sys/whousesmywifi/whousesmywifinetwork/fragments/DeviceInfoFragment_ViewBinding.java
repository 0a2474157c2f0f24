/*
 * Connects DeviceInfoFragment to its layout. The constructor stores the three text views and the
 * ad placeholder in the fragment's fields. It attaches debounced click listeners to five views,
 * which call copyIPAddress, copyMacAddress, copyVendor, copyAll and share. Each clicked view is
 * kept in its own field so unbind can detach its listener. unbind also nulls the four fields and
 * throws if called again.
 */
package data.sys.whousesmywifi.whousesmywifinetwork.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import data.sys.whousesmywifi.whousesmywifinetwork.R;

public class DeviceInfoFragment_ViewBinding implements Unbinder {
  private DeviceInfoFragment target;

  private View copyIpAddressView;

  private View copyMacAddressView;

  private View copyVendorView;

  private View copyAllView;

  private View shareButtonView;

  @UiThread
  public DeviceInfoFragment_ViewBinding(final DeviceInfoFragment target, View source) {
    this.target = target;

    View view;
    target.mDeviceIp = Utils.findRequiredViewAsType(source, R.id.device_ip_address, "field 'mDeviceIp'", TextView.class);
    target.mDeviceMac = Utils.findRequiredViewAsType(source, R.id.device_mac_address, "field 'mDeviceMac'", TextView.class);
    target.mDeviceVendor = Utils.findRequiredViewAsType(source, R.id.device_vendor, "field 'mDeviceVendor'", TextView.class);
    // The fragment binds before creating its ad, so the placeholder is already set when the ad
    // view is added to it.
    target.mAdPlaceHolder = Utils.findRequiredViewAsType(source, R.id.adPlaceHolder, "field 'mAdPlaceHolder'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.copy_ip_address, "method 'copyIPAddress'");
    copyIpAddressView = view;
    // target is final so that each anonymous listener can call it. Every listener keeps the
    // fragment reachable until unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.copyIPAddress();
      }
    });
    view = Utils.findRequiredView(source, R.id.copy_mac_address, "method 'copyMacAddress'");
    copyMacAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.copyMacAddress();
      }
    });
    view = Utils.findRequiredView(source, R.id.copy_vendor, "method 'copyVendor'");
    copyVendorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.copyVendor();
      }
    });
    view = Utils.findRequiredView(source, R.id.copy_all, "method 'copyAll'");
    copyAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.copyAll();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_button, "method 'share'");
    shareButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.share();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceInfoFragment target = this.target;
    // Nulling target right after this check is what makes a repeated unbind throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this step the fragment's bound views are null, and its own methods that touch them
    // would fail.
    target.mDeviceIp = null;
    target.mDeviceMac = null;
    target.mDeviceVendor = null;
    target.mAdPlaceHolder = null;

    // Each of the five listeners is detached and its view reference dropped, in the order they
    // were attached in the constructor.
    copyIpAddressView.setOnClickListener(null);
    copyIpAddressView = null;
    copyMacAddressView.setOnClickListener(null);
    copyMacAddressView = null;
    copyVendorView.setOnClickListener(null);
    copyVendorView = null;
    copyAllView.setOnClickListener(null);
    copyAllView = null;
    shareButtonView.setOnClickListener(null);
    shareButtonView = null;
  }
}
