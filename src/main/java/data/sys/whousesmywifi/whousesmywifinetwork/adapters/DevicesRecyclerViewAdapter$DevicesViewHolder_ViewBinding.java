/*
 * Wires the views of one device row into a DevicesViewHolder and sends taps on the row to its
 * itemClicked method. The constructor looks up each required view by id in the row layout and
 * stores it in a field of the holder. unbind undoes this by clearing those fields and the click
 * listener, and it may run only once for each binding.
 */
package data.sys.whousesmywifi.whousesmywifinetwork.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import data.sys.whousesmywifi.whousesmywifinetwork.R;

public class DevicesRecyclerViewAdapter$DevicesViewHolder_ViewBinding implements Unbinder {
  private DevicesRecyclerViewAdapter.DevicesViewHolder target;

  private View deviceItemView;

  @UiThread
  public DevicesRecyclerViewAdapter$DevicesViewHolder_ViewBinding(
      final DevicesRecyclerViewAdapter.DevicesViewHolder target, View source) {
    this.target = target;

    View view;
    // If the id is missing from the row layout or the view has the wrong type, this fails with an
    // exception that names the quoted field.
    target.mDeviceIcon = Utils.findRequiredViewAsType(source, R.id.device_icon, "field 'mDeviceIcon'", ImageView.class);
    target.mDeviceIp = Utils.findRequiredViewAsType(source, R.id.device_ip, "field 'mDeviceIp'", TextView.class);
    target.mDeviceMac = Utils.findRequiredViewAsType(source, R.id.device_mac, "field 'mDeviceMac'", TextView.class);
    target.mDeviceDescripton = Utils.findRequiredViewAsType(source, R.id.device_description, "field 'mDeviceDescripton'", TextView.class);
    view = Utils.findRequiredView(source, R.id.device_item, "method 'itemClicked'");
    deviceItemView = view;
    // The debouncing listener ignores repeat clicks until the current one has been handled, so a
    // quick double tap calls itemClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.itemClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DevicesRecyclerViewAdapter.DevicesViewHolder target = this.target;
    // target is nulled below, so a second unbind reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDeviceIcon = null;
    target.mDeviceIp = null;
    target.mDeviceMac = null;
    target.mDeviceDescripton = null;

    // Removing the listener means the row view no longer refers to the holder.
    deviceItemView.setOnClickListener(null);
    deviceItemView = null;
  }
}
